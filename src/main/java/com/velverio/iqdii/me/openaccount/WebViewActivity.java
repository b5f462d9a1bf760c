/*
 * Shows the account-opening web page named by the "url" extra, titled by the "market" extra,
 * inside a WebView with JavaScript enabled. Links open in the same WebView. Both the back key and
 * the back button step through its history before finishing with a slide-out animation. The
 * WebChromeClient drives the progress bar and answers the page's file-input requests with a
 * chooser that offers an image picker and the camera. The pending upload callback and the camera
 * photo path are stored in fields when the chooser starts; onActivityResult reads them back, hands
 * the chosen Uri to the page and clears the callback.
 */
package com.velverio.iqdii.me.openaccount;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velverio.iqdii.R;

import java.io.File;

public class WebViewActivity extends Activity implements View.OnClickListener
{
    WebView mWebView;
    private Button mBtBack;
    private TextView mTvTitle;
    
    // 提示条
    private ProgressBar bar;
    
    /**
     * Pending file-input callback from the page; set just before the chooser starts and cleared
     * once onActivityResult has answered it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code that lets onActivityResult recognise the chooser's result.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Path the camera was told to write to; onActivityResult reads it when the camera returns no
     * data intent.
     */
    private String mCameraFilePath = null;
    /**
     * Created on the UI thread with the activity, so runnables posted to it from the progress
     * thread run on the UI thread.
     */
    Handler mHandler = new Handler(); 
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.open_acount_activity);
        findViews();
        setListener();
        initData();
    }
    
    private void findViews()
    {
        mWebView = (WebView) findViewById(R.id.wb_open2);
        mBtBack = (Button) findViewById(R.id.bt_back);
        mTvTitle = (TextView) findViewById(R.id.tv_center_title);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
    }
    
    private void setListener()
    {
        mBtBack.setOnClickListener(this);
    }
    
    private void initData()
    {
        // The starting intent must carry extras with "market" and "url"; a market other than "A"
        // or "HK" loads no page and keeps the layout's title.
        Bundle bundle=this.getIntent().getExtras();
        if("A".equals(bundle.getString("market"))){
    	mTvTitle.setText("A股开户");
    	mWebView.loadUrl(bundle.getString("url"));
        }else if("HK".equals(bundle.getString("market"))){
             	mTvTitle.setText("港股开户");
             	mWebView.loadUrl(bundle.getString("url"));
             	
                String kaihuurl = bundle.getString("url");
                
                System.out.println(kaihuurl);
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        
        mWebView.setWebChromeClient(webChromeClient);
        
        // 在当前WebView中打开链接
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first walks the WebView history; only when there is none does the activity finish,
        // and the key then also goes to the default handling.
        if((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if( mWebView.canGoBack() )
            {
                mWebView.goBack();
                return true;
            } else
            {
                finish();
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onClick(View v)
    {
        final int id = v.getId();
        // The on-screen back button mirrors the back key: go back in history if possible,
        // otherwise finish with the same animation.
        if( id == R.id.bt_back )
        {
            if( mWebView.canGoBack() )
            {
                mWebView.goBack();
                
            } else
            {
                finish();
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
            }
        }
    }
    private WebChromeClient webChromeClient = new WebChromeClient() {
        // All three overloads start the same chooser from createDefaultOpenableIntent whatever
        // type the page asks for; uploadMsg is stored first so onActivityResult can answer it, and
        // a null callback starts nothing.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            System.out.println("1");
            if (null != uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
            }            
        }

        
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            System.out.println("2");
            if (null != uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
            }    
        }
        
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            System.out.println("3");
            if (null != uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
            }            
		}
		
		private Intent createDefaultOpenableIntent() {
	        // Create and return a chooser with the default OPENABLE
	        // image action and the camera.
            System.out.println("4");
	        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	        i.addCategory(Intent.CATEGORY_OPENABLE);
	        i.setType("image/*");
	        // The camera intent goes in as an initial extra option, while the picker becomes the
	        // chooser's main target, so both appear in one list.
	        Intent chooser = createChooserIntent(createCameraIntent());
	        chooser.putExtra(Intent.EXTRA_INTENT, i);
	        return chooser;
	    }

	    // Wraps the given intents as EXTRA_INITIAL_INTENTS under a fixed chooser title; the caller
	    // must add EXTRA_INTENT itself.
	    private Intent createChooserIntent(Intent... intents) {
            System.out.println("5");
	        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
	        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
	        chooser.putExtra(Intent.EXTRA_TITLE, "图片选择");
	        return chooser;
	    }

	    private Intent createCameraIntent() {
            System.out.println("6");
	        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        // Each photo is named after the current time in milliseconds: a value of 12345 gives
	        // DCIM/openAccount-photo/12345.jpg under public external storage.
	        String cameraPicName = System.currentTimeMillis()+".jpg";
	        
	        File photofileCreate = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "openAccount-photo");
	        // The folder is made if missing; the result of mkdirs is not checked, so a folder that
	        // cannot be made shows up only as a missing file later.
	        photofileCreate.mkdirs();
	        File photofile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "openAccount-photo" + File.separator + cameraPicName);
	        // Set on every chooser start, even if the user then picks from the gallery, so it
	        // refers to the most recently started chooser.
	        mCameraFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "openAccount-photo" + File.separator + cameraPicName;
	        Uri uri=Uri.fromFile(photofile);
	        // With EXTRA_OUTPUT the camera writes the image to this file instead of returning it
	        // in the result intent, which is why onActivityResult looks for the file.
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
	        return intent;
	    }
	    
	    
	    private Intent createCamcorderIntent() {
            System.out.println("7");
	        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	    }

	    private Intent createSoundRecorderIntent() {
            System.out.println("8");
	        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
	    }

	    
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            bar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden after a 200 ms pause on a separate thread, so the UI thread
            // never sleeps; the hide itself is posted back through mHandler.
            if (newProgress == 100) {
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        try {
                            //让进度条保持显示状态一段时间后，消失掉。
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } 
                        mHandler.post(new Runnable() {
                            public void run() {
                                bar.setVisibility(View.INVISIBLE);
                                
                            }
                        });
                    }
                });
                t.start();
            }else{
                // A later page load brings a hidden bar back for any progress below 100.
                if(View.INVISIBLE == bar.getVisibility())
                {
                    bar.setVisibility(View.VISIBLE);
                }
            }
        };
    };
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            System.out.println("9");
            Uri result = null;
            // Without a pending callback there is nothing to answer, so the result is dropped.
            if (null == mUploadMessage)
                return;
            // A gallery pick returns its content Uri as the intent data.
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            // A camera capture with EXTRA_OUTPUT returns RESULT_OK with no intent. The saved file
            // is then used if it exists and announced to the media scanner so it shows in the
            // gallery. A returned intent without data does not lead to this file check.
            if (result == null && intent == null && resultCode == RESULT_OK) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                    sendBroadcast(scanIntent);
                }
            }
            // Answering with null on cancel still completes the page's request; clearing the field
            // makes a later result without a new chooser return early.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }
    }


}
