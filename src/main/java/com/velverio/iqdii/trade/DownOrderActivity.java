/*
 * Runs the order-entry screen of the trading module: the user enters or picks a stock, sees its
 * quote and chart, and places, changes or cancels an order. Lookups run on background threads that
 * write shared fields (market_code, market_stock_code, quoteList, stockList, available_balance,
 * qty_total, index) and then post a numbered message to mHandler, which fills the form on the main
 * thread. A ViewPager holds four pages (quote, chart, holdings, today's orders); tapping a holding
 * or order row loads that stock, and the static currentTab decides whether the two action buttons
 * mean buy/sell or change/cancel. Submitting validates the form in confirmAndBuyOrSale, opens a
 * CommisionDialog, and the order request itself is made by run(), which reports back through
 * message 3. Most branches depend on TraderHelpUtil.currBrokerKey, so broker-specific rules for
 * market codes, buying power and price type are spread through the class.
 */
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
import android.os.Bundle;
import com.velverio.iqdii.datamanager.bean.QT;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.util.Msg;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.InputType;
import android.view.ViewGroup;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.fennoto.trader.NumberUtil;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.PopupWindow;
import com.velverio.iqdii.datamanager.bean.Account;
import com.velverio.iqdii.datamanager.bean.LoginRes;
import com.velverio.iqdii.view.AbstractWheelTextAdapter;
import android.text.Selection;
import java.util.HashMap;
import java.util.regex.Pattern;
import com.velverio.iqdii.datamanager.bean.Ol;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndKline;
import com.velverio.iqdii.util.IQDIILog;
import com.fennoto.smxtradechartview.enume.STCDisplayStyle;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.ItemReport;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.model.TradeSession;
import com.fennoto.smxtradechartview.view.SMXTradeChartView;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.widget.BaseAdapter;
import com.velverio.iqdii.view.MyHScrollView;
import com.velverio.iqdii.view.MyTextView;

/**
 * The activity is its own touch listener for the settings and holdings buttons, focus listener for
 * the code field, Runnable for order submission and refresh callback for the top-right refresh
 * control.
 */
@SuppressLint({"HandlerLeak", "DefaultLocale", "ResourceAsColor"})

public class DownOrderActivity extends TradeBaseActivity implements View.OnTouchListener, View.OnFocusChangeListener, Runnable, DTRefreshLogding.OnClick{

    // Set from the intent extra "name" in getHoldingData; the value "stockDetails" selects the
    // path where the holding's item code carries a one-letter market prefix.
    private String Classname;
    // Steps the price up by one tick from setPriceDiffer and then recomputes the maximum buyable
    // quantity.
    private Button price_add;
    // Steps the price down by one tick, never below zero, and then recomputes the maximum buyable
    // quantity.
    private Button price_contract;
    // 总金额
    private TextView total_money;
    // 总付款
    private TextView total_pay;
    // 总量
    private TextView total_amount;
    // 涨跌
    private TextView increase;
    // 每手股数
    private TextView per_lots;
    // Tab label that switches the form into change/cancel mode through showUpdateOrCancel.
    private TextView update_or_cancel;
    // Opens TradeSetting on touch release; onResume hides it for the TSCI broker key and shows
    // mbackHolding instead.
    private Button mSetting;
    // Shows the selected market name and opens the market wheel popup when tapped; disabled while
    // the change/cancel tab is active.
    private Button marketName;
    // Page title above the ViewPager, rewritten by MyListener.onPageSelected for each of the four
    // pages.
    private TextView viewPageTitle;
    // Means "buy" on tab 0 and "change order" on tab 1; onClick reads currentTab to pick orderSide
    // and orderType.
    private Button buy_in;
    // Means "sell" on tab 0 and "cancel order" on tab 1.
    private Button sale_out;
    private Button clear;
    // Adds one lot to the amount after rounding the current amount down to whole lots.
    private Button amount_add;
    // Removes one lot from the amount after rounding down to whole lots, never going below zero.
    private Button amount_contract;
    // 下单
    private Context context;
    // Recreated by dialogCreate for each confirmation, with the activity passed both as context
    // and as a second argument.
    private CommisionDialog dialog;
    int height;
    // Read once in onCreate; half of it sets the height of the market popup and both sizes are
    // handed to CommisionDialog.
    private int screenHeight;
    private int screenWidth;
    // Header row of the holdings page; its horizontal scroll view receives row touches and drives
    // every row's scroll view.
    private RelativeLayout mHead;
    // Header row of the today-order page, kept in step with the order rows in the same way as
    // mHead.
    private RelativeLayout oHead;
    /********控件********/
    // 输入框，股票代码
    private EditText stockCode;
    // 输入框，股票价格
    private EditText stockPrice;
    // 输入框，股票数量
    private EditText stockAmount;
    // Bottom navigation button for this screen; onResume and onClick restyle it as the selected
    // one.
    private Button mButtonDownOrder;
    private Button mButtonHolding;
    private Button mButtonQuery;
    private ListView mHoldingListView;
    private ListView mOrderListView;
    // Updated by MyAdapter.setPrimaryItem to the page view the pager currently shows.
    View mCurrentView;
    private MyListViewHoldingAdapter mMyAdapter;
    private MyListViewOrderAdapter mOrderAdapter;
    /** 委托对象集合 */
    private List<Order> mOrderList = new ArrayList<Order>();
    // Replaced either by the "holding" intent extra or by the result of queryHolding in
    // runGetDataThread; the holdings adapter and the sellable-quantity lookups all read this same
    // list.
    private List<Holding> mHoldingList = new ArrayList<Holding>();
    // Filled from queryBalance; in the default broker branch the loop leaves available_balance at
    // the last currency's balance.
    private List<Currency> currenctyList = new ArrayList<Currency>();
    // Stock detail rows from queryStockDetail; the handlers read the keys "Now", "LotSize" and
    // "Name", and when several rows come back the last one wins.
    private List<Map<String, Object>> stockList;
    // Quote rows from queryQuoteDetail; setQuoteData reads the price keys and the TSCI A-share
    // path reads "_Code" from the first row.
    private List<Map<String, Object>> quoteList;
    /********控件********/
    // 持仓股票对象
    private Holding holding;
    // Starts as "HKG" in onCreate and is changed by the market picker, list row clicks, intent
    // holdings and the TSCI lookups; formatting, prefixes, lot sizes and keyboard type all follow
    // it.
    private String market_code;
    // 股票代码
    private String market_stock_code;
    // Outcome of the last order request: "1" for success, an error code when the response result
    // is "-1", or empty when the request threw, which message 3 reports as a connection error.
    private String result;
    // Always three decimals, so 2.5 is formatted as "2.500".
    // Always three decimals with half-even rounding, for example 12.5 becomes "12.500" and 1.23456
    // becomes "1.235".
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.000");
    // 可卖股票
    private String qty_total = "";//可沽股
    // 可用余额
    private String available_balance = "";
    // "1" for a new order, "2" for a change and "3" for a cancel; set in onClick before
    // confirmation and read by confirmAndBuyOrSale and run().
    private String orderType;
    private String orderSide;
    // Both stay empty until setPriceDiffer runs with a price of zero or more.
    //价位差
    private String upPriceDiffer = "";
    private String downPriceDiffer = "";
    // Set by getPriceType at the start of each run() from the broker key and, for QLI, the market
    // code.
    private String priceType = "";
    // 购买力
    private double balance = 0;
    // Name picked on the market wheel; message 2 copies it into the market button.
    private String mMarketName = "";
    // Id of the today-order row last opened; run() checks it still exists and uses it for change
    // and cancel requests.
    private String order_id = "";
    // Compared against orderSide: "B" buys, "S" sells, and UPDATE modifies or cancels an existing
    // order.
    // Side codes for buy and sell orders.
    private String BUY = "B";//买入
    private String SALE = "S";//卖出
    private String UPDATE = "UPDATE";//更改

    // Once an order row has been tapped, the order adapter switches from plain striping to drawing
    // the selected-row highlight.
    private boolean orderItemClick = false;
    // Once a holding row has been tapped, the holdings adapter starts highlighting the selected
    // row.
    private boolean holdingItemClick = false;
    // Rebuilt on each onResume with a broker-dependent item list, so the positions handled in
    // popmenuItemClickListener depend on the broker key.
    private PopMenu popMenu;
    private TextView stockName;
    // 当前的账户ID
    private String currentAccountID;
    // Last TraderHelpUtil.AccountFlag applied by onResume; it starts outside the 0 to 2 cases of
    // that switch, so the first TSCI resume sets the market unless the flag happens to hold the
    // same value.
    int AcountFlag = 100;
    // When false, clearData leaves focus where it is; list clicks clear it before clearing so that
    // focus can then go to the price field.
    private boolean stockCodeReFocus = true;
    // Default-locale formatter for the maximum buyable quantity; in a locale that groups digits
    // 8000 prints as "8,000", which is one reason inputs strip commas before parsing.
    private NumberFormat numberFormat = NumberFormat.getInstance();
    // Information panel under the form; kept INVISIBLE until a lookup finishes and hidden again by
    // clearData.
    LinearLayout layout_2;
    // 报价表
    View quoteView = null;
    // 持仓表
    View holdView = null;
    // 当日委托
    View orderView = null;
    // 委托列表
    View cartView = null;
    // Last "Now" value read from stockList in messages 1 and 6 and used as the form price.
    String now_price = "";
    // Last "LotSize" value read from stockList; setLayoutData uses it as the default amount for HK
    // stocks.
    String stock_amount = "";
    // 现价
    private TextView normal;
    // 开盘
    private TextView open;

