/*
 * Builds a dialog with no title and a transparent background that shows one order's details before
 * it is cancelled. It reports the user's choice to an OrderActionListener. The constructor stores
 * its inputs, inflates the layout, binds views and listeners, fills them in initData and disables
 * closing by touching outside. Either button first dismisses the dialog and then calls the
 * matching listener method; what each choice does is left to the listener.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

/**
 * 撤单确认框
 *
 */
public class DHI_CancelOrderConfirmDialog extends Dialog implements View.OnClickListener{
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
	/**
	 * Maps price-type codes to display names; a code missing from the map is shown as the raw
	 * code.
	 */
	private HashMap<String, String> mPriceTypeMap;
	private OrderActionListener listener;
	/**
	 * initData compares orderType only with ORDER_TYPE_BUY, so any other order type is shown as a
	 * sell.
	 */
	public String ORDER_TYPE_BUY, ORDER_TYPE_SELL;
	
	public DHI_CancelOrderConfirmDialog(Context context, DelegationItem delegationItem, HashMap<String, String> priceTypeMap, String order_type_buy, String order_type_sell, OrderActionListener l){
		super(context);
		mDelegationItem = delegationItem;
		mPriceTypeMap = priceTypeMap;
		ORDER_TYPE_BUY = order_type_buy;
		ORDER_TYPE_SELL = order_type_sell;
		this.listener = l;
		// Window features must be requested before setContentView, as the framework requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		setContentView(R.layout.dhi_comm_delegation_cancel_order_dialog);
		setViews();
		setListeners();
		// initData reads mDelegationItem, mPriceTypeMap and ORDER_TYPE_BUY, so the assignments
		// above must stay before this call.
		initData();
		setCanceledOnTouchOutside(false);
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
	
	private void setViews(){
		mTvAccountId = (TextView)findViewById(R.id.tv_account_id);	
		mTvOrderId = (TextView)findViewById(R.id.tv_order_id);	
		mTvMarketType = (TextView)findViewById(R.id.tv_market_type);	
		mTvOrderType = (TextView)findViewById(R.id.tv_order_type);	
		mTvStockCode = (TextView)findViewById(R.id.tv_stock_code);	
		mTvStockName = (TextView)findViewById(R.id.tv_stock_name);
		mTvPriceType = (TextView)findViewById(R.id.tv_price_type);	
		mTvNumber = (TextView)findViewById(R.id.tv_number);	
		mTvPrice = (TextView)findViewById(R.id.tv_price);	
		
		mIbOrder = (ImageButton)findViewById(R.id.ib_order);	
		mIbCancel = (ImageButton)findViewById(R.id.ib_cancel);	
	}
	
	private void setListeners(){
		mIbOrder.setOnClickListener(this);
		mIbCancel.setOnClickListener(this);
	}
	
	private void initData(){
		int colorId = 0;
		// orderType must be non-null because equals is called on it; the chosen colour tints the
		// type, code, price and quantity alike.
		if(mDelegationItem.orderType.equals(ORDER_TYPE_BUY)){
			colorId = getContext().getResources().getColor(R.color.c0015);
			mOrderTypeName = "买入";
		}
		else{
			colorId = getContext().getResources().getColor(R.color.c0010);
			mOrderTypeName = "卖出";
		}
		mTvOrderType.setTextColor(colorId);
		mTvStockCode.setTextColor(colorId);
		mTvPrice.setTextColor(colorId);
		mTvNumber.setTextColor(colorId);
		
		// The account shown is the current trade login id held globally, not a field of the order.
		mTvAccountId.setText(DHI_TradeGlobal.tradeLoginId);
		String priceType = mPriceTypeMap.get(mDelegationItem.priceType);
		mTvPriceType.setText(priceType != null ? priceType : mDelegationItem.priceType);
		mTvMarketType.setText(StockCodeUtil.getMarketNameByCode(mDelegationItem.stockMarket));
		mTvOrderId.setText(mDelegationItem.editOrderId);
		mTvOrderType.setText(mOrderTypeName);
		mTvStockCode.setText(mDelegationItem.stockCode);
		mTvStockName.setText(mDelegationItem.stockName);
		// The price goes through cutDecimal with 3 and the quantity through cutInteger before
		// display.
		mTvPrice.setText(StringHelper.cutDecimal(mDelegationItem.delegationPrice,3));
		mTvNumber.setText(StringHelper.cutInteger(mDelegationItem.mDelegationNumber));
	}
	
	private void execOrder(){
		// The dialog is closed before the callback runs; listener must be non-null.
		this.dismiss();
		listener.onClickOrder();
	}
	
	private void execCancel(){
		this.dismiss();
		listener.onClickCancel();
	}
	
	/**
	 * onClickOrder answers ib_order and onClickCancel answers ib_cancel.
	 */
	public interface OrderActionListener{
		public void onClickOrder();
		public void onClickCancel();
	}
}
