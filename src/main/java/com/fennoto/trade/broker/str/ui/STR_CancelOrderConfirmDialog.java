/*
 * Confirmation dialog that shows one delegation item's account, order id, market, side, stock,
 * price type, quantity and price. The constructor does all the setup: it drops the title, makes
 * the window background transparent, inflates the layout, binds the views and fills them. Both
 * buttons dismiss the dialog first and then call the matching OrderActionListener method, so the
 * caller decides what each choice does. Buy versus sell is decided by comparing the item's order
 * type with the buy value passed in by the caller.
 */
package com.fennoto.trade.broker.str.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.str.service.STR_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

public class STR_CancelOrderConfirmDialog extends Dialog implements View.OnClickListener {

	private DelegationItem mDelegationItem;

	private TextView mTvAccountId;
	private TextView mTvOrderId;
	private TextView mTvMarketType;
	private TextView mTvOrderType;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvPriceType;
	private TextView mTvNumber;
	private TextView mTvPrice;

	private ImageButton mIbOrder;
	private ImageButton mIbCancel;

	private String mOrderTypeName;

	private OrderActionListener listener;
	/**
	 * Set once from the constructor and compared with the item's orderType in initData; the sell
	 * value is stored but not compared in this class.
	 */
	public String ORDER_TYPE_BUY;
	public String ORDER_TYPE_SELL;

	/**
	 * Maps price-type codes to display text; when a code has no entry, the raw code is shown
	 * instead.
	 */
	private HashMap<String, String> mPriceTypeMap;


	public STR_CancelOrderConfirmDialog(Context context, DelegationItem delegationItem,
									HashMap<String, String> priceTypeMap,
									String orderBuyType,
									String orderSellType,
									OrderActionListener listener) {
		super(context);
		mDelegationItem = delegationItem;
		mPriceTypeMap = priceTypeMap;
		this.listener = listener;
		ORDER_TYPE_BUY = orderBuyType;
		ORDER_TYPE_SELL = orderSellType;
		// Must come before setContentView, because Android rejects window feature requests after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.str_comm_delegation_cancel_order_dialog);
		setViews();
		setListeners();
		initData();
		// Touches outside the dialog do not close it, but the back key still can, and then neither
		// listener method runs.
		setCanceledOnTouchOutside(false);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_order == id) {
			execOrder();
		}else if (R.id.ib_cancel == id) {
			execCancel();
		}
	}

	private void setViews() {
		mTvAccountId = (TextView) findViewById(R.id.tv_account_id);
		mTvOrderId = (TextView) findViewById(R.id.tv_order_id);
		mTvMarketType = (TextView) findViewById(R.id.tv_market_type);
		mTvOrderType = (TextView) findViewById(R.id.tv_order_type);
		mTvStockCode = (TextView) findViewById(R.id.tv_stock_code);
		mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
		mTvPriceType = (TextView) findViewById(R.id.tv_price_type);
		mTvNumber = (TextView) findViewById(R.id.tv_number);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mIbOrder = (ImageButton) findViewById(R.id.ib_order);
		mIbCancel = (ImageButton) findViewById(R.id.ib_cancel);
	}

	private void setListeners() {
		mIbOrder.setOnClickListener(this);
		mIbCancel.setOnClickListener(this);
	}

	private void initData() {
		int textColor = 0;
		// Any order type that is not the buy value is shown as a sell. It gets the sell colour and
		// label, and that colour is also applied to the code, price and quantity.
		if(mDelegationItem.orderType.equals(ORDER_TYPE_BUY)){
			textColor = getContext().getResources().getColor(R.color.c0015);
			mOrderTypeName = "买入";
		}else {
			textColor = getContext().getResources().getColor(R.color.c0010);
			mOrderTypeName = "卖出";
		}
		mTvOrderType.setTextColor(textColor);
		mTvStockCode.setTextColor(textColor);
		mTvPrice.setTextColor(textColor);
		mTvNumber.setTextColor(textColor);
		mTvAccountId.setText(STR_TradeGlobal.tradeLoginId);
		String priceType = mPriceTypeMap.get(mDelegationItem.priceType);
		mTvPriceType.setText((priceType == null) ? mDelegationItem.priceType : priceType);
		mTvMarketType.setText(StockCodeUtil.getMarketNameByCode(mDelegationItem.stockMarket));
		mTvOrderId.setText(mDelegationItem.editOrderId);
		mTvOrderType.setText(mOrderTypeName);
		mTvStockCode.setText(mDelegationItem.stockCode);
		mTvStockName.setText(mDelegationItem.stockName);
		mTvPrice.setText(mDelegationItem.delegationPrice);
		mTvNumber.setText(StringHelper.cutInteger(mDelegationItem.mDelegationNumber));
	}

	/**
	 * Requires a non-null listener, which is called right after the dialog is dismissed.
	 */
	private void execOrder() {
		dismiss();
		listener.onClickOrder();
	}

	private void execCancel(){
		dismiss();
		listener.onClickCancel();
	}

	/**
	 * onClickOrder answers the ib_order button and onClickCancel answers the ib_cancel button.
	 */
	public interface OrderActionListener {
		void onClickOrder();

		void onClickCancel();
	}

}
