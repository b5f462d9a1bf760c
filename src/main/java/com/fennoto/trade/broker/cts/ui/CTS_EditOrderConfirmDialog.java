/*
 * Shows a dialog for editing a pending order. It fills labels and two input fields from a
 * DelegationItem, lets the user step the price and quantity through the OrderActionListener, and
 * hands the final texts back on confirm. The constructor inflates the layout, finds the views,
 * wires the clicks and then fills the data, and each step needs the one before it. Price entry is
 * disabled and shows "N/A" when the order's price type equals the auction type code, which becomes
 * "M" for the "USA" market. A text watcher keeps at most four decimals in the price field.
 */
package com.fennoto.trade.broker.cts.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.cts.service.CTS_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

public class CTS_EditOrderConfirmDialog extends Dialog implements View.OnClickListener {
	/**
	 * Maps price type codes to display names; a code missing from the map is shown as the raw
	 * code.
	 */
	private HashMap<String, String> mPriceTypeMap;
	private DelegationItem mDelegationItem;
	private TextView mTvAccountId, mTvOrderId, mTvMarketType;// 账户号码，委托号，市场
	private TextView mTvOrderType, mTvStockCode, mTvStockName;// 委托方向(买入、卖出)，股票号码，股票名称
	private TextView mTvPriceType;// 价格类型(限价、市价等)
	private EditText mEtNumber, mEtPrice;// 委托数量，委托价格
	private ImageButton mIbOrder, mIbCancel, mIbAddPrice, mIbSubPrice, mIbAddNumber, mIbSubNumber;// 确定，取消，委托价+，委托价-，委托量+，委托量-
	private OrderActionListener listener;
	private Context context;
	private String mOrderTypeName;
	/**
	 * Price type code for which no price can be entered; initData sets it from a string resource,
	 * or to "M" for the USA market.
	 */
	private String actionPriceType =  "";
	/**
	 * Price type of the edited order, compared with actionPriceType by SetPriceEditEnable.
	 */
	private String mPriceType = "";

	/**
	 * Compared with the item's orderType; any other value is treated as a sell.
	 */
	public String ORDER_TYPE_BUY;// 委托方向为买入
	public String ORDER_TYPE_SELL;// 委托方向为卖出

	/**
	 * The +/- callbacks receive the current field text and return a step. The dialog itself adds
	 * that step to, or subtracts it from, the text.
	 */
	public interface OrderActionListener {
		// 点击确定委托后的事件
		void onClickOrder(Dialog dialog, String priceNew, String number);

		// 点击取消委托后的事件
		void onClickCancel();

		// 点击委托价+键事件
		String OnClickPriceAdd(String priceOld);

		// 点击委托价-键事件
		String OnClickPriceSub(String priceOld);

		// 点击委托量+键事件
		String OnClickNumAdd(String numberOld);

		// 点击委托量-键事件
		String OnClickNumSub(String numberOld);
	}

	public CTS_EditOrderConfirmDialog(Context context, DelegationItem item, HashMap<String, String> priceTypeMap, String ORDER_TYPE_BUY, String ORDER_TYPE_SELL, OrderActionListener listener) {
		super(context);
		this.context = context;
		mDelegationItem = item;
		this.listener = listener;
		this.mPriceTypeMap = priceTypeMap;
		this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
		this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
		// Must come before setContentView, because window features can't be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.cts_comm_delegation_edit_dialog);
		// Views must be found before setListeners and initData use them.
		setViews();
		setListeners();
		initData();
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_order) {
			execOrder();
		} else if (id == R.id.ib_cancel) {
			execCancel();
		} else if (id == R.id.ib_add_price || id == R.id.ib_sub_price) {
			execPriceChange(id);
		} else if (id == R.id.ib_add_number || id == R.id.ib_sub_number) {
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
		int color;
		// Any orderType other than ORDER_TYPE_BUY gets the sell colour and label.
		if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
			color = getContext().getResources().getColor(R.color.c0015);
			mOrderTypeName = "买入";
		} else {
			color = getContext().getResources().getColor(R.color.c0010);
			mOrderTypeName = "卖出";
		}
		
		actionPriceType = context.getResources().getString(R.string.cts_trade_order_auction_type);
		//如果是美股，改为M
		if (mDelegationItem.stockMarket.equals("USA")) {
			actionPriceType = "M";
		}

		mTvOrderType.setTextColor(color);
		mTvStockCode.setTextColor(color);
		mEtPrice.setTextColor(color);
		
