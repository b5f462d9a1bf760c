/*
 * Draws the header row of the order list as three tappable column titles, cycles the tapped one
 * through a sort state and reports it to a SortListener. onClick updates currentSortColumn and
 * currentSortState, then refreshState resets every title to the unsorted look and highlights only
 * the chosen one. The three Drawable arrays built in initData supply the compound drawables, so
 * initData must run after setViews and before any refreshState call.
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
 * 委托明细标题视图
 * 
 */
public class DelegationHeadView extends LinearLayout implements View.OnClickListener {

	/**
	 * 数据
	 */
	// 排序状态种类
	public static final int SORT_STATE_NUMBER = 3;
	// 标题文本字体颜色
	public static final int TEXT_COLOR_SROT = 0xff62a0ee;
	/**
	 * ARGB color for every title that is not the sorted column.
	 */
	public static final int TEXT_COLOR_NORMAL = 0xff676767;

	private Drawable[] mDrawableSortUp;// 盘口标题向上排序图片
	private Drawable[] mDrawableSortDown;// 盘口标题向下排序图片
	private Drawable[] mDrawableSortNormal;// 盘口标题中间态图片

	/**
	 * -1 means no column is sorted; 0, 1 and 2 match rl_title0, rl_title1 and rl_title2.
	 */
	private int currentSortColumn = -1;// 当前排序列
	/**
	 * 0 shows the down drawables, 1 the up drawables and 2 the unsorted look; SORT_STATE_NUMBER
	 * counts these three states.
	 */
	private int currentSortState = 2;// 当前排序状态

	/**
	 * 视图
	 */
	private TextView mTvStockName;// 股票名
	private TextView mTvDelegationPrice;// 委托价格
	private TextView mTvAveragePrice;// 平均成交价
	private TextView mTvDelegationState;// 委托状态

	private ImageView mIvNormalLabel1;
	private ImageView mIvNormalLabel2;
	private ImageView mIvNormalLabel3;

	private RelativeLayout mRlTitle0;
	private RelativeLayout mRlTitle1;
	private RelativeLayout mRlTitle2;

	/**
	 * 监听器
	 */
	private SortListener listener;

