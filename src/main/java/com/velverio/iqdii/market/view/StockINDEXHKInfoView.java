/*
 * Fills the quote fields for an index from a QT bean with the same steps as StockINDEXAInfoView
 * but a different layout and field set. The constructors inflate, bind, create the GCUtil and call
 * setData with a null field, which writes nothing. When a quote arrives, price, change and change
 * rate are coloured with GCUtil.upOrDown, the price again by the sign of zdf, and the remaining
 * values go in as plain formatted text, among them the 52-week high and low and three values from
 * getCsz, getCpp and getCxd.
 */
package com.velverio.iqdii.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.datamanager.bean.QT;
import com.velverio.iqdii.util.GCUtil;

/**
 * 指数详情显示
 */
public class StockINDEXHKInfoView extends LinearLayout {
    
    /**
     * Bound by id in initViews; setData decides which quote value each one shows.
     */
    private TextView mTvXJ;// 现价
    private TextView mTvZD;
    private TextView mTvZDF;
    private TextView mTvJK;
    private TextView mTvZS;
    private TextView mTvCJL;
    private TextView mTvHSL;
    private TextView mTvZG;
    private TextView mTvZDJ;
    private TextView mTvCJE;
    private TextView mTvNP;
    private TextView mTvWP;
    private TextView mTvSYL;
    private TextView mTvZF;
    private TextView mTvSZ;
    private TextView mTvLTSZ;
    
    /**
     * Last non-null quote; only setData writes it.
     */
    private QT mqt;
    /**
     * Created before the constructor calls setData, so a later non-null quote can be formatted.
     */
    private GCUtil mGcUtil;
    
    
    public StockINDEXHKInfoView( Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.market_view_indexinfo_hk, this);
        // 初始化views
        initViews();
        
        mGcUtil = new GCUtil(context);
        // mqt is null at this point, so nothing is written.
        setData(mqt);
    }
    
    public StockINDEXHKInfoView( Context context) {
        super(context);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.market_view_indexinfo_hk, this);
        // 初始化views
        initViews();
        
        mGcUtil = new GCUtil(context);
        setData(mqt);
    }
    
    private void initViews() {
        
        mTvXJ = (TextView) findViewById(R.id.tv_xj_index_hk);
        mTvZD = (TextView) findViewById(R.id.tv_zd_index_hk);
        mTvZDF = (TextView) findViewById(R.id.tv_zdf_index_hk);
        mTvJK = (TextView) findViewById(R.id.tv_jk_index_hk);
        mTvZS = (TextView) findViewById(R.id.tv_zs_index_hk);
        mTvCJL = (TextView) findViewById(R.id.tv_cjl_index_hk);
        mTvHSL = (TextView) findViewById(R.id.tv_hsl_index_hk);
        mTvZG = (TextView) findViewById(R.id.tv_zg_index_hk);
        mTvZDJ = (TextView) findViewById(R.id.tv_zdj_index_hk);
        mTvNP = (TextView) findViewById(R.id.tv_np_index_hk);
        mTvWP = (TextView) findViewById(R.id.tv_wp_index_hk);
        mTvSYL = (TextView) findViewById(R.id.tv_syl_index_hk);
        mTvZF = (TextView) findViewById(R.id.tv_zf_index_hk);
        mTvLTSZ = (TextView) findViewById(R.id.tv_ltsz_index_hk);
    }
    
    /**
     * Null input is ignored and the values shown earlier stay on screen.
     */
    public void setData(QT mqt) {
        
        if (mqt != null) {
            
            this.mqt = mqt;
            // 现价
            mGcUtil.setTextStock4(mTvXJ, mGcUtil.handleZeroForTypeLine(mqt.getXj()), false, GCUtil.upOrDown(mqt.getZdf()));
            // 涨跌
            mGcUtil.setTextStock4(mTvZD, mGcUtil.handleZD(mqt.getZd()), false, GCUtil.upOrDown(mqt.getZd()));
            // 涨跌幅
            mGcUtil.setTextStock4(mTvZDF, mGcUtil.handleZDF(mqt.getZdf()), false, GCUtil.upOrDown(mqt.getZdf()));
            // Opening value from getJk, zero-handled like the other prices.
            mTvJK.setText(mGcUtil.handleZeroForTypeLine(mqt.getJk()));
            // 昨收
            mTvZS.setText(mGcUtil.handleZeroForTypeLine(mqt.getZs()));
            // 最高价
            mTvZG.setText(mGcUtil.handleZeroForTypeLine(mqt.getHi()));
            // 最低价
            mTvZDJ.setText(mGcUtil.handleZeroForTypeLine(mqt.getLo()));
            // 52周最高
            mTvNP.setText(mGcUtil.handleZeroForTypeLine(mqt.getH52()));
            // 52周最低
            mTvWP.setText(mGcUtil.handleZeroForTypeLine(mqt.getL52()));
            // 成交额
            mTvCJL.setText(mGcUtil.handleZE(mqt.getZe()));
            // Shows getZf through handleZF.
            mTvHSL.setText(mGcUtil.handleZF(mqt.getZf()));
            // The three views here show getCsz, getCpp and getCxd, each through handleZJPJDJ.
            mTvSYL.setText(mGcUtil.handleZJPJDJ(mqt.getCsz()));
            mTvZF.setText(mGcUtil.handleZJPJDJ(mqt.getCpp()));
            mTvLTSZ.setText(mGcUtil.handleZJPJDJ(mqt.getCxd()));
            
        }
    }
}
