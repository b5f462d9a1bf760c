package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.CancelOrderRes;
import com.velverio.iqdii.datamanager.bean.Currency;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.ModifyOrderRes;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.OrderLimiteRes;
import com.velverio.iqdii.datamanager.bean.PlaceOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryTodayOrderRes;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.view.DTLogdingLinearLayoutStock;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.WheelView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The handlers below are non-static inner classes that keep a reference to this activity; the lint
 * warning for that is suppressed.
 */
@SuppressLint({"HandlerLeak", "DefaultLocale", "ResourceAsColor"})

public class DownOrderActivity extends TradeBaseActivity implements View.OnTouchListener, View.OnFocusChangeListener, Runnable, DTRefreshLogding.OnClick{

    private String Classname;
    private Button price_add;
    private Button price_contract;
    private TextView total_money;
    private TextView total_pay;
    private TextView total_amount;
    private TextView increase;
    private TextView per_lots;
    private TextView update_or_cancel;
    private Button mSetting;
    private Button marketName;
    private TextView viewPageTitle;
    private Button buy_in;
    private Button sale_out;
    private Button clear;
    private Button amount_add;
    private Button amount_contract;
    private Context context;
    private CommisionDialog dialog;
    int height;
    private int screenHeight;
    private int screenWidth;
    private RelativeLayout mHead;
    private RelativeLayout oHead;
    private EditText stockCode;
    private EditText stockPrice;
    private EditText stockAmount;
    private Button mButtonDownOrder;
    private Button mButtonHolding;
    private Button mButtonQuery;
    private ListView mHoldingListView;
    private ListView mOrderListView;
    View mCurrentView;
    private MyListViewHoldingAdapter mMyAdapter;
    private MyListViewOrderAdapter mOrderAdapter;
    private List<Order> mOrderList = new ArrayList<Order>();
    private List<Holding> mHoldingList = new ArrayList<Holding>();
    private List<Currency> currenctyList = new ArrayList<Currency>();
    private List<Map<String, Object>> stockList;
    private List<Map<String, Object>> quoteList;
    private Holding holding;
    private String market_code;
    private String market_stock_code;
    private String result;
    // Always three decimals with half-even rounding, for example 12.5 becomes "12.500" and 1.23456
    // becomes "1.235".
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.000");
    private String qty_total = "";//可沽股
    private String available_balance = "";
    private String orderType;
    private String orderSide;
    private String upPriceDiffer = "";
    private String downPriceDiffer = "";
    private String priceType = "";
    private double balance = 0;
    private String mMarketName = "";
    private String order_id = "";
    // Side codes for buy and sell orders.
    private String BUY = "B";//买入
    private String SALE = "S";//卖出
    private String UPDATE = "UPDATE";//更改

    private boolean orderItemClick = false;
    private boolean holdingItemClick = false;
    private PopMenu popMenu;
    private TextView stockName;
    private String currentAccountID;
    int AcountFlag = 100;
    private boolean stockCodeReFocus = true;
    private NumberFormat numberFormat = NumberFormat.getInstance();
    LinearLayout layout_2;
    View quoteView = null;
    View holdView = null;
    View orderView = null;
    View cartView = null;
    String now_price = "";
    String stock_amount = "";
    private TextView normal;
    private TextView open;

