package com.torletia.video.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Untitled dialog on a transparent window that hosts any inflated view across the screen width
 * (share panel, pickers, shoot menu). Centred unless setGravity moves it, e.g. to the bottom.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Window gravity, e.g. Gravity.BOTTOM for a bottom sheet.
     */
    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    /**
     * Replaces the content with contentView and shows the dialog.
     */
    public void show(View contentView) {
        setContentView(contentView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }
}
