/*
 * Hashes a number's decimal text with MD5 and returns the digest as hex.
 */
package com.torletia.video.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class MD5Util {

    /**
     * Hashes the decimal text of value, e.g. 123 hashes "123".
     */
    public static String encrypt(long value) {
        try {
            // A fresh MessageDigest is fetched on each call, so no digest state is shared between
            // threads.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(String.valueOf(value).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 lets negative bytes print as two hex digits, e.g. byte -1
                // becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
