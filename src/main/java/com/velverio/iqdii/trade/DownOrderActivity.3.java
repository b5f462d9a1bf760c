package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Currency;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.OrderLimiteRes;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.WheelView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({"HandlerLeak", "DefaultLocale", "ResourceAsColor"})
public class DownOrderActivity extends TradeBaseActivity implements
		View.OnTouchListener, View.OnFocusChangeListener, Runnable, DTRefreshLogding.OnClick {

	private TextView viewPageTitle;

	private List<Order> mOrderList = new ArrayList<Order>();
	private List<Holding> mHoldingList = new ArrayList<Holding>();
	private List<Currency> currenctyList = new ArrayList<Currency>();
	private String qty_total = "";
	private String available_balance = "";
	private String order_id = "";
	private List<Map<String, Object>> quoteList;
	private List<Map<String, Object>> stockList;
	private boolean orderItemClick = false;
	private boolean holdingItemClick = false;
	LayoutInflater layoutInflater = null;
	View view = null;
	WheelView market_name = null;
	View quoteView = null;
	View holdView = null;
	View orderView = null;

	private Context context;
	InputMethodManager imm;
	private int index;
	private String market_code;
	private String market_stock_code;
	private OrderLimiteRes orderLimiteRes;
	private boolean stockCodeReFocus = true;

	private Button mButtonDownOrder;
	private Button mButtonHolding;
	private Button mButtonQuery;
	private Button mSetting;
	private Button mbackHolding;

	private EditText stockCode;
	private EditText stockPrice;
	private EditText stockAmount;
	private Button marketName;
	private Button price_contract;
	private Button price_add;
	private Button amount_contract;
	private Button amount_add;

	private ListView mHoldingListView;
	private RelativeLayout mHead;
	private MyListViewHoldingAdapter mMyAdapter;
	private ListView mOrderListView;
	private RelativeLayout oHead;
	private MyListViewOrderAdapter mOrderAdapter;

	private Button buy_in;
	private Button sale_out;
	private Button clear;
	private TextView stockName;
	private TextView price_differ;
	private TextView per_lots;
	private TextView can_buy;
	private TextView can_sale;
	private TextView total_money;
	private TextView buy_sale;

	private TextView update_or_cancel;

	private TextView buy_one;
	private TextView sale_one;
	private TextView max_high;
	private TextView max_low;
	private TextView close_price;
	private TextView open;
	private TextView normal;
	private TextView increase;
	private TextView total_amount;
	private TextView total_pay;

	private int screenWidth;
	private int screenHeight;
	LinearLayout layout_2;
	private LinearLayout mLinearLayoutStockFS;
	String stock_amount = "";
	private DTRefreshLogding mDtRefreshLogdingTopRight;
	private static int currentTab;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup runs inside one try, so an exception leaves every view after the failing line
		// unset.
		try{
		context = this;
		// Orders default to the HKG market until a holding or order row sets market_code.
		market_code = "HKG";
		setContentView(R.layout.ly_downorder);
		mButtonDownOrder = (Button) findViewById(R.id.bt_down_order);
		mButtonHolding = (Button) findViewById(R.id.bt_holding);
		mButtonQuery = (Button) findViewById(R.id.bt_query);
		viewPageTitle = (TextView) findViewById(R.id.title_tips);
		layoutInflater = (LayoutInflater) DownOrderActivity.this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.ly_popwindow_market, null);
		market_name = (WheelView) view.findViewById(R.id.name);
		stockCode = (EditText) findViewById(R.id.stock_code);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus and the soft keyboard are only forced when the field is not focused yet, so
		// repeated taps do nothing more.
		stockCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!stockCode.hasFocus()) {
					stockCode.setFocusableInTouchMode(true);
					stockCode.requestFocus();
					imm.showSoftInput(stockCode, 0);
				}
			}
		});
		// The stock code field has focus when the screen opens.
		stockCode.requestFocus();
		stockCode.setOnKeyListener(onKey);
		stockPrice = (EditText) findViewById(R.id.stock_price);
		stockPrice.setOnKeyListener(mOnKeyListener);
		stockAmount = (EditText) findViewById(R.id.stock_amount);

		marketName = (Button) findViewById(R.id.market_name);
		price_contract = (Button) findViewById(R.id.price_subtract);
		price_add = (Button) findViewById(R.id.price_add);
		amount_contract = (Button) findViewById(R.id.amount_subtract);
		amount_add = (Button) findViewById(R.id.amount_add);

		buy_in = (Button) findViewById(R.id.buy_in);
		sale_out = (Button) findViewById(R.id.sale_out);
		clear = (Button) findViewById(R.id.btn_clear);
		stockName = (TextView) findViewById(R.id.tv_stock_name);
		price_differ = (TextView) findViewById(R.id.tv_price_differ);

		per_lots = (TextView) findViewById(R.id.tv_per_lots);
		can_buy = (TextView) findViewById(R.id.tv_can_buy);
		can_sale = (TextView) findViewById(R.id.tv_can_sale);
		total_money = (TextView) findViewById(R.id.tv_amount);
		buy_sale = (TextView) findViewById(R.id.buy_sale);
		update_or_cancel = (TextView) findViewById(R.id.update_or_cancel);

		layout_2 = (LinearLayout) findViewById(R.id.layout_info);
		// The info block stays invisible until data for a stock is shown.
		layout_2.setVisibility(View.INVISIBLE);

		buy_in.setText(res.getString(R.string.buy_in));
		sale_out.setText(res.getString(R.string.sale_out));
		clear.setText(res.getString(R.string.clear));

		setChangeStatus();
		setViewPage();
		mSetting = (Button) findViewById(R.id.btn_back_setting);
		mSetting.setBackgroundResource(getCurrentIco());

		mbackHolding = (Button) findViewById(R.id.btn_back_holding);

		mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.btn_refresh);

		// holdView, orderView and quoteView are used from here on, so setViewPage must run before
		// these lookups.
		mHoldingListView = (ListView) holdView
				.findViewById(R.id.down_order_holding);

		mHead = (RelativeLayout) holdView.findViewById(R.id.rl_holding_head);

		mHoldingListView
				.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		mMyAdapter = new MyListViewHoldingAdapter(this);
		mHoldingListView.setAdapter(mMyAdapter);

		mHoldingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				holdingItemClick = true;
				mMyAdapter.setSelectedPosition(position);
				// Invalidating the adapter redraws the rows so the new selected position shows.
				mMyAdapter.notifyDataSetInvalidated();
				index = position;
				market_code = mHoldingList.get(index).getMarket_code();
				// currentTab is static, so its value is shared by every instance of this activity.
				// The form switches to buy/sell mode unless tab 0 is already current.
				if (currentTab != 0) {
					showBuySale();
				}

				stockCodeReFocus = false;
				clearData();
				stockPrice.requestFocus();
				showLoadingDialog();
				// HKG and HK codes go through formatStockCode, and Shenzhen and Shanghai codes
				// through formatOtherStockCode. Codes from any other market are shown unchanged.
				if(mHoldingList.get(index).getMarket_code().equals("HKG") || mHoldingList.get(index).getMarket_code().equals("HK")){
					stockCode.setText(TraderHelpUtil.formatStockCode(mHoldingList.get(index).getItem_code()));
				}else if(mHoldingList.get(index).getMarket_code().equals("SZB") || mHoldingList.get(index).getMarket_code().equals("SZA") || mHoldingList.get(index).getMarket_code().equals("SZ")
						|| mHoldingList.get(index).getMarket_code().equals("SHB") ||mHoldingList.get(index).getMarket_code().equals("SHA") || mHoldingList.get(index).getMarket_code().equals("SH")){
					stockCode.setText(TraderHelpUtil.formatOtherStockCode(mHoldingList.get(index).getItem_code()));
				}else {
					stockCode.setText(mHoldingList.get(index).getItem_code());
				}


				// For these brokers, a uat stock is filled in locally from the row's price and
				// quantity with no network query. The loading dialog therefore closes at once.
				if ((TraderHelpUtil.currBrokerKey.equals("QLI")
						|| TraderHelpUtil.currBrokerKey.equals("TFS")
						|| TraderHelpUtil.currBrokerKey.equals("GFS")
						|| TraderHelpUtil.currBrokerKey.equals("GKS")
						|| TraderHelpUtil.currBrokerKey.equals("CSC"))
						&& is_uatStock(mHoldingList.get(index).getItem_code())) {
					VirtualcodeDownOrder(mHoldingList.get(index).getAvg_price(),
							mHoldingList.get(index).getQty_available());
					dismissLoadingDialog();
				} else {
					// The available quantity is taken before the worker starts and is only kept
					// for the non-uat path.
					qty_total = mHoldingList.get(index).getQty_available();

					new Thread(new Runnable() {

						@Override
						public void run() {
							try {

								// The worker reads index and the stockCode text when it runs, not
								// when it is started. Both must already hold the clicked row, so
								// stockCode is set above before start().
								quoteList = mQueryDataMgr
										.queryQuoteDetail(
												getPrefixByMarketCode(mHoldingList
														.get(index)
														.getMarket_code())
														+ stockCode.getText()
																.toString(),
												"1");

								// For TSCI Shenzhen, Shanghai or CN stocks, the market comes from
								// the quote's "_Code": a code starting with "A" means SZ, anything
								// else means SH. An empty quote list or a missing "_Code" sends
								// message 7 and returns, so stock detail and balance are never
								// loaded.
								if (TraderHelpUtil.currBrokerKey.equals("TSCI")
										&& (market_code.equals("SZ")
										|| market_code.equals("SH")
										|| market_code.equals("CN"))) {
									try {
										market_stock_code = quoteList.get(0)
												.get("_Code").toString();
										if (market_stock_code.startsWith("A")) {
											market_code = "SZ";
										}else {
											market_code = "SH";
										}

									} catch (Exception e) {
										mHandler.sendEmptyMessage(7);
										return;
									}

									stockList = mQueryDataMgr
											.queryStockDetail(
													market_stock_code, "1");

								} else {
									stockList = mQueryDataMgr
											.queryStockDetail(
													getPrefixByMarketCode(mHoldingList
															.get(index)
															.getMarket_code())
															+ stockCode
																	.getText()
																	.toString(),
													"1");

									market_stock_code = getPrefixByMarketCode(mHoldingList
											.get(index).getMarket_code())
											+ stockCode.getText().toString();
								}

								currenctyList = mQueryDataMgr.queryBalance(
										getmLoginRes().getAccount_id())
										.getCurrencyList();

								// For GTJ holdings, the balance is the purchasing power from
								// calculateOrderLimite.
								if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
									orderLimiteRes = mQueryDataMgr
											.calculateOrderLimite(mHoldingList
													.get(index).getItem_code(),
													mHoldingList.get(index)
															.getMarket_code());
									available_balance = orderLimiteRes
											.getPurchasing_power();
								} else if (TraderHelpUtil.currBrokerKey.equals("CSS")
										|| TraderHelpUtil.currBrokerKey.equals("YXS")) {
									available_balance = mQueryDataMgr
											.getSMXTrader().getBuyingPower(
													stockCode.getText()
															.toString());
									// CSS and YXS fall back to the currency at
									// Multi_currency_index when the trader returns no buying
									// power.
									if (available_balance == null) {
										available_balance = currenctyList
												.get(TraderHelpUtil.Multi_currency_index)
												.getAvailable_balance();
									}
								} else if (TraderHelpUtil.currBrokerKey.equals("TFS")) {
									// For TFS there is no fallback, so available_balance can be
									// null here.
									available_balance = mQueryDataMgr
											.getSMXTrader().getBuyingPower(
													stockCode.getText()
															.toString());
								} else {
									// Each pass overwrites the last one, so the result is the
									// balance of the last currency in the list. An empty list
									// leaves available_balance at its previous value, which may
									// come from an earlier click.
									for (Currency c : currenctyList) {
										available_balance = c
												.getAvailable_balance();
									}
								}
								// Message 4 marks a finished holding load and message 5 a finished
								// order load, so the handler can tell the two flows apart.
								// Exceptions are only printed and send neither message.
								mHandler.sendEmptyMessage(4);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}

			}
		});
		mOrderListView = (ListView) orderView.findViewById(R.id.hlv_order);
		oHead = (RelativeLayout) orderView.findViewById(R.id.rl_order_head);

		mOrderListView
				.setOnTouchListener(new OrderListViewAndHeadViewTouchLinstener());

		mOrderAdapter = new MyListViewOrderAdapter(this);
		mOrderListView.setAdapter(mOrderAdapter);
		mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				orderItemClick = true;
				mOrderAdapter.setSelectedPosition(position);
				mOrderAdapter.notifyDataSetInvalidated();
				index = position;
				// Only GTJ or TSCI brokers, or HKG-market orders, can be picked for update or
				// cancel. Any other order only shows a toast.
				if (TraderHelpUtil.currBrokerKey.equals("GTJ")
						|| TraderHelpUtil.currBrokerKey.equals("TSCI")
						|| mOrderList.get(index).getMarket_code()
								.equals("HKG")) {

					market_code = mOrderList.get(index).getMarket_code();
					// The form switches to update/cancel mode unless tab 1 is already current.
					if (currentTab != 1) {
						showUpdateOrCancel();
					}

					// get order_qty, filled_qty.if order_qty = filled_qty,
					// means filled
					String order_qty = mOrderList.get(position).getOrder_qty();
					String filled_qty = mOrderList.get(position)
							.getFilled_qty();
					// An order counts as fully filled when order_qty minus filled_qty is exactly
					// 0.0, e.g. "1000" and "1000". Text that getDouble cannot parse counts as 0.0,
					// so two unparsable values are also treated as filled. A filled order only
					// shows a toast and loads nothing.
					if (TraderHelpUtil.getDouble(order_qty, 0.0)
							- TraderHelpUtil.getDouble(filled_qty, 0.0) == 0.0) {
						Toast.makeText(context, R.string.fill_all,
								Toast.LENGTH_SHORT).show();
					} else {

						clearData();
						showLoadingDialog();

						order_id = mOrderList.get(position).getOrder_id();
						// The stock code is formatted by market exactly as in the holding flow.
						if(mOrderList.get(index).getMarket_code().equals("HKG") || mOrderList.get(index).getMarket_code().equals("HK")){
							stockCode.setText(TraderHelpUtil.formatStockCode(mOrderList.get(position).getItem_code()));
						}else if(mOrderList.get(index).getMarket_code().equals("SZB") || mOrderList.get(index).getMarket_code().equals("SZA") || mOrderList.get(index).getMarket_code().equals("SZ")
								|| mOrderList.get(index).getMarket_code().equals("SHB") || mOrderList.get(index).getMarket_code().equals("SHA") || mOrderList.get(index).getMarket_code().equals("SH")){
							stockCode.setText(TraderHelpUtil.formatOtherStockCode(mOrderList.get(position).getItem_code()));
						}else{
							stockCode.setText(mOrderList.get(position).getItem_code());
						}

						if ((TraderHelpUtil.currBrokerKey.equals("QLI")
								|| TraderHelpUtil.currBrokerKey.equals("TFS")
								|| TraderHelpUtil.currBrokerKey.equals("GFS")
								|| TraderHelpUtil.currBrokerKey.equals("GKS")
								|| TraderHelpUtil.currBrokerKey.equals("CSC"))
								&& is_uatStock(mOrderList.get(index)
										.getItem_code())) {
							VirtualcodeDownOrder(
									mOrderList.get(position).getOrder_price(),
									mOrderList.get(position).order_qty);
							dismissLoadingDialog();
						} else {
							// The previous code and its chart views are dropped before the new
							// order loads, so the old stock is not left on screen.
							market_stock_code = null;
							if (mLinearLayoutStockFS != null) {
								mLinearLayoutStockFS.removeAllViews();
							}
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {

										quoteList = mQueryDataMgr
												.queryQuoteDetail(
														getPrefixByMarketCode(mOrderList
																.get(index)
																.getMarket_code())
																+ stockCode
																		.getText()
																		.toString(),
														"1");

										// Same TSCI market resolution as for holdings. A failure
										// sends message 7 and skips the rest of the load.
										if (TraderHelpUtil.currBrokerKey.equals("TSCI")
												&& (market_code.equals("SZ")
												|| market_code.equals("SH")
												|| market_code.equals("CN"))) {
											try {
												market_stock_code = quoteList
														.get(0).get("_Code")
														.toString();
												if (market_stock_code.startsWith("A")) {
													market_code = "SZ";
												}else {
													market_code = "SH";
												}

											} catch (Exception e) {
												mHandler.sendEmptyMessage(7);
												return;
											}

											stockList = mQueryDataMgr
													.queryStockDetail(
															market_stock_code,
															"1");
										} else {
											stockList = mQueryDataMgr
													.queryStockDetail(
															getPrefixByMarketCode(mOrderList
																	.get(index)
																	.getMarket_code())
																	+ stockCode
																			.getText()
																			.toString(),
															"1");

											market_stock_code = getPrefixByMarketCode(mOrderList
													.get(index)
													.getMarket_code())
													+ stockCode
															.getText()
															.toString();
										}

									
										currenctyList = mQueryDataMgr.queryBalance(
												getmLoginRes().getAccount_id())
												.getCurrencyList();
										// For GTJ orders, calculateOrderLimite is still fetched,
										// but the balance comes from the currency at
										// Multi_currency_index.
										if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
											orderLimiteRes = mQueryDataMgr
													.calculateOrderLimite(
															mOrderList.get(
																	index)
																	.getItem_code(),
															mOrderList
																	.get(index)
																	.getMarket_code());

											available_balance = currenctyList
													.get(TraderHelpUtil.Multi_currency_index)
													.getAvailable_balance();
										} else if (TraderHelpUtil.currBrokerKey.equals("CSS")
												|| TraderHelpUtil.currBrokerKey.equals("YXS")) {
											available_balance = mQueryDataMgr
													.getSMXTrader()
													.getBuyingPower(
															stockCode
																	.getText()
																	.toString());
											if (available_balance == null) {
												available_balance = currenctyList
														.get(TraderHelpUtil.Multi_currency_index)
														.getAvailable_balance();
											}
										} else if (TraderHelpUtil.currBrokerKey.equals("TFS")) {
											available_balance = mQueryDataMgr
													.getSMXTrader()
													.getBuyingPower(
															stockCode
																	.getText()
																	.toString());
										} else {
											// As with holdings, the last currency's balance wins,
											// and an empty list keeps the previous value.
											for (Currency c : currenctyList) {
												available_balance = c
														.getAvailable_balance();
											}
										}
										mHandler.sendEmptyMessage(5);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();
						}

					}

				} else {
					Toast.makeText(DownOrderActivity.this,
							R.string.trade_change_order, Toast.LENGTH_SHORT)
							.show();

				}

			}
		});

		buy_one = (TextView) quoteView.findViewById(R.id.tv_buy_one);
		sale_one = (TextView) quoteView.findViewById(R.id.tv_sale_one);
		max_high = (TextView) quoteView.findViewById(R.id.tv_max_high);
		max_low = (TextView) quoteView.findViewById(R.id.tv_max_low);
		close_price = (TextView) quoteView.findViewById(R.id.tv_close_price);
		open = (TextView) quoteView.findViewById(R.id.tv_open_price);
		normal = (TextView) quoteView.findViewById(R.id.tv_normal_price);
		increase = (TextView) quoteView.findViewById(R.id.tv_increase);
		total_amount = (TextView) quoteView.findViewById(R.id.tv_total_amount);
		total_pay = (TextView) quoteView.findViewById(R.id.tv_total_money);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// getWidth and getHeight on Display are deprecated, which is why onCreate suppresses
		// deprecation warnings.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// 行情初始化
		stockPrice.setText("0.000");
		
		// The amount starts at zero, matching the zeroed price above.
		stockAmount.setText("0");
		//执行oncreat的时候获取行情交易数据
		try {
			// The first data load has its own try, so a failure there does not skip the end of
			// onCreate.
			runGetDataThread();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Each list touch is passed to the header's HorizontalScrollView so the header columns scroll
	// with the rows. Returning false lets the list still handle the event.
	class OrderListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
		public boolean onTouch(View arg0, MotionEvent event) {
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) oHead
					.findViewById(R.id.horizontalScrollView1);
			headSrcrollView.onTouchEvent(event);
			return false;
		}
	}

	// Same header sync for the holding list.
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
		public boolean onTouch(View arg0, MotionEvent event) {
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
					.findViewById(R.id.horizontalScrollView1);
			headSrcrollView.onTouchEvent(event);
			return false;
		}
	}

}
