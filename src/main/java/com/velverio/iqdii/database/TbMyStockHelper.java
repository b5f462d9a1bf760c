/*
 * Caches each user's stock codes in table_mystock. Every method opens its own database through
 * IQDDbHelper and closes it in finally, so the calls don't depend on each other. Exceptions are
 * caught and dropped, so a read returns whatever it collected and a write stops where it failed.
 */
package com.velverio.iqdii.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TbMyStockHelper {

    private IQDDbHelper dbHelper;

    public TbMyStockHelper(Context context) {
        dbHelper = new IQDDbHelper(context);
    }

    /**
     * 获取uid的mystock缓存
     */
    public ArrayList<TbMyStock> getMyStockCache(String uid) {
        // The list is empty when the uid has no rows or the open fails. Rows read before an error
        // are kept.
        ArrayList<TbMyStock> tbStocks = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            String select_sql = "select uid,code from table_mystock where uid=?";
            cursor = database.rawQuery(select_sql, new String[]{uid});
            while (cursor.moveToNext()) {
                TbMyStock tbStock = new TbMyStock();
                tbStock.setUid(cursor.getString(0));
                tbStock.setCode(cursor.getString(1));
                tbStocks.add(tbStock);
            }
        } catch (Exception ee) {

        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return tbStocks;
    }

    /**
     * 保存mystock到本地数据库
     */
    public void saveMyStockCache(String uid, ArrayList<TbMyStock> tbStocks) {
        SQLiteDatabase database = null;
        try {
            // Replaces the uid's set by deleting its rows and then inserting each entry. These run
            // as separate statements, so an error after the delete leaves only the rows inserted
            // so far. Each row is stored with the entry's own getUid(), not the uid argument.
            database = dbHelper.getWritableDatabase();
            //删除所有owner为uid的mystock
            database.delete("table_mystock", "uid=?", new String[]{uid});
            //添加owner为uid的mystock
            for (TbMyStock tbStock : tbStocks) {
                ContentValues values = new ContentValues();
                values.put("uid", tbStock.getUid());
                values.put("code", tbStock.getCode());
                database.insert("table_mystock", null, values);

            }

        } catch (Exception ee) {

        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * 从本地数据库中删除mystock
     */
    public void deleteMyStockFromCache(String uid, ArrayList<String> myStockCodes) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            // Runs one delete per code. A code with no row changes nothing, and a repeated code
            // removes nothing further.
            for (String code : myStockCodes) {
                database.delete("table_mystock", "uid=? AND code=?", new String[]{uid, code});
            }

        } catch (Exception ee) {

        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * 向数据库中插入数据
     */
    public void insertMyStockToCache(String uid, ArrayList<String> code) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            // Inserts with no existence check, and the table has no unique constraint on uid and
            // code. Adding a code that is already stored creates a second row, which
            // getMyStockCache then returns twice.
            for (String stock : code) {
                //直接插入吧
                ContentValues values = new ContentValues();
                values.put("uid", uid);
                values.put("code", stock);
                database.insert("table_mystock", null, values);

            }
        } catch (Exception ee) {

        } finally {
            if (database != null) {
                database.close();
            }
        }
    }
}
