/*
 * Builds the detail page for a Hong Kong stock index: a quote header view and three tabbed
 * TableViews, one for charts, one for news and the TL list, and one for the ZFB, DFB and HSL
 * ranking lists. newInstance puts the stock in the arguments Bundle and keeps the agent in a
 * field. onCreateView then binds the views, installs the tab listeners and calls initData, which
 * reads the stock back, creates the adapters and starts the first loads. Responses are kept in
 * fields, so reselecting a tab can render from them without a new request. Every async callback
 * changes the visible page only if its own tab is still the checked one.
 */
package com.velverio.iqdii.market.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndKline;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ResGetStockContent;
import com.velverio.iqdii.datamanager.bean.ResGetStockFinance;
import com.velverio.iqdii.datamanager.bean.ResGetStockList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ResGetStockTl;
import com.velverio.iqdii.market.StockDetails1Activity;
import com.velverio.iqdii.market.adapter.TableBriefAdapter;
import com.velverio.iqdii.market.adapter.TableGraphAdapter;
import com.velverio.iqdii.market.adapter.TableXGTAdapter;
import com.velverio.iqdii.market.logic.MarketManager;
import com.velverio.iqdii.market.view.StockINDEXHKInfoView;
import com.velverio.iqdii.market.view.TableView;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StockIndexHKFragment extends BaseStockFragment {

    /**
     * Assigned directly by newInstance rather than through the arguments Bundle, so it can be
     * null; getQtData checks for null before passing the market status to it.
     */
    private StockDetails1Activity.Agent mAgent;
    private IntentStock mIntentStock;
    private DataManager mDataManager;
    private TableGraphAdapter mGraphAdapter;
    private TableBriefAdapter mBriefAdapter;
    private TableXGTAdapter mAdapter;
    private StockINDEXHKInfoView mSivA;
    private TableView mTvGraph;
    private TableView mTvXGT;
    private TableView mTvBrief;
    /**
     * Last successful intraday quote and timeshare response from getQtData. It is also the data
     * behind graph tab 0 and the header view.
     */
    private ResGetStockBjAndFs mBjAndFsData;
    private ResGetStockFinance mCWData;
    private ResGetStockNoticList mGGData;
    /**
     * Written only by the news tab's own fetch in the XGT listener. Once it is non-null, selecting
     * tab 0 renders from it instead of issuing a request.
     */
    private ResGetStockNewsList mXWData;
    private ResGetStockFinance mGDData;
    /**
     * Cached TL response for XGT tab 1. The cached path shows the view without checking for an
     * empty list.
     */
    private ResGetStockTl mTLData;
    /**
     * Cached ZFB, DFB and HSL ranking lists for brief tabs 0, 1 and 2. Each is filled on the first
     * successful fetch and reused on every later selection of its tab.
     */
    private ResGetStockList mZFBData;
    private ResGetStockList mDFBData;
    private ResGetStockList mHSLData;
    private ResGetStockContent mJKData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: setViews must assign the view fields before setListeners attaches to
        // them. initData must run after both, because it calls setAdapter and starts requests
        // whose callbacks touch those views.
        View contentView = inflater.inflate(R.layout.market_stock_index_hk_fragment, container, false);
        setViews(contentView);
        setListeners();
        initData();
        return contentView;
    }

    /**
     * The stock goes into the arguments under "stock" so initData can read it back with
     * getSerializable. The agent cannot go into a Bundle, so it is assigned straight onto the new
     * instance.
     */
    public static StockIndexHKFragment newInstance(int num, IntentStock mIntentStock, StockDetails1Activity.Agent mAgent) {
        StockIndexHKFragment f = new StockIndexHKFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putSerializable("stock", mIntentStock);
        f.mAgent = mAgent;
        f.setArguments(args);
        return f;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化Views
     */
    private void setViews(View contentView) {
        // Each cast assumes the layout declares these ids with these view classes; a mismatch
        // throws ClassCastException here.
        mSivA = (StockINDEXHKInfoView) contentView.findViewById(R.id.siv_a);
        mTvGraph = (TableView) contentView.findViewById(R.id.mtv_graph);
        mTvXGT = (TableView) contentView.findViewById(R.id.mtv_xgt);
        mTvBrief = (TableView) contentView.findViewById(R.id.mtv_brief);

    }

    /**
     * 设置监听事件
     */
    private void setListeners() {
        // Graph tabs map positions to data sources. Position 0 is the intraday view reloaded
        // through getQtData, and positions 1, 2 and 3 request day, week and month K-lines through
        // MarketManager.getKLineData. K-line results are not cached in fields, so every selection
        // of 1 to 3 sends a new request.
        mTvGraph.setOnItemSelectedListener(new TableView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(View view, final int position) {
                // Produces an eight-digit year-month-day string from today's date, which becomes
                // the request's start value.
                final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                ReqGetStockBjAndKline mReqGetStockBjAndKline = new ReqGetStockBjAndKline(Utils.getCommonParams(getActivity()));
                mReqGetStockBjAndKline.code = mIntentStock.getCode();
                switch (position) {
                    // Position 0 returns early, so the K-line request below is never built for it.
                    // The loading page is shown here because getQtData has no onPre step of its
                    // own.
                    case 0:
                        mTvGraph.showLoadingPage();
                        getQtData();
                        return;
                    case 1:
                        mReqGetStockBjAndKline.type = "day";
                        break;
                    case 2:
                        mReqGetStockBjAndKline.type = "week";
                        break;
                    case 3:
                        mReqGetStockBjAndKline.type = "month";
                        break;

                }
                // The request asks for 360 bars counted from start, with fq left as an empty
                // string.
                mReqGetStockBjAndKline.count = "360";
                mReqGetStockBjAndKline.start = format.format(new Date());
                mReqGetStockBjAndKline.fq = "";

                // position is final so these callbacks can read it later. It records which tab
                // started the request, which may differ from the tab checked when the response
                // arrives.
                MarketManager.getKLineData(mDataManager, mReqGetStockBjAndKline, new com.velverio.iqdii.market.logic.MarketManager.CallBack<ResGetStockBjAndFs>() {

                    @Override
                    public void onPre() {

                        mTvGraph.showLoadingPage();
                    }

                    @Override
                    public void onSuccess(ResGetStockBjAndFs data) {

                        // The response always lands in the adapter slot matching its requesting
                        // tab, even if the user has moved on. The next showView for that tab then
                        // finds it.
                        switch (position) {
                            case 1:
                                mGraphAdapter.setDayData(data);
                                break;
                            case 2:
                                mGraphAdapter.setWeekData(data);
                                break;
                            case 3:
                                mGraphAdapter.setMonthData(data);
                                break;

                        }
                        // The check keeps a slow response for one period from replacing the page
                        // of a tab the user has since switched to.
                        if (position == mTvGraph.getCheckedPosition()) {
                            mTvGraph.showView(position);
                        }

                    }

                    @Override
                    public void onFail() {

                        if (mTvGraph.getCheckedPosition() == position) {
                            // Across this file, showEmptyPage(1) is used for a failed request or a
                            // null response, and showEmptyPage(0) for a successful response with
                            // no items.
                            mTvGraph.showEmptyPage(1);
                        }

                    }
                });
            }
        });
        // XGT tab 0 is the news list and tab 1 is the TL list. Both check their cached field first
        // and fetch through MarketManager only while that field is still null.
        mTvXGT.setOnItemSelectedListener(new TableView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position) {
                switch (position) {
                    case 0:
                        if (mXWData != null) {
                            // A cached response whose list is null or has no entries gets the
                            // empty page with 0 rather than an empty table.
                            if (mXWData.list == null || mXWData.list.size() == 0) {
                                mTvXGT.showEmptyPage(0);
                            } else {
                                mAdapter.setXW(mXWData.list);
                                mTvXGT.showView(0);
                            }
                        } else {
                            MarketManager.getXWData(getActivity(), mDataManager, new com.velverio.iqdii.market.logic.MarketManager.CallBack<ResGetStockNewsList>() {
                                @Override
                                public void onPre() {
                                    mTvXGT.showLoadingPage();
                                }

                                @Override
                                public void onSuccess(ResGetStockNewsList data) {
                                    // A null response is handled like a failure and is not cached,
                                    // so the next selection of tab 0 tries again.
                                    if (data == null) {
                                        mTvXGT.showEmptyPage(1);
                                    } else {
                                        mXWData = data;
                                        mAdapter.setXW(data.getList());

                                        // The adapter is updated whatever tab is checked, but the
                                        // page changes only while tab 0 is still selected. There
                                        // it picks showView or the empty page by list size.
                                        if (mTvXGT.getCheckedPosition() == 0) {
                                            if (data.list != null && data.list.size() > 0) {
                                                mTvXGT.showView(0);
                                            } else {
                                                mTvXGT.showEmptyPage(0);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFail() {
                                    if (mTvXGT.getCheckedPosition() == 0) {
                                        mTvXGT.showEmptyPage(1);
                                    }
                                }
                            }, mIntentStock.getCode());
                        }


                        break;
                    case 1:
                        // Here a cached TL response is rendered directly; unlike the news tab, an
                        // empty list still goes to showView(1).
                        if (mTLData != null) {
                            mAdapter.setLT(mTLData.list, mTLData);
                            mTvXGT.showView(1);
                        } else {
                            MarketManager.getTLData(getActivity(), mDataManager, new com.velverio.iqdii.market.logic.MarketManager.CallBack<ResGetStockTl>() {
                                @Override
                                public void onPre() {
                                    mTvXGT.showLoadingPage();
                                }

                                @Override
                                public void onSuccess(ResGetStockTl data) {
                                    if (data == null) {
                                        mTvXGT.showEmptyPage(1);
                                    } else {
                                        mTLData = data;
                                        mAdapter.setLT(data.getList(), mTLData);
                                        // The TL data is cached and put in the adapter before the
                                        // check, so switching back to tab 1 later takes the cached
                                        // branch above.
                                        if (mTvXGT.getCheckedPosition() == 1) {
                                            mTvXGT.showView(1);
                                        }
                                    }
                                }

                                @Override
                                public void onFail() {
                                    if (mTvXGT.getCheckedPosition() == 1) {
                                        mTvXGT.showEmptyPage(1);
                                    }
                                }
                            }, mIntentStock.getCode());
                        }
                        break;
                }
            }
        });
        // Brief tabs 0, 1 and 2 show the ZFB, DFB and HSL lists. Each case follows the same
        // cache-then-fetch pattern, and the fetch callbacks redraw only when their own tab is
        // still checked.
        mTvBrief.setOnItemSelectedListener(new TableView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position) {
                switch (position) {
                    case 0:
                        if (mZFBData != null) {
                            // The cached path reads list.size() directly, so it expects a cached
                            // response to carry a non-null list. The fetch path below caches
                            // whatever non-null response arrives.
                            if (mZFBData.list.size() == 0) {
                                mTvBrief.showEmptyPage(0);
                            } else {
                                mBriefAdapter.setZFB(mZFBData);
                                mTvBrief.showView(0);
                            }
                        } else {
                            MarketManager.getZFBData(getActivity(), mDataManager, new com.velverio.iqdii.market.logic.MarketManager.CallBack<ResGetStockList>() {
                                @Override
                                public void onPre() {
                                    mTvBrief.showLoadingPage();
                                }

                                @Override
                                public void onSuccess(ResGetStockList data) {
                                    if (data == null) {
                                        mTvBrief.showEmptyPage(1);
                                    } else {
                                        mBriefAdapter.setZFB(data);
                                        mZFBData = data;
                                        if (mTvBrief.getCheckedPosition() == 0) {
                                            mTvBrief.showView(0);
                                        }
                                    }
                                }

                                @Override
                                public void onFail() {
                                    if (mTvBrief.getCheckedPosition() == 0) {
                                        mTvBrief.showEmptyPage(1);
                                    }
                                }
                            }, mIntentStock.getCode());
                        }
                        break;
                    case 1:
                        if (mDFBData != null) {
                            // As in tab 0, an empty cached DFB list shows the empty page with 0
                            // and skips setDFB.
                            if (mDFBData.list.size() == 0) {
                                mTvBrief.showEmptyPage(0);
                            } else {
                                mBriefAdapter.setDFB(mDFBData);
                                mTvBrief.showView(1);
                            }
                        } else {
                            MarketManager.getDFBData(getActivity(), mDataManager, new com.velverio.iqdii.market.logic.MarketManager.CallBack<ResGetStockList>() {
                                @Override
                                public void onPre() {
                                    mTvBrief.showLoadingPage();
                                }

                                @Override
                                public void onSuccess(ResGetStockList data) {
                                    if (data == null) {
                                        mTvBrief.showEmptyPage(1);
                                    } else {
                                        mBriefAdapter.setDFB(data);
                                        mDFBData = data;
                                        if (mTvBrief.getCheckedPosition() == 1) {
                                            mTvBrief.showView(1);
                                        }
                                    }
                                }

                                @Override
                                public void onFail() {
                                    if (mTvBrief.getCheckedPosition() == 1) {
                                        mTvBrief.showEmptyPage(1);
                                    }
                                }
                            }, mIntentStock.getCode());
                        }
                        break;
                    case 2:
                        if (mHSLData != null) {
                            // HSL follows the same rule: an empty cached list gives
                            // showEmptyPage(0) and a non-empty one is handed to the adapter before
                            // showView(2).
                            if (mHSLData.list.size() == 0) {
                                mTvBrief.showEmptyPage(0);
                            } else {
                                mBriefAdapter.setHSL(mHSLData);
                                mTvBrief.showView(2);
                            }
                        } else {
                            MarketManager.getHSLData(getActivity(), mDataManager, new com.velverio.iqdii.market.logic.MarketManager.CallBack<ResGetStockList>() {
                                @Override
                                public void onPre() {
                                    mTvBrief.showLoadingPage();
                                }

                                @Override
                                public void onSuccess(ResGetStockList data) {
                                    if (data == null) {
                                        mTvBrief.showEmptyPage(1);
                                    } else {
                                        mBriefAdapter.setHSL(data);
                                        mHSLData = data;
                                        if (mTvBrief.getCheckedPosition() == 2) {
                                            mTvBrief.showView(2);
                                        }
                                    }
                                }

                                @Override
                                public void onFail() {
                                    if (mTvBrief.getCheckedPosition() == 2) {
                                        mTvBrief.showEmptyPage(1);
                                    }
                                }
                            }, mIntentStock.getCode());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // This must run before any tab listener fires, because the listeners read
        // mIntentStock.getCode() and mDataManager. The host activity must be a BaseActivity, or
        // this cast throws ClassCastException.
        mIntentStock = (IntentStock) getArguments().getSerializable("stock");
        mDataManager = ((BaseActivity) getActivity()).mDataManager;
        // The adapters are created before setAdapter and before any request starts, because every
        // callback below writes into them.
        mGraphAdapter = new TableGraphAdapter(getActivity(), mIntentStock.getCode(), 6, "");
        mAdapter = new TableXGTAdapter(getActivity(), "IA");
        mBriefAdapter = new TableBriefAdapter(getActivity(), "IA");
        mTvGraph.setAdapter(mGraphAdapter);
        mTvBrief.setAdapter(mBriefAdapter);
        mTvXGT.setAdapter(mAdapter);


        // This starts the intraday load that fills graph tab 0 and the header view. Its result
        // also reaches the agent as the market status.
        getQtData();

        // This preloads brief tab 0 with the same callback as the listener's ZFB branch. Because
        // it stores mZFBData, a later selection of tab 0 renders from the cache.
        MarketManager.getZFBData(getActivity(), mDataManager, new com.velverio.iqdii.market.logic.MarketManager.CallBack<ResGetStockList>() {
            @Override
            public void onPre() {
                mTvBrief.showLoadingPage();
            }

            @Override
            public void onSuccess(ResGetStockList data) {
                if (data == null) {
                    mTvBrief.showEmptyPage(1);
                } else {
                    mBriefAdapter.setZFB(data);
                    mZFBData = data;
                    if (mTvBrief.getCheckedPosition() == 0) {
                        mTvBrief.showView(0);
                    }
                }
            }

            @Override
            public void onFail() {
                if (mTvBrief.getCheckedPosition() == 0) {
                    mTvBrief.showEmptyPage(1);
                }
            }
        }, mIntentStock.getCode());
        // Unlike the listener's news fetch, this one only fills the adapter and leaves mXWData
        // null. Selecting news tab 0 later therefore issues its own request. On success it calls
        // showView(0) without checking whether the list is empty.
        MarketManager.getXWData(getActivity(), mDataManager, new com.velverio.iqdii.market.logic.MarketManager.CallBack<ResGetStockNewsList>() {
            @Override
            public void onPre() {
                mTvXGT.showLoadingPage();
            }

            @Override
            public void onSuccess(ResGetStockNewsList data) {
                if (data == null) {
                    mTvXGT.showEmptyPage(1);
                } else {
                    mAdapter.setXW(data.getList());

                    if (mTvXGT.getCheckedPosition() == 0) {
                        mTvXGT.showView(0);
                    }
                }
            }

            @Override
            public void onFail() {
                if (mTvXGT.getCheckedPosition() == 0) {
                    mTvXGT.showEmptyPage(1);
                }
            }
        }, mIntentStock.getCode());

    }

    /**
     * Loads the quote and timeshare data off the main thread. doInBackground builds a request for
     * the stock code and calls mDataManager.getStockBjAndFs synchronously. onPostExecute runs on
     * the UI thread, where it is allowed to touch the views.
     */
    private void getQtData() {
        new AsyncTask<Void, Void, Msg<ResGetStockBjAndFs>>() {
            @Override
            protected Msg<ResGetStockBjAndFs> doInBackground(Void... params) {
                ReqGetStockBjAndFs mReqStockInfoIndex = new ReqGetStockBjAndFs(Utils.getCommonParams(getActivity()), mIntentStock.getCode());
                Msg<ResGetStockBjAndFs> res = mDataManager.getStockBjAndFs(mReqStockInfoIndex);
                return res;
            }

            protected void onPostExecute(Msg<ResGetStockBjAndFs> res) {
                // A result of 1 counts as success; any other value goes to the failure branch. The
                // failure branch shows the empty page with 1, but only while graph tab 0 is
                // checked.
                if (res.getResult() == 1) {
                    mBjAndFsData = res.getData();
                    if (mAgent != null) {
                        // The agent receives the market status from the response only after a
                        // successful load, and only when an agent was supplied to newInstance.
                        mAgent.setMarketStatus(mBjAndFsData.getMkt_sta());
                    }
                    mSivA.setData(res.getData().qt);
                    // The response goes to the header through its qt field and to the graph
                    // adapter as the intraday data. Tab 0 is redrawn only if it is still the
                    // checked tab.
                    mGraphAdapter.setOlData(mBjAndFsData);
                    if (mTvGraph.getCheckedPosition() == 0) {
                        mTvGraph.showView(0);
                    }
                } else {
                    if (mTvGraph.getCheckedPosition() == 0) {
                        mTvGraph.showEmptyPage(1);
                    }

                }
            }
        }.execute();

    }

}
