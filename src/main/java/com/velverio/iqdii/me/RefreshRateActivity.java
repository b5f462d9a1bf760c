/*
 * Lets the user choose an automatic refresh interval (off, 5, 15, 30 or 60) and a Wi-Fi refresh
 * setting (5 or off), and stores each choice in shared preferences. Each option row has a check
 * mark image, and changeMark and changeWifiMark show the chosen mark and hide the rest of its
 * group. initSelected redraws the marks from the stored values on create and on every resume. Each
 * click writes the new value, updates the marks and, in the main package, logs an analytics event.
 */
package com.velverio.iqdii.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 刷新率设置
 */
public class RefreshRateActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mRelativeLayoutNoRate, mRelativeLayoutRate5,
			mRelativeLayoutRate15, mRelativeLayoutRate30, mRelativeLayoutRate60,mRelativeLayoutWifiRate5,mRelativeLayoutNoWifiRate;

	private ImageView mImageViewNo, mImageView5, mImageView15, mImageView30,
			mImageView60,mImageViewWifi5,mImageViewWifiNo;

	/**
	 * Check-mark groups filled in findViews: views holds the interval marks and wifiViews the
	 * Wi-Fi marks. After changeMark or changeWifiMark runs with a member of the group, exactly one
	 * mark in that group is visible.
	 */
	private ArrayList<ImageView> views, wifiViews;

	private Button mButtonBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_refresh_rate);
		findViews();
		initSelected();
		setListeners();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first launch this repeats the call made in onCreate.
		initSelected();
	}

	@Override
	public void onClick(View v) {

		// The current values are read first, so a preference is written only when the choice
		// actually changes.
		int frequencyRate = mSharePreferenceUtil.getRefreshRate();// 自动刷新
        int wifiFrequencyRate = mSharePreferenceUtil.getWifiRefreshRate();// wifi
		// frequency_ID stays 0 unless a write happens, so re-selecting the current option (for
		// example tapping 15 while 15 is stored) or pressing back reports 0 in the analytics
		// event. The interval and Wi-Fi groups share this variable.
		int frequency_ID = 0;
		
		switch (v.getId()) {
		case R.id.rl_refresh_rate_no:
			if (frequencyRate != 0) {
				mSharePreferenceUtil.setRefreshRate(0);
				frequency_ID = 0;
			}

			// The mark is updated even when nothing was written.
			changeMark(mImageViewNo);
			break;
		case R.id.rl_refresh_rate_5:
			if (frequencyRate != 5) {
				mSharePreferenceUtil.setRefreshRate(5);
				frequency_ID = 5;
			}

			changeMark(mImageView5);
			break;
		case R.id.rl_refresh_rate_15:
			if (frequencyRate != 15) {
				mSharePreferenceUtil.setRefreshRate(15);
				frequency_ID = 15;
			}

			changeMark(mImageView15);
			break;
		case R.id.rl_refresh_rate_30:
			if (frequencyRate != 30) {
				mSharePreferenceUtil.setRefreshRate(30);
				frequency_ID = 30;
			}

			changeMark(mImageView30);
			break;
		case R.id.rl_refresh_rate_60:
			if (frequencyRate != 60) {
				mSharePreferenceUtil.setRefreshRate(60);
				frequency_ID = 60;
			}
			changeMark(mImageView60);

			break;
		case R.id.rl_wifi_refresh_rate_5:

	            if (wifiFrequencyRate != 5){

	            mSharePreferenceUtil.setWifiRefreshRate(5);
				frequency_ID = 5;

				}
				changeWifiMark(mImageViewWifi5);
	            break;
		case R.id.rl_wifi_refresh_rate_no:
            if (wifiFrequencyRate != 0){
				mSharePreferenceUtil.setWifiRefreshRate(0);
				frequency_ID = 0;
			}

			changeWifiMark(mImageViewWifiNo);
            break;

		case R.id.bt_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		}

		// This event is sent after every click, including the back button, and only when the app
		// runs as the main package.
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
			Map<String, String> map = new HashMap<String, String>();
			map.put("frequency_ID",String.valueOf(frequency_ID));
			MobclickAgent.onEventValue(this,"clickSetting_searchRate",map,0);
		}

	}

	private void findViews() {
		views = new ArrayList<ImageView>();
        wifiViews = new ArrayList<ImageView>();

		mRelativeLayoutNoRate = (RelativeLayout) findViewById(R.id.rl_refresh_rate_no);
		mRelativeLayoutRate5 = (RelativeLayout) findViewById(R.id.rl_refresh_rate_5);
		mRelativeLayoutRate15 = (RelativeLayout) findViewById(R.id.rl_refresh_rate_15);
		mRelativeLayoutRate30 = (RelativeLayout) findViewById(R.id.rl_refresh_rate_30);
		mRelativeLayoutRate60 = (RelativeLayout) findViewById(R.id.rl_refresh_rate_60);

        mRelativeLayoutWifiRate5=(RelativeLayout)findViewById(R.id.rl_wifi_refresh_rate_5);
        mRelativeLayoutNoWifiRate=(RelativeLayout)findViewById(R.id.rl_wifi_refresh_rate_no);

		mImageViewNo = (ImageView) findViewById(R.id.iv_no);
		views.add(mImageViewNo);
		mImageView5 = (ImageView) findViewById(R.id.iv_5);
		views.add(mImageView5);
		mImageView15 = (ImageView) findViewById(R.id.iv_15);
		views.add(mImageView15);
		mImageView30 = (ImageView) findViewById(R.id.iv_30);
		views.add(mImageView30);
		mImageView60 = (ImageView) findViewById(R.id.iv_60);
		views.add(mImageView60);

        mImageViewWifi5=(ImageView)findViewById(R.id.iv_wifi_5);
        wifiViews.add(mImageViewWifi5);
        mImageViewWifiNo=(ImageView)findViewById(R.id.iv_wifi_no);
        wifiViews.add(mImageViewWifiNo);


		mButtonBack = (Button) findViewById(R.id.bt_back);
	}

	private void setListeners() {
		mRelativeLayoutNoRate.setOnClickListener(this);
		mRelativeLayoutRate5.setOnClickListener(this);
		mRelativeLayoutRate15.setOnClickListener(this);
		mRelativeLayoutRate30.setOnClickListener(this);
		mRelativeLayoutRate60.setOnClickListener(this);

        mRelativeLayoutWifiRate5.setOnClickListener(this);
        mRelativeLayoutNoWifiRate.setOnClickListener(this);

		mButtonBack.setOnClickListener(this);
	}
	private void changeMark(View view) {
		for (ImageView iv : views) {
			// Matching is by view ID, so the argument must be one of this group's images for any
			// mark to stay visible.
			if (iv.getId() == view.getId()) {
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}
		}
	}

    private void changeWifiMark(View view) {
        for (ImageView iv : wifiViews) {

            if (iv.getId() == view.getId()) {

                iv.setVisibility(View.VISIBLE);
            } else {

                iv.setVisibility(View.GONE);
            }
        }
    }

	private void initSelected() {
		int frequencyRate = mSharePreferenceUtil.getRefreshRate();

        int wifiFrequencyRate = mSharePreferenceUtil.getWifiRefreshRate();
        // Only a stored Wi-Fi value of 5 selects the 5 mark; any other value shows the off mark.
        if (wifiFrequencyRate ==5){
            changeWifiMark(mImageViewWifi5);
        }else {
            changeWifiMark(mImageViewWifiNo);
        }

        // A stored interval other than 0, 5, 15, 30 or 60 changes no mark and leaves the marks as
        // they were.
        switch (frequencyRate) {
        case 0:
            changeMark(mImageViewNo);
            break;
        case 5:
            changeMark(mImageView5);

            break;
        case 15:
            changeMark(mImageView15);
            break;
        case 30:
            changeMark(mImageView30);

            break;
        case 60:
            changeMark(mImageView60);
            break;
        default:
            break;
        }
	}

}
