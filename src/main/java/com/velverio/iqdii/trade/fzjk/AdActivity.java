/*
 * Shows a previously cached advertisement image across the whole screen and closes itself on a
 * timer with a fade-out.
 */
package com.velverio.iqdii.trade.fzjk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.util.IQDIILog;

public class AdActivity extends BaseActivity{
	
	ImageView iv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires an Intent carrying extras with the "url" key, since getExtras() is dereferenced
		// directly.
		String url = getIntent().getExtras().getString("url");
		IQDIILog.i("11111111111111", url);
		// Null when neither cache location holds a decodable file; the ImageView then shows only
		// its transparent background.
		Bitmap bm = AdUtils.getBitmapFromCache(this, url);
		iv = new ImageView(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  
		        ViewGroup.LayoutParams.FILL_PARENT);
		iv.setLayoutParams(lp);
		iv.setImageBitmap(bm);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setBackgroundColor(0x00ffffff);
		setContentView(iv);
	}
	
	Handler mhandler = new Handler();
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every onResume posts another close task 6000 ms ahead on the handler created with the
		// activity.
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
				overridePendingTransition(R.anim.noamin, R.anim.alpha_1_0);
			}
		}, 6000);
	}

}
