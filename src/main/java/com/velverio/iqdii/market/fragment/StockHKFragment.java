/*
 * Shows one stock's detail page as a header info view plus three tabbed TableViews, each tab
 * filled by a network request keyed by the stock code. onCreateView inflates the layout, finds the
 * views and attaches the tab listeners. initData then reads the stock from the arguments, binds
 * the three adapters and starts the first loads: quote and graph tab 0 through getQtData, brief
 * tab 0 and XGT tab 0 through MarketManager. After that, tab selections fetch data on demand. XGT
 * and brief tabs keep each non-null response in a field and reuse it when the tab is selected
 * again, while graph tabs 1 to 3 fetch every time. Most callbacks check the table's checked
 * position before changing the visible page, so a late reply for a tab the user has left only
 * updates the adapter.
 */
package com.velverio.iqdii.market.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.velverio.iqdii.datamanager.bean.ResGetStockZJ;
import com.velverio.iqdii.market.StockDetails1Activity;
import com.velverio.iqdii.market.adapter.TableBriefAdapter;
import com.velverio.iqdii.market.adapter.TableGraphAdapter;
import com.velverio.iqdii.market.adapter.TableXGTAdapter;
import com.velverio.iqdii.market.logic.MarketManager;
import com.velverio.iqdii.market.view.StockHKInfoView;
import com.velverio.iqdii.market.view.TableView;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StockHKFragment extends BaseStockFragment {

	/**
	 * Header view; getQtData fills it with the qt part of a successful response.
	 */
	private StockHKInfoView mSivA;
	/**
	 * Table whose tabs 0, 1 and 2 show the XW list, the GG list and the TL data through mAdapter.
	 */
	private TableView mTvXGT;
	/**
	 * Graph table: getQtData fills tab 0 through setOlData, and tabs 1, 2 and 3 hold day, week and
	 * month k-line replies.
	 */
	private TableView mTvGraph;
	/**
	 * Brief table whose tabs 0 to 4 show ZJ, JK, CW, WL and NX data through mBriefAdapter.
	 */
	private TableView mTvBrief;

	/**
	 * Read from the "stock" argument in initData. Its code is sent with every request in this
	 * class.
	 */
	private IntentStock mIntentStock;
	/**
	 * Taken from the host activity in initData. The host must be a BaseActivity, or that cast
	 * throws ClassCastException.
	 */
	private DataManager mDataManager;

	/**
	 * Last successful getQtData response. It is replaced each time graph tab 0 is reselected.
	 */
	private ResGetStockBjAndFs mBjAndFsData;
	/**
	 * The XGT and brief caches below start null, meaning not loaded yet. A tab listener sets one
	 * only on a non-null reply, so after a failure the next selection of that tab requests again.
	 */
	private ResGetStockNewsList mXWData;
	private ResGetStockNoticList mGGData;
	private ResGetStockTl mTLData;

	private TableXGTAdapter mAdapter;
	private TableGraphAdapter mGraphAdapter;
	private TableBriefAdapter mBriefAdapter;
	private ResGetStockContent mJKData;
	private ResGetStockFinance mCWData;
	private ResGetStockList mWLData;
	private ResGetStockList mNXData;
	private ResGetStockZJ mZJData;
	/**
	 * Set only through newInstance. getQtData checks it for null before use.
	 */
	private StockDetails1Activity.Agent mAgent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.market_stock_hk_fragment, container, false);
		// setViews must run first, because setListeners and initData both dereference the view
		// fields. initData also creates the adapters that its own request callbacks write to.
		setViews(contentView);
		setListeners();
		initData();
		return contentView;
	}

	/**
	 * The agent is set on the instance field, not put in the arguments Bundle. A fragment rebuilt
	 * by the system from its arguments therefore has mAgent null, and getQtData skips it on
	 * success.
	 */
	public static StockHKFragment newInstance(int num, IntentStock stock, StockDetails1Activity.Agent agent) {
		StockHKFragment f = new StockHKFragment();
		Bundle args = new Bundle();
		// "num" is stored in the arguments, but this class never reads it back.
		args.putInt("num", num);
		args.putSerializable("stock", stock);
		f.mAgent = agent;
		f.setArguments(args);
		return f;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("111111111", "fragment on resume");
	}

	private void setViews(View contentView) {

		mSivA = (StockHKInfoView) contentView.findViewById(R.id.siv_a);
		mTvXGT = (TableView) contentView.findViewById(R.id.mtv_xgt);
		mTvGraph = (TableView) contentView.findViewById(R.id.mtv_graph);
		mTvBrief = (TableView) contentView.findViewById(R.id.mtv_brief);
	}

	private void setListeners() {
		mTvGraph.setOnItemSelectedListener(new TableView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View view, final int position) {
				// Formats the current date as eight digits, year then month then day, for the
				// request's start field.
				final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				ReqGetStockBjAndKline mReqGetStockBjAndKline = new ReqGetStockBjAndKline(Utils.getCommonParams(getActivity()));
				mReqGetStockBjAndKline.code = mIntentStock.getCode();
				switch (position) {
					default:
						break;
					// Tab 0 reloads the quote through getQtData instead of asking for a k-line.
					// The return skips the k-line request below.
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
				// Asks for 360 bars starting from today's date, with fq left empty.
				mReqGetStockBjAndKline.count = "360";
				mReqGetStockBjAndKline.start = format.format(new Date());
				mReqGetStockBjAndKline.fq = "";
				MarketManager.getKLineData(mDataManager, mReqGetStockBjAndKline, new MarketManager.CallBack<ResGetStockBjAndFs>() {
					@Override
					public void onPre() {
						mTvGraph.showLoadingPage();
					}

					@Override
					public void onSuccess(ResGetStockBjAndFs data) {
						// The position captured at tap time picks the adapter slot. A day reply is
						// still stored as day data if the user has moved on to week.
						switch (position) {
							default:
								break;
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
						// The page switches only if the requested tab is still checked. Otherwise
						// the data waits in the adapter.
						if (position == mTvGraph.getCheckedPosition()) {
							mTvGraph.showView(position);
						}
					}

					@Override
					public void onFail() {
						if (mTvGraph.getCheckedPosition() == position) {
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
					case 0://新闻
						// Cached branch, with no network call. An empty or null list shows
						// showEmptyPage(0), while null replies and failures below use
						// showEmptyPage(1).
						if (mXWData != null) {
							if(mXWData.list == null || mXWData.list.size()==0){
								mTvXGT.showEmptyPage(0);
							}else {
								mAdapter.setXW(mXWData.list);
								mTvXGT.showView(0);
							}
							break;
						}
						// First visit to the news tab. The reply is kept in mXWData only when it
						// is non-null.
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
									mXWData = data;
									mAdapter.setXW(data.getList());
									if ( mTvXGT.getCheckedPosition() == 0) {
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
						break;
					case 1://公告
						// Cached branch for the GG tab, handled the same way as the news tab.
						if (mGGData != null) {
							if(mGGData.list.size()==0){
								mTvXGT.showEmptyPage(0);
							}else {
								mAdapter.setGG(mGGData.list);
								mTvXGT.showView(1);
							}
							break;
						}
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
									if ( mTvXGT.getCheckedPosition() == 1) {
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
						break;
					case 2:
						// TL has no empty-list check. Both the list and the whole response go to
						// the adapter.
						if (mTLData != null) {
							mAdapter.setLT(mTLData.list, mTLData);
							mTvXGT.showView(2);
							break;
						}
						// TL is fetched only while mTLData is null, and it is set in onSuccess for
						// a non-null reply.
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

						break;
				}
			}
		});
		mTvBrief.setOnItemSelectedListener(new TableView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View view, int position) {
				switch (position) {
					case 0:
						// ZJ is a single object, not a list, so the cached branch shows it
						// straight away.
						if (mZJData != null) {
							mBriefAdapter.setZJ(mZJData);
							mTvBrief.showView(0);
							break;
						}
						MarketManager.getZJData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockZJ>() {
							@Override
							public void onPre() {
								mTvBrief.showLoadingPage();
							}

							@Override
							public void onSuccess(ResGetStockZJ data) {
								if (data == null) {
									mTvBrief.showEmptyPage(1);
								} else {
									mZJData = data;
									mBriefAdapter.setZJ(mZJData);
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
						break;
					case 1:
						// JK, CW, WL and NX follow one pattern: use the cache when present,
						// otherwise fetch. An empty cached list shows showEmptyPage(0).
						if (mJKData != null) {
							if (mJKData.list == null || mJKData.list.size() == 0) {
								mTvBrief.showEmptyPage(0);
							} else {
								mBriefAdapter.setJK(mJKData.list);
								mTvBrief.showView(1);
							}
							break;
						}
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
									// An empty reply is still cached here. Later selections of
									// this tab then show showEmptyPage(0) without requesting
									// again.
									mJKData = data;
									mBriefAdapter.setJK(data.list);
									if (mTvBrief.getCheckedPosition() == 1) {
										// A fresh reply with no rows gets the same empty page as
										// the cached branch.
										if (data.list != null && data.list.size() > 0) {
											mTvBrief.showView(1);
										} else {
											mTvBrief.showEmptyPage(0);
										}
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
						break;
					case 2:
						if (mCWData != null) {
							if (mCWData.list == null || mCWData.list.size() == 0) {
								mTvBrief.showEmptyPage(0);
							} else {
								mBriefAdapter.setCW(mCWData.list);
								mTvBrief.showView(2);
							}
							break;
						}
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
									// Same caching rule as JK: any non-null reply is kept, even
									// one with an empty list.
									mCWData = data;
									mBriefAdapter.setCW(data.list);
									if (mTvBrief.getCheckedPosition() == 2) {
										if (data.list != null && data.list.size() > 0) {
											mTvBrief.showView(2);
										} else {
											mTvBrief.showEmptyPage(0);
										}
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
						break;
					case 3:
						if (mWLData != null) {
							if (mWLData.list.size() == 0) {
								mTvBrief.showEmptyPage(0);
							} else {
								mBriefAdapter.setWL(mWLData.list);
								mTvBrief.showView(3);
							}
							break;
						}
						MarketManager.getWLData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockList>() {
							@Override
							public void onPre() {
								mTvBrief.showLoadingPage();
							}

							@Override
							public void onSuccess(ResGetStockList data) {
								if (data == null) {
									mTvBrief.showEmptyPage(1);
								} else {
									// WL and NX both use the ResGetStockList response type but are
									// kept in separate fields.
									mWLData = data;
									mBriefAdapter.setWL(data.list);
									if (mTvBrief.getCheckedPosition() == 3) {
										if (data.list != null && data.list.size() > 0) {
											mTvBrief.showView(3);
										} else {
											mTvBrief.showEmptyPage(0);
										}
									}
								}
							}

							@Override
							public void onFail() {
								if (mTvBrief.getCheckedPosition() == 3) {
									mTvBrief.showEmptyPage(1);
								}
							}
						}, mIntentStock.getCode());
						break;
					case 4:
						if (mNXData != null) {
							if (mNXData.list.size() == 0) {
								mTvBrief.showEmptyPage(0);
							} else {
								mBriefAdapter.setNX(mNXData.list);
								mTvBrief.showView(4);
							}
							break;
						}
						// NX is the last brief tab, with position 4.
						MarketManager.getNXData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockList>() {
							@Override
							public void onPre() {
								mTvBrief.showLoadingPage();
							}

							@Override
							public void onSuccess(ResGetStockList data) {
								if (data == null) {
									mTvBrief.showEmptyPage(1);
								} else {
									mNXData = data;
									mBriefAdapter.setNX(data.list);
									if ( mTvBrief.getCheckedPosition() == 4) {
										if (data.list != null && data.list.size() > 0) {
											mTvBrief.showView(4);
										} else {
											mTvBrief.showEmptyPage(0);
										}
									}
								}
							}

							@Override
							public void onFail() {
								if (mTvBrief.getCheckedPosition() == 4) {
									mTvBrief.showEmptyPage(1);
								}
							}
						}, mIntentStock.getCode());
						break;
				}
			}
		});
	}


	private void initData() {
		// The arguments must hold "stock", which newInstance puts there. Without it, mIntentStock
		// is null and every request below throws.
		mIntentStock = (IntentStock) getArguments().getSerializable("stock");
		mDataManager = ((BaseActivity) getActivity()).mDataManager;
		// Both table adapters are built with "HK" as their second argument.
		mAdapter = new TableXGTAdapter(getActivity(), "HK");
		mGraphAdapter = new TableGraphAdapter(getActivity(), mIntentStock.getCode(), 1, "");
		mBriefAdapter = new TableBriefAdapter(getActivity(), "HK");
		// Adapters are bound before any request starts, so callbacks never write to an unbound
		// adapter.
		mTvGraph.setAdapter(mGraphAdapter);
		mTvBrief.setAdapter(mBriefAdapter);
		mTvXGT.setAdapter(mAdapter);
		//先加载默认行
		getQtData();

		// Starts brief tab 0's load. The reply goes to the adapter but is not stored in mZJData,
		// so the listener's tab 0 case still fetches again the first time it runs.
		MarketManager.getZJData(getActivity(), mDataManager, new MarketManager.CallBack<ResGetStockZJ>() {
			@Override
			public void onPre() {
				mTvBrief.showLoadingPage();
			}

			@Override
			public void onSuccess(ResGetStockZJ data) {
				if (data == null) {
					mTvBrief.showEmptyPage(1);
				} else {
					// Only this initial load skips setting mZJData; the listener's version sets
					// it.
					mBriefAdapter.setZJ(data);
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

		// Starts XGT tab 0's load. As with ZJ, mXWData stays null, so the listener's tab 0 case
		// requests again.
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
						// Unlike the listener's news callback, this one checks for an empty list
						// and shows showEmptyPage(0).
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

	private void getQtData() {
		// getStockBjAndFs returns its Msg directly, so it runs in doInBackground off the main
		// thread. onPostExecute then applies the result on the main thread.
		new AsyncTask<Void, Void, Msg<ResGetStockBjAndFs>>() {
			@Override
			protected Msg<ResGetStockBjAndFs> doInBackground(Void... params) {
				Msg<ResGetStockBjAndFs> res = mDataManager.getStockBjAndFs(new ReqGetStockBjAndFs(Utils.getCommonParams(getActivity()), mIntentStock.getCode()));

				return res;
			}

			@Override
			protected void onPostExecute(Msg<ResGetStockBjAndFs> res) {
				// A result of 1 is treated as success. Any other value leaves the header and graph
				// adapter unchanged and shows the failure page if graph tab 0 is checked.
				if (res.getResult() == 1) {
					//成功
					mBjAndFsData = res.getData();
					// The market status is passed to the activity before the header and graph are
					// filled, when mAgent is set.
					if (mAgent != null) {
						mAgent.setMarketStatus(mBjAndFsData.getMkt_sta());
					}
					// The same response fills the header (its qt part) and graph tab 0, so both
					// always show one snapshot.
					mSivA.setData(res.getData().qt);
					mGraphAdapter.setOlData(mBjAndFsData);
					// Like the other callbacks, this switches the page only while tab 0 is still
					// checked.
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
