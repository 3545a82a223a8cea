/*
 * Lazily creates one SQLite helper for a database file under the app's data directory. It
 * serializes single-row inserts through that helper. getInstance builds and initializes the
 * singleton on its first call, after which getDatabase and insertRow share the helper.
 */
package com.ads.adx;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 数据库管理类
 */
public class AdDatabaseManager {
    private static AdDatabaseManager instance;
    private AdDatabaseHelper helper;
    private Context context;

    public synchronized static AdDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdDatabaseManager();
            // The application context keeps the singleton from holding on to an Activity.
            instance.init(context.getApplicationContext());
        }
        return instance;
    }

    private void init(Context context) {
        this.context = context;
        String dbPath = getDbPath(context, "xxl.db");
        helper = new AdDatabaseHelper(context, dbPath);
    }

    private String getDbPath(Context context, String dbName) {
        // The parent of getFilesDir is the app's data directory, so the database lands at
        // xdb/xxl.db inside it; mkdirs creates the folder on first use.
        String dbDir = context.getFilesDir().getParent()
                + File.separator + "xdb";
        File dir = new File(dbDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dbDir + File.separator + dbName).getPath();
    }

    public SQLiteDatabase getDatabase() {
        // Each call asks the helper for a writable database, which can throw if the file cannot be
        // opened; callers in this package catch that.
        return helper.getWritableDatabase();
    }

    /**
     * 在事务中插入一条数据
     */
    public synchronized void insertRow(String table, String nullColumnHack, ContentValues values, boolean isTransaction) {
        SQLiteDatabase database = null;
        try {
            database = getDatabase();
            if (database != null) {
                // endTransaction in the finally block commits only if setTransactionSuccessful was
                // reached. An insert that throws is rolled back, and its error is swallowed.
                database.beginTransaction();
                database.insert(table, nullColumnHack, values);
                database.setTransactionSuccessful();
            }
        } catch (Exception ex) {

        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
    }


}
