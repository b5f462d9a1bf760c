/*
 * Shows a paged list of news items fetched from the data manager; pull-down and the top-right
 * refresh control reload the first page, and pull-up appends the next one. Each fetch runs on a
 * new thread and hands its result to mHandler on the main thread, where message 0 merges the page
 * into mArrayListNews and message 1 only stops the loading indicators. currentPage is the state
 * the paths share: a refresh resets it, and each successful page advances it, so the next pull-up
 * asks for the page after the last one loaded. Tapping a row opens NewsDetailActivity for that
 * item.
 */
package com.velverio.iqdii.news;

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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.datamanager.bean.News;
import com.velverio.iqdii.datamanager.bean.ReqGetTlPage;
import com.velverio.iqdii.datamanager.bean.ResGetHotNewsComment;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.RelativeDateFormat;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The Class NewsHotCommentActivity.
 */
public class NewsHotCommentActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Top bar view; onCreate passes it to setLongClickShareView.
	 */
	private RelativeLayout mTopBarBg;

	/** The m button back. */
	private ImageButton mButtonBack;

	/** The m dt refresh logding top right. */
	private DTRefreshLogding mDtRefreshLogdingTopRight;
	
	/** The m pull to refresh list view hot news comment. */
	private PullToRefreshListView mPullToRefreshListViewHotNewsComment;

	/** The m array list news. */
	private ArrayList<News> mArrayListNews = new ArrayList<News>();

	/** The m layout inflater. */
	private LayoutInflater mLayoutInflater;

	/** The m hot news comment adapter. */
	private HotNewsCommentAdapter mHotNewsCommentAdapter;

	/** The current page. */
	private int currentPage;
	
	/**
	 * Created in init and attached to the list as its pull event listener.
	 */
	private MyOnPullEventListener myOnPullEventListener;
	/** The m handler. */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message mMessage) {
			// Message 0 carries a successful page in the Bundle under "msg"; message 1 is sent for
			// a failed or empty result.
			switch (mMessage.what) {
			case 0:
				Msg<ResGetHotNewsComment> msg = (Msg<ResGetHotNewsComment>) mMessage.getData().getSerializable("msg");
				ResGetHotNewsComment mResGetHotNewsComment = msg.getT();
				ArrayList<News> mArrayNews = mResGetHotNewsComment.getList();
				// A refresh replaces the list instead of appending. For example, after a refresh
				// currentPage is set to 1 and then advanced to 2 below, so the next pull-up
				// requests page "2".
				if (msg.isRefresh()) {
					mArrayListNews.clear();
					currentPage = 1;
				}
				mArrayListNews.addAll(mArrayNews);
				mHotNewsCommentAdapter.notifyDataSetChanged();
				currentPage++;
				// Both indicators are cleared on success and on failure, so neither stays spinning
				// whichever path ran.
				mPullToRefreshListViewHotNewsComment.onRefreshComplete();
				mDtRefreshLogdingTopRight.setLoaded();
				break;

			case 1:
				// Failure leaves mArrayListNews and currentPage unchanged, so the next pull-up
				// retries the same page.
				mPullToRefreshListViewHotNewsComment.onRefreshComplete();
				mDtRefreshLogdingTopRight.setLoaded();
				break;
			}
		}
	};

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_news_hotnews_comment);
		// findViews must run before setListeners and init, because both dereference the view
		// fields it assigns.
		findViews();
		setListeners();
		init();
		setLongClickShareView(mTopBarBg);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_back) {
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		}
	}

	/**
	 * Sets up the list and loads the first page.
	 */
	private void init() {
		initMyOnPullEventListener();
		initLayoutInflater();
		mHotNewsCommentAdapter = new HotNewsCommentAdapter();
		mPullToRefreshListViewHotNewsComment.setAdapter(mHotNewsCommentAdapter);
		mPullToRefreshListViewHotNewsComment.setOnPullEventListener(myOnPullEventListener);
		// The first load uses the same arguments as every refresh path, page "1" of "20", with
		// isRefresh true so the handler clears the list first.
		ReqGetTlPage mReqGetTlPage = new ReqGetTlPage(getParams_2(), "200", "1", "20");
		getHotNewsComment(mReqGetTlPage, true);
	}

	private void initMyOnPullEventListener() {
		myOnPullEventListener = new MyOnPullEventListener(this);
	}
	/**
	 * Inits the layout inflater.
	 */
	private void initLayoutInflater() {
		mLayoutInflater = LayoutInflater.from(this);
	}

	/**
	 * Find views.
	 */
	private void findViews() {
		mTopBarBg = (RelativeLayout) findViewById(R.id.rl_news_channel_top);
		mButtonBack = (ImageButton) findViewById(R.id.bt_back);
		mDtRefreshLogdingTopRight = (DTRefreshLogding) findViewById(R.id.dtr_top_right_refresh);
		mPullToRefreshListViewHotNewsComment = (PullToRefreshListView) findViewById(R.id.pull_lv_news_list);
		// BOTH enables the pull-down and the pull-up callbacks registered in setListeners.
		mPullToRefreshListViewHotNewsComment.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * Sets the listeners.
	 */
	private void setListeners() {
		mButtonBack.setOnClickListener(this);
		mPullToRefreshListViewHotNewsComment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				ReqGetTlPage mReqGetTlPage = new ReqGetTlPage(getParams_2(), "200", "1", "20");
				getHotNewsComment(mReqGetTlPage, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Only this path reads currentPage, which the handler advances after each page is
				// loaded.
				ReqGetTlPage mReqGetTlPage = new ReqGetTlPage(getParams_2(), "200", currentPage + "", "20");
				getHotNewsComment(mReqGetTlPage, false);
			}
		});
		mPullToRefreshListViewHotNewsComment.setOnItemClickListener(this);
		mDtRefreshLogdingTopRight.setRefreshListener(new DTRefreshLogding.OnClick() {
			@Override
			public void onClickRefresh() {
				mDtRefreshLogdingTopRight.setLoading();
				ReqGetTlPage mReqGetTlPage = new ReqGetTlPage(getParams_2(), "200", "1", "20");
				getHotNewsComment(mReqGetTlPage, true);
			}
		});
	}

	/**
	 * Gets the hot news comment.
	 * 
	 * @param mReqGetTlPage
	 *            the req get tl page
	 * @param isRefresh
	 *            the is refresh
	 */
	private void getHotNewsComment(final ReqGetTlPage mReqGetTlPage, final boolean isRefresh) {
		// Only refreshes switch the top-right control to loading; a pull-up relies on the list's
		// own footer indicator.
		if (isRefresh)
			mDtRefreshLogdingTopRight.setLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Msg<ResGetHotNewsComment> msg = mDataManager.getHotNewCommentByPage(mReqGetTlPage);
				// Success needs both a result of 1 and non-null data; anything else ends in
				// message 1.
				if (msg.getResult() == 1 && msg.getData() != null) {
					Message mMessage = new Message();
					mMessage.what = 0;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("msg", msg);
					// The refresh flag travels inside the Msg itself, so the handler can tell
					// whether to clear the list.
					msg.setRefresh(isRefresh);
					mMessage.setData(mBundle);
					mHandler.sendMessage(mMessage);
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent mIntent = new Intent();
		mIntent.setClass(this, NewsDetailActivity.class);
		// Rows are read at position - 1, so the clicked row at position 1 maps to index 0 of
		// mArrayListNews.
		mIntent.putExtra("newsid", mArrayListNews.get(position - 1).getNid());
		mIntent.putExtra("newstitle", "" + mArrayListNews.get(position - 1).getTitle());
		mIntent.putExtra("newssummy", mArrayListNews.get(position - 1).getSummary());
		startActivity(mIntent);
		overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
	}

	/**
	 * The Class HotNewsCommentAdapter.
	 */
	private class HotNewsCommentAdapter extends BaseAdapter {

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// Guards a null list by reporting zero rows.
			return mArrayListNews == null ? 0 : mArrayListNews.size();
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return mArrayListNews.get(position);
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			News mNews = (News) getItem(position);
			ViewHolder holder;
			// Inflates and caches the child views only for a new row; recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.ly_news_news_hot_comment_item, null);
				holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.mTextViewSummary = (TextView) convertView.findViewById(R.id.tv_summary);
				holder.mTextViewTime = (TextView) convertView.findViewById(R.id.tv_time);
				holder.mTextViewTimes = (TextView) convertView.findViewById(R.id.tv_times);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mTextViewTitle.setText("" + mNews.getTitle());
			holder.mTextViewSummary.setText("" + mNews.getSummary());
			// A null review count is shown as "(0)" rather than "(null)".
			String tiems = mNews.getReviews();
			if (tiems != null) {
				holder.mTextViewTimes.setText("(" + mNews.getReviews() + ")");
			} else {
				holder.mTextViewTimes.setText("(0)");
			}
			// The item's time is passed through RelativeDateFormat.format before it is displayed.
			holder.mTextViewTime.setText("" + RelativeDateFormat.format(mNews.getTime()));
			return convertView;
		}

		/**
		 * The Class ViewHolder.
		 */
		public final class ViewHolder {
			
			/** The m text view title. */
			public TextView mTextViewTitle;
			
			/** The m text view summary. */
			public TextView mTextViewSummary;
			
			/** The m text view time. */
			public TextView mTextViewTime;
			
			/** The m text view times. */
			public TextView mTextViewTimes;
		}
	}
}
