/*
 * Drives an order-entry screen for buying or selling a stock: the user picks a direction, market
 * and price type, enters a code, price and quantity, and submits after local checks and a
 * confirmation dialog. Text watchers and focus changes chain the work: typing a code schedules a
 * delayed suggestion search, and leaving the code field fetches a quote on a worker thread. The
 * posted quote result fills in the price, lot size and maximum quantity, and later price or
 * quantity edits recompute the estimated amount and the buy limit. Shared fields such as
 * mOrderType, mMarketType, mPriceType, mLot, mMaxAmount and stockInfo1 carry state between these
 * steps, and execClear resets them whenever direction or market changes. Submission runs
 * CheckOrderCondition, then execOrder and its dialog, then an AsyncTask that sends the request and
 * hands the stored result to CheckOrderResult.
 */
package com.fennoto.trade.broker.ind.ui;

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
import com.fennoto.trade.broker.ind.model.IND_FundsInfo;
import com.fennoto.trade.broker.ind.model.IND_OrderCommissionFee;
import com.fennoto.trade.broker.ind.model.IND_OrderResult;
import com.fennoto.trade.broker.ind.model.IND_PowerInfo;
import com.fennoto.trade.broker.ind.model.IND_TradeStock;
import com.fennoto.trade.broker.ind.model.IND_TradeStockInfo;
import com.fennoto.trade.broker.ind.service.IND_DataConverter;
import com.fennoto.trade.broker.ind.service.IND_TradeDataService;
import com.fennoto.trade.broker.ind.service.IND_TradeGlobal;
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
import com.fennoto.trade.comm.view.OrderBriefConfirmDialog;
import com.fennoto.trade.comm.view.RangedSeekBar;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeMarketTypePopWindow;
import com.fennoto.trade.comm.view.TradePriceTypePopWindow;
import com.fennoto.trade.comm.view.TradeStockSearchPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the click, radio-group and focus listener interfaces itself, so onClick,
 * onCheckedChanged and onFocusChange dispatch by view id for every widget registered in
 * setListeners.
 */
