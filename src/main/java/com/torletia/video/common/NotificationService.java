/*
 * Writes each saved push notification as a new row of the notification table in XGNotification.db.
 * A single process-wide instance, built on the application context, owns the SQLiteOpenHelper. The
 * helper creates the table the first time the database is opened.
 */
package com.torletia.video.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps every shown push notification in its own SQLite table.
 */
public class NotificationService {
    private static final String TABLE = "notification";
    private static NotificationService instance;
    private final SQLiteOpenHelper helper;

    private NotificationService(Context context) {
        // Version 1 with an empty onUpgrade: raising the version without filling onUpgrade leaves
        // an existing table unchanged.
        helper = new SQLiteOpenHelper(context, "XGNotification.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // SQLite assigns id. The other columns take the names of XGNotification's fields,
                // with update_time kept as text.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER,"
                        + " title TEXT, content TEXT, activity TEXT, notificationActionType INTEGER, update_time TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized NotificationService getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context stops the singleton from holding on to the activity
            // that first asked for it.
            instance = new NotificationService(context.getApplicationContext());
        }
        return instance;
    }

    public void save(XGNotification notification) {
        ContentValues values = new ContentValues();
        values.put("msg_id", notification.getMsg_id());
        values.put("title", notification.getTitle());
        values.put("content", notification.getContent());
        values.put("activity", notification.getActivity());
        values.put("notificationActionType", notification.getNotificationActionType());
        values.put("update_time", notification.getUpdate_time());
        // msg_id has no unique constraint, so saving the same message twice gives two rows.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }
}
