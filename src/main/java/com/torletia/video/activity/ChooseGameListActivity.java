/*
 * Shows a paged list of events the user can enter and opens the chosen one in
 * GameIntroduceActivity. load() fetches page 1 and drives the loading pager. httpRequest() serves
 * pull-to-refresh and the scroll-triggered later pages. Both add server results to mList, which
 * the adapter built in setViews shares, after filter() drops entries when a video id was passed
 * in. mPage and mHasMore are shared by these paths: refresh resets mPage to 1 so the next success
 * clears the list, and load-more only advances while the last page looked full.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.LoadingBaseActivity;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.entity.GameChoose;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.EndlessRecyclerOnScrollListener;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Description :赛事列表
 */
public class ChooseGameListActivity extends LoadingBaseActivity {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private List<GameChoose> mList;
    private CommonRecyclerAdapter<GameChoose> mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private EndlessRecyclerOnScrollListener mOnScrollListener;

    /**
     * Page number sent with each request, starting at 1. Load-more raises it, and a failed
     * later-page request lowers it again so the next scroll asks for the same page.
     */
    private int mPage = 1;

    /**
     * True when the last non-empty reply held an exact multiple of AppConstantUtil.PAGE_COUNT_INT
     * entries, counted before filtering. Load-more does nothing while it is false.
     */
    private boolean mHasMore;

    /**
     * Video id from the launching intent. When non-blank it narrows the list in filter(), and it
     * is forwarded to GameIntroduceActivity on click.
     */
    private String mVideoId;

    /**
     * First fetch for the screen, routed through the loading pager. A non-empty reply shows the
     * content, a null or empty one shows the empty message, and a failure shows the error state.
     */
    @Override
    protected void load() {
        mTitleBarView.setTitleText("可参加赛事");
        mVideoId = intent.getStringExtra("video_wid");

        // The list is created here and later handed to the adapter in setViews, so the adapter and
        // every later request work on this same object.
        mList = new ArrayList<>();
        MyHttpRequest.getInstance().workCompereListRequest(this, String.valueOf(mPage),
                new QGHttpHandler<List<GameChoose>>(this) {
                    @Override
                    public void onGetDataSuccess(List<GameChoose> data) {
                        if (data != null && data.size() >= 1) {
                            if (mPage == 1) {
                                mList.clear();
                            }
                            // Counted on the raw reply before filter() removes anything. For
                            // example, a reply exactly PAGE_COUNT_INT long gives true even if
                            // filtering then leaves fewer rows, while a shorter reply gives false.
                            mHasMore = data.size() % AppConstantUtil.PAGE_COUNT_INT == 0;
                            // filter() edits data in place, so only the kept entries reach mList.
                            filter(data);
                            mList.addAll(data);
                            contentView.showResult(LoadingPager.LoadResult.SUCCEED);
                        } else {
                            contentView.showResultEmpty(getResources().getString(R.string.is_empty));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, message, responseString, throwable);
                        contentView.showResult(LoadingPager.LoadResult.ERROR);
                    }
                });
    }

    /**
     * Removes entries from data through its iterator, so the list passed in must support removal.
     * With a blank video id the list is left untouched. A null livefg passes the first test
     * because "0".equals(null) is false.
     */
    void filter(List<GameChoose> data) {
        if (StringUtil.isNotBlank(mVideoId)) {
            // 有videoId时只保留 livefg 不为0 且 cp 为1 的赛事
            Iterator<GameChoose> iterator = data.iterator();
            while (iterator.hasNext()) {
                GameChoose next = iterator.next();
                if (!"0".equals(next.getLivefg()) && "1".equals(next.getCp())) {
                    continue;
                }
                iterator.remove();
            }
        }
    }

    @Override
    protected int getChildView() {
        return R.layout.activity_game_list;
    }

    @Override
    protected void findViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCastView(R.id.activity_gameList_refresh);
        mRecyclerView = (RecyclerView) findAndCastView(R.id.activity_gameList_recyclerView);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter keeps the mList reference assigned in load(). Requests add to that list and
        // call notifyDataSetChanged instead of replacing it.
        mAdapter = new CommonRecyclerAdapter<GameChoose>(this, mList,
                R.layout.item_for_game_list) {
            @Override
            public void convert(RecyclerViewHolder holder, GameChoose item) {
                // Rows are recycled, so the top divider has to be hidden explicitly for every
                // position other than 0, not just shown for the first row.
                if (holder.getLayoutPosition() != 0) {
                    holder.getView(R.id.item_home_divider_top).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.item_home_divider_top).setVisibility(View.VISIBLE);
                }
                holder.setImageByUrl(R.id.item_home_img_img, item.getImg(), R.drawable.default_album);
                // cp is parsed as an integer index into game_status, so it must be numeric and
                // inside the array; for example cp "1" picks the second entry. A null cp leaves
                // whatever text the recycled row already had.
                String[] statueArray = getResources().getStringArray(R.array.game_status);
                if (item.getCp() != null) {
                    holder.setText(R.id.item_home_img_tv, statueArray[Integer.valueOf(item.getCp())]);
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void registerListeners() {
        // Resetting to page 1 makes the next successful reply clear mList before adding, so the
        // list is rebuilt rather than extended.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            httpRequest();
        });
        mOnScrollListener = new EndlessRecyclerOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Asks for the next page only when the last page came back full, with 20 entries
                // before filtering.
                if (mHasMore) {
                    // If this request fails, httpRequest's onFailure steps mPage back, so the next
                    // scroll asks for the same page again.
                    mPage++;
                    httpRequest();
                }
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // position indexes mList directly, which matches the clicked row because the adapter
        // displays that same list.
        mAdapter.setOnItemClickListener((view, position) -> {
            MobclickAgent.onEvent(ChooseGameListActivity.this, "choose_game");
            MobclickAgent.onEvent(ChooseGameListActivity.this, Arrays.asList(getResources()
                    .getStringArray(R.array.sign_in_shoot)), 2, "choose_game");
            Intent intent = new Intent(ChooseGameListActivity.this, GameIntroduceActivity.class);
            intent.putExtra("GAME_TITLE", mList.get(position).getTitle());
            intent.putExtra("GAME_CPID", mList.get(position).getCpid());
            intent.putExtra("video_wid", mVideoId);
            startActivity(intent);
        });
    }

    @Override
    public void doOtherEvents() {

    }

    /**
     * 网络请求
     */
    private void httpRequest() {
        // Unlike load(), this path never touches the loading pager. It refreshes the adapter on
        // every success whatever the reply size, so an empty first page simply leaves an empty
        // list on screen.
        MyHttpRequest.getInstance().workCompereListRequest(this, String.valueOf(mPage),
                new QGHttpHandler<List<GameChoose>>(this) {
                    @Override
                    public void onGetDataSuccess(List<GameChoose> data) {
                        if (mPage == 1) {
                            mList.clear();
                        }
                        // Null or empty replies give false; without the size check, 0 entries
                        // would pass the modulus test because 0 % n is 0.
                        mHasMore = data != null && data.size() > 0 && data.size() % AppConstantUtil.PAGE_COUNT_INT == 0;
                        if (data != null) {
                            filter(data);
                            mList.addAll(data);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, message, responseString, throwable);
                        // Only later pages are rolled back; a failed refresh keeps mPage at 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, so the refresh spinner always stops
                        // and the scroll listener's setLoading is called with true after every
                        // request.
                        super.onFinish();
                        mSwipeRefreshLayout.setRefreshing(false);
                        mOnScrollListener.setLoading(true);
                    }
                });
    }

}
