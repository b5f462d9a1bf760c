/*
 * Builds the detail page for an index: a header info view plus three tabbed tables for quotes and
 * charts, brief lists, and news plus a second dataset. onCreateView runs setViews, setListeners
 * and initData in that order; the listeners read the stock, data manager and adapters only when a
 * tab fires, and by then initData has set them. initData starts the real-time quote fetch and
 * prefetches the first tab of the brief and news tables. Tab selections either reuse a response
 * cached in a field or fetch through MarketManager. Every async callback changes the visible page
 * only if its tab is still the checked one, so a late response never covers the tab the user moved
 * to.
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
import com.velverio.iqdii.market.view.StockINDEXAInfoView;
import com.velverio.iqdii.market.view.TableView;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/*************************
 * 
 * 功能概要：指数A
 * 
 ************************/
public class StockIndexAFragment extends BaseStockFragment{

	/**
	 * Read back from the "stock" argument in initData; its code is sent with every request this
	 * fragment makes.
	 */
	private IntentStock mIntentStock;
	/**
	 * Taken from the host activity in initData; the cast throws ClassCastException if the host is
	 * not a BaseActivity.
	 */
	private DataManager mDataManager;

	private TableGraphAdapter mGraphAdapter;//行情
	private TableBriefAdapter mBriefAdapter;//简要
	private TableXGTAdapter mAdapter;//新股通
	
	private TableView mTvXGT;
	private TableView mTvBrief;
	private TableView mTvGraph;

	private StockINDEXAInfoView mSivA;
	
	/**
	 * Last successful quote and timeshare response from getQtData; also handed to the graph
	 * adapter for tab 0.
	 */
	private ResGetStockBjAndFs mBjAndFsData;

	//简要数据
	private ResGetStockList mZFBData;
	private ResGetStockFinance mCWData;//财务摘要
	private ResGetStockList mDFBData;
	private ResGetStockList mHSLData;//换手率
	private ResGetStockFinance mGDData;//股东摘要
	private ResGetStockContent mJKData;//简况
	private ResGetStockNoticList mGGData;//公告
	
	//新股通
	private ResGetStockNewsList mXWData;//讯息
	/**
	 * A non-null value means tab 1 of the news table is served from this cache without a new
	 * request.
	 */
	private ResGetStockTl mTLData;
	/**
	 * Assigned straight onto the instance, not stored in the arguments Bundle, so a fragment
	 * re-created from its arguments has it null; getQtData checks for null before using it.
	 */
	private StockDetails1Activity.Agent mAgent;
	
