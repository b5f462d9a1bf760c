package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.QueryBalanceRes;
import com.velverio.iqdii.datamanager.bean.QueryHoldingRes;
import com.velverio.iqdii.socket.NumberUtil;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.MyViewPager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 交易功能界面
 */
public class TradeMainActivity extends TradeBaseActivity implements DTRefreshLogding.OnClick, MainTabActivity.OnTabReselectListener, View.OnFocusChangeListener
{

    // 买入界面  卖出界面  改撤界面
    private LinearLayout mLinearLayoutBuyMain, mLinearLayoutSellMain, mLinearLayoutUpdatCancleMain;

    //买入界面editText  卖出界面editview
    private EditText mEditTextBuyGPDM, mEditTextBuyMRJG, mEditTextSellGPDM, mEditTextSellMRJG, mEditTextUCGPDM, mEditTextUCMRJG;
    /**
     * The quantity fields are TextViews despite their names. Their text is read and parsed in the
     * same way as the EditText fields.
     */
    private TextView mEditTextBuyMRSL ,mEditTextSellMRSL ,mEditTextUCMRSL;
    //刷新按钮
    private DTRefreshLogding mDtRefreshLogdingTopRight;
    //ViewPager
    private MyViewPager mViewPagerMaikets;
    //账户界面数据
    private QueryBalanceRes mQuerBalanceRes;
    private QueryHoldingRes mQueryHoldingRes;
    /**
     * Holds the holdings from the last query that completed without throwing.
     */
    private List<Holding> mHoldingListTmp;
    //买入界面可买股数 卖出界面可卖股数
    private TextView mTextViewBuyKMGS, mTextViewSellKMGS;
    //买入界面手续费 卖出界面手续费
    private TextView mTextViewBuyHS, mTextViewSellHS;
    //查询到的未成交界面
    private List<Order> mOrderCancelList;
    // 撤单、买入、卖出
    private String UPDATA, BUY, SALE;
    //界面状态标识 买入 卖出 撤单
    private String orderSide;
    //买入手及卖出手
    private int buyLotSize, saleLotSize, updataLotSize;
    private String pattern;
    private Button clickPriceUpdate;
    /**
     * Receives message 0 after every logout attempt.
     */
    private Handler HandlerTrade;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if( id == R.id.tv_acount ){    //当前持仓
            mViewPagerMaikets.setCurrentItem(0);
        }else if( id == R.id.tv_pleaceorder ){    //委托订单
            mViewPagerMaikets.setCurrentItem(1);
        }else if( id == R.id.tv_delegate ){    //交易单
            mViewPagerMaikets.setCurrentItem(2);
        }else if( id == R.id.tv_hisrotry ){    //交易流水
            mViewPagerMaikets.setCurrentItem(3);
        }else if( id == R.id.bt_delegate_from ){    //from 日期
            showPopupWindow(R.id.bt_delegate_from);
        }else if( id == R.id.bt_delegate_to ){    //委托 to 日期
            showPopupWindow(R.id.bt_delegate_to);
        }else if( id == R.id.bt_order_query ){    //委托查询 获取订单查询结果
            //查询数据
            runGetOrderDataThread(TraderHelpUtil.calendarToString(Calendar.getInstance() , pattern),TraderHelpUtil.calendarToString(Calendar.getInstance() , pattern));
        }else if( id == R.id.bt_traded_from ){    //交易 from 日期
            showPopupWindow(R.id.bt_traded_from);
        }else if( id == R.id.bt_traded_to ){    //交易 to 日期
            showPopupWindow(R.id.bt_traded_to);
        }else if( id == R.id.bt_trade_query ){    //交易查询 获取订单查询结果
            //查询数据
            runGetTradeDataThread(TraderHelpUtil.calendarToString(Calendar.getInstance() , pattern),TraderHelpUtil.calendarToString(Calendar.getInstance() , pattern));
        }else if( id == R.id.trade_main_back ){    //返回
            backMainTab();
        }else if( id == R.id.bt_more_down ){    //下部更多，刷新数据
            showPopupWindowForeMoreDown();
        }else if( id == R.id.trade_logout ){    //退出交易系统
            logout();
        }else if( id == R.id.rb_mr ){    //买入
            // 将买入的线性布局VISIBLE
            mLinearLayoutBuyMain.setVisibility(View.VISIBLE);
            // 将卖出的线性布局GONE
            mLinearLayoutSellMain.setVisibility(View.GONE);
            // 将撤单的线性布局GONE
            mLinearLayoutUpdatCancleMain.setVisibility(View.GONE);
            // 把标识设置为买入
            orderSide = BUY;
        }else if( id == R.id.rb_mc ){    //卖出
            // 将买入的线性布局GONE
            mLinearLayoutBuyMain.setVisibility(View.GONE);
            // 将卖出的线性布局VISIBLE
            mLinearLayoutSellMain.setVisibility(View.VISIBLE);
            // 将撤单的线性布局GONE
            mLinearLayoutUpdatCancleMain.setVisibility(View.GONE);
            orderSide = SALE;
        }else if( id == R.id.rb_gc ){    //改撤
            mLinearLayoutBuyMain.setVisibility(View.GONE);
            mLinearLayoutSellMain.setVisibility(View.GONE);
            mLinearLayoutUpdatCancleMain.setVisibility(View.VISIBLE);
            // orderSide decides which page's fields checkBuyConditions reads.
            orderSide = UPDATA;

            // The list is created before the fetch starts, so later switches to this page skip the
            // fetch, whatever its result was.
            if (mOrderCancelList == null) {
                mOrderCancelList = new ArrayList<Order>();
                runGetOrderCancelDataThread();
            }
        }else if( id == R.id.bt_buy_jg_jia ){    //价加，买入界面价格增加
            // 根据当前的金额获取增加的value
            double buyupPriceDiffer = TraderHelpUtil.getPriceUpDiff(NumberUtil.getDouble(mEditTextBuyMRJG.getText().toString().replaceAll(" ", ""), 0));

            // The step size comes from the current price through getPriceUpDiff. After the price
            // changes, the buyable count and fee are recomputed from the stock code and new price.
            mEditTextBuyMRJG.setText(DownOrderAddOrReduceData(NumberUtil.getDouble(mEditTextBuyMRJG.getText().toString().replaceAll(" ", ""), 0), buyupPriceDiffer, true) + "");
            mTextViewBuyKMGS.setText(getCanSaleOrBuyQTY(mEditTextBuyGPDM.getText().toString().replaceAll(" ", "")));
            mTextViewBuyHS.setText(getFeeCash());
        }else if( id == R.id.bt_buy_jg_jian ){    //价减，买入界面价格减小
            double buydownPriceDiffer = TraderHelpUtil.getPriceDownDiff(NumberUtil.getDouble(mEditTextBuyMRJG.getText().toString().replaceAll(" ", ""), 0));

            // The down step uses getPriceDownDiff on the current price, so it can differ from the
            // up step at the same price.
            mEditTextBuyMRJG.setText(DownOrderAddOrReduceData(NumberUtil.getDouble(mEditTextBuyMRJG.getText().toString().replaceAll(" ", ""), 0), buydownPriceDiffer, false) + "");
            mTextViewBuyKMGS.setText(getCanSaleOrBuyQTY(mEditTextBuyGPDM.getText().toString().replaceAll(" ", "")));
            mTextViewBuyHS.setText(getFeeCash());
        }else if( id == R.id.bt_sell_jg_jia ){    //价加，卖出界面价格增加
            double sellupPriceDiffer = TraderHelpUtil.getPriceUpDiff(NumberUtil.getDouble(mEditTextSellMRJG.getText().toString().replaceAll(" ", ""), 0));

            mEditTextSellMRJG.setText(DownOrderAddOrReduceData(NumberUtil.getDouble(mEditTextSellMRJG.getText().toString().replaceAll(" ", ""), 0), sellupPriceDiffer, true) + "");
            mTextViewSellKMGS.setText(getCanSaleOrBuyQTY(mEditTextSellGPDM.getText().toString().replaceAll(" ", "")));
            mTextViewSellHS.setText(getFeeCash());
        }else if( id == R.id.bt_sell_jg_jian ){    //价减，卖出界面价格减小
            double selldownPriceDiffer = TraderHelpUtil.getPriceDownDiff(NumberUtil.getDouble(mEditTextSellMRJG.getText().toString().replaceAll(" ", ""), 0));

            mEditTextSellMRJG.setText(DownOrderAddOrReduceData(NumberUtil.getDouble(mEditTextSellMRJG.getText().toString().replaceAll(" ", ""), 0), selldownPriceDiffer, false) + "");
            mTextViewSellKMGS.setText(getCanSaleOrBuyQTY(mEditTextSellGPDM.getText().toString().replaceAll(" ", "")));
            mTextViewSellHS.setText(getFeeCash());
        }else if( id == R.id.bt_uc_jg_jia ){    //价加，撤单界面加价格
            double UCupPriceDiffer = TraderHelpUtil.getPriceUpDiff(NumberUtil.getDouble(mEditTextUCMRJG.getText().toString().replaceAll(" ", ""), 0));

            // Price changes on the modify/cancel page refresh no count or fee field.
            mEditTextUCMRJG.setText(DownOrderAddOrReduceData(NumberUtil.getDouble(mEditTextUCMRJG.getText().toString().replaceAll(" ", ""), 0), UCupPriceDiffer, true) + "");
        }else if( id == R.id.bt_uc_jg_jian ){    //价减，撤单界面价格减少
            double UCdownPriceDiffer = TraderHelpUtil.getPriceDownDiff(NumberUtil.getDouble(mEditTextUCMRJG.getText().toString().replaceAll(" ", ""), 0));

            mEditTextUCMRJG.setText(DownOrderAddOrReduceData(NumberUtil.getDouble(mEditTextUCMRJG.getText().toString().replaceAll(" ", ""), 0), UCdownPriceDiffer, false) + "");
        }else if( id == R.id.bt_buy_mrsl_jia ){    //买入增加
            // Quantity stepping is disabled while the lot size is 0. Each press moves the quantity
            // by one lot, formatted with no decimals, and then the fee is recalculated.
            if (buyLotSize != 0) {
                mEditTextBuyMRSL.setText(TraderHelpUtil.decimalFormat(DownOrderAddOrReduceData(
                        NumberUtil.getDouble(mEditTextBuyMRSL.getText().toString().replaceAll(" ", ""), 0), buyLotSize, true), 0));
                mTextViewBuyHS.setText(getFeeCash());
            }
        }else if( id == R.id.bt_buy_mrsl_jian ){    //买入减小
            if (buyLotSize != 0) {
                mEditTextBuyMRSL.setText(TraderHelpUtil.decimalFormat(DownOrderAddOrReduceData(
                        NumberUtil.getDouble(mEditTextBuyMRSL.getText().toString().replaceAll(" ", ""), 0), buyLotSize, false), 0));
                mTextViewBuyHS.setText(getFeeCash());
            }
        }else if( id == R.id.bt_sell_km_jia ){    //卖出增加
            if (saleLotSize != 0) {
                mEditTextSellMRSL.setText(TraderHelpUtil.decimalFormat(DownOrderAddOrReduceData(
                        NumberUtil.getDouble(mEditTextSellMRSL.getText().toString().replaceAll(" ", ""), 0), saleLotSize, true), 0));
                mTextViewSellHS.setText(getFeeCash());
            }
        }else if( id == R.id.bt_sell_km_jian ){    //卖出减小
            if (saleLotSize != 0) {
                mEditTextSellMRSL.setText(TraderHelpUtil.decimalFormat(DownOrderAddOrReduceData(
                        NumberUtil.getDouble(mEditTextSellMRSL.getText().toString().replaceAll(" ", ""), 0), saleLotSize, false), 0));
                mTextViewSellHS.setText(getFeeCash());
            }
        }else if( id == R.id.bt_uc_kmkm_jia ){    //撤单增加
            // This page steps by updataLotSize and updates no fee or count field afterwards.
            if (updataLotSize != 0) {
                mEditTextUCMRSL.setText(TraderHelpUtil.decimalFormat(DownOrderAddOrReduceData(
                        NumberUtil.getDouble(mEditTextUCMRSL.getText().toString().replaceAll(" ", ""), 0), updataLotSize, true), 0));
            }
        }else if( id == R.id.bt_uc_kmkm_jian ){    //撤单减小
            if (updataLotSize != 0) {
                mEditTextUCMRSL.setText(TraderHelpUtil.decimalFormat(DownOrderAddOrReduceData(
                        NumberUtil.getDouble(mEditTextUCMRSL.getText().toString().replaceAll(" ", ""), 0), updataLotSize, false), 0));
            }
        }else
            if( id == R.id.bt_buy_clear || id == R.id.bt_sell_clear || id == R.id.bt_uc_clear ){    //买入、卖出、撤单的清除
            // One clear handler serves all three pages.
            clearData();

        }else
            if( id == R.id.bt_buy_submit || id == R.id.bt_sell_submit || id == R.id.bt_uc_submit ){    //买入、卖出、撤单的发起订单
            // The confirmation dialog appears only after the active page passes
            // checkBuyConditions.
            if (checkBuyConditions()) {
                ShowBuyDialog();
            }
        }else if( id == R.id.bt_buy_bj_click ){
            // The keyboard is closed before the price popup is shown.
            closeKeyBoard();
            showPopupWindowForClickPrice(0);
            clickPriceUpdate(0);
        }else if( id == R.id.bt_sell_bj_click ){
            closeKeyBoard();
            showPopupWindowForClickPrice(1);
            clickPriceUpdate(1);
        }else
            if( id == R.id.rb_buy_all ){    //买入全部
            // The mode strings, including "alll", are passed through unchanged, so the receiving
            // methods must compare against these exact values.
            onClickRadioButtonForBuy(v, "alll");
        }else if( id == R.id.rb_buy_one_two ){    //买入1/2
            onClickRadioButtonForBuy(v, "1/2");
        }else if( id == R.id.rb_buy_one_three ){    //买入1/3
            onClickRadioButtonForBuy(v, "1/3");
        }else if( id == R.id.rb_buy_one_four ){    //买入1/4
            onClickRadioButtonForBuy(v, "1/4");
        }else if( id == R.id.rb_sell_all ){    //卖出全部
            onClickRadioButtonForSell(v, "alll");
        }else if( id == R.id.rb_sell_one_two ){    //卖出1/2
            onClickRadioButtonForSell(v, "1/2");
        }else if( id == R.id.rb_sell_one_three ){    //卖出1/3
            onClickRadioButtonForSell(v, "1/3");
        }else if( id == R.id.rb_sell_one_four ){    //卖出1/4
            onClickRadioButtonForSell(v, "1/4");
        }else if( id == R.id.rb_uc_all ){    //撤单全部
            onClickRadioButtonForUC(v, "alll");
        }else if( id == R.id.rb_uc_one_two ){    //撤单1/2
            onClickRadioButtonForUC(v, "1/2");
        }else if( id == R.id.rb_uc_one_three ){    //撤单1/3
            onClickRadioButtonForUC(v, "1/3");
        }else if( id == R.id.rb_uc_one_four ){    //撤单1/4
            onClickRadioButtonForUC(v, "1/4");
        }

    }

    /**
     * Returns true only when the page chosen by orderSide passes its checks. orderSide must be set
     * before submit, because a null value throws at the first equals. A value matching none of the
     * three pages passes with no checks.
     */
    private boolean checkBuyConditions() {
        boolean orderCanContinue = false;
        //获取买入界面输入信息 判断当前是买入还是卖出或者改撤
        if (orderSide.equals(BUY)) {
            String mStock_code = mEditTextBuyGPDM.getText().toString().replaceAll(" ", "");
            String mPrice = mEditTextBuyMRJG.getText().toString().replaceAll(" ", "");
            String mAmount = mEditTextBuyMRSL.getText().toString().replaceAll(" ", "");
            String mCanTrade = mTextViewBuyKMGS.getText().toString().replaceAll(" ", "");

            // A field is rejected if it is empty or if NumberUtil.getDouble with default 0 gives
            // 0. So the stock code must also read as a non-zero number.
            if (mStock_code.equals("") || NumberUtil.getDouble(mStock_code, 0) == 0 ||
                    mPrice.equals("") || NumberUtil.getDouble(mPrice, 0) == 0 ||
                    mAmount.equals("") || NumberUtil.getDouble(mAmount, 0) == 0) {

                Toast.makeText(this, this.res.getString(R.string.trade_down_input_err), Toast.LENGTH_SHORT).show();
                return orderCanContinue;
            }

            // The order is refused when the available count is 0 or the amount exceeds it. For
            // example, 2500 against an available 2000 is refused, and 2000 passes.
            if (NumberUtil.getInt(mCanTrade, 0, 10) == 0 || NumberUtil.getInt(mAmount, 0, 10) > NumberUtil.getInt(mCanTrade, 0, 10)) {

                Toast.makeText(this, this.res.getString(R.string.trade_down_sell_err), Toast.LENGTH_SHORT).show();
                return orderCanContinue;
            }
        } else if (orderSide.equals(SALE)) {
            String mStock_code = mEditTextSellGPDM.getText().toString().replaceAll(" ", "");
            String mPrice = mEditTextSellMRJG.getText().toString().replaceAll(" ", "");
            String mAmount = mEditTextSellMRSL.getText().toString().replaceAll(" ", "");
            String mCanTrade = mTextViewSellKMGS.getText().toString().replaceAll(" ", "");

            if (mStock_code.equals("") || NumberUtil.getDouble(mStock_code, 0) == 0 ||
                    mPrice.equals("") || NumberUtil.getDouble(mPrice, 0) == 0 ||
                    mAmount.equals("") || NumberUtil.getDouble(mAmount, 0) == 0) {

                Toast.makeText(this, this.res.getString(R.string.trade_down_input_err), Toast.LENGTH_SHORT).show();
                return orderCanContinue;
            }

            if (NumberUtil.getInt(mCanTrade, 0, 10) == 0 || NumberUtil.getInt(mAmount, 0, 10) > NumberUtil.getInt(mCanTrade, 0, 10)) {

                Toast.makeText(this, this.res.getString(R.string.trade_down_sell_err), Toast.LENGTH_SHORT).show();
                return orderCanContinue;
            }
        } else if (orderSide.equals(UPDATA)) {
            String mStock_code = mEditTextUCGPDM.getText().toString().replaceAll(" ", "");
            String mPrice = mEditTextUCMRJG.getText().toString().replaceAll(" ", "");
            String mAmount = mEditTextUCMRSL.getText().toString().replaceAll(" ", "");

            if (mStock_code.equals("") || NumberUtil.getDouble(mStock_code, 0) == 0 ||
                    mPrice.equals("") || NumberUtil.getDouble(mPrice, 0) == 0 ||
                    mAmount.equals("") || NumberUtil.getDouble(mAmount, 0) == 0) {

                Toast.makeText(this, this.res.getString(R.string.trade_down_input_err), Toast.LENGTH_SHORT).show();
                return orderCanContinue;
            }
        }
        orderCanContinue = true;
        return orderCanContinue;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling, including back, is delegated entirely to backKeyDown in the base class.
        return this.backKeyDown(keyCode, event);
    }

    @Override
    public void onTabReselect() {

    }

    /**
     * mHandler must be assigned before queryBalanceAndHolding runs. Otherwise the send in the
     * finally block throws on the worker thread, outside the inner catch.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler;

    /**
     * Shows both loading indicators, then fetches balance and holdings off the UI thread. Message
     * 0 to mHandler is the only signal sent back.
     */
    private void queryBalanceAndHolding() {
        try {
            mDtRefreshLogdingTopRight.setLoading();

            showLoadingDialog();

            new Thread(new Runnable() {
                public void run() {
                    try {

                        //判断交易是否已退出 如退出结束交易模块
                        if (TraderHelpUtil.tradeLoginState == -1 && TraderHelpUtil.isLogout) {
                            // This is called from the worker thread and returns before any query
                            // is made, but the finally block still posts message 0 to mHandler.
                            finish();
                            return;
                        }

                        // The three result fields are written here on the worker thread and read
                        // on the UI thread once mHandler receives its message.
                        mQuerBalanceRes = mQueryDataMgr.queryBalance(mBaseApplaction.getmLoginRes().getAccount_id());
                        mQueryHoldingRes = mQueryDataMgr.queryHolding();
                        // If queryHolding returns null, this line throws and the exception is
                        // caught below. mHoldingListTmp then keeps its previous value while
                        // mQuerBalanceRes has already been replaced.
                        mHoldingListTmp = mQueryHoldingRes.getHoldingList();

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // This message is sent in finally, so the handler always gets message 0,
                        // even after finish() or an exception. The result fields may then be null
                        // or hold the previous query's values.
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation first. Cancel only closes the dialog, and confirm runs the logout call
     * on a new thread.
     */
    private void logout() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.trade_exit)
                .setMessage(R.string.trade_exit_info)
                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    mQueryDataMgr.logout();
                                    // queryBalanceAndHolding checks both flags together, so
                                    // setting only one of them does not end the trade screen.
                                    TraderHelpUtil.tradeLoginState = -1;
                                    TraderHelpUtil.isLogout = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {

                                    // The finally block notifies HandlerTrade whether or not
                                    // logout succeeded. The two state flags above are set only if
                                    // mQueryDataMgr.logout() returns without throwing.
                                    HandlerTrade.sendEmptyMessage(0);
                                }
                            }
                        }).start();
                    }
                })
                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create()
                .show();
    }

}
