/*
 * Binds the eleven views of one collection-list row into a CollectListAdapter.ViewHolder and later
 * releases them. The constructor looks up each view by id inside the inflated row and stores it in
 * the matching holder field. unbind sets those same fields back to null and drops the target, so a
 * binding can be released only once.
 */
package com.torletia.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class CollectListAdapter$ViewHolder_ViewBinding<T extends CollectListAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, and that null is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public CollectListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, and the quoted field name appears in that error, so the row layout must contain
    // every id looked up here.
    target.mItemCollectionWorkImgBg = Utils.findRequiredViewAsType(source, R.id.item_collection_work_img_bg, "field 'mItemCollectionWorkImgBg'", ImageView.class);
    target.mIvIsCollect = Utils.findRequiredViewAsType(source, R.id.ivIsCollect, "field 'mIvIsCollect'", ImageView.class);
    target.mItemCollectionWorkImgPlay = Utils.findRequiredViewAsType(source, R.id.item_collection_work_img_play, "field 'mItemCollectionWorkImgPlay'", ImageView.class);
    target.mItemCollectionWorkTvWork = Utils.findRequiredViewAsType(source, R.id.item_collection_work_tv_work, "field 'mItemCollectionWorkTvWork'", TextView.class);
    target.mItemCollectionWorkTvMtype = Utils.findRequiredViewAsType(source, R.id.item_collection_work_tv_mtype, "field 'mItemCollectionWorkTvMtype'", TextView.class);
    target.mItemCollectionWorkTvWorkDetail = Utils.findRequiredViewAsType(source, R.id.item_collection_work_tv_work_detail, "field 'mItemCollectionWorkTvWorkDetail'", TextView.class);
    target.mItemCollectionWorkTvName = Utils.findRequiredViewAsType(source, R.id.item_collection_work_tv_name, "field 'mItemCollectionWorkTvName'", TextView.class);
    target.mItemCollectionWorkTvTag1 = Utils.findRequiredViewAsType(source, R.id.item_collection_work_tv_tag1, "field 'mItemCollectionWorkTvTag1'", TextView.class);
    target.mItemCollectionWorkTvTag2 = Utils.findRequiredViewAsType(source, R.id.item_collection_work_tv_tag2, "field 'mItemCollectionWorkTvTag2'", TextView.class);
    target.mItemCollectionWorkLlTags = Utils.findRequiredViewAsType(source, R.id.item_collection_work_ll_tags, "field 'mItemCollectionWorkLlTags'", LinearLayout.class);
    target.mLlMyCollect = Utils.findRequiredViewAsType(source, R.id.llMyCollect, "field 'mLlMyCollect'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the holder stop referencing views of a row that is no longer in use.
    target.mItemCollectionWorkImgBg = null;
    target.mIvIsCollect = null;
    target.mItemCollectionWorkImgPlay = null;
    target.mItemCollectionWorkTvWork = null;
    target.mItemCollectionWorkTvMtype = null;
    target.mItemCollectionWorkTvWorkDetail = null;
    target.mItemCollectionWorkTvName = null;
    target.mItemCollectionWorkTvTag1 = null;
    target.mItemCollectionWorkTvTag2 = null;
    target.mItemCollectionWorkLlTags = null;
    target.mLlMyCollect = null;

    this.target = null;
  }
}
