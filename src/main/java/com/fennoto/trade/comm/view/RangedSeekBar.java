/*
 * Turns a SeekBar with a range of 0 to 100 into a five-stop selector. When the user lets go of the
 * thumb, it snaps to the nearest stop and reports that stop's index to OnSelectedNodeListener.
 * Each constructor runs initData, which sets the thumb, the maximum and the step between stops,
 * and then installs the change listener that does the snapping. onDraw paints five grey dots
 * evenly along the track. When the progress sits exactly on a stop, it also draws the thumb
 * drawable there and a larger dot coloured from the palette chosen by setOrderStyle.
 */
package com.fennoto.trade.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennoto.trade.R;
import com.fennoto.trade.comm.util.DeviceInfoHelper;

/**
 * 交易中间的百分比 SeekBar
 *
 */
public class RangedSeekBar extends SeekBar {
	private static final int NODE_NUMBER = 5;

	public static final int ORDER_STYLE_BUY = 0;
	public static final int ORDER_STYLE_SALE = 1;

	// 每个五个点的颜色
	private static final int[] mBuyStyleColor = new int[] { 0xffffb8b3, 0xfff49992, 0xffe67269, 0xffd84b41, 0xffcd2b20 };
	/**
	 * Index i holds the highlight colour for stop i in both palettes, so each array needs
	 * NODE_NUMBER entries.
	 */
	private static final int[] mSaleStyleColor = new int[] { 0xffbce1ff, 0xff99d0fb, 0xff6ab8f7, 0xff3da2f3, 0xff1085e4 };
	private int mSecondScaleColor[]; // 显示所在位置的颜色

	/**
	 * The current order style
	 */
	private int currentOrderStyle;

	private Drawable mThumb;
	private int mThumbOffset;
	private int scaleRadius; // 切换区域radius的大小
	private Paint scalePaint;
	private Drawable mScaleDrawable;
	private Paint secondScalePaint;

	private Rect bounds = new Rect();

	// 0 25 50 75 100 5个点
	private int interval = 25;

	private OnSelectedNodeListener listener;

	public RangedSeekBar(Context context) {
		super(context);
		initData();
		setListeners();
	}

	public RangedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
		setListeners();
	}

	public RangedSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData();
		setListeners();
	}

	public void setOnSelectedNodeListener(OnSelectedNodeListener listener) {
		this.listener = listener;
	}

	private void setListeners() {
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				// Moves to the nearer of the two surrounding stops, and a tie goes to the lower
				// one. Example: progress 63 is 13 above 50 and 12 below 75, so it snaps to 75 and
				// reports node 3. At 100 the upper candidate is 125, so it stays at node 4.
				int down_node = progress / interval;
				int up_node = progress / interval + 1;
				if ((progress - interval * down_node) > (interval * up_node - progress)) {
					setProgress(interval * up_node);
					if (listener != null) {
						listener.onSelected(up_node);
					}
				} else {
					setProgress(interval * down_node);
					if (listener != null) {
						listener.onSelected(down_node);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
	}

	private void initData() {
		// The dot radius is 6 scaled by DeviceInfoHelper.screenDensity, for example 12 px at a
		// density of 2, with any fraction truncated.
		scaleRadius = (int) (6 * DeviceInfoHelper.screenDensity);
		scalePaint = new Paint();
		scalePaint.setAntiAlias(true);
		scalePaint.setColor(0xffdcdcdc);

		secondScalePaint = new Paint();
		secondScalePaint.setAntiAlias(true);

		mThumbOffset = getThumbOffset();
		// The same drawable resource is loaded twice: once as the thumb and once to stamp onto the
		// selected stop in onDraw.
		mScaleDrawable = getResources().getDrawable(R.drawable.trade_order_seeekbar_thumb);
		mThumb = getResources().getDrawable(R.drawable.trade_order_seeekbar_thumb);
		
		mSecondScaleColor = mBuyStyleColor;
		currentOrderStyle = ORDER_STYLE_BUY;

		setThumb(mThumb);
		setThumbOffset(mThumbOffset);
		setMax(100);
		// setMax must run first because the step is derived from getMax: 100 / (5 - 1) = 25.
		interval = getMax() / (NODE_NUMBER - 1);
	}
	
	/**
	 * 设置当前的交易方式，更改颜色的主题。
	 * @see #ORDER_STYLE_BUY
	 * @see #ORDER_STYLE_SALE
	 * @param orderStyle
	 */
	public void setOrderStyle(int orderStyle){
		// Any value other than ORDER_STYLE_SALE selects the buy palette. invalidate makes the new
		// colour show at once.
		switch(orderStyle){
		case ORDER_STYLE_SALE:
			mSecondScaleColor = mSaleStyleColor;
			currentOrderStyle = ORDER_STYLE_SALE;
			break;
		case ORDER_STYLE_BUY:
		default:
			mSecondScaleColor = mBuyStyleColor;
			currentOrderStyle = ORDER_STYLE_BUY;
			break;
		}
		invalidate();
	}

	public void setInfoView_5(TextView[] mInfoView) {

	}

	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		getDrawingRect(bounds);
		float cy = (bounds.bottom + bounds.top) / 2;
		// The stops span from half a thumb width inside the left edge to half a thumb width inside
		// the right edge.
		float startX = bounds.left + mThumb.getBounds().width() / 2.0f;
		float endX = bounds.right - mThumb.getBounds().width() / 2.0f;
		for (int i = 0; i < NODE_NUMBER; i++) {
			// Stops are (endX - startX) / 4 apart. For example, with startX 20 and endX 420 they
			// fall at 20, 120, 220, 320 and 420.
			float cx = (float) (startX + ((endX - startX) / (NODE_NUMBER - 1.0)) * i);
			canvas.drawCircle(cx, cy, scaleRadius, scalePaint);
			// A stop is highlighted only on an exact match, so no dot is coloured while progress
			// lies between stops.
			if (getProgress() == i * interval) {
				secondScalePaint.setColor(mSecondScaleColor[i]);
				int mx = (int) cx;
				int my = (int) cy;
				mScaleDrawable.setBounds(mx - mScaleDrawable.getIntrinsicWidth() / 2, my - mScaleDrawable.getIntrinsicHeight() / 2,
						(mScaleDrawable.getIntrinsicWidth() / 2) + mx, (mScaleDrawable.getIntrinsicHeight() / 2) + my);
				mScaleDrawable.draw(canvas);
				canvas.drawCircle(cx, cy, scaleRadius * 1.2f, secondScalePaint);
			}
		}
	}

	class InternalAnimation extends Animation {

		private int start;
		private int end;
		private SeekBar seekBar;

		public InternalAnimation(RangedSeekBar seekBar, int start, int end) {
			this.seekBar = seekBar;
			this.start = start;
			this.end = end;
			// The duration is 20 ms for each step travelled. For example, going from 0 to 75 takes
			// 75 / 25 * 20 = 60 ms.
			double duration = (double) Math.abs(start - end) / interval * 20;
			setDuration((long) duration);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Interpolates linearly from start to end and truncates the result to an int before
			// applying it as progress.
			float value = start + ((end - start) * interpolatedTime);
			seekBar.setProgress((int) value);
		}
	}

	public interface OnSelectedNodeListener {
		public void onSelected(int node);
	}
}
