/*
 * Builds a dialog that lets the user change the price and quantity of an existing order and
 * resubmit it. The constructor fills the read-only order details and the editable fields from a
 * DelegationItem, and every button click is routed through onClick. The dialog does not compute
 * price and quantity step sizes: the listener returns a step for the current text, and the dialog
 * adds or subtracts it. The confirm button passes the edited price and quantity text to the
 * listener and closes the dialog; cancel closes it and then notifies the listener.
 */
package com.fennoto.trade.broker.ind.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ind.service.IND_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

public class IND_EditOrderConfirmDialog extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Receives every button action; it is called without a null check, so it must not be null.
	 */
	private IND_EditOrderConfirmDialog.OrderActionListener listener;

	/**
	 * Maps a price type code to its display name; codes without an entry are shown as they are.
	 */
	private HashMap<String, String> mPriceTypeMap;
	
	/**
	 * The four step methods receive the field's current text and return a step string that the
	 * dialog adds to or subtracts from that text.
	 */
	public static interface OrderActionListener {
		public void onClickOrder(Dialog dialog, String etPriceString,
				String etNumString);

		public void onClickCancel();

		public String OnClickPriceAdd(String priceString);

		public String OnClickPriceSub(String priceString);

		public String OnClickNumAdd(String numString);

		public String OnClickNumSub(String numString);
	}

	private EditText mEtNumber;
	private EditText mEtPrice;

	private ImageButton mIbAddPrice;
	private ImageButton mIbAddNumber;
	private ImageButton mIbSubPrice;
	private ImageButton mIbSubNumber;
	private ImageButton mIbOrder;
	private ImageButton mIbCancel;

	public String ORDER_TYPE_BUY;
	public String ORDER_TYPE_SELL;
	private TextView mTvAccountId;
	private TextView mTvOrderId;
	private TextView mTvMarketType;
	private TextView mTvOrderType;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvPriceType;

	/**
	 * Price type code of an auction order, loaded from a string resource in initData; such orders
	 * get no editable price.
	 */
	private String actionPriceType = "";

	private String mPriceType = "";

	private DelegationItem mDelegationItem;
	private String mOrderTypeName;
	private Context context;

	public IND_EditOrderConfirmDialog(Context context, DelegationItem item, HashMap<String, String> map, String ORDER_TYPE_BUY, String ORDER_TYPE_SELL, OrderActionListener listener) {
		super(context);
		this.context = context;
		this.mDelegationItem = item;
		this.listener = listener;
		this.mPriceTypeMap = map;
		
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		
		// The window feature must be requested before setContentView, and the views must exist
		// before setViews, setListeners and initData run in that order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.comm_delegation_edit_dialog);
		setViews();
		setListeners();
		initData();
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Dispatches by view id; the add and sub buttons of each field share one handler, which checks
	 * the id again.
	 */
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
		int orderTypeColor;
		// Only a match with ORDER_TYPE_BUY counts as a buy; any other order type is shown as a
		// sell.
		if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
			orderTypeColor = getContext().getResources().getColor(R.color.c0015);
			mOrderTypeName = "买入";
		} else {
			orderTypeColor = getContext().getResources().getColor(R.color.c0010);
			mOrderTypeName = "卖出";
		}
		actionPriceType   = context.getResources().getString(R.string.ind_trade_order_auction_type);
		mTvOrderType.setTextColor(orderTypeColor);
		mTvStockCode.setTextColor(orderTypeColor);
		mEtPrice.setTextColor(orderTypeColor);
		mTvAccountId.setText(IND_TradeGlobal.tradeLoginId);

		// Must be set before SetPriceEditEnable, which compares it with actionPriceType.
		mPriceType = mDelegationItem.priceType;

		// For auction orders the price is not filled here, because SetPriceEditEnable puts N/A in
		// the field instead.
		if (!actionPriceType .equals(mDelegationItem.priceType)) {
			mEtPrice.setText(StringHelper.cutDecimal(
					mDelegationItem.delegationPrice, 3));
			mEtPrice.setSelection(mEtPrice.getText().toString().length());
		}

		SetPriceEditEnable();
		String priceTypeName = mPriceTypeMap.get(mDelegationItem.priceType);
		mTvPriceType.setText(priceTypeName != null ? priceTypeName : mDelegationItem.priceType);
		mTvMarketType.setText(StockCodeUtil
				.getMarketNameByCode(mDelegationItem.stockMarket));

		// getTextSize returns pixels while setTextSize takes scaled pixels, so 3 px are removed
		// and the result is divided by scaledDensity; for example, 42 px at density 3 gives (42 -
		// 3) / 3 = 13 sp instead of 14 sp.
		if (mDelegationItem.editOrderId.length() > 15) {
			// 当委编号比较长的时候改小字体大小 避免显示不全
			DisplayMetrics dm = context.getResources()
					.getDisplayMetrics();
			float mScaledDensity = dm.scaledDensity;
			mTvOrderId.setTextSize((mTvOrderId.getTextSize() - 3)
					/ mScaledDensity);
		}
		mTvOrderId.setText(mDelegationItem.editOrderId);
		mTvOrderType.setText(mOrderTypeName);
		mTvStockCode.setText(mDelegationItem.stockCode);
		mTvStockName.setText(mDelegationItem.stockName);

		// Prefills the quantity still open, which is the delegation number minus the traded
		// number; for example, 1000 ordered and 300 traded gives 700.
		mEtNumber.setText(StringHelper.cutInteger(""
				+ (NumberUtil.getLong(mDelegationItem.mDelegationNumber, 0, 10) - NumberUtil
						.getLong(mDelegationItem.mTradeNumber, 0, 10))));
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}

	/**
	 * The listener gets the raw field text, which is N/A for an auction order, and the dialog
	 * closes only after the callback returns.
	 */
	private void execOrder() {
		listener.onClickOrder(this, mEtPrice.getText().toString(),
				mEtNumber.getText().toString());
		dismiss();
	}

	/**
	 * Unlike execOrder, this closes the dialog first and tells the listener afterwards.
	 */
	private void execCancel() {
		dismiss();
		listener.onClickCancel();
	}

	/**
	 * The step is requested for the text as it stands, then added or subtracted, and the cursor
	 * moves to the end of the new text.
	 */
	private void execPriceChange(int id) {
		if (id == R.id.ib_add_price) {
			String priceStep = listener.OnClickPriceAdd(mEtPrice.getText()
					.toString());
			mEtPrice.setText(StringHelper.add(mEtPrice.getText().toString(),
					priceStep));
		} else {
			String priceStep = listener.OnClickPriceSub(mEtPrice.getText()
					.toString());
			mEtPrice.setText(StringHelper.sub(mEtPrice.getText().toString(),
					priceStep));
		}
		mEtPrice.setSelection(mEtPrice.getText().toString().length());
	}

	/**
	 * Same flow as execPriceChange, but for the quantity field and the listener's number step
	 * methods.
	 */
	private void execNumChange(int id) {
		if (id == R.id.ib_add_number) {
			String priceStep = listener.OnClickNumAdd(mEtNumber.getText()
					.toString());
			mEtNumber.setText(StringHelper.add(mEtNumber.getText().toString(),
					priceStep));
		} else {
			String priceStep = listener.OnClickNumSub(mEtNumber.getText()
					.toString());
			mEtNumber.setText(StringHelper.sub(mEtNumber.getText().toString(),
					priceStep));
		}
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}

	// 竞价类型时价格不可编辑
	private void SetPriceEditEnable() {
		if (mPriceType.equals(actionPriceType))
		 {
			mEtPrice.setEnabled(false);
			mEtPrice.setText("N/A");
		} else {
			mEtPrice.setEnabled(true);
		}
	}
}
