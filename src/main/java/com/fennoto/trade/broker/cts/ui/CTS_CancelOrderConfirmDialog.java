/*
 * Confirmation dialog for cancelling a delegated order. The constructor stores the order, the
 * price-type name map, the buy and sell codes and a callback. It then inflates a title-less layout
 * on a transparent window and fills every field from the order. Buy orders are coloured c0015 and
 * labelled 买入, while anything else gets c0010 and 卖出. Either button dismisses the dialog and then
 * calls the matching listener method, so the caller decides what confirming or backing out does.
 */
package com.fennoto.trade.broker.cts.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.cts.service.CTS_TradeGlobal;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

public class CTS_CancelOrderConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView mTvOrderId;
    private TextView mTvMarketType;
    private TextView mTvOrderType;
    private TextView mTvStockCode;
    private TextView mTvStockName;
    private TextView mTvPriceType;
    private TextView mTvNumber;
    private TextView mTvPrice;
    private TextView mTvAccountId;
    private ImageButton mIbOrder;
    private ImageButton mIbCancel;
    /**
     * Buy and sell codes come from the caller for each dialog; initData compares the order's
     * orderType with the buy code.
     */
    public String ORDER_TYPE_BUY = null;
    public String ORDER_TYPE_SELL = null;

    private DelegationItem mDelegationItem;
    private HashMap<String, String> mPriceTypeMap;
    private String mOrderTypeName;
    private OrderActionListener listener;

    /**
     * Every field must be assigned before setContentView and initData below, because initData
     * reads the order, the map and the buy code.
     */
    public CTS_CancelOrderConfirmDialog(Context context, DelegationItem delegationItem, HashMap<String, String> priceTypeMap, String orderType_buy, String orderType_sell, OrderActionListener listener) {
        super(context);
        this.mDelegationItem = delegationItem;
        this.mPriceTypeMap = priceTypeMap;
        this.listener = listener;
        this.ORDER_TYPE_BUY = orderType_buy;
        this.ORDER_TYPE_SELL = orderType_sell;

        // requestWindowFeature has to come before setContentView; the platform throws if content
        // has already been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.cts_comm_delegation_cancel_order_dialog);
        setViews();
        setListeners();
        initData();
        // Taps outside no longer close the dialog, but the back key still can, and that path calls
        // neither listener method.
        this.setCanceledOnTouchOutside(false);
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
        mTvAccountId = (TextView) findViewById(R.id.tv_account_id);
        mTvOrderId = (TextView) findViewById(R.id.tv_order_id);
        mTvMarketType = (TextView) findViewById(R.id.tv_market_type);
        mTvOrderType = (TextView) findViewById(R.id.tv_order_type);
        mTvStockCode = (TextView) findViewById(R.id.tv_stock_code);
        mTvStockName = (TextView) findViewById(R.id.tv_stock_name);
        mTvPriceType = (TextView) findViewById(R.id.tv_price_type);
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
        int resultColor;
        // Only an exact match with the buy code counts as a buy, so the sell code or any unknown
        // code is shown as a sell.
        if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY)) {
            resultColor = getContext().getResources().getColor(R.color.c0015);
            mOrderTypeName = "买入";
        } else {
            resultColor = getContext().getResources().getColor(R.color.c0010);
            mOrderTypeName = "卖出";
        }

        mTvOrderType.setTextColor(resultColor);
        mTvStockCode.setTextColor(resultColor);
        mTvPrice.setTextColor(resultColor);
        mTvNumber.setTextColor(resultColor);

        mTvAccountId.setText(CTS_TradeGlobal.tradeLoginId);
        // A price-type code missing from the map is shown as the raw code itself.
        String priceType = mPriceTypeMap.get(mDelegationItem.priceType);
        mTvPriceType.setText((priceType == null) ? mDelegationItem.priceType : priceType);
        mTvMarketType.setText(StockCodeUtil.getMarketNameByCode(mDelegationItem.stockMarket));
        mTvOrderId.setText(mDelegationItem.editOrderId);
        mTvOrderType.setText(mOrderTypeName);
        mTvStockCode.setText(mDelegationItem.stockCode);
        mTvStockName.setText(mDelegationItem.stockName);
        mTvPrice.setText(mDelegationItem.delegationPrice);
        mTvNumber.setText(StringHelper.cutInteger(mDelegationItem.mDelegationNumber));
    }

    private void execOrder() {
        // Dismisses first, so the dialog is already closed when the listener runs.
        dismiss();
        listener.onClickOrder();
    }

    private void execCancel() {
        dismiss();
        listener.onClickCancel();
    }

    public interface OrderActionListener {
        public void onClickOrder();

        public void onClickCancel();
    }
}
