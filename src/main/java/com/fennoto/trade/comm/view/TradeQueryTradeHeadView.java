/*
 * A sortable header row for a trade query list. It inflates a layout with four clickable title
 * cells, and each tap moves that column's sort state forward and redraws the arrows and colours.
 * onClick turns the tapped cell into a column from 0 to 3 and updates the shared currentSortColumn
 * and currentSortState. It then calls refreshState to repaint and notifies the SortListener.
 * refreshState resets every column before it highlights at most one, so only one column shows an
 * arrow at a time. Both constructors run setViews, setListeners and initData in that order,
 * because initData repaints the text views that setViews looks up.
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
 * 查询成交title部分，特殊组合view
 */
public class TradeQueryTradeHeadView extends LinearLayout implements View.OnClickListener {
     /**
      * Receives the column and the new sort state after each tap on a title cell; while it is
      * null, taps only repaint the header.
      */
     private SortListener listener;
    /**
     * 未排序时文字颜色
     */
    public static final int TEXT_COLOR_NORMAL = 0xff676767;
    /**
     * 排序时文字颜色
     */
    public static final int TEXT_COLOR_SROT = 0xff62a0ee;

    /**
     * 请注意排序状态仅有3种：向上、向下、不进行排序。
     * 排序状态数字
     */
    public static final int SORT_STATE_NUMBER = 3;
    /**
     * 【排序】状态标志向上
     */
    private Drawable[] mDrawableSortUp;
    /**
     * 【排序】状态标志向下
     */
    private Drawable[] mDrawableSortDown;
    /**
     * 初始化状态，一般设置成[静态]，无向上或者向下箭头。
     */
    private Drawable[] mDrawableSortNormal;

    /**
     * Title texts that carry the sort arrows; refreshState maps column 0 to the stock name, 1 to
     * price, 2 to trade number and 3 to trade time.
     */
    private TextView mTvStockName;
    private TextView mTvPrice;
    private TextView mTvOrderType;
    private TextView mTvTradeDateTime;
    private TextView mTvTradeNumber;
    /**
     * Clickable cells whose ids onClick turns into columns 0 to 3.
     */
    private RelativeLayout mRlTitle0;
    private RelativeLayout mRlTitle1;
    private RelativeLayout mRlTitle2;
    private RelativeLayout mRlTitle3;

    /**
     * Markers shown while a column is unsorted; refreshState hides the marker of the sorted
     * column, label 1 for column 0 through label 4 for column 3.
     */
    private ImageView mIvNormalLabel1;
    private ImageView mIvNormalLabel2;
    private ImageView mIvNormalLabel3;
    private ImageView mIvNormalLabel4;


    /**
     * 当前排序的title。0表示标题0；1表示标题1;2表示标题2；3表示标题3；-1表示没有，未进行排序。
     */
    private int currentSortColumn = -1; //0, 1, 2, 3  -1-没有正在排序的
    /**
     * 当前排序的title的排序规则。0为向下，1为向上，2 为不排序
     */
    private int currentSortState = 2;//0 向下，1向上，2非排序

    /**
     * Used when the view is created in code; the layout is inflated straight into this view before
     * any findViewById lookup.
     */
    public TradeQueryTradeHeadView(Context context) {
        super(context);

        LayoutInflater localLayoutInflater = LayoutInflater.from(context);
        localLayoutInflater.inflate(R.layout.comm_query_trade_title, this);

        setViews();
        setListeners();
        initData();
    }

    public TradeQueryTradeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater localLayoutInflater = LayoutInflater.from(context);
        localLayoutInflater.inflate(R.layout.comm_query_trade_title, this);

        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        // An id that matches no title cell leaves column -1, which clears every highlight and
        // skips the listener.
        int id = v.getId();
        int columin = -1;
        if (id == R.id.rl_title0) {
            columin = 0;
        } else if (id == R.id.rl_title1) {
            columin = 1;
        } else if (id == R.id.rl_title2) {
            columin = 2;
        } else if (id == R.id.rl_title3) {
            columin = 3;
        }

