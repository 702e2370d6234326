package com.torletia.video.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * RadioButton that a second tap unchecks again, like a check box (follow and sign-type buttons).
 */
public class MDMRadioButton extends RadioButton {

    public MDMRadioButton(Context context) {
        super(context);
    }

    public MDMRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
