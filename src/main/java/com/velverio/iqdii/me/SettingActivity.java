/*
 * Settings screen with rows for about, theme, quote colour style, refresh rate, cache clearing and
 * feedback; each row opens a sub-screen or acts in place. onCreate binds views, measures the cache
 * once and wires the clicks. onResume reads the stored market style, theme and refresh rate again
 * each time, so changes made in a sub-screen show on return, and it restyles the top bar for the
 * current theme. A promote badge shows an update tip, with rules that depend on the package name
 * and the store build. Clearing the cache deletes two folders on external storage, the ACache
 * store and the image loader's disk cache.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.market.MyStockAndStockPoolActivity;
import com.velverio.iqdii.util.ACache;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.utils.Utils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mRelativeLayoutAboutJYB;

	private RelativeLayout mRelativeLayoutChangeTheme;

	private RelativeLayout mRelativeLayoutChangeStockStyle;

	private RelativeLayout mRelativeLayoutRefreshRate;

	private RelativeLayout mRelativeLayoutCleraCache;

	private RelativeLayout mRelativeLayoutSuggest;

	private TextView mTextViewAboutJYB;

	private TextView mTextViewChangeMarketStyle;

	private TextView mTextViewChangeThemeStyle;

	private TextView mTextViewRefreshRate;

	private TextView mTextViewCacheSize;

	private Button mButtonBack;

	private RelativeLayout mRlTopNav;

	private ImageView mImageViewPromote;

	private String msgDesp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_setting);
		findViews();
		init();
		setListners();
		setLongClickShareView(mRlTopNav);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initCurrentMarketStyle();
		initCurrentThemeStyle();
		initSelectedRate();
		initTip();
		changeStyle();
	}

	/**
	 * For the main package the badge follows MyStockAndStockPoolActivity.haveUpdate; for other
	 * packages it is hidden on Google Play builds and otherwise follows hasTip.
	 */
	@SuppressWarnings("unused")
	private void initTip() {
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			if (MyStockAndStockPoolActivity.haveUpdate) {
				mImageViewPromote.setVisibility(View.VISIBLE);
			} else {
				mImageViewPromote.setVisibility(View.INVISIBLE);
			}
		} else {
			if (TraderHelpUtil.IS_GOOGLE_PLAY) {
				mImageViewPromote.setVisibility(View.INVISIBLE);
			} else {
				if (hasTip()) {
					mImageViewPromote.setVisibility(View.VISIBLE);
				} else {
					mImageViewPromote.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	private void init() {
		initCacheSize();
	}

	private void changeStyle() {
		// Theme value 1 selects the black drawables and anything else the blue ones, the same
		// split RoadShowDetailActivity uses when it picks its theme.
		if (1 == mSharePreferenceUtil.getCurrentTheme()) {
			mRlTopNav.setBackgroundResource(R.drawable.black_comm_top_nav_bg);
			mButtonBack
					.setBackgroundResource(R.drawable.black_selector_comm_back);
		} else {
			mRlTopNav.setBackgroundResource(R.drawable.comm_top_nav_bg);
			mButtonBack.setBackgroundResource(R.drawable.selector_comm_back);
		}
	}

	@SuppressLint("SdCardPath")
	private void initCacheSize() {
		ACache mACache = ACache.get(this);
		float size = mACache.getSize();
		// Converts bytes to megabytes rounded to two decimals, using float division: 3670016 bytes
		// / 1048576 = 3.5, times 100 is 350, rounded to 350, divided by 100.0 gives 3.5, and the
		// label reads "3.50 M".
		double Msize = (Math.round(size / (1024 * 1024) * 100)) / 100.0;
		// The pattern "0.00" always prints two decimals, so an empty cache shows "0.00" and a
		// whole number such as 2 shows "2.00".
		DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
		String s = df.format(Msize);
		mTextViewCacheSize.setText(s + " M");
	}

	private void findViews() {
		mTextViewAboutJYB = (TextView) findViewById(R.id.tv_about_JYB);
		mRlTopNav = (RelativeLayout) findViewById(R.id.rl_top_nav);
		mRelativeLayoutAboutJYB = (RelativeLayout) findViewById(R.id.rl_about_jyb);
		mRelativeLayoutChangeTheme = (RelativeLayout) findViewById(R.id.rl_changetheme);
		mRelativeLayoutChangeStockStyle = (RelativeLayout) findViewById(R.id.rl_changestockstyle);
		mRelativeLayoutRefreshRate = (RelativeLayout) findViewById(R.id.rl_refresh_rate);
		mRelativeLayoutCleraCache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		mTextViewChangeMarketStyle = (TextView) findViewById(R.id.tv_market_style);
		mTextViewChangeThemeStyle = (TextView) findViewById(R.id.tv_theme_style);
		mTextViewRefreshRate = (TextView) findViewById(R.id.tv_refresh_rate);
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mImageViewPromote = (ImageView) findViewById(R.id.iv_setting_promote);
		mTextViewCacheSize = (TextView) findViewById(R.id.tv_clear_cache);
		mTextViewAboutJYB.setText(R.string.aboutjyb);
		mRelativeLayoutSuggest = (RelativeLayout) findViewById(R.id.rl_suggest);
	}

	private void setListners() {
		mRelativeLayoutAboutJYB.setOnClickListener(this);
		mRelativeLayoutChangeStockStyle.setOnClickListener(this);
		mRelativeLayoutChangeTheme.setOnClickListener(this);
		mRelativeLayoutRefreshRate.setOnClickListener(this);
		mRelativeLayoutCleraCache.setOnClickListener(this);
		mButtonBack.setOnClickListener(this);
		mRelativeLayoutSuggest.setOnClickListener(this);
	}

	private void initCurrentMarketStyle() {
		int currentStyle = mSharePreferenceUtil.getCurrentMarketStyle();

		// Only 0 and 1 are recognised; any other stored value leaves the label as it was.
		if (currentStyle == 0) {
			mTextViewChangeMarketStyle.setText("绿涨红跌");
		}

		else if (currentStyle == 1) {
			mTextViewChangeMarketStyle.setText("红涨绿跌");
		}
	}

	private void initCurrentThemeStyle() {
		int currentStyle = mSharePreferenceUtil.getCurrentTheme();

		// Only 1 and 0 are recognised; any other stored value leaves the label unchanged.
		if (currentStyle == 1) {
			mTextViewChangeThemeStyle.setText("黑色主题");
		}

		else if (currentStyle == 0) {
			mTextViewChangeThemeStyle.setText("蓝色主题");
		}
	}

	private void initSelectedRate() {
		int rate = mSharePreferenceUtil.getRefreshRate();

		// Only the rates 0, 5, 15, 30 and 60 have labels; any other stored value leaves the text
		// as it was.
		switch (rate) {

		case 0:
			mTextViewRefreshRate.setText(R.string.refresh_rate_no);
			break;
		case 5:
			mTextViewRefreshRate.setText(R.string.refresh_rate_5);
			break;
		case 15:
			mTextViewRefreshRate.setText(R.string.refresh_rate_15);
			break;
		case 30:
			mTextViewRefreshRate.setText(R.string.refresh_rate_30);
			break;
		case 60:
			mTextViewRefreshRate.setText(R.string.refresh_rate_60);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_back:
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
			break;
		case R.id.rl_about_jyb:
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(this, AboutJYBActivity.class);
			startActivity(aboutIntent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			break;
		case R.id.rl_changetheme:
			Intent themeIntent = new Intent();
			themeIntent.setClass(this, ThemeChangeActivity.class);

			startActivity(themeIntent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			mBaseApplaction.changeTheme();
			break;
		case R.id.rl_changestockstyle:
			Intent styleIntent = new Intent();
			styleIntent.setClass(this, StyleUpOrDownActivity.class);

			startActivity(styleIntent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);

			break;
		case R.id.rl_refresh_rate:
			Intent rateIntent = new Intent(this, RefreshRateActivity.class);
			startActivity(rateIntent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);

			break;
		case R.id.rl_clear_cache:
			// The analytics event is sent only for the main package; the map holds two attribute
			// keys with empty values, and the numeric value is 0.
			if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("点击次数", "");
				map.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickSetting_clean", map, 0);
			}
			// An IOException from any step is only logged, and the steps after it in the block are
			// skipped; the label below is set to zero either way.
			try {
				Utils.deleteFolderFile("/sdcard/IQDIII", false);
				Utils.deleteFolderFile("/sdcard/iqdiiCache", false);
				ACache mACache = ACache.get(this);
				mACache.clear();
				imageLoader.clearDiscCache();

			} catch (IOException e) {
				e.printStackTrace();
			}
			// The label is set directly, without measuring the cache again.
			mTextViewCacheSize.setText("0.00M");
			break;
		case R.id.rl_suggest:
			if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("点击次数", "");
				map.put("独立用户数", "");
				MobclickAgent.onEventValue(this, "clickSetting_feedback", map, 0);
			}
			Intent suggestIntent = new Intent();
			suggestIntent.setClass(this, SuggestActivity.class);
			startActivity(suggestIntent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
			break;
		}

	}

	private boolean hasTip() {
		boolean flag = false;
		// A tip shows only when the stored version-update value is not empty and compareVersion
		// returns a positive result, meaning the application's new version is greater than the
		// installed one.
		if (!mSharePreferenceUtil.getVersionUpdate().equals("")) {
			if (AboutJYBActivity.compareVersion(((BaseApplaction) getApplication()).getAppNewVersion(),
					com.velverio.iqdii.util.Utils.getAppVersion(this)) > 0) {
				flag = true;
			}
		}
		return flag;
	}

}
