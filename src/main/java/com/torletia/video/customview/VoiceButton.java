/*
 * Handles every touch itself and reports press and release to the TouchEvent given to
 * setTouchEvent; super.onTouchEvent is never called, so click listeners on the button never fire.
 */
package com.torletia.video.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Press-and-hold button for voice input: pressing calls TouchEvent.down (start recording),
 * releasing or cancelling calls TouchEvent.up (stop).
 */
public class VoiceButton extends Button {
    /**
     * Null until setTouchEvent runs; while it is null, the callbacks are skipped.
     */
    private TouchEvent mTouchEvent;

    public VoiceButton(Context context) {
        super(context);
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEvent(TouchEvent touchEvent) {
        mTouchEvent = touchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The pressed state is set by hand because Button's own touch handling never runs.
                setPressed(true);
                if (mTouchEvent != null) {
                    mTouchEvent.down();
                }
                // Returning true on down makes the following move, up and cancel events come here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mTouchEvent != null) {
                    mTouchEvent.up();
                }
                return true;
            default:
                return true;
        }
    }

    public interface TouchEvent {
        void down();

        void up();
    }
}
