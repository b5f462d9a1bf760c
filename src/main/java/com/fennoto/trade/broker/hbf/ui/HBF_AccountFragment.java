/*
 * Shows a trading account's funds by currency, a funds pie chart, the stock holdings list and the
 * account holder, inside an HBF_TradeActivity. Each onResume or onRefresh calls
 * execRequestFundsAndStockPosition, which, while the shared socket is connected, fetches funds,
 * holdings, accounts and exchange rates on a worker thread and then posts one runnable back
 * through mHandler to fill the views. The replies are kept in mFundsDatas, mStockDatas and
 * accountMain and copied into HBF_TradeGlobal, so later currency or account picks re-render from
 * those fields without a new request. The adapters are built once in initData over list objects
 * that the render methods clear and refill in place, so setViews must run before setListener and
 * initData.
 */
package com.fennoto.trade.broker.hbf.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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

import com.fennoto.trade.R;
import com.fennoto.trade.broker.hbf.model.HBF_AccountInfo;
import com.fennoto.trade.broker.hbf.model.HBF_AccountMain;
import com.fennoto.trade.broker.hbf.model.HBF_FundsCurrencyInfo;
import com.fennoto.trade.broker.hbf.model.HBF_FundsInfo;
import com.fennoto.trade.broker.hbf.model.HBF_TradeStock;
import com.fennoto.trade.broker.hbf.model.HBF_TradeStockInfo;
import com.fennoto.trade.broker.hbf.service.HBF_TradeDataService;
import com.fennoto.trade.comm.adapter.FundsGridAdapter;
import com.fennoto.trade.comm.adapter.StockPositionAdapter;
import com.fennoto.trade.comm.bean.AccountTypeItem;
import com.fennoto.trade.comm.bean.CurrencyItem;
import com.fennoto.trade.comm.bean.FundsItem;
import com.fennoto.trade.comm.bean.StockPositionItem;
import com.fennoto.trade.comm.service.ErrorMapHundSun;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.StockPositionHeadView;
import com.fennoto.trade.comm.view.TradeAccountTypePopWindow;
import com.fennoto.trade.comm.view.TradeCurrencyTypePopWindow;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradePieView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 账户资金、持仓信息<br>
 * 
 */
