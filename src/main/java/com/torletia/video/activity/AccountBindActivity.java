/*
 * Shows whether the account has a WeChat binding and lets the user bind or unbind it. From
 * doOtherEvents it posts uid and loginkey to the bind-list interface. For an entry of bind type 0
 * it shows that entry's nickname and swaps the unbound row for the bound one. Tapping the unbound
 * row starts WeChat login through UserPresenter, whose success callback reloads the list. Tapping
 * the bound row asks for confirmation and posts the stored ubindid to the unbind interface, so
 * ubindid is the state shared between the list load and the unbind call.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.BindThridBean;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.mvpview.MvpUserActivityView;
import com.torletia.video.presenter.impl.UserPresenter;
import com.torletia.video.utils.DialogHelper;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.LinkedHashMap;
import java.util.List;

public class AccountBindActivity extends BaseActivity implements View.OnClickListener, MvpUserActivityView {
    private final String TAG = "ACCOUNTBINDACTIVITY";
    private Context context = this;
    @BindView(R.id.tvBindWeChatName)
    TextView mTvBindWeChatName;
    @BindView(R.id.tv_activity_wechat_no_bind)
    LinearLayout mTvActivityWechatNoBind;
    @BindView(R.id.tv_activity_wechat_bind)
    TextView mTvActivityWechatBind;
    @BindView(R.id.ll_activity_wechat_bind)
    LinearLayout mLlActivityWechatBind;

    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    UserPresenter presenter;

    /**
     * Set from the last bind-type-0 entry of the list; stays empty until a list load finds one.
     */
    private String ubindid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getChildView() {
        return R.layout.activity_account_bind;
    }

    @Override
    protected void findViews() {
        // Uses the ButterKnife-bound mTitleBar, so the binding must have run before this hook.
        mTitleBar.setTitleText("帐号绑定");
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // The presenter is attached to this activity as its MvpUserActivityView.
        presenter = new UserPresenter(this);
        presenter.attach(this);
    }

    @Override
    public void registerListeners() {
        mTvActivityWechatNoBind.setOnClickListener(this);
        mTvActivityWechatBind.setOnClickListener(this);
    }

    @Override
    public void doOtherEvents() {
        getDateFormServise();
    }

    private void getDateFormServise() {
        String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_wx_bind_list");

        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());
        MyLog.i(TAG, "params=" + params);
        MyLog.i(TAG, "url=" + url);
        MyHttpRequest.getInstance().postRequest(context, params, url,
                new QGHttpHandler<List<BindThridBean>>(context) {
                    @Override
                    public void onGetDataSuccess(List<BindThridBean> data) {
                            // If several entries have bind type 0, the last one wins; an empty
                            // list, or one without type 0, leaves the views unchanged.
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getBindType() == 0) {
                                    mTvBindWeChatName.setText(data.get(i).getNickName());
                                    ubindid = data.get(i).getUbindId();
                                    mTvActivityWechatBind.setVisibility(View.VISIBLE);
                                    mTvActivityWechatNoBind.setVisibility(View.GONE);
                                }
                            }

                    }

                    @Override
                    public void onGetListDataAll(int count) {
                        super.onGetListDataAll(count);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The bound row unbinds the stored ubindid and the unbound row starts binding; other ids
        // are ignored.
        switch (v.getId()) {
            case R.id.tv_activity_wechat_bind:
                unbind(ubindid);
                break;
            case R.id.tv_activity_wechat_no_bind:
                bind();
                break;
        }
    }

    /**
     * The ubindid parameter is the field's value at the moment the bound row was tapped; the
     * dialog is dismissed before the request is sent.
     */
    private void unbind(final String ubindid) {
        DialogHelper.getDialogHelper().createDialog(mContext, "确定解除绑定吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getDialogHelper().getDialog().dismiss();
                String url = SharedPreferUtil.getInstance().getInterfaceUrl2("interface_wx_unbind");
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("uid", getAccountUid());
                params.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());
                params.put("ubindid", ubindid);
                MyLog.i(TAG, "params=" + params);
                MyLog.i(TAG, "url=" + url);
                MyHttpRequest.getInstance().postRequest(context, params, url,
                        new QGHttpHandler<Object>(mContext) {
                            @Override
                            public void onGetDataSuccess(Object data) {
                                Tools.showToast(context, "解绑成功");
                                // Resets the views to the unbound state locally, without reloading
                                // the list.
                                mTvBindWeChatName.setText("");
                                mTvActivityWechatBind.setVisibility(View.GONE);
                                mTvActivityWechatNoBind.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
            }
        });
    }

    private void bind() {
        // The cast requires mContext to be an Activity.
        presenter.userOtherLogin((Activity) mContext, SHARE_MEDIA.WEIXIN, false);
    }

    @Override
    public void MVPFail(Object data) {

    }

    @Override
    public void MVPSuccess(Object data) {
        // Reloads the bind list after a successful WeChat login, so the new binding's nickname and
        // ubindid appear.
        getDateFormServise();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
