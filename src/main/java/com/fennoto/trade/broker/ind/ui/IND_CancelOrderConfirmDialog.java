/*
 * Confirmation dialog for cancelling an order. The constructor fills read-only fields from a
 * DelegationItem, and each of the two buttons dismisses the dialog before notifying the
 * OrderActionListener. The caller supplies the order-type codes meaning buy and sell and a map
 * from price-type codes to display names, which initData uses to colour and label the order.
 * Tapping outside does not close it.
 */
package com.fennoto.trade.broker.ind.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ind.service.IND_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

public class IND_CancelOrderConfirmDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * Codes compared with the item's orderType; any code other than ORDER_TYPE_BUY is shown as a
	 * sell.
	 */
	public  String ORDER_TYPE_BUY;
	public  String ORDER_TYPE_SELL;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvOrderType;
	private TextView mTvPriceType;
	private TextView mTvMarketType;
	private TextView mTvNumber;
	private TextView mTvPrice;
	private TextView mTvCash;
	private TextView mTvAccountId;
	private TextView mTvOrderId;
	private ImageButton mIbOrder;
	private ImageButton mIbCancel;

	private DelegationItem mDelegationItem;
	/**
	 * Maps price-type codes to display names; codes missing from the map are shown as they are.
	 */
	private HashMap<String, String> mPriceTypeMap;
	private String mOrderTypeName;
	private Context context;
	private OrderActionListener listener;

	public IND_CancelOrderConfirmDialog(Context context,
			DelegationItem item, HashMap<String, String> priceType,
			String buy, String sell, OrderActionListener listener) {
		super(context);
		this.context = context;
		this.mDelegationItem = item;
		this.mPriceTypeMap = priceType;
		this.listener = listener;
		ORDER_TYPE_BUY = buy;
		ORDER_TYPE_SELL = sell;
		// Window features must be requested before setContentView, and the views must be looked up
		// before listeners and data are attached to them.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		setContentView(R.layout.comm_delegation_cancel_order_dialog);
		setViews();
		setListeners();
		initData();
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (R.id.ib_order == i) {
			execOrder();
		} else if (R.id.ib_cancel == i) {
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
		int color = 0;
		// orderType must be non-null. A buy uses colour c0015 and anything else uses c0010,
		// applied to the type, code, price and quantity.
		if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
			color = getContext().getResources().getColor(R.color.c0015);
			mOrderTypeName = "买入";
		} else {
			color = getContext().getResources().getColor(R.color.c0010);
			mOrderTypeName = "卖出";
		}
		mTvOrderType.setTextColor(color);
		mTvStockCode.setTextColor(color);
		mTvPrice.setTextColor(color);
		mTvNumber.setTextColor(color);

		mTvAccountId.setText(IND_TradeGlobal.tradeLoginId);
		String type = mPriceTypeMap.get(mDelegationItem.priceType);
		mTvPriceType.setText(type != null ? type : mDelegationItem.priceType);

		mTvMarketType.setText(StockCodeUtil
				.getMarketNameByCode(mDelegationItem.stockMarket));
		mTvOrderId.setText(mDelegationItem.editOrderId);
		// editOrderId must be non-null. Ids longer than 15 characters get a smaller font:
		// getTextSize returns pixels while setTextSize takes sp, so 3 px are removed and the
		// result is divided by scaledDensity. For example, 42 px at density 3 becomes 39 / 3 = 13
		// sp.
		if (mDelegationItem.editOrderId.length() > 15) {
			DisplayMetrics dm = context.getResources()
					.getDisplayMetrics();
			float scale = dm.scaledDensity;
			float size = mTvOrderId.getTextSize();
			mTvOrderId.setTextSize((size - 3) / scale);
		}
		mTvOrderType.setText(mOrderTypeName);
		mTvStockCode.setText(mDelegationItem.stockCode);
		mTvStockName.setText(mDelegationItem.stockName);
		mTvPrice.setText(mDelegationItem.delegationPrice);
		mTvNumber.setText(StringHelper.cutInteger(mDelegationItem.mDelegationNumber));
		// The amount shown is price multiplied by delegated quantity, both passed to StringHelper
		// as strings.
		mTvCash.setText(StringHelper.multiply(
				mDelegationItem.delegationPrice,
				mDelegationItem.mDelegationNumber));
	}

	/**
	 * The dialog is already closed when the listener runs; listener must be non-null.
	 */
	private void execOrder() {
		this.dismiss();
		listener.onClickOrder();
	}

	private void execCancel() {
		this.dismiss();
		listener.onClickCancel();
	}
	
	/**
	 * The caller decides what confirming or declining does; the dialog itself sends no request.
	 */
	public interface OrderActionListener {
		public void onClickOrder();
		
		public void onClickCancel();
	}
}
