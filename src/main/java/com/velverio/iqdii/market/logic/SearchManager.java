/*
 * Runs stock keyword searches against a server and keeps an in-memory map from each keyword to its
 * last good raw response, loaded through TbStockSearchHelper and written back only when
 * saveSearchCache is called. search first replays any stored response for the keyword through
 * onUpdate, then queries the server and reports onSuccess or onFail. Every non-empty result,
 * whether replayed or fresh, is stored again with a new timestamp. A separate search-history list
 * is read and written whole through ACache under one fixed key.
 */
package com.velverio.iqdii.market.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.database.TbStockSearch;
import com.velverio.iqdii.database.TbStockSearchHelper;
import com.velverio.iqdii.datamanager.bean.ReqGetStockSearch;
import com.velverio.iqdii.datamanager.bean.ResGetStockSearch;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SearchManager {
    
    /**
     * Timestamps stored with each entry; it is used only inside the main-thread callbacks of
     * search.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    private TbStockSearchHelper helper;
    /**
     * Keyword to last accepted raw JSON response; changes stay in memory until saveSearchCache
     * runs.
     */
    private HashMap<String, TbStockSearch> tbStockSearchs;
    private Context context;
    
    public SearchManager(Context context) {
        helper = new TbStockSearchHelper(context);
        tbStockSearchs = getSearchCache();
        this.context = context;
    }
    
    /**
     * When initCache is false the map starts empty, so searchFromCache and the replay step find
     * nothing until new results arrive.
     */
    public SearchManager(Context context, boolean initCache) {
        helper = new TbStockSearchHelper(context);
        
        if (initCache) {
            tbStockSearchs = getSearchCache();
        } else {
            tbStockSearchs = new HashMap<String, TbStockSearch>();
        }
        
        this.context = context;
        
    }
    
    /**
     * This is the only step that writes the in-memory map back through the helper.
     */
    public void saveSearchCache() {
        helper.updateStockSearchCache(tbStockSearchs);
    }
    
    public HashMap<String, TbStockSearch> getSearchCache() {
        return helper.getStockSearchCache(100);
    }
    
    /**
     * Returns the stored history list, or a new empty one; callers change it and pass it back to
     * saveHisSearch.
     */
    public ArrayList<StockSearch> readHisSearch() {
        ArrayList<StockSearch> hisDatas;
        ACache mACache = ACache.get(context);
        Object obj = mACache.getAsObject("historySearch1");
        if (obj != null) {
            
            hisDatas = (ArrayList<StockSearch>) obj;
        } else {
            
            hisDatas = new ArrayList<>();
        }
        return hisDatas;
    }
    
    public void saveHisSearch(ArrayList<StockSearch> hisDatas) {
        ACache mACache = ACache.get(context);
        mACache.put("historySearch1", hisDatas);
    }
    
    /**
     * Returns null when the keyword has no entry, because the null lookup throws inside the try,
     * and also when the stored JSON cannot be parsed.
     */
    public ResGetStockSearch searchFromCache(String key) {
        ResGetStockSearch re = null;
        Msg<ResGetStockSearch> msg;
        try {
            msg = new Gson().fromJson(tbStockSearchs.get(key).getValue(), new TypeToken<Msg<ResGetStockSearch>>() {
            }.getType());
        } catch (Exception e) {
            return re;
        }
        re = msg.getData();
        return re;
        
    }
    
    /**
     * Uses market "AEN" and passes true for the cache flag.
     */
    public void search(String key, CallBack<ResGetStockSearch> callBack) {
        search(key, "AEN", callBack, true);
    }
    
    public void search(final String key, final String market, final CallBack<ResGetStockSearch> callBack, boolean searchFromCache) {
        new AsyncTask<Void, String, String>() {

            @Override
            protected String doInBackground(Void... params) {
                
                // publish the cached result first, then query the server
                TbStockSearch t = tbStockSearchs.get(key);
                // Publishes the stored response before the network call, so callers can show
                // earlier results while the request runs.
                if (t != null) {
                    publishProgress(t.getValue());
                }

                String url = HttpUtil.toUrl(Constants.URL030, new ReqGetStockSearch(Utils.getCommonParams(context), key, "20", market));
                String resultString = HttpUtil.get(url);
                IQDIILog.e("股票查询：获取股票查询列表", resultString + "");
                return resultString;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                
                try {
                    Msg<ResGetStockSearch> msg = new Gson().fromJson(values[0], new TypeToken<Msg<ResGetStockSearch>>() {
                    }.getType());
                    // Only a result of 1 with a non-empty list counts as valid; other replayed
                    // entries are ignored without a callback. Putting the entry back refreshes its
                    // timestamp.
                    if (msg.getResult() == 1 && msg.getData() != null && msg.getData().list != null && msg.getData().list.size() > 0) {
                        IQDIILog.e("StockSearch", "search from cache:" + values[0]);
                        callBack.onUpdate(key, msg.getT());
                        tbStockSearchs.put(key, new TbStockSearch(key, values[0], format.format(new Date())));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected void onPostExecute(String resultString) {
                super.onPostExecute(resultString);
                
                try {
                    Msg<ResGetStockSearch> msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockSearch>>() {
                    }.getType());
                    // A reply with result 1 but an empty list is reported through onFail with the
                    // server's message.
                    if (msg.getResult() == 1 && msg.getData() != null && msg.getData().list != null && msg.getData().list.size() > 0) {
                        callBack.onSuccess(key, msg.getT());
                        tbStockSearchs.put(key, new TbStockSearch(key, resultString, format.format(new Date())));
                    } else {
                        callBack.onFail(key, msg.getMsg());
                    }
                } catch (Exception e) {
                    // Parse failures, including a null response, reach onFail with a fixed
                    // message.
                    Msg<ResGetStockSearch> msg = new Msg<ResGetStockSearch>();
                    msg.setResult(-1);
                    msg.setMsg("数据解析失败");
                    callBack.onFail(key, msg.getMsg());
                    
                }
            }
        }.execute();
    }
    
    /**
     * For one keyword, onUpdate can fire first from the stored response, followed by exactly one
     * call to onSuccess or onFail.
     */
    public interface CallBack<T> {
        void onSuccess(String key, T t);
        
        void onFail(String key, String msg);
        
        void onUpdate(String key, T t);
        
    }
    
}
