/*
 * Builds and submits a buy or sell stock order form. The user picks a market and types a code,
 * which feeds a 500 ms debounced search popup; when the code field loses focus, the stock detail
 * and buy-max are fetched on a worker thread and posted back to fill price, lot, maximum quantity
 * and the estimated amount. Later price edits re-query buy-max, while the seek bar and the +/-
 * buttons derive quantity from mLot and mMaxAmount. Pressing order validates, fetches charges,
 * shows a confirm dialog and finally places the order on a worker thread. The quote, power, result
 * and amount fields are shared between worker threads and the UI thread, and initData must run
 * after setViews because it writes to the views.
 */
package com.fennoto.trade.broker.coi.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.datamanager.bean.ResGetStockSearch;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.logic.SearchManager;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.coi.model.COI_ChargeInfo;
import com.fennoto.trade.broker.coi.model.COI_OrderResult;
import com.fennoto.trade.broker.coi.model.COI_PowerInfo;
import com.fennoto.trade.broker.coi.model.COI_TradeStockInfo;
import com.fennoto.trade.broker.coi.service.COI_TradeDataService;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.bean.StockSearchItem;
import com.fennoto.trade.comm.model.QuotationStockInfo;
import com.fennoto.trade.comm.model.StockPriceTen;
import com.fennoto.trade.comm.util.CalculateHelper;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.OrderCheckHelper;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;
import com.fennoto.trade.comm.view.RangedSeekBar;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeMarketTypePopWindow;
import com.fennoto.trade.comm.view.TradePriceTypePopWindow;
import com.fennoto.trade.comm.view.TradeStockSearchPopWindow;

import java.util.ArrayList;

/**
 * 新订单界面
 */
