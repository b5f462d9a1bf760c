/*
 * Shows a trading account's open orders and filled trades in two lists, and lets the user cancel
 * or modify an open order through confirm dialogs. onCreateView wires the views, the sort header
 * and both adapters. Each onResume or onRefresh then calls getOrderListThread, which fetches
 * orders and trades on a worker thread and posts the results to mHandler, where setOrderList and
 * setTradeList rebuild the backing lists. Cancel and modify requests run in AsyncTasks, and a "1"
 * result triggers a full reload. Every server result goes through the parent activity's
 * handleDulplicateLogin, and a true return drops the result without touching the lists.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gcs.adapter.GCS_DelegationAdapter;
import com.fennoto.trade.broker.gcs.adapter.GCS_DelegationFinishedAdapter;
import com.fennoto.trade.broker.gcs.model.GCS_OrderInfo;
import com.fennoto.trade.broker.gcs.model.GCS_OrderMain;
import com.fennoto.trade.broker.gcs.model.GCS_OrderResult;
import com.fennoto.trade.broker.gcs.model.GCS_TradeInfo;
import com.fennoto.trade.broker.gcs.model.GCS_TradeMain;
import com.fennoto.trade.broker.gcs.service.GCS_TradeDataService;
import com.fennoto.trade.broker.gcs.service.GCS_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.model.QuotationStockInfo;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.DelegationHeadView;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * @description: GCS 委托Fragment
 */
public class GCS_DelegationFragment extends GCS_BaseFragment implements GCS_DelegationAdapter.OnChangeOrderListener{
	
	/**
	 * Set by the cast in onAttach, so the fragment must be attached to a GCS_TradeActivity; used
	 * for the dialogs, toasts and duplicate-login checks.
	 */
	private GCS_TradeActivity mParentActivity;
	private DelegationHeadView mUnfinishedDelegationHeadView;
	private ListView mLvUnfinished;
	private ListView mLvFinished;
	
	private GCS_DelegationAdapter mDelegationAdapter;
	private GCS_DelegationFinishedAdapter mDelegationFinishedAdapter;
	
	/**
	 * Created once in initData and handed to the adapters; each reload clears and refills these
	 * same instances, then calls updateData.
	 */
	private ArrayList<DelegationItem> mUnfinishedDelegations;
	private ArrayList<DelegationItem> mFinishedDelegations;

	/**
	 * Built from the price type resource array in initData and passed to both confirm dialogs.
	 */
	private HashMap<String, String> mPriceTypeMap;
	/**
	 * Passed only to the finished-trades adapter.
	 */
	private HashMap<String, String> mDelegationStateMap;
	
	/**
	 * Read from string resources in initData, so they stay null until onCreateView has run.
	 */
	private String ORDER_TYPE_BUY;			// 买入
	private String ORDER_TYPE_SELL;			// 卖出
	
	// 取消
	private GCS_CancelOrderConfirmDialog cancelOrderDialog = null;
	// 改单
	private GCS_EditOrderConfirmDialog editOrderDialog = null;
	
	private GCS_TradeDataService mDataService = GCS_TradeDataService.getInstance();
	
	/**
	 * Replaced whole by the loader thread, then read by the Runnable it posts to mHandler.
	 */
	private GCS_OrderMain orderMain;
	private GCS_TradeMain tradeMain;
	private GCS_OrderResult orderResult;
	/**
	 * Refreshed by editOrder before the edit dialog opens; its lotSize is what the quantity
	 * buttons return.
	 */
	private QuotationStockInfo quotationStockInfo;
	/**
	 * Starts empty and is replaced in initData; changeStringToPriceTypeCode searches it to turn a
	 * price type name into a code.
	 */
	private ArrayList<PriceTypeItem> mPriceTypeList;
	private ArrayList<MarketTypeItem> mMarketList;
	/**
	 * Created in the constructor, so it is bound to the constructing thread's Looper; the loader
	 * thread posts its UI work here.
	 */
	private Handler mHandler;
	private final String DULPLICATE_LOGIN;
	private final String NODULPLICATE_LOGIN;
	
