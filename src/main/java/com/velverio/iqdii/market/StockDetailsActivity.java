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

/**
 * Silences the lint warning raised when the same view ID is looked up into more than one field.
 */
@SuppressLint("CutPasteId")
public class StockDetailsActivity extends BaseActivity implements View.OnClickListener, DTRefreshLogding.OnClick, ShareHandler {

    private LayoutInflater mLayoutInflater;
    private ViewPager mViewPagerMain;
    private ArrayList<View> mViewPageMainViews;
    private View currentView;

    private PullToRefreshScrollView mPullToRefreshScrollView;

    private RelativeLayout mRlDelayNotic;
    private RadioButton mRadioButton5D,
            mRadioButtonFS, mRadioButtonZK, mRadioButtonYK, mRadioButtonRK, mRadioButtonTL;
    private MyOnPullEventListener mMyOnPullEventListener;
    private RadioButton mRadioButtonNews,             //新闻
            mRadioButtonNotic;             //公告
    private ImageView mImageViewDelayClose;  //延时行情关闭

    private RadioButton mRadioButtonWL,
            mRadioButtonJK,
            mRadioButtonCW;

    private LinearLayout mLinearLayoutStockNews, mLinearLayoutStockNotic;
    //顶部按钮
    private Button mButtonBack,      //返回
            mButtonBuy,       //买入
            mButtonShare,     //分享
            mButtonShell,     //卖出
            mButtonStockSearch,//搜索

            mButtonMore,      //更多
            mButtonOtherAction;

    private ImageButton mTvToPhone, mTvToTrade;

    private RelativeLayout mRlTopBar;

    //股票名称
    private TextView mTextViewStockName,
            mTextViewStockMarketStaues;

    private TextView mTextViewHGTLog;

    private Dialog mDialogLoading;

    private DTLogdingLinearLayoutStock mDtLogdingStock0;
    private DTLogdingStockNews mDtLogdingStock1, mDtLogdingStock2;
    private DTRefreshLogding mDtRefreshLogdingTopRight;

    private int currentChartType = 0;
    private String msgDes;

    private int currentIndex;
    private int currentType;

    private String code1, code2, code3;

    private RelativeLayout mRelativeLayoutMsgNoticFromSetting, mRelativeLayoutMsgNoticFromExchange, mRelativeLayoutMsgNoticFromGG;

    private TextView mTextViewMessageNoticFromSetting, mTextViewMessageNoticFromExchange, mTextViewMessageNoticFromGG, mTextViewNotic;

    private ImageView mImageViewMsgNotic, mImageViewMsgNoticGG, mImageStockMsgClose;
    private StockMessage mStockMessageNotice, mStockMessagePTS;
    /**
     * Both directions start enabled.
     */
    private boolean canLeftMove = true;
    private boolean canRightMove = true;
    private LinearLayout mLinearLayoutStockWL, mLinearLayoutStockJK,
            mLinearLayoutStockCJEB, mLinearLayoutStockHSL,
            mLinearLayoutStockACW, mLinearLayoutStockDFB,
            mLinearLayoutStockNX, mLinearLayoutStockTL, mLinearLayoutStockZJ,
            mLinearLayoutStockAGD, mLinearLayoutStockFS, mLinearLayoutStockZFB;
    private RadioButton mRadioButtonCJEB, mRadioButtonHSL, mRadioButtonDFB, mRadioButtonZFB,
            mRadioButtonGD, mRadioButtonNX, mRadioButtonZJ;
    private ImageLoader mImageLoaderHead;
    private BitmapFactory.Options mOptionsHead;
    //买卖五档
    private TextView mTextViewSell1Price, mTextViewBuy1Price, mTextViewSell1Volm, mTextViewBuy1Volm, mTextViewSell2Price,
            mTextViewBuy2Price, mTextViewSell2Volm, mTextViewBuy2Volm, mTextViewSell3Price, mTextViewBuy3Price,
            mTextViewSell3Volm, mTextViewBuy3Volm, mTextViewSell4Price, mTextViewBuy4Price, mTextViewSell4Volm,
            mTextViewBuy4Volm, mTextViewSell5Price, mTextViewBuy5Price, mTextViewSell5Volm, mTextViewBuy5Volm;

    private PopupWindow mPopupwindowCenter;

    /**
     * The quote fields start as "" rather than null; currentCode and currentName start null.
     */
    private String currentCode, currentName, currentZDF = "", currentXJ = "", currentZD = "", currentTime = "";
    private ArrayList<IntentStock> mArrayListStock;
    /**
     * Starts as an empty list, so it is never null, while mArrayListStock stays null until
     * assigned.
     */
    private ArrayList<IntentStock> mArrayListStockCopy = new ArrayList<IntentStock>();
    private IntentStockDetail mIntentStockDetail;

    private ViewPagerAdapter mviewPageMainAdapter;

    private String zs = "";
    /**
     * Starts true, so the activity counts as visible until something sets it otherwise.
     */
    private boolean activityIsVisable = true;

    private MyStockManager mStockManager;

    private LinearLayout mLlRealBid;
    private RelativeLayout mRlGetRealMarket;
    private TextView mTvGetRealMarket;
    private TextView mTvRealBid;

    private Timer timer;
    private Msg<ResGetStockBjAndFs> ykData, zkData, rkData;

    /**
     * Empty rather than null from construction.
     */
    private ArrayList<String> myStockCodes = new ArrayList<String>();

    private boolean isFromOnCreate = false;

    // 网络状态变化时刷新定时器
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only connectivity changes restart the timer; any other action delivered to this
            // receiver is ignored.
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
         * Every broadcast reaching this receiver reloads the notice, whatever its action. As an
         * inner class it keeps a reference to this activity.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新公告
            getStockNoticMessage();
        }
    }

    /**
     * Static, so this open/closed state is shared by every instance of this activity and lasts for
     * the life of the process rather than resetting with each screen.
     */
    private static boolean isOpenMsgNotic = true;

    /**
     * Starts at the time this activity object is constructed, not at the first chart load.
     */
    private long chartRefreshTime = System.currentTimeMillis();//刷新时间

}
