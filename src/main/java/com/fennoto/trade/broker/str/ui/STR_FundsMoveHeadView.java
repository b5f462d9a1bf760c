/*
 * Header row for a funds-flow list with three sortable columns (trade date, settled date, cash
 * change) that reports sort choices to a SortListener. Each click picks a column from the clicked
 * title's id. Clicking the same column again flips its state between 0 and 1, while a new column
 * starts at 0. refreshState resets every column to the unsorted look, then gives the chosen one
 * the sort text color, a top or bottom arrow drawable, and a hidden sort image. currentSortColumn
 * and currentSortState carry the choice from one click to the next.
 */
package com.fennoto.trade.broker.str.ui;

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
 * 查询--资金流水 列表头
 * @ClassName:STR_FundsMoveHeadView
 */
public class STR_FundsMoveHeadView extends LinearLayout implements
		View.OnClickListener {
	private SortListener listener;
	
	/**
	 * -1 means no column is chosen; 0 to 2 match the three titles.
	 */
	private int currentSortColumn = -1;
	/**
	 * 0 and 1 are the two sort directions, and 2 is the starting state, which refreshState draws
	 * with the normal drawables.
	 */
	private int currentSortState = 2;// 未排序
	
	public static final int SORT_STATE_NUMBER = 2;// 点击切换的排序状态数（正序、反序）
	public static final int TEXT_COLOR_SROT = 0xFF62A0EE;// 文字颜色 排序
	public static final int TEXT_COLOR_NORMAL = 0xFF676767;
	
	/**
	 * Four-slot arrays in setCompoundDrawablesWithIntrinsicBounds order (left, top, right,
	 * bottom); only the top and bottom slots are filled, so the left and right slots stay null.
	 */
	private Drawable[] mDrawableSortUp;
	private Drawable[] mDrawableSortDown;
	private Drawable[] mDrawableSortNormal;
	
	private TextView tv_trade_date;
	private TextView tv_succeed_date;
	private TextView tv_change_cash;
	private ImageView iv_trade_date_sort;
	private ImageView iv_succeed_date_sort;
	private ImageView iv_change_cash_sort;
	private RelativeLayout mRlTitle0;
	private RelativeLayout mRlTitle1;
	private RelativeLayout mRlTitle2;
	
	public STR_FundsMoveHeadView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.str_trade_funds_move_head, this);
		setViews();
		setListeners();
		initData();
	}
	
	/**
	 * Used when the view is inflated from XML; it does the same setup as the one-argument
	 * constructor.
	 */
	public STR_FundsMoveHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.str_trade_funds_move_head, this);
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
	
	// 初始化数据
	private void initData() {
		// Up puts the up arrow on top and an empty label below, down mirrors that, and the
		// unsorted set uses the empty label in both slots.
		Drawable[] up = new Drawable[4];
		up[1] = getResources()
						.getDrawable(R.drawable.trade_comm_sort_label_up);
		up[3] = getResources().getDrawable(
						R.drawable.trade_comm_sort_label_empty);
		mDrawableSortUp = up;
		
		Drawable[] down = new Drawable[4];
		down[1] = getResources().getDrawable(
						R.drawable.trade_comm_sort_label_empty);
		down[3] = getResources().getDrawable(
						R.drawable.trade_comm_sort_label_down);
		mDrawableSortDown = down;
		
		Drawable[] unsort = new Drawable[4];
		unsort[1] = getResources().getDrawable(
						R.drawable.trade_comm_sort_label_empty);
		unsort[3] = getResources().getDrawable(
						R.drawable.trade_comm_sort_label_empty);
		mDrawableSortNormal = unsort;
		
		currentSortColumn = -1;
		currentSortState = 2;
		initToUnsort();
	}
	
	@Override
	public void onClick(View v) {
		int nextSortColumn = -1;
		if (v.getId() == R.id.rl_funds_move_title0) {
			nextSortColumn = 0;
		} else if (v.getId() == R.id.rl_funds_move_title1) {
			nextSortColumn = 1;
		} else if (v.getId() == R.id.rl_funds_move_title2) {
			nextSortColumn = 2;
		}
		
		// Repeat click on the chosen column: state 0 becomes (0+1)%2 = 1 and 1 becomes (1+1)%2 =
		// 0. The -1 check stops an unmatched click from counting as a repeat.
		if ((currentSortColumn == nextSortColumn)
						&& currentSortColumn != -1) {
			currentSortState = 1 + currentSortState;
			currentSortState = currentSortState % SORT_STATE_NUMBER;
		} else {
			// A new column starts at state 0, which shows the down set. An id matching no title
			// sets the column to -1, so refreshState only resets the look and the listener is not
			// called.
			currentSortColumn = nextSortColumn;
			currentSortState = 0;
		}
		refreshState(currentSortColumn, currentSortState);
		if (nextSortColumn != -1 && listener != null) {
			listener.sort(nextSortColumn, currentSortState);
		}
	}
	
	private void initToUnsort() {
		tv_trade_date.setCompoundDrawablesWithIntrinsicBounds(
						mDrawableSortNormal[0], mDrawableSortNormal[1],
						mDrawableSortNormal[2], mDrawableSortNormal[3]);
		tv_succeed_date.setCompoundDrawablesWithIntrinsicBounds(
						mDrawableSortNormal[0], mDrawableSortNormal[1],
						mDrawableSortNormal[2], mDrawableSortNormal[3]);
		tv_change_cash.setCompoundDrawablesWithIntrinsicBounds(
						mDrawableSortNormal[0], mDrawableSortNormal[1],
						mDrawableSortNormal[2], mDrawableSortNormal[3]);
		
		tv_trade_date.setTextColor(TEXT_COLOR_NORMAL);
		tv_succeed_date.setTextColor(TEXT_COLOR_NORMAL);
		tv_change_cash.setTextColor(TEXT_COLOR_NORMAL);
		
		iv_trade_date_sort.setVisibility(View.VISIBLE);
		iv_succeed_date_sort.setVisibility(View.VISIBLE);
		iv_change_cash_sort.setVisibility(View.VISIBLE);
	}
	
	/**  刷新排序状态  */
	public void refreshState(int column, int state) {
		
		// All three columns are reset first, so only the chosen one ends up showing a sort state.
		initToUnsort(); // 初始化
		
		Drawable[] mSortDrawable;
		// 0 maps to the down set and 1 to the up set; anything else, such as the initial 2, maps
		// to the normal set.
		switch (state) {
			case 0:
				mSortDrawable = mDrawableSortDown;
				break;
			case 1:
				mSortDrawable = mDrawableSortUp;
				break;
			default:
				mSortDrawable = mDrawableSortNormal;
		}
		TextView mTvSort = null;
		
		switch (column) {
			case 0:
				mTvSort = tv_trade_date;
				// The column's separate sort image is hidden while its text carries the arrow
				// drawable.
				iv_trade_date_sort.setVisibility(View.INVISIBLE);
				break;
			case 1:
				mTvSort = tv_succeed_date;
				iv_succeed_date_sort.setVisibility(View.INVISIBLE);
				break;
			case 2:
				mTvSort = tv_change_cash;
				iv_change_cash_sort.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
		// mTvSort stays null when column is outside 0 to 2, which leaves every column unsorted.
		if (null != mTvSort) {
			
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(
							mSortDrawable[0], mSortDrawable[1],
							mSortDrawable[2], mSortDrawable[3]);
			
			mTvSort.setTextColor(TEXT_COLOR_SROT); // 设置字体颜色
		}
	}
	
	/**
	 * The listener may stay null, because onClick checks it before calling.
	 */
	public void setSortListner(SortListener listener) {
		this.listener = listener;
	}
}
