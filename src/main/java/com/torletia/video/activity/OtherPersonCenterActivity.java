/*
 * Shows another user's profile page: a collapsing header with avatar, name, sex, role, bio and
 * follow state, and grids of that user's works, videos and photos. The target user id arrives as
 * the "searchUid" intent extra in findViews, and every request and outgoing intent uses it.
 * doOtherEvents fires the header request once, while onResume fires the list request on every
 * resume. The two callbacks share state: the header fills mQualifications, mResume and role, and
 * the list fills the capped item lists and cached totals. updateEmptyState runs after either
 * callback and combines both to decide which sections and which empty view are shown.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torletia.video.R;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.activity.paint_extend.PictureDetailActivity;
import com.torletia.video.adapter.MyCommonPhotoListAdapter;
import com.torletia.video.adapter.MyCommonVideoListAdapter;
import com.torletia.video.adapter.MyCommonWorkListAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.MDMRadioButton;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.dialog.DivToast;
import com.torletia.video.entity.MyCenterListBean;
import com.torletia.video.entity.UserInfoOtherBean;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.ActivityTool;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StatusBarUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;
import com.torletia.video.view.CommonGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OtherPersonCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself, used to build intents, adapters, glide loads and analytics events.
     */
    private Context context = this;
    /**
     * Tag passed to every MyLog call in this class.
     */
    private final String TAG = "OtherPersonCenterActivity";
    @BindView(R.id.title_name_text)
    TextView mTitleNameText;
    @BindView(R.id.iv_title_right_img)
    ImageView mIvTitleRightImg;
    @BindView(R.id.iv_title_right_img_2)
    ImageView mIvTitleRightImg2;
    @BindView(R.id.iv_title_left_back)
    ImageView mIvTitleLeftBack;
    @BindView(R.id.ll_title_left_back)
    LinearLayout mLlTitleLeftBack;
    @BindView(R.id.fragment_mine_img_head)
    RoundImageView mFragmentMineImgHead;
    @BindView(R.id.tvMyCenterName)
    TextView mTvMyCenterName;
    @BindView(R.id.ivMyCenterSex)
    ImageView mIvMyCenterSex;
    @BindView(R.id.ivMyCenterIdType)
    TextView mIvMyCenterIdType;
    @BindView(R.id.tvMyCenterSimpleoaction)
    TextView mTvMyCenterSimpleLoaction;
    @BindView(R.id.ivMyCenterStar)
    TextView mIvMyCenterStar;
    @BindView(R.id.ivMyCenterfans)
    TextView mIvMyCenterfans;
    @BindView(R.id.ivMyCenterMyachievement)
    ImageView mIvMyCenterMyachievement;
    @BindView(R.id.nsvMyCenter)
    NestedScrollView mNsvMyCenter;

    @BindView(R.id.tvMyCenterTypeState)
    TextView mTvMyCenterTypeState;
    @BindView(R.id.cgvCenterMyProduction)
    CommonGridView mCgvCenterMyProduction;
    @BindView(R.id.llCenterMyProduction)
    LinearLayout mLlCenterMyProduction;
    @BindView(R.id.cgvCenterMyVideo)
    CommonGridView mCgvCenterMyVideo;
    @BindView(R.id.llCenterMyVideo)
    LinearLayout mLlCenterMyVideo;
    @BindView(R.id.cgvCenterMyPicture)
    CommonGridView mCgvCenterMyPicture;
    @BindView(R.id.llCenterMyPicture)
    LinearLayout mLlCenterMyPicture;
    @BindView(R.id.tvMyCenterOrginazitionIntro)
    TextView mTvMyCenterOrginazitionIntro;
    @BindView(R.id.llMyCenterOrginazitionIntrouce)
    LinearLayout mLlMyCenterOrginazitionIntrouce;
    @BindView(R.id.ivCenterMyHeadImg)
    ImageView mIvCenterMyHeadImg;
    @BindView(R.id.tvMyCenterTypeText)
    TextView mTvMyCenterTypeText;
    @BindView(R.id.llMyCenterOrginazition)
    LinearLayout mLlMyCenterOrginazition;
    @BindView(R.id.nsvNoData)
    NestedScrollView nsvNoData;
    @BindView(R.id.activity_homeStu_rb_attention)
    MDMRadioButton mActivityHomeStuRbAttention;
    @BindView(R.id.activity_homeStu_tv_chat)
    MDMRadioButton mActivityHomeStuTvChat;
    @BindView(R.id.iv_title_bg)
    ImageView mIvTitleBg;
    @BindView(R.id.mAppBar)
    AppBarLayout mMAppBar;
    @BindView(R.id.mToolbar)
    Toolbar mMToolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.expandable_text)
    TextView mExpandableText;//个人简介
    /**
     * Role code from the header response: "1" to "5" as listed in the header switch. Until that
     * response arrives it stays "0", so the share button maps it to -1 and shares nothing, and the
     * star and fans buttons open RelatedUsersActivity.
     */
    private String role = "0";

    //个人数据
    private String mUsername = "";
    /**
     * Each of these lists is given to its adapter in GridViewMyProduction, and the list callback
     * only clears and refills it in place, never assigning a new list.
     */
    private List<MyCenterListBean.WorksBean> mWorksBean = new ArrayList<>();
    /**
     * Last works total written to the adapter. Like PhotosAll and VideosAll it starts at 0 and is
     * read by updateEmptyState to decide which sections show.
     */
    private int WorksAll = 0;
    /**
     * Up to eight photos from the list response, used for photo detail intents by position.
     */
    private List<MyCenterListBean.PtotosBean> mPhotosBean = new ArrayList<>();
    private int PhotosAll = 0;
    /**
     * Up to eight private videos from the list response, each passed whole to VideoDetailsActivity
     * on tap.
     */
    private List<MyCenterListBean.VideosBean> mVideosBean = new ArrayList<>();
    private int VideosAll = 0;


    //适配器
    MyCommonWorkListAdapter mAdapterWork;
    MyCommonVideoListAdapter mAdapterVideo;
    MyCommonPhotoListAdapter mAdapterPhoto;
    /**
     * Remembers whether the app bar was last seen fully collapsed, so the collapse and expand logs
     * fire once per transition instead of on every offset event.
     */
    boolean isCollapsed = false;
    private int publicVideoType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No setup here beyond super; the layout, views, listeners and first request come from the
        // overridden hooks below.
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getChildView() {
        // Layout that holds every view bound above.
        return R.layout.activity_other_person_center;
    }

    @Override
    protected void findViews() {
        // Only the first right-hand title image is hidden; iv_title_right_img_2 stays visible as
        // the share button.
        mIvTitleRightImg.setVisibility(View.GONE);
        // Android returns null here when the extra is absent; the value then goes unchanged into
        // both requests and every intent below.
        searchUid = getIntent().getStringExtra("searchUid");
        MyLog.i(TAG, "searchUid=" + searchUid);

    }

    private void GridViewMyProduction() {
        // All three grids get four columns, so a capped list of eight items fills exactly two
        // rows.
        mCgvCenterMyProduction.setItemAnimator(new DefaultItemAnimator());
        mCgvCenterMyProduction.setLayoutManager(new GridLayoutManager(context, 4));
        mCgvCenterMyVideo.setItemAnimator(new DefaultItemAnimator());
        mCgvCenterMyVideo.setLayoutManager(new GridLayoutManager(context, 4));
        mCgvCenterMyPicture.setItemAnimator(new DefaultItemAnimator());
        mCgvCenterMyPicture.setLayoutManager(new GridLayoutManager(context, 4));
        // The adapters receive the same list objects this activity refills later, so the list
        // callback only needs to notify them.
        mAdapterVideo = new MyCommonVideoListAdapter(context, mVideosBean, false);//私有视频
        mAdapterWork = new MyCommonWorkListAdapter(context, mWorksBean, false);//作品
        mAdapterPhoto = new MyCommonPhotoListAdapter(context, mPhotosBean, false);//图片
        mCgvCenterMyProduction.setAdapter(mAdapterWork);
        mCgvCenterMyVideo.setAdapter(mAdapterVideo);
        mCgvCenterMyPicture.setAdapter(mAdapterPhoto);
        // The work adapter reports a tapped position through this callback; its return value is
        // ignored here, hence the null.
        mAdapterWork.setOnResultListener(new MyCommonWorkListAdapter.ResultListener() {
            @Override
            public View onResult(int index) {
                // Position 7 opens the full works list for this user instead of an item page; any
                // other position indexes mWorksBean directly, so it must be below the list's
                // current size.
                if (index == 7) {//预览
                    MobclickAgent.onEvent(context, "Personalhomepage-worksdisplaypreview");

                    startActivity(new Intent(context, ProductListActivity.class)
                            .putExtra("isVideo", true)
                            .putExtra("videotype", 1)
                            .putExtra("isMe", false)
                            .putExtra("SearchUId", searchUid));//我的作品
                } else {
                    Intent intent;
                    // Works whose wtype is 2 or 3 open PaintingDetailActivity, all others open
                    // WorkDetailsActivity; both receive only the work id.
                    if (2 == mWorksBean.get(index).getWtype() || 3 == mWorksBean.get(index).getWtype()) {
                        intent = new Intent(context, PaintingDetailActivity.class);
                    } else {
                        intent = new Intent(context, WorkDetailsActivity.class);
                    }
                    intent.putExtra("wid", mWorksBean.get(index).getWid());
                    context.startActivity(intent);
                }

                return null;
            }
        });
        mAdapterVideo.setOnResultListener(new MyCommonVideoListAdapter.ResultListener() {
            @Override
            public View onResult(int index) {
                // Same routing as the works grid: position 7 opens the full video list, with
                // videotype 2 as the inline comment on the other branch defines.
                if (index == 7) {//预览
                    MobclickAgent.onEvent(context, "Thepersonalhomepagevideoshowsthepreview");

                    startActivity(new Intent(context, ProductListActivity.class)
                            .putExtra("isVideo", true)
                            .putExtra("videotype", 2)
                            .putExtra("isMe", false)
                            .putExtra("SearchUId", searchUid));//我的视频
                } else {
                    // The whole video bean is put in the intent rather than an id, so the detail
                    // page needs no lookup.
                    startActivity(new Intent(context, VideoDetailsActivity.class)
                            .putExtra("videotype", 2)
                            .putExtra("videoItem", mVideosBean.get(index))
                            .putExtra("isMe", false));//传递视频类型，1：作品视频；2：私有视频
                }

                return null;
            }
        });

        mAdapterPhoto.setOnResultListener(new MyCommonPhotoListAdapter.ResultListener() {
            @Override
            public View onResult(int index) {
                // Position 7 opens the full list with isVideo false, so ProductListActivity shows
                // photos for this user.
                if (index == 7) {
                    MobclickAgent.onEvent(context, "Thepersonalhomepageimageshowsthepreview");

                    startActivity(new Intent(context, ProductListActivity.class)
                            .putExtra("isVideo", false)
                            .putExtra("videotype", 2)
                            .putExtra("isMe", false)
                            .putExtra("SearchUId", searchUid));
                } else {
                    // Photo detail gets the work id and image URL, with isDelete false since the
                    // viewer does not own the photo.
                    startActivity(new Intent(context, PictureDetailActivity.class)
                            .putExtra("isDelete", false)
                            .putExtra("wid", mPhotosBean.get(index).getWid())
                            .putExtra("data", mPhotosBean.get(index).getPhotoUrl()));
                }
                return null;
            }
        });
    }

    @Override
    public void setViews(Bundle savedInstanceState) {

        GridViewMyProduction();
    }

    @Override
    public void registerListeners() {
        // The title text is set here rather than in findViews; it does not depend on any loaded
        // data.
        mTitleNameText.setText("Ta的主页");
        mLlTitleLeftBack.setOnClickListener(this);
        mIvTitleRightImg2.setOnClickListener(this);
        mIvMyCenterMyachievement.setOnClickListener(this);
        mIvMyCenterStar.setOnClickListener(this);
        mIvMyCenterfans.setOnClickListener(this);
        mLlMyCenterOrginazitionIntrouce.setOnClickListener(this);
        mActivityHomeStuRbAttention.setOnClickListener(this);
        mActivityHomeStuTvChat.setOnClickListener(this);
        mExpandableText.setOnClickListener(this);
        // Keeps the title background in step with how far the collapsing header has scrolled.
        mMAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset就是一个偏移量。
                int finalOffset = (mMAppBar.getHeight() - mMToolbar.getHeight());
                // finalOffset is the scroll range left before only the toolbar shows. With an app
                // bar 600px tall and a toolbar 150px tall it is 450, so an offset of -450 counts
                // as collapsed and -300 as expanded.
                if (Math.abs(verticalOffset) == finalOffset && !isCollapsed) {
                    //比如，运行到这里了，即处于折叠状态。
                    MyLog.i(TAG, "折叠状态");
                    mIvTitleBg.setAlpha(1);
                    isCollapsed = true;
                }

                if (Math.abs(verticalOffset) < finalOffset && isCollapsed) {
                    //折叠状态下往回拉，处于展开状态
                    MyLog.i(TAG, "展开状态");
                    isCollapsed = false;
                }


                // The title background is fully transparent only at offset 0; any scroll at all
                // makes it opaque, so the fades are all-or-nothing.
                if (verticalOffset == 0) {
                    //完全展开
                    mIvTitleBg.setAlpha(0);
                    MyLog.i(TAG, "完全展开");
                } else {
                    mIvTitleBg.setAlpha(1);
                }

            }
        });

    }

    @Override
    public void doOtherEvents() {
        // The progress dialog shown here is dismissed in the header request's onFinish; the list
        // request never touches it.
        showProgressDialog();
        getDataFromServise();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.expandable_text:
                MobclickAgent.onEvent(context, "Personalprofile-profile");
                // mResume is empty while the "nothing said" placeholder is shown, so tapping the
                // placeholder opens nothing; showType 1 marks this as the personal bio.
                if (StringUtil.isNotBlank(mResume)) {
                    intent = new Intent(context, MyIntroEditActivity.class);
                    intent.putExtra("showType", 1);
                    intent.putExtra("type", 2);
                    intent.putExtra("data", mResume);
                    intent.putExtra("data_title", mTvMyCenterTypeText.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.ll_title_left_back:
                finish();
                break;
            case R.id.activity_homeStu_rb_attention://关注
                MobclickAgent.onEvent(context, "Buttonatthebottomofthepersonalhomepage");
                // The follow and chat actions run only when loginNotCloseCurrentPage returns
                // false.
                if (!loginNotCloseCurrentPage()) {
                    showProgressDialog();
                    // isConcern decides which request is sent; a second tap while the first
                    // request is pending sends the same request again, because the state changes
                    // only in onGetDataSuccess.
                    if (isConcern == 1) {//已关注，点击取消关注
                        MyHttpRequest.getInstance().cancelUserConcernRequest(mContext, searchUid, new QGHttpHandler<Object>(mContext) {
                            @Override
                            public void onGetDataSuccess(Object data) {
                                DivToast.showPopWindow(context, 6, mActivityHomeStuRbAttention);
                                // The local state and button flip only on success, so a failed
                                // request leaves the button showing the old state; onFinish still
                                // closes the dialog.
                                isConcern = 0;
                                concern();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                disMissDialog();
                            }
                        });
                    } else {
                        MyHttpRequest.getInstance().userConcernRequest(mContext, searchUid, new QGHttpHandler<Object>(mContext) {
                            @Override
                            public void onGetDataSuccess(Object data) {
                                DivToast.showPopWindow(context, 5, mActivityHomeStuRbAttention);
                                isConcern = 1;
                                concern();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                disMissDialog();
                            }
                        });
                    }

                }
                break;

            case R.id.activity_homeStu_tv_chat://打开聊天界面
                MobclickAgent.onEvent(context, "Privatemessagebuttonatthebottomofthepersonalhomepage");
                if (!loginNotCloseCurrentPage()) {
                    Intent chatIntent = new Intent(mContext, ChattingActivity.class);
                    // Passes the name from the header response, or an empty string if that
                    // response has not arrived yet.
                    chatIntent.putExtra("userName", mUsername.equals("") ? "" : mUsername);
                    chatIntent.putExtra("userId", searchUid);
                    startActivity(chatIntent);
                }
                break;
            case R.id.ivMyCenterMyachievement://TA的成就
                MobclickAgent.onEvent(context, "Personalhomepage-TAsachievement");
                // The achievement URL is the share host, the achievement path and the target user
                // id joined as strings, and is later used for sharing.
                String achievementUrl = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_ACHIEVE + searchUid;
                Intent achievementIntent = new Intent(context, MychievementsActivity.class);
                achievementIntent.putExtra("url", achievementUrl);//分享时使用
                achievementIntent.putExtra("isMe", false);
                achievementIntent.putExtra("searchUid", searchUid);
                achievementIntent.putExtra("getAvatar", mAvatarUrl);
                achievementIntent.putExtra("mUsername", mUsername);
                startActivity(achievementIntent);
                break;
            case R.id.ivMyCenterStar://TA的学生
                // Organizations (role "5") get their own related-users page; every other role,
                // including the default "0", uses RelatedUsersActivity.
                if (role.equals("5")) {
                    intent = new Intent(context, OrginationRelatedUsersActivity.class);
                } else {
                    intent = new Intent(context, RelatedUsersActivity.class);
                }
                // circle_type 2 comes from the star button and 3 from the fans button, with the
                // same role and user id in both.
                intent.putExtra("circle_type", 2);
                intent.putExtra("circle_roletype", role);//用户Role_type
                intent.putExtra("circle_fuid", searchUid);//用户Id
                startActivity(intent);
                break;
            case R.id.ivMyCenterfans://TA的老师
                if (role.equals("5")) {
                    intent = new Intent(context, OrginationRelatedUsersActivity.class);
                } else {
                    intent = new Intent(context, RelatedUsersActivity.class);
                }
                intent.putExtra("circle_type", 3);
                intent.putExtra("circle_roletype", role);//用户Role
                intent.putExtra("circle_fuid", searchUid);//用户Id
                startActivity(intent);
                break;
            case R.id.llMyCenterOrginazitionIntrouce:
                MobclickAgent.onEvent(context, "Personalhomepage-userprofile");
                // Opens the intro page only when qualifications were loaded; it passes the text
                // shown in the header, with showType 2 to tell it apart from the bio.
                if (StringUtil.isNotBlank(mQualifications)) {
                    intent = new Intent(context, MyIntroEditActivity.class);
                    intent.putExtra("showType", 2);
                    intent.putExtra("type", 2);
                    intent.putExtra("data", mTvMyCenterOrginazitionIntro.getText().toString() + "");
                    intent.putExtra("data_title", mTvMyCenterTypeText.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.iv_title_right_img_2://分享
                MobclickAgent.onEvent(context, "Personalhomepagesharingbutton");
                // Share link is the share host, the user-page path and the target user id joined
                // as strings.
                String url = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_USER_SEARCHUID + searchUid;
                int role_type = 0;
                // Shifts the server role down by one, so "3" becomes 2; any other value, including
                // the initial "0", becomes -1.
                switch (role) {
                    case "1":
                        role_type = 0;
                        break;
                    case "2":
                        role_type = 1;
                        break;
                    case "3":
                        role_type = 2;
                        break;
                    case "4":
                        role_type = 3;
                        break;
                    case "5":
                        role_type = 4;
                        break;
                    default:
                        role_type = -1;
                        break;
                }
                // -1 has no case, so for an unknown role the tap logs the analytics event but
                // opens no share sheet. Roles 2 and 3 share the same title text.
                switch (role_type) {
                    case 0://学生
                        ActivityTool.share(context, "快来看" + mUsername + "，谁能比我666", mResume, url, mAvatarUrl);
                        break;
                    case 1://评委
                        ActivityTool.share(context, mUsername + "老师的专业点评，打开你的名师点拨之路", mResume, url, mAvatarUrl);
                        break;
                    case 2://老师
                        ActivityTool.share(context, mUsername + "老师的个人主页", mResume, url, mAvatarUrl);
                        break;
                    case 3://高校老师
                        ActivityTool.share(context, mUsername + "老师的个人主页", mResume, url, mAvatarUrl);
                        break;
                    case 4://机构
                        ActivityTool.share(context, "这是[" + mUsername + "]的主页", mResume, url, mAvatarUrl);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * mQualifications, mResume and mAvatarUrl stay "" until the header request succeeds. Share and
     * intro actions read them as they are at click time.
     */
    private String mQualifications = "";
    private String mResume = "";
    private String mAvatarUrl = "";
    private String searchUid = "";
    private int isConcern;//关注状态，0是未关注，1是已关注

    void getDataFromServise() {
        // Asks for the target's profile, sending the viewer's uid and login key with the target as
        // searchuid; searchtype is fixed at 2.
        String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_user_pers_details");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", SharedPreferUtil.getInstance().getAccountUid());
        params.put("loginKey", SharedPreferUtil.getInstance().getAccountLoginKey());
        params.put("searchuid", searchUid);
        params.put("searchtype", 2);
        MyLog.i(TAG, "params=" + params);
        MyLog.i(TAG, "url=" + url);
        MyHttpRequest.getInstance().getRequest(mContext, params, url, new QGHttpHandler<UserInfoOtherBean>(mContext) {
            @Override
            public void onGetDataSuccess(UserInfoOtherBean data) {
                MyLog.i(TAG, "data=" + data.toString());
                // The follow button is set from the server state before any other field, so it is
                // right even if later steps throw.
                isConcern = data.getIsconcern();
                concern();
                mAvatarUrl = data.getAvatar();
                Tools.setImageByUrlGlide(context, mAvatarUrl, mFragmentMineImgHead, R.drawable.icon_submit_head_bg);//头像
                // username is kept in a field because chat, achievement and share all read it
                // after this callback.
                mUsername = data.getUsername().toString();
                mTvMyCenterName.setText(mUsername);//昵称
                // Any sex value other than 1 shows the female icon.
                if (data.getSex() == 1) {//1:男,2:女
                    mIvMyCenterSex.setImageResource(R.drawable.ic_sex_man);
                } else {
                    mIvMyCenterSex.setImageResource(R.drawable.ic_sex_women);
                }

                // A role outside "1" to "5" matches no case and leaves the role views as the
                // layout defined them.
                role = data.getRole();
                switch (role) {//1学生 2评委 3老师 4高校老师 5机构.
                    // Students hide location, intro row and the star button; only the teachers
                    // count stays, on the fans button.
                    case "1":
                        mIvMyCenterIdType.setText("学生");
                        mTvMyCenterSimpleLoaction.setVisibility(View.GONE);//地址
                        mLlMyCenterOrginazitionIntrouce.setVisibility(View.GONE);//简介
                        mTvMyCenterTypeState.setText("我的风采");
                        mIvMyCenterStar.setVisibility(View.GONE);
                        mIvMyCenterfans.setText("TA的老师 " + data.getTeacher());
                        break;


                    // Teachers hide location and the fans button, and show the students count and
                    // the qualifications intro.
                    case "3"://老师
                        mIvMyCenterIdType.setText("老师");
                        mTvMyCenterSimpleLoaction.setVisibility(View.GONE);//地址
                        mTvMyCenterTypeState.setText("我的风采");//我的风采不展示地址
                        if (StringUtil.isNotBlank(data.getQualifications())) {
                            mQualifications = data.getQualifications();
                            mTvMyCenterOrginazitionIntro.setText("" + data.getQualifications());//顶部简介
                        }
                        mIvMyCenterStar.setText("TA的学生 " + data.getStudent());
                        mIvMyCenterfans.setVisibility(View.GONE);
                        mLlMyCenterOrginazitionIntrouce.setVisibility(View.VISIBLE);//顶部简介
                        mTvMyCenterTypeText.setText("老师介绍");
                        break;
                    // Roles "2" and "4" share one layout, labelled with the same type, that
                    // differs from the teacher case only in its labels.
                    case "2":
                    case "4":
                        mIvMyCenterIdType.setText("评委");
                        mTvMyCenterSimpleLoaction.setVisibility(View.GONE);//地址
                        mTvMyCenterTypeState.setText("我的风采");
                        if (StringUtil.isNotBlank(data.getQualifications())) {
                            mQualifications = data.getQualifications();
                            mTvMyCenterOrginazitionIntro.setText("" + data.getQualifications());//顶部简介
                        }
                        mIvMyCenterStar.setText("TA的学生 " + data.getStudent());
                        mIvMyCenterfans.setVisibility(View.GONE);
                        mLlMyCenterOrginazitionIntrouce.setVisibility(View.VISIBLE);//顶部简介
                        mTvMyCenterTypeText.setText("评委介绍");
                        break;
                    // Organizations show both student and teacher counts, and the location only
                    // when insaddr is not blank.
                    case "5":
                        mLlMyCenterOrginazitionIntrouce.setVisibility(View.VISIBLE);
                        mIvMyCenterIdType.setText("机构");
                        mTvMyCenterTypeState.setText("机构信息");
                        if (StringUtil.isNotBlank(data.getInsaddr())) {
                            MyLog.i(TAG, "data.getInsaddr()=" + data.getInsaddr().toString());
                            mTvMyCenterSimpleLoaction.setVisibility(View.VISIBLE);
                            // Underscores in the address become spaces, so "A_B_C" is shown as "A
                            // B C".
                            if (data.getInsaddr().contains("_")) {
                                mTvMyCenterSimpleLoaction.setText(data.getInsaddr().toString().replace("_", " "));
                            } else {
                                mTvMyCenterSimpleLoaction.setText(data.getInsaddr().toString());
                            }
                        }
                        if (StringUtil.isNotBlank(data.getQualifications())) {
                            mQualifications = data.getQualifications();
                            mTvMyCenterOrginazitionIntro.setText("" + data.getQualifications());//顶部简介
                        }
                        mTvMyCenterTypeText.setText("机构介绍");
                        mIvMyCenterStar.setText("TA的学生 " + data.getStudent());
                        mIvMyCenterfans.setText("TA的老师 " + data.getTeacher());
                        break;
                }
                // mResume is reset to empty whenever the bio is blank, which keeps both the bio
                // tap and the share text from using the placeholder.
                if (StringUtil.isNotBlank(data.getResume())) {
                    mExpandableText.setText("" + data.getResume());
                    mResume = data.getResume();
                } else {
                    mExpandableText.setText("TA什么都没说~");
                    mResume = "";
                }
                // updateEmptyState is called from both this header callback and the list callback,
                // because either request may finish last. It needs the totals from the list
                // request and mQualifications from this one.
                updateEmptyState();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissDialog();
            }
        });
    }

    /**
     * 修改当前关注状态
     */
    private void concern() {
        // Any value other than 1 is shown as not followed.
        if (isConcern == 1) {//关注状态，1：为已关注 0：为未关注
            mActivityHomeStuRbAttention.setText("已关注");
            mActivityHomeStuRbAttention.setChecked(true);
        } else {
            mActivityHomeStuRbAttention.setText("关注");
            mActivityHomeStuRbAttention.setChecked(false);
        }

    }

    /**
     * 请求列表信息
     */
    private void getListFormServise() {
        // Unlike the header request, this sends the target's id as uid along with the viewer's
        // login key; homepgtype 2 asks for another user's page.
        String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_homepage_allworks");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", searchUid);
        params.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());
        params.put("homepgtype", 2);//homepgtype (Integer): 请求类型，1：我的主页，2：别人主页 ,
        MyLog.i(TAG, "params=" + params);
        MyLog.i(TAG, "url=" + url);
        MyHttpRequest.getInstance().getRequest(mContext, params, url, new QGHttpHandler<MyCenterListBean>(mContext) {
            @Override
            public void onGetDataSuccess(MyCenterListBean data) {
                MyLog.i(TAG, "data=" + data.getPtotosTotal());
                // A non-zero total replaces the list contents; a zero total only hides the section
                // and leaves the old list as it was.
                if (data.getWorksTotal() != 0) {
                    mWorksBean.clear();
                    // A total of 12 copies items 0 to 7; a total of 3 adds all three. The loop
                    // needs the returned list to hold at least eight entries whenever the total is
                    // 8 or more.
                    if (data.getWorksTotal() >= 8) {//数据不少于8条时，只取前8条
                        for (int i = 0; i < 8; i++) {
                            mWorksBean.add(i, data.getWorks().get(i));
                        }
                    } else {//数据少于8条时，全部添加
                        mWorksBean.addAll(data.getWorks());
                    }

                } else {
                    mLlCenterMyProduction.setVisibility(View.GONE);
                }
                // Videos follow the same eight-item cap and zero-total rule as works.
                if (data.getVideosTotal() != 0) {
                    mVideosBean.clear();
                    if (data.getVideosTotal() >= 8) {//数据不少于8条时，只取前8条
                        for (int i = 0; i < 8; i++) {
                            mVideosBean.add(i, data.getVideos().get(i));
                        }
                    } else {//数据少于8条时，全部添加
                        mVideosBean.addAll(data.getVideos());
                    }

                } else {
                    mLlCenterMyVideo.setVisibility(View.GONE);
                }
                // Photos follow the same rule; the response field is spelt Ptotos.
                if (data.getPtotosTotal() != 0) {
                    mPhotosBean.clear();
                    if (data.getPtotosTotal() >= 8) {//数据不少于8条时，只取前8条
                        for (int i = 0; i < 8; i++) {
                            mPhotosBean.add(i, data.getPtotos().get(i));
                        }
                    } else {//数据少于8条时，全部添加
                        mPhotosBean.addAll(data.getPtotos());
                    }
                } else {
                    mLlCenterMyPicture.setVisibility(View.GONE);
                }
                // Adapters are told of new data only when a total differs from the last one cached
                // in WorksAll, PhotosAll or VideosAll. A refresh whose items change but whose
                // total stays the same does not call notifyDataSetChanged. The cached totals are
                // updated after the adapter call, so updateEmptyState below sees the new values.
                if (WorksAll != data.getWorksTotal()) {
                    // The adapter receives the full total, for example 12, while its list holds at
                    // most eight items.
                    mAdapterWork.setTotal(data.getWorksTotal());
                    mAdapterWork.notifyDataSetChanged();
                    WorksAll = data.getWorksTotal();
                }
                MyLog.i(TAG, "PhotosAll=" + PhotosAll);
                MyLog.i(TAG, "data.getPtotosTotal()=" + data.getPtotosTotal());
                if (PhotosAll != data.getPtotosTotal()) {
                    mAdapterPhoto.setTotal(data.getPtotosTotal());
                    mAdapterPhoto.notifyDataSetChanged();
                    PhotosAll = data.getPtotosTotal();
                }
                if (VideosAll != data.getVideosTotal()) {
                    mAdapterVideo.setTotal(data.getVideosTotal());
                    mAdapterVideo.notifyDataSetChanged();
                    VideosAll = data.getVideosTotal();
                }

                updateEmptyState();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 空状态转换
     */
    void updateEmptyState() {
        // Runs after both requests, so its result depends on which has finished: before the list
        // arrives all totals are still 0, and before the header arrives mQualifications is still
        // empty.
        if (WorksAll == 0 && PhotosAll == 0 && VideosAll == 0) {//如果数据都是没有的

            // With no items but some qualifications the main page stays up for the intro alone, so
            // all three grid sections are hidden.
            if (!mQualifications.equals("")) {
                MyLog.i(TAG, "资质介绍为不为null");
                mNsvMyCenter.setVisibility(View.VISIBLE);
                nsvNoData.setVisibility(View.GONE);
                MyLog.i(TAG, "mQualifications=" + mQualifications);
                mLlCenterMyProduction.setVisibility(View.GONE);
                mLlCenterMyVideo.setVisibility(View.GONE);
                mLlCenterMyPicture.setVisibility(View.GONE);
            } else {
                // With no items and no qualifications the page switches to the no-data view.
                mNsvMyCenter.setVisibility(View.GONE);
                nsvNoData.setVisibility(View.VISIBLE);
                if (mQualifications.equals("")) {
                    mLlMyCenterOrginazitionIntrouce.setVisibility(View.GONE);
                } else {
                    mLlMyCenterOrginazitionIntrouce.setVisibility(View.VISIBLE);
                }
            }
        } else {
            MyLog.i(TAG, "数据都不为null");
            mNsvMyCenter.setVisibility(View.VISIBLE);
            nsvNoData.setVisibility(View.GONE);

            // For example, with 5 works, no videos, no photos and no qualifications, only the
            // works section shows and the combined container below it is hidden.
            if (WorksAll == 0) {
                mLlCenterMyProduction.setVisibility(View.GONE);
            } else {
                mLlCenterMyProduction.setVisibility(View.VISIBLE);
            }
            if (VideosAll == 0 && PhotosAll == 0 && mQualifications.equals("")) {//这三项中都没数据就隐藏组合视图
                mLlMyCenterOrginazition.setVisibility(View.GONE);
            } else {
                mLlMyCenterOrginazition.setVisibility(View.VISIBLE);
            }
            if (VideosAll == 0) {
                mLlCenterMyVideo.setVisibility(View.GONE);
            } else {
                mLlCenterMyVideo.setVisibility(View.VISIBLE);
            }
            if (PhotosAll == 0) {
                mLlCenterMyPicture.setVisibility(View.GONE);
            } else {
                mLlCenterMyPicture.setVisibility(View.VISIBLE);
            }
            if (mQualifications.equals("")) {
                mLlMyCenterOrginazitionIntrouce.setVisibility(View.GONE);
            } else {
                mLlMyCenterOrginazitionIntrouce.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置透明状态栏
     */
    private void initStatus() {
        // Makes the status bar transparent over the header image on KitKat and later, then pushes
        // the toolbar down by the status bar height so it is not drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTransparentForImageView((Activity) context, null);
            int statusBarHeight = Tools.getStatusBarHeight(context);
            CollapsingToolbarLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) mMToolbar.getLayoutParams();
            toolbarParams.topMargin = statusBarHeight;
            MyLog.i(TAG, "statusBarHeight=" + statusBarHeight);
            mMToolbar.setLayoutParams(toolbarParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so returning from a detail or list page refreshes
        // the grids; the header is loaded only once.
        getListFormServise();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call so analytics can time this page.
        MobclickAgent.onPause(this);

    }

}
