/*
 * Caches stock search results as key, value and datetime rows in table_stocksearch. Reads return
 * either a map of cached entries or the single entry for one key, and writes update an existing
 * key or insert a new one. Each method opens and closes its own database, and exceptions are
 * dropped, so a failed read yields what was gathered or null.
 */
package com.velverio.iqdii.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class TbStockSearchHelper {

    private IQDDbHelper dbHelper;

    public TbStockSearchHelper(Context context) {
        dbHelper = new IQDDbHelper(context);
    }

    /**
     * 获取股票搜索的缓存
     */
    public HashMap<String, TbStockSearch> getStockSearchCache(int size) {
        // The map is keyed by key. Since keys are unique in the table, no entry overwrites
        // another.
        HashMap<String, TbStockSearch> tbStocks = new HashMap<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            // The query has no ORDER BY, so which rows fill the limit follows SQLite's row order,
            // not datetime.
            String select_sql = "select key,value,datetime from table_stocksearch";
            cursor = database.rawQuery(select_sql, null);
            int i = 0;
            while (cursor.moveToNext()) {
                TbStockSearch tbStock = new TbStockSearch();
                String key = cursor.getString(0);
                tbStock.setKey(key);
                tbStock.setValue(cursor.getString(1));
                tbStock.setDatatime(cursor.getString(2));
                tbStocks.put(key, tbStock);
                i++;
                // The limit is checked after a row is added. With size 3 up to three rows come
                // back, while size 0 or less still returns one row when the table has any.
                if (i >= size) {//只拿size个数据
                    break;
                }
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
     * 更新股票搜索缓存到本地数据库
     */
    public void updateStockSearchCache(HashMap<String, TbStockSearch> tbStocks) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            for (Map.Entry<String, TbStockSearch> tbStock : tbStocks.entrySet()) {
                TbStockSearch temp = tbStock.getValue();
                //添加
                ContentValues values = new ContentValues();
                values.put("key", temp.getKey());
                values.put("value", temp.getValue());
                values.put("datetime", temp.getDatatime());
                // A count of 0 means no row has this key yet, so the values are inserted. For
                // example, an existing "600000" is updated in place, while a new key adds a row.
                int count = database.update("table_stocksearch", values, "key=?", new String[]{temp.getKey()});
                if (count == 0) {//表明并未有数据更新
                    database.insert("table_stocksearch", null, values);
                }
            }
        } catch (Exception ee) {

        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Returns null when the key is absent or the query fails. Only the first row is read, because
     * key is unique. The stored key is taken from the argument, not from column 0.
     */
    public TbStockSearch getStockSearchByKey(String key) {

        TbStockSearch tbStockSearch = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            String select_sql = "select key,value,datetime from table_stocksearch where key=?";
            cursor = database.rawQuery(select_sql, new String[]{key});
            if (cursor.moveToNext()) {
                tbStockSearch = new TbStockSearch();
                tbStockSearch.setKey(key);
                tbStockSearch.setValue(cursor.getString(1));
                tbStockSearch.setDatatime(cursor.getString(2));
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
        return tbStockSearch;
    }
}
