package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ResGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNoticList;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.news.ShareHandler;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTLogdingLinearLayoutStock;
import com.velverio.iqdii.view.DTLogdingStockNews;
import com.velverio.iqdii.view.DTRefreshLogding;

/**
 * This suppresses the lint check for repeated findViewById calls, which the long run of similar
 * lookups in handlerChart would trigger.
 */
@SuppressLint("CutPasteId")
public class StockDetailsActivity extends BaseActivity implements View.OnClickListener, DTRefreshLogding.OnClick, ShareHandler {

    private LinearLayout mLinearLayoutStockFS;
    private RadioButton mRadioButtonFS, mRadioButton5D, mRadioButtonRK, mRadioButtonZK, mRadioButtonYK;
    private DTLogdingLinearLayoutStock mDtLogdingStock0;
    private int currentType;

    private LinearLayout mLlRealBid;
    private TextView mTvRealBid;
    private TextView mTextViewSell5Price, mTextViewSell5Volm, mTextViewSell4Price, mTextViewSell4Volm,
            mTextViewSell3Price, mTextViewSell3Volm, mTextViewSell2Price, mTextViewSell2Volm,
            mTextViewSell1Price, mTextViewSell1Volm, mTextViewBuy5Price, mTextViewBuy5Volm,
            mTextViewBuy4Price, mTextViewBuy4Volm, mTextViewBuy3Price, mTextViewBuy3Volm,
            mTextViewBuy2Price, mTextViewBuy2Volm, mTextViewBuy1Price, mTextViewBuy1Volm;
    private String currentCode;
    private DTLogdingStockNews mDtLogdingStock1;
    private LinearLayout mLinearLayoutStockNews;
    private LinearLayout mLinearLayoutStockTL;
    private RadioButton mRadioButtonNews;
    private RadioButton mRadioButtonNotic;
    private LinearLayout mLinearLayoutStockNotic;

    /**
     * A null entry means that K type has never been cached, so its button fetches instead of
     * drawing.
     */
    private Msg<ResGetStockBjAndFs> rkData, zkData, ykData;
    private int currentChartType = 0;
    private String zs = "";// 昨收

    /**
     * One timestamp is shared by the day, week and month K buttons, so a refresh on one tab holds
     * back refetches on the other two for the next 5000 ms.
     */
    private long chartRefreshTime = System.currentTimeMillis();


