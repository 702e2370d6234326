/*
 * Drives the discover tab, the search screen and the rankings tab of the app through Robolectric,
 * and checks the texts that rows show and the intent each tap starts. Each test reaches its screen
 * through tab, which opens MainActivity and taps one of its radio buttons. It then forces lists to
 * lay out every row through list and whole before reading them with AppDriver.texts. tap clicks a
 * matching row, and opened asserts the class of the next started activity and hands back its
 * intent for checks on extras. Expected names, ids and orderings come from the seed data behind
 * the inherited server field, and search history persists through SearchRecordDbHelper across the
 * activities that one test starts.
 */
package com.torletia.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.torletia.video.activity.AwardWorkDetailActivity;
import com.torletia.video.activity.GameIntroActivity;
import com.torletia.video.activity.MainActivity;
import com.torletia.video.activity.MyPersonCenterActivity;
import com.torletia.video.activity.MychievementsActivity;
import com.torletia.video.activity.OtherPersonCenterActivity;
import com.torletia.video.activity.SearchActivity;
import com.torletia.video.activity.WorkDetailsActivity;
import com.torletia.video.activity.paint_extend.PaintingDetailActivity;
import com.torletia.video.adapter.BaseTabAdapter;
import com.torletia.video.db.SearchRecordDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Discover, search and rankings, against the backend stand-in and its seed. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest extends JobsTestBase {

    @Test
    public void discoverShowsBannersTheRecommendFeedAndTheWorkCircleAndOpensWhatIsTapped() throws Exception {
        // Index 1 of the bottom radio group is the discover tab.
        Activity home = tab(1);
        ViewPager banners = (ViewPager) home.findViewById(R.id.item_game_slideShowView).findViewById(R.id.viewPager);
        // The banner pager holds exactly two pages; findViewWithTag(1) looks up the view tagged
        // with the Integer 1, and clicking it must start GameIntroActivity for competition "102".
        assertEquals(2, banners.getAdapter().getCount());
        banners.findViewWithTag(1).performClick();
        assertEquals("102", opened(home, GameIntroActivity.class).getStringExtra("GAME_CPID"));

        ViewPager pages = home.findViewById(R.id.fragment_discover_viewPager);
        RecyclerView feed = list(pages, 0);
        List<String> texts = AppDriver.texts(feed);
        // containsAll checks presence regardless of order, and the message prints the whole text
        // list when it fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("春日花园", "@红豆豆", "欢乐舞蹈", "小河流水", "钱评委",
                "美术学院教授，全国少儿美展评委", "第五届少儿绘画大赛", "张老师", "名师名家")));
        // A work the seed marks as a draft must not appear in the recommend feed.
        assertFalse("a draft is not recommended", texts.contains("没画完的房子"));
        tap(feed, "春日花园");
        assertEquals("5300", opened(home, PaintingDetailActivity.class).getStringExtra("wid"));
        tap(feed, "钱评委");
        Intent judge = opened(home, OtherPersonCenterActivity.class);
        assertEquals("420", judge.getStringExtra("searchUid"));
        // No test here logs in, so starting the judge's page from the intent shows it as a guest
        // would; a null nextScreen means the page started no other activity, such as a login
        // screen.
        Activity guestView = AppDriver.start(judge);
        assertTrue("a guest sees the page", AppDriver.texts(guestView.getWindow().getDecorView()).contains("美术学院教授，全国少儿美展评委"));
        assertNull("and is not sent to log in", AppDriver.nextScreen(guestView));
        tap(feed, "春季书画比赛");
        assertEquals("103", opened(home, GameIntroActivity.class).getStringExtra("GAME_CPID"));

        // Moving the pager to the work circle page and settling gives its fragment time to load
        // before its list is read.
        pages.setCurrentItem(1);
        AppDriver.settle(1000);
        RecyclerView circle = list(pages, 1);
        // The hot strip is a separate RecyclerView inside the circle, so it needs its own full
        // layout; its first six texts are three author and title pairs, ordered by praise.
        RecyclerView hot = whole(circle.findViewById(R.id.fragment_common_recyclerView_hot));
        assertEquals("most praised first", List.of("@红豆豆", "小河流水", "@阿强", "钢琴小品", "@明明", "海边日落"), AppDriver.texts(hot).subList(0, 6));
        texts = AppDriver.texts(circle);
        assertTrue(texts.toString(), texts.containsAll(List.of("钢琴小品", "海边日落", "小河流水")));
        // The circle shows none of the feed's paintings, such as the one tapped above.
        assertFalse(texts.contains("春日花园"));
        tap(circle, "海边日落");
        assertEquals("5304", opened(home, WorkDetailsActivity.class).getStringExtra("wid"));
    }

    @Test
    public void searchOffersHotWordsShowsTheTabWithResultsForTheWordAndKeepsAClearableHistory() throws Exception {
        Activity home = tab(1);
        // The left title icon on the discover tab opens the search screen.
        home.findViewById(R.id.img_left).performClick();
        Activity search = AppDriver.follow(home);
        assertTrue(AppDriver.texts(search.findViewById(R.id.layout_search_group_hot)).containsAll(List.of("绘画", "舞蹈", "书法", "钢琴")));
        EditText box = searchBox(search);
        box.setText("明明");
        // Sending IME_ACTION_SEARCH to the box acts like the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(1500);
        ViewPager tabs = search.findViewById(R.id.activity_search_viewPager);
        // A word matching a user name makes the results open on tab 1, the users tab, which lists
        // only matching users.
        assertEquals("users", 1, tabs.getCurrentItem());
        List<String> users = AppDriver.texts(list(tabs, 1));
        assertTrue(users.toString(), users.contains("明明") && !users.contains("红豆豆"));
        box.setText("绘画");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(1500);
        // A word in a competition name switches the results to tab 0 and filters out competitions
        // that don't contain it.
        assertEquals("competitions", 0, tabs.getCurrentItem());
        List<String> competitions = AppDriver.texts(list(tabs, 0));
        assertTrue(competitions.toString(), competitions.contains("第五届少儿绘画大赛") && !competitions.contains("春季书画比赛"));

        search = AppDriver.start(AppDriver.intent(SearchActivity.class));
        // A fresh SearchActivity reads the stored history, most recent word first.
        assertEquals(List.of("绘画", "明明"), AppDriver.texts(search.findViewById(R.id.layout_search_lv)));
        // Tapping a hot word searches without typing; the next history check shows it is recorded
        // too.
        hotWord(search, "钢琴").performClick();
        AppDriver.settle(1500);
        tabs = search.findViewById(R.id.activity_search_viewPager);
        assertEquals("personal works", 3, tabs.getCurrentItem());
        assertEquals(List.of("@阿强", "钢琴小品"), AppDriver.texts(list(tabs, 3)));
        tap(list(tabs, 3), "钢琴小品");
        assertEquals("5305", opened(search, WorkDetailsActivity.class).getStringExtra("wid"));

        search = AppDriver.start(AppDriver.intent(SearchActivity.class));
        ListView history = search.findViewById(R.id.layout_search_lv);
        // The history now holds three words, newest first, as the hot word tap added "钢琴".
        assertEquals(List.of("钢琴", "绘画", "明明"), AppDriver.texts(history));
        search.findViewById(R.id.layout_search_btn_clear).performClick();
        // Clearing asks for confirmation first; only the positive button empties both the shown
        // list and the database.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertTrue(SearchRecordDbHelper.getInstance(search).getRecords(20).isEmpty());
    }

    @Test
    public void rankingsPinTheUsersOwnRowAndOpenPeopleAndTheAchievements() throws Exception {
        // Role "1" marks a student, the same role the logged-out ranking test counts when it
        // checks the number of rows.
        JsonObject me = server.addUser("13800000031", "secret31", "1");
        me.addProperty("userName", "小华");
        me.addProperty("exp", "260");
        AppDriver.logIn("13800000031", "secret31");
        Activity home = tab(2);
        ViewPager pages = home.findViewById(R.id.fragment_grading_viewPager);
        View shown = ((BaseTabAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
        View own = shown.findViewById(R.id.item_grading_me);
        // The pinned row at the top shows the logged-in user's name, then the two values from the
        // seed.
        assertEquals(List.of("小华", "1", "260"), AppDriver.texts(own));
        assertTrue("rank 2 wears the second medal", shown.findViewById(R.id.ivItemGrading).isShown());
        RecyclerView ranking = whole(shown.findViewById(R.id.fragment_common_recyclerView));
        // The thirteen leading texts show rows ordered by the third value (320, 260, 210, 150),
        // with the logged-in user also placed in the list by that order.
        assertEquals(List.of("红豆豆", "3", "320", "小华", "1", "260", "明明", "2", "210", "阿强", "2", "150", "4"), AppDriver.texts(ranking).subList(0, 13));
        tap(ranking, "红豆豆");
        assertEquals("424", opened(home, OtherPersonCenterActivity.class).getStringExtra("searchUid"));
        // Tapping the pinned row opens the user's own centre, not another person's page.
        own.performClick();
        opened(home, MyPersonCenterActivity.class);

        home.findViewById(R.id.tvGradingStarTeacher).performClick();
        AppDriver.settle(1000);
        // After the switch to the teacher ranking, the same own-row view is hidden because the
        // user is a student.
        assertFalse("a student has no row among the teachers", own.isShown());
        // The same RecyclerView now holds teachers, so it is laid out whole again before it is
        // read.
        assertEquals(List.of("钱评委", "950", "陈评委", "880", "张老师", "760", "刘老师", "640", "4"), AppDriver.texts(whole(ranking)).subList(0, 9));

        home.findViewById(R.id.ivMyChievement).performClick();
        Activity achievements = AppDriver.follow(home);
        assertTrue(achievements instanceof MychievementsActivity);
        ShadowWebView page = Shadows.shadowOf((WebView) achievements.findViewById(R.id.wvWebMyChievements));
        // The achievements page loads a URL that ends in the logged-in user's uid.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("achieve?fortype=android&uid=" + me.get("uid").getAsString()));
        // The page's script reaches the app through an interface registered under "isAndroid";
        // calling its methods directly stands in for the script.
        MychievementsActivity.AndroidavaScriptInterface bridge = (MychievementsActivity.AndroidavaScriptInterface) page.getJavascriptInterface("isAndroid");
        // The award payload's crid is passed on to AwardWorkDetailActivity.
        bridge.getAwardFormJs("{\"cpid\": \"101\", \"crid\": \"85300\", \"uid\": \"424\"}");
        assertEquals("85300", opened(achievements, AwardWorkDetailActivity.class).getStringExtra("crid"));
        bridge.getMyCenterFromJs("{\"uid\": \"425\"}");
        assertEquals("425", opened(achievements, OtherPersonCenterActivity.class).getStringExtra("searchUid"));
        // The share icon opens a dialog that shows the share option.
        achievements.findViewById(R.id.ivMyChievementShare).performClick();
        assertTrue("the share board", ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_wx).isShown());
    }

    @Test
    public void anEmptySearchWordSearchesNothingAndKeepsNoHistory() throws Exception {
        Activity search = AppDriver.start(AppDriver.intent(SearchActivity.class));
        EditText box = searchBox(search);
        // A word of only spaces is treated as empty, so no search runs.
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(1000);
        assertTrue(search.findViewById(R.id.layout_search_group_hot).isShown());
        // A null result pager means the results view was never added to the screen.
        assertNull("no result tabs", search.findViewById(R.id.activity_search_viewPager));
        assertTrue(SearchRecordDbHelper.getInstance(search).getRecords(20).isEmpty());
        // With no history, clearing shows a toast instead of a confirmation dialog.
        search.findViewById(R.id.layout_search_btn_clear).performClick();
        assertEquals("暂无历史搜索", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedOutUserSeesTheRankingWithoutAnOwnRowAndOnlyTheRules() throws Exception {
        Activity home = tab(2);
        ViewPager pages = home.findViewById(R.id.fragment_grading_viewPager);
        View shown = ((BaseTabAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
        // A logged-out user has no pinned row.
        assertFalse(shown.findViewById(R.id.item_grading_me).isShown());
        RecyclerView ranking = whole(shown.findViewById(R.id.fragment_common_recyclerView));
        assertEquals(List.of("红豆豆", "3", "320", "明明", "2", "210", "阿强", "2", "150"), AppDriver.texts(ranking).subList(0, 9));
        // The adapter's count equals the number of seeded users with role "1", so the list holds
        // one row per student and no extra pinned row.
        assertEquals("one row per student, none pinned", server.users.stream().filter(u -> "1".equals(u.get("role").getAsString())).count(),
                ranking.getAdapter().getItemCount());
        // Logged out, the achievements icon is hidden and only the rules icon is shown.
        assertFalse(home.findViewById(R.id.ivMyChievement).isShown());
        assertTrue(home.findViewById(R.id.ivMyChievementRuleNologin).isShown());
    }

    // ---- helpers ----

    private static EditText searchBox(Activity search) {
        // The EditText is the first child of the title's search container.
        return (EditText) ((ViewGroup) search.findViewById(R.id.title_layout_et_search)).getChildAt(0);
    }

    private static View hotWord(Activity search, String word) {
        ViewGroup words = search.findViewById(R.id.layout_search_group_hot);
        for (int i = 0; i < words.getChildCount(); i++) {
            if (AppDriver.texts(words.getChildAt(i)).contains(word)) {
                return words.getChildAt(i);
            }
        }
        // Failing with an AssertionError names the missing word in the test report.
        throw new AssertionError("no hot word " + word);
    }

    /** MainActivity on the tab of this index, as a user taps it. */
    private static Activity tab(int index) throws Exception {
        // Index counts radio buttons from zero, and settling 1500 ms lets the chosen tab load its
        // data.
        Activity home = AppDriver.start(AppDriver.intent(MainActivity.class));
        ((RadioGroup) home.findViewById(R.id.activity_main_tab_radioGroup)).getChildAt(index).performClick();
        AppDriver.settle(1500);
        return home;
    }

    /** The list of the fragment on this page, laid out whole so that every row has its view. */
    private static RecyclerView list(ViewPager pages, int page) {
        // The fragment must already have a view, or getView returns null and the lookup fails.
        Fragment fragment = ((BaseTabAdapter) pages.getAdapter()).getItem(page);
        return whole(fragment.getView().findViewById(R.id.fragment_common_recyclerView));
    }

    /** Lays the list out large enough for every row to have its view. */
    private static RecyclerView whole(RecyclerView list) {
        // An exact 20000-pixel spec in both directions makes the RecyclerView bind a view for
        // every row that fits in that height, not only those a screen would show.
        int size = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 20000, 20000);
        return list;
    }

    /** Taps the last row of the list that shows the text (a header above the rows may show it too). */
    private static void tap(RecyclerView list, String text) {
        // Only children that exist after layout are searched, so callers pass a list laid out by
        // whole.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View row = list.getChildAt(i);
            if (AppDriver.texts(row).contains(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + AppDriver.texts(list));
    }

    /** The screen the activity started next, which must be of this class. */
    private static Intent opened(Activity from, Class<? extends Activity> type) {
        // The started class is compared by name, and the intent is returned so that callers can
        // check its extras.
        Intent next = AppDriver.nextScreen(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
