/*
 * Names the SQLite file and its two tables, a stock-search cache and a per-user stock-code list.
 * SQLiteOpenHelper creates the tables on first open and rebuilds them when the version changes.
 */
package com.velverio.iqdii.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velverio.iqdii.util.IQDIILog;

public class IQDDbHelper extends SQLiteOpenHelper {

    public static final String db = "iqdii_stock_search.db";

    /**
     * The key column is UNIQUE, so each search key has at most one row. TbStockSearchHelper's
     * update-then-insert depends on this.
     */
    public static final String SQL_CREATE_STOCKCODE_TABLE = "CREATE TABLE IF NOT EXISTS table_stocksearch(_id INTEGER PRIMARY KEY,key TEXT UNIQUE,value TEXT,datetime TEXT)";
    public static final String SQL_DELETE_STOCKCODE_TABLE = "DROP TABLE IF EXISTS table_stocksearch";

    public static final String SQL_CREATE_MYSTOCK_TABLE = "CREATE TABLE IF NOT EXISTS table_mystock(_id INTEGER PRIMARY KEY,uid TEXT,code TEXT)";
    public static final String SQL_DELETE_MYSTOCK_TABLE = "DROP TABLE IF EXISTS table_mystock";


    public IQDDbHelper(Context context) {
        // The schema version is 1. Raising it makes onUpgrade drop and recreate both tables, which
        // discards all cached rows.
        super(context, db, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_STOCKCODE_TABLE);
        db.execSQL(SQL_CREATE_MYSTOCK_TABLE);
        IQDIILog.e("IQDDbHelper","create table");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_STOCKCODE_TABLE);
        db.execSQL(SQL_DELETE_MYSTOCK_TABLE);
        IQDIILog.e("IQDDbHelper","delete table");
        onCreate(db);
    }
}
