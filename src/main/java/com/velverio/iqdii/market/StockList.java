/*
 * Shows one market's stock list as a sortable table. getStockList fetches the list on a worker
 * thread and posts the outcome to mHandler, which fills the header sort buttons from the response
 * columns and the rows from its list. Header button clicks rewrite the asc (and, for list type 4,
 * the code) parameter in mReqUrl and fetch again; resume, pull to refresh, the retry button and a
 * Timer driven by the saved refresh rate also fetch. mListType, taken from the "list_type" intent
 * extra, picks the header and row layouts, how each row is filled and what a tap opens. onCreate
 * must find the views before listeners and data are set up, and initData must create mGetStockList
 * before onResume uses it.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.datamanager.bean.Cols;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.datamanager.bean.ReqGetStockList;
import com.velverio.iqdii.datamanager.bean.ResGetStockList;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 市场 单个市场股票列表界面
 */
public class StockList extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private TextView mTvPageTitle;
	private Button mBtBack;

	/**
	 * List mode from the "list_type" extra (default 0): 1 shows industry rows (per the row
	 * comment) that open a nested list, 2 and 3 show stock rows that open details, 4 shows A+H
	 * rows with two tappable halves.
	 */
	private int mListType;

	private Button mBtItemName;

	private Button mBtItemField1;

	private Button mBtItemField2;

	private Button mBtItemField3;

	/** 列表顶部 自定义view */
	private View mViewHead;

	private PullToRefreshListView mPLVStockList;

	private DTRefreshLogding mDTRLoading;
	private RelativeLayout mRlTopContainer;

	/**
	 * Market segment from the "marketType" extra; spliced into the URL built for a nested industry
	 * list in onItemClick.
	 */
	private String mMarketType;
	private LayoutInflater inflater;
	/** 排序后, 新的数据 */
	private ArrayList<MyStock> myStocks = new ArrayList<MyStock>();
	/** 排序后, 新的数据备份, 用于数据处理 */
	private ArrayList<MyStock> myStocksCopy = new ArrayList<MyStock>();
	private StockListAdapter mStockListAdapter;
	private String mPageTitle;

	/**
	 * Single request object shared by every fetch; its URL parameters are overwritten before each
	 * sort or timer refresh, so the last setter wins.
	 */
	private ReqGetStockList mGetStockList;

	/**
	 * Column codes and sort directions for header buttons 1 to 4, filled from the response columns
	 * in mHandler; the adapter compares code1 to code3 to decide which fields to draw in each row.
	 */
	private String code1, code2, code3, code4, asc1, asc2, asc3, asc4;

	/**
	 * True when the matching response column sent sort "1"; a header click re-sorts only when its
	 * flag is set.
	 */
	private boolean sort1, sort2, sort3, sort4;

	/**
	 * Current request path and query; replaced after every header sort, so refreshes keep the
	 * chosen sort order.
	 */
	private String mReqUrl;

	private Timer timer;

	/**
	 * Which header last asked for a sort; written by onClick, not read anywhere in this class.
	 */
	private int sortNow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_market_stock_list);
		findViews();
		setListners();
		initData();
		refershTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the stored path and the current uid before a fetch with type 1, which also
		// shows the loading view.
		mGetStockList.setUrlParames(mReqUrl);
		mGetStockList.setUid(loginInfo.uid);
		getStockList(mGetStockList, 1);
	}

	/** 自动刷新定时器 */
	private void refershTimer() {
		// The Timer is created even when the rate is 0, so onDestroy can cancel it without a
		// separate flag.
		timer = new Timer();
		if (mSharePreferenceUtil.getRefreshRate() != 0) {
			// The rate is in seconds: a rate of 5 gives a first run after 5000 ms and then one
			// every 5000 ms, on the Timer's own thread.
			timer.schedule(new MyTask(),
					mSharePreferenceUtil.getRefreshRate() * 1000,
					mSharePreferenceUtil.getRefreshRate() * 1000);
		}

	}

	private void initData() {
		Intent mIntent = getIntent();
		mPageTitle = mIntent.getStringExtra("topTextViewName");
		mReqUrl = mIntent.getStringExtra("urlParames");
		mListType = mIntent.getIntExtra("list_type", 0);
		mMarketType = mIntent.getStringExtra("marketType");
		// Must run before onResume, which sets parameters on this object and fetches with it.
		mGetStockList = new ReqGetStockList(getParams_2());
		mTvPageTitle.setText(mPageTitle);
		// The adapter reads myStocks directly, so replacing that list in mHandler and calling
		// notifyDataSetChanged is all a refresh needs.
		mStockListAdapter = new StockListAdapter();
		mPLVStockList.setAdapter(mStockListAdapter);
	}

	private void findViews() {
		inflater = LayoutInflater.from(this);
		mRlTopContainer = (RelativeLayout) findViewById(R.id.rl_stock_list_topbar_bg);
		mPLVStockList = (PullToRefreshListView) findViewById(R.id.pull_lv_mystock);
		mTvPageTitle = (TextView) findViewById(R.id.tv_center);
		mBtBack = (Button) findViewById(R.id.bt_back);
		mDTRLoading = (DTRefreshLogding) findViewById(R.id.dtr_refresh);

		Intent mIntent = getIntent();
		mPageTitle = mIntent.getStringExtra("topTextViewName");
		mReqUrl = mIntent.getStringExtra("urlParames");
		mListType = mIntent.getIntExtra("list_type", 0);
		mMarketType = mIntent.getStringExtra("marketType");

		// Type 4 gets the A+H header layout; every other type uses the standard one, and both must
		// contain buttons bt_1 to bt_4 for the lookups below.
		if (mListType == 4) {
			mViewHead = inflater
					.inflate(R.layout.ly_market_stocklist_item_head_ah,
							null, false);
		} else {
			mViewHead = inflater.inflate(R.layout.ly_market_stocklist_item_head, null, false);
		}

		mBtItemName = (Button) mViewHead.findViewById(R.id.bt_1);
		mBtItemField1 = (Button) mViewHead.findViewById(R.id.bt_2);
		mBtItemField2 = (Button) mViewHead.findViewById(R.id.bt_3);
		mBtItemField3 = (Button) mViewHead.findViewById(R.id.bt_4);
		// The header row is added to the list, which shifts data rows down in click positions;
		// onItemClick subtracts 2 to map back into myStocks.
		mPLVStockList.getRefreshableView().addHeaderView(mViewHead);
	}

	private void setListners() {
		setLongClickShareView(mRlTopContainer);
		mBtBack.setOnClickListener(this);
		mBtItemName.setOnClickListener(this);
		mBtItemField1.setOnClickListener(this);
		mBtItemField2.setOnClickListener(this);
		// The fourth header button is null-checked before use, as this header layout may lack
		// bt_4.
		if (null != mBtItemField3) {
			mBtItemField3.setOnClickListener(this);
		}

		mDTRLoading.setRefreshListener(new DTRefreshLogding.OnClick() {

			@Override
			public void onClickRefresh() {
				// The retry button on the loading view repeats the fetch with the loading
				// indicator.
				getStockList(mGetStockList, 1);
			}
		});
		mPLVStockList.setOnItemClickListener(this);
		mPLVStockList.setOnPullEventListener(new MyOnPullEventListener(this));
		mPLVStockList.setOnRefreshListener(this);
	}
	
	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Click positions count the rows placed ahead of the data, including mViewHead, so
		// position 2 is the first stock.
		MyStock myStock = myStocks.get(position - 2);
		String name = "";
		String code = "";
		if (null != myStock) {
			name = myStock.getName();
			code = myStock.getCode();
		}
		// Industry rows open another StockList in mode 2 for that industry; for example
		// mMarketType "hk", uid 7 and code "X1" give "/hk/industry?uid=7&code=X1".
		if (mListType == 1) {
			Intent mIntent = new Intent();
			mIntent.setClass(this, StockList.class);
			mIntent.putExtra("topTextViewName", ""+name);
			mIntent.putExtra("list_type", 2);
			IQDIILog.e("URLPARES", "/"+mMarketType + "/industry?uid="+loginInfo.uid+"&code="
					+ code);
			mIntent.putExtra(
					"urlParames",
					"/"+mMarketType + "/industry?uid="+loginInfo.uid+"&code="
							+ code);
			startActivity(mIntent);
		} else if (mListType == 2 || mListType == 3) {
			Intent mIntent = new Intent(this, StockDetailsActivity.class);// 个股详情
			IntentStockDetail mIntentStockDetail = new IntentStockDetail();
			mIntentStockDetail.setCurrentIndex(position - 2);// 点击的焦点位置
			ArrayList<IntentStock> list = new ArrayList<IntentStock>();
			for (MyStock myStock2 : myStocks) {
				IntentStock mIntentStock = new IntentStock();
				mIntentStock.setCode(myStock2.getCode());
				mIntentStock.setName(myStock2.getName());
				mIntentStock.setType(GCUtil.getMaketCode(myStock2.getCode(),
						myStock2.getType()));
				list.add(mIntentStock);
			}
			mIntentStockDetail.setList(list);
			mIntent.putExtra("parames", mIntentStockDetail);
			if (null != list && list.size() > 0) {
				startActivity(mIntent);
			}
			// The transition is applied even when no activity was started.
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
		}
		
	}

	/**
	 * 下拉刷新数据
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull to refresh always uses type 1, so the loading view is shown as well as the pull
		// indicator.
		mPLVStockList.refreshDrawableState();
		getStockList(mGetStockList, 1);
	}

	/**
	 * 获取列表 排序请求
	 */
	private void getStockList(final ReqGetStockList mReqGetStockList,
			final int referesgType) {
	
		// Type 1 shows the loading view first; type 2, used by the timer, refreshes silently.
		if (referesgType == 1) {
			mHandler.sendEmptyMessage(2);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call runs off the main thread; only mHandler touches views, after
				// the message crosses back to the main looper.
				@SuppressWarnings("unchecked")
				Msg<ResGetStockList> msg = mDataManager
						.getStockList(mReqGetStockList);
				// A result of 1 counts as success and carries the Msg through a Bundle as a
				// Serializable; any other result stores its text in msgDesp for the toast in
				// message 1.
				if (msg.getResult() == 1) {
					Message message = new Message();
					message.what = 0;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("mMsg", msg);
					mBundle.putInt("refesh_type", referesgType);
					message.setData(mBundle);
					mHandler.sendMessage(message);
				} else {
					msgDesp = msg.getMsg();
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();

	}

	/**
	 * 列表 adapter
	 */
	private class StockListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count follows myStocks, which mHandler swaps for each new response list.
			return myStocks == null ? 0 : myStocks.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are never looked up through getItem; getView and onItemClick read myStocks by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MyStock myStock = myStocks.get(position);
			ViewHolder holder;
			// 存放H股
			final ArrayList<IntentStock> listH = new ArrayList<IntentStock>();
			// 存放A股
			final ArrayList<IntentStock> listA = new ArrayList<IntentStock>();
			// A recycled view keeps the layout it was inflated with; this is consistent because
			// mListType does not change during the activity's life.
			if (null == convertView) {
				holder = new ViewHolder();
				// 加载两种布局
				convertView = inflater.inflate(
						R.layout.ly_market_list_mystock_item, null);
				// The standard row is inflated first and then replaced in mode 4, so mode 4 rows
				// use the A+H layout.
				if (mListType == 4) {
					convertView = inflater.inflate(
							R.layout.ly_market_mystock_ah_item, null);
				}
				holder.mImageView = (ImageView) convertView
						.findViewById(R.id.iv_markt);
				holder.mTextView1 = null;
				holder.mTextView2 = null;
				holder.mTextView3 = null;
				holder.mTextView4 = null;
				holder.mTextView5 = null;
				holder.mTextView6 = null;
				holder.mRelativeLayoutH = null;
				holder.mRelativeLayoutA = null;
				holder.mTextView1 = (TextView) convertView
						.findViewById(R.id.tv_1);
				holder.mTextView2 = (TextView) convertView
						.findViewById(R.id.tv_2);
				holder.mTextView3 = (TextView) convertView
						.findViewById(R.id.tv_3);
				holder.mTextView4 = (TextView) convertView
						.findViewById(R.id.tv_4);
				// In mode 4 the holder fields are re-pointed at the A+H ids, overriding the
				// generic tv_1 to tv_4 lookups above.
				if (mListType == 4) {
					// A+H
					holder.mTextView1 = (TextView) convertView
							.findViewById(R.id.tv_stockname);
					holder.mTextView2 = (TextView) convertView
							.findViewById(R.id.tv_xj_h);
					holder.mTextView3 = (TextView) convertView
							.findViewById(R.id.tv_zdf_h);
					holder.mTextView4 = (TextView) convertView
							.findViewById(R.id.tv_xj_a);
					holder.mTextView5 = (TextView) convertView
							.findViewById(R.id.tv_zdf_a);
					holder.mTextView6 = (TextView) convertView
							.findViewById(R.id.tv_bj);
					holder.mRelativeLayoutH = (RelativeLayout) convertView
							.findViewById(R.id.rl_h);
					holder.mRelativeLayoutA = (RelativeLayout) convertView
							.findViewById(R.id.rl_a);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each mode draws a field only when the server column code in that slot matches, for
			// example code2 "zdf" in mode 1 fills the change column; a row whose codes do not
			// match keeps whatever a recycled view last showed.
			if (mListType == 1) {
				holder.mImageView.setVisibility(View.INVISIBLE);
				// 行业
				
				if ("name".equals(code1)) {
					holder.mTextView1.setTextSize(15);
					mGcUtil.textViewWidthAdpater(holder.mTextView1,
							myStock.getName());
					holder.mTextView2.setVisibility(View.GONE);
				}
				// The change value is drawn twice: once raw, then reformatted and coloured by its
				// sign via upOrDown.
				if ("zdf".equals(code2)) {
					holder.mTextView3.setText("" + myStock.getZdf());
					
					String zdf = myStock.getZdf();
					String zdfCopy = mGcUtil.addHeadAndend2(zdf);
					mGcUtil.setTextStock2(
							holder.mTextView3,
							zdfCopy,
							false,GCUtil.upOrDown(zdf));
				}
				if ("ld_name".equals(code3)) {
					holder.mTextView4.setText("" + myStock.getLd_name());
				}
			} else if (mListType == 2) {
				holder.mImageView.setVisibility(View.VISIBLE);
				// 个股
				mGcUtil.handleMaketCode(holder.mImageView, myStock.getCode());
				if ("name".equals(code1)) {
					holder.mTextView1.setTextSize(15);
					mGcUtil.textViewWidthAdpater(holder.mTextView1,
							myStock.getName());
					holder.mTextView2.setText(mGcUtil.handleStokcCodePre(myStock.getCode()));
				}
				if ("xj".equals(code2)) {
					holder.mTextView3.setText(myStock.getXj());
				}
				if ("zdf".equals(code3)) {
					String zdf = myStock.getZdf();
					String zdfCopy = mGcUtil.addHeadAndend2(zdf);
					mGcUtil.setTextStock2(
							holder.mTextView4,
							zdfCopy,
							false,GCUtil.upOrDown(zdf));
				}
			} else if (mListType == 3) {
				holder.mImageView.setVisibility(View.VISIBLE);
				mGcUtil.handleMaketCode(holder.mImageView, myStock.getCode());
				if ("name".equals(code1)) {
					holder.mTextView1.setTextSize(15);
					mGcUtil.textViewWidthAdpaterUSA(holder.mTextView1,
							myStock.getName());
					holder.mTextView2.setText(""+mGcUtil.handleStokcCodePre(myStock.getCode()));
				}
				if ("xj".equals(code2)) {
					holder.mTextView3.setText("" + myStock.getXj());
				}
				// Mode 3 uses addHeadAndend and the TypeZero2 formatter instead of the mode 2
				// helpers.
				if ("zdf".equals(code3)) {
					String zdf = myStock.getZdf();
					String zdfCopy = mGcUtil.addHeadAndend(zdf);
					
					mGcUtil.setTextStockForTypeZero2(
							holder.mTextView4,
							zdfCopy,
							false,GCUtil.upOrDown(zdf));
				}
			} else if (mListType == 4) {
				// A+H
				holder.mImageView.setVisibility(View.VISIBLE);
				mGcUtil.handleMaketCode(holder.mImageView, myStock.getCode());
				holder.mTextView1.setTextSize(15);
				mGcUtil.textViewWidthAdpater(holder.mTextView1,
						myStock.getName());
				holder.mTextView6.setText(mGcUtil.handleBJ(myStock.getBj()));
				if (null != myStock.h) {
					mGcUtil.setTextStockForTypeZero2(holder.mTextView2,
							myStock.h.xj, false ,GCUtil.upOrDown(myStock.h.zdf));
					mGcUtil.setTextStock2(holder.mTextView3,
							mGcUtil.handleZDF(myStock.h.zdf), false,GCUtil.upOrDown(myStock.h.zdf));
					// Tapping the H half opens details for that single H code, with current index
					// 0 in a one-item list.
					holder.mRelativeLayoutH
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									IntentStock mIntentStock = new IntentStock();
									mIntentStock.setCode(myStock.h.code);
									mIntentStock.setName(myStock.name);
									mIntentStock.setType(GCUtil
											.getMaketTypeForStock(myStock.h.code));
									listH.add(mIntentStock);
									Intent mIntent = new Intent(StockList.this,
											StockDetailsActivity.class);
									IntentStockDetail mIntentStockDetail = new IntentStockDetail();
									mIntentStockDetail.setCurrentIndex(0);
									mIntentStockDetail.setList(listH);
									mIntent.putExtra("parames",
											mIntentStockDetail);
									AnimCommon.set(R.anim.right_in,
											R.anim.push_left_out);
									if (null != listH && listH.size() > 0) {
										startActivity(mIntent);
									}

								}
							});
				}
				if (null != myStock.a) {
					mGcUtil.setTextStockForTypeZero2(holder.mTextView4,
							myStock.a.xj, false,GCUtil.upOrDown(myStock.a.zdf));
					mGcUtil.setTextStock2(holder.mTextView5,
							mGcUtil.handleZDF(myStock.a.zdf), false,GCUtil.upOrDown(myStock.a.zdf));
					// The A half mirrors the H half with the A code and price.
					holder.mRelativeLayoutA
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									IntentStock mIntentStock = new IntentStock();
									mIntentStock.setCode(myStock.a.code);
									mIntentStock.setName(myStock.name);
									mIntentStock.setType(GCUtil
											.getMaketTypeForStock(myStock.a.code));
									listA.add(mIntentStock);
									Intent mIntent = new Intent(StockList.this,
											StockDetailsActivity.class);
									IntentStockDetail mIntentStockDetail = new IntentStockDetail();
									mIntentStockDetail.setCurrentIndex(0);
									mIntentStockDetail.setList(listA);
									mIntent.putExtra("parames",
											mIntentStockDetail);
									AnimCommon.set(R.anim.right_in,
											R.anim.push_left_out);
									if (null != listA && listA.size() > 0) {
										startActivity(mIntent);
									}
								}
							});
				}
			}
			return convertView;
		}
	}

	/**
	 * 股票特征信息
	 * 
	 */
	class ViewHolder {
		/**
		 * Holds the row views from the first inflate so recycled rows skip findViewById; the last
		 * six fields are set only in mode 4.
		 */
		ImageView mImageView;
		TextView mTextView1;
		TextView mTextView2;
		TextView mTextView3;
		TextView mTextView4;
		TextView mTextView5;
		TextView mTextView6;
		RelativeLayout mRelativeLayoutH = null;
		RelativeLayout mRelativeLayoutA = null;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Success path: ends the loading view, applies the header columns and then swaps
				// the row data, all on the main thread.
				mDTRLoading.setLoaded();
				Msg<ResGetStockList> mMsg = (Msg<ResGetStockList>) msg.getData()
						.getSerializable("mMsg");
				ResGetStockList mResGetStockList = mMsg.getT();
				
				// The second sortable field is turned off for "lk_rank" responses on pages whose
				// title contains 排行; every other response turns it back on.
				if(mResGetStockList.getType().equals("lk_rank") && mPageTitle.contains("排行")){
					mBtItemField2.setEnabled(false);
				}else{
					mBtItemField2.setEnabled(true);
				}

				ArrayList<Cols> cols = mResGetStockList.getCols();
				// Column index selects the button: 0 name, 1 to 3 the three fields; any columns
				// past the fourth are ignored, and buttons beyond the column count keep their old
				// text and flags.
				for (int i = 0; i < cols.size(); i++) {
					Cols mCols = cols.get(i);
					String name = mCols.getName();
					String code = mCols.getCode();
					String sort = mCols.getSort();
					String asc = mCols.getAsc();
					boolean booleanSort = false;
					// Only the exact string "1" makes a column sortable; null or any other value
					// leaves it fixed.
					if ("1".equals(sort)) {
						booleanSort = true;
					}
					switch (i) {
					case 0:
						mBtItemName.setText(name);
						code1 = code;
						sort1 = booleanSort;
						asc1 = asc;
						setArrow(mBtItemName,asc1);
						break;

					case 1:
						mBtItemField1.setText(name);
						code2 = code;
						sort2 = booleanSort;
						asc2 = asc;
						setArrow(mBtItemField1,asc2);
						break;
					case 2:
						mBtItemField2.setText(name);
						code3 = code;
						sort3 = booleanSort;
						asc3 = asc;
						setArrow(mBtItemField2,asc3);
						break;
					case 3:
						mBtItemField3.setText(name);
						code4 = code;
						sort4 = booleanSort;
						asc4 = asc;
						setArrow(mBtItemField3,asc4);
						break;
					}
				}
				ArrayList<MyStock> myStocksTmp = mResGetStockList.getList();
				// myStocks now refers to the response's own list, while myStocksCopy keeps a
				// separate copy of the same items.
				myStocks = myStocksTmp;
				myStocksCopy.clear();
				myStocksCopy.addAll(myStocksTmp);
				mStockListAdapter.notifyDataSetChanged();
				mPLVStockList.onRefreshComplete();
				msg.getData().getInt("refesh_type");
				break;

			case 1:
				// Failure path: stops both loading indicators, redraws with the old data and shows
				// the stored server message.
				mDTRLoading.setLoaded();
				mPLVStockList.onRefreshComplete();
				mStockListAdapter.notifyDataSetChanged();
			
					Utils.showTostCenter(StockList.this, ""
				
							+ msgDesp);
				break;

			case 2:
				mDTRLoading.setLoading();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Written by the worker thread before it sends message 1, and read in mHandler when that
	 * message is handled.
	 */
	private String msgDesp;

	/**
	 * 4个button 的点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_back) {
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		} else if (id == R.id.bt_1) {
			// The name button only re-fetches with the current URL; it does not change any sort
			// parameter.
			if (sort1) {
				sortNow = 1;
				getStockList(mGetStockList, 1);
			}
		} else if (id == R.id.bt_2) {
			if (sort2) {
				sortNow = 2;
				// Flips this column's direction, then rebuilds the URL from the stored one, so
				// sort changes build on each other; for example asc2 "1" becomes "0" and "&asc=0"
				// is written.
				asc2 = changeAsc(asc2);
				String urlParamesCode = mReqUrl;
				if (mListType == 4) {// A+H
					// In A+H mode the sort column itself goes in the code parameter; the other
					// modes keep their code and change only the direction.
					urlParamesCode = changeCode(urlParamesCode, code2);
				}
				urlParamesCode = handleUrlpare(urlParamesCode, asc2);
				mGetStockList.setUrlParames(urlParamesCode);
				// The rewritten URL is stored so onResume and the timer refresh keep this order.
				mReqUrl = urlParamesCode;
				mDTRLoading.setLoading();
				getStockList(mGetStockList, 1);
			}
		} else if (id == R.id.bt_3) {
			if (sort3) {
				sortNow = 3;
				asc3 = changeAsc(asc3);
				String urlParamesCode = mReqUrl;
				if (mListType == 4) {// A+H
					urlParamesCode = changeCode(urlParamesCode, code3);
				}
				urlParamesCode = handleUrlpare(urlParamesCode, asc3);
				mGetStockList.setUrlParames(urlParamesCode);
				mReqUrl = urlParamesCode;
				mDTRLoading.setLoading();
				getStockList(mGetStockList, 1);
			}

		} else if (id == R.id.bt_4) {
			if (sort4) {
				// The fourth button reuses sortNow 3, and the rest follows the same flow as the
				// other field buttons with asc4 and code4.
				sortNow = 3;
				asc4 = changeAsc(asc4);
				String urlParamesCode = mReqUrl;
				if (mListType == 4) {// A+H
					urlParamesCode = changeCode(urlParamesCode, code4);
				}
				urlParamesCode = handleUrlpare(urlParamesCode, asc4);
				mGetStockList.setUrlParames(urlParamesCode);
				mReqUrl = urlParamesCode;
				mDTRLoading.setLoading();
				getStockList(mGetStockList, 1);
			}
		}
	}

	/** 替换 &code= 与 &asc 之间的代码 */
	private String changeCode(String urlParames, String code) {
		// Returns an empty string when the input is null or has no "&code="; callers then pass
		// that empty path on to handleUrlpare.
		String result = "";
		if (null != urlParames) {
			String flag = "&code=";
			if (urlParames.contains(flag)) {
				// Replaces only the text between the first "&code=" and the first "&asc":
				// "/a?uid=5&code=ab&asc=1" with code "cd" becomes "/a?uid=5&code=cd&asc=1".
				int begin = urlParames.indexOf(flag) + flag.length();
				int end = urlParames.indexOf("&asc");
				urlParames.substring(begin, end);
				result = urlParames.substring(0, begin) + code
						+ urlParames.substring(end, urlParames.length());
			}
		}
		return result;
	}

	private String handleUrlpare(String urlParames, String asc) {
		String result = "";
		// A null direction leaves the URL as it is; a null URL with a direction gives an empty
		// string.
		if (null == asc) {
			result = urlParames;
		} else {
			if (null != urlParames) {
				String flag = "&asc=";
				if (urlParames.contains(flag)) {
					// 存在 &asc= 字段 截取 最后 &asc=0 字段
					int index = urlParames.indexOf(flag);
					// Everything from the first "&asc=" on is dropped before the new value is
					// added: "/a?uid=5&asc=0&p=1" with asc "1" gives "/a?uid=5&asc=1".
					String urlParamesSub = urlParames.substring(0, index);// 截取
					result = urlParamesSub + flag + asc;
				} else {
					// With no "&asc=" present, the parameter is appended: "/a?uid=5" with asc "0"
					// gives "/a?uid=5&asc=0".
					result = urlParames + flag + asc;
				}
			}
		}
		return result;
	}

	private String changeAsc(String asc) {

		// Acts as a toggle: "1" gives "0", any other non-empty value gives "1", and null or empty
		// starts at "0".
		String ascTmp = "0";
		if (null == asc || asc.equals("")) {
			ascTmp = "0";
		} else if (asc.equals("1")) {// 降序 箭头向下
			ascTmp = "0";
		} else {
			ascTmp = "1"; // 升序 箭头向上
		}
		return ascTmp;
	}
	
	private void setArrow(Button mButton,String asc){
		// A null direction means the column has no sort state, so the arrow is cleared and the
		// text is white.
		if (null == asc) {
			mButton.setCompoundDrawables(null, null, null, null);
			mButton.setTextColor(getResources().getColor(R.color.white));
		} else if (asc.equals("0") && !mPageTitle.contains("排行")) {// 降序 箭头向下

			Drawable drawable = getResources().getDrawable(
					R.drawable.comm_arrow_down);
			// setCompoundDrawables needs explicit bounds, so the drawable is sized to its own
			// minimum width and height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mButton.setCompoundDrawables(null, null, drawable, null);
			mButton.setTextColor(getResources().getColor(R.color.paihang_textcolor));
		} else if(asc.equals("1") && !mPageTitle.contains("排行")) {// 升序 箭头向上
			Drawable drawable = getResources().getDrawable(
					R.drawable.comm_arrow_up);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mButton.setCompoundDrawables(null, null, drawable, null);
			mButton.setTextColor(getResources().getColor(R.color.paihang_textcolor));
		}else{
			mButton.setCompoundDrawables(null, null, null, null);
			mButton.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further scheduled refreshes once the activity is gone; a fetch already running can
		// still post to mHandler.
		if (null != timer) {
			timer.cancel();
		}
	}

	class MyTask extends TimerTask {
		@Override
		public void run() {
			// The rate is checked again on each run, so setting it to 0 stops fetches while the
			// Timer keeps firing.
			if (mSharePreferenceUtil.getRefreshRate() != 0) {
				IQDIILog.e("股票列表自动刷新中","股票列表刷刷刷!!!!!!!!!!!!");

				// Runs on the Timer thread and shares mGetStockList with the main thread; type 2
				// skips the loading view so the list updates quietly.
				mGetStockList.setUrlParames(mReqUrl);
				mGetStockList.setUid(loginInfo.uid);
				getStockList(mGetStockList, 2);
			}

		}
	}

}
