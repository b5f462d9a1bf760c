/*
 * Shows the broker's trades for today or for a chosen date range in a sortable list, and tapping a
 * row opens a detail screen. onCreate binds the views, wires the listeners and reads the trade
 * type from the launching Intent. onResume and the refresh button then request the matching list
 * through DHI_TradeDataLogic. The success callback rebuilds mTradeDatas from the returned
 * DHI_TradeMain and hands it to the adapter. In history mode, the two date pickers check the
 * chosen range, write it to the date TextViews and query again, and the history request reads its
 * bounds back from those TextViews.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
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
import com.fennoto.trade.broker.dhi.model.DHI_TradeMain;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataLogic;
import com.fennoto.trade.broker.dhi.service.DHI_TradeDataService;
import com.fennoto.trade.broker.dhi.service.DHI_TradeGlobal;
import com.fennoto.trade.comm.adapter.QueryTradeAdapter;
import com.fennoto.trade.comm.bean.TradeItem;
import com.fennoto.trade.comm.util.DateHelper;
import com.fennoto.trade.comm.view.SortListener;
import com.fennoto.trade.comm.view.TradeLoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DHI_QueryTradeActivity extends DHI_TradeBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key holding TYPE_TODAY_TRADE or TYPE_HISTORY_TRADE. initData reads it with
     * getInt, so a missing key yields 0, which is neither type and falls into the today branch.
     */
    public static final String INTENT_EXTRA_TYPE_NAME = "trade_type";
    /** 查询今日成交*/
    public static final int TYPE_TODAY_TRADE = 1;
    /** 查询历史成交*/
    public static final int TYPE_HISTORY_TRADE = 2;
    /** 交易类型*/
    private int tradeType = TYPE_TODAY_TRADE;

    private ImageButton mIbBack;
    private ImageButton mIbRefresh;
    private TextView mTvTitle;
    private LinearLayout mLlDateBar;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private ImageView mIbQuery;
    private DHI_TradeQueryTradeHeadView mViewHead;
    private ListView mLvTrade;
    private QueryTradeAdapter mAdapter;
    // 起始时间
    private Calendar mStartDate;
    //结束时间
    private Calendar mEndDate;
    // 日期格式
    private String pattern = "yyyyMMdd";
    /**
     * Buy and sell labels, loaded from string resources in initData and passed to
     * QueryTradeAdapter.
     */
    private String ORDER_TYPE_BUY;
    private String ORDER_TYPE_SELL;

    private DHI_TradeDataService mDataService = DHI_TradeDataService.getInstance();
    private DHI_TradeDataLogic tradeDataLogic;
    private DHI_TradeMain tradeMain = new DHI_TradeMain();
    /**
     * Backing list shared with mAdapter; setTradeItem clears and refills it on each successful
     * response.
     */
    private ArrayList<TradeItem> mTradeDatas;
    /**
     * Spinner animation on the refresh button, reassigned by each request. The callbacks cancel
     * whichever animation the field holds when they run.
     */
    private RotateAnimation anim_2;
    
    public QueryDataMgr mQueryDataMgr = new QueryDataMgr();//查询数据管理类

    /***
     * ************************************************************************************************
     * 初始化
     ****************************************************************************************************
     * @param savedInstanceState
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setListeners and initData both use the views that setViews looks up, and
        // setViews needs the layout to be set first.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dhi_query_trade_activity);
        this.setViews();
        this.setListeners();
        this.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the detail screen also refreshes the list.
        if (tradeType == TYPE_HISTORY_TRADE) {
            getHistroyTradeThread();
        } else {
            getTodayTradeThread();
        }
    }

    /***
     * ************************************************************************************************
     * 处理点击事件
     ****************************************************************************************************
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_start_time == id) {
            // 展示查询起始日期对话框
            execSelectStartTime();
        } else if (R.id.tv_end_time == id) {
            // 展示查询结束日期对话框
            execSelectEndTime();
        } else if (R.id.ib_back == id) {
            // 返回
            finish();
            // Plays the slide-out transition; the hardware back key in onKeyDown does the same.
            this.overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
        }else if(R.id.ib_refresh==id){
        	//刷新查询
        	if (tradeType == TYPE_HISTORY_TRADE) {
                getHistroyTradeThread();
            } else {
                getTodayTradeThread();
            }
        }
    }

    private void setViews() {
        mIbBack = (ImageButton) this.findViewById(R.id.ib_back);
        mIbRefresh=(ImageButton)this.findViewById(R.id.ib_refresh);
        mTvTitle = (TextView) this.findViewById(R.id.tv_title);
        mLlDateBar = (LinearLayout) this.findViewById(R.id.ll_date_bar);
        mTvStartDate = (TextView) this.findViewById(R.id.tv_start_time);
        mTvEndDate = (TextView) this.findViewById(R.id.tv_end_time);
        mIbQuery = (ImageView) this.findViewById(R.id.iv_query);
        mViewHead = (DHI_TradeQueryTradeHeadView) this.findViewById(R.id.v_query_trade_head);
        mLvTrade = (ListView) this.findViewById(R.id.lv_trade);
    }

    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mIbRefresh.setOnClickListener(this);
        mIbQuery.setOnClickListener(this);
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        // Header taps re-sort the adapter in place. mAdapter is only created later in initData,
        // but this callback can fire only after onCreate has finished.
        mViewHead.setSortListner(new SortListener() {

            @Override
            public void sort(int column, int sortState) {
                // 点击Head区域后 对ListView中的数据进行排序
                mAdapter.sort(column, sortState);
            }
        });
    }


    private void initData() {
        tradeDataLogic = DHI_TradeDataLogic.getInstance();
        // getExtras() returns null when the Intent carries no extras, so callers must supply
        // INTENT_EXTRA_TYPE_NAME.
        tradeType = getIntent().getExtras().getInt(INTENT_EXTRA_TYPE_NAME);
        // 初始化查询时间框
        mLlDateBar.setVisibility(View.GONE);
        // The date bar is hidden first and shown only for the history type.
        if (tradeType == TYPE_HISTORY_TRADE) {
            mTvTitle.setText("历史成交");
            mLlDateBar.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setText("今日成交");
        }

        ORDER_TYPE_BUY = getResources().getString(R.string.dhi_trade_order_type_buy);
        ORDER_TYPE_SELL = getResources().getString(R.string.dhi_trade_order_type_sell);

        // 起始时间取7天前的时间
        mStartDate = Calendar.getInstance();
        // The default range is the last seven days ending now, and both Calendars keep the current
        // time of day.
        mStartDate.add(Calendar.DATE, -7);

        mEndDate = Calendar.getInstance();
        // 初始化起始时间和结束时间
        mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
        mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));

        mTradeDatas = new ArrayList<TradeItem>();
        mAdapter = new QueryTradeAdapter(this, mTradeDatas, ORDER_TYPE_BUY, ORDER_TYPE_SELL);
        mLvTrade.setAdapter(mAdapter);
        // Each row opens DHI_OrderDetailInfoActivity with the tapped TradeItem under the extra
        // "data". putExtra only accepts it because TradeItem is Serializable or Parcelable.
        mLvTrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {            	
                TradeItem tradeItem = (TradeItem) mLvTrade.getItemAtPosition(position);
                Intent intent = new Intent(DHI_QueryTradeActivity.this, DHI_OrderDetailInfoActivity.class);
                intent.putExtra("data", tradeItem);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a date picker seeded with the current start date. A picked date is accepted only if it
     * is not after mEndDate and DateHelper reports at most 91 days between it and mEndDate. For
     * example, the day after the end date hits the first toast, and a date 100 days earlier hits
     * the limit toast. A rejected date leaves the range and the list unchanged.
     */
    private void execSelectStartTime() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            // 保证回调只处理一次
            boolean isFirst = true;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // isFirst lets only the first onDateSet of this dialog instance take effect, so a
                // repeated delivery cannot start a second query.
                if (isFirst) {
                    isFirst = false;
                    Calendar tmpDate = Calendar.getInstance();
                    // set() changes only year, month and day, so tmpDate keeps the current time of
                    // day while it is compared with mEndDate.
                    tmpDate.set(year, monthOfYear, dayOfMonth);

                    // 选取的起始时间应该小于查询的结束时间
                    if (DateHelper.compareTime(tmpDate, mEndDate) > 0) {
                        Toast.makeText(DHI_QueryTradeActivity.this,
                                DHI_QueryTradeActivity.this.getResources().getString(R.string.dhi_query_time_beyond),
                                Toast.LENGTH_SHORT).show();
                    }
                    // 查询时间不应该超过3个月
                    else if (DateHelper.getBetweenDay(tmpDate, mEndDate) > 91) {
                        Toast.makeText(DHI_QueryTradeActivity.this,
                                DHI_QueryTradeActivity.this.getResources().getString(R.string.dhi_query_time_limit),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Both labels must be updated before the query, because
                        // getHistroyTradeThread reads its range from their text, not from the
                        // Calendars.
                        mStartDate.set(year, monthOfYear, dayOfMonth);
                        mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
                        mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
                        // 请求历史成交数据
                        getHistroyTradeThread();
                    }
                }
            }
        }, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Mirror of execSelectStartTime for the end date. It is rejected when mStartDate is after the
     * picked date or the span exceeds 91 days. Otherwise it stores the date, refreshes both labels
     * and queries history again.
     */
    private void execSelectEndTime() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar tmpDate = Calendar.getInstance();
                tmpDate.set(year, monthOfYear, dayOfMonth);

                // 选取的终止时间应该大于查询的起始时间
                if (DateHelper.compareTime(mStartDate, tmpDate) > 0) {
                    Toast.makeText(DHI_QueryTradeActivity.this,
                            DHI_QueryTradeActivity.this.getResources().getString(R.string.dhi_query_time_beyond),
                            Toast.LENGTH_SHORT).show();
                }
                // 查询时间不应该超过3个月
                else if (DateHelper.getBetweenDay(mStartDate, tmpDate) > 91) {
                    Toast.makeText(DHI_QueryTradeActivity.this,
                            DHI_QueryTradeActivity.this.getResources().getString(R.string.dhi_query_time_limit),
                            Toast.LENGTH_SHORT).show();
                } else {
                    mEndDate.set(year, monthOfYear, dayOfMonth);
                    mTvStartDate.setText(DateHelper.getFormatDateTime(mStartDate, "yyyy-MM-dd"));
                    mTvEndDate.setText(DateHelper.getFormatDateTime(mEndDate, "yyyy-MM-dd"));
                    // 请求历史成交数据
                    getHistroyTradeThread();
                }
            }
        }, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    //获取今日成交
    private void getTodayTradeThread() {
    	// Without a connected socket the request is skipped silently: no dialog, spinner or toast
    	// appears.
    	if(!(mDataService.socket_conn!=null && mDataService.socket_conn.isConnected()))
    		return;
    	// Declared final so both callbacks can dismiss this particular dialog instance.
    	final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
    	
    	loadingDialog.show();
    	anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
        mIbRefresh.startAnimation(anim_2);
    	// The request starts from a fresh, empty DHI_TradeMain, and today's query adds no
    	// parameters to its map.
    	DHI_TradeDataLogic.DHI_TradeReqParams reqParams=tradeDataLogic.new DHI_TradeReqParams(new DHI_TradeMain());
    	tradeDataLogic.execReqTodayTradeList(reqParams, new DHI_TradeDataLogic.ReqCallBack<DHI_TradeMain>(){

			@Override
			public void succeed(DHI_TradeMain t) {
                loadingDialog.dismiss();
                 anim_2.cancel();
                // Replaces the previous result wholesale, then rebuilds the displayed list from
                // it.
                tradeMain=t;
                setTradeItem();
			}

			@Override
			public void faild(String msg) {
                loadingDialog.dismiss();
                  anim_2.cancel();                 
                 // handleDulplicateLogin sees the message first; the toast appears only when it
                 // returns false.
                 if(!handleDulplicateLogin(msg))
                	  Toast.makeText(DHI_QueryTradeActivity.this, msg, Toast.LENGTH_SHORT).show();    
			}    		
    	});
    }
    // 获取历史成交
    private void getHistroyTradeThread() {
    	if(!(mDataService.socket_conn!=null && mDataService.socket_conn.isConnected()))
    		return;
    	final TradeLoadingDialog loadingDialog = new TradeLoadingDialog(this);
    	
    	loadingDialog.show();
    	anim_2 = (RotateAnimation) AnimationUtils.loadAnimation(getBaseContext(), R.anim.trade_comm_loading_anim);
        mIbRefresh.startAnimation(anim_2);
    	DHI_TradeDataLogic.DHI_TradeReqParams reqParams=tradeDataLogic.new DHI_TradeReqParams(new DHI_TradeMain());
    	// Converts the displayed dates from yyyy-MM-dd to yyyy/MM/dd for the BD (start) and ED
    	// (end) request parameters.
    	reqParams.map.put("BD", DHI_TradeGlobal.formatDate(mTvStartDate.getText().toString(),"yyyy-MM-dd","yyyy/MM/dd"));
    	reqParams.map.put("ED", DHI_TradeGlobal.formatDate(mTvEndDate.getText().toString(),"yyyy-MM-dd","yyyy/MM/dd"));
    	tradeDataLogic.execReqHistoryTradeList(reqParams, new DHI_TradeDataLogic.ReqCallBack<DHI_TradeMain>(){

			@Override
			public void succeed(DHI_TradeMain t) {
                loadingDialog.dismiss();
                 anim_2.cancel();
                tradeMain=t;
                setTradeItem();
			}

			@Override
			public void faild(String msg) {
                loadingDialog.dismiss();
                  anim_2.cancel();
                if(!handleDulplicateLogin(msg))
               	  Toast.makeText(DHI_QueryTradeActivity.this, msg, Toast.LENGTH_SHORT).show();    
			}
    		
    	});
    }
    

    /**
     * Copies each record in tradeMain.tradeList into a new TradeItem, joining the formatted date
     * and time with a single space into mTradeDateTime. It then calls refreshState(-1, 2) on the
     * header before pushing the rebuilt list to the adapter. An empty tradeList leaves the list
     * empty.
     */
    private void setTradeItem() {
    	mTradeDatas.clear();
		for (int i = 0; i < tradeMain.tradeList.size(); i++) {
			TradeItem item = new TradeItem();
			item.mOrderType = tradeMain.tradeList.get(i).orderSide;
			item.mStockCode = tradeMain.tradeList.get(i).stockCode;
			item.mStockName = tradeMain.tradeList.get(i).stockName;
			item.mTradeDateTime = tradeMain.tradeList.get(i)
					.getFormattedDate() + " "
					+ tradeMain.tradeList.get(i).getFormattedTime();
			item.mTradeNumber = tradeMain.tradeList.get(i).filledQty;
			item.mTradePrice = tradeMain.tradeList.get(i).tradePrice;
			item.mMarketType = tradeMain.tradeList.get(i).marketCode;
			item.mAccountId = tradeMain.tradeList.get(i).userId;
			item.orderId = tradeMain.tradeList.get(i).orderId;
			if (tradeType == TYPE_TODAY_TRADE) {
				mTradeDatas.add(item);
			} else
			{
				mTradeDatas.add(item);
			}
		}

		mViewHead.refreshState(-1, 2);
		mAdapter.updateData(mTradeDatas);
		
	}
    
    /**
     * 判断指定日期是否在当前日期往后days天以上
     * @param strDate 需要查询的日期
     * @param days 相对于当前的天数
     * @param partten 日期转换格式 e.g"HHmmss"
     * @return 如果超过days天以上返回true,不足days天返回false
     */
	public boolean dateDistanceToday(String strDate, int days, String partten){
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat(partten);
		try {
			Date date = sdf.parse(strDate);
			Date today = Calendar.getInstance().getTime();
			// The millisecond difference divided by 86,400,000 truncates toward zero: a date 1.9
			// days ahead gives 1, and one 1.9 days behind gives -1. The result is true only when
			// this count is strictly greater than days.
			long day = (date.getTime() - today.getTime()) / (24 * 3600 * 1000);
			if(day > days) {
				result = true;
			}
		} catch (ParseException e) {
			// Unparseable input is only logged, and the method returns false.
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		 // The back key closes the screen with the same transition as the back button and consumes
		 // the event.
		 if(keyCode==KeyEvent.KEYCODE_BACK){
			this.finish();		    
			this.overridePendingTransition(R.anim.trade_comm_push_left_in, R.anim.trade_comm_push_right_out);
			return true;
	     }else{
	    	 return super.onKeyDown(keyCode, event);
	     }
	}
}
