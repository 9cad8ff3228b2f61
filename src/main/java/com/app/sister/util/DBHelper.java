/*
 * Opens the app's local SQLite database at version 1 and creates its two tables on first use.
 */
package com.app.sister.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：菜单（MenuDB）和聊天用户信息（UserInfoDB）
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "sister.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context c) {
		super(c, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not exist yet, so editing these
		// statements does not change an installed copy.
		db.execSQL("create table AppMenu (_id integer primary key autoincrement, AttrKey text, AttrValue text)");
		db.execSQL("create table UserInfo (UserID text primary key, UserName text, UserType text, UserSex text, UserPhoto text)");
	}

	/**
	 * Empty, so raising DB_VERSION leaves the existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
