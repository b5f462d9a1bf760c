/*
 * Shows a confirmation dialog for editing an existing order, prefilled from a DelegationItem, and
 * hands every user action to an OrderActionListener. The constructor builds the window, binds the
 * views, wires all six buttons to onClick and fills the fields in initData. onClick then routes to
 * execOrder, execCancel, execPriceChange or execNumChange. Step sizes for the plus and minus
 * buttons come from the listener, while StringHelper does the arithmetic on the field text. The
 * price field is disabled and shows N/A when the order's price type equals the type chosen in
 * initData.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

public class DHI_EditOrderConfirmDialog extends Dialog implements View.OnClickListener {

	private ImageButton mIbCancel;
	private ImageButton mIbOrder;
	private ImageButton mIbAddPrice;
	private ImageButton mIbSubPrice;
	private ImageButton mIbAddNumber;
	private ImageButton mIbSubNumber;

	private TextView mTvAccountId;
	private TextView mTvOrderId;
	private TextView mTvMarketType;
	private TextView mTvOrderType;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvPriceType;
	private EditText mEtNumber;
	private EditText mEtPrice;
	private DelegationItem mDelegationItem;
	private Context context;

	private HashMap<String, String> mPriceTypeMap;
	public String ORDER_TYPE_BUY;
	public String ORDER_TYPE_SELL;
	private String mOrderTypeName;
	/**
	 * Price type code for which no price is entered; it is filled in initData and compared against
	 * mPriceType.
	 */
	private String actionPriceType = "";
	private String mPriceType = "";
	public interface OrderActionListener {
		/** 点击确认改单后触发 */
		void onClickOrder(Dialog dialog, String price, String number);

		/** 点击取消后触发 */
		void onClickCancel();

		/** 触发价格加按钮时获取价格加幅度 */
		String OnClickPriceAdd(String price);

		/** 触发价格减按钮时获取价格减幅度 */
		String OnClickPriceSub(String price);

		/** 触发改单数量加按钮时获取数量加幅度 */
		String OnClickNumAdd(String quantity);

		/** 触发改单数量减按钮时获取数量减幅度 */
		String OnClickNumSub(String quantity);
	}

	/**
	 * Every exec method calls this without a null check, so a non-null listener is required.
	 */
	private OrderActionListener listener;



	public DHI_EditOrderConfirmDialog(Context context, DelegationItem delegationItem,
			HashMap<String, String> priceTypeMap, String buy, String sell, OrderActionListener l) {
		super(context);
		this.context = context;
		this.mDelegationItem = delegationItem;
		this.listener = l;
		this.mPriceTypeMap = priceTypeMap;
		this.ORDER_TYPE_BUY = buy;
		this.ORDER_TYPE_SELL = sell;

		// This call must come before setContentView, because Android rejects window feature
		// requests once content has been added. The transparent background leaves only the
		// layout's own drawing visible.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.dhi_comm_delegation_edit_dialog);
		setViews();
		setListeners();
		// setViews must run before setListeners and initData, because both dereference the views
		// it finds.
		initData();
		// 点击外部时不取消dialog
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (R.id.ib_order == id) {
			execOrder();
		} else if (R.id.ib_cancel == id) {
			execCancel();
		} else if (R.id.ib_add_price == id ||R.id.ib_sub_price == id) {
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
		int orderTypeTextColor;
		// Any order type other than ORDER_TYPE_BUY is treated as a sell. orderType, stockMarket
		// and priceType each have equals called on them, so none may be null.
		if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
			orderTypeTextColor = getContext().getResources().getColor(R.color.c0015);
			mOrderTypeName = "买入";
		} else {
			orderTypeTextColor = getContext().getResources().getColor(R.color.c0010);
			mOrderTypeName = "卖出";
		}
		actionPriceType = context.getResources().getString(R.string.dhi_trade_order_auction_type);
		// For market USA the code is forced to M, whatever the resource value is.
		if (mDelegationItem.stockMarket.equals("USA")) {
			actionPriceType = "M"; 
		}
		mTvOrderType.setTextColor(orderTypeTextColor);
		mTvStockCode.setTextColor(orderTypeTextColor);
		mEtPrice.setTextColor(orderTypeTextColor);

		mTvAccountId.setText(DHI_TradeGlobal.tradeLoginId);
		// This must be set before SetPriceEditEnable runs, because that method reads it.
		mPriceType = mDelegationItem.priceType;
		if (!mDelegationItem.priceType.equals(actionPriceType)) {
			// The price is cut to 3 decimals, and the cursor is moved to the end so that typing
			// appends to it.
			mEtPrice.setText(StringHelper.cutDecimal(mDelegationItem.delegationPrice, 3));
			mEtPrice.setSelection(mEtPrice.getText().toString().length());
        }
		SetPriceEditEnable();
		// The display name comes from the caller's map; a code missing from the map is shown as
		// the raw code.
		String orderTypeString = mPriceTypeMap.get(mDelegationItem.priceType);
		mTvPriceType.setText(orderTypeString == null ? mDelegationItem.priceType : orderTypeString);
		mTvMarketType.setText(StockCodeUtil.getMarketNameByCode(mDelegationItem.stockMarket));
		mTvOrderId.setText(mDelegationItem.editOrderId);
		mTvOrderType.setText(mOrderTypeName);
		mTvStockCode.setText(mDelegationItem.stockCode);
		mTvStockName.setText(mDelegationItem.stockName);
		mEtNumber.setText(StringHelper.cutInteger(mDelegationItem.mDelegationNumber));
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}

	private void execOrder() {
		// The raw field text is passed without validation. If the price field was disabled it
		// holds N/A, and that string is what the listener receives. The dialog is dismissed only
		// after the listener returns, although the listener also receives the dialog.
		listener.onClickOrder(this, mEtPrice.getText().toString(), mEtNumber.getText().toString());
		dismiss();
	}

	private void execCancel() {
		// Dismisses before notifying the listener, the reverse of the order in execOrder.
		this.dismiss();
		listener.onClickCancel();
	}

	private void execPriceChange(int id) {
		String step;
		if (id == R.id.ib_add_price) {
			step = listener.OnClickPriceAdd(mEtPrice.getText().toString());
			mEtPrice.setText(StringHelper.add(mEtPrice.getText().toString(), step));
		} else {
			// When the current price parses to 0, the field is disabled and no step is requested.
			// Only SetPriceEditEnable, which runs just from initData, enables it again, so the
			// field stays disabled for the rest of this dialog.
			double price = NumberUtil.getDouble(mEtPrice.getText().toString(), 0.0);
			if (price == 0) {
				mEtPrice.setEnabled(false);
			}else {
				step = listener.OnClickPriceSub(mEtPrice.getText().toString());
				mEtPrice.setText(StringHelper.sub(mEtPrice.getText().toString(), step));
			}

		}
		// The cursor is moved to the end after every branch, including the one that disables the
		// field.
		mEtPrice.setSelection(mEtPrice.getText().toString().length());
	}

	/**
	 * Unlike the price, the quantity has no zero check: the listener's step and StringHelper.sub
	 * alone decide the result.
	 */
	private void execNumChange(int id) {
		String step;
		if (id == R.id.ib_add_number) {
			step = listener.OnClickNumAdd(mEtNumber.getText().toString());
			mEtNumber.setText(StringHelper.add(mEtNumber.getText().toString(), step));
		} else {
			step = listener.OnClickNumSub(mEtNumber.getText().toString());
			mEtNumber.setText(StringHelper.sub(mEtNumber.getText().toString(), step));
		}
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}

	private void SetPriceEditEnable() {
		// A match means the order has no entered price, so the field is locked and shows N/A
		// instead of a number.
		if (mPriceType.equals(actionPriceType)) {
			mEtPrice.setEnabled(false);
			mEtPrice.setText("N/A");
		} else {
			mEtPrice.setEnabled(true);
		}
	}
}
