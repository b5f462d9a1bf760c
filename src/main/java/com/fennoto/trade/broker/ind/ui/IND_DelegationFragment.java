/*
 * Shows the trading account's orders for today in two lists, outstanding and finished, and lets
 * the user edit or cancel an outstanding order. Each reload runs a background task that fetches
 * today's orders over the data service's socket and fills in stock names, then setOrderList splits
 * the orders between the two adapters' lists. Row actions come back through the adapter listener.
 * Cancel opens a confirm dialog that sends a request; edit first fetches stock detail and then
 * opens an edit dialog whose confirm sends a changed order. After a successful request the lists
 * reload, and the fields orderMain, orderResult and stockList are shared between these tasks.
 */
package com.fennoto.trade.broker.ind.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.ind.adapter.IND_DelegationAdapter;
import com.fennoto.trade.broker.ind.adapter.IND_DelegationFinishedAdapter;
import com.fennoto.trade.broker.ind.model.IND_OrderInfo;
import com.fennoto.trade.broker.ind.model.IND_OrderMain;
import com.fennoto.trade.broker.ind.model.IND_OrderResult;
import com.fennoto.trade.broker.ind.service.IND_DataConverter;
import com.fennoto.trade.broker.ind.service.IND_TradeDataService;
import com.fennoto.trade.broker.ind.service.IND_TradeGlobal;
import com.fennoto.trade.broker.ind.service.IND_TradeProtocalHandler;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.view.DelegationHeadView;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 委托Fragment
 * 
 */
public class IND_DelegationFragment extends IND_BaseFragment implements IND_DelegationAdapter.OnChangeOrderListener {

	private ListView mLvUnfinished;
	private ListView mLvFinished;
	private DelegationHeadView mUnfinishedDelegationHeadView;

	private IND_TradeBaseActivity mParentActivity;

	private IND_DelegationAdapter mDelegationAdapter;
	private IND_DelegationFinishedAdapter mDelegationFinishedAdapter;

	/**
	 * Both dialog references are kept so onPause can dismiss whichever confirm dialog was last
	 * created.
	 */
	private IND_CancelOrderConfirmDialog cancelOrderDialog;
	private IND_EditOrderConfirmDialog editOrderDialog;

	/**
	 * These list instances are handed to the two adapters in initData. setOrderList clears and
	 * refills the same instances rather than replacing them.
	 */
	private ArrayList<DelegationItem> mUnfinishedDelegations;
	private ArrayList<DelegationItem> mFinishedDelegations;
	/**
	 * Built from resource arrays in initData; the price type map goes to both confirm dialogs and
	 * the state map to the finished adapter.
	 */
	private HashMap<String, String> mPriceTypeMap;
	private HashMap<String, String> mDelegationStateMap;

	private IND_TradeDataService mDataService = IND_TradeDataService.getInstance();
	/**
	 * Holds the latest query result and is replaced at the start of each reload; the cancel task
	 * also resets it. setOrderList reads whatever the last query left here.
	 */
	private IND_OrderMain orderMain = new IND_OrderMain();
	/**
	 * One result object is reused by every cancel and edit request, and each request overwrites
	 * its result field.
	 */
	private IND_OrderResult orderResult = new IND_OrderResult();

	/**
	 * Localized buy and sell labels. The adapters receive them, and the edit task compares
	 * item.orderType against them to choose the side code it sends.
	 */
	private String ORDER_TYPE_BUY;
	private String ORDER_TYPE_SELL;

	/**
	 * The reload reads the first market's code, so mMarketList must hold at least one entry once
	 * initData has run.
	 */
	private ArrayList<PriceTypeItem> mPriceTypeList = new ArrayList<PriceTypeItem>();;
	private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();
	/**
	 * Holds the stock detail rows from the last editOrder lookup; the edit dialog's quantity
	 * buttons read LotSize from its first row.
	 */
	private List<Map<String, Object>> stockList;

	public static IND_DelegationFragment newInstance() {
		IND_DelegationFragment fragment = new IND_DelegationFragment();
		return fragment;
	}

	/**
	 * The same manager serves the stock name lookup after a reload and the stock detail lookup
	 * before editing.
	 */
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();

	// -------------------------------------------------------
	// life
	// -------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ind_fragment_delegation, container, false);

		// Views are bound first because setListener and initData both use them.
		setViews(view);

		setListener();

