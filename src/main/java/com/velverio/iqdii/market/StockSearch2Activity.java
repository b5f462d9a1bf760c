/*
 * Stock search screen driven by a custom on-screen keyboard: typed text is URL-encoded and
 * searched in a background task, and one ListView shows either the results or a cached history of
 * tapped stocks. The field datas is the list the adapter reads, and changeDataAndType points it at
 * searchDatas or hisDatas and sets the header and footer views to match. The "search_from" extra
 * picks the mode: mode 0 returns the tapped stock to the caller, and mode 1 opens its detail
 * screen and lets the user add it to the first watchlist group. onCreate must run init before
 * setViews, and setViews before initDatas, because each step uses views or fields the earlier one
 * creates. History is written to ACache on every pause.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.datamanager.bean.Oper;
import com.velverio.iqdii.datamanager.bean.ReqEditMyStock;
import com.velverio.iqdii.datamanager.bean.ReqGetMyStock;
import com.velverio.iqdii.datamanager.bean.ReqGetStockSearch;
import com.velverio.iqdii.datamanager.bean.ResGetMyStock;
import com.velverio.iqdii.datamanager.bean.ResGetStockSearch;
import com.velverio.iqdii.datamanager.bean.StockDetail;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.KeyboardUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.OnKeyFinishListener;
import com.velverio.iqdii.util.ToastUtils;
import com.velverio.iqdii.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 行情股票搜索，头部+新的键盘
 * 
 */
public class StockSearch2Activity extends BaseActivity implements View.OnClickListener, TextWatcher, OnKeyFinishListener {

	/**
	 * These two values both pick the page mode from the "search_from" extra and tell
	 * changeDataAndType which list to show.
	 */
	public static final int SEARCH_DATA = 0;
	public static final int HISTORY_DATA = 1;

	private Button mButtonCancel;
	private EditText mEditTextSearch;
	private ListView mListViewDatas;
	private TextView mTextViewSearchHead, mTextViewFoot, mTextViewHisHead, mTextViewTitle;
	private KeyboardUtil mKeyboardUtil;

	private Handler mHandler;

	// 头部背景布局
	private RelativeLayout mTopBarBg;

	/**
	 * searchDatas holds the latest search results and is replaced, not refilled, by each finished
	 * search.
	 */
	private ArrayList<StockSearch> searchDatas;
	private ArrayList<StockSearch> hisDatas;
	/**
	 * datas is the list SearchAdapter reads at call time, so assigning it and then calling
	 * notifyDataSetChanged switches what the list shows.
	 */
	private ArrayList<StockSearch> datas;

	/**
	 * A new key cancels and clears every earlier task, so this list holds at most the one running
	 * search.
	 */
	private ArrayList<ResearchAsyncTask> tasks;
	private SearchAdapter adapter;
	/**
	 * myStockMsg is the watchlist snapshot that AddSearchAdapter reads; myStockMsgTemp receives
	 * the raw server reply on the background thread before it is checked.
	 */
	private Msg<ResGetMyStock> myStockMsg;
	protected Msg<ResGetMyStock> myStockMsgTemp;

