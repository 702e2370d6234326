/*
 * Every request opens a connection through open with both timeouts set, connects through connect,
 * optionally writes a form body, then reads the reply through read, and disconnects in a finally
 * block. A timeout while connecting becomes "ConnectTimeout"; a timeout after that, while writing
 * or reading, becomes "SocketTimeout". Any other IOException, such as a malformed URL or an
 * unknown host, goes to the caller.
 */
package com.lanmenex.library.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP client for worker threads. Returns the response body, "ConnectTimeout" or
 * "SocketTimeout" on a timeout, or the status code as text for a 4xx/5xx answer.
 */
public class BaseHttpClient {

    /**
     * Both values are milliseconds: 10 s to connect and 20 s for each blocking read.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;
    private static final String CHARSET = "UTF-8";

    /** POSTs params as a form body. */
    public String postRequest(String url, Map<String, String> params) throws IOException {
        // Pairs are joined in map iteration order. For example, {"a":"1 2","b":null} gives
        // "a=1+2&b=", because URLEncoder turns a space into '+' and a null value is sent empty.
        // Null params still POST an empty body.
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), CHARSET));
            }
        }
        HttpURLConnection connection = open(url);
        try {
            // The method, output flag and headers must be set before connect(), because a
            // connected HttpURLConnection refuses these changes.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=" + CHARSET);
            if (!connect(connection)) {
                return "ConnectTimeout";
            }
            // Closing the stream finishes the body before the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(CHARSET));
            }
            return read(connection);
        } catch (SocketTimeoutException e) {
            return "SocketTimeout";
        } finally {
            // The connection is disconnected on every exit, including the timeout returns and
            // thrown exceptions.
            connection.disconnect();
        }
    }

    public String getRequest(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            if (!connect(connection)) {
                return "ConnectTimeout";
            }
            return read(connection);
        } catch (SocketTimeoutException e) {
            return "SocketTimeout";
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        // openConnection does not connect yet. The cast assumes an http or https URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        return connection;
    }

    /** Connects; false when the connection timed out. */
    private boolean connect(HttpURLConnection connection) throws IOException {
        try {
            connection.connect();
            return true;
        } catch (SocketTimeoutException e) {
            // Only a timeout maps to false; other connect failures are thrown.
            return false;
        }
    }

    private String read(HttpURLConnection connection) throws IOException {
        // This blocks until the status line arrives. For example, a 404 returns "404" without
        // reading the error body.
        int code = connection.getResponseCode();
        if (code >= 400) {
            return String.valueOf(code);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The body is copied in 4 KB chunks into memory and decoded as UTF-8 whatever charset
            // the server declares.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(CHARSET);
        }
    }
}
