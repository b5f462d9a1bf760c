/*
 * Paints a quote panel for one stock: the background first, then a header block followed by three
 * rows of label and value pairs. With no details set, it draws the labels over placeholder values.
 * refresh stores a StockHSDetails and schedules a redraw, after which each raw string is formatted
 * through mGcUtil before it is drawn. The height returned by each draw call is passed into the
 * next one, so the rows stack downward.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.velverio.iqdii.R;

public class StockHS extends BaseView {
	public StockHSDetails mStockHSDetails;
	
	public StockHS(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
		
	public StockHS(Context context) {
		super(context);
	}
	
	public StockHS(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(getResources().getColor(R.color.comm_top_tab_backgroud_blank_style));
		initWidthAndHeight();
		// Details are null until refresh is called, which gives the placeholder layout; each row
		// uses the same label resources as the filled branch below.
		if (mStockHSDetails == null) {
			int txtHeight = drawTopTxt(canvas, WIDTH, getStringByRes(R.string.nul),getStringByRes(R.string.nul),  
			        		   getStringByRes(R.string.nul), getStringByRes(R.string.jk_txt), getStringByRes(R.string.zs_txt)
			        		   , getStringByRes(R.string.nul), getStringByRes(R.string.nul), getStringByRes(R.string.zl_txt),
			        		   getStringByRes(R.string.hs_txt),getStringByRes(R.string.nul),getStringByRes(R.string.nul),null);				
			txtHeight = drawLineTxt(canvas, WIDTH, getStringByRes(R.string.hi_txt),getStringByRes(R.string.nul), getStringByRes(R.string.lo_txt), 
								    getStringByRes(R.string.nul), getStringByRes(R.string.ze_txt),getStringByRes(R.string.nul), txtHeight);		
			
			txtHeight = drawLineTxt(canvas, WIDTH, getStringByRes(R.string.np_txt),getStringByRes(R.string.nul), getStringByRes(R.string.wp_txt), 
								    getStringByRes(R.string.nul), getStringByRes(R.string.sz_txt),getStringByRes(R.string.nul), txtHeight);			
			
			drawLineTxt(canvas, WIDTH, getStringByRes(R.string.sy_txt),getStringByRes(R.string.nul), getStringByRes(R.string.zf_txt), 
					    getStringByRes(R.string.nul), getStringByRes(R.string.lt_txt),getStringByRes(R.string.nul), txtHeight);
		} else {
			
			String zlValue = mGcUtil.handleZL(mStockHSDetails.zl);
			// The volume unit 手 is appended only to real values; both dash forms are checked and
			// left bare.
			if (!"- -".equals(zlValue) && !"--".equals(zlValue)) {
				zlValue = zlValue + "手";
			}
		
			// The change-percent string is passed twice, the second time as the last argument,
			// where the placeholder branch passes null.
			int txtHeight = drawTopTxt(canvas, WIDTH, mGcUtil.handleZeroForTypeLine(mStockHSDetails.xj),mGcUtil.handleZD(mStockHSDetails.zd),  
				mGcUtil.handleZDF(mStockHSDetails.zdf), "今开",  
				"昨收", mGcUtil.handleZeroForTypeLine(mStockHSDetails.jk), mGcUtil.handleZeroForTypeLine(mStockHSDetails.zs),
				"成交量",  
				"换手率",zlValue,
				mGcUtil.handleHS(mStockHSDetails.hs),mGcUtil.handleZDF(mStockHSDetails.zdf));				
			txtHeight = drawLineTxt(canvas, WIDTH, getStringByRes(R.string.hi_txt),mGcUtil.handleZeroForTypeLine(mStockHSDetails.hi), getStringByRes(R.string.lo_txt), 
				mGcUtil.handleZeroForTypeLine(mStockHSDetails.lo), getStringByRes(R.string.ze_txt),mGcUtil.handleZE(mStockHSDetails.ze), txtHeight);

			txtHeight = drawLineTxt(canvas, WIDTH, getStringByRes(R.string.np_txt),mGcUtil.handleNWP(mStockHSDetails.np), getStringByRes(R.string.wp_txt), 
					mGcUtil.handleNWP(mStockHSDetails.wp), getStringByRes(R.string.sz_txt),mGcUtil.handleSZ(mStockHSDetails.sz), txtHeight);

			String zf = mGcUtil.handleZF(mStockHSDetails.zf);
			drawLineTxt(canvas, WIDTH, getStringByRes(R.string.sy_txt),mGcUtil.handleZeroForTypeLine(mStockHSDetails.sy), getStringByRes(R.string.zf_txt), 
					zf,  getStringByRes(R.string.lt_txt),mGcUtil.handleLT(mStockHSDetails.lt), txtHeight);

		}
	}
	
	public void refresh(StockHSDetails mStockHSDetails) {
		this.mStockHSDetails = mStockHSDetails;
		// postInvalidate lets refresh be called off the UI thread. Only the reference is stored,
		// so later changes to the object's fields appear on the next draw.
		postInvalidate();
	}
	
	/**
	 * This is an inner non-static class, so creating one needs an enclosing StockHS instance;
	 * every field starts as the placeholder "- -".
	 */
	public class StockHSDetails{
		public String xj = "- -"; //现价
		public String zd = "- -";
		public String zdf = "- -"; //涨跌幅
		public String jk = "- -";//今开
		public String zs = "- -";//昨收
		public String hs = "- -";//换手
		public String hi = "- -";
		public String lo = "- -";
		public String ze = "- -";
		public String zl = "- -";//成交量
		public String np = "- -";//内盘
		public String wp = "- -";
		public String sz = "- -";
		public String sy = "- -";
		public String zf = "- -";//振幅
		public String lt = "- -";//流通
	}
	
}
