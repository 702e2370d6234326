/*
 * Shows the signed-in user's own profile page: a header filled from a profile request, and three
 * four-column grids of works, videos and photos filled from a homepage list request. Both requests
 * are sent again on every resume. A grid tap opens an upload flow, a full list or an item's detail
 * screen, chosen by position. Uploads pass a runtime permission check, then a shoot dialog or
 * photo picker; picked images return through onActivityResult, are compressed, get a Qiniu token
 * and upload on a worker thread, which then refetches the lists. The fields mUploadFile, mToken
 * and publicVideoType carry state between these asynchronous steps.
 */
package com.torletia.video.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torletia.video.R;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.activity.paint_extend.PictureDetailActivity;
import com.torletia.video.adapter.MyCommonPhotoListAdapter;
import com.torletia.video.adapter.MyCommonVideoListAdapter;
import com.torletia.video.adapter.MyCommonWorkListAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.entity.MyCenterListBean;
import com.torletia.video.entity.QiNiuNewWid;
import com.torletia.video.entity.UserInfoBean;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.ActivityTool;
import com.torletia.video.utils.FileHelper;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StatusBarUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;
import com.torletia.video.utils.UriUtils;
import com.torletia.video.view.CommonGridView;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements View.OnClickListener so a single onClick dispatches taps from every header and title
 * view registered in registerListeners.
 */
