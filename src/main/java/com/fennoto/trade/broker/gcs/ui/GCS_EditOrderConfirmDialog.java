/*
 * Shows a confirmation dialog for changing an existing order. The constructor inflates the layout,
 * finds the views, registers this class as the click listener and fills the fields from the
 * DelegationItem, in that order, because initData writes into views that setViews must already
 * have found. Price and quantity can be typed or changed with step buttons, and the step sizes
 * come from the caller's OrderActionListener. actionPriceType, set once in initData, marks the
 * price type whose price cannot be changed, and SetPriceEditEnable and execPriceChange both
 * compare against it. Confirm hands the current price and quantity text back through the listener,
 * while cancel only notifies it.
 */
package com.fennoto.trade.broker.gcs.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StockCodeUtil;
import com.fennoto.trade.comm.util.StringHelper;

import java.util.HashMap;

/**
 * 修改委托确认弹窗
 */
public class GCS_EditOrderConfirmDialog extends Dialog implements View.OnClickListener
{
    /**
     * Callbacks the caller implements: each On* method receives the current field text and returns
     * the amount the dialog then adds or subtracts, so step-size rules stay with the caller.
     */
    public interface OrderActionListener
    {
        public void onClickOrder(Dialog dialog, String price, String number);

        public void onClickCancel();

        public String OnClickPriceAdd(String price);

        public String OnClickPriceSub(String price);

        public String OnClickNumAdd(String number);

        public String OnClickNumSub(String number);
    }

    private OrderActionListener listener;

    private TextView mTvAccountId, mTvOrderId, mTvMarketType, mTvOrderType, mTvStockCode, mTvStockName, mTvPriceType;

    private EditText mEtNumber, mEtPrice;

    private ImageButton mIbAddPrice, mIbAddNumber, mIbSubPrice, mIbSubNumber, mIbOrder, mIbCancel;

    private DelegationItem mDelegationItem;

    private Context context;

    /**
     * Direction code for a buy; initData compares the item's orderType with it, and any other
     * value is styled and labelled as a sell.
     */
    public String ORDER_TYPE_BUY;

    public String ORDER_TYPE_SELL;

    /**
     * Maps price-type codes to display names; it is read only for HKG orders, where a missing key
     * falls back to the raw code.
     */
    private HashMap<String, String> mPriceTypeMap;

    /**
     * 判断报价类型
     */
    private String actionPriceType = "";

    /**
     * 委托方向名称
     */
    private String mOrderTypeName;

    /**
     * 报价类型
     */
    private String mPriceType = "";

    public GCS_EditOrderConfirmDialog(Context context, DelegationItem delegationItem, HashMap<String, String> priceTypeMap, String buyTye, String sellType, OrderActionListener listener)
    {
        super(context);
        this.context = context;
        this.mDelegationItem = delegationItem;
        this.listener = listener;
        this.mPriceTypeMap = priceTypeMap;
        ORDER_TYPE_BUY = buyTye;
        ORDER_TYPE_SELL = sellType;

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.comm_delegation_edit_dialog);
        setViews();
        setListeners();
        initData();

