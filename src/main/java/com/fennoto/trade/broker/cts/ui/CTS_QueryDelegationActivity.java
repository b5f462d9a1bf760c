/*
 * Shows the user's orders either for today only or for a chosen date range, with the mode picked
 * by an int extra that initData reads once. onCreate binds views, listeners and data. onResume and
 * the refresh button then start an AsyncTask, but only while the data service socket is connected.
 * The task fetches orders over the trade protocol, fills in stock names and, on result "1", copies
 * each order into DelegationItem rows for the adapter. The shared orderMain field carries the
 * fetched list from the background step to setDelegationItem. In history mode the two date labels
 * are both the displayed range and the query parameters, so the pickers validate and rewrite them
 * before each query.
 */
package com.fennoto.trade.broker.cts.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.fennoto.trade.R;
import com.fennoto.trade.broker.cts.adapter.CTS_QueryDelegationAdapter;
import com.fennoto.trade.broker.cts.model.CTS_OrderMain;
import com.fennoto.trade.broker.cts.service.CTS_TradeDataService;
import com.fennoto.trade.broker.cts.service.CTS_TradeGlobal;
import com.fennoto.trade.broker.cts.service.CTS_TradeProtocalHandler;
import com.fennoto.trade.comm.bean.DelegationItem;
import com.fennoto.trade.comm.bean.MarketTypeItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.util.ResConfigHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;
import com.fennoto.trade.comm.view.TradeQueryDelegationHeadView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 查询委托(内包含今日委托、历史委托)
 */
public class CTS_QueryDelegationActivity extends CTS_TradeBaseActivity implements View.OnClickListener {
    /**
     * 今日委托
     */
    public static final int TYPE_TODAY_DELEGATION   = 1;

    /**
     * 历史委托
     */
    public static final int TYPE_HISTORY_DELEGATION = 2;

    /**
     * 委托类型参数名称
     */
    public static final String INTENT_EXTRA_TYPE_NAME = "delegation_type";

    /**
     * View references are bound by setViews in onCreate and must be set before setListeners and
     * initData dereference them.
     */
    private ImageButton               mIbBack;
    private ImageButton               mIbRefresh;
    private TextView                  mTvTitle;
    private LinearLayout              mLlDateBar;
    private TextView                  mTvStartDate;
    private TextView                  mTvEndDate;
    private ImageView                 mIbQuery;
    private TradeQueryDelegationHeadView mViewHead;
    private ListView                  mLvDelegation;

    /**
     * 委托类型
     */
    private int                 orderType       = TYPE_TODAY_DELEGATION;
    /**
     * 委托买卖方向
     */
    private String              ORDER_TYPE_BUY;   // 买
    private String              ORDER_TYPE_SELL;  // 卖
    /**
     * Price-type and order-state lookup tables are read from string arrays in initData and handed
     * to the adapter together with the buy and sell strings.
     */
    private HashMap<String, String> mPriceTypeMap;
    private HashMap<String, String> mDelegationStateMap;

    /**
     * Query window for history mode: initData sets it to seven days before today through today.
     * The pickers change either end only after the new value passes the order check and the 91-day
     * check.
     */
    private Calendar            mStartDate;
    private Calendar            mEndDate;
    private String pattern = "yyyyMMdd";

    /**
     * Rows shown by the list; the same ArrayList is given to the adapter, and setDelegationItem
     * clears and refills it in place.
     */
    private ArrayList<DelegationItem>   mDelegationDatas;
    private CTS_QueryDelegationAdapter  mAdapter;

    /**
     * Shared singleton whose socket_conn decides whether a query starts at all.
     */
    private CTS_TradeDataService mDataService = CTS_TradeDataService.getInstance();
    /**
     * Holds the last fetched result; it is assigned on the background thread and read by
     * setDelegationItem once onPostExecute sees result "1".
     */
    private CTS_OrderMain orderMain = new CTS_OrderMain();
	/**
	 * Passed to getOrderStockName to look up stock names for the fetched orders.
	 */
	public QueryDataMgr mQueryDataMgr = new QueryDataMgr();
	/**
	 * Rotation played on the refresh button while a query runs; each onPreExecute reloads it and
	 * each onPostExecute cancels it.
	 */
	private RotateAnimation anim_2;
	/**
	 * Order market types from resources; only the first entry's marketCode is used, when filling
	 * stock names, so the array must hold at least one item or get(0) throws.
	 */
	private ArrayList<MarketTypeItem> mMarketList = new ArrayList<MarketTypeItem>();