    /**
     * 处理图表
     *
     * @param mView
     * @param mResGetStockBjAndFs
     */
    private void handlerChart(View mView, final ResGetStockBjAndFs mResGetStockBjAndFs) {
        // 分时、五日、日K、周K、月K
        // RadioButton
        mRadioButtonFS = (RadioButton) mView.findViewById(R.id.rb_fs);// 分时
        mRadioButton5D = (RadioButton) mView.findViewById(R.id.rb_5d);// 五日
        mRadioButtonRK = (RadioButton) mView.findViewById(R.id.rb_rk);// 2：日K
        mRadioButtonZK = (RadioButton) mView.findViewById(R.id.rb_zk);// 3：周K
        mRadioButtonYK = (RadioButton) mView.findViewById(R.id.rb_yk);// 4：月K
        mDtLogdingStock0 = (DTLogdingLinearLayoutStock) mView.findViewById(R.id.dt_0);
        // 图表
        mLinearLayoutStockFS = (LinearLayout) mView.findViewById(R.id.ll_fs);
        // 五档
        mLlRealBid = (LinearLayout) mView.findViewById(R.id.ll_buy_sell_container);
        mTvRealBid = (TextView) mView.findViewById(R.id.tv_dls);
        mTextViewSell5Price = (TextView) mView.findViewById(R.id.tv_sell5_price);
        mTextViewSell5Volm = (TextView) mView.findViewById(R.id.tv_sell5_vlom);
        mTextViewSell4Price = (TextView) mView.findViewById(R.id.tv_sell4_price);
        mTextViewSell4Volm = (TextView) mView.findViewById(R.id.tv_sell4_vlom);
        mTextViewSell3Price = (TextView) mView.findViewById(R.id.tv_sell3_price);
        mTextViewSell3Volm = (TextView) mView.findViewById(R.id.tv_sell3_vlom);
        mTextViewSell2Price = (TextView) mView.findViewById(R.id.tv_sell2_price);
        mTextViewSell2Volm = (TextView) mView.findViewById(R.id.tv_sell2_vlom);
        mTextViewSell1Price = (TextView) mView.findViewById(R.id.tv_sell1_price);
        mTextViewSell1Volm = (TextView) mView.findViewById(R.id.tv_sell1_vlom);

        mTextViewBuy5Price = (TextView) mView.findViewById(R.id.tv_buy5_price);
        mTextViewBuy5Volm = (TextView) mView.findViewById(R.id.tv_buy5_vlom);
        mTextViewBuy4Price = (TextView) mView.findViewById(R.id.tv_buy4_price);
        mTextViewBuy4Volm = (TextView) mView.findViewById(R.id.tv_buy4_vlom);
        mTextViewBuy3Price = (TextView) mView.findViewById(R.id.tv_buy3_price);
        mTextViewBuy3Volm = (TextView) mView.findViewById(R.id.tv_buy3_vlom);
        mTextViewBuy2Price = (TextView) mView.findViewById(R.id.tv_buy2_price);
        mTextViewBuy2Volm = (TextView) mView.findViewById(R.id.tv_buy2_vlom);
        mTextViewBuy1Price = (TextView) mView.findViewById(R.id.tv_buy1_price);
        mTextViewBuy1Volm = (TextView) mView.findViewById(R.id.tv_buy1_vlom);

        /** 点击分时 */
        mRadioButtonFS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Time-share and five-day are fetched on every click, with no cache and no timer
                // check.
                handelFS(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, true);
            }
        });

        /** 点击5日 */
        mRadioButton5D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handel5D(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType);
            }
        });

        /** 点击日K */
        mRadioButtonRK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rkData != null) {
                    // currentChartType is set only on the cache path. 2, 3 and 4 follow the day,
                    // week and month K numbering in the button comments.
                    currentChartType = 2;
                    handleFsDate((ResGetStockBjAndFs) rkData.getData(), loginInfo.uid, currentCode, currentType, true, currentChartType);
                    // The chart on screen comes from cache at once. A refetch runs only if more
                    // than 5000 ms have passed since chartRefreshTime. With the last refresh at t,
                    // a click at t+3000 shows only the cache, and a click at t+6000 refetches and
                    // moves the mark to t+6000.
                    if (System.currentTimeMillis() - chartRefreshTime > 5000) {
                        handelRK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, true);
                        chartRefreshTime = System.currentTimeMillis();
                    }
                } else {
                    // With no cache the request always goes out, whatever the timer says.
                    // chartRefreshTime is not updated here, and currentChartType is not set here
                    // either.
                    handelRK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, true);
                }
            }
        });

        /** 点击周K */
        mRadioButtonZK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zkData != null) {
                    currentChartType = 3;
                    handleFsDate((ResGetStockBjAndFs) zkData.getData(), loginInfo.uid, currentCode, currentType, true, currentChartType);
                    if (System.currentTimeMillis() - chartRefreshTime > 5000) {
                        handelZK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, true);
                        chartRefreshTime = System.currentTimeMillis();
                    }
                } else {
                    handelZK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, true);
                }
            }
        });

        /** 点击月K */
        mRadioButtonYK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ykData != null) {
                    currentChartType = 4;
                    handleFsDate((ResGetStockBjAndFs) ykData.getData(), loginInfo.uid, currentCode, currentType, true, currentChartType);
                    if (System.currentTimeMillis() - chartRefreshTime > 5000) {
                        handelYK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, true);
                        chartRefreshTime = System.currentTimeMillis();
                    }
                } else {
                    handelYK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, true);
                }
            }
        });
        // 默认选中
        if (mRadioButtonFS.isChecked()) {
            handelFS(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, false);
        }
        if (mRadioButtonRK.isChecked()) {
            handelRK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, false);
        }
        if (mRadioButtonZK.isChecked()) {
            handelZK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, false);
        }
        if (mRadioButtonYK.isChecked()) {
            handelYK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, false);
        }
    }

    /**
     * 获取股票详情的网络请求
     *
     * @param uid
     * @param code
     */
    private void getStockDetails(final String uid, final String code, final boolean isBgRefresh) {
        // Message 12 is posted from the calling thread before the worker starts, so it is queued
        // ahead of the result message 0.
        Message message = new Message();
        message.what = 12;
        mHandler.sendMessage(message);
        new Thread(new Runnable() {// 起一个线程
            @Override
            public void run() {
                ReqGetStockBjAndFs mReqGetStockBjAndFs = new ReqGetStockBjAndFs(getParams_2(), code);
                Msg<ResGetStockBjAndFs> msg = mDataManager.getStockBjAndFs(mReqGetStockBjAndFs);
                String AuthorityMsg = "";
                // Only codes starting with "E" make the second request. For any other code
                // AuthorityMsg stays an empty string.
                if (code.startsWith("E")) {
                    ReqParams mReqParams = new ReqParams(Utils.getCommonParams(getApplicationContext()));
                    Msg<GGT> msgGGT = MarketUserManager.getServerPrice(mReqParams);
                    AuthorityMsg = msgGGT.getT().getAuthorityMsg();
                }
                Message message = new Message();
                message.what = 0;
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("msg", msg);
                mBundle.putString("AuthorityMsg", AuthorityMsg);
                // isBgRefresh is passed through unchanged so the receiver can tell which kind of
                // request produced message 0.
                mBundle.putBoolean("isBgRefresh", isBgRefresh);
                message.setData(mBundle);
                mHandler.sendMessage(message);// 执行耗时的方法之后发送消给handler
            }
        }).start();
    }

    /**
     * 获取资讯列表数据
     *
     * @param uid
     * @param code
     */
    private void getStockNews(final String uid, final String code) {
        // With no children the loading view is shown. Otherwise the existing list shows right away
        // and the other two containers are hidden. This container is dereferenced without a check,
        // so it must be bound before this runs.
        if (mLinearLayoutStockNews.getChildCount() <= 0) {// 没有数据
            mDtLogdingStock1.setVisibility(View.VISIBLE);
            mDtLogdingStock1.setLoading();
        } else {
            mLinearLayoutStockNews.setVisibility(View.VISIBLE);
            mDtLogdingStock1.setVisibility(View.GONE);
            if (mLinearLayoutStockTL != null)
                mLinearLayoutStockTL.setVisibility(View.GONE);
            if (mLinearLayoutStockNotic != null)
                mLinearLayoutStockNotic.setVisibility(View.GONE);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReqGetStockNewsList mReqGetStockNewsList = new ReqGetStockNewsList(getParams_2());
                mReqGetStockNewsList.setCode(code);
                // The first page of 5 items is requested. All request values are passed as
                // strings.
                mReqGetStockNewsList.setNum("5");
                mReqGetStockNewsList.setPage("1");
                mReqGetStockNewsList.setSumlen("20");
                mReqGetStockNewsList.setType("min");
                Msg<ResGetStockNewsList> msg = mDataManager.getStockNewsList(mReqGetStockNewsList);
                // News counts as a success only with result 1 and a non-null payload. The notice
                // request checks result 1 alone.
                if (msg.getResult() == 1 && msg.getT() != null) {// 成功
                    Message message = new Message();
                    message.what = 1;
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("msg", msg);
                    message.setData(mBundle);
                    mHandler.sendMessage(message);
                } else {
                    // Message 4 is sent only when the list is still empty and its tab is checked.
                    // Any other failure sends 24 instead.
                    if (mLinearLayoutStockNews.getChildCount() <= 0 && mRadioButtonNews.isChecked()) {// 失败
                        Message message = new Message();
                        message.what = 4;
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("msg", msg);
                        message.setData(mBundle);
                        mHandler.sendMessage(message);
                    } else {
                        mHandler.sendEmptyMessage(24);
                    }
                }
            }
        }).start();
    }

    /**
     * 获取公告列表数据
     *
     * @param uid
     * @param code
     * @param stockType
     */
    private void getStockNotic(final String uid, final String code, final int stockType) {
        if (mLinearLayoutStockNotic.getChildCount() <= 0) {// 没有数据
            mDtLogdingStock1.setVisibility(View.VISIBLE);
            mDtLogdingStock1.setLoading();
        } else {
            mLinearLayoutStockNotic.setVisibility(View.VISIBLE);
            mDtLogdingStock1.setVisibility(View.GONE);
            if (mLinearLayoutStockTL != null)
                mLinearLayoutStockTL.setVisibility(View.GONE);
            if (mLinearLayoutStockNews != null)
                mLinearLayoutStockNews.setVisibility(View.GONE);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReqGetStockNoticList mReqGetStockNoticList = new ReqGetStockNoticList(getParams_2());
                mReqGetStockNoticList.setCode(code);
                mReqGetStockNoticList.setNum("5");
                mReqGetStockNoticList.setPage("1");
                Msg<ResGetStockNoticList> msg = mDataManager.getStockNoticList(mReqGetStockNoticList);
                if (msg.getResult() == 1) {// 成功
                    Message message = new Message();
                    message.what = 3;
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("msg", msg);
                    // stockType rides along with the result so the handler receives the type the
                    // request was made for.
                    mBundle.putInt("stockType", stockType);
                    message.setData(mBundle);
                    mHandler.sendMessage(message);
                } else {
                    // This mirrors the news case: 4 goes out only for an empty list on the checked
                    // tab, and every other failure sends 24.
                    if (mLinearLayoutStockNotic.getChildCount() <= 0 && mRadioButtonNotic.isChecked()) {// 失败
                        Message message = new Message();
                        message.what = 4;
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("msg", msg);
                        message.setData(mBundle);
                        mHandler.sendMessage(message);
                    } else {
                        mHandler.sendEmptyMessage(24);
                    }
                }
            }
        }).start();
    }

    private void setText(TextView mTextView, String val) {
        // A null view is skipped. setText2 and setText6 have no such guard and pass the view
        // straight to mGcUtil.
        if (mTextView != null)
            mTextView.setText(GCUtil.handleText4(val));
    }

    private void setText3(TextView mTextView, String val) {
        if (mTextView != null) {
            // Types 1, 8 and 6 are formatted with handleHKL. Every other type falls back to
            // handleText4.
            if (currentType == 1 || currentType == 8 || currentType == 6) {
                mTextView.setText(mGcUtil.handleHKL(val));
            } else {
                setText(mTextView, val);
            }
        }
    }

    private void setText2(TextView mTextView, String val) {
        // Colour direction comes from comparing val with zs, the previous close. Values formatted
        // before zs is filled are compared against its initial value.
        mGcUtil.setTextStock(mTextView, mGcUtil.handleText3(val), false, mGcUtil.upOrDown2(val, zs));
    }

    private void setText6(TextView mTextView, String val) {
        mGcUtil.setTextStock(mTextView, mGcUtil.handleText6(val), false, mGcUtil.upOrDown2(val, zs));
    }

}
