/*
 * Drives user sign-in for a view: password login through MyHttpRequest, and third-party login or
 * account binding through the Umeng share SDK followed by a server call. Each flow reports to the
 * MvpUserActivityView given to the constructor, and calls MVPSuccess when it succeeds; only the
 * password flow calls MVPFail. Successful logins go through saveLoginInfo, which records analytics
 * events, writes account fields to SharedPreferUtil and binds a JPush alias. Third-party flows run
 * in this order: userOtherLogin, then the SDK's authorization and profile callbacks, then either
 * userThirdGrantPerson or useBindingOther, with the profile passed along as a JSON string.
 */
package com.torletia.video.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.torletia.video.activity.BindPhoneActivity;
import com.torletia.video.entity.LoginEntity;
import com.torletia.video.entity.OtherLoginBean;
import com.torletia.video.http.MyClient;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.mvpview.MvpUserActivityView;
import com.torletia.video.presenter.BasePresenter;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.Tools;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPresenter extends BasePresenter {

    /**
     * Receives the outcome of each login flow; it is fixed at construction.
     */
    MvpUserActivityView  activityView;
    private static String TAG ="USERPRESENTER";
    private  int userId=0;
    private String userNick="";
    public UserPresenter(MvpUserActivityView activityView) {
        this.activityView=activityView;
    }
    @Override
    public void attach(Context context) {
        super.attach(context);
    }
    /**
     * The request and its handler get mContext from attach, while the Activity argument is used
     * for saving login data and showing toasts. On success the server's role, uid, login key,
     * nickname and push alias are stored before the view hears MVPSuccess with an empty string, so
     * the saved account is already readable when the view reacts.
     */
    public void userLogin(final Activity context,final String mobile, final String password, final boolean isSavePassWord) {
        MyHttpRequest.getInstance().loginRequest(mContext, mobile, password,new QGHttpHandler<LoginEntity>(mContext) {
            @Override
            public void onGetDataSuccess(LoginEntity data) {
                saveLoginInfo(context,mobile,password,data.getRole()+"",isSavePassWord,data.getUid(),data.getLoginkey(),data.getJim_nickn(),data.getJim_alias());
                activityView.MVPSuccess("");
            }

            @Override
            public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                MyLog.i(TAG,"onfailure");
                // The view is told of the failure before the status code picks a toast in
                // checkLoginResult.
                activityView.MVPFail("");
                checkLoginResult(context,statusCode);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Static, so it needs no presenter instance. The role string selects one extra analytics
     * event: "1" to "5" each have their own, and any other value gets only the generic login
     * event. The password is stored only when isSavePassWord is true, while phone, uid, login key,
     * role and nickname are always overwritten.
     */
    public static void saveLoginInfo(Context context,String mobile, String password, String role, boolean isSavePassWord, String uid, String loginKey, String nickname,String pushAlias) {
        MobclickAgent.onEvent(context, "login");//登录
        switch (role) {
            case "1":
                MobclickAgent.onEvent(context, "login_student");
                break;
            case "2":
                MobclickAgent.onEvent(context, "login_judge");
                break;
            case "3":
                MobclickAgent.onEvent(context, "login_teacher");
                break;
            case "4":
                MobclickAgent.onEvent(context, "login_teacher_judge");
                break;
            case "5":
                MobclickAgent.onEvent(context, "login_organization");
                break;
        }
        if (isSavePassWord) {
            SharedPreferUtil.getInstance().setAccountPassword(mobile, password);
        }
        SharedPreferUtil.getInstance().setAccountPhone(mobile);
        SharedPreferUtil.getInstance().addPhoneToPhoneList(mobile);
        SharedPreferUtil.getInstance().setAccountUid(uid);
        SharedPreferUtil.getInstance().setAccountLoginKey(loginKey);
        SharedPreferUtil.getInstance().setAccountRoleType(String.valueOf(role));//角色
        SharedPreferUtil.getInstance().setAccountNick(nickname);

        String push_alias = pushAlias;
        MyLog.i(TAG, "push_alias=" + push_alias);
        // Binds the server-given alias to this device for push delivery; 1 is the sequence number
        // that the JPush result callback reports back.
        JPushInterface.setAlias(context, 1, push_alias);//极光推送绑定别名

    }

    /**
     * Maps a failed login's status code to a toast; only -1 also sends a failure analytics event
     * with the role marked as unidentified. Codes 9000, 9001 and 9002 share one message, and any
     * unlisted code, for example 500, falls to default and shows the same text as 2002.
     */
    private void checkLoginResult(Context context, int resultcode) {
        switch (resultcode) {
            case -1:
                Map<String, String> mapLogin = new HashMap<>();
                mapLogin.put("role", "无身份辨识");
                mapLogin.put("result", "failure");
                // The event uses the attached mContext, while the toast uses the context argument.
                MobclickAgent.onEvent(mContext, "login", mapLogin);// 角色、 结果
                Tools.showToast(context, "获取数据失败");
                break;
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
                Tools.showToast(context, "密码不正确");

                break;
        }
    }



    /**
     * Set on each userOtherLogin call and read inside the SDK callbacks.
     */
    UMShareAPI mShareAPI;
    /**
     * The last step is chosen by isFromLoginInto: true logs in by the third-party id, and false
     * binds that id to the account already logged in.
     */
    public void userOtherLogin(final Activity context, final SHARE_MEDIA media, final Boolean isFromLoginInto) {

        mShareAPI = UMShareAPI.get(context);
        // Only WeChat is checked for an installed client. When that client is missing, the method
        // returns after the toast, and neither the SDK nor the view is called.
        if(media.toString().equals("WEIXIN")&&!mShareAPI.isInstall(context,media)){
            Tools.showToast(context,"未安装客户端");
            return;
        }
        MyLog.i(TAG,"userOtherLogin");
        mShareAPI.doOauthVerify(context, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                MyLog.i(TAG,"onStart=share_media="+share_media);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
                MyLog.i(TAG,"i="+i);
                    // The authorization map is not used; the profile map from this second request
                    // is what reaches the server. Errors and cancels at either step are only
                    // logged, so the view gets no callback in those cases.
                    mShareAPI.getPlatformInfo(context, media, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            MyLog.i(TAG,"share_media="+share_media);
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                            // only the keys are logged, the values hold access tokens
                            MyLog.i(TAG,"map="+map.keySet().toString());
                            JSONObject jsonObject = null;
                            int login_type=0;
                            if(media.toString().equals("QQ")){
                                login_type=1;
                                jsonObject = new JSONObject(map);
                            }else if(media.toString().equals("WEIXIN")) {
                                login_type=0;
                                jsonObject = new JSONObject(map);
                            }else if(media.toString().equals("SINA")) {//微博登录缺少unionid，用uid代替

                                // Copies only these nine keys into a fresh map, so any other field
                                // the SDK returns for Weibo is dropped.
                                HashMap<String, Object> sinaInfo=new HashMap<String, Object>();
                                sinaInfo.put("uid",map.get("uid"));
                                sinaInfo.put("unionid",map.get("uid"));
                                sinaInfo.put("openid",map.get("openid"));
                                sinaInfo.put("accessToken",map.get("accessToken"));
                                sinaInfo.put("refreshToken",map.get("refreshToken"));
                                sinaInfo.put("expiration",map.get("expiration"));
                                sinaInfo.put("name",map.get("name"));
                                sinaInfo.put("iconurl",map.get("iconurl"));
                                sinaInfo.put("gender",map.get("gender"));

                                login_type=2;
                                jsonObject = new JSONObject(sinaInfo);

                            }

                            // A profile without a uid key throws JSONException here. The exception
                            // is only printed, so neither follow-up request is sent and the view
                            // hears nothing.
                            try {
                                if(isFromLoginInto){
                                    userThirdGrantPerson(context,login_type, jsonObject.getString("uid"),jsonObject.toString());

                                }else{
                                    useBindingOther(context,login_type,jsonObject.getString("uid"),jsonObject.toString());
                                }

                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                            MyLog.i(TAG,"throwable="+throwable.toString());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                            MyLog.i(TAG,"登录取消");
                        }
                    });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                MyLog.i(TAG,"throwable="+throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                MyLog.i(TAG,"onCancel=share_media");

            }
        });

    }

    /**
     * Asks the server whether the third-party id already has an account, with a GET to the URL
     * stored under interface_wx_login_type that carries a client flag, the platform code and the
     * id. Loginstatus 1 saves the returned login and signals MVPSuccess. Loginstatus 2 opens
     * BindPhoneActivity with the profile JSON and platform code. Any other status does nothing
     * here.
     */
    public void userThirdGrantPerson(final Context context, final int login_type, final String uid, final String otherInfo) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("from_client", "1");

        params.put("plaform", login_type+"");//qq=1 微信=0 微博=2
        params.put("ushareid", uid);

        MyLog.i(TAG, "params=" + params.toString());
        MyClient.getInstance().get(context, SharedPreferUtil.getInstance().getInterfaceUrl2("interface_wx_login_type"), params, new QGHttpHandler<OtherLoginBean>(mContext) {

            @Override
            public void onGetDataSuccess(OtherLoginBean data) {
                MyLog.i(TAG, "getLoginstatus=" + data.getLoginstatus());
                if (data.getLoginstatus() == 1) {//登录成功
                    // Passes empty mobile and password with false, so saveLoginInfo stores no
                    // password for a third-party login.
                    saveLoginInfo(context, "", "", data.getRole(), false, data.getUid(), data.getLoginkey(), data.getJim_nickn(),data.getJim_alias());
                    activityView.MVPSuccess("");

                } else if (data.getLoginstatus() == 2) {//未绑定手机
                    context.startActivity(new Intent(context, BindPhoneActivity.class).putExtra("otherInfo", otherInfo).putExtra("login_type", login_type));

                }
            }


        });
    }

    /**
     * Binds a third-party account to the user already logged in. That user is identified by the
     * uid and loginkey read from SharedPreferUtil, where saveLoginInfo writes them.
     */
    public void useBindingOther(final Context context, final int login_type, String uid, final String otherInfo) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("from_client", "1");

        params.put("plaform", login_type+"");
        params.put("ushareid", uid);
        params.put("plaform", login_type);

        String nickname="";

        // Each getString throws if its key is missing, which skips the remaining profile fields.
        // The request is still sent, and ushareid then keeps the uid argument put above.
        try {
            JSONObject otherInfoJson = new JSONObject(otherInfo);
            nickname=otherInfoJson.getString("name");
            params.put("ushareid", otherInfoJson.getString("uid"));
            params.put("unionid", otherInfoJson.getString("unionid"));
            params.put("nickname", nickname);
            MyLog.i(TAG, "gender=" + otherInfoJson.getString("gender"));
            // Gender becomes 1 for "男" or "1" and 0 for any other value; for example, a profile
            // gender of "0" sends 0.
            if (otherInfoJson.getString("gender").equals("男")||otherInfoJson.getString("gender").equals("1")) {
                params.put("gender", 1);
            } else {
                params.put("gender", 0);
            }
            params.put("avatar", otherInfoJson.getString("iconurl"));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        params.put("uid", SharedPreferUtil.getInstance().getAccountUid());
        params.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());//已经验证的账号

        // only the keys are logged, the values hold the login key
        MyLog.i(TAG, "params=" + params.keySet().toString());

        // nickname is reassigned inside the try block, so the anonymous handler needs this final
        // copy to capture it. The copy stays empty if parsing failed before name was read.
        final String finalNickname = nickname;
        MyHttpRequest.getInstance().getRequest(context, params, SharedPreferUtil.getInstance().getInterfaceUrl2("interface_wx_appbind_type"), new QGHttpHandler<Object>(mContext) {
            @Override
            public void onGetDataSuccess(Object data) {


                // The view receives the bound account's nickname rather than the empty string that
                // the login flows send.
                activityView.MVPSuccess(finalNickname);
            }
        });

    }
}