	/**
	 * Model objects start empty rather than null, and view references stay null until onCreateView
	 * fills them.
	 */
	public GCS_DelegationFragment() {
		mParentActivity = null;
		mUnfinishedDelegationHeadView = null;
		mLvUnfinished = null;
		mLvFinished = null;
	
		mDelegationAdapter = null;
		mDelegationFinishedAdapter = null;
		
		mUnfinishedDelegations = null;
		mFinishedDelegations = null;
		
		mPriceTypeMap = null;
		mDelegationStateMap = null;
		
		orderMain = new GCS_OrderMain();
		tradeMain = new GCS_TradeMain();
		orderResult = new GCS_OrderResult();
		quotationStockInfo = new QuotationStockInfo();
		mPriceTypeList = new ArrayList<PriceTypeItem>();
		mMarketList = new ArrayList<MarketTypeItem>();
		mHandler = new Handler();
		DULPLICATE_LOGIN = "dulplicateLogin";
		NODULPLICATE_LOGIN = "noDulplicateLogin";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: setViews must find the views before setListener registers on the header
		// and initData binds adapters to the lists.
		View view = inflater.inflate(R.layout.gcs_fragment_delegation, container, false);
		setViews(view);
		setListener();
		initData();
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParentActivity = (GCS_TradeActivity) activity;
	}
	
	@Override
	public void onRefresh() {
		// A manual refresh reloads both lists, the same way onResume does.
		getOrderListThread();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getOrderListThread();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both dialogs are dismissed so neither outlives the fragment.
		if (editOrderDialog != null) {
			editOrderDialog.dismiss();
		}
		if (cancelOrderDialog != null) {
			cancelOrderDialog.dismiss();
		}
	}
	
	@Override
	public void editOrder(int position, final DelegationItem item) {
	    new AsyncTask<Void, Void, Void>(){
	        TradeLoadingDialog loadingDialog;
            @Override
            protected void onPreExecute() {
                // The loading dialog is only created while the fragment is attached to an
                // activity.
                if (GCS_DelegationFragment.this.getActivity() != null) {
                    loadingDialog = new TradeLoadingDialog(GCS_DelegationFragment.this.getActivity());
                    loadingDialog.show();
                }
                
            }
            
            @Override
            protected Void doInBackground(Void... params) {
                GCS_DelegationFragment.this.quotationStockInfo = mDataService.queryStockDetail(item.stockCode, item.stockMarket);
                return null;
            }
            
            @Override
            protected void onPostExecute(Void result) {
                loadingDialog.dismiss();
                showEditOrderDialog(item);
            }
	        
	    }.execute();
	}
	
