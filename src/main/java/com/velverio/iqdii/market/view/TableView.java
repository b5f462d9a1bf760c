/*
 * Builds a tabbed table with a RadioGroup row of equal-width tabs on top and a FrameLayout below.
 * The FrameLayout stacks one content view per tab, followed by a loading view and an empty view,
 * all supplied by a TableAdapter. showOnly keeps a single child of that stack visible, and each
 * tab switch, loading state or empty state is an index into it. Tab ids come from a process-wide
 * counter and are kept in ids, so a checked id is mapped back to a tab index by binary search.
 */
package com.velverio.iqdii.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.market.adapter.TableAdapter;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class TableView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

	// 表头handler布局容器
	private RadioGroup mRgHead;
	// 表格内容布局容器
	private FrameLayout mVaContent;
	// 表格内容的适配器
	private TableAdapter mAdapter;
	// 用于动态生成，不重复Id的自增变量
	private static final AtomicInteger mNextId = new AtomicInteger(1);
	private int[] ids;
	// 选项设置监听器
	private OnItemSelectedListener listener;
	private Context mContext;
	public static final int TYPE_EMPTY_PAGE = 0; 
	public static final int TYPE_ERROR_PAGE = 1; 
	
	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTableView(context);
	}
	public TableView(Context context) {
		super(context);
		initTableView(context);
	}

	/**
	 * 表格被选中时的监听
	 * @param listener
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设定内容的adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(TableAdapter adapter) {
		mAdapter = adapter;
		mRgHead.removeAllViews();
		mVaContent.removeAllViews();
		// Requires at least one adapter item: with zero items, ids is empty and ids[0] below
		// throws.
		ids = new int[adapter.getCount()];
		
		TypedValue rbBgValue = new TypedValue(); 
		TypedValue rbTextColorValue = new TypedValue();
		Resources.Theme theme=mContext.getTheme(); 
		theme.resolveAttribute(R.attr.attr_market_view_radiobutton_bg,rbBgValue,true); 
		theme.resolveAttribute(R.attr.attr_market_view_radiobutton_text_color,rbTextColorValue,true); 
		
		for (int i = 0; i < adapter.getCount(); i++) {
			RadioButton rb = new RadioButton(mContext);
			// Width 0 with weight 1 splits the header equally among the tabs, and the -1 left
			// margin makes each later tab overlap its neighbour by one pixel.
			RadioGroup.LayoutParams rbLp=new RadioGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			if (i!=0) {
				rbLp.leftMargin = -1;
			}
			rbLp.weight = 1;
			rb.setLayoutParams(rbLp);
			int id = generateId();
			ids[i] = id;
			rb.setId(id);
			rb.setText(adapter.getHeadLabel(i));
			rb.setPadding(0, 10, 0, 10);
			rb.setTextColor(getResources().getColorStateList(rbTextColorValue.resourceId));
			rb.setTypeface(Typeface.DEFAULT_BOLD);
			rb.setButtonDrawable(new StateListDrawable());
			rb.setBackgroundResource(rbBgValue.resourceId);
			rb.setGravity(Gravity.CENTER);
			
			mRgHead.addView(rb);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mVaContent.addView(adapter.getContentView(i));
		}
		// With n tabs, the stack holds content at 0 to n-1, loading at n and empty at n+1, and
		// showLoadingPage and showEmptyPage count from the end. For 3 tabs, loading is child 3 and
		// empty is child 4.
		mVaContent.addView(adapter.getLoadingView());
		mVaContent.addView(adapter.getEmptyView());
		// On the first call, the tab is checked before this view becomes the change listener, so
		// the initial selection is reported by the direct callback below. A listener set after
		// setAdapter misses it.
		mRgHead.check(ids[0]);
		showOnly(0);
		// 回调表格选项被选中事件
		if (listener!=null) {
			listener.onItemSelected(mVaContent.getChildAt(0), 0);
		}
		mRgHead.setOnCheckedChangeListener(this);
	}
	
	/**
	 * 只显示某个表格项，其余的全隐藏
	 * @param index
	 */
	private void showOnly(int index) {
		// Hides every child and then shows the one at index; an index outside 0 to count-1 leaves
		// all children hidden.
		for (int i = 0; i < mVaContent.getChildCount(); i++) {
    		mVaContent.getChildAt(i).setVisibility(View.GONE);
    		if (i==index) {
    			mVaContent.getChildAt(i).setVisibility(View.VISIBLE);
			}
    	}
	}
	/**
	 * 动态生成id
	 * @return
	 */
	private static int generateId() {
        // compareAndSet retries when another thread moved the counter between get and set, so
        // concurrent calls get distinct values. Results stay within 1 to 0x00FFFFFF, clear of
        // resource ids, whose top byte is nonzero.
        for (;;) {
            final int result = mNextId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (mNextId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = Arrays.binarySearch(ids, checkedId);
		showOnly(index);
		// 回调表格内容被选择事件
		if (listener!=null) {
			listener.onItemSelected(mVaContent.getChildAt(index), index);
		}
	}
	private void initTableView(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.market_view_tableview, this);
		mRgHead = (RadioGroup) findViewById(R.id.rg_container);
		mVaContent = (FrameLayout) findViewById(R.id.va_container);
	}
	
	/**
	 * 表格被选中时的监听
	 *
	 */
	public interface OnItemSelectedListener {
		/**
		 * 被选择的表格项回调
		 * @param selectedView 表格内容的当前view
		 * @param index 当前选中的表格项索引
		 */
		void onItemSelected(View selectedView, int index);
	}
	
	public void showLoadingPage() {
		showOnly(mVaContent.getChildCount()-2);
	}

	
	public void showView(int index){
		showOnly(index);
	}
	public int getCheckedPosition() {
		// Gives a negative value when no tab is checked: getCheckedRadioButtonId then returns -1,
		// which is below every generated id, so binarySearch returns -1.
		int index = Arrays.binarySearch(ids, mRgHead.getCheckedRadioButtonId());
		return index;
	}
	public void showEmptyPage(int type) {
		// The empty view is the last child and must contain a TextView with id tv_empty_text.
		TextView tvEmptyText = (TextView) mVaContent.getChildAt(mVaContent.getChildCount()-1).findViewById(R.id.tv_empty_text);
		tvEmptyText.setText(type == TYPE_EMPTY_PAGE ? "暂无数据":"数据加载失败");
		showOnly(mVaContent.getChildCount()-1);
	}
	
}
