/*
 * Shows a two-column grid of works with a horizontal list of hot works in a header, each filled
 * one page at a time from the server. Each list keeps its own page counter: a load-more request
 * only goes out when the list size is a whole number of pages, and a request that brings back
 * nothing rolls its counter back. Pull-to-refresh resets both counters to 1, reloads both lists
 * and notifies the parent through the listener set by setRefreshListener. Tapping an item in
 * either list opens its details screen. Any MessageEvent posted on the EventBus reloads the grid
 * from page 1, with registration in setViews and removal in onDestroy.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torletia.video.R;
import com.torletia.video.activity.WorkDetailsActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.adapter.CommonRecyclerNewAdapter;
import com.torletia.video.base.LoadingBaseFragment;
import com.torletia.video.customview.SpacesItemDecorationX;
import com.torletia.video.entity.HotWork;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.Work;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.MessageEvent;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc: 圈子 fragment
 */
public class DiscoverCircleFragment extends LoadingBaseFragment {
    private final String TAG = "DiscoverCircleFragment";
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommonRecyclerAdapter<Work> mAdapter;
    private List<Work> mList;
    private int mPage = 1;

    private List<HotWork> mHotWorkList;
    private int mHotWorkPage = 1;
    private CommonRecyclerNewAdapter<HotWork> mHotWorkAdapter;
    public static final String FROM_CIRCLE = "from_circle";
    /**
     * Called on every pull-to-refresh without a null check, so setRefreshListener has to be called
     * before the user can pull.
     */
    private DiscoverFragment.OnDiscTopRefreshListener mRefreshListener;

    public void setRefreshListener(DiscoverFragment.OnDiscTopRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_common;
    }

    @Override
    public void setViews() {
        //友盟数据统计
        MobclickAgent.onEvent(getActivity(), "Findthetitlebarofthepage");
        // Registers for MessageEvent so that onMoonEvent can reload the grid; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        httpRequest();
        findViews();
        initRefresh();
        initRecycler();
        registerListeners();
    }

