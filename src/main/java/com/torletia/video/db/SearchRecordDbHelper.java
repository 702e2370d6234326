/*
 * Stores search history in its own database, one row per distinct search term. A UNIQUE name
 * column together with replace moves a repeated term to the newest position instead of adding a
 * duplicate. getRecords reads newest first and trims to the requested count. One shared instance
 * is created with double-checked locking.
 */
package com.torletia.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.torletia.video.entity.SearchWord;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名: SearchRecordDbHelper
 * 描述: 存储搜索纪录的工具
 * 如果搜索纪录已经存在则进行覆盖添加
 */

public class SearchRecordDbHelper extends SQLiteOpenHelper {



    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Srecord.db";

    /**
     * The volatile field lets the double-checked lock in getInstance publish a fully built
     * instance to other threads.
     */
    private  static  volatile SearchRecordDbHelper mInstance;

    public SearchRecordDbHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Only the first caller's context is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public  static SearchRecordDbHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SearchRecordDbHelper.class){
                if (mInstance == null){
                    mInstance = new SearchRecordDbHelper(context);
                }
            }

        }
        return mInstance;
    }

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * Builds the table seach_record with an autoincrement id, a UNIQUE record_name and a text
     * search_timestamp.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE "+SrecordEntry.TABLE_NAME + " (" +
                    "id integer primary key autoincrement," +
                    SrecordEntry.COLUMN_NAME_RECORD_NAME + " TEXT UNIQUE " + COMMA_SEP +
                    SrecordEntry.COLUMN_NAME_RECORD_TIMESTAMP + TEXT_TYPE +
                    " )";


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    static class SrecordEntry implements BaseColumns {

         /**
          * Table and column names shared by the CREATE statement and every query.
          */
         static final String TABLE_NAME = "seach_record";
         static final String COLUMN_NAME_RECORD_NAME = "record_name";
         static final String COLUMN_NAME_RECORD_TIMESTAMP = "search_timestamp";
    }


    /**
     * 添加搜索数据
     *
     * @param word
     */
    public void addWord(String word) {
        // A null word throws NullPointerException before the database is opened.
        String checkedWord = Preconditions.checkNotNull(word);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SrecordEntry.COLUMN_NAME_RECORD_NAME,checkedWord);
        // A long millisecond value goes into a TEXT column. Reads ignore it, because ordering
        // relies on id.
        values.put(SrecordEntry.COLUMN_NAME_RECORD_TIMESTAMP,System.currentTimeMillis());

        // Insert the new row, replacing an existing record with the same name
        db.replace(SrecordEntry.TABLE_NAME, null, values);
        db.close();
    }

    /**
     * 获取搜索纪录
     *
     * @return
     */
    public List<SearchWord> getRecords(int numOfRecords) {
        List<SearchWord> searchRecords = new ArrayList<SearchWord>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Descending id puts the most recently added or replaced term first. replace deletes the
        // old row and inserts a new one with a higher id.
        Cursor cursor=db.query(SrecordEntry.TABLE_NAME,null,null,null,null,null," id desc");

        if (cursor.moveToFirst()) {
            do {
             String recordName= cursor.getString(cursor.getColumnIndex(SrecordEntry.COLUMN_NAME_RECORD_NAME));

                SearchWord searchWord = new SearchWord(recordName);
                searchRecords.add(searchWord);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // For example, with 10 rows and numOfRecords 5 the newest 5 are kept, and with 3 rows all
        // are kept. A negative count always meets the condition and yields an empty list.
        if (searchRecords.size()>=numOfRecords) {
            // subList returns a view backed by the full list rather than a separate copy.
            searchRecords = searchRecords.subList(0, Math.max(numOfRecords, 0));
        }
        return searchRecords;
    }

    /**
     * Deletes every history row but keeps the table, so later addWord calls work without
     * recreating it.
     */
    public void clearAllRecords(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(SrecordEntry.TABLE_NAME, null, null);
        db.close();
    }
}
