/*
 * Lets the user change the price and remaining quantity of a pending order, and hands the edited
 * values to OrderActionListener. The constructor binds the views, wires six buttons and fills the
 * fields from the DelegationItem. initData also decides whether the price can be edited, by
 * comparing the order's priceType with actionPriceType. The plus and minus buttons ask the
 * listener for a step based on the current text and apply it with StringHelper, so step sizes are
 * decided by the caller.
 */
package com.fennoto.trade.comm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

/**
 * 修改委托信息窗口
 */
public class EditOrderConfirmDialog extends Dialog implements View.OnClickListener {

	/**
	 * 数据
	 */
	public String ORDER_TYPE_BUY;
	/**
	 * Only ORDER_TYPE_BUY is compared; every other orderType is shown as a sale.
	 */
	public String ORDER_TYPE_SELL;


	private DelegationItem mDelegationItem;// 委托项
	private String mOrderTypeName;// 买卖类型名
	private HashMap<String, String> mPriceTypeMap;// 报价类型表

	/**
	 * 视图
	 */
	private TextView mTvAccountId;

	private TextView mTvOrderId;
	private TextView mTvMarketType;
	private TextView mTvOrderType;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvPriceType;
	private EditText mEtNumber;
	private EditText mEtPrice;

	private ImageButton mIbAddPrice;
	private ImageButton mIbAddNumber;
	private ImageButton mIbSubPrice;
	private ImageButton mIbSubNumber;
	private ImageButton mIbOrder;
	private ImageButton mIbCancel;

	/**
	 * 监听器
	 */
	private OrderActionListener listener;

	/*
	 * 判断股价是否可以编辑的成员变量
	 */
	private String actionPriceType = "";
	/**
	 * actionPriceType is the price type whose price is locked, and mPriceType is copied from the
	 * item; both hold the empty string only until initData runs.
	 */
	private String mPriceType = "";
	/**
	 * Kept to read the auction-type string resource in initData.
	 */
	private Context context;

	/**
	 * item, priceTypeMap and listener must be non-null, because initData and every button handler
	 * dereference them.
	 */
	public EditOrderConfirmDialog(Context context, DelegationItem item,
			HashMap<String, String> priceTypeMap, String orderTypeBuy,
			String orderTypeSell, OrderActionListener listener) {
		super(context);
		this.context = context;
		mDelegationItem = item;
		this.listener = listener;
		mPriceTypeMap = priceTypeMap;

		ORDER_TYPE_BUY = orderTypeBuy;
		ORDER_TYPE_SELL = orderTypeSell;
		// 去除默认winow title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置窗口背景透明
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.comm_delegation_edit_dialog);

		setViews();
		setListeners();
		initData();

