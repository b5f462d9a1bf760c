/*
 * Fills a stock header view and three tabbed TableViews (graph, XGT and brief) with data fetched
 * in the background for one stock code. onCreateView binds the views, attaches a listener to each
 * table and then calls initData, which builds the adapters and starts the first quote, JK and XW
 * loads. Every response goes into an adapter, and the page is switched only when the tab that
 * asked for it is still the checked tab, so late replies for a tab the user has left only fill
 * data. Tabs of the XGT and brief tables cache their response in a field after the first non-null
 * reply, while graph tabs fetch again on each selection.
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
import com.velverio.iqdii.market.StockDetails1Activity;
import com.velverio.iqdii.market.adapter.TableBriefAdapter;
import com.velverio.iqdii.market.adapter.TableGraphAdapter;
import com.velverio.iqdii.market.adapter.TableXGTAdapter;
import com.velverio.iqdii.market.logic.MarketManager;
import com.velverio.iqdii.market.view.StockInfoView;
import com.velverio.iqdii.market.view.TableView;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The hosting activity must be a BaseActivity, because initData casts it to take the DataManager
 * that every request goes through.
 */
public class StockAFragment extends BaseStockFragment {

	private StockInfoView mSivA;
	private TableView mTvGraph, mTvXGT, mTvBrief;
	// Common
	private DataManager mDataManager;
	/**
	 * Read back from the "stock" argument in initData; its code is sent with every request.
	 */
	private IntentStock mIntentStock;
	// Graph
	private TableGraphAdapter mGraphAdapter;
	/**
	 * Latest quote and time-share reply from getQtData, shared by the header view and the graph
	 * adapter's tab 0.
	 */
	private ResGetStockBjAndFs mBjAndFsData;
	private StockDetails1Activity.Agent mAgent;
	// Brief
	private TableBriefAdapter mBriefAdapter;
	/**
	 * Cached replies. Null means the tab has not yet had a non-null reply, so selecting it starts
	 * a request.
	 */
	private ResGetStockContent mJKData;
	private ResGetStockFinance mCWData, mGDData;
	// XGT
	private TableXGTAdapter mAdapter;
	private ResGetStockNewsList mXWData;
	private ResGetStockNoticList mGGData;
	private ResGetStockTl mTLData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Only "stock" is read back later, by initData.
	 */
	public static StockAFragment newInstance(int num, IntentStock intentStock, StockDetails1Activity.Agent agent) {
		StockAFragment f = new StockAFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		args.putSerializable("stock", intentStock);
		// The agent is set on the instance and is not in the arguments Bundle, so only fragments
		// built through this method carry it; getQtData skips it when it is absent.
		f.mAgent=agent;
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// setViews must run before setListeners and initData, since both use the view fields it
		// fills.
		View contentView = inflater.inflate(
				R.layout.market_stock_a_fragment, container, false);

		setViews(contentView);
		setListeners();
		initData();
		return contentView;
	}

	private void setViews(View contentView) {
		mSivA = (StockInfoView) contentView.findViewById(R.id.siv_a);
		mTvGraph = (TableView) contentView.findViewById(R.id.mtv_graph);
		mTvXGT = (TableView) contentView.findViewById(R.id.mtv_xgt);
		mTvBrief = (TableView) contentView.findViewById(R.id.mtv_brief);
	}