        // Taps outside do not close the dialog; the back key still cancels it by default, and that
        // path does not call onClickCancel.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Routes the six registered buttons by view id; both price buttons share execPriceChange,
     * which tells them apart by id again, and the quantity buttons work the same way.
     */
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
        else if (R.id.ib_add_price == id || R.id.ib_sub_price == id)
        {
            execPriceChange(id);
        }
        else if (R.id.ib_add_number == id || R.id.ib_sub_number == id)
        {
            execNumChange(id);
        }
    }

    private void setViews()
    {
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

    private void setListeners()
    {
        mIbAddPrice.setOnClickListener(this);
        mIbSubPrice.setOnClickListener(this);
        mIbAddNumber.setOnClickListener(this);
        mIbSubNumber.setOnClickListener(this);

        mIbOrder.setOnClickListener(this);
        mIbCancel.setOnClickListener(this);
    }

    private void initData()
    {
        int orderTypeTextColor;

        if (mDelegationItem.orderType.equals(ORDER_TYPE_BUY))
        {
            orderTypeTextColor = getContext().getResources().getColor(R.color.c0015);
            mOrderTypeName = "买入";
        }
        else
        // SELL
        {
            orderTypeTextColor = getContext().getResources().getColor(R.color.c0010);
            mOrderTypeName = "卖出";
        }

        // The fixed-price code comes from a string resource, but USA orders use "M", so the later
        // checks compare against a market-specific code.
        actionPriceType = context.getResources().getString(R.string.gcs_trade_order_auction_type);

        if (mDelegationItem.stockMarket.equals("USA"))
        {
            actionPriceType = "M";
        }
        mTvOrderType.setTextColor(orderTypeTextColor);
        mTvStockCode.setTextColor(orderTypeTextColor);
        mEtPrice.setTextColor(orderTypeTextColor);

        mTvAccountId.setText(mDelegationItem.accountId);

        mPriceType = mDelegationItem.priceType;

        // The price is prefilled, cut to 3 decimals, only for editable types; for the fixed type
        // SetPriceEditEnable, which runs next, writes N/A instead.
        if (!mDelegationItem.priceType.equals(actionPriceType))
        {
            mEtPrice.setText(StringHelper.cutDecimal(mDelegationItem.delegationPrice, 3));
            mEtPrice.setSelection(mEtPrice.getText().toString().length());
        }
        SetPriceEditEnable();
        String priceType = mPriceTypeMap.get(mDelegationItem.priceType);

        // Only HKG orders show the mapped price-type name, or the raw code if the map has no
        // entry; every other market shows the fixed limit-order label.
        if (mDelegationItem.stockMarket.equals("HKG"))
        {
            mTvPriceType.setText(null == priceType ? mDelegationItem.priceType : priceType);
        }
        else
        {
            mTvPriceType.setText("限价盘");
        }
        mTvMarketType.setText(StockCodeUtil.getMarketNameByCode(mDelegationItem.stockMarket));
        mTvOrderId.setText(mDelegationItem.editOrderId);
        mTvOrderType.setText(mOrderTypeName);
        mTvStockCode.setText(mDelegationItem.stockCode);
        mTvStockName.setText(mDelegationItem.stockName);
        // Quantity starts as the delegated count minus the traded count, each passed through
        // cutInteger first, so 1000 delegated with 300 traded prefills 700.
        mEtNumber.setText(StringHelper.sub(StringHelper.cutInteger(mDelegationItem.mDelegationNumber), StringHelper.cutInteger(mDelegationItem.mTradeNumber)));
        mEtNumber.setSelection(mEtNumber.getText().toString().length());
    }

    private void execOrder()
    {
        // The raw field text is passed as is, so when the price type is fixed the listener
        // receives N/A as the price.
        listener.onClickOrder(GCS_EditOrderConfirmDialog.this, mEtPrice.getText().toString(), mEtNumber.getText().toString());
        dismiss();
    }

    private void execCancel()
    {
        dismiss();
        listener.onClickCancel();
    }

    private void execPriceChange(int id)
    {

        // The step buttons do nothing while the order has the fixed price type, which matches the
        // disabled field.
        if (!mDelegationItem.priceType.equals(actionPriceType))
        {
            String add;

            if (id == R.id.ib_add_price)
            {
                add = listener.OnClickPriceAdd(mEtPrice.getText().toString());
                mEtPrice.setText(StringHelper.add(mEtPrice.getText().toString(), add));
            }
            else
            {
                add = listener.OnClickPriceSub(mEtPrice.getText().toString());
                // The difference is computed once for this check and again for the text; any
                // result at or below zero writes "0", so 0.05 minus a step of 0.1 shows 0.
                if (NumberUtil.getDouble(StringHelper.sub(mEtPrice.getText().toString(), add), 0.0) <= 0.0)
                {
                    mEtPrice.setText("0");
                }
                else
                {
                    mEtPrice.setText(StringHelper.sub(mEtPrice.getText().toString(), add));

                }
            }
            mEtPrice.setSelection(mEtPrice.getText().toString().length());
        }
    }

    private void execNumChange(int id)
    {
        String add;

        if (id == R.id.ib_add_number)
        {
            add = listener.OnClickNumAdd(mEtNumber.getText().toString());
            mEtNumber.setText(StringHelper.add(mEtNumber.getText().toString(), add));
        }
        else
        {
            // Quantity subtraction writes the StringHelper.sub result directly, with no floor at
            // zero like the price path has.
            add = listener.OnClickNumSub(mEtNumber.getText().toString());
            mEtNumber.setText(StringHelper.sub(mEtNumber.getText().toString(), add));
        }
        mEtNumber.setSelection(mEtNumber.getText().toString().length());
    }

    /**
     * 判断是否是盘价类型 如果是盘价类型则价格不能修改，并显示 N/A。
     */
    private void SetPriceEditEnable()
    {
        // Reads mPriceType, which initData copies from the item, so this must run after that
        // assignment; a match disables the field and replaces its text with N/A.
        if (mPriceType.equals(actionPriceType))
        {
            mEtPrice.setEnabled(false);
            mEtPrice.setText("N/A");
        }
        else
        {
            mEtPrice.setEnabled(true);
        }
    }
}
