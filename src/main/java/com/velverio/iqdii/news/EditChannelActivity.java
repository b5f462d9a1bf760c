/*
 * Lists the channels passed in as "myChannel" and lets the user cancel each one. A cancel runs on
 * a worker thread. Only if the server call returns without throwing does the UI thread remove the
 * channel from the local list and from MarketUserManager.userChannels and refresh the rows. On
 * failure the list stays as it was and the error message is shown.
 */
package com.velverio.iqdii.news;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.UserChannel;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.news.logic.ChannelManager;
import com.velverio.iqdii.util.Utils;

import java.util.ArrayList;

/**
 * 编辑我的频道: 列出 NewsMainPageActivity 传来的 "myChannel", 逐个取消订阅。
 * 返回后 NewsMainPageActivity 在 onResume 中重新获取频道列表。
 */
public class EditChannelActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The passed channels are copied in here, and every removal is made on this list.
	 */
	private ArrayList<UserChannel> mArrayListMychannel = new ArrayList<UserChannel>();
	private EditChannelAdapter mAdapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_news_edit_channel);
		ArrayList<UserChannel> myChannel = (ArrayList<UserChannel>) getIntent().getSerializableExtra("myChannel");
		// A missing extra leaves the list empty instead of failing.
		if (myChannel != null) {
			mArrayListMychannel.addAll(myChannel);
		}
		findViewById(R.id.bt_back).setOnClickListener(this);
		mAdapter = new EditChannelAdapter();
		((ListView) findViewById(R.id.lv_edit_channel)).setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_back) {
			finish();
			// Called right after finish() so the fade replaces the default exit animation.
			overridePendingTransition(R.anim.alpha_0_1, R.anim.alpha_1_0);
		}
	}

	private void cancelChannel(final UserChannel userChannel) {
		new Thread() {
			public void run() {
				try {
					// If this call throws, the removal below is skipped and the channel stays
					// listed.
					ChannelManager.cancelChannel(userChannel.getCid(), new ReqParams(getParams_2()));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Both removals run on the UI thread, the same thread the adapter
							// reads this list on.
							mArrayListMychannel.remove(userChannel);
							// 订阅状态以 MarketUserManager.userChannels 为准(匿名用户已在 ChannelManager 中移除)
							MarketUserManager.userChannels.remove(userChannel);
							mAdapter.notifyDataSetChanged();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utils.showTostCenter(EditChannelActivity.this, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	class EditChannelAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mArrayListMychannel.size();
		}

		@Override
		public UserChannel getItem(int position) {
			return mArrayListMychannel.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.ly_news_edit_channel_item, null);
			}
			final UserChannel mUserChannel = getItem(position);
			((TextView) convertView.findViewById(R.id.tv_channel_name)).setText(mUserChannel.getTitle());
			Button mButtonDelete = (Button) convertView.findViewById(R.id.bt_delete_channel);
			// A new listener is set on every bind, so the button cancels the channel that this row
			// currently shows.
			mButtonDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabled at once, so a second tap can't start another cancel of the same
					// channel.
					v.setEnabled(false);
					cancelChannel(mUserChannel);
				}
			});
			// Re-enabled on every bind because rows are recycled, and a recycled row may still
			// hold a button disabled for another channel.
			mButtonDelete.setEnabled(true);
			return convertView;
		}
	}
}
