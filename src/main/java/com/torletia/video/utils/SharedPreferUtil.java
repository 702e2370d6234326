/*
 * Wraps one app-private SharedPreferences file in a singleton that is created on first use. It
 * offers typed getters and setters for account, voting, notification and upload settings. It also
 * builds request URLs by joining a host prefix to a path stored under a key. The preferences
 * object lives in a static field set by the private constructor, so getInstance must run before
 * initHosts, and initHosts must run before any getInterfaceUrl variant that reads the host list.
 * setHost chooses which of four environments those URLs and SHARE_IP use, and each setter commits
 * through one shared editor.
 */
package com.torletia.video.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.torletia.video.base.BaseApplication;
import com.torletia.video.entity.Host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SharedPreferUtil {

	private static final String TAG = "SharedPreferUtil";
	private SharedPreferences.Editor editor;
	private static SharedPreferUtil instance;

	private static final String SHARED_FILE_NAME = "IntegralPreferences";
	public static final String PREFENCES_NAME = "yiSai";

	/**
	 * Index into both ip and the host list, so it must stay within 0 to 3, matching DEBUG,
	 * RELEASE, LOCAL_ANTHONY and LOCAL_XIGUA. It starts at RELEASE.
	 */
	public static int interface_index = 1;
	public static int DEBUG = 0;
	public static int RELEASE = 1;
	public static int LOCAL_ANTHONY = 2;
	public static int LOCAL_XIGUA = 3;
	private static List<Host> mHostList;
	
	/**
	 * Share prefixes in the same order as those four constants, so ip[interface_index] is the
	 * prefix for the current environment.
	 */
	private static String[] ip = new String[]{
			"https://test.video.example/share/",
			"https://m.video.example/share/",
			"https://test.video.example/share/",
			"https://test.video.example/share/",
	};
	/**
	 * Null until setHost is first called, even though interface_index already starts at 1.
	 */
	public static String SHARE_IP;

	private HashMap<String, Boolean> userVotedList;

	/**
	 * Builds four Host entries in environment order, each from three stored keys, so list
	 * positions line up with the index constants; a missing key gives "". Calling it again
	 * replaces the list and picks up newly stored values. It reads sp, so getInstance must have
	 * run first.
	 */
	public static void initHosts(){
		mHostList = new ArrayList<>();
		mHostList.add(new Host(sp.getString("ip_interface_https_debug1",""),sp.getString("ip_interface_https_debug2",""),sp.getString("ip_interface_https_debug3","")));
		mHostList.add(new Host(sp.getString("ip_interface_release1",""),sp.getString("ip_interface_release2",""),sp.getString("ip_interface_release3","")));
		mHostList.add(new Host(sp.getString("ip_interface_alocal1",""),sp.getString("ip_interface_alocal2",""),sp.getString("ip_interface_alocal3","")));
		mHostList.add(new Host(sp.getString("ip_interface_slocal1",""),sp.getString("ip_interface_slocal2",""),sp.getString("ip_interface_slocal3","")));
	}

	/**
	 * Keeps interface_index and SHARE_IP in step; a value outside 0 to 3 throws from the ip
	 * lookup.
	 */
	public static void setHost(int host){
		interface_index = host;
		SHARE_IP = ip[interface_index];
	}

	public static int getHost(){
		return interface_index;
	}

	/**
	 * Static and assigned only in the constructor; every getter and initHosts read it, so it is
	 * null until getInstance has been called once.
	 */
	private static SharedPreferences sp;

	private SharedPreferUtil() {
		sp = BaseApplication.getInstance().getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        // Nothing has been put yet, so this apply changes no stored value.
        editor.apply();
	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static SharedPreferUtil getInstance(){
		if (instance == null) {
			instance = new SharedPreferUtil();
		}
		return instance;
	}

	public String getInterfaceUrl(String key){
		StringBuilder interfaceSB = new StringBuilder();
		interfaceSB.append(mHostList.get(interface_index).getIp_yisai_video());
		interfaceSB.append(sp.getString(key,""));
		Log.d(TAG,"getInterfaceUrl:"+interfaceSB.toString());
		return interfaceSB.toString();
	}

	/**
	 * Same join as getInterfaceUrl, but the prefix is the current host's getIp_mobile() value.
	 */
	public String getInterfaceUrl2(String key){
		StringBuilder interfaceSB = new StringBuilder();
		interfaceSB.append(mHostList.get(interface_index).getIp_mobile());
		interfaceSB.append(sp.getString(key,""));
		Log.d(TAG,"getInterfaceUrl:"+interfaceSB.toString());
		return interfaceSB.toString();
	}

	/**
	 * Same join again, with the current host's getIp_vote() value as prefix.
	 */
	public String getInterfaceUrl3(String key){
		StringBuilder interfaceSB = new StringBuilder();
		interfaceSB.append(mHostList.get(interface_index).getIp_vote());
		interfaceSB.append(sp.getString(key,""));
		Log.d(TAG,"getInterfaceUrl:"+interfaceSB.toString());
		return interfaceSB.toString();
	}

	/**
	 * Uses the value stored under "ip_interface_0" as the base instead of the host list, so it
	 * ignores interface_index. A blank key returns only that base.
	 */
	public String getInterfaceUrl0(String key){
		StringBuilder interfaceSB = new StringBuilder();
		interfaceSB.append(sp.getString("ip_interface_0",""));
		if (StringUtil.isNotBlank(key)) {
			interfaceSB.append(sp.getString(key,""));
		}
		Log.d(TAG,"getInterfaceUrl:"+interfaceSB.toString());
		return interfaceSB.toString();
	}

	/**
	 * Returns only the stored value with no host prefix, or "" when the key is absent; getH5Url
	 * and getQuPai below do the same.
	 */
	public String getInterfaceImgUrl(String key){
		StringBuffer interfaceSB = new StringBuffer();
		interfaceSB.append(sp.getString(key,""));
		Log.d(TAG,"getInterfaceUrl:"+interfaceSB.toString());
		return interfaceSB.toString();
	}
	
	public String getH5Url(String key){
		StringBuffer h5SB = new StringBuffer();
		h5SB.append(sp.getString(key,""));
		Log.d(TAG,"getH5Url:"+h5SB.toString());
		return h5SB.toString();
	}
	
	public String getQuPai(String key){
		StringBuffer qpSB = new StringBuffer();
		qpSB.append(sp.getString(key,""));
		Log.d(TAG,"getQuPai:"+qpSB.toString());
		return qpSB.toString();
	}
	
	public String getString(String key){
		return sp.getString(key,"");
	}
	
	/**
	 * commit writes synchronously before returning; its success result is not checked.
	 */
	public void setString(String key,String value){
		editor.putString(key,value);
		editor.commit();
	}
	
	private static final String SILENCETIME ="silenceTime";
	/**
	 * Returns false only when the stored text is exactly "false"; a missing key reads as "" and
	 * gives true.
	 */
	public boolean getSilenceTime(){
		if ("false".equals(sp.getString(SILENCETIME,""))) {
			return false;
		}
		return true;
	}
	
	public void setSilenceTime(String notdisturb){
		editor.putString(SILENCETIME, notdisturb);
	    editor.commit();
	}

	private static final String PHOTO_PATH = "PHOTO_PATH";
	private static final String Upload_Status = "update_status";
	public String getPhotoPath() {
		return sp.getString(PHOTO_PATH, "");
	}

	public void setPhotoPath(String photoPath) {
		editor.putString(PHOTO_PATH, photoPath);
		editor.commit();
	}


	private static final String ACCOUNT_PHONE = "ACCOUNT_PHONE";
	public static final String VERSION_KEY = "version_key";
	public String getAccountPhone() {
		return sp.getString(ACCOUNT_PHONE, "");
	}

	public void setAccountPhone(String phone) {
		editor.putString(ACCOUNT_PHONE, phone);
		editor.commit();
	}

	private static final String VOTED_WIDS_LIST = "VOTED_WIDS_LIST";

	/**
	 * Returns null when this uid has never had a wid saved.
	 */
	public HashSet getUserVotedWids(String uid) {
		return (HashSet) sp.getStringSet(uid + "_wids", null);
	}
	public void setUserVotedWids(String uid, String wid) {
		// The stored set is copied into a new HashSet before adding, because the set that
		// getStringSet returns must not be changed in place. For uid "42" the key is "42_wids";
		// adding a wid that is already present leaves the contents unchanged.
		HashSet<String> strings = (HashSet) sp.getStringSet(uid + "_wids", null);
		HashSet<String> wids;
		if (strings != null) {
			wids = new HashSet<>(strings);
		}else{
			wids = new HashSet<>();
		}
		wids.add(wid);
		editor.putStringSet(uid + "_wids", wids);
		editor.commit();
	}

	private static final String ACCOUNT_PHONE_LIST = "ACCOUNT_PHONE_LIST";
	/**
	 * Null until addPhoneToPhoneList has stored at least one phone.
	 */
	public HashSet<String> getAccountPhoneList() {
		return (HashSet) sp.getStringSet(ACCOUNT_PHONE_LIST, null);
	}

	/**
	 * Copies before adding for the same reason as setUserVotedWids, so a repeated phone is kept
	 * only once.
	 */
	public void addPhoneToPhoneList(String phone) {
		HashSet<String> strings = (HashSet) sp.getStringSet(ACCOUNT_PHONE_LIST, null);
		HashSet<String> phones;
		if (strings != null) {
			phones = new HashSet<>(strings);
		}else{
			phones = new HashSet<>();
		}
		phones.add(phone);
		editor.putStringSet(ACCOUNT_PHONE_LIST, phones);
		editor.commit();
	}

	private static final String New_Student = "new_student";
	/**
	 * Keyed by the current account uid rather than New_Student, so each logged-in user has a
	 * separate entry; with no uid the key is "".
	 */
	public String getNewStudent() {
		return sp.getString(getAccountUid(), "");
	}

	public void setNewStudent(String uid) {
		editor.putString(getAccountUid(), uid);
		editor.commit();
	}
	
	private static final String ACCOUNT_CB_STATE = "ACCOUNT_CB_STATE";
	public boolean getSaveCbState() {
		return sp.getBoolean(ACCOUNT_CB_STATE, false);
	}
	
	public void setSaveCbState(boolean state) {
		editor.putBoolean(ACCOUNT_CB_STATE, state);
		editor.commit();
	}
	
	private static final String ACCOUNT_PASSWORD = "ACCOUNT_PASSWORD";
	/**
	 * The phone number itself is the key, so each phone has its own entry.
	 */
	public String getAccountPassword(String phone) {
		return sp.getString(phone, "");
	}

	public void setAccountPassword(String phone, String password) {
		editor.putString(phone, password);
		editor.commit();
	}

	private static final String ACCOUNT_RESUME = "ACCOUNT_RESUME";
	public String getAccountResume() {
		return sp.getString(ACCOUNT_RESUME, "");
	}

	public void setAccountResume(String resume) {
		editor.putString(ACCOUNT_RESUME, resume);
		editor.commit();
	}

	private static final String ACCOUNT_ADDRESS = "ACCOUNT_ADDRESS";
	public String getAccountAddress() {
		return sp.getString(ACCOUNT_ADDRESS, "");
	}

	public void setAccountAddress(String address) {
		editor.putString(ACCOUNT_ADDRESS, address);
		editor.commit();
	}
	
	/**
	 * Blanks the entry whose key is the current account phone, which is the one setAccountPassword
	 * writes for that phone.
	 */
	public void clearAccountPassword() {
		editor.putString(getAccountPhone(), "");
		editor.commit();
	}
	
	private static final String ACCOUNT_INFO = "ACCOUNT_INFO";
	public String getAccountInfo(){
		return sp.getString(ACCOUNT_INFO, "");
	}

	public void setAccountInfo(String info) {
		editor.putString(ACCOUNT_INFO, info);
		editor.commit();
	}

	private static final String NICK_NAME = "nick_name";
	public String getNickName(){
		return sp.getString(NICK_NAME, "");
	}

	public void setNickName(String nickname) {
		editor.putString(NICK_NAME, nickname);
		editor.commit();
	}

	private static final String HAS_VOTED = "has_voted";
	public String getHasVotedList() {
		return sp.getString(HAS_VOTED, "");
	}

	public void setHasVoted(String voteInfo) {
		editor.putString(HAS_VOTED, voteInfo);
		editor.commit();
	}

	public static final String ACCOUNT_NICK = "ACCOUNT_NICK";
	public String getAccountNick(){
		return sp.getString(ACCOUNT_NICK, "");
	}

	public void setAccountNick(String nick) {
		editor.putString(ACCOUNT_NICK, nick);
		editor.commit();
	}

	public final static String ACCOUNT_HEAD = "ACCOUNT_HEAD";

	/**
	 * 首页广告图片
	 */
	private static final String ORGANIZATION_IMG = "ORGANIZATION_IMG";
	public String getOrganImg(){
		return sp.getString(ORGANIZATION_IMG, "");
	}

	public void setOrganImg(String img) {
		editor.putString(ORGANIZATION_IMG, img);
		editor.commit();
	}

	/** 机构新闻列表 **/
	private static final String ORGANIZATION_NEWS = "ORGANIZATION_NEWS";
	public String getOrganNews(){
		return sp.getString(ORGANIZATION_NEWS, "");
	}

	public void setOrganNews(String news) {
		editor.putString(ORGANIZATION_NEWS, news);
		editor.commit();
	}
	
	/**
	 * 推广信息是否第一次分享出去
	 */
	private static final String GUILDEINFOSHARE = "GuildeInfoShare";
	/**
	 * Defaults to true when nothing is stored.
	 */
	public boolean getGuildeInfoShare(){
		return sp.getBoolean(GUILDEINFOSHARE,true);
	}

	public void setGuildeInfoShare(boolean isfrist) {
		editor.putBoolean(GUILDEINFOSHARE,isfrist);
		editor.commit();
	}
	
	public static final String ACCOUNT_LOGIN_KEY = "ACCOUNT_LOGIN_KEY";
	public String getAccountLoginKey(){
		return sp.getString(ACCOUNT_LOGIN_KEY, "");
	}

	public void setAccountLoginKey(String key) {
		editor.putString(ACCOUNT_LOGIN_KEY, key);
		editor.commit();
	}

	/**
	 * 1：学生
	 */
	public final static String ACCOUNT_ROLE_TYPE = "ACCOUNT_ROLE_TYPE";
	public String getAccountRoleType(){
		return sp.getString(ACCOUNT_ROLE_TYPE, "");
	}
	
	/**
	 * "1" marks a student; an unset role reads as "" and gives false.
	 */
	public boolean isStudent(){
		return getAccountRoleType().equals("1");
	}

	public void setAccountRoleType(String type) {
		editor.putString(ACCOUNT_ROLE_TYPE, type);
		editor.commit();
	}
	
	public final static String ACCOUNT_UID = "ACCOUNT_UID";
	public String getAccountUid(){
		return sp.getString(ACCOUNT_UID, "");
	}

	public void setAccountUid(String uid) {
		editor.putString(ACCOUNT_UID, uid);
		editor.commit();
	}
	
	private static final String ACCOUNT_HEAD_URL = "account_head_url";
	public String getAccountHeadUrl() {
		return sp.getString(ACCOUNT_HEAD_URL, "");
	}

	public void setAccountHeadUrl(String url) {
		editor.putString(ACCOUNT_HEAD_URL, url);
		editor.commit();
	}


	private static final String LAST_NOTIFY_TIME = "last_notify_time";
	public long getLastNotifyTime(){
		return sp.getLong(LAST_NOTIFY_TIME, 0);
	}

	public void setLastNotifyTime(long timeMillis) {
		editor.putLong(LAST_NOTIFY_TIME, timeMillis);
		editor.commit();
	}
	
	private static final String HIDE_COMMENT = "hide_comment";
	public void setHideComment(boolean hideComment){
		editor.putBoolean(HIDE_COMMENT, hideComment);
		editor.commit();
	}
	
	public boolean getHideComment1(){
		return sp.getBoolean(HIDE_COMMENT, false);
	}
	
	/**
	 * Returns a display label from the same boolean that getHideComment1 and getHideCommentBoo
	 * return directly.
	 */
	public String getHideComment(){
		if (sp.getBoolean(HIDE_COMMENT, false)) {
			return "开启";
		}
		return "关闭";
	}
	
	public static final String FILE_CANCEL = "file_cancle";
	public boolean getFileCacel() {
		return sp.getBoolean(FILE_CANCEL, false);
	}
	public void setFileCacel(boolean cancel) {
		editor.putBoolean(FILE_CANCEL, cancel);
		editor.commit();
	}
	
	public static final String FILE_UPLOADING = "file_uploading";
	public boolean getFileUploading() {
		return sp.getBoolean(FILE_UPLOADING, false);
	}
	public void setFileUploading(boolean uploading) {
		editor.putBoolean(FILE_UPLOADING, uploading);
		editor.commit();
	}
	
	public boolean getHideCommentBoo(){
		return sp.getBoolean(HIDE_COMMENT, false);
	}
	
	public static final String HAS_SHOWN_MASK_AWARD = "HAS_SHOWN_MASK_AWARD";
	public boolean getAwardGuideMask(){
		return sp.getBoolean(HAS_SHOWN_MASK_AWARD, false);
	}
	
	public void setAwardGuideMask(boolean isHide){
		editor.putBoolean(HAS_SHOWN_MASK_AWARD, isHide);
		editor.commit();
	}
	
	public static final String HAS_SHOWN_MASK_VOTE = "HAS_SHOWN_MASK_VOTE";
	public boolean getVoteGuideMask(){
		return sp.getBoolean(HAS_SHOWN_MASK_VOTE, false);
	}
	
	public void setVoteGuideMask(boolean isHide){
		editor.putBoolean(HAS_SHOWN_MASK_VOTE, isHide);
		editor.commit();
	}
	
	private static final String ACCOUNT_SEX = "account_sex";
	public String getAccountSex() {
		// Defaults to "0" rather than "" when unset.
		return sp.getString(ACCOUNT_SEX, "0");
	}

	public void setAccountSex(String sex) {
		editor.putString(ACCOUNT_SEX, sex);
		editor.commit();
	}
	
	/**
	 * Logged in means the stored uid is not blank, so removing ACCOUNT_UID logs the user out.
	 */
	public boolean isLogined(){
		return !StringUtil.isBlank(getAccountUid());
	}
	
	private static final String WECHAT_UNIONID = "wechat_unionid";
	public String getWeChatUnionid() {
		return sp.getString(WECHAT_UNIONID, "");
	}

	public void setWeChatUnionid(String unionid) {
		editor.putString(WECHAT_UNIONID, unionid);
		editor.commit();
	}
	
	private static final String WECHAT_OPENID = "wechat_openid";
	public String getWeChatOpenid() {
		return sp.getString(WECHAT_OPENID, "");
	}

	public void setWeChatOpenid(String openid) {
		editor.putString(WECHAT_OPENID, openid);
		editor.commit();
	}
	
	public final static String ACCOUNT_INSTALL = "ACCOUNT_INSTALL";
	/**
	 * Any non-blank value counts as installed; setInstall stores "1".
	 */
	public boolean isInstall(){
		return !StringUtil.isBlank(sp.getString(ACCOUNT_INSTALL, ""));
	}

	public void setInstall() {
		editor.putString(ACCOUNT_INSTALL, "1");
		editor.commit();
	}
	
	/**
	 * Removes the listed keys in one commit. Other keys stay, including the account phone, the
	 * phone list, password entries, voted wid sets and version code.
	 */
	public void clearAllInfo() {
		editor.remove(PHOTO_PATH);
		editor.remove(ACCOUNT_HEAD);		
		editor.remove(ACCOUNT_ID);
		editor.remove(ACCOUNT_NICK);		
		editor.remove(ACCOUNT_LOGIN_KEY);
		editor.remove(ACCOUNT_UID);		
		editor.remove(ACCOUNT_INSTALL);
		editor.remove(ACCOUNT_SEX);		
		editor.remove(ACCOUNT_RESUME);
		editor.remove(ACCOUNT_ADDRESS);		
		editor.remove(ACCOUNT_ROLE_TYPE);
		editor.commit();
	}

	/**
	 * Returns 0 when no version has been stored yet.
	 */
	public int getLastVersionCode() {
		LogUtils.e("versionCode："+sp.getInt(VERSION_KEY,0));
		return sp.getInt(VERSION_KEY,0);
	}

	public void putLastVersionCode(int currentVersion) {
		editor.putInt(VERSION_KEY,currentVersion);
		editor.commit();
	}

	public static final String ACCOUNT_ID = "ACCOUNT_ID";
	private static final String Month_Day = "month_day";

	public String getDayOfMonth(){
		return sp.getString(Month_Day, "");
	}

	public void setDayOfMonth(String day){
		editor.putString(Month_Day,day);
		editor.commit();
	}
	private String OLD_PHONE = "old_phone";

	public void setOldPhone(String accountPhone) {
		// Puts and commits in one chained call.
		editor.putString(OLD_PHONE, accountPhone).commit();
	}

	public String getOldPhone() {
		return sp.getString(OLD_PHONE, "");
	}

	/**
	 * The caller supplies the key; getUploadStatus gives false for a key that is unset or has been
	 * removed.
	 */
	public void setUploadStatus(String key,boolean status) {
		editor.putBoolean(key, status);
		editor.commit();
	}

	public boolean getUploadStatus(String key) {
		return sp.getBoolean(key, false);
	}

	public void removeUploadStatus(String key) {
		editor.remove(key);
		editor.commit();
	}
}
