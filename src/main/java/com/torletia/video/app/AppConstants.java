/*
 * Holds the string keys used for broadcasts and red-dot badges, plus three static lookup tables
 * that a static initializer fills once when the class loads. notificationClassMap maps a pushed
 * notification type to the activity class that handles it, notificationRedDotMap maps the same
 * types to a red-dot key, and redDotRelationMap maps a child red-dot key to its parent. AppContext
 * reads redDotRelationMap: any key found among its values is treated as a parent, which setRedDot
 * and clearRedDot refuse, and each child change is passed on to its parent.
 */
package com.torletia.video.app;

import com.torletia.video.activity.ConfigActivity;
import com.torletia.video.activity.OrganizelInvitationActivity;
import com.torletia.video.activity.UserCenterUploadManagementActivity;
import com.torletia.video.activity.UserCompetitionActivity;
import com.torletia.video.activity.UserConcernActivity;
import com.torletia.video.activity.UserMessageInfoActivity;
import com.torletia.video.activity.UserStudentsActivity;
import com.torletia.video.activity.UserWorksActivity;
import com.torletia.video.activity.UserWorksGradeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static members; the maps are public and non-final, so any entry put into them at runtime
 * changes which keys AppContext treats as children or parents.
 */
public class AppConstants {
	/** 全局退出广播的 Action */
	public static final String GLOBAL_EXIT_BROADCAST_RECEIVER_ACTION = "global.receiver.exit";
	/** 红点广播的 Action */
	public static final String RED_DOT_BROADCAST_RECEIVER_ACTION = "global.receiver.red_dot";
	/** 红点广播的 键名 */
	public static final String RED_DOT_BROADCAST_COUNT_NAME = "red_dot_count";
	/** 红点广播的 键名 */
	public static final String RED_DOT_BROADCAST_KEY_NAME = "red_dot_key";
	
	// 红点 key
	/** 配置更新 红点key = config */
	public static final String RED_DOT_KEY_CONFIG = "config";
	/** 我的消息 红点key = my_message */
	public static final String RED_DOT_KEY_MY_MESSAGE = "my_message";
	/** 我的好友 红点key = my_friend */
	public static final String RED_DOT_KEY_MY_FRIEND = "my_friend";
	/** 我的作品 红点key = my_work */
	public static final String RED_DOT_KEY_MY_WORK = "my_work";
	/** 我的参赛 红点key = my_competition */
	public static final String RED_DOT_KEY_MY_COMPETITION = "my_competition";
	/** 上传管理 红点key = upload_management */
	public static final String RED_DOT_KEY_UPLOAD_MANAGEMENT = "upload_management";
	/** 我的学生 红点key = my_student */
	public static final String RED_DOT_KEY_MY_STUDENT = "my_student";
	/** 机构老师邀请 红点key = organizel_invitation */
	public static final String RED_DOT_KEY_ORGANIZEL_INVITATION = "organizel_invitation";
	/** 作品打分 红点key = competition_score */
	public static final String RED_DOT_KEY_COMPETITION_SCORE = "competition_score";
	/** 个人中心 红点key = user_center */
	public static final String RED_DOT_KEY_USER_CENTER = "user_center";
	