		// 弹窗外不可取消
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Unknown ids are ignored; the price buttons share one handler and the quantity buttons
		// another, each given the id of the button pressed.
		if (R.id.ib_order == id)
			execOrder();
		else if (R.id.ib_cancel == id)
			execCancel();
		else if (R.id.ib_add_price == id || R.id.ib_sub_price == id)
			execPriceChange(id);
		else if (R.id.ib_add_number == id || R.id.ib_sub_number == id)
			execNumChange(id);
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
		// 初始化买入/卖出文本颜色
		int color;
		if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
			color = getContext().getResources().getColor(R.color.c0015);
			mOrderTypeName = "买入";
		} else {
			color = getContext().getResources().getColor(R.color.c0010);
			mOrderTypeName = "卖出";
		}

		/*
		 * 判断交易类型是否可以对股价进行编辑
		 */
		actionPriceType = context.getResources().getString(
				R.string.cic_trade_order_auction_type);
		// Example: a USA order with priceType "M" gets a locked price; on other markets the locked
		// type comes from the resource string.
		if (mDelegationItem.stockMarket.equals("USA"))
			actionPriceType = "M";

		mTvOrderType.setTextColor(color);
		mTvStockCode.setTextColor(color);
		mEtPrice.setTextColor(color);

		mTvAccountId.setText(mDelegationItem.accountId);

		// 价格类型转换
		mPriceType = mDelegationItem.priceType;
		// The price text is set only for editable orders. SetPriceEditEnable runs afterwards, so a
		// locked order shows N/A instead of a price.
		if (!mDelegationItem.priceType.equals(actionPriceType)) {
			mEtPrice.setText(StringHelper.cutDecimal(
					mDelegationItem.delegationPrice, 3));
			// Moves the cursor to the end of the new text; this is repeated after each
			// programmatic setText in this class.
			mEtPrice.setSelection(mEtPrice.getText().toString().length());
		}
		SetPriceEditEnable();

		// mPriceTypeMap is read for every market, although only HKG uses the result.
		String priceTypeName = mPriceTypeMap.get(mDelegationItem.priceType);
		if (mDelegationItem.stockMarket.equals("HKG"))
			mTvPriceType.setText(priceTypeName != null ? priceTypeName
					: mDelegationItem.priceType);
		else
			mTvPriceType.setText("限价盘");

		mTvMarketType
				.setText(StockCodeUtil.getMarketNameByCode(mDelegationItem.stockMarket));
		mTvOrderId.setText(mDelegationItem.editOrderId);
		mTvOrderType.setText(mOrderTypeName);
		mTvStockCode.setText(mDelegationItem.stockCode);
		mTvStockName.setText(mDelegationItem.stockName);
		// 剩余数量 = 委托数量 - 成交数量
		mEtNumber.setText(StringHelper.sub(
				StringHelper.cutInteger(mDelegationItem.mDelegationNumber),
				StringHelper.cutInteger(mDelegationItem.mTradeNumber)));
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}

	private void execOrder() {
		// Called before dismiss, unlike execCancel. The texts are passed as they stand, so for a
		// locked price the listener receives "N/A" as the price.
		listener.onClickOrder(this, mEtPrice.getText().toString(), mEtNumber
				.getText().toString());
		dismiss();
	}

	private void execCancel() {
		dismiss();
		listener.onClickCancel();
	}

	private void execPriceChange(int action) {
		// Locked-price orders ignore the price buttons, since mEtPrice holds N/A.
		if (mPriceType.equals(actionPriceType))
			return;
		String addPrice;
		if (action == R.id.ib_add_price) {
			// The listener receives the current price text and returns the step; with "10.00" in
			// the field, for example, the returned step is combined with "10.00" by
			// StringHelper.add.
			addPrice = listener.OnClickPriceAdd(mEtPrice.getText().toString());
			mEtPrice.setText(StringHelper.add(mEtPrice.getText().toString(),
					addPrice));
		} else {
			addPrice = listener.OnClickPriceSub(mEtPrice.getText().toString());
			mEtPrice.setText(StringHelper.sub(mEtPrice.getText().toString(),
					addPrice));
		}

		mEtPrice.setSelection(mEtPrice.getText().toString().length());
	}

	/**
	 * Unlike the price, the quantity has no lock, so these buttons work for every order type.
	 */
	private void execNumChange(int action) {
		String addNumber;
		if (action == R.id.ib_add_number) {
			addNumber = listener.OnClickNumAdd(mEtNumber.getText().toString());
			mEtNumber.setText(StringHelper.add(mEtNumber.getText().toString(),
					addNumber));
		} else {
			addNumber = listener.OnClickNumSub(mEtNumber.getText().toString());
			mEtNumber.setText(StringHelper.sub(mEtNumber.getText().toString(),
					addNumber));
		}

		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}

	// 修改股价是否可编辑
	private void SetPriceEditEnable() {
		// Disabling the field blocks typing; execPriceChange blocks the buttons separately through
		// the same comparison.
		if (mPriceType.equals(actionPriceType)) {
			mEtPrice.setEnabled(false);
			mEtPrice.setText("N/A");
		} else {
			mEtPrice.setEnabled(true);
		}
	}

	public interface OrderActionListener {

		public String OnClickPriceAdd(String priceStr);

		public String OnClickPriceSub(String priceStr);

		public String OnClickNumAdd(String numberStr);

		public String OnClickNumSub(String numberStr);

		/**
		 * dialog is this window, and price and number are the field texts at the moment of
		 * confirmation.
		 */
		public void onClickOrder(Dialog dialog, String price, String number);

		public void onClickCancel();
	}
}
