/*
 * Shows the details of one order or trade passed in through the Intent, then fills in its fee
 * breakdown once a background query returns. onCreate binds the views and creates the progress
 * dialog and data service. It then copies the Serializable extra "data" into an ItemData snapshot,
 * starts the fee query, and renders the fields known locally with the fee rows left blank. The
 * worker thread stores the query result in delegationDetailInfo and posts what 1 or 0 to mhandler,
 * which on the main thread either fills in the fees and estimated total or shows a failure toast.
 * The destroyed flag and onDestroy keep late replies from touching a finished screen.
 */
package com.fennoto.trade.broker.cic.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.cic.model.CIC_DelegationDetailInfo;
import com.fennoto.trade.broker.cic.service.CIC_TradeDataService;
import com.fennoto.trade.broker.cic.service.CIC_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.bean.TradeItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CIC_OrderDetailInfoActivity extends CIC_TradeBaseActivity{

	/**
	 * Flattened copy of whichever source item was received; every display step and the fee query
	 * read from it rather than from the source items.
	 */
	private ItemData itemData;
	private ImageButton ib_back;
	private TextView tv_customer_code,tv_trade_type,tv_buyorsell,tv_price,tv_stock_code,
	tv_amount,tv_stock_name,tv_trade_cash,tv_commission,tv_ccass,tv_hkex,
	tv_transaction_levy,tv_stock_stamp_duty,tv_pass_handing,tv_security,tv_transfer,
	tv_reference_fee,tv_combination_fee_ch;
	
	private LinearLayout layout_bg1;
	private ProgressDialog mDialog;
	/**
	 * Set in onDestroy and checked first in mhandler, because the worker thread can still post its
	 * reply after the pending messages were removed.
	 */
	private boolean destroyed;
	private DelegationItem delegationItem;
	private TradeItem tradeItem;
	/**
	 * Written on the worker thread before it posts its message, and read by setCommisionInfo only
	 * after message 1 arrives on the main thread.
	 */
	private CIC_DelegationDetailInfo delegationDetailInfo;
	/**
	 * layout_bg1_source and tv_textcolor are chosen by setOrderTypeBg, one pair for buy and
	 * another for sell.
	 */
	private int layout_bg1_source;
	private int tv_textcolor;
	private CIC_TradeDataService tradeDataService;
	/**
	 * The call order matters: findView creates mDialog and tradeDataService, which getData uses
	 * when it starts the query, and initData needs the itemData built by getData. Replies are
	 * handled through the main looper, so they are processed only after onCreate returns and
	 * initData has blanked the fee rows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cic_comm_order_detail_info);
		findView();
		getData();
		initData();
	
	}

	@Override
	protected void onDestroy() {
		destroyed=true;
		// Drops any reply already queued so setCommisionInfo and the toast cannot run after
		// teardown.
		mhandler.removeCallbacksAndMessages(null);
		if(mDialog!=null&&mDialog.isShowing()){
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 获取上个Activity传来的数据
	 */
	private void getData(){
		// Only a DelegationItem or TradeItem extra is recognised; anything else leaves both null
		// and ItemData.setInfo copies nothing.
		Intent intent=getIntent();
		Serializable object= intent.getSerializableExtra("data");
		
		if(object instanceof DelegationItem){
			delegationItem =(DelegationItem)intent.getSerializableExtra("data");
		}else if(object instanceof TradeItem){
			tradeItem = (TradeItem) intent.getSerializableExtra("data");
		}	
		
		itemData = new ItemData();
		itemData.setInfo();
		
		// The query starts here, before initData, so the progress dialog is showing while the
		// local fields render.
		exeDelegationDetailThread();
	}

	/**
	 * 为字段 相应和配置控件
	 */
	private void findView() {
		tv_customer_code = (TextView) findViewById(R.id.trade_order_detail_customer_code);//客户代码
		tv_trade_type = (TextView) findViewById(R.id.trade_order_detail_trade_type);//交易类型
		tv_buyorsell =  (TextView) findViewById(R.id.trade_order_detail_buyorsell);//买卖类型
		tv_price = (TextView) findViewById(R.id.trade_order_detail_price);//委托价格
		tv_stock_code = (TextView) findViewById(R.id.trade_order_detail_stock_code);//股票代码
		tv_amount = (TextView) findViewById(R.id.trade_order_detail_amount);//委托数量
		tv_stock_name = (TextView) findViewById(R.id.trade_order_detail_stock_name);//股票名字
		tv_trade_cash = (TextView) findViewById(R.id.trade_order_detail_trade_cash);//交易金额
		tv_commission =(TextView) findViewById(R.id.trade_order_detail_commission);//佣金 
		tv_ccass = (TextView) findViewById(R.id.trade_order_detail_ccass);//CCASS 费用
		tv_hkex = (TextView) findViewById(R.id.trade_order_detail_hkex);//香港交易所会费
		tv_transaction_levy =  (TextView) findViewById(R.id.trade_order_detail_transaction_levy);//交易征费
		tv_stock_stamp_duty = (TextView) findViewById(R.id.trade_order_detail_stock_stamp_duty);//印花税
		tv_pass_handing =  (TextView) findViewById(R.id.trade_order_detail_handing);//过户费
		tv_security = (TextView) findViewById(R.id.trade_order_detail_security);//证管费用
		tv_transfer = (TextView) findViewById(R.id.trade_order_detail_transfer);//转易费
		tv_reference_fee = (TextView) findViewById(R.id.trade_order_detail_reference_fee);//（预估金额 ）保证金总额
		tv_combination_fee_ch=(TextView) findViewById(R.id.trade_order_detail_combination_fee_ch);//中文金额
		//layout_bg1为带背景的layout，用来设置背景图
		layout_bg1 = (LinearLayout) findViewById(R.id.trade_order_detail_info_bg1layout);
		
		ib_back = (ImageButton) findViewById(R.id.ib_back_order_detail);
		ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//隐藏确认/取消按钮所在的布局
		findViewById(R.id.trade_order_detail_cancelorconfirm_layout).setVisibility(View.GONE);
		
		tradeDataService=CIC_TradeDataService.getInstance();
		// Must exist before getData, which shows it when the fee query starts.
		mDialog=new ProgressDialog(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		tv_customer_code.setText(itemData.accountId);
		tv_trade_type.setText(getOrderPXName(itemData.mPriceType));
		
		// Order type "1" is buy and "2" is sell; any other value leaves the direction label,
		// background and colors at their layout defaults.
		if(itemData.mOrderType.equals("1")){
			tv_buyorsell.setText("买入");
			setOrderTypeBg(1);
		}else if(itemData.mOrderType.equals("2")){
			tv_buyorsell.setText("卖出");
			setOrderTypeBg(2);
		}
		
		// Price decimals are three by default; for market "USA" they are two when the price is at
		// least 1 and four below that, so 0.5 is formatted to 4 places and 12.3 to 2.
		int decimal_number=3;
		if(itemData.mStockMarket.equals("USA")){
			if(NumberUtil.getDouble(itemData.mTradePrice, 0)>=1){
				decimal_number=2;
			}else{
				decimal_number=4;
			}
		}
		
		tv_price.setText(StringHelper.decimalFormat(NumberUtil.getDouble(itemData.mTradePrice, 0), decimal_number));
		tv_stock_code.setText(itemData.mStockCode);
		tv_amount.setText(itemData .mTradeNumber);
		
		// The trade amount is price times quantity from StringHelper.multiply on the raw strings,
		// e.g. 10.5 and 200 give 2100. setCommisionInfo later reads this displayed text back,
		// stripping commas, as the base of the estimated total.
		String trade_cash=StringHelper.multiply(itemData.mTradePrice,itemData.mTradeNumber);
		tv_trade_cash.setText(TextStyledHelper.formatFundsWithCustomStyle(
				CIC_OrderDetailInfoActivity.this,
				TextStyledHelper.formatFundsWithComma(trade_cash),
				R.style.trade_320007_text_style,
				R.style.trade_160006_text_style));
		tv_stock_name.setText(itemData .mStockName);
		
		//佣金详细信息
		tv_commission.setText("");
		tv_ccass.setText("");
		tv_hkex.setText("");
		tv_transaction_levy.setText("");
		tv_stock_stamp_duty.setText("");
		tv_pass_handing.setText("");
		tv_security.setText("");
		tv_transfer.setText("");
		tv_reference_fee.setText("");
		tv_combination_fee_ch.setText("");
		
	}
	
	/**
	 * 设置买卖方向的背景
	 */
	private void setOrderTypeBg(int boardIndex) {
		// Any index other than 1 gets the sell background and color.
		if(boardIndex==1){
			layout_bg1_source=R.drawable.trade_order_detail_info_bg1;
			tv_textcolor=getResources().getColor(R.color.c0015);
		}else{
			layout_bg1_source=R.drawable.order_confirm_sell_bg;
			tv_textcolor=getResources().getColor(R.color.c0010);
		}
	
		layout_bg1.setBackgroundResource(layout_bg1_source);
		// setBackgroundResource can replace the view's padding with the drawable's own, so the
		// horizontal padding is reapplied after it.
		layout_bg1.setPadding(10, 0, 10, 0);
		tv_buyorsell.setTextColor(tv_textcolor);
		tv_price.setTextColor(tv_textcolor);
		tv_stock_code.setTextColor(tv_textcolor);
		tv_amount.setTextColor(tv_textcolor);
		tv_reference_fee.setTextColor(tv_textcolor);
	}
	
	
	
	/**
	 * 对佣金费用进行展示
	 */
	public void setCommisionInfo() {

		// Runs on the main thread from mhandler after a successful query. Each null or empty fee
		// falls back to "0.000", so the formatting and summing below always receive a number.
		String commission;
		if(delegationDetailInfo.commission!=null&&!delegationDetailInfo.commission.equals("")){
			commission=delegationDetailInfo.commission;
		}else{
			commission="0.000";
		}
		
		String ccass;
		if(delegationDetailInfo.ccass!=null&&!delegationDetailInfo.ccass.equals("")){
			ccass=delegationDetailInfo.ccass;
		}else{
			ccass="0.000";
		}
		
		String hkex;
		if(delegationDetailInfo.hkextradingFee!=null&&!delegationDetailInfo.hkextradingFee.equals("")){
			hkex=delegationDetailInfo.hkextradingFee;
		}else{
			hkex="0.000";
		}
		
		String transaction_levy;
		if(delegationDetailInfo.transactionLevy!=null&&!delegationDetailInfo.transactionLevy.equals("")){
			transaction_levy=delegationDetailInfo.transactionLevy;
		}else{
			transaction_levy="0.000";
		}
		
		String stock_stamp_duty;
		if(delegationDetailInfo.stampDuty!=null&&!delegationDetailInfo.stampDuty.equals("")){
			stock_stamp_duty=delegationDetailInfo.stampDuty;
		}else{
			stock_stamp_duty="0.000";
		}
		
		String pass_handing;
		if(delegationDetailInfo.handing!=null&&!delegationDetailInfo.handing.equals("")){
			pass_handing=delegationDetailInfo.handing;
		}else{
			pass_handing="0.000";
		}
		
		String security;
		if(delegationDetailInfo.security!=null&&!delegationDetailInfo.security.equals("")){
			security=delegationDetailInfo.security;
		}else{
			security="0.000";
		}
		
		String transfer;
		if(delegationDetailInfo.transfer!=null&&!delegationDetailInfo.transfer.equals("")){
			transfer=delegationDetailInfo.transfer;
		}else{
			transfer="0.000";
		}
		
		

		// Same decimal rule as in initData, applied here to every fee row.
		int decimal_number=3; 
		if(itemData.mStockMarket.equals("USA")){//如果是美国股票，小数位数要根据价格的大小判别：大于等于1的为2位小数，否则为4位
			if(NumberUtil.getDouble(itemData.mTradePrice, 0)>=1){
				decimal_number=2;
			}else{
				decimal_number=4;
			}
		}
	    //对佣金做截取
        tv_commission.setText(StringHelper.decimalFormat(commission,decimal_number));
        tv_ccass.setText(StringHelper.decimalFormat(ccass, decimal_number));
        tv_hkex.setText(StringHelper.decimalFormat(hkex, decimal_number));
        tv_transaction_levy.setText(StringHelper.decimalFormat(transaction_levy, decimal_number));
        tv_stock_stamp_duty.setText(StringHelper.decimalFormat(stock_stamp_duty, decimal_number));
        tv_pass_handing.setText(StringHelper.decimalFormat(pass_handing,decimal_number));
        tv_security.setText(StringHelper.decimalFormat(security,decimal_number));
        tv_transfer.setText(StringHelper.decimalFormat(transfer,decimal_number));
        
        String referenceFee="";
        
        //计算预估金额
        try {
			double trade_cash=NumberUtil.getDouble(tv_trade_cash.getText().toString().replace(",", ""),0);
			double total_commission=
					NumberUtil.getDouble(tv_commission.getText().toString().replace(",", ""),0)+
					NumberUtil.getDouble(tv_ccass.getText().toString().replace(",", ""),0)+
					NumberUtil.getDouble(tv_transaction_levy.getText().toString().replace(",", ""),0)+
					NumberUtil.getDouble(tv_stock_stamp_duty.getText().toString().replace(",", ""),0);
			if(itemData.mStockMarket.equals("CHY")){
				double  commission_CHY =
						NumberUtil.getDouble(tv_pass_handing.getText().toString().replace(",", ""),0)+
						NumberUtil.getDouble(tv_security.getText().toString().replace(",", ""),0)+
						NumberUtil.getDouble(tv_transfer.getText().toString().replace(",", ""),0);
				total_commission=total_commission+commission_CHY;		
			}
			// Concatenating with "" turns the double into its decimal string, e.g. "2155.06",
			// which is parsed again and rounded below. If anything above throws, referenceFee
			// stays "" and the 0 fallback passed to NumberUtil.getDouble is used.
			referenceFee=trade_cash+total_commission+"";
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The total uses 2 or 4 decimals for "USA" by the same price rule and 3 otherwise, so
		// 2155.06 becomes 2155.060.
		if(itemData.mStockMarket.equals("USA")){
			if(NumberUtil.getDouble(itemData.mTradePrice, 0)>=1){
				referenceFee=StringHelper.decimalFormat(NumberUtil.getDouble(referenceFee, 0), 2);
			}else{
				referenceFee=StringHelper.decimalFormat(NumberUtil.getDouble(referenceFee, 0), 4);
			}
		}else{
			referenceFee=StringHelper.decimalFormat(NumberUtil.getDouble(referenceFee, 0), 3);
		}
		
		// Buy and sell totals use different large-text styles, in step with the colors chosen in
		// setOrderTypeBg.
		if(itemData.mOrderType.equals("1")){
			tv_reference_fee.setText(TextStyledHelper.formatFundsWithCustomStyle(
					CIC_OrderDetailInfoActivity.this,
					TextStyledHelper.formatFundsWithComma(referenceFee),
					R.style.trade_560015_text_style,
					R.style.trade_280006_text_style));
		}else{
			tv_reference_fee.setText(TextStyledHelper.formatFundsWithCustomStyle(
					CIC_OrderDetailInfoActivity.this,
					TextStyledHelper.formatFundsWithComma(referenceFee),
					R.style.trade_560010_text_style,
					R.style.trade_280006_text_style));
		}
		
		//小票金额转中文大写表达
		if(referenceFee.startsWith("-")){
			// The minus sign is removed before conversion and a Chinese "negative" prefix is added
			// instead, so the Chinese amount formatter only sees a value without a sign.
			referenceFee=referenceFee.substring(1);
			tv_combination_fee_ch.setText("负"+TextStyledHelper.formatFundsToCHNWithMarket(StringHelper.decimalFormat(referenceFee, decimal_number), itemData.mStockMarket));
		}else{
			tv_combination_fee_ch.setText(TextStyledHelper.formatFundsToCHNWithMarket(StringHelper.decimalFormat(referenceFee, decimal_number), itemData.mStockMarket));
		}
		
		
	}
	
	
	/**
	 * Created along with the Activity, so it handles messages on the main thread. what 1 means the
	 * query succeeded and 0 that it failed. In either case the progress dialog is dismissed first.
	 */
	private Handler mhandler=new Handler(){
		@Override
		public void handleMessage( Message msg) {
			if(destroyed){
				return;
			}
			mDialog.dismiss();
			
			switch (msg.what) {
			
			//查询失败
			case 0:
				Toast.makeText(CIC_OrderDetailInfoActivity.this,"查询佣金失败",Toast.LENGTH_SHORT).show();
				break;
			//成功
			case 1:
				setCommisionInfo();
				break;
			}
		}
	};
	
	/**
	 * Runs the query off the main thread, sending the current account code and the order id from
	 * itemData. Only a "result" of "1" counts as success; any other value posts the failure
	 * message.
	 */
	private void exeDelegationDetailThread() {
		mDialog.show();
		new Thread(){
			public void run() {
				Map<String, Object> requestParam = new HashMap<String, Object>();
				requestParam.put("account_code", CIC_TradeGlobal.currentAccountInfo.account_code);
				requestParam.put("orderId",  itemData.orderId);
				Map<String, Object> requestResult = tradeDataService.queryDelegationDetail(requestParam);
				String result = requestResult.get("result").toString();
				// Assigned before posting so the handler can see it; it is stored even on failure
				// but read only on success.
				delegationDetailInfo=(CIC_DelegationDetailInfo)requestResult.get("delegationDetailInfo");
				
				if("1".equals(result)){
					mhandler.sendEmptyMessage(1);
				}else{
					mhandler.sendEmptyMessage(0);
				}
			}
			
		}.start();
    }
	
	/**
	 * Inner class so setInfo can read the outer delegationItem and tradeItem fields; it gives both
	 * source types one shared set of field names.
	 */
	class ItemData {

		public String orderId; // 订单id
		
		public String mStockName; // 证券名称
		public String mStockCode; // 证券代码
		public String mStockMarket; //证券市场

		public String mTradePrice; // 成交价
		public String mTradeNumber; // 成交量
		public String mPriceType; // 价格类型代码
		public String mOrderType; // 操作的类型：1或2,卖方向传2，买方向传1
		public String accountId; //客户代码

		/**
		 * A DelegationItem takes precedence if both are set. In both branches the account code
		 * comes from the current global account, not from the item.
		 */
		public void setInfo() {
			
			if (delegationItem != null) {
				accountId = CIC_TradeGlobal.currentAccountInfo.account_code;
				mStockName = delegationItem.stockName;
				mStockCode = delegationItem.stockCode;
				mStockMarket=delegationItem.stockMarket;
				mTradePrice = delegationItem.delegationPrice;
				mTradeNumber = delegationItem.mDelegationNumber;
				mPriceType = delegationItem.priceType;
				mOrderType = delegationItem.orderType;
				orderId = delegationItem.editOrderId;
			} else if (tradeItem != null) {
				accountId = CIC_TradeGlobal.currentAccountInfo.account_code;
				mStockName = tradeItem.mStockName;
				mStockCode = tradeItem.mStockCode;
				mStockMarket=tradeItem.mMarketType;
				mTradePrice =tradeItem.mTradePrice;
				mTradeNumber = tradeItem.mTradeNumber;
				mPriceType = tradeItem.mPriceType;
				mOrderType =tradeItem.mOrderType;
				orderId = tradeItem.orderId;
			}
		}
	}
	
	/**
	 * PriceTypeCode到PriceTypeName的转换
	 */
	public String getOrderPXName(String px){
		// Reloads the full price type list from resources on every call and returns the name of
		// the first entry whose code matches; a null code or no match yields an empty string.
		if(px!=null){
			ArrayList<PriceTypeItem> mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(CIC_OrderDetailInfoActivity.this, R.array.cic_trade_order_price_type_all);
			for(PriceTypeItem priceTypeItem :mPriceTypeList){
				if(priceTypeItem.priceTypeCode.equals(px)){
					return priceTypeItem.priceTypeName;
				}
				
			}	
				
		}
		
		return "";
	}
	
	
	
}
