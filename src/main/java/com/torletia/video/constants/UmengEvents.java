package com.torletia.video.constants;

/**
 * Event IDs are non-final, so they can be reassigned.
 */
public class UmengEvents {
	/**版本更新 - 确定*/
	public static String UPDATE_OK="update_ok";
	
	/**版本更新 - 取消*/
	public static String UPDATE_CANCEL="update_cancel";
	
	/**强制版本更新 - 确定*/
	public static String UPDATE_FORCE_OK="update_force_ok";
	
	/**版本更新 - 取消下载*/
	public static String UPDATE_CANCEL_DOWNLOAD="update_cancel_download";
}
