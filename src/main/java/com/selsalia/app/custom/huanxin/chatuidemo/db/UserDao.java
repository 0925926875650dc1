/*
 * Keeps chat contacts in a SQLite table named contacts in chat_contacts.db, keyed by user name.
 * saveContactList rewrites the whole table in one transaction: it deletes every row, inserts each
 * contact, then closes the helper. The schema is created in onCreate.
 */
package com.selsalia.app.custom.huanxin.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selsalia.app.custom.huanxin.chatuidemo.domain.User;

import java.util.List;

/**
 * 聊天联系人的本地数据库
 */
public class UserDao {
	private static final String TABLE_NAME = "contacts";
	private static final String COLUMN_NAME_ID = "username";
	private static final String COLUMN_NAME_NICK = "nick";
	private static final String COLUMN_NAME_HEADER = "header";
	private static final String COLUMN_NAME_AVATAR = "avatar";

	/**
	 * Each UserDao has its own helper. The helper is closed after every save and reopened by the
	 * next getWritableDatabase call.
	 */
	private final DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = new DbOpenHelper(context);
	}

	/**
	 * 保存好友列表：替换表中原有的联系人
	 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Deleting first makes the save a full replacement: a contact missing from contactList
			// is gone afterwards.
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, user.getUsername());
				values.put(COLUMN_NAME_NICK, user.getNick());
				values.put(COLUMN_NAME_HEADER, user.getHeader());
				values.put(COLUMN_NAME_AVATAR, user.getAvatar());
				// replace is used instead of insert, so two contacts with the same user name leave
				// a single row, the later one.
				db.replace(TABLE_NAME, null, values);
			}
			// Without this mark, endTransaction rolls back, so an exception partway through leaves
			// the old table intact.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			dbHelper.close();
		}
	}

	private static class DbOpenHelper extends SQLiteOpenHelper {
		DbOpenHelper(Context context) {
			// Version 1. onCreate runs only when the database file is new, so a schema change
			// needs a higher version number.
			super(context, "chat_contacts.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// username is the primary key, which is what lets replace collapse duplicate contacts.
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
					+ COLUMN_NAME_NICK + " TEXT, " + COLUMN_NAME_HEADER + " TEXT, " + COLUMN_NAME_AVATAR + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