	// 页面标题
	private String pageTitle;
	// 页面类型
	private int pageType;
	/**
	 * Text for the header shown when a search finds nothing.
	 */
	private String searchHeadText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_market_stocksearch2);
		init();
		setViews();
		setListeners();
		setLongClickShareView(mTopBarBg);
		initDatas();
		initStockKeyBoard();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The watchlist is refetched each time the screen becomes visible in add mode, so a return
		// from the detail screen picks up changes made there.
		if (pageType == HISTORY_DATA) {
			initMyStocks();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on pause is what keeps stocks recorded by addHisSearch across launches.
		saveHisSearch();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_cancle) {
			finish();
		} else if (id == R.id.tv_search2_foot) {
			clearHisSearch();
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
		// The text is URL-encoded before it is sent; if encoding throws, the raw text is kept.
		// Empty text cancels searches and shows history; any other text starts a search.
		String key = s.toString();
		try {
			key = URLEncoder.encode(key, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (key == null || key.equals("")) {
			onEmptyText();
		} else {
			onText(key);
		}
	}

	@Override
	public void onKeyFinish() {
		// Called by the keyboard's finish key: opens the detail screen for the first search result
		// as a one-item list at index 0 with origin 1001; with no results nothing happens, and
		// unlike a tap the stock is not added to history.
		if (searchDatas.size() > 0) {
			// 搜索结果,跳转到搜索的股票
			StockSearch searchStock = searchDatas.get(0);

			Intent intent = new Intent(StockSearch2Activity.this, StockDetailsActivity.class);
			IntentStockDetail mIntentStockDetail = new IntentStockDetail();
			mIntentStockDetail.setCurrentIndex(0);
			mIntentStockDetail.setComFrom(1001);
			ArrayList<IntentStock> list = new ArrayList<IntentStock>();
			IntentStock mIntentStock = new IntentStock();
			mIntentStock.setCode(searchStock.getCode());
			mIntentStock.setName(searchStock.getName());
			mIntentStock.setType(GCUtil.getMaketCode(searchStock.getCode(), searchStock.getType()));
			list.add(mIntentStock);
			mIntentStockDetail.setList(list);
			intent.putExtra("parames", mIntentStockDetail);
			if (mIntentStockDetail.getList() != null && mIntentStockDetail.getList().size() > 0) {
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.noamin);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private void init() {
		datas = new ArrayList<StockSearch>();
		tasks = new ArrayList<ResearchAsyncTask>();

		// 得到跳转过来的数据
		Bundle extras = getIntent().getExtras();
		// Mode 0 is plain lookup and mode 1 is add-to-watchlist; any other value leaves the
		// adapter unset.
		pageType = extras.getInt("search_from");
		switch (pageType) {
		case SEARCH_DATA:// 股票查询
			this.adapter = new DiscussSearchAdapter();
			pageTitle = "股票查询";
			searchHeadText = "没有找到相关股票";
			break;

		case HISTORY_DATA:// 添加自选股
			this.adapter = new AddSearchAdapter();
			pageTitle = "股票查询";
			searchHeadText = "没有找到相关股票";
			break;

		default:
			break;
		}

		// Message 101 comes from a failed watchlist add and 201 from a failed search. For 201 the
		// "not found" header is shown and datas points at searchDatas, which the failed task has
		// just replaced with an empty list.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {

				// 添加自选股失败
				case 101:
					ToastUtils.show(StockSearch2Activity.this, "添加自选股失败");
					break;

				// 搜索失败
				case 201:
					mTextViewSearchHead.setVisibility(View.VISIBLE);
					mTextViewFoot.setVisibility(View.GONE);
					mTextViewHisHead.setVisibility(View.GONE);
					datas = searchDatas;
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
		};
	}

	private void initDatas() {
		// History is read under a key that includes the page type, search results start empty, and
		// the first view is always history.
		hisDatas = readHisSearch();
		searchDatas = new ArrayList<StockSearch>();
		changeDataAndType(HISTORY_DATA);
	}

	/**
	 * 添加自选股页面---初始化自选股票信息
	 */
	private void initMyStocks() {
		// 如果是添加自选股页面，初始化当前的自选信息
		if (pageType == HISTORY_DATA) {
			/**
			 * 构造自选股数据
			 */
			ResGetMyStock resGetMyStock = new ResGetMyStock();
			// A local default snapshot with one empty group is installed first, so isAdded and
			// addMyStocks have a group at index 0 before the server reply arrives.
			ResGetMyStock.MyStockInfor myStockInfor = resGetMyStock.new MyStockInfor();
			ResGetMyStock.Info info = resGetMyStock.new Info();

			// 构造info
			info.setId("GS0001");
			info.setName("我的自选股");

			// 构造MyStockInfor
			myStockInfor.setInfo(info);
			myStockInfor.setList(new ArrayList<StockDetail>());

			ArrayList<ResGetMyStock.MyStockInfor> groups = new ArrayList<ResGetMyStock.MyStockInfor>();
			groups.add(myStockInfor);

			// 构造ResGetMyStock
			resGetMyStock.setChk_code("");
			resGetMyStock.setGroups(groups);
			Msg<ResGetMyStock> defaultMyStock = new Msg<ResGetMyStock>();

			defaultMyStock.setData(resGetMyStock);
			// The same object is set as both data and T, because addMyStocks reads getData while
			// isAdded reads getT.
			defaultMyStock.setT(resGetMyStock);
			defaultMyStock.setResult(1);
			defaultMyStock.setMsg("");

			this.myStockMsg = defaultMyStock;

			// The fetch runs off the main thread; the default is replaced only when the reply's
			// first group has a non-null list.
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... params) {

					ReqGetMyStock mReqGetMyStock = new ReqGetMyStock(getParams_2());

					mReqGetMyStock.setUserType(loginInfo.userType);
					mReqGetMyStock.setChk_code("");
					myStockMsgTemp = mDataManager.getMyStock(mReqGetMyStock);

					int result = myStockMsgTemp.getResult();
					return result == 1 ? true : false;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					if (result && myStockMsgTemp != null && myStockMsgTemp.getT() != null && myStockMsgTemp.getT().getGroups() != null
							&& myStockMsgTemp.getT().getGroups().size() > 0 && myStockMsgTemp.getT().getGroups().get(0) != null
							&& myStockMsgTemp.getT().getGroups().get(0).getList() != null) {
						StockSearch2Activity.this.myStockMsg = myStockMsgTemp;
						adapter.notifyDataSetChanged();
					}
				}
			}.execute();
		}
	}

	private void setViews() {
		mTopBarBg = (RelativeLayout) findViewById(R.id.rl_stocksearch_topbar_bg);
		mButtonCancel = (Button) findViewById(R.id.bt_cancle);
		mEditTextSearch = (EditText) findViewById(R.id.et_stock_search2);
		mListViewDatas = (ListView) findViewById(R.id.lv_search2_list);
		mTextViewSearchHead = (TextView) findViewById(R.id.tv_search2_search_head);
		mTextViewHisHead = (TextView) findViewById(R.id.tv_search2_his_head);
		// The clear-history footer is built in code and gets the id that onClick checks, so a tap
		// on it clears history.
		mTextViewFoot = new TextView(this);
		mTextViewFoot.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		mTextViewFoot.setText(R.string.search_clear);
		mTextViewFoot.setTextSize(16);

		// 换肤
		int[] attrs = { R.attr.attr_item_text_color_main, R.attr.attr_item_bg };
		TypedArray ta = obtainStyledAttributes(attrs);

		// Text color and background come from the current theme's attributes, which lets the
		// footer follow skin changes; the literal color is only the fallback for an unset
		// attribute.
		mTextViewFoot.setTextColor(ta.getColor(0, 0xff00));
		mTextViewFoot.setPadding(20, 20, 20, 20);
		mTextViewFoot.setBackgroundDrawable(ta.getDrawable(1));
		mTextViewFoot.setId(R.id.tv_search2_foot);
		mTextViewFoot.setGravity(Gravity.CENTER);
		mListViewDatas.addFooterView(mTextViewFoot);
		mTextViewFoot = (TextView) findViewById(R.id.tv_search2_foot);

		mListViewDatas.setAdapter(adapter);

		mTextViewTitle = (TextView) findViewById(R.id.tv_page_title);
		mTextViewTitle.setText(pageTitle);

		mTextViewSearchHead.setText(searchHeadText);

		// Recycled only after both values have been read from the TypedArray.
		ta.recycle();
	}

	private void setListeners() {
		mButtonCancel.setOnClickListener(this);
		mEditTextSearch.addTextChangedListener(this);
		mTextViewFoot.setOnClickListener(this);
	}

	/**
	 * 输入法初始化
	 */
	private void initStockKeyBoard() {
		// The activity is passed as the finish listener, so the keyboard's confirm key reaches
		// onKeyFinish.
		mKeyboardUtil = new KeyboardUtil(this, this, mEditTextSearch, this);
		mEditTextSearch.setCursorVisible(true);
		mEditTextSearch.setSingleLine(false);
		mEditTextSearch.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean onTouch = false;
				// 点在右侧图标以外的区域时弹出键盘
				if (event.getX() <= mEditTextSearch.getWidth()
						- mEditTextSearch.getPaddingRight()
						- (mEditTextSearch.getCompoundDrawables()[2] != null ? mEditTextSearch.getCompoundDrawables()[2]
								.getIntrinsicWidth() : 0)) {
					mKeyboardUtil.showKeyboard();
					onTouch = true;
				}
				return onTouch;
			}
		});
		// The keyboard opens at once, so the user can type without first tapping the field.
		mKeyboardUtil.showKeyboard();
	}

	private void onEmptyText() {
		// Pending searches are cancelled so a late result cannot replace the history view after
		// the field is cleared.
		for (ResearchAsyncTask t : tasks) {
			t.cancel(true);
		}
		tasks.clear();
		changeDataAndType(HISTORY_DATA);
	}

	private void onText(String text) {
		searchData(text);
	}

	/**
	 * All three helper views are hidden first, then shown per case. Search mode with text shows
	 * results, plus the "not found" header when they are empty. History mode shows the history
	 * header and clear footer only when history is non-empty. Search mode with empty text falls
	 * back to history and empties searchDatas.
	 */
	private void changeDataAndType(int type) {
		mTextViewSearchHead.setVisibility(View.GONE);
		mTextViewFoot.setVisibility(View.GONE);
		mTextViewHisHead.setVisibility(View.GONE);

		String s = mEditTextSearch.getText().toString();
		if (type == SEARCH_DATA && s != null && !s.equals("")) {
			datas = searchDatas;
			if (datas.size() == 0) {
				mTextViewSearchHead.setVisibility(View.VISIBLE);
			}
		} else if (type == HISTORY_DATA) {
			datas = hisDatas;
			if (datas.size() != 0) {
				mTextViewHisHead.setVisibility(View.VISIBLE);
				mTextViewFoot.setVisibility(View.VISIBLE);
			}
		} else {
			datas = hisDatas;
			searchDatas.clear();
			if (datas.size() != 0) {
				mTextViewHisHead.setVisibility(View.VISIBLE);
				mTextViewFoot.setVisibility(View.VISIBLE);
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * cancel(true) may interrupt the running request; only the newest task stays in the list.
	 */
	private void searchData(String key) {
		for (ResearchAsyncTask t : tasks) {
			t.cancel(true);
		}
		tasks.clear();
		ResearchAsyncTask task = new ResearchAsyncTask();
		tasks.add(task);
		task.execute(key);
	}

	private ArrayList<StockSearch> readHisSearch() {
		// The key is "historySearch" plus the page type, for example "historySearch1" in add mode;
		// a missing entry yields a new empty list.
		ArrayList<StockSearch> temp = (ArrayList<StockSearch>) ACache.get(this).getAsObject("historySearch" + pageType);
		if (temp == null) {
			return new ArrayList<StockSearch>();
		} else {
			return temp;
		}
	}

	private void saveHisSearch() {
		ACache.get(this).put("historySearch" + pageType, hisDatas);
	}

	/**
	 * Duplicates are detected by code only, and a new stock is appended at the end; the change
	 * reaches the cache only when saveHisSearch runs.
	 */
	private void addHisSearch(StockSearch stockSearch) {
		for (StockSearch ss : hisDatas) {
			if (ss.getCode().equals(stockSearch.getCode())) {
				return;
			}
		}
		hisDatas.add(stockSearch);
	}

	/**
	 * An empty list is written under the key "historySearch" with no page-type suffix; the
	 * suffixed key is written with the empty list at the next onPause.
	 */
	private void clearHisSearch() {
		hisDatas = new ArrayList<StockSearch>();
		ACache.get(this).put("historySearch", hisDatas);
		changeDataAndType(HISTORY_DATA);
	}

	/**
	 * 获取uid
	 * 
	 * @return
	 */
	private String getUid() {
		return loginInfo.uid;
	}

	/**
	 * 搜索显示适配器
	 * 
	 */
	class DiscussSearchAdapter extends SearchAdapter {

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.ly_market_stocksearch_item_02, null);
				holder = new ViewHolder();
				holder.mImageViewMarket = (ImageView) convertView.findViewById(R.id.iv_search_markt_02);
				holder.mTextViewName = (TextView) convertView.findViewById(R.id.tv_search_stockname_02);
				holder.mTextViewCode = (TextView) convertView.findViewById(R.id.tv_search_stockcode_02);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final StockSearch item = (StockSearch) getItem(position);

			if (item.getCode().startsWith("E")) {
				holder.mImageViewMarket.setImageResource(R.drawable.comm_market_type_hk);
			} else if (item.getCode().startsWith("B")) {
				holder.mImageViewMarket.setImageResource(R.drawable.comm_market_type_sh);
			} else if (item.getCode().startsWith("A")) {
				holder.mImageViewMarket.setImageResource(R.drawable.comm_market_type_sz);
			} else if (item.getCode().startsWith("N")) {
				holder.mImageViewMarket.setImageResource(R.drawable.comm_market_type_us);
			}
			holder.mTextViewName.setText(item.getName());
			holder.mTextViewCode.setText(mGcUtil.handleStokcCodePre(item.getCode()));

			// In lookup mode a tap hands the chosen StockSearch back to the caller under the
			// "StockSearch" extra with RESULT_OK and closes the screen.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.putExtra("StockSearch", item);
					setResult(RESULT_OK, intent);
					finish();

				}
			});

			return convertView;
		}

		class ViewHolder {
			public ImageView mImageViewMarket;
			public TextView mTextViewName;
			public TextView mTextViewCode;
		}
	}

	/**
	 * 热点搜索adapter
	 * 
	 */
	class HotCommentSearchAdapter extends SearchAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}

	}

	/**
	 * 搜索显示适配器，可添加自选股
	 * 
	 */
	class AddSearchAdapter extends SearchAdapter {

		/**
		 * This field points at the activity's snapshot and is re-read in each getView, so rows
		 * follow a refreshed fetch.
		 */
		private Msg<ResGetMyStock> myStocks;

		public AddSearchAdapter() {
			this.myStocks = readMyStock();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.ly_market_stocksearch_item, null);
				viewHolder.mImageViewMarket = (ImageView) convertView.findViewById(R.id.iv_search_markt);
				viewHolder.stockAdd = (ImageView) convertView.findViewById(R.id.iv_search_stock_add);
				viewHolder.mTextViewName = (TextView) convertView.findViewById(R.id.tv_search_stockname);
				viewHolder.mTextViewCode = (TextView) convertView.findViewById(R.id.tv_search_stockcode);
				viewHolder.stockAdded = (TextView) convertView.findViewById(R.id.tv_search_stock_added);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final StockSearch item = (StockSearch) getItem(position);
			
			if (item.getCode().startsWith("E")) {
                viewHolder.mImageViewMarket.setImageResource(R.drawable.comm_market_type_hk);
            } else if (item.getCode().startsWith("B")) {
                viewHolder.mImageViewMarket.setImageResource(R.drawable.comm_market_type_sh);
            } else if (item.getCode().startsWith("A")) {
                viewHolder.mImageViewMarket.setImageResource(R.drawable.comm_market_type_sz);
            } else if (item.getCode().startsWith("N")) {
                viewHolder.mImageViewMarket.setImageResource(R.drawable.comm_market_type_us);
            }
			viewHolder.mTextViewName.setText(item.getName());
			viewHolder.mTextViewCode.setText(mGcUtil.handleStokcCodePre(item.getCode()));

			/**
			 * 获取最新的自选股
			 */
			this.myStocks = readMyStock();

			// Stocks already in the first watchlist group show the "已添加" label instead of the add
			// button.
			if (isAdded(item.getCode())) {
				viewHolder.stockAdded.setText("已添加");
				viewHolder.stockAdded.setVisibility(View.VISIBLE);
				viewHolder.stockAdd.setVisibility(View.GONE);
			} else {
				viewHolder.stockAdd.setVisibility(View.VISIBLE);
				viewHolder.stockAdded.setVisibility(View.GONE);
			}
			((View) viewHolder.stockAdd.getParent()).setVisibility(viewHolder.stockAdd.getVisibility());

			final ViewHolder holder = viewHolder;

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In add mode a tap records the stock in history and then opens its detail
					// screen.
					addHisSearch(item);

					Intent intent = new Intent(StockSearch2Activity.this, StockDetailsActivity.class);
					// 创建参数对象
					IntentStockDetail mIntentStockDetail = new IntentStockDetail();
					// 设置进入的股票位置
					mIntentStockDetail.setCurrentIndex(0);
					mIntentStockDetail.setComFrom(1001);
					// 股票列表
					ArrayList<IntentStock> list = new ArrayList<IntentStock>();
					// 获取屏幕上展示的股票信息
					IntentStock mIntentStock = new IntentStock();
					mIntentStock.setCode(item.getCode());
					mIntentStock.setName(item.getName());
					mIntentStock.setType(GCUtil.getMaketCode(item.getCode(), item.getType()));
					list.add(mIntentStock);
					mIntentStockDetail.setList(list);
					// 放入intent
					intent.putExtra("parames", mIntentStockDetail);
					// 没有股票不进行跳转
					if (mIntentStockDetail.getList() != null && mIntentStockDetail.getList().size() > 0) {
						startActivity(intent);
						overridePendingTransition(R.anim.right_in, R.anim.noamin);
					}
				}
			});

			// The add button first shows "添加中" and hides itself, then calls addMyStocks with group
			// "1" off the main thread. On success the rows are redrawn from the updated snapshot;
			// on failure the button comes back and message 101 shows a toast.
			viewHolder.stockAdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 添加自选股
					new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected void onPreExecute() {
							holder.stockAdded.setVisibility(View.VISIBLE);
							holder.stockAdd.setVisibility(View.GONE);
							((View) holder.stockAdd.getParent()).setVisibility(View.GONE);
							holder.stockAdded.setText("添加中");
						}

						@Override
						protected Boolean doInBackground(Void... params) {
							return addMyStocks(item.getCode(), item.getName(), "1");
						}

						@Override
						protected void onPostExecute(Boolean result) {
							if (result) {
								// 如果添加成功后--缓存当前自选股
								cacheMyStock(item.getCode(), item.getName());
								mArrayListMyStock.add(item.getCode());
								notifyDataSetChanged();
							} else {
								holder.stockAdded.setVisibility(View.GONE);
								holder.stockAdd.setVisibility(View.VISIBLE);
								((View) holder.stockAdd.getParent()).setVisibility(View.VISIBLE);
								mHandler.sendEmptyMessage(101);
							}
						}
					}.execute();
				}
			});

			return convertView;
		}

		private Msg<ResGetMyStock> readMyStock() {
			return myStockMsg;
		}

		private void cacheMyStock(String code, String name) {
		}

		/**
		 * The group string is one-based, so "1" reads index 0. It sends an add operation with the
		 * code, group and timestamp, plus a code list with the new stock first and then the
		 * existing codes of group 0. For example, adding X to a group holding Y and Z gives X, Y,
		 * Z.
		 */
		public boolean addMyStocks(String code, String name, String group) {

			boolean added = false;
			ReqEditMyStock mEditMyStock = new ReqEditMyStock();

			mEditMyStock.setUserType(StockSearch2Activity.this.loginInfo.userType);
			ArrayList<Oper> opers = new ArrayList<Oper>();
			Oper op1 = new Oper("a", code, group, Utils.getTimeStamp());
			ResGetMyStock.MyStockInfor myStock = null;

			ResGetMyStock res = myStocks.getT();
			if (res != null) {
				if (res.getGroups() != null && res.getGroups().get(Integer.parseInt(group) - 1) != null)
					myStock = res.getGroups().get(Integer.parseInt(group) - 1);
			}
			ArrayList<String> list;

			list = new ArrayList<String>();
			list.add(code);

			if (myStock != null) {
				for (StockDetail sd : myStock.getList()) {
					list.add(sd.getCode());
				}
			}

			Oper op3 = new Oper("c", group, Utils.getTimeStamp(), list);
			opers.add(op1);
			mEditMyStock.setUid(StockSearch2Activity.this.loginInfo.uid);
			mEditMyStock.setOpers(opers);

			ReqGetMyStock mReqGetMyStock = new ReqGetMyStock(getParams_2());
			mReqGetMyStock.setUid(StockSearch2Activity.this.loginInfo.uid);
			mReqGetMyStock.setChk_code("");

			Msg<ResGetMyStock> stock = this.myStocks;

			ArrayList<MyStock> myStocks = new ArrayList<MyStock>();

			ResGetMyStock myStockList = stock.getData();
			MyStock stock2 = new MyStock();
			stock2.setCode(code);
			myStocks.add(stock2);

			if (!myStocks.contains(stock2)) {
				myStocks.add(stock2);
			}

			if (myStock != null) {
				ArrayList<ResGetMyStock.MyStockInfor> myStockInfors = myStockList.getGroups();
				if (myStockInfors != null) {
					ResGetMyStock.MyStockInfor myStockInfor = myStockInfors.get(0);
					if (myStockInfor != null) {
						ArrayList<StockDetail> mStockDetails = myStockInfor.getList();
						if (mStockDetails != null) {
							if (myStockList != null) {
								for (StockDetail sd : mStockDetails) {
									stock2 = new MyStock();
									stock2.setCode(sd.getCode());
									myStocks.add(stock2);
								}
							}
						}
					}
				}
			}
			
			// This runs on the background thread. A result of 1 appends a StockDetail with an
			// empty note to group 0 of the shared snapshot, so isAdded reports the stock at once.
			int result = mDataManager.editMyStock(mEditMyStock, mReqGetMyStock, myStocks).getResult();
			IQDIILog.i("自选股添加返回结果", "----------" + result + "---------");
			if ("1".equals(result + "")) {

				StockDetail sd = new StockDetail();
				sd.setCode(code);
				sd.setNote("");
				myStockMsg.getT().getGroups().get(0).getList().add(sd);
				this.myStocks = myStockMsg;
				added = true;
			}
			return added;
		}

		/**
		 * 是否已加入自选股
		 * 
		 * @param code
		 * @return
		 */
		private boolean isAdded(String code) {
			try {
				if (myStocks.getT() != null && myStocks.getT().getGroups() != null && myStocks.getT().getGroups().get(0) != null
						&& myStocks.getT().getGroups().get(0).getList() != null) {
					ArrayList<StockDetail> stocks = myStocks.getT().getGroups().get(0).getList();
					for (StockDetail sd : stocks) {
						if (code.equals(sd.getCode())) {
							return true;
						}
					}
				}
			} catch (Exception e) {
			}
			return false;
		}

		class ViewHolder {
			public ImageView mImageViewMarket;
			public ImageView stockAdd;
			public TextView mTextViewName;
			public TextView mTextViewCode;
			public TextView stockAdded;
		}

	}

	/**
	 * Count and items come from the current datas at each call, so the subclasses only have to
	 * build row views.
	 */
	abstract class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

	}

	/**
	 * Before the request starts, the list is emptied and every header and footer hidden, so stale
	 * rows never sit beside a pending search.
	 */
	class ResearchAsyncTask extends AsyncTask<String, Void, Msg<ResGetStockSearch>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mTextViewFoot.setVisibility(View.GONE);
			mTextViewHisHead.setVisibility(View.GONE);
			mTextViewSearchHead.setVisibility(View.GONE);
			datas = new ArrayList<StockSearch>();
			adapter.notifyDataSetChanged();
		}

		@Override
		protected Msg<ResGetStockSearch> doInBackground(String... params) {
			// The encoded key and "20" go into the request together with the shared parameters
			// from getParams_2.
			Msg<ResGetStockSearch> msg = mDataManager.getStockSearch(new ReqGetStockSearch(getParams_2(), params[0], "20"));

			return msg;
		}

		@Override
		protected void onPostExecute(Msg<ResGetStockSearch> result) {
			super.onPostExecute(result);
			// Success needs result 1 and a non-null list; an empty list still goes through
			// changeDataAndType, which then shows the "not found" header. Any other reply empties
			// searchDatas and sends 201.
			if (result.getResult() == 1 && result.getT() != null && result.getT().getList() != null) {
				searchDatas = result.getT().getList();
				changeDataAndType(SEARCH_DATA);
			} else {

				searchDatas = new ArrayList<StockSearch>();
				mHandler.sendEmptyMessage(201);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press only hides the custom keyboard and is consumed; the next one
		// finishes with the slide-out animation and is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mKeyboardUtil.isKeyboardVisible()) {
				mKeyboardUtil.hideKeyboard();
				return true;
			} else {
				finish();
				overridePendingTransition(R.anim.noamin, R.anim.slide_out_to_bottom);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
