/*
 * Shows a trading account summary: account id, type and name, total assets in a chosen currency
 * (HKD, CNY or USD), brief and detailed fund grids, a three-slice pie of balance, frozen cash and
 * stock value, and a sortable position list. onCreateView finds the views, wires the listeners and
 * binds empty adapters. onResume and onRefresh then call execRequestFundsAndStockPosition, which
 * fetches funds, positions, accounts and HKD exchange rates on a background thread and posts the
 * results through mHandler to setFundInfo, setStockListInfo and setUserInfo. mFundsDatas,
 * mStockDatas, accountMain and rateList are written by that thread and read by the posted runnable
 * and the pop-up callbacks. Picking a currency or an account in a pop-up starts a fresh request.
 */
package com.fennoto.trade.broker.coi.ui;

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

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.coi.model.COI_AccountInfo;
import com.fennoto.trade.broker.coi.model.COI_AccountMain;
import com.fennoto.trade.broker.coi.model.COI_CurrencyRateInfo;
import com.fennoto.trade.broker.coi.model.COI_FundsCurrencyInfo;
import com.fennoto.trade.broker.coi.model.COI_FundsInfo;
import com.fennoto.trade.broker.coi.model.COI_TradeStock;
import com.fennoto.trade.broker.coi.model.COI_TradeStockInfo;
import com.fennoto.trade.broker.coi.model.COI_UserInfo;
import com.fennoto.trade.broker.coi.service.COI_TradeDataService;
import com.fennoto.trade.comm.adapter.FundsGridAdapter;
import com.fennoto.trade.comm.adapter.StockPositionAdapter;
import com.fennoto.trade.comm.bean.CurrencyItem;
import com.fennoto.trade.comm.bean.FundsItem;
import com.fennoto.trade.comm.bean.StockPositionItem;
import com.fennoto.trade.comm.service.ErrorMapHundSun;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.StockPositionHeadView;
import com.fennoto.trade.comm.view.TradeCurrencyTypePopWindow;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment is its own click and touch listener, so onClick and onTouch branch on the id of the
 * view that fired.
 */
public class COI_AccountFragment extends COI_BaseFragment implements View.OnClickListener,View.OnTouchListener{
	
	/**
	 * Null until a request's background thread assigns it; execSelectAccount and setUserInfo read
	 * accountList from it.
	 */
	private COI_AccountMain accountMain;
	
	private COI_TradeActivity mParentActivity;
	private TextView mTvAccountId;//账户编号
	private TextView mTvAccountType;//账户类型
	private TextView mTvAccoutName;//用户名称
	private TextView mTvMarketType;//市场类型
	private TextView mTvTotalCash;//总资金
	private TextView mTvTotalCashTitle;//总资金标题
	private GridView mGvBriefFunds; // 简略的账户资金信息
	private GridView mGvDetailsFunds; // 详细的账户资金信息
	private ImageButton mIbExpand; // 展开/收缩，显示/隐藏详细资金按钮
	private LinearLayout mLlDetailsContainer;//显示完整账户资金父容器
	private ListView mLvStockPosition; // 持仓列表
	private TextView mTvPieInfoTitle1; // 饼状图信息标题1
	private TextView mTvPieInfoTitle2; // 饼状图信息标题2
	private TextView mTvPieInfoTitle3; // 饼状图信息标题3
	private TextView mTvPieInfoValue1; // 饼状图信息值1
	private TextView mTvPieInfoValue2; // 饼状图信息值2
	private TextView mTvPieInfoValue3; // 饼状图信息值3
	private StockPositionHeadView mStockHeadView;
	private RelativeLayout mRlTotalCashLayout;//资金资产父容器
	
	private COI_TradePieView mTpvFunds;
	
	/**
	 * Null until the first request returns; setFundInfo dereferences it, so it is only called
	 * after a fetch.
	 */
	private COI_FundsInfo mFundsDatas = null;
	/**
	 * Starts as an empty object so that initData's setFunInfo can call getAllStockValue before any
	 * request has run.
	 */
	private COI_TradeStock mStockDatas = new COI_TradeStock();
	private COI_UserInfo currUserInfo;
	
