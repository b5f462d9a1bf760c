/*
 * Shows a broker account's open orders and filled trades in two lists, and lets the user modify or
 * cancel an open order from its row. A refresh runs on a worker thread: it fetches the order list
 * and then the trade list from the shared data service, fills in stock names for both, and posts
 * the list rebuild to the main thread through mHandler. Modify and cancel each open a confirmation
 * dialog and run the service call in an AsyncTask. On success they start another refresh. Each
 * result code goes to the parent activity's duplicate-login handler, and a true return ends that
 * flow.
 */
package com.fennoto.trade.broker.hbf.ui;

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
import com.fennoto.trade.broker.hbf.model.HBF_OrderInfo;
import com.fennoto.trade.broker.hbf.model.HBF_OrderMain;
import com.fennoto.trade.broker.hbf.model.HBF_OrderResult;
import com.fennoto.trade.broker.hbf.model.HBF_QuotationStockInfo;
import com.fennoto.trade.broker.hbf.model.HBF_TradeInfo;
import com.fennoto.trade.broker.hbf.model.HBF_TradeMain;
import com.fennoto.trade.broker.hbf.service.HBF_TradeDataService;
import com.fennoto.trade.comm.adapter.DelegationAdapter;
import com.fennoto.trade.comm.adapter.DelegationFinishedAdapter;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.util.OrderCheckHelper;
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

/**
 * Implements the adapter's change-order callbacks, so edit and cancel taps on rows of the
 * unfinished list come back to editOrder and cancelOrder here.
 */
public class HBF_DelegationFragment extends HBF_BaseFragment implements DelegationAdapter.OnChangeOrderListener{

	private ListView mLvUnfinished;
	private ListView mLvFinished;
	private DelegationAdapter mDelegationAdapter;
	private DelegationFinishedAdapter mDelegationFinishedAdapter;
	/**
	 * Both lists are created once in initData and handed to the adapters. Refreshes clear and
	 * refill them in place rather than replacing them.
	 */
	private ArrayList<DelegationItem> mUnfinishedDelegations;
	private ArrayList<DelegationItem> mFinishedDelegations;

	private final String DULPLICATE_LOGIN = "dulplicateLogin";
	private final String NODULPLICATE_LOGIN = "noDulplicateLogin";
	private DelegationHeadView mUnfinishedDelegationHeadView;

	private HBF_TradeActivity mParentActivity;
	/**
	 * Shared singleton; its static socket_conn is checked before every refresh.
	 */
	private HBF_TradeDataService mDataService = HBF_TradeDataService.getInstance();
	/**
	 * Written by the refresh worker thread and read by the Runnable it posts to the main thread,
	 * so the posted code sees the latest fetch.
	 */
	private HBF_OrderMain orderMain = new HBF_OrderMain();
	private HBF_TradeMain tradeMain = new HBF_TradeMain();
	private HBF_OrderResult orderResult = new HBF_OrderResult();
	/**
	 * Filled by editOrder's background step and read later by the edit dialog's quantity steppers
	 * for the lot size.
	 */
	private HBF_QuotationStockInfo quotationStockInfo = new HBF_QuotationStockInfo();
	
	public static HBF_DelegationFragment newInstance() {
		HBF_DelegationFragment f = new HBF_DelegationFragment();
		return f;
	}

