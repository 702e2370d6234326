/*
 * A bound Android service that keeps a list of video upload entries as JSON, stores it in shared
 * preferences and runs uploads through the Qiniu UploadManager. A client binds through MsgBinder,
 * gets the service and calls actionHandler with a list position. Depending on the entry's status,
 * the service marks the entry waiting, starts a background token request, or pauses the running
 * task. Token replies arrive on getTokenHandler, which stores the token and starts an UploadTask
 * keyed by position in uploadTaskList. Upload callbacks update status and progress in
 * uploadJSONArray, save the list and broadcast position, progress and status. The list is loaded
 * in onCreate, saved every 2000 ms while uploads run, and cleanFinishedUploaded removes finished
 * entries and deletes their files.
 */
package com.torletia.video.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.torletia.video.app.AppContext;
import com.torletia.video.logic.HttpLogicGetToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.UrlSafeBase64;
import com.lanmenex.library.util.JSONUtil;
import com.lanmenex.library.util.StorageUtil;
import com.lanmenex.library.util.StringUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTaskService extends Service {

    /**
     * The anonymous class is named like "com.torletia.video.service.UploadTaskService$1". The text
     * between the last '.' and the last '$' is "UploadTaskService", so the tag becomes
     * "UploadTaskService:".
     */
    private static final String LOG_TAG = new Object() {
        public String getClassName() {
            String clazzName = getClass().getName();
            return clazzName.substring(clazzName.lastIndexOf('.') + 1, clazzName.lastIndexOf('$'));
        }
    }.getClassName() + ":";

    /**
     * Message id sent by GetTokenRunnable and matched in getTokenHandler; with it, arg1 carries
     * the list position and obj carries the token result map.
     */
    private final int GET_UPLOAD_TOKEN = 80;

    /**
     * Upload entries, indexed by realPosition. Keys read here are "filename", "videoThumbnail",
     * "status", "progress", "token" and "uploadID". Main-thread handlers and upload callbacks both
     * read and write it, and loadCache and cleanFinishedUploaded replace it as a whole.
     */
    private JSONArray uploadJSONArray = new JSONArray();

    // 单次最多可以运行几个上传任务
    public static final int UPLOAD_TASK_COUNT = 2;
    /**
     * Maps realPosition to its running UploadTask. startUploadTask adds entries; stop, onCancel,
     * onSuccess and onTaskError remove them. Its size plus pendingTokenCount decides whether
     * actionHandler may start another upload.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, UploadTask> uploadTaskList = new HashMap<>();

    /**
     * Saves the list and then reposts itself on updateDataHandler, so saves repeat until its
     * callbacks are removed.
     */
    private Runnable updateDataRunnable;
    private Handler getTokenHandler;

    private String uid;
    private String loginkey;

    public static final int SERVICE_MSG = 0x1;
    /**
     * The only action value that actionHandler acts on; any other value is just logged.
     */
    public static final int CLIENT_MSG = 0x2;
    /**
     * Status codes stored under "status" in each entry and sent in every broadcast. actionHandler
     * and the upload callbacks move entries between them.
     */
    public static final int UPLOAD_STATE_NORMAL = 0x0;
    public static final int UPLOAD_STATE_PAUSE = 0x1;
    public static final int UPLOAD_STATE_UPLOADING = 0x2;
    public static final int UPLOAD_STATE_FINISH = 0x3;
    public static final int UPLOAD_STATE_WAITING = 0x4;
    public static final int UPLOAD_STATE_TASK_ERROR = 0x5;
    public static final int UPLOAD_STATE_ERROR = 0x6;

    /**
     * Created with the no-argument constructor while the service is built, so it posts to the main
     * thread's Looper.
     */
    private Handler updateDataHandler = new Handler();

    private Context context = null;
    private AppContext appContext = null;
    /**
     * One Intent is reused for every broadcast; notifyUI overwrites its three extras each time
     * before sending.
     */
    private Intent intent = new Intent("com.torletia.video.activity.UPLOAD_TASK_RECEIVER");

    /**
     * Counts the tasks stopped by cleanFinishedUploaded. Each cancelled completion that arrives
     * while this count is above zero uses up one and is ignored, so it is not handled as a user
     * pause.
     */
    private int taskCancelCount = 0;

    // Token requests started but not yet answered; changed only on the main thread.
    private int pendingTokenCount = 0;

    /**
     * initThread runs before loadCache so that the runnable and handler exist before anything can
     * start. uid and loginkey must be set before any GetTokenRunnable reads them, and
     * getLoginUser() must return a user or this method throws.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        appContext = (AppContext) getApplication();
        initThread();

        loadCache();

        uid = appContext.getLoginUser().getUid();
        loginkey = appContext.getLoginUser().getLoginkey();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(LOG_TAG + "onBind", "create MsgBinder");
        // Each bind returns a new binder, and all of them lead to this same service instance.
        return new MsgBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(LOG_TAG + "onUnbind", "onUnbind run");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.i(LOG_TAG + "onDestroy", "onDestroy run");
        // Cancels any pending periodic save so the save loop does not outlive the service.
        updateDataHandler.removeCallbacks(updateDataRunnable);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("HandlerLeak")
    private void initThread() {
        // The first call may run on a plain thread started from UploadTask.run; every repeat after
        // 2000 ms runs on updateDataHandler's thread.
        updateDataRunnable = new Runnable() {
            @Override
            public void run() {
                updateCache();
                updateDataHandler.postDelayed(updateDataRunnable, 2000);
            }
        };

        // Built inside onCreate, so handleMessage runs on the main thread. This is where each
        // token result moves from its worker thread back to the main thread.
        getTokenHandler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == GET_UPLOAD_TOKEN) {
                    // Decremented before the result is checked, so the slot is freed whether the
                    // token request succeeded or failed.
                    pendingTokenCount--;
                    Map<String, String> data = (Map<String, String>) msg.obj;
                    if (checkResult(data)) {
                        try {
                            // The token is written into the entry so that it is kept with the next
                            // save of the list.
                            JSONObject uploadJSONObject = uploadJSONArray.optJSONObject(msg.arg1);
                            uploadJSONObject.put("token", data.get("token"));
                            uploadJSONArray.put(msg.arg1, uploadJSONObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startUploadTask(msg.arg1, data.get("token"));
                    } else {
                        // A failed token request marks the entry TASK_ERROR. onTaskError then
                        // removes any task at this position, saves the list and broadcasts, so the
                        // user can tap the entry again to retry.
                        JSONObject uploadJSONObject = uploadJSONArray.optJSONObject(msg.arg1);
                        try {
                            uploadJSONObject.put("status", UPLOAD_STATE_TASK_ERROR);
                            onTaskError(msg.arg1, uploadJSONObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    private void loadCache() {
        // Falls back to "[]" when nothing is stored. A parse failure or an empty array leaves the
        // freshly created empty list in place.
        String uploadedList = appContext.getUserDataSharedPreference().getString("upload_list_data", "[]");
        if (!StringUtil.isEmpty(uploadedList)) {
            JSONArray uploadedJSONArray = null;
            try {
                uploadedJSONArray = new JSONArray(uploadedList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (uploadedJSONArray != null && uploadedJSONArray.length() != 0) {
                uploadJSONArray = uploadedJSONArray;
            }
        }
    }

    /**
     * 清理已上传的项目
     */
    public void cleanFinishedUploaded() {
        // Stops every running task first. Each stop raises taskCancelCount; for example, with two
        // running tasks the count becomes 2, and the two cancelled completions bring it back to 0
        // without calling onCancel.
        if (uploadTaskList.size() != 0) {
            // stop() removes the task from the map, so iterate over a copy
            for (UploadTask uploadTask : new ArrayList<>(uploadTaskList.values())) {
                uploadTask.stop();
                taskCancelCount++;
            }
        }
        // Keeps every entry that is not FINISH in a new array. A missing status reads as 0
        // (NORMAL), so that entry is kept. For each finished entry, its video and thumbnail files
        // are deleted.
        JSONArray unfinishedJSONArray = new JSONArray();
        if (uploadJSONArray != null && uploadJSONArray.length() != 0) {
            for (int i = 0; i < uploadJSONArray.length(); i++) {
                JSONObject uploadJSONObject = uploadJSONArray.optJSONObject(i);
                Log.d(LOG_TAG + "cleanFinishedUploaded", "STATUS = " + uploadJSONObject.optInt("status"));
                if (uploadJSONObject.optInt("status") != UPLOAD_STATE_FINISH) {
                    unfinishedJSONArray.put(uploadJSONObject);
                } else if (uploadJSONObject.optInt("status") == UPLOAD_STATE_FINISH) {
                    // The stored filename is resolved under the video folder, while the thumbnail
                    // value is used as a full path.
                    deleteVideoFile(uploadJSONObject.optString("filename"), uploadJSONObject.optString("videoThumbnail"));
                }
            }
            try {
                // The result replaces the list and its stored copy, even when every entry was
                // finished and the result is empty.
                if (unfinishedJSONArray.length() > 0) {
                    Log.d(LOG_TAG + "cleanFinishedUploaded", "unfinishedJSONArray length > 0");
                } else {
                    Log.d(LOG_TAG + "cleanFinishedUploaded", "unfinishedJSONArray length <= 0");
                }
                // When the list is already empty, this branch is skipped and nothing is stored.
                uploadJSONArray = unfinishedJSONArray;
                appContext.getUserDataSharedPreference().putString("upload_list_data", uploadJSONArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void deleteVideoFile(String videoPath, String videoThumbnail) {
        // Exceptions are caught here so that one failed delete does not stop the cleanup loop in
        // cleanFinishedUploaded.
        try {
            File file = new File(getVideoFileFolder() + videoPath);
            Log.d(LOG_TAG + "deleteVideoFile", "File path = " + file.getAbsolutePath());
            if (file.exists()) {
                if (file.delete()) {
                    Log.d(LOG_TAG + "deleteVideoFile", "File delete is true");
                } else {
                    Log.d(LOG_TAG + "deleteVideoFile", "File delete is false");
                }
            } else {
                Log.d(LOG_TAG + "deleteVideoFile", "File is not exists");
            }
            File videoThumbnailFile = new File(videoThumbnail);
            Log.d(LOG_TAG + "deleteVideoFile", "videoThumbnailFile path = " + videoThumbnailFile.getAbsolutePath());
            if (videoThumbnailFile.exists()) {
                if (videoThumbnailFile.delete()) {
                    Log.d(LOG_TAG + "deleteVideoFile", "videoThumbnailFile delete is true");
                } else {
                    Log.d(LOG_TAG + "deleteVideoFile", "videoThumbnailFile delete is false");
                }
            } else {
                Log.d(LOG_TAG + "deleteVideoFile", "videoThumbnailFile is not exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private boolean JSONArrayRemove(int index) {
        boolean result = false;
        if (index >= 0) {
            try {
                Field valuesField = JSONArray.class.getDeclaredField("values"); // 反射出该JSONArray的字段values
                valuesField.setAccessible(true); // Accessible the private value，设置可访问性为true
                List<Object> values = (List<Object>) valuesField.get(uploadJSONArray);
                values.remove(index);
                result = true;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Writes only when the list has entries, so this method never stores an empty list;
     * cleanFinishedUploaded writes that case itself. Returns false only when the write throws.
     */
    private boolean updateCache() {
        if (uploadJSONArray.length() != 0) {
            Log.d(LOG_TAG + "updateCache", "update cache run...");
            try {
                appContext.getUserDataSharedPreference().putString("upload_list_data", uploadJSONArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * For CLIENT_MSG it acts as a toggle. NORMAL, WAITING, PAUSE and TASK_ERROR entries either
     * start or become WAITING, and an UPLOADING entry is paused. FINISH and ERROR entries are left
     * unchanged.
     */
    public void actionHandler(int realPosition, int action) {
        switch (action) {
            case CLIENT_MSG: {
                if (realPosition < 0) {
                    Log.w(LOG_TAG + "actionHandler", "Position = " + realPosition);
                    return;
                }
                // optJSONObject returns null for an index past the end, which is caught just
                // below.
                final JSONObject uploadJSONObject = uploadJSONArray.optJSONObject(realPosition);
                if (uploadJSONObject == null) {
                    Log.w(LOG_TAG + "actionHandler", "uploadJSONObject == null");
                    return;
                }
                int status = uploadJSONObject.optInt("status");
                Log.d(LOG_TAG + "actionHandler", "uploadID = " + uploadJSONObject.optInt("uploadID")
                        + ", current status = " + status);

                // Example: with one task running and one token request pending, 1 + 1 is not less
                // than 2, so the entry becomes WAITING and a broadcast is sent. A waiting entry
                // starts only when actionHandler is called for it again.
                if (status == UPLOAD_STATE_NORMAL || status == UPLOAD_STATE_WAITING) {
                    // The limit counts tasks already in uploadTaskList and token requests still
                    // in flight.
                    if (!checkUploadTaskCount()) {
                        try {
                            uploadJSONObject.put("status", UPLOAD_STATE_WAITING);
                            uploadJSONArray.put(realPosition, uploadJSONObject);
                            Log.d(LOG_TAG + "", "set UPLOAD_STATE_WAITING");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onTaskCountLimit(realPosition, uploadJSONObject);
                    } else {
                        // The constructor raises pendingTokenCount on the calling thread before
                        // the worker starts, so a quick second call already sees this slot as
                        // taken.
                        GetTokenRunnable getTokenRunnable = new GetTokenRunnable(realPosition, uploadJSONObject);
                        new Thread(getTokenRunnable).start();
                    }
                } else if (status == UPLOAD_STATE_PAUSE || status == UPLOAD_STATE_TASK_ERROR) {
                    if (!checkUploadTaskCount()) {
                        try {
                            uploadJSONObject.put("status", UPLOAD_STATE_WAITING);
                            uploadJSONArray.put(realPosition, uploadJSONObject);
                            Log.d(LOG_TAG + "", "set UPLOAD_STATE_WAITING");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onTaskCountLimit(realPosition, uploadJSONObject);
                    } else {
                        GetTokenRunnable getTokenRunnable = new GetTokenRunnable(realPosition, uploadJSONObject);
                        new Thread(getTokenRunnable).start();
                    }
                } else if (status == UPLOAD_STATE_UPLOADING) {
                    // An entry can be UPLOADING with no task in the map when that status was
                    // restored from preferences. In that case it is set to PAUSE directly, and no
                    // broadcast is sent.
                    UploadTask uploadTask = uploadTaskList.get(realPosition);
                    if (uploadTask != null) {
                        // stop sets PAUSE and removes the task. The cancelled completion that
                        // follows reaches onCancel, which saves the list and broadcasts.
                        uploadTask.stop();
                    } else {
                        try {
                            uploadJSONObject.put("status", UPLOAD_STATE_PAUSE);
                            uploadJSONArray.put(realPosition, uploadJSONObject);
                            Log.d(LOG_TAG + "uploadTask == null", "set UPLOAD_STATE_PAUSE");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            default: {
                Log.i(LOG_TAG + "actionHandler", "default handler, action = " + action);
                break;
            }
        }
    }

    /**
     * Performs the token request off the main thread and hands the result map to getTokenHandler
     * together with the position it was created for.
     */
    private class GetTokenRunnable implements Runnable {
        private JSONObject uploadJSONObject;
        private int realPosition;

        public GetTokenRunnable(int realPosition, JSONObject uploadJSONObject) {
            this.uploadJSONObject = uploadJSONObject;
            this.realPosition = realPosition;
            pendingTokenCount++;
        }

        @Override
        public void run() {
            HttpLogicGetToken httpLogicGetToken = new HttpLogicGetToken();
            // The result may be null; checkResult treats null as a failure.
            Map<String, String> data = httpLogicGetToken.getQNiuToken(uid, loginkey,
                    uploadJSONObject.optString("filename"), "1", "0");
            Message msg = new Message();
            msg.what = GET_UPLOAD_TOKEN;
            msg.obj = data;
            msg.arg1 = realPosition;
            getTokenHandler.sendMessage(msg);
        }
    }

    /**
     * A new task is created and run only when no task exists at this position, so a second token
     * reply for a running position is ignored. There is no count check here; the limit is applied
     * before the token request starts.
     */
    protected void startUploadTask(int realPosition, String token) {
        if (uploadTaskList == null) {
            uploadTaskList = new HashMap<>();
        }

        // 任务列表中不存在任何任务，新任务获得优先级，无条件先执行
        if (uploadTaskList.size() == 0) {
            UploadTask uploadTask = new UploadTask(realPosition, token);
            uploadTaskList.put(realPosition, uploadTask);
            uploadTask.run();
            Log.d(LOG_TAG + "startUploadTask", "uploadTask start running. realPosition = " + realPosition);
        } else {
            UploadTask uploadTask = uploadTaskList.get(realPosition);
            if (uploadTask == null) {
                UploadTask newTask = new UploadTask(realPosition, token);
                uploadTaskList.put(realPosition, newTask);
                newTask.run();
                Log.d(LOG_TAG + "startUploadTask", "new uploadTask and start running. realPosition = "
                        + realPosition);
            } else {
                Log.d(LOG_TAG + "startUploadTask", "uploadTask is running. realPosition = " + realPosition);
            }
        }
    }

    /**
     * State for one upload: its list position, the token, the last progress sent out, and the
     * cancel flag that the cancellation signal polls.
     */
    class UploadTask {
        private int uploadRealPosition;
        private String token;

        /**
         * Percent value rounded to two decimals, compared against each new progress value to
         * suppress repeats.
         */
        private double lastProgress = 0f;
        private boolean isCancel = false;

        public UploadTask(int realPosition, String token) {
            uploadRealPosition = realPosition;
            this.token = token;
        }

        public void run() {
            isCancel = false;
            String recorderFolder = getFileRecordFolder();
            if (StringUtil.isEmpty(recorderFolder)) {
                Log.e(LOG_TAG + "run task", "Empty recorderFolder");
                onError();
                return;
            }
            UploadManager uploadManager;
            try {
                // FileRecorder keeps upload records in the recorder folder. Each record is named
                // by the URL-safe Base64 of the file's absolute path, so a later upload of the
                // same file maps to the same record.
                uploadManager = new UploadManager(new FileRecorder(recorderFolder), new KeyGenerator() {
                    @Override
                    public String gen(String key, File fd) {
                        return UrlSafeBase64.encodeToString(fd.getAbsolutePath());
                    }
                });
            } catch (IOException e1) {
                // A failure to create the manager marks the entry TASK_ERROR through onError and
                // reports the exception to crash reporting.
                onError();
                CrashReport.putUserData(context, "UploadManager", "UploadManager init error");
                CrashReport.postCatchedException(e1);
                e1.printStackTrace();
                return;
            }

            JSONObject uploadJSONObject = uploadJSONArray.optJSONObject(uploadRealPosition);
            if (uploadJSONObject == null) {
                Log.e(LOG_TAG + "run task", "Empty uploadFile");
                onError();
                return;
            }
            // The same filename is the remote key and the file's name under the video folder.
            String key = uploadJSONObject.optString("filename");
            String filePath = getVideoFileFolder() + uploadJSONObject.optString("filename");
            Log.i(LOG_TAG + "run task", "filePath = " + filePath);
            File file = new File(filePath);

            // The entry is marked UPLOADING before put is called.
            JSONUtil.put(uploadJSONObject, "status", UPLOAD_STATE_UPLOADING);
            JSONUtil.add(uploadJSONArray, uploadRealPosition, uploadJSONObject);
            // This task is already in the map, because startUploadTask adds it before calling run.
            // A lone task therefore sees size 1 and starts the save loop, while a second task sees
            // size 2 and does not start another one.
            if (!isUploading()) {
                // The first updateCache runs on this new thread. Every repeat is posted through
                // updateDataHandler every 2000 ms until removeCallbacks in onCancel, onSuccess or
                // onDestroy.
                new Thread(updateDataRunnable).start();
            }
            uploadManager.put(file, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    Log.i(LOG_TAG + "UpCompletionHandler", "ResponseInfo : " + info);
                    Log.i(LOG_TAG + "UpCompletionHandler", "JSONObject : " + response);
                    try {
                        // Only an OK response leads to FINISH with progress 100. A cancel raised
                        // by cleanup is ignored. A user cancel, a broken network, a server error
                        // and any other response all become PAUSE through onCancel, so the user
                        // can resume the entry.
                        if (info.isOK()) {
                            JSONObject uploadJSONObject = uploadJSONArray.optJSONObject(uploadRealPosition);
                            uploadJSONObject.put("status", UPLOAD_STATE_FINISH);
                            uploadJSONObject.put("progress", 100.0);
                            onSuccess(uploadRealPosition, uploadJSONObject);
                        } else if (info.isCancelled()) {
                            // This cancel was triggered by cleanFinishedUploaded, so one count is
                            // used up and the entry, which that cleanup is rebuilding, is not
                            // touched.
                            if (taskCancelCount > 0) {
                                taskCancelCount--;
                            } else {
                                Log.d(LOG_TAG + "UpCompletionHandler", "isCancelled() == true");
                                JSONObject uploadJSONObject = uploadJSONArray.optJSONObject(uploadRealPosition);
                                uploadJSONObject.put("status", UPLOAD_STATE_PAUSE);
                                onCancel(uploadRealPosition, uploadJSONObject);
                            }
                        } else if (info.isNetworkBroken()) {
                            Log.d(LOG_TAG + "UpCompletionHandler", "isNetworkBroken() == true");
                            JSONObject uploadJSONObject = uploadJSONArray.optJSONObject(uploadRealPosition);
                            uploadJSONObject.put("status", UPLOAD_STATE_PAUSE);
                            onCancel(uploadRealPosition, uploadJSONObject);
                        } else if (info.isServerError()) {
                            Log.d(LOG_TAG + "UpCompletionHandler", "isServerError() == true");
                            JSONObject uploadJSONObject = uploadJSONArray.optJSONObject(uploadRealPosition);
                            uploadJSONObject.put("status", UPLOAD_STATE_PAUSE);
                            onCancel(uploadRealPosition, uploadJSONObject);
                        } else {
                            Log.d(LOG_TAG + "UpCompletionHandler", "info == other");
                            JSONObject uploadJSONObject = uploadJSONArray.optJSONObject(uploadRealPosition);
                            uploadJSONObject.put("status", UPLOAD_STATE_PAUSE);
                            onCancel(uploadRealPosition, uploadJSONObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    // Example: percent 0.123456 becomes 12.3456, which rounds half-up to 12.35.
                    double roundedFloatNumber = new BigDecimal(percent * 100)
                            .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    // Once stop has set the flag, later progress callbacks are dropped and do not
                    // overwrite the PAUSE status.
                    if (isCancel) {
                        Log.w(LOG_TAG + "UpProgressHandler", "user cancelled");
                    } else {
                        // Compares in hundredths. For example, 12.35 gives 1235, which is above
                        // 1230 for a last value of 12.30, so it is sent; equal or lower values are
                        // skipped, so each broadcast reflects a rise of at least 0.01.
                        if (Math.round(roundedFloatNumber * 100) > Math.round(lastProgress * 100)) {
                            lastProgress = roundedFloatNumber;
                            try {
                                JSONObject uploadJSONObject = uploadJSONArray.optJSONObject(uploadRealPosition);
                                uploadJSONObject.put("progress", roundedFloatNumber);
                                onProgress(uploadRealPosition, uploadJSONObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    Log.i(LOG_TAG + "UpCancellationSignal", "isCancelled() run");
                    // Polled by the upload manager; after stop sets isCancel, the upload ends with
                    // a cancelled response.
                    return isCancel;
                }
            }));
        }

        /**
         * Removes the task from the map at once, so its slot is free for checkUploadTaskCount
         * before the cancelled completion arrives. It sends no broadcast itself.
         */
        public void stop() {
            isCancel = true;
            JSONObject uploadJSONObject = uploadJSONArray.optJSONObject(uploadRealPosition);
            try {
                uploadJSONObject.put("status", UPLOAD_STATE_PAUSE);
                uploadJSONArray.put(uploadRealPosition, uploadJSONObject);
                uploadTaskList.remove(uploadRealPosition);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i(LOG_TAG + "stop", "set UPLOAD_STATE_PAUSE");
        }

        /**
         * Marks the entry TASK_ERROR and passes it to onTaskError, which removes the task, saves
         * the list and broadcasts.
         */
        private void onError() {
            JSONObject uploadJSONObject = uploadJSONArray.optJSONObject(uploadRealPosition);
            try {
                uploadJSONObject.put("status", UPLOAD_STATE_TASK_ERROR);
            } catch (JSONException jsone) {
                jsone.printStackTrace();
            }
            onTaskError(uploadRealPosition, uploadJSONObject);
        }
    }

    private void onCancel(int realPosition, JSONObject uploadJSONObject) {
        // The periodic cache save stops when no task other than this one is in the map. This one
        // may already have been removed by stop(), or is removed just below.
        if (isOnlyTask(realPosition)) {
            Log.i(LOG_TAG + "onCancel", "task list size is 1");
            updateDataHandler.removeCallbacks(updateDataRunnable);
        }
        System.out.println("============ onCancel run... status = " + uploadJSONObject.optInt("status")
                + " ============");
        // Writes the entry back, removes the task, saves at once without waiting for the periodic
        // save, and then broadcasts.
        try {
            uploadJSONArray.put(realPosition, uploadJSONObject);
            uploadTaskList.remove(realPosition);
            updateCache();
            notifyUI(realPosition, uploadJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as onCancel, with the entry at FINISH. Finished entries stay in the list until
     * cleanFinishedUploaded removes them.
     */
    private void onSuccess(int realPosition, JSONObject uploadJSONObject) {
        if (isOnlyTask(realPosition)) {
            Log.i(LOG_TAG + "onSuccess", "task list size is 1");
            updateDataHandler.removeCallbacks(updateDataRunnable);
        }
        try {
            uploadJSONArray.put(realPosition, uploadJSONObject);
            uploadTaskList.remove(realPosition);
            updateCache();
            notifyUI(realPosition, uploadJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not save; progress reaches preferences through the periodic save or the next terminal
     * callback.
     */
    private void onProgress(int realPosition, JSONObject uploadJSONObject) {
        System.out.println("============ onProgress run... status = " + uploadJSONObject.optInt("status")
                + " ============");
        try {
            uploadJSONArray.put(realPosition, uploadJSONObject);
            notifyUI(realPosition, uploadJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onTaskError(int realPosition, JSONObject uploadJSONObject) {
        System.out.println("============ onTaskError run... status = " + uploadJSONObject.optInt("status")
                + " ============");
        try {
            uploadJSONArray.put(realPosition, uploadJSONObject);
            uploadTaskList.remove(realPosition);
            updateCache();
            notifyUI(realPosition, uploadJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only broadcasts; the caller has already set WAITING, and that status is stored with the next
     * save.
     */
    private void onTaskCountLimit(int realPosition, JSONObject uploadJSONObject) {
        System.out.println("============ onTaskLimit run... status = " + uploadJSONObject.optInt("status")
                + " ============");
        notifyUI(realPosition, uploadJSONObject);
    }

    /**
     * optDouble yields NaN for an entry with no "progress" yet, so receivers can get NaN in the
     * progress extra.
     */
    private void notifyUI(int realPosition, JSONObject uploadJSONObject) {
        intent.putExtra("realPosition", realPosition);
        intent.putExtra("progress", uploadJSONObject.optDouble("progress"));
        intent.putExtra("status", uploadJSONObject.optInt("status"));
        sendBroadcast(intent);
        Log.i(LOG_TAG + "notifyUI",
                String.format("progress = %s, status = %s", uploadJSONObject.optDouble("progress"),
                        uploadJSONObject.optInt("status")));
    }

    /**
     * Gives clients in the same process a direct reference to the service so they can call
     * actionHandler and cleanFinishedUploaded.
     */
    public class MsgBinder extends Binder {
        //获取service对象，便于调用service中的方法
        public UploadTaskService getService() {
            return UploadTaskService.this;
        }
    }

    private boolean isUploading() {
        Log.i(LOG_TAG + "isUploading", "uploadTaskList size = " + uploadTaskList.size());
        // Counts the calling task as well, so this is true only when another task is also in the
        // map.
        return uploadTaskList.size() > 1;
    }

    /** No task other than the one at realPosition is in uploadTaskList. */
    private boolean isOnlyTask(int realPosition) {
        // Example: a map holding only key 3 with realPosition 3 gives true; a map with keys 3 and
        // 5 gives false.
        return uploadTaskList.isEmpty()
                || (uploadTaskList.size() == 1 && uploadTaskList.containsKey(realPosition));
    }

    private boolean checkUploadTaskCount() {
        // This allows at most UPLOAD_TASK_COUNT (2) tasks in uploadTaskList and pending token
        // requests together.
        return uploadTaskList.size() + pendingTokenCount < UPLOAD_TASK_COUNT;
    }

    /**
     * Returns null when no storage path is available or the folder cannot be created;
     * UploadTask.run treats that as an error.
     */
    private String getFileRecordFolder() {
        String recorderFolderPath = StorageUtil.getFileStoragePath(context, "/YiSai/point");
        if (StringUtil.isEmpty(recorderFolderPath)) {
            return null;
        } else {
            File recorderFolderFile = new File(recorderFolderPath);
            if (!recorderFolderFile.exists()) {
                if (!recorderFolderFile.mkdirs()) {
                    return null;
                }
            }
        }
        return recorderFolderPath;
    }

    private String getVideoFileFolder() {
        // The result is joined directly to a filename by callers; no separator is added here.
        String videoFolderPath = StorageUtil.getFileStoragePath(context, "/YiSai/video/");
        if (StringUtil.isEmpty(videoFolderPath)) {
            return null;
        } else {
            File videoFolderFile = new File(videoFolderPath);
            if (!videoFolderFile.exists()) {
                if (!videoFolderFile.mkdirs()) {
                    return null;
                }
            }
        }
        return videoFolderPath;
    }

    /**
     * * 检测返回结果 *
     *
     * @param data 返回数据
     * @return true成功，false失败
     */
    protected boolean checkResult(Map<String, String> data) {
        boolean flag = false;
        if (data == null) {
        } else if (!data.containsKey("code")) {
            flag = true;
        } else {
            String code = data.get("code");
            switch (code) {
                case "1":
                    flag = true;
                    break;
                case "-1":
                    break;
                case "9000":
                    break;
                case "1001":
                    break;
                case "2001":
                    break;
                case "9001":
                    break;
                case "9002":
                    break;
                case "9003":
                    break;
                case "9004":
                    break;
            }
        }
        return flag;
    }
}
