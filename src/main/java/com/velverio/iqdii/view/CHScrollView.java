/*
 * Ties each horizontal scroller of the holdings table to the HoldingActivity that inflated it. The
 * activity's shared mTouchView field records which scroller the user last touched. Scrolls caused
 * by the activity moving the other scrollers also reach onScrollChanged, and the leader check
 * keeps them from being sent back, which would feed the activity its own moves.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.velverio.iqdii.trade.HoldingActivity;

/**
 * Horizontal scroll part of the holdings table (header and rows). The one being touched becomes
 * HoldingActivity.mTouchView, and its scrolls go to HoldingActivity.onScrollChanged, which moves
 * the header and every other row to the same offset.
 */
public class CHScrollView extends HorizontalScrollView {

	private HoldingActivity mActivity;

	public CHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Any other context leaves mActivity null, and the view then scrolls alone with no
		// syncing.
		if (context instanceof HoldingActivity) {
			mActivity = (HoldingActivity) context;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mActivity != null) {
			// This is set before super handles the event, so the scroll that this touch causes
			// already finds this view as the leader.
			mActivity.mTouchView = this;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only the touched view leads; the others are being moved to follow it.
		if (mActivity != null && mActivity.mTouchView == this) {
			mActivity.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