	private ArrayList<PriceTypeItem> mPriceTypeList = new ArrayList<PriceTypeItem>();
	private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();
	/**
	 * Bound to the thread that constructs the fragment; the refresh posts its list rebuild through
	 * it.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.hbf_fragment_delegation, container, false);
		setViews(root);
		setListener();
		initData();
		return root;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the dialogs, the duplicate-login handler and initData. onAttach runs before
		// onCreateView, so it is set by the time initData uses it.
		mParentActivity = (HBF_TradeActivity) activity;
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh and every resume both reload the two lists from the service.
		getOrderListThread();
	}

	@Override
	public void onResume() {
		super.onResume();
		getOrderListThread();
	}

	@Override
	public void editOrder(int position, final DelegationItem item) {
		// Orders in the markets "CNY" and "SHA" cannot be modified: a toast is shown and nothing
		// is sent. stockMarket must not be null here.
		if (item.stockMarket.equals("CNY") || (item.stockMarket.equals("SHA"))) {
			Toast.makeText(getActivity(),getResources().getString(R.string.hbf_order_market_not_support), Toast.LENGTH_SHORT).show();
			return;
		}
		new AsyncTask<Void, Void, Void>(){
			private TradeLoadingDialog loadingDialog;
			@Override
			protected void onPreExecute() {
				loadingDialog = new TradeLoadingDialog(getActivity());
				loadingDialog.show();
			}
			@Override
			protected Void doInBackground(Void... params) {
				// The quotation is fetched before the dialog opens so that its lot size is ready
				// for the quantity buttons.
				quotationStockInfo = mDataService.queryStockDetail(item.stockCode, item.stockMarket);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				loadingDialog.dismiss();
				showEditOrderDialog(item);
			};
		}.execute();
	}

	@Override
	public void cancelOrder(int position, final DelegationItem item) {
		// The price-type map and the buy/sell labels are passed so the dialog can show the order
		// in readable form. Only onClickOrder does any work.
		new CancelOrderConfirmDialog(mParentActivity, item, mPriceTypeMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL, new CancelOrderConfirmDialog.OrderActionListener() {
					@Override
					public void onClickOrder() {
						new AsyncTask<Void, Void, HBF_OrderResult>(){
							TradeLoadingDialog loadingDialog;
							@Override
							protected void onPreExecute() {
								loadingDialog = new TradeLoadingDialog(getActivity());
								loadingDialog.show();
							}
							@Override
							protected HBF_OrderResult doInBackground(Void... params) {

								// The display price type is turned back into its code through
								// mPriceTypeList. The quantity sent is the remaining number that
								// setOrderDelegationItem derived.
								orderResult = mDataService.cancelOrder(item.cancelOrderId, item.stockMarket, item.stockCode,
										item.delegationPrice, item.mDelegationNumber, changeStringToPriceTypeCode(item.priceType));
								// Returning null makes onPostExecute skip all handling, because
								// the duplicate-login case has already been dealt with.
								if (mParentActivity.handleDulplicateLogin(orderResult.result)) {
									return null;
								}
								return orderResult;
							}

							@Override
							protected void onPostExecute(HBF_OrderResult orderResult) {
								loadingDialog.dismiss();
								if(orderResult != null){
									// "1" is the success code: a success toast, a one-second
									// pause, then a reload of both lists.
									if(orderResult.result.equals("1")){
										Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
										try {
											Thread.sleep(1000);
										} catch (Exception e) {
											e.printStackTrace();
										}
										getOrderListThread();
									}else{
										// With no error message, the result code goes to the
										// duplicate-login handler. Otherwise the server's message
										// is shown as a toast.
										if(orderResult.errMsg == null || orderResult.errMsg.equals("")){
											if (mParentActivity.handleDulplicateLogin(orderResult.result)) {
												return;
											}
										}else{
											Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						}.execute();
					}
					@Override
					public void onClickCancel() {

					}
				}).show();
	}

	/**
	 * These four are filled in initData from string and array resources. The buy/sell labels let
	 * the adapters and dialogs render the order side.
	 */
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;


	private void setViews(View root) {
		mLvUnfinished = (ListView) root.findViewById(R.id.lv_order_unfinished);
		mLvFinished = (ListView) root.findViewById(R.id.lv_order_finished);

		mUnfinishedDelegationHeadView = (DelegationHeadView) root.findViewById(R.id.v_delegation_title);
	}

	private void setListener() {
		// The listener reads the field each time it fires, so it sorts whichever adapter
		// setOrderList most recently installed.
		mUnfinishedDelegationHeadView.setSortListner(new SortListener() {

			@Override
			public void sort(int sortColumn, int sortState) {
				mDelegationAdapter.sort(sortColumn, sortState);
			}
		});
	}

