/*
 * Builds the column header of a stock position list, where tapping one of four title areas sorts
 * by that column and cycles its arrow markers. onClick maps the tapped area to a column, advances
 * or resets the sort state, redraws through refreshState and then notifies the SortListener.
 * refreshState always starts from initToUnsort, which returns all four titles to their idle look,
 * and then marks only the chosen column. The constructors inflate the layout before setViews,
 * setListeners and initData, because the view lookups need the inflated children.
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
 * 帐户股票仓位头部
 *
 */
public class StockPositionHeadView extends LinearLayout implements View.OnClickListener {

	/**
	 * 标题文本状态的数量，按照下降，上升，正常依次进行切换
	 */
	public static final int SORT_STATE_NUMBER = 3;
	private TextView mTvStockName;
	private TextView mTvValue;
	private TextView mTvTitle1, mTvTitle2;
	private TextView mTvTitleSub1, mTvTitleSub2;
	private TextView mTvProfit;

	private ImageView mIvNormalLabel1;
	private ImageView mIvNormalLabel2;
	private ImageView mIvNormalLabel3;
	private ImageView mIvNormalLabel4;

	/**
	 * Each array holds four compound drawables in left, top, right, bottom order. Only the top and
	 * bottom slots are filled.
	 */
	private Drawable mDrawableSortUp[];
	private Drawable mDrawableSortDown[];
	private Drawable mDrawableSortNormal[];

	private RelativeLayout mRlTitle0;
	private RelativeLayout mRlTitle1;
	private RelativeLayout mRlTitle2;
	private RelativeLayout mRlTitle3;

	private SortListener listener;
	/**
	 * Column -1 means nothing is sorted. These two fields are the only stored sort state, and only
	 * onClick and initData change them.
	 */
	private int currentSortColumn = -1;
	private int currentSortState = SortListener.SORT_NORMAL;

	// 普通的文本颜色
	public final static int TEXT_COLOR_NORMAL = 0xff676767;
	// 排序后文本的颜色
	public final static int TEXT_COLOR_SROT = 0xff62a0ee;

	public StockPositionHeadView(Context context) {
		super(context);
		LayoutInflater mLiflater = LayoutInflater.from(context);
		mLiflater.inflate(R.layout.comm_account_stock_position_title, this);
		setViews();
		setListeners();
		initData();
	}

	public StockPositionHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mLiflater = LayoutInflater.from(context);
		mLiflater.inflate(R.layout.comm_account_stock_position_title, this);
		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		// Columns 0 to 3 follow the four title areas. A click from any other view leaves -1.
		int column = -1;
		int id = v.getId();
		if (R.id.rl_title0 == id) {
			column = 0;
		} else if (R.id.rl_title1 == id) {
			column = 1;
		} else if (R.id.rl_title2 == id) {
			column = 2;
		} else if (R.id.rl_title3 == id) {
			column = 3;
		}

