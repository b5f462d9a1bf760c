/*
 * A vertical index bar that draws A to Z and # evenly spaced and reports the letter under the
 * finger. onDraw stores the canvas height and width, and onTouchEvent uses that height to map a
 * touch's y to an index in letters. When a new letter is touched, it is highlighted in blue, shown
 * in the optional toast TextView and passed to the listener. A touch outside the bar, or a lifted
 * finger, clears the highlight and hides the toast.
 */
package com.velverio.iqdii.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class LetterIndexView extends View
{
	public static String letters[] = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
			"Z", "#" };

	private OnTouchLetterChangedListener onTouchLetterChangedListener;
	private int letterColor;
	private int letterHeight;
	private int height, width;
	private Paint paint = new Paint();
	private String pressedChar;
	private Context context;

	private TextView mTextViewToast;

	public LetterIndexView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
		initStyle();
	}

	private void init()
	{
		pressedChar = "";
	}

	private void initStyle()
	{
		this.setBackgroundResource(android.R.color.transparent);
		letterColor = 0xFF9DA0A4;
	}

	public void setTextView(TextView textView)
	{
		mTextViewToast = textView;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		height = canvas.getHeight();
		width = canvas.getWidth();
		// 获取字母的高度
		letterHeight = height / letters.length;
		paint.setColor(this.letterColor);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(sp2px(12));
		for (int i = 0; i < letters.length; i++)
		{
			if (letters[i].equals(pressedChar))
			{
				paint.setColor(0xFF3399FF);
				// drawText takes the baseline as its y, so letter i sits at the bottom edge of its
				// row, (i + 1) * letterHeight.
				canvas.drawText(letters[i], width / 2, (i + 1) * letterHeight,
						paint);
				paint.setColor(letterColor);
			} else
			{
				canvas.drawText(letters[i], width / 2, (i + 1) * letterHeight,
						paint);
			}
		}
		// reset clears the color, size, typeface and alignment, which is why each onDraw sets them
		// again.
		paint.reset();
	}

	public static final int PRESS_STATE = 1;
	public static final int RELEASE_STATE = -1;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float y = event.getY();
		// height stays zero until the first onDraw, so any touch before then lands here and is not
		// consumed.
		if (y <= 0 || y >= height)
		{
			if (mTextViewToast != null)
			{
				mTextViewToast.setVisibility(View.GONE);
			}
			pressedChar = "";
			invalidate();
			return false;
		}
		switch (event.getAction())
		{
		case MotionEvent.ACTION_UP:
			if (mTextViewToast != null)
			{
				mTextViewToast.setVisibility(View.GONE);
			}
			// 0xffffff has zero alpha, so this makes the pressed background transparent.
			setBackgroundColor(0xffffff);
			pressedChar = "";
			invalidate();
			break;

		default:
			// Example: with height 540 and y 100, (100 / 540) * 27 = 5.0, giving index 5, which is
			// F. Because y is strictly between 0 and height here, c stays within 0 to 26.
			int c = (int) ((y / height) * letters.length);
			// The toast and the listener fire only when the letter changes, not on every move
			// within one row.
			if (!pressedChar.equals(letters[c]))
			{
				pressedChar = letters[c];
				setBackgroundResource(R.drawable.shape_rect_index);
				if (mTextViewToast != null)
				{
					mTextViewToast.setText(pressedChar);
					mTextViewToast.setVisibility(View.VISIBLE);
				}
				if (this.onTouchLetterChangedListener != null)
				{
					onTouchLetterChangedListener
							.onTouchLetterChanged(pressedChar);
				}
				invalidate();
			}
			break;
		}
		return true;
	}

	public void setOnTouchLetterChangedListener(
			OnTouchLetterChangedListener onTouchLetterChangedListener)
	{
		this.onTouchLetterChangedListener = onTouchLetterChangedListener;
	}

	/**
	 * 监听接口
	 * 
	 */
	public interface OnTouchLetterChangedListener
	{
		/**
		 * 监听方法
		 * 
		 * @param letter
		 *            传出的字母内容
		 */
		void onTouchLetterChanged(String letter);
	}

	public int sp2px(float sp)
	{
		Resources r = context.getResources();
		float px = sp * r.getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 12 sp at
		// scaledDensity 1.3 is 15.6, plus 0.5 gives 16.1, which casts to 16.
		return (int) (px + 0.5f);
	}

}
