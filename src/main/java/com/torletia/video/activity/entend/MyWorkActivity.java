/*
 * Lists the account's contest entries for the one contest passed in as GAME_DETAIL, with
 * pull-to-refresh, paging and a tap through to a detail screen chosen by the work type. findViews
 * reads the contest and takes its name and wtype, and setViews styles the spinner, builds the
 * adapter over mList and fires page 1. Each response is filtered by contest name and the fist flag
 * before rows are appended. mLastPageFull, taken from the unfiltered size, decides whether more
 * pages are fetched, either at once or on the adapter's load-more. initRecycler must run before
 * httpRequest, since the callback fills the mList it creates.
 */
package com.torletia.video.activity.entend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 我的参赛作品
 */

public class MyWorkActivity extends BaseActivity {
    /**
     * RecyclerView控件
     */
    RecyclerView mRecyclerView;
    /**
     * 刷新控件
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One-based page index: refresh resets it to 1, and each further request raises it.
     */
    private int mPage = 1;
    /** Whether the last page came back full (20 rows before filtering), so a further page may exist. */
    private boolean mLastPageFull;
    /**
     * Created in initRecycler and shared by reference with the adapter, so it is cleared and
     * appended to rather than replaced.
     */
    private List<VideoManager> mList;
    /**
     * RecyclerView适配器
     */
    private CommonRecyclerAdapter<VideoManager> mAdapter;
    /**
     * Copied from the contest detail and read by both the click handler and convert; it stays null
     * when no GAME_DETAIL extra was passed.
     */
    private String mWtype;
    private GameDetail mGameDetail;
    /**
     * Empty by default so the filter's equals call never runs on null; without a contest, only
     * rows whose cpname is the empty string match.
     */
    private String mGameName = "";

    @Override
    public int getChildView() {
        return R.layout.activity_my_work;
    }

