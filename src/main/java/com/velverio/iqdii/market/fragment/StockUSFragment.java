/*
 * Shows the detail page for one US stock: a quote header plus three tabbed tables for the price
 * chart, news-type lists, and company brief or finance data. onCreateView binds the views,
 * installs each table's tab listener and then calls initData, which reads the stock from the
 * fragment arguments, attaches adapters and starts the intraday, brief and news loads. Tab
 * handlers reuse a cached response field when one is set and otherwise fetch through MarketManager
 * callbacks. Every callback changes the visible page only if its tab is still the checked one, so
 * a late response cannot replace a newer selection.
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
import com.velverio.iqdii.datamanager.bean.ResGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ResGetStockTl;
import com.velverio.iqdii.market.adapter.TableBriefAdapter;
import com.velverio.iqdii.market.adapter.TableGraphAdapter;
import com.velverio.iqdii.market.adapter.TableXGTAdapter;
import com.velverio.iqdii.market.logic.MarketManager;
import com.velverio.iqdii.market.view.StockUSInfoView;
import com.velverio.iqdii.market.view.TableView;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Instances should come from newInstance so that the "stock" argument read in initData is present.
 */
public class StockUSFragment extends BaseStockFragment {

    /**
     * Chart adapter; it holds the intraday data from getQtData and the day, week and month K-line
     * data, each set through its own setter.
     */
    private TableGraphAdapter mGraphAdapter;
    /**
     * Adapter behind mTvXGT; its tab positions 0, 1 and 2 are filled by setXW, setGG and setLT.
     */
    private TableXGTAdapter mAdapter;
    /**
     * Adapter behind mTvBrief; position 0 is filled by setJK and position 1 by setCW.
     */
    private TableBriefAdapter mBriefAdapter;
    /**
     * Quote header, filled with the qt part of the intraday response.
     */
    private StockUSInfoView mSivA;
    private TableView mTvGraph;
    private TableView mTvBrief;
    private TableView mTvXGT;

    /**
     * Stock read from the "stock" argument in initData; its code is the key for every request, so
     * the tab listeners depend on initData having run.
     */
    private IntentStock mIntentStock;
    /**
     * Taken from the hosting BaseActivity and passed to every MarketManager call and to the
     * background quote request.
     */
    private DataManager mDataManager;

