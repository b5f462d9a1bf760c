/*
 * Shows the details of one stock order, received as a serialized intent extra, and fetches and
 * displays its commission and reference cost. onCreate binds the views, copies the order into an
 * ItemData holder, starts a worker thread that looks up the quote currency and commission, then
 * fills the static fields. The worker stores the commission result in orderCommissionFee and posts
 * a message. The main-thread handler then either shows a failure toast or runs setCommisionInfo.
 * That method combines the commission with the trade cash already on screen.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.dhi.model.DHI_OrderCommissionFee;
import com.fennoto.trade.broker.dhi.service.DHI_DataConverter;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataLogic;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.bean.TradeItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Read-only order detail screen. The cancel/confirm area is hidden and the only action is going
 * back.
 */
public class DHI_OrderDetailInfoActivity extends DHI_TradeBaseActivity {

	/**
	 * Normalized order fields copied from whichever of delegationItem or tradeItem arrived in the
	 * intent.
	 */
	private ItemData itemData;

	private TextView tv_customer_code, tv_trade_type, tv_buyorsell, tv_price, tv_stock_code,
			tv_amount, tv_trade_cash, tv_commission, tv_ccass, tv_hkex,
			tv_transaction_levy, tv_stock_stamp_duty, tv_pass_handing,
			tv_trustee_fee, tv_settlement_fee, tv_total_fee, tv_stock_name,
			tv_reference_fee, tv_combination_fee_ch;
	// tv_reference_fee参考费用
	private ProgressDialog mDialog;
	/**
	 * At most one of delegationItem and tradeItem is non-null, depending on the runtime type of
	 * the "data" extra.
	 */
	private DelegationItem delegationItem;
	private TradeItem tradeItem;
	private LinearLayout layout_bg1;

	private RelativeLayout tv_ccass_label, tv_hkex_label,
			tv_transaction_levy_label, tv_stock_stamp_duty_label,
			tv_pass_handing_label, tv_trustee_fee_label,
			tv_settlement_fee_label;

	private ImageButton ib_back;
	private DHI_TradeDataService tradeDataService;

	private int layout_bg1_source;
	private int tv_textcolor;

