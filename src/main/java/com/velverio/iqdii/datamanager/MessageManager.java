package com.velverio.iqdii.datamanager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.velverio.iqdii.datamanager.bean.ReqClearMessage;
import com.velverio.iqdii.datamanager.bean.ReqGetMessageByPage;
import com.velverio.iqdii.datamanager.bean.ReqGetMessageByTime;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ResGetMessageByPage;
import com.velverio.iqdii.datamanager.bean.ResGetMessageByTime;
import com.velverio.iqdii.datamanager.bean.StockMessage;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Keeps one user's messages in two lists. msgs1 is saved under "UnReadedMessage" plus the uid, and
 * msgs2 under "ReadedMessage" plus the uid. Every message added goes into both lists, and the read
 * calls remove it from msgs1 only.
 */
public class MessageManager {

	private ArrayList<StockMessage> msgs1, msgs2;
	private Comparator<StockMessage> comparator;
	private Context context;
	private SharePreferenceUtil mSharePreferenceUtil;

	private MessageManager(Context context) {
		this.context = context;
		mSharePreferenceUtil = new SharePreferenceUtil(this.context);

		// If a stored object can't be read or isn't an ArrayList, both entries are reset to empty
		// lists and read back.
		try {
			msgs1 = (ArrayList<StockMessage>) ACache.get(context).getAsObject("UnReadedMessage" + getUid());
			msgs2 = (ArrayList<StockMessage>) ACache.get(context).getAsObject("ReadedMessage" + getUid());
		} catch (Exception e) {
			ACache.get(context).put("UnReadedMessage" + getUid(), new ArrayList<StockMessage>());
			ACache.get(context).put("ReadedMessage" + getUid(), new ArrayList<StockMessage>());
			msgs1 = (ArrayList<StockMessage>) ACache.get(context).getAsObject("UnReadedMessage" + getUid());
			msgs2 = (ArrayList<StockMessage>) ACache.get(context).getAsObject("ReadedMessage" + getUid());
		}

		// When nothing is stored the lists are null, so they start empty and later calls need no
		// null check.
		if (msgs1 == null) {
			msgs1 = new ArrayList<StockMessage>();
		}
		if (msgs2 == null) {
			msgs2 = new ArrayList<StockMessage>();
		}
		// Sorts by time string in ascending order, so times must sort correctly as text.
		// clearOutdateMsg and the getRecent methods depend on oldest first.
		comparator = new Comparator<StockMessage>() {

			@Override
			public int compare(StockMessage lhs, StockMessage rhs) {
				return (lhs.getTime()).compareTo(rhs.getTime());
			}

		};
	}

	private static MessageManager mMsgManager;

	/**
	 * The first context is kept for good. The lists are loaded for the uid logged in at the first
	 * call, but saves use the uid current at save time.
	 */
	public static MessageManager getInstance(Context context) {
		if (mMsgManager == null) {
			mMsgManager = new MessageManager(context);
		}

		return mMsgManager;
	}

	/**
	 * 根据需要清空未读的消息,并内存持久化
	 */
	public void setReaded(String type) {
		// Only "pts" empties the unread list. Any other type leaves it unchanged but still saves
		// it.
		if ("pts".equals(type)) {
			msgs1.clear();
		} else if ("news".equals(type)) {

		} else if ("all".equals(type)) {

		}

		ACache.get(context).put("UnReadedMessage" + getUid(), msgs1);
	}

	/**
	 * 根据需要设置是否已读,内存持久化
	 */
	public void setReaded(StockMessage msg, boolean setAll) {
		// Drops the first unread message with the same id. With setAll it also drops every unread
		// message with the same code. Stored messages need a non-null id and code here.
		Iterator<StockMessage> i = msgs1.iterator();
		while (i.hasNext()) {
			if (i.next().getId().equals(msg.getId())) {
				i.remove();
				break;
			}
		}
		if (setAll) {
			i = msgs1.iterator();
			while (i.hasNext()) {
				if (i.next().getCode().equals(msg.getCode())) {
					i.remove();
				}
			}
		}

		ACache.get(context).put("UnReadedMessage" + getUid(), msgs1);
	}

	/**
	 * 根据其股票代码 获取未读的消息
	 */
	public ArrayList<StockMessage> getUnReadedMsg(String code) {
		ArrayList<StockMessage> result = new ArrayList<StockMessage>();
		Iterator<StockMessage> i = msgs1.iterator();
		while (i.hasNext()) {
			StockMessage sm = i.next();
			// Messages with a null code are skipped.
			if (sm.getCode() != null && sm.getCode().equals(code)) {
				result.add(sm);
			}
		}
		return result;
	}

	public String getRecentMsg(String code) {
		// Walks back from the end, so it returns the latest message for the code, or null.
		for (int i = msgs1.size() - 1; i >= 0; i--) {
			if (msgs1.get(i).getCode().equals(code)) {
				return msgs1.get(i).getMsg();
			}
		}
		return null;
	}

	public StockMessage getRecentMsgObj(String code) {
		for (int i = msgs1.size() - 1; i >= 0; i--) {
			if (msgs1.get(i).getCode().equals(code)) {
				return msgs1.get(i);
			}
		}
		return null;
	}

	/**
	 * 获取关联的股票的最新关联消息
	 */
	public StockMessage getRecentMsgObj(String code, String type) {
		// Latest unread message matching both code and type, or null.
		for (int i = msgs1.size() - 1; i >= 0; i--) {
			if (msgs1.get(i).getCode().equals(code) && msgs1.get(i).getType().equals(type)) {
				return msgs1.get(i);
			}
		}
		return null;
	}

	/**
	 * 返回未读消息的个数
	 */
	public int getUnreadNumber() {
		// Counts all unread messages, whatever their code.
		return msgs1.size();
	}

