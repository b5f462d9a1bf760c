/*
 * Wraps the app's server calls in synchronous methods. Most of them build a URL with
 * HttpUtil.toUrl from a request bean, perform a GET or a JSON POST, and parse the reply with Gson
 * into a Msg envelope whose integer result carries the outcome, usually substituting -1 when
 * parsing throws. Several list-style calls keep the last good reply in an ACache entry keyed by
 * the operation name plus the user id, and return that copy flagged with setFromCase(true) when
 * the server answers -1 or the reply cannot be parsed. For anonymous users, watch-list and channel
 * edits are applied only to that cache rather than posted. After parsing, most methods pass the
 * Msg to gotoLoginActivity, which reacts to result -1000 either by starting a background anonymous
 * re-login or by asking the BaseInterface callback to open the login screen. Broker listings
 * arrive as XML and go through parseXml and xmlTobeans instead of Gson.
 */
package com.velverio.iqdii.datamanager;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.Advertisement;
import com.velverio.iqdii.datamanager.bean.Broker;
import com.velverio.iqdii.datamanager.bean.Code;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.HotNewsChannels;
import com.velverio.iqdii.datamanager.bean.MarketStatusAndTime;
import com.velverio.iqdii.datamanager.bean.MyStock;
import com.velverio.iqdii.datamanager.bean.Name;
import com.velverio.iqdii.datamanager.bean.News;
import com.velverio.iqdii.datamanager.bean.NewsChannel;
import com.velverio.iqdii.datamanager.bean.Req3Bind;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ReqAddChannel;
import com.velverio.iqdii.datamanager.bean.ReqAddFriend;
import com.velverio.iqdii.datamanager.bean.ReqBindPhoneNumber;
import com.velverio.iqdii.datamanager.bean.ReqClearMessage;
import com.velverio.iqdii.datamanager.bean.ReqCommitAppSuggest;
import com.velverio.iqdii.datamanager.bean.ReqDeleteChannel;
import com.velverio.iqdii.datamanager.bean.ReqDeleteFriend;
import com.velverio.iqdii.datamanager.bean.ReqEditMyStock;
import com.velverio.iqdii.datamanager.bean.ReqFriendBlock;
import com.velverio.iqdii.datamanager.bean.ReqFriendNote;
import com.velverio.iqdii.datamanager.bean.ReqGetAppVersion;
import com.velverio.iqdii.datamanager.bean.ReqGetChannelNewsList;
import com.velverio.iqdii.datamanager.bean.ReqGetFriendBase;
import com.velverio.iqdii.datamanager.bean.ReqGetFriendDetail;
import com.velverio.iqdii.datamanager.bean.ReqGetHGT;
import com.velverio.iqdii.datamanager.bean.ReqGetHotChannel;
import com.velverio.iqdii.datamanager.bean.ReqGetHotNews;
import com.velverio.iqdii.datamanager.bean.ReqGetHotStock;
import com.velverio.iqdii.datamanager.bean.ReqGetMarketPrice;
import com.velverio.iqdii.datamanager.bean.ReqGetMessageById;
import com.velverio.iqdii.datamanager.bean.ReqGetMessageByPage;
import com.velverio.iqdii.datamanager.bean.ReqGetMessageByTime;
import com.velverio.iqdii.datamanager.bean.ReqGetMyNotice;
import com.velverio.iqdii.datamanager.bean.ReqGetMyStock;
import com.velverio.iqdii.datamanager.bean.ReqGetMyStockListTmp;
import com.velverio.iqdii.datamanager.bean.ReqGetMyStockMarket;
import com.velverio.iqdii.datamanager.bean.ReqGetMyStockNoticList;
import com.velverio.iqdii.datamanager.bean.ReqGetNewsComment;
import com.velverio.iqdii.datamanager.bean.ReqGetNewsConment;
import com.velverio.iqdii.datamanager.bean.ReqGetNoticContent;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ReqGetStockBjAndKline;
import com.velverio.iqdii.datamanager.bean.ReqGetStockContent;
import com.velverio.iqdii.datamanager.bean.ReqGetStockList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockPool;
import com.velverio.iqdii.datamanager.bean.ReqGetStockRankList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockSearch;
import com.velverio.iqdii.datamanager.bean.ReqGetStockTl;
import com.velverio.iqdii.datamanager.bean.ReqGetStockZJ;
import com.velverio.iqdii.datamanager.bean.ReqGetTagNewsList;
import com.velverio.iqdii.datamanager.bean.ReqGetTlPage;
import com.velverio.iqdii.datamanager.bean.ReqGetUserChannel;
import com.velverio.iqdii.datamanager.bean.ReqGetUserHead;
import com.velverio.iqdii.datamanager.bean.ReqHeadhIcon;
import com.velverio.iqdii.datamanager.bean.ReqNick;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.ReqPostFriendNewsRead;
import com.velverio.iqdii.datamanager.bean.ReqPostNewsComment;
import com.velverio.iqdii.datamanager.bean.ReqSearchChannel;
import com.velverio.iqdii.datamanager.bean.ReqSearchFriend;
import com.velverio.iqdii.datamanager.bean.ReqSearchHotStock;
import com.velverio.iqdii.datamanager.bean.ReqSearchPhoneFriend;
import com.velverio.iqdii.datamanager.bean.ReqSearchThridFriend;
import com.velverio.iqdii.datamanager.bean.ReqSetMyNotice;
import com.velverio.iqdii.datamanager.bean.ReqStandPassWord;
import com.velverio.iqdii.datamanager.bean.ReqUserName;
import com.velverio.iqdii.datamanager.bean.ReqValidPhoneNumber;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.datamanager.bean.ResAcceptFriend;
import com.velverio.iqdii.datamanager.bean.ResAddChannel;
import com.velverio.iqdii.datamanager.bean.ResAddFriend;
import com.velverio.iqdii.datamanager.bean.ResEditMyStock;
import com.velverio.iqdii.datamanager.bean.ResFriendBlock;
import com.velverio.iqdii.datamanager.bean.ResGPCSections;
import com.velverio.iqdii.datamanager.bean.ResGetAppVersion;
import com.velverio.iqdii.datamanager.bean.ResGetChannelNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetFriendNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetHGT;
import com.velverio.iqdii.datamanager.bean.ResGetHotNews;
import com.velverio.iqdii.datamanager.bean.ResGetHotNewsComment;
import com.velverio.iqdii.datamanager.bean.ResGetHotStock;
import com.velverio.iqdii.datamanager.bean.ResGetMessageById;
import com.velverio.iqdii.datamanager.bean.ResGetMessageByPage;
import com.velverio.iqdii.datamanager.bean.ResGetMessageByTime;
import com.velverio.iqdii.datamanager.bean.ResGetMyFriend;
import com.velverio.iqdii.datamanager.bean.ResGetMyNotice;
import com.velverio.iqdii.datamanager.bean.ResGetMyStock;
import com.velverio.iqdii.datamanager.bean.ResGetMyStock.Info;
import com.velverio.iqdii.datamanager.bean.ResGetMyStock.MyStockInfor;
import com.velverio.iqdii.datamanager.bean.ResGetMyStockList;
import com.velverio.iqdii.datamanager.bean.ResGetMyStockMarket;
import com.velverio.iqdii.datamanager.bean.ResGetNewsComment;
import com.velverio.iqdii.datamanager.bean.ResGetProfile;
import com.velverio.iqdii.datamanager.bean.ResGetSearchChannel;
import com.velverio.iqdii.datamanager.bean.ResGetServerCofig;
import com.velverio.iqdii.datamanager.bean.ResGetSessionStatus;
import com.velverio.iqdii.datamanager.bean.ResGetStockBjAndFs;
import com.velverio.iqdii.datamanager.bean.ResGetStockContent;
import com.velverio.iqdii.datamanager.bean.ResGetStockFinance;
import com.velverio.iqdii.datamanager.bean.ResGetStockList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNewsList;
import com.velverio.iqdii.datamanager.bean.ResGetStockNoticContent;
import com.velverio.iqdii.datamanager.bean.ResGetStockNoticList;
import com.velverio.iqdii.datamanager.bean.ResGetStockSearch;
import com.velverio.iqdii.datamanager.bean.ResGetStockTl;
import com.velverio.iqdii.datamanager.bean.ResGetStockZJ;
import com.velverio.iqdii.datamanager.bean.ResGetTlPage;
import com.velverio.iqdii.datamanager.bean.ResGetUnreadCount;
import com.velverio.iqdii.datamanager.bean.ResGetUserChannel;
import com.velverio.iqdii.datamanager.bean.ResGetUserHead;
import com.velverio.iqdii.datamanager.bean.ResInviteneed;
import com.velverio.iqdii.datamanager.bean.ResNewsDetails;
import com.velverio.iqdii.datamanager.bean.ResPostNewsComment;
import com.velverio.iqdii.datamanager.bean.ResSearchFriend;
import com.velverio.iqdii.datamanager.bean.ResSearchHotStock;
import com.velverio.iqdii.datamanager.bean.ResSearchPhoneFriend;
import com.velverio.iqdii.datamanager.bean.ResSearchThridFriend;
import com.velverio.iqdii.datamanager.bean.ResSections;
import com.velverio.iqdii.datamanager.bean.ResTradeMatch;
import com.velverio.iqdii.datamanager.bean.ResUserName;
import com.velverio.iqdii.datamanager.bean.Row;
import com.velverio.iqdii.datamanager.bean.Section;
import com.velverio.iqdii.datamanager.bean.ServiceBean;
import com.velverio.iqdii.datamanager.bean.StockDetail;
import com.velverio.iqdii.datamanager.bean.Tag;
import com.velverio.iqdii.datamanager.bean.Title;
import com.velverio.iqdii.datamanager.bean.UserChannel;
import com.velverio.iqdii.datamanager.bean.UserServerList;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.me.bean.ReqChangeUserName;
import com.velverio.iqdii.me.bean.ReqCreatePassword;
import com.velverio.iqdii.me.friend.FriendBase;
import com.velverio.iqdii.me.friend.FriendDetail;
import com.velverio.iqdii.me.openaccount.bean.ReqOpenBean;
import com.velverio.iqdii.me.openaccount.bean.ResOpenList;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.FileOperate;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.velverio.iqdii.util.http0.RequestParams;
import com.velverio.iqdii.util.http0.SyncHttpClient;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;

public class DataManager {
	/**
	 * Per-instance handle from ACache.get(context); entries are keyed by operation name plus uid,
	 * for example "getMyStock" + uid, and most writes pass SAVE_TIME as the save time while the
	 * watch-list writes in getMyStock and editMyStock pass none.
	 */
	private ACache mACache = null;
	/**
	 * Static, so every constructor call replaces it for all instances; SharePreferenceUtil and
	 * FileOperate are built from whichever context was passed last.
	 */
	private static Context mContext;
	/**
	 * Set only by the two-argument constructor; refreshMarketStatues reports market status through
	 * it and gotoLoginActivity uses it to open the login screen, so instances that reach those
	 * paths need it.
	 */
	private BaseInterface mBaseInterface;
	/**
	 * Shared across instances and created lazily on the first refreshMarketStatues call;
	 * getNewsLast builds its own local instance instead of using this one.
	 */
	private static SharePreferenceUtil mPreferenceUtil = null;
	/**
	 * Static gate for the anonymous re-login in gotoLoginActivity: cleared before the background
	 * login starts and restored in onPostExecute, so further -1000 replies from any instance
	 * during that window are ignored instead of starting a second login.
	 */
	private static boolean canGotoLoginActivity = true;
	//数据缓存时间
	private int SAVE_TIME = 200000000;
	
	/**
	 * Leaves mBaseInterface null, so it suits callers that never reach the market-status or
	 * login-redirect paths.
	 */
	public DataManager(Context context){
		this.mContext = context; 
		this.mACache = ACache.get(context);
	}
	/**
	 * Supplies the callback used for market status updates and for the login-screen redirect.
	 */
	public DataManager(Context context, BaseInterface activity){
		this.mContext = context;  
		this.mBaseInterface = activity;
		this.mACache = ACache.get(context);
	}
	
	/**
	 * 获取市场状态
	 */
	public void refreshMarketStatues(ReqParams params) {

		// Returns nothing; the status reaches the caller only through setMarketStaues when result
		// is 1. Any exception, including a null or malformed reply that leaves msg null, is logged
		// and swallowed, which also skips the session check below.
		try {
			if (mPreferenceUtil == null) {
				mPreferenceUtil = new SharePreferenceUtil(mContext);
			}
			// Market status comes from URL039 with the common request params as the query.
			String url = HttpUtil.toUrl(Constants.URL039, params);
			String resultString = HttpUtil.get(url);
			IQDIILog.e("获取市场状态响应", resultString);

			Gson gs = new Gson();
			Msg<MarketStatusAndTime> msg = gs.fromJson(resultString,
					new TypeToken<Msg<MarketStatusAndTime>>() {
					}.getType());
			if (msg.getResult() == 1) {
				mBaseInterface.setMarketStaues(msg.getT().getMkt_sta());
			}
			// Runs for every parsed reply, so a -1000 reply still triggers the session handling
			// even though no status is reported.
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			IQDIILog.e("获取市场状态失败", "" + e.getMessage());
		}

	}
	
