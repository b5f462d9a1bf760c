/*
 * Lists the news articles the signed-in user has collected, read from shared preferences each time
 * the screen resumes. Each stored entry is one string in which the text before "#" is the news id
 * and the text after it is a URL-encoded UTF-8 title. The adapter shows the decoded titles, and
 * tapping a row opens NewsDetailActivity with that id.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.MyOnPullEventListener;
import com.velverio.iqdii.news.NewsDetailActivity;
import com.velverio.iqdii.view.pulltorefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 
 * @title:新闻收藏列表
 */
public class NewsCollectionActivity extends BaseActivity implements View.OnClickListener {

	private Button mButtonBack;
	private PullToRefreshListView mPTRList;

	private ArrayList<String> nidDatas;
	private NewsAdapter adapter;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_me_news_collection);
		setViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes the list reflect collections changed on the detail
		// screen.
		initDatas();
	}

	private void setViews() {
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mPTRList = (PullToRefreshListView) findViewById(R.id.pull_lv_news_list);
		mPTRList.setOnPullEventListener(new MyOnPullEventListener(this));
		adapter = new NewsAdapter();
	}

	private void setListeners() {
		mButtonBack.setOnClickListener(this);
		mPTRList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is one ahead of the index in nidDatas, so position 1 maps to
				// the first entry.
				String string = nidDatas.get(position - 1);
				int indexOf = string.indexOf("#");
				// For "123#Title" indexOf is 3, so "123" is sent; when "#" is missing (-1) or
				// leads the string (0), the whole entry is sent as the id.
				if(indexOf>0){
					Intent mIntent = new Intent();
					mIntent.setClass(NewsCollectionActivity.this, NewsDetailActivity.class);
					mIntent.putExtra("newsid", string.substring(0, indexOf));
					startActivity(mIntent);
					overridePendingTransition(R.anim.right_in,R.anim.noamin);
				}else{
					Intent mIntent = new Intent();
					mIntent.setClass(NewsCollectionActivity.this, NewsDetailActivity.class);
					mIntent.putExtra("newsid", string);
					startActivity(mIntent);
					overridePendingTransition(R.anim.right_in,R.anim.noamin);
				}
			}
		});
	}

	private void initDatas() {
		// May come back null, in which case an empty list is used so the adapter count is 0.
		nidDatas = mSharePreferenceUtil.getCollectedNews(loginInfo.uid);
		if (nidDatas == null) {
			nidDatas = new ArrayList<String>();
		}
		// Setting the adapter again on each resume makes the list redraw from the newly loaded
		// nidDatas.
		mPTRList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.bt_back) {
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		}

	}

	class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return nidDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return nidDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the entry's hashCode, so identical entries share an id.
			return nidDatas.get(position).hashCode();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.ly_me_news_collection_list, null);
				holder = new ViewHolder();
				holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.tv_title_small);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String string = nidDatas.get(position);
			try {
				// The title is everything after the first "#"; without one, indexOf gives -1 and
				// +1 makes it 0, so the whole entry is decoded. For example "123#Hello%20World"
				// shows "Hello World". If decoding throws, the row keeps its previous text.
				holder.mTextViewTitle.setText(URLDecoder.decode(string.substring(string.indexOf("#")+1), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView mTextViewTitle;
		}
	}

}
