/*
 * Shows one of two lists in a swipe-menu recycler view, picked by the MSG_STATE argument: "0"
 * gives the user's conversations and "1" gives the comments they received. setViews builds the
 * list, adapter and listeners for that state. onResume then clears the list and loads page 1 every
 * time the fragment resumes. httpRequest sends the load to the chat or the comment loader, whose
 * handlers fill the shared mList and notify mAdapter. A swipe-menu click opens a confirmation
 * dialog whose action sends a delete request and, on success, removes that item from mList.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.ChattingActivity;
import com.torletia.video.activity.WorkDetailsActivity;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.adapter.CommonSwipeRecyclerAdapter;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.entity.DataType;
import com.torletia.video.entity.DirectMessage;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.WorkComment;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.DialogCreator;
import com.torletia.video.utils.MenuCreator;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.UIUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 根据传入的消息状态显示不同内容  0：会话 1：评论
 */
public class MsgFragment extends BaseFragment {
    /**
     * Argument key; callers put "0" for conversations or "1" for comments, and every later switch
     * branches on that value.
     */
    public static final String MSG_STATE = "msg_state";

    /**
     * Read once in setViews and used as the branch key by initAdapter, initListener and
     * httpRequest.
     */
    public String mMsgState;
    /**
     * These views are bound in onCreateView and released in onDestroyView, which is why the
     * comment loader checks them for null before touching them.
     */
    @BindView(R.id.tvNoData)
    TextView mTvNoData;
    @BindView(R.id.fragment_msg_recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.fragment_msg_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    Unbinder unbinder;
    private MaterialDialog mMaterialDialog;
    private CommonSwipeRecyclerAdapter mAdapter;
    /**
     * Delete action given to the confirmation dialog; each menu click replaces it with one for the
     * swiped row.
     */
    private MaterialDialog.PinnerProcess mProcess;
    /**
     * Raw list holding DirectMessage.Item rows in state "0", or a mix of WorkComment.ItemJudge and
     * ItemNormal rows in state "1". The adapter is built on this same list, so changes appear only
     * after the notify calls.
     */
    private List mList;
    /**
     * 1-based page number sent by the comment request; the chat request sends no page.
     */
    private int mPage=1;
    private SwipeItemClickListener mItemClickListener;
    private SwipeMenuItemClickListener mMenuItemClickListener;
    // 分割线
    private View mDivider;

    @Override
    public int getLayout() {
        return R.layout.fragment_msg;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mMsgState = getArguments().getString(MSG_STATE);
        if (mMsgState != null) {
            switch (mMsgState) {
                case "0":
                    mList = new ArrayList<DirectMessage.Item>();
                    break;
                case "1":
                    mList=new ArrayList<WorkComment.ItemNormal>();
                    break;
            }
        }
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);//设置刷新的颜色
        mSwipeRefreshLayout.measure(0,0);
        mSwipeRefreshLayout.setRefreshing(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 设置侧滑菜单。
        mRecyclerView.setSwipeMenuCreator(MenuCreator.create(getContext()));
        mRecyclerView.addItemDecoration(new ListViewDecoration()); // 添加分割线。
        // initAdapter must run before initListener, which attaches the load-more listener to
        // mAdapter.
        initAdapter();
        initListener();
        mRecyclerView.setAdapter(mAdapter);
        // Divider view that the comment loader adds as a list header after a page-1 load.
        mDivider= UIUtils.provideDivider(mContext);
    }

    private void initListener() {
        /**
         * @description 刷新监听
         */
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh restarts from page 1; the comment loader then clears the list before
            // adding the reply.
            mPage = 1;
            httpRequest();
        });
        mAdapter.setOnLoadMoreListener(() -> {
            // More is asked for only when the list holds a nonzero multiple of 20 rows. For
            // example, 40 rows asks for page 3, while 35 rows or 0 rows asks for nothing. In state
            // "0" this re-requests the whole conversation list.
            if (mList.size() > 0 && mList.size() % 20 == 0) {
                mPage++;
                httpRequest();
            }
        });
        switch (mMsgState) {
            case "0":
                mItemClickListener=(itemView, position) -> {
                    // Clicks are ignored while a refresh runs or the list is empty, because
                    // onResume and the loaders clear and refill mList at those times.
                    if (!mSwipeRefreshLayout.isRefreshing() && mList.size() != 0) {
                        Intent intent = new Intent(getContext(), ChattingActivity.class);
                        intent.putExtra("user", (DirectMessage.Item) mList.get(position));
                        startActivity(intent);
                    }
                };
                mMenuItemClickListener=menuBridge -> {
                    // The position is taken when the menu is clicked, but the row is looked up
                    // only when the dialog action runs.
                    int adapterPosition = menuBridge.getAdapterPosition();
                    mProcess = () -> {
                        menuBridge.closeMenu();
                        DirectMessage.Item item = (DirectMessage.Item) mList.get(adapterPosition);
                        MyHttpRequest.getInstance().messageDelRequest(this.getContext(), item.getUserId(), new QGHttpHandler<Object>(this.getContext()) {
                            @Override
                            public void onGetDataSuccess(Object data) {
                                // The row is removed by identity rather than by the saved
                                // position, since the list may have been reloaded or shifted
                                // before the reply arrives; if it is gone, nothing changes.
                                int pos = mList.indexOf(item);
                                if (pos >= 0) {
                                    mList.remove(pos);
                                    mAdapter.notifyItemRemoved(pos);
                                }
                            }
                        });
                    };
                    mMaterialDialog = DialogCreator.createDelConvDialog(mContext, mProcess);
                    mMaterialDialog.show();
                };
                break;
            case "1":
                mMenuItemClickListener=menuBridge -> {
                    mProcess = () -> deleteComment(menuBridge);
                    mMaterialDialog = DialogCreator.createDelCommentDialog(mContext, mProcess);
                    mMaterialDialog.show();
                };
                mItemClickListener=(itemView, position) -> {
                    if (!mSwipeRefreshLayout.isRefreshing()&&mList.size() != 0) {
                        String wid;
                        String wtype;
                        // State "1" rows come in two types, so wid and wtype are read through
                        // whichever cast matches.
                        DataType dataType=(DataType) mList.get(position);
                        if(dataType instanceof WorkComment.ItemJudge){
                            wid=((WorkComment.ItemJudge) dataType).getWid();
                            wtype=((WorkComment.ItemJudge) dataType).getWtype();
                        }else {
                            wid=((WorkComment.ItemNormal) dataType).getWid();
                            wtype=((WorkComment.ItemNormal) dataType).getWtype();
                        }
                        Intent intent;
                        // A work type of "3" opens the painting detail screen with process "3";
                        // any other or blank type opens the work detail screen. Both get the wid.
                        if (StringUtil.isNotBlank(wtype)&&"3".equals(wtype)) {
                            intent = new Intent(getContext(), PaintingDetailActivity.class);
                            intent.putExtra("process", "3");
                        }else {
                            intent = new Intent(getContext(), WorkDetailsActivity.class);
                        }
                        intent.putExtra("wid", wid);
                        startActivity(intent);
                    }
                };

                break;
        }
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeItemClickListener(mItemClickListener);
    }

    private void initAdapter() {

        switch (mMsgState) {
            case "0":
                mAdapter = new CommonSwipeRecyclerAdapter<DirectMessage.Item>(getContext(),mList,R.layout.item_for_msg_list) {
                    @Override
                    public void convert(RecyclerViewHolder holder, DirectMessage.Item item) {
                        // Rows from this one fixed user id get a local icon and the label 通知
                        // instead of the avatar and name carried in the item.
                        if ("u_uXMJv93".equals(item.getUserId())) {
                            holder.setImageResource(R.id.item_msg_img_head, R.drawable.icon_system_msg);
                            holder.setText(R.id.item_msg_tv_name,"通知");
                        } else {
                            holder.setImageByUrl(getActivity(),R.id.item_msg_img_head, item.getUserAvatar(), R.drawable.icon_submit_head_bg);
                            holder.setText(R.id.item_msg_tv_name,item.getUsername());
                        }
                        holder.getView(R.id.item_msg_tv_type).setVisibility(View.GONE);
                        String msgNum=item.getMessageNum();
                        // The unread badge is hidden for a blank count or "0". For example, "5"
                        // shows "5", while "99" or more shows "99+".
                        if (StringUtil.isNotBlank(msgNum)&&!"0".equals(msgNum)) {
                            holder.getView(R.id.item_point_msg_count).setVisibility(View.VISIBLE);
                            if (Integer.parseInt(msgNum) < 99) {
                                holder.setText(R.id.item_point_msg_count, item.getMessageNum());
                            } else {
                                holder.setText(R.id.item_point_msg_count, "99+");
                            }
                        } else {
                            holder.getView(R.id.item_point_msg_count).setVisibility(View.GONE);
                        }
                        // A non-blank cpid marks an invitation row, whose text is built from the
                        // user name and match name. Other rows show the latest message text, or
                        // the [语 音] placeholder when that text is blank.
                        if(StringUtil.isNotBlank(item.getCpid())){
                            holder.setText(R.id.item_msg_tv_details,item.getUsername() + "邀请您担任" + item.getMatchName() + "评委");
                        }else {
                            if(StringUtil.isNotBlank(item.getNewMsgContent())) {
                                holder.setText(R.id.item_msg_tv_details,item.getNewMsgContent());
                            }else {
                                holder.setText(R.id.item_msg_tv_details,"[语 音]");
                            }
                        }
                        // 部分发送时间为时间戳
                        String timeStamp = item.getSendTime();
                        // A value with no ':' is taken as milliseconds and turned into month and
                        // day; a value that already contains ':' is shown unchanged. The substring
                        // covers the whole string.
                        if (!timeStamp.contains(":")) {
                            timeStamp= DateUtils.getMonthAndDayFromMillisecond(Long.valueOf(timeStamp.substring(0, timeStamp.length())));
                        }
                        holder.setText(R.id.item_msg_tv_time,timeStamp);
                    }
                };
                break;
            case "1":
                mAdapter=new CommonSwipeRecyclerAdapter<DataType>(getContext(),mList,R.layout.item_for_msg_list) {
                    @Override
                    public void convert(RecyclerViewHolder holder, DataType item) {
                        // Judge comments show the teacher's avatar and name plus a visible 评委 tag.
                        // Normal comments hide the tag and show their update time as is.
                        if(item instanceof WorkComment.ItemJudge) {
                            WorkComment.ItemJudge itemJudge = (WorkComment.ItemJudge) item;
                            holder.setImageByUrl(getActivity(),R.id.item_msg_img_head, itemJudge.getTeacherAvatar(), R.drawable.icon_submit_head_bg);
                            holder.setText(R.id.item_msg_tv_name, itemJudge.gettUserName());
                            holder.getView(R.id.item_msg_tv_type).setVisibility(View.VISIBLE);
                            holder.setText(R.id.item_msg_tv_type, "评委");
                            if (StringUtil.isNotBlank(itemJudge.getContentJudge())) {
                                holder.setText(R.id.item_msg_tv_details, itemJudge.getContentJudge());
                            } else {
                                holder.setText(R.id.item_msg_tv_details, "[语 音]");
                            }
                            String time = itemJudge.getUpdateTime();
                            String regex = "\\d{2}[-]\\d{2}(?!-)";
                            holder.setText(R.id.item_msg_tv_time, time);
                            Pattern pattern = Pattern.compile(regex);
                            Matcher matcher = pattern.matcher(time);
                            // The whole time is shown first; a two-digit pair joined by '-' and not
                            // followed by '-' (the month and day of yyyy-MM-dd) then replaces it.
                            while (matcher.find()) {
                                holder.setText(R.id.item_msg_tv_time, matcher.group());
                            }
                        }else {
                            WorkComment.ItemNormal itemNormal = (WorkComment.ItemNormal) item;
                            holder.setImageByUrl(getActivity(),R.id.item_msg_img_head, itemNormal.getUserAvatar(), R.drawable.icon_submit_head_bg);
                            holder.setText(R.id.item_msg_tv_name, itemNormal.getUserName());
                            holder.getView(R.id.item_msg_tv_type).setVisibility(View.GONE);
                            if (StringUtil.isNotBlank(itemNormal.getContentNormal())) {
                                holder.setText(R.id.item_msg_tv_details, itemNormal.getContentNormal());
                            } else {
                                holder.setText(R.id.item_msg_tv_details, "[语 音]");
                            }
                            holder.setText(R.id.item_msg_tv_time, itemNormal.getUpdateTime());
                        }

                    }
                };

                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound to the root view returned by BaseFragment, and unbinder keeps the
        // binding until onDestroyView.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * 每次刷新页面
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clearing before the reload means returning from a chat or detail screen never shows or
        // clicks stale rows; the reload then always starts at page 1.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(true);
        mPage = 1;
        httpRequest();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void httpRequest() {
        switch (mMsgState) {
            case "0":
                httpRequestForChat();
                break;
            case "1":
                httpRequestForComment();
                break;
        }
    }

    private void httpRequestForComment(){
        // The page is captured so the reply can be checked against mPage when it arrives. For
        // example, if the user refreshes to page 1 while page 3 is pending, the page-3 reply sees
        // mPage 1 and is dropped.
        final int requestPage = mPage;
        MyHttpRequest.getInstance().userWorkCommentListRequest(getContext(), String.valueOf(mPage), new QGHttpHandler<WorkComment>(this.getContext()) {
            // Set only when this request's reply is accepted; onFinish reads it to decide whether
            // the page counter must step back.
            private boolean mLoaded;

            @Override
            public void onGetDataSuccess(WorkComment data) {
                // A reply for a page asked before a refresh is dropped.
                if (requestPage != mPage) {
                    return;
                }
                mLoaded = true;
                // Page 1 replaces the list and later pages append. A null reply still refreshes
                // the adapter, so a cleared list is shown empty.
                if (requestPage == 1) {
                    mList.clear();
                }
                if (data == null) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                // On each page, judge comments are appended before normal comments.
                if(data.getItemJudge()!=null){
                    mList.addAll(data.getItemJudge());
                }
                if(data.getItemNormal()!=null){
                    mList.addAll(data.getItemNormal());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A later page that did not load is asked for again on the next load-more.
                if (!mLoaded && requestPage > 1 && mPage == requestPage) {
                    // For example, if page 3 fails while mPage is still 3, it drops to 2, and the
                    // next load-more with 40 rows asks for page 3 again.
                    mPage--;
                }
                // The reply can finish after onDestroyView has unbound the views, so nothing is
                // touched once they are null.
                if (mTvNoData == null || mRecyclerView == null) {
                    return;
                }
                // With no rows, the whole refresh layout is hidden and the text view shows the
                // empty message instead.
                if (mList.size() == 0) {
                    mTvNoData.setVisibility(View.VISIBLE);
                    mTvNoData.setText("还没有收到评论哦~");
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                } else if (mPage == 1) {
                    // Any existing header is removed before the divider is added, so repeated
                    // page-1 loads keep a single divider header.
                    if (mRecyclerView.getHeaderItemCount() > 0) {
                        mRecyclerView.removeHeaderView(mDivider);
                    }
                    mRecyclerView.addHeaderView(mDivider);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mTvNoData.setVisibility(View.GONE);
                } else {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mTvNoData.setVisibility(View.GONE);
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The adapter's own refreshing flag is cleared as well as the spinner's, once the
                // request ends either way.
                mAdapter.setRefreshing(false);
            }
        });
    }

    private void httpRequestForChat() {
        // The conversation list is fetched whole on each call, with no page number.
        MyHttpRequest.getInstance().userDirectMessageUserListRequest(this.getContext(), new QGHttpHandler<DirectMessage>(this.getContext()) {
            @Override
            public void onGetDataSuccess(DirectMessage data) {
                // Each reply replaces the list. Rows from the fixed user id are inserted at index
                // 0 so they are pinned first, and the others keep reply order.
                mList.clear();
                if (data != null && data.getItem() != null && data.getItem().size() > 0) {
                    for (DirectMessage.Item item : data.getItem()) {
                        // 系统通知置顶
                        if ("u_uXMJv93".equals(item.getUserId())) {
                            mList.add(0, item);
                        } else {
                            mList.add(item);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }


            @Override
            public void onFinish() {
                super.onFinish();
                if (mList.size() < 1) {
                    // When no conversations are present, the adapter is given the empty page with
                    // the 还没有收到私信哦~ message.
                    mAdapter.setEmptyLayout(R.layout.page_empty, R.drawable.bg_no_data, "还没有收到私信哦~");
                } else if (mPage == 1) {
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mAdapter.setRefreshing(false);
            }
        });

    }

    /**
     * 删除评论
     */
    private void deleteComment(SwipeMenuBridge menuBridge) {
        // The menu is closed first, and the row is found by the position held in the bridge at
        // confirmation time.
        menuBridge.closeMenu();
        final int adapterPosition = menuBridge.getAdapterPosition();
        DataType item = (DataType) mList.get(adapterPosition);
        // Judge comments are deleted by their tid and normal comments by their uid, each through
        // its own request.
        if(item instanceof WorkComment.ItemJudge){
            WorkComment.ItemJudge itemJudge=(WorkComment.ItemJudge)item;
            MyHttpRequest.getInstance().commentJudgeDelRequest(this.getContext(), itemJudge.getTid(), new QGHttpHandler<Object>(this.getContext()) {
                @Override
                public void onGetDataSuccess(Object data) {
                    // As with conversations, the row is removed by identity, so a list changed
                    // since the swipe still loses the right row or none.
                    int pos = mList.indexOf(item);
                    if (pos >= 0) {
                        mList.remove(pos);
                        mAdapter.notifyItemRemoved(pos);
                    }
                }
            });
        }else{
            WorkComment.ItemNormal itemNormal= (WorkComment.ItemNormal) item;
            MyHttpRequest.getInstance().commentNormalDelRequest(this.getContext(), itemNormal.getUid(), new QGHttpHandler<Object>(this.getContext()) {
                @Override
                public void onGetDataSuccess(Object data) {
                    int pos = mList.indexOf(item);
                    if (pos >= 0) {
                        mList.remove(pos);
                        mAdapter.notifyItemRemoved(pos);
                    }
                }
            });
        }


    }
}
