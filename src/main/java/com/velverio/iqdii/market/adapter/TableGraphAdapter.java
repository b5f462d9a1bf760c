/*
 * Builds the four chart tabs of one stock: intraday, daily, weekly and monthly K.
 * getContentView(n) creates a chart view for tab n and stores it in that tab's field; the matching
 * set*Data method then converts a ResGetStockBjAndFs response into the chart library's models and
 * pushes them into that stored view. A tab's content view must therefore be built before its data
 * setter runs. Tab 0 also holds a Price10View order-book panel fed from the same intraday
 * response. Every chart gets a click listener that opens BigChartActivity for the stock.
 */
package com.velverio.iqdii.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.Ol;
import com.velverio.iqdii.datamanager.bean.QT;
import com.velverio.iqdii.datamanager.bean.Que;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.market.BigChartActivity;
import com.velverio.iqdii.market.view.Price10View;
import com.velverio.iqdii.util.Utils;
import com.fennoto.smxtradechartview.enume.STCDisplayStyle;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.ItemReport;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.model.TradeSession;
import com.fennoto.smxtradechartview.view.SMXTradeChartView;

import java.util.ArrayList;

public class TableGraphAdapter extends TableAdapter {
	
	private String currentCode;//股票代码
	private int currentType;//股票类型
	private String currentZDF;//涨跌幅百分比

	/**
	 * The index of each label is the nPosition passed to getContentView and chooses which chart
	 * field is filled.
	 */
	private String[] labels = new String[] { "分时", "日K", "周K", "月K", };

	//五档行情

	private Price10View price10View;


	//分时数据
	private ResGetStockBjAndFs mOlData;
	//分时图表
	private SMXTradeChartView mOlView;

	//日K数据
	private ResGetStockBjAndFs mDayData;
	//日K图表
	private SMXTradeChartView mDayView;

	//周K数据
	private ResGetStockBjAndFs mWeekData;
	//周K图表
	private SMXTradeChartView mWeekView;

