/*
 * Full-screen five-page guide shown in a ViewPager with five dot indicators. Tapping the last
 * page, or dragging while on it, calls intentToLoginActivity. With tag 0 (the default), that
 * either opens the invite page or runs an anonymous login in the background, stores its session,
 * broadcasts a login action and opens the main tab screen. Any other tag just finishes. The
 * isClick flag lets only one such transition start.
 */
package com.velverio.iqdii.comm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velverio.iqdii.R;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.Msg;

import java.util.ArrayList;
import java.util.List;

public class IntroductionActivity extends BaseActivity {

    // 设置底部游标的显示
    private View dot0, dot1, dot2, dot3, dot4;

    /**
     * Last scroll state from onPageScrollStateChanged; onPageScrolled treats 1 (dragging) as the
     * trigger.
     */
    private int selectedFlag = 0;
    private ViewPager viewPager;
    private ArrayList<View> views;
    private View view1, view2, view3, view4, view5;
    /**
     * Written only through the adapter's setCurrentPos.
     */
    private int pos = 0;
    private int tag;
    private List<View> dots;
    private ViewPagerAdapter vpAdapter;
    /**
     * Written only through the adapter's setMaxPage.
     */
    private int maxPos = 0;
    /**
     * Starts true and is cleared at the first transition, so repeated taps or scroll callbacks
     * start only one.
     */
    private boolean isClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes right
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ly_introduction);

        // 获得标识 tag
        tag = getIntent().getIntExtra("tag", 0);

        // initView must run first, because initData uses the pager, adapter and pages it creates.
        initView();
        initData();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        LayoutInflater mLi = LayoutInflater.from(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        view1 = mLi.inflate(R.layout.ly_guide_view01, null);
        view2 = mLi.inflate(R.layout.ly_guide_view02, null);
        view3 = mLi.inflate(R.layout.ly_guide_view03, null);
        view4 = mLi.inflate(R.layout.ly_guide_view04, null);
        view5 = mLi.inflate(R.layout.ly_guide_view05, null);

        views = new ArrayList<View>();
        // The adapter holds this same list, so the pages added later in initData become visible to
        // it.
        vpAdapter = new ViewPagerAdapter(views);

        // 加载底部游标
        dot0 = findViewById(R.id.v_dot0);
        dot1 = findViewById(R.id.v_dot1);
        dot2 = findViewById(R.id.v_dot2);
        dot3 = findViewById(R.id.v_dot3);
        dot4 = findViewById(R.id.v_dot4);
        dots = new ArrayList<View>();
        dots.add(dot0);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);
    }

    private void initData() {

        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setAdapter(vpAdapter);

        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        views.add(view5);

        // The list was empty when setAdapter ran (count 0), so the pager must be told about the
        // five pages added since.
        vpAdapter.notifyDataSetChanged();

        // Only the fifth page responds to taps.
        view5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intentToLoginActivity();
            }
        });
    }

    private void intentToLoginActivity() {
        // 应用第一次启动进入
        if (tag == 0) {
            // A preference value of 1 routes to the invite page; any other value goes to anonymous
            // login.
            if (mSharePreferenceUtil.getNeedInviteneed() == 1) { // 需要邀请时进入邀请页
                if (!isClick) {
                    return;
                }
                isClick = false;
                Intent intent = new Intent();
                intent.setClass(IntroductionActivity.this,
                        JYBInviteActivity.class);
                this.startActivity(intent);
                IntroductionActivity.this.finish();
                IntroductionActivity.this.overridePendingTransition(
                        R.anim.right_in, R.anim.push_left_out);
            } else {
                if (isClick) {
                    isClick = false;
                    // The login request runs on a background thread; onPostExecute then runs on
                    // the main thread to update state and start activities.
                    AsyncTask<Void, Void, Msg<Res3Login>> task = new AsyncTask<Void, Void, Msg<Res3Login>>() {

                        @Override
                        protected Msg<Res3Login> doInBackground(Void... params) {
                            Msg<Res3Login> msg = mDataManager
                                    .anonymousLogin(new ReqParams(
                                            getParams_2()));
                            return msg;

                        }

                        @Override
                        protected void onPostExecute(Msg<Res3Login> msg) {
                            // Resets login info and clears the broker lists before storing the
                            // anonymous session.
                            try {
                                loginInfo.init();
                                MarketUserManager.marketType = 1;
                                MarketUserManager.mBindInfos = new ArrayList<>();
                                MarketUserManager.mBrokerInfos = new ArrayList<>();
                                loginInfo.setAnnoymousInfo("",
                                        msg.getT().session);// 初始化用户登录信息
                            } catch (Exception e) {
                                // If msg or its payload is null, the exception lands here and an
                                // empty session is stored instead.
                                loginInfo.setAnnoymousInfo("", "");// 初始化用户登录信息
                            }
                            Intent socketIntent = new Intent();
                            // Broadcasts the login action even when the login failed, so receivers
                            // registered for it can react.
                            socketIntent
                                    .setAction("com.velverio.iqqdii.user.login");
                            sendBroadcast(socketIntent);

                            int gotoPage = 0;

                            try {
                                // getExtras() returns null when the intent has no extras; the
                                // resulting exception is swallowed and gotoPage stays 0.
                                gotoPage = getIntent().getExtras().getInt("goto",
                                        0);
                            } catch (Exception e) {
                            }

                            // With gotoPage 0, the main tab screen opens with what=2; any other
                            // value just finishes, returning to the previous screen.
                            if (gotoPage == 0) {
                                Intent intent = new Intent(
                                        IntroductionActivity.this, MainTabActivity2.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("what", 2);
                                IntroductionActivity.this.startActivity(intent);
                            }
                            IntroductionActivity.this.finish();

                        }
                    };
                    task.execute();
                }
            }
        }
        // 应用第二次使用或第一次进入应用的第一次关闭 直接finish
        else {
            // Covers every nonzero tag: no login is done, and the guide simply closes.
            finish();
        }

    }

    public class MyOnPageChangeListener implements
            android.support.v4.view.ViewPager.OnPageChangeListener {
        private boolean left = false;
        private boolean right = false;
        private boolean isScrolling = false;
        private int lastValue = -1;

        /**
         * state滑动中的状态 有三种状态（0，1，2） 1：正在拖动 2：自动滑向目标页 0：什么都没做
         */
        public void onPageScrollStateChanged(int state) {

            selectedFlag = state;
            // State 1 is a drag in progress; 0 and 2 both clear isScrolling.
            if (state == 1) {
                isScrolling = true;
            } else {
                isScrolling = false;
            }
            if (state == 2) {
                left = right = false;
            }
        }

        /**
         * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比 offsetPixels:当前页面偏移的像素位置
         */
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // Index 4 is the last page, so dragging on it (for example, swiping past the end)
            // starts the transition. This callback fires many times per drag, and isClick keeps
            // only the first call effective on the tag-0 path.
            if (position == 4 && selectedFlag == 1) {
                intentToLoginActivity();
            }
        }

        public void onPageSelected(int position) {
            // The bound of 5 matches the five dots added in initView; the selected page's dot gets
            // the focused drawable and all others the normal one.
            for (int i = 0; i < 5; i++) {
                if (position == i) {
                    dots.get(i).setBackgroundResource(R.drawable.dot_focused);
                } else {
                    dots.get(i).setBackgroundResource(R.drawable.dot_normal);
                }
            }

        }
    }

    public class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return views != null ? views.size() : 0;
        }

        public void setMaxPage(int position) {
            maxPos = position;
        }

        public void setCurrentPos(int position) {
            pos = position;
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(views.get(position), 0);

            // The page view itself is the key, which isViewFromObject matches by identity.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages stay in the list after removal, so paging back re-adds the same inflated view
         * instead of inflating a new one.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

    }

}
