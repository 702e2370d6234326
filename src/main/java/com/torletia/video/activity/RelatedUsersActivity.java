/*
 * Shows a pageable list of users related to the user in CIRCLE_FUID: follows, fans, students or
 * teachers, chosen by CIRCLE_TYPE. findViews reads the three extras and derives the title, the
 * empty-list tip and urlType, and setViews builds the list and its adapter. Refresh, load-more, a
 * successful add-student result and doOtherEvents all go through httpRequest, which fills mList
 * for page number mStart. On the viewer's own student or teacher list, a swipe menu deletes a row
 * through a dialog that receives the pending request, and updateEmptyTip swaps between the list
 * and the tip whenever mList changes.
 */
package com.torletia.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.adapter.CommonSwipeRecyclerAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.ListViewDecoration;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.RecyclerViewHolder;
import com.torletia.video.entity.UserCircle;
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

/*
 * 关联用户的页面，包括老师，学生，粉丝，关注
 */
public class RelatedUsersActivity extends BaseActivity {
    private static final String TAG = "RelatedUsersActivity";
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    private MaterialDialog mMaterialDialog;

    @BindView(R.id.activity_circle_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.activity_circle_recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.tvNoData)
    TextView mTvNoData;

    private Context context = this;
    /**
     * These rows back the adapter. The list is created once in findViews and afterwards is only
     * changed in place, by clear, addAll and remove.
     */
    private List<UserCircle> mList;
    private CommonSwipeRecyclerAdapter<UserCircle> mSwipeAdapter;
    /**
     * Holds the rows of the last non-empty page. Load-more starts a new request only while this
     * list is non-empty.
     */
    private List<UserCircle> mAddDatas = new ArrayList<>();
    private String mFuid = ""; //要获取数据的Uid
    private String mRoleType = ""; //当前要查找数据的用户身份
    /**
     * 1-based number of the page most recently requested. A response for any other page is
     * discarded.
     */
    private int mStart = 1;
    private String urlType;  // 0关注 1粉丝 2个人老师 3个人学生 4机构学生 5机构老师
    private int mType; //界面类型 为（关注，粉丝，学生，老师）
    private String mEmptyTip;
    /**
     * Holds the delete request built when a swipe-menu item is tapped; it is handed to the
     * confirmation dialog.
     */
    private MaterialDialog.PinnerProcess mProcess;
    /**
     * This divider is added as a list header while page 1 has rows.
     */
    private View mDivider;

    public static final String CIRCLE_FUID = "circle_fuid";
    public static final String CIRCLE_ROLETYPE = "circle_roletype";
    public static final String CIRCLE_TYPE = "circle_type";

    @Override
    public int getChildView() {
        return R.layout.activity_my_circle;
    }

