/*
 * Shows the detail of one order, passed as the "data" extra, either a pending delegation
 * (DelegationItem) or an executed trade (TradeItem). onCreate binds views. getData then copies the
 * source into an ItemData snapshot and starts a worker that posts message 1 to mhandler. initData
 * fills the fields from the snapshot and blanks every fee field. mhandler runs on the main thread,
 * so the message is handled after onCreate returns. setCommisionInfo then reads what initData
 * wrote and shows the reference fee as digits and as Chinese text.
 */
package com.fennoto.trade.broker.ind.ui;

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
import com.fennoto.trade.broker.ind.service.IND_TradeDataService;
import com.fennoto.trade.broker.ind.service.IND_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.bean.TradeItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class IND_OrderDetailInfoActivity extends IND_TradeBaseActivity {

    private DelegationItem delegationItem;// 未成交状态传值用
    private TradeItem tradeItem;// 成交流水状态传值用

    private ItemData itemData;// 每个item的所有信息
    private TextView tv_customer_code;
    private TextView tv_trade_type;// 订单类型
    private TextView tv_buyorsell;// 买入或者卖出
    private TextView tv_price;
    private TextView tv_stock_code;
    private TextView tv_amount;
    private TextView tv_stock_name;// 股票名字
    private TextView tv_trade_cash;// 成交金额
    private TextView tv_commission;// 销项税
    private TextView tv_ccass;// CCASS
    private TextView tv_hkex;// HKEX
    private TextView tv_transaction_levy;// 联交所交易费
    private TextView tv_stock_stamp_duty;// 印花税
    // 非香港专属-----------------------

    private TextView tv_pass_handing;// 过户费
    private TextView tv_security;// 證监会交易征费
    private TextView tv_transfer;// 经手费
    // --------------------------------
    private TextView tv_reference_fee;// 参考费用
    private TextView tv_combination_fee_ch;// 参考费用 汉字描述

    private LinearLayout layout_bg1;// 承接两层背景图的布局
    private int tv_textcolor;
    private int layout_bg1_source;
    private ImageButton ib_back;
    private IND_TradeDataService tradeDataService;

    /**
     * Shown in exeDelegationDetailThread and dismissed only by mhandler, whatever message arrives.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ind_comm_order_detail_info);
        findView();
        // Order matters: getData needs mDialog from findView, and initData needs the itemData
        // built by getData.
        getData();
        initData();

    }

    private void getData() {
        Intent intent = getIntent();
        // The extra must be a DelegationItem or a TradeItem. ItemData.setInfo copies from
        // whichever one is set, and later code calls equals on its mOrderType and mStockMarket.
        Serializable object = intent.getSerializableExtra("data");
        if (object instanceof DelegationItem) {
            delegationItem = (DelegationItem) intent.getSerializableExtra("data");
        } else if (object instanceof TradeItem) {
            tradeItem = (TradeItem) intent.getSerializableExtra("data");
        }

        itemData = new ItemData();
        itemData.setInfo();
        exeDelegationDetailThread();
    }

    /**
     * 设置佣金信息
     */
    public void setCommisionInfo() {
        // The Chinese text uses 3 decimals. For USA, the trade price picks 2 decimals (price at
        // least 1.0) or 4 (below 1.0); for example, a USA price of 0.85 gives 4.
        String referenceFee = "";
        int maxDecimal = 3;

        if (itemData.mStockMarket.equals("USA")) {
            if (NumberUtil.getDouble(itemData.mTradePrice, 0) >= 1.0) {
                maxDecimal = 2;
            } else {
                maxDecimal = 4;
            }
        }

        // 先把成交金额和各项费用相加
        try{
            // Amounts are read back from the views as text, with thousands separators removed
            // before parsing and 0 passed as the default. For example, a trade cash text of 2,100
            // parses as 2100. tv_hkex is shown on screen but is not part of this sum.
            double mTrade_cash_number = NumberUtil.getDouble(tv_trade_cash.getText().toString()
                    .replace(",", ""), 0);
            double mTotal_commission_number = NumberUtil.getDouble(tv_commission.getText().toString()
                    .replace(",", ""), 0)
                    + NumberUtil.getDouble(tv_ccass.getText().toString()
                    .replace(",", ""), 0)
                    + NumberUtil.getDouble(tv_transaction_levy.getText().toString()
                    .replace(",", ""), 0)
                    + NumberUtil.getDouble(tv_stock_stamp_duty.getText().toString()
                    .replace(",", ""), 0);
            // Only CHY adds the three non-Hong-Kong fee fields on top of the common ones.
            if (itemData.mStockMarket.equals("CHY")) {// 是大陆的话
                double mCommission_CHY = NumberUtil.getDouble(tv_pass_handing.getText().toString()
                        .replace(",", ""), 0)
                        + NumberUtil.getDouble(tv_security.getText().toString()
                        .replace(",", ""), 0)
                        + NumberUtil.getDouble(tv_transfer.getText().toString()
                        .replace(",", ""), 0);
                mTotal_commission_number += mCommission_CHY;
            }
            double mReference_fee_number;
            mReference_fee_number = mTrade_cash_number + mTotal_commission_number;
            referenceFee = (mReference_fee_number) + "";
        }catch (Exception e){
            e.printStackTrace();
        }
        
        // 按市场和价格决定小数位数
        if (itemData.mStockMarket.equals("USA")) {
            if (NumberUtil.getDouble(itemData.mTradePrice, 0) >= 1.0) {
                referenceFee = StringHelper.decimalFormat(NumberUtil.getDouble(referenceFee, 0), 2);
            } else {
                referenceFee = StringHelper.decimalFormat(NumberUtil.getDouble(referenceFee, 0), 4);
            }
        } else {
            referenceFee = StringHelper.decimalFormat(NumberUtil.getDouble(referenceFee, 0), 3);
        }

        // Buy orders ("1") get one pair of text styles; any other order type gets the sell pair.
        if (itemData.mOrderType.equals("1")) {// 买要特殊处理一下

            tv_reference_fee.setText(TextStyledHelper.formatFundsWithCustomStyle(this,
                    TextStyledHelper.formatFundsWithComma(referenceFee),
                    R.style.trade_560015_text_style, R.style.trade_280006_text_style));
        } else {// 卖按照买的字体变绿
            tv_reference_fee.setText(TextStyledHelper.formatFundsWithCustomStyle(this,
                    TextStyledHelper.formatFundsWithComma(referenceFee),
                    R.style.trade_560010_text_style, R.style.trade_280006_text_style));

        }

        // A leading minus is stripped and written as the prefix 负, so the Chinese-amount formatter
        // gets the unsigned amount, formatted to maxDecimal places for the stock market.
        if (referenceFee.startsWith("-")) {
            referenceFee = referenceFee.substring(1);
            tv_combination_fee_ch.setText("负"
                    + TextStyledHelper.formatFundsToCHNWithMarket(
                    StringHelper.decimalFormat(referenceFee, maxDecimal), itemData.mStockMarket));
        } else {
            tv_combination_fee_ch.setText(TextStyledHelper.formatFundsToCHNWithMarket(
                    StringHelper.decimalFormat(referenceFee, maxDecimal), itemData.mStockMarket));
        }

    }

    // 为布局赋值
    private void initData() {

        tv_customer_code.setText(itemData.accountId);
        // The price type code is shown by its display name; a null or unknown code shows empty
        // text.
        tv_trade_type.setText(getOrderPXName(itemData.mPriceType));
        // Only "1" (buy) and "2" (sell) set the side text, background and colours; any other value
        // leaves the layout defaults.
        if (itemData.mOrderType.equals("1")) {
            tv_buyorsell.setText("买入");
            setOrderTypeBg(1);
        } else if (itemData.mOrderType.equals("2")) {
            tv_buyorsell.setText("卖出");
            setOrderTypeBg(2);
        }

        // 根据价格格式化
        int maxDecimal = 3;
        if (itemData.mStockMarket.equals("USA")) {
            if (NumberUtil.getDouble(itemData.mTradePrice, 0) >= 1.0) {
                maxDecimal = 2;
            } else {
                maxDecimal = 4;
            }
        }
        tv_price.setText(StringHelper.decimalFormat(
                NumberUtil.getDouble(itemData.mTradePrice, 0), maxDecimal));

        tv_stock_code.setText(itemData.mStockCode);
        tv_amount.setText(itemData.mTradeNumber);

        // Trade cash is price times quantity computed on the raw strings (10.5 and 200 give 2100).
        // It is shown with thousands separators, and setCommisionInfo later reads this text back.
        String trade_cash = StringHelper.multiply(itemData.mTradePrice, itemData.mTradeNumber);

        tv_trade_cash.setText(TextStyledHelper.formatFundsWithCustomStyle(this,
                TextStyledHelper.formatFundsWithComma(trade_cash), R.style.trade_320007_text_style,
                R.style.trade_160006_text_style));

        tv_stock_name.setText(itemData.mStockName);

        // This activity fills none of these fee fields, so the reference fee is built from the
        // trade cash and these cleared fields.
        tv_commission.setText("");// 销项税
        tv_ccass.setText("");// CCASS
        tv_hkex.setText("");// HKEX
        tv_transaction_levy.setText("");// 联交所交易费
        tv_stock_stamp_duty.setText("");// 印花税

        tv_pass_handing.setText("");// 过户费
        tv_security.setText("");// 證监会交易征费
        tv_transfer.setText("");// 经手费

        tv_reference_fee.setText("");// 参考费用
        tv_combination_fee_ch.setText("");// 参考费用 汉字描述

    }

    private void setOrderTypeBg(int type) {
        if (type == 1) {// 买入
            layout_bg1_source = R.drawable.trade_order_detail_info_bg1;
            tv_textcolor = getResources().getColor(R.color.c0015);
        } else {// 卖出
            layout_bg1_source = R.drawable.order_confirm_sell_bg;
            tv_textcolor = getResources().getColor(R.color.c0010);
        }
        layout_bg1.setBackgroundResource(layout_bg1_source);// 背景两层图赋值
        // setBackgroundResource can replace the view's padding with the drawable's own, so the
        // horizontal padding of 10 is set again after it.
        layout_bg1.setPadding(10, 0, 10, 0);// 把padding还原
        tv_buyorsell.setTextColor(tv_textcolor);// 买单 或者卖单
        tv_price.setTextColor(tv_textcolor);// 委托价格
        tv_stock_code.setTextColor(tv_textcolor);// 股票代码
        tv_amount.setTextColor(tv_textcolor);// 委托数量
        tv_reference_fee.setTextColor(tv_textcolor);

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
        // 非香港专属-----------------------------------------------------------------------------------
        tv_pass_handing = (TextView) findViewById(R.id.trade_order_detail_handing);
        tv_security = (TextView) findViewById(R.id.trade_order_detail_security);
        tv_transfer = (TextView) findViewById(R.id.trade_order_detail_transfer);
        // --------------------------------------------------------------------------------------------
        tv_reference_fee = (TextView) findViewById(R.id.trade_order_detail_reference_fee);
        tv_combination_fee_ch = (TextView) findViewById(R.id.trade_order_detail_combination_fee_ch);

        layout_bg1 = (LinearLayout) findViewById(R.id.trade_order_detail_info_bg1layout);
        ib_back = (ImageButton) findViewById(R.id.ib_back_order_detail);
        ib_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hides the cancel/confirm area; the only action on this screen is back.
        findViewById(R.id.trade_order_detail_cancelorconfirm_layout).setVisibility(View.GONE);
        tradeDataService = IND_TradeDataService.getInstance();
        mDialog = new ProgressDialog(this);

    }

    /**
     * Created on the main thread, so worker messages are handled on the UI thread. what 0 shows a
     * failure toast, what 1 builds the fee summary, and every message first closes the progress
     * dialog.
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mDialog.dismiss();

            switch (msg.what) {
                case 0:
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(IND_OrderDetailInfoActivity.this, "查询佣金失败", 0).show();

                    break;
                case 1:// 查询佣金
                    setCommisionInfo();

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Linear search of the price types loaded from R.array.ind_trade_downorder_tradetypelist,
     * rebuilt on every call. It returns the first matching name, or empty for a null code or no
     * match.
     */
    public String getOrderPXName(String orderProperty) {
        String ret = "";
        if (orderProperty != null) {
            ArrayList<PriceTypeItem> mPriceTypeList = ResConfigHelper.getOrderPriceTypeList(this,
                    R.array.ind_trade_downorder_tradetypelist);
            for (PriceTypeItem item : mPriceTypeList) {
                if (item.priceTypeCode.equals(orderProperty)) {
                    ret = item.priceTypeName;
                    break;
                }
            }
        }
        return ret;
    }

    private void exeDelegationDetailThread() {
        // The progress dialog is closed only by mhandler, so the worker must post a message with
        // what 0 or 1. ind has no fee query: the summary is made from the fields shown.
        mDialog.show();

        new Thread() {
            @Override
            public void run() {
                // Posts 1 at once; the summary is built when the main thread is next free, after
                // onCreate finishes.
                mhandler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * Snapshot of the fields the screen needs, taken from delegationItem if set, else from
     * tradeItem. accountId always comes from IND_TradeGlobal.tradeLoginId. With neither source
     * set, every field stays null.
     */
    class ItemData {
        public String accountId;
        public String mPriceType;
        public String mTradeNumber;
        public String mTradePrice;
        public String mStockCode;
        public String mStockMarket;
        public String mStockName;
        public String mOrderType;// 订单类型：买or卖
        public String orderId;

        public void setInfo() {
            if (delegationItem != null) {
                accountId = IND_TradeGlobal.tradeLoginId;
                mStockName = delegationItem.stockName;
                mStockCode = delegationItem.stockCode;
                mStockMarket = delegationItem.stockMarket;
                mTradePrice = delegationItem.delegationPrice;
                mTradeNumber = delegationItem.mDelegationNumber;
                mPriceType = delegationItem.priceType;
                mOrderType = delegationItem.orderType;
                orderId = delegationItem.editOrderId;

            } else if (tradeItem != null) {
                accountId = IND_TradeGlobal.tradeLoginId;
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
