/*
 * Lets a user who arrived with third-party account data (a JSON string passed as the "otherInfo"
 * extra) attach a phone number and register through the wx registration interface. Typing an
 * 11-character number asks the server for that number's status, which shows or hides an identity
 * chooser of three mutually exclusive checkboxes. Tapping send-code requests an SMS code; the
 * server may answer that a picture code is needed, which opens a dialog whose entry resends the
 * request. The go button posts the phone, code, identity and third-party fields, and on success
 * saves the login and restarts the task at MainActivity. The fields phone and veri are snapshots
 * taken on each click; picCodeDialog and countDownTimer are shared state across the callbacks.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.dialog.SendPictureVeriDialog;
import com.torletia.video.entity.OtherLoginBean;
import com.torletia.video.entity.VerifyPhoneBean;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.presenter.impl.UserPresenter;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机页
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BindPhoneActivity";
    /********************
     * init_module 初始化模块
     ******************/
    private Context context = this;
    @BindView(R.id.activity_tv_bind_torletia)
    TextView mActivityTvBindTorletia;
    @BindView(R.id.activity_tv_login_torletia)
    TextView mActivityTvLoginTorletia;
    @BindView(R.id.activity_bind_et_phone)
    AutoCompleteTextView mActivityBindEtPhone;
    @BindView(R.id.activity_bind_layout_phone)
    TextInputLayout mActivityBindLayoutPhone;
    @BindView(R.id.et_activity_bind_phone_veri)
    EditText mEtActivityBindPhoneVeri;
    @BindView(R.id.activity_bind_phone_tv_sendCode)
    TextView mActivityBindPhoneTvSendCode;
    @BindView(R.id.activity_bind_phone_veri)
    LinearLayout mActivityBindPhoneVeri;
    @BindView(R.id.activity_bind_btn_go)
    Button mActivityBindBtnGo;
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    /**
     * First of three identity checkboxes; registerListeners keeps at most one checked, and
     * getWxRegistersUser maps student, teacher and organization to registype 1, 2 and 3.
     */
    @BindView(R.id.cb_bindphone_student)
    CheckBox mCbBindphoneStudent;
    @BindView(R.id.cb_bindphone_teacher)
    CheckBox mCbBindphoneTeacher;
    @BindView(R.id.cb_bindphone_organization)
    CheckBox mCbBindphoneOrganization;
    /**
     * Container of the identity checkboxes; its visibility is set from phstatus in getVerifyPhone.
     */
    @BindView(R.id.ll_bindphone_choose_id)
    LinearLayout mLlBindphoneChooseId;
    /**
     * Built in initCountDownTimer, started only when an SMS send succeeds, and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
/**
 * Trimmed snapshots of both inputs, refreshed at the start of every onClick; the picture-dialog
 * resend and getWxRegistersUser read these, so they carry the values from the last click rather
 * than the live text.
 */
String phone="",veri="";
    /**
     * JSON from the launching intent, parsed in getWxRegistersUser for uid, unionid, name, gender
     * and iconurl.
     */
    String otherInfo="";
    /**
     * Taken from the "login_type" extra (0 when absent) and sent under the "plaform" key.
     */
    int login_type=0;
