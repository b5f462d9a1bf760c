/*
 * Shows a trading account's funds and stock positions and lets the user switch the account and the
 * display currency. onResume fills in the account name and code from IND_TradeGlobal, then
 * execRequestFundsAndStockPosition fetches funds and then positions on a background thread. The
 * answers are kept in the fundsInfo and tradeStock fields, and IND_TradeGlobal.tradeStock also
 * gets the positions. setStockListInfo and setFundInfo turn them into adapter rows, the
 * total-assets text and the pie. Amounts in another currency are converted into mCurrencyType with
 * IND_TradeGlobal.exchangeRateMap. Touches on the total row and the fund grids switch between a
 * brief and a detailed funds view.
 */
package com.fennoto.trade.broker.ind.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.fennoto.trade.broker.ind.model.IND_FundsCurrencyInfo;
import com.fennoto.trade.broker.ind.model.IND_FundsInfo;
import com.fennoto.trade.broker.ind.model.IND_TradeAccountInfo;
import com.fennoto.trade.broker.ind.model.IND_TradeStock;
import com.fennoto.trade.broker.ind.model.IND_TradeStockInfo;
import com.fennoto.trade.broker.ind.service.IND_ErrorMap;
import com.fennoto.trade.broker.ind.service.IND_TradeDataService;
import com.fennoto.trade.broker.ind.service.IND_TradeGlobal;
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

/**
 * The fragment is its own click listener for the expand button and the currency and account
 * fields, and its own touch listener for the total row, both fund grids and the details container.
 */
