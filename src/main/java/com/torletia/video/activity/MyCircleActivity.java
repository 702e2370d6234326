/*
 * Shows one of several user-circle lists (followed users, fans, teachers, students, or another
 * user's teacher–student list) for the user id and mode passed in the Intent, with
 * pull-to-refresh, paging and row taps that open a home page. load() reads the extras, picks the
 * title and the urlType request code, and fetches page 1 into mList. setViews() builds the swipe
 * list, and registerListeners() wires refresh and load-more to httpRequest(), which pages through
 * the same request. Deleting a row through the swipe menu (only for the signed-in user's own
 * student list) posts a delete and removes that row from mList.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonSwipeRecyclerAdapter;
import com.torletia.video.base.LoadingBaseActivity;
import com.torletia.video.customview.LineLinearLayout;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.customview.LoadingPager;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.UserCircle;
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

/**
 * 功能: 我的关注、我的粉丝、我的老师、我的学生
 * ==================================
 */

public class MyCircleActivity extends LoadingBaseActivity {


    /**
     * Intent extra key for the user id whose circle is listed; it is compared with the signed-in
     * account to choose "我的" or "TA的" titles.
     */
    public static final String CIRCLE_FUID = "circle_fuid";
    /**
     * Intent extra key for the mode: 0 is followed users, 1 is fans, 2 is teachers/students; any
     * other value leaves urlType unset.
     */
    public static final String CIRCLE_TYPE = "circle_type";
    SwipeRefreshLayout mSwipeRefreshLayout;
    SwipeMenuRecyclerView mRecyclerView;

    private List<UserCircle> mList;
    private CommonSwipeRecyclerAdapter<UserCircle> mSwipeAdapter;
    /**
     * Page number sent with each request; it starts at 1, is reset to 1 on pull-to-refresh and
     * grows by one per load-more.
     */
    private int mStart = 1; //请求分页
    private String mFuid, urlType;  //参数
    private int mType;
    private MaterialDialog mMaterialDialog;
    private MaterialDialog.PinnerProcess mProcess;