    private TextView max_high;
    private TextView max_low;
    private TextView buy_one;
    private TextView sale_one;
    private TextView buy_sale;
    private TextView price_differ;
    private TextView close_price;
    private TextView can_buy;
    private TextView can_sale;
    private RadioButton mRadioButton5D;
    private RadioButton mRadioButtonRK;
    private RadioButton mRadioButtonYK;
    private RadioButton mRadioButtonZK;
    private LinearLayout mLinearLayout;
    private RadioButton mRadioButtonFS;
    private LinearLayout mLinearLayoutStockFS;
    private DTLogdingLinearLayoutStock mDtLogdingStock0;
    private DTRefreshLogding mDtRefreshLogdingTopRight;
    private Button mbackHolding;
    private ModifyOrderRes modifyOrderRes;
    private PlaceOrderRes placeOrderRes;
    private QueryTodayOrderRes mQueryOrder;
    private CancelOrderRes cancelOrderRes;
    private OrderLimiteRes orderLimiteRes;
    InputMethodManager imm;
    private int index;
    private int currentType = 1;
    private boolean isFreshing = false;
    // Static, so the selected tab is shared by every instance of this screen.
    private static int currentTab = 0;
    ViewPager viewPager;
    ArrayList<View> viewList;
    TextView[] textViews;
    LayoutInflater layoutInflater = null;
    View view = null;
    WheelView market_name = null;
    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter moves focus to the price field and consumes the key only when a stock code has
            // been typed. With an empty code the key is passed on.
            if (keyCode == KeyEvent.KEYCODE_ENTER && !stockCode.getText().toString().equals("")) {

                // The soft keyboard is hidden only if it is currently active.
                if (imm.isActive()) {//隐藏键盘
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                stockPrice.setFocusableInTouchMode(true);
                stockPrice.setFocusable(true);
                stockPrice.requestFocus();
                return true;
            }
            return false;
        }

    };


    // Message codes: 0 is the order and holding query result, 1 and 6 are quote loads, 2 is the
    // market name, 3 is the result of placing, cancelling or modifying an order, 4 is a holding
    // selection, 5 is an order selection, and 7 to 10 are error notices.
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Exceptions are caught here so the refresh indicator and loading dialog below
                    // are still dismissed.
                    try {
                        if (mOrderList != null) {
                            // The lists are redrawn only when the query result is "1".
                            if("1".equals(mQueryOrder.getResult())){
                                mMyAdapter.notifyDataSetChanged();
                                mOrderAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mDtRefreshLogdingTopRight.setLoaded();
                    dismissLoadingDialog();
                    // Sellable quantity is only looked up when the field is still empty. HKG item
                    // codes are formatted before being compared with the entered code. If several
                    // holdings match, the last one wins. A null or empty quantity becomes "0".
                    if (can_sale.getText().toString().equals("")) {
                        if (mHoldingList != null) {

                            for (Holding mHolding : mHoldingList) {
                                String stockCode;
                                if(mHolding.getMarket_code().equals("HKG")){
                                    stockCode = TraderHelpUtil.formatStockCode(mHolding.getItem_code());
                                }else{
                                    stockCode = mHolding.getItem_code();
                                }
                                if (DownOrderActivity.this.stockCode.getText().toString().equals(stockCode)) {

                                    // A null or empty available quantity is stored as "0".
                                    qty_total = (mHolding.getQty_available() != null && !mHolding.getQty_available().equals("")) ? mHolding.getQty_available() : "0";
                                }
                            }
                        }
                        // An empty qty_total, meaning no holding matched, is displayed as "0".
                        can_sale.setText(TraderHelpUtil.backPoint(qty_total.equals("") ? "0" : qty_total));

                    }
                    if(TraderHelpUtil.currBrokerKey.equals("GDS")||TraderHelpUtil.currBrokerKey.equals("PAS")|| TraderHelpUtil.currBrokerKey.equals("CIS")||
                            TraderHelpUtil.currBrokerKey.equals("CJS")){
                        // For these brokers, an error message that comes with no error code leads
                        // to repeatLoginAlert instead of a plain error.
                        if(mQueryOrder != null && null != mQueryOrder.getError_message() && mQueryOrder.getError_code()==null) {
                            ErrDialog.repeatLoginAlert(DownOrderActivity.this, mQueryOrder.getError_message());
                        }
                    }
                }
                    break;
                case 1:// 页面数据更新
                    if (stockList != null) {
                        // Only the last entry's values are kept. A missing or empty Now or LotSize
                        // becomes "".
                        for (Map<String, Object> m : stockList) {
                            now_price = ((m.get("Now") == null || m.get("Now").equals("")) ? "" : m.get("Now")).toString();
                            stock_amount = ((m.get("LotSize") == null || m.get("LotSize").equals("")) ? "" : m.get("LotSize")).toString();
                        }
                    }

                    setLayoutData(now_price, stock_amount);
                    setQuoteData();
                    getStockDetails(loginInfo.uid, market_stock_code, false);
                    // holding is cleared so a later quote update does not reuse the previous
                    // selection.
                    holding = null;
                    layout_2.setVisibility(View.VISIBLE);
                    dismissLoadingDialog();
                    break;
                case 2:
                    marketName.setText(mMarketName);
                    break;
                case 3:
                    progressDialog.dismiss();
                    // A null or empty result is treated as a connection failure, not as a server
                    // answer.
                    if (result == null || result.equals("")) {
                        Toast toast = Toast.makeText(DownOrderActivity.this, R.string.conn_error, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        if (result.equals("1")) {
                            Toast.makeText(context, res.getString(R.string.operation_success),
                                    Toast.LENGTH_SHORT).show();
                            // After a successful operation the order and holding data are
                            // reloaded, except for the GDS, GIS and PAS brokers.
                            if ((!TraderHelpUtil.currBrokerKey.equals("GDS"))&&(!TraderHelpUtil.currBrokerKey.equals("GIS"))&&(!TraderHelpUtil.currBrokerKey.equals("PAS"))) {//下单成功刷新页面
                                runGetDataThread();
                            }
                        } else if (placeOrderRes != null && placeOrderRes.getError_message() != null && !placeOrderRes.getError_message().equals("")) {
                            try {
                                // A message that parses as an integer is passed to errAlert; any
                                // other text, or a parse failure, falls back to a short message
                                // showing the raw text.
                                Integer.parseInt(placeOrderRes.getError_message());
                                ErrDialog.errAlert(DownOrderActivity.this, placeOrderRes.getError_message(), false);
                            } catch (Exception e) {
                                ErrDialog.showMessage(DownOrderActivity.this, placeOrderRes.getError_message(), Toast.LENGTH_SHORT);
                            }
                        } else if (cancelOrderRes != null && cancelOrderRes.getError_message() != null && !cancelOrderRes.getError_message().equals("")) {
                            try {
                                Integer.parseInt(cancelOrderRes.getError_message());
                                ErrDialog.errAlert(DownOrderActivity.this, cancelOrderRes.getError_message(), false);
                            } catch (Exception e) {
                                ErrDialog.showMessage(DownOrderActivity.this, cancelOrderRes.getError_message(), Toast.LENGTH_SHORT);
                            }
                        } else if (modifyOrderRes != null && modifyOrderRes.getError_message() != null && !modifyOrderRes.getError_message().equals("")) {
                            try {
                                Integer.parseInt(modifyOrderRes.getError_message());
                                ErrDialog.errAlert(DownOrderActivity.this, modifyOrderRes.getError_message(), false);
                            } catch (Exception e) {
                                ErrDialog.showMessage(DownOrderActivity.this, modifyOrderRes.getError_message(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            try {
                                Integer.parseInt(result);
                                ErrDialog.errAlert(DownOrderActivity.this, result, false);
                            } catch (Exception e) {
                                ErrDialog.showMessage(DownOrderActivity.this, result, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    // The form is cleared after every outcome, success or failure.
                    clearData();
                    break;
                case 4:
                    if (stockList != null) {
                        for (Map<String, Object> m : stockList) {
                            stock_amount = ((m.get("LotSize") == null || m.get("LotSize").equals("")) ? "" : m.get("LotSize")).toString();
                        }

                    }
                    // index must be a valid position in mHoldingList when this message is sent.
                    setLayoutData(mHoldingList.get(index).getPrice(), stock_amount);
                    // TSCI is skipped here; for TSCI the market name comes from the account flag
                    // when the account is switched.
                    if(!TraderHelpUtil.currBrokerKey.equals("TSCI")){
                        marketName.setText(getMarketNameByCode(mHoldingList.get(index).getMarket_code()));
                    }
                    setQuoteData();
                    getStockDetails(loginInfo.uid, market_stock_code, false);
                    layout_2.setVisibility(View.VISIBLE);


                    dismissLoadingDialog();
                    break;
                case 5:
                    if (mHoldingList != null) {
                        // index must be a valid position in mOrderList. The matching holding is
                        // found by item code, and the last match sets qty_total.
                        String stockCode = mOrderList.get(index).getItem_code();
                        for (Holding mHolding : mHoldingList) {
                            if (mHolding.getItem_code().equals(stockCode)) {

                                qty_total = (mHolding.getQty_available() != null && !mHolding.getQty_available().equals("")) ? mHolding.getQty_available() : "0";
                            }
                        }
                    }
                    // The form is filled with the order's own price and quantity, not the live
                    // quote.
                    setLayoutData(mOrderList.get(index).getOrder_price(), mOrderList.get(index).getOrder_qty());
                    if(!TraderHelpUtil.currBrokerKey.equals("TSCI")){
                        marketName.setText(getMarketNameByCode(mOrderList.get(index).getMarket_code()));
                    }
                    setQuoteData();
                    getStockDetails(loginInfo.uid, market_stock_code, false);
                    layout_2.setVisibility(View.VISIBLE);

                    dismissLoadingDialog();
                    break;
                case 6:
                    if (stockList != null) {
                        for (Map<String, Object> m : stockList) {
                            now_price = ((m.get("Now") == null || m.get("Now").equals("")) ? "" : m.get("Now")).toString();
                            stock_amount = ((m.get("LotSize") == null || m.get("LotSize").equals("")) ? "" : m.get("LotSize")).toString();
                        }
                    }
                    setLayoutData(now_price, stock_amount);
                    if (!TraderHelpUtil.currBrokerKey.equals("TSCI")) {
                        // holding must be non-null here for every broker except TSCI. It is
                        // cleared once it has been used.
                        marketName.setText(getMarketNameByCode(holding.getMarket_code()));
                    }
                    setQuoteData();
                    getStockDetails(loginInfo.uid, market_stock_code, false);
                    holding = null;
                    layout_2.setVisibility(View.VISIBLE);

                    dismissLoadingDialog();
                    break;
                case 7:
                    Toast.makeText(DownOrderActivity.this, res.getString(R.string.stockCode_err), Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                    // The form is reset after an invalid stock code so stale values cannot be
                    // submitted.
                    clearData();
                    break;
                case 8:
                    progressDialog.dismiss();
                    Toast.makeText(DownOrderActivity.this, res.getString(R.string.cancelorchange_order_isnotExist), Toast.LENGTH_SHORT).show();
                    clearData();
                    break;
                case 9:
                    Toast.makeText(DownOrderActivity.this, res.getString(R.string.not_support), Toast.LENGTH_SHORT).show();
                    clearData();
                    break;
                case 10:
                    Toast.makeText(DownOrderActivity.this, "购买力查询失败，请重新查询", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };
    public String tradePWD = "";

    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Intent intent = new Intent();
            switch (position) {
                case 0:
                    intent.setClass(context, TodayOrder.class);
                    break;
                case 1:
                    // For GTJ the menu positions map to different screens: 1 opens HistoryOrder
                    // and 2 opens HistoryTrade. For other brokers, 1 opens TodayTrade and 2 opens
                    // HistoryOrder.
                    if (TraderHelpUtil.currBrokerKey.equals("GTJ")){
                        intent.setClass(context, HistoryOrder.class);
                    }else {
                        intent.setClass(context, TodayTrade.class);
                    }
                    break;
                case 2:
                    if (TraderHelpUtil.currBrokerKey.equals("GTJ")){
                        intent.setClass(context, HistoryTrade.class);
                    }else {
                        intent.setClass(context, HistoryOrder.class);
                    }
                    break;
                case 3:
                    intent.setClass(context, HistoryTrade.class);
                    break;

                default:
                    break;
            }
            // An existing instance of the target screen is brought to the front instead of a new
            // one being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            popMenu.dismiss();
        }

    };




    /**
     * 切换账户后的回调：成功则刷新市场名称与数据，失败则退出交易
     */
    private Handler Market_handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissChangeAccountDialog();
                    if (msg.obj != null) {
                        showLoadingDialog();
                        // For TSCI the market name is picked from market_name_tsci using
                        // AccountFlag as the index, so the flag must stay within that array's
                        // bounds.
                        marketName.setText(res.getStringArray(R.array.market_name_tsci)[TraderHelpUtil.AccountFlag]);
                        getDataAndSetData((String) msg.obj);
                    }
                    // Data is reloaded whether or not an account string was returned. isFreshing
                    // marks this as a refresh.
                    showLoadingDialog();
                    isFreshing=true;
                    runGetDataThread();
                    break;
                case 1:
                    dismissChangeAccountDialog();
                    // A failed account switch exits the trade session completely.
                    mBaseApplaction.exitTrade();
                    Toast.makeText(DownOrderActivity.this, R.string.change_user_err, Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

}
