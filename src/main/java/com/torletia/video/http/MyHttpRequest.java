/*
 * Builds the request parameters for the app's backend calls and passes each request to the
 * MyClient singleton, along with a URL that SharedPreferUtil resolves from an interface key. A
 * typical method creates a fresh LinkedHashMap and fills it from its arguments and, when the
 * endpoint needs it, from the stored account uid and login key read through getAccountUid and
 * getAccountLoginKey. It then issues a get, a post or an image upload, and the result reaches the
 * caller's QGHttpHandler or Volley listeners. Role checks read the stored role type at call time
 * to pick between endpoints. Apart from the lazily created singleton, nothing is stored between
 * calls.
 */
package com.torletia.video.http;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.volley.Response;
import com.torletia.video.constants.AppConstantUtil;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.entity.AddStudent;
import com.torletia.video.entity.AwardItem;
import com.torletia.video.entity.BaseInfo;
import com.torletia.video.entity.ChildInfo;
import com.torletia.video.entity.Collection;
import com.torletia.video.entity.CompetitionGroup;
import com.torletia.video.entity.CompetitionInfo;
import com.torletia.video.entity.DirectDetail;
import com.torletia.video.entity.DirectList;
import com.torletia.video.entity.DirectMessage;
import com.torletia.video.entity.Dynamics;
import com.torletia.video.entity.DynamicsNew;
import com.torletia.video.entity.GameBanner;
import com.torletia.video.entity.GameChoose;
import com.torletia.video.entity.GameCompetition;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.GameGroup;
import com.torletia.video.entity.GameInstitution;
import com.torletia.video.entity.GameNotify;
import com.torletia.video.entity.GetTokenBean;
import com.torletia.video.entity.GroupAndawards;
import com.torletia.video.entity.HelperMessage;
import com.torletia.video.entity.HomeInfo;
import com.torletia.video.entity.HotWork;
import com.torletia.video.entity.Institution;
import com.torletia.video.entity.InstitutionMessage;
import com.torletia.video.entity.Label;
import com.torletia.video.entity.LoginEntity;
import com.torletia.video.entity.MessageNum;
import com.torletia.video.entity.MyGame;
import com.torletia.video.entity.NewSignStatus;
import com.torletia.video.entity.NewWorkComment;
import com.torletia.video.entity.OrderInfoAlipay;
import com.torletia.video.entity.PayItem;
import com.torletia.video.entity.Personal;
import com.torletia.video.entity.PersonalInfo;
import com.torletia.video.entity.PersonalInfoStudent;
import com.torletia.video.entity.PersonalWork;
import com.torletia.video.entity.QiNiu;
import com.torletia.video.entity.QiNiuNewWid;
import com.torletia.video.entity.Recommend;
import com.torletia.video.entity.SchoolList;
import com.torletia.video.entity.ScoreWork;
import com.torletia.video.entity.SearchInfo;
import com.torletia.video.entity.SearchResult;
import com.torletia.video.entity.SearchWord;
import com.torletia.video.entity.SignFlag;
import com.torletia.video.entity.SignInfo;
import com.torletia.video.entity.SignStatus;
import com.torletia.video.entity.Student;
import com.torletia.video.entity.Teacher;
import com.torletia.video.entity.TeamSignStatus;
import com.torletia.video.entity.UnsignedStudent;
import com.torletia.video.entity.UpdateVersionBean;
import com.torletia.video.entity.User;
import com.torletia.video.entity.UserCircle;
import com.torletia.video.entity.Version;
import com.torletia.video.entity.VersionUploadBean;
import com.torletia.video.entity.VideoManager;
import com.torletia.video.entity.VideoUpload;
import com.torletia.video.entity.VoteData;
import com.torletia.video.entity.Work;
import com.torletia.video.entity.WorkCategory;
import com.torletia.video.entity.WorkComment;
import com.torletia.video.entity.WorkDetail;
import com.torletia.video.utils.CommonUtil;
import com.torletia.video.utils.MD5Util;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request fields, only the singleton reference and three role constants. Methods that
 * need the account identity read it from SharedPreferUtil on each call, so a change of login is
 * picked up by the next request without rebuilding this object. Parameter key spelling differs per
 * endpoint ("loginKey" vs "loginkey", "preworkname" vs "preWorkName", "imgName" for an image URL),
 * so keys must be copied exactly when adding or changing a request.
 */
public class MyHttpRequest {
    /**
     * Filled on the first getInstance call and never cleared in this class, so every caller after
     * that shares the same object.
     */
    private static MyHttpRequest mInstance;

    /**
     * The three role constants are compared only against the type argument of getVerifyCodeRequest
     * and registerRequest. They form a different value set from the stored account role type that
     * isStudent ("1"), isOrginzation ("5") and notrestudentRequest ("1", "2", "4", "5") check, so
     * the two must not be mixed.
     */
    public static final String ROLE_TYPE_ORGANIZATION = "1003";
    /**
     * No branch tests for this value directly; in the role-based methods a teacher type simply
     * falls into the else branch, as does any unknown type.
     */
    public static final String ROLE_TYPE_TEACHER = "1002";
    /**
     * In getVerifyCodeRequest and registerRequest this value maps to a roletype parameter of "1"
     * on the student endpoint key.
     */
    public static final String ROLE_TYPE_STUDENT = "1001";

    /**
     * 获取单例
     *
     * @return
     */
    public static MyHttpRequest getInstance() {
        // Creates the instance on the first call only; later calls return the object already
        // stored in mInstance.
        if (mInstance == null) {
            mInstance = new MyHttpRequest();
        }
        // The returned object carries no request state, so callers may hold on to it or call
        // getInstance each time with the same effect.
        return mInstance;
    }

    /**
     * 判断手机号是否绑定 微信账号
     *
     * @param context
     * @param phone
     * @param handler
     */
    public void getWeixinVerifyPhoneRequest(Context context, String phone,
                                            QGHttpHandler<?> handler) {
        // Sends only the phone number and no uid or login key, so this check does not depend on
        // any stored account.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The phone string is passed through unchecked; any format validation has to happen before
        // this call.
        params.put("phone", phone);
        // Uses the getInterfaceUrl2 key family, like most of the newer endpoints in this class;
        // the older getInterfaceUrl family usually adds an "a" action parameter instead.
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_wx_isbound"), params, handler);
    }

    /**
     * 微信登录获取验证码接口
     *
     * @param context
     * @param phone
     * @param picvcode
     * @param handler
     */
    public void getWeixinVerifyCodeRequest(Context context, String phone, String picvcode,
                                           QGHttpHandler<?> handler) {
        // LinkedHashMap keeps insertion order, so picvcode is handed to MyClient before phone, the
        // reverse of the other verify-code request.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The picture code typed by the user is forwarded as given; it is not checked here.
        params.put("picvcode", picvcode);
        params.put("phone", phone);
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_wx_send_vcode"), params, handler);
    }

