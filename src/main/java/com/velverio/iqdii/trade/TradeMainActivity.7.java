package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.CancelOrderRes;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.PlaceOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryHistoryOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryHistoryTradeRes;
import com.velverio.iqdii.datamanager.bean.QueryTodayOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryTodayTradeRes;
import com.velverio.iqdii.datamanager.bean.Trade;
import com.velverio.iqdii.view.AbstractWheelTextAdapter;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.WheelView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TradeMainActivity extends TradeBaseActivity implements DTRefreshLogding.OnClick,
        MainTabActivity.OnTabReselectListener, View.OnFocusChangeListener {

	// mHandler消息类型
    private final int HANDLER_ORDER_DATA = 1;
    private final int HANDLER_TRADE_DATA = 2;
    private final int HANDLER_DOWN_ORDER = 3;
    private final int HANDLER_CANCEL_ORDER_DATA = 4;

    private final int SHOW_DATA_POPUP = 10;

    // 委托下单参数
    private String orderSide;
    private String UPDATA;
    private String BUY;
    private String SALE;
    private String CurrMarketCode;

    private TextView mTextViewBuyCKHL;
    private TextView mTextViewSellCKHL;
    private TextView mTextViewUCCKHL;

    private EditText mEditTextBuyGPDM;
    private TextView mTextViewBuyGPMC;
    private EditText mEditTextBuyMRJG;
    private TextView mEditTextBuyMRSL;
    private TextView mTextViewBuyHS;
    private TextView mTextViewBuyKMGS;
    private RadioButton RadioButtonBuyJJP; // 委托类型
    private int buyLotSize;
    private EditText mEditTextSellGPDM;
    private TextView mTextViewSellGPMC;
    private EditText mEditTextSellMRJG;
    private TextView mEditTextSellMRSL;
    private TextView mTextViewSellHS;
    private TextView mTextViewSellKMGS;
    private RadioButton RadioButtonSellJJP; // 委托类型
    private int saleLotSize;
    private EditText mEditTextUCGPDM;
    private TextView mTextViewUCGPMC;
    private EditText mEditTextUCMRJG;
    private TextView mEditTextUCMRSL;
    private int updataLotSize;

    private String dateStr;
    private String pattern;

    private List<Map<String, Object>> stockList;

    private CommisionDialogBuy mCommisionDialogBuy;

    private int displayheight;

    private QueryHistoryOrderRes mQueryOrder;
    private List<Order> mOrderList;
    private List<Order> mOrderCancelList;
    private QueryHistoryTradeRes mQueryTrade;
    private List<Trade> mTradeList;
    private QueryTodayOrderRes mQueryTodayOrder;
    private QueryTodayTradeRes mQueryTodayTrade;
    private String result;
    private PlaceOrderRes placeOrderRes;
    private CancelOrderRes cancelOrderRes;
    private Order mCancelOrderInfo;

    private DTRefreshLogding mDtRefreshLogdingTopRight;

    @SuppressLint("HandlerLeak")
	private Handler mHandler;

    /**
     * Wheel adapter over a fixed int array, where each item's text is the number itself.
     * getItemText returns null for an index outside the array. getItemsCount expects a non-null
     * array.
     */
    private class SpeedAdapter extends AbstractWheelTextAdapter {
        private int[] objects;

        protected SpeedAdapter(Context context,  int[] objects) {
            super(context);
            this.objects = objects;
        }

        @Override
        public int getItemsCount() {
            return objects.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return (objects != null && index >= 0 && index < objects.length) ? String.valueOf(objects[index]) : null;
        }
    }


    // popwindow动画View资源
    private View mViewPopWindow;
    private View mViewPopWindowMoreDown;

    private WheelView yearSpeed;
    private WheelView monthSpeed;
    private WheelView daySpeed;


    private String getPrefixByMarketCode(String marketCode) {
        String prefixMarketCode = "";
        // The TSCI check comes first, so for that broker SZ and SH give "X" instead of "A" or "B".
        // CN gives a prefix only for TSCI. Any unlisted code gives "", for example "JP" gives "".
        // marketCode must not be null.
        if (TraderHelpUtil.currBrokerKey.equals("TSCI")
                && (marketCode.equals("SZ") || marketCode.equals("SH") || marketCode.equals("CN")))
            prefixMarketCode = "X";
        else if (marketCode.equals("HKG") || marketCode.equals("HK"))
            prefixMarketCode = "E";
        else if (marketCode.equals("SZB") || marketCode.equals("SZA") || marketCode.equals("SZ"))
            prefixMarketCode = "A";
        else if (marketCode.equals("SHB") || marketCode.equals("SHA") || marketCode.equals("SH"))
            prefixMarketCode = "B";
        else if (marketCode.equals("USA") || marketCode.equals("US"))
            prefixMarketCode = "N";
        return prefixMarketCode;
    }


    /**
     * 下单处理
     */
    public void DownOrderDealThread() {
        // The loading state is started on the calling thread before the worker begins the network
        // call.
        mDtRefreshLogdingTopRight.setLoading();
        showLoadingDialog();
        new Thread() {
            public void run() {
                try {
                    String orderPriceType = getPriceType();
                    String entrustBSString = "";
                    String stockCode = "";
                    String orderQty = "";
                    String orderPrice = "";
                    // Reset before every request so the handler never sees the outcome of an
                    // earlier order.
                    result = "";
                    // On the UPDATA side the selected order is cancelled by its order_id and no
                    // new order is placed. If mCancelOrderInfo is null, the exception is caught,
                    // result stays empty and the finally block still reports completion.
                    if (UPDATA.equals(orderSide)) {
                        cancelOrderRes = mQueryDataMgr
                                .cancelOrderRes(mCancelOrderInfo.order_id, "");
                        // A result of "-1" means failure, so the handler gets the error code in
                        // place of the result.
                        result = (cancelOrderRes.getResult().equals("-1")) ? cancelOrderRes.getError_code()
                                : cancelOrderRes.getResult();
                    } else {

                        if (BUY.equals(orderSide)) {
                            stockCode = mEditTextBuyGPDM.getText().toString().replaceAll(" ", "");
                            orderQty = mEditTextBuyMRSL.getText().toString().replace(" ", "");
                            orderPrice = mEditTextBuyMRJG.getText().toString().replace(" ", "");
                            entrustBSString = "1"; // 买入为1
                        } else if (SALE.equals(orderSide)) {
                            stockCode = mEditTextSellGPDM.getText().toString().replaceAll(" ", "");
                            orderQty = mEditTextSellMRSL.getText().toString().replace(" ", "");
                            orderPrice = mEditTextSellMRJG.getText().toString().replace(" ", "");
                            entrustBSString = "2"; // 卖出为2
                        }
                        placeOrderRes = mQueryDataMgr.downOrder(CurrMarketCode, stockCode,
                                entrustBSString, orderPriceType, orderPrice, orderQty, "");

                        result = (placeOrderRes.getResult().equals("-1")) ? placeOrderRes.getError_code()
                                : placeOrderRes.getResult();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent from finally, so the handler runs once per request even after an
                    // exception. It must cope with a null response object and an empty result.
                    mHandler.sendEmptyMessage(HANDLER_DOWN_ORDER);
                }

            }
        }.start();
    }

    /**
     * Returns "SAL" when the JJP button of the current side is checked and "SL" otherwise. Returns
     * "" for UPDATA, which has no such button.
     */
    protected String getPriceType() {
        String orderPriceType = "";
        if (BUY.equals(orderSide)) {
            if (RadioButtonBuyJJP.isChecked()) {
                orderPriceType = "SAL";
            } else {
                orderPriceType = "SL";
            }
        } else if (SALE.equals(orderSide)) {
            if (RadioButtonSellJJP.isChecked()) {
                orderPriceType = "SAL";
            } else {
                orderPriceType = "SL";
            }
        }
        return orderPriceType;
    }

    /**
     * Clears only the panel of the current side, and every branch drops stockList. orderSide must
     * not be null.
     */
    protected void clearData() {
        if (orderSide.equals(BUY)) {
            buyLotSize = 0;
            stockList = null;
            mEditTextBuyGPDM.requestFocus();
            mEditTextBuyGPDM.setText("");
            mTextViewBuyGPMC.setText("");
            mEditTextBuyMRJG.setText("");
            mEditTextBuyMRSL.setText("");
            mTextViewBuyCKHL.setText("");
            mTextViewBuyHS.setText("");
            mTextViewBuyKMGS.setText("");
        } else if (orderSide.equals(SALE)) {
            saleLotSize = 0;
            stockList = null;
            mEditTextSellGPDM.requestFocus();
            mEditTextSellGPDM.setText("");
            mTextViewSellGPMC.setText("");
            mEditTextSellMRJG.setText("");
            mEditTextSellMRSL.setText("");
            mTextViewSellCKHL.setText("");
            mTextViewSellHS.setText("");
            mTextViewSellKMGS.setText("");
        } else if (orderSide.equals(UPDATA)) {
            updataLotSize = 0;
            stockList = null;
            // After this a cancel needs a newly selected order, because DownOrderDealThread reads
            // order_id from this field.
            mCancelOrderInfo = null;
            mEditTextUCGPDM.setText("");
            mTextViewUCGPMC.setText("");
            mEditTextUCMRJG.setText("");
            mEditTextUCMRSL.setText("");
            mTextViewUCCKHL.setText("");
        }
    }

    /**
     * 下单数据增减
     */
    private double DownOrderAddOrReduceData(double oldData, double QtyOrPriceLot,
                                            boolean isAddOrReduce) {
        double newData;
        if (isAddOrReduce) {
            BigDecimal b = new BigDecimal(Double.toString(oldData));
            BigDecimal c = new BigDecimal(Double.toString(QtyOrPriceLot));
            BigDecimal d = b.add(c);
            newData = d.doubleValue();

        } else {
            BigDecimal b = new BigDecimal(Double.toString(oldData));
            BigDecimal c = new BigDecimal(Double.toString(QtyOrPriceLot));
            BigDecimal d = b.subtract(c);
            newData = d.doubleValue();
            if (newData < 0) {
                newData = 0;
            }
        }

        return newData;
    }

    /**
     * 购买股票确认对话框显示
     */
    private void ShowBuyDialog() {
        // 获取Window显示的大小
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        String stockCode = "";
        String stockName = "";
        String price = "";
        String pricetype = "";
        String amount = "";
        String tatalCash = "";
        if (orderSide.equals(BUY)) {
            stockCode = mEditTextBuyGPDM.getText().toString().replaceAll(" ", "");
            stockName = mTextViewBuyGPMC.getText().toString().replaceAll(" ", "");
            price = mEditTextBuyMRJG.getText().toString().replaceAll(" ", "");
            pricetype = getPriceType();
            amount = mEditTextBuyMRSL.getText().toString().replaceAll(" ", "");
            tatalCash = mTextViewBuyHS.getText().toString().replaceAll(" ", "");
        } else if (orderSide.equals(SALE)) {
            stockCode = mEditTextSellGPDM.getText().toString().replaceAll(" ", "");
            stockName = mTextViewSellGPMC.getText().toString().replaceAll(" ", "");
            price = mEditTextSellMRJG.getText().toString().replaceAll(" ", "");
            pricetype = getPriceType();
            amount = mEditTextSellMRSL.getText().toString().replaceAll(" ", "");
            tatalCash = mTextViewSellHS.getText().toString().replaceAll(" ", "");
        } else if (orderSide.equals(UPDATA)) {
            stockCode = mEditTextUCGPDM.getText().toString().replaceAll(" ", "");
            stockName = mTextViewUCGPMC.getText().toString().replaceAll(" ", "");
            price = mEditTextUCMRJG.getText().toString().replaceAll(" ", "");
            // The UPDATA panel has no price-type buttons, so the stored type of the selected order
            // is passed on. mCancelOrderInfo must be set here.
            pricetype = mCancelOrderInfo.order_pricetype;
            amount = mEditTextUCMRSL.getText().toString().replaceAll(" ", "");
        }
        // tatalCash stays "" on the UPDATA side.
        mCommisionDialogBuy = new CommisionDialogBuy(this, screenWidth, screenHeight, stockCode,
                stockName, price, pricetype, amount, tatalCash, orderSide);
        mCommisionDialogBuy.show();
    }

    private void runGetOrderDataThread(final String begin, final String end) {
        mDtRefreshLogdingTopRight.setLoading();
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The range counts as today only when begin equals today's date formatted with
                    // pattern. In that case end is ignored and the today query is used. Any other
                    // begin goes to the history query with both bounds, so begin must be in the
                    // same format as pattern.
                    if (begin.equals(TraderHelpUtil.calendarToString(Calendar.getInstance(), pattern))) {
                        mQueryTodayOrder = mQueryDataMgr.queryTodayOrder();
                        mOrderList = mQueryTodayOrder.getOrderList();
                    } else {
                        mQueryOrder = mQueryDataMgr.queryHistoryOrder(begin, end);
                        mOrderList = mQueryOrder.getOrderList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent from finally, so after a failed query mOrderList may still hold the
                    // previous list or null.
                    mHandler.sendEmptyMessage(HANDLER_ORDER_DATA);
                }
            }
        }).start();
    }

    private void runGetOrderCancelDataThread() {
        mDtRefreshLogdingTopRight.setLoading();
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mQueryTodayOrder = mQueryDataMgr.queryTodayOrder();
                    mOrderList = mQueryTodayOrder.getOrderList();

                    // Only the TSCI broker gets a filtered cancel list, which leaves out orders
                    // with status "3" or "4". For other brokers mOrderCancelList keeps whatever it
                    // held before.
                    if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
                        mOrderCancelList = new ArrayList<Order>();
                        for (Order orderInfo : mOrderList) {
                            if (!"3".equals(orderInfo.order_status)
                                    && !"4".equals(orderInfo.order_status)) {
                                mOrderCancelList.add(orderInfo);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mHandler.sendEmptyMessage(HANDLER_CANCEL_ORDER_DATA);
                }
            }
        }).start();
    }

    private void runGetTradeDataThread(final String begin, final String end) {
        mDtRefreshLogdingTopRight.setLoading();
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (begin.equals(TraderHelpUtil.calendarToString(Calendar.getInstance(), pattern))) {
                        mQueryTodayTrade = mQueryDataMgr.queryTodayTrade();
                        mTradeList = mQueryTodayTrade.getTradeList();
                    } else {
                        mQueryTrade = mQueryDataMgr.queryHistoryTrade(begin, end);
                        mTradeList = mQueryTrade.getTradeList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mHandler.sendEmptyMessage(HANDLER_TRADE_DATA);
                }
            }
        }).start();
    }


    /**
     * popupwindow控件
     */
    private void showPopupWindowForeMoreDown() {
        Button mButtonCancel = (Button) mViewPopWindowMoreDown.findViewById(R.id.bt_order_cancle);
        Button mButtonFresh = (Button) mViewPopWindowMoreDown.findViewById(R.id.bt_order_refresh);
        // Both popups take the full width and half of displayheight, anchored bottom-right.
        final PopupWindow mPopupwindowCenter = new PopupWindow(mViewPopWindowMoreDown, WindowManager.LayoutParams.MATCH_PARENT, displayheight / 2);
        mPopupwindowCenter.setFocusable(true);
        mPopupwindowCenter.setOutsideTouchable(false);

        // On older Android versions a focusable PopupWindow without a background drawable does not
        // close on the back key. Setting one lets it be dismissed.
        mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
        mPopupwindowCenter.showAtLocation(findViewById(R.id.ly_trade_main), Gravity.BOTTOM | Gravity.RIGHT, 0,
                0);

        // The window is dimmed after the popup is shown. The dismiss listener restores alpha 1, so
        // every way of closing the popup undoes the dimming.
        setWindowAlphaToDarke();

        mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlphaToLight();
            }
        });

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupwindowCenter.dismiss();
            }
        });

        mButtonFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh reloads the cancel list while the popup stays open.
                runGetOrderCancelDataThread();
            }
        });
    }

    private void showPopupWindow(final int viewID) {
        final int[] year = TraderHelpUtil.getYear();
        final int[] month = TraderHelpUtil.getMonth();
        final int[] day = TraderHelpUtil.getDay();

        SpeedAdapter yearSpeedAdapter = new SpeedAdapter(this, year);
        yearSpeed.setViewAdapter(yearSpeedAdapter);
        yearSpeed.setVisibleItems(7);
        yearSpeed.setCurrentItem(new Date().getYear());

        SpeedAdapter monthSpeedAdapter = new SpeedAdapter(this, month);
        monthSpeed.setViewAdapter(monthSpeedAdapter);
        monthSpeed.setVisibleItems(7);
        // Date.getMonth is already 0-based, so it is used as the wheel index directly.
        monthSpeed.setCurrentItem(new Date().getMonth());

        SpeedAdapter daySpeedAdapter = new SpeedAdapter(this, day);
        daySpeed.setViewAdapter(daySpeedAdapter);
        daySpeed.setVisibleItems(7);
        // DAY_OF_MONTH is 1-based and the wheel index is 0-based, so the 15th selects index 14.
        daySpeed.setCurrentItem(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);

        Button mButtonCancel = (Button) mViewPopWindow.findViewById(R.id.bt_cancel);
        Button mButtonFinish = (Button) mViewPopWindow.findViewById(R.id.bt_finish);

        final PopupWindow mPopupwindowCenter = new PopupWindow(mViewPopWindow, WindowManager.LayoutParams.MATCH_PARENT, displayheight / 2);
        mPopupwindowCenter.setFocusable(true);
        mPopupwindowCenter.setOutsideTouchable(false);

        mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
        mPopupwindowCenter.showAtLocation(findViewById(R.id.ly_trade_main), Gravity.BOTTOM | Gravity.RIGHT, 0,
                0);

        mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                yearSpeed.setCurrentItem(yearSpeed.getCurrentItem());
                monthSpeed.setCurrentItem(monthSpeed.getCurrentItem());
                daySpeed.setCurrentItem(daySpeed.getCurrentItem());
            }
        });

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupwindowCenter.dismiss();
                // Cancelling the date picker also closes the loading dialog.
                dismissLoadingDialog();// 关闭进度条对话框
            }
        });

        mButtonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a wheel index past the end of its array. When out of range,
                // dateStr keeps its previous value, yet the message below is still sent.
                if (yearSpeed.getCurrentItem() < year.length
                        && monthSpeed.getCurrentItem() < month.length
                        && daySpeed.getCurrentItem() < day.length) {
                    dateStr = TraderHelpUtil.mergeToDateStr(year[yearSpeed.getCurrentItem()],
                            month[monthSpeed.getCurrentItem()],
                            day[daySpeed.getCurrentItem()]);
                }
                mPopupwindowCenter.dismiss();

                // viewID travels in the bundle under "id" so the handler can tell which view
                // opened the picker.
                Message message = new Message();
                Bundle mBundle = new Bundle();
                mBundle.putInt("id", viewID);
                message.setData(mBundle);
                message.what = SHOW_DATA_POPUP;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 设置窗口背景为变暗
     */
    private void setWindowAlphaToDarke() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }

    /**
     * 设置窗口背景为变亮
     */
    private void setWindowAlphaToLight() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    private void closeKeyBoard() {
        // peekDecorView returns null when the window has no decor yet and does not create one. The
        // keyboard is hidden only when there is a window token to pass.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
