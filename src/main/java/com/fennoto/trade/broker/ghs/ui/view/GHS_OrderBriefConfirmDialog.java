/*
 * Shows a summary of a pending buy or sell order, with account, stock code, name, price, quantity
 * and an amount derived from price and quantity, then reports confirm or cancel through
 * OrderActionListener. Comparing orderType with the caller's buy code picks the buy or sell colors
 * and button images. The confirm button also records a Umeng analytics event when the running
 * package matches a fixed name.
 */
package com.fennoto.trade.broker.ghs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.comm.BaseApplaction;
import com.fennoto.trade.R;
import com.fennoto.trade.comm.util.StringHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class GHS_OrderBriefConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView mTvAccountId;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvNumber;
	private TextView mTvPrice;
	private TextView mTvCash;
	private ImageButton mIbOrder;
	private ImageButton mIbCancel;

	private String mAccountId;
	/**
	 * Both codes come from the caller, but only ORDER_TYPE_BUY is ever compared, so any other
	 * order type is styled and tracked as a sell.
	 */
	public String ORDER_TYPE_BUY ;
	public String ORDER_TYPE_SELL;
	private String mOrderType;
	private String mStockCode;
	private String mStockName;
	private String mNumber;
	private String mPrice;

	private OrderActionListener listener;

	public GHS_OrderBriefConfirmDialog(Context context, String accountId,
			String orderType, String stockCode, String stockName,
			String price, String number, String order_type_buy,
			String order_type_sell, OrderActionListener listener) {
		super(context);

		this.mAccountId = accountId;
		this.mOrderType = orderType;
		this.mStockCode = stockCode;
		this.mStockName = stockName;
		this.mPrice = price;
		this.mNumber = number;
		this.ORDER_TYPE_BUY = order_type_buy;
		this.ORDER_TYPE_SELL = order_type_sell;
		this.listener = listener;

		// The window feature must be requested before setContentView. Views are then looked up
		// before initData fills them.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		this.setContentView(R.layout.ghs_order_alert_dialog_brief);

		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();

		if (R.id.ib_order == viewid) {
			// 友盟统计点击次数
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				Map<String , String> map = new HashMap<String,String>();
				map.put("点击次数","");
				map.put("独立用户数","");
				
				// orderType must be non-null here and in initData, since equals is called on it.
				if(mOrderType.equals(ORDER_TYPE_BUY)){
					MobclickAgent.onEventValue(this.getContext(), "clickTradeGH_guohaiBuyConfirm", map, 0);
				}else {
					MobclickAgent.onEventValue(this.getContext(), "clickTradeGH_guohaiSellConfirm", map, 0);
				}
			}
			execOrder();
		} else if (R.id.ib_cancel == viewid) {
			execCancel();
		}
	}

	private void setViews() {
		mTvAccountId = (TextView) this.findViewById(R.id.tv_account_id);
		mTvStockCode = (TextView) this.findViewById(R.id.tv_stock_code);
		mTvStockName = (TextView) this.findViewById(R.id.tv_stock_name);
		mTvNumber = (TextView) this.findViewById(R.id.tv_number);
		mTvPrice = (TextView) this.findViewById(R.id.tv_price);
		mTvCash = (TextView) this.findViewById(R.id.tv_cash);

		mIbOrder = (ImageButton) this.findViewById(R.id.ib_order);
		mIbCancel = (ImageButton) this.findViewById(R.id.ib_cancel);
	}

	private void setListeners() {
		mIbOrder.setOnClickListener(this);
		mIbCancel.setOnClickListener(this);
	}

	private void initData() {

		int orderTypeColor = 0;
		int orderBtBackgroundId = 0;
		int orderBtSrcId = 0;
		// Buy uses color c0015 and the buy button drawables; every other type gets c0010 and the
		// sale drawables. The color applies to both the price and quantity text.
		if (mOrderType.equals(ORDER_TYPE_BUY)) {
			orderTypeColor = this.getContext().getResources()
					.getColor(R.color.c0015);
			orderBtBackgroundId = R.drawable.trade_order_brief_confirm_buy_bt;
			orderBtSrcId = R.drawable.trade_order_brief_confirm_buy_src;
		} else {
			orderTypeColor = this.getContext().getResources()
					.getColor(R.color.c0010);
			orderBtBackgroundId = R.drawable.trade_order_brief_confirm_sale_bt;
			orderBtSrcId = R.drawable.trade_order_brief_confirm_sale_src;
		}

		mTvPrice.setTextColor(orderTypeColor);
		mTvNumber.setTextColor(orderTypeColor);
		mIbOrder.setBackgroundResource(orderBtBackgroundId);
		mIbOrder.setImageResource(orderBtSrcId);

		mTvAccountId.setText(mAccountId);
		mTvStockCode.setText(mStockCode);
		mTvStockName.setText(mStockName);
		mTvPrice.setText(mPrice);
		mTvNumber.setText(mNumber);
		// The amount shown is whatever StringHelper.multiply returns for the price and quantity
		// strings.
		mTvCash.setText(StringHelper.multiply(mPrice, mNumber));
	}

	private void execOrder() {
		// The dialog is dismissed before the callback, so it is already closed when the listener
		// runs. Closing it any other way, such as with Back, calls neither listener method.
		this.dismiss();
		listener.onClickOrder();
	}

	private void execCancel() {
		this.dismiss();
		listener.onClickCancel();
	}

	/**
	 * Exactly one of these runs per press of the confirm or cancel button.
	 */
	public interface OrderActionListener {
		void onClickOrder();

		void onClickCancel();
	}
}
