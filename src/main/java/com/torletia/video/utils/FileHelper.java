package com.torletia.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Storage locations of the app on external storage (photos, videos, upload records) and small
 * file I/O. getInstance() works in the app's own folder, getInstanceForNative() in the camera's
 * DCIM/Camera folder.
 */
public class FileHelper {
    private static FileHelper instance;
    private static FileHelper nativeInstance;
    private final File root;

    private FileHelper(File root) {
        this.root = root;
    }

    public static synchronized FileHelper getInstance() {
        if (instance == null) {
            instance = new FileHelper(new File(Environment.getExternalStorageDirectory(), "torletia"));
        }
        return instance;
    }

    public static synchronized FileHelper getInstanceForNative() {
        if (nativeInstance == null) {
            nativeInstance = new FileHelper(new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
        }
        return nativeInstance;
    }

    private String dir(String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static String timeName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * A new, time-named JPEG path in the image folder, for a camera capture or a crop result.
     */
    public String getCurrentPhotoPath() {
        return getImageSaveDirectory() + "/IMG_" + timeName() + ".jpg";
    }

    public String getImageSaveDirectory() {
        return dir("image");
    }

    /** The folder that Constans.MENGMENGCHICKFILEPATH names too. */
    public String getVideoSaveDirectory() {
        return dir("video");
    }

    /**
     * A new, time-named MP4 path in the video folder.
     */
    public String getVideoSavePath() {
        return getVideoSaveDirectory() + "/VID_" + timeName() + ".mp4";
    }

    /**
     * Where a video uploaded under qikey is kept in this helper's folder.
     */
    public String getStoreCameraPath(String qikey) {
        root.mkdirs();
        return new File(root, qikey).getAbsolutePath();
    }

    /**
     * The resume record of the upload of videoFile under qikey: a JSON file with "offset" and
     * "size", in the folder "record". Its name is the SHA-1 hex of qikey + "_._" + the reversed
     * absolute path of videoFile, so an uploader that keeps its resume records in the same
     * folder under the same name lets the drafts screen show the progress.
     */
    public String getRecoderFileAbsolutePath(String qikey, File videoFile) {
        String key = qikey + "_._" + new StringBuilder(videoFile.getAbsolutePath()).reverse();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(Charset.forName("UTF-8")));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return dir("record") + "/" + name;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The whole text of the file at fileName, or "" when it cannot be read.
     */
    public String read(String fileName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(fileName), Charset.forName("UTF-8")))) {
            char[] buffer = new char[1024];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }

    /**
     * Writes bitmap to file as a JPEG of quality 100, creating the folder if needed.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The lines of the asset assetName, without empty lines.
     */
    public static List<String> getFromAssets(Context context, String assetName) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(assetName), Charset.forName("UTF-8")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
}