public class COI_OrderFragment extends COI_BaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

	/**
	 * Price type code read from resources in initData. When mPriceType matches it, the price field
	 * is disabled or shows "N/A", no charge query is made, the estimate shows "--" and the
	 * max-amount check on "+" is skipped.
	 */
	private String auctionType = "";

	/**
	 * Filled from string resources in initData, so both stay null until then. Every mOrderType
	 * comparison depends on initData having run.
	 */
	public String ORDER_TYPE_BUY; // 买入
	public String ORDER_TYPE_SELL; // 卖出

	/**
	 * Cast from the host in onAttach, so the fragment must be hosted by a COI_TradeActivity. It is
	 * used for the duplicate-login check on service results.
	 */
	private COI_TradeActivity mParentActivity;

	// 当前选择的市场
	private MarketTypeItem mMarketType;
	// 市场类型数据源
	private ArrayList<MarketTypeItem> mMarketList;
	// 报价类型数据源
	private ArrayList<PriceTypeItem> mPriceTypeList;
	// 当前选择的价格类型
	private PriceTypeItem mPriceType;
	// 当前手数
	private String mLot;
	// 可买最大股数
	private String mMaxAmount;
	// 当前订单行为
	private String mOrderType;

	/**
	 * Replaced wholesale by the worker in execSearchStock and emptied by execClear. Every later
	 * step (order, price check, charge query) reads the code, lot and best prices from here.
	 */
	private QuotationStockInfo quotationStockInfo = new QuotationStockInfo();
	/**
	 * Replaced by clickPriceUpdate and reset to a fresh instance by execClear, so the quote window
	 * shows empty data after a clear.
	 */
	private StockPriceTen stockPriceTen = new StockPriceTen(); // 报价1-10档数据
	/**
	 * Written from worker threads (the price watcher and execSearchStock) and read on the UI
	 * thread inside posted runnables.
	 */
	private COI_PowerInfo buyMaxInfo = new COI_PowerInfo(); // 最大可买数量
	/**
	 * Set by OrderDealThread from the placeOrder reply and inspected by CheckOrderResult.
	 */
	private COI_OrderResult orderResult = new COI_OrderResult(); // 下单结果

	private COI_TradeDataService mDataService = COI_TradeDataService.getInstance(); // 数据服务
	/**
	 * Posts worker results back to the thread that constructed the fragment, and holds the delayed
	 * search runnables.
	 */
	private Handler mHandler = new Handler();

	/** 下单相关 */
	private TextView mTvLot;
	private RadioGroup mRgOrderType;
	private TextView mTvMarket;
	private EditText mEtStock;
	private TextView mTvStockName;
	private EditText mEtNumber;
	private TextView mTvMaxAmount;
	private RangedSeekBar mRsbAmount;
	private EditText mEtPrice;
	private TextView mTvPriceType;
	private ImageButton mIbSubNumber;
	private ImageButton mIbAddNumber;
	private ImageButton mIbOrder;
	private ImageButton mIbClear;
	private TextView mTvAccountUnit;
	private TextView mTvQueryPrice;
	private TextView mTvPreferenceCash;
	private TextView mTvPreferenceCashCapital;
	private ImageButton mIbSubPrice;
	private ImageButton mIbAddPrice;
	private TextView mTvMaxAmountType;
	private TradeStockSearchPopWindow mStockSearchPopWindow;
	private ArrayList<StockSearchItem> mSearchDatas;

	private COI_TradeQueryPricePopWindow priceWindow;

	/**
	 * Passed to both queryStockDetail and queryQuoteDetail.
	 */
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();

	/**
	 * initData reads these three argument keys back. On the buy path with an unknown market it
	 * calls stockCode.equals, so stockCode must not be null there.
	 */
	public static COI_OrderFragment newInstance(String orderType,
			String stockCode, String marketCode) {
		COI_OrderFragment fragment = new COI_OrderFragment();
		Bundle bundle = new Bundle();
		bundle.putString("stockCode", stockCode);
		bundle.putString("orderType", orderType);
		bundle.putString("marketCode", marketCode);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setViews must run before setListeners and initData, because both dereference the view
		// fields it assigns. initData runs last so that its programmatic check and setText calls
		// go through the listeners already attached.
		View layout = inflater.inflate(R.layout.coi_fragment_order, container,
				false);
		setViews(layout);
		setListeners();
		initData();
		return layout;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getActivity already returns the activity being attached at this point.
		mParentActivity = (COI_TradeActivity) getActivity();
	}

	/**
	 * Latest text typed into the stock field while it has focus. Search replies whose key differs
	 * from it are dropped, so a slow reply to an older prefix cannot overwrite newer results.
	 */
	private String curKey = "";

	@Override
	public void onRefresh() {
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Also fired by the programmatic check calls in initData, which then call
		// execOrderTypeSwitch directly as well, so the switch runs twice there.
		execOrderTypeSwitch(checkedId);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus on the stock field looks up whatever code was typed. Gaining focus in sell
		// mode lists the held stocks instead of waiting for a search. The number-field branch does
		// nothing.
		if (v.getId() == R.id.et_stock && hasFocus == false) { // 股票editText失去焦点事件
			execSearchStock(mEtStock.getText().toString());
		} else if (v.getId() == R.id.et_stock && hasFocus == true) {
			if (mOrderType == ORDER_TYPE_SELL) {
				showHoldingStockInfo();
			}
		} else if (v.getId() == R.id.et_number && hasFocus == false) {// 数量editText失去焦点事件
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.tv_market_type == id) { // 市场选择
			execSelectMarket();
		} else if (R.id.tv_query_price == id) { // 买卖盘口查询
			// The quote window is told the current market before each query so that it can render
			// for that market.
			priceWindow.setMarketCode(mMarketType.marketCode);
			execQueryPrice(); // 买卖盘口查询
		} else if (R.id.ib_sub_price == id || R.id.ib_add_price == id) {
			execSubOrAddPrice(id); // 订单价格加减
		} else if (R.id.ib_sub_number == id || R.id.ib_add_number == id) {
			execSuborAddNum(id); // 订单数量加减
		} else if (R.id.tv_price_type == id) { // 价格类型选择
			execSelectPriceType();
		} else if (R.id.ib_clear == id) { // 清除事件
			execClear();
		} else if (R.id.ib_order == id) { // 下单事件
			// CheckOrderCondition can return false after opening the HKG price-range confirmation,
			// whose submit button calls execOrder itself, so false does not always mean the order
			// is dropped.
			if (CheckOrderCondition()) {
				execOrder(); // 订单确认
			}

		}
	}

	private void setViews(View v) {

		mRgOrderType = (RadioGroup) v.findViewById(R.id.rg_order_type);
		mTvMarket = (TextView) v.findViewById(R.id.tv_market_type);
		mEtStock = (EditText) v.findViewById(R.id.et_stock);
		mTvQueryPrice = (TextView) v.findViewById(R.id.tv_query_price);
		mTvStockName = (TextView) v.findViewById(R.id.tv_stock_name);
		mIbSubPrice = (ImageButton) v.findViewById(R.id.ib_sub_price);
		mEtPrice = (EditText) v.findViewById(R.id.et_price);
		mIbAddPrice = (ImageButton) v.findViewById(R.id.ib_add_price);
		mTvLot = (TextView) v.findViewById(R.id.tv_lot);
		mTvMaxAmountType = (TextView) v.findViewById(R.id.tv_max_amount_title);
		mTvMaxAmount = (TextView) v.findViewById(R.id.tv_max_amount);
		mIbSubNumber = (ImageButton) v.findViewById(R.id.ib_sub_number);
		mEtNumber = (EditText) v.findViewById(R.id.et_number);
		mIbAddNumber = (ImageButton) v.findViewById(R.id.ib_add_number);
		mRsbAmount = (RangedSeekBar) v.findViewById(R.id.rsb_amount);
		mTvPriceType = (TextView) v.findViewById(R.id.tv_price_type);
		mTvPreferenceCash = (TextView) v
				.findViewById(R.id.tv_preference_cash_1);
		mTvPreferenceCashCapital = (TextView) v
				.findViewById(R.id.tv_preference_cash_capital);
		mTvAccountUnit = (TextView) v.findViewById(R.id.tv_account_unit);
		mIbClear = (ImageButton) v.findViewById(R.id.ib_clear);
		mIbOrder = (ImageButton) v.findViewById(R.id.ib_order);

		// The quote window is anchored on the price-type text view.
		priceWindow = new COI_TradeQueryPricePopWindow(
				getActivity(), mTvPriceType);

		// Choosing a result writes the code and moves focus to the price field. The stock field
		// losing focus then triggers execSearchStock through onFocusChange.
		mStockSearchPopWindow = new TradeStockSearchPopWindow(getActivity(),
				mEtStock, new TradeStockSearchPopWindow.OnSelectedStockListener() {

					@Override
					public void selectStock(StockSearchItem item) {
						mEtStock.setText(item.stockCode);
						mEtPrice.requestFocus();
					}
				});

		// The hints are wrapped in nested small tags so that they render smaller than the entered
		// text.
		mEtStock.setHint(Html.fromHtml("<small><small>证券代码/拼音首字母</small></small>"));
		mEtPrice.setHint(Html.fromHtml("<small><small>委托价格</small></small>"));
		mEtNumber.setHint(Html.fromHtml("<small><small>委托数量</small></small>"));
	}

	private void setListeners() {

		mRgOrderType.setOnCheckedChangeListener(this);
		mTvMarket.setOnClickListener(this);
		mTvQueryPrice.setOnClickListener(this);
		mIbSubPrice.setOnClickListener(this);
		mIbAddPrice.setOnClickListener(this);
		mIbSubNumber.setOnClickListener(this);
		mIbAddNumber.setOnClickListener(this);
		mTvPriceType.setOnClickListener(this);
		mIbClear.setOnClickListener(this);
		mIbOrder.setOnClickListener(this);
		mEtStock.setOnFocusChangeListener(this);

		mEtStock.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only typing into the focused field starts a search. Text set while another view
				// has focus, as from execClear or updataStockQuotationInfo, leaves the popup
				// alone. Empty text hides the popup instead of searching.
				if (mEtStock.hasFocus()) {
				String key = s.toString();
				curKey = key;
				if (key != null && !key.equals("")) {
					
					delaySearch(key);
				} else {
					mStockSearchPopWindow.hide();
				}
				}
			}
		});

		mEtNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The seek bar is synced from a typed quantity only when a stock code is present
				// and the stock field holds focus.
				if (!mEtStock.getText().toString().equals("")
						&& mEtStock.hasFocus()) {
					setProgessByNumber();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The estimated amount is recomputed after every quantity change, including
				// programmatic ones from execClear, the seek bar and the +/- buttons.
				updatePreferenceCash();
			}
		});

		mEtPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				// An emptied price changes nothing. In buy mode, each non-empty edit starts its
				// own thread that asks buyMax using the typed price, so several replies can arrive
				// and the last one posted wins the display.
				if (!text.toString().equals("")) {
					final String price = text.toString();

					if ((mOrderType.equals(ORDER_TYPE_BUY))) {
						new Thread() {
							@Override
							public void run() {
								try {
									buyMaxInfo = mDataService.buyMax(
											quotationStockInfo.stockCode, price,
											mMarketType.marketCode);
									// When the duplicate-login handler returns true, the maximum
									// display is left untouched.
									if (mParentActivity
											.handleDulplicateLogin(buyMaxInfo.result)) {
										// 重复登录处理
									} else {
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												try {
													// The field is re-read when the reply arrives. If
													// the user has since cleared it or entered "0", the
													// maximum shows 0 whatever the reply said.
													if (mEtPrice
															.getText()
															.toString()
															.equals("")
															|| mEtPrice
																	.getText()
																	.toString()
																	.equals("0")) {
														mTvMaxAmount
																.setText("0");
													} else {
														// Keeps the integer part by cutting at the first
														// '.', so "1200.00" becomes "1200". A value without
														// '.' makes substring throw, the catch swallows it,
														// and the previous display stays.
														mMaxAmount = buyMaxInfo.maxBuy.substring(
																0,
																buyMaxInfo.maxBuy
																		.indexOf("."));

														mTvMaxAmount
																.setText(StringHelper
																		.cutInteger(TextStyledHelper
																				.formatFundsWithComma(mMaxAmount)));
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();
					}
					// Runs on the UI thread for both buy and sell, independent of the buyMax
					// request.
					updatePreferenceCash();
				}
			}

		});

		priceWindow
				.setOnClickOkListener(new COI_TradeQueryPricePopWindow.OnClickOkListener() {

					@Override
					public void onClickOk(int position, PriceItem item) {
						// Tapping a quote row copies its price only for non-auction types, because
						// the price field is disabled for auction orders.
						if (!mPriceType.priceTypeCode.equals(auctionType)) {
							mEtPrice.setText(item.price); // 买卖委托-价格点击事件
							updatePreferenceCash(); // 更新预约资金投入
						}
					}
				});

		priceWindow.setOnFreshListener(new COI_TradeQueryPricePopWindow.OnFreshListener() {
					@Override
					public void onFresh() {
						// The refresh button in the quote window re-runs the same fetch as opening
						// it.
						clickPriceUpdate();
					}
				});

		mRsbAmount
				.setOnSelectedNodeListener(new RangedSeekBar.OnSelectedNodeListener() {
					@Override
					public void onSelected(int i) {
						// Node 0 gives one lot, nodes 1 to 3 give a quarter, third or half of the
						// maximum rounded by handleCount, and node 4 gives the full maximum. With
						// max 10000 and lot 500, node 1 gives 2500 and node 2 gives 3000, because
						// 3333 rounds down to six lots.
						String numString = "";
						switch (i) {
						case 0:
							numString = mLot;
							break;
						case 1:
							numString = handleCount(
									StringHelper.getLong(mMaxAmount, 0, 10), 4);// 可买/4
							break;
						case 2:
							numString = handleCount(
									StringHelper.getLong(mMaxAmount, 0, 10), 3);// 可买/3
							break;
						case 3:
							numString = handleCount(
									StringHelper.getLong(mMaxAmount, 0, 10), 2);// 可买/2
							break;
						case 4:
							numString = mMaxAmount;
							break;
						default:
							break;
						}

						// Focus moves to the price field before the quantity is written, so the
						// stock field no longer has focus and the number watcher does not call
						// setProgessByNumber to move the bar again.
						mEtPrice.requestFocus();
						mEtNumber.setText(numString);
						updatePreferenceCash();
					}
				});

	}

	private void initData() {
		// These must be set before execOrderTypeSwitch is called below, because it compares
		// mOrderType against them.
		ORDER_TYPE_BUY = getResources().getString(
				R.string.coi_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(
				R.string.coi_trade_order_type_sell);
		/** 获取市场类型数据源 */
		mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(),
				R.array.coi_trade_order_market_type);
		// The first entry of each resource list is the default market and the default price type.
		mMarketType = mMarketList.get(0);
		mTvMarket.setText(mMarketType.marketName);

		/** 获取价格类型数据源 */
		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(),
				R.array.coi_trade_order_price_type);
		mPriceType = mPriceTypeList.get(0);
		mTvPriceType.setText(mPriceType.priceTypeName);
		// Loaded after mPriceType is set; updatePreferenceCash and SetPriceEditEnable compare
		// against it.
		auctionType = getResources().getString(
				R.string.coi_trade_order_auction_type);

		String orderType = getArguments().getString("orderType"); // 买卖类型
		String stockCode = getArguments().getString("stockCode"); // 股票代码

		// Sell entry: a recognised market code switches the market, and only CNY swaps in its own
		// price-type list. The price type is then reset, the side is switched (which clears the
		// form), and only afterwards is the passed code written. Moving focus to price makes the
		// stock field lose focus if it held it, which triggers the lookup.
		if (orderType != null && orderType.equals(ORDER_TYPE_SELL)) {// 买卖行情页,
																		// 卖，直接进卖出界面
			String marketCode = getArguments().getString("marketCode"); // 市场代码
			MarketTypeItem marketTypeItem = OrderCheckHelper.isMarketExist(
					mMarketList, marketCode);
			if (marketTypeItem != null) {
				mMarketType = marketTypeItem;
				mTvMarket.setText(mMarketType.marketName);
				if (marketTypeItem.marketCode.equals("CNY")) {
					mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(
							getActivity(),
							R.array.coi_trade_order_price_type_cny);

				}
			}

			mPriceType = mPriceTypeList.get(0);
			mTvPriceType.setText(mPriceType.priceTypeName);
			mRgOrderType.check(R.id.rb_sell);
			execOrderTypeSwitch(R.id.rb_sell);
			mEtStock.setText(stockCode);
			mEtPrice.requestFocus();
		} else {// 买卖行情页, 买，直接进买入界面
			String marketCode = getArguments().getString("marketCode"); // 市场代码
			MarketTypeItem marketTypeItem = OrderCheckHelper.isMarketExist(
					mMarketList, marketCode);
			// An unsupported or missing market keeps the default market in buy mode. A toast
			// appears only when a code was actually passed; duration 0 is Toast.LENGTH_SHORT.
			if (marketTypeItem == null) {
				mRgOrderType.check(R.id.rb_buy);
				execOrderTypeSwitch(R.id.rb_buy);
				if (!stockCode.equals("")) {
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.trade_order_not_sport_market), 0)
							.show();
				}
			} else {
				// The code is written before the stock field takes focus, so the watcher does not
				// search. Focus then moves on to price, and the stock field losing focus fires the
				// lookup via onFocusChange.
				mMarketType = marketTypeItem;
				mTvMarket.setText(mMarketType.marketName);
				mRgOrderType.check(R.id.rb_buy);
				execOrderTypeSwitch(R.id.rb_buy);
				mEtStock.setText(stockCode);
				mEtStock.requestFocus();
				mEtPrice.requestFocus();

				if (marketTypeItem.marketCode.equals("CNY")) {
					mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(
							getActivity(),
							R.array.coi_trade_order_price_type_cny);
				}

				if (marketTypeItem.marketCode.equals("HKG")) {
					mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(
							getActivity(), R.array.gks_trade_order_price_type);
				}

				if (marketTypeItem.marketCode.equals("USA")) {
					mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(
							getActivity(),
							R.array.gks_trade_order_price_type_cny);
				}

				// The reset is needed because execOrderTypeSwitch above ran execClear, which took
				// mPriceType from the list in force before the per-market swap.
				mPriceType = mPriceTypeList.get(0);
				mTvPriceType.setText(mPriceType.priceTypeName);
			}
		}

		// The quote button reads "点击报价" only for HKG when MarketUserManager.marketType is 0 or 1;
		// every other case reads "报价" with a smaller market label.
		if (mMarketType.marketCode.equals("HKG")
				&& (MarketUserManager.marketType == 0 || MarketUserManager.marketType == 1)) {
			mTvQueryPrice.setText("点击报价");

		} else {
			mTvMarket.setTextSize(12);
			mTvQueryPrice.setText("报价");
		}

		// 搜索
		searchManager = new SearchManager(getActivity());
	}

	// ////////////////////节流////////////////////
	private Runnable searchCallBack;
	/**
	 * Created at the end of initData. Searches only run from the delayed runnable, at least 500 ms
	 * later, so it is assigned by then.
	 */
	private SearchManager searchManager;

	/**
	 * Debounce: each keystroke cancels the pending runnable and schedules a new one 500 ms later.
	 * Typing "7", "70", "700" within half a second therefore issues a single search for "700".
	 */
	private void delaySearch(final String key) {
		if (searchCallBack != null) {
			mHandler.removeCallbacks(searchCallBack);
		}
		searchCallBack = new Runnable() {

			@Override
			public void run() {
				searchManager.search(key, StockCodeUtil
						.getSearchCodeByMarket(mMarketType.marketCode),
						new SearchManager.CallBack<ResGetStockSearch>() {

							@Override
							public void onUpdate(String mkey,
									ResGetStockSearch t) {
							}

							@Override
							public void onSuccess(String mkey,
									ResGetStockSearch t) {
								// Results are applied only if the key still matches the field's
								// current text.
								if (mkey.equals(curKey)) {
									updateSearchUI(t);
								}

							}

							@Override
							public void onFail(String mkey, String errMsg) {
							}
						}, false);
			}
		};
		mHandler.postDelayed(searchCallBack, 500);
	}

	private void updateSearchUI(ResGetStockSearch res) {
		// An empty or null reply leaves the popup as it was.
		if (res != null && res.getList() != null && res.getList().size() > 0) {

			mSearchDatas = new ArrayList<StockSearchItem>();

			// HKG keeps every result and drops the first character of each code. CNY keeps only
			// codes starting with "B", and USA only those starting with "N", also dropping that
			// prefix, so "NABC" shows as "ABC". Any other market yields an empty list.
			if (mMarketType.marketCode.equals("HKG")) {
				for (int i = 0; i < res.getList().size(); i++) {
					StockSearch s = res.getList().get(i);
					mSearchDatas.add(new StockSearchItem(s.name, s.code
							.substring(1)));
				}
			} else if (mMarketType.marketCode.equals("CNY")) {
				for (int i = 0; i < res.getList().size(); i++) {
					StockSearch s = res.getList().get(i);
					if (s.code.startsWith("B"))
						mSearchDatas.add(new StockSearchItem(s.name, s.code
								.substring(1)));
				}
			} else if (mMarketType.marketCode.equals("USA")) {
				for (int i = 0; i < res.getList().size(); i++) {
					StockSearch s = res.getList().get(i);
					if (s.code.startsWith("N"))
						mSearchDatas.add(new StockSearchItem(s.name, s.code
								.substring(1)));
				}
			}

			mStockSearchPopWindow.updateData(mSearchDatas);

			// The popup opens only if the user is still in the stock field, since a reply can
			// arrive after focus has moved.
			if (!mStockSearchPopWindow.isShowing() && mEtStock.hasFocus()) {

				mStockSearchPopWindow.show();
			}
		}
	}

	/**
	 * 买入卖出切换按钮,参考委托单
	 * 
	 * @param checkedId
	 */
	private void execOrderTypeSwitch(int checkedId) {
		// The form is cleared first so that a quote, price or maximum fetched for one side never
		// carries over to the other.
		execClear();
		if (checkedId == R.id.rb_buy) {
			mOrderType = ORDER_TYPE_BUY;

		} else if (checkedId == R.id.rb_sell) {
			mOrderType = ORDER_TYPE_SELL;
			// In sell mode the focus is toggled. Gaining focus lists the holdings via
			// onFocusChange; losing it runs a lookup of the now-empty field, which returns at
			// once.
			if (mEtStock.hasFocus()) {
				mEtStock.clearFocus();
			} else {
				mEtStock.requestFocus();
			}
		}

		int orderTypeColor;
		int orderBtBackgroundId;
		int orderBtSrcId;
		String maxAmountType;

		// Text colour, button images and the seek-bar style (0 for buy, 1 for sell) all follow the
		// side chosen above.
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			orderTypeColor = getResources().getColor(R.color.c0015);
			orderBtBackgroundId = R.drawable.trade_order_buy_bt;
			orderBtSrcId = R.drawable.trade_order_buy_src;
			maxAmountType = "可买";

		} else {
			orderTypeColor = getResources().getColor(R.color.c0010);
			orderBtBackgroundId = R.drawable.trade_order_sell_bt;
			orderBtSrcId = R.drawable.trade_order_sale_src;
			maxAmountType = "可卖";
		}

		mTvStockName.setTextColor(orderTypeColor);
		mTvLot.setTextColor(orderTypeColor);
		mTvMaxAmount.setTextColor(orderTypeColor);

		mIbOrder.setBackgroundResource(orderBtBackgroundId);
		mIbOrder.setImageResource(orderBtSrcId);

		// 0：买入样式，1：卖出样式
		mRsbAmount
				.setOrderStyle(mOrderType.equals(ORDER_TYPE_BUY) ? 0
						: 1);
		mRsbAmount.setProgress(0);

		mTvMaxAmountType.setText(maxAmountType);

	}

	/**
	 * 订单确认
	 */
	private void execOrder() {
		// A loading dialog covers the charge query. The result goes to the confirm dialog, or is
		// dropped if the duplicate-login handler takes it.
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(
				getActivity());
		loadingDialog.show();

		new AsyncTask<Void, Void, COI_ChargeInfo>() {
			@Override
			protected COI_ChargeInfo doInBackground(Void... params) {
				// Codes with a leading zero are sent to the charge query as an integer string, so
				// "00700" becomes "700". The confirm dialog and placeOrder still use
				// quotationStockInfo.stockCode unchanged.
				if (quotationStockInfo.stockCode.startsWith("0")) {
					int Code = Integer.parseInt(quotationStockInfo.stockCode);
					stockCode = Code + "";
				} else {
					stockCode = quotationStockInfo.stockCode;
				}

				COI_ChargeInfo chargeInfo = new COI_ChargeInfo();
				// Auction orders skip the charge query and pass an empty COI_ChargeInfo to the
				// dialog.
				if (!mPriceType.priceTypeCode.equals(auctionType)) {
					chargeInfo = mDataService.getChargrInfo(
							mMarketType.marketCode, stockCode,
							mPriceType.priceTypeCode, mEtNumber.getText()
									.toString(), mEtPrice.getText().toString(),
							mOrderType, "");
				}
				return chargeInfo;
			}

			@Override
			protected void onPostExecute(COI_ChargeInfo chargeInfo) {
				loadingDialog.dismiss();
				if (mParentActivity.handleDulplicateLogin(chargeInfo.result)) {
					// 重复登录页面处理
				} else {
					showOrderDialog(chargeInfo);
				}
			}
		}.execute();
	}

	/**
	 * 下单二次确认弹出框
	 */
	private void showOrderDialog(COI_ChargeInfo chargeInfo) {
		// The dialog receives a snapshot of the current field values. Confirming calls
		// OrderDealThread, which reads the fields again at that moment.
		COI_OrderBriefConfirmDialog dialog = new COI_OrderBriefConfirmDialog(
				getActivity(), mDataService.getUserInfo().defaultAccount,
				mPriceType, mMarketType, mOrderType, quotationStockInfo.stockCode,
				quotationStockInfo.stockName, mEtPrice.getText().toString(),
				mEtNumber.getText().toString(), mTvPreferenceCash.getText()
						.toString(), ORDER_TYPE_BUY, ORDER_TYPE_SELL,
				chargeInfo,
				new COI_OrderBriefConfirmDialog.OrderActionListener() {
					@Override
					public void onClickOrder() {
						OrderDealThread();
					}

					@Override
					public void onClickCancel() {
					}
				});
		dialog.show();
	}

	/**
	 * 清除内容
	 */
	private void execClear() {
		// Resets the model and every input. Emptying the price field makes the price watcher do
		// nothing, and emptying the quantity recomputes the estimate, which falls back to "--"
		// text.
		quotationStockInfo.ClearData();
		mLot = "";
		mMaxAmount = "";

		mEtStock.setText("");
		mTvStockName.setText("");
		mEtPrice.setText("");

		mTvLot.setText("");
		mTvMaxAmount.setText("");
		mEtNumber.setText("");
		mTvPreferenceCash.setText("--");
		mTvPreferenceCashCapital.setText("--");
		mRsbAmount.setProgress(0);
		// The price type goes back to the first entry of whatever list is currently loaded, and
		// the price field's enabled state follows it.
		mPriceType = mPriceTypeList.get(0);
		mTvPriceType.setText(mPriceType.priceTypeName);
		SetPriceEditEnable();
		stockPriceTen = new StockPriceTen();
	}

	/**
	 * 选择价格类型
	 */
	private void execSelectPriceType() {
		TradePriceTypePopWindow popView = new TradePriceTypePopWindow(
				getActivity(), mTvPriceType, mPriceTypeList,
				new TradePriceTypePopWindow.OnClickOkListener() {
					@Override
					public void onClickOk(int position, PriceTypeItem item) {
						// Changing the type re-renders from the cached quote, so switching to
						// auction shows "N/A" and an empty maximum without a new request.
						mPriceType = item;
						mTvPriceType.setText(mPriceType.priceTypeName);
						SetPriceEditEnable();
						updataStockQuotationInfo();
					}
				});
		popView.show();
	}

	/**
	 * 委托价格加减
	 * 
	 * @param id
	 */
	private void execSubOrAddPrice(int id) {
		// 分类型股票加减量不相同
		if (!mPriceType.priceTypeCode.equals(auctionType)) {
			double priceDiffer; // 价格差异
			double price;

			if (id == R.id.ib_add_price) {
				priceDiffer = StockCodeUtil.getPriceUpDiffForMarket(StringHelper
						.getDouble(mEtPrice.getText().toString()
								.replace(",", ""), 0), mMarketType.marketCode);
				price = CalculateHelper.accurateCalculate_Add(StringHelper
						.getDouble(mEtPrice.getText().toString()
								.replace(",", ""), 0), priceDiffer);
				// Three decimals by default. For USA it is two at or above 1 and four below,
				// judged on the price before the step, so stepping from 0.9999 up to 1.0000 still
				// formats with four.
				int decimalCount = 3;
				if (mMarketType.marketCode.equals("USA")) {
					if (StringHelper.getDouble(mEtPrice.getText().toString().replace(",", ""), 0) >= 1) {
						decimalCount = 2;
					} else {
						decimalCount = 4;
					}
				}
				mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price,
						decimalCount));
			} else {
				priceDiffer = StockCodeUtil.getPriceDownDiffForMarket(
						StringHelper.getDouble(mEtPrice.getText().toString()
								.replace(",", ""), 0), mMarketType.marketCode);
				price = CalculateHelper.accurateCalculate_Sub(StringHelper
						.getDouble(mEtPrice.getText().toString(), 0),
						priceDiffer);
				int decimalCount = 3;
				if (mMarketType.marketCode.equals("USA")) {
					if (StringHelper.getDouble(mEtPrice.getText().toString().replace(",", ""), 0) >= 1) {
						decimalCount = 2;
					} else {
						decimalCount = 4;
					}
				}
				mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price,
						decimalCount));
			}
		}
	}

	/**
	 * 委托数量加减
	 * 
	 * @param id
	 */
	private void execSuborAddNum(int id) {
		// Quantity moves by one lot. With lot 100, quantity 900 and maximum 950, pressing "+"
		// would reach 1000, so a beyond-maximum toast appears and the field is left unchanged.
		// Auction orders skip this check.
		double num;
		if (id == R.id.ib_add_number) {
			num = CalculateHelper.accurateCalculate_Add(
					StringHelper.getDouble(mEtNumber.getText().toString(), 0),
					StringHelper.getDouble(mLot, 0));
			if (num > StringHelper.getLong(mMaxAmount, 0, 10)
					&& !mPriceType.priceTypeCode.equals(auctionType)) {
				if (mOrderType.equals(ORDER_TYPE_BUY)) {
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.trade_order_beyond_max_buy_num), 0)
							.show();
				} else {
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.trade_order_beyond_max_sell_num),
							0).show();
				}
				return;
			}
			mEtNumber.setText(StringHelper.decimalFormatNoGrouping(num, 0));

		} else {
			// Subtracting uses the same lot step and performs no maximum check.
			num = CalculateHelper.accurateCalculate_Sub(
					StringHelper.getDouble(mEtNumber.getText().toString(), 0),
					StringHelper.getDouble(mLot, 0));
			mEtNumber.setText(StringHelper.decimalFormatNoGrouping(num, 0));
		}
		// 更新预估资金投入
		updatePreferenceCash();
	}

	/**
	 * 买卖盘口查询
	 */
	private void execQueryPrice() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden and focus moves to price, so a code still being typed is looked
		// up via onFocusChange while the quote window opens.
		imm.hideSoftInputFromWindow(mEtStock.getWindowToken(), 0);
		mEtPrice.requestFocus();

		QueryPriceTenThread();
	}

	/**
	 * 市场选择
	 */
	private void execSelectMarket() {
		TradeMarketTypePopWindow popView = new TradeMarketTypePopWindow(
				getActivity(), mTvMarket, mMarketList,
				new TradeMarketTypePopWindow.OnClickOkListener() {
					@Override
					public void onClickOk(int position, MarketTypeItem item) {
						// The form is cleared before the price list is swapped, then the price
						// type is reset from the new list. The currency label follows the market:
						// HKG uses "港币", CNY "人民币" and USA "美元".
						mMarketType = item;
						mTvMarket.setText(mMarketType.marketName);
						execClear(); // 清除旧数据

						if (mMarketType.marketCode.equals("HKG")) {
							mPriceTypeList = ResConfigHelper
									.getOrderPriceTypeList(
											getActivity(),
											R.array.gks_trade_order_price_type);
							mTvAccountUnit.setText("港币");
							if (MarketUserManager.marketType == 0
									|| MarketUserManager.marketType == 1) {
								mTvQueryPrice.setText("点击报价");
							} else {
								mTvQueryPrice.setText("报价");
							}
						} else if (mMarketType.marketCode.equals("CNY")) {
							mPriceTypeList = ResConfigHelper
									.getOrderPriceTypeList(
											getActivity(),
											R.array.gks_trade_order_price_type_cny);
							mTvAccountUnit.setText("人民币");
							mTvQueryPrice.setText("报价");
							mTvMarket.setTextSize(12);
						} else if ("USA".equals(mMarketType.marketCode)) {
							mPriceTypeList = ResConfigHelper
									.getOrderPriceTypeList(
											getActivity(),
											R.array.gks_trade_order_price_type_cny);
							mTvAccountUnit.setText("美元");
							mTvQueryPrice.setText("报价");
							mTvMarket.setTextSize(12);
						}
						mPriceType = mPriceTypeList.get(0);
						mTvPriceType.setText(mPriceType.priceTypeName);// 订单委托中点击切换市场码
					}
				});
		popView.show();
	}

	/**
	 * 根据股票代码 获取对应报价信息 这里按价格描述
	 */
	public void execSearchStock(final String stockCodes) {
		// The popup is closed first, because this runs on focus loss after the user has finished
		// typing.
		if (mStockSearchPopWindow.isShowing()) {
			mStockSearchPopWindow.hide();
		}

		if (stockCodes == null || "".equals(stockCodes)) {
			return;
		}

		// Codes are normalised per market before any request. An empty result, including any
		// market other than HKG, CNY or USA, stops here without a dialog.
		String stockCode = completeStockCode(stockCodes);

		if (stockCode == null) {
			return;
		}

		if (stockCode.equals("")) {
			return;
		}

		final String stockCode2 = stockCode;
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(
				getActivity());
		loadingDialog.show();

		// 新开线程获取股票名
		new Thread() {
			@Override
			public void run() {
				try {
					// The detail query and buy-max run on this worker thread. A thrown exception
					// leaves the previous quotationStockInfo in place, and the posted runnable
					// below still runs, so the loading dialog is always dismissed.
					quotationStockInfo = mDataService.queryStockDetail(
							stockCode2, mMarketType.marketCode,mQueryDataMgr);
					if ("USA".equals(mMarketType.marketCode)
							&& "0".equals(quotationStockInfo.lotSize)) {
						// 美股每手股数为0时强制为1
						quotationStockInfo.lotSize = "1";
					}

					if (!quotationStockInfo.stockCode.equals("")) {
						// buyMax is asked at the current price only when the detail query found
						// the stock.
						buyMaxInfo = mDataService.buyMax(
								quotationStockInfo.stockCode,
								quotationStockInfo.nowPrice,
								mMarketType.marketCode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						// An empty code in the reply means the stock was not found: a toast is
						// shown and the whole form is cleared.
						if (quotationStockInfo.stockCode.equals("")) {
							Toast.makeText(
									getActivity(),
									getResources().getString(
											R.string.trade_order_stock_no_exist),
									0).show();
							execClear();
						} else {
							updataStockQuotationInfo();
						}
					}
				});
			}
		}.start();
	}

	private String completeStockCode(String stockCodes) {

		// HKG codes shorter than five digits are zero-padded, CNY codes go through
		// fillStockCode_CNY, and USA codes are upper-cased. Any other market returns "".
		String stockCode = "";
		if (mMarketType.marketCode.equals("HKG")) { // 港股代码不足5位，补零
			stockCode = StockCodeUtil.fillStockCodeByZero(stockCodes);
		} else if (mMarketType.marketCode.equals("CNY")) {
			stockCode = StockCodeUtil.fillStockCode_CNY(stockCodes);
		} else if (mMarketType.marketCode.equals("USA")) {
			stockCode = stockCodes.toUpperCase();
		}

		return stockCode;
	}

	/**
	 * 获取基本信息后更新界面
	 */
	private void updataStockQuotationInfo() {
		mEtStock.setText(quotationStockInfo.stockCode);
		mTvStockName.setText(quotationStockInfo.stockName);

		// The same decimal rule as the price buttons: three places, or for USA two at or above 1
		// and four below.
		int decimalCount = 3;
		if (mMarketType.marketCode.equals("USA")) {
			if (StringHelper.getDouble(quotationStockInfo.nowPrice, 0) >= 1) {
				decimalCount = 2;
			} else {
				decimalCount = 4;
			}
		}

		// 股价
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			if (mPriceType.priceTypeCode.equals(auctionType)) {
				mEtPrice.setText("N/A");
			} else if (StringHelper.getDouble(quotationStockInfo.sell_1, 0) == 0) {
				mEtPrice.setText(StringHelper.decimalFormatNoGrouping(
						StringHelper.getDouble(quotationStockInfo.nowPrice, 0),
						decimalCount));
			} else {
				mEtPrice.setText(StringHelper.decimalFormatNoGrouping(
						StringHelper.getDouble(quotationStockInfo.sell_1, 0),
						decimalCount));
			}

		} else {
			if (mPriceType.priceTypeCode.equals(auctionType)) {
				mEtPrice.setText("N/A");
			} else if (StringHelper.getDouble(quotationStockInfo.buy_1, 0) == 0) {
				mEtPrice.setText(StringHelper.decimalFormatNoGrouping(
						StringHelper.getDouble(quotationStockInfo.nowPrice, 0),
						decimalCount));
			} else {
				mEtPrice.setText(StringHelper.decimalFormatNoGrouping(
						StringHelper.getDouble(quotationStockInfo.buy_1, 0),
						decimalCount));
			}
		}

		// If the code field ends up empty, the price is cleared too, so no price stands without a
		// stock.
		if (mEtStock.getText().toString().equals("")) {
			mEtPrice.setText("");
		}
		mTvLot.setText(quotationStockInfo.lotSize);
		// The lot drives the +/- step, seek-bar node 0, handleCount and the lot-multiple check in
		// CheckOrderCondition.
		mLot = quotationStockInfo.lotSize;

		// 最大卖数
		if (!mOrderType.equals(ORDER_TYPE_BUY)) {
			mMaxAmount = "0";
			for (int i = 0; i < COI_TradeGlobal.tradeStock.stockList.size(); i++) {
				if (quotationStockInfo.stockCode
						.equals(COI_TradeGlobal.tradeStock.stockList.get(i).stock_code)) {
					mMaxAmount = StringHelper
							.cutInteger(COI_TradeGlobal.tradeStock.stockList
									.get(i).availableQty);
					break;
				}
			}
			mTvMaxAmount.setText(mMaxAmount);

			// 最大买数
		} else {
			try {
				// Buy maximum: while mMaxAmount is still empty, as it is right after execClear,
				// nothing is written here. The buyMax request started by the price watcher fills
				// it instead.
				if (mPriceType.priceTypeCode.equals(auctionType)) {
					mTvMaxAmount.setText("");
				} else if (mMaxAmount != null && !mMaxAmount.equals("")) {
					if (mEtPrice.getText().toString().equals("")
							|| mEtPrice.getText().toString().equals("0")) {
						mTvMaxAmount.setText("0");
					} else {
						mMaxAmount = NumberUtil.decimalFormat(NumberUtil.getDouble(
								buyMaxInfo.maxBuy, 0), 0);
						mTvMaxAmount.setText(StringHelper
								.cutInteger(TextStyledHelper
										.formatFundsWithComma(mMaxAmount)));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Quantity defaults to one lot, and the account unit label follows the stock's currency.
		mEtNumber.setText(quotationStockInfo.lotSize);
		mTvAccountUnit.setText(StockCodeUtil
				.getCurrencyNameByCode(quotationStockInfo.currency));
		updatePreferenceCash();
	}

	/**
	 * 更新预估资金投入
	 */
	private void updatePreferenceCash() {
		// Auction orders show "--", since they have no price to multiply.
		if (mPriceType.priceTypeCode.equals(auctionType)) {
			mTvPreferenceCash.setText("--");
			mTvPreferenceCashCapital.setText("--");
		} else {
			try {
				// Price times quantity is computed on the strings themselves. Buy and sell use
				// different styles, and the uppercase Chinese amount is shown only when the
				// product is all digits. Any exception is swallowed and leaves the previous text.
				String preFerenceCash = StringHelper.multiply(mEtPrice
						.getText().toString(), mEtNumber.getText().toString());

				if (mOrderType.equals(ORDER_TYPE_BUY)) {
					mTvPreferenceCash.setText(TextStyledHelper
							.formatFundsWithCustomStyle(getActivity(),
									TextStyledHelper
											.formatFundsWithComma(preFerenceCash),
									R.style.trade_560015_text_style,
									R.style.trade_280006_text_style));
				} else {
					mTvPreferenceCash.setText(TextStyledHelper
							.formatFundsWithCustomStyle(getActivity(),
									TextStyledHelper
											.formatFundsWithComma(preFerenceCash),
									R.style.trade_560010_text_style,
									R.style.trade_280006_text_style));
				}

				if (StringHelper.isAllNum(preFerenceCash)) {
					mTvPreferenceCashCapital.setText(TextStyledHelper
							.formatFundsToCHN(String.valueOf(preFerenceCash)));
				} else {
					mTvPreferenceCashCapital.setText("--");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showHoldingStockInfo() {
		// Only in sell mode with a non-empty holding list; it shows every held stock, by name and
		// code, in the search popup.
		if (mOrderType == ORDER_TYPE_SELL
				&& COI_TradeGlobal.tradeStock.stockList != null
				&& COI_TradeGlobal.tradeStock.stockList.size() != 0) {
			
			ArrayList<StockSearchItem> items = new ArrayList<>();

			for (COI_TradeStockInfo stockInfo : COI_TradeGlobal.tradeStock.stockList) {
				items.add(new StockSearchItem(stockInfo.stockName, stockInfo.stock_code));
			}
			mStockSearchPopWindow.updateData(items);
			
			if (!mStockSearchPopWindow.isShowing()) {
				mStockSearchPopWindow
						.show();
			}
		}
	}

	private void SetPriceEditEnable() {
		if (mPriceType.priceTypeCode.equals(auctionType))
			mEtPrice.setEnabled(false);
		else
			mEtPrice.setEnabled(true);

	}

	/**
	 * Shows one toast per failure, in order: missing fields or zero quantity, then a quantity that
	 * is not a lot multiple (with lot 500, 1200 leaves 200 and fails). Non-auction orders also
	 * need a non-zero price and pass CheckPriceDiff.
	 */
	private boolean CheckOrderCondition() {
		boolean result = true;

		String stockCoder = mEtStock.getText().toString();
		String stockPrice = mEtPrice.getText().toString();
		String stockAmount = mEtNumber.getText().toString();
		if (mPriceType.priceTypeCode.equals(auctionType)) {

			if (stockCoder.equals("")
					|| stockAmount.equals("")
					|| StringHelper.getLong(stockAmount, 0, 10) == 0) {
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.trade_order_error_warning_1), 0)
						.show();
				result = false;
			} else if (StringHelper.getLong(stockAmount, 0, 10) % StringHelper.getLong(mLot, 0, 10) != 0) {
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.trade_order_error_warning_3), 0)
						.show();
				result = false;
			}

		} else {
			if (stockCoder.equals("") || stockPrice.equals("")
					|| StringHelper.getDouble(stockPrice, 0.0) == 0.d
					|| stockAmount.equals("")
					|| StringHelper.getLong(stockAmount, 0, 10) == 0) {
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.trade_order_error_warning_1), 0)
						.show();
				result = false;
			} else if (StringHelper.getLong(stockAmount, 0, 10) % StringHelper.getLong(mLot, 0, 10) != 0) {
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.trade_order_error_warning_3), 0)
						.show();
				result = false;
			} else if (!CheckPriceDiff()) {
				// CheckPriceDiff has already shown its own toast or dialog, so this returns
				// without another message.
				return false;
			}

		}

		return result;
	}

	private boolean CheckPriceDiff() {

		boolean result = true;

		// Only HKG prices are checked against the price step and the distance from the best
		// quotes.
		if (!mMarketType.marketCode.equals("HKG")) { // 非港股不检验委托最大买卖价范围
			return true;
		}

		// The step is the one below the price for buys and above it for sells. Both sides are
		// scaled by 1000 before the modulus to compare in thousandths: with a step of 0.02, 10.02
		// gives 10020 % 20 = 0 and passes, while 10.03 leaves 10 and fails.
		double price_1 = Double.parseDouble(mEtPrice.getText().toString());
		double diff;
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			diff = OrderCheckHelper.getPriceDownDiff(price_1);
		} else {
			diff = OrderCheckHelper.getPriceUpDiff(price_1);
		}

		if (diff == 0
				|| CalculateHelper.accurateCalculate_Mul(price_1, 1000)
						% (diff * 1000) != 0) {
			Toast toast = Toast.makeText(getActivity(),
					R.string.trade_order_error_price_diff_error,
					Toast.LENGTH_LONG);
			toast.show();
			result = false;
		} else {
			double buyPrice;
			double sellPrice;
			int i;
			// Buy bounds are 21 down-steps below the best bid and 11 up-steps above the best ask;
			// sell reverses the counts. Each step is recomputed at the moving price.
			if (mOrderType.equals(ORDER_TYPE_BUY)) {
				buyPrice = StringHelper.getDouble(quotationStockInfo.buy_1, 0);
				for (i = 0; i < 21; i++) {
					buyPrice -= OrderCheckHelper.getPriceDownDiff(buyPrice);
				}
				sellPrice = StringHelper.getDouble(quotationStockInfo.sell_1, 0);
				for (i = 0; i < 11; i++) {
					sellPrice += OrderCheckHelper.getPriceUpDiff(sellPrice);
				}
			} else {
				buyPrice = StringHelper.getDouble(quotationStockInfo.buy_1, 0);
				for (i = 0; i < 11; i++) {
					buyPrice -= OrderCheckHelper.getPriceDownDiff(buyPrice);
				}
				sellPrice = StringHelper.getDouble(quotationStockInfo.sell_1, 0);
				for (i = 0; i < 21; i++) {
					sellPrice += OrderCheckHelper.getPriceUpDiff(sellPrice);
				}
			}
			// The 0.00001 margin absorbs floating drift from the repeated steps. Prices at or
			// beyond either bound need confirmation, and submit goes straight to execOrder.
			if (price_1 >= sellPrice - 0.00001 || price_1 <= buyPrice + 0.00001) {
				AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
						.setTitle(R.string.coi_order_prompt_info)
						.setMessage(GetPriceDiffTip())
						.setPositiveButton(R.string.submit,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										execOrder();
									}
								})

						.setNegativeButton(R.string.cancle,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// 用户按“取消”按钮后的响应
									}
								}).create();
				alertDialog.show();
				// Returning false keeps onClick from calling execOrder a second time while the
				// dialog decides.
				return false;
			} else {
				return true;
			}
		}
		return result;
	}

	private int GetPriceDiffTip() {
		return mOrderType.equals(ORDER_TYPE_BUY) ? R.string.coi_order_buy_tips
				: R.string.coi_order_sale_tips;
	}

	private void CheckOrderResult() {
		// "1" means success, so the form is cleared for the next order. An empty result shows a
		// connection error, an empty errMsg shows nothing, and any other errMsg is shown as the
		// server sent it.
		if (orderResult.result.equals("1")) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.trade_order_result_success), 0).show();
			execClear();
		} else if (orderResult.result.equals("") || orderResult.result == null) {
			Toast toast = Toast.makeText(getActivity(),
					R.string.trade_order_result_conn_error, Toast.LENGTH_SHORT);
			toast.show();
		} else if (orderResult.errMsg.equals("")
				|| orderResult.errMsg == null) {
		} else {
			Toast toast = Toast.makeText(getActivity(), orderResult.errMsg,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * 开启新线程获取十档报价数据
	 */
	private void QueryPriceTenThread() {

		// The title is set only when the window is being opened. A window already open just
		// refreshes.
		if (!priceWindow.isShow()) {
			if (mMarketType.marketCode.equals("HKG")
					&& (MarketUserManager.marketType == 0 || MarketUserManager.marketType == 1)) {
				priceWindow.setPopWindowTitle(true);
			} else {
				priceWindow.setPopWindowTitle(false);
			}
			priceWindow.show();
		}
		priceWindow.startRefreshAnimation();
		clickPriceUpdate();

	}

	/**
	 * The stock field is read on the worker thread. Without a usable code, the current
	 * stockPriceTen (possibly the empty one from execClear) is shown again and the animation still
	 * stops.
	 */
	private void clickPriceUpdate() {
		new Thread() {
			public void run() {
				try {
					String stock_code = mEtStock.getText().toString();
					stock_code = completeStockCode(stock_code);
					if (stock_code != null && !"".equals(stock_code)) {
						stockPriceTen = mDataService.queryQuoteDetail(stock_code, mMarketType.marketCode,mQueryDataMgr);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						priceWindow.refresh(stockPriceTen);// 调用自定义对话框显示
						priceWindow.endRefreshAnimation();
					}
				});
			}
		}.start();
	}

	/**
	 * 开启新线程委托下单
	 */
	private void OrderDealThread() {
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(
				getActivity());
		loadingDialog.show();

		new Thread() {
			@Override
			public void run() {
				// Only HKG orders send the chosen price-type code; every other market sends "0".
				String mTvPriceTypeCode = "";
				if (mMarketType.marketCode.equals("HKG")) {
					mTvPriceTypeCode = mPriceType.priceTypeCode;
				} else {
					mTvPriceTypeCode = "0";
				}

				orderResult = mDataService.placeOrder(
						quotationStockInfo.stockCode,
						mMarketType.marketCode,
						mEtPrice.getText().toString(),
						mEtNumber.getText().toString(),
						mOrderType,
						mTvPriceTypeCode);

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						// If the fragment has been detached by the time the reply arrives, nothing
						// else touches the UI.
						if (getActivity() == null) {
							return;
						}
						if (orderResult == null) {

						} else if (((COI_TradeBaseActivity) getActivity())
								.handleDulplicateLogin(orderResult.result)) {
							// 重复登录页面处理
						} else {
							CheckOrderResult(); // 委托下单结果
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Does nothing unless the maximum is positive. With max 1000 and lot 100, the thresholds are
	 * 250, 333 and 500: quantity 200 gives 0, 300 gives 25, 400 gives 50, 600 gives 75 and 1000
	 * gives 100.
	 */
	private void setProgessByNumber() {
		long nowNum;
		if (NumberUtil.getLong(mMaxAmount, 0, 10) > 0) {
			long max = NumberUtil.getLong(mMaxAmount, 0, 10);
			long max_1 = max / 2;
			long max_2 = max / 3;
			long max_3 = max / 4;
			long myLot = StringHelper.getInt(mLot, 0);

			nowNum = StringHelper.getLong(mEtNumber.getText().toString()
					.replace(",", ""), 0, 10);
			if (nowNum <= myLot) {
				mRsbAmount.setProgress(0);
			} else if (nowNum > myLot && nowNum < max_3) {
				mRsbAmount.setProgress(0);
			} else if (nowNum >= max_3 && nowNum < max_2) {
				mRsbAmount.setProgress(25);
			} else if (nowNum >= max_2 && nowNum < max_1) {
				mRsbAmount.setProgress(50);
			} else if (nowNum >= max_1 && nowNum < max) {
				mRsbAmount.setProgress(75);
			} else if (nowNum >= max) {
				mRsbAmount.setProgress(100);
			}
		}
	}

	/**
	 * 返回手数的倍数
	 * */
	private String handleCount(long m, int m1) {
		// Divides m by m1 and rounds down to whole lots, but never below one lot. With m 300, m1 4
		// and lot 100, i is 75, which is less than a lot, so "100" is returned. A zero m, m1 or
		// lot gives "0".
		String ra;
		long am = 0;
		long i = 0;// 手数
		if (m == 0 || m1 == 0) {
			return "0";
		} else {
			i = m / m1;
			long s = StringHelper.getInt(mLot, 0);
			if (s == 0) {
				return "0";
			}
			if (i == 0) {
				ra = s + "";
			} else {
				// i除以手数
				if (i % s == 0) {
					ra = i + "";
				} else {
					am = i / s;
					if (am == 0) {
						ra = s + "";
					} else {
						ra = am * s + "";
					}
				}
			}
		}
		return ra;
	}

	/**
	 * Written by execOrder's background step, with leading zeros stripped for codes starting with
	 * "0", and used only for the charge query.
	 */
	String stockCode = "";

}