public class HBF_AccountFragment extends HBF_BaseFragment implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Detailed funds panel; it and mGvBriefFunds swap visibility, and isExpanded records which of
	 * the two is showing.
	 */
	private LinearLayout mLlDetailsContainer;
	private RelativeLayout mRlTotalCashLayout;
	private GridView mGvBriefFunds;
	private GridView mGvDetailsFunds;
	private TextView mTvAccountType;
	private TextView mTvAccountId;
	private TextView mTvAccoutName;
	private TextView mTvTotalCash;
	private TextView mTvMarketType;
	private StockPositionHeadView mStockHeadView;

	private ImageButton mIbExpand;

	private ListView mLvStockPosition;

	private TextView mTvPieInfoTitle1;
	private TextView mTvPieInfoTitle2;
	private TextView mTvPieInfoTitle3;
	private TextView mTvPieInfoValue1;
	private TextView mTvPieInfoValue2;
	private TextView mTvPieInfoValue3;

	private TradePieView mTpvFunds;

	/**
	 * Currency choices loaded from a resource array; the first entry becomes mCurrencyType after
	 * each load.
	 */
	private ArrayList<CurrencyItem> mCurrencyList;
	private ArrayList<AccountTypeItem> mAccountList;
	private ArrayList<FundsItem> mFundsBrief;
	private ArrayList<FundsItem> mFundsDetails;
	private ArrayList<StockPositionItem> mStockPosition;
	private FundsGridAdapter mFundsBriefAdapter;
	private FundsGridAdapter mFundsDetailsAdapter;
	private StockPositionAdapter mStockPositionAdapter;

	private CurrencyItem mCurrencyType;
	private AccountTypeItem mAccountType;

	private HBF_TradeActivity mParentActivity;

	/**
	 * Written by the worker thread and read on the main thread after the handler post; setFundInfo
	 * and setAllProfitLoss return early while these are still null.
	 */
	private HBF_FundsInfo mFundsDatas = null;
	private HBF_TradeStock mStockDatas = null;
	private HBF_AccountMain accountMain = null;

	/**
	 * True while the detailed panel shows; every toggle path updates both visibilities and this
	 * flag together.
	 */
	private boolean isExpanded = false;
	private HBF_TradeDataService mDataService = null;

	/**
	 * Handler() binds to the looper of the thread that constructs the fragment, and the worker
	 * thread uses it to get back onto that thread before touching views.
	 */
	private Handler mHandler = new Handler();
	HashMap<String,String> mAccountTypeMap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Demo008", "AccountFragment#onCreate");
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Demo008", "AccountFragment#onCreateView");
		View view = inflater.inflate(R.layout.hbf_fragment_account, container,
				false);
		// Order matters: setListener and initData use the views found by setViews, and initData
		// also needs mParentActivity, which onAttach sets before onCreateView runs.
		setViews(view);
		setListener();
		initData();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast makes HBF_TradeActivity the only usable host; any other activity throws
		// ClassCastException here.
		mParentActivity = (HBF_TradeActivity) getActivity();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.ib_expand:
			// 切换资金详情的展开/收缩
			if (isExpanded) {
				mLlDetailsContainer.setVisibility(View.GONE);
				mGvBriefFunds.setVisibility(View.VISIBLE);
				isExpanded = false;
			} else {
				mLlDetailsContainer.setVisibility(View.VISIBLE);
				mGvBriefFunds.setVisibility(View.GONE);
				isExpanded = true;
			}
			break;
		case R.id.tv_market_type:// 选择显示币种
			execSelectCurrencyType();
			break;
		case R.id.tv_account_id:// 选择客户账户
			execSelectAccountType();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 处理按钮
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

	@Override
	public void onRefresh() {
		// Same request as onResume; when the socket is not connected nothing happens.
		execRequestFundsAndStockPosition();
	}

	/**
	 * 设置视图
	 * 
	 * @param view
	 */
	private void setViews(View view) {
		mTvAccountId = (TextView) view.findViewById(R.id.tv_account_id);
		mTvAccountType = (TextView) view.findViewById(R.id.tv_account_type);
		mTvAccoutName = (TextView) view.findViewById(R.id.tv_account_name);
		mTvMarketType = (TextView) view.findViewById(R.id.tv_market_type);
		mTvTotalCash = (TextView) view.findViewById(R.id.tv_total_cash);

		mGvDetailsFunds = (GridView) view.findViewById(R.id.gv_funds);
		mGvBriefFunds = (GridView) view.findViewById(R.id.gv_brief_funds);
		mIbExpand = (ImageButton) view.findViewById(R.id.ib_expand);
		mLlDetailsContainer = (LinearLayout) view
				.findViewById(R.id.ll_funds_details_container);
		// Start collapsed, so only the brief grid shows until the user expands.
		mLlDetailsContainer.setVisibility(View.GONE);
		mRlTotalCashLayout = (RelativeLayout) view
				.findViewById(R.id.rl_all_cash);

		mLvStockPosition = (ListView) view.findViewById(R.id.lv_stock);

		mTvPieInfoTitle1 = (TextView) view.findViewById(R.id.tv_pie_info_1);
		mTvPieInfoTitle2 = (TextView) view.findViewById(R.id.tv_pie_info_2);
		mTvPieInfoTitle3 = (TextView) view.findViewById(R.id.tv_pie_info_3);

		mTvPieInfoValue1 = (TextView) view
				.findViewById(R.id.tv_pie_info_value_1);
		mTvPieInfoValue2 = (TextView) view
				.findViewById(R.id.tv_pie_info_value_2);
		mTvPieInfoValue3 = (TextView) view
				.findViewById(R.id.tv_pie_info_value_3);

		mTpvFunds = (TradePieView) view.findViewById(R.id.tpv_pie_nfo);

		mStockHeadView = (StockPositionHeadView) view
				.findViewById(R.id.v_stock_position_title);
	}

	/**
	 * 
	 * 
	 * @Description 监听器初始化
	 */
	private void setListener() {
		mIbExpand.setOnClickListener(this);
		mTvMarketType.setOnClickListener(this);
		mTvAccountId.setOnClickListener(this);

		// The header only reports the column and sort state; the adapter reorders its own rows.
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
				// The clicked row's own item: the header's sort reorders the rows, not
				// HBF_TradeGlobal.tradeStock.stockList.
				StockPositionItem item = (StockPositionItem) parent.getItemAtPosition(position);
				// Hands the row's code and market to the parent activity's sell flow.
				mParentActivity.execSellStock(item.stockCode, item.stockMarket);
			}
		});

		// All four share onTouch, which tells them apart by view id.
		mGvBriefFunds.setOnTouchListener(this);
		mGvDetailsFunds.setOnTouchListener(this);
		mLlDetailsContainer.setOnTouchListener(this);
		mRlTotalCashLayout.setOnTouchListener(this);

	}

	/**
	 * 
	 * 
	 * @Description 初始化
	 */
	private void initData() {
		// Shared service whose blocking fetch methods the worker thread calls.
		mDataService = HBF_TradeDataService.getInstance();

		mFundsBrief = new ArrayList<FundsItem>();
		mFundsDetails = new ArrayList<FundsItem>();

		mStockPosition = new ArrayList<StockPositionItem>();

		// The adapters keep these list objects, which setFunInfo and setStockListInfo clear and
		// refill before calling updateData.
		mFundsBriefAdapter = new FundsGridAdapter(mParentActivity, mFundsBrief);
		mFundsDetailsAdapter = new FundsGridAdapter(mParentActivity,
				mFundsDetails);

		mStockPositionAdapter = new StockPositionAdapter(mParentActivity,
				mStockPosition);

		mGvBriefFunds.setAdapter(mFundsBriefAdapter);// 设置资金数据简要信息适配器
		mGvDetailsFunds.setAdapter(mFundsDetailsAdapter);
		mLvStockPosition.setAdapter(mStockPositionAdapter);

		isExpanded = false;

		initCurrencyList();

		// isAdded guards the getResources calls inside, since getResources on a fragment that is
		// not attached throws IllegalStateException.
		if (isAdded()) {
			refreshCurrencyInfo();
		}

		// 初始显示空的资金信息
		HBF_FundsCurrencyInfo funds = new HBF_FundsCurrencyInfo();

		// Fills the grids and pie from a new, unfilled HBF_FundsCurrencyInfo so the screen has
		// rows before real data arrives.
		setFunInfo(funds);

	}

	/**
	 * 设置饼状图信息
	 * 
	 * @param title1
	 * @param value1
	 * @param title2
	 * @param value2
	 * @param title3
	 * @param value3
	 */
	private void setPieInfo(String title1, String value1, String title2,
			String value2, String title3, String value3) {

		// Titles are set as plain text while the values get the funds text style, and the same raw
		// value strings feed the pie paired with the three pie colours in order, so slice 1
		// matches title 1.
		mTvPieInfoTitle1.setText(title1);
		mTvPieInfoTitle2.setText(title2);
		mTvPieInfoTitle3.setText(title3);

		mTvPieInfoValue1.setText(TextStyledHelper.getFundsNormalStyle(
				mParentActivity, value1));
		mTvPieInfoValue2.setText(TextStyledHelper.getFundsNormalStyle(
				mParentActivity, value2));
		mTvPieInfoValue3.setText(TextStyledHelper.getFundsNormalStyle(
				mParentActivity, value3));

		mTpvFunds.setPieValue(getResources().getColor(R.color.pie_color_1),
				value1, getResources().getColor(R.color.pie_color_2), value2,
				getResources().getColor(R.color.pie_color_3), value3);

	}

	/** 初始化币种列表 **/
	private void initCurrencyList() {
		// The empty list is replaced at once by the resource list, and its first entry becomes the
		// default currency.
		mCurrencyList = new ArrayList<CurrencyItem>();
		mCurrencyList = ResConfigHelper.getCurrencyList(mParentActivity,
				R.array.hbf_trade_currency_list);
		mCurrencyType = mCurrencyList.get(0);

	}

	/** 初始化帐户列表 **/
	private void initAccountList() {
		// Builds one AccountTypeItem per account in accountMain, each with "HKG" as its third
		// argument, then selects the first; it is called only after the account reply's result is
		// "1".
		mAccountList = new ArrayList<AccountTypeItem>();
		if (accountMain != null) {
			for (HBF_AccountInfo accountInfo : accountMain.accountList) {
				mAccountList.add(new AccountTypeItem(accountInfo.fundAccount,
						accountInfo.accountType, "HKG"));
			}
		}

		mAccountType = mAccountList.get(0);

	}

	/** 执行刷新数据 **/
	@SuppressWarnings("unused")
	private void refreshData() {
		// Re-renders funds, holdings and user info from the last stored replies without sending a
		// new request.
		setFundInfo();
		setStockListInfo();
		setUserInfo();
	}

	/**
	 * 选择币种
	 * */
	private void execSelectCurrencyType() {
		// The popup anchors on the currency text view. On OK the chosen item becomes current, the
		// icon and name update, setFundInfo rebuilds the detail rows, and only then does
		// setAllProfitLoss append the profit row, converted with the new currency's rate.
		new TradeCurrencyTypePopWindow(mParentActivity, mTvMarketType,
				mCurrencyList, new TradeCurrencyTypePopWindow.OnClickOkListener() {

					@Override
					public void onClickOk(int position, CurrencyItem item) {
						mCurrencyType = item;

						if (isAdded()) {
							refreshCurrencyInfo();
						}

						setFundInfo();
						// 盈利刷新
						setAllProfitLoss();
					}
				}).show();

	};

	/***
	 * 选择账户类型
	 * ***/
	private void execSelectAccountType() {

		// Also anchored on the currency view; picking an account changes only the header text, not
		// the funds or holdings.
		new TradeAccountTypePopWindow(mParentActivity, mTvMarketType,
				mAccountList, new TradeAccountTypePopWindow.OnClickAccountListener() {
					@Override
					public void onClickOk(int position, AccountTypeItem item) {
						mAccountType = item;
						setUserInfo();

					}
				}).show();
	};

	/** 执行刷新资金和持仓信息的请求 **/
	public void execRequestFundsAndStockPosition() {
		// Without a connected socket nothing is requested and no dialog shows, so the screen keeps
		// its last data.
		if (HBF_TradeDataService.socket_conn != null
				&& HBF_TradeDataService.socket_conn.isConnected()) {
			// 显示等待对话框
			final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(
					getActivity());
			loadingDialog.show();

			// Fetches run one after another on this thread: funds, then holdings with per-stock
			// details only when the holdings result is "1", then accounts, then rates. All results
			// are stored in fields and HBF_TradeGlobal before the UI work is posted.
			Thread thread = new Thread() {
				public void run() {

					// 获取数据
					mFundsDatas = mDataService.getFondsInfo();
					HBF_TradeGlobal.fundsInfo = mFundsDatas;

					// 检查是否有登录错误
					if (mParentActivity
							.handleDulplicateLogin(mFundsDatas.result)) {
						// 关闭等待对话框
						loadingDialog.dismiss();
						// A duplicate login on the funds reply stops here, before holdings are
						// fetched, and no UI update is posted.
						return;

					}
					mStockDatas = mDataService.getHoldingStock();

					if ("1".equals(mStockDatas.result)) {
						mDataService.getTradeStockInfo(mStockDatas);
					}

					HBF_TradeGlobal.tradeStock = mStockDatas;

					accountMain = mDataService.getAccountList();

					// 获取汇率
					HBF_TradeGlobal.rateMain = mDataService.getRate();

					// Views are touched only inside this posted runnable, on the handler's thread.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// 关闭等待对话框
							loadingDialog.dismiss();

							// 初始化资金详情(处理币种问题)
							if ("1".equals(mFundsDatas.result)) {
								// Each successful funds reply reloads the currency list and resets
								// the selection to its first entry, so an earlier currency pick is
								// replaced on every refresh.
								mCurrencyList.clear();
								mCurrencyList = ResConfigHelper
										.getCurrencyList(mParentActivity,
												R.array.hbf_trade_currency_list);
								mCurrencyType = mCurrencyList.get(0);

								if (isAdded()) {
									refreshCurrencyInfo();
								}

								setFundInfo();
							} else {
								// The toast joins three parts in this order: the raw result code,
								// its mapped text from ErrorMapHundSun, and the server's errMsg.
								Toast.makeText(
										mParentActivity,
										mFundsDatas.result
												+ ErrorMapHundSun.getInstance()
														.getErrorMsg(
																mFundsDatas.result)
												+ mFundsDatas.errMsg,
										Toast.LENGTH_SHORT).show();
							}

							// 股票持仓
							if ("1".equals(mStockDatas.result)) {
								setStockListInfo();
							} else {
								// 检查重复登陆问题，如果有重复登陆问题直接退出处理
								if (mParentActivity
										.handleDulplicateLogin(mStockDatas.result)) {
									// Returning here also skips the account step below, so the
									// header keeps its previous values.
									return;
								}

								Toast.makeText(mParentActivity,
										mStockDatas.errMsg,
										Toast.LENGTH_SHORT).show();
							}

							// Account info follows the same pattern of success, duplicate-login
							// check, then toast; setUserInfo relies on mAccountType, which
							// initAccountList sets just before.
							if ("1".equals(accountMain.result)) {
								initAccountList();

								if (isAdded()) {
									setUserInfo();
								}
							} else {

								// 检查重复登陆问题，如果有重复登陆问题直接退出处理
								if (mParentActivity
										.handleDulplicateLogin(accountMain.result)) {
									return;
								}

								Toast.makeText(mParentActivity,
										accountMain.errMsg, Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
				}
			};

			thread.start();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume starts a fresh request, so coming back to the screen reloads all data.
		execRequestFundsAndStockPosition();
		Log.i("Demo008", "AccountFragment#onResume");
	}

	public static HBF_AccountFragment newInstance() {
		Log.i("Demo008", "AccountFragment#newInstance");
		return new HBF_AccountFragment();
	}

	/**
	 * 处理总资金的显示风格
	 * 
	 * @param value
	 *            <br>
	 * @return <br>
	 */
	private SpannableString handleTotalCashStyle(String value) {
		// Parses with 0.0 as the default and picks the negative main style only when the value is
		// below zero. For "-12.5" the negative style applies, while "0" or a string that parses to
		// 0.0 takes the positive style; both cases use the same tail style.
		SpannableString totalCash = null;
		double pl = StringHelper.getDouble(value, 0.0);
		if (pl < 0) {
			totalCash = TextStyledHelper.formatFundsWithCustomStyle(
					mParentActivity, TextStyledHelper.formatFundsWithComma(pl),
					R.style.trade_funds_total_cash_main_text_negative_style,
					R.style.trade_funds_total_cash_tail_text_style);
		} else {
			totalCash = TextStyledHelper.formatFundsWithCustomStyle(
					mParentActivity, TextStyledHelper.formatFundsWithComma(pl),
					R.style.trade_funds_total_cash_main_text_positive_style,
					R.style.trade_funds_total_cash_tail_text_style);
		}

		return totalCash;

	}

	/**
	 * 
	 * 根据选定币种显示资金信息
	 */
	private void setFundInfo() {
		// Nothing is shown until the first fetch has stored mFundsDatas; after that, the selected
		// currency code decides which currency's figures are rendered.
		if (mFundsDatas == null) {
			return;
		}
		HBF_FundsCurrencyInfo currencyInfo = mFundsDatas
				.getFundsInfo(mCurrencyType.currencyCode);
		setFunInfo(currencyInfo);
	}

	private void setFunInfo(HBF_FundsCurrencyInfo currencyInfo) {
		// A null info leaves every row and the pie as they were.
		if (currencyInfo != null) {
			mFundsDetails.clear();
			mFundsBrief.clear();

			// The headline total combines market value with purchase (itself first combined with
			// "0") through StringHelper.add, and its sign then decides the style in
			// handleTotalCashStyle.
			String totalCash = StringHelper.add(currencyInfo.marketValue,
					StringHelper.add(currencyInfo.purchase, "0"));

			mTvTotalCash.setText(handleTotalCashStyle(totalCash));

			mFundsBrief.add(new FundsItem("可用资金", TextStyledHelper
					.getFundsNormalStyle(mParentActivity,
							currencyInfo.purchase)));
			mFundsBrief.add(new FundsItem("委托冻结资金", TextStyledHelper
					.getFundsNormalStyle(mParentActivity,
							currencyInfo.cashOnHold)));
			mFundsBrief.add(new FundsItem("股票总市值", TextStyledHelper
					.getFundsNormalStyle(mParentActivity,
							currencyInfo.marketValue)));

			// The brief grid gets three rows in a fixed order: available funds, funds frozen by
			// orders, and stock market value.
			mFundsBriefAdapter.updateData(mFundsBrief);

			// The detail grid starts with balance, credit and margin rows; setAllProfitLoss may
			// append a fourth row after these.
			mFundsDetails.add(new FundsItem("账面余额", TextStyledHelper
					.getFundsNormalStyle(mParentActivity, currencyInfo.balance)));
			mFundsDetails.add(new FundsItem("信用额", TextStyledHelper
					.getFundsNormalStyle(mParentActivity,
							currencyInfo.creditValue)));
			mFundsDetails.add(new FundsItem("按揭价值", TextStyledHelper
					.getFundsNormalStyle(mParentActivity,
							currencyInfo.marginValue)));
			mFundsDetailsAdapter.updateData(mFundsDetails);

			// 设置饼状图
			if (isAdded()) {
				setPieInfo("可用资金", currencyInfo.purchase,
                        "委托冻结资金", currencyInfo.cashOnHold,
                        "股票总市值", currencyInfo.marketValue);

			}
		}

	}

	/**
	 * 
	 * 总收益处理 <br>
	 */
	private void setAllProfitLoss() {
		// Sums each holding's profitLoss divided by the selected currency's rate from
		// HBF_TradeGlobal, each quotient at scale 2, then appends the total as a new detail row.
		// Callers decide whether mFundsDetails was rebuilt first; the currency popup calls
		// setFundInfo just before.
		if (mStockDatas == null || mStockDatas.stockList == null) {
			return;
		}
		String allProfitLoss = "0";

		String rate = HBF_TradeGlobal.getRateByMarket(mCurrencyType.currencyCode);// 获取汇率

		for (HBF_TradeStockInfo stockInfo : mStockDatas.stockList) {
			// 把收益除以汇率
			allProfitLoss = StringHelper.add(allProfitLoss,
					StringHelper.divide(stockInfo.profitLoss, rate, 2));
		}

		mFundsDetails.add(new FundsItem("总收益", TextStyledHelper
				.getFundsNormalStyle(mParentActivity, allProfitLoss)));
		mFundsDetailsAdapter.updateData(mFundsDetails);

	}

	/** 根据持仓列表，进行显示处理 **/
	private void setStockListInfo() {
		// This method reads mStockDatas without a null check; it is reached after a holdings reply
		// whose result is "1", or through refreshData.
		if (mStockDatas.stockList != null) {
			mStockPosition.clear();
			// 显示持仓数据
			for (HBF_TradeStockInfo stockInfo : mStockDatas.stockList) {
				// Each row shows market value at 2 decimals and prices at 3, a quantity that is
				// the integer of available plus outstanding ask quantity, and an available
				// quantity that is the integer of qtyAvalible, with profit and rate cut to 2
				// decimals.
				mStockPosition.add(new StockPositionItem(
						stockInfo.stockName,
						stockInfo.stock_code,
						stockInfo.market_code,
						StringHelper.keepDecimal(stockInfo.market_value, 2),
						StringHelper.keepDecimal(stockInfo.nominalPrice, 3),
						StringHelper.keepDecimal(stockInfo.avg_price, 3),
						String.valueOf(StringHelper.getInt(StringHelper.add(
								stockInfo.qtyAvalible,
								stockInfo.outStandingAskQty), 0)),
						String.valueOf(StringHelper.getInt(
								stockInfo.qtyAvalible, 0)),
						StringHelper.cutDecimal(stockInfo.profitLoss, 2),
						StringHelper.cutDecimal(stockInfo.profitLossRate, 2)));
			}

			// The header gets refreshState(-1, 2) before the adapter receives the rebuilt rows,
			// which are in fetch order.
			mStockHeadView.refreshState(-1, 2);
			mStockPositionAdapter.updateData(mStockPosition);

			// 重构总盈利
			setAllProfitLoss();
		} else {
			return;
		}
	}

	/** 根据选账户择列表显示客户信息 **/
	private void setUserInfo() {
		// Resource entries have the form "name:description". Each entry whose part before the
		// first colon equals accountTypeName sets the description, so the last match wins, and no
		// match leaves it empty and the label shows "[]". With an entry "M:Margin" and name "M",
		// the label reads "[Margin]".
		String accountTypeString = "";

		// ********获得持仓资金账户类型描述**********
		// 从资源数组里获得账户列表 类型：账户名称+":"+账户描述
		String[] accountTypeList = getResources().getStringArray(
				R.array.hbf_trade_account_type_list);

		// 根据持仓账户名，获得账户描述
		for (int i = 0; i < accountTypeList.length; i++) {
			String accountType = accountTypeList[i] + "";
			// 把类型：账户名称+":"+账户描述进行拆分
			if (mAccountType.accountTypeName.equals(accountType.substring(0,
					accountType.indexOf(":")))) {
				// 取出账户描述
				accountTypeString = (String) accountType.subSequence(
						accountType.indexOf(":") + 1, accountType.length());
			}
		}

		mTvAccountType.setText("[" + accountTypeString + "]");

		// The client name comes from the global user info, and the id shown is the selected item's
		// accountTypeCode.
		mTvAccoutName.setText(HBF_TradeGlobal.tradeUserInfo.clientName);
		mTvAccountId.setText(mAccountType.accountTypeCode);
	}

	/**
	 * Only HKD, CNY and USD get a left icon; any other code leaves the left drawable null, while
	 * the down arrow is placed on the right on every call.
	 */
	private void refreshCurrencyInfo() {
		Drawable currencyDrawable = null;
		if ("HKD".equals(mCurrencyType.currencyCode)) {
			// 港币
			currencyDrawable = getResources().getDrawable(
					R.drawable.trade_account_currency_hkd);
		} else if ("CNY".equals(mCurrencyType.currencyCode)) {
			// 人民币
			currencyDrawable = getResources().getDrawable(
					R.drawable.trade_account_currency_cny);
		} else if ("USD".equals(mCurrencyType.currencyCode)) {
			// 美元
			currencyDrawable = getResources().getDrawable(
					R.drawable.trade_account_currency_usd);

		}

		mTvMarketType
				.setCompoundDrawablesWithIntrinsicBounds(
						currencyDrawable,
						null,
						getResources().getDrawable(
								R.drawable.trade_account_down_arrow), null);
		mTvMarketType.setText(mCurrencyType.currencyName);

	}

}
