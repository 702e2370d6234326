/*
 * Drives the app's message, assistant, judge-scoring, my-competitions, collection and
 * certification screens under Robolectric, against the BackendServer that JobsTestBase starts for
 * each test. Each test seeds users, works, sign-ups or comments straight into the server's lists
 * and logs in through AppDriver. It then taps through the screens and checks both the texts laid
 * out in lists and the records the server now holds. The private helpers share one pattern: rows
 * forces a RecyclerView to lay out at a fixed size so its children exist before anything reads or
 * taps them, and open, entry, content, titles and swipeDelete build on it to reach the view a user
 * would tap.
 */
package com.torletia.video;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qiniu.android.storage.UploadManager;
import com.torletia.video.activity.ChattingActivity;
import com.torletia.video.activity.MainActivity;
import com.torletia.video.activity.MineMessageActivity;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.URecorder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, assistant, judge scoring, my competitions, collections, certification. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends JobsTestBase {

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void messageSentShowsInTheOtherUsersConversations() throws Exception {
        // The nickname is set on the user object that addUser returns, and the conversation list
        // later shows it; the judge is registered with role "2", and only its uid is kept, for the
        // chat intent.
        JsonObject sender = server.addUser("13800000011", "secret1", "1");
        sender.addProperty("userName", "小张");
        String judge = server.addUser("13800000012", "secret2", "2").get("uid").getAsString();
        AppDriver.logIn("13800000011", "secret1");
        // the private-message button of the judge's page (OtherPersonCenterActivity) opens this
        Intent chatIntent = AppDriver.intent(ChattingActivity.class).putExtra("userId", judge).putExtra("userName", "评委");
        Activity chat = AppDriver.start(chatIntent);
        ((EditText) chat.findViewById(R.id.activity_chatting_comment_et)).setText("老师您好");
        // The send button must lie inside the window before it is tapped, so a layout that pushes
        // the input bar off screen fails here instead of passing through a programmatic tap.
        withinWindow(chat, chat.findViewById(R.id.activity_chatting_comment_btn_submit));
        click(chat.findViewById(R.id.activity_chatting_comment_btn_submit));
        // The pause lets the text send complete before the checkbox switches the bar to voice
        // input, which would otherwise race the request.
        AppDriver.settle(1500);
        ((CheckBox) chat.findViewById(R.id.activity_chatting_comment_cb)).setChecked(true);
        AppDriver.settle(100);
        withinWindow(chat, chat.findViewById(R.id.activity_chatting_comment_btn_voice));
        record(chat, R.id.activity_chatting_comment_btn_voice);
        // Three seconds cover the voice file's upload and the send that follows it.
        AppDriver.settle(3000);
        RecyclerView history = chat.findViewById(R.id.activity_chatting_recycleView);
        // The adapter must hold exactly two items, the text and the voice message, and both
        // laid-out children must be visible in the window.
        assertEquals(2, history.getAdapter().getItemCount());
        withinWindow(chat, history.getChildAt(0));
        withinWindow(chat, history.getChildAt(1));
        List<List<String>> lines = rows(history);
        // Every text of the voice row must end in a double quote, the suffix of its length label,
        // such as 0" in the assistant test; any other text in that row fails the check.
        assertTrue("a text, then a voice message (its length at most): " + lines, lines.get(0).contains("老师您好")
                && lines.get(1).stream().allMatch(length -> length.endsWith("\"")));

        // Logging in again switches the session to the receiver, so the screens below show the
        // judge's view.
        AppDriver.logIn("13800000012", "secret2");
        Activity messages = open(mineTab(), R.id.ll_title_right_img);
        assertTrue(messages instanceof MineMessageActivity);
        RecyclerView conversations = messages.findViewById(R.id.fragment_msg_recyclerView);
        List<List<String>> rows = rows(conversations);
        // Row 0 is the notices entry, with its title as second text. Row 1 is the conversation
        // with the sender: its first text is the voice label of the latest message, its second the
        // nickname, and its fourth "2", with two messages sent above. Row 2 is an invitation the
        // server already holds for this judge, since the test added none.
        assertEquals("the notices are pinned", "通知", rows.get(0).get(1));
        assertEquals(List.of("[语 音]", "小张", "2"), List.of(rows.get(1).get(0), rows.get(1).get(1), rows.get(1).get(3)));
        assertEquals("青少年艺术中心邀请您担任少儿才艺视频展演评委", rows.get(2).get(0));
        // content picks the tappable part of the row, and follow starts the screen the tap asked
        // for.
        click(content(conversations.getChildAt(1)));
        Activity reply = AppDriver.follow(messages);
        assertEquals("老师您好", rows(reply.findViewById(R.id.activity_chatting_recycleView)).get(0).get(1));
        click(content(conversations.getChildAt(2)));
        Activity invitation = AppDriver.follow(messages);
        // The invitation opens a chat screen whose input bar and text field must both be hidden.
        assertFalse("an invitation is read-only", invitation.findViewById(R.id.activity_chatting_layout_bottom).isShown()
                || invitation.findViewById(R.id.activity_chatting_comment_et).isShown());
    }

    @Test
    public void conversationAndCommentOnMyWorkAreDeleted() throws Exception {
        String uid = server.addUser("13800000021", "secret1", "1").get("uid").getAsString();
        // Work 5550 belongs to the logged-in user and starts with a count of "0". The two comments
        // below raise it to 2, and one deletion must leave it at 1.
        server.works.add(object("wid", "5550", "uid", uid, "title", "我的向日葵", "wtype", "2", "cpid", "", "status", "1", "comments", "0"));
        comment("13800000022", "豆豆妈", "画得真好");
        comment("13800000023", "乐乐爸", "颜色很漂亮");
        AppDriver.logIn("13800000021", "secret1");
        Activity home = mineTab();
        // The home activity is kept so the message screen can be opened from it a second time.
        FragmentActivity messages = (FragmentActivity) open(home, R.id.ll_title_right_img);
        // Row 0 of the private-message tab is the notices entry. Reopening the screen checks that
        // its deletion held on the server, since only the empty-list text is left.
        swipeDelete(messages.findViewById(R.id.fragment_msg_recyclerView), 0);
        Activity again = open(home, R.id.ll_title_right_img);
        assertTrue("the notices stay deleted", AppDriver.texts(again.findViewById(R.id.fragment_msg_refresh)).contains("还没有收到私信哦~"));

        ((ViewPager) messages.findViewById(R.id.activity_msg_viewPager)).setCurrentItem(1);
        // Switching to tab 1 and settling lets the comment fragment load its list; both tabs use
        // the same list id, so the list is found inside fragment 1's own view.
        AppDriver.settle(1000);
        SwipeMenuRecyclerView comments = messages.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.fragment_msg_recyclerView);
        List<List<String>> rows = rows(comments);
        // Row 0 of the comment list is a divider. The comments follow newest first, each row
        // starting with its text and then the commenter's nickname.
        assertEquals(List.of("颜色很漂亮", "乐乐爸"), rows.get(1).subList(0, 2));
        assertEquals(List.of("画得真好", "豆豆妈"), rows.get(2).subList(0, 2));
        // Position 0 is an adapter position, so the newest comment is deleted; swipeDelete adds
        // the header count to reach its child.
        swipeDelete(comments, 0);
        assertEquals(List.of("画得真好"), server.workComments.stream().filter(c -> c.get("wid").getAsString().equals("5550"))
                .map(c -> c.get("content").getAsString()).collect(Collectors.toList()));
        assertEquals("1", work("5550").get("comments").getAsString());
        // Two children are left: the divider and the older comment.
        assertEquals("the divider and the one comment left", 2, comments.getChildCount());
    }

    @Test
    public void aJudgesCommentOnMyWorkShowsItsMonthAndDay() throws Exception {
        String uid = server.addUser("13800000071", "secret1", "1").get("uid").getAsString();
        // Work 5560 is entered in competition 102, which the judge scores below.
        server.works.add(object("wid", "5560", "uid", uid, "title", "小星星", "wtype", "1", "cpid", "102", "status", "1", "comments", "0"));
        server.addUser("13800000072", "secret2", "2");
        AppDriver.logIn("13800000072", "secret2");
        // The judge scores through the same request the scoring screen sends, with 90 and a text
        // remark and no voice (null); the owner must then see it as a comment.
        MyHttpRequest.getInstance().teacherCompetitionScoreAddRequest(RuntimeEnvironment.getApplication(), "102", "5560", "90", "节奏稳", null, ignored());
        AppDriver.settle(1000);
        AppDriver.logIn("13800000071", "secret1");
        FragmentActivity messages = (FragmentActivity) open(mineTab(), R.id.ll_title_right_img);
        ((ViewPager) messages.findViewById(R.id.activity_msg_viewPager)).setCurrentItem(1);
        AppDriver.settle(1000);
        // Row 0 of the comment tab is the divider, so row 1 holds the judge's comment.
        List<String> judge = rows(messages.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.fragment_msg_recyclerView)).get(1);
        // The date label is today's month and day in MM-dd form; on 5 March it must read 03-05.
        assertTrue(judge.toString(), judge.containsAll(List.of("节奏稳", "评委", new SimpleDateFormat("MM-dd").format(new Date()))));
    }

    @Test
    public void assistantAnswersTextAndVoice() throws Exception {
        server.addUser("13800000031", "secret1", "3");
        AppDriver.logIn("13800000031", "secret1");
        // The assistant is opened from its entry on the mine tab; it is a chat screen, so it
        // shares the chat's input ids.
        Activity assistant = open(mineTab(), R.id.fragment_mine_layout_assistant);
        ((EditText) assistant.findViewById(R.id.activity_chatting_comment_et)).setText("怎么报名比赛");
        click(assistant.findViewById(R.id.activity_chatting_comment_btn_submit));
        AppDriver.settle(1500);
        ((CheckBox) assistant.findViewById(R.id.activity_chatting_comment_cb)).setChecked(true);
        record(assistant, R.id.activity_chatting_comment_btn_voice);
        // The voice bubble shows its length (the stand-in's recording has none) once a poll rebinds it.
        List<String> expected = List.of("您好，我是赛事助手，有问题请问我。", "怎么报名比赛", "在赛区打开赛事，点击底部的报名按钮即可报名。",
                "0\"", "收到您的语音，助手稍后答复。");
        // Up to 100 rounds of 100 ms, about ten seconds, are waited for. Each row is reduced to
        // its last text, or "" for a row without texts, and the loop ends as soon as the list
        // equals the expected one.
        List<String> lines = List.of();
        for (int i = 0; i < 100 && !expected.equals(lines); i++) {
            AppDriver.settle(100);
            lines = rows(assistant.findViewById(R.id.activity_chatting_recycleView)).stream()
                    .map(r -> r.isEmpty() ? "" : r.get(r.size() - 1)).collect(Collectors.toList());
        }
        // After a timeout, the last list read is what the failure reports.
        assertEquals(expected, lines);
    }

    @Test
    public void judgeScoresAWorkThatMovesToTheScoredList() throws Exception {
        server.addUser("13800000041", "secret1", "2");
        AppDriver.logIn("13800000041", "secret1");
        Activity home = mineTab();
        // A judge's mine tab has an evaluation entry; fragment 0 of its pager lists the works not
        // yet scored.
        FragmentActivity evaluation = (FragmentActivity) open(home, R.id.fragment_mine_layout_evaluation);
        View unscored = evaluation.getSupportFragmentManager().getFragments().get(0).getView();
        // The first row is one competition: its title, its rule link and then one entry for each
        // of its works.
        List<String> competition = rows(unscored.findViewById(R.id.fragment_common_recyclerView)).get(0);
        assertEquals(List.of("少儿才艺视频展演", "评分规则"), competition.subList(0, 2));
        assertTrue(competition.containsAll(List.of("参赛作品：好一朵茉莉花", "参赛作品：孔雀舞")));
        // The rule link opens the competition's scoring rule, whose text keeps its leading
        // full-width indent.
        click(unscored.findViewById(R.id.item_evaluation_tv_group_rule));
        Activity standard = AppDriver.follow(evaluation);
        assertEquals("　　作品完整、表现力强、富有创意，满分100分。", ((TextView) standard.findViewById(R.id.activity_markRule_tv)).getText().toString());

        // entry only searches the first row's entry container, so the work must belong to the
        // first competition.
        click(entry(unscored, "参赛作品：好一朵茉莉花"));
        Activity scoring = AppDriver.follow(evaluation);
        ((EditText) scrolledTo(scoring, R.id.activity_commentWork_et_point)).setText("92.5");
        ((EditText) scrolledTo(scoring, R.id.activity_commentWork_et_txt_com)).setText("音准很好");
        // Tapping the voice-comment control brings up the voice button that record then holds.
        click(scoring.findViewById(R.id.activity_commentWork_et_voice_com));
        record(scoring, R.id.activity_commentWork_comment_btn_voice);
        AppDriver.settle(1500);
        // Submitting uploads the voice file and sends the score; three seconds cover both before
        // the screen is checked.
        click(scoring.findViewById(R.id.activity_commentWork_btn_submit));
        AppDriver.settle(3000);
        assertTrue(scoring.isFinishing());
        // The server's work 5500 is the one tapped, and it stores the score exactly as typed,
        // "92.5".
        assertEquals("92.5", work("5500").get("score").getAsString());

        // Reopening the evaluation screen loads both lists again from the server.
        FragmentActivity again = (FragmentActivity) open(home, R.id.fragment_mine_layout_evaluation);
        View list = again.getSupportFragmentManager().getFragments().get(0).getView();
        List<String> left = rows(list.findViewById(R.id.fragment_common_recyclerView)).get(0);
        assertTrue(left.contains("参赛作品：孔雀舞") && !left.contains("参赛作品：好一朵茉莉花"));
        ((ViewPager) again.findViewById(R.id.activity_evaluation_viewPager)).setCurrentItem(1);
        // Switching to tab 1 and settling lets the scored fragment load its list.
        AppDriver.settle(1000);
        View scored = again.getSupportFragmentManager().getFragments().get(1).getView();
        // A scored row shows the work's group label before the work, which the unscored row above
        // did not check.
        assertEquals(List.of("少儿才艺视频展演", "评分规则", "参赛组别：声乐组", "参赛作品：好一朵茉莉花"), rows(scored.findViewById(R.id.fragment_common_recyclerView)).get(0));
    }

    @Test
    public void myCompetitionsOngoingAndFinished() throws Exception {
        String uid = server.addUser("13800000051", "secret1", "1").get("uid").getAsString();
        // the student's registrations, as the individual sign-up stores them
        server.signUps.add(object("crid", "8601", "uid", uid, "cpid", "101", "cgid", "1012"));
        // Competitions 101 and 103 are given one registration each, so each tab lists exactly one
        // row.
        server.signUps.add(object("crid", "8602", "uid", uid, "cpid", "103", "cgid", "1031"));
        AppDriver.logIn("13800000051", "secret1");
        FragmentActivity games = (FragmentActivity) open(mineTab(), R.id.fragment_mine_layout_game);
        RecyclerView ongoing = games.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.fragment_common_recyclerView);
        RecyclerView finished = games.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.fragment_common_recyclerView);
        // 101 is still taking sign-ups, so it lists as ongoing, while 103 has published results
        // and lists as finished.
        assertEquals(List.of(List.of("报名中", "第五届少儿绘画大赛")), rows(ongoing));
        assertEquals(List.of(List.of("已公布", "春季书画比赛")), rows(finished));
        click(content(finished.getChildAt(0)));
        // nextScreen returns the intent the tap asked for, so its extras can be checked without
        // starting the screen.
        Intent details = AppDriver.nextScreen(games);
        assertEquals("103", details.getStringExtra("GAME_CPID"));
    }

    @Test
    public void collectionsListAndDeleteInEditMode() throws Exception {
        String uid = server.addUser("13800000061", "secret1", "1").get("uid").getAsString();
        AppDriver.logIn("13800000061", "secret1");
        // the calls of the favourite stars of the competition and the work details, one after the other
        for (String cpid : List.of("101", "102")) {
            // Favourites are added through the same requests the star buttons send, one at a time
            // with a pause between, so the server stores them in that order.
            MyHttpRequest.getInstance().competitionFavoriteAddRequest(RuntimeEnvironment.getApplication(), cpid, ignored());
            AppDriver.settle(500);
        }
        for (String wid : List.of("5500", "8600")) {
            MyHttpRequest.getInstance().workFavoriteAddRequest(RuntimeEnvironment.getApplication(), wid, ignored());
            AppDriver.settle(500);
        }
        FragmentActivity collection = (FragmentActivity) open(mineTab(), R.id.fragment_mine_layout_collection);
        View games = collection.getSupportFragmentManager().getFragments().get(0).getView();
        View works = collection.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("共有2个收藏", ((TextView) games.findViewById(R.id.tvCollectAllNum)).getText().toString());
        // The lists are newest first: 102, added second, comes before 101, and work 8600 comes
        // before 5500.
        assertEquals(List.of("少儿才艺视频展演", "第五届少儿绘画大赛"), titles(games));
        assertEquals(List.of("窗台上的小猫", "好一朵茉莉花"), titles(works));

        // In edit mode a click on a row's content selects it instead of opening it; performClick
        // is used directly, without the window check that tap makes.
        games.findViewById(R.id.tvCollectEdit).performClick();
        content(((RecyclerView) games.findViewById(R.id.fragment_common_recyclerView)).getChildAt(0)).performClick();
        games.findViewById(R.id.btnCollectSure).performClick();
        AppDriver.settle(1500);
        // Deleting row 0, competition 102, leaves only 101, both on screen and on the server.
        assertEquals(List.of("第五届少儿绘画大赛"), titles(games));
        assertEquals(List.of("101"), server.competitionFavourites.stream().filter(f -> f.get("uid").getAsString().equals(uid))
                .map(f -> f.get("cpid").getAsString()).collect(Collectors.toList()));

        works.findViewById(R.id.tvCollectEdit).performClick();
        RecyclerView workList = works.findViewById(R.id.fragment_common_recyclerView);
        // Both works are selected before the deletion is confirmed, which empties the list.
        content(workList.getChildAt(0)).performClick();
        content(workList.getChildAt(1)).performClick();
        works.findViewById(R.id.btnCollectSure).performClick();
        AppDriver.settle(1500);
        assertTrue(AppDriver.texts(works).contains("还没有收藏作品哦~"));
        assertTrue(server.workFavourites.stream().noneMatch(f -> f.get("uid").getAsString().equals(uid)));
        // Work 5500's favourite count drops back to "0" once its favourite is removed.
        assertEquals("0", work("5500").get("favorites").getAsString());
    }

    @Test
    public void organisationAppliesForCertification() throws Exception {
        // Role "5" is the role this test gives the user whose mine tab has the certification
        // entry.
        String uid = server.addUser("13800000071", "secret1", "5").get("uid").getAsString();
        AppDriver.logIn("13800000071", "secret1");
        Activity auth = open(mineTab(), R.id.fragment_mine_layout_organization_certification);
        ((EditText) auth.findViewById(R.id.activity_auth_et_institutionName)).setText("星星美术学校");
        ((EditText) auth.findViewById(R.id.activity_auth_et_contactName)).setText("王老师");
        ((EditText) auth.findViewById(R.id.activity_auth_et_contactTel)).setText("13900000071");
        auth.findViewById(R.id.activity_apply_btn_submit).performClick();
        AppDriver.settle(1500);
        // The dialog's OK button must close the form after the application is stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(auth.isFinishing());
        // The server's list is read over plain HTTP; HOST is followed directly by the port number
        // in the URL.
        String stored = new String(new java.net.URL(BackendServer.HOST + BackendServer.DEFAULT_PORT
                + "/institutionAuthListRequest?uid=" + uid).openStream().readAllBytes(), "UTF-8");
        // A new application is stored with status "0", and the match relies on the server writing
        // the fields in this order.
        assertTrue(stored, stored.contains("\"iname\":\"星星美术学校\",\"uname\":\"王老师\",\"phone\":\"13900000071\",\"status\":\"0\""));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void blankMessageIsNotSent() throws Exception {
        Activity chat = newChat("13800000081", "13800000082");
        ((EditText) chat.findViewById(R.id.activity_chatting_comment_et)).setText("   ");
        View send = chat.findViewById(R.id.activity_chatting_comment_btn_submit);
        // A text of only spaces must leave the send button disabled.
        assertFalse(send.isEnabled());
        click(send); // past the disabled button, the stand-in refuses it too
        AppDriver.settle(1500);
        // The server refuses the blank text, and the app shows its refusal as a toast instead of
        // adding a row.
        assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.activity_chatting_recycleView)).getAdapter().getItemCount());
    }

    @Test
    public void aVoiceMessageThatFailsToUploadIsToldAsNotSent() throws Exception {
        Activity chat = newChat("13800000083", "13800000084");
        ((CheckBox) chat.findViewById(R.id.activity_chatting_comment_cb)).setChecked(true);
        AppDriver.settle(100);
        // uploadUrl is a static field, so it is restored in finally; otherwise a failure here
        // would leave every later upload pointed at the wrong path.
        String storage = UploadManager.uploadUrl;
        UploadManager.uploadUrl = storage.replace("/upload", "/files/upload"); // where the storage answers 404
        try {
            record(chat, R.id.activity_chatting_comment_btn_voice);
            AppDriver.settle(3000);
        } finally {
            UploadManager.uploadUrl = storage;
        }
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        // A failed upload adds no message to the history.
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.activity_chatting_recycleView)).getAdapter().getItemCount());
    }

    @Test
    public void scoreThatIsNotANumberOrOutOfRangeIsRefused() throws Exception {
        // Role "4" is another role whose mine tab has the evaluation entry.
        server.addUser("13800000091", "secret1", "4");
        AppDriver.logIn("13800000091", "secret1");
        FragmentActivity evaluation = (FragmentActivity) open(mineTab(), R.id.fragment_mine_layout_evaluation);
        View unscored = evaluation.getSupportFragmentManager().getFragments().get(0).getView();
        click(entry(unscored, "参赛作品：好一朵茉莉花"));
        Activity scoring = AppDriver.follow(evaluation);
        // "150" is a number above the range and "abc" is not a number; each must give the same
        // toast and keep the screen open.
        for (String score : List.of("150", "abc")) {
            ((EditText) scoring.findViewById(R.id.activity_commentWork_et_point)).setText(score);
            click(scoring.findViewById(R.id.activity_commentWork_btn_submit));
            AppDriver.settle(1500);
            assertEquals("请输入数字格式的分数，范围0~100。", ShadowToast.getTextOfLatestToast());
            assertFalse(scoring.isFinishing());
        }
        // The work's score stays "", so neither refused value reached the server.
        assertEquals("", work("5500").get("score").getAsString());
    }

    // ---- helpers ----

    /** MainActivity on the mine tab (index 3), as the logged-in user opens it. */
    /** Logs a new user in and opens the chat with another new user. */
    private Activity newChat(String phone, String otherPhone) throws Exception {
        // Both users get role "1"; only the other user's uid is needed, as the chat's userId.
        server.addUser(phone, "secret1", "1");
        String other = server.addUser(otherPhone, "secret2", "1").get("uid").getAsString();
        AppDriver.logIn(phone, "secret1");
        // No userName extra is passed, unlike the chat opened from a judge's page.
        return AppDriver.start(AppDriver.intent(ChattingActivity.class).putExtra("userId", other));
    }

    /**
     * Each call starts a new MainActivity and clicks the fourth child of the tab group, the mine
     * tab, then settles so its fragment can load.
     */
    private static Activity mineTab() throws Exception {
        Activity home = AppDriver.start(AppDriver.intent(MainActivity.class));
        ((RadioGroup) home.findViewById(R.id.activity_main_tab_radioGroup)).getChildAt(3).performClick();
        AppDriver.settle(1000);
        return home;
    }

    /** The view is laid out with a height within the screen's window, where a user sees it. */
    private static void withinWindow(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int window = screen.getWindow().getDecorView().getHeight();
        assertTrue(view + " at " + at[1] + "+" + view.getHeight() + " of " + window,
                view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= window);
    }

    /** The view of the screen after a user scrolls to it, which must bring it into the window. */
    private static View scrolledTo(Activity screen, int id) {
        View view = screen.findViewById(id);
        // With immediate set to true, requestRectangleOnScreen asks the view's scrolling ancestors
        // to bring its whole rectangle into view at once, without animating.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppDriver.settle(100);
        withinWindow(screen, view);
        return view;
    }

    /** Taps the view and starts the screen it opens. */
    private static Activity open(Activity from, int id) throws Exception {
        click(from.findViewById(id));
        return AppDriver.follow(from);
    }

    private static void click(View view) {
        // AppDriver.tap is used rather than performClick, so each click goes through AppDriver's
        // own tap handling.
        AppDriver.tap(view);
    }

    /**
     * Holds the voice button of the screen for over a second. Robolectric's microphone writes
     * nothing, so the bytes the recorder would write go into the file it records to.
     */
    private static void record(Activity screen, int button) throws Exception {
        View voiceButton = screen.findViewById(button);
        // The press uses the current uptime, and the release below is stamped 1100 ms later, so
        // the event times also show a hold of over one second.
        long down = SystemClock.uptimeMillis();
        voiceButton.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // getDeclaredField only searches the activity's own class, so the recorder field must be
        // declared there; otherwise NoSuchFieldException ends the test.
        Field recorderField = screen.getClass().getDeclaredField("mURecorder");
        recorderField.setAccessible(true);
        Field path = URecorder.class.getDeclaredField("mPath");
        path.setAccessible(true);
        // The bytes are written after the down event, into the path the recorder holds at that
        // moment.
        Files.write(new File((String) path.get(recorderField.get(screen))).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The real sleep also lets more than a second of wall-clock time pass between press and
        // release.
        Thread.sleep(1100);
        voiceButton.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * rows is called only for its layout, so the children exist; only the rows laid out within the
     * measured height are read.
     */
    private static List<String> titles(View collection) {
        RecyclerView list = collection.findViewById(R.id.fragment_common_recyclerView);
        rows(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_collection_work_tv_work)).getText().toString());
        }
        return titles;
    }

    /** A new user with the nick comments on work 5550 through the work details' comment call. */
    private void comment(String phone, String nick, String text) throws Exception {
        // Each call registers a new commenter, so every phone number passed must be unused.
        server.addUser(phone, "secret1", "1").addProperty("userName", nick);
        AppDriver.logIn(phone, "secret1");
        MyHttpRequest.getInstance().workAddCommentRequest(RuntimeEnvironment.getApplication(), "5550", text, null, ignored());
        // The pause lets the comment reach the server before the next login changes the session.
        AppDriver.settle(1000);
    }

    /** A handler for the calls the test makes as the app does; the answer is read from the stand-in. */
    private static QGHttpHandler<Object> ignored() {
        // The success callback does nothing, because the tests read the result from the server's
        // lists.
        return new QGHttpHandler<Object>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onGetDataSuccess(Object answer) {
            }
        };
    }

    private JsonObject work(String wid) {
        // orElseThrow throws NoSuchElementException when no work has the wid.
        return server.works.stream().filter(w -> w.get("wid").getAsString().equals(wid)).findFirst().orElseThrow();
    }

    /** The entry of the evaluation list that shows the text, as a tap reaches it. */
    private static View entry(View evaluation, String text) {
        // The list is laid out first, so the entry views exist before the search.
        rows(evaluation.findViewById(R.id.fragment_common_recyclerView));
        // findViewById returns the first match, so only the first row's entries are searched.
        ViewGroup entries = evaluation.findViewById(R.id.item_evaluation_layout_video);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (AppDriver.texts(entries.getChildAt(i)).contains(text)) {
                return entries.getChildAt(i);
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /**
     * fields must come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException at
     * the last key.
     */
    private static JsonObject object(String... fields) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            object.addProperty(fields[i], fields[i + 1]);
        }
        return object;
    }

    /** Swipes the row open, taps its delete menu and confirms the dialog. */
    private static void swipeDelete(SwipeMenuRecyclerView list, int position) throws Exception {
        rows(list);
        list.smoothOpenRightMenu(position);
        AppDriver.settle(1000);
        // position is an adapter position, and the child index adds the header count: with one
        // header, position 0 is child 1.
        View row = list.getChildAt(position + list.getHeaderItemCount());
        // Without a draw pass the menu's scroller never finishes, so computeScroll is called to
        // move the row to its opened state.
        row.computeScroll(); // as drawing the row would
        // The delete button is the first view whose parent is the SwipeMenuView.
        find(row, v -> v.getParent() instanceof SwipeMenuView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text in the dialog's view tree; the pause after it
        // lets the deletion reach the server.
        find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals("确认")).performClick();
        AppDriver.settle(1500);
    }

    /** The first view under the view that passes the test. */
    private static View find(View view, Predicate<View> test) {
        // The search is depth-first with the view tested before its children, and returns null
        // when no view passes.
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The part of a list row that takes taps, outside its swipe menu. */
    private static View content(View row) {
        // A clickable view is returned as it is. A non-clickable leaf, or a swipe menu, which is
        // never descended into, gives null, so the menu's buttons are never chosen.
        if (row.hasOnClickListeners() || !(row instanceof ViewGroup) || row instanceof SwipeMenuView) {
            return row.hasOnClickListeners() ? row : null;
        }
        // Children are searched in order, so the first clickable view found depth-first wins.
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            View found = content(((ViewGroup) row).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of each laid-out row of the list. */
    private static List<List<String>> rows(RecyclerView list) {
        // Measuring at exactly 1080 by 5000 pixels lays out every row that fits in 5000 pixels;
        // rows beyond that do not become children and are left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(AppDriver.texts(list.getChildAt(i)));
        }
        return rows;
    }
}
