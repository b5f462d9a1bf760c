/*
 * Shows a trading account screen: account identity, a funds summary in a selectable currency, a
 * three-part pie and a sortable list of held stocks whose rows open the sell flow. On resume or
 * refresh, execRequestFundsAndStockPosition runs one background query for funds and holdings. The
 * funds part arrives early through publishProgress, and the holdings part then drives
 * setStockListInfo and setFundInfo. setFundInfo fetches exchange rates on a plain thread, keeps
 * the selected currency's rate in currentRate and posts to mHandler, which converts the first
 * funds entry with fundsMultiRate and fills the grids, the total and the pie. fundsInfo,
 * tradeStock, currentRate and mCurrencyType are shared between background threads and the UI
 * thread, alongside static globals in STR_TradeGlobal and STR_GlobalUtilTrade.
 */
package com.fennoto.trade.broker.str.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.str.model.STR_ExchangeRate;
import com.fennoto.trade.broker.str.model.STR_ExchangeRateMain;
import com.fennoto.trade.broker.str.model.STR_FundsCurrencyInfo;
import com.fennoto.trade.broker.str.model.STR_FundsInfo;
import com.fennoto.trade.broker.str.model.STR_TradeStock;
import com.fennoto.trade.broker.str.model.STR_TradeStockInfo;
import com.fennoto.trade.broker.str.service.STR_DataConverter;
import com.fennoto.trade.broker.str.service.STR_ErrorMap;
import com.fennoto.trade.broker.str.service.STR_GlobalUtilTrade;
import com.fennoto.trade.broker.str.service.STR_TradeDataService;
import com.fennoto.trade.broker.str.service.STR_TradeGlobal;
import com.fennoto.trade.comm.adapter.FundsGridAdapter;
import com.fennoto.trade.comm.adapter.StockPositionAdapter;
import com.fennoto.trade.comm.bean.CurrencyItem;
import com.fennoto.trade.comm.bean.FundsItem;
import com.fennoto.trade.comm.bean.StockPositionItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.StockPositionHeadView;
import com.fennoto.trade.comm.view.TradeCurrencyTypePopWindow;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be hosted by STR_TradeActivity, because onAttach casts its activity to that type and row
 * clicks call its sell flow.
 */
