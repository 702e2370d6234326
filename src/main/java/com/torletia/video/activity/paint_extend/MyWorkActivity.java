/*
 * Shows a paged list of competition works for the game passed in the launching intent, fetched
 * from the server by competition id. findViews reads the game detail and the final-round flag from
 * the intent, then setViews starts the refresh spinner, builds the list and adapter, and issues
 * the first request. Pull-to-refresh resets to page 1, load-more asks for the next page, and
 * tapping a row opens a detail screen for that work. The request callback fills mList, which is
 * the same list the adapter draws from, so each change is followed by notifyDataSetChanged.
 */
package com.torletia.video.activity.paint_extend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.activity.WorkDetailsActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.VideoManager;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品
 */
public class MyWorkActivity extends BaseActivity {
    /**
     * Holds the activity itself; the adapter's convert uses it to load row images.
     */
    private Context context = this;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in initRecycler and handed to the adapter as its backing list, so it must exist
     * before any request result arrives.
     */
    private List<VideoManager> mList;
    private CommonRecyclerAdapter<VideoManager> mAdapter;

    /**
     * 1-based page number sent with each request; refresh resets it to 1 and load-more increments
     * it.
     */
    private int mPage = 1;
    /** Whether the last page came back full, so a further page may exist. */
    private boolean mLastPageFull;
    private GameDetail mGameDetail;
    private String mGameName = "";
    /**
     * Work type of the game: "1" selects the video detail screen on click and the video thumbnail
     * with a play icon in each row.
     */
    private String mWtype;
    /**
     * When true, requests use the final round's cpid instead of the game's own cpid.
     */
    private boolean isShowFinal = false;

    @Override
    public int getChildView() {
        return R.layout.activity_my_work;
    }

    @Override
    protected void findViews() {
        // Stores the launching intent in the inherited intent field; item clicks later reuse this
        // field for the outgoing intent.
        intent = getIntent();
        mRecyclerView = (RecyclerView) findAndCastView(R.id.activity_my_work_recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCastView(R.id.activity_my_work_refresh);
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        isShowFinal = intent.getBooleanExtra("fis_show_final_game_detail", false);
        mGameName = mGameDetail.getName();
        if (mGameDetail != null) {
            mWtype = mGameDetail.getWtype();
        }
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // The title depends on isStudent(), so one screen serves both the student and the other
        // viewer.
        mTitleBarView.setTitleText(isStudent() ? "我的参赛作品" : "学生参赛作品");
        // initRecycler must run before httpRequest, because the response handler writes into mList
        // and mAdapter.
        initRefresh();
        initRecycler();
        httpRequest();
    }

    @Override
    public void registerListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Going back to page 1 makes the response handler clear the list, so a refresh
            // replaces the rows instead of appending duplicates.
            mPage = 1;
            httpRequest();
        });
        mAdapter.setOnLoadMoreListener(() -> {
            // A page shorter than 20 items ends paging, so no request goes past the last page.
            if (mLastPageFull) {
                mPage++;
                httpRequest();
            }
        });
        mAdapter.setOnItemClickListener((view, position) -> {
            // The position indexes mList directly, since the adapter draws from that same list.
            VideoManager cwItem = mList.get(position);
            // Works of type "1" open the video detail screen; any other type opens
            // PaintingDetailActivity.
            switch (mWtype) {
                case "1":// 视频
                    intent = new Intent(view.getContext(), WorkDetailsActivity.class);
                    break;
                case "2":
                case "3":
                    intent = new Intent(view.getContext(), PaintingDetailActivity.class);
                    break;
                default:
                    intent = new Intent(view.getContext(), PaintingDetailActivity.class);
                    break;
            }
            intent.putExtra("wid", cwItem.getWid());
            // Voting is open only when both mtype and process are "2"; for example mtype "2" with
            // process "1" passes false to the detail screen.
            boolean isVoteTime = false;
            if ("2".equals(mGameDetail.getMtype()) && "2".equals(mGameDetail.getProcess())) {
                isVoteTime = true;
            }
            intent.putExtra("isvotetime", isVoteTime);
            startActivity(intent);
        });
    }

    @Override
    public void doOtherEvents() {

    }

    public void httpRequest() {
        String cpid;
        // Picks which competition's works to list, so the same screen can show either the final
        // round or the main round.
        if (isShowFinal) {
            cpid = mGameDetail.getFinalItem().getCpid();
        } else {
            cpid = mGameDetail.getCpid();
        }
        MyHttpRequest.getInstance().workCompeListRequest(this, cpid, String.valueOf(mPage), new QGHttpHandler<List<VideoManager>>(this) {
            @Override
            public void onGetDataSuccess(List<VideoManager> data) {
                // Page 1 means a fresh load or a refresh, so earlier rows are dropped before the
                // new ones are added.
                if (mPage == 1) {
                    mList.clear();
                }
                // A null or short page clears the flag, so the load-more listener stops asking for
                // pages once a page has fewer than PAGE_COUNT_INT items.
                mLastPageFull = data != null && data.size() >= AppConstantUtil.PAGE_COUNT_INT;
                if (data != null && data.size() > 0) {
                    mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
                // The empty layout is set only when nothing has been loaded at all, not when a
                // later page comes back empty.
                if (mList.size() == 0) {
                    mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "还没有比赛作品哦~");
                }
            }

            @Override
            public void onFinish() {
                // Stops both the pull-to-refresh spinner and the adapter's load-more indicator
                // when the request finishes.
                super.onFinish();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mAdapter.setRefreshing(false);
            }
        });
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // Measuring first gives the layout a size, so the spinner that the next line turns on can
        // be drawn before the first layout pass.
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void initRecycler() {
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows use the shared mine-item layout: the mtype label is hidden and the work-detail line
        // is shown.
        mAdapter = new CommonRecyclerAdapter<VideoManager>(this, mList, R.layout.item_for_mine_common) {
            @Override
            public void convert(RecyclerViewHolder holder, VideoManager item) {
                holder.setText(R.id.item_collection_work_tv_name, "@" + item.getUname());
                holder.getView(R.id.item_collection_work_tv_mtype).setVisibility(View.GONE);
                TextView mTvWorkDetail = (TextView) holder.getView(R.id.item_collection_work_tv_work_detail);
                mTvWorkDetail.setVisibility(View.VISIBLE);
                // Blank fields become empty strings, so for example cpname "Art" with no category
                // and no award renders as "《Art》" followed by two spaces.
                String cpname = "", cgname = "", award = "";
                if (StringUtil.isNotBlank(item.getCpname())) {
                    cpname = item.getCpname();
                }
                if (StringUtil.isNotBlank(item.getCgname())) {
                    cgname = item.getCgname();
                }
                if (StringUtil.isNotBlank(item.getAwname())) {
                    award = item.getAwname();
                }
                mTvWorkDetail.setText(MessageFormat.format("《{0}》 {1} {2}", cpname, cgname, award));
                holder.setText(R.id.item_collection_work_tv_work, item.getTitle());
                // Video works show their video thumbnail and the play icon, and other works show
                // the image URL with no play icon.
                boolean isVideoMode = "1".equals(mWtype);
                String imgUrl = isVideoMode ? item.getVimg() : item.getImgurl();
                holder.setImageByUrl(context, R.id.item_collection_work_img_bg, imgUrl, R.drawable.icon_for_work_bg);
                holder.getView(R.id.item_collection_work_img_play).setVisibility(isVideoMode ? View.VISIBLE : View.GONE);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking is paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
