/*
 * Shows a paged, pull-to-refresh list of either news or announcements for one stock, chosen by the
 * "type" extra ("news" or "notic") that arrives with "code" and "name" in the launching Intent.
 * Each load starts a new background thread that asks the data manager for one page of 20 items and
 * posts the whole result to mHandler under a numeric what code. On the main thread the handler
 * either replaces the shared list (refresh, page 1) or appends to it (load more), then notifies
 * the adapter. currentPage carries the next page number between pulls, and tapping a row opens a
 * PDF screen or a news detail screen.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.StockNews;
import com.velverio.iqdii.news.NewsDetailActivity;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.RelativeDateFormat;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 股票新闻/公告列表页面
 */
public class NewsAndNoticList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Top bar container, passed to setLongClickShareView in onCreate.
	 */
	private RelativeLayout mTopBarBg;

	/**
	 * 股票新闻/公告列表
	 */
	private ArrayList<StockNews> mStockNewsNoticlist = new ArrayList<StockNews>();
	/**
	 * 返回按钮
	 */
	private Button mButtonBack;
	/**
	 * 标题
	 */
	private TextView mTextViewCenter;
	private PullToRefreshListView mPullToRefreshListViewStockList;
	private MyOnPullEventListener mMyOnPullEventListener;
	/**
	 * Next page for a pull-up load; set to 2 after any successful page-1 refresh and incremented
	 * after each successful append.
	 */
	private int currentPage = 1;
	private NewsAdapter mNewsAdapter;
	private LayoutInflater mLayoutInflater;
	private DTRefreshLogding mDtRefreshLogdingTopRight;

	/**
	 * Expected to be "news" or "notic"; any other value leaves the title unset and no request is
	 * ever sent.
	 */
	private String type;
	private String code;
	private String name;

	/**
	 * Order matters: the pull listener must exist before findViews registers it, and the views
	 * must be found before setListners and init touch them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_market_news_and_notic_list);
		mLayoutInflater = LayoutInflater.from(this);
		mMyOnPullEventListener = new MyOnPullEventListener(this);
		findViews();
		setListners();
		init();
		setLongClickShareView(mTopBarBg);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 获取股票公告列表
	 * 
	 * @param uid
	 * @param code
	 * @param page
	 * @param isRefesh
	 */
	private void getStockNotic(final String uid, final String code, final int page, final boolean isRefesh) {
		// Sends code, page size "20" and the page as a string, plus the common parameters from
		// getParams_2(). A result of 1 maps to what 0 for a refresh or 1 for an append, and
		// anything else maps to 3.
		new Thread(new Runnable() {

			@Override
			public void run() {
				ReqGetStockNoticList mReqGetStockNoticList = new ReqGetStockNoticList(getParams_2());
				mReqGetStockNoticList.setCode(code);
				mReqGetStockNoticList.setNum("20");
				mReqGetStockNoticList.setPage(page + "");
				Msg<ResGetStockNoticList> msg = mDataManager.getStockNoticList(mReqGetStockNoticList);

				Message message = new Message();
				if (msg.getResult() == 1) {
					if (isRefesh)
						message.what = 0;
					else
						message.what = 1;
				} else {
					message.what = 3;
				}
				// The whole Msg travels in the Bundle as a Serializable, so the handler can read
				// either the list or the error text from it.
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("msg", msg);
				message.setData(mBundle);
				mHandler.sendMessage(message);

			}
		}).start();

	}

	/**
	 * 获取股票新闻列表
	 * 
	 * @param uid
	 * @param code
	 * @param page
	 * @param isRefesh
	 */
	private void getStockNews(final String uid, final String code, final int page, final boolean isRefesh) {
		// Same flow as getStockNotic with an extra type "min". Success here also needs non-null
		// data, and the codes are 4 (refresh), 5 (append) and 6 (failure).
		new Thread(new Runnable() {

			@Override
			public void run() {
				ReqGetStockNewsList mReqGetStockNewsList = new ReqGetStockNewsList(getParams_2());
				mReqGetStockNewsList.setCode(code);
				mReqGetStockNewsList.setNum("20");
				mReqGetStockNewsList.setPage(page + "");
				mReqGetStockNewsList.setType("min");
				Msg<ResGetStockNewsList> msg = mDataManager.getStockNewsList(mReqGetStockNewsList);

				Message message = new Message();
				if (msg.getResult() == 1 && msg.getData() != null) {
					if (isRefesh)
						message.what = 4;
					else
						message.what = 5;
				} else {
					message.what = 6;
				}
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("msg", msg);
				message.setData(mBundle);
				mHandler.sendMessage(message);

			}
		}).start();
	}

	/**
	 * Precondition: the Intent must carry extras with a non-null "type", or type.equals throws.
	 */
	private void init() {
		Intent mIntent = getIntent();
		Bundle mBundle = mIntent.getExtras();
		type = mBundle.getString("type");
		code = mBundle.getString("code");
		name = mBundle.getString("name");
		if (type.equals("news"))
			mTextViewCenter.setText(name + "-新闻");
		else if (type.equals("notic"))
			mTextViewCenter.setText(name + "-公告");

		// The first load is treated as a refresh of page 1, so the handler clears the list and
		// sets currentPage to 2.
		if ("news".equals(type)) {
			getStockNews(loginInfo.uid, code, 1, true);
		} else if ("notic".equals(type)) {
			getStockNotic(loginInfo.uid, code, 1, true);
		}
	}

	private void findViews() {
		mTopBarBg = (RelativeLayout) findViewById(R.id.rl_nnlist_topbar_bg);
		mPullToRefreshListViewStockList = (PullToRefreshListView) findViewById(R.id.pull_lv_mystock);
		// BOTH turns on pull-down refresh as well as pull-up load-more; the handler narrows this
		// once the last page is reached.
		mPullToRefreshListViewStockList.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListViewStockList.setOnPullEventListener(mMyOnPullEventListener);
		mTextViewCenter = (TextView) findViewById(R.id.tv_center);
		mNewsAdapter = new NewsAdapter();
		mPullToRefreshListViewStockList.setAdapter(mNewsAdapter);
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.dtr_refresh);
		// The top-right refresh button reloads page 1 as a refresh, the same as a pull-down.
		mDtRefreshLogdingTopRight.setRefreshListener(new com.velverio.iqdii.view.DTRefreshLogding.OnClick() {

			@Override
			public void onClickRefresh() {
				if ("news".equals(type)) {
					getStockNews(loginInfo.uid, code, 1, true);
				} else if ("notic".equals(type)) {
					getStockNotic(loginInfo.uid, code, 1, true);
				}
			}

		});
		mPullToRefreshListViewStockList.setOnItemClickListener(this);
	}

	private void setListners() {
		// 返回
		mButtonBack.setOnClickListener(this);
		mPullToRefreshListViewStockList.setOnRefreshListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list view's positions run one ahead of mStockNewsNoticlist because the
		// pull-to-refresh view counts a header row first, so row position 1 maps to index 0.
		StockNews mStockNews = mStockNewsNoticlist.get(position - 1);
		// Items whose attachment is "pdf" go to PDFActivity with the whole StockNews; all others
		// open NewsDetailActivity with only id, title and summary.
		if ("pdf".equals(mStockNews.getAtta())) {
			Intent mIntent = new Intent();
			mIntent.putExtra("stock", mStockNews);
			mIntent.setClass(NewsAndNoticList.this, PDFActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
		} else {
			Intent mIntent = new Intent();
			mIntent.setClass(NewsAndNoticList.this, NewsDetailActivity.class);
			mIntent.putExtra("newsid", mStockNewsNoticlist.get(position - 1).getNid());
			mIntent.putExtra("newstitle", mStockNewsNoticlist.get(position - 1).getTitle());
			mIntent.putExtra("newssummy", mStockNewsNoticlist.get(position - 1).getSummary());
			startActivity(mIntent);
			overridePendingTransition(R.anim.right_in, R.anim.push_left_out);

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_back) {
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		}
	}

	/**
	 * 获取股票新闻/公告列表的返回结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Runs on the thread that created the handler (the UI thread), so the list and the adapter
		// are changed only here, never from the loader threads.
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: // 获取股票公告成功
				// Each branch calls setLoaded, so the top-right spinner stops on success and on
				// failure alike.
				mDtRefreshLogdingTopRight.setLoaded();
				Msg<ResGetStockNoticList> mMsg = (Msg<ResGetStockNoticList>) msg.getData().getSerializable("msg");
				ResGetStockNoticList mResGetStockNoticList = mMsg.getT();
				ArrayList<StockNews> mStockNewsResult = mResGetStockNoticList.getList();
				// A refresh replaces the contents; resetting the mode to BOTH turns load-more back
				// on in case an earlier short page had switched it off.
				mStockNewsNoticlist.clear();
				mStockNewsNoticlist.addAll(mStockNewsResult);
				mNewsAdapter.notifyDataSetChanged();
				mPullToRefreshListViewStockList.setMode(PullToRefreshBase.Mode.BOTH);
				mPullToRefreshListViewStockList.onRefreshComplete();
				currentPage = 2;
				break;
			case 1:
				mDtRefreshLogdingTopRight.setLoaded();
				Msg<ResGetStockNoticList> mMsg1 = (Msg<ResGetStockNoticList>) msg.getData().getSerializable("msg");
				ResGetStockNoticList mResGetStockNoticList1 = mMsg1.getT();
				ArrayList<StockNews> mStockNewsResult1 = mResGetStockNoticList1.getList();
				// Fewer than 20 items marks the last page, so the mode drops to PULL_FROM_START
				// and pull-up stops. Example: page 3 returns 7 items, 7 < 20, so pull-up is
				// disabled, the list grows by 7 and currentPage becomes 4.
				if (mStockNewsResult1 != null && mStockNewsResult1.size() < 20) {
					mPullToRefreshListViewStockList.onRefreshComplete();
					mPullToRefreshListViewStockList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				if (mStockNewsResult1 != null)
					mStockNewsNoticlist.addAll(mStockNewsResult1);
				mNewsAdapter.notifyDataSetChanged();
				mPullToRefreshListViewStockList.onRefreshComplete();
				// Increments whenever the server reported success, even when the page's list was
				// null.
				currentPage++;
				break;
			// On failure the server's message is shown as a centred toast. The list and
			// currentPage stay as they were, so the next pull-up asks for the same page again.
			case 3:
				mDtRefreshLogdingTopRight.setLoaded();
				mPullToRefreshListViewStockList.onRefreshComplete();
				Msg<ResGetStockNoticList> mMsg3 = (Msg<ResGetStockNoticList>) msg.getData().getSerializable("msg");
				String despMsg = mMsg3.getMsg();
				Utils.showTostCenter(NewsAndNoticList.this, despMsg);
				break;
			// News counterpart of case 0: it replaces the list and sets currentPage to 2.
			case 4:
				mDtRefreshLogdingTopRight.setLoaded();
				Msg<ResGetStockNewsList> mMsg4 = (Msg<ResGetStockNewsList>) msg.getData().getSerializable("msg");
				ResGetStockNewsList mResGetStockNewsList = mMsg4.getT();
				ArrayList<StockNews> mStockNewsResult4 = mResGetStockNewsList.getList();
				mStockNewsNoticlist.clear();
				mStockNewsNoticlist.addAll(mStockNewsResult4);
				mNewsAdapter.notifyDataSetChanged();
				mPullToRefreshListViewStockList.setMode(PullToRefreshBase.Mode.BOTH);
				mPullToRefreshListViewStockList.onRefreshComplete();
				currentPage = 2;
				break;
			// News counterpart of case 1, except that the adapter is notified before the
			// short-page check.
			case 5:
				mDtRefreshLogdingTopRight.setLoaded();
				Msg<ResGetStockNewsList> mMsg5 = (Msg<ResGetStockNewsList>) msg.getData().getSerializable("msg");
				ResGetStockNewsList mResGetStockNewsList6 = mMsg5.getT();
				ArrayList<StockNews> mStockNewsResult6 = mResGetStockNewsList6.getList();
				if (mStockNewsResult6 != null)
					mStockNewsNoticlist.addAll(mStockNewsResult6);
				mNewsAdapter.notifyDataSetChanged();
				if (mStockNewsResult6 != null && mStockNewsResult6.size() < 20) {
					mPullToRefreshListViewStockList.onRefreshComplete();
					mPullToRefreshListViewStockList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				mPullToRefreshListViewStockList.onRefreshComplete();
				currentPage++;
				break;
			// News counterpart of case 3.
			case 6:
				mDtRefreshLogdingTopRight.setLoaded();
				mPullToRefreshListViewStockList.onRefreshComplete();
				Msg<ResGetStockNewsList> mMsg7 = (Msg<ResGetStockNewsList>) msg.getData().getSerializable("msg");
				String despMsg1 = mMsg7.getMsg();
				Utils.showTostCenter(NewsAndNoticList.this, despMsg1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Pull-down always restarts from page 1 as a refresh, whatever page had been reached.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if ("news".equals(type)) {
			getStockNews(loginInfo.uid, code, 1, true);
		} else if ("notic".equals(type)) {
			getStockNotic(loginInfo.uid, code, 1, true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for currentPage with isRefesh false, so the handler appends the result.
		if ("news".equals(type)) {
			getStockNews(loginInfo.uid, code, currentPage, false);
		} else if ("notic".equals(type)) {
			getStockNotic(loginInfo.uid, code, currentPage, false);
		}
	}

	/**
	 * Reads mStockNewsNoticlist directly, so every change to it must be followed by
	 * notifyDataSetChanged on the main thread.
	 */
	private class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mStockNewsNoticlist == null ? 0 : mStockNewsNoticlist.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are not exposed through getItem; onItemClick indexes the list itself.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {
			StockNews mStockNews = mStockNewsNoticlist.get(position);
			// A new row is inflated on every call and convertView is not reused.
			View mView = mLayoutInflater.inflate(R.layout.ly_comm_stock_news, null);
			// The single-letter minute and second fields still accept two digits when parsing,
			// because colons separate them, so a time such as 09:05:07 parses.
			SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
			Date date = null;
			// If parsing fails, date stays null and that null is passed to
			// RelativeDateFormat.format.
			try {
				date = format3.parse(mStockNews.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			TextView mTextViewNews = (TextView) mView.findViewById(R.id.tv_news);
			TextView mTextViewTime = (TextView) mView.findViewById(R.id.tv_news_time);
			mTextViewNews.setText(mStockNews.getTitle());
			mTextViewTime.setText(RelativeDateFormat.format(date));

			return mView;
		}

	}
}
