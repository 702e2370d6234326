/*
 * Shows a paged, pull-to-refresh list of users tied to one uid: follows, fans, students or
 * teachers, picked by the int type extra. findViews reads the extras and sets the title, the empty
 * tip and a urlType code. httpRequest turns that code into an interface key and parameters, and
 * its callbacks fill mList, which the adapter and both click listeners share. mStart holds the
 * current page: refresh and a successful add-student return reset it to 1, load-more raises it,
 * and responses are checked against it. When viewers open their own student or teacher list,
 * swiping a row offers a delete that is sent only through a confirmation dialog.
 */
package com.torletia.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonSwipeRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.OrginationStudentCircle;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.http.MyClient;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.ActivityTool;
import com.torletia.video.utils.DialogCreator;
import com.torletia.video.utils.MenuCreator;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The lifecycle hooks depend on each other: setViews reads mType and mFuid, which findViews sets,
 * and registerListeners uses mSwipeAdapter, which setViews creates.
 */
public class OrginationRelatedUsersActivity extends BaseActivity {

    public static final String CIRCLE_FUID = "circle_fuid"; //从上个页面传来的uid
    public static final String CIRCLE_ROLETYPE = "circle_roletype"; //是否为机构
    public static final String CIRCLE_TYPE = "circle_type"; //从上个页面传来的type
    private static final String TAG = "OrginationRelatedUsersActivity";
    private Context context = this;
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;

    @BindView(R.id.activity_circle_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.activity_circle_recyclerView)
    SwipeMenuRecyclerView mRecyclerView;

    @BindView(R.id.tvNoData)
    TextView mTvNoData;

    /**
     * The same list instance is handed to the adapter, so any add or remove here must be followed
     * by a notify call on mSwipeAdapter.
     */
    private List<OrginationStudentCircle> mList;

    private View mDivider;

    private String mFuid = "";

    private String mRoleType = "";

    /**
     * Shown in mTvNoData whenever a load finishes with mList empty.
     */
    private String mEmptyTip;

    /**
     * One-based page number sent as "pg"; it also identifies which response is current.
     */
    private int mStart = 1;

    /**
     * 0 follows, 1 fans, 2 students, 3 teachers; any other value leaves the title unset and
     * urlType null.
     */
    private int mType;

    /**
     * Code from "0" to "5" that httpRequest maps to an interface key; "4" and "5" are the
     * institution variants of students and teachers.
     */
    private String urlType;

    /**
     * Delete action for the last swiped row, kept so the dialog can run it later.
     */
    private MaterialDialog.PinnerProcess mProcess;

    private MaterialDialog mMaterialDialog;