    /**
     * setViews must precede setListeners and initData because both dereference the view fields,
     * and initData must finish before onResume queries because it sets orderType and mMarketList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cts_query_delegation_activity);
        setViews();
        setListeners();

        initData();
    }

    /**
     * Reloads on every resume, including the first one right after onCreate and each return from
     * the order detail screen, choosing the query by orderType.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	if (orderType == TYPE_HISTORY_DELEGATION) {
			getHistoryOrderThread();
		}else {
			getTodayOrderThread();
		}
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start_time) {
            execSelectStartTime();
        } else if (id == R.id.tv_end_time) {
            execSelectEndTime();
        } else if (id == R.id.ib_back) {
            finish();
            // Plays the closing slide from left to right, the reverse of the push-right-in used
            // when the query fragment opens this screen.
            overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
        } else if (id == R.id.ib_refresh) {
            // Refresh reruns the same query that onResume would choose for the current mode.
            if (orderType == TYPE_HISTORY_DELEGATION) {
				getHistoryOrderThread();
			}else {
				getTodayOrderThread();
			}
        }
    }


    private void setViews() {
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mIbRefresh = (ImageButton) findViewById(R.id.ib_refresh);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLlDateBar = (LinearLayout) findViewById(R.id.ll_date_bar);
        mTvStartDate = (TextView) findViewById(R.id.tv_start_time);
        mTvEndDate = (TextView) findViewById(R.id.tv_end_time);
        mIbQuery = (ImageView) findViewById(R.id.iv_query);
        mViewHead = (TradeQueryDelegationHeadView) findViewById(R.id.v_query_delegation_head);
        mLvDelegation = (ListView) findViewById(R.id.lv_delegation);
    }

    /**
     * The header's sort callback is forwarded straight to the adapter with the column index and
     * sort state.
     */
    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mIbRefresh.setOnClickListener(this);
        mIbQuery.setOnClickListener(this);
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        mViewHead.setSortListner(new SortListener() {

            @Override
            public void sort(int column, int sortState) {
                mAdapter.sort(column, sortState);
            }
        });
    }

    private void initData() {
    	
        // getExtras() is dereferenced directly, so callers must always put INTENT_EXTRA_TYPE_NAME.
        // A value other than 2 shows the today title and runs today's query.
        orderType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
        
        // The date bar is hidden first and made visible only in history mode.
        mLlDateBar.setVisibility(View.GONE);
        if (orderType == TYPE_HISTORY_DELEGATION) {
            mTvTitle.setText("历史委托");
            mLlDateBar.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setText("今日委托");
        }

        mMarketList = ResConfigHelper.getOrderMarketTypeList(this, R.array.cts_trade_order_market_type);
        ORDER_TYPE_BUY = getResources().getString(R.string.cts_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(R.string.cts_trade_order_type_sell);
        mPriceTypeMap = ResConfigHelper.getOrderPriceTypeMap(this, R.array.cts_trade_order_price_type_all);
        mDelegationStateMap = ResConfigHelper.getDelegationStateMap(this, R.array.cts_trade_delegation_state);

        mStartDate = Calendar.getInstance();
        mStartDate.add(Calendar.DATE, -7);
        mEndDate = Calendar.getInstance();
        
        // Dates are shown as yyyy-MM-dd, and getHistoryOrderThread sends this displayed text as
        // the query range.
        mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
        mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));

        mDelegationDatas = new ArrayList<DelegationItem>();
        mAdapter = new CTS_QueryDelegationAdapter(CTS_QueryDelegationActivity.this, mDelegationDatas,
    		ORDER_TYPE_BUY, ORDER_TYPE_SELL, mPriceTypeMap, mDelegationStateMap);
        mLvDelegation.setAdapter(mAdapter);
        
        // Both modes open the same detail screen with the tapped DelegationItem under the "data"
        // extra. A mode value other than 1 or 2 makes a tap do nothing.
        mLvDelegation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 今日委托跳转
		        if(orderType == TYPE_TODAY_DELEGATION){	        	
		        	DelegationItem delegationItem = (DelegationItem) mLvDelegation.getItemAtPosition(arg2);
			        Intent intent = new Intent(CTS_QueryDelegationActivity.this, 
			        		CTS_OrderDetailInfoActivity.class);
			        intent.putExtra("data", delegationItem);
			        startActivity(intent);
		        // 历史委托跳转
		        } else if(orderType == TYPE_HISTORY_DELEGATION){
		        	DelegationItem delegationItem = (DelegationItem) mLvDelegation.getItemAtPosition(arg2);
			        Intent intent = new Intent(CTS_QueryDelegationActivity.this, 
			        		CTS_OrderDetailInfoActivity.class);
			        intent.putExtra("data", delegationItem);
			        startActivity(intent);
		        }
			}
        	
        });

    }

    /**
     * 选择开始时间
     */
    private void execSelectStartTime() {
        // A new listener object is created for each dialog, so isFirst guards only against
        // repeated onDateSet calls from this one dialog.
        DatePickerDialog dialog = new DatePickerDialog(CTS_QueryDelegationActivity.this, new DatePickerDialog.OnDateSetListener() {
        	
            // 只处理第一次回调
            boolean isFirst = true;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (!isFirst)
                    return;
                isFirst = false;
                /*
                 * 1、开始查询日期需比结束日期早，否则提示日期超出范围；
                 * 2、若日期跨度过大提示日期超出范围；*/
                Calendar tmpDate = Calendar.getInstance();
                // Calendar.set keeps the current time of day, and monthOfYear is zero-based, as
                // the picker passes it.
                tmpDate.set(year, monthOfYear, dayOfMonth);
                // A start after the current end is rejected; otherwise a span over 91 days is
                // rejected. Either rejection leaves mStartDate unchanged and runs no query.
                // Example: with the end still at today, picking a start 100 days back fails the
                // 91-day check.
                if (DateHelper.compareTime(tmpDate, mEndDate) > 0) {
                    Toast.makeText(CTS_QueryDelegationActivity.this, 
                    		getResources().getString(R.string.cts_query_time_beyond), Toast.LENGTH_SHORT).show();
                    return ;
                } else if (DateHelper.getBetweenDay(tmpDate, mEndDate) > 91) {
                    Toast.makeText(CTS_QueryDelegationActivity.this, 
                    		getResources().getString(R.string.cts_query_time_limit), Toast.LENGTH_SHORT).show();
                    return ;
                }
                // The field and both labels change only after both checks pass, and the labels
                // must be set before getHistoryOrderThread because it reads its range from them.
                mStartDate.set(year, monthOfYear, dayOfMonth);
                mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
                mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
                getHistoryOrderThread();
            }
        }, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 选择结束时间
     */
    private void execSelectEndTime() {
        DatePickerDialog dialog = new DatePickerDialog(CTS_QueryDelegationActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                /*
                 * 1、结束查询日期需比开始日期晚，否则提示日期超出范围；
                 * 2、若日期跨度过大提示日期超出范围；*/
                Calendar tmpDate = Calendar.getInstance();
                tmpDate.set(year, monthOfYear, dayOfMonth);
                // This mirrors the start check with the roles swapped: the new end must not come
                // before mStartDate and must lie within 91 days of it.
                if (DateHelper.compareTime(mStartDate, tmpDate) > 0) {
                    Toast.makeText(CTS_QueryDelegationActivity.this, 
                    		getResources().getString(R.string.cts_query_time_beyond), Toast.LENGTH_SHORT).show();
                    return ;
                } else if (DateHelper.getBetweenDay(mStartDate, tmpDate) > 91) {
                    Toast.makeText(CTS_QueryDelegationActivity.this, 
                    		getResources().getString(R.string.cts_query_time_limit), Toast.LENGTH_SHORT).show();
                    return ;
                } 
                // The labels are rewritten before the query because getHistoryOrderThread reads
                // its range from them.
                mEndDate.set(year, monthOfYear, dayOfMonth);
                mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
                mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
                getHistoryOrderThread();
            }
        }, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void getTodayOrderThread(){
    	// With no connected socket the method does nothing: no dialog, no toast, and the list
    	// keeps its old rows.
    	if (mDataService.socket_conn != null && mDataService.socket_conn.isConnected()) {
			new AsyncTask<Void, Void, CTS_OrderMain>() {
		        TradeLoadingDialog loadingDialog;
				@Override
				protected void onPreExecute() {
					// Runs on the UI thread before the fetch, showing a loading dialog and
					// spinning the refresh button.
					loadingDialog = new TradeLoadingDialog(CTS_QueryDelegationActivity.this);
					loadingDialog.show();
					anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
							CTS_QueryDelegationActivity.this.getBaseContext(), R.anim.trade_comm_loading_anim);
					mIbRefresh.startAnimation(anim_2);
				}
				@Override
				protected CTS_OrderMain doInBackground(Void... params) {
					// Today's query passes the current Calendar as both start and end.
					orderMain = (CTS_OrderMain) CTS_TradeProtocalHandler.getOrdersOrTradeList(
							Calendar.getInstance(), Calendar.getInstance(), true);
					// If handleDulplicateLogin takes over the result code, null is returned and
					// onPostExecute only closes the dialog; otherwise stock names are filled in
					// using the first market's code.
					if(!handleDulplicateLogin(orderMain.result)){
						orderMain = mDataService.getOrderStockName(orderMain, mQueryDataMgr, 
								mMarketList.get(0).marketCode);
					}else{
						return null;
					}
					return orderMain;
				}
				@Override
				protected void onPostExecute(CTS_OrderMain result) {
					// The dialog and the animation are stopped for every outcome, including a null
					// result.
					loadingDialog.dismiss();
					anim_2.cancel();
					if(result != null){
						// Only result code "1" rebuilds the list. Any other code is checked for
						// duplicate login again, and if that check does not handle it, a toast
						// shows errMsg, or the fallback text when errMsg is null or empty.
						if("1".equals(result.result)){
							setDelegationItem();
						}else{
							if(!handleDulplicateLogin(result.result)){
								Toast.makeText(CTS_QueryDelegationActivity.this,
										result.errMsg == null || result.errMsg.equals("") ? "查询委托失败" : result.errMsg,
												Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}.execute();
		}
    }
    
    private void getHistoryOrderThread(){
    	if (mDataService.socket_conn != null && mDataService.socket_conn.isConnected()) {
			new AsyncTask<Void, Void, CTS_OrderMain>() {
		        TradeLoadingDialog loadingDialog;
				@Override
				protected void onPreExecute() {
					loadingDialog = new TradeLoadingDialog(CTS_QueryDelegationActivity.this);
					loadingDialog.show();
					anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(
							CTS_QueryDelegationActivity.this.getBaseContext(), R.anim.trade_comm_loading_anim);
					mIbRefresh.startAnimation(anim_2);
				}
				@Override
				protected CTS_OrderMain doInBackground(Void... params) {
					// This is the only step that differs from today's query: the range is the text
					// of the two date labels, in yyyy-MM-dd form.
					orderMain = (CTS_OrderMain) CTS_TradeProtocalHandler.getOrdersListHistory(
							mTvStartDate.getText().toString(),mTvEndDate.getText().toString());
					if(!handleDulplicateLogin(orderMain.result)){
						orderMain = mDataService.getOrderStockName(orderMain, mQueryDataMgr, 
								mMarketList.get(0).marketCode);
					}else{
						return null;
					}
					return orderMain;
				}
				@Override
				protected void onPostExecute(CTS_OrderMain result) {
					loadingDialog.dismiss();
					anim_2.cancel();
					if(result != null){
						if("1".equals(result.result)){
							setDelegationItem();
						}else{
							if(!handleDulplicateLogin(result.result)){
								Toast.makeText(CTS_QueryDelegationActivity.this,
										result.errMsg == null || result.errMsg.equals("") ? "查询委托失败" : result.errMsg,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}.execute();
		}
    }
    
    /**
     * Rebuilds the rows from orderMain.orderList, so it must run after a successful fetch has
     * assigned orderMain.
     */
    private void setDelegationItem(){
    	mDelegationDatas.clear();
    	for (int i = 0; i < orderMain.orderList.size(); i++) {
    		DelegationItem item = new DelegationItem();
            item.accountId = CTS_TradeGlobal.tradeLoginId; // 资金账户
            // The same orderId is stored as both the edit and the cancel identifier.
            item.editOrderId = orderMain.orderList.get(i).orderId; //委托编号
            item.cancelOrderId = orderMain.orderList.get(i).orderId;
            item.stockMarket = orderMain.orderList.get(i).marketCode; // 交易市场
            item.stockCode = orderMain.orderList.get(i).stockCode; // 证券代码
            item.stockName = orderMain.orderList.get(i).stockName; // 证券名称
            // orderSide goes into item.orderType and orderType goes into item.priceType; the
            // adapter was built with the buy and sell strings and the price-type map for these two
            // fields.
            item.orderType = orderMain.orderList.get(i).orderSide; // 买卖方向
            item.priceType = orderMain.orderList.get(i).orderType; // 委托方式
            item.averagePrice = orderMain.orderList.get(i).averagePrice; // 平均价格
            item.delegationPrice = orderMain.orderList.get(i).orderPrice; // 委托价格
            item.mTradeNumber = orderMain.orderList.get(i).filledQuantity; // 成交数量
            item.mDelegationNumber = orderMain.orderList.get(i).orderQuantity; // 委托数量
            // Date and time are joined with a single space.
            item.mDateTime = orderMain.orderList.get(i).getFormattedDate() + " " + 
            		orderMain.orderList.get(i).getFormattedTime(); // 委托时间
            item.mDelegationState = orderMain.orderList.get(i).orderStatus; // 委托状态
            item.mLastModifiedDateTime = orderMain.orderList.get(i).getLastModifiedDateTime();//最后修改日期
            item.hostMsg = orderMain.orderList.get(i).hostMsg;//主机响应
            mDelegationDatas.add(item);
		}
    	// Runs after the loop, so the header reset and the adapter refresh both see the complete
    	// list.
    	mViewHead.refreshState(-1, 2);
    	mAdapter.updateData(mDelegationDatas);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the back button: it finishes with the reverse slide and consumes
        // the event, while other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