    /**
     * 获取短信验证码接口
     *
     * @param context
     * @param phone
     * @param type
     * @param picvcode
     * @param handler
     */
    public void getVerifyCodeRequest(Context context, String type, String phone, String picvcode,
                                     QGHttpHandler<?> handler) {
        // The "a" value selects the operation on the resolved endpoint, so the same endpoint key
        // can serve registration in registerRequest with a different action.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("a", "vcode");
        // Phone is put first here and put again further down with the same value.
        params.put("phone", phone);
        String url_interface;
        // Worked cases: type "1001" picks the student key and adds roletype "1"; "1003" picks the
        // student key with roletype "5"; "1002", an unknown value or null picks the teacher key
        // and adds no roletype, because constant.equals(null) is false.
        if (ROLE_TYPE_STUDENT.equals(type) || ROLE_TYPE_ORGANIZATION.equals(type)) {
            url_interface = "interface_getVerifyCode_student";
            if (ROLE_TYPE_STUDENT.equals(type)) {
                // Roletype goes only to the student endpoint key; the teacher endpoint key never
                // receives it.
                params.put("roletype", "1");
            } else if (ROLE_TYPE_ORGANIZATION.equals(type)) {
                params.put("roletype", "5");
            }
        } else {
            // The else branch covers every type that is neither student nor organisation,
            // including null.
            url_interface = "interface_getVerifyCode_teacher";
        }
        params.put("picvcode", picvcode);
        // Putting an existing key into a LinkedHashMap replaces its value but keeps its first
        // position, so with the same phone value the map ends up exactly as after the earlier put.
        params.put("phone", phone);
        // getInterfaceUrl (without a suffix) is the older URL family used by the action-style
        // endpoints.
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl(url_interface), params, handler);
    }

    /**
     * 注册请求
     *
     * @param context
     * @param type
     * @param phone
     * @param password
     * @param userName
     * @param fileName
     * @param code
     * @param handler
     */
    public void registerRequest(Context context, String type, String phone, String password,
                                String userName, String fileName, String code, QGHttpHandler<BaseInfo> handler) {
        // Registration uses the action "phone" to tell the endpoint this is a sign-up rather than
        // a code request.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("a", "phone");
        params.put("phone", phone);
        // The password goes out under the key "passwd"; the password-reset call uses "new_passwd"
        // and login uses "password", so each endpoint expects its own spelling.
        params.put("passwd", password);
        params.put("username", userName);
        // fileName is passed through as given; it is not checked here.
        params.put("filename", fileName);
        // The code sent here is expected to be the one obtained through getVerifyCodeRequest,
        // which targets the same endpoint key for the same type.
        params.put("vcode", code);
        String url_interface;
        // Same role branching as getVerifyCodeRequest: "1001" gives the student key with roletype
        // "1", "1003" the student key with roletype "5", anything else the teacher key with no
        // roletype.
        if (ROLE_TYPE_STUDENT.equals(type) || ROLE_TYPE_ORGANIZATION.equals(type)) {
            url_interface = "interface_getVerifyCode_student";
            if (ROLE_TYPE_STUDENT.equals(type)) {
                params.put("roletype", "1");
            } else if (ROLE_TYPE_ORGANIZATION.equals(type)) {
                params.put("roletype", "5");
            }
        } else {
            url_interface = "interface_getVerifyCode_teacher";
        }
        // Issued as a GET like almost every request in this class; only a few calls in this class
        // use post.
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl(url_interface), params, handler);
    }

    /**
     * 检查版本更新
     *
     * @param context
     * @param versionCode
     * @param handler
     */
    public void checkVersionRequest(Context context, String versionCode,
                                    QGHttpHandler<UpdateVersionBean> handler) {
        // Only the caller's version code is sent; no account data, so the check works before
        // login.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("versionCode", versionCode);

        // One of the few POST requests, so the parameters travel in the request body as MyClient
        // builds it.
        MyClient.getInstance().post(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_update_version"), params,
                handler);
    }

    /**
     * 上传图片
     *
     * @param context
     * @param data
     * @param httpHandler
     */
    public void uploadImage(Context context, byte[] data,
                            QGHttpHandler<Object> httpHandler) {
        // The upload URL comes from getInterfaceImgUrl, a separate lookup from the getInterfaceUrl
        // families the other requests use.
        String uploadUrl = SharedPreferUtil.getInstance().getInterfaceImgUrl("interface_upload_pic");
        // The raw byte array goes through MyClient.upLoadImgpost instead of a parameter map, and
        // the handler is typed as Object, so no typed entity is expected back.
        MyClient.getInstance().upLoadImgpost(context, uploadUrl, data, httpHandler);
    }


    /**
     * 登录请求
     *
     * @param context
     * @param phone
     * @param password
     * @param handler
     */
    public void loginRequest(Context context, String phone, String password,
                             QGHttpHandler<LoginEntity> handler) {
        // Login sends the phone and password instead of the stored uid and login key pair that the
        // later account calls use.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        // The handler is typed LoginEntity; whatever it does with the response decides what uid
        // and login key the later requests will read.
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_login"), params, handler);
    }

    /**
     * 登录成功 修改注册 id
     *
     * @param context
     * @param regid
     * @param handler
     */
    public void userLogsucRegisidUpdate(Context context, String regid, QGHttpHandler<LoginEntity> handler) {
        // Reads the stored uid and login key at call time, so it has to run after they hold the
        // values of the account that just logged in.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        // regid is forwarded unchanged from the caller.
        params.put("regid", regid);
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_userLogsucRegisidUpdate"), params,
                handler);
    }

    /**
     * 退出登录接口
     * @param context
     * @param handler
     */
    public void loginOutRequest(Context context, QGHttpHandler<?> handler) {
        // Sends the current uid and login key; nothing in this class clears them, so any local
        // logout state is handled elsewhere.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_login_out"), params,
                handler);
    }
    /**
     * 找回密码-获取验证码
     *
     * @param context
     * @param phone
     * @param picvcode
     * @param handler
     */
    public void findPasswordRequest(Context context, String phone, String picvcode,
                                    QGHttpHandler<?> handler) {
        // Both findPasswordRequest overloads use the interface_findPassword key; the "a" action is
        // what tells them apart.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("a", "doVcodeNoRole");
        params.put("phone", phone);
        // The picture code accompanies the phone number just as in the other code requests.
        params.put("picvcode", picvcode);
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_findPassword"), params,
                handler);
    }

    /**
     * 找回密码-设置密码
     *
     * @param context
     * @param phone
     * @param code
     * @param password
     * @param handler
     */
    public void findPasswordRequest(Context context, String phone, String code, String password,
                                    QGHttpHandler<?> handler) {
        // The second step uses the setPasswdNoRole action, sends the received code as vcode and
        // the new password as new_passwd, and omits the picture code.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("a", "setPasswdNoRole");
        params.put("phone", phone);
        params.put("vcode", code);
        params.put("new_passwd", password);
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_findPassword"), params,
                handler);
    }

    /**
     * 获取个人信息
     *
     * @param context
     * @param handler
     */
    public void getUserRequest(Context context, QGHttpHandler<User> handler) {
        // The whole request travels as one JSON string in "data", built by concatenation. With uid
        // "42" and login key "k" the value is {"action":"getAll","uid":"42","loginkey":"k"}. The
        // values are inserted without escaping, so a quote inside them would change the JSON.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("data", "{\"action\":\"getAll\",\"uid\":\"" + getAccountUid()
                + "\",\"loginkey\":\"" + getAccountLoginKey() + "\"}");
        String url_interface;
        // isStudent is true only for stored role "1"; every other role, organisations included, is
        // sent to the teacher info endpoint.
        if (isStudent()) {
            url_interface = "interface_userInfo";
        } else {
            url_interface = "interface_judgeTeacherInfo";
        }
        MyClient.getInstance().get(context, SharedPreferUtil.getInstance().getInterfaceUrl(
                url_interface), params, handler);
    }

    /**
     * 其他 用户个人信息 设置修改
     *
     * @param context
     * @param flag
     * @param handler
     */
    public void setUserRequest(Context context, String flag, QGHttpHandler<?> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // flag must be one or more "key":"value" pairs without braces, because it is spliced in
        // after a comma. With uid "42", login key "k" and flag "sex":"1", data becomes
        // {"action":"updateAll","uid":"42","loginkey":"k","sex":"1"}. An empty flag leaves a comma
        // before the closing brace.
        params.put("data", "{\"action\":\"updateAll\",\"uid\":\"" + getAccountUid()
                + "\",\"loginkey\":\"" + getAccountLoginKey() + "\"," + flag + "}");
        String url_interface;
        // Uses the same role split as getUserRequest, so reads and writes of user info always
        // reach the same endpoint for a given role.
        if (isStudent()) {
            url_interface = "interface_userInfo";
        } else {
            url_interface = "interface_judgeTeacherInfo";
        }
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl(url_interface), params,
                handler);
    }

    /**
     * 首页通知
     *
     * @param context
     * @param page
     * @param handler
     */
    public void homeRequest(Context context, String page, QGHttpHandler<HomeInfo> handler) {
        // pg is the caller's page value passed as a string; no page size is sent here.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pg", page);
        // The installed version name is read through CommonUtil on every call, so it always
        // matches the running build.
        params.put("version", CommonUtil.getCurrentVersionName(context));
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_homeList"), params,
                handler);
    }

    /**
     * 发现 推荐
     *
     * @param context
     * @param page
     * @param handler
     */
    public void foundRecommendListRequest(Context context, String page,
                                          QGHttpHandler<Recommend> handler) {
        // Only the page is sent; unlike most other list calls here, no ps page size goes with it.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pg", page);
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_findRecommendList"), params,
                handler);
    }

    /**
     * 发现 优作
     *
     * @param context
     * @param page
     * @param handler
     */
    public void foundUworkListRequest(Context context, String page,
                                      QGHttpHandler<List<Work>> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        // ps is the shared AppConstantUtil.PAGE_COUNT constant, so changing that constant changes
        // the page size of every paged call in this class at once.
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_findWorkCircleNewestList"), params,
                handler);
    }

    /**
     * 发现 热门
     *
     * @param context
     * @param page
     * @param handler
     */
    public void foundHotUworkListRequest(Context context, String page,
                                         QGHttpHandler<List<HotWork>> handler) {
        // Like the recommend list, the hot list sends pg without ps.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pg", page);
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_foundHotUworkList"),
                params, handler);
    }

    /**
     * 发现 公映
     *
     * @param context
     * @param page
     * @param handler
     */
    public void foundCworkListRequest(Context context, String page,
                                      QGHttpHandler<List<Work>> handler) {
        // Same pg and ps pair as the other paged discovery lists; only the endpoint key differs.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_foundCworkList"), params,
                handler);
    }

    /**
     * 发现 机构
     *
     * @param context
     * @param page
     * @param handler
     */
    public void foundInstitutionRequest(Context context, String page,
                                        QGHttpHandler<List<Institution>> handler) {
        // Institution discovery follows the same paging pattern, and no account data is attached.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_foundInstitutionList"), params,
                handler);
    }

    /**
     * 发现 教师
     *
     * @param context
     * @param page
     * @param handler
     */
    public void foundTeacherRequest(Context context, String page,
                                    QGHttpHandler<List<Teacher>> handler) {
        // Teacher discovery: paged with the shared page size and no identity parameters.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_foundTeacherList"), params,
                handler);
    }

    /**
     * 发现 用户
     *
     * @param context
     * @param page
     * @param handler
     */
    public void foundUserRequest(Context context, String page, QGHttpHandler<List<Teacher>> handler) {
        // Returns the same List<Teacher> element type as foundTeacherRequest, but from its own
        // endpoint key.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_foundUserList"), params,
                handler);
    }

    /**
     * 竞赛-轮播图
     *
     * @param context
     * @param handler
     */
    public void gameBannerRequest(Context context, QGHttpHandler<List<GameBanner>> handler) {
        // An empty map is still created and passed, so MyClient always receives a non-null
        // parameter map.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_gameBannerList"), params,
                handler);
    }

    /**
     * 轮播图 广告
     *
     * @param context
     * @param handler
     */
    public void gameBannerAdRequest(Context context, QGHttpHandler<GameBanner> handler) {
        // Builds a JSON object and sends its text as a single "data" POST field instead of
        // separate parameters.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", GlobalValue.AD_APPID);
            jsonObject.put("adbarid", GlobalValue.AD_ADBRID);
            // Width, height, ad count, device, os and version are fixed literals; only the ids,
            // the device id and the time vary between calls.
            jsonObject.put("width", 640);
            jsonObject.put("height", 190);
            jsonObject.put("packagename", "com.torletia.video");
            jsonObject.put("adnum", 1);
            // The device id is the ANDROID_ID value read from Settings.Secure through the
            // context's ContentResolver.
            jsonObject.put("udid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("device", 2);
            jsonObject.put("os", 2);
            // The timestamp is captured once so that the "time" field and the value folded into
            // the token are identical; reading the clock twice could make them differ.
            long time = System.currentTimeMillis();
            jsonObject.put("time", time);
            // The token is MD5Util.encrypt applied to appid, ad bar id, time and key concatenated
            // in that order. For appid "A", bar id "B", time 1000 and key "K" the input is
            // "AB1000K", since string concatenation prints the long in decimal.
            jsonObject.put("token", MD5Util.encrypt(GlobalValue.AD_APPID + GlobalValue.AD_ADBRID + time + GlobalValue.AD_KEY));
            jsonObject.put("version", "4");
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whatever fields were
            // set before the failure.
            e.printStackTrace();
        }
        params.put("data", jsonObject.toString());
        // getInterfaceUrl0 is called with null instead of an interface key, unlike every other URL
        // lookup in this class.
        MyClient.getInstance().post(context,
                SharedPreferUtil.getInstance().getInterfaceUrl0(null), params,
                handler);
    }

    /**
     * 机构 列表
     *
     * @param context
     * @param page
     * @param handler
     */
    public void gameInstitutionRequest(Context context, String page,
                                       QGHttpHandler<List<GameInstitution>> handler) {
        // Same paging pattern as the discovery lists; no account data.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_gameInstitutionList"), params,
                handler);
    }

    /**
     * 机构 竞赛
     *
     * @param context
     * @param iid
     * @param page
     * @param handler
     */
    public void institutionCompetitionListRequest(Context context, String iid, String page,
                                                  QGHttpHandler<List<GameCompetition>> handler) {
        // The institution id selects whose competitions are listed; paging as in the other lists.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("iid", iid);
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_institutionCompetitionList"), params,
                handler);
    }

    /**
     * 竞赛 最新/精彩
     *
     * @param context
     * @param page
     * @param type    判断 最新 / 精彩
     * @param handler
     */
    public void gameCompetitionRequest(Context context, String page, String type,
                                       QGHttpHandler<List<GameCompetition>> handler) {
        // type is forwarded verbatim and chooses the variant of the list on the server; nothing
        // here restricts its values.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("type", type);
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_gameCompetitionList"), params,
                handler);
    }

    /**
     * 竞赛 详情
     *
     * @param context
     * @param cpid
     * @param handler
     */
    public void competitionDetailRequest(Context context, String cpid,
                                         QGHttpHandler<GameDetail> handler) {
        // Sends the account pair along with the competition id, so the detail can reflect the
        // current user's state.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cpid", cpid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionDetailList"),
                params, handler);
    }

    /**
     * 竞赛组别列表
     *
     * @param context
     * @param cpid
     * @param handler
     */
    public void competitionGroupRequest(Context context, String cpid,
                                        QGHttpHandler<List<GameGroup>> handler) {
        // Sends the uid but no login key, unlike competitionDetailRequest.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("cpid", cpid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionGroupList"),
                params, handler);
    }

    /**
     * 竞赛获奖 / 排行
     *
     * @param context
     * @param cpid
     * @param cgid
     * @param wcid
     * @param start
     * @param handler
     */
    public void competitionInfoRequest(Context context, String cpid, String cgid, String wcid, String start,
                                       QGHttpHandler<CompetitionInfo> handler) {
        // Older action-style endpoint: lowercase "loginkey", an "a" action and offset paging
        // through start and num instead of pg and ps.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "competitionRank");
        params.put("cpid", cpid);
        params.put("cgid", cgid);
        params.put("wcid", wcid);
        params.put("start", start);
        // num reuses the shared AppConstantUtil.PAGE_COUNT value as the batch size.
        params.put("num", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_competitionInfo"), params,
                handler);
    }

    /**
     * 竞赛-已报名学生列表
     *
     * @param context
     * @param cpid
     * @param handler
     */
    public void competitionReStudentsListRequest(Context context, String cpid,
                                                 QGHttpHandler<List<Student>> handler) {
        // Enrolled and not-enrolled student lists send identical parameters and differ only in the
        // endpoint key.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cpid", cpid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionReStudentsList"), params,
                handler);
    }

    /**
     * 竞赛-未报名学生列表
     *
     * @param context
     * @param cpid
     * @param handler
     */
    public void competitionNoReStudentsListRequest(Context context, String cpid,
                                                   QGHttpHandler<List<Student>> handler) {
        // Mirror of competitionReStudentsListRequest for students not yet enrolled.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cpid", cpid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionNoReStudentsList"), params,
                handler);
    }

    /**
     * 教师-添加学生
     *
     * @param context
     * @param phone
     * @param realname
     * @param handler
     */
    public void addStudentsListRequest(Context context, String phone, String realname, String cpid, String gameType, String isFinal,
                                       QGHttpHandler<AddStudent> handler) {
        // The account pair identifies the teacher adding the student; phone and realname describe
        // the student.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("phone", phone);
        params.put("realname", realname);
        // cpid and type are attached only when isFinal is exactly "1" and both are non-empty
        // (TextUtils.isEmpty is true for null or ""). With isFinal "1", cpid "7" and gameType ""
        // neither is sent; with isFinal "0" neither is sent whatever their values.
        if ("1".equals(isFinal) && !TextUtils.isEmpty(cpid) && !TextUtils.isEmpty(gameType)) {
            params.put("cpid", cpid);
            params.put("type", gameType);
        }

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_addStudentsList"), params,
                handler);
    }

    /**
     * 报名 / 学生加入邀请
     *
     * @param context
     * @param cpid
     * @param ruid
     * @param handler
     */
    public void competitionEnrollRequest(Context context, String cpid, String ruid,
                                         QGHttpHandler<?> handler) {
        // Both enrolment and accepting a student invitation go through this one call; ruid names
        // the user being enrolled.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cpid", cpid);
        params.put("ruid", ruid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionEnroll"), params,
                handler);
    }

    /**
     * 组别报名 / 状态
     *
     * @param context
     * @param cpid
     * @param ruid
     * @param cgid
     * @param handler
     */
    public void competitionStatusRequest(Context context, String cpid, String ruid,
                                         String cgid, QGHttpHandler<SignStatus> handler) {
        // Group-level status: same fields as teamCompetitionStatusRequest below, but a different
        // endpoint and a SignStatus result.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cpid", cpid);
        params.put("ruid", ruid);
        params.put("cgid", cgid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_registrationStatusRequest"),
                params, handler);
    }
    /**
     * 报名信息 状态
     *
     * @param context
     * @param cpid
     * @param ruid
     * @param cgid
     * @param handler
     */
    public void teamCompetitionStatusRequest(Context context, String cpid, String ruid,
                                             String cgid, QGHttpHandler<NewSignStatus> handler) {
        // The first teamCompetitionStatusRequest overload takes cpid, ruid and cgid and returns
        // NewSignStatus; the overload below takes only crid and returns TeamSignStatus.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cpid", cpid);
        params.put("ruid", ruid);
        params.put("cgid", cgid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionRegistrationStatus"), params,
                handler);
    }

    /**
     * 组报名信息 状态
     *
     * @param context
     * @param crid
     * @param handler
     */
    public void teamCompetitionStatusRequest(Context context, String crid,
                                             QGHttpHandler<TeamSignStatus> handler) {
        // Looks up an existing team registration by its crid only.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("crid", crid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_registrationTeamDetailRequest"),
                params, handler);
    }

    /**
     * 报名信息 添加 / 修改
     *
     * @param context
     * @param ruid
     * @param cpid
     * @param cgid
     * @param realname
     * @param sex
     * @param phone
     * @param birth
     * @param identityCard
     * @param region
     * @param schoolInstitution
     * @param teacherName
     * @param teacherPhone
     * @param handler
     */
    public void competitionRegistrationAddRequest(Context context, String ruid, String crid, String cpid, String cgid, String realname,
                                                  String sex, String phone, String birth, String identityCard, String region,
                                                  String schoolInstitution, String registerPointIid, String teacherName, String teacherPhone, String note, String preworkname, String finworkname,
                                                  String extendInfo, String personalPhoto, String idcardPhoto, String personalIdcardPhoto, QGHttpHandler<?> handler) {
        // uid, loginKey, ruid, crid and cpid are always put, even when the caller passes blank
        // values. Every later field is put only when StringUtil.isNotBlank accepts it, so a
        // missing key rather than an empty value reaches the server.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("ruid", ruid);
        params.put("crid", crid);
        params.put("cpid", cpid);
        // cgid is optional here, whereas competitionRegistrationUpdateRequest always sends it.
        if (StringUtil.isNotBlank(cgid)) {
            params.put("cgid", cgid);
        }
        if (StringUtil.isNotBlank(realname)) {
            params.put("realname", realname);
        }
        if (StringUtil.isNotBlank(sex)) {
            params.put("sex", sex);
        }
        if (StringUtil.isNotBlank(phone)) {
            params.put("phone", phone);
        }
        if (StringUtil.isNotBlank(birth)) {
            params.put("birth", birth);
        }
        if (StringUtil.isNotBlank(identityCard)) {
            params.put("identityCard", identityCard);
        }
        if (StringUtil.isNotBlank(region)) {
            params.put("region", region);
        }
        if (StringUtil.isNotBlank(schoolInstitution)) {
            params.put("schoolInstitution", schoolInstitution);
        }
        if (StringUtil.isNotBlank(registerPointIid)) {
            params.put("registerPointIid", registerPointIid);
        }
        // teacherPhone is put before teacherName, the reverse of the parameter order; only
        // insertion order, not the signature, decides map order.
        if (StringUtil.isNotBlank(teacherPhone)) {
            params.put("teacherPhone", teacherPhone);
        }
        if (StringUtil.isNotBlank(teacherName)) {
            params.put("teacherName", teacherName);
        }
        if (StringUtil.isNotBlank(note)) {
            params.put("note", note);
        }
        // This endpoint spells the work-name keys in lowercase ("preworkname", "finworkname"),
        // while the update and team-member calls use "preWorkName" and "finWorkName".
        if (StringUtil.isNotBlank(preworkname)) {
            params.put("preworkname", preworkname);
        }
        if (StringUtil.isNotBlank(finworkname)) {
            params.put("finworkname", finworkname);
        }

        // extendInfo is forwarded as one opaque string; nothing here parses it.
        if (StringUtil.isNotBlank(extendInfo)) {
            params.put("extendInfo", extendInfo);
        }
        if (StringUtil.isNotBlank(personalPhoto)) {
            params.put("personalPhoto", personalPhoto);
        }
        if (StringUtil.isNotBlank(idcardPhoto)) {
            params.put("idcardPhoto", idcardPhoto);
        }
        if (StringUtil.isNotBlank(personalIdcardPhoto)) {
            params.put("personalIdcardPhoto", personalIdcardPhoto);
        }
        // version is always sent as an empty string, unlike homeRequest and teamEnrollRequest,
        // which send the real version name.
        params.put("version", "");


        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionRegistrationAdd"), params,
                handler);
    }

    /**
     * 用户报名信息 修改
     *
     * @param context
     * @param crid
     * @param cpid
     * @param cgid
     * @param realname
     * @param sex
     * @param birth
     * @param identityCard
     * @param region
     * @param teacherName
     * @param teacherPhone
     * @param schoolInstitution
     * @param note
     * @param preWorkName
     * @param finWorkName
     * @param extendInfo
     * @param personalPhoto
     * @param idcardPhoto
     * @param personalIdcardPhoto
     * @param handler
     */
    public void competitionRegistrationUpdateRequest(Context context, String crid, String cpid, String cgid, String realname, String sex, String birth,
                                                     String identityCard, String region, String teacherName, String teacherPhone, String schoolInstitution,
                                                     String registerPointIid, String note, String preWorkName, String finWorkName, String extendInfo,
                                                     String personalPhoto, String idcardPhoto, String personalIdcardPhoto, QGHttpHandler<?> handler) {
        // Updates an existing registration identified by crid; there is no ruid here, unlike the
        // add call.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("crid", crid);
        params.put("cpid", cpid);
        // cgid is always put here, even when blank, unlike competitionRegistrationAddRequest.
        params.put("cgid", cgid);
        // From here on, each field is added only when it is not blank, so the update never sends
        // an empty value for a field the user left untouched.
        if (StringUtil.isNotBlank(birth)) {
            params.put("birth", birth);
        }
        if (StringUtil.isNotBlank(personalPhoto)) {
            params.put("personalPhoto", personalPhoto);
        }
        if (StringUtil.isNotBlank(idcardPhoto)) {
            params.put("idcardPhoto", idcardPhoto);
        }
        if (StringUtil.isNotBlank(personalIdcardPhoto)) {
            params.put("personalIdcardPhoto", personalIdcardPhoto);
        }
        if (StringUtil.isNotBlank(realname)) {
            params.put("realname", realname);
        }
        if (StringUtil.isNotBlank(sex)) {
            params.put("sex", sex);
        }
        if (StringUtil.isNotBlank(identityCard)) {
            params.put("identityCard", identityCard);
        }
        if (StringUtil.isNotBlank(region)) {
            params.put("region", region);
        }
        if (StringUtil.isNotBlank(teacherName)) {
            params.put("teacherName", teacherName);
        }
        if (StringUtil.isNotBlank(teacherPhone)) {
            params.put("teacherPhone", teacherPhone);
        }
        if (StringUtil.isNotBlank(schoolInstitution)) {
            params.put("schoolInstitution", schoolInstitution);
        }
        if (StringUtil.isNotBlank(registerPointIid)) {
            params.put("registerPointIid", registerPointIid);
        }
        if (StringUtil.isNotBlank(note)) {
            params.put("note", note);
        }
        // Camel-case work-name keys here, unlike the lowercase keys in
        // competitionRegistrationAddRequest.
        if (StringUtil.isNotBlank(preWorkName)) {
            params.put("preWorkName", preWorkName);
        }
        if (StringUtil.isNotBlank(finWorkName)) {
            params.put("finWorkName", finWorkName);
        }
        if (StringUtil.isNotBlank(extendInfo)) {
            params.put("extendInfo", extendInfo);
        }
        // The empty version field matches the add call.
        params.put("version", "");

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionRegistrationUpdate"), params,
                handler);
    }

    /**
     * 组别 列表
     *
     * @param context
     * @param cpid
     * @param handler
     */
    public void competitionGroupsRequest(Context context, String cpid,
                                         QGHttpHandler<List<CompetitionGroup>> handler) {
        // Only the competition id is sent; no account data is needed for the group list.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("cpid", cpid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionGroups"),
                params, handler);
    }

    /**
     * 组别 筛选
     *
     * @param context
     * @param cpid
     * @param type
     * @param date
     * @param handler
     */
    public void groups4dateRequest(Context context, String cpid, String type, String date,
                                   QGHttpHandler<List<GameGroup>> handler) {
        // The uid is sent without a login key.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("cpid", cpid);
        // type is skipped when blank or equal to "0". For example, "0" sends no type and "2" sends
        // type=2.
        if (StringUtil.isNotBlank(type) && !"0".equals(type)) {
            params.put("type", type);
        }
        // The date filter is independent of type and is added whenever it is not blank.
        if (StringUtil.isNotBlank(date)) {
            params.put("date", date);
        }

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionGroups4date"), params,
                handler);
    }

    /**
     * 用户报名信息 选择学校
     *
     * @param context
     * @param name
     * @param handler
     */
    public void schoolListRequest(Context context, String name,
                                  QGHttpHandler<List<SchoolList>> handler) {
        // The school search always asks for page "1", so only the first PAGE_COUNT matches come
        // back; there is no way to page further through this method.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("name", name);
        params.put("pg", "1");
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_schoolList"), params,
                handler);
    }

    /**
     * 报名信息 - 查看
     *
     * @param context
     * @param crid
     * @param handler
     */
    public void competitionRegistrationDetailRequest(Context context, String crid,
                                                     QGHttpHandler<SignInfo> handler) {
        // Reads one registration by crid for the logged-in account.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("crid", crid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionRegistrationDetail"),
                params, handler);
    }

    /**
     * 支付 - 阿里
     *
     * @param context
     * @param crid
     * @param handler
     */
    public void payAlipayRequest(Context context, String crid, QGHttpHandler<OrderInfoAlipay> handler) {
        // Action-style endpoint: lowercase "loginkey" and a="alipay" on interface_pay. The
        // OrderInfoAlipay handler receives the order data the client then uses for payment.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("crid", crid);
        params.put("a", "alipay");

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_pay"), params,
                handler);
    }

    /**
     * 支付 - 腾讯
     *
     * @param context
     * @param crid
     * @param listener
     * @param errorlistener
     */
    public void payTencentRequest(Context context, String crid,
                                  Response.Listener<String> listener, Response.ErrorListener errorlistener) {
        // Same endpoint and fields as payAlipayRequest with a="tenpay".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("crid", crid);
        params.put("a", "tenpay");

        // Uses MyClient's Volley-listener overload instead of a QGHttpHandler, so the caller gets
        // the raw response String and does its own parsing.
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_pay"), params,
                listener, errorlistener);
    }

    /**
     * 支付宝 费用确认
     *
     * @param context
     * @param oid
     * @param result_status
     * @param result
     * @param handler
     */
    public void payAlipayCallBackRequest(Context context, String oid, String result_status, String result,
                                         QGHttpHandler<?> handler) {
        // Confirms an Alipay result on interface_payCallBack. It reuses the action name "alipay"
        // from the order call, with a different endpoint key.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "alipay");
        params.put("oid", oid);
        // result_status and result are forwarded exactly as the caller supplies them.
        params.put("result_status", result_status);
        params.put("result", result);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_payCallBack"), params,
                handler);
    }

    /**
     * 腾讯 费用确认
     *
     * @param context
     * @param oid
     * @param result
     * @param handler
     */
    public void payTencntCallBackRequest(Context context, String oid, String result,
                                         QGHttpHandler<?> handler) {
        // The tenpay confirmation has no result_status; only the order id and the result string
        // are sent.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "tenpay");
        params.put("oid", oid);
        params.put("result", result);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_payCallBack"), params,
                handler);
    }

    /**
     * 报名信息 - 提交
     *
     * @param context
     * @param crid
     * @param handler
     */
    public void competitionRegistrationSubmitRequest(Context context, String crid,
                                                     QGHttpHandler<?> handler) {
        // Submission needs only the registration id plus the account pair.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("crid", crid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionRegistrationSubmit"),
                params, handler);
    }

    /**
     * 竞赛 - 获奖
     *
     * @param context
     * @param cpid
     * @param handler
     */
    public void competitionGroupandawardsRequest(Context context, String cpid,
                                                 QGHttpHandler<GroupAndawards> handler) {
        // Only the competition id; the GroupAndawards result carries both groups and award data.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("cpid", cpid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_competitionGroupandawards"), params,
                handler);
    }

    /**
     * 竞赛 - 排行 / 获奖
     *
     * @param context
     * @param cpid
     * @param cgid
     * @param awid    传此参数获取获奖信息
     * @param pg
     * @param handler
     */
    public void competitionRankRequest(Context context, String cpid, String cgid, String awid, String pg,
                                       QGHttpHandler<List<Work>> handler) {
        // cgid and awid are optional; per the parameter note, passing awid switches the result to
        // award data. Paging uses pg and ps.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("cpid", cpid);
        if (StringUtil.isNotBlank(cgid)) {
            params.put("cgid", cgid);
        }
        if (StringUtil.isNotBlank(awid)) {
            params.put("awid", awid);
        }
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionRank"), params,
                handler);
    }

    /**
     * 排行榜 投票排行
     *
     * @param context
     * @param cpid
     * @param pg
     * @param handler
     */
    @Deprecated
    public void competitionVoteRankRequest(Context context, String cpid, String pg, QGHttpHandler<List<Work>> handler) {
        // Same parameters as voteRankListRequest, but a different endpoint key in the
        // getInterfaceUrl3 family.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("cpid", cpid);
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl3("interface_competitionVoteRank"), params,
                handler);
    }

    /**
     * 排行榜 投票排行
     *
     * @param context
     * @param cpid
     * @param pg
     * @param handler
     */
    public void voteRankListRequest(Context context, String cpid, String pg, QGHttpHandler<List<Work>> handler) {
        // Vote ranking through getInterfaceUrl3; no account data is attached.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("cpid", cpid);
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl3("interface_voteRankList"), params,
                handler);
    }

    /**
     * 竞赛排行 获取报名信息
     *
     * @param context
     * @param crids
     * @param handler
     */
    public void RankListDetailsRequest(Context context, String crids, QGHttpHandler<List<Work>> handler) {
        // crids is sent as a single value exactly as given; this method does not split or join
        // ids.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("crids", crids);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionRankListDetails"),
                params, handler);
    }

    /**
     * 获奖历程/用户获奖排行
     *
     * @param context
     * @param uid
     * @param cpid
     * @param pg
     * @param handler
     */
    public void childAwardListRequest(Context context, String uid, String cpid, String pg,
                                      QGHttpHandler<List<AwardItem>> handler) {
        // uid comes from the caller rather than the stored account, so any user's award history
        // can be requested.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", uid);
        // cpid narrows the list to one competition only when it is not blank.
        if (StringUtil.isNotBlank(cpid)) {
            params.put("cpid", cpid);
        }
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_childAwardList"), params,
                handler);
    }

    /**
     * 获取获奖通知数组
     *
     * @param context
     * @param uid     用户id
     * @param pg      页码
     * @param handler 结果为数组，数组内对象是获奖信息
     */
    public void awardListRequest(Context context, String uid, String pg,
                                 QGHttpHandler<List<VideoManager>> handler) {
        // Same endpoint key as childAwardListRequest without the cpid filter, but the handler is
        // typed List<VideoManager> instead of List<AwardItem>.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", uid);
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_childAwardList"), params,
                handler);

    }

    /**
     * 逐字搜索 用户 ，作品，竞赛，机构
     *
     * @param context
     * @param word
     * @param pg
     * @param handler
     */
    public void searchInfoListRequest(Context context, String word, String pg,
                                      QGHttpHandler<SearchInfo> handler) {
        // Sends the account uid (no login key) with the word and the page; no ps page size.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("pg", pg);
        params.put("word", word);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_searchInfoList"), params,
                handler);
    }

    /**
     * 综合搜索
     *
     * @param context
     * @param word
     * @param pg
     * @param type
     * @param handler
     */
    public void searchInfoListByTypeRequest(Context context, String word, String pg, String type,
                                            QGHttpHandler<SearchResult> handler) {
        // Same search fields plus a type filter and the shared page size.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("word", word);
        params.put("type", type);
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_searchInfoListByType"), params,
                handler);
    }

    /**
     * 作品编号 获取作品详情
     *
     * @param context
     * @param snum
     * @param handler
     */
    public void searchInfoPaintRequest(Context context, String snum, QGHttpHandler<WorkDetail> handler) {
        // Looks up a work by its serial number rather than its wid; the result uses the same
        // WorkDetail type as workDetailRequest.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("snum", snum);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_detail4snum"),
                params, handler);
    }

    /**
     * 搜索 热门搜索列表
     *
     * @param context
     * @param handler
     */
    public void searchHotListRequest(Context context,
                                     QGHttpHandler<List<SearchWord>> handler) {
        // No parameters; the empty map keeps the MyClient call shape the same as the other GET
        // requests.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        MyClient.getInstance().get(context, SharedPreferUtil.getInstance().getInterfaceUrl2(
                "interface_searchHotList"), params, handler);
    }

    /**
     * 搜索 搜索记录
     *
     * @param context
     * @param handler
     */
    public void searchRecordListRequest(Context context,
                                        QGHttpHandler<List<SearchWord>> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Search history belongs to the account, so it needs the uid and login key pair.
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_searchRecordList"), params,
                handler);
    }

    /**
     * 搜索 删除搜索记录
     *
     * @param context
     * @param handler
     */
    public void searchRecordDelRequest( Context context,
                                        QGHttpHandler<?> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // No record id is sent, only the account pair, so the request cannot target a single
        // history entry.
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());

        MyClient.getInstance().get(context, SharedPreferUtil.getInstance().getInterfaceUrl2(
                "interface_searchRecordDel"), params, handler);
    }

    /**
     * 添加竞赛收藏
     *
     * @param cpid
     */
    public void competitionFavoriteAddRequest( Context context, String cpid,
                                               QGHttpHandler<?> handler) {
        // Favouriting a competition needs the account pair plus the competition id.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cpid", cpid);

        MyClient.getInstance().get(
                context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_competitionFavoriteAdd"), params,
                handler);
    }

    /**
     * 添加作品收藏
     *
     * @param context
     * @param wid
     * @param handler
     */
    public void workFavoriteAddRequest(Context context, String wid,
                                       QGHttpHandler<?> handler) {
        // Same pattern as the competition favourite, with the work id under "wid".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("wid", wid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workFavoriteAdd"), params,
                handler);
    }

    /**
     * 删除竞赛收藏
     *
     * @param context
     * @param cpid
     * @param handler
     */
    public void competitionFavoriteDelRequest(Context context, String cpid,
                                              QGHttpHandler<?> handler) {
        // Removal mirrors competitionFavoriteAddRequest with a different endpoint key.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cpid", cpid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionFavoriteDel"), params,
                handler);
    }

    /**
     * 删除作品收藏
     *
     * @param context
     * @param wid
     * @param handler
     */
    public void workFavoriteDelRequest(Context context, String wid,
                                       QGHttpHandler<?> handler) {
        // Removal mirrors workFavoriteAddRequest.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("wid", wid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workFavoriteDel"), params,
                handler);
    }

    /**
     * 用户收藏
     *
     * @param context
     * @param type
     * @param handler
     */
    public void favoriteListRequest(Context context, String type,
                                    QGHttpHandler<List<Collection>> handler) {
        // type chooses which favourites are listed; no paging parameters are sent.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("type", type);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_favoriteList"), params,
                handler);
    }

    /**
     * 用户圈子 type=0(关注),1(粉丝),2(老师),3(学生),4/5(机构绑定用户)
     *
     * @param context
     * @param uid
     * @param type
     * @param pg
     * @param handler
     */
    public void userCircleRequest(Context context, String uid, String type, String pg,
                                  QGHttpHandler<List<UserCircle>> handler) {
        // The uid here is the caller's argument, so the circle of any user can be shown.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", uid);
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        // Stays null unless type matches one of the six branches; for any other type the null key
        // is passed on to getInterfaceUrl2 as is.
        String interface_url = null;
        // Worked cases: "0" gives the concerns list, "1" fans, "2" a student's teachers, "3" a
        // teacher's students. "4" and "5" both use the institution bound-users endpoint, with
        // usertype "1" and "2" respectively.
        if ("0".equals(type)) {
            interface_url = "interface_userConcerns";
        } else if ("1".equals(type)) {
            interface_url = "interface_userFans";
        } else if ("2".equals(type)) {
            interface_url = "interface_childTeachers";
        } else if ("3".equals(type)) {
            interface_url = "interface_teacherStudents";
        } else if ("4".equals(type)) {
            interface_url = "interface_institution_boundusers_list";
            params.put("usertype", "1");
            // Only the institution branches add a login key. They read it straight from
            // SharedPreferUtil under the lowercase key "loginkey".
            params.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());
        } else if ("5".equals(type)) {
            interface_url = "interface_institution_boundusers_list";
            params.put("usertype", "2");
            params.put("loginkey", SharedPreferUtil.getInstance().getAccountLoginKey());
        }

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(interface_url), params,
                handler);
    }

    /**
     * 圈子 删除 关联老师 / 学生
     *
     * @param context
     * @param delId
     * @param handler
     */
    public void delStuOrTeaRequest(Context context, String delId,
                                   QGHttpHandler<?> handler) {
        // Holds the interface key chosen by role; the empty initial value is always overwritten by
        // one branch.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String key = "";
        // A student (stored role "1") removes a teacher by tid; every other role removes a student
        // by cid. The same delId is used either way.
        if (isStudent()) {
            key = "interface_competitionDelTeacher";
            params.put("tid", delId);
            params.put("uid", getAccountUid());
        } else {
            key = "interface_competitionDelStudent";
            params.put("uid", getAccountUid());
            params.put("cid", delId);
        }
        // The login key is added after the branch, so it is the last parameter in both cases.
        params.put("loginKey", getAccountLoginKey());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(key), params,
                handler);
    }

    /**
     * 圈子 删除 学生 (organisation removes a student by cid)
     */
    public void delstudentRequest(Context context, String cid, QGHttpHandler<?> handler) {
        // Always uses the student-removal endpoint, whatever the stored role, unlike
        // delStuOrTeaRequest.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("cid", cid);
        params.put("loginKey", getAccountLoginKey());
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_competitionDelStudent"), params,
                handler);
    }

    /**
     * 获取老师的待评作品
     *
     * @param context
     * @param handler
     */
    public void teacherUnscoreworkListRequest(Context context,
                                              QGHttpHandler<List<ScoreWork>> handler) {
        // Unscored and scored lists send the same account pair and differ only in the endpoint
        // key.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_teacherUnscoreworkList"), params,
                handler);
    }

    /**
     * 获取老师的已评作品
     *
     * @param context
     * @param handler
     */
    public void teacherScoredworkListRequest(Context context,
                                             QGHttpHandler<List<ScoreWork>> handler) {
        // Mirror of teacherUnscoreworkListRequest for already scored works.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_teacherScoredworkList"), params,
                handler);
    }

    /**
     * Sends the vote through the getInterfaceUrl3 family. uid comes from the caller and is put
     * only when not blank, while crid, cpid and cgid are always put. The handler is typed Object,
     * so no entity is parsed.
     */
    public void workVoteRequest(Context context, String uid, String crid, String cpid, String cgid,
                                QGHttpHandler<Object> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // uid 为空时不传
        if (StringUtil.isNotBlank(uid)) {
            params.put("uid", uid);
        }
        params.put("crid", crid);
        params.put("cpid", cpid);
        params.put("cgid", cgid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl3("interface_workvote"), params,
                handler);
    }

    // 判断是否已经投票
    public void workVotedAlready(Context context, String cpid, QGHttpHandler<Object> handler) {
        // Uses the stored account uid, with no login key, to ask whether this account has already
        // voted in the competition.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("cpid", cpid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl3("interface_votedalready"), params,
                handler);

    }



    /**
     * 老师为学生评分
     *
     * @param context
     * @param cpid
     * @param wid
     * @param point
     * @param handler
     */
    public void teacherCompetitionScoreAddRequest(Context context, String cpid, String wid, String point, String content, String
            voiceAddress,
                                                  QGHttpHandler<?> handler) {
        // The account pair, cpid, wid and point are always sent.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cpid", cpid);
        params.put("wid", wid);
        params.put("point", point);
        // The text comment and the voice address are each optional, so a score can be sent with
        // text only, voice only, both or neither.
        if (StringUtil.isNotBlank(content)) {
            params.put("content", content);
        }
        if (StringUtil.isNotBlank(voiceAddress)) {
            params.put("voiceAddress", voiceAddress);
        }

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_teacherCompetitionScoreAdd"), params,
                handler);
    }

    /**
     * 获取更多草稿作品
     *
     * @param context
     * @param page
     * @param handler
     */
    public void workDraftsListRequest(Context context, String page,
                                      QGHttpHandler<List<VideoManager>> handler) {
        // Drafts are paged with the shared page size and scoped to the logged-in account.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workDraftsList"), params,
                handler);
    }

    /**
     * 获取更多发布作品
     *
     * @param context
     * @param page
     * @param handler
     */
    public void workPublishListRequest(Context context, String page,
                                       QGHttpHandler<List<VideoManager>> handler) {
        // Published works use the same parameter shape as drafts, on another endpoint key.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workPublishList"), params,
                handler);
    }

    /**
     * 获取更多报名作品
     *
     * @param context
     * @param cpid
     * @param page
     * @param handler
     */
    public void workCompeListRequest(Context context, String cpid, String page,
                                     QGHttpHandler<List<VideoManager>> handler) {
        // Without a cpid the list covers works entered in any competition; with one it is narrowed
        // to that competition.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        if (StringUtil.isNotBlank(cpid)) {
            params.put("cpid", cpid);
        }
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workCompeList"), params,
                handler);
    }


    /**
     * 添加作品
     *
     * @param context
     * @param wid
     * @param title
     * @param handler
     */
    public void workAddRequest(Context context, String wid, String title,
                               QGHttpHandler<?> handler) {
        // Adds a work by wid and title under the account; uses camel-case "loginKey".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("wid", wid);
        params.put("title", title);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workAdd"), params,
                handler);
    }
    /**
     * Same fields as workAddRequest, but with lowercase "loginkey" and a different endpoint key.
     */
    public void VideoShowAddRequest(Context context, String wid, String title,
                               QGHttpHandler<?> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("wid", wid);
        params.put("title", title);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_work_add_videoshow"), params,
                handler);
    }

    /**
     * 删除作品
     *
     * @param context
     * @param wid
     * @param handler
     */
    public void workDelRequest(Context context, String wid, QGHttpHandler<?> handler) {
        // Deletion needs the account pair and the work id.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("wid", wid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workDel"), params,
                handler);
    }

    /**
     * 作品 - 报名竞赛
     *
     * @param context
     * @param mRuid
     * @param wid
     * @param cpid
     * @param handler
     */
    public void workToCompetitionRequest(Context context, String mRuid, String wid, String cpid,
                                         QGHttpHandler<?> handler) {
        // ruid is always put, even when blank.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("ruid", mRuid);
        params.put("wid", wid);
        params.put("cpid", cpid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workToCompetition"), params,
                handler);
    }

    /**
     * The newer variant adds cgid and puts ruid only when it is not blank, so a blank ruid is
     * omitted instead of sent empty.
     */
    public void workNewToCompetitionRequest(Context context, String mRuid, String wid, String cpid, String cgid, QGHttpHandler<?> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        if (!StringUtil.isBlank(mRuid)) {
            params.put("ruid", mRuid);
        }
        params.put("wid", wid);
        params.put("cpid", cpid);
        params.put("cgid", cgid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workNewToCompetition"), params,
                handler);
    }

    /**
     * 孩子个人首页 信息
     *
     * @param context
     * @param ruid
     * @param handler
     */
    public void childPersonalRequest(Context context, String ruid,
                                     QGHttpHandler<Personal> handler) {
        // The roles of the ids are swapped here: the viewed user's id goes under "uid" and the
        // current account under "ruid". Viewing user "9" while logged in as "3" sends
        // uid=9&ruid=3.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", ruid);
        // When no account uid is stored, or it is blank, ruid is left out and the profile is
        // requested anonymously.
        if (StringUtil.isNotBlank(getAccountUid())) {
            params.put("ruid", getAccountUid());
        }

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_childPersonal"), params,
                handler);
    }

    /**
     * 孩子个人圈子 获取动态列表
     *
     * @param context
     * @param ruid
     * @param handler
     */
    public void childDynamicsRequest(Context context, String ruid,
                                     QGHttpHandler<Dynamics> handler) {
        // Older dynamics call: only the viewed user's id, no paging.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", ruid);
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_childDynamics"), params,
                handler);

    }

    /**
     * 孩子个人圈子 获取动态列表
     *
     * @param context
     * @param ruid
     * @param handler
     */
    public void childDynamicsRequest(Context context, String ruid, String page, boolean flag,
                                     QGHttpHandler<List<DynamicsNew>> handler) {
        // The paged variant always sends noaward=1 and always sends comflag, which is "1" or "0".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", ruid);
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);
        params.put("noaward", "1");
        if (flag) {
            // comflag:是否只看报名作品 1 是 0 否
            params.put("comflag", "1");
        } else {
            // Sending "0" explicitly differs from teacherDynamicsRequest, which omits comflag when
            // the flag is false.
            params.put("comflag", "0");
        }
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_childDynamicsNew"), params,
                handler);

    }

    /**
     * 孩子 获取获奖动态
     *
     * @param context
     * @param ruid
     * @param page
     * @param handler
     */
    public void cAwardDynamicsRequest(Context context, String ruid, String page,
                                      QGHttpHandler<List<VideoManager>> handler) {
        // Award dynamics for the user given by ruid, paged with the shared size.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", ruid);
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_cAwardDynamicsNew"), params,
                handler);

    }

    /**
     * 孩子个人圈 作品设置
     *
     * @param context
     * @param cdid
     * @param comflag 是否公开 0 否 1 是
     * @param handler
     */
    public void childDynamicsSwitchRequest(Context context, String cdid,
                                           String comflag, QGHttpHandler<?> handler) {
        // Only the dynamic id and the new flag are sent; no uid or login key accompany this
        // switch.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("cdid", cdid);
        params.put("comflag", comflag);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_childDynamicsSwitch"),
                params, handler);
    }

    /**
     * 获取个人作品墙
     *
     * @param context
     * @param page
     * @param handler
     */
    public void personalWorkRequest(Context context, String ruid, String page,
                                    QGHttpHandler<List<PersonalWork>> handler) {
        // The owner of the work wall is the caller's ruid, sent as "uid".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", ruid);
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_personalWork"), params,
                handler);
    }

    /**
     * 用户关注
     */
    public void userConcernRequest(Context context, String fuid, QGHttpHandler<?> handler) {
        // Action-style endpoint: the follow, unfollow and list calls share interface_userConcern
        // and differ by the "a" value.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "addUserConcern");
        params.put("fuid", fuid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_userConcern"), params,
                handler);
    }

    /**
     * 取消用户关注
     */
    public void cancelUserConcernRequest(Context context, String fuid, QGHttpHandler<?> handler) {
        // Same fields as userConcernRequest; only the action "cancelUserConcern" differs.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "cancelUserConcern");
        params.put("fuid", fuid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_userConcern"), params,
                handler);
    }

    /**
     * 该用户关注过的用户列表
     */
    public void userConcernListRequest(Context context, String fuid, String start,
                                       QGHttpHandler<List<UserCircle>> handler) {
        // Offset paging: start comes from the caller and num is the shared PAGE_COUNT.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "userConcernList");
        params.put("fuid", fuid);
        params.put("start", start);
        params.put("num", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_userConcern"), params,
                handler);
    }


    /**
     * 老师个人首页 信息
     *
     * @param context
     * @param uid
     * @param ruid
     * @param handler
     */
    public void teacherPersonalRequest(Context context, String uid, String ruid,
                                       QGHttpHandler<Personal> handler) {
        // ruid is added only when not blank; the two-argument overload below never sends it.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", uid);
        if (StringUtil.isNotBlank(ruid)) {
            params.put("ruid", ruid);
        }

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_teacherPersonal"), params,
                handler);
    }

    /**
     * 老师个人首页 信息
     *
     * @param context
     * @param uid
     * @param handler
     */
    public void teacherPersonalRequest(Context context, String uid,
                                       QGHttpHandler<Personal> handler) {
        // Sends just the viewed teacher's uid, so no relation to the current account is included.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", uid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_teacherPersonal"), params,
                handler);
    }

    /**
     * 老师个人圈子 获取动态列表
     *
     * @param context
     * @param ruid
     * @param handler
     */
    public void teacherDynamicsRequest(Context context, String ruid,
                                       QGHttpHandler<Dynamics> handler) {
        // Older teacher dynamics call: only the uid, no paging.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", ruid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_teacherDynamics"), params,
                handler);
    }

    /**
     * 老师个人圈子 获取动态列表
     *
     * @param context
     * @param ruid
     * @param handler
     */
    public void teacherDynamicsRequest(Context context, String ruid, String page, boolean flag,
                                       QGHttpHandler<List<DynamicsNew>> handler) {
        // Same fixed noaward=1 as the child variant.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", ruid);
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);
        params.put("noaward", "1");
        // When flag is false, comflag is omitted entirely rather than sent as "0".
        if (flag) {
            params.put("comflag", "1"); // comflag:是否只看报名作品 1 是 0 否
        }

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_teacherDynamicsNew"), params,
                handler);
    }

    /**
     * 老师 获取获奖动态
     *
     * @param context
     * @param ruid
     * @param page
     * @param handler
     */
    public void tAwardDynamicsRequest(Context context, String ruid, String page,
                                      QGHttpHandler<List<VideoManager>> handler) {
        // Teacher award dynamics, parallel to cAwardDynamicsRequest on its own endpoint key.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", ruid);
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_tAwardDynamicsNew"), params,
                handler);

    }

    /**
     * 老师个人圈 作品设置
     *
     * @param context
     * @param tdid
     * @param comflag 是否公开 0/1
     * @param handler
     */
    public void teacherDynamicsSwitchRequest(Context context, String tdid,
                                             String comflag, QGHttpHandler<?> handler) {
        // As in the child switch, only the dynamic id and flag are sent, with no account data.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("tdid", tdid);
        params.put("comflag", comflag);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_teacherDynamicsSwitch"),
                params, handler);
    }

    /**
     * 机构个人首页 信息
     *
     * @param context
     * @param iid
     * @param handler
     */
    public void institutionPersonalRequest(Context context, String iid,
                                           QGHttpHandler<Personal> handler) {
        // The one-argument overload sends only iid; the overload below also sends a uid.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("iid", iid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_institutionPersonal"), params,
                handler);
    }

    /**
     * 机构个人首页 信息
     *
     * @param context
     * @param iid
     * @param uid
     * @param handler
     */
    public void institutionPersonalRequest( Context context, String iid, String uid,
                                           QGHttpHandler<Personal> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("iid", iid);
        // uid is always put here, even when blank.
        params.put("uid", uid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_institutionPersonal"), params,
                handler);
    }

    /**
     * 机构个圈子 获取动态列表
     *
     * @param context
     * @param iid
     * @param handler
     */
    public void institutionDynamicsRequest(Context context, String iid,
                                           QGHttpHandler<Dynamics> handler) {
        // Institution dynamics are keyed by iid alone, with no paging.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("iid", iid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_institutionDynamics"), params,
                handler);
    }

    /**
     * 七牛 获取上传凭证
     * @param context
     * @param handler
     */
    public void qiNiuUpToken0Request(Context context,
                                      QGHttpHandler<QiNiu> handler) {
        // Action-style token request: a="getUpToken0" plus the lowercase account pair; no file key
        // is sent.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("a", "getUpToken0");
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_qiNiu"), params,
                handler);
    }

    /**
     * 七牛 获取上传凭证
     * @param context
     * @param handler
     */
    public void qiNiuUpToken1Request(Context context,
                                      QGHttpHandler<QiNiu> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("a", "getUpToken1");
        // The "key" parameter carries the same text as the action name, not a file name.
        params.put("key", "getUpToken1");
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_qiNiu"), params,
                handler);
    }

    /**
     * 七牛 获取上传凭证 new
     *
     * @param context
     * @param fileName
     * @param handler
     */
    public void qiNiuUpTokenBeanRequest(Context context, String fileName, String type, String status,
                                            QGHttpHandler<GetTokenBean> handler) {
        // Same parameters and endpoint as qiNiuUpTokenRequest; the two differ only in the
        // handler's entity type (GetTokenBean vs QiNiu).
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("a", "getUpTokenWithKeyAndType");
        // Here "key" carries the caller's file name, which the token is requested for.
        params.put("key", fileName);
        params.put("type", type);
        params.put("status", status);
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_qiNiu"), params,
                handler);

    }


    /**
     * 七牛 获取上传凭证
     *
     * @param context
     * @param fileName
     * @param handler
     */
    public void qiNiuUpTokenRequest(Context context, String fileName, String type, String status,
                                         QGHttpHandler<QiNiu> handler) {
        // Mirror of qiNiuUpTokenBeanRequest with a QiNiu handler.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("a", "getUpTokenWithKeyAndType");
        params.put("key", fileName);
        params.put("type", type);
        params.put("status", status);
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_qiNiu"), params,
                handler);

    }

    /**
     * 通过唯一key七牛 获取上传凭证
     *
     * @param context
     * @param uploadtype
     * @param key
     * @param handler
     */
    public void qiNiuGetTokenRequest(Context context, int uploadtype, String key,
                                     QGHttpHandler<QiNiuNewWid> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        //上传类型（0：作品，1：头像,2 :相册中用户自己的照片头像，3：只上传图片作品肖像）
        params.put("uploadtype", uploadtype + "");
        params.put("key", key);
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());

        // Unlike the other token calls, this one uses the getInterfaceUrl2 family with camel-case
        // "loginKey" and no action parameter.
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_qiniu_token"), params,
                handler);

    }

    /**
     * 个人资料 详情修改 修改简历
     * @param context
     * @param handler
     */
    public void userInfoResumeEditRequest( Context context, PersonalInfoStudent personalInfo,
                                          QGHttpHandler<?> handler) {
        // The resume, qualifications and full-profile edits all POST to interface_newinfo_edit;
        // each sends only its own fields besides the account pair.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        // The resume is put even when empty, so a blank resume is sent as is.
        params.put("resume", personalInfo.getResume());

        MyClient.getInstance().post(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_newinfo_edit"), params,
                handler);
    }

    /**
     * 个人资料 详情修改 修改资质
     * @param context
     * @param handler
     */
    public void userInfoQualificationsEditRequest( Context context, PersonalInfoStudent personalInfo,
                                                    QGHttpHandler<?> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        // Qualifications are sent unconditionally, like the resume in the previous call.
        params.put("qualifications", personalInfo.getQualifications());

        MyClient.getInstance().post(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_newinfo_edit"), params,
                handler);
    }

    /**
     * 个人资料 编辑 信息 修改
     * @param context
     * @param personalInfo
     * @param handler
     */
    public void userInfoEditRequest( Context context, PersonalInfoStudent personalInfo,
                                    QGHttpHandler<?> handler) {
        // Java picks between the two userInfoEditRequest overloads by the static type of
        // personalInfo: PersonalInfoStudent comes here, PersonalInfo goes to the overload below.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        if (StringUtil.isNotBlank(personalInfo.getUsername())) {
            params.put("username", personalInfo.getUsername());
        }
        if (StringUtil.isNotBlank(personalInfo.getRealname())) {
            params.put("realname", personalInfo.getRealname());
        }
        // String.valueOf converts whatever getSex returns to text, so sex is sent on every call,
        // even when the other fields are left out.
        params.put("sex", String.valueOf(personalInfo.getSex()));

        // region is sent only for organisation accounts (stored role "5") with a non-blank
        // insaddr; other roles never send it from here.
        if(isOrginzation() && StringUtil.isNotBlank(personalInfo.getInsaddr())) {
            params.put("region", personalInfo.getInsaddr());
        }

        MyClient.getInstance().post(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_newinfo_edit"), params,
                handler);
    }

    /**
     * 个人资料 单项修改 (student setting screens): sends only the fields that are set
     */
    public void userInfoEditRequest(Context context, PersonalInfo personalInfo, QGHttpHandler<?> handler) {
        // The account pair is always included; every other field depends on the table below.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        // Each row pairs a parameter key with its value, so the loop below can apply one blank
        // check to all five fields in this fixed order.
        String[][] fields = {{"username", personalInfo.getUsername()}, {"realname", personalInfo.getRealname()},
                {"sex", personalInfo.getSex()}, {"birth", personalInfo.getBirth()}, {"city", personalInfo.getCity()}};
        for (String[] field : fields) {
            // Rows with blank values are skipped. If only username "Ann" is set, the POST carries
            // uid, loginKey and username=Ann.
            if (StringUtil.isNotBlank(field[1])) {
                params.put(field[0], field[1]);
            }
        }
        MyClient.getInstance().post(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_newinfo_edit"), params, handler);
    }

    /**
     * 个人信息 详情
     * @param context
     * @param handler
     */
    public void userInfoDetailRequest( Context context,
                                       QGHttpHandler<PersonalInfoStudent> handler) {
        // Reads the profile for the stored account; the result type matches the one
        // userInfoEditRequest takes.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_newinfo_detail"), params,
                handler);
    }

    /**
     * 孩子修改头像
     *
     * @param context
     * @param filename
     * @param handler
     */
    public void userAvatarRequest(Context context, String filename,
                                  QGHttpHandler<?> handler) {
        // Action-style avatar update: a="update", lowercase "loginkey" and the uploaded file name.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("a", "update");
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("filename", filename);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl(
                        "interface_userAvatar"), params,
                handler);
    }

    /**
     * 教师 个人资料 修改
     *
     * @param context
     * @param personalInfo
     * @param handler
     */
    public void teacherInfoEditRequest( Context context, PersonalInfo personalInfo,
                                       QGHttpHandler<?> handler) {
        // Teacher profile edits go out as a GET on interface_teacherInfoEdit, not as the POST the
        // newer profile edits use.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        // Each field is optional and added only when not blank, so callers can send a partial
        // profile.
        if (StringUtil.isNotBlank(personalInfo.getUsername())) {
            params.put("username", personalInfo.getUsername());
        }
        if (StringUtil.isNotBlank(personalInfo.getRealname())) {
            params.put("realname", personalInfo.getRealname());
        }
        if (StringUtil.isNotBlank(personalInfo.getSex())) {
            params.put("sex", personalInfo.getSex());
        }
        if (StringUtil.isNotBlank(personalInfo.getBirth())) {
            params.put("birth", personalInfo.getBirth());
        }
        if (StringUtil.isNotBlank(personalInfo.getIdentityCard())) {
            params.put("identityCard", personalInfo.getIdentityCard());
        }
        if (StringUtil.isNotBlank(personalInfo.getRegion())) {
            params.put("region", personalInfo.getRegion());
        }
        // 地址
        if (StringUtil.isNotBlank(personalInfo.getCity())) {
            params.put("city", personalInfo.getCity());
        }
        // The resume is optional here, unlike userInfoResumeEditRequest, which always sends it.
        if (StringUtil.isNotBlank(personalInfo.getResume())) {
            params.put("resume", personalInfo.getResume());
        }

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_teacherInfoEdit"), params,
                handler);
    }

    /**
     * 教师 个人资料 信息
     *
     * @param context
     * @param handler
     */
    public void teacherInfoDetailRequest( Context context,
                                         QGHttpHandler<PersonalInfo> handler) {
        // Reads the teacher profile as a PersonalInfo, the same type teacherInfoEditRequest takes.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_teacherInfoDetail"), params,
                handler);
    }

    /**
     * 教师 个人资料 头像修改
     *
     * @param context
     * @param filename
     * @param handler
     */
    public void judgeTeacherAvatarRequest( Context context, String filename,
                                           QGHttpHandler<?> handler) {
        // Same shape as userAvatarRequest, sent to the teacher avatar endpoint key.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("a", "update");
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("filename", filename);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_judgeTeacherAvatar"), params,
                handler);
    }

    /**
     * 标签列表
     *
     * @param context
     * @param type    1:作品标签 0:用户标签
     * @param handler
     */
    public void labelListRequest(Context context, String type,
                                 QGHttpHandler<List<Label>> handler) {
        // type is forwarded verbatim to choose which label set is returned.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("type", type);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_labelList"), params,
                handler);
    }

    /**
     * 用户 / 作品 标签列表
     *
     * @param context
     * @param type    1为作品标签 0为用户标签
     * @param id      作品id 或者 用户id
     * @param handler
     */
    public void labelUwListRequest(Context context, String type, String id,
                                   QGHttpHandler<List<Label>> handler) {
        // id names the work or user whose labels are read; which one depends on type.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("type", type);
        params.put("id", id);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_labelUwList"), params,
                handler);
    }

    /**
     * 用户 / 作品 标签添加
     *
     * @param context
     * @param type    1为作品标签 0为用户标签
     * @param id      作品id 或者 用户id
     * @param lid     标签id
     * @param handler
     */
    public void labelUwAddRequest( Context context, String type, String id, String lid,
                                   QGHttpHandler<?> handler) {
        // Attaches label lid to the work or user named by id.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("type", type);
        params.put("id", id);
        params.put("lid", lid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_labelUwAdd"), params,
                handler);
    }

    /**
     * 获取作品详情 + 评论
     *
     * @param context
     * @param wid
     * @param handler
     */
    public void workDetailRequest(Context context, String wid,
                                  QGHttpHandler<WorkDetail> handler) {
        // The account pair goes with the work id so the detail can reflect this account's relation
        // to the work.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("wid", wid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workDetail"), params,
                handler);
    }

    /**
     * 获取投票数据
     *
     * @param context
     * @param crid
     * @param cgid
     * @param handler
     */
    public void votingDataRequest(Context context, String crid, String cgid,
                                  QGHttpHandler<VoteData> handler) {
        // Vote data comes from the getInterfaceUrl3 family and sends no account data.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("crid", crid);
        params.put("cgid", cgid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl3("interface_voterankone"), params,
                handler);
    }

    /**
     * 获取作品评论 (直接评论)
     *
     * @param context
     * @param wid
     * @param page
     */
    public void workNormalcommentsRequest( Context context, String wid, String page,
                                           QGHttpHandler<List<WorkDetail.JnItem>> handler) {
        // Paged direct comments for one work, parsed into WorkDetail.JnItem elements.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("wid", wid);
        params.put("ps", AppConstantUtil.PAGE_COUNT);
        params.put("pg", page);
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_workNormalcomments"), params,
                handler);
    }

    /**
     * 全量修改作品信息
     *
     * @param context
     * @param wid
     * @param wcid
     * @param title
     * @param fileName
     * @param handler
     */
    public void workUpdateRequest(Context context, String wid, String wcid, String title,
                                  String fileName, String imgurl, QGHttpHandler<?> handler) {
        // title is always sent; fileName and imgurl only when not blank, so an update can change
        // the title alone.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("wid", wid);
        params.put("title", title);
        if (StringUtil.isNotBlank(fileName)) {
            params.put("fileName", fileName);
        }
        if (StringUtil.isNotBlank(imgurl)) {
            params.put("imgurl", imgurl);
        }

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workUpdate"), params,
                handler);
    }

    /**
     * 获取 精选竞赛
     *
     * @param context
     * @param pg
     * @param handler
     */
    public void workCompereListRequest( Context context, String pg,
                                        QGHttpHandler<List<GameChoose>> handler) {
        // Paged list for the current account using the shared page size.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_workCompereList"), params,
                handler);
    }

    /**
     * 草稿作品发布到个人
     * @param context
     * @param wcid
     * @param foundStatus 发现状态 0不在发现显示 1在发现正常显示
     * @param publishStatus 0草稿 1已发布
     * @param title
     * @param fileName
     * @param handler
     */
    public void workPeraddRequest( Context context, String wcid, String foundStatus, String publishStatus, String title,
                                   String fileName, QGHttpHandler<?> handler) {
        // Every field is put unconditionally, blank values included; foundStatus and publishStatus
        // are passed as given.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("wcid", wcid);
        params.put("foundStatus", foundStatus);
        params.put("publishStatus", publishStatus);
        params.put("title", title);
        params.put("fileName", fileName);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workPeradd"), params,
                handler);
    }

    /**
     * 草稿作品发布到竞赛
     *
     * @param context
     * @param wcid
     * @param crid
     * @param title
     * @param fileName
     * @param handler
     */
    public void workCompeAddRequest(Context context, String wcid, String crid, String title,
                                    String fileName, String imgurl, QGHttpHandler<?> handler) {
        // crid is always put and names the registration the work is entered under.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("crid", crid);
        params.put("title", title);
        if (StringUtil.isNotBlank(fileName)) {
            params.put("fileName", fileName);
        }
        if (StringUtil.isNotBlank(imgurl)) {
            // The image URL argument is sent under the key "imgName"; the endpoint expects that
            // name even though it carries a URL.
            params.put("imgName", imgurl);
        }

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workCompeAdd"), params,
                handler);
    }

    /**
     * 获取所有作品分类
     *
     * @param context
     * @param handler
     */
    public void workCategoryRequest(Context context, QGHttpHandler<WorkCategory> handler) {
        // Action-style list call: a="list" with lowercase "loginkey".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "list");

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_workCategory"), params,
                handler);
    }

    /**
     * 作品 - 提交
     *
     * @param context
     * @param title
     * @param fileName
     * @param handler
     */
    public void workSubmitRequest( Context context, String title, String fileName, String crid,
                                   QGHttpHandler<VideoUpload> handler) {
        // The interface_work endpoint takes several actions ("add" here; praise and view counts
        // below). This one spells the file key "file_name".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "add");
        params.put("title", title);
        params.put("file_name", fileName);
        params.put("crid", crid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_work"), params,
                handler);
    }

    /**
     * 作品 - 增加赞数: addWorkPraiseCount 旧版接口
     *
     * @param context
     * @param wid
     * @param handler
     */
    public void workAddPraiseRequest( Context context, String wid,
                                      QGHttpHandler<?> handler) {
        // Older like call: a="addWorkPraiseCount" on interface_work with the account pair.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "addWorkPraiseCount");
        params.put("wid", wid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_work"), params,
                handler);
    }

    /**
     * Newer like call on its own endpoint key; it sends uid and wid but no login key.
     */
    public void workAddPraiseNewRequest( Context context, String wid,
                                         QGHttpHandler<?> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("wid", wid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_work_praise"), params,
                handler);
    }

    /**
     * Undo for workAddPraiseNewRequest, with the same two parameters.
     */
    public void workCancelAddPraiseNewRequest(Context context, String wid,
                                              QGHttpHandler<?> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("wid", wid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_work_cancel_praise"), params,
                handler);
    }

    /**
     * 作品 - 增加播放次数
     *
     * @param context
     * @param wid
     * @param handler
     */
    public void addWorkVideoViewRequest(Context context, String wid,
                                        QGHttpHandler<?> handler) {
        // Counts one play through the addWorkVideoView action on the shared interface_work
        // endpoint.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "addWorkVideoView");
        params.put("wid", wid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_work"), params,
                handler);
    }

    /**
     * 作品 - 减少赞数
     *
     * @param context
     * @param wid
     * @param handler
     */
    public void workReducePraiseRequest( Context context, String wid,
                                         QGHttpHandler<?> handler) {
        // Counterpart of workAddPraiseRequest that uses the reduceWorkPraiseCount action.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "reduceWorkPraiseCount");
        params.put("wid", wid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_work"), params,
                handler);
    }

    /**
     * 作品评论 直接评论
     *
     * @param context
     * @param wid
     * @param content
     * @param handler
     */
    public void workAddCommentRequest( Context context, String wid, String content, String audio,
                                       QGHttpHandler<?> handler) {
        // The account pair and wid are always sent.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("wid", wid);

        // content and audio are each optional; with both blank, the comment request carries only
        // the ids.
        if (StringUtil.isNotBlank(content)) {
            params.put("content", content);
        }
        if (StringUtil.isNotBlank(audio)) {
            params.put("audio", audio);
        }

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_workAddcomment"), params,
                handler);
    }

    /**
     * 私信 发送私信 (直接发送)
     *
     * @param context
     * @param fuid
     * @param content
     * @param handler
     */
    public void sendDirectMessageRequest(Context context, String fuid, String content,
                                         QGHttpHandler<?> handler) {
        // Older action-style private message: a="send", lowercase "loginkey", and the recipient
        // under "fuid".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "send");
        params.put("fuid", fuid);
        params.put("content", content);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl(
                        "interface_directMessage"), params,
                handler);
    }

    /**
     * 私信 直接发送 文本/语音消息
     *
     * @param context
     * @param ruid
     * @param content 私信文本
     * @param audio   语音地址
     * @param handler
     */
    public void messageSendRequest(Context context, String ruid, String content, String audio,
                                   QGHttpHandler<?> handler) {
        // Newer message call: the recipient goes under "ruid", and content and audio are both put
        // on every call, blank or not.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("ruid", ruid);
        params.put("content", content);
        params.put("audio", audio);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_messageSend"), params,
                handler);
    }

    /**
     * 私信 设置私信已读 (针对某个人)
     *
     * @param context
     * @param fuid
     * @param handler
     */
    public void receivedDirectMessageRequest(Context context, String fuid,
                                             QGHttpHandler<?> handler) {
        // Marks messages from one sender (fuid) as read using the "received" action on the shared
        // interface_directMessage endpoint.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "received");
        params.put("fuid", fuid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_directMessage"), params,
                handler);
    }

    /**
     * 私信 列出私信记录
     *
     * @param context
     * @param start
     * @param handler
     */
    public void listAllDirectMessageRequest(Context context, String start,
                                            QGHttpHandler<DirectList> handler) {
        // Uses the "listWithUid" action without fuid, which gives the overall list, with offset
        // paging through start and num.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "listWithUid");
        params.put("start", start);
        params.put("num", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_directMessage"), params,
                handler);
    }

    /**
     * 私信 列出与某个人的私信记录
     *
     * @param context
     * @param start
     * @param fuid
     * @param handler
     */
    public void listDetailDirectMessageRequest( Context context, String start, String fuid,
                                                QGHttpHandler<DirectDetail> handler) {
        // Same action as listAllDirectMessageRequest; adding fuid turns it into the conversation
        // with one user, returned as DirectDetail.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("a", "listWithUid");
        params.put("start", start);
        params.put("fuid", fuid);
        params.put("num", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_directMessage"), params,
                handler);
    }

    /**
     * 小助手 发送回复
     *
     * @param context
     * @param content
     * @param audio   语音地址
     * @param handler
     */
    public void helperSendRequest(Context context, String content, String audio,
                                  QGHttpHandler<?> handler) {
        // Both content and audio are always put, as in messageSendRequest.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("content", content);
        params.put("audio", audio);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_helperSend"), params,
                handler);
    }

    /**
     * 小助手 列出自己的小助手信息
     *
     * @param context
     * @param pg
     * @param handler
     */
    public void helperListRequest(Context context, String pg,
                                  QGHttpHandler<List<HelperMessage>> handler) {
        // Paged helper messages for the current account.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_helperList"), params,
                handler);
    }

    /**
     * 消息首页 消息数目
     *
     * @param context
     * @param handler
     */
    public void userMyMessageNumRequest(Context context,
                                        QGHttpHandler<MessageNum> handler) {
        // Returns the message counts for the current account; it takes no filters.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_userMyMessageNum"), params,
                handler);
    }

    /**
     * 消息首页 未读私信用户列表
     *
     * @param context
     * @param handler
     */
    public void userDirectMessageUserListRequest(Context context,
                                                 QGHttpHandler<DirectMessage> handler) {
        // Lists the users with unread messages for the account.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_userDirectMessageUserList"), params,
                handler);
    }

    /**
     * 消息首页 私信 列出未读的指定用户消息列表
     *
     * @param context
     * @param pg
     * @param userId
     * @param handler
     */
    public void userDirectMessageListRequest( Context context, String pg, String userId,
                                              QGHttpHandler<DirectDetail> handler) {
        // The other party's id goes under the camel-case key "userId", unlike the older
        // direct-message calls, which use "fuid".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("userId", userId);
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_userDirectMessageList"), params,
                handler);
    }

    /**
     * 消息首页 列出自己机构未读消息
     *
     * @param context
     * @param handler
     */
    public void institutionMessageRequest(Context context,
                                          QGHttpHandler<List<InstitutionMessage>> handler) {
        // Unread institution messages for the current account, with no paging.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_institutionMessage"), params,
                handler);
    }

    /**
     * 教师邀请加入
     *
     * @param context
     * @param iid
     * @param cpid
     * @param status  ： 0-邀请他人 1-接受邀请 2-拒绝邀请
     * @param handler
     */
    public void judgeTeacherRequest(Context context, String iid, String cpid, String status,
                                    QGHttpHandler<?> handler) {
        // Action-style call on interface_judgeTeacher with a="isInvitedWithJudge". It uses
        // camel-case "loginKey", unlike most action-style calls here.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("a", "isInvitedWithJudge");
        params.put("iid", iid);
        params.put("cpid", cpid);
        // status is forwarded as given; this method does not restrict its values.
        params.put("status", status);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl("interface_judgeTeacher"), params,
                handler);
    }

    /**
     * 教师接收邀请
     *
     * @param context
     * @param iid
     * @param cpid
     * @param status  1 接受 , 2 拒绝
     * @param handler
     */
    public void teacherGetInvitationRequest(Context context, String iid, String cpid, String status,
                                            QGHttpHandler<?> handler) {
        // Newer invitation reply on a getInterfaceUrl2 key, with the same iid, cpid and status
        // fields but no action parameter.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("iid", iid);
        params.put("cpid", cpid);
        params.put("status", status);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_teacherGetInvitation"), params,
                handler);
    }

    /**
     * 用户评论 获取评论列表
     *
     * @param context
     * @param pg
     * @param handler
     */
    public void userWorkOrganizationCommentListRequest( Context context, String pg,
                                                        QGHttpHandler<List<NewWorkComment>> handler) {
        // Paged comment list; this endpoint takes lowercase "loginkey".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginkey", getAccountLoginKey());
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_mymessage_commentlist"), params,
                handler);
    }

    /**
     * 用户作品评论列表
     *
     * @param context
     * @param pg
     * @param handler
     */
    public void userWorkCommentListRequest( Context context, String pg,
                                            QGHttpHandler<WorkComment> handler) {
        // Same paging and fields as the call above, with camel-case "loginKey" and a different
        // endpoint key.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_userWorkCommentList"), params,
                handler);
    }

    /**
     * 机构认证 提交
     *
     * @param context
     * @param iname
     * @param uname
     * @param phone
     * @param handler
     */
    public void institutionAuthRequest( Context context, String iname, String uname,
                                        String phone, QGHttpHandler<?> handler) {
        // Only the uid identifies the account; no login key accompanies the institution details.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("iname", iname);
        params.put("uname", uname);
        params.put("phone", phone);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_institutionAuthRequest"), params,
                handler);
    }

    /**
     * 机构认证 我的认证
     *
     * @param context
     * @param handler
     */
    public void institutionAuthListRequest(Context context, QGHttpHandler<?> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Reads the account's own authentication requests by uid alone.
        params.put("uid", getAccountUid());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_institutionAuthListRequest"), params,
                handler);
    }

    /**
     * 用户获奖历程详情
     *
     * @param context
     * @param uid     (用户id)
     * @param crid    (获奖id)
     * @param handler
     */
    public void childAwardDetailRequest(Context context, String uid, String crid,
                                        QGHttpHandler<AwardItem> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // A blank uid falls back to the stored account uid: uid "" reads the logged-in user's
        // award, while uid "9" reads user 9's award.
        uid = StringUtil.isBlank(uid) ? getAccountUid() : uid;
        params.put("uid", uid);
        params.put("crid", crid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_childAwardDetail"), params,
                handler);
    }

    /**
     * 获取当前的最新版本
     */
    public void getCurrentVersionInfo( Context context, Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
        // Uses MyClient's overload with no parameter map and a JSONObject listener, so the caller
        // receives the raw JSON.
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_update_version2"), listener,
                errorListener);
    }

    /**
     * 获取当前的最新版本
     */
    public void getCurrentVersionInfo2( Context context, QGHttpHandler<Version> handler) {
        // Same endpoint as getCurrentVersionInfo, but through a QGHttpHandler typed Version with
        // an empty parameter map.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_update_version2"), params,
                handler);
    }

    /**
     * 获取版本检查
     *
     * @param context
     * @param params
     * @param handler
     */
    public void getCurrentVersionThree( Context context, LinkedHashMap<String, String> params, QGHttpHandler<VersionUploadBean> handler) {
        // The caller builds the parameter map and passes it to MyClient as is, so whatever keys it
        // holds are exactly what is sent.
        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_version_check"), params,
                handler);
    }

    /**
     * 个人中心 通知 - 报名的竞赛
     *
     * @param context
     * @param handler
     */
    public void getUserEnrolledGameInfo(Context context, QGHttpHandler<GameNotify> handler) {
        // Enrolled-competition notices for the stored uid; no login key.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_userNoticeCompetition"), params,
                handler);
    }

    /**
     * 获取 参赛 / 可报名 竞赛列表
     */
    public void getCompetitionListRequest( Context context, String type, String page,
                                           QGHttpHandler<List<MyGame>> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("type", type);
        // Chosen by role: a student (stored role "1") reads the child competitions list, every
        // other role the teacher list.
        String  key;
        if (isStudent()) {
            key = "interface_childCompetitionsList";
        } else {
            key = "interface_teacherCompetitionsList";
        }
        params.put("pg", page);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(key), params,
                handler);
    }
    /**
     * 机构 获取学生参赛竞赛列表
     */
    public void getOrginationCompetitionListRequest( Context context, String type, String page,
                                           QGHttpHandler<List<MyGame>> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        // The caller's type argument is sent under the key "finish", not "type".
        params.put("finish", type);
        params.put("loginkey",getAccountLoginKey());
        params.put("pg", page);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_institution_students_competition"), params,
                handler);
    }

    /**
     * 机构 代报/代学生报名
     *
     * @param context
     * @param ruid
     * @param cpid
     * @param cgid
     * @param handler
     */
    public void registrationEnrollRequest( Context context, String ruid,
                                            String cpid, String cgid, QGHttpHandler<SignFlag> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // A blank ruid falls back to the account's own uid, so the registration is made for the
        // logged-in user. For example, ruid "" becomes the stored uid, while ruid "9" stays 9.
        ruid = !StringUtil.isNotBlank(ruid) ? getAccountUid() : ruid;
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("ruid", ruid);
        params.put("cpid", cpid);
        params.put("cgid", cgid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_registrationEnroll"), params,
                handler);
    }

    /**
     * 机构 组报名 添加其他人 到组报名信息中
     *
     * @param context
     * @param tmcrid
     * @param ruid
     * @param handler
     */
    public void registrationTeamEnrollRequest( Context context, String tmcrid, String ruid,
                                               QGHttpHandler<SignFlag> handler) {
        // Adds user ruid to the team registration tmcrid.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("tmcrid", tmcrid);
        params.put("ruid", ruid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_registrationTeamMemberUseradd"),
                params, handler);
    }

    /**
     * 机构 撤销报名信息
     *
     * @param context
     * @param crid
     * @param handler
     */
    public void registrationDelRequest(Context context, String crid,
                                       QGHttpHandler<?> handler) {
        // Withdraws the registration crid for the current account.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("crid", crid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_registrationDel"), params,
                handler);
    }

    /**
     * 机构 已报名学生列表
     *
     * @param context
     * @param cpid
     * @param cgid
     * @param pg
     * @param handler
     */
    public void restudentsRequest( Context context, String cpid, String cgid,
                                   String pg, QGHttpHandler<List<UnsignedStudent>> handler) {
        // Fixed endpoint key kept in a local variable; no role check, unlike notrestudentRequest.
        String interfaceUrl = "interface_registrationRestudentsRequest";

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cpid", cpid);
        params.put("cgid", cgid);
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(interfaceUrl), params,
                handler);
    }
    /**
     * 机构 学生报名列表
     *
     * @param context
     * @param cpid
     * @param cgid
     * @param pg
     * @param type
     * @param handler
     */
    public void OrginazationstudentsRequest( Context context, String cpid, String cgid,
                                   String pg, String type, QGHttpHandler<List<UnsignedStudent>> handler) {
        String interfaceUrl = "interface_newcompetition_registration_students";

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cpid", cpid);
        params.put("cgid", cgid);


        // type is always put here, even when blank.
        params.put("type",type);

        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(interfaceUrl), params,
                handler);
    }
    /**
     * 机构 未报名学生列表
     *
     * @param context
     * @param cpid
     * @param cgid
     * @param pg
     * @param handler
     */
    public void notrestudentRequest(Context context, String cpid, String cgid,
                                    String pg, QGHttpHandler<List<UnsignedStudent>> handler) {
        // Default key: it stays in place for stored roles "1" and "2" and for any role value
        // without a case.
        String interfaceUrl = "interface_registrationNotrestudentRequest";
        String roleType = SharedPreferUtil.getInstance().getAccountRoleType();
        // The stored role type must not be null here, because switching on a null String throws
        // NullPointerException.
        switch (roleType) {
            case "1":
            case "2":
                interfaceUrl = "interface_registrationNotrestudentRequest";
                break;
            // Roles "4" and "5" switch to the institution variant of the not-enrolled list; the
            // parameters stay the same.
            case "4":
            case "5":
                interfaceUrl = "interface_institutionRegistrationNotrestudentRequest";
                break;
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cpid", cpid);
        params.put("cgid", cgid);
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(interfaceUrl), params,
                handler);
    }

    /**
     * 手机通讯录 添加学生列表 - 新建
     *
     * @param context
     * @param cpid
     * @param cgid
     * @param pg
     * @param handler
     */
    public void newcompetitionStudentsRequest( Context context, String cpid, String cgid, String gameType,
                                                String isFinal, String pg, QGHttpHandler<List<UnsignedStudent>> handler) {
        // Single fixed endpoint key for the contact-list student picker.
        String interfaceUrl = "interface_newcompetitionStudentsRequest";

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cpid", cpid);
        params.put("cgid", cgid);
        // gameType is added whenever isFinal is "1", even if it is blank; addStudentsListRequest
        // also requires it to be non-empty.
        if ("1".equals(isFinal)) {
            params.put("type", gameType);
        }
        params.put("pg", pg);
        params.put("ps", AppConstantUtil.PAGE_COUNT);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(interfaceUrl), params,
                handler);
    }

    /**
     * 用户评论 删除一个评论
     *
     * @param context
     * @param cuid
     * @param handler
     */
    public void commentNormalDelRequest( Context context, String cuid,
                                         QGHttpHandler<?> handler) {
        // Deletes a normal comment by cuid for the current account.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cuid", cuid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workcommentNormalDelRequest"), params,
                handler);
    }

    /**
     * 用户评论 删除评语
     *
     * @param context
     * @param cuid
     * @param handler
     */
    public void commentJudgeDelRequest(Context context, String cuid,
                                       QGHttpHandler<?> handler) {
        // Same fields as commentNormalDelRequest; deletes a judge's remark instead.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cuid", cuid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_workcommentJudgeDelRequest"), params,
                handler);
    }

    /**
     * 消息删除
     *
     * @param context
     * @param muid    id-主键 key-唯一标识
     * @param handler
     */
    public void messageDelRequest(Context context, String muid,
                                  QGHttpHandler<?> handler) {
        // Deletes the message muid for the current account.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("muid", muid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_messageDelRequest"), params,
                handler);
    }

    /**
     * 根据 手机号 判断该用户是否可以加入我的孩子
     *
     * @param context
     * @param phone
     * @param handler
     */
    public void childInfoRequest( Context context, String phone,
                                  QGHttpHandler<ChildInfo> handler) {
        // Only the phone number is sent; no account data.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("phone", phone);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_childInfoRequest"), params,
                handler);
    }

    /**
     * 团体 添加报名信息
     *
     * @param context
     * @param cpid
     * @param cgid
     * @param name
     * @param unum
     * @param tphone
     * @param tname
     * @param handler
     */
    public void teamEnrollRequest(Context context, String cpid, String cgid, String name,
                                  String unum, String tphone, String tname, QGHttpHandler<SignFlag> handler) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // A blank team name or phone is replaced by the literal text "无" before sending, so the
        // server always receives a value for tname and tphone.
        tname = !StringUtil.isNotBlank(tname) ? "无" : tname;
        tphone = !StringUtil.isNotBlank(tphone) ? "无" : tphone;

        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("cpid", cpid);
        params.put("cgid", cgid);
        params.put("name", name);
        params.put("unum", unum);
        params.put("tphone", tphone);
        params.put("tname", tname);
        // Sends the installed version name, unlike the individual registration calls, which send
        // an empty version.
        params.put("version", CommonUtil.getCurrentVersionName(context));

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_registrationTeamEnrollRequest"),
                params, handler);
    }

    /**
     * 团体 修改报名信息
     *
     * @param context
     * @param crid
     * @param name
     * @param unum
     * @param tphone
     * @param tname
     * @param handler
     */
    public void teamEditRequest( Context context, String crid, String name, String unum, String tphone,
                                  String tname, QGHttpHandler<?> handler) {
        // Team edit sends name, unum, tphone and tname as given, without the "无" fallback used
        // when enrolling.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("crid", crid);
        params.put("name", name);
        params.put("unum", unum);
        params.put("tphone", tphone);
        params.put("tname", tname);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_registrationTeamEditRequest"),
                params, handler);
    }

    /**
     * 团体报名 提交作品
     *
     * @param context
     * @param wcid
     * @param tmcrid
     * @param title
     * @param filename
     * @param imgurl
     * @param handler
     */
    public void teamWorkToCompetitionRequest(Context context, String wcid, String tmcrid, String title,
                                             String filename, String imgurl, QGHttpHandler<?> handler) {
        // All three work fields are optional, and the image URL is sent under "imgName" as in
        // workCompeAddRequest.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("tmcrid", tmcrid);
        if (StringUtil.isNotBlank(title)) {
            params.put("title", title);
        }
        if (StringUtil.isNotBlank(filename)) {
            params.put("fileName", filename);
        }
        if (StringUtil.isNotBlank(imgurl)) {
            params.put("imgName", imgurl);
        }

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2(
                        "interface_workCompeteamadd"), params,
                handler);
    }

    /**
     * 组员列表:
     *
     * @param context
     * @param tmcrid  组报名id
     * @param handler
     */
    public void teamMemberRequest( Context context, String tmcrid,
                                   QGHttpHandler<?> handler) {
        // Only the team registration id is sent; no account data.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("tmcrid", tmcrid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_registrationTeamMemberList"), params,
                handler);
    }

    /**
     * 组员报名信息 添加
     *
     * @param context
     * @param tmcrid
     * @param cpid
     * @param cgid
     * @param realname
     * @param sex
     * @param phone
     * @param birth
     * @param identityCard
     * @param region
     * @param schoolInstitution
     * @param teacherName
     * @param teacherPhone
     * @param preWorkName
     * @param finWorkName
     * @param personalPhoto
     * @param idcardPhoto
     * @param personalIdcardPhoto
     * @param handler
     */
    public void competitionTeamRegistrationAddRequest( Context context, String tmcrid, String cpid, String cgid, String realname,
                                                       String sex, String phone, String birth, String identityCard, String region,
                                                       String schoolInstitution, String registerPointIid, String teacherName, String teacherPhone, String note,
                                                       String preWorkName, String finWorkName, String extendInfo, String personalPhoto, String idcardPhoto, String personalIdcardPhoto,
                                                       QGHttpHandler<?> handler) {
        // Team-member variant of competitionRegistrationAddRequest: it sends tmcrid in place of
        // ruid and crid, and uses camel-case work-name keys.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("tmcrid", tmcrid);
        params.put("cpid", cpid);
        // As in the individual add, every field after cpid is put only when not blank.
        if (StringUtil.isNotBlank(cgid)) {
            params.put("cgid", cgid);
        }
        if (StringUtil.isNotBlank(realname)) {
            params.put("realname", realname);
        }
        if (StringUtil.isNotBlank(sex)) {
            params.put("sex", sex);
        }
        if (StringUtil.isNotBlank(phone)) {
            params.put("phone", phone);
        }
        if (StringUtil.isNotBlank(birth)) {
            params.put("birth", birth);
        }
        if (StringUtil.isNotBlank(identityCard)) {
            params.put("identityCard", identityCard);
        }
        if (StringUtil.isNotBlank(region)) {
            params.put("region", region);
        }
        if (StringUtil.isNotBlank(schoolInstitution)) {
            params.put("schoolInstitution", schoolInstitution);
        }
        if (StringUtil.isNotBlank(registerPointIid)) {
            params.put("registerPointIid", registerPointIid);
        }
        if (StringUtil.isNotBlank(teacherPhone)) {
            params.put("teacherPhone", teacherPhone);
        }
        if (StringUtil.isNotBlank(teacherName)) {
            params.put("teacherName", teacherName);
        }
        if (StringUtil.isNotBlank(note)) {
            params.put("note", note);
        }
        if (StringUtil.isNotBlank(preWorkName)) {
            params.put("preWorkName", preWorkName);
        }
        if (StringUtil.isNotBlank(finWorkName)) {
            params.put("finWorkName", finWorkName);
        }
        if (StringUtil.isNotBlank(extendInfo)) {
            params.put("extendInfo", extendInfo);
        }
        if (StringUtil.isNotBlank(personalPhoto)) {
            params.put("personalPhoto", personalPhoto);
        }
        if (StringUtil.isNotBlank(idcardPhoto)) {
            params.put("idcardPhoto", idcardPhoto);
        }
        if (StringUtil.isNotBlank(personalIdcardPhoto)) {
            params.put("personalIdcardPhoto", personalIdcardPhoto);
        }
        // Empty version string, as in the individual add and update calls.
        params.put("version", "");

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_registrationTeamMemberAddRequest"),
                params, handler);
    }

    /**
     * 组团提交
     *
     * @param context
     * @param tmcrid  组报名id
     * @param handler
     */
    public void registrationTeamSubmit( Context context, String tmcrid,
                                        QGHttpHandler<?> handler) {
        // Submits the whole team registration tmcrid for the current account.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("loginKey", getAccountLoginKey());
        params.put("tmcrid", tmcrid);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_registrationTeamSubmit"), params,
                handler);
    }

    /**
     * 获取流水号
     *
     * @param context
     * @param name
     * @param handler
     */
    public void payRecordListRequest( Context context, String name,
                                      QGHttpHandler<List<PayItem>> handler) {
        // Looks up payment records by name alone; no account data.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("name", name);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_recordListRequest"), params,
                handler);
    }

    /**
     * 汇总支付
     *
     * @param context
     * @param name
     * @param uid
     * @param crid
     * @param fee
     * @param handler
     */
    public void payRecordAddRequest( Context context, String name, String uid, String crid, String fee,
                                     QGHttpHandler<?> handler) {
        // uid comes from the caller rather than the stored account, so a payment can be recorded
        // for another user.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("name", name);
        params.put("uid", uid);
        params.put("crid", crid);
        // fee is forwarded as text exactly as the caller formats it.
        params.put("fee", fee);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_recordAddRequest"), params,
                handler);
    }

    /**
     * 复决赛
     *
     * @param context
     * @param cpid
     * @param type
     * @param handler
     */
    public void canRefinalCompetitionSubmit( Context context, String cpid, String type,
                                             QGHttpHandler<?> handler) {
        // Sends the stored uid, without a login key, with the competition and the type.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getAccountUid());
        params.put("cpid", cpid);
        params.put("type", type);

        MyClient.getInstance().get(context,
                SharedPreferUtil.getInstance().getInterfaceUrl2("interface_canrefinalcompetition"), params,
                handler);
    }





    /**
     * post 请求
     *
     * @param params
     * @param url
     * @param handler
     */
    public void postRequest( Context context, LinkedHashMap<String, Object> params, String url,
                             QGHttpHandler<?> handler) {
        // Converts every value to text by concatenating it with an empty string: Integer 3 becomes
        // "3" and a null value becomes "null".
        LinkedHashMap<String, String> paramsString = new LinkedHashMap<>();
        // A null map is treated like an empty one, so an empty map is posted instead of the call
        // failing.
        if (params != null) {
            Set<String> set = params.keySet();
            for (String key : set) {
                paramsString.put(key, params.get(key) + "");
            }
        }
        MyClient.getInstance().post(context, url, paramsString, handler);
    }

    /**
     * get 请求
     *
     * @param context
     * @param params
     * @param url
     * @param handler
     */
    public void getRequest( Context context, LinkedHashMap<String, Object> params, String url,
                            QGHttpHandler<?> handler) {
        // Same value conversion as postRequest, then a GET with the caller's URL used as is, with
        // no interface key lookup.
        LinkedHashMap<String, String> paramsString = new LinkedHashMap<>();
        if (params != null) {
            Set<String> set = params.keySet();
            for (String key : set) {
                paramsString.put(key, params.get(key) + "");
            }
        }
        MyClient.getInstance().get(context, url, paramsString, handler);
    }

    /**
     * 判断是否为 学生
     *
     * @return true 为学生
     */
    public boolean isStudent() {
        // Calling equals on the constant means a missing role compares unequal and returns false.
        return "1".equals(SharedPreferUtil.getInstance()
                .getAccountRoleType());
    }

    /**
     * 判断是机构
     *
     * @return
     */
    public boolean isOrginzation() {
        // True only for stored role "5"; userInfoEditRequest uses it to decide whether to send
        // region.
        return "5".equals(SharedPreferUtil.getInstance()
                .getAccountRoleType());
    }

    /**
     * 获取 uid
     *
     * @return
     */
    public String getAccountUid() {
        // Read from SharedPreferUtil on every call, so it always reflects the current stored
        // login.
        return SharedPreferUtil.getInstance().getAccountUid();
    }

    /**
     * 获取 loginkey
     *
     * @return
     */
    public String getAccountLoginKey() {
        // Like getAccountUid, it reads the stored value each time instead of caching it here.
        return SharedPreferUtil.getInstance().getAccountLoginKey();
    }
}