    /**
     * 当前Item点击监听。
     */
    private SwipeItemClickListener mSwipeItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // The clicked row's uid opens that user's center page.
            OrginationStudentCircle userCircle = mList.get(position);
            ActivityTool.toCenterActivity(mContext, userCircle.getUid());
        }
    };

    /**
     * 菜单点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The position is read once to find the clicked row. The dialog may stay open for a
            // while, so the success callback removes that row wherever it now is.
            final int adapterPosition = menuBridge.getAdapterPosition();

            final OrginationStudentCircle userCircle = mList.get(adapterPosition);
            MyLog.i(TAG, "onItemClick: " + userCircle);
            String deluid = userCircle.getUid();
            String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_institution_boundusers_deluser");
            LinkedHashMap<String, Object> paramsString = new LinkedHashMap<String, Object>();
            paramsString.put("uid", getAccountUid());
            paramsString.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());
            // usertype 1 means students and 2 means teachers, the same codes the institution list
            // request sends for urlType "4" and "5".
            if (mType == 2) {
                paramsString.put("usertype", 1);
            } else if (mType == 3) {
                paramsString.put("usertype", 2);
            }
            paramsString.put("deluid", userCircle.getUid());
            // Nothing is deleted here. The request is wrapped and handed to the confirmation
            // dialog. userCircle is captured at click time, and on success that row is removed
            // from mList and from the adapter wherever it now is.
            mProcess = () -> {
                // The delete goes out as a POST with the viewer's uid and login key, so the server
                // acts for the signed-in account.
                MyHttpRequest.getInstance().postRequest(context,paramsString, url,new QGHttpHandler<Object>(OrginationRelatedUsersActivity.this) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        menuBridge.closeMenu();
                        menuBridge.getAdapterPosition();
                        // If the captured row is no longer in mList, for example after a refresh
                        // rebuilt the list, pos is -1 and nothing is removed.
                        int pos = mList.indexOf(userCircle);
                        if (pos >= 0) {
                            mList.remove(pos);
                            mSwipeAdapter.notifyItemRemoved(pos);
                        }
                    }
                });
            };
            // Only types 2 and 3 get a dialog; swipe menus are created only for those types in
            // setViews.
            if (mType == 2) {
                mMaterialDialog = DialogCreator.createDelStudentDialog(mContext, mProcess);
            } else if (mType == 3) {
                mMaterialDialog = DialogCreator.createDelTeacherDialog(mContext, mProcess);
            }
            mMaterialDialog.show();
        }
    };


    private CommonSwipeRecyclerAdapter<OrginationStudentCircle> mSwipeAdapter;

    @Override
    public int getChildView() {
        return R.layout.activity_my_circle;
    }

    @Override
    protected void findViews() {
        mDivider = UIUtils.provideDivider(mContext);
        // The uid and role type may belong to another user, which is why later steps compare mFuid
        // with the signed-in uid.
        mFuid = intent.getStringExtra(CIRCLE_FUID);
        mRoleType = intent.getStringExtra(CIRCLE_ROLETYPE);
        mType = intent.getIntExtra(CIRCLE_TYPE, 0);
        MyLog.i(TAG, "mFuid=" + mFuid);
        MyLog.i(TAG, "mRoleType=" + mRoleType);
        MyLog.i(TAG, "mType=" + mType);
        mList = new ArrayList<>();
        switch (mType) {
            case 0:
                // Viewers see their own wording only when the listed uid is their own account.
                if (getAccountUid().equals(mFuid)) {
                    mTitleBarView.setTitleText("我的关注");
                } else {
                    mTitleBarView.setTitleText("TA的关注");
                }
                mEmptyTip = "还没有关注任何人哦~";
                urlType = "0";
                break;
            case 1:
                if (getAccountUid().equals(mFuid)) {
                    mTitleBarView.setTitleText("我的粉丝");
                } else {
                    mTitleBarView.setTitleText("TA的粉丝");
                }
                mEmptyTip = "还没有粉丝哦~";
                urlType = "1";
                break;
            case 2:
                if (getAccountUid().equals(mFuid)) {
                    mTitleBarView.setTitleText("我的学生");
                    mTitleBarView.setBtnRightText("添加学生");
                    mEmptyTip = "还没有添加学生哦~";
                    // The add button appears only on the viewer's own student list; request code 8
                    // is matched in onActivityResult.
                    mTitleBarView.setBtnRightTextOnclickListener(v -> {
                        MyLog.i(TAG, "AddStudentActivity");
                                Intent intent = new Intent(mContext, AddStudentActivity.class);
                                intent.putExtra("gameType", "");
                                intent.putExtra("isFinal", "");
                                intent.putExtra("GAME_CPID", "");
                                startActivityForResult(intent, 8);
                    });
                } else {
                    mTitleBarView.setTitleText("TA的学生");
                    mEmptyTip = "还没有添加学生哦~";
                }
                // Role type "5" switches the student list to the institution endpoint, urlType
                // "4"; otherwise the teacher's student list, "3", is used.
                if (mRoleType.equals("5")) {
                    urlType = "4";
                } else {
                    urlType = "3";
                }
                break;
            case 3:
                if (getAccountUid().equals(mFuid)) {
                    mTitleBarView.setTitleText("我的老师");
                    mEmptyTip = "还没有关联老师哦~";
                } else {
                    mTitleBarView.setTitleText("TA的老师");
                    mEmptyTip = "还没有添加老师哦~";
                }
                // Likewise teachers: "5" for an institution's bound teachers, "2" otherwise.
                if (mRoleType.equals("5")) {
                    urlType = "5";
                } else {
                    urlType = "2";
                }
                break;

            default:
                break;
        }
    }

    private CommonSwipeRecyclerAdapter initAdapter() {
        // Each row shows the avatar, the name and a sex icon bound from one
        // OrginationStudentCircle.
        mSwipeAdapter = new CommonSwipeRecyclerAdapter<OrginationStudentCircle>(this, mList, R.layout.item_for_discover_people) {


            @Override
            public void convert(RecyclerViewHolder holder, OrginationStudentCircle item) {
                holder.setRoundImgByGlide(OrginationRelatedUsersActivity.this, R.id.item_discover_org_img_head, item.getAvatar());
                MyLog.i(TAG, "item.getSex()=" + item.getSex());
                MyLog.i(TAG, "!StringUtil.isBlank(item.getUsername())=" + !StringUtil.isBlank(item.getUsername()));
                // A blank username falls back to "用户" plus the uid, so a row never shows an empty
                // name.
                holder.setText(R.id.item_discover_org_tv_name, !StringUtil.isBlank(item.getUsername()) ? item.getUsername() : "用户" + item.getUid());
                ImageView ivSex = holder.getView(R.id.item_discover_org_tv_type);
                // Only sex 1 gets the male icon; 0, 2 or any other value shows the female one.
                if (item.getSex() == 1) {
                    ivSex.setImageResource(R.drawable.ic_sex_man);
                } else {
                    ivSex.setImageResource(R.drawable.ic_sex_women);
                }
            }
        };
        return mSwipeAdapter;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_yellow);
        // A span count of 1 lays the grid out as a single column list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        mRecyclerView.addItemDecoration(new ListViewDecoration()); // 添加分割线。

        // Delete menus are built only when viewers open their own student or teacher list;
        // elsewhere rows have no menu to click.
        if ((mType == 2 || mType == 3)) {
            if (getAccountUid().equals(mFuid))
                mRecyclerView.setSwipeMenuCreator(MenuCreator.create(this));
        }
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);

        mRecyclerView.setSwipeItemClickListener(mSwipeItemClickListener);

        mRecyclerView.setAdapter(initAdapter());
    }

    @Override
    public void registerListeners() {
        // Pull-to-refresh always reloads from page 1, and the success callback then clears the old
        // rows.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mStart = 1;
            httpRequest(mFuid, urlType, String.valueOf(mStart));
        });
        // Load-more raises the page before the request; onFinish lowers it again if that page
        // fails.
        mSwipeAdapter.setOnLoadMoreListener(() -> {
            MyLog.i(TAG, "setOnLoadMore");
            mStart++;
            httpRequest(mFuid, urlType, String.valueOf(mStart));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.i(TAG, "requestCode=" + requestCode + "resultCode=" + resultCode);
        // Only a successful add-student return (code 8) reloads the list, so new students appear
        // from page 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8://添加学生成功返回
                    mStart = 1;
                    httpRequest(mFuid, urlType, String.valueOf(mStart));
                    break;
            }
        }
    }

    @Override
    public void doOtherEvents() {
        // The first load uses mStart's initial value, page 1.
        httpRequest(mFuid, urlType, String.valueOf(mStart));
    }

    private void httpRequest(String uid, final String type, String pg) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", uid);
        params.put("pg", pg);
        // The page size is fixed by AppConstantUtil.PAGE_COUNT.
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        String interface_url = null;
        // The type code picks an interface key that getInterfaceUrl2 resolves to a URL; types "4"
        // and "5" share one endpoint and differ only by usertype.
        if ("0".equals(type)) {
            interface_url = "interface_userConcerns";
        } else if ("1".equals(type)) {
            interface_url = "interface_userFans";
        } else if ("2".equals(type)) {
            interface_url = "interface_childTeachers";
        } else if ("3".equals(type)) {
            interface_url = "interface_teacherStudents";
        } else if ("4".equals(type)) {
            // The institution list also needs the login key, as the delete request does.
            interface_url = "interface_institution_boundusers_list";
            params.put("usertype", "1");
            params.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());
        } else if ("5".equals(type)) {
            interface_url = "interface_institution_boundusers_list";
            params.put("usertype", "2");
            params.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());
        }
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(interface_url), params, new QGHttpHandler<List<OrginationStudentCircle>>(this) {
                    // Per-request flag: true once this request's success callback runs, even if
                    // its data is then dropped as stale.
                    private boolean mLoaded;

                    @Override
                    public void onGetDataSuccess(List<OrginationStudentCircle> data) {
                        mLoaded = true;
                        // A response for a page other than the current one is outdated.
                        if (!String.valueOf(mStart).equals(pg)) return;

                        // Page 1 replaces the list; later pages append. Example: load-more to page
                        // 3, then refresh sets mStart to 1; page 3's reply has pg "3", fails the
                        // check and is ignored.
                        if (mStart == 1) {
                            mList.clear();
                            if (data != null && data.size() > 0) {
                                // Removing any existing divider before adding it keeps exactly one
                                // divider header after repeated refreshes.
                                if (mRecyclerView.getHeaderItemCount() > 0)
                                    mRecyclerView.removeHeaderView(mDivider);
                                mRecyclerView.addHeaderView(mDivider);
                            }
                        }
                        if (data != null && data.size() > 0) {
                            mList.addAll(data);
                        }
                        // A full refresh notification is used because page 1 both clears and
                        // refills the list.
                        mSwipeAdapter.notifyDataSetChanged();
                    }

                    // Runs after both success and failure. Example: load-more sets mStart to 2 and
                    // the call fails, so mLoaded stays false and mStart falls back to 1; the next
                    // load-more asks for page 2 again.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // A failed load-more steps the page back so the same page is asked again.
                        if (!mLoaded && mStart > 1 && String.valueOf(mStart).equals(pg)) mStart--;

                        // Both spinners stop whatever the outcome, so a failed call does not leave
                        // the list looking busy.
                        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                        if (mSwipeAdapter != null) {
                            mSwipeAdapter.setRefreshing(false);
                        }
                        // An empty result hides the whole refresh layout and shows the type's tip
                        // instead.
                        if (mList.size() == 0) {
                            mTvNoData.setVisibility(View.VISIBLE);
                            mTvNoData.setText("" + mEmptyTip);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            mTvNoData.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the activity's layout.
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking is paired with onPause so each visit is counted as one page
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