    // 最高价
    private TextView max_high;
    // 最低价
    private TextView max_low;
    // 摸一买价
    private TextView buy_one;
    // 摸一卖价
    private TextView sale_one;
    // Tab label that switches the form back to buy/sell mode through showBuySale.
    private TextView buy_sale;
    // Shows the down and up price ticks as "down/up", or is blank when setPriceDiffer got a
    // negative price.
    private TextView price_differ;
    // 昨收
    private TextView close_price;
    // 可买
    private TextView can_buy;
    // 可卖
    private TextView can_sale;
    // The chart widgets below are looked up in cartView by handlerChart and stay null until the
    // first chart response arrives, which is why clearData and the loaders test
    // mLinearLayoutStockFS for null.
    private RadioButton mRadioButton5D;
    private RadioButton mRadioButtonRK;
    private RadioButton mRadioButtonYK;
    private RadioButton mRadioButtonZK;
    private LinearLayout mLinearLayout;
    private RadioButton mRadioButtonFS;
    private LinearLayout mLinearLayoutStockFS;
    private DTLogdingLinearLayoutStock mDtLogdingStock0;
    //刷新控件
    private DTRefreshLogding mDtRefreshLogdingTopRight;
    // Shortcut back to the holdings screen, shown only for the TSCI broker key.
    private Button mbackHolding;
    // Each response field keeps the last reply of its kind; message 3 looks at them in the order
    // place, cancel, change when choosing which error message to show.
    private ModifyOrderRes modifyOrderRes;
    private PlaceOrderRes placeOrderRes;
    //获取委托需要的对象
    private QueryTodayOrderRes mQueryOrder;
    private CancelOrderRes cancelOrderRes;
    private OrderLimiteRes orderLimiteRes;
    InputMethodManager imm;
    // Position of the holding or order row last tapped; messages 4 and 5 and the unchanged-order
    // check in confirmAndBuyOrSale read this row.
    private int index;
    // Passed as the stockType of every chart request; nothing in this class assigns it after
    // initialisation.
    private int currentType = 1;
    private boolean isFreshing = false;
    /** 0: 买卖, 1: 改单/撤单 */
    // Static, so every instance of this screen shares the current tab.
    // This is static, so the selected tab is shared by all instances and survives the activity
    // being recreated.
    // 当前tab
    // Static, so the selected tab is shared by every instance of this screen.
    private static int currentTab = 0;
    // viewpager
    ViewPager viewPager;
    // viewList
    // Must be set before MyAdapter is used; getCount reads its size.
    ArrayList<View> viewList;
    // radioButton
    TextView[] textViews;
    LayoutInflater layoutInflater = null;
    /***
     * 弹出框
     */
    View view = null;
    WheelView market_name = null;
    // Enter in the code field hides the keyboard and moves focus to the price field; losing focus
    // is what makes onFocusChange run the stock lookup.
    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter is ignored while the code field is empty, so focus only leaves it once there
            // is something to look up.
            if (keyCode == KeyEvent.KEYCODE_ENTER && !stockCode.getText().toString().equals("")) {

                if (imm.isActive()) {//隐藏键盘
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                stockPrice.setFocusableInTouchMode(true);
                stockPrice.setFocusable(true);
                stockPrice.requestFocus();
                // Returning true consumes Enter so the field does not handle it itself.
                return true;
            }
            return false;
        }

    };


    // Created on the main thread, so each case below runs there and may touch views; background
    // loaders signal their outcome by message code: 0 lists refreshed, 1 typed code loaded, 2
    // market picked, 3 order result, 4 holding row, 5 order row, 6 intent holding, 7 bad code, 8
    // order gone, 9 unsupported market, 10 buying-power query failed.
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent from the finally block of runGetDataThread after the list swaps were posted
                // to this same queue, so by the time it runs mHoldingList and mOrderList already
                // hold the new data.
                case 0: {
                    try {
                        if (mOrderList != null) {
                            // Adapters are refreshed only when the today-order query reported "1";
                            // a failed query still stops the spinner below.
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
                    // The sellable quantity is filled only when the field is empty; the holding
                    // code is formatted for HKG so it matches the text in the code field, and the
                    // last matching holding wins.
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

                                    qty_total = (mHolding.getQty_available() != null && !mHolding.getQty_available().equals("")) ? mHolding.getQty_available() : "0";
                                }
                            }
                        }
                        can_sale.setText(TraderHelpUtil.backPoint(qty_total.equals("") ? "0" : qty_total));

                    }
                    // For these broker keys, an error message without an error code is shown as a
                    // repeat-login alert.
                    if(TraderHelpUtil.currBrokerKey.equals("GDS")||TraderHelpUtil.currBrokerKey.equals("PAS")|| TraderHelpUtil.currBrokerKey.equals("CIS")||
                            TraderHelpUtil.currBrokerKey.equals("CJS")){
                        if(mQueryOrder != null && null != mQueryOrder.getError_message() && mQueryOrder.getError_code()==null) {
                            ErrDialog.repeatLoginAlert(DownOrderActivity.this, mQueryOrder.getError_message());
                        }
                    }
                }
                    break;
                case 1:// 页面数据更新
                    // Message 1 comes from getDataAndSetData; with Now "12.34" and LotSize "500"
                    // in the last row, setLayoutData receives price 12.34 and amount 500.
                    if (stockList != null) {
                        for (Map<String, Object> m : stockList) {
                            now_price = ((m.get("Now") == null || m.get("Now").equals("")) ? "" : m.get("Now")).toString();
                            stock_amount = ((m.get("LotSize") == null || m.get("LotSize").equals("")) ? "" : m.get("LotSize")).toString();
                        }
                    }

                    setLayoutData(now_price, stock_amount);
                    setQuoteData();
                    // Starts the chart request for the loaded code; the reply arrives as
                    // chartHandler message 0.
                    getStockDetails(loginInfo.uid, market_stock_code, false);
                    // Drops any holding taken from the intent so later handling does not treat it
                    // as still pending.
                    holding = null;
                    layout_2.setVisibility(View.VISIBLE);
                    dismissLoadingDialog();
                    break;
                case 2:
                    marketName.setText(mMarketName);
                    break;
                case 3:
                    // Message 3 is sent by run() after a place, change or cancel request.
                    progressDialog.dismiss();
                    if (result == null || result.equals("")) {
                        Toast toast = Toast.makeText(DownOrderActivity.this, R.string.conn_error, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        if (result.equals("1")) {
                            Toast.makeText(context, res.getString(R.string.operation_success),
                                    Toast.LENGTH_SHORT).show();
                            // After a successful order the lists are reloaded, except for the GDS,
                            // GIS and PAS broker keys.
                            if ((!TraderHelpUtil.currBrokerKey.equals("GDS"))&&(!TraderHelpUtil.currBrokerKey.equals("GIS"))&&(!TraderHelpUtil.currBrokerKey.equals("PAS"))) {//下单成功刷新页面
                                runGetDataThread();
                            }
                        } else if (placeOrderRes != null && placeOrderRes.getError_message() != null && !placeOrderRes.getError_message().equals("")) {
                            try {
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
                    // The form is cleared after every order outcome, success or failure.
                    clearData();
                    break;
                // Message 4 follows a holding row click; the price comes from the holding's own
                // price, and only the lot size is taken from stockList.
                case 4:
                    if (stockList != null) {
                        for (Map<String, Object> m : stockList) {
                            stock_amount = ((m.get("LotSize") == null || m.get("LotSize").equals("")) ? "" : m.get("LotSize")).toString();
                        }

                    }
                    setLayoutData(mHoldingList.get(index).getPrice(), stock_amount);
                    // For TSCI the market button keeps the account's market name instead of the
                    // row's market.
                    if(!TraderHelpUtil.currBrokerKey.equals("TSCI")){
                        marketName.setText(getMarketNameByCode(mHoldingList.get(index).getMarket_code()));
                    }
                    setQuoteData();
                    getStockDetails(loginInfo.uid, market_stock_code, false);
                    layout_2.setVisibility(View.VISIBLE);


                    dismissLoadingDialog();
                    break;
                // Message 5 follows an order row click; the sellable quantity comes from the
                // holding whose raw item code equals the order's, and price and quantity come from
                // the order itself.
                case 5:
                    if (mHoldingList != null) {
                        String stockCode = mOrderList.get(index).getItem_code();
                        for (Holding mHolding : mHoldingList) {
                            if (mHolding.getItem_code().equals(stockCode)) {

                                qty_total = (mHolding.getQty_available() != null && !mHolding.getQty_available().equals("")) ? mHolding.getQty_available() : "0";
                            }
                        }
                    }
                    setLayoutData(mOrderList.get(index).getOrder_price(), mOrderList.get(index).getOrder_qty());
                    if(!TraderHelpUtil.currBrokerKey.equals("TSCI")){
                        marketName.setText(getMarketNameByCode(mOrderList.get(index).getMarket_code()));
                    }
                    setQuoteData();
                    getStockDetails(loginInfo.uid, market_stock_code, false);
                    layout_2.setVisibility(View.VISIBLE);

                    dismissLoadingDialog();
                    break;
                // Message 6 follows a holding passed in the intent; it needs holding to be
                // non-null here for the market name, and clears it afterwards.
                case 6:
                    if (stockList != null) {
                        for (Map<String, Object> m : stockList) {
                            now_price = ((m.get("Now") == null || m.get("Now").equals("")) ? "" : m.get("Now")).toString();
                            stock_amount = ((m.get("LotSize") == null || m.get("LotSize").equals("")) ? "" : m.get("LotSize")).toString();
                        }
                    }
                    setLayoutData(now_price, stock_amount);
                    if (!TraderHelpUtil.currBrokerKey.equals("TSCI")) {
                        marketName.setText(getMarketNameByCode(holding.getMarket_code()));
                    }
                    setQuoteData();
                    getStockDetails(loginInfo.uid, market_stock_code, false);
                    holding = null;
                    layout_2.setVisibility(View.VISIBLE);

                    dismissLoadingDialog();
                    break;
                // Sent when a code has no quote code, no stock name or no GTJ item name; the form
                // is cleared.
                case 7:
                    Toast.makeText(DownOrderActivity.this, res.getString(R.string.stockCode_err), Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                    clearData();
                    break;
                // Sent by run() when the order to change or cancel no longer exists.
                case 8:
                    progressDialog.dismiss();
                    Toast.makeText(DownOrderActivity.this, res.getString(R.string.cancelorchange_order_isnotExist), Toast.LENGTH_SHORT).show();
                    clearData();
                    break;
                // Sent by getHoldingData when a holding's market prefix is not accepted for the
                // current broker.
                case 9:
                    Toast.makeText(DownOrderActivity.this, res.getString(R.string.not_support), Toast.LENGTH_SHORT).show();
                    clearData();
                    break;
                // Sent by getDataAndSetData when the GTJ order-limit query did not report "1"; the
                // lookup still continues with a balance of "0".
                case 10:
                    Toast.makeText(DownOrderActivity.this, "购买力查询失败，请重新查询", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };
    /***
     * 交易密码
     */
    public String tradePWD = "";

    // Positions follow the items added in onResume: TFS has one item (position 0, today's orders),
    // GTJ has three (today orders, history orders, history trades) and every other key has four
    // (today orders, today trades, history orders, history trades).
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
            // REORDER_TO_FRONT brings an existing instance of the target screen forward instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            popMenu.dismiss();
        }

    };




    /**
     * 切换账户后的回调：成功则刷新市场名称与数据，失败则退出交易
     */
    private Handler Market_handler = new Handler() {
        // Runs on the main thread with the outcome of the login thread started by exitToLongin.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissChangeAccountDialog();
                    // msg.obj carries a stock code only when exitToLongin was given one; that code
                    // is then loaded under the newly selected market, and the lists are reloaded
                    // in either case.
                    if (msg.obj != null) {
                        showLoadingDialog();
                        marketName.setText(res.getStringArray(R.array.market_name_tsci)[TraderHelpUtil.AccountFlag]);
                        getDataAndSetData((String) msg.obj);
                    }
                    showLoadingDialog();
                    isFreshing=true;
                    runGetDataThread();
                    break;
                // Login failed or the data manager could not be recreated, so the trading session
                // is ended.
                case 1:
                    dismissChangeAccountDialog();
                    mBaseApplaction.exitTrade();
                    Toast.makeText(DownOrderActivity.this, R.string.change_user_err, Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * EditText中输入数字只能到小数点后三位
     */
    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are filtered; key-up events fall through to the default
            // handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_0:// '0'
                    case KeyEvent.KEYCODE_1:// '1'
                    case KeyEvent.KEYCODE_2:// '2'
                    case KeyEvent.KEYCODE_3:// '3'
                    case KeyEvent.KEYCODE_4:// '4'
                    case KeyEvent.KEYCODE_5:// '5'
                    case KeyEvent.KEYCODE_6:// '6'
                    case KeyEvent.KEYCODE_7:// '7'
                    case KeyEvent.KEYCODE_8:// '8'
                    case KeyEvent.KEYCODE_9:// '9'
                        // A digit is swallowed only when the price already has the form 12.345 and
                        // the caret sits right after the dot; digits typed anywhere else go
                        // through.
                        if (isFormattedNumber() && isAfterCursor()) {
                            return true;
                        }

                        break;

                    case KeyEvent.KEYCODE_ENTER: {
                        // Enter formats the price, sets the total to price times amount (12.340 ×
                        // 500 gives 6170) and refreshes the maximum buyable quantity before moving
                        // focus to the amount field.
                        formatNumber();
                        total_money.setText(TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0d)
                                * TraderHelpUtil.getDouble(stockAmount.getText().toString().replace(",", ""), 0d), 3));
                        can_buy.setText(getMaxNumber());

                        stockAmount.setFocusableInTouchMode(true);
                        stockAmount.setFocusable(true);
                        stockAmount.requestFocus();
                        return true;
                    }
                }
            }
            return false;
        }
    };

    //处理K线，分时图
    Handler chartHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    mDtRefreshLogdingTopRight.setLoaded();
                    Msg<ResGetStockBjAndFs> msgResult = (Msg<ResGetStockBjAndFs>) msg.getData().get("msg");
                    boolean isbgrefresh = msg.getData().getBoolean("isBgRefresh");
                    ResGetStockBjAndFs mResGetStockBjAndFs = new ResGetStockBjAndFs();
                    new QT();
                    // When the reply's result is not 1, handlerChart still runs with an empty
                    // ResGetStockBjAndFs so the radio buttons are wired.
                    if (msgResult.getResult() == 1) {
                        mResGetStockBjAndFs = msgResult.getT();
                    }

                    ResGetStockBjAndFs copymResGetStockBjAndFs = mResGetStockBjAndFs;
                    handlerChart(cartView, copymResGetStockBjAndFs);
                    break;
                case 1:
                    Bundle bundle = msg.getData();

                    ResGetStockBjAndFs resGetStockBjAndFs = (ResGetStockBjAndFs) bundle.getSerializable("mResGetStockBjAndFs");
                    String uid = bundle.getString("uid");
                    String code = bundle.getString("code");
                    int stockType = bundle.getInt("stockType");
                    int stock_chart_type = bundle.getInt("stock_chart_type");
                    boolean fromClick = bundle.getBoolean("fromClick");

                    // The Bundle keys read here must match those written in getFsData and
                    // getRKData.
                    handleFsDate(resGetStockBjAndFs, uid, code, stockType, fromClick, stock_chart_type);
                    break;
                case 2:
                    mDtLogdingStock0.setLoadFail();
                    break;

            }
        }
    };

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole setup is inside one try, so an exception leaves the rest of the screen unbuilt
		// and is only printed.
		try{
		context = this;
		// Every lookup before a market is chosen uses the HK market.
		market_code = "HKG";
		setContentView(R.layout.ly_downorder);
		mButtonDownOrder = (Button) findViewById(R.id.bt_down_order);
		mButtonHolding = (Button) findViewById(R.id.bt_holding);
		mButtonQuery = (Button) findViewById(R.id.bt_query);
		viewPageTitle = (TextView) findViewById(R.id.title_tips);
		layoutInflater = (LayoutInflater) DownOrderActivity.this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The popup layout and its wheel are created once here and reused by every showPopupWindow
		// call.
		view = layoutInflater.inflate(R.layout.ly_popwindow_market, null);
		market_name = (WheelView) view.findViewById(R.id.name);
		stockCode = (EditText) findViewById(R.id.stock_code);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// onTouchEvent turns off touch focus on the code field; tapping it turns that back on,
		// takes focus and reopens the keyboard.
		stockCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!stockCode.hasFocus()) {
					stockCode.setFocusableInTouchMode(true);
					stockCode.requestFocus();
					imm.showSoftInput(stockCode, 0);
				}
			}
		});
		stockCode.requestFocus();
		stockCode.setOnKeyListener(onKey);
		stockPrice = (EditText) findViewById(R.id.stock_price);
		// The price field gets the three-decimal key filter and the Enter handling that moves on
		// to the amount.
		stockPrice.setOnKeyListener(mOnKeyListener);
		stockAmount = (EditText) findViewById(R.id.stock_amount);

		marketName = (Button) findViewById(R.id.market_name);
		price_contract = (Button) findViewById(R.id.price_subtract);
		price_add = (Button) findViewById(R.id.price_add);
		amount_contract = (Button) findViewById(R.id.amount_subtract);
		amount_add = (Button) findViewById(R.id.amount_add);

		buy_in = (Button) findViewById(R.id.buy_in);
		sale_out = (Button) findViewById(R.id.sale_out);
		clear = (Button) findViewById(R.id.btn_clear);
		stockName = (TextView) findViewById(R.id.tv_stock_name);
		price_differ = (TextView) findViewById(R.id.tv_price_differ);

		per_lots = (TextView) findViewById(R.id.tv_per_lots);
		can_buy = (TextView) findViewById(R.id.tv_can_buy);
		can_sale = (TextView) findViewById(R.id.tv_can_sale);
		total_money = (TextView) findViewById(R.id.tv_amount);
		buy_sale = (TextView) findViewById(R.id.buy_sale);
		update_or_cancel = (TextView) findViewById(R.id.update_or_cancel);

		layout_2 = (LinearLayout) findViewById(R.id.layout_info);
		// The info panel stays hidden until a stock has been loaded.
		layout_2.setVisibility(View.INVISIBLE);

		buy_in.setText(res.getString(R.string.buy_in));
		sale_out.setText(res.getString(R.string.sale_out));
		clear.setText(res.getString(R.string.clear));

		// setViewPage must run before the list setup below, because it inflates holdView,
		// orderView and quoteView, which are null until then.
		setChangeStatus();
		setViewPage();
		mSetting = (Button) findViewById(R.id.btn_back_setting);
		mSetting.setBackgroundResource(getCurrentIco());

		mbackHolding = (Button) findViewById(R.id.btn_back_holding);

		mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.btn_refresh);

		mHoldingListView = (ListView) holdView
				.findViewById(R.id.down_order_holding);

		mHead = (RelativeLayout) holdView.findViewById(R.id.rl_holding_head);

		// Touches on the holdings list are forwarded to the header's scroll view so that dragging
		// the rows scrolls the columns.
		mHoldingListView
				.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		mMyAdapter = new MyListViewHoldingAdapter(this);
		mHoldingListView.setAdapter(mMyAdapter);

		mHoldingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// Turns on selected-row highlighting in the holdings adapter.
				holdingItemClick = true;
				mMyAdapter.setSelectedPosition(position);
				mMyAdapter.notifyDataSetInvalidated();
				index = position;
				// market_code is taken from the row first because code formatting and the quote
				// prefix below depend on it.
				market_code = mHoldingList.get(index).getMarket_code();
				// Switching back to the buy/sell tab clears the form, so it has to happen before
				// the code field is filled.
				if (currentTab != 0) {
					showBuySale();
				}

				// With the flag false, clearData leaves focus alone so the price field can take
				// it.
				stockCodeReFocus = false;
				clearData();
				stockPrice.requestFocus();
				showLoadingDialog();
				// HK codes, the SZ/SH family and other markets each use their own code formatting.
				if(mHoldingList.get(index).getMarket_code().equals("HKG") || mHoldingList.get(index).getMarket_code().equals("HK")){
					stockCode.setText(TraderHelpUtil.formatStockCode(mHoldingList.get(index).getItem_code()));
				}else if(mHoldingList.get(index).getMarket_code().equals("SZB") || mHoldingList.get(index).getMarket_code().equals("SZA") || mHoldingList.get(index).getMarket_code().equals("SZ")
						|| mHoldingList.get(index).getMarket_code().equals("SHB") ||mHoldingList.get(index).getMarket_code().equals("SHA") || mHoldingList.get(index).getMarket_code().equals("SH")){
					stockCode.setText(TraderHelpUtil.formatOtherStockCode(mHoldingList.get(index).getItem_code()));
				}else {
					stockCode.setText(mHoldingList.get(index).getItem_code());
				}


				// For these broker keys a virtual code bypasses every quote query and fills the
				// form from the holding's average price and available quantity.
				if ((TraderHelpUtil.currBrokerKey.equals("QLI")
						|| TraderHelpUtil.currBrokerKey.equals("TFS")
						|| TraderHelpUtil.currBrokerKey.equals("GFS")
						|| TraderHelpUtil.currBrokerKey.equals("GKS")
						|| TraderHelpUtil.currBrokerKey.equals("CSC"))
						&& is_uatStock(mHoldingList.get(index).getItem_code())) {
					VirtualcodeDownOrder(mHoldingList.get(index).getAvg_price(),
							mHoldingList.get(index).getQty_available());
					dismissLoadingDialog();
				} else {
					// The row's available quantity becomes the sellable amount shown after message
					// 4.
					qty_total = mHoldingList.get(index).getQty_available();

					// Quote, detail and balance queries make network calls, so they run off the
					// main thread and hand the result to mHandler as message 4.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {

								quoteList = mQueryDataMgr
										.queryQuoteDetail(
												getPrefixByMarketCode(mHoldingList
														.get(index)
														.getMarket_code())
														+ stockCode.getText()
																.toString(),
												"1");

								// For TSCI A-shares the first quote's "_Code" decides the market:
								// a code starting with "A" is SZ and anything else SH; a missing
								// quote sends message 7.
								if (TraderHelpUtil.currBrokerKey.equals("TSCI")
										&& (market_code.equals("SZ")
										|| market_code.equals("SH")
										|| market_code.equals("CN"))) {
									try {
										market_stock_code = quoteList.get(0)
												.get("_Code").toString();
										if (market_stock_code.startsWith("A")) {
											market_code = "SZ";
										}else {
											market_code = "SH";
										}

									} catch (Exception e) {
										mHandler.sendEmptyMessage(7);
										return;
									}

									stockList = mQueryDataMgr
											.queryStockDetail(
													market_stock_code, "1");

								} else {
									stockList = mQueryDataMgr
											.queryStockDetail(
													getPrefixByMarketCode(mHoldingList
															.get(index)
															.getMarket_code())
															+ stockCode
																	.getText()
																	.toString(),
													"1");

									market_stock_code = getPrefixByMarketCode(mHoldingList
											.get(index).getMarket_code())
											+ stockCode.getText().toString();
								}

								// Every branch below sets available_balance, which setLayoutData
								// and getMaxNumber read after message 4.
								currenctyList = mQueryDataMgr.queryBalance(
										getmLoginRes().getAccount_id())
										.getCurrencyList();

								// GTJ uses the order-limit purchasing power; CSS and YXS use
								// getBuyingPower with the currency at Multi_currency_index as
								// fallback; TFS uses getBuyingPower only; other keys take the last
								// currency's balance.
								if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
									orderLimiteRes = mQueryDataMgr
											.calculateOrderLimite(mHoldingList
													.get(index).getItem_code(),
													mHoldingList.get(index)
															.getMarket_code());
									available_balance = orderLimiteRes
											.getPurchasing_power();
								} else if (TraderHelpUtil.currBrokerKey.equals("CSS")
										|| TraderHelpUtil.currBrokerKey.equals("YXS")) {
									available_balance = mQueryDataMgr
											.getSMXTrader().getBuyingPower(
													stockCode.getText()
															.toString());
									if (available_balance == null) {
										available_balance = currenctyList
												.get(TraderHelpUtil.Multi_currency_index)
												.getAvailable_balance();
									}
								} else if (TraderHelpUtil.currBrokerKey.equals("TFS")) {
									available_balance = mQueryDataMgr
											.getSMXTrader().getBuyingPower(
													stockCode.getText()
															.toString());
								} else {
									for (Currency c : currenctyList) {
										available_balance = c
												.getAvailable_balance();
									}
								}
								mHandler.sendEmptyMessage(4);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}

			}
		});
		mOrderListView = (ListView) orderView.findViewById(R.id.hlv_order);
		oHead = (RelativeLayout) orderView.findViewById(R.id.rl_order_head);

		mOrderListView
				.setOnTouchListener(new OrderListViewAndHeadViewTouchLinstener());

		mOrderAdapter = new MyListViewOrderAdapter(this);
		mOrderListView.setAdapter(mOrderAdapter);
		// Tapping an order row loads it for change or cancel.
		mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				orderItemClick = true;
				mOrderAdapter.setSelectedPosition(position);
				mOrderAdapter.notifyDataSetInvalidated();
				index = position;
				// Only GTJ, TSCI or HKG orders can be changed here; any other row only shows the
				// trade_change_order toast.
				if (TraderHelpUtil.currBrokerKey.equals("GTJ")
						|| TraderHelpUtil.currBrokerKey.equals("TSCI")
						|| mOrderList.get(index).getMarket_code()
								.equals("HKG")) {

					market_code = mOrderList.get(index).getMarket_code();
					// Changing to tab 1 clears the form, disables the code and market inputs and
					// shows the today-order page.
					if (currentTab != 1) {
						showUpdateOrCancel();
					}

					// get order_qty, filled_qty.if order_qty = filled_qty,
					// means filled
					String order_qty = mOrderList.get(position).getOrder_qty();
					String filled_qty = mOrderList.get(position)
							.getFilled_qty();
					// Both quantities are parsed with 0 as the fallback; 1000 ordered and 1000
					// filled leaves 0, so the row is reported as fully filled and nothing is
					// loaded.
					if (TraderHelpUtil.getDouble(order_qty, 0.0)
							- TraderHelpUtil.getDouble(filled_qty, 0.0) == 0.0) {
						Toast.makeText(context, R.string.fill_all,
								Toast.LENGTH_SHORT).show();
					} else {

						clearData();
						showLoadingDialog();

						// Kept for run(), which checks that the order still exists before changing
						// or cancelling it.
						order_id = mOrderList.get(position).getOrder_id();
						if(mOrderList.get(index).getMarket_code().equals("HKG") || mOrderList.get(index).getMarket_code().equals("HK")){
							stockCode.setText(TraderHelpUtil.formatStockCode(mOrderList.get(position).getItem_code()));
						}else if(mOrderList.get(index).getMarket_code().equals("SZB") || mOrderList.get(index).getMarket_code().equals("SZA") || mOrderList.get(index).getMarket_code().equals("SZ")
								|| mOrderList.get(index).getMarket_code().equals("SHB") || mOrderList.get(index).getMarket_code().equals("SHA") || mOrderList.get(index).getMarket_code().equals("SH")){
							stockCode.setText(TraderHelpUtil.formatOtherStockCode(mOrderList.get(position).getItem_code()));
						}else{
							stockCode.setText(mOrderList.get(position).getItem_code());
						}

						if ((TraderHelpUtil.currBrokerKey.equals("QLI")
								|| TraderHelpUtil.currBrokerKey.equals("TFS")
								|| TraderHelpUtil.currBrokerKey.equals("GFS")
								|| TraderHelpUtil.currBrokerKey.equals("GKS")
								|| TraderHelpUtil.currBrokerKey.equals("CSC"))
								&& is_uatStock(mOrderList.get(index)
										.getItem_code())) {
							VirtualcodeDownOrder(
									mOrderList.get(position).getOrder_price(),
									mOrderList.get(position).order_qty);
							dismissLoadingDialog();
						} else {
							// Clears the previous quote code and chart so chart buttons do nothing
							// until the new lookup finishes.
							market_stock_code = null;
							if (mLinearLayoutStockFS != null) {
								mLinearLayoutStockFS.removeAllViews();
							}
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {

										quoteList = mQueryDataMgr
												.queryQuoteDetail(
														getPrefixByMarketCode(mOrderList
																.get(index)
																.getMarket_code())
																+ stockCode
																		.getText()
																		.toString(),
														"1");

										if (TraderHelpUtil.currBrokerKey.equals("TSCI")
												&& (market_code.equals("SZ")
												|| market_code.equals("SH")
												|| market_code.equals("CN"))) {
											try {
												market_stock_code = quoteList
														.get(0).get("_Code")
														.toString();
												if (market_stock_code.startsWith("A")) {
													market_code = "SZ";
												}else {
													market_code = "SH";
												}

											} catch (Exception e) {
												mHandler.sendEmptyMessage(7);
												return;
											}

											stockList = mQueryDataMgr
													.queryStockDetail(
															market_stock_code,
															"1");
										} else {
											stockList = mQueryDataMgr
													.queryStockDetail(
															getPrefixByMarketCode(mOrderList
																	.get(index)
																	.getMarket_code())
																	+ stockCode
																			.getText()
																			.toString(),
															"1");

											market_stock_code = getPrefixByMarketCode(mOrderList
													.get(index)
													.getMarket_code())
													+ stockCode
															.getText()
															.toString();
										}

									
										currenctyList = mQueryDataMgr.queryBalance(
												getmLoginRes().getAccount_id())
												.getCurrencyList();
										// Unlike the holding-row path, GTJ here computes the order
										// limit but takes the balance from the currency at
										// Multi_currency_index.
										if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
											orderLimiteRes = mQueryDataMgr
													.calculateOrderLimite(
															mOrderList.get(
																	index)
																	.getItem_code(),
															mOrderList
																	.get(index)
																	.getMarket_code());

											available_balance = currenctyList
													.get(TraderHelpUtil.Multi_currency_index)
													.getAvailable_balance();
										} else if (TraderHelpUtil.currBrokerKey.equals("CSS")
												|| TraderHelpUtil.currBrokerKey.equals("YXS")) {
											available_balance = mQueryDataMgr
													.getSMXTrader()
													.getBuyingPower(
															stockCode
																	.getText()
																	.toString());
											if (available_balance == null) {
												available_balance = currenctyList
														.get(TraderHelpUtil.Multi_currency_index)
														.getAvailable_balance();
											}
										} else if (TraderHelpUtil.currBrokerKey.equals("TFS")) {
											available_balance = mQueryDataMgr
													.getSMXTrader()
													.getBuyingPower(
															stockCode
																	.getText()
																	.toString());
										} else {
											for (Currency c : currenctyList) {
												available_balance = c
														.getAvailable_balance();
											}
										}
										// Message 5 fills the form from this order row.
										mHandler.sendEmptyMessage(5);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();
						}

					}

				} else {
					// Shown for rows from brokers and markets where changing an order is not
					// handled on this screen.
					Toast.makeText(DownOrderActivity.this,
							R.string.trade_change_order, Toast.LENGTH_SHORT)
							.show();

				}

			}
		});

		// The quote cells live on the first pager page; onResume makes each of them a tap target
		// that copies its price into the form.
		buy_one = (TextView) quoteView.findViewById(R.id.tv_buy_one);
		sale_one = (TextView) quoteView.findViewById(R.id.tv_sale_one);
		max_high = (TextView) quoteView.findViewById(R.id.tv_max_high);
		max_low = (TextView) quoteView.findViewById(R.id.tv_max_low);
		close_price = (TextView) quoteView.findViewById(R.id.tv_close_price);
		open = (TextView) quoteView.findViewById(R.id.tv_open_price);
		normal = (TextView) quoteView.findViewById(R.id.tv_normal_price);
		increase = (TextView) quoteView.findViewById(R.id.tv_increase);
		total_amount = (TextView) quoteView.findViewById(R.id.tv_total_amount);
		total_pay = (TextView) quoteView.findViewById(R.id.tv_total_money);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Display.getWidth and getHeight are deprecated, hence the suppression on onCreate.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// 行情初始化
		stockPrice.setText("0.000");
		
		stockAmount.setText("0");
		//执行oncreat的时候获取行情交易数据
		try {
			// Loads holdings and today's orders as soon as the screen is created.
			runGetDataThread();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

    // HeadView监听用来被ListView中的每个HorizontalScrollView监听来达到同步
    class OrderListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) oHead.findViewById(R.id.horizontalScrollView1);
            headSrcrollView.onTouchEvent(arg1);
            return false;
        }

    }

	// Same forwarding for the holdings list, so its header scrolls with the rows.
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
		public boolean onTouch(View arg0, MotionEvent event) {
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
					.findViewById(R.id.horizontalScrollView1);
			headSrcrollView.onTouchEvent(event);
			return false;
		}
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getHoldingData in the following onResume read the extras of the newest
        // intent, which matters because other screens start this one with REORDER_TO_FRONT.
        setIntent(intent);
    }

    @SuppressLint({"ResourceAsColor", "NewApi"})
	@SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if(TraderHelpUtil.currBrokerKey.equals("TSCI")){
                mSetting.setVisibility(View.GONE);
                mbackHolding.setVisibility(View.VISIBLE);
            } else {
                mSetting.setVisibility(View.VISIBLE);
                mbackHolding.setVisibility(View.GONE);
            }
            // Applies a TSCI account switch made elsewhere: flag 0 selects CN, 1 HK and 2 US.
            if(AcountFlag != TraderHelpUtil.AccountFlag && TraderHelpUtil.currBrokerKey.equals("TSCI")){
				AcountFlag = TraderHelpUtil.AccountFlag;
				switch (TraderHelpUtil.AccountFlag) {
				case 0:
					market_code = "CN";
					marketName.setText(res.getString(R.string.market_a));
					break;
				case 1:
					market_code = "HK";
					marketName.setText(res.getString(R.string.market_hk));
					break;
				case 2:
					market_code = "US";
					marketName.setText(res.getString(R.string.market_us));
					break;
				}
            }
            // Theme 1 uses the black variants of the navigation button backgrounds.
            if (mSharePreferenceUtil.getCurrentTheme() == 1) {
                mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect_black);
                mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect_black);
                mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect_checked_black);
            } else {
                mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect);
                mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect);
                mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect_checked);
            }
            mButtonHolding.setTextColor(android.graphics.Color.WHITE);
            mButtonQuery.setTextColor(android.graphics.Color.WHITE);
            Resources resource = getBaseContext().getResources();
            ColorStateList csl = resource.getColorStateList(R.color.trade_selected_color);
            mButtonDownOrder.setTextColor(csl);
            // All clicks below go to this activity's onClick, which dispatches on the view id.
            mButtonDownOrder.setOnClickListener(this);
            mButtonHolding.setOnClickListener(this);
            mButtonQuery.setOnClickListener(this);
            marketName.setOnClickListener(this);
            price_contract.setOnClickListener(this);
            price_add.setOnClickListener(this);
            amount_contract.setOnClickListener(this);
            amount_add.setOnClickListener(this);
            buy_in.setOnClickListener(this);
            sale_out.setOnClickListener(this);
            clear.setOnClickListener(this);
            buy_one.setOnClickListener(this);
            sale_one.setOnClickListener(this);
            max_high.setOnClickListener(this);
            max_low.setOnClickListener(this);
            close_price.setOnClickListener(this);
            open.setOnClickListener(this);
            normal.setOnClickListener(this);
            mSetting.setOnTouchListener(this);
            mbackHolding.setOnTouchListener(this);

            //重新注册监听
            mDtRefreshLogdingTopRight.setOnClickListener(this);
            mDtRefreshLogdingTopRight.setRefreshListener(this);

            stockCode.setOnFocusChangeListener(this);
            stockPrice.setOnFocusChangeListener(this);

            // Markets with numeric codes get the number keyboard; see isShowNumberKeyBroad.
            if (isShowNumberKeyBroad())
                stockCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            else
                stockCode.setInputType(InputType.TYPE_CLASS_TEXT);

            //设置PopupWindow
            popMenu = new PopMenu(context);
            // The menu items must line up with the positions handled in popmenuItemClickListener.
            if (TraderHelpUtil.currBrokerKey.equals("TFS")) { // 当选择TFS时只显示所有委托按钮
                popMenu.addItems(new String[] {res.getString(R.string.order_status_all)});
            } else if(TraderHelpUtil.currBrokerKey.equals("GTJ")){
                popMenu.addItems(new String[] {res.getString(R.string.today_order), res.getString(R.string.history_order),res.getString(R.string.history_trade)});
            } else {
               popMenu.addItems(new String[] { res.getString(R.string.today_order),res.getString(R.string.today_trade), res.getString(R.string.history_order),res.getString(R.string.history_trade) });
            }
            // popMenu中item监听事件
            popMenu.setOnItemClickListener(popmenuItemClickListener);

            // Loads any holding passed in the intent, separately from the outer try so its failure
            // does not end the session.
            try {
                // 获取持仓数据
                getHoldingData();
            } catch (Exception e) {
                e.printStackTrace();

            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(DownOrderActivity.this, "系统已退出", Toast.LENGTH_LONG).show();
            TraderHelpUtil.tradeLoginState = -1;
            TraderHelpUtil.isLogout = true;
            startActivity(new Intent(DownOrderActivity.this, MainTabActivity2.class));
            mBaseApplaction.exitTrade();
        }

    }

    // Sets the initial buy/sell state and wires the two tab labels; it also forces the static
    // currentTab back to 0.
    private void setChangeStatus() {
        buy_sale.setBackgroundResource(R.drawable.select_yes);
        update_or_cancel.setBackgroundResource(R.drawable.select_no);
        if(TraderHelpUtil.currBrokerKey.equals("TSCI")){
            buy_in.setBackgroundResource(R.drawable.bg_sale_out_tsci);
            sale_out.setBackgroundResource(R.drawable.bg_sale_out_tsci);
            clear.setBackgroundResource(R.drawable.bg_sale_out_tsci);
            buy_in.setTextColor(res.getColor(R.color.black));
            sale_out.setTextColor(res.getColor(R.color.black));
        }else{
            buy_in.setBackgroundResource(R.drawable.bg_buy_in);
            sale_out.setBackgroundResource(R.drawable.bg_sale_out);
            clear.setBackgroundResource(R.drawable.bg_clear);
            buy_in.setTextColor(res.getColor(R.color.white));
            sale_out.setTextColor(res.getColor(R.color.white));
        }
        currentTab = 0;
        buy_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuySale();
            }
        });

        update_or_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateOrCancel();
            }
        });
    }

    // Change/cancel mode: the code and market are locked because the stock comes only from a
    // today-order row, and the pager jumps to the today-order page at index 3.
    protected void showUpdateOrCancel() {
        currentTab = 1;
        clearData();
        stockCode.setEnabled(false);
        marketName.setEnabled(false);
        buy_in.setText(res.getString(R.string.change_order));
        sale_out.setText(res.getString(R.string.cancel_order));
        if(TraderHelpUtil.currBrokerKey.equals("TSCI")){
            buy_in.setBackgroundResource(R.drawable.bg_sale_out_tsci);
            sale_out.setBackgroundResource(R.drawable.bg_sale_out_tsci);
            buy_in.setTextColor(res.getColor(R.color.black));
            sale_out.setTextColor(res.getColor(R.color.black));
        }else{
            buy_in.setBackgroundResource(R.drawable.bg_sale_out);
            sale_out.setBackgroundResource(R.drawable.bg_buy_in);
            buy_in.setTextColor(res.getColor(R.color.white));
            sale_out.setTextColor(res.getColor(R.color.white));
        }
        buy_sale.setBackgroundResource(R.drawable.select_no);
        update_or_cancel.setBackgroundResource(R.drawable.select_yes);
        viewPager.setCurrentItem(3);
        textViews[3].setBackgroundResource(R.drawable.radio_sel);
    }

    // Buy/sell mode: clears the form, unlocks the code and market inputs and returns the pager to
    // the quote page.
    protected void showBuySale() {
        currentTab = 0;
        clearData();
        stockCode.setEnabled(true);
        marketName.setEnabled(true);
        buy_in.setText(res.getString(R.string.buy_in));
        sale_out.setText(res.getString(R.string.sale_out));
        if(TraderHelpUtil.currBrokerKey.equals("TSCI")){
            buy_in.setBackgroundResource(R.drawable.bg_sale_out_tsci);
            sale_out.setBackgroundResource(R.drawable.bg_sale_out_tsci);
            buy_in.setTextColor(res.getColor(R.color.black));
            sale_out.setTextColor(res.getColor(R.color.black));
        }else{
            buy_in.setBackgroundResource(R.drawable.bg_buy_in);
            sale_out.setBackgroundResource(R.drawable.bg_sale_out);
            buy_in.setTextColor(res.getColor(R.color.white));
            sale_out.setTextColor(res.getColor(R.color.white));
        }
        buy_sale.setBackgroundResource(R.drawable.select_yes);
        update_or_cancel.setBackgroundResource(R.drawable.select_no);
        viewPager.setCurrentItem(0);
        textViews[0].setBackgroundResource(R.drawable.radio_sel);
    }


    // Shows the refresh spinner, then fetches holdings and today's orders on a background thread;
    // both list swaps and the final message 0 go through mHandler, so adapters only change on the
    // main thread.
    private void runGetDataThread() {
        mDtRefreshLogdingTopRight.setLoading();
        Bundle bundle = this.getIntent().getExtras();
        // When the screen was started with a "holding" extra, that list is shown until the fresh
        // query replaces it.
        if (bundle != null) {
            mHoldingList = (List<Holding>) bundle.getSerializable("holding");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Holding> holdingList = mQueryDataMgr.queryHolding().getHoldingList();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mHoldingList = holdingList;
                            mMyAdapter.notifyDataSetChanged();
                        }
                    });
                    // A failed holdings query still lets the today-order query run below.
                    isFreshing = false;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    mQueryOrder = mQueryDataMgr.queryTodayOrder();
                    final List<Order> orderList = mQueryOrder.getOrderList();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOrderList = orderList;
                            mOrderAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always sent, even if a query failed, so the spinner and loading dialog are
                    // always closed.
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }
    
    /**
	 * 对点击事件进行监听的回调函数
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// The base class handles the click first; the branches below handle only this screen's
		// views.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.bt_holding) {
			Intent intent = new Intent();
			intent.setClass(DownOrderActivity.this, HoldingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (id == R.id.bt_down_order) {
            if (mSharePreferenceUtil.getCurrentTheme() == 1) {
                mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect_black);
                mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect_black);
                mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect_checked_black);
            } else {
                mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect);
                mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect);
                mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect_checked);
            }
            Resources resource = getBaseContext().getResources();
            ColorStateList csl = resource.getColorStateList(R.color.trade_selected_color);
            mButtonDownOrder.setTextColor(csl);
            mButtonQuery.setTextColor(android.graphics.Color.WHITE);
            mButtonHolding.setTextColor(android.graphics.Color.WHITE);
		} else if (id == R.id.bt_query) {
            if (mSharePreferenceUtil.getCurrentTheme() == 1) {
                mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect_checked_black);
                mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect_black);
                mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect_black);
            } else {
                mButtonQuery.setBackgroundResource(R.drawable.comm_trade_rect_checked);
                mButtonHolding.setBackgroundResource(R.drawable.comm_trade_rect);
                mButtonDownOrder.setBackgroundResource(R.drawable.comm_trade_rect);
            }
            mButtonDownOrder.setTextColor(android.graphics.Color.WHITE);
            Resources resource = getBaseContext().getResources();
            ColorStateList csl = resource.getColorStateList(R.color.trade_selected_color);
            mButtonQuery.setTextColor(csl);
            mButtonHolding.setTextColor(android.graphics.Color.WHITE);
			popMenu.showAsDropDown(v);
		} else if (id == R.id.btn_clear) {
			clearData();
		} else if (id == R.id.amount_add) {
			// The amount and price steppers do nothing while the code is empty or "00000".
			if (!stockCode.getText().toString().equals("00000") && !stockCode.getText().toString().equals(""))
				stockAmountAdd();
		} else if (id == R.id.amount_subtract) {
			if (!stockCode.getText().toString().equals("00000") && !stockCode.getText().toString().equals(""))
				stockAmountContract();
		} else if (id == R.id.price_add) {
			if (!stockCode.getText().toString().equals("00000") && !stockCode.getText().toString().equals("")) {
				priceAdd();
				// A new price changes the maximum quantity, so can_buy is refreshed right after
				// stepping.
				can_buy.setText(getMaxNumber());
			}
		} else if (id == R.id.price_subtract) {
			if (!stockCode.getText().toString().equals("00000") && !stockCode.getText().toString().equals("")) {
				priceContract();
				can_buy.setText(getMaxNumber());
			}
		} else if (id == R.id.market_name) {
            try {
                // getCurrentFocus can be null here; the resulting exception is caught so the popup
                // still opens.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
			showPopupWindow(marketName);
		} else if (id == R.id.buy_in) {
			// On tab 0 the button places a buy ("B", type "1"); on tab 1 it changes the selected
			// order (UPDATE, type "2").
			if(currentTab == 0){
				orderSide = "B";
				orderType = "1";
				confirmAndBuyOrSale(R.string.buy_commission,res.getString(R.string.is_ordering));
			}else{
				orderSide = UPDATE;
				orderType = "2";
				confirmAndBuyOrSale(R.string.change_commission,res.getString(R.string.is_changing));
			}
		} else if (id == R.id.sale_out) {
			// On tab 0 the button places a sell ("S", type "1"); on tab 1 it cancels the selected
			// order (UPDATE, type "3").
			if(currentTab == 0){
				orderSide = "S";
				orderType = "1";
				confirmAndBuyOrSale(R.string.sale_commission,res.getString(R.string.is_ordering));
			}else{
				orderSide = UPDATE;
				orderType = "3";
				confirmAndBuyOrSale(R.string.cancel_commission,res.getString(R.string.is_canceling));
			}
		} else if (id == R.id.tv_buy_one) {
			// Tapping a quote cell copies its price into the form and recomputes the buyable
			// quantity and the total.
			changeRelativeData(buy_one.getText().toString());
		} else if (id == R.id.tv_sale_one) {
			changeRelativeData(sale_one.getText().toString());
		} else if (id == R.id.tv_max_high) {
			changeRelativeData(max_high.getText().toString());
		} else if (id == R.id.tv_max_low) {
			changeRelativeData(max_low.getText().toString());
		} else if (id == R.id.tv_close_price) {
			changeRelativeData(close_price.getText().toString());
		} else if (id == R.id.tv_open_price) {
			changeRelativeData(open.getText().toString());
		} else if (id == R.id.tv_normal_price) {
			changeRelativeData(normal.getText().toString());
		}
	}
	
	/**
	 * 设置界面按钮的触屏事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only when the touch is released. REORDER_TO_FRONT brings an existing instance
		// forward instead of stacking a new one.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			// Every event is consumed, so these buttons react only through this method and never
			// through a click listener.
			return true;
		}
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.btn_back_setting) {
			intent.putExtra("name", "down_order");
			intent.setClass(DownOrderActivity.this, TradeSetting.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (id == R.id.btn_back_holding) {
			intent.setClass(DownOrderActivity.this, HoldingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//根据输入法出现与否隐藏输入法
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// A touch on empty screen space removes focus from the code field, which lets
			// onFocusChange run the lookup, and hides the keyboard.
			stockCode.setFocusableInTouchMode(false);
			stockCode.clearFocus();
			if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 初始化ViewPage
	 */
	private void setViewPage() {
        // 得到界面布局实例
		LayoutInflater mLi = LayoutInflater.from(context);
        // 各个页卡
		quoteView = mLi.inflate(R.layout.ly_downorder_quote_price, null);
		// The page order is quote, chart, holdings, today's orders; onPageSelected titles and
		// showUpdateOrCancel's page 3 rely on it.
		holdView = mLi.inflate(R.layout.ly_downorder_holding, null);
		orderView = mLi.inflate(R.layout.ly_downorder_today_order, null);
		cartView = mLi.inflate(R.layout.ly_downorder_carts, null);
		viewList = new ArrayList<View>();
		viewList.add(quoteView);
		viewList.add(cartView);
		viewList.add(holdView);
		viewList.add(orderView);
		// 分别创建页卡指示器
		textViews = new TextView[viewList.size()];
		// 得到外层指示器容器
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Each indicator dot is a 30 × 30 pixel TextView; only the first starts highlighted.
		for (int i = 0; i < viewList.size(); i++) {
			// 创建
			TextView textView = new TextView(context);
            // 设置布局
			textView.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
			textView.setPadding(0, 0, 2, 0);
			textViews[i] = textView;
			if (i == 0) {
				textViews[i].setBackgroundResource(R.drawable.radio_sel);
			} else {
				textViews[i].setBackgroundResource(R.drawable.radio);
			}
            // 将创建好的指示器加入到容器中
			group.addView(textViews[i]);
		}
		// 设置默认显示第一页的标题
		viewPageTitle.setText(res.getString(R.string.quote_price));
		// MyAdapter serves the views in viewList, so viewList must be filled first.
		viewPager.setAdapter(new MyAdapter());
		
		// The listener keeps the dots and the page title in step with the selected page.
		viewPager.setOnPageChangeListener(new MyListener());
	}


    @Override
    @SuppressLint("DefaultLocale")
    public void onFocusChange(View v, boolean hasFocus) {
        // Lookups on focus loss happen only in buy/sell mode; in change/cancel mode the code comes
        // from an order row.
        if (currentTab == 0) { // 交易tab的editText
            switch (v.getId()) {
                case R.id.stock_code: // 代码输入框失去焦点

                    if (!hasFocus) {
                        // Acts only once the code field has really lost focus.
                        if (!stockCode.hasFocus()) {
                            // 当离开的时候判断输入超过七位数就不执行后面部分
                            if (stockCode.getText().toString().length() < 7 && !stockCode.getText().toString().equals("")) {

                                showLoadingDialog();
                                // Clears the previous stock's sellable quantity so the lookup
                                // recomputes it from the holdings.
                                qty_total = "";
                                String sc = stockCode.getText().toString();
                                // For numeric-code markets the code must parse as an int;
                                // otherwise the form is cleared without a lookup.
                                if (isShowNumberKeyBroad()) {
                                    try {
                                        Integer.parseInt(sc);
                                    } catch (NumberFormatException e) {
                                        stockCodeReFocus = false;
                                        Toast.makeText(this, "请输入正确代码", Toast.LENGTH_SHORT).show();
                                        clearData();
                                        dismissLoadingDialog();
                                        return;
                                    }
                                }

                                // HK codes and the SZ/SH/CN family are formatted, TWN and JPN
                                // codes are kept as typed, and any other market's code is
                                // upper-cased, so "abc" becomes "ABC".
                                if (!sc.equals("") && (market_code.equals("HKG") || market_code.equals("HK"))) {
                                    stockCode.setText(TraderHelpUtil.formatStockCode(sc));

                                } else if (!sc.equals("") && (market_code.equals("SZB") || market_code.equals("SZA") || market_code.equals("SZ") || market_code.equals("SHB") || market_code.equals("SHA") || market_code.equals("SH") || market_code.equals("CN"))) {
                                    stockCode.setText(TraderHelpUtil.formatOtherStockCode(sc));
                                } else if (!"TWN".equals(market_code) && !"JPN".equals(market_code)){
                                    stockCode.setText(sc.toUpperCase());
                                }

                                // All-zero or empty codes only reset price and amount.
                                if (stockCode.getText().toString().equals("000000")
                                        || stockCode.getText().toString().equals("00000") || stockCode.getText().toString().equals("")) {
                                    stockPrice.setText("0.000");
                                    stockAmount.setText("0");
                                } else {
                                    getDataAndSetData(stockCode.getText().toString());
                                }
                            }
                        }
                        // The price is reformatted only when it is not being edited.
                        if (!stockPrice.hasFocus()) {
                            formatNumber();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    // Clears the old quote code and chart, handles virtual codes locally and otherwise queries
    // holdings, quote, detail and balance on a background thread before sending message 1 or a
    // failure message.
    private void getDataAndSetData(final String stockCode) {
        market_stock_code = null;
        if (mLinearLayoutStockFS != null) {
            mLinearLayoutStockFS.removeAllViews();
        }
        // For these broker keys a virtual code only resets the form to price 0.000 and amount 0.
        if ((TraderHelpUtil.currBrokerKey.equals("QLI") || TraderHelpUtil.currBrokerKey.equals("TFS") || TraderHelpUtil.currBrokerKey.equals("GFS") || TraderHelpUtil.currBrokerKey.equals("GKS") || TraderHelpUtil.currBrokerKey.equals("CSC")) && is_uatStock(stockCode)) {
            VirtualcodeDownOrder("0.000", "0");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Sellable quantity comes from the last holding whose code, formatted for HKG,
                    // equals the code field.
                    if (mHoldingList != null) {
                        for (Holding mHolding : mHoldingList) {
                            String stockCode;

                            if (mHolding.getMarket_code().equals("HKG")) {
                                stockCode = TraderHelpUtil.formatStockCode(mHolding.getItem_code());
                            } else {
                                stockCode = mHolding.getItem_code();
                            }

                            if (DownOrderActivity.this.stockCode.getText().toString().equals(stockCode)) {
                                qty_total = (mHolding.getQty_available() == null || mHolding.getQty_available().equals("")) ? "0" : mHolding.getQty_available();
                            }
                        }
                    }

                    // The prefix comes from getPrefixByMarketCode, so for "HKG" and code "01234"
                    // the quote code is "E01234".
                    String currentCode = getPrefixByMarketCode(market_code) + stockCode;
                    quoteList = mQueryDataMgr.queryQuoteDetail(currentCode, "1");

                    // TSCI A-shares use the "_Code" of the first quote as the detail code and pick
                    // SZ or SH from its first letter.
                    if (TraderHelpUtil.currBrokerKey.equals("TSCI") && (market_code.equals("SZ") || market_code.equals("SH") || market_code.equals("CN"))) {
                        try {
                            market_stock_code = quoteList.get(0).get("_Code").toString();
                            if (market_stock_code.startsWith("A")) {
                                market_code = "SZ";
                            } else {
                                market_code = "SH";
                            }
                        } catch (Exception e) {
                            mHandler.sendEmptyMessage(7);
                            return;
                        }
                        stockList = mQueryDataMgr.queryStockDetail(market_stock_code, "1");
                    } else {
                        stockList = mQueryDataMgr.queryStockDetail(currentCode, "1");
                        market_stock_code = currentCode;
                    }

                    // For all keys except GTJ, any detail row without a name means the code is
                    // unknown (message 7); GTJ is checked through the order-limit item name below.
                    if (!TraderHelpUtil.currBrokerKey.equals("GTJ")) {
                        if (stockList != null) {
                            for (Map<String, Object> map : stockList) {
                                if (map.get("Name") == null || map.get("Name").equals("")) {
                                    mHandler.sendEmptyMessage(7);
                                    return;
                                }
                            }
                        }

                    }

                    mQueryDataMgr.queryBalance(getmLoginRes().getAccount_id());

                    currenctyList = mQueryDataMgr.queryBalance(getmLoginRes().getAccount_id()).getCurrencyList();

                    // GTJ needs the order-limit reply to report "1"; otherwise message 10 is sent
                    // and a zero balance is used, and the lookup still goes on to message 1.
                    if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
                        orderLimiteRes = mQueryDataMgr.calculateOrderLimite(stockCode, market_code);
                        if (orderLimiteRes != null && orderLimiteRes.getResult().equals("1")) {
                            if (orderLimiteRes.getItem_name() == null || orderLimiteRes.getItem_name().equals("")) {
                                mHandler.sendEmptyMessage(7);
                                return;
                            }
                            available_balance = orderLimiteRes.getPurchasing_power();
                        } else {
                            mHandler.sendEmptyMessage(10);
                            available_balance = "0";
                        }
                    } else if (TraderHelpUtil.currBrokerKey.equals("CSS") || TraderHelpUtil.currBrokerKey.equals("YXS")) {
                        available_balance = mQueryDataMgr.getSMXTrader().getBuyingPower(stockCode);
                        if (available_balance == null)
                            available_balance = currenctyList.get(TraderHelpUtil.Multi_currency_index).getAvailable_balance();
                    } else if (TraderHelpUtil.currBrokerKey.equals("TFS")) {
                        available_balance = mQueryDataMgr.getSMXTrader().getBuyingPower(stockCode);
                    } else {
                        for (Currency c : currenctyList) {
                            available_balance = c.getAvailable_balance();
                        }
                    }
                    mHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are reported on the main thread because the toast and dialog belong
                    // to the UI.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            Toast.makeText(DownOrderActivity.this, R.string.conn_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    // Parses the code as a base-10 int with 0 as fallback; one of the six listed codes counts as
    // virtual only while TraderHelpUtil.IS_UAT is true, and every other code returns false.
    public boolean is_uatStock(String stockCode) {
        switch (NumberUtil.getInt(stockCode, 0, 10)) {
            case 90008:
            case 90004:
            case 90003:
            case 90005:
            case 90002:
            case 90015:
                if (TraderHelpUtil.IS_UAT) {
                    return true;
                }
                // fall through
            default:
                return false;
        }

    }

    /**
     * UAT虚拟代码：清空行情，以给定价格和数量填充
     */
    private void VirtualcodeDownOrder(String buy_one, String buy_one_vol) {
        stockPrice.setText(TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(buy_one, 0), 3));
        stockAmount.setText(buy_one_vol.contains(".") ? buy_one_vol.subSequence(0, buy_one_vol.indexOf(".")) : buy_one_vol);

        this.buy_one.setText("");
        this.sale_one.setText("");
        this.max_high.setText("");
        this.max_low.setText("");
        this.close_price.setText("");
        this.open.setText("");
        this.normal.setText("");
        this.increase.setText("");
        this.total_amount.setText("");
        this.total_pay.setText("");
        market_stock_code = null;
        if (mLinearLayoutStockFS != null) {
            mLinearLayoutStockFS.removeAllViews();
        }


        // No quote name is available, so the code itself is shown as the name.
        stockName.setText(stockCode.getText().toString());

        // can_buy is computed before per_lots is set to "0" below, so it uses the lot size left
        // from the previous stock.
        can_buy.setText(getMaxNumber());
        if (mHoldingList != null) {
            for (Holding mHolding : mHoldingList) {
                String stockCode;

                if (mHolding.getMarket_code().equals("HKG")) {
                    stockCode = TraderHelpUtil.formatStockCode(mHolding.getItem_code());
                } else {
                    stockCode = mHolding.getItem_code();
                }
                if (DownOrderActivity.this.stockCode.getText().toString().equals(stockCode)) {
                    qty_total = (mHolding.getQty_available() == null || mHolding.getQty_available().equals("")) ? "0" : mHolding.getQty_available();
                }
            }
        }
        can_sale.setText(TraderHelpUtil.backPoint((qty_total.equals("")) ? "0" : qty_total));

        // With a lot size of 0 the amount steppers add or remove nothing and confirmAndBuyOrSale
        // treats the lot as 1.
        per_lots.setText("0");
        total_money.setText("0");
        // Shows the price ticks that apply at price 0.
        setPriceDiffer(0);

        holding = null;
        layout_2.setVisibility(View.VISIBLE);
        dismissLoadingDialog();
    }

    // Rounds the amount down to whole lots, then adds one lot: 1250 with lot 500 becomes 1000 and
    // then 1500; with a lot size of 0 the amount stays as it is.
    private void stockAmountAdd() {
        int curr_stock = TraderHelpUtil.getInt(stockAmount.getText().toString().replace(",", "").equals("") ? "0" : stockAmount.getText().toString().replace(",", ""), 0, 10);
        int curr_per_lots = TraderHelpUtil.getInt(per_lots.getText().toString().equals("") ? "0" : per_lots.getText().toString(), 0, 10);

        if (curr_per_lots != 0) {
            curr_stock = (curr_stock / curr_per_lots) * curr_per_lots;
        }

        //手数增加
        stockAmount.setText(TraderHelpUtil.backPoint((curr_stock + curr_per_lots) + ""));
        // The total is recomputed from the new amount text as price times amount.
        total_money.setText(TraderHelpUtil.decimalFormat((TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0) * TraderHelpUtil.getDouble(
                stockAmount.getText().toString().replace(",", ""), 0)), 3));

    }

    // Rounds down to whole lots, then removes one: 1250 with lot 500 gives 1000 and then 500,
    // while 300 gives 0 and then -500, which is raised to 0.
    private void stockAmountContract() {
        int curr_stock = TraderHelpUtil.getInt(stockAmount.getText().toString().replace(",", "").equals("") ? "0" : stockAmount.getText().toString().replace(",", ""), 0, 10);
        int curr_per_lots = TraderHelpUtil.getInt(per_lots.getText().toString().equals("") ? "0" : per_lots.getText().toString(), 0, 10);

        if (curr_per_lots != 0) {
            curr_stock = (curr_stock / curr_per_lots) * curr_per_lots;
        }

        int differ = curr_stock - curr_per_lots;

        if (differ < 0) {
            differ = 0;
        }
        //手数减少
        stockAmount.setText(TraderHelpUtil.backPoint((differ) + ""));
        total_money.setText(TraderHelpUtil.decimalFormat((TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0) * TraderHelpUtil.getDouble(
                stockAmount.getText().toString().replace(",", "").replace(",", ""), 0)), 3));

    }

    // Gets the up tick for the current price from setPriceDiffer and adds it; for a code starting
    // with "042" the tick is 0.05, so 1.200 becomes 1.250.
    private void priceAdd() {
        double price = TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", "").replaceAll(",", "").trim(), 0);
        setPriceDiffer(price);
        double curr_price = TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", "").equals("") ? "0.0" : stockPrice.getText().toString().replace(",", ""), 0.0);
        curr_price += upPriceDiffer.equals("") ? 0.0 : TraderHelpUtil.getDouble(upPriceDiffer, 0);

        stockPrice.setText(TraderHelpUtil.decimalFormat(curr_price, 3) + "");

        total_money.setText(TraderHelpUtil.decimalFormat((TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0) * TraderHelpUtil.getDouble(
                stockAmount.getText().toString().replace(",", ""), 0)), 3));

    }

    // Subtracts the down tick for the current price and stops at 0, so 0.020 with a 0.05 tick
    // becomes 0.000.
    private void priceContract() {
        double price = TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", "").replaceAll(",", "").trim(), 0);
        setPriceDiffer(price);
        double curr_price = TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0.0);

        curr_price -= downPriceDiffer.equals("") ? 0.0 : TraderHelpUtil.getDouble(downPriceDiffer, 0.0);

        if (curr_price < 0.0) {
            curr_price = 0.0;
        }
        stockPrice.setText(TraderHelpUtil.decimalFormat(curr_price, 3) + "");
        total_money.setText(TraderHelpUtil.decimalFormat((TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0) * TraderHelpUtil.getDouble(
                stockAmount.getText().toString().replace(",", ""), 0)), 3));

    }

    // Copies a tapped quote price into the form; can_buy here is balance divided by price without
    // lot rounding, so 10000 at 3.000 gives 3333.
    private void changeRelativeData(String str) {
        if (str == null || str.equals("")) {
            return;
        }
        Double value = TraderHelpUtil.getDouble(str, 0);
        stockPrice.setText(TraderHelpUtil.decimalFormat(value, 3));
        // A tapped "0.00" cell gives a price of 0, the division yields Infinity, and the int cast
        // turns that into Integer.MAX_VALUE.
        can_buy.setText(String.valueOf((int) Math.floor(balance / value)));
        total_money.setText(TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0) * TraderHelpUtil.getDouble(stockAmount.getText().toString().replace(",", ""), 0), 3));

    }


    /**
     * 获取市场代码
     */
    private void getMarketCodeByIndex(int number) {
        switch (number) {
            case 0:
                market_code = "HKG"; //香港交易所
                break;
            case 1:
                if (TraderHelpUtil.currBrokerKey.equals("QLI")) {
                    market_code = "USA";
                } else {
                    market_code = "SZB"; //深圳B股交易所
                }
                break;
            case 2:
                market_code = "SHB"; //上海B股交易所
                break;
            case 3:
                market_code = "USA"; //美国交易所
                break;
            case 4:
                market_code = "JPN"; //日本交易所
                break;
            case 5:
                market_code = "CAN"; //加拿大交易所
                break;
            case 6:
                market_code = "UKG"; //伦敦交易所
                break;
            case 7:
                market_code = "SIN"; //新加坡交易所
                break;
            case 8:
                market_code = "TWN"; //台湾交易所
                break;
        }
    }

    // TSCI wheel positions: 0 is CN, 1 HK and 2 US; other positions leave market_code unchanged.
    private void TSCI_getMarketCodeByIndex(int number) {
        switch (number) {
            case 0:
                market_code = "CN";
                break;
            case 1:
                market_code = "HK"; //香港交易所
                break;
            case 2:
                market_code = "US"; //美国交易所
                break;
        }
    }

    // Wheel adapter over a fixed string array; an index outside the array yields null text.
    private class SpeedAdapter extends AbstractWheelTextAdapter {
        private String[] objects;

        protected SpeedAdapter(Context context, String[] objects) {
            super(context);
            this.objects = objects;
        }

        public int getItemsCount() {
            return objects.length;
        }

        protected CharSequence getItemText(int index) {
            return (objects != null && (index >= 0 && index < objects.length)) ? (String.valueOf(objects[index])) : null;
        }
    }

    // 账户选择弹出框
    private void showPopupWindow(View parent) {
        String[] market;
        if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
            market = res.getStringArray(R.array.market_name_tsci);
        } else if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
            market = res.getStringArray(R.array.market_name_gtj);
        } else if (TraderHelpUtil.currBrokerKey.equals("QLI")) {
            market = res.getStringArray(R.array.market_name_qli);
        } else {
            market = res.getStringArray(R.array.market_name_single);
        }
        SpeedAdapter marketSpeedAdapter = new SpeedAdapter(this, market);
        market_name.setViewAdapter(marketSpeedAdapter);
        market_name.setCurrentItem(TraderHelpUtil.AccountFlag);
        // 关闭window
        Button mButtonCancel = (Button) view.findViewById(R.id.bt_cancel);
        // 确定按钮
        Button mButtonFinish = (Button) view.findViewById(R.id.bt_finish);

        // 显示宽为屏幕的宽，高为屏幕高的一半
        final PopupWindow mPopupwindowCenter = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, screenHeight / 2);
        mPopupwindowCenter.setFocusable(true);
        mPopupwindowCenter.setOutsideTouchable(false);
        mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());

        mPopupwindowCenter.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // 退出事件监听
        mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                market_name.setCurrentItem(market_name.getCurrentItem());
            }
        });

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupwindowCenter.dismiss();
            }
        });

        final String[] ss = market;

        mButtonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = market_name.getCurrentItem();
                // Guards against a wheel position past the end of the chosen list.
                if (index < ss.length) {
                    mMarketName = ss[index];
                    if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
                        showChangeAccountDialog("正在切换帐户....");
                        TSCI_getMarketCodeByIndex(index);
                        // Picking the market that is already active closes the popup without
                        // logging in again.
                        if (TraderHelpUtil.AccountFlag == index) {
                            dismissChangeAccountDialog();
                            mPopupwindowCenter.dismiss();
                            return;
                        }
                        // Any other TSCI market needs a new login with the matching account,
                        // started by exitToLongin.
                        exitToLongin(null);

                    } else {
                        getMarketCodeByIndex(index);
                    }
                }
                mPopupwindowCenter.dismiss();
                // The keyboard type follows the newly chosen market.
                if (isShowNumberKeyBroad()) {
                    stockCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    stockCode.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                // Message 2 shows the picked name on the market button.
                mHandler.sendEmptyMessage(2);
            }
        });
    }

    // 判断切换市场的时候，显示数字键盘
    private boolean isShowNumberKeyBroad() {
        // Numeric keyboard for HKG, HK, SZB, SZ, SHB, SH, JPN, TWN and CN; SZA, SHA, USA and every
        // other code get the text keyboard.
        return "HKG".equals(market_code) || "HK".equals(market_code) || "SZB".equals(market_code) || "SZ".equals(market_code)
                || "SHB".equals(market_code) || "SH".equals(market_code) || "JPN".equals(market_code) || "TWN".equals(market_code)
                || "CN".equals(market_code);
    }

    // Every account whose stock type equals market_code sets AccountFlag from its initial_recharge
    // ("4" gives 2, "5" gives 0, "0" gives 1), resets the data manager and starts its own login
    // thread, which reports to Market_handler.
    protected void exitToLongin(final String stockCode) {
        List<Account> mAccounts = mBaseApplaction.getmLoginRes().getAccounts();
        for (Account account : mAccounts) {
            if (market_code.equals(account.getStock_type())) {
                if ("4".equals(account.getInitial_recharge())) {
                    TraderHelpUtil.AccountFlag = 2;
                } else if ("5".equals(account.getInitial_recharge())) {
                    TraderHelpUtil.AccountFlag = 0;
                } else if ("0".equals(account.getInitial_recharge())) {
                    TraderHelpUtil.AccountFlag = 1;
                } else {
                    Toast.makeText(DownOrderActivity.this, res.getString(R.string.not_comfortable_account), Toast.LENGTH_SHORT).show();
                }
                // The old manager is dropped and the session marked logged out before
                // initQueryDataManager builds a new one.
                mQueryDataMgr = null;
                TraderHelpUtil.tradeLoginState = -1;
                TraderHelpUtil.isLogout = true;
                initQueryDataManager(DownOrderActivity.this);
                currentAccountID = account.getAccount_id();
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // A null manager after re-initialisation is reported like a failed
                            // login.
                            if (mQueryDataMgr == null) {
                                Market_handler.sendEmptyMessage(1);
                            } else {
                                LoginRes mLoginRes = mQueryDataMgr.login(loginInfo.session, "", "", "", currentAccountID);
                                if ("1".equals(mLoginRes.getResult())) {
                                    TraderHelpUtil.tradeLoginState = 0;
                                    TraderHelpUtil.isLogout = false;
                                    // 过滤 initial_recharge 为 "3" 的帐户信息
                                    for (int i = 0; i < mLoginRes.accounts.size(); i++) {
                                        // Accounts with initial_recharge "3" are removed from the
                                        // login result before it is stored.
                                        if ("3".equals(mLoginRes.accounts.get(i).initial_recharge)) {
                                            mLoginRes.accounts.remove(i);
                                            i--;// 移除元素后，数组索引都变小了
                                        }
                                    }
                                    setmLoginRes(mLoginRes);
                                    result = mLoginRes.getResult();
                                    Message msg = new Message();
                                    // The stock code is forwarded so Market_handler can load it
                                    // after the switch.
                                    if (stockCode != null) {
                                        msg.obj = stockCode;
                                    }
                                    msg.what = 0;
                                    Market_handler.sendMessage(msg);
                                } else {
                                    Market_handler.sendEmptyMessage(1);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();

            }
        }
    }

    // Checks the form in order and stops at the first failure: empty code, invalid code, blank
    // price or amount, non-positive values, a change with nothing changed, an amount that is not a
    // whole number of lots, and finally a sell above the sellable quantity, which asks for
    // confirmation instead of refusing.
    private void confirmAndBuyOrSale(int title, String tips) {

        // formatNumber runs first so the price checks see the three-decimal text.
        formatNumber();

        // A leading zero is removed by reparsing, so "0500" becomes 500 before the checks.
        if (stockAmount.getText().toString().replace(",", "").startsWith("0")) {
            stockAmount.setText(TraderHelpUtil.backPoint(new DecimalFormat("0").format(TraderHelpUtil.getInt(stockAmount.getText().toString().replace(",", ""),
                    0, 10))));
        }

        String sc = stockCode.getText().toString();
        String sc_price = stockPrice.getText().toString().replace(",", "");
        String sc_amount = stockAmount.getText().toString().replace(",", "");
        can_sale.getText().toString().trim();
        if (sc == null || sc.equals("")) {
            Toast toast = Toast.makeText(context, res.getString(R.string.sc_is_null), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            return;
        }
        // "00000" is never valid, and an HK code longer than five characters is refused.
        if (sc.equals("00000") || (sc.length() > 5 && (market_code.equals("HKG") || market_code.equals("HK")))) {
            Toast toast = Toast.makeText(context, res.getString(R.string.sc_is_invaild), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (sc_price == null || sc_price.equals("") || sc_amount == null || sc_amount.equals("")) {
            Toast toast = Toast.makeText(context, res.getString(R.string.sc_price_amount_null), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (TraderHelpUtil.getDouble(sc_price, 0) < 0 || TraderHelpUtil.getDouble(sc_price, 0) == 0
                || TraderHelpUtil.getInt(sc_amount, 0, 10) < 0 || TraderHelpUtil.getInt(sc_amount, 0, 10) == 0) {
            Toast toast = Toast.makeText(context, res.getString(R.string.sc_price_amount_zero), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (orderType.equals("2") && TraderHelpUtil.getDouble(sc_price, 0) == TraderHelpUtil.getDouble(mOrderList.get(index).getOrder_price(), 0)
                && TraderHelpUtil.getDouble(sc_amount, 0) == TraderHelpUtil.getDouble(mOrderList.get(index).getOrder_qty(), 0)) {
            Toast toast = Toast.makeText(context, res.getString(R.string.order_account_price_nochange), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (TraderHelpUtil.getInt(sc_amount, 0, 10) % (TraderHelpUtil.getInt(per_lots.getText().toString(), 0, 10) == 0 ? 1 : TraderHelpUtil.getInt(per_lots.getText().toString(), 0, 10)) != 0) {
            Toast toast = Toast.makeText(context, res.getString(R.string.order_account_not_lots), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (orderSide.equals("S") && TraderHelpUtil.getInt(stockAmount.getText().toString().replace(",", ""), 0, 10) > TraderHelpUtil.getInt(can_sale.getText().toString(), 0, 10)) {
            new AlertDialog.Builder(context).setMessage(R.string.sale_message).setTitle(R.string.tips_message)
                    .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialogCreate(title, tips);
                        }
                    }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();

        } else {
            dialogCreate(title, tips);
        }
    }

    // Collects the order details for CommisionDialog; the total is the raw double product as text,
    // so 2.5 × 400 gives "1000.0".
    private void dialogCreate(int title, String tips) {
        String stock_code = stockCode.getText().toString();
        String stock_name = stockName.getText().toString();
        String order_price = stockPrice.getText().toString().replace(",", "").replace(",", "");
        String order_amount = stockAmount.getText().toString().replace(",", "").replace(",", "");
        String total = TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0)
                * TraderHelpUtil.getDouble(stockAmount.getText().toString().replace(",", "").replace(",", ""), 0) + "";
        dialog = new CommisionDialog(DownOrderActivity.this, DownOrderActivity.this, title, getmLoginRes().getAccount_id(), stock_code, stock_name,
                order_price, order_amount, total, progressDialog, screenWidth, screenHeight, tips);
        dialog.show();
    }

    // Submits the pending request built by onClick: UPDATE changes or cancels order_id after
    // checking it still exists, otherwise a new order is placed; every outcome except a vanished
    // order ends with message 3.
    public void run() {
        try {
            getPriceType();
            String orderMode = "";
            result = "";
            if (UPDATE.equals(orderSide)) {
                if (mQueryDataMgr.isExistOrderInfo(order_id)) {
                    if (orderType.equals("2")) {
                        modifyOrderRes = mQueryDataMgr.modifyorderReq(order_id, stockPrice.getText().toString().replace(",", "").replace(",", ""), stockAmount
                                .getText().toString().replace(",", ""), tradePWD);
                        // A result of "-1" is replaced by the response's error code, which message
                        // 3 then shows as the error.
                        result = modifyOrderRes.getResult().equals("-1") ? modifyOrderRes.getError_code() : modifyOrderRes.getResult();
                    } else if (orderType.equals("3")) {
                        cancelOrderRes = mQueryDataMgr.cancelOrderRes(order_id, tradePWD);
                        result = cancelOrderRes.getResult().equals("-1") ? cancelOrderRes.getError_code() : cancelOrderRes.getResult();
                    }
                } else {
                    // The order no longer exists, so message 8 is sent and message 3 is not. An
                    // exception in this method sends message 3 with an empty result.
                    mHandler.sendEmptyMessage(8);
                    return;
                }
            } else {
                // Buy and sell use mode "1" and "2", except for GTJ, where the mode is the side
                // code "B" or "S" itself.
                if (BUY.equals(orderSide)) {
                    orderMode = "1";
                    if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
                        orderMode = BUY;
                    }
                } else if (SALE.equals(orderSide)) {
                    orderMode = "2";
                    if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
                        orderMode = SALE;
                    }
                }
                placeOrderRes = mQueryDataMgr.downOrder(market_code, stockCode.getText().toString(), orderMode, "", stockPrice.getText().toString()
                        .replace(",", ""), stockAmount.getText().toString(), tradePWD);
                result = placeOrderRes.getResult().equals("-1") ? placeOrderRes.getError_code() : placeOrderRes.getResult();

            }
            mHandler.sendEmptyMessage(3);
        } catch (Exception e) {
            // An exception leaves result empty, which message 3 reports as a connection error.
            e.printStackTrace();
            result = "";
            mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * 方法:清空页面的数据
     */
    private void clearData() {
        stockCode.setText("");
        // Focus returns to the code field only while stockCodeReFocus is true.
        if (stockCodeReFocus) {
            stockCode.requestFocus();
            stockCodeReFocus = true;
        }
        stockPrice.setText("0.000");
        stockAmount.setText("0");
        buy_one.setText("");
        sale_one.setText("");
        max_high.setText("");
        max_low.setText("");
        close_price.setText("");
        open.setText("");
        normal.setText("");
        increase.setText("");
        total_amount.setText("");
        total_pay.setText("");
        market_stock_code = null;
        if (mLinearLayoutStockFS != null)
            mLinearLayoutStockFS.removeAllViews();
        layout_2.setVisibility(View.INVISIBLE);
    }

    /**
     * 方法:根据股票代码填充刷新页面的数据
     */
    private void setLayoutData(String stock_price, String stock_amount) {
        try {
            // GTJ stocks outside HKG, SZB, SHB and USA take sellable quantity, name and lot size
            // from the order-limit reply.
            if (TraderHelpUtil.currBrokerKey.equals("GTJ") && !market_code.equals("HKG") && !market_code.equals("SZB") && !market_code.equals("SHB")
                    && !market_code.equals("USA")) {
                can_sale.setText(TraderHelpUtil.backPoint(orderLimiteRes.getMax_sell()));
                stockName.setText(orderLimiteRes.getItem_name());
                per_lots.setText(orderLimiteRes.getLot_size());
            } else {
                can_sale.setText(TraderHelpUtil.backPoint(qty_total.equals("") ? "0" : qty_total));
                for (Map<String, Object> map : stockList) {

                    // A row without a name falls back to the name of the holding at index, the
                    // last tapped holding row.
                    stockName
                            .setText((map.get("Name") == null || map.get("Name").equals("") ? mHoldingList.get(index).getItem_name() : map.get("Name"))
                                    .toString());
                    // HK takes lot size from "LotSize" and shows the given amount; the SZ/SH/CN
                    // family uses lots of 100 with 100 as default amount; US uses lots of 1 with 1
                    // as default.
                    if (market_code.equals("HKG") || market_code.equals("HK")) {
                        stockAmount.setText(TraderHelpUtil.backPoint(stock_amount));
                        per_lots.setText((map.get("LotSize") == null || map.get("LotSize").equals("") ? "" : map.get("LotSize")).toString());
                    } else if (market_code.equals("SZA") || market_code.equals("SHA") || market_code.equals("SZB") || market_code.equals("SHB") || market_code.equals("SH") || market_code.equals("SZ") || market_code.equals("CN")) {
                        per_lots.setText("100");
                        if (stock_amount != null && !stock_amount.equals("") && TraderHelpUtil.getInt(stock_amount, 0, 10) != 0) {
                            stockAmount.setText(stock_amount);
                        } else {
                            stockAmount.setText("100");
                        }
                    } else if (market_code.equals("USA") || market_code.equals("US")) {
                        per_lots.setText("1");
                        if (stock_amount != null && !stock_amount.equals("")) {
                            stockAmount.setText(stock_amount);
                        } else {
                            stockAmount.setText("1");
                        }
                    }
                }
            }
            stockPrice.setText(TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(stock_price, 0), 3) + "");
            // A null or empty balance counts as 0.0.
            balance = TraderHelpUtil.getDouble((available_balance != null && !available_balance.equals("") ? available_balance : "0.0"), 0);
            Double normal_price = TraderHelpUtil.getDouble(stock_price, 0);
            int total_lots = (int) Math.floor(balance / normal_price);
            // When the balance buys fewer shares than one lot, can_buy is "0": 10000 at price 25
            // buys 400 shares, below a lot of 500.
            if (total_lots < TraderHelpUtil.getInt(per_lots.getText().toString(), 0, 10)) {// 手数小于每手股数
                can_buy.setText("0");
            } else {
                try {
                    String number = getMaxNumber();
                    if (number == null) {
                        number = String.valueOf(total_lots / TraderHelpUtil.getInt(per_lots.getText().toString(), 0, 10)
                                * TraderHelpUtil.getInt(per_lots.getText().toString(), 0, 10));
                    }
                    can_buy.setText(number);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            total_money.setText(TraderHelpUtil
                    .decimalFormat(
                            TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0)
                                    * TraderHelpUtil.getDouble(stockAmount.getText().toString().replace(",", ""), 0), 3));
            double price = TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", "").replaceAll(",", "").trim(), 0);
            // The tick label is recomputed from the final formatted price.
            setPriceDiffer(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/* 获取最大委托数量 */
	private String getMaxNumber() {
		String number = "0";
		int perLots = TraderHelpUtil.getInt(per_lots.getText()
				.toString(), 0, 10);
		double localbuyprice = TraderHelpUtil.getDouble(
				stockPrice.getText().toString().replace(",", ""), 0);
		// GTJ adds the credit limit to the purchasing power, and both come from the order-limit
		// reply, which must already be loaded.
		if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
			double localPurchasing_power = TraderHelpUtil
					.getDouble(orderLimiteRes.getPurchasing_power(), 0);
			double localCredit_limit = TraderHelpUtil
					.getDouble(orderLimiteRes.getCredit_limit(), 0);
			if (localPurchasing_power + localCredit_limit <= 0
					|| localbuyprice <= 0 || perLots <= 0) {
				return number;
			} else {
				double maxNumber = Math
						.floor((localPurchasing_power + localCredit_limit)
								/ (perLots * localbuyprice)) * perLots;
				return numberFormat.format(maxNumber);
			}
		} else {
			double localAvailable_balance = TraderHelpUtil.getDouble(
					available_balance, 0);
			if (localAvailable_balance <= 0 || localbuyprice <= 0
					|| perLots <= 0) {
				return number;
			} else {
				double maxNumber = Math.floor(localAvailable_balance
						/ localbuyprice / perLots)
						* perLots;
				return numberFormat.format(maxNumber);
			}
		}

	}

	/* 计算价位差 */
	private void setPriceDiffer(double price) {
		upPriceDiffer = "";
		downPriceDiffer = "";
		String curPriceDiffer = "";
		if (price > 0 || price == 0) {
			if(stockCode.getText().toString()!=null&&stockCode.getText().toString().startsWith("042")){
				upPriceDiffer = TraderHelpUtil.decimalFormat(0.05, 3);
			}else{
				upPriceDiffer = TraderHelpUtil.decimalFormat(TraderHelpUtil.getPriceUpDiff(price), 3);
			}
			if(stockCode.getText().toString()!=null&&stockCode.getText().toString().startsWith("042")){
				downPriceDiffer = TraderHelpUtil.decimalFormat(0.05, 3);
			}else{
				downPriceDiffer = TraderHelpUtil.decimalFormat(TraderHelpUtil.getPriceDownDiff(price), 3);
			}
			curPriceDiffer = downPriceDiffer + "/" + upPriceDiffer;
		}
		price_differ.setText(curPriceDiffer);
	}

	/* 通过市场代码获取市场名称 */
	private String getMarketNameByCode(String marketCode) {
		String marketName = "";
		if (marketCode.equals("HKG") || marketCode.equals("HK")) {
			marketName = "港股";
		} else if (marketCode.equals("UKG")) {
			marketName = "英国";
		} else if (marketCode.equals("USA") || marketCode.equals("US")) {
			marketName = "美股";
		} else if (marketCode.equals("SZB")) {
			marketName = "深圳B股";
		} else if (marketCode.equals("SZ")) {
			marketName = "深圳A股";
		} else if (marketCode.equals("SZ")) {
			marketName = "上海A股";
		} else if (marketCode.equals("SHB")) {
			marketName = "上海B股";
		} else if (marketCode.equals("TWN")) {
			marketName = "台股";
		} else if (marketCode.equals("JPN")) {
			marketName = "日股";
		} else if (marketCode.equals("CAN")) {
			marketName = "加拿大股";
		} else if (marketCode.equals("SIN")) {
			marketName = "新加坡";
		}
		return marketName;
	}

	// Fills the quote cells from quoteList, with the last row winning; missing prices show "0.00"
	// and a missing change "0.000%".
	private void setQuoteData() {
		if(quoteList != null){
			for(Map<String, Object> quote : quoteList){
				String sBuyOnePrice = ((quote.get("BP0") != null && !quote.get("BP0").equals("")) ? quote.get("BP0") : "0.00").toString();  // 买一价
				String sSellOnePrice = ((quote.get("SP0") != null && !quote.get("SP0").equals("")) ? quote.get("SP0") : "0.00").toString();  // 卖一价
				String sMaxHigh = ((quote.get("High") != null && !quote.get("High").equals("")) ? quote.get("High") : "0.00").toString();  // 最高价
				String sMaxLow = ((quote.get("Low") != null && !quote.get("Low").equals("")) ? quote.get("Low") : "0.00").toString();  // 最低价
				String sClosePrice = ((quote.get("PrvClose") != null && !quote.get("PrvClose").equals("")) ? quote.get("PrvClose") : "0.00").toString();  // 昨收价
				String sOpenPrice = ((quote.get("Open") != null && !quote.get("Open").equals("")) ? quote.get("Open") : "0.00").toString();  // 开盘价
				String sNormalPrice = ((quote.get("Nominal") != null && !quote.get("Nominal").equals("")) ? quote.get("Nominal") : "0.00").toString();  // 按盘价
				String sIncrease = ((quote.get("ChgPer") != null && !quote.get("ChgPer").equals("")) ? quote.get("ChgPer") : "0.000%").toString();  // 涨跌幅
				// Each price is coloured by comparing it with the nominal price through
				// getCurrentStyle.
				float jugePrice = TraderHelpUtil.getFloat(sNormalPrice, 0);
				buy_one.setTextColor(getCurrentStyle(TraderHelpUtil.getFloat(sBuyOnePrice, 0), jugePrice));
				sale_one.setTextColor(getCurrentStyle(TraderHelpUtil.getFloat(sSellOnePrice, 0), jugePrice));
				max_high.setTextColor(getCurrentStyle(TraderHelpUtil.getFloat(sMaxHigh, 0), jugePrice));
				max_low.setTextColor(getCurrentStyle(TraderHelpUtil.getFloat(sMaxLow, 0), jugePrice));
				close_price.setTextColor(getCurrentStyle(TraderHelpUtil.getFloat(sClosePrice, 0), jugePrice));
				open.setTextColor(getCurrentStyle(TraderHelpUtil.getFloat(sOpenPrice, 0), jugePrice));
				normal.setTextColor(getCurrentStyle(TraderHelpUtil.getFloat(sNormalPrice, 0), jugePrice));
				float rose = 0;
				// The percent sign is dropped before parsing, so "1.25%" gives 1.25, and the
				// change colour compares 0 with that value.
				if(sIncrease.contains("%")){
					rose = TraderHelpUtil.getFloat(sIncrease.substring(0, sIncrease.length()-1), 0);
				}
				increase.setTextColor(getCurrentStyle(0, rose));
				buy_one.setText(sBuyOnePrice);
				sale_one.setText(sSellOnePrice);
				max_high.setText(sMaxHigh);
				max_low.setText(sMaxLow);
				close_price.setText(sClosePrice);
				open.setText(sOpenPrice);
				normal.setText(sNormalPrice);
				increase.setText(sIncrease);
				total_amount.setText(((quote.get("Share")!= null && !quote.get("Share").equals("")) ? quote.get("Share") : "0.00").toString());  // 总手
				total_pay.setText(((quote.get("Turnover")!= null && !quote.get("Turnover").equals("")) ? quote.get("Turnover") : "0.00").toString()); // 总额/成交额
			}
		}
	}
	
	// True only for strings made of ASCII digits; because of the "*" the empty string also
	// matches.
	public static boolean isNumeric(String str){ 
	    Pattern pattern = Pattern.compile("[0-9]*"); 
	    return pattern.matcher(str).matches();    
	}
	
	//格式化数字
	private void formatNumber(){
		if (market_code.equals("HK") || market_code.equals("HKG")  
			   || market_code.equals("SH") || market_code.equals("SHA") || market_code.equals("SHB")  
			   || market_code.equals("SZ") || market_code.equals("SZA") || market_code.equals("SZB")  
			   || market_code.equals("CN")) {
			try{
				String num = stockPrice.getText().toString().replace(",", "");
				if(num.indexOf('.') != -1 && num.indexOf('.')==9) {
					stockPrice.setText(num.substring(0, num.length()-1));
				} else if(num.indexOf('.')==-1 && num.length()==9){
					stockPrice.setText(num);
				}else {
					// Text that is not a number, such as an empty field, throws
					// NumberFormatException and the price is left as typed.
					String st =  mDecimalFormat.format(Double.valueOf(num));
					stockPrice.setText(st);
				}
				// Puts the caret at the end of the rewritten text.
				Selection.setSelection(stockPrice.getText(), stockPrice.getText().length());
			}catch(NumberFormatException e) {
				e.printStackTrace();
			}
		   }
	}
	//判断是否格式化数字
	private boolean isFormattedNumber() {
		String num = stockPrice.getText().toString().replace(",", "");
		return num.matches("[0-9]+.[0-9]{3}");
	}
	//编辑框当前光标是否紧跟在'.'之后
	private boolean isAfterCursor() {
		String num = stockPrice.getText().toString().replace(",", "");
		int cursorIndex = num.indexOf('.');
		if(cursorIndex != -1 && Selection.getSelectionStart(stockPrice.getText()) == cursorIndex+1){
			return true;
		}
		return false;
	}
	
	/**
	 * 根据市场代码获取市场代码+股票代码的前缀
	 */
	private String getPrefixByMarketCode(String marketcode){
		String prefix = "";
		if(TraderHelpUtil.currBrokerKey.equals("TSCI")){
			if(marketcode.equals("SZ") || marketcode.equals("SH") || marketcode.equals("CN")){
				prefix = "X";
				return prefix;
			}
		}
		if (marketcode.equals("HKG") || marketcode.equals("HK")) {
			prefix = "E";
		} else if (marketcode.equals("SZB") || marketcode.equals("SZA")
				|| marketcode.equals("SZ")) {
			prefix = "A";
		} else if (marketcode.equals("SHB") || marketcode.equals("SHA")
				|| marketcode.equals("SH")) {
			prefix = "B";
		} else if (marketcode.equals("USA") || marketcode.equals("US")) {
			prefix = "N";
		}
		return prefix;
	}
	
	// 根据不同券商，代表不同的价格类型
	private void getPriceType() {
		if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
			priceType = "EL";
		} else if (TraderHelpUtil.currBrokerKey.equals("TFS")) {
			priceType = "ENHANCED_LIMIT";
		} else if (TraderHelpUtil.currBrokerKey.equals("CSS")
				|| TraderHelpUtil.currBrokerKey.equals("YXS")) {
			priceType = "EL";
		} else if (TraderHelpUtil.currBrokerKey.equals("IND")
				|| TraderHelpUtil.currBrokerKey.equals("HBF")
				|| TraderHelpUtil.currBrokerKey.equals("CTS")
				|| TraderHelpUtil.currBrokerKey.equals("GTJ")
				|| TraderHelpUtil.currBrokerKey.equals("GDS")
				|| TraderHelpUtil.currBrokerKey.equals("PAS")
				|| TraderHelpUtil.currBrokerKey.equals("CIS")
				|| TraderHelpUtil.currBrokerKey.equals("CJS")) {
			priceType = "E";
		} else if (TraderHelpUtil.currBrokerKey.equals("GKS")
				|| TraderHelpUtil.currBrokerKey.equals("CSC")
				|| TraderHelpUtil.currBrokerKey.equals("GFS")) {
			priceType = "e";
		} else if (TraderHelpUtil.currBrokerKey.equals("ECG")) {
			priceType = "ELO";
		} else if (TraderHelpUtil.currBrokerKey.equals("QLI") && market_code
				.equals("HKG")) {
			priceType = "e";
		} else if (TraderHelpUtil.currBrokerKey.equals("QLI") && market_code
				.equals("USA")) {
			priceType = "0";
		}
	}

	// Handles a holding passed in the intent: from the stock details screen the code carries a
	// one-letter market prefix, otherwise the holding brings its own market code and is loaded
	// directly on a background thread.
	private void getHoldingData() {
		try {
			Classname = this.getIntent().getExtras().getString("name");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			holding = (Holding) bundle.getSerializable("holding_item");
		}
		if (holding != null && "stockDetails".equals(Classname)) {
			if (currentTab != 0)
				showBuySale();// 切换买卖界面
			showLoadingDialog();
			// Drops the market prefix, so "E01234" shows as "01234".
			stockCode.setText(holding.item_code.substring(1));
			if(TraderHelpUtil.currBrokerKey.equals("TSCI")){
				// The current market_code is passed in and overwritten inside judgeTSCIPreMarket;
				// on a mismatch the user is logged in again under the matching account and the
				// code is loaded afterwards.
				if(!judgeTSCIPreMarket(holding.item_code.substring(0, 1), market_code)){
					if (isShowNumberKeyBroad()) {
						stockCode.setInputType(InputType.TYPE_CLASS_NUMBER);
					} else {
						stockCode.setInputType(InputType.TYPE_CLASS_TEXT);
					}
					exitToLongin(holding.item_code.substring(1));//市场不符则回到登录页面
					stockPrice.requestFocus();
					return;
				}
			} else if(TraderHelpUtil.currBrokerKey.equals("GTJ")){
				// GTJ accepts the A, B, E and N prefixes and switches market_code itself; any
				// other prefix sends message 9.
				if(!judgeGTJPreMarket(holding.item_code.substring(0, 1), market_code)){
					mHandler.sendEmptyMessage(9);
					return;
				}
				if (isShowNumberKeyBroad()) {
					stockCode.setInputType(InputType.TYPE_CLASS_NUMBER);
				} else {
					stockCode.setInputType(InputType.TYPE_CLASS_TEXT);
				}
			} else if(!holding.item_code.substring(0, 1).equals("E")){//非港股
				mHandler.sendEmptyMessage(9);
				return;
			}
			// Moving focus to the price field lets onFocusChange of the code field run the lookup
			// when the code field held focus.
			stockPrice.requestFocus();
		} else if (holding != null) {
			if (currentTab != 0)
				showBuySale();// 切换买卖界面
			showLoadingDialog();
			qty_total = "";
			available_balance = "";
			// The holding's own market code replaces the current one before the code is formatted
			// for it.
			String sc = holding.getItem_code();
			market_code = holding.getMarket_code();
			if(!sc.equals("") && (market_code.equals("HKG") || market_code.equals("HK"))){
				stockCode.setText(TraderHelpUtil.formatStockCode(sc));
			}else if(!sc.equals("") && (market_code.equals("SZB") || market_code.equals("SZA")
					|| market_code.equals("SHB") || market_code.equals("SHA")
					|| market_code.equals("SZ") || market_code.equals("SH")
					|| market_code.equals("CN"))){
				stockCode.setText(TraderHelpUtil.formatOtherStockCode(sc));
			}else{
				stockCode.setText(sc);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (stockCode.getText().toString().equals("00000")
								|| stockCode.getText().toString().equals("")) {

						} else {
							// A blank available quantity counts as "0".
							qty_total = (holding.getQty_available()
									.equals("") || holding.getQty_available() == null) ? "0"
									: holding.getQty_available();
					
							quoteList = mQueryDataMgr.queryQuoteDetail(	// 查询股票报价信息
											getPrefixByMarketCode(market_code)
													+ stockCode.getText().toString(), "1");
							if(TraderHelpUtil.currBrokerKey.equals("TSCI") &&
									(market_code.equals("SZ") || market_code.equals("SH") || market_code.equals("CN"))){
								try{
									market_stock_code = quoteList.get(0).get("_Code").toString();
									if(market_stock_code.startsWith("A")){
										market_code = "SZ";
									}else{
										market_code = "SH";
									}
								} catch(Exception e){
									mHandler.sendEmptyMessage(7);
									return;
								}
								stockList = mQueryDataMgr.queryStockDetail(
										market_stock_code,
										"1");//根据quoteList中_Code的前缀决定交易时使用哪个市场
							} else{
								stockList = mQueryDataMgr.queryStockDetail(
										getPrefixByMarketCode(market_code)
												+ stockCode.getText().toString(),
										"1");
								market_stock_code = getPrefixByMarketCode(market_code)
										+ stockCode.getText().toString();
							}
							// When no detail is returned, one row is built from the holding's
							// price, name and a lot size of 1 so message 6 can still fill the
							// form.
							if(stockList == null){//无报价模式
								stockList = new ArrayList<Map<String, Object>>();
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("Now", holding.getPrice());
								map.put("LotSize", "1");
								map.put("Name", holding.getItem_name());
								stockList.add(map);
							}
							currenctyList = mQueryDataMgr.queryBalance(
									getmLoginRes().getAccount_id()).getCurrencyList();
							if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
								orderLimiteRes = mQueryDataMgr
										.calculateOrderLimite(stockCode
												.getText().toString(), market_code);
								available_balance = orderLimiteRes
										.getPurchasing_power();
							} else if (TraderHelpUtil.currBrokerKey.equals("CSS") 
									|| TraderHelpUtil.currBrokerKey.equals("YXS")) {
								available_balance = mQueryDataMgr.getSMXTrader()
										.getBuyingPower(stockCode.getText().toString());
							} else if (TraderHelpUtil.currBrokerKey.equals("TFS")){
								available_balance = mQueryDataMgr.getSMXTrader()
										.getBuyingPower(stockCode.getText().toString());
							} else {
								for (Currency c : currenctyList) {
									available_balance = c.getAvailable_balance();
								}
							}
							// Message 6 fills the form; an exception only closes the loading
							// dialog.
							mHandler.sendEmptyMessage(6);
						}
					} catch (Exception e) {
						e.printStackTrace();
						dismissLoadingDialog();// 关闭加载条对话框
					}

				}
			}).start();
		}
	}

	// Maps the prefix "E" to HKG and "N" to USA and shows the name; any other prefix sets
	// market_code to an empty string and returns false.
	private boolean judgeQLIPreMarket(String pre, String marketCode){
		boolean judge = true;
		String marketName_code = "", marketName_show = "";
		if(pre.equals("E")){//港股
			marketName_code = "HKG";
			marketName_show = "港股";
		} else if(pre.equals("N")){//美股
			marketName_code = "USA";
			marketName_show = "美股";
		} else {
			judge = false;
		}
		market_code = marketName_code;
		if (judge) {
			marketName.setText(marketName_show);
		}
		return judge;
	}

	// Maps the prefixes "A", "B", "E" and "N" to SZB, SHB, HKG and USA and shows the name; any
	// other prefix sets market_code to an empty string and returns false.
	private boolean judgeGTJPreMarket(String pre, String marketCode){
		boolean judge = true;
		String marketName_code = "", marketName_show = "";
		if(pre.equals("A")){//深圳B股
			marketName_code = "SZB";
			marketName_show = "深圳B股";
		} else if(pre.equals("B")){//上海B股
			marketName_code = "SHB";
			marketName_show = "上海B股";
		} else if(pre.equals("E")){//港股
			marketName_code = "HKG";
			marketName_show = "港股";
		} else if(pre.equals("N")){//美股
			marketName_code = "USA";
			marketName_show = "美股";
		} else {
			judge = false;
		}
		market_code = marketName_code;
		if (judge) {
			marketName.setText(marketName_show);
		}
		return judge;
	}

	/**
	 * 根据行情前缀设置 market_code，并判断 marketCode 是否属于该市场
	 */
	private boolean judgeTSCIPreMarket(String pre, String marketCode) {
		// marketCode holds the market before this call, while market_code is overwritten with the
		// prefix's market, so the comparison is between the old and the new market; an unknown
		// prefix leaves market_code unchanged.
		boolean judge = false;
		if (pre.equals("A") || pre.equals("B")) {
			market_code = "CN";
			judge = marketCode.equals("SH") || marketCode.equals("SZ") || marketCode.equals("CN");
		} else {
			String nextMarketCode = "";
			if (pre.equals("E")) {
				nextMarketCode = "HK";
				market_code = "HK";
			} else if (pre.equals("N")) {
				nextMarketCode = "US";
				market_code = "US";
			}

			judge = marketCode.equals(nextMarketCode);
		}

		return judge;
	}

	@Override
	public void onClickRefresh() {
		if (TraderHelpUtil.isLogout) {
			startActivity(new Intent(this, MainTabActivity2.class));
			this.finish();
		} else {
			showLoadingDialog();
			isFreshing = true;
			runGetDataThread();
		}

	}

	@Override
	protected void onPause() {
		// The loading dialog is closed whenever the screen leaves the foreground.
		dismissLoadingDialog();
		IQDIILog.e("info", this.getClass().getName() + "已经onPause()");
		super.onPause();
	}

	@Override
	protected void onStop() {
		IQDIILog.e("info", this.getClass().getName() + "已经onStop()");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		IQDIILog.e("info", this.getClass().getName() + "已经onDestroy()");
		super.onDestroy();
	}

	/*********************************************************************************************************************************/
	/*********************************************************** FS分时、K线等操作 *************************************************************/
	/*********************************************************************************************************************************/

	/**
	 * 初始化分时数据
	 */
	private void handlerChart(View mView, final ResGetStockBjAndFs copymResGetStockBjAndFs) {
		mRadioButtonFS = ((RadioButton) mView.findViewById(R.id.rb_fs));
		mRadioButton5D = ((RadioButton) mView.findViewById(R.id.rb_5d));
		mRadioButtonRK = ((RadioButton) mView.findViewById(R.id.rb_rk));
		mRadioButtonZK = ((RadioButton) mView.findViewById(R.id.rb_zk));
		mRadioButtonYK = ((RadioButton) mView.findViewById(R.id.rb_yk));

		mDtLogdingStock0 = (DTLogdingLinearLayoutStock) mView.findViewById(R.id.dt_0);
		// FS
		mLinearLayoutStockFS = (LinearLayout) mView.findViewById(R.id.ll_fs);
		mLinearLayout = (LinearLayout) mView.findViewById(R.id.ll_kline);

		double height = (double) mView.getMeasuredHeight();
		ViewGroup.LayoutParams linearParams = mLinearLayout.getLayoutParams(); // 取 K 线区域当前的布局参数
		// The K-line area takes four fifths of the chart page's measured height, so 500 px gives
		// 400 px; before the page has been measured the height is 0.
		linearParams.height = (int) Math.floor(4.0 * height / 5.0);// 高度设为整个视图的 4/5
		mLinearLayout.setLayoutParams(linearParams);

		mRadioButtonFS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks do nothing while no stock is loaded.
				if (market_stock_code != null) {
					handelFS(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, true);
				}
			}
		});
		mRadioButton5D.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (market_stock_code != null) {
					handel5D(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType);
				}

			}
		});
		mRadioButtonRK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (market_stock_code != null) {
					handelRK(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, true);
				}

			}
		});
		mRadioButtonZK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (market_stock_code != null) {
					handelZK(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, true);
				}

			}
		});
		mRadioButtonYK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (market_stock_code != null) {
					handelYK(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, true);
				}

			}
		});

		// 按当前选中的图表类型加载
		if (mRadioButtonFS.isChecked() && market_stock_code != null) {
			handelFS(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, false);
		}
		if (mRadioButtonRK.isChecked() && market_stock_code != null) {
			handelRK(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, false);
		}
		if (mRadioButtonZK.isChecked() && market_stock_code != null) {
			handelZK(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, false);
		}
		if (mRadioButtonYK.isChecked() && market_stock_code != null) {
			handelYK(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, false);
		}
	}

	/**
	 * 处理分时操作
	 */
	private void handelFS(ResGetStockBjAndFs copymResGetStockBjAndFs, String uid, String code, int stockType,
			boolean fromClick) {
		// A click shows the loading overlay before the request; an automatic load skips it.
		if (fromClick) {
			mDtLogdingStock0.setVisibility(View.VISIBLE);
			mDtLogdingStock0.setLoading();
			getFsData(copymResGetStockBjAndFs, uid, code, stockType, fromClick);
		} else {
			getFsData(copymResGetStockBjAndFs, uid, code, stockType, fromClick);
		}
	}

	/**
	 * 处理5D操作：只切换加载视图，不请求数据
	 */
	private void handel5D(ResGetStockBjAndFs copymResGetStockBjAndFs, String uid, String code, int stockType) {
		mDtLogdingStock0.setVisibility(View.VISIBLE);
		mDtLogdingStock0.setLoading();
		mDtLogdingStock0.setVisibility(View.GONE);
	}

	/**
	 * 处理日K操作
	 */
	private void handelRK(ResGetStockBjAndFs copymResGetStockBjAndFs, String uid, String code, int stockType,
			boolean fromClick) {
		// Day, week and month bars share getRKData and differ only in the chart type number 2, 3
		// or 4.
		if (fromClick) {
			mDtLogdingStock0.setVisibility(View.VISIBLE);
			mDtLogdingStock0.setLoading();
			getRKData(copymResGetStockBjAndFs, uid, code, stockType, fromClick, 2);
		} else {
			getRKData(copymResGetStockBjAndFs, uid, code, stockType, fromClick, 2);
		}
	}

	/**
	 * 处理周K操作
	 */
	private void handelZK(ResGetStockBjAndFs copymResGetStockBjAndFs, String uid, String code, int stockType,
			boolean fromClick) {
		if (fromClick) {
			mDtLogdingStock0.setVisibility(View.VISIBLE);
			mDtLogdingStock0.setLoading();
			getRKData(copymResGetStockBjAndFs, uid, code, stockType, fromClick, 3);
		} else {
			getRKData(copymResGetStockBjAndFs, uid, code, stockType, fromClick, 3);
		}
	}

	/**
	 * 处理月K操作
	 */
	private void handelYK(final ResGetStockBjAndFs copymResGetStockBjAndFs, final String uid, final String code,
			final int stockType, boolean fromClick) {
		if (fromClick) {
			mDtLogdingStock0.setVisibility(View.VISIBLE);
			mDtLogdingStock0.setLoading();
			getRKData(copymResGetStockBjAndFs, uid, code, stockType, fromClick, 4);
		} else {
			getRKData(copymResGetStockBjAndFs, uid, code, stockType, fromClick, 4);
		}
	}

	/**
	 * 请求FS数据
	 */
	private void getFsData(final ResGetStockBjAndFs copymResGetStockBjAndFs, final String uid, final String code, final int stockType,
			final boolean fromClick) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Msg<ResGetStockBjAndFs> msg = null;
				try {
					ReqGetStockBjAndFs mReqGetStockBjAndFs = new ReqGetStockBjAndFs(getParams_2(), code);
					mReqGetStockBjAndFs.uid = uid;
					msg = mDataManager.getStockBjAndFs(mReqGetStockBjAndFs);
					if (msg.getResult() == 1) {
						Message m = new Message();
						m.what = 1;
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("mResGetStockBjAndFs", copymResGetStockBjAndFs);
						mBundle.putString("uid", uid);
						mBundle.putString("code", code);
						mBundle.putInt("stockType", stockType);
						mBundle.putInt("stock_chart_type", 0);
						mBundle.putBoolean("fromClick", fromClick);
						m.setData(mBundle);
						chartHandler.sendMessage(m);
					} else {
						chartHandler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// Requests 360 bars of the given period starting from today's date written as yyyyMMdd, and
	// posts the fetched data as message 1.
	private void getRKData(final ResGetStockBjAndFs copymResGetStockBjAndFs, final String uid, final String code, final int stockType,
			final boolean fromClick, final int stockChartType) {
		new Thread(new Runnable() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				Msg<ResGetStockBjAndFs> msg = null;
				try {
					SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
					ReqGetStockBjAndKline mReqGetStockBjAndKline = new ReqGetStockBjAndKline(getParams_2());
					mReqGetStockBjAndKline.uid = uid;
					mReqGetStockBjAndKline.code = code;

					// Chart type 2 asks for "day", 3 for "week" and 4 for "month" bars.
					switch (stockChartType) {
						case 2:
							mReqGetStockBjAndKline.type = "day";
							break;
						case 3:
							mReqGetStockBjAndKline.type = "week";
							break;
						case 4:
							mReqGetStockBjAndKline.type = "month";
							break;
					}
					mReqGetStockBjAndKline.count = "360";// 请求返回的条数
					mReqGetStockBjAndKline.start = mSimpleDateFormat.format(new Date());// 开始时间，当天日期
					mReqGetStockBjAndKline.fq = "";// 复权

					msg = mDataManager.getStockBjAndKline(mReqGetStockBjAndKline);
					if (msg.getResult() == 1) {
						Message m = new Message();
						m.what = 1;
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("mResGetStockBjAndFs", msg.getData());
						mBundle.putString("uid", uid);
						mBundle.putString("code", code);
						mBundle.putInt("stockType", stockType);
						mBundle.putInt("stock_chart_type", stockChartType);
						mBundle.putBoolean("fromClick", fromClick);
						m.setData(mBundle);
						chartHandler.sendMessage(m);
					} else {
						chartHandler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// Always posts message 0 once the request returns, whatever its result; chartHandler looks at
	// the result itself.
	private void getStockDetails(final String uid, final String code, final boolean isBgRefresh) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Msg<ResGetStockBjAndFs> msg = null;
				try {
					ReqGetStockBjAndFs mReqGetStockBjAndFs = new ReqGetStockBjAndFs(getParams_2(), code);
					mReqGetStockBjAndFs.uid = uid;
					msg = mDataManager.getStockBjAndFs(mReqGetStockBjAndFs);
					Message m = new Message();
					m.what = 0;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("msg", msg);
					mBundle.putBoolean("isBgRefresh", isBgRefresh);
					m.setData(mBundle);
					chartHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * @param charType 0:分时；2:日K；3:周K；4:月K
	 */
	private void handleFsDate(ResGetStockBjAndFs msg, String uid, String code, int stockType, boolean fromClick, int charType) {
		mDtLogdingStock0.setVisibility(View.GONE);
		SMXTradeChartView mSMXTradeChartViewFS = new SMXTradeChartView(DownOrderActivity.this);
		mSMXTradeChartViewFS.isBigMode = false;
		ItemReport mItemReport = new ItemReport();

		int marketStyple = mSharePreferenceUtil.getCurrentMarketStyle();

		if (1 == marketStyple) {
			// 大红大绿红涨绿跌
			mSMXTradeChartViewFS.setDispStyle(STCDisplayStyle.kSTCDispStyleChina);
		} else {
			mSMXTradeChartViewFS.setDispStyle(STCDisplayStyle.kSTCDispStyleHK);
		}

		mSMXTradeChartViewFS.enableViewPriceOn = false;

		ArrayList<ArrayList<String>> ts = new ArrayList<ArrayList<String>>();
		Ol mOl = null;
		if (msg != null) {
			mOl = msg.getOl();
		}
		if (mOl != null) {
			ts = mOl.getTs();
		}
		ItemOL mItemOL = new ItemOL();
		// Previous close, date and time come from the quote block when it is present.
		QT mQt = msg.getQt();
		if (mQt != null) {
			mItemOL.prvClose = Float.parseFloat(mQt.getZs());
			mItemOL.date = Integer.parseInt(mQt.getDate());
			mItemOL.time = Integer.parseInt(mQt.getTime());
		}

		mItemReport.buyVolume[4] = mItemOL.time;

		// Each trading session is a pair of start and end values.
		for (ArrayList<String> time : ts) {
			TradeSession mTradeSession = new TradeSession(Integer.parseInt(time.get(0)), Integer.parseInt(time.get(1)));
			mItemOL.arrTradeSession.add(mTradeSession);
		}

		if (msg.getOl() != null) {
			Ol ol = msg.getOl();
			if (ol != null) {
				ArrayList<ArrayList<String>> fsList = ol.getList();
				if (fsList != null) {
					for (ArrayList<String> fs : fsList) {
						// Each intraday row holds an int followed by four floats.
						mItemOL.arrOL.add(new OlData(Integer.valueOf(fs.get(0)), Float.valueOf(fs.get(1)), Float.valueOf(fs.get(2)), Float
								.valueOf(fs.get(3)), Float.valueOf(fs.get(4)), ' '));
					}
				}
			}
		}

		ItemDaily viewDailyData = new ItemDaily();

		ArrayList<ArrayList<String>> day = msg.getDay();

		ArrayList<ArrayList<String>> week = msg.getWeek();
		ArrayList<ArrayList<String>> month = msg.getMonth();

		// Day, week and month rows are all appended to the same bar list, each row holding a date,
		// four prices, share volume and turnover.
		if (day != null) {
			for (ArrayList<String> d : day) {
				DayBarData mDayBarData = new DayBarData();
				mDayBarData.date = Integer.parseInt(d.get(0));
				mDayBarData.open = Float.parseFloat(d.get(1));
				mDayBarData.high = Float.parseFloat(d.get(2));
				mDayBarData.low = Float.parseFloat(d.get(3));
				mDayBarData.close = Float.parseFloat(d.get(4));
				mDayBarData.share = Double.parseDouble(d.get(5));
				mDayBarData.turnover = Double.parseDouble(d.get(6));
				viewDailyData.arr.add(mDayBarData);
			}
		}

		if (week != null) {
			for (ArrayList<String> d : week) {
				DayBarData mDayBarData = new DayBarData();
				mDayBarData.date = Integer.parseInt(d.get(0));
				mDayBarData.open = Float.parseFloat(d.get(1));
				mDayBarData.high = Float.parseFloat(d.get(2));
				mDayBarData.low = Float.parseFloat(d.get(3));
				mDayBarData.close = Float.parseFloat(d.get(4));
				mDayBarData.share = Double.parseDouble(d.get(5));
				mDayBarData.turnover = Double.parseDouble(d.get(6));
				viewDailyData.arr.add(mDayBarData);
			}
		}

		if (month != null) {
			for (ArrayList<String> d : month) {
				DayBarData mDayBarData = new DayBarData();
				mDayBarData.date = Integer.parseInt(d.get(0));
				mDayBarData.open = Float.parseFloat(d.get(1));
				mDayBarData.high = Float.parseFloat(d.get(2));
				mDayBarData.low = Float.parseFloat(d.get(3));
				mDayBarData.close = Float.parseFloat(d.get(4));
				mDayBarData.share = Double.parseDouble(d.get(5));
				mDayBarData.turnover = Double.parseDouble(d.get(6));
				viewDailyData.arr.add(mDayBarData);
			}
		}
		// The chart type decides which data goes to the view: type 0 uses the intraday data and
		// types 2 to 4 the bar list, each with its own viewPeriod; any other type sets no data.
		switch (charType) {
			case 0:
				mSMXTradeChartViewFS.viewPeriod = 0;
				mSMXTradeChartViewFS.setData(mItemOL, null, mItemReport);
				break;
			case 2:
				mSMXTradeChartViewFS.viewPeriod = 66;
				mSMXTradeChartViewFS.setData(null, viewDailyData, mItemReport);
				break;
			case 3:
				mSMXTradeChartViewFS.viewPeriod = 77;
				mSMXTradeChartViewFS.setData(null, viewDailyData, mItemReport);
				break;
			case 4:
				mSMXTradeChartViewFS.viewPeriod = 88;
				mSMXTradeChartViewFS.setData(null, viewDailyData, mItemReport);
				break;
			default:
				break;
		}

		mSMXTradeChartViewFS.setStockCode(code, "", mSMXTradeChartViewFS.viewPeriod);
		mLinearLayoutStockFS.removeAllViews();
		mLinearLayoutStockFS.addView(mSMXTradeChartViewFS);
	}

	// Pager adapter whose page objects are the views in viewList themselves, so isViewFromObject
	// compares identity and destroyItem removes the view again.
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}

		@Override
		public void finishUpdate(ViewGroup container) {

			super.finishUpdate(container);

		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {

			super.setPrimaryItem(container, position, object);
			mCurrentView = (View) object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public Object instantiateItem(View arg0, int position) {

			// The older View-based overload adds only the first three positions and maps positions
			// with modulo 3.
			if (position < 3) {
				((ViewPager) arg0).addView(viewList.get(position % 3), 0);
			}

			return viewList.get(position % 3);
		}
	}

	// Draws one row per entry in mHoldingList with a view holder; each newly inflated row
	// registers itself with the header's scroll view so header scrolling moves every row.
	public class MyListViewHoldingAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		public List<ViewHolder> mViewHoldingList = new ArrayList<ViewHolder>();
		int selectedPosition;

		public MyListViewHoldingAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mHoldingList == null ? 0 : mHoldingList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the holding at that position; an out-of-range position throws.
			return mHoldingList.get(position) == null ? null : mHoldingList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Only records the row; the caller invalidates the list so the highlight is redrawn.
		 */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parentView) {
			final ViewHolder holder;
			if (convertView == null) {
				
				synchronized (context)	
				{
					convertView = mInflater.inflate(R.layout.ly_downorder_holding_item, null);
					holder = new ViewHolder();
					MyHScrollView scrollView1 = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView1);
					holder.scrollView = scrollView1;
					holder.stock_name = ((TextView) convertView.findViewById(R.id.tv_stock_name));
					holder.currency_code = ((TextView) convertView.findViewById(R.id.tv_currency_code));
					holder.stock_code = ((TextView) convertView.findViewById(R.id.tv_stock_code));
					holder.qty_available = ((Button) convertView.findViewById(R.id.tv_qty_available));
					holder.avg_price = ((MyTextView) convertView.findViewById(R.id.tv_avg_price));
					holder.price = ((MyTextView) convertView.findViewById(R.id.tv_price));
					holder.market_value = ((MyTextView) convertView.findViewById(R.id.tv_market_value));
					holder.qty_total = ((MyTextView) convertView.findViewById(R.id.tv_qty_total));
					holder.margin_rate =  ((MyTextView) convertView.findViewById(R.id.tv_margin_rate));
					holder.acceptable_value = ((MyTextView) convertView.findViewById(R.id.tv_acceptable_value));
					
					TraderHelpUtil.currBrokerKey.equals("GTJ");
							
					MyHScrollView headSrcrollView = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollView1);
					// keep the row scrolled together with the header
					headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));
					convertView.setTag(holder);
					
					mViewHoldingList.add(holder);	
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if(mHoldingList != null)	
			{
				
				String Stockname = mHoldingList.get(position).getItem_name();
				// A name that is null, empty or contains "NULL" is replaced by the item code.
				if(Stockname == null || Stockname.contains("NULL") || Stockname.equals("")){
					holder.stock_name.setText(""+mHoldingList.get(position).getItem_code());
				}else{
					holder.stock_name.setText(""+ Stockname);
				}
				
				holder.currency_code.setText("" + TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()));
				holder.stock_code.setText("" + mHoldingList.get(position).getItem_code());
				holder.qty_available.setText("" + TraderHelpUtil.getInt(TraderHelpUtil.backPoint(mHoldingList.get(position).getQty_available()), 0, 10));
				holder.avg_price.setText(""+ TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mHoldingList.get(position).getAvg_price(), 0d), 3));
				holder.price.setText("" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mHoldingList.get(position).getPrice(), 0d),3));
				// Market value is available quantity times price as floats, so 1000 × 12.5 gives
				// 12500, shown with three decimals.
				holder.market_value.setText("" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(String.valueOf(TraderHelpUtil.getFloat(mHoldingList.get(position).getQty_available(), 0) * TraderHelpUtil.getFloat(mHoldingList.get(position).getPrice(), 0)),0), 3));
				holder.qty_total.setText("" + TraderHelpUtil.getInt(TraderHelpUtil.backPoint(mHoldingList.get(position).getQty_total()), 0, 10));
				holder.margin_rate.setText(TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mHoldingList.get(position).getMargin_rate().equals("") ? "0.0" : mHoldingList.get(position).getMargin_rate(),0), 3) + "");
				holder.acceptable_value.setText(TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mHoldingList.get(position).getAcceptable_value().equals("") ? "0.0" : mHoldingList.get(position).getAcceptable_value(),0), 3) + "");
				
				if(selectedPosition == position  && holdingItemClick == true)
				{
					convertView.setBackgroundColor(res.getColor(R.color.order_item_select));
					holder.currency_code.setBackgroundColor(Color.TRANSPARENT);
				}
				
				// The market badge colour comes from the formatted market code: HK yellow, US
				// blue, SH green, SZ red and every other code fuchsia.
				if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("HK"))
				{
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_yellow));
				}
				else if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("US"))
				{
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_blue));
				}
				else if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SH"))
				{
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_green));
				}
				else if (TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SZ"))
				{
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_red));
				}
				else if(TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("UKG") 
					|| TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("AUS") 
					|| TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("OTH") 
					|| TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SSE") 
					|| TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SZE") 
					|| TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("CAN") 
					|| TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("SIN") 
					|| TraderHelpUtil.formatMarketCode(mHoldingList.get(position).getMarket_code()).equals("TWN"))
				{
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_fuchsia));
				}
				else
				{
					holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_fuchsia));
				}
				
				// Odd rows are white and even rows use holding_back.
				if (position%2 == 1)
				{
					convertView.setBackgroundColor(res.getColor(R.color.white));
				}
				else
				{
					convertView.setBackgroundColor(res.getColor(R.color.holding_back));
				}
				
				// text colour from current price against average price
				int textColor = getCurrentStyle(TraderHelpUtil.getFloat(mHoldingList.get(position).getPrice(), 0),
						TraderHelpUtil.getFloat(mHoldingList.get(position).getAvg_price(), 0));
				
				holder.qty_total.setTextColor(textColor);
				holder.avg_price.setTextColor(textColor);
				holder.qty_available.setTextColor(res.getColor(R.color.white_text));
				holder.price.setTextColor(textColor);
				holder.market_value.setTextColor(textColor);
				
				// TSCI uses its own background and black text for the available-quantity button.
				if (TraderHelpUtil.currBrokerKey.equals("TSCI"))
		        {
		        	holder.qty_available.setBackgroundResource(R.drawable.cancel_bg_tsci);
		        	holder.qty_available.setTextColor(res.getColor(R.color.black));
		        }
				
				holder.stock_code.setTextColor(Color.GRAY);
			}

			return convertView;
		}

		/**
		 * Mirrors header scrolling into one row by smooth-scrolling it to the same offsets.
		 */
		class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
				mScrollViewArg = scrollViewar;
			}

			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				mScrollViewArg.smoothScrollTo(l, t);
			}
		}

		/**
		 * Cached cell views of one holding row, stored as the row's tag.
		 */
		class ViewHolder {
			TextView stock_name;
			TextView currency_code;
			TextView stock_code;
			Button qty_available;
			MyTextView avg_price;
			MyTextView price;
			MyTextView market_value;
			MyTextView qty_total;
			MyTextView margin_rate;
			MyTextView acceptable_value;
			HorizontalScrollView scrollView;
		}
	}

    // Draws one row per today order; date and time columns are hidden for CSS and YXS, the date
    // column for GTJ, and both shown for TSCI, in the rows and the header alike.
    public class MyListViewOrderAdapter extends BaseAdapter {
        public List<ViewHolder> mViewOrderList = new ArrayList<ViewHolder>();
        LayoutInflater mInflater;
        int selectedPosition;

        public MyListViewOrderAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (mOrderList == null)
                return 0;
            else
                return mOrderList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the order at that position; an out-of-range position throws.
            if (mOrderList.get(position) != null)
                return mOrderList.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 设置选中的position,对highlight作相应的更改
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                synchronized (context) { // 加同步锁
                    convertView = mInflater.inflate(R.layout.ly_order_item, null);
                    holder = new ViewHolder();
                    MyHScrollView scrollView1 = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView1);
                    holder.scrollView = scrollView1;
                    holder.stock_name = (TextView) convertView.findViewById(R.id.tv_stock_name);// 股票名称
                    holder.currency_code = (TextView) convertView.findViewById(R.id.tv_currency_code);// 交易币种
                    holder.stock_code = (TextView) convertView.findViewById(R.id.tv_stock_code);// 股票代码
                    holder.order_price = (MyTextView) convertView.findViewById(R.id.tv_order_price);// 委托价格
                    holder.order_amount = (MyTextView) convertView.findViewById(R.id.tv_order_amount);// 委托数量
                    holder.trade_amount = (MyTextView) convertView.findViewById(R.id.tv_trade_amount);// 成交数量
                    holder.order_side = (MyTextView) convertView.findViewById(R.id.tv_order_side);// 交易方向
                    holder.price_type = (MyTextView) convertView.findViewById(R.id.tv_price_type);// 委托价格类型
                    holder.order_status = (MyTextView) convertView.findViewById(R.id.tv_order_status);// 委托状态
                    holder.order_id = (MyTextView) convertView.findViewById(R.id.tv_order_id);// 委托编号
                    holder.order_date = (MyTextView) convertView.findViewById(R.id.tv_order_date);// 委托日期
                    holder.order_time = (MyTextView) convertView.findViewById(R.id.tv_order_time);// 委托时间
                    if (TraderHelpUtil.currBrokerKey.equals("CSS") || TraderHelpUtil.currBrokerKey.equals("YXS")) {
                        holder.order_date.setVisibility(View.GONE);
                        holder.order_time.setVisibility(View.GONE);
                        oHead.findViewById(R.id.tv_order_date).setVisibility(View.GONE);
                        oHead.findViewById(R.id.tv_order_time).setVisibility(View.GONE);
                    } else if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
                        holder.order_date.setVisibility(View.VISIBLE);
                        holder.order_time.setVisibility(View.VISIBLE);
                        oHead.findViewById(R.id.tv_order_date).setVisibility(View.VISIBLE);
                        oHead.findViewById(R.id.tv_order_time).setVisibility(View.VISIBLE);
                    } else if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
                        holder.order_date.setVisibility(View.GONE);
                        oHead.findViewById(R.id.tv_order_date).setVisibility(View.GONE);
                    }

                    MyHScrollView headSrcrollView = (MyHScrollView) oHead.findViewById(R.id.horizontalScrollView1);
                    headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));
                    convertView.setTag(holder);
                    mViewOrderList.add(holder);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mOrderList != null) {

                String Stockname = mOrderList.get(position).getItem_name();

                if (Stockname == null || Stockname.contains("NULL") || Stockname.equals("")) {
                    holder.stock_name.setText(mOrderList.get(position).getItem_code() + "");
                } else {
                    holder.stock_name.setText(Stockname + "");
                }

                holder.currency_code.setText(TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()) + "");// 市场类型--
                // 货币类型
                holder.stock_code.setText(mOrderList.get(position).getItem_code() + "");// 证券代码
                holder.order_price.setText(TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mOrderList.get(position).getOrder_price(), 0.0),
                        3) + "");// 委托价格

                // Quantities are cut at the decimal point, so "1000.00" shows as 1000.
                if (mOrderList.get(position).getOrder_qty().contains(".")) {
                    holder.order_amount.setText(mOrderList.get(position).getOrder_qty()
                            .subSequence(0, mOrderList.get(position).getOrder_qty().indexOf(".")) + "");// 委托数量
                } else {
                    holder.order_amount.setText(mOrderList.get(position).getOrder_qty() + "");
                }

                if (mOrderList.get(position).getFilled_qty().contains(".")) {
                    holder.trade_amount.setText(mOrderList.get(position).getFilled_qty()
                            .subSequence(0, mOrderList.get(position).getFilled_qty().indexOf(".")) + "");// 成交数量
                } else {
                    holder.trade_amount.setText(mOrderList.get(position).getFilled_qty() + "");// 成交数量
                }

                holder.order_side.setText(TraderHelpUtil.showCNName(mOrderList.get(position).getOrder_side()) + "");// 买卖方向
                holder.price_type
                        .setText(TraderHelpUtil.getOfferTypeNameByCode(res, mOrderList.get(position).getOrder_pricetype(), "增强限价盘") + "");// 委托类型
                holder.order_status.setText(TraderHelpUtil.getOrderStatusNameByCode(res, mOrderList.get(position).getOrder_status(), mOrderList.get(position).getOrder_status()) + "");// 委托状态
                holder.order_id.setText(mOrderList.get(position).getOrder_id() + "");// 委托编号
                holder.order_date.setText(TraderHelpUtil.formatDate(mOrderList.get(position).getOrder_date()) + "");
                holder.order_time.setText(TraderHelpUtil.formatTime(mOrderList.get(position).getOrder_time()) + "");
                // Before any row is tapped every row gets its market colour and striping;
                // afterwards the selected row is highlighted and the other rows are recoloured
                // below.
                if (!orderItemClick) {
                    if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("HK")) {
                        holder.currency_code.setBackgroundResource(R.color.bg_yellow);
                    } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("US")) {
                        holder.currency_code.setBackgroundResource(R.color.bg_blue);
                    } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("UKG")) {
                        holder.currency_code.setBackgroundResource(R.color.bg_fuchsia);
                    } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("SH")) {
                        holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_green));
                    } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("SZ")) {
                        holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_red));
                    } else {
                        holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_fuchsia));
                    }
                    if (position % 2 == 1) {
                        convertView.setBackgroundResource(R.color.white);
                    } else {
                        convertView.setBackgroundResource(R.color.holding_back);
                    }
                }
                if (selectedPosition == position && orderItemClick) {
                    convertView.setBackgroundResource(R.color.order_item_select);
                }
                if (orderItemClick) {
                    if (selectedPosition != position) {
                        if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("HK")) {
                            holder.currency_code.setBackgroundResource(R.color.bg_yellow);
                        } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("US")) {
                            holder.currency_code.setBackgroundResource(R.color.bg_blue);
                        } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("UKG")) {
                            holder.currency_code.setBackgroundResource(R.color.bg_fuchsia);
                        } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("SH")) {
                            holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_green));
                        } else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("SZ")) {
                            holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_red));
                        } else {
                            holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_fuchsia));
                        }
                        if (position % 2 == 1) {
                            convertView.setBackgroundColor(res.getColor(R.color.white));
                        } else {
                            convertView.setBackgroundColor(res.getColor(R.color.holding_back));
                        }
                    }
                }
                holder.stock_code.setTextColor(Color.GRAY);
            }
            return convertView;
        }

        /**
         * Mirrors header scrolling into one order row.
         */
        class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
            MyHScrollView mScrollViewArg;

            public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
                mScrollViewArg = scrollViewar;
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                mScrollViewArg.smoothScrollTo(l, t);
            }

        }

        /**
         * Cached cell views of one order row, stored as the row's tag.
         */
        class ViewHolder {
            HorizontalScrollView scrollView;
            TextView stock_name;
            TextView currency_code;
            TextView stock_code;
            MyTextView order_price;
            MyTextView order_amount;
            MyTextView trade_amount;
            MyTextView order_side;
            MyTextView price_type;
            MyTextView order_status;
            MyTextView order_id;
            MyTextView order_date;
            MyTextView order_time;
        }
    }

    // ViewPager页面切换监听
    class MyListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < textViews.length; i++) {
                // The selected dot is set on every pass and all other dots are reset, so exactly
                // one dot ends up highlighted.
                textViews[position].setBackgroundResource(R.drawable.radio_sel);
                if (position != i) {
                    textViews[i].setBackgroundResource(R.drawable.radio);
                }
            }
            switch (position) {
                case 0:
                    viewPageTitle.setText(res.getString(R.string.quote_price));
                    break;
                case 1:
                    viewPageTitle.setText(res.getString(R.string.carts));
                    break;

                case 2:
                    viewPageTitle.setText(res.getString(R.string.hold_stocks));
                    break;

                case 3:
                    viewPageTitle.setText(res.getString(R.string.today_order));
                    break;
                default:
                    break;
            }
        }

    }

	/*********************************************************************************************************************************/
	/*********************************************************** FS分时、K线等操作结束 ***********************************************************/
	/*********************************************************************************************************************************/

}
