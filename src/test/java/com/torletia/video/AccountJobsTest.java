/*
 * Drives the app's account screens end to end under Robolectric. Each test starts real activities
 * through AppDriver, taps their views and lets the app and the server object from JobsTestBase
 * answer. It then checks the latest toast, the session stored in SharedPreferUtil and the user
 * records kept by that server. Helpers at the end chain the screens together: mine tab to
 * LoginActivity, registration, profile completion and head-image upload. Both click helpers call
 * AppDriver.settle after every tap so the app can react before the asserts. UMShareAPI.profile
 * supplies what a WeChat sign-in returns and is cleared after each test.
 */
package com.torletia.video;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torletia.video.activity.BindPhoneActivity;
import com.torletia.video.activity.CompleteAccountInfoActivity;
import com.torletia.video.activity.LoginActivity;
import com.torletia.video.activity.MainActivity;
import com.torletia.video.activity.ResetPsdActivity;
import com.torletia.video.activity.SettingActivity;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.utils.SharedPreferUtil;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts against the backend stand-in: register, log in, WeChat log-in, reset password, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobsTestBase {

    /**
     * Runs after every test, so a profile set for one WeChat case cannot carry over;
     * withoutWeChatInstalledTheLogInStops relies on the field being null.
     */
    @After
    public void forgetProfile() {
        UMShareAPI.profile = null;
    }

    /** The mine tab's gate opens LoginActivity; phone and password log in and close it. */
    @Test
    public void logInFromTheMineTabStoresTheSession() throws Exception {
        // Role "3" is stored on the new account and must come back as the session's role type
        // after log-in.
        JsonObject user = server.addUser("13800000001", "secret1", "3");
        Activity login = loginFromMineTab();
        ((CheckBox) login.findViewById(R.id.activity_login_cb_save_psd)).setChecked(true);
        assertEquals("登录成功", tryLogIn(login, "13800000001", "secret1"));
        assertTrue(login.isFinishing());
        SharedPreferUtil session = SharedPreferUtil.getInstance();
        assertEquals(user.get("uid").getAsString(), session.getAccountUid());
        assertEquals(user.get("loginkey").getAsString(), session.getAccountLoginKey());
        assertEquals("3", session.getAccountRoleType());

        // A fresh LoginActivity must read the remembered password back into its password field.
        Activity again = AppDriver.start(AppDriver.intent(LoginActivity.class));
        assertEquals("secret1", ((EditText) again.findViewById(R.id.activity_login_et_psd)).getText().toString());
        ((CheckBox) again.findViewById(R.id.activity_login_cb_save_psd)).setChecked(false);
        // Unticking the box alone clears the stored password for that phone, with no log-in tap
        // needed.
        assertEquals("the remembered password is forgotten", "", session.getAccountPassword("13800000001"));
    }

    /**
     * Register: a student (the second code request asks for the picture captcha), a teacher (with a head
     * image) and an organisation register from LoginActivity, are logged in and complete their
     * profile.
     */
    @Test
    public void registerAsStudentTeacherAndOrganisation() throws Exception {
        // Only the student case waits out the resend timer and solves the picture captcha, through
        // register's sendAgain flag.
        Activity student = register(loginFromMineTab(), R.id.activity_register_layout_student, "13800000011", "你将注册成为学生", true);
        completeProfile(student, "小画家", "王小明", false);

        Activity teacher = register(AppDriver.start(AppDriver.intent(LoginActivity.class)), R.id.activity_register_layout_teacher,
                "13800000012", "你将注册成为老师", false);
        // The head image is set before completeProfile, so the teacher's record also gets an
        // avatar.
        setHeadImage(teacher);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        completeProfile(teacher, "李老师", "李芳", true);

        Activity organisation = register(AppDriver.start(AppDriver.intent(LoginActivity.class)), R.id.activity_register_layout_organization,
                "13800000013", "你将注册成为机构", false);
        completeProfile(organisation, "星星画室", "", false);

        // Each row holds phone, role code, nickname, real name and sex code; roles 1, 3 and 5
        // belong to the student, teacher and organisation, and sex "0" is the female choice made
        // only for the teacher.
        String[][] expected = {{"13800000011", "1", "小画家", "王小明", "1"}, {"13800000012", "3", "李老师", "李芳", "0"},
                {"13800000013", "5", "星星画室", "", "1"}};
        for (String[] row : expected) {
            JsonObject user = server.userByPhone(row[0]);
            // register types "secret" plus the phone's last digit, so 13800000011 must have the
            // password secret1.
            assertEquals("secret" + row[0].charAt(10), user.get("password").getAsString());
            assertEquals(row[1], user.get("role").getAsString());
            assertEquals(row[2], user.get("userName").getAsString());
            // The organisation gave an empty real name, so a missing realname field counts as
            // empty and both stored forms pass.
            assertEquals(row[3], user.has("realname") ? user.get("realname").getAsString() : "");
            assertEquals(row[4], user.get("sex").getAsString());
        }
        JsonObject teacherUser = server.userByPhone("13800000012");
        // The cropped photo was uploaded to the local file host, so the stored avatar URL must
        // start with its files path.
        assertTrue(teacherUser.get("avatar").getAsString().startsWith("http://127.0.0.1:18080/files/"));
        // The organisation registered last, so its role 5 is the one left in the session.
        assertEquals("5", SharedPreferUtil.getInstance().getAccountRoleType());
    }

    /**
     * The first WeChat log-in binds a new phone as a student and opens the mine tab; the next
     * one logs in at once.
     */
    @Test
    public void weChatLogInBindsAPhoneAndLaterLogsInAtOnce() throws Exception {
        // Set before the tap so the WeChat button finds a signed-in profile; without it the log-in
        // stops at the not-installed toast.
        UMShareAPI.profile = weChat("wx-21", "微信小明");
        Activity login = loginFromMineTab();
        click(login, R.id.ivWeixinLogin);
        Activity bind = AppDriver.follow(login);
        assertTrue(bind instanceof BindPhoneActivity);
        EditText phone = bind.findViewById(R.id.activity_bind_et_phone);
        phone.requestFocus();
        phone.setText("13800000021");
        // Gives the app time to react to the typed phone; for this unregistered number the role
        // choice row must then be visible.
        AppDriver.settle(1000);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_bindphone_choose_id).getVisibility());
        ((CheckBox) bind.findViewById(R.id.cb_bindphone_student)).setChecked(true);
        click(bind, R.id.activity_bind_phone_tv_sendCode);
        // The SMS code is read from what the server recorded for this phone, as a user would read
        // it from the message.
        type(bind, R.id.et_activity_bind_phone_veri, server.smsCodes.get("13800000021"));
        click(bind, R.id.activity_bind_btn_go);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = server.userByPhone("13800000021");
        // The new account must carry the WeChat uid and nickname from the profile and role 1 from
        // the ticked student box.
        assertEquals("wx-21", user.get("wxid").getAsString());
        assertEquals("微信小明", user.get("userName").getAsString());
        assertEquals("1", user.get("role").getAsString());
        assertEquals(user.get("uid").getAsString(), SharedPreferUtil.getInstance().getAccountUid());
        // After binding, the app lands on MainActivity with the mine tab checked.
        Activity home = AppDriver.follow(bind);
        assertTrue(((RadioButton) home.findViewById(R.id.activity_main_tab_rb_miner)).isChecked());

        // The profile is still set, so this second tap finds the bound wxid and logs in without
        // opening the bind screen.
        login = AppDriver.start(AppDriver.intent(LoginActivity.class));
        click(login, R.id.ivWeixinLogin);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals(user.get("loginkey").getAsString(), SharedPreferUtil.getInstance().getAccountLoginKey());
    }

    /** Forgot password from LoginActivity; the new password logs in, the old one no longer. */
    @Test
    public void resetPasswordWithAnSmsCode() throws Exception {
        // A known old password lets the test check both that the old one is refused and that the
        // new one works.
        server.addUser("13800000031", "oldpass1", "1");
        Activity login = loginFromMineTab();
        click(login, R.id.activity_login_tv_forget_psd);
        Activity reset = AppDriver.follow(login);
        assertTrue(reset instanceof ResetPsdActivity);
        type(reset, R.id.activity_findPsd_et_phone, "13800000031");
        click(reset, R.id.activity_findPsd_tv_sendCode);
        assertEquals("验证码发送成功，请注意查收", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.activity_findPsd_et_code, server.smsCodes.get("13800000031"));
        type(reset, R.id.activity_findPsd_et_psd, "newpass1");
        click(reset, R.id.activity_findPsd_btn_go);
        assertEquals("重制密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());

        // The first LoginActivity is used again once the reset screen has finished.
        assertEquals("密码不正确", tryLogIn(login, "13800000031", "oldpass1"));
        assertEquals("登录成功", tryLogIn(login, "13800000031", "newpass1"));
        assertEquals(server.userByPhone("13800000031").get("uid").getAsString(), SharedPreferUtil.getInstance().getAccountUid());
    }

    /**
     * From the mine tab's gear: clear the cache, read the privacy policy, bind and unbind
     * WeChat, and log out.
     */
    @Test
    public void settingsClearCacheAboutAccountBindingAndLogOut() throws Exception {
        // The same record is read again after bind, unbind and log-out, so the asserts below see
        // the server's changes to it.
        JsonObject user = server.addUser("13800000041", "secret4", "1");
        AppDriver.logIn("13800000041", "secret4");
        Activity home = mineTab();
        click(home, R.id.iv_title_set);
        Activity settings = AppDriver.follow(home);
        assertTrue(settings instanceof SettingActivity);

        // A 4 KB file in the cache directory gives the clear-cache action something to delete.
        File cached = new File(settings.getCacheDir(), "image_cache.bin");
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        // The storage permission is granted up front so clearing the cache does not stop at a
        // permission request.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(settings, R.id.activity_moreSetting_layout_clear);
        confirm();
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        // After clearing, the cache size label must read "0M" and the file must be gone.
        assertEquals("0M", ((TextView) settings.findViewById(R.id.tvUserCache)).getText().toString());
        assertFalse(cached.exists());

        click(settings, R.id.activity_moreSetting_layout_about);
        Activity about = AppDriver.follow(settings);
        click(about, R.id.activity_about_layout_private);
        Activity web = AppDriver.follow(about);
        // The privacy page's WebView must load GlobalValue.URL_ABOUT_PRIVATE, and that URL must
        // really serve a page containing the privacy-policy title.
        String url = shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl();
        assertEquals(GlobalValue.URL_ABOUT_PRIVATE, url);
        assertTrue(fetch(url).contains("隐私政策"));

        // The settings activity is still open beneath, so its account-binding row can be tapped
        // next.
        click(settings, R.id.activity_moreSetting_account_band);
        Activity binding = AppDriver.follow(settings);
        assertEquals(View.VISIBLE, binding.findViewById(R.id.tv_activity_wechat_no_bind).getVisibility());
        TextView unbind = binding.findViewById(R.id.tv_activity_wechat_bind);
        // isShown is false when the view or any parent is not visible, which is stricter than
        // checking the view's own visibility.
        assertFalse("nothing to unbind yet", unbind.isShown());
        // The profile is set only now, so binding picks up this WeChat uid and nickname.
        UMShareAPI.profile = weChat("wx-41", "微信小红");
        click(binding, R.id.tv_activity_wechat_no_bind);
        assertEquals("微信小红", ((TextView) binding.findViewById(R.id.tvBindWeChatName)).getText().toString());
        assertTrue(unbind.isShown());
        assertEquals("解除绑定", unbind.getText().toString());
        assertEquals("wx-41", user.get("wxid").getAsString());
        click(binding, R.id.tv_activity_wechat_bind);
        confirm();
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, binding.findViewById(R.id.tv_activity_wechat_no_bind).getVisibility());
        assertFalse(user.has("wxid"));

        // The key from before log-out, kept to check that logging out makes the server hold a
        // different one.
        String key = user.get("loginkey").getAsString();
        click(settings, R.id.activity_moreSetting_btn_logout);
        confirm();
        assertFalse(SharedPreferUtil.getInstance().isLogined());
        assertFalse(key.equals(user.get("loginkey").getAsString()));
        // Logging out opens LoginActivity and finishes the settings screen.
        assertTrue(AppDriver.follow(settings) instanceof LoginActivity);
        assertTrue(settings.isFinishing());
    }

    // ---- rules and error paths ----

    @Test
    public void logInNeedsSixCharactersAndShowsWhyItFails() throws Exception {
        server.addUser("13800000051", "secret5", "1");
        Activity login = loginFromMineTab();
        type(login, R.id.activity_login_et_phone, "13800000051");
        type(login, R.id.activity_login_et_psd, "short");
        // A five-character password leaves the log-in button disabled.
        assertFalse(login.findViewById(R.id.activity_login_btn_go).isEnabled());
        // A wrong password and an unknown phone each get their own toast, and neither leaves a
        // session behind.
        assertEquals("密码不正确", tryLogIn(login, "13800000051", "wrong55"));
        assertEquals("手机号码未注册", tryLogIn(login, "13800000059", "wrong55"));
        assertFalse(SharedPreferUtil.getInstance().isLogined());
    }

    @Test
    public void registrationWantsTheAgreementAndTheSentCode() throws Exception {
        Activity login = AppDriver.start(AppDriver.intent(LoginActivity.class));
        click(login, R.id.activity_login_tv_register);
        Activity roles = AppDriver.follow(login);
        click(roles, R.id.activity_register_layout_student);
        click(roles, R.id.activity_register_btn_go);
        Activity register = AppDriver.follow(roles);
        // Asking for a code with an empty phone field is refused with a toast asking for the
        // number.
        click(register, R.id.activity_register_tv_sendCode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.activity_register_et_phone, "13800000061");
        click(register, R.id.activity_register_tv_sendCode);
        // 12345 is not the code the server sent for this phone, so registration must fail on the
        // code check.
        type(register, R.id.activity_register_et_code, "12345");
        type(register, R.id.activity_register_et_psd, "secret6");
        click(register, R.id.activity_register_btn_go);
        // The agreement is checked before the code: the first tap fails on the unticked box, and
        // only the second reaches the code check.
        assertEquals("请勾选您已同意赛《隐私政策》和《注册协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.activity_register_cb_agree)).setChecked(true);
        click(register, R.id.activity_register_btn_go);
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
        // A failed registration must leave no account on the server.
        assertNull(server.userByPhone("13800000061"));
    }

    @Test
    public void withoutWeChatInstalledTheLogInStops() throws Exception {
        Activity login = loginFromMineTab();
        // With UMShareAPI.profile null, the WeChat tap reports that the client is not installed.
        click(login, R.id.ivWeixinLogin);
        assertEquals("未安装客户端", ShadowToast.getTextOfLatestToast());
        // No next screen may be started after the refused log-in.
        assertNull(AppDriver.nextScreen(login));
    }

    /** A login key made stale by a log-in elsewhere gets -2: the app logs out and asks to log in. */
    @Test
    public void aStaleLoginKeyLogsTheUserOut() throws Exception {
        server.addUser("13800000071", "secret7", "1");
        AppDriver.logIn("13800000071", "secret7");
        // Replacing the server's loginkey makes the key the app saved stale, as a log-in on
        // another device would.
        server.userByPhone("13800000071").addProperty("loginkey", "key of another device");
        Activity settings = AppDriver.start(AppDriver.intent(SettingActivity.class));
        // Opening the account-binding screen sends a request with the old key, which the server
        // rejects.
        click(settings, R.id.activity_moreSetting_account_band);
        Activity binding = AppDriver.follow(settings);
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferUtil.getInstance().isLogined());
        // Handling the stale key logs out and opens LoginActivity from the binding screen.
        assertTrue(AppDriver.follow(binding) instanceof LoginActivity);
    }

    // ---- helpers ----

    /** Types phone and password into LoginActivity, taps log in; answers the toast shown. */
    private static String tryLogIn(Activity login, String phone, String password) throws Exception {
        type(login, R.id.activity_login_et_phone, phone);
        type(login, R.id.activity_login_et_psd, password);
        click(login, R.id.activity_login_btn_go);
        // Returns whatever toast came last, so a tap that shows no new toast returns an earlier
        // one.
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the WeChat app gives Umeng for a signed-in user. */
    private static Map<String, String> weChat(String uid, String name) {
        // Map.of gives an immutable map, and the ids are built from uid, so wx-21 gives
        // union-wx-21 and open-wx-21.
        return Map.of("uid", uid, "unionid", "union-" + uid, "openid", "open-" + uid, "name", name,
                "gender", "女", "iconurl", "http://127.0.0.1:18080/files/" + uid + ".png", "accessToken", "token");
    }

    /** Taps the confirm button of the shared confirm dialog. */
    private static void confirm() {
        // Always takes the most recent AlertDialog, so the dialog to confirm must be the last one
        // shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(1000);
    }

    /** The page at the URL's path on the stand-in. */
    private static String fetch(String url) throws Exception {
        // Reads the whole response as UTF-8 so Chinese text in it can be searched.
        try (java.io.InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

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
        // The tip text depends on the role row chosen, which proves the right role reached the
        // register screen.
        assertEquals(tip, ((TextView) register.findViewById(R.id.tv_tip2)).getText().toString());
        type(register, R.id.activity_register_et_phone, phone);
        click(register, R.id.activity_register_tv_sendCode);
        assertEquals("验证码发送成功，请注意查收", ShadowToast.getTextOfLatestToast());
        if (sendAgain) {
            // Moves the main looper's clock on by 60 s so the send-code countdown ends and the
            // button works again.
            shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
            click(register, R.id.activity_register_tv_sendCode);
            // A second send opens the picture captcha dialog, answered with the captcha the server
            // recorded for this phone.
            Dialog captcha = ShadowDialog.getLatestDialog();
            assertTrue(captcha.isShowing());
            ((EditText) captcha.findViewById(R.id.mEtPictrueVeri)).setText(server.captchas.get(phone));
            click(captcha, R.id.btnSure);
            assertFalse(captcha.isShowing());
        }
        type(register, R.id.activity_register_et_code, server.smsCodes.get(phone));
        // The password is "secret" plus the phone's last digit, which
        // registerAsStudentTeacherAndOrganisation checks.
        type(register, R.id.activity_register_et_psd, "secret" + phone.charAt(10));
        ((CheckBox) register.findViewById(R.id.activity_register_cb_agree)).setChecked(true);
        click(register, R.id.activity_register_btn_go);
        // Registering sets off a chain of requests, so settleUntil waits for the register screen
        // to finish instead of relying on one fixed settle.
        settleUntil(register::isFinishing);
        // Success finishes both the login and register screens and stores the new uid in the
        // session.
        assertTrue(login.isFinishing());
        assertTrue(register.isFinishing());
        assertEquals(server.userByPhone(phone).get("uid").getAsString(), SharedPreferUtil.getInstance().getAccountUid());
        Activity complete = AppDriver.follow(register);
        assertTrue(complete instanceof CompleteAccountInfoActivity);
        return complete;
    }

    private static void completeProfile(Activity complete, String nick, String realName, boolean female) throws Exception {
        type(complete, R.id.activity_complete_info_et_nickname, nick);
        type(complete, R.id.activity_complete_info_et_realName, realName);
        ((RadioButton) complete.findViewById(female ? R.id.activity_complete_info_rb_sex_female : R.id.activity_complete_info_rb_sex_male)).setChecked(true);
        // Saving must show the save-success toast and finish the profile screen.
        click(complete, R.id.activity_register_btn_complete);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(complete.isFinishing());
    }

    /** Taps the head image, picks a photo from the album and crops it; the app uploads it. */
    private static void setHeadImage(Activity complete) throws Exception {
        click(complete, R.id.activity_complete_info_iv_head);
        // The head image opens a photo dialog whose album option must start ACTION_PICK for a
        // result.
        click(ShadowDialog.getLatestDialog(), R.id.photo_pop_tv_album);
        ShadowActivity.IntentForResult pick = shadowOf(complete).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(complete.getCacheDir(), "photo.png");
        writePng(photo);
        // The picked photo comes back as a file Uri, which the app must turn into a crop request
        // carrying an EXTRA_OUTPUT Uri.
        shadowOf(complete).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(complete).getNextStartedActivityForResult();
        // The crop result is written to the Uri the crop intent named, and an OK result is
        // returned as if cropping had finished.
        writePng(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(complete).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The upload runs through requests and threads, so the helper waits for its success toast.
        settleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets the app run until the condition holds (a chain of requests and threads), 10 s at most. */
    private static void settleUntil(BooleanSupplier done) {
        // At most 40 rounds of settle(250); the condition is tested before each round, so it can
        // return at once, and if it never holds the helper returns quietly and the caller's next
        // assert fails.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            AppDriver.settle(250);
        }
    }

    private static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A blank 64 by 64 RGB image written through AWT gives the app a real PNG file to read.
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
        // Without a session, the settings gear leads to LoginActivity instead of settings.
        click(home, R.id.iv_title_set);
        Activity login = AppDriver.follow(home);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Taps the view as a user does and lets the app and the stand-in answer.
     */
    private static void click(Activity activity, int id) throws Exception {
        // Goes through AppDriver.tap, then settles so the app's answer arrives before the caller's
        // asserts.
        AppDriver.tap(activity.findViewById(id));
        AppDriver.settle(1000);
    }

    private static void click(Dialog dialog, int id) {
        // Dialog views are clicked with performClick and get the same settle as activity taps.
        dialog.findViewById(id).performClick();
        AppDriver.settle(1000);
    }
}
