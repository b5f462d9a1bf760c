/*
 * Shows a trading account screen: who the account belongs to, total assets, a brief and a detailed
 * funds grid, a pie chart and a holdings list, all in a currency the user can pick. On resume and
 * on refresh, an AsyncTask asks the data service for funds and holdings in one query. The funds
 * record reaches the UI thread through publishProgress; a successful holdings result rebuilds the
 * list and then calls setFundInfo. setFundInfo looks up exchange rates on a plain thread, keeps
 * the selected currency's rate in currentRate and posts to mHandler, which converts the funds
 * record and fills the grids, the total and the pie. fundsInfo, tradeStock, mCurrencyType,
 * currentRate and the global rate model are shared by the UI thread, the task's worker thread and
 * the rate thread.
 */
package com.fennoto.trade.broker.cts.ui;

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
import com.fennoto.trade.broker.cts.model.CTS_ExchangeRate;
import com.fennoto.trade.broker.cts.model.CTS_ExchangeRateMain;
import com.fennoto.trade.broker.cts.model.CTS_FundsCurrencyInfo;
import com.fennoto.trade.broker.cts.model.CTS_FundsInfo;
import com.fennoto.trade.broker.cts.model.CTS_TradeStock;
import com.fennoto.trade.broker.cts.model.CTS_TradeStockInfo;
import com.fennoto.trade.broker.cts.service.CTS_DataConverter;
import com.fennoto.trade.broker.cts.service.CTS_ErrorMap;
import com.fennoto.trade.broker.cts.service.CTS_GlobalUtilTrade;
import com.fennoto.trade.broker.cts.service.CTS_TradeDataService;
import com.fennoto.trade.broker.cts.service.CTS_TradeGlobal;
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

public class CTS_AccountFragment extends CTS_BaseFragment implements View.OnClickListener, View.OnTouchListener{

	/**
	 * 查询数据管理器
	 */
	public static QueryDataMgr mQueryDataMgr;
	private TextView mTvAccountId; // 账号
	private TextView mTvAccountType; // 账号类型
	private TextView mTvAccoutName; // 账号名称
	private TextView mTvMarketType; // 币种选择

	private TextView mTvTotalCashTitle; // 总资产标题（港币）
	private TextView mTvTotalCash; // 总资产数量
	private GridView mGvDetailsFunds; // 展开按钮下面的详情内容
	private GridView mGvBriefFunds; // 摘要内容
	private ImageButton mIbExpand; // 点击显示详细资金信息按钮
	private LinearLayout mLlDetailsContainer; // 详细资金信息
	private RelativeLayout mRlTotalCashLayout; // 总资产
	private ListView mLvStockPosition; // 股票持仓列表
	// 饼状图相关
	private TextView mTvPieInfoTitle1;
	private TextView mTvPieInfoTitle2;
	private TextView mTvPieInfoTitle3;
	private TextView mTvPieInfoValue1;
	private TextView mTvPieInfoValue2;
	private TextView mTvPieInfoValue3;
	private CTS_TradePieView mTpvFunds;
	// 资金列表适配器相关
	private ArrayList<FundsItem> mFundsBrief;
	private FundsGridAdapter mFundsBriefAdapter;
	private ArrayList<FundsItem> mFundsDetails;
	private FundsGridAdapter mFundsDetailsAdapter;
	// 股票持仓列表相关
	private ArrayList<StockPositionItem> mStockPosition;
	private StockPositionAdapter mStockPositionAdapter;
	/**
	 * Its sort callback is wired in setListener, and setStockListInfo refreshes its state after
	 * each rebuild of the rows.
	 */
	private StockPositionHeadView mStockHeadView;

	private ArrayList<CurrencyItem> mCurrencyList; // 币种列表
	/**
	 * Read by the rate thread and by both conversion methods; it starts as HKD and is reset to the
	 * first resource entry after each successful funds answer.
	 */
	private CurrencyItem mCurrencyType;// 当前选中币种

	HashMap<String, String> mAccountTypeMap;

	// gloable objects about trade business
	private CTS_TradeActivity mParentActivity;
	/**
	 * Written on the task's worker thread and again in onProgressUpdate; mHandler reads its first
	 * child record.
	 */
	private CTS_FundsInfo fundsInfo = null;
	/**
	 * Replaced by every funds request even when its result is not "1"; setStockListInfo and both
	 * conversion methods read its stockList.
	 */
	private CTS_TradeStock tradeStock = null;
	/**
	 * True while the details container shows and the brief grid is hidden; every branch of onClick
	 * and onTouch changes both views and this flag together.
	 */
	private boolean isExpanded = false;
	private CTS_TradeDataService mDataService = null;

	/**
	 * 加载对话框
	 */
	private TradeLoadingDialog fundsloadingDialog;
	/**
	 * Shown around the rate lookup in setFundInfo; each call creates a new dialog and stores it
	 * here.
	 */
	private TradeLoadingDialog loadingDialogTemp;

