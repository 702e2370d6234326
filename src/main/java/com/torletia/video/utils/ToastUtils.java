package com.torletia.video.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts for error codes reported by the video editing SDK.
 */
public class ToastUtils {

    public static void toastErrorCode(Context context, int errorCode) {
        Toast.makeText(context, "视频处理失败，错误码：" + errorCode, Toast.LENGTH_SHORT).show();
    }
}
