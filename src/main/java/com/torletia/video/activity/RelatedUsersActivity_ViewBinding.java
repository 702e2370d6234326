/*
 * Binds the four views of RelatedUsersActivity to its fields. The constructor looks each one up in
 * source by id and casts it, failing if the view is absent or of another type, and unbind sets
 * them back to null. The target reference marks whether the bindings are live.
 */
package com.torletia.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torletia.video.R;
import com.torletia.video.customview.TitleBarView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class RelatedUsersActivity_ViewBinding<T extends RelatedUsersActivity> implements Unbinder {

    protected T target;

    @UiThread
    public RelatedUsersActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup puts the quoted field name into the error raised when the view is missing or
        // has the wrong type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_circle_recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_circle_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
        target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'mTvNoData'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently, because the first one already
        // cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mTitleBar = null;
        target.mTvNoData = null;

        this.target = null;
    }
}
