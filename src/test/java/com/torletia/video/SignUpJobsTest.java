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
import android.widget.CheckBox;
import android.widget.EditText;

import android.app.Instrumentation;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torletia.video.activity.ApplyPointActivity;
import com.torletia.video.activity.ChooseSignGroupActivity;
import com.torletia.video.activity.ContestantStudentActivity;
import com.torletia.video.activity.SelectTeamStudentActivity;
import com.torletia.video.activity.SignInfoUnifiedActivity;
import com.torletia.video.activity.SignPayActivity;
import com.torletia.video.activity.SignPaySuccessActivity;
import com.torletia.video.activity.SignSuccessActivity;
import com.torletia.video.activity.SubmitSignActivity;
import com.torletia.video.activity.paint_extend.SubmitPaintingActivity;
import com.torletia.video.customview.SignInfoEditText;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.entity.GameDetail;

import org.junit.After;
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

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 individual sign-up, J12 paying the fee, J13 team sign-up, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void studentSignsUpWithFormPhotoAndPaintingAndIsSubmittedAutomatically() throws Exception {
        String uid = server.addUser("13800001301", "pw1301", "1").get("uid").getAsString();
        AppDriver.logIn("13800001301", "pw1301");
        Activity groups = AppDriver.start(chooseGroup("150"));
        RecyclerView personal = groupList(groups, 1);
        assertEquals(List.of("个人绘画组"), AppDriver.texts(personal).subList(0, 1));
        clickRow(personal, 0);
        Activity checklist = AppDriver.follow(groups);
        assertTrue(checklist instanceof SubmitSignActivity);
        JsonObject signUp = server.signUps.get(0);
        assertEquals(uid, signUp.get("uid").getAsString());
        assertTrue(AppDriver.texts(checklist.getWindow().getDecorView()).contains("未完成"));

        checklist.findViewById(R.id.activity_submit_rl_sign_single_info).performClick();
        Activity form = AppDriver.follow(checklist);
        SignInfoEditText name = form.findViewById(R.id.activity_signInfo_se_name);
        SignInfoEditText phone = form.findViewById(R.id.activity_signInfo_se_phone);
        assertEquals("prefilled from the account", "13800001301", phone.getContent());
        ((CheckBox) form.findViewById(R.id.activity_signInfo_cb_agree)).setChecked(true);
        form.findViewById(R.id.activity_signInfo_btn_submit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        name.getEtContent().setText("王小明");

        form.findViewById(R.id.tv_activity_signInfo_school).performClick();
        Intent schoolRequest = AppDriver.nextScreen(form);
        Activity points = AppDriver.start(schoolRequest);
        assertTrue(points instanceof ApplyPointActivity);
        clickRow(points.findViewById(R.id.rvApplyPoint), 0);
        shadowOf(form).receiveResult(schoolRequest, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());

        pickPhoto(form);
        form.findViewById(R.id.activity_signInfo_btn_submit).performClick();
        AppDriver.settle(3000);
        assertTrue(form.isFinishing());
        assertEquals("1", signUp.get("rest").getAsString());
        JsonObject saved = signUp.getAsJsonObject("form");
        assertEquals("王小明", saved.get("realname").getAsString());
        assertEquals("少儿美术协会", saved.get("schoolInstitution").getAsString());
        String photo = saved.get("personalPhoto").getAsString();
        assertTrue(photo, photo.startsWith("http://127.0.0.1:18080/files/"));

        resume(checklist);
        assertEquals("绘画作品未上传", ShadowToast.getTextOfLatestToast());
        checklist.findViewById(R.id.activity_submit_rl_upload_painting).performClick();
        Intent painting = AppDriver.nextScreen(checklist);
        assertEquals(SubmitPaintingActivity.class.getName(), painting.getComponent().getClassName());
        assertEquals(signUp.get("crid").getAsString(), painting.getStringExtra("crid"));
        addPainting(uid, signUp);
        resume(checklist);
        Intent done = AppDriver.nextScreen(checklist);
        assertEquals(SignSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("1", signUp.get("fist").getAsString());
        Activity success = AppDriver.start(done);
        assertTrue(AppDriver.texts(success.getWindow().getDecorView()).containsAll(List.of("少儿绘画报名赛", "个人绘画组")));
    }

    @Test
    public void teacherAddsAStudentAndEntersThem() throws Exception {
        server.addUser("13800001302", "pw1302", "3");
        AppDriver.logIn("13800001302", "pw1302");
        Activity groups = AppDriver.start(chooseGroup("150"));
        clickRow(groupList(groups, 1), 0);
        Activity entered = AppDriver.follow(groups);
        assertTrue(entered instanceof ContestantStudentActivity);
        assertEquals(View.VISIBLE, entered.findViewById(R.id.activity_contestant_page_empty).getVisibility());

        entered.findViewById(R.id.activity_contestant_rl_add).performClick();
        Activity select = AppDriver.follow(entered);
        assertTrue(select instanceof SelectTeamStudentActivity);
        ((TitleBarView) select.findViewById(R.id.title_bar)).getBtnRightText().performClick();
        Activity add = AppDriver.follow(select);
        ((EditText) add.findViewById(R.id.activity_addStudent_et_name)).setText("王红");
        ((EditText) add.findViewById(R.id.activity_addStudent_et_phone)).setText("13800009999");
        add.findViewById(R.id.activity_addStudent_btn_commit).performClick();
        AppDriver.settle(1500);
        assertEquals("该手机号未注册学生账号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.activity_addStudent_et_phone)).setText("13900000350");
        add.findViewById(R.id.activity_addStudent_btn_commit).performClick();
        AppDriver.settle(1500);
        assertTrue(add.isFinishing());

        resume(select);
        RecyclerView students = select.findViewById(R.id.activity_selectStu_recyclerView);
        assertTrue(AppDriver.texts(students).containsAll(List.of("可参赛", "王红")));
        clickRow(students, 0);
        select.findViewById(R.id.activity_selectStu_btn_go).performClick();
        AppDriver.settle(1500);
        assertTrue(select.isFinishing());
        assertEquals("350", server.signUps.get(0).get("uid").getAsString());

        resume(entered);
        RecyclerView list = entered.findViewById(R.id.activity_contestant_recyclerView);
        assertTrue(AppDriver.texts(list).containsAll(List.of("参赛选手：王红", "未完成")));
        clickRow(list, 0);
        Activity checklist = AppDriver.follow(entered);
        assertTrue(checklist instanceof SubmitSignActivity);
        assertTrue(AppDriver.texts(checklist.getWindow().getDecorView()).contains("去填写"));
    }

    @Test
    public void feeIsUnpaidUntilAlipayAnswersPaidAndWeChatPayCannotPay() throws Exception {
        server.addUser("13800001303", "pw1303", "1");
        AppDriver.logIn("13800001303", "pw1303");
        Activity groups = AppDriver.start(chooseGroup("151"));
        clickRow(groupList(groups, 1), 0);
        Activity checklist = AppDriver.follow(groups);
        JsonObject signUp = server.signUps.get(0);
        checklist.findViewById(R.id.activity_submit_rl_pay).performClick();
        Activity pay = AppDriver.follow(checklist);
        assertTrue(pay instanceof SignPayActivity);
        assertTrue(AppDriver.texts(pay.getWindow().getDecorView()).containsAll(List.of("少儿声乐展演", "个人声乐组", "￥50")));

        pay.findViewById(R.id.activity_signPay_layout_weChat).performClick();
        pay.findViewById(R.id.activity_signPay_btn_submit).performClick();
        AppDriver.settle(1500);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pay.findViewById(R.id.activity_signPay_layout_aliPay).performClick();
        pay.findViewById(R.id.activity_signPay_btn_submit).performClick();
        AppDriver.settle(1500);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("0", signUp.get("paid").getAsString());

        PayTask.setResult("resultStatus={9000};result={out_trade_no=\"" + signUp.get("crid").getAsString() + "\"&success=\"true\"};memo={}");
        try {
            pay.findViewById(R.id.activity_signPay_btn_submit).performClick();
            AppDriver.settle(1500);
        } finally {
            PayTask.setResult(null);
        }
        Activity paid = AppDriver.follow(pay);
        assertTrue(paid instanceof SignPaySuccessActivity);
        assertTrue(pay.isFinishing());
        assertEquals("1", signUp.get("paid").getAsString());
        resume(checklist);
        assertTrue(AppDriver.texts(checklist.getWindow().getDecorView()).containsAll(List.of("已完成", "去填写")));
        checklist.findViewById(R.id.activity_submitSign_btn_go).performClick();
        assertEquals("报名资料未填写", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** ChooseSignGroupActivity as GameIntroActivity's sign-up button starts it for the competition. */
    private Intent chooseGroup(String cpid) {
        GameDetail detail = null;
        for (com.google.gson.JsonElement competition : server.seed.getAsJsonArray("competitions")) {
            if (cpid.equals(competition.getAsJsonObject().get("cpid").getAsString())) {
                detail = new Gson().fromJson(competition, GameDetail.class);
            }
        }
        Intent intent = AppDriver.intent(ChooseSignGroupActivity.class);
        intent.putExtra("gameType", Integer.valueOf(detail.getType()));
        intent.putExtra("GAME_DETAIL", detail);
        return intent;
    }

    /** The list of the chooser's tab of the sign state (0 signed, 1 personal, 2 team). */
    private static RecyclerView groupList(Activity groups, int state) {
        for (Fragment page : ((FragmentActivity) groups).getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("sign_state") == state) {
                return page.getView().findViewById(R.id.fragment_common_recyclerView);
            }
        }
        throw new AssertionError("no tab " + state);
    }

    /** Taps the row; a row of a swipe list sits in the content part of the swipe menu layout. */
    private static void clickRow(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        if (!row.hasOnClickListeners()) {
            row = ((android.view.ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content)).getChildAt(0);
        }
        row.performClick();
        AppDriver.settle(1500);
    }

    /** Taps the one-inch photo, picks a picture from the album and crops it, as the user's apps would. */
    private static void pickPhoto(Activity form) throws Exception {
        form.findViewById(R.id.activity_signInfo_img_head).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.photo_pop_tv_album).performClick();
        ShadowActivity shadow = shadowOf(form);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("album", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        Files.write(cropped.toPath(), new byte[]{5, 6, 7, 8});
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** The screen comes back to the front (its onResume runs again). */
    private static void resume(Activity activity) {
        new Instrumentation().callActivityOnResume(activity);
        AppDriver.settle(1500);
    }

    /** The painting the upload screen (SubmitPaintingActivity, interface_workCompeAdd) stores for the registration. */
    private void addPainting(String uid, JsonObject signUp) {
        JsonObject work = new JsonObject();
        work.addProperty("wid", "8101");
        work.addProperty("uid", uid);
        work.addProperty("title", "我的家");
        work.addProperty("wtype", "2");
        work.addProperty("img", "http://127.0.0.1:18080/files/painting8101.png");
        work.addProperty("video", "");
        for (String field : new String[]{"cpid", "cgid", "crid"}) {
            work.add(field, signUp.get(field));
        }
        work.addProperty("status", "0");
        server.works.add(work);
    }
}
