/*
 * Header row for the delegation list whose column titles act as sort toggles and show the current
 * sort direction. Taps on registered titles go to onClick, which updates currentSortColumn and
 * currentSortState, redraws the headers through refreshState, and then tells the SortListener the
 * column and direction. refreshState always starts from initToUnsort, so at most one column is
 * highlighted at a time. The drawables must be loaded in initData before either method runs. The
 * constructors ensure this by calling setViews, setListeners and initData in that order.
 */
package com.fennoto.trade.comm.view;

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

/**
 * 交易--委托--委托列表--委托列表头
 */
public class TradeQueryDelegationHeadView extends LinearLayout implements View.OnClickListener {
	private TextView mTvStockName;
	private TextView mTvDelegationPrice;
	private TextView mTvOrderType;
	private TextView mTvDelegationNumber;
	private TextView mTvTradeNumber;
	private TextView mTvDelegationState;
	private ImageView mIvNormalLabel1;
	private ImageView mIvNormalLabel2;
	private ImageView mIvNormalLabel3;
	private ImageView mIvNormalLabel4;
	private RelativeLayout mRlTitle0;
	private RelativeLayout mRlTitle1;
	private RelativeLayout mRlTitle2;
	private RelativeLayout mRlTitle3;
	
	/**
	 * Each array holds the left, top, right and bottom drawables for
	 * setCompoundDrawablesWithIntrinsicBounds. Only the top and bottom slots are set, and the
	 * normal set uses the empty label in both.
	 */
	private Drawable[] mDrawableSortUp;
	private Drawable[] mDrawableSortDown;
	private Drawable[] mDrawableSortNormal;
	
	/**
	 * The sorted column is 0 to 3, or -1 for none. The state is 0 or 1 while a column is sorted
	 * and SORT_STATE_NUMBER while none is.
	 */
	private int currentSortColumn = -1;
	private int currentSortState = 2;

	/**
	 * 默认的正序颜色
	 * */
	public static final int TEXT_COLOR_NORMAL	= 0xFF676767;
	
	/**
	 * 升序或者降序的颜色
	 * */
	public static final int TEXT_COLOR_SROT	= 0xFF62A0EE;
	
	
	/**
	 * 默认不排序的状态标示；0 与 1 为两种排序状态
	 */
	public static final int SORT_STATE_NUMBER = 2;
	
	private SortListener listener;

