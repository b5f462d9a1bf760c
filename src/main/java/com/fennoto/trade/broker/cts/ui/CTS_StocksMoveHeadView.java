/*
 * Builds a sortable header for three columns and tracks which column is sorted and in which
 * direction. Clicking a title sets that column to state 0, and clicking the same column again
 * flips between 0 and 1. Each change redraws the titles through refreshState and reports column
 * and state to the SortListener. refreshState is public, so callers can set any column and state,
 * including the unsorted state 2. Each drawable array follows
 * setCompoundDrawablesWithIntrinsicBounds order (left, top, right, bottom), and only the top and
 * bottom slots are filled.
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
 * 股份转移表头
 * 
 */
public class CTS_StocksMoveHeadView extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Text color of the sorted column's title; the other titles use TEXT_COLOR_NORMAL.
	 */
	public static final int TEXT_COLOR_SROT = 0xff62a0ee;
	public static final int TEXT_COLOR_NORMAL = 0xff676767;
	/** 未排序状态 */
	public static final int SORT_STATE_NUMBER = 2;
	
	private RelativeLayout mRlTitle0;
	private RelativeLayout mRlTitle1;
	private RelativeLayout mRlTitle2;
	
	private TextView tv_trade_date;
	private TextView tv_succeed_date;
	private TextView tv_change_number;
	
	private ImageView iv_trade_date_sort;
	private ImageView iv_succeed_date_sort;
	private ImageView iv_change_number_sort;
	/** 
	 * 监听
	 */
	private SortListener listener;

	/** 当前排序状态：默认排序 */
	private int currentSortColumn = -1;
	/**
	 * 0 selects the down drawables and 1 the up drawables; any other value, such as
	 * SORT_STATE_NUMBER, draws the empty labels.
	 */
	private int currentSortState = SORT_STATE_NUMBER;
	/** 清除排序状态 */
	private Drawable[] mDrawableSortNormal;
	/** 向下状态 */
	private Drawable[] mDrawableSortDown;
	/** 向上状态 */
	private Drawable[] mDrawableSortUp;
	
	/**
	 * Both constructors inflate the header layout into this view before the views are looked up
	 * and wired.
	 */
	public CTS_StocksMoveHeadView(Context context) {
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cts_trade_stocks_move_head, this);
		
		setViews();
		setListeners();
		initData();
	}
	
	public CTS_StocksMoveHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cts_trade_stocks_move_head, this);
		
		setViews();
		setListeners();
		initData();
	}
	private void setViews() {
		mRlTitle0 = (RelativeLayout)findViewById(R.id.rl_stocks_move_title0);
		mRlTitle1 = (RelativeLayout)findViewById(R.id.rl_stocks_move_title1);
		mRlTitle2 = (RelativeLayout)findViewById(R.id.rl_stocks_move_title2);
		tv_trade_date = (TextView)findViewById(R.id.tv_stocks_move_trade_date);
		tv_succeed_date = (TextView)findViewById(R.id.tv_stocks_move_succeed_date);
		tv_change_number = (TextView)findViewById(R.id.tv_stocks_move_change_stock);
		iv_trade_date_sort = (ImageView)findViewById(R.id.iv_stocks_move_trade_date_sort);
		iv_succeed_date_sort = (ImageView)findViewById(R.id.iv_stocks_move_succeed_date_sort);
		iv_change_number_sort = (ImageView)findViewById(R.id.iv_stocks_move_change_stock_sort);
	}
	
	private void setListeners() {
		mRlTitle0.setOnClickListener(this);
		mRlTitle1.setOnClickListener(this);
		mRlTitle2.setOnClickListener(this);
	}
	
	private void initData() {
		
		// Slots 0 and 2 stay null, so no left or right drawable is set. The up set puts the up
		// label on top with an empty bottom; the down set is the reverse.
		mDrawableSortUp = new Drawable[4];
		mDrawableSortUp[1] = getResources().getDrawable(R.drawable.trade_comm_sort_label_up);
		mDrawableSortUp[3] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);
		mDrawableSortDown = new Drawable[4];
		mDrawableSortDown[1] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);
		mDrawableSortDown[3] = getResources().getDrawable(R.drawable.trade_comm_sort_label_down);
		// 默认状态
		mDrawableSortNormal = new Drawable[4];
		mDrawableSortNormal[1] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);
		mDrawableSortNormal[3] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);
		
		// 重置排序状态为默认排序
		currentSortColumn = -1;
		currentSortState = SORT_STATE_NUMBER;
		initToUnsort();
	}
	
	@Override
	public void onClick(View v) {
		// A click from a view other than the three titles leaves sortColumn at -1. That resets the
		// column to -1 and the state to 0, redraws all titles unsorted, and calls no listener.
		int sortColumn = -1;
		int viewId = v.getId();
		if (viewId == R.id.rl_stocks_move_title0) {
			sortColumn = 0;
		} else if (viewId == R.id.rl_stocks_move_title1) {
			sortColumn = 1;
		} else if (viewId == R.id.rl_stocks_move_title2) {
			sortColumn = 2;
		}

		// Trace: the first click on title 1 gives state 0; clicking it again gives (0+1)%2 = 1,
		// and again gives 0. Clicking never returns the state to 2.
		if (currentSortColumn == sortColumn && sortColumn != -1) {
			// 如果本次点击列与上次相同，改变排序状态
			currentSortState++;
			currentSortState %= 2;
		} else {
			currentSortColumn = sortColumn;
			currentSortState = 0;
		}
		
		refreshState(currentSortColumn,currentSortState);
		if (sortColumn != -1) {
			if (listener != null) {
				listener.sort(sortColumn, currentSortState);
			}
		}
	}
	
	/**
	 * Title初始化为未选中
	 */
	private void initToUnsort() {
		// Resets all three titles to the empty labels and normal color and shows every sort
		// ImageView; refreshState relies on this before highlighting one column.
		tv_trade_date.setCompoundDrawablesWithIntrinsicBounds(
				mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		tv_succeed_date.setCompoundDrawablesWithIntrinsicBounds(
				mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		tv_change_number.setCompoundDrawablesWithIntrinsicBounds(
				mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		tv_trade_date.setTextColor(TEXT_COLOR_NORMAL);
		tv_succeed_date.setTextColor(TEXT_COLOR_NORMAL);
		tv_change_number.setTextColor(TEXT_COLOR_NORMAL);
		iv_trade_date_sort.setVisibility(View.VISIBLE);
		iv_succeed_date_sort.setVisibility(View.VISIBLE);
		iv_change_number_sort.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 监听设置
	 * @param listener
	 */
	public void setSortListner(SortListener listener) {
		this.listener = listener;
	}
	
	/**
	 * After the reset, the chosen column's title gets the drawables for sortState and the sort
	 * color, and its ImageView is hidden. A column outside 0..2 leaves every title in the reset
	 * state.
	 */
	public void refreshState(int sortColumn, int sortState) {
		// 刷新Title显示样式
		initToUnsort();
		Drawable[] mSortDrawable;
		switch (sortState) {
		case 0:
			mSortDrawable = mDrawableSortDown;
			break;

		case 1:
			mSortDrawable = mDrawableSortUp;
			break;

		default:
			mSortDrawable = mDrawableSortNormal;
			break;
		}
		TextView mTvSort = null;
		switch (sortColumn) {
		case 0:
			mTvSort = tv_trade_date;
	        iv_trade_date_sort.setVisibility(View.INVISIBLE);
			break;

		case 1:
			mTvSort = tv_succeed_date;
	        iv_succeed_date_sort.setVisibility(View.INVISIBLE);
			break;
			
		case 2:
			mTvSort = tv_change_number;
	        iv_change_number_sort.setVisibility(View.INVISIBLE);
			break;
			
		default:
			break;
		}
		if (mTvSort != null) {
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(
					mSortDrawable[0], mSortDrawable[1], mSortDrawable[2], mSortDrawable[3]);
			mTvSort.setTextColor(TEXT_COLOR_SROT);
		}
	}
}
