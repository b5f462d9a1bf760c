/*
 * Shows the signed-in user's stock notice messages in a pull-to-refresh list, fetching them
 * through MessageManager on AsyncTask background threads. The first page loads on create behind a
 * spinner, with an empty-text fallback. Pulling down reloads page one and replaces the list, and
 * pulling up requests the next page and appends it. datas is the list the inner adapter reads,
 * listTmp carries each fetch result from doInBackground to onPostExecute, and currentPage tracks
 * the last page requested. Rows are either String section headers or StockMessage items, and
 * tapping an item opens stock details or a PDF announcement depending on its type.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.datamanager.MessageManager;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.StockMessage;
import com.velverio.iqdii.datamanager.bean.StockNews;
import com.velverio.iqdii.market.PDFActivity;
import com.velverio.iqdii.market.StockDetailsActivity;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.ToastUtils;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 
 * @title:我的=》消息通知-》股票通知
 */
public class MeStockNoticeMessageActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mTopBarBg;
	private Button mButtonBack;
	private Button mButtonClear;
	private PullToRefreshListView mptrListView;
	private ListView mListView;
	private TextView mTextViewEmpty;
	private ProgressBar mProgressBarEmptyLoad;
	/**
	 * The adapter reads the datas field on every call, so replacing the list object (as clearing
	 * does) takes effect on the next notifyDataSetChanged.
	 */
	private SectionedListViewAdapter slvAdapter;
	/**
	 * Mixed content: String entries render as section headers, and any other entry is cast to
	 * StockMessage in getView.
	 */
	private ArrayList<Object> datas;
	/**
	 * Written both in doInBackground (paging) and on the main thread (reloads), hence volatile;
	 * full reloads reset it to 1.
	 */
	private volatile int currentPage;
	private MessageManager mMessageManager;
	/**
	 * Holds the latest fetch result until onPostExecute copies it into datas; reloads replace the
	 * reference, while paging clears and refills the same list.
	 */
	private ArrayList<Object> listTmp = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_notice);
		mMessageManager = MessageManager.getInstance(this);
		initViews();
		initDatas();
		initListeners();
		setLongClickShareView(mTopBarBg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from a detail screen marks "pts" messages read again.
		MessageManager.getInstance(this).setReaded("pts");
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.bt_mynotice_back) {// 返回
			this.finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		} else if (i == R.id.bt_mynotice_clear) {// 清除
			clearNoticeMessage();
		}

	}

	private void initViews() {
		mTopBarBg = (RelativeLayout) this.findViewById(R.id.rl_notice_topbar_bg);
		mButtonBack = (Button) this.findViewById(R.id.bt_mynotice_back);
		mButtonClear = (Button) this.findViewById(R.id.bt_mynotice_clear);
		mptrListView = (PullToRefreshListView) this.findViewById(R.id.lv_me_mynotice);
		// BOTH turns on both callbacks set in initListeners: pull-down reloads and pull-up pages.
		mptrListView.setMode(PullToRefreshBase.Mode.BOTH);
		mptrListView.setOnPullEventListener(new MyOnPullEventListener(this));
		mTextViewEmpty = (TextView) this.findViewById(R.id.tv_me_empty_message);
		mProgressBarEmptyLoad = (ProgressBar) this.findViewById(R.id.pb_me_empty_load);
		// The adapter is set on this inner ListView, so initViews must run before initDatas.
		mListView = mptrListView.getRefreshableView();
	}

	private void initDatas() {
		currentPage = 1;
		datas = new ArrayList<Object>();
		slvAdapter = new SectionedListViewAdapter();
		mListView.setAdapter(slvAdapter);
		onInitMessage();
	}

	private void initListeners() {
		mButtonBack.setOnClickListener(this);
		mButtonClear.setOnClickListener(this);
		mptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// Fetches the first page and replaces listTmp with the returned list.
						listTmp = mMessageManager.refreshMessage(mDataManager, loginInfo.uid);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Resetting to 1 makes the next pull-up request page 2.
						currentPage = 1;
						// Clearing first means the list shows only the fresh first page, not old
						// pages plus new ones.
						datas.clear();
						datas.addAll(listTmp);
						// Ends the pull animation; the adapter is then told the data changed.
						mptrListView.onRefreshComplete();
						slvAdapter.notifyDataSetChanged();
					}
				}.execute();
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {
						// The list object is reused for paging, so it is emptied before the new
						// page is added.
						listTmp.clear();
						// Incremented before the request, so after the initial load the first
						// pull-up asks for page "2".
						currentPage++;
						ArrayList<Object> list = mMessageManager.addMessageByPage(mDataManager, loginInfo.uid,
								currentPage + "");
						for (Object object : list) {
							listTmp.add(object);
						}
						// An empty page is reported as false, meaning no further data.
						if (listTmp.size() != 0) {
							return true;
						} else {
							return false;
						}
					}

					@Override
					protected void onPostExecute(Boolean result) {
						// On true the page is appended and shown; on false a "no more data" toast
						// appears and only the pull animation is ended.
						if (result) {
							for (Object object : listTmp) {
								datas.add(object);
							}
							mptrListView.onRefreshComplete();
							slvAdapter.notifyDataSetChanged();
						} else {
							Utils.showTostCenter(MeStockNoticeMessageActivity.this, "没有更多的数据");
							mptrListView.onRefreshComplete();
						}
					}
				}.execute();
			}
		});
	}

	/**
	 * 清除所有消息
	 */
	private void clearNoticeMessage() {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				// Passes "all" as the clear scope; the Boolean result decides whether the screen
				// is emptied.
				return mMessageManager.clearMessage(mDataManager, loginInfo.uid, "all");
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					// A new empty list replaces datas, which the adapter picks up through the
					// field; on a false result the list stays as it was and no message is shown.
					datas = new ArrayList<Object>();
					slvAdapter.notifyDataSetChanged();
					ToastUtils.show(MeStockNoticeMessageActivity.this, "清除成功");
				}
			}
		}.execute();
	}

	private void onInitMessage() {
		currentPage = 1;
		new AsyncTask<Void, Void, Void>() {
			// onPreExecute runs on the main thread before the fetch, hiding the list behind the
			// spinner.
			protected void onPreExecute() {
				mptrListView.setVisibility(View.GONE);
				mProgressBarEmptyLoad.setVisibility(View.VISIBLE);
			};

			@Override
			protected Void doInBackground(Void... params) {
				listTmp = mMessageManager.refreshMessage(mDataManager, loginInfo.uid);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// With an empty first page the list stays hidden and only the empty text shows;
				// nothing else in this class makes the list visible again.
				if (listTmp.size() == 0) {
					mptrListView.setVisibility(View.GONE);
					mProgressBarEmptyLoad.setVisibility(View.GONE);
					mTextViewEmpty.setVisibility(View.VISIBLE);
				} else {
					mProgressBarEmptyLoad.setVisibility(View.GONE);
					mTextViewEmpty.setVisibility(View.GONE);
					// datas is still empty here, so after this it holds exactly the first page.
					datas.addAll(listTmp);
					slvAdapter.notifyDataSetChanged();
					mptrListView.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}

	class SectionedListViewAdapter extends BaseAdapter {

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
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Header rows are inflated fresh on each call and carry no tag, so they are never
			// reused as headers.
			if (getItem(position) instanceof String) {
				convertView = getLayoutInflater().inflate(R.layout.ly_me_noticemessage_header, null);
				TextView header = (TextView) convertView.findViewById(R.id.tv_noticemessage_header);
				header.setText((String) getItem(position));

			} else {
				ViewHolder holder;
				// The tag check stops a recycled header view from being treated as an item row;
				// such a view is replaced by a newly inflated item layout.
				if (convertView != null && convertView.getTag() instanceof ViewHolder) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					holder = new ViewHolder();
					convertView = getLayoutInflater().inflate(R.layout.ly_me_noticemessage_item, null);
					holder.name = (TextView) convertView.findViewById(R.id.tv_noticemessage_name);
					holder.time = (TextView) convertView.findViewById(R.id.tv_noticemessage_time);
					holder.message = (TextView) convertView.findViewById(R.id.tv_noticemessage_message);
					convertView.setTag(holder);
				}
				final StockMessage sm = (StockMessage) getItem(position);
				// "pts" and "notice" show the stock name and "news" shows the nid; any other type
				// leaves whatever text the recycled row had.
				if (sm.getType().equals("pts")) {
					holder.name.setText(sm.getName());
				} else if (sm.getType().equals("news")) {
					holder.name.setText(sm.getNid());
				} else if (sm.getType().equals("notice")) {
					holder.name.setText(sm.getName());
				}
				holder.time.setText(Utils.timeToTime(sm.getTime()));
				holder.message.setText(sm.getMsg());
				// A new listener is attached on each bind so it captures this row's StockMessage
				// rather than the one previously shown in the recycled view.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent;
						// Builds a one-stock list with index 0 and comFrom 1001; the market type
						// comes from GCUtil using the code and message type, and the bundle is
						// passed under "parames".
						if (sm.getType().equals("pts")) {//股票详情
							intent = new Intent(MeStockNoticeMessageActivity.this, StockDetailsActivity.class);
							IntentStockDetail mIntentStockDetail = new IntentStockDetail();
							mIntentStockDetail.setCurrentIndex(0);
							mIntentStockDetail.setComFrom(1001);
							ArrayList<IntentStock> list = new ArrayList<IntentStock>();
							IntentStock mIntentStock = new IntentStock();
							mIntentStock.setCode(sm.getCode());
							mIntentStock.setName(sm.getName());
							mIntentStock.setType(GCUtil.getMaketCode(sm.getCode(), sm.getType()));
							list.add(mIntentStock);
							mIntentStockDetail.setList(list);
							intent.putExtra("parames", mIntentStockDetail);
							// With one stock just added, this check always passes here.
							if (mIntentStockDetail.getList() != null && mIntentStockDetail.getList().size() > 0) {
								startActivity(intent);
							}
						}
						// Notices open PDFActivity with the message as title, the attachment URL
						// and time, and attachment kind "pdf"; "news" rows have no click action.
						if (sm.getType().equals("notice")) {//公告详情
							StockNews mStockNews = new StockNews();
							mStockNews.setTitle(sm.getMsg());
							mStockNews.setAtta_url(sm.getAtta_url());
							mStockNews.setTime(sm.getTime());
							mStockNews.setAtta("pdf");
							
							Intent mIntent = new Intent();
							mIntent.putExtra("stock", mStockNews);
							mIntent.setClass(MeStockNoticeMessageActivity.this, PDFActivity.class);
							startActivity(mIntent);
						}
					}
				});
			}
			return convertView;
		}

		/**
		 * Caches the three text views of an item row so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView name;
			TextView time;
			TextView message;
		}

	}

}
