/*
 * Binds the six views of the shared chat holder VHAllWidget and clears them on unbind. Unlike the
 * other chat bindings, every lookup here is optional, so one holder can serve chat layouts that
 * lack some of these ids; fields whose id is absent stay null and any code reading them must check
 * for that.
 */
package com.torletia.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.RoundImageView;

public class ChatViewHolder$VHAllWidget_ViewBinding<T extends ChatViewHolder.VHAllWidget> implements Unbinder {
  protected T target;

  @UiThread
  public ChatViewHolder$VHAllWidget_ViewBinding(T target, View source) {
    this.target = target;

    // The optional lookup returns null when the id is missing but still throws if a view is found
    // with the wrong type.
    target.mTvTime = Utils.findOptionalViewAsType(source, R.id.item_chatting_tv_time, "field 'mTvTime'", TextView.class);
    target.mImgHead = Utils.findOptionalViewAsType(source, R.id.item_chatting_img_head, "field 'mImgHead'", RoundImageView.class);
    target.mTvContent = Utils.findOptionalViewAsType(source, R.id.item_chatting_tv_content, "field 'mTvContent'", TextView.class);
    // The TextView with the voice id goes into a field named mIvVoice here, while the voice
    // holders call it mTvVoice.
    target.mIvVoice = Utils.findOptionalViewAsType(source, R.id.item_chatting_tv_voice, "field 'mIvVoice'", TextView.class);
    target.mLayoutContent = Utils.findOptionalViewAsType(source, R.id.item_chatting_layout_content, "field 'mLayoutContent'", RelativeLayout.class);
    target.mTvTimeLength = Utils.findOptionalViewAsType(source, R.id.item_chatting_tv_timeLength, "field 'mTvTimeLength'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; the nulled target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTime = null;
    target.mImgHead = null;
    target.mTvContent = null;
    target.mIvVoice = null;
    target.mLayoutContent = null;
    target.mTvTimeLength = null;

    this.target = null;
  }
}
