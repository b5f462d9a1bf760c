/*
 * Stock search screen that shows saved search history while the box is empty and stock matches
 * while it has text. Each edit URL-encodes the text into curKey. A non-empty key shows cached
 * results at once, then runs a SearchManager search after 500 ms; its callbacks only touch the
 * list if their key still equals curKey. Tapping a row, or finishing on the stock keyboard, opens
 * StockDetailsActivity with a one-stock IntentStockDetail. History and the search cache are saved
 * on a background thread in onPause, and onCreate must build views before it wires listeners and
 * loads data.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.ResGetStockSearch;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.market.adapter.StockSearchAdapter;
import com.velverio.iqdii.market.logic.SearchManager;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.KeyboardUtil;
import com.velverio.iqdii.util.OnKeyFinishListener;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own listener: clicks for the cancel button and the clear-history footer,
 * text changes in the search box, and the finish key of the stock keyboard.
 */
public class StockSearch3Activity extends BaseActivity implements View.OnClickListener, TextWatcher, OnKeyFinishListener {

	private EditText mEtSearch;

	private RelativeLayout mTopBarBg;

	private Button mBtCancel;

	private SearchManager searchManager;

	/**
	 * Holds the URL-encoded text of the box; an empty value means history mode, which decides
	 * which list a tapped position indexes and lets callbacks for older keys be ignored.
	 */
	private String curKey = "";

	/**
	 * Loaded once by initDatas, extended by addHisSearch without duplicate codes, and written back
	 * on pause or when cleared.
	 */
	private ArrayList<StockSearch> hisDatas;

	/**
	 * Replaced by reference with cached or fetched lists rather than copied into; onKeyFinish
	 * reads its first entry.
	 */
	private ArrayList<StockSearch> searchDatas;

	private TextView mTvHisSearch;

	private TextView mTvClear;

	private ListView mLvSearch;

	private StockSearchAdapter adapter;

	private TextView mTvEmpty;

	private Handler mHandler = new Handler();

	/**
	 * The pending delayed search; each keystroke replaces it so only the last key typed within 500
	 * ms reaches the network.
	 */
	private Runnable searchCallBack;

	//Keyboard 键盘
	private KeyboardUtil mKeyboardUtil;

