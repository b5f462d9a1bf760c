/*
 * Lays out the header loading layout, the wrapped view and the footer loading layout in a vertical
 * LinearLayout, with both loading layouts at height 0. Touches are watched in
 * onInterceptTouchEvent and taken over once checkStartDrag sees a pull. pull() then sizes the
 * loading layout from the drag and moves mState between PULL_TO_REFRESH and RELEASE_TO_REFRESH.
 * setState is the one place that updates the loading layout, its height and the
 * OnPullEventListener; release and onRefreshComplete() both go through it. mCurrentMode picks
 * which loading layout all of this acts on.
 */
package com.velverio.iqdii.view.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新 / 上拉加载的基类：包住一个可滚动的 View（getRefreshableView）。
 * When the wrapped view is scrolled to its start (or end) and the user drags further, a loading
 * layout opens above (or below) it. Released after opening far enough, it starts a refresh: the
 * OnRefreshListener (or OnRefreshListener2 by direction) is called and the layout stays open
 * until onRefreshComplete(). Every state change is reported to the OnPullEventListener.
 * Views declared inside it in a layout go into the wrapped view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Drag distance per pixel the loading layout opens. */
	private static final float FRICTION = 2.0f;

	/**
	 * Which sides may be pulled; mCurrentMode also uses these values to name the side being
	 * pulled.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showHeader() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooter() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/**
	 * RESET is closed, PULL_TO_REFRESH is open less than mLoadingSize, RELEASE_TO_REFRESH is open
	 * at least that far, and REFRESHING is held open until onRefreshComplete().
	 */
	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Called instead of OnRefreshListener, with a separate method for each side that can be
	 * pulled.
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Called after each state change, with the new state and the side it concerns.
	 */
	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	/** The side being pulled: PULL_FROM_START or PULL_FROM_END. */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private OnPullEventListener<T> mOnPullEventListener;
	/**
	 * True from the moment a pull starts until release; while it is true this view takes the touch
	 * events.
	 */
	private boolean mIsBeingDragged;
	private float mInitialX, mInitialY;
	private int mTouchSlop;
	/** Height at which a release refreshes; also the open height while refreshing. */
	private int mLoadingSize;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp: e.g. 120 px at density 2, which a 240 px drag reaches through FRICTION.
		mLoadingSize = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, Gravity.BOTTOM);
		mFooterLayout = new LoadingLayout(context, Gravity.TOP);
		// Runs inside the base constructor, before a subclass's own fields are set, so
		// createRefreshableView must not rely on them.
		mRefreshableView = createRefreshableView(context, attrs);
		// super.addView skips this class's override, which would put the child inside the wrapped
		// view; -1 appends, giving header, view and footer in that order.
		super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Height 0 with weight 1 lets the wrapped view fill whatever the loading layouts leave.
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/** Makes the view that scrolls and gets refreshed; attrs are the layout's attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view shows its very start, so a further drag down pulls. */
	protected abstract boolean isReadyForPullStart();

	/** True when the wrapped view shows its very end, so a further drag up pulls. */
	protected abstract boolean isReadyForPullEnd();

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!(mRefreshableView instanceof ViewGroup)) {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * The new mode applies from the next gesture; proxies made earlier keep the layouts they were
	 * given.
	 */
	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		// The two listener kinds exclude each other, so a refresh calls at most one of them.
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	/** Closes the loading layout after a refresh; does nothing when no refresh is running. */
	public final void onRefreshComplete() {
		if (mState == State.REFRESHING) {
			setState(State.RESET);
		}
	}

	/** The loading layouts the mode shows: header and footer. */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/** The loading layouts the mode shows, of those asked for. */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// A new proxy is made on each call, holding the layouts chosen now; with DISABLED it holds
		// none and its calls do nothing.
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart && mMode.showHeader()) {
			proxy.mLayouts.add(mHeaderLayout);
		}
		if (includeEnd && mMode.showFooter()) {
			proxy.mLayouts.add(mFooterLayout);
		}
		return proxy;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// No pulls while disabled or refreshing; touches then reach the wrapped view unchanged.
		if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			// Every gesture starts undragged, so a pull needs a fresh drag past the slop.
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		// Returning true takes the rest of the gesture away from the wrapped view, which gets a
		// cancel; the following events come to onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mState == State.REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when the wrapped view did not take the touch (e.g. it is empty).
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				checkStartDrag(ev);
			}
			if (mIsBeingDragged) {
				// The whole distance from the first touch counts, slop included.
				pull(ev.getY() - mInitialY);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == State.RELEASE_TO_REFRESH) {
					// The state is set before the listener runs, so a listener that calls
					// onRefreshComplete() at once still closes the layout.
					setState(State.REFRESHING);
					callRefreshListener();
				} else {
					// A release short of the threshold closes both layouts.
					setState(State.RESET);
				}
			}
			return true;
		}
		return false;
	}

	/** A mainly vertical drag past the touch slop, towards a side the mode allows and the view is at. */
	private void checkStartDrag(MotionEvent ev) {
		float dy = ev.getY() - mInitialY;
		float dx = ev.getX() - mInitialX;
		// E.g. with a 16 px slop, dy 20 with dx 5 goes on to the side checks; dy 20 with dx 25, or
		// dy 10, does not.
		if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
			return;
		}
		// If neither side fits, the drag stays with the wrapped view and is checked again on the
		// next move, still measured from the first touch.
		if (dy > 0 && mMode.showHeader() && isReadyForPullStart()) {
			mCurrentMode = Mode.PULL_FROM_START;
			mIsBeingDragged = true;
		} else if (dy < 0 && mMode.showFooter() && isReadyForPullEnd()) {
			mCurrentMode = Mode.PULL_FROM_END;
			mIsBeingDragged = true;
		}
	}

	private void pull(float dy) {
		// Dragging back past the start closes the layout (distance 0).
		float distance = mCurrentMode == Mode.PULL_FROM_START ? dy : -dy;
		// E.g. a 300 px drag opens 150 px, which with mLoadingSize 120 is RELEASE_TO_REFRESH;
		// dragging back to 200 px opens 100 px and returns to PULL_TO_REFRESH.
		int size = (int) (Math.max(0, distance) / FRICTION);
		setLoadingHeight(mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout, size);
		State state = size >= mLoadingSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
		// Listeners hear only changes of state, not every move.
		if (state != mState) {
			setState(state);
		}
	}

	private void setState(State state) {
		mState = state;
		// Only the side being pulled changes its label and icon.
		LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
		layout.setState(state);
		if (state == State.REFRESHING) {
			setLoadingHeight(layout, mLoadingSize);
		} else if (state == State.RESET) {
			// Both layouts close on reset, whichever side was open.
			setLoadingHeight(mHeaderLayout, 0);
			setLoadingHeight(mFooterLayout, 0);
		}
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
		}
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private static void setLoadingHeight(View layout, int height) {
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		// The same height is not set again, so moves that leave the size unchanged cause no new
		// layout pass.
		if (lp.height != height) {
			lp.height = height;
			layout.setLayoutParams(lp);
		}
	}

	/** Header or footer: an icon and a label for the current state, at the side facing the content. */
	private static class LoadingLayout extends FrameLayout implements ILoadingLayout {
		private ImageView mImage;
		private TextView mLabel;
		private CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;
		private State mState = State.RESET;
		private RotateAnimation mRotate;

		LoadingLayout(Context context, int gravity) {
			super(context);
			// 10 dp of padding all round; the icon is 30 dp square.
			int pad = (int) (10 * getResources().getDisplayMetrics().density);
			LinearLayout inner = new LinearLayout(context);
			inner.setGravity(Gravity.CENTER);
			inner.setPadding(pad, pad, pad, pad);
			mImage = new ImageView(context);
			mImage.setImageResource(android.R.drawable.ic_popup_sync);
			inner.addView(mImage, new LinearLayout.LayoutParams(3 * pad, 3 * pad));
			mLabel = new TextView(context);
			mLabel.setPadding(pad, 0, 0, 0);
			inner.addView(mLabel);
			// The header keeps its content at the bottom and the footer at the top, so as the
			// layout opens from height 0 the part next to the wrapped view shows first.
			addView(inner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
					gravity));
			mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
			mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
			// One turn per 1200 ms about the icon's centre, at an even speed and without end,
			// until clearAnimation.
			mRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mRotate.setDuration(1200);
			mRotate.setRepeatCount(Animation.INFINITE);
			mRotate.setInterpolator(new LinearInterpolator());
			// Starts with the pull label shown.
			setState(State.RESET);
		}

		void setState(State state) {
			mState = state;
			if (state == State.REFRESHING) {
				mImage.startAnimation(mRotate);
			} else {
				mImage.clearAnimation();
			}
			showLabel();
		}

		private void showLabel() {
			// RESET and PULL_TO_REFRESH both show the pull label.
			mLabel.setText(mState == State.REFRESHING ? mRefreshingLabel
					: mState == State.RELEASE_TO_REFRESH ? mReleaseLabel : mPullLabel);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
			// If this label belongs to the current state, the new text shows at once.
			showLabel();
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
			showLabel();
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
			showLabel();
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			mImage.setImageDrawable(drawable);
		}
	}

	/** Hands each call on to several loading layouts. */
	private static class LoadingLayoutProxy implements ILoadingLayout {
		List<LoadingLayout> mLayouts = new ArrayList<LoadingLayout>();

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			for (LoadingLayout layout : mLayouts) {
				layout.setPullLabel(pullLabel);
			}
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			for (LoadingLayout layout : mLayouts) {
				layout.setRefreshingLabel(refreshingLabel);
			}
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			for (LoadingLayout layout : mLayouts) {
				layout.setReleaseLabel(releaseLabel);
			}
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			for (LoadingLayout layout : mLayouts) {
				layout.setLoadingDrawable(drawable);
			}
		}
	}
}
