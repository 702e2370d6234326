/*
 * Checks what a viewer can do on a work's detail screens: open a video from the work circle and a
 * painting, comment with text and with voice, like, collect and undo both, share, and vote, both
 * logged in and as a visitor. Before each test a viewer account is added and named. Each test
 * opens a detail screen by wid through open, acts through tap (which settles for a second so the
 * server's answer lands), then compares the screen with the counters and lists in the server's
 * works, workComments and workFavourites. Helpers find rows by text after scrolling, reach the
 * voice recorder by reflection and derive the expected group rank from the server's data.
 */
package com.torletia.video;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.torletia.video.activity.LoginActivity;
import com.torletia.video.activity.MainActivity;
import com.torletia.video.activity.WorkDetailsActivity;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.activity.paint_extend.PictureDetailActivity;
import com.torletia.video.customview.TabLayout;
import com.torletia.video.customview.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import cn.jzvd.JZVideoPlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View a work, comment, like, collect and share, vote, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkViewJobsTest extends JobsTestBase {

    /**
     * The viewer's uid from the server, used to check who stored comments and favourites belong
     * to.
     */
    private String uid;

    @Before
    public void addViewer() throws Exception {
        uid = server.addUser("13700000017", "viewer17", "1").get("uid").getAsString();
        // The name the comment lists are expected to show for this viewer.
        server.user(uid).addProperty("userName", "看客");
    }

    @Test
    public void viewAVideoFromTheWorkCircleCountsThePlayAndAPaintingOpensZoomed() throws Exception {
        AppDriver.logIn("13700000017", "viewer17");
        Activity home = AppDriver.start(AppDriver.intent(MainActivity.class));
        ((RadioGroup) home.findViewById(R.id.activity_main_tab_radioGroup)).getChildAt(1).performClick();
        AppDriver.settle(1000);
        ((ViewPager) home.findViewById(R.id.fragment_discover_viewPager)).setCurrentItem(1);
        AppDriver.settle(1500);
        // The work is found by its title after scrolling, as a user would look for it.
        scrolledTo(home.getWindow().getDecorView(), "海边的早晨").performClick();
        Activity video = AppDriver.follow(home);
        AppDriver.settle(1000);
        // The detail screen shows 5 plays for work 5203 before playback starts.
        assertTrue(shown(video).containsAll(List.of("作品详情", "海边的早晨", "@小歌手", "5", "点赞", "评论", "收藏")));
        // Starting the player must count one play, so both the screen and the server read 6.
        video.<JZVideoPlayer>findViewById(R.id.activity_workDetails_videoView).startButton.performClick();
        AppDriver.settle(1000);
        assertTrue(shown(video).contains("6"));
        assertEquals("6", work("5203").get("views").getAsString());

        Activity painting = open(PaintingDetailActivity.class, "5202");
        assertTrue(shown(painting).containsAll(List.of("参赛作品", "参赛视频", "我的小猫", "@小画家", "第五届少儿绘画大赛 小学组",
                "作品编号:P1012001", "复制编号")));
        assertTrue(scrolledDown(painting, R.id.fragment_painting_recyclerView).containsAll(List.of("陈老师", "色彩很大胆，小猫画得很生动")));
        painting.findViewById(R.id.activity_painting_detail_tv_copy).performClick();
        assertEquals("P1012001", painting.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        TabLayout tabs = painting.findViewById(R.id.activity_painting_tabLayout);
        // Tab 1 shows the video view; tab 0 is selected again before the painting image is tapped.
        tabs.getTabAt(1).select();
        AppDriver.settle(500);
        assertTrue(painting.findViewById(R.id.fragment_videoView).isShown());
        tabs.getTabAt(0).select();
        AppDriver.settle(500);
        painting.findViewById(R.id.activity_painting_detail_img_work).performClick();
        Intent zoom = AppDriver.nextScreen(painting);
        assertEquals(PictureDetailActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom screen gets the painting's img URL in its "data" extra.
        assertEquals(work("5202").get("img").getAsString(), zoom.getStringExtra("data"));
        assertTrue(shown(AppDriver.start(zoom)).contains("画作详情"));

        // A process value of "3" with work 5300 must show the award after the group name in the
        // title.
        Activity awarded = AppDriver.start(AppDriver.intent(PaintingDetailActivity.class).putExtra("wid", "5300").putExtra("process", "3"));
        AppDriver.settle(1000);
        assertTrue(shown(awarded).contains("第五届少儿绘画大赛 小学组一等奖"));
    }

    @Test
    public void commentWithTextOnAPaintingAndWithVoiceOnAVideo() throws Exception {
        AppDriver.logIn("13700000017", "viewer17");
        Activity painting = open(PaintingDetailActivity.class, "5202");
        painting.findViewById(R.id.tvDetailsFuncComment).performClick();
        EditText text = painting.findViewById(R.id.fragment_painting_et_comment);
        Button send = painting.findViewById(R.id.fragment_painting_btn_send);
        // A comment of only spaces keeps send disabled.
        text.setText("  ");
        assertFalse("a blank comment cannot be sent", send.isEnabled());
        text.setText("小猫的眼睛真亮");
        send.performClick();
        AppDriver.settle(1500);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The new comment appears at the end of the list under the viewer's name.
        assertTrue(scrolledDown(painting, R.id.fragment_painting_recyclerView).containsAll(List.of("看客", "小猫的眼睛真亮")));

        // Audio permission is granted before the video screen opens so the voice button can
        // record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity video = open(WorkDetailsActivity.class, "5203");
        video.findViewById(R.id.tvDetailsFuncComment).performClick();
        // This checkbox switches the comment input to voice, which shows the hold-to-talk button.
        video.findViewById(R.id.activity_workDetails_comment_cb).performClick();
        View hold = video.findViewById(R.id.activity_workDetails_comment_btn_voice);
        assertTrue(hold.isShown());
        byte[] sound = holdToTalk(hold, video);
        AppDriver.settle(2500);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        JsonObject voice = server.workComments.get(server.workComments.size() - 1);
        // A voice comment is stored with empty content, and its audio URL must serve exactly the
        // bytes put into the recording.
        assertEquals(List.of("5203", uid, ""), List.of(voice.get("wid").getAsString(), voice.get("uid").getAsString(), voice.get("content").getAsString()));
        try (InputStream in = new URL(voice.get("audio").getAsString()).openStream()) {
            assertArrayEquals(sound, in.readAllBytes());
        }
        assertTrue(scrolledDown(video, R.id.activity_workDetails_recyclerView).contains("看客"));
        RecyclerView list = video.findViewById(R.id.activity_workDetails_recyclerView);
        // The row at adapter position 1 is expected to show the voice layout.
        assertTrue(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.item_workDetails_layout_voice).isShown());
    }

    @Test
    public void likeAndCollectAreRememberedThenUndoneAndTheWorkIsShared() throws Exception {
        AppDriver.logIn("13700000017", "viewer17");
        Activity detail = open(WorkDetailsActivity.class, "5203");
        // A like and a collect, each answered by the server before the next, set both counters on
        // work 5203 to 1.
        tap(detail.findViewById(R.id.tvDetailsFuncPraise));
        tap(detail.findViewById(R.id.tvDetailsFuncCollect));
        assertTrue(shown(detail).contains("1 赞"));
        assertEquals(List.of("1", "1"), List.of(work("5203").get("praises").getAsString(), work("5203").get("favorites").getAsString()));
        // Compares the list's JSON text, so the record must hold only uid then wid, in that order.
        assertEquals("[{\"uid\":\"" + uid + "\",\"wid\":\"5203\"}]", server.workFavourites.toString());

        // A new screen for the same work loads the remembered like and collect, so the same two
        // taps now undo them and empty the favourites.
        Activity again = open(WorkDetailsActivity.class, "5203");
        tap(again.findViewById(R.id.tvDetailsFuncPraise));
        tap(again.findViewById(R.id.tvDetailsFuncCollect));
        assertTrue(shown(again).contains("0 赞"));
        assertEquals(List.of("0", "0"), List.of(work("5203").get("praises").getAsString(), work("5203").get("favorites").getAsString()));
        assertTrue(server.workFavourites.isEmpty());

        ((TitleBarView) again.findViewById(R.id.title_bar)).getBtnRight().performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_wx));
        assertEquals(" 分享取消了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoteCountsOnceAndASecondVoteInTheCompetitionByTheUserOrTheDeviceIsRefused() throws Exception {
        AppDriver.logIn("13700000017", "viewer17");
        // 5201 is opened first so a screen that still offers the vote exists when the vote on 5200
        // is made.
        Activity older = open(WorkDetailsActivity.class, "5201");
        Activity detail = open(WorkDetailsActivity.class, "5200");
        Button vote = detail.findViewById(R.id.activity_workDetails_btn_vote);
        // The rank is worked out from the server's data, so the expected text follows the seeded
        // votes rather than a fixed number.
        assertTrue(shown(detail).containsAll(List.of("少儿才艺视频展演\t\t声乐组\t\t", "投票", "已获票数 ：4票", "分组排名 ：第" + groupRank("5200") + "名")));
        tap(vote);
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(detail).containsAll(List.of("已投票", "已获票数 ：5票")));
        // After a vote the button reads as voted and is disabled, and the server's count goes from
        // 4 to 5.
        assertFalse(vote.isEnabled());
        assertEquals("5", work("5200").get("votes").getAsString());

        // A second vote in the same competition from the older screen is refused, and 5201 keeps
        // its 7 votes.
        tap(older.findViewById(R.id.activity_workDetails_btn_vote));
        assertEquals("您已为该赛事投过票了", ShadowToast.getTextOfLatestToast());
        assertEquals("7", work("5201").get("votes").getAsString());
        Button later = open(WorkDetailsActivity.class, "5200").findViewById(R.id.activity_workDetails_btn_vote);
        assertEquals("已投票", later.getText().toString());
        assertFalse(later.isEnabled());

        // A second account on the same device still finds the vote used up, with a label of its
        // own and the button disabled.
        server.addUser("13700000018", "viewer18", "1");
        AppDriver.logIn("13700000018", "viewer18");
        Button sameDevice = open(WorkDetailsActivity.class, "5201").findViewById(R.id.activity_workDetails_btn_vote);
        assertEquals("已为该赛事投票", sameDevice.getText().toString());
        assertFalse(sameDevice.isEnabled());
    }

    @Test
    public void aVisitorSeesAWorkButIsSentToLogInToLikeItAndIsOfferedNoVote() throws Exception {
        // Without logging in the work and its vote count are shown but the vote button is hidden.
        // A like sends the visitor to LoginActivity and leaves the server's 3 praises as they are.
        Activity detail = open(WorkDetailsActivity.class, "5200");
        assertTrue(shown(detail).containsAll(List.of("快乐的歌", "已获票数 ：4票")));
        assertFalse(detail.findViewById(R.id.activity_workDetails_btn_vote).isShown());
        detail.findViewById(R.id.tvDetailsFuncPraise).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextScreen(detail).getComponent().getClassName());
        assertEquals("3", work("5200").get("praises").getAsString());
    }

    /** Presses the voice button, speaks, releases past the screen's one-second minimum; returns what was said. */
    private static byte[] holdToTalk(View button, Object screen) throws Exception {
        // The down event starts recording. The up event keeps the same down time so the two form
        // one gesture.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Robolectric's MediaRecorder writes nothing: the sound goes into the file it records to
        Object recorder = field(screen, "mURecorder");
        byte[] sound = "voice comment sound".getBytes();
        Files.write(new File((String) field(recorder, "mPath")).toPath(), sound);
        AppDriver.settle(500);
        Thread.sleep(1100); // the screen times the recording with System.currentTimeMillis, real time here
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        return sound;
    }

    /** Taps as a user does and lets the app and the stand-in answer. */
    private static void tap(View view) {
        // Taps through AppDriver, then settles for a second so the server call a tap makes has
        // answered before the caller asserts.
        AppDriver.tap(view);
        AppDriver.settle(1000);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField only looks at the runtime class itself, not at its superclasses, so the
        // field must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private Activity open(Class<? extends Activity> type, String wid) throws ClassNotFoundException {
        // Starts the screen with the work's wid and gives it a second to load the work from the
        // server.
        Activity activity = AppDriver.start(AppDriver.intent(type).putExtra("wid", wid));
        AppDriver.settle(1000);
        return activity;
    }

    /** The innermost row of a list that shows the text. */
    private static View row(View view, String text) {
        // Searches children before the view itself, so the innermost list item wins when lists are
        // nested.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = row(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        // A view counts as a row only when its parent is a RecyclerView and one of its texts
        // equals the sought one.
        return view.getParent() instanceof RecyclerView && AppDriver.texts(view).contains(text) ? view : null;
    }

    /** The row showing the text, once the user scrolled the lists on the screen down far enough to see it. */
    private static View scrolledTo(View screen, String text) {
        // At most 10 swipes; returns null if the row never appears.
        for (int swipe = 0; swipe < 10 && row(screen, text) == null; swipe++) {
            scrollDown(screen);
            AppDriver.settle(300);
        }
        return row(screen, text);
    }

    private static void scrollDown(View view) {
        // Only shown lists scroll, so off-screen pager pages are left alone; each call moves every
        // shown list by half its height.
        if (view instanceof RecyclerView && view.isShown()) {
            view.scrollBy(0, view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollDown(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The place of the competition work among the works of its group, by votes, as the stand-in holds them. */
    private int groupRank(String wid) {
        JsonObject work = work(wid);
        // Counts the works of the same group that are not drafts (status "0") and have more votes.
        // For example, one other work with 7 votes against this one's 4 gives rank 2.
        int rank = 1;
        for (JsonObject other : server.works) {
            if (text(other, "cgid").equals(text(work, "cgid")) && !"0".equals(text(other, "status"))
                    && Integer.parseInt("0" + text(other, "votes")) > Integer.parseInt(text(work, "votes"))) {
                rank++;
            }
        }
        return rank;
    }

    private static String text(JsonObject object, String name) {
        // A missing field reads as "".
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    /** What the list shows once the user scrolled it to its end. */
    private static List<String> scrolledDown(Activity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        // Scrolls to the last adapter position, then returns every text in the whole window, not
        // only the list's.
        view.scrollToPosition(view.getAdapter().getItemCount() - 1);
        AppDriver.settle(300);
        return shown(activity);
    }

    private static List<String> shown(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    private JsonObject work(String wid) {
        // Returns the first work with that wid and fails if none has it; every work in the list
        // must carry a wid.
        for (JsonObject work : server.works) {
            if (work.get("wid").getAsString().equals(wid)) {
                return work;
            }
        }
        throw new AssertionError("no work " + wid);
    }
}
