/*
 * Lets a caller react to text context-menu actions. onTextContextMenuItem first lets EditText
 * carry out the action, then notifies the single listener set through setOnTextContextMenuItem.
 */
package com.torletia.video.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that reports each context-menu action (cut, copy, paste...) after it ran.
 */
public class MyEditText extends EditText {
    private OnTextContextMenuItemListener mListener;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextContextMenuItem(OnTextContextMenuItemListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The listener runs after the action whether or not it was handled, and it is not told
        // which id was chosen.
        boolean handled = super.onTextContextMenuItem(id);
        if (mListener != null) {
            mListener.onTextContextMenuItem();
        }
        return handled;
    }

    public interface OnTextContextMenuItemListener {
        void onTextContextMenuItem();
    }
}
