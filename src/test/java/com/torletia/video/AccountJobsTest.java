package com.torletia.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torletia.video.activity.CompleteAccountInfoActivity;
import com.torletia.video.activity.LoginActivity;
import com.torletia.video.activity.MainActivity;
import com.torletia.video.utils.SharedPreferUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3-J7: accounts against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** J4: the mine tab's gate opens LoginActivity; phone and password log in and close it. */
    @Test
    public void logInFromTheMineTabStoresTheSession() throws Exception {
        JsonObject user = server.addUser("13800000001", "secret1", "3");
        Activity login = loginFromMineTab();
        type(login, R.id.activity_login_et_phone, "13800000001");
        type(login, R.id.activity_login_et_psd, "secret1");
        click(login, R.id.activity_login_btn_go);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        SharedPreferUtil session = SharedPreferUtil.getInstance();
        assertEquals(user.get("uid").getAsString(), session.getAccountUid());
        assertEquals(user.get("loginkey").getAsString(), session.getAccountLoginKey());
        assertEquals("3", session.getAccountRoleType());
    }

    /**
     * J3: a student (the second code request asks for the picture captcha), a teacher (with a head
     * image) and an organisation register from LoginActivity, are logged in and complete their
     * profile.
     */
    @Test
    public void registerAsStudentTeacherAndOrganisation() throws Exception {
        Activity student = register(loginFromMineTab(), R.id.activity_register_layout_student, "13800000011", "你将注册成为学生", true);
        completeProfile(student, "小画家", "王小明", false);

        Activity teacher = register(AppDriver.start(AppDriver.intent(LoginActivity.class)), R.id.activity_register_layout_teacher,
                "13800000012", "你将注册成为老师", false);
        setHeadImage(teacher);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        completeProfile(teacher, "李老师", "李芳", true);

        Activity organisation = register(AppDriver.start(AppDriver.intent(LoginActivity.class)), R.id.activity_register_layout_organization,
                "13800000013", "你将注册成为机构", false);
        completeProfile(organisation, "星星画室", "", false);

        String[][] expected = {{"13800000011", "1", "小画家", "王小明", "1"}, {"13800000012", "3", "李老师", "李芳", "0"},
                {"13800000013", "5", "星星画室", "", "1"}};
        for (String[] row : expected) {
            JsonObject user = server.userByPhone(row[0]);
            assertEquals("secret" + row[0].charAt(10), user.get("password").getAsString());
            assertEquals(row[1], user.get("role").getAsString());
            assertEquals(row[2], user.get("userName").getAsString());
            assertEquals(row[3], user.has("realname") ? user.get("realname").getAsString() : "");
            assertEquals(row[4], user.get("sex").getAsString());
        }
        JsonObject teacherUser = server.userByPhone("13800000012");
        assertTrue(teacherUser.get("avatar").getAsString().startsWith("http://127.0.0.1:18080/files/"));
        assertEquals("5", SharedPreferUtil.getInstance().getAccountRoleType());
    }

    // ---- helpers ----

    /**
     * From LoginActivity: register, choose the role, take the SMS code (after the picture captcha
     * when asked to send again), agree and register; answers CompleteAccountInfoActivity.
     */
    private Activity register(Activity login, int roleRow, String phone, String tip, boolean sendAgain) throws Exception {
        click(login, R.id.activity_login_tv_register);
        Activity roles = AppDriver.follow(login);
        click(roles, roleRow);
        click(roles, R.id.activity_register_btn_go);
        Activity register = AppDriver.follow(roles);
        assertEquals(tip, ((TextView) register.findViewById(R.id.tv_tip2)).getText().toString());
        type(register, R.id.activity_register_et_phone, phone);
        click(register, R.id.activity_register_tv_sendCode);
        assertEquals("验证码发送成功，请注意查收", ShadowToast.getTextOfLatestToast());
        if (sendAgain) {
            shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
            click(register, R.id.activity_register_tv_sendCode);
            Dialog captcha = ShadowDialog.getLatestDialog();
            assertTrue(captcha.isShowing());
            ((EditText) captcha.findViewById(R.id.mEtPictrueVeri)).setText(server.captchas.get(phone));
            click(captcha, R.id.btnSure);
            assertFalse(captcha.isShowing());
        }
        type(register, R.id.activity_register_et_code, server.smsCodes.get(phone));
        type(register, R.id.activity_register_et_psd, "secret" + phone.charAt(10));
        ((CheckBox) register.findViewById(R.id.activity_register_cb_agree)).setChecked(true);
        click(register, R.id.activity_register_btn_go);
        assertTrue(login.isFinishing());
        assertTrue(register.isFinishing());
        assertEquals(server.userByPhone(phone).get("uid").getAsString(), SharedPreferUtil.getInstance().getAccountUid());
        Activity complete = AppDriver.follow(register);
        assertTrue(complete instanceof CompleteAccountInfoActivity);
        return complete;
    }

    private static void completeProfile(Activity complete, String nick, String realName, boolean female) {
        type(complete, R.id.activity_complete_info_et_nickname, nick);
        type(complete, R.id.activity_complete_info_et_realName, realName);
        ((RadioButton) complete.findViewById(female ? R.id.activity_complete_info_rb_sex_female : R.id.activity_complete_info_rb_sex_male)).setChecked(true);
        click(complete, R.id.activity_register_btn_complete);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(complete.isFinishing());
    }

    /** Taps the head image, picks a photo from the album and crops it; the app uploads it. */
    private static void setHeadImage(Activity complete) throws Exception {
        click(complete, R.id.activity_complete_info_iv_head);
        click(ShadowDialog.getLatestDialog(), R.id.photo_pop_tv_album);
        ShadowActivity.IntentForResult pick = shadowOf(complete).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(complete.getCacheDir(), "photo.png");
        writePng(photo);
        shadowOf(complete).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(complete).getNextStartedActivityForResult();
        writePng(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(complete).receiveResult(crop.intent, Activity.RESULT_OK, null);
        AppDriver.settle(3000);
    }

    private static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", file);
    }

    /** MainActivity on its mine tab. */
    private static Activity mineTab() throws Exception {
        Activity home = AppDriver.start(AppDriver.intent(MainActivity.class));
        ((RadioGroup) home.findViewById(R.id.activity_main_tab_radioGroup)).getChildAt(3).performClick();
        AppDriver.settle(1000);
        return home;
    }

    /** A logged-out user taps the mine tab's settings gear and lands on LoginActivity. */
    private static Activity loginFromMineTab() throws Exception {
        Activity home = mineTab();
        click(home, R.id.iv_title_set);
        Activity login = AppDriver.follow(home);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view and lets the app and the stand-in answer (also past the double-tap guard). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.settle(1000);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppDriver.settle(1000);
    }
}
