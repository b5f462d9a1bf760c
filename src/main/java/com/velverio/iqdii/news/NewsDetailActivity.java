/*
 * Shows one news article in a WebView whose local HTML page renders the story, and lets the user
 * collect, share, comment on and resize it. Startup reads the news id and share text from the
 * launching intent, then loads a themed asset page. When that page finishes loading, a background
 * thread fetches the article data by id and posts success or failure to a main-thread handler. On
 * success the handler reveals the WebView and pushes the data, as escaped JSON, into the page's
 * setContent JavaScript function at the stored font size. Collected articles live in a per-uid
 * list in shared preferences, which is reread on every resume and written back after each change.
 */
package com.velverio.iqdii.news;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ReqGetNewsConment;
import com.velverio.iqdii.datamanager.bean.ResNewsDetails;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.ToastUtils;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTLogdingLinearLayout;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.NewSharePopWindow;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 新闻详细信息
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, IWeiboHandler.Response, ShareHandler, DTRefreshLogding.OnClick {
    /**
     * Latest fetch result. It is written by the background thread in getNewsComment and read on
     * the main thread by setContent, collectNews and the handler. It stays null until the first
     * fetch returns.
     */
    private Msg<ResNewsDetails> msgResult;
    private android.webkit.WebView mWebViewNewsDetails;

    /**
     * Full-area loading view that also shows the failure state with a retry tap.
     */
    private DTLogdingLinearLayout mDTLogdingLinearLayout;

    /**
     * Top-right refresh control, spinning while a fetch runs.
     */
    private DTRefreshLogding mDTRefreshLogding;

    private Button mButtonCollect;
    private Button mButtonShare;
    private Button mButtonComment;
    private Button mButtonFontSize;
    private ImageButton mButtonBack;

    /**
     * Cached copy of the per-uid collected list. setNewsisCollected loads it, and collectNews and
     * cancelCollectNews edit it in place before saving it back.
     */
    private ArrayList<String> newsCollections;

    /**
     * Set from the "newsid" intent extra and left null when that extra is absent. It is used for
     * fetching, collecting, sharing and opening the comment screen.
     */
    private String newsId;

    /**
     * Decides what a collect tap does: false sends it to collectNews, true to cancelCollectNews.
     */
    private boolean isCollected = false;

    /**
     * These share fields default to empty strings, so when the intent carries no value the share
     * map still gets a non-null string.
     */
    private String newsTitle = "";
    private String newsSummry = "";
    private String newsimg = "";

    private RelativeLayout mTopBarBg;

    /**
     * Single dispatcher for the buttons registered in setListeners. The refresh branch shows the
     * loading layout and fetches again, the same way the load-fail listener does.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_back) {
            finish();
            overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
        } else if (id == R.id.bt_collect) {
            if (!isCollected) {
                collectNews();
            } else {
                cancelCollectNews();
            }
        } else if (id == R.id.bt_share) {
            shareAll2();
        } else if (id == R.id.bt_comment) {
            startNewsCommentActivity();
        } else if (id == R.id.bt_font_size) {
            // Font size toggles between 14 and 16: a stored 14 becomes 16, and any other value
            // becomes 14. The icon then matches the new size, big for 16 and small for 14, as in
            // handleButtonFontSize. The page is redrawn from the cached result at the new size.
            if (mSharePreferenceUtil.getCurrentFontSize() == 14) {
                if (mSharePreferenceUtil.getCurrentTheme() == 0) {
                    mButtonFontSize.setBackgroundResource(R.drawable.comm_txtsize_big);
                } else {
                    mButtonFontSize.setBackgroundResource(R.drawable.blank_comm_txtsize_big);
                }
                mButtonFontSize.setSelected(false);
                mSharePreferenceUtil.setCurrentFontSize(16);
                // If no fetch has finished yet, msgResult is still null and the page receives the
                // Gson form of null.
                setContent(msgResult, mSharePreferenceUtil.getCurrentFontSize());
            } else {
                if (mSharePreferenceUtil.getCurrentTheme() == 0) {
                    mButtonFontSize.setBackgroundResource(R.drawable.comm_txtsize_small);
                } else {
                    mButtonFontSize.setBackgroundResource(R.drawable.blank_comm_txtsize_small);
                }
                mButtonFontSize.setSelected(true);
                mSharePreferenceUtil.setCurrentFontSize(14);
                setContent(msgResult, mSharePreferenceUtil.getCurrentFontSize());
            }
        } else if (id == R.id.dtr_top_right_refresh) {
            mDTLogdingLinearLayout.setLoading();
            getNewsComment();
        }
    }

    /**
     * The order matters: views must be found before listeners attach to them, and init then starts
     * the page load that triggers the first fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_news_news_article);
        findViews();
        setListeners();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setNewsisCollected();
        updateCollectedButtonUI();
    }

    private void updateCollectedButtonUI() {
        if (isCollected) {
            mButtonCollect.setText("已收藏");
        } else {
            mButtonCollect.setText("收藏");
        }
    }

    private void findViews() {
        mTopBarBg = (RelativeLayout) findViewById(R.id.rl_news_channel_top);
        mButtonCollect = (Button) findViewById(R.id.bt_collect);
        mButtonShare = (Button) findViewById(R.id.bt_share);
        mButtonComment = (Button) findViewById(R.id.bt_comment);
        mButtonFontSize = (Button) findViewById(R.id.bt_font_size);
        mButtonBack = (ImageButton) findViewById(R.id.bt_back);
        mWebViewNewsDetails = (android.webkit.WebView) findViewById(R.id.wb_news);
        mDTLogdingLinearLayout = (DTLogdingLinearLayout) findViewById(R.id.dt_loading);
        mDTRefreshLogding = (DTRefreshLogding) findViewById(R.id.dtr_top_right_refresh);
    }

    private void setListeners() {
        mButtonCollect.setOnClickListener(this);
        mButtonShare.setOnClickListener(this);
        mButtonComment.setOnClickListener(this);
        mButtonFontSize.setOnClickListener(this);
        mButtonBack.setOnClickListener(this);
        mDTRefreshLogding.setRefreshListener(this);
        // Tapping the failure view retries the same fetch as the refresh control.
        mDTLogdingLinearLayout.setLoadFailListners(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDTLogdingLinearLayout.setLoading();
                getNewsComment();
            }
        });
    }

    /**
     * handleIntent runs first, so newsId is set before the WebView load can finish and call
     * getNewsComment.
     */
    private void init() {
        handleIntent();
        handleButtonFontSize();

        mDTRefreshLogding.setLoading();
        initMwebView();
    }

    private void handleIntent() {
        Intent mIntent = getIntent();
        String newsIDTmp = mIntent.getStringExtra("newsid");
        String newsTitleTmp = mIntent.getStringExtra("newstitle");
        String newsSummyTmp = mIntent.getStringExtra("newssummy");
        String newsImgTmp = mIntent.getStringExtra("newsimg");
        if (newsIDTmp != null) {
            this.newsId = newsIDTmp;
        }
        if (newsTitleTmp != null) {
            this.newsTitle = newsTitleTmp;
        }
        if (newsSummyTmp != null) {
            this.newsSummry = newsSummyTmp;
            // Summaries longer than 25 characters are cut to their first 24. For example, a
            // 30-character summary becomes 24 characters, while one of exactly 25 is kept whole.
            if (this.newsSummry.length() > 25) {
                this.newsSummry = this.newsSummry.substring(0, 24);
            }
        }
        if (newsImgTmp != null) {
            this.newsimg = newsImgTmp;
        }
    }

    /**
     * Last javascript: URL built by setContent.
     */
    private String content;

    /**
     * Sets the first font-size icon from the stored size: 14 shows the small icon and any other
     * value the big one. Theme 0 uses the comm_ drawables and any other theme the blank_ ones.
     */
    private void handleButtonFontSize() {
        if (14 == mSharePreferenceUtil.getCurrentFontSize()) {
            if (mSharePreferenceUtil.getCurrentTheme() == 0) {
                mButtonFontSize.setBackgroundResource(R.drawable.comm_txtsize_small);
            } else {
                mButtonFontSize.setBackgroundResource(R.drawable.blank_comm_txtsize_small);
            }
        } else {
            if (mSharePreferenceUtil.getCurrentTheme() == 0) {
                mButtonFontSize.setBackgroundResource(R.drawable.comm_txtsize_big);
            } else {
                mButtonFontSize.setBackgroundResource(R.drawable.blank_comm_txtsize_big);
            }
        }
    }

    /**
     * An image from the response replaces the intent one when present, so a later share uses the
     * response's image.
     */
    private void setContent(Msg<ResNewsDetails> msg, int fontSize) {
        if (msg != null && msg.getT() != null) {
            String newsImagTmp = msg.getT().getNewsimg();
            if (newsImagTmp != null) {
                this.newsimg = newsImagTmp;
            }
        }
        // The whole Msg is serialized with Gson, escaped, and placed in single quotes as the first
        // argument of the page's setContent function. The size is the second argument, giving for
        // example javascript:setContent('{...}','16').
        content = String.format("javascript:setContent('%s','%s')", escapeJsString(new Gson().toJson(msg)), fontSize);
        mWebViewNewsDetails.loadUrl(content);
    }

    /**
     * Lets arbitrary text sit inside a single-quoted JavaScript string in a javascript: URL.
     * Backslashes are doubled; quotes, %, < and > become \xNN hex escapes; CR, LF and the two
     * Unicode line separators become escape sequences, so none of them can end the string or the
     * line. For example, it's becomes it\x27s. Other characters pass through unchanged, and value
     * must not be null.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\x27");
                    break;
                case '"':
                    sb.append("\\x22");
                    break;
                case '%':
                    sb.append("\\x25");
                    break;
                case '<':
                    sb.append("\\x3c");
                    break;
                case '>':
                    sb.append("\\x3e");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * JavaScript must be on because content reaches the page only through setContent calls. The
     * background is made transparent so the page sits on the activity's own background.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initMwebView() {
        mWebViewNewsDetails.getSettings().setJavaScriptEnabled(true);
        mWebViewNewsDetails.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebViewNewsDetails.setBackgroundColor(0);
        mWebViewNewsDetails.getBackground().setAlpha(0);
        mWebViewNewsDetails.getSettings().setPluginsEnabled(true);
        mWebViewNewsDetails.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebViewNewsDetails.getSettings().setLoadWithOverviewMode(true);
        mWebViewNewsDetails.getSettings().setUseWideViewPort(true);
        mWebViewNewsDetails.getSettings().setAllowFileAccess(true);

        mWebViewNewsDetails.setWebChromeClient(new WebChromeClient() {
            // Replaces page alerts with a native dialog that back cannot dismiss. The page's
            // script waits until OK calls result.confirm, and returning true tells the WebView the
            // alert was handled.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder mDialog = new AlertDialog.Builder(NewsDetailActivity.this)
                        .setTitle("提示ʾ")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                mDialog.setCancelable(false);
                mDialog.create();
                mDialog.show();
                return true;
            }
        });
        mWebViewNewsDetails.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from navigating. Only three kinds of URL are
            // handled here; every other URL loads in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = true;
                if (url.startsWith("iqdii://tagNews?tid=")) {
                    String tid = StringUtils.substringBetween(url, "iqdii://tagNews?tid=", "&title=");
                    String title = StringUtils.substringAfter(url, "&title=");
                    tid = Utils.unescape(tid);
                    title = Utils.unescape(title);
                    Intent mIntent = new Intent();
                    mIntent.setClass(NewsDetailActivity.this, ChannelNewsListActivity.class);
                    mIntent.putExtra("cid", tid);
                    mIntent.putExtra("channelName", title);
                    mIntent.putExtra("type", 1);
                    AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
                    startActivity(mIntent);
                } else if (url.endsWith(".mp4") || url.endsWith(".3gp")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setDataAndType(uri, "video/*");
                    view.getContext().startActivity(intent);
                } else if (url.startsWith("iqdii://tagNewsComment")) {
                    startNewsCommentActivity();
                } else {
                    handled = false;
                }
                return handled;
            }

            // Every finished page load starts a fetch, including the first asset page. Because of
            // this, the page's setContent function exists by the time the handler calls it.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getNewsComment();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

        });
        // Theme 0 loads the normal asset page, and any other theme loads the dark one.
        if (mSharePreferenceUtil.getCurrentTheme() == 0) {
            mWebViewNewsDetails.loadUrl("file:///android_asset/index.html");
        } else {
            mWebViewNewsDetails.loadUrl("file:///android_asset/black_index.html");
        }
    }

    /**
     * Created on the main thread when the activity is constructed, so its messages run there. A
     * what of 0 means the fetch succeeded and 1 that it failed, as sent by getNewsComment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Success hides the loading and refresh views, shows the WebView and the font
                    // button, and renders the result at the stored size.
                    mDTLogdingLinearLayout.setLoadSuceess();
                    mDTLogdingLinearLayout.setVisibility(View.GONE);
                    mWebViewNewsDetails.setVisibility(View.VISIBLE);
                    mDTRefreshLogding.setLoaded();
                    mDTRefreshLogding.setVisibility(View.GONE);
                    mButtonFontSize.setVisibility(View.VISIBLE);
                    setContent(msgResult, mSharePreferenceUtil.getCurrentFontSize());
                    break;
                case 1:
                    // Failure leaves the WebView as it is, shows the retry view and the refresh
                    // control, and hides the font button.
                    mDTLogdingLinearLayout.setLoadFail();
                    mDTLogdingLinearLayout.setVisibility(View.VISIBLE);
                    mDTRefreshLogding.setLoaded();
                    mDTRefreshLogding.setVisibility(View.VISIBLE);
                    mButtonFontSize.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches the article on a new thread so the network call stays off the main thread. The
     * result is stored in msgResult before the handler is signalled, so the handler sees the new
     * value. A result code of 1 counts as success, and any other code as failure.
     */
    private void getNewsComment() {
        mDTRefreshLogding.setLoading();
        new Thread(new Runnable() {

            @Override
            public void run() {
                msgResult = mDataManager.getNewsConment(new ReqGetNewsConment(getParams_2(), newsId));
                if (msgResult.getResult() == 1) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * The collected list is stored per uid, with entries in the form "newsId#title". An entry
     * whose id before the '#' is newsId counts as a match, and a missing list means not
     * collected.
     */
    private void setNewsisCollected() {
        // A match needs newsId followed directly by #. For example, 12#... matches id 12, but
        // 123#... does not.
        newsCollections = mSharePreferenceUtil.getCollectedNews(loginInfo.uid);
        if (newsCollections != null) {
            for (String item : newsCollections) {
                if (item.startsWith(this.newsId + "#")) {
                    isCollected = true;
                    return;
                }
            }
            isCollected = false;
        } else {
            isCollected = false;
        }
    }

    /**
     * Collecting needs a loaded article, because the entry stores the response's title and not the
     * intent title; without one, only the failure toast shows. The entry is appended as
     * newsId#title, for example 42#Market update, with no check for an existing entry for that id.
     * The whole list is then saved under the user's uid.
     */
    private void collectNews() {
        if (null != msgResult && null != msgResult.getT()) {
            if (newsCollections != null) {
                newsCollections.add(this.newsId + "#" + msgResult.getT().getTitle());
            } else {
                newsCollections = new ArrayList<String>();
                newsCollections.add(this.newsId + "#" + msgResult.getT().getTitle());
            }
            isCollected = true;
            mButtonCollect.setText("已收藏");
            ToastUtils.showTostCenter(this, "收藏成功");
            mSharePreferenceUtil.setCollectedNews(loginInfo.uid, newsCollections);
        } else {
            ToastUtils.showTostCenter(this, "收藏失败");
        }
    }

    /**
     * An entry matches when the text before its first #, found at an index above 0, equals newsId.
     * The first match is removed, the flag and button are reset, the list is saved, and the method
     * returns. Each entry passed without a match also clears the flag, resets the button text and
     * saves the list. With a null list nothing changes.
     */
    private void cancelCollectNews() {
        if (newsCollections != null) {
            Iterator<String> iterator = newsCollections.iterator();
            int index;
            while (iterator.hasNext()) {
                String text = iterator.next();
                index = text.indexOf("#");
                if (index > 0) {
                    String compareId = text.substring(0, index);
                    if (compareId.equals(this.newsId)) {
                        iterator.remove();
                        isCollected = false;
                        mButtonCollect.setText("收藏");
                        ToastUtils.showTostCenter(this, "取消收藏");
                        mSharePreferenceUtil.setCollectedNews(loginInfo.uid, newsCollections);
                        return;
                    }
                }
                isCollected = false;
                mButtonCollect.setText("收藏");
                mSharePreferenceUtil.setCollectedNews(loginInfo.uid, newsCollections);
            }
        }
    }

    /**
     * Weibo share responses arrive here but are not acted on.
     */
    @Override
    public void onResponse(BaseResponse arg0) {
    }

    /**
     * Builds the share payload. The title and summary come from the intent, and the image from the
     * intent or the latest response. The url is the article's web page for newsId, and the text is
     * the title in 【 】 followed by that url. The popup is anchored to the content root and gets
     * this activity as its ShareHandler.
     */
    protected void shareAll2() {
        String url = "http://www.newsportal.example/Detail.aspx?id=" + newsId + "&from=app";
        String text = "【 " + newsTitle + " 】" + url;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", newsTitle);
        map.put("content", newsSummry);
        map.put("img", newsimg);
        map.put("url", url);
        map.put("text", text);

        new NewSharePopWindow(this, this.getWindow().getDecorView().findViewById(android.R.id.content), this.weiboAPI, map, NewSharePopWindow.FROM_NEWS_DETAIL, this).share();
    }

    /**
     * Required by ShareHandler; it does nothing on this screen.
     */
    @Override
    public void shareToFB(Bitmap bitmap) {
    }

    @Override
    public void onClickRefresh() {
        mDTLogdingLinearLayout.setLoading();
        getNewsComment();
    }

    public void startNewsCommentActivity() {
        // The login prompt shows when loginInfo.userType is a suffix of "anonymity", such as
        // "anonymity" itself. Other users go straight to the comment screen with the news id.
        if ("anonymity".endsWith(loginInfo.userType)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The positive button carries the cancel label and only closes the dialog. The
            // negative button carries the confirm label and opens a login screen.
            builder.setTitle("新闻评论需要登录之后才可以使用!").setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent mIntent = new Intent();
                            // In the com.velverio.iqdii package the login screen is
                            // WXEntryActivity. In any other package it is the trade login class
                            // named in TraderHelpUtil.
                            if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                                mIntent.setClass(NewsDetailActivity.this, WXEntryActivity.class);
                            } else if (!"com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                                mIntent.setClass(NewsDetailActivity.this, TraderHelpUtil.StringToClass(TraderHelpUtil.tradeLoginFreeActivity));
                            } else {
                                mIntent.setClass(NewsDetailActivity.this, WXEntryActivity.class);
                            }
                            startActivity(mIntent);
                            NewsDetailActivity.this.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.noamin);
                        }
                    });
            builder.create().show();
        } else {
            Intent intent = new Intent(this, NewsCommentActivity.class);
            intent.putExtra("newsId", newsId);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
        }
    }

    /**
     * The WebView is destroyed after the activity's own teardown so it releases its resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebViewNewsDetails != null) {
            mWebViewNewsDetails.destroy();
        }
    }
}
