/*
 * Robolectric tests that drive the app's personal pages against the in-process BackendServer held
 * in `server`, then check both the texts on screen and the JSON records the server keeps. Each
 * test creates a fresh account with logIn, reaches screens through mineTab, mineRow, ownPage or
 * otherPage, and moves between them with next and returnResult. All navigation helpers end in
 * quiet, which polls the shared IN_FLIGHT counter until the app's Volley requests are answered.
 * The counter is fed by a listener registered before each test, so assertions only run after the
 * server's replies have been rendered.
 */
package com.torletia.video;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.android.volley.RequestQueue;
import com.torletia.video.activity.ChattingActivity;
import com.torletia.video.activity.MainActivity;
import com.torletia.video.activity.MyPersonCenterActivity;
import com.torletia.video.activity.OrginationRelatedUsersActivity;
import com.torletia.video.activity.OtherPersonCenterActivity;
import com.torletia.video.activity.ProductListActivity;
import com.torletia.video.activity.VideoDetailsActivity;
import com.torletia.video.base.BaseApplication;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.utils.SharedPreferUtil;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal pages, profile, follows, fans, relations and recommending the app. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest extends JobsTestBase {

    /** Requests of the app's Volley queue that have not finished yet. */
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();

    /**
     * Resets the static counter so a count left over from an earlier test cannot keep quiet()
     * polling. The listener then raises the counter on REQUEST_QUEUED and lowers it on
     * REQUEST_FINISHED, so the counter equals the number of queued requests still open. Camera,
     * audio and storage permissions are granted up front, so permission checks in the app see them
     * as already held.
     */
    @Before
    public void countRequestsAndGrantPermissions() {
        IN_FLIGHT.set(0);
        BaseApplication.getInstance().getmRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                IN_FLIGHT.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                IN_FLIGHT.decrementAndGet();
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * recommendingTheAppSharesThroughTheChosenPlatform sets a profile to make a share go through;
     * clearing it returns every later test to the no-profile case, where a share ends cancelled.
     */
    @After
    public void forgetProfile() {
        UMShareAPI.profile = null;
    }

    @Test
    public void ownPageListsShowVideosAndPhotosThatTheUserReordersDeletesAndAdds() throws Exception {
        String uid = logIn("13800000024", "1");
        // The time field equals the wid, so 9007 is the newest of the seven videos and the product
        // list shows it first.
        for (int i = 1; i <= 7; i++) {
            showVideo(uid, String.valueOf(9000 + i), "表演" + i);
        }
        Activity page = ownPage();
        assertEquals(MyPersonCenterActivity.class, page.getClass());
        List<String> texts = AppDriver.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("个人主页", "学生", "关注 0", "粉丝 0")));

        // Cell 7 of the own-page video grid opens ProductListActivity, whose hint counts all seven
        // videos.
        tapCell(page, R.id.cgvCenterMyVideo, 7);
        Activity more = next(page);
        assertEquals(ProductListActivity.class, more.getClass());
        TextView count = more.findViewById(R.id.tvProductSelectMaxHint);
        assertEquals("共有7个视频", count.getText().toString());
        // The title's right text switches the list into selecting mode, which the per-item
        // function views use.
        tap(rightText(more));
        tapCell(more, R.id.rvProductList, 4, R.id.tvItemVideoFunc);
        tapCell(more, R.id.rvProductList, 6, R.id.tvItemVideoFunc);
        tap(more.findViewById(R.id.tvProductListMoveToFrist));
        // The list is newest first, so positions 4 and 6 are 9003 and 9001. After moving them to
        // the front they lead the order, ahead of 9007, 9006 and 9005 by time.
        assertEquals(List.of("9001", "9003", "9007", "9006", "9005"), wids(uid).subList(0, 5));

        tap(rightText(more));
        tapCell(more, R.id.rvProductList, 0, R.id.tvItemVideoFunc);
        tap(more.findViewById(R.id.tvProductListDelete));
        // Deletion waits for the confirmation dialog; only its positive button sends the request.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("共有6个视频", count.getText().toString());
        assertEquals(6, wids(uid).size());

        tapCell(more, R.id.rvProductList, 0);
        Activity video = next(more);
        assertEquals(VideoDetailsActivity.class, video.getClass());
        tap(rightText(video));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // The details screen finishes after its own delete. Its result must reach
        // ProductListActivity before that screen lowers the count from 6 to 5.
        returnResult(video, more);
        assertEquals("共有5个视频", count.getText().toString());
        assertEquals(5, wids(uid).size());

        pickPhoto(page, R.id.cgvCenterMyPicture);
        pickPhoto(page, R.id.cgvCenterMyPicture);
        // Three cells: the add cell that pickPhoto taps at position 0, plus the two new photos.
        assertEquals(3, itemCount(page, R.id.cgvCenterMyPicture));
        // Five remaining videos plus the two photos make seven works.
        assertEquals(7, wids(uid).size());
        tapCell(page, R.id.cgvCenterMyPicture, 1);
        Activity photo = next(page);
        tap(rightText(photo));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(6, wids(uid).size());

        tap(page.findViewById(R.id.fragment_mine_img_head));
        Activity settings = next(page);
        // Role "1" is shown as 学生 on the own page, and for it neither the area row nor the
        // detailed address row is shown.
        assertFalse("a student has no area rows", settings.findViewById(R.id.activity_setPerInfo_tv_area).isShown()
                || settings.findViewById(R.id.activity_setPerInfo_tv_details_address).isShown());
    }

    @Test
    public void organisationEditsItsProfileAndSeesItAfterReload() throws Exception {
        JsonObject me = server.user(logIn("13800000025", "5"));
        Activity page = ownPage();
        tap(page.findViewById(R.id.llMyCenterOrginazition));
        Activity about = next(page);
        // The first tap opens the introduction for editing; the second tap saves it to the
        // account's qualifications.
        tap(rightText(about));
        ((EditText) about.findViewById(R.id.etMyIntroEdit)).setText("十年少儿美术教学");
        tap(rightText(about));
        assertEquals("十年少儿美术教学", me.get("qualifications").getAsString());

        tap(page.findViewById(R.id.fragment_mine_img_head));
        Activity settings = next(page);
        ((EditText) settings.findViewById(R.id.activity_setPerInfo_tv_nick)).setText("星星美术");
        ((EditText) settings.findViewById(R.id.activity_setPerInfo_tv_name)).setText("李星");
        tap(settings.findViewById(R.id.activity_setPerInfo_layout_sex));
        Dialog sex = ShadowDialog.getLatestDialog();
        tap(sex.findViewById(R.id.tvSelectWomen));
        // Choosing women stores "0" as the sex, which the server check below expects.
        tap(sex.findViewById(R.id.layout_game_sift_btn_ok));
        tap(settings.findViewById(R.id.activity_setPerInfo_layout_area));
        // Accepting the area dialog without scrolling takes its preselected entry, which the next
        // assertion reads.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("北京市 北京市 东城区", ((TextView) settings.findViewById(R.id.activity_setPerInfo_tv_area)).getText().toString());
        ((EditText) settings.findViewById(R.id.activity_setPerInfo_tv_details_address)).setText("人民路1号");

        tap(settings.findViewById(R.id.activity_setPerInfo_layout_intro));
        Activity intro = next(settings);
        ((EditText) intro.findViewById(R.id.activity_setIntro_et_detail)).setText("少儿美术培训机构");
        tap(rightText(intro));
        returnResult(intro, settings);
        assertEquals("少儿美术培训机构", ((TextView) settings.findViewById(R.id.activity_setPerInfo_tv_intro)).getText().toString());

        tap(settings.findViewById(R.id.activity_setPerInfo_layout_head));
        Activity head = next(settings);
        tap(head.findViewById(R.id.activity_setHead_btn_gallery));
        // image writes a fresh PNG to the file, and reply answers the gallery request that
        // activity_setHead_btn_gallery started.
        reply(head, Uri.fromFile(image(File.createTempFile("head", ".png"))));
        Intent crop = shadowOf(head).getNextStartedActivityForResult().intent;
        // The picked picture leads the app to request a crop with an "output" uri. The test writes
        // an image at that path itself before reporting RESULT_OK, so the app finds a file to
        // compress and upload.
        image(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Compressing and uploading run off the main looper, so the head screen is only known to
        // be done once it finishes.
        waitFor(head::isFinishing);
        tap(rightText(settings));
        assertTrue(settings.isFinishing());

        // The region is stored as area and detailed address joined by "_", while the own page
        // below shows the two joined by a space.
        assertEquals(List.of("星星美术", "李星", "0", "北京市 北京市 东城区_人民路1号", "少儿美术培训机构"), List.of(me.get("userName").getAsString(),
                me.get("realname").getAsString(), me.get("sex").getAsString(), me.get("region").getAsString(), me.get("intr").getAsString()));
        String avatar = me.get("avatar").getAsString();
        // The avatar URL points at the file the upload stored on this server under the
        // "/files/luban_" prefix.
        assertTrue(avatar, avatar.startsWith(BackendServer.HOST + BackendServer.DEFAULT_PORT + "/files/luban_"));
        List<String> texts = AppDriver.texts(ownPage().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("星星美术", "机构", "北京市 北京市 东城区 人民路1号", "少儿美术培训机构", "十年少儿美术教学")));
    }

    @Test
    public void anotherUsersPageShowsTheirWorksAndIsFollowedUnfollowedAndChattedWith() throws Exception {
        logIn("13800000026", "1");
        // Account 450 exists on the server before the test starts; the grids below expect 2
        // productions, 1 video and 1 picture for it.
        Activity page = otherPage("450");
        List<String> texts = AppDriver.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Ta的主页", "小画家朵朵", "学生", "喜欢画画的二年级学生", "TA的老师 0", "关注")));
        assertEquals(List.of(2, 1, 1), List.of(itemCount(page, R.id.cgvCenterMyProduction), itemCount(page, R.id.cgvCenterMyVideo),
                itemCount(page, R.id.cgvCenterMyPicture)));

        TextView follow = page.findViewById(R.id.activity_homeStu_rb_attention);
        tap(follow);
        assertEquals("已关注", follow.getText().toString());
        // Reopening the page reads the follow state back from the server, so a match proves the
        // change was saved, not just redrawn.
        assertEquals("已关注", followButton(otherPage("450")));
        tap(follow);
        assertEquals("关注", follow.getText().toString());
        assertEquals("关注", followButton(otherPage("450")));

        tap(page.findViewById(R.id.activity_homeStu_tv_chat));
        // nextScreen only reads the started intent, so the chat screen itself is never launched.
        Intent chat = AppDriver.nextScreen(page);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(List.of("450", "小画家朵朵"), List.of(chat.getStringExtra("userId"), chat.getStringExtra("userName")));
    }

    @Test
    public void followsAndFansListsChangeWithFollowing() throws Exception {
        String uid = logIn("13800000027", "1");
        // The new account follows 450 and 452; later, 450 follows the new account back.
        tap(otherPage("450").findViewById(R.id.activity_homeStu_rb_attention));
        tap(otherPage("452").findViewById(R.id.activity_homeStu_rb_attention));
        signIn("13900000450", "pass450");
        tap(otherPage(uid).findViewById(R.id.activity_homeStu_rb_attention));
        // Signing back in as the first account; its password is "secret" because logIn creates
        // every account with that password.
        signIn("13800000027", "secret");

        Activity page = ownPage();
        // Two follows and one fan: 450 and 452 were followed, and only 450 followed back.
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).containsAll(List.of("关注 2", "粉丝 1")));
        tap(page.findViewById(R.id.ivMyCenterStar));
        Activity lists = next(page);
        // Page 0 of the pager lists follows and page 1 lists fans.
        assertEquals(List.of("小画家朵朵", "小提琴乐乐"), names(lists, 0));
        assertEquals(List.of("小画家朵朵"), names(lists, 1));

        // 452 was followed earlier, so this tap unfollows it, leaving only 450 among the follows.
        tap(otherPage("452").findViewById(R.id.activity_homeStu_rb_attention));
        tap(page.findViewById(R.id.ivMyCenterfans));
        lists = next(page);
        // Opening from the fans icon selects pager item 1 instead of 0.
        assertEquals(1, ((ViewPager) lists.findViewById(R.id.activity_collection_viewPager)).getCurrentItem());
        assertEquals(List.of("小画家朵朵"), names(lists, 0));
        RecyclerView follows = fragment(lists, 0).getView().findViewById(R.id.activity_circle_recyclerView);
        // With 452 gone, the last child is the row of 450, and tapping it opens that user's page.
        follows.getChildAt(follows.getChildCount() - 1).performClick();
        Intent person = AppDriver.nextScreen(lists);
        assertEquals(List.of(OtherPersonCenterActivity.class.getName(), "450"), List.of(person.getComponent().getClassName(), person.getStringExtra("searchUid")));
    }

    @Test
    public void teacherAddsAndRemovesStudentsWhoSeeTheirTeacher() throws Exception {
        // Account 13800000029 is added before the teacher logs in so it can be bound by phone; its
        // user name is what the list later shows.
        server.addUser("13800000029", "secret", "1").addProperty("userName", "小明");
        logIn("13800000028", "3");
        // The teacher's user name is set on the server so the student side can check it as 李老师.
        server.user(SharedPreferUtil.getInstance().getAccountUid()).addProperty("userName", "李老师");
        Activity students = mineRow(R.id.fragment_mine_layout_student);
        assertEquals("还没有添加学生哦~", ((TextView) students.findViewById(R.id.tvNoData)).getText().toString());
        addStudent(students, "王小明", "13800000029");
        addStudent(students, "陈乐", "13900000452");
        // The list shows each account's server user name, not the name typed in. So 王小明 appears as
        // 小明, and the preset account 13900000452 appears as 小提琴乐乐.
        assertEquals(List.of("小明", "小提琴乐乐"), names(students));

        removeFirst(students);
        assertEquals(List.of("小提琴乐乐"), names(students));
        signIn("13800000029", "secret");
        // After removal, the first student no longer has a teacher, while the one still bound sees
        // the teacher below.
        assertEquals("还没有关联老师哦~", ((TextView) mineRow(R.id.fragment_mine_layout_teacher).findViewById(R.id.tvNoData)).getText().toString());
        signIn("13900000452", "pass452");
        Activity teachers = mineRow(R.id.fragment_mine_layout_teacher);
        assertEquals(List.of("李老师"), names(teachers));
        // A student can also end the binding from their own side, which empties the teacher list.
        removeFirst(teachers);
        assertEquals("还没有关联老师哦~", ((TextView) teachers.findViewById(R.id.tvNoData)).getText().toString());
    }

    @Test
    public void organisationAddsAndRemovesBoundStudents() throws Exception {
        logIn("13800000030", "5");
        Activity students = mineRow(R.id.fragment_mine_layout_student);
        // Role "5" opens a different students screen from the one a teacher gets.
        assertEquals(OrginationRelatedUsersActivity.class, students.getClass());
        addStudent(students, "林朵朵", "13900000450");
        addStudent(students, "张小华", "13800000031");
        // 13800000031 has no account here and is listed under the typed name 张小华, while the
        // account 13900000450 is listed under its user name.
        assertEquals(List.of("小画家朵朵", "张小华"), names(students));
        removeFirst(students);
        assertEquals(List.of("张小华"), names(students));
    }

    @Test
    public void recommendingTheAppSharesThroughTheChosenPlatform() throws Exception {
        logIn("13800000034", "1");
        Activity home = mineTab();
        tap(home.findViewById(R.id.fragment_mine_layout_share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) share.findViewById(R.id.dialog_share_tv)).getText().toString().endsWith("APP给身边的朋友"));
        tap(share.findViewById(R.id.dialog_share_wx));
        assertFalse(share.isShowing());
        // Without a UMShareAPI profile, the WeChat share ends cancelled, closes the dialog and
        // shows this toast.
        assertEquals(" 分享取消了", ShadowToast.getTextOfLatestToast());

        // Clears earlier toasts so the zero count covers only the second share.
        ShadowToast.reset();
        // With a profile present, the circle share goes through without any toast.
        UMShareAPI.profile = Map.of("uid", "wx1");
        tap(home.findViewById(R.id.fragment_mine_layout_share));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_circle));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // ---- rules and error paths ----

    @Test
    public void anEmptyNickIsLeftOutAndTheSavedNickStays() throws Exception {
        logIn("13800000035", "3");
        JsonObject me = server.user(SharedPreferUtil.getInstance().getAccountUid());
        me.addProperty("userName", "李老师");
        Activity page = ownPage();
        tap(page.findViewById(R.id.fragment_mine_img_head));
        Activity settings = next(page);
        EditText nick = settings.findViewById(R.id.activity_setPerInfo_tv_nick);
        assertEquals("李老师", nick.getText().toString());
        // A nick of just a space is not saved: the server keeps 李老师, while the real name changes.
        nick.setText(" ");
        ((EditText) settings.findViewById(R.id.activity_setPerInfo_tv_name)).setText("李华");
        tap(rightText(settings));
        assertTrue(settings.isFinishing());
        // The sex reads "0" after saving, even though no sex was chosen on this screen.
        assertEquals(List.of("李老师", "李华", "0"), List.of(me.get("userName").getAsString(), me.get("realname").getAsString(), me.get("sex").getAsString()));
        assertTrue(AppDriver.texts(ownPage().getWindow().getDecorView()).containsAll(List.of("李老师", "老师")));
    }

    @Test
    public void leavingTheFollowsListBeforeItLoadsEndsQuietly() throws Exception {
        logIn("13800000037", "1");
        Activity page = ownPage();
        tap(page.findViewById(R.id.ivMyCenterStar));
        // The follows screen is started only now, and closed before any settling, so its requests
        // are answered after it is gone. quiet must still end without an error surfacing.
        AppDriver.open(AppDriver.nextScreen(page));
        AppDriver.close();
        quiet();
    }

    @Test
    public void aStudentAddedTwiceOrWithABadPhoneIsRefused() throws Exception {
        logIn("13800000036", "3");
        Activity students = mineRow(R.id.fragment_mine_layout_student);
        addStudent(students, "陈乐", "13900000452");
        tap(rightText(students));
        Activity add = next(students);
        ((EditText) add.findViewById(R.id.activity_addStudent_et_name)).setText("陈乐");
        ((EditText) add.findViewById(R.id.activity_addStudent_et_phone)).setText("1390000045");
        tap(add.findViewById(R.id.activity_addStudent_btn_commit));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.activity_addStudent_et_phone)).setText("13900000452");
        tap(add.findViewById(R.id.activity_addStudent_btn_commit));
        AppDriver.settle(1000);
        // The second attempt repeats a phone already bound; the screen stays open and the list is
        // unchanged.
        assertEquals("该学生已添加", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(List.of("小提琴乐乐"), names(students));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void ownPageAddCellKeepsItsIconWhenItsHolderWasLoadingAVideo() throws Exception {
        String uid = logIn("13800000027", "1");
        showVideo(uid, "9101", "表演");
        // The newest work gets a cover URL, so binding its cell starts loading an image.
        server.works.get(server.works.size() - 1).addProperty("img", BackendServer.HOST + BackendServer.DEFAULT_PORT + "/files/cover.png");
        RecyclerView grid = ownPage().findViewById(R.id.cgvCenterMyVideo);
        // Position 1 holds the video, since position 0 is the add cell.
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter()).onBindViewHolder(cell, 1);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter()).onBindViewHolder(cell, 0);
        AppDriver.settle(1500);
        ImageView icon = cell.itemView.findViewById(R.id.tvItemS);
        assertEquals(R.drawable.ic_center_add, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    // ---- helpers ----

    /** A new account of the role, logged in through LoginActivity; answers its uid. */
    private String logIn(String phone, String role) throws Exception {
        // Role codes as the tests assert them: "1" shows 学生, "3" shows 老师 and "5" shows 机构.
        String uid = server.addUser(phone, "secret", role).get("uid").getAsString();
        signIn(phone, "secret");
        return uid;
    }

    /** MainActivity's mine tab. */
    private Activity mineTab() throws Exception {
        // The dialog shadows are reset after startup, so later getLatest* calls only return
        // dialogs opened by the test's own taps.
        Activity home = AppDriver.start(AppDriver.intent(MainActivity.class));
        quiet();
        ShadowAlertDialog.reset();
        ShadowDialog.reset();
        ((RadioGroup) home.findViewById(R.id.activity_main_tab_radioGroup)).getChildAt(3).performClick();
        quiet();
        return home;
    }

    /** The own page, opened from the mine tab's header. */
    private Activity ownPage() throws Exception {
        return mineRow(R.id.rlFragmengMeHead);
    }

    /** The screen that a row of the mine tab opens. */
    private Activity mineRow(int row) throws Exception {
        Activity home = mineTab();
        tap(home.findViewById(row));
        return next(home);
    }

    private static View rightText(Activity activity) {
        TitleBarView bar = activity.findViewById(R.id.title_bar);
        // Screens with a TitleBarView take their right button from it; the others have a plain
        // tv_title_right_text view.
        return bar != null ? bar.getBtnRightText() : activity.findViewById(R.id.tv_title_right_text);
    }

    /** Another user's page, as ActivityTool.toCenterActivity opens it. */
    private static Activity otherPage(String uid) throws Exception {
        Activity page = AppDriver.start(AppDriver.intent(OtherPersonCenterActivity.class).putExtra("searchUid", uid));
        quiet();
        return page;
    }

    private static String followButton(Activity page) {
        return ((TextView) page.findViewById(R.id.activity_homeStu_rb_attention)).getText().toString();
    }

    private static int itemCount(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    private static Fragment fragment(Activity activity, int page) {
        // getItem is called on the adapter directly, and the fragment's view is read from what it
        // returns.
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.activity_collection_viewPager)).getAdapter()).getItem(page);
    }

    /** The names that the list of the page (or of the screen, without a page) shows. */
    private static List<String> names(Activity activity, int... page) {
        // A page index reads that pager fragment; no index reads the whole window. Only children
        // the RecyclerView has laid out are read, and rows without a name view (such as non-person
        // rows) are skipped.
        View root = page.length > 0 ? fragment(activity, page[0]).getView() : activity.getWindow().getDecorView();
        List<String> names = new ArrayList<>();
        RecyclerView list = root.findViewById(R.id.activity_circle_recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_discover_org_tv_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Adds a student through the list's title button and AddStudentActivity. */
    private static void addStudent(Activity list, String name, String phone) throws Exception {
        tap(rightText(list));
        Activity add = next(list);
        ((EditText) add.findViewById(R.id.activity_addStudent_et_name)).setText(name);
        ((EditText) add.findViewById(R.id.activity_addStudent_et_phone)).setText(phone);
        tap(add.findViewById(R.id.activity_addStudent_btn_commit));
        // The first settle lets the commit request return; the second lets the list reload after
        // the result arrives.
        AppDriver.settle(1000);
        // returnResult asserts that AddStudentActivity finished, so a refused add fails here.
        returnResult(add, list);
        AppDriver.settle(1000);
    }

    /** Removes the first person of the list through its swipe menu and the confirmation. */
    private static void removeFirst(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.activity_circle_recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup menu = menu(list.getChildAt(i));
            if (menu != null) {
                SwipeMenuLayout item = (SwipeMenuLayout) list.getChildAt(i);
                // Opening with duration 0 and then calling computeScroll completes the scroll at
                // once, so the menu button is on screen when tapped.
                item.smoothOpenRightMenu(0);
                item.computeScroll();
                tap(menu.getChildAt(0));
                break;
            }
        }
        // The confirmation is found by its button text 是 in the latest dialog.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        AppDriver.settle(1000);
    }

    private static ViewGroup menu(View view) {
        // Matched by simple class name. A menu view with no children is passed over, so items
        // without menu buttons are skipped.
        if (view.getClass().getSimpleName().equals("SwipeMenuView") && ((ViewGroup) view).getChildCount() > 0) {
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup menu = menu(((ViewGroup) view).getChildAt(i));
                if (menu != null) {
                    return menu;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // Depth first, returning the first TextView whose whole text equals the one given.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the next screen that this one started and waits for its requests. */
    private static Activity next(Activity from) throws Exception {
        // AppDriver.follow starts the activity that `from` asked to start; quiet then lets its
        // first requests finish.
        Activity screen = AppDriver.follow(from);
        quiet();
        return screen;
    }

    /** Logs in through LoginActivity and waits until the app's requests are answered. */
    private static void signIn(String phone, String password) throws Exception {
        AppDriver.logIn(phone, password);
        quiet();
    }

    /** Settles until the app's requests have all been answered (a busy machine answers late). */
    private static void quiet() {
        // The first settle lets work triggered by the last action queue its requests before the
        // counter is read. The loop then polls for at most 200 × 100 ms = 20 s and returns even if
        // requests are still open. The last settle lets the final replies be rendered.
        AppDriver.settle(300);
        for (int i = 0; i < 200 && IN_FLIGHT.get() > 0; i++) {
            AppDriver.settle(100);
        }
        AppDriver.settle(100);
    }

    /** Settles until the condition holds: compressing and uploading run on threads of their own. */
    private static void waitFor(BooleanSupplier condition) {
        // Polls for up to 20 s. The assertion then fails the test if the condition never held, and
        // quiet waits for any requests the finished work sent.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            AppDriver.settle(100);
        }
        assertTrue(condition.getAsBoolean());
        quiet();
    }

    /** Clicks as a user does, then waits until the app's requests are answered. */
    private static void tap(View view) {
        // The test fails when AppDriver.tap answers false.
        assertTrue(AppDriver.tap(view));
        quiet();
    }

    /** Taps the cell of the list at the position (or the child view of it), as the adapter binds it. */
    @SuppressWarnings("unchecked")
    private static void tapCell(Activity activity, int list, int position, int... child) {
        RecyclerView view = activity.findViewById(list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = view.getAdapter();
        // A fresh holder is created and bound instead of using an on-screen child. This reaches
        // positions that are not laid out and runs the click listeners the adapter sets in
        // onBindViewHolder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        tap(child.length > 0 ? holder.itemView.findViewById(child[0]) : clickable(holder.itemView));
    }

    private static View clickable(View item) {
        // A view with a listener, or a leaf, is returned as it is. Otherwise the first descendant
        // with a listener is used, and the item itself is the fallback.
        if (item.hasOnClickListeners() || !(item instanceof android.view.ViewGroup)) {
            return item;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) item;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = clickable(group.getChildAt(i));
            // The recursive result may be a leaf without a listener, so it only counts when it has
            // one.
            if (found.hasOnClickListeners()) {
                return found;
            }
        }
        return item;
    }

    /** Hands the result that the finished activity set to the one that started it. */
    private static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // Takes the for-result intent `to` recorded and delivers the finished screen's result code
        // and intent to it, as the framework would on return.
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppDriver.settle(500);
    }

    /** Answers the activity's open request for a picture with the uri. */
    private static void reply(Activity activity, Uri picture) {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_OK with the uri as data, which is how a gallery pick answers.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        AppDriver.settle(1000);
    }

    private static File image(File file) throws Exception {
        // Creates the parent folders, since the crop output path may point into a folder that does
        // not exist yet.
        file.getParentFile().mkdirs();
        // A blank 64 × 48 RGB picture is enough to be read, compressed and uploaded.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Adds a photo from the gallery through the grid's add cell. */
    private void pickPhoto(Activity page, int grid) throws Exception {
        tapCell(page, grid, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.layout_shoot_loacal));
        // The count is taken before the reply so waitFor can detect the grid growing by at least
        // one cell.
        int photos = itemCount(page, grid);
        reply(page, Uri.fromFile(image(File.createTempFile("photo", ".png"))));
        waitFor(() -> itemCount(page, grid) > photos);
    }

    private void showVideo(String uid, String wid, String title) {
        JsonObject work = new JsonObject();
        work.addProperty("wid", wid);
        work.addProperty("uid", uid);
        work.addProperty("title", title);
        work.addProperty("wtype", "1");
        work.addProperty("worktype", "2");
        work.addProperty("img", "");
        work.addProperty("video", "");
        // Using the wid as the time makes a larger wid the newer work, which fixes the order wids
        // and the product list show.
        work.addProperty("time", wid);
        work.addProperty("status", "1");
        server.works.add(work);
    }

    /** The user's works, foremost first as the stand-in orders them. */
    private List<String> wids(String uid) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject work : server.works) {
            if (work.get("uid").getAsString().equals(uid)) {
                own.add(work);
            }
        }
        // Sorting is ascending by pageOrder (0 when absent), then by time, and the whole order is
        // then reversed. The highest pageOrder comes first and ties go newest first. With no
        // pageOrder set, works 9001 to 9007 come out as 9007, 9006, …, 9001.
        own.sort(java.util.Comparator.comparingDouble((JsonObject w) -> w.has("pageOrder") ? w.get("pageOrder").getAsDouble() : 0)
                .thenComparingDouble(w -> w.get("time").getAsDouble()).reversed());
        List<String> wids = new ArrayList<>();
        for (JsonObject work : own) {
            wids.add(work.get("wid").getAsString());
        }
        return wids;
    }
}