public class MyPersonCenterActivity extends BaseActivity implements View.OnClickListener {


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
    @BindView(R.id.expandable_text)
    TextView mExpandableText;
    @BindView(R.id.ivMyCenterMyachievement)
    ImageView mIvMyCenterMyachievement;
    @BindView(R.id.ivMyCenterfans)
    TextView mIvMyCenterfans;
    @BindView(R.id.ivMyCenterStar)
    TextView mIvMyCenterStar;
    @BindView(R.id.tvMyCenterTypeText)
    TextView mTvMyCenterTypeText;
    @BindView(R.id.tvMyCenterTypeState)
    TextView mTvMyCenterTypeState;
    @BindView(R.id.cgvCenterMyProduction)
    CommonGridView mCgvCenterMyProduction;
    @BindView(R.id.llCenterMyProduction)
    LinearLayout mLlCenterMyProduction;
    @BindView(R.id.llCenterMyVideo)
    LinearLayout mLlCenterMyVideo;
    @BindView(R.id.cgvCenterMyVideo)
    CommonGridView mCgvCenterMyVideo;
    @BindView(R.id.llCenterMyPicture)
    LinearLayout mLlCenterMyPicture;
    @BindView(R.id.cgvCenterMyPicture)
    CommonGridView mCgvCenterMyPicture;
    @BindView(R.id.ivCenterMyHeadImg)
    ImageView mIvCenterMyHeadImg;
    @BindView(R.id.iv_title_left_back)
    ImageView mIvTitleLeftBack;
    @BindView(R.id.ll_title_left_back)
    LinearLayout mLlTitleLeftBack;
    @BindView(R.id.title_name_text)
    TextView mTitleNameText;
    @BindView(R.id.iv_title_bg)
    ImageView mIvTitleBg;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.mToolbar)
    Toolbar mMToolbar;
    @BindView(R.id.llMyCenterheadImg)
    LinearLayout mLlMyCenterheadImg;
    @BindView(R.id.mAppBar)
    AppBarLayout mMAppBar;
    @BindView(R.id.nsvMyCenter)
    NestedScrollView mNsvMyCenter;
    @BindView(R.id.iv_title_right_img_2)
    ImageView mIvTitleRightImg2;

    @BindView(R.id.llMyCenterOrginazition)
    LinearLayout mLlMyCenterOrginazition;
    @BindView(R.id.tvMyCenterOrginazitionIntro)
    TextView mTvMyCenterOrginazitionIntro;
    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.iv_title_right_img)
    ImageView mIvTitleRightImg;
    @BindView(R.id.activity_share_hint)
    RelativeLayout mActivityShareHint;
    @BindView(R.id.activity_share_hint_ok)
    ImageView mActivityShareHintOk;
    /**
     * Qiniu upload token. compressImage writes it from the token response and uploadImageRunnable
     * reads it, because the runnable takes no parameters.
     */
    private String mToken;
    /**
     * Alias for this activity, so that anonymous callbacks and listeners can reach it where this
     * would mean the callback object.
     */
    private Context context = this;


    private final String TAG = "MyPersonCenterActivity";

    /**
     * Role code from the profile response, kept as a string; the initial "0" matches no case of
     * the role switch in getDataFromServise.
     */
    private String role = "0";


    /**
     * Adapters for the works, video and photo grids. GridViewMyProduction creates them, and they
     * must exist before any list response arrives, since the success callback calls setTotal and
     * notifyDataSetChanged on them.
     */
    MyCommonWorkListAdapter mAdapterWork;
    MyCommonVideoListAdapter mAdapterVideo;
    MyCommonPhotoListAdapter mAdapterPhoto;

    /**
     * Backing lists for the three grids, refilled in place by getListFormServise. After a
     * response, index 0 holds an empty placeholder bean for the upload tile, followed by at most
     * seven server items.
     */
    private List<MyCenterListBean.WorksBean> mWorksBean = new ArrayList<>();
    private int WorksAll = 0;
    private List<MyCenterListBean.PtotosBean> mPhotosBean = new ArrayList<>();
    private int PhotosAll = 0;
    private List<MyCenterListBean.VideosBean> mVideosBean = new ArrayList<>();
    private int VideosAll = 0;

    /**
     * Tracks whether the app bar was last seen fully collapsed, so each transition is logged once
     * instead of on every offset callback.
     */
    boolean isCollapsed = false;

    /**
     * Image to upload. It first holds the picked or captured file, then compressImage replaces it
     * with Luban's compressed output before the upload thread reads it.
     */
    private File mUploadFile;
    /**
     * Set by showShootPop from the grid that opened it: 1 from the works grid, 2 from the videos
     * grid. The local-video result branch forwards this field, so a picked video is submitted with
     * the type of the last dialog shown.
     */
    private int publicVideoType = 1;

    /**
     * JSON of the last list response applied to the grids; compared against each new response to
     * skip redundant rebuilds.
     */
    private String mLastWorkListJson = "";
    /**
     * Raw resume text from the last profile response, handed to the editor. Unlike the label,
     * which shows a prompt when the text is blank, this keeps the server value as is.
     */
    private String mResume = "";
    int statusBarHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getChildView() {
        return R.layout.activity_my_person_center;
    }

    @Override
    protected void findViews() {
    }

    /**
     * Gives all three grids a four-column GridLayoutManager and a default item animator, binds
     * each adapter to its backing list, and installs the tap callbacks. The callbacks index
     * straight into the backing lists with the tapped position, so those lists must stay aligned
     * with what the adapters display.
     */
    private void GridViewMyProduction() {
        mCgvCenterMyProduction.setItemAnimator(new DefaultItemAnimator());
        mCgvCenterMyProduction.setLayoutManager(new GridLayoutManager(context, 4));

        mCgvCenterMyVideo.setItemAnimator(new DefaultItemAnimator());
        mCgvCenterMyVideo.setLayoutManager(new GridLayoutManager(context, 4));
        mCgvCenterMyPicture.setItemAnimator(new DefaultItemAnimator());
        mCgvCenterMyPicture.setLayoutManager(new GridLayoutManager(context, 4));

        mAdapterVideo = new MyCommonVideoListAdapter(context, mVideosBean, true);
        mAdapterWork = new MyCommonWorkListAdapter(context, mWorksBean, true);
        mAdapterPhoto = new MyCommonPhotoListAdapter(context, mPhotosBean, true);

        mCgvCenterMyProduction.setAdapter(mAdapterWork);
        mCgvCenterMyVideo.setAdapter(mAdapterVideo);
        mCgvCenterMyPicture.setAdapter(mAdapterPhoto);

        //回调接口响应点击每个item
        mAdapterWork.setOnResultListener(new MyCommonWorkListAdapter.ResultListener() {
            // code is the tapped position. Position 0 is the upload tile and starts the works
            // shoot flow with type 1. Position 7 opens the full works list (isVideo true,
            // videotype 1). Any other position opens that item's detail screen.
            @Override
            public View onResult(int code) {
                if (code == 0) {
                    //作品发帖回调
                    MobclickAgent.onEvent(context, "Myhomepage-theworksshowuploads");
                    // Shows the shoot dialog only after camera, audio and storage permissions are
                    // granted; the title string becomes the dialog's heading.
                    personShootPermission(context, "拍摄作品圈作品", 1);
                } else if (code == 7) {
                    MobclickAgent.onEvent(context, "Myhomepage-worksshowmore");
                    startActivity(new Intent(context, ProductListActivity.class).putExtra("isVideo", true).putExtra("videotype", 1));
                } else {

                    Intent intent;

                    // The item's wtype picks the screen: 2, 3 and 4 open PaintingDetailActivity,
                    // and every other value opens WorkDetailsActivity. For example, wtype 3 gives
                    // the painting screen and wtype 1 the work screen.
                    if (2 == mWorksBean.get(code).getWtype() || 3 == mWorksBean.get(code).getWtype() || 4 == mWorksBean.get(code).getWtype()) {
                        intent = new Intent(context, PaintingDetailActivity.class);
                    } else {
                        intent = new Intent(context, WorkDetailsActivity.class);
                    }
                    // Both detail screens receive only the work id and load the rest themselves.
                    intent.putExtra("wid", mWorksBean.get(code).getWid());
                    context.startActivity(intent);
                }
                return null;
            }
        });

        // Same position rules as the works grid. For an item, the VideosBean is passed as a
        // Serializable intent extra.
        mAdapterVideo.setOnResultListener(new MyCommonVideoListAdapter.ResultListener() {
            @Override
            public View onResult(final int code) {
                if (code == 0) {
                    MobclickAgent.onEvent(context, "Myhomepage-videoshowsuploads");
                    // Type 2 marks the dialog as opened from the video grid; showShootPop stores
                    // it, and the submit screen later receives it.
                    personShootPermission(context, "拍摄个人主页展示视频", 2);
                } else if (code == 7) {
                    MobclickAgent.onEvent(context, "Myhomepage-videoshowsmore");
                    startActivity(new Intent(context, ProductListActivity.class).putExtra("isVideo", true).putExtra("videotype", 2));
                } else {
                    //跳转到专用视频播放界面
                    startActivity(new Intent(context, VideoDetailsActivity.class)
                            .putExtra("videotype", 2)
                            .putExtra("videoItem", mVideosBean.get(code)));

                }

                return null;
            }
        });

        // Photo grid taps: position 0 opens the camera or gallery picker, position 7 opens the
        // full list with isVideo false, and any other position opens the picture detail with
        // deletion allowed. Here the "more" analytics event is sent on an item tap, not on
        // position 7.
        mAdapterPhoto.setOnResultListener(new MyCommonPhotoListAdapter.ResultListener() {
            @Override
            public View onResult(final int code) {
                if (code == 0) {

                    MobclickAgent.onEvent(context, "Myhomepage-picturesshowuploads");
                    // Both flags are passed as false. The image chosen in the picker comes back
                    // through the gallery or camera request codes that onActivityResult handles.
                    personPicturePermission(context, "拍摄个人主页展示图片",false,false);
                } else if (code == 7) {
                    startActivity(new Intent(context, ProductListActivity.class).putExtra("isVideo", false).putExtra("videotype", 2));
                } else {
                    MobclickAgent.onEvent(context, "Myhomepagepictureshowsmore");
                    startActivity(new Intent(context, PictureDetailActivity.class)
                            .putExtra("isDelete", true)
                            .putExtra("wid", mPhotosBean.get(code).getWid())
                            .putExtra("data", mPhotosBean.get(code).getPhotoUrl()));
                }

                return null;
            }
        });
    }


    @Override
    public void setViews(Bundle savedInstanceState) {
        GridViewMyProduction();
        if (SharedPreferUtil.getInstance().getGuildeInfoShare()){
            mActivityShareHint.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void registerListeners() {

        // The title text is set here, together with the click wiring, so it is in place before the
        // first profile response arrives.
        mTitleNameText.setText("个人主页");
        mActivityShareHintOk.setOnClickListener(this);
        mLlTitleLeftBack.setOnClickListener(this);
        mIvTitleRightImg.setOnClickListener(this);
        mFragmentMineImgHead.setOnClickListener(this);
        mExpandableText.setOnClickListener(this);
        mIvMyCenterMyachievement.setOnClickListener(this);
        mIvMyCenterStar.setOnClickListener(this);
        mIvMyCenterfans.setOnClickListener(this);
        mIvTitleRightImg2.setOnClickListener(this);
        mLlMyCenterOrginazition.setOnClickListener(this);

        // Fades the title background as the collapsing header scrolls. The listener reads the
        // current app bar and toolbar heights on every callback, so a change in layout size is
        // picked up without re-registering.
        mMAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //可折叠的总高度
                int finalOffset = mMAppBar.getHeight() - mMToolbar.getHeight();

                // finalOffset is the scroll distance the header can collapse. For example, a 600px
                // app bar with a 150px toolbar gives 450, and verticalOffset then runs from 0 down
                // to -450.
                MyLog.i(TAG, "verticalOffset=" + verticalOffset);
                MyLog.i(TAG, "finalOffset=" + finalOffset);
                // Using the 450px example, an offset of -450 while not yet marked collapsed
                // records the collapse. Any offset between -449 and 0 afterwards clears the flag.
                if (Math.abs(verticalOffset) == finalOffset && !isCollapsed) { // 折叠状态
                    MyLog.i(TAG, "折叠状态");
                    mIvTitleBg.setAlpha(1f);
                    isCollapsed = true;
                }
                if (Math.abs(verticalOffset) < finalOffset && isCollapsed) { // 展开状态
                    MyLog.i(TAG, "展开状态");
                    isCollapsed = false;
                }

                //完全展开时标题背景透明，否则不透明
                if (verticalOffset == 0) {
                    mIvTitleBg.setAlpha(0f);
                    MyLog.i(TAG, "完全展开");
                } else {
                    // This branch runs on every callback after the collapse checks, so the title
                    // background is opaque whenever the header is scrolled at all and transparent
                    // only at offset 0; the flag above affects only logging.
                    mIvTitleBg.setAlpha(1f);

                }

            }
        });

    }

    @Override
    public void doOtherEvents() {
        // The progress dialog opened here is closed by the profile request's onFinish, whether
        // that request succeeds or fails.
        showProgressDialog();
        getDataFromServise();
    }


    /**
     * Shoot dialog currently shown, or null. A dialog choice dismisses it and clears it, so the
     * next showShootPop builds a fresh one.
     */
    private BaseDialog mBaseDialog = null;

    /**
     * Checks camera, microphone and storage permissions through the base activity and opens the
     * shoot dialog only if all are granted. The context is cast to BaseActivity, so callers must
     * pass an activity of that type; this screen passes itself.
     */
    public void personShootPermission(final Context context, final String title, final int publicVideoType) {
        //判断权限
        String[] permissions = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ((BaseActivity) context).selfPermissionGranted(context, new BaseActivity.PermissionCallback() {
            @Override
            public void hasPermission() {
                MyLog.i(TAG, "hasPermission");
                MyPersonCenterActivity.this.showShootPop(context, title, publicVideoType);
            }

            // A denial is ignored: no dialog opens and no message is shown.
            @Override
            public void noPermission() {
            }
        }, permissions);
    }


    /**
     * Same permission gate as personShootPermission, but microphone access is not requested. On
     * grant it opens the photo source picker, whose results arrive at onActivityResult.
     */
    public void personPicturePermission(final Context context, final String title, final boolean isHideClose, final boolean isHideLoacal) {
        //判断权限
        String[] permissions = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ((BaseActivity) context).selfPermissionGranted(context, new BaseActivity.PermissionCallback() {
            @Override
            public void hasPermission() {
                MyLog.i(TAG, "hasPermission");

                ActivityTool.showSelectPhotoPop(context, title, isHideClose, isHideLoacal);
            }

            @Override
            public void noPermission() {
            }
        }, permissions);
    }

    @Override
    public void onClick(View v) {
        // Header and title taps. Most open another screen; only the resume and organisation
        // editors are started for a result.
        switch (v.getId()) {
            case R.id.expandable_text:

                // Opens the intro editor with the raw resume. Request code 10 has no result branch
                // here; the edited text appears because onResume fetches the profile again when
                // this screen returns.
                intent = new Intent(context, MyIntroEditActivity.class);
                intent.putExtra("showType", 1);
                intent.putExtra("type", 1);
                intent.putExtra("data", mResume);
                startActivityForResult(intent, 10);
                break;
            case R.id.ll_title_left_back:
                finish();
                break;
            // There is no break here, so tapping the edit icon also records the profile event and
            // opens the personal info settings, exactly like tapping the avatar.
            case R.id.iv_title_right_img:
                MobclickAgent.onEvent(context, "Myhomepage-editbutton");
            case R.id.fragment_mine_img_head:
                MobclickAgent.onEvent(context, "Myhomepage-userprofile");
                Intent intent = new Intent(context, SettingPersonalInfoActivity.class);
                startActivity(intent);

                break;

            case R.id.ivMyCenterMyachievement:
                // The achievement page URL is the share host, then the achievement path, then the
                // account uid, all concatenated with no separator added.
                String shareUrl = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_ACHIEVE + SharedPreferUtil.getInstance().getAccountUid();
                Intent intentAchievement = new Intent(context, MychievementsActivity.class);
                intentAchievement.putExtra("url", shareUrl);
                startActivity(intentAchievement);
                break;
            case R.id.ivMyCenterStar:
                MobclickAgent.onEvent(context, "Myhomepage-focusonquantity");
                // circle_type 0 opens the followed list and 1 (in the fans case) opens the
                // followers list; both pass this account's role and uid as the subject.
                Intent star = new Intent(context, MyFansAndFocusActivity.class);
                star.putExtra("circle_type", 0);
                star.putExtra("circle_roletype", getAccountRoleType());
                star.putExtra("circle_fuid", getAccountUid());
                startActivity(star);

                break;
            case R.id.ivMyCenterfans:
                MobclickAgent.onEvent(context, "Myhomepage-thenumberoffans");
                Intent fans = new Intent(context, MyFansAndFocusActivity.class);
                fans.putExtra("circle_type", 1);
                fans.putExtra("circle_roletype", getAccountRoleType());
                fans.putExtra("circle_fuid", getAccountUid());
                startActivity(fans);

                break;
            case R.id.llMyCenterOrginazition:
                // The editor is prefilled with the section title and the intro currently
                // displayed, not with a stored server value. A result code of 1 for request 9
                // writes the edited text back in onActivityResult.
                Intent editOrginazition = new Intent(context, MyIntroEditActivity.class);
                editOrginazition.putExtra("showType", 2);
                editOrginazition.putExtra("type", 1);
                editOrginazition.putExtra("data_title", mTvMyCenterTypeText.getText().toString());
                MyLog.i(TAG, "mTvMyCenterOrginazitionIntro=" + mTvMyCenterOrginazitionIntro.getText().toString());
                editOrginazition.putExtra("data", mTvMyCenterOrginazitionIntro.getText().toString());
                startActivityForResult(editOrginazition, 9);

                break;
            case R.id.activity_share_hint_ok:
                // Hides the guide overlay and stores false, so setViews no longer shows it on
                // later visits.
                mActivityShareHint.setVisibility(View.GONE);
                SharedPreferUtil.getInstance().setGuildeInfoShare(false);
                break;
            case R.id.iv_title_right_img_2:
                MobclickAgent.onEvent(context, "Myhomepage-sharebutton");
                // Shares the homepage URL, built like the achievement URL but with the user search
                // path. The nickname, resume and avatar come from cached preferences, not from the
                // last profile response.
                String homepageShareUrl = SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_USER_SEARCHUID + SharedPreferUtil.getInstance().getAccountUid();
                ActivityTool.share(context, SharedPreferUtil.getInstance().getAccountNick() + "的小次元，不服来战！", SharedPreferUtil.getInstance().getAccountResume(), homepageShareUrl, SharedPreferUtil.getInstance().getAccountHeadUrl());
                break;
            default:
                break;
        }
    }

    /**
     * Loads the user's own profile (searchuid is the user's own uid, searchtype 1) and fills the
     * header. It runs from doOtherEvents and from every onResume. The role switch shows or hides
     * the location and intro rows per role. Roles outside the listed cases leave those views as
     * they were.
     */
    void getDataFromServise() {
        //基本信息
        String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_user_pers_details");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", SharedPreferUtil.getInstance().getAccountUid());
        params.put("loginKey", SharedPreferUtil.getInstance().getAccountLoginKey());
        params.put("searchuid", SharedPreferUtil.getInstance().getAccountUid());
        params.put("searchtype", 1);
        MyLog.i(TAG, "params=" + params);
        MyLog.i(TAG, "url=" + url);
        MyHttpRequest.getInstance().getRequest(mContext, params, url, new QGHttpHandler<UserInfoBean>(mContext) {

            @Override
            public void onGetDataSuccess(UserInfoBean data) {
                // The callback dereferences data and its username directly, so a success response
                // must carry a non-null body and username.
                MyLog.i(TAG, "data=" + data.toString());
                Tools.setImageByUrlGlide(context, data.getAvatar(), mFragmentMineImgHead, R.drawable.icon_submit_head_bg);
                mTvMyCenterName.setText(data.getUsername().toString());

                // Sex 1 shows the male icon; every other value, including 0, shows the female
                // icon.
                if (data.getSex() == 1) {
                    mIvMyCenterSex.setImageResource(R.drawable.ic_sex_man);
                } else {
                    mIvMyCenterSex.setImageResource(R.drawable.ic_sex_women);
                }
                // The sex, and below it the resume, are written back to preferences, which the
                // share action reads its resume text from.
                SharedPreferUtil.getInstance().setAccountSex(data.getSex() + "");
                // A blank resume shows a prompt in the label, but mResume still receives the raw
                // value on the next line.
                if (StringUtil.isNotBlank(data.getResume())) {
                    mExpandableText.setText(data.getResume() + "");
                } else {
                    mExpandableText.setText("说点什么，让大家认识你~");
                }
                mResume = data.getResume();
                SharedPreferUtil.getInstance().setAccountResume(data.getResume());

                mIvMyCenterStar.setText("关注 " + data.getConcern());
                mIvMyCenterfans.setText("粉丝 " + data.getFans());

                // The role codes map to labels: "1" student, "3" teacher, "2" and "4" judge, "5"
                // organisation. Students get no intro row; the other three show it with the
                // qualifications text when that text is not blank.
                role = data.getRole();
                switch (role) {
                    case "1":
                        //学生状态
                        mIvMyCenterIdType.setText("学生");
                        // Students see neither the location line nor the organisation intro row.
                        mTvMyCenterSimpleLoaction.setVisibility(View.GONE);
                        mLlMyCenterOrginazition.setVisibility(View.GONE);
                        mTvMyCenterTypeState.setText("我的风采");
                        break;
                    case "3":
                        //老师认证状态
                        mIvMyCenterIdType.setText("老师");

                        mTvMyCenterSimpleLoaction.setVisibility(View.GONE);
                        mTvMyCenterTypeState.setText("我的风采");
                        if (StringUtil.isNotBlank(data.getQualifications())) {
                            mTvMyCenterOrginazitionIntro.setText(data.getQualifications());
                        }

                        mLlMyCenterOrginazition.setVisibility(View.VISIBLE);
                        mTvMyCenterTypeText.setText("老师介绍");

                        if (StringUtil.isNotBlank(data.getQualifications())) {
                            mTvMyCenterOrginazitionIntro.setText(data.getQualifications());
                        }

                        break;
                    case "2":
                    case "4":
                        //评委认证状态
                        mIvMyCenterIdType.setText("评委");
                        mTvMyCenterSimpleLoaction.setVisibility(View.GONE);
                        mTvMyCenterTypeState.setText("我的风采");

                        if (StringUtil.isNotBlank(data.getQualifications())) {
                            mTvMyCenterOrginazitionIntro.setText(data.getQualifications());
                        }
                        mLlMyCenterOrginazition.setVisibility(View.VISIBLE);
                        mTvMyCenterTypeText.setText("评委介绍");
                        if (StringUtil.isNotBlank(data.getQualifications())) {
                            mTvMyCenterOrginazitionIntro.setText(data.getQualifications());
                        }

                        break;
                    case "5":
                        //机构认证状态
                        mIvMyCenterIdType.setText("机构");

                        mTvMyCenterTypeState.setText("机构信息");

                        // Only organisations show the location line, and only when the address is
                        // not blank. An address such as "A_B" is shown as "A B" and is not cached;
                        // an address without an underscore is cached in preferences and shown
                        // unchanged.
                        if (StringUtil.isNotBlank(data.getInsaddr())) {

                            MyLog.i(TAG, "data.getInsaddr()=" + data.getInsaddr().toString());
                            mTvMyCenterSimpleLoaction.setVisibility(View.VISIBLE);
                            if (data.getInsaddr().contains("_")) {
                                mTvMyCenterSimpleLoaction.setText(data.getInsaddr().toString().replace("_", " "));
                            } else {
                                SharedPreferUtil.getInstance().setAccountAddress(data.getInsaddr().toString());
                                mTvMyCenterSimpleLoaction.setText(data.getInsaddr().toString());
                            }
                        }
                        if (StringUtil.isNotBlank(data.getQualifications())) {
                            mTvMyCenterOrginazitionIntro.setText(data.getQualifications());
                        }
                        mLlMyCenterOrginazition.setVisibility(View.VISIBLE);
                        mTvMyCenterTypeText.setText("机构介绍");


                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the progress dialog opened by doOtherEvents or by an upload, after either
                // outcome.
                disMissDialog();
            }
        });
    }

    /**
     * 获取个人主页的作品列表
     */
    private void getListFormServise() {
        //获取自己的作品列表
        String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_homepage_allworks");
        // Requests all three homepage lists in one call; homepgtype 1 and the uid select this
        // user's own homepage.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", SharedPreferUtil.getInstance().getAccountUid());
        params.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());
        params.put("homepgtype", 1);

        MyLog.i(TAG, "params=" + params);
        MyLog.i(TAG, "url=" + url);

        MyHttpRequest.getInstance().getRequest(mContext, params, url, new QGHttpHandler<MyCenterListBean>(mContext) {

            @Override
            public void onGetDataSuccess(final MyCenterListBean data) {
                // The whole response is serialised back to JSON only so it can be compared with
                // mLastWorkListJson.
                String json = new Gson().toJson(data);

                // Each resume refetches the lists, so the grids are rebuilt only when the server
                // JSON differs from the last one applied. mLastWorkListJson starts empty, and Gson
                // output for an object is never empty, so the first response is always applied.
                if (mLastWorkListJson.equals(json)) {
                    //不刷新了
                    MyLog.i(TAG, "json");
                } else {
                    mLastWorkListJson = json;

                    MyLog.i(TAG, "data=" + data.toString());
                    mWorksBean.clear();
                    // The empty bean at index 0 keeps server items starting at position 1,
                    // matching the tap handlers where 0 means upload.
                    mWorksBean.add(0, new MyCenterListBean.WorksBean());
                    // With 7 or more works, exactly the first seven server items fill positions 1
                    // to 7; with fewer, all are appended. For example, a total of 10 yields eight
                    // entries, and a total of 3 yields four. The seven-item branch assumes the
                    // returned list really holds at least seven entries.
                    if (data.getWorksTotal() >= 7) {
                        for (int i = 1; i < 8; i++) {
                            mWorksBean.add(i, data.getWorks().get(i - 1));
                        }
                    } else {
                        mWorksBean.addAll(data.getWorks());
                    }

                    mVideosBean.clear();
                    // Videos and photos are filled with the same rule: placeholder at 0, then at
                    // most seven items.
                    mVideosBean.add(0, new MyCenterListBean.VideosBean());
                    if (data.getVideosTotal() >= 7) {
                        for (int i = 1; i < 8; i++) {
                            mVideosBean.add(i, data.getVideos().get(i - 1));
                        }
                    } else {
                        mVideosBean.addAll(data.getVideos());
                    }
                    mPhotosBean.clear();
                    mPhotosBean.add(0, new MyCenterListBean.PtotosBean());
                    if (data.getPtotosTotal() >= 7) {
                        for (int i = 1; i < 8; i++) {
                            mPhotosBean.add(i, data.getPtotos().get(i - 1));
                        }
                    } else {
                        mPhotosBean.addAll(data.getPtotos());
                    }
                    // The adapters receive the server totals, which can exceed the eight list
                    // entries, before the refresh below.
                    mAdapterWork.setTotal(data.getWorksTotal());
                    mAdapterPhoto.setTotal(data.getPtotosTotal());
                    mAdapterVideo.setTotal(data.getVideosTotal());

                    mAdapterWork.notifyDataSetChanged();
                    mAdapterPhoto.notifyDataSetChanged();
                    mAdapterVideo.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        MyLog.i(TAG, "resultcode=" + resultcode + "resultCode=" + resultcode);
        // Picker and camera results are handled only with RESULT_OK. Any exception while handling
        // them is logged and closes this activity.
        if (resultcode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    // A gallery image is resolved to a file path, stored in mUploadFile and sent
                    // to the compress and upload chain.
                    case ActivityTool.BLANK_REQUEST_GALLERY:
                        if (data != null) {
                            Uri uri = data.getData();
                            String oldPath = UriUtils.getPath(context, uri);
                            mUploadFile = new File(oldPath);
                            MyLog.i(TAG, "oldPath=" + oldPath);
                            upLoadImg(2);
                        }
                        break;
                    // Request 5 is the local video picker started from the shoot dialog. The file
                    // is moved to the app's video save path if possible, then handed to
                    // SubmitWorkActivity.
                    case 5:
                        if (data != null) {
                            Uri urivideo = data.getData();
                            String path = UriUtils.getPath(context, urivideo);
                            File tempFile = new File(path);
                            MyLog.i(TAG, "tempFile=" + tempFile.getPath());

                            //获取后修改为统一文件名
                            String savePath = FileHelper.getInstance().getVideoSavePath();
                            // If the move succeeds the submit screen gets savePath; if it fails,
                            // savePath is replaced with the original file's path, so the screen
                            // always receives a path that existed.
                            File renameFile = new File(savePath);
                            MyLog.i(TAG, "renameFile=" + renameFile.getPath());
                            if (tempFile.exists()) {
                                MyLog.i(TAG, "关键代码，修改文件名 把.去掉");
                                if (tempFile.renameTo(renameFile)) {
                                    tempFile.delete();
                                } else {
                                    savePath = tempFile.getPath();
                                }
                            }

                            MyLog.i(TAG, "%3A=" + tempFile.getPath());
                            // Media scanner broadcasts are sent for both the old and the new
                            // location, so the gallery index reflects the move either way.
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tempFile)));
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(renameFile)));
                            // from_type 1 and publicVideoType (from the last shoot dialog) go
                            // along with the path.
                            intent = new Intent(this, SubmitWorkActivity.class);
                            intent.putExtra("video_path", savePath);

                            intent.putExtra("publicVideoType", publicVideoType);
                            intent.putExtra("from_type", 1);
                            startActivity(intent);
                        }

                        break;
                    // The camera result carries no data. The photo path is read from the
                    // "CurrentPhotoPath" preference, which must have been written before the
                    // camera was launched.
                    case ActivityTool.BLANK_REQUEST_FOR_CAMERA:
                        //拍照完成后压缩上传
                        String coverImgPath = SharedPreferUtil.getInstance().getString("CurrentPhotoPath");
                        mUploadFile = new File(UriUtils.getPath(context, Uri.fromFile(new File(coverImgPath))));
                        upLoadImg(2);

                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                MyLog.i(TAG, "e=" + e.getMessage());
                finish();
            }

        }

        // This check sits outside the RESULT_OK block because the organisation editor returns
        // result code 1, and RESULT_OK is -1. It then reads the "data" extra from the returned
        // intent.
        if (requestCode == 9 && resultcode == 1) {
            mTvMyCenterOrginazitionIntro.setText(data.getStringExtra("data").toString());
        }
    }


    //创建一个Runnable，准备开始上传图片
    Runnable uploadImageRunnable = new Runnable() {
        // Runs on a background thread started by compressImage, after mUploadFile and mToken are
        // set. The Qiniu key is the compressed file's name, and no extra upload options are
        // passed.
        @Override
        public void run() {
            final UploadManager uploadManager = new UploadManager();
            uploadManager.put(mUploadFile, mUploadFile.getName(), mToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            MyLog.i(TAG, "info=" + info.toString());
                            // A non-null response with no "error" key counts as success. A null
                            // response or one with "error" counts as failure, which closes the
                            // dialog and posts a failure toast.
                            if (response != null) {
                                if (!response.has("error")) {
                                    String fileName = null;
                                    try {
                                        // getString throws JSONException when "key" is missing,
                                        // which skips the list refresh below; the dialog is still
                                        // closed after the catch.
                                        fileName = response.getString("key");

                                        //上传完成后刷新作品列表
                                        getListFormServise();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    MyLog.i(TAG, "fileName=" + fileName);
                                    disMissDialog();
                                } else {
                                    disMissDialog();
                                    messageHandler.sendEmptyMessage(0);
                                }
                            } else {
                                disMissDialog();
                                messageHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                    ,
                    null
            );

        }
    };

    /**
     * Entry point for both image sources: shows the progress dialog, then compresses mUploadFile.
     * The dialog is closed by the upload callback, or by the compression error path.
     */
    private void upLoadImg(int showType) {
        showProgressDialog();
        compressImage(mUploadFile, showType);
    }


    /**
     * 上传失败提示
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        // Created with Handler's no-argument constructor when the activity is constructed, so its
        // messages are handled on that thread's looper. Any message, whatever its what value,
        // shows the same failure toast.
        @Override
        public void handleMessage(Message msg) {
            Tools.showToast(context, "上传失败");
        }
    };

    /**
     * 压缩图片处理
     */
    private void compressImage(File file, final int showType) {
        // The chain runs Luban compression into the image save directory, then the token request,
        // then the upload thread. Each stage starts only from the previous stage's success
        // callback.
        MyLog.i(TAG, "old_mUploadFile=" + file.getName());
        Luban.with(this)
                .load(file)
                .setTargetDir(FileHelper.getInstance().getImageSaveDirectory())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File compressedFile) {
                        // The compressed file replaces mUploadFile, and its name is used both for
                        // the token request and as the upload key.
                        mUploadFile = compressedFile;

                        MyLog.i(TAG, "file.getName()=" + compressedFile.getName());
                        //获取七牛上传token后开始上传
                        MyHttpRequest.getInstance().qiNiuGetTokenRequest(mContext, showType, compressedFile.getName(), new QGHttpHandler<QiNiuNewWid>(mContext) {
                            @Override
                            public void onGetDataSuccess(QiNiuNewWid data) {
                                MyLog.i(TAG, "qiNiuGetTokenRequest");
                                // The token must be stored before the thread starts, because
                                // uploadImageRunnable reads mToken rather than taking it as a
                                // parameter.
                                mToken = data.getToken();
                                // A new thread is started per upload, so the runnable's Qiniu put
                                // runs off the main thread.
                                new Thread(uploadImageRunnable).start();
                            }

                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure closes the dialog and posts the failure toast
                        // through messageHandler; no token is requested.
                        MyLog.i(TAG, "e=" + e.getMessage());
                        disMissDialog();
                        messageHandler.sendEmptyMessage(0);
                    }
                }).launch();
    }

    /**
     * Stores publicVideoType for later results, then builds a dialog with four targets: shoot,
     * local video, drafts and close. Each target runs its action, then dismisses and clears the
     * dialog.
     */
    public void showShootPop(Context context, final String title, final int publicVideoType) {
        this.publicVideoType = publicVideoType;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_for_shoot, new LinearLayout(context), false);

        View.OnClickListener onClickListener = v -> {
            // Taps that OnClickUtil judges too fast are ignored entirely, and the dialog stays
            // open.
            if (!OnClickUtil.isTooFast()) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.layout_shoot_game:
                        // Type 1, from the works grid, opens ShootActivity; any other type opens
                        // RecordVideoActivity. Both receive the type and from_type 1.
                        if (publicVideoType == 1) {
                            intent = new Intent(context, ShootActivity.class);
                            intent.putExtra("publicVideoType", publicVideoType);
                            intent.putExtra("from_type", 1);
                            startActivity(intent);
                        } else {
                            intent = new Intent(context, RecordVideoActivity.class);
                            intent.putExtra("publicVideoType", publicVideoType);
                            intent.putExtra("from_type", 1);
                            startActivity(intent);
                        }
                        break;
                    case R.id.layout_shoot_loacal:
                        // Below API 19 the generic content picker is used; from API 19 on, the
                        // document picker with an openable category is used. Both are limited to
                        // video and return under request code 5.
                        Intent intentvideo = new Intent();
                        /* 选择本地视频 */
                        if (Build.VERSION.SDK_INT < 19) {
                            intentvideo.setAction(Intent.ACTION_GET_CONTENT);
                            intentvideo.setType("video/*");
                        } else {
                            intentvideo.setAction(Intent.ACTION_OPEN_DOCUMENT);
                            intentvideo.addCategory(Intent.CATEGORY_OPENABLE);
                            intentvideo.setType("video/*");
                        }
                        /* 取得视频后返回本画面 */
                        startActivityForResult(intentvideo, 5);
                        break;
                    case R.id.layout_shoot_drafts:
                        //草稿箱
                        Intent intent_drafts = new Intent(context, DraftActivity.class);
                        // The drafts screen gets the same type so it can be filtered to this flow.
                        intent_drafts.putExtra("publicVideoType", publicVideoType);
                        startActivityForResult(intent_drafts, 7);
                        break;
                    default:
                        break;
                }
                // The close button has no case of its own; it reaches this dismissal through
                // default.
                mBaseDialog.dismiss();
                mBaseDialog = null;

            }

        };
        // The close, shoot, drafts and local targets all share the same listener.
        view.findViewById(R.id.layout_shoot_img_close).setOnClickListener(onClickListener);
        //拍摄
        view.findViewById(R.id.layout_shoot_game).setOnClickListener(onClickListener);
        //草稿
        view.findViewById(R.id.layout_shoot_drafts).setOnClickListener(onClickListener);
        //本地
        view.findViewById(R.id.layout_shoot_loacal).setOnClickListener(onClickListener);

        //拍摄标题
        TextView mlayoutShootGameTitle = view.findViewById(R.id.layout_shoot_game_title);
        mlayoutShootGameTitle.setText("" + title);

        // An existing dialog object is reused only if a previous one was never cleared.
        if (mBaseDialog == null) {
            mBaseDialog = new BaseDialog((Activity) context);
        }
        mBaseDialog.setCanceledOnTouchOutside(true);

        // The dialog is shown only while the activity is not finishing; otherwise the view is
        // built and silently dropped.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {//在显示dialog之前要效验给dialog的activity.isFinishing()是否结束
            mBaseDialog.show(view);
        }

    }

    /**
     * Android 4.4及以上设置透明状态栏，并为标题栏和提示层留出状态栏高度
     */
    @SuppressLint("NewApi")
    private void initStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            /**
             * 设置透明状态栏
             */
            StatusBarUtil.setTransparentForImageView((Activity) context, null);
            //取得相应的状态栏高度
            statusBarHeight = Tools.getStatusBarHeight(context);

            // The toolbar and the guide overlay are each pushed down by the status bar height, so
            // they sit below the transparent status bar.
            CollapsingToolbarLayout.LayoutParams lp2 = (CollapsingToolbarLayout.LayoutParams) mMToolbar.getLayoutParams();
            lp2.topMargin = statusBarHeight;

            MyLog.i(TAG, "statusBarHeight=" + statusBarHeight);
            mMToolbar.setLayoutParams(lp2);

            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mActivityShareHint.getLayoutParams();
            lp.topMargin = statusBarHeight;
            mActivityShareHint.setLayoutParams(lp);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        getDataFromServise();
        getListFormServise();
        // Timing statistics need onResume here and onPause below, called as a pair.
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
