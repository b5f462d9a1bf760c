/*
 * Shows one order or one trade passed in the intent, then fetches its commission and fees on a
 * worker thread and fills in the fee rows and a reference amount. onCreate binds the views, then
 * getData copies the intent item into ItemData and starts the fee query, then initData fills the
 * fixed fields and blanks every fee field. The worker posts message 1 or 0 to mhandler on the main
 * thread, which dismisses the progress dialog and, on success, calls setCommisionInfo. That
 * message is handled only after onCreate returns, so initData has always written the trade cash
 * that setCommisionInfo parses back. The market code "HKG" or "USA" decides which fee rows are
 * visible and how many decimals are shown.
 */
package com.fennoto.trade.broker.str.ui;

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
import com.fennoto.trade.broker.str.model.STR_OrderCommissionFee;
import com.fennoto.trade.broker.str.service.STR_DataConverter;
import com.fennoto.trade.broker.str.service.STR_TradeDataService;
import com.fennoto.trade.broker.str.service.STR_TradeGlobal;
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

public class STR_OrderDetailInfoActivity extends STR_TradeBaseActivity{
	
    /**
     * Value views for the order fields and each fee; the fee views stay blank until
     * setCommisionInfo fills them.
     */
    private TextView tv_stock_code, tv_stock_name, tv_customer_code,
            tv_trade_type, tv_buyorsell, tv_price, tv_amount, tv_trade_cash,
            tv_commission, tv_ccass, tv_hkex, tv_transaction_levy,
            tv_stock_stamp_duty, tv_pass_handing, tv_trustee_fee,
            tv_settlement_fee,tv_total_fee, tv_reference_fee, tv_combination_fee_ch;
    /**
     * Whole fee rows, hidden in initData depending on market: HKG hides the trustee and settlement
     * rows, USA hides the five Hong Kong rows.
     */
    private RelativeLayout tv_ccass_label, tv_hkex_label,
            tv_transaction_levy_label, tv_stock_stamp_duty_label,
            tv_pass_handing_label, tv_trustee_fee_label,
            tv_settlement_fee_label;
    private STR_TradeDataService tradeDataService;
    /**
     * Set by the worker thread just before it sends message 1, and read on the main thread in
     * setCommisionInfo; stays null if the query fails.
     */
    private STR_OrderCommissionFee orderCommissionFee;

    private LinearLayout layout_bg1;

    /**
     * Background drawable and text colour picked by setOrderTypeBg for buy or sell.
     */
    private int layout_bg1_source, tv_textcolor;

    private ProgressDialog mDialog;

    private DelegationItem delegationItem;

