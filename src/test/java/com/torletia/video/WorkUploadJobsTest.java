/*
 * Exercises work submission end to end under Robolectric. Paintings go through
 * SubmitPaintingActivity, and videos (picked, recorded with either camera screen, or taken from
 * the draft box) go through SubmitWorkActivity and an UploadVideoService bound in-process. Each
 * test then looks the stored work up by title in the server's works list and checks its fields,
 * its link to a registration and the bytes fetched from its URL. Helpers set up users and
 * registrations, build video intents around temp files, send the surface-created callback and the
 * recorded bytes that Robolectric does not produce, and wait for screens in bounded loops of
 * AppDriver.settle.
 */
package com.torletia.video;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torletia.video.activity.DraftActivity;
import com.torletia.video.activity.MainActivity;
import com.torletia.video.activity.MyPersonCenterActivity;
import com.torletia.video.activity.RecordVideoActivity;
import com.torletia.video.activity.SubmitWorkActivity;
import com.torletia.video.activity.WorkUploadActivity;
import com.torletia.video.activity.paint_extend.SubmitPaintingActivity;
import com.torletia.video.service.UploadVideoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Upload a painting, choose or record a video and upload it, drafts, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkUploadJobsTest extends JobsTestBase {

    /**
     * A single entry (gameType 1) and a team entry (gameType 2, submitted by the applicant) must
     * each produce a painting work tied to its registration.
     */
    @Test
    public void paintingsUploadedForAnEntryAndATeamAreStoredWithTheirImage() throws Exception {
        String uid = logIn("13800001401");
        JsonObject entry = signUp("8201", uid, "101", "1011");
        JsonObject teamEntry = signUp("8202", uid, "103", "1032");

        // The single entry passes applicant false and is still accepted; the last test shows a
        // team entry with applicant false being refused.
        Activity single = submitPainting(1, false, "8201", "春天的花园");
        Activity team = submitPainting(2, true, "8202", "我们的长城");

        assertTrue(single.isFinishing() && team.isFinishing());
        JsonObject garden = work("春天的花园");
        JsonObject wall = work("我们的长城");
        // Paintings are stored with wtype 2 and carry the registration's competition, group,
        // registration id and owner.
        assertEquals(Arrays.asList("2", "101", "1011", "8201", uid), Arrays.asList(
                str(garden, "wtype"), str(garden, "cpid"), str(garden, "cgid"), str(garden, "crid"), str(garden, "uid")));
        assertEquals(Arrays.asList("2", "103", "8202"), Arrays.asList(str(wall, "wtype"), str(wall, "cpid"), str(wall, "crid")));
        // signUp returns the same object it put into server.signUps, so the wid the server writes
        // into the registration on submission can be read straight from entry.
        assertEquals(str(garden, "wid"), str(entry, "wid"));
        assertEquals(str(wall, "wid"), str(teamEntry, "wid"));
        // The img field must be a URL that serves a non-empty image.
        assertTrue(fetch(str(garden, "img")).length > 0);
    }

    @Test
    public void videosRecordedOrChosenAreUploadedToTheWorkCircleAndACompetition() throws Exception {
        String uid = logIn("13800001501");
        // Granting camera, audio and storage up front keeps the pick and record paths from
        // stopping at permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = AppDriver.start(AppDriver.intent(MainActivity.class));
        ((RadioGroup) home.findViewById(R.id.activity_main_tab_radioGroup)).getChildAt(1).performClick();
        AppDriver.settle(500);
        home.findViewById(R.id.img_right).performClick();
        // This dialog item leads to choosing a file already on the device.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_shoot_loacal));
        byte[] clip = "a short clip".getBytes();
        // The clip's bytes become the chosen file, and the home screen then starts the submit
        // screen.
        AppDriver.pick(home, clip);
        Activity submit = AppDriver.follow(home);
        assertTrue(submit instanceof SubmitWorkActivity);

        Activity progress = upload(submit, "跳舞的小熊");

        JsonObject bear = work("跳舞的小熊");
        // A work-circle video is stored with wtype 1, status 1, found 1 and no crid; str turns the
        // missing crid into "".
        assertEquals(Arrays.asList("1", "1", "1", ""), Arrays.asList(str(bear, "wtype"), str(bear, "status"), str(bear, "found"), str(bear, "crid")));
        assertArrayEquals(clip, fetch(str(bear, "video")));
        assertTrue(AppDriver.texts(progress.getWindow().getDecorView()).contains("上传完成"));

        // An intent that carries a crid submits the video as the entry for that registration, and
        // the registration takes the new wid.
        JsonObject entry = signUp("8203", uid, "102", "1022");
        upload(AppDriver.start(video(AppDriver.intent(SubmitWorkActivity.class), clip)
                .putExtra("gameType", 1).putExtra("from_type", 0).putExtra("crid", "8203")), "草原之歌");
        JsonObject song = work("草原之歌");
        assertEquals(Arrays.asList("102", "1022", "8203"), Arrays.asList(str(song, "cpid"), str(song, "cgid"), str(song, "crid")));
        assertEquals(str(song, "wid"), str(entry, "wid"));
        assertArrayEquals(clip, fetch(str(song, "video")));
        // With wid and video_wid of an existing work, the submission replaces that work's title
        // and video rather than adding one. Since work returns the live server object, song itself
        // shows the change.
        byte[] retake = "a better take".getBytes();
        upload(AppDriver.start(video(AppDriver.intent(SubmitWorkActivity.class), retake).putExtra("from_type", 0)
                .putExtra("wid", str(song, "wid")).putExtra("video_wid", str(song, "wid")).putExtra("video_name", "草原之歌")), "草原之歌二");
        assertEquals("草原之歌二", str(song, "title"));
        assertArrayEquals(retake, fetch(str(song, "video")));

        home.findViewById(R.id.img_right).performClick();
        // The competition item of the dialog opens the camera screen, which is started here in a
        // landscape configuration.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_shoot_game));
        RuntimeEnvironment.setQualifiers("+land");
        Activity camera = AppDriver.follow(home);
        // record writes the clip to the path the camera screen hands on, and the upload must store
        // it as a published work (status 1).
        upload(AppDriver.start(record(camera, clip)), "我的小狗");
        assertEquals("1", str(work("我的小狗"), "status"));
        assertArrayEquals(clip, fetch(str(work("我的小狗"), "video")));

        // The other recording screen, opened as the user's own page does (publicVideoType 2,
        // from_type 1). The first tap on record starts and the second stops, after which it starts
        // the submit screen.
        Activity show = AppDriver.start(AppDriver.intent(RecordVideoActivity.class).putExtra("publicVideoType", 2).putExtra("from_type", 1));
        surfaceMade(show.findViewById(R.id.main_surface_view));
        tap(show.findViewById(R.id.btnRecordVideo));
        tap(show.findViewById(R.id.btnRecordVideo));
        Intent recorded = AppDriver.nextScreen(show);
        Files.write(new File(recorded.getStringExtra("video_path")).toPath(), clip);
        upload(AppDriver.start(recorded), "我会唱歌");
        assertEquals("1", str(work("我会唱歌"), "status"));
        assertArrayEquals(clip, fetch(str(work("我会唱歌"), "video")));
        // The show grid holds its add cell plus the one video recorded here, so 2.
        assertEquals("the recorded video beside the add cell", 2, showVideoCells());
    }

    @Test
    public void draftsArePublishedEnteredInACompetitionAndDeleted() throws Exception {
        // Each title doubles as its video's bytes, and from_type 2 saves each upload as a draft
        // instead of publishing it.
        String uid = logIn("13800001601");
        for (String title : new String[]{"荷塘", "雪人", "风筝"}) {
            upload(AppDriver.start(video(AppDriver.intent(SubmitWorkActivity.class), title.getBytes()).putExtra("from_type", 2)), title);
        }
        Activity home = AppDriver.start(AppDriver.intent(MainActivity.class));
        ((RadioGroup) home.findViewById(R.id.activity_main_tab_radioGroup)).getChildAt(3).performClick();
        AppDriver.settle(500);
        home.findViewById(R.id.fragment_mine_layout_video).performClick();
        Activity drafts = AppDriver.follow(home);
        AppDriver.settle(500);
        List<String> shown = AppDriver.texts(drafts.getWindow().getDecorView());
        // Only the two latest drafts are asserted, as the first may lie below the visible rows.
        assertTrue(shown.toString(), shown.containsAll(List.of("风筝", "雪人")));

        // Row 0 holds 风筝, the last of the three uploads; it is published to the work circle under
        // a new name.
        Activity detail = openDraft(drafts, 0);
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("保存到草稿箱"));
        tap(detail.findViewById(R.id.activity_privateDetails_btn_push));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_shoot_work_cricle));
        Activity publish = AppDriver.follow(detail);
        ((EditText) publish.findViewById(R.id.activity_draft_et_name)).setText("飞上天的风筝");
        publish.findViewById(R.id.activity_draft_btn_go).performClick();
        // Publishing asks for confirmation, and after the positive button the publish screen
        // closes and the draft becomes status 1, found 1.
        confirm();
        assertTrue(publish.isFinishing());
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(str(work("飞上天的风筝"), "status"), str(work("飞上天的风筝"), "found")));

        detail = openDraft(drafts, 1);
        tap(detail.findViewById(R.id.activity_privateDetails_btn_push));
        // The second dialog choice publishes 雪人 under its own title, and it then fills the show
        // grid's one slot beside the add cell.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_shoot_index));
        AppDriver.follow(detail).findViewById(R.id.activity_draft_btn_go).performClick();
        confirm();
        assertEquals("1", str(work("雪人"), "status"));
        assertEquals("the published draft beside the add cell", 2, showVideoCells());

        JsonObject entry = signUp("8204", uid, "101", "1012");
        // Opened with a competition, group and uid, the draft box lets a tap on a row submit that
        // draft as the entry for the matching registration.
        Activity drafted = AppDriver.start(AppDriver.intent(DraftActivity.class)
                .putExtra("GAME_CPID", "101").putExtra("cgid", "1012").putExtra("ruid", uid));
        row(drafted, 0).performClick();
        AppDriver.settle(1500);
        JsonObject pond = work("荷塘");
        assertEquals(Arrays.asList("101", "1012", "8204"), Arrays.asList(str(pond, "cpid"), str(pond, "cgid"), str(pond, "crid")));
        assertEquals(str(pond, "wid"), str(entry, "wid"));

        // The remaining draft is opened again from a plain draft box. The competition choice must
        // list the running competition, and the title-bar action then deletes the work after
        // confirmation.
        detail = openDraft(AppDriver.start(AppDriver.intent(DraftActivity.class)), 0);
        tap(detail.findViewById(R.id.activity_privateDetails_btn_push));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_shoot_game));
        assertTrue(AppDriver.texts(AppDriver.follow(detail).getWindow().getDecorView()).contains("第五届少儿绘画大赛"));
        tap(detail.findViewById(R.id.tv_title_right_text));
        confirm();
        assertFalse(server.works.contains(pond));
        // Deleting the work also clears the wid the registration held.
        assertEquals("", str(entry, "wid"));
    }

    @Test
    public void aFullDraftBoxAsksForNoPagePastItsLast() throws Exception {
        String uid = logIn("13800001801");
        // Twenty drafts of one user: wids 5910 to 5929 ("59" + 10..29), status 0, and times one
        // millisecond apart so their order is fixed.
        for (int i = 0; i < 20; i++) {
            JsonObject draft = new JsonObject();
            for (String[] field : new String[][]{{"wid", "59" + (10 + i)}, {"uid", uid}, {"title", "草稿" + i}, {"wtype", "1"},
                    {"status", "0"}, {"time", String.valueOf(1750000000000L + i)}}) {
                draft.addProperty(field[0], field[1]);
            }
            server.works.add(draft);
        }
        Activity drafts = AppDriver.start(AppDriver.intent(DraftActivity.class));
        ((RecyclerView) drafts.findViewById(R.id.fragment_common_recyclerView)).scrollToPosition(19);
        AppDriver.settle(3000);
        // mPageData is read by reflection: 2 means page 2 was asked for, came back empty and
        // stopped any further request.
        java.lang.reflect.Field page = DraftActivity.class.getDeclaredField("mPageData");
        page.setAccessible(true);
        assertEquals("page 2 came back empty, and no further page was asked for", 2, page.get(drafts));
    }

    @Test
    public void anEmptyTitleOrATeamMemberWhoIsNotTheApplicantSendsNothing() throws Exception {
        String uid = logIn("13800001701");
        signUp("8205", uid, "101", "1011");
        // Every case below must be refused on the device, so the number of stored works stays as
        // it is.
        int works = server.works.size();
        submitPainting(1, false, "8205", "");
        assertEquals("请填写作品名称", ShadowToast.getTextOfLatestToast());
        // A team entry (gameType 2) submitted by someone other than the applicant is refused with
        // its toast.
        submitPainting(2, false, "8205", "小鸟");
        assertEquals("该操作仅可由报名发起者完成", ShadowToast.getTextOfLatestToast());
        Activity video = AppDriver.start(video(AppDriver.intent(SubmitWorkActivity.class), new byte[]{1}).putExtra("crid", "8205"));
        ((EditText) video.findViewById(R.id.activity_submitWork_et_name)).setText("  ");
        assertFalse(video.findViewById(R.id.activity_submitWork_btn_go).isEnabled());
        assertEquals(works, server.works.size());
    }

    // ---- helpers ----

    private String logIn(String phone) throws Exception {
        // Adds the user on the server with password "secret", logs in as that user through
        // AppDriver and returns the uid the server assigned.
        String uid = server.addUser(phone, "secret", "1").get("uid").getAsString();
        AppDriver.logIn(phone, "secret");
        return uid;
    }

    /** Opens the painting form with the checklist's extras, picks a photo, names it and submits. */
    private Activity submitPainting(int gameType, boolean applicant, String crid, String title) throws Exception {
        // The cast picks putExtra(String, String), since a bare null would not resolve to one
        // overload; a null wid marks a new painting rather than an edit.
        return AppDriver.submitPainting(AppDriver.intent(SubmitPaintingActivity.class).putExtra("isApplicantSelf", applicant)
                .putExtra("gameType", gameType).putExtra("crid", crid).putExtra("wid", (String) null), title);
    }

    /** Taps the draft in row i of the draft box and opens its detail screen. */
    private Activity openDraft(Activity drafts, int i) throws Exception {
        // Lets the list load before the row is looked up and again before the next screen is read.
        AppDriver.settle(500);
        row(drafts, i).performClick();
        return AppDriver.follow(drafts);
    }

    /** The tappable item view of row i (inside the swipe-menu layout that wraps it). */
    private static View row(Activity list, int i) {
        // The search is breadth-first, so the outermost view that has a click listener wins over
        // buttons nested inside the row. For example, a wrapper without a listener around an item
        // view that has one yields the item view. i counts attached child views, not adapter
        // positions.
        AppDriver.settle(500);
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(((ViewGroup) list.findViewById(R.id.fragment_common_recyclerView)).getChildAt(i));
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view.hasOnClickListeners()) {
                return view;
            }
            for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
                queue.add(((ViewGroup) view).getChildAt(c));
            }
        }
        // A row with no clickable view at any depth fails the test here.
        throw new AssertionError("row " + i + " takes no tap");
    }

    /** Taps 确定 on the confirmation dialog shown last. */
    private static void confirm() {
        // The positive button of the most recent AlertDialog; the settle lets the server's answer
        // arrive.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(1500);
    }

    /** The intent with a video file of these bytes at video_path, as the pickers pass it. */
    private static Intent video(Intent intent, byte[] bytes) throws Exception {
        // createTempFile gives each call its own file in the app's external cache dir, so one
        // test's clips never overwrite each other.
        File file = File.createTempFile("clip", ".mp4", RuntimeEnvironment.getApplication().getExternalCacheDir());
        Files.write(file.toPath(), bytes);
        return intent.putExtra("video_path", file.getPath());
    }

    /**
     * Records with the camera screen (its surface made, record tapped twice) and returns the
     * submit screen it opens. Robolectric's MediaRecorder writes nothing, so the bytes are put
     * at the recorder's output path as the camera would (so too for RecordVideoActivity).
     */
    private static Intent record(Activity camera, byte[] bytes) throws Exception {
        // The camera screen only records once its surface exists. The first tap starts, the settle
        // lets it run, and the second stops and starts the submit screen.
        surfaceMade(camera.findViewById(R.id.activity_shoot_surfaceView));
        tap(camera.findViewById(R.id.activity_shoot_img_play));
        AppDriver.settle(1000);
        tap(camera.findViewById(R.id.activity_shoot_img_play));
        Intent submit = AppDriver.nextScreen(camera);
        // The bytes are written to the path the submit intent names, as the javadoc above
        // explains.
        Files.write(new File(submit.getStringExtra("video_path")).toPath(), bytes);
        return submit;
    }

    /** Tells the surface's listeners that it was made, as the window would. */
    private static void surfaceMade(SurfaceView surface) {
        // Every callback registered on the fake holder gets surfaceCreated, so screens that wait
        // for it can open the camera.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        AppDriver.settle(500);
    }

    /** Names the video, submits it (on a mobile network too) and opens the progress screen it starts, until that shows the upload complete. */
    private Activity upload(Activity submit, String title) throws Exception {
        // A real service instance is created and its binder registered, so the submit screen's
        // bindService to UploadVideoService gets this binder.
        UploadVideoService service = Robolectric.buildService(UploadVideoService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(submit, UploadVideoService.class), service.onBind(null));
        ((EditText) submit.findViewById(R.id.activity_submitWork_et_name)).setText(title);
        tap(submit.findViewById(R.id.activity_submitWork_btn_go));
        AppDriver.settle(1500);
        // The latest dialog may be an older one already closed, such as the pick dialog, so only a
        // dialog still showing is taken as the network prompt.
        Dialog mobile = ShadowDialog.getLatestDialog();
        if (mobile != null && mobile.isShowing()) {
            tap(withText(mobile.getWindow().getDecorView(), "继续"));
        }
        Intent next = AppDriver.nextScreen(submit);
        // Waits at most 100 × 50 ms for the progress screen's intent.
        for (int i = 0; i < 100 && next == null; i++) {
            AppDriver.settle(50);
            next = AppDriver.nextScreen(submit);
        }
        Activity progress = AppDriver.start(next);
        assertTrue(progress instanceof WorkUploadActivity);
        // Waits at most 100 × 100 ms for the completion text. The screen is returned even if it
        // never appears, so callers that need it assert it.
        for (int i = 0; i < 100 && !AppDriver.texts(progress.getWindow().getDecorView()).contains("上传完成"); i++) {
            AppDriver.settle(100);
        }
        return progress;
    }

    /** The cells of the show-video grid on the user's own page (MyPersonCenterActivity). */
    private static int showVideoCells() throws Exception {
        // Opens the user's own page and counts the grid's adapter items, add cell included.
        Activity page = AppDriver.start(AppDriver.intent(MyPersonCenterActivity.class));
        return ((RecyclerView) page.findViewById(R.id.cgvCenterMyVideo)).getAdapter().getItemCount();
    }

    private static void tap(View view) {
        AppDriver.tap(view);
    }

    private static View withText(View view, String text) {
        // Depth-first, returning the first TextView whose text equals the given one, or null when
        // none does. contentEquals compares the CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The newest work of the title (seeded works of other people may share it). */
    private JsonObject work(String title) {
        // Searches from the end so the newest work of that title wins, and fails if none has it.
        for (int i = server.works.size() - 1; i >= 0; i--) {
            if (str(server.works.get(i), "title").equals(title)) {
                return server.works.get(i);
            }
        }
        throw new AssertionError("no work " + title);
    }

    /** A registration of uid for the competition's group, as the sign-up part stores it. */
    private JsonObject signUp(String crid, String uid, String cpid, String cgid) {
        JsonObject signUp = new JsonObject();
        signUp.addProperty("crid", crid);
        signUp.addProperty("uid", uid);
        signUp.addProperty("cpid", cpid);
        signUp.addProperty("cgid", cgid);
        server.signUps.add(signUp);
        return signUp;
    }

    private static String str(JsonObject object, String name) {
        // A missing field reads as "", so tests can assert an absent field as an empty string.
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    private static byte[] fetch(String url) throws Exception {
        // Downloads the whole body the URL serves, so stored videos and images can be compared
        // byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
