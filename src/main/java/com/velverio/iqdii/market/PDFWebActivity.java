/*
 * Shows a stock item's attachment URL in a WebView with JavaScript and zoom enabled, and covers
 * loading with a progress dialog. init must create the dialog before the WebView, because the page
 * and progress callbacks both show or dismiss it. The top-bar back button finishes the screen,
 * while the back key during loading dismisses the dialog.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.StockNews;

public class PDFWebActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mPdfWebTopBarBg;// 顶部背景
	private Button mButtonBack;
	private StockNews mStockNews; // 详情数据
	private WebView mWebView;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_comm_webpdf);

		findViews();
		init();
		setListeners();

		setLongClickShareView(mPdfWebTopBarBg);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.bt_back) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.push_right_out);
		}
	}

	private void init() {
		mStockNews = (StockNews) getIntent().getSerializableExtra("stock");
		// Order matters: the clients set up in initWebview reference mProgressDialog, and loading
		// starts at the end of that method.
		initProgressDialog();
		initWebview();
	}

	private void findViews() {
		mPdfWebTopBarBg = (RelativeLayout) findViewById(R.id.rl_webpdf_topbar_bg);
		mButtonBack = (Button) findViewById(R.id.bt_back);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebview() {
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置是否允许通过javascript开启新的窗口

		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);

		// Loaded as given, without the message-id resolution that PDFActivity applies to values
		// not starting with "http".
		String mURL = mStockNews.getAtta_url();

		WebViewClient myWebViewClient = new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressDialog.show();
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressDialog.dismiss();
			}
		};
		mWebView.setWebViewClient(myWebViewClient);

		WebChromeClient myWebChromeClient = new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Dialog visibility is driven from both clients. Any progress below 100 shows it
				// again, even after onPageFinished has dismissed it, and 100 hides it.
				if (newProgress == 100) {
					// 加载完成
					mProgressDialog.dismiss();

				} else {
					// 加载中
					mProgressDialog.show();
					mProgressDialog.setProgress(newProgress);
				}

			}

		};
		mWebView.setWebChromeClient(myWebChromeClient);

		mWebView.loadUrl(mURL);

	}

	private void initProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在加载中...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMax(100);
		mProgressDialog.incrementProgressBy(30);
		mProgressDialog.incrementSecondaryProgressBy(70);
		// setCancelable(false) stops back from cancelling the dialog. The key listener then
		// dismisses it on back itself and returns false, so the key is not reported as handled.
		mProgressDialog.setCancelable(false);
		// 0.001 keeps FLAG_DIM_BEHIND set but makes the dimming practically invisible.
		setBackgroundDim(0.001f);
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mProgressDialog.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * 该方法用于设置背景变暗的程度
	 * 
	 * @param amount
	 *            , 为0时不变暗, 为1时完全变暗，故该值的范围为[0, 1]
	 */
	private void setBackgroundDim(float amount) {
		// Works on the dialog's window, so it must run after mProgressDialog is created above.
		WindowManager.LayoutParams lp = mProgressDialog.getWindow().getAttributes();
		lp.dimAmount = amount;
		mProgressDialog.getWindow().setAttributes(lp);
		mProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}

	private void setListeners() {
		mButtonBack.setOnClickListener(this);
	}

}