    //---data---
    private ResGetStockNewsList mXWData;
    /**
     * Response caches for the tab handlers: null means not fetched yet, and a non-null value is
     * shown again without a new request. Only a non-null response is stored, so a failed fetch
     * leaves the field null and the next selection retries.
     */
    private ResGetStockFinance mCWData;
    private ResGetStockFinance mGDData;
    private ResGetStockContent mJKData;
    private ResGetStockTl mTLData;
    /**
     * Last successful intraday response, set only when getQtData gets result 1.
     */
    private ResGetStockBjAndFs mBjAndFsData;
    private ResGetStockNoticList mGGData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setViews must run first because setListeners and initData both dereference the view
        // fields; the listeners also read mIntentStock and mDataManager, which are set only in
        // initData.
        View v =  inflater.inflate(R.layout.market_stock_us_fragment, container, false);
        setViews(v);
        setListeners();
        initData();
        return v;
    }

    /**
     * Packs the index and the stock into the arguments bundle; initData reads the stock back under
     * the same "stock" key, so the two keys must stay in step.
     */
    public static StockUSFragment newInstance(int num, IntentStock i) {
        StockUSFragment f = new  StockUSFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putSerializable("stock", i);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setViews(View view) {
        mSivA = (StockUSInfoView) view.findViewById(R.id.siv_a);
        mTvGraph = (TableView) view.findViewById(R.id.mtv_graph);
        mTvXGT = (TableView) view.findViewById(R.id.mtv_xgt);
        mTvBrief = (TableView) view.findViewById(R.id.mtv_brief);
    }

    private void setListeners() {
        // Chart tabs: position 0 reloads the intraday quote, and positions 1 to 3 request K-line
        // data of type day, week or month. These K-line results are not cached, so each selection
        // fetches again.
        mTvGraph.setOnItemSelectedListener(new TableView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View v, final int position) {
                // Built on every selection, so the start date is the current day at the moment the
                // tab is tapped.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                final ReqGetStockBjAndKline mReqGetStockBjAndKline = new ReqGetStockBjAndKline(Utils.getCommonParams(getActivity()));
                mReqGetStockBjAndKline.code = mIntentStock.getCode();
                // Position 0 returns early after getQtData, so the K-line request below is built
                // only for other positions. A position above 3 gets no type here, but the request
                // is still sent.
                switch (position) {
                    case 0: //分时
                        mTvGraph.showLoadingPage();
                        getQtData();
                        return;
                    case 1: //日K
                        mReqGetStockBjAndKline.type = "day";
                        break;
                    case 2:
                        mReqGetStockBjAndKline.type = "week";
                        break;
                    case 3:
                        mReqGetStockBjAndKline.type = "month";
                        break;
                    default:
                        break;
                }
                // Asks for 360 bars, starting from the current date in yyyyMMdd form, with an
                // empty fq value.
                mReqGetStockBjAndKline.count = "360";
                mReqGetStockBjAndKline.start = sdf.format(new Date());
                mReqGetStockBjAndKline.fq = "";
                MarketManager.getKLineData(mDataManager, mReqGetStockBjAndKline, new MarketManager.CallBack<ResGetStockBjAndFs>() {
                    @Override
                    public void onPre() {
                        mTvGraph.showLoadingPage();
                    }

                    @Override
                    public void onSuccess(ResGetStockBjAndFs data) {
                        // Each result goes into the adapter slot for the position that asked for
                        // it, captured as the final parameter, even if the user has since moved to
                        // another tab.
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
                            default:
                                break;
                        }
                        // The view is shown only if that tab is still checked. For example, if the
                        // user taps day and then week, a late day response is stored for later but
                        // leaves the week view in place.
                        if(position == mTvGraph.getCheckedPosition()) {
                            mTvGraph.showView(position);
                        }
                    }

                    @Override
                    public void onFail() {
                        // Same checked-tab guard; showEmptyPage(1) is the page used for failed
                        // fetches throughout this class.
                        if(mTvGraph.getCheckedPosition() == position) {
                            mTvGraph.showEmptyPage(1);
                        }
                    }
                });
            }
        });

        // News-type table: each tab first checks its cache field and, if it is set, shows either
        // the data or the empty page and returns without a request. A fetch happens only while the
        // cache is null.
        mTvXGT.setOnItemSelectedListener(new TableView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View v, int position) {
                switch (position) {
                    case 0: //新闻
                        if(mXWData != null) {
                            // showEmptyPage(0) is used when a response arrived with a null or
                            // empty list. showEmptyPage(1) is used for a failed fetch or a null
                            // response.
                            if(mXWData.list == null || mXWData.list.size() == 0) {
                                mTvXGT.showEmptyPage(0);
                            }else {
                                mAdapter.setXW(mXWData.list);
                                mTvXGT.showView(0);
                            }
                            return;
                        }
                        MarketManager.getXWData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockNewsList>() {
                            @Override
                            public void onPre() {
                                mTvXGT.showLoadingPage();
                            }

                            @Override
                            public void onSuccess(ResGetStockNewsList data) {
                                if(data == null) {
                                    mTvXGT.showEmptyPage(1);
                                    return;
                                }
                                // Cached before the checked-tab test, so a response for a tab the
                                // user has already left is still reused when they return to it.
                                mXWData = data;
                                mAdapter.setXW(data.getList());
                                if(mTvXGT.getCheckedPosition() == 0) {
                                    if(data.list != null && data.list.size() > 0) {
                                        mTvXGT.showView(0);
                                    }else {
                                        mTvXGT.showEmptyPage(0);
                                    }
                                }
                            }

                            @Override
                            public void onFail() {
                                if(mTvXGT.getCheckedPosition() == 0) {
                                    mTvXGT.showEmptyPage(1);
                                }
                            }
                        },mIntentStock.getCode());
                        break;
                    case 1: //公告
                        if(mGGData != null) {
                            if(mGGData.list == null || mGGData.list.size() == 0) {
                                mTvXGT.showEmptyPage(0);
                            }else {
                                mAdapter.setGG(mGGData.list);
                                mTvXGT.showView(1);
                            }
                            return;
                        }
                        MarketManager.getGGData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockNoticList>() {
                            @Override
                            public void onPre() {
                                mTvXGT.showLoadingPage();
                            }

                            @Override
                            public void onSuccess(ResGetStockNoticList data) {
                                if(data == null) {
                                    mTvXGT.showEmptyPage(1);
                                    return;
                                }
                                mGGData = data;
                                mAdapter.setGG(data.getList());
                                if(mTvXGT.getCheckedPosition() == 1) {
                                    if(data.list != null && data.list.size() > 0) {
                                        mTvXGT.showView(1);
                                    }else {
                                        mTvXGT.showEmptyPage(0);
                                    }
                                }
                            }

                            @Override
                            public void onFail() {
                                if(mTvXGT.getCheckedPosition() == 1) {
                                    mTvXGT.showEmptyPage(1);
                                }
                            }
                        },mIntentStock.getCode());
                        break;
                    case 2: //路透
                        // Unlike positions 0 and 1, this tab has no empty-list check: any non-null
                        // cached response is handed to setLT and shown.
                        if(mTLData != null) {
                            mAdapter.setLT(mTLData.list, mTLData);
                            mTvXGT.showView(2);
                            return;
                        }
                        MarketManager.getTLData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockTl>() {
                            @Override
                            public void onPre() {
                                mTvXGT.showLoadingPage();
                            }

                            @Override
                            public void onSuccess(ResGetStockTl data) {
                                if (data == null) {
                                    mTvXGT.showEmptyPage(1);
                                    return;
                                }
                                mTLData = data;
                                // setLT receives both the list and the whole response object.
                                mAdapter.setLT(data.getList(), mTLData);
                                if (mTvXGT.getCheckedPosition() == 2) {
                                    mTvXGT.showView(2);
                                }
                            }

                            @Override
                            public void onFail() {
                                if (mTvXGT.getCheckedPosition() == 2) {
                                    mTvXGT.showEmptyPage(1);
                                }
                            }
                        },mIntentStock.getCode());
                        break;
                }
            }
        });

        // The brief table follows the same cache-then-fetch pattern as the news table, with setJK
        // for position 0 and setCW for position 1.
        mTvBrief.setOnItemSelectedListener(new TableView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(View v, int position) {
                switch (position) {
                    case 0: //简况
                        if(mJKData != null) {
                            if(mJKData.list == null || mJKData.list.size() == 0) {
                                mTvBrief.showEmptyPage(0);
                            }else {mBriefAdapter.setJK(mJKData.list);
                                mTvBrief.showView(0);
                            }
                            return;
                        }
                        MarketManager.getJKData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockContent>() {
                            @Override
                            public void onPre() {
                                mTvBrief.showLoadingPage();
                            }

                            @Override
                            public void onSuccess(ResGetStockContent data) {
                                if(data == null) {
                                    mTvBrief.showEmptyPage(1);
                                    return;
                                }
                                // Stored even when its list is empty, so reselecting the tab shows
                                // the empty page from the cache instead of fetching again.
                                mJKData = data;
                                mBriefAdapter.setJK(data.list);
                                if(mTvBrief.getCheckedPosition() == 0) {
                                    if(data.list != null && data.list.size() > 0) {
                                        mTvBrief.showView(0);
                                    }else {
                                        mTvBrief.showEmptyPage(0);
                                    }
                                }
                            }

                            @Override
                            public void onFail() {
                                if(mTvBrief.getCheckedPosition() == 0) {
                                    mTvBrief.showEmptyPage(1);
                                }
                            }
                        },mIntentStock.getCode());
                        break;
                    case 1: //财务
                        if(mCWData != null) {
                            if(mCWData.list == null || mCWData.list.size() == 0) {
                                mTvBrief.showEmptyPage(0);
                            }else {
                                mBriefAdapter.setCW(mCWData.list);
                                mTvBrief.showView(1);
                            }
                            return;
                        }
                        MarketManager.getCWData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockFinance>() {
                            @Override
                            public void onPre() {
                                mTvBrief.showLoadingPage();
                            }

                            @Override
                            public void onSuccess(ResGetStockFinance data) {
                                if(data == null) {
                                    mTvBrief.showEmptyPage(1);
                                    return;
                                }
                                // As with mJKData, caching happens before the checked-tab test, so
                                // switching away mid-request does not discard the result.
                                mCWData = data;
                                mBriefAdapter.setCW(data.list);
                                if(mTvBrief.getCheckedPosition() == 1) {
                                    if(data.list != null && data.list.size() > 0) {
                                        mTvBrief.showView(1);
                                    }else {
                                        mTvBrief.showEmptyPage(0);
                                    }
                                }
                            }

                            @Override
                            public void onFail() {
                                if(mTvBrief.getCheckedPosition() == 1) {
                                    mTvBrief.showEmptyPage(1);
                                }
                            }
                        },mIntentStock.getCode());
                        break;
                }
            }
        });

    }

    private void initData() {
        // Reads the stock put there by newInstance; a fragment created without that bundle has no
        // arguments, and this line then throws.
        mIntentStock = (IntentStock) getArguments().getSerializable("stock");
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        mDataManager = ((BaseActivity) getActivity()).mDataManager;
        mAdapter = new TableXGTAdapter(getActivity(), "US");
        mGraphAdapter = new TableGraphAdapter(getActivity(),mIntentStock.getCode(), 4, "");
        mBriefAdapter = new TableBriefAdapter(getActivity(), "US");
        // Adapters are attached before any load starts, so every callback below has an adapter to
        // fill.
        mTvGraph.setAdapter(mGraphAdapter);
        mTvBrief.setAdapter(mBriefAdapter);
        mTvXGT.setAdapter(mAdapter);
        // Starts three loads at once: the intraday chart, brief tab 0 and news tab 0, that is, the
        // position-0 tab of each table.
        getQtData();
        // This startup brief load does not store its result in mJKData and shows view 0 without
        // checking for an empty list. As a result, a later selection of brief tab 0 fetches again
        // through the listener.
        MarketManager.getJKData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockContent>() {
            @Override
            public void onPre() {
                mTvBrief.showLoadingPage();
            }

            @Override
            public void onSuccess(ResGetStockContent data) {
                if(data == null) {
                    mTvBrief.showEmptyPage(1);
                    return;
                }
                mBriefAdapter.setJK(data.list);
                if(mTvBrief.getCheckedPosition() == 0) {
                    mTvBrief.showView(0);
                }
            }

            @Override
            public void onFail() {
                if(mTvBrief.getCheckedPosition() == 0) {
                    mTvBrief.showEmptyPage(1);
                }
            }
        },mIntentStock.getCode());
        // Like the startup brief load, this one leaves mXWData unset, so a later selection of news
        // tab 0 goes through the listener's fetch path.
        MarketManager.getXWData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockNewsList>() {
            @Override
            public void onPre() {
                mTvXGT.showLoadingPage();
            }

            @Override
            public void onSuccess(ResGetStockNewsList data) {
                if(data == null) {
                    mTvXGT.showEmptyPage(1);
                    return;
                }
                mAdapter.setXW(data.getList());
                if(mTvXGT.getCheckedPosition() == 0) {
                    mTvXGT.showView(0);
                }
            }

            @Override
            public void onFail() {
                if(mTvXGT.getCheckedPosition() == 0) {
                    mTvXGT.showEmptyPage(1);
                }
            }
        },mIntentStock.getCode());
    }

    private void getQtData() {
        // AsyncTask runs the blocking getStockBjAndFs call off the main thread; onPostExecute then
        // runs on the main thread, where the views may be updated.
        new AsyncTask<Void,Void,Msg<ResGetStockBjAndFs>>(){
            @Override
            protected Msg<ResGetStockBjAndFs> doInBackground(Void... params) {
                Msg<ResGetStockBjAndFs> res = mDataManager.getStockBjAndFs(new ReqGetStockBjAndFs(Utils.getCommonParams(getActivity()), mIntentStock.getCode()));
                return res;
            }

            @Override
            protected void onPostExecute(Msg<ResGetStockBjAndFs> res) {
                // A result of 1 is treated as success. Any other value shows the failure page, but
                // only while the intraday tab is checked.
                if (res.getResult() == 1) {
                    mBjAndFsData = res.getData();
                    // The same response feeds both the header quote and the chart adapter's
                    // intraday data, keeping the two in step.
                    mSivA.setData(res.getData().qt);
                    mGraphAdapter.setOlData(mBjAndFsData);
                    if(mTvGraph.getCheckedPosition() == 0) {
                        mTvGraph.showView(0);
                    }
                } else {
                    if(mTvGraph.getCheckedPosition() == 0) {
                        mTvGraph.showEmptyPage(1);
                    }
                }
            }
        }.execute();
    }
}
