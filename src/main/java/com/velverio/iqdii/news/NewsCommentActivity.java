/*
 * Shows the comments on one news item in a pull-to-refresh list and lets the user post a new one.
 * Each load runs an AsyncTask whose background step asks mDataManager for a page of 20 comments
 * and leaves it in datasTemp. Its onPostExecute, on the UI thread, then moves that page into
 * datas, which CommentAdapter reads. Pull-down, the retry action of the loading view and a
 * successful post all reload page 1 and reset currentPage, while pull-up fetches the next page and
 * appends it. onCreate runs init before initComment because every request needs newsId.
 */
package com.velverio.iqdii.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.datamanager.MessageManager;
import com.velverio.iqdii.datamanager.bean.ReqGetNewsComment;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ReqPostNewsComment;
import com.velverio.iqdii.datamanager.bean.ResGetNewsComment;
import com.velverio.iqdii.datamanager.bean.ResNewsComment;
import com.velverio.iqdii.datamanager.bean.ResPostNewsComment;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.RelativeDateFormat;
import com.velverio.iqdii.util.ToastUtils;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.view.DTRefreshLogding;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshBase;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 新闻评论列表
 */
public class NewsCommentActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Id of the news item whose comments are listed and posted to, read once from the launching
	 * intent.
	 */
	private String newsId;

	private DTRefreshLogding mDTRLRefresh;
	private PullToRefreshListView mPTRListViewComment;
	private Button mButtonBack;
	private Button mButtonSubmit;
	private EditText mEditTextInput;
	private CommentAdapter adapter;
	private RelativeLayout mTopBarBg;
	/**
	 * datas is the list the adapter shows, and datasTemp carries each background result over to
	 * onPostExecute.
	 */
	private ArrayList<ResNewsComment> datas;
	private ArrayList<ResNewsComment> datasTemp;
	/**
	 * Last page loaded, starting at 1; onRefresh resets it and onPullUp moves it forward.
	 */
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ly_news_comment);

		// init must come first so newsId is set, and initViews must run before initListeners
		// because the listeners attach to the views it finds.
		init();
		initViews();
		initListeners();
		initComment();

		setLongClickShareView(mTopBarBg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 将推送消息标记为已读
		MessageManager.getInstance(this).setReaded("pts");
	};

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.bt_news_comment_back) {
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		} else if (i == R.id.bt_news_comment_submit) {
			onSubmit();
		}
	}

	private void init() {
		Intent intent = this.getIntent();
		// The intent has to carry extras with a "newsId" string.
		newsId = intent.getExtras().getString("newsId");
		currentPage = 1;
	}

	private void initViews() {
		mTopBarBg = (RelativeLayout) findViewById(R.id.rl_news_comment_topbar_bg);
		mButtonBack = (Button) findViewById(R.id.bt_news_comment_back);
		mButtonSubmit = (Button) findViewById(R.id.bt_news_comment_submit);
		mEditTextInput = (EditText) findViewById(R.id.et_news_comment_input);
		mDTRLRefresh = (DTRefreshLogding) findViewById(R.id.dtr_news_comment_refresh);
		mPTRListViewComment = (PullToRefreshListView) findViewById(R.id.ptr_lv_news_comment);
		mPTRListViewComment.setOnPullEventListener(new MyOnPullEventListener(this));
		// BOTH enables pull-down refresh and pull-up load-more, which reach onPullDownToRefresh
		// and onPullUpToRefresh of the OnRefreshListener2 set in initListeners.
		mPTRListViewComment.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initListeners() {
		mButtonBack.setOnClickListener(this);
		mButtonSubmit.setOnClickListener(this);
		mDTRLRefresh.setRefreshListener(new DTRefreshLogding.OnClick() {

			@Override
			public void onClickRefresh() {
				// Retry from the loading view: shows the loading state, reloads page 1, then hides
				// it.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected void onPreExecute() {
						mDTRLRefresh.setLoading();
					}

					@Override
					protected Void doInBackground(Void... params) {
						datasTemp = onRefresh();
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						datas.clear();
						// The field is pointed at the new list instead of copying into it; the
						// adapter reads the datas field on every call, so it sees the new list
						// once notified.
						datas = datasTemp;
						mPTRListViewComment.onRefreshComplete();
						adapter.notifyDataSetChanged();
						mDTRLRefresh.setLoaded();
					}
				}.execute();
			}
		});
		mPTRListViewComment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						datasTemp = onRefresh();
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						datas.clear();
						// Copies into the existing list, so the adapter keeps reading the same
						// object.
						datas.addAll(datasTemp);
						mPTRListViewComment.onRefreshComplete();
						adapter.notifyDataSetChanged();
					}
				}.execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						datasTemp = onPullUp();
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Appends the next page after what is already shown.
						datas.addAll(datasTemp);
						mPTRListViewComment.onRefreshComplete();
						adapter.notifyDataSetChanged();
						// Also shown when the request failed, because onPullUp returns an empty
						// list in that case too.
						if (datasTemp.size() == 0) {
							ToastUtils.show(NewsCommentActivity.this, "没有更多的数据");
						}
					}
				}.execute();
			}
		});
	}

	private void initComment() {
		currentPage = 1;
		datas = new ArrayList<ResNewsComment>();
		datasTemp = new ArrayList<ResNewsComment>();
		adapter = new CommentAdapter();
		mPTRListViewComment.setAdapter(adapter);

		mDTRLRefresh.setLoading();
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// Page "1" of size "20"; the request takes both numbers as strings.
				Msg<ResGetNewsComment> msg = mDataManager.getNewsComment(new ReqGetNewsComment(getParams_2(), newsId, "1", "20"));
				// Any result other than 1, a missing body or a missing list yields an empty list,
				// so onPostExecute never receives null.
				if (msg.getResult() == 1 && msg.getT() != null && msg.getT().getList() != null) {
					datasTemp = msg.getT().getList();
				} else {
					datasTemp = new ArrayList<ResNewsComment>();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				datas.clear();
				datas.addAll(datasTemp);
				adapter.notifyDataSetChanged();
				mDTRLRefresh.setLoaded();
			}
		}.execute();
	}

	private ArrayList<ResNewsComment> onPullUp() {
		// The page is advanced before asking. With page 1 shown, a pull-up requests "2", and on
		// failure currentPage falls back to 1 so the next pull asks for page 2 again.
		currentPage++;
		Msg<ResGetNewsComment> msg = mDataManager.getNewsComment(new ReqGetNewsComment(getParams_2(), newsId, currentPage + "", "20"));
		if (msg.getResult() == 1 && msg.getT() != null && msg.getT().getList() != null) {
			return msg.getT().getList();
		} else {
			currentPage--;
			return new ArrayList<ResNewsComment>();
		}
	}

	private ArrayList<ResNewsComment> onRefresh() {
		// Reset so that the next pull-up asks for page 2.
		currentPage = 1;
		Msg<ResGetNewsComment> msg = mDataManager.getNewsComment(new ReqGetNewsComment(getParams_2(), newsId, "1", "20"));
		if (msg.getResult() == 1 && msg.getT() != null && msg.getT().getList() != null) {
			return msg.getT().getList();
		} else {
			return new ArrayList<ResNewsComment>();
		}
	}

	private void onSubmit() {
		// Empty input returns at once and nothing is sent.
		if (mEditTextInput.getText().toString() == null || mEditTextInput.getText().toString().equals("")) {
			return;
		}

		new AsyncTask<String, Void, Integer>() {

			@Override
			protected void onPreExecute() {
				// The comment text was already read into the argument of execute before this runs,
				// so clearing the box here does not lose it.
				mEditTextInput.setText("");
			}

			@Override
			protected Integer doInBackground(String... params) {
				Msg<ResPostNewsComment> msg = mDataManager.postNewsComment(new ReqPostNewsComment(getUid(), newsId, params[0]), new ReqParams(
						getParams_2()));
				// onPostExecute treats 1 as success and any other code as failure.
				return msg.getResult();
			}

			@Override
			protected void onPostExecute(Integer result) {
				switch (result) {
				case 1:
					Utils.showTostCenter(NewsCommentActivity.this, "评论成功");
					// 100 is the only code the handler acts on; it reloads the first page so the
					// new comment appears.
					mHandler.sendEmptyMessage(100);
					break;
				default:
					Utils.showTostCenter(NewsCommentActivity.this, "评论失败");
					break;
				}
			}
		}.execute(mEditTextInput.getText().toString());

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// 第一页刷新
				mDTRLRefresh.setLoading();
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						datasTemp = onRefresh();
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						datas.clear();
						datas.addAll(datasTemp);
						mDTRLRefresh.setLoaded();
						adapter.notifyDataSetChanged();
					}
				}.execute();
				break;
			}
		};
	};

	/**
	 * Serves rows straight from the activity's datas field, so each reload only needs
	 * notifyDataSetChanged.
	 */
	class CommentAdapter extends BaseAdapter {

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
			// Ids are positions, so they change whenever the list is reloaded.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView gets a freshly inflated row with its three TextViews cached in a
			// ViewHolder tag; recycled rows reuse the holder and skip the lookups.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.ly_news_comment_item, null);
				holder = new ViewHolder();

				holder.mTextViewName = (TextView) convertView.findViewById(R.id.news_comment_name);
				holder.mTextViewDate = (TextView) convertView.findViewById(R.id.news_comment_date);
				holder.mTextViewText = (TextView) convertView.findViewById(R.id.news_comment_text);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ResNewsComment item = (ResNewsComment) getItem(position);
			holder.mTextViewName.setText(item.getUnm());
			// The comment time is shown through RelativeDateFormat.format, not as the raw value.
			holder.mTextViewDate.setText(RelativeDateFormat.format(item.getTime()));
			holder.mTextViewText.setText(item.getCstr());

			return convertView;
		}

		class ViewHolder {
			TextView mTextViewName;
			TextView mTextViewDate;
			TextView mTextViewText;
		}
	}

	private String getUid() {
		// Sent as the author id with every posted comment.
		return loginInfo.uid;
	}

}
