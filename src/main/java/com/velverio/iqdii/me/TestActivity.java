/*
 * Shows a fixed web page in a WebView, loaded as soon as the views are found during onCreate. The
 * back button finishes the screen with the left_in and push_right_out animations, and the top bar
 * view is passed to setLongClickShareView.
 */
package com.velverio.iqdii.me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;

public class TestActivity extends BaseActivity implements View.OnClickListener {

	private Button mButtonBack;
	private RelativeLayout mTestTopBarBg;
	
	private WebView mwWebView;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_test);

		findViews();

		setListners();
		
		setLongClickShareView(mTestTopBarBg);
	}
	
	private void findViews() {
		mTestTopBarBg = (RelativeLayout)findViewById(R.id.rl_me_test_topbar_bg);
		mButtonBack = (Button) findViewById(R.id.bt_back);
		
		mwWebView = (WebView)findViewById(R.id.wb_test);
		
		// The page request starts here inside findViews, so it begins during onCreate before the
		// back listener is attached.
		mwWebView.loadUrl("http://app.example/Post_test.htm");
	}

	private void setListners() {
		mButtonBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			
			TestActivity.this.finish();
			overridePendingTransition(R.anim.left_in, R.anim.push_right_out); 
			
			break;

		default:
			break;
		}
	}
}
