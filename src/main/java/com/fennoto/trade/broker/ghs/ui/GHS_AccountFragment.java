/*
 * Shows a brokerage account's cash summary and its stock positions, and reloads both on demand.
 * execReqFundsAndHoldingStock fetches cash info on a worker thread and posts it to the main thread
 * through mHandler. Only when that result is "0" does it fetch the holdings, fill in names and
 * prices from a quote lookup, and post them as well. The refresh methods keep the last accepted
 * responses in mCashDatas and mStockDatas, so initData can redraw them when the view is rebuilt.
 * The parent GHS_TradeActivity's loading animation is started before each fetch and ended by the
 * posted runnables or by onDetach.
 */
package com.fennoto.trade.broker.ghs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.comm.BaseApplaction;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.GHS_Context;
import com.fennoto.trade.broker.ghs.GHS_Helper;
import com.fennoto.trade.broker.ghs.model.GHS_CashInfo;
import com.fennoto.trade.broker.ghs.model.GHS_CashInfo_Item;
import com.fennoto.trade.broker.ghs.model.GHS_HoldingStock;
import com.fennoto.trade.broker.ghs.model.GHS_HoldingStock_Item;
import com.fennoto.trade.broker.ghs.service.GHS_TradeDataService;
import com.fennoto.trade.comm.adapter.StockPositionAdapter;
import com.fennoto.trade.comm.bean.StockPositionItem;
import com.fennoto.trade.comm.model.TradeStockInfo;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.StockPositionHeadView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GHS_AccountFragment extends GHS_BaseFragment implements View.OnClickListener {

	private ListView mLvStockPosition;
	private TextView mTvTotalCash, mTvMktVal, mTvTodayProfit, mTvTotalProfit, mTvAvalible;
	private ImageView mIvCurrencyIcon;
	private ImageButton mIbBankTransfer;

	private StockPositionHeadView mStockHeadView;
	/**
	 * Row list shared with mStockPositionAdapter; refreshHoldingStock clears and refills it in
	 * place.
	 */
	private ArrayList<StockPositionItem> mStockPosition = new ArrayList<StockPositionItem>();
	private StockPositionAdapter mStockPositionAdapter;
	private GHS_TradeDataService mDataService = GHS_TradeDataService.getInstance();
	/**
	 * A Handler built with no arguments binds to the looper of the thread running field
	 * initialisation, so the fragment must be created on the main thread for posted runnables to
	 * touch views.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Last accepted responses: cash is kept for result "0" or "60000101", holdings only for "0";
	 * initData redraws only those with "0".
	 */
	private GHS_CashInfo mCashDatas = null;
	private GHS_HoldingStock mStockDatas = null;
    /**
     * Set in onAttach and used by every UI callback, so those callbacks assume the fragment is
     * attached.
     */
    private GHS_TradeActivity mParentActivity;
	@Override
    public void onCreate(Bundle savedInstanceState) {
		Log.i("Demo008", "AccountFragment#onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Demo008", "AccountFragment#onCreateView");
		View view = inflater.inflate(R.layout.ghs_fragment_account, container, false);
		// Views must be found before listeners, the adapter and any cached data are bound to them.
		setViews(view);
		setListener();
		initData();
		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host activity to be a GHS_TradeActivity; any other host throws
		// ClassCastException here.
		mParentActivity = (GHS_TradeActivity)getActivity();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.ib_bank_transfer == id){
			Intent intent = new Intent(getActivity(), GHS_BankTransferActivity.class);
			startActivity(intent);
			// Called right after startActivity so the slide animation applies to this launch.
			mParentActivity.overridePendingTransition(R.anim.trade_comm_push_right_in, R.anim.trade_comm_push_left_out);

			// Analytics events are only sent when the running package is com.velverio.iqdii.
			if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("点击次数", "");
				map.put("独立用户数", "");
				MobclickAgent.onEventValue(mParentActivity, "clickTradeGHChicang_bankTransfer", map, 0);
			}
		}
	}

	@Override
	public void onRefresh() {
		execReqFundsAndHoldingStock();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Ends the animation started by execReqFundsAndHoldingStock so it does not outlive this
		// fragment.
		mParentActivity.endLoadingAnimation();
	}

	private void setViews(View view) {
		mTvTotalCash = (TextView) view.findViewById(R.id.tv_total_cash);
		mTvMktVal = (TextView) view.findViewById(R.id.tv_mkt_val);
		mTvTodayProfit = (TextView) view.findViewById(R.id.tv_today_profit);
		mTvTotalProfit = (TextView) view.findViewById(R.id.tv_total_profit);
		mTvAvalible = (TextView) view.findViewById(R.id.tv_avalible);
		mIbBankTransfer = (ImageButton) view.findViewById(R.id.ib_bank_transfer);
		mLvStockPosition = (ListView) view.findViewById(R.id.lv_stock);
		mStockHeadView = (StockPositionHeadView) view.findViewById(R.id.v_stock_position_title);
		mIvCurrencyIcon = (ImageView) view.findViewById(R.id.iv_currency_icon);
		// Hidden until handleTotalCashStyle sees a non-blank total.
		mIvCurrencyIcon.setVisibility(View.GONE);

		mStockHeadView.setProfitTitle("参考盈亏");
	}

	private void setListener() {
		mIbBankTransfer.setOnClickListener(this);
		mStockHeadView.setSortListner(new SortListener() {
			@Override
			public void sort(int column, int sortState) {
				// Sorting acts on the adapter's rows only; columns 0 to 3 each send their own
				// analytics event and any other column sends none.
				mStockPositionAdapter.sort(column, sortState);
				if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("点击次数", "");
					map.put("独立用户数", "");
					switch (column) {
						case 0:
							MobclickAgent.onEventValue(mParentActivity, "clickTradeGHChicang_shizhiSort", map, 0);
							break;
						case 1:
							MobclickAgent.onEventValue(mParentActivity, "clickTradeGHChicang_xianjiaSort", map, 0);
							break;
						case 2:
							MobclickAgent.onEventValue(mParentActivity, "clickTradeGHChicang_chicangSort", map, 0);
							break;
						case 3:
							MobclickAgent.onEventValue(mParentActivity, "clickTradeGHChicang_yingkuiSort", map, 0);
							break;
						default:
							break;
					}
				}
			}
		});

		mLvStockPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sell gets the clicked row's own code (the header's sort reorders the rows, not
				// GHS_Context.mHoldingStock) with its market prefix, as built by GHS_Helper.
				StockPositionItem item = (StockPositionItem) parent.getItemAtPosition(position);
				mParentActivity.execSellStock(GHS_Helper.getStockCode_with_Prefix(item.stockCode, item.stockMarket));
			}
		});
	}

	private void initData(){
		// The adapter wraps mStockPosition, which refreshHoldingStock fills later.
		mStockPositionAdapter = new StockPositionAdapter(mParentActivity, mStockPosition);
		mLvStockPosition.setAdapter(mStockPositionAdapter);
		// Re-shows cached data when the view is recreated for a fragment instance that already
		// holds responses.
		if(mCashDatas != null && "0".equals(mCashDatas.result)) refreshCashInfo(mCashDatas);
		if(mStockDatas != null && "0".equals(mStockDatas.result)) refreshHoldingStock(mStockDatas);
	}

	public void execReqFundsAndHoldingStock() {
		// Started on the calling thread, which must be the main thread since it drives UI.
		mParentActivity.startLoadingAnimation();
		new Thread() {
			public void run() {
				GHS_CashInfo fundsDatas = mDataService.getCashInfo(GHS_Context.userInfo.user_id_cls, GHS_Context.userInfo.user_id, GHS_Context.userInfo.company_id, "0");
				// Cash is posted before holdings are requested, so the summary can appear while
				// holdings still load.
				postRefreshCashInfo(fundsDatas);
				// On any non-"0" cash result no holdings request follows; postRefreshCashInfo then
				// ends the animation itself.
				if ("0".equals(fundsDatas.result)) {
					GHS_HoldingStock stockDatas = mDataService.getHoldingStock(GHS_Context.userInfo.user_id_cls, GHS_Context.userInfo.user_id, GHS_Context.userInfo.company_id);
					// Runs on the worker thread before posting, so rows are enriched in place
					// before refreshHoldingStock reads them.
					refreshHoldingStockMarket(stockDatas);
					postRefreshHoldingStock(stockDatas);
				}
			}
		}.start();
	}

	private void refreshHoldingStockMarket(GHS_HoldingStock stockDatas) {
		// Skips the quote lookup when detached or when there are no rows.
		if (isDetached() || stockDatas.rows.size() <= 0)
			return;
		ArrayList<String> mStockCodes = new ArrayList<String>();
		for (GHS_HoldingStock_Item item : stockDatas.rows) {
			// Blank or null codes are left out of the request.
			if (item.secu_code != null && !"".equals(item.secu_code) && !mStockCodes.contains(item.secu_code))
				mStockCodes.add(GHS_Helper.getStockCode_with_Prefix(item.secu_code, item.market));
		}
		HashMap<String, TradeStockInfo> mTradeStockInfo = mDataService.getTradeStockMarket(mStockCodes);
		// Rows with no matching quote keep the name and prices the holdings service returned.
		if (mTradeStockInfo != null) {
			for (GHS_HoldingStock_Item item : stockDatas.rows) {
				TradeStockInfo stockInfo = mTradeStockInfo.get(item.secu_code);
				if (stockInfo != null) {
					item.secu_name = stockInfo.name;
					// The quote's close becomes mkt_zs, the reference price for today's profit in
					// refreshHoldingStock.
					item.mkt_zs = stockInfo.close;
					item.mkt_price = stockInfo.price;
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches only when this fragment is the activity's current one.
		if(mParentActivity.getCurrentFragment() instanceof GHS_AccountFragment)
			execReqFundsAndHoldingStock();
		Log.i("Demo008", "AccountFragment#onResume");
	}

	public static GHS_AccountFragment newInstance() {
		Log.i("Demo008", "AccountFragment#newInstance");
		return new GHS_AccountFragment();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden)
			Log.i("Demo008", "AccountFragment#onHiddenChanged&hidden");
		else{
			Log.i("Demo008", "AccountFragment#onHiddenChanged&show");
			// Refetches when shown again while resumed; if not resumed, onResume performs the
			// fetch instead.
			if(isResumed()) execReqFundsAndHoldingStock();
		}
	}
	

	@SuppressWarnings("deprecation")
	private SpannableString handleTotalCashStyle(String value){
		int mianStyleMinus = R.style.trade_funds_total_cash_main_text_negative_style,
				mianStylePositive = R.style.trade_funds_total_cash_main_text_positive_style,
				subStyle = R.style.trade_funds_total_cash_tail_text_style;
		// Strings longer than 12 characters, e.g. "-1234567.8912" (13), switch to the second pair
		// of main styles; the tail style is unchanged.
		if(value.length() > 12){
			mianStyleMinus = R.style.trade_funds_total_cash_main_text_negative_style2;
			mianStylePositive = R.style.trade_funds_total_cash_main_text_positive_style2;
		}
		if("".equals(value.trim())){
			mIvCurrencyIcon.setVisibility(View.GONE);
		}else{
			mIvCurrencyIcon.setVisibility(View.VISIBLE);
		}

		// The value is parsed with 0 as the fallback argument; a negative number picks the
		// negative style, and zero or positive the positive one.
		double total_cash = StringHelper.getDouble(value, 0);
		SpannableString cash = null;
		if(total_cash < 0){
			cash = TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(total_cash), mianStyleMinus, subStyle);
		}else{
			cash = TextStyledHelper.formatFundsWithCustomStyle(mParentActivity, TextStyledHelper.formatFundsWithComma(total_cash), mianStylePositive, subStyle);
		}
		return cash;
	}

	private void postRefreshCashInfo(final GHS_CashInfo cashInfo){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// When the parent handles the result (returns true), nothing is drawn and the
				// animation is not ended here.
				if(!mParentActivity.handleNoClientInfoResult(cashInfo.result)) {
					refreshCashInfo(cashInfo);
					// A result other than "0" ends the animation because no holdings fetch will
					// follow; "60000101" is drawn and also ends it.
					if(!"0".equals(cashInfo.result))mParentActivity.endLoadingAnimation();
				}
			}
		});
	}

	private void postRefreshHoldingStock(final GHS_HoldingStock holdingStock){
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Ends the animation before the result check, so it stops even when the parent
				// handles the result.
				mParentActivity.endLoadingAnimation();
				if(!mParentActivity.handleNoClientInfoResult(holdingStock.result)) {
					refreshHoldingStock(holdingStock);
				}
			}
		});
	}

	private void refreshCashInfo(GHS_CashInfo mCashDatas){
		if(isDetached() || mCashDatas == null) return ;
		// "60000101" is displayed like "0"; any other result only shows the server's message.
		if("60000101".equals(mCashDatas.result) || "0".equals(mCashDatas.result)) {
			this.mCashDatas = mCashDatas;
			// Only the first row is shown; an empty list leaves the previous figures on screen.
			if (mCashDatas.rows.size() > 0) {
				GHS_CashInfo_Item cashItem = mCashDatas.rows.get(0);
				mTvTotalCash.setText(handleTotalCashStyle(cashItem.assert_val));
				mTvMktVal.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, cashItem.mkt_val));
				mTvAvalible.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, cashItem.available));
			}
		}else{
			if(mCashDatas.content != null && !"".equals(mCashDatas.content.trim())){
				Toast.makeText(mParentActivity, mCashDatas.content, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void refreshHoldingStock(GHS_HoldingStock mStockDatas){
		 if(isDetached() || mStockDatas == null) return ;
		 if("0".equals(mStockDatas.result)){
			 this.mStockDatas = mStockDatas;
			 // Empty rows leave the previous list and profit totals unchanged.
			 if(mStockDatas.rows.size() > 0){
				 mStockPosition.clear();
				 String total_income_amt = "0", today_income_amt = "0";
				 for (GHS_HoldingStock_Item stockInfo : mStockDatas.rows) {
					 // Example: mkt_price 10.5, current_cost 10, share_qty 200 gives profit
					 // 0.5×200 = 100 and ratio 0.5/10 = 0.0500 (4 places), shown as 5.00; with
					 // mkt_zs 10.2, today's profit is 0.3×200 = 60.
					 String income_amt = StringHelper.multiply(StringHelper.sub(stockInfo.mkt_price, stockInfo.current_cost), stockInfo.share_qty);
					 String income_amt_percent = StringHelper.divide(StringHelper.sub(stockInfo.mkt_price, stockInfo.current_cost), stockInfo.current_cost, 4);
					 String income_amt_today = StringHelper.multiply(StringHelper.sub(stockInfo.mkt_price, stockInfo.mkt_zs), stockInfo.share_qty);
					 mStockPosition.add(new StockPositionItem(stockInfo.secu_name,
							stockInfo.secu_code, stockInfo.market,
							StringHelper.cutDecimal(stockInfo.mkt_val, 2),
							StringHelper.cutDecimal(stockInfo.mkt_price, 2),
							StringHelper.cutDecimal(stockInfo.current_cost, 3),
							StringHelper.cutInteger(stockInfo.share_qty),
							StringHelper.cutInteger(stockInfo.share_avl),
							StringHelper.cutDecimal(income_amt, 3),
							StringHelper.cutDecimal(StringHelper.multiply(income_amt_percent, "100"), 2)));
					 // Totals start at "0" and add each row's profit through StringHelper's string
					 // arithmetic.
					 total_income_amt = StringHelper.add(total_income_amt, income_amt);
					 today_income_amt = StringHelper.add(today_income_amt, income_amt_today);
				 }
				 mTvTotalProfit.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, total_income_amt));
				 mTvTodayProfit.setText(TextStyledHelper.getFundsNormalStyle(mParentActivity, today_income_amt));

				 mStockHeadView.refreshState(-1, 2);
				 mStockPositionAdapter.updateData(mStockPosition);
			 }
		 }else{
			 if(mStockDatas.content != null && !"".equals(mStockDatas.content.trim())){
				Toast.makeText(mParentActivity, mStockDatas.content, Toast.LENGTH_SHORT).show();
			}
		 }
	}
}
