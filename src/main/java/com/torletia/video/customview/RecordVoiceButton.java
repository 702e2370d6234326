package com.torletia.video.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Press-and-hold voice button of the chat screen (activity_chat.xml, ChatActivity); behaves
 * exactly as VoiceButton.
 */
public class RecordVoiceButton extends VoiceButton {

    public RecordVoiceButton(Context context) {
        super(context);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
