/*
 * Finds the image, the count text and the overlay layout of a MyCommonPhotoListAdapter.ViewHolder
 * by id and stores them in its fields; unbind nulls them again and throws if it is called twice.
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

public class MyCommonPhotoListAdapter$ViewHolder_ViewBinding<T extends MyCommonPhotoListAdapter.ViewHolder> implements Unbinder {
   protected T target;

   @UiThread
   public MyCommonPhotoListAdapter$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;
      // Each lookup fails with the field name in its message when the view is missing or is not
      // the named type.
      target.mTvItemS = Utils.findRequiredViewAsType(source, R.id.tvItemS, "field \'mTvItemS\'", ImageView.class);
      target.mTvItemNum = Utils.findRequiredViewAsType(source, R.id.tvItemNum, "field \'mTvItemNum\'", TextView.class);
      target.mLlItemAll = Utils.findRequiredViewAsType(source, R.id.llItemAll, "field \'mLlItemAll\'", RelativeLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.mTvItemS = null;
         target.mTvItemNum = null;
         target.mLlItemAll = null;
         this.target = null;
      }
   }
}
