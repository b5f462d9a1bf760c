package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.QT;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.view.DTLogdingLinearLayoutStock;
import com.velverio.iqdii.view.DTRefreshLogding;

@SuppressLint({"HandlerLeak", "DefaultLocale", "ResourceAsColor"})
public class DownOrderActivity extends TradeBaseActivity implements View.OnTouchListener, View.OnFocusChangeListener, Runnable, DTRefreshLogding.OnClick {

    private DTRefreshLogding mDtRefreshLogdingTopRight;
    private DTLogdingLinearLayoutStock mDtLogdingStock0;
    private TextView can_buy;

    View cartView = null;

    private TextView total_money;
    private EditText stockPrice;
    private EditText stockAmount;

    /**
     * EditText中输入数字只能到小数点后三位
     */
    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are filtered; key-up events always return false.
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
                        // Returning true consumes the digit so it is never inserted; in every
                        // other case the digit falls through to the return false below and is
                        // typed normally.
                        if (isFormattedNumber() && isAfterCursor()) {
                            return true;
                        }

                        break;

                    case KeyEvent.KEYCODE_ENTER: {
                        formatNumber();
                        // Commas are stripped before parsing, and 0d is passed as the fallback for
                        // empty or unparsable text. For example, price "1,234.5" times amount
                        // "200" gives 246900, shown with 3 decimals.
                        total_money.setText(TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(stockPrice.getText().toString().replace(",", ""), 0d)
                                * TraderHelpUtil.getDouble(stockAmount.getText().toString().replace(",", ""), 0d), 3));
                        can_buy.setText(getMaxNumber());

                        // Enter moves focus to the amount field and is consumed.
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
                    // The refresh indicator is cleared before the result is checked, so it stops
                    // on failure too.
                    mDtRefreshLogdingTopRight.setLoaded();
                    Msg<ResGetStockBjAndFs> msgResult = (Msg<ResGetStockBjAndFs>) msg.getData().get("msg");
                    boolean isbgrefresh = msg.getData().getBoolean("isBgRefresh");
                    ResGetStockBjAndFs mResGetStockBjAndFs = new ResGetStockBjAndFs();
                    new QT();
                    // Only a result of 1 replaces the empty default, so handlerChart always
                    // receives an object, never null.
                    if (msgResult.getResult() == 1) {
                        mResGetStockBjAndFs = msgResult.getT();
                    }

                    // This is the same object, not a duplicate.
                    ResGetStockBjAndFs copymResGetStockBjAndFs = mResGetStockBjAndFs;
                    handlerChart(cartView, copymResGetStockBjAndFs);
                    break;
                case 1:
                    Bundle bundle = msg.getData();

                    // These bundle keys must match the ones the sender puts into the message.
                    ResGetStockBjAndFs resGetStockBjAndFs = (ResGetStockBjAndFs) bundle.getSerializable("mResGetStockBjAndFs");
                    String uid = bundle.getString("uid");
                    String code = bundle.getString("code");
                    int stockType = bundle.getInt("stockType");
                    int stock_chart_type = bundle.getInt("stock_chart_type");
                    boolean fromClick = bundle.getBoolean("fromClick");

                    handleFsDate(resGetStockBjAndFs, uid, code, stockType, fromClick, stock_chart_type);
                    break;
                case 2:
                    mDtLogdingStock0.setLoadFail();
                    break;

            }
        }
    };
}