	/** 定义服务器推送过来的 extra 数据的 key */
	public static final String EXTRA_BUNDLE = "launchBundle";
	/** 服务器推送过来的通知分类及对应的处理类 */
	public static Map<String, Class> notificationClassMap = new HashMap<String, Class>();
	/** 服务器推送过来的通知分类与红点的关联数据 */
	public static Map<String, String> notificationRedDotMap = new HashMap<String, String>();
	/** 红点父子级关联数据 */
	public static Map<String, String> redDotRelationMap = new HashMap<String, String>();
	// 添加关联
	static {
		// 添加通知处理类关联
		notificationClassMap.put("new_fans", UserConcernActivity.class);
		notificationClassMap.put("new_message", UserMessageInfoActivity.class);
		notificationClassMap.put("config", ConfigActivity.class);
		// Several notification types share one handler: competition_join, competition_start,
		// competition_score and my_competition all open UserCompetitionActivity.
		notificationClassMap.put("competition_join", UserCompetitionActivity.class);
		notificationClassMap.put("competition_start", UserCompetitionActivity.class);
		notificationClassMap.put("competition_score", UserCompetitionActivity.class);
		notificationClassMap.put("my_work", UserWorksActivity.class);
		notificationClassMap.put("my_competition", UserCompetitionActivity.class);
		notificationClassMap.put("new_uploading", UserCenterUploadManagementActivity.class);
		notificationClassMap.put("new_student", UserStudentsActivity.class);
		notificationClassMap.put("new_invitation", OrganizelInvitationActivity.class);
		// The three scoring notifications, new_unscored_work, competition_score_start and
		// competition_score_end, all open UserWorksGradeActivity.
		notificationClassMap.put("new_unscored_work", UserWorksGradeActivity.class);
		notificationClassMap.put("competition_score_start", UserWorksGradeActivity.class);
		notificationClassMap.put("competition_score_end", UserWorksGradeActivity.class);
		
		/** 添加红点关联 */
		// 添加通知分类与红点的关联（以下是和服务器推送过来的通知类型的对应）
		notificationRedDotMap.put("new_fans", RED_DOT_KEY_MY_FRIEND);
		notificationRedDotMap.put("new_message", RED_DOT_KEY_MY_MESSAGE);
		notificationRedDotMap.put("config", RED_DOT_KEY_CONFIG);
		notificationRedDotMap.put("competition_join", RED_DOT_KEY_MY_COMPETITION);
		notificationRedDotMap.put("competition_start", RED_DOT_KEY_MY_COMPETITION);
		// The notification type competition_score marks the my_competition dot; this map's keys
		// are notification types, so it is not matched against RED_DOT_KEY_COMPETITION_SCORE even
		// though both are the string competition_score.
		notificationRedDotMap.put("competition_score", RED_DOT_KEY_MY_COMPETITION);
		notificationRedDotMap.put("my_work", RED_DOT_KEY_MY_WORK);
		notificationRedDotMap.put("my_competition", RED_DOT_KEY_MY_COMPETITION);
		notificationRedDotMap.put("new_uploading", RED_DOT_KEY_UPLOAD_MANAGEMENT);
		notificationRedDotMap.put("new_student", RED_DOT_KEY_MY_STUDENT);
		notificationRedDotMap.put("new_invitation", RED_DOT_KEY_ORGANIZEL_INVITATION);
		// These three entries mark the competition_score dot, so the types competition_score and
		// new_unscored_work raise different dots.
		notificationRedDotMap.put("new_unscored_work", RED_DOT_KEY_COMPETITION_SCORE);
		notificationRedDotMap.put("competition_score_start", RED_DOT_KEY_COMPETITION_SCORE);
		notificationRedDotMap.put("competition_score_end", RED_DOT_KEY_COMPETITION_SCORE);
		
		// 添加红点关联关系（用于生成红点统计数据，key为子级，value为父级）
		redDotRelationMap.put(RED_DOT_KEY_MY_FRIEND, RED_DOT_KEY_USER_CENTER);
		// Every child here maps to user_center and user_center is never a key, so the hierarchy is
		// one level deep: megerRedDot stops after updating user_center, and user_center is the
		// only key setRedDot and clearRedDot reject.
		redDotRelationMap.put(RED_DOT_KEY_MY_MESSAGE, RED_DOT_KEY_USER_CENTER);
		redDotRelationMap.put(RED_DOT_KEY_CONFIG, RED_DOT_KEY_USER_CENTER);
		redDotRelationMap.put(RED_DOT_KEY_MY_WORK, RED_DOT_KEY_USER_CENTER);
		redDotRelationMap.put(RED_DOT_KEY_MY_COMPETITION, RED_DOT_KEY_USER_CENTER);
		redDotRelationMap.put(RED_DOT_KEY_UPLOAD_MANAGEMENT, RED_DOT_KEY_USER_CENTER);
		redDotRelationMap.put(RED_DOT_KEY_MY_STUDENT, RED_DOT_KEY_USER_CENTER);
		redDotRelationMap.put(RED_DOT_KEY_ORGANIZEL_INVITATION, RED_DOT_KEY_USER_CENTER);
		redDotRelationMap.put(RED_DOT_KEY_COMPETITION_SCORE, RED_DOT_KEY_USER_CENTER);
	}
}
