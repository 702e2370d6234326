/*
 * Shows one institution's competition list and pages through it. load fetches page 1 for the
 * loading pager and fills mList; setViews builds an adapter over mList that draws each row's image
 * and a status label. registerListeners wires pull-to-refresh, which resets mPage to 1, and
 * endless scrolling, which raises mPage by one. Both then go through httpRequest, which sends
 * mPage and decides in its callbacks whether to replace the rows, append to them or drop the
 * reply. Tapping a row opens GameIntroduceActivity with that competition's name and cpid.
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
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.entity.GameCompetition;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.EndlessRecyclerOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends LoadingBaseActivity {
    /**
     * Intent extra key for the institution id that is sent with every list request.
     */
    public static final String IID = "iid";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private EndlessRecyclerOnScrollListener mOnScrollListener;
    private CommonRecyclerAdapter<GameCompetition> mAdapter;
    private List<GameCompetition> mList;
    /**
     * Starts at 1. The refresh handler sets it back to 1, and each load-more adds 1 before it
     * requests.
     */
    private int mPage = 1;//机构的赛事列表页码
    @Override
    protected void load() {
        mTitleBarView .setTitleText(intent.getStringExtra("title"));
        MyHttpRequest.getInstance().institutionCompetitionListRequest(
                this, intent.getStringExtra(GameListActivity.IID),
                String.valueOf(mPage),new QGHttpHandler<List<GameCompetition>>(this) {
                    @Override
                    public void onGetDataSuccess(List<GameCompetition> data) {
                        // The first page fills a new list before the pager is told that the load
                        // succeeded.
                        mList=new ArrayList<GameCompetition>();
                        mList.addAll(data);
                        contentView.showResult(LoadingPager.LoadResult.SUCCEED);
                    }

                    @Override
                    public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, message, responseString, throwable);
                        // Any failure on the first load shows the pager's empty state.
                        contentView.showResult(LoadingPager.LoadResult.EMPTY);
                    }
                });
    }
    @Override protected int getChildView() {return R.layout.activity_game_list;}

    @Override protected void findViews() {
        mSwipeRefreshLayout= (SwipeRefreshLayout) findAndCastView(R.id.activity_gameList_refresh);
        mRecyclerView= (RecyclerView) findAndCastView(R.id.activity_gameList_recyclerView);
    }

    @Override public void setViews(Bundle savedInstanceState) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mLinearLayoutManager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter=new CommonRecyclerAdapter<GameCompetition>(this, mList, R.layout.item_for_game) {
            @Override public void convert(RecyclerViewHolder holder, GameCompetition item) {
                // 10dp is converted to pixels for this screen. Only the first row gets top
                // padding, so each gap between rows is a single 10dp bottom padding rather than
                // two.
                int padding= BaseViewUtils.dip2px(GameListActivity.this,10.0F);
                if(holder.getLayoutPosition()==0){
                    holder.getConvertView().setPadding(padding,padding,padding,padding);
                }else {
                    holder.getConvertView().setPadding(padding,0,padding,padding);
                }
                holder.setImageByUrl(R.id.item_game_img,item.getImg(),R.drawable.default_album);
                String[] statueArray=getResources().getStringArray(R.array.game_status);
                // cp is parsed as an integer and used as an index into the game_status string
                // array, so a cp of "1" shows that array's second entry.
                holder.setText(R.id.item_game_tv,statueArray[Integer.valueOf(item.getCp())]);
            }
        };
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobclickAgent.onEvent(GameListActivity.this,"game_click");
                Intent intent = new Intent(GameListActivity.this, GameIntroduceActivity.class);
                // position indexes mList directly, so this relies on the adapter showing the same
                // list in the same order.
                intent.putExtra("GAME_TITLE", mList.get(position).getName());
                intent.putExtra("GAME_CPID", mList.get(position).getCpid());
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override public void registerListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Refresh always restarts from page 1, and the success handler then clears the
                // rows before it adds the new ones.
                mPage=1;
                httpRequest();
            }
        });
        mOnScrollListener=new EndlessRecyclerOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // The page is raised before the request is sent. If the request fails, the failure
                // handler in httpRequest lowers it again.
                mPage+=1;
                httpRequest();
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    @Override public void doOtherEvents() {}
    /**
     * 加载赛事列表数据
     */
    private void httpRequest() {
        // The requested page is captured so the callbacks can compare it with mPage, which may
        // have changed by the time the reply arrives. For example, while page 3 is loading the
        // user refreshes and mPage becomes 1, so the late page-3 reply has 3 > 1 and is dropped.
        final int page=mPage;
        MyHttpRequest.getInstance().institutionCompetitionListRequest(
                this, intent.getStringExtra(GameListActivity.IID),
                String.valueOf(mPage),new QGHttpHandler<List<GameCompetition>>(this) {
                    @Override
                    public void onGetDataSuccess(List<GameCompetition> data) {
                        // Page 1 replaces the current rows, and any later page is appended after
                        // them. A later page that arrives after a refresh is outdated.
                        if(page>mPage){
                            return;
                        }
                        if(page==1){
                            mList.clear();
                        }
                        mList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, message, responseString, throwable);
                        // Only a failed later page that is still the current page is rolled back,
                        // so the next scroll asks for it again. If page 2 fails while mPage is 2,
                        // mPage returns to 1. A failed page 1, or a page already replaced by a
                        // refresh, leaves mPage unchanged.
                        if(page>1 && mPage==page){
                            mPage=page-1;
                        }
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the refresh spinner whichever reply came back, then calls
                        // setLoading(true) on the scroll listener.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mOnScrollListener.setLoading(true);
                    }
                });
    }
}
