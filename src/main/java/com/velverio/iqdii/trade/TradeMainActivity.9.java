package com.velverio.iqdii.trade;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.market.StockDetailsActivity;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 *     交易主模块
 */
public class TradeMainActivity extends TradeBaseActivity implements DTRefreshLogding.OnClick,MainTabActivity.OnTabReselectListener,View.OnFocusChangeListener{

    /**
     * Starts at 0 to match the first page, and is used as the "from" tab on the first page change.
     */
    private int currIndex = 0;// 当前页卡编号
    /**
     * ViewPager代码
     */
    private ImageView imageViewMarketsTabNow;
    private TextView mTextViewAcount;
    private TextView mTextViewPleaceorder;
    private TextView mTextViewDelegate;
    private TextView mTextViewHistory;
    /**
     * x offsets of the tab indicator for tabs 1, 2, 3, 0 and 4, used as start and end points of
     * the slide.
     */
    private int one;
    private int two;
    private int three;
    private int zero;
    private int fore;
    /**
     * Read from the timer thread in MyTask, so price refresh only runs while this flag is set.
     */
    private boolean activityIsVisable;
    private Button clickPriceUpdate;
    /**
     * 成交查询和订单查询日期获取
     */
    private String mOrderBeginDate;
    private String mOrderEndDate;
    private String mTradeBeginDate;
    private String mTradeEndDate;
    /**
     * 具体股票点击
     */
    private class IndexOnClickListener implements View.OnClickListener {
        private int currentIndex;//1.创建一个变量
        private ArrayList<IntentStock> list; //2.创建一个数组

        /**
         * currentIndex is the position in list to open, and both are passed on unchanged to the
         * detail screen.
         */
        public IndexOnClickListener(int currentIndex,
                final ArrayList<IntentStock> list) {
            this.currentIndex = currentIndex; //3.将指数的值传递给变量
            this.list = list;
        }

