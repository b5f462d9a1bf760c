/*
 * Runs the order-entry screen for buying or selling a stock. The user picks a market, stock, price
 * type, price and quantity. Stock detail, quotes and search results are fetched on background
 * threads and posted back to the UI through mHandler. The fragment works out a maximum buy
 * quantity from purchase power and fees, or a maximum sell quantity from holdings, and uses it to
 * drive the seek bar and checks. Submitting is done in three steps: CheckOrderCondition validates
 * the form, execOrder fetches the commission and shows a confirmation dialog, and OrderDealThread
 * sends the order. Shared fields such as stockInfo1, mMaxAmount, mLot, mPriceType, auctionType and
 * mOrderType link all of these steps.
 */
package com.fennoto.trade.broker.str.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.datamanager.bean.ResGetStockSearch;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.logic.SearchManager;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.str.model.STR_ExchangeRate;
import com.fennoto.trade.broker.str.model.STR_FundsInfo;
import com.fennoto.trade.broker.str.model.STR_OrderCommissionFee;
import com.fennoto.trade.broker.str.model.STR_OrderResult;
import com.fennoto.trade.broker.str.model.STR_TradeStock;
import com.fennoto.trade.broker.str.model.STR_TradeStockInfo;
import com.fennoto.trade.broker.str.service.STR_DataConverter;
import com.fennoto.trade.broker.str.service.STR_GlobalUtilTrade;
import com.fennoto.trade.broker.str.service.STR_TradeDataService;
import com.fennoto.trade.broker.str.service.STR_TradeGlobal;
import com.fennoto.trade.comm.bean.CurrencyItem;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.bean.StockSearchItem;
import com.fennoto.trade.comm.model.StockPriceTen;
import com.fennoto.trade.comm.util.CalculateHelper;
import com.fennoto.trade.comm.util.NumberUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class STR_OrderFragment extends STR_BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

	/**
	 * Both values are loaded from string resources in initData. mOrderType is compared against
	 * them, so every order-type test depends on initData having run.
	 */
	public String	ORDER_TYPE_BUY;
	public String	ORDER_TYPE_SELL;
	private RadioGroup	mRgOrderType;
	private TextView	mTvMarket;
	private TextView	mTvQueryPrice;
	private EditText	mEtStock;
	private TextView	mTvStockName;
	private ImageButton	mIbSubPrice;
	private EditText	mEtPrice;
	private ImageButton	mIbAddPrice;
	private TextView	mTvLot;
	private TextView	mTvMaxAmount;
	private TextView	mTvMaxAmountType;
	private ImageButton	mIbSubNumber;
	private EditText	mEtNumber;
	private ImageButton	mIbAddNumber;
	private RangedSeekBar	mRsbAmount;
	private TextView	mTvPriceType;
	private TextView	mTvPreferenceCash;
	private TextView	mTvPreferenceCash_currency;
	private TextView	mTvPreferenceCashCapital;
	private ImageButton	mIbClear;
	private ImageButton	mIbOrder;

	/**
	 * mMarketList is loaded once in initData. mPriceTypeList is reloaded by setMarket each time
	 * the market changes.
	 */
	private ArrayList<MarketTypeItem>	mMarketList;
	private ArrayList<PriceTypeItem>	mPriceTypeList;

	public MarketTypeItem			mMarketType;
	private PriceTypeItem			mPriceType;// 价格类型：市价，限价， 竞价
	/**
	 * Holds "1" only until execOrderTypeSwitch first runs. After that it always holds one of the
	 * two ORDER_TYPE_* resource strings.
	 */
	private String								mOrderType						= "1";// 1：买入
	/**
	 * Lot size text from the last stock lookup. It is the step for the quantity +/- buttons and
	 * the first seek-bar node, and execClear empties it.
	 */
	private String								mLot;																														// 股票每手预量
	/**
	 * Parsed lot size, written by StockInfoBrief.setStockInfo before the USA zero-lot correction.
	 * queryMaxBuyQty treats 0 here as a lot of 1.
	 */
	private long buyLotSize = 0;
	/**
	 * Maximum buy or sell quantity as a decimal string. Buy values come from queryMaxBuyQty and
	 * sell values from holdings in updataStockQuotationInfo. Readers parse it with a default of 0,
	 * so an empty value acts as zero.
	 */
	private String								mMaxAmount;

	private STR_TradeQueryPricePopWindow					priceWindow;
	private TradeStockSearchPopWindow					mStockSearchPopWindow;

	/**
	 * The priceTypeCode that marks the auction price type. While mPriceType matches it, the price
	 * field is disabled, the price is sent empty, the amount shows "--" and the max checks are
	 * skipped. execSelectPriceType overwrites the resource value with "M" for USA or "A" for other
	 * markets.
	 */
	private String								auctionType						= "";															// 竟价标识

	/**
	 * A single result object reused for every order. The background task writes it and
	 * CheckOrderResult reads it afterwards on the UI thread.
	 */
	private STR_OrderResult					orderResult						= new STR_OrderResult();
	private STR_TradeDataService				mDataService					= STR_TradeDataService.getInstance();
	/**
	 * Created with the fragment, so posted runnables run on the thread that created the fragment.
	 * Worker threads use it to hand results back to the views.
	 */
	private Handler								mHandler						= new Handler();
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();
	/**
	 * The currently looked-up stock. execSearchStock's worker thread replaces it, and execClear
	 * empties it in place.
	 */
	private StockInfoBrief stockInfo1 = new StockInfoBrief();
	/**
	 * The pending debounced search runnable, kept so delaySearch can cancel it before posting a
	 * new one.
	 */
	private Runnable searchCallBack;;
	/**
	 * Quote rows from the last clickPriceUpdate. Only the first row is read by getStockTenPrice.
	 */
	ArrayList<Map<String, Object>> stockTenPriceMap = new ArrayList<Map<String, Object>>();

	private List<Map<String, Object>> stockList;
	
	private SearchManager searchManager;
	
	private Map<String, Object> resultMapMaxBuy;
	private STR_FundsInfo fundsInfo;
	private ArrayList<StockSearchItem>	mSearchDatas;
	private STR_TradeStock tradeStock;
	

	private ArrayList<CurrencyItem> mCurrencyList;

	private String									prePrice								= "";
	
	private boolean isEtPriceFocus = false;
	
	/**
	 * The market argument is stored under the key "stockMatket", and initData reads the same key,
	 * so the two spellings must stay identical.
	 */
	public static STR_OrderFragment newInstance(String orderType, String stockCode, String stockMarket) {
		STR_OrderFragment fragment = new STR_OrderFragment();
		Bundle bundle = new Bundle();
		bundle.putString("stockCode", stockCode);
		bundle.putString("orderType", orderType);
		bundle.putString("stockMatket", stockMarket);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order of the three calls matters. setViews creates the popup windows that
		// setListeners attaches to, and initData then sets field text, which already fires those
		// listeners.
		View view = inflater.inflate(R.layout.str_fragment_order, container, false);

		setViews(view);
		setListeners();
		initData();
		return view;
	}

	@Override
	public void onPause() {
		// Dismisses every dialog and popup so none of them outlives the fragment's window once it
		// is paused.
		if (orderDialog != null) {
			orderDialog.dismiss();
		}
		if (priceWindow != null) {
			priceWindow.dismiss();
		}
		if (mStockSearchPopWindow != null) {
			mStockSearchPopWindow.hide();
		}

		super.onPause();
	}

	private void setViews(View parent) {
		mRgOrderType = (RadioGroup) parent.findViewById(R.id.rg_order_type);
		mTvMarket = (TextView) parent.findViewById(R.id.tv_market_type);
		mEtStock = (EditText) parent.findViewById(R.id.et_stock);
		mTvQueryPrice = (TextView) parent.findViewById(R.id.tv_query_price);
		mTvStockName = (TextView) parent.findViewById(R.id.tv_stock_name);
		mIbSubPrice = (ImageButton) parent.findViewById(R.id.ib_sub_price);
		mEtPrice = (EditText) parent.findViewById(R.id.et_price);
		mIbAddPrice = (ImageButton) parent.findViewById(R.id.ib_add_price);
		mTvLot = (TextView) parent.findViewById(R.id.tv_lot);
		mTvMaxAmountType = (TextView) parent.findViewById(R.id.tv_max_amount_title);
		mTvMaxAmount = (TextView) parent.findViewById(R.id.tv_max_amount);
		mIbSubNumber = (ImageButton) parent.findViewById(R.id.ib_sub_number);
		mEtNumber = (EditText) parent.findViewById(R.id.et_number);
		mIbAddNumber = (ImageButton) parent.findViewById(R.id.ib_add_number);
		mRsbAmount = (RangedSeekBar) parent.findViewById(R.id.rsb_amount);
		mTvPriceType = (TextView) parent.findViewById(R.id.tv_price_type);
		mTvPreferenceCash = (TextView) parent.findViewById(R.id.tv_preference_cash_1);
		mTvPreferenceCash_currency = (TextView) parent.findViewById(R.id.tv_preference_cash_reference_name);
		mTvPreferenceCashCapital = (TextView) parent.findViewById(R.id.tv_preference_cash_capital);
		mIbClear = (ImageButton) parent.findViewById(R.id.ib_clear);
		mIbOrder = (ImageButton) parent.findViewById(R.id.ib_order);
		// The quote popup is anchored to the price-type label.
		priceWindow = new STR_TradeQueryPricePopWindow(getActivity(), mTvPriceType);

		// 搜索弹出框
		mStockSearchPopWindow = new TradeStockSearchPopWindow(getActivity(), mEtStock, new TradeStockSearchPopWindow.OnSelectedStockListener() {

			// 处理搜索股票
			@Override
			public void selectStock(StockSearchItem item) {
				// setMarket ends in execClear, which empties mEtStock, so the selected code is
				// written back only after the loop. The loop does not break, so the last matching
				// market wins.
				for (MarketTypeItem marketItem : mMarketList) {
					if (item.stockMarket.equals(marketItem.marketCode)) {
						mMarketType = marketItem;
						setMarket(mMarketType);
					}
				}
				mEtStock.setText(item.stockCode);
				// Moving focus off the stock field fires onFocusChange, which looks up the chosen
				// code through execSearchStock.
				mEtPrice.requestFocus();
			}
		});

		mCurrencyList = ResConfigHelper.getCurrencyList(getActivity(), R.array.str_trade_currency_list);

		// Html.fromHtml with nested small tags shrinks the hint text relative to the typed text.
		mEtStock.setHint(Html.fromHtml("<small><small>证券代码</small></small>"));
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// In sell mode the typed text filters the holdings list. In buy mode the popup is
				// only hidden here, and afterTextChanged decides whether a new search is due.
				if (mOrderType.equals(ORDER_TYPE_SELL)) {
					mStockSearchPopWindow.hide();
					showRelateHoldingInfo(mEtStock.getText().toString());
				} else {
					mStockSearchPopWindow.hide();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				

			}

			public void afterTextChanged(Editable s) {
				if (!mEtStock.hasFocus()) {
					mStockSearchPopWindow.hide();
				}

				if (mEtStock.hasFocus() && !mOrderType.equals(ORDER_TYPE_SELL)) {
					final String key = s.toString();
					// curKey records the latest typed text. delaySearch applies a result only when
					// its key still equals curKey, so replies to older keystrokes are dropped.
					curKey = key;
					if (key == null || key.equals("")) {
						mStockSearchPopWindow.hide();
					} else {
						delaySearch(key);
					}
				}
			}
		});

		mEtPrice.setOnFocusChangeListener(this);
		mEtPrice.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// In buy mode every price keystroke recomputes the buyable quantity from the new
				// price. Both modes refresh the estimated amount.
				if (mOrderType.equals(ORDER_TYPE_BUY)) {
					queryMaxBuyQty(stockInfo1.stockCode);
				}
				updatePreferenceCash();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		mEtNumber.setOnFocusChangeListener(this);
		mEtNumber.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Nothing is recalculated while no stock code is entered. The seek bar follows the
				// typed quantity only while the stock field holds focus.
				if (!mEtStock.getText().toString().equals("")) {
					if (mEtStock.hasFocus()) {
						setProgessByNumber();
					}
					updatePreferenceCash();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		priceWindow.setOnClickOkListener(new STR_TradeQueryPricePopWindow.OnClickOkListener() {

			public void onClickOk(int position, PriceItem item) {
				// Tapping a quote row copies its price into the price field, except for auction
				// orders, whose price stays "N/A".
				if (!mPriceType.priceTypeCode.equals(auctionType)) {
					mEtPrice.setText(item.price);
					updatePreferenceCash();
				}
			}
		});
		priceWindow.setOnFreshListener(new STR_TradeQueryPricePopWindow.OnFreshListener() {

			public void onFresh() {
				// The popup's refresh button fetches the quote levels again through
				// clickPriceUpdate.
				clickPriceUpdate();
			}
		});

		// The five nodes map to one lot, a quarter, a third, a half and the whole of mMaxAmount.
		// The middle three are rounded to lots by handleCount. For example, with max 10000 and lot
		// 500, node 1 gives 2500, node 2 gives 3333 rounded down to 3000, and node 3 gives 5000.
		mRsbAmount.setOnSelectedNodeListener(new RangedSeekBar.OnSelectedNodeListener() {
			public void onSelected(int i) {
				if (!mPriceType.priceTypeCode.equals(auctionType)) {
					
					// With nothing to buy or sell, any node sets the quantity to 0 instead of a
					// lot-based value.
					if(StringHelper.getLong(mMaxAmount, 0, 10) <= 0){	//可买或可卖为0 时数量置为0
						mEtNumber.setText("0");
					} else {
						String num = "";
						switch (i) {
						case 0:
							num = mLot;
							break;
						case 1:
							num = handleCount(StringHelper.getLong(mMaxAmount, 0, 10), 4);
							break;
						case 2:
							num = handleCount(StringHelper.getLong(mMaxAmount, 0, 10), 3);
							break;
						case 3:
							num = handleCount(StringHelper.getLong(mMaxAmount, 0, 10), 2);
							break;
						case 4:
							num = mMaxAmount;
							break;
	
						default:
							break;
						}
	
						// Focus moves to the price field before the quantity is written. mEtStock
						// therefore lacks focus when the quantity watcher runs, so
						// setProgessByNumber is skipped and the bar stays on the node the user
						// picked.
						mEtPrice.requestFocus();
						mEtPrice.setSelection(mEtPrice.getText().toString().replace(",", "").length());
						mEtNumber.setText(num);
						updatePreferenceCash();
					}	
				}
			}

		});
	}

	private void initData() {
		ORDER_TYPE_BUY = getResources().getString(R.string.str_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.str_trade_order_type_sell);

		mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.str_trade_order_market_type);
		// The first market and the first price type in the resource lists act as defaults until
		// the arguments or setMarket replace them.
		mMarketType = mMarketList.get(0);
		mTvMarket.setText(mMarketType.marketName);

		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.str_trade_order_price_type);
		mPriceType = mPriceTypeList.get(0);
		mTvPriceType.setText(mPriceType.priceTypeName);

		auctionType = getResources().getString(R.string.str_trade_order_auction_type);

		String orderType = getArguments().getString("orderType");
		String stockCode = getArguments().getString("stockCode");
		String stockMarket = getArguments().getString("stockMatket");
		// The "UNSUPPORT" market shows a toast, drops the passed stock code and falls back to the
		// HKG market.
		if (stockMarket.equals("UNSUPPORT")) {
			Toast.makeText(getActivity(), "暂不支持此市场类型", Toast.LENGTH_SHORT).show();
			stockCode = "";
			stockMarket = "HKG";
		}
		// If no market code matches, the first market stays selected. setMarket then loads that
		// market's price types and clears the form.
		for (MarketTypeItem item : mMarketList) {
			if (item.marketCode.equals(stockMarket)) {
				mMarketType = item;
			}
		}
		setMarket(mMarketType);

		// RadioGroup.check only notifies its listener when the selection actually changes. The
		// explicit execOrderTypeSwitch call makes sure the initial type's UI is set up even when
		// the button is already checked.
		if (orderType != null && orderType.equals(ORDER_TYPE_SELL)) {
			mRgOrderType.check(R.id.rb_sell);
			execOrderTypeSwitch(R.id.rb_sell);
		} else {
			mRgOrderType.check(R.id.rb_buy);
			execOrderTypeSwitch(R.id.rb_buy);
			mEtStock.requestFocus();
		}
		// The code is set after the switch because the switch clears the stock field. Requesting
		// focus on the price field then takes focus from the stock field, and the focus change
		// starts the stock lookup.
		mEtStock.setText(stockCode);
		
		mEtPrice.requestFocus();
		// The query label reads "点击报价" only for HKG when MarketUserManager.marketType is 0 or 1.
		if (mMarketType.marketCode.equals("HKG") && (MarketUserManager.marketType == 0 || MarketUserManager.marketType == 1)) {
			mTvQueryPrice.setText("点击报价");
		} else {
			mTvQueryPrice.setText("报价");
		}
		mEtStock.setInputType(InputType.TYPE_CLASS_TEXT);
		// 行情查询管理类
		if (getActivity() != null) {
			// searchManager is created only while an activity is attached. delaySearch does
			// nothing while it is null.
			searchManager = new SearchManager(getActivity(), false);
		}
	}

	/** 当委托类型改变 */
	private void execOrderTypeSwitch(int checkId) {
		// Every switch starts from an empty form.
		execClear();

		if (checkId == R.id.rb_buy) {
			mOrderType = ORDER_TYPE_BUY;
			mEtStock.setText("");
			mEtStock.clearFocus();
		} else if (checkId == R.id.rb_sell) {
			mOrderType = ORDER_TYPE_SELL;
			
			if(mEtStock.hasFocus()){
				mEtStock.clearFocus();
			} else {
				mEtStock.requestFocus();	//每次点击都产生焦点事件 
			}
		}

		// 更新UI
		int color = 0;
		int background = 0;
		int imageSrc = 0;
		String maxAmountType = "";
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			color = getResources().getColor(R.color.c0015);
			background = R.drawable.trade_order_buy_bt;
			imageSrc = R.drawable.trade_order_buy_src;
			maxAmountType = "可买";
		} else {
			color = getResources().getColor(R.color.c0010);
			background = R.drawable.trade_order_sell_bt;
			imageSrc = R.drawable.trade_order_sale_src;
			maxAmountType = "可卖";
		}
		mTvStockName.setTextColor(color);
		mTvLot.setTextColor(color);
		mTvMaxAmount.setTextColor(color);
		mIbOrder.setBackgroundResource(background);
		mIbOrder.setImageResource(imageSrc);

		// 买入 和 卖出 按键样式切换
		mRsbAmount.setOrderStyle(mOrderType.equals(ORDER_TYPE_BUY) ? 0 : 1);
		mRsbAmount.setProgress(0);

		mTvMaxAmountType.setText(maxAmountType);
	}

	/** 开始委托 */
	private void execOrder() {

		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
		loadingDialog.show();

		new Thread() {
			@Override
			public void run() {
				// orderSide is "1" for buy and "2" for sell, the same mapping OrderDealThread
				// uses.
				String orderMode = "";
				if (ORDER_TYPE_BUY.equals(mOrderType)) {
					orderMode = "1";
				} else if (ORDER_TYPE_SELL.equals(mOrderType)) {
					orderMode = "2";
				}

				Map<String, Object> requestParam = new HashMap<String, Object>();
				requestParam.put("orderSide", orderMode);
				requestParam.put("stockCode", stockInfo1.stockCode);
				requestParam.put("marketCode", STR_DataConverter.marketCodeConvertForDownOrder(mMarketType.marketCode));
				// Auction orders send an empty price, so the commission is computed without one.
				if (mPriceType.priceTypeCode.equals(auctionType)) {
					requestParam.put("orderPrice", "");
				} else {
					requestParam.put("orderPrice", mEtPrice.getText().toString());
				}

				requestParam.put("orderQty", mEtNumber.getText().toString());

				Map<String, Object> commissionResult = mDataService.queryCommission(requestParam);

				String result = commissionResult.get("result").toString();
				// A result of "1" means the fee query succeeded. Any other value dismisses the
				// loader and shows the connection-error toast.
				if ("1".equals(result)) {
					final STR_OrderCommissionFee commissionFee = (STR_OrderCommissionFee) commissionResult.get("commissionFee");
					loadingDialog.dismiss();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showOrderDialog(commissionFee);
						}
					});
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							if (getActivity() != null) {
								Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}.start();

	}

	/**
	 * Kept as a field so onPause can dismiss a dialog that is still open.
	 */
	STR_OrderBriefConfirmDialog	orderDialog;

	private void showOrderDialog(STR_OrderCommissionFee commissionFee) {

		// The reference cash is the displayed amount with the total fee added for a buy or
		// subtracted for a sell. For example, an amount of 10,000.000 with a fee of 35.5 gives
		// 10035.5 for a buy and 9964.5 for a sell. A "--" amount parses as 0.
		String referenceCash = "0";
		if (mOrderType == ORDER_TYPE_BUY) {
			referenceCash = (NumberUtil.getDouble(mTvPreferenceCash.getText().toString().replace(",", ""), 0) + NumberUtil.getDouble(commissionFee.total_fee.replace(",", ""), 0)) + "";
		} else if (mOrderType == ORDER_TYPE_SELL) {
			referenceCash = (NumberUtil.getDouble(mTvPreferenceCash.getText().toString().replace(",", ""), 0) - NumberUtil.getDouble(commissionFee.total_fee.replace(",", ""), 0)) + "";
		}

		// USA prices below 1 keep 4 decimals. Every other case keeps 3.
		if (mMarketType.marketCode.equals("USA") && NumberUtil.getDouble(mEtPrice.getText().toString(), 0) < 1) {
			referenceCash = StringHelper.decimalFormat(referenceCash, 4);
		} else {
			referenceCash = StringHelper.decimalFormat(referenceCash, 3);
		}

		orderDialog = new STR_OrderBriefConfirmDialog(getActivity(), STR_TradeGlobal.tradeLoginId, mPriceType, mMarketType, mOrderType, stockInfo1.stockCode, stockInfo1.stockName, mEtPrice.getText()
				.toString(), mEtNumber.getText().toString(), referenceCash, ORDER_TYPE_BUY, ORDER_TYPE_SELL, new STR_OrderBriefConfirmDialog.OrderActionListener() {

			@Override
			public void onClickOrder() {
				// Confirming the dialog sends the order. Cancelling does nothing.
				OrderDealThread();
			}

			@Override
			public void onClickCancel() {
			}
		});
		orderDialog.show();
	}

	/** 清空 */
	private void execClear() {
		// Resets the stock data, lot, max amount, every input and the seek bar. It also restores
		// the first price type of the current list and re-enables the price field to match.
		stockInfo1.ClearData();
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

		mPriceType = mPriceTypeList.get(0);
		mTvPriceType.setText(mPriceType.priceTypeName);

		SetPriceEditEnable();
	}

	/** 选择价格类型 */
	private void execSelectPriceType() {
		TradePriceTypePopWindow popView = new TradePriceTypePopWindow(getActivity(), mTvPriceType, mPriceTypeList, new TradePriceTypePopWindow.OnClickOkListener() {
			@Override
			public void onClickOk(int position, PriceTypeItem item) {
				// Every pick also resets auctionType by market: "M" for USA and "A" otherwise. The
				// chosen type is then compared against it.
				mPriceType = item;
				mTvPriceType.setText(mPriceType.priceTypeName);
				if(mMarketType.marketCode.equals("USA")){
					auctionType = "M";
				}else{
					auctionType = "A";
				}
				SetPriceEditEnable();

				/**
				 * 更新UI
				 */
				updataStockQuotationInfo();
			}
		});
		popView.show();
	}
	
	/** 执行加减价格 */
	private void execSubOrAddPrice(int id) {
		double price = 0;
		double priceDiffer = 0.00;
		// Auction orders have no editable price, so the buttons do nothing.
		if (!mPriceType.priceTypeCode.equals(auctionType)) {
			if (id == R.id.ib_add_price) {
				// The tick size comes from StockCodeUtil and depends on the market and the current
				// price. CalculateHelper adds or subtracts it, which keeps decimal steps such as
				// 0.01 exact.
				priceDiffer = StockCodeUtil.getPriceUpDiffForMarket(StringHelper.getDouble(mEtPrice.getText().toString().replace(",", ""), 0), mMarketType.marketCode);
			} else {
				priceDiffer = StockCodeUtil.getPriceDownDiffForMarket(StringHelper.getDouble(mEtPrice.getText().toString().replace(",", ""), 0), mMarketType.marketCode);
			}

			if (id == R.id.ib_add_price) {
				price = CalculateHelper.accurateCalculate_Add(StringHelper.getDouble(mEtPrice.getText().toString().replace(",", ""), 0), priceDiffer);
			} else {

				price = CalculateHelper.accurateCalculate_Sub(StringHelper.getDouble(mEtPrice.getText().toString(), 0), priceDiffer);
			}
			// Prices are shown with 3 decimals, except USA prices, which use 2 decimals at or
			// above 1 and 4 below 1.
			int precision = 3;
			if (mMarketType.marketCode.equals("USA")) {
				if (price >= 1) {
					precision = 2;
				} else {
					precision = 4;
				}
			}
			mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price, precision));
			mEtPrice.requestFocus();
			// Puts the cursor at the end of the new price.
			mEtPrice.setSelection(mEtPrice.getText().toString().replace(",", "").length());
		}
	}

	/** 执行加减委托量 */
	private void execSuborAddNum(int id) {
		double num = 0;

		if (id == R.id.ib_add_number) {
			// Adding one lot and then flooring to whole lots turns 1200 with a lot of 500 into
			// 1700, and then into 1500.
			num = StringHelper.getDouble(handleAddCount((long) CalculateHelper.accurateCalculate_Add(StringHelper.getDouble(mEtNumber.getText().toString().replace(",", ""), 0), StringHelper.getDouble(mLot, 0)), StringHelper.getInt(mLot, 0)), 0);
			// A quantity above mMaxAmount is refused with a side-specific toast, except for
			// auction orders. Because the max is parsed with a default of 0, an empty max refuses
			// every increase.
			if (num > StringHelper.getDouble(mMaxAmount, 0) && !mPriceType.priceTypeCode.equals(auctionType)) {
				if (mOrderType.equals(ORDER_TYPE_BUY)) {
					Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_beyond_max_buy_num), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_beyond_max_sell_num), Toast.LENGTH_SHORT).show();
				}
				return;
			} else {
				mEtNumber.setText(StringHelper.decimalFormatNoGrouping(num, 0));
			}
		} else {
			// Subtracting one lot and then rounding up to whole lots turns 1200 with a lot of 500
			// into 700, and then into 1000.
			num = StringHelper.getDouble(handleCutCount((long) CalculateHelper.accurateCalculate_Sub(StringHelper.getDouble(mEtNumber.getText().toString().replace(",", ""), 0), StringHelper.getDouble(mLot, 0)),
					StringHelper.getInt(mLot, 0)), 0);
			mEtNumber.setText(StringHelper.decimalFormatNoGrouping(num, 0));
		}
		updatePreferenceCash();
		setProgessByNumber();
	}

	/** 查询报价 */
	private void execQueryPrice() {
		// Hides the keyboard and moves focus to the price field before opening the quote popup. If
		// the stock field had focus, the focus change also starts a stock lookup.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEtStock.getWindowToken(), 0);
		mEtPrice.requestFocus();
		QueryPriceTenThread();
	}

	/** 选择市场类型 */
	private void execSelectMarket() {
		TradeMarketTypePopWindow popView = new TradeMarketTypePopWindow(getActivity(), mTvMarket, mMarketList, new TradeMarketTypePopWindow.OnClickOkListener() {
			@Override
			public void onClickOk(int position, MarketTypeItem item) {
				// mMarketType is assigned before setMarket, which reads the field rather than its
				// argument.
				mMarketType = item;
				setMarket(mMarketType);

				/** 更新币种信息 */
				setReferenceCash_currency(mMarketType);
			}
		});
		popView.show();
	}

	public void setMarket(MarketTypeItem item) {
		// Reads mMarketType rather than item, so every caller assigns mMarketType first. CNY shows
		// the market name at size 12 and other markets at size 16.
		mTvMarket.setText(mMarketType.marketName);
		if("CNY".equals(mMarketType.marketCode)){
			mTvMarket.setTextSize(12);
		}else{
			mTvMarket.setTextSize(16);
		}
		// Each market has its own price-type list, and its first entry becomes the selected type.
		// The query label is "点击报价" only for markets other than CNY and USA when
		// MarketUserManager.marketType is not 2.
		if ("CNY".equals(mMarketType.marketCode)) {
			mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.str_trade_order_price_typeCNY);
			mPriceType = mPriceTypeList.get(0);
			mTvQueryPrice.setText("报价");
		} else if ("USA".equals(mMarketType.marketCode)) {
			mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.str_trade_order_price_type_usa);
			mPriceType = mPriceTypeList.get(0);
			mTvQueryPrice.setText("报价");
		} else {
			mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.str_trade_order_price_type);
			mPriceType = mPriceTypeList.get(0);
			if (MarketUserManager.marketType == 2) {
				mTvQueryPrice.setText("报价");
			} else {
				mTvQueryPrice.setText("点击报价");
			}
		}
		mTvPriceType.setText(mPriceType.priceTypeName);
		SetPriceEditEnable();

		/** 更新币种信息 */
		setReferenceCash_currency(mMarketType);
		// The form is cleared last, which also resets the price type to the new list's first
		// entry.
		execClear();
	}

	public void setReferenceCash_currency(MarketTypeItem item) {
		// Market codes other than HKG, CNY and USA leave the currency label unchanged.
		if (item.marketCode.equals("HKG")) {
			mTvPreferenceCash_currency.setText("本页信息以港币计价");
		} else if (item.marketCode.equals("CNY")) {
			mTvPreferenceCash_currency.setText("本页信息以人民币计价");
		} else if (item.marketCode.equals("USA")) {
			mTvPreferenceCash_currency.setText("本页信息以美元计价");
		}
	}

	public void execSearchStock(String stock1) {
		if (mStockSearchPopWindow.isShowing()) {
			mStockSearchPopWindow.hide();
		}
		// An empty input, or a code that fillStockCodeOfMarket cannot fill for the market, ends
		// the lookup without a loader.
		if (stock1 == null || "".equals(stock1)) {
			return;
		}
		final String stockCode = StockCodeUtil.fillStockCodeOfMarket(stock1, mMarketType.marketCode);
		if (stockCode == null || stockCode.equals("")) {
			return;
		}

		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
		loadingDialog.show();

		new Thread() {
			public void run() {
				try {
				// The detail query takes the market prefix from STR_DataConverter followed by the
				// filled code.
				String tempStockCode=STR_DataConverter.getPrefixByMarketCode(mMarketType.marketCode)+stockCode;

				stockList = mQueryDataMgr.queryStockDetail(tempStockCode, "1");
				stockInfo1 = new StockInfoBrief();
				stockInfo1.setStockInfo(stockList);
				} catch (Exception e) {
					e.printStackTrace();
					stockInfo1 = new StockInfoBrief();
				}
				mHandler.post(new Runnable() {
					public void run() {
						// Runs only while an activity is attached. Otherwise the loader is not
						// dismissed and nothing is updated.
						if (getActivity() != null) {
							loadingDialog.dismiss();

							if (stockInfo1.stockCode.equals("")) {
								Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_stock_no_exist), Toast.LENGTH_SHORT).show();
								execClear();
								return;
							}

							/**
							 * 更新UI
							 */
							updataStockQuotationInfo();

						}
					}
				});
			}
		}.start();

	}
	private String curKey = "";
	/**
	 * Debounces typing: each call cancels the pending search and schedules a new one 500 ms later,
	 * so only a pause in typing reaches searchManager.
	 */
	private void delaySearch(final String key) {
		// 搜索自动化补全
		if(searchManager != null){
			if (searchCallBack != null) {
				mHandler.removeCallbacks(searchCallBack);
			}
	 		searchCallBack = new Runnable() {
	 			@Override
	 			public void run() {
	 				// The search market letter depends on mMarketType: HKG gives "E", CNY gives
	 				// "B" and USA gives "N". Other codes give an empty market.
	 				String market = "";
	 					if(mMarketType.marketCode.equals("HKG")){
	 						market = "E";
	 					} else if(mMarketType.marketCode.equals("CNY")){
	 						market = "B";
	 					}else if(mMarketType.marketCode.equals("USA")){
	 						market = "N";
	 					}
	 				
	 				searchManager.search(key, market, new SearchManager.CallBack<ResGetStockSearch>() {
	 					@Override
	 					public void onUpdate(String skey, ResGetStockSearch t) {
	 					}
	 					
	 					@Override
	 					public void onSuccess(String skey, ResGetStockSearch t) {
	 						if(skey.equals(curKey)){
	 							updateSearchUI(t);
	 						}
	 					}
	 					
	 					@Override
	 					public void onFail(String skey, String errMsg) {
	 					}	
	 				}, false);
	 			}
	 		};
	 		mHandler.postDelayed(searchCallBack, 500);
		}
	}
	 /*** 处理搜索后刷新界面列表 ***/
	 private void updateSearchUI(ResGetStockSearch res){
		 // Null or empty results leave the current popup list unchanged.
		 if(res == null || res.getList() == null || res.getList().size() <= 0){
			 return;
		 }
		 ArrayList<StockSearchItem> temp = new ArrayList<StockSearchItem>();
		 for(int i=0; i<res.getList().size(); i++){
			StockSearch stockSearch = (StockSearch) res.getList().get(i);
			// 只显示股票
			if(!stockSearch.type.equals("A")){	
				continue;
			}
			if(mMarketType.marketCode.equals("CNY")){	//处理 A 股 只显示代码以 6 开头的标的
				if(stockSearch.code.contains("A") || !stockSearch.code.substring(1).startsWith("6")){
					continue;
				}
			}
			// The first character of each code is dropped, so the list shows the code without its
			// prefix.
			temp.add(new StockSearchItem(stockSearch.name, stockSearch.code.substring(1)));
		}
		 mStockSearchPopWindow.updateData(temp);
		  // The popup opens only if the stock field still has focus when the reply arrives.
		  if (!mStockSearchPopWindow.isShowing() && mEtStock.hasFocus()) {
			  mStockSearchPopWindow.show(mEtStock);
	  	}
	 }
	 /**
	  * Copies stockInfo1 into the form and picks a starting price by type and side. Auction gets a
	  * grey "N/A" and USA gets an empty field. A buy starts from the best ask and a sell from the
	  * best bid, and either falls back to the last price when that value is 0.
	  */
	 private void updataStockQuotationInfo() {
			mEtStock.setText(stockInfo1.stockCode);
			mTvStockName.setText(stockInfo1.stockName);
			// Same precision rule as the price buttons, based here on the last price: 3 decimals,
			// or for USA 2 at or above 1 and 4 below 1.
			int precision = 3;
			if (mMarketType.marketCode.equals("USA")) {
				if (StringHelper.getDouble(stockInfo1.nowPrice, 0) >= 1) {
					precision = 2;
				} else {
					precision = 4;
				}
			}
			if (mOrderType.equals(ORDER_TYPE_BUY)) {

				// 根据价格类型，根据市场进行报价
				if (mPriceType.priceTypeCode.equals(auctionType)) {
					mEtPrice.setText("N/A");
					mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
				} else if (mMarketType.marketCode.equals("USA")) {
					mEtPrice.setText("");
				} else if (StringHelper.getDouble(stockInfo1.sell_1, 0) == 0) {
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(stockInfo1.nowPrice, 0), precision));
				} else {
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(stockInfo1.sell_1, 0), precision));
				}
			} else {

				// 根据价格类型，根据市场进行报价
				if (mPriceType.priceTypeCode.equals(auctionType)) {
					mEtPrice.setText("N/A");
					mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
				} else if (mMarketType.marketCode.equals("USA")) {
					mEtPrice.setText("");
				} else if (StringHelper.getDouble(stockInfo1.buy_1, 0) == 0) {
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(stockInfo1.nowPrice, 0), precision));
				} else {
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(stockInfo1.buy_1, 0), precision));
				}
			}

			// 刚打开，不存在股票价格
			if (mEtStock.getText().toString().equals("")) {
				mEtPrice.setText("");
			}

			mTvLot.setText(stockInfo1.lotSize);
			mLot = stockInfo1.lotSize;

			//卖出
			if (!mOrderType.equals(ORDER_TYPE_BUY)) {
				// For a sell, the max is the available quantity of the matching holding, with
				// decimals cut. If no holding matches, mMaxAmount keeps its previous value.
				for (int i = 0; i < STR_TradeGlobal.tradeStock.stockList.size(); i++) {
					if (stockInfo1.stockCode.equals(STR_TradeGlobal.tradeStock.stockList.get(i).stock_code)) {
						mMaxAmount = StringHelper.cutDecimal(STR_TradeGlobal.tradeStock.stockList.get(i).getAvailableQty() + "", 0);
						break;
					}
				}
				mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper.formatFundsWithComma(mMaxAmount)));
				
				// A negative available quantity yields a quantity of 0. Otherwise the quantity
				// defaults to selling everything available.
				if (mMaxAmount.startsWith("-")) {
					mEtNumber.setText("0");
				} else {
					mEtNumber.setText(mMaxAmount);
				}
			//买入	
			} else {
				// 竞价则不显示可买
				if (mPriceType.priceTypeCode.equals(auctionType)) {
					mTvMaxAmount.setText("");
				} else if (mMaxAmount != null && !mMaxAmount.equals("")) {
					mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper.formatFundsWithComma(mMaxAmount)));
				}
				mEtNumber.setText(stockInfo1.lotSize);
			}

			updatePreferenceCash();
			setProgessByNumber();
		}
	

	/**
	 * The purchase power used by the latest queryMaxBuyQty. For USA and CNY it is converted into
	 * that market's currency.
	 */
	double	AvailableCash = 0;

	/**
	 * 计算可买数量
	 */
	public void queryMaxBuyQty(String stockCode) {
		if (!mEtStock.getText().toString().equals("") && mEtStock.getText().toString() != null) {
			mTvMaxAmount.setText("");
			double curPrice = NumberUtil.getDouble(mEtPrice.getText().toString(), 0);
			long mbuyLotSize = 0;
			if (buyLotSize == 0) {
				mbuyLotSize = 1;
			} else {
				mbuyLotSize = buyLotSize;
			}
			// A price of 0 gives a buyable quantity of 0, which also avoids dividing by zero
			// below.
			if (Math.abs(curPrice) <= 1e-16 ) { // 价格为0，可买为0
				mMaxAmount = "0";
			} else if (mMarketType.marketCode.equals("HKG")) { // 港股
				try {
					AvailableCash = NumberUtil.getDouble(STR_GlobalUtilTrade.reportedFundsInfo.getDefaultCurrencyInfo().purchase, 0);
					// Purchase power below 100 gives 0. Otherwise the code starts one lot above
					// cash/price and steps down one lot at a time, for at most 150000 steps, until
					// price plus fees fall below the cash. Example: cash 10000, price 10 and lot
					// 100 start at 1000. 1000 shares cost more than 10000, so it steps down to
					// 900, which costs 9062 with the example rates in CalcBuyOrderFee_HKG.
					if (AvailableCash >= 100) {
						double finalMaxNum = 0, maxNumBuy = 0;
						long tempMaxBuyItem = 0;
						int count = 0;
						maxNumBuy = AvailableCash / (1e-05 + curPrice);
						maxNumBuy = (long) (maxNumBuy / mbuyLotSize) * mbuyLotSize + mbuyLotSize;
						tempMaxBuyItem = (long) maxNumBuy;
						while (count < 150000 && tempMaxBuyItem >= mbuyLotSize) {
							double needCapital = CalcBuyOrderFee_HKG(curPrice, tempMaxBuyItem);
							if (AvailableCash <= needCapital ) {
								tempMaxBuyItem -= mbuyLotSize;
								count++;
							} else {
								finalMaxNum = tempMaxBuyItem;
								break;
							}
						}
						// If no lot fits or the step limit is reached, finalMaxNum stays 0.
						mMaxAmount = String.valueOf((long) finalMaxNum);
					} else {
						mMaxAmount = "0";
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			} else if (mMarketType.marketCode.equals("USA")) { // 美股
				try {
					double rate_USA = 0; // 查询港币美元的汇率
					AvailableCash = NumberUtil.getDouble(STR_GlobalUtilTrade.reportedFundsInfo.getDefaultCurrencyInfo().purchase, 0);
					for (STR_ExchangeRate exchangeRate : STR_TradeGlobal.exchangeRateMain.rateList) {
						if ("USD".equals(exchangeRate.currency)) {
							rate_USA = NumberUtil.getDouble(exchangeRate.rate, 0);
						}
					}
					// Purchase power is divided by the USD rate found in exchangeRateMain. The
					// last "USD" entry wins.
					AvailableCash = AvailableCash / rate_USA;

					// Example: 5000 in USD gives fees of 15, below 20, so the quantity is
					// round((5000 - 20) / 10) = 498 at a price of 10 with lot 1. With 10000 the
					// fee is 30, so 99.7% of the cash is used instead.
					if (AvailableCash * 0.003 < 20) { // 佣金及征费不足20时按20扣除
						mMaxAmount = String.valueOf(Math.round((AvailableCash - 20) / curPrice) / mbuyLotSize * mbuyLotSize);
					} else { // 否则按0.3%扣除
						mMaxAmount = String.valueOf(Math.round(AvailableCash * 0.997 / curPrice) / mbuyLotSize * mbuyLotSize);
					}
					// Cash under 20 makes the result negative, which is then clamped to 0.
					if (NumberUtil.getDouble(mMaxAmount, 0) < 0) {
						mMaxAmount = "0";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (mMarketType.marketCode.equals("CNY")) { // A股
				try {
					double rate_CNY = 0; // 查询港币人民币的汇率
					AvailableCash = NumberUtil.getDouble(STR_GlobalUtilTrade.reportedFundsInfo.getDefaultCurrencyInfo().purchase, 0);
					for (STR_ExchangeRate exchangeRate : STR_TradeGlobal.exchangeRateMain.rateList) {
						if ("CNY".equals(exchangeRate.currency)) {
							rate_CNY = NumberUtil.getDouble(exchangeRate.rate, 0);
						}
					}
					// Purchase power converted by the CNY rate, rounded down to whole lots.
					mMaxAmount = String.valueOf((long) (AvailableCash / rate_CNY / curPrice) / mbuyLotSize * mbuyLotSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			setMaxBuyQty();

		}
	}

	/**
	 * Returns the gross value plus fees. Commission is commission_rate percent with a floor of
	 * min_commision, stamp duty is trade_rate per thousand, and settlement is 0.01% clamped
	 * between 3 and 999. Example: 900 shares at 10 with rate 0.25, minimum 50 and trade_rate 1
	 * give 9000 + 9 + 50 + 3 = 9062.
	 */
	private double CalcBuyOrderFee_HKG(double price, double shares) {
		double fee1 = price * shares;
		double fee = 0;
		double commission_rate = NumberUtil.getDouble(STR_GlobalUtilTrade.reportedChargeInfo.commission_rate, 0);
		double min_commision = NumberUtil.getDouble(STR_GlobalUtilTrade.reportedChargeInfo.min_commision, 0);
		double commision = fee1 * commission_rate / 100;
		if (commision < min_commision) {
			commision = min_commision;
		}
		double trade_rate = NumberUtil.getDouble(STR_GlobalUtilTrade.reportedChargeInfo.trade_rate, 0);
		double stampRate = fee1 * trade_rate / 1000; // 印花费
		double settlement_fee_rate = 0.01;
		double settlement_max = 999, settlement_min = 3;
		double settlementFee = fee1 * settlement_fee_rate / 100;
		if (settlementFee > settlement_max) {
			settlementFee = settlement_max;
		}
		if (settlementFee < settlement_min) {
			settlementFee = settlement_min;
		}
		fee = fee1 + stampRate + commision + settlementFee;
		return fee;
	}

	/**
	 * Only buy mode shows the computed max. Sell mode keeps the holdings-based value from
	 * updataStockQuotationInfo.
	 */
	public void setMaxBuyQty() {
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			try {
				mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper.formatFundsWithComma(mMaxAmount)));
				setProgessByNumber();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 更新可委托资金 */
	private void updatePreferenceCash() {
		// Auction orders have no price, so no amount is estimated.
		if (mPriceType.priceTypeCode.equals(auctionType)) {
			mTvPreferenceCash.setText("--");
			mTvPreferenceCashCapital.setText("--");
		} else {
			// The amount is price × quantity with grouping commas removed from the inputs and the
			// product. It is then reformatted like the price: 3 decimals, or for USA 2 at or above
			// 1 and 4 below 1.
			String preFerenceCash = StringHelper.multiply(mEtPrice.getText().toString().replace(",", ""), mEtNumber.getText().toString().replace(",", "")).replace(",", "");
			if (getActivity() != null) {
				if (mMarketType.marketCode.equals("USA")) {

					if (NumberUtil.getDouble(mEtPrice.getText().toString().replace(",", ""), 0) >= 1) {
						preFerenceCash = StringHelper.decimalFormat(NumberUtil.getDouble(preFerenceCash, 0), 2);
					} else {
						preFerenceCash = StringHelper.decimalFormat(NumberUtil.getDouble(preFerenceCash, 0), 4);
					}
				} else {
					preFerenceCash = StringHelper.decimalFormat(NumberUtil.getDouble(preFerenceCash, 0), 3);
				}
				// Buy and sell use different style pairs. The capital-form text is produced only
				// when isAllNum accepts the value, and "--" is shown otherwise.
				if (mOrderType.equals(ORDER_TYPE_BUY)) {
					mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), preFerenceCash, R.style.trade_560015_text_style, R.style.trade_280006_text_style));
				} else {
					mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), preFerenceCash, R.style.trade_560010_text_style, R.style.trade_280006_text_style));
				}

				if (StringHelper.isAllNum(preFerenceCash.replace(",", ""))) {
					mTvPreferenceCashCapital.setText(TextStyledHelper.formatFundsToCHNWithMarket(preFerenceCash, mMarketType.marketCode));
				} else {
					mTvPreferenceCashCapital.setText("--");
				}
			}
		}
	}

	/** 根据事件焦点，展示持仓标的数据对话框 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Leaving the stock field starts the detail lookup. Entering it in sell mode opens the
		// holdings list.
		if(v.getId() == R.id.et_stock && !hasFocus){
			execSearchStock(mEtStock.getText().toString());
		} else if(v.getId() == R.id.et_stock && hasFocus){
			if(mOrderType == ORDER_TYPE_SELL){
				showHoldingStockInfo();						//根据委托类型选择不同的 股票展示信息
			}
		} else if(v.getId() == R.id.et_price){
			// On leaving the price field in buy mode, the max is recomputed only when the price
			// differs from the one recorded at the previous blur. prePrice is updated on every
			// blur.
			if(!hasFocus){
				if(mOrderType == ORDER_TYPE_BUY){
					if(!prePrice.equals(mEtPrice.getText().toString().replace(",", ""))){
						isEtPriceFocus = false;
						queryMaxBuyQty(stockInfo1.stockCode);
					}
				}
				prePrice = mEtPrice.getText().toString().replace(",", "");
			}
		}
	}

	/** 处理卖出持仓标的信息展示对话框 */
	private void showHoldingStockInfo(){
		// Lists every holding from STR_TradeGlobal.tradeStock in sell mode. An empty holdings list
		// shows nothing.
		if (mOrderType == ORDER_TYPE_SELL && STR_TradeGlobal.tradeStock.stockList != null && STR_TradeGlobal.tradeStock.stockList.size() != 0) {
			ArrayList<StockSearchItem> items = new ArrayList<StockSearchItem>();
			for(STR_TradeStockInfo stockInfo : STR_TradeGlobal.tradeStock.stockList){
				items.add(new StockSearchItem(stockInfo.stockName, stockInfo.stock_code, stockInfo.marketCode));
			}
			mStockSearchPopWindow.updateData(items);
			if (!mStockSearchPopWindow.isShowing()) {
					mStockSearchPopWindow.show();
			}
		}else{
			return;
		}
	}
	
	/** 根据关键字展示持仓标的 对话框 */
	public void showRelateHoldingInfo(String relateparameter){
		// Lists holdings whose code contains the typed text but is not equal to it. For example,
		// "70" lists "00700", while the full "00700" yields no items, so the popup hidden by the
		// text watcher stays hidden.
		if(mOrderType == ORDER_TYPE_SELL && STR_TradeGlobal.tradeStock.stockList != null && STR_TradeGlobal.tradeStock.stockList.size() != 0){
			ArrayList<StockSearchItem> items = new ArrayList<StockSearchItem>();
			for(STR_TradeStockInfo stockInfo : STR_TradeGlobal.tradeStock.stockList){
				if(stockInfo.stock_code.contains(relateparameter) && !stockInfo.stock_code.equals(relateparameter)){
					items.add(new StockSearchItem(stockInfo.stockName, stockInfo.stock_code, stockInfo.marketCode));
				}
			}
			if(items.size()>0){
				mStockSearchPopWindow.updateData(items);
				if(!mStockSearchPopWindow.isShowing() ){
					mStockSearchPopWindow.show();
				}
			}else{
				return;
			}
		}else{
			return;
		}
	}
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		execOrderTypeSwitch(checkedId);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// USA has no quote service, so the query shows a centred toast instead. Other markets pass
		// the market code to the popup before querying.
		if (R.id.tv_market_type == id) {
			execSelectMarket();
		} else if (R.id.tv_query_price == id) {
			if ("USA".equals(mMarketType.marketCode)) {
				Toast toast = Toast.makeText(getActivity(), "没有美股报价服务，请手动输入价格", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
			priceWindow.setMarketCode(mMarketType.marketCode);
				execQueryPrice();
			}
		} else if (R.id.ib_sub_price == id || R.id.ib_add_price == id) {
			execSubOrAddPrice(id);
		} else if (R.id.ib_sub_number == id || R.id.ib_add_number == id) {
			execSuborAddNum(id);
		} else if (R.id.tv_price_type == id) {
			execSelectPriceType();
		} else if (R.id.ib_clear == id) {
			execClear();
		} else if (R.id.ib_order == id) {
			// The order flow starts only after the form passes validation.
			if (CheckOrderCondition()) {
				execOrder();
			}
		}
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Validates the form before execOrder. Auction orders need a code, a non-zero quantity and
	 * lot, and a quantity that is a multiple of the lot. Priced orders also need a non-zero price
	 * and a quantity within a non-zero mMaxAmount.
	 */
	private boolean CheckOrderCondition() {
		String stockCode = mEtStock.getText().toString();
		String price = mEtPrice.getText().toString();
		String amount = mEtNumber.getText().toString();

		boolean result = false;

		if (mPriceType.priceTypeCode.equals(auctionType)) {
			if (stockCode.equals("") || amount.equals("") || StringHelper.getLong(amount, 0, 10) == 0
					|| StringHelper.getLong(mLot, 0, 10) == 0) {
				Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1), Toast.LENGTH_SHORT).show();
				return false;
			}

			if (StringHelper.getLong(amount, 0, 10) % StringHelper.getLong(mLot, 0, 10) != 0) {
				Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3), Toast.LENGTH_SHORT).show();
				return false;
			}
			result = true;
		} else {

			if (stockCode.equals("") || price.equals("") || StringHelper.getDouble(price, 0) == 0 || amount.equals("") || StringHelper.getLong(amount, 0, 10) == 0
					|| StringHelper.getLong(mLot, 0, 10) == 0) {
				Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1), Toast.LENGTH_SHORT).show();
				return false;
			}
			if (StringHelper.getLong(mMaxAmount, 0, 10) != 0 && StringHelper.getLong(amount, 0, 10) <= StringHelper.getLong(mMaxAmount, 0, 10)) {

				// An odd-lot quantity is refused, except for a CNY sell. For example, selling 150
				// with a lot of 100 in CNY passes, while buying 1500 with a lot of 1000 shows
				// warning 3.
				if (StringHelper.getLong(amount, 0, 10) % StringHelper.getLong(mLot, 0, 10) != 0) {
					if (mOrderType.equals(ORDER_TYPE_SELL) && mMarketType.marketCode.equals("CNY")) {
						result = true;
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3), Toast.LENGTH_SHORT).show();
						return false;
					}
				}
				// HKG orders must also pass the tick and price-band check.
				if (mMarketType.marketCode.equals("HKG")) {
					if (!CheckPriceDiff()) {
						return false;
					}
				}
				result = true;
			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_2), Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return result;
	}

	/**
	 * Checks an HKG price against the tick grid and a band around the best quotes. Values are
	 * scaled by 1000 before the modulo, so 10.02 with tick 0.02 gives 10020 % 20 = 0 and passes,
	 * while 10.03 gives 10 and fails. A zero tick also fails.
	 */
	private boolean CheckPriceDiff() {
		double price;
		double priceDiff;
		double upLimit;
		double downLimit;

		price = Double.parseDouble(mEtPrice.getText().toString());
		// A buy uses the tick below the price and a sell uses the tick above it.
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			priceDiff = StockCodeUtil.getPriceDownDiffForMarket(price, mMarketType.marketCode); // 港股价格档位不连续,用最小价差来校验
		} else {
			priceDiff = StockCodeUtil.getPriceUpDiffForMarket(price, mMarketType.marketCode);
		}

		if (priceDiff == 0 || (CalculateHelper.accurateCalculate_Mul(price, 1000) % (1000 * priceDiff)) != 0) {
			Toast toast = Toast.makeText(getActivity(), R.string.trade_order_error_price_diff_error, Toast.LENGTH_LONG);
			toast.show();
			return false;
		}
		// The band reaches 24 ticks below the best bid and 11 above the best ask for a buy, and 11
		// below and 24 above for a sell. The price must lie strictly inside it, with a tolerance
		// of 1e-5.
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			downLimit = StringHelper.getDouble(stockInfo1.buy_1, 0);
			for (int i = 0; i < 24; i++) {
				downLimit -= StockCodeUtil.getPriceDownDiffForMarket(downLimit, mMarketType.marketCode);
			}
			upLimit = StringHelper.getDouble(stockInfo1.sell_1, 0);
			for (int i = 0; i < 11; i++) {
				upLimit += StockCodeUtil.getPriceUpDiffForMarket(upLimit, mMarketType.marketCode);
			}
		} else {
			downLimit = StringHelper.getDouble(stockInfo1.buy_1, 0);

			for (int i = 0; i < 11; i++) {
				downLimit -= StockCodeUtil.getPriceDownDiffForMarket(downLimit, mMarketType.marketCode);
			}
			upLimit = StringHelper.getDouble(stockInfo1.sell_1, 0);
			for (int i = 0; i < 24; i++) {
				upLimit += StockCodeUtil.getPriceUpDiffForMarket(upLimit, mMarketType.marketCode);
			}
		}
		if (price < upLimit - 1e-05 && price > downLimit + 1e-05) {
			return true;
		} else {
			// Outside the band the user can still confirm, and confirming calls execOrder
			// directly. The method returns false so the caller does not start a second order.
			new AlertDialog.Builder(getActivity()).setTitle(R.string.str_order_prompt_info).setMessage(GetPriceDiffTip()).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					execOrder();
				}
			}).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).create().show();
			return false;
		}
	}

	private int GetPriceDiffTip() {
		return mOrderType.equals(ORDER_TYPE_BUY) ? R.string.str_order_buy_tips : R.string.str_order_sale_tips;
	}

	private void CheckOrderResult() {
		// "1" means success and an empty result means a connection error. Any other result shows
		// the server message when one is present.
		if (orderResult.result.equals("1")) {
			Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success), Toast.LENGTH_SHORT).show();
		} else if (orderResult.result.equals("") || orderResult.result == null) {
			Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_conn_error), Toast.LENGTH_SHORT).show();
		} else if (orderResult.errMsg != null && !orderResult.errMsg.equals("")) {
			Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void QueryPriceTenThread() {
		// Opens the popup only if it is closed, and chooses the title variant by the same HKG and
		// marketType rule as the query label. The refresh animation and the fetch run on every
		// call.
		if (!priceWindow.isShow()) {
			if (mMarketType.marketCode.equals("HKG") && (MarketUserManager.marketType == 0 || MarketUserManager.marketType == 1)) {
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
	 * A flat, string-only copy of one stock-detail row. Every field is "" after ClearData, and an
	 * empty stockCode means no stock is loaded.
	 */
	private class StockInfoBrief {
		public String stockName;
		public String stockCode;
		public String lotSize;
		public String nowPrice;
		public String currency;
		public String sell_1; // 卖一价
		public String buy_1; // 买一价

		public StockInfoBrief(){
			ClearData();

		}

		/**
		 * A null or empty map value becomes "". When several rows are returned, the last row's
		 * values remain.
		 */
		public void setStockInfo(List<Map<String, Object>> stocklist2){
			if(stocklist2 != null && stocklist2.size() > 0){

				for (int len = 0; len < stocklist2.size(); len++) {
					Map<String, Object> map = stocklist2.get(len);

					Object name = map.get("Name") == null || map.get("Name").equals("") ? "" : map.get("Name");
					this.stockName = name.toString();

					Object code = map.get("Code") == null || map.get("Code").equals("") ? "" : map.get("Code");
					this.stockCode = code.toString();
					// Codes longer than one character lose their first character, so stockCode
					// holds the code without its market prefix.
					if(stockCode != null && stockCode.length() > 1){
						stockCode = stockCode.substring(1);
					}

					Object size = map.get("LotSize") == null || map.get("LotSize").equals("") ? "" : map.get("LotSize");
					this.lotSize = size.toString();
					// buyLotSize is parsed before the USA fix below, so a USA lot of "0" leaves
					// buyLotSize at 0 while lotSize becomes "1".
					buyLotSize = NumberUtil.getLong(lotSize, 0, 10);
					if("USA".equals(mMarketType.marketCode) && "0".equals(lotSize)){	//美股lotSize错误处理
						lotSize = "1";
					}

					Object price = map.get("Now") == null || map.get("Now").equals("") ? "" : map.get("Now");
					this.nowPrice = price.toString();

					Object currencyItem = map.get("Currency") == null || map.get("Currency").equals("") ? "" : map.get("Currency");
					this.currency = currencyItem.toString();

					Object sell_1Item = map.get("Sell1") == null || map.get("Sell1").equals("") ? "" : map.get("Sell1");
					this.sell_1 = sell_1Item.toString();

					Object buy_1Item = map.get("Buy1") == null || map.get("Buy1").equals("") ? "" : map.get("Buy1");
					this.buy_1 = buy_1Item.toString();
				}
			}
		}

		public void ClearData(){
			stockName = "";
			stockCode = "";
			lotSize = "";
			nowPrice = "";
			currency = "";
			sell_1 = "";
			buy_1 = "";
		}
	}

	/**
	 * Fetches the quote levels on a worker thread and refreshes the popup on the UI thread. If the
	 * query throws, the previous stockTenPriceMap is shown again.
	 */
	private void clickPriceUpdate() {

		new Thread() {
			public void run() {

				try {
					String stock_code = mEtStock.getText().toString();
					stock_code = StockCodeUtil.fillStockCodeOfMarket(stock_code, mMarketType.marketCode);
					// The market prefix is added after the code is filled for the market.
					stock_code = STR_DataConverter.getPrefixByMarketCode(mMarketType.marketCode) + stock_code;
					if (stock_code != null && !"".equals(stock_code)) {
						stockTenPriceMap = mQueryDataMgr.queryQuoteDetail(stock_code, "1");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				mHandler.post(new Runnable() {
					public void run() {
						priceWindow.refresh(getStockTenPrice());
						priceWindow.endRefreshAnimation();
					}
				});
			}
		}.start();
	}

	@SuppressWarnings("unchecked")
	private StockPriceTen getStockTenPrice() {
		StockPriceTen stockPriceTen = new StockPriceTen();
		stockPriceTen.stockPriceTenListBuy = new ArrayList<PriceItem>();
		stockPriceTen.stockPriceTenListSell = new ArrayList<PriceItem>();

		// Reads levels 0 to 9 from the first row's BPn, BVn, SPn and SVn keys. USA keeps only
		// level 0 and CNY keeps levels 0 to 4, with the rest shown as "--". It returns null when
		// there is no data.
		if (stockTenPriceMap != null && stockTenPriceMap.size() > 0) {
			Map<String, Object> map = stockTenPriceMap.get(0);

			for (int i = 0; i < 10; i++) {

				PriceItem priceItemBuy = new PriceItem("", (String) map.get("BP" + i), (String) map.get("BV" + i));
				if (mMarketType.marketCode.equals("USA") && i >= 1) { // 美股只显示一档
					priceItemBuy = new PriceItem("", "--", "--");
				} else if (mMarketType.marketCode.equals("CNY") && i >= 5) { // A股只显示五档
					priceItemBuy = new PriceItem("", "--", "--");
				}
				stockPriceTen.stockPriceTenListBuy.add(priceItemBuy);

				PriceItem priceItemSell = new PriceItem("", (String) map.get("SP" + i), (String) map.get("SV" + i));
				if (mMarketType.marketCode.equals("USA") && i >= 1) { // 美股只显示一档
					priceItemSell = new PriceItem("", "--", "--");
				} else if (mMarketType.marketCode.equals("CNY") && i >= 5) { // A股只显示五档
					priceItemSell = new PriceItem("", "--", "--");
				}
				stockPriceTen.stockPriceTenListSell.add(priceItemSell);
			}
		} else {
			return null;
		}

		return stockPriceTen;
	}

	/**
	 * Sends the confirmed order. The loader is shown in onPreExecute, the request runs in
	 * doInBackground, and the result is handled in onPostExecute.
	 */
	private void OrderDealThread() {
		new AsyncTask<Void, Void, STR_OrderResult>() {
			TradeLoadingDialog	loadingDialog;

			protected void onPreExecute() {
				loadingDialog = new TradeLoadingDialog(getActivity());
				loadingDialog.show();
			};

			@Override
			protected STR_OrderResult doInBackground(Void... params) {

				String orderType = "1";

				Map<String, Object> requestParam = new HashMap<String, Object>();
				Map<String, Object> resultMap = new HashMap<String, Object>();
				String orderMode = "";
				String stockCode = mEtStock.getText().toString().replaceAll(" ", "");
				String stockAmount = mEtNumber.getText().toString().replaceAll(" ", "");;
				String stockPrice = mEtPrice.getText().toString().replace(" ", "");
				if (ORDER_TYPE_BUY.equals(mOrderType)) {
					orderMode = "1";
				} else if (ORDER_TYPE_SELL.equals(mOrderType)) {
					orderMode = "2";
				}

				String priceType = mPriceType.priceTypeCode;//价格类型在 设置类型时处理

				// The request copies the stock, quantity and price fields with spaces removed. It
				// uses the same "1"/"2" side mapping as execOrder and the current price-type code.
				requestParam.put("OAT", orderType);
				requestParam.put("OID", "");
				requestParam.put("AID", STR_TradeGlobal.tradeLoginId);
				requestParam.put("SC", stockCode);
				requestParam.put("OS", orderMode);
				requestParam.put("OP", stockPrice);
				requestParam.put("OQ", stockAmount);
				requestParam.put("TPW", "");
				requestParam.put("OTP", priceType);
				requestParam.put("EC", STR_DataConverter.marketCodeConvertForDownOrder(mMarketType.marketCode));
				requestParam.put("TT", "ANDROID");

				resultMap = mDataService.handleOrder(requestParam);

				orderResult.result = resultMap.get("result") + "";
				if (!orderResult.result.equals("1")) {
					Object errInfo = resultMap.get("system_errInfo");
					String errMsg = errInfo == null ? "" : errInfo.toString();
					// Only the text after the first colon of the error is kept. For example,
					// "E01:no funds" becomes "no funds".
					orderResult.errMsg = errMsg.contains(":") ? errMsg.substring(errMsg.indexOf(":") + 1) : errMsg;
				}

				// 处理重复登录.当返回 true 时，表示有重复登录 
				STR_TradeBaseActivity activity = (STR_TradeBaseActivity) getActivity();
				// When the activity reports a duplicate login for this result, null is returned
				// and onPostExecute shows nothing.
				if (activity != null && activity.handleDulplicateLogin(orderResult.result)) {
					return null;
				}
				
				return orderResult;
			}

			@Override
			protected void onPostExecute(STR_OrderResult result) {
				loadingDialog.dismiss();
				if (result != null && getActivity() != null) {
					// 重复登录处理
					if (!((STR_TradeBaseActivity)getActivity()).handleDulplicateLogin(result.result)) {
						CheckOrderResult();
					}
				}
			}
		}.execute();
	}

	/** 添加数量处理,按每手数量取整 */
	private String handleAddCount(long num, int mLot) {
		String text = "";
		if (num == 0 || mLot == 0) {
			text = "0";
		} else {
			long num_temp = num % mLot;
			text = (num_temp < mLot) ? String.valueOf(num / mLot * mLot) : String.valueOf(num);
		}
		return text;
	}

	/** 累减数量处理,不足整手时向上取整到整手 */
	private String handleCutCount(long num, int mLot) {
		String text = "";
		if (num == 0 || mLot == 0) {
			text = "0";
		} else {
			long num_temp = num % mLot;
			text = (num_temp == 0) ? String.valueOf(num) : String.valueOf((num / mLot + 1) * mLot);
		}
		return text;
	}

	/** 根据委托数量更新进度条 */
	private void setProgessByNumber() {
		if (NumberUtil.getLong(mMaxAmount, 0, 10) <= 0) { // 异常处理
			return;
		}
		long maxAmount = NumberUtil.getLong(mMaxAmount, 0, 10);
		long maxAmount_2_1 = (maxAmount / 2);
		long maxAmount_3_1 = (maxAmount / 3);
		long maxAmount_4_1 = (maxAmount / 4);
		long mLot = StringHelper.getInt(this.mLot, 0);
		long nowNum = StringHelper.getLong(mEtNumber.getText().toString().replace(",", ""), 0, 10);

		if (nowNum <= mLot) {
			mRsbAmount.setProgress(0);
		} else if (nowNum > mLot && nowNum < maxAmount_4_1) {
			mRsbAmount.setProgress(0);
		} else if (nowNum >= maxAmount_4_1 && nowNum < maxAmount_3_1) {
			mRsbAmount.setProgress(25);
		} else if (nowNum >= maxAmount_3_1 && nowNum < maxAmount_2_1) {
			mRsbAmount.setProgress(50);
		} else if (nowNum >= maxAmount_2_1 && nowNum < maxAmount) {
			mRsbAmount.setProgress(75);
		} else if (nowNum >= maxAmount) {
			mRsbAmount.setProgress(100);
		}
	}


	/**
	 * Divides max by divisor and floors the result to whole lots of mLot. It returns "0" for a
	 * zero input or a zero lot.
	 */
	private String handleCount(int max, int divisor) {
		String text = "";
		if (max == 0 || divisor == 0) {
			text = "0";
		} else {
			int iMax = max / divisor;
			int buyLotSize = StringHelper.getInt(mLot, 0);
			if (buyLotSize == 0) {
				text = "0";
			} else {
				if ((iMax % buyLotSize) == 0) {
					text = iMax + "";
				} else {
					iMax = iMax / buyLotSize;
					text = iMax * buyLotSize + "";
				}
			}
		}

		return text;
	}

	/**
	 * Like the int version, but the result never drops below one lot. For example, max 800 with
	 * divisor 4 and lot 500 gives 200, which floors to 0 lots, so "500" is returned. A zero max,
	 * divisor or lot gives "0".
	 */
	private String handleCount(long max, int divisor) {
		String text = "";
		long i = 0;
		if (max == 0 || divisor == 0) {
			text = "0";
		} else {
			i = max / divisor;
			long buyLotSize = StringHelper.getLong(mLot, 0, 10);
			if (buyLotSize == 0) {
				text = "0";
			} else {
				if (i == 0) {
					text = buyLotSize + "";
				} else {
					if ((i % buyLotSize) == 0) {
						text = i + "";
					} else {
						i = i / buyLotSize;
						if (i == 0) {
							text = buyLotSize + "";
						} else {
							text = i * buyLotSize + "";
						}
					}
				}
			}
		}
		return text;
	}

	
	/**
	 * The price field is disabled and greyed only for the auction type. Any other type restores an
	 * editable black field.
	 */
	private void SetPriceEditEnable(){
		if (mPriceType.priceTypeCode.equals(auctionType)) {
			mEtPrice.setEnabled(false);
			mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
		} else {
			mEtPrice.setEnabled(true);
			mEtPrice.setTextColor(Color.parseColor("#000000"));
		}
	}
	
	/**
	 * Maps a market code to a prefix letter. When TraderHelpUtil.currBrokerKey equals one
	 * particular key, SZ, SH and CN give "X". Otherwise HKG and HK give "E", the SZ codes give
	 * "A", the SH codes and CNY give "B", USA and US give "N", and any other code gives "".
	 */
	private String getPrefixByMarketCode(String marketCode) {
		String marketCode2 = "";
		if (TraderHelpUtil.currBrokerKey.equals("TSCI") && (marketCode.equals("SZ") || marketCode.equals("SH") || marketCode.equals("CN"))) {
			marketCode2 = "X";
		} else {
			if (marketCode.equals("HKG") || marketCode.equals("HK")) {
				marketCode2 = "E";
			} else if (marketCode.equals("SZB") || marketCode.equals("SZA")||marketCode.equals("SZ")) {
				marketCode2 = "A";
			} else if (marketCode.equals("SHB") || marketCode.equals("SHA")||marketCode.equals("SH")||marketCode.equals("CNY")) {
				marketCode2 = "B";
			} else if (marketCode.equals("USA") || marketCode.equals("US")) {
				marketCode2 = "N";
			}
		}
		return marketCode2;
	}

}
