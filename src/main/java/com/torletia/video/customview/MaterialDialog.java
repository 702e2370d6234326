/*
 * Wraps a plain Dialog whose views are all built once in the constructor and start hidden. Each
 * setter fills in one part and makes it visible, so any part never set stays out of the layout.
 * The button click handlers read the listener and process fields at click time, which is why later
 * setter calls change behaviour. Only show(), dismiss() and setCanceledOnTouchOutside reach the
 * underlying dialog.
 */
package com.torletia.video.customview;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.utils.BaseViewUtils;

/**
 * Material-style confirm dialog built with chained setters: optional title, message or custom
 * content, and a negative and a positive text button. A button given without a listener closes
 * the dialog; the positive one then also runs the PinnerProcess, if one is set. Setters also work
 * after show().
 */
public class MaterialDialog {
    /**
     * The listener and process fields are read by the button lambdas on each click. A null
     * listener means the button falls back to dismissing the dialog.
     */
    private final Dialog mDialog;
    private final TextView mTvTitle;
    private final TextView mTvMessage;
    private final FrameLayout mContentFrame;
    private final TextView mBtnNegative;
    private final TextView mBtnPositive;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;
    private PinnerProcess mPinnerProcess;

    public MaterialDialog(Context context) {
        mDialog = new Dialog(context);
        // Has to be requested before the setContentView call at the end of the constructor.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = BaseViewUtils.dip2px(context, 24);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(BaseViewUtils.dip2px(context, 280));
        // The bottom padding is 8 dp instead of 24 dp, and the buttons' own 12 dp padding adds to
        // it.
        root.setPadding(padding, padding, padding, BaseViewUtils.dip2px(context, 8));

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setTextColor(0xFF333333);
        mTvTitle.setPadding(0, 0, 0, BaseViewUtils.dip2px(context, 16));
        mTvTitle.setVisibility(View.GONE);
        root.addView(mTvTitle);

        mTvMessage = new TextView(context);
        mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvMessage.setTextColor(0xFF666666);
        mTvMessage.setVisibility(View.GONE);
        root.addView(mTvMessage);

        mContentFrame = new FrameLayout(context);
        mContentFrame.setVisibility(View.GONE);
        root.addView(mContentFrame);

        LinearLayout buttons = new LinearLayout(context);
        // Gravity END, with the negative button added first, keeps both buttons at the right edge
        // and puts the negative one to the left of the positive one.
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, BaseViewUtils.dip2px(context, 16), 0, 0);
        mBtnNegative = createButton(context, 0xFF999999);
        mBtnPositive = createButton(context, ContextCompat.getColor(context, R.color.common_yellow));
        buttons.addView(mBtnNegative);
        buttons.addView(mBtnPositive);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mBtnNegative.setOnClickListener(v -> {
            if (mNegativeListener != null) {
                mNegativeListener.onClick(v);
            } else {
                dismiss();
            }
        });
        // When a listener is set, the dialog stays open and the PinnerProcess is not run. Without
        // one, the dialog is dismissed first and the process runs after.
        mBtnPositive.setOnClickListener(v -> {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(v);
            } else {
                dismiss();
                if (mPinnerProcess != null) {
                    mPinnerProcess.process();
                }
            }
        });
        mDialog.setContentView(root);
    }

    /**
     * Buttons start GONE and appear only once a setPositiveButton or setNegativeButton call gives
     * them text.
     */
    private static TextView createButton(Context context, int color) {
        TextView button = new TextView(context);
        int padding = BaseViewUtils.dip2px(context, 12);
        button.setPadding(padding, padding, padding, padding);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(color);
        button.setVisibility(View.GONE);
        return button;
    }

    public MaterialDialog setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(String message) {
        mTvMessage.setText(message);
        mTvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Shows view as the dialog's content. A view still attached to an earlier dialog is moved.
     */
    public MaterialDialog setContentView(View view) {
        // Detaches view from any parent it has. removeAllViews() then drops the previous content,
        // so repeated calls show only the latest view.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContentFrame.removeAllViews();
        mContentFrame.addView(view);
        mContentFrame.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Calling this again replaces the listener. Passing null makes the button dismiss the dialog
     * instead.
     */
    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveListener = listener;
        return showButton(mBtnPositive, text);
    }

    /**
     * Adds a button with no listener: tapping it dismisses the dialog and then runs the
     * PinnerProcess, if one is set.
     */
    public MaterialDialog setPositiveButton(String text) {
        return setPositiveButton(text, null);
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeListener = listener;
        return showButton(mBtnNegative, text);
    }

    public MaterialDialog setNegativeButton(String text) {
        return setNegativeButton(text, null);
    }

    private MaterialDialog showButton(TextView button, String text) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The process is used only by the positive button, and only when that button has no listener.
     */
    public MaterialDialog setPInnerProcess(PinnerProcess process) {
        mPinnerProcess = process;
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * What the positive button does when it was given no listener of its own.
     */
    public interface PinnerProcess {
        void process();
    }
}
