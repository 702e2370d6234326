/*
 * Chains itself before the process's existing default uncaught-exception handler; on a crash it
 * logs, saves the trace to a time-named file under filesDir/crash, then calls that earlier
 * handler.
 */
package com.torletia.video.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions of the whole process, writes the stack trace to a file in the
 * app's "crash" folder, then hands the exception on to the previous handler (which ends the
 * process as usual).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Application context, so the process-long singleton holds no screen.
        mContext = context.getApplicationContext();
        // Guards a repeat init: storing this as its own predecessor would make uncaughtException
        // call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        saveCrashInfo(ex);
        // Without an earlier handler nothing runs after the file is written.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        File dir = new File(mContext.getFilesDir(), "crash");
        dir.mkdirs();
        // Names resolve to the second, so two crashes in one second share a file and the later
        // overwrites it.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".txt")))) {
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "cannot write crash file", e);
        }
    }
}
