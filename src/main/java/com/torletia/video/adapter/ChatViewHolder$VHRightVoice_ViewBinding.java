/*
 * Wires the five views of a right-side voice chat row into VHRightVoice: time, duration, voice
 * label, content container and avatar. Each id is required, so a layout missing one throws while
 * binding. unbind releases every reference and then the target, which makes a second unbind throw.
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

public class ChatViewHolder$VHRightVoice_ViewBinding<T extends ChatViewHolder.VHRightVoice> implements Unbinder {
  protected T target;

  @UiThread
  public ChatViewHolder$VHRightVoice_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.item_chatting_tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTimeLength = Utils.findRequiredViewAsType(source, R.id.item_chatting_tv_timeLength, "field 'mTvTimeLength'", TextView.class);
    target.mTvVoice = Utils.findRequiredViewAsType(source, R.id.item_chatting_tv_voice, "field 'mTvVoice'", TextView.class);
    // The content container is bound as a RelativeLayout, so a layout using another view type for
    // this id fails the type check.
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.item_chatting_layout_content, "field 'mLayoutContent'", RelativeLayout.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.item_chatting_img_head, "field 'mImgHead'", RoundImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTime = null;
    target.mTvTimeLength = null;
    target.mTvVoice = null;
    target.mLayoutContent = null;
    target.mImgHead = null;

    this.target = null;
  }
}
