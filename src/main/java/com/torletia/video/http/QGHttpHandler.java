/*
 * Turns each Volley reply into a typed object for a subclass, or into a failure callback, and can
 * show a loading overlay while the request runs. onResponse unwraps the text if needed and parses
 * it as JSON. It then picks a branch from the "code" value and the keys present, deserializes with
 * Gson to the subclass's type argument, and calls onGetDataSuccess or onFailure. onErrorResponse
 * reports network errors through onFailure. Both then call onFinish, which removes the overlay
 * when the handler was built to show one.
 */
package com.torletia.video.http;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torletia.video.R;
import com.torletia.video.activity.LoginActivity;
import com.torletia.video.manager.MyActivityManager;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.ToastUtil;
import com.torletia.video.utils.Tools;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * T is read from the subclass's generic superclass, so create handlers as a subclass with a
 * concrete argument, e.g. new QGHttpHandler<List<String>>(ctx) { ... }; without one, replies are
 * parsed as String.
 */
public abstract class QGHttpHandler<T> implements Response.Listener<String>, Response.ErrorListener {
    private final String TAG = "QGHttpHandler";
    private Context mContext;
    /**
     * Holds the last parsed reply; the catch block reads it again to recover the failing code.
     */
    private JSONObject jsonObject;
    /**
     * When true, onFinish calls removeLoading; the constructors that show the overlay set it.
     */
    private boolean isdialog = false;
    /**
     * Sends removeLoading to the popup path instead of the overlay counter.
     */
    private boolean isShowPop = false;