    @Override
    protected void findViews() {
        intent = getIntent();
        mRecyclerView = (RecyclerView) findAndCastView(R.id.activity_my_work_recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCastView(R.id.activity_my_work_refresh);
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        if (mGameDetail != null) {
            mGameName = mGameDetail.getName();
            mWtype = mGameDetail.getWtype();
        }
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("我的参赛作品");
        initRefresh();
        initRecycler();
        // The first page is loaded here rather than in doOtherEvents, which is left empty.
        httpRequest();
    }

    @Override
    public void registerListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the callback clear the list before it adds the new
                // rows.
                mPage = 1;
                httpRequest();
            }
        });

        mAdapter.setOnLoadMoreListener(new CommonRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested only while the last page came back full, whatever
                // the filter kept of it.
                if (mLastPageFull) {
                    mPage++;
                    httpRequest();
                }

            }
        });

        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mList directly, one row per kept entry.
                VideoManager cwItem = mList.get(position);
                switch (mWtype) {   //1视频作品,其余为图片作品
                    case "1":
                        intent = new Intent(view.getContext(), WorkDetailsActivity.class);
                        break;
                    default:
                        intent = new Intent(view.getContext(), PaintingDetailActivity.class);
                        break;
                }
                // Only the work id and the contest detail are passed on, whichever detail screen
                // was chosen.
                intent.putExtra("wid", cwItem.getWid());
                intent.putExtra("GAME_DETAIL", mGameDetail);
                startActivity(intent);
            }
        });
    }

    @Override
    public void doOtherEvents() {

    }

    /**
     * 获取我的参赛作品
     */
    public void httpRequest() {
        MyHttpRequest.getInstance().workCompeListRequest(MyWorkActivity.this, String.valueOf(mPage), new QGHttpHandler<List<VideoManager>>(MyWorkActivity.this) {
            @Override
            public void onGetDataSuccess(List<VideoManager> data) {
                // Page 1 replaces the list; later pages, including those fetched automatically
                // below, append to it.
                if (mPage == 1) {
                    mList.clear();
                }
                if (data != null && data.size() > 0) {
                    for (VideoManager videoManager : data) {
                        String fist = videoManager.getFist();
                        // A row is kept only if its cpname equals this contest's name and its fist
                        // flag is exactly "1"; the blank check also keeps a null flag away from
                        // equals.
                        if (mGameName.equals(videoManager.getCpname())
                                && StringUtil.isNotBlank(fist)
                                && fist.equals("1")) {
                            mList.add(videoManager);
                        }
                    }
                }
                // Judged on the raw response size rather than on how many rows survived the
                // filter, because only the raw size shows whether the server may have more.
                mLastPageFull = data != null && data.size() >= AppConstantUtil.PAGE_COUNT_INT;
                // The adapter is notified after every response, including an empty one.
                mAdapter.notifyDataSetChanged();
                // The empty layout is set only when no row has been kept across all pages loaded
                // so far.
                if (mList.size() == 0) {
                    mAdapter.setEmptyLayoutId(R.layout.page_dynamic_empty);
                }
                // The adapter asks for more only at a multiple of 20 rows, which the filter can
                // miss, so after a full page that left the list short of one the next is asked
                // for at once.
                if (mLastPageFull && (mList.isEmpty() || mList.size() % AppConstantUtil.PAGE_COUNT_INT != 0)) {
                    // Each chained request repeats this check, so fetching continues until a page
                    // comes back short or the kept rows reach a multiple of the page size.
                    mPage++;
                    httpRequest();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both refresh indicators are stopped from onFinish, after super.onFinish, not
                // from onGetDataSuccess.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setRefreshing(false);
            }
        });
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0, 0);
        // The spinner is shown up front because setViews starts page 1 without a pull gesture.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void initRecycler() {
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonRecyclerAdapter<VideoManager>(this, mList, R.layout.item_for_home_mix) {

            @Override
            public void convert(RecyclerViewHolder holder, VideoManager item) {
                // Video mode shows the video cover and the play button; picture mode uses the
                // image URL and hides the button.
                boolean isVideoMode = mWtype.equals("1");
                String imgUrl = isVideoMode ? item.getVimg() : item.getImgurl();
                holder.setImageByUrlByGlide(MyWorkActivity.this, R.id.item_home_mix_box_img_top, imgUrl);
                holder.getView(R.id.item_home_mix_box_img_head).setVisibility(View.GONE);
                holder.getView(R.id.item_home_mix_box_img_btn).setVisibility(isVideoMode ? View.VISIBLE : View.GONE);
                holder.setText(R.id.item_home_mix_box_tv_title, item.getTitle());
                // Students see the guiding-teacher line, hidden when no teacher name is set,
                // instead of the @-nickname; other accounts see the nickname and never the teacher
                // line.
                if (isStudent()) {
                    holder.getView(R.id.item_home_mix_box_tv_nick).setVisibility(View.GONE);
                    if (StringUtil.isBlank(item.getTeaname())) {
                        holder.getView(R.id.item_home_mix_box_tv_teacher).setVisibility(View.GONE);
                    } else {
                        holder.setText(R.id.item_home_mix_box_tv_teacher, "指导老师：" + item.getTeaname());
                    }
                } else {
                    holder.getView(R.id.item_home_mix_box_tv_teacher).setVisibility(View.GONE);
                    holder.setText(R.id.item_home_mix_box_tv_nick, "@" + item.getUname());
                }
                if (StringUtil.isBlank(item.getSchool())) {
                    holder.getView(R.id.item_home_mix_box_tv_organization).setVisibility(View.GONE);
                } else {
                    holder.setText(R.id.item_home_mix_box_tv_organization, "所属机构：" + item.getSchool());
                }
                // Blank contest or category names are replaced by empty strings around the
                // separating space, so when both are blank the label is a single space.
                String cpname = StringUtil.isNotBlank(item.getCpname()) ? item.getCpname() : "";
                holder.setText(R.id.item_home_img_tv, cpname + " " + (StringUtil.isNotBlank(item.getCgname()) ? item.getCgname() : ""));
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }
}