	/**
	 * Builds the price-type and market lookup lists and the label maps from resource arrays, then
	 * binds both list views to adapters over the empty lists.
	 */
	private void initData() {
		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.hbf_trade_order_price_type);
		mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.hbf_trade_order_market_type);

		ORDER_TYPE_BUY = getResources().getString(R.string.hbf_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.hbf_trade_order_type_sell);
		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(mParentActivity, R.array.hbf_trade_order_price_type);
		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(mParentActivity, R.array.hbf_trade_delegation_state);
		mUnfinishedDelegations = new ArrayList<DelegationItem>();
		mFinishedDelegations = new ArrayList<DelegationItem>();

		mDelegationAdapter = new DelegationAdapter(getActivity(), mUnfinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL, this);
		mDelegationAdapter.setAbsListView(mLvUnfinished);
		mLvUnfinished.setAdapter(mDelegationAdapter);

		mDelegationFinishedAdapter = new DelegationFinishedAdapter(getActivity(),
				mFinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL, mDelegationStateMap);
		mLvFinished.setAdapter(mDelegationFinishedAdapter);
	}

	private void getOrderListThread(){
		// With no socket, or a socket that is not connected, the refresh does nothing: no dialog
		// is shown and the lists keep their old contents.
		if (HBF_TradeDataService.socket_conn == null || !HBF_TradeDataService.socket_conn.isConnected()) {
			return;
		}
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
		loadingDialog.show();
		new Thread(){
			@Override
			public void run() {
				orderMain = mDataService.getOrderList();
				// If the duplicate-login handler takes the order result, the worker stops there.
				// The trade list is not fetched and nothing is posted.
				if(mParentActivity.handleDulplicateLogin(orderMain.result)){
					loadingDialog.dismiss();
					return;
				}
				orderMain = mDataService.getOrderStockName(orderMain);
				tradeMain = mDataService.getTradeList();
				if(mParentActivity.handleDulplicateLogin(tradeMain.result)){
					loadingDialog.dismiss();
					return;
				}
				tradeMain = mDataService.getTradeStockName(tradeMain);

				mHandler.post(new Runnable() {

					@Override
					public void run() {
						loadingDialog.dismiss();
						// Orders are applied first. If the duplicate-login handler claims the
						// order result, the Runnable returns before the trade result is looked at.
						if("1".equals(orderMain.result)){
							setOrderList();
						} else {
							if(mParentActivity.handleDulplicateLogin(orderMain.result)){
								return;
							}
							Toast.makeText(mParentActivity,orderMain.errMsg, Toast.LENGTH_SHORT).show();
						}
						if ("1".equals(tradeMain.result)) {
							setTradeList();
						} else {
							if (mParentActivity.handleDulplicateLogin(tradeMain.result)) {
								return;
							}
							Toast.makeText(mParentActivity,
									tradeMain.errMsg, Toast.LENGTH_SHORT).show();
						}

					}
				});



			}
		}.start();
	}

	private void setOrderList(){
		mUnfinishedDelegationHeadView.refreshState(-1, 2);
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		sDateFormat.format(new Date());
		mUnfinishedDelegations.clear();
		for(int i = 0; i < orderMain.orderList.size(); i++){
			// Only orders whose status is one of the codes 0 to 5 or 7 go into the unfinished
			// list. Any other code, such as 6, is left out.
			if ((orderMain.orderList.get(i).orderStatus.equals("0"))
					|| (orderMain.orderList.get(i).orderStatus.equals("1"))
					|| (orderMain.orderList.get(i).orderStatus.equals("2"))
					|| (orderMain.orderList.get(i).orderStatus.equals("3"))
					|| (orderMain.orderList.get(i).orderStatus.equals("4"))
					|| (orderMain.orderList.get(i).orderStatus.equals("5"))
					|| (orderMain.orderList.get(i).orderStatus.equals("7"))) {
				mUnfinishedDelegations.add(setOrderDelegationItem(orderMain.orderList.get(i)));
			}
		}
		// A new adapter is installed on each rebuild. The header's sort listener follows it
		// because it reads mDelegationAdapter at sort time.
		mDelegationAdapter = new DelegationAdapter(getActivity(), mUnfinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL, this);
		mDelegationAdapter.setAbsListView(mLvUnfinished);
		mLvUnfinished.setAdapter(mDelegationAdapter);
		mDelegationAdapter.updateData(mUnfinishedDelegations);
	}

	private void setTradeList(){
		mFinishedDelegations.clear();
		// Every trade is listed as finished, with no status filter, in the order the service
		// returned them.
		for(int i = 0; i < tradeMain.tradeList.size(); i++){
			mFinishedDelegations.add(setTradeDelegationItem(tradeMain.tradeList.get(i)));
		}
		mDelegationFinishedAdapter.updateData(mFinishedDelegations);
	}

	private DelegationItem setOrderDelegationItem(HBF_OrderInfo orderInfo){
		DelegationItem item = new DelegationItem();
		item.accountId = HBF_TradeGlobal.tradeLoginId;

		item.editOrderId = orderInfo.orderId;
		item.cancelOrderId = orderInfo.orderId;

		item.stockMarket = orderInfo.marketCode;
		item.stockCode = orderInfo.stockCode;
		item.stockName = orderInfo.stockName;
		item.orderType = orderInfo.orderSide;
		// Turns the service's price-type code into its display name. An unknown code gives "".
		item.priceType = changePriceTypeCodeToString(orderInfo.tradeType);
		// An unparseable price counts as 0. It is formatted without grouping, to the number of
		// decimals that OrderCheckHelper picks for this market and price.
		item.delegationPrice = StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(orderInfo.orderPrice, 0), OrderCheckHelper.getDecimal(orderInfo.marketCode, orderInfo.orderPrice));
		item.mTradeNumber = orderInfo.filledQuantity;
		// The shown quantity is the ordered quantity minus the reduced quantity, so an order of
		// 1000 with 200 reduced shows 800.
		item.mDelegationNumber = StringHelper.sub(orderInfo.orderQuantity, orderInfo.reducedQuantity);
		// Keeps the text before the first space. orderdate must contain a space, because with none
		// indexOf gives -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
		item.mDateTime = orderInfo.orderdate.substring(0, orderInfo.orderdate.indexOf(" "));
		return item;
	}

	private DelegationItem setTradeDelegationItem(HBF_TradeInfo tradeInfo){
		DelegationItem item = new DelegationItem();
		item.accountId = HBF_TradeGlobal.tradeLoginId;

		item.editOrderId = tradeInfo.orderId;
		item.cancelOrderId = tradeInfo.orderId;

		item.stockCode = tradeInfo.stockCode;
		item.stockName = tradeInfo.stockName;
		item.orderType = tradeInfo.orderSide;
		// The trade price, passed through cutDecimal with 3 places, fills both the average-price
		// and the price columns. The market is not set on trade rows.
		item.averagePrice = StringHelper.cutDecimal(tradeInfo.tradePrice, 3);
		item.delegationPrice = StringHelper.cutDecimal(tradeInfo.tradePrice, 3);
		item.mTradeNumber = tradeInfo.filledQuantity;

		return item;
	}

	private void showEditOrderDialog(final DelegationItem item){
		EditOrderConfirmDialog dialog = new EditOrderConfirmDialog(mParentActivity, item, mDelegationStateMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL, new EditOrderConfirmDialog.OrderActionListener() {

			@Override
			public void onClickOrder(final Dialog dialog, final String newPrice, final String newNumber) {

				new AsyncTask<Void, Void, HBF_OrderResult>() {
					TradeLoadingDialog loadingDialog;

					@Override
					protected void onPreExecute() {
						loadingDialog = new TradeLoadingDialog(getActivity());
						loadingDialog.show();
					}

					@Override
					protected HBF_OrderResult doInBackground(Void... params) {

						System.out.println(newPrice);
						System.out.println(newNumber);
						// Sends the order id together with the new price and quantity typed in the
						// dialog.
						orderResult = mDataService.modifyOrder(item.editOrderId, newPrice, newNumber);
						if (mParentActivity.handleDulplicateLogin(orderResult.result)) {
							return null;
						}
						return orderResult;
					}

					@Override
					protected void onPostExecute(HBF_OrderResult orderResult) {
						loadingDialog.dismiss();

						if(orderResult != null){
							if(orderResult.result.equals("1")){
								Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
									e.printStackTrace();
								}
								getOrderListThread();
							}else{
								if(orderResult.errMsg == null || orderResult.errMsg.equals("")){
									if (mParentActivity.handleDulplicateLogin(orderResult.result)) {
										return;
									}
								}else{
									Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
								}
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
				// Returns the price step. For "HKG" it is the tick StockCodeUtil computes from the
				// current price, with an unparseable price counting as 0. Every other market uses
				// 0.01.
				if (item.stockMarket.equals("HKG")) {
					double priceDiff = StockCodeUtil.getPriceUpDiff(StringHelper
							.getDouble(price, 0));
					return priceDiff + "";
				}
				return "0.01";
			}

			@Override
			public String OnClickPriceSub(String price) {
				if (item.stockMarket.equals("HKG")) {
					double priceDiff = StockCodeUtil.getPriceDownDiff(StringHelper
							.getDouble(price, 0));
					return priceDiff + "";
				}
				return "0.01";
			}

			@Override
			public String OnClickNumAdd(String num) {
				// The quantity step is the lot size from the quotation that editOrder fetched
				// before opening the dialog.
				return quotationStockInfo.lotSize;
			}

			@Override
			public String OnClickNumSub(String num) {
				// At zero or below, or with an unparseable number, the current number is returned
				// unchanged instead of the lot size.
				if (StringHelper.getDouble(num, 0) <= 0) {
					return num;
				} else {
					return quotationStockInfo.lotSize;
				}
			}

		});
		dialog.show();
	}

	/**
	 * Looks up by exact name match over mMarketList with no break, so the last matching entry
	 * wins. Empty input gives "".
	 */
	private String changeStringToMarketCode(String marketString){
		String marketCode = "";
		if (marketString.equals("")) {
			return marketCode;
		} else {
			for (int i = 0; i < mMarketList.size(); i++) {
				if (marketString.equals(mMarketList.get(i).marketName)) {
					marketCode = mMarketList.get(i).marketCode;
				}
			}
			return marketCode;
		}
	}
	private String changeMarketCodeToString(String marketCode) {
		String marketString = "";
		if (marketCode.equals("")) {
			return marketString;
		} else {
			for (int i = 0; i < mMarketList.size(); i++) {
				// Uses endsWith, so any market code ending in an entry's code matches. With
				// several matches, the last one in mMarketList wins.
				if (marketCode.endsWith(mMarketList.get(i).marketCode)) {
					marketString = mMarketList.get(i).marketName;
				}
			}
		}
		return marketString;
	}
	private String changeStringToPriceTypeCode(String priceTypeName){
		String priceTypeCode = "";
		if (priceTypeName.equals("")) {
			return priceTypeCode;
		} else {
			for (int i = 0; i < mPriceTypeList.size(); i++) {
				// Breaks at the first exact name match. An unmatched or empty name gives "".
				if (priceTypeName.equals(mPriceTypeList.get(i).priceTypeName)) {
					priceTypeCode = mPriceTypeList.get(i).priceTypeCode;
					break;
				}
			}
		}
		return priceTypeCode;
	}
	private String changePriceTypeCodeToString(String priceTypeCode) {
		String priceTypeName = "";
		for (int i = 0; i < mPriceTypeList.size(); i++) {
			// No break here, so if two entries share a code, the last one's name is used.
			if (priceTypeCode.equals(mPriceTypeList.get(i).priceTypeCode)) {
				priceTypeName = mPriceTypeList.get(i).priceTypeName;
			}
		}
		return priceTypeName;
	}

}
