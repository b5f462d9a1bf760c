/*
 * Draws a vertical wheel of text rows taken from an adapter and lets the user drag it.
 * mCurrentItem and mScrollOffset together fix where the rows sit. onTouchEvent moves the offset
 * and trades each whole row dragged for one index step. onDraw lays the rows out from the middle
 * using both values, and the setters reset the offset to 0. The row height comes from the text
 * size, and measuring multiplies it by the visible row count.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮选择器：显示 visibleItems 行，中间一行为当前项。
 * Dragging up or down moves the current item one row per row height dragged; on release the
 * wheel settles on the row in the middle.
 */
public class WheelView extends View {

	private AbstractWheelTextAdapter mViewAdapter;
	private int mVisibleItems = 5;
	private int mCurrentItem = 0;
	/** Pixels the rows are dragged away from their rest position (down is positive). */
	private float mScrollOffset = 0;
	private float mLastY;
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mLinePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		mLinePaint.setColor(Color.GRAY);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		mViewAdapter = adapter;
		// Keeps the current index inside the new adapter's range; with no items it becomes 0.
		mCurrentItem = Math.max(0, Math.min(mCurrentItem, getItemsCount() - 1));
		mScrollOffset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		// The measured height depends on the row count, so a new layout pass is needed.
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** An index outside the adapter's items is ignored. */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		mCurrentItem = index;
		mScrollOffset = 0;
		invalidate();
	}

	private int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		// Twice the text size: 18 sp at a scale of 2 is 36 px text, so rows are 72 px.
		return (int) (mTextPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// E.g. 5 rows of 72 px with no padding ask for 360 px, which resolveSize then fits to the
		// parent's spec.
		int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
		int count = getItemsCount();
		// One row more than half on each side, so rows sliding in during a drag are already drawn:
		// with 5 visible rows, i runs from -3 to 3.
		int half = mVisibleItems / 2 + 1;
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			// A null adapter gives a count of 0, so every row is skipped here before the adapter
			// is used.
			if (index < 0 || index >= count) {
				continue;
			}
			CharSequence text = mViewAdapter.getItemText(index);
			if (text == null) {
				continue;
			}
			float rowY = centerY + i * itemHeight + mScrollOffset;
			// Rows fade with their distance from the middle.
			float distance = Math.min(1f, Math.abs(rowY - centerY) / (itemHeight * half));
			mTextPaint.setColor(i == 0 ? Color.BLACK : Color.DKGRAY);
			// Alpha is set after the colour because setColor also replaces alpha. E.g. with 72 px
			// rows and half 3, a row two rows from the middle has distance 144/216 and alpha about
			// 136.
			mTextPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
			// Subtracting the mean of ascent and descent centres the glyphs vertically on rowY.
			canvas.drawText(text.toString(), centerX, rowY - (fm.ascent + fm.descent) / 2f, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = getItemsCount();
		if (count == 0) {
			return false;
		}
		int itemHeight = getItemHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			if (getParent() != null) {
				// Stops scrolling parents from taking the vertical drag away from the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mScrollOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// Dragging down brings earlier items to the middle, dragging up later ones.
			while (mScrollOffset > itemHeight / 2f && mCurrentItem > 0) {
				// E.g. with 72 px rows an offset of 40 passes 36, so the index drops by one and
				// the offset becomes -32: the same rows are drawn, counted from one index lower.
				mCurrentItem--;
				mScrollOffset -= itemHeight;
			}
			while (mScrollOffset < -itemHeight / 2f && mCurrentItem < count - 1) {
				mCurrentItem++;
				mScrollOffset += itemHeight;
			}
			// At either end the rows stop half a row past their rest position.
			mScrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, mScrollOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The current item was already chosen while moving, so release only snaps the rows
			// back. No listener is told; callers read getCurrentItem().
			mScrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
