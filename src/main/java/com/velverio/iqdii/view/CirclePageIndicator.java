/*
 * Draws from two values kept in step with the pager's callbacks, mCurrentPage and mPageOffset.
 * Because the offset is fractional, the filled circle slides smoothly between outlines during a
 * swipe. setViewPager must run before setCurrentItem, which dereferences the pager. onDraw draws
 * nothing until the pager has an adapter with at least one page.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of a ViewPager, the current page's filled. It becomes the pager's page
 * change listener and hands every callback on to the listener given to setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	/**
	 * The fraction from 0 to 1 of the swipe from mCurrentPage toward the next page.
	 */
	private float mPageOffset;
	/**
	 * Tracked so onPageSelected can tell a settled or programmatic change from one that arrives
	 * during a drag.
	 */
	private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
	private float mRadius;
	private Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A radius of 3 dp converted to pixels.
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPaintPage.setColor(Color.LTGRAY);
		mPaintFill.setColor(Color.DKGRAY);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Passing the same pager again is a no-op, so the listener is not registered twice.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// The old pager is detached so it stops sending callbacks to this view.
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		// Starts from the pager's current page so the first draw matches it.
		mCurrentPage = mViewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// The page is recorded here too, so the fill moves even if the pager does not report a
		// scroll.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe, position is the left page and the offset its fraction. Position 1 with
		// offset 0.5 puts the fill halfway between the second and third circles.
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only a change that arrives while idle snaps the fill. During a drag, onPageSelected can
		// fire mid-scroll, and snapping then would jump ahead of onPageScrolled.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mPageOffset = 0;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is the diameter plus vertical padding plus 1 pixel: radius 6 px with no
		// padding gives 13.
		int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
		// The width takes whatever the parent offers; only the height is resolved against the
		// wanted size.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		// Centres are 3 radii apart, the row centred in the view.
		float step = 3 * mRadius;
		// The left end centres the row: width 300 with 3 pages and radius 6 gives step 18, left
		// (300-36)/2 = 132, and centres at 132, 150 and 168.
		float left = (getWidth() - (count - 1) * step) / 2f;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, y, mRadius, mPaintPage);
		}
		// Drawn after the outlines so it sits on top of them.
		canvas.drawCircle(left + (mCurrentPage + mPageOffset) * step, y, mRadius, mPaintFill);
	}
}