	@Override
	public void cancelOrder(int position, final DelegationItem item) {
		cancelOrderDialog = new GCS_CancelOrderConfirmDialog(mParentActivity, item, mPriceTypeMap,
				ORDER_TYPE_BUY, ORDER_TYPE_SELL,
				new GCS_CancelOrderConfirmDialog.OrderActionListener() {
					@Override
					public void onClickOrder() {
						new AsyncTask<Void, Void, GCS_OrderResult>() {
							TradeLoadingDialog loadingDialog;

							@Override
							protected void onPreExecute() {
								loadingDialog = new TradeLoadingDialog(getActivity());
								loadingDialog.show();
							}

							@Override
							protected GCS_OrderResult doInBackground(Void... params) {
								String priceType;
								// For the market equal to MARKET_HKG, the displayed price type
								// name is mapped back to its code through mPriceTypeList; every
								// other market sends "0". A name with no match in the list yields
								// "".
								if(GCS_TradeGlobal.MARKET_HKG.equals(item.stockMarket)){	//港股取真实价格类型
									
									 priceType = changeStringToPriceTypeCode(item.priceType);
								}else{
									
									priceType = "0";
								}
								
								// Sends the order's own price and quantity, with an empty string
								// as the fourth argument.
								orderResult = mDataService.cancelOrder(item.cancelOrderId, item.stockCode, item.stockMarket,
										"",item.delegationPrice, item.mDelegationNumber, priceType,
										GCS_TradeGlobal.AccountType.accountTypeCode);
								// When handleDulplicateLogin claims the result, null is returned,
								// so onPostExecute only dismisses the loading dialog.
								if(!mParentActivity.handleDulplicateLogin(orderResult.result)){
									return orderResult;
								}else{
									return null;
								}
							}

							@Override
							protected void onPostExecute(GCS_OrderResult orderResult) {
								loadingDialog.dismiss();
								if (orderResult != null) {
									// "1" means success: show a toast and reload both lists. On
									// any other result, a non-empty errMsg is shown as a toast; an
									// empty or null errMsg goes only to the duplicate-login check.
									if (orderResult.result.equals("1")) {
										Toast.makeText(
												getActivity(),
												getResources().getString(
														R.string.trade_order_result_success),
												Toast.LENGTH_SHORT).show();
										getOrderListThread();
									} else if (orderResult.errMsg == null
											|| orderResult.errMsg
													.equals("")) {
										if(mParentActivity.handleDulplicateLogin(orderResult.result)){
											
										}
								
									} else {
										Toast.makeText(getActivity(),
												orderResult.errMsg,
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						}.execute();
						
					}

					@Override
					public void onClickCancel() {

					}
				});
        cancelOrderDialog.show();
	}
	
	private void setViews(View view) {
		mLvUnfinished = (ListView) view.findViewById(R.id.lv_order_unfinished);
		mLvFinished = (ListView) view.findViewById(R.id.lv_order_finished);
		mUnfinishedDelegationHeadView = (DelegationHeadView) view.findViewById(R.id.v_delegation_title);
	}
	
	/**
	 * Only the unfinished list has a sortable header; the column and state it reports are passed
	 * straight to its adapter.
	 */
	private void setListener() {
		mUnfinishedDelegationHeadView.setSortListner(new SortListener() {
			
			@Override
			public void sort(int column, int sortState) {
				mDelegationAdapter.sort(column, sortState);
			}
		});
	}
	
	/**
	 * Uses mParentActivity and the resources, so it needs onAttach to have run; it runs once per
	 * onCreateView, replacing the lists and adapters each time.
	 */
	private void initData() {
		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.gcs_trade_order_price_type);
		mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.gcs_trade_order_market_type);
		ORDER_TYPE_BUY = getResources().getString(R.string.gcs_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.gcs_trade_order_type_sell);
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(mParentActivity, R.array.gcs_trade_order_price_type);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(mParentActivity, R.array.gcs_trade_delegation_state);
		
		mUnfinishedDelegations = new ArrayList<DelegationItem>();
		mFinishedDelegations = new ArrayList<DelegationItem>();
		
		mDelegationAdapter = new GCS_DelegationAdapter(getActivity(), mUnfinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL, this);
		// Gives the unfinished adapter its ListView, alongside the setAdapter call below.
		mDelegationAdapter.setAbsListView(mLvUnfinished);
		mLvUnfinished.setAdapter(mDelegationAdapter);
		
        mDelegationFinishedAdapter = new GCS_DelegationFinishedAdapter(getActivity(), mFinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL, mDelegationStateMap);
        mLvFinished.setAdapter(mDelegationFinishedAdapter);
	}
	
	/**
	 * 实时委托查询
	 */
	private void getOrderListThread(){
		// Does nothing while the socket is missing or disconnected, or while the fragment is
		// detached: no loading dialog appears and the lists keep their old rows.
		if (GCS_TradeDataService.socket_conn != null && GCS_TradeDataService.socket_conn.isConnected()) {
		    if (getActivity() != null) {
		        final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
		        loadingDialog.show();
		        new Thread(){
		            @Override
		            public void run() {
		                // Runs in a fixed order: orders, their stock names, trades, then the trade
		                // stock names. A duplicate-login result at either fetch stops the chain
		                // and only dismisses the loader, with nothing posted.
		                orderMain = mDataService.getOrderList(GCS_TradeGlobal.AccountType.accountTypeCode);
		                if(!mParentActivity.handleDulplicateLogin(orderMain.result)){
		                    orderMain = mDataService.getOrderStockName(orderMain);
		                    tradeMain = mDataService.getTradeList(GCS_TradeGlobal.AccountType.accountTypeCode);
		                    if(!mParentActivity.handleDulplicateLogin(tradeMain.result)){
		                        tradeMain = mDataService.getTradeStockName(tradeMain);
		                    }else{
		                        loadingDialog.dismiss();
		                        return;
		                    }
		                }else{
		                    loadingDialog.dismiss();
		                    return;
		                }
		                // List and adapter updates happen only inside this posted Runnable, never
		                // on the loader thread.
		                mHandler.post(new Runnable() {
		                    @Override
		                    public void run() {
		                        loadingDialog.dismiss();
		                        // A failed order fetch shows errMsg, then the code still checks
		                        // trades, unless handleDulplicateLogin returns true, which ends
		                        // the Runnable early.
		                        if("1".equals(orderMain.result)){
		                            setOrderList();
		                        }else{
		                            if(mParentActivity.handleDulplicateLogin(orderMain.result)){
		                                return;
		                            }
		                            Toast.makeText(mParentActivity, orderMain.errMsg, Toast.LENGTH_SHORT).show();
		                        }
		                        // A failed trade fetch shows its errMsg only when
		                        // handleDulplicateLogin does not claim the result.
		                        if("1".equals(tradeMain.result)){
		                            setTradeList();
		                            return;
		                        }else if(!mParentActivity.handleDulplicateLogin(tradeMain.result)){
		                            Toast.makeText(mParentActivity, tradeMain.errMsg, Toast.LENGTH_SHORT).show();
		                        }
		                    }
		                });
		            }
		        }.start();
		    }

		}
	}
	// 添加委托记录
	private void setOrderList() {
		mUnfinishedDelegationHeadView.refreshState(-1, 2);
		// 取得当天日期
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		sDateFormat.format(new Date());
		// Rebuilt from scratch on each reload, so orders that have left the accepted statuses drop
		// out of the list.
		mUnfinishedDelegations.clear();
		for (int i = 0; i < orderMain.orderList.size(); i++) {
			// Only status codes "0" to "5" and "7" count as unfinished; an order with any other
			// code, such as "6", is left out of this list.
			if ( orderMain.orderList.get(i).orderStatus.equals("0") || orderMain.orderList.get(i).orderStatus.equals("1") || orderMain.orderList.get(i).orderStatus.equals("2") || orderMain.orderList.get(i).orderStatus.equals("3")  || orderMain.orderList.get(i).orderStatus.equals("4")  || orderMain.orderList.get(i).orderStatus.equals("5")  || orderMain.orderList.get(i).orderStatus.equals("7")) {
			    
				mUnfinishedDelegations.add(setOrderDelegationItem(orderMain.orderList.get(i)));
			}
		}
		mDelegationAdapter.updateData(mUnfinishedDelegations);
	}

	// 添加成交记录
	private void setTradeList() {
		// Every trade is kept, with no status filter, and the list is rebuilt on each reload.
		mFinishedDelegations.clear();
		for (int i = 0; i < tradeMain.tradeList.size(); i++) {
			mFinishedDelegations.add(setTradeDelegationItem(tradeMain.tradeList.get(i)));
		}
		mDelegationFinishedAdapter.updateData(mFinishedDelegations);
	}
	
	// 委托
	private DelegationItem setOrderDelegationItem(GCS_OrderInfo orderInfo) {
		// Maps one order to a list row. The same orderId serves both edit and cancel. Each price
		// string is parsed with a 0.0 fallback, then formatted to 3 decimals without grouping.
		DelegationItem item = new DelegationItem();
		item.accountId = GCS_TradeGlobal.tradeLoginId;
		item.editOrderId = orderInfo.orderId; 				// 改单时orderId
		item.cancelOrderId = orderInfo.orderId;				// 删单时orderId
		item.stockMarket = orderInfo.marketCode;			// 市场代码
		item.stockCode = orderInfo.stockCode;
		item.stockName = orderInfo.stockName;
		item.orderType = orderInfo.orderSide;
		item.priceType = orderInfo.tradeType;
		item.averagePrice = StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(orderInfo.averagePrice, 0.0), 3);
		item.delegationPrice = StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(orderInfo.orderPrice, 0.0), 3);
		item.mTradeNumber = orderInfo.filledQuantity;
		item.mDelegationNumber = orderInfo.orderQuantity;
		item.mDateTime = orderInfo.getFormattedTime();
		return item;
	}
	
