/*
 * Shows a bottom popup of share buttons and turns a tap into a share to a WX session or timeline,
 * to Weibo, or to a caller-supplied ShareHandler, taking content from the caller's map and
 * choosing it by the page flag `from`. The constructors inflate the layout and build the popup,
 * the WX API and the loading dialog, then find the buttons and make this object their click
 * listener; share() then shows the popup. For stock pages the WX and FB paths fetch quote data on
 * a worker thread and post the result to mHandler. The handler renders an offscreen chart into a
 * bitmap and sends it. The popup, the loading dialog, the map and `from` are shared by every path.
 */
package com.velverio.iqdii.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.Ol;
import com.velverio.iqdii.datamanager.bean.QT;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.news.ShareHandler;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.util.WeixinUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fennoto.smxtradechartview.enume.STCDisplayStyle;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.ItemReport;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.model.TradeSession;
import com.fennoto.smxtradechartview.view.SMXTradeChartView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * Listens for clicks on all nine buttons itself. Page flag values outside the four defined below
 * make the WX and FB paths send nothing.
 */
public class NewSharePopWindow implements OnClickListener{
	
	private View contentView;
	
	/**
	 * Created in init() from the app id string resource. Every WX request here goes through it,
	 * both from the main thread and from the worker threads started in shareToWXOrPYQ.
	 */
	private IWXAPI WXApi;
	
	/**
	 * Holds contentView. share() shows it, and dismiss() and handler message 0 hide it.
	 */
	private PopupWindow pw;
	/**
	 * Serves as the anchor for showAtLocation and as the view that Utils.screenCapture captures
	 * for image shares.
	 */
	private View parent;
	private BaseActivity context;
	private Button mImageButtonGPQ
	,mImageButtonQQ
	,mImageButtonQZone
	,mImageButtonSina
	,mImageButtonTXWB
	,mImageButtonWX 
	,mImageButtonPYQ
	,mImageButtonFB
	,mButtonCancel;
	private IWeiboShareAPI weiboAPI;
	private String app_id_qq,app_id_wx;
	private String  shareText;
	/**
	 * Holds the share content supplied by the caller, read by the keys title, content, url, img,
	 * text, code and uid. Most lookups are null-checked, so an absent key usually keeps the
	 * default text, URL or image.
	 */
	private Map<String, Object> map;
	
	/**
	 * 页面标志
	 */
	public static int FROM_STOCK_DETAIL = 0;
	public static int From_COMM = 1;
	public static int FROM_NEWS_DETAIL = 2;
	public static int FROM_GCS_FUNDSREPORT = 3;
	/**
	 * Records which page opened the popup, as one of the four flags above. Set once by the
	 * constructor and read by shareToSinaWB, shareToWXOrPYQ and shareToFB to pick content.
	 */
	private int from;
	/**
	 * Shown while stock quote data is fetched, and closed by mHandler once the share has been
	 * handed on.
	 */
	private Dialog mDialogLoading;
	/**
	 * Receives FB shares. While it is null, onClick ignores the FB button.
	 */
	private ShareHandler shareHandler;

	/**
	 * Order matters: init() inflates contentView and builds pw, WXApi and the dialog, and only
	 * then can setViews() and setListeners() look up buttons in that view. No ShareHandler is set
	 * here, so the FB button stays inert until setShareHandler is called.
	 */
	public NewSharePopWindow(BaseActivity context, View parent,
			IWeiboShareAPI weiboAPI,Map<String, Object> map,int fromWithcActivity) {
		this.parent = parent;
		this.context = context;
		this.weiboAPI = weiboAPI;
		this.map = map;
		from = fromWithcActivity;
		init();
		setViews();
		setListeners();
	}
	
	/**
	 * Works like the first constructor but also stores a ShareHandler, assigned after the
	 * listeners are attached.
	 */
	public NewSharePopWindow(BaseActivity context, View parent,
			IWeiboShareAPI weiboAPI,Map<String, Object> map,int fromWithcActivity,ShareHandler shareHandler) {
		this.parent = parent;
		this.context = context;
		this.weiboAPI = weiboAPI;
		this.map = map;
		from = fromWithcActivity;
		init();
		setViews();
		setListeners();
		this.shareHandler = shareHandler;
	}
	
	/**
	 * Needed after the five-argument constructor. Until it is called, the FB button does nothing,
	 * and handler cases 4 and 5 have no receiver to call.
	 */
	public void setShareHandler(ShareHandler shareHandler){
		this.shareHandler = shareHandler;
	}
	
