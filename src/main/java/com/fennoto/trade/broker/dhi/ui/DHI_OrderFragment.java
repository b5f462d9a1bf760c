/*
 * Drives an Android order-entry screen for buying or selling a stock: the user picks a market,
 * enters or searches a stock code, sets price, quantity and price type, and then submits. Stock
 * details and ten-level quotes are fetched on plain worker threads and handed back to the UI
 * through mHandler. Commission, margin-ratio and order requests go through DHI_TradeDataLogic
 * callbacks. execOrder serves two paths, chosen by isOrderRequest: with false, its commission
 * result feeds queryMarginRatio and queryMaxBuyQty to estimate a buyable quantity; with true, it
 * opens the confirmation dialog, whose confirm button calls OrderDealThread. Most methods read and
 * write the shared fields stockInfo1, mLot, mMaxAmount, buyLotSize, AvailableCash, commission and
 * ratio, so each step sees what the earlier one left there.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.fennoto.trade.broker.dhi.model.DHI_FundsCurrencyInfo;
import com.fennoto.trade.broker.dhi.model.DHI_FundsInfo;
import com.fennoto.trade.broker.dhi.model.DHI_MarginRatio;
import com.fennoto.trade.broker.dhi.model.DHI_OrderCommissionFee;
import com.fennoto.trade.broker.dhi.model.DHI_OrderResult;
import com.fennoto.trade.broker.dhi.model.DHI_TradeStock;
import com.fennoto.trade.broker.dhi.model.DHI_TradeStockInfo;
import com.fennoto.trade.broker.dhi.service.DHI_DataConverter;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataLogic;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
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
import java.util.List;
import java.util.Map;

/**
 * A single fragment that acts as its own click, radio-group and focus listener. onClick and
 * onFocusChange therefore dispatch on the view id rather than using one listener per widget.
 */
