/*
 * Shows a detail screen for one security at a time inside a ViewPager, and lets the user swipe
 * across the list passed in the launching intent under "parames". Network calls run on plain
 * threads or an AsyncTask. Each result is packed into a Bundle and posted to mHandler, whose
 * numbered cases rebuild the quote panel, chart, order book and tabbed lists on the main thread.
 * Shared fields such as currentCode, currentType, currentView and the tab containers describe only
 * the page in view; loadData and case 0 of the handler re-bind them, so tab loaders depend on
 * those bindings. A Timer and two broadcast receivers drive periodic quote refreshes and notice
 * banners.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.StockMessage;
import com.velverio.iqdii.market.logic.MyStockManager;
import com.velverio.iqdii.news.ShareHandler;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.view.DTLogdingLinearLayoutStock;
import com.velverio.iqdii.view.DTLogdingStockNews;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.Timer;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View.OnClickListener;
import android.widget.ScrollView;
import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.Cols;
import com.velverio.iqdii.datamanager.bean.DisPlayImage;
import com.velverio.iqdii.datamanager.bean.MarketStatuesDes;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.datamanager.bean.QT;
import com.velverio.iqdii.datamanager.bean.ReqGetStockList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockRankList;
import com.velverio.iqdii.datamanager.bean.ResGetStockContent;
import com.velverio.iqdii.datamanager.bean.ResGetStockFinance;
import com.velverio.iqdii.datamanager.bean.ResGetStockList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ResGetStockTl;
import com.velverio.iqdii.datamanager.bean.ResGetStockZJ;
import com.velverio.iqdii.datamanager.bean.StockContentDetails;
import com.velverio.iqdii.datamanager.bean.StockContentDetailsList;
import com.velverio.iqdii.datamanager.bean.StockFinance;
import com.velverio.iqdii.datamanager.bean.StockNews;
import com.velverio.iqdii.datamanager.bean.TL;
import com.velverio.iqdii.datamanager.bean.ZJ;
import com.velverio.iqdii.news.NewsDetailActivity;
import com.velverio.iqdii.news.discuss.TimeConvert;
import com.velverio.iqdii.socket.NumberUtil;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.RelativeDateFormat;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.PieView;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.ListenNetStateService;
import com.velverio.iqdii.datamanager.MessageManager;
import com.velverio.iqdii.login.MarketUserManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import android.graphics.Color;
import com.velverio.iqdii.datamanager.bean.Ol;
import com.velverio.iqdii.datamanager.bean.Que;
import com.velverio.iqdii.market.teletext.TeletextActivity;
import com.velverio.iqdii.util.IQDIILog;
import com.fennoto.smxtradechartview.enume.STCDisplayStyle;
import com.fennoto.smxtradechartview.model.DayBarData;
import com.fennoto.smxtradechartview.model.ItemDaily;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.ItemReport;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.model.TradeSession;
import com.fennoto.smxtradechartview.view.SMXTradeChartView;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndKline;
import com.velverio.iqdii.datamanager.bean.ReqGetStockContent;
import com.velverio.iqdii.datamanager.bean.ReqGetStockTl;
import com.velverio.iqdii.datamanager.bean.ReqGetStockZJ;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.trade.DownOrderActivity;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.Map;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.velverio.iqdii.comm.MainTabActivity;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.datamanager.bean.DelegateIphoneBean;
import com.velverio.iqdii.datamanager.bean.ResEditMyStock;
import com.velverio.iqdii.me.DelegatePhoneSettingActivity;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.style.ImageSpan;
import com.velverio.iqdii.news.discuss.FacePageInfo;
import com.velverio.iqdii.trade.Trade_Agent;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.view.NewSharePopWindow;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is also the click listener for the toolbar and page buttons, the refresh callback
 * of the top-right loading widget, and the share handler for the share popup. onClick tells these
 * apart by view id, whichever page the view came from.
 */
@SuppressLint("CutPasteId")
public class StockDetailsActivity extends BaseActivity implements View.OnClickListener, DTRefreshLogding.OnClick, ShareHandler {

    /**
     * Inflater for pages, list rows and popups. initLayoutInflater sets it before initViewPage,
     * getANewView or any handler case runs.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Pager with one page per loaded security. Its adapter is replaced, not updated, whenever
     * pages are added at either end.
     */
    private ViewPager mViewPagerMain;
    /**
     * Page views kept in step with mArrayListStockCopy: index i of both lists is the same
     * security. Every insert at the front or back is made to both lists together so that
     * loadData(position) reads matching entries.
     */
    private ArrayList<View> mViewPageMainViews;
    /**
     * The page now in view. Handler case 0 finds every quote widget inside this view, so it has to
     * point at the right page (initViewPage, loadData) before a details reply arrives.
     */
    private View currentView;

    /**
     * Pull-to-refresh container of the current page. It is looked up again on every quote result
     * because each page has its own.
     */
    private PullToRefreshScrollView mPullToRefreshScrollView;

    /**
     * Delayed-quote banner of the current page. initDelayNotic shows or hides it according to
     * MarketUserManager.marketType.
     */
    private RelativeLayout mRlDelayNotic;
    /**
     * Chart period buttons (five-day, intraday, week, month, day). handlerChart re-binds them from
     * the page passed to it on every quote.
     */
    private RadioButton mRadioButton5D,
            mRadioButtonFS, mRadioButtonZK, mRadioButtonYK, mRadioButtonRK, mRadioButtonTL;
    /**
     * One pull-event listener shared by the scroll views of all pages and attached again on each
     * quote result.
     */
    private MyOnPullEventListener mMyOnPullEventListener;
    /**
     * Upper-tab buttons. Case 0 re-binds them from the current page, and layouts without a notice
     * tab leave mRadioButtonNotic on the previous value or null; this is why some handler cases
     * check it for null.
     */
    private RadioButton mRadioButtonNews,             //新闻
            mRadioButtonNotic;             //公告
    /**
     * Close icon of the real-time-market banner. Its click hides the banner and clears the
     * application's showDelayNotic flag.
     */
    private ImageView mImageViewDelayClose;  //延时行情关闭

    /**
     * Lower-tab buttons for the JKuang profile, finance and WL lists. They are bound only on
     * layouts that contain them.
     */
    private RadioButton mRadioButtonWL,
            mRadioButtonJK,
            mRadioButtonCW;

    /**
     * Containers holding inflated news and notice rows. The loaders test their child count to
     * decide between showing a spinner and showing the cached rows.
     */
    private LinearLayout mLinearLayoutStockNews, mLinearLayoutStockNotic;
    //顶部按钮
    private Button mButtonBack,      //返回
            mButtonBuy,       //买入
            mButtonShare,     //分享
            mButtonShell,     //卖出
            mButtonStockSearch,//搜索

            mButtonMore,      //更多
            mButtonOtherAction;

    /**
     * Optional trade and phone buttons of the current page. Some layouts lack them, so every use
     * is null-checked.
     */
    private ImageButton mTvToPhone, mTvToTrade;

    /**
     * Top bar that onCreate registers as the long-press share target.
     */
    private RelativeLayout mRlTopBar;

    //股票名称
    private TextView mTextViewStockName,
            mTextViewStockMarketStaues;

    /**
     * Marker shown next to the title only when mSharePreferenceUtil.isHGTCode accepts currentCode
     * (see setTopText).
     */
    private TextView mTextViewHGTLog;

    private Dialog mDialogLoading;

    /**
     * Loading/fail overlay over the chart area. Chart loaders show it with setLoading; case 27
     * switches it to setLoadFail.
     */
    private DTLogdingLinearLayoutStock mDtLogdingStock0;
    /**
     * mDtLogdingStock1 covers the upper tab group (news, notices, discussion, and JKuang on type
     * 8). mDtLogdingStock2 covers the lower group (profile, finance, holders, rankings). Handler
     * cases hide them once content arrives.
     */
    private DTLogdingStockNews mDtLogdingStock1, mDtLogdingStock2;
    /**
     * Top-right refresh indicator. Message 12 and showDialogLoading switch it to loading; case 0,
     * case 13 and closeDialogLoading switch it back.
     */
    private DTRefreshLogding mDtRefreshLogdingTopRight;

    /**
     * Chart period in view: 0 intraday, 1 five-day, 2 day, 3 week, 4 month. handleFsDate draws
     * only when a reply's chart type equals this value, so a late reply for a period the user has
     * already left is dropped.
     */
    private int currentChartType = 0;
    /**
     * Text shown by case 13's toast. editMyStock's failure callbacks store the server or exception
     * message here.
     */
    private String msgDes;

    /**
     * Position of the visible security in the full intent list (mIntentStockDetail.getList()). It
     * is not the pager position. The edge-extension code moves it by one per added page.
     */
    private int currentIndex;
    /**
     * Layout type of the visible security, as set up by initViewPage: 1 HK stock, 2 and 3 A-share,
     * 4 US stock, 5 A-share index, 6 HK index, 7 US index, 8 the nxwl layout. Case 0 uses it to
     * pick which widgets to fill and which tabs to wire.
     */
    private int currentType;

    /**
     * Column codes from the last ranking reply (case 9). They decide which MyStock field fills
     * each column of a ranking row.
     */
    private String code1, code2, code3;

    /**
     * Banners for settings messages, exchange messages and notice messages on the current page.
     * They are re-bound per page and may be null on layouts without them.
     */
    private RelativeLayout mRelativeLayoutMsgNoticFromSetting, mRelativeLayoutMsgNoticFromExchange, mRelativeLayoutMsgNoticFromGG;

    private TextView mTextViewMessageNoticFromSetting, mTextViewMessageNoticFromExchange, mTextViewMessageNoticFromGG, mTextViewNotic;

    /**
     * Close icons for those banners. Their click handlers also mark the related StockMessage as
     * read in MessageManager.
     */
    private ImageView mImageViewMsgNotic, mImageViewMsgNoticGG, mImageStockMsgClose;
    /**
     * Latest "notice" and "pts" messages for currentCode, as loaded by getStockNoticMessage. The
     * close and tap handlers pass them to MessageManager.setReaded.
     */
    private StockMessage mStockMessageNotice, mStockMessagePTS;
    /**
     * Whether swiping onto the first (or last) page may still pull one more security in from the
     * full list. Both become false when the list has at most three entries or an end is reached.
     */
    private boolean canLeftMove = true;
    private boolean canRightMove = true;
    /**
     * Tab content containers. Each page layout contains only some of them, so most code
     * null-checks them before changing visibility.
     */
    private LinearLayout mLinearLayoutStockWL, mLinearLayoutStockJK,
            mLinearLayoutStockCJEB, mLinearLayoutStockHSL,
            mLinearLayoutStockACW, mLinearLayoutStockDFB,
            mLinearLayoutStockNX, mLinearLayoutStockTL, mLinearLayoutStockZJ,
            mLinearLayoutStockAGD, mLinearLayoutStockFS, mLinearLayoutStockZFB;
    /**
     * Ranking and related-list tab buttons. Like the containers, they exist only on some layouts.
     */
    private RadioButton mRadioButtonCJEB, mRadioButtonHSL, mRadioButtonDFB, mRadioButtonZFB,
            mRadioButtonGD, mRadioButtonNX, mRadioButtonZJ;
    /**
     * Image loader used for discussion avatars. init sets it to the shared ImageLoader instance.
     */
    private ImageLoader mImageLoaderHead;
    private BitmapFactory.Options mOptionsHead;
    //买卖五档
    private TextView mTextViewSell1Price, mTextViewBuy1Price, mTextViewSell1Volm, mTextViewBuy1Volm, mTextViewSell2Price,
            mTextViewBuy2Price, mTextViewSell2Volm, mTextViewBuy2Volm, mTextViewSell3Price, mTextViewBuy3Price,
            mTextViewSell3Volm, mTextViewBuy3Volm, mTextViewSell4Price, mTextViewBuy4Price, mTextViewSell4Volm,
            mTextViewBuy4Volm, mTextViewSell5Price, mTextViewBuy5Price, mTextViewSell5Volm, mTextViewBuy5Volm;

    /**
     * The single popup in use: watchlist menu, other actions or call list. Each show method
     * overwrites it, so later dismiss calls act on whichever popup was created last.
     */
    private PopupWindow mPopupwindowCenter;

    /**
     * Snapshot of the visible security. Case 0 refreshes the price, change and change percentage;
     * case 0 also sets the formatted time. shareAll2 and the watchlist alert intent read these
     * values.
     */
    private String currentCode, currentName, currentZDF = "", currentXJ = "", currentZD = "", currentTime = "";
    /**
     * Full security list from the intent. initViewPage assigns it.
     */
    private ArrayList<IntentStock> mArrayListStock;
    /**
     * Securities whose pages exist, in pager order. When the full list has at most three entries
     * this field is the intent list itself, not a copy; this is safe only because no growth
     * happens in that mode.
     */
    private ArrayList<IntentStock> mArrayListStockCopy = new ArrayList<IntentStock>();
    /**
     * Intent payload holding the full list and the starting index. It is read under the "parames"
     * extra key.
     */
    private IntentStockDetail mIntentStockDetail;

    /**
     * Adapter created by initViewPage. Later growth installs new adapters but still calls
     * notifyDataSetChanged on this first one.
     */
    private ViewPagerAdapter mviewPageMainAdapter;

    /**
     * Previous close from the last quote. setText2 and setText6 compare order-book prices with it
     * to choose up or down colouring.
     */
    private String zs = "";
    /**
     * False between onPause and onResume. refershTimer and MyTask both check it, so a hidden
     * screen does not keep polling.
     */
    private boolean activityIsVisable = true;

    /**
     * Watchlist manager bound to the logged-in uid in init. It handles cache reads and add/remove
     * edits.
     */
    private MyStockManager mStockManager;

    /**
     * Order-book container of the current page. handleFsDate shows or hides it depending on type,
     * market permission and whether bar data is present.
     */
    private LinearLayout mLlRealBid;
    private RelativeLayout mRlGetRealMarket;
    private TextView mTvGetRealMarket;
    private TextView mTvRealBid;

    /**
     * Refresh timer. Each refershTimer call replaces it after cancelling the old one, and
     * onDestroy cancels it.
     */
    private Timer timer;
    /**
     * Last successful k-line replies for month, week and day. They let a period tab redraw at
     * once. loadData clears them on every page change so another security's bars are never reused.
     */
    private Msg<ResGetStockBjAndFs> ykData, zkData, rkData;

    /**
     * Watchlist codes from the cache. They decide the add or starred icon and whether the more
     * button opens the menu or adds the code.
     */
    private ArrayList<String> myStockCodes = new ArrayList<String>();

    /**
     * True from onCreate until the first onPause. onResume skips its own reload while it is true,
     * because init has already asked for the quote.
     */
    private boolean isFromOnCreate = false;

