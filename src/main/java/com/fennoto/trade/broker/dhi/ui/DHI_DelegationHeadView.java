/*
 * Draws a three-column sortable header for the delegation list and reports sort changes to a
 * SortListener. A click on a wired title goes to onClick, which advances the shared
 * currentSortColumn/currentSortState pair, redraws through refreshState and then notifies the
 * listener. refreshState first calls initToUnsort, which resets every styled title to empty arrows
 * and the normal color, so at most one column is highlighted at a time. The constructors must run
 * setViews, setListeners and initData in that order, because each step reads fields the previous
 * one filled.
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

public class DHI_DelegationHeadView extends LinearLayout implements View.OnClickListener {

	/**
	 * States cycle by modulo: 0 draws the down arrow, 1 the up arrow, and 2 means unsorted, so
	 * nothing extra is drawn.
	 */
	public static final int SORT_STATE_NUMBER = 3;
	/**
	 * Packed ARGB int used for the active column's text; every other title gets TEXT_COLOR_NORMAL.
	 */
	public static final int TEXT_COLOR_SROT = -10313490;
	public static final int TEXT_COLOR_NORMAL = -10000537;

	private RelativeLayout mRlTitle0;
	private RelativeLayout mRlTitle1;
	private RelativeLayout mRlTitle2;

	private ImageView mIvNormalLabel1;
	private ImageView mIvNormalLabel2;
	private ImageView mIvNormalLabel3;

	/**
	 * Each array holds left, top, right and bottom drawables in the order
	 * setCompoundDrawablesWithIntrinsicBounds takes them. Only top and bottom are filled, so the
	 * arrow sits above or below the title text.
	 */
	private Drawable[] mDrawableSortUp;
	private Drawable[] mDrawableSortDown;
	private Drawable[] mDrawableSortNormal;

	/**
	 * Column -1 with state 2 is the unsorted starting point, and initData restores it.
	 */
	private int currentSortColumn = -1;
	private int currentSortState = 2;

	private TextView mTvStockName;
	private TextView mTvDelegationPrice;
	private TextView mTvAveragePrice;
	private TextView mTvDelegationState;
	private SortListener listener;

	public DHI_DelegationHeadView(Context context) {
		super(context);
		LayoutInflater from = LayoutInflater.from(context);
		from.inflate(R.layout.dhi_delegation_title, this);
		setViews();
		setListeners();
		initData();
	}

	public DHI_DelegationHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater from = LayoutInflater.from(context);
		from.inflate(R.layout.dhi_delegation_title, this);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		// A view other than the three titles leaves sortColumn at -1.
		int sortColumn = -1;
		if (v.getId() == R.id.rl_title0) {
			sortColumn = 0;
		} else if (v.getId() == R.id.rl_title1) {
			sortColumn = 1;
		} else if (v.getId() == R.id.rl_title2) {
			sortColumn = 2;
		}

		// Repeat clicks on one column advance the state. On column 1: first click 0 (down), second
		// (0+1)%3 = 1 (up), third 2 (unsorted), fourth back to 0. A different column, or an
		// unknown view, restarts at state 0.
		if (currentSortColumn == sortColumn && sortColumn != -1) {
			currentSortState = (++currentSortState) % SORT_STATE_NUMBER;
		} else {
			currentSortColumn = sortColumn;
			currentSortState = 0;
		}
		refreshState(currentSortColumn, currentSortState);
		// For column -1 the header is cleared but the listener is not called. The listener does
		// receive state 2, so it must treat that value as unsorted.
		if (sortColumn != -1) {
			if (listener != null) {
				listener.sort(sortColumn, currentSortState);
			}
		}
	}

	public void setSortListner(SortListener listner){
		this.listener = listner;
	}
	
	private void setViews() {
		mTvStockName = (TextView) findViewById(R.id.tv_title_stock_name);
		mTvDelegationPrice = (TextView) findViewById(R.id.tv_title_delegation_price);
		mTvAveragePrice = (TextView) findViewById(R.id.tv_title_average_price);
		mTvDelegationState = (TextView) findViewById(R.id.tv_title_state);
		mIvNormalLabel1 = (ImageView) findViewById(R.id.iv_sort_normal_label_1);
		mIvNormalLabel2 = (ImageView) findViewById(R.id.iv_sort_normal_label_2);
		mIvNormalLabel3 = (ImageView) findViewById(R.id.iv_sort_normal_label_3);
		mRlTitle0 = (RelativeLayout) findViewById(R.id.rl_title0);
		mRlTitle1 = (RelativeLayout) findViewById(R.id.rl_title1);
		mRlTitle2 = (RelativeLayout) findViewById(R.id.rl_title2);
	}

	private void setListeners() {
		// Only titles 1 and 2 are registered, so a click on mRlTitle0 never reaches onClick from
		// this class. Column 0 is highlighted only when refreshState is called from outside.
		mRlTitle1.setOnClickListener(this);
		mRlTitle2.setOnClickListener(this);
	}

	private void initData() {
		// The arrays are built before initToUnsort runs, because it dereferences
		// mDrawableSortNormal.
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
	 * Redraws only: currentSortColumn and currentSortState are not updated, so after an outside
	 * call the next click still cycles from the stored values.
	 */
	public void refreshState(int sortColumn, int sortState) {
		initToUnsort(); // 恢复成原始状态
		// State 2 stops right after the reset, leaving every column unsorted.
		if (sortState != 2) {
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
			// Column 2 maps to the delegation-state title; mTvAveragePrice is never styled here.
			// Any other column leaves mTvSort null, so nothing is highlighted.
			switch (sortColumn) {
			case 0:
				mTvSort = mTvStockName;
				mIvNormalLabel1.setVisibility(View.INVISIBLE);
				
				break;
			case 1:
				mTvSort = mTvDelegationPrice;
				mIvNormalLabel2.setVisibility(View.INVISIBLE);
				break;
			case 2:
				mTvSort = mTvDelegationState;
				mIvNormalLabel3.setVisibility(View.INVISIBLE);
				break;
			}
			if (null != mTvSort) {
				// A state other than 0, 1 or 2 takes the default branch: empty arrows, but the
				// column still gets the sort color.
				mTvSort.setCompoundDrawablesWithIntrinsicBounds(mSortDrawable[0],mSortDrawable[1], mSortDrawable[2], mSortDrawable[3]);
				mTvSort.setTextColor(TEXT_COLOR_SROT);
			}
		}
	}

	/**
	 * Clears the previously sorted column before refreshState marks the new one: all three styled
	 * titles get empty arrows and the normal color, and all three labels are made visible.
	 */
	private void initToUnsort() {
		mTvStockName.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0],
				mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvDelegationPrice.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0],
				mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvDelegationState.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0],
				mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvStockName.setTextColor(TEXT_COLOR_NORMAL);
		mTvDelegationPrice.setTextColor(TEXT_COLOR_NORMAL);
		mTvDelegationState.setTextColor(TEXT_COLOR_NORMAL);
		mIvNormalLabel1.setVisibility(View.VISIBLE);
		mIvNormalLabel2.setVisibility(View.VISIBLE);
		mIvNormalLabel3.setVisibility(View.VISIBLE);
	}
}
