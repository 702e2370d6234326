package com.torletia.video.base;

import com.bumptech.glide.request.target.ViewTarget;
import com.torletia.video.db.SearchRecordDbHelper;
import com.torletia.video.manager.MyActivityManager;
import com.torletia.video.utils.SharedPreferUtil;

import java.lang.reflect.Field;

/**
 * The application of each test (Robolectric takes "Test" + the manifest's class). Every test is a
 * new start of the app's process, so the statics that a process sets once are unset again:
 * Glide's view tag, the preferences singleton, the activity stack and the search history helper.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        unset(ViewTarget.class, "tagId");
        unset(SharedPreferUtil.class, "instance");
        unset(MyActivityManager.class, "instance");
        unset(SearchRecordDbHelper.class, "mInstance");
        super.onCreate();
    }

    private static void unset(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
