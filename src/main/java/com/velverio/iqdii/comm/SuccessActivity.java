/*
 * Screen whose onCreate inflates the layout, looks up the views, wires both buttons to this
 * activity and styles the info text. The order matters because setListeners and initData read the
 * fields that setViews fills. The top bar is then passed to setLongClickShareView.
 */
package com.velverio.iqdii.comm;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;

public class SuccessActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvInfo;

	private Button mBtBack;

	private Button mBtConfirm;
	
	
	private RelativeLayout mSuccessTopBarBg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_comm_success);
		setViews();
		setListeners();
		initData();
		
		setLongClickShareView(mSuccessTopBarBg);
	}

	@Override
	public void onClick(View v) {
		// Back and confirm behave identically: both finish the screen with the same exit animation
		// pair.
		int i = v.getId();
		if (i == R.id.bt_back) {
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		} else if (i == R.id.bt_market_10_success_confirm) {
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		}
	}

	public void setViews() {
		
		mSuccessTopBarBg = (RelativeLayout) findViewById(R.id.rl_success_topbar_bg);
		
		mTvInfo = (TextView) findViewById(R.id.tv_market_10_success_info);

		mBtBack = (Button) findViewById(R.id.bt_back);
		mBtConfirm = (Button) findViewById(R.id.bt_market_10_success_confirm);
	}

	public void setListeners() {
		mBtBack.setOnClickListener(this);
		mBtConfirm.setOnClickListener(this);
	}

	public void initData() {

		SpannableStringBuilder spanBuilder = new SpannableStringBuilder("免费港股十档实时行情（有效期7天）");
		// onClick does nothing, so the span only restyles text: no underline, the color set
		// through both setColor and linkColor, and a paint text size of 34 pixels.
		ClickableSpan span = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(0xff3d76b8);
				ds.linkColor = 0xff3d76b8;

				ds.setTextSize(34);
			}
		};
		// Indices 0 to 10 cover the first ten characters, the part before the parenthesised
		// seven-day note. INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span but
		// not text inserted at its end.
		spanBuilder.setSpan(span, 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mTvInfo.setText(spanBuilder);
	}

}
