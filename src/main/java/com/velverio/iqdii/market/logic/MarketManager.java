/*
 * Fetches data for one stock in the background and hands the result back through a small callback
 * interface. Most methods build a request from Utils.getCommonParams and the given stock code;
 * getKLineData instead takes a request the caller has already built. Each method runs one
 * DataManager call in the doInBackground of a new AsyncTask, then on the UI thread turns the Msg
 * result into onSuccess when its result code is 1, or onFail otherwise. Every method except
 * getJKData calls onPre on the UI thread before the work starts. The three rank-list methods also
 * read the static BaseActivity.loginInfo.
 */
package com.velverio.iqdii.market.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndKline;
import com.velverio.iqdii.datamanager.bean.ReqGetStockContent;
import com.velverio.iqdii.datamanager.bean.ReqGetStockList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockRankList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockTl;
import com.velverio.iqdii.datamanager.bean.ReqGetStockZJ;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ResGetStockContent;
import com.velverio.iqdii.datamanager.bean.ResGetStockFinance;
import com.velverio.iqdii.datamanager.bean.ResGetStockList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ResGetStockTl;
import com.velverio.iqdii.datamanager.bean.ResGetStockZJ;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

/**
 * Holds only static methods and keeps no state of its own, so calls are independent. Each call
 * starts its own task and returns at once, with the outcome arriving later through the callback.
 */
public class MarketManager {

    /**
     * Callers implement this once per data type. T is the payload type of the matching Msg, for
     * example ResGetStockZJ for getZJData.
     */
    public interface CallBack<T> {
        /**
         * Runs on the UI thread in onPreExecute, before any network work, so it suits showing a
         * loading state. getJKData never calls it.
         */
        public void onPre();

        /**
         * Receives Msg.getData() only when Msg.getResult() is exactly 1. It runs on the UI thread,
         * so views can be touched here directly.
         */
        public void onSuccess(T t);

        /**
         * Called for any result code other than 1. No error detail is passed on, because the Msg
         * itself is not handed to the callback.
         */
        public void onFail();
    }

    /**
     * Unlike every other method here, this one has no onPreExecute override, so callers get
     * onSuccess or onFail without an earlier onPre.
     */
    public static void getJKData(final Context context, final DataManager mDataManager,
                                 final CallBack<ResGetStockContent> callback, final String currentCode) {
        new AsyncTask<Void, Void, Msg<ResGetStockContent>>() {
            @Override
            protected Msg<ResGetStockContent> doInBackground(Void... params) {
                // The DataManager call blocks, which is why it sits in doInBackground rather than
                // on the caller's thread. The request pairs the common parameters with the stock
                // code.
                Msg<ResGetStockContent> res = mDataManager.getStockJkuang(new ReqGetStockContent(Utils
                        .getCommonParams(context), currentCode));
                return res;
            }

            @Override
            protected void onPostExecute(Msg<ResGetStockContent> res) {
                // Result code 1 is the only success value. Any other code, such as 0 or -1, goes
                // to onFail, and onSuccess is not called.
                if (res.getResult() == 1) {
                    callback.onSuccess(res.getData());
                } else {
                    callback.onFail();
                }
            }
        }.execute();
    }

