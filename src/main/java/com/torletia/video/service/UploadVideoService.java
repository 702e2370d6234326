package com.torletia.video.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.torletia.video.entity.QiNiu;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Uploads recorded or picked videos to Qiniu in the background. The storage key is the file name
 * (the name the work was registered with). Progress goes out as "action_upload" broadcasts with
 * "file_name" (the key) and "file_percent" (0 to 1, exactly 1 once the upload is complete).
 * Screens bind to it and leave; the service keeps itself started until its uploads end.
 */
public class UploadVideoService extends Service {
    public static final String ACTION_UPLOAD = "action_upload";

    private final MyBinder binder = new MyBinder();
    /** Keys whose upload is under way. */
    private final Set<String> uploading = new HashSet<>();
    private UploadManager uploadManager;

    public class MyBinder extends Binder {

        /**
         * @param fromType 0 picked from the album, 1 uploaded again, 2 just recorded
         */
        public void startUpLoad(String videoPath, int fromType) {
            upload(videoPath, String.valueOf(fromType), null);
        }

        public void startUpLoad(String videoPath) {
            upload(videoPath, null, null);
        }

        /**
         * Video of the personal show (type 3) with its title.
         */
        public void startUpLoadStyleShow(String videoPath, String title, int type) {
            upload(videoPath, String.valueOf(type), title);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Asks for a token for the file name and puts the file. The type and title travel as the
     * upload's custom variables "x:type" and "x:title". A file already uploading is not started
     * again.
     */
    private void upload(String videoPath, String type, String title) {
        final File file = new File(videoPath);
        final String key = file.getName();
        if (!uploading.add(key)) {
            return;
        }
        startService(new Intent(this, UploadVideoService.class));
        final Map<String, String> params = new HashMap<>();
        if (type != null) {
            params.put("x:type", type);
        }
        if (title != null) {
            params.put("x:title", title);
        }
        MyHttpRequest.getInstance().qiNiuUpTokenRequest(this, key, "1", "0", new QGHttpHandler<QiNiu>(this) {
            private boolean started;

            @Override
            public void onGetDataSuccess(QiNiu data) {
                if (data != null) {
                    started = true;
                    put(file, key, data.getToken(), params);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!started) {
                    done(key);
                }
            }
        });
    }

    private void put(File file, final String key, String token, Map<String, String> params) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        uploadManager.put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String k, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    broadcast(key, 1.0);
                }
                done(key);
            }
        }, new UploadOptions(params, null, false, new UpProgressHandler() {
            @Override
            public void progress(String k, double percent) {
                // 1 is kept for the completed upload.
                if (percent < 1) {
                    broadcast(key, percent);
                }
            }
        }, null));
    }

    private void broadcast(String key, double percent) {
        Intent intent = new Intent(ACTION_UPLOAD);
        intent.setPackage(getPackageName());
        intent.putExtra("file_name", key);
        intent.putExtra("file_percent", percent);
        sendBroadcast(intent);
    }

    private void done(String key) {
        uploading.remove(key);
        if (uploading.isEmpty()) {
            stopSelf();
        }
    }
}
