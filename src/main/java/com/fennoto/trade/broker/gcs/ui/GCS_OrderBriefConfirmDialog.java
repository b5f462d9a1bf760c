/*
 * Shows a read-only summary of a new order for final confirmation before it is sent. The
 * constructor stores every value it receives, then sets up the window, finds the views, attaches
 * the two button listeners and fills the views, in that order. Buy and sell orders get different
 * text colours and button images, and the fixed price type hides the price, commission and cash
 * figures. Both buttons close the dialog first and then report the choice through
 * OrderActionListener; no values come back from this dialog.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.gcs.model.GCS_ChargeInfo;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.util.StringHelper;
import com.fennoto.trade.comm.util.TextStyledHelper;

/**
 * 委托确认（精简）弹框
 */
public class GCS_OrderBriefConfirmDialog extends Dialog implements View.OnClickListener
{
    /**
     * Both callbacks run after the dialog has been dismissed, and neither receives any order data.
     */
    public interface OrderActionListener
    {
        public void onClickOrder();

        public void onClickCancel();
    }

    private OrderActionListener listener;

    private TextView mTvAccountId, mTvPriceType, mTvMarketType, mTvOrderType, mTvStockCode, mTvStockName, mTvPreferenceCash, mTvNumber, mTvPrice;

    private ImageButton mIbOrder, mIbCancel;

    private TextView mTvCommission;

    /**
     * Any orderType other than this value gets the sell colours and button images in initData.
     */
    public String ORDER_TYPE_BUY;

    public String ORDER_TYPE_SELL;

    /**
     * mPreferenceCash is used only to count decimal places; the cash figure that is shown comes
     * from chargeInfo.
     */
    private String mAccountId, mStockCode, mStockName, mPrice, mOrderType, mNumber, mPreferenceCash;

    private PriceTypeItem mPriceType;

    private MarketTypeItem mMarketType;

    /**
     * 委托方向名称
     */
    private String mOrderTypeName;

    private Context context;
    /**
     * 判断报价类型
     */
    private String actionPriceType = "";
    /**
     * Supplies bfareBalance for the commission line and netBalance for the cash line; it is read
     * only when the price type is not the fixed one.
     */
    private GCS_ChargeInfo chargeInfo;

    /**
     * initData dereferences priceType, marketType and orderType, so they must be non-null;
     * preferenceCash and chargeInfo are needed only when the price type is not the fixed one.
     */
    public GCS_OrderBriefConfirmDialog(Context context, String accountId, PriceTypeItem priceType, MarketTypeItem marketType, String orderType, String stockCode, String stockName, String price, String order_number,
            String preferenceCash, String buyTye, String sellType, GCS_ChargeInfo chargeInfo, OrderActionListener listener)
    {
        super(context);
        this.context = context;
        this.mAccountId = accountId;
        this.mPriceType = priceType;
        this.mMarketType = marketType;
        this.mOrderType = orderType;
        this.mStockCode = stockCode;
        this.mStockName = stockName;
        this.mPrice = price;
        this.chargeInfo = chargeInfo;
        this.mNumber = order_number;
        this.mPreferenceCash = preferenceCash;
        ORDER_TYPE_BUY = buyTye;
        ORDER_TYPE_SELL = sellType;
        this.listener = listener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(R.layout.gcs_comm_order_alert_dialog_brief);

        setViews();

        setListeners();

        initData();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (R.id.ib_order == id)
        {
            execOrder();
        }
        else if (R.id.ib_cancel == id)
        {
            execCancel();
        }
    }

    private void setViews()
    {
        mTvAccountId = (TextView) findViewById(R.id.tv_account_id);
        mTvPriceType = (TextView) findViewById(R.id.tv_price_type);
        mTvMarketType = (TextView) findViewById(R.id.tv_market_type);
        mTvOrderType = (TextView) findViewById(R.id.tv_order_type);
        mTvStockCode = (TextView) findViewById(R.id.tv_stock_code);
        mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvPreferenceCash = (TextView) findViewById(R.id.tv_preference_cash_2);

        mIbOrder = (ImageButton) findViewById(R.id.ib_order);
        mIbCancel = (ImageButton) findViewById(R.id.ib_cancel);
        mTvCommission = (TextView) findViewById(R.id.tv_order_alert_commission);
    }

    private void setListeners()
    {
        mIbOrder.setOnClickListener(this);
        mIbCancel.setOnClickListener(this);
    }

    private void initData()
    {
        int orderTypeTextColor;
        int orderBtBackgroundId;
        int orderBtSrcId;

        if (mOrderType.equals(ORDER_TYPE_BUY))
        {
            orderTypeTextColor = getContext().getResources().getColor(R.color.c0015);
            orderBtBackgroundId = R.drawable.trade_order_brief_confirm_buy_bt;
            orderBtSrcId = R.drawable.trade_order_brief_confirm_buy_src;
            mOrderTypeName = "买入";
        }
        else
        // SELL
        {
            orderTypeTextColor = getContext().getResources().getColor(R.color.c0010);
            orderBtBackgroundId = R.drawable.trade_order_brief_confirm_sale_bt;
            orderBtSrcId = R.drawable.trade_order_brief_confirm_sale_src;
            mOrderTypeName = "卖出";
        }
        mTvOrderType.setTextColor(orderTypeTextColor);
        mTvStockCode.setTextColor(orderTypeTextColor);
        mTvPrice.setTextColor(orderTypeTextColor);
        mTvNumber.setTextColor(orderTypeTextColor);
        mIbOrder.setBackgroundResource(orderBtBackgroundId);
        mIbOrder.setImageResource(orderBtSrcId);
        // Unlike the edit dialog, the fixed-price code here always comes from the string resource,
        // with no per-market override.
        actionPriceType = context.getResources().getString(R.string.gcs_trade_order_auction_type);
        mTvAccountId.setText(mAccountId);
        mTvPriceType.setText(mPriceType.priceTypeName);
        mTvMarketType.setText(mMarketType.marketName);
        mTvOrderType.setText(mOrderTypeName);
        mTvStockCode.setText(mStockCode);
        mTvStockName.setText(mStockName);
        mTvNumber.setText(mNumber);

        // The fixed price type has no price to show, so the price line shows N/A passed through
        // cutDecimal and both money lines are cleared.
        if (mPriceType.priceTypeCode.equals(actionPriceType))
        {
            mTvPrice.setText(StringHelper.cutDecimal("N/A", 3));
            mTvCommission.setText("");
            mTvPreferenceCash.setText("");
        }
        else
        {
            mTvPrice.setText(mPrice);

            // 获取可用资金的小数位数
            int decimal = mPreferenceCash.substring(mPreferenceCash.indexOf(".") + 1).trim().length();

            // decimal counts the trimmed characters after the first dot in mPreferenceCash, so
            // "1234.56" gives 2; with no dot, indexOf returns -1, the substring is the whole
            // string and "1000" gives 4.
            mTvCommission.setText(TextStyledHelper.formatFundsDecimal(chargeInfo.bfareBalance, decimal));
            // The net balance is formatted to the same number of decimals as the commission, then
            // styled with two text styles by TextStyledHelper.
            mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getContext(), TextStyledHelper.formatFundsDecimal(chargeInfo.netBalance, decimal), R.style.trade_320007_text_style,
                    R.style.trade_160006_text_style));
        }
    }

    private void execOrder()
    {
        // Dismisses first, so the dialog is already closing when the listener runs; execCancel
        // keeps the same order.
        dismiss();
        listener.onClickOrder();
    }

    private void execCancel()
    {
        dismiss();
        listener.onClickCancel();
    }

}
