/*
 * Shows the top quote panel for a US index. Each constructor inflates the layout into this
 * LinearLayout, looks up the TextViews and creates the GCUtil formatter, and then setData copies a
 * QT quote's fields into those views through GCUtil. The constructor's own setData call passes the
 * mqt field, which is still null at that point, so it draws nothing; values appear only once a
 * caller passes a non-null QT. initViews and the GCUtil creation must both come before setData,
 * because setData dereferences the views and mGcUtil.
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
 * 美股指数顶部信息view
 */
public class StockINDEXUSInfoView extends LinearLayout {

	private TextView mTvZD; // 涨跌
	private TextView mTvXJ; // 现
	private TextView mTvZDF; // 涨跌幅
	private TextView mTvJK; // 今开
	private TextView mTvZS; // 昨收
	private TextView mTvCJL; // 成交量
	private TextView mTvZG; // 最高
	private TextView mTvZDJ; // 最低
	private TextView mTvCJE;// 成交额
	private TextView mTvNP;// 52周最高
	private TextView mTvWP;// 52周最低
	private TextView mTvHSL;//换手率
	private TextView mTvSZ;//市值
	private GCUtil mGcUtil;
	/**
	 * Last non-null quote given to setData. A null argument leaves both this field and the
	 * displayed text unchanged.
	 */
	private QT mqt;

	public StockINDEXUSInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.market_view_indexinfo_us, this);

		initViews();
		mGcUtil = new GCUtil(context);
		setData( mqt);
	}

	public StockINDEXUSInfoView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.market_view_indexinfo_us, this);

		initViews();
		mGcUtil = new GCUtil(context);
		setData( mqt);
	}

	private void initViews() {
		mTvXJ = (TextView) findViewById(R.id.tv_xj_index_us);
		mTvZD = (TextView) findViewById(R.id.tv_zd_index_us);
		mTvZDF = (TextView) findViewById(R.id.tv_zdf_index_us);
		mTvJK = (TextView) findViewById(R.id.tv_jk_index_us);
		mTvZS = (TextView) findViewById(R.id.tv_zs_index_us);
		mTvCJL = (TextView) findViewById(R.id.tv_cjl_index_us);
		mTvZG = (TextView) findViewById(R.id.tv_zg_index_us);
		mTvZDJ = (TextView) findViewById(R.id.tv_zdj_index_us);
		mTvNP = (TextView) findViewById(R.id.tv_np_index_us);
		mTvWP = (TextView) findViewById(R.id.tv_wp_index_us);
	
	}

	// 界面数据设置
	public void setData( QT mqt) {
		if (mqt != null) {
			this.mqt = mqt;
			// The price takes its up/down state from the percentage change, getZdf, while mTvZD
			// below takes it from the absolute change, getZd.
			mGcUtil.setTextStock4(mTvXJ,
					mGcUtil.handleZeroForTypeLine(mqt.getXj()), false,
					GCUtil.upOrDown(mqt.getZdf()));
			mGcUtil.setTextStock4(mTvZD, mGcUtil.handleZD(mqt.getZd()),
					false, GCUtil.upOrDown(mqt.getZd()));
			mGcUtil.setTextStock4(mTvZDF,
					mGcUtil.handleZDF(mqt.getZdf()), false,
					GCUtil.upOrDown(mqt.getZdf()));

			mTvJK.setText(mGcUtil.handleZeroForTypeLine(mqt.getJk()));
			mTvZS.setText(mGcUtil.handleZeroForTypeLine(mqt.getZs()));

			// Volume is formatted by handleZL and then passed through addGU, whereas the two stock
			// views append their unit character themselves.
			String zl = mGcUtil.handleZL(mqt.getZl());
			zl = mGcUtil.addGU(zl);
			mTvCJL.setText(zl);

			mTvZG.setText(mGcUtil.handleZeroForTypeLine(mqt.getHi()));
			mTvZDJ.setText(mGcUtil.handleZeroForTypeLine(mqt.getLo()));
			mTvNP.setText(mGcUtil.handleZeroForTypeLine(mqt.getH52()));
			mTvWP.setText(mGcUtil.handleZeroForTypeLine(mqt.getL52()));
		}
	}
}
