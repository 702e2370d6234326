/*
 * Shows the user's favourites in a swipe-refresh list, either competitions (page 0) or works (any
 * other page), and lets the user select rows and delete them. The page index comes from the
 * fragment arguments set by newInsatnce and picks the request type, the id field used for deletion
 * and the empty-state text. Each resume or pull-to-refresh reloads the whole list through
 * httpRequest. Edit mode is shared with CollectListAdapter through setEditMode, and the adapter
 * reports the current selection back through its result listener. Confirming a delete sends the
 * chosen ids and then reloads the list once that request finishes.
 */
package com.torletia.video.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.adapter.CollectListAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.entity.Collection;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 收藏管理的fragment，0-收藏赛事，1-收藏作品
 */
public class CollectionFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.fragment_common_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_common_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tvNoData)
    TextView mTvNoData;
    @BindView(R.id.tvCollectEdit)
    TextView mTvCollectEdit;
    @BindView(R.id.tvCollectAllNum)
    TextView mTvCollectAllNum;
    @BindView(R.id.btnCollectCancel)
    Button mBtnCollectCancel;
    @BindView(R.id.btnCollectSure)
    Button mBtnCollectSure;
    @BindView(R.id.llCollectFunc)
    LinearLayout mLlCollectFunc;
    private CollectListAdapter mAdapter;
    private ArrayList<Collection> mList;
    private String[] mStatueArray;
    public static String CURRENT_PAGE = "current_page";
    private int mPage;
    private final String TAG = "CollectionFragment";
    /**
     * Selection state from the adapter, keyed by row position; it is replaced each time the
     * adapter reports a change and read only when the user confirms a delete.
     */
    SparseArray<Boolean> mSelected = new SparseArray<>();
    private Boolean isEditWork = false;//当前点击编辑按钮的状态：false标识没点击编辑

    public CollectionFragment() {
    }

    /**
     * Stores the page in the arguments rather than a field so that findViews can read it back with
     * getArguments, where a missing key falls back to 0 (competitions).
     */
    public static CollectionFragment newInsatnce(int page) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_PAGE, page);
        fragment.setArguments(bundle);
        return fragment;
    }

    Unbinder unbinder;

    @Override
    public int getLayout() {
        return R.layout.fragment_collect_common;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // findViews must run first because it sets mPage, which initRecycler passes to the
        // adapter.
        findViews();
        initRefresh();
        initRecycler();
        registerListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so deletions or changes made elsewhere appear; the null check
        // skips the request when the views are not bound yet.
        if (mRecyclerView != null) httpRequest();
    }

    private void findViews() {
        mPage = getArguments().getInt(CURRENT_PAGE, 0);//收藏赛事还是作品
        mLlCollectFunc.setVisibility(View.GONE);

    }

    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);
        mStatueArray = getResources().getStringArray(R.array.game_status);
    }

    private void initRecycler() {
        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new ListViewDecoration());
        mAdapter = new CollectListAdapter(getActivity(), mList,mPage);
        mAdapter.setOnResultListener(new CollectListAdapter.ResultListener() {
            @Override
            public void onResult(SparseArray<Boolean> isSelect, int selectNum) {
                // Overwrites the total-count text with the number selected while editing;
                // cancelling puts the total back.
                mTvCollectAllNum.setText("当前已选:" + selectNum + "个");
                mSelected = isSelect;
            }
        });
        //加载更多监听
        mAdapter.setOnLoadMoreListener(new CollectListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested(int position) {
                MyLog.i(TAG, "onLoadMoreRequested=" + position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(() -> mSwipeRefreshLayout.setRefreshing(false));
    }

    private void registerListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> httpRequest());
        mTvCollectEdit.setOnClickListener(this);
        mBtnCollectCancel.setOnClickListener(this);
        mBtnCollectSure.setOnClickListener(this);
    }

    private void httpRequest() {
        // Page 0 asks the server for type "2" (competitions); every other page asks for type "1"
        // (works).
        MyHttpRequest.getInstance().favoriteListRequest(getActivity(),
                mPage == 0 ? "2" : "1", new QGHttpHandler<List<Collection>>(getActivity()) {
                    @Override
                    public void onGetDataSuccess(List<Collection> data) {
                        // The list is cleared before the null check, so a null response leaves it
                        // empty and onFinish then shows the empty state.
                        mList.clear();
                        if (data != null) {
                            mList.addAll(data);
                            mAdapter.notifyDataSetChanged();
                            mTvCollectAllNum.setText("共有" + mList.size() + "个收藏");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // After onDestroyView unbinds ButterKnife the view fields are null, so a
                        // late response stops here instead of touching views.
                        if (mSwipeRefreshLayout == null) {
                            return;
                        }
                        if (mList == null || mList.size() < 1) {
                            mTvNoData.setText(mPage == 0 ? "还没有收藏赛事哦~" : "还没有收藏作品哦~");
                        }
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // An empty list hides the edit button, the count and the list itself and
                        // shows only the no-data text; a non-empty list does the opposite.
                        if (mList.size() == 0) {
                            mTvCollectEdit.setVisibility(View.GONE);
                            mTvCollectAllNum.setVisibility(View.GONE);
                            mTvNoData.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            mTvCollectEdit.setVisibility(View.VISIBLE);
                            mTvCollectAllNum.setVisibility(View.VISIBLE);
                            mTvNoData.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCollectEdit://修改
                mTvCollectEdit.setVisibility(View.GONE);
                mLlCollectFunc.setVisibility(View.VISIBLE);
                // Flips edit mode on each press and tells the adapter, which controls whether rows
                // can be selected.
                if (isEditWork) {
                    isEditWork = false;

                    mAdapter.setEditMode(isEditWork);
                } else {
                    isEditWork = true;

                    mAdapter.setEditMode(isEditWork);
                }
                break;
            case R.id.btnCollectCancel://取消
                mTvCollectEdit.setVisibility(View.VISIBLE);
                mLlCollectFunc.setVisibility(View.GONE);
                isEditWork = false;
                mAdapter.setEditMode(isEditWork);
                // Leaving edit mode restores the total count that the selection listener replaced.
                mTvCollectAllNum.setText("共有" + mList.size() + "个收藏");
                break;
            case R.id.btnCollectSure://确定
                mTvCollectEdit.setVisibility(View.VISIBLE);
                mLlCollectFunc.setVisibility(View.GONE);
                // Builds the id string by putting each selected row's id in front, so ids come out
                // in reverse order with a trailing comma; for example, positions 0 and 1 both
                // marked true with ids a and b give "b,a,".
                String idsToDelete = "";
                for (int i = 0; i < mSelected.size(); i++) {
                    if (mSelected.get(i, false)) {
                        if (mPage == 0) {
                            // Competitions are identified by cpid and works by wid, matching the
                            // two delete requests below.
                            idsToDelete = mList.get(i).getCpid() + "," + idsToDelete;
                        } else {
                            idsToDelete = mList.get(i).getWid() + "," + idsToDelete;
                        }

                    }
                }
                MyLog.i(TAG, "idsToDelete=" + idsToDelete);
                isEditWork = false;
                mAdapter.setEditMode(isEditWork);
                // The id string is sent as built, even when nothing is selected.
                if(mPage == 0){
                    deleteCompetitionCollect(idsToDelete);
                }else{
                    deleteCollect(idsToDelete);
                }
                break;
        }
    }

    void deleteCompetitionCollect(String cpids) {
        MyHttpRequest.getInstance().competitionFavoriteDelRequest(mContext, cpids, new QGHttpHandler<Object>(mContext) {
            @Override
            public void onGetDataSuccess(Object data) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Reloading in onFinish rather than on success refreshes the list whether or not
                // the delete worked.
                httpRequest();
            }
        });
    }
    void deleteCollect(String wids){
        MyHttpRequest.getInstance().workFavoriteDelRequest(mContext, wids, new QGHttpHandler<Object>(mContext) {
            @Override
            public void onGetDataSuccess(Object data) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                httpRequest();
            }
        });
    }
}
