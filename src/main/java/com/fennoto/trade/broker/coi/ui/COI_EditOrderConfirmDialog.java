/*
 * Shows an editable confirmation for changing an existing order. The constructor inflates the
 * layout, binds the views, attaches this class as every button's click handler and then fills the
 * fields from the DelegationItem, in that order because initData writes into views that setViews
 * finds. Price and quantity steps are not computed here: each plus or minus press asks the
 * OrderActionListener for a step string and applies it with StringHelper add or sub. When the
 * item's price type equals actionPriceType, the price box is disabled, shows N/A, and the price
 * buttons do nothing.
 */
package com.fennoto.trade.broker.coi.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.coi.service.COI_TradeDataService;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

public class COI_EditOrderConfirmDialog extends Dialog implements View.OnClickListener {
	

	
	private Context context;
	
	private DelegationItem mDelegationItem;
	
	/**
	 * Price-type code for which the price box is locked. initData sets it from a string resource,
	 * or to "M" when the market is "USA", and it is compared with mPriceType.
	 */
	private String actionPriceType = "";
	private String mPriceType = "";
	
	
	private EditText mEtNumber;
	private EditText mEtPrice;
	
	private TextView mTvAccountId;
	private TextView mTvOrderId;
	private TextView mTvMarketType;
	private TextView mTvOrderType;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvPriceType;
	
	private ImageButton mIbAddPrice;
	private ImageButton mIbSubPrice;
	private ImageButton mIbAddNumber;
	private ImageButton mIbSubNumber;
	
	private ImageButton mIbOrder;
	private ImageButton mIbCancel;
	
	private COI_TradeDataService mDataService;
	
	private OrderActionListener listener;

	private String mOrderTypeName;
    
	/**
	 * Maps price-type codes to display names; a code missing from the map is shown as the raw
	 * code.
	 */
	private HashMap<String, String> mPriceTypeMap;
	
	/**
	 * Order-type code treated as a buy; any other orderType value takes the sell colour and label.
	 */
	public String ORDER_TYPE_BUY;
	public String ORDER_TYPE_SELL;
	
