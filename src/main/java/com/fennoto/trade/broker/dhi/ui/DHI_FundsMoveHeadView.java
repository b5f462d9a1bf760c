/*
 * Draws a three-column sortable header for the funds movement list and reports each column click
 * to a SortListener. onClick updates the shared currentSortColumn/currentSortState pair,
 * refreshState redraws from a clean state through initToUnsort, and the listener is then told the
 * new column and state. Unlike DHI_DelegationHeadView, all three titles are wired, and sorting
 * only toggles between two states. The constructors run setViews, setListeners and initData in
 * that order, because each step needs the fields the previous one filled.
 */
package com.fennoto.trade.broker.dhi.ui;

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

public class DHI_FundsMoveHeadView extends LinearLayout implements View.OnClickListener {

	/**
	 * Two states toggle by modulo: 0 draws the down arrow and 1 the up arrow, so no click ever
	 * produces 2.
	 */
	public static final int SORT_STATE_NUMBER = 2;
	public static final int TEXT_COLOR_SROT = -10313490;
	public static final int TEXT_COLOR_NORMAL = -10000537;

	public DHI_FundsMoveHeadView(Context context) {
		super(context);
		LayoutInflater from = LayoutInflater.from(context);
		from.inflate(R.layout.dhi_trade_funds_move_head, this);
		setViews();
		setListeners();
		initData();
	}

	public DHI_FundsMoveHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater from = LayoutInflater.from(context);
		from.inflate(R.layout.dhi_trade_funds_move_head, this);
		setViews();
		setListeners();
		initData();
	}

	private RelativeLayout mRlTitle0;
	private RelativeLayout mRlTitle1;
	private RelativeLayout mRlTitle2;
	
	private TextView tv_trade_date;
	private TextView tv_succeed_date;
	private TextView tv_change_cash;
	private ImageView iv_trade_date_sort;
	private ImageView iv_succeed_date_sort;
	private ImageView iv_change_cash_sort;

	/**
	 * Each array holds left, top, right and bottom drawables for
	 * setCompoundDrawablesWithIntrinsicBounds. Only top and bottom are filled: up shows the up
	 * arrow on top, down shows the down arrow at the bottom, and normal shows empty images in both
	 * places.
	 */
	private Drawable[] mDrawableSortUp;
	private Drawable[] mDrawableSortDown;
	private Drawable[] mDrawableSortNormal;

	private int currentSortColumn = -1;
	/**
	 * 2 is only the starting value; once a click sets the state to 0, clicks never bring it back
	 * to 2.
	 */
	private int currentSortState = 2;

	private SortListener listener;

	@Override
	public void onClick(View v) {
		int sortColumn = -1;
		if (v.getId() == R.id.rl_funds_move_title0) {
			sortColumn = 0;
		} else if (v.getId() == R.id.rl_funds_move_title1) {
			sortColumn = 1;
		} else if (v.getId() == R.id.rl_funds_move_title2) {
			sortColumn = 2;
		}

		// On column 2, for example: first click sets state 0 (down), the next (0+1)%2 = 1 (up),
		// the next (1+1)%2 = 0 again. Switching columns restarts at 0, and an unknown view sets
		// the column to -1.
		if (currentSortColumn == sortColumn && sortColumn != -1) {
			currentSortState = (++currentSortState) % SORT_STATE_NUMBER;
		} else {
			currentSortColumn = sortColumn;
			currentSortState = 0;
		}
		refreshState(currentSortColumn, currentSortState);
		// For column -1 the header is cleared but the listener is not called.
		if (sortColumn != -1) {
			if (listener != null) {
				listener.sort(sortColumn, currentSortState);
			}
		}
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
		// The arrays are built before initToUnsort, because it dereferences mDrawableSortNormal.
		mDrawableSortUp = new Drawable[] { null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_up), null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };
		mDrawableSortDown = new Drawable[] { null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty), null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_down) };
		mDrawableSortNormal = new Drawable[] { null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty), null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };

		currentSortColumn = -1;
		currentSortState = 2;
		initToUnsort();
	}

	/**
	 * Clears all three titles to empty arrows, the normal color and visible images; refreshState
	 * relies on this to drop the previously sorted column.
	 */
	private void initToUnsort() {
		tv_trade_date.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0],
				mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		tv_succeed_date.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0],
				mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		tv_change_cash.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0],
				mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		tv_trade_date.setTextColor(TEXT_COLOR_NORMAL);
		tv_succeed_date.setTextColor(TEXT_COLOR_NORMAL);
		tv_change_cash.setTextColor(TEXT_COLOR_NORMAL);
		iv_trade_date_sort.setVisibility(View.VISIBLE);
		iv_succeed_date_sort.setVisibility(View.VISIBLE);
		iv_change_cash_sort.setVisibility(View.VISIBLE);
	}
	


	public void setSortListner(SortListener listner){
		this.listener = listner;
	}
	
	
	/**
	 * Redraws only: the stored column and state fields are not changed, so the next click still
	 * cycles from them.
	 */
	public void refreshState(int sortColumn, int sortState) {
		initToUnsort(); // 恢复成原始状态
		Drawable[] mSortDrawable;
		// There is no skip for state 2 here. State 2, or any other value besides 0 and 1, falls to
		// the normal drawables, yet the chosen column still gets the sort color and its image is
		// hidden.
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
			// Hides the sorted column's ImageView while the arrow drawables are drawn on its text.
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
		}
		if (null != mTvSort) {
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(mSortDrawable[0],mSortDrawable[1], mSortDrawable[2], mSortDrawable[3]);
			mTvSort.setTextColor(TEXT_COLOR_SROT);
		}
	}

}