	private ArrayList<FundsItem> mFundsBrief; // 简略的账户资金数据源
	private ArrayList<FundsItem> mFundsDetails; // 详细的账户资金数据源
	private FundsGridAdapter mFundsBriefAdapter; // 简略的账户资金列表适配器
	private FundsGridAdapter mFundsDetailsAdapter; // 详细的账户资金列表适配器
	private ArrayList<StockPositionItem> mStockPosition; // 持仓列表数据源
	private StockPositionAdapter mStockPositionAdapter; // 持仓列表适配器
	private ArrayList<CurrencyItem> mCurrencyList; // 币种列表
	private CurrencyItem mCurrencyType; // 当前币种
	/**
	 * Rates from HKD to each other currency, rebuilt on every request; its first entry is always
	 * HKD to HKD at 1.00.
	 */
	private ArrayList<COI_CurrencyRateInfo> rateList = new ArrayList<COI_CurrencyRateInfo>();
	
	private boolean isExpanded = false; // 账户资金明细是否展开
	private COI_TradeDataService mDataService = null;
	
	/**
	 * Static, but replaced by each initData; it is handed to getTradeStockInfo when positions are
	 * fetched.
	 */
	public static QueryDataMgr mQueryDataMgr;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the request thread posts its
	 * UI updates through it.
	 */
	private Handler mHandler = new Handler();
	HashMap<String, String> mAccountTypeMap;
	
	/**
	 * Set to "ONCHOSE" after the user picks an account, so that setUserInfo stops overwriting the
	 * account type with the first list entry's type.
	 */
	private String FLAG="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Demo008", "AccountFragment#onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		Log.i("Demo008", "AccountFragment#onCreate");
		super.onDetach();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Demo008", "AccountFragment#onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.coi_fragment_account, container, false);
		// setViews must run first, because setListener and initData dereference the views it
		// finds.
		setViews(view);
		setListener();
		initData();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so the adapters built in initData receive a non-null
		// activity; the cast throws if the host is not a COI_TradeActivity.
		mParentActivity = (COI_TradeActivity)getActivity();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The expand button toggles between the brief grid and the details container, keeping
		// exactly one of them visible and isExpanded in step.
		if (id == R.id.ib_expand) {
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
		if (id == R.id.tv_market_type) {
			execSelectCurrencyType();
		}
		if (id == R.id.tv_account_id) {
			execSelectAccount();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The total cash area toggles the fund view, the brief grid always expands and the details
		// grid or its container always collapses. The toggle runs for every MotionEvent delivered
		// (down, move, up), not once per tap.
		if (v.getId() ==R.id.rl_all_cash) {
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
		if(v.getId() ==R.id.gv_brief_funds){
			mLlDetailsContainer.setVisibility(View.VISIBLE);
			mGvBriefFunds.setVisibility(View.GONE);
			isExpanded = true;
		}
		if(v.getId() ==R.id.gv_funds){
			mLlDetailsContainer.setVisibility(View.GONE);
			mGvBriefFunds.setVisibility(View.VISIBLE);
			isExpanded = false;
		}
		if(v.getId() ==R.id.ll_funds_details_container){
			mLlDetailsContainer.setVisibility(View.GONE);
			mGvBriefFunds.setVisibility(View.VISIBLE);
			isExpanded = false;
		}
		// Returning false leaves the event unconsumed, so the views keep their own touch handling,
		// such as grid scrolling.
		return false;
	}
	
	@Override
	public void onRefresh() {
		execRequestFundsAndStockPosition();
	}
	
	private void setViews(View view) {
		mTvAccountId = (TextView) view.findViewById(R.id.tv_account_id);
		mTvAccountType = (TextView) view.findViewById(R.id.tv_account_type);
		mTvAccoutName = (TextView) view.findViewById(R.id.tv_account_name);
		mTvMarketType = (TextView) view.findViewById(R.id.tv_market_type);
		mTvTotalCash = (TextView) view.findViewById(R.id.tv_total_cash);
		mTvTotalCashTitle = (TextView) view.findViewById(R.id.tv_total_cash_title);
		mGvDetailsFunds = (GridView) view.findViewById(R.id.gv_funds);
		mGvBriefFunds = (GridView) view.findViewById(R.id.gv_brief_funds);
		mIbExpand = (ImageButton) view.findViewById(R.id.ib_expand);
		mLlDetailsContainer = (LinearLayout) view
				.findViewById(R.id.ll_funds_details_container);
		// Details start hidden, which matches the initial isExpanded = false.
		mLlDetailsContainer.setVisibility(View.GONE);
		mRlTotalCashLayout = (RelativeLayout) view.findViewById(R.id.rl_all_cash);
		mLvStockPosition = (ListView) view.findViewById(R.id.lv_stock);
		
		mTvPieInfoTitle1 = (TextView) view.findViewById(R.id.tv_pie_info_1);
		mTvPieInfoTitle2 = (TextView) view.findViewById(R.id.tv_pie_info_2);
		mTvPieInfoTitle3 = (TextView) view.findViewById(R.id.tv_pie_info_3);
		mTvPieInfoValue1 = (TextView) view.findViewById(R.id.tv_pie_info_value_1);
		mTvPieInfoValue2 = (TextView) view.findViewById(R.id.tv_pie_info_value_2);
		mTvPieInfoValue3 = (TextView) view.findViewById(R.id.tv_pie_info_value_3);
		mTpvFunds = (COI_TradePieView) view.findViewById(R.id.tpv_pie_nfo);
		
		mStockHeadView = (StockPositionHeadView)view.findViewById(R.id.v_stock_position_title);
	}

	private void setListener() {
		mIbExpand.setOnClickListener(this);
		mTvMarketType.setOnClickListener(this);
		mTvAccountId.setOnClickListener(this);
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
				// COI_TradeGlobal.tradeStock.stockList.
				StockPositionItem item = (StockPositionItem) parent.getItemAtPosition(position);
				// Opens the parent activity's sell flow for the tapped position's stock code and
				// market.
				mParentActivity.execSellStock(item.stockCode, item.stockMarket);
			}
		});
		
