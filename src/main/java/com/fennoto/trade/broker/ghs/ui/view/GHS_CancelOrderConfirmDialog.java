/*
 * Asks the user to confirm cancelling one of today's orders before the caller acts on it. The
 * constructor sets up the window, inflates the layout, binds views and listeners, and fills them
 * from the order item. The code, name, price and quantity are coloured by whether the order is a
 * buy. Either button dismisses the dialog first and then calls the matching OrderActionListener
 * method.
 */
package com.fennoto.trade.broker.ghs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.ghs.model.GHS_TodayOrder_Item;
import com.fennoto.trade.comm.util.StringHelper;

/**
 * 撤单二次确认dialog
 */
public class GHS_CancelOrderConfirmDialog extends Dialog implements OnClickListener {

	private TextView mTvAccountId;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvNumber;
	private TextView mTvPrice;
	private ImageButton mIbOrder;
	private  ImageButton mIbCancel;

	private GHS_TodayOrder_Item mDelegationItem;
	private OrderActionListener listener;

	public  String ORDER_TYPE_BUY;
	public  String ORDER_TYPE_SELL;

	public GHS_CancelOrderConfirmDialog(Context context, GHS_TodayOrder_Item mDelegationItem,
										String ORDER_TYPE_BUY, String ORDER_TYPE_SELL, final OrderActionListener listener) {
		super(context);
		this.mDelegationItem = mDelegationItem;
		this.listener = listener;
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		// The title feature must be requested before setContentView, which Android rejects in the
		// other order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.ghs_delegation_cancel_order_dialog);
		// Views can only be looked up after setContentView, and initData needs them bound, so
		// these three calls keep this order.
		setViews();
		setListeners();
		initData();
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View arg0) {
		// Routes clicks by view id; ids other than the two buttons are ignored.
		int id = arg0.getId();
		if (R.id.ib_order == id) {
			execOrder();
		}else if (R.id.ib_cancel == id) {
			execCancel();
		}
	}

	private void setViews() {
		mTvAccountId = (TextView) findViewById(R.id.tv_account_id);
		mTvStockCode = (TextView) findViewById(R.id.tv_stock_code);
		mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
		mTvNumber = (TextView) findViewById(R.id.tv_number);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mIbOrder = (ImageButton) findViewById(R.id.ib_order);
		mIbCancel = (ImageButton) findViewById(R.id.ib_cancel);
	}

	private void setListeners() {
		mIbOrder.setOnClickListener(this);
		mIbCancel.setOnClickListener(this);
	}

	private void initData() {
		int color;
		// Only a trd_id equal to ORDER_TYPE_BUY gets c0015; every other value, including null,
		// gets c0010.
		if (ORDER_TYPE_BUY.equals(mDelegationItem.trd_id)) {
			color = getContext().getResources().getColor(R.color.c0015);
		}else {
			color = getContext().getResources().getColor(R.color.c0010);
		}
		mTvStockCode.setTextColor(color);
		mTvPrice.setTextColor(color);
		mTvNumber.setTextColor(color);

		// Shows the order's user_name in the account field, with the quantity passed through
		// StringHelper.cutInteger.
		mTvAccountId.setText(mDelegationItem.user_name);
		mTvStockCode.setText(mDelegationItem.secu_code);
		mTvStockName.setText(mDelegationItem.secu_name);
		mTvPrice.setText(mDelegationItem.price);
		mTvNumber.setText(StringHelper.cutInteger(mDelegationItem.qty));
	}

	/**
	 * Dismisses before the callback, so the listener sees a closed dialog. The listener is called
	 * without a null check, so it must be supplied.
	 */
	private void execOrder() {
		dismiss();
		listener.onClickOrder();
	}

	private void execCancel() {
		dismiss();
		listener.onClickCancel();
	}

	public interface OrderActionListener{
		void onClickOrder();
		void onClickCancel();
	}
}
