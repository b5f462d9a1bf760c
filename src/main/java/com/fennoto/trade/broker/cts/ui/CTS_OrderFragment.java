/*
 * Runs a stock order ticket for buying and selling in the HKG, CNY and USA markets. onCreateView
 * wires the views, then the listeners, then the initial data. A typed code is looked up when the
 * stock field loses focus, on a worker thread that posts back through mHandler.
 * updataStockQuotationInfo then fills the price, lot and maximum quantity, and the price watcher
 * recomputes the buyable maximum via queryMaxBuyQty and calcBuyOrder_Fee. The order button runs
 * CheckOrderCondition (and CheckPriceDiff for HKG), then execOrder opens a confirm dialog whose
 * order action starts OrderDealThread. These steps share mutable state (stockInfo1, mLot,
 * mMaxAmount, mPriceType, auctionType, mOrderType) that both the UI thread and worker threads read
 * or replace.
 */
package com.fennoto.trade.broker.cts.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.datamanager.bean.ResGetStockSearch;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.market.logic.SearchManager;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.cts.model.CTS_ChargeInfo;
import com.fennoto.trade.broker.cts.model.CTS_ExchangeRate;
import com.fennoto.trade.broker.cts.model.CTS_FundsInfo;
import com.fennoto.trade.broker.cts.model.CTS_OrderResult;
import com.fennoto.trade.broker.cts.model.CTS_TradeStock;
import com.fennoto.trade.broker.cts.model.CTS_TradeStockInfo;
import com.fennoto.trade.broker.cts.service.CTS_DataConverter;
import com.fennoto.trade.broker.cts.service.CTS_GlobalUtilTrade;
import com.fennoto.trade.broker.cts.service.CTS_TradeDataService;
import com.fennoto.trade.broker.cts.service.CTS_TradeGlobal;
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

public class CTS_OrderFragment extends CTS_BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {
	 /**
	  * Both are read from string resources in initData and stay null until then; mOrderType is
	  * assigned these same references in execOrderTypeSwitch, and several checks compare it with
	  * == rather than equals.
	  */
	 public String ORDER_TYPE_BUY;
	 public String ORDER_TYPE_SELL;
	
	private TextView mTvMarket;
	private EditText mEtStock;
	private TextView mTvQueryPrice;
	/**
	 * The current market; setMarket formats the screen from this field rather than from its
	 * parameter, so callers assign it first.
	 */
	public MarketTypeItem mMarketType;
	private ArrayList<MarketTypeItem> mMarketList;
	private ArrayList<StockSearchItem> mSearchDatas;
	
	private TextView mTvStockName;
	private ImageButton mIbSubPrice;
	private EditText mEtPrice;
	private ImageButton mIbAddPrice;
	private TextView mTvLot;
	private TextView mTvMaxAmount;
	private TextView mTvMaxAmountType;
	private ImageButton mIbSubNumber;
	private EditText mEtNumber;
	private ImageButton mIbAddNumber;
	private RangedSeekBar mRsbAmount;
	private TextView mTvPriceType;
	private TextView mTvPreferenceCash;
	private TextView mTvPreferenceCash_currency;
	private TextView mTvPreferenceCashCapital;
	private ImageButton mIbClear;
	private ImageButton mIbOrder;
    private PriceTypeItem mPriceType;
    private ArrayList<PriceTypeItem> mPriceTypeList;
    private ArrayList<CurrencyItem> mCurrencyList;

    /**
     * Holds "1" only until execOrderTypeSwitch replaces it with ORDER_TYPE_BUY or ORDER_TYPE_SELL
     * during initData.
     */
    private String mOrderType = "1";
    /**
     * The pending debounced suggestion search, kept so that the next keystroke can remove it from
     * mHandler before it fires.
     */
    private Runnable searchCallBack;
    private SearchManager searchManager;

    /**
     * Created in the constructor, so it posts to the creating thread's looper; the background
     * queries use it to get back onto that thread before touching views.
     */
    private Handler mHandler;
    private CTS_TradeDataService mDataService;
    public QueryDataMgr mQueryDataMgr;
    /**
     * Raw rows from queryStockDetail, written on the search worker thread and then parsed into
     * stockInfo1.
     */
    private List<Map<String, Object>> stockList;
    /**
     * Quote of the stock now on the ticket; the search thread replaces the whole object, execClear
     * empties it, and the price, lot and limit logic all read it.
     */
    private StockInfoBrief stockInfo1 = new StockInfoBrief();
    /**
     * Set by StockInfoBrief.setStockInfo from the raw lot text before the USA "0" to "1"
     * adjustment; the handleCount methods use their own local of the same name.
     */
    private long buyLotSize = 0;

    /**
     * The depth quote from clickPriceUpdate; only its first map is read, by getStockTenPrice on
     * the UI thread.
     */
    ArrayList<Map<String, Object>> stockTenPriceMap = new ArrayList<Map<String, Object>>();
	private RadioGroup mRgOrderType;
	private CTS_TradeStock tradeStock;
	/**
	 * The lot size as text, taken from the quote; it is the step for the quantity buttons and the
	 * unit the seek bar nodes round to, and it is empty after execClear.
	 */
	private String mLot;

	/**
	 * Largest quantity allowed, as an integer string: computed from cash by queryMaxBuyQty for
	 * buys, or taken from holdings for sells; "0" means none and empty means not yet known.
	 */
	private String mMaxAmount;
	/**
	 * Price type code under which no price is entered; first read from a resource, then reset to
	 * "M" for USA or "A" for other markets each time a price type is picked.
	 */
	private String auctionType = "";
	private CTS_FundsInfo fundsInfo;
	// Order business
	private CTS_OrderResult orderResult = new CTS_OrderResult();
	// popWindow
	private CTS_TradeQueryPricePopWindow priceWindow;
	private TradeStockSearchPopWindow mStockSearchPopWindow;
	
	/**
	 * The price text, with commas removed, as it was when the price field last lost focus; used to
	 * skip a max-buy recalculation when the price did not change.
	 */
	private String prePrice = "";
	private boolean isEtPriceFocus = false;
    /**
     * Gets the shared data service and a fresh query manager; the handler binds to this thread's
     * looper, which is why worker results are posted through it.
     */
    public CTS_OrderFragment() {
        super();
        mDataService = CTS_TradeDataService.getInstance();
        mHandler = new Handler();
        mQueryDataMgr = new QueryDataMgr();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setViews must run before setListeners and initData because both use the view fields;
        // initData in turn fires the text watchers that setListeners installed.
        View view = inflater.inflate(R.layout.cts_fragment_order, container, false);

        setViews(view);
        setListeners();
        initData();
        
        return view;
    }