	/**
	 * The item's orderType, stockMarket and priceType must be non-null, since initData calls
	 * equals on each of them.
	 */
	public COI_EditOrderConfirmDialog(Context context, DelegationItem mDelegationItem,HashMap<String, String> priceTypeMap, String order_type_buy,String order_type_sell,OrderActionListener listener) {
		super(context);
		this.context = context;
		this.mDataService = COI_TradeDataService.getInstance();
		this.mDelegationItem = mDelegationItem;
		this.listener = listener;
		this.mPriceTypeMap = priceTypeMap;
		
		ORDER_TYPE_BUY = order_type_buy;
		ORDER_TYPE_SELL = order_type_sell;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(R.layout.comm_delegation_edit_dialog);
        
        setViews();
        setListeners();
        initData();
        setCanceledOnTouchOutside(false);
	}
	
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ib_order == id) {
			execOrder();
		} else if (R.id.ib_cancel == id) {
			execCancel();
		} else if (R.id.ib_add_price == id || R.id.ib_sub_price == id) {
			execPriceChange(id);
		} else if (R.id.ib_add_number == id || R.id.ib_sub_number == id) {
			execNumChange(id);
		}
	}
	
	private void setViews() {
    	mTvAccountId = (TextView) this.findViewById(R.id.tv_account_id);
    	mTvOrderId = (TextView) this.findViewById(R.id.tv_order_id);
    	mTvMarketType = (TextView) this.findViewById(R.id.tv_market_type);
    	mTvOrderType = (TextView) this.findViewById(R.id.tv_order_type);
    	mTvStockCode = (TextView) this.findViewById(R.id.tv_stock_code);
    	mTvStockName = (TextView) this.findViewById(R.id.tv_stock_name);
    	mTvPriceType = (TextView) this.findViewById(R.id.tv_price_type);
    	
    	mEtNumber = (EditText) this.findViewById(R.id.et_number);
    	mEtPrice = (EditText) this.findViewById(R.id.et_price);
    	
    	mIbAddPrice = (ImageButton) this.findViewById(R.id.ib_add_price);
    	mIbAddNumber = (ImageButton) this.findViewById(R.id.ib_add_number);
    	mIbSubPrice = (ImageButton) this.findViewById(R.id.ib_sub_price);
    	mIbSubNumber = (ImageButton) this.findViewById(R.id.ib_sub_number);
    	
    	mIbOrder = (ImageButton) this.findViewById(R.id.ib_order);
    	mIbCancel = (ImageButton) this.findViewById(R.id.ib_cancel);
	}
	
	private void setListeners() {
		mIbAddPrice.setOnClickListener(this);
		mIbSubPrice.setOnClickListener(this);
		mIbAddNumber.setOnClickListener(this);
		mIbSubNumber.setOnClickListener(this);
		mIbOrder.setOnClickListener(this);
		mIbCancel.setOnClickListener(this);
		
	}
	
	private void initData() {
		int color = 0;
    	if (this.mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
    		color = getContext().getResources().getColor(R.color.c0015);
    		this.mOrderTypeName = "买入";
    	} else {
    		color = getContext().getResources().getColor(R.color.c0010);
    		this.mOrderTypeName = "卖出";
    	}
    	
    	// Read before the USA check so that market can replace the value.
    	actionPriceType = context.getResources().getString(R.string.coi_trade_order_auction_type);
    	
    	//美股不按盘价处理，始终显示出价
    	if(mDelegationItem.stockMarket.equals("USA"))actionPriceType = "M";
    	
    	mTvOrderType.setTextColor(color);
    	mTvStockCode.setTextColor(color);
    	mEtPrice.setTextColor(color);
    	
    	//赋值部分
    	mTvAccountId.setText(mDataService.getUserInfo().defaultAccount);
    	
    	mPriceType = this.mDelegationItem.priceType;
    	
    	// Only an unlocked price type gets its stored price copied in, cut via cutDecimal at 3
    	// places, with the cursor placed at the end; a locked type is left for SetPriceEditEnable
    	// to fill with N/A.
    	if(!this.mDelegationItem.priceType.equals(actionPriceType)){
    		mEtPrice.setText(StringHelper.cutDecimal(this.mDelegationItem.delegationPrice, 3));
    		mEtPrice.setSelection(mEtPrice.getText().toString().length());
    	}
    	
    	// Must run after mPriceType is assigned, because it compares that field.
    	SetPriceEditEnable();
    	
    	
    	String priceTypeName = mPriceTypeMap.get(this.mDelegationItem.priceType);
    	mTvPriceType.setText(priceTypeName != null ? priceTypeName : this.mDelegationItem.priceType);
    	
    	mTvMarketType.setText(StockCodeUtil.getMarketNameByCode(this.mDelegationItem.stockMarket));
    	mTvOrderId.setText(this.mDelegationItem.editOrderId);
    	mTvOrderType.setText(this.mOrderTypeName);
    	mTvStockCode.setText(this.mDelegationItem.stockCode);
    	mTvStockName.setText(this.mDelegationItem.stockName);
    	mEtNumber.setText(StringHelper.cutInteger(this.mDelegationItem.mDelegationNumber));
    	mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}
	
	/**
	 * Both fields are passed as raw text, so the price may be "N/A" or empty; the listener runs
	 * before dismiss, while the dialog is still showing.
	 */
	private void execOrder() {
		listener.onClickOrder(this, mEtPrice.getText().toString(), mEtNumber.getText().toString());
		dismiss();
	}
	
	/**
	 * Dismisses first and then notifies, the reverse of the order in execOrder.
	 */
	private void execCancel() {
		this.dismiss();
		listener.onClickCancel();
	}
	
	private void execPriceChange(int id) {
		// A locked price type ignores both price buttons.
		if(mPriceType.equals(actionPriceType)){
			return;
		}
		String step = "";
		if (id == R.id.ib_add_price) {
			step = listener.OnClickPriceAdd(mEtPrice.getText().toString());
			mEtPrice.setText(StringHelper.add(mEtPrice.getText().toString(), step));
		} else {
			// When the text parses to 0, or getDouble falls back to the 0.0 it is given, a minus
			// press disables the price box instead of stepping down.
			if(NumberUtil.getDouble(mEtPrice.getText().toString(), 0.0)==0.0){
				mEtPrice.setEnabled(false);
			}else{
				step = listener.OnClickPriceSub(mEtPrice.getText().toString());
				mEtPrice.setText(StringHelper.sub(mEtPrice.getText().toString(), step));
			}
		}
		
		// Setting new text moves the cursor, so it is put back at the end after every change.
		mEtPrice.setSelection(mEtPrice.getText().toString().length());
	}
	
	private void execNumChange(int id) {
		String step = "";
		if (id == R.id.ib_add_number) {
			step = listener.OnClickNumAdd(mEtNumber.getText().toString());
			mEtNumber.setText(StringHelper.add(mEtNumber.getText().toString(), step));
		} else {
			step = listener.OnClickNumSub(mEtNumber.getText().toString());
			mEtNumber.setText(StringHelper.sub(mEtNumber.getText().toString(), step));
		}
		// Keeps the cursor at the end of the new quantity, as the price handler does.
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}
	
	/**
	 * Each step method receives the current field text and returns the increment that the dialog
	 * adds or subtracts with StringHelper.
	 */
	public interface OrderActionListener {
		
		public void onClickOrder(Dialog dialog, String price, String number);
		
		public void onClickCancel();
		
		public String OnClickPriceAdd(String price);
		
		public String OnClickPriceSub(String price);
		
		public String OnClickNumAdd(String number);
		
		public String OnClickNumSub(String number);
		
	}
	
	//設置Price編輯框可用性
    private void SetPriceEditEnable(){
    	// Equal codes disable the box and overwrite its text with N/A; any other code re-enables
    	// it.
    	if(mPriceType.equals(actionPriceType)){
    		mEtPrice.setEnabled(false);
    		mEtPrice.setText("N/A");
    	}else{
    		mEtPrice.setEnabled(true);
    	}
    }
}
