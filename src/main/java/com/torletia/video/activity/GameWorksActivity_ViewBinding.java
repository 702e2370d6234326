/*
 * Binds the game works screen's views to fields of its activity and routes clicks on four buttons
 * to the activity's onViewClicked. For each button the constructor finds the view once, casts it
 * into its field, keeps a private copy and attaches a debouncing listener. The remaining five
 * views are only found and type-checked. unbind clears the target's fields, then detaches the
 * listeners through the kept copies and drops the target, after which a further call throws.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletia.video.R;

public class GameWorksActivity_ViewBinding<T extends GameWorksActivity> implements Unbinder {
  protected T target;

  /**
   * Private copies of the clickable views. They let unbind detach listeners after the target's
   * button fields have already been set to null.
   */
  private View btnMAwardsView;
  private View btnMWorksView;
  private View btnGameIntroduceView;
  private View btnGameIntroduceCommonView;

  @UiThread
  public GameWorksActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is found once and reused for both the field and the listener. The message names
    // both the field and the method, so a missing id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.btn_mAwards, "field 'mBtnMAwards' and method 'onViewClicked'");
    target.mBtnMAwards = Utils.castView(view, R.id.btn_mAwards, "field 'mBtnMAwards'", Button.class);
    btnMAwardsView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap yields one onViewClicked call. All four buttons share this
    // handler, and the view passed in is the only thing that tells which button was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mWorks, "field 'mBtnMWorks' and method 'onViewClicked'");
    target.mBtnMWorks = Utils.castView(view, R.id.btn_mWorks, "field 'mBtnMWorks'", Button.class);
    btnMWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_game_introduce, "field 'mBtnGameIntroduce' and method 'onViewClicked'");
    target.mBtnGameIntroduce = Utils.castView(view, R.id.btn_game_introduce, "field 'mBtnGameIntroduce'", Button.class);
    btnGameIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_game_introduce_common, "field 'mBtnGameIntrCommon' and method 'onViewClicked'");
    target.mBtnGameIntrCommon = Utils.castView(view, R.id.btn_game_introduce_common, "field 'mBtnGameIntrCommon'", Button.class);
    btnGameIntroduceCommonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and type-checked in one step.
    target.mLlWorksMultInfo = Utils.findRequiredViewAsType(source, R.id.ll_works_mult_info, "field 'mLlWorksMultInfo'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_gameWork_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_gameWork_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.activity_gameWork_scroll, "field 'mScroll'", HorizontalScrollView.class);
    target.mLlIntroduceCommon = Utils.findRequiredViewAsType(source, R.id.activity_gameWork_introduce_common, "field 'mLlIntroduceCommon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared first. The listeners are removed below through the private copies,
    // because the target's button fields are null by then.
    target.mBtnMAwards = null;
    target.mBtnMWorks = null;
    target.mBtnGameIntroduce = null;
    target.mBtnGameIntrCommon = null;
    target.mLlWorksMultInfo = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mScroll = null;
    target.mLlIntroduceCommon = null;

    // Removing each listener also drops the anonymous class, which holds the captured final target
    // activity.
    btnMAwardsView.setOnClickListener(null);
    btnMAwardsView = null;
    btnMWorksView.setOnClickListener(null);
    btnMWorksView = null;
    btnGameIntroduceView.setOnClickListener(null);
    btnGameIntroduceView = null;
    btnGameIntroduceCommonView.setOnClickListener(null);
    btnGameIntroduceCommonView = null;

    this.target = null;
  }
}
