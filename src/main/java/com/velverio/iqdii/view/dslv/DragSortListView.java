/*
 * Watches every touch for a long press held still, then snapshots the pressed row into a bitmap
 * and draws it over the list at the finger's height until release. trackLongPress posts mStartDrag
 * on a press and withdraws it on movement or release. startDrag sets mDragFrom, which switches
 * onTouchEvent from normal list handling to the drag code. On release, dropPosition turns the
 * finger's y into a target, stopDrag clears the drag state, and only then is the DropListener
 * called.
 */
package com.velverio.iqdii.view.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可拖动排序的ListView：长按一行后拖动，松手时把该行放到手指所在的位置。
 * A long press on an item row picks it up; a copy of the row follows the finger (the list
 * scrolls when the finger nears its top or bottom edge) and on release the DropListener gets
 * drop(from, to), both positions counted in the adapter (header rows not counted). Moving the
 * item in the adapter is the listener's job.
 */
public class DragSortListView extends ListView {

	private DropListener mDropListener;
	private int mTouchSlop;
	private float mDownX, mDownY;
	/** Adapter position being dragged, or -1. */
	private int mDragFrom = -1;
	private Bitmap mFloatBitmap;
	private float mFloatY;
	private final Paint mFloatPaint = new Paint();

	private final Runnable mStartDrag = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 180 of 255, so the dragged copy is drawn partly see-through.
		mFloatPaint.setAlpha(180);
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	/**
	 * Moves the checked states of the rows along with an item moved from one adapter position to
	 * another: the rows in between shift by one. Nothing to do when the list checks no rows.
	 */
	public void moveCheckState(int from, int to) {
		SparseBooleanArray checked = getCheckedItemPositions();
		if (checked == null || from == to) {
			return;
		}
		int header = getHeaderViewsCount();
		boolean moved = checked.get(from + header);
		int step = from < to ? 1 : -1;
		// Each row in between takes its neighbour's state, read before that neighbour is
		// overwritten. E.g. from 2 to 5: the states of rows 3, 4 and 5 move to 2, 3 and 4, and row
		// 5 gets row 2's old state.
		for (int i = from; i != to; i += step) {
			setItemChecked(i + header, checked.get(i + step + header));
		}
		setItemChecked(to + header, moved);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Seen here even when a row consumes the touch. Once dragging, returning true sends the
		// rest of the gesture to onTouchEvent.
		trackLongPress(ev);
		return mDragFrom != -1 || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragFrom == -1) {
			trackLongPress(ev);
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mFloatY = ev.getY();
			// E.g. for an 800 px high list the edge zones are 100 px, and each move inside one
			// scrolls 25 px.
			int edge = getHeight() / 8;
			if (mFloatY < edge) {
				smoothScrollBy(-edge / 4, 0);
			} else if (mFloatY > getHeight() - edge) {
				smoothScrollBy(edge / 4, 0);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Both positions are read before stopDrag resets mDragFrom to -1.
			int to = dropPosition(ev.getY());
			int from = mDragFrom;
			stopDrag();
			if (mDropListener != null) {
				mDropListener.drop(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		return true;
	}

	/** A finger held still for the long-press time starts a drag; moving or lifting it first does not. */
	private void trackLongPress(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// A DOWN can reach both onInterceptTouchEvent and onTouchEvent, so an earlier post is
			// removed first to keep a single pending start.
			removeCallbacks(mStartDrag);
			postDelayed(mStartDrag, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				removeCallbacks(mStartDrag);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mStartDrag);
			break;
		}
	}

	private void startDrag() {
		// E.g. one header, ten items and no footer: getCount() is 11, the item rows are 1 to 10,
		// and a press on position 4 drags adapter position 3.
		int position = pointToPosition((int) mDownX, (int) mDownY);
		int first = getHeaderViewsCount();
		int last = getCount() - getFooterViewsCount() - 1;
		if (position < first || position > last) {
			return;
		}
		// The child index is the position minus the first shown position.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
			return;
		}
		mFloatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(mFloatBitmap));
		mDragFrom = position - first;
		mFloatY = mDownY;
		// The pressed row and the list's own scrolling give up the gesture.
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, mDownX, mDownY, 0);
		// Goes to ListView's handler directly, because this class's onTouchEvent now routes CANCEL
		// to stopDrag and would end the drag just begun.
		super.onTouchEvent(cancel);
		cancel.recycle();
		setPressed(false);
		performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		invalidate();
	}

	/** Adapter position under y, kept within the item rows. */
	private int dropPosition(float y) {
		int first = getHeaderViewsCount();
		int last = getCount() - getFooterViewsCount() - 1;
		int position = pointToPosition(getWidth() / 2, (int) y);
		if (position == INVALID_POSITION) {
			// No row under y: above the first row gives the first item, anywhere else (such as
			// below the last row) gives the last.
			position = y < 0 || (getChildCount() > 0 && y < getChildAt(0).getTop()) ? first : last;
		}
		// A header or footer row under y is moved to the nearest item row before the header count
		// is taken off.
		return Math.max(first, Math.min(last, position)) - first;
	}

	private void stopDrag() {
		mDragFrom = -1;
		if (mFloatBitmap != null) {
			// The snapshot is freed here because each drag makes a new one.
			mFloatBitmap.recycle();
			mFloatBitmap = null;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the copy lies on top, centred on the finger's y.
		super.dispatchDraw(canvas);
		if (mFloatBitmap != null) {
			canvas.drawBitmap(mFloatBitmap, 0, mFloatY - mFloatBitmap.getHeight() / 2f, mFloatPaint);
		}
	}

	public interface DropListener {
		void drop(int from, int to);
	}
}
