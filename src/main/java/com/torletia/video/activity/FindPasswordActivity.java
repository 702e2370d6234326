/*
 * Resets a password by phone in two steps. The send-code link checks the phone number, requests a
 * code and locks itself for a 60-second countdown. The submit button sends the phone, code and new
 * password, and closes the screen on success. A text watcher on all three fields reruns
 * afterChanged, which enables submit only when the phone passes StringUtil.isMobileNO, the code is
 * non-blank and the trimmed password has at least six characters. Clicks that
 * OnClickUtil.isTooFast reports as too quick are dropped before either action runs.
 */
package com.torletia.video.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Description :找回密码
 */
public class FindPasswordActivity extends  BaseActivity {
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvSendCode;
    private EditText mEtPsd;
    private CheckBox mCbTogglePsd;
    private Button mBtnGo;

    //倒计时
    private CountDownTimer countDownTimer;

    //重写
    @Override
    public int getChildView() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void findViews() {
        mEtPhone = (EditText) findAndCastView(R.id.activity_findPsd_et_phone);
        mEtCode = (EditText) findAndCastView(R.id.activity_findPsd_et_code);
        mTvSendCode = (TextView) findAndCastView(R.id.activity_findPsd_tv_sendCode);
        mEtPsd = (EditText) findAndCastView(R.id.activity_findPsd_et_psd);
        mCbTogglePsd = (CheckBox) findAndCastView(R.id.activity_findPsd_cb_toggle_psd);
        mBtnGo = (Button) findAndCastView(R.id.activity_findPsd_btn_go);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("找回密码");
        // The timer must exist before the listeners fire, since the send-code branch calls
        // countDownTimer.start().
        initCountDownTimer();
    }

    @Override
    public void registerListeners() {
        //事件
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnClickUtil.isTooFast()) {
                    LogUtils.d("用户快速点击");
                } else {
                    // The phone is read and trimmed once per click and shared by both branches.
                    final String phone = mEtPhone.getText().toString().trim();
                    switch (view.getId()) {
                        case R.id.activity_findPsd_tv_sendCode:
                            if (StringUtil.isBlank(phone)) {
                                showToast("请输入手机号");
                            } else if (!StringUtil.isMobileNO(phone)) {
                                showToast("请输入正确格式的手机号");
                            } else {
                                // The overload with phone and picture code (none here) asks for a code.
                                // The overload below with code and password performs the reset.
                                MyHttpRequest.getInstance().findPasswordRequest(FindPasswordActivity.this, phone, "", new QGHttpHandler<Object>(FindPasswordActivity.this) {
                                    @Override
                                    public void onGetDataSuccess(Object data) {
                                        showToast("验证码发送成功，请注意查收");
                                    }

                                    // Overrides onFailure without calling super, so the handler's
                                    // default failure handling is skipped. Only the toast chosen
                                    // from the status code is shown.
                                    @Override
                                    public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                                        checkVcodeResult(statusCode);
                                    }
                                });
                                // The countdown starts as soon as the request is issued, not when
                                // it succeeds. The link therefore stays locked for the full minute
                                // even when checkVcodeResult later reports an error.
                                countDownTimer.start();
                            }
                            break;
                        case R.id.activity_findPsd_btn_go:
                            // The dialog is dismissed in onFinish, which runs after both success
                            // and failure. Failures are handled by QGHttpHandler's default
                            // onFailure, since it is not overridden here.
                            showProgressDialog();
                            MyHttpRequest.getInstance().findPasswordRequest(FindPasswordActivity.this, phone, mEtCode.getText().toString().trim(), mEtPsd.getText().toString().trim(),
                                    new QGHttpHandler<Object>(FindPasswordActivity.this) {
                                        @Override
                                        public void onGetDataSuccess(Object data) {
                                            //友盟
                                            MobclickAgent.onEvent(FindPasswordActivity.this, "find_passwd");

                                            showToast("重制密码成功，请重新登录");
                                            finish();
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            disMissDialog();
                                        }
                                    });
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        mTvSendCode.setOnClickListener(onClickListener);
        mBtnGo.setOnClickListener(onClickListener);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit in any of the three fields re-evaluates the submit button.
                afterChanged();
            }
        };
        mEtPhone.addTextChangedListener(textWatcher);
        mEtCode.addTextChangedListener(textWatcher);
        mEtPsd.addTextChangedListener(textWatcher);
        mCbTogglePsd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    mEtPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    /**
     * Submit starts disabled and becomes usable only after afterChanged accepts all three fields.
     */
    @Override
    public void doOtherEvents() {
        //禁用
        mBtnGo.setEnabled(false);
        mBtnGo.setClickable(false);
    }

    //自定义
    private void afterChanged() {
        //赋值
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String password = mEtPsd.getText().toString().trim();
        //does enable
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
     * description : 倒计时
     */
    private void initCountDownTimer() {
        // Runs for 60 seconds with one-second ticks.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvSendCode.setClickable(false);
                mTvSendCode.setEnabled(false);
                // Integer division truncates, so 59,800 ms left shows 59 followed by the
                // count_down text.
                mTvSendCode.setText(millisUntilFinished / 1000 + getString(R.string.count_down));
            }

            @Override
            public void onFinish() {
                // Restores the link and its original label so another code can be requested.
                mTvSendCode.setClickable(true);
                mTvSendCode.setEnabled(true);
                mTvSendCode.setText(R.string.txt_findPsd_send_code);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * description :判断用户验证码是否获取成功
     *
     * @param status 验证码状态
     */
    private void checkVcodeResult(int status) {
        // Maps the status code from a failed send-code request to a toast, with several codes
        // sharing one message. Codes 0 and -1 give the same generic failure text, and any unlisted
        // code falls through to the default toast.
        switch (status) {
            case 0:
                showToast("获取数据失败");
                break;
            case -1:
                showToast("获取数据失败");
                break;
            case 1001:
            case 1002:
                showToast("请填写正确的手机号码");
                break;
            case 1003:
            case 1004:
                showToast("该手机号码已被使用");
                break;
            case 2001:
            case 2002:
            case 2003:
                showToast("获取验证码失败");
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
                break;
            case 5001:
            case 5003:
                showToast("验证码发送间隔不小于1分钟，请稍后重试");
                break;
            case 5002:
                showToast("一小时只能获取三次验证码，请稍后重试");
                break;
            case 5004:
                showToast("24小时只能获取10次验证码");
                break;
            case 6001:
            case 9000:
            case 9001:
                showToast("请求格式错误");
                break;
            default:
                showToast("默认处理");
                break;
        }
    }
}