	/**
	 * Stores num and the stock in the arguments Bundle under "num" and "stock"; initData reads the
	 * stock back by that key.
	 */
	public static StockIndexAFragment newInstance(int num, IntentStock intentStock, StockDetails1Activity.Agent mAgent) {
		StockIndexAFragment f = new StockIndexAFragment();
		
		Bundle args = new Bundle();
		args.putInt("num", num);
		args.putSerializable("stock", intentStock);
		f.mAgent = mAgent;
		f.setArguments(args);

		return f;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views must be bound before setListeners attaches to them, and initData sets adapters on
		// those same views.
		View root = inflater.inflate(R.layout.market_stock_index_a_fragment, container, false);
		setViews(root);
		setListeners();
		initData();
		return root;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void setViews(View root){
		mSivA = (StockINDEXAInfoView)root.findViewById(R.id.siv_a);
		mTvGraph = (TableView)root.findViewById(R.id.mtv_graph);
		mTvXGT = (TableView)root.findViewById(R.id.mtv_xgt);
		mTvBrief = (TableView)root.findViewById(R.id.mtv_brief);
		
	}
	
	private void setListeners(){
		//行情
		mTvGraph.setOnItemSelectedListener(new TableView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(View v, final int position) {
				// The K-line start date is today, formatted as eight digits (year, month, day), so
				// the request asks for bars ending today.
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				// The request is built before the switch even though tab 0 returns early without
				// using it.
				final ReqGetStockBjAndKline mReqGetStockBjAndKline = new ReqGetStockBjAndKline(Utils.getCommonParams(getActivity()));
				mReqGetStockBjAndKline.code = mIntentStock.getCode();
				switch (position) {
				// Tab 0 is not cached: each selection fetches the real-time quote again through
				// getQtData, which also refreshes the header view.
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
				// Asks for up to 360 bars of the chosen period; fq is sent as an empty string.
				mReqGetStockBjAndKline.count = "360";
				mReqGetStockBjAndKline.start = format.format(new Date());
				mReqGetStockBjAndKline.fq = "";
				// K-line tabs have no field cache, so reselecting day, week or month always issues
				// a new request.
				MarketManager.getKLineData(mDataManager, mReqGetStockBjAndKline, new MarketManager.CallBack<ResGetStockBjAndFs>() {

					@Override
					public void onPre() {
						mTvGraph.showLoadingPage();
					}

					@Override
					public void onSuccess(ResGetStockBjAndFs data) {
						
						switch (position) {
						case 1:
							mGraphAdapter.setDayData(data);//日K
							break;
						case 2:
							mGraphAdapter.setWeekData(data);//周K
							break;
						case 3:
							mGraphAdapter.setMonthData(data);//月K
							break;
						}
						// The response may arrive after the user has switched tabs; the adapter
						// still keeps the data, but the page is shown only if this tab is still
						// checked.
						if (position == mTvGraph.getCheckedPosition()) {
							mTvGraph.showView(position);
						}
					}

					@Override
					public void onFail() {
						if (mTvGraph.getCheckedPosition() == position) {
							// Across this fragment, showEmptyPage(1) is used for failed or null
							// responses and showEmptyPage(0) for responses whose list is empty.
							mTvGraph.showEmptyPage(1);
						}
					}
				});
			}
		});
		
		//新股通
		mTvXGT.setOnItemSelectedListener(new TableView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(View v, int position) {
				switch (position) {
				case 0:
					// Cached news: a null or empty list shows the empty page 0, otherwise the
					// cached list is pushed to the adapter.
					if(mXWData != null){
						if(mXWData.list == null || mXWData.list.size() == 0){
							mTvXGT.showEmptyPage(0);
						}else{
							mAdapter.setXW(mXWData.list);
							mTvXGT.showView(0);
						}
					}else{
						MarketManager.getXWData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockNewsList>() {

							@Override
							public void onPre() {
								mTvXGT.showLoadingPage();
							}

							@Override
							public void onSuccess(ResGetStockNewsList data) {
								if (data == null) {
									mTvXGT.showEmptyPage(1);
								} else {
									// Only a non-null response is cached, so after a null or a
									// failure the next selection requests again.
									mXWData = data;
									mAdapter.setXW(data.getList());
									if (mTvXGT.getCheckedPosition() == 0) {
										if (data.list != null && data.list.size()>0) {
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
					// The cached dataset is shown without any check on whether its list is empty,
					// unlike the news tab.
					if(mTLData != null){
						mAdapter.setLT(mTLData.list,mTLData);
						mTvXGT.showView(1);
					}else{
						MarketManager.getTLData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockTl>() {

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
									// Both the list and the whole response are passed, so the
									// adapter can read other fields of the response.
									mAdapter.setLT(data.getList(),mTLData);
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
		
		//简要
		mTvBrief.setOnItemSelectedListener(new TableView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(View v, int position) {
				switch (position) {
				case 0:
					if(mZFBData != null){
						// A cached response with an empty list shows empty page 0 rather than the
						// table.
						if(mZFBData.list.size() == 0){
							mTvBrief.showEmptyPage(0);
						}else{
							mBriefAdapter.setZFB(mZFBData);
							mTvBrief.showView(0);
						}
					}else{
						MarketManager.getZFBData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockList>() {

							@Override
							public void onPre() {
								mTvBrief.showLoadingPage();
							}

							@Override
							public void onSuccess(ResGetStockList data) {
								if (data == null) {
									mTvBrief.showEmptyPage(1);
								} else {
									// The adapter is filled before the tab check, so the data is
									// ready if the user comes back to this tab before the response
									// is used.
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
					// Same cache-or-fetch pattern as tab 0, keyed to position 1 and mDFBData.
					if(mDFBData != null){
						if(mDFBData.list.size() == 0){
							mTvBrief.showEmptyPage(0);
						}else{
							mBriefAdapter.setDFB(mDFBData);
							mTvBrief.showView(1);
						}
					}else{
						MarketManager.getDFBData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockList>() {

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
					// Same cache-or-fetch pattern, keyed to position 2 and mHSLData.
					if(mHSLData != null){
						if(mHSLData.list.size() == 0){
							mTvBrief.showEmptyPage(0);
						}else{
							mBriefAdapter.setHSL(mHSLData);
							mTvBrief.showView(2);
						}
					}else{
						MarketManager.getHSLData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockList>() {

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
	
	private void initData(){
		mIntentStock = (IntentStock)getArguments().getSerializable("stock");
		mDataManager = ((BaseActivity)getActivity()).mDataManager;
		mAdapter = new TableXGTAdapter(getActivity(), "IA");
		mGraphAdapter = new TableGraphAdapter(getActivity(), mIntentStock.getCode(), 5, "");
		mBriefAdapter = new TableBriefAdapter(getActivity(), "IA");
		// Adapters are attached here, after setListeners; that order works only because listeners
		// read the adapter fields when they fire.
		mTvGraph.setAdapter(mGraphAdapter);
		mTvBrief.setAdapter(mBriefAdapter);
		mTvXGT.setAdapter(mAdapter);
		getQtData();

		// Prefetches brief tab 0 so the first tab fills without a selection; the result is cached
		// in mZFBData, so a later selection of tab 0 uses the cache.
		MarketManager.getZFBData(getActivity(), mDataManager,new MarketManager.CallBack<ResGetStockList>() {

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
		
		//讯息
		MarketManager.getXWData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockNewsList>() {

			@Override
			public void onPre() {
				mTvXGT.showLoadingPage();
			}

			// This callback does not assign mXWData, so a later selection of news tab 0 still
			// requests the list again.
			@Override
			public void onSuccess(ResGetStockNewsList data) {
				if (data == null) {
					mTvXGT.showEmptyPage(1);
				} else {
					mAdapter.setXW(data.getList());
					if (mTvXGT.getCheckedPosition() == 0) {
						// Unlike the listener path, view 0 is shown here without checking whether
						// the list is empty.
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
	 * Function:获取现价盘口的数据 
	 */
	private void getQtData(){
		// doInBackground runs the blocking request on a worker thread; onPostExecute runs on the
		// main thread, where the views are updated.
		new AsyncTask<Void, Void, Msg<ResGetStockBjAndFs>>(){
			@Override
			protected Msg<ResGetStockBjAndFs> doInBackground(Void... params) {
				Msg<ResGetStockBjAndFs> res = mDataManager.getStockBjAndFs(new ReqGetStockBjAndFs(Utils.getCommonParams(getActivity()), mIntentStock.getCode()));
				return res;
			}
			 
			@Override
			protected void onPostExecute(Msg<ResGetStockBjAndFs> res) {
				// A result of 1 is treated as success; any other result shows the failure page if
				// tab 0 is checked.
				if (res.getResult() == 1) {
					mBjAndFsData = res.getData();
					// Passes the market status to the host activity's agent when one was supplied
					// through newInstance.
					if (mAgent != null)
						mAgent.setMarketStatus(mBjAndFsData.getMkt_sta());
					// Only the qt part of the response goes to the header info view; the full
					// response goes to the graph adapter.
					mSivA.setData(res.getData().qt);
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