		// Touches on these four views are routed to onTouch, which switches between brief and
		// detailed funds.
		mGvBriefFunds.setOnTouchListener(this);
		mGvDetailsFunds.setOnTouchListener(this);
		mLlDetailsContainer.setOnTouchListener(this);
		mRlTotalCashLayout.setOnTouchListener(this);
	}
	
	private void initData() {
		mDataService = COI_TradeDataService.getInstance();
		mFundsBrief = new ArrayList<FundsItem>();
		mFundsDetails = new ArrayList<FundsItem>();
		mStockPosition = new ArrayList<StockPositionItem>();
		// The adapters wrap the same list objects that setFunInfo and setStockListInfo later clear
		// and refill.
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
		
		// initCurrencyList must come first, because refreshCurrencyInfo reads mCurrencyType; the
		// isAdded guard is needed because refreshCurrencyInfo uses getResources.
		initCurrencyList();
		if(isAdded()) {
			refreshCurrencyInfo();
		}
		// Renders the fund area once from a freshly constructed COI_FundsCurrencyInfo before any
		// server data arrives.
		COI_FundsCurrencyInfo funds = new COI_FundsCurrencyInfo();
        setFunInfo(funds);
	}
	
	private void setPieInfo(String t1, String v1, String t2, String v2,
			String t3, String v3) {
		mTvPieInfoTitle1.setText(t1);
		mTvPieInfoTitle2.setText(t2);
		mTvPieInfoTitle3.setText(t3);
		mTvPieInfoValue1.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, v1));
		mTvPieInfoValue2.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, v2));
		mTvPieInfoValue3.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, v3));

		// The pie takes the raw value strings, and the three color resources follow the same order
		// as the titles.
		mTpvFunds.setPieValue(getResources().getColor(R.color.pie_color_1), v1,
				getResources().getColor(R.color.pie_color_2), v2,
				getResources().getColor(R.color.pie_color_3), v3);
	}
	
	private void initCurrencyList() {
		mCurrencyList = new ArrayList<CurrencyItem>();
		// HKD is added first, so it is the default currency and matches the base of every entry in
		// rateList.
		mCurrencyList.add(new CurrencyItem("HKD", "港币"));
		mCurrencyList.add(new CurrencyItem("CNY", "人民币"));
		mCurrencyList.add(new CurrencyItem("USD", "美元"));
		mCurrencyType = mCurrencyList.get(0);
	}

	private void refreshData() {
		setFundInfo();
		setStockListInfo();
		setUserInfo();
	}
	
	private void execSelectCurrencyType() {
		TradeCurrencyTypePopWindow popWindow = new TradeCurrencyTypePopWindow(
				mParentActivity, mTvMarketType, mCurrencyList,
				new TradeCurrencyTypePopWindow.OnClickOkListener() {

					@Override
					public void onClickOk(int selectedIndex,
							CurrencyItem selectedItem) {
						// Stores the pick, updates the currency icon, refetches the data for the
						// new currency and rewrites the total-assets title.
						mCurrencyType = selectedItem;
						if(isAdded()) {
							refreshCurrencyInfo();
						}
						execRequestFundsAndStockPosition();
						setTotalCashTitle();
					}
				});
		popWindow.show();
	}
	
	private void execSelectAccount(){
		// Reads accountMain.accountList, so this needs a request to have completed and assigned
		// accountMain.
		new COI_TradeAccountPopWindow(mParentActivity, mTvAccountId, accountMain.accountList, new COI_TradeAccountPopWindow.AccountOnClickOkListener() {
			
			@Override
			public void onClickOk(int selectedIndex, COI_AccountInfo accountInfo) {
				// Writes the chosen account into the global user info before refetching. FLAG is
				// set in this same callback, ahead of the posted UI update, so setUserInfo keeps
				// the chosen type.
				COI_TradeGlobal.tradeUserInfo.defaultAccount = accountInfo.accountId ;
				COI_TradeGlobal.tradeUserInfo.accountType = accountInfo.account_type ;
				execRequestFundsAndStockPosition();
				FLAG = "ONCHOSE";
				setUserInfo();
			}
		}).show();
	}
	
	public void execRequestFundsAndStockPosition() {
		 // 通过TCP连接获取资金、持仓、账户及汇率数据
		if(null!=COI_TradeDataService.socket_conn&&COI_TradeDataService.socket_conn.isConnected()){
			final TradeLoadingDialog loadingDialog=new TradeLoadingDialog(getActivity());
			loadingDialog.show();
			new Thread() {
				public void run() {
					// All network calls run on this worker thread; funds are requested for the
					// currently selected currency code.
					mFundsDatas=mDataService.getFundsInfo(mCurrencyType.currencyCode);
					// A duplicate-login result stops the whole sequence before positions, accounts
					// and rates are fetched.
					if(mParentActivity.handleDulplicateLogin(mFundsDatas.result)){
						loadingDialog.dismiss();
						return;
					}
					mStockDatas=mDataService.getStockInfo();
					// Detailed position data is filled in only when the position query returned
					// "1".
					if("1".equals(mStockDatas.result)){
						mDataService.getTradeStockInfo(mStockDatas,mQueryDataMgr);
					}
					// Stored even on failure; the order screen reads this global.
					COI_TradeGlobal.tradeStock = mStockDatas;
					accountMain = mDataService.getAccountList();
					
					// The list is rebuilt from scratch. The HKD entry is always added, while USD
					// and CNY are added only when their rate query returns "1"; their from and to
					// codes are set here on the returned objects.
					rateList.clear();
					
					COI_CurrencyRateInfo currencyRateInfo = new COI_CurrencyRateInfo();
					currencyRateInfo.currencyFrom = "HKD";
					currencyRateInfo.currencyTo = "HKD";
					currencyRateInfo.rate = "1.00";
					rateList.add(currencyRateInfo);
					
					
					currencyRateInfo = mDataService.getCurrencyRate("HKD", "USD");
					if("1".equals(currencyRateInfo.result)&&!mParentActivity.handleDulplicateLogin(currencyRateInfo.result)){
						currencyRateInfo.currencyFrom = "HKD";
						currencyRateInfo.currencyTo = "USD";
						rateList.add(currencyRateInfo);
					}
					
					currencyRateInfo = mDataService.getCurrencyRate("HKD", "CNY");
					if("1".equals(currencyRateInfo.result)&&!mParentActivity.handleDulplicateLogin(currencyRateInfo.result)){
						currencyRateInfo.currencyFrom = "HKD";
						currencyRateInfo.currencyTo = "CNY";
						rateList.add(currencyRateInfo);
					}
					
					// The view updates run on the handler's thread, because views cannot be
					// touched from this worker.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// On "1", funds refresh the currency icon and the grids; otherwise a
							// toast shows the code, the mapped error text and errMsg.
							if("1".equals(mFundsDatas.result)){
								
								if(isAdded()) {
									refreshCurrencyInfo();
								}
								
								setFundInfo();
							}else{
								Toast.makeText(mParentActivity, mFundsDatas.result+ErrorMapHundSun.getInstance().getErrorMsg(mFundsDatas.result)+mFundsDatas.errMsg,
										Toast.LENGTH_SHORT).show();
							}
							// The dialog is closed once the funds branch finishes, before the
							// position and account branches, which can return early.
							loadingDialog.dismiss();
							
							if (mStockDatas==null) {
								return;
							}
							
							if("1".equals(mStockDatas.result)){
								setStockListInfo();
							}else{
								// A duplicate-login result returns here and skips the account
								// section entirely.
								if(mParentActivity.handleDulplicateLogin(mStockDatas.result)){
									return;
								}
								
								Toast.makeText(mParentActivity, mStockDatas.errMsg, Toast.LENGTH_SHORT).show();
							}
							
							// The account header is refreshed only on "1" and while the fragment
							// is still added.
							if("1".equals(accountMain.result)){
								if (isAdded()) {
									setUserInfo();
								}
							}else {
								if(mParentActivity.handleDulplicateLogin(accountMain.result)){
									return;
								}
								
								Toast.makeText(mParentActivity, accountMain.errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					});
				};
			}.start();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Data is refetched every time the fragment resumes.
		execRequestFundsAndStockPosition();
		Log.i("Demo008", "AccountFragment#onResume");
	}
	
	public static COI_AccountFragment newInstance(){
		Log.i("Demo008", "AccountFragment#newInstance");
		COI_AccountFragment fragment = new COI_AccountFragment();
		return fragment;
	}
	
	private SpannableString handleTotalCashStyle(String totalCash) {
		SpannableString spannableString;
		// Text that cannot be parsed counts as 0. For example, "-1234.5" is comma-formatted with
		// the negative style, while "abc" becomes 0 with the positive style.
		double fundsValue = StringHelper.getDouble(totalCash, 0);
		if (fundsValue < 0) {
			spannableString = TextStyledHelper.formatFundsWithCustomStyle(mParentActivity,
					TextStyledHelper.formatFundsWithComma(fundsValue),
					R.style.trade_funds_total_cash_main_text_negative_style,
					R.style.trade_funds_total_cash_tail_text_style);
		} else {
			spannableString = TextStyledHelper.formatFundsWithCustomStyle(mParentActivity,
					TextStyledHelper.formatFundsWithComma(fundsValue),
					R.style.trade_funds_total_cash_main_text_positive_style,
					R.style.trade_funds_total_cash_tail_text_style);
		}
		return spannableString;
	}
	
	/**
	 * 设置userinfo 的数据
	 */
	private void setUserInfo() {
		// Unless the user has picked an account, the global account type is reset to the type of
		// the first account in the list.
		if(!FLAG.equals("ONCHOSE")){
			COI_TradeGlobal.tradeUserInfo.accountType = accountMain.accountList.get(0).account_type;
		}
		
		// "0" shows the cash-account label and "M" the margin label; any other value leaves the
		// previous text.
		if(mDataService.getUserInfo().accountType.equals("0")){
			mTvAccountType.setText("[现金账户]");
		}else if(mDataService.getUserInfo().accountType.equals("M")){
			mTvAccountType.setText("[融资账户]");
		}
		mTvAccoutName.setText(mDataService.getUserInfo().clientName);
		mTvAccountId.setText(mDataService.getUserInfo().defaultAccount);
	}
	
	/**
	 * 设置fundinfo的值
	 */
	private void setFundInfo() {
		// Picks the fund entry for the selected currency; setFunInfo ignores a null entry, which
		// keeps the old display.
		COI_FundsCurrencyInfo currencyInfo = mFundsDatas.getFundsInfo(mCurrencyType.currencyCode);

		setFunInfo(currencyInfo);
	}

	private void setFunInfo(COI_FundsCurrencyInfo currencyInfo) {
		if (null != currencyInfo) {
			mFundsDetails.clear();
			mFundsBrief.clear();
			// The total asset value is cut to 2 decimals before styling.
			String totalCash = StringHelper.cutDecimal(currencyInfo.asset, 2);
			
			mTvTotalCash.setText(handleTotalCashStyle(totalCash));
			
			// The total stock value is computed from rateList and then divided by the rate whose
			// currencyTo matches the selected currency. HKD divides by 1.00 and is unchanged. A
			// currency whose rate query failed has no matching entry, so the value stays
			// unconverted.
			String allStockValue = mStockDatas.getAllStockValue(rateList);
			
			// 按当前币种的汇率换算股票总市值
			for(COI_CurrencyRateInfo rateInfo : rateList){
				if(rateInfo.currencyTo.equals(mCurrencyType.currencyCode)){
					allStockValue = StringHelper.divide(allStockValue, rateInfo.rate, 3);
				}
			}
			
			// The brief grid gets three items; the details grid repeats the same three and adds
			// the credit value.
			mFundsBrief.add(new FundsItem("总购买力",
					TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.purchase)));
			mFundsBrief.add(new FundsItem("可取金额",
					TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.fetchBalance)));
			mFundsBrief.add(new FundsItem("可转账金额",
					TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.transferBalance)));
			mFundsBriefAdapter.updateData(mFundsBrief);

			mFundsDetails.add(new FundsItem("总购买力",
					TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.purchase)));
			mFundsDetails.add(new FundsItem("可取金额",
					TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.fetchBalance)));
			mFundsDetails.add(new FundsItem("可转账金额",
					TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.transferBalance)));
			
			mFundsDetails.add(new FundsItem("信用额",
					TextStyledHelper.getFundsNormalStyle(mParentActivity, currencyInfo.creditValue)));
			mFundsDetailsAdapter.updateData(mFundsDetails);
			
			// The pie is guarded by isAdded because setPieInfo calls getResources.
			if (isAdded()) {
				setPieInfo("账面结余", currencyInfo.balance, "委托冻结资金",
						currencyInfo.cashOnHold, "股票总市值",
						StringHelper.decimalFormat(StringHelper.getDouble(allStockValue, 0), 3));
			}
		}
	}

	private void setStockListInfo() {
			// A null stockList leaves the previous rows in place.
			if (null != mStockDatas.stockList) {
				mStockPosition.clear();
				for (COI_TradeStockInfo stockItem : mStockDatas.stockList) {
					mStockPosition.add(new StockPositionItem(stockItem.stockName,stockItem.stock_code,stockItem.market_code,
							StringHelper.cutDecimal(stockItem.market_value, 2),
							StringHelper.decimalFormat(stockItem.nominalPrice, 3), 
							StringHelper.cutDecimal(stockItem.avg_price, 3),
							StringHelper.cutInteger(stockItem.qty),
							StringHelper.cutInteger(stockItem.availableQty),
							StringHelper.decimalFormat(stockItem.profitLoss, 2),
							StringHelper.cutDecimal(stockItem.profitLossRate, 2)));
				}
				// The header state is refreshed before the adapter receives the rebuilt rows.
				mStockHeadView.refreshState(-1, 2);
				mStockPositionAdapter.updateData(mStockPosition);
			}
	}
	
	public void setTotalCashTitle() {
		// A code other than these three leaves the title unchanged.
		if("HKD".equals(mCurrencyType.currencyCode)){
			mTvTotalCashTitle.setText("资产总值(港币)");
		}else if("CNY".equals(mCurrencyType.currencyCode)){
			mTvTotalCashTitle.setText("资产总值(人民币)");
		}else if("USD".equals(mCurrencyType.currencyCode)){
			mTvTotalCashTitle.setText("资产总值(美元)");
		}
	}

	private void refreshCurrencyInfo() {
		// Returns early once detached, because the getResources calls below need the fragment to
		// be attached.
		if(isDetached()) {
			return;
		}
		
		Drawable currencyDrawable = null;
		if("HKD".equals(mCurrencyType.currencyCode)){
			currencyDrawable = getResources().getDrawable(R.drawable.trade_account_currency_hkd);
			
		}else if("CNY".equals(mCurrencyType.currencyCode)){
			currencyDrawable = getResources().getDrawable(R.drawable.trade_account_currency_cny);
		}else if("USD".equals(mCurrencyType.currencyCode)){
			currencyDrawable = getResources().getDrawable(R.drawable.trade_account_currency_usd);
		}
		// The currency icon goes on the left and a down arrow on the right; the text is cleared so
		// only the icons show.
		mTvMarketType.setCompoundDrawablesWithIntrinsicBounds(currencyDrawable, null, getResources().getDrawable(R.drawable.trade_account_down_arrow),null);
		mTvMarketType.setText("");
	}
}
