/*
 * Login screen that collects a phone number and password and enables the login button only while
 * the phone passes StringUtil.isMobileNO and the trimmed password has at least six characters. It
 * sends the credentials, or a WeChat login request, to a UserPresenter, which answers through
 * MVPSuccess or MVPFail. On start it restores the saved phone, the remember-password state and the
 * matching password from SharedPreferUtil, and it offers the saved phones as autocomplete
 * suggestions. It also holds JMessage IM helpers: login falls back to registration on code 801003,
 * and a successful registration logs in and fills in the role extra and nickname.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.entity.LoginEntity;
import com.torletia.video.mvpview.MvpUserActivityView;
import com.torletia.video.presenter.impl.UserPresenter;
import com.torletia.video.utils.BaseViewUtils;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.OnClickUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashSet;

/**
 * Implements MvpUserActivityView so the presenter created in setViews can report the login outcome
 * back to this screen.
 */
public class LoginActivity extends BaseActivity implements MvpUserActivityView {
    private static final String TAG = "LoginActivity";
    private Context context = this;
    private AutoCompleteTextView mEtPhone;
    private EditText mEtPsd;
    private CheckBox mCbTogglePsd, mCbIsSavePsd;
    private TextView mTvForgetPsd;
    private Button mBtnGo;
    /**
     * Mirrors the remember-password checkbox and is passed to userLogin. It stays false unless the
     * checkbox listener runs. For example, a saved state of true makes doOtherEvents check the
     * box, which fires the listener and sets this to true. A saved state of false leaves the box
     * unchanged, so the listener never fires.
     */
    private boolean isSavePassWord;
    private ImageView ivWeixinLogin;
    private TextView mTvRegister;

    /**
     * Assigned in setViews; the click listener assumes it exists, so a login tap before setViews
     * would throw.
     */
    UserPresenter presenter;

    @Override
    public int getChildView() {
        return R.layout.activity_login;
    }

    @Override
    protected void findViews() {
        // registerListeners and doOtherEvents dereference these fields. The casts must match the
        // widget types in activity_login, or a ClassCastException follows.
        mEtPhone = (AutoCompleteTextView) findAndCastView(R.id.activity_login_et_phone);
        mEtPsd = (EditText) findAndCastView(R.id.activity_login_et_psd);
        mCbTogglePsd = (CheckBox) findAndCastView(R.id.activity_login_cb_toggle_psd);
        mTvForgetPsd = (TextView) findAndCastView(R.id.activity_login_tv_forget_psd);
        mCbIsSavePsd = (CheckBox) findAndCastView(R.id.activity_login_cb_save_psd);
        mBtnGo = (Button) findAndCastView(R.id.activity_login_btn_go);
        ivWeixinLogin = (ImageView) findAndCastView(R.id.ivWeixinLogin);
        mTvRegister = (TextView) findAndCastView(R.id.activity_login_tv_register);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        presenter=new UserPresenter(this);
        // Attaches this activity as the view the presenter calls back through MVPSuccess and
        // MVPFail.
        presenter.attach(this);
        mTitleBarView.setTitleText("");
    }