	/**获取自选股数据
	 * @param mReqGetMyStock
	 * @return
	 */
	public Msg<ResGetMyStock> getMyStock(ReqGetMyStock mReqGetMyStock) {
		
		// Picks one of three sources: the cache alone for anonymous users, the cache alone when
		// fromCache is set, or the network with cache fallback. The deduplicated network result is
		// what gets cached.
		Msg<ResGetMyStock> mMsg;
		// Anonymous users keep their list only locally, written by editMyStock under the same
		// "getMyStock" + uid key, so no request is made.
		if ("anonymity".equals(mReqGetMyStock.getUserType())) {		//未登录用户
			Object object =  mACache.getAsObject("getMyStock" + mReqGetMyStock.getUid());
			if (object != null) {
				mMsg = (Msg<ResGetMyStock>) object;
				mMsg.setMsg("获取自选股成功");
			}else {
				// With nothing cached, a success reply is synthesized holding one empty group, so
				// callers can read groups.get(0).list without a size check.
				ResGetMyStock mGetMyStock = new ResGetMyStock();
				// MyStockInfor is an inner class, so it is instantiated through the enclosing
				// ResGetMyStock instance.
				MyStockInfor myStockInfor = mGetMyStock.new MyStockInfor();
				myStockInfor.setList(new ArrayList<StockDetail>());
				mGetMyStock.groups.add(myStockInfor);
				mMsg = new Msg<>();
				mMsg.setResult(1);
				mMsg.setT(mGetMyStock);
				mMsg.setMsg("当前还没有股票");
			}
			gotoLoginActivity(mMsg, mReqGetMyStock);
		}else {
			String url = HttpUtil.toUrl(Constants.URL010, mReqGetMyStock);
			IQDIILog.e("获取我的自选URL", url);
			// Cache-only mode for logged-in users: a cached copy is returned marked fromCase with
			// a network-error message. When none exists, an empty Msg is stored under the key and
			// returned with its fields at their defaults.
			if (mReqGetMyStock.fromCache) {
				Object object = mACache.getAsObject("getMyStock" + mReqGetMyStock.getUid());
				if (object != null) {
					mMsg= (Msg<ResGetMyStock>) object;
					mMsg.setMsg("网络出错");
					mMsg.setFromCase(true);
				} else {
					mMsg = new Msg<>();
					mACache.put("getMyStock" + mReqGetMyStock.getUid(), mMsg);
				}
			} else {
				// Network path: the reply is parsed, then cached on result 1, or replaced by the
				// cached copy on -1.
				String resultString = HttpUtil.get(url);
				IQDIILog.e("获取我的自选 结果", resultString);
				try {
					Gson gs = new Gson();
					mMsg = gs.fromJson(resultString,
							new TypeToken<Msg<ResGetMyStock>>() {
							}.getType());
					if (mMsg.getResult() == 1) {
						
						//去重
						ArrayList<StockDetail> mStocks = mMsg.getT().getGroups().get(0).list;
						// Only the first group is deduplicated, and the code assumes at least one
						// group exists; an empty group list throws and ends in the catch fallback
						// below.
						ArrayList<StockDetail> mStocksTemp = new ArrayList<StockDetail>();
						// Keeps the first occurrence of each stock and preserves order, with
						// equality decided by StockDetail.equals; for example A, B, A becomes A,
						// B. The contains scan makes this quadratic in the list size.
						for (StockDetail mStock : mStocks) {
							if (!mStocksTemp.contains(mStock)) {
								mStocksTemp.add(mStock);
							}
						}
						mMsg.getT().getGroups().get(0).list =mStocksTemp;
						mACache.put("getMyStock" + mReqGetMyStock.getUid(), mMsg);
					} else if (mMsg.getResult() == -1) {
						
						// On -1 the cached copy, if any, replaces the reply and the method returns
						// early; without a cache the server's -1 reply is returned as it came.
						Object object = mACache.getAsObject("getMyStock" + mReqGetMyStock.getUid());
						if (object != null) {
							mMsg= (Msg<ResGetMyStock>) object;
							mMsg.setMsg("网络出错");
							mMsg.setFromCase(true);
						}
						gotoLoginActivity(mMsg, mReqGetMyStock);
						return mMsg;
					} 
				} catch (Exception e) {
					// A parse failure yields -1 with a parse-error message unless a cached copy
					// exists. In that case the cached result and message are returned with
					// fromCase set.
					mMsg = new Msg<>();
					mMsg.setResult(-1);
					mMsg.setMsg("数据解析失败");
					Object object = mACache.getAsObject("getMyStock" + mReqGetMyStock.getUid());
					if (object != null) {
						mMsg= (Msg<ResGetMyStock>) object;
						mMsg.setFromCase(true);
					}
				}
				// Result 1 and every code other than -1 reach this check, including -1000 for an
				// expired session.
				gotoLoginActivity(mMsg, mReqGetMyStock);

			}
		}
		return mMsg;
	}
	
	/**
	 * 获取我的个人资料
	 */
	public Msg<Res3Login> getMyProfile(ReqParams params) {
		// Parses the reply of URL010 into a Res3Login profile.
		Msg<Res3Login> msg;
		String url = HttpUtil.toUrl(Constants.URL010, params);
		IQDIILog.e("获取我的个人资料", url);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取我的个人资料结果", resultString);
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString,
					new TypeToken<Msg<Res3Login>>() {
					}.getType());
			// Called only inside the try, so a parse failure returns -1 without any session
			// handling.
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**编辑我的自选 编辑和添加
	 * @param mEditMyStock 需要提交的参数
	 * @param mReqGetMyStock	用于请求时的必要参数	如userType、uid
	 * @param mStocks	用于在用户为匿名用户时使用
	 * @return
	 */
	public Msg<ResEditMyStock> editMyStock(ReqEditMyStock mEditMyStock, ReqGetMyStock mReqGetMyStock,ArrayList<MyStock> mStocks) {

		// Anonymous users have their whole list rewritten in the cache, while logged-in users have
		// mEditMyStock posted to URL011.
		Msg<ResEditMyStock> mMsg;
		// The cached entry is rebuilt from mStocks, replacing rather than merging: passing three
		// stocks leaves exactly those three codes in one group, and a null or empty mStocks leaves
		// the group empty. getMyStock reads this entry back under the same key.
		if ("anonymity".equals(mEditMyStock.getUserType())) {
			Msg<ResGetMyStock> mGetMyStock = new Msg<ResGetMyStock>();
			ResGetMyStock mResGetMyStock = new ResGetMyStock();
			ArrayList<MyStockInfor> groups = new ArrayList<ResGetMyStock.MyStockInfor>();
			mResGetMyStock.setGroups(groups );
			Info info = mResGetMyStock.new Info();
			// Fixed id and name for the single locally built group.
			info.setId("GS0001");
			info.setName("我的自选股");
			MyStockInfor myStockInfor = mResGetMyStock.new MyStockInfor();
			myStockInfor.setInfo(info );
			ArrayList<StockDetail> list = new ArrayList<StockDetail>();
			myStockInfor.setList(list );
			groups.add(myStockInfor);
			
			if (mStocks != null && mStocks.size() > 0) {
				for (MyStock stock : mStocks) {
					StockDetail mStockDetail = new StockDetail();
					mStockDetail.setCode(stock.getCode());
					mStockDetail.setNote(mStockDetail.getNote());
					list.add(mStockDetail);
				}
			}
			// The cached Msg is marked result 1 so that getMyStock's anonymous path hands it back
			// as a success.
			mGetMyStock.setResult(1);
			mGetMyStock.setData(mResGetMyStock);
			mACache.put("getMyStock" + mReqGetMyStock.getUid(), mGetMyStock);
			
			// The returned Msg only reports success and carries no data; callers reload the list
			// through getMyStock.
			mMsg = new Msg<>();
			mMsg.setResult(1);
			mMsg.setMsg("添加成功");
			// Checks the stored watch-list Msg, whose result is 1, so the session handling never
			// triggers on this branch.
			gotoLoginActivity(mGetMyStock, mReqGetMyStock);
		} else {
			// The URL query comes from mReqGetMyStock, while mEditMyStock is the JSON body.
			String url = HttpUtil.toUrl(Constants.URL011, mReqGetMyStock);
			String resultString = HttpUtil.postJosn(url, mEditMyStock);
			IQDIILog.e("编辑我的自选 结果", resultString);
			try {
				Gson gs = new Gson();
				mMsg = gs.fromJson(resultString,
						new TypeToken<Msg<ResEditMyStock>>() {
						}.getType());
				gotoLoginActivity(mMsg, mReqGetMyStock);
			} catch (Exception e) {
				mMsg = new Msg<>();
				mMsg.setResult(-1);
				mMsg.setMsg("数据解析失败");
			}
			gotoLoginActivity(mMsg, mReqGetMyStock);
		}
		return mMsg;
	}
	
	/**获取自选股行情
	 * @param mReqGetMyStockMarket
	 * @return
	 */
	public Msg<ResGetMyStockMarket> getMyStockMarket(ReqGetMyStockMarket mReqGetMyStockMarket) {
		
		// Works in two steps. The request step either fills resultString or returns the cached
		// copy directly. The parse step turns resultString into the result, caching it on 1 and
		// falling back to the cache on -1 or on failure.
		Msg<ResGetMyStockMarket> mMsg;
		String resultString = null;
		try {
			// Cache-only mode returns the cached Msg unchanged, without fromCase set, or null when
			// nothing is cached, so callers must handle null here.
			if (mReqGetMyStockMarket.fromCache) {
				Object object = mACache.getAsObject("getMyStockMarket" + mReqGetMyStockMarket.getUid());
				if (object != null) {
					mMsg	=	(Msg<ResGetMyStockMarket>) object;
					return mMsg;
				}else {
					return null;
				}
				 
			} 
			
			String url = HttpUtil.toUrl(Constants.URL005, mReqGetMyStockMarket);
			IQDIILog.e("获取我的自选行情url", url);
			
			// Only the uid and the stock list are posted, wrapped in a separate bean rather than
			// the whole request.
			ReqGetMyStockListTmp mGetMyStockListTmp = new ReqGetMyStockListTmp();
			mGetMyStockListTmp.setUid(mReqGetMyStockMarket.getUid());
			mGetMyStockListTmp.setList(mReqGetMyStockMarket.getList());
			
			resultString = HttpUtil.postJosn(url, mGetMyStockListTmp);
			IQDIILog.e("获取我的自选行情结果", "" + resultString);
		} catch (Exception e) {
			// A request failure leaves resultString null; Gson then returns null for it, and the
			// parse step below falls into its own catch, which builds the returned fallback.
			IQDIILog.e("数据解析失败", "" + e.getMessage());
			mMsg = new Msg<>();
			mMsg.setResult(-1);
			mMsg.setMsg("数据解析失败");
			Object object = mACache.getAsObject("getMyStockMarket" + mReqGetMyStockMarket.getUid());
			if (object != null) {
				mMsg = (Msg<ResGetMyStockMarket>) object;
				mMsg.setFromCase(true);
			}
		}
		
		try {
			
			Gson gs = new Gson();
			mMsg = gs.fromJson(resultString,
					new TypeToken<Msg<ResGetMyStockMarket>>() {
			}.getType());
			if (mMsg.getResult() == 1) {
				// Only result 1 refreshes the cache, stored with SAVE_TIME.
				mACache.put("getMyStockMarket" + mReqGetMyStockMarket.getUid(), mMsg, SAVE_TIME);
			}else if (mMsg.getResult() == -1) {
				// A -1 swaps in the cached copy marked fromCase; other codes are returned as the
				// server sent them.
				Object object = mACache.getAsObject("getMyStockMarket" + mReqGetMyStockMarket.getUid());
				if (object != null) {
					mMsg = (Msg<ResGetMyStockMarket>) object;
					mMsg.setFromCase(true);
				}
			}
			gotoLoginActivity(mMsg, mReqGetMyStockMarket);
		} catch (Exception e) {
			IQDIILog.e("数据解析失败", "" + e.getMessage());
			mMsg = new Msg<>();
			mMsg.setResult(-1);
			mMsg.setMsg("数据解析失败");
			Object object = mACache.getAsObject("getMyStockMarket" + mReqGetMyStockMarket.getUid());
			if (object != null) {
				mMsg = (Msg<ResGetMyStockMarket>) object;
				mMsg.setFromCase(true);
			}
		}
	
		gotoLoginActivity(mMsg, mReqGetMyStockMarket);
		return mMsg;
	}
	