    /**
     * Dismisses the confirm dialog and the quote popup and hides the search popup, so none of them
     * stays on screen after the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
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

    @Override
    public void onRefresh() {

    }

    /**
     * Packs the three arguments that initData reads; the market goes under the key "stockMatket",
     * and initData must use the same spelling.
     */
    public static CTS_OrderFragment newInstance(String orderType, String stockCode, String stockMarket) {
        CTS_OrderFragment fragment = new CTS_OrderFragment();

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
        mTvPreferenceCash_currency = (TextView) view.findViewById(R.id.tv_preference_cash_reference_name);
        mTvPreferenceCashCapital = (TextView) view.findViewById(R.id.tv_preference_cash_capital);
        mIbClear = (ImageButton) view.findViewById(R.id.ib_clear);
        mIbOrder = (ImageButton) view.findViewById(R.id.ib_order);

        // The depth-quote popup is anchored to the price type view and reused for every quote
        // request.
        priceWindow = new CTS_TradeQueryPricePopWindow(getActivity(), mTvPriceType);
        // When a suggestion is picked, the market switches to the item's market code. setMarket
        // ends in execClear, which empties the stock field, so the code is written only after the
        // loop. Moving focus to the price field then makes the stock field lose focus, and
        // onFocusChange looks up the code.
        mStockSearchPopWindow = new TradeStockSearchPopWindow(getActivity(), mEtStock, new TradeStockSearchPopWindow.OnSelectedStockListener() {
			@Override
			public void selectStock(StockSearchItem stockSearchItem) {
				// 选择搜索结果中的一支股票，自动切换市场
				for (MarketTypeItem typeItem : mMarketList) {
					if (stockSearchItem.stockMarket.equals(typeItem.marketCode)) {
						mMarketType = typeItem;
						setMarket(mMarketType);
					}
				}
				mEtStock.setText(stockSearchItem.stockCode);
				mEtPrice.requestFocus();
			}
		});
        mCurrencyList = ResConfigHelper.getCurrencyList(getActivity(), R.array.cts_trade_currency_list);

        // The nested small tags shrink the hint text below the size of typed input.
        String hint2 = "<small><small>证券代码</small></small>";
        mEtStock.setHint(Html.fromHtml(hint2));
        String hint3 = "<small><small>委托价格</small></small>";
        mEtPrice.setHint(Html.fromHtml(hint3));
        String hint4 = "<small><small>委托数量</small></small>";
        mEtNumber.setHint(Html.fromHtml(hint4));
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
        // In sell mode, each edit filters the holdings popup by the typed text. In buy mode,
        // onTextChanged only hides the popup and afterTextChanged schedules the suggestion search.
        mEtStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOrderType.equals(ORDER_TYPE_SELL)) {
                    mStockSearchPopWindow.hide();
                    showRelateHoldingInfo(mEtStock.getText().toString());
                } else {
                	mStockSearchPopWindow.hide();
                	
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            	// Text set from code while the field is unfocused, as in execClear or a picked
            	// suggestion, must not leave the popup open.
            	if (!mEtStock.hasFocus()) {
        			mStockSearchPopWindow.hide();
        		}
            	if (mEtStock.hasFocus() && !mOrderType.equals(ORDER_TYPE_SELL)) {
            		String curKey = s.toString();
                    // Records the newest key so delaySearch's callback can drop results for older
                    // keys.
                    CTS_OrderFragment.this.curKey = curKey;
                    if (curKey == null || curKey.equals("")) {
                    	mStockSearchPopWindow.hide();
                    	return;
                	} else {
                		delaySearch(curKey);
                	}
            	}
            }
        });
        mEtPrice.setOnFocusChangeListener(this);
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In buy mode the buyable maximum depends on the price, so every price edit
                // recomputes it before the reference amount is refreshed.
                if (mOrderType.equals(ORDER_TYPE_BUY)) {
                    queryMaxBuyQty(stockInfo1.stockCode);
                }
                updatePreferenceCash();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtNumber.setOnFocusChangeListener(this);
        mEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Does nothing while no stock code is entered; the seek bar follows the typed
                // quantity only while the stock field has focus.
                if ((!mEtStock.getText().toString().equals(""))) {
                    if (mEtStock.hasFocus()) {
                        setProgessByNumber();
                    }
                    updatePreferenceCash();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A picked depth level fills the price only when the price type takes a price; under the
        // auction type the field stays "N/A".
        priceWindow.setOnClickOkListener(new CTS_TradeQueryPricePopWindow.OnClickOkListener() {
            @Override
            public void onClickOk(int position, PriceItem item) {
                if (!mPriceType.priceTypeCode.equals(auctionType)) {
                    mEtPrice.setText(item.price);
                    updatePreferenceCash();
                }
            }
        });

        // The popup's refresh button runs the same background depth query as the first open.
        priceWindow.setOnFreshListener(new CTS_TradeQueryPricePopWindow.OnFreshListener() {
            @Override
            public void onFresh() {
                clickPriceUpdate();
            }
        });

        // Node 0 is one lot, nodes 1 to 3 are a quarter, a third and a half of the maximum rounded
        // down to whole lots, and node 4 is the maximum. Example with max 10000 and lot 400: a
        // quarter is 2500, which becomes 2400; a third is 3333, which becomes 3200; a half is
        // 5000, which becomes 4800.
        mRsbAmount.setOnSelectedNodeListener(new RangedSeekBar.OnSelectedNodeListener() {

            @Override
            public void onSelected(int selectedNode) {
                if (!mPriceType.priceTypeCode.equals(auctionType)) {

                    String buyNum = "";
                    // An empty or unparsable maximum reads as 0, so the quantity is forced to 0
                    // and no node value is used.
                    if ((StringHelper.getLong(mMaxAmount, 0, 10)) <= 0) {
                        mEtNumber.setText("0");
                    } else {
                        switch (selectedNode) {
                            case 0:
                                buyNum = mLot;
                                break;
                            case 1:
                                buyNum = handleCount(StringHelper.getLong(mMaxAmount, 0, 10), 4);
                                break;
                            case 2:
                                buyNum = handleCount(StringHelper.getLong(mMaxAmount, 0, 10), 3);
                                break;
                            case 3:
                                buyNum = handleCount(StringHelper.getLong(mMaxAmount, 0, 10), 2);
                                break;
                            case 4:
                                buyNum = mMaxAmount;
                                break;
                        }
                        // Focus moves to the price field, with the caret at the end, before the
                        // quantity is written. With the stock field unfocused, the quantity
                        // watcher skips setProgessByNumber, so the node the user picked stays
                        // selected.
                        mEtPrice.requestFocus();
                        mEtPrice.setSelection(mEtPrice.getText().toString().replace(",", "").length());
                        mEtNumber.setText(buyNum);
                        updatePreferenceCash();
                    }
                }
            }

        });
    }

    private void initData() {

        // The order-type strings are loaded first because every later step compares mOrderType
        // against them.
        ORDER_TYPE_BUY = getResources().getString(R.string.cts_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(R.string.cts_trade_order_type_sell);

        mMarketList = ResConfigHelper.getOrderMarketTypeList(getActivity(), R.array.cts_trade_order_market_type);
        // The first configured market and price type are the defaults until the arguments below
        // pick others.
        mMarketType = mMarketList.get(0);
        mTvMarket.setText(mMarketType.marketName);

        mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.cts_trade_order_price_type);
        mPriceType = mPriceTypeList.get(0);
        mTvPriceType.setText(mPriceType.priceTypeName);

        // auctionType starts from a resource and changes only when execSelectPriceType runs.
        auctionType = getResources().getString(R.string.cts_trade_order_auction_type);

        // Expects the arguments set by newInstance; stockMarket must be non-null because equals is
        // called on it.
        String orderType = getArguments().getString("orderType");
        String stockCode = getArguments().getString("stockCode");
        String stockMarket = getArguments().getString("stockMatket");
        // "UNSUPPORT" shows a toast, drops the code and falls back to HKG, so the ticket opens
        // empty on the HKG market.
        if (stockMarket.equals("UNSUPPORT")) {
        	Toast.makeText(getActivity(), "暂不支持此市场类型", Toast.LENGTH_SHORT).show();
        	stockCode = "";
        	stockMarket = "HKG";
        }
        // When several entries match, the last one wins; when none matches, the first list entry
        // chosen above stays.
        for (MarketTypeItem typeItem : mMarketList) {
			if (typeItem.marketCode.equals(stockMarket)) {
				mMarketType = typeItem;
			}
		}
        // setMarket clears the form and resets the price type list, so it runs before the order
        // type and code are applied.
        setMarket(mMarketType);

        // check() reaches execOrderTypeSwitch through onCheckedChanged only when the checked
        // button changes, and the direct call applies the switch either way. The switch clears the
        // stock field, so the code is written afterwards.
        if (orderType != null && orderType.equals(ORDER_TYPE_SELL)) {
            mRgOrderType.check(R.id.rb_sell);
            execOrderTypeSwitch(R.id.rb_sell);
        } else {
            mRgOrderType.check(R.id.rb_buy);
            execOrderTypeSwitch(R.id.rb_buy);
            mEtStock.requestFocus();
        }
        mEtStock.setText(stockCode);
        // Moving focus to the price field takes it off the stock field, which starts the lookup of
        // the code just written.
        mEtPrice.requestFocus();
        
        // Uses the same condition as QueryPriceTenThread, so the button label matches the popup
        // title the user will see.
        if (mMarketType.marketCode.equals("HKG") && (MarketUserManager.marketType == 0 || MarketUserManager.marketType == 1)) {
        	mTvQueryPrice.setText("点击报价");
		} else {
			mTvQueryPrice.setText("报价");
		}
        // Input type 1 is InputType.TYPE_CLASS_TEXT, so the field accepts letters as well as
        // digits.
        mEtStock.setInputType(1);
        // Without an attached activity no SearchManager exists, and delaySearch then does nothing.
        if (getActivity()!= null) searchManager = new SearchManager(getActivity(), false);
    }

    /**
     * Clears the ticket first, then sets the mode. Buy empties the code and drops focus, and the
     * empty code makes the lookup return at once. Sell toggles focus: dropping it starts a lookup,
     * while gaining it shows the holdings list through onFocusChange. The colours, button images
     * and max label are then chosen from the new mode.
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
        int orderTypeColor;
        int orderBtBackgroundId;
        int orderBtSrcId;
        String maxAmountType;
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
        // The seek bar takes 0 for buy styling and 1 for sell styling.
        mRsbAmount.setOrderStyle(mOrderType.equals(ORDER_TYPE_BUY) ? 0 : 1);
        mRsbAmount.setProgress(0);
        mTvMaxAmountType.setText(maxAmountType);
    }

    /**
     * Everything here runs on the calling thread, so the loading dialog is shown and dismissed
     * within one call. The fee is estimated from price times quantity, for example 10.5 × 2000 =
     * 21000, and handed to the confirm dialog.
     */
    private void execOrder() {
        TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
        loadingDialog.show();

        double price = NumberUtil.getDouble(mEtPrice.getText().toString(), 0);
        double num = NumberUtil.getDouble(mEtNumber.getText().toString(), 0);
        double orderValue = price * num;
        double orderFee = calcBuyOrder_Fee(orderValue);

        showOrderDialog(orderFee);

        loadingDialog.dismiss();

    }

    /**
     * Estimates the charges on an order whose traded value is orderValue (price times quantity).
     * Rates are read as percentages, so each rate is divided by 100. A value of
     * zero or less returns 0 before any rate is read. Without reported charge info, all rates stay
     * "0" and only the clearing fee applies.
     */
    public double calcBuyOrder_Fee(double orderValue) {
        String m_dbCommisionRate = "0";
        String m_dbMinCommision = "0";
        String m_dbLevyRate = "0";
        String m_dbStampRate = "0";
        // The clearing fee is 0.02% of the order value, clamped to between 2 and 100 whole units.
        double CCASSRate = 0.02;
        int CCASSMin = 2;
        int CCASSMax = 100;
        // 以下可调整初始费率

        Double commision;
        Double FeeOther;
        int FeeCCASS;

        if (orderValue <= 0){
            return 0;
        }

        CTS_ChargeInfo chargeInfo = CTS_GlobalUtilTrade.reportedChargeInfo;
        if (chargeInfo != null) {
            m_dbCommisionRate = chargeInfo.commission_rate;
            if (m_dbCommisionRate == null || "".equals(m_dbCommisionRate.trim())) {
                m_dbCommisionRate = "0";
            }
            m_dbMinCommision= chargeInfo.min_commision;
            if (m_dbMinCommision == null || "".equals(m_dbMinCommision.trim())) {
                m_dbMinCommision = "0";
            }
            String  lr = chargeInfo.levy_rate;
            if (lr == null || "".equals(lr.trim())) {
                m_dbLevyRate = "0";
            } else {
                m_dbLevyRate = lr;
            }
            String sr = chargeInfo.trade_rate;
            if (sr == null || "".equals(sr.trim())) {
                m_dbStampRate = "0";
            } else {
                m_dbStampRate = sr;
            }

            // trade_rate is divided by 10 here, and then by 100 again below with the other rates.
            m_dbStampRate = String.valueOf(NumberUtil.getDouble(m_dbStampRate, 0) / 10);

        }

        // 经纪佣金
        commision = NumberUtil.getDouble(m_dbCommisionRate, 0) *
                orderValue / 100;
        // A minimum commission replaces any smaller percentage commission.
        if (commision < NumberUtil.getDouble(m_dbMinCommision, 0)){
            commision = NumberUtil.getDouble(m_dbMinCommision, 0);
        }

        // 交易征费及印花税
        FeeOther = NumberUtil.getDouble(m_dbLevyRate, 0) *
                orderValue / 100;
        // Only the stamp part is rounded up to a whole unit; the levy part keeps its fraction.
        // Example on 21000 with commission 0.25, min 100, levy 0.0027 and trade_rate 1: commission
        // 52.5 becomes 100, levy is 0.567, stamp is ceil(0.1 × 21000 / 100) = 21, clearing is 4.2
        // truncated to 4, for a total of 125.567.
        Double FeeOther2 = Math.ceil(NumberUtil.getDouble(m_dbStampRate, 0) *
                orderValue / 100);
        FeeOther = FeeOther + FeeOther2;

        // 中央结算系统交易徵费
        FeeCCASS = (int) (orderValue * CCASSRate / 100);
        if (FeeCCASS < CCASSMin){
            FeeCCASS = CCASSMin;
        }
        if(FeeCCASS > CCASSMax){
            FeeCCASS = CCASSMax;
        }

        // 相关费用
        Double Fee = commision + FeeOther + FeeCCASS;
        // For sells the fee is returned negative, so adding it to the order value lowers the
        // amount the confirm dialog shows. The reference comparison matches when mOrderType was
        // assigned from ORDER_TYPE_SELL.
        if (mOrderType == ORDER_TYPE_SELL){
            Fee = 0.0 - Fee;
        }

        return Fee;
    }

    /**
     * Held in a field so onPause can dismiss it.
     */
    CTS_OrderBriefConfirmDialog orderDialog;

    /**
     * Reads the reference amount back from its formatted text with the commas removed; "--" reads
     * as 0. Only HKG adds the fee estimate. USA prices below 1 show 4 decimals and all others show
     * 2. Confirming the dialog starts OrderDealThread; cancelling does nothing.
     */
    private void showOrderDialog(double commissionFee) {

        String referenceCash;
        if (mMarketType.marketCode.equals("HKG")) {
            referenceCash = NumberUtil.getDouble(mTvPreferenceCash.getText().toString().replace(",", ""), 0) + commissionFee + "";
        } else {
            referenceCash = NumberUtil.getDouble(mTvPreferenceCash.getText().toString().replace(",", ""), 0) + "";
        }


        if (mMarketType.marketCode.equals("USA") && NumberUtil.getDouble(mEtPrice.getText().toString(), 0) < 1d) {
            referenceCash = StringHelper.decimalFormat(referenceCash, 4);
        } else {
            referenceCash = StringHelper.decimalFormat(referenceCash, 2);
        }

        orderDialog = new CTS_OrderBriefConfirmDialog(getActivity(), CTS_TradeGlobal.tradeLoginId, mPriceType,
            mMarketType, mOrderType, stockInfo1.stockCode, stockInfo1.stockName, mEtPrice.getText().toString(),
            mEtNumber.getText().toString(), referenceCash, ORDER_TYPE_BUY, ORDER_TYPE_SELL,
            new CTS_OrderBriefConfirmDialog.OrderActionListener() {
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
     * Empties the quote, lot, maximum and all inputs, and resets the price type to the first entry
     * of the current market's list. Because mMaxAmount becomes empty, setProgessByNumber does
     * nothing until a new maximum is computed. Writing the fields fires their text watchers.
     */
    private void execClear() {

        // 清空数据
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

    /**
     * Each pick resets auctionType for the current market before the price field's state is set.
     * The auction type shows "N/A". Code "A" outside the auction type, which happens in USA,
     * leaves the price as it is. Any other type removes a leftover "N/A".
     */
    private void execSelectPriceType() {
        TradePriceTypePopWindow popView = new TradePriceTypePopWindow(getActivity(), mTvPriceType, mPriceTypeList,
                new TradePriceTypePopWindow.OnClickOkListener() {
                    @Override
                    public void onClickOk(int position, PriceTypeItem item) {
                        mPriceType = item;
                        mTvPriceType.setText(mPriceType.priceTypeName);
                        if (mMarketType.marketCode.equals("USA")) {
                            auctionType = "M";
                        } else {
                            auctionType = "A";
                        }
                        SetPriceEditEnable();
                        if (mPriceType.priceTypeCode.equals(auctionType)) {
                            mEtPrice.setText("N/A");
                        } else if (mPriceType.priceTypeCode.equals("A")) {

                        } else if (mEtPrice.getText().toString().equals("N/A")) {
                            mEtPrice.setText("");
                        }
                    }
                });
        popView.show();
    }

    /**
     * Ignored under the auction type. The step comes from StockCodeUtil for the current price and
     * market, and the result is written with 3 decimals, except USA, which uses 2 at 1 or more and
     * 4 below 1. The sum and difference go through CalculateHelper rather than plain double
     * arithmetic.
     */
    private void execSubOrAddPrice(int id) {
        if (!mPriceType.priceTypeCode.equals(auctionType)) {
            double priceDiffer;
            double price;
            if (id == R.id.ib_add_price) {
                // 价格增加
                priceDiffer = StockCodeUtil.getPriceUpDiffForMarket(StringHelper.getDouble(mEtPrice.getText().toString().replace(",", ""),
                        0), mMarketType.marketCode);
                price = CalculateHelper.accurateCalculate_Add(
                        StringHelper.getDouble(mEtPrice.getText().toString().replace(",", ""), 0), priceDiffer);
                int precision = 3;
                if (mMarketType.marketCode.equals("USA")) {
                    if (price >= 1) {
                        precision = 2;
                    } else {
                        precision = 4;
                    }
                }
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price, precision));
            } else {
                // 价格减小
                priceDiffer = StockCodeUtil.getPriceDownDiffForMarket(StringHelper.getDouble(mEtPrice.getText().toString().replace(",", ""), 0),
                        mMarketType.marketCode);
                price = CalculateHelper.accurateCalculate_Sub(
                        StringHelper.getDouble(mEtPrice.getText().toString(), 0), priceDiffer);
                int precision = 3;
                if (mMarketType.marketCode.equals("USA")) {
                    if (price >= 1) {
                        precision = 2;
                    } else {
                        precision = 4;
                    }
                }
                mEtPrice.setText(StringHelper.decimalFormatNoGrouping(price, precision));
            }

            // Focus goes to the price field with the caret at the end of the new text.
            mEtPrice.requestFocus();
            mEtPrice.setSelection(mEtPrice.getText().toString().replace(",", "").length());

        }

    }

    /**
     * Adding a lot is refused with a toast if it would pass the max. Under the auction type, only
     * sell orders are held to the max. Subtracting a lot never goes below zero.
     */
    private void execSuborAddNum(int id) {
        double num;
        if (id == R.id.ib_add_number) {
            // Adds one lot, then handleAddCount rounds down to whole lots. Example: 1500 with lot
            // 400 gives 1900, which becomes 1600.
            num = CalculateHelper.accurateCalculate_Add(StringHelper.getDouble(mEtNumber.getText().toString().replace(",", ""), 0),
                    StringHelper.getDouble(mLot, 0));
            String numTmp = handleAddCount((long) num, StringHelper.getInt(mLot, 0));
            num = StringHelper.getDouble(numTmp, 0);
            // An empty maximum reads as 0, so outside the auction type any add is refused until a
            // maximum is known.
            if (num > StringHelper.getDouble(mMaxAmount, 0) && !mPriceType.priceTypeCode.equals(auctionType)) {
                if (mOrderType.equals(ORDER_TYPE_BUY)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_beyond_max_buy_num), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_beyond_max_sell_num), Toast.LENGTH_SHORT).show();
                }
                return;
            } else if (mPriceType.priceTypeCode.equals(auctionType) && mOrderType.equals(ORDER_TYPE_SELL)) {
                if (num > StringHelper.getDouble(mMaxAmount, 0)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_beyond_max_sell_num), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            mEtNumber.setText(StringHelper.decimalFormatNoGrouping(num, 0));
        } else {
            // Removes one lot, then handleCutCount rounds up to whole lots. Example: 1500 with lot
            // 400 gives 1100, which becomes 1200.
            num = CalculateHelper.accurateCalculate_Sub(
                    StringHelper.getDouble(mEtNumber.getText().toString().replace(",", ""), 0), StringHelper.getDouble(mLot, 0));
            String numTmp = handleCutCount((long) num, StringHelper.getInt(mLot, 0));
            num = StringHelper.getDouble(numTmp, 0);
            mEtNumber.setText(StringHelper.decimalFormatNoGrouping(num, 0));
        }
        updatePreferenceCash();
        setProgessByNumber();
    }

    /**
     * Hides the keyboard opened from the stock field. Moving focus to the price field makes the
     * stock field lose focus, so the code lookup runs alongside the depth query.
     */
    private void execQueryPrice() {
        // 隐藏键盘
    	
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtStock.getWindowToken(), 0);
        mEtPrice.requestFocus();
        QueryPriceTenThread();
    }

    /**
     * The picked item becomes mMarketType before setMarket runs, because setMarket reads the
     * field.
     */
    private void execSelectMarket() {
        TradeMarketTypePopWindow popView = new TradeMarketTypePopWindow(getActivity(), mTvMarket, mMarketList,
                new TradeMarketTypePopWindow.OnClickOkListener() {
                    @Override
                    public void onClickOk(int position, MarketTypeItem item) {
                        mMarketType = item;
                        setMarket(mMarketType);
                        setReferenceCash_currency(mMarketType);
                    }
                });
        popView.show();
    }

    /**
     * Formats the ticket for mMarketType; the parameter is not read. Each market has its own price
     * type list and the first entry is selected. auctionType is left unchanged, and the final
     * execClear drops any lot, maximum and price left from the previous market.
     */
    public void setMarket(MarketTypeItem mOrderMarketType) {
        mTvMarket.setText(mMarketType.marketName);
        if ("CNY".equals(mMarketType.marketCode)) {
            mTvMarket.setTextSize(12);
        } else {
            mTvMarket.setTextSize(16);
        }
        if ("CNY".equals(mMarketType.marketCode)) {
            mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.cts_trade_order_price_typeCNY);
            mPriceType = mPriceTypeList.get(0);
            mTvQueryPrice.setText("报价");
        } else if ("USA".equals(mMarketType.marketCode)) {
            mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.cts_trade_order_price_type_usa);
            mPriceType = mPriceTypeList.get(0);
            mTvQueryPrice.setText("报价");
        } else {
            mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(getActivity(), R.array.cts_trade_order_price_type);
            mPriceType = mPriceTypeList.get(0);
            // Outside CNY and USA, the label depends on MarketUserManager.marketType, as in
            // initData.
            if (MarketUserManager.marketType == 2) {
            	mTvQueryPrice.setText("报价");
			} else {
				mTvQueryPrice.setText("点击报价");
			}
            
        }
        mTvPriceType.setText(mPriceType.priceTypeName);
        SetPriceEditEnable();
        setReferenceCash_currency(mMarketType);
        execClear();
    }

    /**
     * Only HKG, CNY and USA set the label; any other code leaves the previous text.
     */
    public void setReferenceCash_currency(MarketTypeItem mOrderMarketType) {
        if (mOrderMarketType.marketCode.equals("HKG")) {
            mTvPreferenceCash_currency.setText("本页信息以港币计价");
        } else if (mOrderMarketType.marketCode.equals("CNY")) {
            mTvPreferenceCash_currency.setText("本页信息以人民币计价");
        } else if (mOrderMarketType.marketCode.equals("USA")) {
            mTvPreferenceCash_currency.setText("本页信息以美元计价");
        }
    }

    /**
     * The latest non-empty text typed in buy mode; suggestion results for any other key are
     * ignored.
     */
    private String curKey = "";
    /**
     * Hides the suggestions, pads the code for the market and returns on empty input. The lookup
     * runs on a new thread. stockInfo1 is replaced with an object whose code starts empty, so a
     * failed query or an empty result shows on the UI thread as an empty code. That leads to a
     * toast and a cleared ticket.
     */
    public void execSearchStock(String s) {
        if (mStockSearchPopWindow.isShowing()) {
            mStockSearchPopWindow.hide();
        }
        if (s == null || "".equals(s)) {
            return;
        }

        final String stockCode = StockCodeUtil.fillStockCodeOfMarket(s,
                mMarketType.marketCode);
        if (stockCode == null || stockCode.equals("")) {
            return;
        }

        final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(getActivity());
        loadingDialog.show();

        Thread queryThread = new Thread() {
            public void run() {
                try{
                    String query = CTS_DataConverter.getPrefixByMarketCode(mMarketType.marketCode) + stockCode;
                    stockList = mQueryDataMgr.queryStockDetail(query, "1");
                    stockInfo1 = new StockInfoBrief();
                    stockInfo1.stockCode = "";
                    stockInfo1.setStockInfo(stockList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted whether or not the query threw; the getActivity check skips all view work
                // once the fragment is detached.
                mHandler.post(new Runnable() {
                    public void run() {
                        if(getActivity() != null){
                            loadingDialog.dismiss();
                            // 查询不到相应的股票信息
                            if (stockInfo1.stockCode.equals("")) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_stock_no_exist), Toast.LENGTH_SHORT).show();
                                execClear();
                            } else {
                                updataStockQuotationInfo();
                            }
                        }
                    }
                });
            }
        };
        queryThread.start();
    }

    /**
     * Debounces suggestions by 500 ms: each keystroke removes the pending callback and posts a new
     * one, so only a pause in typing reaches searchManager. Example: typing three characters
     * within half a second sends a single search for the full text.
     */
    private void delaySearch(final String key) {
        if (searchManager != null) {
            if (searchCallBack != null) {
                mHandler.removeCallbacks(searchCallBack);
            }
            searchCallBack = new Runnable() {
                @Override
                public void run() {
                    // 联想
                    String market = "";
                    // Maps the market to the single-letter code passed to searchManager; other
                    // markets send an empty letter.
                    if (mMarketType.marketCode.equals("HKG")) {
                        market = "E";
                    } else if (mMarketType.marketCode.equals("CNY")) {
                        market = "A";
                    } else if (mMarketType.marketCode.equals("USA")) {
                        market = "N";
                    }
                    searchManager.search(key, market, new SearchManager.CallBack<ResGetStockSearch>() {
                        @Override
                        public void onUpdate(String mkey, ResGetStockSearch t) {

                        }

                        @Override
                        public void onSuccess(String mkey, ResGetStockSearch t) {
                            // A reply is applied only if its key is still the newest typed text.
                            if (mkey.equals(curKey))
                                updateSearchUI(t);
                        }

                        @Override
                        public void onFail(String mkey, String errMsg) {

                        }
                    }, false);
                }
            };
            mHandler.postDelayed(searchCallBack, 500);


        }
    }

    /**
     * Keeps only results of type "A" and drops the first character of each code. In CNY it also
     * requires a code with no "A" whose remaining digits start with "6". The popup opens only
     * while the stock field still has focus.
     */
    private void updateSearchUI(ResGetStockSearch res) {
        if (res == null || res.getList() == null || res.getList().size() == 0) {
            return;
        }

        // A local list that shadows the field of the same name; it is the one handed to the popup.
        ArrayList<StockSearchItem> mSearchDatas = new ArrayList<StockSearchItem>();

        for (int i = 0; i < res.getList().size(); i++) {
            StockSearch stockSearch = (StockSearch) res.getList().get(i);
            if (stockSearch.type.equals("A")) {
                if (mMarketType.marketCode.equals("CNY")) {
                    if (!stockSearch.code.contains("A")) {
                        if (stockSearch.code.substring(1).startsWith("6")) {
                            mSearchDatas.add(new StockSearchItem(stockSearch.name, stockSearch.code.substring(1)));
                        }
                    }
                } else {
                    mSearchDatas.add(new StockSearchItem(stockSearch.name, stockSearch.code.substring(1)));
                }
            }
        }

        mStockSearchPopWindow.updateData(mSearchDatas);
        if (!mStockSearchPopWindow.isShowing() && mEtStock.hasFocus()) {
        	mStockSearchPopWindow.show(mEtStock);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        execOrderTypeSwitch(checkedId);

    }

    /**
     * Losing focus on the stock field looks up the code. Gaining it in sell mode lists the
     * holdings. Losing focus on the price field in buy mode recomputes the maximum only when the
     * price differs from the one seen at the previous blur, and prePrice is updated every time.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.et_stock && !hasFocus) {
            execSearchStock(mEtStock.getText().toString());
        } else if (v.getId() == R.id.et_stock && hasFocus && mOrderType == ORDER_TYPE_SELL) {
            showHoldingStockInfo();
        } else if (v.getId() == R.id.et_number && !hasFocus) {
        } else if (v.getId() == R.id.et_price && !hasFocus) {
        	if (mOrderType == ORDER_TYPE_BUY) {
        		if (!prePrice.equals(mEtPrice.getText().toString().replace(",", ""))) {
        			isEtPriceFocus = false;
        			queryMaxBuyQty(stockInfo1.stockCode);
				}
        	}
        	prePrice = mEtPrice.getText().toString().replace(",", "");
        }
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (R.id.tv_market_type == viewId) {
            execSelectMarket();
        } else if (R.id.tv_query_price == viewId) {
        	// The popup needs the market code before the query, since getStockTenPrice and the
        	// popup format levels per market.
        	priceWindow.setMarketCode(mMarketType.marketCode);
            execQueryPrice();
        } else if (R.id.ib_sub_price == viewId || R.id.ib_add_price == viewId) {
            execSubOrAddPrice(viewId);
        } else if (R.id.ib_sub_number == viewId || R.id.ib_add_number == viewId) {
            execSuborAddNum(viewId);
        } else if (R.id.tv_price_type == viewId) {
            execSelectPriceType();
        } else if (R.id.ib_clear == viewId) {
            execClear();
        } else if (R.id.ib_order == viewId) {
            // execOrder runs only when every input rule passes; CheckPriceDiff may instead offer
            // its own confirm dialog.
            if (CheckOrderCondition())
                execOrder();
        }
    }

    /**
     * 更新股票信息
     */
    private void updataStockQuotationInfo() {
        mEtStock.setText(stockInfo1.stockCode);
        mTvStockName.setText(stockInfo1.stockName);
        int precision = 3;
        if (mMarketType.marketCode.equals("USA")) {
            if (StringHelper.getDouble(stockInfo1.nowPrice, 0d) >= 1) {
                precision = 2;
            } else {
                precision = 4;
            }
        }
        if (mOrderType.equals(ORDER_TYPE_BUY)) {
            if (mPriceType.priceTypeCode.equals(auctionType)) {
                mEtPrice.setText("N/A");
                mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
            } else {
                if (StringHelper.getDouble(stockInfo1.sell_1, 0) == 0) {
                    mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(stockInfo1.nowPrice,
                                    0), precision)
                    );
                } else {
                    mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper
                                            .getDouble(stockInfo1.sell_1, 0d),
                                    precision));
                }
            }
        } else {
            if (mPriceType.priceTypeCode.equals(auctionType)) {
                mEtPrice.setText("N/A");
                mEtPrice.setTextColor(Color.parseColor("#C6C6C8"));
            } else {
                if (StringHelper.getDouble(stockInfo1.buy_1, 0) == 0) {
                    mEtPrice.setText(StringHelper.decimalFormatNoGrouping(StringHelper.getDouble(stockInfo1.nowPrice, 0),
                                    precision)
                    );
                } else {
                    mEtPrice.setText(StringHelper.decimalFormatNoGrouping(
                                    StringHelper.getDouble(stockInfo1.buy_1, 0), precision)
                    );
                }
            }
        }
        // A lookup that leaves the code empty must not leave a price behind.
        if (mEtStock.getText().toString().equals("")) {
            mEtPrice.setText("");
        }
        mTvLot.setText(stockInfo1.lotSize);
        mLot = stockInfo1.lotSize;
        // In sell mode the maximum is the available quantity of the held line with the same code.
        // If no line matches, mMaxAmount keeps its previous value, which after execClear is empty.
        if (!mOrderType.equals(ORDER_TYPE_BUY)) {
            // 账户中是否持有此只股票
            for (int i = 0; i < CTS_TradeGlobal.tradeStock.stockList.size(); i++) {
                if (stockInfo1.stockCode.equals(CTS_TradeGlobal.tradeStock.stockList.get(i).stock_code)) {
                    mMaxAmount = StringHelper.cutDecimal(CTS_TradeGlobal.tradeStock.stockList.get(i)
                            .getAvailableQty() +"", 0);

                    break;
                }
            }
            mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper.formatFundsWithComma(mMaxAmount)));
            // A negative holding quantity is written as 0; otherwise the whole sellable amount is
            // proposed.
            if (NumberUtil.getDouble(mMaxAmount, 0) < 0d) {
                mEtNumber.setText("0");
            } else {
                mEtNumber.setText(mMaxAmount);
            }
        } else {
            // In buy mode the maximum is shown only when it is already known, and the quantity
            // defaults to one lot.
            if (mPriceType.priceTypeCode.equals(auctionType)) {
            	mTvMaxAmount.setText("");
            } else if (mMaxAmount != null && !mMaxAmount.equals("")){
            	mTvMaxAmount.setText(StringHelper.cutInteger(TextStyledHelper.formatFundsWithComma(mMaxAmount)));
            }
            mEtNumber.setText(stockInfo1.lotSize);
        }
        updatePreferenceCash();
        setProgessByNumber();
    }

    /**
     * The last purchasing cash that was read; for USA and CNY it is divided by that currency's
     * rate before use.
     */
    double AvailableCash = 0;

    /**
     * 计算最大可买
     * @param stockCode
     */
    public void queryMaxBuyQty(String stockCode) {
        // Needs a code and a lot size; stockInfo1.lotSize is parsed with Integer.parseInt outside
        // the try blocks.
        if (mEtStock.getText().toString() == null || mEtStock.getText().toString().equals("")) {
            return;
        }
        mTvMaxAmount.setText("");
        double currPrice = NumberUtil.getDouble(mEtPrice.getText().toString(), 0.0d);
        double MaxShares = 0;
        int nLotSize = Integer.parseInt(stockInfo1.lotSize);
        // A price of zero, or one that does not parse, gives a maximum of 0 instead of dividing by
        // it.
        if (Math.abs(currPrice) <= 0.0000000000000001d){
            mMaxAmount = "0";
        } else {
            // HKG starts from cash divided by price, rounded down to whole lots, then steps down
            // one lot at a time until value plus fee fits. Example: cash 100000, price 10 and lot
            // 100 give 10000 shares; with a fee of about 373 the sum exceeds the cash, so one step
            // leaves 9900, where 99000 plus a fee of about 368 fits.
            if(mMarketType.marketCode.equals("HKG")) {
                try {
                    AvailableCash = NumberUtil.getDouble(CTS_GlobalUtilTrade.reportedFundsInfo.getDefaultCurrencyInfo().purchase, 0);
                    Double dMaxShares = Math.floor(AvailableCash / currPrice);
                    Double maxgusu = Math.floor(dMaxShares / nLotSize);

                    MaxShares = Math.floor(maxgusu) * nLotSize;
                    Double fee = calcBuyOrder_Fee(currPrice * MaxShares);

                    Double sum = (currPrice * MaxShares) + fee;

                    // 现金减去佣金其他的大于0
                    if(fee > 10000 && maxgusu > 2000) {
                        while (sum > AvailableCash && MaxShares > 0) {
                            MaxShares = MaxShares - nLotSize * 1000;
                            maxgusu = maxgusu - 1000;
                            fee = calcBuyOrder_Fee(currPrice * MaxShares);
                            sum = (currPrice * MaxShares) + fee;
                        }
                        boolean istrue = false;
                        while (sum < AvailableCash && MaxShares > 0) {
                            istrue = true;
                            MaxShares = MaxShares + nLotSize;
                            maxgusu = maxgusu + 1;
                            fee = calcBuyOrder_Fee(currPrice * MaxShares);
                            sum = (currPrice * MaxShares) + fee;
                        }
                        if (istrue) {
                            MaxShares = MaxShares - nLotSize;
                            maxgusu = maxgusu - 1;
                        }
                    } else {
                        while (sum > AvailableCash && MaxShares > 0) {
                            MaxShares = MaxShares - nLotSize;
                            maxgusu = maxgusu - 1;
                            fee = calcBuyOrder_Fee(currPrice * MaxShares);
                            sum = (currPrice * MaxShares) + fee;
                        }
                    }
                    mMaxAmount = (long) MaxShares + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mMarketType.marketCode.equals("USA")) {
                try {
                    double rate_USA = 0d;
                    AvailableCash = NumberUtil.getDouble(CTS_GlobalUtilTrade.reportedFundsInfo.getDefaultCurrencyInfo().purchase, 0);
                    for (CTS_ExchangeRate exchangeRate : CTS_TradeGlobal.exchangeRateMain.rateList) {
                        if ("USD".equals(exchangeRate.currency)) {
                            rate_USA = NumberUtil.getDouble(exchangeRate.rate, 0);
                        }
                    }
                    AvailableCash = AvailableCash / rate_USA;
                    if(AvailableCash * 0.003 < 20) {
                        Double dMaxShares = (AvailableCash - 20) / currPrice;
                        Double maxgusu = Math.floor(dMaxShares / nLotSize);
                        MaxShares = Math.floor(maxgusu) * nLotSize;
                        mMaxAmount = (long) MaxShares + "";
                    } else {
                        Double dMaxShares = (AvailableCash * 0.997) / currPrice;
                        Double maxgusu = Math.floor(dMaxShares / nLotSize);
                        MaxShares = Math.floor(maxgusu) * nLotSize;
                        mMaxAmount = (long) MaxShares + "";
                    }
                    // A reserve larger than the cash would give a negative count, which is raised
                    // to 0.
                    if (NumberUtil.getDouble(mMaxAmount, 0) < 0) mMaxAmount = "0";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(mMarketType.marketCode.equals("CNY")) {
                try {
                    double rate_CNY = 0d;
                    AvailableCash = NumberUtil.getDouble(CTS_GlobalUtilTrade.reportedFundsInfo.getDefaultCurrencyInfo().purchase, 0);
                    for (CTS_ExchangeRate exchangeRate : CTS_TradeGlobal.exchangeRateMain.rateList) {
                        if ("CNY".equals(exchangeRate.currency)) {
                            rate_CNY = NumberUtil.getDouble(exchangeRate.rate, 0);
                        }
                    }
                    AvailableCash = AvailableCash / rate_CNY;
                    Double dMaxShares = AvailableCash / currPrice;
                    Double maxgusu = Math.floor(dMaxShares / nLotSize);
                    MaxShares = Math.floor(maxgusu) * nLotSize;
                    mMaxAmount = (long) MaxShares + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Less than one lot counts as nothing buyable; markets outside the three branches also
            // end here with 0.
            if (MaxShares < nLotSize) {
                mMaxAmount = "0";
            }
        }

        setMaxBuyQty();

    }

    /**
     * Shows the formatted maximum and moves the seek bar, in buy mode only; sell maxima are shown
     * by updataStockQuotationInfo.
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

    /**
     * Under the auction type both reference fields show "--". Otherwise price times quantity, with
     * commas removed, is formatted to 2 or 4 decimals for USA depending on whether the price is at
     * least 1, and to 3 for others. The amount in words is shown only when the plain-number check
     * passes.
     */
    private void updatePreferenceCash() {
        if (mPriceType.priceTypeCode.equals(auctionType)) {
            mTvPreferenceCash.setText("--");
            mTvPreferenceCashCapital.setText("--");
        } else {
            String preFerenceCash = StringHelper
                    .multiply(mEtPrice.getText().toString().replace(",", ""), mEtNumber.getText().toString()
                            .replace(",", "")).replace(",", "");
            if(getActivity() != null) {
                if(mMarketType.marketCode.equals("USA")){
                    if(NumberUtil.getDouble(mEtPrice.getText().toString().replace(",", ""), 0) >= 1){
                        preFerenceCash = StringHelper.decimalFormat(NumberUtil.getDouble(preFerenceCash, 0), 2);
                    } else {
                        preFerenceCash = StringHelper.decimalFormat(NumberUtil.getDouble(preFerenceCash, 0), 4);
                    }
                } else {
                    preFerenceCash = StringHelper.decimalFormat(NumberUtil.getDouble(preFerenceCash, 0), 3);
                }
                if (mOrderType.equals(ORDER_TYPE_BUY)) {
                    mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(),
                                    preFerenceCash, R.style.trade_560015_text_style, R.style.trade_280006_text_style
                            )
                    );
                } else {
                    mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(),
                                    preFerenceCash, R.style.trade_560010_text_style, R.style.trade_280006_text_style
                            )
                    );
                }
                if (StringHelper.isAllNum(preFerenceCash.replace(",", ""))) {
                    mTvPreferenceCashCapital.setText(TextStyledHelper.formatFundsToCHNWithMarket(preFerenceCash,
                            mMarketType.marketCode));
                } else {
                    mTvPreferenceCashCapital.setText("--");
                }
            }
        }
    }

    /**
     * In sell mode with any holdings, focusing the stock field lists every held line, with its
     * market, in the popup.
     */
    private void showHoldingStockInfo() {

        if (mOrderType == ORDER_TYPE_SELL && CTS_TradeGlobal.tradeStock.stockList != null
                && CTS_TradeGlobal.tradeStock.stockList.size() != 0) {
            ArrayList<StockSearchItem> items = new ArrayList<StockSearchItem>();

            for (CTS_TradeStockInfo stockInfo : CTS_TradeGlobal.tradeStock.stockList) {
                items.add(new StockSearchItem(stockInfo.stockName, stockInfo.stock_code, stockInfo.marketCode));
            }
            mStockSearchPopWindow.updateData(items);
            if (!mStockSearchPopWindow.isShowing()) {
            	mStockSearchPopWindow.show();
            }
        }
    }

    /**
     * Lists held codes that contain the typed text but are not exactly equal to it. Example:
     * typing "70" lists "700" and "1070", but typing "700" drops "700", so a complete code shows
     * no list.
     */
    public void showRelateHoldingInfo(String parameter) {
        if (mOrderType == ORDER_TYPE_SELL && CTS_TradeGlobal.tradeStock.stockList != null
                && CTS_TradeGlobal.tradeStock.stockList.size() != 0) {
            ArrayList<StockSearchItem> items = new ArrayList<StockSearchItem>();
            for (CTS_TradeStockInfo stockInfo : CTS_TradeGlobal.tradeStock.stockList) {
                if (stockInfo.stock_code.contains(parameter) && !stockInfo.stock_code.equals(parameter))
                    items.add(new StockSearchItem(stockInfo.stockName, stockInfo.stock_code, stockInfo.marketCode));
            }

            if (items.size() > 0) {
                mStockSearchPopWindow.updateData(items);
                if (!mStockSearchPopWindow.isShowing()) {
                	mStockSearchPopWindow.show();
                }
            }
        }
    }

    /**
     * The auction type disables the price field and greys its text; other types enable it and use
     * black.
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
     * Rules for every order: a code and a non-zero quantity in whole lots. Orders not of the
     * auction type also need a non-zero price. A missing or zero lot counts as incomplete input.
     */
    private boolean CheckOrderCondition() {
        boolean result = true;
        String stock = mEtStock.getText().toString();
        String price = mEtPrice.getText().toString();
        String amount = mEtNumber.getText().toString();

        // The lot is checked for zero before the modulo, so the modulo never divides by zero.
        if (mPriceType.priceTypeCode.equals(auctionType)) {
            if (stock.equals("") || amount.equals("") || StringHelper.getLong(amount, 0, 10) == 0
                    || StringHelper.getLong(mLot, 0, 10) == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1),
                        Toast.LENGTH_SHORT).show();
                result = false;
            } else if ((StringHelper.getLong(amount, 0, 10)) % (StringHelper.getLong(mLot, 0, 10)) != 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3),
                        Toast.LENGTH_SHORT).show();
                result = false;
            }

        } else {
            if (stock.equals("") || price.equals("") || StringHelper.getDouble(price, 0) == 0 || amount.equals("") ||StringHelper.getLong(amount, 0, 10) == 0
                    || StringHelper.getLong(mLot, 0, 10) == 0) {
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_1),
                        Toast.LENGTH_SHORT).show();
                result = false;
            } else if ((StringHelper.getLong(amount, 0, 10)) % (StringHelper.getLong(mLot, 0, 10)) != 0) {

                // CNY sells accept odd lots and return at once, which also skips the HKG price
                // check below.
                if(mOrderType.equals(ORDER_TYPE_SELL)&&mMarketType.marketCode.equals("CNY")){
                    return true;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_error_warning_3),
                        Toast.LENGTH_SHORT).show();
                result = false;
            } else if (mMarketType.marketCode.equals("HKG") && !CheckPriceDiff()) {
                result = false;
            }
        }
        return result;
    }
    
    /**
     * The price must be a whole number of ticks. The tick is the downward step at that price for
     * buys and the upward step for sells. Both sides are multiplied by 1000 so the remainder is
     * taken on near-whole numbers: with tick 0.01, 10.05 gives 10050 % 10 = 0 and passes, while
     * 10.055 leaves 5 and fails.
     */
    private boolean CheckPriceDiff(){
        boolean result = true;
        double p = Double.parseDouble(mEtPrice.getText().toString());
        double priceDiff;

        if(mOrderType.equals(ORDER_TYPE_BUY)){
            priceDiff = StockCodeUtil.getPriceDownDiffForMarket(p, mMarketType.marketCode);
        }else{
            priceDiff = StockCodeUtil.getPriceUpDiffForMarket(p, mMarketType.marketCode);
        }
        // double精确度在运算时可能出现问题，故在模运算时*1000

        if( priceDiff == 0 || CalculateHelper.accurateCalculate_Mul(p,1000) % (priceDiff * 1000) != 0
                ){
            Toast toast = Toast.makeText(getActivity(), R.string.trade_order_error_price_diff_error, Toast.LENGTH_LONG);
            toast.show();
            result = false;
            return result;
        }
        // A missing bid or ask is replaced by the last price, and this write stays in stockInfo1.
        if(NumberUtil.getDouble(stockInfo1.buy_1, 0) == 0){
            stockInfo1.buy_1 = stockInfo1.nowPrice;
        }
        if(NumberUtil.getDouble(stockInfo1.sell_1, 0) == 0){
            stockInfo1.sell_1 = stockInfo1.nowPrice;
        }
        double buyLimit;
        double sellLimit;
        // Builds a band from the bid and ask, stepping tick by tick so that band changes in tick
        // size are followed. Buys allow 24 ticks below the bid and 11 above the ask; sells allow
        // 11 below the bid and 24 above the ask.
        if (mOrderType.equals(ORDER_TYPE_BUY)) {
            buyLimit = Double.parseDouble(stockInfo1.buy_1);
            for(int i = 0;i < 24;i++) buyLimit -= StockCodeUtil.getPriceDownDiffForMarket(buyLimit, mMarketType.marketCode);
            sellLimit = Double.parseDouble(stockInfo1.sell_1);
            for(int i = 0;i < 11;i++) sellLimit += StockCodeUtil.getPriceUpDiffForMarket(sellLimit, mMarketType.marketCode);
        } else {
            buyLimit = Double.parseDouble(stockInfo1.buy_1);
            for(int i = 0;i < 11;i++) buyLimit -= StockCodeUtil.getPriceDownDiffForMarket(buyLimit, mMarketType.marketCode);
            sellLimit = Double.parseDouble(stockInfo1.sell_1);
            for(int i = 0;i < 24;i++) sellLimit += StockCodeUtil.getPriceUpDiffForMarket(sellLimit, mMarketType.marketCode);
        }

        // The price must lie strictly inside the band, with a 0.00001 tolerance against double
        // rounding.
        if(p < sellLimit - 0.00001d && p > buyLimit + 0.00001d){
            result = true;
            return result;
        }
        else{
            // Outside the band, the user may submit anyway; that runs execOrder directly without
            // rechecking. The method returns false, so onClick does not call execOrder a second
            // time.
            AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.cts_order_prompt_info)
                    .setMessage(GetPriceDiffTip())
                    .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            execOrder();
                        }
                    })
                    .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton){

                        }
                    });
            dlg.create().show();
            result = false;
            return result;
        }
    }

    private int GetPriceDiffTip() {
        return mOrderType.equals(ORDER_TYPE_BUY) ? R.string.cts_order_buy_tips :
                R.string.cts_order_sale_tips;
    }

    /**
     * Result "1" shows success and redraws the ticket from the cached quote; in sell mode this
     * reads the holdings OrderDealThread just refreshed. An empty result is a connection error.
     * Otherwise any non-empty server message is shown.
     */
    private void CheckOrderResult() {
        if (orderResult.result.equals("1")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_success),
                    Toast.LENGTH_SHORT).show();
            updataStockQuotationInfo();
        } else if (orderResult.result.equals("") || orderResult.result == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.trade_order_result_conn_error),
                    Toast.LENGTH_SHORT).show();
        } else if (!(orderResult.errMsg == null || orderResult.errMsg.equals(""))) {
            Toast.makeText(getActivity(), orderResult.errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the popup only if it is closed, with the same HKG title rule as initData's label, then
     * starts the spinner and the query.
     */
    private void QueryPriceTenThread() {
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
     * Reads and prefixes the code on a worker thread, using the broker key in upper case joined to
     * the login id by a dot. The refresh is always posted and stops the spinner. If the query
     * throws, the previous stockTenPriceMap is shown again.
     */
    private void clickPriceUpdate() {
        Thread queryThread = new Thread() {
            public void run() {
                try {
                    String stock_code = mEtStock.getText().toString();
                    stock_code = StockCodeUtil.fillStockCodeOfMarket(stock_code, mMarketType.marketCode);
                    stock_code = CTS_DataConverter.getPrefixByMarketCode(mMarketType.marketCode) + stock_code;
                    if (stock_code != null && !"".equals(stock_code)) {
                        String trad = TraderHelpUtil.currBrokerKey.toUpperCase() +"." + CTS_TradeGlobal.tradeLoginId;
                        stockTenPriceMap = mQueryDataMgr.newQueryQuoteDetail(stock_code, trad);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    public void run() {
                    	priceWindow.refresh(getStockTenPrice());
                    	priceWindow.endRefreshAnimation();
                    }
                });
            }
        };
        queryThread.start();
    }

    /**
     * Builds ten bid and ten ask levels from the keys "Buy_i", "BVi", "Sell_i" and "SVi" of the
     * first map. USA shows only level 0 and CNY levels 0 to 4, with the rest as "--". With no data
     * it shows a toast and returns null.
     */
    private StockPriceTen getStockTenPrice() {
        StockPriceTen stockPriceTen = new StockPriceTen();
        stockPriceTen.stockPriceTenListBuy = new ArrayList<PriceItem>();
        stockPriceTen.stockPriceTenListSell = new ArrayList<PriceItem>();
        if (stockTenPriceMap != null && stockTenPriceMap.size() > 0 ) {
            Map<String, Object> map = stockTenPriceMap.get(0);
            for (int i = 0; i < 10; i++) {
                PriceItem priceItemBuy;
                priceItemBuy = new PriceItem("", (String) map.get("Buy_" + i), NumberUtil.volumeFormatNumber((String) map.get("BV" + i), 0, true));
                if (mMarketType.marketCode.equals("USA") && i>=1) {
                	priceItemBuy = new PriceItem("", "--", "--");
				}else if(mMarketType.marketCode.equals("CNY") && i>=5){
                    priceItemBuy = new PriceItem("", "--", "--");
                }
                stockPriceTen.stockPriceTenListBuy.add(priceItemBuy);

                PriceItem priceItemSell;
                priceItemSell = new PriceItem("", (String) map.get("Sell_" + i), NumberUtil.volumeFormatNumber((String) map.get("SV" + i), 0, true));
                if (mMarketType.marketCode.equals("USA") && i>=1) {
                	priceItemSell = new PriceItem("", "--", "--");
				}else if(mMarketType.marketCode.equals("CNY") && i>=5){
                    priceItemSell = new PriceItem("", "--", "--");
                }
                stockPriceTen.stockPriceTenListSell.add(priceItemSell);
            }
        } else {
            Toast.makeText(getActivity(), "您可以尝试开通点击报价服务，或增加点击报价点数", Toast.LENGTH_SHORT).show();
            stockPriceTen = null;
        }
        return stockPriceTen;
    }

    /**
     * The order is sent on a worker thread, between showing and dismissing a loading dialog.
     * Holdings are then reloaded whatever the outcome, and a duplicate-login result returns null,
     * so no order toast appears.
     */
    private void OrderDealThread() {
        new AsyncTask<Void, Void, CTS_OrderResult>() {
            TradeLoadingDialog loadingDialog;

            @Override
            protected void onPreExecute() {
                loadingDialog = new TradeLoadingDialog(getActivity());
                loadingDialog.show();
            }

            @Override
            protected CTS_OrderResult doInBackground(Void... voids) {
                String orderType = "1";
                Map<String, Object> requestParam = new HashMap<String, Object>();
                Map<String, Object> resultMap = new HashMap<String, Object>();
                String orderMode = "";

                // Spaces are stripped from the typed code, quantity and price before they go into
                // the request.
                String stockCode = mEtStock.getText().toString().replaceAll(" ", "");
                String stockAmount = mEtNumber.getText().toString().replaceAll(" ", "");
                String stockPrice = mEtPrice.getText().toString().replace(" ", "");
                // Buy is sent as order side "1" and sell as "2".
                if (ORDER_TYPE_BUY.equals(mOrderType)) {
                    orderMode = "1";
                } else if (ORDER_TYPE_SELL.equals(mOrderType)) {
                    orderMode = "2";
                }

                String priceType = mPriceType.priceTypeCode;

                requestParam.put("OAT", orderType);
                requestParam.put("OID", "");
                requestParam.put("AID", CTS_TradeGlobal.tradeLoginId);
                requestParam.put("SC", stockCode);
                requestParam.put("OS", orderMode);
                requestParam.put("OP", stockPrice);
                requestParam.put("OQ", stockAmount);
                requestParam.put("TPW", "");
                requestParam.put("OTP", priceType);
                requestParam.put("EC", CTS_DataConverter.marketCodeConvertForDownOrder(mMarketType.marketCode));
                requestParam.put("TT", "ANDROID");

                resultMap = mDataService.handleOrder(requestParam);
                // The result is turned into text with string concatenation, so CheckOrderResult
                // compares strings.
                orderResult.result = resultMap.get("result") + "";

                // Only the text after the first colon of the error info is kept, so "E1:Rejected"
                // shows as "Rejected". A missing system_errInfo leaves errMsg empty.
                if (!orderResult.result.equals("1")) {
                    String errMsg = resultMap.get("system_errInfo") == null ? "" : resultMap.get("system_errInfo").toString();
                    orderResult.errMsg = errMsg.contains(":") ? errMsg.substring(errMsg.indexOf(":") + 1) : errMsg;
                }
                // 重新请求证券数据
                Map<String, Object> requestParameters = new HashMap<String, Object>();
                requestParameters.put("PDA", CTS_TradeGlobal.tradeLoginId);
                Map<String, Object> response = mDataService.queryFundsAndHoldingStock(requestParameters);
                tradeStock = CTS_DataConverter.getDataModel(response, CTS_TradeStock.class);

                // Only a successful reload replaces the global holdings, which the sell maximum
                // and holdings popup read.
                if ("1".equals(tradeStock.result)) {
                    tradeStock = mDataService.getTradeStockInfo(tradeStock, mQueryDataMgr);
                    CTS_TradeGlobal.tradeStock = tradeStock;
                }
                // end of getting stock data
                // is already logged out
                CTS_TradeBaseActivity activity = (CTS_TradeBaseActivity) getActivity();
                if (activity != null && activity.handleDulplicateLogin(orderResult.result)) {
                    return null;
                }

                return orderResult;
            }

            @Override
            protected void onPostExecute(CTS_OrderResult orderResult) {
                loadingDialog.dismiss();

                if (orderResult == null || getActivity() == null
                        || ((CTS_TradeBaseActivity) getActivity()).handleDulplicateLogin(orderResult.result)) {
                    return;
                }

                CheckOrderResult();

            }
        }.execute();
    }

    /**
     * For a positive lot the remainder is always smaller than the lot, so the quantity rounds down
     * to whole lots. Example: 1900 with lot 400 gives 1600. A zero quantity or lot gives "0".
     */
    private String handleAddCount(long num, int mLot) {
        String s;
        if (num == 0 || mLot == 0) {
            s = "0";
        } else {
            long num_temp = num % mLot;
            if (num_temp < mLot) {
                s = (num / mLot) * mLot + "";
            } else {
                s = num + "";
            }
        }
        return s;
    }

    /**
     * A quantity already on a lot boundary is kept; otherwise it rounds up to the next lot.
     * Example: 1100 with lot 400 gives 1200. A zero quantity or lot gives "0".
     */
    private String handleCutCount(long num, int mLot) {
        String s;
        if (num == 0 || mLot == 0) {
            s = "0";
        } else {
            long num_temp = num % mLot;
            if (num_temp == 0) {
                s = num + "";
            } else {
                s = ((num / mLot + 1) * mLot) + "";
            }
        }
        return s;
    }

    /**
     * Only runs when a positive maximum is known. Up to one lot or under a quarter of the maximum
     * gives 0, a quarter up to a third gives 25, a third up to a half gives 50, a half up to the
     * maximum gives 75, and the maximum or more gives 100. Example: with max 10000, 3000 gives 25.
     */
    private void setProgessByNumber() {
        if (NumberUtil.getLong(mMaxAmount, 0, 10) > 0) {
            long maxAmount = NumberUtil.getLong(mMaxAmount, 0, 10);
            long maxAmount_2_1 = maxAmount / 2;
            long maxAmount_3_1 = maxAmount / 3;
            long maxAmount_4_1 = maxAmount / 4;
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
    }

    private String handleCount(int max, int k) {
        String s;
        if (max == 0 || k == 0) {
            s = "0";
        } else {
            int i = max / k;
            int buyLotSize = StringHelper.getInt(mLot, 0);
            if (buyLotSize == 0) {
                s = "0";
            } else if (i % buyLotSize == 0) {
                s = i + "";
            } else {
                int j = i / buyLotSize;
                s = (j * buyLotSize) + "";
            }
        }
        return s;
    }

    /**
     * Divides the maximum by k and rounds down to whole lots, but never returns less than one lot.
     * Example: max 1000, k 4 and lot 400 give 250, which becomes "400"; max 10000 gives 2500,
     * which becomes "2400". A zero lot gives "0".
     */
    private String handleCount(long max, int k) {
        String s;
        if (max == 0 || k == 0) {
            s = "0";
        } else {
            long i = max / k;
            long buyLotSize = StringHelper.getLong(mLot, 0, 10);
            if (buyLotSize == 0) {
                s = "0";
            } else if (i == 0) {
                s = buyLotSize + "";
            } else if (i % buyLotSize == 0) {
                s = i + "";
            } else {
                long j = i / buyLotSize;
                s = j == 0 ? (buyLotSize + "") : (j * buyLotSize) + "";
            }
        }
        return s;
    }


    private String getPrefixByMarketCode(String marketCode) {
		String prefix = "";
		if(TraderHelpUtil.currBrokerKey.equals("TSCI") && (marketCode.equals("SZ") || marketCode.equals("SH")|| marketCode.equals("CN"))){
			prefix = "X";
		}else if (marketCode.equals("HKG") || marketCode.equals("HK")) {
			prefix = "E";
		} else if (marketCode.equals("SZB")
				|| marketCode.equals("SZA") || marketCode.equals("SZ")) {
			prefix = "A";
		} else if (marketCode.equals("SHB")
				|| marketCode.equals("SHA") || marketCode.equals("SH") || marketCode.equals("CNY")) {
			prefix = "B";
		} else if (marketCode.equals("USA") || marketCode.equals("US")) {
			prefix = "N";
		}

		return prefix;
	}

    /**
     * A quote snapshot held as text. Each field is "" when the source value is missing or empty,
     * and null until setStockInfo or ClearData first runs.
     */
    private class StockInfoBrief {
        public String stockName;
        public String stockCode;
        public String lotSize;
        public String nowPrice;
        public String currency;
        public String sell_1;
        public String buy_1;

        /**
         * Every row overwrites the fields, so the last row wins. The code's first character is
         * dropped whenever the code is longer than one character.
         */
        public void setStockInfo(List<Map<String, Object>> stocklist) {
            if (stocklist != null && stocklist.size() > 0) {
                for (int i = 0; i <stocklist.size(); i++) {
                    Map<String, Object> map = stocklist.get(i);
                    this.stockName = (map.get("Name") == null || map.get("Name").equals("")) ? "" : map.get("Name")
                            + "";
                    this.stockCode = (map.get("Code") == null || map.get("Code").equals("")) ? "" : map.get("Code")
                            + "";
                    if (stockCode != null && stockCode.length() >1){
                        this.stockCode = stockCode.substring(1);
                    }
                    this.lotSize = (map.get("LotSize") == null || map.get("LotSize").equals("")) ? "" : map
                            .get("LotSize") + "";

                    buyLotSize = NumberUtil.getLong(this.lotSize, 0, 10);

                    // A USA lot of "0" becomes "1", so the lot checks and lot arithmetic elsewhere
                    // get a non-zero step.
                    if ("USA".equals(mMarketType.marketCode) && "0".equals(this.lotSize)) {
                    	lotSize = "1";
                    }

                    this.nowPrice = (map.get("Now") == null || map.get("Now").equals("")) ? "" : map.get("Now") + "";
                    this.currency = (map.get("Currency") == null || map.get("Currency").equals("")) ? "" : map
                            .get("Currency") + "";
                    this.sell_1 = (map.get("Sell1") == null || map.get("Sell1").equals("")) ? "" : map.get("Sell1")
                            + "";
                    this.buy_1 = (map.get("Buy1") == null || map.get("Buy1").equals("")) ? "" : map.get("Buy1") + "";
                }
            }
        }

        /**
         * Uses empty strings rather than null, so the equals and number-parsing calls elsewhere
         * receive empty text.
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
}
