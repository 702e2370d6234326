/*
 * Runs the registration screen for one role, taken from the string extra under REGISTER_ROLE, and
 * collects a phone number, a password and an SMS code. The submit button is enabled only while all
 * three inputs pass the checks in afterChanged. The send-code path calls getVeri, which may answer
 * with a picture-code challenge; the picture dialog then calls getVeri again with the typed code
 * and the shared phone field. A successful register request logs an analytics event and logs in
 * through UserPresenter, whose MVPSuccess or MVPFail callback ends the flow and closes the
 * progress dialog.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.dialog.SendPictureVeriDialog;
import com.torletia.video.entity.BaseInfo;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.manager.MyActivityManager;
import com.torletia.video.mvpview.MvpUserActivityView;
import com.torletia.video.presenter.impl.UserPresenter;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 从登陆页面进入，进行注册，注册完成后跳转到 CompleteAccountInfoActivity，完成基础信息填写

public class RegisterActivity extends BaseActivity implements MvpUserActivityView {

    /**
     * Kept as this activity; showPicCodeDialog and dismissPicCodeDialog cast it back to Activity
     * to check isFinishing before touching the dialog.
     */
    private Context context = this;
    private LinearLayout mRoot;
    private EditText mEtPhone;
    private EditText mEtPsd;
    private CheckBox mCbTogglePsd;
    private EditText mEtCode;
    private TextView mTvSendCode;
    private Button mBtnGo;
    private TextView mTvAgreement;
    private TextView mTvHasPhone;
    private final String TAG = "RegisterActivity";
    /**
     * Must be checked before the register request is sent; the click handler tests it first.
     */
    @BindView(R.id.activity_register_cb_agree)
    CheckBox mCbAgree;
    /**
     * Shows the role tip chosen in setViews.
     */
    @BindView(R.id.tv_tip2)
    TextView mTvTip2;
    /**
     * Built once in setViews, started only after a successful code send and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created and attached in onCreate; after registration it performs the login and reports back
     * through MVPSuccess or MVPFail.
     */
    UserPresenter presenter;
    /**
     * Key of the role string extra; each request and the success analytics read the extra again
     * instead of caching it.
     */
    public static final String REGISTER_ROLE = "register_role";

    /**
     * Set to 1, 2 or 3 for roles "1001", "1002" and "1003"; any other role keeps the default 1.
     */
    private int registerRoleIndex = 1;
    /**
     * Latest trimmed phone text, rewritten by every click and every text change, so the
     * picture-code retry sends whatever number is in the field at that moment.
     */
    String phone = "";
    /**
     * At most one picture-code dialog exists; null means none is open, set in showPicCodeDialog
     * and cleared in dismissPicCodeDialog.
     */
    public SendPictureVeriDialog picCodeDialog = null;

    @Override
    public int getChildView() {
        return R.layout.activity_register;
    }

    @Override
    protected void findViews() {
        // Each cast must match the widget type in the layout or it throws ClassCastException.
        mRoot = (LinearLayout) this.findAndCastView(R.id.activity_register_root);
        mEtPhone = (EditText) this.findAndCastView(R.id.activity_register_et_phone);
        mEtPsd = (EditText) this.findAndCastView(R.id.activity_register_et_psd);
        mCbTogglePsd = (CheckBox) this.findAndCastView(R.id.activity_register_cb_toggle_psd);
        mEtCode = (EditText) this.findAndCastView(R.id.activity_register_et_code);
        mTvSendCode = (TextView) this.findAndCastView(R.id.activity_register_tv_sendCode);
        mBtnGo = (Button) this.findAndCastView(R.id.activity_register_btn_go);
        mTvAgreement = (TextView) this.findAndCastView(R.id.activity_register_tv_agreement);
        mTvHasPhone = (TextView) this.findAndCastView(R.id.activity_register_tv_hasPhone);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // Empty title so the bar shows no text on this screen.
        mTitleBarView.setTitleText("");
        // The role extra must be present, since switching on a null String throws
        // NullPointerException. Unknown values keep registerRoleIndex at 1 and leave the tip text
        // unchanged.
        switch (intent.getStringExtra(REGISTER_ROLE)){
            case "1001":
                registerRoleIndex = 1;
                mTvTip2.setText("你将注册成为学生");
                break;
            case "1002":
                registerRoleIndex = 2;
                mTvTip2.setText("你将注册成为老师");
                break;
            case "1003":
                registerRoleIndex = 3;
                mTvTip2.setText("你将注册成为机构");
                break;
            default:
                break;
        }
        // The span runs from 0 to the full length, so all six characters of this string are
        // clickable.
        SpannableString spStr = new SpannableString("《隐私政策》");
        spStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy page in H5WebActivity with its title bar shown.
                Intent intent = new Intent(RegisterActivity.this, H5WebActivity.class);
                intent.putExtra("isHideTitle", false);
                intent.putExtra("url", GlobalValue.URL_ABOUT_PRIVATE);
                intent.putExtra("title", getResources().getString(R.string.txt_about_private));
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Gray underlined text marks the span as a link instead of the default link color.
                ds.setColor(ContextCompat.getColor(RegisterActivity.this, R.color.common_gray));// 设置链接颜色
                ds.setUnderlineText(true);// 显示链接下划线
            }
        }, 0, "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps any text already set on the view and adds the link after it.
        mTvAgreement.append(spStr);
        SpannableString spStr2 = new SpannableString("和《注册协议》");
        spStr2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this, H5WebActivity.class);
                intent.putExtra("isHideTitle", false);
                intent.putExtra("url", GlobalValue.URL_REGISTER_AGREEMENT);
                intent.putExtra("title", getResources().getString(R.string.txt_about_register));
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(RegisterActivity.this, R.color.common_gray));// 设置链接颜色
                ds.setUnderlineText(true);// 显示链接下划线
            }
        }, 1, "和《注册协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the selection color that LinkMovementMethod would paint
        // over a tapped link.
        mTvAgreement.setHighlightColor(Color.TRANSPARENT);
        mTvAgreement.append(spStr2);
        // Without this movement method the ClickableSpan onClick callbacks never fire.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAgreement.setLongClickable(false);

        // The timer must exist before getVeri succeeds, because that callback starts it.
        initCountDownTimer();
    }

    @Override
    public void registerListeners() {
        // One listener serves three views and dispatches on the view id; phone and password are
        // read before the switch on every click.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = mEtPhone.getText().toString().trim();
                String password = mEtPsd.getText().toString().trim();
                switch (v.getId()) {
                    case R.id.activity_register_tv_sendCode:
                        // Blank is checked before format, so an empty field gets the first toast
                        // and "123" gets the second.
                        if (StringUtil.isBlank(phone)) {
                            showToast("请输入手机号");
                        } else if (!StringUtil.isMobileNO(phone)) {
                            showToast("请输入正确格式的手机号");
                        } else {
                            // getVeri's onFinish closes this progress dialog whether the send
                            // succeeds or fails.
                            showProgressDialog();
                            // The first request carries an empty picture code; a 101010 failure
                            // then opens the picture dialog.
                            getVeri(phone, "");
                        }
                        break;
                    case R.id.activity_register_btn_go:
                        // Nothing is sent while the agreement box is unchecked; break leaves the
                        // button and inputs as they are.
                        if(!mCbAgree.isChecked()){
                            showToast("请勾选您已同意赛《隐私政策》和《注册协议》");
                            break;
                        }
                        showProgressDialog();
                        // The raw role extra is sent, not registerRoleIndex. The progress dialog stays
                        // up after success until the login result reaches MVPSuccess or MVPFail.
                        MyHttpRequest.getInstance().registerRequest(RegisterActivity.this, intent.getStringExtra(REGISTER_ROLE), phone, password, null, null, mEtCode.getText().toString().trim(), new QGHttpHandler<BaseInfo>(RegisterActivity.this) {
                            @Override
                            public void onGetDataSuccess(BaseInfo data) {
                                // 注册成功后埋点
                                switch (intent.getStringExtra(REGISTER_ROLE)) {
                                    case "1001":
                                        //学生
                                        MobclickAgent.onEvent(RegisterActivity.this, "student_register");
                                        break;
                                    case "1002":
                                        //老师
                                        MobclickAgent.onEvent(RegisterActivity.this, "teacher_register");
                                        break;
                                    case "1003":
                                        //机构
                                        MobclickAgent.onEvent(RegisterActivity.this, "organization_register");
                                        break;
                                }

                                //登陆
                                presenter.userLogin(RegisterActivity.this, phone, password, false);
                            }

                            @Override
                            public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                                checkRegisterResult(statusCode);
                                disMissDialog();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                        break;
                    case R.id.activity_register_tv_hasPhone:
                        // finish returns to the screen below this one in the back stack.
                        finish();
                        break;
                }
            }
        };
        mBtnGo.setOnClickListener(onClickListener);
        mTvSendCode.setOnClickListener(onClickListener);
        mTvHasPhone.setOnClickListener(onClickListener);

        // Checked shows the password as plain text; unchecked masks it again.
        mCbTogglePsd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mEtPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mEtPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        // One watcher is shared by all three fields; only afterTextChanged acts, rechecking the
        // whole form on each edit.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                afterChanged();
            }
        };
        mEtPhone.addTextChangedListener(textWatcher);
        mEtCode.addTextChangedListener(textWatcher);
        mEtPsd.addTextChangedListener(textWatcher);
    }

    @Override
    public void doOtherEvents() {
        // The button starts disabled because afterChanged only runs once text changes.
        mBtnGo.setEnabled(false);
        mBtnGo.setClickable(false);
    }

    /**
     * 输入后，检测是否可提交申请
     */
    private void afterChanged() {
        phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String password = mEtPsd.getText().toString().trim();

        if (!StringUtil.isMobileNO(phone)) {
            mBtnGo.setBackgroundResource(R.drawable.shape_for_btn_gray);
            mBtnGo.setEnabled(false);
            mBtnGo.setClickable(false);
        } else if (StringUtil.isBlank(code)) {
            mBtnGo.setBackgroundResource(R.drawable.shape_for_btn_gray);
            mBtnGo.setEnabled(false);
            mBtnGo.setClickable(false);
        } else if (StringUtil.isBlank(password) || password.length() < 6) {
            mBtnGo.setBackgroundResource(R.drawable.shape_for_btn_gray);
            mBtnGo.setEnabled(false);
            mBtnGo.setClickable(false);
        } else {
            mBtnGo.setBackgroundResource(R.drawable.selector_btn_yellow);
            mBtnGo.setEnabled(true);
            mBtnGo.setClickable(true);
        }
    }


    /**
     * Counts 60 000 ms in 1 000 ms steps; at 59 500 ms left, integer division shows "59秒后重发". The
     * send-code view stays disabled on each tick and onFinish restores its label and clicks.
     */
    private void initCountDownTimer() {
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvSendCode.setClickable(false);
                mTvSendCode.setEnabled(false);
                mTvSendCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                mTvSendCode.setClickable(true);
                mTvSendCode.setEnabled(true);
                mTvSendCode.setText(R.string.txt_findPsd_send_code);
            }
        };
    }

    /**
     * 发验证码
     */
    private void getVeri(String phone,String picvcode){
        MyHttpRequest.getInstance().getVerifyCodeRequest(RegisterActivity.this, intent.getStringExtra(REGISTER_ROLE), phone,picvcode,new QGHttpHandler<Object>(RegisterActivity.this) {
            @Override
            public void onGetDataSuccess(Object data) {
                showToast("验证码发送成功，请注意查收");
                // The countdown starts only on success, so after a failed send the send-code view
                // stays usable.
                countDownTimer.start();
                // Safe to call when no picture dialog is open, since dismissPicCodeDialog skips a
                // null field.
                dismissPicCodeDialog();
            }

            @Override
            public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                checkVcodeResult(statusCode,message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissDialog();
            }
        });
    }

    /**
     * Maps register failure codes to toasts; unknown codes fall to the generic default toast.
     */
    private void checkRegisterResult(int statusCode){
        switch (statusCode) {
            case 1001:
                showToast("请填写正确的手机号码");
                break;
            case 9000:
            case 9001:
            case 6001:
                showToast("请填写手机号码");
                break;
            case 1002:
                showToast("身份信息过期，请重新登录");
                break;
            case 1003:
            case 1004:
                showToast("该手机号码已被注册");
                break;
            case 3001:
                showToast("请填写验证码");
                break;
            case 3002:
                showToast("验证码有误");
                break;
            case 2001:
                showToast("请填写密码");
                break;
            case 2003:
                showToast("密码的长度为8");
                break;
            case 5001:
                showToast("请填写昵称");
                break;
            case 4001:
                showToast("请选择头像图片");
                break;
            case -1:
                // Only the -1 code also records a failed "register" analytics event before its
                // toast.
                Map<String ,String> mapRegister = new HashMap<>();
                mapRegister.put("role", "无身份辨识");
                mapRegister.put("result", "failure");
                MobclickAgent.onEvent(RegisterActivity.this,"register", mapRegister);
                showToast("获取数据失败");
                break;
            default:
                showToast("默认处理");
                break;
        }
    }

    /**
     * Maps code-request failures to toasts. Most branches also close the picture dialog; format
     * errors, -1 and 0 leave it open, and 101010 opens or refreshes it.
     */
    private void checkVcodeResult(int statusCode, String response){
        switch (statusCode) {
            case 6001:
            case 9000:
            case 9001:
                showToast("请求格式错误");
                break;
            case 1001:
            case 1002:
                showToast("请填写正确的手机号码");
                dismissPicCodeDialog();
                break;
            case 1003:
                showToast("发送验证码次数受限");
                dismissPicCodeDialog();
                break;
            case 1004:
                showToast("该手机号码已被注册");
                dismissPicCodeDialog();
                break;
            case 2001:
            case 2002:
            case 2003:
                showToast("获取验证码失败");
                dismissPicCodeDialog();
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
                dismissPicCodeDialog();
                break;
            case 5001:
            case 5003:
                showToast("验证码发送间隔不小于1分钟，请稍后重试");
                dismissPicCodeDialog();
                break;
            case 5002:
                showToast("一小时只能获取三次验证码，请稍后重试");
                dismissPicCodeDialog();
                break;
            case 5004:
                showToast("24小时只能获取10次验证码");
                dismissPicCodeDialog();
                break;
            case -1:
            case 0:
                showToast("获取数据失败");
                break;
            case 101010:// 需要图验
                try {
                    // The message must be JSON holding data.pic; if parsing fails the stack trace
                    // is printed, no dialog appears and no toast is shown.
                    JSONObject object = new JSONObject(response);
                    JSONObject jsonObject = object.getJSONObject("data");
                    String pic = jsonObject.getString("pic");
                    showPicCodeDialog(pic);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                showToast("默认处理");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife binds after super.onCreate so the annotated views can be found in the
        // content view.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        presenter = new UserPresenter(this);
        // The presenter must be attached before a register success calls userLogin.
        presenter.attach(this);
    }


    /**
     * P层回调
     * @param data
     */
    @Override
    public void MVPFail(Object data) {
        disMissDialog();
    }

    @Override
    public void MVPSuccess(Object data) {
        disMissDialog();
        MyActivityManager.getInstance().finishActivity(LoginActivity.class);
        startActivity(new Intent(mContext, CompleteAccountInfoActivity.class));
        finish();
    }



    //验证码
    public void showPicCodeDialog(String picUrl) {

        SendPictureVeriDialog.OnSureClickListener mOnSureClickListener = new SendPictureVeriDialog.OnSureClickListener() {

            @Override
            public void onHide(boolean isCancle,String picvcode) {
                MyLog.i(TAG, "onHide()=" + isCancle);
                if (isCancle) {
                    dismissPicCodeDialog();
                } else {
                    // A new 101010 reply to this retry refreshes the same dialog; success or most
                    // errors close it.
                    getVeri(phone,picvcode);
                }

            }

        };

        // 显示图片验证码对话框
        if (picCodeDialog == null) {

            // --set dialog size 、and so on---
            picCodeDialog = new SendPictureVeriDialog(context, R.style.MyDialog,picUrl, mOnSureClickListener);
            Window win = picCodeDialog.getWindow();
            // 去掉dialog默认的padding
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.CENTER);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        } else {
            MyLog.i(TAG, "picCodeDialog!= null");
            picCodeDialog.showPicURLAndError(picUrl);
        }

        // Showing a dialog on a finishing activity would fail, so it is shown only while the
        // activity is alive.
        if (!((Activity) context).isFinishing() && picCodeDialog != null) {
            picCodeDialog.show();
        }

        // --close dialog ---
        picCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                MyLog.i(TAG, "dialogShop.hide()");
                dismissPicCodeDialog();
            }
        });

    }

    /**
     * Hides the keyboard from the phone field even when no dialog is open, then hides, cancels and
     * clears the dialog if one exists.
     */
    void dismissPicCodeDialog() {
        BaseViewUtils.hideSoftInput((Activity) context, mEtPhone);
        if (!((Activity) context).isFinishing() && picCodeDialog != null) {
            picCodeDialog.hide();
            picCodeDialog.cancel();
            // Nulling the field makes the nested call from the dismiss listener skip this block,
            // since cancel() dismisses the dialog. It also makes the next showPicCodeDialog build a
            // fresh dialog.
            picCodeDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent records time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating mTvSendCode after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