	public DelegationHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.comm_delegation_title,
				this);

		setViews();
		setListeners();
		initData();
	}

	public DelegationHeadView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.comm_delegation_title,
				this);

		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		// Trace: a first tap on title 1 gives column 1, state 0; a second tap gives state 1, a
		// third gives 2, the unsorted look, and a fourth wraps back to 0. Tapping a different
		// title restarts at state 0. A click from an unknown id sets the column to -1 with state
		// 0, which draws as all unsorted, and no callback is made.
		int column = -1;
		int id = v.getId();
		if (R.id.rl_title0 == id)
			column = 0;
		else if (R.id.rl_title1 == id)
			column = 1;
		else if (R.id.rl_title2 == id)
			column = 2;

		// 判断是否需要修改排序状态
		if (currentSortColumn == column && column != -1)
			currentSortState = ++currentSortState % SORT_STATE_NUMBER;
		else {
			currentSortColumn = column;
			currentSortState = 0;
		}

		refreshState(currentSortColumn, currentSortState);

		// 回调标题栏排序监听器
		if (column != -1 && listener != null)
			listener.sort(column, currentSortState);
	}

	/**
	 * 设置盘口标题排序回调监听器
	 * 
	 * @param listener
	 *            标题栏排序回调监听器
	 */
	public void setSortListner(SortListener listener) {
		// null is accepted; onClick checks for it before calling back.
		this.listener = listener;
	}

	/**
	 * 设置视图控件
	 */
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

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		mRlTitle0.setOnClickListener(this);
		mRlTitle1.setOnClickListener(this);
		mRlTitle2.setOnClickListener(this);
	}

	/**
	 * 初始化视图数据
	 */
	private void initData() {
		// 初始化排序图片
		Drawable drawableSortUp[] = new Drawable[4];
		// The array is passed as left, top, right and bottom to
		// setCompoundDrawablesWithIntrinsicBounds; indexes 0 and 2 stay null, so no side icon is
		// drawn. The up state puts the up label on top and the empty label below, and the down
		// state mirrors it.
		drawableSortUp[1] = getResources().getDrawable(
				R.drawable.trade_comm_sort_label_up);
		drawableSortUp[3] = getResources().getDrawable(
				R.drawable.trade_comm_sort_label_empty);
		mDrawableSortUp = drawableSortUp;

		Drawable drawableSortDown[] = new Drawable[4];
		drawableSortDown[1] = getResources().getDrawable(
				R.drawable.trade_comm_sort_label_empty);
		drawableSortDown[3] = getResources().getDrawable(
				R.drawable.trade_comm_sort_label_down);
		mDrawableSortDown = drawableSortDown;

		// 初始化图片
		Drawable drawableSortNormal[] = new Drawable[4];
		drawableSortNormal[1] = getResources().getDrawable(
				R.drawable.trade_comm_sort_label_empty);
		drawableSortNormal[3] = getResources().getDrawable(
				R.drawable.trade_comm_sort_label_empty);
		mDrawableSortNormal = drawableSortNormal;

		// 初始化排序状态
		currentSortColumn = -1;
		// Repeats the field initializers, then applies the unsorted look; initToUnsort reads
		// mDrawableSortNormal, so it cannot run before the arrays above are assigned.
		currentSortState = 2;
		initToUnsort();
	}

	/**
	 * 刷新标题栏
	 * 
	 * @param column
	 *            排序列
	 * @param state
	 *            排序状态
	 */
	public void refreshState(int column, int state) {
		// 先将所有组件设置为无序状态
		initToUnsort();

		// 根据排序状态设置排序组件状态
		if (state != 2) {
			// A state other than 0, 1 or 2 takes the default branch: the column keeps the empty
			// labels but still gets the sorted text color.
			Drawable[] drawables;
			switch (state) {
			case 0:
				drawables = mDrawableSortDown;
				break;
			case 1:
				drawables = mDrawableSortUp;
				break;
			default:
				drawables = mDrawableSortNormal;
				break;
			}

			TextView tvTarget = null;
			// Column 2 styles mTvDelegationState, the third title; mTvAveragePrice is never
			// restyled here. A column outside 0 to 2 leaves tvTarget null, so nothing is
			// highlighted.
			switch (column) {
			case 0:
				tvTarget = mTvStockName;
				mIvNormalLabel1.setVisibility(View.INVISIBLE);
				break;
			case 1:
				tvTarget = mTvDelegationPrice;
				mIvNormalLabel2.setVisibility(View.INVISIBLE);
				break;
			case 2:
				tvTarget = mTvDelegationState;
				mIvNormalLabel3.setVisibility(View.INVISIBLE);
				break;
			}

			if (tvTarget != null) {
				// 修改图标状态及字体颜色
				tvTarget.setCompoundDrawablesWithIntrinsicBounds(drawables[0],
						drawables[1], drawables[2], drawables[3]);
				tvTarget.setTextColor(TEXT_COLOR_SROT);
			}
		}
	}

	/**
	 * 把排序状态修改为无序状态
	 */
	private void initToUnsort() {
		mTvStockName.setCompoundDrawablesWithIntrinsicBounds(
				mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvDelegationPrice.setCompoundDrawablesWithIntrinsicBounds(
				mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);
		mTvDelegationState.setCompoundDrawablesWithIntrinsicBounds(
				mDrawableSortNormal[0], mDrawableSortNormal[1],
				mDrawableSortNormal[2], mDrawableSortNormal[3]);

		mTvStockName.setTextColor(TEXT_COLOR_NORMAL);
		mTvDelegationPrice.setTextColor(TEXT_COLOR_NORMAL);
		mTvDelegationState.setTextColor(TEXT_COLOR_NORMAL);

		// Restores the label images that refreshState hides for the sorted column.
		mIvNormalLabel1.setVisibility(View.VISIBLE);
		mIvNormalLabel2.setVisibility(View.VISIBLE);
		mIvNormalLabel3.setVisibility(View.VISIBLE);
	}

}
