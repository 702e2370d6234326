/*
 * Shows the signed-in user's work comments as a paged, pull-to-refresh list and lets each one be
 * opened or deleted. httpRequest loads the page held in mPage. A refresh resets it to 1, and
 * load-more raises it. The list mList is shared by the adapter, the click handlers and the delete
 * callbacks. A tap opens the work's detail screen. A swipe-menu tap asks for confirmation first,
 * and then deleteComment sends the delete request and removes the row once the server answers.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.torletia.video.R;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.adapter.CommonSwipeRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.entity.DataType;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.WorkComment;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.DialogCreator;
import com.torletia.video.utils.MenuCreator;
import com.torletia.video.utils.StringUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgCommentListActivity extends BaseActivity {

    private static final String TAG = "MsgCommentListActivity";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private CommonSwipeRecyclerAdapter<DataType> mAdapter;
    private List<DataType> mList;
    private int mPage = 1;
    private MaterialDialog mMaterialDialog;

    @Override
    public int getChildView() {
        return R.layout.activity_msg_comment_list;
    }

    @Override
    protected void findViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCastView(R.id.activity_commentList_refresh);
        mRecyclerView = (SwipeMenuRecyclerView) findAndCastView(R.id.activity_commentList_recyclerView);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("评论列表");
        mList = new ArrayList<DataType>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setSwipeMenuCreator(MenuCreator.create(this));// 侧滑删除
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);// 菜单删除点击事件
        mRecyclerView.setSwipeItemClickListener(mItemClickListener);// item点击
        // Binds one row by its subtype. Every item that is not an ItemJudge is cast to ItemNormal,
        // so mList may only hold these two kinds.
        mAdapter = new CommonSwipeRecyclerAdapter<DataType>(MsgCommentListActivity.this, mList, R.layout.item_for_msg_list) {
            @Override
            public void convert(RecyclerViewHolder holder, DataType item) {
                //注意ItemJudge与ItemNormal
                if (item instanceof WorkComment.ItemJudge) {
                    // Judge rows show the teacher's avatar and name with a visible type tag. In
                    // both branches, blank text is shown as a voice placeholder.
                    WorkComment.ItemJudge entity = (WorkComment.ItemJudge) item;
                    holder.setImageByUrl(R.id.item_msg_img_head, entity.getTeacherAvatar(), R.drawable.icon_default_head);
                    holder.setText(R.id.item_msg_tv_name, entity.gettUserName());
                    holder.getView(R.id.item_msg_tv_type).setVisibility(View.VISIBLE);
                    holder.setText(R.id.item_msg_tv_type, "评委");
                    if (StringUtil.isNotBlank(entity.getContentJudge())) {
                        holder.setText(R.id.item_msg_tv_details, entity.getContentJudge());
                    } else {
                        holder.setText(R.id.item_msg_tv_details, "[语 音]");
                    }
                    String time = entity.getUpdateTime();
                    // The whole time is shown first; a match of two digits, a dash and two digits
                    // not followed by a dash (the month and day of yyyy-MM-dd) then replaces it.
                    String rex = "\\d{2}[-]\\d{2}(?!-)";
                    holder.setText(R.id.item_msg_tv_time, time);
                    Pattern pt = Pattern.compile(rex);
                    Matcher mc = pt.matcher(time);
                    // Each match overwrites the one before, so the last match is kept. If nothing
                    // matches, the whole time string set just above stays.
                    while (mc.find()) {
                        holder.setText(R.id.item_msg_tv_time, mc.group());
                    }
                } else {
                    WorkComment.ItemNormal entity = (WorkComment.ItemNormal) item;
                    holder.setImageByUrl(R.id.item_msg_img_head, entity.getUserAvatar(), R.drawable.icon_default_head);
                    holder.setText(R.id.item_msg_tv_name, entity.getUserName());
                    // Row views are reused, so the tag must be hidden here explicitly. Otherwise a
                    // row that last showed a judge comment would keep the tag.
                    holder.getView(R.id.item_msg_tv_type).setVisibility(View.GONE);
                    if (StringUtil.isNotBlank(entity.getContentNormal())) {
                        holder.setText(R.id.item_msg_tv_details, entity.getContentNormal());
                    } else {
                        holder.setText(R.id.item_msg_tv_details, "[语 音]");
                    }
                    holder.setText(R.id.item_msg_tv_time, entity.getUpdateTime());
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        mSwipeRefreshLayout.measure(0, 0);
        // The spinner starts on for the first load from doOtherEvents. It is switched off in
        // httpRequest's onFinish.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void registerListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Page 1 makes the reply replace the list instead of appending to it.
            mPage = 1;
            httpRequest();
        });

        mAdapter.setOnLoadMoreListener(() -> {
            // Load-more asks for the next page only when the list holds a non-zero multiple of 20
            // rows. For example, 40 rows ask for page 3, while 35 rows or 0 rows ask for nothing.
            if (mList.size() > 0 && mList.size() % 20 == 0) {
                mPage++;
                httpRequest();
            }
        });
    }

    /**
     * Holds the confirm action built on each swipe-menu click. The dialog runs it when the user
     * agrees.
     */
    private MaterialDialog.PinnerProcess mProcess;
    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // position indexes mList directly, so rows and list entries must stay in the same
            // order.
            if (mList.size() != 0) {
                DataType data = mList.get(position);
                String wid = "";
                String wtype = "";
                if (data instanceof WorkComment.ItemJudge) {
                    wid = ((WorkComment.ItemJudge) data).getWid();
                    wtype = ((WorkComment.ItemJudge) data).getWtype();
                } else {
                    wid = ((WorkComment.ItemNormal) data).getWid();
                    wtype = ((WorkComment.ItemNormal) data).getWtype();
                }
                // A wtype of "3" opens the painting detail screen with process "3". Any other
                // value, or a blank one, opens WorkDetailsActivity. Both screens receive the same
                // wid extra.
                if (StringUtil.isNotBlank(wtype)) {
                    if ("3".equals(wtype)) {
                        intent = new Intent(mContext, PaintingDetailActivity.class);
                        intent.putExtra("process", "3");
                    } else {
                        // 普通视频
                        intent = new Intent(mContext, WorkDetailsActivity.class);
                    }
                } else {
                    intent = new Intent(mContext, WorkDetailsActivity.class);
                }
                intent.putExtra("wid", wid);
                startActivity(intent);
            }
        }
    };
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(final SwipeMenuBridge menuBridge) {
            // Nothing is deleted here. The delete is wrapped so that it runs only from the
            // dialog's confirm path.
            mProcess = () -> deleteComment(menuBridge);
            mMaterialDialog = DialogCreator.createDelCommentDialog(mContext, mProcess);
            mMaterialDialog.show();
        }
    };

    private void deleteComment(final SwipeMenuBridge menuBridge) {
        menuBridge.closeMenu();
        // The position is read when deletion is confirmed. The response callback removes that row
        // wherever it now is.
        final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
        // Judge comments are deleted by tid and normal comments by uid, using a different request
        // for each kind.
        DataType data = mList.get(adapterPosition);
        if (data instanceof WorkComment.ItemJudge) {
            WorkComment.ItemJudge entity = (WorkComment.ItemJudge) data;
            MyHttpRequest.getInstance().commentJudgeDelRequest(mContext, entity.getTid(), new QGHttpHandler<Object>(mContext) {
                @Override
                public void onGetDataSuccess(Object response) {
                    int pos = mList.indexOf(data);
                    // pos is -1 when the list no longer holds the item, and then nothing is
                    // removed.
                    if (pos >= 0) {
                        mList.remove(pos);
                        mAdapter.notifyItemRemoved(pos);
                    }
                }
            });
        } else {
            WorkComment.ItemNormal entity = (WorkComment.ItemNormal) data;
            MyHttpRequest.getInstance().commentNormalDelRequest(mContext, entity.getUid(), new QGHttpHandler<Object>(mContext) {
                @Override
                public void onGetDataSuccess(Object response) {
                    int pos = mList.indexOf(data);
                    if (pos >= 0) {
                        mList.remove(pos);
                        mAdapter.notifyItemRemoved(pos);
                    }
                }
            });
        }
    }

    private void httpRequest() {
        // The page is captured so that both callbacks can compare it with the mPage current when
        // the reply arrives.
        final int requestPage = mPage;
        MyHttpRequest.getInstance().userWorkCommentListRequest(this, String.valueOf(mPage), new QGHttpHandler<WorkComment>(this) {
            // Belongs to this one request. It is set only when its reply is accepted.
            private boolean mLoaded;

            @Override
            public void onGetDataSuccess(WorkComment workComment) {
                // A reply for a page asked before a refresh is dropped.
                if (requestPage != mPage) {
                    return;
                }
                mLoaded = true;
                // Page 1 replaces the list, and later pages append to it. Within a page, judge
                // comments always come before normal ones.
                if (requestPage == 1) {
                    mList.clear();
                }
                // A null reply on page 1 still clears the list, leaving it empty.
                if (workComment == null) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (workComment.getItemJudge() != null) {
                        mList.addAll(workComment.getItemJudge());
                    }
                    if (workComment.getItemNormal() != null) {
                        mList.addAll(workComment.getItemNormal());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A later page that did not load is asked for again on the next load-more.
                if (!mLoaded && requestPage > 1 && mPage == requestPage) {
                    mPage--;
                }
                // The empty-page layout is set only when no rows are left after the request.
                if (mList.size() < 1) {
                    mAdapter.setEmptyLayoutId(R.layout.page_empty);
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mAdapter.setRefreshing(false);
            }
        });
    }

    @Override
    public void doOtherEvents() {
        // The first load runs with mPage at its initial value of 1.
        httpRequest();
    }
}
