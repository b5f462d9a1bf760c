/*
 * Renders each FriendNews item as a row with name, source text, avatar and a status control, and
 * saves the list to the friend news cache whenever the data set changes. Accept and add taps send
 * a request through AdapterUserActionImpl; on a result of 1 the callback sets the item's status by
 * the index it was given, saves the cache and switches the row to its result text. Tapping the
 * avatar opens FriendDetailActivity, with params from the cached friend list when the uid is
 * already a friend and from the news item otherwise.
 */
package com.velverio.iqdii.me.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.DataManager;
import com.velverio.iqdii.datamanager.bean.DisPlayImage;
import com.velverio.iqdii.datamanager.bean.ReqAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ReqAddFriend;
import com.velverio.iqdii.datamanager.bean.ResAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ResAddFriend;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 新的好友列表的适配器
 */
public class NewFriendAdapter extends BaseAdapter {

	/**
	 * The caller's list is used as is; a null list is replaced by an empty one so getCount returns
	 * 0.
	 */
	private ArrayList<FriendNews> newFriends;
	
	private LayoutInflater inflater;
	private AdapterUserActionImpl action;
	private DataManager mDataManager;
	private DisplayImageOptions options;
	private String uid;
	private BaseActivity context;
	
	public NewFriendAdapter(BaseActivity context, DataManager mDataManager, ArrayList<FriendNews> newFriends, String uid){
		if(newFriends!=null){
			this.newFriends = newFriends;
		}else{
			this.newFriends = new ArrayList<FriendNews>();
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		action = new AdapterUserActionImpl();
		this.mDataManager = mDataManager;
		this.uid = uid;
		this.context = context;
		// One placeholder serves while loading, for an empty URL and on failure; images are cached
		// in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user2x) // resource or drawable
		.showImageForEmptyUri(R.drawable.user2x) // resource or drawable
		.showImageOnFail(R.drawable.user2x).cacheInMemory(true).cacheOnDisc(true)
		.build();
	}
	
	/**
	 * 刷新数据
	 * @param newFriends
	 */
	public void update(ArrayList<FriendNews> newFriends){
		// Replaces the list reference rather than copying it, then notifies, which also saves the
		// new list to the cache.
		this.newFriends = newFriends;
		notifyDataSetChanged();
	}
	
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Every refresh, the one from update included, writes the whole list to the cache under
		// the user id.
		action.setFriendNewsCache(context, uid, newFriends);
	}
	
	public int getCount() {
		return newFriends.size();
	}

	public Object getItem(int position) {
		return newFriends.get(position);
	}

	/**
	 * The row id is the position itself, so ids follow list order rather than items.
	 */
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated once and its child views kept in the tag, so recycled rows skip
		// the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ly_me_new_friend_item, null);
			holder.mImageViewHead = (ImageView) convertView.findViewById(R.id.iv_new_friend_head_icon);
			holder.mTextViewName = (TextView) convertView.findViewById(R.id.tv_new_friend_name);
			holder.mTextViewInfo = (TextView) convertView.findViewById(R.id.tv_new_friend_info);
			holder.mTextViewResult = (TextView) convertView.findViewById(R.id.tv_new_friend_result);
			holder.mButtonAccept = (Button) convertView.findViewById(R.id.bt_new_friend_accept_friend);
			holder.mImageViewAdd = (ImageView) convertView.findViewById(R.id.iv_new_friend_add_friend);
			holder.mProgressBarLoading = (ProgressBar) convertView.findViewById(R.id.pb_new_friend_loading);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mTextViewName.setText(newFriends.get(position).getUnm());
		String msg = newFriends.get(position).getMsg();
		//来源：“jyb”代表是JYB的好友，“txl”代表电话通讯录好友，“wb”代表新浪微博好友
		String from = newFriends.get(position).getFrom();
		// Source text: null, empty or "jyb" gives the request text; "txl" and "wb" add the
		// third-party name when present, so "txl" with name Ann gives 手机联系人：Ann; "fb" and "xq"
		// always append it; any other source keeps the item's own msg.
		if (from == null || from.equals("") || from.equals("jyb")) {
			msg = "对方请求添加你为好友";
		} else {
			if (from.equals("txl")) {
				if (newFriends.get(position).get_3rd_unm()!=null) {
					msg = "手机联系人：" + newFriends.get(position).get_3rd_unm();
				}else {
					msg = "手机联系人";
				}
			}else if (from.equals("wb")) {
				if (newFriends.get(position).get_3rd_unm()!=null) {
					msg = "微博联系人：" + newFriends.get(position).get_3rd_unm();
				}else {
					msg = "微博联系人";
				}
			
			}else if (from.equals("fb")) {
				msg = "Facebook联系人：" + newFriends.get(position).get_3rd_unm();
			}else if (from.equals("xq")) {
				msg = "雪球联系人：" + newFriends.get(position).get_3rd_unm();
			}
		}
		holder.mTextViewInfo.setText(msg);
		// The avatar URL is built from URL035 with the item's uid added to the activity's request
		// params.
		DisPlayImage mDisPlayImage = new DisPlayImage(context.getParams_2());
		mDisPlayImage.uid = newFriends.get(position).getUid();
		
