package com.torletia.video;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.torletia.video.entity.GameDetail;
import com.torletia.video.service.UploadTaskService;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the older version, which nothing in the program's start reaches:
 * each opens when the host starts it with the extras its callers pass.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends JobsTestBase {

    private static final String[] SCREENS = {
            "paint_extend.AwardListActivity GAME_CPID=101", "ChooseGameListActivity video_wid=5000", "ChooseSignTypeActivity",
            "ContestantStudentActivity2 GAME_CPID=101 cgid=1011 crid=7000", "SwipeActivity",
            "CompetitionRankActivity cpid=101 category=1 role_type=1", "CompetitionVideoInfoSubmitActivity crid=7000", "ConfigActivity", "ConversationListActivity",
            "FindPasswordActivity", "GameIntroduceActivity GAME_CPID=101", "GameListActivity title=少儿美术协会",
            "GeneralPersonalCompetitionActivity", "GeneralPersonalInfoActivity uid=1000", "GuidanceTeacherInfoActivity aid=1000",
            "HideCommentActivity", "HomeOrganizationActivity ruid=1000", "HomeStudentActivity ruid=1000",
            "HomeTeacherActivity ruid=1000 role=3", "JudgeQualificationActivity fuid=1000", "MarkRuleActivity", "ModifyAndAddStudent",
            "MoreInstitutionActivity", "MoreSettingActivity", "MsgChatListActivity", "MsgCommentListActivity",
            "MyCircleActivity", "MyNewsActivity", "OrganizelInvitationActivity", "PersonalPageActivity",
            "ReplaceAvatarActivity avatar_type=user", "RoleSelectActivity", "SearchVideoActivity", "SelectStudentActivity GAME_CPID=101",
            "SettingAgeActivity", "SettingAreaCityActivity", "SettingNickActivity", "SettingRealNameActivity",
            "SettingSexActivity", "SettingTagActivity", "ShootCopyActivity", "SignInfoCommonActivity crid=7000 order=0 rest=0 ruid=1000",
            "SignInfoLevelActivity crid=7000 order=0 rest=0 ruid=1000", "SignWorkSettingActivity", "SplashActivity", "StudentAwardActivity aid=1000",
            "ToVideoInfoSubmitActivity videoPath=/sdcard/v.mp4 videoThumbnailPath=/sdcard/v.jpg", "ToViewVideoActivity crid=7000 videoPath=/sdcard/v.mp4", "UpdateUserChildInfoActivity", "UploadSuccessActivity",
            "UserCenterModifyInfoActivity avatar=files/a.png", "UserCenterUploadManagementActivity", "UserCompetitionActivity",
            "UserConcernActivity", "UserExperienceActivity", "UserFamilyActivity", "UserFamilyDynamicIncreaseActivity type=0 videoPath=v.mp4",
            "UserFamilyDynamicPhotoActivity start_photo_type=2", "UserFamilyDynamicVideoPayActivity url=files/v.mp4 video_img_url=files/v.png", "UserFamilyImageShow count=1 image_url_0=files/a.png",
            "UserFamilyInfoModifyActivity family=0 born_date=2015-01-01 user_name=爸爸 piid=1 avatar=files/a.png", "UserFindPasswordActivity", "UserFriendsActivity", "UserJoinOrganizersActivity",
            "UserMessageInfoActivity", "UserPrivateChatActivity fuid=1000 userName=小明 send_avatar=files/a.png role_type=1", "UserResetPasswordActivity phone=13800000001",
            "UserStudentsActivity", "UserTeachersActivity", "UserWorksActivity", "UserWorksGradeActivity",
            "UserWorksGradeDetailsActivity crid=7000", "paint_extend.VideoDetailActivity",
    };

    @Before
    public void bindUploadService() throws Exception {
        // the host binds the upload manager's service, as a device does
        UploadTaskService service = Robolectric.buildService(UploadTaskService.class).create().get();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), UploadTaskService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, bind.getComponent(), service.onBind(bind));
    }

    @Test
    public void eachOlderScreenOpens() {
        // each screen that reaches its resumed state with its layout set
        Set<Activity> opened = new HashSet<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0) {
                    opened.add(activity);
                }
            }

            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        List<String> failed = new ArrayList<>();
        for (String screen : SCREENS) {
            String[] parts = screen.split(" ");
            try {
                Intent intent = new Intent().setClassName("com.torletia.video", "com.torletia.video.activity." + parts[0]);
                for (int i = 1; i < parts.length; i++) {
                    String key = parts[i].substring(0, parts[i].indexOf('='));
                    String value = parts[i].substring(parts[i].indexOf('=') + 1);
                    if (key.equals("count")) {
                        intent.putExtra(key, Integer.parseInt(value));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
                // GameIntroduceActivity hands over its competition; the shoot screen runs landscape
                intent.putExtra("GAME_DETAIL", new GameDetail());
                RuntimeEnvironment.setQualifiers(parts[0].startsWith("Shoot") ? "+land" : "+port");
                @SuppressWarnings("unchecked")
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
                AppDriver.settle(300);
                if (!opened.contains(controller.get())) {
                    failed.add(screen + ": not opened");
                }
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                failed.add(screen + ": " + e);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
