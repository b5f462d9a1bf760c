/*
 * Shows a fixed web page in a themed WebView and mirrors its loading progress on a top-right
 * refresh widget. onCreate picks the theme, binds views, wires listeners, configures the WebView
 * and then loads the page. The WebViewClient posts page start and finish events through mHandler,
 * which switches the widget between its loading and loaded states. Links tapped inside the page go
 * to an external VIEW intent instead of loading in place. The back button finishes with a
 * slide-out animation, and the refresh widget reloads the same page.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.umeng.analytics.MobclickAgent;

public class RoadShowDetailActivity extends Activity implements View.OnClickListener , DTRefreshLogding.OnClick {

    private WebView mWebViewNewsDetails;

    private Button mButtonBack;

    private DTRefreshLogding mDtRefreshLogdingTopRight;

    /**
     * Message codes for mHandler; the two values must stay distinct because handleMessage switches
     * on msg.what.
     */
    private final int ON_PAGE_FINISHED = 0;

    private final int ON_PAGE_START = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ON_PAGE_FINISHED:

                    mDtRefreshLogdingTopRight.setLoaded();

                    break;
                case ON_PAGE_START:

                    mDtRefreshLogdingTopRight.setLoading();

                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme must run before setContentView so the inflated layout uses the theme's
        // attributes; stored value 1 selects the black theme and any other value the blue one.
        if (1 == new SharePreferenceUtil(this).getCurrentTheme()) {
            setTheme(R.style.black_theme);
        }else {
            setTheme(R.style.blue_theme);
        }

        setContentView(R.layout.ly_me_road_show);

        findViews();

        setListeners();

        initWebView();

        // Loading comes last because initWebView must install the client first, otherwise the
        // first page's start and finish events would not reach the refresh widget.
        loadUrl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking only happens when the running package equals the main package name; this
        // onPageStart pairs with the onPageEnd in onPause, which uses the same check and page
        // name.
        if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
            MobclickAgent.onPageStart("wly");
        }
        // Lets the WebView resume the processing it suspended in onPause.
        mWebViewNewsDetails.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
        if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
            MobclickAgent.onPageEnd("wly");
        }
        mWebViewNewsDetails.onPause();
    }

    private void findViews(){
        mButtonBack = (Button) findViewById(R.id.bt_back);
        mWebViewNewsDetails = (WebView) findViewById(R.id.wb_news);
        mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.dtr_top_right_refresh);
    }

    private void setListeners(){
        mButtonBack.setOnClickListener(this);
        mDtRefreshLogdingTopRight.setRefreshListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's internal resources, so the view must not be used after this
        // point.
        mWebViewNewsDetails.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:

                this.finish();
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);

                break;

            case R.id.dtr_top_right_refresh:

                // Reloads the page; both this case and onClickRefresh go through loadUrl.
                loadUrl();

            default:
                break;
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        mWebViewNewsDetails.getSettings().setJavaScriptEnabled(true);

        mWebViewNewsDetails.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        mWebViewNewsDetails.setBackgroundColor(Color.parseColor("#000000"));

        mWebViewNewsDetails.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Together with setUseWideViewPort, this lets pages that declare a wide viewport zoom out
        // to fit the screen width on first load.
        mWebViewNewsDetails.getSettings().setLoadWithOverviewMode(true);

        mWebViewNewsDetails.getSettings().setUseWideViewPort(true);

        mWebViewNewsDetails.setWebChromeClient(new WebChromeClient());

        mWebViewNewsDetails.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The callback only sends a message, so the widget change runs in
                // mHandler.handleMessage; obtainMessage takes a Message from the shared pool.
                mHandler.obtainMessage(ON_PAGE_FINISHED).sendToTarget();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mHandler.obtainMessage(ON_PAGE_START).sendToTarget();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in an external viewer instead of this WebView
                Intent intent = new Intent();

                intent.setAction("android.intent.action.VIEW");

                Uri content_url = Uri.parse(url);

                intent.setData(content_url);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true keeps the WebView from loading the URL itself, so the current
                // page stays whether or not an external activity was found; a missing handler is
                // only logged.
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
    }

    @Override
    public void onClickRefresh() {
        loadUrl();
    }

    private void loadUrl(){
        // Every load, first or refresh, uses this one fixed address, and each load fires
        // onPageStarted again so the widget goes back to its loading state.
        mWebViewNewsDetails.loadUrl("http://www.roadshowchina.cn/company.php?mod=jieli");
    }

}
