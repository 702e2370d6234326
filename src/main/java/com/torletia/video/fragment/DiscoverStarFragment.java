/*
 * Shows a pull-to-refresh, load-more list of Teacher entries from foundUserRequest, each opening
 * that user's center page when tapped. setViews wires the views, adapter and listeners and then
 * requests page 1; refresh resets mPage to 1 and load-more increments it. Each request remembers
 * its page so that only a page-1 response clears the shared mList. onFinish rolls mPage back only
 * when the request never produced a successful data callback, so an empty page still counts as
 * loaded and is not retried.
 */
package com.torletia.video.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.LoadingBaseFragment;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.Teacher;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.ActivityTool;
import com.torletia.video.utils.DividerItemDecoration;
import com.torletia.video.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoverStarFragment extends LoadingBaseFragment{

    /**
     * One-based number of the last requested page, shared between the listeners and every pending
     * response.
     */
    private int mPage = 1;

    private RecyclerView mRecyclerView;
    private List<Teacher> mList;
    private CommonRecyclerAdapter<Teacher> mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Must be set before a pull-to-refresh, since the refresh lambda calls it without a null
     * check.
     */
    private DiscoverFragment.OnDiscTopRefreshListener mRefreshListener;

    public void setRefreshListener(DiscoverFragment.OnDiscTopRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_common;
    }

    @Override
    public void setViews() {
        // findViews must run first because the later steps use its fields; initRecycler creates
        // mAdapter, which registerListeners needs.
        findViews();
        initRefresh();
        initRecycler();
        registerListeners();
        httpRequest();
    }

    private void findViews(){
        mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCast(R.id.fragment_common_refresh);
        mRecyclerView = (RecyclerView) findAndCast(R.id.fragment_common_recyclerView);
    }

    private void initRefresh(){
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void registerListeners(){
        //刷新
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Back to page 1 so the response replaces the rows; the top-refresh listener is called
            // in the same gesture.
            mPage = 1;
            httpRequest();
            mRefreshListener.refresh();
        });

        //上拉加载
        mAdapter.setOnLoadMoreListener(() -> {
            // Incremented before the request; onFinish may decrement it again if the request
            // fails.
            mPage++;
            httpRequest();
        });

        //点击事件
        mAdapter.setOnItemClickListener((view, position) -> {
            // position indexes mList directly, the same list the adapter renders.
            Teacher teacher = mList.get(position);
            ActivityTool.toCenterActivity(mContext, teacher.getUid());
        });
    }

    private void httpRequest(){
        // Captured so the callbacks use the page this request asked for even if mPage moves before
        // they run.
        final int page = mPage;
        MyHttpRequest.getInstance().foundUserRequest(
                getActivity(),
                String.valueOf(page),
                new QGHttpHandler<List<Teacher>>(getActivity()) {
                    private boolean mLoaded;

                    @Override
                    public void onGetDataSuccess(List<Teacher> data) {
                        // Set on any successful callback, even with an empty list, so only a
                        // request that never reached onGetDataSuccess is rolled back.
                        mLoaded = true;
                        // Only page 1 clears; later pages append.
                        if(page == 1){
                            mList.clear();
                        }
                        if(data != null && data.size() > 0){
                            mList.addAll(data);
                            mAdapter.notifyDataSetChanged();
                        }else if(mList.size() < 1){
                            // The empty page shows only when nothing has been loaded at all.
                            mAdapter.setEmptyLayoutId(R.layout.page_empty);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Example: page 5 fails while mPage is still 5, so mPage returns to 4 and
                        // the next load-more retries page 5; if a refresh already set mPage to 1
                        // it stays 1.
                        if(!mLoaded && page > 1 && mPage == page){
                            mPage--;
                        }
                        // Both spinners stop whatever the outcome.
                        if(mSwipeRefreshLayout != null){
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        mAdapter.setRefreshing(false);
                    }
                }
        );
    }

    private void initRecycler() {
        mList = new ArrayList<>();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        mAdapter = new CommonRecyclerAdapter<Teacher>(getActivity(), mList, R.layout.item_for_discover_people) {

            @Override
            public void convert(RecyclerViewHolder holder, Teacher item) {
                if(holder.getItemPosition() == 0 && mList.size() > 0){
                    holder.getView(R.id.divider).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.divider).setVisibility(View.GONE);
                }
                // The resume line of the item layout is never shown in this list.
                holder.getView(R.id.item_discover_org_tv_resume).setVisibility(View.GONE);
                holder.setRoundImageByUrl(getActivity(), R.id.item_discover_org_img_head, item.getImg());

                // A blank name falls back to "用户" followed by the uid, e.g. uid 42 shows "用户42".
                holder.setText(R.id.item_discover_org_tv_name,
                        !StringUtil.isBlank(item.getName()) ? item.getName() : "用户"+item.getUid());
                ImageView ivSex = (ImageView) holder.getView(R.id.item_discover_org_tv_type);

                // Only the string "1" picks the male icon; any other value, including null, shows
                // the female icon.
                if ("1".equals(item.getSex())) {
                    //男
                    ivSex.setImageResource(R.drawable.ic_sex_man);
                } else {
                    //女
                    ivSex.setImageResource(R.drawable.ic_sex_women);
                }
                // Every entry gets the same fixed tag text.
                holder.setText(R.id.item_discover_org_tv_tag,"学生");
                // The city label is hidden when the city is blank.
                if(StringUtil.isNotBlank(item.getCity())) {
                    holder.getView(R.id.item_discover_org_tv_city).setVisibility(View.VISIBLE);
                    ((RadioButton) holder.getView(R.id.item_discover_org_tv_city)).setText(item.getCity());
                }else{
                    holder.getView(R.id.item_discover_org_tv_city).setVisibility(View.GONE);

                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }
}
