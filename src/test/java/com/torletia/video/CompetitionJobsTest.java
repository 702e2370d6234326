package com.torletia.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torletia.video.activity.AwardWorkDetailActivity;
import com.torletia.video.activity.ChooseSignGroupActivity;
import com.torletia.video.activity.GameIntroActivity;
import com.torletia.video.activity.GameWorksActivity;
import com.torletia.video.activity.InstitutionGameListActivity;
import com.torletia.video.activity.LoginActivity;
import com.torletia.video.activity.MainActivity;
import com.torletia.video.activity.WorkDetailsActivity;
import com.torletia.video.activity.paint_extend.MyAwardActivity;
import com.torletia.video.activity.paint_extend.MyWorkActivity;
import com.torletia.video.customview.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Browse competitions, competition details, works, rankings and results, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionJobsTest extends JobsTestBase {

    /**
     * One home screen carries every step: the organiser tab, the filter, paging and refresh. The
     * 23 competitions added and the removal of 8002 therefore shape the later checks.
     */
    @Test
    public void browseFilterPageRefreshAndOrganisers() throws Exception {
        Activity home = AppDriver.start(AppDriver.intent(MainActivity.class));
        RecyclerView games = home.findViewById(R.id.fragment_common_recyclerView);
        // every competition the stand-in holds (other parts' too), in its order, ours among them
        assertEquals(seedNames(null), titles(games, R.id.item_game_tv_title));
        // Checks that the seed holds the competitions this class relies on, so the equality above
        // is not trivially met by an unrelated seed.
        assertTrue(seedNames(null).containsAll(List.of("少儿舞蹈大赛", "少儿书法评审赛", "少儿绘画初赛", "少儿绘画总决赛", "第五届少儿绘画大赛总决赛")));
        assertEquals("初赛开始报名", text(row(games, 0), R.id.item_game_tv));

        ViewPager pager = home.findViewById(R.id.fragment_game_viewPager);
        pager.setCurrentItem(1);
        AppDriver.settle(1000);
        // A ViewPager's child order need not follow its page order, so child 0 may be the
        // competitions list itself; in that case the organisers list is child 1.
        RecyclerView organisers = pager.getChildAt(0).findViewById(R.id.fragment_common_recyclerView);
        organisers = organisers == games ? pager.getChildAt(1).findViewById(R.id.fragment_common_recyclerView) : organisers;
        assertEquals(List.of("少儿美术协会", "青少年艺术中心"), titles(organisers, R.id.item_game_header_tv_name));
        // The count label is the number of seeded competitions whose cname is this organiser,
        // followed by 个赛事; with 3 such competitions it reads "3个赛事".
        assertEquals(seedNames("少儿美术协会").size() + "个赛事", text(row(organisers, 0), R.id.item_game_header_tv_num));
        row(organisers, 1).performClick();
        // The row's click only starts an intent; follow reads that intent from home and starts its
        // activity.
        Activity organiser = AppDriver.follow(home);
        assertTrue(organiser instanceof InstitutionGameListActivity);
        assertTrue(seedNames("青少年艺术中心").containsAll(List.of("少儿才艺视频展演", "少儿舞蹈大赛")));
        assertEquals(seedNames("青少年艺术中心"), titles(organiser.findViewById(R.id.activity_gameList_recyclerView), R.id.item_game_tv_title));

        // Goes back to the competitions page before filtering, since the filtered list is games.
        pager.setCurrentItem(0);
        filter(home, "书法");
        assertEquals(List.of("春季书画比赛", "少儿书法评审赛"), titles(games, R.id.item_game_tv_title));
        filter(home, "绘画决赛");
        assertEquals(List.of("少儿绘画总决赛", "第五届少儿绘画大赛总决赛"), titles(games, R.id.item_game_tv_title));
        // a type, then 全部: every competition again, and the filter opens again after it
        filter(home, "书法", "全部");
        assertEquals(seedNames(null), titles(games, R.id.item_game_tv_title));

        // 25 calligraphy competitions: a page of 20, then the next page when the last row shows
        for (int i = 0; i < 23; i++) {
            // deepCopy keeps 8002's own entry unchanged, and the new cpid 9000+i keeps each copy
            // distinct.
            JsonObject more = seedCompetition("8002").deepCopy();
            more.addProperty("cpid", String.valueOf(9000 + i));
            more.addProperty("name", "书法赛" + i);
            server.seed.getAsJsonArray("competitions").add(more);
        }
        filter(home, "书法");
        // The two calligraphy competitions seen above plus 23 copies make 25, and the first page
        // shows 20 of them.
        assertEquals(20, games.getAdapter().getItemCount());
        // Binding row 19, the last of the first page, asks for page 2, which brings the remaining
        // 5 rows (20 + 5 = 25).
        row(games, 19);
        AppDriver.settle(1000);
        assertEquals(25, games.getAdapter().getItemCount());
        // The copies follow the two original calligraphy competitions in seed order, so 书法赛22
        // lands at index 2 + 22 = 24.
        assertEquals("书法赛22", titles(games, R.id.item_game_tv_title).get(24));

        // pull to refresh shows what the stand-in holds now
        server.seed.getAsJsonArray("competitions").remove(seedCompetition("8002"));
        refresh(home.findViewById(R.id.fragment_common_refresh));
        // The 书法 filter still applies on refresh: with 少儿书法评审赛 gone, 书法赛0 moves up to second
        // place.
        assertEquals(List.of("春季书画比赛", "书法赛0"), titles(games, R.id.item_game_tv_title).subList(0, 2));
    }

    @Test
    public void detailsFavouriteShareAndFinalQualification() throws Exception {
        // The work added below has an award, which makes the details screen show the qualification
        // dialog on its own once it loads.
        String uid = logIn("13800000012", "1");
        addWork("5090", uid, "8003", "8012", "7090", "90", "8063");
        Activity home = AppDriver.start(AppDriver.intent(MainActivity.class));
        RecyclerView games = home.findViewById(R.id.fragment_common_recyclerView);
        // The row is found by its title rather than a fixed index, because the seed order includes
        // other tests' competitions.
        row(games, titles(games, R.id.item_game_tv_title).indexOf("少儿绘画初赛")).performClick();
        Activity intro = AppDriver.follow(home);
        assertTrue(intro instanceof GameIntroActivity);
        List<String> texts = AppDriver.texts(intro.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("少儿绘画初赛", "比赛介绍", "比赛详情", "王评委", "李评委", "少儿美术协会",
                "报名人数：2人", "初赛结果", "决赛报名")));
        Dialog qualified = ShadowDialog.getLatestDialog();
        assertEquals("您获得了该比赛的金奖啦~,成功入围总决赛，请尽快尽快完成总决赛报名",
                ((TextView) qualified.findViewById(R.id.activity_main_tv_last_game_tip)).getText().toString());
        // Dismisses the dialog so the later taps reach the details screen.
        qualified.findViewById(R.id.activity_main_btn_known).performClick();

        // The collect icon toggles. The first tap records a favourite for 8003, and the second tap
        // removes it again.
        intro.findViewById(R.id.activity_introduce_iv_collect).performClick();
        AppDriver.settle(800);
        assertEquals("8003", server.competitionFavourites.get(0).get("cpid").getAsString());
        intro.findViewById(R.id.activity_introduce_iv_collect).performClick();
        AppDriver.settle(800);
        assertTrue(server.competitionFavourites.isEmpty());

        // The share button is the bar's private field mBtnRight2, read by reflection in button.
        button(((GameIntroActivity) intro).mTitleBarView, "mBtnRight2").performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("分享该赛事到", text(share.getWindow().getDecorView(), R.id.dialog_share_tv));
        tap(share.findViewById(R.id.dialog_share_wx));
        AppDriver.settle(300);
        assertEquals(" 分享取消了", ShadowToast.getTextOfLatestToast());

        // The final sign-up goes to ChooseSignGroupActivity; only the started intent is checked,
        // and that screen is never opened.
        tap(intro.findViewById(R.id.activity_introduce_btn_final));
        assertEquals(ChooseSignGroupActivity.class.getName(), AppDriver.nextScreen(intro).getComponent().getClassName());
    }

    @Test
    public void resultsFilterMyWorksAndMyAwards() throws Exception {
        String uid = logIn("13800000013", "1");
        // This work has award 8062 and sits in group 1032 of competition 103; both show up below
        // as 国画组 优秀奖 and as the only entry under my works.
        addWork("5091", uid, "103", "1032", "7091", "80", "8062");
        Activity works = worksOf("103", "比赛结果");
        RecyclerView list = works.findViewById(R.id.activity_gameWork_recyclerView);
        assertEquals(List.of("春天的书法", "山水", "我的画", "墨竹"), titles(list, R.id.item_home_mix_box_tv_title));
        assertEquals("书法组 一等奖", text(row(list, 0), R.id.item_home_img_tv));

        ((GameWorksActivity) works).mTitleBarView.getBtnRight().performClick();
        AppDriver.settle(800);
        Dialog sift = ShadowDialog.getLatestDialog();
        // Choosing 国画组 drops 春天的书法, the only work of another group among the results.
        check(sift.getWindow().getDecorView(), "国画组");
        sift.findViewById(R.id.layout_game_sift_btn_ok).performClick();
        AppDriver.settle(800);
        assertEquals(List.of("山水", "我的画", "墨竹"), titles(list, R.id.item_home_mix_box_tv_title));

        works.findViewById(R.id.btn_mWorks).performClick();
        Activity mine = AppDriver.follow(works);
        assertTrue(mine instanceof MyWorkActivity);
        // My works lists only the logged-in user's work, which addWork titles 我的画.
        assertEquals(List.of("我的画"), titles(mine.findViewById(R.id.activity_my_work_recyclerView), R.id.item_collection_work_tv_work));

        works.findViewById(R.id.btn_mAwards).performClick();
        Activity awards = AppDriver.follow(works);
        assertTrue(awards instanceof MyAwardActivity);
        RecyclerView awardList = awards.findViewById(R.id.activity_award_list_recyclerView);
        assertEquals("国画组 优秀奖", text(row(awardList, 0), R.id.item_award_tv_work_detail));
        row(awardList, 0).performClick();
        // The intent is kept so that the same certificate can be started a second time below.
        Intent toCertificate = AppDriver.nextScreen(awards);
        Activity certificate = AppDriver.start(toCertificate);
        assertTrue(certificate instanceof AwardWorkDetailActivity);
        assertTrue(AppDriver.texts(certificate.getWindow().getDecorView()).containsAll(List.of("春季书画比赛", "国画组", "我的画", "优秀奖")));
        // The signature container holds its label and one signature view, hence 2 children.
        assertEquals("one judge's signature after the label", 2, ((ViewGroup) certificate.findViewById(R.id.item_awardWork_ll_judgeSigns)).getChildCount());

        // Share on a certificate that didn't load (its award withdrawn meanwhile) does nothing.
        server.works.get(server.works.size() - 1).addProperty("awid", "");
        // Clearing awid on the work this test added last makes the certificate's request find no
        // award, so the screen starts without its data.
        Activity unloaded = AppDriver.start(toCertificate);
        ((AwardWorkDetailActivity) unloaded).mTitleBarView.getBtnRight().performClick();
        assertFalse(unloaded.isFinishing());
    }

    /**
     * Ensures the my-works list stops paging once a page comes back empty, even when its last row
     * is bound again.
     */
    @Test
    public void myWorksAskForNoPagePastTheLast() throws Exception {
        String uid = logIn("13800000014", "1");
        for (int i = 0; i < 40; i++) {
            // None of these works has an award, and each one gets its own wid and crid so that
            // every work is registered separately.
            addWork(String.valueOf(5100 + i), uid, "103", "1032", String.valueOf(7100 + i), "80", "");
        }
        Activity works = worksOf("103", "比赛结果");
        works.findViewById(R.id.btn_mWorks).performClick();
        Activity mine = AppDriver.follow(works);
        RecyclerView list = mine.findViewById(R.id.activity_my_work_recyclerView);
        // down to the end, then back up and down again, which binds the last row anew
        for (int position : new int[]{19, 39, 0, 20, 39}) {
            list.scrollToPosition(position);
            AppDriver.settle(1500);
        }
        assertEquals(40, list.getAdapter().getItemCount());
        // mPage is private, so reflection reads how far the screen has paged.
        Field page = mine.getClass().getDeclaredField("mPage");
        page.setAccessible(true);
        assertEquals("page 3 came back empty, and no further page was asked for", 3, page.get(mine));
    }

    @Test
    public void voteRankingAndSerialNumberSearch() throws Exception {
        logIn("13800000014", "1");
        Activity works = worksOf("102", "投票中");
        RecyclerView list = works.findViewById(R.id.activity_gameWork_recyclerView);
        // the registered works of the competition (other parts' too), most votes first: ours lead
        long registered = server.works.stream().filter(w -> "102".equals(w.get("cpid").getAsString()) && !w.get("crid").getAsString().isEmpty()).count();
        assertEquals(registered, list.getAdapter().getItemCount());
        assertEquals(List.of("茉莉花开", "我爱唱歌", "小天鹅"), titles(list, R.id.item_home_video_box_tv_title).subList(0, 3));
        assertEquals("45票", text(row(list, 0), R.id.item_home_img_tv));
        assertEquals("12票", text(row(list, 2), R.id.item_home_img_tv));
        // Rows past the first three must not outnumber row 2's 12 votes; the 票 suffix is stripped
        // so the count can be parsed.
        assertTrue(text(row(list, 3), R.id.item_home_img_tv), Integer.parseInt(text(row(list, 3), R.id.item_home_img_tv).replace("票", "")) <= 12);

        EditText search = works.findViewById(R.id.activity_gameWork_et_search);
        // Searching with an empty field finds no work and only shows the not-found toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(800);
        assertEquals("未找到该序列号对应作品", ShadowToast.getTextOfLatestToast());
        // This serial number belongs to a seeded work of competition 102, so the search opens its
        // details.
        search.setText("S1020002");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(800);
        assertEquals(WorkDetailsActivity.class.getName(), AppDriver.nextScreen(works).getComponent().getClassName());
    }

    @Test
    public void favouriteAsksALoggedOutUserToLogIn() throws Exception {
        Activity intro = AppDriver.start(AppDriver.intent(GameIntroActivity.class).putExtra("GAME_CPID", "101"));
        assertTrue(AppDriver.texts(intro.getWindow().getDecorView()).containsAll(List.of("第五届少儿绘画大赛", "为学生报名")));
        intro.findViewById(R.id.activity_introduce_iv_collect).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextScreen(intro).getComponent().getClassName());
        assertTrue(server.competitionFavourites.isEmpty());
    }

    @Test
    public void judgingStageOnlyAsksToWait() throws Exception {
        logIn("13800000015", "1");
        // Competition 8002 is being judged: its bottom button reads 评审中, and tapping it only shows
        // a toast.
        Activity intro = AppDriver.start(AppDriver.intent(GameIntroActivity.class).putExtra("GAME_CPID", "8002"));
        TextView process = intro.findViewById(R.id.activity_introduce_btn_process);
        assertEquals("评审中", process.getText().toString());
        tap(process);
        assertEquals("比赛正在评审中，请耐心等待结果", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextScreen(intro));
    }

    @Test
    public void studentWithoutAQualifyingAwardCannotSignUpForTheFinal() throws Exception {
        logIn("13800000016", "1");
        // This user has no award in 8003, so the final button shows a toast and starts nothing.
        Activity intro = AppDriver.start(AppDriver.intent(GameIntroActivity.class).putExtra("GAME_CPID", "8003"));
        tap(intro.findViewById(R.id.activity_introduce_btn_final));
        assertEquals("参加总决赛需要获得初赛评选资格", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextScreen(intro));
    }

    // ---- helpers ----

    /** The names of the stand-in's competitions in its order, of the organiser of that name or all (null). */
    private List<String> seedNames(String organiser) {
        // A null organiser matches every competition; otherwise the competition's cname must equal
        // it exactly.
        List<String> names = new ArrayList<>();
        for (JsonElement competition : server.seed.getAsJsonArray("competitions")) {
            if (organiser == null || organiser.equals(competition.getAsJsonObject().get("cname").getAsString())) {
                names.add(competition.getAsJsonObject().get("name").getAsString());
            }
        }
        return names;
    }

    private JsonObject seedCompetition(String cpid) {
        for (JsonElement competition : server.seed.getAsJsonArray("competitions")) {
            if (cpid.equals(competition.getAsJsonObject().get("cpid").getAsString())) {
                return competition.getAsJsonObject();
            }
        }
        throw new AssertionError("no competition " + cpid);
    }

    /**
     * Adds the user with a fixed password and logs in through the login screen; the uid is
     * returned for addWork.
     */
    private String logIn(String phone, String role) throws Exception {
        String uid = server.addUser(phone, "secret1", role).get("uid").getAsString();
        AppDriver.logIn(phone, "secret1");
        return uid;
    }

    /** A work of the user that the judges scored and awarded, with its registration. */
    private void addWork(String wid, String uid, String cpid, String cgid, String crid, String score, String awid) {
        // The work always gets the title 我的画, and an empty awid means it has no award.
        JsonObject work = new JsonObject();
        for (String[] field : new String[][]{{"wid", wid}, {"uid", uid}, {"title", "我的画"}, {"wtype", "2"}, {"img", ""}, {"video", ""},
                {"cpid", cpid}, {"cgid", cgid}, {"crid", crid}, {"time", "1750000000000"}, {"status", "1"}, {"score", score}, {"awid", awid}}) {
            work.addProperty(field[0], field[1]);
        }
        server.works.add(work);
        // The registration shares crid, cpid, cgid and wid with the work, which links the two
        // records.
        JsonObject signUp = new JsonObject();
        for (String[] field : new String[][]{{"crid", crid}, {"uid", uid}, {"cpid", cpid}, {"cgid", cgid}, {"wid", wid}, {"type", "1"}}) {
            signUp.addProperty(field[0], field[1]);
        }
        server.signUps.add(signUp);
    }

    /** Opens the competition's details from the competitions tab and taps its bottom button, which reads as given. */
    private Activity worksOf(String cpid, String button) throws Exception {
        Activity intro = AppDriver.start(AppDriver.intent(GameIntroActivity.class).putExtra("GAME_CPID", cpid));
        TextView process = intro.findViewById(R.id.activity_introduce_btn_process);
        assertEquals(button, process.getText().toString());
        tap(process);
        Activity works = AppDriver.follow(intro);
        assertTrue(works instanceof GameWorksActivity);
        return works;
    }

    /**
     * Each type is checked in the given order before OK, so "书法", "全部" ends with 全部 as the last
     * choice.
     */
    private void filter(Activity home, String... types) {
        ((TitleBarView) home.findViewById(R.id.title_bar)).getBtnRight().performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String type : types) {
            check(dialog, type);
        }
        dialog.findViewById(R.id.layout_game_sift_btn_ok).performClick();
        AppDriver.settle(800);
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches any view whose text merely contains the string, so an exact
     * match on a RadioButton is still required: "书法" must not pick "书法组".
     */
    private static void check(View view, String text) {
        List<View> found = new ArrayList<>();
        // findViewsWithText takes an ArrayList, so the list is cast through a raw List.
        view.findViewsWithText((ArrayList<View>) (List) found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View radio : found) {
            if (radio instanceof RadioButton && text.equals(((RadioButton) radio).getText().toString())) {
                radio.performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    private static void tap(View view) {
        AppDriver.tap(view);
    }

    private static void refresh(SwipeRefreshLayout layout) throws Exception {
        // Calls the private listener directly, with no swipe gesture, so the app reloads just as a
        // pull would make it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        AppDriver.settle(800);
    }

    private static View button(TitleBarView bar, String name) throws Exception {
        Field field = TitleBarView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (View) field.get(bar);
    }

    /** The row at the position as the list binds it (binding the last row of a page asks for the next). */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Binds every row the adapter holds, so reading titles can load a further page when the last
     * row is the end of a page.
     */
    private static List<String> titles(RecyclerView list, int id) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), id));
        }
        return titles;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
