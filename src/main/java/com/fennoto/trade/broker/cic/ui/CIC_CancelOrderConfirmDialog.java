/*
 * Shows a confirmation dialog for cancelling a delegation (order) and fills its fields from one
 * DelegationItem. Colours and the side label depend on whether the item's orderType equals the buy
 * code passed in. The constructor does all setup: window features, layout, view lookup, listeners,
 * then data binding. Each button dismisses the dialog and then reports the choice through
 * OrderActionListener, which the caller supplies.
 */
package com.fennoto.trade.broker.cic.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.cic.service.CIC_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

public class CIC_CancelOrderConfirmDialog extends Dialog implements View.OnClickListener {
	private ImageButton mIbOrder;
	private ImageButton mIbCancel;

	private String mOrderTypeName;

	private DelegationItem mDelegationItem;
	/**
	 * Maps a price-type code to its display name; codes missing from the map are shown raw.
	 */
	private HashMap<String, String> mPriceTypeMap;

	private OrderActionListener listener;
	
	private TextView mTvAccountId;
	private TextView mTvOrderId;
	private TextView mTvMarketType;
	private TextView mTvOrderType;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvPriceType;
	private TextView mTvNumber;
	private TextView mTvPrice;
	private TextView mTvCash;
	
	/**
	 * Side codes supplied by the caller; initData compares orderType only with ORDER_TYPE_BUY, so
	 * any other value is shown as a sell.
	 */
	public String ORDER_TYPE_BUY;
	public String ORDER_TYPE_SELL;
	
	public CIC_CancelOrderConfirmDialog(Context context, DelegationItem item, HashMap<String, String> priceTypeMap, String ORDER_TYPE_BUY,
										String ORDER_TYPE_SELL, OrderActionListener listener) {
		super(context);
		mDelegationItem = item;
		mPriceTypeMap = priceTypeMap;
		this.listener = listener;
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.comm_delegation_cancel_order_dialog);
		setViews();
		setListeners();
		initData();
		// Touching outside does not close the dialog, so the user must press one of the two
		// buttons.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.ib_order == viewId) {
			execOrder();
		} else if (R.id.ib_cancel == viewId) {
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
		mTvCash = (TextView) findViewById(R.id.tv_cash);
		
		mIbOrder = (ImageButton) findViewById(R.id.ib_order);
		mIbCancel = (ImageButton) findViewById(R.id.ib_cancel);
	}

	private void setListeners() {
		mIbOrder.setOnClickListener(this);
		mIbCancel.setOnClickListener(this);
	}

	private void initData() {
		int fontColor;
		// orderType must be non-null here. A buy gets colour c0015 and label 买入; every other value
		// gets c0010 and 卖出.
		if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
			fontColor = getContext().getResources().getColor(R.color.c0015);
			mOrderTypeName = "买入";
		} else {
			fontColor = getContext().getResources().getColor(R.color.c0010);
			mOrderTypeName = "卖出";
		}
		
		mTvOrderType.setTextColor(fontColor);
		mTvStockCode.setTextColor(fontColor);
		mTvPrice.setTextColor(fontColor);
		mTvNumber.setTextColor(fontColor);
		
		//账号id
		mTvAccountId.setText(CIC_TradeGlobal.currentAccountInfo.account_code);	
		//价格类型
		String priceType = mPriceTypeMap.get(mDelegationItem.priceType);
		mTvPriceType.setText(priceType != null ? priceType : mDelegationItem.priceType);
		//订单市场类型
		mTvMarketType.setText(StockCodeUtil.getMarketNameByCode(mDelegationItem.stockMarket));
		//订单编号
		mTvOrderId.setText(mDelegationItem.editOrderId);
		//订单类型
		mTvOrderType.setText(mOrderTypeName);
		//证券代码
		mTvStockCode.setText(mDelegationItem.stockCode);
		//证券名称
		mTvStockName.setText(mDelegationItem.stockName);
		//委托价格
		mTvPrice.setText(mDelegationItem.delegationPrice);
		//委托数量
		mTvNumber.setText(StringHelper.cutInteger(mDelegationItem.mDelegationNumber));
		//资金
		mTvCash.setText(String.valueOf(StringHelper.multiply(mDelegationItem.delegationPrice, mDelegationItem.mDelegationNumber)));
		
	}

	private void execOrder() {
		// The dialog is closed before the listener runs, so the callback always sees it already
		// dismissed.
		dismiss();
		listener.onClickOrder();
	}

	private void execCancel() {
		dismiss();
		listener.onClickCancel();
	}

	/**
	 * Callbacks for the two buttons: onClickOrder for ib_order and onClickCancel for ib_cancel.
	 */
	public interface OrderActionListener {
		public void onClickOrder();
		public void onClickCancel();
	}
}
