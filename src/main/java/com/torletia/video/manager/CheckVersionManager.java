/*
 * Checks the installed version code against the server and shows a forced or an optional update
 * dialog based on the reply. It then downloads the new APK on a background thread and hands the
 * file to the system installer. UpdateVersionOrNot sends the request, and qgHttpHandler picks the
 * dialog and stores the download URL in apkurl. A confirm button calls DownLoadApk, which fills a
 * DownloadBean and starts a DownloadThread that passes the bean and Progresshandler to
 * NetworkTool. Progresshandler updates the progress dialog, installs on success, retries after a
 * network type change, and after a failure returns to MainActivity two seconds later.
 */
package com.torletia.video.manager;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.activity.MainActivity;
import com.torletia.video.activity.WelcomeActivity;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.UmengEvents;
import com.torletia.video.customview.CustomUpdateDialog;
import com.torletia.video.entity.DownloadBean;
import com.torletia.video.entity.UpdateVersionBean;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.net.NetLooker;
import com.torletia.video.net.NetStateReceiver;
import com.torletia.video.net.NetworkTool;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class CheckVersionManager {

    /**
     * Message codes handled by Progresshandler's switch, so every value must stay distinct; the
     * values 0, 1, 2 and 4 match DownLoadApkTask's constants, so messages from either source reach
     * the same cases.
     */
    public static final int DownLoading = 1;
    public static final int DownLoad_Success = 2;
    public static final int DownLoad_Failure = 0;
    public static final int DOWNLOAD_RETRY = 6;
    /**
     * Private because only Progresshandler sends it, to itself, two seconds after a failure.
     */
    private static final int ENTRYHOME = 3;

    public static final int DOWNLOAD_FAILED_ENOSPC = 4;
    public static final int DOWNLOAD_FAILED_NONETWORK = 5;

    // 点取消下载时置为true，下载完成后不再安装
    public boolean isPause = false;
    /**
     * Holds the latest instance only: getCheckVersionManager overwrites it on every call rather
     * than reusing it.
     */
    private static CheckVersionManager checkVersionManager = null;
    /**
     * Static, and set by qgHttpHandler before any update button can be pressed; DownLoadApk copies
     * it into the bean.
     */
    private static String apkurl;
    private OnVerSionNotUpdateListener onVerSionNotUpdateListener;
    /**
     * Static, so once the forced dialog sets it, it stays true for the process: showUpdateDialog's
     * confirm button then skips its download branch, and DownLoadApk disables the cancel button.
     */
    private static boolean IsforceUpdate = false;

    /**
     * Set to false both when no update is offered and when the request fails, then passed to the
     * listener.
     */
    private static boolean versionnotupdate = true;

    /**
     * Network type recorded when a download starts; checkDownloadFailed compares it with
     * NetStateReceiver.currentNetType to choose a retry over a failure.
     */
    int usefulNetType = -1;

    private CheckVersionManager(Context context) {
        mcontext = context;
    }

    public void setOnVerSionNotUpdateListener(OnVerSionNotUpdateListener onVerSionNotUpdateListener) {
        this.onVerSionNotUpdateListener = onVerSionNotUpdateListener;
    }

    /**
     * Builds a fresh instance on each call; the context should be a BaseActivity because the
     * cancel-download button casts mcontext to it.
     */
    public static CheckVersionManager getCheckVersionManager(Context context) {
        checkVersionManager = new CheckVersionManager(context);
        return checkVersionManager;
    }

    private Context mcontext;
    private CustomUpdateDialog dialog;
    private ProgressBar progressBar;
    private TextView textView;

    // 检查更新请求的回调
    private QGHttpHandler<UpdateVersionBean> qgHttpHandler = new QGHttpHandler<UpdateVersionBean>(mcontext, false) {

        @Override
        public void onGetDataSuccess(UpdateVersionBean uVersionBean) {
            if (uVersionBean != null) {
                //android强制更新或升级
                if ("1".equals(uVersionBean.getIsForceUpdate()) && "1".equals(uVersionBean.getIsUpdate())) {
                    // apkurl is assigned after the dialog is shown, but the download only starts
                    // on a button press, so it is set by then.
                    showForceUpdateDialog(uVersionBean.getVersionInfo());
                    apkurl = uVersionBean.getPath();
                }
                //android升级
                else if ("1".equals(uVersionBean.getIsUpdate())) {
                    showUpdateDialog(uVersionBean.getVersionInfo());
                    apkurl = uVersionBean.getPath();
                } else {
                    versionnotupdate = false;
                    if (onVerSionNotUpdateListener != null) {
                        onVerSionNotUpdateListener.versionnotupdate(versionnotupdate);
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String reasonPhrase, String responseString, Throwable throwable) {
            super.onFailure(statusCode, reasonPhrase, responseString, throwable);
            // A failed request is reported like "no update" so the caller can carry on.
            versionnotupdate = false;
            if (onVerSionNotUpdateListener != null) {
                onVerSionNotUpdateListener.versionnotupdate(versionnotupdate);
            }
        }

    };

    /**
     * 显示强制更新对话框
     *
     * @param updateInfo
     */
    private void showForceUpdateDialog(String updateInfo) {
        CustomUpdateDialog.Builder customBuilder = new CustomUpdateDialog.Builder(mcontext);
        customBuilder.setTitle("软件更新").setMessage(updateInfo).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobclickAgent.onEvent(mcontext, UmengEvents.UPDATE_FORCE_OK);
                if (!NetLooker.isNetworkAvailable()) {
                    Toast.makeText(mcontext, "网络不可用，请检查", Toast.LENGTH_LONG).show();
                } else if (isLowMemory()) {
                    Toast.makeText(mcontext, "内存过低,安装失败", Toast.LENGTH_LONG).show();
                } else {
                    // Set before DownLoadApk so the progress dialog is built with its cancel
                    // button disabled.
                    IsforceUpdate = true;
                    DownLoadApk();
                }
            }
        });
        dialog = customBuilder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Returns 0 if the package lookup fails; UpdateVersionOrNot sends this number to the server as
     * a string.
     */
    public int getCurrentVersion() {
        // 获取packagemanager的实例
        int versionCode = 0;
        PackageManager packageManager = mcontext.getPackageManager();
        // 获取当前应用的包信息
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(mcontext.getPackageName(), 0);

            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    /**
     * 判断可用内存是否过低，小于30M或系统处于低内存状态返回true，否则返回false
     *
     */
    private boolean isLowMemory() {
        ActivityManager am = (ActivityManager) mcontext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        long lowMem = 30;
        // Shifting right by 20 turns bytes into whole MiB, e.g. 25,000,000 bytes >> 20 = 23, below
        // 30, so memory counts as low; the system lowMemory flag also returns true.
        if ((outInfo.availMem >> 20) < lowMem || outInfo.lowMemory) {
            return true;
        } else {
            return false;
        }
    }

    public void showUpdateDialog(String updateInfo) {

        CustomUpdateDialog.Builder customBuilder = new CustomUpdateDialog.Builder(mcontext);
        // "Later" opens MainActivity and finishes WelcomeActivity, so this dialog is expected to
        // sit over the welcome screen.
        customBuilder.setTitle("软件更新").setMessage(updateInfo).setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MobclickAgent.onEvent(mcontext, UmengEvents.UPDATE_CANCEL);
                dialog.dismiss();
                mcontext.startActivity(new Intent(mcontext, MainActivity.class));
                MyActivityManager.getInstance().finishActivity(WelcomeActivity.class);
            }
        }).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MobclickAgent.onEvent(mcontext, UmengEvents.UPDATE_OK);
                // Checks memory before network, the reverse of the forced dialog's order.
                if (!IsforceUpdate) {
                    if (isLowMemory()) {
                        Toast.makeText(mcontext, "内存过低,安装失败", Toast.LENGTH_LONG).show();
                    } else if (!NetLooker.isNetworkAvailable()) {
                        Toast.makeText(mcontext, "网络不可用，请检查", Toast.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                        DownLoadApk();
                    }
                }
            }
        });
        dialog = customBuilder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Built with no Looper argument, so it runs on the thread that created the manager; the
     * download thread only posts to it.
     */
    private Handler Progresshandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DownLoading:
                    if (progressBar != null) {
                        // The percent is parsed through toString, so either an Integer or a String
                        // payload works.
                        progressBar.setProgress(Integer.valueOf(msg.obj.toString()));
                    }
                    if (textView != null) {
                        textView.setText("已下载:" + msg.obj + "%");
                    }
                    break;
                case DownLoad_Success:
                    // If the user cancelled (isPause), the progress dialog still closes but
                    // nothing is installed.
                    mDownloadDialog.dismiss();
                    if (!isPause) {
                        InstallApk((File) msg.obj);
                    }
                    break;
                case DownLoad_Failure:
                    Toast.makeText(mcontext, "下载失败", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    if (mDownloadDialog != null) mDownloadDialog.dismiss();
                    Progresshandler.sendEmptyMessageDelayed(ENTRYHOME, 2000);
                    break;
                case DOWNLOAD_FAILED_ENOSPC:
                    // Clears the bean's enable flag before reporting the space error.
                    pauseDownload();
                    Toast.makeText(mcontext,
                            "下载失败!SD卡存储空间不足，请清理后再试", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                    if (mDownloadDialog != null) mDownloadDialog.dismiss();
                    Progresshandler.sendEmptyMessageDelayed(ENTRYHOME, 2000);
                    break;
                case DOWNLOAD_FAILED_NONETWORK:
                    Toast.makeText(mcontext,
                            "下载失败!暂无可用网络，请稍后后再试",
                            Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                    if (mDownloadDialog != null) mDownloadDialog.dismiss();
                    Progresshandler.sendEmptyMessageDelayed(ENTRYHOME, 2000);
                    break;
                case DOWNLOAD_RETRY:
                    // Starts a new thread on the same bean; DownloadThread sets enable back to
                    // true and records the new network type.
                    doDownload();
                    break;
                case ENTRYHOME:
                    Intent mIntent = new Intent();
                    mIntent.setClass(mcontext, MainActivity.class);
                    mcontext.startActivity(mIntent);
                    break;
            }
        };
    };

    public DownLoadApkTask downLoadApkTask;
    // 下载文件的目录
    public static final String savepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download";

    private void DownLoadApk() {
        // When external storage is not mounted nothing happens: no dialog and no message.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            initBeanDownload();
            bean.setUrl(apkurl);
            // The thread starts before the progress views exist, which is why Progresshandler
            // null-checks progressBar and textView.
            doDownload();
            AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
            View view = LayoutInflater.from(mcontext).inflate(R.layout.softupdate_progress, null);
            progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
            textView = (TextView) view.findViewById(R.id.update_text);
            Button btn_cancel_download = (Button) view.findViewById(R.id.btn_cancel_download);
            builder.setView(view);
            if (!IsforceUpdate) {
                btn_cancel_download.setEnabled(true);
                btn_cancel_download.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mcontext, UmengEvents.UPDATE_CANCEL_DOWNLOAD);
                        pauseDownload();
                        ((BaseActivity) mcontext).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Set on the UI thread so that a download that completes after
                                // cancelling is not installed.
                                isPause = true;
                                mcontext.startActivity(new Intent(mcontext, MainActivity.class));
                            }
                        });
                    }
                });
            } else {
                btn_cancel_download.setEnabled(false);
            }
            mDownloadDialog = builder.create();
            // Not cancelable, so in forced mode, with its button disabled, the dialog can only
            // close through a handler message.
            mDownloadDialog.setCancelable(false);
            mDownloadDialog.show();

        }
    }

    private Dialog mDownloadDialog;

    /**
     * Opens the file as an APK with ACTION_VIEW, then finishes every tracked activity so the
     * installer can replace the running app.
     */
    private void InstallApk(File apkFile) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        mcontext.startActivity(intent);
        MyActivityManager.getInstance().finishAllActivity();
    }

    public interface OnVerSionNotUpdateListener {
        void versionnotupdate(boolean isversionnotupdate);
    }

    /**
     * 获取是否需要更新的新版本信息
     */
    public void UpdateVersionOrNot() {
        MyHttpRequest.getInstance().checkVersionRequest(mcontext, getCurrentVersion()+"", qgHttpHandler);
    }


    private DownloadBean bean;

    /**
     * 判断情况是否是失败情况
     */
    private void checkDownloadFailed() {
        // 当前无网络可用
        if (!NetLooker.isNetworkAvailable()) {
            Progresshandler.sendEmptyMessage(DOWNLOAD_FAILED_NONETWORK);
            bean.state = 3;
        }
        // 网络发生了类型变化，比如开始用的wifi，现在变成了wap
        else if (usefulNetType != NetStateReceiver.currentNetType) {
            pauseDownload();
            // The delay gives the new connection time to settle before DownloadThread reads
            // currentNetType again.
            Progresshandler.sendEmptyMessageDelayed(DOWNLOAD_RETRY, 500);
        }
        // 其他失败，如超时或读写出错
        else {
            Progresshandler.sendEmptyMessage(DownLoad_Failure);
        }
    }

    private void initBeanDownload() {
        bean = new DownloadBean();
        // Fixed file name inside savepath; sizes start at 0 so the completion check cannot pass on
        // stale values.
        bean.name = "LivingJi.apk";
        bean.state = 2;
        bean.loadedSize = bean.size = 0;
        bean.enable = true;
        bean.setFilePath(savepath);
    }

    private void pauseDownload() {
        bean.enable = false;
    }

    /**
     * 下载文件
     */
    private void doDownload() {
        DownloadThread thread = new DownloadThread();
        thread.start();
    }

    class DownloadThread extends Thread {

        @Override
        public void run() {
            usefulNetType = NetStateReceiver.currentNetType;

            bean.state = 0;
            bean.enable = true;

            File downloadFile = NetworkTool.download2File(mcontext, bean, Progresshandler);

            // Success needs a known size: for size 2,000 and loadedSize 2,000 the file is
            // installed, while size 0 never counts as complete.
            if (bean.size > 0 && bean.loadedSize == bean.size) {
                bean.enable = false;
                bean.state = 1;
                Progresshandler.obtainMessage(DownLoad_Success, downloadFile).sendToTarget();
            } else if (!bean.enable) {
                bean.state = 2;
            } else {
                checkDownloadFailed();
            }
        }
    }

}