    /**
     * Shares its request type, ReqGetStockContent, and its result type with getGDData. The two
     * differ only in the DataManager method called, getStockFinance here versus getStockGD there.
     */
    public static void getCWData(final Context context, final DataManager mDataManager,
                                 final CallBack<ResGetStockFinance> callback, final String currentCode) {

        new AsyncTask<Void, Void, Msg<ResGetStockFinance>>() {
            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the calling thread before doInBackground starts, so this
                // must be invoked from the UI thread for the callback to touch views.
                callback.onPre();
            }

            @Override
            protected Msg<ResGetStockFinance> doInBackground(Void... params) {
                // Utils.getCommonParams is evaluated on the background thread, so the Context is
                // captured and used off the UI thread.
                Msg<ResGetStockFinance> res = mDataManager.getStockFinance(new ReqGetStockContent(Utils
                        .getCommonParams(context), currentCode));
                return res;
            }

            @Override
            protected void onPostExecute(Msg<ResGetStockFinance> res) {
                if (res.getResult() == 1) {
                    callback.onSuccess(res.getData());
                } else {
                    callback.onFail();
                }
            }
        }.execute();
    }

    /**
     * Returns ResGetStockFinance like getCWData, so a caller can pass one callback type to either
     * method.
     */
    public static void getGDData(final Context context, final DataManager mDataManager,
                                 final CallBack<ResGetStockFinance> callback, final String currentCode) {
        new AsyncTask<Void, Void, Msg<ResGetStockFinance>>() {
            @Override
            protected void onPreExecute() {
                callback.onPre();
            }

            @Override
            protected Msg<ResGetStockFinance> doInBackground(Void... params) {
                // Same request construction as getCWData; only the DataManager endpoint differs.
                Msg<ResGetStockFinance> res = mDataManager.getStockGD(new ReqGetStockContent(Utils
                        .getCommonParams(context), currentCode));
                return res;
            }

            @Override
            protected void onPostExecute(Msg<ResGetStockFinance> res) {
                if (res.getResult() == 1) {
                    callback.onSuccess(res.getData());
                } else {
                    callback.onFail();
                }
            }
        }.execute();
    }

    /**
     * Requests a fixed first page of the stock's news items. There is no paging argument, so
     * callers always get page 1.
     */
    public static void getXWData(final Context context, final DataManager mDataManager,
                                 final CallBack<ResGetStockNewsList> callback, final String currentCode) {
        new AsyncTask<Void, Void, Msg<ResGetStockNewsList>>() {
            @Override
            protected void onPreExecute() {
                callback.onPre();
            }

            @Override
            protected Msg<ResGetStockNewsList> doInBackground(Void... params) {
                // The request is built in doInBackground rather than before execute, so its common
                // parameters reflect the Context at the time the task runs.
                ReqGetStockNewsList mReqGetStockNewsList = new ReqGetStockNewsList(Utils
                        .getCommonParams(context));
                mReqGetStockNewsList.setCode(currentCode);
                // The values are passed as strings, not numbers: num is 5 and page is 1. The same
                // two values are used by getGGData and getTLData.
                mReqGetStockNewsList.setNum("5");
                mReqGetStockNewsList.setPage("1");
                // Sumlen and type are set only for the news request. The notice and getTLData
                // requests leave them unset.
                mReqGetStockNewsList.setSumlen("20");
                mReqGetStockNewsList.setType("min");
                Msg<ResGetStockNewsList> res = mDataManager.getStockNewsList(mReqGetStockNewsList);
                return res;
            }

            @Override
            protected void onPostExecute(Msg<ResGetStockNewsList> res) {
                if (res.getResult() == 1) {
                    callback.onSuccess(res.getData());
                } else {
                    callback.onFail();
                }
            }
        }.execute();
    }

    /**
     * Mirrors getXWData for notices, with the same first page of 5 items but without the sumlen
     * and type fields.
     */
    public static void getGGData(final Context context, final DataManager mDataManager,
                                 final CallBack<ResGetStockNoticList> callback, final String currentCode) {
        new AsyncTask<Void, Void, Msg<ResGetStockNoticList>>() {
            @Override
            protected void onPreExecute() {
                callback.onPre();
            }

            @Override
            protected Msg<ResGetStockNoticList> doInBackground(Void... params) {
                ReqGetStockNoticList mReqGetStockNoticList = new ReqGetStockNoticList(Utils
                        .getCommonParams(context));
                mReqGetStockNoticList.setCode(currentCode);
                // Fixed values as in getXWData: five entries from page 1. Changing them here does
                // not affect the other list methods.
                mReqGetStockNoticList.setNum("5");
                mReqGetStockNoticList.setPage("1");
                Msg<ResGetStockNoticList> res = mDataManager
                        .getStockNoticList(mReqGetStockNoticList);
                return res;
            }

            @Override
            protected void onPostExecute(Msg<ResGetStockNoticList> res) {
                if (res.getResult() == 1) {
                    callback.onSuccess(res.getData());
                } else {
                    callback.onFail();
                }
            }
        }.execute();
    }

    /**
     * Same paging pattern as getGGData, sent through getStockTL with its own request and result
     * types.
     */
    public static void getTLData(final Context context, final DataManager mDataManager,
                                 final CallBack<ResGetStockTl> callback, final String currentCode) {
        new AsyncTask<Void, Void, Msg<ResGetStockTl>>() {
            @Override
            protected void onPreExecute() {
                callback.onPre();
            }

            @Override
            protected Msg<ResGetStockTl> doInBackground(Void... params) {
                // ReqGetStockTl takes the common parameters in its constructor; the code and
                // paging are set afterwards through setters.
                ReqGetStockTl mReqGetStockTl = new ReqGetStockTl(Utils.getCommonParams(context));
                mReqGetStockTl.setCode(currentCode);
                mReqGetStockTl.setNum("5");
                mReqGetStockTl.setPage("1");
                Msg<ResGetStockTl> res = mDataManager.getStockTL(mReqGetStockTl);
                return res;
            }

            @Override
            protected void onPostExecute(Msg<ResGetStockTl> res) {
                if (res.getResult() == 1) {
                    callback.onSuccess(res.getData());
                } else {
                    callback.onFail();
                }
            }
        }.execute();
    }

    /**
     * Uses the same endpoint, getStockRelated, as getNXData. The two requests differ only in the
     * type string, "warr" here and "cbbc" there.
     */
    public static void getWLData(final Context context, final DataManager mDataManager,
                                 final CallBack<ResGetStockList> callback, final String currentCode) {
        new AsyncTask<Void, Void, Msg<ResGetStockList>>() {
            @Override
            protected void onPreExecute() {
                callback.onPre();
            }

            @Override
            protected Msg<ResGetStockList> doInBackground(Void... params) {
                ReqGetStockRankList mReqGetStockRankList = new ReqGetStockRankList(
                        Utils.getCommonParams(context));
                mReqGetStockRankList.setCode(currentCode);
                // Para "ze" and asc "0" are shared with getNXData, so only setType changes which
                // related list comes back.
                mReqGetStockRankList.setPara("ze");
                mReqGetStockRankList.setAsc("0");
                mReqGetStockRankList.setType("warr");
                Msg<ResGetStockList> msg = mDataManager.getStockRelated(mReqGetStockRankList);
                return msg;
            }

            @Override
            protected void onPostExecute(Msg<ResGetStockList> res) {
                if (res.getResult() == 1) {
                    callback.onSuccess(res.getData());
                } else {
                    callback.onFail();
                }
            }
        }.execute();
    }

    /**
     * Identical to getWLData except for the type value on the request. Both deliver a
     * ResGetStockList, so one callback type can serve both.
     */
    public static void getNXData(final Context context, final DataManager mDataManager,
                                 final CallBack<ResGetStockList> callback, final String currentCode) {
        new AsyncTask<Void, Void, Msg<ResGetStockList>>() {
            @Override
            protected void onPreExecute() {
                callback.onPre();
            }

            @Override
            protected Msg<ResGetStockList> doInBackground(Void... params) {
                ReqGetStockRankList mReqGetStockRankList = new ReqGetStockRankList(
                        Utils.getCommonParams(context));
                mReqGetStockRankList.setCode(currentCode);
                mReqGetStockRankList.setPara("ze");
                mReqGetStockRankList.setAsc("0");
                // This single value is the only difference from getWLData's request.
                mReqGetStockRankList.setType("cbbc");
                Msg<ResGetStockList> msg = mDataManager.getStockRelated(mReqGetStockRankList);
                return msg;
            }

            @Override
            protected void onPostExecute(Msg<ResGetStockList> res) {
                if (res.getResult() == 1) {
                    callback.onSuccess(res.getData());
                } else {
                    callback.onFail();
                }
            }
        }.execute();
    }

    /**
     * Sends ReqGetStockZJ, which, like ReqGetStockContent, takes the common parameters and the
     * stock code in its constructor.
     */
    public static void getZJData(final Context context, final DataManager mDataManager,
                                 final CallBack<ResGetStockZJ> callback, final String currentCode) {
        new AsyncTask<Void, Void, Msg<ResGetStockZJ>>() {
            @Override
            protected void onPreExecute() {
                callback.onPre();
            }

            @Override
            protected Msg<ResGetStockZJ> doInBackground(Void... params) {
                // No paging or extra fields are set; the request carries only what its constructor
                // receives.
                Msg<ResGetStockZJ> msg = mDataManager.getStockZJ(new ReqGetStockZJ(
                        Utils.getCommonParams(context), currentCode));
                return msg;
            }

            @Override
            protected void onPostExecute(Msg<ResGetStockZJ> res) {
                if (res.getResult() == 1) {
                    callback.onSuccess(res.getData());
                } else {
                    callback.onFail();
                }
            }

        }.execute();
    }

    /**
     * Takes no Context and no stock code: the caller must fill in the request, including any
     * common parameters, before calling. The request object is read on the background thread, so
     * it should not be changed until a callback fires.
     */
    public static void getKLineData(final DataManager mDataManager,
                                    final ReqGetStockBjAndKline mReqGetStockBjAndKline, final CallBack<ResGetStockBjAndFs> callback) {
        new AsyncTask<Void, Void, Msg<ResGetStockBjAndFs>>() {
            @Override
            protected void onPreExecute() {
                callback.onPre();
            }

            @Override
            protected Msg<ResGetStockBjAndFs> doInBackground(Void... params) {
                // The result type is ResGetStockBjAndFs even though the request type is
                // ReqGetStockBjAndKline, so the callback must be typed for ResGetStockBjAndFs.
                Msg<ResGetStockBjAndFs> msg = mDataManager.getStockBjAndKline(mReqGetStockBjAndKline);
                return msg;
            }

            @Override
            protected void onPostExecute(Msg<ResGetStockBjAndFs> result) {
                if (result.getResult() == 1) {
                    callback.onSuccess(result.getData());
                } else {
                    callback.onFail();
                }
            }
        }.execute();
    }

    /**
     * One of three rank queries on the same path. It builds the query string by hand rather than
     * through setters, and differs from getDFBData only in asc=0 versus asc=1.
     */
    public static void getZFBData(final Context context, final DataManager mDataManager,
                                  final CallBack<ResGetStockList> callback, final String currentCode) {
        new AsyncTask<Void, Void, Msg<ResGetStockList>>() {
            @Override
            protected void onPreExecute() {
                callback.onPre();
            }

            @Override
            protected Msg<ResGetStockList> doInBackground(Void... params) {
                ReqGetStockList mGetStockList = new ReqGetStockList(Utils.getCommonParams(context));
                // BaseActivity.loginInfo must be non-null before this runs, because uid is read
                // from it on the background thread. For uid 42 and code 600000, the path becomes
                // /mkt_hs/rank?uid=42&code=600000&asc=0.
                mGetStockList.setUrlParames("/mkt_hs/rank?uid=" + BaseActivity.loginInfo.uid + "&code="
                        + currentCode + "&asc=0");
                // The uid is set both inside the URL string and on the request object, so the two
                // stay in step only if loginInfo does not change in between.
                mGetStockList.setUid(BaseActivity.loginInfo.uid);
                Msg<ResGetStockList> msg = mDataManager.getStockList(mGetStockList);
                return msg;
            }

            @Override
            protected void onPostExecute(Msg<ResGetStockList> res) {
                if (res.getResult() == 1) {
                    callback.onSuccess(res.getData());
                } else {
                    callback.onFail();
                }
            }
        }.execute();
    }

    /**
     * Same query as getZFBData but with asc=1; everything else, including the uid handling, is
     * identical.
     */
    public static void getDFBData(final Context context, final DataManager mDataManager,
                                  final CallBack<ResGetStockList> callback, final String currentCode) {
        new AsyncTask<Void, Void, Msg<ResGetStockList>>() {
            @Override
            protected void onPreExecute() {
                callback.onPre();
            }

            @Override
            protected Msg<ResGetStockList> doInBackground(Void... params) {
                ReqGetStockList mGetStockList = new ReqGetStockList(Utils.getCommonParams(context));
                // Concatenation order matters: the code must follow uid so that the appended asc
                // value ends up last in the query string.
                mGetStockList.setUrlParames("/mkt_hs/rank?uid=" + BaseActivity.loginInfo.uid + "&code="
                        + currentCode + "&asc=1");

                mGetStockList.setUid(BaseActivity.loginInfo.uid);
                Msg<ResGetStockList> msg = mDataManager.getStockList(mGetStockList);
                return msg;
            }

            @Override
            protected void onPostExecute(Msg<ResGetStockList> res) {
                if (res.getResult() == 1) {
                    callback.onSuccess(res.getData());
                } else {
                    callback.onFail();
                }
            }
        }.execute();
    }

    /**
     * Adds para=hs to the asc=0 rank query used by getZFBData, so the list is requested by a
     * different parameter from that method's.
     */
    public static void getHSLData(final Context context, final DataManager mDataManager,
                                  final CallBack<ResGetStockList> callback, final String currentCode) {
        new AsyncTask<Void, Void, Msg<ResGetStockList>>() {
            @Override
            protected void onPreExecute() {
                callback.onPre();
            }

            @Override
            protected Msg<ResGetStockList> doInBackground(Void... params) {
                ReqGetStockList mGetStockList = new ReqGetStockList(Utils.getCommonParams(context));
                // For uid 42 and code 600000, this builds
                // /mkt_hs/rank?uid=42&code=600000&asc=0&para=hs.
                mGetStockList.setUrlParames("/mkt_hs/rank?uid=" + BaseActivity.loginInfo.uid + "&code="
                        + currentCode + "&asc=0&para=hs");
                mGetStockList.setUid(BaseActivity.loginInfo.uid);
                Msg<ResGetStockList> msg = mDataManager.getStockList(mGetStockList);
                return msg;
            }

            @Override
            protected void onPostExecute(Msg<ResGetStockList> res) {
                // As in every method here, only result code 1 reaches onSuccess, so an unexpected
                // status still ends in exactly one callback on the UI thread.
                if (res.getResult() == 1) {
                    callback.onSuccess(res.getData());
                } else {
                    callback.onFail();
                }
            }
        }.execute();
    }
}