		mTvAccountId.setText(CTS_TradeGlobal.tradeLoginId);
		
		mPriceType = mDelegationItem.priceType;
		// Orders of the auction type get no prefilled price; SetPriceEditEnable later writes "N/A"
		// for them.
		if (!mDelegationItem.priceType.equals(actionPriceType)) {
			mEtPrice.setText(StringHelper.cutDecimal(mDelegationItem.delegationPrice, 3));
			// Puts the cursor at the end so typing continues after the prefilled value.
			mEtPrice.setSelection(mEtPrice.getText().toString().length());
		}

		mEtPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String s2 = s.toString();
				// Cuts the text to four digits after the first dot, e.g. "12.345678" becomes
				// "12.3456". setText calls this watcher again, but the shortened text then passes
				// unchanged.
				if( s2.contains( "." ) ) {
					if( s2.substring( s2.indexOf(".") + 1 ).length() > 4 ) {
						mEtPrice.setText( s2.substring( 0, s2.indexOf(".") + 5 ));
						mEtPrice.setSelection( mEtPrice.getText().toString().length() );						
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Runs after the watcher is added; "N/A" has no dot, so the watcher leaves it alone.
		SetPriceEditEnable();

		String priceTypeName = mPriceTypeMap.get(mDelegationItem.priceType);
		mTvPriceType.setText(priceTypeName == null ? mDelegationItem.priceType : priceTypeName);
		mTvMarketType.setText(StockCodeUtil.getMarketNameByCode(mDelegationItem.stockMarket));
		mTvOrderId.setText(mDelegationItem.editOrderId);
		mTvOrderType.setText(mOrderTypeName);
		mTvStockCode.setText(mDelegationItem.stockCode);
		mTvStockName.setText(mDelegationItem.stockName);
		// 数量=委托数-成交数
		mEtNumber.setText(StringHelper.cutInteger((NumberUtil.getLong(mDelegationItem.mDelegationNumber, 0L, 10) - NumberUtil.getLong(mDelegationItem.mTradeNumber, 0L, 10)) + ""));
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}

	private void execOrder() {
		// For an auction-type order the price text passed on is "N/A". The dialog closes only
		// after the callback returns.
		listener.onClickOrder(this, mEtPrice.getText().toString(), mEtNumber.getText().toString());
		dismiss();
	}

	private void execCancel() {
		this.dismiss();
		listener.onClickCancel();
	}

	private void execPriceChange(int id) {
		if (id == R.id.ib_add_price) {
			String enableAdd = listener.OnClickPriceAdd(mEtPrice.getText().toString());
			mEtPrice.setText(StringHelper.add(mEtPrice.getText().toString(), enableAdd));
		} else {
			// A price that reads as zero is not decremented; the price field is disabled instead
			// of having the step subtracted.
			if (NumberUtil.getDouble(mEtPrice.getText().toString(), 0.0) == 0.0) {
				mEtPrice.setEnabled(false);
			} else {
				String enableSub = listener.OnClickPriceSub(mEtPrice.getText().toString());
				mEtPrice.setText(StringHelper.sub(mEtPrice.getText().toString(), enableSub));
			}
		}
		// Keeps the cursor after the last character after each step.
		mEtPrice.setSelection(mEtPrice.getText().toString().length());
	}

	private void execNumChange(int id) {
		if (id == R.id.ib_add_number) {
			String enableAdd = listener.OnClickNumAdd(mEtNumber.getText().toString());
			mEtNumber.setText(StringHelper.add(mEtNumber.getText().toString(), enableAdd));
		} else {
			String enableSub = listener.OnClickNumSub(mEtNumber.getText().toString());
			// The difference is computed first to clamp the result at zero, e.g. "100" minus a
			// step of "200" gives -100, so "0" is written.
			if (NumberUtil.getDouble(StringHelper.sub(mEtNumber.getText().toString(), enableSub), 0.0) >= 0.0) {
				mEtNumber.setText(StringHelper.sub(mEtNumber.getText().toString(), enableSub));
			} else {
				mEtNumber.setText("0");
			}

		}
		mEtNumber.setSelection(mEtNumber.getText().toString().length());
	}

	private void SetPriceEditEnable() {
		// 竞价或市价类型时不可输入价格
		if (mPriceType.equals(actionPriceType)) {
			mEtPrice.setEnabled(false);
			// Set after disabling, so the field shows "N/A" and execOrder passes that text on.
			mEtPrice.setText(  "N/A" ); 
		} else {
			  
			mEtPrice.setEnabled(true);
		}
	}
}
