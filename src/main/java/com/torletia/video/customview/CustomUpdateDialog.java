/*
 * Builds an update dialog entirely in code. The Builder only stores a title, a message and the
 * texts and listeners of two buttons, so its setters can be called in any order, and a later call
 * replaces an earlier one. create() then stacks the title, the message and a row of buttons in a
 * vertical LinearLayout and sets it as the content of a new dialog. A button whose text was never
 * set is left out of the row.
 */
package com.torletia.video.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.utils.BaseViewUtils;

/**
 * "New version" dialog made by its Builder: title, release notes and up to two buttons. The
 * buttons only call their listeners, so a forced update can keep the dialog open. Touches outside
 * do not close it.
 */
public class CustomUpdateDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.create(). The no-title feature is requested here
     * because it must come before the setContentView call that create() makes.
     */
    private CustomUpdateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Every field may stay null. The title and message views are still added when their text is
     * unset, but a button with a null text is skipped.
     */
    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog and new views from the current fields, so one Builder can
         * create several dialogs.
         */
        public CustomUpdateDialog create() {
            CustomUpdateDialog dialog = new CustomUpdateDialog(mContext);
            // 20 dp converted to pixels. It is used for the root padding and again as the gap
            // above and below the message.
            int padding = BaseViewUtils.dip2px(mContext, 20);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            // Keeps the dialog at least 280 dp wide even when the texts are short.
            root.setMinimumWidth(BaseViewUtils.dip2px(mContext, 280));
            root.setPadding(padding, padding, padding, padding);

            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTextColor(0xFF333333);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView message = new TextView(mContext);
            message.setText(mMessage);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            message.setTextColor(0xFF666666);
            message.setPadding(0, padding, 0, padding);
            root.addView(message);

            LinearLayout buttons = new LinearLayout(mContext);
            // The negative button is added before the positive one, so when both are set the
            // negative button sits on the left.
            addButton(dialog, buttons, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE, 0xFF999999);
            addButton(dialog, buttons, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE,
                    ContextCompat.getColor(mContext, R.color.common_yellow));
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(root);
            return dialog;
        }

        /**
         * Returns early when text is null, so a button needs text to appear. A null listener still
         * adds a button, but tapping it does nothing.
         */
        private void addButton(final CustomUpdateDialog dialog, LinearLayout buttons, String text,
                               final DialogInterface.OnClickListener listener, final int which, int color) {
            if (text == null) {
                return;
            }
            TextView button = new TextView(mContext);
            int padding = BaseViewUtils.dip2px(mContext, 10);
            button.setPadding(padding, padding, padding, padding);
            button.setGravity(Gravity.CENTER);
            button.setText(text);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(color);
            // Hands the dialog and its BUTTON_ constant to the listener and never dismisses. The
            // listener has to call dismiss() itself to close the dialog.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            });
            // A width of 0 with weight 1 splits the row equally among the buttons present, so a
            // lone button fills the whole row.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