	private int youmeng = 0; //友盟来自哪里

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_stocksearch);
		// Ym selects the analytics event on item click. 0 logs a watchlist search and 1 a market
		// search. The default 2 logs nothing; StockDetails1Activity starts this screen without extras.
		youmeng = this.getIntent().getIntExtra("ym", 2);
		// setListeners needs the footer made by setViews, initDatas needs the ListView, and the
		// keyboard needs the EditText, so this order must hold.
		setViews();
		setListeners();
		setLongClickShareView(mTopBarBg);
		initDatas();
		initStockKeyBoard();

	}


	@Override
	protected void onResume() {
		super.onResume();
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			MobclickAgent.onPageStart("gpss"); //统计页面
		}

	}

	@Override
	protected void onPause() {
		IQDIILog.i("StockSearch3Activity", System.currentTimeMillis() + "");
		super.onPause();
		// Saving runs off the UI thread so onPause returns without waiting for both writes.
		new Thread() {
			public void run() {
				searchManager.saveSearchCache();
				searchManager.saveHisSearch(hisDatas);
			}

			;
		}.start();
		if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
			MobclickAgent.onPageEnd("gpss"); //统计页面
		}
		IQDIILog.i("StockSearch3Activity", System.currentTimeMillis() + "");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_cancle) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
			finish();
		} else if (id == R.id.tv_search2_foot) {
			// The list is cleared in place and saved at once, so history stays empty even if the
			// app dies before onPause.
			hisDatas.clear();
			searchManager.saveHisSearch(hisDatas);
			adapter.setData(getUid(), hisDatas);
			setHisEmptyPage();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The same encoded form is used for the cache lookup, the request and the curKey
		// comparison; for example "ab c" becomes "ab+c". If encoding throws, the raw text is kept.
		String key = s.toString();
		try {
			key = URLEncoder.encode(key, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		curKey = key;
		if (key == null || key.equals("")) {
			adapter.setData(getUid(), hisDatas);
			if (hisDatas.size() > 0) setHisPage();
			else setHisEmptyPage();
		} else {
			delaySearch(key);
		}
	}

	/**
	 * 延迟搜索
	 */
	private void delaySearch(final String key) {

		// Old rows are cleared first so results for an earlier key never stay on screen; a cache
		// hit then fills the list before any request is sent.
		searchDatas.clear();
		setSearchPage();
		adapter.setData(getUid(), searchDatas);
		ResGetStockSearch cache = searchManager.searchFromCache(key);
		if (cache != null) {
			setSearchPage();
			searchDatas = cache.getList();
			adapter.setData(getUid(), searchDatas);
		}

		// Typing "0", "00" and "007" within 500 ms cancels the first two runnables, so only "007"
		// is searched.
		if (searchCallBack != null) {
			mHandler.removeCallbacks(searchCallBack);
		}
		searchCallBack = new Runnable() {
			@Override
			public void run() {
				searchManager.search(key, new SearchManager.CallBack<ResGetStockSearch>() {
					@Override
					public void onFail(String mkey, String errMsg) {
						// A response for "00" that arrives after "007" was typed is dropped. On
						// failure the empty page only appears when nothing, not even a cached
						// list, is showing.
						if (mkey.equals(curKey)) {
							if (searchDatas.size() == 0) {
								searchDatas.clear();
								adapter.setData(getUid(), searchDatas);
								setSearchEmptyPage();
							}
						}
					}

					@Override
					public void onUpdate(String mkey, ResGetStockSearch t) {
						// Updates and final results are handled the same way: the whole list is
						// replaced when the key still matches.
						if (mkey.equals(curKey)) {
							setSearchPage();
							searchDatas = t.getList();
							adapter.setData(getUid(), searchDatas);
						}
					}

					@Override
					public void onSuccess(String mkey, ResGetStockSearch t) {
						if (mkey.equals(curKey)) {
							setSearchPage();
							searchDatas = t.getList();
							adapter.setData(getUid(), searchDatas);
						}
					}
				});
			}
		};
		mHandler.postDelayed(searchCallBack, 500);

	}

	private void setViews() {
		mTopBarBg = (RelativeLayout) findViewById(R.id.rl_stocksearch_topbar_bg);
		mBtCancel = (Button) findViewById(R.id.bt_cancle);
		mEtSearch = (EditText) findViewById(R.id.et_stock_search2);
		mLvSearch = (ListView) findViewById(R.id.lv_search);
		mTvHisSearch = (TextView) findViewById(R.id.tv_his_search);
		mTvEmpty = (TextView) findViewById(R.id.tv_empty);

		// The clear-history row is built in code as a list footer; its id is what routes its click
		// to onClick. 0xFF00 is the colour used if the theme attribute is missing.
		mTvClear = new TextView(this);
		mTvClear.setLayoutParams(new ListView.LayoutParams(-1, -2));
		mTvClear.setText(R.string.search_clear);
		mTvClear.setTextSize(16);
		int[] attrs = {R.attr.attr_item_text_color_main, R.attr.attr_item_bg};
		TypedArray ta = obtainStyledAttributes(attrs);
		mTvClear.setTextColor(ta.getColor(0, 0xFF00));
		mTvClear.setPadding(20, 20, 20, 20);
		mTvClear.setBackgroundDrawable(ta.getDrawable(1));
		mTvClear.setId(R.id.tv_search2_foot);
		mTvClear.setGravity(Gravity.CENTER);
		mLvSearch.addFooterView(mTvClear);

		// Hides all overlay views at the start; initDatas then picks the history or empty-history
		// state.
		setSearchPage();
	}

	private void setListeners() {
		mBtCancel.setOnClickListener(this);
		mTvClear.setOnClickListener(this);
		mEtSearch.addTextChangedListener(this);
		mLvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                StockSearch item;
                // The position indexes hisDatas or searchDatas, matching whichever list the
                // adapter was last given for the current mode.
                if (curKey.equals("")) {
                    item = hisDatas.get(position);
                } else {
                    item = searchDatas.get(position);
                }

                // The tapped stock is stored in history before leaving, unless a row with the same
                // code is already there.
                addHisSearch(item);

                Intent intent = new Intent(StockSearch3Activity.this, StockDetailsActivity.class);//跳详情页
                IntentStockDetail mIntentStockDetail = new IntentStockDetail();
                mIntentStockDetail.setCurrentIndex(0);
                // The list holds a single stock, so current index 0 selects it.
                mIntentStockDetail.setComFrom(1001);
                ArrayList<IntentStock> list = new ArrayList<>();
                IntentStock mIntentStock = new IntentStock();
                mIntentStock.setCode(item.getCode());
                mIntentStock.setName(item.getName());
                // The market type sent to the detail screen is derived by GCUtil from both the
                // code and the search type.
                mIntentStock.setType(GCUtil.getMaketCode(item.getCode(), item.getType()));
                list.add(mIntentStock);
                mIntentStockDetail.setList(list);
                intent.putExtra("parames", mIntentStockDetail);
                if (mIntentStockDetail.getList() != null && mIntentStockDetail.getList().size() > 0) {

                    // Analytics events are only sent when running under the main package name.
                    switch (youmeng) {
						case 0:
							if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("stock_code", item.getCode());
								MobclickAgent.onEventValue(StockSearch3Activity.this, "clickOwnChoose_search", map, 0);
							}
							break;
						case 1:
							if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
								Map<String, String> mapMarket = new HashMap<String, String>();
								mapMarket.put("stock_code", item.getCode());
								MobclickAgent.onEventValue(StockSearch3Activity.this, "clickMarket_search", mapMarket, 0);
							}
							break;
						default:
							break;
					}

                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
                }
            }
        });
	}

	@Override
	public void onKeyFinish() {
		// Opens the first row of searchDatas and does nothing when it is empty. Unlike a row tap,
		// it does not add the stock to history and uses a different exit animation.
		if (searchDatas.size() > 0) {
			StockSearch data = searchDatas.get(0);

			Intent intent = new Intent(StockSearch3Activity.this, StockDetailsActivity.class);//跳详情页
			IntentStockDetail mIntentStockDetail = new IntentStockDetail();
			mIntentStockDetail.setCurrentIndex(0);
			mIntentStockDetail.setComFrom(1001);
			ArrayList<IntentStock> list = new ArrayList<>();
			IntentStock mIntentStock = new IntentStock();
			mIntentStock.setCode(data.getCode());
			mIntentStock.setName(data.getName());
			mIntentStock.setType(GCUtil.getMaketCode(data.getCode(), data.getType()));
			list.add(mIntentStock);
			mIntentStockDetail.setList(list);
			intent.putExtra("parames", mIntentStockDetail);
			if (mIntentStockDetail.getList() != null && mIntentStockDetail.getList().size() > 0) {
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.noamin);
			}
		}
	}

	/**
	 * Four display states: no results shows the empty notice; history shows the heading and clear
	 * footer; the search state and the empty-history state hide all three views.
	 */
	private void setSearchEmptyPage() {
		mTvEmpty.setVisibility(View.VISIBLE);
		mTvClear.setVisibility(View.GONE);
		mTvHisSearch.setVisibility(View.GONE);
	}

	private void setHisEmptyPage() {
		mTvEmpty.setVisibility(View.GONE);
		mTvClear.setVisibility(View.GONE);
		mTvHisSearch.setVisibility(View.GONE);
	}

	private void setHisPage() {
		mTvEmpty.setVisibility(View.GONE);
		mTvClear.setVisibility(View.VISIBLE);
		mTvHisSearch.setVisibility(View.VISIBLE);
	}

	private void setSearchPage() {
		mTvEmpty.setVisibility(View.GONE);
		mTvClear.setVisibility(View.GONE);
		mTvHisSearch.setVisibility(View.GONE);
	}

	private void initDatas() {
		searchManager = new SearchManager(this);
		searchDatas = new ArrayList<>();
		hisDatas = searchManager.readHisSearch();
		adapter = new StockSearchAdapter(this, hisDatas, getUid());
		mLvSearch.setAdapter(adapter);
		if (hisDatas.size() > 0) setHisPage();
		else setHisEmptyPage();
	}

	/**
	 * The uid comes from the base activity's login info and is handed to the adapter on every data
	 * change.
	 */
	private String getUid() {
		return loginInfo.uid;
	}

	private void initStockKeyBoard() {
		// Passing this activity as the finish listener makes onKeyFinish the keyboard's callback.
		mKeyboardUtil = new KeyboardUtil(this, this, mEtSearch, this);
		mEtSearch.setCursorVisible(true);
		mEtSearch.setSingleLine(false);
		mEtSearch.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ischange = false;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The x position where the right compound drawable starts; with width 600, right
				// padding 20 and a 40-wide drawable it is 540, and touches beyond it get default
				// handling.
				int rightMargin = mEtSearch.getWidth() - mEtSearch.getPaddingRight() - (mEtSearch.getCompoundDrawables()[2] != null ? mEtSearch.getCompoundDrawables()[2].getIntrinsicWidth() : 0);
				// Show the stock keyboard only if no system keyboard was hidden and the touch is left of the right drawable
				if (!imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0) && event.getX() <= rightMargin) {
					mKeyboardUtil.showKeyboard();
					ischange = true;
				}
				return ischange;
			}
		});
		// The stock keyboard opens with the screen so typing can begin at once.
		mKeyboardUtil.showKeyboard();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press only hides the stock keyboard and consumes the event; the next one
		// closes the screen with a slide-out animation and still passes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mKeyboardUtil.isKeyboardVisible()) { // 键盘显示的状态 隐藏键盘  关闭
				mKeyboardUtil.hideKeyboard();
				return true;
			} else {// 键盘不显示状态 直接关闭
				finish();
				overridePendingTransition(R.anim.noamin, R.anim.slide_out_to_bottom);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 添加历史记录
	 */
	private void addHisSearch(StockSearch stockSearch) {
		// Linear scan by code; new entries go to the end and this method sets no size limit.
		for (StockSearch ss : hisDatas) {
			if (ss.getCode().equals(stockSearch.getCode())) {
				return;
			}
		}
		hisDatas.add(stockSearch);
	}

}
