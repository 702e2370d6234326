package com.torletia.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as the host would: starts activities, lets the main looper and the network
 * threads run, follows the activities that a screen starts, and reads what a screen shows.
 */
final class AppDriver {

    /** The screens that start opened and that the test has not yet closed. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private AppDriver() {
    }

    /** Runs the main looper for ms of app time while the network threads answer. */
    static void settle(long ms) {
        for (long done = 0; done < ms; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Creates, starts and resumes the activity of the intent, then settles it. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Activity screen = open(intent);
        settle(1500);
        return screen;
    }

    /** Creates, starts and resumes the activity of the intent; its first requests are still unanswered. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(screen);
        return screen.get();
    }

    /** Ends each screen that start opened, newest first, as a user who leaves it: pause, stop, destroy. */
    static void close() {
        while (!OPENED.isEmpty()) {
            OPENED.remove(OPENED.size() - 1).close();
        }
    }

    /** Starts the next screen that this one started, as the host would. */
    static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = nextScreen(from);
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return start(next);
    }

    /** The next activity of this app that the activity started, past the permission requests. */
    static Intent nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Logs in through LoginActivity as a user would: types phone and password, taps log in. */
    static void logIn(String phone, String password) throws ClassNotFoundException {
        Activity login = start(intent(com.torletia.video.activity.LoginActivity.class));
        ((android.widget.EditText) login.findViewById(R.id.activity_login_et_phone)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.activity_login_et_psd)).setText(password);
        tap(login.findViewById(R.id.activity_login_btn_go));
        settle(1500);
    }

    /**
     * Taps the view as a user does, seconds after the last tap: OnClickUtil drops a tap that comes
     * within 800 ms of the one before on the host's clock, so its last tap time is moved back.
     */
    static boolean tap(View view) {
        try {
            java.lang.reflect.Field last = com.torletia.video.utils.OnClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return view.performClick();
    }

    /**
     * Opens the painting form (SubmitPaintingActivity) of the intent, picks a photo from the album,
     * names the painting and submits; returns the form once it closed or showed a toast.
     */
    static Activity submitPainting(Intent intent, String title) throws Exception {
        Activity form = start(intent);
        tap(form.findViewById(R.id.activity_submit_painting_rl));
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.photo_pop_tv_album));
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream photo = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, photo);
        pick(form, photo.toByteArray());
        ((android.widget.EditText) form.findViewById(R.id.activity_submit_painting_et_workName)).setText(title);
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        tap(form.findViewById(R.id.activity_submit_painting_btn_go));
        for (int i = 0; i < 100 && !form.isFinishing() && org.robolectric.shadows.ShadowToast.shownToastCount() == toasts; i++) {
            settle(100);
        }
        return form;
    }

    /** Answers the activity's last request for a picture or video with a file of these bytes. */
    static void pick(Activity activity, byte[] bytes) throws java.io.IOException {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        java.io.File file = java.io.File.createTempFile("picked", ".bin", RuntimeEnvironment.getApplication().getExternalFilesDir(null));
        java.nio.file.Files.write(file.toPath(), bytes);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        settle(1500);
    }

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The texts of the shown text views under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
