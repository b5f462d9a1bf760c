package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Currency;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.OrderLimiteRes;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.fennoto.trader.NumberUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({"HandlerLeak", "DefaultLocale", "ResourceAsColor"})
public class DownOrderActivity extends TradeBaseActivity implements View.OnTouchListener, View.OnFocusChangeListener, Runnable, DTRefreshLogding.OnClick {
    private LinearLayout mLinearLayoutStockFS;

    /********控件********/
    private EditText stockCode;
    private EditText stockPrice;
    private EditText stockAmount;
    private TextView stockName, can_buy, can_sale, buy_one,
            sale_one, normal, per_lots, total_money, max_high,
            max_low, open, close_price, total_pay, increase, total_amount;
    LinearLayout layout_2;
    /********控件********/
    private Holding holding;
    private String market_code;
    private String market_stock_code;
    // Static, so every instance of this screen shares the current tab.
    private static int currentTab;
    private List<Holding> mHoldingList = new ArrayList<>();
    private List<Currency> currenctyList = new ArrayList<>();
    private List<Map<String, Object>> stockList, quoteList;
    private String qty_total = "", available_balance = "",
            upPriceDiffer = "", downPriceDiffer = "";
    private double balance = 0;
    private OrderLimiteRes orderLimiteRes;
    private boolean stockCodeReFocus = true;


