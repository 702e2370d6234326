/*
 * Holds shared key strings, a CDN address prefix and page sizes as public static final fields; the
 * only derived value is the page-size string built from its integer.
 */
package com.torletia.video.constants;

public class AppConstantUtil {

    /**
     * Values mix upper case ('IMG_URL'), lower case ('title') and mixed case ('Path'). Other code
     * sees the value, not the field name, so renaming a field is harmless but editing a value
     * changes the key.
     */
    public static final String IMG_URL = "IMG_URL";
    public static final String TITLE = "title";
    public static final String GAME_TITLE = "GAME_TITLE";
    public static final String PATH = "Path";
    public static final String GAME_CPID = "GAME_CPID";
    public static final String TARGET_APP_KEY = "targetAppKey";
    public static final String TARGET_NAME = "targetName";
    public static final String TARGET_ID = "targetId";
    public static final String TEAM_CRID = "team_crid";
    public static final String LOGO = "logo";
    /**
     * Ends with a slash, so a relative path appended to it yields a full address.
     */
    public static final String QINIU_URL = "http://cdn.videocontest.example/";
    public static final String NAME = "name";
    public static final String RUID = "ruid";
    public static final String CRID = "crid";
    public static final String CGID = "cgid";
    public static final String CID = "CID";
    public static final String CONV_TITLE = "conv_title";
    public static final String DRAFT = "draft";
    public static final String MTYPE = "MTYPE";
    public static final String GAME_TYPE = "gameType";
    public static final String GAME_DETAIL = "GAME_DETAIL";
    public static final String FIST = "fist";
    public static final String REST = "rest";
    public static final String SIGN_TYPE = "signType";
    public static final String GAME_JOIN_USER_HEAD = "game_join_user_head";
    public static final String GAME_JOIN_USERNAME = "game_join_username";
    public static final String IS_FINAL = "isFinal";
    public static final String NEED_WHITE_BG = "need_white_bg";


    /**
     * A compile-time constant, so javac copies 20 into callers, and changing it means rebuilding
     * them.
     */
    public static final int PAGE_COUNT_INT = 20;
    public static final int PAGE_COUNT_INT_HOT = 10;
    /**
     * Built by String.valueOf when the class loads, so 20 gives "20".
     */
    public static final String PAGE_COUNT = String.valueOf(PAGE_COUNT_INT);
    public static final String ORDER = "order";
    public static final String FIS_SHOW_FINAL_GAME_DETAIL = "fis_show_final_game_detail";
}
