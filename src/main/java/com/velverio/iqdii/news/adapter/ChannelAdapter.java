/*
 * Lists news channels and marks each one as added or not, by checking it against the shared
 * MarketUserManager.userChannels. setData recomputes every isAdd flag and then redraws; postData
 * does the same by posting to mHandler, for callers on other threads. Tapping a row's subscribe
 * button calls ChannelManager.subChannel on a new thread. The returned user channels are merged
 * into the shared list on the handler's thread, and setData runs again so the row shows the
 * subscribed icon.
 */
package com.velverio.iqdii.news.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.NewsChannel;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.UserChannel;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.news.logic.ChannelManager;
import com.velverio.iqdii.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {

	private Context context;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options;

	private ArrayList<NewsChannel> newsChannels;

	private LayoutInflater inflater;

	/**
	 * Created without a Looper argument, so it posts to the thread that constructed the adapter;
	 * postData and execSubChannel use it to get back there.
	 */
	private Handler mHandler = new Handler();

	public ChannelAdapter(Context context, DisplayImageOptions options) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.options = options;
		newsChannels = new ArrayList<NewsChannel>();
	}

	/**
	 * Keeps the caller's list by reference and writes isAdd on its items directly.
	 */
	public void setData(ArrayList<NewsChannel> newsChannels) {
		this.newsChannels = newsChannels;

		// Every flag is reset first, so a channel no longer in the user's list shows as not added.
		for (NewsChannel newsChannel : this.newsChannels) {
			newsChannel.isAdd = false;
		}

		// a channel counts as subscribed if the user has its id, with or without a trailing "@"
		for (NewsChannel newsChannel : this.newsChannels) {
			String nid = newsChannel.getCid();
			// With no user channels at all, every channel keeps isAdd false.
			if (MarketUserManager.userChannels == null) {
				break;
			}
			for (UserChannel userChannel : MarketUserManager.userChannels) {
				String cid = userChannel.cid;
				// A user cid of "12" marks a channel whose cid is "12" or "12@".
				if (cid.equals(nid) || (cid + "@").equals(nid)) {
					newsChannel.isAdd = true;
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	public void postData(final ArrayList<NewsChannel> newsChannels) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				setData(newsChannels);
			}
		});
	}
	
	@Override
	public int getCount() {
		return newsChannels.size();
	}

	@Override
	public NewsChannel getItem(int position) {
		return newsChannels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ly_news_channel_add_item, null);
			holder.mImageViewImg = (ImageView) convertView.findViewById(R.id.iv_channel_item_img);
			holder.mTextViewName = (TextView) convertView.findViewById(R.id.tv_channel_item_name);
			holder.mTextViewTag1 = (TextView) convertView.findViewById(R.id.tv_channel_item_tag_1);
			holder.mTextViewTag2 = (TextView) convertView.findViewById(R.id.tv_channel_item_tag_2);
			holder.mTextViewTag3 = (TextView) convertView.findViewById(R.id.tv_channel_item_tag_3);
			holder.mTextViewSubNumber = (TextView) convertView.findViewById(R.id.tv_channel_item_sub_number);
			holder.mTvNewsNum = (TextView) convertView.findViewById(R.id.tv_news_num);
			holder.mButtonSub = (Button) convertView.findViewById(R.id.bt_channel_item_subscribe);
			holder.mImageViewSubed = (ImageView) convertView.findViewById(R.id.iv_channel_item_subscribed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(getItem(position).getImg(), holder.mImageViewImg, options);
		holder.mTextViewName.setText(getItem(position).getTitle());
		String t[] = getItem(position).getTags();
		// All three tags are hidden first because a recycled row may still show tags from another
		// channel. An array of zero tags, or of more than three, leaves all three hidden.
		holder.mTextViewTag1.setVisibility(View.INVISIBLE);
		holder.mTextViewTag2.setVisibility(View.INVISIBLE);
		holder.mTextViewTag3.setVisibility(View.INVISIBLE);
		if (t != null) {
			if (t.length == 3) {
				holder.mTextViewTag1.setText(t[0]);
				holder.mTextViewTag2.setText(t[1]);
				holder.mTextViewTag3.setText(t[2]);
				holder.mTextViewTag1.setVisibility(View.VISIBLE);
				holder.mTextViewTag2.setVisibility(View.VISIBLE);
				holder.mTextViewTag3.setVisibility(View.VISIBLE);
			} else if (t.length == 2) {
				holder.mTextViewTag1.setText(t[0]);
				holder.mTextViewTag2.setText(t[1]);
				holder.mTextViewTag1.setVisibility(View.VISIBLE);
				holder.mTextViewTag2.setVisibility(View.VISIBLE);
			} else if (t.length == 1) {
				holder.mTextViewTag1.setText(t[0]);
				holder.mTextViewTag1.setVisibility(View.VISIBLE);
			}
		}

		// Rows whose isTag() is true show no subscriber or item counts.
		if (!getItem(position).isTag()) {
			holder.mTextViewSubNumber.setText(getItem(position).getSubs() + "人订阅");
			holder.mTvNewsNum.setText(getItem(position).getTotal_num() + "资讯");
		} else {
			holder.mTextViewSubNumber.setText("");
			holder.mTvNewsNum.setText("");
		}

		// The subscribe button and the subscribed icon are reset before the isAdd choice, for the
		// same recycling reason.
		holder.mButtonSub.setVisibility(View.GONE);
		holder.mImageViewSubed.setVisibility(View.GONE);
		if (getItem(position).isAdd()) {
			holder.mButtonSub.setVisibility(View.GONE);
			holder.mImageViewSubed.setVisibility(View.VISIBLE);
		} else {
			holder.mButtonSub.setVisibility(View.VISIBLE);
			holder.mImageViewSubed.setVisibility(View.GONE);
			holder.mButtonSub.setText("订阅");
			// The listener is reattached on every bind, so it captures this row's current
			// position.
			holder.mButtonSub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Button subbutton = (Button) v;
					// The button text changes right away, before the request finishes; the setData
					// or postData that follows rebinds the row.
					subbutton.setText(context.getResources().getString(R.string.notice26));
					NewsChannel mNewsChannel = getItem(position);
					execSubChannel(mNewsChannel);
				}
			});
		}
		return convertView;
	}

	private void execSubChannel(final NewsChannel newsChannel) {
		new Thread() {
			public void run() {
				try {
					// Tag channels pass "2" to subChannel and the others pass "1"; both requests
					// carry the common request params.
					final ArrayList<UserChannel> userChannels = newsChannel.isTag ? ChannelManager.subChannel(newsChannel, "2", 
							new ReqParams(Utils.getCommonParams(context))) : ChannelManager.subChannel(newsChannel, "1", new ReqParams(Utils.getCommonParams(context)));
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							
							// If the shared list is null, it becomes the returned list itself;
							// otherwise each returned channel is added only when contains reports
							// it absent.
							for (UserChannel userChannel : userChannels) {
								if (MarketUserManager.userChannels == null) {
									MarketUserManager.userChannels = userChannels;
								} else {
									if (!MarketUserManager.userChannels.contains(userChannel)) {
										MarketUserManager.userChannels.add(userChannel);
									}
								}
							}
							// Re-runs the matching so the newly added channel switches to the
							// subscribed icon.
							setData(newsChannels);
						}
					});
				} catch (Exception e) {
					// On failure, the exception message is shown, and postData rebinds the current
					// channels so the button text set on click is redrawn.
					Utils.showTostCenter((BaseActivity) context, e.getMessage());
					postData(newsChannels);
				}
			}
		}.start();

	}

	/**
	 * Caches a row's child views in its tag, so getView looks them up only once per inflated row.
	 */
	class ViewHolder {
		ImageView mImageViewImg;
		TextView mTextViewName;
		TextView mTextViewTag1;
		TextView mTextViewTag2;
		TextView mTextViewTag3;
		TextView mTextViewSubNumber;
		TextView mTvNewsNum;
		Button mButtonSub;
		ImageView mImageViewSubed;
	}

}
