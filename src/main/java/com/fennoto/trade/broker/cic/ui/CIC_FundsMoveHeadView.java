/*
 * Builds the clickable header for a three-column funds movement list and tracks which column is
 * sorted and in which direction. Clicking a column title updates the stored column and state,
 * redraws the sort markers through refreshState and reports the column and state to the
 * SortListener. A newly chosen column starts at state 0, and repeated clicks on the same column
 * toggle between 0 and 1. refreshState is public, so outside code can also set the shown state
 * without notifying the listener.
 */
package com.fennoto.trade.broker.cic.ui;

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

public class CIC_FundsMoveHeadView extends LinearLayout implements View.OnClickListener {

	/**
	 * ARGB colours: the first is used for the sorted column's title, the second for all other
	 * titles.
	 */
	public static final int TEXT_COLOR_SROT = 0xFF62A0EE;
	public static final int TEXT_COLOR_NORMAL = 0xFF676767;
	/**
	 * Used as the initial "unsorted" state; refreshState maps any state other than 0 or 1 to the
	 * empty markers, and onClick never produces 2 again.
	 */
	public static final int SORT_STATE_NUMBER = 2;

	// 控件s
	private RelativeLayout mRlTitle0;
	private RelativeLayout mRlTitle1;
	private RelativeLayout mRlTitle2;

	/**
	 * Each array is in the left, top, right, bottom order that
	 * setCompoundDrawablesWithIntrinsicBounds expects, so only the top and bottom slots hold
	 * markers.
	 */
	private Drawable[] mDrawableSortDown;
	private Drawable[] mDrawableSortUp;
	private Drawable[] mDrawableSortNormal;

	/**
	 * -1 means no column is sorted yet; both fields are reset in initData.
	 */
	private int currentSortColumn = -1;
	private int currentSortState = SORT_STATE_NUMBER;

	private SortListener listener;
	private TextView tv_trade_date;
	private TextView tv_succeed_date;
	private TextView tv_change_cash;
	private ImageView iv_trade_date_sort;
	private ImageView iv_succeed_date_sort;
	private ImageView iv_change_cash_sort;

	// 构造
	public CIC_FundsMoveHeadView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cic_trade_funds_move_head, this);
		setViews();
		setListeners();
		initData();
	}

	public CIC_FundsMoveHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cic_trade_funds_move_head, this);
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
		// Up shows the up marker on top and an empty one below, down shows the down marker below,
		// and normal shows empty markers in both slots so text alignment stays the same.
		mDrawableSortUp = new Drawable[] { null, getResources().getDrawable(R.drawable.trade_comm_sort_label_up), null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };
		mDrawableSortDown = new Drawable[] { null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty), null, getResources().getDrawable(R.drawable.trade_comm_sort_label_down) };
		mDrawableSortNormal = new Drawable[] { null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty), null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };
		currentSortColumn = -1;
		currentSortState = SORT_STATE_NUMBER;
		initToUnsort();
	}

	@Override
	public void onClick(View v) {

		// An id that matches no title keeps -1, which resets the column to -1 and state to 0
		// without highlighting anything.
		int clickColumn = -1;
		int id = v.getId();
		if (id == R.id.rl_funds_move_title0) {
			clickColumn = 0;
		} else if (id == R.id.rl_funds_move_title1) {
			clickColumn = 1;
		} else if (id == R.id.rl_funds_move_title2) {
			clickColumn = 2;
		}
		if (currentSortColumn != clickColumn || clickColumn == -1) {
			currentSortColumn = clickColumn;
			currentSortState = 0;
		} else {
			// Example: clicking column 1 three times gives states 0, 1, 0; then clicking column 2
			// starts it again at 0.
			currentSortState = (++currentSortState) % 2;
		}
		refreshState(currentSortColumn, currentSortState);
		// The listener hears only about real column clicks and only once one has been set.
		if (clickColumn != -1) {
			if (listener != null)
				listener.sort(clickColumn, currentSortState);
		}
	}

	private void initToUnsort() {
		tv_trade_date.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		tv_succeed_date.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		tv_change_cash.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);

		tv_trade_date.setTextColor(TEXT_COLOR_NORMAL);
		tv_succeed_date.setTextColor(TEXT_COLOR_NORMAL);
		tv_change_cash.setTextColor(TEXT_COLOR_NORMAL);

		iv_trade_date_sort.setVisibility(VISIBLE);
		iv_succeed_date_sort.setVisibility(VISIBLE);
		iv_change_cash_sort.setVisibility(VISIBLE);
	}

	public void setSortListner(SortListener listener) {
		this.listener = listener;
	}

	/**
	 * Every column is reset first so that only one column shows markers and highlight colour at a
	 * time.
	 */
	public void refreshState(int column, int state) {
		initToUnsort();
		Drawable[] drawable;
		switch (state) {
		case 0:
			drawable = mDrawableSortDown;
			break;
		case 1:
			drawable = mDrawableSortUp;
			break;
		default:
			drawable = mDrawableSortNormal;
			break;
		}
		TextView mTvSort = null;
		// The chosen column's separate sort icon is hidden while its title carries the direction
		// marker; a column outside 0 to 2 leaves everything in the unsorted look.
		switch (column) {
		case 0:
			mTvSort = tv_trade_date;
			iv_trade_date_sort.setVisibility(INVISIBLE);
			break;
		case 1:
			mTvSort = tv_succeed_date;
			iv_succeed_date_sort.setVisibility(INVISIBLE);
			break;
		case 2:
			mTvSort = tv_change_cash;
			iv_change_cash_sort.setVisibility(INVISIBLE);
			break;
		default:
			break;
		}
		if (mTvSort != null) {
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(drawable[0], drawable[1], drawable[2], drawable[3]);
			mTvSort.setTextColor(TEXT_COLOR_SROT);
		}
	}
}
