/*
 * Shows a web report in a WebView and turns special links clicked inside the page into native
 * actions. onCreate reads the url, userName and password extras from the launching Intent, appends
 * userName as the accountId query parameter, and passes the URL to initializeWebView. That method
 * installs a MyWebViewClient whose callback receives the decoded intercepted URLs. A ReturnLogin
 * link closes the screen, a share link opens NewSharePopWindow through showShared, and a Tel link
 * opens the dialer. The webView field is set in onCreate before initializeWebView runs, and that
 * order must stay.
 */
package com.velverio.iqdii.me.gcsfundsreport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.view.NewSharePopWindow;

import java.util.HashMap;
import java.util.Map;

public class GCSFundsReportActivity extends BaseActivity {
		
	private WebView webView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gcs_funds_report_activity_layout);
        
        Intent intent = getIntent();
        
		String url = intent.getStringExtra("url");	
		String userName = intent.getStringExtra("userName");
		String password = intent.getStringExtra("password");
		
        // If the url extra is missing, string concatenation yields "null?accountId=..." instead of
        // throwing, and a missing userName also becomes the text null.
        url = url + "?accountId=" + userName; 
        String postJsonData = "{\"accountId\":\"" + userName + "\",\"password\":\"" + password + "\"}";
        
		webView = (WebView) findViewById(R.id.webView);
        
		initializeWebView(url, postJsonData);
    }

	@SuppressLint("JavascriptInterface")
	private void initializeWebView(String url, String postData) {
		MyWebViewClient myWebViewClient = new MyWebViewClient(this,
				new MyWebViewClient.CallBack() {
					@Override
					public void onCall(String content) {
						// The checks run in this order, so a URL containing both ReturnLogin and a
						// share marker only finishes the activity. Matching is case-sensitive,
						// except that the share marker is accepted in two spellings.
						if (content.contains("ReturnLogin")) {
							
							finish();
							
						} else if (content.contains("CallShare") || 
								content.contains("callshare")) {
							
							content = content.toLowerCase();
							content = content.replace("callshare://url:", "");
							
							showShared(content);
							
						} else if (content.contains("Tel")) {
							
							String phoneNum = content.replace("objc://Tel:", "");
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:" + phoneNum));
							startActivity(intent);
						}
					}
				});
		// The client is set before loadUrl so that links the page follows go through the callback
		// above.
		webView.setWebViewClient(myWebViewClient);
		try {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(url);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void showShared(String content) {

		String title = "投资分析报告";

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("title", title);
		
		if (content.contains("http")) {
			map.put("content", content);
			map.put("url", content);
		} else {
			map.put("content", "http://" + content);
			map.put("url", "http://" + content);
		}
		
		map.put("code", "");
		map.put("sharetxt", "");
		map.put("uid", "testuid");
		map.put("text", "投资分析报告... " + content);
		
		// The popup is anchored to the activity's content root view. weiboAPI is inherited from
		// BaseActivity, and FROM_GCS_FUNDSREPORT is passed as the source constant.
		NewSharePopWindow mNewSharePopWindow = new NewSharePopWindow(this,
				this.getWindow().getDecorView().findViewById(android.R.id.content),
				weiboAPI, map, NewSharePopWindow.FROM_GCS_FUNDSREPORT, this);
		
		mNewSharePopWindow.share();
	}
	
}
