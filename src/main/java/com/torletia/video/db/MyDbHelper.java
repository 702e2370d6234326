/*
 * Keeps three SQLite tables in one database: search words, user phone numbers and purchased album
 * ids. Callers go through a lazily created shared instance built on the application context. Each
 * add method first reads the whole table to look for an existing entry, then opens a writable
 * handle, writes and closes it. Ordered reads return the newest rows first by descending id. Every
 * password value written here is an empty string.
 */
package com.torletia.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torletia.video.base.BaseApplication;
import com.torletia.video.entity.SearchWord;
import com.torletia.video.entity.UserLogin;

import java.util.ArrayList;
import java.util.List;

public class MyDbHelper extends SQLiteOpenHelper {

	private final static String DBNAME = "yiSai.db";
	/**
	 * Raising this number makes Android call onUpgrade on existing installs, which rebuilds the
	 * search and user tables and loses their rows.
	 */
	private final static int DBVERSION = 1;
	private static MyDbHelper mInstance;

	public MyDbHelper(Context context) {
		super(context, DBNAME, null, DBVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table t_search (id integer primary key autoincrement , word text not null ) ";
		db.execSQL(sql);
		String sql1 = "create table user (id integer primary key autoincrement , phone text not null , password text not null) ";
		db.execSQL(sql1);
		// Holds one row per purchased album id and is filled by addUid.
		String sql2 = "create table pay_uid (id integer primary key autoincrement , uid text not null)";
		db.execSQL(sql2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and recreates only t_search and user with their original schema. pay_uid and its
		// rows are left untouched.
		String sql = "drop table if exists t_search ";
		db.execSQL(sql);
		sql = "drop table if exists user ";
		db.execSQL(sql);


		sql = "create table t_search (id integer primary key autoincrement , word text not null ) ";
		db.execSQL(sql);
		sql = "create table user (id integer primary key autoincrement , phone text not null , password text not null) ";
		db.execSQL(sql);

	}

	/**
	 * Created on first use from the application context, so it does not hold any Activity.
	 */
	public static MyDbHelper getInstance() {
		if (mInstance == null) {
			mInstance = new MyDbHelper(BaseApplication.getInstance());
		}
		return mInstance;
	}

	/**
	 * 添加搜索数据
	 * 
	 * @param word
	 */
	public void addWord(String word) {
		// Duplicates are found by an exact, case-sensitive match against every stored word.
		// "Video" and "video" are therefore kept as two rows.
		List<SearchWord> words = getAllWords();
		//去重操作
		for (int i = 0; i < words.size(); i++) {
			if (words.get(i).getWord().equals(word)) {
				return;
			}
		}
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("word", word);
		db.insert("t_search", null, values);
		db.close();
	}

	//添加该用户已购买专辑标识//课程ID(专辑id)
	public void addUid(String uid) {
		// Same duplicate check as addWord, comparing each stored uid by equals.
		List<String> uids = getAllUids();
		//去重操作
		for (int i = 0; i < uids.size(); i++) {
			if (uids.get(i).equals(uid)) {
				return;
			}
		}
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		db.insert("pay_uid", null, values);
		db.close();
	}
	/**
	 * 获取所有已购uid
	 *
	 * @return
	 */
	public List<String> getAllUids() {
		List<String> uids = new ArrayList<String>();
		String selectQuery = "SELECT * FROM pay_uid order by id desc";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// moveToFirst returns false on an empty table, so the list stays empty and the cursor is
		// still closed.
		if (cursor.moveToFirst()) {
			do {
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				uids.add(uid);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return uids;

	}
	/**
	 * 获取所有搜索数据
	 * 
	 * @return
	 */
	public List<SearchWord> getAllWords() {
		List<SearchWord> words = new ArrayList<SearchWord>();
		String selectQuery = "SELECT * FROM t_search order by id desc";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				String word = cursor.getString(cursor.getColumnIndex("word"));
				words.add(new SearchWord(word));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return words;

	}

	/**
	 * 判断是否已购
	 *
	 * @return
	 */
	public boolean hasSpecuid(String uid) {
		// Loads every stored uid and then compares them one by one. It returns true on the first
		// exact match and closes the cursor on both return paths.
		List<String> uids = new ArrayList<String>();
		String selectQuery = "SELECT * FROM pay_uid order by id desc";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				String word = cursor.getString(cursor.getColumnIndex("uid"));
				uids.add(word);
			} while (cursor.moveToNext());
		}
		for(int i=0;i<uids.size();i++){
			if(uids.get(i).equals(uid)){
				cursor.close();
				return true;
			}
		}
		cursor.close();
		return false;
	}

	/**
	 * 查询数据库中是否已经包含某个关键字
	  */
	public String getSpecWords(String fragment) {
		// Returns the newest stored word that contains fragment as a substring, or null. For
		// example, with "video editing" stored, the fragment "edit" returns "video editing". An
		// empty fragment matches the newest word.
		List<String> words = new ArrayList<String>();
		String selectQuery = "SELECT * FROM t_search order by id desc";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				String word = cursor.getString(cursor.getColumnIndex("word"));
				words.add(word);
			} while (cursor.moveToNext());
		}
		for(int i=0;i<words.size();i++){
			if(words.get(i).contains(fragment)){
				cursor.close();
				return words.get(i);
			}
		}
		cursor.close();
		return null;
	}