    public QGHttpHandler(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * Always shows the overlay, so onFinish later removes it from this container.
     */
    public QGHttpHandler(Context mContext, ViewGroup container) {
        super();
        this.mContext = mContext;
        this.container = container;
        this.isdialog = true;
        showLoading();
    }

    public QGHttpHandler(Context mContext, boolean isdialog) {
        super();
        this.mContext = mContext;
        this.isdialog = isdialog;
        if (isdialog) {
            showLoading();
        }
    }

    public QGHttpHandler(Context mContext, boolean isShowLoading, ViewGroup container) {
        super();
        this.isdialog = isShowLoading;
        this.mContext = mContext;
        this.container = container;
        if (isdialog) {
            showLoading();
        }
    }

    /**
     * The loadingText argument is not stored; isdialog keeps its default of false here.
     */
    public QGHttpHandler(Context mContext, boolean isShowPop, ViewGroup container, String loadingText) {
        super();
        this.mContext = mContext;
        this.isShowPop = isShowPop;
        this.container = container;
        showPopWindoLoading();
    }

    public void onGetDataListSuccess(List<T> t) {

    }

    /**
     * Receives the total "count" of an "item" list reply, called before onGetDataSuccess for the
     * same reply.
     */
    public void onGetListDataAll(int count) {

    }

    @Override
    public void onResponse(String rawResponse) {
        try {
            MyLog.i(TAG, "rawResponse=" + rawResponse);
            String responseString = Tools.toUtf8(rawResponse);
            MyLog.i(TAG, "responseString=" + responseString);
            // Unwraps callback-style text by keeping what lies between the first "(" and the last
            // ")", e.g. cb({"code":"1"}) becomes {"code":"1"}; with no parentheses, substring
            // throws and the catch reports failure.
            if (!responseString.startsWith("{")) {
                responseString = responseString.substring(responseString.indexOf("(") + 1, responseString.lastIndexOf(")"));
            }
            MyLog.i(TAG, "0");
            jsonObject = new JSONObject(responseString);
            Type cls = getType();

			Gson gson = new Gson();
//根据code判断返回是否正常
			if (jsonObject.has("code") && "1".equals(jsonObject.getString("code"))) {
				// Only the "data" value is deserialized here; most later branches deserialize the
				// whole object instead.
				if (jsonObject.has("data")) {
					String data = jsonObject.getString("data");
					T t;
					// An empty "data" string is passed to the subclass as null rather than handed
					// to Gson.
					if("".equals(data)){
						 t=null;
					}else {
						 t = gson.fromJson(data, cls);
					}
					MyLog.i(TAG, "1");
					onGetDataSuccess(t);
				} else if (jsonObject.has("uid") && jsonObject.has("phone") && jsonObject.has("username") && jsonObject.has("realname") && jsonObject.has("birth") && jsonObject.has("identityCard")) {
					String data = jsonObject.toString();
					if ("".equals(data)) {
						return;
					} else {
						T t = gson.fromJson(data, cls);
						MyLog.i(TAG, "2");
						onGetDataSuccess(t);
					}
				} else if (jsonObject.has("animg") || jsonObject.has("annum")) {

					String data = jsonObject.toString();
					if ("".equals(data)) {
						return;
					} else {
						T t = gson.fromJson(data, cls);
						MyLog.i(TAG, "3");
						onGetDataSuccess(t);
					}
				} else if (jsonObject.has("role") && jsonObject.has("loginkey") && jsonObject.has("uid")) {
					String data = jsonObject.toString();
					if ("".equals(data)) {
						return;
					} else {
						T t = gson.fromJson(data, cls);
						MyLog.i(TAG, "4");
						onGetDataSuccess(t);
					}
				} else if (jsonObject.has("crid") && jsonObject.has("msg")) {
					String data = jsonObject.toString();
					if ("".equals(data)) {
						return;
					} else {
						T t = gson.fromJson(data, cls);
						MyLog.i(TAG, "5");
						onGetDataSuccess(t);
					}
				} else if (jsonObject.has("sendId") || jsonObject.has("myAvatar")) {
					String data = jsonObject.toString();
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					MyLog.i(TAG, "6");
					onGetDataSuccess(t);
				} else if (jsonObject.has("invitationMsg")) {
					String data = jsonObject.toString();
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					 MyLog.i(TAG, "7");
					onGetDataSuccess(t);

				} else if (jsonObject.has("item")) {
					// Deserializes only the list under "item", so T should be the list type, e.g.
					// List<String>.
					String list = jsonObject.getString("item");
					T t;
					if("".equals(list)){
						t=null;
					}else {
						t = gson.fromJson(list, cls);
					}
					// For {"code":"1","item":[...],"count":42}, onGetListDataAll(42) runs first,
					// then onGetDataSuccess with the parsed list.
					if (jsonObject.has("count")) {
						onGetListDataAll(jsonObject.getInt("count"));
					}
					MyLog.i(TAG, "8=" + list.toString());
					onGetDataSuccess(t);
				} else if (jsonObject.has("data")) {
					String data = jsonObject.getString("data");
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					MyLog.i(TAG, "9=" + data);
					onGetDataSuccess(t);
				} else if (jsonObject.has("itemNormal") || jsonObject.has("itemJudge")) {
					String data = jsonObject.toString();
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					MyLog.i(TAG, "10");
					onGetDataSuccess(t);

				} else if (jsonObject.has("score") || jsonObject.has("rank")) {
					String data = jsonObject.toString();
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					MyLog.i(TAG, "11");
					onGetDataSuccess(t);

				} else if (jsonObject.has("unum") || jsonObject.has("cunum") || jsonObject.has("tphone") || jsonObject.has("tname")) {
					String data = jsonObject.toString();
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					MyLog.i(TAG, "12");
					onGetDataSuccess(t);
				} else if (jsonObject.has("msg") && jsonObject.has("uid")) {
					String data = jsonObject.toString();
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					MyLog.i(TAG, "13");
					onGetDataSuccess(t);

				} else if (jsonObject.has("notice") || jsonObject.has("timeinterval")) {
					String data = jsonObject.toString();
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					MyLog.i(TAG, "14");
					onGetDataSuccess(t);
				} else if (jsonObject.has("gItem") || jsonObject.has("aItem")) {
					String data = jsonObject.toString();
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					MyLog.i(TAG, "15");
					onGetDataSuccess(t);

				} else if (jsonObject.has("judgeItem") || jsonObject.has("teacherItem") || jsonObject.has("hotCompItem") || jsonObject.has("compWorkItem") || jsonObject.has("personWorkItem")) {
					String data = jsonObject.toString();
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					MyLog.i(TAG, "16");
					onGetDataSuccess(t);

				} else if (jsonObject.has("cItem") || jsonObject.has("userItem") || jsonObject.has("cwItem") || jsonObject.has("uwItem")) {
					String data = jsonObject.toString();
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					MyLog.i(TAG, "17");
					onGetDataSuccess(t);
				} else if (jsonObject.has("cpid") || jsonObject.has("lItem") || jsonObject.has("wid") || jsonObject.has("avatar") || jsonObject.has("isre")) {
					String data = jsonObject.toString();
					MyLog.i(TAG, "18=" + data.toString());
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					MyLog.i(TAG, "18="+t.toString());
						onGetDataSuccess(t);
					
				} else if (jsonObject.has("msg") && jsonObject.has("curversion")) {
					MyLog.i(TAG, "25版本更新用到");
					String data = jsonObject.toString();
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					onGetDataSuccess(t);

				} else if(jsonObject.has("existype")){
					MyLog.i(TAG, "26");
					String data = jsonObject.toString();
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					onGetDataSuccess(t);
				}
				else {
					// This check only logs; the branch still passes the whole reply to
					// onGetDataSuccess.
					if(jsonObject.has("msg")&&StringUtil.isNotBlank(jsonObject.getString("msg"))&&!"报名成功".equals(jsonObject.getString("msg"))&&!"无记录".equals(jsonObject.getString("msg"))&&!"用户有参赛资格".equals(jsonObject.getString("msg"))){
						MyLog.i(TAG, "20");
					}
					MyLog.i(TAG, "19");
					String data = jsonObject.toString();
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					onGetDataSuccess(t);
				}
			} else if (jsonObject.has("code") && "-2".equals(jsonObject.getString("code"))) {
				//返回-2，用户在其他设备登录，需强制下线
				ToastUtil.showToast("您的账号已在其他设备登录");
				//清空所有信息
				SharedPreferUtil.getInstance().clearAllInfo();
				//关闭所有页面
				MyActivityManager.getInstance().finishAllExceptHome();
				//跳转登录界面
				mContext.startActivity(new Intent(mContext, LoginActivity.class));

			} else if (jsonObject.has("code") && "111111".equals(jsonObject.getString("code"))) {
				MyLog.i(TAG, "29");
				// Only shows the server message; neither onGetDataSuccess nor onFailure runs,
				// though onFinish still does.
				Tools.showToast(mContext, jsonObject.getString("msg"));

			} else if (jsonObject.has("code") && "101010".equals(jsonObject.getString("code"))) {
				MyLog.i(TAG, "28");
				String data = jsonObject.toString();
				// Hands the raw JSON and message to onFailure so a subclass can tell this code
				// apart.
				onFailure(Integer.parseInt(jsonObject.getString("code")), data, jsonObject.getString("msg"), null);

			} else if (jsonObject.has("lItem") || jsonObject.has("messageNum")) {
				String data = jsonObject.toString();
				T t;
				if("".equals(data)){
					t=null;
				}else {
					t = gson.fromJson(data, cls);
				}
				MyLog.i(TAG, "20");
				onGetDataSuccess(t);

			} else {
				// With a "msg" key, the "no record" message counts as success with null; any other
				// message fails with the parsed code, and a missing or non-numeric code throws
				// into the catch, which reports -1.
				if (jsonObject.has("msg") ) {
					if ("无记录".equals(jsonObject.getString("msg"))) {
					MyLog.i(TAG, "21");
					onGetDataSuccess(null);
				}else{
				MyLog.i(TAG, "27");
				onFailure(Integer.parseInt(jsonObject.getString("code")),null, jsonObject.getString("msg"), null);}
			} else if (jsonObject.has("code") && "1".equals(jsonObject.getString("code"))){
					onGetDataSuccess(null);
					MyLog.i(TAG, "22");
				}else if (jsonObject.has("code") && "0".equals(jsonObject.getString("code"))&&!jsonObject.has("msg"))
			{
					onGetDataSuccess(null);
					MyLog.i(TAG, "23");
				}else if(jsonObject.has("ads")){
					String data = jsonObject.toString();
					T t;
					if("".equals(data)){
						t=null;
					}else {
						t = gson.fromJson(data, cls);
					}
					MyLog.i(TAG, "24");
					onGetDataSuccess(t);
				}
					else
						{
					MyLog.i(TAG, "25");
					String data = jsonObject.toString();
					// Any other reply fails with its raw JSON as data and no message, so the
					// default onFailure shows no toast.
					onFailure(Integer.parseInt(jsonObject.getString("code")),data, null, null);
				}


			}

		} catch (final Exception e) {
			MyLog.i(TAG, "e=" + e.getMessage());
			e.printStackTrace();
			// jsonObject may be null or lack "code" here; -1 is then reported as the code.
			int code = -1;
			try {
				code = Integer.parseInt(jsonObject.getString("code"));
			} catch (Exception e1) {
				MyLog.i(TAG, "JSONException=" + e.getMessage());
			}
			try {
				MyLog.i(TAG, "30");
				onFailure(code, null, "", e);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// Runs after both success and failure so the overlay is removed exactly once per reply.
		onFinish();
	}




	/**
	 * Maps known server codes to fixed toast texts; any other code shows ret_msg as given.
	 */
	private void checkResult(int code, String ret_msg) {
		switch (code) {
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
		default:
			Tools.showToast(mContext, ret_msg);
			break;
		}
	}

	public abstract void onGetDataSuccess(T t);

	@Override
	public void onErrorResponse(VolleyError error) {
		MyLog.i(TAG, "VolleyError=" + error.getMessage());
		try {

			// Throwable.toString returns only the class name when the message is null, so this
			// matches a TimeoutError with no message.
			if ("com.android.volley.TimeoutError".equals(error.toString())){
				onFailure(-1, null, "请求超时", null);
			} else{
				// The message may be null here, in which case onFailure shows no toast.
				onFailure(-1, null, error.getMessage(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.i(TAG, "28");
			onFailure(-1, null, e.getMessage(), e);
		}
		onFinish();
	}

	/**
	 * The default shows a toast only with a non-null context and a non-blank message, and never
	 * for the "no works" or "not qualified to compete" texts; subclasses can override it to react
	 * to codes.
	 */
	public void onFailure(int statusCode, String data, String responseString, Throwable throwable) {
		if (null != mContext && null != responseString && !"".equals(responseString.trim())&&!"无作品".equals(responseString)&&!"用户未获得参赛资格".equals(responseString)) {
				LogUtils.e(responseString);
				MyLog.i(TAG, "onFailure");
			if (!responseString.equals(""))
				ToastUtil.showToast(responseString);
		}

	}


	public void onFinish() {

		if (isdialog) {

			removeLoading();
		}
	}

	/**
	 * @return the sub class with type
	 */
	private Type getType() {
		// Falls back to String when the direct superclass has no type argument, e.g. a subclass of
		// a subclass.
		Type type = String.class;
		Type mySuperClass = getClass().getGenericSuperclass();

		if (mySuperClass instanceof ParameterizedType) {
			// The first argument is kept whole, so List<String> stays a parameterized type that
			// Gson can fill.
			type = ((ParameterizedType) mySuperClass).getActualTypeArguments()[0];
		}
		return type;
	}

	/**
	 * Posts to the main looper so a constructor can run on any thread; the view is added later,
	 * not before the constructor returns.
	 */
	private void showLoading() {
		Handler uiThreadHandler = new Handler(Looper.getMainLooper());
		uiThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				addLoading();
			}
		});
	}

	public void addLoading() {
		if (mContext != null && container != null) {
			// The inflated overlay is kept and reused across calls on this handler.
			if (loading == null) {
				loading = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.main_dialog, null);
			}
			// -1 is MATCH_PARENT for the size, and -1 as the rule subject means the rule is on, so
			// the overlay fills and pins to the top of a RelativeLayout container.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			loading.setLayoutParams(lp);
			// 动画
			ImageView progerss_iv = (ImageView) loading.findViewById(R.id.progerss_iv);
			// The image's background must be an AnimationDrawable, or this cast throws.
			animationDrawable = (AnimationDrawable) progerss_iv.getBackground();
			animationDrawable.start();
			container.addView(loading);
		}
	}


	private RelativeLayout loading;
	AnimationDrawable animationDrawable;
	private ViewGroup container;

	private PopupWindow popupWindow;

	/**
	 * Synchronized because replies and errors may call it from different threads while they share
	 * requestingSize.
	 */
	public synchronized void removeLoading() {
		if (isShowPop) {
			removePopwindowLoading();
		} else {
			// When the counter is at zero or below after decrementing, the animation stops and
			// removal of the overlay is posted to the main thread.
			requestingSize--;
			if (requestingSize <= 0) {
				if (null != animationDrawable) {
					animationDrawable.stop();
				}
				Handler uiThreadHandler = new Handler(Looper.getMainLooper());
				uiThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						if (container != null && loading != null)
							container.removeView(loading);
					}
				});
				// Reset to 0 so the counter does not stay negative after extra calls.
				requestingSize = 0;
			}
		}

	}

	private AnimationDrawable animation;

	private void showPopWindoLoading() {
	}

	private void removePopwindowLoading( ) {
	}

	private int requestingSize;

}
