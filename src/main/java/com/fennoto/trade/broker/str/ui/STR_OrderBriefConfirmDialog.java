/*
 * Shows a read-only summary of an order about to be placed and asks the user to confirm or cancel
 * it. All values come in through the constructor, are stored in fields and are rendered once by
 * initData, so later changes to those fields are not shown. The buy or sell choice sets the text
 * color and the confirm button's background and image. Both buttons dismiss the dialog and then
 * notify OrderActionListener, whose two methods take no arguments.
 */
package com.fennoto.trade.broker.str.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.util.TextStyledHelper;

public class STR_OrderBriefConfirmDialog extends Dialog implements
				View.OnClickListener {
	private PriceTypeItem mPriceType;
	private MarketTypeItem mMarketType;
	
	private String mAccountId;
	private String mOrderType;
	private String mOrderTypeName;
	
	private String mStockCode;
	private String mStockName;
	
	private String mPrice;
	private String mNumber;
	private String mPreferenceCash;
	
	private TextView mTvAccountId;
	private TextView mTvMarketType;
	private TextView mTvPriceType;
	private TextView mTvOrderType;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvPrice;
	private TextView mTvNumber;
	private TextView mTvPreferenceCash;
	
	private ImageButton mIbCancel;
	private ImageButton mIbOrder;
	
	private OrderActionListener listener;
	
	/**
	 * Callbacks with no arguments; each one is called after the dialog has been dismissed.
	 */
	public static interface OrderActionListener {
		public void onClickOrder();
		
		public void onClickCancel();
	}
	
	/**
	 * Order-type codes from the caller; initData compares mOrderType only with ORDER_TYPE_BUY.
	 */
	public String ORDER_TYPE_SELL;
	public String ORDER_TYPE_BUY;
	
	public STR_OrderBriefConfirmDialog(Context context, String accountId,
					PriceTypeItem priceType, MarketTypeItem marketType,
					String orderType,
					String stockCode, String stockName, String price,
					String orderNumber, String preferenceCash,
					String ORDER_TYPE_BUY, String ORDER_TYPE_SELL,
					OrderActionListener listener) {
		super(context);
		this.mAccountId = accountId;
		this.mPriceType = priceType;
		this.mMarketType = marketType;
		this.mOrderType = orderType;
		this.mStockCode = stockCode;
		this.mStockName = stockName;
		this.mPrice = price;
		this.mNumber = orderNumber;
		this.mPreferenceCash = preferenceCash;
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		this.listener = listener;
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.str_comm_order_alert_dialog_brief);
		// 设置基础控件
		setViews();
		// 控件事件绑定
		setListeners();
		// 数据初始化
		initData();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_order == id) {
			// 下单
			execOrder();
		} else if (R.id.ib_cancel == id) {
			// 取消
			execCancel();
		}
	}
	
	private void setViews() {
		mTvAccountId = (TextView) findViewById(R.id.tv_account_id);
		mTvPriceType = (TextView) findViewById(R.id.tv_price_type);
		mTvMarketType = (TextView) findViewById(R.id.tv_market_type);
		mTvOrderType = (TextView) findViewById(R.id.tv_order_type);
		
		mTvStockCode = (TextView) findViewById(R.id.tv_stock_code);
		mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
		mTvNumber = (TextView) findViewById(R.id.tv_number);
		
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mTvPreferenceCash = (TextView) findViewById(R.id.tv_preference_cash_2);
		
		mIbOrder = (ImageButton) findViewById(R.id.ib_order);
		mIbCancel = (ImageButton) findViewById(R.id.ib_cancel);
	}
	
	private void setListeners() {
		mIbOrder.setOnClickListener(this);
		mIbCancel.setOnClickListener(this);
	}
	
	private void initData() {
		int bgColorResId = 0;
		int imgResId = 0;
		int color = 0;
		// mOrderType must be non-null; every code other than ORDER_TYPE_BUY, the sell code
		// included, gets the sell color, button and label.
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			// 如果是买
			color = getContext().getResources().getColor(R.color.c0015);
			bgColorResId = R.drawable.trade_order_brief_confirm_buy_bt;
			imgResId = R.drawable.trade_order_brief_confirm_buy_src;
			mOrderTypeName = "买入";
		} else {
			// 如果是卖
			color = getContext().getResources().getColor(R.color.c0010);
			bgColorResId = R.drawable.trade_order_brief_confirm_sale_bt;
			imgResId = R.drawable.trade_order_brief_confirm_sale_src;
			mOrderTypeName = "卖出";
		}
		// 设置显示的颜色
		mTvOrderType.setTextColor(color);
		mTvStockCode.setTextColor(color);
		mTvPrice.setTextColor(color);
		mTvNumber.setTextColor(color);
		// Both the background and the image switch, so the confirm button matches the buy or sell
		// color.
		mIbOrder.setBackgroundResource(bgColorResId);
		mIbOrder.setImageResource(imgResId);
		// 设置相关内容
		mTvAccountId.setText(mAccountId);
		// priceType and marketType must be non-null here, because their name fields are read
		// directly.
		mTvPriceType.setText(mPriceType.priceTypeName);
		mTvMarketType.setText(mMarketType.marketName);
		mTvOrderType.setText(mOrderTypeName);
		mTvStockCode.setText(mStockCode);
		mTvStockName.setText(mStockName);
		mTvPrice.setText(mPrice);
		mTvNumber.setText(mNumber);
		// The funds text is built by TextStyledHelper with two text styles instead of being set as
		// plain text.
		CharSequence preferenceCash = TextStyledHelper
						.formatFundsWithCustomStyle(getContext(),
										mPreferenceCash,
										R.style.trade_320007_text_style,
										R.style.trade_160006_text_style);
		mTvPreferenceCash.setText(preferenceCash);
	}
	
	/** 点击确定 */
	private void execOrder() {
		// Both handlers dismiss before notifying, so the listener runs after the dialog has
		// closed.
		this.dismiss();
		listener.onClickOrder();
	}
	
	/** 点击取消 */
	private void execCancel() {
		this.dismiss();
		listener.onClickCancel();
	}
}
