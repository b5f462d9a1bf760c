/*
 * Uses the presence of the right compound drawable as the icon's visibility state. Showing or
 * hiding swaps that slot between mClearDrawable and null, and the touch test acts only when the
 * slot is filled, so taps on a hidden icon's area do nothing. Focus changes and text edits both
 * recompute visibility through setClearIconVisible.
 */
package com.velverio.iqdii.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end. The button shows while the field has focus and
 * holds text; tapping it empties the field. The button is the right compound drawable of the
 * layout, or the platform's clear icon.
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Compound drawables come in left, top, right, bottom order, so index 2 is the right one
		// set by the layout.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
			int size = (int) (getTextSize() * 1.2f);
			// setCompoundDrawables uses the drawable's bounds as set, so the fallback icon needs
			// explicit ones: text 40 px high gives a 48 px square.
			mClearDrawable.setBounds(0, 0, size, size);
		}
		// Hidden at start, until the field gains focus and holds text.
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A filled right slot means the icon is showing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The tap counts when it lands between the icon's left edge and the right padding.
			boolean onIcon = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (onIcon) {
				// setText triggers onTextChanged, which hides the icon. super still receives the
				// event, so normal touch handling continues.
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// Focus is checked because text can also change from code while the field is unfocused,
		// and the icon must stay hidden then.
		setClearIconVisible(hasFocus() && s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// The other three drawables are kept in place; only the right slot changes.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}
}