	/**
	 * 获得行情报价URL(同步方式)
	 * 
	 */
	public String getMarketConfigURL(ReqParams mReqParams) {

		// Uses the synchronous client and default params from Utils rather than HttpUtil, and adds
		// a fixed uid entry to the request params.
		SyncHttpClient mSyncHttpClient = Utils.getDefaultSyncHttpClient();
		RequestParams mRequestParams = Utils.getDefaultRequestParams();
		mRequestParams.put("uid", "8888");
		String url = HttpUtil.toUrl(Constants.URL002, mReqParams);
		String resultString = mSyncHttpClient.get(url, mRequestParams);
		IQDIILog.e("获取行情报价URL 结果", resultString + "");
		try {
			Gson gs = new Gson();
			HashMap<String, Object> obj = gs.fromJson(resultString,
					HashMap.class);
			// Gson maps the numbers of a raw HashMap to Double, so a numeric result 1 arrives as
			// "1.0" and a string "1" as "1"; both are accepted. Any other result, a missing
			// price_serve or any exception returns null.
			String result = obj.get("result").toString();
			if (result.equals("1") || result.equals("1.0")) {
				String PRICE_SERVER = obj.get("price_serve").toString();
				return PRICE_SERVER;
			}
		} catch (Exception e) {
		}

		return null;
	}
	
