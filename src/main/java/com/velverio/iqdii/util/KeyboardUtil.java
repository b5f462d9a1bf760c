/*
 * Shows a custom grid of stock-code keys over the bottom of the current activity and edits the
 * given EditText at its selection. The constructor stops the system input method from opening on
 * focus so this grid can take its place. showKeyboard builds the grid once, lazily, and later
 * calls only change its visibility. Every key goes through onKey, which edits the text, hides the
 * grid, switches to the system input method, or reports completion to the listener.
 */
package com.velverio.iqdii.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 股票代码键盘: 显示在界面底部, 代替系统输入法输入股票代码。
 * "ABC" 切换到系统输入法 (输入字母), "确定" 回调 OnKeyFinishListener。
 */
public class KeyboardUtil {

	private static final String KEY_DELETE = "删除";
	private static final String KEY_CLEAR = "清空";
	private static final String KEY_HIDE = "隐藏";
	private static final String KEY_ABC = "ABC";
	private static final String KEY_OK = "确定";

	/**
	 * Four rows of five keys. Any label that onKey does not match as a special key is inserted as
	 * text, so "600" enters three digits at once.
	 */
	private static final String[][] KEYS = {
			{ "600", "1", "2", "3", KEY_DELETE },
			{ "000", "4", "5", "6", KEY_CLEAR },
			{ "300", "7", "8", "9", KEY_HIDE },
			{ "002", KEY_ABC, "0", "00", KEY_OK } };

	private Activity mActivity;
	private Context mContext;
	private EditText mEditText;
	private OnKeyFinishListener mListener;
	private LinearLayout mKeyboardView;

	public KeyboardUtil(Activity activity, Context context, EditText editText, OnKeyFinishListener listener) {
		mActivity = activity;
		mContext = context;
		mEditText = editText;
		mListener = listener;
		mEditText.setShowSoftInputOnFocus(false);
	}

	public void showKeyboard() {
		if (mKeyboardView == null) {
			mKeyboardView = createKeyboardView();
			// The activity's content root is cast to FrameLayout so the grid can be placed with
			// bottom gravity over the existing layout.
			FrameLayout content = (FrameLayout) mActivity.findViewById(android.R.id.content);
			content.addView(mKeyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		// Focus is requested on every show so key presses edit this field's current selection.
		mEditText.requestFocus();
		mKeyboardView.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		if (mKeyboardView != null) {
			mKeyboardView.setVisibility(View.GONE);
		}
	}

	public boolean isKeyboardVisible() {
		return mKeyboardView != null && mKeyboardView.getVisibility() == View.VISIBLE;
	}

	private LinearLayout createKeyboardView() {
		LinearLayout keyboard = new LinearLayout(mContext);
		keyboard.setOrientation(LinearLayout.VERTICAL);
		keyboard.setBackgroundColor(0xffd2d5db);
		int height = MultiScreenHelper.dp2px(mContext, 48);
		for (String[] keys : KEYS) {
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (final String key : keys) {
				Button button = new Button(mContext);
				button.setText(key);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onKey(key);
					}
				});
				// A width of 0 with weight 1 gives every key in a row the same width, at a height
				// of 48 dp.
				row.addView(button, new LinearLayout.LayoutParams(0, height, 1));
			}
			keyboard.addView(row);
		}
		return keyboard;
	}

	private void onKey(String key) {
		Editable editable = mEditText.getText();
		// A selection index is -1 when the field has none, so both are clamped. A reversed
		// selection collapses to its start.
		int start = Math.max(0, mEditText.getSelectionStart());
		int end = Math.max(start, mEditText.getSelectionEnd());
		if (KEY_DELETE.equals(key)) {
			if (end > start) {
				editable.delete(start, end);
			} else if (start > 0) {
				// With no selection, delete removes the character before the cursor; at position 0
				// it does nothing.
				editable.delete(start - 1, start);
			}
		} else if (KEY_CLEAR.equals(key)) {
			editable.clear();
		} else if (KEY_HIDE.equals(key)) {
			hideKeyboard();
		} else if (KEY_ABC.equals(key)) {
			hideKeyboard();
			// Focus is reclaimed first so the forced system input method targets this field after
			// the grid hides.
			mEditText.requestFocus();
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		} else if (KEY_OK.equals(key)) {
			if (mListener != null) {
				mListener.onKeyFinish();
			}
		} else {
			// When start equals end this inserts at the cursor: with "60" and the cursor at 2, key
			// "1" gives "601". With "60" fully selected, "300" gives "300".
			editable.replace(start, end, key);
		}
	}
}
