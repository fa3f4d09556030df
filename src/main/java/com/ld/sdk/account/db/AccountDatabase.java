/*
 * SQLite store of accounts that have logged in on this device, with one row per userName. save
 * upserts a row stamped with the current time, and every read returns rows newest first. There is
 * one instance per process, built on the application context, and its public methods are
 * synchronized on it.
 */
package com.ld.sdk.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ld.sdk.account.data.UserInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登录过的账号, 最近登录的在前
 */
public class AccountDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "account";
    private static AccountDatabase instance;

    private AccountDatabase(Context context) {
        super(context, "ld_account.db", null, 1);
    }

    public static synchronized AccountDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context avoids holding on to the first caller's activity.
            instance = new AccountDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userName is the primary key, which the replace-on-conflict in save relies on.
        db.execSQL("CREATE TABLE " + TABLE + " (userName TEXT PRIMARY KEY, password TEXT, userId TEXT, token TEXT, phone TEXT,"
                + " avatarUrl TEXT, nickname TEXT, realName TEXT, cardId TEXT, level INTEGER, status INTEGER, type INTEGER,"
                + " lastLoginTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void save(UserInfo2 info) {
        // Accounts without a name are skipped.
        if (info == null || info.userName == null) {
            return;
        }
        // This also updates the caller's object, so it carries the same time as the stored row.
        info.lastLoginTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("userName", info.userName);
        values.put("password", info.password);
        values.put("userId", info.userId);
        values.put("token", info.token);
        values.put("phone", info.phone);
        values.put("avatarUrl", info.avatarUrl);
        values.put("nickname", info.nickname);
        values.put("realName", info.realName);
        values.put("cardId", info.cardId);
        values.put("level", info.level);
        values.put("status", info.status);
        values.put("type", info.type);
        values.put("lastLoginTime", info.lastLoginTime);
        // Replace overwrites an existing row with the same userName. Example: saving a, then b,
        // then a again leaves two rows, and loadAll returns a before b.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized UserInfo2 getAccount(String userName) {
        List<UserInfo2> list = query("userName = ?", new String[]{userName});
        // Null when no row matches.
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized UserInfo2[] loadAll() {
        List<UserInfo2> list = query(null, null);
        // An empty array when the table has no rows.
        return list.toArray(new UserInfo2[list.size()]);
    }

    private List<UserInfo2> query(String selection, String[] args) {
        List<UserInfo2> list = new ArrayList<>();
        // A null selection returns all rows; every query is ordered by lastLoginTime, descending.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "lastLoginTime DESC");
        while (cursor.moveToNext()) {
            UserInfo2 info = new UserInfo2();
            // Columns are found by name, so these names must match onCreate.
            info.userName = cursor.getString(cursor.getColumnIndex("userName"));
            info.password = cursor.getString(cursor.getColumnIndex("password"));
            info.userId = cursor.getString(cursor.getColumnIndex("userId"));
            info.token = cursor.getString(cursor.getColumnIndex("token"));
            info.phone = cursor.getString(cursor.getColumnIndex("phone"));
            info.avatarUrl = cursor.getString(cursor.getColumnIndex("avatarUrl"));
            info.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
            info.realName = cursor.getString(cursor.getColumnIndex("realName"));
            info.cardId = cursor.getString(cursor.getColumnIndex("cardId"));
            info.level = cursor.getInt(cursor.getColumnIndex("level"));
            info.status = cursor.getInt(cursor.getColumnIndex("status"));
            info.type = cursor.getInt(cursor.getColumnIndex("type"));
            info.lastLoginTime = cursor.getLong(cursor.getColumnIndex("lastLoginTime"));
            list.add(info);
        }
        cursor.close();
        return list;
    }
}
