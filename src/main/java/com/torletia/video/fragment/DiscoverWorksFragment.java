/*
 * Shows a pull-to-refresh, load-more list of Work entries from foundCworkListRequest and opens the
 * matching detail screen when one is tapped. setViews wires views, adapter and listeners and
 * requests page 1; refresh sets mPage to 1 and load-more increments it. Each response handler
 * records the page it was created for, so a page-1 response replaces the shared mList while later
 * pages append, and works whose score is "0" are dropped. A request that never reaches
 * onGetDataSuccess steps mPage back in onFinish so the same page is asked for again.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torletia.video.R;
import com.torletia.video.activity.WorkDetailsActivity;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.base.LoadingBaseFragment;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.Work;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoverWorksFragment extends LoadingBaseFragment{

    private int mPage = 1;

    private RecyclerView mRecyclerView;
    private List<Work> mList;
    private CommonRecyclerAdapter<Work> mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GameDetail mGameDetail;

    @Override
    public int getLayout() {
        return R.layout.fragment_common;
    }

    @Override
    public void setViews() {
        // Order matters: views first, then the adapter created in initRecycler, because
        // registerListeners attaches listeners to mAdapter.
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
            // Starting again at page 1 makes the response replace the list instead of appending.
            mPage = 1;
            httpRequest();
        });

        //上拉加载
        mAdapter.setOnLoadMoreListener(() -> {
            // onFinish may undo this increment when the request fails.
            mPage++;
            httpRequest();
        });

        //跳转 作品详情
        mAdapter.setOnItemClickListener((view, position) -> {
            // position indexes mList, which holds only the works kept after the zero-score filter,
            // so it matches the tapped row.
            Work work = mList.get(position);
            Intent intent = null;
            // Choice by work type: "1" opens WorkDetailsActivity, "2" and "3" open
            // PaintingDetailActivity, and any other value leaves intent null so the tap does
            // nothing.
            switch (work.getWtype()){
                case "1":
                    intent = new Intent(getActivity(), WorkDetailsActivity.class);
                    // The whole Work is attached only when its type is "2"; otherwise the detail
                    // screen gets just the extras added below.
                    if("2".equals(work.getType())) {
                        intent.putExtra("work", work);
                    }
                    break;
                case "2" :
                case "3" :
                    intent = new Intent(getActivity(), PaintingDetailActivity.class);
                    intent.putExtra("process", "3");
                    break;
            }
            if(intent != null){
                // True only when both cp and mtype equal "2"; if either differs the flag is false.
                boolean isvotetime = !"2".equals(work.getCp()) || !"2".equals(work.getMtype()) ? false : true;
                intent.putExtra("isvotetime", isvotetime);
                // Every opened screen receives the work id, whichever activity was chosen.
                intent.putExtra("wid", work.getWid());
                startActivity(intent);
            }
        });
    }

    private void httpRequest(){
        MyHttpRequest.getInstance().foundCworkListRequest(
                getActivity(),
                String.valueOf(mPage),
                new QGHttpHandler<List<Work>>(getActivity()) {
                    // Initialised when the handler is constructed, which happens while httpRequest
                    // evaluates its arguments, so it holds the page sent with this request even if
                    // mPage changes later.
                    private final int mRequestPage = mPage;
                    private boolean mLoaded = false;

                    @Override
                    public void onGetDataSuccess(List<Work> data) {
                        // Any successful callback counts, even an empty list or a page whose works
                        // all scored zero, so such a page is not retried.
                        mLoaded = true;
                        // Only the first page clears; later pages append.
                        if(mRequestPage == 1){
                            mList.clear();
                        }
                        if(data != null && data.size() > 0){
                            //跳过零分作品
                            for(Work work : data){
                                // Only a score of exactly "0" is skipped; a null score is kept,
                                // e.g. scores "0", "85" and null keep the last two.
                                if(!"0".equals(work.getScore())){
                                    mList.add(work);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }else if(mList.size() < 1){
                            // The empty page shows only when no rows have been loaded at all.
                            mAdapter.setEmptyLayoutId(R.layout.page_empty);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Example: page 3 fails while mPage is still 3, so mPage becomes 2 and the
                        // next load-more retries page 3; if a refresh moved mPage to 1 meanwhile,
                        // the guard leaves it.
                        if(!mLoaded && mRequestPage > 1 && mPage == mRequestPage){
                            mPage = mRequestPage - 1;
                        }
                        // Both spinners are cleared after success or failure.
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

        mAdapter = new CommonRecyclerAdapter<Work>(getActivity(), mList, R.layout.item_for_home_mix) {

            @Override
            public void convert(RecyclerViewHolder holder, Work item) {
                // Type "2" shows the featured tag; every other type hides it.
                if ("2".equals(item.getType())) {
                    //精选(所属赛事)
                    holder.getView(R.id.item_home_mix_box_tv_tag).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.item_home_mix_box_tv_tag).setVisibility(View.GONE);
                }

                //图片加载
                boolean isVideoMode = "1".equals(item.getWtype());
                // Video works (wtype "1") use the vimg cover and others use imgurl; the play
                // button below follows the same flag.
                String imgUrl = "";
                if (isVideoMode) {
                    imgUrl = item.getVimg();
                } else {
                    imgUrl = item.getImgurl();
                }
                holder.setImageByUrlByGlide(mContext, R.id.item_home_mix_box_img_top, imgUrl);
                //头像加载
                holder.setRoundImgByGlide(mContext, R.id.item_home_mix_box_img_head, item.getUimg());
                //是否显示视频播放按键
                holder.getView(R.id.item_home_mix_box_img_btn).setVisibility(isVideoMode ? View.VISIBLE : View.GONE);
                //作品标题
                holder.setText(R.id.item_home_mix_box_tv_title, item.getTitle());

                //用户名字
                List<Work.MItemBean> mItem = item.getMItem();
                // Defaults to "@" plus the uploader name, e.g. "@A".
                StringBuilder workUsername = new StringBuilder();
                workUsername.append("@").append(item.getUname());
                // A non-empty member list replaces the default with every member's name, each
                // prefixed by "@" and followed by two tabs, e.g. "@A\t\t@B\t\t".
                if(mItem != null && mItem.size() > 0) {
                    workUsername =  new StringBuilder();
                    for(Work.MItemBean iddata : mItem) {
                        workUsername.append("@").append(iddata.getUsername() ).append("\t\t");
                    }
                }
                holder.setText(R.id.item_home_mix_box_tv_nick, workUsername.toString());

                // A blank teacher or school shows "无" after its label.
                holder.setText(R.id.item_home_mix_box_tv_teacher,
                        "指导老师："+ (!StringUtil.isBlank(item.getTeaname()) ? item.getTeaname() : "无" ));
                holder.setText(R.id.item_home_mix_box_tv_organization,
                        "所属机构："+ (!StringUtil.isBlank(item.getSchool()) ? item.getSchool() : "无" ));

                //成绩/奖项显示
                String awardname = "";
                // An award name takes priority over the score; with no award the text is the score
                // passed through MoneyDecimalUtil.round followed by "分".
                if(StringUtil.isNotBlank(item.getAwname())) {
                    //奖项不为null则显示奖项
                    awardname = item.getAwname();
                }else {
                    //未获奖，显示分数
                    awardname = MoneyDecimalUtil.round(item.getScore())  + "分";
                }
                // Joins cpname, cgname and the award or score text with single spaces; by Java
                // string concatenation a null part appears as the text "null".
                holder.setText(R.id.item_home_img_tv, item.getCpname()+" "+
                        item.getCgname() + " " + awardname);
            }
        };

        mRecyclerView.setAdapter(mAdapter);
    }

}
