/*
 * Lets the user pick a blue or black theme and marks the current choice with a check icon. The
 * choice is stored through mSharePreferenceUtil as an int, where 0 means blue and 1 means black.
 * onResume reads the stored value to set the check icons. Clicking a theme may log an analytics
 * event, stores the new value only if it differs, then finishes this screen and starts a fresh
 * copy so it is rebuilt. BaseApplaction.changeTheme() is called after every theme click, whether
 * or not the value changed.
 */
package com.velverio.iqdii.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 设置主题页面
 */

public class ThemeChangeActivity extends BaseActivity implements
        View.OnClickListener {

    private RelativeLayout mRelativeLayoutBlueTheme;// 蓝色主题布局
    private RelativeLayout mRelativeLayoutBlackTheme;// 黑色主题布局
    private ImageView mImageView1;// 已选择蓝色主题图标
    private ImageView mImageView2;// 已选择黑色主题图标
    private Button mButtonBack;// 关闭页面按钮
    /**
     * Top bar, registered with setLongClickShareView in onCreate.
     */
    private RelativeLayout mTopBarBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_me_themechange);

        // findViews must run before setListners, which calls methods on the views found there.
        findViews();
        setListners();

        setLongClickShareView(mTopBarBg);
    }

    private void findViews() {
        mTopBarBg = (RelativeLayout) findViewById(R.id.rl_me_themechange_topbar_bg);
        mRelativeLayoutBlueTheme = (RelativeLayout) findViewById(R.id.rl_bluetheme);
        mRelativeLayoutBlackTheme = (RelativeLayout) findViewById(R.id.rl_blacktheme);
        mImageView1 = (ImageView) findViewById(R.id.iv_1_ct);
        mImageView2 = (ImageView) findViewById(R.id.iv_2_ct);
        mButtonBack = (Button) findViewById(R.id.bt_back_ct);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check icons are refreshed on every resume, including when a restarted copy of this
        // screen comes to the front.
        initCurrentTheme();
    }

    private void setListners() {
        mRelativeLayoutBlueTheme.setOnClickListener(this);
        mRelativeLayoutBlackTheme.setOnClickListener(this);
        mButtonBack.setOnClickListener(this);
    }

    /**
     * 根据SharedPreferences配置文件，确定当前应用已使用的主题颜色
     */
    private void initCurrentTheme() {
        // Only 0 and 1 are handled. Any other stored value leaves both icons as the layout defines
        // them.
        int currentTheme = mSharePreferenceUtil.getCurrentTheme();

        if (currentTheme == 1) {// 用户选择显示黑色主题，则黑色主题右侧勾选显示
            mImageView2.setVisibility(View.VISIBLE);
            mImageView1.setVisibility(View.GONE);
        } else if (currentTheme == 0) {// 当前为蓝色主题，则蓝色主题右侧勾选显示
            mImageView1.setVisibility(View.VISIBLE);
            mImageView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The two layouts and the back button share this listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.bt_back_ct:// 关闭页面
                finish();
                overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
                break;
            case R.id.rl_bluetheme:// 点击切换至蓝色主题
                // The analytics event is sent only when BaseApplaction.curentPKGName equals this
                // package string, with the theme name as the theme_ID attribute and a value of 0.
                if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("theme_ID", "blue");
                    MobclickAgent.onEventValue(this, "clickSetting_theme", map, 0);
                }
                int currentTheme = mSharePreferenceUtil.getCurrentTheme();
                // The switch happens only when black (1) is current. Clicking blue while blue is
                // already stored does not write a value or restart the screen.
                if (currentTheme==1) {
                    mSharePreferenceUtil.setCurrentTheme(0);
                    mImageView1.setVisibility(View.VISIBLE);
                    mImageView2.setVisibility(View.GONE);

                    // Finishing and starting a new instance runs onCreate again, so the layout is
                    // inflated anew after the preference changes.
                    finish();
                    startActivity(new Intent(ThemeChangeActivity.this, ThemeChangeActivity.class));


                }
                // Runs even when the theme was already blue and nothing was stored.
                BaseApplaction app = (BaseApplaction) getApplication();
                app.changeTheme();
                break;
            case R.id.rl_blacktheme:// 点击切换至黑色主题
                if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("theme_ID", "black");
                    MobclickAgent.onEventValue(this, "clickSetting_theme", map, 0);
                }
                int currentTheme2 = mSharePreferenceUtil.getCurrentTheme();
                // The switch happens only from blue (0). A stored value other than 0 or 1 is left
                // unchanged.
                if (currentTheme2==0) {
                    mSharePreferenceUtil.setCurrentTheme(1);
                    mImageView2.setVisibility(View.VISIBLE);
                    mImageView1.setVisibility(View.GONE);
                    finish();
                    startActivity(new Intent(ThemeChangeActivity.this, ThemeChangeActivity.class));

                }
                BaseApplaction app2 = (BaseApplaction) getApplication();
                app2.changeTheme();
                break;
            default:
                break;
        }

    }

}