/***************************key_module生命周期*********************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getChildView() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void findViews() {
        mTitleBarView.setTitleText("");
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // The extras are read here; nothing else in this class fills otherInfo or login_type.
        otherInfo=getIntent().getStringExtra("otherInfo");
        login_type=getIntent().getIntExtra("login_type",0);
    }

    @Override
    public void registerListeners() {
        // Checking any box unchecks the other two, so at most one stays checked; unchecking does
        // nothing, so none checked is allowed. The nested setChecked(false) calls re-enter this
        // listener with isChecked false and stop there, so there is no loop.
        CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = (buttonView, isChecked) -> {
            switch (buttonView.getId()) {
                case R.id.cb_bindphone_student:
                    if (isChecked) {
                        mCbBindphoneTeacher.setChecked(false);
                        mCbBindphoneOrganization.setChecked(false);
                    }
                    break;
                case R.id.cb_bindphone_teacher:
                    if (isChecked) {
                        mCbBindphoneStudent.setChecked(false);
                        mCbBindphoneOrganization.setChecked(false);
                    }
                    break;
                case R.id.cb_bindphone_organization:
                    if (isChecked) {
                        mCbBindphoneStudent.setChecked(false);
                        mCbBindphoneTeacher.setChecked(false);
                    }
                    break;
                default:
                    break;
            }
        };

        mCbBindphoneStudent.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mCbBindphoneTeacher.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mCbBindphoneOrganization.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // One watcher is shared by the phone field and the code field, so any edit in either
        // reruns afterChanged.
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MyLog.i(TAG,"s="+s.toString());
                afterChanged();
            }
        };
        mActivityBindEtPhone.addTextChangedListener(textWatcher);
        mEtActivityBindPhoneVeri.addTextChangedListener(textWatcher);
        mActivityBindPhoneTvSendCode.setOnClickListener(this);
        mActivityBindBtnGo.setOnClickListener(this);
    }
    @Override
    public void doOtherEvents() {
        BaseViewUtils.showSoftInput((Activity) mContext, mActivityBindEtPhone);
        // The timer must exist before any getVeri success, because that callback calls
        // countDownTimer.start() without a null check.
        initCountDownTimer();
    }
    /**
     * Reads both fields into locals that shadow the phone and veri fields, so the snapshots used
     * by the requests are not touched here.
     */
    private void afterChanged(){
     String  phone = mActivityBindEtPhone.getText().toString().trim();
        String veri = mEtActivityBindPhoneVeri.getText().toString().trim();
        // Runs only while the phone field has focus and holds exactly 11 characters. Every edit
        // landing on 11 repeats the request: deleting one digit gives 10 and no call, and retyping
        // it gives 11 and a new call.
        if(mActivityBindEtPhone.isFocused()&&phone.length()==11){
            getVerifyPhone(phone);
            BaseViewUtils.hideSoftInput((Activity) BindPhoneActivity.this.mContext, mActivityBindEtPhone);
        }
        // The button is enabled only for a number passing isMobileNO together with a non-blank
        // code; the exact 4-character rule is checked later in onClick, so "12345" enables the
        // button but is rejected on tap.
        if(!StringUtil.isMobileNO(phone)){
            mActivityBindBtnGo.setBackgroundResource(R.drawable.shape_for_btn_gray);
            mActivityBindBtnGo.setEnabled(false);
            mActivityBindBtnGo.setClickable(false);
        }else {
            if(StringUtil.isBlank(veri)){
                mActivityBindBtnGo.setBackgroundResource(R.drawable.shape_for_btn_gray);
                mActivityBindBtnGo.setEnabled(false);
                mActivityBindBtnGo.setClickable(false);
            }else {
                mActivityBindBtnGo.setBackgroundResource(R.drawable.selector_btn_yellow);
                mActivityBindBtnGo.setEnabled(true);
                mActivityBindBtnGo.setClickable(true);
            }
        }
    }
    private void initCountDownTimer() {
        // Counts down 60 seconds in 1-second ticks, keeping the send-code view disabled. Integer
        // division sets the label, so 59800 ms left shows 59.
        countDownTimer = new CountDownTimer(1000 * 60,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mActivityBindPhoneTvSendCode.setClickable(false);
                mActivityBindPhoneTvSendCode.setEnabled(false);
                mActivityBindPhoneTvSendCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }
            @Override
            public void onFinish() {
                // Re-enables sending and restores the original label once the minute is over.
                mActivityBindPhoneTvSendCode.setClickable(true);
                mActivityBindPhoneTvSendCode.setEnabled(true);
                mActivityBindPhoneTvSendCode.setText(R.string.txt_findPsd_send_code);
            }
        };
    }
    // ---------------------------微信绑定的方法
    private void getVerifyPhone(String phone) {
        MyLog.i(TAG, "getVerifyPhone=");
        // The handler's three callbacks handle the server's status answer for the number.
        MyHttpRequest.getInstance().getWeixinVerifyPhoneRequest( context, phone,new QGHttpHandler<VerifyPhoneBean>(context) {
            @Override
            public void onGetDataSuccess(final VerifyPhoneBean data) {
                // 根据手机号的状态显示或隐藏身份选择
                int phstatus = data.getPhstatus();
                MyLog.i(TAG, "phstatus=" + phstatus);
                // Status 1 shows the identity chooser, 2 hides it, and 3 shows a toast and hides
                // it; any other value leaves visibility unchanged.
                if (phstatus == 1) {
                    mLlBindphoneChooseId.setVisibility(View.VISIBLE);
                }else if (phstatus == 2) {
                    mLlBindphoneChooseId.setVisibility(View.GONE);
                }else if (phstatus == 3) {
                    Tools.showToast(context, getString(R.string.phone_bind_weixin));
                    mLlBindphoneChooseId.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(int statusCode, String msg, String responseString, Throwable throwable) {
                // Failures share checkVcodeResult with the SMS request, so a 101010 reply here
                // also opens the picture dialog.
                checkVcodeResult(statusCode, msg);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure alike.
                disMissDialog();
            }
        });
    }

    /**
     * picvcode is "" on the first attempt from onClick and the user's entry when resent from the
     * picture dialog.
     */
    private void getVeri(String phone, String picvcode) {
        MyHttpRequest.getInstance().getWeixinVerifyCodeRequest(context, phone, picvcode, new QGHttpHandler<Object>(context) {
            @Override
            public void onGetDataSuccess(Object data) {
                showToast("验证码发送成功，请注意查收");
                // The resend countdown starts only on success; the picture dialog, if open, is
                // closed.
                countDownTimer.start();
                mEtActivityBindPhoneVeri.setFocusable(true);
                dismissPicCodeDialog();
            }

            @Override
            public void onFailure(int statusCode, String msg, String responseString, Throwable throwable) {
                checkVcodeResult(statusCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissDialog();
            }
        });
    }
    /**
     * Turns a failure code into a toast. Most error codes also close the picture dialog; -1, 0,
     * 6001, 9000, 9001, 80103004 and unknown codes leave it open.
     */
    private void checkVcodeResult(int statusCode, String msg) {
        switch (statusCode) {
            case -1:
            case 0:
                showToast("获取数据失败");
                break;
            case 1001:
            case 1002:
                showToast("请填写正确的手机号码");
                dismissPicCodeDialog();
                break;
            case 1003:
                showToast("发送验证码次数受限");
                dismissPicCodeDialog();//不显示图片验证
                break;
            case 1004:
                showToast("该手机号码已被注册");
                dismissPicCodeDialog();//不显示图片验证
                break;
            case 2001:
            case 2002:
            case 2003:
                showToast("获取验证码失败");
                dismissPicCodeDialog();//不显示图片验证
                break;
            case 4001:
            case 4002:
            case 4003:
            case 4004:
            case 4005:
            case 4006:
            case 4007:
            case 4008:
                showToast("验证码发送失败");
                dismissPicCodeDialog();//不显示图片验证
                break;
            case 5001:
            case 5003:
                showToast("验证码发送间隔不小于1分钟，请稍后重试");
                dismissPicCodeDialog();//不显示图片验证
                break;
            case 5002:
                showToast("一小时只能获取三次验证码，请稍后重试");
                dismissPicCodeDialog();//不显示图片验证
                break;
            case 5004:
                showToast("24小时只能获取10次验证码");
                dismissPicCodeDialog();//不显示图片验证
                break;
            case 6001:
            case 9000:
            case 9001:
                showToast("请求格式错误");
                break;
            // msg is parsed as JSON and data.pic gives the picture URL; if parsing fails the
            // exception is only printed and no dialog appears.
            case 101010:
                // 需要图片验证码，从返回数据中取图片地址
                try {
                    JSONObject object = new JSONObject(msg);
                    JSONObject data = object.getJSONObject("data");
                    String picURL = data.getString("pic");
                    showPicCodeDialog(picURL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Shows the "msg" field from the JSON in msg.
            case 111111:
                try {
                    JSONObject mObject = new JSONObject(msg);
                    Tools.showToast(context,mObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 80103004:
                Tools.showToast(context, getString(R.string.phone_bind_weixin));
                break;
            // Codes not listed above fall here.
            default:
                showToast("默认处理");
                break;
        }
    }
    /**
     * Null whenever no picture-code dialog is live. dismissPicCodeDialog resets it to null, so the
     * next 101010 builds a new one.
     */
    public SendPictureVeriDialog picCodeDialog =null;

    /**
     * The first call builds the dialog; later calls reuse it and only refresh its picture through
     * showPicURLAndError. Confirming resends with the phone snapshot from the last click, while
     * cancelling closes the dialog.
     */
    public void showPicCodeDialog(String picUrl) {
        SendPictureVeriDialog.OnSureClickListener mOnSureClickListener = new SendPictureVeriDialog.OnSureClickListener() {
            @Override
            public void onHide(boolean isCancle, String picvcode) {
                MyLog.i(TAG, "onHide()=" + isCancle);
                if (isCancle) {
                    dismissPicCodeDialog();
                } else {
                    getVeri(phone,picvcode);
                }
            }
        };
        if (picCodeDialog == null) {
            picCodeDialog = new SendPictureVeriDialog(context, R.style.MyDialog, picUrl, mOnSureClickListener);
            Window win = picCodeDialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.CENTER);
            WindowManager.LayoutParams lp = win.getAttributes();
            // Zero decor padding and wrap-content size let the dialog size itself to its content.
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);

        } else {
            MyLog.i(TAG, "picCodeDialog!= null");
            picCodeDialog.showPicURLAndError(picUrl);
        }
        // The dialog is shown only while the activity is not finishing.
        if (!((Activity) context).isFinishing()) {
            if (picCodeDialog != null) {
                picCodeDialog.show();
            }
        }
        // Any dismissal, including back or touch outside, routes through dismissPicCodeDialog, so
        // the field is cleared however the dialog closes.
        picCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MyLog.i(TAG, "dialogShop.hide()");
                dismissPicCodeDialog();
            }
        });

    }

    /**
     * 隐藏软键盘并关闭图片验证码对话框
     */
    void dismissPicCodeDialog() {
        // The keyboard is hidden first; the dialog is hidden, cancelled and cleared only when the
        // activity is not finishing, and a second call finds null and does nothing.
        MyLog.i(TAG, "dismissPicCodeDialog");
        BaseViewUtils. hideSoftInput((Activity) context, mEtActivityBindPhoneVeri);
        if (!((Activity) context).isFinishing()) {
            if (picCodeDialog != null) {
                picCodeDialog.hide();
                picCodeDialog.cancel();
                picCodeDialog = null;
            }
        }
    }

    /***************************on_click块*********************************/

    @Override
    public void onClick(View v) {
        // These snapshots are what getVeri, the picture dialog and getWxRegistersUser later send.
        phone = mActivityBindEtPhone.getText().toString().trim();
        veri = mEtActivityBindPhoneVeri.getText().toString().trim();
        switch (v.getId()) {
            case R.id.activity_bind_phone_tv_sendCode:
                boolean isSend;
                // A blank number and a badly formed number get different prompts; only a number
                // passing isMobileNO triggers the request, with an empty picture code.
                if (StringUtil.isBlank(phone)) {
                    showToast("请输入手机号");
                    isSend = false;
                }else{
                    if (!StringUtil.isMobileNO(phone)) {
                        showToast("请输入正确格式的手机号");
                        isSend = false;
                    } else {
                        isSend = true;
                    }
                }
                if (isSend) {
                    showProgressDialog();
                    getVeri(phone,"");
                }
                break;
            case R.id.activity_bind_btn_go:
                // The code must be exactly 4 characters; shorter or longer entries only show a
                // toast.
                if (veri.length() != 4) {
                    Tools.showToast(context, getResources().getString(R.string.veri_length_limit));
                }else {
                    showProgressDialog();
                    getWxRegistersUser();
                }
                break;
            default:
                break;
        }
    }

    // ---------------------------微信绑定的方法
    private void getWxRegistersUser() {


        // LinkedHashMap keeps the parameters in insertion order for the request.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("vcode", veri);
        // With no box checked, registype is left out of the request.
        if(mCbBindphoneStudent.isChecked()){
            params.put("registype",1);
        }else if(mCbBindphoneTeacher.isChecked()){
            params.put("registype",2);
        }else if(mCbBindphoneOrganization.isChecked()){

            params.put("registype",3);
        }
        params.put("phone", phone);
        params.put("plaform", login_type);
        // The JSON keys are read in order, so a missing one stops the rest: a missing "unionid"
        // leaves ushareid in the map but drops unionid, nickname, gender and avatar. The request
        // is still sent after the catch.
        try {
            JSONObject otherInfoJson=new JSONObject(otherInfo);
            params.put("ushareid", otherInfoJson.getString("uid"));
            params.put("unionid", otherInfoJson.getString("unionid"));
            params.put("nickname", otherInfoJson.getString("name"));
            MyLog.i(TAG, "gender=" + otherInfoJson.getString("gender"));
            // gender becomes 1 for "男" or "1" and 0 for anything else.
            if (otherInfoJson.getString("gender").equals("男") || otherInfoJson.getString("gender").equals("1")) {
                params.put("gender", 1);
            } else {
                params.put("gender", 0);
            }
            params.put("avatar", otherInfoJson.getString("iconurl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String urlInterface = "interface_wx_regis_user";
        MyLog.i(TAG, "params=" + params);
        // The URL is looked up by interface name through SharedPreferUtil.getInterfaceUrl2.
        MyHttpRequest.getInstance().getRequest(context, params, SharedPreferUtil.getInstance().
                        getInterfaceUrl2(urlInterface),
                new QGHttpHandler<OtherLoginBean>(context) {
                    @Override
                    public void onGetDataSuccess(OtherLoginBean data) {
                        MyLog.i(TAG, "跳到首页");
                        // The login is stored under the phone snapshot, with an empty string and
                        // false for two of the arguments, plus the role, uid, login key and two
                        // more fields from the response.
                        UserPresenter.saveLoginInfo(context, phone, "", data.getRole(), false,data.getUid(),  data.getLoginkey(), data.getJim_nickn(), data.getJim_alias());
                        Tools.showToast(context, "绑定成功");
                        Intent intent = new Intent(mContext, MainActivity.class);//跳转到首页
                        // NEW_TASK together with CLEAR_TASK drops every activity in the current
                        // task, this one included, so back does not return here; the "index" extra
                        // is 3.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("index", 3);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onFailure(int statusCode, String msg, String responseString,
                                          Throwable throwable) {
                        MyLog.i(TAG, "onfailure=" + statusCode);
                        // Unlike the SMS path, this passes responseString rather than msg on to
                        // the handler.
                        checkLoginResult(context, statusCode, responseString);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }
                });
    }
    /**
     * Maps registration failure codes to toasts; an unlisted code shows the server text when it is
     * non-empty.
     */
    private void checkLoginResult(Context context, int statusCode, String msg) {
        switch (statusCode) {
            case 1001:
                Tools.showToast(context, "请填写手机号码");
                break;
            case 1002:
                Tools.showToast(context, "不是有效的手机号码");
                break;
            case 1003:
                Tools.showToast(context, "手机号码未注册");
                break;
            case 2002:
                Tools.showToast(context, "密码不正确");
                break;
            case 9000:
            case 9001:
            case 9002:
                Tools.showToast(context, "请求格式错误");
                break;
            case 1:
                Tools.showToast(context, "登录成功");
                break;
            default:
                if (!msg.equals("")) {
                    Tools.showToast(context, msg);
                }
                break;
        }
    }

    /***************************回调方法块*********************************/

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent sees each visible period of
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from writing to the send-code view after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
