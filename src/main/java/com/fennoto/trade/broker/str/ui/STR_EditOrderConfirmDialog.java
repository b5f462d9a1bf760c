/*
 * Shows a dialog for editing an existing order: it fills the number and price fields from a
 * DelegationItem, lets the user step both up or down, and hands the final text back through
 * OrderActionListener. The constructor sets up the window, looks up views, wires clicks and fills
 * data in that order, because each step uses fields set by the one before. Step sizes come from
 * the listener's OnClickPrice and OnClickNum methods, and the dialog applies them to the field
 * text with StringHelper. The price field is locked to "N/A" when the order's price type equals
 * the auction marker.
 */
package com.fennoto.trade.broker.str.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.str.service.STR_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

public class STR_EditOrderConfirmDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Order-type codes supplied by the caller; initData compares the item's orderType only with
	 * ORDER_TYPE_BUY.
	 */
	public String ORDER_TYPE_SELL;
	public String ORDER_TYPE_BUY;
	private DelegationItem mDelegationItem;// 委托信息
	private Context context;
	/**
	 * Price-type code that marks auction orders: read from a string resource, replaced by "M" for
	 * items whose stockMarket is "USA"; an order with this price type gets a disabled price field.
	 */
	private String actionPriceType = "";// 碰价方式的标志符号
	private String mPriceType = "";// 当前订单的价格类型
	private EditText mEtNumber; // 委托数量
	private EditText mEtPrice;// 委托价格
	private TextView mTvAccountId;// 账户
	private TextView mTvMarketType;
	private TextView mTvOrderId;
	private TextView mTvOrderType;// 委托类型
	private TextView mTvPriceType;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private ImageButton mIbAddNumber;
	private ImageButton mIbAddPrice;
	private ImageButton mIbCancel;// 取消图标
	private ImageButton mIbOrder;// 确定委托图标
	private ImageButton mIbSubNumber;
	private ImageButton mIbSubPrice;
	private String mOrderTypeName;// 委托名称
	/**
	 * Maps price-type codes to display names; a code with no entry is shown as the raw code.
	 */
	private HashMap<String, String> mPriceTypeMap;// 委托方式集合
	private OrderActionListener listener;// 操作监听
	
	public STR_EditOrderConfirmDialog(Context context,
			DelegationItem delegationItem,
			HashMap<String, String> priceTypeMap, String ORDER_TYPE_BUY,
			String ORDER_TYPE_SELL, OrderActionListener listener) {
		super(context);
		this.context = context;
		mDelegationItem = delegationItem;
		this.listener = listener;
		mPriceTypeMap = priceTypeMap;
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		// The no-title feature has to be requested before setContentView, since Android rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.str_comm_delegation_edit_dialog);
		// 设置基础控件
		setViews();
		// 控件事件绑定
		setListeners();
		// 数据初始化
		initData();
		// Touches outside the dialog do not dismiss it.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves all six buttons, so the action is chosen by view id.
		int id = v.getId();
		if (R.id.ib_order == id) {
			// 确定
			execOrder();
		} else if (R.id.ib_cancel == id) {
			// 取消
			execCancel();
		} else if (R.id.ib_add_price == id || R.id.ib_sub_price == id) {
			// 价格的加减
			execPriceChange(id);
		} else if (R.id.ib_add_number == id || R.id.ib_sub_number == id) {
			// 数量的加减
			this.execNumChange(id);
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
		mEtNumber = (EditText) findViewById(R.id.et_number);
		mEtPrice = (EditText) findViewById(R.id.et_price);
		mIbAddPrice = (ImageButton) findViewById(R.id.ib_add_price);
		mIbAddNumber = (ImageButton) findViewById(R.id.ib_add_number);
		mIbSubPrice = (ImageButton) findViewById(R.id.ib_sub_price);
		mIbSubNumber = (ImageButton) findViewById(R.id.ib_sub_number);
		mIbOrder = (ImageButton) findViewById(R.id.ib_order);
		mIbCancel = (ImageButton) findViewById(R.id.ib_cancel);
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
		// 如果是买
		int color = 0;
		// orderType must be non-null; any code other than ORDER_TYPE_BUY, the sell code included,
		// takes the sell color and label.
		if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
			color = getContext().getResources().getColor(R.color.c0015);
			mOrderTypeName = "买入";
		} else {
			// 卖
			color = getContext().getResources().getColor(R.color.c0010);
			mOrderTypeName = "卖出";
		}
		actionPriceType = context.getResources().getString(
				R.string.str_trade_order_auction_type);
		// 如果是美股
		if (mDelegationItem.stockMarket.equals("USA")) {
			actionPriceType = "M";
		}
		mTvOrderType.setTextColor(color);
		mTvStockCode.setTextColor(color);
		mEtPrice.setTextColor(color);
		mTvAccountId.setText(STR_TradeGlobal.tradeLoginId);
		// mPriceType has to be set before SetPriceEditEnable runs, because that method compares it
		// with actionPriceType.
		mPriceType = mDelegationItem.priceType;
		// Auction orders skip filling the price, since SetPriceEditEnable then writes "N/A" into
		// the field anyway; other orders show the price cut by StringHelper.cutDecimal to 3
		// places.
		if (!mDelegationItem.priceType.equals(actionPriceType)) {
			mEtPrice.setText(StringHelper.cutDecimal(
					mDelegationItem.delegationPrice, 3));
			mEtPrice.setSelection(mEtPrice.getText().toString().length());
		}
		SetPriceEditEnable();
		// A price-type code missing from the map falls back to showing the code itself.
		String value = mPriceTypeMap.get(mDelegationItem.priceType);
		mTvPriceType.setText(value == null ? mDelegationItem.priceType : value);
		mTvMarketType.setText(StockCodeUtil
				.getMarketNameByCode(mDelegationItem.stockMarket));
		mTvOrderId.setText(mDelegationItem.editOrderId);
		mTvOrderType.setText(mOrderTypeName);
		mTvStockCode.setText(mDelegationItem.stockCode);
		mTvStockName.setText(mDelegationItem.stockName);
		mEtNumber.setText(StringHelper
				.cutInteger(mDelegationItem.mDelegationNumber));
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}
	
	/** 确定 */
	private void execOrder() {
		// Passes the raw field text, which is "N/A" for auction orders; the listener runs before
		// the dialog is dismissed.
		listener.onClickOrder(this, this.mEtPrice.getText().toString(),
				this.mEtNumber.getText().toString());
		this.dismiss();
	}
	
	/** 取消 */
	private void execCancel() {
		// Dismisses first and then notifies, the reverse of the order in execOrder.
		this.dismiss();
		listener.onClickCancel();
	}
	
	/** 价格加减 */
	private void execPriceChange(int id) {
		String s4;
		if (id == R.id.ib_add_price) {
			// The listener receives the current text and returns the step, which StringHelper.add
			// then combines with that same text.
			s4 = listener.OnClickPriceAdd(this.mEtPrice.getText().toString());
			mEtPrice.setText(StringHelper.add(
					this.mEtPrice.getText().toString(), s4));
		} else {
			double price = NumberUtil.getDouble(this.mEtPrice.getText()
					.toString(), 0);
			if (price == 0) {
				this.mEtPrice.setEnabled(false);
			} else {
				s4 = listener.OnClickPriceSub(this.mEtPrice.getText()
						.toString());
				mEtPrice.setText(StringHelper.sub(this.mEtPrice.getText()
						.toString(), s4));
			}
		}
		// Runs after every branch so the cursor sits after the new text.
		mEtPrice.setSelection(mEtPrice.getText().toString().length());
	}
	
	/** 数量加减 */
	private void execNumChange(int id) {
		String s4;
		if (id == R.id.ib_add_number) {
			// Same pattern as the price buttons: the listener returns the step for the current
			// quantity text and StringHelper applies it.
			s4 = listener.OnClickNumAdd(this.mEtNumber.getText().toString());
			mEtNumber.setText(StringHelper.add(
					this.mEtNumber.getText().toString(), s4));
		} else {
			s4 = listener.OnClickNumSub(this.mEtNumber.getText().toString());
			mEtNumber.setText(StringHelper.sub(
					this.mEtNumber.getText().toString(), s4));
		}
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}
	
	/**
	 * Called once from initData: the auction type disables the field and shows "N/A", while any
	 * other type leaves it editable.
	 */
	private void SetPriceEditEnable() {
		if (mPriceType.equals(actionPriceType)) {
			mEtPrice.setEnabled(false);
			mEtPrice.setText("N/A");
		} else
			mEtPrice.setEnabled(true);
	}
	
	/**
	 * onClickOrder and onClickCancel report the final choice; each On method gets the current
	 * field text and returns the step string the dialog adds or subtracts.
	 */
	public static interface OrderActionListener {
		public void onClickOrder(Dialog dialog, String price,
				String orderNumber);
		
		public void onClickCancel();
		
		/** 获取价格加 */
		public String OnClickPriceAdd(String basePrice);
		
		/** 获取价格减 */
		public String OnClickPriceSub(String basePrice);
		
		/** 获取数量加 */
		public String OnClickNumAdd(String baseNum);
		
		/** 获取数量减 */
		public String OnClickNumSub(String baseNum);
	}
	
}
