/*
 * Builds the sortable three-column header for the funds flow list and tracks which column is
 * sorted and in which direction. A click on a title either starts sorting that column at state 0
 * or, if that column is already sorted, toggles between states 0 and 1. The header then redraws
 * its labels and passes the column and state to the SortListener. Each redraw first resets every
 * title to the unsorted look and then styles only the active one. Both constructors run inflate,
 * setViews, setListeners and initData in that order, because each step uses what the one before it
 * created.
 */
package com.fennoto.trade.broker.ind.ui;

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
 * 资金流水界面ListView的Header
 */
public class IND_FundsMoveHeadView extends LinearLayout implements
		View.OnClickListener {

	// 排序文字颜色
	public static final int TEXT_COLOR_SROT = 0xFF62A0EE;
	// 默认文字颜色
	public static final int TEXT_COLOR_NORMAL = 0xFF676767;
	// 排序状态数据
	public static final int SORT_STATE_NUMBER = 2;

	// 上次点击排序的Title索引
	private int currentSortColumn = -1;
	// 上次点击排序的状态
	private int currentSortState = 2;
	// 标题0
	private RelativeLayout mRlTitle0;
	// 标题1
	private RelativeLayout mRlTitle1;
	// 标题2
	private RelativeLayout mRlTitle2;
	
	
	// 标题0的文字
	private TextView tv_trade_date;
	// 标题1的文字
	private TextView tv_succeed_date;
	// 标题2的文字
	private TextView tv_change_cash;
	
	// 标题0的排序显示控件
	private ImageView iv_trade_date_sort;
	// 标题1的排序显示控件
	private ImageView iv_succeed_date_sort;
	// 标题2的排序显示控件
	private ImageView iv_change_cash_sort;
	
	// 当前标题 升序图片
	private Drawable[] mDrawableSortUp;
	// 当前标题 降序图片
	private Drawable[] mDrawableSortDown;
	// 当前标题 未排序图片
	private Drawable[] mDrawableSortNormal;

	// 点击监听器
	private SortListener listener;

	/**
	 * Inflating with this view as root makes the layout's views its children, so findViewById in
	 * setViews can find them.
	 */
	public IND_FundsMoveHeadView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ind_trade_funds_move_head, this);
        setViews();
        setListeners();
    	initData();
	}

	/**
	 * Same setup as the single-argument constructor, used when the header is declared in XML.
	 */
	public IND_FundsMoveHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ind_trade_funds_move_head, this);
        setViews();
        setListeners();
    	initData();
	}

	/**
	 * 获取所有控件
	 */
	private void setViews() {
		
		// 标题0（左）
		mRlTitle0 = (RelativeLayout) findViewById(R.id.rl_funds_move_title0);
		// 标题1（中）
		mRlTitle1 = (RelativeLayout) findViewById(R.id.rl_funds_move_title1);
		// 标题2（右）
		mRlTitle2 = (RelativeLayout) findViewById(R.id.rl_funds_move_title2);
		
		// 标题0的文字
		tv_trade_date = (TextView) findViewById(R.id.tv_funds_move_trade_date);
		// 标题1的文字
		tv_succeed_date = (TextView) findViewById(R.id.tv_funds_move_succeed_date );
		// 标题2的文字
		tv_change_cash = (TextView) findViewById(R.id.tv_funds_move_change_cash);
		
		// 标题0的排序显示控件
		iv_trade_date_sort = (ImageView) findViewById(R.id.iv_funds_move_trade_date_sort);
		// 标题1的排序显示控件
		iv_succeed_date_sort = (ImageView) findViewById(R.id.iv_funds_move_succeed_date_sort);
		// 标题2的排序显示控件
		iv_change_cash_sort = (ImageView) findViewById(R.id.iv_funds_move_change_cash_sort);
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		// A click anywhere in a title's area, not only on its text, reaches onClick.
		mRlTitle0.setOnClickListener(this);
		mRlTitle1.setOnClickListener(this);
		mRlTitle2.setOnClickListener(this);
	}

	/**
	 * 初始化Header数据
	 */
	private void initData() {
		// 升序图片
		mDrawableSortUp = new Drawable[]{
				null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_up),
				null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty)};
		// 降序图片
		mDrawableSortDown = new Drawable[]{
				null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty),
				null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_down)};
		// 未排序图片
		mDrawableSortNormal = new Drawable[]{
				null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty),
				null,
				getResources().getDrawable(R.drawable.trade_comm_sort_label_empty)};

		// 上次点击排序的Title索引默认为-1
		currentSortColumn = -1;
		// 上次点击排序的状态默认为未排序
		currentSortState = 2;
		// 初始化归位话所有Title
		initToUnsort();
	}

	@Override
	public void onClick(View v) {
		// For example, three clicks on title 1 give states 0, then (0+1)%2 = 1, then (1+1)%2 = 0,
		// alternating between descending and ascending. A view whose id matches no title leaves
		// -1, which clears the sort column and draws every title unsorted without calling the
		// listener.
		int clickColumn = -1;
		// 标题0
		if (R.id.rl_funds_move_title0 == v.getId()) {
			clickColumn = 0;
			// 标题1
		} else if (R.id.rl_funds_move_title1 == v.getId()) {
			clickColumn = 1;
			// 标题2
		} else if (R.id.rl_funds_move_title2 == v.getId()) {
			clickColumn = 2;
		}

		// 当前点击标题参数为上次点击参数
		if (currentSortColumn == clickColumn && clickColumn != -1) {
			// 在0,1之间切换
			currentSortState = ++currentSortState % SORT_STATE_NUMBER;
			// 点击为-1时，或者当前点击的Title 与上次的不同 则 忽略上次点击
		} else {
			// Moving to another column always restarts at state 0, so the first click on any title
			// shows the descending labels.
			currentSortColumn = clickColumn;
			//默认排序状态值为 0
			currentSortState = 0;
		}
		// 刷新排序标签样式
		refreshState(currentSortColumn, currentSortState);
		// The listener is told only about a real title click, and only after it has been set
		// through setSortListner.
		if (clickColumn != -1 && listener != null) {
			// 触发排序
			listener.sort(clickColumn, currentSortState);
		}
	}

	/**
	 * 初始化归位 所有Title
	 */
	private void initToUnsort() {
		// 标题0
		tv_trade_date.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0],
				mDrawableSortNormal[1], mDrawableSortNormal[2],
				mDrawableSortNormal[3]);
		// 标题1
		tv_succeed_date.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0],
				mDrawableSortNormal[1], mDrawableSortNormal[2],
				mDrawableSortNormal[3]);
		// 标题2
		tv_change_cash.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0],
				mDrawableSortNormal[1], mDrawableSortNormal[2],
				mDrawableSortNormal[3]);
		// 标题0文字默认色
		tv_trade_date.setTextColor(TEXT_COLOR_NORMAL);
		// 标题1文字默认色
		tv_succeed_date.setTextColor(TEXT_COLOR_NORMAL);
		// 标题2文字默认色
		tv_change_cash.setTextColor(TEXT_COLOR_NORMAL);
		// 标题0排序显示控件
		iv_trade_date_sort.setVisibility(View.VISIBLE);
		// 标题1排序显示控件
		iv_succeed_date_sort.setVisibility(View.VISIBLE);
		// 标题2排序显示控件
		iv_change_cash_sort.setVisibility(View.VISIBLE);
	}

	/**
	 * May be called at any time; clicks made before a listener is set still update the header but
	 * trigger no sort.
	 */
	public void setSortListner(SortListener listener) {
		this.listener = listener;
	}

	/**
	 * 刷新排序标签样式
	 * 
	 * @param columnType 排序的Title索引
	 * @param state 排序状态（0降序，1升序，其他未排序）
	 */
	public void refreshState(int columnType, int state) {

		// Array positions follow the setCompoundDrawablesWithIntrinsicBounds order left, top,
		// right, bottom, so every label set puts the up label or a blank at the top, the down
		// label or a blank at the bottom, and nothing at the sides.
		Drawable[] mSortDrawable;

		// 归位初期化
		initToUnsort();

		// 根据排序状态选择图片
		switch (state) {
		// 降序
		case 0:
			mSortDrawable = mDrawableSortDown;
			break;
		// 升序
		case 1:
			mSortDrawable = mDrawableSortUp;
			break;
			// 未排序
		default:
			// Any state other than 0 or 1, such as the initial 2, keeps the unsorted labels.
			mSortDrawable = mDrawableSortNormal;
			break;
		}
		// 选中Title
		TextView mTvSort = null;
		switch (columnType) {
		// 标题0
		case 0:
			mTvSort = tv_trade_date;
			// The column's separate sort ImageView is hidden while its text carries the direction
			// labels; INVISIBLE keeps its space so the layout does not shift.
			iv_trade_date_sort.setVisibility(View.INVISIBLE);
			break;
		// 标题1
		case 1:
			mTvSort = tv_succeed_date;
			iv_succeed_date_sort.setVisibility(View.INVISIBLE);
			break;
		// 标题2
		case 2:
			mTvSort = tv_change_cash;
			iv_change_cash_sort.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		// A column index outside 0 to 2 leaves every title in the unsorted look set by
		// initToUnsort.
		if (mTvSort != null) {
			mTvSort.setCompoundDrawablesWithIntrinsicBounds(mSortDrawable[0], mSortDrawable[1],
					mSortDrawable[2], mSortDrawable[3]);
			mTvSort.setTextColor(TEXT_COLOR_SROT);
		}
	}
}
