/*
 * Uploads an image file to Qiniu with a caller-supplied token and, once the upload reports
 * success, sends the new file name to the app server on a background thread. The Qiniu object key
 * is the file's own name, and the server update receives that same name. checkResultData reads the
 * server reply and, for code "1", copies its avatar value into the shared avatarUrl field. Each
 * caller runs it and then reads avatarUrl inside one block synchronized on this instance.
 */
package com.torletia.video.logic;

import android.content.Context;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.lanmenex.library.util.SharedPreferenceUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/*
 * 上传头像图片到七牛
 * */
public class HttpUrlQiNiuConnectionImage {
	
	/**
	 * Created on the first getInstance call and reused afterward, so avatarUrl is shared by every
	 * upload made through it.
	 */
	private static HttpUrlQiNiuConnectionImage mInstance = null;
	String avatarUrl;

	public static HttpUrlQiNiuConnectionImage getInstance(){
		if(mInstance == null){
			mInstance = new HttpUrlQiNiuConnectionImage();
		}
		
		return mInstance;
	}
	
	/*
	 * 上传用户头像
	 * */
	public void uploadUserImageToQiNiu(final String uid, final String loginkey,final File file,String token,final Context context,final String role){
		
		UploadManager uploadManager = new UploadManager();
		uploadManager.put(file, file.getName(), token,
		    new UpCompletionHandler() {
				
				@Override
				public void complete(String key, final ResponseInfo info, final JSONObject response) {
					// The update request blocks until the server answers, so it runs on its own
					// thread. The update is sent only when the upload succeeded.
					if (!info.isOK()) {
						return;
					}
					new Thread() {
						public void run() {
							UserInfoHttpLogic httpLogicUserAvatarInfo = new UserInfoHttpLogic();
							Map<String, String> data = null;
							// role "1" updates the user avatar, while "2" and "3" both use the
							// judge-teacher update; any other value leaves data null, so
							// checkResultData returns false and nothing is printed. role must be
							// non-null, or equals throws on this thread.
							if(role.equals("1")){
								data = httpLogicUserAvatarInfo.updateUserAvatarInfo(uid, loginkey,file.getName());
							}else if(role.equals("3")){
								data = httpLogicUserAvatarInfo.updateJudgeTeacherAvatarInfo(uid, loginkey,file.getName());
							} else if(role.equals("2")){
								data = httpLogicUserAvatarInfo.updateJudgeTeacherAvatarInfo(uid, loginkey,file.getName());
							}
							

								synchronized (HttpUrlQiNiuConnectionImage.this) {
								if(checkResultData(data)){
									System.out.println("--- avatarUrl " + avatarUrl);
								}
								}
						}
					}.start();
				}
		    }, null);
	}
	
	/*
	 * 上传家长头像图片到七牛
	 * */
	public void UploadFamilyImageToQiNiu(final String uid, final String loginkey,final File file,String token,final String piid,final String type, final Context context){
		
		UploadManager uploadManager = new UploadManager();
		uploadManager.put(file, file.getName(), token,
		    new UpCompletionHandler() {
				
				@Override
				public void complete(String key, final ResponseInfo info, final JSONObject response) {
					if (!info.isOK()) {
						return;
					}
					new Thread() {
						public void run() {
							SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
							UserFamilyDynamicInfoLogic httpLogicGetFamilyParentsInfo = new UserFamilyDynamicInfoLogic();
							Map<String, String> data = httpLogicGetFamilyParentsInfo.updateParentsAvatarInfo(uid, loginkey, piid, file.getName());
							
									synchronized (HttpUrlQiNiuConnectionImage.this) {
									if(checkResultData(data)){
										// type "0" stores into father_avatar, "1" into
										// month_avatar, and anything else, null included, into
										// avatar, since "0".equals(type) tolerates null.
										if("0".equals(type)){
											sharedPreferenceUtil.putString("father_avatar", avatarUrl);
											System.out.println("--- father_avatar " + avatarUrl);
										}else if("1".equals(type)){
											sharedPreferenceUtil.putString("month_avatar", avatarUrl);
											System.out.println("--- month_avatar " + avatarUrl);
										}else {
											sharedPreferenceUtil.putString("avatar", avatarUrl);
											System.out.println("--- avatarUrl " + avatarUrl);
										}
										
									}
									}
						}
					}.start();
				}
		    }, null);
	}
	
	/**
	 * Returns true for non-null data with code "1" or with no code key at all; in the second case
	 * avatarUrl keeps its earlier value, which may be null. Every other code, listed or not,
	 * returns false.
	 */
	protected boolean checkResultData(Map<String, String> data) {
		boolean isSuccessed = false;
		if (data != null) {
			if (data.containsKey("code")) {
				String code = data.get("code");
				switch (code) {
				case "0":
					break;
				case "1":
					avatarUrl = data.get("avatar");
					isSuccessed = true;
					break;
				case "-1":
					break;
				case "1001":
					break;
				case "2001":
					break;
				case "3001":
					break;
				case "9000":
					break;
				case "9001":
					break;
				case "9002":
					break;
				case "9003":
					break;
				case "9004":
					break;
				}
			} else {
				isSuccessed = true;
			}
		}
		return isSuccessed;
	}


}
