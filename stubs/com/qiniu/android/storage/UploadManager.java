// Stand-in for the Qiniu Android SDK's UploadManager (com.qiniu.android.storage): instead of Qiniu's
// cloud it POSTs the file to the backend stand-in's storage.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a file as the body of {@code POST <uploadUrl>?key=<key>} (plus the options' custom
 * variables "x:..." as further parameters, which Qiniu hands to the app server's callback) with the header
 * {@code Authorization: UpToken <token>}, on a worker thread. The server answers with JSON
 * holding "key" (or "error"). Progress and the completion are delivered on the main thread.
 */
public final class UploadManager {
    /** Where files go; the system property qiniu.upload.url overrides the local stand-in server. */
    public static String uploadUrl = System.getProperty("qiniu.upload.url", "http://127.0.0.1:18080/upload");

    public UploadManager() {
    }

    /** Resume records are not kept: each file is sent whole. */
    public UploadManager(Recorder recorder, KeyGenerator keyGen) {
    }

    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler handler, final UploadOptions options) {
        new Thread(() -> {
            JSONObject[] reply = new JSONObject[1];
            ResponseInfo info = send(file, key, token, options, reply);
            new Handler(Looper.getMainLooper()).post(() -> handler.complete(key, info, reply[0]));
        }, "upload " + key).start();
    }

    private static ResponseInfo send(File file, String key, String token, UploadOptions options, JSONObject[] reply) {
        UpCancellationSignal cancel = options == null ? null : options.cancellationSignal;
        UpProgressHandler progress = options == null ? null : options.progressHandler;
        HttpURLConnection conn = null;
        try (InputStream in = new FileInputStream(file)) {
            StringBuilder url = new StringBuilder(uploadUrl + "?key=" + URLEncoder.encode(key, "UTF-8"));
            if (options != null && options.params != null) {
                for (java.util.Map.Entry<String, String> param : options.params.entrySet()) {
                    url.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Authorization", "UpToken " + token);
            conn.setRequestProperty("Content-Type",
                    options != null && options.mimeType != null ? options.mimeType : "application/octet-stream");
            long total = file.length();
            conn.setFixedLengthStreamingMode(total);
            long sent = 0;
            byte[] buf = new byte[64 * 1024];
            try (OutputStream out = conn.getOutputStream()) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (cancel != null && cancel.isCancelled()) {
                        throw new Cancelled();
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    if (progress != null) {
                        double percent = (double) sent / total;
                        new Handler(Looper.getMainLooper()).post(() -> progress.progress(key, percent));
                    }
                }
            }
            int code = conn.getResponseCode();
            InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = body == null ? "" : readAll(body);
            try {
                reply[0] = new JSONObject(text);
            } catch (JSONException e) {
                reply[0] = null;
            }
            return new ResponseInfo(code, code == 200 ? null : text);
        } catch (Cancelled e) {
            return new ResponseInfo(ResponseInfo.CANCELLED, "cancelled by user");
        } catch (IOException e) {
            return new ResponseInfo(ResponseInfo.NETWORK_ERROR, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** Ends the sending loop when the cancellation signal is raised. */
    private static final class Cancelled extends IOException {
    }
}
