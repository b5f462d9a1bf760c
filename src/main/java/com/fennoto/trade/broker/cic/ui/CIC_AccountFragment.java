/*
 * Shows one trading account: its id, type and name, the funds in a short grid and an expandable
 * detail grid, total assets, a three-part pie and a sortable list of stock positions. On resume
 * and on refresh, execRequestFundsAndStockPosition fetches funds and holdings in one AsyncTask;
 * the funds record comes through onProgressUpdate and the holdings through onPostExecute. A
 * successful holdings answer leads to setFundInfo, which fetches exchange rates on a plain thread,
 * stores the selected currency's rate in currentRate and signals mHandler. mHandler then converts
 * the first funds record with fundsMultiRate and draws it with setCurrencyFundsInfo. fundsInfo,
 * tradeStock, mCurrencyType, currentRate and several CIC_TradeGlobal fields are the state these
 * steps share.
 */
package com.fennoto.trade.broker.cic.ui;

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
import com.fennoto.trade.broker.cic.model.CIC_ExchangeRate;
import com.fennoto.trade.broker.cic.model.CIC_ExchangeRateMain;
import com.fennoto.trade.broker.cic.model.CIC_FundsCurrencyInfo;
import com.fennoto.trade.broker.cic.model.CIC_FundsInfo;
import com.fennoto.trade.broker.cic.model.CIC_TradeAccountInfo;
import com.fennoto.trade.broker.cic.model.CIC_TradeStock;
import com.fennoto.trade.broker.cic.model.CIC_TradeStockInfo;
import com.fennoto.trade.broker.cic.service.CIC_DataConverter;
import com.fennoto.trade.broker.cic.service.CIC_ErrorMap;
import com.fennoto.trade.broker.cic.service.CIC_TradeDataService;
import com.fennoto.trade.broker.cic.service.CIC_TradeGlobal;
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
 * 账户信息Fragment页面
 */
public class CIC_AccountFragment extends CIC_BaseFragment implements View.OnClickListener, View.OnTouchListener {

	private TextView mTvAccountId;
	private TextView mTvAccountType;
	private TextView mTvAccoutName;
	private TextView mTvMarketType;

	private TextView mTvTotalCashTitle;
	private TextView mTvTotalCash;
	private GridView mGvDetailsFunds;
	private GridView mGvBriefFunds;
	private ImageButton mIbExpand;
	private LinearLayout mLlDetailsContainer;
	private RelativeLayout mRlTotalCashLayout;

	private ListView mLvStockPosition;
	private TextView mTvPieInfoTitle1;
	private TextView mTvPieInfoTitle2;
	private TextView mTvPieInfoTitle3;
	private TextView mTvPieInfoValue1;
	private TextView mTvPieInfoValue2;
	private TextView mTvPieInfoValue3;
	private StockPositionHeadView mStockHeadView;

	private CIC_TradePieView mTpvFunds;

	private CIC_TradeActivity mParentActivity;

	/**
	 * Backing lists for the adapters built in initData; they are cleared and refilled in place so
	 * each adapter keeps the same list object.
	 */
	private ArrayList<FundsItem> mFundsBrief;
	private ArrayList<FundsItem> mFundsDetails;
	private ArrayList<StockPositionItem> mStockPosition;
	/**
	 * Holds only HKD until a successful funds answer replaces it with the list read from
	 * R.array.cic_trade_currency_list.
	 */
	private ArrayList<CurrencyItem> mCurrencyList;

	private FundsGridAdapter mFundsBriefAdapter;
	private FundsGridAdapter mFundsDetailsAdapter;
	private StockPositionAdapter mStockPositionAdapter;

	/**
	 * Written on the background thread in doInBackground and again in onProgressUpdate; mHandler
	 * reads its first child when converting funds.
	 */
	private CIC_FundsInfo fundsInfo = null; // 资金信息实体类

	/**
	 * Read by setStockListInfo, calculateMarketValue and getTotalProfitLoss; setStockListInfo may
	 * overwrite a holding's nominalPrice in place.
	 */
	private CIC_TradeStock tradeStock = null; // 持仓信息实体类
	/**
	 * True while the detail container is shown and the brief grid hidden; every toggle changes
	 * both views and this flag together.
	 */
	private boolean isExpanded = false;
	/**
	 * Singleton from getInstance; its socket_conn is checked before each funds and holdings
	 * request.
	 */
	private CIC_TradeDataService mDataService = null; // 网络接口
	/**
	 * The selected display currency; its currencyCode picks the rate, the icon, the total title
	 * and the divisor in every conversion.
	 */
	private CurrencyItem mCurrencyType; // 当前币种类

	/**
	 * Both loading dialogs are dismissed in onPause.
	 */
	private TradeLoadingDialog fundsloadingDialog; // 资金加载对话框
	private TradeLoadingDialog loadingDialogTemp;
	/**
	 * Kept as the raw string from the CCYRATE entry; fundsMultiRate parses it and divides every
	 * amount by it.
	 */
	private String currentRate; // 当前币种的汇率

	/**
	 * Set when an account switch starts a request; a failed holdings answer then shows the
	 * switch-failure toast and clears it.
	 */
	private boolean isChangeAccountToGetFunds = false;// 判断是否切换帐号请求资金