        @Override
        public void onClick(View v) {
            // The detail intent is built on every click but only started further down.
            Intent mIntent = new Intent(TradeMainActivity.this, StockDetailsActivity.class);
            IntentStockDetail mIntentStockDetail = new IntentStockDetail();
            mIntentStockDetail.setCurrentIndex(currentIndex);
            mIntentStockDetail.setList(list);
            mIntent.putExtra("parames", mIntentStockDetail);
            //添加跳转动画
            AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
            // A null or empty list starts nothing.
            if(list!=null&&list.size()>0) {
                TradeMainActivity.this.startActivity(mIntent);
            }
        }
    }
    /**
     * 交易页面按钮变换监听器
     */
    public class MarketOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Runs on each page change. It moves the indicator, recolors two labels and loads data for
         * the pages that need it.
         */
        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            // arg0 is the new page and currIndex the old one. The indicator slides from the old
            // tab's offset to the new one, the new label is highlighted and the old label is
            // reset.
            switch (arg0) {
                case 0:
                    // In theme 1 the selected label turns white and the one left turns
                    // black_market_grey. Any other theme uses market_grey for the selected label
                    // and white for the one left.
                    if(1 ==  mSharePreferenceUtil.getCurrentTheme()){
                        mTextViewAcount.setTextColor(getResources().getColor(R.color.white));
                        if (currIndex == 1) {
                            // TranslateAnimation takes fromX, toX, fromY, toY, so this slides
                            // along x only. Going from tab 1 back to tab 0 runs from offset one to
                            // 0.
                            animation = new TranslateAnimation(one, 0, 0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, 0, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three, 0, 0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 4) {
                            // Tab 4 has no label field, so leaving it recolors nothing.
                            animation = new TranslateAnimation(fore, 0, 0, 0);
                        }
                    }else {
                        mTextViewAcount.setTextColor(getResources().getColor(R.color.market_grey));
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(one, 0, 0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, 0, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three, 0, 0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, 0, 0, 0);
                        }
                    }
                    // Showing tab 0 queries balance and holdings each time it is selected, not
                    // only the first time.
                    queryBalanceAndHolding();
                    break;
                case 1:
                    if(1 ==  mSharePreferenceUtil.getCurrentTheme()){
                        mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.white));
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, one, 0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, one, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three, one, 0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, one, 0, 0);
                        }
                    }else {
                        mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.market_grey));
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, one, 0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, one, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three, one, 0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, one, 0, 0);
                        }
                    }
                    // Tab 1 starts no query when selected.
                    break;
                case 2:
                    if(1 ==  mSharePreferenceUtil.getCurrentTheme()){
                        mTextViewDelegate.setTextColor(getResources().getColor(R.color.white));
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, two, 0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, two, 0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three, two,0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, two,0, 0);
                        }
                    }else {
                        mTextViewDelegate.setTextColor(getResources().getColor(R.color.market_grey));
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, two, 0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, two, 0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three, two,0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, two,0, 0);
                        }
                    }
                    // Tab 2 loads orders for the range held in mOrderBeginDate and mOrderEndDate.
                    runGetOrderDataThread(mOrderBeginDate,mOrderEndDate);
                    break;
                case 3:
                    //查询成交历史
                    if(1 ==  mSharePreferenceUtil.getCurrentTheme()){
                        mTextViewHistory.setTextColor(getResources().getColor(R.color.white));
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, three, 0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, three,0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, three, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, three,0, 0);
                        }
                    }else {
                        mTextViewHistory.setTextColor(getResources().getColor(R.color.market_grey));
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, three, 0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, three,0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, three, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 4) {
                            animation = new TranslateAnimation(fore, three,0, 0);
                        }
                    }
                    // Tab 3 loads trade history for the range held in mTradeBeginDate and
                    // mTradeEndDate.
                    runGetTradeDataThread(mTradeBeginDate,mTradeEndDate);
                    break;
                case 4:
                    // Tab 4 only moves the indicator and resets the old label. It has no label to
                    // highlight and starts no query.
                    if(1 ==  mSharePreferenceUtil.getCurrentTheme()){
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, fore,0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, fore,0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, fore, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.black_market_grey));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three,fore,0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.black_market_grey));
                        }
                    }else {
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(zero, fore,0, 0);
                            mTextViewAcount.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, fore,0, 0);
                            mTextViewPleaceorder.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, fore, 0, 0);
                            mTextViewDelegate.setTextColor(getResources().getColor(R.color.white));
                        } else if (currIndex == 3) {
                            animation = new TranslateAnimation(three,fore,0, 0);
                            mTextViewHistory.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                    break;
            }
            // currIndex must change only after the switch, because every branch above reads the
            // old value as the start offset of the slide and the label to reset.
            currIndex = arg0;
            // Without fill-after the indicator would jump back to its layout position once the 150
            // ms slide ends.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(150);
            imageViewMarketsTabNow.startAnimation(animation);
        }
    }

     /**
     * 
     *       定时刷新任务
     */
    private String  orderSide;
    private String  BUY   ;
    private String   SALE ;
    class MyTask extends TimerTask {

        /**
         * Runs on the Timer's own thread, not the UI thread, on each tick of the refresh schedule.
         */
        @Override
        public void run() {
             // The refresh rate is taken from the wifi setting on wifi and from the general
             // setting on any other network type.
             String netType =Utils.getNetType(TradeMainActivity.this);
            if("wifi".equals(netType)){
                    // A rate of 0 turns auto refresh off for this network type, so the tick does
                    // nothing.
                    if(0 == mSharePreferenceUtil.getWifiRefreshRate()){
                        return;
                    }else if(activityIsVisable){
                        //根据返回数据请求接口
                        if(orderSide.equals(BUY)){
                              // A buy side refreshes with 0 and a sell side with 1. Any other
                              // orderSide value refreshes nothing.
                              clickPriceUpdate(0);
                        }else if(orderSide.equals(SALE)){
                            clickPriceUpdate(1);
                        }
                    }
             } else {
                     // Same rule as the wifi branch, using the setting for other networks.
                     if(0 == mSharePreferenceUtil.getRefreshRate()){
                         return;
                     }else if(activityIsVisable){
                         if(orderSide.equals(BUY)){
                             clickPriceUpdate(0);
                         }else if(orderSide.equals(SALE)){
                             clickPriceUpdate(1);
                         }
                     }
                 }
            }
         }
    }
