/*
 * Validates a new password and a verification code for the phone number passed in the launching
 * intent, then resets the password on a worker thread and reports the outcome on the main thread.
 * The submit listener checks the inputs, shows a progress dialog and starts resetPasswdRunnable.
 * That runnable picks a reset request by the stored selected role and posts the response map to
 * resetPasswdHandler. Unless the activity is destroyed, the handler dismisses the dialog, passes
 * the map through onHttpResponse and checkResult, and on success records an analytics event and
 * opens the login screen.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torletia.video.R;
import com.torletia.video.logic.UserFindPasswdLogic;
import com.lanmenex.library.util.SharedPreferenceUtil;
import com.lanmenex.library.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: UserResetPasswordActivity
 * @Description 重置密码页面
 * 
 *              1.发出http request重置密码
 *              2.验证验证码是否为空
 *              3.验证密码是否为空
 *              4.验证密码是否8-16位
 */
public class UserResetPasswordActivity extends BaseActivity {

    /**
     * The anonymous class is named like "com.torletia.video.activity.UserResetPasswordActivity$1", so
     * the text between the last '.' and the last '$' is "UserResetPasswordActivity", and the tag
     * becomes "UserResetPasswordActivity:".
     */
    private static final String LOG_TAG = new Object() {
        public String getClassName() {
            String clazzName = this.getClass().getName();
            return clazzName.substring(clazzName.lastIndexOf('.') + 1, clazzName.lastIndexOf('$'));
        }
    }.getClassName() + ":";

    private EditText passwdEditText, vcodeEditText;
    private Button submitButton;
    private ImageView returnImageView;
    private Handler resetPasswdHandler;
    private Runnable resetPasswdRunnable;

    private ProgressDialog progressDialog;

    /**
     * Set first in onDestroy; the handler reads it so that a response already being handled after
     * teardown returns before touching the dialog or the views.
     */
    private boolean destroyed = false;

    /**
     * Every message from the runnable carries this value, and it is the only case the handler's
     * switch acts on.
     */
    private final int RESET_PASSWORD_MESSAGE = 1;

    /**
     * phone comes from the intent; passwd and vcode are written by the submit listener on the main
     * thread just before the worker starts, and the worker reads them from these fields.
     */
    private String phone, vcode, passwd;
    /**
     * context is the application context, used for most toasts and for the login intent; mContext
     * is the activity, which ProgressDialog.show needs for its window.
     */
    private Context context;

    protected Context mContext = null;

