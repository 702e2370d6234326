package com.torletia.video.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.torletia.video.base.BaseApplication;

/**
 * Toasts on the application context; callable from any thread (off the main thread the toast is
 * posted to it).
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> showToast(msg));
        }
    }

    public static void toast(String msg) {
        showToast(msg);
    }
}
