package com.velverio.iqdii.comm;

/**
 * 与 MainTabActivity2 是同一个主界面：底部栏的静态控件、mTabHost 和 OnTabReselectListener 都继承自它，
 * 启动主界面一律用 MainTabActivity2.class。
 */
public class MainTabActivity extends MainTabActivity2 {
}
