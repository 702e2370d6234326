/*
 * Shows the user's direct-message conversations and institution judge invitations together in one
 * swipeable list, reloaded on every resume and on pull-to-refresh. httpRequest fetches
 * conversations first and, only after that succeeds, fetches invitations and appends them as rows
 * of the same item type, so both kinds share mList and one adapter. The refresh spinner is stopped
 * by whichever callback ends that chain. Tapping a row opens the chat screen with that row's item,
 * and swiping reveals a delete menu whose confirmed action deletes on the server and then drops
 * the row locally.
 */
package com.torletia.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonSwipeRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.entity.DirectMessage;
import com.torletia.video.entity.InstitutionMessage;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.DialogCreator;
import com.torletia.video.utils.MenuCreator;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信列表
 */

public class MsgChatListActivity extends BaseActivity {

    private Context context = this;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private CommonSwipeRecyclerAdapter mAdapter;
    /**
     * Backing list shared by the adapter, both click listeners and both response handlers; it is
     * emptied and refilled on each load.
     */
    private List<DirectMessage.Item> mList;

    @Override
    public int getChildView() {
        return R.layout.activity_msg_comment_list;
    }

    @Override
    protected void findViews() {
        mSwipeRefreshLayout = findAndCastView(R.id.activity_commentList_refresh);
        mRecyclerView = findAndCastView(R.id.activity_commentList_recyclerView);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("私信列表");
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setSwipeMenuCreator(MenuCreator.create(this));
        mRecyclerView.setSwipeItemClickListener(mItemClickListener);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        // The adapter binds rows straight from mList, so every change to the list must be followed
        // by a notify call.
        mAdapter = new CommonSwipeRecyclerAdapter<DirectMessage.Item>(this, mList, R.layout.item_for_msg_list) {
            @Override
            public void convert(RecyclerViewHolder holder, DirectMessage.Item bean) {
                holder.setImageByUrl(context, R.id.item_msg_img_head, bean.getUserAvatar(), R.drawable.icon_submit_head_bg);
                holder.setText(R.id.item_msg_tv_name, bean.getUsername());
                holder.getView(R.id.item_msg_tv_type).setVisibility(View.GONE);

                // Unread badge: blank or "0" hides it; values under 99 are shown as they are and
                // larger ones are capped, so "5" shows 5, while "99" and "150" both show "99+".
                String msgNum = bean.getMessageNum();
                if (StringUtil.isNotBlank(msgNum) && !"0".equals(msgNum)) {
                    holder.getView(R.id.item_point_msg_count).setVisibility(View.VISIBLE);
                    if (Integer.parseInt(msgNum) < 99) {
                        holder.setText(R.id.item_point_msg_count, bean.getMessageNum());
                    } else {
                        holder.setText(R.id.item_point_msg_count, "99+");
                    }
                } else {
                    holder.getView(R.id.item_point_msg_count).setVisibility(View.GONE);
                }

                // Detail text precedence: a row with a cpid is an invitation and gets a generated
                // invitation sentence from the username and match name, otherwise the latest
                // message text, and with no text the fixed placeholder label.
                if (StringUtil.isNotBlank(bean.getCpid())) {
                    holder.setText(R.id.item_msg_tv_details, bean.getUsername() + "邀请您担任" + bean.getMatchName() + "评委");
                } else if (StringUtil.isNotBlank(bean.getNewMsgContent())) {
                    holder.setText(R.id.item_msg_tv_details, bean.getNewMsgContent());
                } else {
                    holder.setText(R.id.item_msg_tv_details, "[语 音]");
                }

                // A send time containing a colon is taken as already formatted and shown
                // unchanged; anything else is parsed as epoch milliseconds and reduced to month
                // and day.
                String timeStamp = bean.getSendTime();
                if (!timeStamp.contains(":")) {//不包含冒号表示时间戳
                    timeStamp = DateUtils.getMonthAndDayFromMillisecond(Long.valueOf(timeStamp.substring(0, timeStamp.length())));
                }
                holder.setText(R.id.item_msg_tv_time, timeStamp);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // Measuring before setRefreshing(true) lets the spinner appear before the layout's first
        // pass.
        mSwipeRefreshLayout.measure(0,0);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void registerListeners() {
        // Pull-to-refresh runs the same two-step load as onResume.
        mSwipeRefreshLayout.setOnRefreshListener(this::httpRequest);
    }

    @Override
    public void doOtherEvents() {
    }

    /**
     * Two chained requests: conversations replace the list, then invitations are appended, and the
     * spinner and the empty page are handled at the end of the chain.
     */
    private void httpRequest(){
        MyHttpRequest.getInstance().userDirectMessageUserListRequest(this, new QGHttpHandler<DirectMessage>(this) {
            // Set only on the success path, it tells this handler's onFinish that the invitation
            // request now owns stopping the spinner.
            private boolean mInvitationsRequested;

            @Override
            public void onGetDataSuccess(DirectMessage directMessage) {
                // The list is cleared before the null checks, so a response without items leaves
                // it empty rather than holding stale rows.
                mList.clear();
                if (directMessage != null) {
                    if (directMessage.getItem() != null) {
                        if (directMessage.getItem().size() > 0) {
                            mList.addAll(directMessage.getItem());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();

                // 拉取机构邀请信息
                mInvitationsRequested = true;
                // Started only after conversations arrive, so invitation rows always come after
                // conversation rows.
                MyHttpRequest.getInstance().institutionMessageRequest(
                        MsgChatListActivity.this,
                        new QGHttpHandler<List<InstitutionMessage>>(MsgChatListActivity.this) {
                    @Override
                    public void onGetDataSuccess(List<InstitutionMessage> ins) {
                        if (ins != null) {
                            for(int i =0;i<ins.size();i++){
                                InstitutionMessage mInv = ins.get(i);
                                DirectMessage dm = new DirectMessage();
                                // Item is an inner class of DirectMessage, so a DirectMessage
                                // instance is built just to create each item.
                                DirectMessage.Item mItem = dm.new Item();

                                // Invitation rows store the institution id in the userId slot, so
                                // the delete menu sends that id for them.
                                mItem.setUserId(mInv.getIid());
                                mItem.setUserAvatar(mInv.getInstitutionLogo());
                                mItem.setUsername(mInv.getInstitutionName());
                                mItem.setSendTime(mInv.getInviteTime());
                                mItem.setCpid(mInv.getCpid());
                                mItem.setMatchName(mInv.getMatchName());
                                mItem.setTname(mInv.getTname());
                                mList.add(mItem);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The empty page is chosen only here, after both requests have added their
                        // rows.
                        if(mList.size()<1)mAdapter.setEmptyLayoutId(R.layout.page_empty);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        mAdapter.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // If the conversation request did not succeed, no invitation request was started,
                // so the spinner is stopped here instead.
                if (!mInvitationsRequested) {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    mAdapter.setRefreshing(false);
                }
            }
        });
    }

    private MaterialDialog mMaterialDialog;

    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // Taps are ignored while a refresh is running, since mList may then be cleared and
            // refilling.
            if (!mSwipeRefreshLayout.isRefreshing()) {
                Intent intent = new Intent(MsgChatListActivity.this, ChattingActivity.class);
                // The whole row item is handed to the chat screen as a Serializable extra.
                intent.putExtra("user", mList.get(position));
                startActivity(intent);
            }
        }
    };

    /**
     * 菜单点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(final SwipeMenuBridge menuBridge) {
            // The position is captured when the menu is tapped; the deletion itself runs later,
            // when the dialog invokes mProcess.
            final int adapterPosition = menuBridge.getAdapterPosition();
            mProcess = () -> {
                menuBridge.closeMenu();
                final DirectMessage.Item item = mList.get(adapterPosition);
                MyHttpRequest.getInstance().messageDelRequest(MsgChatListActivity.this, item.getUserId(), new QGHttpHandler<Object>(MsgChatListActivity.this) {
                    @Override
                    public void onGetDataSuccess(Object o) {
                        // The row is looked up again by item rather than by the captured position,
                        // because the list may have changed before the response; a missing item
                        // means nothing is removed.
                        int pos = mList.indexOf(item);
                        if (pos >= 0) {
                            mList.remove(pos);
                            mAdapter.notifyItemRemoved(pos);
                        }
                    }
                });
            };

            // The dialog receives mProcess as its action for deleting the conversation.
            mMaterialDialog = DialogCreator.createDelConvDialog(mContext, mProcess);
            mMaterialDialog.show();
        }
    };
    /**
     * Holds the deletion action built for the latest menu tap.
     */
    private MaterialDialog.PinnerProcess mProcess;

    @Override
    protected void onResume() {
        super.onResume();
        // The list is emptied before reloading so that returning from a chat shows fresh rows and
        // unread counts.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(true);
        httpRequest();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
