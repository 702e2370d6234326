/*
 * Collects an institution name, contact name and contact mobile number, and submits them as an
 * institution certification request. The activity hooks supply the layout, bind the three inputs
 * and the button, and set the title. A shared text watcher keeps cached copies of the inputs. The
 * submit button re-reads and validates them before httpRequest sends them. A successful request
 * shows a dialog whose OK button closes it and the activity, and a failure shows a toast.
 */
package com.torletia.video.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class InstitutionAuthActivity extends BaseActivity{
    /**
     * Cached input values that httpRequest sends, so they must be refreshed by submit or
     * afterChanged before a request.
     */
    private String mInsName;
    private String mContName;
    private String mContTel;

    private EditText mEtInstitutionName;
    private EditText mEtContactName;
    private EditText mEtContactTel;

    private Button mBtnGo;

    @Override
    public int getChildView() {
        return R.layout.acitivty_institution;
    }
    @Override
    protected void findViews() {
        mEtInstitutionName = (EditText)findAndCastView(R.id.activity_auth_et_institutionName);
        mEtContactName = (EditText)findAndCastView(R.id.activity_auth_et_contactName);
        mEtContactTel = (EditText)findAndCastView(R.id.activity_auth_et_contactTel);
        mBtnGo = (Button)findAndCastView(R.id.activity_apply_btn_submit);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("申请机构认证");
    }

    @Override
    public void registerListeners() {
        // One watcher is shared by all three fields, so an edit in any of them refreshes all three
        // cached strings.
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

        mEtInstitutionName.addTextChangedListener(textWatcher);
        mEtContactName.addTextChangedListener(textWatcher);
        mEtContactTel.addTextChangedListener(textWatcher);

        mBtnGo.setOnClickListener(v -> submit());
    }

    /**
     * Runs after every keystroke in any field and copies the current text of all three inputs into
     * the cached fields.
     */
    private void afterChanged() {
        mInsName = StringUtil.getEditTextString(mEtInstitutionName);
        mContName = StringUtil.getEditTextString(mEtContactName);
        mContTel = StringUtil.getEditTextString(mEtContactTel);
    }

    /**
     * The checks run in field order and stop at the first failure, so each tap shows at most one
     * toast. For example, a blank institution name together with a malformed phone reports only
     * the name. The phone must be non-blank and also pass StringUtil.isMobileNO before any request
     * is sent.
     */
    private void submit() {
        mInsName = StringUtil.getEditTextString(mEtInstitutionName);
        mContName = StringUtil.getEditTextString(mEtContactName);
        mContTel = StringUtil.getEditTextString(mEtContactTel);
        if (StringUtil.isBlank(mInsName)) {
            showToast("请输入机构名称");
            return;
        }
        if (StringUtil.isBlank(mContName)) {
            showToast("请输入联系人姓名");
            return;
        }
        if (StringUtil.isBlank(mContTel)) {
            showToast("请输入联系人手机号");
            return;
        }
        if (!StringUtil.isMobileNO(mContTel)) {
            showToast("请输入正确格式的联系人手机号");
            return;
        }
        httpRequest();
    }

    @Override
    public void doOtherEvents() {

    }

    /**
     * Sends two requests back to back without waiting for either. One is the certification request
     * with the cached values, and the other is a list request whose result is only logged.
     */
    public void httpRequest() {
        MyHttpRequest.getInstance().institutionAuthRequest(this, mInsName, mContName, mContTel, new QGHttpHandler<Object>(this) {
            @Override
            public void onGetDataSuccess(Object data) {

                // The view is inflated without a parent because it is installed as the dialog
                // window's content below.
                View contentView = LayoutInflater.from(InstitutionAuthActivity.this.mContext).inflate(R.layout.dialog_institution_auth,null);
                AlertDialog dialog = new AlertDialog.Builder(InstitutionAuthActivity.this.mContext, R.style.Dialog_Update).create();

                // The custom view is set after show() so it replaces the layout the AlertDialog
                // installs when it is shown.
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setContentView(contentView);
                }
                // OK dismisses the dialog and then finishes the activity, leaving the
                // certification screen.
                contentView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
                    dialog.dismiss();
                    finish();

                });
            }

            @Override
            public void onFailure(int statusCode, String str, String responseString, Throwable throwable) {
                // The status code and response body are not shown, so the user sees only a generic
                // failure message.
                ToastUtil.showToast("认证失败");
            }
        });

        MyHttpRequest.getInstance().institutionAuthListRequest(this, new QGHttpHandler<Object>(this) {
            @Override
            public void onGetDataSuccess(Object data) {
                // The list result is logged and not used anywhere else.
                Log.d("print","onGetDataSuccess: "+data.toString());
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