		ImageLoader.getInstance().displayImage(HttpUtil.toUrl(Constants.URL035, mDisPlayImage), holder.mImageViewHead, options);
		// A recycled row may still show another item's controls, so all four are hidden before the
		// status picks which to show.
		holder.mTextViewResult.setVisibility(View.GONE);
		holder.mButtonAccept.setVisibility(View.GONE);
		holder.mImageViewAdd.setVisibility(View.GONE);
		holder.mProgressBarLoading.setVisibility(View.GONE);
		final ViewHolder itemHolder = holder;
		//设置图标状态为待确认
		if (FriendNews.STATUS_TOACCEPT.equals(newFriends.get(position).getStatus())) {
			itemHolder.mButtonAccept.setVisibility(View.VISIBLE);
			itemHolder.mButtonAccept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is passed through and comes back as index, so the callback updates
					// the item that was tapped.
					action.acceptFriend(context, mDataManager, new ReqAcceptFriend(uid, newFriends.get(position).getMid(), newFriends.get(position).getUid()), new FriendCallBack.AcceptFriendHandler() {
						@Override
						public void handle(Msg<ResAcceptFriend> msg, int index) {
							if (msg.getResult() == 1) {
								// Status, cache and row change together, so a later redraw shows
								// the same accepted text.
								newFriends.get(index).setStatus(FriendNews.STATUS_ACCEPTED);
								//更新缓存
								action.setFriendNewsCache(context, uid, newFriends);
								itemHolder.mButtonAccept.setVisibility(View.GONE);
								itemHolder.mTextViewResult.setText(R.string.friend_news_accepted);
								itemHolder.mTextViewResult.setVisibility(View.VISIBLE);
							}else {
								Utils.showTostCenter(context, "接受好友失败!");
							}
						}
					}, position);
				}
			});
		}else if (FriendNews.STATUS_TOADD.equals(newFriends.get(position).getStatus())) {
			itemHolder.mImageViewAdd.setVisibility(View.VISIBLE);
			itemHolder.mImageViewAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					action.addFriend(context, mDataManager, new ReqAddFriend(uid, newFriends.get(position).getUid(), newFriends.get(position).getFrom(), ""), new FriendCallBack.AddFriendHandler() {
						@Override
						public void handle(Msg<ResAddFriend> msg, int index) {
							if (msg.getResult() == 1) {
								newFriends.get(index).setStatus(FriendNews.STATUS_ADDING);
								action.setFriendNewsCache(context, uid, newFriends);
								itemHolder.mImageViewAdd.setVisibility(View.GONE);
								((View) itemHolder.mImageViewAdd.getParent()).setVisibility(View.GONE);
								itemHolder.mTextViewResult.setText(R.string.friend_news_adding);
								itemHolder.mTextViewResult.setVisibility(View.VISIBLE);
							}else {
								Utils.showTostCenter(context, "添加好友失败!");
							}
						}
					}, position);
				}
			});
		}else if (FriendNews.STATUS_ADDED.equals(newFriends.get(position).getStatus())) {
			// Added, adding and accepted rows show only a result text and have no tap action.
			itemHolder.mTextViewResult.setText(R.string.friend_news_added);
			itemHolder.mTextViewResult.setVisibility(View.VISIBLE);
		}else if (FriendNews.STATUS_ADDING.equals(newFriends.get(position).getStatus())) {
			itemHolder.mTextViewResult.setText(R.string.friend_news_adding);
			itemHolder.mTextViewResult.setVisibility(View.VISIBLE);
		}else if (FriendNews.STATUS_ACCEPTED.equals(newFriends.get(position).getStatus())) {
			itemHolder.mTextViewResult.setText(R.string.friend_news_accepted);
			itemHolder.mTextViewResult.setVisibility(View.VISIBLE);
		}
		((View) holder.mImageViewAdd.getParent()).setVisibility(holder.mImageViewAdd.getVisibility());
		
		holder.mImageViewHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FriendParams friendParams = new FriendParams();
				Intent intent = new Intent(context, FriendDetailActivity.class);
				boolean b = false;
				// The first cached friend with the same uid opens the detail with friend "1",
				// source "jyb" and its note name, and the loop stops there.
				for (Friend frd : CommUserActionImpl.getFriendFromCache(context, uid)) {
					if (newFriends.get(position).getUid().equals(frd.getUid())) {
						b = true;
						friendParams.setFriend("1");
						friendParams.setFrom("jyb");
						friendParams.setMid(null);
						friendParams.setNnm(frd.getNnm());
						friendParams.setUid(frd.getUid());
						friendParams.setUnm(frd.getUnm());
						intent.putExtra("friendParams", friendParams);
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.right_in, R.anim.noamin);
						break;
					}
				}
				// Not a cached friend: a to-accept item opens with friend "-1", any other status
				// with "0", both carrying the item's source and mid and no note name.
				if (!b) {
					if (newFriends.get(position).getStatus().equals(FriendNews.STATUS_TOACCEPT)) {
						friendParams.setUid(newFriends.get(position).getUid());
						friendParams.setUnm(newFriends.get(position).getUnm());
						friendParams.setFrom(newFriends.get(position).getFrom());
						friendParams.setMid(newFriends.get(position).getMid());
						friendParams.setFriend("-1");
						friendParams.setNnm(null);
					}else {
						friendParams.setUid(newFriends.get(position).getUid());
						friendParams.setUnm(newFriends.get(position).getUnm());
						friendParams.setFrom(newFriends.get(position).getFrom());
						friendParams.setMid(newFriends.get(position).getMid());
						friendParams.setFriend("0");
						friendParams.setNnm(null);
					}
					intent.putExtra("friendParams", friendParams);
					context.startActivity(intent);
					context.overridePendingTransition(R.anim.right_in, R.anim.noamin);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Child views of one row, kept in the row's tag by getView.
	 */
	class ViewHolder {
		ImageView mImageViewHead;
		TextView mTextViewName;
		TextView mTextViewInfo;
		TextView mTextViewResult;
		Button mButtonAccept;
		ImageView mImageViewAdd;
		ProgressBar mProgressBarLoading;
	}
}
