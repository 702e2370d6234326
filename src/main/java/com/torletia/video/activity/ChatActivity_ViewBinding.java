/*
 * Binds ChatActivity's chat list, input and voice-record views by resource id, and clears them
 * again. The constructor looks up each of the six views in source and stores it in the target's
 * field; unbind sets the same fields to null and drops the target, so it may be called only once.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.RecordVoiceButton;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ChatActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, using the quoted field name in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_chat_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mCommentCb = Utils.findRequiredViewAsType(source, R.id.activity_chatting_comment_cb, "field 'mCommentCb'", CheckBox.class);
        target.mCommentBtnVoice = Utils.findRequiredViewAsType(source, R.id.activity_chatting_comment_btn_voice, "field 'mCommentBtnVoice'", RecordVoiceButton.class);
        target.mCommentEt = Utils.findRequiredViewAsType(source, R.id.activity_chatting_comment_et, "field 'mCommentEt'", EditText.class);
        target.mCommentBtnSubmit = Utils.findRequiredViewAsType(source, R.id.activity_chatting_comment_btn_submit, "field 'mCommentBtnSubmit'", Button.class);
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.activity_chatting_layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and fails here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mCommentCb = null;
        target.mCommentBtnVoice = null;
        target.mCommentEt = null;
        target.mCommentBtnSubmit = null;
        target.mLayoutBottom = null;

        // Clearing the target is what lets a later unbind call be detected.
        this.target = null;
    }
}
