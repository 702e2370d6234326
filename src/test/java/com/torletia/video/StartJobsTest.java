/*
 * Drives the app through its start-up path under Robolectric and checks what the server's data
 * makes it show. On a first run the welcome screen leads through the guide pages to the home
 * screen, and on a later run home opens on its own after a delay. A higher version or a service
 * status of 3 in the server's seed raises a dialog, and a logged-in user with a registration gets
 * a one-time competition notice. Each test edits the inherited server fields (seed, signUps)
 * before starting an activity, then reads dialogs through Robolectric's shadows and the next
 * started intent through AppDriver.
 */
package com.torletia.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torletia.video.activity.GameIntroActivity;
import com.torletia.video.activity.GuideActivity;
import com.torletia.video.activity.H5WebActivity;
import com.torletia.video.activity.MainActivity;
import com.torletia.video.activity.WelcomeActivity;
import com.torletia.video.presenter.impl.UserPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start and guide, and the enrolment notice, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends JobsTestBase {

    /**
     * Two runs in one test: the first must start from a fresh install so WelcomeActivity forwards
     * to GuideActivity, and the second reuses the state the first left behind.
     */
    @Test
    public void firstRunGuidesToHomeAndLaterRunsOpenHomeAfterTwoSeconds() throws Exception {
        Activity guide = AppDriver.follow(AppDriver.start(AppDriver.intent(WelcomeActivity.class)));
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // Moves to the third page (index 2), then clicks every page view the pager has attached,
        // so the view that leads on gets a tap without the test singling it out.
        pager.setCurrentItem(2);
        // Lets the page change and its layout run before the clicks.
        AppDriver.settle(500);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        Activity home = AppDriver.follow(guide);
        assertTrue(home instanceof MainActivity);
        // The guide must finish itself when home opens, so back from home does not return to it.
        assertTrue(guide.isFinishing());
        List<String> texts = AppDriver.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("第五届少儿绘画大赛", "少儿才艺视频展演", "少儿美术协会", "发现", "排行", "我的")));
        // The seed holds the app's own version and nobody is logged in, so neither the update
        // dialog nor the competition notice may appear.
        assertNull("a logged-out user with the newest version sees no dialog", ShadowDialog.getLatestDialog());
        RadioGroup tabs = home.findViewById(R.id.activity_main_tab_radioGroup);
        // Tab 1 and tab 3 each load a fragment, so the second-long settle comes before the texts
        // are read.
        tabs.getChildAt(1).performClick();
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(home.getWindow().getDecorView()).containsAll(List.of("推荐", "作品圈")));
        tabs.getChildAt(3).performClick();
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(home.getWindow().getDecorView()).containsAll(List.of("我的作品", "设置")));

        // The first run has already been recorded, so this start skips the guide. Nothing is
        // started at once; the MainActivity intent only appears after the settle.
        Activity welcome = AppDriver.start(AppDriver.intent(WelcomeActivity.class));
        assertNull(AppDriver.nextScreen(welcome));
        AppDriver.settle(600);
        assertEquals(MainActivity.class.getName(), AppDriver.nextScreen(welcome).getComponent().getClassName());
    }

    @Test
    public void newerVersionOnServerOffersUpdatePage() throws Exception {
        // "annum" is the server's version field; raising it to 1.5 makes the update dialog show.
        // Its confirm button must open H5WebActivity and dismiss the dialog.
        server.seed.getAsJsonObject("version").addProperty("annum", "1.5");
        Activity home = AppDriver.start(AppDriver.intent(MainActivity.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getWindow().getDecorView().findViewById(R.id.tip_update_confirm_ImageButton).performClick();
        assertEquals(H5WebActivity.class.getName(), AppDriver.nextScreen(home).getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void versionsAreComparedPartByPart() throws Exception {
        // A three-part version such as 1.0.1 must still raise the dialog, so the test requires the
        // comparison to go by dot-separated parts, not by reading the string as one number.
        server.seed.getAsJsonObject("version").addProperty("annum", "1.0.1");
        AppDriver.start(AppDriver.intent(MainActivity.class));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void suspendedServiceShowsItsTipsInADialogThatBackCannotClose() throws Exception {
        // Status 3 marks the service as suspended.
        server.seed.getAsJsonObject("version_check").addProperty("serverstatus", "3");
        // The JSON string holds a backslash followed by n, not a line break.
        server.seed.getAsJsonObject("version_check").addProperty("tips", "系统维护中\\n请稍后再来");
        AppDriver.start(AppDriver.intent(MainActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is expected to show a real line break where the server sent backslash-n.
        assertEquals("系统维护中\n请稍后再来", ((TextView) dialog.findViewById(R.id.tvUpdateText)).getText().toString());
        // In this state the update-to-store button is hidden and back must not dismiss the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvUpdateToApplicationPark).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void loggedInUserIsToldOnceAboutTheStageOfTheirCompetition() throws Exception {
        // Registration of user 7 for competition 101. The saveLoginInfo call stores user 7 as
        // logged in, so MainActivity queries that user's competitions on start.
        JsonObject signUp = new JsonObject();
        signUp.addProperty("uid", "7");
        signUp.addProperty("cpid", "101");
        server.signUps.add(signUp);
        UserPresenter.saveLoginInfo(RuntimeEnvironment.getApplication(), "13800000000", "secret", "1", false, "7", "key7", "小明", "alias7");

        Activity home = AppDriver.start(AppDriver.intent(MainActivity.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View content = dialog.getWindow().getDecorView();
        // The notice names the competition and its current stage.
        assertEquals("您好，您参加的《 第五届少儿绘画大赛》比赛现在处于开始报名阶段,您还可以继续报名这个比赛哦~",
                ((TextView) content.findViewById(R.id.activity_main_tv_last_game_tip)).getText().toString());
        // Its "more" button opens the competition's intro screen.
        content.findViewById(R.id.activity_main_btn_more).performClick();
        assertEquals(GameIntroActivity.class.getName(), AppDriver.nextScreen(home).getComponent().getClassName());

        // Clears the recorded dialogs so that a null below can only mean the second start showed
        // no notice.
        ShadowAlertDialog.reset();
        AppDriver.start(AppDriver.intent(MainActivity.class));
        assertNull("the notice waits timeinterval hours", ShadowAlertDialog.getLatestAlertDialog());
    }
}
