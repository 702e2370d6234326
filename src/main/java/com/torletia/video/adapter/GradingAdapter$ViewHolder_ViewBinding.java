/*
 * Binds and releases the views of a GradingAdapter.ViewHolder. The constructor looks up each view
 * by id in the item view and stores it, cast to its type, in the holder's matching field, and
 * unbind sets those fields back to null. Each lookup uses ButterKnife's findRequiredViewAsType,
 * which fails with a message naming the field when the view is missing or has another type.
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
import com.torletia.video.customview.RoundImageView;

public class GradingAdapter$ViewHolder_ViewBinding<T extends GradingAdapter.ViewHolder> implements Unbinder {
   protected T target;

   /**
    * Must run on the UI thread; the quoted field descriptions are used only in the error message.
    */
   @UiThread
   public GradingAdapter$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;
      target.ivItemGrading = Utils.findRequiredViewAsType(source, R.id.ivItemGrading, "field \'ivItemGrading\'", ImageView.class);
      target.tvItemGrading = Utils.findRequiredViewAsType(source, R.id.tvItemGrading, "field \'tvItemGrading\'", TextView.class);
      target.mRivItemGradingHead = Utils.findRequiredViewAsType(source, R.id.rivItemGradingHead, "field \'mRivItemGradingHead\'", RoundImageView.class);
      target.mRivItemGradingName = Utils.findRequiredViewAsType(source, R.id.rivItemGradingName, "field \'mRivItemGradingName\'", TextView.class);
      target.mRivItemGradingNameHint = Utils.findRequiredViewAsType(source, R.id.rivItemGradingNameHint, "field \'mRivItemGradingNameHint\'", TextView.class);
      target.mRivItemGradingScore = Utils.findRequiredViewAsType(source, R.id.rivItemGradingScore, "field \'mRivItemGradingScore\'", TextView.class);
      target.mItemModifyAddLayout = Utils.findRequiredViewAsType(source, R.id.item_modify_add_layout, "field \'mItemModifyAddLayout\'", LinearLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one clears target.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.ivItemGrading = null;
         target.tvItemGrading = null;
         target.mRivItemGradingHead = null;
         target.mRivItemGradingName = null;
         target.mRivItemGradingNameHint = null;
         target.mRivItemGradingScore = null;
         target.mItemModifyAddLayout = null;
         // Clearing target last marks this binding as spent.
         this.target = null;
      }
   }
}