	/**
	 * 更新数据
	 * 
	 * @param word
	 * @return
	 */
	public int updateWord(String word) {

		// Sets word to the value it is matched on and returns the number of rows the WHERE clause
		// matched.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("word", word);

		// updating row
		return db.update("t_search", values, "word=?", new String[]{word});
	}

	/**
	 * 删除所有搜索数据
	 */
	public void deleteAllWords() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("t_search", null, null);
		db.close();
	}
	
	
	
	
	
	
	/**
	 * 新增操作 , insert
	 */
	public void addUser(UserLogin userLogin) {
		// A user whose phone is already stored is passed to updateUser instead of being inserted,
		// so each phone appears at most once through this path.
		List<UserLogin> userLogins = getAllUser();
		//去重操作
		for (int i = 0; i < userLogins.size(); i++) {
			if (userLogins.get(i).getPhone().equals(userLogin.getPhone())) {
				updateUser(userLogin);
				return;
			}
		}
		SQLiteDatabase db = this.getWritableDatabase();
		// ContentValues , 合并数据map
		ContentValues values = new ContentValues();
		values.put("phone", userLogin.getPhone());
		// The password itself is not kept on the device.
		values.put("password", "");

		// 返回 long 代表插入记录所在的行id ，insert失败则为 -1
		db.insert("user", null, values);
		db.close();
	}

	/**
	 * 获取所有 , query
	 * 
	 * @return
	 */
	public List<UserLogin> getAllUser() {
		// Reads every user row in table order. Password values come back as whatever was stored,
		// which is an empty string for rows written by this class.
		List<UserLogin> userLogins = new ArrayList<UserLogin>();
		// 耗时操作 ， 要开线程
		String selectQuery = "SELECT * FROM user";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				UserLogin userLogin = new UserLogin();
				userLogin.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
				userLogin.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				userLogins.add(userLogin);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return userLogins;

	}

	/**
	 * 更新数据
	 * 
	 * @param userLogin
	 * @return
	 */
	public int updateUser(UserLogin userLogin) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Resets the password column to empty for every row with this phone and returns how many
		// rows changed.
		values.put("password", "");

		// updating row
		return db.update("user", values, "phone=?", new String[]{userLogin.getPhone()});
	}

	/**
	 * 删除所有用户数据
	 */
	public void deleteAllUsers() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("user", null, null);
		db.close();
	}
	
	
	
	
	
	
}
