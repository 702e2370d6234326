/*
 * Collects a contestant's registration details for a competition and sends them to the server as a
 * new individual entry, a new team entry, or an update of an existing one. The GameDetail passed
 * in the intent decides which fields appear and which are required. An existing registration
 * fetched by crid pre-fills the form, including extra server-defined fields added at runtime.
 * Photos go from camera or gallery through a crop step and are uploaded one at a time, and each
 * finished upload calls submit again until no local path is left. hasInvalidField must run before
 * any request because it builds the extension string that every request sends.
 */
package com.torletia.video.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torletia.video.R;
import com.torletia.video.adapter.CommonAdapter;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.customview.CustomDatePicker;
import com.torletia.video.customview.SignInfoEditText;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.GetTokenBean;
import com.torletia.video.entity.JsonBean;
import com.torletia.video.entity.SchoolList;
import com.torletia.video.entity.SignInfo;
import com.torletia.video.entity.ViewHolder;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.FileHelper;
import com.torletia.video.utils.FileUtils;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.JSonUtils;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MutiTextWatcher;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtil;
import com.torletia.video.utils.Tools;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SignInfoUnifiedActivity extends BaseActivity {
    /**
     * The three photo request codes differ from 2 and 3, the codes used for ApplyPointActivity, so
     * onActivityResult can tell every result apart by code.
     */
    private static final int BLANK_REQUEST_FOR_CAMERA = 9000; // 请求码，请求相机
    private static final int BLANK_REQUEST_GALLERY = 9001; // 请求码，请求相册
    private static final int PHOTO_REQUEST_CUT = 9002; // 请求码，请求裁剪图片

    /**
     * context and mContext both point at this activity; the analytics events use context, while
     * intents, the clickable span and the sex dialog use mContext.
     */
    private Context context = this;
    private Context mContext = this;
    private ScrollView mScrollView;
    private ImageView mImgHead, mImgCard1, mImgCard2;
    /**
     * Each path holds either a local file path after cropping or an http URL after upload or
     * prefill, and submit uses that difference to decide which images still need uploading.
     */
    private String mPathHead, mPathCard1, mPathCard2;// 分别是头像、身份证正面、手持身份证照片的路径
    private Button mBtnSubmit;

    /**
     * Set from the loaded registration, or replaced by an empty SignInfo when loading ends without
     * data.
     */
    private SignInfo mSignInfo;
    /**
     * mSingleCrid both triggers loading an existing registration and is sent by the individual add
     * and update requests; mTeamCrid is only sent by the team add request.
     */
    private String mSingleCrid, mTeamCrid;
    private List<SchoolList> mListSchool;
    private GameDetail mGameDetail;
    private BaseDialog dialog;
    /**
     * Extension entries from the loaded registration, each turned into one SignInfoEditText in
     * showInfo.
     */
    private List<SignInfo.ExtendInfoFilledBean> mExtendItems;
    /**
     * File that the crop step writes into; it is set just before each crop starts and read when
     * the crop result comes back.
     */
    private Uri mCropUri;
    /**
     * Which photo slot is being filled: 0 head, 1 card front, 2 handheld card; set on click and
     * read by startPhotoZoom and by the crop result.
     */
    private int photoType;
    /**
     * mRest of "1" sends every submit to updateRegistration whatever the game type.
     */
    private String mCpid, mCgid, mRuid, mRest;
    /**
     * Rebuilt by hasInvalidField on each pass as "key|value;" pairs, e.g. two filled fields k1=a
     * and k2=b give "k1|a;k2|b;".
     */
    private StringBuilder mExtInfo;
    private EditText mEtLocal, mEtLocalDetail;
    private ImageView mIvLocalTip, mIvLocalDetailTip;
    /**
     * 1 for individual and 2 for team games; a missing extra counts as 1.
     */
    private int mGameType;
    private CommonAdapter<SchoolList> mAdapterSchool;
    private final String TAG = "SignInfoUnifiedActivity";
    /**
     * avatorView and dateView are inflated on their first use and reused on later openings.
     */
    private View avatorView, sexView, dateView, addrView;
    /**
     * mLocation is the province-city-area text from the picker or the saved region; mAddress is
     * the combined value sent to the server, built in submit.
     */
    private String mLocation = "", mAddress = "";
    /**
     * Extension inputs in the order showInfo added them; hasInvalidField checks and serializes
     * them in this order.
     */
    private List<SignInfoEditText> mListExtEt = new ArrayList<>();
    /**
     * Three parallel lists for the address picker: options2Items.get(p) holds the cities of
     * province p and options3Items.get(p).get(c) the areas of city c.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Dialog for the sex picker only, created once and reused; the photo-source and date dialogs
     * share the separate dialog field instead.
     */
    private BaseDialog mBaseDialog = null;
    private String selectedPointId;

    @Override
    public int getChildView() {
        return R.layout.activity_sign_info_unified;
    }

    @Override
    protected void findViews() {
        MyLog.i("SignInfoUnifiedActivity","SignInfoUnifiedActivity");
        // These extras drive the rest of the screen: GAME_DETAIL for field flags and links, the
        // crids for loading and requests, and rest, ruid, cgid and GAME_CPID for the request
        // parameters.
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        mGameType = intent.getIntExtra("gameType", 1);//个人是1，团体是2
        mSingleCrid = intent.getStringExtra("crid");
        mTeamCrid = intent.getStringExtra("team_crid");
        mRest = intent.getStringExtra("rest");
        mRuid = intent.getStringExtra("ruid");
        mCgid = intent.getStringExtra("cgid");
        mCpid = intent.getStringExtra("GAME_CPID");
        // One BaseDialog is shared by the photo-source and date dialogs, since each dialog.show
        // call swaps in its own view.
        dialog = new BaseDialog(this);

        mImgHead = findAndCastView(R.id.activity_signInfo_img_head);
        mImgCard1 = findAndCastView(R.id.activity_signInfo_img_card1);
        mImgCard2 = findAndCastView(R.id.activity_signInfo_img_card2);
        mEtLocal = findAndCastView(R.id.activity_signInfo_et_location);
        mEtLocalDetail = findAndCastView(R.id.activity_signInfo_et_location_detail);
        mBtnSubmit = findAndCastView(R.id.activity_signInfo_btn_submit);
        mScrollView = findAndCastView(R.id.activity_signInfo_scroll_unfied);
        mIvLocalTip = findAndCastView(R.id.activity_signInfo_iv_location);
        mIvLocalDetailTip = findAndCastView(R.id.activity_signInfo_iv_location_detail);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("填写报名信息");
        mListSchool = new ArrayList<>();
        mAdapterSchool = new CommonAdapter<SchoolList>(this, mListSchool, R.layout.item_for_sign_school) {
            @Override
            public void convert(ViewHolder helper, SchoolList item) {
                helper.setText(R.id.item_signSchool_tv, item.getName());
            }
        };
        // Without a GameDetail every field keeps its layout visibility; with one, each flag of "0"
        // or "1" shows the matching views.
        if (mGameDetail != null) {
            // Calls with a single view resolve to the two-argument overload rather than the
            // varargs one, because Java prefers a non-varargs match.
            setEditTextVisibility(mGameDetail.getPerphfg(), mRlImgHead);
            setEditTextVisibility(mGameDetail.getIdphfg(), mRlImgCard1, mImgCard1TvTip);
            setEditTextVisibility(mGameDetail.getPeridphfg(), mRlImgCard2, mImgCard2TvTip);
            setEditTextVisibility(mGameDetail.getNafg(), mSeName);//真实姓名
            setEditTextVisibility(mGameDetail.getSexfg(), mSeSex);//性别0 无 1 必填
            setEditTextVisibility(mGameDetail.getPhonefg(), mSePhone);//手机号0 无 1 必填
            setEditTextVisibility(mGameDetail.getIdfg(), mSeCard);//身份证号
            setEditTextVisibility(mGameDetail.getBirfg(), mSeDate);//出生日期
            setEditTextVisibility(mGameDetail.getTeanafg(), mSeTeacher);// 老师姓名
            setEditTextVisibility(mGameDetail.getTeaphfg(), mSeTeacherPhone);// 老师电话
            setEditTextVisibility(mGameDetail.getSchfg(), mLlActivitySignInfoSchool);//是否填写就读学校0无 1 必填
            setEditTextVisibility(mGameDetail.getRegisterPointFlag(), mLlActivityApplypoint);//是否填写报名点0无 1 必填
            setEditTextVisibility(mGameDetail.getNotefg(), mSeNote);//是否填写备注 0无 1 必填
            setEditTextVisibility(mGameDetail.getRegfg(), mLlEtAddress);//是否填写地址信息0无 1 必填
            // The preliminary and final work-name fields only appear when isfinal is "1";
            // hasInvalidField checks them under the same condition.
            if ("1".equals(mGameDetail.getIsfinal())) {
                String preworkfg = mGameDetail.getPreworkfg();
                String finworkfg = mGameDetail.getFinworkfg();
                if ("1".equals(preworkfg) || "0".equals(preworkfg)) {
                    mSePreliminary.setVisibility(View.VISIBLE);
                }
                if ("1".equals(finworkfg) || "0".equals(finworkfg)) {
                    mSeFinal.setVisibility(View.VISIBLE);
                }
            }
        }
        // Team games hide the teacher fields even when the flags ask for them. hasInvalidField
        // skips those checks for gameType 2 to match.
        if (mGameType == 2) {
            mSeTeacher.setVisibility(View.GONE);
            mSeTeacherPhone.setVisibility(View.GONE);
        }
        // isgratest of "1" changes only the name hint; validation stays the same.
        if (mGameDetail != null && StringUtil.isNotBlank(mGameDetail.getIsgratest()) && "1".equals(mGameDetail.getIsgratest())) {
            mSeName.setEditTextHint(getResources().getString(R.string.txt_signInfo_gra_name_hint));
        }
        // The span from 9 to 13 covers the four characters 赛事详情 (我 is index 0, 赛 index 9, and 与 at
        // 13 is excluded), so only that phrase acts as the link.
        SpannableString spStr = new SpannableString("我已仔细阅读并同意赛事详情与赛事重点信息的所有内容");
        spStr.setSpan(new ClickableSpan() {//一个可以在TextView上点击的Span
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.common_gray));    //设置文字颜色
                ds.setUnderlineText(true);      //设置下划线
            }

            @Override
            public void onClick(View widget) {
                // Opens the picture browser with the game's detail image, name, logo and cpid,
                // reading mGameDetail at click time.
                Intent intent = new Intent(mContext, BrowsePicsActivity.class);
                intent.putExtra("Path", mGameDetail.getDetailimg());
                intent.putExtra("title", mGameDetail.getName());
                intent.putExtra("logo", mGameDetail.getInslogo());
                intent.putExtra("GAME_CPID", mGameDetail.getCpid());
                startActivity(intent);
            }
        }, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvCpDetail.setHighlightColor(Color.TRANSPARENT);   //不设置传统TextView点击高亮
        mTvCpDetail.setText(spStr);
        mTvCpDetail.setMovementMethod(LinkMovementMethod.getInstance());
        mTvCpDetail.setLongClickable(false);//屏蔽长按监听,会改变EditText焦点
    }

    private void setEditTextVisibility(String signInfofg, View... views) {
        // "1" marks a required field and "0" an optional one; both make the views visible. Any
        // other value leaves them as the layout set them, since this never hides a view.
        // Validation in hasInvalidField only tests for "1".
        if ("1".equals(signInfofg) || "0".equals(signInfofg)) {
            for (View view : views) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same "0" or "1" rule as the varargs version, for a single view.
     */
    private void setEditTextVisibility(String flag, View view) {
        if ("1".equals(flag) || "0".equals(flag)) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void registerListeners() {
        // 点击事件处理ClickListener
        View.OnClickListener onClickListener = v -> {
            // Clicks that OnClickUtil reports as too fast are dropped, so a double tap does not
            // open two dialogs or start the picker activity twice.
            if (OnClickUtil.isTooFast()) {
                LogUtils.d("用户快速点击");
                return;
            }
            switch (v.getId()) {
                case R.id.activity_signInfo_img_head:// 点击头像
                    // photoType has to be set before the permission check, because the crop ratio
                    // and the field that receives the cropped file are chosen from it later.
                    photoType = 0;
                    selfPermissionGranted();
                    break;
                case R.id.activity_signInfo_img_card1:
                    photoType = 1;
                    selfPermissionGranted();
                    break;
                case R.id.activity_signInfo_img_card2:
                    photoType = 2;
                    selfPermissionGranted();
                    break;
                case R.id.tv_activity_signInfo_school:
                    MobclickAgent.onEvent(context, "Fillintheregistrationinformationinstitutionandclick");
                    MyLog.i(TAG,"tv_activity_signInfo_school");
                    // Request code 3 with type 2 picks a school; the tv_activity_applypoint case
                    // below uses code 2 with type 1 for a registration point, and onActivityResult
                    // tells them apart by these codes.
                    startActivityForResult(new Intent(mContext, ApplyPointActivity.class).putExtra("type", 2), 3);
                    break;
                case R.id.tv_activity_applypoint:
                    MobclickAgent.onEvent(context, "Fillintheregistrationinformationentrypointclick");
                    MyLog.i(TAG,"tv_activity_applypoint");
                    startActivityForResult(new Intent(mContext, ApplyPointActivity.class).putExtra("type", 1), 2);
                    break;
                default:
                    break;
            }
        };
        mImgHead.setOnClickListener(onClickListener);
        mImgCard1.setOnClickListener(onClickListener);
        mImgCard2.setOnClickListener(onClickListener);
        mTvActivityApplypoint.setOnClickListener(onClickListener);
        mSeSchool.setOnClickListener(onClickListener);
        mBtnSubmit.setOnClickListener(v -> submit());
        // The sex and date inputs cannot take focus, so a tap runs their click listeners and opens
        // a picker instead of the keyboard.
        mSeSex.getEtContent().setFocusable(false);
        mSeDate.getEtContent().setFocusable(false);
        mSeSex.getEtContent().setOnClickListener(v -> showSexPop(mContext));
        mSeDate.getEtContent().setOnClickListener(v -> showDateDialog());
        // The province-city-area field opens the three-level picker on every tap.
        mEtLocal.setOnClickListener(view -> showAddrDialog(view));
        mEtLocal.addTextChangedListener(new MutiTextWatcher(mEtLocal, mIvLocalTip));
        mEtLocalDetail.addTextChangedListener(new MutiTextWatcher(mEtLocalDetail, mIvLocalDetailTip));
    }

    void selfPermissionGranted() {
        // Asks for camera and storage access; only when both are granted does the photo-source
        // dialog open, and a refusal does nothing.
        selfPermissionGranted(mContext, new PermissionCallback() {
            @Override
            public void hasPermission() {
                showAvatarDialog();
            }

            @Override
            public void noPermission() {

            }
        }, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void doOtherEvents() {
        MyLog.i(TAG,"doOtherEvents");
        // An existing registration is only loaded when a crid was passed; otherwise the form
        // starts empty.
        if (StringUtil.isNotBlank(mSingleCrid)) {
            //个人选手的报名信息详情
            MyHttpRequest.getInstance().competitionRegistrationDetailRequest(this, mSingleCrid, new QGHttpHandler<SignInfo>(this) {
                @Override
                public void onGetDataSuccess(SignInfo data) {
                    mSignInfo = data;
                    // The group id from the loaded registration replaces the one from the intent,
                    // so later requests send the server's value.
                    mCgid = mSignInfo.getCgid();
                    showInfo(mSignInfo);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Leaves a non-null mSignInfo behind even when the request ended without data.
                    if (mSignInfo == null) {
                        mSignInfo = new SignInfo();
                    }
                }
            });
        }
        // Parsing the address data runs right after the request is started and does not wait for
        // it.
        initJsonData();
    }

    private void initJsonData() {//解析省市区数据
        // Parses province.json through JSonUtils and builds the three parallel picker lists in one
        // pass, one options2Items and one options3Items entry per province so the indices line up.
        String JsonData = JSonUtils.getJson(this, "province.json");//获取json文件数据

        ArrayList<JsonBean> jsonBean = JSonUtils.parseData(JsonData);//转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // For example, a city with no areas gets the list [""], so area index 0 exists
                    // and the picker text for it ends at the city name after trimming in
                    // showAddrDialog.
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    private void showInfo(SignInfo signInfo) {
        // Each field is filled only when the server value is non-blank; for teacher, teacher
        // phone, school, registration point and note the localized "none" string also counts as
        // empty.
        if (StringUtil.isNotBlank(signInfo.getRealname())) {
            mSeName.setContent(signInfo.getRealname());
        }
        if (StringUtil.isNotBlank(signInfo.getSex())) {
            // "1" shows 男 and any other non-blank value 女; the requests turn 男 back into "1" and
            // anything else into "0".
            mSeSex.setContent(("1".equals(signInfo.getSex())) ? "男" : "女");
        }
        if (StringUtil.isNotBlank(signInfo.getPhone())) {
            mSePhone.setContent(signInfo.getPhone());
            // A prefilled phone is locked, and updateRegistration does not send a phone at all.
            mSePhone.getEtContent().setEnabled(false);
        }
        if (StringUtil.isNotBlank(signInfo.getIdcard())) {
            mSeCard.setContent(signInfo.getIdcard());
        }
        if (StringUtil.isNotBlank(signInfo.getBirth())) {
            mSeDate.setContent(signInfo.getBirth());
        }
        if (StringUtil.isNotBlank(signInfo.getTeaname()) && !getString(R.string.none).equals(signInfo.getTeaname())) {
            mSeTeacher.setContent(signInfo.getTeaname());
        }
        if (StringUtil.isNotBlank(signInfo.getTeaphone()) && !getString(R.string.none).equals(signInfo.getTeaphone())) {
            mSeTeacherPhone.setContent(signInfo.getTeaphone());
        }
        if (StringUtil.isNotBlank(signInfo.getSchool()) && !getString(R.string.none).equals(signInfo.getSchool())) {
            mSeSchool.setText(signInfo.getSchool());
        }
        if (StringUtil.isNotBlank(signInfo.getRegisterPointIname()) && !getString(R.string.none).equals(signInfo.getRegisterPointIname())) {
            mTvActivityApplypoint.setText(signInfo.getRegisterPointIname());
        }
        if (StringUtil.isNotBlank(signInfo.getNote()) && !getString(R.string.none).equals(signInfo.getNote())) {
            mSeNote.setContent(signInfo.getNote());
        }
        if (StringUtil.isNotBlank(signInfo.getPreworkname())) {
            mSePreliminary.setContent(signInfo.getPreworkname());
        }
        if (StringUtil.isNotBlank(signInfo.getFinworkname())) {
            mSeFinal.setContent(signInfo.getFinworkname());
        }
        // 添加动态数据
        mExtendItems = signInfo.getExtendInfoFilled();
        // Each extension entry becomes a SignInfoEditText carrying its key, flag, title, the hint
        // 请填写 plus the title, and any saved value.
        if (mExtendItems != null && mExtendItems.size() > 0) {
            for (int i = 0; i < mExtendItems.size(); i++) {
                SignInfo.ExtendInfoFilledBean extendItem = mExtendItems.get(i);
                SignInfoEditText signInfoEditText = new SignInfoEditText(this);
                String extNameValue = extendItem.getExtNameValue();
                signInfoEditText.setTitle(extNameValue);
                signInfoEditText.setInfoKey(extendItem.getExtNameKey());
                signInfoEditText.setFlag(extendItem.getFlag());
                signInfoEditText.setEditTextHint("请填写"+extNameValue);
                signInfoEditText.setContent(extendItem.getExtNameFilledValue());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                signInfoEditText.setLayoutParams(params);
                // Inserting at childCount - 3 keeps the last three children of mRoot below the
                // added rows, e.g. with 12 children the first row goes to index 9 and the next to
                // 10, so entries stay in server order.
                mRoot.addView(signInfoEditText, mRoot.getChildCount() - 3);
                mListExtEt.add(signInfoEditText);
            }
        }
        // 设置地址信息
        String region = signInfo.getRegion();
        // A saved region uses "#" or "_" between the picker text and the detail, e.g. "A B C_Road
        // 5" fills both fields, "_Road 5" only the detail and "A B C_" only the location; a region
        // with no separator fills neither, and text after a second separator is dropped.
        if (StringUtil.isNotBlank(region) && !getString(R.string.none).equals(region)) {
            if (region.contains("#")) {
                if (region.indexOf("#") == 0) {
                    mEtLocalDetail.setText(region.substring(1, region.length()));
                } else if (region.indexOf("#") == region.length() - 1) {
                    mEtLocal.setText(region.substring(0, region.length() - 1));
                    // mLocation has to be set as well, because submit builds mAddress from
                    // mLocation and not from the edit text.
                    mLocation = getEditTextContent(mEtLocal);
                } else {
                    String[] parts = region.split("#");
                    mEtLocal.setText(parts[0]);
                    mEtLocalDetail.setText(parts[1]);
                    mLocation = getEditTextContent(mEtLocal);
                }
            }
            if (region.contains("_")) {
                if (region.indexOf("_") == 0) {
                    mEtLocalDetail.setText(region.substring(1, region.length()));
                } else if (region.indexOf("_") == region.length() - 1) {
                    mEtLocal.setText(region.substring(0, region.length() - 1));
                    mLocation = getEditTextContent(mEtLocal);
                } else {
                    String[] parts = region.split("_");
                    mEtLocal.setText(parts[0]);
                    mEtLocalDetail.setText(parts[1]);
                    mLocation = getEditTextContent(mEtLocal);
                }
            }
        }
        // 设置图片
        if (StringUtil.isNotBlank(signInfo.getPerphoto())) {
            // The loaded URL is stored as the path, so when it starts with http submit treats it
            // as already uploaded and sends it unchanged.
            Tools.setImageByUrlGlide(mContext, signInfo.getPerphoto(), mImgHead, R.drawable.icon_sign_info_head);
            mPathHead = signInfo.getPerphoto();
        }
        if (StringUtil.isNotBlank(signInfo.getIdphoto())) {
            Tools.setImageByUrlGlide(mContext, signInfo.getIdphoto(), mImgCard1, R.drawable.shape_for_dash_photo);
            mPathCard1 = signInfo.getIdphoto();
        }
        if (StringUtil.isNotBlank(signInfo.getPeridphoto())) {
            Tools.setImageByUrlGlide(mContext, signInfo.getPeridphoto(), mImgCard2, R.drawable.shape_for_dash_photo);
            mPathCard2 = signInfo.getPeridphoto();
        }
    }

    /**
     * 点击头像弹框
     */
    private void showAvatarDialog() {
        // The dialog view is built once; each of the three choices dismisses the dialog before
        // acting.
        if (avatorView == null) {
            View.OnClickListener popOnClickListener = view -> {
                switch (view.getId()) {
                    case R.id.photo_pop_tv_capture:
                        dialog.dismiss();
                        takePhoto();//拍照上传
                        break;
                    case R.id.photo_pop_tv_album:
                        dialog.dismiss();
                        pickFromGallery();//从相册获取
                        break;
                    case R.id.photo_pop_tv_cancel:
                        dialog.dismiss();//取消
                        break;
                    default:
                        break;
                }
            };
            avatorView = getLayoutInflater().inflate(R.layout.dialog_modify_avator, new LinearLayout(this), false);
            avatorView.findViewById(R.id.photo_pop_tv_capture).setOnClickListener(popOnClickListener);
            avatorView.findViewById(R.id.photo_pop_tv_album).setOnClickListener(popOnClickListener);
            avatorView.findViewById(R.id.photo_pop_tv_cancel).setOnClickListener(popOnClickListener);
        }
        dialog.setGravity(Gravity.BOTTOM);
        dialog.show(avatorView);
    }

    private void takePhoto() {
        // 拍照
        String path = FileHelper.getInstance().getCurrentPhotoPath();
        LogUtils.d("图片暂存路径:" + path);
        // The capture path is saved in shared preferences under CurrentPhotoPath, and
        // onActivityResult reads it back from there to locate the camera's full-size image.
        SharedPreferUtil.getInstance().setString("CurrentPhotoPath", path);
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the image into that file rather than return a
        // thumbnail in the result.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        startActivityForResult(intentCamera, BLANK_REQUEST_FOR_CAMERA);
    }

    /**
     * 相册选择
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Requests any image from the external media store; the chosen content Uri comes back in
        // data.getData().
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, BLANK_REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.i(TAG,"request="+requestCode+"+resultCode="+resultCode);
        // Only RESULT_OK is handled for the photo flow, so a cancelled camera, gallery or crop
        // leaves the current photo fields unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BLANK_REQUEST_FOR_CAMERA:// 拍照
                    // The camera source comes from the saved preference path, while the crop
                    // output goes to the file from getCurrentPhotoPath, held in mCropUri.
                    String photoPath = SharedPreferUtil.getInstance().getString("CurrentPhotoPath");
                    Uri uri = Uri.fromFile(new File(photoPath));
                    String path = FileHelper.getInstance().getCurrentPhotoPath();
                    mCropUri = Uri.fromFile(new File(path));
                    // The window width is passed as size; it sets both sides of the head crop,
                    // while the card crops read the window width on their own.
                    startPhotoZoom(uri, BaseViewUtils.getWindowsWidth(this));
                    break;
                case BLANK_REQUEST_GALLERY:// 选择相册
                    if (data != null) {
                        uri = data.getData();
                        path = FileHelper.getInstance().getCurrentPhotoPath();
                        mCropUri = Uri.fromFile(new File(path));
                        startPhotoZoom(uri, BaseViewUtils.getWindowsWidth(this));
                    }
                    break;
                case PHOTO_REQUEST_CUT:// 裁剪照片之后
                    // The crop wrote its output into mCropUri, so its path becomes the local path
                    // of whichever slot photoType names and is shown through Glide.
                    switch (photoType) {
                        case 0:// 头像
                            mPathHead = mCropUri.getPath();// 此处为本地文件路径，不是http地址
                            File headFile = new File(mPathHead);
                            ImageLoader.getInstance().loadImageByGlide(this, headFile, mImgHead);
                            break;
                        case 1:// 身份证正面
                            mPathCard1 = mCropUri.getPath();// 此处为本地文件路径，不是http地址
                            File card1File = new File(mPathCard1);
                            ImageLoader.getInstance().loadImageByGlide(this, card1File, mImgCard1);
                            break;
                        case 2:// 手持身份证
                            mPathCard2 = mCropUri.getPath();// 此处为本地文件路径，不是http地址
                            File card2File = new File(mPathCard2);
                            ImageLoader.getInstance().loadImageByGlide(this, card2File, mImgCard2);
                            break;
                    }
                    break;
            }
        }
        // ApplyPointActivity answers with result code 1 and a non-empty data extra holding the
        // picked name.
        if (resultCode == 1 && !data.getStringExtra("data").toString().equals("")) {
            switch (requestCode) {
                case 2://报名点
                    MobclickAgent.onEvent(context, "Fillintheregistrationinformationentrypointlistandclick");
                    mTvActivityApplypoint.setText(data.getStringExtra("data").toString());
                    // selectedPointId is sent with every registration request. It stays null until
                    // a point is picked here.
                    selectedPointId = data.getStringExtra("isSelectPointId").toString();
                    break;
                case 3://就读学校
                    MobclickAgent.onEvent(context, "Fillinthelistofapplicantsfortheregistrationinformation");
                    mSeSchool.setText(data.getStringExtra("data").toString());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 处理裁剪照片
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Crops through the com.android.camera.action.CROP intent with extras. For a head with
        // size 1080 the crop is 1:1 at 1080x1080; for either card with a window width of 1080 it
        // is 2:1 at 1080x540, and integer division gives 540 for a width of 1081 too.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框比例
        int aspectX = 0;
        int aspectY = 0;
        // 输出图片大小
        int outputX = 0;
        int outputY = 0;

        int windowsWidth = BaseViewUtils.getWindowsWidth(this);// full screen width

        // A photoType outside 0 to 2 leaves the ratio and output size at 0.
        switch (photoType) {
            case 0:// 头像（1:1）
                aspectX = 1;
                aspectY = 1;
                outputX = size;
                outputY = size;
                break;
            case 1:
            case 2:// 身份证（2:1）
                aspectX = 2;
                aspectY = 1;
                outputX = windowsWidth;
                outputY = outputX / 2;
                break;
        }
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // With return-data false the result is written to mCropUri instead of coming back in the
        // intent, which is why the crop case in onActivityResult reads mCropUri's path.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 显示出生日期
     */
    private void showDateDialog() {
        if (dateView == null) {
            dateView = getLayoutInflater().inflate(R.layout.dialog_select_date, new LinearLayout(this), false);
            CustomDatePicker datePicker = (CustomDatePicker) dateView.findViewById(R.id.date_datePicker);
            datePicker.setDividerColor(Color.LTGRAY);
            // Blocking descendant focus stops the picker's fields from taking keyboard input, so
            // values change only by scrolling.
            datePicker.setDescendantFocusability(android.widget.DatePicker.FOCUS_BLOCK_DESCENDANTS);
            dateView.findViewById(R.id.date_btn_ok).setOnClickListener(v -> {
                // DatePicker months count from 0, hence the +1, and no zero padding is added: year
                // 2010, month index 0, day 5 gives "2010-1-5".
                mSeDate.setContent(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
                dialog.dismiss();
            });
            dateView.findViewById(R.id.date_btn_cancel).setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
        dialog.setGravity(Gravity.BOTTOM);
        dialog.show(dateView);
    }

    /**
     * 选择住址弹框
     *
     */
    private void showAddrDialog(View v) {
        // Builds a new picker on every tap. The three returned positions index the parallel lists,
        // and the names are joined with spaces and trimmed, so province P, city C and the empty
        // area placeholder give "P C". The result goes into mLocation as well as the field,
        // because submit reads mLocation.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mLocation = MessageFormat.format("{0} {1} {2}",
                        options1Items.get(options1).getPickerViewText(),
                        options2Items.get(options1).get(options2),
                        options3Items.get(options1).get(options2).get(options3)).trim();
                MyLog.i(TAG,"mLocation="+mLocation);
                mEtLocal.setText(mLocation);
            }
        }).setTitleText("省、市、区选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // The three lists have to keep the nesting built in initJsonData, or the selected indices
        // would not match.
        pvOptions.setPicker(options1Items, options2Items,options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * 选择性别弹框
     */
    boolean isMan = true;

    /**
     * Inflates a fresh view on each call but reuses mBaseDialog. isMan starts true and keeps the
     * last tap across openings, so pressing OK without choosing writes 男 or the previous choice.
     * The dialog is only shown while the activity is not finishing.
     */
    public void showSexPop(Context context) {
        final View sexDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_select_sex_info, new LinearLayout(context), false);
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.layout_game_sift_btn_cancel:
                    mBaseDialog.dismiss();
                    break;
                case R.id.layout_game_sift_btn_ok:
                    mBaseDialog.dismiss();
                    modifySex();
                    break;
                case R.id.tvSelectMan:
                    isMan = true;
                    sexDialogView.findViewById(R.id.tvSelectMan).setBackgroundResource(R.drawable.selector_btn_yellow);
                    sexDialogView.findViewById(R.id.tvSelectWomen).setBackgroundResource(R.drawable.corners_common_gray);
                    break;
                case R.id.tvSelectWomen:
                    isMan = false;
                    sexDialogView.findViewById(R.id.tvSelectMan).setBackgroundResource(R.drawable.corners_common_gray);
                    sexDialogView.findViewById(R.id.tvSelectWomen).setBackgroundResource(R.drawable.selector_btn_yellow);
                    break;
            }
        };
        sexDialogView.findViewById(R.id.layout_game_sift_btn_cancel).setOnClickListener(onClickListener);
        sexDialogView.findViewById(R.id.tvSelectMan).setOnClickListener(onClickListener);
        sexDialogView.findViewById(R.id.tvSelectWomen).setOnClickListener(onClickListener);
        sexDialogView.findViewById(R.id.layout_game_sift_btn_ok).setOnClickListener(onClickListener);
        if (mBaseDialog == null) {
            mBaseDialog = new BaseDialog((Activity) context);
        }
        mBaseDialog.setCanceledOnTouchOutside(true);
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                mBaseDialog.show(sexDialogView);
            }
        }
    }

    // 点击确定，设置性别
    private void modifySex() {
        // Writes the chosen text; the requests send "1" for 男 and "0" for anything else.
        mSeSex.setContent(isMan ? "男" : "女");
    }

    private void submit() {
        MyLog.i(TAG,"mGameDetail="+mGameDetail.toString());
        // Validation runs on every pass, including the passes started again by each finished
        // upload, and it rebuilds mExtInfo each time.
        if (!hasInvalidField()) {
            if (!mCbAgree.isChecked()) {
                showToast("您是否已同意赛事详情与赛事重点信息内容");
            } else if ("1".equals(mGameDetail.getPerphfg()) && StringUtil.isBlank(mPathHead)) {
                ToastUtil.showToast("请上传上传一寸照片");
            } else if ("1".equals(mGameDetail.getIdphfg()) && StringUtil.isBlank(mPathCard1)) {
                ToastUtil.showToast("请上传身份证正面照片");
            } else if ("1".equals(mGameDetail.getPeridphfg()) && StringUtil.isBlank(mPathCard2)) {
                ToastUtil.showToast("请上传手持身份证照片");
            } else if (StringUtil.isNotBlank(mPathHead) && !mPathHead.startsWith("http") && mPathHead.contains("/")) {
                upLoadImg(mPathHead, 0);
            } else if (StringUtil.isNotBlank(mPathCard1) && !mPathCard1.startsWith("http") && mPathCard1.contains("/")) {
                upLoadImg(mPathCard1, 1);
            } else if (StringUtil.isNotBlank(mPathCard2) && !mPathCard2.startsWith("http") && mPathCard2.contains("/")) {
                upLoadImg(mPathCard2, 2);
            } else {
                // Joins the two address parts with "_": "A B C" and "Road 5" give "A B C_Road 5",
                // location only gives "A B C_", detail only gives "_Road 5"; when both are empty
                // mAddress keeps its earlier value, "" at first. showInfo splits the same format.
                if (!TextUtils.isEmpty(mLocation) && !TextUtils.isEmpty(getEditTextContent(mEtLocalDetail))) {
                    mAddress = mLocation.trim() + "_" + getEditTextContent(mEtLocalDetail);
                } else if (!TextUtils.isEmpty(mLocation) && TextUtils.isEmpty(getEditTextContent(mEtLocalDetail))) {
                    mAddress = mLocation + "_";
                } else if (TextUtils.isEmpty(mLocation) && !TextUtils.isEmpty(getEditTextContent(mEtLocalDetail))) {
                    mAddress = "_" + getEditTextContent(mEtLocalDetail);
                }
                // Routing: rest "1" updates; a team game adds a team entry when isStudent() is
                // true and otherwise updates; an individual game adds an individual entry.
                if("1".equals(mRest)){
                    updateRegistration();
                }else{
                    MyLog.i(TAG,"mGameType="+mGameType);
                    MyLog.i(TAG,"isStudent()="+isStudent());
                  if (mGameType == 2) {//gameType 类型 1 个人 2 团体
                        if (isStudent()) {
                            MyLog.i(TAG,"isStudent()||isOrginzation()");
                            uploadInfo_TeamEvents();
                        }else  {
                            MyLog.i(TAG,"!isStudent()");
                            updateRegistration();
                        }
                    } else {
                        uploadInfo_IndividualEvents();
                    }
                }
            }
        }
    }

    /**
     * 个人项目的报名信息
     */
    private void uploadInfo_IndividualEvents() {
        // Extension data comes from mExtInfo, which hasInvalidField filled just before.
        MyHttpRequest.getInstance().competitionRegistrationAddRequest(this,
                mRuid, mSingleCrid, mCpid, mCgid,
                mSeName.getContent(), "男".equals(mSeSex.getContent()) ? "1" : "0",
                mSePhone.getContent(), mSeDate.getContent(), mSeCard.getContent(),
                mAddress, mSeSchool.getText().toString(), selectedPointId, mSeTeacher.getContent(), mSeTeacherPhone.getContent(),
                mSeNote.getContent(), mSePreliminary.getContent(), mSeFinal.getContent(),
                mExtInfo.toString(), mPathHead, mPathCard1, mPathCard2,
                new QGHttpHandler<Object>(this) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        // The screen closes only after the server accepts the entry; onFinish
                        // below closes the progress dialog either way.
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }
                });
    }

    /**
     * 团队赛事的报名信息
     */
    private void uploadInfo_TeamEvents() {
        // Same fields as the individual add, but keyed by mTeamCrid, with no ruid and no single
        // crid.
        MyHttpRequest.getInstance().competitionTeamRegistrationAddRequest(this,
                mTeamCrid, mCpid, mCgid,
                mSeName.getContent(), "男".equals(mSeSex.getContent()) ? "1" : "0",
                mSePhone.getContent(), mSeDate.getContent(), mSeCard.getContent(),
                mAddress, mSeSchool.getText().toString(), selectedPointId, mSeTeacher.getContent(), mSeTeacherPhone.getContent(),
                mSeNote.getContent(), mSePreliminary.getContent(), mSeFinal.getContent(),
                mExtInfo.toString(), mPathHead, mPathCard1, mPathCard2,
                new QGHttpHandler<Object>(this) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }
                });
    }

    /**
     * 报名状态，在资料修改之后，进行更新
     */
    private void updateRegistration() {
        // Keyed by mSingleCrid, with no phone, and with teacher fields placed before school and
        // registration point, unlike the add requests.
        MyHttpRequest.getInstance().competitionRegistrationUpdateRequest(this,
                mSingleCrid, mCpid, mCgid,
                mSeName.getContent(), "男".equals(mSeSex.getContent()) ? "1" : "0",
                mSeDate.getContent(), mSeCard.getContent(),
                mAddress, mSeTeacher.getContent(), mSeTeacherPhone.getContent(), mSeSchool.getText().toString(), selectedPointId,
                mSeNote.getContent(), mSePreliminary.getContent(), mSeFinal.getContent(),
                mExtInfo.toString(), mPathHead, mPathCard1, mPathCard2,
                new QGHttpHandler<Object>(this) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        // As with the add requests, success closes the screen and onFinish closes
                        // the progress dialog.
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }
                });
    }

    private boolean hasInvalidField() {
        // Checks fields in form order and stops at the first failure after a warning or toast.
        // Branches that only warn fall through to the final return true, so false comes back only
        // after the fixed fields, work names, extension fields and address all pass.
        if ("1".equals(mGameDetail.getNafg()) && mSeName.isEmpty()) {
            mSeName.showWarn("请输入姓名");
        } else if ("1".equals(mGameDetail.getSexfg()) && mSeSex.isEmpty()) {
            mSeSex.showWarn("请输入性别");
        } else {
            if ("1".equals(mGameDetail.getPhonefg())) {
                if (mSePhone.isEmpty()) {
                    mSePhone.showWarn("请输入电话号码");
                    return true;
                }
                // A required phone must also pass StringUtil.isMobileNO, which adds a format
                // warning to the empty check.
                if (!StringUtil.isMobileNO(mSePhone.getContent())) {
                    mSePhone.showWarn("请输入正确格式的手机号");
                    return true;
                }
            }
            if ("1".equals(mGameDetail.getIdfg()) && mSeCard.isEmpty()) {
                mSeCard.showWarn("请输入身份证号码");
            } else if ("1".equals(mGameDetail.getBirfg()) && mSeDate.isEmpty()) {
                mSeDate.showWarn("请输入出生日期");
            } else if (mGameType != 2 && "1".equals(mGameDetail.getTeanafg()) && mSeTeacher.isEmpty()) {
                mSeTeacher.showWarn("请输入老师姓名");
            } else if (mGameType != 2 && "1".equals(mGameDetail.getTeaphfg()) && mSeTeacherPhone.isEmpty()) {
                mSeTeacherPhone.showWarn("请输入老师手机");
            } else if (mGameType != 2 && "1".equals(mGameDetail.getTeaphfg()) && !StringUtil.isMobileNO(mSeTeacherPhone.getContent())) {
                mSeTeacherPhone.showWarn("请输入正确格式的老师手机号");
            } else if ("1".equals(mGameDetail.getSchfg()) && mSeSchool.getText().toString().equals("")) {
                Tools.showToast(mContext, "请输入就学机构");
            } else if ("1".equals(mGameDetail.getRegisterPointFlag()) && mTvActivityApplypoint.getText().toString().equals("")) {
                Tools.showToast(mContext, "请输入报名点");
            } else if ("1".equals(mGameDetail.getNotefg()) && mSeNote.isEmpty()) {
                mSeNote.showWarn("请输入备注");
            } else {
                if ("1".equals(mGameDetail.getIsfinal())) {
                    if ("1".equals(mGameDetail.getPreworkfg()) && mSePreliminary.isEmpty()) {
                        mSePreliminary.showWarn("请输入初赛作品名称");
                        return true;
                    }
                    if ("1".equals(mGameDetail.getFinworkfg()) && mSeFinal.isEmpty()) {
                        mSeFinal.showWarn("请输入总决赛作品名称");
                        return true;
                    }
                }
                // mExtInfo is rebuilt from scratch here and is only reached after the fixed fields
                // pass, so the requests always carry the current pass's values.
                mExtInfo = new StringBuilder();
                // 添加动态数据
                if (mListExtEt != null && mListExtEt.size() > 0) {
                    for (SignInfoEditText editText : mListExtEt) {
                        // A required extension field that is empty warns with its own hint; an
                        // optional empty one is simply left out of the string.
                        if (editText.isNeeded() && editText.isEmpty()) {
                            editText.showWarn(editText.getEditTextHint());
                            return true;
                        }
                        if (!editText.isEmpty()) {
                            mExtInfo.append(editText.getInfoKey()).append("|").append(editText.getContent()).append(";");
                        }
                    }
                }
                Log.d(TAG, "hasInvalidField: "+mExtInfo);
                // The address is only checked when regfg is "1"; both parts are required then, and
                // the tip icon appears beside the first empty one.
                if ("1".equals(mGameDetail.getRegfg())) {
                    if (checkInputInfoIsEmpty(mEtLocal, "请输入省市区")) {
                        mIvLocalTip.setVisibility(View.VISIBLE);
                        return true;
                    } else if (checkInputInfoIsEmpty(mEtLocalDetail, "请输入详细地址")) {
                        mIvLocalDetailTip.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 检查输入信息是否为空
     */
    public boolean checkInputInfoIsEmpty(EditText editText, String tip) {
        boolean isEmpty = false;
        // Blank text counts as empty; the tip is shown as a toast and the method returns true.
        if (StringUtil.isBlank(getEditTextContent(editText))) {
            showToast(tip);
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * 截取到图片地址
     */
    private void subStringImageUrl() {
        if (StringUtil.isNotBlank(mPathHead) && StringUtil.isNotBlank(mPathCard1) && StringUtil.isNotBlank(mPathCard2)) {
            if (mPathHead.contains("http"))
                mPathHead = mPathHead.substring(mPathHead.lastIndexOf("/") + 1);
            if (mPathCard1.contains("http"))
                mPathCard1 = mPathCard1.substring(mPathCard1.lastIndexOf("/") + 1);
            if (mPathCard2.contains("http"))
                mPathCard2 = mPathCard2.substring(mPathCard2.lastIndexOf("/") + 1);
        }
    }

    private void upLoadImg(String path, int type) {
        final File file = new File(path);
        Log.d("print", "upLoadImg: 文件大小：" + FileUtils.getFileSize(file));
        // The progress dialog stays open across the token request and the upload; every failure
        // path below closes it.
        showProgressDialog();
        // Gets an upload token for the file name; the upload then uses the file name as its key
        // together with that token.
        MyHttpRequest.getInstance().qiNiuUpTokenBeanRequest(this, file.getName(),
                "0", "2", new QGHttpHandler<GetTokenBean>(this){
                    @Override
                    public void onGetDataSuccess(GetTokenBean data) {
                        UploadManager uploadManager = new UploadManager();//实例化上传类
                        uploadManager.put(file, file.getName(), data.getToken(), (key, info, response) -> {
                            //response包含hash、key等信息，具体字段取决于上传策略的设置
                            if (response != null) {
                                if (info.isOK()) {
                                    switch (type) {
                                        case 0:
                                            mPathHead = data.getFullurl();
                                            break;
                                        case 1:
                                            mPathCard1 = data.getFullurl();
                                            break;
                                        case 2:
                                            mPathCard2 = data.getFullurl();
                                            break;
                                    }
                                    // Calls submit again once this image is stored. The path now
                                    // starts with "http", so the next pass skips it and uploads
                                    // the next local image or sends the form. Uploads therefore
                                    // run one at a time (head, then card1, then card2), and every
                                    // pass re-runs hasInvalidField.
                                    submit();
                                } else {
                                    disMissDialog();
                                    showToast("上传失败");
                                }
                            } else {
                                disMissDialog();
                                showToast("上传失败");
                            }
                        }, null);
                    }

                    @Override
                    public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                        // A failed token request closes the progress dialog without retrying.
                        super.onFailure(statusCode, message, responseString, throwable);
                        disMissDialog();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields at the end of the class to views of this activity's layout.
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below must be called in pairs for the analytics
        // session to be timed.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Each photo row and its tip text are shown together by setViews when that photo's flag is "0"
     * or "1".
     */
    @BindView(R.id.activity_signInfo_rl_img_head)
    RelativeLayout mRlImgHead;
    @BindView(R.id.activity_signInfo_rl_img_card1)
    RelativeLayout mRlImgCard1;
    @BindView(R.id.activity_signInfo_img_card1_tv_tip)
    TextView mImgCard1TvTip;
    @BindView(R.id.activity_signInfo_rl_img_card2)
    RelativeLayout mRlImgCard2;
    @BindView(R.id.activity_signInfo_img_card2_tv_tip)
    TextView mImgCard2TvTip;
    @BindView(R.id.activity_signInfo_se_name)
    SignInfoEditText mSeName;
    @BindView(R.id.activity_signInfo_se_sex)
    SignInfoEditText mSeSex;
    @BindView(R.id.activity_signInfo_se_phone)
    SignInfoEditText mSePhone;
    @BindView(R.id.activity_signInfo_se_card)
    SignInfoEditText mSeCard;
    @BindView(R.id.activity_signInfo_se_date)
    SignInfoEditText mSeDate;
    @BindView(R.id.activity_signInfo_se_teacher)
    SignInfoEditText mSeTeacher;
    @BindView(R.id.activity_signInfo_se_teacherPhone)
    SignInfoEditText mSeTeacherPhone;
    @BindView(R.id.ll_activity_signInfo_school)
    LinearLayout mLlActivitySignInfoSchool;
    /**
     * A plain TextView despite the name; it is filled from the request-code-3 result and sent as
     * text by all three requests.
     */
    @BindView(R.id.tv_activity_signInfo_school)
    TextView mSeSchool;
    @BindView(R.id.activity_signInfo_se_note)
    SignInfoEditText mSeNote;
    @BindView(R.id.activity_signInfo_se_preliminary)
    SignInfoEditText mSePreliminary;
    @BindView(R.id.activity_signInfo_se_final)
    SignInfoEditText mSeFinal;
    @BindView(R.id.activity_signInfo_ll_et_address)
    LinearLayout mLlEtAddress;
    /**
     * Container of the form; showInfo inserts extension fields into it above its last three
     * children.
     */
    @BindView(R.id.activity_signInfo_scroll_root)
    LinearLayout mRoot;
    @BindView(R.id.activity_signInfo_tv_cpDetail)
    TextView mTvCpDetail;
    /**
     * submit refuses to go on until this box is checked.
     */
    @BindView(R.id.activity_signInfo_cb_agree)
    CheckBox mCbAgree;
    @BindView(R.id.ll_activity_applypoint)
    LinearLayout mLlActivityApplypoint;
    /**
     * Filled with the point name from the request-code-2 result; hasInvalidField checks its text
     * when the registration-point flag is "1".
     */
    @BindView(R.id.tv_activity_applypoint)
    TextView mTvActivityApplypoint;
}
