/*
 * Fills the four view fields of a MyCommonVideoListAdapter holder from an inflated item view, and
 * clears them again later. The constructor keeps the holder and sets each field from a view looked
 * up by id. unbind nulls those fields and the kept holder.
 */
package com.torletia.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class MyCommonVideoListAdapter$ViewHolder_ViewBinding<T extends MyCommonVideoListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyCommonVideoListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type. The quoted
    // string names the field in that error.
    target.mTvItemS = Utils.findRequiredViewAsType(source, R.id.tvItemS, "field 'mTvItemS'", ImageView.class);
    target.mTvItemNum = Utils.findRequiredViewAsType(source, R.id.tvItemNum, "field 'mTvItemNum'", TextView.class);
    target.mLlItemAll = Utils.findRequiredViewAsType(source, R.id.llItemAll, "field 'mLlItemAll'", RelativeLayout.class);
    target.mIvItemPlay = Utils.findRequiredViewAsType(source, R.id.ivItemPlay, "field 'mIvItemPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a finished unbind, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvItemS = null;
    target.mTvItemNum = null;
    target.mLlItemAll = null;
    target.mIvItemPlay = null;

    this.target = null;
  }
}
