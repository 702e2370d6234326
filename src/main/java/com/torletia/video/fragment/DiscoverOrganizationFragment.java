/*
 * Shows a pull-to-refresh, load-more list of Institution entries fetched page by page through
 * foundInstitutionRequest. setViews builds the views and adapter, registers the listeners and
 * requests page 1. Pull-to-refresh resets mPage to 1, and load-more advances it before each
 * request. Each request keeps its own page number, so its response clears the shared mList only
 * for page 1 and appends otherwise. When a later page brings no items, onFinish steps mPage back
 * so the next load-more asks for that page again.
 */
package com.torletia.video.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.LoadingBaseFragment;
import com.torletia.video.entity.Institution;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DividerItemDecoration;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoverOrganizationFragment extends LoadingBaseFragment{

    private static final String TAG = "DiscoverOrganizationFra";
    /**
     * One-based number of the most recently requested page, shared by both listeners and every
     * response handler.
     */
    private int mPage = 1;

    private RecyclerView mRecyclerView;
    private List<Institution> mList;
    private CommonRecyclerAdapter<Institution> mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Must be set before the user pulls to refresh, because the refresh lambda calls it without a
     * null check.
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
        // Order matters: the view fields must exist before initRefresh and initRecycler use them,
        // mAdapter must exist before registerListeners attaches the load-more listener, and mList
        // must exist before the first response arrives.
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
            // Restarting at page 1 makes the response replace the list instead of appending; the
            // registered top-refresh listener is called in the same gesture.
            mPage = 1;
            httpRequest();
            mRefreshListener.refresh();
        });

        //上拉加载
        mAdapter.setOnLoadMoreListener(() -> {
            LogUtils.i("dlist="+mList.size());
            // Advanced before the request; if the page comes back with no items, onFinish undoes
            // this.
            mPage++;
            httpRequest();
        });
    }

    private void httpRequest(){
        // Frozen copy of the page for this request, because mPage may change before the response
        // arrives, e.g. a refresh sets it to 1 while page 3 is still loading.
        final int page = mPage;
        MyHttpRequest.getInstance().foundInstitutionRequest(
                getActivity(),
                String.valueOf(page),
                new QGHttpHandler<List<Institution>>(getActivity()) {
                    // Per-request flag, set only when this response carried at least one item.
                    private boolean mLoaded;

                    @Override
                    public void onGetDataSuccess(List<Institution> data) {
                        // Only a first-page response clears, so a refresh replaces the old rows
                        // while later pages append to them.
                        if(page == 1){
                            mList.clear();
                        }
                        if(data != null && data.size() > 0){
                            mLoaded = true;
                            mList.addAll(data);
                            mAdapter.notifyDataSetChanged();
                        }else if(mList.size() < 1){
                            // Reached only when no items came and the list is still empty, e.g.
                            // page 1 returns an empty list; an empty later page leaves the
                            // existing rows as they are.
                            mAdapter.setEmptyLayoutId(R.layout.page_empty);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Rolls back a load-more that brought nothing: page 4 requested, mPage
                        // still 4 and no items, so mPage becomes 3 and the next load-more asks for
                        // page 4 again. If a refresh or another load-more has moved mPage, it is
                        // left alone.
                        if(!mLoaded && page > 1 && mPage == page){
                            mPage--;
                        }
                        // Runs after success or failure, so both the pull spinner and the
                        // adapter's refreshing state are cleared whatever the outcome.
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
		// A span count of 1 gives a single-column list.
		mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        mAdapter = new CommonRecyclerAdapter<Institution>(getActivity(), mList, R.layout.item_for_discover_organization) {

            @Override
            public void convert(RecyclerViewHolder holder, Institution item) {
                // Only the first row shows its divider.
                if(holder.getItemPosition() == 0 && mList.size() > 0){
                    holder.getView(R.id.divider).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.divider).setVisibility(View.GONE);
                }
                holder.setRoundImageByUrl(getActivity(), R.id.item_discover_org_img_head, item.getLogo());

                holder.setText(R.id.item_discover_org_tv_name,item.getName());
                holder.setText(R.id.item_discover_org_tv_news,item.getIntroduction());
                // The city label is hidden when the city is blank rather than shown empty.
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