	public TradeQueryDelegationHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.comm_query_delegation_title, this);
		setViews();
		setListeners();
		initData();
	}

	public TradeQueryDelegationHeadView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.comm_query_delegation_title, this);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View view) {
		int index = -1;

		int id = view.getId();
		if (id == R.id.rl_title0) {
			index = 0;
		} else if (id == R.id.rl_title1) {
			index = 1;
		} else if (id == R.id.rl_title2) {
			index = 2;
		} else if (id == R.id.rl_title3) {
			index = 3;
		}

		// Tapping the same column again flips between 0 and 1, and a new column starts at 0.
		// Example: the first tap on column 1 gives 0, the next gives 1, the next gives 0 again.
		if (currentSortColumn == index && index != -1) {
			currentSortState = (++currentSortState) % 2;
		} else {
			currentSortColumn = index;
			currentSortState = 0;
		}

		refreshState(currentSortColumn, currentSortState);

		// The listener hears only taps on the four known titles and gets the state after the
		// change.
		if (null != listener && index != -1) {
			listener.sort(index, currentSortState);
		}
	}

	/**
	 * 设置点击事件监听器。
	 * 
	 * @param listener
	 */
	public void setSortListner(SortListener listener) {
		this.listener = listener;
	}

	private void setViews() {
		mTvStockName = (TextView) findViewById(R.id.tv_title_stock_name);
		mTvDelegationPrice = (TextView) findViewById(R.id.tv_title_delegation_price);
		mTvOrderType = (TextView) findViewById(R.id.tv_title_op);
		mTvDelegationNumber = (TextView) findViewById(R.id.tv_title_deletation_number);
		mTvTradeNumber = (TextView) findViewById(R.id.tv_title_trade_number);
		mTvDelegationState = (TextView) findViewById(R.id.tv_title_state);

		mIvNormalLabel1 = (ImageView) findViewById(R.id.iv_sort_normal_label_1);
		mIvNormalLabel2 = (ImageView) findViewById(R.id.iv_sort_normal_label_2);
		mIvNormalLabel3 = (ImageView) findViewById(R.id.iv_sort_normal_label_3);
		mIvNormalLabel4 = (ImageView) findViewById(R.id.iv_sort_normal_label_4);

		mRlTitle0 = (RelativeLayout) findViewById(R.id.rl_title0);
		mRlTitle1 = (RelativeLayout) findViewById(R.id.rl_title1);
		mRlTitle2 = (RelativeLayout) findViewById(R.id.rl_title2);
		mRlTitle3 = (RelativeLayout) findViewById(R.id.rl_title3);
	}

	/**
	 * Only titles 1 and 2 are registered, so the delegation price and delegation number are the
	 * columns a user can sort by tapping.
	 */
	private void setListeners() {
		mRlTitle1.setOnClickListener(this);
		mRlTitle2.setOnClickListener(this);
	}

	private void initData() {
		mDrawableSortUp = new Drawable[] { null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_up), null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };

		mDrawableSortDown = new Drawable[] { null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty),
				null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_down) };

		mDrawableSortNormal = new Drawable[] { null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty), null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty) };

		currentSortColumn = -1;
		currentSortState = SORT_STATE_NUMBER;

		initToUnsort();
	}

	/**
	 * 刷新顶部状态
	 * @param sortColumn
	 * @param sortState
	 */
	public void refreshState(int sortColumn, int sortState) {
		// Resetting first clears arrows and colour left on a previously sorted column. Calls from
		// outside do not change currentSortColumn or currentSortState, so the next tap still
		// toggles from the stored values.
		initToUnsort();
		
		Drawable[] mSortDrawable;
		
		// State 0 shows the down label below the title and 1 shows the up label above it. Any
		// other state, such as 2, shows the empty labels.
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
		// The chosen column's plain label is hidden so its sort arrow replaces it. An unknown
		// column leaves every title in the unsorted look.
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
			mTvSort = mTvDelegationNumber;
			
			mIvNormalLabel3.setVisibility(View.INVISIBLE);
			
			break;

		case 3:
			mTvSort = mTvDelegationState;
			
			mIvNormalLabel4.setVisibility(View.INVISIBLE);
			
			break;
		}
		if( null != mTvSort ){
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(mSortDrawable[0], mSortDrawable[1], mSortDrawable[2], mSortDrawable[3]);
			mTvSort.setTextColor(TEXT_COLOR_SROT);
		}
	}

	/**
	 * Puts all four sortable titles back to empty labels and the normal colour, and shows all four
	 * plain labels.
	 */
	private void initToUnsort() {
		mTvStockName.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0],
				mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvDelegationPrice.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0],
				mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvDelegationNumber.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0],
				mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvDelegationState.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0],
				mDrawableSortNormal[1], mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvStockName.setTextColor(TEXT_COLOR_NORMAL);
		mTvDelegationPrice.setTextColor(TEXT_COLOR_NORMAL);
		mTvDelegationNumber.setTextColor(TEXT_COLOR_NORMAL);
		mTvDelegationState.setTextColor(TEXT_COLOR_NORMAL);
		
		mIvNormalLabel1.setVisibility(View.VISIBLE);
		mIvNormalLabel2.setVisibility(View.VISIBLE);
		mIvNormalLabel3.setVisibility(View.VISIBLE);
		mIvNormalLabel4.setVisibility(View.VISIBLE);
	}
}
