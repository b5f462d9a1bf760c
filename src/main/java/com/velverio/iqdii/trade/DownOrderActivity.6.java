package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Account;
import com.velverio.iqdii.datamanager.bean.CancelOrderRes;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.LoginRes;
import com.velverio.iqdii.datamanager.bean.ModifyOrderRes;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.OrderLimiteRes;
import com.velverio.iqdii.datamanager.bean.PlaceOrderRes;
import com.velverio.iqdii.view.AbstractWheelTextAdapter;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Order entry screen for placing buy or sell orders and for modifying or cancelling existing ones.
 */
@SuppressLint({"HandlerLeak", "DefaultLocale", "ResourceAsColor"})
public class DownOrderActivity extends TradeBaseActivity implements View.OnTouchListener, View.OnFocusChangeListener, Runnable, DTRefreshLogding.OnClick {
    private String market_stock_code;// 股票代码
    private String qty_total = "";// 可卖股票
    private String available_balance = "";// 可用余额
    private double balance = 0;// 购买力
    private EditText stockCode;// 输入框，股票代码
    private EditText stockPrice;// 输入框，股票价格
    private EditText stockAmount;// 输入框，股票数量
    private String orderType;
    private String orderSide;
    private TextView buy_one;// 摸一买价
    private TextView sale_one;// 摸一卖价
    private TextView stockName;
    private TextView max_high;// 最高价
    private TextView max_low;// 最低价
    private TextView close_price;// 昨收
    private TextView open;// 开盘
    private TextView normal;// 现价
    private TextView increase;// 涨跌
    private TextView can_buy;// 可买
    private TextView can_sale;// 可卖
    private TextView total_amount;// 总量
    private TextView total_money;// 总金额
    private TextView total_pay;// 总付款
    private TextView per_lots; // 每手股数
    private List<Order> mOrderList = new ArrayList<Order>();
    private List<Holding> mHoldingList = new ArrayList<Holding>();
    private List<Map<String, Object>> stockList;
    private CancelOrderRes cancelOrderRes;
    private Context context;
    private String market_code;
    private LinearLayout mLinearLayoutStockFS;
    private int screenWidth;
    private int screenHeight;
    private int index;
    private String mMarketName = "";
    private String order_id = "";
    private ModifyOrderRes modifyOrderRes;
    private PlaceOrderRes placeOrderRes;
    // Compared against orderSide: "B" buys, "S" sells, and UPDATE modifies or cancels an existing
    // order.
    private String BUY = "B";
    private String SALE = "S";
    private String UPDATE = "UPDATE";
    private String currentAccountID;// 当前的账户ID
    LinearLayout layout_2;
    /***
     * 交易密码
     */
    public String tradePWD = "";
    private OrderLimiteRes orderLimiteRes;
    private CommisionDialog dialog;
    /***
     * 弹出框
     */
    View view = null;
    WheelView market_name = null;
    private boolean stockCodeReFocus = true;

    private String result;