	// 成交
	private DelegationItem setTradeDelegationItem(GCS_TradeInfo tradeInfo) {
		// Maps one filled trade to a row. Both price fields take the trade price cut to 3
		// decimals, and quantity is formatted with 0 decimals. Date and time are joined with no
		// separator, and mDelegationState is fixed to "8" for the finished adapter's state map;
		// mDelegationNumber is left unset.
		DelegationItem item = new DelegationItem();
		item.accountId = GCS_TradeGlobal.tradeLoginId;
		item.editOrderId = tradeInfo.orderId; 				// 改单时orderId
		item.cancelOrderId = tradeInfo.orderId;				// 删单时orderId
		item.stockMarket = tradeInfo.marketCode;			// 市场代码
		item.stockCode = tradeInfo.stockCode;
		item.stockName = tradeInfo.stockName;
		item.orderType = tradeInfo.orderSide;
		item.averagePrice = StringHelper.cutDecimal(tradeInfo.tradePrice, 3);
		item.delegationPrice = StringHelper.cutDecimal(tradeInfo.tradePrice, 3);	
		item.mTradeNumber = StringHelper.decimalFormat(tradeInfo.filledQuantity, 0);
		item.mDateTime = tradeInfo.getFormattedDate() + tradeInfo.getFormattedTime();
		item.mDelegationState = "8";
		return item;
	}
	
