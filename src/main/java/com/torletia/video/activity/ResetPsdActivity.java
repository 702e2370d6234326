/*
 * Runs the password reset screen: the user enters a phone number, requests a verification code,
 * then submits the code and a new password. Text watchers on the three fields call afterChanged,
 * which enables the submit button only when all inputs pass. Sending a code goes through
 * sendVerifyCode, and a failure code of 101010 opens a picture-code dialog whose entry sends the
 * request again with that code. The shared phone field carries the number between these steps. A
 * one-minute timer locks the send link after a successful send and is cancelled in onDestroy.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.dialog.SendPictureVeriDialog;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：重置密码
 */
public class ResetPsdActivity extends BaseActivity {

    private final String TAG = "ResetPsdActivity";
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvSendCode;
    private EditText mEtPsd;
    private CheckBox mCbTogglePsd;
    private Button mBtnGo;

    private CountDownTimer countDownTimer;
    @Override
    public int getChildView() {
        return R.layout.activity_reset_password;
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
        mTitleBarView.setTitleText("重置密码");
        // The timer must exist before any click, since the send success callback calls start on
        // it.
        initCountDownTimer();
    }

    @Override
    public void registerListeners() {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that OnClickUtil reports as coming too fast are dropped before any input
                // is read.
                if (OnClickUtil.isTooFast()) {
                    LogUtils.d("用户快速点击");
                    return;
                } else {
                    // Stored in the field rather than a local, because the picture-code dialog
                    // listener later sends the request again with this value.
                    phone = mEtPhone.getText().toString().trim();
                    switch (v.getId()) {
                        // 发送验证码
                        case R.id.activity_findPsd_tv_sendCode:
                            // Blank is checked first so an empty field gets its own message. Only
                            // a number that passes isMobileNO reaches the request, with an empty
                            // picture code on this first try.
                            if (StringUtil.isBlank(phone)) {
                                showToast("请输入手机号");
                            } else if (!StringUtil.isMobileNO(phone)) {
                                showToast("请输入正确格式的手机号");
                            } else {
                                showProgressDialog();
                                sendVerifyCode(phone,"");
                            }
                            break;
                        // 完成问提交
                        case R.id.activity_findPsd_btn_go:
                            // No checks here: the button is enabled only by afterChanged once
                            // phone, code and password pass, so the trimmed field contents are
                            // sent as they are.
                            showProgressDialog();
                            MyHttpRequest.getInstance().findPasswordRequest(ResetPsdActivity.this, phone, mEtCode
                                    .getText()
                                    .toString()
                                    .trim(), mEtPsd
                                    .getText()
                                    .toString()
                                    .trim(), new QGHttpHandler<Object>(ResetPsdActivity.this) {

                                @Override
                                public void onGetDataSuccess(Object data) {
                                    // On success the analytics event is recorded, a toast asks the
                                    // user to log in again, and the screen closes.
                                    MobclickAgent.onEvent(ResetPsdActivity.this, "find_passwd");
                                    showToast("重制密码成功，请重新登录");
                                    finish();
                                }

                                @Override
                                public void onFailure(int statusCode, String str, String
                                        responseString, Throwable throwable) {
                                    MyLog.i(TAG, "onfailure");
                                    // Known codes get a toast from checkResult; any other code
                                    // shows nothing.
                                    checkResult(statusCode, str);
                                }

                                @Override
                                public void onFinish() {
                                    // The progress dialog opened before the request is closed here
                                    // rather than in each branch.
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


        // The same watcher is attached to all three fields, so any edit reruns the full button
        // check.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                afterChanged();
            }
        };
        mEtPhone.addTextChangedListener(textWatcher);
        mEtCode.addTextChangedListener(textWatcher);
        mEtPsd.addTextChangedListener(textWatcher);
        // 显示密码
        mCbTogglePsd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    mEtPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void doOtherEvents() {
        // The button starts disabled; only afterChanged enables it.
        mBtnGo.setEnabled(false);
        mBtnGo.setClickable(false);
    }

    /**
     * Re-evaluates the submit button from the trimmed field text. It stays gray and disabled
     * unless the phone passes isMobileNO, the code is non-blank and the password has at least 6
     * characters. For example, a valid number with code 1234 and password abc12 stays gray because
     * 5 < 6, while abc123 turns it yellow and clickable.
     */
    private void afterChanged() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        String password = mEtPsd.getText().toString().trim();
        if (!StringUtil.isMobileNO(phone)) {
            mBtnGo.setBackgroundResource(R.drawable.shape_for_btn_gray);
            mBtnGo.setEnabled(false);
            mBtnGo.setClickable(false);
        } else {
            if (StringUtil.isBlank(code)) {
                mBtnGo.setBackgroundResource(R.drawable.shape_for_btn_gray);
                mBtnGo.setEnabled(false);
                mBtnGo.setClickable(false);
            } else {
                if (StringUtil.isBlank(password) || password.length() < 6) {
                    mBtnGo.setBackgroundResource(R.drawable.shape_for_btn_gray);
                    mBtnGo.setEnabled(false);
                    mBtnGo.setClickable(false);
                } else {
                    mBtnGo.setBackgroundResource(R.drawable.selector_btn_yellow);
                    mBtnGo.setEnabled(true);
                    mBtnGo.setClickable(true);
                }
            }
        }
    }

    private void initCountDownTimer() {
        // The timer runs 60000 ms in total with a tick every 1000 ms. Each tick disables the link
        // and shows the whole seconds left. For example, 42700 ms gives 42 followed by the
        // count_down string, because integer division drops the fraction.
        countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvSendCode.setClickable(false);
                mTvSendCode.setEnabled(false);
                mTvSendCode.setText(millisUntilFinished / 1000 + getString(R.string.count_down));
            }

            @Override
            public void onFinish() {
                // Re-enables the link and restores its original label, so a new code can be
                // requested.
                mTvSendCode.setClickable(true);
                mTvSendCode.setEnabled(true);
                mTvSendCode.setText(R.string.txt_findPsd_send_code);
            }
        };
    }

    /**
     * 验证码提交结果处理
     */
    private void checkVcodeResult(int errorCode, String responseString) {
        // Most error groups close the picture-code dialog after their toast, so the next 101010
        // builds a fresh dialog. The format-error and data-failure groups leave any open dialog in
        // place.
        switch (errorCode) {
            case 1001:
            case 1002:
                showToast("请填写正确的手机号码");
                dismissPicCodeDialog();
                break;
            case 1003:
                showToast("该手机号码未注册");
                dismissPicCodeDialog();
                break;
            case 1004:
                showToast("该手机号码已被使用");
                dismissPicCodeDialog();
                break;
            case 2002:
            case 2001:
                showToast("验证码不正确");
                dismissPicCodeDialog();
                break;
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
            case 9000:
            case 9001:
            case 6001:
                showToast("请求格式错误");
                break;
            case 0:
            case -1:
                showToast("获取数据失败");
                break;
            case 101010:
                // 需要图片验证码
                try {
                    // The given text must be JSON with a data object that holds pic. A missing key
                    // or bad JSON is only printed, and no dialog appears.
                    JSONObject json = new JSONObject(responseString);
                    JSONObject json2 = json.getJSONObject("data");
                    String picURL = json2.getString("pic");
                    showPicCodeDialog(picURL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Any code not listed gets a generic toast.
                showToast("默认处理");
                break;
        }
    }

    private String phone;
    /**
     * Holds the activity itself; the casts to Activity below rely on this.
     */
    private Context context = this;
    /**
     * @Description: 显示图片验证码对话框
     * @param picUrl
     *            图片链接
     */
    public void showPicCodeDialog(String picUrl) {
        // Cancel closes the dialog. Confirm sends the code request again for the stored phone with
        // the entered picture code.
        SendPictureVeriDialog.OnSureClickListener mOnSureClickListener = new SendPictureVeriDialog.OnSureClickListener() {
            @Override
            public void onHide(boolean isCancle, String picvcode) {
                MyLog.i(TAG, "onHide()=" + isCancle);
                if (isCancle) {
                    dismissPicCodeDialog();
                }else{
                    sendVerifyCode(phone,picvcode);
                }
            }
        };

        // A dialog is built only when none exists: centered, with no decor padding and sized to
        // its content. Otherwise the existing dialog is given the new picture URL instead.
        if (picCodeDialog == null) {
            picCodeDialog = new SendPictureVeriDialog(context, R.style.MyDialog, picUrl,
                    mOnSureClickListener);
            Window win = picCodeDialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setGravity(Gravity.CENTER | Gravity.RELATIVE_LAYOUT_DIRECTION);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
        } else {
            MyLog.i(TAG, "picCodeDialog!= null");
            picCodeDialog.showPicURLAndError(picUrl);
        }

        // Nothing is shown while the activity is finishing.
        if (!((Activity) context).isFinishing() && picCodeDialog != null) {
            picCodeDialog.show();
        }

        // Every dismissal goes through dismissPicCodeDialog, which clears the field so that the
        // next request builds a new dialog.
        picCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MyLog.i(TAG, "dialogShop.hide()");
                dismissPicCodeDialog();
            }
        });
    }

