/*
 * Shows today's orders for the current broker in a horizontally scrollable list, with buttons that
 * narrow it to all, finished or unfinished orders. Each load, refresh or filter click calls
 * mQueryDataMgr.queryTodayOrder on a worker thread. The worker posts a runnable to the main-thread
 * mHandler that swaps mOrderList, then sends message 0 from a finally block; that handler stops
 * the loading indicators and raises error dialogs. Both adapters read the activity's mOrderList
 * and mTradeList directly, so those lists are only replaced inside main-thread runnables before
 * the adapters are notified. Finished and Unfinished sort orders by status codes chosen through
 * TraderHelpUtil.currBrokerKey, and checkFlag remembers the chosen filter so a refresh reapplies
 * it.
 */
package com.velverio.iqdii.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.QueryTodayOrderRes;
import com.velverio.iqdii.datamanager.bean.Trade;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.MyHScrollView;
import com.velverio.iqdii.view.MyTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 今日订单
 * 
 */
public class TodayOrder extends TradeBaseActivity implements View.OnTouchListener, DTRefreshLogding.OnClick {

    /** 限价盘单控件 */
    private ListView mOrderListView;
    /** 现价单头布局 */
    private RelativeLayout mOrderHead;
    
    /**现价单头布局*/
    private RelativeLayout mTradeHead;
    /** 限价单控件 */
    private ListView mTradeListView;
    /** 相应的按钮控件 */
    private Button mButtonDownOrder, mButtonHolding, mButtonQuery, mSetting ,mbackHolding;
    /** 上下文对象 */
    private Context context;
    /** 弹出的菜单 */
    private PopMenu popMenu;
    /** 现价单布局 */
    private RelativeLayout mSeListBody;
    
    /** 列表的adapter */
    private MyListViewOrderAdapter mOrderAdapter;
    /** 列表的adapter */
    private MyListViewTradeAdapter mTradeAdapter;
    /** 请求的数据 */
    private QueryTodayOrderRes mQueryOrder;
    /** 限价单订单集合 */
    private List<Order> mOrderList = new ArrayList<Order>();

    /**
     * Backs the trade list adapter; each filter click clears it on the main thread before both
     * adapters are notified.
     */
    private List<Trade> mTradeList = new ArrayList<Trade>();
    /** 限价盘onitemclick */
    private boolean itemClick = false;
    
