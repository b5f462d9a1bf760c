/*
 * Confirmation dialog that shows one DelegationItem before an order is cancelled. The constructor
 * inflates the layout, looks up the views, attaches the click listener and fills in the fields, in
 * that order, because each step uses the fields set by the one before. Each of the two buttons
 * dismisses the dialog and then calls the matching OrderActionListener method. Touching outside
 * the dialog does not close it.
 */
package com.fennoto.trade.broker.coi.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.coi.service.COI_TradeDataService;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

public class COI_CancelOrderConfirmDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * onClickOrder is called for the ib_order button and onClickCancel for ib_cancel, each after
	 * the dialog has been dismissed.
	 */
	public interface OrderActionListener {
		public void onClickOrder();
		public void onClickCancel();
	}
	
	/**
	 * Supplies the account id shown, so user info must already have been saved through
	 * SavaLoginInfo.
	 */
	private COI_TradeDataService mDataService = COI_TradeDataService.getInstance();
	private DelegationItem mDelegationItem;
	/**
	 * Maps price-type codes to display names; a code with no entry is shown as the raw code.
	 */
	private HashMap<String, String> mPriceTypeMap;
	private OrderActionListener listener;
	/**
	 * Compared with the item's orderType; any value that does not equal ORDER_TYPE_BUY is shown as
	 * a sell.
	 */
	public String ORDER_TYPE_BUY;
	public String ORDER_TYPE_SELL;
	
	
	public COI_CancelOrderConfirmDialog(Context context, DelegationItem item, HashMap<String, String> priceTypeMap,
			String BuyStr, String SellStr, OrderActionListener listener) {
		super(context);
		this.mDelegationItem = item;
		this.mPriceTypeMap = priceTypeMap;
		this.listener = listener;
		this.ORDER_TYPE_BUY = BuyStr;
		this.ORDER_TYPE_SELL = SellStr;
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.comm_delegation_cancel_order_dialog);
        setViews();
        setListeners();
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
	
    
	private void setViews() {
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

	private void setListeners() {
		mIbOrder.setOnClickListener(this);
		mIbCancel.setOnClickListener(this);
	}

	private void initData() {
		
    	int orderTypeColor;
		// Buy uses colour c0015 and sell uses c0010, applied to the order type, stock code, price
		// and quantity text.
		if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
			orderTypeColor = getContext().getResources().getColor(R.color.c0015);
			mOrderTypeName = "买入";
		} else {
			orderTypeColor = getContext().getResources().getColor(R.color.c0010);
			mOrderTypeName = "卖出";
		}
		
		mTvOrderType.setTextColor(orderTypeColor);
		mTvStockCode.setTextColor(orderTypeColor);
		mTvPrice.setTextColor(orderTypeColor);
		mTvNumber.setTextColor(orderTypeColor);
		
		mTvAccountId.setText(mDataService.getUserInfo().defaultAccount);
		String priceTypeName = mPriceTypeMap.get(mDelegationItem.priceType);			
		mTvPriceType.setText(priceTypeName == null ? mDelegationItem.priceType : priceTypeName);
		mTvMarketType.setText(StockCodeUtil.getMarketNameByCode(mDelegationItem.stockMarket));
		mTvOrderId.setText(mDelegationItem.editOrderId);
		mTvOrderType.setText(mOrderTypeName);
		mTvStockCode.setText(mDelegationItem.stockCode);
		mTvStockName.setText(mDelegationItem.stockName);
		mTvPrice.setText(mDelegationItem.delegationPrice);
		mTvNumber.setText(StringHelper.cutInteger(mDelegationItem.mDelegationNumber));
	}
	
	/**
	 * The dialog closes first, so the listener runs with the dialog already gone.
	 */
	private void execOrder() {
		dismiss();
		listener.onClickOrder();
	}
	
	private void execCancel() {
		dismiss();
		listener.onClickCancel();
	}

    /**
     * View fields are filled in setViews; mOrderTypeName is set in initData.
     */
    private TextView mTvAccountId;	// 账户ID
    private TextView mTvOrderId;	// 选定委托单ID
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

}
