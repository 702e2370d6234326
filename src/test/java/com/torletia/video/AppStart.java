package com.torletia.video;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torletia.video.utils.SharedPreferUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start (README), not part of the test run: runs the app under Robolectric, the host here.
 * Starts the backend stand-in, then the activity that the manifest names as launcher, or the
 * declared activity that -Dstart.activity names with the string extras of -Dstart.extras
 * ("key=value,key=value"), as a device's am start would. Each screen that finishes hands over to
 * the one it started. Prints the resumed activity with the texts it shows and writes a screenshot
 * (target/start.png, or -Dstart.png). It starts as a later run of the app, whose version code an
 * earlier run stored; -Dstart.firstRun=true starts as the first run after an install.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(BackendServer.DEFAULT_PORT);
        try {
            Application app = RuntimeEnvironment.getApplication();
            if (!Boolean.getBoolean("start.firstRun")) {
                SharedPreferUtil.getInstance().putLastVersionCode(
                        app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
            }
            String name = System.getProperty("start.activity");
            Intent intent = name == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
            for (String extra : System.getProperty("start.extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            Activity activity = AppDriver.start(intent);
            AppDriver.settle(2500);
            while (activity.isFinishing()) {
                activity = AppDriver.follow(activity);
                AppDriver.settle(2500);
            }
            View decor = activity.getWindow().getDecorView();
            System.out.println("Resumed: " + activity.getClass().getName());
            for (String text : AppDriver.texts(decor)) {
                System.out.println("  " + text);
            }
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png", "target/start.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            AppDriver.close();
            server.stop();
        }
    }
}
