/*
 * Presents two broker-list tabs, A shares and HK shares, as StockFragment pages in a ViewPager,
 * with a row of tab labels and a sliding indicator image. onCreate must run findViews before
 * setListener and initViewPageData, since both use the views it looks up; initDisplay then sizes
 * the indicator to a quarter of the screen width. Tab clicks change the pager's page.
 * onPageSelected then moves the indicator, recolors the labels and updates tvFlag, which
 * ItemAdapter reads through getTvFlag to choose the market. The back label records an analytics
 * event when running as com.velverio.iqdii and closes the screen.
 */
package com.velverio.iqdii.me.openaccount;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我要开户下的H股开户和A股开户
 *
 */
public class OpenAccountActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	
	private TextView mTvBack,AStockOpenView,HKStockOpenView; //tv_out,tv_a,tv_hk
	private ViewPager mViewPager; //vp_openacount
	private ImageView mImageView; //iv_tab_now
	private ArrayList<Fragment> mViewPageMainFragments; //用来存放Fragment
	private MyAdapter mMyAdapter;
	
	/**
	 * 0 while the A page is selected and 1 for HK; only onPageSelected changes it after creation.
	 */
	private int tvFlag = 0;//根据点击和拖动来改变值
	/**
	 * Multiples of a quarter of the display width, set in initDisplay and used as indicator
	 * offsets.
	 */
	private int one, two, three, fore;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ly_me_openacount);
		
		findViews();
		setListener();
		initViewPageData();
		initDisplay();
		
	}
	
	private void findViews(){
		mViewPager = (ViewPager)findViewById(R.id.vp_openacount);
		mImageView = (ImageView) findViewById(R.id.iv_tab_now);
		AStockOpenView = (TextView)findViewById(R.id.tv_a);
		HKStockOpenView = (TextView)findViewById(R.id.tv_hk);
		mTvBack = (TextView)findViewById(R.id.tv_out);
	}
		
	private void setListener(){
		mTvBack.setOnClickListener(this);
		AStockOpenView.setOnClickListener(this);
		HKStockOpenView.setOnClickListener(this);
	}
	
	/**
	 * 主要用于初始化数据和适配器
	 */
	private void initViewPageData(){
		mViewPageMainFragments = new ArrayList<Fragment>();
		mViewPageMainFragments.add(new StockFragment("A"));
		mViewPageMainFragments.add(new StockFragment("HK"));
		mMyAdapter = new MyAdapter(getSupportFragmentManager(),mViewPageMainFragments);
		mViewPager.setAdapter(mMyAdapter);
		//添加监听器
		mViewPager.setOnPageChangeListener(this);
	}
	
	/**
	 * 主要用于初始化页面显示
	 */
	private void initDisplay(){
		//初始化控件宽度
		Display currDisplay = getWindowManager().getDefaultDisplay();
		int displayWidth = currDisplay.getWidth();
		// Example: on a 1080-pixel-wide display, one is 270 and two is 540. The indicator is then
		// 270 pixels wide, sits at x=270 over the A tab, and moves to 540 for HK.
		one = displayWidth/4; // 设置滚动条宽度为屏幕的1/4
		two = one*2;
		three = one*3;
		fore = one*4;
		mImageView.getLayoutParams().width = one;
		
		//初始化偏移量
		Animation mAnimation = new TranslateAnimation(0, one, 0, 0);
		mAnimation.setFillAfter(true);
		mImageView.setAnimation(mAnimation);
		
		//初始化名称字体颜色
		AStockOpenView.setTextColor(Color.parseColor("#58c4fd"));
		HKStockOpenView.setTextColor(Color.parseColor("#FFFFFF"));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}
	@Override
	public void onPageSelected(int position) {
		Animation animation = null;
		switch (position) {
        case 0:
            // The tvFlag check makes selecting the already current page a no-op, leaving animation
            // null so the method returns early.
            if(tvFlag==1){
                animation = new TranslateAnimation(two, one, 0, 0);
                AStockOpenView.setTextColor(Color.parseColor("#58c4fd"));
                HKStockOpenView.setTextColor(Color.parseColor("#FFFFFF"));
                tvFlag = 0;
            }
            break;

        case 1:
            if(tvFlag==0){
                animation = new TranslateAnimation(one, two, 0, 0);
                AStockOpenView.setTextColor(Color.parseColor("#FFFFFF"));
                HKStockOpenView.setTextColor(Color.parseColor("#58c4fd"));
                tvFlag = 1;
            }
            break;
		}
        if (animation == null) {
            return;
        }
        animation.setFillAfter(true);
        // Each move animates from the previous quarter offset to the new one over 150 ms and holds
        // the end position, because the view's layout position itself never changes.
        animation.setDuration(150);
        mImageView.setAnimation(animation);		
	} 
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if(viewId == R.id.tv_out){
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				//友盟统计
				Map<String, String> map = new HashMap<String, String>();
				map.put("点击次数", "");
				map.put("独立用户数", "");
				MobclickAgent.onEventValue(this,
						"clickMeOpenAccount_return",
						map, 0);
			}
			finish();
			overridePendingTransition(R.anim.noamin,R.anim.push_right_out);
		} else if (viewId == R.id.tv_a) {
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				//友盟统计
				Map<String, String> map = new HashMap<String, String>();
				map.put("点击次数", "");
				map.put("独立用户数", "");
				MobclickAgent.onEventValue(this,
						"clickMeOpenAccount_ag",
						map, 0);
			}
			// Only the page changes here; the label colors, the indicator and tvFlag follow
			// through onPageSelected.
			mViewPager.setCurrentItem(0);
		}else if (viewId == R.id.tv_hk) {
			if("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)){
				//友盟统计
				Map<String, String> map = new HashMap<String, String>();
				map.put("点击次数", "");
				map.put("独立用户数", "");
				MobclickAgent.onEventValue(this,
						"clickMeOpenAccount_gg",
						map, 0);
			}
			mViewPager.setCurrentItem(1);
		}		
	}
	
	/**
	 * Static, so it holds no reference to the activity. It serves fragments from the list built in
	 * initViewPageData, where index 0 must be A and index 1 must be HK to match the tabs.
	 */
	public static class MyAdapter extends FragmentStatePagerAdapter{

		private ArrayList<Fragment> mArrayList;
		
		public MyAdapter(FragmentManager fm,ArrayList<Fragment> array) {
			super(fm);
			mArrayList = array;
		}

		@Override
		public int getCount() {
			return mArrayList.size();
		}

		/**
		 * Returns the pre-built instance, so the same two fragment objects are handed back
		 * whenever the adapter asks for a page again.
		 */
		@Override
		public Fragment getItem(int position) {
			// 用给入的参数作为position取值用
			return mArrayList.get(position);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			System.out.println("position Destory"+position); 
			super.destroyItem(container, position, object);
		}		
	}
	
	/**
	 * Read by ItemAdapter's click handler to choose the market passed to WebViewActivity.
	 */
	public int getTvFlag(){
		return tvFlag;
	}
}