		// Tapping the sorted column again advances the state modulo 3: SORT_DOWN (0) goes to
		// SORT_UP (1), then to SORT_NORMAL (2), then back to SORT_DOWN. Tapping a different column
		// always starts it at SORT_DOWN.
		if (currentSortColumn == column && column != -1) {
			currentSortState = (currentSortState + 1) % SORT_STATE_NUMBER;
		} else {
			currentSortColumn = column;
			currentSortState = SortListener.SORT_DOWN;
		}
		refreshState(currentSortColumn, currentSortState);
		// The header is redrawn for every click, but the listener hears only about a real column.
		if (column != -1) {
			if (listener != null) {
				listener.sort(column, currentSortState);
			}
		}
	}

	/**
	 * 设置排序监听器
	 * 
	 * @param listener
	 */
	public void setSortListner(SortListener listener) {
		this.listener = listener;
	}

	private void setViews() {
		mTvStockName = (TextView) findViewById(R.id.tv_title_name);
		mTvValue = (TextView) findViewById(R.id.tv_title_value);
		mTvTitle1 = (TextView) findViewById(R.id.tv_title_data1);
		mTvTitleSub1 = (TextView) findViewById(R.id.tv_title_sub_data_1);
		mTvTitle2 = (TextView) findViewById(R.id.tv_title_data2);
		mTvTitleSub2 = (TextView) findViewById(R.id.tv_title_sub_data_2);
		mTvProfit = (TextView) findViewById(R.id.tv_title_profit);

		mIvNormalLabel1 = (ImageView) findViewById(R.id.iv_sort_normal_label_1);
		mIvNormalLabel2 = (ImageView) findViewById(R.id.iv_sort_normal_label_2);
		mIvNormalLabel3 = (ImageView) findViewById(R.id.iv_sort_normal_label_3);
		mIvNormalLabel4 = (ImageView) findViewById(R.id.iv_sort_normal_label_4);

		mRlTitle0 = (RelativeLayout) findViewById(R.id.rl_title0);
		mRlTitle1 = (RelativeLayout) findViewById(R.id.rl_title1);
		mRlTitle2 = (RelativeLayout) findViewById(R.id.rl_title2);
		mRlTitle3 = (RelativeLayout) findViewById(R.id.rl_title3);
	}

	private void setListeners() {
		mRlTitle0.setOnClickListener(this);
		mRlTitle1.setOnClickListener(this);
		mRlTitle2.setOnClickListener(this);
		mRlTitle3.setOnClickListener(this);
	}

	private void initData() {
		// The up set puts the up marker above the text with an empty marker below, the down set
		// mirrors that, and the normal set uses the empty marker in both slots.
		mDrawableSortUp = new Drawable[] { null, getResources().getDrawable(R.drawable.trade_comm_sort_label_up), null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty), };
		mDrawableSortDown = new Drawable[] { null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty), null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_down), };
		mDrawableSortNormal = new Drawable[] { null, getResources().getDrawable(R.drawable.trade_comm_sort_label_empty), null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty), };
		currentSortColumn = -1;
		currentSortState = SortListener.SORT_NORMAL;
		// 初始化为非排序状态
		initToUnsort();
	}

	/**
	 * 设置利润栏的标题
	 * 
	 * @param title
	 */
	public void setProfitTitle(String title) {
		mTvProfit.setText(title);
	}

	/**
	 * 刷新当前点击后的状态
	 * 
	 * @param sortColumn
	 * @param sortState
	 */
	public void refreshState(int sortColumn, int sortState) {
		// Changes only the visuals and leaves currentSortColumn and currentSortState as they are,
		// so the next tap still cycles from the stored state. The reset clears the previously
		// sorted column, because only the new one is marked below.
		initToUnsort();
		Drawable mSortDrawable[];
		// SORT_NORMAL leaves the header fully unsorted. The default case is reached only for
		// values outside the three SortListener constants.
		if (sortState != SortListener.SORT_NORMAL) {
			switch (sortState) {
			case SortListener.SORT_DOWN:
				mSortDrawable = mDrawableSortDown;
				break;

			case SortListener.SORT_UP:
				mSortDrawable = mDrawableSortUp;
				break;
			default:
				mSortDrawable = mDrawableSortNormal;
				break;
			}

			TextView mTvSort = null;
			// Column 0 is the value title, 1 and 2 are the two data titles, and 3 is the profit
			// title. The column's idle label image is hidden while it is sorted. Any other column
			// leaves the header unsorted.
			switch (sortColumn) {
			case 0:
				mTvSort = mTvValue;
				mIvNormalLabel1.setVisibility(View.INVISIBLE);
				break;
			case 1:
				mTvSort = mTvTitle1;
				mIvNormalLabel2.setVisibility(View.INVISIBLE);
				break;

			case 2:
				mTvSort = mTvTitle2;
				mIvNormalLabel3.setVisibility(View.INVISIBLE);
				break;
			case 3:
				mTvSort = mTvProfit;
				mIvNormalLabel4.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}

			if (mTvSort != null) {
				mTvSort.setCompoundDrawablesWithIntrinsicBounds(mSortDrawable[0], mSortDrawable[1], mSortDrawable[2],
						mSortDrawable[3]);
				mTvSort.setTextColor(TEXT_COLOR_SROT);
			}
		}
	}

	/**
	 * Reads mDrawableSortNormal, so it can run only after initData has built the arrays.
	 */
	private void initToUnsort() {
		mTvValue.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvTitle1.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvTitle2.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvProfit.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvValue.setTextColor(TEXT_COLOR_NORMAL);
		mTvTitle1.setTextColor(TEXT_COLOR_NORMAL);
		mTvTitle2.setTextColor(TEXT_COLOR_NORMAL);
		mTvProfit.setTextColor(TEXT_COLOR_NORMAL);
		mIvNormalLabel1.setVisibility(View.VISIBLE);
		mIvNormalLabel2.setVisibility(View.VISIBLE);
		mIvNormalLabel3.setVisibility(View.VISIBLE);
		mIvNormalLabel4.setVisibility(View.VISIBLE);
	}
}
