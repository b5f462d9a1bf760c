/*
 * Intercepts every link navigation in a WebView and URL-decodes it as UTF-8. URLs carrying
 * callshare, CallShare, ReturnLogin or Tel go to a CallBack instead of being loaded, and all other
 * URLs are loaded into the same WebView.
 */
package com.velverio.iqdii.me.gcsfundsreport;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MyWebViewClient extends WebViewClient {
	private Context context;

	public MyWebViewClient(Context context,CallBack callBacker ) {
		this.context = context;
		this.callBacker = callBacker;
	}
	private CallBack callBacker;

	
	public interface CallBack {
		void onCall(String content);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		try {
			// Decoding first lets percent-encoded markers still match, and the callback sees the
			// decoded string, but the fallback loads the original url. A malformed escape makes
			// URLDecoder throw IllegalArgumentException.
			String decodedurl = URLDecoder.decode(url, "UTF-8");

			if (decodedurl.contains("callshare")
					|| decodedurl.contains("CallShare")
					|| decodedurl.contains("ReturnLogin")
					|| decodedurl.contains("Tel")) {
				callBacker.onCall(decodedurl);
				return true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Both paths return true, so the WebView never navigates on its own, and ordinary links
		// reach the page only through this loadUrl.
		view.loadUrl(url);
		return true;
	}

}
