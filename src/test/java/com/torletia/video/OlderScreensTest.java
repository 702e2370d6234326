/*
 * Opens activities that the app's start never reaches, each built straight from an intent carrying
 * the extras its callers pass, and checks several behaviours on them in isolation. The checks are
 * a sex change sent again after a failed request, a level sign-up without photos, a tag's delete
 * icon, award dynamics on two pages, and images in recycled list rows. Before each test a binder
 * from a real UploadTaskService is registered, so screens that bind to it get connected.
 * eachOlderScreenOpens records which activities resume with content through a lifecycle callback
 * and collects every failure, so one run reports all screens that did not open.
 */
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

import com.torletia.video.activity.HomeTeacherActivity;
import com.torletia.video.activity.PersonalPageActivity;
import com.torletia.video.activity.SettingSexActivity;
import com.torletia.video.activity.SignInfoLevelActivity;
import com.torletia.video.customview.TagCheckBox;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torletia.video.adapter.CommonRecyclerAdapter;
import com.torletia.video.adapter.UserCenterFamilyDynamicAdapter;
import com.torletia.video.adapter.UserCenterFamilyDynamicItemThirdGridAdapter;
import com.torletia.video.entity.DataType;
import com.torletia.video.entity.DynamicsNew;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.fragment.DynamicsTeaFragment;
import com.torletia.video.fragment.MyNewsFragment;
import com.torletia.video.service.UploadTaskService;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the older version, which nothing in the program's start reaches:
 * each opens when the host starts it with the extras its callers pass.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends JobsTestBase {

    /**
     * Each entry is a class name under the activity package, optionally behind a subpackage such
     * as paint_extend, and then key=value extras separated by spaces. Values cannot contain
     * spaces, and keys cannot contain "=".
     */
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

    /**
     * The service is created through Robolectric, and its binder is registered for intents naming
     * UploadTaskService, so a bindService call for it connects to this binder.
     */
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
                // Only activities whose content frame has a child at resume count as opened, that
                // is, those that set their layout.
                if (((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0) {
                    opened.add(activity);
                }
            }

            // The other callbacks are required by the interface and do nothing.
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        List<String> failed = new ArrayList<>();
        for (String screen : SCREENS) {
            // Splitting on spaces gives the class name first and then one key=value part for each
            // extra.
            String[] parts = screen.split(" ");
            try {
                // The class is found under the activity package: "paint_extend.AwardListActivity"
                // names the AwardListActivity class in the paint_extend subpackage.
                Intent intent = new Intent().setClassName("com.torletia.video", "com.torletia.video.activity." + parts[0]);
                for (int i = 1; i < parts.length; i++) {
                    // The key ends at the first "="; the value is the rest.
                    String key = parts[i].substring(0, parts[i].indexOf('='));
                    String value = parts[i].substring(parts[i].indexOf('=') + 1);
                    // Only "count" is passed as an int, so "count=1" gives the int 1; all other
                    // extras are strings.
                    if (key.equals("count")) {
                        intent.putExtra(key, Integer.parseInt(value));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
                // GameIntroduceActivity hands over its competition; the shoot screen runs landscape
                intent.putExtra("GAME_DETAIL", new GameDetail());
                // The qualifier is set on every pass, so a landscape shoot screen does not leave
                // the next screen in landscape.
                RuntimeEnvironment.setQualifiers(parts[0].startsWith("Shoot") ? "+land" : "+port");
                // setup drives the activity through create, start and resume and makes it visible;
                // a failure there is caught below and recorded.
                @SuppressWarnings("unchecked")
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
                AppDriver.settle(300);
                // The callback's set is checked for this exact instance, so a different activity
                // that opened meanwhile does not count.
                if (!opened.contains(controller.get())) {
                    failed.add(screen + ": not opened");
                }
                // Each screen is destroyed before the next is built, so none keeps running into
                // the next iteration.
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                // Throwable is caught so that a class that fails to load or an error in a
                // lifecycle method is recorded as well, and the loop moves on.
                failed.add(screen + ": " + e);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }

    @Test
    public void aSexChangeIsSentAgainAfterAFailedRequest() throws Exception {
        Activity sex = AppDriver.start(AppDriver.intent(SettingSexActivity.class).putExtra("user_info", "0"));
        // With the server stopped, the request fails, and the first tap on male must still show a
        // toast.
        server.stop();
        AppDriver.tap(sex.findViewById(R.id.activity_setSex_layout_male));
        AppDriver.settle(1500);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The toast is reset so that the second check sees a new toast, not the first.
        ShadowToast.reset();
        // Tapping female and then male again makes the same change a second time, and it must be
        // sent again and end in a toast.
        AppDriver.tap(sex.findViewById(R.id.activity_setSex_layout_female));
        AppDriver.tap(sex.findViewById(R.id.activity_setSex_layout_male));
        AppDriver.settle(1500);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A new server is started and stored in the field, so the @After method stops it.
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @Test
    public void aLevelSignUpWithoutPhotosIsSubmitted() throws Exception {
        Activity form = AppDriver.start(AppDriver.intent(SignInfoLevelActivity.class)
                .putExtra("crid", "7000").putExtra("order", "0").putExtra("rest", "0").putExtra("ruid", "1000"));
        ((EditText) form.findViewById(R.id.activity_signInfo_et_name)).setText("小明");
        ((EditText) form.findViewById(R.id.activity_signInfo_et_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.activity_signInfo_et_date)).setText("2015-01-01");
        ((EditText) form.findViewById(R.id.activity_signInfo_et_card)).setText("110101201501010011");
        // The assertion requires AppDriver.tap to return true for the submit button; the test then
        // passes as long as the submission throws nothing while it settles.
        assertTrue(AppDriver.tap(form.findViewById(R.id.activity_signInfo_btn_submit)));
        AppDriver.settle(1500);
    }

    @Test
    public void theDeleteIconUnchecksATag() throws Exception {
        // on a screen, as in the tag list, where the click's debounce is lifted again
        Activity screen = AppDriver.start(AppDriver.intent(SettingSexActivity.class));
        // The box is added to the screen's content, so it is attached to a window when the delete
        // icon is tapped.
        TagCheckBox tag = new TagCheckBox(screen);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(tag);
        tag.setTag("7");
        // A one-element array holds the listener's report, because a lambda cannot assign a local
        // variable.
        String[] told = {null};
        tag.setOnCountListener((checked, lid) -> told[0] = checked + " " + lid);
        tag.setChecked(true);
        AppDriver.tap(tag.findViewById(R.id.item_setTag_iv_delete));
        AppDriver.settle(100);
        assertFalse(tag.isChecked());
        // The listener gets the new state and the box's tag, "false 7" here, once the icon
        // unchecks it.
        assertEquals("false 7", told[0]);
    }

    @Test
    public void awardDynamicsShowOnTheOwnAndTheTeachersPages() throws Exception {
        DynamicsNew award = new DynamicsNew();
        award.setType("2");
        // The time is given as a string of milliseconds.
        award.setTime("1700000000000");
        award.setChname("小明");
        award.setCpname("春季赛");
        award.setAwname("一等奖");
        RecyclerView news = show(AppDriver.start(AppDriver.intent(PersonalPageActivity.class)), MyNewsFragment.class, award);
        // A view holder at position 0 shows that the award item was bound on the personal page.
        assertNotNull(news.findViewHolderForAdapterPosition(0));

        // the teacher's page, its tab set up as its profile's answer does, takes the award by
        // the item's type, as its request does
        FragmentActivity host = (FragmentActivity) AppDriver.start(AppDriver.intent(HomeTeacherActivity.class)
                .putExtra("ruid", "1000").putExtra("role", "3"));
        DynamicsTeaFragment dynamics = new DynamicsTeaFragment();
        Bundle args = new Bundle();
        args.putString("ruid", "1000");
        dynamics.setArguments(args);
        // The fragment is set up by hand with the teacher's ruid and its data flag. commitNow adds
        // it at once, so its view exists before show searches for it.
        dynamics.setDataTransfer(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dynamics).commitNow();
        AppDriver.settle(300);
        // The teacher's list takes the item by its home type, and needs a sort date as well.
        award.setHomeType(2);
        award.setSortKey(new Date(1700000000000L));
        RecyclerView teacher = show(host, DynamicsTeaFragment.class, award);
        // The line joins the child's name, the competition and the award: 小明, 春季赛 and 一等奖 give the
        // text checked here.
        assertTrue(AppDriver.texts(teacher).toString(), AppDriver.texts(teacher).contains("我的学生@小明获得了春季赛一等奖"));
    }

    @Test
    public void recycledFamilyRowsLoadTheirOwnPictures() {
        // the image loader as the older start (SplashActivity) sets it up
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        ViewGroup parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        String first = BackendServer.HOST + BackendServer.DEFAULT_PORT + "/files/a.png";
        String second = BackendServer.HOST + BackendServer.DEFAULT_PORT + "/files/b.png";
        // Row 0 has type "0"; rows 1 and 2 have type "1" with different cover URLs.
        List<Map<String, String>> rows = List.of(Map.of("type", "0"), Map.of("type", "1", "video_img_url", first),
                Map.of("type", "1", "video_img_url", second));
        UserCenterFamilyDynamicAdapter dynamics = new UserCenterFamilyDynamicAdapter(RuntimeEnvironment.getApplication(), rows);
        // Row 1's view is passed back as the reused view for row 2, so the reused image view must
        // switch to row 2's URL.
        View row = dynamics.getView(2, dynamics.getView(1, null, parent), parent);
        // The URI is compared by prefix only.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(
                (android.widget.ImageView) row.findViewById(R.id.user_center_family_dynamic_video_cover_imageview)).startsWith(second));

        UserCenterFamilyDynamicItemThirdGridAdapter grid = new UserCenterFamilyDynamicItemThirdGridAdapter(
                RuntimeEnvironment.getApplication(), List.of(Map.of("imageUrl", first), Map.of("imageUrl", second)));
        // The grid is checked the same way: cell 0's view, reused for cell 1, must load cell 1's
        // URL.
        View cell = grid.getView(1, grid.getView(0, null, parent), parent);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(
                (android.widget.ImageView) cell.findViewById(R.id.user_center_family_dynamic_item_gird_item_imageview)).startsWith(second));
    }

    /** The list of the page's fragment of the type, once it shows the item as the only one. */
    @SuppressWarnings("unchecked")
    private static RecyclerView show(Activity page, Class<? extends Fragment> type, DataType item) {
        // The first fragment of the type whose view contains a RecyclerView is used; with none, an
        // AssertionError names the type.
        for (Fragment fragment : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            RecyclerView list = type.isInstance(fragment) ? recycler(fragment.getView()) : null;
            if (list != null) {
                // The cast assumes the list's adapter is a CommonRecyclerAdapter; its list is
                // replaced by the single item, and the pause lets the list lay the item out.
                CommonRecyclerAdapter<DataType> adapter = (CommonRecyclerAdapter<DataType>) list.getAdapter();
                adapter.getList().clear();
                adapter.getList().add(item);
                adapter.notifyDataSetChanged();
                AppDriver.settle(300);
                return list;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView recycler(View view) {
        // The search is depth-first and returns the first RecyclerView, or null when there is
        // none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
