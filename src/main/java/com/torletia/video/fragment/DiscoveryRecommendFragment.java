/*
 * Shows a paged, pull-to-refresh recommendation feed that mixes five kinds of row: competition
 * works, personal works, judges, hot competitions and teachers. Each row's kind comes from
 * DataType.getHomeType. setViews builds the adapter, loads the status strings, sends the first
 * request and then wires the listeners. httpRequest fetches page mPage and appends the five groups
 * in a fixed order, clearing the list first when the page is 1. mPage and mLoading are shared by
 * the refresh listener, the load-more listeners and the response handler, and a response whose
 * page no longer matches mPage is dropped. A tap opens a detail screen or a user page, depending
 * on the row's kind.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.GameIntroActivity;
import com.torletia.video.activity.WorkDetailsActivity;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.adapter.MultiTypeAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.entity.DataType;
import com.torletia.video.entity.Recommend;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.ActivityTool;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryRecommendFragment extends BaseFragment {
    private final String TAG = "DiscoveryRecommendFragment";
    @BindView(R.id.fragment_common_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fragment_common_recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter, so the adapter and this fragment read the same elements.
     * Every element is cast to DataType by position, both for its view type and on click.
     */
    private List<Object> mList;
    private MultiTypeAdapter<Object> mAdapter;
    /**
     * Called from the pull-to-refresh listener with no null check, so it must be set through
     * setRefreshListener before the user can pull to refresh.
     */
    private DiscoverFragment.OnDiscTopRefreshListener mRefreshListener;
    /**
     * One-based page number, sent as a string in each request. Refresh resets it to 1 and the
     * load-more paths increment it; the response handler also compares against it to spot stale
     * replies.
     */
    private int mPage = 1;
    /**
     * True from the moment httpRequest starts until onFinish of the request for the current page.
     * The load-more paths check it so they do not start a second request while one is running.
     */
    private boolean mLoading;
    /**
     * Status labels from the game_status array, indexed by a hot competition's process value. They
     * are loaded in initData, before the first request can bind any row.
     */
    private String[] mStatueArray;

    public DiscoveryRecommendFragment() {
    }

    public void setRefreshListener(DiscoverFragment.OnDiscTopRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_common;
    }

    /**
     * The order matters: initRecycler creates mList and mAdapter, which the request callback in
     * initData and every listener in registerListener use.
     */
    @Override
    public void setViews(Bundle savedInstanceState) {
        initRecycler();
        initData();
        registerListener();
    }

    private void initRecycler() {
        mList = new ArrayList<>();
        // The spinner is switched on here for the initial load; onFinish of the first request
        // switches it off.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0, 0);
        mSwipeRefreshLayout.setRefreshing(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Adapter subclass: getItemViewType reads the row's home type, getLayoutIdByType maps that
        // type to a layout, and bindViewHolder fills the row according to the same type.
        mAdapter = new MultiTypeAdapter<Object>(getActivity(), mList) {
            @Override
            public int getItemViewType(int position) {
                // A null element reports type 0, which getLayoutIdByType maps to layout id 0.
                DataType item = (DataType) DiscoveryRecommendFragment.this.mList.get(position);
                return item != null ? item.getHomeType() : 0;
            }

            @Override
            protected int getLayoutIdByType(int viewType) {
                int layoutId = 0;
                // Types 3 (judges) and 5 (teachers) share the people layout, and type 4 reuses
                // item_for_mine_common. Any other type only logs and returns 0.
                switch (viewType) {
                    case 1:
                        layoutId = R.layout.item_discovery_recommend_cwork;
                        break;
                    case 2:
                        layoutId = R.layout.item_discovery_recommend_uwork;
                        break;
                    case 3:
                        layoutId = R.layout.item_discovery_recommend_people;
                        break;
                    case 4:
                        layoutId = R.layout.item_for_mine_common;
                        break;
                    case 5:
                        layoutId = R.layout.item_discovery_recommend_people;
                        break;
                    default:
                        Log.d("MultiTypeAdapter", "getLayoutIdByType: ");
                        break;

                }
                return layoutId;
            }

            @Override
            protected void bindViewHolder(RecyclerViewHolder holder, int type, Object object) {
                // Each case casts the element to the bean class that matches its home type. An
                // element whose class does not match its type throws ClassCastException.
                switch (type) {
                    case 1: {
                        Recommend.CompWorkItemBean cwItemBean = (Recommend.CompWorkItemBean) object;
                        MyLog.i("MultiTypeAdapter", "cwItemBean=" + cwItemBean.toString());
                        boolean first = cwItemBean.isFirst();
                        showDividerIfFirst(holder, first);
                        String award = cwItemBean.getAwname();
                        holder.setText(R.id.tv_wname, cwItemBean.getTitle());
                        String cNickname = cwItemBean.getUname();
                        // A blank user name falls back to the user id. For example, a blank name
                        // with uid 42 shows "@42".
                        holder.setText(R.id.tv_nick, "@" + (StringUtil.isNotBlank(cNickname) ? cNickname : cwItemBean.getUid()));

                        // Competition name, group name and award, separated by tabs.
                        holder.setText(R.id.tv_workinfo, cwItemBean.getCpname() + "\t" + cwItemBean.getCgname() + "\t" + award);
                        String teaname = cwItemBean.getTeaname();
                        String institution = cwItemBean.getInstitution();
                        if (StringUtil.isNotBlank(teaname)) {
                            holder.setText(R.id.tv_teacher, "指导老师：" + teaname);
                        } else {
                            holder.setText(R.id.tv_teacher, "指导老师：无");
                        }
                        if (StringUtil.isNotBlank(institution)) {
                            holder.setText(R.id.tv_institution, "所属机构：" + institution);
                        } else {
                            holder.setText(R.id.tv_institution, "所属机构：无");
                        }
                        holder.setText(R.id.tv_msg, String.valueOf(cwItemBean.getCommentCount()));
                        holder.setText(R.id.tv_praise, String.valueOf(cwItemBean.getPraiseCount()));

                        holder.setImageByUrl(getActivity(), R.id.img_head, cwItemBean.getUimg(), R.drawable.icon_submit_head_bg);
                        // Uses the work image when one is present, otherwise the video cover
                        // image.
                        String imgurl = cwItemBean.getImgurl();
                        if (StringUtil.isNotBlank(imgurl)) {
                            holder.setImageByUrl(getActivity(), R.id.iv_work, imgurl);
                        } else {
                            holder.setImageByUrl(getActivity(), R.id.iv_work, cwItemBean.getVimg());
                        }
                        LinearLayout llComments = (LinearLayout) holder.getView(R.id.ll_comment);
                        List<Recommend.CompWorkItemBean.CommentItemBean> commentItem = cwItemBean.getCommentItem();
                        // removeAllViews clears comment rows left in a recycled holder, so each
                        // bind inflates exactly one row per comment in this bean.
                        if (commentItem != null && commentItem.size() > 0) {
                            llComments.removeAllViews();
                            llComments.setVisibility(View.VISIBLE);
                            for (Recommend.CompWorkItemBean.CommentItemBean commentItemBean : commentItem) {
                                View commentView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
                                TextView tvName = (TextView) commentView.findViewById(R.id.tv_name);
                                TextView tvContent = (TextView) commentView.findViewById(R.id.tv_comment_content);
                                tvName.setText(MessageFormat.format("{0}：", commentItemBean.getUsername()));
                                String content = commentItemBean.getContent();
                                String audio = commentItemBean.getAudio();
                                // Audio wins over text: any comment with audio shows the voice
                                // placeholder. A comment with neither text nor audio keeps
                                // whatever text the item_comment layout sets.
                                if (StringUtil.isNotBlank(content) && StringUtil.isBlank(audio)) {
                                    tvContent.setText(content);
                                } else if (StringUtil.isNotBlank(audio)) {
                                    tvContent.setText("[语音]");
                                }

                                commentItemBean.getRole();
                                llComments.addView(commentView);
                            }
                            // The ellipsis marks a long comment list. With 3 or more comments it
                            // is shown; with 2 it is hidden.
                            if (commentItem.size() >= 3) {
                                holder.getView(R.id.tv_ellipsis).setVisibility(View.VISIBLE);
                            } else {
                                holder.getView(R.id.tv_ellipsis).setVisibility(View.GONE);
                            }
                        } else {
                            llComments.setVisibility(View.GONE);
                            holder.getView(R.id.tv_ellipsis).setVisibility(View.GONE);
                        }
                    }
                    break;
                    case 2: {
                        Recommend.PersonWorkItemBean uwItemBean = (Recommend.PersonWorkItemBean) object;
                        boolean first = uwItemBean.isFirst();
                        showDividerIfFirst(holder, first);
                        holder.setText(R.id.tv_wname, uwItemBean.getTitle());
                        String uNickname = uwItemBean.getUname();
                        holder.setText(R.id.tv_nick, "@" + (StringUtil.isNotBlank(uNickname) ? uNickname : uwItemBean.getUid()));
                        holder.setImageByUrl(getActivity(), R.id.img_head, uwItemBean.getUimg(), R.drawable.icon_submit_head_bg);
                        holder.setImageByUrl(getActivity(), R.id.iv_work, uwItemBean.getVimg());
                        holder.setText(R.id.tv_msg, String.valueOf(uwItemBean.getCommentCount()));
                        holder.setText(R.id.tv_praise, String.valueOf(uwItemBean.getPraiseCount()));
                    }
                    break;
                    case 3: {
                        Recommend.JudgeItemBean jItemBean = (Recommend.JudgeItemBean) object;
                        boolean first = jItemBean.isFirst();
                        showDividerIfFirst(holder, first);
                        holder.setText(R.id.tv_role, "知名评委");
                        // The group heading shows only on the group's first row, so it appears
                        // once above the judges.
                        holder.getView(R.id.tv_role).setVisibility(first ? View.VISIBLE : View.GONE);
                        holder.setImageByUrl(getActivity(), R.id.img_head, jItemBean.getImg(), R.drawable.icon_submit_head_bg);
                        holder.setText(R.id.tv_name, jItemBean.getName());
                        holder.setText(R.id.tv_resume, jItemBean.getResume());
                    }
                    break;
                    case 4: {
                        Recommend.HotCompItemBean cItemBean = (Recommend.HotCompItemBean) object;
                        boolean first = cItemBean.isFirst();
                        showDividerIfFirst(holder, first);
                        // The reused layout's mtype label does not apply here, so it is hidden.
                        holder.getView(R.id.tv_role).setVisibility(first ? View.VISIBLE : View.GONE);
                        holder.getView(R.id.item_collection_work_tv_mtype).setVisibility(View.GONE);
                        holder.setImageByUrl(getActivity(), R.id.item_collection_work_img_bg, cItemBean.getImg(), R.drawable.icon_for_work_bg);
                        holder.setText(R.id.item_collection_work_tv_work, cItemBean.getTitle());

                        //参赛状态
                        int cp = cItemBean.getProcess();
                        // process, mtype, votecp and fincp are server codes. The checks below read
                        // mtype 2, votecp 1, and fincp 1, 2 and 3 as the states named in the
                        // inline comments.
                        int mtype = cItemBean.getMtype();
                        int votecp = cItemBean.getVotecp();
                        int fincp = cItemBean.getFincp();

                        // The base label comes from the status array at index process. A process
                        // of -1 gives the literal invalid-status text instead.
                        String status = -1 != cp ? mStatueArray[cp] : "无效状态";
                        // A competition counts as voting either when mtype is 2 and process is 2,
                        // or when votecp is 1.
                        boolean isVoting = (2 == mtype && 2 == cp) || 1 == votecp;
                        //有无总决赛
                        boolean isFinal = (1 == cItemBean.getHasfinal()) || (1 == cItemBean.getIsfinal());
                        boolean isFinalSigning = isFinal && 1 == fincp;  //赛事有总决赛且报名中
                        boolean isFinalGoing = isFinal && 2 == fincp;//赛事有总决赛且进行中
                        boolean isFinalPosted = isFinal && 3 == fincp; //赛事有总决赛且成绩已公布

                        // The checks run in sequence and each later match overwrites status, so
                        // later rules take priority. For example, mtype 2, process 2, hasfinal 1
                        // and fincp 2 gives voting plus final going, which yields the
                        // final-in-progress, can-vote text. Any fincp of 3 on a final ends on the
                        // total-results text, whatever came before.
                        if (isVoting) {
                            status = "投票阶段";
                        }
                        if (isFinalSigning && 3 == cp) {
                            status = "总决赛报名" + "  初赛成绩已公布";
                        }
                        if (isFinalSigning && isVoting) {
                            status = "总决赛报名" + "  可为选手投票";
                        }
                        if (isFinalGoing && isVoting) {
                            status = "总决赛进行中" + "  可为选手投票";
                        }
                        if (isFinalGoing && !isVoting) {
                            status = "总决赛进行中" + "  投票成绩已公布";
                        }
                        if (isFinalPosted) {
                            status = "赛事总成绩公布";
                        }
                        holder.setText(R.id.item_collection_work_tv_name, status);
                    }
                    break;
                    case 5: {
                        Recommend.TeacherItemBean tItemBean = (Recommend.TeacherItemBean) object;
                        boolean first = tItemBean.isFirst();
                        showDividerIfFirst(holder, first);
                        holder.setText(R.id.tv_role, "名师名家");
                        holder.getView(R.id.tv_role).setVisibility(tItemBean.isFirst() ? View.VISIBLE : View.GONE);
                        holder.setImageByUrl(getActivity(), R.id.img_head, tItemBean.getImg(), R.drawable.icon_submit_head_bg);
                        holder.setText(R.id.tv_name, tItemBean.getName());
                        holder.setText(R.id.tv_resume, tItemBean.getResume());

                    }
                    break;
                }
            }

            // Shows the divider only on the first item of a group.
            private void showDividerIfFirst(RecyclerViewHolder holder, boolean first) {
                if (first) {
                    holder.getView(R.id.divider).setVisibility(View.VISIBLE);
                } else
                    holder.getView(R.id.divider).setVisibility(View.GONE);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private void registerListener() {
        // The position indexes mList directly. Types 3 and 5 navigate through ActivityTool and
        // leave intent null, as does a type 1 work whose wtype has no case.
        mAdapter.setOnItemClickListener((view, position) -> {
            DataType item = (DataType) mList.get(position);
            Intent intent = null;
            switch (item.getHomeType()) {
                case 1: {
                    MobclickAgent.onEvent(getActivity(), "Easytorecommendpage-matchvideopreview");
                    Recommend.CompWorkItemBean cwItemBean = (Recommend.CompWorkItemBean) item;
                    int wtype = cwItemBean.getWtype();
                    // wtype 1 opens WorkDetailsActivity. wtype 3 opens PaintingDetailActivity with
                    // process passed as the string "3". Any other wtype only logs the analytics
                    // event.
                    switch (wtype) {
                        case 1:
                            intent = new Intent(getActivity(), WorkDetailsActivity.class);
                            break;
                        case 3:
                            intent = new Intent(getActivity(), PaintingDetailActivity.class);
                            intent.putExtra("process", "3");
                            break;
                    }
                    if (null != intent) {
                        int mtype = cwItemBean.getMtype();
                        int process = cwItemBean.getProcess();
                        // isvotetime is true only when both process and mtype are 2. isVoteMode is
                        // true when either mtype is 2 or hasfinal is 1. For example, mtype 1 with
                        // hasfinal 1 gives isvotetime false and isVoteMode true.
                        intent.putExtra("isvotetime", 2 == process && 2 == mtype);
                        intent.putExtra("isVoteMode", 2 == mtype || 1 == cwItemBean.getHasfinal());
                        intent.putExtra("wid", cwItemBean.getWid());
                    }
                }
                break;
                case 2: {
                    MobclickAgent.onEvent(getActivity(), "Easytorecommendpage-apreviewoftheworkcircle");
                    Recommend.PersonWorkItemBean uwItemBean = (Recommend.PersonWorkItemBean) item;
                    intent = new Intent(getActivity(), WorkDetailsActivity.class);
                    intent.putExtra("wid", uwItemBean.getWid());
                }
                break;
                case 3: {
                    MobclickAgent.onEvent(getActivity(), "Easymatchrecommendationpage-famousjudgeinformation");
                    //知名评委
                    Recommend.JudgeItemBean jItemBean = (Recommend.JudgeItemBean) item;
                    ActivityTool.toCenterActivity(getActivity(), jItemBean.getUid());
                }
                break;
                case 4: {
                    //热门赛事
                    MobclickAgent.onEvent(getActivity(), "Easytorecommendpage-competitioncoverchart");
                    Recommend.HotCompItemBean cItemBean = (Recommend.HotCompItemBean) item;
                    intent = new Intent(getActivity(), GameIntroActivity.class);
                    intent.putExtra("GAME_TITLE", cItemBean.getTitle());
                    intent.putExtra("GAME_CPID", cItemBean.getCpid());
                }
                break;
                case 5: {
                    //名师名家
                    MobclickAgent.onEvent(getActivity(), "Easytorecommendpages-famousmasterinformation");
                    Recommend.TeacherItemBean tItemBean = (Recommend.TeacherItemBean) item;
                    ActivityTool.toCenterActivity(mContext, tItemBean.getUid());
                }
                break;
            }
            if (null != intent) startActivity(intent);
        });
        // Setting mPage back to 1 makes the response clear the list. It also changes mPage, so the
        // reply to any request already in flight is discarded.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            httpRequest();
            mRefreshListener.refresh();
        });
        // Loads the next page only when the last element is a teacher flagged isLast. Teachers are
        // the last group appended from each response, so that flag marks the end of a loaded page.
        mAdapter.setOnLoadMoreListener(() -> {
            if (mList.size() > 0 && !mLoading) {
                Object o = mList.get(mList.size() - 1);
                if (o instanceof Recommend.TeacherItemBean) {
                    Recommend.TeacherItemBean teacherItemBean = (Recommend.TeacherItemBean) o;
                    if (teacherItemBean.isLast()) {
                        mPage++;
                        httpRequest();
                    }
                }
            }
        });

        // Logs when scrolling stops with the last item visible; no request is sent from here.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                MyLog.i(TAG, "newState");
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // All three conditions must hold: the list is idle, the final adapter position is
                // the last one visible, and at least one child is laid out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == (totalItemCount - 1) && visibleItemCount > 0) {
                    MyLog.i(TAG, "加载更多");
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.d("------->isSlideToBottom:" + (isSlideToBottom(recyclerView)));
                // Each onScrolled callback that finds the list at the bottom with no request in
                // flight increments mPage and sends a request.
                if (isSlideToBottom(recyclerView) && !mLoading) {
                    mPage++;
                    httpRequest();
                    MyLog.i(TAG, "加载更多+onScrolled");
                }
            }
        });
    }

    // recycleview滑动到底部时
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    void initData() {
        // Loaded before the first request so that the hot competition rows can index the array
        // when they bind.
        mStatueArray = getResources().getStringArray(R.array.game_status);
        httpRequest();
    }

    private void httpRequest() {
        // The page is captured in a final local so the callbacks can tell whether mPage has moved
        // on since this request was sent.
        final int page = mPage;
        mLoading = true;
        MyHttpRequest.getInstance().foundRecommendListRequest(mContext, String.valueOf(page), new QGHttpHandler<Recommend>(mContext) {
            @Override
            public void onGetDataSuccess(Recommend data) {
                // A refresh or a later page changed mPage while this request was in flight, so
                // this reply is stale and is dropped.
                if (page != mPage) {
                    return;
                }
                // Page 1 replaces the list. The clear is announced before new rows are appended.
                if (page == 1) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // A null body or code 0 counts as empty: only the empty layout is set, and no rows
                // are added.
                if (null == data || 0 == data.getCode()) {
                    mAdapter.setEmptyLayoutId(R.layout.page_empty);
                } else {
                    // The five groups are appended in a fixed order and only the new range is
                    // announced. For example, if the list held 10 rows and the reply adds 12, the
                    // call is notifyItemRangeInserted(10, 12).
                    int start = mList.size();
                    MyLog.i(TAG, "start=" + start);
                    mList.addAll(data.getCompWorkItem());
                    mList.addAll(data.getPersonWorkItem());
                    mList.addAll(data.getJudgeItem());
                    mList.addAll(data.getHotCompItem());
                    mList.addAll(data.getTeacherItem());
                    int end = mList.size();
                    MyLog.i(TAG, "end=" + end);
                    mAdapter.notifyItemRangeInserted(start, end - start);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the request for the current page clears mLoading. A stale request that
                // finishes cannot unblock loading while the current one is still running.
                if (page == mPage) {
                    mLoading = false;
                }
                // ButterKnife's unbind nulls bound fields, so the layout can be null if the view
                // was destroyed before the reply arrived.
                if (null != mSwipeRefreshLayout)
                    mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setRefreshing(false);
            }
        });
    }

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound onto the root that the base class inflates, so the @BindView fields
        // point into this fragment's layout.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        //绑定
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the bound view fields once the view hierarchy is gone.
        super.onDestroyView();
        //解绑
        unbinder.unbind();
    }
}