	//月K数据
	private ResGetStockBjAndFs mMonthData;
	//月K图表
	private SMXTradeChartView mMonthView;
	/**
	 * Code, type and change percent are kept for setStockCode and for the big-chart intent.
	 */
	public TableGraphAdapter(Context context,String currentCode,int currentType,String currentZDF) {
		super(context);
		this.currentCode = currentCode;
		this.currentType = currentType;
		this.currentZDF = currentZDF;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public String getHeadLabel(int index) {
		return labels[index];
	}

	@Override
	public View getContentView(int nPosition) {
		// Fresh container and chart on every call; calling again for a position replaces that
		// tab's stored view, so later data goes to the newest one.
		LinearLayout container = new LinearLayout(mContext);
		container.setLayoutParams(new ViewGroup.LayoutParams(-1,400));
		container.setOrientation(LinearLayout.HORIZONTAL);
		//图表
		final SMXTradeChartView mSMXTradeChartViewFS;
		mSMXTradeChartViewFS=new SMXTradeChartView(mContext);
		// Width 0 with weight 3: on tab 0 the chart takes three quarters of the width beside the
		// weight-1 price panel, and on other tabs it fills the row alone.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,400);
		lp.weight=3;
		mSMXTradeChartViewFS.setLayoutParams(lp);
		mSMXTradeChartViewFS.setDispStatus(false,true,true);
		mSMXTradeChartViewFS.setShowSimpChart(true);
		mSMXTradeChartViewFS.isBigMode = false;
		// Theme value 1 picks the #101419 background; any other value gives white.
		if(1 == BaseActivity.mSharePreferenceUtil.getCurrentTheme()){
			mSMXTradeChartViewFS.setChartBkgColor(Color.parseColor("#101419"));
		}else{
    		mSMXTradeChartViewFS.setChartBkgColor(Color.parseColor("#ffffff"));
    	}
		int marketStyple = BaseActivity.mSharePreferenceUtil.getCurrentMarketStyle();
		// Market style 1 selects the China display style; any other value selects the HK style.
		if(1 == marketStyple){
			mSMXTradeChartViewFS.setDispStyle(STCDisplayStyle.kSTCDispStyleChina);
		}else{
			mSMXTradeChartViewFS.setDispStyle(STCDisplayStyle.kSTCDispStyleHK);
		}
		mSMXTradeChartViewFS.enableViewPriceOn = false;
		// Positions outside 0 to 3 return the empty container and set no chart field.
		switch (nPosition) {
		case 0:
			//五档行情
			price10View=new Price10View(mContext, currentType);
			LinearLayout.LayoutParams mPricelp = new LinearLayout.LayoutParams(0,400);
			mPricelp.weight=1f;
			price10View.setLayoutParams(mPricelp);

			// Only here are mOlView and price10View assigned, so setOlData needs tab 0 to have
			// been built.
			mOlView = mSMXTradeChartViewFS;

			container.addView(mSMXTradeChartViewFS);

			container.addView(price10View);

			break;
		case 1:
			mDayView = mSMXTradeChartViewFS;
			container.addView(mSMXTradeChartViewFS);
			break;
		case 2:
			mWeekView = mSMXTradeChartViewFS;
			container.addView(mSMXTradeChartViewFS);
			break;
		case 3:
			mMonthView = mSMXTradeChartViewFS;
			container.addView(mSMXTradeChartViewFS);
			break;
		}
		return container;
	}
	
	//分时
	public void setOlData(ResGetStockBjAndFs mOlData){
		// A null response is ignored and the chart keeps its earlier data; past this return the
		// later null checks on mOlData always pass.
		if(mOlData == null){
			return;
		}
		this.mOlData = mOlData;
		Ol mOl = null;
		QT mQt = null;
		if(mOlData!=null){
			mQt = mOlData.getQt();
			mOl = mOlData.getOl();
		}
		ItemOL mItemOL=new ItemOL();
		ArrayList<ArrayList<String>> mTs=new ArrayList<ArrayList<String>>();
		if(mQt!=null){
			// Previous close, date and time come from the quote through Utils parsing helpers.
			mItemOL.prvClose = Utils.parseFloat(mQt.getZs());
			mItemOL.date = Utils.parseInt(mQt.getDate());
			mItemOL.time = Utils.parseInt(mQt.getTime());
		}
		if(mOl!=null){
			mTs=mOl.getTs();
		}
		// Each ts entry supplies two integer strings for one TradeSession; a non-numeric value
		// makes Integer.parseInt throw.
		for (ArrayList<String> time : mTs) {
			TradeSession mTradeSession=new TradeSession(Integer.parseInt(time.get(0)), Integer.parseInt(time.get(1)));
			mItemOL.arrTradeSession.add(mTradeSession);
		}
		if (mOlData != null && mOlData.getOl() != null) {
			Ol ol = mOlData.getOl();
			if (ol != null) {
				ArrayList<ArrayList<String>> fsList = ol.getList();
				if (fsList != null) {
					for (ArrayList<String> fs : fsList) {
						// Each intraday row needs at least five entries: index 0 as an int and 1
						// to 4 as floats; a shorter row throws IndexOutOfBoundsException.
						mItemOL.arrOL.add(new OlData(Integer.valueOf(fs.get(0)),Float.valueOf(fs.get(1)),Float.valueOf(fs.get(2)),Float.valueOf(fs.get(3)), Float.valueOf(fs.get(4)),' '));
					}
				}
			}
		}
		ItemReport mItemReport=new ItemReport();
		if(mQt!=null){
			// The quote time is stored in slot 4 of the report's buyVolume array.
			mItemReport.buyVolume[4]=Utils.parseInt(mQt.getTime());
		}
		// Period 0 is set before setData and passed again to setStockCode.
		mOlView.viewPeriod=0;
		mOlView.setData(mItemOL, null, mItemReport);
		mOlView.setOnClickListener(new ChartOnClickListener(currentCode, currentType, 0, currentZDF));
		mOlView.setStockCode(currentCode,"",mOlView.viewPeriod);

		///////////////以下是五档盘口的数据////////////////
		Que mQue = mOlData.getQue();
		price10View.setData(mQue,mQt!=null?mQt.zs:null);
		price10View.invalidate();
	}
	//日K
	public void setDayData(ResGetStockBjAndFs mDayData){
		if(mDayData==null){
			return;
		}
		this.mDayData = mDayData;
		QT mQt = null;
		if(mDayData!=null){
			mQt = mDayData.getQt();
		}
		ItemReport mItemReport=new ItemReport();
		if(mQt!=null){
			mItemReport.buyVolume[4]=Utils.parseInt(mQt.getTime());
		}
		ItemDaily viewDailyData = new ItemDaily();
		// Each row holds seven columns in order: date, open, high, low, close, share and turnover.
		ArrayList<ArrayList<String>> day = mDayData.getDay();
		if(day!=null){
			for (ArrayList<String> d : day) {
				DayBarData mDayBarData=new DayBarData();
				mDayBarData.date = Utils.parseInt(d.get(0));
				mDayBarData.open = Utils.parseFloat(d.get(1));
				mDayBarData.high = Utils.parseFloat(d.get(2));
				mDayBarData.low = Utils.parseFloat(d.get(3));
				mDayBarData.close = Utils.parseFloat(d.get(4));
				mDayBarData.share = Utils.parseDouble(d.get(5));
				mDayBarData.turnover = Utils.parseDouble(d.get(6));
				viewDailyData.arr.add(mDayBarData);
			}
		}
		// Period 66 is set before setData and passed to setStockCode.
		mDayView.viewPeriod=66;
		mDayView.setData(null, viewDailyData, mItemReport);
		// Chart type passed to the big chart is 2 for this tab, not its tab index 1.
		mDayView.setOnClickListener(new ChartOnClickListener(currentCode, currentType, 2, currentZDF));
		mDayView.setStockCode(currentCode,"",mDayView.viewPeriod);
	}
	//周K
	public void setWeekData(ResGetStockBjAndFs mWeekData){
		if(mWeekData==null){
			return;
		}
		this.mWeekData = mWeekData;
		QT mQt = null;
		if(mWeekData!=null){
			mQt = mWeekData.getQt();
		}
		ItemReport mItemReport=new ItemReport();
		if(mQt!=null){
			mItemReport.buyVolume[4]=Utils.parseInt(mQt.getTime());
		}
		ItemDaily viewDailyData = new ItemDaily();
		// Weekly rows use the same seven-column layout as daily rows.
		ArrayList<ArrayList<String>> week = mWeekData.getWeek();
		if(week!=null){
			for (ArrayList<String> d : week) {
				DayBarData mDayBarData=new DayBarData();
				mDayBarData.date = Utils.parseInt(d.get(0));
				mDayBarData.open = Utils.parseFloat(d.get(1));
				mDayBarData.high = Utils.parseFloat(d.get(2));
				mDayBarData.low = Utils.parseFloat(d.get(3));
				mDayBarData.close = Utils.parseFloat(d.get(4));
				mDayBarData.share = Utils.parseDouble(d.get(5));
				mDayBarData.turnover = Utils.parseDouble(d.get(6));
				viewDailyData.arr.add(mDayBarData);
			}
		}
		// Period 77 is set before setData; the click listener uses chart type 3 for this tab index
		// 2.
		mWeekView.viewPeriod=77;
		mWeekView.setData(null, viewDailyData, mItemReport);
		mWeekView.setOnClickListener(new ChartOnClickListener(currentCode, currentType, 3, currentZDF));
		mWeekView.setStockCode(currentCode,"",mWeekView.viewPeriod);
	}
	//月K
	public void setMonthData(ResGetStockBjAndFs mMonthData){
		if(mMonthData==null){
			return;
		}
		this.mMonthData = mMonthData;
		QT mQt = null;
		if(mMonthData!=null){
			mQt = mMonthData.getQt();
		}
		ItemReport mItemReport=new ItemReport();
		if(mQt!=null){
			mItemReport.buyVolume[4]=Utils.parseInt(mQt.getTime());
		}
		ItemDaily viewDailyData = new ItemDaily();
		// Monthly rows use the same seven-column layout as daily rows.
		ArrayList<ArrayList<String>> month = mMonthData.getMonth();
		if(month!=null){
			for (ArrayList<String> d : month) {
				DayBarData mDayBarData=new DayBarData();
				mDayBarData.date = Utils.parseInt(d.get(0));
				mDayBarData.open = Utils.parseFloat(d.get(1));
				mDayBarData.high = Utils.parseFloat(d.get(2));
				mDayBarData.low = Utils.parseFloat(d.get(3));
				mDayBarData.close = Utils.parseFloat(d.get(4));
				mDayBarData.share = Utils.parseDouble(d.get(5));
				mDayBarData.turnover = Utils.parseDouble(d.get(6));
				viewDailyData.arr.add(mDayBarData);
			}
		}
		// Period 88 is set before setData; the click listener uses chart type 4 for this tab index
		// 3.
		mMonthView.viewPeriod=88;
		mMonthView.setData(null, viewDailyData, mItemReport);
		mMonthView.setOnClickListener(new ChartOnClickListener(currentCode, currentType, 4, currentZDF));
		mMonthView.setStockCode(currentCode,"",mMonthView.viewPeriod);
	}
	//大图监听事件
	private class ChartOnClickListener implements View.OnClickListener{

		/**
		 * Each listener keeps the values it was created with, so a chart's click always opens its
		 * own period.
		 */
		private int chartType;
		private String stockCode;
		private int currentType;
		private String currentZDF;
		/**
		 * 大图监听器
		 * @param stockCode 股票代码
		 * @param currentTypeTemp 股票类型
		 * @param currentZDFTemp 涨跌幅百分比
		 */
		public ChartOnClickListener(String stockCode, int currentTypeTemp,int chartType,String currentZDFTemp) {
			this.stockCode=stockCode;
			this.currentType=currentTypeTemp;
			this.chartType=chartType;
			this.currentZDF = currentZDFTemp;
		}

		@Override
		public void onClick(View v) {
			// Passes code, type, chart type and change percent to BigChartActivity as extras and
			// starts it from the adapter's context.
			Intent mIntent=new Intent();
			mIntent.setClass(mContext, BigChartActivity.class);
			mIntent.putExtra("stockCode", stockCode);
			mIntent.putExtra("stockType", currentType);
			mIntent.putExtra("chartType", chartType);
			mIntent.putExtra("currentZDF", currentZDF);
			mContext.startActivity(mIntent);
		}
		
	}
}
