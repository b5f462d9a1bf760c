/*
 * Shows a read-only detail page for one order, built from either a DelegationItem or a TradeItem
 * passed as the serializable intent extra "data". onCreate must call findView, then getData, then
 * initData. getData copies whichever item arrived into an ItemData holder with shared field names.
 * initData reads only that holder and turns codes into labels through resource-backed lookups.
 * Delegation items also supply status, filled and unfilled quantities, times and a server message,
 * while trade items leave those fields null. The number of price decimals depends on the market.
 */
package com.fennoto.trade.broker.cts.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.cts.service.CTS_TradeDataService;
import com.fennoto.trade.broker.cts.service.CTS_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.bean.TradeItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 订单详细中间页面,可以显示委托单和交易单详细信息
 * 
 */
public class CTS_OrderDetailInfoActivity extends CTS_TradeBaseActivity{

	private TextView tv_customer_code;// 账号
	private TextView tv_trade_type;// 交易类型
	private TextView tv_buyorsell;// 买入卖出
	private TextView tv_price;// 价格
	private TextView tv_stock_code;// 股票代码
	private TextView tv_amount;// 委托数额
	private TextView tv_stock_name;// 股票名称
	private TextView tv_trade_cash;// 交易金额
	private TextView tv_trade_date;// 委托时间
	private TextView tv_trade_dealed;// 已成交
	private TextView tv_trade_lastDate;// 最后修改时间
	private TextView tv_trade_market;// 交易市场
	private TextView tv_trade_orderId;// 委托编号
	private TextView tv_trade_status;// 委托状态
	private TextView tv_trade_undealed;// 未成交数量
	private TextView tv_trade_message;// 响应的消息
	private ImageButton ib_back;

	private LinearLayout layout_bg1;
	private int layout_bg1_source;
	private int tv_textcolor;

	private DelegationItem delegationItem;
	private TradeItem tradeItem;
	private ItemData itemData;
	private CTS_TradeDataService tradeDataService;
	
