package com.torletia.video.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The shared confirm dialog ("确定...吗？"). Its confirm button runs the caller's listener, which
 * dismisses the dialog itself through getDialog(); cancel just closes it.
 */
public class DialogHelper {
    private static DialogHelper dialogHelper;
    private WeakReference<Dialog> mDialog;

    private DialogHelper() {
    }

    public static synchronized DialogHelper getDialogHelper() {
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper();
        }
        return dialogHelper;
    }

    public void createDialog(Context context, String message, View.OnClickListener onConfirm) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        mDialog = new WeakReference<Dialog>(dialog);
        dialog.show();
        // Set after show(), so a click runs onConfirm instead of closing the dialog by itself.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onConfirm);
    }

    /**
     * The dialog made by the last createDialog call, or null once it was closed and collected.
     */
    public Dialog getDialog() {
        return mDialog == null ? null : mDialog.get();
    }
}