    /**
     * Common view of whichever intent item arrived, so the rest of the class does not care if it
     * is an order or a trade.
     */
    private ItemData itemData;
    private TradeItem tradeItem;
    
    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper and its handleMessage can touch views.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Every message ends the query, so the dialog is dismissed before the message type is
            // checked.
            mDialog.dismiss();
            switch (msg.what) {
                // 佣金查询失败
                case 0:
                    Toast.makeText(STR_OrderDetailInfoActivity.this, "查询佣金失败",
                            Toast.LENGTH_SHORT).show();
                    break;
                // 佣金查询成功
                case 1:
                	setCommisionInfo();
                    break;
                default:
                    break;
            }
        };
    };

    private ImageButton ib_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the window feature cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        setContentView(R.layout.str_comm_order_detail_info);
        // Order matters: findView creates mDialog and tradeDataService, which getData needs to
        // start the query, and getData builds itemData, which initData reads.
        findView();
        getData();
        initData();
    }

	private void getData() {
        Intent intent = getIntent();

        // Only a DelegationItem (order detail) or TradeItem (trade detail) is recognised; any
        // other extra, or none, leaves both fields null, and ItemData.setInfo then leaves every
        // field null.
        Serializable object = intent.getSerializableExtra("data");
        //委托详情
        if (object instanceof DelegationItem) {
            delegationItem = (DelegationItem) intent.getSerializableExtra("data");
        }
        //成交详情
        else if (object instanceof TradeItem) {
            tradeItem = (TradeItem) intent.getSerializableExtra("data");
        }
        
        // itemData must be filled before the thread starts, because the worker reads its fields to
        // build the request.
        itemData = new ItemData();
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

        // The cancel or confirm bar from the shared layout is hidden; this screen only displays.
        findViewById(R.id.trade_order_detail_cancelorconfirm_layout)
                .setVisibility(View.GONE);

        tradeDataService = STR_TradeDataService.getInstance();

        // Built here so exeDelegationDetailThread can show it and onDestroy can dismiss it.
        mDialog = new ProgressDialog(this);
    }

    private void initData() {
        tv_customer_code.setText(itemData.accountId);
        tv_trade_type.setText(getOrderPXName(itemData.mPriceType));
        // "1" is buy and "2" is sell; any other value leaves the direction text empty and the
        // background unchanged.
        if (itemData.mOrderType.equals("1")) {
            tv_buyorsell.setText("买入");
            setOrderTypeBg(1);
        } else if (itemData.mOrderType.equals("2")) {
            tv_buyorsell.setText("卖出");
            setOrderTypeBg(2);
        }

        // Decimal places for prices and amounts: 3 by default, and for USA 2 when the price is at
        // least 1, otherwise 4. A price of "12.3" shows as 12.30, "0.85" as 0.8500; an unparsable
        // price reads as 0 and gets 4.
        int decimal = 3;
        if (itemData.mStockMarket.equals("HKG")) {
            tv_trustee_fee_label.setVisibility(View.GONE);
            tv_settlement_fee_label.setVisibility(View.GONE);
        } else if (itemData.mStockMarket.equals("USA")) {
            tv_ccass_label.setVisibility(View.GONE);
            tv_hkex_label.setVisibility(View.GONE);
            tv_transaction_levy_label.setVisibility(View.GONE);
            tv_stock_stamp_duty_label.setVisibility(View.GONE);
            tv_pass_handing_label.setVisibility(View.GONE);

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

        // Trade cash is price times quantity, e.g. "12.5" by "200" gives 2500, shown as 2500.000
        // for HKG. setCommisionInfo later parses this shown text back, after removing commas, to
        // compute the reference amount.
        String trade_cost = StringHelper.multiply(itemData.mTradePrice,
                itemData.mTradeNumber);

        tv_trade_cash.setText(TextStyledHelper.formatFundsWithCustomStyle(this,
                StringHelper.decimalFormat(NumberUtil.getDouble(trade_cost, 0.0), decimal),R.style.trade_320007_text_style,R.style.trade_160006_text_style));

        tv_stock_name.setText(itemData.mStockName);
        // 费用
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
     * Type 1 gets the buy background and colour; any other value gets the sell styling.
     */
    private void setOrderTypeBg(int type) {
        if (type == 1) {
            layout_bg1_source = R.drawable.trade_order_detail_info_bg1;
            tv_textcolor = getResources().getColor(R.color.c0015);
        } else {
            layout_bg1_source = R.drawable.order_confirm_sell_bg;
            tv_textcolor = getResources().getColor(R.color.c0010);
        }
        layout_bg1.setBackgroundResource(layout_bg1_source);
        // Padding is set after the background, since setting a background drawable can replace the
        // view's padding with the drawable's own.
        layout_bg1.setPadding(10, 0, 10, 0);

        // The key figures and the reference amount share the buy or sell colour.
        tv_buyorsell.setTextColor(tv_textcolor);
        tv_price.setTextColor(tv_textcolor);
        tv_stock_code.setTextColor(tv_textcolor);
        tv_amount.setTextColor(tv_textcolor);

        tv_reference_fee.setTextColor(tv_textcolor);
    }

    // 显示佣金及各项费用, 并计算参考金额
    public void setCommisionInfo() {
        // Each fee falls back to "0.000" when the response leaves it null or empty, so the
        // formatter always gets a number.
        String commission = (orderCommissionFee.commission != null && !orderCommissionFee.commission
                .equals("")) ? orderCommissionFee.commission : "0.000";
        String stamp_duty = (orderCommissionFee.stamp_duty != null && !orderCommissionFee.stamp_duty
                .equals("")) ? orderCommissionFee.stamp_duty : "0.000";
        String hcex = (orderCommissionFee.tradingFee != null && !orderCommissionFee.tradingFee
                .equals("")) ? orderCommissionFee.tradingFee : "0.000";
        String transaction_levy = (orderCommissionFee.transaction_levy != null && !orderCommissionFee.transaction_levy
                .equals("")) ? orderCommissionFee.transaction_levy : "0.000";
        String ccass = (orderCommissionFee.ccass != null && !orderCommissionFee.ccass
                .equals("")) ? orderCommissionFee.ccass : "0.000";
        // The pass handling fee is a fixed value and is not read from the response.
        String trustee_pass_handing = "0.500";
        String trustee_fee = (orderCommissionFee.trustee_fee != null && !orderCommissionFee.trustee_fee
                .equals("")) ? orderCommissionFee.trustee_fee : "0.000";
        String settlement_fee = (orderCommissionFee.settlement_fee != null && !orderCommissionFee.settlement_fee
                .equals("")) ? orderCommissionFee.settlement_fee : "0.000";
        String total_fee = (orderCommissionFee.total_fee != null && !orderCommissionFee.total_fee
                .equals("")) ? orderCommissionFee.total_fee : "0.000";

        // Same decimal rule as initData, so fees line up with the price and trade cash.
        int decimal = 3;
        if (itemData.mStockMarket.equals("USA")) {
            if (NumberUtil.getDouble(itemData.mTradePrice, 0) >= 1) {
                decimal = 2;
            } else {
                decimal = 4;
            }
        }

        // HKG fills the Hong Kong fee rows, USA fills trustee and settlement fees; for any other
        // market the fee fields stay blank.
        if (itemData.mStockMarket.equals("HKG")) {
            tv_commission.setText(StringHelper.decimalFormat(commission,
                    decimal));
            tv_ccass.setText(StringHelper.decimalFormat(ccass, decimal));
            tv_hkex.setText(StringHelper.decimalFormat(hcex, decimal));
            tv_transaction_levy.setText(StringHelper.decimalFormat(
                    transaction_levy, decimal));
            tv_stock_stamp_duty.setText(StringHelper.decimalFormat(stamp_duty,
                    decimal));
            tv_pass_handing.setText(StringHelper.decimalFormat(
                    trustee_pass_handing, decimal));
            tv_total_fee.setText(StringHelper.decimalFormat(total_fee, decimal));
        } else if (itemData.mStockMarket.equals("USA")) {
            tv_commission.setText(StringHelper.decimalFormat(commission,
                    decimal));
            tv_trustee_fee.setText(StringHelper.decimalFormat(trustee_fee,
                    decimal));
            tv_settlement_fee.setText(StringHelper.decimalFormat(settlement_fee,
                    decimal));
            tv_total_fee.setText(StringHelper.decimalFormat(total_fee, decimal));
        }

        // Reference amount: buy adds the total fee to trade cash, sell subtracts it. With cash
        // 2500.000 and total fee 12.345, buy gives 2512.345 and sell 2487.655. Any other order
        // type leaves it empty, which is parsed below as 0.
        String reference_fee = "";
        try {
            // Reads the displayed trade cash rather than recomputing it, so it depends on initData
            // having set the text; commas are removed before parsing.
            double trade_cash = NumberUtil.getDouble(tv_trade_cash.getText()
                    .toString().replace(",", ""), 0.0);
            // Uses the raw total_fee, not the defaulted copy above; if it is null the call throws
            // inside this try, the exception is caught, and reference_fee stays empty.
            double total_commission = NumberUtil.getDouble(
                    orderCommissionFee.total_fee.replace(",", ""), 0.0);
            if (itemData.mOrderType.equals("1")) {// 买
                reference_fee = (trade_cash + total_commission) + "";
            } else {// 卖
                if (itemData.mOrderType.equals("2")) {
                    reference_fee = (trade_cash - total_commission) + "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The sum is rounded to the market's decimals: 2 or 4 for USA by price, 3 otherwise.
        if (itemData.mStockMarket.equals("USA")) {
            if (NumberUtil.getDouble(itemData.mTradePrice, 0) >= 1.0) {
                reference_fee = StringHelper.decimalFormat(
                        NumberUtil.getDouble(reference_fee, 0), 2);
            } else {
                reference_fee = StringHelper.decimalFormat(
                        NumberUtil.getDouble(reference_fee, 0), 4);
            }
        } else {
            reference_fee = StringHelper.decimalFormat(
                    NumberUtil.getDouble(reference_fee, 0), 3);
        }

        // Buy gets the buy style; every other order type gets the sell style.
        if (itemData.mOrderType.equals("1")) {// 买
            tv_reference_fee.setText(TextStyledHelper
                    .formatFundsWithCustomStyle(this, reference_fee,
                            R.style.trade_560015_text_style,
                            R.style.trade_280006_text_style));
        } else {
            tv_reference_fee.setText(TextStyledHelper
                    .formatFundsWithCustomStyle(this, reference_fee,
                            R.style.trade_560010_text_style,
                            R.style.trade_280006_text_style));
        }

        // A negative amount loses its sign and commas, is converted to Chinese amount text, and
        // "负" (negative) is put in front. A positive amount is read back from the reference
        // field's text instead.
        if (reference_fee.startsWith("-")) {
            reference_fee = reference_fee.substring(1).toString().replace(",", "");
            tv_combination_fee_ch.setText("负"+ TextStyledHelper.formatFundsToCHNWithMarket(StringHelper
                            .decimalFormat(reference_fee, decimal)
                            , itemData.mStockMarket));
        } else {
            tv_combination_fee_ch.setText(TextStyledHelper.formatFundsToCHNWithMarket(
                            StringHelper.decimalFormat(tv_reference_fee.getText().toString().replace(",", ""), decimal)
                            , itemData.mStockMarket));
        }
    }

    @Override
    protected void onDestroy() {
        // Covers the case where the activity is destroyed before the worker's message arrives, so
        // the dialog window is not left attached.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The dialog is shown on the UI thread before the worker starts. The handler dismisses it,
     * or onDestroy does if the activity goes away first.
     */
    private void exeDelegationDetailThread() {
        mDialog.show();
        new Thread() {
            @Override
            public void run() {
                // Request fields come from itemData; the market code is converted into the form
                // the order service expects.
                Map<String, Object> queryCommissionParam = new HashMap<String, Object>();
                queryCommissionParam.put("orderSide", itemData.mOrderType);
                queryCommissionParam.put("stockCode", itemData.mStockCode);
                queryCommissionParam
                        .put("marketCode", STR_DataConverter.marketCodeConvertForDownOrder(itemData.mStockMarket));
                queryCommissionParam.put("orderPrice", itemData.mTradePrice);
                queryCommissionParam.put("orderQty", itemData.mTradeNumber);

                // Runs on the worker thread, so the main thread does not wait for the query.
                Map<String, Object> commisionMap = tradeDataService
                        .queryCommission(queryCommissionParam);
                String result = commisionMap.get("result").toString();
                // Only a result of "1" counts as success; any other value sends message 0 and the
                // fee fields stay blank.
                if ("1".equals(result)) {
                    orderCommissionFee = (STR_OrderCommissionFee) commisionMap.get("commissionFee");
                    mhandler.sendEmptyMessage(1);
                } else {
                    mhandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Maps a price type code to its display name using the full price type list from resources; a
     * null code or no match gives an empty string.
     */
    public String getOrderPXName(String PX) {
        if (PX != null) {
            ArrayList<PriceTypeItem> mPriceTypeList = ResConfigHelper
                    .getOrderPriceTypeList(this,
                            R.array.str_trade_order_price_type_all);
            for (PriceTypeItem item : mPriceTypeList) {
                if (item.priceTypeCode.equals(PX)) {
                    return item.priceTypeName;
                }
            }
        }
        return "";
    }

    /**
     * Flattens the order or trade fields into one shape; every field is a string, including price,
     * quantity and order side.
     */
    class ItemData {
        public String accountId;// 客户号
        public String orderId;// 委托号
        public String mStockCode;// 证券代码
        public String mStockName;// 证券名称
        public String mOrderType;// 委托买卖方向 1-买入 2-卖出
        public String mTradePrice;// 委托价格
        public String mTradeNumber;// 委托数量
        public String mPriceType;// 报价类型
        public String mStockMarket;// 市场代码

        /**
         * An order takes priority over a trade; if neither is set, every field keeps its null
         * default.
         */
        public void setInfo() {
            if (delegationItem != null) {// 委托详情
                // The account shown is the logged-in trading id, not a field of the item.
                accountId = STR_TradeGlobal.tradeLoginId;
                mStockName = delegationItem.stockName;
                mStockCode = delegationItem.stockCode;
                mStockMarket = delegationItem.stockMarket;
                mTradePrice = delegationItem.delegationPrice;
                mTradeNumber = delegationItem.mDelegationNumber;
                mPriceType = delegationItem.priceType;
                mOrderType = delegationItem.orderType;
                orderId = delegationItem.editOrderId;

            } else {// 成交详情
                if (tradeItem != null) {
                    accountId = STR_TradeGlobal.tradeLoginId;
                    mStockName = tradeItem.mStockName;
                    mStockCode = tradeItem.mStockCode;
                    // The trade's market comes from mMarketType, so it must carry the same "HKG"
                    // or "USA" codes the order path uses.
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
}