	/**
	 * Must run before showDialog or closeDialog, since both use the dialog; init() calls it.
	 */
	private void initDialogLoading(){
		mDialogLoading = new Dialog(context, R.style.MyDialog);
		mDialogLoading.setContentView(R.layout.ly_comm_dialog_loading);
	}
	/**
	 * Called on the thread that starts a stock fetch. The matching closeDialog call comes from
	 * mHandler when the share finishes.
	 */
	public void showDialog(){
		mDialogLoading.show();
	}
	
	public void closeDialog(){
		mDialogLoading.dismiss();
	}

	/**
	 * Dispatches on the clicked view id. The QQ, QZone and tencent_wb ids lead to no action, the
	 * FB id acts only when a ShareHandler is present, and cancel just hides the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_share_to_gpq:
			shareToGPQ();
			break;
		case R.id.ib_share_to_qq:
		case R.id.ib_share_to_qzone:
			break;
		case R.id.ib_share_to_sina_wb:
			shareToSinaWB();
			break;
		case R.id.ib_share_to_tencent_wb:
			
			break;
		case R.id.ib_share_to_wx:
			shareToWX(map);
			break;
		case R.id.ib_share_to_pyq:
			shareToPYQ(map);
			break;
		case R.id.ib_share_to_fb:
			if(shareHandler != null){
				shareToFB();
			}
			break;
		case R.id.bt_share_cancel:
			dismiss();
			break;
		}
	}
	
	/**
	 * Shows the popup along the bottom edge of the window that holds parent, with no offset.
	 */
	public void share(){
		pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * The WX entry points and the Weibo branches call this right after starting their work, so the
	 * popup closes before any share completes.
	 */
	public void dismiss(){
	    pw.dismiss();
	}

	/**
	 * 获取个股报价页的Bitmap(分时)
	 * @param uid
	 * @param code
	 */
	private void getStockDetails(final String uid,final String code,final int wxOrpyq){
		// Shows the loading dialog on the calling thread, then runs getStockBjAndFs on a new
		// thread, because it returns its Msg synchronously. The outcome comes back through
		// mHandler. what 1 carries the Msg as a serializable plus wxOrpyq. what 2 carries only
		// wxOrpyq, so the handler can still share with a default thumbnail.
		showDialog();
		new Thread(new Runnable(){
			@Override
			public void run() {
				ReqGetStockBjAndFs mReqGetStockBjAndFs = new ReqGetStockBjAndFs(context.getParams_2(), code);
				DataManager mDataManager = new DataManager(context, context);
				Msg<ResGetStockBjAndFs> msg = mDataManager.getStockBjAndFs(mReqGetStockBjAndFs);
				if(msg.getResult() == 1){
					Message message = new Message();
					message.what = 1;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("msg", msg );
					mBundle.putInt("wxOrpyq", wxOrpyq);
					message.setData(mBundle);
					mHandler.sendMessage(message);
				}else{
					Message message = new Message();
					message.what = 2;
					Bundle mBundle = new Bundle();
					mBundle.putInt("wxOrpyq", wxOrpyq);
					message.setData(mBundle);
					mHandler.sendMessage(message);
				}
				
			}
		}).start();
	}
	
	/**
	 * 获取个股报价页的Bitmap(分时)
	 * @param uid
	 * @param code
	 */
	private void getStockDetailForFB(final String uid,final String code){
		// Makes the same fetch as getStockDetails but for the FB target. Success posts what 4 with
		// the Msg, failure posts what 5 with an empty bundle, and no scene flag is carried.
		showDialog();
		new Thread(new Runnable(){
			@Override
			public void run() {
				ReqGetStockBjAndFs mReqGetStockBjAndFs = new ReqGetStockBjAndFs(context.getParams_2(), code);
				DataManager mDataManager = new DataManager(context, context);
				Msg<ResGetStockBjAndFs> msg = mDataManager.getStockBjAndFs(mReqGetStockBjAndFs);
				if(msg.getResult() == 1){
					Message message = new Message();
					message.what = 4;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("msg", msg );
					message.setData(mBundle);
					mHandler.sendMessage(message);
				}else{
					Message message = new Message();
					message.what = 5;
					Bundle mBundle = new Bundle();
					message.setData(mBundle);
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}
	
	/**
	 * Bound to the looper of the thread that constructs this object. When that is the UI thread,
	 * the worker threads above post here and the cases below run on it. Codes: 0 hides the popup;
	 * 1 and 2 send the stock WX share with a chart or a default thumbnail; 4 and 5 pass a chart or
	 * a default bitmap to the ShareHandler.
	 */
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				pw.dismiss();
				break;
			// Renders the intraday chart (charType 0) for the map's code and uses it as the
			// thumbnail of a webpage message. Title, description and url replace the defaults only
			// when present in map.
			case 1:
				Msg<ResGetStockBjAndFs> msgResult = (Msg<ResGetStockBjAndFs>)msg.getData().get("msg");
				int wxOrpyq = msg.getData().getInt("wxOrpyq");
				ResGetStockBjAndFs mResGetStockBjAndFs = new ResGetStockBjAndFs();
				Bitmap mBitmapStockFS = handleFsDate(msgResult.getT(),(String)map.get("code"),0);
				
				WXWebpageObject webpage = new WXWebpageObject();
				WXMediaMessage msgWX = new WXMediaMessage(webpage);  
				webpage.webpageUrl = "http://www.share-site.example";
				if(map.get("title") != null){
					msgWX.title = (String) map.get("title");
				}
				if(map.get("content") != null){
					msgWX.description = (String) map.get("content");
				}
				if(map.get("url") != null){
					webpage.webpageUrl = (String) map.get("url");
				}
				// 缩放图片  
				int width = mBitmapStockFS.getWidth();  
				int height = mBitmapStockFS.getHeight();  
				// 设置想要的大小  
				int newWidth = 99;  
				int newHeight = 99;  
				// 计算缩放比例  
				float scaleWidth = ((float) newWidth) / width;  
				float scaleHeight = ((float) newHeight) / height;  
				// 取得想要缩放的matrix参数  
				Matrix matrix = new Matrix();  
				// Each axis is scaled on its own, so any chart becomes exactly 99 by 99. For
				// example, a 600 by 300 bitmap gets factors 0.165 and 0.33, so its width shrinks
				// more than its height.
				matrix.postScale(scaleWidth, scaleHeight);  
				// 得到新的图片  
				mBitmapStockFS = Bitmap.createBitmap(mBitmapStockFS, 0, 0, width, height, matrix, true); 
				msgWX.thumbData = WeixinUtil.bmpToByteArray(mBitmapStockFS, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();  
				req.transaction = buildTransaction("webpage");
				req.message = msgWX;  
				// wxOrpyq 0 picks WXSceneSession and any other value picks WXSceneTimeline.
				// shareToWX passes 0 and shareToPYQ passes 1.
				req.scene = wxOrpyq == 0 ?  SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
				WXApi.sendReq(req);
				// Queues message 0, which dismisses the popup on a later pass of this handler,
				// while the loading dialog is closed right away.
				mHandler.sendEmptyMessage(0);
				closeDialog();
				break;
			// FB path after a successful fetch: the rendered chart goes to the ShareHandler, then
			// the dialog and popup close. shareHandler must be non-null here.
			case 4:
				Msg<ResGetStockBjAndFs> msgResult2 = (Msg<ResGetStockBjAndFs>)msg.getData().get("msg");
				ResGetStockBjAndFs mResGetStockBjAndFs2 = new ResGetStockBjAndFs();
				Bitmap mBitmapStockFS2 = handleFsDate(msgResult2.getT(),(String)map.get("code"),0);
				shareHandler.shareToFB(mBitmapStockFS2);
				closeDialog();
				dismiss();
				break;
			// FB path after a failed fetch: it falls back to the bundled tradebook drawable in
			// place of a chart.
			case 5:
				Bitmap mBitmapStockFS3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.tradebook);
				shareHandler.shareToFB(mBitmapStockFS3);
				closeDialog();
				dismiss();
				break;
			// WX path after a failed fetch: it builds the same webpage message as case 1 but with
			// the bundled drawable as thumbnail. It skips the 99-pixel rescale, so the thumbnail
			// size follows that resource.
			case 2:
				int wxOrpyq2 = msg.getData().getInt("wxOrpyq");
				WXWebpageObject webpage2 = new WXWebpageObject();
				WXMediaMessage msgWX2 = new WXMediaMessage(webpage2);  
				webpage2.webpageUrl = "http://www.share-site.example";
				if(map.get("title") != null){
					msgWX2.title = (String) map.get("title");
				}
				if(map.get("content") != null){
					msgWX2.description = (String) map.get("content");
				}
				if(map.get("url") != null){
					webpage2.webpageUrl = (String) map.get("url");
				}
				Bitmap mBitmapThumb2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.tradebook);
				msgWX2.thumbData = WeixinUtil.bmpToByteArray(mBitmapThumb2, true);
				SendMessageToWX.Req req2 = new SendMessageToWX.Req();  
				req2.transaction = buildTransaction("webpage");
				req2.message = msgWX2;  
				req2.scene = wxOrpyq2 == 0 ?  SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
				WXApi.sendReq(req2);
				mHandler.sendEmptyMessage(0);
				closeDialog();
				break;
			}
		};
	};
	/**
	 * handleMessage never writes this field, because its locals of the same name shadow it.
	 */
	Bitmap mBitmapStockFS = null;
	/**
	 * 处理分时数据求出bitmap
	 * @param mResGetStockBjAndFs
	 * @param code
	 */
	private Bitmap handleFsDate(ResGetStockBjAndFs mResGetStockBjAndFs,String code,int charType){
		// Builds a chart bitmap offscreen. It inflates the chart layout, fills a SMXTradeChartView
		// from the response, then measures, lays out and draws the root view into its drawing
		// cache and returns that cache. A null response still yields a chart, with empty data.
		// Numbers are parsed with the Integer, Float and Double parsers, so a malformed string
		// throws NumberFormatException out of this method and, through the handler, out of
		// handleMessage.
		LayoutInflater mLayoutInflater = (LayoutInflater)context.getLayoutInflater();  
        View mview = mLayoutInflater.inflate(R.layout.ly_comm_stock_share_kline, null); 
        SMXTradeChartView mSMXTradeChartViewFS = (SMXTradeChartView)mview.findViewById(R.id.chart_stock_kline);
        mSMXTradeChartViewFS.isBigMode = false;
        ItemReport mItemReport = new ItemReport();
        SharePreferenceUtil util = new SharePreferenceUtil(context);
        // Market style 1 selects the China display style. Every other value selects HK.
        int marketStyple = util.getCurrentMarketStyle();
        if(1 == marketStyple){
        	mSMXTradeChartViewFS.setDispStyle(STCDisplayStyle.kSTCDispStyleChina);
        }else{
        	mSMXTradeChartViewFS.setDispStyle(STCDisplayStyle.kSTCDispStyleHK);
        }
        mSMXTradeChartViewFS.enableViewPriceOn = false;
        ArrayList<ArrayList<String>> ts = new ArrayList<ArrayList<String>>();
        Ol mOl = null;
        if(mResGetStockBjAndFs != null){
			mOl = mResGetStockBjAndFs.getOl();
			if(mOl != null){
				ts = mOl.getTs();
			}
		}
        ItemOL mItemOL = new ItemOL();
        
        
        // Without a QT block, the previous close, date and time keep ItemOL's defaults.
        QT mQt = mResGetStockBjAndFs != null ? mResGetStockBjAndFs.getQt() : null;
    	if(mQt != null){
    		mItemOL.prvClose = Float.parseFloat(mQt.getZs());
    		mItemOL.date = Integer.parseInt(mQt.getDate());
    		mItemOL.time = Integer.parseInt(mQt.getTime());
    	}
    	// Copies the quote time into slot 4 of the report's buyVolume array, so it is 0 when no QT
    	// block arrived.
    	mItemReport.buyVolume[4] = mItemOL.time;
		// Each ts row gives a start and end integer in columns 0 and 1, making one TradeSession
		// per row. A row with fewer than two entries throws IndexOutOfBoundsException.
		for(ArrayList<String> time :ts){
			TradeSession mTradeSession = new TradeSession(Integer.parseInt(time.get(0)),Integer.parseInt(time.get(1)));
			mItemOL.arrTradeSession.add(mTradeSession);
		}
		if(mResGetStockBjAndFs != null && mResGetStockBjAndFs.getOl()!=null){
			Ol ol = mResGetStockBjAndFs.getOl();
			if(ol != null){
				ArrayList<ArrayList<String>> fsList = ol.getList();
				if(fsList != null){
					// Each list row supplies columns 0 to 3 as an int and three floats. The
					// remaining OlData arguments are fixed at 0.0 and a space.
					for(ArrayList<String> fs :fsList){
						mItemOL.arrOL.add(new OlData(Integer.valueOf(fs.get(0)).intValue(), Float.valueOf(fs.get(1)).floatValue(), Float.valueOf(fs.get(2)).floatValue(), Float.valueOf(fs.get(3)).floatValue(), 0.0, ' '));
					}
				}
			}
		}
		
		// Day, week and month rows are all appended to the same arr, in that order. Each row needs
		// seven columns: date, open, high, low, close, share and turnover.
		ItemDaily viewDailyData =  new ItemDaily();
		ArrayList<ArrayList<String>> day = mResGetStockBjAndFs != null ? mResGetStockBjAndFs.getDay() : null;
		ArrayList<ArrayList<String>> week = mResGetStockBjAndFs != null ? mResGetStockBjAndFs.getWeek() : null;
		ArrayList<ArrayList<String>> month = mResGetStockBjAndFs != null ? mResGetStockBjAndFs.getMonth() : null;
		if(day != null){
			for(ArrayList<String> d :day){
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
		if(week != null){
			for(ArrayList<String> d :week){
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
		if(month != null){
			for(ArrayList<String> d :month){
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
		//默认
		int period = 0;
		// charType 0 draws the intraday data with viewPeriod 0, and 2, 3 and 4 draw the daily list
		// with viewPeriod 66, 77 and 88. Any other value leaves viewPeriod as it was and calls no
		// setData. The handler always passes 0.
		switch (charType) {
			case 0:
				period = 0;
				mSMXTradeChartViewFS.viewPeriod = period;
				mSMXTradeChartViewFS.setData(mItemOL, null, mItemReport);
				break;
			case 2:
				period = 66;
				mSMXTradeChartViewFS.viewPeriod = period;
				mSMXTradeChartViewFS.setData(null, viewDailyData, mItemReport);
				break;
			case 3:
				period = 77;
				mSMXTradeChartViewFS.viewPeriod = period;
				mSMXTradeChartViewFS.setData(null, viewDailyData, mItemReport);
				break;
			case 4:
				period = 88;
				mSMXTradeChartViewFS.viewPeriod = period;
				mSMXTradeChartViewFS.setData(null, viewDailyData, mItemReport);
				break;
			default:
				break;
		}
		mSMXTradeChartViewFS.setStockCode(code, "",mSMXTradeChartViewFS.viewPeriod);
		mSMXTradeChartViewFS.setDrawingCacheEnabled(true);
		mSMXTradeChartViewFS.getDrawingCache();
		mview.setDrawingCacheEnabled(true);
		// Measuring with UNSPECIFIED lets the inflated view, which has no parent, take its own
		// wanted size. Without measure and layout its width and height stay 0, and there would be
		// nothing to draw into the cache.
		mview.measure(MeasureSpec.makeMeasureSpec(0,  MeasureSpec.UNSPECIFIED),   
		         MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));  
		mview.layout(0, 0, mview.getMeasuredWidth(), mview.getMeasuredHeight());  
		mview.buildDrawingCache();
		return mview.getDrawingCache();
	}


	/**
	 * Builds what setViews and setListeners rely on: the share layout tinted by theme (1 gives the
	 * darker color), the PopupWindow, the WX API and the loading dialog.
	 */
	private void init() {
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ly_news_share, null);
		SharePreferenceUtil util = new SharePreferenceUtil(context);
		int Theme = util.getCurrentTheme();
		if(1 == Theme){
			contentView.setBackgroundColor(0xff1d2228);
		}else{
			contentView.setBackgroundColor(0xff315c7f);
		}
		// Full width and the content's height. The last argument makes it focusable, so it takes
		// input while shown.
		pw = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		pw.setTouchable(true);
        pw.setFocusable(true);  
        pw.setOutsideTouchable(true);  
        // Sets a background drawable so that, together with setOutsideTouchable, a touch outside
        // the popup can dismiss it.
        pw.setBackgroundDrawable(new PaintDrawable());  
        pw.setAnimationStyle(R.style.Animation);  
        
        app_id_qq = context.getResources().getString(R.string.login_qq_app_id);
        WXApi = WXAPIFactory.createWXAPI(context, context.getResources().getString(R.string.weixin_appid), true);
        initDialogLoading();
	}

	
	private void setViews() {
		mImageButtonGPQ = (Button) contentView.findViewById(R.id.ib_share_to_gpq);
		mImageButtonQQ = (Button) contentView.findViewById(R.id.ib_share_to_qq);
		mImageButtonQZone = (Button) contentView.findViewById(R.id.ib_share_to_qzone);
		mImageButtonSina = (Button) contentView.findViewById(R.id.ib_share_to_sina_wb);
		mImageButtonTXWB = (Button) contentView.findViewById(R.id.ib_share_to_tencent_wb);
		mImageButtonWX = (Button) contentView.findViewById(R.id.ib_share_to_wx);
		mImageButtonPYQ = (Button) contentView.findViewById(R.id.ib_share_to_pyq);
		mImageButtonFB = (Button) contentView.findViewById(R.id.ib_share_to_fb);
		mButtonCancel = (Button) contentView.findViewById(R.id.bt_share_cancel);
		
		// Outside the package named here, only the Sina, WX, PYQ and cancel buttons stay visible.
		// The hidden ones keep their listeners but cannot be tapped.
		if(!"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
			mImageButtonGPQ.setVisibility(View.GONE);
			mImageButtonQQ.setVisibility(View.GONE);
			mImageButtonQZone.setVisibility(View.GONE);
			mImageButtonTXWB.setVisibility(View.GONE);
			mImageButtonFB.setVisibility(View.GONE);
		}
	}
	
	private void setListeners() {
		mImageButtonGPQ.setOnClickListener(this);
		mImageButtonQQ.setOnClickListener(this);
		mImageButtonQZone.setOnClickListener(this);
		mImageButtonSina.setOnClickListener(this);
		mImageButtonTXWB.setOnClickListener(this);
		mImageButtonWX.setOnClickListener(this);
		mImageButtonPYQ.setOnClickListener(this);
		mImageButtonFB.setOnClickListener(this);
		mButtonCancel.setOnClickListener(this);
	}
	
	private void shareToGPQ(){
	}
	
	/**
	 * Registers with the Weibo API and passes it the activity's intent, logging any exception,
	 * then builds a WeiboMultiMessage whose content depends on `from`. The news and funds-report
	 * branches build and send on a new thread, which keeps the URL image load of the news branch
	 * off the calling thread, and they dismiss the popup without waiting. Any other page sends
	 * fixed text plus a screen capture on the calling thread.
	 */
	@SuppressWarnings("unused")
	private void shareToSinaWB(){
		try {
			weiboAPI.registerApp();
			weiboAPI.handleWeiboResponse(context.getIntent(), context);
		} catch (Exception e) {
			IQDIILog.e("CHU CUO LE ....", e.getMessage());
		}
		if(from == FROM_NEWS_DETAIL){
			new Thread(new Runnable() {
		        public void run() {
		        	
		        	WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
	        		ImageView mImageView= new ImageView(context);
			        if (map.get("text") != null) {
						String text = (String) map.get("text");
				        weiboMessage.textObject = getTextObj(text);
					}
			        
			        if(map.get("img") != null){
			        	try {
			        		// Fetches the img URL through a blocking stream. A
			        		// MalformedURLException switches to the bundled default_share_img.jpg
			        		// asset, while any other IOException leaves the message without an
			        		// image.
			        		Bitmap thumb = BitmapFactory.decodeStream(new URL((String)map.get("img")).openStream());
							mImageView.setImageBitmap(thumb);
							weiboMessage.imageObject = getImageObj(mImageView);
			        	} catch (MalformedURLException e) {
			        		try {
			        			//默认图片
				        		Bitmap thumb = BitmapFactory.decodeStream(context.getResources().getAssets().open("default_share_img.jpg"));
								mImageView.setImageBitmap(thumb);
								weiboMessage.imageObject = getImageObj(mImageView);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
			        		
						} catch (IOException e) {
							e.printStackTrace();
						}
			        }  else {
	            		// The screen capture is taken first, then replaced by the asset image if
	            		// the asset opens. An IOException keeps the capture, and a null bitmap
	            		// from either step leaves the message without an image.
	            		Bitmap shareImg = Utils.screenCapture(parent);
	            		try {
	            			//默认图片
							shareImg = BitmapFactory.decodeStream(context.getResources().getAssets().open("default_share_img"));
						} catch (IOException e) {
							e.printStackTrace();
						}
	            		if (shareImg != null) {
	    			        mImageView.setImageBitmap(shareImg);
	    			        weiboMessage.imageObject = getImageObj(mImageView);
						}
				    }
		        	
		            // 初始化从第三方到微博的消息请求
		            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		            // 用transaction唯一标识一个请求
		            request.transaction = String.valueOf(System.currentTimeMillis());
		            request.multiMessage = weiboMessage;
		            
		            // 发送请求消息到微博，唤起微博分享界面
	    	        weiboAPI.sendRequest(context, request);
		        }
		    }).start();
			dismiss();
		}else if(from == FROM_GCS_FUNDSREPORT){
			new Thread(new Runnable() {
		        public void run() {
		        	
		        	WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
	        		ImageView mImageView= new ImageView(context);
	        		if (map.get("text") != null ) {
	        			String text = (String) map.get("text");
	        			weiboMessage.textObject = getTextObj(text);
	        		}
	        		// Funds-report shares always use a capture of parent as the image, with text
	        		// added when present.
	        		Bitmap shareImg = Utils.screenCapture(parent);
	        		if (shareImg != null) {
				        mImageView.setImageBitmap(shareImg);
				        weiboMessage.imageObject = getImageObj(mImageView);
	        		}
		        	
		            // 初始化从第三方到微博的消息请求
		            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		            // 用transaction唯一标识一个请求
		            request.transaction = String.valueOf(System.currentTimeMillis());
		            request.multiMessage = weiboMessage;
		            
		            // 发送请求消息到微博，唤起微博分享界面
	    	        weiboAPI.sendRequest(context, request);
		        }
		    }).start();
			dismiss();
		} else{
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			// For pages other than news and funds-report, this fixed text with a download link is
			// used and map content is not read.
			weiboMessage.textObject = getTextObj("说点什么吧   http://app.share-site.example/download");
			
			
			ImageView mImageView= new ImageView(context);;
			    Bitmap shareImg = Utils.screenCapture(parent);
		            if (shareImg != null) {
				        mImageView.setImageBitmap(shareImg);
				        weiboMessage.imageObject = getImageObj(mImageView);
					}
		        
		            // 初始化从第三方到微博的消息请求
		            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		            // 用transaction唯一标识一个请求
		            request.transaction = String.valueOf(System.currentTimeMillis());
		            request.multiMessage = weiboMessage;
		            
		            // 发送请求消息到微博，唤起微博分享界面
	    	        weiboAPI.sendRequest(context, request);
			dismiss();
		}
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj(String text) {
		TextObject textObject = new TextObject();
		textObject.text = text;
		return textObject;
	}
	
	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj(ImageView mImage) {
		// setImageBitmap wraps the bitmap in a BitmapDrawable, so the cast holds for the
		// ImageViews built above. An ImageView with no drawable would throw a NullPointerException
		// at getBitmap.
		ImageObject imageObject = new ImageObject();
        BitmapDrawable bitmapDrawable = (BitmapDrawable) mImage.getDrawable();
        imageObject.setImageObject(bitmapDrawable.getBitmap());
        return imageObject;
	}
	
	/**
	 * Hides the popup first, then shares to a session (0).
	 */
	private void shareToWX(Map<String, Object> map) {
		dismiss();
		shareToWXOrPYQ(0,map);
	}
	
	public  int getW() { 
		return getDisplayMetrics().widthPixels; 
	} 
	
	public  int getH() { 
		return getDisplayMetrics().heightPixels; 
	} 
	
	/**
	 * Fills a fresh DisplayMetrics from the activity's default display. getW and getH read its
	 * pixel width and height.
	 */
	public  DisplayMetrics getDisplayMetrics() { 
	        DisplayMetrics metric = new DisplayMetrics(); 
	        context.getWindowManager().getDefaultDisplay().getMetrics(metric); 
	        return metric; 
	}
	
	/**
	 * Only From_COMM hands the ShareHandler a bitmap, a capture of parent. Stock and news pages
	 * pass null, and funds-report or other pages send nothing. onClick calls this only after
	 * checking shareHandler.
	 */
	private void shareToFB(){
		if(from == NewSharePopWindow.From_COMM){
			Bitmap bitmap = Utils.screenCapture(parent);
			shareHandler.shareToFB(bitmap);
		}else if(from == NewSharePopWindow.FROM_STOCK_DETAIL){
			shareHandler.shareToFB(null);
		} else if (from == NewSharePopWindow.FROM_NEWS_DETAIL){
			shareHandler.shareToFB(null);
		}
	}
	
	/**
	 * Chooses content by `from`. From_COMM sends a full capture of parent as an image, with a
	 * separate thumbnail capture, synchronously. FROM_STOCK_DETAIL starts the async quote fetch
	 * that mHandler finishes. News and funds-report pages build a webpage message on a new thread
	 * and post message 0 afterwards. Any other page value sends nothing.
	 */
	private void shareToWXOrPYQ(final int wxOrpyq,final Map<String, Object> map){
		if(from == NewSharePopWindow.From_COMM){
			Bitmap bitmap = Utils.screenCapture(parent);
			WXImageObject imgObj = new WXImageObject(bitmap);
			
			WXMediaMessage msg = new WXMediaMessage();  
			msg.mediaObject = imgObj;
			
			Bitmap mBitmapThumb = Utils.screenCaptureThumb(parent);
			msg.thumbData = WeixinUtil.bmpToByteArray(mBitmapThumb, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();  
			req.transaction = buildTransaction("img");
			req.message = msg;  
			req.scene = wxOrpyq == 0 ?  SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			WXApi.sendReq(req);
		}else if(from == NewSharePopWindow.FROM_STOCK_DETAIL){
			final int wxOrpyqq = wxOrpyq;
			getStockDetails((String)map.get("uid"),(String)map.get("code"),wxOrpyqq); 
		} else if (from == NewSharePopWindow.FROM_NEWS_DETAIL){
			new Thread(new Runnable(){
				@Override
				public void run() {
					WXWebpageObject webpage = new WXWebpageObject();
					WXMediaMessage msg = new WXMediaMessage(webpage);  
					webpage.webpageUrl = "http://www.share-site.example";
					if (map.get("title") != null) {
						msg.title = (String) map.get("title");
					}
					if (map.get("content") != null) {
						msg.description = (String) map.get("content");
					}
					if(map.get("url") != null){
						webpage.webpageUrl = (String) map.get("url");
					}
					// A non-empty img URL is loaded with w=100&h=100 appended as query parameters
					// for the thumbnail, and a failed load sends the message without thumbData.
					// With no img, the bundled fx drawable is used.
					if(map.get("img") != null && !map.get("img").equals("")){
						try {
							Bitmap mBitmapThumb = BitmapFactory.decodeStream(new URL((String)map.get("img")+"?w=100&h=100").openStream());
							msg.thumbData = WeixinUtil.bmpToByteArray(mBitmapThumb, true);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.fx);
						msg.thumbData = WeixinUtil.bmpToByteArray(bmp, true);
					}
					
					
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();  
					req.transaction = buildTransaction("webpage");
					req.message = msg;  
					req.scene = wxOrpyq == 0 ?  SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
					WXApi.sendReq(req);
					mHandler.sendEmptyMessage(0);
				}
			}).start();
		} else if(from == FROM_GCS_FUNDSREPORT){
			new Thread(new Runnable(){
				@Override
				public void run() {
					WXWebpageObject webpage = new WXWebpageObject();
					WXMediaMessage msg = new WXMediaMessage(webpage);  
					webpage.webpageUrl = "http://www.share-site.example";
					if (map.get("title") != null) {
						msg.title = (String) map.get("title");
					}
					if (map.get("content") != null) {
						msg.description = (String) map.get("content");
					}
					if(map.get("url") != null){
						webpage.webpageUrl = (String) map.get("url");
					}
					
					// Funds-report shares always use the bundled small icon as the thumbnail,
					// whatever the map holds.
					Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.gcs_small_icon);
					msg.thumbData = WeixinUtil.bmpToByteArray(bmp, true);
					
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();  
					req.transaction = buildTransaction("webpage");
					req.message = msg;  
					req.scene = wxOrpyq == 0 ?  SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
					WXApi.sendReq(req);
					mHandler.sendEmptyMessage(0);
				}
			}).start();
		}
	}
	
	
	/**
	 * Appends the current millisecond time to type, so type webpage at time 1234 gives
	 * webpage1234. A null type yields the time alone, and two calls in the same millisecond give
	 * equal values.
	 */
	private String buildTransaction(final String type) {  
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
    } 
	
	/**
	 * Hides the popup first, then shares to the timeline (1).
	 */
	private void shareToPYQ(Map<String, Object> map) {
		dismiss();
		shareToWXOrPYQ(1,map);
	}
	
}
