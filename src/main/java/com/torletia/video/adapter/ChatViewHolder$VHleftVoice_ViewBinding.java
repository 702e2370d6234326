/*
 * Wires the five views of a left-side voice chat row into VHleftVoice: time, avatar, voice label,
 * content container and duration. All lookups are required, so binding a layout that lacks any of
 * these ids throws with the field named. unbind nulls each field and then the target, so it can be
 * called only once.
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

public class ChatViewHolder$VHleftVoice_ViewBinding<T extends ChatViewHolder.VHleftVoice> implements Unbinder {
  protected T target;

  @UiThread
  public ChatViewHolder$VHleftVoice_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.item_chatting_tv_time, "field 'mTvTime'", TextView.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.item_chatting_img_head, "field 'mImgHead'", RoundImageView.class);
    target.mTvVoice = Utils.findRequiredViewAsType(source, R.id.item_chatting_tv_voice, "field 'mTvVoice'", TextView.class);
    // Bound as a RelativeLayout; a different view type under this id fails the type check.
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.item_chatting_layout_content, "field 'mLayoutContent'", RelativeLayout.class);
    target.mTvTimeLength = Utils.findRequiredViewAsType(source, R.id.item_chatting_tv_timeLength, "field 'mTvTimeLength'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTime = null;
    target.mImgHead = null;
    target.mTvVoice = null;
    target.mLayoutContent = null;
    target.mTvTimeLength = null;

    this.target = null;
  }
}
