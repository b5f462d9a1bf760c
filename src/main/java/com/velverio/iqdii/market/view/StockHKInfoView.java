/*
 * Fills a grid of quote fields for one security from a QT bean, passing each value through a
 * GCUtil formatter before it is shown. Both constructors inflate the layout, bind the TextViews,
 * create the GCUtil and then call setData with the still-null mqt field, which returns without
 * writing, so the view shows its layout defaults until a caller passes a quote. Only the current
 * price and the two change fields are coloured, through setTextStock4 with GCUtil.upOrDown; the
 * rest are plain setText calls, and the volume text gets "股" appended.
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
 * 港股详情显示
 */
public class StockHKInfoView extends LinearLayout {
    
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
    private TextView mTvSYL;
    private TextView mTvZF;
    private TextView mTvLTSZ;
    
    /**
     * Holds the last non-null quote; setData is the only writer.
     */
    private QT mqt;
    /**
     * Must exist before setData runs, which is why the constructors create it after initViews and
     * before their setData call.
     */
    private GCUtil mGcUtil;
    
    
    
    public StockHKInfoView( Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.market_view_stockinfo_hk, this);
        // 初始化views
        initViews();
        
        mGcUtil = new GCUtil(context);
        // mqt is still null here, so this call writes nothing.
        setData(mqt);
    }
    
    public StockHKInfoView( Context context) {
        super(context);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.market_view_stockinfo_hk, this);
        // 初始化views
        initViews();
        
        mGcUtil = new GCUtil(context);
        setData(mqt);
    }
    
    private void initViews() {
        
        mTvXJ = (TextView) findViewById(R.id.tv_xj_hk);
        mTvZD = (TextView) findViewById(R.id.tv_zd_hk);
        mTvZDF = (TextView) findViewById(R.id.tv_zdf_hk);
        mTvJK = (TextView) findViewById(R.id.tv_jk_hk);
        mTvZS = (TextView) findViewById(R.id.tv_zs_hk);
        mTvCJL = (TextView) findViewById(R.id.tv_cjl_hk);
        mTvHSL = (TextView) findViewById(R.id.tv_hsl_hk);
        mTvZG = (TextView) findViewById(R.id.tv_zg_hk);
        mTvZDJ = (TextView) findViewById(R.id.tv_zdj_hk);
        mTvCJE = (TextView) findViewById(R.id.tv_cje_hk);
        mTvNP = (TextView) findViewById(R.id.tv_np_hk);
        mTvWP = (TextView) findViewById(R.id.tv_wp_hk);
        mTvSZ = (TextView) findViewById(R.id.tv_sz_hk);
        mTvSYL = (TextView) findViewById(R.id.tv_syl_hk);
        mTvZF = (TextView) findViewById(R.id.tv_zf_hk);
        mTvLTSZ = (TextView) findViewById(R.id.tv_ltsz_hk);
    }
    
    /**
     * A null quote is ignored and the values already on screen stay; no path here clears them.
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
            // 成交量
            String zl = mGcUtil.handleZL(mqt.getZl());
            // The suffix is added after formatting, so it follows whatever handleZL returns.
            zl = zl + "股";
            mTvCJL.setText(zl);
            // 昨收
            mTvZS.setText(mGcUtil.handleZeroForTypeLine(mqt.getZs()));
            // 最高价
            mTvZG.setText(mGcUtil.handleZeroForTypeLine(mqt.getHi()));
            // 最低价
            mTvZDJ.setText(mGcUtil.handleZeroForTypeLine(mqt.getLo()));
            // 成交额
            mTvNP.setText(mGcUtil.handleZE(mqt.getZe()));
            // Fed from getLt through handleSZ; in this method the getter, not the field name,
            // decides what each TextView shows.
            mTvHSL.setText(mGcUtil.handleSZ(mqt.getLt()));
            // 市盈率
            mTvSZ.setText(mGcUtil.handleZeroForTypeLine(mqt.getSy()));
            // Shows getZf through handleZF.
            mTvCJE.setText(mGcUtil.handleZF(mqt.getZf()));
            // 52周最高
            mTvSYL.setText(mGcUtil.handleZeroForTypeLine(mqt.getH52()));
            // 52周最低
            mTvZF.setText(mGcUtil.handleZeroForTypeLine(mqt.getL52()));
            // The last two fields come from getZx through handleZX and getHs through handleHS.
            mTvLTSZ.setText(mGcUtil.handleZX(mqt.getZx()));
            mTvWP.setText(mGcUtil.handleHS(mqt.getHs()));
        }
    }
    
}