    @Override
    @SuppressLint("DefaultLocale")
    public void onFocusChange(View v, boolean hasFocus) {
        // Only fields on tab 0 are handled.
        if (currentTab == 0) { // 交易tab的editText
            switch (v.getId()) {
                case R.id.stock_code: // 代码输入框失去焦点

                    if (!hasFocus) {
                        // Act only once the code field has really lost focus. Codes of 7 or more
                        // characters, and empty codes, are left untouched.
                        if (!stockCode.hasFocus()) {
                            // 当离开的时候判断输入超过七位数就不执行后面部分
                            if (stockCode.getText().toString().length() < 7 && !stockCode.getText().toString().equals("")) {

                                showLoadingDialog();
                                qty_total = "";
                                String sc = stockCode.getText().toString();
                                // With the numeric keyboard the code must parse as an integer.
                                // Otherwise, clear the form, close the dialog and set
                                // stockCodeReFocus to false.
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

                                // Hong Kong and mainland codes get their own formatting. TWN and
                                // JPN codes stay as typed, and all other markets are upper-cased.
                                if (!sc.equals("") && (market_code.equals("HKG") || market_code.equals("HK"))) {
                                    stockCode.setText(TraderHelpUtil.formatStockCode(sc));

                                } else if (!sc.equals("") && (market_code.equals("SZB") || market_code.equals("SZA") || market_code.equals("SZ") || market_code.equals("SHB") || market_code.equals("SHA") || market_code.equals("SH") || market_code.equals("CN"))) {
                                    stockCode.setText(TraderHelpUtil.formatOtherStockCode(sc));
                                } else if (!"TWN".equals(market_code) && !"JPN".equals(market_code)){
                                    stockCode.setText(sc.toUpperCase());
                                }

                                // All-zero or empty codes only reset price and amount, without a
                                // query.
                                if (stockCode.getText().toString().equals("000000")
                                        || stockCode.getText().toString().equals("00000") || stockCode.getText().toString().equals("")) {
                                    stockPrice.setText("0.000");
                                    stockAmount.setText("0");
                                } else {
                                    getDataAndSetData(stockCode.getText().toString());
                                }
                            }
                        }
                        // Do not reformat while the price field is being edited.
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


    private void getDataAndSetData(final String stockCode) {
        // Clear the code and the panel from the last stock before loading a new one.
        market_stock_code = null;
        if (mLinearLayoutStockFS != null) {
            mLinearLayoutStockFS.removeAllViews();
        }
        // For these brokers a listed code skips all queries and fills the form with price 0.000
        // and amount 0.
        if ((TraderHelpUtil.currBrokerKey.equals("QLI") || TraderHelpUtil.currBrokerKey.equals("TFS") || TraderHelpUtil.currBrokerKey.equals("GFS") || TraderHelpUtil.currBrokerKey.equals("GKS") || TraderHelpUtil.currBrokerKey.equals("CSC")) && is_uatStock(stockCode)) {
            VirtualcodeDownOrder("0.000", "0");
            return;
        }
        // Queries run off the UI thread. Results reach the screen only through mHandler, and
        // message 1 is sent only when every step succeeds.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    if (mHoldingList != null) {
                        for (Holding mHolding : mHoldingList) {
                            String stockCode;

                            if (mHolding.getMarket_code().equals("HKG")) {
                                stockCode = TraderHelpUtil.formatStockCode(mHolding.getItem_code());
                            } else {
                                stockCode = mHolding.getItem_code();
                            }

                            // If more than one holding matches the typed code, the last match sets
                            // qty_total. A holding with no available quantity counts as "0".
                            if (DownOrderActivity.this.stockCode.getText().toString().equals(stockCode)) {
                                qty_total = (mHolding.getQty_available() == null || mHolding.getQty_available().equals("")) ? "0" : mHolding.getQty_available();
                            }
                        }
                    }

                    // Quotes are looked up by the market prefix plus the code.
                    String currentCode = getPrefixByMarketCode(market_code) + stockCode;
                    quoteList = mQueryDataMgr.queryQuoteDetail(currentCode, "1");

                    // For the TSCI broker on SZ, SH or CN, market_code is overwritten from the
                    // quote's "_Code": a leading "A" means SZ, anything else means SH. Later
                    // queries, and later calls to this method, see the new value. An empty quote
                    // list or a missing "_Code" sends message 7 and stops the fetch.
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

                    if (!TraderHelpUtil.currBrokerKey.equals("GTJ")) {
                        if (stockList != null) {
                            for (Map<String, Object> map : stockList) {
                                // Any stock entry without a Name sends message 7 and ends the
                                // fetch. GTJ skips this check and tests the item name from
                                // calculateOrderLimite instead.
                                if (map.get("Name") == null || map.get("Name").equals("")) {
                                    mHandler.sendEmptyMessage(7);
                                    return;
                                }
                            }
                        }

                    }

                    mQueryDataMgr.queryBalance(getmLoginRes().getAccount_id());

                    currenctyList = mQueryDataMgr.queryBalance(getmLoginRes().getAccount_id()).getCurrencyList();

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
                        // For CSS and YXS, when the broker gives no buying power, use the balance
                        // of the currency at Multi_currency_index.
                        if (available_balance == null)
                            available_balance = currenctyList.get(TraderHelpUtil.Multi_currency_index).getAvailable_balance();
                    } else if (TraderHelpUtil.currBrokerKey.equals("TFS")) {
                        available_balance = mQueryDataMgr.getSMXTrader().getBuyingPower(stockCode);
                    } else {
                        // Only the last currency's balance survives the loop.
                        for (Currency c : currenctyList) {
                            available_balance = c.getAvailable_balance();
                        }
                    }
                    mHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public boolean is_uatStock(String stockCode) {
        // A code that does not parse falls back to 0 and so returns false.
        switch (NumberUtil.getInt(stockCode, 0, 10)) {
            case 90008:
            case 90004:
            case 90003:
            case 90005:
            case 90002:
            case 90015:
                // With IS_UAT off, the listed codes fall through to false as well.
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
        // Drop any decimal part of the volume, e.g. "100.0" becomes "100".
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


        stockName.setText(stockCode.getText().toString());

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
        // An empty qty_total is shown as 0.
        can_sale.setText(TraderHelpUtil.backPoint((qty_total.equals("")) ? "0" : qty_total));

        per_lots.setText("0");
        total_money.setText("0");
        setPriceDiffer(0);

        // No holding is tied to a virtual code.
        holding = null;
        layout_2.setVisibility(View.VISIBLE);
        dismissLoadingDialog();
    }

    private void stockAmountAdd() {
        int curr_stock = TraderHelpUtil.getInt(stockAmount.getText().toString().replace(",", "").equals("") ? "0" : stockAmount.getText().toString().replace(",", ""), 0, 10);
        int curr_per_lots = TraderHelpUtil.getInt(per_lots.getText().toString().equals("") ? "0" : per_lots.getText().toString(), 0, 10);

        if (curr_per_lots != 0) {
            // Round the amount down to a whole number of lots before stepping, e.g. amount 1250
            // with lot 500 becomes 1000, then 1500. A lot size of 0 skips the division and the
            // step adds nothing.
            curr_stock = (curr_stock / curr_per_lots) * curr_per_lots;
        }

        //手数增加
        stockAmount.setText(TraderHelpUtil.backPoint((curr_stock + curr_per_lots) + ""));
        total_money.setText(TraderHelpUtil.decimalFormat((TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0) * TraderHelpUtil.getDouble(
                stockAmount.getText().toString().replace(",", ""), 0)), 3));

    }

    private void stockAmountContract() {
        int curr_stock = TraderHelpUtil.getInt(stockAmount.getText().toString().replace(",", "").equals("") ? "0" : stockAmount.getText().toString().replace(",", ""), 0, 10);
        int curr_per_lots = TraderHelpUtil.getInt(per_lots.getText().toString().equals("") ? "0" : per_lots.getText().toString(), 0, 10);

        if (curr_per_lots != 0) {
            curr_stock = (curr_stock / curr_per_lots) * curr_per_lots;
        }

        // Same rounding, then one lot less, e.g. 1250 with lot 500 gives 500. Amount 300 with lot
        // 500 rounds to 0, and the result of -500 is held at 0.
        int differ = curr_stock - curr_per_lots;

        if (differ < 0) {
            differ = 0;
        }
        //手数减少
        stockAmount.setText(TraderHelpUtil.backPoint((differ) + ""));
        total_money.setText(TraderHelpUtil.decimalFormat((TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0) * TraderHelpUtil.getDouble(
                stockAmount.getText().toString().replace(",", "").replace(",", ""), 0)), 3));

    }

    private void priceAdd() {
        // setPriceDiffer runs with the current price before upPriceDiffer is read.
        double price = TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", "").replaceAll(",", "").trim(), 0);
        setPriceDiffer(price);
        double curr_price = TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", "").equals("") ? "0.0" : stockPrice.getText().toString().replace(",", ""), 0.0);
        // An empty step leaves the price unchanged.
        curr_price += upPriceDiffer.equals("") ? 0.0 : TraderHelpUtil.getDouble(upPriceDiffer, 0);

        // Prices are always shown with three decimals.
        stockPrice.setText(TraderHelpUtil.decimalFormat(curr_price, 3) + "");

        total_money.setText(TraderHelpUtil.decimalFormat((TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0) * TraderHelpUtil.getDouble(
                stockAmount.getText().toString().replace(",", ""), 0)), 3));

    }

    private void priceContract() {
        double price = TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", "").replaceAll(",", "").trim(), 0);
        // setPriceDiffer runs with the current price before downPriceDiffer is read.
        setPriceDiffer(price);
        double curr_price = TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0.0);

        curr_price -= downPriceDiffer.equals("") ? 0.0 : TraderHelpUtil.getDouble(downPriceDiffer, 0.0);

        // Stepping down never goes below 0.
        if (curr_price < 0.0) {
            curr_price = 0.0;
        }
        stockPrice.setText(TraderHelpUtil.decimalFormat(curr_price, 3) + "");
        total_money.setText(TraderHelpUtil.decimalFormat((TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0) * TraderHelpUtil.getDouble(
                stockAmount.getText().toString().replace(",", ""), 0)), 3));

    }

    private void changeRelativeData(String str) {
        // An empty or null price changes nothing.
        if (str == null || str.equals("")) {
            return;
        }
        Double value = TraderHelpUtil.getDouble(str, 0);
        stockPrice.setText(TraderHelpUtil.decimalFormat(value, 3));
        // Shares affordable at this price, rounded down, e.g. balance 10000 at 3.3 gives 3030. A
        // price of 0 makes Java cast the quotient to Integer.MAX_VALUE, or to 0 when balance is
        // also 0.
        can_buy.setText(String.valueOf((int) Math.floor(balance / value)));
        total_money.setText(TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0) * TraderHelpUtil.getDouble(stockAmount.getText().toString().replace(",", ""), 0), 3));

    }


    /**
     * 获取市场代码
     */
    private void getMarketCodeByIndex(int number) {
        // An index not listed here leaves market_code as it was. For QLI, index 1 means USA
        // instead of SZB.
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

    private void TSCI_getMarketCodeByIndex(int number) {
        // Only indexes 0 to 2 are mapped. Any other value keeps the current market_code.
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

}