    /**
     * Refresh control in the title bar; runGetDataThread starts its loading animation and message
     * 0 in mHandler stops it.
     */
    private DTRefreshLogding mDtRefreshLogdingTopRight;
    /**
     * Filter buttons for all, finished and unfinished orders; the active one gets the deep_gray
     * background with down_select text, the other two light_gray with down_default.
     */
    private Button mOrderAll,mOrderFinished,mOrderUnfinished;
    /**
     * Current filter: 0 for all, 1 for finished, 2 for unfinished. runGetDataThread reads it on
     * the main thread to reapply the same filter after a refresh.
     */
    private int checkFlag = 0;
    
    
    /**
     * Only inflates the layout and looks up the two lists and their headers; listeners, adapters,
     * the pop-up menu and the first data load are all set up in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_today_orderlist);

        this.mOrderListView = (ListView) findViewById(R.id.hlv_order);
        this.mOrderHead = (RelativeLayout) findViewById(R.id.rl_order_head);
        this.mTradeListView = (ListView) findViewById(R.id.hlv_trade);
        this.mTradeHead = (RelativeLayout) findViewById(R.id.rl_trade_head);
        this.mSeListBody = (RelativeLayout) findViewById(R.id.rl_trade_secondlist_body);

    }

    /**
     * Rebuilds adapters, listeners and the pop-up menu on every resume, resets the filter to all
     * and starts a fresh query, so coming back to this screen drops any earlier filter choice.
     */
    @Override
    protected void onResume() {
        super.onResume();

        /*---现价订单开始---*/
        this.mOrderListView.setOnTouchListener(new OrderListViewAndHeadViewTouchLinstener());
        /** 创建限价盘的 listview */
        mOrderAdapter = new MyListViewOrderAdapter(this);
        // The new adapter reads the activity's current mOrderList, so on a later resume it shows
        // the previous rows until the new query's runnable replaces them.
        this.mOrderListView.setAdapter(mOrderAdapter);
        // A tap records the row and turns on selection coloring; itemClick is shared by both
        // adapters and is only ever set to true in this code, so once any row is tapped both lists
        // use the selection branch.
        this.mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                itemClick = true;
                mOrderAdapter.setSelectedPosition(position);
                // notifyDataSetInvalidated makes the list rebind its visible rows, so the new
                // highlight is drawn and the previously selected row gets its alternating color
                // back.
                mOrderAdapter.notifyDataSetInvalidated();
            };
        });
        /*---现价订单结束---*/
        
        /*---现价成功订单开始---*/
        this.mTradeListView.setOnTouchListener(new TradeListViewAndHeadViewTouchLinstener());
        /** 创建现价成功订单的 listview */
        mTradeAdapter = new MyListViewTradeAdapter(this, R.layout.ly_trade_item);
        this.mTradeListView.setAdapter(mTradeAdapter);
        // Same selection handling as the order list, but stored in the trade adapter's own
        // selectedPosition.
        this.mTradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                itemClick = true;
                mTradeAdapter.setSelectedPosition(position);
                mTradeAdapter.notifyDataSetInvalidated();
            };
        });
        /*---现价成功订单结束---*/
        
        mButtonDownOrder = (Button) findViewById(R.id.bt_down_order);
        mButtonHolding = (Button) findViewById(R.id.bt_holding);
        mButtonQuery = (Button) findViewById(R.id.bt_query);
        mSetting = (Button) findViewById(R.id.btn_back_setting);
        // The settings button takes its icon from the inherited getCurrentIco on each resume.
        mSetting.setBackgroundResource(getCurrentIco());
        mbackHolding = (Button) findViewById(R.id.btn_back_holding);
        
        mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.btn_refresh);
        mOrderAll = (Button) findViewById(R.id.btn_order_all);
        mOrderFinished = (Button) findViewById(R.id.btn_order_finished);
        mOrderUnfinished = (Button) findViewById(R.id.btn_order_unfinished);

        // Clicks go to this activity's onClick, which hands them to the base class before its own
        // switch.
        mButtonDownOrder.setOnClickListener(this);
        mButtonHolding.setOnClickListener(this);
        mButtonQuery.setOnClickListener(this);
        // The settings and holding-back buttons use touch rather than click; onTouch below starts
        // their screens on ACTION_UP.
        mSetting.setOnTouchListener(this);
        mbackHolding.setOnTouchListener(this);
        mDtRefreshLogdingTopRight.setOnClickListener(this);
        // Registers this activity as the refresh callback, so tapping the spinner calls
        // onClickRefresh.
        mDtRefreshLogdingTopRight.setRefreshListener(this);
        mOrderAll.setOnClickListener(this);
        mOrderFinished.setOnClickListener(this);
        mOrderUnfinished.setOnClickListener(this);
        
        // context is set before the menu is built; onClick and popmenuItemClickListener use it
        // when starting activities.
        context = TodayOrder.this;
        popMenu = new PopMenu(context);

        // Menu entries depend on the broker: TFS gets one entry, GTJ three without today's trades,
        // and every other key four. The positions must stay in step with the switch in
        // popmenuItemClickListener.
        if(TraderHelpUtil.currBrokerKey.equals("TFS")){
        	 this.popMenu.addItems(new String[] { res.getString(R.string.order_status_all)});
        }else {
       	  //菜单标题
        	 if(TraderHelpUtil.currBrokerKey.equals("GTJ")){
        		 this.popMenu.addItems(new String[] { res.getString(R.string.today_order), res.getString(R.string.history_order),res.getString(R.string.history_trade)});
         	 }else{
                 this.popMenu.addItems(new String[] { res.getString(R.string.today_order), res.getString(R.string.today_trade), res.getString(R.string.history_order),res.getString(R.string.history_trade)});
         	 }
        }
        
        this.popMenu.setOnItemClickListener(popmenuItemClickListener);
        // Resets the filter to all and paints the buttons to match, so the query started below
        // returns the unfiltered list.
        checkFlag = 0;
        mOrderAll.setBackgroundColor(res.getColor(R.color.deep_gray));
        mOrderFinished.setBackgroundColor(res.getColor(R.color.light_gray));
        mOrderUnfinished.setBackgroundColor(res.getColor(R.color.light_gray));
        mOrderAll.setTextColor(res.getColor(R.color.down_select));
        mOrderFinished.setTextColor(res.getColor(R.color.down_default));
        mOrderUnfinished.setTextColor(res.getColor(R.color.down_default));
        // The toast text matches the first menu entry for this broker.
        if(TraderHelpUtil.currBrokerKey.equals("TFS")){
        	showCustomToast(res.getString(R.string.order_status_all));
        }else{
        	showCustomToast(res.getString(R.string.today_order));
        }
        
        // The dialog is closed by message 0, which the query thread sends in its finally block
        // even when the query throws.
        showLoadingDialog();
        runGetDataThread();

        // TSCI shows a back-to-holdings button in place of the settings button; every other broker
        // shows settings.
        if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
            this.mSetting.setVisibility(View.GONE);
            this.mbackHolding.setVisibility(View.VISIBLE);
        }else {
            this.mSetting.setVisibility(View.VISIBLE);
            this.mbackHolding.setVisibility(View.GONE);
        }
    }

    /** 监听 */
    @Override
    public void onClick(View v) {
        // The base class sees every click first; the switch below only acts on this screen's own
        // ids, and for any other id nothing is started.
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {  
            case R.id.bt_holding:// 我的持仓页面
                intent.setClass(TodayOrder.this.context, HoldingActivity.class);
                // REORDER_TO_FRONT brings an existing HoldingActivity instance forward instead of
                // stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

            case R.id.bt_query:  //弹出菜单
                // Drops the menu built in onResume below the query button.
                popMenu.showAsDropDown(v);
                break;

            case R.id.bt_down_order://我要下单跳到下单页面
                intent.setClass(TodayOrder.this.context, DownOrderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
                
            // All filter: shows the fetched list without status filtering.
            case R.id.btn_order_all:
                checkFlag = 0;
                mOrderAll.setBackgroundColor(res.getColor(R.color.deep_gray));
                mOrderFinished.setBackgroundColor(res.getColor(R.color.light_gray));
                mOrderUnfinished.setBackgroundColor(res.getColor(R.color.light_gray));
                mOrderAll.setTextColor(res.getColor(R.color.down_select));
                mOrderFinished.setTextColor(res.getColor(R.color.down_default));
                mOrderUnfinished.setTextColor(res.getColor(R.color.down_default));
                showLoadingDialog();
                // The query runs off the main thread; only the posted runnable touches mOrderList
                // and the adapters, because the adapters read those fields while drawing rows.
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        try {
                            // mQueryOrder is replaced as soon as the response arrives, so message
                            // 0 judges errors from this latest response even if later list
                            // handling throws.
                            mQueryOrder = mQueryDataMgr.queryTodayOrder();
                            final List<Order> queriedList;
                            // For CIS the response is narrowed to orders whose id starts with
                            // today's yyyyMMdd date; other brokers use the list as returned.
                            if (TraderHelpUtil.currBrokerKey.equals("CIS")) {
                                queriedList =  getTodaylist(mQueryOrder);
                            }else {
                                queriedList = mQueryOrder.getOrderList();
                            }
                            // Posted before the finally block sends message 0 through the same
                            // Handler, so the list is swapped before message 0 refreshes the
                            // adapters and checks for errors.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mTradeList != null) {
                                        mTradeList.clear();
                                    }
                                    // Unlike the finished and unfinished filters, an empty list
                                    // stays empty here instead of becoming null, so no "-32" alert
                                    // follows.
                                    mOrderList = queriedList;
                                    mOrderAdapter.notifyDataSetChanged();
                                    mTradeAdapter.notifyDataSetChanged();
                                }
                            });
                        } catch (Exception e) {
                            // On failure mOrderList keeps its previous rows; the finally block
                            // still runs, so message 0 closes the dialog and stops the spinner.
                            return;
                        }finally{
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }).start();

                break;
            // Finished filter: same flow as the all filter, then keeps only what Finished selects.
            case R.id.btn_order_finished:
                checkFlag = 1;
                mOrderFinished.setBackgroundColor(res.getColor(R.color.deep_gray));
                mOrderAll.setBackgroundColor(res.getColor(R.color.light_gray));
                mOrderUnfinished.setBackgroundColor(res.getColor(R.color.light_gray));
                mOrderFinished.setTextColor(res.getColor(R.color.down_select));
                mOrderAll.setTextColor(res.getColor(R.color.down_default));
                mOrderUnfinished.setTextColor(res.getColor(R.color.down_default));
                showLoadingDialog(); 
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        try {
                            mQueryOrder = mQueryDataMgr.queryTodayOrder();
                            final List<Order> queriedList;
                            if (TraderHelpUtil.currBrokerKey.equals("CIS")) {
                                queriedList =  getTodaylist(mQueryOrder);
                            }else {
                                queriedList = mQueryOrder.getOrderList();
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Finished reads mOrderList, so the fetched list has to be
                                    // assigned to it first.
                                    List<Order> finishedList = new ArrayList<Order>();
                                    mOrderList = queriedList;
                                    finishedList = Finished();
                                    // This clears queriedList itself, the list just fetched;
                                    // finishedList is a separate ArrayList built by Finished, so
                                    // its rows survive the clear.
                                    if (mOrderList != null) {
                                        mOrderList.clear();
                                    }
                                    if (mTradeList != null) {
                                        mTradeList.clear();
                                    }
                                    mOrderList = finishedList;
                                    // An empty result becomes null, which makes message 0 show the
                                    // "-32" error alert instead of an empty list.
                                    if (mOrderList.size()==0) {
                                        mOrderList = null;
                                    }
                                    mOrderAdapter.notifyDataSetChanged();
                                    mTradeAdapter.notifyDataSetChanged();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }finally{
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }).start();
                break;
            // Unfinished filter: same flow as the finished filter, keeping what Unfinished
            // selects.
            case R.id.btn_order_unfinished:
                checkFlag = 2;
                mOrderUnfinished.setBackgroundColor(res.getColor(R.color.deep_gray));
                mOrderAll.setBackgroundColor(res.getColor(R.color.light_gray));
                mOrderFinished.setBackgroundColor(res.getColor(R.color.light_gray));
                mOrderUnfinished.setTextColor(res.getColor(R.color.down_select));
                mOrderAll.setTextColor(res.getColor(R.color.down_default));
                mOrderFinished.setTextColor(res.getColor(R.color.down_default));
                showLoadingDialog();
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        try {
                            mQueryOrder = mQueryDataMgr.queryTodayOrder();
                            final List<Order> queriedList;
                            if (TraderHelpUtil.currBrokerKey.equals("CIS")) {
                                queriedList =  getTodaylist(mQueryOrder);
                            }else {
                                queriedList = mQueryOrder.getOrderList();
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    List<Order> unFinishedList = new ArrayList<Order>();
                                    mOrderList = queriedList;
                                    unFinishedList = Unfinished();
                                    if (mOrderList != null) {
                                        mOrderList.clear();
                                    }
                                    if (mTradeList != null) {
                                        mTradeList.clear();
                                    }
                                    mOrderList = unFinishedList;
                                    // Same null-on-empty rule as the finished filter, with the
                                    // same "-32" alert from message 0.
                                    if (mOrderList.size()==0) {
                                        mOrderList = null;
                                    }
                                    mOrderAdapter.notifyDataSetChanged();
                                    mTradeAdapter.notifyDataSetChanged();
                                }
                            });
                        } catch (Exception e) {
                            return;
                        }finally{
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }).start();
                
                break;
        }
    }  
    /**
     * Returns true, so the settings and holding buttons consume every touch. Only the release
     * reaches startActivity.
     */
    @Override  
    public boolean onTouch(View v, MotionEvent event) {  

        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        Intent intent = new Intent();  
        switch (v.getId()) {  
            case R.id.btn_back_setting:  //现价的设置页面
                intent.putExtra("name", "today_order");
                intent.setClass(this, TradeSetting.class);
                // BROUGHT_TO_FRONT is used for both screens here, while onClick opens the same
                // HoldingActivity with REORDER_TO_FRONT.
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                
                break;
                
            case R.id.btn_back_holding:  //我的持仓页面
                intent.setClass(this, HoldingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                
                break;
       
        }  
        return true;  
    }  

    /** 现价订单和限价盘头部布局水平滑动监听 */
    class OrderListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
        /**
         * Feeds each list touch to the header's HorizontalScrollView, so a sideways swipe on the
         * rows scrolls the header, and the header's scroll listeners then move every row.
         * Returning false leaves the event to the ListView for vertical scrolling and item clicks.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mOrderHead.findViewById(R.id.horizontalScrollView1);
            headSrcrollView.onTouchEvent(event);
            return false;
        }
    }
    /** 现价成功订单和限价盘头部布局水平滑动监听 */
    class TradeListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
        /**
         * Trade-list counterpart, driving the scroll view inside mTradeHead instead.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mTradeHead.findViewById(R.id.horizontalScrollView1);
            headSrcrollView.onTouchEvent(event);
            return false;
        }
    }

    /** 启动获取今日订单数据的线程 */
    private void runGetDataThread() {
        
        // Callers show the loading dialog first; the dialog and this animation are both closed by
        // message 0.
        mDtRefreshLogdingTopRight.setLoading();  // 刷新动画开启
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 获取现价订单信息
                try {
                    // Written on the worker thread and read by message 0 on the main thread; the
                    // message is sent after this assignment from the same thread.
                    mQueryOrder = mQueryDataMgr.queryTodayOrder();
                    final List<Order> queriedList;
                    if (TraderHelpUtil.currBrokerKey.equals("CIS")) {
                        queriedList =  getTodaylist(mQueryOrder);
                    }else {
                        queriedList = mQueryOrder.getOrderList();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reapplies the current filter from checkFlag; unlike the filter
                            // buttons, an empty result stays an empty list and mTradeList is left
                            // alone.
                            mOrderList = queriedList;
                            switch (checkFlag) {
                            case 1: // 已完成
                                // Finished and Unfinished read mOrderList, which the line above
                                // has just set to the fresh result.
                                mOrderList = Finished();
                                break;
                            case 2://未完成
                                mOrderList = Unfinished();
                            break;
                            default:
                                break;

                           }
                            mOrderAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }finally{
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }
    /**
     * Filters the response's own list in place and returns that same list, keeping orders whose
     * first eight id characters equal getToday's yyyyMMdd string. An id shorter than eight
     * characters makes substring throw, which the calling thread's catch absorbs, so the previous
     * rows stay on screen.
     */
    public List<Order> getTodaylist(QueryTodayOrderRes mQueryOrder) {
        List<Order> orderlist = mQueryOrder.getOrderList();
        String todayDate = getToday();
         for (int i = 0; i < orderlist.size(); i++) {
             Order orderinfo = orderlist.get(i);
             String orderDate = orderinfo.getOrder_id().substring(0, 8);
             
             System.out.println(orderDate);
             if (!orderDate.equals(todayDate)) {
                 orderlist.remove(i);
                 // Stepping i back after remove stops the next order, which has shifted into slot
                 // i, from being skipped: with three orders where only the second is from another
                 // day, removal at index 1 sets i back so the former third order is checked next.
                 i--;
            }
        }
        return orderlist;
    }

    /**
     * Built on the main thread with its Looper, so posted runnables and message 0 run there in the
     * order the worker queued them.
     */
    private Handler mHandler = new Handler () {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 0:  
                try {
                    if (mOrderList != null) { 
                        if ("1".equals(mQueryOrder.getResult())) {

                        }
                    }
                    // Both adapters are refreshed here as well, which also covers the failure path
                    // where no runnable was posted.
                    mOrderAdapter.notifyDataSetChanged();
                    mTradeAdapter.notifyDataSetChanged();
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Indicators are stopped whether the query succeeded or failed.
                mDtRefreshLogdingTopRight.setLoaded();//刷新动画停止
                dismissLoadingDialog();
                // Checks run in priority order: for GDS, PAS, CIS and CJS an error message without
                // an error code opens the repeat-login alert; otherwise a null mOrderList gives
                // the "-32" alert; otherwise any result other than "1" is passed to errAlert.
                if ((TraderHelpUtil.currBrokerKey.equals("GDS")||TraderHelpUtil.currBrokerKey.equals("PAS") || TraderHelpUtil.currBrokerKey.equals("CIS")||TraderHelpUtil.currBrokerKey.equals("CJS"))
                        && (mQueryOrder != null) && (mQueryOrder.getError_message() != null)
                        &&(mQueryOrder.getError_code() == null)) {
                    ErrDialog.repeatLoginAlert(TodayOrder.this, mQueryOrder.getError_message());
                }else if (mOrderList == null) {
                    ErrDialog.errAlert(TodayOrder.this, "-32");
                }else if (mQueryOrder != null && !"1".equals(mQueryOrder.getResult())) {
                    ErrDialog.errAlert(TodayOrder.this, mQueryOrder.getResult());
                }
                
                break;
            }
        };
    };
    /**现价订单适配器*/
    public class MyListViewOrderAdapter extends BaseAdapter {

        LayoutInflater mInflater;
        /**
         * Every holder created by getView is added to this list.
         */
        public List<ViewHolder> mViewOrderList = new ArrayList<ViewHolder>();
        
        public MyListViewOrderAdapter(Context context) {
             this.mInflater = LayoutInflater.from(context);
        }
        
        @Override
        public int getCount() {
            // A null mOrderList, which the finished and unfinished filters produce for an empty
            // result, counts as zero rows.
            return (mOrderList == null) ? 0 : mOrderList.size();
        }

        @Override
        public Object getItem(int index) {
            return (mOrderList.get(index) == null) ? null : mOrderList.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }
        /**
         * Row index last tapped; it starts at 0 and only affects coloring once itemClick is true.
         */
        int selectedPosition;
        public void setSelectedPosition(int position) {
 
            selectedPosition = position;
        }
        /**
         * Inflates a row on first use and reuses recycled rows through the ViewHolder tag, then
         * binds the order at position. Column visibility and the header scroll link are set only
         * when a row is first inflated, so each header listener is tied to one row view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parentView) {
            ViewHolder holder = null;
            
            if (convertView == null) {
          	  // Holds the activity's monitor while a new row is inflated and linked to the header.
          	  synchronized (TodayOrder.this) {
                
                convertView = mInflater.inflate(R.layout.ly_order_item, null);
                holder = new ViewHolder();
                MyHScrollView scrollView1 = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView1);
                holder.scrollView = scrollView1;
                holder.stock_name = (TextView)convertView.findViewById(R.id.tv_stock_name);
                holder.currency_code = (TextView)convertView.findViewById(R.id.tv_currency_code);
                holder.stock_code = (TextView)convertView.findViewById(R.id.tv_stock_code);
                holder.order_price =  (MyTextView) convertView.findViewById(R.id.tv_order_price);
                holder.order_amount =  (MyTextView) convertView.findViewById(R.id.tv_order_amount);
                holder.trade_amount =  (MyTextView) convertView.findViewById(R.id.tv_trade_amount);
                holder.order_side = (MyTextView)convertView.findViewById(R.id.tv_order_side);
                holder.price_type = (MyTextView)convertView.findViewById(R.id.tv_price_type);
                holder.order_status =  (MyTextView) convertView.findViewById(R.id.tv_order_status);
                holder.order_id =  (MyTextView) convertView.findViewById(R.id.tv_order_id);
				
                holder.order_date = (MyTextView) convertView.findViewById(R.id.tv_order_date);
                holder.order_time = (MyTextView) convertView.findViewById(R.id.tv_order_time);
                
                System.out.println("~~~~~~~~~~~~~order~~~~~~~~~~~~~~~~");
                
                //不显示订单日期和时间栏
                if (TraderHelpUtil.currBrokerKey.equals("CSS") || TraderHelpUtil.currBrokerKey.equals("YXS")) {
                
                	// CSS and YXS hide both date and time, in the row and, through mOrderHead, in
                	// the header too.
                	holder.order_date.setVisibility(View.GONE);
                	holder.order_time.setVisibility(View.GONE);
                	//头布局失效
                	mOrderHead.findViewById(R.id.tv_today_order_date).setVisibility(View.GONE);
                	mOrderHead.findViewById(R.id.tv_today_order_time).setVisibility(View.GONE);
					
                }
                else if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
                	// TSCI forces both the date and time columns visible in the row and the
                	// header.
                	holder.order_date.setVisibility(View.VISIBLE);
                	holder.order_time.setVisibility(View.VISIBLE);
                	
                	mOrderHead.findViewById(R.id.tv_today_order_date).setVisibility(View.VISIBLE);
                	mOrderHead.findViewById(R.id.tv_today_order_time).setVisibility(View.VISIBLE);
				}
                //不显示订单日期
                else  if(TraderHelpUtil.currBrokerKey.equals("GTJ") || TraderHelpUtil.currBrokerKey.equals("GKS")||TraderHelpUtil.currBrokerKey.equals("QLI") || TraderHelpUtil.currBrokerKey.equals("CSC")
                		|| TraderHelpUtil.currBrokerKey.equals("GFS")){
                	
                	// GTJ, GKS, QLI, CSC and GFS hide only the date column; every other broker
                	// keeps the layout's default visibility.
                	holder.order_date.setVisibility(View.GONE);
                	
                	mOrderHead.findViewById(R.id.tv_today_order_date).setVisibility(View.GONE);
                }
                
                // Each new row's scroll view listens to the header's scroll view; when the header
                // scrolls, the row is smooth-scrolled to the same offset, which keeps the columns
                // under their headings.
                MyHScrollView headSrcrollView = (MyHScrollView) mOrderHead.findViewById(R.id.horizontalScrollView1);
                headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));
                convertView.setTag(holder);
                mViewOrderList.add(holder);
            }
          }else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // Binding is skipped when mOrderList is null; getCount returns 0 then.
            if (mOrderList != null) {
            	String Stockname = mOrderList.get(position).getItem_name();
            	// Falls back to the item code when the name is null, empty or contains "NULL".
            	if (Stockname != null && !Stockname.contains("NULL") && !Stockname.equals("")) {
                	holder.stock_name.setText(""+ Stockname);
				}else {
                	holder.stock_name.setText("" + mOrderList.get(position).getItem_code());
				}
                
                holder.currency_code.setText("" + TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()));
                holder.stock_code.setText("" + mOrderList.get(position).getItem_code());
                holder.order_price.setText("" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mOrderList.get(position).getOrder_price(), 0.0),3)); 
                // Quantities are shown without a fractional part by cutting at the first dot, so
                // "1500.00" becomes "1500"; a value with no dot passes through unchanged.
                String changeValue = mOrderList.get(position).getOrder_qty();
                if (changeValue.contains(".")) {
                	changeValue = changeValue.substring(0, changeValue.indexOf("."));	
				}
                holder.order_amount.setText("" + changeValue);
                
                changeValue = mOrderList.get(position).getFilled_qty();
                if (changeValue.contains(".")) {
                	changeValue = changeValue.substring(0, changeValue.indexOf("."));	
				}
                holder.trade_amount.setText("" + changeValue);
                holder.order_side.setText("" + TraderHelpUtil.showCNName(mOrderList.get(position).getOrder_side()));
                // GTJ always shows the enhanced limit label; other brokers map the price-type
                // code, with that same label passed as the last argument.
                if (TraderHelpUtil.currBrokerKey.equals("GTJ")) {
                    holder.price_type.setText("增强限价盘");
                }else {
                    holder.price_type.setText("" + TraderHelpUtil.getOfferTypeNameByCode(res,mOrderList.get(position).getOrder_pricetype(),"增强限价盘"));
                }
                // The raw status code is also the last argument, in the same position as the label
                // passed for price type above.
                holder.order_status.setText("" + TraderHelpUtil.getOrderStatusNameByCode(res,mOrderList.get(position).getOrder_status(),mOrderList.get(position).getOrder_status()));
                holder.order_id.setText("" + mOrderList.get(position).getOrder_id());
                holder.order_date.setText("" + TraderHelpUtil.formatDate(mOrderList.get(position).getOrder_date()));
                holder.order_time.setText("" + TraderHelpUtil.formatTime(mOrderList.get(position).getOrder_time()));
                
                // 判断是否选中
                if (!itemClick) {
                    // Before any tap, rows alternate by index: odd positions white, even positions
                    // holding_back.
                    if( position % 2 == 1){
                        convertView.setBackgroundResource(R.color.white);
                    }else{
                        convertView.setBackgroundResource(R.color.holding_back);
                    }
                }
                // Once a row has been tapped, the selected position gets order_item_select and
                // every other row goes back to the alternating colors; both branches are needed
                // because a recycled view still carries the background of the row it showed
                // before.
                if ((selectedPosition == position) && itemClick) {
                    convertView.setBackgroundColor(res.getColor(R.color.order_item_select));
                }
                // 判断是否选中
                if (itemClick && (selectedPosition != position)) {
                    if( position % 2 == 1){
                        convertView.setBackgroundColor( res.getColor(R.color.white));
                    }else{
                        convertView.setBackgroundColor(res.getColor(R.color.holding_back));
                    }
                }
                
                // Market badge color follows formatMarketCode: HK yellow, US blue, SH green, SZ
                // red, and UKG or any other code fuchsia.
                if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("HK")){
                    holder.currency_code.setBackgroundResource(R.color.bg_yellow);
                }else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("US")){
                    holder.currency_code.setBackgroundResource(R.color.bg_blue);
                }else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("UKG")){
                    holder.currency_code.setBackgroundResource(R.color.bg_fuchsia);
                }else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("SH")){
                    holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_green));
                }else if (TraderHelpUtil.formatMarketCode(mOrderList.get(position).getMarket_code()).equals("SZ")){
                    holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_red));
                }else{
                    holder.currency_code.setBackgroundResource(R.color.bg_fuchsia);
                }
                holder.stock_code.setTextColor(Color.GRAY);
            }
            return convertView;
        }
        
        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {
            HorizontalScrollView scrollView;
            TextView stock_name;
            TextView currency_code;
            TextView stock_code;
            MyTextView order_price;
            MyTextView order_amount;
            MyTextView trade_amount;
            MyTextView order_side;
            MyTextView price_type;
            MyTextView order_status;
            MyTextView order_id;
            MyTextView order_date;
            MyTextView order_time;
        }

        /**
         * Mirrors the header's horizontal offset onto one row's scroll view; l and t are the
         * header's new scroll position.
         */
        class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
            MyHScrollView mScrollViewArg;

            public OnScrollChangedListenerImp(MyHScrollView scrollView) {
                mScrollViewArg = scrollView;
            }
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                mScrollViewArg.smoothScrollTo(l, t);
            }
        }
    
    }
    
    /**现价订单成功订单适配器*/
    public class MyListViewTradeAdapter extends BaseAdapter {

        LayoutInflater mInflater;
        /**
         * Row layout resource passed in by onResume.
         */
        int id_row_layout; 
        public List<ViewHolder> mViewTradeList = new ArrayList<ViewHolder>();
        
        public MyListViewTradeAdapter(Context context,int resId) {
            this.id_row_layout = resId;
            this.mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // mTradeList is cleared rather than set to null by the filter handlers, so the null
            // check here only guards the count.
            return (mTradeList == null) ? 0 : mTradeList.size();
        }

        @Override
        public Object getItem(int index) {
            return (mTradeList.get(index) == null) ? null : mTradeList.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }
        /**
         * Row index last tapped in the trade list; it starts at 0 and only affects coloring once
         * itemClick is true.
         */
        int selectedPosition;
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
        /**
         * Same inflate-or-reuse pattern as the order adapter, but every row is bound without a
         * null check on mTradeList, which getCount already treats as empty.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parentView) {
            ViewHolder holder;
          
            if(convertView == null ) {
          	  synchronized (TodayOrder.this) {
                
                convertView = mInflater.inflate(id_row_layout, null);
                holder = new ViewHolder();
                MyHScrollView scrollView1 = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView1);
                holder.scrollView = scrollView1;
                holder.stock_name = (TextView)convertView.findViewById(R.id.tv_stock_name);
                holder.currency_code = (TextView)convertView.findViewById(R.id.tv_currency_code);
                holder.stock_code = (TextView)convertView.findViewById(R.id.tv_stock_code);
                holder.trade_price =  (MyTextView) convertView.findViewById(R.id.tv_trade_price);
                holder.trade_amount =  (MyTextView) convertView.findViewById(R.id.tv_trade_amount);
                holder.order_side = (MyTextView)convertView.findViewById(R.id.tv_order_side);
                holder.order_id =  (MyTextView) convertView.findViewById(R.id.tv_order_id);
                holder.trade_date = (MyTextView)convertView.findViewById(R.id.tv_trade_date);
                holder.trade_time = (MyTextView)convertView.findViewById(R.id.tv_trade_time);
                System.out.println("~~~~~~~~~trade~~~~~~~~~~~");
                
                // GTJ hides the trade date in each row and the textView9 column in the trade
                // header.
                if(TraderHelpUtil.currBrokerKey.equals("GTJ")){
                	System.out.println("~~~~~~~~~GTJ~~~~~~~~~~~");
                	holder.trade_date.setVisibility(View.GONE);
                	mTradeHead.findViewById(R.id.textView9).setVisibility(View.GONE);
                	
                }
                // Links the new row's scroll view to the trade header, the same way the order
                // adapter does.
                MyHScrollView headSrcrollView = (MyHScrollView) mTradeHead.findViewById(R.id.horizontalScrollView1);
                headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));
                convertView.setTag(holder);
                mViewTradeList.add(holder);
            }
          }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.stock_name.setText("" + mTradeList.get(position).getItem_name());
            holder.currency_code.setText("" + TraderHelpUtil.formatMarketCode(mTradeList.get(position).getMarket_code()));
            holder.stock_code.setText("" + mTradeList.get(position).getItem_code());
            holder.trade_price.setText("" + TraderHelpUtil.decimalFormat(TraderHelpUtil.getDouble(mTradeList.get(position).getTrade_price(), 0.0),3));
            String changeValue = mTradeList.get(position).getTrade_qty();
            // Same quantity truncation as the order rows: "300.0" becomes "300".
            if (changeValue.contains(".")) {
            	changeValue = changeValue.substring(0, changeValue.indexOf("."));	
			}
            holder.trade_amount.setText("" + changeValue);
            holder.order_side.setText("" + TraderHelpUtil.showCNName(mTradeList.get(position).getOrder_side()));
            holder.order_id.setText("" + mTradeList.get(position).getOrder_id());
            // Slashes are removed from the trade date before it goes to formatDate.
            holder.trade_date.setText("" + TraderHelpUtil.formatDate(mTradeList.get(position).getTrade_date().replace("/", "")));
            holder.trade_time.setText("" + TraderHelpUtil.formatTime(mTradeList.get(position).getTrade_time()));

            // 判断是否选中
            if (!itemClick) {
                // Before any tap, rows alternate by index: odd positions white, even positions
                // holding_back.
                if( position % 2 == 1){
                    convertView.setBackgroundResource(R.color.white);
                }else{
                    convertView.setBackgroundResource(R.color.holding_back);
                }
            }
            // After a tap, the selected row gets order_item_select and the other rows return to
            // the alternating colors.
            if ((selectedPosition == position) && itemClick) {
                convertView.setBackgroundColor(res.getColor(R.color.order_item_select));
            }
            // 判断是否选中
            if (itemClick && (selectedPosition != position)) {
                holder.currency_code.setBackgroundColor(res.getColor(R.color.bg_yellow));
                if( position % 2 == 1){
                    convertView.setBackgroundColor( res.getColor(R.color.white));
                }else{
                    convertView.setBackgroundColor(res.getColor(R.color.holding_back));
                }
            }
            // Only HK sets a badge color in this adapter; other markets keep whatever background
            // the layout or an earlier binding of the recycled row left.
            if (TraderHelpUtil.formatMarketCode(mTradeList.get(position).getMarket_code()).equals("HK"))
                holder.currency_code.setBackgroundResource(R.color.bg_yellow);
            return convertView;
        }
        
        /**
         * Caches the trade row's child views for recycled rows.
         */
        class ViewHolder {
            HorizontalScrollView scrollView;
            TextView stock_name;
            TextView currency_code;
            TextView stock_code;
            MyTextView trade_price;
            MyTextView trade_amount;
            MyTextView order_side;
            MyTextView order_id;
            MyTextView trade_date;
            MyTextView trade_time;
        }

        /**
         * Mirrors the trade header's horizontal offset onto one row's scroll view.
         */
        class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
            MyHScrollView mScrollViewArg;

            public OnScrollChangedListenerImp(MyHScrollView scrollView) {
                mScrollViewArg = scrollView;
            }
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                mScrollViewArg.smoothScrollTo(l, t);
            }
        }
    
    }

    /**
     * Maps menu positions to screens using the same broker split as the menu built in onResume:
     * position 0 reopens TodayOrder, for GTJ 1 and 2 are history orders and history trades, and
     * other brokers get today's trades at 1, history orders at 2 and history trades at 3.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();                                                                        
            switch (position) {
                case 0:
                    // With REORDER_TO_FRONT, reopening this activity brings the existing instance
                    // forward rather than creating another.
                    intent.setClass(TodayOrder.this.context, TodayOrder.class); break;//今日订单

                case 1:
                	if (TraderHelpUtil.currBrokerKey.equals("GTJ")){//历史订单
                		// Each branch breaks out of the switch on its own line, so no case falls
                		// through into the next.
                		intent.setClass(TodayOrder.this.context, HistoryOrder.class); break;
                	}else{
                		intent.setClass(TodayOrder.this.context, TodayTrade.class);  break;   //今日成功订单
                	}
                case 2:
                	if (TraderHelpUtil.currBrokerKey.equals("GTJ")){//历史成功订单
                		intent.setClass(TodayOrder.this.context, HistoryTrade.class); break;
                    }else{
                    	intent.setClass(TodayOrder.this.context, HistoryOrder.class); break;	//历史订单
                    }
                case 3:
                	intent.setClass(TodayOrder.this.context, HistoryTrade.class);  break;//历史成功订单
            }
            // The flag is applied to every choice, and the menu is closed after the activity
            // starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            TodayOrder.this.startActivity(intent);
            TodayOrder.this.popMenu.dismiss();
        }
    };
    
    /**
     * Formats the current date in the device's default time zone as yyyyMMdd, the eight-character
     * form getTodaylist compares with each order id prefix.
     */
    public String getToday() {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }
    
    /**
     * Returns a new list of orders still in progress taken from mOrderList, using a status-code
     * set chosen by TraderHelpUtil.currBrokerKey; a null mOrderList gives an empty list. For most
     * brokers the listed codes are end states and everything else counts as unfinished, while TFS
     * lists its in-progress states instead. Brokers without a branch fall back to comparing
     * quantities.
     */
    private ArrayList<Order> Unfinished() {
        ArrayList<Order> unfinishedOrderList = new ArrayList<Order>();
        if (mOrderList != null) {
            if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
                for (Order orderInfo : mOrderList) {
                    // TSCI: anything other than codes 3 and 4 is unfinished, the exact complement
                    // of the TSCI branch in Finished.
                    if ("3".equals(orderInfo.order_status) // 完全成交
                            || "4".equals(orderInfo.order_status)) {  // 取消

                    } else {
                        unfinishedOrderList.add(orderInfo);
                    }
                }
            }else if (TraderHelpUtil.currBrokerKey.equals("TFS")) {
                // TFS keeps only the four listed in-progress states; any other status, including
                // one not listed anywhere, counts as finished.
                for (Order orderInfo : mOrderList) {
                    if ("TRANSMITTING".equals(orderInfo.order_status) // 传输中
                            || "QUEUING".equals(orderInfo.order_status)  // 队列中
                            || "RECEIVED".equals(orderInfo.order_status)  // 已收单
                            || "PARTIALLY FILLED".equals(orderInfo.order_status)) {  // 部分已成

                        unfinishedOrderList.add(orderInfo);
                    }
                }
            } else if (TraderHelpUtil.currBrokerKey.equals("CSS") || TraderHelpUtil.currBrokerKey.equals("YXS") || TraderHelpUtil.currBrokerKey.equals("GTJ")) {
                // CSS, YXS and GTJ share the same four letter codes as end states.
                for (Order orderInfo : mOrderList) {
                    if ("FEX".equals(orderInfo.order_status) // 全部成交
                            || "DEL".equals(orderInfo.order_status) // 删单
                            || "REJ".equals(orderInfo.order_status) // 已退单
                            || "CAN".equals(orderInfo.order_status)) { // 取消
                    } else {
                        unfinishedOrderList.add(orderInfo);
                    }
                }
            } else if (TraderHelpUtil.currBrokerKey.equals("GFS")) {
                for (Order orderInfo : mOrderList) {
                    if ("6".equals(orderInfo.order_status) || "8".equals(orderInfo.order_status)) { // 全部成交 已退单
                    } else {
                        unfinishedOrderList.add(orderInfo);
                    }
                }
            }else if (TraderHelpUtil.currBrokerKey.equals("CJS")) {
                // CJS is matched here first, so the later branch that also names CJS only serves
                // GDS, PAS and CIS.
                for (Order orderInfo : mOrderList) {
                    if ("3".equals(orderInfo.order_status) // 完全成交
                            || "4".equals(orderInfo.order_status) // 取消
                            || "7".equals(orderInfo.order_status) // 已退单
                            || "10".equals(orderInfo.order_status) // 无效单
                            || "11".equals(orderInfo.order_status) // 错单已取销
                            || "12".equals(orderInfo.order_status)) { // 错单未通过
                    } else {
                        unfinishedOrderList.add(orderInfo);
                    }
                }
            } else if (TraderHelpUtil.currBrokerKey.equals("CSC") || TraderHelpUtil.currBrokerKey.equals("GKS") || TraderHelpUtil.currBrokerKey.equals("QLI")) {
                for (Order orderInfo : mOrderList) {
                    if ("6".equals(orderInfo.order_status) // 全部成交
                            || "8".equals(orderInfo.order_status) // 退单
                            || "9".equals(orderInfo.order_status) // 删除
                            || "F".equals(orderInfo.order_status)) { // 部分撤销

                    } else {
                        unfinishedOrderList.add(orderInfo);
                    }
                }
            } else if (TraderHelpUtil.currBrokerKey.equals("CTS") || TraderHelpUtil.currBrokerKey.equals("HBF") || TraderHelpUtil.currBrokerKey.equals("IND")) {
                // CTS, HBF and IND share the same three end-state codes.
                for (Order orderInfo : mOrderList) {
                    if ("5".equals(orderInfo.order_status) // 全部成交
                            || "7".equals(orderInfo.order_status) // 退单
                            || "8".equals(orderInfo.order_status)) { // 删除
                    } else {
                        unfinishedOrderList.add(orderInfo);
                    }
                }
            } else if (TraderHelpUtil.currBrokerKey.equals("ECG")) {
                // ECG's six codes are end states here and the same six select rows in Finished, so
                // every ECG order lands in exactly one of the two lists.
                for (Order orderInfo : mOrderList) {
                    if ("AJ".equals(orderInfo.order_status) 
                            || "BJ".equals(orderInfo.order_status) 
                            || "EJ".equals(orderInfo.order_status) 
                            || "CA".equals(orderInfo.order_status) 
                            || "EX".equals(orderInfo.order_status) 
                            || "FF".equals(orderInfo.order_status)) { 
                        
                    } else {
                        unfinishedOrderList.add(orderInfo);
                    }
                }
            } else if (TraderHelpUtil.currBrokerKey.equals("GDS")||TraderHelpUtil.currBrokerKey.equals("PAS") || TraderHelpUtil.currBrokerKey.equals("CIS")||TraderHelpUtil.currBrokerKey.equals("CJS")) {
                // GDS, PAS and CIS use the same six end-state codes as CJS.
                for (Order orderInfo : mOrderList) {
                    if ("3".equals(orderInfo.order_status) // done
                            || "4".equals(orderInfo.order_status) // 取消
                            || "7".equals(orderInfo.order_status) // 已退单
                            || "10".equals(orderInfo.order_status) // 无效单
                            || "11".equals(orderInfo.order_status) // 错单已取销
                            || "12".equals(orderInfo.order_status)) { // 错单未通过
                    } else {
                        unfinishedOrderList.add(orderInfo);
                    }
                }
            }else {
                // Fallback by quantity: an order counts as unfinished when ordered minus filled is
                // above zero, so 1000 ordered with 400 filled leaves 600 and the order is kept.
                for (Order order : mOrderList) {
                    double total = TraderHelpUtil.getInt(order.getOrder_qty(), 0, 10);  // 总共订单数量
                    double filled = TraderHelpUtil.getInt(order.getFilled_qty(), 0, 10);  // 已成交的 = 明细之和

                    if (total - filled > 0) {
                        unfinishedOrderList.add(order);
                    }
                }
            }
        }
        return unfinishedOrderList;
    }
    /**
     * Counterpart of Unfinished over mOrderList, returning a new list. Each broker with a status
     * branch gets the complementary set here, so a freshly fetched list splits between the two
     * filters without overlap.
     */
    public ArrayList<Order> Finished() {
        ArrayList<Order> finishedOrderList = new ArrayList<Order>();
        if (mOrderList != null) {
            if (TraderHelpUtil.currBrokerKey.equals("TSCI")) {
                for (Order orderInfo : mOrderList) {
                    if ("3".equals(orderInfo.order_status) // 完全成交
                            || "4".equals(orderInfo.order_status)) {  // 取消

                        finishedOrderList.add(orderInfo);
                    } 
                }
            }else if (TraderHelpUtil.currBrokerKey.equals("TFS")) {
                // Inverse test: every status outside the four in-progress states is finished.
                for (Order orderInfo : mOrderList) {
                    if ("TRANSMITTING".equals(orderInfo.order_status) // 传输中
                            || "QUEUING".equals(orderInfo.order_status)  // 队列中
                            || "RECEIVED".equals(orderInfo.order_status)  // 已收单
                            || "PARTIALLY FILLED".equals(orderInfo.order_status)) {  // 部分已成

                    } else {
                        finishedOrderList.add(orderInfo);
                    }
                }
            } else if (TraderHelpUtil.currBrokerKey.equals("CSS") || TraderHelpUtil.currBrokerKey.equals("YXS") || TraderHelpUtil.currBrokerKey.equals("GTJ")) {
                for (Order orderInfo : mOrderList) {
                    if ("FEX".equals(orderInfo.order_status) // 全部成交
                            || "DEL".equals(orderInfo.order_status) // 删单
                            || "REJ".equals(orderInfo.order_status) // 已退单
                            || "CAN".equals(orderInfo.order_status)) { // 取消
                        finishedOrderList.add(orderInfo);
                    } 
                }
            } else if (TraderHelpUtil.currBrokerKey.equals("GFS")) {
                for (Order orderInfo : mOrderList) {
                    if ("6".equals(orderInfo.order_status) || "8".equals(orderInfo.order_status)) { // 全部成交 已退单
                        finishedOrderList.add(orderInfo);
                    } 
                }
            }else if (TraderHelpUtil.currBrokerKey.equals("CSC") || TraderHelpUtil.currBrokerKey.equals("GKS") || TraderHelpUtil.currBrokerKey.equals("QLI")) {
                for (Order orderInfo : mOrderList) {
                    if ("6".equals(orderInfo.order_status) // 全部成交
                            || "8".equals(orderInfo.order_status) // 退单
                            || "9".equals(orderInfo.order_status) // 删除
                            || "F".equals(orderInfo.order_status)) { // 部分撤销
                        finishedOrderList.add(orderInfo);
                    } 
                }
            } else if (TraderHelpUtil.currBrokerKey.equals("CTS") || TraderHelpUtil.currBrokerKey.equals("HBF") || TraderHelpUtil.currBrokerKey.equals("IND")) {
                for (Order orderInfo : mOrderList) {
                    if ("5".equals(orderInfo.order_status) // 全部成交
                            || "7".equals(orderInfo.order_status) // 退单
                            || "8".equals(orderInfo.order_status)) { // 删除
                        finishedOrderList.add(orderInfo);
                    } 
                }
            } else if (TraderHelpUtil.currBrokerKey.equals("ECG")) {
                for (Order order : mOrderList) {
                    if ("AJ".equals(order.order_status) 
                            || "BJ".equals(order.order_status) 
                            || "EJ".equals(order.order_status) 
                            || "CA".equals(order.order_status) 
                            || "EX".equals(order.order_status)
                            || "FF".equals(order.order_status)) { 
                        finishedOrderList.add(order);
                    } 
                }
            }else if (TraderHelpUtil.currBrokerKey.equals("CJS")) {
                // CJS is matched before the GDS branch, which also names CJS, so only GDS, PAS and
                // CIS reach that one.
                for (Order orderInfo : mOrderList) {
                    if ("3".equals(orderInfo.order_status) // 完全成交
                            || "4".equals(orderInfo.order_status) // 取消
                            || "7".equals(orderInfo.order_status) // 已退单
                            || "10".equals(orderInfo.order_status) // 无效单
                            || "11".equals(orderInfo.order_status) // 错单已取销
                            || "12".equals(orderInfo.order_status)) { // 错单未通过
                         finishedOrderList.add(orderInfo);
                    } 
                }
            }else if (TraderHelpUtil.currBrokerKey.equals("GDS")||TraderHelpUtil.currBrokerKey.equals("PAS") || TraderHelpUtil.currBrokerKey.equals("CIS")||TraderHelpUtil.currBrokerKey.equals("CJS")) {
                for (Order orderInfo : mOrderList) {
                    if ("3".equals(orderInfo.order_status) // 完全成交
                            || "4".equals(orderInfo.order_status) // 取消
                            || "7".equals(orderInfo.order_status) // 已退单
                            || "10".equals(orderInfo.order_status) // 无效单
                            || "11".equals(orderInfo.order_status) // 错单已取销
                            || "12".equals(orderInfo.order_status)) { // 错单未通过
                         finishedOrderList.add(orderInfo);
                    } 
                }
            }else {
            	// Fallback by quantity requires ordered and filled to be exactly equal, as with
            	// 1000 and 1000; a filled amount above the ordered one makes the difference
            	// negative, and such an order appears in neither filter.
            	for (Order order : mOrderList) {
                    double total = TraderHelpUtil.getInt(order.getOrder_qty(), 0, 10);  // 总共订单数量
                    double filled = TraderHelpUtil.getInt(order.getFilled_qty(), 0, 10);  // 已成交的 = 明细之和
                    if ((total - filled) == 0  ) {
                        finishedOrderList.add(order);
                    }
                }
            }
        }
        
        return finishedOrderList;
        
    }

    

    /**
     * 刷新回调
     */
    @Override
    public void onClickRefresh() {
        // Refresh keeps checkFlag, so runGetDataThread fetches the list again and reapplies the
        // selected filter.
        showLoadingDialog();
        runGetDataThread();
    }
}