    /**
     * 初始化参数
     */
    @Override
    protected void load() {
        // Mode 2 calls startsWith and contains on this id, so it must be present when mode 2 is
        // used.
        mFuid = intent.getStringExtra(CIRCLE_FUID);
        mType = intent.getIntExtra(CIRCLE_TYPE, 0);
        // Maps mode and id to urlType: 0 gives "0", 1 gives "1", and 2 gives "2" if the id starts
        // with "u", "3" for the own account or an id containing "_", otherwise "4". For example,
        // mode 2 with another user's id "a_b" yields "TA的学生" and "3".
        switch (mType) {
            case 0:
                if (getAccountUid().equals(mFuid)) {
                    mTitleBarView.setTitleText("我的关注");
                } else {
                    mTitleBarView.setTitleText("TA的关注");
                }
                urlType = "0";
                break;
            case 1:
                if (getAccountUid().equals(mFuid)) {
                    mTitleBarView.setTitleText("我的粉丝");
                } else {
                    mTitleBarView.setTitleText("TA的粉丝");
                }
                urlType = "1";
                break;
            case 2:
                if (getAccountUid().equals(mFuid)) {
                    if (mFuid.startsWith("u")) {
                        mTitleBarView.setTitleText("我的老师");
                        urlType = "2";
                    } else {
                        mTitleBarView.setTitleText("我的学生");
                        urlType = "3";
                    }
                } else {
                    if (mFuid.startsWith("u")) {
                        mTitleBarView.setTitleText("TA的老师");
                        urlType = "2";
                    } else if (mFuid.contains("_")) {
                        mTitleBarView.setTitleText("TA的学生");
                        urlType = "3";
                    } else {
                        mTitleBarView.setTitleText("TA的师生");
                        urlType = "4";
                    }
                }
                break;
            default:
                break;
        }

        //请求数据
        if (!"TA的师生".equals(mTitleBarView.getTitleText())) {
            MyHttpRequest.getInstance().userCircleRequest(this, mFuid, urlType, String.valueOf(mStart), new QGHttpHandler<List<UserCircle>>(this) {
                @Override
                public void onGetDataSuccess(List<UserCircle> data) {
                    // A null or empty first page shows the empty page with the is_empty text;
                    // otherwise a fresh mList holds the rows.
                    if (data != null && data.size() >= 1) {
                        mList = new ArrayList<>();
                        mList.addAll(data);
                        contentView.showResult(LoadingPager.LoadResult.SUCCEED);
                    } else {
                        contentView.showResultEmpty(getResources().getString(R.string.is_empty));
                    }
                }

                @Override
                public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, message, responseString, throwable);
                    contentView.showResult(LoadingPager.LoadResult.ERROR);
                }
            });
        }
        if ("TA的师生".equals(mTitleBarView.getTitleText())) {
            MyHttpRequest.getInstance().userCircleRequest(this, mFuid, "4", String.valueOf(mStart), new QGHttpHandler<List<UserCircle>>(this) {
                @Override
                public void onGetDataSuccess(List<UserCircle> data) {
                    if (data != null && data.size() >= 1) {
                        mList = new ArrayList<>();
                        mList.addAll(data);
                        contentView.showResult(LoadingPager.LoadResult.SUCCEED);
                    } else {
                        contentView.showResultEmpty(getResources().getString(R.string.is_empty));
                    }
                }

                @Override
                public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, message, responseString, throwable);
                    contentView.showResult(LoadingPager.LoadResult.ERROR);
                }
            });
        }
    }

    @Override
    public int getChildView() {
        return R.layout.activity_my_circle;
    }

    @Override
    protected void findViews() {
        mRecyclerView = (SwipeMenuRecyclerView) findAndCastView(R.id.activity_circle_recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findAndCastView(R.id.activity_circle_refresh);
    }

    /**
     * Binds each UserCircle to a row: avatar, name, sex icon, role label and a tag strip.
     */
    private CommonSwipeRecyclerAdapter initAdapter() {
        mSwipeAdapter = new CommonSwipeRecyclerAdapter<UserCircle>(this, mList, R.layout.item_for_discover_people) {
            @Override
            public void convert(RecyclerViewHolder holder, UserCircle item) {
                holder.getView(R.id.item_discover_org_img_sex).setVisibility(View.VISIBLE);
                holder.setRoundImgByGlide(MyCircleActivity.this, R.id.item_discover_org_img_head, item.getAvatar());
                // A blank name falls back to "用户" followed by the uid.
                holder.setText(R.id.item_discover_org_tv_name, !StringUtil.isBlank(item.getName()) ? item.getName() : "用户" + item.getUid());
                // Sex "0" shows the female icon; any other value, including null, shows the male
                // icon.
                if ("0".equals(item.getSex())) {
                    ((ImageView) holder.getView(R.id.item_discover_org_img_sex)).setImageResource(R.drawable.icon_discover_female);
                } else {
                    ((ImageView) holder.getView(R.id.item_discover_org_img_sex)).setImageResource(R.drawable.icon_discover_male);
                }
                if (StringUtil.isNotBlank(item.getType())) {
                    // The type string is parsed as an index into the personal_role string array,
                    // so it must be a number within that array's range.
                    holder.setText(R.id.item_discover_org_tv_type, getResources().getStringArray(R.array.personal_role)[Integer.valueOf(item.getType())]);
                }
                //个人特长
                LineLinearLayout mLineLayout = (LineLinearLayout) holder.getView(R.id.item_discover_org_layout_line);
                // Recycled rows can still hold tags from an earlier item, so the strip is emptied
                // before new tags are added.
                mLineLayout.removeAllViews();
                if (item.getlItem() != null) {
                    mLineLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < item.getlItem().size(); i++) {
                        TextView textView = (TextView) LayoutInflater.from(MyCircleActivity.this).inflate(R.layout.tv_specialty, new LinearLayout(MyCircleActivity.this), false);
                        textView.setText(item.getlItem().get(i).getLname());
                        mLineLayout.addView(textView);
                    }
                } else {
                    mLineLayout.setVisibility(View.GONE);
                }
            }
        };
        return mSwipeAdapter;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        //下拉刷新
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // A one-column grid lays the rows out like a plain vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.addItemDecoration(new ListViewDecoration());// 添加分割线。
        // The swipe delete menu is added only in mode 2 for the signed-in user's own id without a
        // "u" prefix, which is the case that sets urlType "3".
        if (mType == 2) {
            if (getAccountUid().equals(mFuid)) {
                if (!mFuid.startsWith("u")) {
                    mRecyclerView.setSwipeMenuCreator(MenuCreator.create(this)); // 添加菜单。
                }
            }
        }
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);// 菜单点击。
        mRecyclerView.setSwipeItemClickListener(mSwipeItemClickListener);
        mRecyclerView.setAdapter(initAdapter());
    }

    @Override
    public void registerListeners() {
        // Refresh goes back to page 1; httpRequest() then clears mList before adding the new rows.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mStart = 1;
            httpRequest();
        });

        //加载更多
        mSwipeAdapter.setOnLoadMoreListener(() -> {
            // Load-more pages only when urlType is neither "0" nor the txt_one string, so the
            // followed-users list always stays on its first page.
            if (!"0".equals(urlType) && !getString(R.string.txt_one).equals(urlType)) {
                mStart++;
                httpRequest();
            }

        });


    }

    @Override
    public void doOtherEvents() {

    }

    /**
     * Type "3" opens the student home page with the uid; every other type opens the teacher home
     * page and also passes the type as "role".
     */
    private SwipeItemClickListener mSwipeItemClickListener = (itemView, position) -> {
        UserCircle mUserCircle = mList.get(position);
        Intent intent;
        if ("3".equals(mUserCircle.getType())) {
            intent = new Intent(MyCircleActivity.this, HomeStudentActivity.class);
            intent.putExtra("ruid", mUserCircle.getUid());
        } else {
            intent = new Intent(MyCircleActivity.this, HomeTeacherActivity.class);
            intent.putExtra("ruid", mUserCircle.getUid());
            intent.putExtra("role", mUserCircle.getType());
        }
        startActivity(intent);
    };

    /**
     * Menu item 点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = menuBridge -> {
        // 菜单在Item中的Position：
        int adapterPosition = menuBridge.getAdapterPosition();
        // The row is captured when the menu is tapped, and after the delete succeeds it is removed
        // from mList wherever it now is.
        final UserCircle mUserCircle = mList.get(adapterPosition);
        // 每次点击都针对当前条目重新创建删除操作和对话框
        mProcess = () -> MyHttpRequest.getInstance().delstudentRequest(MyCircleActivity.this, mUserCircle.getCid(), new QGHttpHandler<Object>(MyCircleActivity.this) {

            @Override
            public void onGetDataSuccess(Object data) {
                // Closes the swipe menu and removes the row by object, then redraws the whole
                // list.
                menuBridge.closeMenu();
                menuBridge.getAdapterPosition();
                mList.remove(mUserCircle);
                mSwipeAdapter.notifyDataSetChanged();
            }
        });
        mMaterialDialog = DialogCreator.createDelStudentDialog(mContext, mProcess);
        mMaterialDialog.show();
    };


    /**
     * http获取数据
     */
    private void httpRequest() {
        // The page is frozen at send time so its response can be checked against mStart when it
        // arrives.
        final int page = mStart;
        MyHttpRequest.getInstance().userCircleRequest(this, mFuid, urlType, String.valueOf(page), new QGHttpHandler<List<UserCircle>>(this) {
            @Override
            public void onGetDataSuccess(List<UserCircle> data) {
                // A response for a page other than the current one is outdated.
                if (page != mStart) return;
                if (data != null) {
                    // Page 1 replaces the list; later pages are appended. A null data leaves the
                    // list unchanged.
                    if (page == 1) {
                        mList.clear();
                    }
                    mList.addAll(data);
                    mSwipeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeAdapter.setRefreshing(false);
            }
        });
    }


}
