/*
 * Shows the top quote panel for a US stock. Construction inflates the US stock layout, binds the
 * TextViews, creates GCUtil and calls setData with the still-null mqt field, which does nothing. A
 * caller must therefore pass a QT to fill the panel. Several views hold data other than their
 * field names suggest, so the assignments in setData decide which quote field lands where.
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
 * 美股个股顶部信息view
 */
public class StockUSInfoView extends LinearLayout {

	private TextView mTvZD; // 涨跌
	private TextView mTvXJ; // 现
	private TextView mTvZDF; // 涨跌幅
	private TextView mTvJK; // 今开
	private TextView mTvZS; // 昨收
	private TextView mTvCJL; // 成交量
	private TextView mTvZG; // 最高
	private TextView mTvZDJ; // 最低
	private TextView mTvCJE;// 市盈率
	private TextView mTvNP;// 52周最高
	private TextView mTvWP;// 52周最低
	private TextView mTvHSL;//市值
	private TextView mTvSZ;//每股收益
	private GCUtil mGcUtil;
	/**
	 * Last non-null QT passed to setData; it stays null until then.
	 */
	private QT mqt;

	public StockUSInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.market_view_stockinfo_us, this);

		initViews();
		mGcUtil = new GCUtil(context);
		setData( mqt);
	}

	public StockUSInfoView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.market_view_stockinfo_us, this);

		initViews();
		mGcUtil = new GCUtil(context);
		setData( mqt);
	}

	private void initViews() {
		mTvXJ = (TextView) findViewById(R.id.tv_xj_us);
		mTvZD = (TextView) findViewById(R.id.tv_zd_us);
		mTvZDF = (TextView) findViewById(R.id.tv_zdf_us);
		mTvJK = (TextView) findViewById(R.id.tv_jk_us);
		mTvZS = (TextView) findViewById(R.id.tv_zs_us);
		mTvCJL = (TextView) findViewById(R.id.tv_cjl_us);
		mTvHSL = (TextView) findViewById(R.id.tv_hsl_us);
		mTvZG = (TextView) findViewById(R.id.tv_zg_us);
		mTvZDJ = (TextView) findViewById(R.id.tv_zdj_us);
		mTvCJE = (TextView) findViewById(R.id.tv_cje_us);
		mTvNP = (TextView) findViewById(R.id.tv_np_us);
		mTvWP = (TextView) findViewById(R.id.tv_wp_us);
		mTvSZ = (TextView) findViewById(R.id.tv_sz_us);
		
		// invalidate only requests a redraw after the lookups; it fills in no text.
		invalidate();
	}

	// 界面数据设置
	public void setData( QT mqt) {
		if (mqt != null) {
			this.mqt = mqt;
			mGcUtil.setTextStock4(mTvXJ,
					mGcUtil.handleZeroForTypeLine(mqt.getXj()), false,
					GCUtil.upOrDown(mqt.getZdf()));
			mGcUtil.setTextStock4(mTvZD, mGcUtil.handleZD(mqt.getZd()),
					false, GCUtil.upOrDown(mqt.getZd()));
			mGcUtil.setTextStock4(mTvZDF,
					mGcUtil.handleZDF(mqt.getZdf()), false,
					GCUtil.upOrDown(mqt.getZdf()));

			mTvJK.setText(mGcUtil.handleZeroForTypeLine(mqt.getJk()));

			String zl = mGcUtil.handleZL(mqt.getZl());
			// US volume is shown in shares, with 股 appended, unlike the lots that StockInfoView
			// uses.
			zl = zl + "股";

			mTvCJL.setText(zl);
			mTvZS.setText(mGcUtil.handleZeroForTypeLine(mqt.getZs()));
			mTvZG.setText(mGcUtil.handleZeroForTypeLine(mqt.getHi()));
			mTvZDJ.setText(mGcUtil.handleZeroForTypeLine(mqt.getLo()));
			// mTvHSL carries the market value and mTvCJE the P/E, and mTvSZ below shows earnings
			// per share, matching the field comments rather than the field names.
			mTvHSL.setText(mGcUtil.handleSZ(mqt.getSz()));
			mTvCJE.setText(mGcUtil.handleZeroForTypeLine(mqt.getSy()));
			// The 52-week values use handleStr instead of the zero handler used for the other
			// prices, and earnings per share use handleZeroForTypeZero.
			mTvNP.setText(mGcUtil.handleStr(mqt.getH52()));
			mTvWP.setText(mGcUtil.handleStr(mqt.getL52()));
			mTvSZ.setText(mGcUtil.handleZeroForTypeZero(mqt.getMgsy()));
		}
	}
}
