package com.torletia.video.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older name of the press-and-hold voice button, kept for the chat screen's binding.
 */
public class RecordVoiceButton extends VoiceButton {

    public RecordVoiceButton(Context context) {
        super(context);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
