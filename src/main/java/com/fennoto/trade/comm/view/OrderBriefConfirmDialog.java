/*
 * Shows a title-less confirmation dialog that summarises a pending buy or sell order and reports
 * the user's choice through OrderActionListener. The constructor stores the order fields and loads
 * the layout, then runs setViews, setListeners and initData in that order, because each step uses
 * the views found by the step before it. initData decides between the buy and sell looks by
 * comparing the order type with ORDER_TYPE_BUY, then fills every text field. Either button closes
 * the dialog first and then calls onClickOrder or onClickCancel.
 */
package com.fennoto.trade.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.util.OrderCheckHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;

/**
 * 交易确认窗
 */
public class OrderBriefConfirmDialog extends Dialog implements View.OnClickListener {
	private TextView mTvAccountId;
	private TextView mTvPriceType;
	private TextView mTvMarketType;
	private TextView mTvOrderType;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvPrice;
	private TextView mTvNumber;
	private TextView mTvPreferenceCash;
	private ImageButton mIbOrder;
	private ImageButton mIbCancel;

	private String mAccountId;
	private PriceTypeItem mPriceType;
	private MarketTypeItem mMarketType;
	private String mOrderType;
	private String mStockName;
	private String mStockCode;
	private String mPrice;
	private String mNumber;
	private String mPreferenceCash;
	private String mOrderTypeName;

	/**
	 * initData compares the order type only against ORDER_TYPE_BUY to decide between the buy and
	 * sell looks.
	 */
	public String ORDER_TYPE_BUY;
	public String ORDER_TYPE_SELL;

	private OrderActionListener listener;

	public OrderBriefConfirmDialog(Context context, String accountId, PriceTypeItem priceType, MarketTypeItem market,
			String orderType, String stockCode, String stockName, String price, // 价格
			String number, String preferenceCash, String order_type_buy, String order_type_sell,
			OrderActionListener listener) {
		super(context);
		mAccountId = accountId;
		mPriceType = priceType;
		mMarketType = market;
		mOrderType = orderType;
		mStockCode = stockCode;
		mStockName = stockName;
		mPrice = price;
		mNumber = number;
		mPreferenceCash = preferenceCash;

		ORDER_TYPE_BUY = order_type_buy;
		ORDER_TYPE_SELL = order_type_sell;

		this.listener = listener;
		// The no-title feature must be requested before setContentView, because Android rejects
		// window feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Replaces the default dialog window background with a transparent one, so only what the
		// layout draws is visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.comm_order_alert_dialog_brief);

		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_order == id) {
			execOrder();
		} else if (R.id.ib_cancel == id) {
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
		int orderTypeColor;
		int orderBtBackgroundId;
		int orderBtSrcId;
		// Every order type that does not equal ORDER_TYPE_BUY gets the sell colour, button images
		// and label, not just ORDER_TYPE_SELL. A null mOrderType throws NullPointerException here.
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			orderTypeColor = getContext().getResources().getColor(R.color.c0015);
			orderBtBackgroundId = R.drawable.trade_order_brief_confirm_buy_bt;
			orderBtSrcId = R.drawable.trade_order_brief_confirm_buy_src;
			mOrderTypeName = "买入";
		} else {
			orderTypeColor = getContext().getResources().getColor(R.color.c0010);
			orderBtBackgroundId = R.drawable.trade_order_brief_confirm_sale_bt;
			orderBtSrcId = R.drawable.trade_order_brief_confirm_sale_src;
			mOrderTypeName = "卖出";
		}

		// 颜色相关的样式
		mTvOrderType.setTextColor(orderTypeColor);
		mTvStockCode.setTextColor(orderTypeColor);
		mTvPrice.setTextColor(orderTypeColor);
		mTvNumber.setTextColor(orderTypeColor);
		mIbOrder.setBackgroundResource(orderBtBackgroundId);
		mIbOrder.setImageResource(orderBtSrcId);

		mTvAccountId.setText(mAccountId);
		mTvPriceType.setText(mPriceType.priceTypeName);
		mTvMarketType.setText(mMarketType.marketName);
		mTvOrderType.setText(mOrderTypeName);
		mTvStockCode.setText(mStockCode);
		mTvStockName.setText(mStockName);
		// OrderCheckHelper.getDecimal picks the number of decimals from the market code and the
		// price, so the precision shown depends on the market and not on a fixed count.
		mTvPrice.setText(TextStyledHelper.formatFundsDecimal(mPrice,
				OrderCheckHelper.getDecimal(mMarketType.marketCode, mPrice)));
		mTvNumber.setText(mNumber);
		// The preference cash is first formatted to three decimals, and that string is then styled
		// with the two text styles before it is set on the view.
		mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getContext(),
				TextStyledHelper.formatFundsDecimal(mPreferenceCash, 3), R.style.trade_320007_text_style,
				R.style.trade_160006_text_style));
	}

	private void execOrder() {
		// Dismissing first means the listener runs after the dialog is already closed. The
		// listener is called with no null check, so the one given to the constructor must be
		// non-null.
		dismiss();
		listener.onClickOrder();
	}

	private void execCancel() {
		dismiss();
		listener.onClickCancel();
	}

	/**
	 * Exactly one of these methods runs for each button press.
	 */
	public interface OrderActionListener {
		public void onClickOrder();

		public void onClickCancel();
	}
}