    @Override
    protected void findViews() {
        mDivider = UIUtils.provideDivider(mContext);
        mFuid = intent.getStringExtra(CIRCLE_FUID);
        mRoleType = intent.getStringExtra(CIRCLE_ROLETYPE);
        // If CIRCLE_TYPE is missing, the type defaults to 0, the follows list.
        mType = intent.getIntExtra(CIRCLE_TYPE, 0);
        MyLog.i(TAG, "mFuid=" + mFuid);
        MyLog.i(TAG, "mRoleType=" + mRoleType);
        MyLog.i(TAG, "mType=" + mType);
        mList = new ArrayList<>();

        // Each type sets the title, the empty tip and urlType. The title reads "my" or "TA's"
        // depending on whether the signed-in uid equals mFuid. Example: type 3 with role "5" gives
        // urlType "5", and with any other role gives "2".
        switch (mType) {
            //0 关注  1 粉丝  2 学生 3老师
            case 0:
                if (getAccountUid().equals(mFuid)) {
                    mTitleBarView.setTitleText("我的关注");
                } else {
                    mTitleBarView.setTitleText("TA的关注");
                }
                mEmptyTip = "还没有关注任何人哦~";
                urlType = "0"; //“我的关注”
                break;
            case 1:
                if (getAccountUid().equals(mFuid)) {
                    mTitleBarView.setTitleText("我的粉丝");
                } else {
                    mTitleBarView.setTitleText("TA的粉丝");
                }
                mEmptyTip = "还没有粉丝哦~";
                urlType = "1"; //我的粉丝
                break;
            case 2:
                if (getAccountUid().equals(mFuid)) {
                    mTitleBarView.setTitleText("我的学生");
                    mTitleBarView.setBtnRightText("添加学生");
                    mEmptyTip = "还没有添加学生哦~";
                    // Only the viewer's own student list offers adding a student. Request code 8
                    // makes onActivityResult reload page 1 when the add-student screen returns
                    // RESULT_OK.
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
                if (mRoleType.equals("5")) {
                    // RoleType：5机构
                    urlType = "4"; //机构-我/TA的学生
                } else {
                    urlType = "3"; //非机构，学生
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
                if (mRoleType.equals("5")) { //机构-我/TA的老师
                    urlType = "5";
                } else {   //非机构，老师
                    urlType = "2";
                }
                break;
            default:
                break;

        }
    }

    private SwipeItemClickListener mSwipeItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // Tapping a row opens that user's center page by uid.
            UserCircle userCircle = mList.get(position);
            ActivityTool.toCenterActivity(mContext, userCircle.getUid());
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            final int adapterPosition = menuBridge.getAdapterPosition();
            final UserCircle userCircle = mList.get(adapterPosition);
            Log.d(TAG, "onItemClick: " + userCircle);
            // Which id gets deleted depends on the viewer: the row's uid when isStudent() holds,
            // otherwise its cid. The organization branch below uses the row's uid instead.
            String delId;
            if (isStudent()) {
                delId = userCircle.getUid();
            } else {
                delId = userCircle.getCid();
            }
            if (isOrganization()) {
                // Organizations post uid, loginkey, usertype 1 and deluid to the URL stored under
                // "interface_institution_boundusers_deluser".
                String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_institution_boundusers_deluser");
                LinkedHashMap<String, Object> paramsString = new LinkedHashMap<>();
                paramsString.put("uid", getAccountUid());
                paramsString.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());
                paramsString.put("usertype", 1);
                paramsString.put("deluid", userCircle.getUid());
                mProcess = () -> MyHttpRequest.getInstance().postRequest(context, paramsString, url, new QGHttpHandler<Object>(context) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        menuBridge.closeMenu();
                        menuBridge.getAdapterPosition();
                        // On success the swiped user's row is removed wherever it now is,
                        // and updateEmptyTip switches to the tip if that was the last row.
                        int pos = mList.indexOf(userCircle);
                        if (pos >= 0) {
                            mList.remove(pos);
                            mSwipeAdapter.notifyItemRemoved(pos);
                        }
                        updateEmptyTip();
                    }
                });
            } else {
                // The id is copied into a final local so that the deferred lambda can capture it.
                String finalDelId = delId;
                mProcess = () -> MyHttpRequest.getInstance().delStuOrTeaRequest(RelatedUsersActivity.this, finalDelId, new QGHttpHandler<Object>(RelatedUsersActivity.this) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        menuBridge.closeMenu();
                        menuBridge.getAdapterPosition();
                        int pos = mList.indexOf(userCircle);
                        if (pos >= 0) {
                            mList.remove(pos);
                            mSwipeAdapter.notifyItemRemoved(pos);
                        }
                        updateEmptyTip();
                    }
                });
            }

            // The dialog follows the list type: type 2 gets the delete-student dialog and type 3
            // the delete-teacher dialog. setViews installs the swipe menu only for these two
            // types.
            if (mType == 2) {
                //删除学生操作
                mMaterialDialog = DialogCreator.createDelStudentDialog(mContext, mProcess);
            } else if (mType == 3) {
                //删除老师操作
                mMaterialDialog = DialogCreator.createDelTeacherDialog(mContext, mProcess);
            }
            mMaterialDialog.show();

        }
    };

    private CommonSwipeRecyclerAdapter initAdapter() {
        mSwipeAdapter = new CommonSwipeRecyclerAdapter<UserCircle>(this, mList, R.layout.item_for_discover_people) {
            @Override
            public void convert(RecyclerViewHolder holder, UserCircle item) {
                holder.setRoundImgByGlide(RelatedUsersActivity.this, R.id.item_discover_org_img_head, item.getAvatar());
                // A blank name falls back to "用户" followed by the uid.
                holder.setText(R.id.item_discover_org_tv_name, !StringUtil.isBlank(item.getName()) ? item.getName() : "用户" + item.getUid());
                ImageView ivSex = holder.getView(R.id.item_discover_org_tv_type);
                // Sex "1" shows the male icon. Any other value, including null, shows the female
                // icon.
                if ("1".equals(item.getSex())) {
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
        // A one-column grid acts as a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.addItemDecoration(new ListViewDecoration());
        //当前界面为[我的老师]或[我的学生]时,当且仅当登陆用户进入个人中心才有删除操作
        if ((mType == 2
                || mType == 3) && getAccountUid().equals(mFuid)) {
            mRecyclerView.setSwipeMenuCreator(MenuCreator.create(this));
        }
        //添加点击事件
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        //item点击事件
        mRecyclerView.setSwipeItemClickListener(mSwipeItemClickListener);
        mRecyclerView.setAdapter(initAdapter());
    }

    @Override
    public void registerListeners() {
        // Pull-to-refresh restarts at page 1. Setting mStart before the request also makes any
        // response for an older page stale.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            mStart = 1;
            httpRequest();
        });
        //加载更多
        mSwipeAdapter.setOnLoadMoreListener(() -> {
            MyLog.i(TAG, "setOnLoadMore");
            // For follows ("0") and fans ("1"), only page 1 is ever requested. Example for other
            // types: page 1 returns rows, so load-more sets mStart to 2 and sends the request.
            // Clearing mAddDatas right afterwards blocks a second load-more until page 2 returns
            // rows, and an empty page 2 leaves the list empty, so paging stops.
            if (!"0".equals(urlType) && !"1".equals(urlType)) {
                if (mAddDatas.size() > 0) {
                    mStart++;
                    httpRequest();
                    mAddDatas.clear();
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.i(TAG, "requestCode=" + requestCode + "resultCode=" + resultCode);
        // Only request code 8, the add-student screen, returning RESULT_OK triggers a reload of
        // page 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8:
                    mStart = 1;
                    httpRequest();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void doOtherEvents() {
        // The first load requests page 1.
        mStart = 1;
        httpRequest();
    }

    /**
     * 获取数据
     */
    private void httpRequest() {
        // The page is captured so that the callback can compare it with mStart when the response
        // arrives. Example: load-more asks for page 2, then a pull-to-refresh sets mStart back to
        // 1, so the page 2 response fails the check and is dropped.
        final int page = mStart;
        MyHttpRequest.getInstance().userCircleRequest(this, mFuid, urlType, String.valueOf(page), new QGHttpHandler<List<UserCircle>>(this) {
            @Override
            public void onGetDataSuccess(List<UserCircle> data) {
                // A response for a page other than the current one is outdated.
                if (page != mStart) return;
                // Page 1 replaces the whole list. The divider header is removed before it is added
                // again, so repeated refreshes do not stack dividers.
                if (page == 1) {
                    mList.clear();
                    if (data != null && data.size() > 0) {
                        if (mRecyclerView.getHeaderItemCount() > 0) {
                            mRecyclerView.removeHeaderView(mDivider);
                        }
                        mRecyclerView.addHeaderView(mDivider);
                    }
                }
                // Only a non-empty page is appended and remembered in mAddDatas. An empty or null
                // page leaves both unchanged, which ends load-more.
                if (data != null && data.size() > 0) {
                    mList.addAll(data);
                    mAddDatas = data;
                }
                mSwipeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // When the request ends, both refresh indicators stop and the empty tip is
                // re-evaluated against the current list.
                super.onFinish();
                if (mList.size() < 1) {
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                if (mSwipeAdapter != null) {
                    mSwipeAdapter.setRefreshing(false);
                }
                updateEmptyTip();
            }
        });
    }

    /**
     * 空的判断
     */
    private void updateEmptyTip() {
        // With no rows, the tip replaces the whole refresh layout. With rows, the layout comes
        // back and the tip is hidden.
        if (mList.size() == 0) {
            mTvNoData.setVisibility(View.VISIBLE);
            mTvNoData.setText("" + mEmptyTip);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            mTvNoData.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after the base onCreate has returned.
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports resume and pause to Umeng analytics, the same as on the role-choice screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
