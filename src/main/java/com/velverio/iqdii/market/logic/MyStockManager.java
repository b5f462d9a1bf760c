/*
 * Keeps a per-user list of watched stock codes in memory and in ACache, and syncs it with a server
 * through AsyncTask calls whose results reach callers through CallBack on the main thread. One
 * shared instance is rebuilt whenever getInstance gets a different uid, and its constructor loads
 * that uid's cached code list into myStock. getMyStock downloads the list and overwrites the
 * cache, editMyStock sends add, delete and replace operations and then applies the same changes
 * locally, and editMyStockAnonymous changes the local cache only. getMyStockMarket fetches quote
 * data for a code list and caches it under a separate key.
 */
package com.velverio.iqdii.market.logic;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.database.TbMyStockHelper;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.datamanager.bean.Oper;
import com.velverio.iqdii.datamanager.bean.ReqEditMyStock;
import com.velverio.iqdii.datamanager.bean.ReqGetMyStock;
import com.velverio.iqdii.datamanager.bean.ReqGetMyStockListTmp;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ResEditMyStock;
import com.velverio.iqdii.datamanager.bean.ResGetMyStock;
import com.velverio.iqdii.datamanager.bean.ResGetMyStockMarket;
import com.velverio.iqdii.datamanager.bean.StockDetail;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.util.ArrayList;

public class MyStockManager {
    
    /**
     * Both keys get the uid appended, so each user has separate entries, and a null uid is
     * normalised to an empty uid before the key is built.
     */
    private static final String MYSTOCK_CACHE_KEY = "my_stock_key";
    private static final String MYSTOCK_MARKET_CACHE_KEY = "myStockMarketV2";
    
    /**
     * In-memory copy of the current uid's codes, kept in step with the cache entry;
     * saveMyStockCache replaces this reference with whatever list it is given, and the insert and
     * delete helpers then change that list in place.
     */
    private ArrayList<String> myStock = new ArrayList<String>();
    private TbMyStockHelper tbMyStockHelper;
    private Context context;
    
    /**
     * Single shared instance, replaced whenever getInstance is called with a uid other than the
     * one it holds.
     */
    private static MyStockManager manager;
    private String uid;
    
    private MyStockManager(Context context, String uid) {
        tbMyStockHelper = new TbMyStockHelper(context);
        this.context = context;
        this.uid = uid;
        // Fills myStock from the cache so the list is ready as soon as the instance exists.
        getMyStockFromCache(uid == null ? "" : uid);
    }
    
    public static MyStockManager getInstance(Context context, String uid) {
        // Null is turned into an empty uid before the comparison, so null and empty both map to
        // the same instance.
        uid = uid == null ? "" : uid;
        if (manager == null || !uid.equals(manager.uid)) {
            manager = new MyStockManager(context, uid);
        }
        // The context is refreshed on every call, even when the instance is reused, because it is
        // used later for ACache and for starting activities.
        manager.context = context;
        return manager;
    }
    
    /**
     * Returns the cached quote list for the given uid, or a new empty list when nothing is stored.
     */
    public ArrayList<MyStock> getMyStockMarketFromCache(String uid) {
        ACache mACache = ACache.get(context);
        Object object = mACache.getAsObject(MYSTOCK_MARKET_CACHE_KEY+uid);
        if (object != null) {
            return (ArrayList<MyStock>)object;
        }
        return new ArrayList<MyStock>();
    }
    
    private void saveMyStockMarketToCache(String uid, ArrayList<MyStock> list) {
        ACache mACache = ACache.get(context);
        mACache.put(MYSTOCK_MARKET_CACHE_KEY+uid, list, 30000000);
    }
    
    /**
     * Uses the instance's uid field rather than a parameter, so the entry lands under whichever
     * uid getInstance, getMyStock, editMyStock or editMyStockAnonymous last set.
     */
    public void saveMyStockMarketToCacheAnnoymous(ArrayList<MyStock> list) {
        ACache mACache = ACache.get(context);
        mACache.put(MYSTOCK_MARKET_CACHE_KEY+uid, list, 30000000);
    }

    /**
     * Posts the uid and code list as JSON to URL005, with the common parameters in the query. A
     * result of 1 caches the returned list and calls onSuccess; any other result calls onFail. If
     * parsing or the result check throws, onFail receives whatever was parsed so far, which can be
     * null.
     */
    public void getMyStockMarket(final String uid, final ArrayList<String> codeList, final CallBack<Msg<ResGetMyStockMarket>> callBack) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                
                ReqGetMyStockListTmp req = new ReqGetMyStockListTmp();
                req.setList(codeList);
                req.setUid(uid);
                
