/*
 * Binds the nine view fields of GameWorksActivity.ViewHolder to child views of a given source
 * view, and clears them again. The constructor looks up each id in the source and casts it to the
 * field's type. unbind() sets every field back to null and drops the target, so calling unbind() a
 * second time throws.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.RoundImageView;

public class GameWorksActivity$ViewHolder_ViewBinding<T extends GameWorksActivity.ViewHolder> implements Unbinder {
  /**
   * Held from construction until unbind(); null means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public GameWorksActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the source or has another view type;
    // the quoted field name is used only in that error message.
    target.mImgTop = Utils.findRequiredViewAsType(source, R.id.item_home_video_box_img_top, "field 'mImgTop'", ImageView.class);
    target.mImgPlayBtn = Utils.findRequiredViewAsType(source, R.id.item_home_video_box_img_play_btn, "field 'mImgPlayBtn'", ImageView.class);
    target.mImgHotTag = Utils.findRequiredViewAsType(source, R.id.item_home_video_box_img_hot_tag, "field 'mImgHotTag'", ImageView.class);
    target.mItemHomeImgTv = Utils.findRequiredViewAsType(source, R.id.item_home_img_tv, "field 'mItemHomeImgTv'", TextView.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.item_home_video_box_img_head, "field 'mImgHead'", RoundImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.item_home_video_box_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCgname = Utils.findRequiredViewAsType(source, R.id.item_home_video_box_tv_cgname, "field 'mTvCgname'", TextView.class);
    target.mTvNick = Utils.findRequiredViewAsType(source, R.id.item_home_video_box_tv_nick, "field 'mTvNick'", TextView.class);
    target.mTvTname = Utils.findRequiredViewAsType(source, R.id.item_home_video_box_tv_tname, "field 'mTvTname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard is what makes a repeated unbind() throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgTop = null;
    target.mImgPlayBtn = null;
    target.mImgHotTag = null;
    target.mItemHomeImgTv = null;
    target.mImgHead = null;
    target.mTvTitle = null;
    target.mTvCgname = null;
    target.mTvNick = null;
    target.mTvTname = null;

    // Cleared last, after the fields, so any later unbind() call hits the guard above.
    this.target = null;
  }
}