    // 网络状态变化时刷新定时器
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // On a connectivity change the timer is rescheduled, so the refresh interval follows the
        // new network type (Wi-Fi or mobile).
        @Override
        public void onReceive(Context context, Intent intent) {

            // The receiver is registered only for this action, but the check keeps it correct if
            // more actions are added to the filter.
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                refershTimer();
            }

        }
    };

    //公告监听
    private NoticeMessageReceiver nmReceiver;

    //接受公告信息广播
    class NoticeMessageReceiver extends BroadcastReceiver {

        /**
         * Reloads the notice banners for the current code whenever the notice broadcast registered
         * in registReceiver arrives.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新公告
            getStockNoticMessage();
        }
    }

    /**
     * Static flag, so once the user closes the exchange-message banner it stays closed for later
     * quote updates and for other instances in the same process.
     */
    private static boolean isOpenMsgNotic = true;

    /**
     * Time of the last k-line refetch started by a period tab. A tab that has cached data
     * refetches only when more than 5000 ms have passed since then.
     */
    private long chartRefreshTime = System.currentTimeMillis();

	/**
	 * Main-thread dispatcher keyed by msg.what. 0 quote; 1 news; 3 notices; 4, 13, 14 upper fail;
	 * 5 profile; 6 finance; 7 holders; 8 and 34 lower fail; 9 rankings; 10 notice rows; 11
	 * warrants; 12 loading; 15 status toast; 16 derivatives; 17 and 23 discussion; 18–20 watchlist
	 * edits; 21 and 22 page growth; 24 and 25 hide loaders; 26 capital flow; 27 chart fail; 28
	 * chart data; 29 guide.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			// Resources fetched once per message; the profile, finance and list cases use them for
			// labels and colours.
			Resources mResources = getResources();
			switch (msg.what) {
			// Quote reply from getStockDetails. It fills the header and the type-specific quote
			// grid, re-wires the tabs of the current page, and starts the chart and the checked
			// tab loads.
			case 0: {
				// The refresh indicator is cleared first so that it stops whether the reply
				// succeeded or failed.
				mDtRefreshLogdingTopRight.setLoaded();
				Msg<ResGetStockBjAndFs> msgResult = (Msg<ResGetStockBjAndFs>) msg
						.getData().get("msg");
				boolean isBgRefresh = msg.getData().getBoolean("isBgRefresh");
				String AuthorityMsg = msg.getData().getString("AuthorityMsg");
				// Empty defaults let the code below run unchanged when the request fails or the
				// reply has no quote block.
				ResGetStockBjAndFs mResGetStockBjAndFs = new ResGetStockBjAndFs();
				QT mqt = new QT();
				// A result of 1 means success. Any other value shows the server's message as a
				// toast, and the page then uses the empty defaults.
				if (msgResult.getResult() == 1) {
					mResGetStockBjAndFs = msgResult.getT();
					if (mResGetStockBjAndFs.getQt() != null) {
						mqt = mResGetStockBjAndFs.getQt();
					}
					// The market status must be stored before getMarketStaues reads it back on the
					// next line.
					if (mResGetStockBjAndFs.getMkt_sta() != null) {
						setMarketStaues(mResGetStockBjAndFs.getMkt_sta());
					}

					// The status line is the status description, the quote date and the quote time
					// joined by two spaces, for example "des  date  time".
					String bij = getMarketStaues(currentCode).getDes();
					String bijCopy = "" + bij;
					String time = "" + mqt.getTime();

					// currentTime is kept for the share text built in shareAll2.
					currentTime = GCUtil.forMartTime(time);
					bijCopy = bijCopy + "  "
							+ GCUtil.forMartDate(mqt.getDate()) + "  "
							+ GCUtil.forMartTime(time);

					mTextViewStockMarketStaues.setText("" + bijCopy);

					// AuthorityMsg is filled only when the code starts with "E" (see
					// getStockDetails). Any exception while showing it is printed and ignored so
					// the rest of the update still runs.
					try {
						if (!AuthorityMsg.equals("")) {

							Utils.showTostCenter(StockDetailsActivity.this,
									AuthorityMsg.toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Utils.showTostCenter(StockDetailsActivity.this, msgResult
							.getMsg().toString());
				}
				// The pull-to-refresh view belongs to the current page, so it is looked up again
				// here and its refresh animation is ended.
				View mView = currentView;
				mPullToRefreshScrollView = (PullToRefreshScrollView) mView
						.findViewById(R.id.pull_refresh_scrollview);
				mPullToRefreshScrollView
						.setOnPullEventListener(mMyOnPullEventListener);
				mPullToRefreshScrollView.onRefreshComplete();

				// Stored for sharing and for the watchlist alert screen. zs also drives the
				// order-book colouring in setText2 and setText6.
				currentZDF = mqt.getZdf();
				currentZD = mqt.getZd();
				currentXJ = mqt.getXj();
				zs = mqt.getZs();

				// The exchange banner appears only when the quote has a non-blank message and the
				// user has not closed it (isOpenMsgNotic).
				if (mqt.getMsg() != null && !mqt.getMsg().trim().equals("")
						&& isOpenMsgNotic) {
					mRelativeLayoutMsgNoticFromExchange
							.setVisibility(View.VISIBLE);
					mTextViewMessageNoticFromExchange.setText(mqt.getMsg());
				}

				// Types 2 and 3 (A-share detail layout): fills the full quote grid with volume in
				// "手" and wires news, notice, discussion, profile, finance and holders tabs.
				if (currentType == 2 || currentType == 3) {
					TextView mTextViewIndex = (TextView) mView
							.findViewById(R.id.tv_index);
					TextView mTextViewZD = (TextView) mView
							.findViewById(R.id.tv_zd);
					TextView mTextViewZDF = (TextView) mView
							.findViewById(R.id.tv_zdf);
					TextView mTextViewJK = (TextView) mView
							.findViewById(R.id.tv_jk);
					TextView mTextViewZS = (TextView) mView
							.findViewById(R.id.tv_zs);
					TextView mTextViewZL = (TextView) mView
							.findViewById(R.id.tv_zl);
					TextView mTextViewHS = (TextView) mView
							.findViewById(R.id.tv_hs);
					TextView mTextViewHI = (TextView) mView
							.findViewById(R.id.tv_hi);
					TextView mTextViewLO = (TextView) mView
							.findViewById(R.id.tv_lo);
					TextView mTextViewZE = (TextView) mView
							.findViewById(R.id.tv_ze);
					TextView mTextViewNP = (TextView) mView
							.findViewById(R.id.tv_np);
					TextView mTextViewWP = (TextView) mView
							.findViewById(R.id.tv_wp);
					TextView mTextViewSZ = (TextView) mView
							.findViewById(R.id.tv_sz);
					TextView mTextViewSY = (TextView) mView
							.findViewById(R.id.tv_sy);
					TextView mTextViewZF = (TextView) mView
							.findViewById(R.id.tv_zf);
					TextView mTextViewLT = (TextView) mView
							.findViewById(R.id.tv_lt);

					// Widgets are filled only when the reply has a quote block; otherwise they
					// keep their previous text.
					if (mResGetStockBjAndFs.getQt() != null) {
						mGcUtil.setTextStock4(mTextViewIndex,
								mGcUtil.handleZeroForTypeLine(mqt.getXj()),
								false, GCUtil.upOrDown(mqt.getZdf()));
						mGcUtil.setTextStock4(mTextViewZD,
								mGcUtil.handleZD(mqt.getZd()), false,
								GCUtil.upOrDown(mqt.getZd()));
						mGcUtil.setTextStock4(mTextViewZDF,
								mGcUtil.handleZDF(mqt.getZdf()), false,
								GCUtil.upOrDown(mqt.getZdf()));
						mTextViewJK.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getJk()));
						mTextViewZS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getZs()));

						// Volume text is formatted by handleZL with the unit "手" appended; the HK
						// branch appends "股" instead.
						String zl = mGcUtil.handleZL(mqt.getZl());
						zl = zl + "手";
						mTextViewZL.setText(zl);

						mTextViewHS.setText(mGcUtil.handleHS(mqt.getHs()));
						mTextViewHI.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getHi()));
						mTextViewLO.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLo()));
						mTextViewZE.setText(mGcUtil.handleZE(mqt.getZe()));
						mTextViewSZ.setText(mGcUtil.handleSZ(mqt.getSz()));
						mTextViewNP.setText(mGcUtil.handleNWP(mqt.getNp()));
						mTextViewWP.setText(mGcUtil.handleNWP(mqt.getWp()));
						mTextViewSY.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getSy()));
						mTextViewZF.setText(mGcUtil.handleZF(mqt.getZf()));
						mTextViewLT.setText(mGcUtil.handleLT(mqt.getLt()));
					}

					// Tab buttons and containers are looked up again on every quote because the
					// fields are shared by all pages and must point into the current one.
					mRadioButtonNews = (RadioButton) mView
							.findViewById(R.id.rb_news);
					mRadioButtonNotic = (RadioButton) mView
							.findViewById(R.id.rb_notic);
					mRadioButtonTL = (RadioButton) mView.findViewById(R.id.rb_tl);
					mRadioButtonJK = (RadioButton) mView
							.findViewById(R.id.rb_jkuang);
					mRadioButtonCW = (RadioButton) mView.findViewById(R.id.rb_cw);
					mRadioButtonGD = (RadioButton) mView.findViewById(R.id.rb_gd);

					mDtLogdingStock0 = (DTLogdingLinearLayoutStock) mView
							.findViewById(R.id.dt_0);
					mDtLogdingStock1 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_news_notic_tr);
					mDtLogdingStock2 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_jj_cw_gd);

					mLinearLayoutStockNews = (LinearLayout) mView
							.findViewById(R.id.ll_news);
					mLinearLayoutStockNotic = (LinearLayout) mView
							.findViewById(R.id.ll_notic);
					mLinearLayoutStockTL = (LinearLayout) mView
							.findViewById(R.id.ll_tl);
					mLinearLayoutStockJK = (LinearLayout) mView
							.findViewById(R.id.ll_jj);
					mLinearLayoutStockACW = (LinearLayout) mView
							.findViewById(R.id.ll_cw);
					mLinearLayoutStockAGD = (LinearLayout) mView
							.findViewById(R.id.ll_gd);
					mLinearLayoutStockFS = (LinearLayout) mView
							.findViewById(R.id.ll_fs);

					// Setting a listener replaces the previous one, so re-wiring on every quote
					// does not stack handlers.
					mRadioButtonNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNews(loginInfo.uid, currentCode);
						}
					});
					mRadioButtonNotic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNotic(loginInfo.uid, currentCode,
									currentType);
						}
					});
					mRadioButtonTL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockTL(loginInfo.uid, currentCode,
									currentType);
						}
					});

					// Redoes the chart listeners for this page and loads the checked chart period.
					handlerChart(mView, mResGetStockBjAndFs);

					// Checked tabs reload only on non-background quotes, so timer ticks
					// (isBgRefresh true) refresh prices without reloading every list.
					if (mRadioButtonNews.isChecked() && !isBgRefresh) {
						getStockNews(loginInfo.uid, currentCode);
					}
					if (mRadioButtonNotic.isChecked() && !isBgRefresh) {
						getStockNotic(loginInfo.uid, currentCode, currentType);
					}
					if (mRadioButtonTL.isChecked() && !isBgRefresh) {
						getStockTL(loginInfo.uid, currentCode, currentType);
					}
					if (mRadioButtonJK.isChecked() && !isBgRefresh) {
						// Index 2 tells getStockJKuang to use the lower loader mDtLogdingStock2;
						// type 8 passes 1 because its JKuang tab sits in the upper group.
						getStockJKuang(loginInfo.uid, currentCode, 2);
					}
					if (mRadioButtonCW.isChecked() && !isBgRefresh) {
						getStockCW(loginInfo.uid, currentCode);
					}
					if (mRadioButtonGD.isChecked() && !isBgRefresh) {
						getStockGD(loginInfo.uid, currentCode);
					}

					mRadioButtonJK.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockJKuang(loginInfo.uid, currentCode, 2);
						}
					});

					mRadioButtonCW.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockCW(loginInfo.uid, currentCode);
						}
					});

					mRadioButtonGD.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockGD(loginInfo.uid, currentCode);
						}
					});

					if (mRadioButtonJK.isChecked() && !isBgRefresh) {
						getStockJKuang(loginInfo.uid, currentCode, 2);
					}

				} else if (currentType == 1) {
					TextView mTextViewIndex = (TextView) mView
							.findViewById(R.id.tv_index);
					TextView mTextViewZD = (TextView) mView
							.findViewById(R.id.tv_zd);
					TextView mTextViewZDF = (TextView) mView
							.findViewById(R.id.tv_zdf);
					TextView mTextViewJK = (TextView) mView
							.findViewById(R.id.tv_jk);

					TextView mTextViewZL = (TextView) mView
							.findViewById(R.id.tv_zl);
					TextView mTextViewZS = (TextView) mView
							.findViewById(R.id.tv_zs);
					TextView mTextViewSZ = (TextView) mView
							.findViewById(R.id.tv_sz);
					TextView mTextViewHI = (TextView) mView
							.findViewById(R.id.tv_hi);
					TextView mTextViewLO = (TextView) mView
							.findViewById(R.id.tv_lo);

					TextView mTextViewZE = (TextView) mView
							.findViewById(R.id.tv_ze);
					TextView mTextViewSY = (TextView) mView
							.findViewById(R.id.tv_sy);
					TextView mTextViewZF = (TextView) mView
							.findViewById(R.id.tv_zf);
					TextView mTextViewHI52 = (TextView) mView
							.findViewById(R.id.tv_hi_txt_52);
					TextView mTextViewLO52 = (TextView) mView
							.findViewById(R.id.tv_lo_txt_52);
					TextView mTextViewZX = (TextView) mView
							.findViewById(R.id.tv_zx);
					TextView mTextViewhs = (TextView) mView
							.findViewById(R.id.tv_hs);

					if (mResGetStockBjAndFs.getQt() != null) {
						mGcUtil.setTextStock4(mTextViewIndex,
								mGcUtil.handleZeroForTypeLine(mqt.getXj()),
								false, GCUtil.upOrDown(mqt.getZdf()));
						mGcUtil.setTextStock4(mTextViewZD,
								mGcUtil.handleZD(mqt.getZd()), false,
								GCUtil.upOrDown(mqt.getZd()));
						mGcUtil.setTextStock4(mTextViewZDF,
								mGcUtil.handleZDF(mqt.getZdf()), false,
								GCUtil.upOrDown(mqt.getZdf()));
						mTextViewJK.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getJk()));

						String zl = mGcUtil.handleZL(mqt.getZl());
						zl = zl + "股";
						mTextViewZL.setText(zl);

						mTextViewZS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getZs()));
						mTextViewHI.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getHi()));
						mTextViewLO.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLo()));

						mTextViewZE.setText(mGcUtil.handleZE(mqt.getZe()));

						// On this layout the tv_sz field is filled from the lt value of the quote.
						mTextViewSZ.setText(mGcUtil.handleSZ(mqt.getLt()));
						mTextViewSY.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getSy()));

						mTextViewZF.setText(mGcUtil.handleZF(mqt.getZf()));
						mTextViewHI52.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getH52()));
						mTextViewLO52.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getL52()));

						mTextViewZX.setText(mGcUtil.handleZX(mqt.getZx()));

						mTextViewhs.setText(mGcUtil.handleHS(mqt.getHs()));
					}
					mDtLogdingStock0 = (DTLogdingLinearLayoutStock) mView
							.findViewById(R.id.dt_0);

					mRadioButtonNews = (RadioButton) mView
							.findViewById(R.id.rb_news);
					mRadioButtonNotic = (RadioButton) mView
							.findViewById(R.id.rb_notic);
					mRadioButtonTL = (RadioButton) mView.findViewById(R.id.rb_tl);
					mDtLogdingStock1 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_news_notic_tr);

					// Tabs that exist only on the HK layout: capital flow, WL and NX.
					mRadioButtonZJ = (RadioButton) mView.findViewById(R.id.rb_zj_);
					mRadioButtonJK = (RadioButton) mView
							.findViewById(R.id.rb_jkuang);
					mRadioButtonCW = (RadioButton) mView.findViewById(R.id.rb_cw);
					mRadioButtonWL = (RadioButton) mView.findViewById(R.id.rb_wl);
					mRadioButtonNX = (RadioButton) mView.findViewById(R.id.rb_nx);

					mDtLogdingStock2 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_jj_cw_gd);

					mLinearLayoutStockNews = (LinearLayout) mView
							.findViewById(R.id.ll_news);
					mLinearLayoutStockNotic = (LinearLayout) mView
							.findViewById(R.id.ll_notic);
					mLinearLayoutStockTL = (LinearLayout) mView
							.findViewById(R.id.ll_tl);
					mLinearLayoutStockFS = (LinearLayout) mView
							.findViewById(R.id.ll_fs);

					mLinearLayoutStockZJ = (LinearLayout) mView
							.findViewById(R.id.ll_zj);
					mLinearLayoutStockJK = (LinearLayout) mView
							.findViewById(R.id.ll_jj);

					mLinearLayoutStockACW = (LinearLayout) mView
							.findViewById(R.id.ll_cw);

					mLinearLayoutStockWL = (LinearLayout) mView
							.findViewById(R.id.ll_wl);
					mLinearLayoutStockNX = (LinearLayout) mView
							.findViewById(R.id.ll_nx);

					handlerChart(mView, mResGetStockBjAndFs);

					mRadioButtonNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNews(loginInfo.uid, currentCode);
						}
					});
					mRadioButtonNotic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNotic(loginInfo.uid, currentCode,
									currentType);
						}
					});
					mRadioButtonTL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockTL(loginInfo.uid, currentCode,
									currentType);
						}
					});

					if (mRadioButtonNews.isChecked() && !isBgRefresh) {
						getStockNews(loginInfo.uid, currentCode);
					}
					if (mRadioButtonNotic.isChecked() && !isBgRefresh) {
						getStockNotic(loginInfo.uid, currentCode, currentType);
					}
					if (mRadioButtonTL.isChecked() && !isBgRefresh) {
						getStockTL(loginInfo.uid, currentCode, currentType);
					}

					mRadioButtonZJ.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockZJ(loginInfo.uid, currentCode);

						}
					});

					mRadioButtonJK.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockJKuang(loginInfo.uid, currentCode, 2);
						}
					});

					mRadioButtonCW.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockCW(loginInfo.uid, currentCode);
						}
					});

					// WL asks the related-list service for type "warr" ordered by "ze" with asc
					// "0"; the NX tab sends the same request with type "cbbc".
					mRadioButtonWL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ReqGetStockRankList mReqGetStockRankList = new ReqGetStockRankList(getParams_2());
							mReqGetStockRankList.setCode(currentCode);
							mReqGetStockRankList.setPara("ze");
							mReqGetStockRankList.setAsc("0");
							mReqGetStockRankList.setType("warr");
							getStockWL(mReqGetStockRankList);
						}
					});

					mRadioButtonNX.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ReqGetStockRankList mReqGetStockRankList = new ReqGetStockRankList(getParams_2());
							mReqGetStockRankList.setCode(currentCode);
							mReqGetStockRankList.setPara("ze");
							mReqGetStockRankList.setAsc("0");
							mReqGetStockRankList.setType("cbbc");
							getStockNX(mReqGetStockRankList);
						}
					});

					if (mRadioButtonZJ.isChecked() && !isBgRefresh) {
						getStockZJ(loginInfo.uid, currentCode);
					}
					if (mRadioButtonJK.isChecked() && !isBgRefresh) {
						getStockJKuang(loginInfo.uid, currentCode, 2);
					}
					if (mRadioButtonCW.isChecked() && !isBgRefresh) {
						getStockCW(loginInfo.uid, currentCode);
					}
					if (mRadioButtonWL.isChecked() && !isBgRefresh) {
						ReqGetStockRankList mReqGetStockRankList = new ReqGetStockRankList(getParams_2());
						mReqGetStockRankList.setCode(currentCode);
						mReqGetStockRankList.setPara("ze");
						mReqGetStockRankList.setAsc("0");
						mReqGetStockRankList.setType("warr");
						getStockWL(mReqGetStockRankList);
					}
					if (mRadioButtonNX.isChecked() && !isBgRefresh) {
						ReqGetStockRankList mReqGetStockRankList = new ReqGetStockRankList(getParams_2());
						mReqGetStockRankList.setCode(currentCode);
						mReqGetStockRankList.setPara("ze");
						mReqGetStockRankList.setAsc("0");
						mReqGetStockRankList.setType("cbbc");
						getStockNX(mReqGetStockRankList);
					}

				} else if (currentType == 4) {
					TextView mTextViewIndex = (TextView) mView
							.findViewById(R.id.tv_index);
					TextView mTextViewZD = (TextView) mView
							.findViewById(R.id.tv_zd);
					TextView mTextViewZDF = (TextView) mView
							.findViewById(R.id.tv_zdf);
					TextView mTextViewJK = (TextView) mView
							.findViewById(R.id.tv_jk);

					TextView mTextViewZL = (TextView) mView
							.findViewById(R.id.tv_zl);
					TextView mTextViewZS = (TextView) mView
							.findViewById(R.id.tv_zs);
					TextView mTextViewSZ = (TextView) mView
							.findViewById(R.id.tv_sz);
					TextView mTextViewHI = (TextView) mView
							.findViewById(R.id.tv_hi);
					TextView mTextViewLO = (TextView) mView
							.findViewById(R.id.tv_lo);

					TextView mTextViewSY = (TextView) mView
							.findViewById(R.id.tv_sy);
					TextView mTextViewHI52 = (TextView) mView
							.findViewById(R.id.tv_hi_txt_52);
					TextView mTextViewLO52 = (TextView) mView
							.findViewById(R.id.tv_lo_txt_52);
					TextView mTextViewMGSY = (TextView) mView
							.findViewById(R.id.tv_mgsy);
					if (mResGetStockBjAndFs.getQt() != null) {
						mGcUtil.setTextStock4(mTextViewIndex,
								mGcUtil.handleZeroForTypeLine(mqt.getXj()),
								false, GCUtil.upOrDown(mqt.getZdf()));
						mGcUtil.setTextStock4(mTextViewZD,
								mGcUtil.handleZD(mqt.getZd()), false,
								GCUtil.upOrDown(mqt.getZd()));
						mGcUtil.setTextStock4(mTextViewZDF,
								mGcUtil.handleZDF(mqt.getZdf()), false,
								GCUtil.upOrDown(mqt.getZdf()));
						mTextViewJK.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getJk()));

						mTextViewZL.setText(mGcUtil.handleZL(mqt.getZl()) + "股");
						mTextViewZS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getZs()));
						mTextViewHI.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getHi()));
						mTextViewLO.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLo()));

						mTextViewSZ.setText(mGcUtil.handleSZ(mqt.getSz()));

						mTextViewSY.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getSy()));
						// The 52-week range goes through handleStr here, while the other layouts
						// use handleZeroForTypeLine.
						mTextViewHI52.setText(mGcUtil.handleStr(mqt.getH52()));
						mTextViewLO52.setText(mGcUtil.handleStr(mqt.getL52()));
						mTextViewMGSY.setText(mGcUtil.handleZeroForTypeZero(mqt
								.getMgsy()));
					}

					mDtLogdingStock1 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_1);
					mDtLogdingStock0 = (DTLogdingLinearLayoutStock) mView
							.findViewById(R.id.dt_0);

					mDtLogdingStock2 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_jj_cw);
					mRadioButtonJK = (RadioButton) mView
							.findViewById(R.id.rb_jkuang);
					mRadioButtonCW = (RadioButton) mView.findViewById(R.id.rb_cw);

					mLinearLayoutStockNews = (LinearLayout) mView
							.findViewById(R.id.ll_news);
					mLinearLayoutStockTL = (LinearLayout) mView
							.findViewById(R.id.ll_tl);
					mLinearLayoutStockNotic = (LinearLayout) mView
							.findViewById(R.id.ll_notic);
					mLinearLayoutStockJK = (LinearLayout) mView
							.findViewById(R.id.ll_jj);
					mLinearLayoutStockACW = (LinearLayout) mView
							.findViewById(R.id.ll_cw);
					handlerChart(mView, mResGetStockBjAndFs);

					mRadioButtonNews = (RadioButton) mView
							.findViewById(R.id.rb_news);
					mRadioButtonNotic = (RadioButton) mView
							.findViewById(R.id.rb_notic);
					mRadioButtonTL = (RadioButton) mView.findViewById(R.id.rb_tl);

					if (mRadioButtonNotic.isChecked() && !isBgRefresh) {
						getStockNotic(loginInfo.uid, currentCode, currentType);
					}
					mRadioButtonNotic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							getStockNotic(loginInfo.uid, currentCode,
									currentType);
						}
					});

					mRadioButtonNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNews(loginInfo.uid, currentCode);
						}
					});

					if (mRadioButtonNews.isChecked() && !isBgRefresh) {
						getStockNews(loginInfo.uid, currentCode);
					}

					if (mRadioButtonTL.isChecked() && !isBgRefresh) {
						getStockTL(loginInfo.uid, currentCode, currentType);
					}
					mRadioButtonTL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							getStockTL(loginInfo.uid, currentCode, currentType);
						}
					});

					if (mRadioButtonJK.isChecked() && !isBgRefresh) {
						getStockJKuang(loginInfo.uid, currentCode, 2);
					}
					if (mRadioButtonCW.isChecked() && !isBgRefresh) {
						getStockCW(loginInfo.uid, currentCode);
					}

					mRadioButtonJK.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockJKuang(loginInfo.uid, currentCode, 2);
						}
					});

					mRadioButtonCW.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockCW(loginInfo.uid, currentCode);
						}
					});

					if (mRadioButtonJK.isChecked() && !isBgRefresh) {
						getStockJKuang(loginInfo.uid, currentCode, 2);
					}

				} else if (currentType == 5) {
					TextView mTextViewIndex = (TextView) mView
							.findViewById(R.id.tv_index);
					TextView mTextViewZD = (TextView) mView
							.findViewById(R.id.tv_zd);
					TextView mTextViewZDF = (TextView) mView
							.findViewById(R.id.tv_zdf);
					TextView mTextViewJK = (TextView) mView
							.findViewById(R.id.tv_jk);

					TextView mTextViewZS = (TextView) mView
							.findViewById(R.id.tv_zs);
					TextView mTextViewHI = (TextView) mView
							.findViewById(R.id.tv_hi);
					TextView mTextViewLO = (TextView) mView
							.findViewById(R.id.tv_lo);

					TextView mTextViewZE = (TextView) mView
							.findViewById(R.id.tv_ze);
					TextView mTextViewZF = (TextView) mView
							.findViewById(R.id.tv_zf);

					TextView mTextViewZJS = (TextView) mView
							.findViewById(R.id.tv_zjs);
					TextView mTextViewPJS = (TextView) mView
							.findViewById(R.id.tv_pjs);
					TextView mTextViewDJS = (TextView) mView
							.findViewById(R.id.tv_djs);

					TextView mTextViewCJL = (TextView) mView
							.findViewById(R.id.tv_cjl);
					if (mResGetStockBjAndFs.getQt() != null) {
						mGcUtil.setTextStock4(mTextViewIndex,
								mGcUtil.handleZeroForTypeLine(mqt.getXj()),
								false, GCUtil.upOrDown(mqt.getZdf()));
						mGcUtil.setTextStock4(mTextViewZD,
								mGcUtil.handleZD(mqt.getZd()), false,
								GCUtil.upOrDown(mqt.getZd()));
						mGcUtil.setTextStock4(mTextViewZDF,
								mGcUtil.handleZDF(mqt.getZdf()), false,
								GCUtil.upOrDown(mqt.getZdf()));
						mTextViewJK.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getJk()));
						mTextViewZS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getZs()));
						mTextViewHI.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getHi()));
						mTextViewLO.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLo()));
						mTextViewZE.setText(mGcUtil.handleZE(mqt.getZe()));
						mTextViewZF.setText(mGcUtil.handleZF(mqt.getZf()));

						mTextViewZJS.setText(mGcUtil.handleZJPJDJ(mqt.getCsz()));
						mTextViewPJS.setText(mGcUtil.handleZJPJDJ(mqt.getCpp()));
						mTextViewDJS.setText(mGcUtil.handleZJPJDJ(mqt.getCxd()));
						// handleStr runs before handleZL, and the unit "手" is appended.
						mTextViewCJL.setText(mGcUtil.handleZL(mGcUtil
								.handleStr(mqt.getZl())) + "手");
					}
					mDtLogdingStock2 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_2);
					mRadioButtonZFB = (RadioButton) mView
							.findViewById(R.id.rb_zfb);
					mRadioButtonDFB = (RadioButton) mView
							.findViewById(R.id.rb_dfb);
					mRadioButtonHSL = (RadioButton) mView
							.findViewById(R.id.rb_hsl);

					mDtLogdingStock1 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_1);
					mRadioButtonNews = (RadioButton) mView
							.findViewById(R.id.rb_news);
					mRadioButtonTL = (RadioButton) mView.findViewById(R.id.rb_tl);

					mLinearLayoutStockNews = (LinearLayout) mView
							.findViewById(R.id.ll_news);
					mLinearLayoutStockTL = (LinearLayout) mView
							.findViewById(R.id.ll_tl);

					mLinearLayoutStockZFB = (LinearLayout) mView
							.findViewById(R.id.ll_zfb);
					mLinearLayoutStockDFB = (LinearLayout) mView
							.findViewById(R.id.ll_dfb);
					mLinearLayoutStockHSL = (LinearLayout) mView
							.findViewById(R.id.ll_hsl);

					mRadioButtonNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNews(loginInfo.uid, currentCode);
						}
					});

					if (mRadioButtonNews.isChecked() && !isBgRefresh) {
						getStockNews(loginInfo.uid, currentCode);
					}

					if (mRadioButtonTL.isChecked() && !isBgRefresh) {
						getStockTL(loginInfo.uid, currentCode, currentType);
					}
					mRadioButtonTL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockTL(loginInfo.uid, currentCode, currentType);
						}
					});

					mRadioButtonZFB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// The request path is built by plain concatenation of uid and code
							// into the query string; getStockList sends it and posts the rows as
							// message 9 with the list type.
							ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
							mGetStockList.setUrlParames("/mkt_hs/rank?uid="
									+ loginInfo.uid + "&code=" + currentCode
									+ "&asc=0");
							mGetStockList.setUid(loginInfo.uid);
							getStockList(mGetStockList, 1);
						}
					});
					mRadioButtonDFB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
							mGetStockList.setUrlParames("/mkt_hs/rank?uid="
									+ loginInfo.uid + "&code=" + currentCode
									+ "&asc=1");

							mGetStockList.setUid(loginInfo.uid);

							getStockList(mGetStockList, 2);
						}
					});
					mRadioButtonHSL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
							mGetStockList.setUrlParames("/mkt_hs/rank?uid="
									+ loginInfo.uid + "&code=" + currentCode
									+ "&asc=0&para=hs");
							mGetStockList.setUid(loginInfo.uid);
							getStockList(mGetStockList, 3);
						}
					});

					if (mRadioButtonZFB.isChecked() && !isBgRefresh) {
						ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
						mGetStockList.setUrlParames("/mkt_hs/rank?uid="
								+ loginInfo.uid + "&code=" + currentCode
								+ "&asc=0");
						mGetStockList.setUid(loginInfo.uid);

						getStockList(mGetStockList, 1);

					}
					if (mRadioButtonDFB.isChecked() && !isBgRefresh) {
						ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
						mGetStockList.setUrlParames("/mkt_hs/rank?uid="
								+ loginInfo.uid + "&code=" + currentCode
								+ "&asc=1");
						mGetStockList.setUid(loginInfo.uid);

						getStockList(mGetStockList, 2);

					}
					if (mRadioButtonHSL.isChecked() && !isBgRefresh) {
						ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
						mGetStockList.setUrlParames("/mkt_hs/rank?uid="
								+ loginInfo.uid + "&code=" + currentCode
								+ "&asc=0&para=hs");
						mGetStockList.setUid(loginInfo.uid);
						getStockList(mGetStockList, 3);
					}
					handlerChart(mView, mResGetStockBjAndFs);
				} else if (currentType == 6) {
					TextView mTextViewIndex = (TextView) mView
							.findViewById(R.id.tv_index);
					TextView mTextViewZD = (TextView) mView
							.findViewById(R.id.tv_zd);
					TextView mTextViewZDF = (TextView) mView
							.findViewById(R.id.tv_zdf);
					TextView mTextViewJK = (TextView) mView
							.findViewById(R.id.tv_jk);

					TextView mTextViewZS = (TextView) mView
							.findViewById(R.id.tv_zs);
					TextView mTextViewZE = (TextView) mView
							.findViewById(R.id.tv_ze);
					TextView mTextViewZF = (TextView) mView
							.findViewById(R.id.tv_zf);
					TextView mTextViewHI = (TextView) mView
							.findViewById(R.id.tv_hi);
					TextView mTextViewLO = (TextView) mView
							.findViewById(R.id.tv_lo);
					TextView mTextViewHI52 = (TextView) mView
							.findViewById(R.id.tv_hi_52);
					TextView mTextViewLO52 = (TextView) mView
							.findViewById(R.id.tv_lo_52);

					TextView mTextViewZJS = (TextView) mView
							.findViewById(R.id.tv_csz);
					TextView mTextViewPJS = (TextView) mView
							.findViewById(R.id.tv_cpp);
					TextView mTextViewDJS = (TextView) mView
							.findViewById(R.id.tv_cxd);
					if (mResGetStockBjAndFs.getQt() != null) {
						mGcUtil.setTextStock4(mTextViewIndex,
								mGcUtil.handleZeroForTypeLine(mqt.getXj()),
								false, GCUtil.upOrDown(mqt.getZdf()));
						mGcUtil.setTextStock4(mTextViewZD,
								mGcUtil.handleZD(mqt.getZd()), false,
								GCUtil.upOrDown(mqt.getZd()));
						mGcUtil.setTextStock4(mTextViewZDF,
								mGcUtil.handleZDF(mqt.getZdf()), false,
								GCUtil.upOrDown(mqt.getZdf()));
						mTextViewJK.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getJk()));
						mTextViewZS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getZs()));
						mTextViewHI.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getHi()));
						mTextViewLO.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLo()));
						mTextViewHI52.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getH52()));
						mTextViewLO52.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getL52()));

						mTextViewZE.setText(mGcUtil.handleZE(mqt.getZe()));
						mTextViewZF.setText(mGcUtil.handleZF(mqt.getZf()));

						mTextViewZJS.setText(mGcUtil.handleZJPJDJ(mqt.getCsz()));
						mTextViewPJS.setText(mGcUtil.handleZJPJDJ(mqt.getCpp()));
						mTextViewDJS.setText(mGcUtil.handleZJPJDJ(mqt.getCxd()));
					}
					mDtLogdingStock2 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_2);
					mRadioButtonZFB = (RadioButton) mView
							.findViewById(R.id.rb_zfb);
					mRadioButtonDFB = (RadioButton) mView
							.findViewById(R.id.rb_dfb);
					mRadioButtonCJEB = (RadioButton) mView
							.findViewById(R.id.rb_cjeb);

					mLinearLayoutStockZFB = (LinearLayout) mView
							.findViewById(R.id.ll_zfb);
					mLinearLayoutStockDFB = (LinearLayout) mView
							.findViewById(R.id.ll_dfb);
					mLinearLayoutStockCJEB = (LinearLayout) mView
							.findViewById(R.id.ll_cjeb);
					mLinearLayoutStockNews = (LinearLayout) mView
							.findViewById(R.id.ll_news);
					mLinearLayoutStockTL = (LinearLayout) mView
							.findViewById(R.id.ll_tl);

					mDtLogdingStock1 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_1);

					mRadioButtonNews = (RadioButton) mView
							.findViewById(R.id.rb_news);
					mRadioButtonTL = (RadioButton) mView.findViewById(R.id.rb_tl);

					mRadioButtonNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNews(loginInfo.uid, currentCode);
						}
					});

					if (mRadioButtonNews.isChecked() && !isBgRefresh) {
						getStockNews(loginInfo.uid, currentCode);
					}

					if (mRadioButtonTL.isChecked() && !isBgRefresh) {
						getStockTL(loginInfo.uid, currentCode, currentType);
					}
					mRadioButtonTL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockTL(loginInfo.uid, currentCode, currentType);
						}
					});

					mRadioButtonZFB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
							mGetStockList.setUrlParames("/mkt_hk/rank?uid="
									+ loginInfo.uid + "&code=" + currentCode
									+ "&asc=0");
							mGetStockList.setUid(loginInfo.uid);

							getStockList(mGetStockList, 1);
						}
					});
					mRadioButtonDFB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
							mGetStockList.setUrlParames("/mkt_hk/rank?uid="
									+ loginInfo.uid + "&code=" + currentCode
									+ "&asc=1");
							mGetStockList.setUid(loginInfo.uid);

							getStockList(mGetStockList, 2);
						}
					});

					mRadioButtonCJEB.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
							mGetStockList.setUrlParames("/mkt_hk/rank?uid="
									+ loginInfo.uid + "&code=" + currentCode
									+ "&asc=0&para=ze");
							mGetStockList.setUid(loginInfo.uid);
							getStockList(mGetStockList, 4);

						}
					});

					if (mRadioButtonZFB.isChecked() && !isBgRefresh) {
						ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
						mGetStockList.setUrlParames("/mkt_hk/rank?uid="
								+ loginInfo.uid + "&code=" + currentCode
								+ "&asc=0");
						mGetStockList.setUid(loginInfo.uid);

						getStockList(mGetStockList, 1);

					}
					if (mRadioButtonDFB.isChecked() && !isBgRefresh) {
						ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
						mGetStockList.setUrlParames("/mkt_hk/rank?uid="
								+ loginInfo.uid + "&code=" + currentCode
								+ "&asc=1");
						mGetStockList.setUid(loginInfo.uid);

						getStockList(mGetStockList, 2);

					}
					if (mRadioButtonCJEB.isChecked() && !isBgRefresh) {
						ReqGetStockList mGetStockList = new ReqGetStockList(getParams_2());
						mGetStockList.setUrlParames("/mkt_hk/rank?uid="
								+ loginInfo.uid + "&code=" + currentCode
								+ "&asc=0&para=ze");
						mGetStockList.setUid(loginInfo.uid);

						getStockList(mGetStockList, 4);

					}
					handlerChart(mView, mResGetStockBjAndFs);
				} else if (currentType == 7) {
					TextView mTextViewIndex = (TextView) mView
							.findViewById(R.id.tv_index);
					TextView mTextViewZD = (TextView) mView
							.findViewById(R.id.tv_zd);
					TextView mTextViewZDF = (TextView) mView
							.findViewById(R.id.tv_zdf);
					TextView mTextViewJK = (TextView) mView
							.findViewById(R.id.tv_jk);

					TextView mTextViewZS = (TextView) mView
							.findViewById(R.id.tv_zs);
					TextView mTextViewZl = (TextView) mView
							.findViewById(R.id.tv_zl);

					TextView mTextViewHI52 = (TextView) mView
							.findViewById(R.id.tv_hi_txt_52);
					TextView mTextViewLO52 = (TextView) mView
							.findViewById(R.id.tv_lo_txt_52);

					TextView mTextViewHI = (TextView) mView
							.findViewById(R.id.tv_hi);
					TextView mTextViewLO = (TextView) mView
							.findViewById(R.id.tv_lo);

					mDtLogdingStock1 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_1);
					mRadioButtonNews = (RadioButton) mView
							.findViewById(R.id.rb_news);
					mRadioButtonTL = (RadioButton) mView.findViewById(R.id.rb_tl);

					mLinearLayoutStockNews = (LinearLayout) mView
							.findViewById(R.id.ll_news);
					mLinearLayoutStockTL = (LinearLayout) mView
							.findViewById(R.id.ll_tl);

					mRadioButtonNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockNews(loginInfo.uid, currentCode);
						}
					});

					if (mRadioButtonNews.isChecked() && !isBgRefresh) {
						getStockNews(loginInfo.uid, currentCode);
					}

					if (mRadioButtonTL.isChecked() && !isBgRefresh) {
						getStockTL(loginInfo.uid, currentCode, currentType);
					}
					mRadioButtonTL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getStockTL(loginInfo.uid, currentCode, currentType);
						}
					});

					if (mResGetStockBjAndFs.getQt() != null) {
						mGcUtil.setTextStock4(mTextViewIndex,
								mGcUtil.handleZeroForTypeLine(mqt.getXj()),
								false, GCUtil.upOrDown(mqt.getZdf()));
						mGcUtil.setTextStock4(mTextViewZD,
								mGcUtil.handleZD(mqt.getZd()), false,
								GCUtil.upOrDown(mqt.getZd()));
						mGcUtil.setTextStock4(mTextViewZDF,
								mGcUtil.handleZDF(mqt.getZdf()), false,
								GCUtil.upOrDown(mqt.getZdf()));

						mTextViewJK.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getJk()));
						mTextViewZS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getZs()));
						mTextViewHI.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getHi()));
						mTextViewLO.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLo()));
						mTextViewHI52.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getH52()));
						mTextViewLO52.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getL52()));

						String zl = mGcUtil.handleZL(mqt.getZl());
						// addGU adds the unit to the formatted volume.
						zl = mGcUtil.addGU(zl);
						mTextViewZl.setText(zl);
					}

					handlerChart(mView, mResGetStockBjAndFs);

				} else if (currentType == 8) {
					TextView mTextViewIndex = (TextView) mView
							.findViewById(R.id.tv_index);
					TextView mTextViewZD = (TextView) mView
							.findViewById(R.id.tv_zd);
					TextView mTextViewZDF = (TextView) mView
							.findViewById(R.id.tv_zdf);
					TextView mTextViewJK = (TextView) mView
							.findViewById(R.id.tv_jk);
					TextView mTextViewZS = (TextView) mView
							.findViewById(R.id.tv_zs);
					TextView mTextViewZL = (TextView) mView
							.findViewById(R.id.tv_zl);
					TextView mTextViewZE = (TextView) mView
							.findViewById(R.id.tv_ze);
					TextView mTextViewHI = (TextView) mView
							.findViewById(R.id.tv_hi);
					TextView mTextViewLO = (TextView) mView
							.findViewById(R.id.tv_lo);
					TextView mTextViewHS = (TextView) mView
							.findViewById(R.id.tv_hs);
					TextView mTextViewXSJ = (TextView) mView
							.findViewById(R.id.tv_xqj);
					TextView mTextViewYJ = (TextView) mView
							.findViewById(R.id.tv_yj);
					TextView mTextViewMSFS = (TextView) mView
							.findViewById(R.id.tv_msfs);
					TextView mTextViewDQR = (TextView) mView
							.findViewById(R.id.tv_dqr);

					if (mResGetStockBjAndFs.getQt() != null) {

						mGcUtil.setTextStock4(mTextViewIndex,
								mGcUtil.handleZeroForTypeLine(mqt.getXj()),
								false, GCUtil.upOrDown(mqt.getZdf()));
						mGcUtil.setTextStock4(mTextViewZD,
								mGcUtil.handleZD(mqt.getZd()), false,
								GCUtil.upOrDown(mqt.getZd()));
						mGcUtil.setTextStock4(mTextViewZDF,
								mGcUtil.handleZDF(mqt.getZdf()), false,
								GCUtil.upOrDown(mqt.getZdf()));

						mTextViewJK.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getJk()));
						mTextViewZS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getZs()));
						mTextViewHI.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getHi()));
						mTextViewLO.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLo()));
						mTextViewYJ.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getYj()));
						mTextViewXSJ.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getXsj()));

						mTextViewZE.setText(mGcUtil.handleZE(mqt.getZe()));
						String zl = mGcUtil.addGU(mGcUtil.handleZL(mqt.getZl()));
						mTextViewZL.setText(zl);

						mTextViewHS.setText(mGcUtil.handleHS(mqt.getHs()));
						mTextViewMSFS.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getLot()));
						mTextViewDQR.setText(mGcUtil.handleZeroForTypeLine(mqt
								.getDq()));
					}

					mRadioButtonJK = (RadioButton) mView
							.findViewById(R.id.rb_jkuang);
					mRadioButtonNews = (RadioButton) mView
							.findViewById(R.id.rb_news);
					mRadioButtonNotic = (RadioButton) mView
							.findViewById(R.id.rb_notic);
					mRadioButtonTL = (RadioButton) mView.findViewById(R.id.rb_tl);
					mDtLogdingStock1 = (DTLogdingStockNews) mView
							.findViewById(R.id.dt_1);
					mLinearLayoutStockJK = (LinearLayout) mView
							.findViewById(R.id.ll_jk);
					mLinearLayoutStockNews = (LinearLayout) mView
							.findViewById(R.id.ll_news);
					mLinearLayoutStockNotic = (LinearLayout) mView
							.findViewById(R.id.ll_notic);
					mLinearLayoutStockTL = (LinearLayout) mView
							.findViewById(R.id.ll_tl);

					if (mRadioButtonJK.isChecked() && !isBgRefresh) {
						getStockJKuang(loginInfo.uid, currentCode, 1);
					}
					if (mRadioButtonNews.isChecked() && !isBgRefresh) {
						getStockNews(loginInfo.uid, currentCode);
					}
					if (mRadioButtonNotic.isChecked() && !isBgRefresh) {
						getStockNotic(loginInfo.uid, currentCode, currentType);
					}
					if (mRadioButtonTL.isChecked() && !isBgRefresh) {
						getStockTL(loginInfo.uid, currentCode, currentType);
					}

					// Tabs that already hold content are only switched to; empty ones are loaded
					mRadioButtonTL.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Switching to a tab that already has rows only changes visibility, so
							// no request is made; the other three upper containers are hidden.
							if (mLinearLayoutStockTL.getChildCount() > 0) {
								mDtLogdingStock1.setVisibility(View.GONE);
								mLinearLayoutStockJK.setVisibility(View.GONE);
								mLinearLayoutStockNews.setVisibility(View.GONE);
								mLinearLayoutStockNotic
										.setVisibility(View.GONE);
								mLinearLayoutStockTL.setVisibility(View.VISIBLE);
							} else {
								getStockTL(loginInfo.uid, currentCode, currentType);
							}
						}
					});

					mRadioButtonNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mLinearLayoutStockNews.getChildCount() > 0) {
								mDtLogdingStock1.setVisibility(View.GONE);
								mLinearLayoutStockJK.setVisibility(View.GONE);
								mLinearLayoutStockNews
										.setVisibility(View.VISIBLE);
								mLinearLayoutStockNotic
										.setVisibility(View.GONE);
								mLinearLayoutStockTL.setVisibility(View.GONE);
							} else {
								getStockNews(loginInfo.uid, currentCode);
							}
						}
					});

					mRadioButtonNotic.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mLinearLayoutStockNotic.getChildCount() > 0) {
								mDtLogdingStock1.setVisibility(View.GONE);
								mLinearLayoutStockNews.setVisibility(View.GONE);
								mLinearLayoutStockNotic
										.setVisibility(View.VISIBLE);
								mLinearLayoutStockTL.setVisibility(View.GONE);
								mLinearLayoutStockJK.setVisibility(View.GONE);
							} else {
								getStockNotic(loginInfo.uid, currentCode,
										currentType);
							}
						}
					});
					mRadioButtonJK.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mLinearLayoutStockJK.getChildCount() > 0) {

								mDtLogdingStock1.setVisibility(View.GONE);
								mLinearLayoutStockJK.setVisibility(View.VISIBLE);
								mLinearLayoutStockNews.setVisibility(View.GONE);
								mLinearLayoutStockNotic
										.setVisibility(View.GONE);
								mLinearLayoutStockTL.setVisibility(View.GONE);
							} else {
								getStockJKuang(loginInfo.uid, currentCode, 1);
							}

						}
					});

				}
				// A pull-down shows the refresh indicator and reloads the quote as a foreground
				// refresh, which also reloads the checked tabs.
				mPullToRefreshScrollView
						.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
							@Override
							public void onRefresh(
									PullToRefreshBase<ScrollView> refreshView) {
								mDtRefreshLogdingTopRight.setLoading();
								getStockDetails(loginInfo.uid, currentCode,
										false);

							}
						});

				// Runs for every type after the branch. For the types whose branch already called
				// it, the checked chart period is requested twice per quote.
				handlerChart(mView, mResGetStockBjAndFs);
				break;
			}
			// News rows from getStockNews. Each row opens NewsDetailActivity with the news id,
			// title and summary.
			case 1: {
				System.out.println("case 1");
				Msg<ResGetStockNewsList> msg1 = (Msg<ResGetStockNewsList>) msg
						.getData().get("msg");
				ResGetStockNewsList mResGetStockNewsList = msg1.getT();
				ArrayList<StockNews> mArrayListStockNews = mResGetStockNewsList
						.getList();

				// Old rows are cleared only when the reply has items, so an empty reply leaves the
				// earlier rows on screen.
				if (mArrayListStockNews.size() > 0) {
					mLinearLayoutStockNews.removeAllViews();
				}

				for (final StockNews mStockNews : mArrayListStockNews) {

					View mView = mLayoutInflater.inflate(
							R.layout.ly_comm_stock_news, null);
					TextView mTextViewNews = (TextView) mView
							.findViewById(R.id.tv_news);
					TextView mTextViewTime = (TextView) mView
							.findViewById(R.id.tv_news_time);
					mTextViewNews.setText(mStockNews.getTitle());
					mTextViewTime.setText(RelativeDateFormat.format(mStockNews
							.getTime()));
					mLinearLayoutStockNews.addView(mView);
					mView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent();
							mIntent.setClass(StockDetailsActivity.this,
									NewsDetailActivity.class);
							mIntent.putExtra("newsid", mStockNews.getNid());
							mIntent.putExtra("newstitle", mStockNews.getTitle());
							mIntent.putExtra("newssummy", mStockNews.getSummary());
							startActivity(mIntent);
							overridePendingTransition(R.anim.right_in,
									R.anim.push_left_out);

						}
					});
				}

				// A "more" row is added past four items. getStockNews asks for five, so the row
				// appears when a full page comes back; it opens NewsAndNoticList in news mode.
				if (mArrayListStockNews.size() > 4) {
					View mViewMore = mLayoutInflater.inflate(
							R.layout.ly_comm_more, null);
					mLinearLayoutStockNews.addView(mViewMore);

					mViewMore.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(
									StockDetailsActivity.this,
									NewsAndNoticList.class);
							mIntent.putExtra("type", "news");
							mIntent.putExtra("code", currentCode);
							mIntent.putExtra("name", currentName);

							AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
							startActivity(mIntent);
						}
					});

				}

				// Visibility is synced with the checked tab, because the reply may arrive after
				// the user has switched tabs.
				mDtLogdingStock1.setVisibility(View.GONE);
				if (mRadioButtonNews.isChecked()) {
					mLinearLayoutStockNews.setVisibility(View.VISIBLE);
				}
				if (mRadioButtonNotic != null && mRadioButtonNotic.isChecked()) {
					if (mLinearLayoutStockNotic != null) {
						mLinearLayoutStockNotic.setVisibility(View.VISIBLE);
					}
				}

				if (mLinearLayoutStockNews != null
						&& !mRadioButtonNews.isChecked()) {
					if (mLinearLayoutStockNews != null) {
						mLinearLayoutStockNews.setVisibility(View.GONE);
					}
				}
				if (mLinearLayoutStockTL != null && !mRadioButtonTL.isChecked()) {
					if (mLinearLayoutStockTL != null) {
						mLinearLayoutStockTL.setVisibility(View.GONE);
					}
				}
				break;
			}
			// Notice rows from getStockNotic. An attachment type of "pdf" opens PDFActivity; any
			// other value opens PDFWebActivity.
			case 3: {
				System.out.println("case 3");
				Msg<ResGetStockNoticList> msg3 = (Msg<ResGetStockNoticList>) msg
						.getData().get("msg");
				ResGetStockNoticList mResGetStockNewsList3 = msg3.getT();
				int stockType = msg.getData().getInt("stockType");

				ArrayList<StockNews> mArrayListStockNews3 = mResGetStockNewsList3
						.getList();

				if (mArrayListStockNews3.size() > 0) {
					mLinearLayoutStockNotic.removeAllViews();
				}

				for (final StockNews mStockNews : mArrayListStockNews3) {

					View mView = mLayoutInflater.inflate(
							R.layout.ly_comm_stock_news, null);
					TextView mTextViewNews = (TextView) mView
							.findViewById(R.id.tv_news);
					TextView mTextViewTime = (TextView) mView
							.findViewById(R.id.tv_news_time);
					mTextViewNews.setText(mStockNews.getTitle());
					mTextViewTime.setText(RelativeDateFormat.format(mStockNews
							.getTime()));
					mLinearLayoutStockNotic.addView(mView);

					mView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent();
							mIntent.putExtra("stock", mStockNews);

							AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
							if ("pdf".equals(mStockNews.getAtta())) {
								mIntent.setClass(StockDetailsActivity.this,
										PDFActivity.class);
								startActivity(mIntent);
								overridePendingTransition(R.anim.right_in,
										R.anim.push_left_out);
							} else {
								mIntent.setClass(StockDetailsActivity.this,
										PDFWebActivity.class);
								startActivity(mIntent);
								overridePendingTransition(R.anim.right_in,
										R.anim.push_left_out);
							}

						}
					});

				}

				// Same "more" rule as the news list: more than four of the five requested items
				// adds a row that opens NewsAndNoticList in "notic" mode.
				if (mArrayListStockNews3.size() > 4) {
					View mViewMore = mLayoutInflater.inflate(
							R.layout.ly_comm_more, null);
					mLinearLayoutStockNotic.addView(mViewMore);

					mViewMore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(
									StockDetailsActivity.this,
									NewsAndNoticList.class);
							mIntent.putExtra("type", "notic");
							mIntent.putExtra("code", currentCode);
							mIntent.putExtra("name", currentName);
							startActivity(mIntent);
							overridePendingTransition(R.anim.right_in,
									R.anim.push_left_out);
						}
					});
				}

				mDtLogdingStock1.setVisibility(View.GONE);
				if (mRadioButtonNotic.isChecked()) {
					mLinearLayoutStockNotic.setVisibility(View.VISIBLE);
				}

				if (mLinearLayoutStockNews != null && !mRadioButtonNews.isChecked()) {
					if (mLinearLayoutStockNews != null) {
						mLinearLayoutStockNews.setVisibility(View.GONE);
					}
				}
				if (mLinearLayoutStockTL != null && !mRadioButtonTL.isChecked()) {
					if (mLinearLayoutStockTL != null) {
						mLinearLayoutStockTL.setVisibility(View.GONE);
					}
				}
				// On the type 8 layout the JKuang container is in the upper group, so it is hidden
				// too unless its tab is checked.
				if (mLinearLayoutStockJK != null
						&& stockType == 8
						&& !mRadioButtonJK.isChecked()) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}

				break;
			}
			// The upper list failed with nothing cached and its tab checked, so the upper overlay
			// shows the fail state.
			case 4:
				System.out.println("case 4");
				mDtLogdingStock1.setVisibility(View.VISIBLE);
				mDtLogdingStock1.setLoadFail();
				break;
			// JKuang profile reply. Sections are chosen by their type string; index says which
			// overlay (1 upper, 2 lower) to hide afterwards.
			case 5: {
				System.out.println("case 5");
				Msg<ResGetStockContent> msg5 = (Msg<ResGetStockContent>) msg
						.getData().get("msg");
				int index = msg.getData().getInt("index");
				ResGetStockContent mResGetStockContent = msg5.getT();
				ArrayList<StockContentDetails> list = mResGetStockContent
						.getList();

				if (list.size() > 0) {
					mLinearLayoutStockJK.removeAllViews();
				}
				// flag lets the dividend section title appear once, and flag2 lets its column
				// header row appear once, however many "fhpx" sections the reply holds.
				boolean flag = true;
				boolean flag2 = true;
				for (StockContentDetails mStockContentDetails : list) {
					// Each "gsjj" item gets one name/value row. Its label follows whichever field
					// is non-null, and if several are set the last check in this order wins,
					// because the same two views are overwritten.
					if ("gsjj".equals(mStockContentDetails.getType())) {
						LinearLayout mViewTitle = (LinearLayout) mLayoutInflater
								.inflate(R.layout.ly_comm_stock_jj_title, null);
						TextView mTextViewTitle = (TextView) mViewTitle
								.findViewById(R.id.tv_title_name);
						mTextViewTitle.setText(mResources
								.getString(R.string.gsjj));
						mLinearLayoutStockJK.addView(mViewTitle);
						ArrayList<StockContentDetailsList> listTitle = mStockContentDetails
								.getList();
						for (StockContentDetailsList mStockContentDetailsList : listTitle) {
							LinearLayout mViewItem = (LinearLayout) mLayoutInflater
									.inflate(R.layout.ly_comm_stock_jj_item,
											null);
							TextView mTextViewName = (TextView) mViewItem
									.findViewById(R.id.tv_name);
							TextView mTextViewValue = (TextView) mViewItem
									.findViewById(R.id.tv_value);
							if (mStockContentDetailsList.getMc() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gsmc));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getMc()));
							}
							if (mStockContentDetailsList.getDz() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gsdz));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getDz()));
							}

							if (mStockContentDetailsList.getClr() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gsclr));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getClr()));
							}

							if (mStockContentDetailsList.getSsr() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gsssr));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getSsr()));
							}

							if (mStockContentDetailsList.getFxj() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gsfxj));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getFxj()));
							}

							if (mStockContentDetailsList.getFxl() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gsfxl));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getFxl()));
							}

							if (mStockContentDetailsList.getHy() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gshy));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getHy()));
							}

							if (mStockContentDetailsList.getYw() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gsyw));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getYw()));
							}

							if (mStockContentDetailsList.getCc() != null) {
								mTextViewName
										.setText(mResources
												.getString(R.string.cc));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getCc()));
							}

							if (mStockContentDetailsList.getLot() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.lot));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getLot()));
							}

							if (mStockContentDetailsList.getMs() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.ms));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getMs()));
							}

							mLinearLayoutStockJK.addView(mViewItem);
						}

					}

					// Column headers for the dividend table depend on the layout: types 2 and 3
					// use cqr, type 1 uses cjr, and type 4 relabels all three columns (pxr, pxje,
					// cjr).
					if ("fhpx".equals(mStockContentDetails.getType())) {
						if (flag) {
							LinearLayout mViewTitle = (LinearLayout) mLayoutInflater
									.inflate(R.layout.ly_comm_stock_jj_title,
											null);
							TextView mTextViewTitle = (TextView) mViewTitle
									.findViewById(R.id.tv_title_name);
							mTextViewTitle.setText(mResources
									.getString(R.string.gsfhpx));
							mLinearLayoutStockJK.addView(mViewTitle);
							flag = false;
						}

						ArrayList<StockContentDetailsList> listInner = mStockContentDetails
								.getList();

						if (flag2 && listInner != null && listInner.size() > 0) {
							View mView = mLayoutInflater.inflate(
									R.layout.ly_comm_stock_fhpx, null);
							TextView mTextViewND = (TextView) mView
									.findViewById(R.id.tv_nd);
							TextView mTextViewXQ = (TextView) mView
									.findViewById(R.id.tv_xq);
							TextView mTextViewCQR = (TextView) mView
									.findViewById(R.id.tv_cqr);

							int colorGray = mResources
									.getColor(R.color.comm_stock_text_blue_blank_style2);

							mTextViewND.setTextColor(colorGray);
							mTextViewXQ.setTextColor(colorGray);
							mTextViewCQR.setTextColor(colorGray);

							if (currentType == 2 || currentType == 3) {
								mTextViewCQR.setText(mResources
										.getString(R.string.cqr));
							}
							if (currentType == 1) {
								mTextViewCQR.setText(mResources
										.getString(R.string.cjr));
							}

							mTextViewND.setText(mResources
									.getString(R.string.nd));
							mTextViewXQ.setText(mResources
									.getString(R.string.xq));

							if (currentType == 4) {
								mTextViewND.setText(mResources
										.getString(R.string.pxr));
								mTextViewXQ.setText(mResources
										.getString(R.string.pxje));
								mTextViewCQR.setText(mResources
										.getString(R.string.cjr));
							}

							mLinearLayoutStockJK.addView(mView);
							flag2 = false;
						}

						// Each "fhpx" section gets one data row. Every list item overwrites the
						// non-null fields, so the row ends with the last non-null value of each
						// field in that section.
						View mView = mLayoutInflater.inflate(
								R.layout.ly_comm_stock_fhpx, null);
						TextView mTextViewND = (TextView) mView
								.findViewById(R.id.tv_nd);
						TextView mTextViewXQ = (TextView) mView
								.findViewById(R.id.tv_xq);
						TextView mTextViewCQR = (TextView) mView
								.findViewById(R.id.tv_cqr);

						for (StockContentDetailsList mStockContentDetailsList : listInner) {

							if (mStockContentDetailsList.getNd() != null) {
								mTextViewND.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getNd()));
							}

							if (mStockContentDetailsList.getXq() != null) {
								mTextViewXQ.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getXq()));
							}

							if (currentType == 2 || currentType == 3) {
								if (mStockContentDetailsList.getCqr() != null) {
									mTextViewCQR
											.setText(mGcUtil
													.handleStr(mStockContentDetailsList
															.getCqr()));
								}
							}

							if (currentType == 1) {
								if (mStockContentDetailsList.getPxr() != null) {
									mTextViewCQR
											.setText(mGcUtil
													.handleStr(mStockContentDetailsList
															.getPxr()));
								}
							}

							if (currentType == 4) {
								if (mStockContentDetailsList.getPxr() != null) {
									mTextViewND
											.setText(mGcUtil
													.handleStr(mStockContentDetailsList
															.getPxr()));
								}
								if (mStockContentDetailsList.getCqr() != null) {
									mTextViewCQR
											.setText(mGcUtil
													.handleStr(mStockContentDetailsList
															.getCqr()));
								}

								if (mStockContentDetailsList.getXq() != null) {
									mTextViewXQ.setText(mGcUtil
											.handleStr(mStockContentDetailsList
													.getXq()));
								}
							}
						}

						mLinearLayoutStockJK.addView(mView);

					}

					// "tk" section: each non-null field sets the label and value of the item row
					// and adds it to the container.
					if ("tk".equals(mStockContentDetails.getType())) {
						LinearLayout mViewTitle = (LinearLayout) mLayoutInflater
								.inflate(R.layout.ly_comm_stock_jj_title, null);
						TextView mTextViewTitle = (TextView) mViewTitle
								.findViewById(R.id.tv_title_name);
						mTextViewTitle.setText(mResources
								.getString(R.string.tk));
						mLinearLayoutStockJK.addView(mViewTitle);
						ArrayList<StockContentDetailsList> listTitle = mStockContentDetails
								.getList();
						for (StockContentDetailsList mStockContentDetailsList : listTitle) {
							LinearLayout mViewItem = (LinearLayout) mLayoutInflater
									.inflate(R.layout.ly_comm_stock_jj_item,
											null);
							TextView mTextViewName = (TextView) mViewItem
									.findViewById(R.id.tv_name);
							TextView mTextViewValue = (TextView) mViewItem
									.findViewById(R.id.tv_value);
							if (mStockContentDetailsList.getName() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.zjmc));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getName()));
								mLinearLayoutStockJK.addView(mViewItem);
							}
							if (mStockContentDetailsList.getCls() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.cls));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getCls()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getXsj() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.xsj));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getXsj()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getHg() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.hg));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getHg()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getLot() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.lot));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getLot()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getZjr() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.zjr));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getZjr()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getDqr() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.dqr));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getDqr()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getTp() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.tp));
								String tp = mStockContentDetailsList.getTp();

								// tp is known to be non-null here. "call" and "put" map to their
								// Chinese labels, and any other value shows "- -".
								if (tp == null) {
									tp = "- -";
								} else if ("call".equals(tp)) {
									tp = "认购";
								} else if ("put".equals(tp)) {
									tp = "认沽";
								} else {
									tp = "- -";
								}

								mTextViewValue.setText(tp);
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getSyt() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.syt));
								// The remaining-term value has "天" (days) appended before
								// handleText2 formats it.
								mTextViewValue
										.setText(mGcUtil
												.handleText2(mStockContentDetailsList
														.getSyt() + "天"));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getVega() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.vega));
								mTextViewValue.setText(mGcUtil
										.handleText2(mStockContentDetailsList
												.getVega()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getGamma() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gamma));
								mTextViewValue.setText(mGcUtil
										.handleText2(mStockContentDetailsList
												.getGamma()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getOmega() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.omega));
								mTextViewValue.setText(mGcUtil
										.handleText2(mStockContentDetailsList
												.getOmega()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getRho() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.rho));
								mTextViewValue.setText(mGcUtil
										.handleText2(mStockContentDetailsList
												.getRho()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

						}

					}

					// "jssj" section built like "tk": the label follows the field found, and each
					// match adds the item row.
					if ("jssj".equals(mStockContentDetails.getType())) {
						LinearLayout mViewTitle = (LinearLayout) mLayoutInflater
								.inflate(R.layout.ly_comm_stock_jj_title, null);
						TextView mTextViewTitle = (TextView) mViewTitle
								.findViewById(R.id.tv_title_name);
						mTextViewTitle.setText(mResources
								.getString(R.string.jssj));
						mLinearLayoutStockJK.addView(mViewTitle);

						ArrayList<StockContentDetailsList> listTitle = mStockContentDetails
								.getList();
						for (StockContentDetailsList mStockContentDetailsList : listTitle) {
							LinearLayout mViewItem = (LinearLayout) mLayoutInflater
									.inflate(R.layout.ly_comm_stock_jj_item,
											null);
							TextView mTextViewName = (TextView) mViewItem
									.findViewById(R.id.tv_name);
							TextView mTextViewValue = (TextView) mViewItem
									.findViewById(R.id.tv_value);
							if (mStockContentDetailsList.getZxj() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.zxj));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getZxj()));
								mLinearLayoutStockJK.addView(mViewItem);
							}
							if (mStockContentDetailsList.getZgj() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.zgj));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getZgj()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getGg() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gg));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getGg()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getYj() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.yj));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getYj()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getZgbf30() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.zgbf30));
								mTextViewValue.setText(mGcUtil
										.handleText2(mStockContentDetailsList
												.getZgbf30()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getDhb() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.dhd));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getDhb()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getJnw() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.jnw));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getJnw()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getJhl() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.jhl));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getJhl()));
							}

							if (mStockContentDetailsList.getJhb() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.jhb));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getJhb()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getShj() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.shj));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getShj()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getShjc() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.shjc));
								mTextViewValue.setText(mGcUtil
										.handleText2(mStockContentDetailsList
												.getShjc()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

							if (mStockContentDetailsList.getCwf() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.cwf));
								mTextViewValue.setText(mGcUtil
										.handleStr(mStockContentDetailsList
												.getCwf()));
								mLinearLayoutStockJK.addView(mViewItem);
							}

						}

					}

				}

				// Hides the overlay that matches the panel the request was made from (see
				// getStockJKuang's index).
				if (index == 1) {
					mDtLogdingStock1.setVisibility(View.GONE);
				}
				if (index == 2) {
					mDtLogdingStock2.setVisibility(View.GONE);
				}
				// The profile is shown, and the finance, capital-flow and WL containers are hidden
				// where they exist.
				mLinearLayoutStockJK.setVisibility(View.VISIBLE);
				if (mLinearLayoutStockACW != null)
					mLinearLayoutStockACW.setVisibility(View.GONE);
				if (mLinearLayoutStockZJ != null)
					mLinearLayoutStockZJ.setVisibility(View.GONE);
				if (mLinearLayoutStockWL != null)
					mLinearLayoutStockWL.setVisibility(View.GONE);

				break;
			}
			// Finance reply from getStockCW. Each StockFinance block gets a title row chosen by
			// its type and a "截止日期：" date, then one row per non-null field.
			case 6: {
				System.out.println("case 6");
				Msg<ResGetStockFinance> msg6 = (Msg<ResGetStockFinance>) msg
						.getData().get("msg");
				ResGetStockFinance mResGetStockFinance = msg6.getT();
				ArrayList<StockFinance> list1 = mResGetStockFinance.getList();

				if (list1.size() > 0) {
					mLinearLayoutStockACW.removeAllViews();
				}

				for (StockFinance mStockFinance : list1) {
					View mViewTile = mLayoutInflater.inflate(
							R.layout.ly_comm_stock_cw_line_title, null);
					TextView mTextViewTitleName = (TextView) mViewTile
							.findViewById(R.id.tv_title_name);
					TextView mTextViewTitleValue = (TextView) mViewTile
							.findViewById(R.id.tv_title_value);

					if ("yjbb".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.yjbb));
					}
					if ("ylnl".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.ylnl));
					}
					if ("yynl".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.yynl));
					}
					if ("cznl".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.cznl));
					}
					if ("czgnl".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.czgnl));
					}
					if ("lrb".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.lrb));
					}
					if ("xjllb".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.xjllb));
					}
					if ("xjll".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.xjll));
					}
					if ("cwbl".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.cwbl));
					}
					if ("zcfz".equals(mStockFinance.getType())) {
						mTextViewTitleName.setText(mResources
								.getString(R.string.zcfzb));
					}

					mTextViewTitleValue
							.setText("截止日期："
									+ mGcUtil.handleStr2(mStockFinance.getDate()));
					mLinearLayoutStockACW.addView(mViewTile);
					ArrayList<StockContentDetailsList> listLine = mStockFinance
							.getList();
					// Every field check sets the same label/value pair and adds the line when its
					// value is non-null. NA and handleStr/handleStr2 from GCUtil format the
					// values.
					for (StockContentDetailsList mStockContentDetailsList : listLine) {
						View mViewLine = mLayoutInflater.inflate(
								R.layout.ly_comm_stock_cw_line2, null);
						TextView mTextViewName = (TextView) mViewLine
								.findViewById(R.id.tv_name);
						TextView mTextViewValue = (TextView) mViewLine
								.findViewById(R.id.tv_value);
						if (mStockContentDetailsList.getMgsy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mgsy));
							mTextViewValue.setText(mGcUtil
									.handleStr(mStockContentDetailsList
											.getMgsy()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.sr));
							mTextViewValue.setText(mStockContentDetailsList
									.getSr());
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSrtb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.srtb));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getSrtb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSrhb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.srhb));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getSrhb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getLdfz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ldfz));
							mTextViewValue
									.setText(mGcUtil.NA(mGcUtil
											.handleStr(mStockContentDetailsList
													.getLdfz())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getFldfz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.fldfz));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getFldfz())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getZfz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zfz));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getZfz())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getGdqt() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.gdqt));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getGdqt())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getFldqy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.fldqy));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getFldqy())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getJlr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jlr));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getJlr())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getLrhb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.lrhb));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getLrhb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getLrtb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.lrtb));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getLrtb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getMgjz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mgjz));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getMgjz())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getMll() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mll));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getMll()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getZsr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zsr));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getZsr())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getLdblp() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ldblp));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getLdblp()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getSdblp() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.sdblp));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getSdblp()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getMllp() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mllp));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getMllp()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSqjjsy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.sqjjsy));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getSqjjsy()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getShjjsy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.shjjsy));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getShjjsy()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getJzsy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jzsy));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getJzsy()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getMgxj() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mgxj));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getMgxj())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getJll() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jll));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getJll()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getMgsr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mgsr));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getMgsr())));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getYszzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.yszzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getYszzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getYszzt() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.yszzt));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getYszzt()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getChzzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.chzzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getChzzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getChzzt() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.chzzt));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getChzzt()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getLdzzt() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ldzzt));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getLdzzt()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getLdzzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ldzzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getLdzzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getLdbl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ldbl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getLdbl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSdbl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.sdbl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getSdbl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getXjbl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.xjbl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getXjbl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getLxzf() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.lxzf));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getLxzf()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getQybl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.qybl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getQybl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getZcfz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zcfz));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getZcfz()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSrzzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.srzzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getSrzzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getLrzzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.lrzzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getLrzzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getJzzzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jzzzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getJzzzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getZzzzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zzzzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getZzzzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getMgzzl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mgzzl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getMgzzl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getXjbz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.xjbz));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getXjbz()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getXjhb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.xjhb));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getXjhb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getXjlrb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.xjlrb));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getXjlrb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getXjfzb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.xjfzb));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getXjfzb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getYye() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.yye));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getYye()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getJyyl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jyyl));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getJyyl())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSqyl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.sqyl));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getSqyl())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSxng() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.sxng));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getSxng())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getSsqy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ssqy));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getSsqy())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getGdyl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.gdyl));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getGdyl())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getZlr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zlr));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getZlr())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getYysr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.yysr));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getYysr())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getLdzc() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ldzc));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getLdzc())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getFldzc() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.fldzc));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getFldzc())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getZzc() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zzc));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getZzc())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getGdqy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.gdqy));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getGdqy())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getJzc() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jzc));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getJzc())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getGb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.gb));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getGb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getCb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.cb));

							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getCb())));

							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getCh() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ch));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getCh())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getJyxj() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jyxj));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getJyxj())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getTzxj() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.tzxj));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getTzxj())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getRzxj() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.rzxj));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getRzxj())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getDtzj() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.dtzj));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getDtzj())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getNcdt() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ncdt));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getNcdt())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getWhqt() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.whqt));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getWhqt())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getNmxj() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.nmxj));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getNmxj())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getPxbl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.pxbl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getPxbl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getChzz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.chzz));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getChzz()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getZfzqy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zfzqy));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getZfzqy()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getZbhb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zbhb));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getZbhb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getZchb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.zchb));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getZchb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getQyhb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.qyhb));
							mTextViewValue.setText(mGcUtil
									.handleStr2(mStockContentDetailsList
											.getQyhb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getJylr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jylr));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getJylr()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getMl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ml));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getMl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

						if (mStockContentDetailsList.getSqlr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.sqlr));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getSqlr()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getBjlr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.bjlr));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getBjlr()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getJlsr() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.jlsr));
							mTextViewValue.setText(mGcUtil.NA(mGcUtil
									.handleStr(mStockContentDetailsList
											.getJlsr())));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getDhzb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.dhzb));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getDhzb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getDk() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.dk));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getDk()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getXjdq() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.xjdq));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getXjdq()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getCk() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ck));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getCk()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getMgyl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mgyl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getMgyl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getMgpx() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.mgpx));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getMgpx()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getDkck() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.dkck));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getDkck()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getCzbl() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.czbl));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getCzbl()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getHxcz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.hxcz));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getHxcz()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getDkqy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.dkqy));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getDkqy()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getDkzz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.dkzz));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getDkzz()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getCkqy() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ckqy));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getCkqy()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getCkzz() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ckzz));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getCkzz()));
							mLinearLayoutStockACW.addView(mViewLine);
						}
						if (mStockContentDetailsList.getCkhb() != null) {
							mTextViewName.setText(mResources
									.getString(R.string.ckhb));
							mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
									.getCkhb()));
							mLinearLayoutStockACW.addView(mViewLine);
						}

					}

				}
				// After finance arrives the lower overlay is hidden, and only the finance
				// container stays visible if its tab is checked.
				mDtLogdingStock2.setVisibility(View.GONE);
				if (mLinearLayoutStockJK != null && !mRadioButtonJK.isChecked()) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockACW != null && mRadioButtonCW.isChecked()) {
					mLinearLayoutStockACW.setVisibility(View.VISIBLE);
				}
				if (mLinearLayoutStockZJ != null && !mRadioButtonZJ.isChecked()) {
					mLinearLayoutStockZJ.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockWL != null && !mRadioButtonWL.isChecked()) {
					mLinearLayoutStockWL.setVisibility(View.GONE);
				}

				break;
			}
			// Holder reply from getStockGD. A "gdjk" block lists share-structure figures with the
			// units 万股, 户 and 股; an "lt10" block is a three-column table with a grey header row.
			case 7: {
				System.out.println("case 7");
				Msg<ResGetStockFinance> msg7 = (Msg<ResGetStockFinance>) msg
						.getData().get("msg");
				ResGetStockFinance mResGetStockFinance7 = msg7.getT();
				ArrayList<StockFinance> list7 = mResGetStockFinance7.getList();

				if (list7.size() > 0) {
					mLinearLayoutStockAGD.removeAllViews();
				}

				for (StockFinance mStockFinance : list7) {
					if ("gdjk".equals(mStockFinance.getType())) {
						View mViewTitel = mLayoutInflater.inflate(
								R.layout.ly_comm_stock_blue_title, null);
						TextView mTextViewTileName = (TextView) mViewTitel
								.findViewById(R.id.tv_name);
						TextView mTextViewTileValue = (TextView) mViewTitel
								.findViewById(R.id.tv_value);
						mTextViewTileName.setText(mResources
								.getString(R.string.gdjk));
						mTextViewTileValue.setText("");
						mLinearLayoutStockAGD.addView(mViewTitel);

						ArrayList<StockContentDetailsList> listTwo7 = mStockFinance
								.getList();
						for (StockContentDetailsList mStockContentDetailsList : listTwo7) {
							View mViewGDJK = mLayoutInflater.inflate(
									R.layout.ly_comm_stock_cw_line, null);
							TextView mTextViewName = (TextView) mViewGDJK
									.findViewById(R.id.tv_name);
							TextView mTextViewValue = (TextView) mViewGDJK
									.findViewById(R.id.tv_value);
							if (mStockContentDetailsList.getZgb() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.zgb));
								mTextViewValue.setText(mGcUtil
										.handleZGB(mStockContentDetailsList
												.getZgb()) + "万股");
							}
							if (mStockContentDetailsList.getLtag() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.ltag));
								mTextViewValue.setText(mGcUtil
										.NA(mStockContentDetailsList.getLtag()));
							}
							if (mStockContentDetailsList.getGdrs() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gdrs));
								mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
										.getGdrs()) + "户");
							}
							if (mStockContentDetailsList.getGdbd() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.gdbd));
								mTextViewValue.setText(mGcUtil
										.addEnd(mStockContentDetailsList
												.getGdbd()));
							}
							if (mStockContentDetailsList.getRjcg() != null) {
								mTextViewName.setText(mResources
										.getString(R.string.rjcg));
								mTextViewValue.setText(mGcUtil.NA(mStockContentDetailsList
										.getRjcg()) + "股");
							}

							mLinearLayoutStockAGD.addView(mViewGDJK);
						}
					}
					if ("lt10".equals(mStockFinance.getType())) {
						View mViewTitel = mLayoutInflater.inflate(
								R.layout.ly_comm_stock_blue_title, null);
						TextView mTextViewTileName = (TextView) mViewTitel
								.findViewById(R.id.tv_name);
						TextView mTextViewTileValue = (TextView) mViewTitel
								.findViewById(R.id.tv_value);
						mTextViewTileName.setText(mResources
								.getString(R.string.lt10));
						// The date is prefixed with "截至日期" before handleStr formats it for the
						// section title.
						mTextViewTileValue.setText(mGcUtil.handleStr("截至日期"
								+ mStockFinance.getDate()));
						mLinearLayoutStockAGD.addView(mViewTitel);
						ArrayList<StockContentDetailsList> mStockFinances = mStockFinance
								.getList();
						// The header row is added only when the table has rows, so an empty block
						// shows just its title.
						if (mStockFinances.size() > 0) {
							View mViewLT10 = mLayoutInflater.inflate(
									R.layout.ly_comm_stock_lt10, null);
							TextView mTextView1 = (TextView) mViewLT10
									.findViewById(R.id.tv_1);
							TextView mTextView2 = (TextView) mViewLT10
									.findViewById(R.id.tv_2);
							TextView mTextView3 = (TextView) mViewLT10
									.findViewById(R.id.tv_3);

							mTextView1.setText(mResources
									.getString(R.string.gd_txt));
							mTextView2.setText(mResources
									.getString(R.string.zb_txt));
							mTextView3.setText(mResources
									.getString(R.string.bd_txt));

							int colorGray = mResources
									.getColor(R.color.comm_radiogroup_color_gray);
							mTextView1.setTextColor(colorGray);
							mTextView2.setTextColor(colorGray);
							mTextView3.setTextColor(colorGray);

							mLinearLayoutStockAGD.addView(mViewLT10);

						}

						for (StockContentDetailsList mStockContentDetailsList : mStockFinances) {

							View mViewLT10 = mLayoutInflater.inflate(
									R.layout.ly_comm_stock_lt10, null);
							TextView mTextView1 = (TextView) mViewLT10
									.findViewById(R.id.tv_1);
							TextView mTextView2 = (TextView) mViewLT10
									.findViewById(R.id.tv_2);
							TextView mTextView3 = (TextView) mViewLT10
									.findViewById(R.id.tv_3);

							mTextView1
									.setText(mGcUtil
											.handleStr(mStockContentDetailsList
													.getName()));
							mTextView2
									.setText(mGcUtil
											.addEnd(mStockContentDetailsList
													.getBl()));
							mTextView3.setText(mGcUtil
									.handleStr(mStockContentDetailsList.getBd()));

							mLinearLayoutStockAGD.addView(mViewLT10);

						}
					}
				}

				mDtLogdingStock2.setVisibility(View.GONE);
				if (mLinearLayoutStockJK != null && !mRadioButtonJK.isChecked()) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockACW != null && !mRadioButtonCW.isChecked()) {
					mLinearLayoutStockACW.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockZJ != null && !mRadioButtonZJ.isChecked()) {
					mLinearLayoutStockZJ.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockWL != null && !mRadioButtonWL.isChecked()) {
					mLinearLayoutStockWL.setVisibility(View.GONE);
				}
				// The holders container appears only when its tab is checked, because the reply
				// can land after a tab switch.
				if (mLinearLayoutStockAGD != null) {
					if (mRadioButtonGD.isChecked()) {
						mLinearLayoutStockAGD.setVisibility(View.VISIBLE);
					}
				}

				break;
			}
			// The lower loader failed; if the current layout has no lower overlay, nothing is
			// shown.
			case 8:
				System.out.println("case 8");
				if (mDtLogdingStock2 == null) {
					break;
				}
				mDtLogdingStock2.setVisibility(View.VISIBLE);
				mDtLogdingStock2.setLoadFail();
				break;
			// Ranking rows from getStockList. The reply's column list decides the layout: code1
			// "name" fills name and code, code2 "xj" fills the price, and code3 "zdf", "ze" or
			// "hs" picks the format of the fourth column.
			case 9: {
				System.out.println("case 9");
				Msg<ResGetStockList> mMsg9 = (Msg<ResGetStockList>) msg
						.getData().getSerializable("mMsg");

				int ListType = msg.getData().getInt("list_type");
				ResGetStockList mResGetStockList9 = mMsg9.getT();
				ArrayList<Cols> cols = mResGetStockList9.getCols();

				ArrayList<MyStock> myStocksTmp2 = mResGetStockList9.getList();
				int size = cols.size();
				String code;
				// Example: columns [name, xj, zdf] give code1=name, then i=1 sets code2 and code3
				// to xj, then i=2 overwrites code3 with zdf. With only two columns, code3 stays
				// equal to code2.
				for (int i = 0; i < size; i++) {
					code = cols.get(i).getCode();
					switch (i) {
					case 0:
						code1 = code;
						break;
					case 1:
						code2 = code;
						// no break: the second column also sets code3
					case 2:
						code3 = code;
						break;

					default:
						break;
					}
				}

				// Only the container for this list type is cleared; the other lists keep their
				// rows for quick tab switches.
				switch (ListType) {
				case 1:
					if (mLinearLayoutStockZFB != null)
						mLinearLayoutStockZFB.removeAllViews();
					break;
				case 2:
					if (mLinearLayoutStockDFB != null)
						mLinearLayoutStockDFB.removeAllViews();
					break;
				case 3:
					if (mLinearLayoutStockHSL != null)
						mLinearLayoutStockHSL.removeAllViews();
					break;
				case 4:
					if (mLinearLayoutStockCJEB != null)
						mLinearLayoutStockCJEB.removeAllViews();
					break;

				default:
					break;
				}

				for (MyStock mMyStock : myStocksTmp2) {
					View mView9 = mLayoutInflater.inflate(
							R.layout.ly_market_list_mystock_item, null);
					ImageView mImageView = (ImageView) mView9
							.findViewById(R.id.iv_markt);
					TextView mTextView1 = (TextView) mView9
							.findViewById(R.id.tv_1);
					TextView mTextView2 = (TextView) mView9
							.findViewById(R.id.tv_2);
					TextView mTextView3 = (TextView) mView9
							.findViewById(R.id.tv_3);
					TextView mTextView4 = (TextView) mView9
							.findViewById(R.id.tv_4);

					mImageView.setVisibility(View.VISIBLE);
					mGcUtil.handleMaketCode(mImageView, mMyStock.getCode());
					if ("name".equals(code1)) {
						mTextView1.setText("" + mMyStock.getName());
						mGcUtil.textViewWidthAdpater(mTextView1, mMyStock.getName());
						mTextView2.setText(""
								+ mGcUtil.handleStokcCodePre(mMyStock.getCode()));
					}
					if ("xj".equals(code2)) {
						mTextView3.setText("" + mMyStock.getXj());
					}
					if ("zdf".equals(code3)) {
						String zdf = mMyStock.getZdf();
						String zdfCopy = mGcUtil.addHeadAndend(zdf);
						mGcUtil.setTextStock2(mTextView4, zdfCopy, false,
								GCUtil.upOrDown(zdf));
					}
					if ("ze".equals(code3)) {
						String ze = mMyStock.getZe();
						mTextView4.setText(mGcUtil.unitConversion2(ze));
					}
					if ("hs".equals(code3)) {
						String hs = mMyStock.getHs();
						mTextView4.setText(mGcUtil.handleHS(hs));
					}

					// Each row gets its own one-item list, so tapping opens a new detail screen on
					// that single security at index 0.
					final ArrayList<IntentStock> listIntent = new ArrayList<IntentStock>();
					IntentStock mIntentStock = new IntentStock();
					mIntentStock.setCode(mMyStock.getCode());
					mIntentStock.setName(mMyStock.getName());
					mIntentStock.setType(GCUtil.getMaketTypeForStock(mMyStock.getCode()));
					listIntent.add(mIntentStock);

					mView9.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(StockDetailsActivity.this,
									StockDetailsActivity.class);
							IntentStockDetail mIntentStockDetail = new IntentStockDetail();
							mIntentStockDetail.setCurrentIndex(0);
							mIntentStockDetail.setList(listIntent);
							mIntent.putExtra("parames", mIntentStockDetail);

							if (listIntent != null && listIntent.size() > 0) {
								startActivity(mIntent);
							}
							overridePendingTransition(R.anim.right_in,
									R.anim.push_left_out);
						}
					});

					// Rows go to the container named by list_type, which getStockList copied from
					// its argument into the Bundle.
					switch (ListType) {
					case 1:
						mLinearLayoutStockZFB.addView(mView9);
						break;
					case 2:
						mLinearLayoutStockDFB.addView(mView9);
						break;
					case 3:
						mLinearLayoutStockHSL.addView(mView9);
						break;
					case 4:
						mLinearLayoutStockCJEB.addView(mView9);
						break;
					default:
						break;
					}
				}

				// Only the chosen list is made visible. Case 4 hides the ZFB and DFB lists but
				// leaves the HSL container alone, since HSL and CJEB do not share a layout.
				mDtLogdingStock2.setVisibility(View.GONE);
				switch (ListType) {
				case 1:
					if (mLinearLayoutStockZFB != null) {
						mLinearLayoutStockZFB.setVisibility(View.VISIBLE);
					}
					if (mLinearLayoutStockDFB != null) {
						mLinearLayoutStockDFB.setVisibility(View.GONE);
					}
					if (mLinearLayoutStockHSL != null) {
						mLinearLayoutStockHSL.setVisibility(View.GONE);
					}
					break;
				case 2:
					if (mLinearLayoutStockZFB != null) {
						mLinearLayoutStockZFB.setVisibility(View.GONE);
					}
					if (mLinearLayoutStockDFB != null) {
						mLinearLayoutStockDFB.setVisibility(View.VISIBLE);
					}
					if (mLinearLayoutStockHSL != null) {
						mLinearLayoutStockHSL.setVisibility(View.GONE);
					}
					break;

				case 3:
					if (mLinearLayoutStockZFB != null) {
						mLinearLayoutStockZFB.setVisibility(View.GONE);
					}
					if (mLinearLayoutStockDFB != null) {
						mLinearLayoutStockDFB.setVisibility(View.GONE);
					}
					if (mLinearLayoutStockHSL != null) {
						mLinearLayoutStockHSL.setVisibility(View.VISIBLE);
					}
					break;

				case 4:
					if (mLinearLayoutStockZFB != null) {
						mLinearLayoutStockZFB.setVisibility(View.GONE);
					}
					if (mLinearLayoutStockDFB != null) {
						mLinearLayoutStockDFB.setVisibility(View.GONE);
					}
					if (mLinearLayoutStockCJEB != null) {
						mLinearLayoutStockCJEB.setVisibility(View.VISIBLE);
					}
					break;

				default:
					break;
				}

				break;
			}
			// Notice rows that show the raw time string; an empty reply adds a "no data" row.
			// After this the notice container is the only visible upper list.
			case 10: {
				System.out.println("case 10");
				Msg<ResGetStockNoticList> msg10 = (Msg<ResGetStockNoticList>) msg
						.getData().get("msg");
				ResGetStockNoticList mResGetStockNewsList10 = msg10.getT();
				ArrayList<StockNews> mArrayListStockNotic10 = mResGetStockNewsList10
						.getList();

				if (mArrayListStockNotic10.size() > 0) {
					mLinearLayoutStockNotic.removeAllViews();
				}

				for (StockNews mStockNews : mArrayListStockNotic10) {

					View mView10 = mLayoutInflater.inflate(
							R.layout.ly_comm_stock_news, null);
					TextView mTextViewNews = (TextView) mView10
							.findViewById(R.id.tv_news);
					TextView mTextViewTime = (TextView) mView10
							.findViewById(R.id.tv_news_time);
					mTextViewNews.setText(mStockNews.getTitle());
					mTextViewTime.setText(mStockNews.getTime());
					mLinearLayoutStockNotic.addView(mView10);
				}

				if (mArrayListStockNotic10.size() == 0) {
					mLinearLayoutStockNotic.addView(mLayoutInflater.inflate(
							R.layout.ly_comm_stock_no_data, null));
				}

				mDtLogdingStock2.setVisibility(View.GONE);
				mLinearLayoutStockNews.setVisibility(View.GONE);
				mLinearLayoutStockNotic.setVisibility(View.VISIBLE);
				mLinearLayoutStockJK.setVisibility(View.GONE);
				mLinearLayoutStockTL.setVisibility(View.GONE);
				break;
			}
			// WL list from getStockWL. A grey header row comes first, then one row per warrant.
			// All rows share listIntent, so tapping row j opens a detail screen that can swipe
			// across the whole list starting at j.
			case 11: {
				ArrayList<MyStock> mArrayListMyStock11 = ((Msg<ResGetStockList>) msg
						.getData().get("msg")).getT().getList();
				if (mArrayListMyStock11.size() > 0) {
					mLinearLayoutStockWL.removeAllViews();
				}
				if (mArrayListMyStock11.size() > 0) {
					View mView = mLayoutInflater.inflate(
							R.layout.ly_comm_stock_hk_wl, null);
					TextView mTextView1 = (TextView) mView
							.findViewById(R.id.tv_1);
					TextView mTextView2 = (TextView) mView
							.findViewById(R.id.tv_2);
					TextView mTextView3 = (TextView) mView
							.findViewById(R.id.tv_3);

					mTextView1
							.setTextColor(mResources
									.getColor(R.color.comm_stock_text_blue_blank_style2));
					mTextView2
							.setTextColor(mResources
									.getColor(R.color.comm_stock_text_blue_blank_style2));
					mTextView3
							.setTextColor(mResources
									.getColor(R.color.comm_stock_text_blue_blank_style2));
					mTextView1.setText(mResources.getString(R.string.name));
					mTextView2.setText(mResources.getString(R.string.xj));
					mTextView3.setText(mResources.getString(R.string.ze));

					mLinearLayoutStockWL.addView(mView);
				}

				int size11 = mArrayListMyStock11.size();
				final ArrayList<IntentStock> listIntent = new ArrayList<IntentStock>();
				for (int i = 0; i < size11; i++) {
					final int j = i;
					MyStock mMyStock = mArrayListMyStock11.get(i);

					View mView = mLayoutInflater.inflate(
							R.layout.ly_market_stock_item, null);
					ImageView mImageView = (ImageView) mView
							.findViewById(R.id.iv_markt);
					TextView mTextViewStockName = (TextView) mView
							.findViewById(R.id.tv_stockname);
					TextView mTextViewStockCode = (TextView) mView
							.findViewById(R.id.tv_stockcode);
					TextView mTextViewStockNowprice = (TextView) mView
							.findViewById(R.id.tv_nowprice);
					TextView mTextViewStockSort = (TextView) mView
							.findViewById(R.id.tv_sort);
					mTextViewStockName.setText(mGcUtil
							.handleText(mMyStock.getName()));
					mTextViewStockCode.setText(mGcUtil
							.handleStokcCodePre(mMyStock.getCode()));

					mTextViewStockNowprice.setText(mGcUtil
							.handleStr(mMyStock.getXj()));
					mTextViewStockSort.setText(mGcUtil
							.unitConversion2(mMyStock.getZe()));
					mGcUtil.handleMaketCode(mImageView, mMyStock.getCode());

					final IntentStock mIntentStock = new IntentStock();
					mIntentStock.setCode(mMyStock.code);
					mIntentStock.setName(mMyStock.name);
					mIntentStock.setType(GCUtil.getMaketCode(mMyStock.code,
							mMyStock.type));
					// Items whose type is "N" or "W" are forced to layout type 8, whatever
					// getMaketCode returned.
					if ("N".equals(mMyStock.type) || "W".equals(mMyStock.type)) {
						mIntentStock.setType(8);
					}
					listIntent.add(mIntentStock);
					mLinearLayoutStockWL.addView(mView);

					mView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(StockDetailsActivity.this,
									StockDetailsActivity.class);
							IntentStockDetail mIntentStockDetail = new IntentStockDetail();
							mIntentStockDetail.setCurrentIndex(j);
							mIntentStockDetail.setList(listIntent);
							mIntent.putExtra("parames", mIntentStockDetail);
							overridePendingTransition(R.anim.right_in,
									R.anim.push_left_out);
							if (listIntent != null && listIntent.size() > 0) {
								startActivity(mIntent);
							}
						}
					});
				}

				mDtLogdingStock2.setVisibility(View.GONE);
				if (mLinearLayoutStockJK != null && !mRadioButtonJK.isChecked()) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockACW != null && !mRadioButtonCW.isChecked()) {
					mLinearLayoutStockACW.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockZJ != null && !mRadioButtonZJ.isChecked()) {
					mLinearLayoutStockZJ.setVisibility(View.GONE);
				}

				if (mLinearLayoutStockNX != null && !mRadioButtonNX.isChecked()) {
					mLinearLayoutStockNX.setVisibility(View.GONE);
				}

				// The WL container appears only if its tab is still checked when the reply lands.
				if (mLinearLayoutStockWL != null) {
					if (mRadioButtonWL.isChecked()) {
						mLinearLayoutStockWL.setVisibility(View.VISIBLE);
					}
				}

				break;
			}
			case 12:// 显示加载视图
				System.out.println("case 12");
				mDtRefreshLogdingTopRight.setLoading();
				break;

			case 13:// 显示加载失败

				System.out.println("case 13");
				// msgDes is whatever was last stored, and is null until the first failure stores a
				// message.
				Utils.showTostCenter(StockDetailsActivity.this, "" + msgDes);
				if (mDtRefreshLogdingTopRight != null) {
					mDtRefreshLogdingTopRight.setLoaded();
				}

				if (mDtLogdingStock1 == null) {
					break;
				}
				mDtLogdingStock1.setVisibility(View.VISIBLE);
				mDtLogdingStock1.setLoadFail();
				break;
			case 14:// 显示加载失败

				System.out.println("case 14");
				mDtLogdingStock1.setVisibility(View.VISIBLE);
				mDtLogdingStock1.setLoadFail();
				break;
			// Shows the full status string for the current code; getMarketStaues returns it.
			case 15: {// 显示市场状态

				System.out.println("case 15");
				MarketStatuesDes mMarketStatuesDes = getMarketStaues(currentCode);
				Utils.showTostCenter(StockDetailsActivity.this, ""
						+ mMarketStatuesDes.getStaues());
				break;
			}
			// NX list from getStockNX, built like case 11 with its own shared intent list. Unlike
			// case 11 it always makes the NX container visible and hides the other lower
			// containers.
			case 16: {
				System.out.println("case 16");
				ArrayList<MyStock> mArrayListMyStock16 = ((Msg<ResGetStockList>) msg
						.getData().get("msg")).getT().getList();
				if (mArrayListMyStock16.size() > 0) {
					mLinearLayoutStockNX.removeAllViews();
				}
				if (mArrayListMyStock16.size() > 0) {
					View mView = mLayoutInflater.inflate(
							R.layout.ly_comm_stock_hk_wl, null);
					TextView mTextView1 = (TextView) mView
							.findViewById(R.id.tv_1);
					TextView mTextView2 = (TextView) mView
							.findViewById(R.id.tv_2);
					TextView mTextView3 = (TextView) mView
							.findViewById(R.id.tv_3);

					mTextView1
							.setTextColor(mResources
									.getColor(R.color.comm_stock_text_blue_blank_style2));
					mTextView2
							.setTextColor(mResources
									.getColor(R.color.comm_stock_text_blue_blank_style2));
					mTextView3
							.setTextColor(mResources
									.getColor(R.color.comm_stock_text_blue_blank_style2));
					mTextView1.setText(mResources.getString(R.string.name));
					mTextView2.setText(mResources.getString(R.string.xj));
					mTextView3.setText(mResources.getString(R.string.ze));

					mLinearLayoutStockNX.addView(mView);
				}

				int size = mArrayListMyStock16.size();
				final ArrayList<IntentStock> listIntent16 = new ArrayList<IntentStock>();
				for (int i = 0; i < size; i++) {
					final int j = i;
					MyStock mMyStock = mArrayListMyStock16.get(i);

					View mView = mLayoutInflater.inflate(
							R.layout.ly_market_stock_item, null);
					ImageView mImageView = (ImageView) mView
							.findViewById(R.id.iv_markt);
					TextView mTextViewStockName = (TextView) mView
							.findViewById(R.id.tv_stockname);
					TextView mTextViewStockCode = (TextView) mView
							.findViewById(R.id.tv_stockcode);
					TextView mTextViewStockNowprice = (TextView) mView
							.findViewById(R.id.tv_nowprice);
					TextView mTextViewStockSort = (TextView) mView
							.findViewById(R.id.tv_sort);
					mTextViewStockName.setText(mGcUtil
							.handleText(mMyStock.getName()));
					mTextViewStockCode.setText(mGcUtil
							.handleStokcCodePre(mMyStock.getCode()));

					mTextViewStockNowprice.setText(mGcUtil
							.handleStr(mMyStock.getXj()));
					mTextViewStockSort.setText(mGcUtil
							.unitConversion2(mMyStock.getZe()));
					mGcUtil.handleMaketCode(mImageView, mMyStock.getCode());

					final IntentStock mIntentStock = new IntentStock();

					mIntentStock.setCode(mMyStock.code);
					mIntentStock.setName(mMyStock.name);
					mIntentStock.setType(GCUtil.getMaketCode(mMyStock.code,
							mMyStock.type));
					if ("N".equals(mMyStock.type) || "W".equals(mMyStock.type)) {
						mIntentStock.setType(8);
					}
					listIntent16.add(mIntentStock);
					mLinearLayoutStockNX.addView(mView);
					mView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(StockDetailsActivity.this,
									StockDetailsActivity.class);
							IntentStockDetail mIntentStockDetail = new IntentStockDetail();
							mIntentStockDetail.setCurrentIndex(j);
							mIntentStockDetail.setList(listIntent16);
							mIntent.putExtra("parames", mIntentStockDetail);
							overridePendingTransition(R.anim.right_in,
									R.anim.push_left_out);
							if (listIntent16 != null && listIntent16.size() > 0) {
								startActivity(mIntent);
							}
						}
					});
				}
				mDtLogdingStock2.setVisibility(View.GONE);
				if (mLinearLayoutStockJK != null) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockACW != null) {
					mLinearLayoutStockACW.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockZJ != null) {
					mLinearLayoutStockZJ.setVisibility(View.GONE);
				}

				if (mLinearLayoutStockNX != null) {
					mLinearLayoutStockNX.setVisibility(View.VISIBLE);
				}

				if (mLinearLayoutStockWL != null) {
					mLinearLayoutStockWL.setVisibility(View.GONE);
				}
				break;
			}
			// Discussion reply from getStockTL. Each post shows the nickname, a 100×100 avatar
			// fetched with HttpUtil.toUrl for the poster's uid, emoji-expanded text from
			// faceMatch, and a relative time.
			case 17: {
				System.out.println("case 17");
				Msg<ResGetStockTl> msg17 = (Msg<ResGetStockTl>) msg.getData()
						.get("msg");
				ResGetStockTl mResGetStockTl17 = msg17.getT();
				ArrayList<TL> mArrayListTl17 = null;
				if (mResGetStockTl17 != null) {
					mArrayListTl17 = mResGetStockTl17.getList();
				}
				int stockType17 = msg.getData().getInt("stockType");

				if (mArrayListTl17 != null && mArrayListTl17.size() > 0) {
					mLinearLayoutStockTL.removeAllViews();
				}
				TimeConvert timeConvert = new TimeConvert();
				if (mArrayListTl17 != null) {
					for (final TL mTL : mArrayListTl17) {
						View mView17 = mLayoutInflater.inflate(
								R.layout.ly_comm_stock_tl, null);
						TextView mTextViewNick = (TextView) mView17
								.findViewById(R.id.tv_nick);
						TextView mTextViewDes = (TextView) mView17
								.findViewById(R.id.tv_news);
						TextView mTextViewTime = (TextView) mView17
								.findViewById(R.id.tv_news_time);

						final ImageView mImageViewHead = (ImageView) mView17
								.findViewById(R.id.iv_inco);
						DisPlayImage mDisPlayImage = new DisPlayImage(getParams_2());
						mDisPlayImage.uid = mTL.getUid();
						mDisPlayImage.w = "100";
						mDisPlayImage.h = "100";
						mImageLoaderHead.displayImage(HttpUtil.toUrl(
								Constants.URL035, mDisPlayImage),
								mImageViewHead, options);

						SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(
								mTL.getDstr());
						mTextViewNick.setText(mTL.getUnm());
						mTextViewDes.setText(faceMatch(mSpannableStringBuilder));
						mTextViewTime.setText(timeConvert.setTimeReverse(mTL
								.getTime()));
						mLinearLayoutStockTL.addView(mView17);

					}

					// The footer row shows the online count, for example "(12人在线)" after the room
					// label. Tapping it opens the discussion room through
					// EnterIntoStockDiscussListner.
					String online = mResGetStockTl17.getOnline();
					View mViewMore = mLayoutInflater.inflate(
							R.layout.ly_comm_more, null);
					TextView mTextViewTitle = (TextView) mViewMore
							.findViewById(R.id.tv_title_name);
					String txt = mResources.getString(R.string.enterintoroomm)
							+ "(" + online + "人在线)";
					mTextViewTitle.setText(txt);
					mTextViewTitle.setTextColor(mResources
							.getColor(R.color.comm_stock_text_blue_blank_style));
					mLinearLayoutStockTL.addView(mViewMore);

					EnterIntoStockDiscussListner mEnterIntoStockDiscussListner = new EnterIntoStockDiscussListner(
							StockDetailsActivity.this, mSharePreferenceUtil,
							currentCode, currentName, currentType, "stock");
					mViewMore.setOnClickListener(mEnterIntoStockDiscussListner);
				} else {
					// With no posts the footer is added only if the container is empty, so
					// repeated empty replies do not stack footers.
					if (mLinearLayoutStockTL.getChildCount() <= 0) {
						View mViewMore = mLayoutInflater.inflate(
								R.layout.ly_comm_more, null);
						TextView mTextViewTitle = (TextView) mViewMore
								.findViewById(R.id.tv_title_name);
						mTextViewTitle.setText(mResources
								.getString(R.string.enterintoroomm2));
						mTextViewTitle
								.setTextColor(mResources
										.getColor(R.color.comm_stock_text_blue_blank_style));
						mLinearLayoutStockTL.addView(mViewMore);
						EnterIntoStockDiscussListner mEnterIntoStockDiscussListner = new EnterIntoStockDiscussListner(
								StockDetailsActivity.this, mSharePreferenceUtil,
								currentCode, currentName, currentType, "stock");
						mViewMore.setOnClickListener(mEnterIntoStockDiscussListner);
					}

				}

				if (mDtLogdingStock1 != null) {
					mDtLogdingStock1.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockNews != null && !mRadioButtonNews.isChecked()) {
					mLinearLayoutStockNews.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockTL != null && mRadioButtonTL.isChecked()) {
					mLinearLayoutStockTL.setVisibility(View.VISIBLE);
				}
				if (mLinearLayoutStockNotic != null && !mRadioButtonNotic.isChecked()) {
					mLinearLayoutStockNotic.setVisibility(View.GONE);
				}
				// On type 8 the JKuang container shares the upper group, so it is hidden unless
				// checked.
				if (mLinearLayoutStockJK != null && stockType17 == 8
						&& !mRadioButtonJK.isChecked()) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}

				break;
			}
			// Watchlist edit failed: the popup is dismissed, the indicator is cleared and the more
			// button is re-enabled, since editMyStock disabled it.
			case 18:
				Utils.showTostCenter(StockDetailsActivity.this,
						"");
				if (mPopupwindowCenter != null) {
					mPopupwindowCenter.dismiss();
				}
				closeDialogLoading();
				mButtonMore.setEnabled(true);
				break;
			// Add succeeded: the more button switches to the "already in watchlist" icon drawn
			// from the theme attribute.
			case 19:
				Utils.showTostCenter(StockDetailsActivity.this,
						"添加自选股成功");
				mButtonMore
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								null,
								getDrawableByAttr(R.attr.attr_market_more_bg),
								null);
				closeDialogLoading();
				mButtonMore.setEnabled(true);
				break;
			// Remove succeeded: the icon goes back to "add". The popup is dismissed without a null
			// check because removal starts from the watchlist popup.
			case 20:
				Utils.showTostCenter(StockDetailsActivity.this,
						"删除自选股成功");
				mButtonMore
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								null,
								getDrawableByAttr(R.attr.attr_market_add_bg),
								null);
				mPopupwindowCenter.dismiss();
				closeDialogLoading();
				mButtonMore.setEnabled(true);
				break;

			// Prepends the security two places left of currentIndex and keeps the view on the same
			// stock at pager page 1. Example: currentIndex 5 prepends index 3, then currentIndex
			// becomes 4.
			case 21: {
				System.out.println("case 21");

				int indexLeft = currentIndex - 2;

				final ArrayList<IntentStock> mArrayListStock = mIntentStockDetail
						.getList();
				if (indexLeft >= 0) {
					View view = getANewView(mArrayListStock.get(indexLeft));
					mArrayListStockCopy.add(0, mArrayListStock.get(indexLeft));
					mViewPageMainViews.add(0, view);
					ViewPagerAdapter p = new ViewPagerAdapter(
							mViewPageMainViews);
					mViewPagerMain.setAdapter(p);
					mViewPagerMain.setCurrentItem(1, false);
					mviewPageMainAdapter.notifyDataSetChanged();
					loadData(1);
				} else {

					canLeftMove = false;

				}
				loadData(1);
				currentIndex = currentIndex - 1;
				break;
			}
			// Inserts the next security before the last page and moves to the second-to-last page.
			// loadData then binds the page at mArrayListStockCopy.size()-2.
			case 22: {
				System.out.println("case 22");

				int currentIndexRight = currentIndex + 1;

				ArrayList<IntentStock> mArrayListStock2 = mIntentStockDetail
						.getList();
				if (currentIndexRight < mArrayListStock2.size()) {
					View view = getANewView(mArrayListStock2
							.get(currentIndexRight));
					mArrayListStockCopy.add(mArrayListStock2
							.get(currentIndexRight));
					mViewPageMainViews.add(mViewPageMainViews.size() - 1, view);
					ViewPagerAdapter p = new ViewPagerAdapter(
							mViewPageMainViews);

					mViewPagerMain.setAdapter(p);
					mViewPagerMain
							.setCurrentItem(mViewPageMainViews.size() - 2, false);
					mviewPageMainAdapter.notifyDataSetChanged();
				} else {
					canRightMove = false;
				}
				loadData(mArrayListStockCopy.size() - 2);
				currentIndex = currentIndex + 1;
				break;
			}

			// The discussion request failed. If the container is empty, only the enter-room footer
			// is added so the user can still open the room.
			case 23: {
				System.out.println("case 23");
				Msg<ResGetStockTl> mMsgResGetStockTl23 = (Msg<ResGetStockTl>) msg
						.getData().get("msg");
				int stockType23 = msg.getData().getInt("stockType");

				if (mLinearLayoutStockTL.getChildCount() <= 0) {
					View mViewMore = mLayoutInflater.inflate(
							R.layout.ly_comm_more, null);
					TextView mTextViewTitle = (TextView) mViewMore
							.findViewById(R.id.tv_title_name);
					mTextViewTitle.setText(mResources
							.getString(R.string.enterintoroomm));
					mTextViewTitle.setTextColor(mResources
							.getColor(R.color.comm_stock_text_blue_blank_style));
					mLinearLayoutStockTL.addView(mViewMore);

					EnterIntoStockDiscussListner mEnterIntoStockDiscussListner = new EnterIntoStockDiscussListner(
							StockDetailsActivity.this, mSharePreferenceUtil,
							currentCode, currentName, currentType, "stock");
					mViewMore.setOnClickListener(mEnterIntoStockDiscussListner);
				}

				if (mDtLogdingStock1 != null) {
					mDtLogdingStock1.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockNews != null && !mRadioButtonNews.isChecked()) {
					mLinearLayoutStockNews.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockTL != null && mRadioButtonTL.isChecked()) {
					mLinearLayoutStockTL.setVisibility(View.VISIBLE);
				}
				if (mLinearLayoutStockNotic != null && !mRadioButtonNotic.isChecked()) {
					mLinearLayoutStockNotic.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockJK != null && stockType23 == 8
						&& !mRadioButtonJK.isChecked()) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}

				break;
			}
			// Failure with cached content: the upper overlay is hidden and the old rows stay.
			case 24:
				System.out.println("case 24");
				mDtLogdingStock1.setVisibility(View.GONE);
				break;
			// Same as 24 for the lower overlay.
			case 25:
				System.out.println("case 25");
				mDtLogdingStock2.setVisibility(View.GONE);
				break;

			// Capital-flow reply from getStockZJ, drawn as a PieView replacing any earlier chart.
			// The tip colour is white on theme 1 and black otherwise.
			case 26: {
				System.out.println("case 26");
				mDtLogdingStock2.setVisibility(View.GONE);

				Msg<ResGetStockZJ> mMsg26 = (Msg<ResGetStockZJ>) msg.getData()
						.get("msg");
				ResGetStockZJ mResGetStockZJ = mMsg26.getT();

				if (mResGetStockZJ != null) {
					ZJ mZJ = mResGetStockZJ.getZjlx();
					PieView mPieView = new PieView(StockDetailsActivity.this);
					mPieView.setTipsColor(1 == mSharePreferenceUtil.getCurrentTheme() ? 0xffffffff : 0xff000000);
					// Each value is parsed and scaled by 100, so "0.25" becomes 25. A null or
					// non-numeric value counts as 0.
					mPieView.setCapitalFlow(
							(float) NumberUtil.getDouble(mZJ.getZllr(), 0) * 100,
							(float) NumberUtil.getDouble(mZJ.getZllc(), 0) * 100,
							(float) NumberUtil.getDouble(mZJ.getShlr(), 0) * 100,
							(float) NumberUtil.getDouble(mZJ.getShlc(), 0) * 100);
					mLinearLayoutStockZJ.removeAllViews();
					mLinearLayoutStockZJ.addView(mPieView);
					mDtLogdingStock2.setVisibility(View.GONE);
				} else {// 加载失败
					mDtLogdingStock2.setLoadFail();
					mDtLogdingStock2.setVisibility(View.VISIBLE);
					// A null body shows the fail state and returns before the visibility sync, so
					// the other containers keep their state.
					return;
				}

				if (mLinearLayoutStockJK != null && !mRadioButtonJK.isChecked()) {
					mLinearLayoutStockJK.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockACW != null && !mRadioButtonCW.isChecked()) {
					mLinearLayoutStockACW.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockZJ != null) {
					if (mRadioButtonZJ.isChecked()) {
						mLinearLayoutStockZJ.setVisibility(View.VISIBLE);
					}
				}
				if (mLinearLayoutStockWL != null && !mRadioButtonWL.isChecked()) {
					mLinearLayoutStockWL.setVisibility(View.GONE);
				}
				if (mLinearLayoutStockNX != null && !mRadioButtonNX.isChecked()) {
					mLinearLayoutStockNX.setVisibility(View.GONE);
				}
				break;
			}

			// The chart request failed; the chart overlay switches to its fail state.
			case 27:
				System.out.println("case 27");
				mDtLogdingStock0.setLoadFail();
				break;
			// Chart data from getFsData or getRKYKZKData. The Bundle carries the reply plus the
			// chart type it was requested for, and handleFsDate drops it if the user has since
			// picked another period.
			case 28: {
				System.out.println("case 28");
				Bundle mBundle28 = msg.getData();
				ResGetStockBjAndFs mResGetStockBjAndFs28 = (ResGetStockBjAndFs) mBundle28
						.getSerializable("mResGetStockBjAndFs");
				String uid = mBundle28.getString("uid");
				String code = mBundle28.getString("code");
				int stockType28 = mBundle28.getInt("stockType");
				int stockChartType = mBundle28.getInt("stock_chart_type");
				boolean fromClick = mBundle28.getBoolean("fromClick");
				handleFsDate(mResGetStockBjAndFs28, uid, code, stockType28,
						fromClick, stockChartType);
				break;
			}
			// First-run guide popup posted from onResume.
			case 29:
				System.out.println("case 29");
				showGuid();
				break;

			// A ranking list failed with nothing cached; the lower overlay shows the fail state.
			case 34:
				System.out.println("case 34");
				mDtLogdingStock2.setVisibility(View.VISIBLE);
				mDtLogdingStock2.setLoadFail();

				break;
			default:
				break;
			}
		}
	};  

	/**
	 * If init throws, the activity rethrows a RuntimeException whose message lists each intent
	 * entry as "code type||" so a crash report shows which securities were passed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFromOnCreate = true;
		setContentView(R.layout.ly_market_stockdetails);
		try {
			init();
		} catch (Exception e) {
			String code = "";
			for (IntentStock mIntentStock : mArrayListStock) {
				code += mIntentStock.getCode() + " " + mIntentStock.getType() + "||";
			}

			throw new RuntimeException(code);
		}
		// Long-press sharing is bound to the top bar, and a background check of the market data
		// source starts (see detectionServicePack).
		setLongClickShareView(mRlTopBar);
		detectionServicePack();
	}

	/**
	 * Each time the screen returns, the refresh timer is rescheduled for the current network and
	 * the window background is reset.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.getWindow().setBackgroundDrawableResource(R.drawable.rect_line);
		activityIsVisable = true;
		refershTimer();
		// The first-run guide is shown once, and the flag is cleared so it does not appear again.
		if (mSharePreferenceUtil.isFristTimeShow2()) {
			new Handler().postAtTime(new Runnable() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(29);
					mSharePreferenceUtil.setFristTimeShow2(false);
				}
			}, 1000);
		}
		// Coming back from another screen (not straight from onCreate), the banner and the quote
		// of the intent entry at currentIndex are refreshed.
		if (!isFromOnCreate) {
			initDelayNotic();
			mDtRefreshLogdingTopRight.setLoading();
			IntentStock mIntentStock = mIntentStockDetail.getList().get(currentIndex);
			getStockDetails(loginInfo.uid, mIntentStock.getCode(),false);
		}
	}

	/**
	 * Guide popup: full width (-1) and wrap-content height (-2), shown just under the stock name.
	 * A transparent background lets outside touches dismiss it.
	 */
	@SuppressLint("InflateParams")
	private void showGuid() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.ly_comm_guide, null);
		PopupWindow pw = new PopupWindow(contentView, -1, -2, true);
		pw.setTouchable(true);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		PaintDrawable drawable = new PaintDrawable(android.graphics.Color.TRANSPARENT);
		pw.setBackgroundDrawable(drawable);
		pw.showAsDropDown(mTextViewStockName, 0, -10);
	}

	/**
	 * Starts the service watching network state.
	 */
	private void startNewListenStateService() {
		Intent intent = new Intent(this, ListenNetStateService.class);
		startService(intent);
	}

	/**
	 * Registers mReceiver for connectivity changes; onDestroy unregisters it.
	 */
	private void registerNetStateReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mReceiver, mFilter);
	}

	/**
	 * 初始化View
	 */
	private void init() {
		// Order matters. The watchlist cache is loaded first so button icons are right. The
		// inflater is needed before any page is inflated. initIntent must run before initViewPage
		// because it supplies currentIndex and the list.
		mStockManager = MyStockManager.getInstance(this, loginInfo.uid);
		myStockCodes = mStockManager.getMyStockFromCache(loginInfo.uid);
		initMyOnPullEventListener();
		initLayoutInflater();
		initViewPageMain();
		findViews();
		setListners();
		initIntent();
		initViewPage();

		initDelayNotic();

		registReceiver();
		startNewListenStateService();
		registerNetStateReceiver();
		
		
		// Avatar loading for discussion rows uses a placeholder while loading, for empty URLs and
		// on failure, and caches in memory and on disk.
		mImageLoaderHead = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user2x).showImageForEmptyUri(R.drawable.user2x).showImageOnFail(R.drawable.user2x).cacheInMemory(true).cacheOnDisc(true).build();
	}

	private void initMyOnPullEventListener() {
		mMyOnPullEventListener = new MyOnPullEventListener(this);
	}

	private void initLayoutInflater() {
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void initViewPageMain() {
		mViewPagerMain = (ViewPager) this.findViewById(R.id.vp_stock);
	}

	private void findViews() {
		// Only activity-level views are bound here; per-page buttons and banners are bound in
		// initViewPage and loadData.
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mTextViewStockName = (TextView) findViewById(R.id.tv_stock_name);
		mTextViewNotic = (TextView) findViewById(R.id.tv_notic);
		mTextViewHGTLog = (TextView) findViewById(R.id.tv_hgt_log);
		mRlTopBar = (RelativeLayout) findViewById(R.id.rl_lmsd_topbar);
		
		mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.dtr_refresh);
		
		// Both the status field and mTextViewNotic point to R.id.tv_notic, so setTopText and the
		// quote handler write the same view.
		mTextViewStockMarketStaues = (TextView) findViewById(R.id.tv_notic);
		mButtonStockSearch = (Button) findViewById(R.id.bt_search);
		
	}

	/**
	 * 监听器
	 */
	private void setListners() {
		// Only back, refresh and search are wired here; page buttons change with the current page.
		mButtonBack.setOnClickListener(this);
		mDtRefreshLogdingTopRight.setRefreshListener(this);
		mButtonStockSearch.setOnClickListener(this);
	}

	private void initIntent() {
		// The intent must carry an IntentStockDetail under "parames"; currentIndex is its position
		// in the full list.
		mIntentStockDetail = (IntentStockDetail) getIntent().getSerializableExtra("parames");
		currentIndex = mIntentStockDetail.getCurrentIndex();
		
	}

	/**
	 * Builds the pager window. With three or fewer securities every page is built; otherwise only
	 * the current page and its neighbours are built, and more are added as the user reaches an
	 * edge.
	 */
	private void initViewPage() {
		mViewPageMainViews = new ArrayList<View>();
		mArrayListStock = mIntentStockDetail.getList();
		// Up to three securities: one page per entry in list order, so the pager position equals
		// the list index.
		if (mArrayListStock.size() <= 3) {
			for (IntentStock mIntentStock : mArrayListStock) {
				int type = mIntentStock.getType();
				switch (type) {
				case 1:// 港股
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_hk, null));
					break;
				case 2:// A股
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a, null));
					break;
				case 3:
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_a, null));
					break;
				case 4: // 美国
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_us, null));
					break;
				case 5: // 大盘指数
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_index_a, null));
					break;
				case 6: // 港股指数
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_index_hk, null));
					break;
				case 7: // 美股指数
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_index_us, null));
					break;
				case 8:
					mViewPageMainViews.add(mLayoutInflater.inflate(R.layout.ly_market_stock_details_nxwl, null));
					break;
				}
			}
			// The copy list is the intent list itself here, because pages and list already line up
			// one to one.
			mArrayListStockCopy = mArrayListStock;
			currentView = mViewPageMainViews.get(currentIndex);
		} else {
			// Larger lists: the window is [current-1, current], [current, current+1] or
			// [current-1, current, current+1]. Example: ten stocks with currentIndex 4 give pages
			// for 3, 4 and 5, with the current stock at page 1.
			if (currentIndex == mArrayListStock.size() - 1) {
				mViewPageMainViews.add(getANewView(mArrayListStock.get(currentIndex - 1)));
				mViewPageMainViews.add(getANewView(mArrayListStock.get(currentIndex)));
				currentView = mViewPageMainViews.get(1);
				mArrayListStockCopy.add(mArrayListStock.get(currentIndex - 1));
				mArrayListStockCopy.add(mArrayListStock.get(currentIndex));
			} else if (currentIndex == 0) {
				mViewPageMainViews.add(getANewView(mArrayListStock.get(currentIndex)));
				mViewPageMainViews.add(getANewView(mArrayListStock.get(currentIndex + 1)));
				currentView = mViewPageMainViews.get(0);
				mArrayListStockCopy.add(mArrayListStock.get(currentIndex));
				mArrayListStockCopy.add(mArrayListStock.get(currentIndex + 1));
			} else {
				mViewPageMainViews.add(getANewView(mArrayListStock.get(currentIndex - 1)));
				mViewPageMainViews.add(getANewView(mArrayListStock.get(currentIndex)));
				mViewPageMainViews.add(getANewView(mArrayListStock.get(currentIndex + 1)));
				currentView = mViewPageMainViews.get(1);
				mArrayListStockCopy.add(mArrayListStock.get(currentIndex - 1));
				mArrayListStockCopy.add(mArrayListStock.get(currentIndex));
				mArrayListStockCopy.add(mArrayListStock.get(currentIndex + 1));
			}
		}

		mviewPageMainAdapter = new ViewPagerAdapter(mViewPageMainViews);
		mViewPagerMain.setAdapter(mviewPageMainAdapter);
		mViewPagerMain.setOnPageChangeListener(new MainViewPageOnpageChangeListener());
		// Small lists never grow, so both edge flags are off and the pager jumps to currentIndex.
		if (mArrayListStock.size() <= 3) {
			canLeftMove = false;
			canRightMove = false;
			mViewPageMainViews.get(currentIndex);
			mViewPagerMain.setCurrentItem(currentIndex, false);
		} else {
			if (currentIndex == mArrayListStock.size() - 1) {
				canLeftMove = true;
				canRightMove = false;
				mViewPagerMain.setCurrentItem(1, false);
			} else if (currentIndex == 0) {
				canLeftMove = false;
				canRightMove = true;
			} else {
				// Right growth is off when the right neighbour is already the last item. Example:
				// size 10 and currentIndex 8 gives 9 == 9. The left check mirrors this for index
				// 1.
				if (currentIndex + 1 == mArrayListStock.size() - 1) {
					canRightMove = false;
				} else {
					canRightMove = true;
				}
				if (currentIndex - 1 == 0) {
					canLeftMove = false;
				} else {
					canLeftMove = true;
				}
				mViewPagerMain.setCurrentItem(1, false);
			}
		}

		// Current fields come from the intent entry at currentIndex, not from the pager position.
		IntentStock mIntentStock = mIntentStockDetail.getList().get(currentIndex);
		currentCode = mIntentStock.code;
		currentName = mIntentStock.name;
		currentType = mIntentStock.type;
		currentXJ = mIntentStock.xj;

		// The banners and their close icons are bound from the current page; initDelayNotic then
		// applies the market type to them.
		mRelativeLayoutMsgNoticFromSetting = (RelativeLayout) currentView.findViewById(R.id.ll_msg_notic);
		mRelativeLayoutMsgNoticFromGG = (RelativeLayout) currentView.findViewById(R.id.ll_gg_notic);
		mTextViewMessageNoticFromSetting = (TextView) currentView.findViewById(R.id.tv_msg_notic);
		mTextViewMessageNoticFromGG = (TextView) currentView.findViewById(R.id.tv_gg_notic);

		mTextViewMessageNoticFromSetting.setOnClickListener(this);
		mTextViewMessageNoticFromGG.setOnClickListener(this);
		
		
		mRlGetRealMarket = (RelativeLayout) currentView.findViewById(R.id.ll_delay_notic);
		mImageViewDelayClose = (ImageView) currentView.findViewById(R.id.iv_delay_message_close);
		mImageStockMsgClose = (ImageView) currentView.findViewById(R.id.iv_stock_msg_close);
		mTvGetRealMarket = (TextView) currentView.findViewById(R.id.tv_get_real_market);
		if(mImageViewDelayClose !=null){
			mImageViewDelayClose.setOnClickListener(this);
		}
		if(mTvGetRealMarket !=null){
			mTvGetRealMarket.setOnClickListener(this);
		}
		if(mImageStockMsgClose !=null){
			mImageStockMsgClose.setOnClickListener(this);
		}
		
		mRlDelayNotic = (RelativeLayout) currentView.findViewById(R.id.rl_delay_notic);
		initDelayNotic();
		
		
		mRelativeLayoutMsgNoticFromExchange = (RelativeLayout) currentView.findViewById(R.id.ll_msg_exchange);
		mTextViewMessageNoticFromExchange = (TextView) currentView.findViewById(R.id.tv_stock_msg_exchange);
		mImageViewMsgNotic = (ImageView) currentView.findViewById(R.id.iv_message_close);
		mImageViewMsgNoticGG  = (ImageView) currentView.findViewById(R.id.iv_gg_close);

		// Closing the settings-message banner hides it and marks mStockMessagePTS as read, passing
		// true.
		if (mImageViewMsgNotic != null) {
			mImageViewMsgNotic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mRelativeLayoutMsgNoticFromSetting != null){
						mRelativeLayoutMsgNoticFromSetting.setVisibility(View.GONE); 
					}
					MessageManager.getInstance(StockDetailsActivity.this).setReaded(mStockMessagePTS,true);
				}
			});
		}
		if(mImageViewMsgNoticGG != null){
			mImageViewMsgNoticGG.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mRelativeLayoutMsgNoticFromGG != null){
						mRelativeLayoutMsgNoticFromGG.setVisibility(View.GONE); 
					}
					MessageManager.getInstance(StockDetailsActivity.this).setReaded(mStockMessageNotice,true);
				}
			});
		}	 
		
		// The banners are filled with any stored messages for currentCode.
		getStockNoticMessage();

		StringBuffer topNotic = new StringBuffer();
		topNotic.append(mIntentStock.getName()).append("");
		topNotic.append("").append("");
		// The title is "name(code)", with the code formatted by handleStokcCodePre.
		setTopText(new StringBuilder(String.valueOf(mIntentStock.getName())).append("(").append(mGcUtil.handleStokcCodePre(mIntentStock.getCode())).append(")").toString(), "交易中..");
		String marketStauesDes = "" + getMarketStaues(currentCode).getDes();
		if (mTextViewStockMarketStaues !=null) {
			mTextViewStockMarketStaues.setText(marketStauesDes);
		}
		
		// Page buttons are taken from the page the pager actually shows, which equals currentView
		// after setCurrentItem above.
		View mView = mViewPageMainViews.get(mViewPagerMain.getCurrentItem());
		mButtonMore = (Button) mView.findViewById(R.id.bt_more);
		mButtonShare = (Button) mView.findViewById(R.id.bt_share);
		mButtonBuy = (Button) mView.findViewById(R.id.bt_buy);
		mButtonShell = (Button) mView.findViewById(R.id.bt_shell);
		mButtonOtherAction = (Button) mView.findViewById(R.id.bt_onther_action);
		mTvToTrade = (ImageButton) mView.findViewById(R.id.tv_to_trade);
		mTvToPhone = (ImageButton) mView.findViewById(R.id.tv_to_phone);
		
		// A code already in the watchlist shows the "more" icon, whose tap opens the menu;
		// otherwise the "add" icon, whose tap adds it.
		if(myStockCodes.contains(currentCode)){
			mButtonMore.setCompoundDrawablesWithIntrinsicBounds(null,   
	                null, getDrawableByAttr(R.attr.attr_market_more_bg), null);   
		}else{
			mButtonMore.setCompoundDrawablesWithIntrinsicBounds(null,   
	                null, getDrawableByAttr(R.attr.attr_market_add_bg), null);  
		}
		
		mButtonMore.setOnClickListener(this);
		mButtonShare.setOnClickListener(this);
		mButtonBuy.setOnClickListener(this);
		mButtonShell.setOnClickListener(this);
		mButtonOtherAction.setOnClickListener(this);
		if (mTvToTrade != null) {
			mTvToTrade.setOnClickListener(this);
		}
		if (mTvToPhone != null) {
			mTvToPhone.setOnClickListener(this);
		}

		// A single page or a start at index 0 loads here. Other starts move the pager off page 0
		// with setCurrentItem, and the resulting onPageSelected reaches loadData, which requests
		// the quote.
		if (mViewPageMainViews.size() == 1) {
			getStockDetails(loginInfo.uid, mIntentStock.getCode(),false);
		} else if (currentIndex == 0) {
			getStockDetails(loginInfo.uid, mIntentStock.getCode(),false);
		}
	}
	/**
	 * Resolves a drawable from a theme attribute so icons follow the active theme; the TypedArray
	 * is recycled after one read.
	 */
	private Drawable getDrawableByAttr(int attrId){
		int[] attrs = new int[] { attrId };
		TypedArray ta = obtainStyledAttributes(attrs);
		Drawable drawableFromTheme = ta.getDrawable(0);
		ta.recycle();
		return drawableFromTheme;
	}

	/**
	 * Applies the market type to the current page's banners. 0 shows the delayed-quote banner. 1
	 * shows the real-time banner, and in a package other than the main one it also hides the close
	 * icon and makes the text a plain label. Any other value hides both.
	 */
	private void initDelayNotic() {
		switch (MarketUserManager.marketType) {
		case 0:
			if (mRlDelayNotic != null) {
				mRlDelayNotic.setVisibility(View.VISIBLE);
			}
			if (mRlGetRealMarket != null) {
				mRlGetRealMarket.setVisibility(View.GONE);
			}
			break;
		case 1:
			if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				if (mRlGetRealMarket != null) {
					mRlGetRealMarket.setVisibility(View.VISIBLE);
				}
				if (mRlDelayNotic != null) {
					mRlDelayNotic.setVisibility(View.GONE);
				}
			} else {
				if (mRlGetRealMarket != null) {
					mRlGetRealMarket.setVisibility(View.VISIBLE);
				}
				if (mRlDelayNotic != null) {
					mRlDelayNotic.setVisibility(View.GONE);
				}
				if (mImageViewDelayClose != null) {
					mImageViewDelayClose.setVisibility(View.GONE);
				}
				if (mTvGetRealMarket != null) {
					mTvGetRealMarket.setText("当前行情为BMP行情");
					mTvGetRealMarket.setClickable(false);
				}
			}
			break;
		default:
			if (mRlDelayNotic != null) {
				mRlDelayNotic.setVisibility(View.GONE);
			}
			if (mRlGetRealMarket != null) {
				mRlGetRealMarket.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Cancels any running timer and schedules MyTask. Example: Wi-Fi rate 5 runs first after 5000
	 * ms and then every 5000 ms; mobile rate 5 runs first after 5000 ms and then every 10000 ms. A
	 * rate of 0, or a hidden screen, schedules nothing.
	 */
	private void refershTimer() {
		// 需要先判断倒计时是否存在 存在先停
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		String netType = Utils.getNetType(this);
		if ("wifi".equals(netType)) {
			if (mSharePreferenceUtil.getWifiRefreshRate() != 0 && activityIsVisable) {
				timer.schedule(new MyTask(), mSharePreferenceUtil.getWifiRefreshRate() * 1000, mSharePreferenceUtil.getWifiRefreshRate() * 1000);
			}
		} else {
			if (mSharePreferenceUtil.getRefreshRate() != 0 && activityIsVisable) {
				timer.schedule(new MyTask(), mSharePreferenceUtil.getRefreshRate() * 1000, mSharePreferenceUtil.getRefreshRate() * 2000);
			}
		}
	}

	/**
	 * Marks the screen hidden for the timer task and makes the next onResume reload.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		activityIsVisable = false;
		isFromOnCreate = false;
	}

	/**
	 * Called from the timer thread. It reloads as a background refresh only when "o" starts with
	 * the market-status string of currentCode.
	 */
	private void timerRefesh() {
		if ("o".startsWith(getMarketStaues(currentCode).getStaues())) {
			getStockDetails(loginInfo.uid, currentCode,true);
		}
	}


    /**
     * 处理图表
     *
     * @param mView
     * @param mResGetStockBjAndFs
     */
    private void handlerChart(View mView, final ResGetStockBjAndFs mResGetStockBjAndFs) {
        // 分时、五日、日K、周K、月K
        // RadioButton
        mRadioButtonFS = (RadioButton) mView.findViewById(R.id.rb_fs);// 分时
        // Re-binds the chart and order-book views of the given page, wires the period buttons to
        // the quote reply, and loads the checked period without a spinner (fromClick false).
        mRadioButton5D = (RadioButton) mView.findViewById(R.id.rb_5d);// 五日
        mRadioButtonRK = (RadioButton) mView.findViewById(R.id.rb_rk);// 2：日K
        mRadioButtonZK = (RadioButton) mView.findViewById(R.id.rb_zk);// 3：周K
        mRadioButtonYK = (RadioButton) mView.findViewById(R.id.rb_yk);// 4：月K
        mDtLogdingStock0 = (DTLogdingLinearLayoutStock) mView.findViewById(R.id.dt_0);
        // 图表
        mLinearLayoutStockFS = (LinearLayout) mView.findViewById(R.id.ll_fs);
        // 五档
        mLlRealBid = (LinearLayout) mView.findViewById(R.id.ll_buy_sell_container);
        mTvRealBid = (TextView) mView.findViewById(R.id.tv_dls);
        mTextViewSell5Price = (TextView) mView.findViewById(R.id.tv_sell5_price);
        mTextViewSell5Volm = (TextView) mView.findViewById(R.id.tv_sell5_vlom);
        mTextViewSell4Price = (TextView) mView.findViewById(R.id.tv_sell4_price);
        mTextViewSell4Volm = (TextView) mView.findViewById(R.id.tv_sell4_vlom);
        mTextViewSell3Price = (TextView) mView.findViewById(R.id.tv_sell3_price);
        mTextViewSell3Volm = (TextView) mView.findViewById(R.id.tv_sell3_vlom);
        mTextViewSell2Price = (TextView) mView.findViewById(R.id.tv_sell2_price);
        mTextViewSell2Volm = (TextView) mView.findViewById(R.id.tv_sell2_vlom);
        mTextViewSell1Price = (TextView) mView.findViewById(R.id.tv_sell1_price);
        mTextViewSell1Volm = (TextView) mView.findViewById(R.id.tv_sell1_vlom);

        mTextViewBuy5Price = (TextView) mView.findViewById(R.id.tv_buy5_price);
        mTextViewBuy5Volm = (TextView) mView.findViewById(R.id.tv_buy5_vlom);
        mTextViewBuy4Price = (TextView) mView.findViewById(R.id.tv_buy4_price);
        mTextViewBuy4Volm = (TextView) mView.findViewById(R.id.tv_buy4_vlom);
        mTextViewBuy3Price = (TextView) mView.findViewById(R.id.tv_buy3_price);
        mTextViewBuy3Volm = (TextView) mView.findViewById(R.id.tv_buy3_vlom);
        mTextViewBuy2Price = (TextView) mView.findViewById(R.id.tv_buy2_price);
        mTextViewBuy2Volm = (TextView) mView.findViewById(R.id.tv_buy2_vlom);
        mTextViewBuy1Price = (TextView) mView.findViewById(R.id.tv_buy1_price);
        mTextViewBuy1Volm = (TextView) mView.findViewById(R.id.tv_buy1_vlom);

        /** 点击分时 */
        mRadioButtonFS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intraday always refetches on click; handelFS shows the spinner first.
                handelFS(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, true);
            }
        });

        /** 点击5日 */
        mRadioButton5D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handel5D(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType);
            }
        });

        /** 点击日K */
        mRadioButtonRK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cached period redraws from cache at once, and is refetched only when more than
                // 5 s have passed since the last refetch. Without a cache it loads with a spinner.
                if (rkData != null) {
                    currentChartType = 2;
                    handleFsDate((ResGetStockBjAndFs) rkData.getData(), loginInfo.uid, currentCode, currentType, true, currentChartType);
                    if (System.currentTimeMillis() - chartRefreshTime > 5000) {
                        handelRK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, true);
                        chartRefreshTime = System.currentTimeMillis();
                    }
                } else {
                    handelRK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, true);
                }
            }
        });

        /** 点击周K */
        mRadioButtonZK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zkData != null) {
                    currentChartType = 3;
                    handleFsDate((ResGetStockBjAndFs) zkData.getData(), loginInfo.uid, currentCode, currentType, true, currentChartType);
                    if (System.currentTimeMillis() - chartRefreshTime > 5000) {
                        handelZK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, true);
                        chartRefreshTime = System.currentTimeMillis();
                    }
                } else {
                    handelZK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, true);
                }
            }
        });

        /** 点击月K */
        mRadioButtonYK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ykData != null) {
                    currentChartType = 4;
                    handleFsDate((ResGetStockBjAndFs) ykData.getData(), loginInfo.uid, currentCode, currentType, true, currentChartType);
                    if (System.currentTimeMillis() - chartRefreshTime > 5000) {
                        handelYK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, true);
                        chartRefreshTime = System.currentTimeMillis();
                    }
                } else {
                    handelYK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, true);
                }
            }
        });
        // 默认选中
        if (mRadioButtonFS.isChecked()) {
            handelFS(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, false);
        }
        if (mRadioButtonRK.isChecked()) {
            handelRK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, false);
        }
        if (mRadioButtonZK.isChecked()) {
            handelZK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, false);
        }
        if (mRadioButtonYK.isChecked()) {
            handelYK(mResGetStockBjAndFs, loginInfo.uid, currentCode, currentType, false);
        }
    }

    /**
     * 获取股票详情的网络请求
     *
     * @param uid
     * @param code
     */
    private void getStockDetails(final String uid, final String code, final boolean isBgRefresh) {
        // Message 12 shows the loading indicator before the thread starts. The reply, an authority
        // message for "E" codes and the background flag reach handler case 0 in one Bundle.
        Message message = new Message();
        message.what = 12;
        mHandler.sendMessage(message);
        new Thread(new Runnable() {// 起一个线程
            @Override
            public void run() {
                ReqGetStockBjAndFs mReqGetStockBjAndFs = new ReqGetStockBjAndFs(getParams_2(), code);
                Msg<ResGetStockBjAndFs> msg = mDataManager.getStockBjAndFs(mReqGetStockBjAndFs);
                String AuthorityMsg = "";
                // For "E" codes a second request fetches the market permission reply, and any
                // authority message in it is passed on for a toast.
                if (code.startsWith("E")) {
                    ReqParams mReqParams = new ReqParams(Utils.getCommonParams(getApplicationContext()));
                    Msg<GGT> msgGGT = MarketUserManager.getServerPrice(mReqParams);
                    if (msgGGT.getT() != null) {
                        AuthorityMsg = msgGGT.getT().getAuthorityMsg();
                    }
                }
                Message message = new Message();
                message.what = 0;
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("msg", msg);
                mBundle.putString("AuthorityMsg", AuthorityMsg);
                mBundle.putBoolean("isBgRefresh", isBgRefresh);
                message.setData(mBundle);
                mHandler.sendMessage(message);// 执行耗时的方法之后发送消给handler
            }
        }).start();
    }

    /**
     * 获取资讯列表数据
     *
     * @param uid
     * @param code
     */
    private void getStockNews(final String uid, final String code) {
        // An empty list shows a spinner while loading. Cached rows are shown at once, the other
        // upper lists are hidden, and the rows are then refreshed in the background.
        if (mLinearLayoutStockNews.getChildCount() <= 0) {// 没有数据
            mDtLogdingStock1.setVisibility(View.VISIBLE);
            mDtLogdingStock1.setLoading();
        } else {
            mLinearLayoutStockNews.setVisibility(View.VISIBLE);
            mDtLogdingStock1.setVisibility(View.GONE);
            if (mLinearLayoutStockTL != null)
                mLinearLayoutStockTL.setVisibility(View.GONE);
            if (mLinearLayoutStockNotic != null)
                mLinearLayoutStockNotic.setVisibility(View.GONE);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReqGetStockNewsList mReqGetStockNewsList = new ReqGetStockNewsList(getParams_2());
                mReqGetStockNewsList.setCode(code);
                // Requests page 1 with five items, summary length 20 and type "min".
                mReqGetStockNewsList.setNum("5");
                mReqGetStockNewsList.setPage("1");
                mReqGetStockNewsList.setSumlen("20");
                mReqGetStockNewsList.setType("min");
                Msg<ResGetStockNewsList> msg = mDataManager.getStockNewsList(mReqGetStockNewsList);
                // Success needs result 1 and a body. On failure the fail overlay (4) appears only
                // when nothing is cached and the news tab is checked; otherwise message 24 just
                // hides the spinner.
                if (msg.getResult() == 1 && msg.getT() != null) {// 成功
                    Message message = new Message();
                    message.what = 1;
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("msg", msg);
                    message.setData(mBundle);
                    mHandler.sendMessage(message);
                } else {
                    if (mLinearLayoutStockNews.getChildCount() <= 0 && mRadioButtonNews.isChecked()) {// 失败
                        Message message = new Message();
                        message.what = 4;
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("msg", msg);
                        message.setData(mBundle);
                        mHandler.sendMessage(message);
                    } else {
                        mHandler.sendEmptyMessage(24);
                    }
                }
            }
        }).start();
    }

    /**
     * 获取公告列表数据
     *
     * @param uid
     * @param code
     * @param stockType
     */
    private void getStockNotic(final String uid, final String code, final int stockType) {
        // Same pattern as getStockNews for notices, with five items on page 1. The stock type
        // travels with the reply so case 3 can treat type 8's shared upper group.
        if (mLinearLayoutStockNotic.getChildCount() <= 0) {// 没有数据
            mDtLogdingStock1.setVisibility(View.VISIBLE);
            mDtLogdingStock1.setLoading();
        } else {
            mLinearLayoutStockNotic.setVisibility(View.VISIBLE);
            mDtLogdingStock1.setVisibility(View.GONE);
            if (mLinearLayoutStockTL != null)
                mLinearLayoutStockTL.setVisibility(View.GONE);
            if (mLinearLayoutStockNews != null)
                mLinearLayoutStockNews.setVisibility(View.GONE);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReqGetStockNoticList mReqGetStockNoticList = new ReqGetStockNoticList(getParams_2());
                mReqGetStockNoticList.setCode(code);
                mReqGetStockNoticList.setNum("5");
                mReqGetStockNoticList.setPage("1");
                Msg<ResGetStockNoticList> msg = mDataManager.getStockNoticList(mReqGetStockNoticList);
                if (msg.getResult() == 1) {// 成功
                    Message message = new Message();
                    message.what = 3;
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("msg", msg);
                    mBundle.putInt("stockType", stockType);
                    message.setData(mBundle);
                    mHandler.sendMessage(message);
                } else {
                    if (mLinearLayoutStockNotic.getChildCount() <= 0 && mRadioButtonNotic.isChecked()) {// 失败
                        Message message = new Message();
                        message.what = 4;
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("msg", msg);
                        message.setData(mBundle);
                        mHandler.sendMessage(message);
                    } else {
                        mHandler.sendEmptyMessage(24);
                    }
                }
            }
        }).start();
    }

    /**
     * Null-safe setter; GCUtil.handleText4 formats the value.
     */
    private void setText(TextView mTextView, String val) {
        if (mTextView != null)
            mTextView.setText(GCUtil.handleText4(val));
    }

    /**
     * Volumes of types 1, 8 and 6 go through handleHKL; every other type uses the plain formatter.
     */
    private void setText3(TextView mTextView, String val) {
        if (mTextView != null) {
            if (currentType == 1 || currentType == 8 || currentType == 6) {
                mTextView.setText(mGcUtil.handleHKL(val));
            } else {
                setText(mTextView, val);
            }
        }
    }

    /**
     * Order-book price setters: the colour comes from comparing the price with the previous close
     * zs. The two differ only in the text formatter.
     */
    private void setText2(TextView mTextView, String val) {
        mGcUtil.setTextStock(mTextView, mGcUtil.handleText3(val), false, mGcUtil.upOrDown2(val, zs));
    }

    private void setText6(TextView mTextView, String val) {
        mGcUtil.setTextStock(mTextView, mGcUtil.handleText6(val), false, mGcUtil.upOrDown2(val, zs));
    }

    /**
     * Builds a new chart view from a reply, fills the order book when the layout has one, and
     * replaces the chart container's content. It does nothing when charType no longer matches
     * currentChartType, which drops stale replies.
     */
    private void handleFsDate(ResGetStockBjAndFs mResGetStockBjAndFs, String uid,
                              String code, int stockType, boolean fromClick, int charType) {

        if (currentChartType == charType) {

            if (mDtLogdingStock0 != null) {
                mDtLogdingStock0.setVisibility(View.GONE);
            }

            SMXTradeChartView mSMXTradeChartViewFS = new SMXTradeChartView(
                    this);
            mSMXTradeChartViewFS.setDispStatus(false, true, true);
            mSMXTradeChartViewFS.setShowSimpChart(true);
            mSMXTradeChartViewFS.isBigMode = false;

            // Theme 1 gets a dark chart background; any other theme gets white.
            if (1 == mSharePreferenceUtil.getCurrentTheme()) {
                mSMXTradeChartViewFS.setChartBkgColor(Color
                        .parseColor("#101419"));
            } else {
                mSMXTradeChartViewFS.setChartBkgColor(Color
                        .parseColor("#ffffff"));
            }
            int marketStyple = mSharePreferenceUtil.getCurrentMarketStyle();
            // Market style 1 selects the China display style; any other value selects the HK
            // style.
            if (1 == marketStyple) {
                mSMXTradeChartViewFS
                        .setDispStyle(STCDisplayStyle.kSTCDispStyleChina);
            } else {
                mSMXTradeChartViewFS.setDispStyle(STCDisplayStyle.kSTCDispStyleHK);
            }

            mSMXTradeChartViewFS.enableViewPriceOn = false;
            ArrayList<ArrayList<String>> ts = new ArrayList<ArrayList<String>>();
            Ol mOl = null;
            if (null != mResGetStockBjAndFs) {
                mOl = mResGetStockBjAndFs.getOl();
            }
            if (null != mOl) {
                ts = mOl.getTs();
            }
            // Only types 1, 2, 3 and 8 have an order book; other types hide its container.
            if (null != mResGetStockBjAndFs && (currentType == 2 || currentType == 3 || currentType == 1 || currentType == 8)
                    ) {
                Que mQue = mResGetStockBjAndFs.getQue();
                if (null != mQue) {
                    ArrayList<ArrayList<String>> buys = mQue.getB();
                    ArrayList<ArrayList<String>> sells = mQue.getS();

                    if (buys != null || sells != null) {
                        // Example: five buy levels and three sell levels give size 5. Levels 4 and
                        // 5 fill only the buy side, and the sell views keep their old text.
                        int size = Math.max(buys != null ? buys.size() : 0, sells != null ? sells.size() : 0);
                        // At most five depth levels are shown; rows past index 4 fall to the
                        // default case. The loop runs over the longer side; a side that is null or
                        // shorter skips that index. Each row is [price, volume], so it needs two
                        // entries.
                        for (int i = 0; i < size; i++) {
                            switch (i) {
                                case 0:
                                    ArrayList<String> buysArray = buys != null && i < buys.size() ? buys.get(i) : null;
                                    ArrayList<String> sellsArray = sells != null && i < sells.size() ? sells.get(i) : null;
                                    if (buysArray != null) {
                                        setText6(mTextViewBuy1Price, buysArray.get(0));
                                        setText3(mTextViewBuy1Volm, buysArray.get(1));
                                    }
                                    if (sellsArray != null) {
                                        setText6(mTextViewSell1Price, sellsArray.get(0));
                                        setText3(mTextViewSell1Volm, sellsArray.get(1));
                                    }

                                    break;
                                case 1:
                                    ArrayList<String> buysArray1 = buys != null && i < buys.size() ? buys.get(i) : null;
                                    ArrayList<String> sellsArray1 = sells != null && i < sells.size() ? sells.get(i) : null;
                                    if (buysArray1 != null) {
                                        setText6(mTextViewBuy2Price, buysArray1.get(0));
                                        setText3(mTextViewBuy2Volm, buysArray1.get(1));
                                    }
                                    if (sellsArray1 != null) {
                                        setText6(mTextViewSell2Price, sellsArray1.get(0));
                                        setText3(mTextViewSell2Volm, sellsArray1.get(1));
                                    }

                                    break;
                                case 2:
                                    ArrayList<String> buysArray2 = buys != null && i < buys.size() ? buys.get(i) : null;
                                    ArrayList<String> sellsArray2 = sells != null && i < sells.size() ? sells.get(i) : null;

                                    if (buysArray2 != null) {
                                        setText6(mTextViewBuy3Price, buysArray2.get(0));
                                        setText3(mTextViewBuy3Volm,
                                                buysArray2.get(1));
                                    }
                                    if (sellsArray2 != null) {
                                        setText6(mTextViewSell3Price, sellsArray2.get(0));
                                        setText3(mTextViewSell3Volm, sellsArray2.get(1));
                                    }

                                    break;
                                case 3:
                                    ArrayList<String> buysArray3 = buys != null && i < buys.size() ? buys.get(i) : null;
                                    ArrayList<String> sellsArray3 = sells != null && i < sells.size() ? sells.get(i) : null;

                                    if (buysArray3 != null) {
                                        setText6(mTextViewBuy4Price, buysArray3.get(0));
                                        setText3(mTextViewBuy4Volm, buysArray3.get(1));
                                    }
                                    if (sellsArray3 != null) {
                                        setText6(mTextViewSell4Price, sellsArray3.get(0));
                                        setText3(mTextViewSell4Volm, sellsArray3.get(1));
                                    }

                                    break;
                                case 4:
                                    ArrayList<String> buysArray4 = buys != null && i < buys.size() ? buys.get(i) : null;
                                    ArrayList<String> sellsArray4 = sells != null && i < sells.size() ? sells.get(i) : null;

                                    if (buysArray4 != null) {
                                        setText6(mTextViewBuy5Price, buysArray4.get(0));
                                        setText3(mTextViewBuy5Volm, buysArray4.get(1));
                                    }
                                    if (sellsArray4 != null) {
                                        setText6(mTextViewSell5Price, sellsArray4.get(0));
                                        setText3(mTextViewSell5Volm, sellsArray4.get(1));
                                    }

                                    break;
                                default:

                                    break;
                            }
                        }

                        // For types 1, 6 and 8 the order book depends on market permission: type 0
                        // shows it without the detail link, 1 hides it, and 2 shows it with a tap
                        // that opens TeletextActivity for the current security.
                        if (currentType == 1 || currentType == 6 || currentType == 8) {
                            //如果是港股或美股，进行判断，是否启动用户升级

                            mLlRealBid.setOnClickListener(null);

                            switch (MarketUserManager.marketType) {
                                case 0://未升级
                                    mLlRealBid.setVisibility(View.VISIBLE);
                                    mTvRealBid.setVisibility(View.GONE);

                                    break;
                                case 1://已升级，但是过期
                                    mLlRealBid.setVisibility(View.GONE);

                                    break;
                                case 2://已升级，未过期
                                    mLlRealBid.setVisibility(View.VISIBLE);
                                    mTvRealBid.setVisibility(View.VISIBLE);

                                    if (mLlRealBid != null) {
                                        mLlRealBid.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(
                                                        StockDetailsActivity.this,
                                                        TeletextActivity.class);
                                                intent.putExtra("currentType",
                                                        currentType);
                                                intent.putExtra("currentCode",
                                                        currentCode);
                                                intent.putExtra(
                                                        "currentName",
                                                        mTextViewStockName
                                                                .getText().toString());
                                                IQDIILog.i("TeletextActivity",
                                                        "goto");
                                                startActivity(intent);
                                                StockDetailsActivity.this
                                                        .overridePendingTransition(
                                                                R.anim.right_in,
                                                                R.anim.noamin);
                                            }
                                        });
                                    }
                                    break;
                            }
                        }

                        // A-shares always show the order book. The detail link is set INVISIBLE,
                        // not GONE, so it keeps its space.
                        if (null != mResGetStockBjAndFs && (currentType == 2 || currentType == 3)) {
                            if (mLlRealBid != null) {
                                mLlRealBid.setVisibility(View.VISIBLE);
                                mTvRealBid.setVisibility(View.INVISIBLE);
                                mLlRealBid.setOnClickListener(null);
                            }

                        }

                    }
                } else {
                    if (currentType == 1 || currentType == 6 || currentType == 8) {
                        if (mLlRealBid != null) {
                            mLlRealBid.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mLlRealBid != null) {
                            mLlRealBid.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (mLlRealBid != null) {
                    mLlRealBid.setVisibility(View.GONE);
                }
            }

            // The intraday item takes its previous close, date and time from the quote block;
            // Utils parse helpers convert the strings.
            ItemOL mItemOL = new ItemOL();
            QT mQt = null;
            if (null != mResGetStockBjAndFs) {
                mQt = mResGetStockBjAndFs.getQt();
            }
            if (mQt != null) {
                mItemOL.prvClose = Utils.parseFloat(mQt.getZs());
                mItemOL.date = Utils.parseInt(mQt.getDate());
                mItemOL.time = Utils.parseInt(mQt.getTime());
            }

            ItemReport mItemReport = null;
            mItemReport = new ItemReport();

            // The quote time is also written into slot 4 of the report's buyVolume array for the
            // chart view.
            mItemReport.buyVolume[4] = mItemOL.time;
            // Each trading-session entry is [start, end], parsed with Integer.parseInt, so a
            // non-numeric entry throws here.
            for (ArrayList<String> time : ts) {
                TradeSession mTradeSession = new TradeSession(
                        Integer.parseInt(time.get(0)),
                        Integer.parseInt(time.get(1)));
                mItemOL.arrTradeSession.add(mTradeSession);
            }
            if (null != mResGetStockBjAndFs
                    && null != mResGetStockBjAndFs.getOl()) {
                Ol ol = mResGetStockBjAndFs.getOl();
                if (ol != null) {
                    ArrayList<ArrayList<String>> fsList = ol.getList();
                    if (fsList != null) {
                        // Each intraday point needs five fields: an integer time and four floats
                        // read with Float.valueOf. The trailing ' ' is passed as the last OlData
                        // argument.
                        for (ArrayList<String> fs : fsList) {
                            mItemOL.arrOL.add(new OlData(Integer.valueOf(fs
                                    .get(0)), Float.valueOf(fs.get(1)), Float
                                    .valueOf(fs.get(2)), Float.valueOf(fs
                                    .get(3)), Float.valueOf(fs.get(4)), ' '));
                        }
                    }
                }
            }

            ItemDaily viewDailyData = new ItemDaily();

            ArrayList<ArrayList<String>> day = null;
            ArrayList<ArrayList<String>> week = null;
            ArrayList<ArrayList<String>> month = null;

            if (null != mResGetStockBjAndFs) {
                day = mResGetStockBjAndFs.getDay();
                week = mResGetStockBjAndFs.getWeek();
                month = mResGetStockBjAndFs.getMonth();
            }

            // Bar rows need seven columns: date, open, high, low, close, share and turnover. When
            // any bar data is present the order book is hidden.
            if (day != null) {
                for (ArrayList<String> d : day) {
                    DayBarData mDayBarData = new DayBarData();
                    mDayBarData.date = Utils.parseInt(d.get(0));
                    mDayBarData.open = Utils.parseFloat(d.get(1));
                    mDayBarData.high = Utils.parseFloat(d.get(2));
                    mDayBarData.low = Utils.parseFloat(d.get(3));
                    mDayBarData.close = Utils.parseFloat(d.get(4));
                    mDayBarData.share = Utils.parseDouble(d.get(5));
                    mDayBarData.turnover = Utils.parseDouble(d.get(6));
                    viewDailyData.arr.add(mDayBarData);
                }
                if (mLlRealBid != null) {
                    mLlRealBid.setVisibility(View.GONE);
                }
            }

            if (week != null) {
                for (ArrayList<String> d : week) {
                    DayBarData mDayBarData = new DayBarData();
                    mDayBarData.date = Utils.parseInt(d.get(0));
                    mDayBarData.open = Utils.parseFloat(d.get(1));
                    mDayBarData.high = Utils.parseFloat(d.get(2));
                    mDayBarData.low = Utils.parseFloat(d.get(3));
                    mDayBarData.close = Utils.parseFloat(d.get(4));
                    mDayBarData.share = Utils.parseDouble(d.get(5));
                    mDayBarData.turnover = Utils.parseDouble(d.get(6));
                    viewDailyData.arr.add(mDayBarData);
                }
                if (mLlRealBid != null) {
                    mLlRealBid.setVisibility(View.GONE);
                }
            }

            if (month != null) {
                for (ArrayList<String> d : month) {
                    DayBarData mDayBarData = new DayBarData();
                    mDayBarData.date = Utils.parseInt(d.get(0));
                    mDayBarData.open = Utils.parseFloat(d.get(1));
                    mDayBarData.high = Utils.parseFloat(d.get(2));
                    mDayBarData.low = Utils.parseFloat(d.get(3));
                    mDayBarData.close = Utils.parseFloat(d.get(4));
                    mDayBarData.share = Utils.parseDouble(d.get(5));
                    mDayBarData.turnover = Utils.parseDouble(d.get(6));
                    viewDailyData.arr.add(mDayBarData);
                }
                if (mLlRealBid != null) {
                    mLlRealBid.setVisibility(View.GONE);
                }
            }

            // viewPeriod: 0 time-sharing, 66 day, 77 week, 88 month
            switch (charType) {
                case 0:
                    mSMXTradeChartViewFS.viewPeriod = 0;
                    mSMXTradeChartViewFS.setData(mItemOL, null, mItemReport);
                    mSMXTradeChartViewFS.setOnClickListener(new ChartOnClickListener(
                            currentCode, currentType, 0, currentZDF));
                    break;
                case 2:
                    mSMXTradeChartViewFS.viewPeriod = 66;
                    mSMXTradeChartViewFS
                            .setData(null, viewDailyData, mItemReport);
                    mSMXTradeChartViewFS.setOnClickListener(new ChartOnClickListener(
                            currentCode, currentType, 2, currentZDF));
                    break;
                case 3:
                    mSMXTradeChartViewFS.viewPeriod = 77;
                    mSMXTradeChartViewFS
                            .setData(null, viewDailyData, mItemReport);
                    mSMXTradeChartViewFS.setOnClickListener(new ChartOnClickListener(
                            currentCode, currentType, 3, currentZDF));
                    break;
                case 4:
                    mSMXTradeChartViewFS.viewPeriod = 88;
                    mSMXTradeChartViewFS
                            .setData(null, viewDailyData, mItemReport);
                    mSMXTradeChartViewFS.setOnClickListener(new ChartOnClickListener(
                            currentCode, currentType, 4, currentZDF));
                    break;
            }

            // The code and period are passed to the chart before it is attached.
            mSMXTradeChartViewFS.setStockCode(code, "",
                    mSMXTradeChartViewFS.viewPeriod);
            // The old chart is removed first. If the reply has no intraday block and no day, week
            // or month bars, the overlay shows the fail state instead of an empty chart.
            mLinearLayoutStockFS.removeAllViews();

            if (null == mOl && day == null && month == null && week == null) {
                mDtLogdingStock0.setVisibility(View.VISIBLE);
                mDtLogdingStock0.setLoadFail();
            } else {
                mLinearLayoutStockFS.addView(mSMXTradeChartViewFS);
            }
        }
    }

    /**
     * Marks intraday as the active period before loading so that only intraday data is drawn. On
     * click the spinner is shown first.
     */
    private void handelFS(final ResGetStockBjAndFs mResGetStockBjAndFs,
                          final String uid, final String code, final int stockType,
                          final boolean fromClick) {

        currentChartType = 0;

        if (fromClick) {
            mDtLogdingStock0.setVisibility(View.VISIBLE);
            mDtLogdingStock0.setLoading();
            getFsData(mResGetStockBjAndFs, uid, code, stockType, fromClick);
        } else {
            getFsData(mResGetStockBjAndFs, uid, code, stockType, fromClick);
        }

    }

    /**
     * On click, the quote is fetched again and posted as message 28 with chart type 0, or message
     * 27 on failure. Otherwise the reply already in hand is posted, so the chart draws on the next
     * looper turn.
     */
    private void getFsData(final ResGetStockBjAndFs mResGetStockBjAndFs,
                           final String uid, final String code, final int stockType,
                           final boolean fromClick) {
        if (fromClick) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ReqGetStockBjAndFs mReqGetStockBjAndFs = new ReqGetStockBjAndFs(
                            getParams_2(), code);
                    Msg<ResGetStockBjAndFs> msg = mDataManager
                            .getStockBjAndFs(mReqGetStockBjAndFs);

                    int result = msg.getResult();

                    if (result == 1) {
                        Message message = new Message();
                        message.what = 28;
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("mResGetStockBjAndFs",
                                msg.getData());
                        mBundle.putString("uid", uid);
                        mBundle.putString("code", code);
                        mBundle.putInt("stockType", stockType);
                        mBundle.putInt("stock_chart_type", 0);
                        mBundle.putBoolean("fromClick", fromClick);
                        message.setData(mBundle);
                        mHandler.sendMessage(message);

                    } else {
                        mHandler.sendEmptyMessage(27);
                    }
                }
            }).start();
        } else {

            Message message = new Message();
            message.what = 28;
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("mResGetStockBjAndFs", mResGetStockBjAndFs);
            mBundle.putString("uid", uid);
            mBundle.putString("code", code);
            mBundle.putInt("stockType", stockType);
            mBundle.putInt("stock_chart_type", 0);
            mBundle.putBoolean("fromClick", fromClick);
            message.setData(mBundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Five-day sets the period to 1 and shows then hides the spinner without making a request.
     * Because the period is 1, later intraday or bar replies are dropped by handleFsDate.
     */
    private void handel5D(final ResGetStockBjAndFs mResGetStockBjAndFs,
                          final String uid, final String code, final int stockType) {

        currentChartType = 1;
        mDtLogdingStock0.setVisibility(View.VISIBLE);
        mDtLogdingStock0.setLoading();

        mDtLogdingStock0.setVisibility(View.GONE);

    }//Chart type，2：day；3：week；4：month
	/**
	 * Requests 120 bars of the given period starting from today's date as yyyyMMdd, with an empty
	 * fq. A successful reply is cached per period for the tab listeners and posted as message 28;
	 * a failure posts 27.
	 */
	private void getRKYKZKData(final ResGetStockBjAndFs mResGetStockBjAndFs,final String uid,final String code,final int stockType,final boolean fromClick,final int stockChartType){
		new Thread(new Runnable() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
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
				mReqGetStockBjAndKline.start=format.format(new Date());
				mReqGetStockBjAndKline.fq="";
				Msg<ResGetStockBjAndFs> msg=mDataManager.getStockBjAndKline(mReqGetStockBjAndKline);
				if(msg.getResult()==1){
					switch (stockChartType) {
					case 2:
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
					mHandler.sendMessage(message);
				}else{
					mHandler.sendEmptyMessage(27);
				}
			}
		}).start();
	}
	/**
	 * Day bars: sets period 2 before the request so only day data is drawn. The spinner shows only
	 * on click.
	 */
	private void handelRK(ResGetStockBjAndFs mResGetStockBjAndFs,String uid, String code, int stockType,boolean fromClick) {
		currentChartType=2;
		if(fromClick){
			mDtLogdingStock0.setVisibility(View.VISIBLE);
			mDtLogdingStock0.setLoading();
			getRKYKZKData(mResGetStockBjAndFs,uid,code,stockType,fromClick,2);
		}else{
			getRKYKZKData(mResGetStockBjAndFs,uid,code,stockType,fromClick,2);
		}
	}
	
	/**
	 * Week bars work like day bars, with period 3.
	 */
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
	
	/**
	 * Month bars work like day bars, with period 4.
	 */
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
		// Same cached-or-spinner rule as the news loader. Discussion asks for five posts on page
		// 1, and both success (17) and failure (23) carry the stock type.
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
		// index 1 uses the upper overlay (type 8 layout) and index 2 the lower one. Cached content
		// is shown at once either way.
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
					// On failure the overlay picked by index shows the fail state only when
					// nothing is cached and the tab is checked; otherwise the matching hide
					// message (24 or 25) is sent.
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
		// Capital flow: cached content is shown at once and the other lower containers are hidden.
		// A successful reply becomes message 26.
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
		// Finance follows the same cached-or-spinner rule. A success posts message 6, and a
		// failure posts 8 only when nothing is cached and the tab is checked.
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
		// WL list: the request comes ready-built from the caller. Success posts 11, and failure
		// posts 8 only when nothing is cached and the tab is checked.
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
		// NX list: success posts 16. On failure an empty container posts 8 without checking the
		// tab; otherwise 25.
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
	 * listType 1–4 picks the ZFB, DFB, HSL or CJEB container: cached rows are shown, or the lower
	 * spinner runs. The reply is posted under "mMsg" with "list_type", matching what case 9 reads.
	 */
	private void getStockList(final ReqGetStockList mReqGetStockList,final int listType){
		switch (listType) {
		case 1:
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
					mBundle.putSerializable("mMsg", msg);
					mBundle.putInt("list_type", listType);
					message.setData(mBundle);
					mHandler.sendMessage(message);
				}else{
					// A failure with an empty target list posts 34 (lower fail); a failure with
					// rows cached posts 25 to just hide the spinner.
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

    private void getStockGD(String uid, String code) {

        // Holders: cached rows are shown directly; otherwise the lower spinner runs. Success posts
        // 7.
        if (mLinearLayoutStockAGD.getChildCount() <= 0) {
            mDtLogdingStock2.setVisibility(View.VISIBLE);
            mDtLogdingStock2.setLoading();
        } else {
            mLinearLayoutStockAGD.setVisibility(View.VISIBLE);
        }
        new Thread(new Runnable() {
            public void run() {
                ReqGetStockContent mReqGetStockContent = new ReqGetStockContent(
                        getParams_2(), code);
                mReqGetStockContent.setCode(code);
                Msg<ResGetStockFinance> msg = mDataManager
                        .getStockGD(mReqGetStockContent);
                if (msg.getResult() == 1) {
                    Message message = new Message();
                    message.what = 7;
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("msg", msg);
                    message.setData(mBundle);
                    mHandler.sendMessage(message);
                } else {
                    if (mLinearLayoutStockAGD.getChildCount() <= 0) {
                        Message message_temp = new Message();
                        message_temp.what = 8;
                        mHandler.sendMessage(message_temp);
                    } else {
                        mHandler.sendEmptyMessage(25);
                    }
                }
            }
        }).start();
    }

    /**
     * 设置最上面的文字
     */
    private void setTopText(String codeAndName, String notic) {
        // Sets the title and rewrites the shared tv_notic view with the status description of
        // currentCode.
        mTextViewStockName.setText(codeAndName);
        mTextViewNotic.setText("" + getMarketStaues(currentCode).getDes());
        if (mSharePreferenceUtil.isHGTCode(currentCode)) {
            mTextViewHGTLog.setVisibility(View.VISIBLE);
        } else {
            mTextViewHGTLog.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one inflated page per security, using the same type-to-layout table as initViewPage.
     */
    private void initViewByIntentStocks(ArrayList<IntentStock> mArrayListStock, ArrayList<View> views) {
        for (IntentStock mIntentStock : mArrayListStock) {
            int type = mIntentStock.getType();
            initViewByIntentStock(mLayoutInflater, mIntentStock, views);
        }
    }

    private void initViewByIntentStock(LayoutInflater mInflater,
                                       IntentStock mIntentStock, ArrayList<View> listView) {
        // Types outside 1–8 add nothing, which would put the view list out of step with the
        // security list.
        int type = mIntentStock.getType();
        switch (type) {
            case 2:
                listView.add(mInflater.inflate(R.layout.ly_market_stock_details_a, null));
                break;
            case 1:
                listView.add(mInflater.inflate(R.layout.ly_market_stock_details_hk, null));
                break;
            case 3: // A股
                listView.add(mInflater.inflate(R.layout.ly_market_stock_details_a, null));
                break;

            case 4:
                listView.add(mInflater.inflate(R.layout.ly_market_stock_details_us, null));
                break;
            case 5:
                listView.add(mInflater.inflate(R.layout.ly_market_stock_index_a, null));
                break;
            case 6:
                listView.add(mInflater.inflate(R.layout.ly_market_stock_index_hk, null));
                break;
            case 7:
                listView.add(mInflater.inflate(R.layout.ly_market_stock_index_us, null));
                break;
            case 8:
                listView.add(mInflater.inflate(R.layout.ly_market_stock_details_nxwl, null));
                break;
        }

    }

    /**
     * Inflates the detail layout for a security's type. It returns null for types outside 1–8.
     */
    private View getANewView(IntentStock mIntentStock) {
        View view = null;
        int type = mIntentStock.getType();

        System.out.println("type = " + type);

        switch (type) {
            case 2:
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_details_a, null);
                break;
            case 1:
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_details_hk, null);
                break;
            case 3: // A股
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_details_a, null);
                break;

            case 4:
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_details_us, null);
                break;
            case 5:
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_index_a, null);
                break;
            case 6:
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_index_hk, null);
                break;
            case 7:
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_index_us, null);
                break;
            case 8:
                view = mLayoutInflater.inflate(R.layout.ly_market_stock_details_nxwl, null);
                break;
        }

        return view;
    } // 自选


    @Override
    public void onClick(View v) {
        // Dispatches on view id. The buttons come from whichever page was last bound, so the
        // action always applies to currentCode.
        switch (v.getId()) {
            case R.id.bt_onther_action:
                showPopupWindowOtherAction(v);
                break;
            case R.id.tv_to_trade: // 去交易

                // The main package goes to its own trade flow; other packages open the broker
                // named by the broker_key string resource, in lower case.
                if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                    execToTradeOfJYB();
                } else {
                    execToTradeOfBroker(getResources().getString(R.string.broker_key).toLowerCase());
                }
                break;
            case R.id.tv_to_phone: // 联系客服
                showPopupWindowCall(v);
                break;
            case R.id.bt_back:
                finish();
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                break;
            case R.id.bt_cancle:
                finish();
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                break;
            case R.id.bt_search: // 搜索
                Intent mIntent2 = new Intent();
                mIntent2.setClass(this, StockSearch3Activity.class);
                mIntent2.putExtra("search_from", 1);
                startActivity(mIntent2);
                break;
            case R.id.bt_more: // 自选
                // An existing watchlist entry opens the alert/remove menu; a new code is added
                // directly.
                if (myStockCodes.contains(currentCode)) {
                    showPopupWindow(mButtonMore);
                } else {
                    editMyStock(new String[]{currentCode}, null);
                }

                break;
            case R.id.bt_share:
                shareAll2();
                break;
            case R.id.bt_buy:
                Holding mHolding = new Holding();
                mHolding.setItem_name(currentName);
                mHolding.setItem_code(currentCode);
                Intent intent = new Intent();
                intent.putExtra("holding", mHolding);
                buyOrShell("b");
                break;
            case R.id.bt_shell:
                buyOrShell("s");
                break;
            case R.id.tv_msg_notic: // 交易决策日报点击
                mRelativeLayoutMsgNoticFromSetting.setVisibility(View.GONE);
                MessageManager messageManager = MessageManager.getInstance(this);
                messageManager.setReaded(mStockMessagePTS, false);
                break;
            case R.id.tv_gg_notic: // 公告点击
                mRelativeLayoutMsgNoticFromGG.setVisibility(View.GONE);
                MessageManager messageManagerGG = MessageManager.getInstance(this);
                messageManagerGG.setReaded(mStockMessageNotice, false);
                break;
            case R.id.iv_delay_message_close: // 延迟行情使用提示关闭
                ((BaseApplaction) getApplication()).showDelayNotic = false;
                if (mRlGetRealMarket != null)
                    mRlGetRealMarket.setVisibility(View.GONE);
                break;
            case R.id.iv_stock_msg_close: // 交易所提示信息关闭
                if (mRelativeLayoutMsgNoticFromExchange != null) {
                    mRelativeLayoutMsgNoticFromExchange.setVisibility(View.GONE);
                    isOpenMsgNotic = false;
                }
                break;
            // The real-time-market screen gets an xmlFlag: "zhuce" for anonymous users, "bangding"
            // when the phone is not verified, "kaitong" otherwise. In the main package an
            // analytics event records the login state.
            case R.id.tv_get_real_market: // 实时行情提交
                Intent intent2 = new Intent(this, PhoneReqMarketActivity.class);
                if ("anonymity".equals(loginInfo.userType)) { // anonymity
                    intent2.putExtra("xmlFlag", "zhuce");
                } else { // visitor
                    if (loginInfo.ph_verified == 0) {// 未绑定
                        intent2.putExtra("xmlFlag", "bangding");
                        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("login_state", "unlogin");
                            MobclickAgent.onEventValue(StockDetailsActivity.this, "clickOthers_enterChuanliu", map, 0);
                        }
                    } else { // 绑定
                        intent2.putExtra("xmlFlag", "kaitong");
                        if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("login_state", "login");
                            MobclickAgent.onEventValue(StockDetailsActivity.this, "clickOthers_enterChuanliu", map, 0);

                        }
                    }
                }
                startActivity(intent2);

                break;
        }
    }

    /**
     * When trading is logged out or the trade login state is non-zero, a dialog offers login,
     * which switches to the trade tab. Otherwise the order screen opens with the current code in a
     * Holding under "holding_item".
     */
    private void buyOrShell(String buyOrShell) {

        Log.i("info", "111111111111");
        if (TraderHelpUtil.isLogout || TraderHelpUtil.tradeLoginState != 0) {
            //未登录状态

            Log.i("info", "未登陆");
            final Dialog mDialog = new Dialog(this, R.style.MyDialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.notice31))
                    .setCancelable(false)
                    .setPositiveButton(
                            getResources().getString(R.string.cancle),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            })
                    .setNegativeButton(
                            getResources().getString(R.string.login),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    mDialog.dismiss();
                                    goToTrade();
                                }
                            });
            builder.create().show();
        } else {

            if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                Intent mIntent = new Intent();
                mIntent.setClass(this, DownOrderActivity.class);
                mIntent.putExtra("name", "stockDetails");
                Bundle mBundle = new Bundle();
                Holding mHolding = new Holding();
                mHolding.setItem_code(currentCode);
                mBundle.putSerializable("holding_item", mHolding);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            } else {
                Intent mIntent = new Intent();
                // Other packages open the trade activity whose class name TraderHelpUtil holds.
                mIntent.setClass(this, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeMainActivity));
                mIntent.putExtra("name", "stockDetails");
                Bundle mBundle = new Bundle();
                Holding mHolding = new Holding();
                mHolding.setItem_code(currentCode);
                mBundle.putSerializable("holding_item", mHolding);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }


        }
    }

    /**
     * Sets up the market-type banners of a page when the adapter attaches it, using the same rules
     * as initDelayNotic, so pages added later also match the current market type.
     */
    private View initView(View view) {
        RelativeLayout mRlDelayNotic_temp = (RelativeLayout) view
                .findViewById(R.id.rl_delay_notic);// 延迟行情使用提示
        RelativeLayout ll_delay_notic_temp = (RelativeLayout) view
                .findViewById(R.id.ll_delay_notic);// 延迟行情使用提示
        ImageView iv_delay_message_close_temp = (ImageView) view
                .findViewById(R.id.iv_delay_message_close);
        TextView tv_get_real_market_temp = (TextView) view
                .findViewById(R.id.tv_get_real_market);
        switch (MarketUserManager.marketType) {
            case 0: // 延迟行情
                if (mRlDelayNotic_temp != null)
                    mRlDelayNotic_temp.setVisibility(View.VISIBLE);
                if (ll_delay_notic_temp != null)
                    ll_delay_notic_temp.setVisibility(View.GONE);

                break;
            case 1: // BMP行情

                if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                    if (ll_delay_notic_temp != null)
                        ll_delay_notic_temp.setVisibility(View.VISIBLE);
                    if (mRlDelayNotic_temp != null)
                        mRlDelayNotic_temp.setVisibility(View.GONE);
                    break;
                } else {
                    if (ll_delay_notic_temp != null)
                        ll_delay_notic_temp.setVisibility(View.VISIBLE);
                    if (mRlDelayNotic_temp != null)
                        mRlDelayNotic_temp.setVisibility(View.GONE);

                    if (iv_delay_message_close_temp != null)
                        iv_delay_message_close_temp.setVisibility(View.GONE);
                    if (tv_get_real_market_temp != null) {
                        tv_get_real_market_temp.setText("当前行情为BMP行情");
                        tv_get_real_market_temp.setClickable(false);
                    }

                }
                break;

            default:
                if (mRlDelayNotic_temp != null)
                    mRlDelayNotic_temp.setVisibility(View.GONE);
                if (ll_delay_notic_temp != null)
                    ll_delay_notic_temp.setVisibility(View.GONE);
                break;
        }
        return view;
    }

    /**
     * Makes the page at position the current one: resets the code, name, type and price, clears
     * cached k-lines, re-binds buttons and banners from that page, then requests its quote.
     * Position indexes both mArrayListStockCopy and mViewPageMainViews.
     */
    private void loadData(int position) {
        IntentStock mIntentStock = mArrayListStockCopy.get(position);
        currentCode = mIntentStock.getCode();
        rkData = null;
        zkData = null;
        ykData = null;
        currentName = mIntentStock.getName();
        currentView = mViewPageMainViews.get(position);
        mButtonMore = (Button) currentView.findViewById(R.id.bt_more);
        mButtonBuy = (Button) currentView.findViewById(R.id.bt_buy);
        mButtonShell = (Button) currentView.findViewById(R.id.bt_shell);
        mButtonOtherAction = (Button) currentView.findViewById(R.id.bt_onther_action);
        mTvToTrade = (ImageButton) currentView.findViewById(R.id.tv_to_trade);
        mTvToPhone = (ImageButton) currentView.findViewById(R.id.tv_to_phone);
        if (myStockCodes.contains(currentCode)) {
            mButtonMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawableByAttr(R.attr.attr_market_more_bg),
                    null);
        } else {
            mButtonMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawableByAttr(R.attr.attr_market_add_bg),
                    null);
        }
        setTopText(
                mIntentStock.getName() + "("
                        + mGcUtil.handleStokcCodePre(mIntentStock.getCode())
                        + ")",
                "交易中.."
        );

        String mStringStaues = "" + getMarketStaues(currentCode).getDes();
        mTextViewStockMarketStaues.setText(mStringStaues);
        currentType = mIntentStock.getType();

        currentXJ = mIntentStock.getXj();

        // Message 12 shows the loading indicator before the quote request starts.
        mHandler.sendEmptyMessage(12);
        // 声明获取交易决策，与公告控件
        mRelativeLayoutMsgNoticFromSetting = (RelativeLayout) currentView.findViewById(R.id.ll_msg_notic);
        mRelativeLayoutMsgNoticFromGG = (RelativeLayout) currentView.findViewById(R.id.ll_gg_notic);

        mTextViewMessageNoticFromSetting = (TextView) currentView.findViewById(R.id.tv_msg_notic);
        mTextViewMessageNoticFromGG = (TextView) currentView.findViewById(R.id.tv_gg_notic);

        // 获取延迟行情提示
        mRlGetRealMarket = (RelativeLayout) currentView.findViewById(R.id.ll_delay_notic);
        mImageViewDelayClose = (ImageView) currentView.findViewById(R.id.iv_delay_message_close);
        mImageStockMsgClose = (ImageView) currentView.findViewById(R.id.iv_stock_msg_close);
        if (mImageStockMsgClose != null)
            mImageStockMsgClose.setOnClickListener(this);

        mTvGetRealMarket = (TextView) currentView.findViewById(R.id.tv_get_real_market);
        if (mImageViewDelayClose != null)
            mImageViewDelayClose.setOnClickListener(this);
        if (mTvGetRealMarket != null)
            mTvGetRealMarket.setOnClickListener(this);

        // 获取延迟行情提示
        mRlDelayNotic = (RelativeLayout) currentView.findViewById(R.id.rl_delay_notic);

        initDelayNotic();
        // 获取交易所提示
        mRelativeLayoutMsgNoticFromExchange = (RelativeLayout) currentView.findViewById(R.id.ll_msg_exchange);
        mTextViewMessageNoticFromExchange = (TextView) currentView.findViewById(R.id.tv_stock_msg_exchange);

        mImageViewMsgNotic = (ImageView) currentView.findViewById(R.id.iv_message_close);
        mImageViewMsgNoticGG = (ImageView) currentView.findViewById(R.id.iv_gg_close);

        mButtonMore = (Button) currentView.findViewById(R.id.bt_more);
        mButtonShare = (Button) currentView.findViewById(R.id.bt_share);
        mButtonMore.setOnClickListener(this);
        mButtonShare.setOnClickListener(this);
        mButtonBuy.setOnClickListener(this);
        mButtonShell.setOnClickListener(this);
        mButtonOtherAction.setOnClickListener(this);
        if (mTvToTrade != null)
            mTvToTrade.setOnClickListener(this);
        if (mTvToPhone != null)
            mTvToPhone.setOnClickListener(this);

        // 获取内容
        getStockNoticMessage();

        if (mImageViewMsgNotic != null)
            mImageViewMsgNotic.setOnClickListener(new View.OnClickListener() { // 关闭提示
                @Override
                public void onClick(View v) {
                    if (mRelativeLayoutMsgNoticFromSetting != null) {
                        mRelativeLayoutMsgNoticFromSetting.setVisibility(View.GONE);
                    }
                    MessageManager messageManager = MessageManager.getInstance(StockDetailsActivity.this);
                    messageManager.setReaded(mStockMessagePTS, true);
                }
            });
        if (mImageViewMsgNoticGG != null)
            mImageViewMsgNoticGG.setOnClickListener(new View.OnClickListener() {
                // 设置
                // gg
                // 消息标志为已读
                @Override
                public void onClick(View v) {
                    if (mRelativeLayoutMsgNoticFromGG != null) {
                        mRelativeLayoutMsgNoticFromGG.setVisibility(View.GONE);
                    }
                    // 关闭公告消息
                    MessageManager messageManagerGG = MessageManager.getInstance(StockDetailsActivity.this);
                    //公告消息
                    messageManagerGG.setReaded(mStockMessageNotice, true);
                }
            });

        // 商品具体详情页获取商品信息
        getStockDetails(loginInfo.uid, mIntentStock.getCode(), false);
    }


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy", "onDestroy");
		unregisterReceiver(mReceiver);
		if(nmReceiver!=null) unregisterReceiver(nmReceiver);
		// The receivers are unregistered and the timer is cancelled so no refresh or broadcast
		// runs against a destroyed screen.
		if(timer!=null){
			timer .cancel();
		}
	}

	/**
	 * Watchlist menu. The first row opens the price-alert screen; anonymous users get a login
	 * prompt instead. The second row asks for confirmation, then removes currentCode through
	 * editMyStock.
	 */
	private void showPopupWindow(View parent){
		LayoutInflater layoutInflater= (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View view= layoutInflater.inflate(R.layout.ly_comm_popwindow_stock_noticr, null);

		RelativeLayout mRelativeLayout1=(RelativeLayout)view.findViewById(R.id.rl_1);
		RelativeLayout mRelativeLayout2=(RelativeLayout)view.findViewById(R.id.rl_2);

		TextView mTextView1=(TextView)view.findViewById(R.id.tv_add_notice);
		// The first row reads "edit" when an alert already exists for currentCode, otherwise
		// "add".
		if(mArrayListMyStockNotic.contains(currentCode)){
			mTextView1.setText(getResources().getString(R.string.editnotice));
		}
		else{
			mTextView1.setText(getResources().getString(R.string.addnotice));
		}

		mRelativeLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog mDialog = new Dialog(StockDetailsActivity.this,R.style.MyDialog);
				mPopupwindowCenter.dismiss();
				// endsWith on the constant tests whether userType is a suffix of "anonymity".
				if("anonymity".endsWith(loginInfo.userType)){
					AlertDialog.Builder builder = new AlertDialog.Builder(StockDetailsActivity.this);
					builder.setTitle(getResources().getString(R.string.notice29))
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.cancle),
							new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(dialog!=null)
								dialog.dismiss();
						}
					}).setNegativeButton(getResources().getString(R.string.login), new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mDialog.dismiss();				
							mPopupwindowCenter.dismiss();
							if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
								Intent mIntent=new Intent();
								mIntent.setClass(StockDetailsActivity.this, WXEntryActivity.class);
								AnimCommon.set(R.anim.slide_in_from_bottom,
										R.anim.noamin);
								mIntent.putExtra("what", 4);
								mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mIntent);
							}else{
								Intent mIntent = new Intent();
								mIntent.setClass(StockDetailsActivity.this,TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginFreeActivity));
								AnimCommon.set(R.anim.slide_in_from_bottom,R.anim.noamin);
								startActivity(mIntent);
							}
						}
					});
					builder.create().show();
				}else{
					Intent mIntent=new Intent();
					mIntent.setClass(StockDetailsActivity.this, MyStockNoticeActivity.class);			
					MyStock myStock=new MyStock();
					myStock.setName(currentName);
					myStock.setCode(currentCode);
					myStock.setZdf(currentZDF);
					myStock.setXj(currentXJ);
					mIntent.putExtra("myStock", myStock);
					startActivity(mIntent);

					mDialog.dismiss();
				}
			}
		});

		mRelativeLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupwindowCenter.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(StockDetailsActivity.this);
				builder.setTitle(getResources().getString(R.string.title_notic)).setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.cancle),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(dialog!=null)
							dialog.dismiss();
					}
				}).setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {	

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ArrayList<String > deleteCodes=new ArrayList<String>();
						deleteCodes.add(currentCode);
						editMyStock(null, deleteCodes);
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		// The content is measured unspecified to get its natural size. The popup is then placed so
		// its bottom edge meets the top of the anchor: y is anchor top minus popup height.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int width=view.getMeasuredWidth();
		mPopupwindowCenter = new PopupWindow(view,width,ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupwindowCenter.getContentView().measure(0, 0);

		int height = mPopupwindowCenter.getContentView().getMeasuredHeight();
		mPopupwindowCenter.setFocusable(true); // 这个很重要
		mPopupwindowCenter.setOutsideTouchable(true);
		mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		mPopupwindowCenter.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;

			}
		});
		int[] location = new int[2];
		parent.getLocationOnScreen(location);

		mPopupwindowCenter.showAtLocation(parent, 0, location[0],location[1]-height);

	}

    /**
     * Other-actions popup: the first row opens the call popup and the second starts a sell. It is
     * placed above the anchor and shifted left by half its width.
     */
    private void showPopupWindowOtherAction(final View parent){
	    LayoutInflater layoutInflater= (LayoutInflater)getSystemService (LAYOUT_INFLATER_SERVICE);
	    View view= layoutInflater.inflate(R.layout.ly_comm_popwindow_stock_other_action, null);

	    RelativeLayout mRelativeLayout1=(RelativeLayout)view.findViewById(R.id.rl_1);
	    RelativeLayout mRelativeLayout2=(RelativeLayout)view.findViewById(R.id.rl_2);


	    mRelativeLayout1.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    mPopupwindowCenter.dismiss();
			    showPopupWindowCall(parent);
		    }
	    });
	    mRelativeLayout2.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    buyOrShell("s");
		    }
	    });

	    int w = View.MeasureSpec.makeMeasureSpec(0,
			    View.MeasureSpec.UNSPECIFIED);
	    int h = View.MeasureSpec.makeMeasureSpec(0,
			    View.MeasureSpec.UNSPECIFIED);
	    view.measure(w, h);
	    int width=view.getMeasuredWidth();
	    mPopupwindowCenter = new PopupWindow(view,width,ViewGroup.LayoutParams.WRAP_CONTENT);
	    mPopupwindowCenter.getContentView().measure(0, 0);

	    int height = mPopupwindowCenter.getContentView().getMeasuredHeight();
	    mPopupwindowCenter.setFocusable(true); // 这个很重要
	    mPopupwindowCenter.setOutsideTouchable(true);
	    mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
	    mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {

		    @Override
		    public void onDismiss() {
		    }
	    });
	    mPopupwindowCenter.setTouchInterceptor(new View.OnTouchListener() {

		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
			    return false;

		    }
	    });
	    int[] location = new int[2];
	    parent.getLocationOnScreen(location);

	    mPopupwindowCenter.showAtLocation(parent, 0, location[0]-width/2,location[1]-height);

    }


    /**
     * Call popup listing the broker phone numbers cached in ACache under the broker key plus
     * "_delegateIphones". Other rows dial a fixed number, open the settings screen, or close the
     * popup.
     */
    private void showPopupWindowCall(View parent){

	    View view= mLayoutInflater.inflate(R.layout.ly_comm_popwindow_delegate_phone, null);
	    RelativeLayout mRelativeLayout1;
	    LinearLayout mLinearLayoutContainer;
	    RelativeLayout mRelativeLayout3;
	    RelativeLayout mRelativeLayout4;

		mRelativeLayout1=(RelativeLayout)view.findViewById(R.id.rl_1);
		mLinearLayoutContainer=(LinearLayout)view.findViewById(R.id.ll_container);
		mRelativeLayout3=(RelativeLayout)view.findViewById(R.id.rl_3);
	    mRelativeLayout4=(RelativeLayout)view.findViewById(R.id.rl_4);

	    ACache mACache=ACache.get(this);
		Object mObject=mACache.getAsObject(TraderHelpUtil.currBrokerKey.toLowerCase()+"_delegateIphones");

		if(mObject != null){
			ArrayList<DelegateIphoneBean> mArrayListDelegateIphoneBeans=(ArrayList<DelegateIphoneBean>) mObject;

			for (final DelegateIphoneBean mDelegateIphoneBean : mArrayListDelegateIphoneBeans) {
				//动态添加
				View mViewItem=mLayoutInflater.inflate(R.layout.ly_comm_popwindow_delegate_phone_item, null);
				TextView mTextViewName=(TextView) mViewItem.findViewById(R.id.tv_name);
				TextView mTextViewPhone=(TextView) mViewItem.findViewById(R.id.tv_phone);

				String name=mDelegateIphoneBean.getName();
				final String phone=mDelegateIphoneBean.getIphoneNumber();

				if(name!=null){
					mTextViewName.setText(name);
				}
				if(phone!=null){
					mTextViewPhone.setText(phone);
				}


				mViewItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						call(phone);
					}
				});
				mLinearLayoutContainer.addView(mViewItem);
			}

		}

	    // The popup spans the screen width and is shown at the bottom centre of R.id.ll_main with
	    // a 10-pixel offset.
	    mPopupwindowCenter = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	    mPopupwindowCenter.getContentView().measure(0, 0);
	    mPopupwindowCenter.setFocusable(true); // 这个很重要
	    mPopupwindowCenter.setOutsideTouchable(true);
	    mPopupwindowCenter.setBackgroundDrawable(new BitmapDrawable());
	    mPopupwindowCenter.setOnDismissListener(new PopupWindow.OnDismissListener() {

		    @Override
		    public void onDismiss() {
		    }
	    });
	    mPopupwindowCenter.setTouchInterceptor(new View.OnTouchListener() {

		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
			    return false;

		    }
	    });
	    mRelativeLayout1.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				call("55501234");
		    }
	    });

	    mRelativeLayout3.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    mPopupwindowCenter.dismiss();
			    Intent mIntent=new Intent();
			    mIntent.setClass(StockDetailsActivity.this, DelegatePhoneSettingActivity.class);
			    startActivity(mIntent);
		    }
	    });

	    mRelativeLayout4.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    mPopupwindowCenter.dismiss();
		    }
	    });
	    mPopupwindowCenter.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 10, 10);
    }

	/**
	 * ACTION_CALL dials at once and needs the CALL_PHONE permission.
	 */
	private void call(String phoneNum) {
		Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		startActivity(mIntent);
	}

	@Override
	public void onClickRefresh() {
		// The refresh button reloads the intent entry at currentIndex as a foreground refresh.
		mDtRefreshLogdingTopRight.setLoading();
		IntentStock mIntentStock=mIntentStockDetail.getList().get(currentIndex);
		getStockDetails(loginInfo.uid, mIntentStock.getCode(),false);
	}

	/**
	 * 转去交易tab
	 */
	private void goToTrade(){
		// Switches the main tab host to the trade tab and restyles its static tab widgets, then
		// opens MainTabActivity2. It needs MainTabActivity's static views to be set up.
		MainTabActivity.mTabHost.setCurrentTabByTag("trade_tab");
		MainTabActivity.mRelativeLayoutMyStock.setSelected(false);
		MainTabActivity.mRelativeLayoutMarkets.setSelected(false);
		MainTabActivity.mRelativeLayoutNews.setSelected(false);
		MainTabActivity.mRelativeLayoutTrade.setSelected(true);
		MainTabActivity.mRelativeLayoutMe.setSelected(false);
		MainTabActivity.mImageViewMyStock.setSelected(false);
		MainTabActivity.mImageViewMarket.setSelected(false);
		MainTabActivity.mImageViewNews.setSelected(false);
		MainTabActivity.mImageViewTrade.setSelected(true);
		MainTabActivity.mImageViewMe.setSelected(false);
		MainTabActivity.mTextViewMyStock.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewMarket.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewNews.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));
		MainTabActivity.mTextViewTrade.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style2));
		MainTabActivity.mTextViewMe.setTextColor(getResources().getColor(R.color.comm_text_blue_blank_style));

		Intent mIntent=new     Intent();
		mIntent.setClass(StockDetailsActivity.this, MainTabActivity2.class);
		startActivity(mIntent);
	}

	/**
	 * 获取自选股编辑接口
	 * @param addCodes  添加操作
	 * @param deleteCodes  取消操作
	 */
	private void editMyStock(final String[] addCodes , final ArrayList<String> deleteCodes) {
		// The indicator and a disabled more button cover the edit; every outcome (18, 19, 20 or
		// the limit dialog) re-enables the button.
		showDialogLoading();
		mButtonMore.setEnabled(false);
		//先判断个股是否已经超过200支，超过直接不让添加
		if (null !=addCodes&&mStockManager.getMyStockFromCache(loginInfo.uid).size() >=200) {
			new AlertDialog.Builder(this).setTitle("组合内自选股数已达上限")
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(dialog!=null){
								mButtonMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawableByAttr(R.attr.attr_market_add_bg), null);
								closeDialogLoading();
								mButtonMore.setEnabled(true);
								dialog.dismiss();
							}
						}
					}).show();
			return;
		}

		// Anonymous users edit a local list keyed by an empty uid, and the cache is re-read at
		// once. Logged-in users wait for the manager's callback.
		if ("anonymity".equals(loginInfo.userType)) {
			mStockManager.editMyStockAnonymous("", addCodes, deleteCodes, null);
			myStockCodes = mStockManager.getMyStockFromCache("");

			if (addCodes != null) {
				mHandler.sendEmptyMessage(19);
			} else if (deleteCodes != null) {
				mHandler.sendEmptyMessage(20);
			}
		} else {
			mStockManager.editMyStock(loginInfo.uid,  addCodes,deleteCodes, null,
					new MyStockManager.CallBack<Msg<ResEditMyStock>>(){
				@Override
				public void onSuccess(Msg<ResEditMyStock> t) {
					myStockCodes = mStockManager.getMyStockFromCache(loginInfo.uid);

					if (addCodes != null) {
						//添加自选股成功
						mHandler.sendEmptyMessage(19);
					} else if (deleteCodes != null) {
						//删除自选股成功
						mHandler.sendEmptyMessage(20);
					}

				}

				@Override
				public void onFail(Msg<ResEditMyStock> t) {
					//失败
					mHandler.sendEmptyMessage(18);
					// The failure message is stored after the message is posted, so case 18 does
					// not read it.
					msgDes =t.getMsg();
				}

				@Override
				public void onException(String e) {
					//异常
					mHandler.sendEmptyMessage(18);
					msgDes =e;
				}
			});
		}


	}


	private void registReceiver(){

		// Listens for the app's notice broadcast to refresh notice banners; onDestroy unregisters
		// it.
		nmReceiver = new NoticeMessageReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.velverio.iqqdii.notice");
		registerReceiver(nmReceiver, filter);
	}

	/**
	 * Shows the latest "pts" and "notice" messages for currentCode in their banners when they
	 * exist. Tapping the notice text opens it as a PDF notice built from the message's id, text
	 * and time.
	 */
	private void getStockNoticMessage(){

		//显示设置里面的提示消息
		mStockMessagePTS=MessageManager.getInstance(this).getRecentMsgObj(currentCode, "pts");
		if(mStockMessagePTS!=null){

			if(mRelativeLayoutMsgNoticFromSetting!=null){
				mRelativeLayoutMsgNoticFromSetting.setVisibility(View.VISIBLE);
			}
			if(mTextViewMessageNoticFromSetting!=null){
				mTextViewMessageNoticFromSetting.setText(""+mStockMessagePTS.getMsg());
			}
		}

		//显示公告类型的提示消息
		mStockMessageNotice=MessageManager.getInstance(this).getRecentMsgObj(currentCode, "notice");
		if(mStockMessageNotice!=null){

			if(mRelativeLayoutMsgNoticFromGG!=null){
				mRelativeLayoutMsgNoticFromGG.setVisibility(View.VISIBLE);
			}
			if(mTextViewMessageNoticFromGG!=null){
				mTextViewMessageNoticFromGG.setText(""+mStockMessageNotice.getMsg());
				mTextViewMessageNoticFromGG.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						StockNews mStockNews =new StockNews();
						mStockNews.setTitle(mStockMessageNotice.getMsg());
						mStockNews.setAtta_url(mStockMessageNotice.getNid());
						mStockNews.setTime(mStockMessageNotice.getTime());
						mStockNews.setAtta("pdf");
						Intent mIntent=new Intent();
						mIntent.putExtra("stock", mStockNews);
						mIntent.setClass(StockDetailsActivity.this, PDFActivity.class);
						startActivity(mIntent);
					}
				});
			}

		}
	}

	/**
	 * 匹配表情正则
	 */
	private SpannableStringBuilder faceMatch(SpannableStringBuilder msg) {
		// Matches "[" followed by exactly two non-space characters and "]", for example "[ab]".
		// Only names present in the face map are replaced.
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
					// Each face is scaled to 48×48 pixels. Example: a 96×96 bitmap gets a scale of
					// 0.5 on both axes.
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
		return msg;
	}

	protected void shareAll2() {
		// The share text, the title and a content block (price, change, change percentage, time
		// from the last quote) go into a map that NewSharePopWindow consumes.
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
		// Maps the server's data-source code to a market type: "0"→0, "2"→1, "1"→2. Any other code
		// keeps the package default (1 for the main package, 0 otherwise). It makes a network
		// call, so it must run off the main thread.
		boolean isChange = false;
		Msg<GGT> msgGGT = MarketUserManager.getServerPrice(new ReqParams(getParams_2()));
		if (msgGGT.getResult() == 1) {
			int marketType;
			if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				marketType = 1;
			} else {
				marketType = 0;
			}

			String pt = msgGGT.getT().getPt();// 获取数据源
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
		// A background check whose change in market type re-applies the banners and reloads the
		// quote on the main thread through mHandler.post.
		new Thread() {
			public void run() {
				boolean isChange = refreshTheMarketPkg();
				if (isChange) {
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
		// Anonymous users go to the login screen: "what" 2 with the code for A-shares, 3 for HK.
		// Other types get a "not supported" toast.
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
			// A-shares reuse the broker last used for this uid when it is still bound; otherwise
			// execSelectBrokerOfA looks up the bindings first.
			if (currentType == 2 || currentType == 3) {
				String currentTradeA = mSharePreferenceUtil.getString("current_trade_a", MarketUserManager.loginInfo.uid, "");
				for (BindInfo bindinfo : MarketUserManager.mBindInfos) {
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
				// the HK trade screens store their broker once for the device (not per user)
				String currentTradeH = mSharePreferenceUtil.getString("current_trade_h", "");
				if (!"".equals(currentTradeH)) {
					try {
						Trade_Agent agent = Trade_Agent.getTradeAgent(currentTradeH);
						if (agent.isTradeAlive()) {
							Intent intent = new Intent(this, MainTabActivity2.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("what", 9);
							String _tmpCode = "";
							// An "E" or "e" prefix is stripped before the code is passed to the HK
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
		// An active broker session opens trading with the code split in two: arg1 is everything
		// after the first character and arg3 is the first character (for example "X123" gives
		// "123" and "X"). Otherwise the broker login opens. Errors show a toast.
		try {
			Trade_Agent agent = Trade_Agent.getTradeAgent(brokerCode);
			if (agent.isTradeAlive()) {
				Intent intent = new Intent(this, MainTabActivity2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("what", 9);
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
		// Looks up bound accounts in the background. The first binding opens A-share trading with
		// the current code; with no binding, or when the lookup threw and returned null, it opens
		// the binding flow ("what" 11).
		new AsyncTask<Void, Void, ArrayList<BindInfo>>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected ArrayList<BindInfo> doInBackground(Void... params) {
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

    /**
     * Opens the large chart for the stock and period that were current when the chart was built;
     * the values are copied at construction, not read at click time.
     */
    private class ChartOnClickListener implements View.OnClickListener {
        private String stockCode;
        private int currentType;
        private int chartType;
        private String currentZDF;

        public ChartOnClickListener(String stockCode, int currentType,
                                    int chartType, String currentZDF) {
            this.stockCode = stockCode;
            this.currentType = currentType;
            this.chartType = chartType;
            this.currentZDF = currentZDF;
        }

        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            mIntent.setClass(StockDetailsActivity.this,BigChartActivity.class);
            mIntent.putExtra("stockCode", stockCode);
            mIntent.putExtra("stockType", currentType);
            mIntent.putExtra("chartType", chartType);
            mIntent.putExtra("currentZDF", currentZDF);
            startActivity(mIntent);
        }

    }

	/**
	 * Runs on the timer's thread and checks the rate and visibility again before refreshing, since
	 * settings or visibility may have changed since scheduling.
	 */
	class MyTask extends TimerTask {
		@Override
		public void run() {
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
		 * The page count is fixed at construction. Views added to the list later do not show until
		 * a new adapter is set or setListViews is called, which is why page growth installs a new
		 * adapter.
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
		 * Returning POSITION_NONE makes the pager drop and re-create every page on
		 * notifyDataSetChanged.
		 */
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public void finishUpdate(View arg0) {
		}

		/**
		 * Each page is passed through initView as it is attached so its banners match the current
		 * market type. An exception is logged and the view is still returned.
		 */
		public Object instantiateItem(View arg0, int position) {
			try {
				View view_temp = listViews.get(position);
				view_temp = initView(view_temp);
				((ViewPager) arg0).addView(view_temp, 0);
			} catch (Exception e) {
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

		/**
		 * Updates the code and name, then either grows the window at an edge or binds the page
		 * through loadData. Example: ten stocks, currentIndex 5 and window [4, 5, 6]: swiping to
		 * page 0 prepends stock 3, shows stock 4 at page 1, and sets currentIndex to 4.
		 */
		public void onPageSelected(int position) {
			IntentStock mIntentStock = mArrayListStockCopy.get(position);
			currentCode = mIntentStock.getCode();
			currentName = mIntentStock.getName();
			if (position == 0 && canLeftMove) {

				int index = currentIndex - 2;
				ArrayList<IntentStock> mArrayListStock = mIntentStockDetail.getList();
				if (index >= 0) {

					View view = getANewView(mArrayListStock.get(index));
					mArrayListStockCopy.add(0, mArrayListStock.get(index));
					mViewPageMainViews.add(0, view);
					ViewPagerAdapter adapter = new ViewPagerAdapter(mViewPageMainViews);
					mViewPagerMain.setAdapter(adapter);
					mViewPagerMain.setCurrentItem(1, false);
					mviewPageMainAdapter.notifyDataSetChanged();
					currentIndex = currentIndex - 1;
				} else {
					canLeftMove = false;
					currentIndex = 0;
					mViewPagerMain.setCurrentItem(0, false);
					loadData(position);
				}
			} else if (position == mViewPageMainViews.size() - 1 && canRightMove) {
				// Right edge: appends stock currentIndex+2 when it exists; otherwise growth stops
				// and currentIndex is pinned to the last list index.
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
					canRightMove = false;
					currentIndex = mArrayListStock.size() - 1;
					mViewPagerMain.setCurrentItem(mArrayListStock.size() - 1, false);
					loadData(position);
				}
			} else
				loadData(position);

			// The banners are re-applied after every page change so the new page follows the
			// current market type.
			initDelayNotic();// 刷新公告
		}
	}//刷新时间

}
