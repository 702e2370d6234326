/*
 * Gathers a permission request code, a WebView cache mode and many URL strings in public static
 * fields, nearly all of them non-final and so open to reassignment. The agreement and privacy
 * addresses and URL_SHARE_WORK are built when the class first loads, from the stored
 * 'ip_webview_host' setting or SharedPreferUtil.SHARE_IP, and do not follow later changes unless
 * reassigned. Most share entries are relative paths: the caller puts a host in front, then appends
 * an id or fills %s slots with String.format.
 */
package com.torletia.video.constants;

import android.webkit.WebSettings;

import com.torletia.video.utils.SharedPreferUtil;

public class GlobalValue {
    public static final int REQUEST_PERMISSION = 90;
    /**
     * Non-final, so other code may switch the mode; LOAD_NO_CACHE makes a WebView load from the
     * network instead of its cache.
     */
    public static int WEBVIEW_CACHE_MODEL = WebSettings.LOAD_NO_CACHE;
    /** 注册协议 */
    public static String URL_REGISTER_AGREEMENT = SharedPreferUtil.getInstance().getString("ip_webview_host") + "about/reg_agreement.html";
    /** 关于隐私 */
    public static String URL_ABOUT_PRIVATE = SharedPreferUtil.getInstance().getString("ip_webview_host") + "about/privacy_policy.html";
    /** 关于服务 */
    public static String URL_ABOUT_SERVICE = "http://www.videocontest.example:8014/about/privacy_policy.html";
    /**
     * A pattern ending in '=' takes one id appended, and a %s pattern takes String.format
     * arguments in the order the slots appear.
     */
    public static String URL_SHARE_PUBLISH_GAME = "ys_vote_award.shtml?cpid=";
    public static String URL_SHARE_GAME_DETAIL = "event-details.html?detailimg=%s&from=singlemessage&isappinstalled=0";
    /**
     * Unlike its neighbours, this one already includes a host, so the caller only appends the work
     * id.
     */
    public static String URL_SHARE_WORK = SharedPreferUtil.SHARE_IP + "works-details.html?wid=";
    public static String URL_SHARE_VOTE_PAINT_SINGLE = "ys_publish.shtml?wid=%s&cpid=%s&crid=%s&cgid=%s";
    public static String URL_SHARE_VOTE_PAINT_TEAM = "ys_publish_group.shtml?wid=%s&cpid=%s&crid=%s&cgid=%s";
    public static String URL_SHARE_VOTE_VIDEO_SINGLE = "vidvote_detail.html?wid=%s&cpid=%s&crid=%s&cgid=%s";
    /**
     * Same pattern as URL_SHARE_VOTE_VIDEO_SINGLE, so both give the same path for the same
     * arguments.
     */
    public static String URL_SHARE_VOTE_VIDEO_TEAM = "vidvote_detail.html?wid=%s&cpid=%s&crid=%s&cgid=%s";
    /**
     * For example, formatting with "1", "2" and "3" gives ys_jz.shtml?uid=1&cpid=2&crid=3.
     */
    public static String URL_SHARE_AWARD = "ys_jz.shtml?uid=%s&cpid=%s&crid=%s";
    public static String URL_SHARE_USER_CHILD = "user.html?type=child&uid=";
    public static String URL_SHARE_USER_TEACHER = "user.html?type=teacher&uid=";
    public static String URL_SHARE_USER_INSTITUTION = "user.html?type=institution&uid=";
    public static String URL_SHARE_PRESCORE_RELEASE = "prescore_release.html?cpid=";
    public static String URL_SHARE_PREVOTE_LIST = "prevote_list.html?cpid=";
    public static String URL_SHARE_PREVOTE_RELEASE = "prevote_release.html?cpid=";
    /**
     * The slots run wid, cpid, cgid, crid, unlike the wid, cpid, crid, cgid order above, so the
     * arguments must follow this order.
     */
    public static String URL_SHARE_FINVOTE_DETAIL = "finvote_detail.html?wid=%s&cpid=%s&cgid=%s&crid=%s";

    public static String URL_UPDATE = "http://android.myapp.com/myapp/detail.htm?apkName=com.torletia.video";
    public static String CHECK_VERSION = "http://203.0.113.16:8014/version/version.json";

    public static String URL_SHARE_WORK1 = "http://www.videocontest.example:/share/competition_info/competition_info.html?cpid=";

    /*广告*/
    //互动广告
    public static long AD_APPID = 0L;
    public static long AD_ADBRID = 0L;
    public static long AD_KEY = 0L;

    /**
     * The share3.0 entries are hash routes ('#/...') under a host the caller supplies.
     */
    public static String URL_SHARE_USER_SEARCHUID = "share3.0/#/user?searchtype=2&uid=";//搜索用户

    public static String URL_SHARE_RULE = "share3.0/#/rule";//规则页面

    public static String URL_SHARE_ACHIEVE="share3.0/#/achieve?fortype=android&uid=";//人才成就

    public static String URL_SHARE_ACHIEVE_H5="share3.0/#/achieve?fortype=wx&uid=";//人才成就

    public static String URL_SHARE_GAME="share3.0/#/index?cpid=";//赛事详情

    public static String URL_SHARE_VOTE_GAME="share3.0/#/votelist?cpid=";//预投票

    public static String URL_SHARE_FINAWARD_RELEASE="share3.0/#/finalresult?cpid=";//颁奖典礼

    public static String URL_SHARE_votedetail="share3.0/#/votedetail?wid=";//微视频详情

    public static String URL_SHARE_COMMONDETAIL="share3.0/#/commondetail?wid=";//静态详情

    public static String URL_SHARE_PRODUCTDETAIL="share3.0/#/productdetail?wid=";

    public static String URL_SHARE_MATCHDETAIL="share3.0/#/matchdetail?cpid=";//赛事规则

    /**
     * Three slots, filled in the order uid, cpid, crid.
     */
    public static String URL_SHARE_DIPLOMA="share3.0/#/diploma?uid=%s&cpid=%s&crid=%s";//证书

    /**
     * Takes the cpid through one %s slot, while URL_SHARE_GAME expects it appended.
     */
    public static String URL_SHARE_signup="share3.0/#/signup?cpid=%s";


}
