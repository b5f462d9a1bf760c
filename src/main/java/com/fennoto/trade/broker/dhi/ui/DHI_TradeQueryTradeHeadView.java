/*
 * Header row for a trade query list whose four clickable titles drive column sorting. A click on a
 * title updates currentSortColumn and currentSortState, redraws the header through refreshState
 * and passes the column and new state to the SortListener, if one is set. refreshState first
 * resets every column to the unsorted look and then marks at most one column.
 */
package com.fennoto.trade.broker.dhi.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.view.SortListener;

public class DHI_TradeQueryTradeHeadView extends LinearLayout implements OnClickListener
{
	/**
	 * Sort states are 0 (down label), 1 (up label) and 2 (unsorted); repeat clicks step through
	 * them modulo this count.
	 */
	public static final int SORT_STATE_NUMBER = 3;
	public static final int TEXT_COLOR_NORMAL = 0xff676767;
	public static final int TEXT_COLOR_SROT = 0xff62a0ee;

	/**
	 * Each array holds left, top, right and bottom drawables, in the order
	 * setCompoundDrawablesWithIntrinsicBounds takes them; only the top and bottom slots are
	 * filled.
	 */
	private Drawable[] mDrawableSortUp;
	private Drawable[] mDrawableSortDown;
	private Drawable[] mDrawableSortNormal;

	private TextView mTvStockName;
	private TextView mTvPrice;
	private TextView mTvOrderType;
	private TextView mTvTradeNumber;
	private TextView mTvTradeDateTime;
	private ImageView mIvNormalLabel1;
	private ImageView mIvNormalLabel2;
	private ImageView mIvNormalLabel3;
	private ImageView mIvNormalLabel4;
	private RelativeLayout mRlTitle0;
	private RelativeLayout mRlTitle1;
	private RelativeLayout mRlTitle2;
	private RelativeLayout mRlTitle3;

	private SortListener listener;

	/**
	 * -1 means no column is sorted; together with state 2 this is the starting, unsorted header.
	 */
	private int currentSortColumn = -1;
	private int currentSortState = 2;

	public DHI_TradeQueryTradeHeadView(Context context)
	{
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.dhi_query_trade_title, this);

		// setViews must follow the inflate because it looks up the inflated children, and initData
		// must follow setViews because initToUnsort draws on those views.
		setViews();
		setListeners();