public class DHI_OrderFragment extends DHI_BaseFragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

	private RadioGroup mRgOrderType;
	private TextView mTvMarket;
	private EditText mEtStock;
	private TextView mTvQueryPrice;
	private TextView mTvStockName;
	private ImageButton mIbSubPrice;
	private EditText mEtPrice;
	private ImageButton mIbAddPrice;
	private TextView mTvLot;
	private TextView mTvMaxAmountType;
	private TextView mTvMaxAmount;
	private ImageButton mIbSubNumber;
	private EditText mEtNumber;
	private ImageButton mIbAddNumber;
	private RangedSeekBar mRsbAmount;
	private TextView mTvPriceType;
	private TextView mTvPreferenceCash;
	private TextView mTvPreferenceCashCapital;
	private TextView mTvPreferenceCash_currency;
	private ImageButton mIbClear;
	private ImageButton mIbOrder;

	private ArrayList<MarketTypeItem> mMarketList;
	public MarketTypeItem mMarketType;
	private PriceTypeItem mPriceType;
	private ArrayList<PriceTypeItem> mPriceTypeList;
	private ArrayList<CurrencyItem> mCurrencyList;
	/**
	 * Stored as a plain integer string. It stays empty after execClear until
	 * updataStockQuotationInfo or queryMaxBuyQty fills it, and every parse of it falls back to its
	 * default when it is empty.
	 */
	private String mMaxAmount;// 如果买的话就是可买的最大股票数。如果卖的话就是可卖的最大股票数
	/**
	 * Copied from stockInfo1.lotSize as text. Quantity steps, slider fractions and the
	 * lot-multiple check all parse it again, so an empty value makes those paths fall back to 0.
	 */
	private String mLot;// 最小交易单位
	DHI_OrderBriefConfirmDialog orderDialog;
	TradeLoadingDialog loadingDialog;
	private DHI_TradeStock tradeStock;
	private DHI_FundsInfo fundsInfo;
	public String ORDER_TYPE_BUY;
	public String ORDER_TYPE_SELL;
	private String mOrderType = "1";
	/**
	 * The raw lot size parsed from the quote. It is set in StockInfoBrief.setStockInfo and again
	 * in execOrder. A value of 0 is treated as 1 wherever a quantity is rounded to whole lots.
	 */
	private long buyLotSize = 0;
	private DHI_TradeDataService mDataService = DHI_TradeDataService.getInstance();

	/**
	 * Packs the three start values under the keys "stockCode", "orderType" and "stockMatket",
	 * which initData reads back with the same spelling. The fragment must be built here, because
	 * initData reads getArguments() without a null check.
	 */
	public static DHI_OrderFragment newInstance(String order_Type,String stockCode, String market_Type) {
		DHI_OrderFragment fragment = new DHI_OrderFragment();
		Bundle bundle = new Bundle();
		bundle.putString("stockCode", stockCode);
		bundle.putString("orderType", order_Type);
		bundle.putString("stockMatket", market_Type);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Holds the latest order response; OrderDealThread's success callback replaces it before
	 * CheckOrderResult reads it.
	 */
	private DHI_OrderResult orderResult = new DHI_OrderResult();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dhi_fragment_order, container,
				false);
		setViews(view);
		setListeners();
		initData();

		return view;
	}

	/**
	 * Closes every dialog and popup that may be open, so none of them stays attached to a window
	 * the fragment is leaving. The search popup is only hidden, because it is reused for the
	 * fragment's whole life.
	 */
	@Override
	public void onPause() {
		if (orderDialog != null) {
			orderDialog.dismiss();
		}
		if (priceWindow != null) {
			priceWindow.dismiss();
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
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
	 * Filled from a string resource in initData. Whenever mPriceType.priceTypeCode equals it, the
	 * price field is disabled and shows N/A, and the amount, slider and maximum-quantity logic is
	 * skipped.
	 */
	private String auctionType = "";

	/**
	 * Must run first in onCreateView, because setListeners and initData dereference every field
	 * assigned here.
	 */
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
		mTvMaxAmountType = (TextView) view
				.findViewById(R.id.tv_max_amount_title);
		mTvMaxAmount = (TextView) view.findViewById(R.id.tv_max_amount);
		mIbSubNumber = (ImageButton) view.findViewById(R.id.ib_sub_number);
		mEtNumber = (EditText) view.findViewById(R.id.et_number);
		mIbAddNumber = (ImageButton) view.findViewById(R.id.ib_add_number);
		mRsbAmount = (RangedSeekBar) view.findViewById(R.id.rsb_amount);
		mTvPriceType = (TextView) view.findViewById(R.id.tv_price_type);
		mTvPreferenceCash = (TextView) view
				.findViewById(R.id.tv_preference_cash_1);
		mTvPreferenceCash_currency = (TextView) view
				.findViewById(R.id.tv_preference_cash_reference_name);
		mTvPreferenceCashCapital = (TextView) view
				.findViewById(R.id.tv_preference_cash_capital);
		mIbClear = (ImageButton) view.findViewById(R.id.ib_clear);
		mIbOrder = (ImageButton) view.findViewById(R.id.ib_order);
		priceWindow = new DHI_TradeQueryPricePopWindow(getActivity(),
				mTvPriceType);
		mStockSearchPopWindow = new TradeStockSearchPopWindow(getActivity(),
				mEtStock, new TradeStockSearchPopWindow.OnSelectedStockListener() {
					// setMarket ends with execClear, which empties the stock field, so the chosen
					// code is written only after the market loop. Moving focus to the price field
					// then blurs the stock field, and that blur starts the lookup in
					// onFocusChange.
					@Override
					public void selectStock(StockSearchItem item) {
						for (MarketTypeItem marketItem : mMarketList) {
							if (item.stockMarket.equals(marketItem.marketCode)) {
								mMarketType = marketItem;
								setMarket(mMarketType);
							}
						}
						mEtStock.setText(item.stockCode);
						mEtPrice.requestFocus();
					}
				});
		// Loaded here but not read anywhere else in this class.
		mCurrencyList = ResConfigHelper.getCurrencyList(getActivity(),
				R.array.dhi_trade_currency_list);
		mEtStock.setHint(Html.fromHtml("<small><small>证券代码</small></small>"));
		mEtPrice.setHint(Html.fromHtml("<small><small>委托价格</small></small>"));
		mEtNumber.setHint(Html.fromHtml("<small><small>委托数量</small></small>"));

	}

	/**
	 * Created with the fragment on the main thread. Worker threads use it to post their results
	 * back to the UI, and delaySearch uses it to delay and cancel pending searches.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		execOrderTypeSwitch(checkedId);
	}

	/**
	 * Set by execOrder's estimating pass from the balance in the stock's currency, and read later
	 * by queryMaxBuyQty. It keeps its old value if no funds entry matches that currency.
	 */
	double AvailableCash = 0;
	private DHI_TradeDataLogic tradeDataLogic = null;
	private DHI_MarginRatio marginRatio = null;
	DHI_OrderCommissionFee commission = new DHI_OrderCommissionFee();
	/**
	 * Chooses what execOrder's commission callback does next: true shows the confirmation dialog,
	 * false only refreshes the maximum buyable quantity.
	 */
	private boolean isOrderRequest = false;

	/**
	 * Sends a commission request for the current stock and price. It needs tradeDataLogic from
	 * initData and a loaded stockInfo1, because it reads stockInfo1.stockCode and currency. For an
	 * estimate, the quantity sent is the whole number of lots the cash can cover; for a
	 * submission, it is the number the user typed.
	 */
	private void execOrder() {
		loadingDialog = new TradeLoadingDialog(getActivity());

		DHI_TradeDataLogic.DHI_TradeReqParams tradeReqParams = tradeDataLogic.new DHI_TradeReqParams(
				new DHI_OrderCommissionFee());
		// Buy maps to "1" and sell to "2"; any other order type leaves the field empty.
		String buy_or_sell = "";
		if (ORDER_TYPE_BUY.equals(mOrderType)) {
			buy_or_sell = "1";
		} else if (ORDER_TYPE_SELL.equals(mOrderType)) {
			buy_or_sell = "2";
		}
		tradeReqParams.map.put("EC", mMarketType.marketCode);
		tradeReqParams.map.put("SC", stockInfo1.stockCode);
		tradeReqParams.map.put("CC", stockInfo1.currency);
		tradeReqParams.map.put("OP", mEtPrice.getText().toString());
		if (!isOrderRequest) {
			// Scans the funds list for the stock's currency, and any negative balance is clamped
			// to 0. Example: balances HKD 10000 and USD 500 with a stock in HKD give AvailableCash
			// 10000.
			for (DHI_FundsCurrencyInfo fundInfo : DHI_TradeGlobal.currentFundsInfo.fundsList) {

				if (stockInfo1.currency.equals(fundInfo.ccyCode)) {
					AvailableCash = NumberUtil.getDouble(
							DHI_TradeGlobal.currentFundsInfo
									.getCurrencyInfo(stockInfo1.currency).available_balance,
							0);
				}
				if (AvailableCash <= 0) {
					AvailableCash = 0;
				}
			}
			// Example with cash 10000, price 2.5 and lot 1000: num is 4000, 4000 / 1000 is 4 whole
			// lots, so the quantity sent is 4000. A lot of 0 is replaced by 1, so the quantity is
			// simply cash / price truncated.
			double num = AvailableCash
					/ NumberUtil.getDouble(mEtPrice.getText().toString(), 0);
			
			buyLotSize = NumberUtil.getLong(stockInfo1.lotSize, 0, 10);
			long LotSIZE = 0L;
			if (buyLotSize == 0) {
				LotSIZE = 1;
			} else {
				LotSIZE = buyLotSize;
			}
			
			long orderQuqntity = (long)(num/LotSIZE) * LotSIZE;
			tradeReqParams.map.put("OQ", String.valueOf(orderQuqntity));
		} else {
			// Submission uses the quantity exactly as typed, because CheckOrderCondition has
			// already checked it against the lot size and maximum.
			tradeReqParams.map.put("OQ", mEtNumber.getText().toString());
		}
		tradeReqParams.map.put("OS", buy_or_sell);
		tradeDataLogic.execOrderCommission(tradeReqParams,
				new DHI_TradeDataLogic.ReqCallBack<DHI_OrderCommissionFee>() {

					@Override
					public void succeed(DHI_OrderCommissionFee t) {
						// Kept in a field because queryMaxBuyQty later subtracts
						// commission.total_fee from the cash before dividing by the price.
						commission = t;
						if (isOrderRequest) {
							showOrderDialog(commission);
						} else {
							queryMarginRatio(stockInfo1.stockCode);
						}

					}

					@Override
					public void faild(String msg) {
						// The toast appears only when handleDulplicateLogin returns false. The
						// cast assumes the fragment is hosted by a DHI_TradeBaseActivity.
						if (!((DHI_TradeBaseActivity) getActivity())
								.handleDulplicateLogin(msg)) {
							Toast.makeText(getActivity(), msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * Builds the confirmation dialog. The shown total is the displayed order amount plus the fee
	 * for a buy, or minus the fee for a sell. Example: amount "10,000.000" and fee "52.5" give
	 * 10052.5 for a buy and 9947.5 for a sell, before formatting. Commas are removed first so the
	 * numbers can be parsed.
	 */
	private void showOrderDialog(DHI_OrderCommissionFee commissionFee) {
		String preferenceCash = "0";
		if (mOrderType == ORDER_TYPE_BUY) {
			preferenceCash = NumberUtil.getDouble(
					mTvPreferenceCash.getText().toString().replace(",", ""), 0)
					+ NumberUtil.getDouble(
							commissionFee.total_fee.replace(",", ""), 0)
					+ "";

		} else if (mOrderType == ORDER_TYPE_SELL) {
			preferenceCash = NumberUtil.getDouble(
					mTvPreferenceCash.getText().toString().replace(",", ""), 0)
					- NumberUtil.getDouble(
							commissionFee.total_fee.replace(",", ""), 0) + "";
		}

		// US prices below 1 show the total with 4 decimals; all other cases use 3.
		if(mMarketType.marketCode.equals("USA")){
			if(NumberUtil.getDouble(mEtPrice.getText().toString(), 0) < 1){
				preferenceCash = StringHelper.decimalFormat(preferenceCash, 4);
			}else {
				preferenceCash = StringHelper.decimalFormat(preferenceCash, 3);
			}

		} else {
			preferenceCash = StringHelper.decimalFormat(preferenceCash, 3);
		}

		// Price and quantity are taken from the fields as they are now; only the confirm callback
		// goes on to place the order.
		orderDialog = new DHI_OrderBriefConfirmDialog(
				getActivity(), DHI_TradeGlobal.tradeLoginId, mPriceType, mMarketType,
				mOrderType, stockInfo1.stockCode, stockInfo1.stockName,
				mEtPrice.getText().toString(), mEtNumber.getText().toString(),
				preferenceCash, ORDER_TYPE_BUY, ORDER_TYPE_SELL,
				commissionFee,
				new DHI_OrderBriefConfirmDialog.OrderActionListener() {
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
	 * Three cases by field and focus direction. Leaving the stock field looks up the typed code.
	 * Entering it in sell mode lists the holdings. Leaving the price field in buy mode
	 * re-estimates the maximum quantity, but only when the price differs from prePrice, the value
	 * at the previous blur.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.et_stock && !hasFocus) {
			execSearchStock(mEtStock.getText().toString());
		} else if (v.getId() == R.id.et_stock && hasFocus
				&& mOrderType == ORDER_TYPE_SELL) {
			showHoldingStockInfo();
		} else if (v.getId() == R.id.et_price && !hasFocus) {
			if (mOrderType == ORDER_TYPE_BUY && !prePrice.equals(mEtPrice.getText().toString().replace(",", ""))) {
				isEtPriceFocus = false;
				isOrderRequest = false;
				execOrder();
			}
			// Updated on every blur of the price field, so the next blur compares against the
			// latest committed price.
			prePrice = mEtPrice.getText().toString().replace(",", "");
		}

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.tv_market_type == viewId) {// 选择市场类型
			execSelectMarket();
			return;
		}
		if (R.id.tv_query_price == viewId) {
			// US stocks have no quote window here; the user is told to type the price instead.
			if ("USA".equals(mMarketType.marketCode)) {
				Toast mToast = Toast.makeText(getActivity(), "没有美股报价服务，请手动输入价格", Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			} else {
				priceWindow.setMarketCode(mMarketType.marketCode);
				execQueryPrice();
			}

			return;
		}
		if (R.id.ib_sub_price == viewId || R.id.ib_add_price == viewId) {// 价格加减操作
			execSubOrAddPrice(viewId);
			return;
		}
		if (R.id.ib_sub_number == viewId || R.id.ib_add_number == viewId) {// 数量加减操作
			execSuborAddNum(viewId);
			return;
		}
		if (R.id.tv_price_type == viewId) {
			execSelectPriceType();
			return;
		}
		if (R.id.ib_clear == viewId) {// 重置
			execClear();
			return;
		}
		// An order is placed only after validation passes. If CheckPriceDiff opens its
		// out-of-range alert instead, that alert's submit button starts the same path itself.
		if (R.id.ib_order == viewId) {
			boolean isChecked = CheckOrderCondition();
			if (isChecked) {
				isOrderRequest = true;
				execOrder();
			}
			return;
		}
	}

	/**
	 * Needs the views from setViews. Because the watchers are attached before initData runs, the
	 * setText calls in initData already go through them.
	 */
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
				// In sell mode the code is matched against the user's holdings as each character
				// is typed, not against a remote search.
				if (mOrderType.equals(ORDER_TYPE_SELL)) {
					mStockSearchPopWindow.hide();
					showRelateHoldingInfo(mEtStock.getText().toString());
				} else {
					mStockSearchPopWindow.hide();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!mEtStock.hasFocus()) {
					mStockSearchPopWindow.hide();
				}
				// curKey records the newest text, so a search result that arrives for an older key
				// is dropped in delaySearch. An empty field hides the popup instead of searching.
				if (mEtStock.hasFocus()
						&& !mOrderType.equals(ORDER_TYPE_SELL)) {
					String t = s.toString();
					curKey = t;
					if (t == null || t.equals("")) {
						mStockSearchPopWindow.hide();
					} else {
						delaySearch(t);
					}

				}
			}
		});

		mEtPrice.setOnFocusChangeListener(this);
		mEtPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any change to the price, including one made by setText, starts a commission
				// request in buy mode, but only once a stock is loaded.
				if(mOrderType.equals(ORDER_TYPE_BUY) && !stockInfo1.stockCode.equals("")) {
					isOrderRequest = false;
					execOrder();
				}
				updatePreferenceCash();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mEtNumber.setOnFocusChangeListener(this);
		mEtNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The slider position is recomputed only while the stock field has focus. The
				// slider's own handler moves focus to the price field first, so writing a slider
				// value does not reposition the slider.
				if ((!mEtStock.getText().toString().equals(""))) {
					if (mEtStock.hasFocus()) {
						setProgessByNumber();
					}
					updatePreferenceCash();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		priceWindow.setOnClickOkListener(new DHI_TradeQueryPricePopWindow.OnClickOkListener() {

			@Override
			public void onClickOk(int position, PriceItem item) {
				// A price picked from the quote window is copied only when the price type is not
				// auction, since the price field is disabled in that mode.
				if (!mPriceType.priceTypeCode.equals(auctionType)) {
					mEtPrice.setText(item.price);
					updatePreferenceCash();
				}
			}
		});

		priceWindow
				.setOnFreshListener(new DHI_TradeQueryPricePopWindow.OnFreshListener() {

					@Override
					public void onFresh() {
						clickPriceUpdate();
					}
				});

		// Maps the five slider nodes to one lot, 1/4, 1/3, 1/2 and the full maximum, rounded down
		// to whole lots by handleCount. Example: maximum 9000 and lot 1000 give 1000, 2000 (from
		// 2250), 3000, 4000 (from 4500) and 9000.
		mRsbAmount.setOnSelectedNodeListener(new RangedSeekBar.OnSelectedNodeListener() {

			@Override
			public void onSelected(int i) {

				String str = "";
				if (mPriceType.priceTypeCode.equals(auctionType)) {
					return;
				}

				// With no positive maximum, every node writes 0.
				if (StringHelper.getLong(mMaxAmount, 0, 10) <= 0) {
					mEtNumber.setText("0");
					return;
				}

				switch (i) {
				case 0:
					str = mLot;
					break;
				case 1:
					str = handleCount(StringHelper.getLong(mMaxAmount, 0, 10),
							4);
					break;
				case 2:
					str = handleCount(StringHelper.getLong(mMaxAmount, 0, 10),
							3);
					break;
				case 3:
					str = handleCount(StringHelper.getLong(mMaxAmount, 0, 10),
							2);
					break;
				case 4:
					str = mMaxAmount;
					break;
				default:
					break;
				}
				// Focus leaves the stock field before the number is written; see the number
				// watcher above for why.
				mEtPrice.requestFocus();
				mEtPrice.setSelection(mEtPrice.getText().toString()
						.replace(",", "").length());
				mEtNumber.setText(str);
				updatePreferenceCash();

			}
		});
	}

	/**
	 * The buy and sell labels are read first, because the watchers attached in setListeners
	 * compare against them when the setText calls below fire.
	 */
	private void initData() {

		tradeDataLogic = DHI_TradeDataLogic.getInstance();
		ORDER_TYPE_BUY = this.getResources().getString(R.string.dhi_trade_order_type_buy);
		ORDER_TYPE_SELL = this.getResources()
				.getString(R.string.dhi_trade_order_type_sell);

		mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(),R.array.dhi_trade_order_market_type);
		mMarketType = mMarketList.get(0);
		mTvMarket.setText(mMarketType.marketName);
		mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(),R.array.dhi_trade_order_price_type);
		// These defaults are replaced again by setMarket below, which loads the price-type list
		// for the chosen market.
		mPriceType = mPriceTypeList.get(0);
		mTvPriceType.setText(mPriceType.priceTypeName);
		auctionType = this.getResources().getString(R.string.dhi_trade_order_auction_type);
		
		Bundle bundle = getArguments();
		String orderType_init = bundle.getString("orderType");
		String stockCode_init = bundle.getString("stockCode");
		String stockMatket_init = bundle.getString("stockMatket");
		
		// A caller passing "UNSUPPORT" gets a toast and falls back to the HKG market with an empty
		// stock code.
		if(stockMatket_init.equals("UNSUPPORT")) {
			Toast.makeText(getActivity(), "暂不支持此市场类型", Toast.LENGTH_SHORT).show();
			stockCode_init = "";
			stockMatket_init = "HKG";
		}
		
		// Leaves the first market in place when no market code matches. If several match, the last
		// one wins.
		for (MarketTypeItem item : mMarketList) {
			if (item.marketCode.equals(stockMatket_init)) {
				mMarketType = item;
			}
		}
		setMarket(mMarketType);
		// Any order type other than the sell label, including null, opens the screen in buy mode.
		if(orderType_init != null && orderType_init.equals(ORDER_TYPE_SELL)){
			//卖出
			mRgOrderType.check(R.id.rb_sell);
			execOrderTypeSwitch(R.id.rb_sell);
		}else {
			//买入
			mRgOrderType.check(R.id.rb_buy);
			execOrderTypeSwitch(R.id.rb_buy);
			mEtStock.requestFocus();
		}
		// When the stock field holds focus, moving focus to the price field right after this fires
		// onFocusChange, which looks up the preset code.
		mEtStock.setText(stockCode_init);
		mEtPrice.requestFocus();

		// The quote button label depends on the market and on MarketUserManager.marketType;
		// setMarket applies a similar rule on later market changes.
		if(mMarketType.marketCode.equals("HKG") && (MarketUserManager.marketType == 0 || MarketUserManager.marketType == 1)){
			mTvQueryPrice.setText("点击报价");
		} else {
			mTvQueryPrice.setText("报价");
		}
		mEtStock.setInputType(InputType.TYPE_CLASS_TEXT);
		// delaySearch does nothing while searchManager is null, so without an attached activity,
		// typing never searches.
		if (getActivity() != null)
			searchManager = new SearchManager(getActivity(), false);
	}
	
	/**
	 * The pending delayed search, kept so a newer keystroke can cancel it before it runs.
	 */
	private Runnable searchCallBack;

	private String prePrice = "";
	private boolean isEtPriceFocus = false;

	/**
	 * Clears the whole form before switching. mOrderType is assigned before the focus changes, so
	 * onFocusChange sees the new side. In sell mode, gaining focus opens the holdings list.
	 */
	private void execOrderTypeSwitch(int checkedId) {
		execClear();
		if (checkedId == R.id.rb_buy) {
			mOrderType = ORDER_TYPE_BUY;
			mEtStock.setText("");
			mEtStock.clearFocus();
		} else if (checkedId == R.id.rb_sell) {
			mOrderType = ORDER_TYPE_SELL;
			if (mEtStock.hasFocus()) {
				mEtStock.clearFocus();
			} else {
				mEtStock.requestFocus();
			}
		}
		// Buy and sell use separate colours, button images and the "buyable" or "sellable" label,
		// and the slider style is set to 0 for buy and 1 for sell.
		int textColorId = 0;
		int orderBtnBgId = 0;
		int orderBtnSrcId = 0;
		String maxAmountType = "";
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			textColorId = getResources().getColor(R.color.c0015);
			orderBtnBgId = R.drawable.trade_order_buy_bt;
			orderBtnSrcId = R.drawable.trade_order_buy_src;
			maxAmountType = "可买";
		} else {
			textColorId = getResources().getColor(R.color.c0010);
			orderBtnBgId = R.drawable.trade_order_sell_bt;
			orderBtnSrcId = R.drawable.trade_order_sale_src;
			maxAmountType = "可卖";
		}
		mTvStockName.setTextColor(textColorId);
		mTvLot.setTextColor(textColorId);
		mTvMaxAmount.setTextColor(textColorId);
		mIbOrder.setBackgroundResource(orderBtnBgId);
		mIbOrder.setImageResource(orderBtnSrcId);
		mRsbAmount
				.setOrderStyle(mOrderType.equals(ORDER_TYPE_BUY) ? 0
						: 1);
		mRsbAmount.setProgress(0);
		mTvMaxAmountType.setText(maxAmountType);
	}

	/**
	 * Leaves stockInfo1 with empty strings, which other methods treat as "no stock loaded". The
	 * price type returns to the first entry of the current market's list, and the price field's
	 * enabled state is reapplied.
	 */
	private void execClear() {
		stockInfo1.ClearData();
		mLot = "";//最小交易单位
		mMaxAmount = "";//最大可买/可卖数量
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

	/**
	 * After a new price type is chosen, the quote is re-applied so the price shows N/A in auction
	 * mode or the quoted price otherwise.
	 */
	private void execSelectPriceType() {
		TradePriceTypePopWindow popView = new TradePriceTypePopWindow(
				getActivity(), mTvPriceType, mPriceTypeList,
				new TradePriceTypePopWindow.OnClickOkListener() {

					@Override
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
	 * Moves the price by one tick, where StockCodeUtil gives the tick size for the current price
	 * and market. US prices keep 2 decimals at or above 1 and 4 below it; other markets keep 3. In
	 * auction mode the price cannot change.
	 */
	private void execSubOrAddPrice(int viewId) {
		if (mPriceType.priceTypeCode.equals(auctionType)) {//如果是竞价交易，则价格不可修改 
			return;
		}
		double priceDiff = 0.0f;
		if (viewId == R.id.ib_add_price) {
			priceDiff = StockCodeUtil.getPriceUpDiffForMarket(StringHelper.getDouble(mEtPrice.getText().toString().replace(",", ""), 0.0), mMarketType.marketCode);
			
			double price = CalculateHelper.accurateCalculate_Add(StringHelper.getDouble(mEtPrice.getText().toString().replace(",", ""), 0.0), priceDiff);
			int num = 3;
			if(mMarketType.marketCode.equals("USA")){
				if(price >= 1){
					num = 2;
				} else {
					num = 4;
				}
			}
			mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price, num));
		} else {
			priceDiff = StockCodeUtil.getPriceDownDiffForMarket(StringHelper.getDouble(mEtPrice.getText().toString().replace(",", ""), 0.0), mMarketType.marketCode);
			
			double price = CalculateHelper.accurateCalculate_Sub(StringHelper.getDouble(mEtPrice.getText().toString(), 0.0), priceDiff);
			int num = 3;
			if(mMarketType.marketCode.equals("USA")){
				if(price >= 1){
					num = 2;
				} else {
					num = 4;
				}
			}
			mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price, num));
		}
		mEtPrice.requestFocus();
		mEtPrice.setSelection(mEtPrice.getText().toString().replace(",", "").length());
	}

	/**
	 * Adds or removes one lot and then snaps to a lot multiple. Example with lot 1000: an increase
	 * from 2500 gives 3500, which handleAddCount rounds down to 3000; a decrease from 2500 gives
	 * 1500, which handleCutCount rounds up to 2000.
	 */
	private void execSuborAddNum(int viewId) {
		double currentNum = 0.0f;
		if (viewId == R.id.ib_add_number) {
			currentNum = CalculateHelper.accurateCalculate_Add(StringHelper.getDouble(mEtNumber.getText().toString().replace(",", ""), 0.0), StringHelper.getDouble(mLot, 0.0));
			currentNum = StringHelper.getDouble(handleAddCount((long) currentNum, StringHelper.getInt(mLot, 0)),0.0);
			// Outside auction mode, an increase above mMaxAmount is refused with a toast and
			// leaves the field unchanged.
			if (currentNum > StringHelper.getDouble(mMaxAmount, 0.0)
					&& !mPriceType.priceTypeCode.equals(auctionType)) {
				if (mOrderType.equals(ORDER_TYPE_BUY)) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.trade_order_beyond_max_buy_num),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.trade_order_beyond_max_sell_num),
							Toast.LENGTH_SHORT).show();
				}
				return;
			}
			mEtNumber.setText(StringHelper.decimalFormatNoGrouping(currentNum, 0));
		} else {
			currentNum = CalculateHelper.accurateCalculate_Sub(StringHelper.getDouble(mEtNumber.getText().toString().replace(",", ""), 0.0), StringHelper.getDouble(mLot, 0.0));
			currentNum = StringHelper.getDouble(handleCutCount((long) currentNum, StringHelper.getInt(mLot,0)), 0.0);
			mEtNumber.setText(StringHelper.decimalFormatNoGrouping(currentNum, 0));
		}

		updatePreferenceCash();

		setProgessByNumber();

	}

	/**
	 * Hides the keyboard and moves focus to the price field before opening the quote window, so a
	 * chosen quote lands in the price field the user can see.
	 */
	private void execQueryPrice() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEtStock.getWindowToken(), 0);
		mEtPrice.requestFocus();
		QueryPriceTenThread();// 查询十档
	}

	/**
	 * The popup callback sets mMarketType before calling setMarket, which reads only that field.
	 */
	private void execSelectMarket() {
		TradeMarketTypePopWindow popView = new TradeMarketTypePopWindow(
				getActivity(), mTvMarket, mMarketList,
				new TradeMarketTypePopWindow.OnClickOkListener() {

					@Override
					public void onClickOk(int position, MarketTypeItem item) {
						mMarketType = item;
						setMarket(mMarketType);
					}
				});
		popView.show();
	}

	/**
	 * The item argument is not read, so callers must assign mMarketType first. The method loads
	 * the price-type list for CNY, USA or any other market, resets the price type to the first
	 * entry, and ends with execClear, which empties the form.
	 */
	public void setMarket(MarketTypeItem item) {
		mTvMarket.setText(mMarketType.marketName);
		if("CNY".equals(mMarketType.marketCode)){
			mTvMarket.setTextSize(12);
		} else {
			mTvMarket.setTextSize(16);
		}
		if("CNY".equals(mMarketType.marketCode)){
			mPriceTypeList= ResConfigHelper.getOrderPriceTypeList(getActivity(),R.array.dhi_trade_order_price_typeCNY);
			mPriceType = mPriceTypeList.get(0);
			mTvQueryPrice.setText("报价");
		} else if("USA".equals(mMarketType.marketCode)){
			mPriceTypeList= ResConfigHelper.getOrderPriceTypeList(getActivity(),R.array.dhi_trade_order_price_type_usa);
			mPriceType = mPriceTypeList.get(0);
			mTvQueryPrice.setText("报价");
		} else {
			mPriceTypeList= ResConfigHelper.getOrderPriceTypeList(getActivity(),R.array.dhi_trade_order_price_type);
			mPriceType = mPriceTypeList.get(0);
			if(MarketUserManager.marketType == 2){
				mTvQueryPrice.setText("报价");
			}else {
				mTvQueryPrice.setText("点击报价");

			}
		}
		mTvPriceType.setText(mPriceType.priceTypeName);
		SetPriceEditEnable();
		execClear();
	}

	/**
	 * Only HKD, CNY and USD change the label; any other currency leaves the previous text in
	 * place.
	 */
	public void setReferenceCash_currency(String currency) {
		if (currency.equals("HKD")) {
			mTvPreferenceCash_currency.setText("本页信息以港币计价");
		} else if (currency.equals("CNY")) {
			mTvPreferenceCash_currency.setText("本页信息以人民币计价");
		} else if (currency.equals("USD")) {
			mTvPreferenceCash_currency.setText("本页信息以美元计价");
		}
	}

	private ArrayList<StockSearchItem> mSearchDatas;
	private TradeStockSearchPopWindow mStockSearchPopWindow;
	private DHI_TradeQueryPricePopWindow priceWindow;
	/**
	 * Pads the code for the current market, adds the market's quote prefix, and queries stock
	 * details on a new thread while a loading dialog is shown. The result replaces stockInfo1 and
	 * is applied on the main thread. A result with an empty code shows a "not found" toast and
	 * clears the form.
	 */
	public void execSearchStock(final String stockCode) {
		if (mStockSearchPopWindow.isShowing()) {
			mStockSearchPopWindow.hide();
		}
		if (stockCode == null || "".equals(stockCode)) {
			return;
		}
		final String parseSCode = StockCodeUtil.fillStockCodeOfMarket(stockCode, mMarketType.marketCode);
		if (parseSCode == null || parseSCode.equals(""))
			return;
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(
				getActivity());
		loadingDialog.show();
		new Thread() {
			public void run() {
				String stockCode;
				try {
					stockCode = DHI_DataConverter.getPrefixByMarketCode(mMarketType.marketCode)+parseSCode;
					stockList = mQueryDataMgr.queryStockDetail(stockCode, "1");
					// A fresh instance is assigned before it is filled. If the query throws before
					// this point, the previous stockInfo1 remains and is applied again.
					stockInfo1 = new StockInfoBrief();
					stockInfo1.ClearData();
					stockInfo1.setStockInfo(stockList);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The fragment may have been detached while the query ran; in that case
						// the result is ignored.
						if (getActivity() == null) {
							return;
						}
						loadingDialog.dismiss();
						if (stockInfo1.stockCode.equals("")) {
							Toast.makeText(
									getActivity(),
									getResources().getString(
											R.string.trade_order_stock_no_exist),
									Toast.LENGTH_SHORT).show();
							execClear();
						} else {
							updataStockQuotationInfo();
						}
					}

				});
			}

		}.start();

	}
	private  SearchManager searchManager;

	/**
	 * Waits 500 ms after the last keystroke before searching, and removes any earlier pending
	 * search so only the newest key is sent. Markets other than HKG, CNY and USA send an empty
	 * type. Results reach the UI only if their key still equals curKey.
	 */
	private void delaySearch(String key){
		if(searchManager!=null){
			if(searchCallBack!=null){
				mHandler.removeCallbacks(searchCallBack);
			}
			final String key2 = key;
			searchCallBack = new Runnable() {
				public void run() {
					String type = "";
					if(mMarketType.marketCode.equals("HKG"))
					{
						type = "E";
					}else if(mMarketType.marketCode.equals("CNY"))
					{
						type = "B";
					}
					else if(mMarketType.marketCode.equals("USA"))
					{
						type = "N";
					}

					searchManager.search(key2, type, new SearchManager.CallBack<ResGetStockSearch>() {
						@Override
						public void onUpdate(String key, ResGetStockSearch t) {

						}

						@Override
						public void onSuccess(String key, ResGetStockSearch t) {
							if(key.equals(curKey)){
								updateSearchUI(t);
							}
						}

						@Override
						public void onFail(String key, String msg) {

						}
					}, false);
			}};
			mHandler.postDelayed(searchCallBack, 500);

		}
	}
	private String curKey = "";
	/**
	 * Keeps only entries of type "A" and drops the first character of each code. For CNY, it also
	 * keeps only codes without "A" whose remainder starts with "6". An empty result changes
	 * nothing, and the popup opens only while the stock field still has focus.
	 */
	private void updateSearchUI(ResGetStockSearch res){
		if(res!=null && res.getList()!=null && res.getList().size()>0){
			ArrayList<StockSearchItem> list = new ArrayList<StockSearchItem>();
			for(int i = 0;i< res.getList().size();i++){
				StockSearch sr = (StockSearch) res.getList().get(i);
				if(sr.type.equals("A"))
				{
					if(mMarketType.marketCode.equals("CNY"))
					{
						if(!sr.code.contains("A"))
						{
							if(sr.code.substring(1).startsWith("6"))
								list.add(new StockSearchItem(sr.name, sr.code.substring(1)));
						}
					}else {
						list.add(new StockSearchItem(sr.name, sr.code.substring(1)));
					}

				}
			}
			mStockSearchPopWindow.updateData(list);
			if(!mStockSearchPopWindow.isShowing()){
				if(mEtStock.hasFocus()){
					mStockSearchPopWindow.show(mEtStock);
				}

			}

		}
	}

	/**
	 * 根据市场代码获取行情代码前缀
	 *
	 * @param marketCode
	 * @return
	 */
	private String getPrefixByMarketCode(String marketCode) {
		// Maps market codes to one-letter quote prefixes. When TraderHelpUtil.currBrokerKey equals
		// the checked key, SZ, SH and CN map to "X". Unknown codes give an empty prefix.
		String str = "";
		if (TraderHelpUtil.currBrokerKey.equals("TSCI")
				&& (marketCode.equals("SZ") || marketCode.equals("SH") || marketCode.equals("CN"))) {
			str = "X";
		} else {
			if (marketCode.equals("HKG") || marketCode.equals("HK")) {
				str = "E";
			} else if (marketCode.equals("SZB") || marketCode.equals("SZA") || marketCode.equals("SZ")) {
				str = "A";
			} else if (marketCode.equals("SHB") || marketCode.equals("SHA") || marketCode.equals("SH") || marketCode.equals("CNY")) {
				str = "B";
			} else if (marketCode.equals("USA") || marketCode.equals("US")){
				str = "N";
			}
		}
		return str;
	}

	/**
	 * Fills the form from stockInfo1. Writing the price fires the price watcher, so in buy mode a
	 * maximum-quantity estimate starts. The number field gets the lot size first and, in sell
	 * mode, is overwritten with the available quantity.
	 */
	private void updataStockQuotationInfo() {
		mEtStock.setText(stockInfo1.stockCode);
		mTvStockName.setText(stockInfo1.stockName);
		mEtNumber.setText(stockInfo1.lotSize);
		int num = 3;
		if(mMarketType.marketCode.equals("USA")){
			if(StringHelper.getDouble(stockInfo1.nowPrice, 0) >= 1){
				num = 2;
			} else {
				num = 4;
			}
		}
		// Outside auction mode and the US, a buy order starts at the best ask and a sell order at
		// the best bid. If that price is empty or zero, the latest price is used. US orders start
		// with an empty price.
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			if (mPriceType.priceTypeCode.equals(auctionType)) {
				mEtPrice.setText("N/A");
				mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
			} else if(mMarketType.marketCode.equals("USA")){
				mEtPrice.setText("");
			} else {
				if (StringHelper.getDouble(stockInfo1.sell_1, 0) == 0.0) {
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(stockInfo1.nowPrice, 0), num));
				} else {
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(stockInfo1.sell_1, 0), num));
				}
			}
		} else {
			if (mPriceType.priceTypeCode.equals(auctionType)) {
				mEtPrice.setText("N/A");
				mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
			} else if(mMarketType.marketCode.equals("USA")){
				mEtPrice.setText("");
			} else {
				if (StringHelper.getDouble(stockInfo1.buy_1, 0) == 0.0) {
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(stockInfo1.nowPrice, 0), num));
				} else {
					mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(stockInfo1.buy_1, 0), num));
				}
			}
		}
		if (mEtStock.getText().toString().equals("")) {//股票代码为空时，委托价格为空
			mEtPrice.setText("");
		}
		
		mTvLot.setText(stockInfo1.lotSize);
		mLot = stockInfo1.lotSize;
		
		// For a sell order, the maximum is the available quantity of the matching holding with
		// decimals cut. If no holding matches, the previous mMaxAmount is kept.
		if(!mOrderType.equals(ORDER_TYPE_BUY)){
			for(int i=0; i< DHI_TradeGlobal.tradeStock.stockList.size(); i++){
				if(stockInfo1.stockCode.equals(DHI_TradeGlobal.tradeStock.stockList.get(i).stock_code)) {
					mMaxAmount = StringHelper.cutDecimal((DHI_TradeGlobal.tradeStock.stockList.get(i).getAvailableQty())+"", 0);
					break;
				}
			}
			mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper.formatFundsWithComma(mMaxAmount)));//卖股票时，设置可卖数量
			mEtNumber.setText(mMaxAmount);
		} else {
			if (mPriceType.priceTypeCode.equals(auctionType)) {
				 mTvMaxAmount.setText("");//竞价模式，设置可买数量为空
			} else if (mMaxAmount != null && !mMaxAmount.equals("")) {
				 mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper.formatFundsWithComma(mMaxAmount)));
			}
			mEtNumber.setText(stockInfo1.lotSize);//买股票时，设置最小单位数量
		}
		setReferenceCash_currency(stockInfo1.currency);//设置计价币种提示
		updatePreferenceCash();//刷新“协议计价”
		setProgessByNumber();//刷新“股票数量”竖直方向的滑条
	}

	/**
	 * The margin ratio applied by queryMaxBuyQty; it stays 0.0 for accounts that are not of type
	 * "1".
	 */
	private double ratio = 0.0;
	/**
	 * Only account type "1" needs a ratio. A cached ratio from DHI_TradeGlobal.RatioMap is used
	 * directly; otherwise a request is sent and the method returns, leaving queryMaxBuyQty to the
	 * request's callback so it does not run twice.
	 */
	private void queryMarginRatio(String stockCode){
		if(DHI_TradeGlobal.tradeUserInfo.accountType.equals("1")) {//点差借贷账户 获取保证金比率
			if (DHI_TradeGlobal.RatioMap.size() != 0) {
				if (DHI_TradeGlobal.RatioMap.containsKey(stockCode)) {
					ratio = NumberUtil.getDouble(DHI_TradeGlobal.RatioMap.get(stockCode).marginRatio, 0.0);
				} else {
					ratio = execRequestMarginRatio(stockCode);
					return;
				}
			} else {
				ratio = execRequestMarginRatio(stockCode);
				return;
			}
		}
		queryMaxBuyQty(stockInfo1.stockCode);//计算最大可买数量
	}

	/**
	 * Recomputes mMaxAmount from AvailableCash, the fetched fee and the price in the field. A
	 * price within 1e-16 of zero gives 0 instead of dividing. Auction mode also gives 0.
	 */
	public void queryMaxBuyQty(String stockCode){
		if(mEtStock.getText().toString() == null || mEtStock.getText().toString().equals(""))
			return;
		mTvMaxAmount.setText("");
		double currPrice = NumberUtil.getDouble(mEtPrice.getText().toString(), 0.0);
		long LotSIZE = 0L;
		if(buyLotSize == 0){
			LotSIZE = 1;
		} else {
			LotSIZE = buyLotSize;
		}
		if(Math.abs(currPrice) <= 1e-16){
			mMaxAmount = "0";
		} else {
			// Markets other than HKG and CNY leave mMaxAmount as it was, which after execClear is "".
			if("HKG".equals(mMarketType.marketCode) || "CNY".equals(mMarketType.marketCode)){//港股、A股市场
				if(mPriceType.priceTypeCode.equals(auctionType)){
					mMaxAmount = "0";
				}else {
					if(AvailableCash<=0){ //判断若可用余额为0  最大可买数量显示0
						mMaxAmount = "0";
					}
					// HKG and CNY, with the cash of the stock's currency. A cash account ("0") gets
					// (cash - fee) / price. A margin account ("1") gets (cash - fee) / ((1 - ratio) *
					// price). Example with cash 10000,
					// fee 50, price 2 and lot 1000: cash account 4975 becomes 4000; ratio 0.5
					// gives 9950, which becomes 9000. Any other account type gives 0.
					double num = 0L;
					if(DHI_TradeGlobal.tradeUserInfo.accountType.equals("0")){//0 标识现金账户
						num = (AvailableCash - NumberUtil.getDouble(commission.total_fee, 0))/(currPrice);
					} else if(DHI_TradeGlobal.tradeUserInfo.accountType.equals("1")){//1 标识点差借贷账户
						num = (AvailableCash - NumberUtil.getDouble(commission.total_fee, 0))/((1-ratio)*currPrice);
					}

					long orderQuqntity = (long)(num/LotSIZE) * LotSIZE;
					mMaxAmount = String.valueOf(orderQuqntity);
				}
			}
		}
		setMaxBuyQty();

	}
	/**
	 * Shows the maximum and moves the slider, only in buy mode. Formatting errors are caught and
	 * printed, which leaves the label empty from queryMaxBuyQty.
	 */
	public  void setMaxBuyQty(){
			if (mOrderType.equals(ORDER_TYPE_BUY)) {
				try {
					mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper.formatFundsWithComma(mMaxAmount)));
					setProgessByNumber();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * Sends an asynchronous ratio request and returns the value ratio has at call time. The
	 * fetched ratio is cached in RatioMap under the stock code from the response, stored in ratio,
	 * and used to re-run queryMaxBuyQty from the callback.
	 */
	private double execRequestMarginRatio(String stockCode){
		DHI_TradeDataLogic.DHI_TradeReqParams tradeReqParams = tradeDataLogic.new DHI_TradeReqParams(new DHI_MarginRatio());

		tradeReqParams.map.put("SC", stockCode);
		tradeReqParams.map.put("AT", DHI_TradeGlobal.tradeUserInfo.accountType);
		tradeDataLogic.execMarginRatio(tradeReqParams, new DHI_TradeDataLogic.ReqCallBack<DHI_MarginRatio>() {
			@Override
			public void succeed(DHI_MarginRatio t) {
				marginRatio = t;
				DHI_TradeGlobal.RatioMap.put(marginRatio.stockCode, marginRatio);
				ratio = NumberUtil.getDouble(marginRatio.marginRatio, 0.0);
				queryMaxBuyQty(stockInfo1.stockCode);
			}

			@Override
			public void faild(String msg) {
				if (!((DHI_TradeBaseActivity) getActivity()).handleDulplicateLogin(msg)) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
		return ratio;
	}


	/**
	 * Shows price × quantity as the order amount. US prices at or above 1 use 2 decimals and below
	 * 1 use 4; other markets use 3. Example: 2.5 × 4000 gives 10000, shown with 3 decimals.
	 * Auction mode shows "--" in both amount labels.
	 */
	private void updatePreferenceCash() {
		
		if (mPriceType.priceTypeCode.equals(auctionType)) {
			mTvPreferenceCash.setText("--");
			mTvPreferenceCashCapital.setText("--");
		} else {
			String preferenceCash = StringHelper.multiply(mEtPrice.getText().toString().replace(",", ""),
					mEtNumber.getText().toString().replace(",", "")).replace(
					",", "");

			// The styled formatter needs a Context, so nothing is updated while the fragment is
			// detached.
			if (getActivity() != null) {
				if(mMarketType.marketCode.equals("USA")){
					if(NumberUtil.getDouble(mEtPrice.getText().toString().replace(",", ""), 0) >= 1){
						preferenceCash = StringHelper.decimalFormat(NumberUtil.getDouble(preferenceCash, 0), 2);
					}else {
						preferenceCash = StringHelper.decimalFormat(NumberUtil.getDouble(preferenceCash, 0), 4);
					}

				} else {
					preferenceCash = StringHelper.decimalFormat(NumberUtil.getDouble(preferenceCash, 0), 3);
				}
				if (mOrderType.equals(ORDER_TYPE_BUY)) {
					mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(
							getActivity(), preferenceCash,
							R.style.trade_560015_text_style,
							R.style.trade_280006_text_style));
				} else {
					mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(
							getActivity(), preferenceCash,
							R.style.trade_560010_text_style,
							R.style.trade_280006_text_style));
				}
				// The written-out amount is shown only when the digits check passes on the
				// comma-free text; otherwise it shows "--".
				if (StringHelper.isAllNum(preferenceCash.replace(",", ""))) {
					mTvPreferenceCashCapital
							.setText(TextStyledHelper
									.formatFundsToCHNWithMarket(preferenceCash,mMarketType.marketCode));
				} else {
					mTvPreferenceCashCapital.setText("--");
				}
			}
		}
	}

	/**
	 * Offers every held stock in the search popup, with its market, so that picking one also
	 * switches the market. It does nothing outside sell mode or when there are no holdings.
	 */
	private void showHoldingStockInfo() {
		if (mOrderType == ORDER_TYPE_SELL && DHI_TradeGlobal.tradeStock.stockList != null && DHI_TradeGlobal.tradeStock.stockList.size() != 0) {
			ArrayList<StockSearchItem> items = new ArrayList<StockSearchItem>();
			for (DHI_TradeStockInfo stockInfo : DHI_TradeGlobal.tradeStock.stockList) {
				items.add(new StockSearchItem(stockInfo.stockName, stockInfo.stock_code, stockInfo.marketCode));
			}
			mStockSearchPopWindow.updateData(items);
			if (!mStockSearchPopWindow.isShowing()) {
				mStockSearchPopWindow.show();
			}
		}else {
            return;

		}

	}

	/**
	 * Lists holdings whose code contains the typed text but is not exactly equal to it. Example:
	 * typing "7" with holdings 00700 and 00005 lists only 00700, and typing "00700" lists none.
	 * The popup opens only when at least one code matches.
	 */
	public void showRelateHoldingInfo(String relateparameter) {
        if (mOrderType == ORDER_TYPE_SELL && DHI_TradeGlobal.tradeStock.stockList != null && DHI_TradeGlobal.tradeStock.stockList.size() != 0) {
            ArrayList<StockSearchItem> items = new ArrayList<StockSearchItem>();

            for (DHI_TradeStockInfo stockInfo : DHI_TradeGlobal.tradeStock.stockList) {
                if (stockInfo.stock_code.contains(relateparameter)) {
                    if(!stockInfo.stock_code.equals(relateparameter))
                        items.add(new StockSearchItem(stockInfo.stockName, stockInfo.stock_code, stockInfo.marketCode));
                }
            }

            if(items.size() > 0) {
                mStockSearchPopWindow.updateData(items);
                if (!mStockSearchPopWindow.isShowing()) {
                    mStockSearchPopWindow.show();
                }
            }
        } else {
            return;

        }
	}

	/**
	 * Auction mode disables the price field and greys its text; any other price type enables it
	 * with black text.
	 */
	private void SetPriceEditEnable() {
		if (mPriceType.priceTypeCode.equals(auctionType)) {
			mEtPrice.setEnabled(false);
			mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
		} else {
			mEtPrice.setEnabled(true);
			mEtPrice.setTextColor(Color.parseColor("#000000"));
		}
	}

	/**
	 * Returns true only when the order may go ahead. Auction mode needs a stock, a non-zero number
	 * and lot, and a number that is a multiple of the lot. Other modes also need a non-zero price
	 * and a number no larger than mMaxAmount. They allow an odd lot only for CNY sells, and for
	 * HKG they end with CheckPriceDiff.
	 */
	private boolean CheckOrderCondition() {
		boolean result = true;
		String stock = mEtStock.getText().toString();
		String price = mEtPrice.getText().toString();
		String number = mEtNumber.getText().toString();

		if (mPriceType.priceTypeCode.equals(auctionType)) {
			// 竞价交易时
			if (stock.equals("") || number.equals("") || StringHelper.getLong(number, 0, 10) == 0
					|| StringHelper.getLong(mLot, 0, 10) == 0) {
				Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1),
						Toast.LENGTH_SHORT).show();
				result = false;
			} else if (StringHelper.getLong(number, 0, 10) % StringHelper.getLong(mLot, 0, 10) != 0) {
				Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3),
						Toast.LENGTH_SHORT).show();
				result = false;
			}
		} else {
			if (stock.equals("") || price.equals("") || StringHelper.getDouble(price, 0.0f) == 0.0
					|| number.equals("") || StringHelper.getLong(number, 0, 10) == 0) {
				Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1),
						Toast.LENGTH_SHORT).show();
				result = false;
			} else if (StringHelper.getLong(mMaxAmount, 0, 10) == 0
					|| StringHelper.getLong(number, 0, 10) > StringHelper.getLong(mMaxAmount, 0, 10)) {
				Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_2),
						Toast.LENGTH_SHORT).show();
				result = false;
			} else if (StringHelper.getLong(number, 0, 10) % StringHelper.getLong(mLot, 0, 10) != 0) {
				if(mOrderType.equals(ORDER_TYPE_SELL) && mMarketType.marketCode.equals("CNY")){
					// A股卖出允许非整手数量
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3),
							Toast.LENGTH_SHORT).show();
					result = false;
				}
			} else {
				if(mMarketType.marketCode.equals("HKG")) {
					result = CheckPriceDiff();
				}
			}
		}
		return result;
	}

	// 判断合法性
	private boolean CheckPriceDiff() {
		boolean result = true;
		double p = Double.parseDouble(mEtPrice.getText().toString());
		double minPriceDiff = 0.0f;
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			minPriceDiff = StockCodeUtil.getPriceDownDiffForMarket(p, mMarketType.marketCode);
		} else {
			minPriceDiff = StockCodeUtil.getPriceUpDiffForMarket(p, mMarketType.marketCode);
		}

		if (minPriceDiff == 0.0f || !(CalculateHelper.accurateCalculate_Mul(p, 1000) % (1000*minPriceDiff) == 0)) {
			Toast toast = Toast.makeText(getActivity(),R.string.trade_order_error_price_diff_error, Toast.LENGTH_LONG);
			toast.show();
			return false;
		}

		double d_buyPrice;// 买入定价
		double d_salePrice;// 卖出定价
		// The band edges step tick by tick from the best prices, asking for a new tick size at
		// every step. A buy order allows 20 ticks below the bid and 6 above the ask; a sell order
		// allows 6 below and 20 above. Example: bid 2.50 with tick 0.01 throughout gives a buy
		// floor of 2.30.
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			d_buyPrice = StringHelper.getDouble(stockInfo1.buy_1, 0.0);
			for (int i = 0; i < 20; i++) {
				d_buyPrice = d_buyPrice - StockCodeUtil.getPriceDownDiffForMarket(d_buyPrice, mMarketType.marketCode);
			}

			d_salePrice = StringHelper.getDouble(stockInfo1.sell_1, 0.0);
			for (int i = 0; i < 6; i++) {
				d_salePrice = d_salePrice + StockCodeUtil.getPriceUpDiffForMarket(d_salePrice, mMarketType.marketCode);
			}
		} else {
			d_buyPrice = StringHelper.getDouble(stockInfo1.buy_1, 0.0);
			for (int i = 0; i < 6; i++) {
				d_buyPrice = d_buyPrice - StockCodeUtil.getPriceDownDiffForMarket(d_buyPrice, mMarketType.marketCode);
			}

			d_salePrice = StringHelper.getDouble(stockInfo1.sell_1, 0.0);
			for (int i = 0; i < 20; i++) {
				d_salePrice = d_salePrice + StockCodeUtil.getPriceUpDiffForMarket(d_salePrice, mMarketType.marketCode);
			}
		}
		// Both edges are exclusive, with a 0.00001 margin. Outside the band an alert appears and
		// false is returned; its submit button starts the order request directly, without
		// validating again.
		if (p < d_salePrice - 0.00001 && p > d_buyPrice + 0.00001) {
		} else {
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.dhi_order_prompt_info)
					.setMessage(GetPriceDiffTip())
					.setPositiveButton(R.string.submit,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									isOrderRequest = true;
									execOrder();
								}
							})
					.setNegativeButton(R.string.cancle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {

								}
							}).create().show();
			result = false;
		}
		return result;
	}

	/**
	 * Picks the buy or sell warning text for the out-of-band alert.
	 */
	private int GetPriceDiffTip() {
		return mOrderType.equals(ORDER_TYPE_BUY) ? R.string.dhi_order_buy_tips : R.string.dhi_order_sale_tips;
	}

	/**
	 * Result "1" means success. A sell then lowers the displayed sellable quantity by the number
	 * just sold, for example 5,000 minus 2000 gives 3,000. An empty result shows a connection
	 * error, and any other result shows errMsg if there is one.
	 */
	private void CheckOrderResult() {
		if ("1".equals(((DHI_OrderResult) orderResult).result)) {// 成功
			Toast.makeText(getActivity(),
					getResources().getString(R.string.trade_order_result_success),
					Toast.LENGTH_SHORT).show();
			// 提交卖单后，可卖数量减去卖出股票数
			if (ORDER_TYPE_SELL.equals(mOrderType)) {
				mTvMaxAmount
						.setText(StringHelper
								.cutInteger(TextStyledHelper
										.formatFundsWithComma(StringHelper
												.sub(mTvMaxAmount.getText().toString().replace(",", ""),
														mEtNumber.getText().toString()))));

			}
		} else if (((DHI_OrderResult) orderResult).result == null || ((DHI_OrderResult) orderResult).result.equals("")) {
			// 返回数据为空
			Toast.makeText(
					getActivity(),
					getResources().getString(
							R.string.trade_order_result_conn_error),
					Toast.LENGTH_SHORT).show();
		} else {
			if ((((DHI_OrderResult) orderResult).errMsg != null)
					&& (!((DHI_OrderResult) orderResult).errMsg.equals(""))) {
				Toast.makeText(getActivity(), ((DHI_OrderResult) orderResult).errMsg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 股票基本信息
	private class StockInfoBrief {

		public String stockName;
		public String stockCode;
		public String lotSize;
		public String nowPrice;
		public String currency;
		public String sell_1; // 卖1价(现价)
		public String buy_1; // 买1价(现价)

		/**
		 * Reads each row of the quote response, so the last row wins. Missing or empty keys become
		 * empty strings, and the first character of Code is dropped. buyLotSize takes the raw lot
		 * size before a US "0" becomes "1", so buyLotSize stays 0 and the quantity math treats it
		 * as 1.
		 */
		public void setStockInfo(List<Map<String, Object>> list) {
			if (list == null || list.size() <= 0)
				return;

			for (int i = 0; i < list.size(); ++i) {
				Map<String, Object> map = list.get(i);
				stockName = ((map.get("Name") != null && !map.get("Name")
						.equals("")) ? map.get("Name") : "").toString();
				stockCode = ((map.get("Code") != null && !map.get("Code")
						.equals("")) ? map.get("Code") : "").toString();
				if (stockCode != null && stockCode.length() > 1) {
					stockCode = stockCode.substring(1);
				}
				lotSize = ((map.get("LotSize") != null && !map.get("LotSize")
						.equals("")) ? map.get("LotSize") : "").toString();//最小交易单位
				buyLotSize = NumberUtil.getLong(lotSize, 0, 10);
				if("USA".equals(mMarketType.marketCode) && "0".equals(lotSize)){
					lotSize = "1";
				}

				nowPrice = ((map.get("Now") != null && !map.get("Now")
						.equals("")) ? map.get("Now") : "").toString();//最近价
				currency = ((map.get("Currency") != null && !map.get("Currency")
						.equals("")) ? map.get("Currency") : "").toString();//币种
				sell_1 = ((map.get("Sell1") != null && !map.get("Sell1")
						.equals("")) ? map.get("Sell1") : "").toString(); // 卖1价

				buy_1 = ((map.get("Buy1") != null && !map.get("Buy1").equals("")) ? map
						.get("Buy1") : "").toString(); // 买1价

			}
		}

		/**
		 * Empty strings, not nulls, so callers can call equals on every field without a null
		 * check.
		 */
		public void ClearData() {
			stockName = "";
			stockCode = "";
			lotSize = "";
			nowPrice = "";
			currency = "";
			sell_1 = "";
			buy_1 = "";
		}

	}

	// 获取股票基本信息
	private List<Map<String, Object>> stockList;
	/**
	 * Replaced on a worker thread by execSearchStock and read on the main thread by nearly every
	 * method. Before the first lookup, it holds the empty values from ClearData.
	 */
	private StockInfoBrief stockInfo1 = new StockInfoBrief();
	/**
	 * Performs the blocking stock-detail and quote queries, so it is called only from the worker
	 * threads in execSearchStock and clickPriceUpdate.
	 */
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();

	// 查询股票10档
	ArrayList<Map<String, Object>> stockTenPriceMap = new ArrayList<Map<String, Object>>();

	/**
	 * Opens the quote window if it is hidden. The title flag follows the same market and
	 * MarketUserManager.marketType rule as the quote button label. The window then shows its
	 * refresh animation while a fetch runs.
	 */
	private void QueryPriceTenThread() {
		if (!priceWindow.isShow()) {
			if(mMarketType.marketCode.equals("HKG") && (MarketUserManager.marketType == 0 || MarketUserManager.marketType == 1)){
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
	 * Fetches quote levels for the code in the stock field on a worker thread, then refreshes the
	 * window and stops the animation on the main thread. If the query throws, the previous
	 * stockTenPriceMap is shown again.
	 */
	private void clickPriceUpdate() {
		new Thread() {
			public void run() {
				try {
					String stockCode = mEtStock.getText().toString();
					stockCode = StockCodeUtil.fillStockCodeOfMarket(stockCode, mMarketType.marketCode);
					stockCode = DHI_DataConverter.getPrefixByMarketCode(mMarketType.marketCode) + stockCode;
					if (stockCode != null && !"".equals(stockCode)) {
						stockTenPriceMap = mQueryDataMgr.queryQuoteDetail(stockCode, "1");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						priceWindow.refresh(getStockTenPrice());
						priceWindow.endRefreshAnimation();
					}
				});
			}
		}.start();
	}

	/**
	 * Returns null when no quote rows are present. Otherwise it reads ten bid and ask levels from
	 * the first row under keys BP0 to BP9, BV, SP and SV. US stocks keep only level 0 and CNY
	 * stocks keep levels 0 to 4; the rest show "--".
	 */
	private StockPriceTen getStockTenPrice() {
		StockPriceTen stockTenPrice = new StockPriceTen();
		stockTenPrice.stockPriceTenListBuy = new ArrayList<PriceItem>();
		stockTenPrice.stockPriceTenListSell = new ArrayList<PriceItem>();

		if (stockTenPriceMap == null || stockTenPriceMap.size() <= 0) {
			stockTenPrice = null;
		} else {
			// 买1-10 卖 1-10
			int count = 10;
			Map<String, Object> map = stockTenPriceMap.get(0);
			for (int i = 0; i < count; i++) {
				PriceItem itemBuy = new PriceItem("", (String) map.get("BP" + i), (String) map.get("BV" + i));
				if(mMarketType.marketCode.equals("USA") && i >=1){
					itemBuy = new PriceItem("", "--", "--");
				}else if(mMarketType.marketCode.equals("CNY") && i >=5){
					itemBuy = new PriceItem("", "--", "--");
				}
				stockTenPrice.stockPriceTenListBuy.add(itemBuy);

				PriceItem itemSell = new PriceItem("", (String) map.get("SP" + i), (String) map.get("SV" + i));
				if(mMarketType.marketCode.equals("USA") && i >=1){
					itemSell = new PriceItem("", "--", "--");
				}else if(mMarketType.marketCode.equals("CNY") && i >=5){
					itemSell = new PriceItem("", "--", "--");
				}
				stockTenPrice.stockPriceTenListSell.add(itemSell);
			}
		}

		return stockTenPrice;
	}

	// Order网络请求
	private void OrderDealThread() {
		// Sends the order using the current field texts with spaces removed, rather than
		// stockInfo1. The loading dialog is dismissed in both the success and the failure
		// callback.
		final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(
				getActivity());
		loadingDialog.show();
		DHI_TradeDataLogic.DHI_TradeReqParams tradeReqParams = tradeDataLogic.new DHI_TradeReqParams(
				new DHI_OrderResult());
		String buy_or_sell = "";
		String stockCode = mEtStock.getText().toString().replaceAll(" ", "");
		String stockAmount = mEtNumber.getText().toString()
				.replaceAll(" ", "");
		String stockPrice = mEtPrice.getText().toString().replace(" ", "");
		if (ORDER_TYPE_BUY.equals(mOrderType)) {
			buy_or_sell = "1";
		} else if (ORDER_TYPE_SELL.equals(mOrderType)) {
			buy_or_sell = "2";
		}
		String priceType = mPriceType.priceTypeCode;
		// Fixed values required by the order request. The order side and price type come from the
		// same mapping and selection used in execOrder.
		tradeReqParams.map.put("OAT", "1");
		tradeReqParams.map.put("OID", "");
		tradeReqParams.map.put("AID", DHI_TradeGlobal.tradeLoginId);
		tradeReqParams.map.put("SC", stockCode);
		tradeReqParams.map.put("OS", buy_or_sell);
		tradeReqParams.map.put("OP", stockPrice);
		tradeReqParams.map.put("OQ", stockAmount);
		tradeReqParams.map.put("TPW", "");
		tradeReqParams.map.put("OTP", priceType);
		tradeReqParams.map.put("EC", mMarketType.marketCode);
		tradeDataLogic.execOrder(tradeReqParams, new DHI_TradeDataLogic.ReqCallBack<DHI_OrderResult>() {

			@Override
			public void succeed(DHI_OrderResult t) {
				loadingDialog.dismiss();
				orderResult = t;
				CheckOrderResult();
			}

			@Override
			public void faild(String msg) {
				loadingDialog.dismiss();
				if (!((DHI_TradeBaseActivity) getActivity())
						.handleDulplicateLogin(msg)) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Rounds the quantity down to a multiple of the lot. Example: 3500 with lot 1000 gives 3000. A
	 * quantity or lot of 0 gives "0".
	 */
	private String handleAddCount(long to_handle_num, int mLot) {
		String handle_result = "";
		if (to_handle_num == 0 || mLot == 0) {
			handle_result = "0";
		} else {
			long num_temp = to_handle_num % mLot;
			if (num_temp < mLot) {
				handle_result = ((long) to_handle_num / mLot * mLot)
						+ "";
			} else {
				handle_result = to_handle_num + "";
			}
		}
		return handle_result;
	}

	/**
	 * Rounds the quantity up to a multiple of the lot. Example: 1500 with lot 1000 gives 2000, and
	 * 0 gives "0". Integer division truncates toward zero, so -500 gives (0 + 1) × 1000 = 1000.
	 */
	private String handleCutCount(long to_handle_num, int mLot) {
		String handle_result = "";
		if (to_handle_num == 0 || mLot == 0) {
			handle_result = "0";
		} else {
			long num_temp = to_handle_num % mLot;
			if (num_temp == 0) {
				handle_result = to_handle_num + "";
			} else {
				handle_result = (((long) to_handle_num / mLot + 1) * mLot)
						+ "";
			}
		}
		return handle_result;
	}

	/**
	 * Places the slider by comparing the number with fractions of the maximum. Example: maximum
	 * 12000 and lot 1000 give thresholds 3000, 4000 and 6000. So 5000 gives 50, 6000 gives 75,
	 * 12000 gives 100, and 1000 or below gives 0. Nothing changes while the maximum is not
	 * positive.
	 */
	private void setProgessByNumber() {
		if (NumberUtil.getLong(mMaxAmount, 0, 10) > 0) {
			long num = NumberUtil.getLong(mMaxAmount, 0, 10);
			long num_2_1 = (long) (num) / 2;
			long num_3_1 = (long) (num) / 3;
			long num_4_1 = (long) (num) / 4;
			long mLot = StringHelper.getInt(this.mLot, 0);
			long nowNum = StringHelper.getLong(mEtNumber.getText().toString().replace(",", ""), 0, 10);
			if (nowNum <= mLot) {
				mRsbAmount.setProgress(0);
			} else if (nowNum > mLot && nowNum < num_4_1) {
				mRsbAmount.setProgress(0);
			} else if (nowNum >= num_4_1 && nowNum < num_3_1) {
				mRsbAmount.setProgress(25);
			} else if (nowNum >= num_3_1 && nowNum < num_2_1) {
				mRsbAmount.setProgress(50);
			} else if (nowNum >= num_2_1 && nowNum < num) {
				mRsbAmount.setProgress(75);
			} else if (nowNum >= num) {
				mRsbAmount.setProgress(100);
			}

		}
	}

	/**
	 * int version of the fraction helper. It takes 1/k of num and rounds it down to a multiple of
	 * the lot; a lot of 0 gives "0". Example: 9000 / 4 = 2250 with lot 1000 gives 2000.
	 */
	private String handleCount(int num, int k) {
		String result = "";
		if (num == 0 || k == 0) {
			result = "0";
		} else {
			int fractionNum = num / k;// 第k份的股票数目
			int mbuyLotSize = StringHelper.getInt(mLot, 0);
			if (mbuyLotSize == 0) {
				result = "0";
			} else {
				// 在第k份的基础上，若为mLot的整数倍，则直接赋值；若不为mLot的整数倍，则向下取整至整数倍
				if (fractionNum % mbuyLotSize == 0) {
					result = (fractionNum) + "";
				} else {
					int num_temp = fractionNum / mbuyLotSize;
					result = (((int) num_temp) * mbuyLotSize) + "";
				}
			}
		}
		return result;
	}

	/**
	 * Like the int version, except that a fraction below one lot gives exactly one lot. Example:
	 * maximum 3000, k = 4 and lot 1000 give 750, which becomes 1000; 9000 / 2 = 4500 becomes 4000.
	 */
	private String handleCount(long num, int k) {
		String result = "";
		if (num == 0 || k == 0) {
			result = "0";
		} else {
			long fractionNum = num / k;// 第k份的股票数目
			long mbuyLotSize = StringHelper.getLong(mLot, 0, 10);
			if (mbuyLotSize == 0) {
				result = "0";
			} else {
				// 在第k份的基础上，若为mLot的整数倍，则直接赋值；若不为mLot的整数倍，则向下取整至整数倍，不足一手时取一手
				if (fractionNum == 0) {
					result = mbuyLotSize + "";
				} else if (fractionNum % mbuyLotSize == 0) {
					result = fractionNum + "";
				} else {
					long num_temp = fractionNum / mbuyLotSize;
					if (num_temp == 0) {
						result = mbuyLotSize + "";
					} else {
						result = (((long) num_temp) * mbuyLotSize) + "";
					}
				}
			}
		}
		return result;
	}

}
