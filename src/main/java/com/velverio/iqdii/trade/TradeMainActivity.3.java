package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.HVScollListView;
import com.velverio.iqdii.view.MyViewPager;
import com.velverio.iqdii.view.WheelView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Trade screen with four swipeable pages: account and holdings, place order (buy, sell, modify or
 * cancel), order query and executed trades. It listens for focus changes on the stock code, price
 * and quantity fields of the order page.
 */
public class TradeMainActivity extends TradeBaseActivity implements DTRefreshLogding.OnClick, MainTabActivity.OnTabReselectListener,
		View.OnFocusChangeListener {

	/**
	 * Date format for the range buttons. It is read during page setup, so it must be assigned
	 * before initViewPageData runs.
	 */
	private String pattern;
	/**
	 * Value given to orderSide when a holding row opens the sell form.
	 */
	private String SALE;

	private MyViewPager mViewPagerMaikets;

	private ViewPagerAdapter mViewPagerAdpter;

	private ArrayList<View> mViewPageMainViews;

	private LayoutInflater mLayoutInflater;

	private HVScollListView mListView;

	private LinearLayout headItem;

	private HoldingDataAdapter mHoldingDataAdapter;

	private TextView mTextViewZHMC, mTextViewZHJY, mTextViewZSZ, mTextViewKYXJ, mTextViewZZC, mTextViewDJZC, mTextViewYLL;

	private Button mTradeLogout;

	private Button mButtonJYLX;

	private View mViewAccount, mViewPleaceOrder, mViewDelegate, mViewTraded;

	private LinearLayout mLinearLayoutBuyMain, mLinearLayoutSellMain, mLinearLayoutUpdatCancleMain;

	private RadioButton mRadioButtonBuy, mRadioButtonSell, mRadioButtonUpdateCancle;

	private EditText mEditTextBuyGPDM, mEditTextBuyMRJG, mEditTextSellGPDM, mEditTextSellMRJG, mEditTextUCGPDM, mEditTextUCMRJG;

	private TextView mTextViewBuyGPMC, mTextViewBuyCKHL, mTextViewBuyKMGS, mTextViewBuyHS;
	private TextView mTextViewSellGPMC, mTextViewSellCKHL, mTextViewSellKMGS, mTextViewSellHS;
	private TextView mTextViewUCGPMC, mTextViewUCCKHL;
	private TextView mEditTextBuyMRSL, mEditTextSellMRSL, mEditTextUCMRSL;

	private Button mButtonUCSubmit,mButtonUCClear, mButtonBuySubmit, mButtonBuyClear, mButtonSellSubmit, mButtonSellClear;
	private Button mButtonBuyMRJGJIA, mButtonBuyMRJGJIAN, mButtonBuyMRSLJIA, mButtonBuyMRSLJIAN;
	private Button mButtonSellMRJGJIA, mButtonSellMRJGJIAN;
	private Button mButtonUCMRJGJIA, mButtonUCMRJGJIAN, mButtonUCMRSLJIA, mButtonUCMRSLJIAN;
	private Button mButtonMoreDown;

	private RadioGroup mRadioGroupBuy, mRadioGroupSell,mRadioGroupUC;

	private Button mButtonBJClick, mButtonSellClick;

	private RadioButton mRadioButtonBuyAll, mRadioButtonBuyONE_TWO, mRadioButtonBuyONE_THREE, mRadioButtonBuyONE_FOURTH;
	private RadioButton mRadioButtonSellAll, mRadioButtonSellONE_TWO, mRadioButtonSellONE_THREE, mRadioButtonSellONE_FOURTH;
	private RadioButton mRadioButtonUCAll, mRadioButtonUCONE_TWO, mRadioButtonUCONE_THREE, mRadioButtonUCONE_FOURTH;

	private ListView mListViewForDelegateQury, mListViewForTraded, mListViewMoreDown;

	private Button mButtonDelegateQuery, mButtonDelegateFrom, mButtonDelegateTo;
	private Button mButtonTradeQuery, mButtonTradeFrom, mButtonTradedTo;

	private OrderDataAdapter mOrderDataAdapter;

	private TradeDataAdapter mTradeDataAdapter;

	private RadioButton RadioButtonBuyXJP;

	private RadioButton RadioButtonBuyJJP;

	private RadioButton RadioButtonSellXJP;

	private RadioButton RadioButtonSellJJP;

	/**
	 * Quantity of the order picked for modify or cancel, taken from its order_qty.
	 */
	private String ucMAXCanSell;

	/**
	 * Rows behind the holdings list. Click positions index into this list, so it must match what
	 * the adapter shows, in the same order.
	 */
	private List<Holding> mHoldingListTmp;

	private View mViewPopWindow, mViewPopWindowMoreDown;

	private WheelView yearSpeed, monthSpeed;

	private CanleOrderAdapter mCanleOrderAdapter;

	/**
	 * Orders listed in the modify/cancel dropdown. Click positions index into this list.
	 */
	private List<Order> mOrderCancelList;

	private Order mCancelOrderInfo;
	
	/**
	 * Set before the sell form is filled from a holding.
	 */
	private String orderSide;
	private String mOrderBeginDate,mOrderEndDate;
	
	private String mTradeBeginDate,mTradeEndDate;


	// 初始化viewpage数据
	@SuppressLint("InflateParams")
	private void initViewPageData() {
		// Pages are added in a fixed order that sets their pager indices: 0 account, 1 place
		// order, 2 order query, 3 trades. setCurrentItem(1) in the holdings click handler relies
		// on this.
		mViewPageMainViews = new ArrayList<View>();

		mViewAccount = mLayoutInflater.inflate(R.layout.ly_trade_account, null);
		mViewPleaceOrder = mLayoutInflater.inflate(R.layout.ly_trade_pleace_order, null);
		mViewDelegate = mLayoutInflater.inflate(R.layout.ly_trade_delegate, null);
		mViewTraded = mLayoutInflater.inflate(R.layout.ly_trade_dealed, null);

		mTradeLogout = (Button) mViewAccount.findViewById(R.id.trade_logout);
		mTradeLogout.setOnClickListener(this);

		mTextViewZHMC = (TextView) mViewAccount.findViewById(R.id.tv_zhmc_value);
		mButtonJYLX = (Button) mViewAccount.findViewById(R.id.bt_jylx_value);
		mTextViewZHJY = (TextView) mViewAccount.findViewById(R.id.tv_zhjy_value);
		mTextViewZSZ = (TextView) mViewAccount.findViewById(R.id.tv_sz_value);
		mTextViewKYXJ = (TextView) mViewAccount.findViewById(R.id.tv_kyzj_value);
		mTextViewZZC = (TextView) mViewAccount.findViewById(R.id.tv_zzc_value);
		mTextViewDJZC = (TextView) mViewAccount.findViewById(R.id.tv_djzj_value);
		mTextViewYLL = (TextView) mViewAccount.findViewById(R.id.tv_yll_value);

		mListView = (HVScollListView) mViewAccount.findViewById(R.id.ls_account);
		headItem = (LinearLayout) mViewAccount.findViewById(R.id.holding_head_item);
		TextView tv = (TextView) mViewAccount.findViewById(R.id.holding_item_wid);
		// Measure the header with UNSPECIFIED specs to get its natural width before it is laid
		// out. Otherwise getMeasuredWidth returns 0.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		headItem.measure(w, h);

		int width = headItem.getMeasuredWidth();

		// tv is a child of the measured header, so it has a measured width too.
		int tvWid = tv.getMeasuredWidth();

		// The list is narrower than the header by the width of holding_item_wid. For example, a
		// header of 800 px with a 120 px column gives a 680 px list. The -1 height is
		// MATCH_PARENT.
		mListView.setLayoutParams(new LinearLayout.LayoutParams(width - tvWid, -1));
		// The list is given its header row to keep alongside it.
		mListView.mListHead = (LinearLayout) mViewAccount.findViewById(R.id.holding_head);

		mHoldingDataAdapter = new HoldingDataAdapter(this);
		mListView.setAdapter(mHoldingDataAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Jump to the order page and select sell before filling the form from the tapped
				// holding.
				mViewPagerMaikets.setCurrentItem(1);
				mRadioButtonSell.setChecked(true);
				Holding mHoldingInfo = mHoldingListTmp.get(position);
				// orderSide must be SALE before setSellState runs, so the form is filled as a
				// sell.
				orderSide = SALE;
				setSellState(mHoldingInfo);
			}
		});

		// Account page first, order page second.
		mViewPageMainViews.add(mViewAccount);
		mViewPageMainViews.add(mViewPleaceOrder);

		mLinearLayoutBuyMain = (LinearLayout) mViewPleaceOrder.findViewById(R.id.ll_buy);
		mRadioButtonBuy = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_mr);
		mRadioButtonBuy.setOnClickListener(this);

		mEditTextBuyGPDM = (EditText) mViewPleaceOrder.findViewById(R.id.et_buy_gpdm);
		mEditTextBuyGPDM.setOnFocusChangeListener(this);
		mTextViewBuyGPMC = (TextView) mViewPleaceOrder.findViewById(R.id.tv_buy_gpmc);
		mEditTextBuyMRJG = (EditText) mViewPleaceOrder.findViewById(R.id.et_buy_jg);
		mEditTextBuyMRJG.setOnFocusChangeListener(this);

		mButtonBuyMRJGJIA = (Button) mViewPleaceOrder.findViewById(R.id.bt_buy_jg_jia);
		mButtonBuyMRJGJIA.setOnClickListener(this);
		mButtonBuyMRJGJIAN = (Button) mViewPleaceOrder.findViewById(R.id.bt_buy_jg_jian);
		mButtonBuyMRJGJIAN.setOnClickListener(this);

		mTextViewBuyCKHL = (TextView) mViewPleaceOrder.findViewById(R.id.tv_buy_ckhl);
		mTextViewBuyKMGS = (TextView) mViewPleaceOrder.findViewById(R.id.tv_buy_kmgs);

		mEditTextBuyMRSL = (EditText) mViewPleaceOrder.findViewById(R.id.et_buy_mrsl);
		mEditTextBuyMRSL.setOnFocusChangeListener(this);
		mButtonBuyMRSLJIA = (Button) mViewPleaceOrder.findViewById(R.id.bt_buy_mrsl_jia);
		mButtonBuyMRSLJIA.setOnClickListener(this);
		mButtonBuyMRSLJIAN = (Button) mViewPleaceOrder.findViewById(R.id.bt_buy_mrsl_jian);
		mButtonBuyMRSLJIAN.setOnClickListener(this);

		mTextViewBuyHS = (TextView) mViewPleaceOrder.findViewById(R.id.tv_buy_hs);
		RadioButtonBuyXJP = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_buy_zqxjp);
		RadioButtonBuyJJP = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_buy_jjxjp);
		mButtonBuySubmit = (Button) mViewPleaceOrder.findViewById(R.id.bt_buy_submit);
		mButtonBuySubmit.setOnClickListener(this);
		mButtonBuyClear = (Button) mViewPleaceOrder.findViewById(R.id.bt_buy_clear);
		mButtonBuyClear.setOnClickListener(this);
		mButtonBJClick = (Button) mViewPleaceOrder.findViewById(R.id.bt_buy_bj_click);
		mButtonBJClick.setOnClickListener(this);

		mRadioGroupBuy = (RadioGroup) mViewPleaceOrder.findViewById(R.id.rg_for_sl_buy);
		mRadioButtonBuyAll = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_buy_all);
		mRadioButtonBuyAll.setOnClickListener(this);
		mRadioButtonBuyONE_TWO = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_buy_one_two);
		mRadioButtonBuyONE_TWO.setOnClickListener(this);
		mRadioButtonBuyONE_THREE = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_buy_one_three);
		mRadioButtonBuyONE_THREE.setOnClickListener(this);
		mRadioButtonBuyONE_FOURTH = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_buy_one_four);
		mRadioButtonBuyONE_FOURTH.setOnClickListener(this);

		// 卖出
		mLinearLayoutSellMain = (LinearLayout) mViewPleaceOrder.findViewById(R.id.ll_selll);
		mRadioButtonSell = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_mc);
		mRadioButtonSell.setOnClickListener(this);

		mEditTextSellGPDM = (EditText) mViewPleaceOrder.findViewById(R.id.et_sell_gpdm);
		mEditTextSellGPDM.setOnFocusChangeListener(this);
		mTextViewSellGPMC = (TextView) mViewPleaceOrder.findViewById(R.id.tv_sell_gpmc);
		mEditTextSellMRJG = (EditText) mViewPleaceOrder.findViewById(R.id.et_sell_sell_jg);
		mEditTextSellMRJG.setOnClickListener(this);

		mButtonSellMRJGJIA = (Button) mViewPleaceOrder.findViewById(R.id.bt_sell_jg_jia);
		mButtonSellMRJGJIA.setOnClickListener(this);
		mButtonSellMRJGJIAN = (Button) mViewPleaceOrder.findViewById(R.id.bt_sell_jg_jian);
		mButtonSellMRJGJIAN.setOnClickListener(this);

		mTextViewSellCKHL = (TextView) mViewPleaceOrder.findViewById(R.id.tv_sell_ckhl);
		mTextViewSellKMGS = (TextView) mViewPleaceOrder.findViewById(R.id.tv_sell_kmgs);

		mEditTextSellMRSL = (EditText) mViewPleaceOrder.findViewById(R.id.et_sell_mcsl);
		mEditTextSellMRSL.setOnFocusChangeListener(this);
		mButtonSellMRJGJIA = (Button) mViewPleaceOrder.findViewById(R.id.bt_sell_km_jia);
		mButtonSellMRJGJIA.setOnClickListener(this);
		mButtonSellMRJGJIAN = (Button) mViewPleaceOrder.findViewById(R.id.bt_sell_km_jian);
		mButtonSellMRJGJIAN.setOnClickListener(this);

		mTextViewSellHS = (TextView) mViewPleaceOrder.findViewById(R.id.tv_sell_hs);
		RadioButtonSellXJP = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_sell_zqxjp);
		RadioButtonSellJJP = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_sell_jjxjp);

		mButtonSellSubmit = (Button) mViewPleaceOrder.findViewById(R.id.bt_sell_submit);
		mButtonSellSubmit.setOnClickListener(this);
		mButtonSellClear = (Button) mViewPleaceOrder.findViewById(R.id.bt_sell_clear);
		mButtonSellClear.setOnClickListener(this);
		mButtonSellClick = (Button) mViewPleaceOrder.findViewById(R.id.bt_sell_bj_click);
		mButtonSellClick.setOnClickListener(this);

		mRadioGroupSell = (RadioGroup) mViewPleaceOrder.findViewById(R.id.rg_for_sl_sell);
		mRadioButtonSellAll = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_sell_all);
		mRadioButtonSellAll.setOnClickListener(this);
		mRadioButtonSellONE_TWO = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_sell_one_two);
		mRadioButtonSellONE_TWO.setOnClickListener(this);
		mRadioButtonSellONE_THREE = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_sell_one_three);
		mRadioButtonSellONE_THREE.setOnClickListener(this);
		mRadioButtonSellONE_FOURTH = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_sell_one_four);
		mRadioButtonSellONE_FOURTH.setOnClickListener(this);

		// 修改和撤单
		mLinearLayoutUpdatCancleMain = (LinearLayout) mViewPleaceOrder.findViewById(R.id.ll_update_or_cancel);
		mRadioButtonUpdateCancle = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_gc);
		mRadioButtonUpdateCancle.setOnClickListener(this);

		mEditTextUCGPDM = (EditText) mViewPleaceOrder.findViewById(R.id.et_uc_gpdm);
		mTextViewUCGPMC = (TextView) mViewPleaceOrder.findViewById(R.id.tv_uc_gpmc);
		mEditTextUCMRJG = (EditText) mViewPleaceOrder.findViewById(R.id.et_uc_sell_jg);

		mButtonUCMRJGJIA = (Button) mViewPleaceOrder.findViewById(R.id.bt_uc_jg_jia);
		mButtonUCMRJGJIA.setOnClickListener(this);
		mButtonUCMRJGJIAN = (Button) mViewPleaceOrder.findViewById(R.id.bt_uc_jg_jian);
		mButtonUCMRJGJIAN.setOnClickListener(this);

		mTextViewUCCKHL = (TextView) mViewPleaceOrder.findViewById(R.id.tv_uc_ckhl);

		mEditTextUCMRSL = (EditText) mViewPleaceOrder.findViewById(R.id.et_uc_mcsl);
		mButtonUCMRSLJIA = (Button) mViewPleaceOrder.findViewById(R.id.bt_uc_kmkm_jia);
		mButtonUCMRSLJIA.setOnClickListener(this);
		mButtonUCMRSLJIAN = (Button) mViewPleaceOrder.findViewById(R.id.bt_uc_kmkm_jian);
		mButtonUCMRSLJIAN.setOnClickListener(this);

		mButtonUCSubmit = (Button) mViewPleaceOrder.findViewById(R.id.bt_uc_submit);
		mButtonUCSubmit.setOnClickListener(this);
		mButtonUCClear = (Button) mViewPleaceOrder.findViewById(R.id.bt_uc_clear);
		mButtonUCClear.setOnClickListener(this);
		mButtonMoreDown = (Button) mViewPleaceOrder.findViewById(R.id.bt_more_down);
		mButtonMoreDown.setOnClickListener(this);

		mRadioGroupUC = (RadioGroup) mViewPleaceOrder.findViewById(R.id.rg_for_sl_uc);
		mRadioButtonUCAll = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_uc_all);
		mRadioButtonUCAll.setOnClickListener(this);
		mRadioButtonUCONE_TWO = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_uc_one_two);
		mRadioButtonUCONE_TWO.setOnClickListener(this);
		mRadioButtonUCONE_THREE = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_uc_one_three);
		mRadioButtonUCONE_THREE.setOnClickListener(this);
		mRadioButtonUCONE_FOURTH = (RadioButton) mViewPleaceOrder.findViewById(R.id.rb_uc_one_four);
		mRadioButtonUCONE_FOURTH.setOnClickListener(this);

		// Order query page, index 2.
		mViewPageMainViews.add(mViewDelegate);
		
		mButtonDelegateQuery = (Button) mViewDelegate.findViewById(R.id.bt_order_query);
		mButtonDelegateFrom = (Button) mViewDelegate.findViewById(R.id.bt_delegate_from);
		mButtonDelegateTo = (Button) mViewDelegate.findViewById(R.id.bt_delegate_to);
		
		// Both ends start at the current date, so the first query covers a single day.
		Calendar beginDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		
		mButtonDelegateFrom.setText(TraderHelpUtil.calendarToString(beginDate, pattern));
		mButtonDelegateTo.setText(TraderHelpUtil.calendarToString(endDate, pattern));
		// Stored range strings are read back from the button text, so they share the button's
		// format.
		mOrderBeginDate = mButtonDelegateFrom.getText().toString();
		mOrderEndDate = mButtonDelegateTo.getText().toString();

		mButtonDelegateQuery.setOnClickListener(this);
		mButtonDelegateFrom.setOnClickListener(this);
		mButtonDelegateTo.setOnClickListener(this);

		mListViewForDelegateQury = (ListView) mViewDelegate.findViewById(R.id.ls_delegate);
		mOrderDataAdapter = new OrderDataAdapter();
		mListViewForDelegateQury.setAdapter(mOrderDataAdapter);

		// Trades page, index 3.
		mViewPageMainViews.add(mViewTraded);
		mButtonTradeQuery = (Button) mViewTraded.findViewById(R.id.bt_trade_query);
		mButtonTradeFrom = (Button) mViewTraded.findViewById(R.id.bt_traded_from);
		mButtonTradedTo = (Button) mViewTraded.findViewById(R.id.bt_traded_to);
		mButtonTradeQuery.setOnClickListener(this);
		// The same Calendar instances are reused here, so the trades page opens on the same date
		// as the order query page.
		mButtonTradeFrom.setText(TraderHelpUtil.calendarToString(beginDate, pattern));
		mButtonTradedTo.setText(TraderHelpUtil.calendarToString(endDate, pattern));
		
		// As with the order dates, the trade range strings come from the button text.
		mTradeBeginDate = mButtonTradeFrom.getText().toString();
		mTradeEndDate = mButtonTradedTo.getText().toString();

		mButtonTradeFrom.setOnClickListener(this);
		mButtonTradedTo.setOnClickListener(this);

		mListViewForTraded = (ListView) mViewTraded.findViewById(R.id.ls_traded);
		mTradeDataAdapter = new TradeDataAdapter();
		mListViewForTraded.setAdapter(mTradeDataAdapter);
		
		// Built only after all four pages are in the list, so the pager sees every page.
		mViewPagerAdpter = new ViewPagerAdapter(mViewPageMainViews);

		mViewPagerMaikets.setAdapter(mViewPagerAdpter);
		mViewPagerMaikets.setOnPageChangeListener(new MarketOnPageChangeListener());

		// Popup contents are inflated once here and reused each time they are shown.
		mViewPopWindow = mLayoutInflater.inflate(R.layout.ly_popwindow_date_change, null);
		mViewPopWindowMoreDown = mLayoutInflater.inflate(R.layout.ly_trade_more_down_pop, null);
		mListViewMoreDown = (ListView) mViewPopWindowMoreDown.findViewById(R.id.lv_more_down);

		mCanleOrderAdapter = new CanleOrderAdapter();
		mListViewMoreDown.setAdapter(mCanleOrderAdapter);

		mListViewMoreDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selecting an order loads it into the modify/cancel form. Its quantity is kept as
				// ucMAXCanSell, and its stock data is fetched from item_code.
				mCancelOrderInfo = mOrderCancelList.get(position);
				ucMAXCanSell = mCancelOrderInfo.order_qty;
				setCancelData(mCancelOrderInfo);
				getStockDataAndSetData(mCancelOrderInfo.item_code);
			}
		});

		yearSpeed = (WheelView) mViewPopWindow.findViewById(R.id.wv_year);
		monthSpeed = (WheelView) mViewPopWindow.findViewById(R.id.wv_month);
		daySpeed = (WheelView) mViewPopWindow.findViewById(R.id.wv_day);
	}
}
