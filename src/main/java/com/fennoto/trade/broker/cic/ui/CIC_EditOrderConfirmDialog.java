/*
 * Shows a confirmation dialog for changing an existing order: it fills read-only fields and two
 * editable fields, price and quantity, from a DelegationItem, then hands all user actions back to
 * an OrderActionListener. The constructor inflates the layout, looks up the views, wires this
 * dialog as the click handler and then runs initData, so the views exist before any data is
 * written to them. Price and quantity buttons ask the listener for a step value and apply it to
 * the field text. When the order's price type matches the auction type, the price field is locked.
 */
package com.fennoto.trade.broker.cic.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.cic.service.CIC_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

public class CIC_EditOrderConfirmDialog extends Dialog implements View.OnClickListener {
	private Context context;

	// 内部接口
	public interface OrderActionListener {
		public void onClickOrder(Dialog dialog, String price, String number);

		public void onClickCancel();

		public String OnClickPriceAdd(String price);

		public String OnClickPriceSub(String price);

		public String OnClickNumAdd(String number);

		public String OnClickNumSub(String number);
	}

	// 参数传入
	public String ORDER_TYPE_BUY;
	public String ORDER_TYPE_SELL;
	private DelegationItem mDelegationItem;
	private OrderActionListener listener;
	/**
	 * Maps a price type code to its display name; a code missing from the map is shown as the raw
	 * code.
	 */
	private HashMap<String, String> mPriceTypeMap;

	// 控件

	private TextView mTvAccountId;
	private TextView mTvOrderId;
	private TextView mTvMarketType;
	private TextView mTvOrderType;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvPriceType;
	private TextView mTvValidTime;
	private EditText mEtNumber;
	private EditText mEtPrice;
	private ImageButton mIbAddPrice;
	private ImageButton mIbAddNumber;
	private ImageButton mIbSubPrice;
	private ImageButton mIbSubNumber;
	private ImageButton mIbOrder;
	private ImageButton mIbCancel;
	// 非传参数据
	private String mOrderTypeName;
	/**
	 * Price type code for auction orders, read from resources, or "M" for the USA market; an order
	 * whose priceType equals it cannot have its price edited.
	 */
	private String actionPriceType = "";
	private String mPriceType = "";

	public CIC_EditOrderConfirmDialog(Context context, DelegationItem delegationItem, HashMap<String, String> priceTypeMap, String orderTypeBuy, String orderTypeSell, OrderActionListener listener) {
		super(context);
		this.context = context;
		this.mDelegationItem = delegationItem;
		this.listener = listener;
		this.mPriceTypeMap = priceTypeMap;
		this.ORDER_TYPE_BUY = orderTypeBuy;
		this.ORDER_TYPE_SELL = orderTypeSell;
		requestWindowFeature(Window.FEATURE_NO_TITLE); // must add before
														// setcontentview!
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.gks_delegation_edit_dialog);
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
		} else if (R.id.ib_add_price == id || R.id.ib_sub_price == id) {
			execPriceChange(id);
		} else if (R.id.ib_add_number == id || R.id.ib_sub_number == id) {
			execNumChange(id);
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
		mTvValidTime = (TextView) findViewById(R.id.tv_CIC_Valid_time);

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
		// One colour is applied to the order type, stock code and price so the whole dialog
		// reflects the buy or sell side.
		int color;
		if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
			color = getContext().getResources().getColor(R.color.c0015);
			mOrderTypeName = "买入";
		} else {
			color = getContext().getResources().getColor(R.color.c0010);
			mOrderTypeName = "卖出";
		}
		actionPriceType = context.getResources().getString(R.string.cic_trade_order_auction_type);
		// This override runs after the resource lookup, so only a stockMarket of exactly "USA"
		// changes the auction code.
		if (mDelegationItem.stockMarket.equals("USA")) {
			actionPriceType = "M";
		}
		mTvOrderType.setTextColor(color);
		mTvStockCode.setTextColor(color);
		mEtPrice.setTextColor(color);

		mTvAccountId.setText(CIC_TradeGlobal.currentAccountInfo.account_code);

		mPriceType = mDelegationItem.priceType;
		// The current price is copied in only for non-auction orders, cut to 3 decimals, with the
		// cursor moved to the end of the text.
		if (!mDelegationItem.priceType.equals(actionPriceType)) {
			mEtPrice.setText(StringHelper.cutDecimal((mDelegationItem.delegationPrice), 3));
			mEtPrice.setSelection(mEtPrice.getText().toString().length());
		}
		// Must come after mPriceType and actionPriceType are set, since it compares the two.
		SetPriceEditEnable();

		String priceType = mPriceTypeMap.get(mDelegationItem.priceType);
		mTvPriceType.setText(priceType == null ? mDelegationItem.priceType : priceType);

		mTvMarketType.setText(StockCodeUtil.getMarketNameByCode(mDelegationItem.stockMarket));
		mTvOrderId.setText(mDelegationItem.editOrderId);
		mTvOrderType.setText(mOrderTypeName);
		// 更新有效期
		if(!mDelegationItem.mValidTime.equals("null") && !mDelegationItem.mValidTime.equals("")){
			mTvValidTime.setText(mDelegationItem.mValidTime);
		} else{
			mTvValidTime.setText("无有效期");
		}

		mTvStockCode.setText(mDelegationItem.stockCode);
		mTvStockName.setText(mDelegationItem.stockName);
		mEtNumber.setText(StringHelper.cutInteger(mDelegationItem.mDelegationNumber));
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}

	private void execOrder() {
		// For an auction order the price text is "N/A", and that text is what the listener
		// receives.
		listener.onClickOrder(this, mEtPrice.getText().toString(), mEtNumber.getText().toString());
		dismiss();
	}

	private void execCancel() {
		// Unlike execOrder, the dialog is dismissed before the listener runs.
		dismiss();
		listener.onClickCancel();
	}

	private void execPriceChange(int id) {
		// Auction orders ignore the price buttons, which keeps the "N/A" text unchanged.
		if (mPriceType.equals(actionPriceType))
			return;
		String str;
		if (id == R.id.ib_add_price) {
			str = listener.OnClickPriceAdd(mEtPrice.getText().toString());
			mEtPrice.setText(StringHelper.add(mEtPrice.getText().toString(), str));
		} else {
			str = listener.OnClickPriceSub(mEtPrice.getText().toString());
			mEtPrice.setText(StringHelper.sub(mEtPrice.getText().toString(), str));
		}
		mEtPrice.setSelection(mEtPrice.getText().toString().length());
	}

	/**
	 * Quantity has no auction lock; the listener's step is passed with the current text to
	 * StringHelper.add or sub, and the result replaces the field.
	 */
	private void execNumChange(int id) {
		String str;
		if (id == R.id.ib_add_number) {
			str = listener.OnClickNumAdd(mEtNumber.getText().toString());
			mEtNumber.setText(StringHelper.add(mEtNumber.getText().toString(), str));
		} else {
			str = listener.OnClickNumSub(mEtNumber.getText().toString());
			mEtNumber.setText(StringHelper.sub(mEtNumber.getText().toString(), str));
		}
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}

	// 竞价类型时价格不可编辑
	private void SetPriceEditEnable() {
		// Disabling the field alone would leave any earlier text visible, so it is also
		// overwritten with "N/A".
		if (mPriceType.equals(actionPriceType)) {
			mEtPrice.setEnabled(false);
			mEtPrice.setText("N/A");
		} else {
			mEtPrice.setEnabled(true);
		}
	}

}
