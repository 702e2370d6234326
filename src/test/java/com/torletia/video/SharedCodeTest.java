/*
 * Checks shared helpers that no single screen owns. The local login database must keep one row per
 * phone and must not return the password. A permission request the user denies must reach the
 * screen's callback. Map-to-JSON output and address parsing must survive awkward text and Java
 * serialization. Each test builds its own objects, and only the permission test starts a screen.
 */
package com.torletia.video;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.torletia.video.activity.SearchActivity;
import com.torletia.video.base.LoadingBaseActivity;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.cityPicker.model.AddressModel;
import com.torletia.video.db.MyDbHelper;
import com.torletia.video.entity.UserLogin;
import com.torletia.video.utils.StringUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules of the shared code that the screens rest on: the local database, permissions and data forms. */
@RunWith(RobolectricTestRunner.class)
public class SharedCodeTest extends JobsTestBase {

    @Test
    public void savedLogInsKeepNoPassword() {
        MyDbHelper db = new MyDbHelper(RuntimeEnvironment.getApplication());
        UserLogin login = new UserLogin();
        login.setPhone("13800000001");
        login.setPassword("secret");
        db.addUser(login);
        // Adding the same login a second time must still leave a single saved row for that phone.
        db.addUser(login);
        List<UserLogin> saved = db.getAllUser();
        assertEquals(1, saved.size());
        assertEquals("13800000001", saved.get(0).getPhone());
        // The password set above comes back as an empty string, not as the stored secret or null.
        assertEquals("", saved.get(0).getPassword());
    }

    @Test
    public void aDeniedPermissionIsToldToTheScreen() throws Exception {
        LoadingBaseActivity screen = (LoadingBaseActivity) AppDriver.start(AppDriver.intent(SearchActivity.class));
        boolean[] denied = {false};
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        screen.selfPermissionGranted(screen, new LoadingBaseActivity.PermissionCallback() {
            @Override
            public void hasPermission() {
            }

            @Override
            public void noPermission() {
                denied[0] = true;
            }
        }, audio);
        // The denial goes straight into onRequestPermissionsResult with
        // GlobalValue.REQUEST_PERMISSION, so the callback fires only if the screen answers that
        // request code.
        screen.onRequestPermissionsResult(GlobalValue.REQUEST_PERMISSION, audio, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied[0]);
    }

    @Test
    public void dataFormsCarryAnyText() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", "It's \"new\", a, b");
        // Quotes, an apostrophe and commas must come back unchanged after org.json parses the
        // output, so hashMapToJson has to escape them.
        assertEquals("It's \"new\", a, b", new JSONObject(StringUtil.hashMapToJson(map)).getString("title"));

        AddressModel address = new Gson().fromJson(
                "{\"Result\":{\"ProvinceItems\":{\"Province\":[{\"Name\":\"北京市\",\"City\":[{\"Name\":\"北京市\",\"Area\":[{\"Name\":\"东城区\"}]}]}]}}}",
                AddressModel.class);
        // writeObject throws NotSerializableException if any object in the parsed province, city
        // and area tree is not Serializable, so ending without an exception is the assertion.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(address);
    }
}
