/*
 * A dialog with no title and a transparent background that shows the details of one delegated
 * order before the user confirms cancelling it. The constructor takes the order, a map from
 * price-type code to display name, the buy and sell codes and a listener. It fills every view at
 * once, so the item and the map must be non-null when the dialog is built. Each button first
 * dismisses the dialog and then calls the matching OrderActionListener method.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

/**
 * 撤单确认对话框
 * 
 *
 */
public class GCS_CancelOrderConfirmDialog extends Dialog implements View.OnClickListener {
	
	private DelegationItem mDelegationItem;
	/**
	 * Price-type code to display name. It is read only for HKG orders, and the raw code is shown
	 * when the map has no entry.
	 */
	private HashMap<String, String> mPriceTypeMap;
	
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
	
	private ImageButton mIbOrder;
	private ImageButton mIbCancel;
	
	private OrderActionListener listener;
	
	private String mOrderTypeName;
	
	/**
	 * Codes supplied by the caller. initData compares orderType only against ORDER_TYPE_BUY.
	 */
	public String ORDER_TYPE_BUY;
	public String ORDER_TYPE_SELL;
	
	public GCS_CancelOrderConfirmDialog(Context context, 
										DelegationItem item,HashMap<String, String> priceTypeMap,
										String ORDER_TYPE_BUY,String ORDER_TYPE_SELL,OrderActionListener listener) {
		super(context);
		
		this.mDelegationItem = item;
		this.mPriceTypeMap = priceTypeMap;
		this.listener = listener;
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		
		// requestWindowFeature must come before setContentView, or Android throws when the feature
		// is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		setContentView(R.layout.comm_delegation_cancel_order_dialog);
		
		setViews();
		setListeners();
		initData();
		
		// Touching outside no longer closes the dialog, so it ends through the buttons or the back
		// key.
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.ib_order == id){
			//再次下单
			execOrder();		
		}else if(R.id.ib_cancel == id){
			//取消
			execCancel();
		}
	}
	
	private void setViews(){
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
	
	private void setListeners(){
		mIbOrder.setOnClickListener(this);
		mIbCancel.setOnClickListener(this);
	}
	
	private void initData(){
		int color;
		// An orderType equal to the buy code gets colour c0015 and "买入". Any other value,
		// including an unknown code, is shown as a sell with colour c0010.
		if(mDelegationItem.orderType.equals(ORDER_TYPE_BUY)){
			color = getContext().getResources().getColor(R.color.c0015);
			mOrderTypeName = "买入";
		}else{
			color = getContext().getResources().getColor(R.color.c0010);
			mOrderTypeName = "卖出";
		}		
		mTvOrderType.setTextColor(color);		
		mTvStockCode.setTextColor(color);		
		mTvPrice.setTextColor(color);
		mTvNumber.setTextColor(color);
		
		mTvAccountId.setText(mDelegationItem.accountId);
		
		String priceType = mPriceTypeMap.get(mDelegationItem.priceType);
		
		// Only orders on HKG show a mapped price type. Every other market shows the fixed text
		// "限价盘".
		if(mDelegationItem.stockMarket.equals("HKG")){
			mTvPriceType.setText(priceType == null ? mDelegationItem.priceType : priceType);
		}else{
			mTvPriceType.setText("限价盘");
		}
		mTvMarketType.setText(StockCodeUtil.getMarketNameByCode(mDelegationItem.stockMarket));
		mTvOrderId.setText(mDelegationItem.editOrderId);
		mTvOrderType.setText(mOrderTypeName);		
		mTvStockCode.setText(mDelegationItem.stockCode);
		mTvStockName.setText(mDelegationItem.stockName);

		mTvPrice.setText(mDelegationItem.delegationPrice);
		// The displayed quantity is the delegated number minus the traded number, each passed
		// through cutInteger first. For example, 1000 delegated and 300 traded shows 700.
		String delNumStr = StringHelper.sub(StringHelper.cutInteger(mDelegationItem.mDelegationNumber), StringHelper.cutInteger(mDelegationItem.mTradeNumber));

		mTvNumber.setText(delNumStr);
		// The amount uses the full delegated number, not the remaining quantity shown above,
		// multiplied by the delegation price.
		mTvCash.setText(StringHelper.multiply(mDelegationItem.delegationPrice, mDelegationItem.mDelegationNumber));
	}
	
	//再次下单
	private void execOrder(){
		// Dismissing first means the dialog is already closed when the listener callback runs.
		dismiss();
		listener.onClickOrder();
	}
	
	//取消
	private void execCancel(){
		dismiss();
		listener.onClickCancel();
	}
	
	public interface OrderActionListener{
		public void onClickOrder();
		public void onClickCancel();
	}
	
}
