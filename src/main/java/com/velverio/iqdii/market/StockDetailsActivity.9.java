package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.news.ShareHandler;
import com.velverio.iqdii.news.discuss.FacePageInfo;
import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.NewSharePopWindow;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("CutPasteId")
public class StockDetailsActivity extends BaseActivity implements View.OnClickListener, DTRefreshLogding.OnClick, ShareHandler{
	private String currentCode, currentName, currentZDF = "", currentXJ = "", currentZD = "", currentTime = "";
	private int currentType, currentIndex;

	private ArrayList<IntentStock> mArrayListStock;
	private ArrayList<IntentStock> mArrayListStockCopy = new ArrayList<IntentStock>();
	private IntentStockDetail mIntentStockDetail;
	private DTRefreshLogding mDtRefreshLogdingTopRight;

	private ArrayList<View> mViewPageMainViews;
	private ViewPager mViewPagerMain;
	private ViewPagerAdapter mviewPageMainAdapter;

	private boolean activityIsVisable = true;
	private boolean canLeftMove = true;
	private boolean canRightMove = true;

	/**
	 * 匹配表情正则
	 */
	private SpannableStringBuilder faceMatch(SpannableStringBuilder msg) {
		// This matches a bracketed token of exactly two non-space characters. Tokens not in the
		// face map stay as plain text.
		String regex = "\\[{1}\\S{2}\\]{1}";
		String s = msg.toString();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(s);
		Map<String, Integer> faceMap = FacePageInfo.getInstance().getFaceMap();
		while (m.find()) {
			String faceName = m.group();
			int start = m.start();
			int end = m.end();

			if (faceMap.get(faceName) != null) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), faceMap.get(faceName));
				if (bitmap != null) {
					int rawHeigh = bitmap.getHeight();
					int rawWidth = bitmap.getWidth();
					// Every face is forced to 48x48 whatever its own aspect ratio. A 96x72 bitmap
					// gets widthScale 0.5 and heightScale about 0.667.
					int newHeight = 48;
					int newWidth = 48;
					// 计算缩放因子
					float heightScale = ((float) newHeight) / rawHeigh;
					float widthScale = ((float) newWidth) / rawWidth;
					// 新建立矩阵
					Matrix matrix = new Matrix();
					matrix.postScale(widthScale, heightScale);
					// 对图片进行缩放
					Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix, true);

