/*
 * Shows a modal summary of a stock order before it is sent: account, price type, market, side,
 * code, name, quantity, price, four fee items and a preference-cash amount. The constructor stores
 * every value, removes the window title, clears the background, inflates the layout and fills the
 * views. All data must therefore be supplied at construction, and nothing refreshes it afterwards.
 * Tapping order or cancel first dismisses the dialog and then calls the matching method on the
 * caller's OrderActionListener, which does the real work.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.broker.dhi.model.DHI_OrderCommissionFee;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.TextStyledHelper;

public class DHI_OrderBriefConfirmDialog extends Dialog implements View.OnClickListener {

    private String mAccountId;
    private PriceTypeItem mPriceType;
    private MarketTypeItem mMarketType;
    private String mOrderType;
    private String mStockCode;
    private String mStockName;
    private String mPrice;
    private DHI_OrderCommissionFee mCommssion;
    private String mNumber;
    private String mPreferenceCash;

    /**
     * These are side codes supplied by the caller. Only ORDER_TYPE_BUY is compared against, so any
     * other order type, including ORDER_TYPE_SELL, is shown as a sell.
     */
    public String ORDER_TYPE_BUY ;
    public String ORDER_TYPE_SELL;

    private TextView mTvAccountId;

    private TextView mTvPriceType;

    private TextView mTvMarketType;

    private TextView mTvOrderType;

    private TextView mTvStockCode;

    private TextView mTvStockName;

    private TextView mTvNumber;

    private TextView mTvPrice;

    private TextView mTvCcsass;

    private TextView mTvCommission;

    private TextView mTvStampDuty;

    private TextView mTvLevy;

    private TextView mTvPreferenceCash;

    private String mOrderTypeName;

    private ImageButton mIbOrder;
    private ImageButton mIbCancel;

    /**
     * This must be non-null, because both button handlers call it without a check.
     */
    private OrderActionListener listener;

    public DHI_OrderBriefConfirmDialog(Context context, String accountId,
            PriceTypeItem priceType, MarketTypeItem marketType, String orderType,
            String stockCode, String stockName, String price, String number, String preferenceCash,
            String order_type_buy, String order_type_sell,
            DHI_OrderCommissionFee commssion, OrderActionListener listener) {
        super(context);

        mAccountId = accountId;
        mPriceType = priceType;
        mMarketType = marketType;
        mOrderType = orderType;
        mStockCode = stockCode;
        mStockName = stockName;
        mPrice = price;
        mCommssion = commssion;
        mNumber = number;
        mPreferenceCash = preferenceCash;

        ORDER_TYPE_BUY = order_type_buy;
        ORDER_TYPE_SELL = order_type_sell;

        this.listener = listener;

        // requestWindowFeature has to come before setContentView, or Android throws. The
        // transparent background lets the layout draw its own shape.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dhi_comm_order_alert_dialog_brief);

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

        mTvCcsass = (TextView) findViewById(R.id.tv_ccass);
        mTvCommission = (TextView) findViewById(R.id.tv_commission);
        mTvStampDuty = (TextView) findViewById(R.id.tv_stamp_duty);
        mTvLevy = (TextView) findViewById(R.id.tv_levy);
    }

    private void setListeners() {
        mIbOrder.setOnClickListener(this);
        mIbCancel.setOnClickListener(this);
    }

    private void initData() {
        int orderColor = 0;
        int orderImgBack = 0;
        int orderImgSrc = 0;

        // mOrderType must be non-null, since equals is called on it. The buy branch picks one text
        // color, one pair of button images and a fixed label, and the else branch picks the sell
        // set.
        if (mOrderType.equals(ORDER_TYPE_BUY)) {
            orderColor = getContext().getResources().getColor(
                    R.color.c0015);
            orderImgBack = R.drawable.trade_order_brief_confirm_buy_bt;
            orderImgSrc = R.drawable.trade_order_brief_confirm_buy_src;
            mOrderTypeName = "\u4e70\u5165";
        } else {
            orderColor = getContext().getResources().getColor(
                    R.color.c0010);
            orderImgBack = R.drawable.trade_order_brief_confirm_sale_bt;
            orderImgSrc = R.drawable.trade_order_brief_confirm_sale_src;
            mOrderTypeName = "\u5356\u51fa";
        }

        // The side color is applied to the type, code, price and quantity fields only; name,
        // account and fees keep their layout color.
        mTvOrderType.setTextColor(orderColor);
        mTvStockCode.setTextColor(orderColor);
        mTvPrice.setTextColor(orderColor);
        mTvNumber.setTextColor(orderColor);


        // The background and foreground image both come from the branch above, so the confirm
        // button matches the order side.
        mIbOrder.setBackgroundResource(orderImgBack);
        mIbOrder.setImageResource(orderImgSrc);

        mTvAccountId.setText(mAccountId);
        // mPriceType, mMarketType and mCommssion are dereferenced here, so all three must be
        // non-null.
        mTvPriceType.setText(mPriceType.priceTypeName);
        mTvMarketType.setText(mMarketType.marketName);
        mTvOrderType.setText(mOrderTypeName);
        mTvStockCode.setText(mStockCode);
        mTvStockName.setText(mStockName);
        mTvPrice.setText(mPrice);
        // Each fee string goes through getDouble with a fallback of 0.0 and then decimalFormat
        // with a precision argument of 2.
        mTvCcsass.setText(NumberUtil.decimalFormat(NumberUtil.getDouble(mCommssion.ccass, 0.0), 2));
        mTvCommission.setText(NumberUtil.decimalFormat(NumberUtil.getDouble(mCommssion.commission, 0.0), 2));
        mTvStampDuty.setText(NumberUtil.decimalFormat(NumberUtil.getDouble(mCommssion.stamp_duty, 0.0), 2));
        mTvLevy.setText(NumberUtil.decimalFormat(NumberUtil.getDouble(mCommssion.levy, 0.0), 2));
        mTvNumber.setText(mNumber);

        // The raw cash string is handed to the helper together with two text styles; the dialog
        // itself does no formatting.
        mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(
                getContext(), mPreferenceCash, R.style.trade_320007_text_style,
                R.style.trade_160006_text_style));
    }



    private void execOrder() {
        // Dismissing first means the dialog is already closed when the listener runs, whatever the
        // listener does next.
        dismiss();
        listener.onClickOrder();
    }

    private void execCancel() {
        dismiss();
        listener.onClickCancel();
    }

    /**
     * This is implemented by the caller, and one method runs per button tap. Closing the dialog
     * another way, such as with the back key, calls neither method, because no cancel listener is
     * set here.
     */
    public interface OrderActionListener {
        public void onClickOrder();

        public void onClickCancel();
    }
}
