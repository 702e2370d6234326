/*
 * Connects the four views of an ApplyPointListAdapter row to its ViewHolder fields for ButterKnife
 * and clears them again on unbind. The constructor looks each view up by id in the row's root
 * view; unbind nulls the same fields and drops the target, so it can run only once.
 */
package com.torletia.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.RoundImageView;

public class ApplyPointListAdapter$ViewHolder_ViewBinding<T extends ApplyPointListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ApplyPointListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups: a missing id or a view of the wrong type throws, and the quoted field name
    // appears in the error message.
    target.mItemSelectStuImgHead = Utils.findRequiredViewAsType(source, R.id.item_selectStu_img_head, "field 'mItemSelectStuImgHead'", RoundImageView.class);
    target.mItemSelectTeamTvName = Utils.findRequiredViewAsType(source, R.id.item_select_team_tv_name, "field 'mItemSelectTeamTvName'", TextView.class);
    target.mItemSelectTeamTvDec = Utils.findRequiredViewAsType(source, R.id.item_select_team_tv_dec, "field 'mItemSelectTeamTvDec'", TextView.class);
    target.mItemModifyAddLayout = Utils.findRequiredViewAsType(source, R.id.item_modify_add_layout, "field 'mItemModifyAddLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemSelectStuImgHead = null;
    target.mItemSelectTeamTvName = null;
    target.mItemSelectTeamTvDec = null;
    target.mItemModifyAddLayout = null;

    this.target = null;
  }
}
