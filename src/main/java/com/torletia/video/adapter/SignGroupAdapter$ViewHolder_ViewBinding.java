/*
 * Binds the five text views of a group-choice row onto the holder's fields and clears them again.
 * The constructor looks each view up in the given source by id and fails fast if one is missing or
 * of the wrong type, and unbind nulls those fields.
 */
package com.torletia.video.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class SignGroupAdapter$ViewHolder_ViewBinding<T extends SignGroupAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SignGroupAdapter$ViewHolder_ViewBinding(T target, View source) {
    // Kept so unbind can reach the same holder; its null value later marks the bindings as
    // cleared.
    this.target = target;

    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.item_choose_group_tv_tag, "field 'mTvTag'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.item_choose_group_tv_name, "field 'mTvName'", TextView.class);
    target.mTvPriceSymbol = Utils.findRequiredViewAsType(source, R.id.item_choose_group_tv_price_symbol, "field 'mTvPriceSymbol'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.item_choose_group_tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.item_choose_group_tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTag = null;
    target.mTvName = null;
    target.mTvPriceSymbol = null;
    target.mTvPrice = null;
    target.mTvContent = null;

    this.target = null;
  }
}
