package com.torletia.video.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.torletia.video.app.AppContext;
import com.torletia.video.logic.HttpLogicGetToken;
import com.torletia.video.logic.HttpUrlQiNiuConnectionImage;
import com.lanmenex.library.util.SharedPreferenceUtil;

import java.io.File;
import java.util.Map;

/**
 * 此Service负责把用户头像或家庭照片上传到七牛
 */

public class UploadAvatarService extends Service{
	/**
	 * Shared between onStartCommand and the upload thread; each new start command overwrites them.
	 */
	String uid,type,avatarUrl,piid,loginKey,token,role;
	File uploadFile;
	SharedPreferenceUtil sharedPreference;
	private AppContext appContext;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sharedPreference = SharedPreferenceUtil.getInstance(getApplicationContext());
		appContext = (AppContext) getApplication();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("-- avatar "+intent.getExtras().getString("avatar"));
		// The "avatar" extra is the local file path; "family" selects the upload kind, "piid" is
		// the parent record of a family photo and "role" is passed only to the avatar upload.
		String fileName = intent.getExtras().getString("avatar");
		type = intent.getExtras().getString("family");
		piid = intent.getExtras().getString("piid");
		role = intent.getExtras().getString("role");
		uid = appContext.getLoginUser().getUid();
		loginKey = appContext.getLoginUser().getLoginkey();
		Log.d("UploadAvatarService onStartCommand", "uid:"+uid);
		Log.d("UploadAvatarService onStartCommand", "loginKey:"+(loginKey == null ? null : "***"));
		uploadFile = new File(fileName);
		System.out.println("----uploadFile " +uploadFile.toString());
		System.out.println("----uploadFile name" +uploadFile.getName());
		// The token request and upload are network calls, so they run on a separate thread rather
		// than the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					HttpLogicGetToken httpApiToken = new HttpLogicGetToken();
					Map<String, String> mapToken = httpApiToken.getQNiuToken(uid, loginKey, uploadFile.getName(), "0", "2");
					// checkResultToken stores the token in the token field as a side effect, so it
					// must run before either upload reads token.
					if (checkResultToken(mapToken)) {
						// type 为 "2" 时上传用户头像，否则上传家庭照片
						if ("2".equals(type)) {
							HttpUrlQiNiuConnectionImage qiniu = HttpUrlQiNiuConnectionImage.getInstance();
							qiniu.uploadUserImageToQiNiu(uid, loginKey, uploadFile, token, UploadAvatarService.this,role);
						}else{
							System.out.println("----------------------------------");
							HttpUrlQiNiuConnectionImage qiniu = HttpUrlQiNiuConnectionImage.getInstance();
							qiniu.UploadFamilyImageToQiNiu(uid, loginKey, uploadFile, token, piid, type,UploadAvatarService.this);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

		// Not sticky: a restart after process death would bring a null intent with no file.
		return START_NOT_STICKY;
	}


	/**
	 *检查头像返回结果 
	 * @param result
	 */
	protected boolean checkUserAvatar(Map<String, String> result){
		if(result == null){
			Toast.makeText(this, "请检查网络是否开启", Toast.LENGTH_SHORT).show();
			return false;
		}

		// A response without "code" counts as success, but avatarUrl is then left unchanged.
		if(!result.containsKey("code")){
			return true;
		}

		String retCode = result.get("code");

		switch (retCode) {
		case "0":
			break;
		// Only "1" is a success; it records the returned avatar URL. Every other code returns
		// false, some after a toast.
		case "1":
			avatarUrl = result.get("avatar");
			return true;
		case "-1":
			break;
		case "1001":
			Toast.makeText(this, "请求格式错误", Toast.LENGTH_SHORT).show();
			break;
		case "1002":
			Toast.makeText(this, "请求格式错误", Toast.LENGTH_SHORT).show();
			break;
		case "9000":
			Toast.makeText(this, "请求格式错误", Toast.LENGTH_SHORT).show();
			break;
		case "9001":
			Toast.makeText(this, "请求格式错误", Toast.LENGTH_SHORT).show();
			break;
		case "9002":
			break;
		case "9003":
			break;
		case "9004":
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 检查上传token 返回结果
	 * @param result
	 * @return 取得token或结果中没有code时为true
	 */
	protected boolean checkResultToken(Map<String, String> result){
		if(result == null){
			Toast.makeText(this, "请检查网络是否开启", Toast.LENGTH_SHORT).show();
			return false;
		}
		// A response without "code" counts as success, but token keeps its previous value, which
		// is null before the first token.
		if(!result.containsKey("code")){
			return true;
		}

		String retCode = result.get("code");

		switch (retCode) {
		case "0":
			break;
		case "1":
			token = result.get("token");
			System.out.println("--- Service token received");
			return true;
		case "-1":
			break;
		case "1001":
			Toast.makeText(this, "请求格式错误", Toast.LENGTH_SHORT).show();
			break;
		case "2001":
			Toast.makeText(this, "请求格式错误", Toast.LENGTH_SHORT).show();
			break;
		case "9000":
			Toast.makeText(this, "请求格式错误", Toast.LENGTH_SHORT).show();
			break;
		case "9001":
			Toast.makeText(this, "请求格式错误", Toast.LENGTH_SHORT).show();
			break;
		case "9002":
			break;
		case "9003":
			break;
		case "9004":
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 检查返回的结果
	 * @param responseData
	 */
	public boolean checkResponse(String responseData){
		boolean result = false;
		Log.d("checkResponse", "responseData:"+responseData);
		// Null, or exactly one of the listed HTTP status strings, gives false. Any other text,
		// including an empty string, gives true.
		if (responseData == null) {

			Log.d("HttpLogic checkResponse", "请求数据为空");
		}else if (!responseData.equals("400")&&!responseData.equals("403")&&!responseData.equals("404")&&!responseData.equals("500")&&!responseData.equals("502")&&!responseData.equals("504")) {
			result = true;
		}
		return result;
	}

}