	/**
	 * 获取session状态
	 */
	public Msg getSessionStatus(ReqParams params) {
		
		// Parsed with the raw Msg class, so data is left as Gson's generic structure. No session
		// check runs here.
		Msg<ResGetSessionStatus> msg;
		try {
			String resultString = HttpUtil.get(HttpUtil.toUrl(Constants.URL004, params));
			IQDIILog.e("获取session状态结果", "" + resultString);

			Gson gs = new Gson();
			msg = gs.fromJson(resultString, Msg.class);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		return msg;
	}
	
	/**
	 * 查询用户资料 
	 */
	public Msg<ResGetProfile> getProfile(ReqParams params) {
		Msg<ResGetProfile> msg;
		String url = HttpUtil.toUrl(Constants.URL036, params);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("查询用户资料结果","" + resultString);
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, new TypeToken<Msg<ResGetProfile>>(){}.getType());
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", ""+e.getMessage());
		}
		// Parse failures become -1 before this point, so every path goes through the session
		// check.
		gotoLoginActivity(msg, params);
		return msg;
	}
	
	/** 查询APP最新版本
	 * @param reqGetAppVersion
	 * @return
	 */
	public Msg<ResGetAppVersion> getAppVersion(ReqGetAppVersion reqGetAppVersion) {
		// Posts straight to URL038 with no common params, and no session check follows.
		Msg<ResGetAppVersion> msg;
		String resultString = HttpUtil.postJosn(Constants.URL038, reqGetAppVersion);
		IQDIILog.e("查询 App 最新版本结果", "" + resultString);
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, new TypeToken<Msg<ResGetAppVersion>>(){}.getType());
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		return msg;
	}
	
	/**
	 * 发表APP意见
	 */
	public Msg commitAPPSuggest(ReqCommitAppSuggest mReqCommitAppSuggest, ReqParams commParams) {
		
		// The suggestion bean is the JSON body and commParams supply the query; the reply is
		// parsed with the raw Msg class.
		Msg msg;
		String url = HttpUtil.toUrl(Constants.URL072, commParams);
		String resultString = HttpUtil.postJosn(url, mReqCommitAppSuggest);
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, Msg.class);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		gotoLoginActivity(msg, commParams);
		return msg;
	}
	
	/**
	 * 查询用户头像
	 */
	public Msg<ResGetUserHead> getUserHead(ReqGetUserHead mGetUserHead) {
		
		// Uses HttpUtil.get2 and a Gson with HTML escaping disabled.
		Msg<ResGetUserHead> msg;
		String url = HttpUtil.toUrl(Constants.URL037, mGetUserHead);
		IQDIILog.e("查询用户头像结果URL", "" + url);

		String resultString = HttpUtil.get2(url);
		IQDIILog.e("查询用户头像结果", "" + resultString);
		
		try {
			Gson gs = new GsonBuilder()
		    .setPrettyPrinting()
		    .disableHtmlEscaping()
		    .create();
			msg = gs.fromJson(resultString, new TypeToken<Msg<ResGetUserHead>>(){}.getType());
			// The request URL itself is stored as headUrl, so callers receive the address that was
			// fetched. A reply without data throws here and becomes -1.
			msg.getData().setHeadUrl(url);
			gotoLoginActivity(msg, mGetUserHead);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		gotoLoginActivity(msg, mGetUserHead);
		return msg;
	}
	
	/**
	 * 第三方登录
	 */
	public Msg<Res3Login> loginBy3rd(Req3Login req3Login, ReqParams commParams) {
		
		// No session check follows, unlike most calls in this class.
		Msg<Res3Login> msg;
		String url = HttpUtil.toUrl(Constants.URL009, commParams);
		String resultString = HttpUtil.postJosn(url, req3Login);
		IQDIILog.e("第三方登录", "" + resultString);
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, new TypeToken<Msg<Res3Login>>(){}.getType());
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		return msg;
	}
	/**
	 * 账号绑定
	 * @return
	 */
	public Msg<Res3Login> bindBy3rd(Req3Bind req3Bind, ReqParams commParams) {
		
		Msg<Res3Login> msg;
		// Same flow as loginBy3rd against URL009_, with a Req3Bind body.
		String url = HttpUtil.toUrl(Constants.URL009_, commParams);
		String resultString = HttpUtil.postJosn(url, req3Bind);
		IQDIILog.e("第三方绑定", "" + resultString);
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, new TypeToken<Msg<Res3Login>>(){}.getType());
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		return msg;
	}
	/**
	 * 解除绑定
	 * @return
	 */
	public Msg unBind3rd(Req3Login req3Login, ReqParams commParams) {
		
		// Posts the Req3Login bean to URL013 and parses the reply with the raw Msg class; the
		// session check runs only when parsing succeeds.
		Msg msg;
		String url = HttpUtil.toUrl(Constants.URL013, commParams);
		String resultString = HttpUtil.postJosn(url, req3Login);
		IQDIILog.e("第三方解除绑定 结果", "" + resultString);
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, Msg.class);
			gotoLoginActivity(msg, commParams);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		return msg;
	}
	/**
	 * 匿名登录
	 * @return
	 */
	public Msg<Res3Login> anonymousLogin(ReqParams params) {
		
		// Posts a null body. gotoLoginActivity calls this from a background task after clearing
		// the uid and session on the params.
		Msg<Res3Login> msg;
		String url = HttpUtil.toUrl(Constants.URL017, params);
		String resultString = HttpUtil.postJosn(url, null);
		IQDIILog.e("匿名登录", "" + resultString);
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, new TypeToken<Msg<Res3Login>>(){}.getType());
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		return msg;
	}
	
	/**
	 * 获取新浪微博UID
	 */
	public String getSinaWeriboUid(String access_token) {
	
		// Asks Weibo's account API for the user id behind access_token. The reply is parsed only
		// when it contains "uid"; otherwise an empty string is returned.
		String url = "https://api.weibo.com/2/account/get_uid.json";
		String getType = "access_token=" + access_token;
		String result = HttpUtil.doGet(url, getType, "utf-8", false);
		IQDIILog.e("获取新浪微博UID 结果", "" + result);
        String uid = "";
        if (!result.contains("uid")) {
        	return uid;
        }
		
		// Parsed as a map of strings, and any parse failure leaves uid as the empty string.
		try {
			Type type = new TypeToken<Map<String, String>>(){}.getType();
			Gson gs = new Gson();
			Map<String, String> tmp = gs.fromJson(result, type);
			uid = tmp.get("uid");
		} catch (Exception e) {
		}
		return uid;
	}
	
	/**
	 *登出 
	 */
	public Msg loginOut(ReqParams mReqParams) {
		
		// The logout reply is parsed with the raw Msg class, and the session check runs on every
		// path.
		Msg msg;
		String url = HttpUtil.toUrl(Constants.URL006, mReqParams);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("登出结果", "" + resultString);
		
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, Msg.class);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		gotoLoginActivity(msg, mReqParams);
		return msg;
	}
	
	/**
	 * 获取服务器的接口配置
	 * @param mReqParams
	 * @return
	 */
	public Msg<ResGetServerCofig>   getServerConfig(ReqParams mReqParams) {
		
		// Retries once. If the first reply parses to -1 or fails to parse, the same GET is
		// repeated and its parsed result is used, and a second parse failure gives -1. For
		// example, a parse error followed by a result-1 reply returns that result 1.
		Msg<ResGetServerCofig> msg;
		String url = HttpUtil.toUrl(Constants.URL018, mReqParams);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取服务器的接口配置结果", "" + resultString);
		
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, new TypeToken<Msg<ResGetServerCofig>>(){}.getType());
			// Only -1 triggers the retry; other error codes are returned from the first attempt.
			if (msg.getResult() == -1) {
				try {
					resultString = HttpUtil.get(url);
					Gson gs_ = new Gson();
					msg = gs_.fromJson(resultString,new TypeToken<Msg<ResGetServerCofig>>(){}.getType());
				} catch (Exception e) {
					msg = new Msg<>();
					msg.setResult(-1);
					msg.setMsg("数据解析失败");
					IQDIILog.e("数据解析失败", "" + e.getMessage());
				}
			}
		} catch (Exception e) {
			try {
				resultString = HttpUtil.get(url);
				Gson gs_ = new Gson();
				msg = gs_.fromJson(resultString,
						new TypeToken<Msg<ResGetServerCofig>>() {
				}.getType());
			} catch (Exception e1) {
				msg = new Msg<>();
				msg.setResult(-1);
				msg.setMsg("数据解析失败");
				IQDIILog.e("数据解析失败", "" + e1.getMessage());
			}
		}
		gotoLoginActivity(msg, mReqParams);
		return msg;
	}
	
	/**
	 * 解析XML文本，尽量关闭外部实体的解析
	 */
	private static Document parseXml(String text) throws DocumentException {
		// Turns off external general and parameter entities before reading. A parser that rejects
		// either feature is used with its defaults, since the exception is ignored.
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		return reader.read(new StringReader(text));
	}
	
	/**获取代理服务商
	 * @return
	 */
	public  Msg<List<ServiceBean>> getDelegateServerci() {
		// URL073 is fetched with no params, and the reply is XML rather than JSON.
		String url = Constants.URL073;
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获获取代理服务商", "" + resultString);
	 	Msg<List<ServiceBean>> msg = new Msg<List<ServiceBean>>();
	 	List<ServiceBean> mList = new ArrayList<ServiceBean>();
	 	
		try {
			Document document = parseXml(resultString);
			Element root = document.getRootElement();
			// Each broker child becomes one ServiceBean holding its key text; the result is 1 even
			// when there are no brokers.
			Iterator iter = root.elementIterator("broker");// 获取根节点下的子节点
			while (iter.hasNext()) {
				ServiceBean mServiceBean = new ServiceBean();
				Element recordEle = (Element) iter.next();
				// elementTextTrim gives null when the child is missing, so an absent key, chs or
				// cht stays null in the bean.
				String key = recordEle.elementTextTrim("key");// 拿到key节点的文本
				Iterator iters = recordEle.elementIterator("name");
				
				mServiceBean.setKey(key);
				// With several name children, the last one's chs and cht win.
				while (iters.hasNext()) {
					
					Element itemEle = (Element) iters.next();
					String chs = itemEle.elementTextTrim("chs");
					String cht = itemEle.elementTextTrim("cht");
					
					mServiceBean.setChs(chs);
					mServiceBean.setCht(cht);
				}
				mList.add(mServiceBean);
			}
			msg.setResult(1);
			msg.setData(mList);
			return msg;
		} catch (DocumentException e) {
			// Both catch blocks set the same result and message, so parse errors and other
			// failures look alike to callers.
			msg.setResult(-1);
			msg.setMsg("更新失败");
			e.printStackTrace();
		} catch (Exception e) {
			msg.setResult(-1);
			msg.setMsg("更新失败");
			e.printStackTrace();
		}

		return msg;
	}
	
	/**获取代理服务商详细资料
	 * @return
	 */
	public  Msg<Broker> getDelegateDetial(String key) {
		// The XML address is built from PRICE_SERVER and key, and key also becomes the saved file
		// name.
		String name = Constants.PRICE_SERVER + "/smx/mobile/service/" + key + ".xml";
		String resultString = HttpUtil.get(name);
		Broker mBroker = xmlTobeans(resultString);
		Msg<Broker> msg = new Msg<Broker>();
		
		// Success means at least one parsed section; a failed or empty parse gives -1 and nothing
		// is saved.
		if (mBroker.getSections() != null && mBroker.getSections().size() > 0) {
			msg.setResult(1);
			msg.setData(mBroker);
			FileOperate mFileOperate = new FileOperate(mContext);
			// The raw XML is saved under key through FileOperate; a write failure is only printed
			// and the result stays 1.
			try {
				mFileOperate.save(key, resultString);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			msg.setResult(-1);
		}
		 
	 	return msg;
	}
	
	/**
	 * Always returns a Broker, filled as far as parsing got. If name is missing, the key is set
	 * but the name lookup throws, leaving name and sections null. getDelegateDetial treats null
	 * sections as failure.
	 */
	public Broker xmlTobeans(String xml) {
		Broker mBroker = new Broker();
		
		try {
			Document document = parseXml(xml);
			Element root = document.getRootElement();
			Element elementkey = root.element("key");
			String key = elementkey.getText();
			mBroker.setKey(key);
			
			Element elementname = root.element("name");
			String name_chs = elementname.elementTextTrim("chs");
			String name_cht = elementname.elementTextTrim("cht");
			Name name = new Name();
			name.setChs(name_chs);
			name.setCht(name_cht);
			mBroker.setName(name);
			
			Iterator iter = root.elementIterator("section");// 获取根节点下的子节点
			ArrayList<Section> sections = new ArrayList<Section>();
			while (iter.hasNext()) {
				Section mSection = new Section();
				Title mTitle = new Title();
				Element recordEle = (Element) iter.next();
				// A section without a title element throws and abandons all sections, including
				// ones already built, because setSections runs only after the loop.
				Element titleelment = recordEle.element("title");
				String title_chs = titleelment.elementTextTrim("chs");
				String title_cht = titleelment.elementTextTrim("cht");
				mTitle.setChs(title_chs);
				mTitle.setCht(title_cht);
				Iterator itersrow = recordEle.elementIterator("row");
				ArrayList<Row> mArrayListRows = new ArrayList<Row>();
				// Rows missing title, detail or visit keep null for that field.
				while (itersrow.hasNext()) {
					Row mRow = new Row();
					Element itemEle = (Element) itersrow.next();
					String row_title = itemEle.elementTextTrim("title");
					String row_detail = itemEle.elementTextTrim("detail");
					String row_visit = itemEle.elementTextTrim("visit");
					mRow.setTitle(row_title);
					mRow.setDetail(row_detail);
					mRow.setVisit(row_visit);
					mArrayListRows.add(mRow);
				}
				mSection.setTitle(mTitle);
				mSection.setRows(mArrayListRows);
				sections.add(mSection);
			}
			mBroker.setSections(sections);
			return mBroker;
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBroker;
	}
	
	/**
	 * 修改用户昵称
	 * @param mReqNick
	 * @return
	 */
	public Msg updateNickname(ReqNick mReqNick, ReqParams commParams) {
		
		// The query comes from commParams and the JSON body from mReqNick. The reply is parsed
		// with the raw Msg class, and the session check runs on success and failure alike.
		Msg msg;
		String url = HttpUtil.toUrl(Constants.URL007, commParams);
		String resultString = HttpUtil.postJosn(url, mReqNick);
		IQDIILog.e("修改用户昵称结果", "" + resultString);
		
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, Msg.class);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		gotoLoginActivity(msg, commParams);
		return msg;
	}
	
	/**
	 * 修改头像
	 * @return
	 */
	public Msg updateHeadIcon(ReqHeadhIcon mReqHeadhIcon, ReqParams params) {
		Msg msg;
		// Same flow as updateNickname against URL016, with the head-icon bean as the body.
		String url = HttpUtil.toUrl(Constants.URL016, params);
		String resultString = HttpUtil.postJosn(url, mReqHeadhIcon);
		IQDIILog.e("修改头像结果", "" + resultString);
		
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, Msg.class);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		gotoLoginActivity(msg, params);
		return msg;
	}
	
	/**
	 * 修改用户名
	 * @return
	 */
	public Msg<ResUserName> updateUserName(ReqUserName mUserName, ReqParams params) {
		Msg<ResUserName> msg;
		// Same flow against URL014, but the reply is parsed into typed ResUserName data.
		String url = HttpUtil.toUrl(Constants.URL014, params);
		String resultString = HttpUtil.postJosn(url, mUserName);
		IQDIILog.e("修改用户名结果", "" + resultString);
		
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, new TypeToken<Msg<ResUserName>>(){}.getType());
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		gotoLoginActivity(msg, params);
		return msg;
	}
	
	/**
	 * 设置独立密码
	 * @return
	 */
	public Msg updateStandPassWord(ReqStandPassWord mReqStandPassWord, ReqParams params) {
		Msg msg;
		// Same flow as updateNickname against URL015, with the password bean as the body.
		String url = HttpUtil.toUrl(Constants.URL015, params);
		String resultString = HttpUtil.postJosn(url, mReqStandPassWord);
		IQDIILog.e("设置独立密码结果", "" + resultString);
		
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, Msg.class);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			IQDIILog.e("数据解析失败", "" + e.getMessage());
		}
		gotoLoginActivity(msg, params);
		return msg;
	}
	
	/**
	 * 获取指数行情
	 * @return
	 */
	public Msg<ResSections> getMarketPrice(ReqGetMarketPrice params) {
		Msg<ResSections> msg;
		// The market type is appended to the URL012 path before the params, and it also forms the
		// cache key together with uid, so each market has its own cached copy.
		String resultString = HttpUtil.get(HttpUtil.toUrl(Constants.URL012 + params.marketType, params));
		IQDIILog.e("获取" + params.marketType + "行情 结果", "" + resultString);
		
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, new TypeToken<Msg<ResSections>>(){}.getType());
			// Result 1 is cached with SAVE_TIME, while -1 is replaced by the cached copy marked
			// fromCase when one exists.
			if (msg.getResult() == 1) {
				mACache.put("getMarketPrice"+ params.marketType + params.uid, msg, SAVE_TIME);
			}else if (msg.getResult() == -1) {
				Object object = mACache.getAsObject("getMarketPrice"+ params.marketType + params.uid);
				if (object != null) {
					msg = (Msg<ResSections>) object;
					msg.setFromCase(true);
				}
			}
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			// A parse failure returns the cached copy if present, otherwise -1 with a parse-error
			// message; no session check is made on this path.
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			Object object = mACache.getAsObject("getMarketPrice"+ params.marketType + params.uid);
			if (object != null) {
				msg = (Msg<ResSections>) object;
				msg.setFromCase(true);
			}
		}
		return msg;
	}
	
	/**
	 * 获取股票池
	 * @return
	 */
	public Msg<ResGPCSections> getStockPool(ReqGetStockPool mGetStockPool) {

		Msg<ResGPCSections> msg;
		String marketType = mGetStockPool.getMarketType();
		String uid = mGetStockPool.getUid();
		// The market type is a path segment between the gpc prefix and index, and it also keys the
		// cache together with uid.
		String url = HttpUtil.toUrl(Constants.PRICE_SERVER + "/jybapp/gpc/"
				+ marketType + "/index", mGetStockPool);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取" + marketType + "获取股票池结果", "" + resultString);

		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString,
					new TypeToken<Msg<ResGPCSections>>() {
					}.getType());
			if (msg.getResult() == 1) {
				mACache.put("getStockPool" + marketType + uid, msg,SAVE_TIME);
			} else if (msg.getResult() == -1) {
				Object object = mACache.getAsObject("getStockPool" + marketType + uid);
				if (object != null) {
					msg = (Msg<ResGPCSections>) object;
					msg.setFromCase(true);
				}
				// The refresh-failed message is set whether or not a cached copy replaced the
				// reply.
				msg.setMsg("刷新失败");
			}
			gotoLoginActivity(msg, mGetStockPool);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			Object object = mACache.getAsObject("getStockPool" + marketType + uid);
			if (object != null) {
				msg = (Msg<ResGPCSections>) object;
				msg.setFromCase(true);
			}
		}
		return msg;
	}

	/**
	 * 绑定手机服务
	 * @param reqBindPhoneNumber
	 * @return
	 */
	public Msg bindPhoneNumber(ReqBindPhoneNumber reqBindPhoneNumber,
			ReqParams params) {
		Msg msg;
		String url = HttpUtil.toUrl(Constants.URL019, params);
		String resultString = HttpUtil.postJosn(url, reqBindPhoneNumber);
		IQDIILog.e("获取绑定手机请求响应 结果", "" + resultString);
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, Msg.class);
		} catch (Exception e) {
			// A parse failure gives -1 without a message.
			msg = new Msg<>();
			msg.setResult(-1);
		}
		
		gotoLoginActivity(msg, params);
		
		return msg;
	}
	
	/*
	 * 获取GGT大盘数据
	 */
	public Msg<GGT> getServerPrice(ReqParams params) {
		// The URL75 reply is parsed into GGT; there is no session check and no message on failure.
		String url = HttpUtil.toUrl(Constants.URL75, params);

		Msg<GGT> msg;
		String resultString = HttpUtil.get(url);
		try {
			Gson gs = new Gson();
			msg = gs.fromJson(resultString, new TypeToken<Msg<GGT>>() {
			}.getType());
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
		}
		return msg;
	}

	/**
	 * 绑定手机验证
	 * @param reqValidPhoneNumber
	 * @return
	 */
	public Msg validPhoneNumber(ReqValidPhoneNumber reqValidPhoneNumber,
			ReqParams params) {
		
		// Has no try/catch, unlike most calls here, so a malformed reply makes Gson throw to the
		// caller.
		String url = HttpUtil.toUrl(Constants.URL020, params);
		String resultString = HttpUtil.postJosn(url, reqValidPhoneNumber);
		IQDIILog.e("绑定手机验证确认响应 结果", "" + resultString);
		
		Gson gs = new Gson();
		Msg msg = gs.fromJson(resultString, Msg.class);
		gotoLoginActivity(msg, params);
		return msg;
	}
	
	/**
	 * 获取个股提醒接口
	 * @return
	 */
	public Msg<ResGetMyNotice> getMyNotice(ReqGetMyNotice params) {
		Msg<ResGetMyNotice> msg;
		// Failures become -1 with a parse-error message, and the session check runs afterwards.
		String url = HttpUtil.toUrl(Constants.URL021, params);
		IQDIILog.i("获取个 股提醒url", url);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取个股提醒响应 结果", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetMyNotice>>() {
			}.getType());
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		gotoLoginActivity(msg, params);
		return msg;
	}
	
	/**获取股票提醒列表
	 * @param params
	 * @return
	 */
	public Msg<ResGetMyStockList> getMyStockNoticList(ReqGetMyStockNoticList params, String userType) {
		
		// Caches result 1 under the uid. The cached copy is used only when parsing throws, not
		// when the server returns -1.
		Msg<ResGetMyStockList> msg;
		String url = HttpUtil.toUrl(Constants.URL071, params);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取股票提醒列表 结果", "" + resultString);
		
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetMyStockList>>() {
			}.getType());
			gotoLoginActivity(msg, params);
			if (msg.getResult() == 1) {
				mACache.put("getMyStockNoticList" + params.uid, msg, SAVE_TIME);
			}
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			Object object = mACache.getAsObject("getMyStockNoticList" + params.uid);
			if (object != null) {
				msg = (Msg<ResGetMyStockList>) object;
				msg.setFromCase(true);
			}
		}
		return msg;
	}
	
	/**获取股票列表
	 * @param mReqGetStockList
	 * @return
	 */
	public Msg<ResGetStockList> getStockList(ReqGetStockList mReqGetStockList) {
		Msg<ResGetStockList> msg;
		// The base passed to toUrl is URL050 plus the bean's own URL fragment and a trailing "&".
		String url = HttpUtil.toUrl(Constants.URL050 + mReqGetStockList.getUrlParames() + "&", mReqGetStockList);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取股票列表 结果", "" + resultString);
		
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockList>>() {
			}.getType());
			gotoLoginActivity(msg, mReqGetStockList);
			if (msg.getResult() == 1) {
				mACache.put("getStockList" + mReqGetStockList.getUid(), msg, SAVE_TIME);
			}
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			// On parse failure the cached copy is returned as stored, without fromCase being set.
			Object object = mACache.getAsObject("getStockList" + mReqGetStockList.getUid());
			if (object != null) {
				msg = (Msg<ResGetStockList>) object;
			}
		}
		return msg;
	}
	
	/**
	 * 更改个股提醒设置
	 * @param reqSetMyNotice
	 * @return
	 */
	public Msg setMyNotice(ReqSetMyNotice reqSetMyNotice, ReqParams params) {
		
		// Like validPhoneNumber, this does not catch parse errors.
		String url = HttpUtil.toUrl(Constants.URL022, params);
		String resultString = HttpUtil.postJosn(url, reqSetMyNotice);
		IQDIILog.e("更改个股提醒设置响应", "" + resultString);
		Gson gs = new Gson();
		Msg msg = gs.fromJson(resultString, Msg.class);
		gotoLoginActivity(msg, params);
		return msg;
		
		
	}
	
	/**
	 * 获取报价和分时
	 * @return
	 */
	public Msg<ResGetStockBjAndFs> getStockBjAndFs(ReqGetStockBjAndFs params) {
			Msg<ResGetStockBjAndFs> msg;
			// The version is written into the caller's bean before the URL is built, so the bean
			// keeps "6.0" afterwards.
			params.setVersion("6.0");
			String url = HttpUtil.toUrl(Constants.URL051, params);
			String resultString = HttpUtil.get(url);
			IQDIILog.e("获取报价和分时结果", "" + resultString);
			try {
				msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockBjAndFs>>() {
				}.getType());
				gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	public Msg<ResGetStockBjAndFs> getStockBjAnd5R(ReqGetStockBjAndFs mReqGetStockBjAndFs) {
			Msg<ResGetStockBjAndFs> msg;
			// Quote plus five-day data from URL054, parsed into the same ResGetStockBjAndFs type
			// as the intraday call.
			String url = HttpUtil.toUrl(Constants.URL054, mReqGetStockBjAndFs);
			String resultString = HttpUtil.get(url);
			IQDIILog.e("获取报价和5日结果", "" + resultString);
			try {
				msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockBjAndFs>>() {
				}.getType());
				gotoLoginActivity(msg, mReqGetStockBjAndFs);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}

	/**
	 * 获取报价和K线方法
	 * @param mReqGetStockBjAndKline
	 * @return
	 */
	public Msg<ResGetStockBjAndFs> getStockBjAndKline(ReqGetStockBjAndKline mReqGetStockBjAndKline) {
			
			Msg<ResGetStockBjAndFs> msg;
			// Quote plus K-line data from URL053, also parsed as ResGetStockBjAndFs.
			String url = HttpUtil.toUrl(Constants.URL053, mReqGetStockBjAndKline);
			String resultString = HttpUtil.get(url);
			IQDIILog.e("获取报价+K线 结果", "" + resultString);
			try {
				msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockBjAndFs>>() {
				}.getType());
				gotoLoginActivity(msg, mReqGetStockBjAndKline);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 获取指数成分股排行 
	 * @param mReqGetStockRankList
	 * @return
	 */
	public Msg<ResGetStockList> getStockRankList(ReqGetStockRankList mReqGetStockRankList) {
			Msg<ResGetStockList> msg;
			// Index-constituent ranking from URL051, parsed as ResGetStockList.
			String url = HttpUtil.toUrl(Constants.URL051, mReqGetStockRankList);
			String resultString = HttpUtil.get(url);
			IQDIILog.e("获取指数成份股排行 结果", "" + resultString);
			try {
				msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockList>>() {
				}.getType());
				gotoLoginActivity(msg, mReqGetStockRankList);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}

	/**
	 * 获取个股相关衍生品排行
	 * @param mReqGetStockRankList
	 * @return
	 */
	public Msg<ResGetStockList> getStockRelated(ReqGetStockRankList mReqGetStockRankList) {
			Msg<ResGetStockList> msg;
			// Related-derivative ranking from URL055, with the same result type as
			// getStockRankList.
			String url = HttpUtil.toUrl(Constants.URL055, mReqGetStockRankList);
			String resultString = HttpUtil.get(url);
			IQDIILog.e("某股票相关衍生品排行 结果", "" + resultString);
			try {
				msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockList>>() {
				}.getType());
				gotoLoginActivity(msg, mReqGetStockRankList);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**个股新闻列表
	 * @param mReqGetStockNewsList
	 * @return
	 */
	public Msg<ResGetStockNewsList> getStockNewsList(ReqGetStockNewsList mReqGetStockNewsList) {
			Msg<ResGetStockNewsList> msg;
			// The stock-detail readers from here to getStockGD share one shape: a GET with the
			// bean as query, a typed Gson parse, a session check on success, and -1 with a
			// parse-error message on failure, with no caching.
			String url = HttpUtil.toUrl(Constants.URL059, mReqGetStockNewsList);
			String resultString = HttpUtil.get(url);
			IQDIILog.e("获取个股新闻列表 结果", "" + resultString);
			try {
				msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockNewsList>>() {
				}.getType());
				gotoLoginActivity(msg, mReqGetStockNewsList);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**个股公告列表
	 * @param mReqGetStockNoticList
	 * @return
	 */
	public Msg<ResGetStockNoticList> getStockNoticList(ReqGetStockNoticList mReqGetStockNoticList) {
		Msg<ResGetStockNoticList> msg;
		String url = HttpUtil.toUrl(Constants.URL056, mReqGetStockNoticList);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取个股公告列表 结果", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockNoticList>>() {
			}.getType());
			gotoLoginActivity(msg, mReqGetStockNoticList);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**个股公告内容
	 * @param mReqGetNoticContent
	 * @return
	 */
	public Msg<ResGetStockNoticContent> getStockNoticList(ReqGetNoticContent mReqGetNoticContent) {
		// Overload on the request type: this one fetches one notice's content from URL057 rather
		// than the list.
		Msg<ResGetStockNoticContent> msg;
		String url = HttpUtil.toUrl(Constants.URL057, mReqGetNoticContent);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取个股公告列表 内容", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockNoticContent>>() {
			}.getType());
			gotoLoginActivity(msg, mReqGetNoticContent);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**个股简况
	 * @param mReqGetStockContent
	 * @return
	 */
	public Msg<ResGetStockContent> getStockJkuang(ReqGetStockContent mReqGetStockContent) {
		Msg<ResGetStockContent> msg;
		String url = HttpUtil.toUrl(Constants.URL060, mReqGetStockContent);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取个股资料简况 结果", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockContent>>() {
			}.getType());
			gotoLoginActivity(msg, mReqGetStockContent);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 获取个股资金流向简况
	 * @return
	 */
	public Msg<ResGetStockZJ> getStockZJ(ReqGetStockZJ params) {
		Msg<ResGetStockZJ> msg;
		String url = HttpUtil.toUrl(Constants.URL040, params);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取个股资金流向简况 结果", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockZJ>>() {
			}.getType());
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 获取个股主要财务简况
	 * @param mReqGetStockContent
	 * @return
	 */
	public Msg<ResGetStockFinance> getStockFinance(ReqGetStockContent mReqGetStockContent) {
		Msg<ResGetStockFinance> msg;
		String url = HttpUtil.toUrl(Constants.URL058, mReqGetStockContent);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取个股财务简况 结果", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockFinance>>() {
			}.getType());
			gotoLoginActivity(msg, mReqGetStockContent);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 获取个股股东
	 * @param mReqGetStockContent
	 * @return
	 */
	public Msg<ResGetStockFinance> getStockGD(ReqGetStockContent mReqGetStockContent) {
		Msg<ResGetStockFinance> msg;
		// Shareholder data from URL061 is parsed with the finance result type.
		String url = HttpUtil.toUrl(Constants.URL061, mReqGetStockContent);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取个股 股东", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockFinance>>() {
			}.getType());
			gotoLoginActivity(msg, mReqGetStockContent);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}

	/**
	 * 获取热门频道
	 * @param mReqGetHotChannel
	 * @return
	 */
	public Msg<HotNewsChannels> getHotChannel(ReqGetHotChannel mReqGetHotChannel) {
		Msg<HotNewsChannels> msg;
		// Hot channels follow the same no-cache shape.
		String url = HttpUtil.toUrl(Constants.URL023, mReqGetHotChannel);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取热门频道 结果", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<HotNewsChannels>>() {
			}.getType());
			gotoLoginActivity(msg, mReqGetHotChannel);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 获取用户订阅频道
	 * @param mReqGetUserChannel
	 * @return
	 */
	public Msg<ResGetUserChannel> getUserChannel(ReqGetUserChannel mReqGetUserChannel, ReqParams params) {
		// Anonymous users get channels from MarketUserManager.userChannels, with result 1 when it
		// has entries and -2 with a no-channels message when it is empty. Logged-in users get the
		// parsed reply, with a cache write on 1 and a cache fallback on -1 or on parse failure.
		Msg<ResGetUserChannel> msg;
		String url = HttpUtil.toUrl(Constants.URL024, params);
		IQDIILog.e("获取用户订阅频道 结果", "" + url);
		String resultString	 = HttpUtil.get(url);
		if ("anonymity".equals(mReqGetUserChannel.getUserType())) {
			if (MarketUserManager.userChannels.size() > 0) {
				msg =  new Msg<>();
				msg.setResult(1);
				msg.setMsg("频道刷新成功");
				msg.setData(new ResGetUserChannel(MarketUserManager.userChannels, ""));
				gotoLoginActivity(msg, params);	
			}else {
				msg = new Msg<>();
				msg.setResult(-2);
				msg.setMsg("当前还没有频道");
				gotoLoginActivity(msg, params);
			}
		}else {
			
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetUserChannel>>() {
			}.getType());
			gotoLoginActivity(msg, params);
			if (msg.getResult() == 1) {
				// The cache key uses the bean's uid and is the same entry that addChannel and
				// deleteChannel edit for anonymous users.
				mACache.put("getUserChannel" + mReqGetUserChannel.uid, msg, SAVE_TIME);
				msg.setMsg("频道刷新成功");
			}else if (msg.getResult() == -1) {
				Object object = mACache.getAsObject("getUserChannel" + mReqGetUserChannel.uid);
				if (object != null) {
					msg = (Msg<ResGetUserChannel>) object;
					msg.setFromCase(true);
					msg.setMsg("刷新失败");
				}
			}
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			Object object = mACache.getAsObject("getUserChannel" + mReqGetUserChannel.uid);
			if (object != null) {
				msg = (Msg<ResGetUserChannel>) object;
				msg.setFromCase(true);
			}
		}
	}
		gotoLoginActivity(msg, params);
		return msg;
	}
	
	/**获取频道新闻列表
	 * @param mReqGetChannelNewsList
	 * @return
	 */
	public Msg<ResGetChannelNewsList> getChannelNewsList(ReqGetChannelNewsList mReqGetChannelNewsList) {
		Msg<ResGetChannelNewsList> msg;
		new SharePreferenceUtil(mContext);
		// The cid is URL-encoded in place with the platform default encoding, so the caller's bean
		// keeps the encoded value. Encoding it again on reuse escapes it twice: "a b" becomes
		// "a+b", then "a%2Bb".
		mReqGetChannelNewsList.setCid(URLEncoder.encode(mReqGetChannelNewsList.getCid()));
		String url;
		if (MarketUserManager.loginInfo.userType.equals("loged")) {
			url = HttpUtil.toUrl(Constants.URL066, mReqGetChannelNewsList);
		}else {
			url = HttpUtil.toUrl(Constants.URL066, mReqGetChannelNewsList);
		}
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取频道新闻列表 结果", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetChannelNewsList>>() {
			}.getType());
			ResGetChannelNewsList mChannelNewsList = msg.getT();
			if (mChannelNewsList != null) {
				ArrayList<News> newss = mChannelNewsList.getList();
				if (newss != null) {
					for (News mNews : newss) {
						// Each summary gains a "...." suffix; the news lists in the following
						// methods get the same treatment.
						mNews.setSummary(mNews.getSummary() + "....");
					}
				}
			}
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		gotoLoginActivity(msg, mReqGetChannelNewsList);
		return msg;
		
	}
	
	/**获取标签新闻列表
	 * @param mReqGetTagNewsList
	 * @return
	 */
	public Msg<ResGetChannelNewsList> getTagNewsList(ReqGetTagNewsList mReqGetTagNewsList) {
		Msg<ResGetChannelNewsList> msg;
		String url = HttpUtil.toUrl(Constants.URL041, mReqGetTagNewsList);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取标签新闻列表 结果", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetChannelNewsList>>() {
			}.getType());
			// Null data or an empty list skips the suffix loop, and the session check runs only
			// after a successful parse.
			if (msg.getT() != null) {
				ArrayList<News> list = msg.getT().getList();
				if (list != null && !list.isEmpty()) {
					for (News mNews : list) {
						mNews.setSummary(mNews.getSummary() + "....");
					}
				}
			}
			gotoLoginActivity(msg, mReqGetTagNewsList);
			
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	
	
	/**获取新闻正文结果
	 * @return
	 */
	public Msg<ResNewsDetails> getNewsConment(ReqGetNewsConment params) {
			Msg<ResNewsDetails> msg;
			String url = HttpUtil.toUrl(Constants.URL070, params);
			String resultString = HttpUtil.get(url);
			IQDIILog.e("获取新闻正文结果", "" + resultString);
			try {
				msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResNewsDetails>>() {
				}.getType());
				// Content and title are URL-encoded as UTF-8 with "+" turned into "%20", so "a b"
				// becomes "a%20b", while a literal plus is already "%2B" and stays so. A null
				// content or title throws, and the whole result becomes -1.
				msg.getT().setContent(URLEncoder.encode(msg.getT().getContent(), "UTF-8").replace("+", "%20"));  
				msg.getT().setTitle(URLEncoder.encode(msg.getT().getTitle(), "UTF-8").replace("+", "%20"));  
				gotoLoginActivity(msg, params);
			} catch (Exception e) {
				msg = new Msg<>();
				msg.setResult(-1);
				msg.setMsg("数据解析失败");
		}
		return msg;
	}
	/**
	   * 按 JavaScript escape 的规则编码字符串
		 * @param src  
		 * @return  
		 */    
		public static String escape(String src) {   
		int i;   
		char j;   
		StringBuffer tmp = new StringBuffer();   
		// Letters and digits are copied, including non-ASCII letters, which Character.isLowerCase
		// and isUpperCase accept. Other chars below 256 become "%" plus two lowercase hex digits,
		// and the rest become "%u" plus unpadded hex. For example a space gives "%20", a newline
		// "%0a", the euro sign "%u20ac" and U+0100 "%u100". Six chars per input char covers the
		// longest form.
		tmp.ensureCapacity(src.length() * 6);   
		for (i = 0; i < src.length(); i++) {   
		j = src.charAt(i);   
		if (Character.isDigit(j) || Character.isLowerCase(j)   
		   || Character.isUpperCase(j))   
		  tmp.append(j);   
		else if (j < 256) {   
		  tmp.append("%");   
		  if (j < 16)   
		   tmp.append("0");   
		  tmp.append(Integer.toString(j, 16));   
		} else {   
		  tmp.append("%u");   
		  tmp.append(Integer.toString(j, 16));   
		}   
		}   
		return tmp.toString();   
		}  
	
	/**查询频道
	 * @param mReqSearchChannel
	 * @return
	 */
	public Msg<ResGetSearchChannel> searchChannel(ReqSearchChannel mReqSearchChannel) {
			Msg<ResGetSearchChannel> msg;
			try {
				
				// The key is URL-encoded as UTF-8 in place, so the caller's bean keeps the encoded
				// value afterwards.
				mReqSearchChannel.key = URLEncoder.encode(mReqSearchChannel.key, "UTF-8");
			
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			String url = HttpUtil.toUrl(Constants.URL063, mReqSearchChannel);
			String resultString = HttpUtil.get(url);
			IQDIILog.e("查询频道结果", "" + resultString);
			try {
				msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetSearchChannel>>() {
				}.getType());
				// Matching tags are appended to the channel list as NewsChannel entries flagged as
				// tags, with the tag id as cid. The list must be non-null whenever tags exist,
				// otherwise the add throws and the failure message is returned.
				ArrayList<Tag> mTagList = msg.getT().getTaglist();
				ArrayList<NewsChannel> mNewsChannelList = msg.getT().getList();
				if (mTagList != null) {
					for (Tag tag : mTagList) {
						NewsChannel channel = new NewsChannel();
						channel.setCid(tag.getTid());
						channel.setTitle(tag.getTitle());
						channel.setTag(true);
						mNewsChannelList.add(channel);
					}
				}
				
				gotoLoginActivity(msg, mReqSearchChannel);
			} catch (Exception e) {
				msg = new Msg<>();
				msg.setResult(-1);
				msg.setMsg("查询频道 数据解析失败");
		}
		return msg;
	}
	
	/**添加频道
	 * @param params
	 * @return
	 */
	public Msg<ResAddChannel> addChannel(ReqAddChannel mReqAddChannel, ReqParams params) {
		Msg<ResAddChannel> msg;
		String url = HttpUtil.toUrl(Constants.URL064, params);
		// Anonymous adds never post. The current list is read through getUserChannel, the channel
		// is appended unless an equal UserChannel is already present, and the list is written to
		// the "getUserChannel" + uid cache entry that deleteChannel edits.
		if ("anonymity".equals(mReqAddChannel.getUserType())) {
			try {
				ReqGetUserChannel mReqGetUserChannel = new ReqGetUserChannel(mReqAddChannel.getUid(), mReqAddChannel.getUserType());
				Msg<ResGetUserChannel> msgUserChannel = getUserChannel(mReqGetUserChannel, params);
				if (msgUserChannel.getData() != null 
						&& msgUserChannel.getData().getList() != null) {
					UserChannel mUserChannel = new UserChannel();
					mUserChannel.setCid(mReqAddChannel.getKey());
					// The title falls back to n_title when title is null.
					mUserChannel.setTitle(mReqAddChannel.getTitle() == null ? mReqAddChannel.getN_title() : mReqAddChannel.getTitle());
					mUserChannel.setImg(mReqAddChannel.getImg());
					// An already-present channel leaves both the list and the cache untouched, and
					// success is still reported.
					if (msgUserChannel.getData().getList().contains(mUserChannel)) {
					}else {
						msgUserChannel.getData().getList().add(mUserChannel );
						mACache.put("getUserChannel" + mReqGetUserChannel.getUid(), msgUserChannel, SAVE_TIME);
					}
				}else {
					// Reached when getUserChannel gives no data, for example its -2 reply when
					// MarketUserManager.userChannels is empty; a fresh one-channel list then
					// replaces the cache entry.
					Msg<ResGetUserChannel> msgUserChannel2 = new Msg<>();
					ResGetUserChannel mResGetUserChannel = new ResGetUserChannel();
					mReqGetUserChannel.setUid(mReqGetUserChannel.getUid());
					UserChannel mUserChannel = new UserChannel();
					mUserChannel.setCid(mReqAddChannel.getKey());
					mUserChannel.setTitle(mReqAddChannel.getTitle() == null ? mReqAddChannel.getN_title() : mReqAddChannel.getTitle());
					mUserChannel.setImg(mReqAddChannel.getImg());
					ArrayList<UserChannel> list = new ArrayList<UserChannel>();
					list.add(mUserChannel );
					mResGetUserChannel.setList(list );
					msgUserChannel2.setData(mResGetUserChannel);
					msgUserChannel2.setMsg("");
					msgUserChannel2.setResult(1);
					mACache.put("getUserChannel" + mReqGetUserChannel.getUid(), msgUserChannel2, SAVE_TIME);
				}
				// Success is returned on both branches; only an exception gives -1.
				msg = new Msg<>();
				msg.setResult(1);
				msg.setMsg("添加成功");
				return msg;
			} catch (Exception e) {
				msg = new Msg<>();
				msg.setResult(-1);
				msg.setMsg("数据解析失败");
			}
			return msg;
		}else {
			try {
				// Logged-in users post the bean to URL064, with params as the query.
				String resultString = HttpUtil.postJosn(url, mReqAddChannel);
				IQDIILog.e("添加频道", "" + resultString);
				msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResAddChannel>>() {
				}.getType());
				gotoLoginActivity(msg, params);
			} catch (Exception e) {
				msg = new Msg<>();
				msg.setResult(-1);
				msg.setMsg("数据解析失败");
			}
			return msg;
		}
	}
	
	/**删除频道
	 * @param params
	 * @return
	 */
	public Msg deleteChannel(ReqDeleteChannel mReqDeleteChannel, ReqParams params) {
		Msg msg;
		String url = HttpUtil.toUrl(Constants.URL065, params);
		// Anonymous deletes edit only the cached "getUserChannel" + uid entry, matching with a
		// UserChannel that carries just the cid, so a match requires UserChannel.equals to hold
		// for that cid alone. Success is reported even when no cache entry or match exists.
		if ("anonymity".equals(mReqDeleteChannel.getUserType())) {
			
			Object object = mACache.getAsObject("getUserChannel" + mReqDeleteChannel.getUid());
			if (object != null) {
				Msg<ResGetUserChannel> msgUserChannel = (Msg<ResGetUserChannel>) object;
				if (msgUserChannel.getData() != null 
						&& msgUserChannel.getData().getList() != null) {
					UserChannel mUserChannel = new UserChannel();
					mUserChannel.setCid(mReqDeleteChannel.getCid());
					if (msgUserChannel.getData().getList().contains(mUserChannel)) {
						msgUserChannel.getData().getList().remove(mUserChannel);
						mACache.put("getUserChannel" + mReqDeleteChannel.getUid(), msgUserChannel, SAVE_TIME);
					}
				}
			} 
			msg = new Msg<>();
			msg.setResult(1);
			msg.setMsg("删除成功");
		}else {
			// Logged-in deletes post to URL065, and the reply is parsed with the raw Msg class.
			String resultString = HttpUtil.postJosn(url, mReqDeleteChannel);
			IQDIILog.e("删除频道", "" + resultString);
			try {
				msg = new Gson().fromJson(resultString, Msg.class);
				gotoLoginActivity(msg, params);
			} catch (Exception e) {
				msg = new Msg<>();
				msg.setResult(-1);
				msg.setMsg("数据解析失败");
			}
		}
		return msg;
	}
	/**更新讨论页
	 * @param mReqGetTlPage
	 * @return
	 */
	public Msg<ResGetTlPage> getTlPage(ReqGetTlPage mReqGetTlPage) {
		// Result 1 is cached and given a refresh message. Both -1 and a parse failure fall back to
		// the cached copy marked fromCase.
		Msg<ResGetTlPage> msg;
		String url = HttpUtil.toUrl(Constants.URL067, mReqGetTlPage);
		IQDIILog.e("获取讨论页面ul", "" + url);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取讨论页面结果", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetTlPage>>() {
			}.getType());
			gotoLoginActivity(msg, mReqGetTlPage);
			if (msg.getResult() == 1) {
				// The cache write happens before the summary loop, and the loop expects getNews()
				// to be non-null; a null list throws and ends in the catch fallback.
				mACache.put("getTlPage" + mReqGetTlPage.uid, msg, SAVE_TIME);
				for (News mNews : msg.getT().getNews()) {
					mNews.setSummary(mNews.getSummary() + "....");
				}
				msg.setMsg("讨论刷新成功");
			}else if (msg.getResult() == -1) {
				Object object =  mACache.getAsObject("getTlPage" + mReqGetTlPage.uid);
				if (object != null) {
					msg = (Msg<ResGetTlPage>) object;
					msg.setFromCase(true);
					msg.setMsg("刷新失败");
				}
			}
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
			Object object =  mACache.getAsObject("getTlPage" + mReqGetTlPage.uid);
			if (object != null) {
				msg = (Msg<ResGetTlPage>) object;
				msg.setFromCase(true);
			}
		}
		
		gotoLoginActivity(msg, mReqGetTlPage);
		return msg;
	}
	
	/** 分页获取新闻评论
	 * @param mReqGetTlPage
	 * @return
	 */
	public Msg<ResGetHotNewsComment> getHotNewCommentByPage(ReqGetTlPage mReqGetTlPage) {
				Msg<ResGetHotNewsComment> msg;
				// Paged comments come from URL068 using the same ReqGetTlPage bean; a null list
				// throws and gives -1.
				String url = HttpUtil.toUrl(Constants.URL068, mReqGetTlPage);
				String resultString = HttpUtil.get(url);
				IQDIILog.e("获取讨论页面  分页", "" + resultString);
				try {
					msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetHotNewsComment>>() {
					}.getType());
					for (News mNews : msg.getT().getList()) {
						mNews.setSummary(mNews.getSummary() + "....");
					}
					gotoLoginActivity(msg, mReqGetTlPage);
				} catch (Exception e) {
					msg = new Msg<>();
					msg.setResult(-1);
					msg.setMsg("数据解析失败");
			}
		gotoLoginActivity(msg, mReqGetTlPage);
		return msg;
	}

	/**获取股票讨论
	 * @param mReqGetStockTl
	 * @return
	 */
	public Msg<ResGetStockTl> getStockTL(ReqGetStockTl mReqGetStockTl) {
			Msg<ResGetStockTl> msg;
			String url = HttpUtil.toUrl(Constants.URL069, mReqGetStockTl);
			String resultString = HttpUtil.get(url);
			IQDIILog.e("获取股票讨论", "" + resultString);
			try {
				msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockTl>>() {
				}.getType());
				// The success text replaces the server's message for every parsed reply, whatever
				// its result.
				msg.setMsg("刷新讨论成功");
				gotoLoginActivity(msg, mReqGetStockTl);
			} catch (Exception e) {
				msg = new Msg<>();
				msg.setResult(-1);
				msg.setMsg("数据解析失败");
			}
		return msg;
	}