    /**
     * 发送验证码
     * @param phone
     */
    private void sendVerifyCode(String phone,String picvcode) {
        // This findPasswordRequest call takes only the phone and the picture code. On success the
        // 60-second lock starts and any picture-code dialog closes. Failures pass the status code
        // and str on to checkVcodeResult.
        MyHttpRequest.getInstance().findPasswordRequest(ResetPsdActivity.this, phone, picvcode , new QGHttpHandler<Object>(ResetPsdActivity.this) {

                    @Override
                    public void onGetDataSuccess(Object data) {
                        showToast("验证码发送成功，请注意查收");
                        countDownTimer.start();
                        dismissPicCodeDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, String str, String
                            responseString, Throwable throwable) {
                        MyLog.i(TAG, "responseString=" + responseString);
                        MyLog.i(TAG, "str=" + str);
                        checkVcodeResult(statusCode, str);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }
                });
    }
    /**
     * Set while a picture-code dialog exists and cleared by dismissPicCodeDialog.
     */
    public SendPictureVeriDialog picCodeDialog = null;
    //销毁dialog
    void dismissPicCodeDialog(){
        // The soft keyboard is hidden first, whether or not a dialog is open.
        BaseViewUtils.hideSoftInput((Activity) context, mEtPhone);

        // The dialog is left alone when the activity is finishing. Otherwise it is closed and
        // nulled, and showPicCodeDialog creates a fresh one next time.
        if(!((Activity) context).isFinishing()&&picCodeDialog!=null){
            picCodeDialog.hide();
            picCodeDialog.cancel();
            picCodeDialog = null;
        }
    }
    /**
     * Handles failure codes from the reset submit; codes not listed here show no message.
     */
    private void checkResult(int errorCode, String result) {
        switch (errorCode) {
            case 1002:
                Tools.showToast(mContext, " 验证码未发送");
                break;
            case 1003:
                Tools.showToast(mContext, "该手机号码未注册");
                break;
            case 1005:
                Tools.showToast(mContext, "手机号不存在");
                break;
            case 2002:
                Tools.showToast(mContext, "验证码错误");
                break;
            case 2003:
                Tools.showToast(mContext, "验证码超时");
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to the Umeng analytics agent, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so that no later tick or finish touches the views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
