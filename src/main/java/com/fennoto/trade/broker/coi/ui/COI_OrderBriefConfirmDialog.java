/*
 * Displays a read-only summary of a new order before it is sent. The constructor stores every
 * value it receives, inflates the layout, binds the views, wires the two buttons and fills the
 * views; initData relies on both earlier steps. The order type selects the colours and the order
 * button's images, and the charge object supplies the commission and total text. Either button
 * dismisses the dialog before calling the matching listener method, and neither passes any values
 * back.
 */
package com.fennoto.trade.broker.coi.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.coi.model.COI_ChargeInfo;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.util.TextStyledHelper;

public class COI_OrderBriefConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView mTvAccountId;
	private TextView mTvPriceType;
	private TextView mTvMarketType;
	private TextView mTvOrderType;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvNumber;
	private TextView mTvPrice;
	private TextView mTvCommission;
	private TextView mTvTotalFee;
	private TextView mTvPreferenceCash;

	private ImageButton mIbCancel;
	private ImageButton mIbOrder;

	private String mOrderTypeName;
	private String mAccountId;
	private PriceTypeItem mPriceType;	//價格類型
	private MarketTypeItem mMarketType;	//市場
	private String mOrderType;	//buy or sale
	private String mStockCode;
	private String mStockName;
	private String mPrice;
	/**
	 * Must be non-null; initData checks its two balance strings but not the object itself.
	 */
	private COI_ChargeInfo mCommssion;
	private String mNumber;
	private String mPreferenceCash;

	/**
	 * Only ORDER_TYPE_BUY is compared against; any other orderType gets the sell styling.
	 */
	public String ORDER_TYPE_BUY;
	public String ORDER_TYPE_SELL;

	private OrderActionListener listener;

	/**
	 * priceType, marketType, orderType and Commssion must be non-null, since initData dereferences
	 * each of them.
	 */
	public COI_OrderBriefConfirmDialog(Context context, String accountId,
			PriceTypeItem priceType, MarketTypeItem marketType, String orderType,
			String stockCode, String stockName, String price, String number,
			String preferenceCash,
			String order_type_buy, String order_type_sell,
			COI_ChargeInfo Commssion,OrderActionListener listener) {
		super(context);
		this.mAccountId = accountId;
		this.mPriceType = priceType;
		this.mMarketType = marketType;
		this.mOrderType = orderType;
		this.mStockCode = stockCode;
		this.mStockName = stockName;
		this.mPrice = price;
		this.mCommssion = Commssion;
		this.mNumber = number;
		this.mPreferenceCash = preferenceCash;
		this.ORDER_TYPE_BUY = order_type_buy;
		this.ORDER_TYPE_SELL = order_type_sell;

		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.setContentView(R.layout.coi_comm_order_alert_dialog_brief);

		setViews();
		setListeners();
		initData();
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
		mTvAccountId = (TextView) this.findViewById(R.id.tv_account_id);
		mTvPriceType = (TextView) this.findViewById(R.id.tv_price_type);
		mTvMarketType = (TextView) this.findViewById(R.id.tv_market_type);
		mTvOrderType = (TextView) this.findViewById(R.id.tv_order_type);
		mTvStockCode = (TextView) this.findViewById(R.id.tv_stock_code);
		mTvStockName = (TextView) this.findViewById(R.id.tv_stock_name);
		mTvNumber = (TextView) this.findViewById(R.id.tv_number);
		mTvPrice = (TextView) this.findViewById(R.id.tv_price);
		mTvCommission = (TextView) this.findViewById(R.id.tv_Commission);
		mTvTotalFee = (TextView) this.findViewById(R.id.tv_totalFee);
		mTvPreferenceCash = (TextView) this.findViewById(R.id.tv_preference_cash_2);

		mIbOrder = (ImageButton) this.findViewById(R.id.ib_order);
		mIbCancel = (ImageButton) this.findViewById(R.id.ib_cancel);
	}

	private void setListeners() {
		mIbOrder.setOnClickListener(this);
		mIbCancel.setOnClickListener(this);

	}

	private void initData() {
		int color = 0;
		int bcg = 0;
		int src = 0;
		// Colour, button background and button image are chosen in one branch, so the confirm
		// button always matches the side being shown.
		if (this.mOrderType.equals(ORDER_TYPE_BUY)) {
			color = getContext().getResources().getColor(R.color.c0015);
			bcg = R.drawable.trade_order_brief_confirm_buy_bt;
			src = R.drawable.trade_order_brief_confirm_buy_src;
			this.mOrderTypeName = "买入";
		} else {
			color = getContext().getResources().getColor(R.color.c0010);
			bcg = R.drawable.trade_order_brief_confirm_sale_bt;
			src = R.drawable.trade_order_brief_confirm_sale_src;
			this.mOrderTypeName = "卖出";
		}

		mTvOrderType.setTextColor(color);
		mTvStockCode.setTextColor(color);
		mTvPrice.setTextColor(color);
		mTvNumber.setTextColor(color);

		mIbOrder.setBackgroundResource(bcg);
		mIbOrder.setImageResource(src);

		//赋值部分
		mTvAccountId.setText(mAccountId);
		mTvPriceType.setText(mPriceType.priceTypeName);
		mTvMarketType.setText(mMarketType.marketName);
		mTvOrderType.setText(this.mOrderTypeName);
		mTvStockCode.setText(this.mStockCode);
		mTvStockName.setText(this.mStockName);
		mTvPrice.setText(this.mPrice);
		// Both fee fields show "--" unless both strings are present; if only one is present,
		// neither value is shown.
		if(mCommssion.bfareBalance != null && mCommssion.netBalance != null){
			mTvCommission.setText(this.mCommssion.bfareBalance);
			mTvTotalFee.setText(this.mCommssion.netBalance);
		}else{
			mTvCommission.setText("--");
			mTvTotalFee.setText("--");
		}
		mTvNumber.setText(this.mNumber);
		// The cash figure first gets comma grouping and is then styled with the two text styles
		// passed to formatFundsWithCustomStyle.
		mTvPreferenceCash.setText(
				TextStyledHelper.formatFundsWithCustomStyle(this.getContext(),
						TextStyledHelper.formatFundsWithComma(mPreferenceCash),
						R.style.trade_320007_text_style, R.style.trade_160006_text_style));
	}

	/**
	 * Dismisses before notifying, and no price or number is handed back, so the caller must keep
	 * its own copy of the order it showed.
	 */
	private void execOrder() {
		this.dismiss();
		listener.onClickOrder();
	}

	private void execCancel() {
		dismiss();
		listener.onClickCancel();
	}


	/**
	 * Both callbacks take no arguments; the code that built the dialog already holds every order
	 * detail.
	 */
	public interface OrderActionListener {
		public void onClickOrder();
		public void onClickCancel();
	}

}
