/*
 * Header row for a funds list with three clickable column titles. It tracks one sorted column and
 * its direction, and reports each change to a SortListener. A click on the same title toggles the
 * state between 0 and 1, and a click on another title starts it at 0. refreshState then resets all
 * titles before marking the sorted one with its colour and arrow; state 2 means unsorted and
 * leaves every title plain. Both constructors inflate the layout, find views, wire clicks and
 * reset the display in that order, since the reset uses the found views.
 */
package com.fennoto.trade.broker.cts.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.view.SortListener;

/**
 * 自定义资金详情，头部栏。可点击排序
 */
public class CTS_FundsMoveHeadView extends LinearLayout implements View.OnClickListener{
		
	/**
	 * Title colour when a column is not sorted; TEXT_COLOR_SROT marks the sorted column.
	 */
	public static final int TEXT_COLOR_NORMAL = 0xFF676767;
	public static final int TEXT_COLOR_SROT = 0xFF62A0EE;
	
	private RelativeLayout mRlTitle0,mRlTitle1,mRlTitle2;
	private TextView tv_trade_date,tv_succeed_date,tv_change_cash;
	private ImageView iv_trade_date_sort,iv_succeed_date_sort,iv_change_cash_sort;
	private SortListener listener;
	/**
	 * Each array holds the left, top, right and bottom drawables for
	 * setCompoundDrawablesWithIntrinsicBounds. Only top and bottom are filled; left and right stay
	 * null.
	 */
	private Drawable[] mDrawableSortUp;
	private Drawable[] mDrawableSortDown;
	private Drawable[] mDrawableSortNormal;
	private int currentSortColumn = -1;//当前排序列
	/**
	 * Any state other than 0 or 1 draws no arrow in refreshState.
	 */
	public static final int SORT_STATE_NUMBER = 2;//不排序状态
	private int currentSortState = SORT_STATE_NUMBER;//当前排序状态
	
	public CTS_FundsMoveHeadView(Context context,AttributeSet attrs) {
		super(context,attrs);
    	LayoutInflater inflater = LayoutInflater.from(context);
    	inflater.inflate(R.layout.cts_trade_funds_move_head, this);
		setViews();
        setListeners();
        initData();
	}

	public CTS_FundsMoveHeadView(Context context) {
		super(context);
    	LayoutInflater inflater = LayoutInflater.from(context);
    	inflater.inflate(R.layout.cts_trade_funds_move_head, this);
		setViews();
        setListeners();
        initData();
	}
	
	private void setViews() { 
		mRlTitle0 = (RelativeLayout) findViewById(R.id.rl_funds_move_title0);
		mRlTitle1 = (RelativeLayout) findViewById(R.id.rl_funds_move_title1);
		mRlTitle2 = (RelativeLayout) findViewById(R.id.rl_funds_move_title2);
		
		tv_trade_date = (TextView) findViewById(R.id.tv_funds_move_trade_date);
		tv_succeed_date = (TextView) findViewById(R.id.tv_funds_move_succeed_date);
		tv_change_cash = (TextView) findViewById(R.id.tv_funds_move_change_cash);
		iv_trade_date_sort = (ImageView) findViewById(R.id.iv_funds_move_trade_date_sort);
        iv_succeed_date_sort = (ImageView) findViewById(R.id.iv_funds_move_succeed_date_sort);
        iv_change_cash_sort = (ImageView) findViewById(R.id.iv_funds_move_change_cash_sort);
    }

    private void setListeners() {
    	mRlTitle0.setOnClickListener(this);
    	mRlTitle1.setOnClickListener(this);
    	mRlTitle2.setOnClickListener(this);
    }
    
    private void initData() {
    	
    	Drawable[] list0 = new Drawable[4];
        list0[1] = getResources().getDrawable(R.drawable.trade_comm_sort_label_up);
        list0[3] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);
        mDrawableSortUp = list0;
       