		initData();

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an IND_TradeActivity or this cast throws. The reference is used for
		// dialogs, toasts and the duplicate login check.
		mParentActivity = (IND_TradeActivity) activity;
	}

	// -------------------------------------------------------
	// 外部访问
	// -------------------------------------------------------

	@Override
	public void onRefresh() {
		execTodayOrderListThread();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the lists are refreshed each time the fragment becomes
		// visible again.
		execTodayOrderListThread();
	}

	@Override
	public void onPause() {
		// Dismissing here keeps a confirm dialog from staying open over a paused screen.
		if (editOrderDialog != null) {
			editOrderDialog.dismiss();
		}

		if (cancelOrderDialog != null) {
			cancelOrderDialog.dismiss();
		}
		super.onPause();
	}

	// -------------------------------------------------------
	// 业务实现
	// -------------------------------------------------------

	private void setViews(View view) {

		mLvUnfinished = (ListView) view.findViewById(R.id.lv_order_unfinished);
		mLvFinished = (ListView) view.findViewById(R.id.lv_order_finished);

		mUnfinishedDelegationHeadView = (DelegationHeadView) view.findViewById(R.id.v_delegation_title);
	}

	private void setListener() {

		mUnfinishedDelegationHeadView.setSortListner(new SortListener() {

			@Override
			public void sort(int column, int sortState) {
				// Sorting applies only to the outstanding list, through its adapter.
				mDelegationAdapter.sort(column, sortState);
			}
		});
	}

	private void initData() {

		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.ind_trade_downorder_tradetypelist);

		mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.ind_trade_order_market_type);

		ORDER_TYPE_BUY = getResources().getString(R.string.ind_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.ind_trade_order_type_sell);

		mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(mParentActivity, R.array.ind_trade_downorder_tradetypelist);

		mDelegationStateMap = ResConfigHelper.getDelegationStateMap(mParentActivity, R.array.ind_trade_delegation_state);

		mUnfinishedDelegations = new ArrayList<DelegationItem>();
		mFinishedDelegations = new ArrayList<DelegationItem>();

		// Passing this as the listener routes each row's edit and cancel actions to editOrder and
		// cancelOrder.
		mDelegationAdapter = new IND_DelegationAdapter(getActivity(), mUnfinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL, this);
		mDelegationAdapter.setAbsListView(mLvUnfinished);
		mLvUnfinished.setAdapter(mDelegationAdapter);

		mDelegationFinishedAdapter =
						new IND_DelegationFinishedAdapter(getActivity(), mFinishedDelegations, ORDER_TYPE_BUY, ORDER_TYPE_SELL, mDelegationStateMap);
		mLvFinished.setAdapter(mDelegationFinishedAdapter);
	}

	private void execTodayOrderListThread() {
		// With no connected socket the reload is skipped without any message, and the lists keep
		// their previous content.
		if (mDataService.socket_conn != null && mDataService.socket_conn.isConnected()) {
			new AsyncTask<Void, Void, Void>() {

				private TradeLoadingDialog loadingDialog;

				protected void onPreExecute() {
					// If the fragment has left its activity, the task is cancelled before any
					// dialog is made, and onPostExecute is not called for a cancelled task.
					if (getActivity() != null) {
						loadingDialog = new TradeLoadingDialog(getActivity());
						loadingDialog.show();

						orderMain = new IND_OrderMain();
					} else {
						this.cancel(true);
					}
				};

				@Override
				protected Void doInBackground(Void... params) {
					// Both calendars are the current time, so the query covers today. The returned
					// object replaces the one made in onPreExecute.
					orderMain = (IND_OrderMain) IND_TradeProtocalHandler.getOrdersOrTradeList(Calendar.getInstance(), Calendar.getInstance(), true);
					// A result of "1" is taken as success. Only then are stock names filled in,
					// using the first configured market's code.
					if ("1".equals(orderMain.result)) {
						orderMain = mDataService.getOrderStockName(orderMain, mQueryDataMgr, mMarketList.get(0).marketCode);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void parms) {

					loadingDialog.dismiss();

					// When the activity reports a duplicate login, neither the lists nor a toast
					// are updated.
					if (!mParentActivity.handleDulplicateLogin()) {

						if ("1".equals(orderMain.result)) {
							setOrderList();
						} else {
							// The server's message is shown when it is non-empty; otherwise a
							// fixed fallback text is shown.
							Toast.makeText(mParentActivity, (orderMain.errMsg != null && !orderMain.errMsg.equals("")) ? orderMain.errMsg : "查询委托失败", Toast.LENGTH_SHORT)
											.show();
						}
					}
				}

			}.execute();
		}

	}

	private void setOrderList() {

		mUnfinishedDelegationHeadView.refreshState(-1, 2);

		mUnfinishedDelegations.clear();
		mFinishedDelegations.clear();

		// Orders whose outstanding quantity parses above zero go to the outstanding list unless
		// their status is one of the excluded codes; everything else goes to finished. For
		// example, osQuantity "500" with status "1" is outstanding, "500" with status "3" appears
		// in neither list, and "0" is finished whatever its status.
		for (int i = 0; i < orderMain.orderList.size(); i++) {
			if (NumberUtil.getDouble(orderMain.orderList.get(i).osQuantity, 0) > 0) {
				// orders with outstanding quantity in these states are not listed
				if (!"3".equals(orderMain.orderList.get(i).orderStatus)
						&& !"4".equals(orderMain.orderList.get(i).orderStatus)
						&& !"7".equals(orderMain.orderList.get(i).orderStatus)
						&& !"10".equals(orderMain.orderList.get(i).orderStatus)
						&& !"11".equals(orderMain.orderList.get(i).orderStatus)
						&& !"12".equals(orderMain.orderList.get(i).orderStatus)) {

					mUnfinishedDelegations.add(setOrderDelegationItem(orderMain.orderList.get(i)));
				}
			} else {
				mFinishedDelegations.add(setOrderDelegationItem(orderMain.orderList.get(i)));
			}
		}

		// The adapters receive the refilled lists, which are the same instances they were built
		// with.
		mDelegationAdapter.updateData(mUnfinishedDelegations);
		mDelegationFinishedAdapter.updateData(mFinishedDelegations);
	}

	private DelegationItem setOrderDelegationItem(IND_OrderInfo orderInfo) {
		DelegationItem item = new DelegationItem();

		item.accountId = IND_TradeGlobal.tradeLoginId;
		// The same order id is stored for both the edit and the cancel request.
		item.editOrderId = orderInfo.orderId;
		item.cancelOrderId = orderInfo.orderId;

		item.stockMarket = orderInfo.marketCode;
		item.stockCode = orderInfo.stockCode;
		item.stockName = orderInfo.stockName;

		item.orderType = orderInfo.orderSide;

		item.priceType = orderInfo.priceType;
		// The average price is always set to an empty string here.
		item.averagePrice = "";
		item.delegationPrice = orderInfo.orderPrice;
		item.mTradeNumber = orderInfo.filledQuantity;
		item.mDelegationNumber = orderInfo.orderQuantity;
		item.mDelegationState = orderInfo.orderStatus;
		item.mDateTime = orderInfo.getFormattedTime();;

		return item;
	}

	@Override
	public void editOrder(final int position, final DelegationItem item) {

		new AsyncTask<Void, Void, Void>() {

			private TradeLoadingDialog loadingDialog;

			protected void onPreExecute() {
				loadingDialog = new TradeLoadingDialog(getActivity());
				loadingDialog.show();
			};

			@Override
			protected Void doInBackground(Void... params) {
				// The lookup code is the converter's prefix for the item's market followed by the
				// stock code.
				String stockCodeTemp =
								new StringBuilder(String.valueOf(IND_DataConverter.getPrefixByMarketCode(item.stockMarket))).append(item.stockCode).toString();
				// stockList is set before the dialog opens, so the lot size buttons see this
				// result.
				stockList = mQueryDataMgr.queryStockDetail(stockCodeTemp, "1");
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				loadingDialog.dismiss();

				// The dialog opens once the lookup finishes, whether or not any rows were found.
				showEditOrderDialog(item);

			}

		}.execute();
	}

	@Override
	public void cancelOrder(final int position, final DelegationItem item) {

		cancelOrderDialog =
						new IND_CancelOrderConfirmDialog(mParentActivity, item, mPriceTypeMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL, new IND_CancelOrderConfirmDialog.OrderActionListener() {

							// These values live on the listener object, so a second confirm while
							// the dialog is still open reuses the same request map and overwrites
							// its keys.
							String orderType = "3";
							Map<String, Object> requestParam = new HashMap<String, Object>();
							Map<String, Object> resultMap = new HashMap<String, Object>();

							String orderMode = "";
							// Quantity and price are taken from the item when the dialog is built,
							// and the request sends them unchanged.
							String stockAmount = item.mDelegationNumber; // 数量
							String stockPrice = item.delegationPrice;

							@Override
							public void onClickOrder() {

								new AsyncTask<Void, Void, IND_OrderResult>() {

									private TradeLoadingDialog loadingDialog;

									protected void onPreExecute() {

										if (getActivity() != null) {
											orderMain = new IND_OrderMain();

											loadingDialog = new TradeLoadingDialog(getActivity());
											loadingDialog.show();
										} else {
											this.cancel(true);
										}
									};

									@Override
									protected IND_OrderResult doInBackground(Void... params) {

										// This request sends action "3", the item's own side and
										// price type as stored, and an empty TPW.
										orderType = "3";

										orderMode = item.priceType;

										requestParam.put("OAT", orderType);
										requestParam.put("OID", item.editOrderId);
										requestParam.put("AID", IND_TradeGlobal.tradeLoginId);
										requestParam.put("SC", item.stockCode);

										requestParam.put("OS", item.orderType);
										requestParam.put("OP", stockPrice); // 价格
										requestParam.put("OQ", stockAmount); // 数量

										requestParam.put("TPW", "");
										requestParam.put("OTP", orderMode);
										requestParam.put("EC", IND_DataConverter.marketCodeConvertForDownOrder(item.stockMarket));

										resultMap = mDataService.handleOrder(requestParam);
										// A missing result becomes the string "null", which fails
										// the "1" check and counts as a failure.
										orderResult.result = resultMap.get("result") + "";
										if (!orderResult.result.equals("1") && resultMap.get("system_errInfo") != null) {
											String errMsg = resultMap.get("system_errInfo").toString();
											// Only the text after the first colon is kept, so
											// "E12:No such order" becomes "No such order"; a
											// message with no colon is kept whole.
											orderResult.errMsg = errMsg.contains(":") ? errMsg.substring(errMsg.indexOf(":") + 1) : errMsg;
										}

										return orderResult;
									}

									@Override
									protected void onPostExecute(IND_OrderResult orderResult) {

										loadingDialog.dismiss();

										if (!mParentActivity.handleDulplicateLogin()) {

											if (orderResult != null) {
												if (orderResult.result.equals("1")) {
													Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT)
																	.show();

													// A success reloads today's orders, so the cancelled
													// order moves out of the outstanding list.
													execTodayOrderListThread();

												} else {
													if (orderResult.errMsg != null && !orderResult.errMsg.equals("")) {
														Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
													} else {
														Toast.makeText(getActivity(), "改单失败", Toast.LENGTH_SHORT).show();
													}
												}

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

	private void showEditOrderDialog(final DelegationItem item) {

		editOrderDialog = new IND_EditOrderConfirmDialog(mParentActivity, item, mPriceTypeMap, ORDER_TYPE_BUY, ORDER_TYPE_SELL, new IND_EditOrderConfirmDialog.OrderActionListener() {

			@Override
			public void onClickOrder(Dialog dialog, final String newPrice, final String newNumber) {

				new AsyncTask<Void, Void, IND_OrderResult>() {

					private TradeLoadingDialog loadingDialog;

					Map<String, Object> resultMap = new HashMap<String, Object>();

					protected void onPreExecute() {

						// Validation runs on the UI thread before any request. If price and
						// quantity are both unchanged when compared as numbers ("10.5" and "10.50"
						// match), or the new quantity is 0, a toast is shown and the task is
						// cancelled.
						double oldPrice = NumberUtil.getDouble(item.delegationPrice, 0);
						double oldNumber = NumberUtil.getDouble(item.mDelegationNumber, 0);

						if (oldPrice == NumberUtil.getDouble(newPrice, 0) && oldNumber == NumberUtil.getDouble(newNumber, 0)) {
							Toast.makeText(getActivity(), R.string.ind_editorder_tips, Toast.LENGTH_SHORT).show();
							this.cancel(true);
						} else if (NumberUtil.getDouble(newNumber, 0) == 0) {
							Toast.makeText(getActivity(), R.string.ind_editorder_number_tips, Toast.LENGTH_SHORT).show();
							this.cancel(true);
						} else {
							// Past validation, a missing activity also cancels the task, so no
							// loading dialog is created.
							if (getActivity() != null) {
								loadingDialog = new TradeLoadingDialog(getActivity());
								loadingDialog.show();
							} else {
								this.cancel(true);
							}
						}
					};

					@Override
					protected IND_OrderResult doInBackground(Void... params) {

						String orderType = "2";
						Map<String, Object> requestParam = new HashMap<String, Object>();

						String orderMode = ""; // 订单类型
						String stockCode = item.stockCode; // 代码
						String stockAmount = newNumber; // 数量
						String stockPrice = newPrice;

						// The side code is "1" for the buy label and "2" for the sell label; any
						// other value sends an empty side.
						if (ORDER_TYPE_BUY.equals(item.orderType)) {
							orderMode = "1";
						} else if (ORDER_TYPE_SELL.equals(item.orderType)) {
							orderMode = "2";
						}

						String priceType = item.priceType; // 价格类型

						requestParam.put("OAT", orderType);
						requestParam.put("OID", item.editOrderId);
						requestParam.put("AID", IND_TradeGlobal.tradeLoginId);
						requestParam.put("SC", stockCode);
						requestParam.put("OS", orderMode);
						requestParam.put("OP", stockPrice);
						requestParam.put("OQ", stockAmount);
						// Unlike the cancel request, this one fills TPW from the stored login
						// password and uses the newly entered price and quantity.
						requestParam.put("TPW", IND_TradeGlobal.tradeLoginPwd);
						requestParam.put("OTP", priceType);
						requestParam.put("EC", IND_DataConverter.marketCodeConvertForDownOrder(item.stockMarket));

						resultMap = mDataService.handleOrder(requestParam);
						orderResult.result = resultMap.get("result") + "";
						if (!orderResult.result.equals("1") && resultMap.get("system_errInfo") != null) {
							String errMsg = resultMap.get("system_errInfo").toString();
							orderResult.errMsg = errMsg.contains(":") ? errMsg.substring(errMsg.indexOf(":") + 1) : errMsg;
						}
						return orderResult;
					}

					@Override
					protected void onPostExecute(IND_OrderResult orderResult) {

						loadingDialog.dismiss();

						if (!mParentActivity.handleDulplicateLogin()) {

							if (orderResult != null) {
								if (orderResult.result.equals("1")) {
									Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();

									// A success reloads the lists so the edited order shows its
									// new values.
									execTodayOrderListThread();

								} else {
									if (orderResult.errMsg != null && !orderResult.errMsg.equals("")) {
										Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getActivity(), "改单失败", Toast.LENGTH_SHORT).show();
									}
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
			public String OnClickPriceAdd(String oldPrice) {
				// The price step depends on the market. The helper gets the old price parsed as a
				// number, with 0 passed as the fallback.
				return (StockCodeUtil.getPriceUpDiffForMarket(StringHelper.getDouble(oldPrice, 0), item.stockMarket)) + "";
			}

			@Override
			public String OnClickPriceSub(String oldPrice) {
				return (StockCodeUtil.getPriceDownDiffForMarket(StringHelper.getDouble(oldPrice, 0), item.stockMarket)) + "";
			}

			@Override
			public String OnClickNumAdd(String oldQuantity) {
				// Returns the lot size from the first stock detail row as text, or an empty string
				// when there is no row or no LotSize; the old quantity is not read.
				Map<String, Object> map = null;
				if (stockList.size() > 0)
					map = stockList.get(0);

				return (map != null && map.get("LotSize") != null && !map.get("LotSize").equals("")) ? map.get("LotSize") + "" : "";
			}

			@Override
			public String OnClickNumSub(String oldQuantity) {

				String newQuantity;
				// A quantity of 0 or less is returned as it is; otherwise the lot size text is
				// returned, the same way the add button does.
				if (StringHelper.getDouble(oldQuantity, 0) <= 0) {
					newQuantity = oldQuantity;
				} else {
					Map<String, Object> map = null;
					if (stockList.size() > 0)
						map = stockList.get(0);
					newQuantity = (map != null && map.get("LotSize") != null && !map.get("LotSize").equals("")) ? map.get("LotSize") + "" : "";
				}
				return newQuantity;
			}

		});

		editOrderDialog.show();
	}

	/**
	 * Maps a market name to its code by scanning every entry, so with duplicate names the last
	 * match wins; an empty name gives an empty code.
	 */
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
				// endsWith lets a code with extra leading characters still match a configured
				// market code; the last matching entry wins.
				if (marketCode.endsWith(mMarketList.get(i).marketCode)) {
					marketString = mMarketList.get(i).marketName;
				}
			}
			return marketString;
		} else {
			return marketString;
		}

	}

	private String changeStringToPriceTypeCode(String priceTypeName) {

		String priceTypeCode = "";

		if (!priceTypeName.equals("")) {

			for (int i = 0; i < mPriceTypeList.size(); i++) {
				if (priceTypeName.equals(mPriceTypeList.get(i).priceTypeName)) {
					priceTypeCode = mPriceTypeList.get(i).priceTypeCode;
					// Stops at the first matching name, unlike the market helpers, which keep
					// scanning.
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

		// There is no empty check here. The last entry with a matching code wins, and an unknown
		// code gives an empty name.
		for (int i = 0; i < mPriceTypeList.size(); i++) {
			if (priceTypeCode.equals(mPriceTypeList.get(i).priceTypeCode)) {
				priceTypeName = mPriceTypeList.get(i).priceTypeName;
			}
		}

		return priceTypeName;
	}

}
