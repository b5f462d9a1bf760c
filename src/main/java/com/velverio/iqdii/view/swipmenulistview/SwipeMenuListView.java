/*
 * Every row the list shows is a MenuRow. setAdapter wraps the caller's adapter, and its getView
 * puts the caller's row view in front of a menu built from the creator once per new row. A touch
 * passes through onInterceptTouchEvent, which records the down point and the row under it, then
 * through startSwipe, which decides whether the drag is sideways, and finally to onTouchEvent,
 * which moves the row's horizontal scroll and snaps it open or shut on release. The open row is
 * known only by its adapter position, mOpenPosition, which the touch code, the button clicks and
 * getView all share; this lets recycled rows get the right offset back.
 */
package com.velverio.iqdii.view.swipmenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows hide a menu at their right end (made per row by the SwipeMenuCreator).
 * Dragging a row to the left shows its menu; it stays open if dragged past half the menu's width.
 * A tap on a menu button calls OnMenuItemClickListener with the row's adapter position, the menu
 * and the button's index; when that returns false the menu closes. Touching another row closes
 * the open menu.
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Read only when a new row is built, so a creator set later leaves existing and recycled rows
	 * with their old menus.
	 */
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * Scaled pixels a finger must travel sideways before a drag counts as a swipe.
	 */
	private int mTouchSlop;
	/**
	 * Position of the latest ACTION_DOWN; every drag distance is measured from it.
	 */
	private float mDownX, mDownY;
	private boolean mSwiping;
	/**
	 * Row under the latest ACTION_DOWN, or null when the touch began on a view that is not a
	 * MenuRow or on no row at all.
	 */
	private MenuRow mTouchRow;
	/**
	 * The row's offset at touch down, so dragging an already open row continues from its open
	 * offset instead of jumping back to 0.
	 */
	private int mStartScroll;
	/** Adapter position of the row whose menu is open, or -1. */
	private int mOpenPosition = -1;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		mMenuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every row then comes through MenuAdapter; a null adapter is passed on unwrapped, so the
		// list can still be cleared.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// pointToPosition gives a position, and subtracting the first visible one turns it
			// into a child index; a miss gives -1, an index out of range, and getChildAt then
			// returns null.
			View touched = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouchRow = touched instanceof MenuRow ? (MenuRow) touched : null;
			// Closing before anything else keeps at most one row open, even when the new touch
			// lands on no row.
			if (mOpenPosition != -1 && (mTouchRow == null || mTouchRow.mPosition != mOpenPosition)) {
				closeOpenRow();
			}
			mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture away from the row's children, such as a
			// menu button, and sends it to onTouchEvent.
			if (startSwipe(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A drag that no child took at DOWN arrives here directly rather than through
		// interception, so the swipe test must run here too.
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			startSwipe(ev);
		}
		if (!mSwiping) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Moving left raises x. Example: an open row (start 200) dragged 50 px to the right
			// gives 150, and the clamp keeps the offset between 0 and the menu width.
			int x = mStartScroll + (int) (mDownX - ev.getX());
			mTouchRow.scrollTo(Math.max(0, Math.min(mTouchRow.mMenuWidth, x)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mSwiping = false;
			// Snap on release. With a 200 px menu, an offset of 101 opens the row fully and 100
			// closes it.
			if (mTouchRow.getScrollX() > mTouchRow.mMenuWidth / 2) {
				mTouchRow.scrollTo(mTouchRow.mMenuWidth, 0);
				mOpenPosition = mTouchRow.mPosition;
			} else {
				mTouchRow.scrollTo(0, 0);
				mOpenPosition = -1;
			}
			break;
		}
		// All events of a swipe are consumed, so the list neither scrolls nor clicks while a row
		// moves.
		return true;
	}

	/** A sideways drag on a row with a menu starts a swipe; the list's own handling is cancelled. */
	private boolean startSwipe(MotionEvent ev) {
		// Rows without items have a menu width of 0 and never swipe. The sideways distance must
		// pass the slop and exceed the vertical one. Example: with a slop of 8, dx 20 and dy 12
		// start a swipe, while dx 20 and dy 25 leave the gesture to list scrolling.
		if (!mSwiping && mTouchRow != null && mTouchRow.mMenuWidth > 0) {
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				mSwiping = true;
				// The cancelled copy ends ListView's own handling of the gesture (pressed state,
				// long press, scrolling), while mSwiping keeps the later events for the row.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		return mSwiping;
	}

	private void closeOpenRow() {
		// Only attached children are reset; an open row that has scrolled away is closed later by
		// getView, because mOpenPosition becomes -1.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof MenuRow && ((MenuRow) child).mPosition == mOpenPosition) {
				child.scrollTo(0, 0);
			}
		}
		mOpenPosition = -1;
	}

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/** A row: the adapter's view, with the menu laid out just past its right edge. */
	private class MenuRow extends ViewGroup {
		View mContent;
		LinearLayout mMenuView;
		/**
		 * Sum of the item widths, fixed in the constructor; it is both the menu's width and the
		 * largest scroll offset.
		 */
		int mMenuWidth;
		/**
		 * Adapter position this row shows now, rewritten on every getView because rows are
		 * recycled.
		 */
		int mPosition;

		MenuRow(Context context, final SwipeMenu menu) {
			super(context);
			mMenuView = new LinearLayout(context);
			for (int i = 0; i < menu.mMenuItems.size(); i++) {
				SwipeMenuItem item = menu.mMenuItems.get(i);
				ImageView button = new ImageView(context);
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setBackgroundDrawable(item.mBackground);
				if (item.mIconRes != 0) {
					button.setImageResource(item.mIconRes);
				}
				final int index = i;
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no listener the menu always closes, and a listener keeps it open
						// only by returning true; mPosition is read at click time, so it is the
						// row's current position.
						boolean keepOpen = mOnMenuItemClickListener != null
								&& mOnMenuItemClickListener.onMenuItemClick(mPosition, menu, index);
						if (!keepOpen) {
							scrollTo(0, 0);
							mOpenPosition = -1;
						}
					}
				});
				mMenuView.addView(button, new LinearLayout.LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
				mMenuWidth += item.mWidth;
			}
			addView(mMenuView);
		}

		void setContent(View content) {
			// An adapter that hands back the same convertView leaves the row as it is; a new view
			// is inserted at index 0, which keeps the menu as the last child.
			if (content != mContent) {
				if (mContent != null) {
					removeView(mContent);
				}
				mContent = content;
				addView(content, 0);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			LayoutParams lp = mContent.getLayoutParams();
			// The content's own height parameter sets its height, or WRAP_CONTENT when it has
			// none, while its width follows the list's width spec.
			int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
			mContent.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, height));
			int w = resolveSize(mContent.getMeasuredWidth(), widthMeasureSpec);
			int h = mContent.getMeasuredHeight();
			// The menu is measured to exactly the content's height, so the buttons fill the row
			// from top to bottom.
			mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			setMeasuredDimension(w, h);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int w = r - l;
			mContent.layout(0, 0, w, mContent.getMeasuredHeight());
			// The menu lies just past the right edge, outside the row; a scroll of up to
			// mMenuWidth slides it into view.
			mMenuView.layout(w, 0, w + mMenuWidth, b - t);
		}
	}

	/** Hands everything to the caller's adapter; only the row views are wrapped. */
	private class MenuAdapter implements ListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row;
			// A recycled row keeps the menu it was built with, and the creator is asked only for
			// new rows.
			if (convertView instanceof MenuRow) {
				row = (MenuRow) convertView;
				// The row's current content goes back to the caller's adapter as its convertView.
				row.setContent(mAdapter.getView(position, row.mContent, parent));
			} else {
				SwipeMenu menu = new SwipeMenu(getContext());
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new MenuRow(getContext(), menu);
				row.setContent(mAdapter.getView(position, null, parent));
			}
			row.mPosition = position;
			// Restores the offset that belongs to the position this row now shows, so a recycled
			// row never carries another position's open menu.
			row.scrollTo(position == mOpenPosition ? row.mMenuWidth : 0, 0);
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// View types pass through unchanged, so ListView recycles a MenuRow only among
			// positions whose content views share a type.
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
