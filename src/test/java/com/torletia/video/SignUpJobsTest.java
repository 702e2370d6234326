/*
 * Drives the sign-up screens end to end under Robolectric against the shared `server` object, and
 * reads back the registrations, works and relations it records. Each test logs in, opens a
 * competition's group chooser and walks a chain of screens: checklist, member form, school picker,
 * photo pick and crop, painting upload, fee payment and team details. Screens advance by tapping
 * views and following the intent each tap starts. Results from picker screens are handed back by
 * hand, and onResume is run again to make a screen reload. A registration JsonObject fetched early
 * is the one the server later updates, so its fields are re-read after each step.
 */
package com.torletia.video;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import android.app.Instrumentation;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.torletia.video.activity.ApplyPointActivity;
import com.torletia.video.activity.ChooseSignGroupActivity;
import com.torletia.video.activity.ContestantStudentActivity;
import com.torletia.video.activity.GameIntroActivity;
import com.torletia.video.activity.SelectTeamStudentActivity;
import com.torletia.video.activity.SignInfoUnifiedActivity;
import com.torletia.video.activity.SignPayActivity;
import com.torletia.video.activity.SignPaySuccessActivity;
import com.torletia.video.activity.SignSuccessActivity;
import com.torletia.video.activity.SignTeamInfoActivity;
import com.torletia.video.activity.SubmitSignActivity;
import com.torletia.video.activity.paint_extend.SubmitPaintingActivity;
import com.torletia.video.customview.SignInfoEditText;
import com.torletia.video.customview.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.torletia.video.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Individual sign-up, paying the fee and team sign-up, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest extends JobsTestBase {

    @Before
    public void grantPermissions() {
        // Granting these up front keeps runtime permission requests out of the photo and audio
        // flows, so taps reach the dialogs and pickers directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void studentSignsUpWithFormPhotoAndPaintingAndIsSubmittedAutomatically() throws Exception {
        // The created user's uid is kept so later checks can compare it with the registration and
        // the stored painting.
        String uid = server.addUser("13800001301", "pw1301", "1").get("uid").getAsString();
        AppDriver.logIn("13800001301", "pw1301");
        Activity groups = chooseGroup("150");
        RecyclerView personal = groupList(groups, 1);
        // Only the first row is compared, so other personal groups may follow it.
        assertEquals(List.of("个人绘画组"), AppDriver.texts(personal).subList(0, 1));
        clickRow(personal, 0);
        Activity checklist = AppDriver.follow(groups);
        assertTrue(checklist instanceof SubmitSignActivity);
        // Choosing a group already stores a registration for the logged-in user before any form is
        // filled.
        JsonObject signUp = latestSignUp();
        assertEquals(uid, signUp.get("uid").getAsString());
        assertTrue(AppDriver.texts(checklist.getWindow().getDecorView()).contains("未完成"));

        tap(checklist.findViewById(R.id.activity_submit_rl_sign_single_info));
        Activity form = AppDriver.follow(checklist);
        SignInfoEditText name = form.findViewById(R.id.activity_signInfo_se_name);
        SignInfoEditText phone = form.findViewById(R.id.activity_signInfo_se_phone);
        assertEquals("prefilled from the account", "13800001301", phone.getContent());
        ((CheckBox) form.findViewById(R.id.activity_signInfo_cb_agree)).setChecked(true);
        tap(form.findViewById(R.id.activity_signInfo_btn_submit));
        // Submitting with the name empty is refused with a toast, and the form stays open for the
        // steps below.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        name.getEtContent().setText("王小明");

        tap(form.findViewById(R.id.tv_activity_signInfo_school));
        // The school field starts ApplyPointActivity for a result. The test starts that intent
        // itself, picks the first point and passes that screen's result code and intent back to
        // the form, because Robolectric does not return results between activities on its own.
        Intent schoolRequest = AppDriver.nextScreen(form);
        Activity points = AppDriver.start(schoolRequest);
        assertTrue(points instanceof ApplyPointActivity);
        clickRow(points.findViewById(R.id.rvApplyPoint), 0);
        shadowOf(form).receiveResult(schoolRequest, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());

        submitWithPhoto(form);
        // signUp is the same object the server stores, so fields set by later requests show up
        // here without fetching it again.
        assertEquals("1", signUp.get("form_saved").getAsString());
        JsonObject saved = signUp.getAsJsonObject("form");
        assertEquals("王小明", saved.get("realname").getAsString());
        // The institution is the one picked from the first row of ApplyPointActivity.
        assertEquals("少儿美术协会", saved.get("schoolInstitution").getAsString());
        String photo = saved.get("personalPhoto").getAsString();
        // The photo field holds a URL under the server's files path, which shows the cropped
        // picture was uploaded before the form was sent.
        assertTrue(photo, photo.startsWith("http://127.0.0.1:18080/files/"));

        resume(checklist);
        // With the form done but no painting, reloading the checklist reports the missing painting
        // in a toast.
        assertEquals("绘画作品未上传", ShadowToast.getTextOfLatestToast());
        tap(checklist.findViewById(R.id.activity_submit_rl_upload_painting));
        Intent painting = AppDriver.nextScreen(checklist);
        assertEquals(SubmitPaintingActivity.class.getName(), painting.getComponent().getClassName());
        // The painting screen gets the registration's crid so the upload is attached to this
        // registration.
        assertEquals(signUp.get("crid").getAsString(), painting.getStringExtra("crid"));
        assertTrue(AppDriver.submitPainting(painting, "我的家").isFinishing());
        // The stored work must belong to this user and title, and its wid must match the one held
        // on the registration.
        assertEquals(signUp.get("wid").getAsString(), paintingOf(signUp, uid, "我的家").get("wid").getAsString());
        resume(checklist);
        assertEquals("已完成", ((TextView) checklist.findViewById(R.id.activity_submit_tv_painting_status)).getText().toString());
        // No tap happens here: once every part is done, the reload itself starts
        // SignSuccessActivity and the registration is marked submitted.
        Intent done = AppDriver.nextScreen(checklist);
        assertEquals(SignSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("1", signUp.get("submitted").getAsString());
        Activity success = AppDriver.start(done);
        // The success page names both the competition and the chosen group.
        assertTrue(AppDriver.texts(success.getWindow().getDecorView()).containsAll(List.of("少儿绘画报名赛", "个人绘画组")));
    }

    @Test
    public void teacherAddsAStudentAndEntersThem() throws Exception {
        // The teacher's uid is kept to find the teacher-student link the server records.
        String teacher = server.addUser("13800001302", "pw1302", "3").get("uid").getAsString();
        Activity entered = openGroup("13800001302", "pw1302", "150", 1);
        // For this account the personal tab's group opens the list of entrants instead of the
        // checklist, and that list starts empty.
        assertTrue(entered instanceof ContestantStudentActivity);
        assertEquals(View.VISIBLE, entered.findViewById(R.id.activity_contestant_page_empty).getVisibility());

        tap(entered.findViewById(R.id.activity_contestant_rl_add));
        Activity select = AppDriver.follow(entered);
        assertTrue(select instanceof SelectTeamStudentActivity);
        // In SelectTeamStudentActivity, new students are added through the title bar's right text
        // button.
        tap(((TitleBarView) select.findViewById(R.id.title_bar)).getBtnRightText());
        Activity add = AppDriver.follow(select);
        ((EditText) add.findViewById(R.id.activity_addStudent_et_name)).setText("王红");
        ((EditText) add.findViewById(R.id.activity_addStudent_et_phone)).setText("13900000352");
        tap(add.findViewById(R.id.activity_addStudent_btn_commit));
        AppDriver.settle(1500);
        // This phone is the one the team test logs in with as a teacher, and adding it as a
        // student is refused with a toast while the screen stays open.
        assertEquals("a teacher's phone", "该手机号未注册学生账号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.activity_addStudent_et_phone)).setText("13800009999");
        tap(add.findViewById(R.id.activity_addStudent_btn_commit));
        AppDriver.settle(1500);
        // A phone with no account is accepted: the screen closes, and the server now holds a user
        // for it linked to this teacher.
        assertTrue(add.isFinishing());
        String student = server.userByPhone("13800009999").get("uid").getAsString();
        assertTrue("the teacher's student, as the people part lists them", server.relations.stream()
                .anyMatch(r -> r.get("tid").getAsString().equals(teacher) && r.get("sid").getAsString().equals(student)));

        resume(select);
        // On the reloaded list the new student shows as eligible, and entering them creates a
        // registration under the student's uid, not the teacher's.
        enterStudent(select, List.of("可参赛", "王红"), 0);
        assertEquals(student, latestSignUp().get("uid").getAsString());

        resume(entered);
        RecyclerView list = entered.findViewById(R.id.activity_contestant_recyclerView);
        // The entrant list now has a row for the student, still incomplete, and that row opens the
        // student's checklist.
        assertTrue(AppDriver.texts(list).containsAll(List.of("参赛选手：王红", "未完成")));
        clickRow(list, 0);
        Activity checklist = AppDriver.follow(entered);
        assertTrue(checklist instanceof SubmitSignActivity);
        assertTrue(AppDriver.texts(checklist.getWindow().getDecorView()).contains("去填写"));
    }

    @Test
    public void feeIsUnpaidUntilAlipayAnswersPaidAndWeChatPayCannotPay() throws Exception {
        server.addUser("13800001303", "pw1303", "1");
        // Competition 151's personal group opens the checklist at once, and its fee row leads to
        // SignPayActivity showing the competition, the group and the ￥50 fee.
        Activity checklist = openGroup("13800001303", "pw1303", "151", 1);
        JsonObject signUp = latestSignUp();
        tap(checklist.findViewById(R.id.activity_submit_rl_pay));
        Activity pay = AppDriver.follow(checklist);
        assertTrue(pay instanceof SignPayActivity);
        assertTrue(AppDriver.texts(pay.getWindow().getDecorView()).containsAll(List.of("少儿声乐展演", "个人声乐组", "￥50")));

        tap(pay.findViewById(R.id.activity_signPay_layout_weChat));
        tap(pay.findViewById(R.id.activity_signPay_btn_submit));
        AppDriver.settle(1500);
        // Choosing WeChat Pay and submitting ends in the 支付失败 toast.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The toast record is cleared so the next assertion cannot pass on the WeChat toast left
        // over.
        ShadowToast.reset();
        tap(pay.findViewById(R.id.activity_signPay_layout_aliPay));
        tap(pay.findViewById(R.id.activity_signPay_btn_submit));
        AppDriver.settle(1500);
        // Alipay with no prepared answer also fails, and the registration stays unpaid.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("0", signUp.get("paid").getAsString());

        // PayTask is given a paid answer whose out_trade_no is this registration's crid, so the
        // screen can match the answer to the order.
        PayTask.setResult("resultStatus={9000};result={out_trade_no=\"" + signUp.get("crid").getAsString() + "\"&success=\"true\"};memo={}");
        try {
            tap(pay.findViewById(R.id.activity_signPay_btn_submit));
            AppDriver.settle(1500);
        } finally {
            // The answer is set on the class, so it is cleared in finally to keep it out of later
            // tests even if the tap throws.
            PayTask.setResult(null);
        }
        Activity paid = AppDriver.follow(pay);
        assertTrue(paid instanceof SignPaySuccessActivity);
        // A paid answer replaces the pay screen with SignPaySuccessActivity, and the server marks
        // the fee paid.
        assertTrue(pay.isFinishing());
        assertEquals("1", signUp.get("paid").getAsString());
        resume(checklist);
        assertTrue(AppDriver.texts(checklist.getWindow().getDecorView()).containsAll(List.of("已完成", "去填写")));
        tap(checklist.findViewById(R.id.activity_submitSign_btn_go));
        // With the fee paid but the form unfilled, the go button is refused with a toast about the
        // missing details.
        assertEquals("报名资料未填写", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherSignsUpATeamEditsItAndItIsSubmittedWithMemberFormAndPainting() throws Exception {
        // This account is not added in the test, so the server must already know it; its uid, 352,
        // is checked below.
        Activity teamForm = openGroup("13900000352", "pw352", "150", 2);
        assertTrue(teamForm instanceof SignTeamInfoActivity);
        ((EditText) teamForm.findViewById(R.id.activity_sign_teamInfo_et_name)).setText("星星队");
        // Both 5 and 12345678901 get the 2-4 members toast. The second value is above the int
        // limit of 2147483647, so the count check must reject it too.
        for (String size : List.of("5", "12345678901")) {
            ((EditText) teamForm.findViewById(R.id.activity_sign_teamInfo_et_number)).setText(size);
            tap(teamForm.findViewById(R.id.activity_sign_teamInfo_btn_submit));
            assertEquals("请填写正确参赛人数(2-4人)", ShadowToast.getTextOfLatestToast());
        }
        ((EditText) teamForm.findViewById(R.id.activity_sign_teamInfo_et_number)).setText("2");
        tap(teamForm.findViewById(R.id.activity_sign_teamInfo_btn_submit));
        AppDriver.settle(1500);
        Activity checklist = AppDriver.follow(teamForm);
        assertTrue(checklist instanceof SubmitSignActivity);
        JsonObject team = latestSignUp();
        // The team registration records the team name, the member count and the teacher's uid.
        assertEquals(List.of("星星队", "2", "352"), List.of(team.get("name").getAsString(), team.get("unum").getAsString(), team.get("uid").getAsString()));

        tap(checklist.findViewById(R.id.activity_submit_rl_sign_team_info));
        Activity edit = AppDriver.follow(checklist);
        EditText teamName = edit.findViewById(R.id.activity_sign_teamInfo_et_name);
        assertEquals("星星队", teamName.getText().toString());
        teamName.setText("月亮队");
        tap(edit.findViewById(R.id.activity_sign_teamInfo_btn_submit));
        AppDriver.settle(1500);
        assertTrue(edit.isFinishing());
        // Editing the team from the checklist updates the same stored registration instead of
        // creating a new one.
        assertEquals("月亮队", team.get("name").getAsString());

        tap(checklist.findViewById(R.id.activity_submit_rl_sign_single_info));
        Activity members = AppDriver.follow(checklist);
        tap(members.findViewById(R.id.activity_contestant_rl_add));
        Activity select = AppDriver.follow(members);
        // The teacher's student list shows both names, and the second row is entered as a member.
        enterStudent(select, List.of("小红", "李刚"), 1);
        resume(members);
        RecyclerView list = members.findViewById(R.id.activity_contestant_recyclerView);
        // Only the first row's two texts are compared: the new member, not yet complete.
        assertEquals(List.of("李刚", "未完成"), AppDriver.texts(list).subList(0, 2));

        clickRow(list, 0);
        Activity form = AppDriver.follow(members);
        // The member form is prefilled with the chosen student's name, so submitting needs only
        // the agreement and the photo.
        assertEquals("李刚", ((SignInfoEditText) form.findViewById(R.id.activity_signInfo_se_name)).getContent());
        submitWithPhoto(form);
        resume(members);
        // After the form is sent, the same row reads 已完成 once the list reloads.
        assertEquals(List.of("李刚", "已完成"), AppDriver.texts(list).subList(0, 2));

        resume(checklist);
        assertEquals("绘画作品未上传", ShadowToast.getTextOfLatestToast());
        tap(checklist.findViewById(R.id.activity_submit_rl_upload_painting));
        Intent painting = AppDriver.nextScreen(checklist);
        assertEquals(team.get("crid").getAsString(), painting.getStringExtra("crid"));
        assertTrue(AppDriver.submitPainting(painting, "我们的家").isFinishing());
        // The team's painting is stored under the teacher's uid, 352, not under the member's.
        paintingOf(team, "352", "我们的家");
        resume(checklist);
        assertEquals("已完成", ((TextView) checklist.findViewById(R.id.activity_submit_tv_painting_status)).getText().toString());
        // As in the individual flow, finishing the last part makes the reload start
        // SignSuccessActivity.
        assertEquals(SignSuccessActivity.class.getName(), AppDriver.nextScreen(checklist).getComponent().getClassName());
        assertEquals("1", team.get("submitted").getAsString());
    }

    @Test
    public void chooserFiltersGroupsByBirthDateAndDeletesTheUsersOwnEntry() throws Exception {
        server.addUser("13800001304", "pw1304", "1");
        // Entering group 150 first gives this user a registration, which decides the chooser's
        // opening tab.
        openGroup("13800001304", "pw1304", "150", 1);
        Activity groups = chooseGroup("150");
        ViewPager pager = groups.findViewById(R.id.activity_choose_sign_viewPager);
        assertEquals("an entered group keeps the signed tab", 0, pager.getCurrentItem());
        RecyclerView signed = groupList(groups, 0);
        assertEquals("个人绘画组", AppDriver.texts(signed).get(0));

        pager.setCurrentItem(2);
        // A birth date of 1 January 2006 matches no team group, so the team tab shows its empty
        // text.
        filterByBirthDate(groups, 2006);
        assertTrue(AppDriver.texts(groups.getWindow().getDecorView()).contains("没有符合该年龄段的团体组~"));
        // A child born three years before this year's 1 January is in range, so the team painting
        // group is listed first; deriving the year from today keeps this true over time.
        filterByBirthDate(groups, java.time.LocalDate.now().getYear() - 3);
        assertEquals("团体绘画组", AppDriver.texts(groupList(groups, 2)).get(0));

        // The row view is taken before the menu opens. Each loop step then lets 100 ms pass and
        // calls computeScroll, which normally runs while drawing, to push the opening animation
        // forward.
        View row = signed.findViewHolderForAdapterPosition(0).itemView;
        ((com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView) signed).smoothOpenRightMenu(0);
        for (int i = 0; i < 10; i++) {
            AppDriver.settle(100);
            row.computeScroll();
        }
        // The first child of the opened right menu is the delete action, which asks for
        // confirmation in a dialog.
        tap(((android.view.ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right)).getChildAt(0));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        AppDriver.settle(1500);
        // Confirming removes every registration the server held for competition 150, and the
        // signed tab then shows its empty prompt.
        assertTrue(server.signUps.stream().noneMatch(s -> "150".equals(s.get("cpid").getAsString())));
        assertTrue(AppDriver.texts(groups.getWindow().getDecorView()).contains("还没有选择参赛组别哦"));
    }

    @Test
    public void studentTeamApplicantFillsTheirOwnMemberForm() throws Exception {
        String uid = server.addUser("13800001305", "pw1305", "1").get("uid").getAsString();
        Activity teamForm = openGroup("13800001305", "pw1305", "150", 2);
        ((EditText) teamForm.findViewById(R.id.activity_sign_teamInfo_et_name)).setText("小鸟队");
        ((EditText) teamForm.findViewById(R.id.activity_sign_teamInfo_et_number)).setText("3");
        tap(teamForm.findViewById(R.id.activity_sign_teamInfo_btn_submit));
        AppDriver.settle(1500);
        Activity checklist = AppDriver.follow(teamForm);
        tap(checklist.findViewById(R.id.activity_submit_rl_sign_single_info));
        Activity members = AppDriver.follow(checklist);
        tap(members.findViewById(R.id.activity_contestant_rl_add));
        // For a student applicant, the add button opens SignInfoUnifiedActivity directly, with no
        // student picker as in the teacher's team test.
        Activity form = AppDriver.follow(members);
        assertTrue(form instanceof SignInfoUnifiedActivity);
        ((SignInfoEditText) form.findViewById(R.id.activity_signInfo_se_name)).getEtContent().setText("赵小鸟");
        submitWithPhoto(form);
        JsonObject member = latestSignUp();
        // The member registration carries the applicant's own uid and the typed name.
        assertEquals(List.of(uid, "赵小鸟"), List.of(member.get("uid").getAsString(), member.getAsJsonObject("form").get("realname").getAsString()));
        resume(members);
        assertEquals(List.of("赵小鸟", "已完成"), AppDriver.texts(members.findViewById(R.id.activity_contestant_recyclerView)).subList(0, 2));
    }

    // ---- helpers ----

    /** Ticks the row of SelectTeamStudentActivity's students, which show the names, and enters them. */
    private static void enterStudent(Activity select, List<String> names, int row) {
        // All the names must be in the list, but only the row at the given position is ticked; the
        // go button then enters it and the screen must close.
        RecyclerView students = select.findViewById(R.id.activity_selectStu_recyclerView);
        assertTrue(AppDriver.texts(students).containsAll(names));
        clickRow(students, row);
        tap(select.findViewById(R.id.activity_selectStu_btn_go));
        AppDriver.settle(1500);
        assertTrue(select.isFinishing());
    }

    /** The registration the stand-in stored last. */
    private JsonObject latestSignUp() {
        // If no registration is stored, get(-1) throws IndexOutOfBoundsException and the test
        // errors.
        return server.signUps.get(server.signUps.size() - 1);
    }

    /** Opens the chooser's filter, picks the first of January of the year as birth date and confirms. */
    private static void filterByBirthDate(Activity groups, int year) {
        tap(((TitleBarView) groups.findViewById(R.id.title_bar)).getBtnRight());
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((DatePicker) filter.findViewById(R.id.date_datePicker)).updateDate(year, 0, 1);
        tap(filter.findViewById(R.id.layout_date_picker_btn_ok));
        AppDriver.settle(1500);
    }

    private static void tapText(View root, String text) {
        // Walks the tree depth-first and taps every TextView whose text equals the given text, not
        // only the first. contentEquals compares styled text as plain characters.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            tap(root);
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                tapText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Logs in, opens the competition's group chooser, taps the first group of the tab and follows to the next screen. */
    private Activity openGroup(String phone, String password, String cpid, int tab) throws Exception {
        AppDriver.logIn(phone, password);
        Activity groups = chooseGroup(cpid);
        // tab follows groupList's numbering, so 1 picks a personal group and 2 a team group.
        clickRow(groupList(groups, tab), 0);
        return AppDriver.follow(groups);
    }

    /** The competition's details, whose bottom button (in the sign-up stage) opens the group chooser. */
    private static Activity chooseGroup(String cpid) throws Exception {
        // The competition id travels in the GAME_CPID extra.
        Activity intro = AppDriver.start(AppDriver.intent(GameIntroActivity.class).putExtra("GAME_CPID", cpid));
        tap(intro.findViewById(R.id.activity_introduce_btn_process));
        Activity groups = AppDriver.follow(intro);
        assertTrue(groups instanceof ChooseSignGroupActivity);
        return groups;
    }

    /** The list of the chooser's tab of the sign state (0 signed, 1 personal, 2 team). */
    private static RecyclerView groupList(Activity groups, int state) {
        // Pages are matched by their sign_state argument rather than by position, so the pager's
        // page order does not matter. If no page matches, the AssertionError names the state.
        for (Fragment page : ((FragmentActivity) groups).getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("sign_state") == state) {
                return page.getView().findViewById(R.id.fragment_common_recyclerView);
            }
        }
        throw new AssertionError("no tab " + state);
    }

    /** Taps the row; a row of a swipe list sits in the content part of the swipe menu layout. */
    private static void clickRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition finds only rows already laid out, so the position must
        // be among the displayed rows.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Swipe rows keep their click listener on the content child, not on the row, so a row
        // without listeners is tapped through the first child of swipe_content.
        if (!row.hasOnClickListeners()) {
            row = ((android.view.ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content)).getChildAt(0);
        }
        tap(row);
        AppDriver.settle(1500);
    }

    /** Agrees to the rules, adds the one-inch photo and sends SignInfoUnifiedActivity's form, which then closes. */
    private static void submitWithPhoto(Activity form) throws Exception {
        ((CheckBox) form.findViewById(R.id.activity_signInfo_cb_agree)).setChecked(true);
        pickPhoto(form);
        tap(form.findViewById(R.id.activity_signInfo_btn_submit));
        // The wait of 3000 ms, twice the others, leaves time for the photo upload and the form
        // request before the closing check.
        AppDriver.settle(3000);
        assertTrue(form.isFinishing());
    }

    /** Taps the one-inch photo, picks a picture from the album and crops it, as the user's apps would. */
    private static void pickPhoto(Activity form) throws Exception {
        tap(form.findViewById(R.id.activity_signInfo_img_head));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.photo_pop_tv_album));
        ShadowActivity shadow = shadowOf(form);
        // The album tap starts a picker for a result, and the test answers it with a temporary
        // file's URI.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("album", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The form then starts a crop intent whose EXTRA_OUTPUT URI names where the cropped
        // picture goes. The test writes bytes there, creating the folder first, and returns
        // RESULT_OK with no data, so the form must read the picture from that path.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        Files.write(cropped.toPath(), new byte[]{5, 6, 7, 8});
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** The screen comes back to the front (its onResume runs again). */
    private static void resume(Activity activity) {
        // callActivityOnResume runs onResume directly, without a pause first, which is enough to
        // make the screen reload.
        new Instrumentation().callActivityOnResume(activity);
        AppDriver.settle(1500);
    }

    /** The painting the stand-in stored for the registration: uid's, of the title, with its uploaded image. */
    private JsonObject paintingOf(JsonObject signUp, String uid, String title) {
        // Works are matched by crid using JsonElement equality; if none matches, orElseThrow
        // throws NoSuchElementException.
        JsonObject work = server.works.stream().filter(w -> signUp.get("crid").equals(w.get("crid"))).findFirst().orElseThrow();
        // wtype must be 2, and the uid and title must equal the ones the caller passes.
        assertEquals(List.of("2", uid, title), List.of(work.get("wtype").getAsString(), work.get("uid").getAsString(), work.get("title").getAsString()));
        // The image must point under the server's files path, which shows it was uploaded.
        assertTrue(work.get("img").getAsString().startsWith("http://127.0.0.1:18080/files/"));
        return work;
    }
}