	/**
	 * 当前币种汇率
	 */
	private String currentRate;

	/**
	 * Carries results from the rate-lookup thread in setFundInfo. What 0 shows a rate error toast.
	 * What 1 converts the first child of fundsInfo with currentRate and displays it, so
	 * currentRate must be set before 1 is sent; without a funds record (none come yet, or a failed
	 * funds answer) it shows nothing. Neither is shown once the fragment has left its activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages can arrive after the fragment has left its activity, when getActivity would
			// return null for the toast.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getActivity(), "查询汇率出错", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				if (fundsInfo == null || fundsInfo.getChildList().isEmpty()) {
					break;
				}
				// Only the first child record is displayed; fundsMultiRate fills a new object, so
				// the server's record stays unconverted for later currency changes.
				CTS_FundsCurrencyInfo info = (CTS_FundsCurrencyInfo) fundsInfo.getChildList().get(0);
				setCurrencyFundsInfo(fundsMultiRate(info));
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Demo008", "AccountFragment#onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Demo008", "AccountFragment#onCreateView");
		// The order matters: setViews finds the views that setListener and initData use, and
		// initData's refreshCurrencyInfo draws on mTvMarketType.
		View view = inflater.inflate(R.layout.cts_fragment_account, container,	false);
		// 初始化view
		setViews(view);
		// 设置监听器
		setListener();
		// 初始化变量,数据
		initData();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a CTS_TradeActivity, or this cast throws ClassCastException; the field
		// serves the adapters, toasts, duplicate-login checks and the sell flow.
		mParentActivity = (CTS_TradeActivity) getActivity();
	}

	@Override
	public void onPause() {//关闭对话框
		// Both loading dialogs are closed when the fragment pauses, whichever request may still be
		// running.
		if(fundsloadingDialog!=null)
			fundsloadingDialog.dismiss();
		if(loadingDialogTemp!=null)
			loadingDialogTemp.dismiss();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_expand) { // 展开、收缩按钮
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
		// Opens the currency popup; the choice is applied in the callback in
		// execSelectCurrencyType.
		if (id == R.id.tv_market_type) { // 点击显示并选择币种
			execSelectCurrencyType();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 总资产界面
		if (v.getId() == R.id.rl_all_cash) {
			// A touch on the total assets row toggles the details the same way the expand button
			// does.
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
		// 可用购买力，总盈亏界面
		if (v.getId() == R.id.gv_brief_funds) {
			// A touch on the brief grid only ever expands.
			mLlDetailsContainer.setVisibility(View.VISIBLE);
			mGvBriefFunds.setVisibility(View.GONE);
			isExpanded = true;
		}
		// 里面内容
		if (v.getId() == R.id.gv_funds) {
			// A touch on the detail grid, or on the empty container below it, only ever collapses.
			mLlDetailsContainer.setVisibility(View.GONE);
			mGvBriefFunds.setVisibility(View.VISIBLE);
			isExpanded = false;
		}
		// 下面空白界面
		if (v.getId() == R.id.ll_funds_details_container) {
			mLlDetailsContainer.setVisibility(View.GONE);
			mGvBriefFunds.setVisibility(View.VISIBLE);
			isExpanded = false;
		}

		// Returning false leaves the event unconsumed, so the touched views still get their own
		// handling.
		return false;
	}

	/**
	 * Runs the same combined funds and holdings request as onResume.
	 */
	@Override
	public void onRefresh() {
		// 此处进行实际刷新
		execRequestFundsAndStockPosition();
	}

