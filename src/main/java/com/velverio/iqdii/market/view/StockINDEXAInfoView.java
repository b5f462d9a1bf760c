/*
 * Fills the quote fields for an index from a QT bean, using the same construct, bind and setData
 * steps as StockHKInfoView but with its own layout and fewer fields. The setData call inside each
 * constructor passes the still-null mqt field and therefore writes nothing. Price, change and
 * change rate are coloured with GCUtil.upOrDown, the price by the sign of zdf; the other values
 * are plain formatted text. Three fields come from getCsz, getCpp and getCxd through handleZJPJDJ,
 * and the volume passes through handleStr before handleZL, without the "股" suffix the stock view
 * adds.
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
public class StockINDEXAInfoView extends LinearLayout {
    
    /**
     * Bound in initViews; which value each one shows is set in setData, not by its name.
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
    private TextView mTvSZ;
    
    /**
     * Last non-null quote; written only in setData.
     */
    private QT mqt;
    /**
     * Created after initViews and before the constructor's setData call, which uses it only when
     * given a non-null quote.
     */
    private GCUtil mGcUtil;
    
    
    public StockINDEXAInfoView( Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.market_view_indexinfo_a, this);
        // 初始化views
        initViews();
        
        mGcUtil = new GCUtil(context);
        // No effect at construction because mqt is still null.
        setData(mqt);
    }
    
    public StockINDEXAInfoView( Context context) {
        super(context);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.market_view_indexinfo_a, this);
        // 初始化views
        initViews();
        
        mGcUtil = new GCUtil(context);
        setData(mqt);
    }
    
    private void initViews() {
        
        mTvXJ = (TextView) findViewById(R.id.tv_xj_index_a);
        mTvZD = (TextView) findViewById(R.id.tv_zd_index_a);
        mTvZDF = (TextView) findViewById(R.id.tv_zdf_index_a);
        mTvJK = (TextView) findViewById(R.id.tv_jk_index_a);
        mTvZS = (TextView) findViewById(R.id.tv_zs_index_a);
        mTvCJL = (TextView) findViewById(R.id.tv_cjl_index_a);
        mTvHSL = (TextView) findViewById(R.id.tv_hsl_index_a);
        mTvZG = (TextView) findViewById(R.id.tv_zg_index_a);
        mTvZDJ = (TextView) findViewById(R.id.tv_zdj_index_a);
        mTvCJE = (TextView) findViewById(R.id.tv_cje_index_a);
        mTvNP = (TextView) findViewById(R.id.tv_np_index_a);
        mTvWP = (TextView) findViewById(R.id.tv_wp_index_a);
        mTvSZ = (TextView) findViewById(R.id.tv_sz_index_a);
    }
    
    /**
     * A null quote leaves the displayed values unchanged.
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
            // Opening value from getJk, with the same zero handling as the other price fields.
            mTvJK.setText(mGcUtil.handleZeroForTypeLine(mqt.getJk()));
            // 昨收
            mTvZS.setText(mGcUtil.handleZeroForTypeLine(mqt.getZs()));
            // 最高价
            mTvZG.setText(mGcUtil.handleZeroForTypeLine(mqt.getHi()));
            // 最低价
            mTvZDJ.setText(mGcUtil.handleZeroForTypeLine(mqt.getLo()));
            // 成交额
            mTvCJL.setText(mGcUtil.handleZE(mqt.getZe()));
            // Shows getZf through handleZF.
            mTvHSL.setText(mGcUtil.handleZF(mqt.getZf()));
            
            // These three TextViews show getCsz, getCpp and getCxd, each through handleZJPJDJ.
            mTvNP.setText(mGcUtil.handleZJPJDJ(mqt.getCsz()));
            mTvWP.setText(mGcUtil.handleZJPJDJ(mqt.getCpp()));
            mTvSZ.setText(mGcUtil.handleZJPJDJ(mqt.getCxd()));
            // 成交量
            mTvCJE.setText(mGcUtil.handleZL(mGcUtil.handleStr(mqt.getZl())));
        }
    }
    
}
