/*
 * Binds the time, text and avatar views of a right-side text chat row to VHRightText and releases
 * them on unbind. Each lookup is required, so a missing id or a view of the wrong type fails while
 * binding, with the field named in the message.
 */
package com.torletia.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.RoundImageView;

public class ChatViewHolder$VHRightText_ViewBinding<T extends ChatViewHolder.VHRightText> implements Unbinder {
  protected T target;

  @UiThread
  public ChatViewHolder$VHRightText_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.item_chatting_tv_time, "field 'mTvTime'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.item_chatting_tv_content, "field 'mTvContent'", TextView.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.item_chatting_img_head, "field 'mImgHead'", RoundImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTime = null;
    target.mTvContent = null;
    target.mImgHead = null;

    this.target = null;
  }
}
