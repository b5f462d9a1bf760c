package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndKline;
import com.velverio.iqdii.datamanager.bean.ReqGetStockContent;
import com.velverio.iqdii.datamanager.bean.ReqGetStockList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockRankList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockTl;
import com.velverio.iqdii.datamanager.bean.ReqGetStockZJ;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ResGetStockContent;
import com.velverio.iqdii.datamanager.bean.ResGetStockFinance;
import com.velverio.iqdii.datamanager.bean.ResGetStockList;
import com.velverio.iqdii.datamanager.bean.ResGetStockTl;
import com.velverio.iqdii.datamanager.bean.ResGetStockZJ;
import com.velverio.iqdii.news.ShareHandler;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.view.DTLogdingLinearLayoutStock;
import com.velverio.iqdii.view.DTLogdingStockNews;
import com.velverio.iqdii.view.DTRefreshLogding;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This annotation silences the lint check that flags reused view IDs.
 */
@SuppressLint("CutPasteId")
public class StockDetailsActivity extends BaseActivity implements View.OnClickListener,DTRefreshLogding.OnClick,ShareHandler{
	/**
	 * Last successful day (rk), week (zk) and month (yk) K-line responses, indexed the same way as
	 * currentChartType 2, 3 and 4.
	 */
	private Msg<ResGetStockBjAndFs> rkData,zkData,ykData;
	/** loading views */
	private DTLogdingLinearLayoutStock mDtLogdingStock0;
	private DTLogdingStockNews mDtLogdingStock1,mDtLogdingStock2;
	/**bottom: news, fundamental, trading volume, capital flow, related listed  object*/
	private LinearLayout mLinearLayoutStockNews,mLinearLayoutStockTL,mLinearLayoutStockNotic,mLinearLayoutStockACW,mLinearLayoutStockJK,
					mLinearLayoutStockZJ,mLinearLayoutStockHSL,mLinearLayoutStockAGD,mLinearLayoutStockCJEB,mLinearLayoutStockZFB,mLinearLayoutStockDFB,
					mLinearLayoutStockWL,mLinearLayoutStockNX;
	private RadioButton mRadioButtonJK,mRadioButtonCW,mRadioButtonZJ,mRadioButtonWL;
	/**
	 * Stays 0 until a K-line is first requested. Each handel method sets it before its fetch
	 * starts, so it records the latest type requested, not the latest type loaded.
	 */
	private int currentChartType=0;//Chart type，2：day；3：week；4：month
	/**
	 * Fetches 120 K-line bars for one chart type off the UI thread and reports back through
	 * mHandler: 28 with the data bundle on success, 27 on failure. A stockChartType other than 2,
	 * 3 or 4 leaves the request type unset.
	 */
	private void getRKYKZKData(final ResGetStockBjAndFs mResGetStockBjAndFs,final String uid,final String code,final int stockType,final boolean fromClick,final int stockChartType){
		new Thread(new Runnable() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				// A new formatter is made on each run because SimpleDateFormat instances must not
				// be shared across threads.
				SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
				ReqGetStockBjAndKline mReqGetStockBjAndKline=new ReqGetStockBjAndKline(getParams_2());
				mReqGetStockBjAndKline.code=code;
				switch (stockChartType) {
				case 2:
					mReqGetStockBjAndKline.type="day";
					break;
				case 3:
					mReqGetStockBjAndKline.type="week";
					break;
				case 4:
					mReqGetStockBjAndKline.type="month";
					break;
				default:
					break;
				}
				mReqGetStockBjAndKline.count="120";
				// Today's date as yyyyMMdd, for example 20240105, sent as the start of the range.
				mReqGetStockBjAndKline.start=format.format(new Date());
				mReqGetStockBjAndKline.fq="";
				Msg<ResGetStockBjAndFs> msg=mDataManager.getStockBjAndKline(mReqGetStockBjAndKline);
				if(msg.getResult()==1){
					switch (stockChartType) {
					case 2:
						// The per-type cache is replaced only on success, so a failed refresh
						// keeps the last good data for that chart type. These fields are written
						// from the worker thread.
						rkData=msg;
						break;
					case 3:
						zkData=msg;
						break;
					case 4:
						ykData=msg;
						break;
					default:
						break;
					}
					
					Message message=new Message();
					message.what=28;
					Bundle mBundle=new Bundle();
					mBundle.putSerializable("mResGetStockBjAndFs", msg.getData());
					mBundle.putString("uid", uid);
					mBundle.putString("code", code);
					mBundle.putInt("stockType", stockType);
					mBundle.putInt("stock_chart_type", stockChartType);
					mBundle.putBoolean("fromClick", fromClick);
					message.setData(mBundle);
					// The handler gets a copy of the request arguments and chart type so it can
					// tell which request this reply answers.
					mHandler.sendMessage(message);
				}else{
					mHandler.sendEmptyMessage(27);
				}
			}
		}).start();
	}
	private void handelRK(ResGetStockBjAndFs mResGetStockBjAndFs,String uid, String code, int stockType,boolean fromClick) {
		currentChartType=2;
		// Only a user click shows the loading view. Both branches start the same fetch.
		if(fromClick){
			mDtLogdingStock0.setVisibility(View.VISIBLE);
			mDtLogdingStock0.setLoading();
			getRKYKZKData(mResGetStockBjAndFs,uid,code,stockType,fromClick,2);
		}else{
			getRKYKZKData(mResGetStockBjAndFs,uid,code,stockType,fromClick,2);
		}
	}
	
	private void handelZK(ResGetStockBjAndFs mResGetStockBjAndFs,String uid, String code, int stockType,boolean fromClick){
		currentChartType=3;
		if(fromClick){
			mDtLogdingStock0.setVisibility(View.VISIBLE);
			mDtLogdingStock0.setLoading();
			getRKYKZKData(mResGetStockBjAndFs,uid,code,stockType,fromClick,3);
		}else{
			getRKYKZKData(mResGetStockBjAndFs,uid,code,stockType,fromClick,3);
		}
	}
	
	private void handelYK(ResGetStockBjAndFs mResGetStockBjAndFs,String uid, String code, int stockType,boolean fromClick){
		currentChartType=4;
		if(fromClick){
			mDtLogdingStock0.setVisibility(View.VISIBLE);
			mDtLogdingStock0.setLoading();
			getRKYKZKData(mResGetStockBjAndFs,uid,code,stockType,fromClick,4);
		}else{
			getRKYKZKData(mResGetStockBjAndFs,uid,code,stockType,fromClick,4);
		}
	}
	
	/**
	 * News-> Headlines
	 * @param uid
	 * @param code
	 * @param stockType
	 */
	private void getStockTL(String uid, final String code, final int stockType){
		// An empty panel shows the loading view. A filled panel keeps its cached rows visible, and
		// the sibling news and notice panels are hidden while the refresh runs.
		if(mLinearLayoutStockTL.getChildCount()<=0){
			mDtLogdingStock1.setVisibility(View.VISIBLE);
			mDtLogdingStock1.setLoading();
		}else{
			mLinearLayoutStockTL.setVisibility(View.VISIBLE);
			mDtLogdingStock1.setVisibility(View.GONE);
			if(mLinearLayoutStockNews!=null){
				mLinearLayoutStockNews.setVisibility(View.GONE);
			}
			if(mLinearLayoutStockNotic!=null){
				mLinearLayoutStockNotic.setVisibility(View.GONE);
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				ReqGetStockTl mReqGetStockTl=new ReqGetStockTl(getParams_2());
				mReqGetStockTl.setCode(code);
				// Requests the first page with five headlines.
				mReqGetStockTl.setNum("5");
				mReqGetStockTl.setPage("1");
				Msg<ResGetStockTl> msg=mDataManager.getStockTL(mReqGetStockTl);
				if(msg.getResult()==1){
					Message message=new Message();
					message.what=17;
					Bundle mBundle=new Bundle();
					mBundle.putSerializable("msg", msg);
					mBundle.putInt("stockType", stockType);
					message.setData(mBundle);
					mHandler.sendMessage(message);
				}else{
					Message message=new Message();
					message.what=23;
					Bundle mBundle=new Bundle();
					mBundle.putSerializable("msg", msg);
					mBundle.putInt("stockType", stockType);
					message.setData(mBundle);
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}
	
	
	/**
	 * Loads the JKuang content into the upper (index 1) or lower (index 2) panel
	 * @param uid
	 * @param code
	 * @param index
	 */
	private void getStockJKuang(String uid, final String code,final int index){
		// Index 1 drives the upper loading view and index 2 the lower one. Any other index shows
		// no loading state but still runs the fetch.
		if(index==1){
			if(mLinearLayoutStockJK.getChildCount()<=0){
				mDtLogdingStock1.setVisibility(View.VISIBLE);
				mDtLogdingStock1.setLoading();
			}else{
				mLinearLayoutStockJK.setVisibility(View.VISIBLE);
				mDtLogdingStock1.setVisibility(View.GONE);
			}
		}
		if(index==2){
			if(mLinearLayoutStockJK.getChildCount()<=0){
				mDtLogdingStock2.setVisibility(View.VISIBLE);
				mDtLogdingStock2.setLoading();
			}else{
				mLinearLayoutStockJK.setVisibility(View.VISIBLE);
				mDtLogdingStock2.setVisibility(View.GONE);
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				ReqGetStockContent mReqGetStockNewsList = new ReqGetStockContent(getParams_2(),code);
				Msg<ResGetStockContent> msg=mDataManager.getStockJkuang(mReqGetStockNewsList);
				if(msg.getResult()==1){
					Message message = new Message();
					message.what = 5;
					Bundle mBundle=new Bundle();
					mBundle.putSerializable("msg", msg);
					mBundle.putInt("index", index);
					message.setData(mBundle);
					mHandler.sendMessage(message);
				}else{
					// Code 4 (upper) or 8 (lower) is sent only when nothing is cached and the JK
					// tab is still checked. Otherwise code 24 or 25 is sent, and cached content
					// stays in place.
					if(index==1){
						if(mLinearLayoutStockJK.getChildCount()<=0 && mRadioButtonJK.isChecked()){
							Message message = new Message();
							message.what = 4;
							mHandler.sendMessage(message);
						}else{
							mHandler.sendEmptyMessage(24);
						}
					}
					if(index==2){
						if(mLinearLayoutStockJK.getChildCount()<=0 && mRadioButtonJK.isChecked()){
							Message message = new Message();
							message.what = 8;
							mHandler.sendMessage(message);
						}else{
							mHandler.sendEmptyMessage(25);
						}
					}
				}
			}
		}).start();
	}
	
	
	/**
	 * Capital flow
	 * @param uid
	 * @param code
	 */
	private void getStockZJ(String uid, final String code){
		// Showing cached capital-flow rows hides every other panel that shares the lower area.
		if(mLinearLayoutStockZJ.getChildCount()<=0){
			mDtLogdingStock2.setVisibility(View.VISIBLE);
			mDtLogdingStock2.setLoading();
		}else{
			mDtLogdingStock2.setVisibility(View.GONE);
			mLinearLayoutStockZJ.setVisibility(View.VISIBLE);
			if(mLinearLayoutStockACW!=null){
				mLinearLayoutStockACW.setVisibility(View.GONE);
			}
			if(mLinearLayoutStockJK!=null){
				mLinearLayoutStockJK.setVisibility(View.GONE);
			}
			if(mLinearLayoutStockAGD!=null){
				mLinearLayoutStockAGD.setVisibility(View.GONE);
			}
			if(mLinearLayoutStockWL!=null){
				mLinearLayoutStockWL.setVisibility(View.GONE);
			}
			if(mLinearLayoutStockNX!=null){
				mLinearLayoutStockNX.setVisibility(View.GONE);
			}
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ReqGetStockZJ mReqGetStockZJ = new ReqGetStockZJ(getParams_2(), code);
				Msg<ResGetStockZJ> msg=mDataManager.getStockZJ(mReqGetStockZJ);
				if(msg.getResult()==1){
					Message message = new Message();
					message.what=26;
					Bundle mBundle=new Bundle();
					mBundle.putSerializable("msg", msg);
					message.setData(mBundle);
					mHandler.sendMessage(message);
				}else{
					// Code 8 needs both an empty panel and the ZJ tab still selected. A reply that
					// arrives after the user has changed tabs falls through to 25.
					if(mLinearLayoutStockZJ.getChildCount()<=0 && mRadioButtonZJ.isChecked()){
						Message message = new Message();
						message.what = 8;
						mHandler.sendMessage(message);
					}else{
						mHandler.sendEmptyMessage(25);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Finance
	 * @param uid
	 * @param code
	 */
	private void getStockCW(String uid, final String code){
		if(mLinearLayoutStockACW.getChildCount()<=0){
			mDtLogdingStock2.setVisibility(View.VISIBLE);
			mDtLogdingStock2.setLoading();
		}else{
			mDtLogdingStock2.setVisibility(View.GONE);
			mLinearLayoutStockACW.setVisibility(View.VISIBLE);
			if(mLinearLayoutStockJK!=null){
				mLinearLayoutStockJK.setVisibility(View.GONE);
			}
			if(mLinearLayoutStockAGD!=null){
				mLinearLayoutStockAGD.setVisibility(View.GONE);
			}
			if(mLinearLayoutStockWL!=null){
				mLinearLayoutStockWL.setVisibility(View.GONE);
			}
			if(mLinearLayoutStockNX!=null){
				mLinearLayoutStockNX.setVisibility(View.GONE);
			}
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ReqGetStockContent mReqGetStockContent = new ReqGetStockContent(getParams_2(), code);
				Msg<ResGetStockFinance> msg=mDataManager.getStockFinance(mReqGetStockContent);
				if(msg.getResult()==1){
					Message message = new Message();
					message.what=6;
					Bundle mBundle=new Bundle();
					mBundle.putSerializable("msg", msg);
					message.setData(mBundle);
					mHandler.sendMessage(message);
				}else{
					// Same rule as capital flow, keyed on the finance tab.
					if(mLinearLayoutStockACW.getChildCount()<=0 &&  mRadioButtonCW.isChecked()){
						Message message = new Message();
						message.what = 8;
						mHandler.sendMessage(message);
					}else{
						mHandler.sendEmptyMessage(25);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Related listed->Warrant List
	 * @param mReqGetStockRankList
	 */
	private void getStockWL(final ReqGetStockRankList mReqGetStockRankList){
		if(mLinearLayoutStockWL.getChildCount()<=0){
			mDtLogdingStock2.setVisibility(View.VISIBLE);
			mDtLogdingStock2.setLoading();
		}else{
			mDtLogdingStock2.setVisibility(View.GONE);
			mLinearLayoutStockWL.setVisibility(View.VISIBLE);
			if(mLinearLayoutStockAGD!=null){
				mLinearLayoutStockAGD.setVisibility(View.GONE);
			}
			if(mLinearLayoutStockNX!=null){
				mLinearLayoutStockNX.setVisibility(View.GONE);
			}
			if(mLinearLayoutStockJK!=null){
				mLinearLayoutStockJK.setVisibility(View.GONE);
			}
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Warrant and derivative lists share one request type. The caller's
				// ReqGetStockRankList decides which list comes back, and the success code (11
				// here, 16 in getStockNX) decides which panel receives it.
				Msg<ResGetStockList> msg=mDataManager.getStockRelated(mReqGetStockRankList);
				if(msg.getResult()==1){
					Message message = new Message();
					message.what=11;
					Bundle mBundle=new Bundle();
					mBundle.putSerializable("msg", msg);
					message.setData(mBundle);
					mHandler.sendMessage(message);
				}else{
					if(mLinearLayoutStockWL.getChildCount()<=0 && mRadioButtonWL.isChecked()){
						Message message = new Message();
						message.what = 8;
						mHandler.sendMessage(message);
					}else{
						mHandler.sendEmptyMessage(25);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Related listed->Derivative List
	 * @param mReqGetStockRankList
	 */
	private void getStockNX(final ReqGetStockRankList mReqGetStockRankList){
		if(mLinearLayoutStockNX.getChildCount()<=0){
			mDtLogdingStock2.setVisibility(View.VISIBLE);
			mDtLogdingStock2.setLoading();
		}else{
			mDtLogdingStock2.setVisibility(View.GONE);
			mLinearLayoutStockNX.setVisibility(View.VISIBLE);
			if(mLinearLayoutStockAGD!=null){
				mLinearLayoutStockAGD.setVisibility(View.GONE);
			}
			if(mLinearLayoutStockWL!=null){
				mLinearLayoutStockWL.setVisibility(View.GONE);
			}
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Msg<ResGetStockList> msg=mDataManager.getStockRelated(mReqGetStockRankList);
				if(msg.getResult()==1){
					Message message = new Message();
					message.what=16;
					Bundle mBundle=new Bundle();
					mBundle.putSerializable("msg", msg);
					message.setData(mBundle);
					mHandler.sendMessage(message);
				}else{
					// Unlike the warrant list, this check does not look at any tab, so an empty
					// panel always gets code 8.
					if(mLinearLayoutStockNX.getChildCount()<=0){
						Message message = new Message();
						message.what = 8;
						mHandler.sendMessage(message);
					}else{
						mHandler.sendEmptyMessage(25);
					}
				}
			}
		}).start();
	}
	
	/**
	 * listType maps 1 to ZFB, 2 to DFB, 3 to HSL and 4 to CJEB. Any other value changes no view,
	 * still fetches, and sends nothing on failure.
	 */
	private void getStockList(final ReqGetStockList mReqGetStockList,final int listType){
		switch (listType) {
		case 1:
			// ZFB and DFB are dereferenced without a null check in every case, so both panels must
			// exist before this is called.
			if(mLinearLayoutStockZFB.getChildCount()<=0){
				mDtLogdingStock2.setVisibility(View.VISIBLE);
				mDtLogdingStock2.setLoading();
			}else{
				mLinearLayoutStockZFB.setVisibility(View.VISIBLE);
				mLinearLayoutStockDFB.setVisibility(View.GONE);
				if(mLinearLayoutStockCJEB!=null){
					mLinearLayoutStockCJEB.setVisibility(View.GONE);
				}
				if(mLinearLayoutStockHSL!=null){
					mLinearLayoutStockHSL.setVisibility(View.GONE);
				}
			}
			break;
		case 2:
			if(mLinearLayoutStockDFB.getChildCount()<=0){
				mDtLogdingStock2.setVisibility(View.VISIBLE);
				mDtLogdingStock2.setLoading();
			}else{
				mLinearLayoutStockZFB.setVisibility(View.GONE);
				mLinearLayoutStockDFB.setVisibility(View.VISIBLE);
				if(mLinearLayoutStockCJEB!=null){
					mLinearLayoutStockCJEB.setVisibility(View.GONE);
				}
				if(mLinearLayoutStockHSL!=null){
					mLinearLayoutStockHSL.setVisibility(View.GONE);
				}
			}
			break;
		case 3:
			if(mLinearLayoutStockHSL.getChildCount()<=0){
				mDtLogdingStock2.setVisibility(View.VISIBLE);
				mDtLogdingStock2.setLoading();
			}else{
				mLinearLayoutStockZFB.setVisibility(View.GONE);
				mLinearLayoutStockDFB.setVisibility(View.GONE);
				if(mLinearLayoutStockCJEB!=null){
					mLinearLayoutStockCJEB.setVisibility(View.GONE);
				}
				if(mLinearLayoutStockHSL!=null){
					mLinearLayoutStockHSL.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 4:
			if(mLinearLayoutStockCJEB.getChildCount()<=0){
				mDtLogdingStock2.setVisibility(View.VISIBLE);
				mDtLogdingStock2.setLoading();
			}else{
				mLinearLayoutStockZFB.setVisibility(View.GONE);
				mLinearLayoutStockDFB.setVisibility(View.GONE);
				if(mLinearLayoutStockCJEB!=null){
					mLinearLayoutStockCJEB.setVisibility(View.VISIBLE);
				}
				if(mLinearLayoutStockHSL!=null){
					mLinearLayoutStockHSL.setVisibility(View.GONE);
				}
			}
			break;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Msg<ResGetStockList> msg=mDataManager.getStockList(mReqGetStockList);
				if(msg.getResult()==1){
					Message message=new Message();
					message.what=9;
					Bundle mBundle=new Bundle();
					// The success bundle uses the key "mMsg", not "msg" as the other fetches do,
					// and carries list_type so the handler can pick the target panel.
					mBundle.putSerializable("mMsg", msg);
					mBundle.putInt("list_type", listType);
					message.setData(mBundle);
					mHandler.sendMessage(message);
				}else{
					// Code 34 means nothing is cached for that list. Code 25 means cached rows
					// exist and stay shown.
					switch (listType) {
					case 1:
						if(mLinearLayoutStockZFB.getChildCount()<=0){
							mHandler.sendEmptyMessage(34);
						}else{
							mHandler.sendEmptyMessage(25);
						}
						break;
					case 2:
						if(mLinearLayoutStockDFB.getChildCount()<=0){
							mHandler.sendEmptyMessage(34);
						}else{
							mHandler.sendEmptyMessage(25);
						}
						break;
					case 3:
						if(mLinearLayoutStockHSL.getChildCount()<=0){
							mHandler.sendEmptyMessage(34);
						}else{
							mHandler.sendEmptyMessage(25);
						}
						break;
					case 4:
						if(mLinearLayoutStockCJEB.getChildCount()<=0){
							mHandler.sendEmptyMessage(34);
						}else{
							mHandler.sendEmptyMessage(25);
						}
						break;
					}
				}
			}
		}).start();
	}
}