    private void findViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCast(R.id.fragment_common_refresh);
        mRecyclerView = (RecyclerView) findAndCast(R.id.fragment_common_recyclerView);
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void registerListeners() {
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Both the vertical list and the hot list go back to page 1.
            mPage = 1;
            mHotWorkPage = 1;
            httpRequest();
            mRefreshListener.refresh();
        });

        //item点击
        mAdapter.setOnItemClickListener((view, position) -> {
            MobclickAgent.onEvent(getActivity(), "Workcircle-latestvideoplatevideo");
            Work work = mList.get(position);
            goToWorkDetailsActivity(work.getWid());
        });
        mHotWorkAdapter.setOnItemClickListener((view, position) -> {
            MobclickAgent.onEvent(getActivity(), "Workcircle-popularvideoplatevideo");
            HotWork work = mHotWorkList.get(position);
            goToWorkDetailsActivity(work.getWid());
        });
        //加载更多监听
        mAdapter.setOnLoadMoreListener(() -> {
            // The grid gets 20 items per page, so a size that is a multiple of 20 means the last
            // page was full and more may exist; for example 40 items ask for page 3, while 35
            // items ask for nothing.
            if (mList.size() > 0 && mList.size() % 20 == 0) {
                mPage++;
                httpRequest();
            }
        });
        mHotWorkAdapter.setOnLoadMoreListener(() -> {
            MyLog.i(TAG, "HotWorkAdapter.setOnLoadMoreListener");
            // The hot list gets 10 items per page, using the same full-last-page rule as the grid.
            if (mHotWorkList.size() > 0 && mHotWorkList.size() % 10 == 0) {
                MyLog.i(TAG, " mHotWorkPage++");
                mHotWorkPage++;
                httpHorizontalData();
            }
        });
    }

    private void goToWorkDetailsActivity(String wid) {
        Intent intent = new Intent(getActivity(), WorkDetailsActivity.class);
        intent.putExtra("wid", wid);
        intent.putExtra("from_circle", true);
        // Opens the details screen with request code 11, passing the work id and a flag whose key
        // matches FROM_CIRCLE.
        startActivityForResult(intent, 11);
    }

    private void initRecycler() {
        mList = new ArrayList<>();
        mHotWorkList = new ArrayList<>();
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header holding the hot list takes both grid columns; every other item takes
                // one.
                return mAdapter.isHeaderViewPos(position) ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        int dividerWidth = BaseViewUtils.dip2px(getActivity(), 10);//列表项间距
        mRecyclerView.addItemDecoration(new SpacesItemDecorationX(dividerWidth));
        mAdapter = new CommonRecyclerAdapter<Work>(getActivity(), mList, R.layout.item_discovery_circle) {
            @Override
            public void convert(RecyclerViewHolder holder, Work item) {
                String imgurl = item.getImgurl();
                String vimg = item.getVimg();
                String uimg = item.getUimg();
                String title = item.getTitle();
                String uname = item.getUname();
                String uid = item.getUid();
                // When an image URL exists, the post is treated as an image: the play icon is
                // hidden and the image replaces the video thumbnail.
                if (StringUtil.isNotBlank(imgurl)) {
                    holder.getView(R.id.item_discovery_circle_img_play).setVisibility(View.GONE);
                    vimg = imgurl;
                } else {
                    holder.getView(R.id.item_discovery_circle_img_play).setVisibility(View.VISIBLE);
                }
                Tools.setImageThumbByUrlGlide(DiscoverCircleFragment.this.mContext, vimg, (ImageView) holder.getView(R.id.item_discovery_circle_img_btn), R.drawable.default_album);
                Tools.setImageByUrlGlide(DiscoverCircleFragment.this.mContext, uimg, (ImageView) holder.getView(R.id.item_discovery_circle_img_head), R.drawable.icon_submit_head_bg);
                holder.setText(R.id.item_discovery_circle_tv_title, title);
                // Falls back to the user id when the name is blank, so the label is never just
                // "@".
                holder.setText(R.id.item_discovery_circle_tv_nick, "@" + (StringUtil.isBlank(uname) ? uid : uname));
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // 添加水平推荐列表
        View header = LayoutInflater.from(mContext).inflate(R.layout.layout_fragment_discovery_header, null);
        RecyclerView rvHot = (RecyclerView) header.findViewById(R.id.fragment_common_recyclerView_hot);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHot.setLayoutManager(layoutManager);
        mHotWorkAdapter = new CommonRecyclerNewAdapter<HotWork>(mContext, mHotWorkList, R.layout.item_discovery_circle_header) {
            @Override
            public void convert(RecyclerViewHolder holder, HotWork item) {
                String uname = item.getUname();
                String uid = item.getUid();
                String title = item.getTitle();
                holder.setText(R.id.item_discovery_circle_hot_tv_nick, "@" + (StringUtil.isBlank(uname) ? uid : uname));
                holder.setText(R.id.item_discovery_circle_hot_tv_title, title);
                holder.setImageByUrl(DiscoverCircleFragment.this.getActivity(), R.id.item_discovery_circle_hot_img_btn, item.getVimg());
            }
        };
        rvHot.setAdapter(mHotWorkAdapter);
        // The hot list lives inside the grid adapter's header, so it scrolls with the grid rather
        // than staying fixed.
        mAdapter.addHeaderView(header);
    }

    private void httpRequest() {
        httpHorizontalData();
        httpVerticalData();
    }

    private void httpHorizontalData() {
        // The page is copied into a final local so the callbacks know which page this response
        // belongs to, even if mHotWorkPage changes before the response arrives.
        final int page = mHotWorkPage;
        MyHttpRequest.getInstance().foundHotUworkListRequest(getActivity(), String.valueOf(page), new QGHttpHandler<List<HotWork>>(getActivity()) {
            // Set only when this response added items; onFinish reads it to decide whether to undo
            // the page increment.
            private boolean mLoaded;

            @Override
            public void onGetDataSuccess(List<HotWork> data) {
                if (page == 1) mHotWorkList.clear();
                if (data != null && data.size() > 0) {
                    mLoaded = true;
                    mHotWorkList.addAll(data);
                    mHotWorkAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Rolls back a load-more that returned nothing or failed, so the next load-more
                // asks for the same page again; for example, an empty page 3 sets the counter back
                // to 2. The check on mHotWorkPage == page avoids undoing a newer reset or
                // increment.
                if (!mLoaded && page > 1 && mHotWorkPage == page) {
                    mHotWorkPage--;
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Tells the adapter the load is over so that its load-more listener can fire
                // again.
                mHotWorkAdapter.setRefreshing(false);
            }
        });
    }

    private void httpVerticalData() {
        final int page = mPage;
        MyHttpRequest.getInstance().foundUworkListRequest(getActivity(), String.valueOf(page), new QGHttpHandler<List<Work>>(getActivity()) {
            private boolean mLoaded;

            @Override
            public void onGetDataSuccess(List<Work> data) {
                // Only page 1 replaces the grid's contents; later pages are appended.
                if (page == 1) {
                    mList.clear();
                }
                if (data != null && data.size() > 0) {
                    mLoaded = true;
                    mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The empty page layout is set only when the response brings nothing and the
                    // list is still empty, so an empty later page keeps the items already shown.
                    if (mList.size() < 1) {
                        mAdapter.setEmptyLayoutId(R.layout.page_empty);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Applies the same rollback as the hot list: a failed or empty later page sets
                // mPage back so the next load-more retries it.
                if (!mLoaded && page > 1 && mPage == page) {
                    mPage--;
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mAdapter.setRefreshing(false);
            }
        });

    }

    /**
     * 从第一页重新加载作品列表
     */
    public void reFreshData() {
        // Resets only the grid; the hot list and its page counter are left unchanged.
        mPage = 1;
        httpVerticalData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        MyLog.i(TAG, "messageEvent=" + messageEvent.getMessage());
        // Runs on the main thread, as the subscription requests, because reloading updates the
        // adapter.
        reFreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