	/**
	 * 添加实时消息进入两个消息队列
	 */
	public void addStockMessage(StockMessage msg) {
		// No duplicate check here. Both lists are re-sorted and saved after each add.
		msgs1.add(msg);
		msgs2.add(msg);
		Collections.sort(msgs1, comparator);
		Collections.sort(msgs2, comparator);

		ACache.get(context).put("UnReadedMessage" + getUid(), msgs1);
		ACache.get(context).put("ReadedMessage" + getUid(), msgs2);
	}

	/**
	 * Fetches a single day's messages of every type, using date as both start and end. The network
	 * call runs in the background and the merge runs in onPostExecute.
	 */
	public void getIntraDayMsg(final DataManager mDataManager, String date, String uid) {

		final ReqGetMessageByTime req = new ReqGetMessageByTime(Utils.getCommonParams(context), "all", date, date);

		new AsyncTask<Void, Void, Msg<ResGetMessageByTime>>() {

			@Override
			protected Msg<ResGetMessageByTime> doInBackground(Void... params) {
				Msg<ResGetMessageByTime> msg = mDataManager.getMessageByTime(req);
				return msg;
			}

			protected void onPostExecute(Msg<ResGetMessageByTime> msg) {
				if (msg.getT() == null || msg.getT().getList() == null) {
					return;
				}
				for (StockMessage newMsg : msg.getT().getList()) {
					boolean duplicated = false;
					if (newMsg != null) {
						for (StockMessage sm : msgs2) {
							// Checks ids against msgs2, which still holds messages already read,
							// so a refetch can't turn them back into unread.
							if ((sm != null) && newMsg.getId().equals(sm.getId())) {
								duplicated = true;
								break;
							}
						}
					}
					if (!duplicated) {
						msgs1.add(newMsg);
						msgs2.add(newMsg);
					}
				}
				Collections.sort(msgs1, comparator);
				Collections.sort(msgs2, comparator);

				ACache.get(context).put("UnReadedMessage" + getUid(), msgs1);
				ACache.get(context).put("ReadedMessage" + getUid(), msgs2);
				
				// Sent even when nothing new was added.
				Intent intent = new Intent();
				intent.setAction("com.velverio.iqqdii.notice");
				context.sendBroadcast(intent);
			};

		}.execute();
	}

	/**
	 * 把过时的信息清空
	 */
	public void clearOutdateMsg() {
		// Stops at the first message not older than today, which relies on the ascending order.
		// Dates are compared as strings, and the changes are not saved.
		String date = Utils.timeToDate(Utils.getCurrentFormatTime());
		Iterator<StockMessage> i = msgs1.iterator();
		while (i.hasNext()) {
			StockMessage sm = i.next();
			if (date.compareTo(Utils.timeToDate(sm.getTime())) > 0) {
				i.remove();
			} else {
				break;
			}
		}

		i = msgs2.iterator();
		while (i.hasNext()) {
			StockMessage sm = i.next();
			if (date.compareTo(Utils.timeToDate(sm.getTime())) > 0) {
				i.remove();
			} else {
				break;
			}
		}

	}

	/**
	 * 按页获取消息，按时间倒序排列，每个日期之前插入该日期字符串
	 * 
	 * @return (date msg msg) (date msg) ...
	 */
	public ArrayList<Object> addMessageByPage(DataManager mDataManager, String uid, String page) {

		// Blocking call for a page of 20. Example: two messages from one day and one from an
		// earlier day give [day1, m1, m2, day2, m3]. An empty or missing list gives an empty
		// result.
		ArrayList<Object> result = new ArrayList<Object>();

		Msg<ResGetMessageByPage> msg = mDataManager.getMessageByPage(new ReqGetMessageByPage(Utils.getCommonParams(context), "all", page, "20"));
		if (msg.getT() == null || msg.getT().getList() == null || msg.getT().getList().isEmpty()) {
			return result;
		}
		ArrayList<StockMessage> msgList = msg.getT().getList();
		// Sorts the returned list in place, newest first.
		Collections.sort(msgList, new Comparator<StockMessage>() {

			@Override
			public int compare(StockMessage lhs, StockMessage rhs) {
				return rhs.getTime().compareTo(lhs.getTime());
			}

		});

		String currentDate = Utils.timeToDate(msgList.get(0).getTime());
		result.add(currentDate);
		result.add(msgList.get(0));
		for (int i = 1; i < msgList.size(); i++) {
			if (Utils.timeToDate(msgList.get(i).getTime()).equals(currentDate)) {
				result.add(msgList.get(i));
			} else {
				currentDate = Utils.timeToDate(msgList.get(i).getTime());
				result.add(currentDate);
				result.add(msgList.get(i));
			}

		}
		return result;
	}

	public ArrayList<Object> refreshMessage(DataManager mDataManager, String uid) {
		// Page "1" is the newest page.
		return addMessageByPage(mDataManager, uid, "1");
	}

	/**
	 * 清空缓存信息
	 */
	public boolean clearMessage(final DataManager dataManager, final String uid, final String type) {
		// Local lists are cleared and saved only when the server returns result 1. Otherwise they
		// stay unchanged.
		Msg msg = dataManager.clearMessage(new ReqClearMessage(uid, type), new ReqParams(Utils.getCommonParams(context)));
		if (msg.getResult() == 1) {
			msgs1.clear();
			msgs2.clear();
			ACache.get(context).put("UnReadedMessage" + getUid(), msgs1);
			ACache.get(context).put("ReadedMessage" + getUid(), msgs2);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Part of every cache key, so each login gets its own lists.
	 */
	private String getUid() {
		return MarketUserManager.loginInfo.uid;
	}
}