					ImageSpan imageSpan = new ImageSpan(this, newBitmap);
					msg.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}

			}
		}
		// The spans are set on the builder that was passed in, so the caller's object is changed
		// and returned.
		return msg;
	}

	protected void shareAll2() {
		String text = "#交易宝#" + currentName + "(" + mGcUtil.getCodeWithSuffix(currentCode) + ") 来自@交易宝TradeBook";
		String title = currentName + "(" + mGcUtil.getCodeWithSuffix(currentCode) + ") ";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", title);
		map.put("content", "最新价:  " + mGcUtil.handleZeroForTypeLine(currentXJ) + "\n" + "涨跌额:  " + mGcUtil.handleZD(currentZD) + "\n" + "涨跌幅:  " + mGcUtil.handleZDF(currentZDF) + "\n" + "时    间:  " + GCUtil.handleText5(currentTime));
		map.put("url", "http://share.example/Web/Stk_Detail.aspx?Code=" + currentCode);
		map.put("code", currentCode);
		map.put("sharetxt", text);
		map.put("uid", loginInfo.uid);

		NewSharePopWindow newSharePopWindow = new NewSharePopWindow(this, getWindow().getDecorView().findViewById(android.R.id.content), weiboAPI, map, NewSharePopWindow.FROM_STOCK_DETAIL, this);
		newSharePopWindow.share();
	}

	@Override
	public void shareToFB(Bitmap bitmap) {

	}

	@Override
	protected void showDialogLoading() {
		mDtRefreshLogdingTopRight.setLoading();
	}

	@Override
	protected void closeDialogLoading() {
		mDtRefreshLogdingTopRight.setLoaded();
	}

	/**
	 * 根据服务器返回的数据源更新行情类型，有变化时返回 true
	 */
	private boolean refreshTheMarketPkg() {
		// This makes a blocking server call, so it must run off the UI thread.
		boolean isChange = false;
		Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(getParams_2()));
		if (msgGGT.getResult() == 1) {
			int marketType;
			// This default is used when pt is none of "0", "1" or "2".
			if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				marketType = 1;
			} else {
				marketType = 0;
			}

			String pt = msgGGT.getT().getPt();// 获取数据源
			// The pt codes do not map in order: "2" gives type 1 and "1" gives type 2.
			if (pt.equals("0")) {
				marketType = 0;
			} else if (pt.equals("2")) {
				marketType = 1;
			} else if (pt.equals("1")) {
				marketType = 2;
			}

			if (MarketUserManager.marketType != marketType) {
				isChange = true;
				MarketUserManager.marketType = marketType;
			}

		}
		return isChange;
	}

	/**
	 * 刷新数据源信息
	 */
	private void detectionServicePack() {
		new Thread() {
			public void run() {
				boolean isChange = refreshTheMarketPkg();
				if (isChange) {
					// The work runs on a worker thread, so the UI refresh is posted back through
					// mHandler.
					mHandler.post(new Runnable() {
						public void run() {
							initDelayNotic();// 刷新公告
							mDtRefreshLogdingTopRight.setLoading();
							IntentStock mIntentStock = mIntentStockDetail.getList().get(currentIndex);
							getStockDetails(loginInfo.uid, mIntentStock.getCode(), false);
						}
					});
				}
			};
		}.start();
	}

	@SuppressWarnings("unused")
	private void execToPhone() {

	}

	/** 启动交易宝 */
	private void execToTradeOfJYB() {
		if ("anonymity".endsWith(loginInfo.userType)) {
			Intent mIntent = new Intent();
			mIntent.setClass(this, WXEntryActivity.class);
			if (currentType == 2 || currentType == 3) {
				mIntent.putExtra("what", 2);
				mIntent.putExtra("arg1", currentCode);
			} else if (currentType == 1) {
				mIntent.putExtra("what", 3);
			} else {
				Utils.showTostCenter(this, "暂不支持该种股票交易");
				return;
			}
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			AnimCommon.set(R.anim.slide_in_from_bottom, R.anim.noamin);
			startActivity(mIntent);
		} else {
			if (currentType == 2 || currentType == 3) {
				String currentTradeA = mSharePreferenceUtil.getString("current_trade_a", MarketUserManager.loginInfo.uid, "");
				for (BindInfo bindinfo : MarketUserManager.mBindInfos) {
					// The saved broker is used only if it is non-empty and still among the bound
					// accounts. Otherwise the bind list is queried again.
					if (bindinfo.company_id.equals(currentTradeA) && !"".equals(currentTradeA)) {
						// 上次登陆的回到上次的交易界面
						Intent mIntent = new Intent(this, MainTabActivity2.class);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mIntent.putExtra("what", 7);
						mIntent.putExtra("arg1", currentCode);
						mIntent.putExtra("arg2", currentTradeA);
						startActivity(mIntent);
						return;
					}
				}
				// 查询绑定信息后再启动交易
				execSelectBrokerOfA();
			} else if (currentType == 1) {
				String currentTradeH = mSharePreferenceUtil.getString("current_trade_h", MarketUserManager.loginInfo.uid, "");
				if (!"".equals(currentTradeH)) {
					try {
						Trade_Agent agent = Trade_Agent.getTradeAgent(currentTradeH);
						if (agent.isTradeAlive()) {
							Intent intent = new Intent(this, MainTabActivity2.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("what", 9);
							String _tmpCode = "";
							// A leading "E" or "e" is removed before the code is handed to the
							// trade screen.
							_tmpCode = currentCode.startsWith("E") || currentCode.startsWith("e") ? currentCode.substring(1) : currentCode;
							intent.putExtra("arg1", _tmpCode);
							intent.putExtra("arg2", currentTradeH);
							startActivity(intent);
						} else {
							Intent intent = new Intent(this, Trade_Agent.getLoginActivityOfH(currentTradeH));
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Intent intent = new Intent(this, MainTabActivity2.class);
					intent.putExtra("what", 12);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			} else {
				Utils.showTostCenter(this, "暂不支持该种股票交易");
			}
		}
	}

	/** 启动指定券商的交易 */
	private void execToTradeOfBroker(String brokerCode) {
		try {
			Trade_Agent agent = Trade_Agent.getTradeAgent(brokerCode);
			if (agent.isTradeAlive()) {
				Intent intent = new Intent(this, MainTabActivity2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("what", 9);
				// This splits the code into its first character (arg3) and the rest (arg1). An
				// empty code throws here and ends in the "无法启动交易" toast.
				intent.putExtra("arg1", currentCode.substring(1).toString());
				intent.putExtra("arg2", brokerCode);
				intent.putExtra("arg3", currentCode.substring(0, 1).toString());
				startActivity(intent);
			} else {
				Intent mIntent = new Intent(this, MainTabActivity2.class);
				mIntent.putExtra("what", 6);
				mIntent.putExtra("arg1", brokerCode);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		} catch (Exception e) {
			Utils.showTostCenter(this, "无法启动交易");
			e.printStackTrace();
		}
	}

	/** 查询用户绑定的账户 */
	private void execSelectBrokerOfA() {
		new AsyncTask<Void, Void, ArrayList<BindInfo>>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected ArrayList<BindInfo> doInBackground(Void... params) {
				// On any failure this stays null, which onPostExecute treats the same as having no
				// bound account.
				ArrayList<BindInfo> data = null;
				try {
					Trade_Agent agent = Trade_Agent.getTradeAgent("ghs");
					Msg<ArrayList<BindInfo>> msg = agent.queryBindInfo("D", MarketUserManager.loginInfo.uid, "");
					data = msg.getData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}

			@Override
			protected void onPostExecute(ArrayList<BindInfo> bindInfos) {
				if (bindInfos != null && bindInfos.size() > 0) {
					// Only the first bound account is used.
					BindInfo bindInfo = bindInfos.get(0);
					Intent intent = new Intent(StockDetailsActivity.this, MainTabActivity2.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("what", 7);
					intent.putExtra("arg1", currentCode);
					intent.putExtra("arg2", bindInfo.company_id);
					startActivity(intent);
				} else {
					Intent intent = new Intent(StockDetailsActivity.this, MainTabActivity2.class);
					intent.putExtra("what", 11);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		}.execute();
	}

	// 点击图表打开大图
	private class ChartOnClickListener implements View.OnClickListener {
		private String stockCode;
		private int currentType;
		private int chartType;
		private String currentZDF;

		/**
		 * The values are copied when the listener is built, so later changes to the activity's
		 * fields do not reach this click.
		 */
		public ChartOnClickListener(String stockCode, int currentType, int chartType, String currentZDF) {
			this.stockCode = stockCode;
			this.currentType = currentType;
			this.chartType = chartType;
			this.currentZDF = currentZDF;
		}

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent();
			mIntent.setClass(StockDetailsActivity.this, BigChartActivity.class);
			mIntent.putExtra("stockCode", stockCode);
			mIntent.putExtra("stockType", currentType);
			mIntent.putExtra("chartType", chartType);
			mIntent.putExtra("currentZDF", currentZDF);
			startActivity(mIntent);
		}
	}

	class MyTask extends TimerTask {
		@Override
		public void run() {
			// The refresh rate setting is chosen by network type. A rate of 0 turns timed refresh
			// off, and nothing is refreshed while the activity is not visible.
			String netType = Utils.getNetType(StockDetailsActivity.this);
			if ("wifi".equals(netType)) {
				if (mSharePreferenceUtil.getWifiRefreshRate() != 0 && activityIsVisable) {
					IQDIILog.e("--个股个股 -- WIFI-", "--传说中的定时刷新--");
					timerRefesh();
				}
			} else {
				if (mSharePreferenceUtil.getRefreshRate() != 0 && activityIsVisable) {
					IQDIILog.e("--个股个股-- 2G", "--传说中的定时刷新--");
					timerRefesh();
				}
			}
		}
	}

	// 主ViewPager的适配器
	public class ViewPagerAdapter extends PagerAdapter {
		/**
		 * The count is fixed when the adapter is built or the list is set, so later additions to
		 * the same list are not seen until setListViews or a new adapter.
		 */
		private int size;
		private ArrayList<View> listViews; // content

		public ViewPagerAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public int getCount() {
			return size;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		/**
		 * Returning POSITION_NONE makes the pager drop and rebuild every page on
		 * notifyDataSetChanged, so inserted pages show up in the right slots.
		 */
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public void finishUpdate(View arg0) {
		}

		public Object instantiateItem(View arg0, int position) {
			try {
				View view_temp = listViews.get(position);
				view_temp = initView(view_temp);
				((ViewPager) arg0).addView(view_temp, 0);
			} catch (Exception e) {
				// A failure while building a page is only logged, so one bad page does not stop
				// the pager.
				Log.e("StockPager", "exception：" + e.getMessage());
			}
			return listViews.get(position);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * 主ViewPager的标签页滑动监听
	 * 
	 */
	public class MainViewPageOnpageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			// The copy list must stay index-for-index with mViewPageMainViews, because the page
			// position is used directly as an index into it; every insert below adds to both lists
			// together.
			IntentStock mIntentStock = mArrayListStockCopy.get(position);
			currentCode = mIntentStock.getCode();
			currentName = mIntentStock.getName();
			if (position == 0 && canLeftMove) {

				// The new page holds the stock two before currentIndex in the full list. For
				// example, with currentIndex 5, stock 3 is prepended and currentIndex becomes 4.
				int index = currentIndex - 2;
				ArrayList<IntentStock> mArrayListStock = mIntentStockDetail.getList();
				if (index >= 0) {

					View view = getANewView(mArrayListStock.get(index));
					mArrayListStockCopy.add(0, mArrayListStock.get(index));
					mViewPageMainViews.add(0, view);
					// A fresh adapter is needed because ViewPagerAdapter caches its size when
					// built. Re-selecting item 1 without animation keeps the same stock on screen
					// after the prepend shifts every page right by one.
					ViewPagerAdapter adapter = new ViewPagerAdapter(mViewPageMainViews);
					mViewPagerMain.setAdapter(adapter);
					mViewPagerMain.setCurrentItem(1, false);
					mviewPageMainAdapter.notifyDataSetChanged();
					currentIndex = currentIndex - 1;
				} else {
					// Once the start of the list is reached, prepending stops for good. From then
					// on, page 0 only loads data.
					canLeftMove = false;
					currentIndex = 0;
					mViewPagerMain.setCurrentItem(0, false);
					loadData(position);
				}
			} else if (position == mViewPageMainViews.size() - 1 && canRightMove) {
				// This mirrors the left edge. The stock two after currentIndex is appended, and
				// the pager stays on the page that was just selected.
				int index = currentIndex + 2;
				ArrayList<IntentStock> mArrayListStock = mIntentStockDetail.getList();
				if (index < mArrayListStock.size()) {
					View view = getANewView(mArrayListStock.get(index));
					mArrayListStockCopy.add(mArrayListStock.get(index));
					mViewPageMainViews.add(mViewPageMainViews.size(), view);
					ViewPagerAdapter adapter = new ViewPagerAdapter(mViewPageMainViews);
					mViewPagerMain.setAdapter(adapter);
					mViewPagerMain.setCurrentItem(mViewPageMainViews.size() - 2, false);
					mviewPageMainAdapter.notifyDataSetChanged();
					currentIndex = currentIndex + 1;
				} else {
					// Once the end of the list is reached, appending stops for good, and
					// currentIndex is pinned to the last stock.
					canRightMove = false;
					currentIndex = mArrayListStock.size() - 1;
					mViewPagerMain.setCurrentItem(mArrayListStock.size() - 1, false);
					loadData(position);
				}
			} else
				loadData(position);

			initDelayNotic();// 刷新公告
		}
	}

	class NoticeMessageReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			getStockNoticMessage();
		};
	}
}