        Drawable[] list1 = new Drawable[4];
        list1[1] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);
        list1[3] = getResources().getDrawable(R.drawable.trade_comm_sort_label_down);
        mDrawableSortDown = list1;
        
        Drawable[] list2 = new Drawable[4];
        list2[1] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);
        list2[3] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);
        mDrawableSortNormal = list2;
        
        currentSortColumn = -1;//当前排序列
        currentSortState = SORT_STATE_NUMBER;//不排序
    	
        //初始化所有listItem为无排序
        initToUnsort();
	}
   
    
	@Override
	public void onClick(View v) {
		//动态修改内部View的选中状态两个参数。
		int column = -1;
		if(v.getId() == R.id.rl_funds_move_title0){
			column = 0;
		}else if(v.getId() == R.id.rl_funds_move_title1){
			column = 1;
		}else if(v.getId() == R.id.rl_funds_move_title2){
			column = 2;
		}
		if( currentSortColumn == column && column != -1){
			// Toggles between 0 and 1, e.g. 0 becomes 1, and 1 becomes 2 % 2 = 0.
			currentSortState = (++currentSortState) % 2;
		}else{
			// A click from any other view sets the column to -1. refreshState draws that as all
			// unsorted, and the listener is not told.
			currentSortColumn = column;
			currentSortState = 0;

		}
		refreshState( currentSortColumn, currentSortState );
		
		if(column != -1 && listener != null)listener.sort(column, currentSortState);
		
	}
	
	//初始化成无排序 状态
	private void initToUnsort(){
		// Indexes 0 and 2 are null, so only the top and bottom drawables are set. Each title's
		// separate sort icon is made visible again.
		tv_trade_date.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		tv_succeed_date.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		tv_change_cash.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		
		tv_trade_date.setTextColor( TEXT_COLOR_NORMAL );
		tv_succeed_date.setTextColor( TEXT_COLOR_NORMAL );
		tv_change_cash.setTextColor( TEXT_COLOR_NORMAL );
		
		iv_trade_date_sort.setVisibility(VISIBLE);
		iv_succeed_date_sort.setVisibility(VISIBLE);
		iv_change_cash_sort.setVisibility(VISIBLE);
	}
	/**
	 * 触发排序监听
	 * @param listener
	 */
	public void setSortListner( SortListener listener ){
		this.listener = listener;
	}
	
	/**
	 * 根据列、排序状态，刷新界面
	 * @param sortColumn
	 * @param sortState
	 */
	public void refreshState( int sortColumn , int sortState ){
		//刷新状态前,将所有栏目设为无状态
		initToUnsort();
		
		//根据状态判断要显示的排序应该是 向上排序还是向下排序
		Drawable[] mSortDrawable;
		switch( sortState ){
		// State 0 shows the down label at the bottom; state 1 shows the up label on top.
		case 0:mSortDrawable = mDrawableSortDown;break;
		case 1:mSortDrawable = mDrawableSortUp;break;
		default:mSortDrawable = mDrawableSortNormal;break;
		}
		
		//根据排序的列，改变color和sortImage.(只将此排序列样式改变成新状态)
		TextView mTvSort = null;
		switch( sortColumn ){
		// Hides the sorted column's separate ImageView, since its arrow now sits on the title
		// text.
		case 0:{mTvSort = tv_trade_date;iv_trade_date_sort.setVisibility(INVISIBLE);};break;
		case 1:{mTvSort = tv_succeed_date;iv_succeed_date_sort.setVisibility(INVISIBLE);};break;
		case 2:{mTvSort = tv_change_cash;iv_change_cash_sort.setVisibility(INVISIBLE);};break;
		}
		
		// A column outside 0 to 2 leaves every title in the reset, unsorted look.
		if(mTvSort != null){
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(mSortDrawable[0], mSortDrawable[1], mSortDrawable[2], mSortDrawable[3]);
			mTvSort.setTextColor(TEXT_COLOR_SROT);
		}
		
	}
    

}