    // Wheel adapter over a fixed string array. Out-of-range positions yield null text.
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
        // The broker key picks the market list. The wheel starts at the account position held in
        // AccountFlag.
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
                // Guards against a wheel position beyond the array chosen for this broker.
                if (index < ss.length) {
                    mMarketName = ss[index];
                    if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
                        showChangeAccountDialog("正在切换帐户....");
                        TSCI_getMarketCodeByIndex(index);
                        // The TSCI market code is switched before this comparison. Choosing the
                        // account already in use skips the re-login, the keyboard change and
                        // message 2.
                        if (TraderHelpUtil.AccountFlag == index) {
                            dismissChangeAccountDialog();
                            mPopupwindowCenter.dismiss();
                            return;
                        }
                        // A different TSCI account requires a fresh login through exitToLongin,
                        // with no stock code to restore.
                        exitToLongin(null);

                    } else {
                        getMarketCodeByIndex(index);
                    }
                }
                mPopupwindowCenter.dismiss();
                // Markets with numeric stock codes get a number keypad. This depends on
                // market_code as just set by the index lookup.
                if (isShowNumberKeyBroad()) {
                    stockCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    stockCode.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                mHandler.sendEmptyMessage(2);
            }
        });
    }

    // 判断切换市场的时候，显示数字键盘
    private boolean isShowNumberKeyBroad() {
        return "HKG".equals(market_code) || "HK".equals(market_code) || "SZB".equals(market_code) || "SZ".equals(market_code)
                || "SHB".equals(market_code) || "SH".equals(market_code) || "JPN".equals(market_code) || "TWN".equals(market_code)
                || "CN".equals(market_code);
    }

    protected void exitToLongin(final String stockCode) {
        List<Account> mAccounts = mBaseApplaction.getmLoginRes().getAccounts();
        // Every account whose stock type matches market_code starts its own login thread.
        for (Account account : mAccounts) {
            if (market_code.equals(account.getStock_type())) {
                // initial_recharge values map to wheel positions: "4" to 2, "5" to 0 and "0" to 1.
                // Any other value shows a toast but still goes on to re-login.
                if ("4".equals(account.getInitial_recharge())) {
                    TraderHelpUtil.AccountFlag = 2;
                } else if ("5".equals(account.getInitial_recharge())) {
                    TraderHelpUtil.AccountFlag = 0;
                } else if ("0".equals(account.getInitial_recharge())) {
                    TraderHelpUtil.AccountFlag = 1;
                } else {
                    Toast.makeText(DownOrderActivity.this, res.getString(R.string.not_comfortable_account), Toast.LENGTH_SHORT).show();
                }
                // The manager is cleared before initQueryDataManager, so the null check in the
                // thread below shows whether a new one was created. Login state stays logged-out
                // until the login succeeds.
                mQueryDataMgr = null;
                TraderHelpUtil.tradeLoginState = -1;
                TraderHelpUtil.isLogout = true;
                initQueryDataManager(DownOrderActivity.this);
                currentAccountID = account.getAccount_id();
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            if (mQueryDataMgr == null) {
                                Market_handler.sendEmptyMessage(1);
                            } else {
                                LoginRes mLoginRes = mQueryDataMgr.login(loginInfo.session, "", "", "", currentAccountID);
                                if ("1".equals(mLoginRes.getResult())) {
                                    TraderHelpUtil.tradeLoginState = 0;
                                    TraderHelpUtil.isLogout = false;
                                    // 过滤 initial_recharge 为 "3" 的帐户信息
                                    for (int i = 0; i < mLoginRes.accounts.size(); i++) {
                                        // Accounts marked "3" are dropped before the response is
                                        // stored, so setmLoginRes never sees them.
                                        if ("3".equals(mLoginRes.accounts.get(i).initial_recharge)) {
                                            mLoginRes.accounts.remove(i);
                                            i--;// 移除元素后，数组索引都变小了
                                        }
                                    }
                                    setmLoginRes(mLoginRes);
                                    result = mLoginRes.getResult();
                                    Message msg = new Message();
                                    if (stockCode != null) {
                                        // The optional stock code travels with message 0, so the
                                        // handler can restore it after login.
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

    // Checks run in order, and the first one that fails shows a centred toast. Only input passing
    // all of them reaches the confirmation dialog.
    private void confirmAndBuyOrSale(int title, String tips) {

        formatNumber();

        // A quantity with a leading zero is re-parsed as a base-10 int and reformatted, so "0100"
        // becomes 100 before backPoint.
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
        // "00000" is refused in every market. Codes longer than five characters are refused only
        // for HKG/HK.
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

    private void dialogCreate(int title, String tips) {
        String stock_code = stockCode.getText().toString();
        String stock_name = stockName.getText().toString();
        String order_price = stockPrice.getText().toString().replace(",", "").replace(",", "");
        String order_amount = stockAmount.getText().toString().replace(",", "").replace(",", "");
        // Price times quantity as a double, turned into text: 12.5 * 400 gives "5000.0".
        String total = TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0)
                * TraderHelpUtil.getDouble(stockAmount.getText().toString().replace(",", "").replace(",", ""), 0) + "";
        dialog = new CommisionDialog(DownOrderActivity.this, DownOrderActivity.this, title, getmLoginRes().getAccount_id(), stock_code, stock_name,
                order_price, order_amount, total, progressDialog, screenWidth, screenHeight, tips);
        dialog.show();
    }

    public void run() {
        try {
            getPriceType();
            String orderMode = "";
            // Cleared before each request so that message 3 carries only this request's outcome.
            // When the server returns "-1", its error code replaces the result.
            result = "";
            // UPDATE covers modify (orderType "2") and cancel ("3"). Any other orderType still
            // sends message 3, with an empty result.
            if (UPDATE.equals(orderSide)) {
                if (mQueryDataMgr.isExistOrderInfo(order_id)) {
                    if (orderType.equals("2")) {
                        modifyOrderRes = mQueryDataMgr.modifyorderReq(order_id, stockPrice.getText().toString().replace(",", "").replace(",", ""), stockAmount
                                .getText().toString().replace(",", ""), tradePWD);
                        result = modifyOrderRes.getResult().equals("-1") ? modifyOrderRes.getError_code() : modifyOrderRes.getResult();
                    } else if (orderType.equals("3")) {
                        cancelOrderRes = mQueryDataMgr.cancelOrderRes(order_id, tradePWD);
                        result = cancelOrderRes.getResult().equals("-1") ? cancelOrderRes.getError_code() : cancelOrderRes.getResult();
                    }
                } else {
                    // The order no longer exists, so message 8 is sent and message 3 is not. An
                    // exception in this method also sends neither.
                    mHandler.sendEmptyMessage(8);
                    return;
                }
            } else {
                // GTJ takes the side as "B"/"S", while other brokers take "1"/"2". Any other
                // orderSide leaves orderMode empty.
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
            e.printStackTrace();
        }
    }

    /**
     * 方法:清空页面的数据
     */
    private void clearData() {
        stockCode.setText("");
        if (stockCodeReFocus) {
            stockCode.requestFocus();
            stockCodeReFocus = true;
        }
        stockPrice.setText("0.000");
        // Resets price and quantity to zero, in the same formats the fields use when filled.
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
            // For GTJ outside HKG, SZB, SHB and USA, the sellable quantity, name and lot size come
            // from orderLimiteRes. Every other case uses holdings and quote data.
            if (TraderHelpUtil.currBrokerKey.equals("GTJ") && !market_code.equals("HKG") && !market_code.equals("SZB") && !market_code.equals("SHB")
                    && !market_code.equals("USA")) {
                can_sale.setText(TraderHelpUtil.backPoint(orderLimiteRes.getMax_sell()));
                stockName.setText(orderLimiteRes.getItem_name());
                per_lots.setText(orderLimiteRes.getLot_size());
            } else {
                can_sale.setText(TraderHelpUtil.backPoint(qty_total.equals("") ? "0" : qty_total));
                // Each entry overwrites the same fields, so the last map in stockList wins. A
                // missing name falls back to the holding at index.
                for (Map<String, Object> map : stockList) {

                    stockName
                            .setText((map.get("Name") == null || map.get("Name").equals("") ? mHoldingList.get(index).getItem_name() : map.get("Name"))
                                    .toString());
                    if (market_code.equals("HKG") || market_code.equals("HK")) {
                        stockAmount.setText(TraderHelpUtil.backPoint(stock_amount));
                        per_lots.setText((map.get("LotSize") == null || map.get("LotSize").equals("") ? "" : map.get("LotSize")).toString());
                    } else if (market_code.equals("SZA") || market_code.equals("SHA") || market_code.equals("SZB") || market_code.equals("SHB") || market_code.equals("SH") || market_code.equals("SZ") || market_code.equals("CN")) {
                        // A- and B-share and CN markets trade in lots of 100. An empty or zero
                        // quantity defaults to one lot.
                        per_lots.setText("100");
                        if (stock_amount != null && !stock_amount.equals("") && TraderHelpUtil.getInt(stock_amount, 0, 10) != 0) {
                            stockAmount.setText(stock_amount);
                        } else {
                            stockAmount.setText("100");
                        }
                    } else if (market_code.equals("USA") || market_code.equals("US")) {
                        // US stocks trade singly. Unlike the CN branch, a quantity of "0" is kept
                        // as given.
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
            // An empty balance counts as 0.
            balance = TraderHelpUtil.getDouble((available_balance != null && !available_balance.equals("") ? available_balance : "0.0"), 0);
            Double normal_price = TraderHelpUtil.getDouble(stock_price, 0);
            // These are shares, not lots: floor(balance / price). For example, 10000 / 3.3 gives
            // 3030. A price of 0 yields Infinity, or NaN when the balance is also 0, and the int
            // cast turns these into Integer.MAX_VALUE or 0.
            int total_lots = (int) Math.floor(balance / normal_price);
            // Fewer affordable shares than one lot means nothing can be bought.
            if (total_lots < TraderHelpUtil.getInt(per_lots.getText().toString(), 0, 10)) {// 手数小于每手股数
                can_buy.setText("0");
            } else {
                try {
                    // getMaxNumber takes precedence. The lot-rounded estimate is used only when it
                    // returns null.
                    String number = getMaxNumber();
                    if (number == null) {
                        // Rounds the affordable shares down to whole lots: 3030 / 1000 * 1000 =
                        // 3000. If the lot size parses as 0, the division throws and the catch
                        // below leaves can_buy unchanged.
                        number = String.valueOf(total_lots / TraderHelpUtil.getInt(per_lots.getText().toString(), 0, 10)
                                * TraderHelpUtil.getInt(per_lots.getText().toString(), 0, 10));
                    }
                    can_buy.setText(number);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Order value is price times quantity with three decimals, taken from the fields as
            // now displayed.
            total_money.setText(TraderHelpUtil
                    .decimalFormat(
                            TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0)
                                    * TraderHelpUtil.getDouble(stockAmount.getText().toString().replace(",", ""), 0), 3));
            double price = TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", "").replaceAll(",", "").trim(), 0);
            setPriceDiffer(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
