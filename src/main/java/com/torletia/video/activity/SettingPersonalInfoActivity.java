/*
 * Shows the signed-in user's profile and lets them edit it before sending it back to the server.
 * doOtherEvents first builds the three-level province, city and area lists from province.json,
 * then requests the profile: accounts where isStudent() or isOrginzation() is true get a
 * PersonalInfoStudent, all other accounts get a PersonalInfo. The reply fills the nickname, real
 * name, sex and intro, plus the area and detail address for isOrginzation() accounts. The sex
 * dialog, the area picker and the intro screen each change on-screen fields, and the isMan flag is
 * shared between loading, the dialog and saving. Saving sends the edited fields and, on success,
 * copies them into SharedPreferUtil and closes the screen.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.JsonBean;
import com.torletia.video.entity.Label;
import com.torletia.video.entity.PersonalInfo;
import com.torletia.video.entity.PersonalInfoStudent;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.JSonUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改个人资料
 */
public class SettingPersonalInfoActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    @BindView(R.id.activity_setPerInfo_img_head)
    RoundImageView mActivitySetPerInfoImgHead;
    @BindView(R.id.activity_setPerInfo_layout_head)
    LinearLayout mActivitySetPerInfoLayoutHead;
    @BindView(R.id.activity_setPerInfo_tv_nick)
    EditText mActivitySetPerInfoTvNick;
    @BindView(R.id.activity_setPerInfo_layout_nick)
    LinearLayout mActivitySetPerInfoLayoutNick;
    @BindView(R.id.activity_setPerInfo_tv_name)
    EditText mActivitySetPerInfoTvName;

    @BindView(R.id.activity_setPerInfo_layout_name)
    LinearLayout mActivitySetPerInfoLayoutName;
    @BindView(R.id.activity_setPerInfo_tv_sex)
    TextView mActivitySetPerInfoTvSex;
    @BindView(R.id.activity_setPerInfo_layout_sex)
    LinearLayout mActivitySetPerInfoLayoutSex;

    @BindView(R.id.activity_setPerInfo_layout_intro)
    LinearLayout mActivitySetPerInfoLayoutIntro;
    @BindView(R.id.activity_setPerInfo_tv_intro)
    TextView mTvIntro;
    @BindView(R.id.activity_setPerInfo_tv_area)
    TextView mActivitySetPerInfoTvArea;
    @BindView(R.id.activity_setPerInfo_layout_area)
    LinearLayout mActivitySetPerInfoLayoutArea;


    @BindView(R.id.activity_setPerInfo_layout_details_addresss)
    LinearLayout mActivitySetPerInfoLayoutDetailsAddresss;
    @BindView(R.id.activity_setPerInfo_tv_details_address)
    EditText mactivity_setPerInfo_tv_details_address;

    /**
     * Not bound by ButterKnife and never assigned in this class.
     */
    View view;
    /**
     * The activity itself, passed to dialogs, analytics events and the HTTP handlers.
     */
    private Context context = this;
    private List<Label> mLabels;
    /**
     * Only one of these two profile objects is filled, depending on which branch getInfo takes for
     * the account type.
     */
    private PersonalInfo mPersonalInfo;
    private PersonalInfoStudent mPersonalInfoStudent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);//绑定黄油刀



    }

    @Override
    public int getChildView() {
        return R.layout.activity_setting_personal_info;
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("个人资料");
        // The right-hand title text acts as the save button; registerListeners attaches the shared
        // click listener to it.
        mTitleBarView.setRightText("保存");
        mLabels = new ArrayList<>();
    }


    @Override
    public void registerListeners() {
        // A single listener is shared by the save text and four rows, and it dispatches on the
        // clicked view's id. The save case only matches if the title bar's right text view has the
        // id tv_title_right_text.
        View.OnClickListener onClickListener = v -> {
            Intent intents;
            switch(v.getId()) {
                case R.id.tv_title_right_text://保存
                    saveInfo();
                    break;
                case R.id.activity_setPerInfo_layout_head://设置头像
                    Intent intent = new Intent(SettingPersonalInfoActivity.this, com.torletia.video.activity.SettingHeadActivity.class);
                    if (intent != null) {
                        startActivity(intent);
                    }
                    break;
                case R.id.activity_setPerInfo_layout_sex:
                    showSexPop(context);

                    break;
                case R.id.activity_setPerInfo_layout_intro:

                    intents = new Intent(SettingPersonalInfoActivity.this, com.torletia.video.activity.SettingIntroActivity.class);
                    // Sends the current intro, or an empty string, under the same key that
                    // USER_INFO holds. The edited text comes back through onActivityResult with
                    // request code 4.
                    intents.putExtra("user_info", mTvIntro.getText().toString().length() > 0 ? mTvIntro.getText().toString() : "");
                    if (intents != null) {
                        startActivityForResult(intents, 4);
                    }
                    break;

                case R.id.activity_setPerInfo_layout_area:
                        // An analytics event is recorded before the area picker opens.
                        MobclickAgent.onEvent(context, "Personaldata-agencyaddressclick");
                    showAddrDialog(v);
                    break;

                default:
                    break;
            }
        };
        mActivitySetPerInfoLayoutHead.setOnClickListener(onClickListener);
        mActivitySetPerInfoLayoutSex.setOnClickListener(onClickListener);
        mTitleBarView.setRightTextOnclickListener(onClickListener);
        mActivitySetPerInfoLayoutIntro.setOnClickListener(onClickListener);
        mActivitySetPerInfoLayoutArea.setOnClickListener(onClickListener);



    }

    @Override
    public void doOtherEvents() {


        initJsonData();
        getInfo();


    }

    /**
     * The teacher profile stores sex as a string, where "1" means male. Any other value, including
     * null, shows 女 and sets isMan to false. That way a save made without opening the sex dialog
     * resends the loaded sex.
     */
    private void showUserTeacher() {
        mActivitySetPerInfoTvNick.setText(mPersonalInfo.getUsername());
        mActivitySetPerInfoTvName.setText(mPersonalInfo.getRealname());
        mActivitySetPerInfoTvSex.setText("1".equals(mPersonalInfo.getSex()) ? "男" : "女");
        isMan = "1".equals(mPersonalInfo.getSex());
        String resume = mPersonalInfo.getResume();
        if (StringUtil.isNotBlank(resume))
            mTvIntro.setText(resume);
    }
    /**
     * The student profile stores sex as an int, where 1 means male. The area and detail-address
     * rows are shown only for isOrginzation() accounts. Insaddr is read as "area_detail".
     */
    private void showUserStudent() {
        mActivitySetPerInfoTvNick.setText(mPersonalInfoStudent.getUsername());
        mActivitySetPerInfoTvName.setText(mPersonalInfoStudent.getRealname());
        mActivitySetPerInfoTvSex.setText(mPersonalInfoStudent.getSex() == 1 ? "男" : "女");
        isMan = mPersonalInfoStudent.getSex() == 1;
        if (isOrginzation()) {
                mActivitySetPerInfoLayoutArea.setVisibility(View.VISIBLE);
                mActivitySetPerInfoLayoutDetailsAddresss.setVisibility(View.VISIBLE);
                if (StringUtil.isNotBlank(mPersonalInfoStudent.getInsaddr())) {
                    // Example: "P C D_Room 5_B" puts "P C D" in the area field (addressParts[0])
                    // and "Room 5_B" in the detail field. A value with no underscore goes entirely
                    // into the detail field, and the area field keeps its current text.
                    if (mPersonalInfoStudent.getInsaddr().contains("_")) {
                        String[] addressParts = mPersonalInfoStudent.getInsaddr().split("_");
                        mActivitySetPerInfoTvArea.setText("" + addressParts[0]);
                        MobclickAgent.onEvent(context, "Personaldata-theorganizationdetailsaddressclick");
                        // Detail is everything after the first underscore.
                        mactivity_setPerInfo_tv_details_address.setText(mPersonalInfoStudent.getInsaddr().substring(mPersonalInfoStudent.getInsaddr().indexOf("_") + 1));
                    } else {
                        MobclickAgent.onEvent(context, "Personaldata-theorganizationdetailsaddressclick");

                        mactivity_setPerInfo_tv_details_address.setText("" + mPersonalInfoStudent.getInsaddr());

                    }
                }

            }
        String resume = mPersonalInfoStudent.getResume();
        // A blank resume leaves whatever intro text the view already shows.
        if (StringUtil.isNotBlank(resume))
            mTvIntro.setText(resume);
    }

    /**
     * The fields are filled only inside the success callbacks, so they keep their layout text
     * until the matching response arrives.
     */
    private void getInfo() {
        //人物信息详情
        if (isStudent() || isOrginzation()) {
            MyHttpRequest.getInstance().userInfoDetailRequest(this, new QGHttpHandler<PersonalInfoStudent>(this) {
                @Override
                public void onGetDataSuccess(PersonalInfoStudent data) {
                    mPersonalInfoStudent = data;

                    showUserStudent();
                }
            });
        } else {
            MyHttpRequest.getInstance().teacherInfoDetailRequest(this, new QGHttpHandler<PersonalInfo>(this) {
                @Override
                public void onGetDataSuccess(PersonalInfo data) {
                    mPersonalInfo = data;
                    showUserTeacher();
                }
            });
        }

    }

    /**
     * Created on the first showSexPop call and reused afterwards; each call inflates a new content
     * view for it.
     */
    private BaseDialog mBaseDialog = null;
    /**
     * Starts as true. The loaded profile sets it, each tap in the sex dialog changes it, and
     * saveInfo and saveSexToPrefs read it.
     */
    boolean isMan = true;
    public void showSexPop(Context context) {

        // A temporary LinearLayout is passed as the parent with attachToRoot false, so the root's
        // layout params can be resolved without attaching the view anywhere.
        View sexDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_select_sex_info, new LinearLayout(context), false);
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.layout_game_sift_btn_cancel:
                    mBaseDialog.dismiss();
                    break;
                // OK only closes the dialog and refreshes the label from isMan. The choice was
                // already stored in isMan by the man/woman taps, and Cancel does not undo those
                // taps.
                case R.id.layout_game_sift_btn_ok:
                    mBaseDialog.dismiss();
                    showSexLabel();
                    break;
                case R.id.tvSelectMan:
                    isMan = true;
                    // The chosen option is highlighted yellow and the other is set back to gray.
                    sexDialogView.findViewById(R.id.tvSelectMan).setBackgroundResource(R.drawable.selector_btn_yellow);
                    sexDialogView.findViewById(R.id.tvSelectWomen).setBackgroundResource(R.drawable.corners_common_gray);
                    break;
                case R.id.tvSelectWomen:
                    isMan = false;
                    sexDialogView.findViewById(R.id.tvSelectMan).setBackgroundResource(R.drawable.corners_common_gray);
                    sexDialogView.findViewById(R.id.tvSelectWomen).setBackgroundResource(R.drawable.selector_btn_yellow);
                    break;
                default:
                    break;
            }
        };

        sexDialogView.findViewById(R.id.layout_game_sift_btn_cancel).setOnClickListener(onClickListener);
        sexDialogView.findViewById(R.id.tvSelectMan).setOnClickListener(onClickListener);
        sexDialogView.findViewById(R.id.tvSelectWomen).setOnClickListener(onClickListener);
        sexDialogView.findViewById(R.id.layout_game_sift_btn_ok).setOnClickListener(onClickListener);


        // The cast requires an Activity; the only caller passes this activity's own context field.
        if (mBaseDialog == null)
            mBaseDialog = new BaseDialog((Activity) context);
        mBaseDialog.setCanceledOnTouchOutside(true);
        // The dialog is not shown while the activity is finishing, because showing a window on a
        // finishing activity can fail.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            mBaseDialog.show(sexDialogView);
        }
    }

    /**
     * Updates only the label. Preferences are written in saveSexToPrefs when the user saves.
     */
    private void showSexLabel() {
        if (isMan){
            mActivitySetPerInfoTvSex.setText("男");
        }else{
            mActivitySetPerInfoTvSex.setText("女");
        }
    }


    /**
     * Stores "1" for male and "0" for female, the same "1" convention that showUserTeacher reads.
     * This runs only after the server accepts the save.
     */
    private void saveSexToPrefs() {
        if (isMan){
            SharedPreferUtil.getInstance().setAccountSex("1");
        }else{
            SharedPreferUtil.getInstance().setAccountSex("0");
        }
    }


    /**
     * Parallel picker data: options2Items.get(p) holds the cities of province p, and
     * options3Items.get(p).get(c) holds the areas of city c in that province.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * The last area chosen in the picker, as space-separated province, city and area names.
     */
    private String mLocation = "";

    private void showAddrDialog(View v) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mLocation = MessageFormat.format("{0} {1} {2}",
                        options1Items.get(options1).getPickerViewText(),
                        options2Items.get(options1).get(options2),
                        options3Items.get(options1).get(options2).get(options3)).trim();

                MyLog.i("BASEACTIVITY", "mLocation=" + mLocation);
                mActivitySetPerInfoTvArea.setText(mLocation);
            }
        })
                .setTitleText("省、市、区选择").setContentTextSize(20).setDividerColor(R.color.common_yellow)
                .build();

        // The picker indexes into all three lists, so they must already be filled by initJsonData.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * The asset is parsed into JsonBean provinces, which become level one. The loops then append
     * one city list and one list of area lists per province. Because this appends, indexes only
     * line up with options1Items when options2Items and options3Items start out empty.
     */
    private void initJsonData() {//解析数据

        String JsonData = JSonUtils.getJson(this, "province.json");//读取province.json数据

        ArrayList<JsonBean> jsonBean = JSonUtils.parseData(JsonData);//转成实体

        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，保持三级选项长度一致
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                // Added once per city, even when it holds only the "" placeholder, so the list of
                // area lists stays as long as CityList.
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

    /**
     * 个人资料保存
     */
    private void saveInfo() {
        showProgressDialog();
        MyLog.i("BASEACTIVITY","666");
        // A new student object is sent for every account type.
        PersonalInfoStudent editedInfo=new PersonalInfoStudent();
        editedInfo.setSex(isMan?1:0);
        editedInfo.setUsername(mActivitySetPerInfoTvNick.getText().toString().trim());
        editedInfo.setRealname(mActivitySetPerInfoTvName.getText().toString().trim());

        if (!(mActivitySetPerInfoTvArea.getText().toString().trim().equals(""))||!(mactivity_setPerInfo_tv_details_address.getText().toString().trim().equals("")))
            editedInfo.setInsaddr(mActivitySetPerInfoTvArea.getText().toString().trim()+"_"+mactivity_setPerInfo_tv_details_address.getText().toString().trim());

        // On success, the same values are written to preferences, a toast is shown and the screen
        // closes. onFinish is overridden to close the progress dialog that saveInfo opened.
        MyHttpRequest.getInstance().userInfoEditRequest(context, editedInfo, new QGHttpHandler<Object>(context) {
            @Override
            public void onGetDataSuccess(Object data) {
                SharedPreferUtil.getInstance().setAccountNick(mActivitySetPerInfoTvNick.getText().toString().trim());

                SharedPreferUtil.getInstance().setAccountResume(mTvIntro.getText().toString().trim());
                // Uses the same condition and join as the request, so the stored address matches
                // what was sent.
                if (!(mActivitySetPerInfoTvArea.getText().toString().trim().equals(""))||!(mactivity_setPerInfo_tv_details_address.getText().toString().trim().equals(""))) {
                    SharedPreferUtil.getInstance().setAccountAddress(mActivitySetPerInfoTvArea.getText().toString().trim()+"_"+mactivity_setPerInfo_tv_details_address.getText().toString().trim());
                }
                saveSexToPrefs();
                showToast("保存成功");
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissDialog();
            }
        });




    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        MyLog.i("BASEACTIVITY","request="+requestCode+"+resultCode="+resultCode);
        // Only result code 1 is acted on; any other result leaves the fields unchanged.
        if (resultCode!=1){return;}
        switch (requestCode) {
            //个人简介修改
            case 4:
                // Request code 4 is the intro screen started from registerListeners, and its
                // "data" extra becomes the new intro text.
                mTvIntro.setText(data.getStringExtra("data").toString());
                break;
            default:
                break;
        }





    }

    @Override
    public void onResume() {
        super.onResume();
        // The head image is reloaded from the stored URL on every resume, so a change made in
        // SettingHeadActivity appears on return. A placeholder drawable is shown until the image
        // loads.
        Tools.setImageByUrlGlide(context, SharedPreferUtil.getInstance().getAccountHeadUrl(), mActivitySetPerInfoImgHead, R.drawable.icon_submit_head_bg);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Equals the extra key that registerListeners passes to SettingIntroActivity.
     */
    public static final String USER_INFO = "user_info";

}
