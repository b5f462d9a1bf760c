/*
 * Shows a trading account's open orders and filled trades in two lists, and lets the user amend or
 * cancel an open order. When the shared socket is connected, getOrderListThread runs on each
 * resume or refresh. It fetches orders and trades on a worker thread, fills in stock names, then
 * posts back to the main thread to rebuild both lists. Row buttons in the open-order adapter call
 * editOrder and cancelOrder, and each opens a confirm dialog whose action runs an AsyncTask
 * against the data service and reloads the lists on success. Worker threads write their results
 * into fields that the main thread later reads.
 */
package com.fennoto.trade.broker.gks.ui;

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
import com.fennoto.trade.broker.gks.model.GKS_OrderInfo;
import com.fennoto.trade.broker.gks.model.GKS_OrderMain;
import com.fennoto.trade.broker.gks.model.GKS_OrderResult;
import com.fennoto.trade.broker.gks.model.GKS_TradeInfo;
import com.fennoto.trade.broker.gks.model.GKS_TradeMain;
import com.fennoto.trade.broker.gks.service.GKS_TradeDataService;
import com.fennoto.trade.comm.adapter.DelegationAdapter;
import com.fennoto.trade.comm.adapter.DelegationFinishedAdapter;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.model.QuotationStockInfo;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.CancelOrderConfirmDialog;
import com.fennoto.trade.comm.view.DelegationHeadView;
import com.fennoto.trade.comm.view.EditOrderConfirmDialog;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class GKS_DelegationFragment extends GKS_BaseFragment implements DelegationAdapter.OnChangeOrderListener{
	//撤单的对象
	private CancelOrderConfirmDialog cancelOrderDialog = null;
	//修改委托对象
	private EditOrderConfirmDialog editOrderDialog = null;
	/**
	 * Adapter for the unfinished list. initData passes this fragment to it as the listener, so its
	 * rows call back into editOrder and cancelOrder.
	 */
	private DelegationAdapter mDelegationAdapter;
	//下单买的方式
	private String ORDER_TYPE_BUY;
	//下单卖的方式
	private String ORDER_TYPE_SELL;

	/**
	 * Assigned in onAttach by casting the host. Dialogs and duplicate-login checks rely on it.
	 */
	private GKS_TradeActivity mParentActivity;
	//使用singleton模式
	private GKS_TradeDataService mDataService = GKS_TradeDataService.getInstance();
	/**
	 * Latest order, trade and action results. Background threads replace these, and the main
	 * thread reads them afterwards through mHandler or onPostExecute.
	 */
	private GKS_OrderMain orderMain = new GKS_OrderMain();
	private GKS_TradeMain tradeMain = new GKS_TradeMain();
	private GKS_OrderResult orderResult = new GKS_OrderResult();

	private DelegationFinishedAdapter mDelegationFinishedAdapter;

	private ArrayList<DelegationItem> mUnfinishedDelegations;
	private ArrayList<DelegationItem> mFinishedDelegations;
	private DelegationHeadView mUnfinishedDelegationHeadView;
	private ListView mLvUnfinished;
	private ListView mLvFinished;
	/**
	 * Filled by editOrder's background query. Its lotSize is the step the edit dialog's quantity
	 * buttons return.
	 */
	private QuotationStockInfo quotationStockInfo = new QuotationStockInfo();

	/**
	 * Lookup tables loaded from array resources in initData. The price-type list converts display
	 * names to codes and back.
	 */
	private ArrayList<PriceTypeItem> mPriceTypeList = new ArrayList<PriceTypeItem>();
	private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;

	/**
	 * Created with the fragment on the main thread, so runnables posted to it from the worker
	 * thread run on the UI thread.
	 */
	private Handler mHandler = new Handler();

	//标记失败重新登录的情况下
	private final String DULPLICATE_LOGIN = "dulplicateLogin";
	private final String NODULPLICATE_LOGIN = "noDulplicateLogin";
	public static GKS_DelegationFragment newInstance() {
		GKS_DelegationFragment delegationFragment = new GKS_DelegationFragment();
		return delegationFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// setViews must run before setListener and initData, because both use the views it looks
		// up.
		View view = inflater.inflate(R.layout.gks_fragment_delegation, container, false);
		setViews(view);
		setListener();
		initData();
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any host that is not a GKS_TradeActivity fails this cast with a ClassCastException.
		mParentActivity = (GKS_TradeActivity) activity;
	}
	
	@Override
	public void onRefresh() {
		getOrderListThread();
	}

	@Override
	public void onResume() {
		super.onResume();
        // Reloads on every resume. Nothing happens if the socket is not connected.
        getOrderListThread();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any open dialog so it does not outlive the fragment.
		if (editOrderDialog != null) {
			editOrderDialog.dismiss();
		}
		if (cancelOrderDialog != null) {
			cancelOrderDialog.dismiss();
		}
	}
	
	@Override
	public void editOrder(int position, final DelegationItem item) {
		// Orders in the CNY market cannot be amended here, so the user only gets a toast.
		if (item.stockMarket.equals("CNY")){
			Toast.makeText(getActivity(),getString(R.string.gks_cny_no_sport_change_order),Toast.LENGTH_SHORT).show();
		}else {
			new AsyncTask<Void, Void, Void>() {
				TradeLoadingDialog loadingDialog;

				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(getActivity());
					loadingDialog.show();
				}

				@Override
				protected Void doInBackground(Void... params) {
					// The quote is fetched first and the dialog opens only in onPostExecute, so
					// lotSize is already set when the quantity buttons are pressed.
					quotationStockInfo = mDataService.queryStockDetail(item.stockCode, item.stockMarket);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					loadingDialog.dismiss();
					showEditOrderDialog(item);
				}
			}.execute();
		}
	}

	@Override
	public void cancelOrder(int position, final DelegationItem item) {
		cancelOrderDialog = new CancelOrderConfirmDialog(mParentActivity, item, mPriceTypeMap,
				ORDER_TYPE_BUY, ORDER_TYPE_SELL, new CancelOrderConfirmDialog.OrderActionListener() {

			@Override
			public void onClickOrder() {
				new AsyncTask<Void, Void, GKS_OrderResult>() {
					TradeLoadingDialog loadingDialog;
					@Override
					protected void onPreExecute() {
						loadingDialog = new TradeLoadingDialog(getActivity());
						loadingDialog.show();
					}

					@Override
					protected GKS_OrderResult doInBackground(Void... params) {
						// HKG orders send the code whose configured name equals the row's
						// price-type text. A name with no match gives "". Every other market sends
						// "0".
						String cancelOrderPriceType;
						if (item.stockMarket.equals("HKG")){
							cancelOrderPriceType = changeStringToPriceTypeCode(item.priceType);
						}else {
							cancelOrderPriceType = "0";
						}
						orderResult = mDataService.cancelOrder(item.cancelOrderId, item.stockCode, item.stockMarket,
								"", item.delegationPrice, item.mDelegationNumber, cancelOrderPriceType,
								GKS_TradeGlobal.AccountType.accountTypeCode);
						// Returning null when the result is treated as a duplicate login makes
						// onPostExecute only close the loading dialog.
						return  mParentActivity.handleDulplicateLogin(orderResult.result) ? null : orderResult;
					}

					@Override
					protected void onPostExecute(GKS_OrderResult orderResult) {
						loadingDialog.dismiss();
						if (orderResult != null){
							// A result of "1" is success: a toast is shown and the lists are
							// reloaded. Any other result with no message goes to duplicate-login
							// handling, and one with a message shows that message.
							if (orderResult.result.equals("1")){
								Toast.makeText(getActivity(),getResources().getString(R.string.trade_order_result_success),
										Toast.LENGTH_SHORT).show();
                                getOrderListThread();
							}else if (orderResult.errMsg == null || orderResult.errMsg.equals("")){
								if (mParentActivity.handleDulplicateLogin(orderResult.result)){
                                    return;
                                }
							}else {
								Toast.makeText(getActivity(),orderResult.errMsg,Toast.LENGTH_SHORT).show();
							}
						}
						else {
							return;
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
	
	private void setListener() {
		// Header sort clicks are forwarded to the adapter. The adapter is assigned in initData,
		// which runs before the view is returned, so it exists before any click.
		mUnfinishedDelegationHeadView.setSortListner(new SortListener() {
			@Override
			public void sort(int column, int sortState) {
				mDelegationAdapter.sort(column, sortState);
			}
		});
	}

	private void initData() {

		// Builds the price-type and market tables, the buy and sell labels, and the code-to-name
		// maps. The dialogs and adapters built below need all of these.
		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.gks_trade_order_price_type);
		mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.gks_trade_order_market_type);

		ORDER_TYPE_BUY = getResources().getString(R.string.gks_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.gks_trade_order_type_sell);

		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(mParentActivity, R.array.gks_trade_order_price_type);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(mParentActivity, R.array.gks_trade_delegation_state);

		mUnfinishedDelegations = new ArrayList<DelegationItem>();
		mFinishedDelegations = new ArrayList<DelegationItem>();

		// Both adapters share the same list objects that setOrderList and setTradeList later clear
		// and refill.
		mDelegationAdapter = new DelegationAdapter(getActivity(), mUnfinishedDelegations,ORDER_TYPE_BUY,ORDER_TYPE_SELL,this);
		mDelegationAdapter.setAbsListView(mLvUnfinished);
		mLvUnfinished.setAdapter(mDelegationAdapter);

		mDelegationFinishedAdapter = new DelegationFinishedAdapter(getActivity(), mFinishedDelegations,ORDER_TYPE_BUY,ORDER_TYPE_SELL,
				mDelegationStateMap);
		mLvFinished.setAdapter(mDelegationFinishedAdapter);
	}
	
	private void getOrderListThread(){
		// Without a live connection the whole reload is skipped, and no loading dialog appears.
		if (GKS_TradeDataService.socket_conn != null && GKS_TradeDataService.socket_conn.isConnected()){
			final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
			loadingDialog.show();
			new Thread() {
				public void run() {
					// Runs in order: orders, order stock names, trades, trade stock names. A
					// duplicate login after either list query stops the thread before the next
					// step.
					orderMain = mDataService.getOrderList(GKS_TradeGlobal.AccountType.accountTypeCode);
					if (mParentActivity.handleDulplicateLogin(orderMain.result)){
						loadingDialog.dismiss();
						return;
					}
					orderMain = mDataService.getOrderStockName(orderMain);
					tradeMain = mDataService.getTradeList(GKS_TradeGlobal.AccountType.accountTypeCode);
					if (mParentActivity.handleDulplicateLogin(tradeMain.result)) {
						loadingDialog.dismiss();
						return;
					}
					tradeMain = mDataService.getTradeStockName(tradeMain);

					// Both list updates are applied on the main thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							// If the order query fails and handleDulplicateLogin returns true, the
							// method returns before the trade result is looked at.
							if ("1".equals(orderMain.result)) {
								setOrderList();
							}else {
								if (mParentActivity.handleDulplicateLogin(orderMain.result)){
									return;
								}
								Toast.makeText(mParentActivity,orderMain.errMsg,Toast.LENGTH_SHORT).show();
							}
							if ("1".equals(tradeMain.result)) {
								setTradeList();
							}else {
								if (mParentActivity.handleDulplicateLogin(tradeMain.result)){
									return;
								}
								Toast.makeText(mParentActivity,tradeMain.errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}.start();
		}
	}

	private void setOrderList(){
		mUnfinishedDelegationHeadView.refreshState(-1, 2);
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		sDateFormat.format(new Date());
		mUnfinishedDelegations.clear();
		for (int i = 0 ; i < orderMain.orderList.size() ; i++) {
			 // Only orders whose status is one of "0", "1", "2", "3", "4", "5" or "7" go into the
			 // unfinished list. For example, an order with status "6" is left out.
			 if (orderMain.orderList.get(i).orderStatus.equals("0") || orderMain.orderList.get(i).orderStatus.equals("1")
					 || orderMain.orderList.get(i).orderStatus.equals("2") || orderMain.orderList.get(i).orderStatus.equals("3")
					 || orderMain.orderList.get(i).orderStatus.equals("4") || orderMain.orderList.get(i).orderStatus.equals("5")
					 || orderMain.orderList.get(i).orderStatus.equals("7")){
				 mUnfinishedDelegations.add(setOrderDelegationItem(orderMain.orderList.get(i)));
			 }
		}
		mDelegationAdapter.updateData(mUnfinishedDelegations);
	}

	private void setTradeList(){
		mFinishedDelegations.clear();
		for (int i = 0 ; i < tradeMain.tradeList.size() ; i++) {
			mFinishedDelegations.add(setTradeDelegationItem(tradeMain.tradeList.get(i)));
		}
		mDelegationFinishedAdapter.updateData(mFinishedDelegations);
	}
	
	/**
	 * Turns one order into a display row. The same order id serves both edit and cancel. Prices
	 * that cannot be parsed become 0.0 before being formatted to 3 decimals.
	 */
	private DelegationItem setOrderDelegationItem(GKS_OrderInfo order){
		DelegationItem orderItem = new DelegationItem();
		orderItem.accountId = GKS_TradeGlobal.tradeLoginId;
		orderItem.editOrderId = order.orderId;
		orderItem.cancelOrderId = order.orderId;
		orderItem.stockMarket = order.marketCode;
		orderItem.stockCode = order.stockCode;
		orderItem.stockName = order.stockName;
		orderItem.orderType = order.orderSide;
		// Shows the configured name for the order's price-type code, or "" if the code is not
		// configured.
		orderItem.priceType = changePriceTypeCodeToString(order.tradeType);
		orderItem.averagePrice = StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(order.averagePrice, 0.0),3);
		orderItem.delegationPrice = StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(order.orderPrice, 0.0),3);
		orderItem.mTradeNumber = order.filledQuantity;
		orderItem.mDelegationNumber = order.orderQuantity;
		orderItem.mDateTime = order.getFormattedTime();
		return orderItem;
	}

	/**
	 * Turns one fill into a finished-list row. Both price fields come from the trade price, cut to
	 * 3 decimals.
	 */
	private DelegationItem setTradeDelegationItem(GKS_TradeInfo trade){
		DelegationItem tradeItem = new DelegationItem();
		tradeItem.accountId = GKS_TradeGlobal.tradeLoginId;
		tradeItem.editOrderId = trade.orderId;
		tradeItem.cancelOrderId = trade.orderId;
		tradeItem.stockMarket = trade.marketCode;
		tradeItem.stockCode = trade.stockCode;
		tradeItem.stockName = trade.stockName;
		tradeItem.orderType = trade.orderSide;
		tradeItem.averagePrice = StringHelper.cutDecimal(trade.tradePrice, 3);
		tradeItem.delegationPrice = StringHelper.cutDecimal(trade.tradePrice, 3);
		tradeItem.mTradeNumber = StringHelper.decimalFormat(trade.filledQuantity, 0);
		// Date and time are joined with no separator.
		tradeItem.mDateTime = trade.getFormattedDate() + trade.getFormattedTime();
		tradeItem.mDelegationState = "8";  //默认8  为成交状态。
		return tradeItem;
	}


	private void showEditOrderDialog(final DelegationItem item) {
		editOrderDialog = new EditOrderConfirmDialog(mParentActivity, item,mPriceTypeMap,
				ORDER_TYPE_BUY,ORDER_TYPE_SELL, new EditOrderConfirmDialog.OrderActionListener() {

			@Override
			public void onClickOrder(Dialog dialog, final String newPrice, final String newNumber) {
				new AsyncTask<Void, Void, GKS_OrderResult>(){
					TradeLoadingDialog loadingDialog;
					@Override
					protected void onPreExecute() {
						loadingDialog = new TradeLoadingDialog(getActivity());
						loadingDialog.show();
					}

					@Override
					protected GKS_OrderResult doInBackground(Void... params) {
						// Same price-type rule as cancel: a name-mapped code for HKG, and "0" for
						// every other market.
						String priceTypeCode;
						if (item.stockMarket.equals("HKG")){
							priceTypeCode = changeStringToPriceTypeCode(item.priceType);
						}else {
							priceTypeCode = "0";
						}
						orderResult = mDataService.modifyOrder(item.editOrderId, item.stockCode, item.stockMarket,
								newPrice, newNumber, priceTypeCode, GKS_TradeGlobal.AccountType.accountTypeCode);
						return mParentActivity.handleDulplicateLogin(orderResult.result) ? null : orderResult;
					}

					@Override
					protected void onPostExecute(GKS_OrderResult orderResult) {
						loadingDialog.dismiss();
						if (orderResult != null){
							if (orderResult.result.equals("1")){
								Toast.makeText(getActivity(),getResources().getString(R.string.trade_order_result_success),
										Toast.LENGTH_SHORT).show();
                                getOrderListThread();
							}else if (orderResult.errMsg == null || orderResult.errMsg.equals("")){
								if (mParentActivity.handleDulplicateLogin(orderResult.result)){
                                    return;
                                }
							}else {
								Toast.makeText(getActivity(),orderResult.errMsg,Toast.LENGTH_SHORT).show();
							}
						}
						else {
							return;
						}
					}
				}.execute();

			}

			@Override
			public void onClickCancel() {
			}

			@Override
			public String OnClickPriceAdd(String price) {
				// Price buttons return a step that StockCodeUtil computes from the current price,
				// read as 0.0 if it cannot be parsed.
				return String.valueOf(StockCodeUtil.getPriceUpDiff(StringHelper.getDouble(price,0.0)));
			}

			@Override
			public String OnClickPriceSub(String price) {
				return String.valueOf(StockCodeUtil.getPriceDownDiff(StringHelper.getDouble(price,0.0)));
			}

			@Override
			public String OnClickNumAdd(String num) {
				// The quantity step is the lot size of the quote fetched in editOrder.
				return quotationStockInfo.lotSize;
			}

			@Override
			public String OnClickNumSub(String num) {
				// At or below zero, the minus button returns the input unchanged instead of a
				// step.
				if (StringHelper.getDouble(num,0.0) <= 0.0){
					return num;
				}
				return quotationStockInfo.lotSize;
			}
		});
		editOrderDialog.show();
	}

	/**
	 * Looks up a market code by exact display name. If several entries match, the last one wins.
	 * Empty input gives "".
	 */
	private String changeStringToMarketCode(String marketName){
		String marketCode = "";
		if (!marketName.equals("")){
			for (int i = 0 ; i < mMarketList.size() ; i++){
				if (marketName.equals(mMarketList.get(i).marketName)){
					marketCode = mMarketList.get(i).marketCode;
				}
			}
		}else {
			return marketCode;
		}
		return marketCode;
	}

	/**
	 * Matches when the code ends with an entry's marketCode, and the last match wins. For example,
	 * if entries "HK" and "HKG" both exist, "HKG" matches both and takes the later name.
	 */
	private String changeMarketCodeToString(String marketCode){
		String marketName = "";
		if (!marketCode.equals("")){
			for (int i = 0 ; i < mMarketList.size() ; i++){
				if (marketCode.endsWith(mMarketList.get(i).marketCode)){
					marketName = mMarketList.get(i).marketName;
				}
			}
		}else {
			return marketName;
		}
		return marketName;
	}

	/**
	 * Exact name match, stopping at the first entry found. Empty or unmatched input gives "".
	 */
	private String changeStringToPriceTypeCode(String priceTypeName){
		String codeName = "";
		if (!priceTypeName.equals("")){
			for (int i = 0 ; i < mPriceTypeList.size() ; i++){
				if (priceTypeName.equals(mPriceTypeList.get(i).priceTypeName)){
					codeName = mPriceTypeList.get(i).priceTypeCode;
					break;
				}
			}
		}else {
			return codeName;
		}
		return codeName;
	}


	/**
	 * Checks every entry, so if codes repeat, the last matching name wins.
	 */
	private String changePriceTypeCodeToString(String priceTypeCode){
		String priceTypeName = "";
		for (int i = 0 ; i < mPriceTypeList.size() ; i++){
			if (priceTypeCode.equals(mPriceTypeList.get(i).priceTypeCode)){
				priceTypeName = mPriceTypeList.get(i).priceTypeName;
			}
		}
		return priceTypeName;
	}

}
