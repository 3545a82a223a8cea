/*
 * Holds one statistics event and moves it in and out of the "st_tb" table through
 * AdDatabaseManager. save inserts the four fields as one row. loadExpired reads back rows whose
 * actTime is before the current time in seconds. deleteExpired removes rows before a given
 * millisecond time, converted to seconds. Database errors are swallowed throughout.
 */
package com.ads.adx;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计实体类
 */
public class StatRecord {

    private String pid;
    private int rType;
    private String content;
    /**
     * loadExpired and deleteExpired compare this column with times in seconds, so it must be
     * stored in seconds for those queries to match.
     */
    private long actTime;


    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getRType() {
        return rType;
    }

    public void setRType(int rType) {
        this.rType = rType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getActTime() {
        return actTime;
    }

    public void setActTime(long actTime) {
        this.actTime = actTime;
    }

    /**
     * 记录各事件行为
     */
    public void save(Context context) {
        try {
            if (context == null) {
                return;
            }
            AdDatabaseManager dbManager = AdDatabaseManager.getInstance(context);
            if (dbManager != null) {
                // The "actTime" null-column hack matters only for empty values, and
                // toContentValues always supplies all four columns. insertRow wraps the insert in
                // a transaction.
                dbManager.insertRow("st_tb", "actTime", toContentValues(), true);
            }
        } catch (Exception e) {
        }
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        cursor.close();
    }

    private ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pid", getPid());
        contentValues.put("rType", getRType());
        contentValues.put("content", getContent());
        contentValues.put("actTime", getActTime());
        return contentValues;
    }

    /**
     * 查询actTime早于当前时间的数据，出错时返回null
     */
    public static List<StatRecord> loadExpired(Context context) {
        // Stays null, not empty, when no rows match, when the database is null or when a read
        // fails, so callers must check for null.
        List<StatRecord> list = null; //有可能返回空
        Cursor cursor = null;
        try {

            SQLiteDatabase database = AdDatabaseManager.getInstance(context).getDatabase();
            if (database == null) {
                return null;
            }
            StringBuilder query = new StringBuilder();
            query.append(" SELECT * FROM ");
            query.append("st_tb");
            query.append(" WHERE ");
            query.append("actTime");
            query.append(" <? ");
            // The bound is whole seconds passed as a string. At 5,000,123 ms it is "5000", so only
            // rows with actTime below 5000 are returned.
            cursor = database.rawQuery(query.toString(), new String[]{(System.currentTimeMillis() / 1000) + ""});
            if (cursor != null) {
                // false means the cursor has no rows, which leaves list null.
                boolean mayHasData = cursor.moveToFirst(); //查询到数据列表
                if (mayHasData) {
                    list = new ArrayList<StatRecord>(); //初始化实体
                    do {
                        StatRecord record = new StatRecord();
                        record.setPid(cursor.getString(cursor.getColumnIndex("pid")));
                        record.setRType(cursor.getInt(cursor.getColumnIndex("rType")));
                        record.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        record.setActTime(cursor.getLong(cursor.getColumnIndex("actTime")));
                        list.add(record);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            list = null;
        } finally {
            // Runs on every path; the cursor is still null on the early return, which closeCursor
            // ignores.
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * 删除actTime早于给定时间的统计记录
     */
    public static void deleteExpired(Context context, long actTime) {
        try {
            SQLiteDatabase database = AdDatabaseManager.getInstance(context).getDatabase();
            if (database == null) {
                return;
            }
            // The caller passes milliseconds. For example, 5,000,999 becomes 5000, deleting rows
            // with actTime below 5000 seconds.
            database.delete("st_tb", "actTime" + "<?", new String[]{String.valueOf(actTime / 1000)});
        } catch (Exception e) {
        }
    }

}
