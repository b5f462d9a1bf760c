/*
 * Shows a title-less confirmation dialog with a transparent background that summarises an order
 * and reports the user's choice to an OrderActionListener. The constructor stores every value,
 * then inflates the layout, looks up the views, wires the two buttons and fills the views, in that
 * order because each step reads what the previous one set. Buy or sell styling comes from
 * comparing the order type with the caller-supplied ORDER_TYPE_BUY string, and any other value is
 * styled as a sell. Either button dismisses the dialog before calling the listener.
 */
package com.fennoto.trade.broker.cts.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.bean.PriceTypeItem;
import com.fennoto.trade.comm.util.TextStyledHelper;

public class CTS_OrderBriefConfirmDialog extends Dialog implements android.view.View.OnClickListener {
    private TextView mTvAccountId;
    private TextView mTvPriceType;
    private TextView mTvMarketType;
    private TextView mTvOrderType;
    private TextView mTvStockCode;
    private TextView mTvStockName;
    private TextView mTvNumber;
    private TextView mTvPrice;
    private TextView mTvPreferenceCash;
    private ImageButton mIbOrder;
    private ImageButton mIbCancel;
    
    private String mAccountId;
    private PriceTypeItem mPriceType;
    private MarketTypeItem mMarketType;
    private String mOrderType;
    private String mStockCode;
    private String mStockName;
    private String mPrice;
    private String mNumber;
    private String mPreferenceCash;
    
    /**
     * Filled by initData with the Chinese buy or sell label and shown in mTvOrderType.
     */
    private String mOrderTypeName;
    
    /**
     * Instance fields supplied by each caller, not constants. initData compares mOrderType against
     * ORDER_TYPE_BUY.
     */
    public String ORDER_TYPE_BUY;
    public String ORDER_TYPE_SELL;
    
    /**
     * Called without a null check by execOrder and execCancel, so the caller must pass a listener.
     */
    private OrderActionListener listener;

    public CTS_OrderBriefConfirmDialog(Context context, String accountId, PriceTypeItem priceType, MarketTypeItem marketType, String orderType, String stockCode, String stockName, String price, String number, String preferenceCash, String ORDER_TYPE_BUY, String ORDER_TYPE_SELL, OrderActionListener listener) {
        super(context);
        this.mAccountId = accountId;
        this.mPriceType = priceType;
        this.mMarketType = marketType;
        this.mOrderType = orderType;
        this.mStockCode = stockCode;
        this.mStockName = stockName;
        this.mPrice = price;
        this.mNumber = number;
        this.mPreferenceCash = preferenceCash;
        this.ORDER_TYPE_BUY = ORDER_TYPE_BUY;
        this.ORDER_TYPE_SELL = ORDER_TYPE_SELL;
        this.listener = listener;
        // requestWindowFeature must run before setContentView; Android rejects feature requests
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets only the layout's own drawable show around the
        // dialog content.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(R.layout.cts_comm_order_alert_dialog_brief);
        
        setViews();
        setListeners();
        initData();
    }
    
    /**
     * Exactly one of the two callbacks fires per button press, and it runs after the dialog is
     * already dismissed.
     */
    public interface OrderActionListener {
        public void onClickOrder();
        public void onClickCancel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.ib_order == id) {
            this.execOrder();
        }
        else if(R.id.ib_cancel == id) {
            this.execCancel();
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
    }
    
    private void setListeners() {
        mIbOrder.setOnClickListener(this);
        mIbCancel.setOnClickListener(this);
    }
    
    private void initData() {
        int textColor;
        int orderBtbackgroundId;
        int orderBtSrcId;
        
        // mOrderType must be non-null. If ORDER_TYPE_BUY is "B", an order type of "B" takes colour
        // c0015, the buy drawables and the label 买入. Any other value, including a null
        // ORDER_TYPE_BUY, takes c0010, the sale drawables and 卖出.
        if(this.mOrderType.equals(ORDER_TYPE_BUY)) {
            textColor = this.getContext().getResources().getColor(R.color.c0015);
            orderBtbackgroundId = R.drawable.trade_order_brief_confirm_buy_bt;
            orderBtSrcId = R.drawable.trade_order_brief_confirm_buy_src;
            this.mOrderTypeName = "买入";
        }
        else {
            textColor = this.getContext().getResources().getColor(R.color.c0010);
            orderBtbackgroundId = R.drawable.trade_order_brief_confirm_sale_bt;
            orderBtSrcId = R.drawable.trade_order_brief_confirm_sale_src;
            this.mOrderTypeName = "卖出";
        }
        
        // Only the side-specific fields (order type, code, price and quantity) take the buy/sell
        // colour. The account, price type, market and name keep their layout colours.
        mTvOrderType.setTextColor(textColor);
        mTvStockCode.setTextColor(textColor);
        mTvPrice.setTextColor(textColor);
        mTvNumber.setTextColor(textColor);
        // The order button gets both its background and its foreground image from the chosen side,
        // so the two always match.
        mIbOrder.setBackgroundResource(orderBtbackgroundId);
        mIbOrder.setImageResource(orderBtSrcId);
        
        mTvAccountId.setText(mAccountId);
        // mPriceType and mMarketType have their name fields read directly, so neither may be null.
        mTvPriceType.setText(mPriceType.priceTypeName);
        mTvMarketType.setText(mMarketType.marketName);
        mTvOrderType.setText(mOrderTypeName);
        mTvStockCode.setText(mStockCode);
        mTvStockName.setText(mStockName);
        mTvPrice.setText(mPrice);
        mTvNumber.setText(mNumber);
        // The preference cash goes through TextStyledHelper.formatFundsWithCustomStyle with two
        // text style resources instead of being set as plain text.
        mTvPreferenceCash.setText(TextStyledHelper.formatFundsWithCustomStyle(getContext(), mPreferenceCash, R.style.trade_320007_text_style, R.style.trade_160006_text_style));
    }
    
    private void execOrder() {
        // Dismissing first closes the dialog regardless of what the listener then does.
        this.dismiss();
        listener.onClickOrder();
    }
    
    private void execCancel() {
        this.dismiss();
        listener.onClickCancel();
    }
}