	/**
	 * Assigned on the worker thread just before message 1 is posted, and read only from
	 * setCommisionInfo on the main thread.
	 */
	private DHI_OrderCommissionFee orderCommissionFee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dhi_comm_order_detail_info);
		// findView must run before getData, because getData starts the commission request, which
		// shows mDialog, and mDialog is created in findView.
		findView();
		getData();
		// initData reads itemData, so it must follow getData.
		initData();
	}

	private void getData() {
		Intent intent = this.getIntent();
		Serializable obj = intent.getSerializableExtra("data");
		// The extra's runtime type decides the source. Any other type leaves both items null.
		if (obj instanceof DelegationItem) {
			delegationItem = (DelegationItem) intent
					.getSerializableExtra("data");
		} else if (obj instanceof TradeItem) {
			tradeItem = (TradeItem) intent
					.getSerializableExtra("data");
		}

		itemData = new ItemData();
		// setInfo reads the outer delegationItem or tradeItem, so it must run after they are
		// assigned above.
		itemData.setInfo();
		exeDelegationDetailThread();
	}

	private void findView() {
		tv_customer_code = (TextView) findViewById(R.id.trade_order_detail_customer_code);
		tv_trade_type = (TextView) findViewById(R.id.trade_order_detail_trade_type);
		tv_buyorsell = (TextView) findViewById(R.id.trade_order_detail_buyorsell);
		tv_price = (TextView) findViewById(R.id.trade_order_detail_price);
		tv_stock_code = (TextView) findViewById(R.id.trade_order_detail_stock_code);
		tv_amount = (TextView) findViewById(R.id.trade_order_detail_amount);
		tv_stock_name = (TextView) findViewById(R.id.trade_order_detail_stock_name);
		tv_trade_cash = (TextView) findViewById(R.id.trade_order_detail_trade_cash);
		tv_commission = (TextView) findViewById(R.id.trade_order_detail_commission);
		tv_ccass = (TextView) findViewById(R.id.trade_order_detail_ccass);
		tv_hkex = (TextView) findViewById(R.id.trade_order_detail_hkex);
		tv_transaction_levy = (TextView) findViewById(R.id.trade_order_detail_transaction_levy);
		tv_stock_stamp_duty = (TextView) findViewById(R.id.trade_order_detail_stock_stamp_duty);
		tv_pass_handing = (TextView) findViewById(R.id.trade_order_detail_handing);
		tv_trustee_fee = (TextView) findViewById(R.id.trade_order_detail_trustee_fee);
		tv_settlement_fee = (TextView) findViewById(R.id.trade_order_detail_settlement_fee);
		tv_total_fee = (TextView) findViewById(R.id.trade_order_detail_totalFee);
		tv_reference_fee = (TextView) findViewById(R.id.trade_order_detail_reference_fee);
		tv_combination_fee_ch = (TextView) findViewById(R.id.trade_order_detail_combination_fee_ch);

		tv_ccass_label = (RelativeLayout) findViewById(R.id.trade_order_detail_ccass_label);
		tv_hkex_label = (RelativeLayout) findViewById(R.id.trade_order_detail_hkex_label);
		tv_transaction_levy_label = (RelativeLayout) findViewById(R.id.trade_order_detail_transaction_levy_label);
		tv_stock_stamp_duty_label = (RelativeLayout) findViewById(R.id.trade_order_detail_stock_stamp_duty_label);
		tv_pass_handing_label = (RelativeLayout) findViewById(R.id.trade_order_detail_pass_stamp_duty_label);
		tv_trustee_fee_label = (RelativeLayout) findViewById(R.id.trade_order_detail_trustee_fee_label);
		tv_settlement_fee_label = (RelativeLayout) findViewById(R.id.trade_order_detail_settlement_fee_label);

		layout_bg1 = (LinearLayout) findViewById(R.id.trade_order_detail_info_bg1layout);

		ib_back = (ImageButton) findViewById(R.id.ib_back_order_detail);
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		// Hides the cancel/confirm controls so the screen offers no order action.
		findViewById(R.id.trade_order_detail_cancelorconfirm_layout)
				.setVisibility(View.GONE);
		tradeDataService = DHI_TradeDataService.getInstance();
		mDialog = new ProgressDialog(this);
	}

	private void initData() {
		tv_customer_code.setText(itemData.accountId);
		tv_trade_type.setText(getOrderPXName(itemData.mPriceType));

		// "1" is styled as a buy and "2" as a sell. Any other value leaves the side text and
		// background unchanged.
		if (itemData.mOrderType.equals("1")) {
			tv_buyorsell.setText("买入");
			setOrderTypeBg(1);
		} else if (itemData.mOrderType.equals("2")) {
			tv_buyorsell.setText("卖出");
			setOrderTypeBg(2);
		}

		// 没有的费用不显示,有则显示
		int decimal = 3;
		// Hong Kong orders hide the trustee and settlement rows. US orders hide the five Hong Kong
		// fee rows. Other markets hide none.
		if (itemData.mStockMarket.equals("HKG")) {
			tv_trustee_fee_label.setVisibility(View.GONE);
			tv_settlement_fee_label.setVisibility(View.GONE);
		} else if (itemData.mStockMarket.equals("USA")) {
			tv_ccass_label.setVisibility(View.GONE);
			tv_hkex_label.setVisibility(View.GONE);
			tv_transaction_levy_label.setVisibility(View.GONE);
			tv_stock_stamp_duty_label.setVisibility(View.GONE);
			tv_pass_handing_label.setVisibility(View.GONE);

			// US prices get 2 decimals at 1 or above and 4 below, so 0.85 shows as 0.8500. Other
			// markets keep 3.
			if (NumberUtil.getDouble(itemData.mTradePrice, 0) >= 1) {
				decimal = 2;
			} else {
				decimal = 4;
			}
		}

		tv_price.setText(StringHelper.decimalFormat(
				NumberUtil.getDouble(itemData.mTradePrice, 0), decimal));
		tv_stock_code.setText(itemData.mStockCode);
		tv_amount.setText(itemData.mTradeNumber);

		// Trade cash is price times quantity, for example 10.5 × 200 = 2100. It is shown with the
		// same decimal count as the price.
		String tradeCash = StringHelper.multiply(itemData.mTradePrice,
				itemData.mTradeNumber);
		tv_trade_cash.setText(TextStyledHelper.formatFundsWithCustomStyle(this,
				StringHelper.decimalFormat(NumberUtil.getDouble(tradeCash, 0),
						decimal), R.style.trade_320007_text_style,
				R.style.trade_160006_text_style));
		tv_stock_name.setText(itemData.mStockName);
		// Fee fields start blank. The handler runs on the main thread only after onCreate returns,
		// so these clears always precede setCommisionInfo.
		tv_commission.setText("");
		tv_ccass.setText("");
		tv_hkex.setText("");
		tv_transaction_levy.setText("");
		tv_stock_stamp_duty.setText("");
		tv_pass_handing.setText("");
		tv_total_fee.setText("");
		tv_reference_fee.setText("");
		tv_combination_fee_ch.setText("");
		tv_trustee_fee.setText("");
		tv_settlement_fee.setText("");
	}

	/**
	 * 设置订单选择框背景
	 */
	private void setOrderTypeBg(int orderType) {
		// Any value other than 1 gets the sell background and text color.
		if (orderType == 1) {
			layout_bg1_source = R.drawable.trade_order_detail_info_bg1;
			tv_textcolor = getResources().getColor(R.color.c0015);
		} else {
			layout_bg1_source = R.drawable.order_confirm_sell_bg;
			tv_textcolor = getResources().getColor(R.color.c0010);
		}
		// The chosen background and color are kept in fields as well as applied to the views.
		layout_bg1.setBackgroundResource(layout_bg1_source);
		layout_bg1.setPadding(10, 0, 10, 0);
		tv_buyorsell.setTextColor(tv_textcolor);
		tv_price.setTextColor(tv_textcolor);
		tv_stock_code.setTextColor(tv_textcolor);
		tv_amount.setTextColor(tv_textcolor);
		tv_reference_fee.setTextColor(tv_textcolor);
	}

	/**
	 * Computes the reference cost from the displayed trade cash and the commission total. It shows
	 * the result styled by side, plus a market-aware word form in tv_combination_fee_ch. Requires
	 * orderCommissionFee to be set.
	 */
	public void setCommisionInfo() {

		// Same decimal rule as initData, recomputed here for the word form.
		int decimal = 3;
		if (itemData.mStockMarket.equals("USA")) {
			if (NumberUtil.getDouble(itemData.mTradePrice, 0) >= 1) {
				decimal = 2;
			} else {
				decimal = 4;
			}
		}

		// 计算参考费用
		String referenceFee = "";
		try {
			// Parses the formatted trade cash back from the view. Commas are stripped so the
			// number parses.
			double trade_cash = NumberUtil.getDouble(tv_trade_cash.getText()
					.toString().replace(",", ""), 0);
			double total_commission = NumberUtil.getDouble(
					orderCommissionFee.total_fee.replace(",", ""), 0);

			// Buys add the commission and sells subtract it. With cash 2100 and fee 50, a buy
			// gives 2150 and a sell gives 2050.
			if (itemData.mOrderType.equals("1")) {
				referenceFee = trade_cash + total_commission + "";
			} else if (itemData.mOrderType.equals("2")) {
				referenceFee = trade_cash - total_commission + "";
			}
		} catch (Exception e) {
			// On any failure referenceFee stays empty, and the parse below turns it into 0.
			e.printStackTrace();
		}

		// Reformats the raw double sum with the market's decimal count.
		if (itemData.mStockMarket.equals("USA")) {
			if (NumberUtil.getDouble(itemData.mTradePrice, 0) >= 1) {
				referenceFee = StringHelper.decimalFormat(
						NumberUtil.getDouble(referenceFee, 0), 2);
			} else {
				referenceFee = StringHelper.decimalFormat(
						NumberUtil.getDouble(referenceFee, 0), 4);
			}
		} else {
			referenceFee = StringHelper.decimalFormat(
					NumberUtil.getDouble(referenceFee, 0), 3);
		}

		// Buys and sells use different text styles, matching the colors set by setOrderTypeBg.
		if (itemData.mOrderType.equals("1")) {
			tv_reference_fee
					.setText(TextStyledHelper.formatFundsWithCustomStyle(this,
							referenceFee, R.style.trade_560015_text_style,
							R.style.trade_280006_text_style));
		} else {
			tv_reference_fee
					.setText(TextStyledHelper.formatFundsWithCustomStyle(this,
							referenceFee, R.style.trade_560010_text_style,
							R.style.trade_280006_text_style));
		}

		// A negative cost, such as a sell whose fee exceeds the cash, loses its minus sign. It
		// gets the Chinese word for negative in front instead.
		if (referenceFee.startsWith("-")) {
			referenceFee = referenceFee.substring(1).toString()
					.replace(",", "");
			tv_combination_fee_ch.setText("负"
					+ TextStyledHelper.formatFundsToCHNWithMarket(StringHelper
							.decimalFormat(referenceFee, decimal),
							itemData.mStockMarket));
		} else {
			// The non-negative path re-reads the styled text from tv_reference_fee, not the local
			// string, and strips commas before formatting.
			String reference_fee = tv_reference_fee.getText().toString()
					.replace(",", "");
			tv_combination_fee_ch
					.setText(TextStyledHelper.formatFundsToCHNWithMarket(
							StringHelper.decimalFormat(reference_fee, decimal),
							itemData.mStockMarket));
		}
	}

	/**
	 * Shows the progress dialog on the calling thread, then runs the network calls off the main
	 * thread. Every path posts exactly one message, so the dialog is always dismissed.
	 */
	private void exeDelegationDetailThread() {
		mDialog.show();
		Thread t = new Thread() {
			@Override
			public void run() {
				// 币种取该股票行情的币种, 与下单时查询佣金相同
				ArrayList<String> codes = new ArrayList<String>();
				// The quote code is the market prefix joined to the stock code, the same key used
				// when placing the order.
				codes.add(DHI_DataConverter.getPrefixByMarketCode(itemData.mStockMarket) + itemData.mStockCode);
				List<Map<String, String>> quotes = DHI_TradeDataLogic.getInstance().execRequestStockName(codes);
				// Falls back to an empty currency code when no quote comes back.
				String ccyCode = quotes == null || quotes.isEmpty() ? "" : quotes.get(0).get("CurrencyCode");
				DHI_OrderCommissionFee fee = DHI_DataConverter.getDataModel(tradeDataService.getCommission(
						itemData.mStockMarket, itemData.mStockCode, ccyCode, itemData.mTradePrice,
						itemData.mTradeNumber, itemData.mOrderType), DHI_OrderCommissionFee.class);
				// Only a non-null fee whose result is "1" counts as success. A null conversion or
				// any other result posts the failure message.
				if (fee != null && "1".equals(fee.result)) {
					orderCommissionFee = fee;
					mhandler.sendEmptyMessage(1);
				} else {
					mhandler.sendEmptyMessage(0);
				}
			}
		};
		t.start();
	}

	/**
	 * A Handler built this way binds to the looper of the thread that creates the activity, the
	 * main thread. So handleMessage can touch views safely.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismisses first so both outcomes close the dialog.
			mDialog.dismiss();
			switch (msg.what) {
			case 0:
				Toast.makeText(DHI_OrderDetailInfoActivity.this, "查询佣金失败", 0).show();
				break;
			case 1:
				setCommisionInfo();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reloads the price-type list from the array resource on each call and returns the first name
	 * whose code matches. Returns an empty string for a null code or no match.
	 */
	public String getOrderPXName(String px) {
		if (px != null) {
			ArrayList<PriceTypeItem> mPriceTypeList = ResConfigHelper
					.getOrderPriceTypeList(this,
							R.array.dhi_trade_order_price_type_all);

			for (PriceTypeItem item : mPriceTypeList) {
				if (item.priceTypeCode.equals(px)) {
					return item.priceTypeName;
				}
			}
		}
		return "";
	}

	/**
	 * Inner class so setInfo can read the outer delegationItem and tradeItem. Fields stay null if
	 * neither was supplied.
	 */
	class ItemData {
		public String mStockCode;
		public String mStockName;
		public String mStockMarket;
		public String mTradePrice;
		public String mTradeNumber;
		public String mPriceType;
		public String accountId;
		public String orderId;

		public String mOrderType;

		public void setInfo() {
			
			// A delegation item takes priority over a trade item. The account id comes from the
			// global login id, not from the order.
			if(delegationItem != null){
				accountId = DHI_TradeGlobal.tradeLoginId;
				mStockName = delegationItem.stockName;
				mStockCode = delegationItem.stockCode;
				mStockMarket = delegationItem.stockMarket;
				mTradePrice = delegationItem.delegationPrice;
				mTradeNumber = delegationItem.mDelegationNumber;
				mPriceType = delegationItem.priceType;
				mOrderType = delegationItem.orderType;
				orderId = delegationItem.editOrderId;
			}else if(tradeItem != null){
				accountId = DHI_TradeGlobal.tradeLoginId;
				mStockName = tradeItem.mStockName;
				mStockCode = tradeItem.mStockCode;
				mStockMarket = tradeItem.mMarketType;
				mTradePrice = tradeItem.mTradePrice;
				mTradeNumber = tradeItem.mTradeNumber;
				mPriceType = tradeItem.mPriceType;
				mOrderType = tradeItem.mOrderType;
				orderId =tradeItem.orderId;
			}
		}
	}
}
