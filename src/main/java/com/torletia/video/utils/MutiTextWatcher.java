package com.torletia.video.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Hides the warning icon beside a required field once text is entered; the screen shows the
 * icon itself when the field is found empty on submit.
 */
public class MutiTextWatcher implements TextWatcher {
    private final EditText mEditText;
    private final ImageView mTip;

    public MutiTextWatcher(EditText editText, ImageView tip) {
        mEditText = editText;
        mTip = tip;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!mEditText.getText().toString().trim().isEmpty()) {
            mTip.setVisibility(View.GONE);
        }
    }
}