		initData();
	}

	public DHI_TradeQueryTradeHeadView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.dhi_query_trade_title, this);

		setViews();
		setListeners();

		initData();
	}

	@Override
	public void onClick(View view)
	{
		int viewId = view.getId();
		// A click from any view other than the four titles leaves column at -1.
		int column = -1;
		if (viewId == R.id.rl_title0)
		{
			column = 0;
		}
		else if (viewId == R.id.rl_title1)
		{
			column = 1;
		}
		else if (viewId == R.id.rl_title2)
		{
			column = 2;
		}
		else if (viewId == R.id.rl_title3)
		{
			column = 3;
		}
		// A repeat click on the same column advances the state: 0 becomes 1, 1 becomes 2 and 2
		// wraps to 0. A different column, or an unknown view, starts at state 0.
		if (currentSortColumn == column && column != -1)
		{
			currentSortState = ++currentSortState % SORT_STATE_NUMBER;
		}
		else
		{
			currentSortColumn = column;
			currentSortState = 0;
		}
		refreshState(currentSortColumn, currentSortState);
		// The listener hears only real columns, so a click from an unknown view just redraws the
		// header as unsorted.
		if (column != -1 && listener != null)
		{
			listener.sort(column, currentSortState);
		}
	}

	public void setSortListner(SortListener listener)
	{
		this.listener = listener;
	}

	private void setViews()
	{
		mTvStockName = (TextView) findViewById(R.id.tv_title_stock_name);
		mTvPrice = (TextView) findViewById(R.id.tv_title_price);
		mTvOrderType = (TextView) findViewById(R.id.tv_title_op);
		mTvTradeNumber = (TextView) findViewById(R.id.tv_title_trade_number);
		mTvTradeDateTime = (TextView) findViewById(R.id.tv_title_trade_datetime);
		mIvNormalLabel1 = (ImageView) findViewById(R.id.iv_sort_normal_label_1);
		mIvNormalLabel2 = (ImageView) findViewById(R.id.iv_sort_normal_label_2);
		mIvNormalLabel3 = (ImageView) findViewById(R.id.iv_sort_normal_label_3);
		mIvNormalLabel4 = (ImageView) findViewById(R.id.iv_sort_normal_label_4);
		mRlTitle0 = (RelativeLayout) findViewById(R.id.rl_title0);
		mRlTitle1 = (RelativeLayout) findViewById(R.id.rl_title1);
		mRlTitle2 = (RelativeLayout) findViewById(R.id.rl_title2);
		mRlTitle3 = (RelativeLayout) findViewById(R.id.rl_title3);
	}

	private void setListeners()
	{
		mRlTitle0.setOnClickListener(this);
		mRlTitle1.setOnClickListener(this);
		mRlTitle2.setOnClickListener(this);
		mRlTitle3.setOnClickListener(this);
	}

	private void initData()
	{
		// The up set shows the up label on top and the empty label below, the down set is the
		// reverse, and the normal set uses the empty label in both slots.
		Drawable[] upDrawables = new Drawable[4];
		upDrawables[0] = null;
		upDrawables[1] = getResources().getDrawable(R.drawable.trade_comm_sort_label_up);
		upDrawables[2] = null;
		upDrawables[3] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);
		mDrawableSortUp = upDrawables;

		Drawable[] donwDrawables = new Drawable[4];
		donwDrawables[0] = null;
		donwDrawables[1] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);
		donwDrawables[2] = null;
		donwDrawables[3] = getResources().getDrawable(R.drawable.trade_comm_sort_label_down);
		mDrawableSortDown = donwDrawables;

		Drawable[] normalDrawables = new Drawable[4];
		normalDrawables[0] = null;
		normalDrawables[1] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);
		normalDrawables[2] = null;
		normalDrawables[3] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);
		mDrawableSortNormal = normalDrawables;

		currentSortColumn = -1;
		currentSortState = 2;

		initToUnsort();
	}

	/**
	 * Does not write currentSortColumn or currentSortState, so the next click still cycles from
	 * the stored values. State 2, or a column outside 0 to 3, leaves every title unsorted; any
	 * other state draws the empty labels but still colours the title.
	 */
	public void refreshState(int sortColumn, int sortState)
	{
		initToUnsort();
		if (sortState != 2)
		{
			Drawable[] mSortDrawable;
			switch (sortState)
			{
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
			// Column 2 maps to the trade number title and 3 to date and time; the chosen column's
			// label image is hidden while it is sorted.
			TextView mTvSort = null;
			switch (sortColumn)
			{
			case 0:
				mTvSort = mTvStockName;
				mIvNormalLabel1.setVisibility(View.INVISIBLE);
				break;
			case 1:
				mTvSort = mTvPrice;
				mIvNormalLabel2.setVisibility(View.INVISIBLE);
				break;
			case 2:
				mTvSort = mTvTradeNumber;
				mIvNormalLabel3.setVisibility(View.INVISIBLE);
				break;
			case 3:
				mTvSort = mTvTradeDateTime;
				mIvNormalLabel4.setVisibility(View.INVISIBLE);
				break;

			default:
				break;
			}
			if (mTvSort != null)
			{
				mTvSort.setCompoundDrawablesWithIntrinsicBounds(mSortDrawable[0], mSortDrawable[1], mSortDrawable[2], mSortDrawable[3]);
				mTvSort.setTextColor(TEXT_COLOR_SROT);
			}
		}
	}

	/**
	 * Sets all four titles back to empty labels, normal colour and visible label images, which is
	 * how refreshState clears the previously sorted column.
	 */
	private void initToUnsort()
	{
		mTvStockName.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvPrice.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvTradeNumber.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvTradeDateTime.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvStockName.setTextColor(TEXT_COLOR_NORMAL);
		mTvPrice.setTextColor(TEXT_COLOR_NORMAL);
		mTvTradeNumber.setTextColor(TEXT_COLOR_NORMAL);
		mTvTradeDateTime.setTextColor(TEXT_COLOR_NORMAL);
		mIvNormalLabel1.setVisibility(View.VISIBLE);
		mIvNormalLabel2.setVisibility(View.VISIBLE);
		mIvNormalLabel3.setVisibility(View.VISIBLE);
		mIvNormalLabel4.setVisibility(View.VISIBLE);
	}
}
