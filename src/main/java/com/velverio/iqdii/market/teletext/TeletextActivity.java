/*
 * Shows a live quote screen for one security: a price table, a price and trade chart (PriceView)
 * and a bottom panel that holds buy and sell broker queues for ordinary HK stocks on the real-time
 * service, or a tip or filler view otherwise. Loading is driven by the connectivity receiver
 * registered in onResume and by the refresh button. Both call refreshPage, which rebuilds
 * stockPrice and the bottom panel from the intent extras, connects and logs in on a worker thread,
 * and then calls requestData to query price, trades and brokers and to request push channels. The
 * public push* methods take incoming data and mostly route UI work through uiEventHandler or the
 * views' postInvalidate, so they need not run on the main thread. onPause sends the channel calls
 * with flag 0, stops the load timeout and unregisters the receiver.
 */
package com.velverio.iqdii.market.teletext;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.market.teletext.BrokersView.BrokersDisplayStyle;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;

import java.util.Timer;
import java.util.TimerTask;

public class TeletextActivity extends BaseActivity
        implements View.OnClickListener
{
    /**
     * Delay in milliseconds (30 s) before the TimerTask in requestData gives up waiting for the
     * first table refresh and reconnects.
     */
    private static final int LOAD_TIME_OUT = 30000;// 读取数据超时

    /****************************************************
     * 一、变量定义
     ****************************************************/
    /**
     * 1.1. 应用程序窗口布局变量
     */
    private static final int FP = ViewGroup.LayoutParams.FILL_PARENT; // 填充父窗口

    /**
     * 1.2. UI界面元素变量
     */
    private Button mBtBack; // 返回按钮
    private TextView mTvName; // 标题-股票名
    private DTRefreshLogding mDTRrefresh; // 标题-刷新
    private TableLayout priceTable; // 股价显示窗

    // 股价显示窗的TextView
    private TextView tvOpeningPrice, tvHighPrice, tvLowPrice, tvClosingPrice,
            tvCurrentPrice, tvUpDownAndExtent, tvVolume, tvBusinessVolume,
            tvBidAskSpread, tvPE;
    private TextView tvLabelVolume, tvLabelBusinessVolume, tvLabelSpread,
            tvLabelPE, tvLabelNull, tvLabelNullValue;
    private TableRow tableRowFill;

    /**
     * Built in code rather than in the layout and added to the top-right layout; tapping it
     * switches the top area between its 5-level and 10-level heights.
     */
    private PriceView priceView; // 价量柱显示

    /**
     * Created only by refreshPage, for real-time HK stocks that are neither index nor futures, so
     * every use is guarded by a null check; the touch listener that reaches onClickBrokersView is
     * attached only when both exist.
     */
    private BrokersView buyBrokersView, sellBrokersView; // 经纪买卖盘
    private TextView delayBrokersView;
    /**
     * Copies of the top and bottom layout params taken just before the broker panel is expanded;
     * collapsing restores them, and a null copy means nothing was saved yet.
     */
    private LinearLayout.LayoutParams originalTopLp, originalBottomLp;
    /**
     * Toggled in onClickBrokersView only while the tip image exists, and forced back to false when
     * resetBrokersView collapses the panel.
     */
    private boolean isBrokerViewExpand = false; // 经纪列表是否是展开状态
    private ImageView brokerViewExpandTipImage; // 右上角点击展开提示
    private LinearLayout brokerViewExpandTipLayout;

    /**
     * Taken from TeletextDataService.getInstance in refreshPage, so it is null until the first
     * refresh; the refresh button and closeChannel check for that before sending channel calls.
     */
    private TeletextDataService dataService;
    /**
     * The current request and its data; replaced wholesale by refreshPage and by pushStockPrice,
     * and read by the handler whenever it renders the table.
     */
    private StockPrice stockPrice;
    /**
     * Recent trades for the current code, created on requestData's worker thread; pushTradeChild
     * appends to its subList and trims it to the same limit that reqMax requests.
     */
    private Trade trade;
    /**
     * brokerList is the full queried list, which pushBrokerList splits into the buy and sell
     * halves; pushBrokersData replaces one half outright with pushed codes.
     */
    private BrokerList brokerList;
    private BrokerList buyBrokerList;
    private BrokerList sellBrokerList;

    private BroadcastReceiver connectityReceiver;
    private Thread mThreadData;

    private LinearLayout contentBottomLinearLayout;
    private LinearLayout contentTopLinearLayout;
    private LinearLayout contentTopRightLinearLayout;
    /********************************
     * 2. 变量初始化
     ********************************/
    String tag = "TeletextActivity";

    /**
     * A new Timer is made on every requestData call; it is cancelled by the first
     * MSG_UI_REFRESH_STOCK_TABLE, by onPause, or by the next requestData call.
     */
    private Timer loadDataTimer;

    // 股价的属性
    private boolean isIndexPrice = false; // 是否是Index价格
    private boolean isFuturesPrice = false; // 是否是Futures价格
    private boolean isHKStock = true; // 是否是港股
    private boolean isUSStock = false; // 是否是美股

    /**
     * Created in setViews with a theme picked by API level; refreshPage shows it, and the first
     * table refresh or the timeout dismisses it.
     */
    private ProgressDialog dialog;

    private Resources res;
    private int teletext_buy_color, teletext_sell_color,
            teletext_price_unchanged_color, teletext_price_redbg_fg_color,
            teletext_price_greenbg_fg_color, teletext_buy_brokersview_bg_color,
            teletext_sell_brokersview_bg_color;
    private int screenWidth, screenHeight;
    /**
     * Heights of the top layout in 10-level and 5-level bid/ask mode, derived in the price view
     * click handler from the height measured in the current mode.
     */
    private int topLayoutHeight_10, topLayoutHeight_5;

    /**
     * Prefixed to the current price when it is above (TAG_UP) or below (TAG_DOWN) the previous
     * close.
     */
    public static final String TAG_UP = "↑";
    public static final String TAG_DOWN = "↓";

    /**
     * Decimal places of the last rendered price model; starts at 3 until refreshStockDetailTable
     * copies the model's accuracy.
     */
    private int accuracy = 3;
    /**
     * Compared with 2 in onClickBrokersView, where that value picks the same expanded layout
     * weight as a short screen.
     */
    private int screenOrientation = 0;

    /**
     * Host is everything before the last colon of RDS_SERVER and port everything after it, so
     * "host:9000" gives "host" and 9000. Both are parsed while the activity object is built: with
     * no colon, substring(0, -1) throws, and a non-numeric port makes Integer.valueOf throw. The
     * timeout task uses these fields, while refreshPage parses the same string again at the first
     * colon.
     */
    private String ip = Constants.RDS_SERVER.substring(0, Constants.RDS_SERVER
            .lastIndexOf(":"));
    private int port = Integer.valueOf(Constants.RDS_SERVER.substring(Constants.RDS_SERVER
            .lastIndexOf(":") + 1));

    /****************************************************
     * 二、事件处理
     ****************************************************/
    private static final int MSG_UI_REFRESH_STOCK_TABLE = 1;
    private static final int MSG_ADD_BROKER_VIEW_EXPAND_TIP = 2;
    private static final int MSG_ITEM_SUSPENDED_TIP = 3;
    private static final int MSG_UPDATE_TITLE = 4;
    private static final int MSG_SHOW_LOADING = 5;
    /**
     * Only stops the title refresh spinner, leaving the dialog and timeout alone; sent when the
     * refresh button finds no network and when a broker list is pushed.
     */
    private static final int REFRESHED = 11;

    /**
     * Created on the main thread when the activity is built, so handleMessage runs there; the
     * worker threads and the timer thread post to it instead of touching views themselves.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiEventHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch ( msg.what )
            {
                // The first table refresh counts as a successful load: it closes the dialog and
                // cancels the timeout so no reconnect happens, then renders whatever stockPrice
                // holds at that moment.
                case MSG_UI_REFRESH_STOCK_TABLE:
                    if ( dialog != null && dialog.isShowing() )
                    {
                        dialog.dismiss();
                    }
                    if ( loadDataTimer != null )
                    {
                        loadDataTimer.cancel();
                    }
                    mDTRrefresh.setLoaded();
                    refreshStockDetailTable( stockPrice );
                    break;
                
                case REFRESHED:
                    mDTRrefresh.setLoaded();
                    break;

                // Posted by the timeout task, because the dialog can only be shown from the main
                // thread.
                case MSG_SHOW_LOADING:
                    dialog.show();
                    break;
            }
        }
    };

    /**
     * Builds the views, listeners and colours in that order, because initData reads res, which
     * setViews assigns. Loading does not start here: it starts when the connectivity receiver or
     * the refresh button calls refreshPage.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // 设置窗体布局资源文件
        setContentView( R.layout.ly_market_teletext );

        // 设置界面元素
        setViews();
        // 设置事件监听
        setListeners();
        // 界面元素数据初始化
        initData();

        // A placeholder index request so stockPrice is not null before the first refresh;
        // refreshPage replaces it with the code from the intent.
        stockPrice = new StockPrice();
        stockPrice.reqCode = "EHSI";
        IndexPriceChildren child = new IndexPriceChildren();
        stockPrice.child = child;
    }

    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
        // Finishes the screen and swaps the exit animation for a slide out to the right.
        case R.id.bt_teletext_back:
            TeletextActivity.this.finish();
            overridePendingTransition( R.anim.noamin, R.anim.push_right_out );
            break;
        default:
            break;
        }
    }

    /**
     * A new receiver is registered on each resume and unregistered in onPause, so the two calls
     * must stay paired.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        connectityReceiver = new ConnectityReceiver();
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION );
        registerReceiver( connectityReceiver, filter );
    }

    /**
     * Resets the three flags and then derives them from the model. isIndexPrice comes from the
     * child's class, overriding the "isIndex" extra that refreshPage set first; isFuturesPrice is
     * true when reqCode equals an entry of HK_FUTURES_CODES; isHKStock becomes false only for a
     * non-null code not starting with "E". For example "EHSI" with an IndexPriceChildren child
     * gives index true and HK true. With a null stockPrice the flags stay at their reset values.
     */
    private void initPriceType( StockPrice stockPrice )
    {

        isIndexPrice = false;
        isFuturesPrice = false;
        this.isHKStock = true;

        if ( stockPrice != null )
        {
            if ( stockPrice.child != null )
            {
                // 是否是Index类型
                if ( stockPrice.child instanceof IndexPriceChildren )
                {
                    this.isIndexPrice = true;
                }
                else
                {
                    this.isIndexPrice = false;
                }
            }

            // A linear scan that stops at the first match; a null reqCode never equals an entry,
            // so the futures flag stays false.
            for ( int i = 0; i < TeletextGlobal.HK_FUTURES_CODES.length; i++ )
            {
                // 是否是Futures类型
                if ( TeletextGlobal.HK_FUTURES_CODES[i]
                        .equals( stockPrice.reqCode ) )
                {
                    this.isFuturesPrice = true;
                    break;
                }
            }

            // 如果不是以字母E开头的港股代码，认为是其他市场
            if ( stockPrice.reqCode != null
                    && !stockPrice.reqCode.startsWith( "E" ) )
            {
                this.isHKStock = false;
            }
        }
        else
        {
            return;
        }
    }

    /**
     * These getters return the activity's current objects themselves, so callers see later changes
     * made to them, though not a later replacement of the field.
     */
    public StockPrice getStockPrice()
    {
        return stockPrice;
    }

    public Trade getTrade()
    {
        return trade;
    }

    public BrokerList getBrokerList()
    {
        return brokerList;
    }

    /****************************************************
     * 三、辅助功能方法
     ****************************************************/

    // 3.1对UI界面元素的声明
    private void setViews()
    {
        res = getResources();

        mBtBack = (Button) findViewById( R.id.bt_teletext_back );
        mTvName = (TextView) findViewById( R.id.tv_teletext_stock_name );
        mTvName.setText( getIntent().getExtras().getString( "currentName" ) );
        mDTRrefresh = (DTRefreshLogding) findViewById( R.id.dtr_teletext_refresh );
        priceTable = (TableLayout) findViewById( R.id.topleft );

        tvOpeningPrice = (TextView) findViewById( R.id.teletext_opening_price );
        tvHighPrice = (TextView) findViewById( R.id.teletext_high_price );
        tvLowPrice = (TextView) findViewById( R.id.teletext_low_price );
        tvClosingPrice = (TextView) findViewById( R.id.teletext_closing_price );
        tvCurrentPrice = (TextView) findViewById( R.id.teletext_current_price );
        tvUpDownAndExtent = (TextView) findViewById( R.id.teletext_updown );
        tvVolume = (TextView) findViewById( R.id.teletext_volume );
        tvBusinessVolume = (TextView) findViewById( R.id.teletext_business_volume );
        tvBidAskSpread = (TextView) findViewById( R.id.teletext_bid_ask_spread );
        tvPE = (TextView) findViewById( R.id.teletext_pe );

        tvLabelVolume = (TextView) findViewById( R.id.teletext_label_volume );
        tvLabelBusinessVolume = (TextView) findViewById( R.id.teletext_label_business_volume );
        tvLabelSpread = (TextView) findViewById( R.id.teletext_label_spread );
        tvLabelPE = (TextView) findViewById( R.id.teletext_label_pe );
        tvLabelNull = (TextView) findViewById( R.id.teletext_label_null );
        tvLabelNullValue = (TextView) findViewById( R.id.teletext_null );
        
        tableRowFill = (TableRow) findViewById( R.id.teletext_row_fill );

        contentBottomLinearLayout = (LinearLayout) findViewById( R.id.Content_bottom_LinearLayout );
        contentTopLinearLayout = (LinearLayout) findViewById( R.id.Top_LinearLayout );
        contentTopRightLinearLayout = (LinearLayout) findViewById( R.id.Content_TopRight_LinearLayout );

        // Filled to the size of the top-right layout; its click listener is attached later in
        // setListeners.
        priceView = new PriceView( this );
        priceView.setLayoutParams( new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT ) );

        contentTopRightLinearLayout.addView( priceView );

        // API 12 and up get the dark holo dialog theme; older versions use the default one.
        if ( Build.VERSION.SDK_INT > 11 )
        {
            dialog = new ProgressDialog( this,
                    ProgressDialog.THEME_HOLO_DARK );
        }
        else
        {
            dialog = new ProgressDialog( this );
        }
        dialog.setMessage( "正在加载数据..." );
    }

    // 3.2. 设置事件侦听器
    private void setListeners()
    {
    	mBtBack.setOnClickListener( this );
    	mDTRrefresh.setRefreshListener( new DTRefreshLogding.OnClick()
        {
            @Override
            public void onClickRefresh()
            {
                 // Offline, the spinner is reset through REFRESHED and no request is made.
                 if (Utils.checkConnectibity(TeletextActivity.this))
                 {
	                Log.i( "Teletext", "refresh" );
	                mDTRrefresh.setLoading();
	                // In push mode the current code's channels are sent with flag 0, as
	                // closeChannel does, whereas requestData passes 1. Channel 2 is sent only
	                // outside the delayed service, since only the real-time path of requestData
	                // requests it. refreshPage then builds a new stockPrice and requests the
	                // channels again.
	                if ( TeletextGlobal.pushFlag == 1 && stockPrice != null
	                        && dataService != null )
	                {
	                    if ( TeletextGlobal.isDelayedService == false )
	                    {
	                        dataService.requestItemChannel( stockPrice.reqCode, 0,
	                                2 );
	                    }
	                    dataService.requestItemChannel( stockPrice.reqCode, 0,
	                            8 );
	                    dataService.requestItemChannel( stockPrice.reqCode, 0,
	                            1 );
	                }
	                refreshPage();
                 }
                 else
                 {
                     // 网络异常
                     Utils.showTostCenter(TeletextActivity.this, "当前网络不可用");
                     uiEventHandler.sendEmptyMessage(REFRESHED);
                 }
           }
        } );

        // 点击价量柱
        priceView.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                // 正在展开
                if ( buyBrokersView != null
                        && buyBrokersView.getDisplayStyle() == BrokersView.BrokersDisplayStyle.DISPLAY_ALL_DATA )
                {
                    resetBrokersView();
                }
                else
                {
                    // Resize priceView and brokersView's layout
                    if ( priceView.isDisplay5BidAsk )
                    {
                        // In 5-level mode the measured height is the 5-level one and the 10-level
                        // one is 1.5 times it, with integer division first: 405 gives 405/10*5 +
                        // 405 = 200 + 405 = 605.
                        topLayoutHeight_5 = contentTopLinearLayout
                                .getMeasuredHeight();
                        topLayoutHeight_10 = topLayoutHeight_5 / 10 * 5
                                + topLayoutHeight_5;
                    }
                    else
                    {
                        // In 10-level mode the 5-level height is three quarters of the measured
                        // one: 480 gives 480/16*12 = 360.
                        topLayoutHeight_10 = contentTopLinearLayout
                                .getMeasuredHeight();
                        topLayoutHeight_5 = topLayoutHeight_10 / 16 * 12;
                    }

                    if ( priceView.isDisplay5BidAsk )
                    {
                        priceView.isDisplay5BidAsk = false;
                        // Leaving 5-level mode lets the top layout wrap its content; entering it
                        // pins the height computed above. Both edit the params object in place,
                        // which is why requestLayout is called afterwards.
                        contentTopLinearLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    }
                    else
                    {
                        contentTopLinearLayout.getLayoutParams().height = topLayoutHeight_5;
                        priceView.isDisplay5BidAsk = true;
                    }
                    resetBrokersView();
                    contentTopLinearLayout.requestLayout();
                }
            }
        } );

    }

    // 3.3. 界面元素数据初始化
    private void initData()
    {

        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics( outMetrics );
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        screenOrientation = TeletextUtil.getScreenOrientation( this );

        teletext_buy_color = res.getColor( R.color.teletext_buy );
        teletext_sell_color = res.getColor( R.color.teletext_sell );
        teletext_price_unchanged_color = res
                .getColor( R.color.teletext_price_unchanged );
        teletext_price_redbg_fg_color = res
                .getColor( R.color.teletext_price_redbg_fg );
        teletext_price_greenbg_fg_color = res
                .getColor( R.color.teletext_price_greenbg_fg );
        teletext_buy_brokersview_bg_color = res
                .getColor( R.color.teletext_buy_brokersview_bg );
        teletext_sell_brokersview_bg_color = res
                .getColor( R.color.teletext_sell_brokersview_bg );
        // TeletextGlobal.usage is a shared static, passed to TeletextUtil.getStockColor to choose
        // the colour scheme: market style 1 gives 0, any other style gives 1. Any other reader of
        // that static sees the value set here.
        if(mSharePreferenceUtil.getCurrentMarketStyle() == 1)
        {
        	TeletextGlobal.usage = 0;
        }
        else
        {
        	TeletextGlobal.usage = 1;
        }
        // Theme 1 selects the first background value for the buy broker view and any other theme
        // the second, replacing the resource colour read above.
        if(mSharePreferenceUtil.getCurrentTheme() == 1)
        {
        	teletext_buy_brokersview_bg_color = 0x1D2228;
        }
        else
        {
        	teletext_buy_brokersview_bg_color = 0xFFFFFF;
        }

    }

    /**
     * Schedules the load timeout and then, if there is a code, queries on a new thread so the main
     * thread is never blocked by the service calls. The calls in that thread run one after
     * another, so trade and broker queries go out only after searchPrice returns.
     */
    private void requestData()
    {
        if ( loadDataTimer != null )
        {
            loadDataTimer.cancel();
        }
        // Any earlier timer is cancelled first so only one timeout is pending. If no
        // MSG_UI_REFRESH_STOCK_TABLE cancels it within LOAD_TIME_OUT, the task reconnects, logs in
        // and calls requestData again, which schedules a new timeout. Retries therefore repeat
        // every 30 s while no price data arrives, until onPause. The task runs on the Timer's own
        // thread, so it shows the dialog through uiEventHandler.
        loadDataTimer = new Timer();
        // 超时后重新连接并请求数据
        loadDataTimer.schedule( new TimerTask()
        {
            @Override
            public void run()
            {
                // Marks the session as logged out before the isLogined check below, so a timed-out
                // load always goes through connect and login again.
                dataService.setLogined( false );
                if ( dialog != null )
                {
                    dialog.dismiss();
                }
                // Offline at timeout, nothing is retried and no new timer is scheduled, so retries
                // stop until refreshPage runs again, for example when the receiver sees the
                // network return.
                if ( Utils.checkConnectibity( TeletextActivity.this ) )
                {
                    try
                    {
                        uiEventHandler.sendEmptyMessage( MSG_SHOW_LOADING );
                        if ( !dataService.isLogined() )
                        {
                            Log.i( tag, "connecting" );
                            dataService
                                    .connect( 1, ip, port );
                            Log.i( tag, "logining" );
                            dataService.login( loginInfo.uid, "", "" );
                        }
                        Log.i( tag, "request data" );
                        requestData();
                    }
                    catch ( Exception e )
                    {
                        e.printStackTrace();
                    }
                }
                
            }
        }, LOAD_TIME_OUT );

        // Without a code the timeout is still scheduled, so it will reconnect and call this method
        // again after 30 s.
        if ( stockPrice != null && stockPrice.reqCode != null )
        {
            new Thread()
            {
                @Override
                public void run()
                {

                    // state is reset before the search, so the value 1 tested in the delayed
                    // branch must have been set after this point.
                    stockPrice.state = 0;
                    stockPrice.state = 0;
                    dataService.searchPrice( stockPrice );
                    // In push mode channels 8 and 1 for the code are requested with flag 1; the
                    // refresh button and closeChannel send the same channels with flag 0.
                    if ( TeletextGlobal.pushFlag == 1 )
                    {
                        dataService
                                .requestItemChannel( stockPrice.reqCode, 1,
                                        8 );
                        dataService
                                .requestItemChannel( stockPrice.reqCode, 1,
                                        1 );
                    }
                    priceView.setStockPrice( stockPrice );

                    // 延迟服务
                    if ( TeletextGlobal.isDelayedService )
                    {
                        if ( stockPrice.state == 1 && stockPrice.teletextMsg != null && stockPrice.teletextMsg.indexOf("SUSPENDED" ) != -1 )
                        {
                            uiEventHandler.sendEmptyMessage( MSG_ITEM_SUSPENDED_TIP );
                        }

                        uiEventHandler
                                .sendEmptyMessage( MSG_UI_REFRESH_STOCK_TABLE );

                        trade = new Trade();
                        trade.reqKey = stockPrice.reqCode;

                        // These trade counts match the trimming limits in pushTradeChild: 4 for a
                        // delayed index, 10 for a real-time index and 3 for everything else.
                        if ( isIndexPrice )
                        {
                            trade.reqMax = 4;
                        }
                        else
                        {
                            trade.reqMax = 3;
                        }
                        
                        dataService.searchTrade( trade );

                    }
                    // 非延迟服务
                    else
                    {
                        trade = new Trade();
                        trade.reqKey = stockPrice.reqCode;

                        if ( isIndexPrice )
                        {
                            trade.reqMax = 10;
                        }
                        else
                        {
                            trade.reqMax = 3;
                        }
                        
                        dataService.searchTrade( trade );

                        // Broker lists apply only to codes that are neither index nor futures. The
                        // buy and sell lists are recreated empty because pushBrokerList appends
                        // the two halves of the queried list into them, and channel 2 is requested
                        // only on this path.
                        if ( !isIndexPrice && !isFuturesPrice )
                        {
                            brokerList = new BrokerList();
                            brokerList.reqStockCode = stockPrice.reqCode;

                            dataService.queryBrokerList( brokerList, true );

                            buyBrokerList = new BrokerList();
                            sellBrokerList = new BrokerList();

                            // 推送方式
                            if ( TeletextGlobal.pushFlag == 1 )
                            {
                                dataService.requestItemChannel( stockPrice.reqCode, 1,
                                        2 );
                            }
                        }

                    }
                }
            }.start();
        }
    }

    /**
     * Replaces one side's list with the pushed broker codes and queries their names with false.
     * The view gets the new list only when it holds exactly BROKER_COUNT_PER_TIME entries; a list
     * of any other size is stored but not passed to the view here.
     */
    public void pushBrokersData( int[] brokerCodes, boolean isBid )
    {
        if ( isBid )
        {
            buyBrokerList = new BrokerList();
            buyBrokerList.addBrokers( brokerCodes );
            dataService.queryBrokerNames( buyBrokerList, false );
            if ( buyBrokerList.brokers.size() == TeletextDataService.BROKER_COUNT_PER_TIME
                    && buyBrokersView != null )
            {
                buyBrokersView.postInvalidate( buyBrokerList );
            }
        }
        else
        {
            sellBrokerList = new BrokerList();
            sellBrokerList.addBrokers( brokerCodes );
            dataService.queryBrokerNames( sellBrokerList, false );
            if ( sellBrokerList.brokers.size() == TeletextDataService.BROKER_COUNT_PER_TIME
                    && sellBrokersView != null )
            {
                sellBrokersView.postInvalidate( sellBrokerList );
            }
        }

    }

    /**
     * Redraws both broker views with the data they already hold, skipping any that do not exist.
     */
    public void pushBrokersName()
    {
        if ( buyBrokersView != null )
        {
            buyBrokersView.postInvalidate();
        }
        if ( sellBrokersView != null )
        {
            sellBrokersView.postInvalidate();
        }
    }

    /**
     * A null price is ignored. Otherwise the field is replaced before the message is sent, so the
     * handler renders this new object, and the chart gets the same object.
     */
    public void pushStockPrice( StockPrice stockPrice )
    {
        if ( stockPrice != null )
        {
            this.stockPrice = stockPrice;
            uiEventHandler.sendEmptyMessage( MSG_UI_REFRESH_STOCK_TABLE );
            priceView.setStockPrice( stockPrice );
        }
    }

    /**
     * Keeps the trade list at a fixed length before appending: with a limit of 3 and three trades
     * stored, the loop bound is 3 - 3 + 1 = 1, so one trade is removed from the front and the new
     * one makes three again. It reads stockPrice.child, so stockPrice must exist whenever trade
     * does; requestData creates trade only for an existing stockPrice.
     */
    public void pushTradeChild( TradeChildren tradeChild )
    {
        if ( trade != null && tradeChild != null )
        {
            int limitRecords = 3;
            if ( stockPrice.child instanceof IndexPriceChildren )
            {
                if ( TeletextGlobal.isDelayedService )
                {
                    limitRecords = 4;
                }
                else
                {
                    limitRecords = 10;
                }
            }
            if ( trade.subList.size() >= limitRecords )
            {
                for ( int i = 0; i < trade.subList.size() - limitRecords + 1; i++ )
                {
                    trade.subList.remove( 0 );
                }
            }
            trade.subList.add( tradeChild );
            priceView.postInvalidate( trade );
        }
    }

    /**
     * Redraws the chart with the current trade object, which is still null before requestData has
     * created it.
     */
    public void pushTrade()
    {
        priceView.postInvalidate( trade );
    }

    /**
     * Only posts a table refresh, so the handler re-renders the stockPrice object currently held,
     * including changes made to that object itself.
     */
    public void pushPrice()
    {
        uiEventHandler.sendEmptyMessage( MSG_UI_REFRESH_STOCK_TABLE );
    }

    /**
     * Splits the queried list in half by position: the first half goes to buy and the rest to
     * sell, so 9 brokers give indexes 0 to 3 to buy and 4 to 8 to sell. It appends, so it relies
     * on requestData having just created empty buy and sell lists, and all three lists must be
     * non-null.
     */
    public void pushBrokerList()
    {
    	uiEventHandler.sendEmptyMessage( REFRESHED );
        int brokerSize = brokerList.brokers.size();
        for ( int i = 0; i < brokerSize / 2; i++ )
        {
            buyBrokerList.brokers.add( brokerList.brokers.get( i ) );
        }
        for ( int i = ( brokerSize / 2 ); i < brokerSize; i++ )
        {
            sellBrokerList.brokers.add( brokerList.brokers.get( i ) );
        }

        if ( buyBrokersView != null )
        {
            buyBrokersView.postInvalidate( buyBrokerList );
        }
        if ( sellBrokersView != null )
        {
            sellBrokersView.postInvalidate( sellBrokerList );
        }
    }

    /**
     * Maps the sign of a price change to getStockColor's index 0 (up), 1 (down) or 2 (flat) in the
     * current usage scheme.
     */
    private int getColor( double upDown )
    {
        int upDownColor; // 颜色

        if ( upDown > 0 )
        {
            upDownColor = TeletextUtil.getStockColor( res,
                    TeletextGlobal.usage, 0 );
        }
        else if ( upDown < 0 )
        {
            upDownColor = TeletextUtil.getStockColor( res,
                    TeletextGlobal.usage, 1 );
        }
        else
        {
            upDownColor = TeletextUtil.getStockColor( res,
                    TeletextGlobal.usage, 2 );
        }

        return upDownColor;
    }

    /**
     * Compares a price with the previous close: 10.5 against 10.2 gives index 0 and 10.0 gives
     * index 1. An equal price keeps the local unchanged colour rather than asking getStockColor
     * for index 2.
     */
    public int getColor( double price, double prvClosePrice )
    {
        int upDownColor = teletext_price_unchanged_color;
        if ( price > prvClosePrice )
        {
            upDownColor = TeletextUtil.getStockColor( res,
                    TeletextGlobal.usage, 0 );
        }
        else if ( price < prvClosePrice )
        {
            upDownColor = TeletextUtil.getStockColor( res,
                    TeletextGlobal.usage, 1 );
        }

        return upDownColor;
    }

    /**
     * Returns an empty string when the prices are equal, so the current price text then starts
     * with a bare space.
     */
    private String getUpDownTag( double price, double prvClosePrice )
    {
        String upDownTag = "";

        if ( price > prvClosePrice )
        {
            upDownTag = TAG_UP;
        }
        else if ( price < prvClosePrice )
        {
            upDownTag = TAG_DOWN;
        }

        return upDownTag;
    }

    /**
     * Renders the price table from the model. Each price is shown only when it is greater than 0,
     * and zero or negative values leave the cell blank. Prices are formatted with the model's own
     * accuracy, which is also copied into the accuracy field.
     */
    private void refreshStockDetailTable( StockPrice stockPrice )
    {
        if ( stockPrice != null )
        {
            if ( stockPrice.child instanceof BasePriceModel )
            {
                BasePriceModel baseChild = (BasePriceModel) stockPrice.child;
                accuracy = baseChild.accuracy; // 精度

                // 1.开
                int color = getColor( baseChild.openPrice,
                        baseChild.prvClosePrice );
                // The colour is computed before this check but applied only when there is an
                // opening price; a blank cell keeps its old text colour.
                if ( baseChild.openPrice > 0 )
                {
                    tvOpeningPrice.setTextColor( color );
                    tvOpeningPrice.setText( TeletextUtil.decimalFormat(
                            baseChild.openPrice, baseChild.accuracy ) );
                }
                else
                {
                    tvOpeningPrice.setText( "" );
                }

                // 2.高
                if ( baseChild.highPrice > 0 )
                {
                    color = getColor( baseChild.highPrice,
                            baseChild.prvClosePrice );
                    tvHighPrice.setTextColor( color );
                    tvHighPrice.setText( TeletextUtil.decimalFormat(
                            baseChild.highPrice, baseChild.accuracy ) );
                }
                else
                {
                    tvHighPrice.setText( "" );
                }

                // 3.低
                if ( baseChild.lowPrice > 0 )
                {
                    color = getColor( baseChild.lowPrice,
                            baseChild.prvClosePrice );
                    tvLowPrice.setTextColor( color );
                    tvLowPrice.setText( TeletextUtil.decimalFormat(
                            baseChild.lowPrice, baseChild.accuracy ) );
                }
                else
                {
                    tvLowPrice.setText( "" );
                }

                // 4.收
                if ( baseChild.prvClosePrice > 0 )
                {
                    tvClosingPrice.setText( TeletextUtil.decimalFormat(
                            baseChild.prvClosePrice, baseChild.accuracy ) );
                }
                else
                {
                    tvClosingPrice.setText( "" );
                }

                // 5.现价
                if ( baseChild.nominalPrice > 0 )
                {
                    // The background shows the direction against the previous close, and the text
                    // colour is then chosen to contrast with it. This works only if getStockColor
                    // returns exactly the teletext_green or teletext_red resource colour; any
                    // other background keeps white text.
                    int curPriceBgColor = getColor( baseChild.nominalPrice,
                            baseChild.prvClosePrice );
                    tvCurrentPrice.setBackgroundColor( curPriceBgColor );

                    int curPricefgColor = Color.WHITE;
                    if ( curPriceBgColor == res.getColor( R.color.teletext_green )
                            || curPriceBgColor == teletext_price_unchanged_color )
                    {
                        curPricefgColor = teletext_price_greenbg_fg_color;
                    }
                    else if ( curPriceBgColor == res
                            .getColor( R.color.teletext_red ) )
                    {
                        curPricefgColor = teletext_price_redbg_fg_color;
                    }
                    tvCurrentPrice.setTextColor( curPricefgColor );

                    // The text is the arrow, a space and the price formatted with accuracy
                    // decimals; with no move the arrow is empty.
                    String upDownTag = getUpDownTag( baseChild.nominalPrice,
                            baseChild.prvClosePrice );
                    tvCurrentPrice
                            .setText( upDownTag
                                    + " "
                                    + TeletextUtil.decimalFormat(
                                            baseChild.nominalPrice,
                                            baseChild.accuracy ) );
                }
                else
                {
                    tvCurrentPrice.setBackgroundColor( Color.BLACK );
                    tvCurrentPrice.setText( "" );
                }

                // 6.升跌
                if ( baseChild.nominalPrice > 0 && baseChild.prvClosePrice > 0 )
                {
                    double upDown = BizCalculator.getUpDown(
                            baseChild.nominalPrice, baseChild.prvClosePrice );
                    int upDownColor = getColor( upDown );
                    String strExtent = BizCalculator.getUpDownExtentString(
                            baseChild.nominalPrice, baseChild.prvClosePrice, 2 );// 保留2位小数
                    tvUpDownAndExtent.setTextColor( upDownColor );
                    tvUpDownAndExtent
                            .setText( TeletextUtil.decimalFormat( upDown,
                                    baseChild.accuracy )
                                    + " " + strExtent );
                }
                else
                {
                    tvUpDownAndExtent.setText( "" );
                }

                // 7.数量
                tvVolume.setText( TeletextUtil.volumeFormat(
                        baseChild.share, TeletextGlobal.language, true ) );
                if ( isIndexPrice )
                {
                    // 7.组成数据
                    tvLabelVolume.setText( res
                            .getString( R.string.teletext_composition ) );
                }
                else if ( isFuturesPrice )
                {
                    tvLabelVolume.setText( res
                            .getString( R.string.teletext_spread ) );
                }

                // 8.额
                if ( baseChild.turnover > 0 )
                {
                    tvBusinessVolume.setText( TeletextUtil.volumeFormat(
                            baseChild.turnover, TeletextGlobal.language, true ) );
                    if ( isFuturesPrice )
                    {
                        tvLabelBusinessVolume
                                .setText( R.string.teletext_unbalanced );
                    }
                }
                else
                {
                    tvBusinessVolume.setText( "" );
                }

                // 9.买卖差价
                if ( isIndexPrice || isFuturesPrice )
                {
                    tvLabelSpread.setText( "" );
                    if(isIndexPrice && TeletextGlobal.isDelayedService){
                        priceTable.removeView( tableRowFill );
                    }
                }
                else
                {
                    if(baseChild.nominalPrice > 0)
                    {
                        // Integer.toHexString of an opaque ARGB colour gives 8 hex digits, and
                        // substring(2) drops the alpha pair: 0xFFCC0000 gives "ffcc0000" and then
                        // "#cc0000". A colour whose alpha is below 0x10 prints fewer digits, and
                        // the cut would then remove part of the red value.
                        String buyColor = "#"+Integer.toHexString(teletext_buy_color).substring(2);
                        String sellColor = "#"+Integer.toHexString(teletext_sell_color).substring(2);
                        // Bid-side difference in the buy colour, a white slash, then ask-side
                        // difference in the sell colour, both derived from the nominal price and
                        // rendered through Html.fromHtml.
                        String strBidAskSpread = 
                        		new StringBuilder()
                        		.append("<font color='")
                        		.append(buyColor)
                        		.append("'>")
                        		.append(
                        		TeletextUtil.decimalFormat(
                                        BizCalculator.getPriceDownDiff(baseChild.nominalPrice),
                                        baseChild.accuracy) )
                        		.append("</font>")
                        		.append("<font color='#FFFFFF'> /</font>")
                        		.append("<font color='")
                        		.append(sellColor)
                        		.append("'>")
                        		.append(
                        		TeletextUtil.decimalFormat(
                                        BizCalculator.getPriceUpDiff(baseChild.nominalPrice),
                                        baseChild.accuracy) )
                        		.append("</font>")
                        		.toString();
                        tvBidAskSpread.setText( Html.fromHtml(strBidAskSpread) );
                    }
                    else
                    {
                    	tvBidAskSpread.setText( "" );
                    }
                }
            }

            // P/E exists only on the stock model; the index and futures blanking below runs
            // afterwards, so for those types it always ends up empty.
            if ( stockPrice.child instanceof StockPriceChildren )
            {
                StockPriceChildren child = (StockPriceChildren) stockPrice.child;

                // 市盈率
                tvPE.setText( TeletextUtil.decimalFormat( child.pe,
                        child.accuracy ) );
            }

            if ( isIndexPrice || isFuturesPrice )
            {
                // 指数、期货市盈率无效
                tvPE.setText( "" );
                tvLabelPE.setText( "" );
            }
        }
    }

    /**
     * Toggles the broker panel between the expanded and normal layouts; index and futures taps are
     * ignored. It reads buyBrokersView directly, which is safe only because the touch listener
     * that calls it is attached together with both broker views.
     */
    @SuppressLint("NewApi")
    private void onClickBrokersView()
    {
        if ( isFuturesPrice || isIndexPrice )
        {
            // do nothing...
        }
        else
        {
            BrokersDisplayStyle currentStyle = buyBrokersView
                    .getDisplayStyle();

            if ( currentStyle == BrokersDisplayStyle.DISPLAY_ALL_DATA )
            {

                if ( originalTopLp != null )
                    contentTopLinearLayout.setLayoutParams( originalTopLp );
                if ( originalBottomLp != null )
                    contentBottomLinearLayout.setLayoutParams( originalBottomLp );

                // Restore layout
                buyBrokersView.postInvalidate( BrokersDisplayStyle.DISPLAY_NORMAL );
                sellBrokersView
                        .postInvalidate( BrokersDisplayStyle.DISPLAY_NORMAL );
            }
            else
            {
                // Set full screen layout
                LinearLayout.LayoutParams topLp = (LinearLayout.LayoutParams) contentTopLinearLayout
                        .getLayoutParams();
                // The live params object is edited in place just below, so the constructor makes a
                // separate copy that keeps the old weight and height for the collapse branch.
                originalTopLp = new LinearLayout.LayoutParams(
                        (ViewGroup.MarginLayoutParams) topLp );

                // Screens at most 320 px high, or orientation value 2, get a top weight of 888
                // against the bottom's 1; other screens get 3 against 1.
                if ( screenHeight <= 320 || screenOrientation == 2 )
                {
                    // 低分辨率或横屏的设备
                    topLp.weight = 888;
                }
                else
                {
                    topLp.weight = 3;
                }
                topLp.height = LayoutParams.FILL_PARENT;

                contentTopLinearLayout.setLayoutParams( topLp );

                LinearLayout.LayoutParams bottomLp = (LinearLayout.LayoutParams) contentBottomLinearLayout
                        .getLayoutParams();
                originalBottomLp = new LinearLayout.LayoutParams(
                        (ViewGroup.MarginLayoutParams) bottomLp );
                bottomLp.weight = 1;
                contentBottomLinearLayout.setLayoutParams( bottomLp );

                buyBrokersView
                        .postInvalidate( BrokersDisplayStyle.DISPLAY_ALL_DATA );
                sellBrokersView
                        .postInvalidate( BrokersDisplayStyle.DISPLAY_ALL_DATA );
            }
            if ( brokerViewExpandTipImage != null )
            {
                isBrokerViewExpand = !isBrokerViewExpand;
                if ( isBrokerViewExpand )
                {
                    brokerViewExpandTipImage.setVisibility( View.GONE );
                }
                else
                {
                    brokerViewExpandTipImage.setVisibility( View.VISIBLE );
                }
            }
        }
    }

    /**
     * 监听经纪买卖盘列表的点击事件
     */
    class BrokerListTouchListener implements View.OnTouchListener
    {
        private Point point = new Point( 0, 0 );
        private boolean isMoved = false;

        @Override
        public boolean onTouch( View v, MotionEvent event )
        {
            // Returning true for every event, including ACTION_DOWN, keeps the listener receiving
            // the rest of the gesture, so the UP is always seen here.
            int x = (int) event.getRawX(), y = (int) event.getRawY();

            switch ( event.getAction() )
            {
            case MotionEvent.ACTION_DOWN:
                point.x = x;
                point.y = y;
                break;
            case MotionEvent.ACTION_UP:
                // After a move, a horizontal travel over 30 px either way counts as a swipe: down
                // at x 100 and up at 140 is a swipe, while up at 120 counts as a tap. An UP with
                // no MOVE at all is always a tap.
                if ( isMoved )
                {
                    isMoved = false;
                    // 左右划屏
                    if ( x - point.x > 30 )
                    {
                        onTouchXMoved();
                    }
                    else if ( point.x - x > 30 )
                    {
                        onTouchXMoved();
                    }
                    // 单击经纪列表盘
                    else
                    {
                        onClickBrokersView();
                    }
                }
                // 单击展开
                else
                {
                    onClickBrokersView();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isMoved = true;
                break;
            default:
                break;
            }
            return true;
        }

        /**
         * 经纪买卖盘在x轴方向上滑动时，切换显示方式
         */
        private void onTouchXMoved()
        {
            // 如果期货或指数行情，不做任何反应
            if ( isFuturesPrice || isIndexPrice )
            {
                // do nothing
            }
            else
            {
                BrokersDisplayStyle currentStyle = buyBrokersView
                        .getDisplayStyle();
                // when currently showing code only, switch to normal
                if ( currentStyle == BrokersDisplayStyle.DISPLAY_CODE_ONLY )
                {
                    buyBrokersView
                            .postInvalidate( BrokersDisplayStyle.DISPLAY_NORMAL );
                    sellBrokersView
                            .postInvalidate( BrokersDisplayStyle.DISPLAY_NORMAL );
                }
                // when currently showing normal, switch to code only;
                // when currently showing all data, do nothing
                else if ( currentStyle == BrokersDisplayStyle.DISPLAY_NORMAL )
                {
                    buyBrokersView
                            .postInvalidate( BrokersDisplayStyle.DISPLAY_CODE_ONLY );
                    sellBrokersView
                            .postInvalidate( BrokersDisplayStyle.DISPLAY_CODE_ONLY );
                }
            }
        }
    }

    /**
     * closeChannel runs first, while stockPrice and dataService still describe the current
     * subscription.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        closeChannel();
        // The load timeout stops too, so its dialog never shows on a closed screen. The fresh
        // receiver's refreshPage schedules it again.
        if ( loadDataTimer != null )
        {
            loadDataTimer.cancel();
        }
        // Stop listening connectity
        if ( connectityReceiver != null )
        {
            unregisterReceiver( connectityReceiver );
        }
    }

    /**
     * Only in push mode and after a data service exists: sends the code's channels with flag 0,
     * channel 2 only outside the delayed service because only that path requests it, then calls
     * quitAndwait on the service.
     */
    private void closeChannel()
    {
        if ( TeletextGlobal.pushFlag == 1 && stockPrice != null && dataService != null )
        {
            if ( TeletextGlobal.isDelayedService == false )
            {
                dataService.requestItemChannel( stockPrice.reqCode,
                        0, 2 );
            }
            dataService.requestItemChannel( stockPrice.reqCode,
                    0, 8 );
            dataService.requestItemChannel( stockPrice.reqCode,
                    0, 1 );
            dataService.quitAndwait();
        }
    }

    /**
     * Runs on the main thread, from the refresh listener or the connectivity receiver, because it
     * rebuilds views. The panel is collapsed first so that saved layout params are restored before
     * the broker views are replaced.
     */
    public void refreshPage()
    {
        resetBrokersView();

        dataService = TeletextDataService.getInstance( this );
        if ( dialog != null )
        {
            dialog.dismiss();
        }

        stockPrice = new StockPrice();
        // A missing "currentCode" becomes an empty string, so stockPrice.reqCode is never null
        // after this point.
        stockPrice.reqCode = getIntent().getExtras()
                .getString( "currentCode" );
        if ( stockPrice.reqCode == null )
        {
            stockPrice.reqCode = "";
        }

        isIndexPrice = getIntent().getExtras().getBoolean( "isIndex" );
        // A "currentType" of 6 selects the index price model; any other value, including a missing
        // one (getInt then returns 0), selects the stock model.
        if ( 6 == getIntent().getExtras()
                .getInt( "currentType" ) )
        {
            IndexPriceChildren child = new IndexPriceChildren();
            stockPrice.child = child;
        }
        else
        {
            StockPriceChildren child = new StockPriceChildren();
            stockPrice.child = child;
        }

        initPriceType( stockPrice );

        initPriceType( stockPrice );

        // Dynamic brokers view
        contentBottomLinearLayout.removeAllViews();
        contentBottomLinearLayout.setOnTouchListener( null );

        // 美股不用展示经纪列表盘
        if ( stockPrice != null && stockPrice.child != null
                && ( isIndexPrice || isFuturesPrice || !isUSStock ) )
        {
            if ( !TeletextGlobal.isDelayedService )
            {
                // Real-time HK stocks get buy and sell broker views with equal weight and a 1 px
                // gap between them; other types get a black filler view.
                if ( !isIndexPrice && !isFuturesPrice && isHKStock )
                {
                    buyBrokersView = new BrokersView( this,
                            BrokersView.BrokerType.BUY );
                    sellBrokersView = new BrokersView( this,
                            BrokersView.BrokerType.SELL );
                    LinearLayout.LayoutParams leftLp = new LayoutParams(
                            LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT, 1 );
                    leftLp.rightMargin = 1;
                    LinearLayout.LayoutParams rightLp = new LayoutParams(
                            LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT, 1 );
                    rightLp.leftMargin = 1;
                    contentBottomLinearLayout.addView( buyBrokersView, leftLp );
                    contentBottomLinearLayout.addView( sellBrokersView, rightLp );
                    contentBottomLinearLayout
                            .setOnTouchListener( new BrokerListTouchListener() );
                }
                else
                {
                    // 不支持经纪List
                    LinearLayout.LayoutParams tvLp = new LayoutParams(
                            LayoutParams.FILL_PARENT,
                            LayoutParams.FILL_PARENT );
                    TextView tv = new TextView( this );
                    tv.setBackgroundColor( Color.BLACK );
                    contentBottomLinearLayout.addView( tv, tvLp );
                }
            }
            else
            {
                // 延迟服务下，经纪盘另外显示
                delayBrokersView = new TextView( this )
                {

                    @Override
                    protected void onDraw( Canvas canvas )
                    {
                        super.onDraw( canvas );

                        int width = getMeasuredWidth();
                        String delayTip1 = res
                                .getString( R.string.teletext_brokerlist_delay_tip1 );
                        String delayTip2 = res
                                .getString( R.string.teletext_brokerlist_delay_tip2 );
                        String delayTip3 = "", delayTip4 = "";
                        if ( !isIndexPrice && !isFuturesPrice && isHKStock )
                        {
                            delayTip3 = res
                                    .getString( R.string.teletext_brokerlist_delay_tip3 );
                            delayTip4 = res
                                    .getString( R.string.teletext_brokerlist_delay_tip4 );
                        }

                        Paint paint = getPaint();

                        paint.setColor( res
                                .getColor( R.color.teletext_delay_tip_fg ) );
                        Paint.FontMetrics fm = paint.getFontMetrics();
                        int fontHeight = (int) Math
                                .ceil( fm.descent - fm.top );
                        float x;
                        x = paint.measureText( delayTip1 );
                        canvas.drawText( delayTip1, ( width - x ) / 2,
                                fontHeight, paint );

                        x = paint.measureText( delayTip2 );
                        canvas.drawText( delayTip2, ( width - x ) / 2,
                                fontHeight * 3, paint );

                        x = paint.measureText( delayTip3 );
                        canvas.drawText( delayTip3, ( width - x ) / 2,
                                fontHeight * 5, paint );

                        x = paint.measureText( delayTip4 );
                        canvas.drawText( delayTip4, ( width - x ) / 2,
                                fontHeight * 6, paint );
                    }

                };

                delayBrokersView.setBackgroundColor( Color.BLACK );
                LinearLayout.LayoutParams bottomLp = new LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
                contentBottomLinearLayout.addView( delayBrokersView, bottomLp );
            }

        }

        // Online, the dialog is shown and a worker thread connects and logs in only when the
        // service is not logged in, then calls requestData, which schedules the timeout. An
        // exception before requestData is only printed, so that attempt gets no timeout.
        if ( Utils.checkConnectibity( this ) )
        {
            dialog.show();
            
            // Initialize and invoke work thread
            mThreadData = new Thread()
            {
                @Override
                public void run()
                {
				try{
                    if ( !dataService.isLogined() )
                    {
                        Log.i( tag, "connecting" );
                        String ip_stock;
                        int port_stock;
                        try
                        {
                            // This parse splits at the first colon ("host:9000" gives "host" and
                            // 9000), unlike the field initialisers, which split at the last one.
                            ip_stock = Constants.RDS_SERVER.substring(
                                            0, Constants.RDS_SERVER.indexOf(":"));
                            port_stock = Integer.parseInt(Constants.RDS_SERVER.substring(
                                            Constants.RDS_SERVER.indexOf(":") + 1,
                                            Constants.RDS_SERVER.length()));

                            IQDIILog.i(tag, "ip = " + ip_stock + ", port =" + port_stock);

                        }
                        catch (Exception e)
                        {
                            // Used when parsing throws, for example when there is no colon or the
                            // port is not a number.
                            ip_stock = "203.0.113.29";
                            port_stock = 7709;
                        }
                        dataService.connect( 1,
                                ip_stock, port_stock );
                        Log.i( tag, "logining" );
                        dataService.login( loginInfo.uid, "", "" );
                    }
                    Log.i( tag, "request data" );
                    requestData();
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
                }

            };
            mThreadData.start();
        }
        else
        {
            // Offline, the screen only shows a toast; the connectivity receiver will call
            // refreshPage again when the network returns.
            Utils.showTostCenter(this, "当前网络不可用");
        }
    }

    /**
     * Collapses an expanded broker panel: restores any saved params, returns both views to normal
     * display, clears the expand flag and shows the tip image. It has no effect when there are no
     * broker views or the panel is not expanded.
     */
    private void resetBrokersView()
    {
        if ( buyBrokersView != null )
        {
            BrokersDisplayStyle currentStyle = buyBrokersView
                    .getDisplayStyle();

            if ( currentStyle == BrokersDisplayStyle.DISPLAY_ALL_DATA )
            {

                if ( originalTopLp != null )
                    contentTopLinearLayout.setLayoutParams( originalTopLp );
                if ( originalBottomLp != null )
                    contentBottomLinearLayout.setLayoutParams( originalBottomLp );

                // Restore layout
                buyBrokersView.postInvalidate( BrokersDisplayStyle.DISPLAY_NORMAL );
                sellBrokersView
                        .postInvalidate( BrokersDisplayStyle.DISPLAY_NORMAL );

                isBrokerViewExpand = false;
                if ( brokerViewExpandTipImage != null )
                {
                    brokerViewExpandTipImage.setVisibility( View.VISIBLE );
                }
            }
        }
    }

    /**
     * Reacts to every connectivity broadcast: offline, it replaces any earlier alert with a new
     * one offering the system Wi-Fi picker; online, it reloads the whole page through refreshPage.
     */
    class ConnectityReceiver extends BroadcastReceiver
    {
        /**
         * Held per receiver instance, and onResume makes a new receiver each time, so only alerts
         * raised by this instance are cancelled here.
         */
        AlertDialog alertDialog;

        @Override
        public void onReceive( Context context, Intent intent )
        {
            if ( intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION ) )
            {
                if ( !Utils.checkConnectibity( TeletextActivity.this ) )
                {

                    if ( alertDialog != null )
                    {
                        alertDialog.cancel();
                    }

                    alertDialog = new AlertDialog.Builder(
                            TeletextActivity.this )
                            .setTitle( "网络设置" )
                            .setMessage( "当前网络不可用，是否设置" )
                            .setPositiveButton( "确定",
                                    new DialogInterface.OnClickListener()
                                    {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which )
                                        {
                                            // This intent action opens the system screen for
                                            // choosing a Wi-Fi network; "取消" just closes the
                                            // alert.
                                            startActivity( new Intent(
                                                    "android.net.wifi.PICK_WIFI_NETWORK" ) );
                                        }
                                    } ).setNegativeButton( "取消", null )
                            .create();

                    alertDialog.show();
                }
                else
                {
                    refreshPage();
                }
            }
        }
    }
}