        // Tapping the sorted column again steps the state 0, 1, 2, 0 (down, up, unsorted, down),
        // while tapping a different column always starts at 0. Example: three taps on column 1
        // give states 0, 1 and 2, and a fourth gives 0 again.
        if (currentSortColumn == columin && columin != -1) {
            currentSortState = (++currentSortState) % SORT_STATE_NUMBER;
        } else {
            currentSortColumn = columin;
            currentSortState = 0;
        }
        refreshState(currentSortColumn, currentSortState);
        // The listener gets the same state that was just drawn, so a state of 2 tells it that the
        // column is no longer sorted.
        if (columin != -1 && listener != null) {
            listener.sort(columin, currentSortState);
        }
    }

    public void setSortListner(SortListener l) {
        this.listener = l;
    }

    private void setViews() {
        mTvStockName = findViewById(R.id.tv_title_stock_name);
        mTvPrice = findViewById(R.id.tv_title_price);
        mTvOrderType = findViewById(R.id.tv_title_op);
        mTvTradeNumber = findViewById(R.id.tv_title_trade_number);
        mTvTradeDateTime = findViewById(R.id.tv_title_trade_datetime);

        mIvNormalLabel1 = findViewById(R.id.iv_sort_normal_label_1);
        mIvNormalLabel2 = findViewById(R.id.iv_sort_normal_label_2);
        mIvNormalLabel3 = findViewById(R.id.iv_sort_normal_label_3);
        mIvNormalLabel4 = findViewById(R.id.iv_sort_normal_label_4);

        mRlTitle0 = findViewById(R.id.rl_title0);
        mRlTitle1 = findViewById(R.id.rl_title1);
        mRlTitle2 = findViewById(R.id.rl_title2);
        mRlTitle3 = findViewById(R.id.rl_title3);
    }

    private void setListeners() {
        mRlTitle0.setOnClickListener(this);
        mRlTitle1.setOnClickListener(this);
        mRlTitle2.setOnClickListener(this);
        mRlTitle3.setOnClickListener(this);
    }

    private void initData() {
        // Each array is indexed like setCompoundDrawablesWithIntrinsicBounds (left, top, right,
        // bottom); only top and bottom are filled, and the null left and right slots draw nothing.
        // Up puts an arrow on top and the empty image below, down does the reverse, and normal
        // puts the empty image in both places.
        mDrawableSortUp = new Drawable[4];
        mDrawableSortUp[1] = getResources().getDrawable(R.drawable.trade_comm_sort_label_up);
        mDrawableSortUp[3] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);

        mDrawableSortDown = new Drawable[4];
        mDrawableSortDown[1] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);
        mDrawableSortDown[3] = getResources().getDrawable(R.drawable.trade_comm_sort_label_down);

        mDrawableSortNormal = new Drawable[4];
        mDrawableSortNormal[1] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);
        mDrawableSortNormal[3] = getResources().getDrawable(R.drawable.trade_comm_sort_label_empty);

        // Starts unsorted; initToUnsort reads mDrawableSortNormal, so the arrays above must be
        // loaded first.
        currentSortColumn = -1;
        currentSortState = 2;

        initToUnsort();
    }

    /**
     * 刷新排序状态
     *
     * @param sortColumn 排序标题
     * @param statue     当前的排序状态
     */
    public void refreshState(int sortColumn, int statue) {
        // Resets all four columns first, so the previous highlight is cleared even when the new
        // state is 2 and the method returns early.
        initToUnsort();
        if (statue == 2) {
            return;
        }

        final Drawable[] mSortDrawable;
        switch (statue) {
            case 0:
                mSortDrawable = mDrawableSortDown;
                break;
            case 1:
                mSortDrawable = mDrawableSortUp;
                break;
            // A state other than 0, 1 or 2 still colours the column but draws only the empty
            // images.
            default:
                mSortDrawable = mDrawableSortNormal;
                break;
        }

        TextView mTvSort = null;
        switch (sortColumn) {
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
        // A column outside 0 to 3 leaves mTvSort null, so nothing is highlighted after the reset.
        if (mTvSort != null) {
            mTvSort.setCompoundDrawablesWithIntrinsicBounds(mSortDrawable[0], mSortDrawable[1], mSortDrawable[2],
                    mSortDrawable[3]);
            mTvSort.setTextColor(TEXT_COLOR_SROT);
        }
    }

    /**
     * 初始化为不排序状态，文字颜色，排序箭头，符号标志（垂直三角）
     */
    private void initToUnsort() {
        mTvStockName.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2],
                mDrawableSortNormal[3]);
        mTvPrice.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2],
                mDrawableSortNormal[3]);
        mTvTradeNumber.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2],
                mDrawableSortNormal[3]);
        mTvTradeDateTime.setCompoundDrawablesWithIntrinsicBounds(mDrawableSortNormal[0], mDrawableSortNormal[1], mDrawableSortNormal[2],
                mDrawableSortNormal[3]);

        mTvStockName.setTextColor(TEXT_COLOR_NORMAL);
        mTvPrice.setTextColor(TEXT_COLOR_NORMAL);
        mTvTradeNumber.setTextColor(TEXT_COLOR_NORMAL);
        mTvTradeDateTime.setTextColor(TEXT_COLOR_NORMAL);

        // Markers are shown again here because refreshState hides only the marker of the newly
        // sorted column.
        mIvNormalLabel1.setVisibility(View.VISIBLE);
        mIvNormalLabel2.setVisibility(View.VISIBLE);
        mIvNormalLabel3.setVisibility(View.VISIBLE);
        mIvNormalLabel4.setVisibility(View.VISIBLE);
    }
}
