/*
 * Binds the seven annotated view fields of ProductListActivity by looking each id up under the
 * given root view and casting it to its field type, then clears them all again in unbind.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TitleBarView;

public class ProductListActivity_ViewBinding<T extends ProductListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProductListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvProductList = Utils.findRequiredViewAsType(source, R.id.rvProductList, "field 'mRvProductList'", RecyclerView.class);
    target.mTvProductListDelete = Utils.findRequiredViewAsType(source, R.id.tvProductListDelete, "field 'mTvProductListDelete'", TextView.class);
    target.mTvProductListMoveToFrist = Utils.findRequiredViewAsType(source, R.id.tvProductListMoveToFrist, "field 'mTvProductListMoveToFrist'", TextView.class);
    target.mTvProductSelectMax = Utils.findRequiredViewAsType(source, R.id.tvProductSelectMax, "field 'mTvProductSelectMax'", TextView.class);
    target.mTvProductSelectMaxHint = Utils.findRequiredViewAsType(source, R.id.tvProductSelectMaxHint, "field 'mTvProductSelectMaxHint'", TextView.class);
    target.mLlProductListFunc = Utils.findRequiredViewAsType(source, R.id.llProductListFunc, "field 'mLlProductListFunc'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every bound field is set back to null, so the activity no longer holds these views.
    target.mRvProductList = null;
    target.mTvProductListDelete = null;
    target.mTvProductListMoveToFrist = null;
    target.mTvProductSelectMax = null;
    target.mTvProductSelectMaxHint = null;
    target.mLlProductListFunc = null;
    target.mTitleBar = null;

    this.target = null;
  }
}