public class IND_OrderFragment extends IND_BaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

	private RadioGroup mRgOrderType;
	private TextView mTvMarket;
	private EditText mEtStock;
	private TextView mTvStockName;
	private TextView mTvQueryPrice;
	private ImageButton mIbSubPrice, mIbAddPrice;
	private EditText mEtPrice;
	private TextView mTvLot;
	private TextView mTvMaxAmount,mTvMaxAmountType;
	private ImageButton mIbSubNumber, mIbAddNumber;
	private EditText mEtNumber;
	private RangedSeekBar mRsbAmount;
	private TextView mTvPriceType;
	private TextView mTvPreferenceCash;
	private TextView mTvPreferenceCash_currency;
	private TextView mTvPreferenceCashCapital;
	private ImageButton mIbClear;
	private ImageButton mIbOrder;

	/**
	 * Starts as "1" and is replaced in initData by the buy or sell resource string; most
	 * comparisons use ORDER_TYPE_BUY and ORDER_TYPE_SELL, while setMarket's price-type filter
	 * tests the literals "1" and "2".
	 */
	private String mOrderType = "1";
	public MarketTypeItem mMarketType;
	private PriceTypeItem mPriceType;
	private String mLot;
	/**
	 * Holds the buyMax result on the buy side or the matching holding's available quantity on the
	 * sell side; execClear blanks it together with mLot.
	 */
	private String mMaxAmount;
	private ArrayList<MarketTypeItem> mMarketList;
	private ArrayList<PriceTypeItem> mPriceTypeList;
	private ArrayList<CurrencyItem> mCurrencyList;
	private IND_TradeQueryPricePopWindow priceWindow;
	private TradeStockSearchPopWindow mStockSearchPopWindow;
	OrderBriefConfirmDialog orderDialog;
	private IND_FundsInfo fundsInfo;
	/**
	 * Price-type code, loaded in initData, under which the price field is disabled, price steps
	 * and seek-bar presets are skipped, the estimate shows "--" and no price or maximum check is
	 * made.
	 */
	private String auctionType = "";
	public String ORDER_TYPE_BUY;
	public String ORDER_TYPE_SELL;

	/**
	 * One result object reused by every submission; doInBackground writes into it and
	 * CheckOrderResult reads it after onPostExecute.
	 */
	private IND_OrderResult orderResult = new IND_OrderResult();
	private IND_TradeDataService mDataService = IND_TradeDataService.getInstance();
	/**
	 * Created with no looper argument, so it binds to the thread that builds the fragment; worker
	 * threads post their UI updates through it, and it also carries the delayed search callback.
	 */
	private Handler mHandler = new Handler();
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();
	/**
	 * Replaced wholesale by the execSearchStock worker thread, then read on the main thread by the
	 * posted runnable, updataStockQuotationInfo, the order checks and the confirmation dialog.
	 */
	private StockInfoBrief stockInfo1 = new StockInfoBrief(); // 行情简略信息
	private List<Map<String, Object>> stockList;
	/**
	 * Raw ten-level quote rows written by the QueryPriceTenThread worker and turned into a
	 * StockPriceTen by getStockTenPrice.
	 */
	ArrayList<Map<String, Object>> stockTenPriceMap = new ArrayList<Map<String, Object>>();
	private IND_TradeStock tradeStock;
	private Map<String,Object> resultMapMaxBuy;

	/**
	 * Comma-free price seen on the last blur of the price field; a buy re-queries its maximum only
	 * when the blurred price differs from it.
	 */
	private String prePrice = "";
	private ArrayList<StockSearchItem> mSearchDatas;
	private boolean isEtPriceFocus = false;
	/**
	 * Latest text of the code field; search answers for any other key are dropped as stale.
	 */
	private String curKey = "";
	/**
	 * Pending delayed search, kept so the next keystroke can remove it from mHandler.
	 */
	private Runnable searchCallBack;
	private SearchManager searchManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setListeners attaches to widgets and pop-ups that setViews creates, and initData runs
		// last because its radio check and setText calls already fire those listeners.
		View view = inflater.inflate(R.layout.ind_fragment_order, container, false);
		setViews(view);
		setListeners();
		initData();
		return view;
	}

	@Override
	public void onPause() {
		// Dismisses the confirmation dialog, the price window and the search pop-up before
		// pausing, each only if it was created.
		if(orderDialog != null) {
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
	
	@Override
	public void onRefresh() {
	}

	/**
	 * The argument keys, including the spelling "stockMatket", must match what initData reads
	 * back; a market of "UNSUPPORT" makes initData warn and fall back to HKG with no code.
	 */
	public static IND_OrderFragment newInstance(String orderType, String stockCode, String stockMarket) {
		IND_OrderFragment fragment = new IND_OrderFragment();
		Bundle args = new Bundle();
		args.putString("stockCode", stockCode);
		args.putString("orderType", orderType);
		args.putString("stockMatket", stockMarket);
		fragment.setArguments(args);
		return fragment;
	}

	private void setViews(View view) {
		mRgOrderType = (RadioGroup) view.findViewById(R.id.rg_order_type);
		mTvMarket = (TextView) view.findViewById(R.id.tv_market_type);
		mEtStock = (EditText) view.findViewById(R.id.et_stock);
		mTvQueryPrice = (TextView) view.findViewById(R.id.tv_query_price);
		mTvStockName = (TextView) view.findViewById(R.id.tv_stock_name);
		mIbSubPrice = (ImageButton) view.findViewById(R.id.ib_sub_price);
		mEtPrice = (EditText) view.findViewById(R.id.et_price);
		mIbAddPrice = (ImageButton) view.findViewById(R.id.ib_add_price);
		mTvLot = (TextView) view.findViewById(R.id.tv_lot);
		mTvMaxAmountType = (TextView) view.findViewById(R.id.tv_max_amount_title);
		mTvMaxAmount = (TextView) view.findViewById(R.id.tv_max_amount);
		mIbSubNumber = (ImageButton) view.findViewById(R.id.ib_sub_number);
		mEtNumber = (EditText) view.findViewById(R.id.et_number);
		mIbAddNumber = (ImageButton) view.findViewById(R.id.ib_add_number);
		mRsbAmount = (RangedSeekBar) view.findViewById(R.id.rsb_amount);
		mTvPriceType = (TextView) view.findViewById(R.id.tv_price_type);
		mTvPreferenceCash = (TextView) view.findViewById(R.id.tv_preference_cash_1);
		mTvPreferenceCash_currency  = (TextView) view.findViewById(R.id.tv_preference_cash_reference_name);
		mTvPreferenceCashCapital = (TextView) view.findViewById(R.id.tv_preference_cash_capital);
		mIbClear = (ImageButton) view.findViewById(R.id.ib_clear);
		mIbOrder = (ImageButton) view.findViewById(R.id.ib_order);

		// The ten-level window is anchored to the price-type label and the search pop-up to the
		// code field; picking a suggestion switches to its market when that code is in
		// mMarketList.
		priceWindow = new IND_TradeQueryPricePopWindow(getActivity(), mTvPriceType);
		mStockSearchPopWindow = new TradeStockSearchPopWindow(getActivity(),
				mEtStock, new TradeStockSearchPopWindow.OnSelectedStockListener() {

					@Override
					public void selectStock(StockSearchItem item) {
						for (MarketTypeItem marketItem : mMarketList) {
							if (item.stockMarket.equals(marketItem.marketCode)) {
								mMarketType = marketItem;
								setMarket(mMarketType);
							}
						}

						// Written after setMarket, whose execClear empties the code field; moving
						// focus to the price field then makes the code field lose focus, and
						// onFocusChange runs execSearchStock for this code.
						mEtStock.setText(item.stockCode);
						mEtPrice.requestFocus();
					}
				});
		mCurrencyList =ResConfigHelper.getCurrencyList(getActivity(), R.array.ind_trade_currency_list);
		
		mEtStock.setHint(Html.fromHtml("<small><small>"+"证券代码"+"</small></small>"));
		mEtPrice.setHint(Html.fromHtml("<small><small>"+"委托价格"+"</small></small>"));
		mEtNumber.setHint(Html.fromHtml("<small><small>"+"委托数量"+"</small></small>"));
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
		// On the sell side each change filters the holdings into the pop-up; on both sides
		// afterTextChanged records curKey and schedules a delayed search, or hides the pop-up when
		// the text is empty.
		mEtStock.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (mOrderType.equals(ORDER_TYPE_SELL)) {
					mStockSearchPopWindow.hide();
					showRelateHoldingInfo(mEtStock.getText().toString()); // 关联查询
				} else {
					// 隐藏联想弹框
					mStockSearchPopWindow.hide();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// A change made while the field is unfocused hides the pop-up, though the search
				// below is still scheduled.
				if (!mEtStock.hasFocus()) {
					mStockSearchPopWindow.hide();
				}
				String key = s.toString();
				curKey = key;
				if(key==null||key.equals("")) {
					mStockSearchPopWindow.hide();
				} else {
					delaySearch(key);
				}
			}
			
		});

		mEtPrice.setOnFocusChangeListener(this);
		// Every change to the price refreshes the estimated amount and, for a buy, recomputes the
		// maximum quantity from the new price.
		mEtPrice.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updatePreferenceCash();
				if (mOrderType.equals(ORDER_TYPE_BUY)) {
					
					queryMaxBuyQty();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		mEtNumber.setOnFocusChangeListener(this);
		mEtNumber.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Nothing happens until a code is entered; the seek bar is re-synced only while
				// the code field holds focus, so quantity writes made with focus elsewhere, such
				// as the seek-bar presets, leave the chosen node alone.
				if (!mEtStock.getText().toString().equals("")) {
					// 代码输入框获得的焦点
					if (mEtStock.hasFocus()) {
						setProgessByNumber();
					}
					updatePreferenceCash();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		priceWindow
				.setOnClickOkListener(new IND_TradeQueryPricePopWindow.
						OnClickOkListener() {
					public void onClickOk(int position, final PriceItem item) {
						// Tapping a level copies its price into the price field unless the auction
						// type is selected, under which that field is disabled.
						if (!mPriceType.priceTypeCode.equals(auctionType)) {
							mEtPrice.setText(item.price);
							updatePreferenceCash();
						}
					}
				});

		priceWindow
				.setOnFreshListener(new IND_TradeQueryPricePopWindow.
						OnFreshListener() {
					// The window's refresh action re-runs the ten-level query for the code
					// currently in the field.
					public void onFresh() {
						QueryPriceTenThread();
					}
				});

		mRsbAmount
				.setOnSelectedNodeListener(new RangedSeekBar.OnSelectedNodeListener() {

					@Override
					public void onSelected(int index) {
						// Nodes 0 to 4 map to one lot, a quarter, a third, a half and all of
						// mMaxAmount, the fractions rounded down to whole lots by handleCount;
						// with a maximum of 10000 and a lot of 100, node 2 gives 10000 / 3 = 3333,
						// which becomes 3300.
						if (!mPriceType.priceTypeCode.equals(auctionType)) {
							if (StringHelper.getLong(mMaxAmount, 0, 10) <= 0) {
								mEtNumber.setText("0");
							} else {
								String numString = "";
								switch (index) {
								case 0:
									numString = mLot;
									break;
								case 1:
									numString = handleCount(
											StringHelper.getLong(mMaxAmount, 0,
													10), 4);
									break;
								case 2:
									numString = handleCount(
											StringHelper.getLong(mMaxAmount, 0,
													10), 3);
									break;
								case 3:
									numString = handleCount(
											StringHelper.getLong(mMaxAmount, 0,
													10), 2);
									break;
								case 4:
									numString = mMaxAmount;
									break;

								default:
									break;
								}

								// Focus moves to the price field before the quantity is written,
								// so the number watcher skips setProgessByNumber and the node the
								// user picked stays selected.
								mEtPrice.requestFocus();
								mEtPrice.setSelection(mEtPrice.getText()
										.toString().replace(",", "").length());
								mEtNumber.setText(numString);
								updatePreferenceCash();
							}
						}

					}
				});
	}

	private void initData() {
		// The direction strings are loaded first because execOrderTypeSwitch and every watcher
		// compare mOrderType against them.
		ORDER_TYPE_BUY = getResources().getString(R.string.ind_trade_order_type_buy);
		ORDER_TYPE_SELL = getResources().getString(R.string.ind_trade_order_type_sell);
		// 市场初始化
		mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(),
				R.array.ind_trade_order_market_type);
		// The first configured market is the default and stays selected when the requested market
		// code matches no entry.
		mMarketType = mMarketList.get(0);
		mTvMarket.setText(mMarketType.marketName);
		// 价格类型
		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(),
				R.array.ind_trade_order_price_type);
		// The first price type is shown until setMarket reloads the filtered list and execClear
		// picks that list's first entry.
		mPriceType = mPriceTypeList.get(0);
		mTvPriceType.setText(mPriceType.priceTypeName);

		auctionType = getResources().getString(R.string.ind_trade_order_auction_type);
		// 传入下单页面的参数
		String orderType = getArguments().getString("orderType");
		String stockCode = getArguments().getString("stockCode");
		String stockMarket = getArguments().getString("stockMatket");

		// An unsupported market shows a toast and continues as HKG with an empty code.
		if (stockMarket.equals("UNSUPPORT")) {
			Toast.makeText(getActivity(), "暂不支持此市场类型", 0).show();
			stockCode = "";
			stockMarket = "HKG";
		}

		for (MarketTypeItem item : mMarketList) {
			if (item.marketCode.equals(stockMarket)) {
				mMarketType = item;
			}
		}

		// setMarket and the direction switch both run execClear, so the passed-in stock code is
		// written only after both.
		setMarket(mMarketType);

		// A null or unrecognised orderType opens the buy side with focus in the code field.
		if (orderType != null && orderType.equals(ORDER_TYPE_SELL)) {
			mRgOrderType.check(R.id.rb_sell);
			execOrderTypeSwitch(R.id.rb_sell);
		} else {
			mRgOrderType.check(R.id.rb_buy);
			execOrderTypeSwitch(R.id.rb_buy);
			mEtStock.requestFocus();
		}

		// A non-empty code moves focus to the price field; when the code field held focus, losing
		// it starts the quote lookup.
		mEtStock.setText(stockCode);
		if (!"".equals(stockCode)) {
			mEtPrice.requestFocus();
		}

		// 港股点击报价逻辑处理  1.点击报价  2.报价
		if (mMarketType.marketCode.equals("HKG")
				&& (MarketUserManager.marketType == 0 || MarketUserManager.marketType == 1)) {
			// HKG with MarketUserManager.marketType 0 or 1 gets the tap-to-quote label;
			// QueryPriceTenThread uses the same condition for the window title.
			mTvQueryPrice.setText("点击报价");
		} else {
			mTvQueryPrice.setText("报价");
		}

		mEtStock.setInputType(InputType.TYPE_CLASS_TEXT);

		if(getActivity() != null) {
			// SearchManager needs an attached activity; without one delaySearch schedules nothing.
			searchManager = new SearchManager(getActivity(),false);
		}
	}

	/**
	 * 买卖方向切换
	 */
	private void execOrderTypeSwitch(int checkedId) {
		// Clears everything first, so switching direction always drops the current code, price and
		// quantity. For a sell, focus is toggled: gaining it lists holdings through onFocusChange,
		// while losing it runs execSearchStock on the now empty code, which returns at once.
		execClear();
		if (checkedId == R.id.rb_buy) {
			mOrderType = ORDER_TYPE_BUY;
			mEtStock.setText("");
			mEtStock.clearFocus();

		} else if (checkedId == R.id.rb_sell) {
			mOrderType = ORDER_TYPE_SELL;

			if(mEtStock.hasFocus()) {
				mEtStock.clearFocus();
			}else {
				mEtStock.requestFocus();
			}
			
		}

		// Colours, order button images, seek-bar style and the maximum-quantity label all follow
		// the new direction, and the seek bar restarts at 0.
		int color = 0;
		int bg = 0;
		int imgSrc = 0;
		String maxAmountType = "";

		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			color = getResources().getColor(R.color.c0015);
			bg = R.drawable.trade_order_buy_bt;
			imgSrc = R.drawable.trade_order_buy_src;
			maxAmountType = "可买";
		} else {
			color = getResources().getColor(R.color.c0010);
			bg = R.drawable.trade_order_sell_bt;
			imgSrc = R.drawable.trade_order_sale_src;
			maxAmountType = "可卖";
		}

		mTvStockName.setTextColor(color);
		mTvLot.setTextColor(color);
		mTvMaxAmount.setTextColor(color);
		mIbOrder.setBackgroundResource(bg);
		mIbOrder.setImageResource(imgSrc);
		mRsbAmount.setOrderStyle(mOrderType.equals(ORDER_TYPE_BUY) ? 0 : 1);
		mRsbAmount.setProgress(0);
		mTvMaxAmountType.setText(maxAmountType);
	}
	
	/**
	 * 执行下单操作
	 */
	private void execOrder() {
		// 下单确认
		double price = NumberUtil.getDouble(mEtPrice.getText().toString().replace(",", ""), 0);
		// Both fields are parsed without grouping commas; the fee comes from CalcBuyOrder_Fee on
		// price times quantity and reaches the dialog as a string.
		double number = NumberUtil.getDouble(mEtNumber.getText().toString().replace(",", ""), 0);
		
		double commissionFee_temp = mDataService.protocalPacker.CalcBuyOrder_Fee(null, price*number, false);
		
		IND_OrderCommissionFee commissionFee = new IND_OrderCommissionFee();
		commissionFee.total_fee = ""+commissionFee_temp;
		
		showOrderDialog(commissionFee);
	}

	/**
	 * 下单对话框
	 */
	private void showOrderDialog(IND_OrderCommissionFee commissionFee) {
		// The displayed estimate is parsed back without commas, and the fee added. A "--"
		// placeholder parses as 0.
		String referenceCash = ""
				+ (NumberUtil.getDouble(mTvPreferenceCash.getText().toString()
						.replace(",", ""), 0) + NumberUtil.getDouble(commissionFee.total_fee, 0));
		// The dialog receives both direction strings to tell buy from sell, plus the code and name
		// from the last quote; confirming starts OrderDealThread and cancelling does nothing.
		orderDialog = new OrderBriefConfirmDialog(
				getActivity(),
				IND_TradeGlobal.tradeLoginId,
				mPriceType,
				mMarketType,
				mOrderType,
				stockInfo1.stockCode,
				stockInfo1.stockName,
				mEtPrice.getText().toString(),
				mEtNumber.getText().toString(),
				referenceCash,
				ORDER_TYPE_BUY,
				ORDER_TYPE_SELL,
				new OrderBriefConfirmDialog.OrderActionListener() {

					@Override
					public void onClickOrder() {
						OrderDealThread();
					}

					@Override
					public void onClickCancel() {
					}
				});
		
		orderDialog.show();
		
	}

	/**
	 * 清除数据
	 */
	private void execClear() {
		// The code field is emptied before the price field, so the price watcher's queryMaxBuyQty
		// sees no code and skips its query; the "--" placeholders are written after the watchers
		// ran, so they are what stays on screen.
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

		// The price type returns to the first entry of the current, possibly market-filtered list,
		// and the price field's enabled state follows it.
		mPriceType = mPriceTypeList.get(0);
		mTvPriceType.setText(mPriceType.priceTypeName);
		SetPriceEditEnable();
	}

	/**
	 * 选择价格类型
	 */
	private void execSelectPriceType() {
		// A newly chosen type re-enables or disables the price field and re-applies the last
		// quote, which under the auction type shows "N/A" and, for a buy, blanks the maximum.
		TradePriceTypePopWindow popView = new TradePriceTypePopWindow(getActivity(),
				mTvPriceType, mPriceTypeList, new TradePriceTypePopWindow.OnClickOkListener() {
					public void onClickOk(int position, PriceTypeItem item) {
						mPriceType = item;
						mTvPriceType.setText(mPriceType.priceTypeName);
						SetPriceEditEnable();
						updataStockQuotationInfo();
					}
				});

		popView.show();
	}

	/**
	 * Steps the price by one market tick that StockCodeUtil reads from the current price, adding
	 * or subtracting through CalculateHelper; the auction type ignores both buttons.
	 */
	private void execSubOrAddPrice(int vId) {
		if (!mPriceType.priceTypeCode.equals(auctionType)) {
			double d = 0;
			double nowNum = 0;

			if (vId == R.id.ib_add_price) {

				d = StockCodeUtil.getPriceUpDiffForMarket(StringHelper
						.getDouble(mEtPrice.getText().toString()
								.replace(",", ""), 0), mMarketType.marketCode);
				nowNum = CalculateHelper
						.accurateCalculate_Add(
								StringHelper.getDouble(mEtPrice.getText()
										.toString().replace(",", ""), 0), d);
				
				// Results keep 3 decimals, except USA, which uses 2 when the price before the step
				// is at least 1 and 4 below it, so a USA price of 0.5 is rewritten with four
				// decimals.
				int precision = 3;
				if (mMarketType.marketCode.equals("USA")) {
					if (StringHelper.getDouble(mEtPrice.getText().toString()
							.replace(",", ""), 0) >= 1) {
						precision = 2;
					} else {
						precision = 4;
					}
				}
				mEtPrice.setText(StringHelper.decimalFormatNoGrouping(nowNum,
						precision));

			} else {

				d = StockCodeUtil.getPriceDownDiffForMarket(StringHelper
						.getDouble(mEtPrice.getText().toString()
								.replace(",", ""), 0), mMarketType.marketCode);
				nowNum = CalculateHelper
						.accurateCalculate_Sub(
								StringHelper.getDouble(mEtPrice.getText().toString(),
										0), d);
				
				int precision = 3;
				if (mMarketType.marketCode.equals("USA")) {
					if (StringHelper.getDouble(mEtPrice.getText().toString()
							.replace(",", ""), 0) >= 1) {
						precision = 2;
					} else {
						precision = 4;
					}
				}

				mEtPrice.setText(StringHelper.decimalFormatNoGrouping(nowNum,
						precision));

			}

			// Focus and cursor end at the end of the price; the price watcher has already
			// refreshed the estimate and the buy limit.
			mEtPrice.requestFocus();
			mEtPrice.setSelection(mEtPrice.getText().toString()
					.replace(",", "").length());
		}

	}

	/**
	 * With no positive maximum the quantity is forced to 0. Otherwise plus adds one lot and rounds
	 * down to a lot multiple, refusing with a toast when the result exceeds the maximum outside
	 * the auction type, and minus subtracts one lot and rounds up. With a lot of 100 and 250
	 * entered, plus gives 300 and minus gives 200.
	 */
	private void execSuborAddNum(int vId) {
		double nowNum = 0;
		if (StringHelper.getLong(mMaxAmount, 0, 10) <= 0) {
			mEtNumber.setText("0");
		} else {

			if (vId == R.id.ib_add_number) {

				nowNum = CalculateHelper.accurateCalculate_Add(
						StringHelper.getDouble(mEtNumber.getText().toString()
								.replace(",", ""), 0),
						StringHelper.getDouble(mLot, 0));
				nowNum = StringHelper.getDouble(handleAddCount((long) nowNum,
						StringHelper.getInt(mLot, 0)), 0);

				if (nowNum > StringHelper.getDouble(mMaxAmount, 0)
						&& !mPriceType.priceTypeCode.equals(auctionType)) {

					if (mOrderType.equals(ORDER_TYPE_BUY)) {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.trade_order_beyond_max_buy_num),
								0).show();
					} else {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.trade_order_beyond_max_sell_num),
								0).show();
					}
					return;
				}
				mEtNumber.setText(StringHelper.decimalFormatNoGrouping(nowNum,
						0));
			} else {
				nowNum = CalculateHelper.accurateCalculate_Sub(
						StringHelper.getDouble(mEtNumber.getText().toString()
								.replace(",", ""), 0),
						StringHelper.getDouble(mLot, 0));
				nowNum = StringHelper.getDouble(handleCutCount((long) nowNum,
						StringHelper.getInt(mLot, 0)), 0);
				mEtNumber.setText(StringHelper.decimalFormatNoGrouping(nowNum,
						0));
			}
			// Both steps end by refreshing the estimate and the seek-bar node; a refused plus
			// returns before reaching this.
			updatePreferenceCash();
			setProgessByNumber();
		}
	}

	private void execQueryPrice() {
		// Hides the keyboard and moves focus to the price field, which starts the code lookup if
		// the code field held focus, then opens and loads the ten-level window.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEtStock.getWindowToken(), 0);

		mEtPrice.requestFocus();
		QueryPriceTenThread();
	}

	/**
	 * mMarketType is assigned before setMarket because setMarket reads that field rather than its
	 * argument.
	 */
	private void execSelectMarket() {
		TradeMarketTypePopWindow popView = new TradeMarketTypePopWindow(getActivity(),
				mTvMarket, mMarketList,
				new TradeMarketTypePopWindow.OnClickOkListener() {
					public void onClickOk(int position, MarketTypeItem item) {
						mMarketType = item;
						setMarket(mMarketType);
						setReferenceCash_currency(mMarketType);
						
					}
				});
		popView.show();
	}

	/**
	 * 切换市场时更新视图
	 * 
	 * @param item
	 */
	public void setMarket(MarketTypeItem item) {
		// 市场
		mTvMarket.setText(mMarketType.marketName);
		// Reads mMarketType rather than the item argument, so callers must assign the field first;
		// CHY gets a smaller label font.
		if ("CHY".equals(mMarketType.marketCode)) {
			mTvMarket.setTextSize(12);
		} else {
			mTvMarket.setTextSize(16);
		}

		// 价格类型
		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(),
				R.array.ind_trade_downorder_tradetypelist);

		// 价格类型筛选 委托类型
		for (int i = 0; i < mPriceTypeList.size(); i++) {
			// When the direction is "1" or "2" and IND_TradeGlobal.BUYOrderKey is non-empty, price
			// types whose code is not contained in that key are removed, and i-- keeps the index
			// on the entry that slid into the removed slot; any other direction or an empty key
			// keeps the full list.
			String tradeType = mPriceTypeList.get(i).priceTypeCode;
			if ("1".equals(mOrderType) && IND_TradeGlobal.BUYOrderKey != null
					&& !IND_TradeGlobal.BUYOrderKey.equals("")) {

				if ("1".equals(mOrderType)) {
					if (!IND_TradeGlobal.BUYOrderKey.contains(tradeType)) {
						mPriceTypeList.remove(i);
						i--;
						continue;
					}
				}
			} else if ("2".equals(mOrderType)
					&& IND_TradeGlobal.BUYOrderKey != null
					&& !IND_TradeGlobal.BUYOrderKey.equals("")) {

				if ("2".equals(mOrderType)) {
					if (!IND_TradeGlobal.BUYOrderKey.contains(tradeType)) {
						mPriceTypeList.remove(i);
						i--;
						continue;
					}
				}
			}
		}

		// mPriceType still holds the previous choice here; execClear at the end replaces it with
		// the first entry of the filtered list.
		mTvPriceType.setText(mPriceType.priceTypeName);

		SetPriceEditEnable();
		
		//修改显示货币类型
		setReferenceCash_currency(mMarketType);

		// 清除之前的数据
		execClear();
	}
	/**
	 * 设置参考货币显示
	 * @param item
	 */
	private void setReferenceCash_currency(MarketTypeItem item) 
	{
		// CNY maps to the renminbi label, USA or USD to the US dollar label, and every other code,
		// including an empty one, to the Hong Kong dollar label.
		if(item.marketCode.equals("CNY"))
		{
			mTvPreferenceCash_currency.setText("本页信息以人民币计价");
		}
		else if( (item.marketCode.equals("USA")) || item.marketCode.equals("USD") )
		{
			mTvPreferenceCash_currency.setText("本页信息以美元计价");
		}
		else
		{
			mTvPreferenceCash_currency.setText("本页信息以港币计价");
		}
		
	}

	public void execSearchStock(String text) {
		// An empty code only hides the pop-up and returns.
		if(mStockSearchPopWindow.isShowing()) {
			mStockSearchPopWindow.hide();
		}
		
		if (text == null || "".equals(text)) {
			return ;
		}

		// The code is completed for the current market by StockCodeUtil, and an empty completion
		// skips the lookup entirely.
		final String stockCode = StockCodeUtil.fillStockCodeOfMarket(text,
				mMarketType.marketCode);

		if ((stockCode != null) && (!stockCode.equals(""))) {

			final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(
					getActivity());
			loadingDialog.show();

			new Thread() {
				public void run() {
					try {
						// The prefix from IND_DataConverter is added for the query; setStockInfo
						// drops the first character of the returned code.
						String tempStockCode = IND_DataConverter.getPrefixByMarketCode(mMarketType.marketCode) +stockCode;
						stockList = mQueryDataMgr.queryStockDetail(tempStockCode, "1");
						
						// stockInfo1 is always replaced, by an empty object on failure, so the
						// posted check below never sees the previous stock's code.
						stockInfo1 = new StockInfoBrief();
						stockInfo1.setStockInfo(stockList);
					} catch(Exception e) {
						stockInfo1 = new StockInfoBrief();
						e.printStackTrace();
					}
					

					// Runs on mHandler's thread: a found code fills the form and, for a buy, the
					// maximum; otherwise, while still attached, a toast reports the code as
					// unknown and the form is cleared.
					mHandler.post(new Runnable() {
						public void run() {
							loadingDialog.dismiss();

							if ((stockInfo1.stockCode != null)
									&& (!stockInfo1.stockCode.equals(""))) {
								updataStockQuotationInfo();

								if (mOrderType.equals(ORDER_TYPE_BUY)) {

									queryMaxBuyQty();
								}
							} else if (getActivity() != null) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.trade_order_stock_no_exist),
										0).show();
								execClear();
							}
						}
					});
				}
			}.start();
		}
	}
	
	private void delaySearch(final String key) {
		// Each call removes the previous pending search and schedules a new one 500 ms later, so
		// only a pause in typing reaches SearchManager.
		if(searchManager != null) {
			if (searchCallBack != null) {
				// 移除前一个
				mHandler.removeCallbacks(searchCallBack);
			}
			searchCallBack = new Runnable() {
				@Override
				public void run()
				{
					// Market filter passed to the search: HKG sends "E", CHY "B", USA "N", and any
					// other market an empty filter.
					String market = "";
					if (mMarketType.marketCode.equals("HKG"))
					{
						market = "E";
					}
					else if(mMarketType.marketCode.equals("CHY")){
						market = "B";
					}
					else if (mMarketType.marketCode.equals("USA"))
					{
						market = "N";
					}
					  searchManager.search(key, market, new SearchManager.CallBack<ResGetStockSearch>() {

						@Override
						public void onUpdate(String mkey, ResGetStockSearch t) {
						}

						@Override
						public void onSuccess(String mkey, ResGetStockSearch t) {
							// Only results for the key still in the field are shown; answers for
							// older keystrokes are ignored.
							if(mkey.equals(curKey)){
								updateSearchUI(t);
							}
						}

						@Override
						public void onFail(String mkey, String errMsg) {
						}
					},false);
				}
			};

			mHandler.postDelayed(searchCallBack, 500);
		}

	}
	
	private void updateSearchUI(ResGetStockSearch res) {
		// Keeps entries of type "A" and drops the first character of each code; under CHY it also
		// requires no "A" in the code and a remainder starting with 6. An empty response changes
		// nothing, the list is local so the field mSearchDatas stays untouched, and the pop-up
		// opens only while the code field has focus.
		if(res != null&&res.getList()!=null&&res.getList().size()>0) {
			ArrayList<StockSearchItem> mSearchDatas = new ArrayList<StockSearchItem>();
			for (int i = 0; i < res.getList().size(); i++) {
				StockSearch stockSearch = (StockSearch) res.getList().get(i);
				if(stockSearch.type.equals("A")){
					if(mMarketType.marketCode.equals("CHY")){
						if(!stockSearch.code.contains("A")&&stockSearch.code.substring(1).startsWith("6")) {
							mSearchDatas.add(new StockSearchItem(stockSearch.name,stockSearch.code.substring(1)));
						}
					}else {
						mSearchDatas.add(new StockSearchItem(stockSearch.name,stockSearch.code.substring(1)));
					}
				}
			}

			mStockSearchPopWindow.updateData(mSearchDatas);
			if (!mStockSearchPopWindow.isShowing() && mEtStock.hasFocus()) {
				mStockSearchPopWindow.show(mEtStock);
			}

		}
	}
	

	private void updataStockQuotationInfo() {
		// Writing the code and price fires their watchers, so on the buy side the price write also
		// recomputes the maximum quantity.
		mEtStock.setText(stockInfo1.stockCode);
		mTvStockName.setText(stockInfo1.stockName);

		// Precision is 3 decimals, or for USA 2 when the last price is at least 1 and 4 below it;
		// a USA stock last traded at 0.8 with an ask of 0.81 therefore shows 0.8100 for a buy.
		int precision = 3;
		if (mMarketType.marketCode.equals("USA")) {
			if (StringHelper.getDouble(stockInfo1.nowPrice, 0) >= 1) {
				precision = 2;
			} else {
				precision = 4;
			}
		}
		
		// 委托类型 1, 买入 , 2,卖出
		if (mOrderType.equals(ORDER_TYPE_BUY)) {

			// 价格
			if (mPriceType.priceTypeCode.equals(auctionType)) {
				mEtPrice.setText("N/A");
				mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
			} else {
				// 卖▲1
				if (StringHelper.getDouble(stockInfo1.sell_1, 0) == 0) {
					// A buy starts at the best ask and a sell at the best bid; when that level is
					// 0 or empty the last price is used instead.
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(
							StringHelper.getDouble(stockInfo1.nowPrice
									, 0),
							precision));
				} else {
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(
							StringHelper.getDouble(stockInfo1.sell_1, 0),
							precision));
				}

			}

		} else {

			// 价格
			if (mPriceType.priceTypeCode.equals(auctionType)) {
				mEtPrice.setText("N/A");
				mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
			} else {
				// 买▼1
				if (StringHelper.getDouble(stockInfo1.buy_1, 0) == 0) {
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(
							StringHelper
									.getDouble(stockInfo1.nowPrice,0),
							precision));
				} else {
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(
							StringHelper.getDouble(stockInfo1.buy_1, 0),
							precision));
				}

			}

		}

		// With no code the price is blanked again, whatever the branch above wrote.
		if(mEtStock.getText().toString().equals("")) {
			mEtPrice.setText("");
		}
		mTvLot.setText(stockInfo1.lotSize);
		mLot = stockInfo1.lotSize;

		// For a sell the maximum is the matching holding's available quantity with its decimals
		// cut; for a buy the last known maximum is shown unless the auction type blanks it.
		if (!mOrderType.equals(ORDER_TYPE_BUY)) {

			for (int i = 0; i < IND_TradeGlobal.tradeStock.stockList.size(); i++) {
				if (stockInfo1.stockCode.equals(IND_TradeGlobal.tradeStock.stockList.get(i).stock_code)) {
					mMaxAmount = StringHelper.cutDecimal(IND_TradeGlobal.tradeStock.stockList.get(i).getAvailableQty()
									+ "", 0);
					break;
				}
			}

			// 显示最大可卖数量
			mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper
					.formatFundsWithComma(mMaxAmount)));
		} else {
			if (mPriceType.priceTypeCode.equals(auctionType)) {
				mTvMaxAmount.setText("");
			} else {
				if ((mMaxAmount != null) && (!mMaxAmount.equals("")))
					// 显示最大可买数量
					mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper
							.formatFundsWithComma(mMaxAmount)));
			}
		}

		// Quantity defaults to one lot, and the currency note is relabelled from the quote's own
		// currency field rather than from the market.
		mEtNumber.setText(stockInfo1.lotSize);

		// 更新预计可用现金
		updatePreferenceCash();
		
		MarketTypeItem item = new MarketTypeItem("", stockInfo1.currency);
		
		setReferenceCash_currency(item);
		
	}
	
	// 查询最大可买股数
	public void queryMaxBuyQty() {
		// 查询最大可买数量
		if (mEtStock.getText().toString() != null
				&& !mEtStock.getText().toString().equals("")) {
			// Runs only when a code is entered. Buying power is the purchase value of the first
			// funds entry, or "0" when no funds are loaded; only a buyMax result of "1" replaces
			// mMaxAmount, cut to a whole number, so an unsuccessful calculation keeps the previous
			// maximum.
			mTvMaxAmount.setText("");
			String price = mEtPrice.getText().toString().replace(",", "");
			String lotSize = stockInfo1.lotSize;
			String buyCapacity = "0";

			fundsInfo = IND_TradeGlobal.fundsInfo;
			if (fundsInfo != null && fundsInfo.fundsList.size() > 0) 
			{
				buyCapacity = fundsInfo.fundsList.get(0).purchase;
			} 

			boolean bIsWarrant = false;

			IND_PowerInfo powerInfo = mDataService.protocalPacker.buyMax(price,
					lotSize, buyCapacity, bIsWarrant);
			if(powerInfo.result.equals("1")) {
				mMaxAmount = (long) powerInfo.maxBuy + "";
			}
			
			setMaxBuyQty(mMaxAmount);

		}
	}

	// 设置可买
	public void setMaxBuyQty(String maxBuy) {
		// Skipped when detached or on the sell side, where the maximum comes from holdings;
		// otherwise shows the value with commas and re-syncs the seek bar.
		if (getActivity() != null) {
			if (mOrderType.equals(ORDER_TYPE_BUY)) {
				// 显示最大可买数量
				mTvMaxAmount.setText(StringHelper
						.cutInteger(TextStyledHelper.formatFundsWithComma(maxBuy)));
				 setProgessByNumber();
			}
		}
	}

	/**
	 * 更新预计可用金额 OnTextChanged中调用
	 */
	private void updatePreferenceCash() {
		// The estimate is price times quantity; commissionFee is fixed at 0 here, so both
		// directions show the plain product, formatted to 3 decimals and styled by direction, and
		// the fee is added only in showOrderDialog.
		if (mPriceType.priceTypeCode.equals(auctionType)) {
			mTvPreferenceCash.setText("--");
			mTvPreferenceCashCapital.setText("--");
		} else {
			String preFerenceCash = StringHelper.multiply(
					mEtPrice.getText().toString().replace(",", ""),
					mEtNumber.getText().toString().replace(",", ""));

			// 格式化 有逗号
			preFerenceCash = preFerenceCash.replace(",", "");

			if (getActivity() != null) {
				double commissionFee = 0;

				if (mOrderType.equals(ORDER_TYPE_BUY)) {
					
					preFerenceCash = "" + (NumberUtil.getDouble(preFerenceCash, 0) + commissionFee);
				} else {
					
					preFerenceCash = "" + (NumberUtil.getDouble(preFerenceCash, 0) - commissionFee);
				}

				preFerenceCash = StringHelper.decimalFormat(
						NumberUtil.getDouble(preFerenceCash, 0), 3);

				// 预计金额上色
				if (mOrderType.equals(ORDER_TYPE_BUY)) {
					mTvPreferenceCash.setText(TextStyledHelper
							.formatFundsWithCustomStyle(
									getActivity(),
									TextStyledHelper
											.formatFundsWithComma(preFerenceCash),
									R.style.trade_560015_text_style,
									R.style.trade_280006_text_style));
				} else
					mTvPreferenceCash.setText(TextStyledHelper
							.formatFundsWithCustomStyle(
									getActivity(),
									TextStyledHelper
											.formatFundsWithComma(preFerenceCash),
									R.style.trade_560010_text_style,
									R.style.trade_280006_text_style));

				// 是否设置大写
				if (StringHelper.isAllNum(preFerenceCash.replace(",", ""))) {
					// The Chinese-capital line is filled only when isAllNum accepts the comma-free
					// amount; otherwise it shows "--".
					mTvPreferenceCashCapital
							.setText(TextStyledHelper.formatFundsToCHNWithMarket(
									preFerenceCash, mMarketType.marketCode));
				} else {
					mTvPreferenceCashCapital.setText("--");
				}
			}
		}
	}

	/**
	 * 联想持仓证券代码和名称
	 */
	private void showHoldingStockInfo() {
		// Lists every holding, unfiltered, when the code field gains focus on the sell side; a buy
		// direction or an empty holding list does nothing.
		if (mOrderType != ORDER_TYPE_SELL||IND_TradeGlobal.tradeStock.stockList == null|| IND_TradeGlobal.tradeStock.stockList.size() == 0) {
			return;
		}

		ArrayList<StockSearchItem> items = new ArrayList<StockSearchItem>();

		for (IND_TradeStockInfo stockInfo : IND_TradeGlobal.tradeStock.stockList) {

			items.add(new StockSearchItem(stockInfo.stockName,
					stockInfo.stock_code, stockInfo.marketCode));
		}

		mStockSearchPopWindow.updateData(items);
		if (!mStockSearchPopWindow.isShowing()) {
			mStockSearchPopWindow.show();
		}
	}

	/**
	 * 联想持仓证券代码和名称
	 */
	public void showRelateHoldingInfo(String relateparameter) {
		// Keeps holdings whose code contains the typed text but differs from it, so once a full
		// code is typed no suggestions are offered; the caller hides the pop-up first, so no
		// matches leaves it closed.
		if (mOrderType != ORDER_TYPE_SELL ||IND_TradeGlobal.tradeStock.stockList == null|| IND_TradeGlobal.tradeStock.stockList.size() == 0) 
		{
			return;
		}

		ArrayList<StockSearchItem> items = new ArrayList<StockSearchItem>();

		for (IND_TradeStockInfo stockInfo : IND_TradeGlobal.tradeStock.stockList) 
		{
			if (stockInfo.stock_code.contains(relateparameter)&&!stockInfo.stock_code.equals(relateparameter) )
			{
				items.add(new StockSearchItem(stockInfo.stockName, stockInfo.stock_code,stockInfo.marketCode));
			}
		}
		if (items.size() > 0) 
		{
			mStockSearchPopWindow.updateData(items);
			if (!mStockSearchPopWindow.isShowing())
			{
				mStockSearchPopWindow.show();
			}
		}
	}

	/**
	 * 价格编辑框使能处理
	 */
	private void SetPriceEditEnable() {
		// The auction type disables the price field and greys its text; every other type enables
		// it with black text.
		if (mPriceType.priceTypeCode.equals(auctionType)) {
			mEtPrice.setEnabled(false);
			mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
		} else {
			mEtPrice.setEnabled(true);
			mEtPrice.setTextColor(Color.parseColor("#000000"));
		}
	}

	/**
	 * ======================== 各种条件检测 （下单过程） =======================
	 */
	private boolean CheckOrderCondition() {
		// Shows a toast for the first failed rule. The auction type needs only a code and a
		// non-zero whole-lot quantity; other types also need a non-zero price and a quantity
		// within mMaxAmount, and HKG adds the tick and band check in CheckPriceDiff.
		String stockCode = stockInfo1.stockCode;
		String price = mEtPrice.getText().toString().replace(",", "");
		String amount = mEtNumber.getText().toString().replace(",", "");

		if (mPriceType.priceTypeCode.equals(auctionType)) {

			if ((stockCode.equals(""))
					|| (amount.equals(""))
					|| (StringHelper.getLong(amount, 0, 10) == 0)) {
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.trade_order_error_warning_1), 0)
						.show();
				return false;
			}
			// 判断数量是否为整手
			if (StringHelper.getLong(amount, 0, 10)
					% StringHelper.getLong(mLot, 0, 10) != 0) {
				// Quantity must be a whole number of lots: with a lot of 100, 250 leaves 50 and is
				// rejected.
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.trade_order_error_warning_3), 0)
						.show();
				return false;
			}
		} else {

			if ((stockCode.equals("")) || (price.equals(""))
					|| (StringHelper.getDouble(price, 0) == 0)
					|| (amount.equals(""))
					|| (StringHelper.getLong(amount, 0, 10) == 0)) {
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.trade_order_error_warning_1), 0)
						.show();
				return false;
			}
			// 分别判断可买数量、整手、价位是否满足
			if (StringHelper.getLong(mMaxAmount, 0, 10) == 0
					|| StringHelper.getLong(amount, 0, 10) > StringHelper
							.getLong(mMaxAmount, 0, 10)) {
				// A maximum of 0 rejects every quantity, and so does any quantity above the
				// maximum.
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.trade_order_error_warning_2), 0)
						.show();
				return false;
			}

			// Odd lots are accepted only for a sell in CHY; every other case needs whole lots.
			if (StringHelper.getLong(amount, 0, 10)
					% StringHelper.getLong(mLot, 0, 10) != 0) {
				
				// CHY 市场卖出支持碎股交易
				if (!mOrderType.equals(ORDER_TYPE_SELL) || !mMarketType.marketCode.equals("CHY") ) {
					
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.trade_order_error_warning_3), 0)
							.show();
					return false;		
				}			
			}

			// Only HKG orders go through CheckPriceDiff, which on false may already have opened
			// its own confirmation.
			if (mMarketType.marketCode.equals("HKG")) {
				if (!CheckPriceDiff()) 
				{
					return false;
				}		

			}

		}
		return true;
	}

	/**
	 * 检测价格是否异常
	 */
	private boolean CheckPriceDiff() {
		// The price must sit on the market tick, taken below the price for a buy and above it for
		// a sell; with a tick of 0.01, 1.25 gives 1250 % 10 = 0 and passes, while 1.255 gives 1255
		// % 10 = 5 and is rejected.
		double p = Double.parseDouble(mEtPrice.getText().toString());
		double priceDiff;
		if (mOrderType.equals(ORDER_TYPE_BUY))
			priceDiff = StockCodeUtil.getPriceDownDiffForMarket(p,mMarketType.marketCode);
		else
			priceDiff = StockCodeUtil.getPriceUpDiffForMarket(p,mMarketType.marketCode);

		if ((priceDiff == 0) || (CalculateHelper.accurateCalculate_Mul(p, 1000) % (1000 * priceDiff) != 0)) {
			Toast toast = Toast.makeText(getActivity(),
					R.string.trade_order_error_price_diff_error, Toast.LENGTH_LONG);
			toast.show();
			return false;
		}

		// The accepted band runs from the best bid stepped down to the best ask stepped up: 24
		// ticks down and 11 up for a buy, 11 down and 24 up for a sell, each step re-reading the
		// tick at the new price.
		double buy10, sale11;
		
		if(mOrderType.equals(ORDER_TYPE_BUY))
		{
			buy10 = StringHelper.getDouble(stockInfo1.buy_1, 0);
			for(int i = 0; i < 24; i ++)
			{
				buy10 = buy10 - StockCodeUtil.getPriceDownDiffForMarket(buy10,mMarketType.marketCode);
			}
			
			sale11 = StringHelper.getDouble(stockInfo1.sell_1, 0);
			for(int i = 0; i < 11; i ++)
			{
				sale11 = sale11 + StockCodeUtil.getPriceUpDiffForMarket(sale11,mMarketType.marketCode);
			}
		}
		else
		{
			buy10 = StringHelper.getDouble(stockInfo1.buy_1, 0);
			for(int i = 0; i < 11; i ++)
			{
				buy10 = buy10 - StockCodeUtil.getPriceDownDiffForMarket(buy10,mMarketType.marketCode);
			}
			
			sale11 = StringHelper.getDouble(stockInfo1.sell_1, 0);
			for(int i = 0; i < 24; i ++)
			{
				sale11 = sale11 + StockCodeUtil.getPriceUpDiffForMarket(sale11,mMarketType.marketCode);
			}
		}
		
		// The price must lie strictly inside the band, with 0.00001 absorbing rounding. Outside it
		// the user is asked to confirm: submitting calls execOrder directly, and false is returned
		// so onClick does not open the order dialog a second time.
		if ((p < sale11 - 0.00001) && (p > buy10 + 0.00001)) 
		{
			return true;
		} else {
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.ind_order_prompt_info)
					.setMessage(GetPriceDiffTip())
					.setPositiveButton(R.string.submit,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								execOrder();
							}
						})
					.setNegativeButton(R.string.cancle,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						})
					.create().show();

			return false;
		}
	}

	private int GetPriceDiffTip() {
		// Warning text for the out-of-band dialog, chosen by direction.
		return mOrderType.equals(ORDER_TYPE_BUY) ? R.string.ind_order_buy_tips
				: R.string.ind_order_sale_tips;
	}

	/**
	 * 结果处理
	 */
	private void CheckOrderResult() {
		// Reads the shared orderResult after the task. A result of "1" opens the success dialog;
		// any other non-empty result shows errMsg or a generic failure toast, and an empty one
		// reports a connection error. A result key absent from the response arrives as the string
		// "null" and so takes the failure branch.
		if (getActivity() != null) {
			if (((IND_OrderResult) orderResult).result.equals("1")) {
				// 显示下单成功对话框
				showOrderSucceedDialog();
			} else if (!((IND_OrderResult) orderResult).result.equals("") && ((IND_OrderResult) orderResult).result != null) {
				if (((IND_OrderResult) orderResult).errMsg != null
						&& !((IND_OrderResult) orderResult).errMsg.equals("")) {
					Toast.makeText(getActivity(), ((IND_OrderResult) orderResult).errMsg, 0).show();
				} else {
					Toast.makeText(getActivity(), "下单失败", 0).show();
				}

			} else {
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.trade_order_result_conn_error), 0)
						.show();
			}
		}
	}
	
	public void showOrderSucceedDialog() {
		if(getActivity() != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			View customTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.ind_trade_order_succeed_layout, null);
			builder.setCustomTitle(customTitleView);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming assumes the host activity is an IND_TradeActivity and calls its
					// transactionToDelegation.
					IND_TradeActivity tradeActivity = (IND_TradeActivity) getActivity();
					tradeActivity.transactionToDelegation();
					
				}
			});
			builder.create().show();
		} 
		
	}

	// 线程 查询十档行情
	private void QueryPriceTenThread() {
		// Opens the window if hidden, with the title flag set for HKG under
		// MarketUserManager.marketType 0 or 1, and starts the refresh animation before the worker
		// queries.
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
		
		new Thread() {
			public void run() {
				
				try {
					// The code is completed and prefixed the same way as in execSearchStock; on an
					// exception stockTenPriceMap keeps its earlier rows.
					String stock_code = mEtStock.getText().toString();
					stock_code = StockCodeUtil.fillStockCodeOfMarket(stock_code, mMarketType.marketCode);
					stock_code = IND_DataConverter.getPrefixByMarketCode(mMarketType.marketCode) + stock_code;
					if (stock_code != null && !"".equals(stock_code)) {
						stockTenPriceMap = mQueryDataMgr.queryQuoteDetail(stock_code, "1");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			
				// Back on mHandler's thread the window receives the parsed levels, or null when
				// there are none, and the animation stops either way.
				mHandler.post(new Runnable() {
					public void run() {
						priceWindow.refresh(getStockTenPrice());
						priceWindow.endRefreshAnimation();
					}
				});
			}
		}.start();
	}
	
	/**
	 * Builds ten bid and ten ask levels from the first row only, reading keys BP0 to BP9 with BV0
	 * to BV9 and SP0 to SP9 with SV0 to SV9; returns null when no rows came back.
	 */
	private StockPriceTen getStockTenPrice() {
		StockPriceTen stockPriceTen = new StockPriceTen();
		stockPriceTen.stockPriceTenListBuy = new ArrayList<PriceItem>();
		stockPriceTen.stockPriceTenListSell = new ArrayList<PriceItem>();
		if(stockTenPriceMap !=null&&stockTenPriceMap.size()>0) {
			Map<String, Object> map = stockTenPriceMap.get(0);
			for(int i = 0;i<10;i++) {
				PriceItem priceItemBuy = new PriceItem("", (String)map.get("BP" + i), (String)map.get("BV" + i));
				stockPriceTen.stockPriceTenListBuy.add(priceItemBuy);
				PriceItem priceItemSell = new PriceItem("", (String)map.get("SP" + i), (String)map.get("SV" + i));
				stockPriceTen.stockPriceTenListSell.add(priceItemSell);
			}
		}else {
			stockPriceTen = null;
		}
		return stockPriceTen;
	}

	/**
	 * 下单线程
	 */
	private void OrderDealThread() {
		// Sends the order only while mDataService's socket is connected; otherwise nothing happens
		// and no message is shown.
		if ((mDataService.socket_conn != null) && (mDataService.socket_conn.isConnected())) {
			
			new AsyncTask<Void, Void, IND_OrderResult>() {
				
				TradeLoadingDialog loadingDialog;
				@Override
				protected void onPreExecute() {
					// A detached fragment cancels the task before it runs, so no loading dialog is
					// created.
					if ((getActivity() != null)) {
						loadingDialog = new TradeLoadingDialog(getActivity());
						loadingDialog.show();
					}else {
						this.cancel(true);
					}
				}
				
				@Override
				protected IND_OrderResult doInBackground(Void... params) {
					
					String orderType = "1";
					Map<String, Object> requestParam = new HashMap<String, Object>();
					
					
					Map<String, Object> resultMap = (new HashMap<String, Object>());

					String orderMode = "";
					
					// Spaces are stripped from the code, quantity and price before they go into
					// the request.
					String stockCode = mEtStock.getText().toString().replaceAll(" ", "") ;
					String stockAmount = mEtNumber.getText().toString().replaceAll(" ", "");
					String stockPrice = mEtPrice.getText().toString().replace(" ", "");

					// OS carries "1" for buy and "2" for sell, OAT is always "1", and EC is the
					// market code converted for order entry.
					if (ORDER_TYPE_BUY.equals(mOrderType)) {
						orderMode = "1";
					} else if (ORDER_TYPE_SELL.equals(mOrderType)) {
						orderMode = "2";
					}

					String priceType = mPriceType.priceTypeCode; // 价格类型
					requestParam.put("OAT", orderType);
					requestParam.put("OID", "");
					requestParam.put("AID", IND_TradeGlobal.tradeLoginId);
					requestParam.put("SC", stockCode);
					requestParam.put("OS", orderMode);
					requestParam.put("OP", stockPrice);
					requestParam.put("OQ", stockAmount);
					requestParam.put("TPW", "");
					requestParam.put("OTP", priceType);
					requestParam.put("EC", IND_DataConverter.marketCodeConvertForDownOrder(mMarketType.marketCode));
					
					// handleOrder runs on the background thread; its outcome and any error text
					// land in the shared orderResult.
					resultMap = mDataService.handleOrder(requestParam);
					
					((IND_OrderResult) orderResult).result = resultMap.get("result") + ""; 
					
					// On failure only the text after the first colon is kept, so "E1:no funds"
					// becomes "no funds".
					if(!((IND_OrderResult) orderResult).result.equals("1") && resultMap.get("system_errInfo") != null) {
						String errMsg = resultMap.get("system_errInfo").toString();
						((IND_OrderResult) orderResult).errMsg = errMsg.contains(":")?errMsg.substring(errMsg.indexOf(":")+1):errMsg;
					}
					
					return (IND_OrderResult) orderResult;
				}
				
				@Override
				protected void onPostExecute(IND_OrderResult result) {
					// Runs on the main thread, closes the loading dialog and lets CheckOrderResult
					// report the stored result.
					loadingDialog.dismiss();
					if (result != null){
						CheckOrderResult();
					}
				}
				
			}.execute();
		}
	}
	
	/**
	 * 数值相加处理 by lot step
	 * @param num 数值
	 * @param lotSize step
	 */
	private String handleAddCount(long num, int lotSize) {
		// For a positive lot size the remainder is always below the lot, so the first branch
		// applies and the value is rounded down to a lot multiple: 350 with a lot of 100 becomes
		// 300.
		long num_temp = num % lotSize;
		return (num_temp < lotSize) ? (num / lotSize) * lotSize + "" : num + "";
	}

	/**
	 * 数值相减处理 by lot step
	 * @param num 数值
	 * @param lotSize step
	 */
	private String handleCutCount(long num, int lotSize) {
		// Rounds up to the next lot multiple unless already on one, and a zero value or zero lot
		// gives "0"; with a lot of 100, 150 becomes 200 and 200 stays 200.
		String s;
		if (num == 0 || lotSize == 0) {
			s = "0";
		} else {
			long num_temp = num % lotSize;
			s = (num_temp == 0) ? num + "" : ((num / lotSize) + 1) * lotSize
					+ "";
		}
		return s;
	}

	/**
	 * 确保为整数倍的手数
	 */
	private String handleCount(int max, int k) {

		// Takes 1/k of the maximum and rounds it down to whole lots of mLot; a zero maximum, k or
		// lot yields "0". With a maximum of 1000, k of 3 and a lot of 100, 333 becomes 300.
		String s;
		if (max == 0 || k == 0) {
			s = "0";
		} else {
			int i = max / k;
			int buyLotSize = StringHelper.getInt(mLot, 0);
			if (buyLotSize == 0) {
				s = "0";
			} else {

				if (i % buyLotSize == 0) {
					s = "" + i;
				} else {

					int j = i / buyLotSize;
					s = "" + (j * buyLotSize);
				}
			}
		}

		return s;
	}

	/**
	 * 确保为整数倍的手数
	 */
	private String handleCount(long max, int k) {

		// Same rounding as the int overload, but in long arithmetic, so large maximums need no
		// narrowing.
		String s;
		if (max == 0 || k == 0) {
			s = "0";
		} else {
			long i = max / k;
			long buyLotSize = StringHelper.getLong(mLot, 0, 10);
			if (buyLotSize == 0) {
				s = "0";
			} else {

				if (i % buyLotSize == 0) {
					s = "" + i;
				} else {

					long j = i / buyLotSize;
					s = "" + (j * buyLotSize);
				}
			}
		}

		return s;
	}
	
	/**
	 * 根据数字设置seekbar的progress
	 */
	private void setProgessByNumber() {
		// Snaps the seek bar to the node for the current quantity, only when mMaxAmount is
		// positive. With a maximum of 1000 the bounds are 250, 333 and 500: 300 selects 25, 600
		// selects 75 and 1000 or more selects 100, while one lot or less, or under a quarter,
		// selects 0.
		if (NumberUtil.getLong(mMaxAmount, 0, 10) > 0) {
			long maxAmount = NumberUtil.getLong(mMaxAmount, 0, 10);

			long maxAmount_2_1 = maxAmount / 2;
			long maxAmount_3_1 = maxAmount / 3;
			long maxAmount_4_1 = maxAmount / 4;

			long mLot = StringHelper.getInt(this.mLot, 0);
			long nowNum = StringHelper.getInt(mEtNumber.getText().toString()
					.replace(",", ""), 0);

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
	}
	
	@Override
	public void onClick(View v) {
		// The order button opens the confirmation only when CheckOrderCondition passes; an HKG
		// price outside the band reaches execOrder through CheckPriceDiff's own dialog instead.
		int vId = v.getId();
		if (R.id.tv_market_type == vId) {
			execSelectMarket();
		} else if (R.id.tv_query_price == vId) {
			execQueryPrice();
		} else if ((R.id.ib_sub_price == vId || R.id.ib_add_price == vId)) {
			execSubOrAddPrice(vId);
		} else if ((R.id.ib_sub_number == vId || R.id.ib_add_number == vId)) {
			execSuborAddNum(vId);
		} else if (R.id.tv_price_type == vId) {
			execSelectPriceType();
		} else if (R.id.ib_clear == vId) {
			execClear();
		} else if (R.id.ib_order == vId) {
			if(CheckOrderCondition()) {
				execOrder();
			}
		}
	}

	/**
	 * 选中变化
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Also fired by RadioGroup.check in initData whenever the checked button changes, since
		// the listener is attached before initData runs.
		execOrderTypeSwitch(checkedId);
	}
	
	/**
	 * 焦点变化
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Leaving the code field looks up its quote, and entering it on the sell side lists
		// holdings. Leaving the price field on the buy side re-queries the maximum only when the
		// price differs from prePrice, which is updated on every blur of the price field.
		if (v.getId() == R.id.et_stock && !hasFocus) {
			execSearchStock(mEtStock.getText().toString());
		} else if (v.getId() == R.id.et_stock && hasFocus) {
			if (mOrderType == ORDER_TYPE_SELL) {
				showHoldingStockInfo();
				
			}
		} else if (v.getId() == R.id.et_price && !hasFocus) {
			// 价格编辑框失去焦点后，如果价格发生变化，还需要重新请求可买数量
			if(mOrderType == ORDER_TYPE_BUY && !prePrice.equals(mEtPrice.getText().toString().replace(",", ""))) {
				isEtPriceFocus = false;
				queryMaxBuyQty();
			}
			prePrice = mEtPrice.getText().toString().replace(",", "");
		}
	}

	/**
	 * 行情简略信息
	 */
	private class StockInfoBrief {
		/**
		 * Each field is a string taken from the quote map, or empty when its key is absent or
		 * empty; a fresh instance leaves them null until setStockInfo or ClearData runs.
		 */
		public String stockName;
		public String stockCode;
		public String lotSize;
		public String nowPrice;
		public String currency;
		public String sell_1;
		public String buy_1;

		public StockInfoBrief() {
		}

		// 设置行情信息
		public void setStockInfo(List<Map<String,Object>> stocklist) {
			// Each row overwrites every field, so with several rows the last one wins; a null or
			// empty list leaves the fields as they were.
			if(stocklist !=null&&stocklist.size()>0) {
				for(int i = 0;i<stocklist.size();i++) {
					Map<String,Object> map = stocklist.get(i);
					stockName = (map.get("Name")!=null&&!map.get("Name").equals("")?map.get("Name"):"").toString();
					stockCode = (map.get("Code")!=null&&!map.get("Code").equals("")?map.get("Code"):"").toString();
					// The first character of the returned code is dropped; a one-character code is
					// kept as it is.
					if(stockCode!=null&&stockCode.length()>1) {
						stockCode = stockCode.substring(1);
					}
					lotSize = (map.get("LotSize")!=null&&!map.get("LotSize").equals("")?map.get("LotSize"):"").toString();
					// US quotes reporting a lot of "0" are given a lot of 1, so quantity steps and
					// lot checks have a non-zero divisor.
					if("USA".equals(mMarketType.marketCode)){
						if("0".equals(lotSize))
						{
							lotSize = "1";
						}
					}
					
					nowPrice = (map.get("Now")!=null&&!map.get("Now").equals("")?map.get("Now"):"").toString();
					currency = (map.get("Currency")!=null&&!map.get("Currency").equals("")?map.get("Currency"):"").toString();
					sell_1 = (map.get("Sell1")!=null&&!map.get("Sell1").equals("")?map.get("Sell1"):"").toString();
					buy_1 = (map.get("Buy1")!=null&&!map.get("Buy1").equals("")?map.get("Buy1"):"").toString();
				}
			}

		}

		public void ClearData() {
			// Blanks every field to the empty string, the same value setStockInfo uses for absent
			// keys, so the equals("") checks elsewhere treat the stock as not loaded.
			stockName = "";
			stockCode = "";
			lotSize = "";
			nowPrice = "";
			currency = "";
			sell_1 = "";
			buy_1 = "";
		}
	}
}