/**获取热点新闻
 * @param mReqGetHotNews
 * @return
 */
public Msg<ResGetHotNews> getHotNews(ReqGetHotNews mReqGetHotNews) {
		// Caching and cache fallback apply only to page "1", while later pages with result 1 only
		// get the summary suffix. The "getHotNews" + uid cache key is shared with getNewsLast.
		Msg<ResGetHotNews> msg;
		String url = HttpUtil.toUrl(Constants.URL062, mReqGetHotNews);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取热点新闻", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetHotNews>>() {
			}.getType());
			gotoLoginActivity(msg, mReqGetHotNews);
			// A page string other than "1", including null, skips both cache branches.
			if (msg.getResult() == 1 && "1".equals(mReqGetHotNews.getPage())) {
				mACache.put("getHotNews" + mReqGetHotNews.uid, msg, SAVE_TIME);
				for (News mNews : msg.getT().getList()) {
					mNews.setSummary(mNews.getSummary() + "....");
				}
				if (mReqGetHotNews.getPage().equals("1")) {
					msg.setMsg("热点刷新成功");
				}
				
			} else if (msg.getResult() == -1 && "1".equals(mReqGetHotNews.getPage())) {
				Object object = mACache.getAsObject("getHotNews" + mReqGetHotNews.uid);
				if (object != null) {
					msg = (Msg<ResGetHotNews>) object;
					msg.setMsg("刷新失败");
					msg.setFromCase(true);
				}
			}else  if (msg.getResult() == 1 && msg.getT() != null) {
					
					for (News mNews : msg.getT().getList()) {
						mNews.setSummary(mNews.getSummary() + "....");
					}
			}
			
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
	return msg;
}

	/**获取最新新闻
	 * @param mReqGetHotNews
	 * @return
	 */
	public Msg<ResGetHotNews> getNewsLast(ReqGetHotNews mReqGetHotNews) {
		// Page 1 asks for retchn "1" and every other page for "0".
		if ("1".equals(mReqGetHotNews.getPage())) {
			mReqGetHotNews.retchn = "1";
		}else {
			mReqGetHotNews.retchn = "0";
		}
		
		Msg<ResGetHotNews> msg;
		String url = HttpUtil.toUrl(Constants.URL074, mReqGetHotNews);
		// In cache mode a cached copy is returned with result -5 and fromCase set, without a
		// request; with no cached copy the normal request runs. This entry is written for page 1
		// by both getHotNews and this method.
		if (mReqGetHotNews.fromCache) {
			Object object = mACache.getAsObject("getHotNews" + mReqGetHotNews.uid);
			if (object != null) {
				msg = (Msg<ResGetHotNews>) object;
				msg.setResult(-5);
				msg.setFromCase(true);
				return msg;
			}
		}
	
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取热点新闻", "" + resultString);
		SharePreferenceUtil mPreferenceUtil = new SharePreferenceUtil(mContext);
		// The stored read-news ids for this uid are checked per item with String.contains on the
		// nid, and only page-1 results get the read flag.
		String hasReadNews = mPreferenceUtil.getReadNewsID(mReqGetHotNews.uid);
		
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetHotNews>>() {
			}.getType());
			gotoLoginActivity(msg, mReqGetHotNews);
			Object object ;
			if (msg.getResult() == 1 && "1".equals(mReqGetHotNews.getPage())) {
				// Page-1 results are written to the cache before the suffix and read flags are
				// applied.
				mACache.put("getHotNews" + mReqGetHotNews.uid, msg, SAVE_TIME);
				for (News mNews : msg.getT().getList()) {
					mNews.setSummary(mNews.getSummary() + "....");
					if (hasReadNews.contains(mNews.getNid())) {
						mNews.setHasRead(true);
					}
				}
				if (mReqGetHotNews.getPage().equals("1")) {
					msg.setMsg("最新资讯刷新成功");
				}
				
			} else if (msg.getResult() == -1 && "1".equals(mReqGetHotNews.getPage())) {
				// A -1 on page 1 falls back to the cached copy with a refresh-failed message.
				object = mACache.getAsObject("getHotNews" + mReqGetHotNews.uid);
				if (object != null) {
					msg = (Msg<ResGetHotNews>) object;
					msg.setMsg("刷新失败");
					msg.setFromCase(true);
				}
			}else  if (msg.getResult() == 1 && msg.getT() != null) {
					
					// Later pages with result 1 only get the suffix; a null list here throws and
					// gives -1.
					for (News mNews : msg.getT().getList()) {
						mNews.setSummary(mNews.getSummary() + "....");
					}
			}
			
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**热门搜索
	 * @param reqSearchHotStock
	 * @return
	 */
	public Msg<ResSearchHotStock> searchHotStock(ReqSearchHotStock reqSearchHotStock) {
		Msg<ResSearchHotStock> msg;
		// Hot-stock search, hot stocks and the three message queries below share one shape: a GET
		// with the bean as query, a typed parse, a session check on success, and -1 with a
		// parse-error message on failure.
		String url = HttpUtil.toUrl(Constants.URL033, reqSearchHotStock);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("搜索热门股票", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResSearchHotStock>>() {
			}.getType());
			gotoLoginActivity(msg, reqSearchHotStock);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**获取热门股票(供搜索页)
	 * @param reqGetHotStock
	 * @return
	 */
	public Msg<ResGetHotStock> getHotStock(ReqGetHotStock reqGetHotStock) {
		Msg<ResGetHotStock> msg;
		// Hot stocks for the search page come from URL034.
		String url = HttpUtil.toUrl(Constants.URL034, reqGetHotStock);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取热门股票", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetHotStock>>() {
			}.getType());
			gotoLoginActivity(msg, reqGetHotStock);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**获取消息列表(按页)
	 * @param reqGetMessageByPage
	 * @return
	 */
	public Msg<ResGetMessageByPage> getMessageByPage(ReqGetMessageByPage reqGetMessageByPage) {
		Msg<ResGetMessageByPage> msg;
		// Messages by page come from URL025.
		String url = HttpUtil.toUrl(Constants.URL025, reqGetMessageByPage);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取消息列表(按页)", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetMessageByPage>>() {
			}.getType());
			gotoLoginActivity(msg, reqGetMessageByPage);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**获取消息列表(按时间)
	 * @param reqGetMessageByTime
	 * @return
	 */
	public Msg<ResGetMessageByTime> getMessageByTime(ReqGetMessageByTime reqGetMessageByTime) {
		Msg<ResGetMessageByTime> msg;
		// Messages by time come from URL026.
		String url = HttpUtil.toUrl(Constants.URL026, reqGetMessageByTime);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取消息列表(按时间)", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetMessageByTime>>() {
			}.getType());
			gotoLoginActivity(msg, reqGetMessageByTime);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}

	/**获取指定消息
	 * @param reqGetMessageById
	 * @return
	 */
	public Msg<ResGetMessageById> getMessageById(ReqGetMessageById reqGetMessageById) {
		Msg<ResGetMessageById> msg;
		// A single message by id comes from URL027.
		String url = HttpUtil.toUrl(Constants.URL027, reqGetMessageById);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取指定消息", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetMessageById>>() {
			}.getType());
			gotoLoginActivity(msg, reqGetMessageById);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	

	/**清除消息
	 * @param reqClearMessage
	 * @return
	 */
	public Msg clearMessage(ReqClearMessage reqClearMessage, ReqParams params) {
		// Posts the clear request to URL028, and parse errors are not caught here.
		String url = HttpUtil.toUrl(Constants.URL028, params);
		String resultString = HttpUtil.postJosn(url, reqClearMessage);
		IQDIILog.e("更改个股提醒设置响应", "" + resultString);
		Gson gs = new Gson();
		Msg msg = gs.fromJson(resultString, Msg.class);
		gotoLoginActivity(msg, params);
		return msg;
			
	}
	
	/**股票查询：获取股票查询列表
	 * @param reqGetStockSearch
	 * @return
	 */
	public Msg<ResGetStockSearch> getStockSearch(ReqGetStockSearch reqGetStockSearch) {
		Msg<ResGetStockSearch> msg;
		// Stock search results come from URL030 with the usual typed-parse shape.
		String url = HttpUtil.toUrl(Constants.URL030, reqGetStockSearch);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("股票查询：获取股票查询列表", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetStockSearch>>() {
			}.getType());
			gotoLoginActivity(msg, reqGetStockSearch);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**获取新闻评论列表
	 * @param reqGetNewsComment
	 * @return
	 */
	public Msg<ResGetNewsComment> getNewsComment(ReqGetNewsComment reqGetNewsComment) {
		Msg<ResGetNewsComment> msg;
		// News comments come from URL031 with the same shape.
		String url = HttpUtil.toUrl(Constants.URL031, reqGetNewsComment);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("股票查询：获取新闻评论列表", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetNewsComment>>() {
			}.getType());
			gotoLoginActivity(msg, reqGetNewsComment);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**提交新闻评论
	 * @return
	 */
	public Msg<ResPostNewsComment> postNewsComment(ReqPostNewsComment reqPostNewsComment, ReqParams params) {
		Msg<ResPostNewsComment> msg;
		// Posts the comment body to URL032 with params as the query, and parses typed
		// ResPostNewsComment data.
		String url = HttpUtil.toUrl(Constants.URL032, params);
		String resultString = HttpUtil.postJosn(url, reqPostNewsComment);
		IQDIILog.e("提交新闻评论", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken< Msg<ResPostNewsComment>>() {
			}.getType());
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}

	/**
	 * 会话失效(-1000)时：匿名用户自动重新匿名登录，其他用户跳转登录界面
	 */
		private void gotoLoginActivity(Msg msg, final ReqParams mReqParams) {
			if (canGotoLoginActivity && msg.getResult() == -1000) {
				// The package check compares BaseApplaction.curentPKGName with the main package;
				// in any other package, anonymous users also go to the login screen.
				if (MarketUserManager.loginInfo.userType.equals("anonymity") && "com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
					// Cleared before the task starts, so other -1000 replies arriving while the
					// login runs do nothing.
					canGotoLoginActivity = false;
					// The caller's params bean is reused for the login after clearing uid and
					// session and setting version "5.0", so the caller's bean keeps these values.
					mReqParams.setUid("");
					mReqParams.setSession("");
					mReqParams.setVersion("5.0");
					AsyncTask<Void, Void, Msg<Res3Login>> mTask = new AsyncTask<Void, Void, Msg<Res3Login>>() {
						
						@Override
						protected Msg<Res3Login> doInBackground(Void... params) {
							// The network login runs in doInBackground, and its result is handled
							// in onPostExecute.
							Msg<Res3Login> msg = anonymousLogin(mReqParams);
							return msg;
						}
						
						@Override
						protected void onPostExecute(Msg<Res3Login> msg) {
							// The gate reopens whatever the outcome, so a later -1000 can start
							// another re-login.
							canGotoLoginActivity = true;
							try {
								// Global login state is reset to a fresh anonymous session: market
								// type 1, the new session from the reply, and empty bind and
								// broker lists.
								MarketUserManager.loginInfo.init();
								MarketUserManager.marketType = 1;
								MarketUserManager.loginInfo.setAnnoymousInfo("", msg.getT().session);
								MarketUserManager.mBindInfos = new ArrayList<>();
								MarketUserManager.mBrokerInfos = new ArrayList<>();
							} catch (Exception e) {
								// A null reply or missing data throws above; the session is then
								// set empty and the login screen is opened.
								MarketUserManager.loginInfo.setAnnoymousInfo("", "");
								mBaseInterface.goToJYBLoginActivity();
							}
						}
					};
					mTask.execute();
				}else {
					// Logged-in users are redirected every time, since the gate is not touched on
					// this branch.
					mBaseInterface.goToJYBLoginActivity();
				}
				
			}
		}

	
	/**
	 * 获取好友列表
	 * @return
	 */
	public Msg<ResGetMyFriend> getMyFriend(ReqParams params) {
		Msg<ResGetMyFriend> msg;
		// The friend calls below follow the usual typed-parse shape, and their writes post through
		// HttpUtil.postDataJosn rather than postJosn.
		String url = HttpUtil.toUrl(Constants.URL100, params);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("获取好友列表", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetMyFriend>>() {
			}.getType());
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 查询<新的好友>未读消息数量
	 * @return
	 */
	public Msg<ResGetUnreadCount> getUnreadCount(ReqParams params) {
		Msg<ResGetUnreadCount> msg;
		// Unread count for new-friend messages comes from URL101.
		String url = HttpUtil.toUrl(Constants.URL101, params);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("查询<新的好友>未读消息数量", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetUnreadCount>>() {
			}.getType());
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 查询<新的好友>消息列表
	 * @return
	 */
	public Msg<ResGetFriendNewsList> getFriendNewsList(ReqParams params) {
		Msg<ResGetFriendNewsList> msg;
		// The new-friend message list comes from URL102.
		String url = HttpUtil.toUrl(Constants.URL102, params);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("查询<新的好友>消息列表", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetFriendNewsList>>() {
			}.getType());
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	/**
	 * 设置<新的好友>未读消息为已读
	 * @return
	 */
	public Msg postFriendNewsRead(ReqPostFriendNewsRead reqPostFriendNewsRead, ReqParams params) {
		Msg msg;
		String url = HttpUtil.toUrl(Constants.URL103, params);
		// Marks new-friend messages read, and the reply is parsed with the raw Msg class.
		String resultString = HttpUtil.postDataJosn(url, reqPostFriendNewsRead);
		IQDIILog.e("设置<新的好友>未读消息为已读响应", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, Msg.class);
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 添加好友
	 * @return
	 */
	public Msg<ResAddFriend> addFriend(ReqAddFriend reqAddFriend, ReqParams params) {
		Msg<ResAddFriend> msg;
		String url = HttpUtil.toUrl(Constants.URL104, params);
		// Posts the add-friend bean to URL104 and parses typed ResAddFriend data.
		String resultString = HttpUtil.postDataJosn(url, reqAddFriend);
		IQDIILog.e("添加好友响应", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResAddFriend>>() {
			}.getType());
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 接受好友
	 * @return
	 */
	public Msg<ResAcceptFriend> acceptFriend(ReqAcceptFriend reqAcceptFriend, ReqParams params) {
		Msg<ResAcceptFriend> msg;
		String url = HttpUtil.toUrl(Constants.URL105, params);
		// Posts the accept bean to URL105 and parses typed ResAcceptFriend data.
		String resultString = HttpUtil.postDataJosn(url, reqAcceptFriend);
		IQDIILog.e("接受好友响应", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResAcceptFriend>>() {
			}.getType());
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 查找好友
	 * @return
	 */
	public Msg<ResSearchFriend> searchFriend(ReqSearchFriend reqSearchFriend) {
		Msg<ResSearchFriend> msg;
		// Search uses a GET with the request bean as query, unlike the contact search below, which
		// posts.
		String url = HttpUtil.toUrl(Constants.URL106, reqSearchFriend);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("查找好友响应", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResSearchFriend>>() {
			}.getType());
			gotoLoginActivity(msg, reqSearchFriend);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	/**
	 * 查找手机通讯录好友
	 * @return
	 */
	public Msg<ResSearchPhoneFriend> searchContactFriend(ReqSearchPhoneFriend reqSearchContactFriend, ReqParams params) {
		Msg<ResSearchPhoneFriend> msg;
		String url = HttpUtil.toUrl(Constants.URL107, params);
		// Contact search posts the phone-contact bean to URL107.
		String resultString = HttpUtil.postDataJosn(url, reqSearchContactFriend);
		IQDIILog.e("查找手机通讯录好友响应", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResSearchPhoneFriend>>() {
			}.getType());
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 查找第三方好友
	 * @param reqSearchThridFriend
	 * @return
	 */
	public Msg<ResSearchThridFriend> searchThridFriend(ReqSearchThridFriend reqSearchThridFriend) {
		Msg<ResSearchThridFriend> msg;
		// Third-party friend search sends a GET to URL108.
		String url = HttpUtil.toUrl(Constants.URL108, reqSearchThridFriend);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("查找第三方好友响应", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResSearchThridFriend>>() {
			}.getType());
			gotoLoginActivity(msg, reqSearchThridFriend);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 查看好友基本信息响应 
	 * @param reqGetFriendBase
	 * @return
	 */
	public Msg<FriendBase> getFriendBase(ReqGetFriendBase reqGetFriendBase) {
		Msg<FriendBase> msg;
		// Basic profile of one friend from URL109.
		String url = HttpUtil.toUrl(Constants.URL109, reqGetFriendBase);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("查看好友基本信息响应", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<FriendBase>>() {
			}.getType());
			gotoLoginActivity(msg, reqGetFriendBase);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 查看好友信息
	 * @param reqGetFriendDetail
	 * @return
	 */
	public Msg<FriendDetail> getFriendDetail(ReqGetFriendDetail reqGetFriendDetail) {
		Msg<FriendDetail> msg;
		// Full friend detail from URL110.
		String url = HttpUtil.toUrl(Constants.URL110, reqGetFriendDetail);
		String resultString = HttpUtil.get(url);
		IQDIILog.e("查看好友信息响应", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<FriendDetail>>() {
			}.getType());
			gotoLoginActivity(msg, reqGetFriendDetail);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 设置好友备注响应 
	 * @param reqFriendNote
	 * @return
	 */
	public Msg setFriendNote(ReqFriendNote reqFriendNote, ReqParams params) {
		Msg msg;
		String url = HttpUtil.toUrl(Constants.URL111, params);
		// The note update posts to URL111 and parses with the raw Msg class.
		String resultString = HttpUtil.postDataJosn(url, reqFriendNote);
		IQDIILog.e("设置好友备注响应", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, Msg.class);
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 设置好友黑名单 
	 * @param reqFriendBlock
	 * @return
	 */
	public Msg<ResFriendBlock> setFriendBlock(ReqFriendBlock reqFriendBlock, ReqParams params) {
		Msg<ResFriendBlock> msg;
		String url = HttpUtil.toUrl(Constants.URL112, params);
		// The block setting posts to URL112 and parses with the raw Msg class.
		String resultString = HttpUtil.postDataJosn(url, reqFriendBlock);
		IQDIILog.e("设置好友权限响应", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, Msg.class);
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 是否需要验证
	 */
	public Msg<ResInviteneed> inviteneed() {
		String url = Constants.URL043;
		// URL043 is requested without any params, and no session check follows.
		String resultString = HttpUtil.get(url);
		IQDIILog.e("是否需要验证响应", "" + resultString);
		Msg<ResInviteneed> msg;
		try {
			msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResInviteneed>>(){}.getType());
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	
	/**
	 * 邀请码
	 */
	public Msg invitecode(Code code, ReqParams params) {
		String url = HttpUtil.toUrl(Constants.URL042, params);
		// Posts the invite code to URL042; no session check follows.
		String resultString = HttpUtil.postJosn(url, code);
		IQDIILog.e("邀请码响应", "" + resultString);
		Msg msg;
		try {
			msg = new Gson().fromJson(resultString, Msg.class);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 删除好友
	 * @param reqDeleteFriend
	 * @return
	 */
	public Msg deleteFriend(ReqDeleteFriend reqDeleteFriend, ReqParams params) {
		Msg msg;
		String url = HttpUtil.toUrl(Constants.URL113, params);
		// The deletion posts to URL113 and parses with the raw Msg class.
		String resultString = HttpUtil.postDataJosn(url, reqDeleteFriend);
		IQDIILog.e("删除好友响应", "" + resultString);
		try {
			msg = new Gson().fromJson(resultString, Msg.class);
			gotoLoginActivity(msg, params);
		} catch (Exception e) {
			msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return msg;
	}
	
	/**
	 * 获取微博大头像
	 */
	public String getWBImageUrl(String _3rd_uid, String access_token) {
		// Returns the raw HTTPS response unparsed; the token and the third-party uid go in the
		// query string.
		String resultString = HttpUtil.getHttps("https://api.weibo.com/2/users/show.json?access_token=" 
				+ access_token + "&uid=" + _3rd_uid);
		return resultString;
	}
	
	/**
	 * 获取沪港通大盘信息
	 */
	public String getHGT(ReqGetHGT reqGetHGT) {
		// Returns the raw reply; parsing happens only so that a -1000 result reaches
		// gotoLoginActivity.
		String resultString = HttpUtil.get(HttpUtil.toUrl(Constants.URLHGT, reqGetHGT));
		try {
			Msg<ResGetHGT> msg = new Gson().fromJson(resultString, new TypeToken<Msg<ResGetHGT>>() {
			}.getType());
			gotoLoginActivity(msg, reqGetHGT);
		} catch (Exception e) {
			Msg<ResGetHGT> msg = new Msg<>();
			msg.setResult(-1);
			msg.setMsg("数据解析失败");
		}
		return resultString;
	}
	
	 /**
	  * Sends uId and subCodeId as one JSON object in a data query parameter on the gateway host,
	  * appended without URL encoding; uId "7" and subCodeId "3" give a data value like
	  * {"uId":"7","subCodeId":"3"}. Failures return a UserServerList with result "-1", and no
	  * session check follows.
	  */
	 public UserServerList getuserserverlist(String uId,String subCodeId)
	  {
	    String Host = Constants.GATE_GET_SERVER;
	    String path = "/api/getuserserverlist.ashx?";
	    String params = "";
	    UserServerList msg;
	    JSONObject obj = new JSONObject();
	    try
	    {
	      obj.put("uId", uId);
	      obj.put("subCodeId", subCodeId);
	      
	      params = "data=" + obj.toString();
	      String url = Host + path + 
	        params;
	      String resultString = HttpUtil.get(url);
	      msg = (UserServerList)new Gson().fromJson(resultString, new TypeToken<UserServerList>()
	      {
	      }.getType());
	    }
	    catch (Exception e)
	    {
	      msg = new UserServerList();
	      msg.setResult("-1");
	    }
	    return msg;
	  }
	  
	  /**
	   * Same scheme with subCode, pageId and terminal in the data object; failure gives result
	   * "-1".
	   */
	  public Advertisement getAdvertisement(String subCode,String pageId,String terminal)
	  {
	    String Host = Constants.GATE_GET_SERVER;
	    String path = "/api/GetAdvertisement.ashx?";
	    String params = "";
	    Advertisement msg;
	    JSONObject obj = new JSONObject();
	    try
	    {
	      obj.put("subCode", subCode);
	      obj.put("pageId", pageId);
	      obj.put("terminal", terminal);
	      
	      params = "data=" + obj.toString();
	      String url = Host + path + 
	        params;
	      String resultString = HttpUtil.get(url);
	      msg = (Advertisement)new Gson().fromJson(resultString, new TypeToken<Advertisement>()
	      {
	      }.getType());
	    }
	    catch (Exception e)
	    {
	      msg = new Advertisement();
	      msg.setResult("-1");
	    }
	    return msg;
	  }
	  
	  /**
	   * Fetches the match list from the gateway without params; failure gives result "-1".
	   */
	  public ResTradeMatch getMatchDataListByArg()
	  {
	    String Host = Constants.GATE_GET_SERVER;
	    String path = "/api/GetMatchDataListByArg.aspx";
	    ResTradeMatch msg;
	    JSONObject obj = new JSONObject();
	    try
	    {
	      String url = Host + path;
	      String resultString = HttpUtil.get(url);
	      msg = (ResTradeMatch)new Gson().fromJson(resultString, new TypeToken<ResTradeMatch>()
	      {
	      }.getType());
	    }
	    catch (Exception e)
	    {
	      msg = new ResTradeMatch();
	      msg.setResult("-1");
	    }
	    return msg;
	  }
	  
	  /**
	   * Being static, it cannot reach gotoLoginActivity, so a -1000 reply is returned to the
	   * caller unhandled. Failures give -88 with a parse-error message.
	   */
	  public static Msg requestChangeUserName(ReqChangeUserName mChangeUserName, ReqParams params)
	  {
	    String path = Constants.PRICE_SERVER + "/jybapp/user-settings/ch-username";
	    
	    String Url = HttpUtil.toUrl(path, params);
	    Msg msg;
	    try
	    {
	      String ResultString = HttpUtil.postJosn(Url, mChangeUserName);
	      msg = (Msg)new Gson().fromJson(ResultString, Msg.class);
	    }
	    catch (Exception e)
	    {
	      msg = new Msg();
	      msg.setResult(-88);
	      msg.setMsg("数据解析失败");
	    }
	    return msg;
	  }
	  
	  /**
	   * Same static flow against the 3rd-register path, with the same -88 failure result.
	   */
	  public static Msg requestCreatePassword(ReqCreatePassword mReqCreatePassword, ReqParams params)
	  {
	    String path = Constants.PRICE_SERVER + "/jybapp/user-settings/3rd-register";
	    
	    String Url = HttpUtil.toUrl(path, params);
	    Msg msg;
	    try
	    {
	      String ResultString = HttpUtil.postJosn(Url, mReqCreatePassword);
	      msg = (Msg)new Gson().fromJson(ResultString, Msg.class);
	    }
	    catch (Exception e)
	    {
	      msg = new Msg();
	      msg.setResult(-88);
	      msg.setMsg("数据解析失败");
	    }
	    return msg;
	  }
	  
	  /**
	   * The list filters are appended by hand after the URL from toUrl, each preceded by "&", and
	   * the reply is read with JSONObject rather than Gson.
	   */
	  public ResOpenList requestOpenAccountList(ReqOpenBean mReqOpenBean, ReqParams params)
	  {
	    String path = "/jybapp/Brokerage/list";
	    
	    String url = HttpUtil.toUrl(Constants.PRICE_SERVER + path, params);
	    
	    url = url + "&type=" + mReqOpenBean.getType() + "&" + "market" + 
	      "=" + mReqOpenBean.getMarket() + "&" + "mode" + 
	      "=" + mReqOpenBean.getMode() + "&" + "page" + 
	      "=" + mReqOpenBean.getPage() + "&" + "num" + 
	      "=" + mReqOpenBean.getNum();
	    
	    ResOpenList mResOpenList = new ResOpenList();
	    String ResultString = "";
	    String result = "-88";
	    try
	    {
	      ResultString = HttpUtil.get(url);
	      
	      // The result stays a string; "-1000" is turned into a Msg so that gotoLoginActivity can
	      // react.
	      result = new JSONObject(ResultString).getString("result");
	      if (result.equals("-1000"))
	      {
	        Msg msg = new Msg();
	        msg.setResult(Integer.parseInt("-1000"));
	        gotoLoginActivity(msg, params);
	      }
	      mResOpenList.setResult(result);
	      mResOpenList.setMsg(new JSONObject(ResultString).getString("msg"));
	      
	      // The data field is kept as its raw JSON text for the caller to parse.
	      mResOpenList.setData(new JSONObject(ResultString).getString("data"));
	    }
	    catch (Exception e)
	    {
	      // The result keeps whatever was read before the failure: a reply with result "1" but no
	      // msg field ends with result "1" and the failure message, while an unreadable reply
	      // keeps "-88". The message includes the raw reply.
	      mResOpenList.setResult(result);
	      mResOpenList.setMsg("数据解析失败:" + ResultString);
	    }
	    return mResOpenList;
	  }
}