	private ProgressDialog mDialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The feature request has to come before setContentView, which follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.cts_comm_order_detail_info);

		// getData must follow findView and precede initData, because initData reads both the views
		// and the itemData that getData builds.
		findView();
		getData();
		initData();
	}

	// 获取上一页面委托单或交易单的信息
	private void getData() {
		Intent intent = getIntent();
		// The extra is read once to test its type and again for the cast. If it is neither type,
		// both items stay null, every ItemData field stays null, and initData's equals call on
		// mOrderType then fails.
		Object object = intent.getSerializableExtra("data");
		if (object instanceof DelegationItem) {
			delegationItem = (DelegationItem) intent.getSerializableExtra("data");
		} else if (object instanceof TradeItem) {
			tradeItem = (TradeItem) intent.getSerializableExtra("data");
		}
		// ItemData is an inner class, so setInfo reads the activity's delegationItem and tradeItem
		// directly; it must run after they are assigned.
		itemData = new ItemData();
		itemData.setInfo();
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
		tv_trade_date = (TextView) findViewById(R.id.trade_order_detail_trade_date);
		tv_trade_dealed = (TextView) findViewById(R.id.trade_order_detail_trade_dealed);
		tv_trade_lastDate = (TextView) findViewById(R.id.trade_order_detail_trade_lastDate);
		tv_trade_market = (TextView) findViewById(R.id.trade_order_detail_trade_market);
		tv_trade_orderId = (TextView) findViewById(R.id.trade_order_detail_trade_orderId);
		tv_trade_status = (TextView) findViewById(R.id.trade_order_detail_trade_status);
		tv_trade_undealed = (TextView) findViewById(R.id.trade_order_detail_trade_undealed);
		tv_trade_message = (TextView) findViewById(R.id.trade_order_detail_message);

		layout_bg1 = (LinearLayout) findViewById(R.id.trade_order_detail_info_bg1layout);
		ib_back = (ImageButton) findViewById(R.id.ib_back_order_detail);
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tradeDataService = CTS_TradeDataService.getInstance();
		mDialog = new ProgressDialog(this);
	}


	
	private void initData(){
		tv_customer_code.setText(itemData.accountId);
		tv_trade_type.setText(getOrderPXName(itemData.mPriceType));
		// Order type "1" shows 买入 and "2" shows 卖出; any other code leaves the view at its layout
		// text. Both branches get the same padding from setOrderTypeBg.
		if (itemData.mOrderType.equals("1")) {
			tv_buyorsell.setText("买入");
			setOrderTypeBg(1);
		} else if (itemData.mOrderType.equals("2")) {
			tv_buyorsell.setText("卖出");
			setOrderTypeBg(2);
		}
		// HKG and every market except USA keep 3 decimals. For USA, a price of "12.3" is at least
		// 1 and gets 2 decimals, while "0.5678" is below 1 and gets 4.
		int decimal = 3; 
		if (itemData.mStockMarket.equals("HKG")) {
			// 港股保持默认的3位小数
		}else if ((itemData.mStockMarket.equals("USA"))) {
			if (NumberUtil.getDouble(itemData.mTradePrice, 0) >= 1) {
				decimal = 2;
			}else {
				decimal = 4;
			}
		}
		tv_price.setText(StringHelper.decimalFormat(NumberUtil.getDouble(itemData.mTradePrice, 0),decimal));
		tv_stock_code.setText(itemData.mStockCode);
		tv_amount.setText(itemData.mTradeNumber);
		tv_stock_name.setText(itemData.mStockName);
		
		tv_trade_date.setText(itemData.date);
		tv_trade_dealed.setText(itemData.dealed);
		tv_trade_lastDate.setText(itemData.lastDate);
		tv_trade_undealed.setText(itemData.undealed);
		// HKG maps to 港股, CNY to 沪股通 and USA to 美股. Other codes leave the market view unset, and a
		// null mStockMarket would already have failed in the decimal check above.
		if (itemData.mStockMarket.equals("HKG")) {
			tv_trade_market.setText("港股");
		}else if (itemData.mStockMarket.equals("CNY")) {
			tv_trade_market.setText("沪股通");
		}else if ((itemData.mStockMarket.equals("USA"))) {
			tv_trade_market.setText("美股");
		}
		tv_trade_status.setText(getOrderStatus(itemData.status));
		// Both a real null and the literal text "null" are skipped, so a placeholder string from
		// the server is never displayed.
		if (itemData.hostMsg!=null && !"null".equals(itemData.hostMsg) ) {
			tv_trade_message.setText(itemData.hostMsg);
		}
		tv_trade_orderId.setText(itemData.orderId);
	}
	//设置背景的内边距
	private void setOrderTypeBg(int orderType) {
		// setPadding takes pixels, and the orderType argument does not change the result: both
		// sides get 10px left and right.
		layout_bg1.setPadding(10, 0, 10, 0);
	}
	
	/**
	 * Reloads the full price-type list from the array resource on every call and returns the name
	 * of the first item whose code equals px. A null px or no match gives an empty string.
	 */
	public String getOrderPXName(String px) {
		if (px != null) {
			ArrayList<PriceTypeItem> mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(this, R.array.cts_trade_order_price_type_all);
			for (Iterator<PriceTypeItem> iterator = mPriceTypeList.iterator(); iterator.hasNext();) {
				PriceTypeItem priceTypeItem = iterator.next();
				if (priceTypeItem.priceTypeCode.equals(px)) {
					return priceTypeItem.priceTypeName;
				}
			}
		}
		return "";
	}
	
	/**
	 * A null status gives an empty string. An unknown code gives whatever HashMap.get returns for
	 * a missing key, which is null.
	 */
	public String getOrderStatus(String status){
		if (status == null) {
			return "";
		}
		HashMap<String, String> mDelegationStateMap = ResConfigHelper.getDelegationStateMap(this, R.array.cts_trade_delegation_state);
		return mDelegationStateMap.get(status);
	}

	/**
	 * Flattens the two item types into one set of names, so initData needs no branching on the
	 * source type.
	 */
	class ItemData{
		public String mStockName;// 股票名称
		public String mStockMarket;// 交易市场
		public String mTradePrice;//交易价格
		public String mTradeNumber;//委托或成交数量
		public String mStockCode;// 股票代码
		public String mOrderType;// 订单类型
		public String mPriceType;//订单的价格类型
		public String status;//订单的委托状态
		public String accountId;//客户账号
		public String dealed ;//已成交数量
		public String undealed;//未成交数量
		public String date;//委托时间
		public String lastDate;//最后修改时间
		public String orderId;//委托编号
		public String hostMsg;//服务器返回信息
		
		
		/**
		 * The delegation branch wins if both items are set. Both branches take the account id from
		 * CTS_TradeGlobal.tradeLoginId instead of from the item.
		 */
		public void setInfo(){
			
			if (delegationItem != null) {
				accountId = CTS_TradeGlobal.tradeLoginId;
				mStockName = delegationItem.stockName;
				mStockCode = delegationItem.stockCode;
				mStockMarket = delegationItem.stockMarket;
				mTradePrice = delegationItem.delegationPrice;
				mTradeNumber = delegationItem.mDelegationNumber;
				mPriceType = delegationItem.priceType;
				mOrderType = delegationItem.orderType;
				// For a delegation, the shown order number comes from editOrderId.
				orderId = delegationItem.editOrderId;
				
				status = delegationItem.mDelegationState;
				dealed = delegationItem.mTradeNumber;
				// Unfilled quantity is ordered minus traded, each parsed in base 10 with a
				// fallback argument of 0L. For example, "1000" ordered and "300" traded gives
				// "700".
				undealed =  NumberUtil.getLong(delegationItem.mDelegationNumber,0L,10)-NumberUtil.getLong(delegationItem.mTradeNumber,0L,10) + "";
				date = delegationItem.mDateTime;
				lastDate = delegationItem.mLastModifiedDateTime;
				hostMsg = delegationItem.hostMsg;
				
			}else if (tradeItem != null) {
				accountId = CTS_TradeGlobal.tradeLoginId;
				mStockName = tradeItem.mStockName;
				mStockCode = tradeItem.mStockCode;
				mStockMarket = tradeItem.mMarketType;
				mTradePrice = tradeItem.mTradePrice;
				mTradeNumber = tradeItem.mTradeNumber;
				mPriceType = tradeItem.mPriceType;
				mOrderType = tradeItem.mOrderType;
				orderId = tradeItem.orderId;
			}
		}
	}
}