public class STR_AccountFragment extends STR_BaseFragment implements View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Set in onAttach, which runs before onCreateView, so initData can hand it to the adapters as
	 * their context.
	 */
	private STR_TradeActivity mParentActivity;
	private TextView mTvAccountId, mTvAccountType, mTvAccoutName,
			mTvMarketType;
	/**
	 * 总资产（标题）
	 */
	private TextView mTvTotalCashTitle;
	/**
	 * 总资产
	 */
	private TextView mTvTotalCash;

	/**
	 * The brief grid and the details container are toggled against each other, so only one of them
	 * is visible at a time.
	 */
	private GridView mGvDetailsFunds, mGvBriefFunds;
	private ImageButton mIbExpand;
	private LinearLayout mLlDetailsContainer;

	private RelativeLayout mRlTotalCashLayout;

	private ListView mLvStockPosition;

	private TextView mTvPieInfoTitle1, mTvPieInfoTitle2, mTvPieInfoTitle3;
	private TextView mTvPieInfoValue1, mTvPieInfoValue2, mTvPieInfoValue3;
	private STR_TradePieView mTpvFunds;
	/**
	 * Written on the background thread in doInBackground and again on the UI thread in
	 * onProgressUpdate. mHandler reads only its first child list entry.
	 */
	private STR_FundsInfo fundsInfo = null;
	/**
	 * Holdings reply; stays null until the first query returns. setStockListInfo,
	 * calculateMarketValue and getTotalProfitLoss all read its stockList.
	 */
	private STR_TradeStock tradeStock = null;

	/**
	 * 是否已经展开
	 */
	private boolean isExpanded = false;

	/**
	 * These three lists are owned by the fragment and handed to the adapters, then cleared and
	 * refilled in place before each updateData call.
	 */
	private ArrayList<FundsItem> mFundsBrief;
	private ArrayList<FundsItem> mFundsDetails;
	private ArrayList<StockPositionItem> mStockPosition;
	private FundsGridAdapter mFundsBriefAdapter;
	private FundsGridAdapter mFundsDetailsAdapter;
	private StockPositionAdapter mStockPositionAdapter;
	private StockPositionHeadView mStockHeadView;

	/**
	 * Starts as HKD then USD, and is replaced by the resource-defined list after each successful
	 * funds reply.
	 */
	private ArrayList<CurrencyItem> mCurrencyList;
	/**
	 * Target currency for every converted amount, the total-cash title and the selector icon.
	 */
	private CurrencyItem mCurrencyType;

	private STR_TradeDataService mDataService = null;
	private TradeLoadingDialog loadingDialogTemp;
	private TradeLoadingDialog fundsloadingDialog;
	/**
	 * Static and rebuilt in each initData; it is passed into getTradeStockInfo when a successful
	 * holdings reply is enriched.
	 */
	public static QueryDataMgr mQueryDataMgr;

	// 币种汇率
	private String currentRate;
	HashMap<String, String> mAccountTypeMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Demo008", "AccountFragment#onCreate");
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * setViews must run first, because setListener and initData dereference the views it looks up,
	 * and initData's refreshCurrencyInfo already draws into mTvMarketType.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Demo008", "AccountFragment#onCreateView");
		View view = inflater.inflate(R.layout.str_fragment_account, container,
				false);
		setViews(view);
		setListener();
		initData();

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParentActivity = (STR_TradeActivity) getActivity();
	}

	/**
	 * Both loading dialogs are closed so they do not outlive the paused screen; the funds task
	 * still calls dismiss on its dialog when it later completes.
	 */
	@Override
	public void onPause() {
		if (fundsloadingDialog != null) {
			fundsloadingDialog.dismiss();
		}
		if (loadingDialogTemp != null) {
			loadingDialogTemp.dismiss();
		}
		super.onPause();
	}

	/**
	 * The expand button flips between the brief grid and the details container, keeping isExpanded
	 * in step, and the currency label opens the currency picker.
	 */
	@Override
	public void onClick(View v) {
		int vID = v.getId();
		if(vID == R.id.ib_expand){
			if (isExpanded) {
				
				mLlDetailsContainer.setVisibility(View.GONE);
				mGvBriefFunds.setVisibility(View.VISIBLE);
				isExpanded = false;
			} else {

				mLlDetailsContainer.setVisibility(View.VISIBLE);
				mGvBriefFunds.setVisibility(View.GONE);
				isExpanded = true;
			}
			
		}if (vID == R.id.tv_market_type) {
			execSelectCurrencyType();
		} 
	}

	/**
	 * Touching the total-cash row toggles the views, touching the brief grid expands, and touching
	 * the details grid or its container collapses. Returning false lets the touched view still
	 * handle the event itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId() == R.id.rl_all_cash){
			if (isExpanded) {
				mLlDetailsContainer.setVisibility(View.GONE);
				mGvBriefFunds.setVisibility(View.VISIBLE);
				isExpanded = false;
			} else {

				mLlDetailsContainer.setVisibility(View.VISIBLE);
				mGvBriefFunds.setVisibility(View.GONE);
				isExpanded = true;
			}
		}
		if (v.getId() == R.id.gv_brief_funds) {
			mLlDetailsContainer.setVisibility(View.VISIBLE);
			mGvBriefFunds.setVisibility(View.GONE);
			isExpanded = true;
		}
		if (v.getId() == R.id.gv_funds) {
			mLlDetailsContainer.setVisibility(View.GONE);
			mGvBriefFunds.setVisibility(View.VISIBLE);
			isExpanded = false;
		}
		if (v.getId() == R.id.ll_funds_details_container) {
			mLlDetailsContainer.setVisibility(View.GONE);
			mGvBriefFunds.setVisibility(View.VISIBLE);
			isExpanded = false;
		}
		return false;
	}

	/**
	 * The refresh hook simply repeats the combined funds and holdings query.
	 */
	@Override
	public void onRefresh() {
		execRequestFundsAndStockPosition();
	}

	/**
	 * The details container starts hidden so the initial layout matches isExpanded being false.
	 */
	private void setViews(View view) {
		mTvAccountId = (TextView) view.findViewById(R.id.tv_account_id);
		mTvAccountType = (TextView) view.findViewById(R.id.tv_account_type);
		mTvAccoutName = (TextView) view.findViewById(R.id.tv_account_name);
		mTvMarketType = (TextView) view.findViewById(R.id.tv_market_type);
		mTvTotalCashTitle = (TextView) view
				.findViewById(R.id.tv_total_cash_title);
		mTvTotalCash = (TextView) view.findViewById(R.id.tv_total_cash);
		mGvDetailsFunds = (GridView) view.findViewById(R.id.gv_funds);
		mGvBriefFunds = (GridView) view.findViewById(R.id.gv_brief_funds);
		mIbExpand = (ImageButton) view.findViewById(R.id.ib_expand);
		mLlDetailsContainer = (LinearLayout) view
				.findViewById(R.id.ll_funds_details_container);
		mLlDetailsContainer.setVisibility(View.GONE);
		mRlTotalCashLayout = (RelativeLayout) view
				.findViewById(R.id.rl_all_cash);
		mLvStockPosition = (ListView) view.findViewById(R.id.lv_stock);
		mTvPieInfoTitle1 = (TextView) view.findViewById(R.id.tv_pie_info_1);
		mTvPieInfoTitle2 = (TextView) view.findViewById(R.id.tv_pie_info_2);
		mTvPieInfoTitle3 = (TextView) view.findViewById(R.id.tv_pie_info_3);
		mTvPieInfoValue1 = (TextView) view.findViewById(R.id.tv_pie_info_value_1);
		mTvPieInfoValue2 = (TextView) view.findViewById(R.id.tv_pie_info_value_2);
		mTvPieInfoValue3 = (TextView) view.findViewById(R.id.tv_pie_info_value_3);
		mTpvFunds = (STR_TradePieView) view.findViewById(R.id.tpv_pie_nfo);
		mStockHeadView = (StockPositionHeadView) view.findViewById(R.id.v_stock_position_title);
	}

	private void setListener() {
		mIbExpand.setOnClickListener(this);
		mTvMarketType.setOnClickListener(this);
		mTvAccountId.setOnClickListener(this);
		// Header sort requests go straight to the position adapter with the column and sort state.
		mStockHeadView.setSortListner(new SortListener() {

			@Override
			public void sort(int column, int sortState) {
				mStockPositionAdapter.sort(column, sortState);
			}

		});
		
		mLvStockPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Takes the clicked row's own item (the header's sort reorders the rows, not the
				// global stock list) and passes its code and market to the sell flow.
				StockPositionItem item = (StockPositionItem) parent.getItemAtPosition(position);
				String stockCode = item.stockCode;
				String stockMarket = item.stockMarket;
				mParentActivity.execSellStock(stockCode, stockMarket);
			}

		});
		// These touch listeners route touches on the grids, the container and the total row into
		// onTouch.
		mGvBriefFunds.setOnTouchListener(this);
		mGvDetailsFunds.setOnTouchListener(this);
		mLlDetailsContainer.setOnTouchListener(this);
		mRlTotalCashLayout.setOnTouchListener(this);
	}

	/**
	 * Builds empty lists and their adapters, takes the data service singleton, selects the first
	 * default currency and draws its icon. The adapters receive mParentActivity, so this relies on
	 * onAttach having run.
	 */
	private void initData() {
		mDataService = STR_TradeDataService.getInstance();
		mFundsBrief = new ArrayList<FundsItem>();
		mFundsDetails = new ArrayList<FundsItem>();
		mStockPosition = new ArrayList<StockPositionItem>();
		mFundsBriefAdapter = new FundsGridAdapter(mParentActivity, mFundsBrief);
		mFundsDetailsAdapter = new FundsGridAdapter(mParentActivity,
				mFundsDetails);

		mStockPositionAdapter = new StockPositionAdapter(mParentActivity,
				mStockPosition);
		mGvBriefFunds.setAdapter(mFundsBriefAdapter);
		mGvDetailsFunds.setAdapter(mFundsDetailsAdapter);
		mLvStockPosition.setAdapter(mStockPositionAdapter);
		isExpanded = false;
		mQueryDataMgr = new QueryDataMgr();
		initCurrencyList();
		refreshCurrencyInfo();

	}

	/**
	 * The labels get comma-grouped styled text, while the pie gets the raw values with commas
	 * stripped, so "1,234.5" reaches it as "1234.5". All three values must be non-null because
	 * replace is called on them.
	 */
	private void setPieInfo(String title1, String value1, String title2,
			String value2, String title3, String value3) {
		mTvPieInfoTitle1.setText(title1);
		mTvPieInfoTitle2.setText(title2);
		mTvPieInfoTitle3.setText(title3);
		mTvPieInfoValue1.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(),					
								TextStyledHelper.formatFundsWithComma(value1),
								R.style.trade_320007_text_style,
								R.style.trade_220006_text_style));
		mTvPieInfoValue2.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(),
								TextStyledHelper.formatFundsWithComma(value2),
								R.style.trade_320007_text_style,
								R.style.trade_220006_text_style));
		mTvPieInfoValue3.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(),
								TextStyledHelper.formatFundsWithComma(value3),
								R.style.trade_320007_text_style,
								R.style.trade_220006_text_style));
		mTpvFunds.setPieValue(getResources().getColor(R.color.pie_color_1),
				value1.replace(",", ""),
				getResources().getColor(R.color.pie_color_2),
				value2.replace(",", ""),
				getResources().getColor(R.color.pie_color_3),
				value3.replace(",", ""));
	}

	/**
	 * HKD is placed first, so it is the initial selection.
	 */
	private void initCurrencyList() {
		mCurrencyList = new ArrayList<CurrencyItem>();
		mCurrencyList.add(new CurrencyItem("HKD", "港元"));
		mCurrencyList.add(new CurrencyItem("USD", "美元"));
		mCurrencyType = mCurrencyList.get(0);
	}

	private void refreshData() {
		setFundInfo();
		setStockListInfo();
		setUserInfo();
	}

	/**
	 * On confirm the new currency is stored, its icon drawn, the rates re-queried through
	 * setFundInfo so all converted amounts are recomputed for it, and the title updated.
	 */
	private void execSelectCurrencyType() {
		new TradeCurrencyTypePopWindow(mParentActivity, mTvMarketType,
				mCurrencyList,
				new TradeCurrencyTypePopWindow.OnClickOkListener() {
					@Override
					public void onClickOk(int clickIndex, CurrencyItem listItem) {
						mCurrencyType = listItem;
						refreshCurrencyInfo();
						setFundInfo();
						setTotalCashTitle();
					}
				}).show();
	}

	/**
	 * Only the codes HKD, CNY and USD have a title; any other code leaves the previous title in
	 * place.
	 */
	public void setTotalCashTitle() {
		if ("HKD".equals(mCurrencyType.currencyCode)) {

			mTvTotalCashTitle.setText("总资产(港币)");
		} else if ("CNY".equals(mCurrencyType.currencyCode)) {
			
			mTvTotalCashTitle.setText("总资产(人民币)");
		} else if ("USD".equals(mCurrencyType.currencyCode)) {
			
			mTvTotalCashTitle.setText("总资产(美元)");
		} 
	}

	/**
	 * Returns silently when the socket is missing or disconnected, or while a re-login is pending;
	 * otherwise it shows a loading dialog and runs the query on an AsyncTask.
	 */
	public void execRequestFundsAndStockPosition() {
		if (mDataService.socket_conn == null
				|| !mDataService.socket_conn.isConnected()) {
			return;
		}
		if ( STR_TradeGlobal.isReLogin) {
			return;
		}
		fundsloadingDialog = new TradeLoadingDialog(getActivity());
		fundsloadingDialog.show();
		AsyncTask<Void, STR_FundsInfo, STR_TradeStock> queryFundsAndStockPositionTask = new AsyncTask<Void, STR_FundsInfo, STR_TradeStock>() {

			@Override
			protected STR_TradeStock doInBackground(Void... params) {
				// The request carries only the login id, under the "PDA" key.
				Map<String, Object> requestParameters = new HashMap<String, Object>();
				requestParameters.put("PDA", STR_TradeGlobal.tradeLoginId);
				Map<String, Object> map = mDataService
						.queryFundsAndHoldingStock(requestParameters);
				// Both models are converted from the same reply map.
				fundsInfo = STR_DataConverter.getDataModel(map,
						STR_FundsInfo.class);
				tradeStock = STR_DataConverter.getDataModel(map,
						STR_TradeStock.class);
				// When the funds result code is treated as a duplicate login, the task returns
				// null, so onPostExecute only closes the dialog and clears the logging flag.
				// Otherwise funds are published before holdings are processed, so funds can update
				// even when holdings fail.
				if (!mParentActivity.handleDulplicateLogin(fundsInfo.result)) {
					publishProgress(fundsInfo);
				} else {
					
					return null;
				}
				// Only a successful holdings reply is enriched and stored globally. The market
				// value and profit sums read from that stored list.
				if ("1".equals(tradeStock.result)) {
					tradeStock = mDataService.getTradeStockInfo(tradeStock,
							mQueryDataMgr);
					STR_TradeGlobal.tradeStock = tradeStock;
				}
				// Returned even when its result is not "1", so onPostExecute can report the
				// holdings error code.
				return tradeStock;
			}

			@Override
			protected void onProgressUpdate(STR_FundsInfo... fundsDatas) {
				// The published copy is stored before the isAdded check, so it is kept even if the
				// fragment has been detached.
				fundsInfo = fundsDatas[0];
				if (!isAdded()) {
					return;
				}
				if ("1".equals(fundsDatas[0].result)) {
					// After successful funds, the selection resets to the first entry of the
					// resource list, and the selector icon and the title follow it.
					mCurrencyList.clear();
					// The old list is cleared and then replaced by a new list from resources;
					// taking entry 0 requires that resource list to be non-empty.
					mCurrencyList = ResConfigHelper.getCurrencyList(getActivity(), R.array.str_trade_currency_list);
					mCurrencyType = mCurrencyList.get(0);
					refreshCurrencyInfo();
					setTotalCashTitle();
				} else {
					// Falls back to a generic funds-failure message when the error map has no text
					// for the code or returns an empty one.
					String descErrorCode = STR_ErrorMap.getInstance()
							.getErrorMsg(fundsDatas[0].result);
					Toast.makeText(
							mParentActivity,
							descErrorCode == null || descErrorCode.equals("") ? "资金请求失败"
									: descErrorCode, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onPostExecute(STR_TradeStock stockDatas) {
				// The dialog is dismissed and STR_TradeGlobal.isLoging cleared whatever the
				// outcome.
				fundsloadingDialog.dismiss();
				STR_TradeGlobal.isLoging = false;
				if (stockDatas != null) {
					// On success the rows are rebuilt first, then setFundInfo recomputes converted
					// funds, whose market value and profit sums read tradeStock.
					if ("1".equals(stockDatas.result)) {
						tradeStock = stockDatas;
						setStockListInfo();
						setFundInfo();

					} else {
						// An error is shown only when the code is not treated as a duplicate
						// login.
						if (!mParentActivity
								.handleDulplicateLogin(stockDatas.result)) {
							String descErrorCode = STR_ErrorMap.getInstance()
									.getErrorMsg(stockDatas.result);
							Toast.makeText(
									mParentActivity,
									descErrorCode == null
											|| descErrorCode.equals("") ? "持仓请求失败"
											: descErrorCode, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}

		};
		queryFundsAndStockPositionTask.execute();
	}

	/**
	 * Every resume redraws the account labels and re-runs the full query.
	 */
	@Override
	public void onResume() {
		Log.i("Demo008", "AccountFragment#onResume");
		super.onResume();
		setUserInfo();
		execRequestFundsAndStockPosition();
		
	}

	public static STR_AccountFragment newInstance() {
		Log.i("Demo008", "AccountFragment#newInstance");
		
		return new STR_AccountFragment();
	}

	/**
	 * A negative total gets the negative main style; zero and positive totals share the positive
	 * style. Text that cannot be parsed counts as 0.
	 */
	private SpannableString handleTotalCashStyle(String totalCash) {

		double value = StringHelper.getDouble(totalCash, 0d);
		if (value < 0) {
			return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity,
							TextStyledHelper.formatFundsWithComma(value),
							R.style.trade_funds_total_cash_main_text_negative_style,
							R.style.trade_funds_total_cash_tail_text_style);

		} else {
			return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity,
							TextStyledHelper.formatFundsWithComma(value),
							R.style.trade_funds_total_cash_main_text_positive_style,
							R.style.trade_funds_total_cash_tail_text_style);

		}

	}

	/**
	 * Commas are stripped before parsing, so "-1,200.5" becomes -1200.5 and takes the negative
	 * style; positive and zero values each have their own style.
	 */
	private SpannableString handleTotalProfitLoss(String totalProfitLoss) {

		double value = NumberUtil.getDouble(totalProfitLoss.replace(",", ""),
				0d);
		if (value < 0) {
			return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity,
							TextStyledHelper.formatFundsWithComma(value),
							R.style.trade_320017_text_style,
							R.style.trade_220006_text_style);

		} else if (value > 0) {
			return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity,
							TextStyledHelper.formatFundsWithComma(value),
							R.style.trade_320015_text_style,
							R.style.trade_220006_text_style);

		} else {
			return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity,
							TextStyledHelper.formatFundsWithComma(value),
							R.style.trade_320007_text_style,
							R.style.trade_220006_text_style);

		}

	}

	/**
	 * Skipped during re-login or once detached. The rate query runs on a new thread and assigns
	 * STR_TradeGlobal.exchangeRateMain before posting, so the later conversion sums see the fresh
	 * rate table. It scans CCYRATE for the entry whose CCY equals the selected code: a match
	 * stores its RATE in currentRate and posts message 1, while a missing list or no match posts
	 * message 0.
	 */
	private void setFundInfo() {
		if(!STR_TradeGlobal.isReLogin && getActivity() != null){
			loadingDialogTemp = new TradeLoadingDialog(getActivity());
			loadingDialogTemp.show();
			new Thread() {

				@Override
				public void run() {
						loadingDialogTemp.show();
					Map<String, Object> requestParam2 = new HashMap<String, Object>();
					Map<String, Object> resultMap = mDataService.queryExchangeRate(requestParam2);

					STR_TradeGlobal.exchangeRateMain = STR_DataConverter.getDataModel(resultMap, STR_ExchangeRateMain.class);
					if (resultMap == null || resultMap.get("CCYRATE") == null) {
						mHandler.sendEmptyMessage(0);
						loadingDialogTemp.dismiss();
						return;
					}
					List<Map<String, Object>> listRateTemp = (List<Map<String, Object>>) resultMap.get("CCYRATE");
					for (Map<String, Object> map : listRateTemp) {
						if (map.get("CCY").toString().equals(mCurrencyType.currencyCode)) {
							currentRate = (String) map.get("RATE");
							mHandler.sendEmptyMessage(1);
							loadingDialogTemp.dismiss();
							return;
						}
					}
					mHandler.sendEmptyMessage(0);
					loadingDialogTemp.dismiss();
	
				}
			}.start();
		}
	}

	/**
	 * Created with the constructing thread's looper, so messages are handled there. Message 0
	 * shows the rate-query error and message 1 converts and displays funds. Both are ignored once
	 * the fragment is detached.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getActivity(), "查询汇率出错", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Nothing is drawn until a funds reply with at least one entry has been stored.
				if (fundsInfo == null || fundsInfo.getChildList().isEmpty()) {
					break;
				}

				STR_FundsCurrencyInfo currencyInfo = (STR_FundsCurrencyInfo) fundsInfo.getChildList().get(0);
				setCurrencyFundsInfo(fundsMultiRate(currencyInfo));
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Each funds amount is parsed, with failures counting as 0, divided by currentRate and
	 * formatted to 3 decimals. For example, a balance of "7800" with a rate of "7.8" gives 1000.
	 * Market value and total profit are not taken from the funds entry; they are recomputed from
	 * holdings by calculateMarketValue and getTotalProfitLoss, which already convert into the
	 * selected currency.
	 */
	public STR_FundsCurrencyInfo fundsMultiRate(STR_FundsCurrencyInfo currencyInforTemp) {
		STR_FundsCurrencyInfo currencyInfoTemp = new STR_FundsCurrencyInfo();

		currencyInfoTemp.balance = NumberUtil.decimalFormat(NumberUtil
				.getDouble(currencyInforTemp.balance, 0)
				/ Double.parseDouble(currentRate), 3);

		currencyInfoTemp.purchase = NumberUtil.decimalFormat(NumberUtil
				.getDouble(currencyInforTemp.purchase, 0)
				/ Double.parseDouble(currentRate), 3);

		currencyInfoTemp.cashOnHold = NumberUtil.decimalFormat(NumberUtil
				.getDouble(currencyInforTemp.cashOnHold, 0)
				/ Double.parseDouble(currentRate), 3);

		currencyInfoTemp.todayBuy = NumberUtil.decimalFormat(NumberUtil
				.getDouble(currencyInforTemp.todayBuy, 0)
				/ Double.parseDouble(currentRate), 3);

		currencyInfoTemp.todaySell = NumberUtil.decimalFormat(NumberUtil
				.getDouble(currencyInforTemp.todaySell, 0)
				/ Double.parseDouble(currentRate), 3);

		currencyInfoTemp.maxExplosure = NumberUtil.decimalFormat(NumberUtil
				.getDouble(currencyInforTemp.maxExplosure, 0)
				/ Double.parseDouble(currentRate), 3);

		currencyInfoTemp.marginValue = NumberUtil.decimalFormat(NumberUtil
				.getDouble(currencyInforTemp.marginValue, 0)
				/ Double.parseDouble(currentRate), 3);

		currencyInfoTemp.commissionValue = NumberUtil.decimalFormat(NumberUtil
				.getDouble(currencyInforTemp.commissionValue, 0)
				/ Double.parseDouble(currentRate), 3);
		
		currencyInfoTemp.purchaseValue = NumberUtil.decimalFormat(NumberUtil
				.getDouble(currencyInforTemp.purchaseValue, 0)
				/ Double.parseDouble(currentRate), 3);
		
		currencyInfoTemp.fetchBalance = NumberUtil.decimalFormat(NumberUtil
				.getDouble(currencyInforTemp.fetchBalance, 0)
				/ Double.parseDouble(currentRate), 3);
		
		currencyInfoTemp.transferBalance = NumberUtil.decimalFormat(NumberUtil
				.getDouble(currencyInforTemp.transferBalance, 0)
				/ Double.parseDouble(currentRate), 3);
		
		currencyInfoTemp.loanLimit = NumberUtil.decimalFormat(NumberUtil
				.getDouble(currencyInforTemp.loanLimit, 0)
				/ Double.parseDouble(currentRate), 3);
		
		// Already rounded to 2 places by calculateMarketValue before this 3-digit formatting.
		currencyInfoTemp.marketValue = NumberUtil.decimalFormat(calculateMarketValue(), 3);

		currencyInfoTemp.totalProfit = NumberUtil.decimalFormat(getTotalProfitLoss(), 3) + "";
		
		return currencyInfoTemp;
	}

	/**
	 * A null argument leaves the display untouched. The brief grid gets three items and the
	 * details grid five, the first three of which are the same.
	 */
	private void setCurrencyFundsInfo(STR_FundsCurrencyInfo currencyInfoTemp) {

		if (currencyInfoTemp != null) {
			mFundsDetails.clear();
			mFundsBrief.clear();

			// An empty market value becomes "0" so that the total sum and the pie both receive a
			// number.
			currencyInfoTemp.marketValue = (currencyInfoTemp.marketValue == null || currencyInfoTemp.marketValue.equals("")) ? "0"
					: currencyInfoTemp.marketValue;

			@SuppressWarnings("unused")
			String availableTotal = (NumberUtil.getDouble(currencyInfoTemp.purchase, 0)
					+ NumberUtil.getDouble(currencyInfoTemp.cashOnHold, 0) + "");

			mFundsBrief.add(new FundsItem("可用资金", TextStyledHelper.getFundsNormalStyle(mParentActivity, (currencyInfoTemp.purchase == null ? "" : currencyInfoTemp.purchase))));
			mFundsBrief.add(new FundsItem("按揭价值", TextStyledHelper.getFundsNormalStyle(mParentActivity, (currencyInfoTemp.marginValue == null ? "" : currencyInfoTemp.marginValue))));
			mFundsBrief.add(new FundsItem("总盈亏", handleTotalProfitLoss(currencyInfoTemp.totalProfit)));

			mFundsBriefAdapter.updateData(mFundsBrief);
			
			mFundsDetails.add(new FundsItem("可用资金",	TextStyledHelper.getFundsNormalStyle(mParentActivity, (currencyInfoTemp.purchase == null ? "" : currencyInfoTemp.purchase))));
			mFundsDetails.add(new FundsItem("按揭价值", TextStyledHelper.getFundsNormalStyle(mParentActivity, (currencyInfoTemp.marginValue == null ? "" : currencyInfoTemp.marginValue))));
			mFundsDetails.add(new FundsItem("总盈亏", handleTotalProfitLoss(currencyInfoTemp.totalProfit)));
			mFundsDetails.add(new FundsItem("贷款限额", TextStyledHelper.getFundsNormalStyle(mParentActivity, (currencyInfoTemp.loanLimit == null ? "" : currencyInfoTemp.loanLimit))));
			mFundsDetails.add(new FundsItem("购买力限额",TextStyledHelper.getFundsNormalStyle(mParentActivity, (currencyInfoTemp.purchaseValue == null ? "" : currencyInfoTemp.purchaseValue))));
			
			
			
			// Total assets are the converted market value plus the converted balance, summed by
			// StringHelper.add.
			String totalCash = StringHelper.add(currencyInfoTemp.marketValue,currencyInfoTemp.balance);
			mTvTotalCash.setText(handleTotalCashStyle(totalCash));
			mFundsDetailsAdapter.updateData(mFundsDetails);
			setPieInfo("账面结余", 
					currencyInfoTemp.balance,
					"冻结资金",
					currencyInfoTemp.cashOnHold,
					"总货值", 
					currencyInfoTemp.marketValue);
		}
	}

	/**
	 * A null stock list returns early and leaves the previous rows displayed; tradeStock itself
	 * must already be set.
	 */
	private void setStockListInfo() {

		if (tradeStock.stockList == null) {
			return;
		}
		int decimal = 0;
		mStockPosition.clear();
		for (STR_TradeStockInfo stock : tradeStock.stockList) {
			
				// Prices use 3 decimals by default. USA-market stocks use 2 when the average price
				// is at least 1, and 4 otherwise, so an average of 0.5 shows 4 decimals.
				decimal = 3;
				if (stock.marketCode.equals("USA")) {
					if(NumberUtil.getDouble(stock.avg_price, 0) >= 1){
						decimal = 2;
					}else{
						decimal = 4;
					}
					
				}
			
			
			mStockPosition.add(new StockPositionItem(stock.stockName,
					stock.stock_code,stock.marketCode,
					
					StringHelper.cutDecimal(stock.getMarketValue()+"", 3),
					StringHelper.decimalFormat(stock.nominalPrice, decimal),
					StringHelper.cutDecimal(stock.avg_price, decimal),
					StringHelper.cutInteger(stock.qty),
					StringHelper.cutInteger(stock.getAvailableQty()+""),
					StringHelper.cutDecimal(NumberUtil.decimalFormat(stock.getProfitLoss(), 3)+"", 3),
					StringHelper.cutDecimal(stock.getProfitLossPercentage()+"", 3)));
		}
		// After each rebuild the header's sort state is refreshed with column -1 and state 2
		// before the adapter receives the new rows.
		mStockHeadView.refreshState(-1, 2);
		mStockPositionAdapter.updateData(mStockPosition);

	}
	/**
	 * Rates for HKD, CNY and USD are read from the global table, and any that are absent stay 0.0.
	 * A stock in the selected currency adds its profit directly. One in another of the three
	 * currencies is converted as profit × rate(stock) ÷ rate(selected), so 100 USD with USD 7.8
	 * and HKD 1, viewed in HKD, adds 780. Stocks in any other currency are skipped. An exception
	 * is logged and the sum so far is returned.
	 */
	private double getTotalProfitLoss(){
		double totalProfitloss = 0.0;
		double rate_HKD = 0.0,
				rate_CNY = 0.0,
				rate_USA = 0.0;
		try {
			//读出汇率表里各币种的汇率
			for(STR_ExchangeRate exchangeRate : STR_TradeGlobal.exchangeRateMain.rateList){
				if ("HKD".equals(exchangeRate.currency)){
					rate_HKD = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
				if ("CNY".equals(exchangeRate.currency)){
					rate_CNY = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
				if ("USD".equals(exchangeRate.currency)){
					rate_USA = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
			}
			Map<String, Double> rate_map = new HashMap<String, Double>();
			rate_map.put("HKD", rate_HKD);
			rate_map.put("CNY", rate_CNY);
			rate_map.put("USD", rate_USA);
			//遍历股票列表，计算总盈亏
			for(STR_TradeStockInfo stock : tradeStock.stockList){
				//如果当前的币种与总资产币种一致直接累加，无需累加汇率折算
				if(mCurrencyType.currencyCode.equals(stock.ccy)){
					totalProfitloss += stock.getProfitLoss();
				}
				//如果当前币种是三种币种的一种
				else if(stock.ccy.equals("CNY") || stock.ccy.equals("USD") || stock.ccy.equals("HKD")){
					//按汇率折算到所选币种后累加
					totalProfitloss += (stock.getProfitLoss() * rate_map.get(stock.ccy)) / rate_map.get(mCurrencyType.currencyCode);
				}
				
			}
		} catch (Exception e) {
			Log.e("STR_AccountFragment", "计算总盈亏出错");
		}
		return totalProfitloss;
	}
	/**
	 * The type indicator "1" selects the cash-account label and any other value the margin-account
	 * label. The method reads static globals, so they must already be filled when the fragment
	 * resumes.
	 */
	private void setUserInfo() {
		if (STR_GlobalUtilTrade.reportedFundsInfo.getDefaultCurrencyInfo().typeIndicator.equals("1")){
			mTvAccountType.setText("现金账户");
		}
		else {
			mTvAccountType.setText("保证金账户");
		}
		mTvAccoutName.setText(STR_GlobalUtilTrade.tradeUserInfo.clientName);
		mTvAccountId.setText(STR_TradeGlobal.tradeLoginId);
	}

	/**
	 * Only HKD and USD have icons; any other code leaves the left icon empty. The text is cleared
	 * so the label shows only the icon and the down arrow.
	 */
	private void refreshCurrencyInfo() {
		Drawable currencyDrawable = null;
		if ("HKD".equals(mCurrencyType.currencyCode)) {
			currencyDrawable = getResources().getDrawable(
					R.drawable.trade_account_currency_hkd);
		} 
		else if ("USD".equals(mCurrencyType.currencyCode)) {
			currencyDrawable = getResources().getDrawable(
					R.drawable.trade_account_currency_usd);
		} 
		mTvMarketType.setCompoundDrawablesWithIntrinsicBounds(currencyDrawable,
				null,
				getResources().getDrawable(
						R.drawable.trade_account_down_arrow), null);
		mTvMarketType.setText("");
	}
	/**
	 * Each holding's value is nominal price × quantity, converted with the same rate rule as
	 * getTotalProfitLoss. For example, 10 shares at 50 HKD viewed in USD, with HKD 1 and USD 7.8,
	 * add 500 ÷ 7.8 ≈ 64.1026. Unparseable numbers count as 0, and an exception is logged while
	 * the partial sum is kept.
	 */
	public double calculateMarketValue() {
		
		double marketVelue = 0.0;
		double rate_HKD = 0.0,
				rate_CNY = 0.0,
				rate_USA = 0.0;
		try {
			//读出汇率表里各币种的汇率
			for(STR_ExchangeRate exchangeRate : STR_TradeGlobal.exchangeRateMain.rateList){
				if ("HKD".equals(exchangeRate.currency)){
					rate_HKD = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
				if ("CNY".equals(exchangeRate.currency)){
					rate_CNY = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
				if ("USD".equals(exchangeRate.currency)){
					rate_USA = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
			}
			Map<String, Double> rate_map = new HashMap<String, Double>();
			rate_map.put("HKD", rate_HKD);
			rate_map.put("CNY", rate_CNY);
			rate_map.put("USD", rate_USA);
			//遍历股票列表，计算总市值
			for(STR_TradeStockInfo stock : tradeStock.stockList){
				//如果当前的币种与总资产币种一致直接累加，无需累加汇率折算
				if(mCurrencyType.currencyCode.equals(stock.ccy)){
					marketVelue += NumberUtil.getDouble(stock.nominalPrice, 0) * NumberUtil.getDouble(stock.qty, 0);
				}
				//如果当前币种是三种币种的一种
				else if(stock.ccy.equals("CNY") || stock.ccy.equals("USD") || stock.ccy.equals("HKD")){
					marketVelue += NumberUtil.getDouble(stock.nominalPrice, 0)*rate_map.get(stock.ccy) * NumberUtil.getDouble(stock.qty, 0)
							/ rate_map.get(mCurrencyType.currencyCode);
				}
				
			}
		} catch (Exception e) {
			Log.e("STR_AccountFragment", "计算总市值出错");
		}
		// Rounded half-up to 2 places, so 64.1026 becomes 64.1.
		BigDecimal b = new BigDecimal(marketVelue);
		double marketValueTemp = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return marketValueTemp;
	
	}
}
