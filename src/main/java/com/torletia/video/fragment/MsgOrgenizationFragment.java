/*
 * Shows one of two message lists, picked by the MSG_STATE argument: state "0" lists direct-message
 * conversations and state "1" lists comments received on works. setViews builds the adapter and
 * listeners for that state on one shared mList. onResume clears that list and reloads through
 * httpRequest, which sends each state to its own request. The comment list is paged through mPage:
 * pull-to-refresh goes back to page 1 and load-more asks for the next page, while the chat list
 * comes back whole. Swipe-menu taps open a confirm dialog, and once the server answers, the row is
 * removed from mList and the adapter together.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.torletia.video.entity.DirectMessage;
import com.torletia.video.entity.NewWorkComment;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.DialogCreator;
import com.torletia.video.utils.MenuCreator;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;
import com.torletia.video.utils.UIUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MsgOrgenizationFragment extends BaseFragment {

    /**
     * Bundle key whose value picks the list; every switch on mMsgState branches only on "0" and
     * "1".
     */
    public static final String MSG_STATE = "msg_state";
    /**
     * Page of the comment list, starting at 1; refresh and onResume reset it, load-more raises it,
     * and a later page that fails to load lowers it back.
     */
    private int mPage = 1;
    private final String TAG="MsgOrgenizationFragment";
    private SwipeItemClickListener mItemClickListener;
    private CommonSwipeRecyclerAdapter mAdapter;
    private SwipeMenuItemClickListener mMenuItemClickListener;
    /**
     * Delete action the confirm dialog runs; each swipe-menu tap replaces it.
     */
    private MaterialDialog.PinnerProcess mProcess;
    private MaterialDialog mMaterialDialog;
    /**
     * Holds DirectMessage.Item rows in state "0" and NewWorkComment rows in state "1", so each
     * cast on get() depends on mMsgState. The adapter is built on this same object, so it is
     * cleared and refilled in place, never replaced.
     */
    private List mList;
    @BindView(R.id.fragment_msg_recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.fragment_msg_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tvNoData)
    TextView mTvNoData;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    public String mMsgState;
    /**
     * Header view added to the comment list when its first page loads with rows.
     */
    private View mDivider;

    @Override
    public int getLayout() {
        return R.layout.fragment_msg;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // Requires arguments carrying MSG_STATE.
        mMsgState = getArguments().getString(MSG_STATE);
        // Both known states start with an empty ArrayList that the adapter is then built on.
        if (mMsgState!=null) {
            switch (mMsgState) {
                case "0":
                    mList=new ArrayList();
                    break;
                case "1":
                    mList=new ArrayList();
                    break;
            }
        }
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0, 0);
        // The spinner stays on until a request's onFinish turns it off; item clicks are ignored
        // while it shows.
        mSwipeRefreshLayout.setRefreshing(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only the conversation list gets swipe menus from MenuCreator.
        if (mMsgState.equals("0")) {
            mRecyclerView.setSwipeMenuCreator(MenuCreator.create(getContext()));
        }
        mRecyclerView.addItemDecoration(new ListViewDecoration());
        // initAdapter must come before initListener, which registers load-more on mAdapter, and
        // both before setAdapter.
        initAdapter();
        initListener();
        mRecyclerView.setAdapter(mAdapter);
        mDivider = UIUtils.provideDivider(mContext);
    }

    private void initListener() {
        // Refresh restarts at page 1; a page-1 reply replaces mList rather than appending.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mPage=1;
            httpRequest();
        });

        mAdapter.setOnLoadMoreListener(() -> {
            // Asks for more only when the row count is a nonzero multiple of 20: with 40 rows page
            // 3 is requested, while with 37 rows the last page was short, so nothing more is
            // asked.
            if (mList.size() > 0 && mList.size() % 20 == 0) {
                MyLog.i(TAG, "setOnLoadMoreListener");
                mPage++;
                httpRequest();
            }
        });

        switch (mMsgState) {
            case "0":
                mItemClickListener=(view, adapterPosition) -> {
                    // Clicks are ignored while the list is being cleared and refilled or is empty.
                    if (!mSwipeRefreshLayout.isRefreshing() && mList.size() != 0) {
                        Intent intent = new Intent(getContext(), ChattingActivity.class);
                        // Passes the tapped conversation to ChattingActivity under the "user"
                        // extra.
                        intent.putExtra("user", (DirectMessage.Item) mList.get(adapterPosition));
                        startActivity(intent);
                    }
                };
                mMenuItemClickListener=(menuBridge) -> {
                        int adapterPosition = menuBridge.getAdapterPosition();
                        // The position is read when the menu is tapped to find the row once the
                        // dialog confirms. After the server answers, that row is removed wherever
                        // it now is.
                        mProcess=() -> {
                            // Runs only once the dialog confirms the delete.
                            menuBridge.closeMenu();
                            DirectMessage.Item item = (DirectMessage.Item) mList.get(adapterPosition);
                            MyHttpRequest.getInstance().messageDelRequest(
                                    getContext(), item.getUserId(),
                                    new QGHttpHandler<Object>(getContext()) {
                                        @Override
                                        public void onGetDataSuccess(Object result) {
                                            // Removes the row found above wherever it now is, so
                                            // both the list and the adapter drop the same row.
                                            int pos = mList.indexOf(item);
                                            if (pos >= 0) {
                                                mList.remove(pos);
                                                mAdapter.notifyItemRemoved(pos);
                                            }
                                        }
                                    });
                        };
                        // DialogCreator builds the confirm dialog around mProcess.
                        mMaterialDialog= DialogCreator.createDelConvDialog(mContext,mProcess);
                        mMaterialDialog.show();
                };
                break;
            case "1":
                mMenuItemClickListener=(menuBridge) -> {
                    // Unlike the chat branch, position and item are read in deleteComment, when
                    // the dialog is confirmed, not when the menu was tapped.
                    mProcess = () -> deleteComment(menuBridge);
                    mMaterialDialog=DialogCreator.createDelCommentDialog(mContext,mProcess);
                    mMaterialDialog.show();
                };
                mItemClickListener=(view, adapterPosition) -> {
                    if (!mSwipeRefreshLayout.isRefreshing() && mList.size() != 0) {
                        NewWorkComment newComment = (NewWorkComment) mList.get(adapterPosition);
                        String wid = newComment.getWid();
                        String wtype = newComment.getCpWtype();
                        Intent i;
                        // Works of type "3" open PaintingDetailActivity with process "3"; a blank
                        // or any other type opens WorkDetailsActivity; both get the work id under
                        // "wid".
                        if (StringUtil.isNotBlank(wtype) && "3".equals(wtype)) {
                            i = new Intent(getContext(), PaintingDetailActivity.class);
                            i.putExtra("process", "3");
                        } else {
                            i = new Intent(getContext(), WorkDetailsActivity.class);
                        }
                        i.putExtra("wid", wid);
                        startActivity(i);
                    }
                };
                break;
        }
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeItemClickListener(mItemClickListener);
    }

    /**
     * Both adapters sit on the same mList and fill item_for_msg_list rows; only their convert
     * differs by state.
     */
    private void initAdapter() {//Adapter类
        switch (mMsgState) {
            case "0":
                mAdapter = new CommonSwipeRecyclerAdapter<DirectMessage.Item>(
                        getContext(), mList, R.layout.item_for_msg_list) {
                    public void convert(RecyclerViewHolder holder, DirectMessage.Item item) {
                        // Rows from this one fixed user id get a local icon and a fixed name in
                        // place of the sender's avatar and username; httpRequestForChat also moves
                        // them to the top.
                        if ("u_uXMJv93".equals(item.getUserId())) {
                            holder.setImageResource(R.id.item_msg_img_head, R.drawable.icon_system_msg);
                            holder.setText(R.id.item_msg_tv_name, "通知");
                        } else {
                            holder.setImageByUrl(getActivity(),R.id.item_msg_img_head, item.getUserAvatar(), R.drawable.icon_submit_head_bg);
                            holder.setText(R.id.item_msg_tv_name, item.getUsername());
                        }
                        // The type label is hidden on every conversation row.
                        holder.getView(R.id.item_msg_tv_type).setVisibility(View.GONE);
                        //数字角标设置
                        String msgNum = item.getMessageNum();
                        // The badge hides on a blank or "0" count; counts below 99 show as given
                        // and 99 or more as "99+", so "12" shows 12 and "150" shows "99+".
                        if (StringUtil.isNotBlank(msgNum) && !"0".equals(msgNum)) {
                            holder.getView(R.id.item_point_msg_count).setVisibility(View.VISIBLE);
                            if (Integer.parseInt(msgNum) < 99) {
                                holder.setText(R.id.item_point_msg_count, item.getMessageNum());
                            } else {
                                holder.setText(R.id.item_point_msg_count, "99+");
                            }
                        } else {
                            holder.getView(R.id.item_point_msg_count).setVisibility(View.GONE);
                        }
                        //评委详情设置
                        if (StringUtil.isNotBlank(item.getCpid())) {
                            // A row with a cpid shows an invitation built from username and match
                            // name; otherwise the latest message text; with neither, a voice
                            // placeholder.
                            holder.setText(R.id.item_msg_tv_details, item.getUsername() + "邀请您担任" + item.getMatchName() + "评委");
                        } else if (StringUtil.isNotBlank(item.getNewMsgContent())) {
                            holder.setText(R.id.item_msg_tv_details, item.getNewMsgContent());
                        } else {
                            holder.setText(R.id.item_msg_tv_details, "[语 音]");
                        }
                        //时间设置
                        String timeStamp = item.getSendTime();
                        // A sendTime holding ':' is shown as it is; any other value is parsed as
                        // milliseconds and formatted as month and day.
                        if (!timeStamp.contains(":")) {
                            timeStamp = DateUtils.getMonthAndDayFromMillisecond(Long.valueOf(timeStamp.substring(0, timeStamp.length())));
                        }
                        holder.setText(R.id.item_msg_tv_time, timeStamp);
                    }
                };
                break;
            case "1":
                mAdapter=new CommonSwipeRecyclerAdapter<NewWorkComment>(getContext(),mList,R.layout.item_for_msg_list) {
                    @Override
                    public void convert(RecyclerViewHolder holder, NewWorkComment workComment) {
                        Tools.setImageByUrlGlide(getActivity(),workComment.getAvatar(),(ImageView) holder.getView(R.id.item_msg_img_head),R.drawable.icon_submit_head_bg);
                        holder.setText(R.id.item_msg_tv_name,workComment.getUserName());
                        // Type "0" hides the label; every other type shows it with the judge text.
                        if (workComment.getCommentType().equals("0")) {
                            holder.getView(R.id.item_msg_tv_type).setVisibility(View.GONE);
                        }else{
                            holder.getView(R.id.item_msg_tv_type).setVisibility(View.VISIBLE);
                            holder.setText(R.id.item_msg_tv_type,"评委");
                        }
                        // Non-empty audio shows the voice placeholder instead of the comment text.
                        if (!workComment.getAudio().equals("")){
                            holder.setText(R.id.item_msg_tv_details,"[语 音]");
                        }else{
                            holder.setText(R.id.item_msg_tv_details,workComment.getContent());
                        }
                        // commentTime is formatted by Tools.stampToDateNormal.
                        holder.setText(R.id.item_msg_tv_time,Tools.stampToDateNormal(workComment.getCommentTime()));
                    }
                };
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the Unbinder so onDestroyView can null the three bound views.
        unbinder=ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen empties the list and reloads from page 1, so rows changed
        // elsewhere show fresh.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(true);
        mPage=1;
        MyLog.i(TAG, "mPage=" + mPage);
        httpRequest();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which is why the request handlers check
        // mSwipeRefreshLayout before touching views.
        unbinder.unbind();
    }

    /**
     * Only "0" and "1" send a request.
     */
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

    private void httpRequestForComment() {
        // Captures the page this request asked for, so the reply can tell whether a refresh has
        // moved mPage on meanwhile.
        final int requestPage = mPage;
        MyHttpRequest.getInstance().userWorkOrganizationCommentListRequest(getContext(),
                String.valueOf(mPage), new QGHttpHandler<List<NewWorkComment>>(getContext()) {
                    // Set only when onGetDataSuccess accepts the reply; onFinish reads it to tell
                    // a loaded page from a failed one.
                    private boolean mLoaded;

                    @Override
                    public void onGetDataSuccess(List<NewWorkComment> result) {
                        MyLog.i(TAG, "data=" + result.toString());
                        // A reply for a page asked before a refresh is dropped.
                        if (requestPage != mPage) {
                            return;
                        }
                        mLoaded = true;
                        // Page 1 replaces the list and later pages append, so with 20 rows shown,
                        // page 2 adds rows 21 to 40.
                        if (requestPage == 1) {
                            mList.clear();
                        }
                        mList.addAll(result);
                        mAdapter.notifyDataSetChanged();
                        // The view may be gone by now; the list and adapter still update but views
                        // are left alone.
                        if (mSwipeRefreshLayout == null) {
                            return;
                        }
                        // With no rows the list hides and the empty text shows.
                        if (mList.size()==0) {
                            mTvNoData.setVisibility(View.VISIBLE);
                            mTvNoData.setText("还没有收到评论哦~");
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        } else if (mPage == 1) {
                            // Removing any earlier divider before adding it keeps one divider
                            // header across repeated page-1 loads.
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
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // A later page that did not load is asked for again on the next load-more.
                        if (!mLoaded && requestPage > 1 && mPage == requestPage) {
                            // For example, page 3 failing sets mPage back to 2, so the next
                            // load-more raises it to 3 again.
                            mPage--;
                        }
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Clears the adapter's refreshing flag as well as the spinner's.
                        mAdapter.setRefreshing(false);
                    }
                });
    }

    private void httpRequestForChat() {
        // The chat list is fetched with no page number, so each success replaces mList whole.
        MyHttpRequest.getInstance().userDirectMessageUserListRequest(getContext(),
                new QGHttpHandler<DirectMessage>(getContext()) {
                    @Override
                    public void onGetDataSuccess(DirectMessage result) {
                        mList.clear();
                        if (result != null && result.getItem() != null && result.getItem().size() > 0) {
                            for (DirectMessage.Item item : result.getItem()) {
                                // The fixed-id row goes to index 0; other rows keep server order.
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
                        // Runs after success or failure, so an empty list gets the empty layout
                        // either way.
                        if (mList.size()<1){
                            mAdapter.setEmptyLayout(R.layout.page_empty,R.drawable.bg_no_data,"还没有收到私信哦~");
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
     * Runs when the delete dialog is confirmed; the row is looked up by the position at that
     * moment.
     */
    private void deleteComment(SwipeMenuBridge menuBridge) {
        menuBridge.closeMenu();
        int adapterPosition = menuBridge.getAdapterPosition();
        NewWorkComment newComment = (NewWorkComment) mList.get(adapterPosition);
        // As the rows show it, type "0" is a normal comment and every other type a judge's, so
        // only type "0" goes through the normal endpoint.
        if (!newComment.getCommentType().equals("0")) {
            // Non-"0" comments go to the judge endpoint; on success the row is removed wherever it
            // now is.
            MyHttpRequest.getInstance().commentJudgeDelRequest(getContext(), newComment.getWcid(),
                    new QGHttpHandler<Object>(getContext()) {
                        @Override
                        public void onGetDataSuccess(Object result) {
                            int pos = mList.indexOf(newComment);
                            if (pos >= 0) {
                                mList.remove(pos);
                                mAdapter.notifyItemRemoved(pos);
                            }
                        }
                    });
        } else {
            // Type "0" goes to the normal endpoint, removing the row by identity just as above.
            MyHttpRequest.getInstance().commentNormalDelRequest(getContext(), newComment.getWcid(),
                    new QGHttpHandler<Object>(getContext()) {
                        @Override
                        public void onGetDataSuccess(Object result) {
                            int pos = mList.indexOf(newComment);
                            if (pos >= 0) {
                                mList.remove(pos);
                                mAdapter.notifyItemRemoved(pos);
                            }
                        }
                    });
        }
    }
}