    private SharedPreferenceUtil sharedPreferenceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reset_passwd);

        context = getApplicationContext();
        mContext = this;
        setLogTag(LOG_TAG);

        // The config preferences hold "selected_role", which both the worker and the analytics
        // event read.
        sharedPreferenceUtil = appContext.getAppConfigSharedPreference();

        // May be null if the caller gave no "phone" extra; the submit listener catches that with
        // isEmpty and closes the page.
        phone = getIntent().getStringExtra("phone");

        initView();

        initThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The flag is set and queued messages are removed before super.onDestroy, so a response
        // posted during teardown is dropped.
        destroyed = true;
        resetPasswdHandler.removeCallbacksAndMessages(null);
        // The dialog exists only after a submission that passed validation, hence the null check.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 获得控件实例，注册监听器
     */
    public void initView() {

        returnImageView = (ImageView) findViewById(R.id.title_bar_return_ImageView);
        returnImageView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                UserResetPasswordActivity.this.finish();
            }
        });

        passwdEditText = (EditText) findViewById(R.id.reset_passwd_EditText);
        vcodeEditText = (EditText) findViewById(R.id.reset_password_vcode_EditText);

        submitButton = (Button) findViewById(R.id.reset_passwd_submit_Button);
        submitButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (StringUtil.isEmpty(phone)) {
                    Toast.makeText(context, "\u624b\u673a\u53f7\u7801\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    passwd = passwdEditText.getText().toString();

                    if (StringUtil.isEmpty(passwd)) {
                        Toast.makeText(context, "\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801", Toast.LENGTH_SHORT).show();
                    } else if (passwd.length() < 8) {
                        Toast.makeText(mContext, "\u5bc6\u7801\u957f\u5ea6\u5927\u4e8e\u6216\u7b49\u4e8e8\u4f4d", Toast.LENGTH_SHORT).show();
                    } else if (passwd.length() > 16) {
                        Toast.makeText(mContext, "\u5bc6\u7801\u957f\u5ea6\u5c0f\u4e8e\u6216\u7b49\u4e8e16\u4f4d", Toast.LENGTH_SHORT).show();
                    } else {
                        // The code is read only after the password passes, so a bad password is
                        // reported before an empty code.
                        vcode = vcodeEditText.getText().toString();

                        if (StringUtil.isEmpty(vcode)) {
                            Toast.makeText(context, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
                        } else {
                            progressDialog = ProgressDialog.show(mContext, "\u8bf7\u6c42\u53d1\u9001\u4e2d", "\u8bf7\u6c42\u53d1\u9001\u4e2d\u2026\u2026");
                            // Cancelling only hides the dialog; the worker keeps running and its
                            // response is still handled.
                            progressDialog.setCancelable(true);

                            // A new thread starts for each submission that passes every check.
                            new Thread(resetPasswdRunnable).start();
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化线程
     */
    @SuppressLint("HandlerLeak")
    public void initThread() {

        resetPasswdRunnable = new Runnable() {

            public void run() {
                UserFindPasswdLogic userFindPasswdHttpLogic = new UserFindPasswdLogic();

                Map<String, String> responseData = null;

                // Role 0 uses the user reset request, 1 or 2 the teacher reset; any other value,
                // including the default -1, leaves responseData null, and the null map is still
                // posted.
                int roleType = sharedPreferenceUtil.getInt("selected_role", -1);

                if (roleType == 0) {
                    responseData = userFindPasswdHttpLogic.doUserResetPasswd(phone, passwd, vcode);
                } else if (roleType == 1 || roleType == 2) {
                    responseData = userFindPasswdHttpLogic.doJudgeTeacherResetPasswd(phone, passwd, vcode);
                }

                Message msg = new Message();
                msg.what = RESET_PASSWORD_MESSAGE;
                msg.obj = responseData;
                resetPasswdHandler.sendMessage(msg);
            }
        };

        resetPasswdHandler = new Handler() {

            public void handleMessage(android.os.Message msg) {

                if (destroyed) {
                    return;
                }

                progressDialog.dismiss();

                @SuppressWarnings("unchecked")
                Map<String, String> responseMap = (Map<String, String>) msg.obj;

                // Only when onHttpResponse accepts the map is the result code checked.
                if (!onHttpResponse(responseMap)) {
                    Log.d(LOG_TAG + "handleMessage", "Error happend!");
                } else {
                    switch (msg.what) {
                        case RESET_PASSWORD_MESSAGE:
                            if (checkResult(responseMap)) {
                                Map<String, String> map = new HashMap<String, String>();
                                // The role goes to analytics as a string, e.g. 2 becomes "2", or
                                // "-1" when unset.
                                map.put("role", "" + sharedPreferenceUtil.getInt("selected_role", -1));
                                MobclickAgent.onEvent(mContext, "find_passwd", map);

                                Toast.makeText(context, "\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f\uff0c\u8bf7\u4f7f\u7528\u65b0\u5bc6\u7801\u767b\u5f55", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                // Finishing after starting the login screen keeps this page off
                                // the back stack.
                                finish();
                            }
                            break;
                    }
                }
            }
        };
    }

    /**
     * 判断重置密码请求返回结果
     *
     * @param map 响应数据
     * @return 成功返回true, 失败返回false
     */
    private boolean checkResult(Map<String, String> map) {
        // Returns true only for code "1". A null map or a missing "code" key shows a toast, each
        // listed error code shows its own toast, and an unlisted code returns false with no
        // message.
        boolean success = false;

        if (map == null || !map.containsKey("code")) {
            Toast.makeText(context, "\u6570\u636e\u8fd4\u56de\u5f02\u5e38", Toast.LENGTH_SHORT).show();
        } else {
            String code = map.get("code");
            switch (code) {
                case "1":
                    success = true;

                    break;
                case "-1":
                    Toast.makeText(context, "\u83b7\u53d6\u6570\u636e\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    break;
                case "1001":
                    Toast.makeText(context, "\u624b\u673a\u53f7\u7801\u6709\u8bef", Toast.LENGTH_SHORT).show();
                    break;
                case "1002":
                    Toast.makeText(context, "\u624b\u673a\u53f7\u7801\u6709\u8bef", Toast.LENGTH_SHORT).show();
                    break;
                case "2001":
                    Toast.makeText(context, "\u8bf7\u586b\u5199\u77ed\u4fe1\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
                    break;
                case "2002":
                    Toast.makeText(context, "\u9a8c\u8bc1\u7801\u9519\u8bef", Toast.LENGTH_SHORT).show();
                    break;
                case "2003":
                    Toast.makeText(context, "\u9a8c\u8bc1\u7801\u5931\u6548\uff0c\u8bf7\u8fd4\u56de\u4e0a\u4e00\u6b65\u91cd\u65b0\u7533\u8bf7", Toast.LENGTH_SHORT).show();
                    break;
                case "3001":
                    Toast.makeText(context, "\u8bf7\u586b\u5199\u65b0\u5bc6\u7801", Toast.LENGTH_SHORT).show();
                    break;
                case "9000":
                    Toast.makeText(context, "\u8bf7\u6c42\u683c\u5f0f\u9519\u8bef", Toast.LENGTH_SHORT).show();
                    break;
                case "9001":
                    Toast.makeText(context, "\u8bf7\u6c42\u683c\u5f0f\u9519\u8bef", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        return success;
    }
}