	// 改单弹框
	private void showEditOrderDialog(final DelegationItem item) {
		// Builds the modify dialog around the chosen item; its callbacks supply the price steps
		// and quantity steps and send the modification.
		editOrderDialog = new GCS_EditOrderConfirmDialog(mParentActivity, item,
				mPriceTypeMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL,
				new GCS_EditOrderConfirmDialog.OrderActionListener() {
					@Override
					public void onClickOrder(Dialog dialog,
							final String newPrice, final String newNumber) {
						new AsyncTask<Void, Void, GCS_OrderResult>() {
							TradeLoadingDialog loadingDialog;

							@Override
							protected void onPreExecute() {
								loadingDialog = new TradeLoadingDialog(getActivity());
								loadingDialog.show();
							}

							@Override
							protected GCS_OrderResult doInBackground(
									Void... params) {
								String priceType;
								// Same price type rule as cancelOrder: the mapped code for
								// MARKET_HKG, and "0" for any other market.
								if(item.stockMarket.equals(GCS_TradeGlobal.MARKET_HKG)){	//港股取真实价格类型
									
									 priceType = changeStringToPriceTypeCode(item.priceType);
								}else{
									
									priceType = "0";
								}
								// Unlike cancelOrder, this sends the price and quantity entered in
								// the dialog, not the order's original values.
								orderResult = mDataService.modifyOrder(
										item.editOrderId, item.stockCode,
										item.stockMarket, newPrice, newNumber, 
										priceType,
										GCS_TradeGlobal.AccountType.accountTypeCode);
								if(!mParentActivity.handleDulplicateLogin(orderResult.result)){
									return orderResult;
								}else{
									return null;
								}
							}

							@Override
							protected void onPostExecute(
									GCS_OrderResult orderResult) {
								loadingDialog.dismiss();
								if (orderResult != null) {
									if (orderResult.result.equals("1")) {
										Toast.makeText(
												getActivity(),
												getResources().getString(
														R.string.trade_order_result_success),
												Toast.LENGTH_SHORT).show();
										
										getOrderListThread();
									} else if (orderResult.errMsg == null
											|| orderResult.errMsg
													.equals("")) {
									if(mParentActivity.handleDulplicateLogin(orderResult.result)){
										
									}
									} else {
										Toast.makeText(getActivity(),
												orderResult.errMsg,
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						}.execute();
					}

					@Override
					public void onClickCancel() {

					}

					@Override
					public String OnClickPriceAdd(String price) {
						// Parses the shown price, using 0.0 if it is unparseable, and returns
						// StockCodeUtil's upward price step for that value as a string.
						return StockCodeUtil.getPriceUpDiff(StringHelper.getDouble(price, 0.0))+"";
					}

					@Override
					public String OnClickPriceSub(String price) {
						// Same as the add button, but uses the downward price step.
						return StockCodeUtil.getPriceDownDiff(StringHelper.getDouble(price, 0.0))+"";
					}

					@Override
					public String OnClickNumAdd(String num) {
						// Returns the lot size from the stock detail loaded in editOrder, whatever
						// num is.
						return quotationStockInfo.lotSize;
					}

					@Override
					public String OnClickNumSub(String num) {
						// A quantity at or below zero, or an unparseable one, comes back
						// unchanged; otherwise the lot size is returned.
						return StringHelper.getDouble(num, 0.0) <= 0.0 ? num
								: quotationStockInfo.lotSize;
					}
				});
		editOrderDialog.show();
	}

    private String changeStringToMarketCode(String marketString) {
        String marketCode = "";
        if (!marketString.equals("")) {
            for (int i = 0; i < mMarketList.size(); i++) {
                if (marketString.equals(mMarketList.get(i).marketName)) {
                    marketCode = mMarketList.get(i).marketCode;
                }
            }
            return marketCode;
        } else {
            return marketCode;
        }
    }
    
    private String changeMarketCodeToString(String marketCode) {
        String marketString = "";
        if (!marketCode.equals("")) {
            for (int i = 0; i < mMarketList.size(); i++) {
                if (marketCode.endsWith(mMarketList.get(i).marketCode)) {
                    marketString = mMarketList.get(i).marketName;
                }
            }
            return marketString;
        } else {
            return marketString;
        }
    }
    
    /**
     * The first entry whose name matches wins, because of the break. An empty name, or one with no
     * match, gives "".
     */
    private String changeStringToPriceTypeCode(String priceTypeName) {
        String priceTypeCode = "";
        if (!priceTypeName.equals("")) {
            for (int i = 0; i < mPriceTypeList.size(); i++) {
                if (priceTypeName.equals(mPriceTypeList.get(i).priceTypeName)) {
                    priceTypeCode = mPriceTypeList.get(i).priceTypeCode;
                    break;
                }
            }
            return priceTypeCode;
        } else {
            return priceTypeCode;
        }
    }
    
    private String changePriceTypeCodeToString(String priceTypeCode) {
        String priceTypeName = "";
        for (int i = 0; i < mPriceTypeList.size(); i++) {
            if (priceTypeCode.equals(mPriceTypeList.get(i).priceTypeCode)) {
                priceTypeName = mPriceTypeList.get(i).priceTypeName;
            }
        }
        return priceTypeName;
    }
    
    /**
     * Plain factory; no arguments are put in a Bundle.
     */
    public static GCS_DelegationFragment newInstance() {
        GCS_DelegationFragment gcsDelegationFragment = new GCS_DelegationFragment();
        return gcsDelegationFragment;
    }
	
}
