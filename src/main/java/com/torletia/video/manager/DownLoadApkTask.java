/*
 * Downloads the APK at the URL in params[0] into the external Download directory on an AsyncTask
 * background thread. It reports through the caller's Handler using the same codes as
 * CheckVersionManager: progress percent after each read of up to 1 KiB, failure or low space as
 * they happen, and success from onPostExecute. The Handler's thread also shows the no-network
 * toasts.
 */
package com.torletia.video.manager;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.torletia.video.base.BaseApplication;
import com.torletia.video.net.NetLooker;
import com.torletia.video.utils.SpaceCheckUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadApkTask extends AsyncTask<String, Void, File> {

    public static final int DownLoading = 1;
    public static final int DownLoad_Success = 2;
    private Handler handler;
    public static final int DownLoad_Failure = 0;

    public static final int DOWNLOAD_FAILED_ENOSPC = 4;
    /**
     * Static, so it holds the content length of whichever task connected last.
     */
    private static int filelength;
    /**
     * Static: the last path segment of the most recent URL.
     */
    public static String apkname = "";

    public DownLoadApkTask(Handler handler) {
        this.handler = handler;
    }

    public static final String savepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected File doInBackground(String... params) {
        File apkfile = null;

        // With no network only a toast is shown and null is returned, so the handler receives no
        // failure code.
        if (!NetLooker.isNetworkAvailable()) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(BaseApplication.getInstance(), "网络不可用，请检查", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            FileOutputStream fos = null;
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                URL url = new URL(params[0]);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(8 * 1000);
                conn.connect();
                filelength = conn.getContentLength();
                is = conn.getInputStream();
                // A length of -1 (unknown) is reported as a failure and nothing is written.
                if (filelength < 0) {
                    handler.obtainMessage(DownLoad_Failure).sendToTarget();
                } else if (filelength >= SpaceCheckUtil.getSDAvailableSize()) {
                    handler.obtainMessage(DOWNLOAD_FAILED_ENOSPC).sendToTarget();
                } else {
                    // Takes the text after the last '/', e.g. ".../app.apk" becomes "app.apk"; a
                    // URL ending in '/' gives an empty name.
                    apkname = params[0].substring(params[0].lastIndexOf("/") + 1, params[0].length());
                    apkfile = new File(savepath, apkname);
                    fos = new FileOutputStream(apkfile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    while (true) {
                        int numread = is.read(buf);
                        if (numread == -1) {
                            break;
                        }
                        // Network is checked after every chunk; on loss apkfile is nulled so
                        // onPostExecute does not also report success, and the partial file stays
                        // on disk.
                        if (!NetLooker.isNetworkAvailable()) {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(BaseApplication.getInstance(), "网络不可用，请检查", Toast.LENGTH_SHORT).show();
                                }
                            });
                            handler.obtainMessage(DownLoad_Failure).sendToTarget();
                            apkfile = null;

                            break;
                        }
                        count += numread;
                        // Float division avoids integer truncation to 0: 512,000 of 2,048,000
                        // bytes gives 25. The percent is sent before the chunk is written.
                        int currentprogress = (int) (((float) count / filelength) * 100);
                        handler.obtainMessage(DownLoading, currentprogress).sendToTarget();
                        fos.write(buf, 0, numread);
                    }
                    fos.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Nulling the file here keeps onPostExecute from sending success after this
                // failure message.
                apkfile = null;
                handler.obtainMessage(DownLoad_Failure).sendToTarget();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e1) {
                        // 关闭失败时忽略
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e1) {
                        // 关闭失败时忽略
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return apkfile;
    }

    @Override
    protected void onPostExecute(File result) {
        // A null result means a failure was already reported, or the no-network toast was shown,
        // so nothing more is sent.
        if (result != null) {
            handler.obtainMessage(DownLoad_Success, result).sendToTarget();
        }
    }
}
