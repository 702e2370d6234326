/*
 * Shows a demo list of ten identical strings in a swipe-menu recycler view inside a
 * pull-to-refresh layout. setViews fills mList and builds the adapter over it. registerListeners
 * attaches the swipe-menu click handler, which deletes the swiped row, then sets the adapter and
 * the refresh handler. Every refresh rebuilds the same list object back to ten items.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonSwipeRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.utils.MenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SwipeActivity  extends BaseActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private List<String> mList;
    private CommonSwipeRecyclerAdapter<String> mAdapter;


    @Override
    public int getChildView() {
        return R.layout.swipe;
    }

    @Override
    protected void findViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCastView(R.id.sw);
        mRecyclerView = (SwipeMenuRecyclerView)findAndCastView(R.id.sr);
    }
    @SuppressWarnings("all")
    private void makeData(){
        if (mList == null) {
            mList  = new ArrayList<>();
        }
        for (int i = 0; i < 10; i++) {
            mList.add("haha");
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }
    @Override
    public void setViews(Bundle savedInstanceState) {
        makeData();
        // The adapter is built over mList itself, so changes to mList appear after
        // notifyDataSetChanged.
        mAdapter = new CommonSwipeRecyclerAdapter<String>(this,mList,R.layout.swipeitem) {
            @Override
            public void convert(RecyclerViewHolder holder, String item) {
                holder.setText(R.id.tv,item);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The swipe menu's items come from MenuCreator.
        mRecyclerView.setSwipeMenuCreator(MenuCreator.create(this));

    }

    @Override
    public void registerListeners() {
        mRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge closeable) {
                // The row position is read before the menu closes. Removing that index from mList
                // and notifying the adapter drops the swiped row.
                int adapterPosition = closeable.getAdapterPosition();
                closeable.closeMenu();
                mList.remove(adapterPosition);
                mAdapter.notifyDataSetChanged();
            }
        });
        // the swipe library takes the menu click listener only before the adapter
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // makeData() then refills the same mList the adapter holds.
                mList.clear();
                makeData();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void doOtherEvents() {

    }
}
