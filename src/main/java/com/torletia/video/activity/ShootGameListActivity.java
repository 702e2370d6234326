/*
 * Shows a paged, pull-to-refresh list of games that can be joined, and opens an intro screen for
 * the one tapped. load makes the first request and drives the loading pager. httpRequest serves
 * refreshes and later pages. Both add server results to the shared mList after filter has run on
 * them. When the launching intent carries a video id, filter keeps only games whose cp is "1" and
 * whose livefg is not "1"; otherwise every result is kept. mPage and mLoadedCount carry paging
 * state between the scroll listener and the request callbacks.
 */
package com.torletia.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.LoadingBaseActivity;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.entity.GameChoose;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.EndlessRecyclerOnScrollListener;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ShootGameListActivity extends LoadingBaseActivity {

	public final static String LIVEFG="livefg";
    private Context context = this;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private CommonRecyclerAdapter<GameChoose> mAdapter;
    private List<GameChoose> mList;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Page number sent with each request: starts at 1, is reset to 1 on pull-to-refresh, is raised
     * by onLoadMore and is lowered again when a later page fails.
     */
    private int mPage = 1;
    private EndlessRecyclerOnScrollListener mOnScrollListener;
	/**
	 * True only when the intent carried a non-blank video_wid; this switches filter on.
	 */
	private boolean mUploadFromLocal;
	private String mVideoId;
	/**
	 * Running total of items the server returned before filtering, so paging is judged by the
	 * server's page size and not by what survived filter.
	 */
	private int mLoadedCount;

    @Override
    protected int getChildView() {
        return R.layout.activity_game_list;
    }

    @Override
    protected void findViews() {
        mSwipeRefreshLayout = findAndCastView(R.id.activity_gameList_refresh);
        mRecyclerView = findAndCastView(R.id.activity_gameList_recyclerView);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new CommonRecyclerAdapter<GameChoose>(this, mList, R.layout.item_for_game) {
            @Override
            public void convert(RecyclerViewHolder holder, GameChoose item) {
            	// cp is used as an index into the game_status string array, so it must be a
            	// numeric string within that array's bounds; when cp is null, neither the status
            	// text nor the image is set for the row.
            	String[] statueArray = getResources().getStringArray(R.array.game_status);
            	if (item.getCp()!=null) {
                	holder.setText(R.id.item_game_tv,statueArray[Integer.valueOf(item.getCp())]);
                    holder.setImageByUrl(context, R.id.item_game_img, item.getImg(), R.drawable.default_album);
				}

            	holder.setText(R.id.item_game_tv_title, item.getTitle());
            	// start and end are turned into strings and formatted by DateUtils as yyyy.MM.dd,
            	// then shown as one range, start~end.
            	String start = DateUtils.getDate(String.valueOf(item.getStart()), "yyyy.MM.dd");
            	String end = DateUtils.getDate(String.valueOf(item.getEnd()), "yyyy.MM.dd");
            	holder.setText(R.id.item_game_tv_time, "报名时间"+start+"~"+end);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void registerListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            httpRequest();
        });
        mOnScrollListener = new EndlessRecyclerOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Only asks for the next page when the count loaded before filtering is non-empty and
                // a multiple of 20. For example, 40 items requests page 3, but 35 items loads nothing more.
                if (mLoadedCount > 0 && mLoadedCount % AppConstantUtil.PAGE_COUNT_INT == 0) {
                    mPage++;
                    httpRequest();
                }
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // position indexes mList directly, so the adapter's rows must line up with mList; the
        // video id is passed on so the intro screen receives it too.
        mAdapter.setOnItemClickListener((view, position) -> {
            MobclickAgent.onEvent(this, "choose_game");
            MobclickAgent.onEvent(this, Arrays.asList(getResources().getStringArray(R.array.sign_in_shoot)),2, "choose_game");
            Intent intent = new Intent(this, GameIntroActivity.class);
            intent.putExtra("GAME_TITLE", mList.get(position).getTitle());
            intent.putExtra("GAME_CPID", mList.get(position).getCpid());
			intent.putExtra("video_wid", mVideoId);
            startActivity(intent);
        });

    }

    @Override
    public void doOtherEvents() {
    }

    private void httpRequest() {
        MyHttpRequest.getInstance().workCompereListRequest( this, mPage + "", new QGHttpHandler<List<GameChoose>>(this) {
            @Override
            public void onGetDataSuccess(List<GameChoose> data) {
                // The first page replaces the list instead of appending to it, so a refresh drops
                // old rows and restarts the count.
                if (mPage == 1) {
                    mList.clear();
                    mLoadedCount = 0;
                }
				if (data != null) {
					mLoadedCount += data.size();
					// filter removes entries from data in place, so only the survivors are added,
					// while mLoadedCount has already counted them all.
					filter(data);
					mList.addAll(data);
				}
				if (mList.size() == 0) {
					mAdapter.setEmptyLayout(R.layout.page_empty,R.drawable.bg_no_data,"暂时没有相关比赛~");
				}
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String str, String responseString, Throwable throwable) {
                super.onFailure(statusCode, str, responseString, throwable);
                // Steps back to the page that failed so the next onLoadMore asks for it again;
                // page 1 is never lowered.
                if (mPage > 1) {
                    mPage--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the refresh spinner stops either way.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mOnScrollListener.setLoading(true);
            }
        });
    }

	@Override
	protected void load() {
		mTitleBarView.setTitleText("可参加赛事");
		// The video id is read before the request so that filter already knows whether to apply
		// when the first page arrives.
		mVideoId = intent.getStringExtra("video_wid");
		mUploadFromLocal = StringUtil.isNotBlank(mVideoId);
        mList = new ArrayList<>();
		MyHttpRequest.getInstance().workCompereListRequest(this, mPage + "", new QGHttpHandler<List<GameChoose>>(this) {
			@Override
			public void onGetDataSuccess(List<GameChoose> data) {
				// A null or empty response shows the empty state instead of the list; a failure
				// shows the error state.
				if (data != null && data.size() >= 1) {
					if (mPage == 1) {
						mList.clear();
					}
					mLoadedCount += data.size();
					filter(data);
					mList.addAll(data);
					contentView.showResult(LoadingPager.LoadResult.SUCCEED);
				} else {
					contentView.showResultEmpty(getResources().getString(R.string.is_empty));
				}
			}

			@Override
			public void onFailure(int statusCode, String str, String responseString, Throwable throwable) {
				super.onFailure(statusCode, str, responseString, throwable);
				contentView.showResult(LoadingPager.LoadResult.ERROR);
			}
		});
	}

	/**
	 * Example with filter on: cp "1" with livefg "0" stays; cp "1" with livefg "1" is removed; cp
	 * "2" is removed whatever livefg is. A null livefg counts as not "1", so it stays when cp is
	 * "1". With filter off, the list is left untouched.
	 */
	void filter(List<GameChoose> data) {
		Iterator<GameChoose> iterator = data.iterator();
		if (mUploadFromLocal) {
			while (iterator.hasNext()) {
				GameChoose next = iterator.next();
				if (!"1".equals(next.getLivefg()) && "1".equals(next.getCp()))
					continue;
				iterator.remove();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards the lifecycle to Umeng analytics for session tracking, paired with onPause
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