                String url = HttpUtil.toUrl(Constants.URL005, new ReqParams(Utils.getCommonParams(context)));
                String resultString = HttpUtil.postJosn(url, req);
                return resultString;
            }

            @Override
            protected void onPostExecute(String resultString) {
                Msg<ResGetMyStockMarket> msg = null;
                try {
                    msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetMyStockMarket>>() {
                    }.getType());
                    if (msg.getResult() == 1) {
                        saveMyStockMarketToCache(uid, msg.getT().list);
                        callBack.onSuccess(msg);
                    } else {
                        callBack.onFail(msg);
                    }
                    
                } catch (Exception e) {
                    callBack.onFail(msg);
                }
            }
        }.execute();
    }
    
    /**
     * Stores the uid first; a null or empty uid returns at once, and in that case no callback is
     * ever invoked.
     */
    public void getMyStock(final String uid, final ReqGetMyStock mReqGetMyStock, final CallBack<Msg<ResGetMyStock>> callBack) {
        this.uid = uid;
        if (this.uid == null || "".equals(this.uid)) {
            return;
        }
        
        new AsyncTask<Void, Void, String>() {
            
            @Override
            protected String doInBackground(Void... params) {
                String url = HttpUtil.toUrl(Constants.URL010, mReqGetMyStock);
                return HttpUtil.get(url);
            }

            @Override
            protected void onPostExecute(String result) {
                IQDIILog.e("获取我的自选股", result);
                try {
                    Msg<ResGetMyStock> msg = new Gson().fromJson(result, new TypeToken<Msg<ResGetMyStock>>() {
                    }.getType());
                    
                    if (msg.getResult() == 1) {
                        try {
                            // Rebuilds the list from the first group only. If the lookup throws,
                            // the failure is swallowed: myStock is left as the fresh empty list,
                            // the cache is not rewritten, and onSuccess still runs.
                            myStock = new ArrayList<String>();
                            for (StockDetail detail : msg.getT().groups.get(0).list) {
                                myStock.add(detail.code);
                            }
                            saveMyStockCache(uid, myStock);
                        } catch (Exception e) {
                            
                        }
                        callBack.onSuccess(msg);
                    } else if (msg.getResult() == -1000) {
                        Intent mIntent = null;
                        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                            mIntent = new Intent(context, WXEntryActivity.class);
                            mIntent.putExtra("what", 1);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            callBack.onFail(msg);
                            mIntent.putExtra("flag", "1");
                            AnimCommon.set(R.anim.slide_in_from_bottom, R.anim.noamin);
                            context.startActivity(mIntent);
                        } else {
                            mIntent = new Intent(context, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginTabActivity));
                            context.startActivity(mIntent);
                        }
                    } else {
                        callBack.onFail(msg);
                    }
                } catch (Exception e) {
                    // A parse failure or an exception thrown by a callback is reported through
                    // onException instead of onFail.
                    callBack.onException(e.getMessage());
                }
            }
        }.execute();
    }
    
    public void editMyStock(final String uid, final String[] addCodes, final ArrayList<String> deleteCodes,
            final ArrayList<String> coverCodes, final CallBack<Msg<ResEditMyStock>> callBack) {
        this.uid = uid;
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                
                // Builds one operation per added code ("a") and one per deleted code ("d"), plus a
                // single "c" operation that carries the whole coverCodes list; each operation is
                // stamped with the current time in milliseconds as a string.
                ReqEditMyStock req = new ReqEditMyStock();
                req.uid = uid;
                Oper oper;
                
                if (addCodes != null) {
                    for (String code : addCodes) {
                        oper = new Oper();
                        oper.setCode(code);
                        oper.setOper("a");
                        oper.setStamp(System.currentTimeMillis() + "");
                        req.opers.add(oper);
                    }
                }
                
                if (deleteCodes != null) {
                    for (String code : deleteCodes) {
                        oper = new Oper();
                        oper.setCode(code);
                        oper.setOper("d");
                        oper.setStamp(System.currentTimeMillis() + "");
                        req.opers.add(oper);
                    }
                }
                
                if (coverCodes != null) {
                    oper = new Oper();
                    oper.setList(coverCodes);
                    oper.setOper("c");
                    oper.setStamp(System.currentTimeMillis() + "");
                    req.opers.add(oper);
                }
                
                String url = HttpUtil.toUrl(Constants.URL011, new ReqParams(Utils.getCommonParams(context)));
                String resultString = HttpUtil.postJosn(url, req);
                IQDIILog.e("编辑我的自选 结果", resultString);
                return resultString;
            }

            @Override
            protected void onPostExecute(String resultString) {
                Msg<ResEditMyStock> msg;
                try {
                    
                    msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResEditMyStock>>() {
                    }.getType());
                    // The local cache is changed only after the server accepts the edit. A cover
                    // replaces the list outright; otherwise adds are appended before deletes are
                    // removed, so a code that appears in both ends up absent. Example: [A,B] with
                    // add [C] and delete [A] gives [B,C].
                    if (msg.getResult() == 1) {
                        if (coverCodes != null) {
                            saveMyStockCache(uid, coverCodes);
                        } else {
                            insertMyStockToCache(uid, addCodes);
                            deleteMyStockFromCache(uid, deleteCodes);
                        }
                        callBack.onSuccess(msg);
                    } else if (msg.getResult() == -1000) {
                        Intent mIntent = null;
                        
                        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {

                            mIntent = new Intent(context, WXEntryActivity.class);
                            mIntent.putExtra("what", 1);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            callBack.onFail(msg);
                            mIntent.putExtra("flag", "1");
                            AnimCommon.set(R.anim.slide_in_from_bottom, R.anim.noamin);
                            context.startActivity(mIntent);
                        } else {
                            mIntent = new Intent(context, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginTabActivity));
                            context.startActivity(mIntent);
                        }
                    } else {
                        callBack.onFail(msg);
                    }
                } catch (Exception e) {
                    // Unlike getMyStock, a parse failure here becomes a synthetic Msg with result
                    // -1 and a fixed message, passed to onFail.
                    msg = new Msg<ResEditMyStock>();
                    msg.setResult(-1);
                    msg.setMsg("数据解析失败");
                    callBack.onFail(msg);
                }
                
            }
        }.execute();
    }
    
    /**
     * 编辑自选股（仅供未登录使用)
     * @param uid
     * @param addCodes
     * @param deleteCodes
     * @param coverCodes
     */
    public void editMyStockAnonymous(String uid, String[] addCodes, ArrayList<String> deleteCodes, ArrayList<String> coverCodes) {
        this.uid = uid;
        this.uid = uid == null ? "" : uid;
        
        // Changes only the local cache and never contacts the server. Added codes go to the front
        // one at a time, so adding [X,Y] to [A] gives [Y,X,A].
        if (coverCodes != null) {
            saveMyStockCache(this.uid, coverCodes);
        } else {
            insertMyStockToCache(this.uid, addCodes, true);
            deleteMyStockFromCache(this.uid,deleteCodes);
        }
        
    }
    
    /**
     * Sets myStock as a side effect and returns a copy, so callers can change the result without
     * touching the internal list.
     */
    public ArrayList<String> getMyStockFromCache(String uid) {
        uid = uid == null ? "" : uid;
        ACache mACache = ACache.get(context);
        Object object = mACache.getAsObject(MYSTOCK_CACHE_KEY + uid);
        if (object != null) {
            myStock = (ArrayList<String>) object;
        } else {
            myStock = new ArrayList<String>();
            
            try {
                // If no code list is cached, it falls back to the first group of a cached
                // "getMyStock" response; any missing piece or cast failure leaves the list empty.
                ArrayList<StockDetail> list = ((ResGetMyStock) ((Msg)mACache.getAsObject("getMyStock")).getT()).getGroups().get(0).list;
                if (list != null) {
                    for (StockDetail stock : list) {
                        myStock.add(stock.getCode());
                    }
                }
            } catch (Exception e) {
            }
        }
        return new ArrayList<String>(myStock);
    }
    
    
    /**
     * Keeps the given list itself, not a copy, as myStock and writes it under the uid's key.
     */
    private void saveMyStockCache(String uid, ArrayList<String> list) {
        this.myStock = list;
        ACache mACache = ACache.get(context);
        mACache.put(MYSTOCK_CACHE_KEY + uid, myStock, 30000000);
    }
    
    private void insertMyStockToCache(String uid, ArrayList<String> codes) {
        if (codes != null) {
            myStock.addAll(codes);
            saveMyStockCache(uid, myStock);
        }
    }
    
    /**
     * Appends to the end; only editMyStockAnonymous asks for insertion at the front.
     */
    private void insertMyStockToCache(String uid, String[] codes) {
        insertMyStockToCache(uid, codes, false);
    }
    
    private void insertMyStockToCache(String uid, String[] codes, boolean isAddHead) {
        if (codes != null) {
            for (String string : codes) {
                if(isAddHead) {
                    myStock.add(0, string);
                } else {
                    myStock.add(string);
                }
                
            }
            saveMyStockCache(uid, myStock);
        }
    }
    
    /**
     * removeAll drops every occurrence of each code, and the cache is rewritten even when codes is
     * null.
     */
    private void deleteMyStockFromCache(String uid, ArrayList<String> codes) {
        if (codes != null) {
            myStock.removeAll(codes);
        }
        saveMyStockCache(uid, myStock);
        
    }
    
    /**
     * onSuccess and onFail receive the parsed message; within this class, only getMyStock calls
     * onException.
     */
    public interface CallBack<T> {
        void onSuccess(T t);
        void onFail(T t);
        void onException(String msg);
    }

}
