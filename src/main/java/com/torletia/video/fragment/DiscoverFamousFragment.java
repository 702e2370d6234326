/*
 * Shows a paged list of teachers with pull-to-refresh and load-more, and opens a teacher's page
 * when a row is tapped. setViews wires the views, the adapter and the listeners, then fetches page
 * 1. httpRequest fills or extends the shared mList and then stops both refresh indicators. A pull
 * also calls the refresh listener supplied by the parent, so that listener must be set before the
 * user can pull.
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

/**
 * 发现-名师
 */
public class DiscoverFamousFragment extends LoadingBaseFragment {
    /**
     * Next page to request, starting at 1; it goes up on load-more, goes back to 1 on pull, and
     * goes down again when a load-more returns nothing.
     */
    private int mPage = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backing list handed to the adapter in initRecycler, so changes to it show after
     * notifyDataSetChanged.
     */
    private List<Teacher> mList;
    private CommonRecyclerAdapter<Teacher> mAdapter;
    private RecyclerView mRecyclerView;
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
        // The order matters: initRecycler creates mAdapter, and registerListeners attaches
        // listeners to it, so swapping them would leave mAdapter null.
        findViews();
        initRefresh();
        initRecycler();
        registerListeners();
        httpRequest();
    }

    private void findViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCast(R.id.fragment_common_refresh);
        mRecyclerView = (RecyclerView) findAndCast(R.id.fragment_common_recyclerView);
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // Measures the layout first so that the refreshing spinner set next is shown during the
        // first request.
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void registerListeners() {
        // A pull resets to page 1 so the handler clears the list, then asks the parent to reload
        // its own data through mRefreshListener.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            httpRequest();
            mRefreshListener.refresh();
        });

        mAdapter.setOnLoadMoreListener(() -> {
            ++mPage;
            httpRequest();
        });

        mAdapter.setOnItemClickListener((view, position) -> {
            // The position indexes mList directly, so it relies on adapter positions matching the
            // list order.
            Teacher teacher = mList.get(position);
            ActivityTool.toCenterActivity(mContext, teacher.getUid());
        });
    }

    private void httpRequest() {
        // Captures the page at call time so the handler can tell a first-page load from a
        // load-more, even if mPage changes while the request is in flight.
        final int page = mPage;
        MyHttpRequest.getInstance().foundTeacherRequest(getActivity(), String.valueOf(page),
                new QGHttpHandler<List<Teacher>>(getActivity()) {
                    private boolean mLoaded;

                    @Override
                    public void onGetDataSuccess(List<Teacher> data) {
                        // Page 1 replaces the old rows rather than appending to them.
                        if (page == 1) {
                            mList.clear();
                        }
                        if (null != data && data.size() > 0) {
                            mLoaded = true;
                            mList.addAll(data);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // The empty layout is set only when nothing at all has loaded, so an
                            // empty later page keeps the rows already shown.
                            if (mList.size() < 1) {
                                mAdapter.setEmptyLayoutId(R.layout.page_empty);
                            }
                        }
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Undoes the increment from a load-more that returned nothing, but only if
                        // no newer request has moved mPage since. Example: mPage goes 1→2, page 2
                        // comes back empty, mLoaded stays false, 2 > 1 and mPage == 2, so mPage
                        // returns to 1 and the next load-more asks for page 2 again.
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

    private void initRecycler() {
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        mAdapter = new CommonRecyclerAdapter<Teacher>(getActivity(), mList, R.layout.item_for_discover_people) {

            @Override
            public void convert(RecyclerViewHolder holder, Teacher item) {
                // Only the first row shows the top divider.
                if (holder.getItemPosition() == 0 && mList.size() > 0) {
                    holder.getView(R.id.divider).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.divider).setVisibility(View.GONE);
                }
                holder.setRoundImageByUrl(getActivity(), R.id.item_discover_org_img_head, item.getImg());
                // When the name is blank it falls back to a label built from the uid, e.g. uid 42
                // gives "用户42".
                holder.setText(R.id.item_discover_org_tv_name, !StringUtil.isBlank(item.getName()) ? item.getName() : "用户" + item.getUid());
                if (StringUtil.isNotBlank(item.getResume())) {
                    holder.setText(R.id.item_discover_org_tv_resume, item.getResume());
                } else {
                    holder.getView(R.id.item_discover_org_tv_resume).setVisibility(View.GONE);
                }
                ImageView ivSex = (ImageView) holder.getView(R.id.item_discover_org_tv_type);
                // Sex "1" gets the male icon; any other value, including null, gets the female
                // one.
                if ("1".equals(item.getSex())) {
                    ivSex.setImageResource(R.drawable.ic_sex_man);
                } else {
                    ivSex.setImageResource(R.drawable.ic_sex_women);
                }
                // Role "1" is tagged 老师, and every other role is tagged 评委.
                holder.setText(R.id.item_discover_org_tv_tag, "1".equals(item.getRole()) ? "老师" : "评委");
                if (StringUtil.isNotBlank(item.getCity())) {
                    holder.getView(R.id.item_discover_org_tv_city).setVisibility(View.VISIBLE);
                    ((RadioButton) holder.getView(R.id.item_discover_org_tv_city)).setText(item.getCity());
                } else {
                    holder.getView(R.id.item_discover_org_tv_city).setVisibility(View.GONE);
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }
}