    @Override
    public void registerListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that OnClickUtil.isTooFast reports as too fast are only logged. This keeps
                // a double tap from starting two logins or two screens.
                if (OnClickUtil.isTooFast()) {
                    LogUtils.d("用户快速点击");
                } else {
                    switch (v.getId()) {
                        case R.id.activity_login_tv_forget_psd:
                            //忘记密码
                            startActivity(new Intent(mContext, ResetPsdActivity.class));
                            break;
                        case R.id.activity_login_btn_go:
                            //登录
                            showProgressDialog();
                            // The progress dialog is closed only in MVPSuccess or MVPFail, so the
                            // presenter must call one of them after every userLogin. The values
                            // are trimmed, matching the check in afterChanged.
                            String phone = mEtPhone.getText().toString().trim();
                            String password = mEtPsd.getText().toString().trim();
                            presenter.userLogin(LoginActivity.this, phone, password, isSavePassWord);
                            break;
                        case R.id.ivWeixinLogin:
                            //微信登录
                            presenter.userOtherLogin((Activity)mContext, SHARE_MEDIA.WEIXIN, true);
                            break;
                        case R.id.activity_login_tv_register:
                            //去注册
                            startActivity(new Intent(mContext, RegisterRoleTypeActivity.class));
                            break;
                    }
                }
            }
        };
        mBtnGo.setOnClickListener(onClickListener);
        mTvRegister.setOnClickListener(onClickListener);
        mTvForgetPsd.setOnClickListener(onClickListener);
        ivWeixinLogin.setOnClickListener(onClickListener);
        // Pressing Done on the keyboard acts as a tap on the login button only while afterChanged
        // has it enabled. Returning false leaves the event to the default editor handling.
        mEtPsd.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && mBtnGo.isEnabled()) {
                mBtnGo.performClick();
            }
            return false;
        });
        // One watcher serves both fields, so an edit in either re-reads both values and
        // re-evaluates the button.
        TextWatcher afterTextChangedListener = new TextWatcher() {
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

        mEtPhone.addTextChangedListener(afterTextChangedListener);
        mEtPsd.addTextChangedListener(afterTextChangedListener);

        // One listener serves both checkboxes, dispatching on the view id. The toggle box only
        // switches the password between plain and masked display.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
            switch (buttonView.getId()) {
                case R.id.activity_login_cb_toggle_psd:
                    if (isChecked) {
                        mEtPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        mEtPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    break;
                case R.id.activity_login_cb_save_psd:
                    isSavePassWord = isChecked;
                    // Unchecking persists the false state and also erases the saved credentials,
                    // so a later start cannot refill the password.
                    SharedPreferUtil.getInstance().setSaveCbState(isSavePassWord);
                    if (!isChecked) {
                        SharedPreferUtil.getInstance().clearAccountPassword();
                    }
                    break;
            }
        };
        mCbIsSavePsd.setOnCheckedChangeListener(onCheckedChangeListener);
        mCbTogglePsd.setOnCheckedChangeListener(onCheckedChangeListener);
    }


    /**
     * 注册极光IM
     */
    private void registerJMessage(LoginEntity data) {
        //使用极光自己的方法注册，用户名是jim_uname
        String username = data.getJim_uname();
        String password = data.getJim_psw();
        // The JMessage credentials come from the LoginEntity, not from the phone and password
        // typed on this screen.
        JMessageClient.register(username, password, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String s) {
                // Only code 0 is acted on; any other response code ends the flow silently.
                if (responseCode == 0) {
                    //注册成功
                    Log.e("print", "gotResult: 注册成功");
                    //注册成功之后登录
                    loginJMessage(data);
                    //注册成功之后，在极光IM里面设置一些其他信息
                    registerOptionalUserInfo(data);
                }
            }
        });
    }

    /**
     * 登录"极光IM"
     */
    private void loginJMessage(LoginEntity data) {
        String username = data.getJim_uname();
        String password = data.getJim_psw();
        JMessageClient.login(username, password, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String loginDesc) {
                // Outcome codes handled: 0 is success, 801003 means the user is unregistered, and
                // anything else is logged with its code and description.
                switch (responseCode) {
                    case 0:
                        //登录成功
                        LogUtils.e("print", "gotResult: IM登录成功");
                        break;
                    case 801003:
                        //未注册
                        LogUtils.e("print", "gotResult: IM用户未注册");
                        // Registration calls loginJMessage again only after it succeeds, so a
                        // failed registration ends the cycle instead of looping.
                        registerJMessage(data);
                        break;
                    default:
                        //登录失败
                        LogUtils.e("print", "gotResult: 登录失败" + "" + " \n error_code:" + responseCode + "\n error_detail" + loginDesc);
                        break;
                }
            }
        });
    }

    /**
     * 设置注册"极光IM"之后的用户信息
     * <p>
     * 用extras设置角色信息，并在没有昵称时设置昵称
     */
    private void registerOptionalUserInfo(LoginEntity data) {
        // Reads the current user's info from JMessageClient. The role extra is set first, then the
        // nickname only when none exists.
        UserInfo userInfo = JMessageClient.getMyInfo();
        //设置角色信息
        setRoleType(userInfo);
        //设置用户昵称（如果没有的话）
        String nickName = userInfo.getNickname();
        // An existing nickname is kept; only a blank one is replaced with the entity's jim_nickn
        // value.
        if (StringUtil.isBlank(nickName)) {
            setNickName(data.getJim_nickn(), userInfo);
        }
    }

    /**
     * 用extras设置用户角色
     */
    private void setRoleType(UserInfo userInfo) {
        // An existing ACCOUNT_ROLE_TYPE extra is left as is. Only a blank one is filled from
        // SharedPreferUtil and pushed to the server.
        String roleType = userInfo.getExtra("ACCOUNT_ROLE_TYPE");
        //如果当前用户信息里面没有角色信息，需要从sp中取角色信息，注入这里并且刷新到极光IM
        if (StringUtil.isBlank(roleType)) {
            userInfo.setUserExtras("ACCOUNT_ROLE_TYPE", SharedPreferUtil.getInstance().getAccountRoleType());
            //设置完成之后刷新用户信息
            JMessageClient.updateMyInfo(UserInfo.Field.extras, userInfo, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    if (i == 0) {
                        //成功
                        Log.e("print", "gotResult: 设置角色成功");
                    }
                }
            });
        }
    }

    /**
     * API 设置用户昵称
     */
    private void setNickName(String nickName, UserInfo userInfo) {
        // Changes the local UserInfo first, because updateMyInfo sends the nickname field taken
        // from this object.
        userInfo.setNickname(nickName);
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    //成功
                    Log.e("print", "gotResult: 设置昵称成功");
                }

            }
        });
    }


    @Override
    public void doOtherEvents() {
        //进入页面后手机号未输入情况下，登录按钮不可用
        mBtnGo.setEnabled(false);
        mBtnGo.setClickable(false);

        //从sp中读取已经保存过的手机号并且设置
        String phone = SharedPreferUtil.getInstance().getAccountPhone();
        if (StringUtil.isNotBlank(phone)) {
            // The saved phone is filled in only when it is not blank.
            mEtPhone.setText(phone);
        }
        //从sp中读取　记住密码　状态
        boolean saveCbState = SharedPreferUtil.getInstance().getSaveCbState();
        // setChecked notifies the change listener only when the value actually changes. That is
        // what keeps isSavePassWord and the saved state in step.
        mCbIsSavePsd.setChecked(saveCbState);
        //如果记住密码为true，在手机号输入框为已有手机号情况下自动填写密码
        if (saveCbState) {
            if (StringUtil.isNotBlank(phone)) {
                // The saved password is looked up by phone number, so each saved account keeps its
                // own password.
                String password = SharedPreferUtil.getInstance().getAccountPassword(phone);
                mEtPsd.setText(password);
            }
        }
        //设置用户名输入自动匹配方法
        HashSet<String> phoneList = SharedPreferUtil.getInstance().getAccountPhoneList();
        // A null set skips autocomplete entirely, while an empty set installs an adapter with no
        // suggestions. The set is copied into a String array because ArrayAdapter here takes an
        // array.
        if (phoneList != null) {
            Object[] phoneArr = phoneList.toArray();
            String[] phones = new String[phoneArr.length];
            for (int i = 0; i < phoneArr.length; i++) {
                phones[i] = phoneArr[i].toString();
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, phones);
            // Choosing a suggested phone fills in that account's saved password, whatever the
            // remember-password state.
            mEtPhone.setOnItemClickListener((parent, view, position, id) -> {
                //通过选中的手机号获取已保存帐户密码
                String selectedPhone = (String) parent.getItemAtPosition(position);
                String accountPassword = SharedPreferUtil.getInstance().getAccountPassword(selectedPhone);
                mEtPsd.setText(accountPassword);
            });
            mEtPhone.setAdapter(arrayAdapter);
        }
    }

    /**
     * 当手机号或密码输入框内容发生改变的时候
     */
    private void afterChanged() {
        String phone = mEtPhone.getText().toString().trim();
        String password = mEtPsd.getText().toString().trim();
        // The checks run in order. A phone that fails isMobileNO disables the button. So does a
        // password shorter than six characters after trimming: "12345" disables it and "123456"
        // passes.
        if (!StringUtil.isMobileNO(phone)) {
            mBtnGo.setBackgroundResource(R.drawable.shape_for_btn_gray);
            mBtnGo.setEnabled(false);
            mBtnGo.setClickable(false);
        } else if (StringUtil.isBlank(password) || password.length() < 6) {
            mBtnGo.setBackgroundResource(R.drawable.shape_for_btn_gray);
            mBtnGo.setEnabled(false);
            mBtnGo.setClickable(false);
        } else if (mEtPhone.isFocused() && phone.length() == 11) {
            BaseViewUtils.hideSoftInput((Activity) mContext, mEtPhone);
            mBtnGo.setBackgroundResource(R.drawable.selector_btn_yellow);
            mBtnGo.setEnabled(true);
            mBtnGo.setClickable(true);
        } else {
            mBtnGo.setBackgroundResource(R.drawable.selector_btn_yellow);
            mBtnGo.setEnabled(true);
            mBtnGo.setClickable(true);
        }
    }

    @Override
    public void MVPFail(Object data) {
        // Only closes the progress dialog; no error message is shown here.
        disMissDialog();
    }

    @Override
    public void MVPSuccess(Object data) {
        // Closes the dialog, shows a "login successful" toast and closes this screen.
        disMissDialog();
        Tools.showToast(context,"登录成功");
        finish();
    }

    /**
     * qq/微信 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the WeChat authorisation started by userOtherLogin
        // can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /************************ 友盟Activity生命周期重写************************/
    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics pairs onResume with onPause to measure time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
