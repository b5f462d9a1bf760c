/*
 * Shows a read-only summary of one pending order before it is cancelled, and reports the user's
 * choice through OrderActionListener. The constructor loads the layout, binds the views into
 * fields, wires both buttons and fills the text from the DelegationItem, in that order, because
 * wiring and filling read the bound fields. Either button dismisses the dialog and then calls the
 * matching callback; the dialog itself cancels nothing.
 */
package com.fennoto.trade.comm.view;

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
 * 撤单委托二次确认窗口
 */
public class CancelOrderConfirmDialog extends Dialog implements View.OnClickListener {

	/**
	 * 数据
	 */
	public String ORDER_TYPE_BUY;
	/**
	 * Only ORDER_TYPE_BUY is compared in initData; any orderType that does not equal it, this sell
	 * value included, is colored and labeled as a sale.
	 */
	public String ORDER_TYPE_SELL;

	private DelegationItem mDelegationItem;// 委托项
	private HashMap<String, String> mPriceTypeMap;// 报价类型
	private String mOrderTypeName;// 买卖类型名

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
	private TextView mTvNumber;
	private TextView mTvPrice;
	private TextView mTvCash;
	private ImageButton mIbOrder;
	private ImageButton mIbCancel;

	/**
	 * 监听器
	 */
	private OrderActionListener listener;

	/**
	 * item, priceTypeMap and listener must be non-null: initData dereferences the first two, and
	 * both button handlers call the listener without a check.
	 */
	public CancelOrderConfirmDialog(Context context, DelegationItem item,
			HashMap<String, String> priceTypeMap, String orderTypeBuy,
			String orderTypeSell, OrderActionListener listener) {
		super(context);
		mDelegationItem = item;
		this.mPriceTypeMap = priceTypeMap;
		this.listener = listener;

		ORDER_TYPE_BUY = orderTypeBuy;
		ORDER_TYPE_SELL = orderTypeSell;

		// 去除默认winow title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置窗口背景透明
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// Must come after requestWindowFeature, since Android rejects window features once content
		// has been set.
		setContentView(R.layout.comm_delegation_cancel_order_dialog);

		setViews();
		setListeners();
		initData();

		// 弹窗外不可取消
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any view other than the two buttons match neither branch and are ignored.
		int id = v.getId();
		if (R.id.ib_order == id)
			execOrder();
		else if (R.id.ib_cancel == id)
			execCancel();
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
		// 初始化买入/卖出文本颜色
		int color;
		// orderType must be non-null because equals is called on it.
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

		mTvAccountId.setText(mDelegationItem.accountId);

		// 价格类型转换：仅港股显示报价类型，其余市场显示限价盘
		String priceTypeName = mPriceTypeMap.get(mDelegationItem.priceType);
		// Example: an HKG order whose priceType has no entry in mPriceTypeMap shows the raw
		// priceType code, while an order on any other market shows the fixed limit-order label
		// whatever its priceType.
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
		mTvPrice.setText(mDelegationItem.delegationPrice);
		// 剩余数量 = 委托数量 - 成交数量
		mTvNumber.setText(StringHelper.sub(
				StringHelper.cutInteger(mDelegationItem.mDelegationNumber),
				StringHelper.cutInteger(mDelegationItem.mTradeNumber)));
		// The amount is computed from the full mDelegationNumber, not from the remaining quantity
		// shown in mTvNumber.
		mTvCash.setText(StringHelper.multiply(mDelegationItem.delegationPrice,
				mDelegationItem.mDelegationNumber));
	}

	/**
	 * Dismisses before calling back, so the listener runs with the dialog already closed.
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
	 * Neither callback receives order data, so the caller must keep its own reference to the item
	 * being cancelled.
	 */
	public interface OrderActionListener {

		/**
		 * 确认撤单
		 */
		public void onClickOrder();

		/**
		 * 取消撤单
		 */
		public void onClickCancel();
	}
}
