/*
 * Shows the hot channels first and switches to search results as the user types. Each network call
 * runs on its own thread and hands its list back through runOnUiThread, so the adapter is only
 * touched on the UI thread. mHotChannels is kept separately, so clearing the search box restores
 * the hot list without another request. Both loaders check the box's current text before showing
 * their data, so a late reply never replaces what matches the user's input.
 */
package com.velverio.iqdii.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.HotNewsChannels;
import com.velverio.iqdii.datamanager.bean.NewsChannel;
import com.velverio.iqdii.news.adapter.ChannelAdapter;
import com.velverio.iqdii.news.logic.ChannelManager;
import com.velverio.iqdii.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 添加频道: 先列出热门频道, 输入关键字后列出搜索到的频道和标签。
 * 订阅由 ChannelAdapter 的订阅按钮完成, 点条目打开该频道(或标签)的新闻列表。
 */
public class AddChannelActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	private Button mButtonBack;
	private EditText mEditTextSearch;
	private ListView mListViewChannel;
	private ChannelAdapter mChannelAdapter;
	/**
	 * Starts as an empty list, so clearing the box before the hot list arrives gives the adapter
	 * an empty list.
	 */
	private ArrayList<NewsChannel> mHotChannels = new ArrayList<NewsChannel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_news_add_channel);
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mEditTextSearch = (EditText) findViewById(R.id.et_search_channel);
		mListViewChannel = (ListView) findViewById(R.id.lv_channel);

		// Rows show the default image while loading, when the URL is missing and when loading
		// fails. Images are cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.list_default_image)
				.showImageForEmptyUri(R.drawable.list_default_image).showImageOnFail(R.drawable.list_default_image)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
		mChannelAdapter = new ChannelAdapter(this, options);
		mListViewChannel.setAdapter(mChannelAdapter);

		mButtonBack.setOnClickListener(this);
		mEditTextSearch.addTextChangedListener(this);
		mListViewChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewsChannel mNewsChannel = mChannelAdapter.getItem(position);
				Intent mIntent = new Intent(AddChannelActivity.this, ChannelNewsListActivity.class);
				// The clicked row's cid and title go to the news list screen.
				mIntent.putExtra("cid", mNewsChannel.getCid());
				mIntent.putExtra("channelName", mNewsChannel.getTitle());
				// 0 频道, 1 标签
				mIntent.putExtra("type", mNewsChannel.isTag ? 1 : 0);
				AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
				startActivity(mIntent);
			}
		});
		// Loaded once per creation. Later clears of the search box reuse this result.
		getHotChannels();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_back) {
			finish();
			// Must directly follow finish() for the exit animation to apply.
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		}
	}

	private void getHotChannels() {
		new Thread() {
			public void run() {
				try {
					HotNewsChannels hot = ChannelManager.getHotNewsChannels("0", "20", getParams_2());
					// A null reply or a null list becomes an empty list, so the UI step never
					// receives null.
					final ArrayList<NewsChannel> channels = hot == null || hot.list == null ? new ArrayList<NewsChannel>() : hot.list;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Stored even while search results are showing, so it is ready when
							// the box is cleared.
							mHotChannels = channels;
							// 正在显示搜索结果时不替换
							if (mEditTextSearch.getText().toString().trim().length() == 0) {
								mChannelAdapter.setData(mHotChannels);
							}
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utils.showTostCenter(AddChannelActivity.this, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	private void searchChannels(final String key) {
		new Thread() {
			public void run() {
				// Runs for every non-empty change of the box, so typing "abc" can start three
				// requests whose replies arrive in any order.
				final ArrayList<NewsChannel> channels = ChannelManager.searchChannels(key, "1", "20", getParams_2());
				// For example, after typing "ab" and then "abc", a late reply for "ab" is dropped
				// because the box now reads "abc".
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 只显示当前关键字的结果
						if (key.equals(mEditTextSearch.getText().toString().trim())) {
							mChannelAdapter.setData(channels);
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed, so a box holding only spaces counts as empty and shows the hot list.
		String key = s.toString().trim();
		if (key.length() == 0) {
			mChannelAdapter.setData(mHotChannels);
		} else {
			searchChannels(key);
		}
	}
}
