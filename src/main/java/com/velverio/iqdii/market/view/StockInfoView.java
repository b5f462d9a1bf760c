/*
 * Shows the top quote panel for an individual stock, including the A-share extras of circulating
 * market value, amplitude and P/E. Construction inflates the layout, binds sixteen TextViews in
 * initViews and creates GCUtil. It then calls setData with the mqt field, which is still null
 * there, so nothing is shown until a caller supplies a QT. setData formats each field through a
 * GCUtil handler and writes the result into its view; a null QT is ignored and the previous values
 * stay on screen.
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
 * 个股顶部信息view
 */
public class StockInfoView extends LinearLayout {

	private TextView mTvZD; // 涨跌
	private TextView mTvXJ; // 现
	private TextView mTvZDF; // 涨跌幅
	private TextView mTvJK; // 今开
	private TextView mTvZS; // 昨收
	private TextView mTvCJL; // 成交量
	private TextView mTvZG; // 最高
	private TextView mTvZDJ; // 最低
	private TextView mTvCJE;// 成交额
	private TextView mTvNP;// 内盘
	private TextView mTvWP;// 外盘
	private TextView mTvHSL;//换手率
	private TextView mTvSZ;//市值

	//A股显示
	private TextView mTvLTSZ;//流通市值
	private TextView mTvZF;//振幅
	private TextView mTvSYL;//市盈率
	private GCUtil mGcUtil;
	/**
	 * Holds the last non-null QT given to setData; it stays null until a caller passes one.
	 */
	private QT mqt;

	public StockInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.market_view_stockinfo_a, this);

		initViews();
		mGcUtil = new GCUtil(context);
		setData( mqt);
	}

	public StockInfoView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.market_view_stockinfo_a, this);

		initViews();
		mGcUtil = new GCUtil(context);
		setData( mqt);
	}

	private void initViews() {
		mTvXJ = (TextView) findViewById(R.id.tv_xj);
		mTvZD = (TextView) findViewById(R.id.tv_zd);
		mTvZDF = (TextView) findViewById(R.id.tv_zdf);
		mTvJK = (TextView) findViewById(R.id.tv_jk);
		mTvZS = (TextView) findViewById(R.id.tv_zs);
		mTvCJL = (TextView) findViewById(R.id.tv_cjl);
		mTvHSL = (TextView) findViewById(R.id.tv_hsl);
		mTvZG = (TextView) findViewById(R.id.tv_zg);
		mTvZDJ = (TextView) findViewById(R.id.tv_zdj);
		mTvCJE = (TextView) findViewById(R.id.tv_cje);
		mTvNP = (TextView) findViewById(R.id.tv_np);
		mTvWP = (TextView) findViewById(R.id.tv_wp);
		mTvSZ = (TextView) findViewById(R.id.tv_sz);

		mTvSYL = (TextView) findViewById(R.id.tv_syl);
		mTvZF = (TextView) findViewById(R.id.tv_zf);
		mTvLTSZ = (TextView) findViewById(R.id.tv_ltsz);
	}

	// 界面数据设置
	public void setData( QT mqt) {
		if (mqt != null) {
			this.mqt = mqt;
			// The price view gets its up/down state from getZdf, while the change view below gets
			// it from getZd.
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

			String zl = mGcUtil.handleZL(mqt.getZl());
			// The formatted volume gets the lot unit 手 appended here, where the US views use 股 or
			// GCUtil.addGU instead.
			zl = zl + "手";

			mTvCJL.setText(zl);
			mTvHSL.setText(mGcUtil.handleHS(mqt.getHs()));
			mTvZG.setText(mGcUtil.handleZeroForTypeLine(mqt.getHi()));
			mTvZDJ.setText(mGcUtil.handleZeroForTypeLine(mqt.getLo()));
			mTvCJE.setText(mGcUtil.handleZE(mqt.getZe()));
			// Inner and outer volume share the one formatter handleNWP.
			mTvNP.setText(mGcUtil.handleNWP(mqt.getNp()));
			mTvWP.setText(mGcUtil.handleNWP(mqt.getWp()));
			mTvSZ.setText(mGcUtil.handleSZ(mqt.getSz()));

			//A股显示
			mTvSYL.setText(mGcUtil.handleZeroForTypeLine(mqt.getSy()));//市盈率
			mTvZF.setText(mGcUtil.handleZF(mqt.getZf()));//振幅
			mTvLTSZ.setText(mGcUtil.handleLT(mqt.getLt()));//流通市值
		}
	}
}