public class IND_AccountFragment extends IND_BaseFragment implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * A new instance replaces this static one each time initData runs; only getTradeStockInfo uses
	 * it here.
	 */
	public static QueryDataMgr mQueryDataMgr;
	private GridView mGvBriefFunds, mGvDetailsFunds;
	private LinearLayout mLlDetailsContainer;
	private ImageButton mIbExpand;
	private TextView mTvAccountId, mTvAccountType, mTvAccoutName, mTvMarketType, mTvTotalCash,
			mTvTotalCashTitle;
	private TextView mTvPieInfoTitle1, mTvPieInfoTitle2, mTvPieInfoTitle3;
	private TextView mTvPieInfoValue1, mTvPieInfoValue2, mTvPieInfoValue3;

	private ListView mLvStockPosition;
	private IND_TradePieView mTpvFunds;
	private RelativeLayout mRlTotalCashLayout;

	/**
	 * These lists are handed to their adapters once in initData. Later they are cleared and
	 * refilled in place, then passed to updateData.
	 */
	private ArrayList<FundsItem> mFundsBrief, mFundsDetails;
	private ArrayList<StockPositionItem> mStockPosition;
	private FundsGridAdapter mFundsBriefAdapter, mFundsDetailsAdapter;
	private StockPositionAdapter mStockPositionAdapter;
	private StockPositionHeadView mStockHeadView;

	/**
	 * This is the last funds answer, or null before the first one. The background thread writes
	 * it, onProgressUpdate writes it again, and setFundInfo and onPostExecute read it.
	 */
	private IND_FundsInfo fundsInfo = null;
	/**
	 * This is the last positions answer. getTotalProfitLoss and calculateMarketValue read it
	 * whenever funds are redrawn, including after a currency change.
	 */
	private IND_TradeStock tradeStock = null;
	HashMap<String, String> mAccountTypeMap;
	private TradeLoadingDialog loadingDialogTemp, fundsloadingDialog;
	/**
	 * It is true while the details container shows and the brief grid is hidden. onClick and
	 * onTouch always set the two views to opposite states.
	 */
	private boolean isExpanded = false;
	private IND_TradeActivity mParentActivity;
	private IND_TradeDataService mDataService = null;
	/**
	 * The funds figures are shown in mCurrencyType, which is always one of mCurrencyList's
	 * entries.
	 */
	private ArrayList<CurrencyItem> mCurrencyList;
	private CurrencyItem mCurrencyType;
	private String currentRate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Demo008", "AccountFragment#onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Demo008", "AccountFragment#onCreateView");
		// setViews must run first, because setListener and initData both use the views it finds.
		View view = inflater.inflate(R.layout.ind_fragment_account, container, false);
		setViews(view);
		setListener();
		initData();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// The host must be an IND_TradeActivity, or the cast throws. onAttach runs before
		// onCreateView, so mParentActivity is already set when initData gives it to the adapters.
		mParentActivity = (IND_TradeActivity) getActivity();

	}

	@Override
	public void onPause() {
		// Both dialogs are closed while the fragment is paused. onResume then starts a fresh
		// request with a new dialog.
		if (fundsloadingDialog != null) {
			fundsloadingDialog.dismiss();
		}
		if (loadingDialogTemp != null) {
			loadingDialogTemp.dismiss();
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		// The expand button flips between the brief grid and the details container.
		if (viewId == R.id.ib_expand) {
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
		// The three checks are separate ifs, and a view has only one id, so at most one branch
		// runs per click.
		if (viewId == R.id.tv_market_type) {
			execSelectCurrencyType();
		}
		if (viewId == R.id.tv_account_id) {
			execSelectAccount();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// A touch on the total row flips the view the same way the expand button does.
		if (v.getId() == R.id.rl_all_cash) {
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

		// A touch on the brief grid always expands the view, and a touch on the details container
		// always collapses it, whatever the current state.
		if (v.getId() == R.id.gv_brief_funds) {

			mLlDetailsContainer.setVisibility(View.VISIBLE);
			mGvBriefFunds.setVisibility(View.GONE);
			isExpanded = true;
		}
		if (v.getId() == R.id.ll_funds_details_container) {
			mLlDetailsContainer.setVisibility(View.GONE);
			mGvBriefFunds.setVisibility(View.VISIBLE);
			isExpanded = false;
		}
		// Returning false leaves the event unconsumed, so the touched views still do their own
		// handling.
		return false;

	}

	@Override
	public void onRefresh() {
		// A pull to refresh reuses the same request as onResume.
		execRequestFundsAndStockPosition();
	}

	private void setViews(View view) {
		mTvAccountId = (TextView) view.findViewById(R.id.tv_account_id);
		mTvAccountType = (TextView) view.findViewById(R.id.tv_account_type);
		mTvAccoutName = (TextView) view.findViewById(R.id.tv_account_name);
		mTvMarketType = (TextView) view.findViewById(R.id.tv_market_type);
		mTvTotalCashTitle = (TextView) view.findViewById(R.id.tv_total_cash_title);
		mTvTotalCash = (TextView) view.findViewById(R.id.tv_total_cash);
		mGvDetailsFunds = (GridView) view.findViewById(R.id.gv_funds);
		mGvBriefFunds = (GridView) view.findViewById(R.id.gv_brief_funds);
		mIbExpand = (ImageButton) view.findViewById(R.id.ib_expand);
		mLlDetailsContainer = (LinearLayout) view.findViewById(R.id.ll_funds_details_container);
		// The container starts hidden to match the initial isExpanded value of false.
		mLlDetailsContainer.setVisibility(View.GONE);
		mRlTotalCashLayout = (RelativeLayout) view.findViewById(R.id.rl_all_cash);
		mLvStockPosition = (ListView) view.findViewById(R.id.lv_stock);
		mTvPieInfoTitle1 = (TextView) view.findViewById(R.id.tv_pie_info_1);
		mTvPieInfoTitle2 = (TextView) view.findViewById(R.id.tv_pie_info_2);
		mTvPieInfoTitle3 = (TextView) view.findViewById(R.id.tv_pie_info_3);
		mTvPieInfoValue1 = (TextView) view.findViewById(R.id.tv_pie_info_value_1);
		mTvPieInfoValue2 = (TextView) view.findViewById(R.id.tv_pie_info_value_2);
		mTvPieInfoValue3 = (TextView) view.findViewById(R.id.tv_pie_info_value_3);
		mTpvFunds = (IND_TradePieView) view.findViewById(R.id.tpv_pie_nfo);
		mStockHeadView = (StockPositionHeadView) view.findViewById(R.id.v_stock_position_title);
	}

	private void setListener() {
		mIbExpand.setOnClickListener(this);
		mTvMarketType.setOnClickListener(this);
		mTvAccountId.setOnClickListener(this);
		// Header sorting only reorders the adapter's rows. The fragment's list and tradeStock keep
		// their order.
		mStockHeadView.setSortListner(new SortListener() {

			@Override
			public void sort(int column, int sortState) {

				mStockPositionAdapter.sort(column, sortState);

			}
		});

		mLvStockPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked row's own item: the header's sort reorders the rows, not
				// IND_TradeGlobal.tradeStock.stockList.
				StockPositionItem item = (StockPositionItem) parent.getItemAtPosition(position);
				String stockCode = item.stockCode;
				String stockMarket = item.stockMarket;
				mParentActivity.execSellStock(stockCode, stockMarket);
			}
		});

		// gv_funds is also registered, but no branch in onTouch matches its id, so touches on it
		// change nothing.
		mGvBriefFunds.setOnTouchListener(this);
		mGvDetailsFunds.setOnTouchListener(this);
		mLlDetailsContainer.setOnTouchListener(this);
		mRlTotalCashLayout.setOnTouchListener(this);
	}

	private void initData() {
		mDataService = IND_TradeDataService.getInstance();
		mFundsBrief = new ArrayList<FundsItem>();
		mFundsDetails = new ArrayList<FundsItem>();
		mStockPosition = new ArrayList<StockPositionItem>();

		// The adapters share the list objects created above, so refilling those lists and calling
		// updateData refreshes the grids.
		mFundsBriefAdapter = new FundsGridAdapter(mParentActivity, mFundsBrief);
		mFundsDetailsAdapter = new FundsGridAdapter(mParentActivity, mFundsDetails);
		mStockPositionAdapter = new StockPositionAdapter(mParentActivity, mStockPosition);

		mGvBriefFunds.setAdapter(mFundsBriefAdapter);
		mGvDetailsFunds.setAdapter(mFundsDetailsAdapter);
		mLvStockPosition.setAdapter(mStockPositionAdapter);

		isExpanded = false;
		// initCurrencyList must run before refreshCurrencyInfo, because refreshCurrencyInfo reads
		// mCurrencyType.
		mQueryDataMgr = new QueryDataMgr();
		initCurrencyList();
		refreshCurrencyInfo();
	}

	/**
	 * Fills the three pie captions and styled values, and draws the pie with the matching colours.
	 */
	private void setPieInfo(String title1, String value1, String title2, String value2,
			String title3, String value3) {
		mTvPieInfoTitle1.setText(title1);
		mTvPieInfoTitle2.setText(title2);
		mTvPieInfoTitle3.setText(title3);
		mTvPieInfoValue1.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(),
				TextStyledHelper.formatFundsWithComma(value1),
				R.style.trade_320007_text_style, R.style.trade_220006_text_style));
		mTvPieInfoValue2.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(),
				TextStyledHelper.formatFundsWithComma(value2),
				R.style.trade_320007_text_style, R.style.trade_220006_text_style));
		mTvPieInfoValue3.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(),
				TextStyledHelper.formatFundsWithComma(value3),
				R.style.trade_320007_text_style, R.style.trade_220006_text_style));

		// The slices are passed from the third value to the first, with commas removed. Each value
		// must be non-null because replace is called on it.
		mTpvFunds.setPieValue(getResources().getColor(R.color.pie_color_3),
				value3.replace(",", ""), getResources().getColor(R.color.pie_color_2),
				value2.replace(",", ""), getResources().getColor(R.color.pie_color_1),
				value1.replace(",", ""));
	}

	private void initCurrencyList() {
		mCurrencyList = new ArrayList<CurrencyItem>();
		// A single HKD entry means mCurrencyType is non-null before any server answer.
		// onProgressUpdate replaces this list after a successful funds answer.
		mCurrencyList.add(new CurrencyItem("HKD", "港币"));
		mCurrencyType = mCurrencyList.get(0);
	}

	private void refreshData() {
	}

	private void execSelectCurrencyType() {
		// The popup is anchored on the currency field and lists mCurrencyList.
		new TradeCurrencyTypePopWindow(mParentActivity, mTvMarketType, mCurrencyList,
				new TradeCurrencyTypePopWindow.OnClickOkListener() {
					@Override
					public void onClickOk(int position, CurrencyItem item) {
						// After the currency changes, the icon, the funds figures and the title
						// are redrawn from the data already loaded, without a new request.
						mCurrencyType = item;
						refreshCurrencyInfo();
						setFundInfo();
						setTotalCashTitle();
					}
				}).show();
	}

	public void setTotalCashTitle(){
		// Any other currency code leaves the previous title unchanged.
		if ("HKD".equals(mCurrencyType.currencyCode)) {
			mTvTotalCashTitle.setText("总资产(港币)");
		}else if ("CNY".equals(mCurrencyType.currencyCode)) {
			mTvTotalCashTitle.setText("总资产(人民币)");
		}else if ("USD".equals(mCurrencyType.currencyCode)) {
			mTvTotalCashTitle.setText("总资产(美元)");
		}
	}

	private void execSelectAccount() {
		// The popup lists IND_TradeGlobal.tradeAccountList.list_accountinfo, anchored on the
		// account id field.
		new IND_TradeAccountPopWindow(mParentActivity, mTvAccountId,
				IND_TradeGlobal.tradeAccountList.list_accountinfo,
				new IND_TradeAccountPopWindow.AccountOnClickOkListener() {
					@Override
					public void onClickOk(int position,
							IND_TradeAccountInfo item) {
						IND_TradeGlobal.currentAccountInfo = item;
						// The request runs asynchronously. setFundInfo therefore redraws the
						// previously loaded fundsInfo at once, and the new answer is drawn later
						// in onPostExecute.
						execRequestFundsAndStockPosition();
						setFundInfo();
						setUserInfo();
					}
				}).show();
	}

	public void execRequestFundsAndStockPosition() {
		// With no socket or a closed one, there is no dialog and no request, and the screen keeps
		// its old figures.
		if (mDataService.socket_conn == null || !mDataService.socket_conn.isConnected()) {
			return;
		}
		fundsloadingDialog = new TradeLoadingDialog(getActivity());
		fundsloadingDialog.show();
		// The task takes no input, publishes the funds answer as progress, and returns the
		// positions answer or null.
		new AsyncTask<Void, IND_FundsInfo, IND_TradeStock>() {

			@Override
			protected IND_TradeStock doInBackground(Void... params) {
				// The funds request runs first. The positions request is sent only if the funds
				// result is "1".
				fundsInfo = mDataService.getFundsInfo(IND_TradeGlobal.tradeLoginId);
				if (fundsInfo != null && "1".equals(fundsInfo.result)) {
					// Progress is published only after a successful funds answer, so the currency
					// list is refreshed on the UI thread before the positions request finishes.
					publishProgress(fundsInfo);
					tradeStock = mDataService.getStockInfo(IND_TradeGlobal.tradeLoginId);
					if (tradeStock != null && "1".equals(tradeStock.result)) {
					 // The enriched answer from getTradeStockInfo replaces tradeStock and is also
					 // stored in IND_TradeGlobal for other screens.
					 tradeStock = mDataService.getTradeStockInfo(tradeStock, mQueryDataMgr);
					 IND_TradeGlobal.tradeStock = tradeStock;
					}else{
						return null;
					}
					return tradeStock;
				} else {
					return null;
				}
				
			}

			@Override
			protected void onProgressUpdate(IND_FundsInfo... fundsDatas) {
				fundsInfo = fundsDatas[0];
				// The isAdded check guards the getActivity and getResources calls below, since the
				// fragment may be detached by the time progress arrives.
				if (!isAdded()) {
					return;
				}
				if ("1".equals(fundsDatas[0].result)) {
					mCurrencyList.clear();
					// The list is reloaded from ind_trade_currency_list and the selection is reset
					// to its first entry. An earlier currency choice is therefore dropped on every
					// successful refresh.
					mCurrencyList = ResConfigHelper.getCurrencyList(getActivity(), R.array.ind_trade_currency_list);
					mCurrencyType =  mCurrencyList.get(0);
					refreshCurrencyInfo();
				} else {
					String errMsg = IND_ErrorMap.getInstance().getErrorMsg(fundsDatas[0].result);
					Toast.makeText(mParentActivity, (errMsg == null || errMsg.equals("")) ? "资金请求失败" : errMsg, 0).show();
				}
			}

			@Override
			protected void onPostExecute(IND_TradeStock stockDatas) {
				fundsloadingDialog.dismiss();
				// If handleDulplicateLogin returns true, no toast is shown and nothing is drawn.
				if (!mParentActivity.handleDulplicateLogin()) {
					// The checks go in order. A null fundsInfo means the funds call failed. A
					// "-64" funds result gets a timeout toast. A null stockDatas covers any other
					// funds failure and any positions failure. Only two "1" results are drawn.
					if (fundsInfo == null) {
						Toast.makeText(mParentActivity, "刷新失败", 0).show();
					}
					else if("-64".equals(fundsInfo.result)) {
						Toast.makeText(mParentActivity, "连接超时,请尝试重新登录", 0).show();
					}
					else if (stockDatas == null) {
						Toast.makeText(mParentActivity, "刷新失败", 0).show();
					} else if ("1".equals(fundsInfo.result) && "1".equals(stockDatas.result)) {
						tradeStock = stockDatas;
						// Positions are filled first, because setFundInfo's totals read
						// tradeStock.
						setStockListInfo();
						setFundInfo();
					} else {
						String errMsg = IND_ErrorMap.getInstance().getErrorMsg(stockDatas.result);
						Toast.makeText(mParentActivity, (errMsg == null || errMsg.equals("")) ? "持仓请求失败" : errMsg, 0).show();
					}
				}
			}
		}.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		setUserInfo();
		execRequestFundsAndStockPosition();

	}

	public static IND_AccountFragment newInstance() {
		Log.i("Demo008", "AccountFragment#newInstance");

		IND_AccountFragment fragment = new IND_AccountFragment();
		return fragment;
	}

	private SpannableString handleTotalCashStyle(String value) {
		// The value is parsed with a default of 0. For example, "-12.5" takes the negative style,
		// while "0" or unparsable text takes the positive style.
		double totalCash = StringHelper.getDouble(value, 0);
		return totalCash < 0 ? TextStyledHelper.formatFundsWithCustomStyle(
				mParentActivity, TextStyledHelper
						.formatFundsWithComma(totalCash),
				R.style.trade_funds_total_cash_main_text_negative_style,
				R.style.trade_funds_total_cash_tail_text_style) : TextStyledHelper
				.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper
						.formatFundsWithComma(totalCash),
						R.style.trade_funds_total_cash_main_text_positive_style,
						R.style.trade_funds_total_cash_tail_text_style);
	}

	private SpannableString handleTotalProfitLoss(String value) {
		// Commas are stripped before parsing, so "1,234.5" gives 1234.5 and the positive style.
		// Exactly 0 gets a third, neutral style.
		double totalCash = NumberUtil.getDouble(value.replace(",", ""), 0);
		return totalCash < 0
				? TextStyledHelper.formatFundsWithCustomStyle(
						mParentActivity, TextStyledHelper.formatFundsWithComma(totalCash),
						R.style.trade_320017_text_style, R.style.trade_220006_text_style)
				: 
				(totalCash > 0)
				? TextStyledHelper.formatFundsWithCustomStyle(mParentActivity,
						TextStyledHelper.formatFundsWithComma(totalCash),
						R.style.trade_320015_text_style,
						R.style.trade_220006_text_style)
				: 	
				TextStyledHelper.formatFundsWithCustomStyle(mParentActivity,
						TextStyledHelper.formatFundsWithComma(totalCash),
						R.style.trade_320007_text_style,
						R.style.trade_220006_text_style);
	}

	private void setFundInfo() {
		if (getActivity() != null && fundsInfo != null && !fundsInfo.getChildList().isEmpty()) {
			// Only the first child entry of fundsInfo is shown. Nothing is drawn before fundsInfo is
			// set, when it holds no entry (a failed funds answer), or while the fragment is detached.
			setCurrencyFundsInfo((IND_FundsCurrencyInfo) fundsInfo.getChildList().get(0));
		}
	}

	private void setCurrencyFundsInfo(IND_FundsCurrencyInfo currencyInfo) {

		if (currencyInfo != null) {
			mFundsDetails.clear();
			mFundsBrief.clear();
			// An empty or null marketValue is written back as "0" on the currencyInfo object
			// itself.
			String marginValue = "0";
			if (currencyInfo.marketValue == null
					|| currencyInfo.marketValue.equals("")) {
				currencyInfo.marketValue = "0";
			}
			marginValue = ""
					+ NumberUtil.getDouble(currencyInfo.available_balance, 0);
			// The brief grid shows available balance, margin value and total profit/loss. The
			// details grid below repeats these among its other rows.
			mFundsBrief
					.add(new FundsItem(
							"现金结余",
							TextStyledHelper
									.getFundsNormalStyle(
											mParentActivity,
											""
													+ NumberUtil
															.getDouble(
																	currencyInfo.available_balance,
																	0))));
			mFundsBrief
					.add(new FundsItem(
							"按揭价值",
							TextStyledHelper
									.getFundsNormalStyle(
											mParentActivity,
											currencyInfo.marginValue == null ? ""
													: currencyInfo.marginValue)));
			mFundsBrief
					.add(new FundsItem("参考盈亏",
							handleTotalProfitLoss(getTotalProfitLoss() + "")));
			mFundsBriefAdapter.updateData(mFundsBrief);

			mFundsDetails
					.add(new FundsItem(
							"购买力",
							TextStyledHelper
									.getFundsNormalStyle(
											mParentActivity,
											currencyInfo.purchase == null ? ""
													: currencyInfo.purchase)));
			mFundsDetails
					.add(new FundsItem(
							"账面结余",
							TextStyledHelper
									.getFundsNormalStyle(
											mParentActivity,
											""
													+ NumberUtil
															.getDouble(
																	currencyInfo.available_balance,
																	0))));
			// The market value row reuses the profit/loss styling, so its colour follows its sign.
			mFundsDetails.add(new FundsItem("参考市值",
					handleTotalProfitLoss(calculateMarketValue() + "")));
			// This row is today's sells minus today's buys, parsed with a default of 0. For
			// example, 5000 - 3000 is shown as "2000.0".
			mFundsDetails
					.add(new FundsItem(
							"即日买卖",
							TextStyledHelper
									.getFundsNormalStyle(
											mParentActivity,
											""
													+ (NumberUtil
															.getDouble(
																	currencyInfo.todaySell,
																	0) - NumberUtil
															.getDouble(
																	currencyInfo.todayBuy,
																	0)))));
			mFundsDetails
					.add(new FundsItem(
							"现金结余",
							TextStyledHelper
							.getFundsNormalStyle(
											mParentActivity,
											currencyInfo.cashbalance == null ? ""
													: currencyInfo.cashbalance)));
			mFundsDetails
					.add(new FundsItem(
							"待买入",
							TextStyledHelper.getFundsNormalStyle(mParentActivity,
									currencyInfo.cashOnHold == null ? ""
											: currencyInfo.cashOnHold)));
			mFundsDetails
					.add(new FundsItem(
							"交易额度",
							TextStyledHelper.getFundsNormalStyle(mParentActivity,
									currencyInfo.tradingLimit == null ? ""
											: currencyInfo.tradingLimit)));
			mFundsDetails
					.add(new FundsItem(
							"贷款额度",
							TextStyledHelper.getFundsNormalStyle(mParentActivity,
									currencyInfo.creditValue == null ? ""
											: currencyInfo.creditValue)));
			mFundsDetails
					.add(new FundsItem(
							"按揭价值",
							TextStyledHelper
									.getFundsNormalStyle(
											mParentActivity,
											currencyInfo.marginValue == null ? ""
													: currencyInfo.marginValue)));
			mFundsDetails
					.add(new FundsItem(
							"冻结资金",
							TextStyledHelper.getFundsNormalStyle(mParentActivity,
									currencyInfo.holdamount == null ? ""
											: currencyInfo.holdamount)));
			mFundsDetails
					.add(new FundsItem(
							"待交收",
							TextStyledHelper.getFundsNormalStyle(mParentActivity,
									currencyInfo.dueTomorrow == null ? ""
											: currencyInfo.dueTomorrow)));
			// Interest minus debit interest, for example 12.5 - 2.5 = 10.0, is passed as plain
			// text rather than through getFundsNormalStyle.
			mFundsDetails
					.add(new FundsItem(
							"应记利息",
							""
									+ (NumberUtil.getDouble(
											currencyInfo.interest, 0) - NumberUtil
											.getDouble(
													currencyInfo.drinterest,
													0))));
			mFundsDetails.add(new FundsItem("参考盈亏", handleTotalProfitLoss(getTotalProfitLoss()
					+ "")));
			// Total assets are the converted market value plus the available balance, e.g. 12000.5
			// + 3000 = 15000.5. A balance in another currency is converted as calculateMarketValue
			// converts a position in it.
			String balance = currencyInfo.available_balance;
			// The balance is converted only when its ccyCode differs from the selected currency. A
			// rate missing from exchangeRateMap parses to 0 and zeroes the balance.
			if (!mCurrencyType.currencyCode.equals(currencyInfo.ccyCode)) {
				balance = "" + NumberUtil.getDouble(balance, 0) * NumberUtil.getDouble(IND_TradeGlobal.exchangeRateMap.get(currencyInfo.ccyCode), 0);
			}
			String totalCash = StringHelper.add(calculateMarketValue()+"", balance);
			mTvTotalCash.setText(handleTotalCashStyle(totalCash));
			mFundsDetailsAdapter.updateData(mFundsDetails);
            // The pie receives the raw available_balance and holdamount strings, not converted
            // into the selected currency, along with the converted market value.
            setPieInfo("账面余额", currencyInfo.available_balance,
            		"冻结金额", currencyInfo.holdamount,
					"参考市值", calculateMarketValue() + "");

		}

	}

	private void setStockListInfo() {
		// tradeStock must be non-null here. Both callers reach this method only after a successful
		// positions answer.
		if (tradeStock.stockList != null) {
			mStockPosition.clear();
			for (IND_TradeStockInfo stockInfo : tradeStock.stockList) {

				// Market value, nominal price and average price use 3 decimals without grouping.
				// Profit/loss and its percentage use 2 decimals.
				int decimal = 3;
				mStockPosition
						.add(new StockPositionItem(
								stockInfo.stockName,
								stockInfo.stock_code,
								stockInfo.marketCode,
								StringHelper.decimalFormatNoGrouping(stockInfo
										.getMarketValue(), decimal),
								StringHelper.decimalFormatNoGrouping(
										NumberUtil.getDouble(
												stockInfo.nominalPrice, 0),
										decimal),
								StringHelper.decimalFormatNoGrouping(
										NumberUtil.getDouble(
												stockInfo.avg_price, 0),
										decimal), StringHelper
										.cutInteger(stockInfo
												.getTotalQty() + ""),
								StringHelper.cutInteger(stockInfo
										.getAvailableQty() + ""),
								StringHelper.decimalFormatNoGrouping(stockInfo
										.getProfitLoss(), 2),
								StringHelper.decimalFormatNoGrouping(stockInfo
										.getProfitLossPercentage(), 2)));

			}
			// refreshState is called on the header before the rows, still in stockList order, go
			// to the adapter.
			mStockHeadView.refreshState(-1, 2);
			mStockPositionAdapter.updateData(mStockPosition);
		}

	}

	/**
	 * Uses the same conversion as calculateMarketValue, e.g. a loss of -100 with a rate of 7.8
	 * adds -780. It is not rounded and has no catch. With no positions loaded it returns 0, and
	 * each ccurency_code must be non-null.
	 */
	private double getTotalProfitLoss() {
		double totalProfitloss = 0;
		// If nothing has loaded yet, the total is 0, so the profit/loss rows show zero styling.
		if (tradeStock == null || tradeStock.stockList == null) {
			return totalProfitloss;
		}
		for (IND_TradeStockInfo stockInfo : tradeStock.stockList) {
			// The position's own currency is compared with the selection. Only foreign positions
			// are multiplied by their rate, and a missing rate counts as 0.
			if (stockInfo.ccurency_code.equals(mCurrencyType.currencyCode)) {
				totalProfitloss += stockInfo.getProfitLoss();
			} else {
				totalProfitloss += stockInfo
						.getProfitLoss()
						* NumberUtil.getDouble(IND_TradeGlobal.exchangeRateMap
								.get(stockInfo.ccurency_code), 0);

			}
		}
		return totalProfitloss;
	}

	private void setUserInfo() {
		// If login id, user name or current account is missing, the name and id fields keep their
		// previous text.
		if (IND_TradeGlobal.tradeLoginId == null
				|| IND_TradeGlobal.tradeUserName == null
				|| IND_TradeGlobal.currentAccountInfo == null) {
			return;
		}
		mTvAccoutName.setText(IND_TradeGlobal.currentAccountInfo.account_name);
		mTvAccountId.setText(IND_TradeGlobal.currentAccountInfo.account_code);
	}
	
	private void refreshCurrencyInfo(){
		Drawable currencyDrawable = null;
		// A currency code other than these three leaves no left icon, so only the down arrow
		// shows.
		if ("HKD".equals(mCurrencyType.currencyCode)) {
			currencyDrawable = getResources().getDrawable(
					R.drawable.trade_account_currency_hkd);
		} else if ("CNY".equals(mCurrencyType.currencyCode)) {
			currencyDrawable = getResources().getDrawable(
					R.drawable.trade_account_currency_cny);
		} else if ("USD".equals(mCurrencyType.currencyCode)) {
			currencyDrawable = getResources().getDrawable(
					R.drawable.trade_account_currency_usd);
		} 

		mTvMarketType.setCompoundDrawablesWithIntrinsicBounds(currencyDrawable, 
				null, getResources().getDrawable(R.drawable.trade_account_down_arrow), null);
		// The field's text is cleared, so only the icon identifies the currency.
		mTvMarketType.setText("");
	}
	
	/**
	 * Sums the positions' market values in the selected currency. For example, 100 in HKD plus 10
	 * USD at a rate of 7.8, with HKD selected, gives 100 + 78 = 178.0.
	 */
	public double calculateMarketValue() {
		double marketVelue = 0d;
		// A null tradeStock, null stockList or null ccurency_code throws inside the loop. The
		// error is logged and the sum so far is returned, which is 0 when nothing loaded.
		try {
			for (IND_TradeStockInfo stockInfo : tradeStock.stockList) {
				if (stockInfo.ccurency_code.equals(mCurrencyType.currencyCode)) {
					marketVelue = marketVelue + stockInfo.getMarketValue();
				} else {
					marketVelue = marketVelue
							+ (stockInfo.getMarketValue() * NumberUtil.getDouble(
									IND_TradeGlobal.exchangeRateMap
											.get(stockInfo.ccurency_code), 0));
				}
			}
		} catch (Exception e) {
			Log.e("calculateMarketValue", "计算持仓市值出错");
		}
		// The sum is rounded half-up to 2 decimals through BigDecimal of the double, so 178.004
		// becomes 178.0. setCurrencyFundsInfo calls this method three times, and each call loops
		// again.
		double marketValueTemp = new BigDecimal(marketVelue).setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		return marketValueTemp;

	}
}
