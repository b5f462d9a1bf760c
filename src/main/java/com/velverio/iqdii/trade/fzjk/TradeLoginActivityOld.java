/*
 * Hosts a two-page trading entry screen: page 0 shows the signed-in profile and a login button,
 * and page 1 is a searchable broker list with a strip of up to four recently picked brokers.
 * onCreate restores the saved page index, runs init and findViews, and each onResume rebuilds the
 * broker tables and a fresh pager adapter, whose instantiateItem attaches a page and then looks up
 * that page's views with findViewById. Those view fields stay null until their page exists, so
 * changeTheme null-checks them. Login runs on a worker thread and reports back through
 * runOnUiThread or mHandler. Most cross-screen state lives in static TraderHelpUtil fields such as
 * view_page_index and currBrokerPrefix.
 */
package com.velverio.iqdii.trade.fzjk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Account;
import com.velverio.iqdii.datamanager.bean.LoginRes;
import com.velverio.iqdii.me.PersonalInfoActivity;
import com.velverio.iqdii.trade.HoldingActivity;
import com.velverio.iqdii.trade.PwdActivity;
import com.velverio.iqdii.trade.TradeBaseActivity;
import com.velverio.iqdii.trade.adapter.BrokerItemAdapter;
import com.velverio.iqdii.trade.bean.BrokerInfo;
import com.velverio.iqdii.util.ErrDialog;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.velverio.iqdii.util.ToastUtils;
import com.velverio.iqdii.util.TradeConstant;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeLoginActivityOld extends TradeBaseActivity {
    
    private static String serverName = "";
    /**
     * Static, so it outlives this instance. onResume sets it to true after loading the remembered
     * name from the file. While it is true and current_name is non-null, later resumes show
     * current_name instead of reading the file. The disclaimer's confirm button clears it again.
     */
    private static boolean   Flag = false;
    private String app_id_qq;
    private ImageView ck_real_save_account;
    private Button mButtonRealTrade, mButtonImitationTrade;
    /**
     * Written by the login worker thread and read on the main thread by mHandler and the
     * disclaimer dialog. It must be assigned before mHandler receives message 0 or 1, which the
     * worker guarantees by sending only after the assignment.
     */
    LoginRes mLoginRes;
    private RelativeLayout mTopBarBg;
    private ViewPager mViewPagerTrade;
    private TextView mServerName;
    
    private SharedPreferences pref;
    /**
     * Page views in pager order: index 0 is the simulation layout and index 1 is the real-broker
     * selection layout. The pager position, TraderHelpUtil.view_page_index and this list index all
     * share that numbering.
     */
    private List<View> mlistViewsForViewPage;

    private EditText mRealPassword;
    private EditText mRealUserName;

    /**
     * Fetched in onCreate and used only by onTouchEvent to hide the soft keyboard.
     */
    InputMethodManager imm;

    /**
     * User name sent to the login call. For page 0, bt_trade_login fills it from loginInfo.session
     * just before logging in. The password field is passed to login as it stands.
     */
    private String mEditTextUserNameValue = "";
    private String mEditTextPasswordValue = "";
    /**
     * Static flag that is 1 while the real-trade page timing is open in the analytics library. The
     * real-trade button sets it and starts timing, the imitation button clears it and ends timing,
     * and onPause/onResume end and restart timing only while it is 1, so start and end calls stay
     * paired.
     */
    private static int realTradePageTracked = 0;
    /**
     * Remember-me choices for each page. After a successful login, saveStatusToFile stores the
     * user name when the current page's flag is true, and an empty string otherwise. onResume and
     * the ck_real_save_account click keep isRealSelect in step with the on/off image.
     */
    private boolean isSimulationSelect = false;
    private boolean isRealSelect = false;

    // 三方登陆
    private Button mThirdExit;
    private ImageView mUserPictrue;
    private ImageView mThridIcon;
    private TextView mThridUsername;
    private TextView mThridUserId;
    private TextView mThridLoginState;
    private LinearLayout mThridLoginLyout;
    private LinearLayout mThridInfoLayout;
    private FrameLayout mSimulationBG;
    /**
     * Created in init and fed every activity result in onActivityResult, which lets the single
     * sign-on flow finish.
     */
    private SsoHandler mSsoHandler;

    private Button  mButtonThridLogin;
    private TextView mLoginText;
    /**
     * Built once in initDialogLoading during onCreate, so showDialog and closeDialog can assume it
     * is non-null.
     */
    private Dialog mDialogLoading;
    // 真正交易选股
    private EditText mEtBrokerSearch;
    private TextView mTvHisBrokerNum;
    private TextView mTvBrokerNum;
    private ListView mLvBrokers;
    private ListView mLvRealBroker;
    private BrokerItemAdapter mBrokerAdapter;
    private LinearLayout mLLHisBroker;
    private RelativeLayout mRLHisBrokerTitle;
    private RelativeLayout mRlBrokerTitle;
    private TextView mTvHisTitle; 
    private TextView mTvHisTitle1;
    private TextView mTvHisTitle2;
    private TextView mTvBrokerTitle;
    private TextView mTvBrokerTitle1;
    private TextView mTvBrokerTitle2;
    private LinearLayout mLlMain;
    private ImageView mBrokerIcon;
    
    /**
     * Full broker list in resource-array order, rebuilt by initBrokers. The search box filters
     * this list into the adapter without changing it, and an empty query puts it back.
     */
    private ArrayList<BrokerInfo> mBrokerInfos;
    /**
     * Recent broker codes, oldest first, holding at most four entries. It is refilled from
     * preferences by initHisBrokers and trimmed by addBrokerToHis.
     */
    private ArrayList<String> mHisBrokers;
    
    private TextView mTradeLogin1;
    private TextView mTradeLogin2;
    private TextView mTradeLogin3;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: init creates the loading dialog and SSO handler, findViews binds the
        // tab buttons and pager, and both must finish before onResume, which uses those fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_trade_login);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored value of 0 leaves the static index as it is, because only a non-zero value
        // overwrites it. For example, a stored 1 opens the real-broker page, while a stored 0
        // keeps whatever view_page_index already holds.
        int index = pref.getInt("pageIndex", 0);
        if (index != 0)
            TraderHelpUtil.view_page_index = index;
        TraderHelpUtil.IS_UAT = res.getBoolean(R.bool.is_uat);
        init();

        mBaseApplaction.removeTradeActivity(this);
        TraderHelpUtil.applicationPackageName = this.getApplication().getPackageName();

        // Binds only the views in the activity layout. The page views are bound later by the
        // adapter, once each page has been attached.
        findViews();

        // Kept for onTouchEvent. Reading it here avoids a service lookup on every touch.
        imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        ((BaseApplaction) getApplication()).addChangeThemeActivity(this);
        setLongClickShareView(mTopBarBg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing only when onResume or the real-trade button started it, which keeps
        // the start and end calls balanced.
        if (realTradePageTracked == 1) {
            if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName))
                MobclickAgent.onPageEnd("jyjrzsjy");
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. It reloads the broker resource arrays, re-creates the query
        // manager and installs a new pager adapter, so both pages are rebuilt and their view
        // fields are looked up again.
        initData();

        if (realTradePageTracked == 1) {
            if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName))
                MobclickAgent.onPageStart("jyjrzsjy");
        }
        setListeners();
        // The simulation page pins the broker key and prefix files to fixed values and then reads
        // the prefix back, so currBrokerPrefix always matches what is stored. The real page only
        // reads the prefix that REAL_BROKER_PREFIX already holds.
        if (TraderHelpUtil.view_page_index == 0) {
            // 模拟
            FileReadAndWrite.writeFiles(TradeLoginActivityOld.this, "TSCI", TraderHelpUtil.BROKER_KEY);
            FileReadAndWrite.writeFiles(TradeLoginActivityOld.this, "tsci_", TraderHelpUtil.BROKER_PREFIX);
            TraderHelpUtil.currBrokerPrefix = FileReadAndWrite.readFiles(TradeLoginActivityOld.this, TraderHelpUtil.BROKER_PREFIX);

            // Tab text colours swap with the page, and MyOnPageChangeListener uses the same
            // assignment: page 0 gives the real-trade button white and the imitation button grey,
            // and page 1 reverses it.
            mButtonRealTrade.setTextColor(res.getColor(R.color.white));
            mButtonImitationTrade.setTextColor(res.getColor(R.color.market_grey));
        } else {
            // 真正
            TraderHelpUtil.currBrokerPrefix = FileReadAndWrite.readFiles(TradeLoginActivityOld.this,
                    TraderHelpUtil.REAL_BROKER_PREFIX);
            mButtonRealTrade.setTextColor(res.getColor(R.color.market_grey));
            mButtonImitationTrade.setTextColor(res.getColor(R.color.white));
        }
        // An empty remembered-name file means remember-me is off, so the switch image is set to
        // off and the box is cleared. Otherwise the stored name is shown and the switch is set to
        // on.
        if (Flag == true && current_name != null && mRealUserName != null) {
            mRealUserName.setText(current_name);
        } else {
            if (ck_real_save_account != null && mRealUserName != null) {
                if (FileReadAndWrite.readFiles(TradeLoginActivityOld.this, "local_data_real").equals("")) {
                    isRealSelect = false;
                    ck_real_save_account.setBackgroundResource(R.drawable.off);
                    mRealUserName.setText("");
                } else {
                    isRealSelect = true;
                    ck_real_save_account.setBackgroundResource(R.drawable.on);
                    mRealUserName.setText(FileReadAndWrite.readFiles(TradeLoginActivityOld.this, "local_data_real"));
                }
                // Set only when both views exist, so the file branch keeps running until they have
                // been bound.
                Flag = true;
            }
        }

        ((BaseApplaction) getApplication()).flagTradeHadStart = true;
        boolean flagTradeHadStart = ((BaseApplaction) getApplication()).flagTradeHadStart;
        // Applies the theme last, after initData has swapped in the new pager adapter.
        changeTheme();
    }

    private void findViews() {
        // Only the top bar, the two tab buttons and the pager are bound here. All other views
        // belong to the pager pages.
        mTopBarBg = (RelativeLayout) findViewById(R.id.rl_trade_top);
        mButtonRealTrade = (Button) this.findViewById(R.id.bt_real_trade);
        mButtonImitationTrade = (Button) this.findViewById(R.id.bt_imitation_trade);
        mViewPagerTrade = (ViewPager) findViewById(R.id.vPager);
    }

    private void setListeners() {

        // The activity is the shared click listener and onClick routes by view id. This runs on
        // every resume, and setting the listener again just replaces it.
        mButtonRealTrade.setOnClickListener(this);
        mButtonImitationTrade.setOnClickListener(this);
    }

    /**
     * Set to the login user name when the disclaimer is confirmed, and written back into the
     * user-name box by onResume while Flag is true.
     */
    private String current_name;

    /**
     * 数据初始化.
     */
    private void initData() {
        // Any non-zero login state resets AccountFlag to 0 and AccountIndexFlag to 100 before the
        // screen is rebuilt.
        if (TraderHelpUtil.tradeLoginState != 0) {
            TraderHelpUtil.AccountFlag = 0;
            TraderHelpUtil.AccountIndexFlag = 100;
        }

        // These arrays must be index-aligned: entry i of every array, and of the icon lists filled
        // below, describes the same broker. initBrokers and setHisBrokerView both read them by
        // that shared index.
        TradeConstant.brokerKeys = res.getStringArray(R.array.brokers);
        TradeConstant.brokerPackageNames = res.getStringArray(R.array.broker_package_names);
        TradeConstant.brokerNames = res.getStringArray(R.array.names);
        TradeConstant.brokerAbbrs = res.getStringArray(R.array.broker_abbrs);
        TradeConstant.brokerMarkets = res.getStringArray(R.array.broker_markets);
        
        for(CharSequence key:TradeConstant.brokerKeys){
            // Icon resources are found by name built from the lowercased key. For example, key
            // "GTJ" looks up drawables "gtj_icon" and "gtj_small_icon".
            TradeConstant.brokerIcons.add(TraderHelpUtil.getResourcesID(res, key.toString().toLowerCase() +"_icon", "drawable"));
            TradeConstant.brokerSmallIcons.add(TraderHelpUtil.getResourcesID(res, key.toString().toLowerCase() +"_small_icon", "drawable"));
        }

        // 错误提示码
        ErrDialog.initErrorMap(1);
        // Must run before the login button is used: onClick aborts with a toast when mQueryDataMgr
        // is still null.
        initQueryDataManager(this);

        // Builds both page views and a new adapter. The page-change listener is attached
        // afterwards, on the pager that now holds this adapter.
        initViewPage();// 初始化ViewPage

        mViewPagerTrade.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化ViewPage.
     */
    private void initViewPage() {
        // A new list on each call. The add order fixes the page index, with simulation at 0 and
        // real-broker selection at 1.
        mlistViewsForViewPage = new ArrayList<View>();// 初始化界面
        LayoutInflater mInflater = this.getLayoutInflater();

        // 把模拟交易、真正交易布局添加到viewpage
        mlistViewsForViewPage.add(mInflater.inflate(R.layout.ly_trade_simulation, null));
        mlistViewsForViewPage.add(mInflater.inflate(R.layout.ly_trade_real_select_new, null));

        // The pager restores the remembered page from the static index, not from saved adapter
        // state, because saveState returns null.
        mViewPagerTrade.setAdapter(new TradeViewPageAdapter(mlistViewsForViewPage));
        mViewPagerTrade.setCurrentItem(TraderHelpUtil.view_page_index);
    }

    /**
     * 初始化ViewPage内布局及添加监听器等.
     */
    public class TradeViewPageAdapter extends PagerAdapter {

        /**
         * Shared with the activity's list, so page views are created once per initViewPage call
         * and reused by instantiateItem and destroyItem.
         */
        public List<View> mListViews;

        /**
         * Copied from loginInfo when page 0 is instantiated for a signed-in user, and only stored
         * here.
         */
        private boolean qqIsBind ;
        private boolean sinaIsBind ;
        private boolean weiXinIsBind;
        private boolean facebookIsBind;
        public TradeViewPageAdapter(List<View> mListViews) {
            this.mListViews = mListViews;// 构造方法，参数是页卡。
        }

        /**
         * Removes the page view that instantiateItem added, so the pager can attach that same view
         * again when the page comes back.
         */
        @Override
        public void destroyItem(View view, int position, Object obj) {
            ((ViewPager) view).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View view) {

        }

        @Override
        public int getCount() {
            // Two pages, the size of the list built in initViewPage.
            return mListViews.size();// 返回页卡的数量
        }

        /**
         * The page is attached to the pager before its views are looked up, because getThridView
         * and getRealView use the activity's findViewById, which only finds attached views. Page 0
         * then shows either the profile block or the sign-in block, and page 1 builds the broker
         * list and history strip.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            if (position < 3) {
                ((ViewPager) view).addView(mListViews.get(position % 3), 0);
            }
            if (position == 0) {
                getThridView();

                // Only the value "loged" counts as signed in. Any other value hides the profile
                // block and shows the third-party login block.
                if (loginInfo.userType.equals("loged")) {
                    mThridInfoLayout.setVisibility(View.VISIBLE);
                    mThridLoginLyout.setVisibility(View.GONE);
                    mThridUsername.setText(loginInfo.unn);
                    mThridUserId.setText(loginInfo.uid);
                    String incon = loginInfo.userIcon;
                    // The placeholder drawable is used while loading, for an empty URI and on
                    // failure. Images are cached in memory and on disc.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.user2x)
                            .showImageForEmptyUri(R.drawable.user2x)
                            .showImageOnFail(R.drawable.user2x)
                            .cacheInMemory(true)
                            .cacheOnDisc(true)
                            .build();
                    // An icon value that starts with "i" is drawn from getHeadIconDrawable. Any
                    // other value, such as an image address, goes to the image loader. For
                    // example, "i2" uses the local drawable, while a value starting with "h" is
                    // loaded remotely.
                    if (incon != null && incon.startsWith("i")) {
                        mUserPictrue.setImageDrawable(getHeadIconDrawable());
                    } else {
                        imageLoader.displayImage(loginInfo.userIcon, mUserPictrue, options);
                    }

                    qqIsBind = loginInfo.qq_bind;
                    sinaIsBind = loginInfo.weibo_bind;
                    weiXinIsBind = loginInfo.weixin_bind;
                    facebookIsBind = loginInfo.fb_bind;
                    String loginType = loginInfo.loginType;
                    // Only the "wb" and "fb" login types change the icon and status text. Other
                    // types keep whatever the layout defines.
                    if ("wb".equals(loginType)) {
                        mThridIcon.setImageResource(R.drawable.trade_sina);
                        mThridLoginState.setText("已登录");
                    } else if ("fb".equals(loginType)) {
                        mThridIcon.setImageResource(R.drawable.trade_facebook);
                        mThridLoginState.setText("已登录");
                    }
                } else {
                    mThridInfoLayout.setVisibility(View.GONE);
                    mThridLoginLyout.setVisibility(View.VISIBLE);
                }
            }
            if (position == 1) {
                getRealView();
            }

            // The theme is re-applied every time a page is created, because that page's views were
            // just bound and changeTheme skips the ones that are still null.
            TradeLoginActivityOld.this.changeTheme();
            // Returns the view itself as the page key, which is what the identity check in
            // isViewFromObject expects.
            return mListViews.get(position % 3);
        }
        
        /**
         * Binds the real-broker page, then fills the history strip and the full broker list.
         * mHisBrokers has to be created before initHisBrokers runs, because that method clears and
         * refills it.
         */
        private void getRealView() {
            // 交易列表选股
            mEtBrokerSearch = (EditText) findViewById(R.id.et_broker_search);
            mTvHisBrokerNum = (TextView) findViewById(R.id.tv_his_number);
            mTvBrokerNum = (TextView) findViewById(R.id.tv_total_number);
            mLvBrokers = (ListView) findViewById(R.id.lv_brokers);
            mLLHisBroker = (LinearLayout)findViewById(R.id.ll_history_container);
            mRLHisBrokerTitle = (RelativeLayout)findViewById(R.id.rl_his_broker_title);

            mHisBrokers = new ArrayList<String>();
            initHisBrokers();
            initBrokers();
            
            // The title and background views are bound after the list is filled. They are only
            // restyled by changeTheme, which runs when instantiateItem finishes.
            mLlMain = (LinearLayout)findViewById(R.id.trade_real_select_ll_layout);
            mRlBrokerTitle = (RelativeLayout)findViewById(R.id.rl_broker_title);
            mTvHisTitle = (TextView)findViewById(R.id.tv_his_broker_title);
            mTvHisTitle1 = (TextView)findViewById(R.id.tv_left_char);
            mTvHisTitle2 = (TextView)findViewById(R.id.tv_right_char);
            mTvBrokerTitle = (TextView)findViewById(R.id.tv_broker_title);
            mTvBrokerTitle1 = (TextView)findViewById(R.id.tv_left_char_1);
            mTvBrokerTitle2 = (TextView)findViewById(R.id.tv_right_char_1);
            
            // A tap records the broker as most recent, redraws the history strip, logs an
            // analytics event for the app's own package and then opens the broker.
            mLvBrokers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // The position refers to the adapter's current list, which may be the filtered
                    // search result, so the broker is read from the adapter and not from
                    // mBrokerInfos.
                    final String brokerCode = mBrokerAdapter.getItem(position).brokerCode;
                    addBrokerToHis(brokerCode);
                    initHisBrokers();

                    //埋点 ： 各券商的点击数
                    if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("brokers_ID", brokerCode);
                        MobclickAgent.onEventValue(TradeLoginActivityOld.this, "clickTrade_bokers", map, 0);
                    }

                    final String mPackageName = mBrokerAdapter.getItem(position).brokerPackageName;
                    // An installed broker app is launched directly, except for "GKS", which always
                    // opens the in-app activity whose class name is stored in a string resource.
                    // Any other broker that is not installed gets a browser intent for its
                    // download URL.
                    if (isPackageExisted(mPackageName) && !brokerCode.equals("GKS")) {
                        PackageManager packageManager = getPackageManager();
                        Intent resolveIntent = packageManager.getLaunchIntentForPackage(mPackageName);
                        TradeLoginActivityOld.this.startActivity(resolveIntent);
                    } else {
                        if (brokerCode.equals("GKS")) {
                            Intent intent = new Intent();
                            intent.setClass(TradeLoginActivityOld.this, TraderHelpUtil.StringToClass(getResources().getString(R.string.gks_trade_activity_tab_login)));
                            TradeLoginActivityOld.this.startActivity(intent);
                        } else {
                            // Codes that getDownloadUrl does not list come back as an empty
                            // string, which is then parsed as the URI.
                            String downlandStr = getDownloadUrl(brokerCode);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downlandStr));
                            TradeLoginActivityOld.this.startActivity(intent);
                        }
                    }
                }
            });
            
            mEtBrokerSearch.addTextChangedListener(new TextWatcher() {
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only the typed text is lowercased, so a broker matches only if its stored
                    // abbreviation is already lowercase and contains the text. For example, "GT"
                    // becomes "gt", which matches an abbreviation "gtj" but not "GTJ". Clearing
                    // the box puts the full list back.
                    if(!s.toString().equals("")) {
                        String text = s.toString().toLowerCase();
                        ArrayList<BrokerInfo> result = new ArrayList<BrokerInfo>();
                        for(int i = 0; i< mBrokerInfos.size(); i++) {
                            String abbr = mBrokerInfos.get(i).brokerAbbr;
                            if(abbr.contains(text) || abbr.equals(text)) {
                                result.add(mBrokerInfos.get(i));
                            }
                        }

                        // The filtered result replaces the adapter's data, and the item-click
                        // handler then reads positions from that result.
                        mBrokerAdapter.updateData(result);
                    } else mBrokerAdapter.updateData(mBrokerInfos);
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                    
                }
            });
        }

        /**
         * Maps each supported broker code to its download-URL string resource. Any other code,
         * including null-free unknown ones, returns the empty string.
         */
        private String getDownloadUrl(String borkerKey){
            String url = "";
            if (borkerKey.equals("GTJ")) {
                url = TradeLoginActivityOld.this.getResources().getString(R.string.gtj_downlad_url);
            } else if (borkerKey.equals("GFS")) {
                url = TradeLoginActivityOld.this.getResources().getString(R.string.gfs_downlad_url);
            } else if (borkerKey.equals("CSS")) {
                url = TradeLoginActivityOld.this.getResources().getString(R.string.css_downlad_url);
            } else if (borkerKey.equals("PAS")) {
                url = TradeLoginActivityOld.this.getResources().getString(R.string.pas_downlad_url);

            } else if (borkerKey.equals("GDS")) {
                url = TradeLoginActivityOld.this.getResources().getString(R.string.gds_downlad_url);

            } else if (borkerKey.equals("CJS")) {
                url = TradeLoginActivityOld.this.getResources().getString(R.string.cjs_downlad_url);

            } else if (borkerKey.equals("CTS")) {
                url = TradeLoginActivityOld.this.getResources().getString(R.string.cts_downlad_url);
            } else if (borkerKey.equals("ECG")) {
                url = TradeLoginActivityOld.this.getResources().getString(R.string.ecg_downlad_url);
            } else if (borkerKey.equals("QLI")) {
                url = TradeLoginActivityOld.this.getResources().getString(R.string.qli_downlad_url);
            } else if (borkerKey.equals("GKS")) {
                url = TradeLoginActivityOld.this.getResources().getString(R.string.gks_downlad_url);
            } else if (borkerKey.equals("IND")) {
                url = TradeLoginActivityOld.this.getResources().getString(R.string.ind_downlad_url);
            } else if (borkerKey.equals("HBF")) {
                url = TradeLoginActivityOld.this.getResources().getString(R.string.hbf_downlad_url);
            }else if (borkerKey.equals("TFS")) {
                url = TradeLoginActivityOld.this.getResources().getString(R.string.tsf_downlad_url);
            }
            return url;
        }

        /**
         * Rebuilds the history strip from the "history_broker" preference, which stores codes
         * joined by "|", oldest first.
         */
        private void initHisBrokers() {
            String str = mSharePreferenceUtil.getString("history_broker", "");
            // The bar is escaped because split takes a regular expression. For example, "GTJ|CSS"
            // splits into [GTJ, CSS], while an empty preference gives one empty element, not an
            // empty array.
            String[] hisBrokers = str.split("\\|");
            
            // That one-empty-element case is how a missing history is detected, and it hides both
            // the history title and the container.
            if(hisBrokers.length > 0 && !hisBrokers[0].equals("")) {
                mRLHisBrokerTitle.setVisibility(View.VISIBLE);
                mLLHisBroker.setVisibility(View.VISIBLE);
            } else {
                mRLHisBrokerTitle.setVisibility(View.GONE);
                mLLHisBroker.setVisibility(View.GONE);
            }
            
            // Every slot is first reset to invisible with no click listener, so a slot used by a
            // longer earlier history does not keep an old broker or handler.
            for(int i=0; i<mLLHisBroker.getChildCount(); i++) {
                mLLHisBroker.getChildAt(i).setVisibility(View.INVISIBLE);
                mLLHisBroker.getChildAt(i).setOnClickListener(null);
            }
            
            // mHisBrokers is refilled in stored order, so it stays in step with the preference
            // string.
            mHisBrokers.clear();
            int hisNum = 0;
            for(int i=0; i< hisBrokers.length; i++) {
                // At most four entries are read. Entry i goes into child slot i of the container,
                // so the layout needs at least four TextView children.
                if(i >= 4) break;
                String code = hisBrokers[i];
                if(!code.equals("")) {
                    hisNum += 1;
                    mHisBrokers.add(code);
                    // An empty code, as produced by "A||B", is skipped without counting. Its slot
                    // stays invisible and later codes still use their own index.
                    TextView tvBroker = (TextView)mLLHisBroker.getChildAt(i);
                    tvBroker.setVisibility(View.VISIBLE);
                    setHisBrokerView(code, tvBroker);
                }
            }
            
            // Shows how many non-empty codes were placed, which is never more than four.
            mTvHisBrokerNum.setText(String.valueOf(hisNum));
        }
        
        private void initBrokers() {
            mBrokerInfos = new ArrayList<BrokerInfo>();
            // Builds one BrokerInfo per key from the index-aligned arrays, using the small icon.
            // This relies on every array being at least as long as brokerKeys.
            for(int i=0; i< TradeConstant.brokerKeys.length; i++) {
                BrokerInfo brokerInfo = new BrokerInfo(TradeConstant.brokerNames[i], TradeConstant.brokerKeys[i],TradeConstant.brokerAbbrs[i], TradeConstant.brokerSmallIcons.get(i), TradeConstant.brokerMarkets[i], TradeConstant.brokerPackageNames[i]);
                mBrokerInfos.add(brokerInfo);
            }
            // The adapter starts with the full list. The search watcher swaps its data later, and
            // the total count shown below is the full size.
            mBrokerAdapter = new BrokerItemAdapter(TradeLoginActivityOld.this, mBrokerInfos);
            mLvBrokers.setAdapter(mBrokerAdapter);
            
            // 设置总数量
            mTvBrokerNum.setText(String.valueOf(mBrokerAdapter.getCount()));
        }
        
        /**
         * Finds the broker by an exact key match, binds its name and large top icon to the slot,
         * and wires a click that launches or downloads the app the same way a list tap does.
         */
        private void setHisBrokerView(String brokerCode, final TextView tvBroker) {
            
            String brokerName = "";
            Integer brokerIcon = -1;
            String brokerPackageName = "";
            // A linear scan over the keys. brokerIcon keeps -1 unless a key matches, and it is
            // only used when a match filled in the name.
            for(int i=0; i< TradeConstant.brokerKeys.length; i++){
                if(brokerCode.equals(TradeConstant.brokerKeys[i])) {
                    brokerName = TradeConstant.brokerNames[i];
                    brokerIcon = TradeConstant.brokerIcons.get(i);
                    brokerPackageName = TradeConstant.brokerPackageNames[i];
                    break;
                }
            }
            final String mPackageName = brokerPackageName;
            
            // A code that is no longer in the resource arrays leaves the name empty, so the slot
            // is hidden instead of being shown blank.
            if(brokerName.equals("")) {
                tvBroker.setVisibility(View.INVISIBLE);
            } else {
                tvBroker.setText(brokerName);
                tvBroker.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(brokerIcon), null, null);
                // The package name is copied into a final local before this listener, so the click
                // uses the package found at bind time.
                tvBroker.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {

                        String packageName = mPackageName;
                        // An installed app, other than "GKS", is launched directly. In this
                        // handler the analytics event is only logged on the other path, unlike a
                        // tap in the main list.
                        if ( isPackageExisted(packageName) && !brokerCode.equals("GKS")) {
                            PackageManager packageManager = getPackageManager();
                            Intent resolveIntent = packageManager.getLaunchIntentForPackage(packageName);
                            TradeLoginActivityOld.this.startActivity(resolveIntent);
                        } else {
                            //埋点 ： 各券商的点击数
                            if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("brokers_ID", brokerCode);
                                MobclickAgent.onEventValue(TradeLoginActivityOld.this, "clickTrade_bokers", map, 0);
                            }

                            // "GKS" opens the in-app login activity. REORDER_TO_FRONT brings an
                            // existing instance forward instead of stacking a new one.
                            if (brokerCode.equals("GKS")) {
                                Intent intent = new Intent();
                                intent.setClass(TradeLoginActivityOld.this, TraderHelpUtil.StringToClass(getResources().getString(R.string.gks_trade_activity_tab_login)));
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                TradeLoginActivityOld.this.startActivity(intent);
                            } else {
                                String downlandStr = getDownloadUrl(brokerCode);
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downlandStr));
                                TradeLoginActivityOld.this.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }
        
        /**
         * Writes mHisBrokers back in the format initHisBrokers reads, with "|" between codes and
         * none at either end. For example, [GTJ, CSS] becomes "GTJ|CSS".
         */
        private void saveHisBrokers() {
            StringBuilder sb = new StringBuilder();
            for(int i=0; i< mHisBrokers.size(); i++) {
                if(i != 0) {
                    sb.append("|");
                }
                sb.append(mHisBrokers.get(i));
            }
            mSharePreferenceUtil.setString("history_broker", sb.toString());
        }
        
        /**
         * Keeps the history free of duplicates and capped at four, with the newest code last. For
         * example, [A,B,C,D] plus B gives [A,C,D,B], and [A,B,C,D] plus E gives [B,C,D,E].
         */
        private void addBrokerToHis(String code) {
            // A String argument picks List.remove(Object), so this removes the earlier entry for
            // the same code and leaves the list unchanged if there is none.
            mHisBrokers.remove(code);
            
            mHisBrokers.add(code);
            // Only one entry can be over the cap at a time, so dropping the oldest (index 0) is
            // enough.
            if(mHisBrokers.size() > 4) {
                mHisBrokers.remove(0);
            }
            
            saveHisBrokers();
        }
        
        /**
         * Binds the page-0 views and routes their clicks to the activity's onClick. Must run after
         * page 0 is attached and before instantiateItem reads these fields.
         */
        private void getThridView() {
            mThridLoginLyout = (LinearLayout)findViewById(R.id.trade_third_login_type);
            mThridInfoLayout = (LinearLayout)findViewById(R.id.trade_third_login_info);
            mButtonThridLogin = (Button)findViewById(R.id.bt_trade_login);
            mLoginText = (TextView)findViewById(R.id.login_textview);
            mThirdExit = (Button)findViewById(R.id.trade_third_logout);
            mUserPictrue = (ImageView)findViewById(R.id.trade_user_pictrue);
            mThridIcon = (ImageView)findViewById(R.id.trade_third_icon);
            mThridUsername = (TextView)findViewById(R.id.trade_user_name);
            mThridUserId = (TextView)findViewById(R.id.trade_jyb_id);
            mThridLoginState = (TextView)findViewById(R.id.trade_jyb_state);
            mSimulationBG = (FrameLayout)findViewById(R.id.trade_simulation_bg);

            // Setting the flags replaces any existing paint flags, so the link text is underlined
            // and anti-aliased.
            mLoginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mLoginText.getPaint().setAntiAlias(true);

            mButtonThridLogin.setOnClickListener(TradeLoginActivityOld.this);
            mLoginText.setOnClickListener(TradeLoginActivityOld.this);
            mThirdExit.setOnClickListener(TradeLoginActivityOld.this);
        }
        
        /**
         * Identity check: instantiateItem returns the page view itself as its key.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        /**
         * No pager state is saved. The page is restored from the static view_page_index.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }
    }

    /**
     * 定义的ViewPage翻页监听器,用于翻页时切换按钮颜色.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @SuppressWarnings("deprecation")
        @Override
        public void onPageSelected(int arg0) {
            // Swiping updates the shared page index, re-creates the query manager and swaps the
            // tab colours as onResume does. Unlike the tab buttons, it leaves the broker key and
            // prefix files untouched.
            switch (arg0) {

            case 0:
                TraderHelpUtil.view_page_index = 0;
                initQueryDataManager(TradeLoginActivityOld.this);
                mButtonRealTrade.setTextColor(res.getColor(R.color.white));
                mButtonImitationTrade.setTextColor(res.getColor(R.color.market_grey));
                break;
            case 1:
                TraderHelpUtil.view_page_index = 1;
                initQueryDataManager(TradeLoginActivityOld.this);
                mButtonRealTrade.setTextColor(res.getColor(R.color.market_grey));
                mButtonImitationTrade.setTextColor(res.getColor(R.color.white));
                break;

            default:
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key handling is left entirely to the inherited backKeyDown.
        return backKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN events that reach the activity, meaning no child consumed them, hide
        // the keyboard. When nothing is focused or the focus has no window token, the event passes
        // straight to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null)
                return super.onTouchEvent(event);

            // The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so the keyboard stays up if the
            // user explicitly forced it open.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 免责申明弹出对话框.
     */
    public void showDisclaimerDialog() {
        // Shown only after a successful page-1 login. The message is a string resource looked up
        // by name from the current prefix: for example, prefix "tsci_" resolves
        // "tsci_disclaimer_text". Back dismisses and consumes the key, cancel only dismisses, and
        // submit continues into the holdings screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.disclaimer)
                .setMessage(
                        res.getString(TraderHelpUtil.getResourcesID(res, TraderHelpUtil.currBrokerPrefix
                                + "disclaimer_text", "string")))
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean result = false;
                        // Only the back key is consumed. Every other key returns false so the
                        // dialog handles it as usual.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            result = true;
                        }
                        return result;
                    }
                }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Accepting sets the same login flags that mHandler sets for a page-0
                        // login, before the holdings screen starts.
                        TraderHelpUtil.isLogout = false;
                        TraderHelpUtil.tradeLoginState = 0;
                        TraderHelpUtil.isTradePressed = true;

                        // Clearing Flag sends the next onResume back to the remembered-name file
                        // branch.
                        Flag = false;

                        current_name = mEditTextUserNameValue;
                        
                        Intent mIntent = new Intent();
                        mIntent.setClass(TradeLoginActivityOld.this, HoldingActivity.class);
                        TradeLoginActivityOld.this.startActivity(mIntent);

                        // The login result is stored after the holdings activity has been started,
                        // still inside this click.
                        setmLoginRes(mLoginRes);
                    }
                }).show();
    }

    /**
     * 保存用户id到文件中.
     * 
     * @param userName
     */
    private void saveStatusToFile(String userName) {
        // Page 0 writes the file "local_data" and any other page writes "local_data_real", which
        // is the file onResume reads back. An empty string is written to mean remember-me is off.
        if (TraderHelpUtil.view_page_index == 0){
            FileReadAndWrite.writeFiles(TradeLoginActivityOld.this,userName,"local_data");
        }
        else {
            FileReadAndWrite.writeFiles(TradeLoginActivityOld.this,userName,"local_data_real");
        }
    }

    @Override
    public void onClick(View arg0) {
        // The base class handles the click first, then this switch acts on the ids this screen
        // owns.
        super.onClick(arg0);
        
        Intent mIntent = new Intent();
        switch (arg0.getId()) {
            // Logs the analytics event, loads the real broker prefix and switches the pager to
            // page 1. Page timing starts only if it is not already running.
            case R.id.bt_real_trade:

                //埋点 ： 真正交易事件及次数
                if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("点击次数", "");
                    map.put("独立用户数", "");
                    MobclickAgent.onEventValue(TradeLoginActivityOld.this, "clickTrade_realTrade", map, 0);
                }

                // The prefix is loaded before the page changes, so anything reading
                // currBrokerPrefix during the switch sees the real-broker value.
                TraderHelpUtil.currBrokerPrefix = FileReadAndWrite.readFiles(TradeLoginActivityOld.this,
                        TraderHelpUtil.REAL_BROKER_PREFIX);
                TraderHelpUtil.view_page_index = 1;

                // The guard keeps repeated taps from starting a second timing session.
                if (realTradePageTracked != 1) {
                    realTradePageTracked = 1;
                    if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName))
                        MobclickAgent.onPageStart("jyjrzsjy");
                }

                // If the page actually changes, setCurrentItem also triggers onPageSelected, which
                // re-creates the query manager.
                mViewPagerTrade.setCurrentItem(TraderHelpUtil.view_page_index);
                break;
            case R.id.bt_imitation_trade:

                // Timing is ended only if the real-trade button started it.
                if (realTradePageTracked == 1) {
                    realTradePageTracked = 0;
                    if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName))
                        MobclickAgent.onPageEnd("jyjrzsjy");
                }
                
                //埋点 ： 模拟交易事件及次数
                if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("点击次数", "");
                    map.put("独立用户数", "");
                    MobclickAgent.onEventValue(TradeLoginActivityOld.this, "clickTrade_simulatingTrade", map, 0);
                }

                // The fixed key and prefix are written first and then read back, as onResume does
                // for page 0.
                FileReadAndWrite.writeFiles(TradeLoginActivityOld.this, "TSCI", TraderHelpUtil.BROKER_KEY);
                FileReadAndWrite.writeFiles(TradeLoginActivityOld.this, "tsci_", TraderHelpUtil.BROKER_PREFIX);
                TraderHelpUtil.currBrokerPrefix = FileReadAndWrite.readFiles(TradeLoginActivityOld.this,
                        TraderHelpUtil.BROKER_PREFIX);
                TraderHelpUtil.view_page_index = 0;

                mViewPagerTrade.setCurrentItem(TraderHelpUtil.view_page_index);
                break;
            // Page 0 logs in with the profile session as the user name, and an empty session stops
            // with a centred toast. Page 1 uses mEditTextUserNameValue as it already stands.
            case R.id.bt_trade_login:
                if (TraderHelpUtil.view_page_index == 0) {
                    // 模拟交易
                    mEditTextUserNameValue = loginInfo.session;

                    if ("".equals(mEditTextUserNameValue)) {
                        Toast toast = Toast.makeText(TradeLoginActivityOld.this,R.string.thrid_login_warning,Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                }

                // When the query manager is missing it is re-created and the click is abandoned
                // after a toast, so the user has to tap again.
                if (mQueryDataMgr == null) {
                    initQueryDataManager(this);
                    Toast.makeText(TradeLoginActivityOld.this, R.string.servers_is_err, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the progress text depends on the page.
                if (TraderHelpUtil.view_page_index == 0)
                    showChangeAccountDialog("正在登录仿真交易....");
                else
                    showChangeAccountDialog("正在登录....");

                // The login call runs off the main thread. Every follow-up that touches the UI
                // goes through runOnUiThread or mHandler, never directly from this thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        mLoginRes = mQueryDataMgr.login(mEditTextUserNameValue, mEditTextPasswordValue, "", "", "");
                        // Result "-28" brings up a dialog titled with the server's message, and
                        // its button opens PwdActivity. Result "1" is success. Any other value
                        // becomes an error message for mHandler.
                        if ("-28".equals(mLoginRes.getResult())) {
                            dismissChangeAccountDialog();
                            // 对话框须在主线程中显示
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new AlertDialog.Builder(TradeLoginActivityOld.this).setTitle(mLoginRes.getError_message())
                                      .setPositiveButton(R.string.trade_setting, new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog, int which) {
                                              Intent intent = new Intent(TradeLoginActivityOld.this, PwdActivity.class);
                                              intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                              startActivity(intent);
                                          }
                                      }).show();
                                }
                            });
                        } else if ("1".equals(mLoginRes.getResult())) {
                            // The page index is committed, so the next onCreate opens on the page
                            // that last logged in.
                            pref.edit().putInt("pageIndex", TraderHelpUtil.view_page_index).commit();
                            // Stores the name only if that page's remember-me flag is set, and
                            // clears the file otherwise.
                            if (TraderHelpUtil.view_page_index == 0) {
                                if (isSimulationSelect)
                                    saveStatusToFile(mEditTextUserNameValue);
                                else
                                    saveStatusToFile("");
                            } else {
                                if (isRealSelect)
                                    saveStatusToFile(mEditTextUserNameValue);
                                else
                                    saveStatusToFile("");
                            }

                            // What 0 means success. mHandler then decides, on the main thread,
                            // between opening holdings (page 0) and showing the disclaimer (page
                            // 1).
                            mHandler.sendEmptyMessage(0);
                        } else {
                            String error_message = mLoginRes.getError_message();
                            String error_code = mLoginRes.getError_code();

                            Message message = Message.obtain();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            // Appending "" turns a null message or code into the text "null", so
                            // mHandler's empty-string checks only treat a real empty value as
                            // empty.
                            bundle.putString("errorMessage", error_message + "");
                            bundle.putString("errorCode", error_code + "");
                            message.setData(bundle);

                            mHandler.sendMessage(message);
                        }
                    }
                }).start();
                break;
            // Flips the remember-me state and its image together. The saved file is only updated
            // after the next successful login.
            case R.id.ck_real_save_account:
                if (isRealSelect == false) {
                    isRealSelect = true;
                    ck_real_save_account.setBackgroundResource(R.drawable.on);

                } else {
                    isRealSelect = false;
                    ck_real_save_account.setBackgroundResource(R.drawable.off);
                }
                break;
                // The logout button only opens PersonalInfoActivity and does not change login
                // state here.
                case R.id.trade_third_logout:
                    Intent intent = new Intent(TradeLoginActivityOld.this, PersonalInfoActivity.class);
                    startActivity(intent);
                    break;
            // Logs a click event for the app's own package, then opens WXEntryActivity with "goto"
            // set to 1.
            case R.id.login_textview:
                //埋点 ： 点击登录数
                if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("点击次数", "");
                    map.put("独立用户数", "");
                    MobclickAgent.onEventValue(TradeLoginActivityOld.this, "clickTrade_login", map, 0);
                }
                // The extra "goto"=1 travels with the intent to WXEntryActivity.
                Intent intentLogin = new Intent(TradeLoginActivityOld.this, WXEntryActivity.class);
                intentLogin.putExtra("goto", 1);
                startActivity(intentLogin);
                break;
            default:
                break;
        }
    }

    // 三方登陆
    @SuppressLint("HandlerLeak")
    private Handler mThridHandler = new Handler() {
        // What 0 closes the loading dialog and re-runs onResume to rebuild the screen. What 1
        // closes it and toasts the "msg" string from the message data.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    closeDialog();
                    onResume();
                    break;
                }
                case 1: {
                    // 提示失败信息
                    closeDialog();
                    final String msgValue = msg.getData().getString("msg");
                    ToastUtils.show(TradeLoginActivityOld.this, msgValue);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Runs login outcomes on the main thread. What 0 finishes a successful login for the current
     * page. What 1 picks an error presentation from the code and message strings. Both paths
     * dismiss the progress dialog at the end.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // For page 0, the login flags are set and holdings is opened before the account
                // list is filtered. setmLoginRes receives the filtered list once this loop ends.
                if (TraderHelpUtil.view_page_index == 0) {
                    TraderHelpUtil.isLogout = false;
                    TraderHelpUtil.tradeLoginState = 0;
                    TraderHelpUtil.isTradePressed = true;
                    Intent mIntent = new Intent();
                    mIntent.setClass(TradeLoginActivityOld.this, HoldingActivity.class);
                    TradeLoginActivityOld.this.startActivity(mIntent);
                    // Accounts whose initial_recharge is "3" are dropped. The account matching
                    // account_id sets AccountFlag: "4" gives 2, "5" gives 0, "0" gives 1, and any
                    // other value leaves it unchanged. For example, [ "3", "0" ] with the second
                    // one selected keeps only the second and sets AccountFlag to 1.
                    List<Account> newAccounts = new ArrayList<Account>();
                    for (int i = 0; i < mLoginRes.accounts.size(); i++) {
                        Account accout = mLoginRes.accounts.get(i);
                        if ("3".equals(accout.initial_recharge)) {
                        } else {
                            newAccounts.add(accout);
                        }
                        // The match check runs for dropped accounts too, so a selected account
                        // with "3" is removed and leaves AccountFlag as it was.
                        if (mLoginRes.account_id.equals(accout.account_id)) {
                            if ("4".equals(accout.getInitial_recharge())) {
                                TraderHelpUtil.AccountFlag = 2;
                            } else if ("5".equals(accout.getInitial_recharge())) {
                                TraderHelpUtil.AccountFlag = 0;
                            } else if ("0".equals(accout.getInitial_recharge())) {
                                TraderHelpUtil.AccountFlag = 1;
                            }
                        }
                    }
                    // The filtered list replaces the result's accounts before it is stored.
                    mLoginRes.accounts = newAccounts;
                    setmLoginRes(mLoginRes);
                } else
                    showDisclaimerDialog();
                // Dismissed on both branches, once the holdings screen or the disclaimer has been
                // started.
                dismissChangeAccountDialog();
                break;
            case 1:
                // The worker always puts both keys in the bundle, using the text "null" for null
                // values.
                String errorCode = msg.getData().getString("errorCode");
                String errorMessage = msg.getData().getString("errorMessage");

                // The checks run in order: an empty code with a message shows the message as an
                // alert; a code containing either logon phrase shows the localised wrong-password
                // text; a non-empty message that parses as an integer alerts with the code and
                // otherwise shows the message; and when the message is empty, the code is alerted
                // if it is empty or numeric and shown as text if not.
                if ("".equals(errorCode) && !"".equals(errorMessage))
                    ErrDialog.errAlert(TradeLoginActivityOld.this, errorMessage, false);
                else if (errorCode.contains("User logon error") || errorCode.contains("Bad Rnd value")) {
                    // Both logon phrases are replaced by the user_pwd_err resource, so the raw
                    // server text is never shown.
                    errorCode = res.getString(R.string.user_pwd_err);
                    ErrDialog.showMessage(TradeLoginActivityOld.this, errorCode, 0);
                } else if (!errorMessage.equals("")) {
                    // Parsing is only used as a test. For example, code "E1" with message "1001"
                    // alerts with "E1", while message "Timeout" fails the parse and is shown as
                    // is.
                    try {
                        Integer.parseInt(errorMessage);
                        ErrDialog.errAlert(TradeLoginActivityOld.this, errorCode, false);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ErrDialog.showMessage(TradeLoginActivityOld.this, errorMessage, 0);
                    }
                } else {
                    // Code "" skips the parse and is alerted as empty. Code "1001" parses and is
                    // alerted. Code "ABC" throws and is shown through showMessage instead.
                    try {
                        if (!"".equals(errorCode))
                            Integer.parseInt(errorCode);
                        ErrDialog.errAlert(TradeLoginActivityOld.this, errorCode, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrDialog.showMessage(TradeLoginActivityOld.this, errorCode, 0);
                    }
                }
                // Dismissed after every error branch, so the progress dialog never stays up after
                // a failed login.
                dismissChangeAccountDialog();
                break;

            default:
                break;
            }
        }
    };

    /**
     * Reads the QQ app id and builds the Weibo SSO handler from its app key and scope list, then
     * creates the loading dialog. It runs once from onCreate, before any of these are used.
     */
    private void init(){
        app_id_qq = this.getResources().getString(R.string.login_qq_app_id);
        // The redirect URL and the comma-separated scope string are handed to AuthInfo as shown.
        AuthInfo mAuthInfo = new AuthInfo(this, this.getResources().getString(R.string.weibo_appid), "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog,"
                        + "invitation_write");
        // Bound to this activity, which is why onActivityResult has to pass results on to it.
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        initDialogLoading();
    }

    // 加载提示
    private void initDialogLoading() {
        // Created once with the MyDialog style and the shared loading layout. showDialog and
        // closeDialog reuse this same instance.
        mDialogLoading = new Dialog(this, R.style.MyDialog);
        mDialogLoading.setContentView(R.layout.ly_comm_dialog_loading);
    }
    /**
     * 显示对话框
     */
   public void showDialog() {
           // Shows the dialog built in onCreate. Calling it before onCreate finishes would find
           // the field still null.
           mDialogLoading.show();
    }

    /**
     * 关闭对话框
     */

    public void closeDialog() {
       // Dismisses the same instance. mThridHandler calls this for both outcomes.
       mDialogLoading.dismiss();
   }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the SSO handler once it exists. The handler uses the
        // request code to ignore results that are not its own.
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

   @Override
    public void changeTheme() {
        // Themes 0 and 1 restyle the top bar, the tab strip and every page view bound so far. Page
        // views are null-checked because they exist only once their page has been instantiated.
        // Any other theme value changes nothing beyond the base class.
        super.changeTheme();
        // Reads the current theme from shared preferences on every call, so the screen follows a
        // theme change on the next call.
        switch (mSharePreferenceUtil.getCurrentTheme()) {
            case 0:
                mTopBarBg.setBackgroundResource(R.drawable.comm_top_nav_bg);
                findViewById(R.id.ll_btn_tab).setBackgroundColor(res.getColor(R.color.mystock_backgroud_blank_style));
                findViewById(R.id.trade_login_bg).setBackgroundColor(res.getColor(R.color.mystock_item_blank_style));
                // These three views are looked up again on each call, so they are found after page
                // 0 has been attached.
                mTradeLogin1 = (TextView)findViewById(R.id.trade_login_text1);
                mTradeLogin2 = (TextView)findViewById(R.id.trade_login_text2);
                mTradeLogin3 = (TextView)findViewById(R.id.trade_login_text3);
                if(mThridLoginLyout != null) {
                    mThridLoginLyout.setBackgroundColor(res.getColor(R.color.mystock_item_blank_style));
                }
                
                if(mThridInfoLayout != null) {
                    mThridInfoLayout.setBackgroundColor(res.getColor(R.color.mystock_item_blank_style));
                }

                if(mSimulationBG != null) {
                    mSimulationBG.setBackgroundColor(res.getColor(R.color.mystock_item_blank_style));
                }

                if(mTradeLogin1 != null) {
                    mTradeLogin1.setTextColor(res.getColor(R.color.bluetheme_trade_login_text_color));
                }

                if(mTradeLogin2 != null) {
                    mTradeLogin2.setTextColor(res.getColor(R.color.bluetheme_trade_login_text_color));
                }

                if(mTradeLogin3 != null) {
                    mTradeLogin3.setTextColor(res.getColor(R.color.bluetheme_trade_login_text_color));
                }

                // Theme 0 colours the broker titles black. Theme 1 colours them white.
                if(mTvHisTitle != null) {
                    mTvHisTitle.setTextColor(res.getColor(R.color.black));
                }

                if(mTvHisTitle1 != null) {
                    mTvHisTitle1.setTextColor(res.getColor(R.color.black));
                }

                if(mTvHisTitle2 != null) {
                    mTvHisTitle2.setTextColor(res.getColor(R.color.black));
                }

                if(mTvBrokerTitle != null) {
                    mTvBrokerTitle.setTextColor(res.getColor(R.color.black));
                }

                if(mTvBrokerTitle1 != null) {
                    mTvBrokerTitle1.setTextColor(res.getColor(R.color.black));
                }

                if(mTvBrokerTitle2 != null) {
                    mTvBrokerTitle2.setTextColor(res.getColor(R.color.black));
                }
                
                if(mLlMain != null) {
                    mLlMain.setBackgroundResource(R.drawable.selector_stock_item);
                }
                
                // Opaque ARGB colours for the history and list header bars, light in theme 0 and
                // dark in theme 1.
                if(mRLHisBrokerTitle != null) {
                    mRLHisBrokerTitle.setBackgroundColor(0xffe3f0fb);
                }
                
                if(mRlBrokerTitle != null) {
                    mRlBrokerTitle.setBackgroundColor(0xffe3f0fb);
                }
                
                if(mEtBrokerSearch !=null) {
                    mEtBrokerSearch.setTextColor(res.getColor(R.color.black));
                }
                
                // Every child of the history container is cast to TextView, so the container must
                // hold only TextViews.
                if(mLLHisBroker != null) {
                    for(int j=0; j< mLLHisBroker.getChildCount(); j++){
                        TextView tv = (TextView) mLLHisBroker.getChildAt(j);
                        tv.setTextColor(res.getColor(R.color.black));
                    }
                }
                
                // Rebinds the visible broker rows so that they are redrawn after the theme change.
                if(mBrokerAdapter != null) {
                    mBrokerAdapter.notifyDataSetChanged();
                }


                if(mLvBrokers != null) {
                    mLvBrokers.setDivider(new ColorDrawable(0xaaaaaa));
                }
                break;
            case 1:
                // Theme 1 mirrors theme 0 view for view, with the black-style resources and white
                // text.
                mTopBarBg.setBackgroundResource(R.drawable.black_comm_top_nav_bg);
                findViewById(R.id.ll_btn_tab).setBackgroundColor(res.getColor(R.color.mystock_backgroud_blank_style_black));
                findViewById(R.id.trade_login_bg).setBackgroundColor(res.getColor(R.color.mystock_item_blank_style_black));
                // Looked up again for the same reason as in theme 0.
                mTradeLogin1 = (TextView)findViewById(R.id.trade_login_text1);
                mTradeLogin2 = (TextView)findViewById(R.id.trade_login_text2);
                mTradeLogin3 = (TextView)findViewById(R.id.trade_login_text3);
                // The page-0 panels get the black-style item background.
                if(mThridLoginLyout != null) {
                    mThridLoginLyout.setBackgroundColor(res.getColor(R.color.mystock_item_blank_style_black));
                }

                if(mThridInfoLayout != null) {
                    mThridInfoLayout.setBackgroundColor(res.getColor(R.color.mystock_item_blank_style_black));
                }

                if(mSimulationBG != null) {
                    mSimulationBG.setBackgroundColor(res.getColor(R.color.mystock_item_blank_style_black));
                }
                
                if(mTradeLogin1 != null) {
                    mTradeLogin1.setTextColor(res.getColor(R.color.blacktheme_trade_login_text_color));
                }

                if(mTradeLogin2 != null) {
                    mTradeLogin2.setTextColor(res.getColor(R.color.blacktheme_trade_login_text_color));
                }

                if(mTradeLogin3 != null) {
                    mTradeLogin3.setTextColor(res.getColor(R.color.blacktheme_trade_login_text_color));
                }

                if(mTvHisTitle != null) {
                    mTvHisTitle.setTextColor(res.getColor(R.color.white));
                }

                if(mTvHisTitle1 != null) {
                    mTvHisTitle1.setTextColor(res.getColor(R.color.white));
                }

                if(mTvHisTitle2 != null) {
                    mTvHisTitle2.setTextColor(res.getColor(R.color.white));
                }

                if(mTvBrokerTitle != null) {
                    mTvBrokerTitle.setTextColor(res.getColor(R.color.white));
                }

                if(mTvBrokerTitle1 != null) {
                    mTvBrokerTitle1.setTextColor(res.getColor(R.color.white));
                }

                if(mTvBrokerTitle2 != null) {
                    mTvBrokerTitle2.setTextColor(res.getColor(R.color.white));
                }

                if(mLlMain != null) {
                    mLlMain.setBackgroundResource(R.drawable.black_selector_stock_item);
                }
                
                if(mRLHisBrokerTitle != null) {
                    mRLHisBrokerTitle.setBackgroundColor(0xff1d2228);
                }
                
                if(mRlBrokerTitle != null) {
                    mRlBrokerTitle.setBackgroundColor(0xff1d2228);
                }
                
                if(mEtBrokerSearch !=null) {
                    mEtBrokerSearch.setTextColor(res.getColor(R.color.white));
                }
                
                if(mLLHisBroker != null) {
                    for(int j=0; j< mLLHisBroker.getChildCount(); j++){
                        TextView tv = (TextView) mLLHisBroker.getChildAt(j);
                        tv.setTextColor(res.getColor(R.color.white));
                    }
                }
                

                if(mBrokerAdapter != null) {
                    mBrokerAdapter.notifyDataSetChanged();
                }

                if(mLvBrokers != null) {
                    mLvBrokers.setDivider(new ColorDrawable(0x222222));
                }
                break;
            default:
                break;
        }
    }

    /**判断该包名对应的APP应用是否已经安装
     * @param packageName
     * @return
     */
    public boolean isPackageExisted(String packageName) {
        // Checks installation by asking for the package info. The call throws
        // NameNotFoundException when no such package is visible to this app.
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Any not-found result is reported as not installed, so callers fall back to the
            // download page.
            return false;
        }
    }

    /**返回该券商账户是否默认合并
     * @param brokerCode
     * @return
     */
    public boolean isBrokerMerged(String brokerCode) {
        // True only for the exact code "GHS". The comparison is case-sensitive, and a null code
        // throws.
        return brokerCode.equals("GHS");
    }

    /**返回该券商的登录界面类，目前总是返回null
     * @param brokerCode
     * @return
     */
    public Class<?> getBrokerLoginActivity(String brokerCode) {
        if (brokerCode.equals("")) {
            return null;
        } else {
            return null;
        }
    }

}