	HashMap<String, String> mAccountTypeMap;

	/**
	 * Static, so it is shared by every instance; initData replaces it each time a view is built
	 * and doInBackground passes it to getTradeStockInfo.
	 */
	public static QueryDataMgr mQueryDataMgr;

	@Override
	public void onCreate(Bundle savedInstanceState) { // 重写onCreate方法
		Log.i("Demo008", "AccountFragment#onCreate");
		super.onCreate(savedInstanceState); // 调用父类的onCreate方法
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) { // 重写onCreateView()
		Log.i("Demo008", "AccountFragment#onCreateView");

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.cic_fragment_account, container,
				false); // 加载布局文件

		// setViews must come first: setListener and initData use the view fields it fills, and
		// initData ends by drawing the currency icon.
		setViews(view);
		setListener();
		initData();
		return view; // 返回布局页面
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must be a CIC_TradeActivity or this cast throws ClassCastException; the
		// reference is later used for adapters, pop-up windows, selling and duplicate-login
		// handling.
		mParentActivity = (CIC_TradeActivity) getActivity();
	}

	@Override
	public void onPause() {
		// Dismissing here keeps a loading dialog from outliving the visible page when a request is
		// still running.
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
		// The expand button swaps the brief grid and the detail container and flips isExpanded.
		if (v.getId() == R.id.ib_expand) {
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

		// Tapping the currency label opens the currency picker; tapping the account id opens the
		// account picker.
		if (v.getId() == R.id.tv_market_type) {
			execSelectCurrencyType();
		}

		if (v.getId() == R.id.tv_account_id) {
			execSelectAccount();
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The total-cash area toggles between brief and detail views on each event this listener
		// receives.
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


		// Touching the brief grid only expands; touching the detail grid or its container only
		// collapses.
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
		// Returning false leaves the event unconsumed, so the grids and layouts keep their normal
		// touch handling.
		return false;
	}

	@Override
	public void onRefresh() {
		// A pull or external refresh reloads funds and holdings through the same guarded request
		// as onResume.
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
		// Details start hidden, matching isExpanded being false.
		mLlDetailsContainer.setVisibility(View.GONE);
		mRlTotalCashLayout = (RelativeLayout)view.findViewById(R.id.rl_all_cash);
		
		mLvStockPosition = (ListView) view.findViewById(R.id.lv_stock);

		mTvPieInfoTitle1 = (TextView) view.findViewById(R.id.tv_pie_info_1);
		mTvPieInfoTitle2 = (TextView) view.findViewById(R.id.tv_pie_info_2);
		mTvPieInfoTitle3 = (TextView) view.findViewById(R.id.tv_pie_info_3);
		mTvPieInfoValue1 = (TextView) view.findViewById(R.id.tv_pie_info_value_1);
		mTvPieInfoValue2 = (TextView) view.findViewById(R.id.tv_pie_info_value_2);
		mTvPieInfoValue3 = (TextView) view.findViewById(R.id.tv_pie_info_value_3);
		mTpvFunds = (CIC_TradePieView) view.findViewById(R.id.tpv_pie_nfo);

		mStockHeadView = (StockPositionHeadView) view.findViewById(R.id.v_stock_position_title);
	}

	private void setListener() {
		mIbExpand.setOnClickListener(this);
		mTvMarketType.setOnClickListener(this);
		mTvAccountId.setOnClickListener(this);

		// Sorting is done by the adapter on its own rows; the header only reports the column and
		// sort state.
		mStockHeadView.setSortListner(new SortListener() {

			@Override
			public void sort(final int column, final int sortState) {
				mStockPositionAdapter.sort(column, sortState);

			}
		});

		mLvStockPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The clicked row's own item: the header's sort reorders the rows, not
				// CIC_TradeGlobal.tradeStock.stockList.
				StockPositionItem item = (StockPositionItem) parent.getItemAtPosition(position);
				String stockCode = item.stockCode;
				String stockMarket = item.stockMarket;
				// The parent activity opens selling for the clicked holding's code and market.
				mParentActivity.execSellStock(stockCode,stockMarket);


			}
		});

		// These four views send their touches to onTouch for the expand and collapse logic.
		mGvBriefFunds.setOnTouchListener(this);
		mGvDetailsFunds.setOnTouchListener(this);
		mLlDetailsContainer.setOnTouchListener(this);
		mRlTotalCashLayout.setOnTouchListener(this);

	}

	private void initData() {
		// Builds fresh lists and adapters each time the view is created, so old adapters are not
		// reused after the view is rebuilt.
		mDataService = CIC_TradeDataService.getInstance(); // 创建CIC_TradeDataService实例

		mFundsBrief = new ArrayList<FundsItem>();
		mFundsDetails = new ArrayList<FundsItem>();
		mStockPosition = new ArrayList<StockPositionItem>();

		mFundsBriefAdapter = new FundsGridAdapter(mParentActivity, mFundsBrief);
		mFundsDetailsAdapter = new FundsGridAdapter(mParentActivity, mFundsDetails);
		mStockPositionAdapter = new StockPositionAdapter(mParentActivity, mStockPosition);

		mGvBriefFunds.setAdapter(mFundsBriefAdapter);
		mGvDetailsFunds.setAdapter(mFundsDetailsAdapter);
		mLvStockPosition.setAdapter(mStockPositionAdapter);

		// Reset so the flag matches the hidden detail container set in setViews.
		isExpanded = false;

		mQueryDataMgr = new QueryDataMgr();
		
		// initCurrencyList must run before refreshCurrencyInfo, which reads
		// mCurrencyType.currencyCode.
		initCurrencyList();

		refreshCurrencyInfo();

	}

	/**
	 * 设置饼状图上的显示信息
	 * 
	 * @param Title1 显示的标题1
	 * @param value1 饼状图显示标题1相应的值
	 * @param Title2 显示的标题2
	 * @param value2 饼状图显示标题2相应的值
	 * @param Title3 显示的标题3
	 * @param value3 饼状图显示标题3相应的值
	 */
	private void setPieInfo(String Title1,String value1,String Title2,String value2,String Title3,String value3 ) {
		// Titles are shown as given; each value is shown with commas and two text styles, and must
		// be non-null because its commas are stripped with replace before the raw numbers go to
		// the pie view with three fixed colours.
		mTvPieInfoTitle1.setText(Title1);
		mTvPieInfoTitle2.setText(Title2);
		mTvPieInfoTitle3.setText(Title3);
		mTvPieInfoValue1.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), TextStyledHelper.formatFundsWithComma(value1), R.style.trade_320007_text_style, R.style.trade_220006_text_style));
		mTvPieInfoValue2.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), TextStyledHelper.formatFundsWithComma(value2), R.style.trade_320007_text_style, R.style.trade_220006_text_style));
		mTvPieInfoValue3.setText(TextStyledHelper.formatFundsWithCustomStyle(getActivity(), TextStyledHelper.formatFundsWithComma(value3), R.style.trade_320007_text_style, R.style.trade_220006_text_style));
		
		//去掉value中的","后传给饼状图
		mTpvFunds.setPieValue(getResources().getColor(R.color.pie_color_1), value1.replace(",", ""), getResources().getColor(R.color.pie_color_2), value2.replace(",", ""), getResources().getColor(R.color.pie_color_3), value3.replace(",", ""));
	}

	/**
	 * 初始化币种列表
	 */
	private void initCurrencyList() {
		// Only HKD is offered here, so the picker has one entry until funds load successfully.
		mCurrencyList = new ArrayList<CurrencyItem>();

		mCurrencyList.add(new CurrencyItem("HKD", "港币"));

		// The first entry becomes the selected currency.
		mCurrencyType = mCurrencyList.get(0);
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// setStockListInfo needs tradeStock to be non-null, since it reads tradeStock.stockList
		// directly.
		setFundInfo();
		setStockListInfo();

		setUserInfo();
	}

	private void execSelectCurrencyType() {
		TradeCurrencyTypePopWindow.OnClickOkListener listener = new TradeCurrencyTypePopWindow.OnClickOkListener() {
			@Override
			public void onClickOk(int position, CurrencyItem item) { // 重写OnClickOkListener接口中onClickOk()方法
				// The icon and total title change at once; setFundInfo refetches the rate on its
				// own thread and the funds grid updates later through mHandler.
				mCurrencyType = item;
				refreshCurrencyInfo();
				setFundInfo();

				setTotalCashTitle();
			}
		};

		new TradeCurrencyTypePopWindow(mParentActivity, mTvMarketType, mCurrencyList, listener).show();
	}

	/* 设置"总资产"标题中币种的值 */
	public void setTotalCashTitle() {
		// Only HKD, CNY and USD have titles; any other code leaves the previous title in place.
		if ("HKD".equals(mCurrencyType.currencyCode)) {
			mTvTotalCashTitle.setText("总资产(港币)");
		} else if ("CNY".equals(mCurrencyType.currencyCode)) {
			mTvTotalCashTitle.setText("总资产(人民币)");
		} else if ("USD".equals(mCurrencyType.currencyCode)) {
			mTvTotalCashTitle.setText("总资产(美元)");
		}
	}

	private void execSelectAccount() {
		CIC_TradeAccountPopWindow.AccountOnClickOkListener listener = new CIC_TradeAccountPopWindow.AccountOnClickOkListener() {
			@Override
			public void onClickOk(int position, CIC_TradeAccountInfo item) { // 重写onClickOk()方法

				// The chosen account becomes global, so later requests and setUserInfo use it.
				CIC_TradeGlobal.currentAccountInfo = item;
				isChangeAccountToGetFunds = true; // 标记本次资金请求由切换帐号触发
				// The request runs in the background; setFundInfo and setUserInfo then redraw
				// funds and the account header at once for the new selection.
				execRequestFundsAndStockPosition();

				setFundInfo();
				setUserInfo();
			}
		};

		new CIC_TradeAccountPopWindow(mParentActivity, mTvAccountId,CIC_TradeGlobal.tradeAccountList.list_accountinfo , listener).show();
	}

	public void execRequestFundsAndStockPosition() {

		// 连接可用且已选定帐号时才请求资金和持仓
		if (mDataService.socket_conn != null && mDataService.socket_conn.isConnected() && !CIC_TradeGlobal.isReLogin && CIC_TradeGlobal.currentAccountInfo != null&& CIC_TradeGlobal.currentAccountInfo.account_code != null) {
			// The dialog is shown on the UI thread before the task starts; onPostExecute or
			// onPause dismisses it.
			fundsloadingDialog = new TradeLoadingDialog(getActivity());
			fundsloadingDialog.show();
			// No input, a CIC_FundsInfo as progress and a CIC_TradeStock as result: funds reach
			// the UI before the slower holdings enrichment.
			new AsyncTask<Void, CIC_FundsInfo, CIC_TradeStock>() {

				@Override
				protected CIC_TradeStock doInBackground(Void... params) {

					Map<String, Object> requestParameters = new HashMap<String, Object>();
					// The account code goes under the key "PDA".
					requestParameters.put("PDA", CIC_TradeGlobal.currentAccountInfo.account_code);

					// One query answers both; funds and holdings models are both built from this
					// same response map.
					Map<String, Object> response = mDataService.queryFundsAndHoldingStock(requestParameters);

					fundsInfo = CIC_DataConverter.getDataModel(response, CIC_FundsInfo.class);
					tradeStock = CIC_DataConverter.getDataModel(response, CIC_TradeStock.class);

					// When the funds result is a duplicate-login case, null is returned and
					// onPostExecute does no holdings handling.
					if (!mParentActivity.handleDulplicateLogin(fundsInfo.result)) {
						publishProgress(fundsInfo);

						// Only a successful stock result is enriched and stored in
						// CIC_TradeGlobal.tradeStock.
						if ("1".equals(tradeStock.result)) {
							tradeStock = mDataService.getTradeStockInfo(tradeStock, mQueryDataMgr);
							CIC_TradeGlobal.tradeStock = tradeStock;
						}

						// A failed holdings answer is still returned so onPostExecute can report
						// its result code.
						return tradeStock;
					} else {
						return null;
					}
				}

				@Override
				protected void onProgressUpdate(CIC_FundsInfo... fundsDatas) {
					// Stored before the isAdded check, so mHandler can still use the latest
					// record.
					fundsInfo = fundsDatas[0];
					if (!isAdded()) {
						return;
					}

					// On success the currency list is reloaded from resources and the selection
					// reset to its first entry, so each successful funds answer resets the chosen
					// currency and its icon.
					if ("1".equals(fundsInfo.result)) {
						mCurrencyList.clear();
						mCurrencyList = ResConfigHelper.getCurrencyList(getActivity(), R.array.cic_trade_currency_list);
						mCurrencyType = mCurrencyList.get(0);
						refreshCurrencyInfo();
					} else {
						String errMsg = CIC_ErrorMap.getInstance().getErrorMsg(fundsInfo.result);
						// Falls back to a generic funds-failure message when the error map has no
						// text for the code.
						Toast.makeText(mParentActivity, (errMsg == null || errMsg.equals("")) ? "资金请求失败" : errMsg, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				protected void onPostExecute(CIC_TradeStock stockDatas) {

					// The dialog and the global loging flag are cleared whatever the result.
					fundsloadingDialog.dismiss();
					CIC_TradeGlobal.isLoging = false;

					if (stockDatas != null) {
						if ("1".equals(stockDatas.result)) {
							tradeStock = stockDatas;

							// Holdings are drawn first; setFundInfo then fetches rates, and the
							// conversion in mHandler reads this tradeStock for market value and
							// profit.
							setStockListInfo();
							setFundInfo();
						} else {
							// Failures not treated as duplicate login get a toast: the
							// switch-failure text after an account change, else the mapped or
							// generic holdings message.
							if (!mParentActivity.handleDulplicateLogin(stockDatas.result)) {
								if (isChangeAccountToGetFunds == true) // 切换帐号后请求的资金出错时提示切换帐号失败
								{
									Toast.makeText(mParentActivity, "切换帐号资金请求失败", Toast.LENGTH_SHORT).show();
									isChangeAccountToGetFunds = false;
								} else {
									String errMsg = CIC_ErrorMap.getInstance().getErrorMsg(stockDatas.result);
									Toast.makeText(mParentActivity, (errMsg == null || errMsg.equals("")) ? "持仓请求失败" : errMsg, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			}.execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// setUserInfo picks or builds the current account first, because the request below is
		// skipped while no account code is set.
		setUserInfo();
		execRequestFundsAndStockPosition();
	}

	public static CIC_AccountFragment newInstance() {
		Log.i("Demo008", "AccountFragment#newInstance");
		CIC_AccountFragment mInstance = new CIC_AccountFragment();
		return mInstance;
	}

	private SpannableString handleTotalCashStyle(String value) {
		// Parsed with a default of 0; negative totals get the negative style, while zero and
		// positive share the positive style.
		double totalCash = StringHelper.getDouble(value, 0);

		if (totalCash < 0) {
			return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(totalCash), R.style.trade_funds_total_cash_main_text_negative_style, R.style.trade_funds_total_cash_tail_text_style);
		} else {
			return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(totalCash), R.style.trade_funds_total_cash_main_text_positive_style, R.style.trade_funds_total_cash_tail_text_style);
		}
	}

	private SpannableString handleTotalProfitLoss(String value) {

		// Commas are stripped before parsing, so "1,234.50" becomes 1234.5; value must be
		// non-null. Negative, positive and zero each get their own style.
		double totalCash = NumberUtil.getDouble(value.replace(",", ""), 0);

		if (totalCash < 0) {
			return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(totalCash), R.style.trade_320017_text_style, R.style.trade_220006_text_style);
		} else if (totalCash > 0) {
			return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(totalCash), R.style.trade_320015_text_style, R.style.trade_220006_text_style);
		} else {
			return TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(totalCash), R.style.trade_320007_text_style, R.style.trade_220006_text_style);
		}
	}

	private void setFundInfo() {
		// Nothing is fetched during re-login, without a selected account code, or when the
		// fragment is detached.
		if (CIC_TradeGlobal.isReLogin || CIC_TradeGlobal.currentAccountInfo == null || CIC_TradeGlobal.currentAccountInfo.account_code == null || getActivity() == null) {
			return;
		}

		loadingDialogTemp = new TradeLoadingDialog(getActivity());
		loadingDialogTemp.show();
		Thread t = new Thread() {

			@Override
			public void run() {
				loadingDialogTemp.show();
				Map<String, Object> requestParam = new HashMap<String, Object>();

				// The exchange-rate query takes an empty parameter map.
				Map<String, Object> resultMap = mDataService.queryExchangeRate(requestParam);

				// The parsed rates are kept globally; calculateMarketValue and getTotalProfitLoss
				// read them during the conversion.
				CIC_TradeGlobal.exchangeRateMain = CIC_DataConverter.getDataModel(resultMap, CIC_ExchangeRateMain.class);

				// A missing answer or missing CCYRATE list sends message 0, which shows the rate
				// error toast.
				if (resultMap == null || resultMap.get("CCYRATE") == null) {
					mHandler.sendEmptyMessage(0);
					loadingDialogTemp.dismiss();
					return;
				}

				List<Map<String, Object>> rateList = (List<Map<String, Object>>) resultMap.get("CCYRATE");
				for (Map<String, Object> map : rateList) {
					// The first entry whose CCY matches the selected currency wins; its rate is
					// kept and message 1 starts the conversion on the handler's thread.
					if (map.get("CCY").toString().equals(mCurrencyType.currencyCode)) {
						currentRate = (String) map.get("RATE");
						mHandler.sendEmptyMessage(1);
						loadingDialogTemp.dismiss();
						return;
					}
				}

				// No entry matched the selected currency, so the rate error is shown.
				mHandler.sendEmptyMessage(0);
			}
		};

		t.start();
	}

	/**
	 * 根据汇率转换资金类币种
	 * 
	 * @param currencyInfo 原币种的资金信息
	 * @return 按当前币种汇率换算后的资金信息
	 */
	public CIC_FundsCurrencyInfo fundsMultiRate(CIC_FundsCurrencyInfo currencyInfo) {
		// Each amount is parsed with a default of 0, divided by currentRate and formatted to two
		// decimals; for example balance "7800" with rate "7.8" gives 1000 before formatting.
		CIC_FundsCurrencyInfo currencyInfoTemp = new CIC_FundsCurrencyInfo();

		// Any exception, such as a currentRate that does not parse, is logged and the partly
		// filled object is returned; fields after the failing one keep their defaults.
		try {
			currencyInfoTemp.balance = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.balance, 0) / Double.parseDouble(currentRate), 2);
			currencyInfoTemp.purchase = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.purchase, 0) / Double.parseDouble(currentRate), 2);
			currencyInfoTemp.cashOnHold = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.cashOnHold, 0) / Double.parseDouble(currentRate), 2);
			currencyInfoTemp.todayBuy = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.todayBuy, 0) / Double.parseDouble(currentRate), 2);
			currencyInfoTemp.todaySell = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.todaySell, 0) / Double.parseDouble(currentRate), 2);
			currencyInfoTemp.maxExplosure = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.maxExplosure, 0) / Double.parseDouble(currentRate), 2);
			currencyInfoTemp.marginValue = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.marginValue, 0) / Double.parseDouble(currentRate), 2);
			currencyInfoTemp.commissionValue = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.commissionValue, 0) / Double.parseDouble(currentRate), 2);
			currencyInfoTemp.purchaseValue = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.purchaseValue, 0) / Double.parseDouble(currentRate), 2);
			currencyInfoTemp.fetchBalance = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.fetchBalance, 0) / Double.parseDouble(currentRate), 2);
			currencyInfoTemp.transferBalance = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.transferBalance, 0) / Double.parseDouble(currentRate), 2);
			currencyInfoTemp.loanLimit = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.loanLimit, 0) / Double.parseDouble(currentRate), 2);
			currencyInfoTemp.loanValue = NumberUtil.decimalFormat(NumberUtil.getDouble(currencyInfo.loanValue, 0) / Double.parseDouble(currentRate), 2);

			// Market value and total profit are not taken from the funds record but summed from
			// the holdings, already in the selected currency.
			currencyInfoTemp.marketValue = NumberUtil.decimalFormat(calculateMarketValue(), 2);
			currencyInfoTemp.totalProfit = NumberUtil.decimalFormat(getTotalProfitLoss() , 2)+"";
		} catch (Exception e) {
			Log.e("CIC_AccountFragment", "方法fundsMultiRate()资金乘以汇率出错");
		}

		return currencyInfoTemp;
	}

	/**
	 * 设置账户信息
	 * 
	 * @param currencyInfo 当前币种的资金信息
	 */
	private void setCurrencyFundsInfo(CIC_FundsCurrencyInfo currencyInfo) {
		// Nothing is drawn for a null record.
		if (currencyInfo == null) { // 判断currencyInfo是否为空
			return;
		}

		// Cleared in place because the adapters were built on these same list objects.
		mFundsDetails.clear();
		mFundsBrief.clear();

		// A blank or null market value becomes "0" so the total and the pie get a number.
		currencyInfo.marketValue = (currencyInfo.marketValue==null||currencyInfo.marketValue.equals(""))?"0":currencyInfo.marketValue;
		String pieTitle3Value = new StringBuilder(String.valueOf(NumberUtil.getDouble(currencyInfo.purchase, 0)+NumberUtil.getDouble(currencyInfo.cashOnHold, 0))).toString();

		// The brief grid has three items; the detail grid repeats them and adds two more. Null
		// amounts are shown as empty text.
		mFundsBrief.add(new FundsItem("可用资金",TextStyledHelper.getFundsNormalStyle(mParentActivity,currencyInfo.purchase == null ? "" : currencyInfo.purchase))); // 可用资金
		mFundsBrief.add(new FundsItem("按揭价值",TextStyledHelper.getFundsNormalStyle(mParentActivity,currencyInfo.marginValue == null ? "" : currencyInfo.marginValue))); // 按揭价值
		mFundsBrief.add(new FundsItem("总盈亏",handleTotalProfitLoss(currencyInfo.totalProfit))); // 总盈亏
		mFundsBriefAdapter.updateData(mFundsBrief);

		mFundsDetails.add(new FundsItem("可用资金",TextStyledHelper.getFundsNormalStyle(mParentActivity,currencyInfo.purchase == null ? "" : currencyInfo.purchase))); // 可用资金
		mFundsDetails.add(new FundsItem("按揭价值", TextStyledHelper.getFundsNormalStyle(mParentActivity,currencyInfo.marginValue == null ? "" : currencyInfo.marginValue))); // 按揭价值
		mFundsDetails.add(new FundsItem("总盈亏",handleTotalProfitLoss(currencyInfo.totalProfit))); // 总盈亏
		mFundsDetails.add(new FundsItem("贷款限额", TextStyledHelper.getFundsNormalStyle(mParentActivity,currencyInfo.loanValue == null ? "" : currencyInfo.loanValue))); // 贷款限额
		mFundsDetails.add(new FundsItem("购买力限额",TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.purchaseValue == null ? "" : currencyInfo.purchaseValue))); // 购买力限额

		// Total assets are market value plus balance; "500.00" and "1000.00" give 1500.
		String totalCash = StringHelper.add(currencyInfo.marketValue, currencyInfo.balance);

		mTvTotalCash.setText(handleTotalCashStyle(totalCash));

		mFundsDetailsAdapter.updateData(mFundsDetails);

		// 设置饼状图数据
		setPieInfo("账面余额", currencyInfo.balance, "冻结金额", currencyInfo.cashOnHold, "总货值", currencyInfo.marketValue);

	}

	/**
	 * tradeStock must be non-null; a null stock list leaves the current rows as they are.
	 */
	private void setStockListInfo() {
		if (tradeStock.stockList == null) {
			return;
		}

		mStockPosition.clear();

		for (CIC_TradeStockInfo stockInfo : tradeStock.stockList) {
			// Prices use three decimals, except USA market prices: two when at least 1, four below
			// 1, so 0.85 keeps four decimals.
			int decimal = 3;
			if (stockInfo.marketCode != null && stockInfo.marketCode.equals("USA")) { // 美股
				if (NumberUtil.getDouble(stockInfo.nominalPrice, 0) >= 1) { // nominalPrice最新价格
					decimal = 2;
				} else {
					decimal = 4;
				}
			}
			// A zero or unparseable price is replaced by the previous close on the shared holding,
			// so later market-value sums use that close too.
			if (NumberUtil.getDouble(stockInfo.nominalPrice,0)==0) {
				stockInfo.nominalPrice = stockInfo.prevClose;
			}

			// Market value, profit and profit percentage are cut to three decimals; quantity and
			// available quantity are cut to whole numbers.
			mStockPosition.add(new StockPositionItem(stockInfo.stockName, stockInfo.stock_code, stockInfo.marketCode, StringHelper.cutDecimal(new StringBuilder(String.valueOf(stockInfo.getMarketValue())).toString(), 3), 
					StringHelper.cutDecimal(stockInfo.nominalPrice, decimal),StringHelper.cutDecimal(stockInfo.avg_price, decimal),
					StringHelper.cutInteger(stockInfo.qty), StringHelper.cutInteger(new StringBuilder(String.valueOf(stockInfo.getAvailableQty())).toString()), StringHelper.cutDecimal(new StringBuilder(String.valueOf(stockInfo.getProfitLoss())).toString(), 3),
					StringHelper.cutDecimal(new StringBuilder(String.valueOf(stockInfo.getProfitLossPercentage())).toString(), 3)));
		}

		// The header state is refreshed each time the rows are rebuilt, before the adapter gets
		// them.
		mStockHeadView.refreshState(-1, 2);
		mStockPositionAdapter.updateData(mStockPosition);
	}
	
	/**
	 * 计算持仓股票的总盈亏
	 */
	private double getTotalProfitLoss()
	{
		// Rates for currencies absent from the list stay 0.
		double totalProfitloss = 0;
		
		double rate_HKD = 0;
		double rate_CHY = 0;
		double rate_USA = 0;
		
		double rate_AUD = 0;
		double rate_JPY = 0;
		double rate_SGD = 0;
		
		double rate_GBP = 0;
		
		try {
			// A null rate list or exchangeRateMain throws here and the catch returns 0.
			for (CIC_ExchangeRate exchangeRate : CIC_TradeGlobal.exchangeRateMain.rateList) {
				if ("HKD".equals(exchangeRate.currency)) {
					rate_HKD =  NumberUtil.getDouble(exchangeRate.rate, 0);
				}

				if ("CNY".equals(exchangeRate.currency)) {
					rate_CHY = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
				if ("USD".equals(exchangeRate.currency)) {
					rate_USA = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
				if ("AUD".equals(exchangeRate.currency)) {
					rate_AUD = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
				if ("JPY".equals(exchangeRate.currency)) {
					rate_JPY = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
				if ("SGD".equals(exchangeRate.currency)) {
					rate_SGD = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
				if ("GBP".equals(exchangeRate.currency)) {
					rate_GBP = NumberUtil.getDouble(exchangeRate.rate, 0);
				}

			}

			Map<String, Double> rate_map = new HashMap<String, Double>();
			rate_map.put("HKD", rate_HKD);
			rate_map.put("CNY", rate_CHY);
			rate_map.put("USD", rate_USA);
			rate_map.put("AUD", rate_AUD);
			rate_map.put("JPY", rate_JPY);
			rate_map.put("SGD", rate_SGD);
			
			rate_map.put("GBP", rate_GBP);

			for (CIC_TradeStockInfo stockInfo : tradeStock.stockList) {
				// Profit in the selected currency is added as is; the six other listed currencies
				// are converted, and other currencies are skipped.
				if (mCurrencyType.currencyCode.equals(stockInfo.ccy)){
					totalProfitloss+=stockInfo.getProfitLoss();
				}
				else if (stockInfo.ccy.equals("CNY") ||
						stockInfo.ccy.equals("USD") ||
						stockInfo.ccy.equals("HKD")||
						stockInfo.ccy.equals("AUD") ||
						stockInfo.ccy.equals("JPY") ||
						stockInfo.ccy.equals("SGD")||
						stockInfo.ccy.equals("GBP")) {
					// Converts by the ratio of the two rates: USD profit 100 with USD rate 7.8 and
					// HKD rate 1, shown in HKD, adds 780. If the selected rate is 0, double
					// division gives Infinity or NaN instead of throwing.
					totalProfitloss+=stockInfo.getProfitLoss()*rate_map.get(stockInfo.ccy)/rate_map.get(mCurrencyType.currencyCode);
				}
					
			}
		} catch (Exception e) {
			Log.e("CIC_AccountFragment", "计算总盈亏出错");

		}
		return totalProfitloss;
	}

	private void setUserInfo() {
		// With no default account id, the first account in the list is taken only while none is
		// selected, so an account the user picked stays.
		if (CIC_TradeGlobal.defaultAccountId.equals("")) {
			// defaultAccountId must be non-null; in this branch only the selection is made and the
			// header text views are not written.
			if ((CIC_TradeGlobal.currentAccountInfo == null || CIC_TradeGlobal.currentAccountInfo.account_code == null) && !CIC_TradeGlobal.tradeAccountList.list_accountinfo.isEmpty()) {
				CIC_TradeGlobal.currentAccountInfo = CIC_TradeGlobal.tradeAccountList.list_accountinfo.get(0);
			}
		} else {
			// With a default id and no selected account, a placeholder account is built with only
			// its code set.
			if (CIC_TradeGlobal.currentAccountInfo == null || CIC_TradeGlobal.currentAccountInfo.account_code == null) { // 设置默认帐号
				CIC_TradeAccountInfo accountInfo = new CIC_TradeAccountInfo();
				accountInfo.initData();
				accountInfo.account_code = CIC_TradeGlobal.defaultAccountId;
				CIC_TradeGlobal.currentAccountInfo = accountInfo;
			}

			// Type "1" shows the cash label and "0" the margin label; any other value leaves the
			// type text unchanged.
			if (CIC_TradeGlobal.currentAccountInfo != null && CIC_TradeGlobal.currentAccountInfo.account_code != null) {
				// 判断账户类型
				if (CIC_TradeGlobal.currentAccountInfo.account_type.equals("1")) {
					mTvAccountType.setText("现金账户");
				} else if (CIC_TradeGlobal.currentAccountInfo.account_type.equals("0")) {
					mTvAccountType.setText("保证金账户");
				}

				mTvAccoutName.setText(CIC_TradeGlobal.currentAccountInfo.account_name);
				mTvAccountId.setText(CIC_TradeGlobal.currentAccountInfo.account_code);
			}
		}
	}

	private void refreshCurrencyInfo() {
		Drawable drawable = null;

		if ("HKD".equals(mCurrencyType.currencyCode)) {
			// Only HKD, CNY and USD have icons; any other code leaves only the down arrow.
			drawable = getResources().getDrawable(R.drawable.trade_account_currency_hkd);
		} else if ("CNY".equals(mCurrencyType.currencyCode)) {
			drawable = getResources().getDrawable(R.drawable.trade_account_currency_cny);
		} else if ("USD".equals(mCurrencyType.currencyCode)) {
			drawable = getResources().getDrawable(R.drawable.trade_account_currency_usd);
		}

		mTvMarketType.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
				getResources().getDrawable(R.drawable.trade_account_down_arrow), null);

		// The label text is cleared, so the currency is shown only by its icon.
		mTvMarketType.setText("");
	}
	
	/**
	 * Created without a Looper, so it runs on the thread that builds the fragment; setFundInfo's
	 * worker thread sends 0 for a rate error and 1 once currentRate is set.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the fragment is detached are dropped.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getActivity(), "查询汇率出错", Toast.LENGTH_SHORT).show();

				break;
			case 1:
				// The first child of the latest fundsInfo is taken as the funds record to convert
				// into the selected currency. Before the funds have come, or after a failed funds
				// answer, there is no record and nothing is converted.
				if (fundsInfo == null || fundsInfo.getChildList().isEmpty()) {
					break;
				}
				// The first child is cast to CIC_FundsCurrencyInfo, converted to the selected
				// currency and drawn.
				CIC_FundsCurrencyInfo currencyInfo = (CIC_FundsCurrencyInfo) fundsInfo.getChildList().get(0);
				setCurrencyFundsInfo(fundsMultiRate(currencyInfo));
				break;
			default:
				break;

			}
		}
	};
	
	
	/**
	 * 计算账号持仓原币种的总市值
	 */
	public double calculateMarketValue()
	{
		// Uses the same rate table as getTotalProfitLoss; each holding adds price times quantity,
		// converted by the ratio of its currency's rate to the selected one.
		double marketVelue = 0;
		double rate_HKD = 0;
		double rate_CHY = 0;
		double rate_USA = 0;
		
		double rate_AUD = 0;
		double rate_JPY = 0;
		double rate_SGD = 0;
		
		double rate_GBP = 0;
		
		try {
			for (CIC_ExchangeRate exchangeRate : CIC_TradeGlobal.exchangeRateMain.rateList) {
				if ("HKD".equals(exchangeRate.currency)) {
					rate_HKD =  NumberUtil.getDouble(exchangeRate.rate, 0);
				}

				if ("CNY".equals(exchangeRate.currency)) {
					rate_CHY = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
				if ("USD".equals(exchangeRate.currency)) {
					rate_USA = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
				if ("AUD".equals(exchangeRate.currency)) {
					rate_AUD = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
				if ("JPY".equals(exchangeRate.currency)) {
					rate_JPY = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
				if ("SGD".equals(exchangeRate.currency)) {
					rate_SGD = NumberUtil.getDouble(exchangeRate.rate, 0);
				}
				if ("GBP".equals(exchangeRate.currency)) {
					rate_GBP = NumberUtil.getDouble(exchangeRate.rate, 0);
				}

			}

			Map<String, Double> rate_map = new HashMap<String, Double>();
			rate_map.put("HKD", rate_HKD);
			rate_map.put("CNY", rate_CHY);
			rate_map.put("USD", rate_USA);
			rate_map.put("AUD", rate_AUD);
			rate_map.put("JPY", rate_JPY);
			rate_map.put("SGD", rate_SGD);
			
			rate_map.put("GBP", rate_GBP);

			for (CIC_TradeStockInfo stockInfo : tradeStock.stockList) {
				if (mCurrencyType.currencyCode.equals(stockInfo.ccy)){
					marketVelue+=NumberUtil.getDouble(stockInfo.nominalPrice , 0) * NumberUtil.getDouble(stockInfo.qty, 0);
				}
				else if (stockInfo.ccy.equals("CNY") ||
						stockInfo.ccy.equals("USD") ||
						stockInfo.ccy.equals("HKD")||
						stockInfo.ccy.equals("AUD") ||
						stockInfo.ccy.equals("JPY") ||
						stockInfo.ccy.equals("SGD")||
						stockInfo.ccy.equals("GBP")) {
					// Example: HKD price 10, quantity 200, HKD rate 1, shown in USD with rate 7.8,
					// adds 2000 / 7.8, about 256.41.
					marketVelue+= NumberUtil.getDouble(stockInfo.nominalPrice,0) * rate_map.get(stockInfo.ccy)*NumberUtil.getDouble(stockInfo.qty ,0)/rate_map.get(mCurrencyType.currencyCode);
				}
					
			}
		} catch (Exception e) {
			Log.e("CIC_AccountFragment", "计算总市值出错");

		}
		// Rounded half-up to two decimals; after an exception the sum reached so far is rounded
		// and returned.
		BigDecimal b =new BigDecimal(marketVelue);
		double marketValueTemp = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		
		
		return marketValueTemp;
	}
	
	
	
}