	// 设置View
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
		// Details start hidden, which matches isExpanded being false after initData.
		mLlDetailsContainer.setVisibility(View.GONE);
		mRlTotalCashLayout = (RelativeLayout) view.findViewById(R.id.rl_all_cash);
		mLvStockPosition = (ListView) view.findViewById(R.id.lv_stock);
		mTvPieInfoTitle1 = (TextView) view.findViewById(R.id.tv_pie_info_1);
		mTvPieInfoTitle2 = (TextView) view.findViewById(R.id.tv_pie_info_2);
		mTvPieInfoTitle3 = (TextView) view.findViewById(R.id.tv_pie_info_3);
		mTvPieInfoValue1 = (TextView) view.findViewById(R.id.tv_pie_info_value_1);
		mTvPieInfoValue2 = (TextView) view.findViewById(R.id.tv_pie_info_value_2);
		mTvPieInfoValue3 = (TextView) view.findViewById(R.id.tv_pie_info_value_3);
		mTpvFunds = (CTS_TradePieView) view.findViewById(R.id.tpv_pie_nfo);
		mStockHeadView = (StockPositionHeadView) view.findViewById(R.id.v_stock_position_title);
	}

	// 设置监听
	private void setListener() {
		mIbExpand.setOnClickListener(this);
		mTvMarketType.setOnClickListener(this);
		mTvAccountId.setOnClickListener(this);
		// 设置头部排序监听
		mStockHeadView.setSortListner(new SortListener() {
			@Override
			public void sort(int column, int sortState) {
				// 排序
				mStockPositionAdapter.sort(column, sortState);
			}
		});

		// 点击持仓项卖出
		mLvStockPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				// The clicked row's own item: the header's sort reorders the rows, not
				// CTS_TradeGlobal.tradeStock.stockList.
				StockPositionItem item = (StockPositionItem) parent.getItemAtPosition(position);
				String stock_code = item.stockCode;
				String marketCode = item.stockMarket;
				// The activity gets only the stock code and market code of the tapped row.
				mParentActivity.execSellStock(stock_code, marketCode);
			}
		});

		// 展开的
		mGvBriefFunds.setOnTouchListener(this);
		mGvDetailsFunds.setOnTouchListener(this);
		mLlDetailsContainer.setOnTouchListener(this);
		// 总资产
		mRlTotalCashLayout.setOnTouchListener(this);
	}

	// 初始化数据变量
	private void initData() {
		// The data service is a shared singleton; its socket state gates every funds request.
		mDataService = CTS_TradeDataService.getInstance();
		// 摘要
		mFundsBrief = new ArrayList<FundsItem>();
		// 详细资金
		mFundsDetails = new ArrayList<FundsItem>();
		// 股票持仓
		mStockPosition = new ArrayList<StockPositionItem>();

		// Each adapter holds the same list object that the setters later clear, refill and pass
		// back through updateData.
		mFundsBriefAdapter = new FundsGridAdapter(mParentActivity, mFundsBrief);
		mFundsDetailsAdapter = new FundsGridAdapter(mParentActivity, mFundsDetails);
		mStockPositionAdapter = new StockPositionAdapter(mParentActivity, mStockPosition);

		mGvBriefFunds.setAdapter(mFundsBriefAdapter);
		mGvDetailsFunds.setAdapter(mFundsDetailsAdapter);
		mLvStockPosition.setAdapter(mStockPositionAdapter);

		// Reset because the same fragment instance can build its view again while keeping this
		// field.
		isExpanded = false;

		// 查询数据管理器
		mQueryDataMgr = new QueryDataMgr();

		// The static query manager created above is replaced each time the view is built and is
		// later passed to getTradeStockInfo. initCurrencyList must run first, because
		// refreshCurrencyInfo reads mCurrencyType.
		initCurrencyList();
		refreshCurrencyInfo();
	}

	// 设置资金饼状图信息
	private void setPieInfo(String money1, String value1, String money2, String value2, String money3, String value3) {
		// Titles are shown as given; each value goes through formatFundsWithComma and then
		// formatFundsWithCustomStyle with two styles.
		mTvPieInfoTitle1.setText(money1);

		mTvPieInfoTitle2.setText(money2);

		mTvPieInfoTitle3.setText(money3);

		// 饼状图指定数值
		mTvPieInfoValue1.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), TextStyledHelper.formatFundsWithComma(value1), R.style.trade_320007_text_style, R.style.trade_220006_text_style));
		mTvPieInfoValue2.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), TextStyledHelper.formatFundsWithComma(value2), R.style.trade_320007_text_style, R.style.trade_220006_text_style));
		mTvPieInfoValue3.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), TextStyledHelper.formatFundsWithComma(value3), R.style.trade_320007_text_style, R.style.trade_220006_text_style));

		// The pie gets the values in reverse order with commas stripped: value3 with pie_color_3
		// first, value1 with pie_color_1 last. A value of "1,200.5" becomes "1200.5".
		mTpvFunds.setPieValue(getResources().getColor(R.color.pie_color_3), value3.replace(",", ""), getResources().getColor(R.color.pie_color_2), value2.replace(",", ""), getResources().getColor(R.color.pie_color_1), value1.replace(",", ""));
	}

	// 初始化币种类型列表
	private void initCurrencyList() {
		// HKD comes first, so it is the default until a successful funds answer swaps in the
		// resource list.
		mCurrencyList = new ArrayList<CurrencyItem>();
		mCurrencyList.add(new CurrencyItem("HKD", "港元"));
		mCurrencyList.add(new CurrencyItem("USD", "美元"));

		mCurrencyType = mCurrencyList.get(0);

	}

	// 此处进行实际刷新
	private void refreshData() {
		// 设置资金信息
		setFundInfo();
		// 设置持仓信息
		setStockListInfo();
		// 设置用户信息
		setUserInfo();
	}

	// 执行选择币种操作
	private void execSelectCurrencyType() {
		new TradeCurrencyTypePopWindow(mParentActivity, mTvMarketType,	mCurrencyList, new TradeCurrencyTypePopWindow.OnClickOkListener() {
			@Override
			public void onClickOk(int position, CurrencyItem item) {
				// The choice is stored before the refreshes, because the rate thread started by
				// setFundInfo matches rates against mCurrencyType.currencyCode.
				mCurrencyType = item;
				// 刷新币种信息
				refreshCurrencyInfo();
				// 刷新现金，持仓市值，现金结余
				setFundInfo();
				// 刷新总资产标题
				setTotalCashTitle();
			}
		}).show();
	}

	//设置总资产标题
	public void setTotalCashTitle(){
		// Any code other than HKD, CNY or USD leaves the previous title in place.
		if ("HKD".equals(mCurrencyType.currencyCode)) {
			mTvTotalCashTitle.setText("总资产(港币)");
		} else if ("CNY".equals(mCurrencyType.currencyCode)) {
			mTvTotalCashTitle.setText("总资产(人民币)");
		} else if ("USD".equals(mCurrencyType.currencyCode)) {
			mTvTotalCashTitle.setText("总资产(美元)");
		}
	}
	
	// 执行从服务器获取资金及持仓信息操作
	public void execRequestFundsAndStockPosition() {
		// Nothing is requested and no dialog is shown unless the socket exists, is connected and
		// no re-login is pending.
		if (mDataService.socket_conn != null && mDataService.socket_conn.isConnected() && !CTS_TradeGlobal.isReLogin) {

			fundsloadingDialog = new TradeLoadingDialog(getActivity());
			fundsloadingDialog.show();
			new AsyncTask<Void, CTS_FundsInfo, CTS_TradeStock>() {
				@Override
				protected CTS_TradeStock doInBackground(Void... params) {
					Map<String, Object> requestParameters = new HashMap<String, Object>();
					// The login id is the only request parameter, under the key "PDA".
					requestParameters.put("PDA", CTS_TradeGlobal.tradeLoginId);

					Map<String, Object> response = mDataService	.queryFundsAndHoldingStock(requestParameters);
					// Both models are parsed from the one response, so funds and holdings describe
					// the same query.
					fundsInfo = CTS_DataConverter.getDataModel(response,CTS_FundsInfo.class);
					tradeStock = CTS_DataConverter.getDataModel(response, CTS_TradeStock.class);
					CTS_TradeStock stockData = null;
					// When handleDulplicateLogin returns true, nothing is published and null is
					// returned, so onPostExecute only closes the dialog and clears isLoging.
					if (!mParentActivity.handleDulplicateLogin(fundsInfo.result)) {

						// 刷新现金、市值、现金结余
						publishProgress(fundsInfo);
						// 判断请求持仓数据是否有记录
						if ("1".equals(tradeStock.result)) {
							// 获取现价、当前市值、盈亏等持仓详细信息
							tradeStock = mDataService.getTradeStockInfo(tradeStock, mQueryDataMgr);
							// Only a result of "1" updates the shared list that the order screen reads.
							CTS_TradeGlobal.tradeStock = tradeStock;
						}
						// stockData is tradeStock whatever its result; onPostExecute handles a
						// result other than "1".
						stockData = tradeStock;
					}
					return stockData;
				}

				@Override
				protected void onProgressUpdate(CTS_FundsInfo... fundsDatas) {
					// Stored on the UI thread before the isAdded check, so mHandler sees this
					// record even if the fragment has since been detached.
					fundsInfo = fundsDatas[0];
					if (!isAdded()) {
						return;
					}
					// On success, the selectable list is rebuilt from the cts_trade_currency_list
					// resource and its first entry is selected. The funds figures are drawn later,
					// from onPostExecute.
					if ("1".equals(fundsDatas[0].result)) {
						//防止重复记录
						mCurrencyList.clear();
						mCurrencyList = ResConfigHelper.getCurrencyList(getActivity(), R.array.cts_trade_currency_list);
						mCurrencyType = mCurrencyList.get(0);
						refreshCurrencyInfo();
						setTotalCashTitle();
					}else{
						// The mapped error text is used when it is present and not empty;
						// otherwise a generic funds failure message is shown.
						String errMsg = CTS_ErrorMap.getInstance().getErrorMsg(fundsDatas[0].result);
						Toast.makeText(
								mParentActivity,
								errMsg != null && !errMsg.equals("") ? errMsg: "资金请求失败",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				protected void onPostExecute(CTS_TradeStock stockDatas) {
					// Runs on every completion, including the duplicate-login path where
					// stockDatas is null; isLoging is cleared in all cases.
					fundsloadingDialog.dismiss();
					CTS_TradeGlobal.isLoging = false;
					if (stockDatas != null) {
						if ("1".equals(stockDatas.result)) {
							tradeStock = stockDatas;
							// The rows are rebuilt before setFundInfo, whose rate thread then
							// computes market value and profit from this same tradeStock.
							setStockListInfo();
							setFundInfo();
						} else {
							// 在请求持仓失败，或 请求持仓返回没有持仓数据时，执行相应操作
							if (!mParentActivity.handleDulplicateLogin(stockDatas.result)) {
								String errMsg = CTS_ErrorMap.getInstance().getErrorMsg(stockDatas.result);
								Toast.makeText(
										mParentActivity,
										errMsg != null && !errMsg
												.equals("") ? errMsg : "持仓请求失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}

			}.execute();

		}
	}

	@Override
	public void onResume() {
		// User info is read from global login state, and then a fresh funds and holdings request
		// runs every time the fragment resumes.
		Log.i("Demo008", "AccountFragment#onResume");
		super.onResume();
		// 设置用户信息
		setUserInfo();
		// 请求实际资金、持仓等信息
		execRequestFundsAndStockPosition();
	}

	public static CTS_AccountFragment newInstance() {
		Log.i("Demo008", "AccountFragment#newInstance");
		// No arguments are bundled; all data is loaded after the view is created.
		CTS_AccountFragment f = new CTS_AccountFragment();
		return f;
	}

	// 判断总资产数值的正负，执行相关样式处理
	private SpannableString handleTotalCashStyle(String totalCash) {
		// A negative total takes the negative main style; zero and positive totals share the
		// positive style. For example, "-50" parses to -50.0 and is shown negative.
		double newTotalCash = StringHelper.getDouble(totalCash, 0);
		SpannableString spSring;
		if (newTotalCash < 0) {
			spSring = TextStyledHelper
					.formatFundsWithCustomStyle(
							mParentActivity,
							TextStyledHelper
									.formatFundsWithComma(newTotalCash),
							R.style.trade_funds_total_cash_main_text_negative_style,
							R.style.trade_funds_total_cash_tail_text_style);
		} else {
			spSring = TextStyledHelper
					.formatFundsWithCustomStyle(
							mParentActivity,
							TextStyledHelper
									.formatFundsWithComma(newTotalCash),
							R.style.trade_funds_total_cash_main_text_positive_style,
							R.style.trade_funds_total_cash_tail_text_style);
		}
		return spSring;
	}

	// 判断总盈亏数值的正负，执行相关样式处理
		private SpannableString handleTotalProfitLoss(String totalCash) {
			// Commas are stripped before parsing, so "-1,234.5" becomes -1234.5 and takes the
			// negative style; exactly zero gets trade_320007_text_style.
			double newTotalCash = NumberUtil.getDouble(totalCash.replace(",", ""), 0);
			SpannableString spSring;
			if (newTotalCash < 0) {
				spSring = TextStyledHelper
						.formatFundsWithCustomStyle(
								mParentActivity,
								TextStyledHelper
										.formatFundsWithComma(newTotalCash),
								R.style.trade_320017_text_style,
								R.style.trade_220006_text_style);
			} else if(newTotalCash > 0){
				spSring = TextStyledHelper
						.formatFundsWithCustomStyle(
								mParentActivity,
								TextStyledHelper
										.formatFundsWithComma(newTotalCash),
								R.style.trade_320015_text_style,
								R.style.trade_220006_text_style);
						}
			else {
				spSring = TextStyledHelper
						.formatFundsWithCustomStyle(
								mParentActivity,
								TextStyledHelper
										.formatFundsWithComma(newTotalCash),
								R.style.trade_320007_text_style,
								R.style.trade_220006_text_style);
			}
			return spSring;
		}

	/**
	 * 资金信息转换
	 */
	private void setFundInfo() {
		// Skipped while a re-login is pending or when the fragment has no activity. The dialog is
		// created on the UI thread before the worker starts.
		if (!CTS_TradeGlobal.isReLogin && getActivity() != null) {
			loadingDialogTemp = new TradeLoadingDialog(getActivity());
			loadingDialogTemp.show();
			new Thread() {
				public void run() {
					loadingDialogTemp.show();
					// 查询汇率列表

					Map<String, Object> requestParam2 = new HashMap<String, Object>();

					// The rate request carries no parameters.
					Map<String, Object> resultMap2 = mDataService.queryExchangeRate(requestParam2);

					// The parsed rate model is stored globally before the error check;
					// calculateMarketValue and getTotalProfitLoss read its rateList.
					CTS_TradeGlobal.exchangeRateMain = CTS_DataConverter.getDataModel(resultMap2, CTS_ExchangeRateMain.class);
					// A null response, or one without a CCYRATE list, sends message 0.
					if (resultMap2 == null || resultMap2.get("CCYRATE") == null) {
						// 出错
						mHandler.sendEmptyMessage(0);
						loadingDialogTemp.dismiss();
						return;
					}
					// 查找当前币种汇率
					@SuppressWarnings("unchecked")
					List<Map<String, Object>> listRate = (List<Map<String, Object>>) resultMap2
							.get("CCYRATE");
					for (Map<String, Object> map : listRate) {
						// The first entry whose CCY equals the selected code wins. For example,
						// with USD selected, an entry with CCY "USD" and RATE "7.8" sets
						// currentRate to "7.8".
						if (map.get("CCY").toString().equals(mCurrencyType.currencyCode)) {
							currentRate = (String) map.get("RATE");
							mHandler.sendEmptyMessage(1);
							loadingDialogTemp.dismiss();
							return;
						}
					}
					// 出错
					mHandler.sendEmptyMessage(0);
					loadingDialogTemp.dismiss();
				}

			}.start();
		}
	}

	/**
	 * 资金转换
	 */
	public CTS_FundsCurrencyInfo fundsMultiRate(CTS_FundsCurrencyInfo fundsCurrencyInfo) {
		// Each server amount is parsed with 0 as the fallback, divided by the parsed currentRate
		// and formatted with 3 places into a new object. For example, a balance of "1000" with a
		// currentRate of "8" gives 1000 / 8 = 125 before formatting.
		CTS_FundsCurrencyInfo fundsCurrencyInfo2 = new CTS_FundsCurrencyInfo();
		fundsCurrencyInfo2.balance = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.balance, 0)/ Double.parseDouble(currentRate), 3);
		fundsCurrencyInfo2.purchase = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.purchase, 0)/ Double.parseDouble(currentRate), 3);
		fundsCurrencyInfo2.cashOnHold = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.cashOnHold, 0) / Double.parseDouble(currentRate), 3);
		fundsCurrencyInfo2.todayBuy = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.todayBuy, 0)/ Double.parseDouble(currentRate), 3);
		fundsCurrencyInfo2.todaySell = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.todaySell, 0)/ Double.parseDouble(currentRate), 3);
		fundsCurrencyInfo2.maxExplosure = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.maxExplosure, 0)/ Double.parseDouble(currentRate), 3);
		fundsCurrencyInfo2.marginValue = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.marginValue, 0)/ Double.parseDouble(currentRate), 3);
		fundsCurrencyInfo2.commissionValue = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.commissionValue, 0)/ Double.parseDouble(currentRate), 3);
		fundsCurrencyInfo2.purchaseValue = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.purchaseValue, 0)/ Double.parseDouble(currentRate), 3);
		fundsCurrencyInfo2.fetchBalance = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.fetchBalance, 0)/ Double.parseDouble(currentRate), 3);
		fundsCurrencyInfo2.transferBalance = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.transferBalance, 0)/ Double.parseDouble(currentRate), 3);
		fundsCurrencyInfo2.loanLimit = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.loanLimit, 0) / Double.parseDouble(currentRate), 3);
		fundsCurrencyInfo2.loanValue = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.loanValue, 0) / Double.parseDouble(currentRate), 3);
		// 总市值基于持仓信息重新计算
		fundsCurrencyInfo2.marketValue = NumberUtil.decimalFormat(
				calculateMarketValue(), 3);
		// 总盈亏基于持仓信息重新计算
		fundsCurrencyInfo2.totalProfit = NumberUtil.decimalFormat(
				getTotalProfitLoss(), 3)
				+ "";
		// marketValue and totalProfit are not divided by currentRate; they come from the holdings,
		// each stock already converted into the selected currency.
		fundsCurrencyInfo2.toBuy = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.toBuy, 0)/ Double.parseDouble(currentRate), 3);
		fundsCurrencyInfo2.creditValue = NumberUtil.decimalFormat(NumberUtil.getDouble(fundsCurrencyInfo.creditValue, 0) / Double.parseDouble(currentRate), 3);
		return fundsCurrencyInfo2;
	}

	/**
	 * 资金信息显示设置
	 * 
	 * @param currencyInfo
	 */
	private void setCurrencyFundsInfo(CTS_FundsCurrencyInfo currencyInfo) {
		// A null record leaves every view as it was.
		if (currencyInfo != null) {
			// Both backing lists are cleared before refilling, so repeated calls do not pile up
			// items.
			mFundsDetails.clear();
			mFundsBrief.clear();

			// 总市值
			currencyInfo.marketValue = (currencyInfo.marketValue == null || currencyInfo.marketValue.equals("")) ? "0": currencyInfo.marketValue;
			// 可用购买力 = 可用购买力 +提现额度(-)
			String usableMoney = (NumberUtil.getDouble(currencyInfo.purchase, 0) + NumberUtil.getDouble(currencyInfo.cashOnHold, 0)) + "";
			// 摘要
			mFundsBrief.add(new FundsItem("可用购买力",TextStyledHelper.getFundsNormalStyle(mParentActivity,	currencyInfo.purchase == null ? "" : currencyInfo.purchase)));
			mFundsBrief.add(new FundsItem("总盈亏", handleTotalProfitLoss(currencyInfo.totalProfit)));
			mFundsBrief.add(new FundsItem("按揭价值",TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.marginValue == null ? "": currencyInfo.marginValue)));
			mFundsBriefAdapter.updateData(mFundsBrief);
			// 详情
			mFundsDetails.add(new FundsItem("可用购买力",TextStyledHelper.getFundsNormalStyle(mParentActivity,	currencyInfo.purchase == null ? "" : currencyInfo.purchase)));
			mFundsDetails.add(new FundsItem("总盈亏", handleTotalProfitLoss(currencyInfo.totalProfit)));
			mFundsDetails.add(new FundsItem("按揭价值",TextStyledHelper.getFundsNormalStyle(mParentActivity,	currencyInfo.marginValue == null ? "": currencyInfo.marginValue)));
			mFundsDetails.add(new FundsItem("待买入",TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.toBuy == null ? "" : currencyInfo.toBuy)));

			// 设置总资产 总资产=市值+现金结余
			String total_cash = StringHelper.add(currencyInfo.marketValue,currencyInfo.balance);
			
			// Total assets is the holdings market value plus the cash balance, added through
			// StringHelper.add and then styled by sign.
			mTvTotalCash.setText(handleTotalCashStyle(total_cash));

			mFundsDetailsAdapter.updateData(mFundsDetails);

			// 设置饼状图信息
			setPieInfo("现金结余", currencyInfo.balance, "冻结资金",	currencyInfo.cashOnHold, "总货值",
					currencyInfo.marketValue);
		}
	}

	// 刷新股票持仓信息
	private void setStockListInfo() {
		// A null stockList leaves the rows and the header untouched.
		if (tradeStock.stockList != null) {
			// 清空缓存数据
			mStockPosition.clear();
			// 回移实际返回数据到mStockPosition中
			for (CTS_TradeStockInfo stockInfo : tradeStock.stockList) {
				// 现价
				int decimalType = 3;// 默认为3位小数
				// Only the market code "USA" changes the number of places: an avg_price of 12.5
				// gives 2 and one of 0.35 gives 4, while every other market uses 3. The same count
				// applies to both current and cost price.
				if (stockInfo.marketCode.equals("USA")) {
					if (NumberUtil.getDouble(stockInfo.avg_price, 0) >= 1)// 大于等于1则2位小数，小于1则是4位
						decimalType = 2;
					else
						decimalType = 4;
				}
				mStockPosition.add(new StockPositionItem(// 证券名称
						stockInfo.stockName,
						// 证券代码
						stockInfo.stock_code,
						// 交易所标识
						stockInfo.marketCode,
						// 市值
						StringHelper.cutDecimal(stockInfo.getMarketValue()+"", 3),
						// 现价
						StringHelper.decimalFormat(stockInfo.nominalPrice,decimalType),
						// 成本价
						StringHelper.cutDecimal(stockInfo.avg_price,decimalType),
						// 持仓量
						StringHelper.cutInteger(stockInfo.qty),
						// 可卖量
						StringHelper.cutInteger(stockInfo.getAvailableQty()+""),
						// 盈亏
						StringHelper.cutDecimal(NumberUtil.decimalFormat(stockInfo.getProfitLoss(),3)+"",3),
						// 盈亏比
						StringHelper.cutDecimal(stockInfo.getProfitLossPercentage()
								+ "", 3)));
			}
			mStockHeadView.refreshState(-1, 2);

			// Adapter通知刷新
			mStockPositionAdapter.updateData(mStockPosition);
		}
	}

	//根据汇率获取以目前币种计算的总盈亏
	private double getTotalProfitLoss() {
		// Works like calculateMarketValue but sums getProfitLoss and applies no rounding;
		// fundsMultiRate formats the result.
		double totalProfitloss = 0;
		double rate_HKD = 0, rate_CNY = 0, rate_USA = 0;
		try {
			// Rates of currencies missing from the list stay 0.
			for (CTS_ExchangeRate exchangeRate : CTS_TradeGlobal.exchangeRateMain.rateList) {
				if ("HKD".equals(exchangeRate.currency))
					rate_HKD = NumberUtil.getDouble(
							exchangeRate.rate, 0);
				if ("CNY".equals(exchangeRate.currency))
					rate_CNY = NumberUtil.getDouble(
							exchangeRate.rate, 0);
				if ("USD".equals(exchangeRate.currency))
					rate_USA = NumberUtil.getDouble(
							exchangeRate.rate, 0);
			}

			Map<String, Double> rate_map = new HashMap<String, Double>();
			rate_map.put("HKD", rate_HKD);
			rate_map.put("CNY", rate_CNY);
			rate_map.put("USD", rate_USA);

			for (CTS_TradeStockInfo stockInfo : tradeStock.stockList) {

				// 如果是目前的币种
				if (mCurrencyType.currencyCode.equals(stockInfo.ccy)) {
					totalProfitloss += stockInfo.getProfitLoss();
					continue;
				}
				// 除了目前的币种
				if (stockInfo.ccy.equals("CNY") || stockInfo.ccy.equals("USD")
						|| stockInfo.ccy.equals("HKD")) {
					totalProfitloss += stockInfo.getProfitLoss()
							* rate_map.get(stockInfo.ccy)
							/ rate_map.get(mCurrencyType.currencyCode);
				}
			}
		} catch (Exception e) {
			// Any exception ends the loop and keeps the sum reached so far, so a null rateList or
			// stockList yields 0.
			Log.e("CTS_AccountFragment", "计算总盈亏出错");
		}

		return totalProfitloss;
	}
	
	// 设置用户信息
	private void setUserInfo() {
		// 获取当前账号信息中是否是现金账户还是保证金账户
		if (CTS_GlobalUtilTrade.reportedFundsInfo.getDefaultCurrencyInfo().typeIndicator.equals("1")) {
			// A type indicator of "1" shows the cash account label; any other value shows the
			// margin account label.
			mTvAccountType.setText("现金账户");
		} else {
			mTvAccountType.setText("保证金账户");
		}
		// The name and id come from global login state, not from the funds request.
		mTvAccoutName.setText(CTS_GlobalUtilTrade.tradeUserInfo.clientName);
		mTvAccountId.setText(CTS_TradeGlobal.tradeLoginId);
	}

	//刷新币种信息
	private void refreshCurrencyInfo() {
		Drawable drawable = null;
		// Only HKD, CNY and USD have an icon; any other code leaves the left drawable null while
		// the down arrow stays.
		if ("HKD".equals(mCurrencyType.currencyCode)) {
			drawable = getResources().getDrawable(R.drawable.trade_account_currency_hkd);
		} else if ("CNY".equals(mCurrencyType.currencyCode)) {
			drawable = getResources().getDrawable(R.drawable.trade_account_currency_cny);
		} else if ("USD".equals(mCurrencyType.currencyCode)) {
			drawable = getResources().getDrawable(R.drawable.trade_account_currency_usd);
		}
		mTvMarketType.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
				getResources().getDrawable(
						R.drawable.trade_account_down_arrow), null);
		// The text is emptied, so the currency is shown by its icon alone.
		mTvMarketType.setText("");
	}

	// 按当前币种计算持仓总市值
	public double calculateMarketValue() {
		// Each stock's value is price times quantity, converted as in getTotalProfitLoss. For
		// example, a price of 10 and a qty of 100 with a USD rate of 7.8, and HKD selected at rate
		// 1, give 10 * 7.8 * 100 / 1 = 7800.
		double marketVelue = 0;
		double rate_HKD = 0, rate_CNY = 0, rate_USA = 0;
		try {
			for (CTS_ExchangeRate exchangeRate : CTS_TradeGlobal.exchangeRateMain.rateList) {
				if ("HKD".equals(exchangeRate.currency))
					rate_HKD = NumberUtil.getDouble(exchangeRate.rate,0);
				if ("CNY".equals(exchangeRate.currency))
					rate_CNY = NumberUtil.getDouble(exchangeRate.rate,0);
				if ("USD".equals(exchangeRate.currency))
					rate_USA = NumberUtil.getDouble(exchangeRate.rate,0);
			}

			Map<String, Double> rate_map = new HashMap<String, Double>();
			rate_map.put("HKD", rate_HKD);
			rate_map.put("CNY", rate_CNY);
			rate_map.put("USD", rate_USA);

			for (CTS_TradeStockInfo stockInfo : tradeStock.stockList) {

				// 如果是目前的币种
				if (mCurrencyType.currencyCode.equals(stockInfo.ccy)) {
					marketVelue += NumberUtil.getDouble(stockInfo.nominalPrice,0)* NumberUtil.getDouble(stockInfo.qty,0);
					continue;
				}
				// 除了目前的币种
				if (stockInfo.ccy.equals("CNY") || stockInfo.ccy.equals("USD")|| stockInfo.ccy.equals("HKD")) {
					marketVelue += NumberUtil.getDouble(stockInfo.nominalPrice,0)
							* rate_map.get(stockInfo.ccy)
									* NumberUtil.getDouble(stockInfo.qty,0)
							/ rate_map.get(mCurrencyType.currencyCode);
				}
			}
		} catch (Exception e) {
			// As in getTotalProfitLoss, any exception keeps the partial sum, which is still
			// rounded below.
			Log.e("CTS_AccountFragment", "计算总市值出错");
		}
		// 小数点后保留两位
		BigDecimal b = new BigDecimal(marketVelue);
		// Rounded half up to 2 places through BigDecimal, so 7800.125 becomes 7800.13;
		// fundsMultiRate then formats it with 3 places.
		double marketValueTemp = b.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		return marketValueTemp;
	}

}
