package com.velverio.iqdii.trade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Ol;
import com.velverio.iqdii.datamanager.bean.QT;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndKline;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.view.DTLogdingLinearLayoutStock;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.fennoto.smxtradechartview.enume.STCDisplayStyle;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.ItemReport;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.model.TradeSession;
import com.fennoto.smxtradechartview.view.SMXTradeChartView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint({"HandlerLeak", "DefaultLocale", "ResourceAsColor"})
public class DownOrderActivity extends TradeBaseActivity implements View.OnTouchListener, View.OnFocusChangeListener,
		Runnable, DTRefreshLogding.OnClick {

	private String market_code;
	private LinearLayout mLinearLayoutStockFS;
	private LinearLayout mLinearLayout;

	private RadioButton mRadioButtonFS;
	private RadioButton mRadioButton5D;
	private RadioButton mRadioButtonRK;
	private RadioButton mRadioButtonZK;
	private RadioButton mRadioButtonYK;
	private int currentType = 1;
	private String market_stock_code;
	private boolean isFreshing = false;
	private DTLogdingLinearLayoutStock mDtLogdingStock0;

	int height;

	/**
	 * 根据行情前缀设置 market_code，并判断 marketCode 是否属于该市场
	 */
	private boolean judgeTSCIPreMarket(String pre, String marketCode) {
		boolean judge = false;
		// A and B both map to CN, and the code matches if it is SH, SZ or CN.
		if (pre.equals("A") || pre.equals("B")) {
			market_code = "CN";
			judge = marketCode.equals("SH") || marketCode.equals("SZ") || marketCode.equals("CN");
		} else {
			String nextMarketCode = "";
			if (pre.equals("E")) {
				nextMarketCode = "HK";
				market_code = "HK";
			} else if (pre.equals("N")) {
				nextMarketCode = "US";
				market_code = "US";
			}

			judge = marketCode.equals(nextMarketCode);
		}

		return judge;
	}

	@Override
	public void onClickRefresh() {
		// Once logged out, this goes back to the main tab screen and closes this one instead of
		// refreshing.
		if (TraderHelpUtil.isLogout) {
			startActivity(new Intent(this, MainTabActivity2.class));
			this.finish();
		} else {
			showLoadingDialog();
			// The refresh flag is set before the fetch thread starts.
			isFreshing = true;
			runGetDataThread();
		}

	}

	@Override
	protected void onPause() {
		// The loading dialog is dismissed on pause so it does not stay up while the screen is not
		// in front.
		dismissLoadingDialog();
		IQDIILog.e("info", this.getClass().getName() + "已经onPause()");
		super.onPause();
	}

	@Override
	protected void onStop() {
		IQDIILog.e("info", this.getClass().getName() + "已经onStop()");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		IQDIILog.e("info", this.getClass().getName() + "已经onDestroy()");
		super.onDestroy();
	}

	/*********************************************************************************************************************************/
	/*********************************************************** FS分时、K线等操作 *************************************************************/
	/*********************************************************************************************************************************/

	/**
	 * 初始化分时数据
	 */
	private void handlerChart(View mView, final ResGetStockBjAndFs copymResGetStockBjAndFs) {
		mRadioButtonFS = ((RadioButton) mView.findViewById(R.id.rb_fs));
		mRadioButton5D = ((RadioButton) mView.findViewById(R.id.rb_5d));
		mRadioButtonRK = ((RadioButton) mView.findViewById(R.id.rb_rk));
		mRadioButtonZK = ((RadioButton) mView.findViewById(R.id.rb_zk));
		mRadioButtonYK = ((RadioButton) mView.findViewById(R.id.rb_yk));

		mDtLogdingStock0 = (DTLogdingLinearLayoutStock) mView.findViewById(R.id.dt_0);
		// FS
		mLinearLayoutStockFS = (LinearLayout) mView.findViewById(R.id.ll_fs);
		mLinearLayout = (LinearLayout) mView.findViewById(R.id.ll_kline);

		double height = (double) mView.getMeasuredHeight();
		ViewGroup.LayoutParams linearParams = mLinearLayout.getLayoutParams(); // 取 K 线区域当前的布局参数
		// The K-line area gets 4/5 of the measured height, rounded down; e.g. 1000 px gives 800.
		// If the view has not been measured yet, this yields 0.
		linearParams.height = (int) Math.floor(4.0 * height / 5.0);// 高度设为整个视图的 4/5
		mLinearLayout.setLayoutParams(linearParams);

		mRadioButtonFS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks do nothing until market_stock_code is set.
				if (market_stock_code != null) {
					handelFS(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, true);
				}
			}
		});
		mRadioButton5D.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (market_stock_code != null) {
					handel5D(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType);
				}

			}
		});
		mRadioButtonRK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (market_stock_code != null) {
					handelRK(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, true);
				}

			}
		});
		mRadioButtonZK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (market_stock_code != null) {
					handelZK(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, true);
				}

			}
		});
		mRadioButtonYK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (market_stock_code != null) {
					handelYK(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, true);
				}

			}
		});

		// 按当前选中的图表类型加载
		if (mRadioButtonFS.isChecked() && market_stock_code != null) {
			handelFS(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, false);
		}
		if (mRadioButtonRK.isChecked() && market_stock_code != null) {
			handelRK(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, false);
		}
		if (mRadioButtonZK.isChecked() && market_stock_code != null) {
			handelZK(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, false);
		}
		if (mRadioButtonYK.isChecked() && market_stock_code != null) {
			handelYK(copymResGetStockBjAndFs, loginInfo.uid, market_stock_code, currentType, false);
		}
	}

	/**
	 * 处理分时操作
	 */
	private void handelFS(ResGetStockBjAndFs copymResGetStockBjAndFs, String uid, String code, int stockType,
			boolean fromClick) {
		// A click shows the loading view before the request starts. The automatic load skips it,
		// and both paths make the same request.
		if (fromClick) {
			mDtLogdingStock0.setVisibility(View.VISIBLE);
			mDtLogdingStock0.setLoading();
			getFsData(copymResGetStockBjAndFs, uid, code, stockType, fromClick);
		} else {
			getFsData(copymResGetStockBjAndFs, uid, code, stockType, fromClick);
		}
	}

	/**
	 * 处理5D操作：只切换加载视图，不请求数据
	 */
	private void handel5D(ResGetStockBjAndFs copymResGetStockBjAndFs, String uid, String code, int stockType) {
		// The loading view is shown and then hidden straight away. No request is sent and the
		// chart is left unchanged.
		mDtLogdingStock0.setVisibility(View.VISIBLE);
		mDtLogdingStock0.setLoading();
		mDtLogdingStock0.setVisibility(View.GONE);
	}

	/**
	 * 处理日K操作
	 */
	private void handelRK(ResGetStockBjAndFs copymResGetStockBjAndFs, String uid, String code, int stockType,
			boolean fromClick) {
		if (fromClick) {
			mDtLogdingStock0.setVisibility(View.VISIBLE);
			mDtLogdingStock0.setLoading();
			// Chart type 2 is day, 3 is week and 4 is month. getRKData and handleFsDate both rely
			// on these values.
			getRKData(copymResGetStockBjAndFs, uid, code, stockType, fromClick, 2);
		} else {
			getRKData(copymResGetStockBjAndFs, uid, code, stockType, fromClick, 2);
		}
	}

	/**
	 * 处理周K操作
	 */
	private void handelZK(ResGetStockBjAndFs copymResGetStockBjAndFs, String uid, String code, int stockType,
			boolean fromClick) {
		if (fromClick) {
			mDtLogdingStock0.setVisibility(View.VISIBLE);
			mDtLogdingStock0.setLoading();
			getRKData(copymResGetStockBjAndFs, uid, code, stockType, fromClick, 3);
		} else {
			getRKData(copymResGetStockBjAndFs, uid, code, stockType, fromClick, 3);
		}
	}

	/**
	 * 处理月K操作
	 */
	private void handelYK(final ResGetStockBjAndFs copymResGetStockBjAndFs, final String uid, final String code,
			final int stockType, boolean fromClick) {
		if (fromClick) {
			mDtLogdingStock0.setVisibility(View.VISIBLE);
			mDtLogdingStock0.setLoading();
			getRKData(copymResGetStockBjAndFs, uid, code, stockType, fromClick, 4);
		} else {
			getRKData(copymResGetStockBjAndFs, uid, code, stockType, fromClick, 4);
		}
	}

	/**
	 * 请求FS数据
	 */
	private void getFsData(final ResGetStockBjAndFs copymResGetStockBjAndFs, final String uid, final String code, final int stockType,
			final boolean fromClick) {
		// The request runs off the UI thread, and its outcome is posted to chartHandler: what=1
		// carries the chart bundle and what=2 signals a non-1 result. An exception is only printed
		// and nothing is posted.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Msg<ResGetStockBjAndFs> msg = null;
				try {
					ReqGetStockBjAndFs mReqGetStockBjAndFs = new ReqGetStockBjAndFs(getParams_2(), code);
					mReqGetStockBjAndFs.uid = uid;
					msg = mDataManager.getStockBjAndFs(mReqGetStockBjAndFs);
					if (msg.getResult() == 1) {
						Message m = new Message();
						m.what = 1;
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("mResGetStockBjAndFs", copymResGetStockBjAndFs);
						mBundle.putString("uid", uid);
						mBundle.putString("code", code);
						mBundle.putInt("stockType", stockType);
						// Chart type 0 means FS. Type 0 is what handleFsDate treats as the
						// intraday chart.
						mBundle.putInt("stock_chart_type", 0);
						mBundle.putBoolean("fromClick", fromClick);
						m.setData(mBundle);
						chartHandler.sendMessage(m);
					} else {
						chartHandler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void getRKData(final ResGetStockBjAndFs copymResGetStockBjAndFs, final String uid, final String code, final int stockType,
			final boolean fromClick, final int stockChartType) {
		new Thread(new Runnable() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				Msg<ResGetStockBjAndFs> msg = null;
				try {
					// SimpleDateFormat is not thread-safe, so each worker thread builds its own
					// instance.
					SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
					ReqGetStockBjAndKline mReqGetStockBjAndKline = new ReqGetStockBjAndKline(getParams_2());
					mReqGetStockBjAndKline.uid = uid;
					mReqGetStockBjAndKline.code = code;

					// 2, 3 and 4 select day, week and month. Any other value leaves type unset.
					switch (stockChartType) {
						case 2:
							mReqGetStockBjAndKline.type = "day";
							break;
						case 3:
							mReqGetStockBjAndKline.type = "week";
							break;
						case 4:
							mReqGetStockBjAndKline.type = "month";
							break;
					}
					// The request asks for 360 bars, with the start given as today's date
					// formatted as yyyyMMdd.
					mReqGetStockBjAndKline.count = "360";// 请求返回的条数
					mReqGetStockBjAndKline.start = mSimpleDateFormat.format(new Date());// 开始时间，当天日期
					mReqGetStockBjAndKline.fq = "";// 复权

					msg = mDataManager.getStockBjAndKline(mReqGetStockBjAndKline);
					if (msg.getResult() == 1) {
						Message m = new Message();
						m.what = 1;
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("mResGetStockBjAndFs", msg.getData());
						mBundle.putString("uid", uid);
						mBundle.putString("code", code);
						mBundle.putInt("stockType", stockType);
						mBundle.putInt("stock_chart_type", stockChartType);
						mBundle.putBoolean("fromClick", fromClick);
						m.setData(mBundle);
						chartHandler.sendMessage(m);
					} else {
						chartHandler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// This always posts what=0 with the whole Msg, whatever its result, together with the
	// background-refresh flag.
	private void getStockDetails(final String uid, final String code, final boolean isBgRefresh) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Msg<ResGetStockBjAndFs> msg = null;
				try {
					ReqGetStockBjAndFs mReqGetStockBjAndFs = new ReqGetStockBjAndFs(getParams_2(), code);
					mReqGetStockBjAndFs.uid = uid;
					msg = mDataManager.getStockBjAndFs(mReqGetStockBjAndFs);
					Message m = new Message();
					m.what = 0;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("msg", msg);
					mBundle.putBoolean("isBgRefresh", isBgRefresh);
					m.setData(mBundle);
					chartHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * @param charType 0:分时；2:日K；3:周K；4:月K
	 */
	private void handleFsDate(ResGetStockBjAndFs msg, String uid, String code, int stockType, boolean fromClick, int charType) {
		// The loading view is hidden first, so it goes away even if parsing below throws.
		mDtLogdingStock0.setVisibility(View.GONE);
		SMXTradeChartView mSMXTradeChartViewFS = new SMXTradeChartView(DownOrderActivity.this);
		mSMXTradeChartViewFS.isBigMode = false;
		ItemReport mItemReport = new ItemReport();

		// Style 1 selects the China display style and every other value falls back to HK.
		int marketStyple = mSharePreferenceUtil.getCurrentMarketStyle();

		if (1 == marketStyple) {
			// 大红大绿红涨绿跌
			mSMXTradeChartViewFS.setDispStyle(STCDisplayStyle.kSTCDispStyleChina);
		} else {
			mSMXTradeChartViewFS.setDispStyle(STCDisplayStyle.kSTCDispStyleHK);
		}

		mSMXTradeChartViewFS.enableViewPriceOn = false;

		ArrayList<ArrayList<String>> ts = new ArrayList<ArrayList<String>>();
		Ol mOl = null;
		if (msg != null) {
			mOl = msg.getOl();
		}
		if (mOl != null) {
			ts = mOl.getTs();
		}
		ItemOL mItemOL = new ItemOL();
		QT mQt = msg.getQt();
		if (mQt != null) {
			// These fields are parsed from the quote's strings, and a non-numeric value throws.
			mItemOL.prvClose = Float.parseFloat(mQt.getZs());
			mItemOL.date = Integer.parseInt(mQt.getDate());
			mItemOL.time = Integer.parseInt(mQt.getTime());
		}

		// This slot receives the quote time taken from QT.
		mItemReport.buyVolume[4] = mItemOL.time;

		// Each trading-session row holds a start and an end, both parsed as integers.
		for (ArrayList<String> time : ts) {
			TradeSession mTradeSession = new TradeSession(Integer.parseInt(time.get(0)), Integer.parseInt(time.get(1)));
			mItemOL.arrTradeSession.add(mTradeSession);
		}

		if (msg.getOl() != null) {
			Ol ol = msg.getOl();
			if (ol != null) {
				ArrayList<ArrayList<String>> fsList = ol.getList();
				if (fsList != null) {
					for (ArrayList<String> fs : fsList) {
						// Each intraday row is read as one integer followed by four floats, from
						// indexes 0 to 4.
						mItemOL.arrOL.add(new OlData(Integer.valueOf(fs.get(0)), Float.valueOf(fs.get(1)), Float.valueOf(fs.get(2)), Float
								.valueOf(fs.get(3)), Float.valueOf(fs.get(4)), ' '));
					}
				}
			}
		}

		ItemDaily viewDailyData = new ItemDaily();

		ArrayList<ArrayList<String>> day = msg.getDay();

		ArrayList<ArrayList<String>> week = msg.getWeek();
		ArrayList<ArrayList<String>> month = msg.getMonth();

		// Day, week and month rows are appended to the same list in that order. Each row is date,
		// open, high, low, close, share, turnover, and a short or non-numeric row throws.
		if (day != null) {
			for (ArrayList<String> d : day) {
				DayBarData mDayBarData = new DayBarData();
				mDayBarData.date = Integer.parseInt(d.get(0));
				mDayBarData.open = Float.parseFloat(d.get(1));
				mDayBarData.high = Float.parseFloat(d.get(2));
				mDayBarData.low = Float.parseFloat(d.get(3));
				mDayBarData.close = Float.parseFloat(d.get(4));
				mDayBarData.share = Double.parseDouble(d.get(5));
				mDayBarData.turnover = Double.parseDouble(d.get(6));
				viewDailyData.arr.add(mDayBarData);
			}
		}

		if (week != null) {
			for (ArrayList<String> d : week) {
				DayBarData mDayBarData = new DayBarData();
				mDayBarData.date = Integer.parseInt(d.get(0));
				mDayBarData.open = Float.parseFloat(d.get(1));
				mDayBarData.high = Float.parseFloat(d.get(2));
				mDayBarData.low = Float.parseFloat(d.get(3));
				mDayBarData.close = Float.parseFloat(d.get(4));
				mDayBarData.share = Double.parseDouble(d.get(5));
				mDayBarData.turnover = Double.parseDouble(d.get(6));
				viewDailyData.arr.add(mDayBarData);
			}
		}

		if (month != null) {
			for (ArrayList<String> d : month) {
				DayBarData mDayBarData = new DayBarData();
				mDayBarData.date = Integer.parseInt(d.get(0));
				mDayBarData.open = Float.parseFloat(d.get(1));
				mDayBarData.high = Float.parseFloat(d.get(2));
				mDayBarData.low = Float.parseFloat(d.get(3));
				mDayBarData.close = Float.parseFloat(d.get(4));
				mDayBarData.share = Double.parseDouble(d.get(5));
				mDayBarData.turnover = Double.parseDouble(d.get(6));
				viewDailyData.arr.add(mDayBarData);
			}
		}
		// Each chart type has its own viewPeriod: 0 for FS, 66 for day, 77 for week, 88 for month.
		// FS gets only the intraday item and K-lines get only the daily item. Any other charType
		// leaves the view without data.
		switch (charType) {
			case 0:
				mSMXTradeChartViewFS.viewPeriod = 0;
				mSMXTradeChartViewFS.setData(mItemOL, null, mItemReport);
				break;
			case 2:
				mSMXTradeChartViewFS.viewPeriod = 66;
				mSMXTradeChartViewFS.setData(null, viewDailyData, mItemReport);
				break;
			case 3:
				mSMXTradeChartViewFS.viewPeriod = 77;
				mSMXTradeChartViewFS.setData(null, viewDailyData, mItemReport);
				break;
			case 4:
				mSMXTradeChartViewFS.viewPeriod = 88;
				mSMXTradeChartViewFS.setData(null, viewDailyData, mItemReport);
				break;
			default:
				break;
		}

		// The stock code is set after setData and uses the viewPeriod chosen above.
		mSMXTradeChartViewFS.setStockCode(code, "", mSMXTradeChartViewFS.viewPeriod);
		mLinearLayoutStockFS.removeAllViews();
		mLinearLayoutStockFS.addView(mSMXTradeChartViewFS);
	}

	/*********************************************************************************************************************************/
	/*********************************************************** FS分时、K线等操作结束 ***********************************************************/
	/*********************************************************************************************************************************/

}