	private void setListeners() {
		mTvGraph.setOnItemSelectedListener(new TableView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(View view, final int position) {
				// Formats today's date as eight digits (year, month, day) for the k-line start
				// value.
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				final ReqGetStockBjAndKline mReqGetStockBjAndKline = new ReqGetStockBjAndKline(Utils.getCommonParams(getActivity()));
				mReqGetStockBjAndKline.code = mIntentStock.getCode();

				// Tab 0 is the time-share view and reloads through getQtData instead of the k-line
				// call; tabs 1 to 3 pick the day, week or month period.
				switch (position) {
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
				// Asks for 360 bars with today as start and an empty fq value.
				mReqGetStockBjAndKline.count = "360";
				mReqGetStockBjAndKline.start = format.format(new Date());
				mReqGetStockBjAndKline.fq = "";

				// Not cached, so each selection of tabs 1 to 3 sends a new request.
				MarketManager.getKLineData(mDataManager, mReqGetStockBjAndKline, new MarketManager.CallBack<ResGetStockBjAndFs>() {

					@Override
					public void onPre() {
						mTvGraph.showLoadingPage();
					}

					@Override
					public void onSuccess(ResGetStockBjAndFs data) {
						// Writes into the adapter slot of the tab that made the request, captured
						// as the final position, so a late reply fills its own period even if
						// another tab is checked.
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

						if (position == mTvGraph.getCheckedPosition()) {
							mTvGraph.showView(position);
						}
					}

					@Override
					public void onFail() {
						if (mTvGraph.getCheckedPosition() == position) {
							// Across this class, showEmptyPage(1) follows a failed or null reply
							// and showEmptyPage(0) a reply or cache with no rows.
							mTvGraph.showEmptyPage(1);
						}
					}
				});
			}
		});

		mTvXGT.setOnItemSelectedListener(new TableView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(View view, int position) {
				switch (position) {
				case 0:
					// Cached path: a cached reply whose list is null or empty shows the empty page
					// without a new request.
					if (mXWData != null) {
						if (mXWData.list == null || mXWData.list.size() == 0) {
							mTvXGT.showEmptyPage(0);
						} else {
							mAdapter.setXW(mXWData.list);
							mTvXGT.showView(0);
						}
					} else {
						// onPre puts the table into its loading page before the reply arrives.
						MarketManager.getXWData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockNewsList>() {

							@Override
							public void onPre() {
								mTvXGT.showLoadingPage();
							}

							@Override
							public void onSuccess(ResGetStockNewsList data) {
								// A null reply changes the page even when another tab is checked,
								// and it leaves the cache null, so the next selection asks again.
								if (data == null) {
									mTvXGT.showEmptyPage(1);
								} else {
									// Only a non-null reply is cached; the adapter gets the list
									// at once, whichever tab is checked.
									mXWData = data;
									mAdapter.setXW(data.getList());
									if (mTvXGT.getCheckedPosition() == 0) {
										if (data.list != null && data.list.size() > 0) {
											mTvXGT.showView(0);
										} else
											mTvXGT.showEmptyPage(0);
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
					if (mGGData != null) {
						if (mGGData.list == null || mGGData.list.size() == 0) {
							mTvXGT.showEmptyPage(0);
						} else {
							mAdapter.setGG(mGGData.list);
							mTvXGT.showView(1);
						}
					} else {
						MarketManager.getGGData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockNoticList>() {

							@Override
							public void onPre() {
								mTvXGT.showLoadingPage();
							}

							@Override
							public void onSuccess(ResGetStockNoticList data) {
								if (data == null) {
									mTvXGT.showEmptyPage(1);
								} else {
									mGGData = data;
									mAdapter.setGG(data.getList());
									if (mTvXGT.getCheckedPosition() == 1) {
										if (data.list != null && data.list.size() > 0) {
											mTvXGT.showView(1);
										} else
											mTvXGT.showEmptyPage(0);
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
				case 2:
					// The TL tab shows its view whatever the size of the list, and setLT gets the
					// whole reply as well as its list.
					if (mTLData != null) {
						mAdapter.setLT(mTLData.list, mTLData);
						mTvXGT.showView(2);
					} else {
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
									mAdapter.setLT(data.getList(), mTLData);
									if (mTvXGT.getCheckedPosition() == 2) {
										mTvXGT.showView(2);
									}
								}
							}

							@Override
							public void onFail() {
								if (mTvXGT.getCheckedPosition() == 2) {
									mTvXGT.showEmptyPage(1);
								}
							}
						}, mIntentStock.getCode());
					}
					break;
				}

			}
		});

		// Same cache-or-fetch pattern as the XGT table, for the JK, CW and GD data.
		mTvBrief.setOnItemSelectedListener(new TableView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(View view, int position) {
				switch (position) {
				case 0:
					if (mJKData != null) {
						if (mJKData.list == null || mJKData.list.size() == 0) {
							mTvBrief.showEmptyPage(0);
						} else {
							mBriefAdapter.setJK(mJKData.list);
							mTvBrief.showView(0);
						}
					} else {
						MarketManager.getJKData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockContent>() {

							@Override
							public void onPre() {
								mTvBrief.showLoadingPage();
							}

							@Override
							public void onSuccess(ResGetStockContent data) {
								if (data == null) {
									mTvBrief.showEmptyPage(1);
								} else {
									mJKData = data;
									mBriefAdapter.setJK(data.list);
									if (mTvBrief.getCheckedPosition() == 0) {
										if (data.list != null && data.list.size() > 0) {
											mTvBrief.showView(0);
										} else
											mTvBrief.showEmptyPage(0);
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
					if (mCWData != null) {
						if (mCWData.list == null || mCWData.list.size() == 0) {
							mTvBrief.showEmptyPage(0);
						} else {
							mBriefAdapter.setCW(mCWData.list);
							mTvBrief.showView(1);
						}
					} else {
						MarketManager.getCWData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockFinance>() {

							@Override
							public void onPre() {
								mTvBrief.showLoadingPage();
							}

							@Override
							public void onSuccess(ResGetStockFinance data) {
								if (data == null) {
									mTvBrief.showEmptyPage(1);
								} else {
									mCWData = data;
									mBriefAdapter.setCW(data.list);
									if (mTvBrief.getCheckedPosition() == 1) {
										if (data.list != null && data.list.size() > 0) {
											mTvBrief.showView(1);
										} else
											mTvBrief.showEmptyPage(0);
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
					if (mGDData != null) {
						if (mGDData.list == null || mGDData.list.size() == 0) {
							mTvBrief.showEmptyPage(0);
						} else {
							mBriefAdapter.setGD(mGDData.list);
							mTvBrief.showView(2);
						}
					} else {
						// CW and GD both arrive as ResGetStockFinance but through different
						// MarketManager calls and into separate fields.
						MarketManager.getGDData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockFinance>() {

							@Override
							public void onPre() {
								mTvBrief.showLoadingPage();
							}

							@Override
							public void onSuccess(ResGetStockFinance data) {
								if (data == null) {
									mTvBrief.showEmptyPage(1);
								} else {
									mGDData = data;
									mBriefAdapter.setGD(data.list);
									if (mTvBrief.getCheckedPosition() == 2) {
										if (data.list != null && data.list.size() > 0) {
											mTvBrief.showView(2);
										} else
											mTvBrief.showEmptyPage(0);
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
	 * Needs the "stock" argument set, as newInstance does; without it getCode below fails on null.
	 */
	private void initData() {
		mIntentStock = (IntentStock) getArguments().getSerializable("stock");
		mDataManager = ((BaseActivity) getActivity()).mDataManager;

		// The adapters must exist before any callback, since every reply is handed to one of them.
		mAdapter = new TableXGTAdapter(getActivity(), "A");

		// 图形
		mGraphAdapter = new TableGraphAdapter(getActivity(), mIntentStock.getCode(), 2, "");

		// 简介
		mBriefAdapter = new TableBriefAdapter(getActivity(), "A");

		mTvGraph.setAdapter(mGraphAdapter);
		mTvBrief.setAdapter(mBriefAdapter);
		mTvXGT.setAdapter(mAdapter);

		// Loads the header and the default graph tab 0.
		getQtData();

		//简介
		MarketManager.getJKData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockContent>() {

			@Override
			public void onPre() {
				mTvBrief.showLoadingPage();
			}

			@Override
			public void onSuccess(ResGetStockContent data) {
				if (data == null) {
					mTvBrief.showEmptyPage(1);
				} else {
					mBriefAdapter.setJK(data.list);
					// Unlike the listener path, it shows tab 0 without checking whether the list
					// has rows.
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

		// 新闻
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
	 * Builds a new AsyncTask on each call, because an AsyncTask instance can be executed only
	 * once.
	 */
	private void getQtData() {

		AsyncTask<Void, Void, Msg<ResGetStockBjAndFs>> getQtData = new AsyncTask<Void, Void, Msg<ResGetStockBjAndFs>>() {

			@Override
			protected Msg<ResGetStockBjAndFs> doInBackground(Void... arg0) {

				// Runs on a background thread, so the DataManager call may block here; the reply
				// is passed to onPostExecute on the main thread.
				Msg<ResGetStockBjAndFs> res = mDataManager.getStockBjAndFs(new ReqGetStockBjAndFs(Utils.getCommonParams(getActivity()), mIntentStock.getCode()));
				return res;
			}

			@Override
			protected void onPostExecute(Msg<ResGetStockBjAndFs> res) {
				// A result of 1 is the only case read as success; any other result touches neither
				// the header nor the adapter.
				if (res.getResult() == 1) {
					mBjAndFsData = res.getData();
					// Reports the market status to the activity through the agent. Only a fragment
					// created by newInstance has one.
					if (mAgent != null)
						mAgent.setMarketStatus(mBjAndFsData.getMkt_sta());
					// The header shows only the qt part of the reply, while the graph adapter gets
					// all of it.
					mSivA.setData(res.getData().qt);
					mGraphAdapter.setOlData(mBjAndFsData);
					// Switches the graph only if tab 0 is still checked, so a reload that finishes
					// after the user picks a k-line tab does not replace it.
					if (mTvGraph.getCheckedPosition() == 0)
						mTvGraph.showView(0);
				} else {
					if (mTvGraph.getCheckedPosition() == 0)
						mTvGraph.showEmptyPage(1);
				}
			}
		};
		getQtData.execute();
	}
}
