/*
 * Stand-in for the news and discussion side of the app's server (part of AppServer): news lists
 * (latest, hot, per channel, per tag, per stock), articles, comments, channels and tags with the
 * users' subscriptions, stock notices with their PDF files, and the stock discussions (the
 * discussion page, hot comments, a stock's posts). News, notices and posts come from the data
 * file, dated minutes before now; comments and subscriptions are kept as users make them.
 */
package com.velverio.iqdii.stubs;

import static com.velverio.iqdii.stubs.AppServer.fail;
import static com.velverio.iqdii.stubs.AppServer.obj;
import static com.velverio.iqdii.stubs.AppServer.ok;

import com.velverio.iqdii.stubs.AppServer.Need;
import com.velverio.iqdii.stubs.AppServer.Req;
import com.velverio.iqdii.stubs.StockData.Stock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class NewsApi {

	private final AppServer mServer;
	private final StockData mData;
	/** nid -> comments {cid, uid, unm, cstr, time}, newest last */
	private final Map<String, List<Map<String, Object>>> mComments = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, Integer> mViews = new HashMap<String, Integer>();
	/** uid -> subscribed channels and tags {cid, ischn} */
	private final Map<String, List<String[]>> mSubscriptions = new HashMap<String, List<String[]>>();
	/** posts of the stock discussions {code, uid, unm, dstr, time}, newest first */
	private final List<Map<String, Object>> mPosts = new ArrayList<Map<String, Object>>();
	private int mNextComment = 1;

	NewsApi(AppServer server) {
		mServer = server;
		mData = server.stocks;
		for (Map<String, Object> d : mData.data.discussions) {
			mPosts.add(obj("code", d.get("code"), "uid", "", "unm", d.get("unm"), "dstr", d.get("text"), "time", timeOf(d)));
		}
		Collections.sort(mPosts, (x, y) -> ((String) y.get("time")).compareTo((String) x.get("time")));
	}

	/** an item's time: its "ago" minutes before now */
	String timeOf(Map<String, Object> item) {
		return AppServer.time(System.currentTimeMillis() - ((Number) item.get("ago")).longValue() * 60000L);
	}

	Map<String, Object> notice(String nid) {
		for (Map<String, Object> n : mData.data.notices) {
			if (n.get("nid").equals(nid)) {
				return n;
			}
		}
		return null;
	}

	private Map<String, Object> newsItem(String nid) {
		for (Map<String, Object> n : mData.data.news) {
			if (n.get("nid").equals(nid)) {
				return n;
			}
		}
		return null;
	}

	/** posts on a stock, newest first */
	List<Map<String, Object>> discussions(String code) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : mPosts) {
			if (d.get("code").equals(code)) {
				list.add(d);
			}
		}
		return list;
	}

	List<Map<String, Object>> discussionsOf(String uid) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : mPosts) {
			if (uid.equals(d.get("uid"))) {
				list.add(d);
			}
		}
		return list;
	}

	private static String summary(String text, int len) {
		return len > 0 && text.length() > len ? text.substring(0, len) : text;
	}

	private int comments(String nid) {
		List<Map<String, Object>> list = mComments.get(nid);
		return list == null ? 0 : list.size();
	}

	/** a news item as the lists carry it (News) */
	private Map<String, Object> news(Map<String, Object> n, int sumlen) {
		String nid = (String) n.get("nid");
		return obj("nid", nid, "title", n.get("title"), "summary", summary((String) n.get("content"), sumlen),
				"img", mServer.getBaseUrl() + "/img/" + nid + ".png", "time", timeOf(n), "reviews", String.valueOf(comments(nid)),
				"views", String.valueOf(mViews.containsKey(nid) ? mViews.get(nid) : 0));
	}

	/** news of a channel ("cids") or a tag ("tags"); all when key is null; newest first */
	private List<Map<String, Object>> newsOf(String field, String key) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> n : mData.data.news) {
			if (key == null || ((List<?>) n.get(field)).contains(key)) {
				list.add(n);
			}
		}
		Collections.sort(list, (x, y) -> Double.compare(((Number) x.get("ago")).doubleValue(), ((Number) y.get("ago")).doubleValue()));
		return list;
	}

	private List<Map<String, Object>> newsRows(List<Map<String, Object>> items, int sumlen) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> n : items) {
			rows.add(news(n, sumlen));
		}
		return rows;
	}

	private List<String[]> subscriptions(UserApi.User u) {
		if (u == null) {
			return new ArrayList<String[]>();
		}
		if (!mSubscriptions.containsKey(u.uid)) {
			mSubscriptions.put(u.uid, new ArrayList<String[]>());
		}
		return mSubscriptions.get(u.uid);
	}

	private boolean subscribed(UserApi.User u, String cid) {
		for (String[] s : subscriptions(u)) {
			if (s[0].equals(cid)) {
				return true;
			}
		}
		return false;
	}

	private Map<String, Object> channel(String cid) {
		for (Map<String, Object> c : mData.data.channels) {
			if (c.get("cid").equals(cid)) {
				return c;
			}
		}
		return null;
	}

	private Map<String, String> tag(String tid) {
		for (Map<String, String> t : mData.data.tags) {
			if (t.get("tid").equals(tid)) {
				return t;
			}
		}
		return null;
	}

	/** how many users subscribe to a channel or a tag */
	private int subscribers(String cid) {
		int n = 0;
		for (List<String[]> subs : mSubscriptions.values()) {
			for (String[] s : subs) {
				n += s[0].equals(cid) ? 1 : 0;
			}
		}
		return n;
	}

	/** a user's channels and tags (UserChannel) */
	private List<Map<String, Object>> userChannels(UserApi.User u) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String[] s : subscriptions(u)) {
			Map<String, Object> c = channel(s[0]);
			if (c != null) {
				list.add(obj("cid", s[0], "title", c.get("title"), "img", mServer.getBaseUrl() + c.get("img"), "n_title", c.get("n_title")));
			} else {
				Map<String, String> t = tag(s[0]);
				list.add(obj("cid", s[0], "title", t.get("title"), "img", "", "n_title", t.get("title")));
			}
		}
		return list;
	}

	/** a channel as the channel lists carry it (NewsChannel); subs: its subscribers ("N人订阅") */
	private Map<String, Object> newsChannel(Map<String, Object> c) {
		String cid = (String) c.get("cid");
		return obj("cid", cid, "title", c.get("title"), "img", mServer.getBaseUrl() + c.get("img"), "subs", String.valueOf(subscribers(cid)),
				"tags", c.get("tags"), "total_num", newsOf("cids", cid).size());
	}

	/** a page of a channel's or a tag's news with its counts */
	private Map<String, Object> listOf(Req r, String field, String key) {
		List<Map<String, Object>> items = newsOf(field, key);
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		int day = 0;
		for (Map<String, Object> n : items) {
			day += timeOf(n).startsWith(today) ? 1 : 0;
		}
		return ok(obj("total_num", String.valueOf(items.size()), "total_day_num", String.valueOf(day),
				"subs", String.valueOf(subscribers(key)),
				"list", newsRows(AppServer.page(items, r.qInt("page", 1), r.qInt("num", 20)), r.qInt("sumlen", 0))));
	}

	/** news with the most comments and reads first */
	private List<Map<String, Object>> hotNews() {
		List<Map<String, Object>> items = newsOf("cids", null);
		Collections.sort(items, (x, y) -> Integer.compare(heat(y), heat(x)));
		return items;
	}

	private int heat(Map<String, Object> n) {
		String nid = (String) n.get("nid");
		return comments(nid) * 10 + (mViews.containsKey(nid) ? mViews.get(nid) : 0);
	}

	private Map<String, Object> newsPage(Req r, List<Map<String, Object>> items) {
		int page = r.qInt("page", 1);
		List<Object> chns = new ArrayList<Object>();
		if ("1".equals(r.q("retchn"))) {
			for (Map<String, Object> c : mData.data.channels) {
				chns.add(obj("cid", c.get("cid"), "title", c.get("title"), "img", mServer.getBaseUrl() + c.get("img")));
			}
		}
		return ok(obj("page", String.valueOf(page), "list", newsRows(AppServer.page(items, page, r.qInt("num", 20)), r.qInt("sumlen", 0)),
				"chns", chns));
	}

	private Map<String, Object> stockNews(Map<String, Object> n, boolean notice, int sumlen) {
		return obj("nid", n.get("nid"), "title", n.get("title"), "summary", summary((String) n.get("content"), sumlen), "time", timeOf(n),
				"atta", notice ? "pdf" : "", "atta_url", notice ? n.get("nid") : "");
	}

	void routes() {
		String p = "/jybapp";
		mServer.route(p + "/news/latest", Need.CHECK, r -> newsPage(r, newsOf("cids", null)));
		mServer.route(p + "/news/hot_news", Need.CHECK, r -> newsPage(r, hotNews()));
		mServer.route(p + "/news/channel_news", Need.CHECK, r -> channel(r.q("cid")) == null ? fail(-1, "频道不存在") : listOf(r, "cids", r.q("cid")));
		mServer.route(p + "/news/tag_news", Need.CHECK, r -> tag(r.q("tid")) == null ? fail(-1, "标签不存在") : listOf(r, "tags", r.q("tid")));
		// URL070 an article; each read counts
		mServer.route(p + "/news/content", Need.CHECK, r -> {
			Map<String, Object> n = newsItem(r.q("nid"));
			if (n == null) {
				return fail(-1, "新闻不存在");
			}
			mViews.put(r.q("nid"), (mViews.containsKey(r.q("nid")) ? mViews.get(r.q("nid")) : 0) + 1);
			return ok(obj("title", n.get("title"), "content", n.get("content"), "newsimg", mServer.getBaseUrl() + "/img/" + n.get("nid") + ".png"));
		});
		mServer.route(p + "/news/comments", Need.CHECK, r -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			if (mComments.containsKey(r.q("nid"))) {
				all.addAll(mComments.get(r.q("nid")));
			}
			Collections.reverse(all);
			int page = r.qInt("page", 1), num = r.qInt("num", 20);
			return ok(obj("page", String.valueOf(page), "total_num", String.valueOf(AppServer.pages(all.size(), num)),
					"list", AppServer.page(all, page, num)));
		});
		mServer.route(p + "/news/post_comment", Need.USER, r -> {
			String nid = r.b("nid"), text = r.b("cstr").trim();
			if (newsItem(nid) == null || text.length() == 0) {
				return fail(-1, newsItem(nid) == null ? "新闻不存在" : "评论不能为空");
			}
			String cid = String.valueOf(mNextComment++);
			if (!mComments.containsKey(nid)) {
				mComments.put(nid, new ArrayList<Map<String, Object>>());
			}
			String name = r.user.anonymous ? "游客" : r.user.unn.length() > 0 ? r.user.unn : r.user.un;
			mComments.get(nid).add(obj("cid", cid, "uid", r.user.anonymous ? "" : r.user.uid, "unm", name, "cstr", text,
					"time", AppServer.time(System.currentTimeMillis())));
			return ok(obj("cid", cid));
		});
		// channels by subscribers; start is the first one's index
		mServer.route(p + "/news/hot_channels", Need.CHECK, r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : mData.data.channels) {
				list.add(newsChannel(c));
			}
			Collections.sort(list, (x, y) -> Integer.compare(Integer.parseInt((String) y.get("subs")), Integer.parseInt((String) x.get("subs"))));
			int start = Math.max(0, r.qInt("start", 0)), num = r.qInt("num", 20);
			return ok(obj("uid", r.user == null ? "" : r.user.uid, "total_num", String.valueOf(list.size()),
					"page", String.valueOf(num > 0 ? start / num + 1 : 1),
					"list", start >= list.size() ? new ArrayList<Object>() : list.subList(start, Math.min(list.size(), start + num))));
		});
		mServer.route(p + "/news/search_channel", Need.CHECK, r -> {
			String key = r.q("key").trim();
			List<Object> list = new ArrayList<Object>(), tags = new ArrayList<Object>();
			for (Map<String, Object> c : mData.data.channels) {
				if (key.length() > 0 && ((String) c.get("title")).contains(key)) {
					list.add(newsChannel(c));
				}
			}
			if ("1".equals(r.q("rettag"))) {
				for (Map<String, String> t : mData.data.tags) {
					if (key.length() > 0 && t.get("title").contains(key)) {
						tags.add(obj("tid", t.get("tid"), "title", t.get("title")));
					}
				}
			}
			int size = r.qInt("size", 20);
			return ok(obj("list", AppServer.page(list, 1, size), "taglist", AppServer.page(tags, 1, size)));
		});
		mServer.route(p + "/news/user/subscriptions", Need.USER, r -> ok(obj("list", userChannels(r.user), "uid", r.user.uid)));
		mServer.route(p + "/news/user/add_subscription", Need.USER, r -> {
			String cid = r.b("cid");
			if (channel(cid) == null && tag(cid) == null) {
				return fail(-1, "频道不存在");
			}
			if (!subscribed(r.user, cid)) {
				subscriptions(r.user).add(new String[] {cid, channel(cid) != null ? "1" : "0"});
			}
			return ok(obj("list", userChannels(r.user)));
		});
		mServer.route(p + "/news/user/rmv_subscription", Need.USER, r -> {
			subscriptions(r.user).removeIf(s -> s[0].equals(r.b("cid")));
			return ok();
		});
		// URL059 a stock's news, URL056 / URL057 its notices (PDF files under /files)
		mServer.route(p + "/news/stock_news", Need.CHECK, r -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : newsOf("codes", r.q("code"))) {
				all.add(stockNews(n, false, r.qInt("sumlen", 40)));
			}
			return stockPage(r, all);
		});
		mServer.route(p + "/f10/notice_list", Need.CHECK, r -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : mData.data.notices) {
				if (n.get("code").equals(r.q("code"))) {
					all.add(stockNews(n, true, 40));
				}
			}
			Collections.sort(all, (x, y) -> ((String) y.get("time")).compareTo((String) x.get("time")));
			return stockPage(r, all);
		});
		mServer.route(p + "/f10/notice_content", Need.CHECK, r -> {
			Map<String, Object> n = notice(r.q("nid"));
			return n == null ? fail(-1, "公告不存在") : ok(obj("title", n.get("title"), "content", n.get("content")));
		});
		discussRoutes(p);
	}

	private Map<String, Object> stockPage(Req r, List<Map<String, Object>> all) {
		int page = r.qInt("page", 1), num = r.qInt("num", 20);
		return ok(obj("code", r.q("code"), "total_num", String.valueOf(AppServer.pages(all.size(), num)), "page", String.valueOf(page),
				"list", AppServer.page(all, page, num)));
	}

	private void discussRoutes(String p) {
		// the discussion page: most commented news, most discussed stocks, industries as groups
		mServer.route(p + "/discuss/page", Need.CHECK, r -> {
			List<Map<String, Object>> stocks = new ArrayList<Map<String, Object>>();
			for (Stock s : mData.stocks()) {
				int posts = discussions(s.code).size();
				if (posts > 0) {
					stocks.add(obj("code", s.code, "name", s.name, "type", s.type, "reviews", String.valueOf(posts)));
				}
			}
			Collections.sort(stocks, (x, y) -> Integer.compare(Integer.parseInt((String) y.get("reviews")),
					Integer.parseInt((String) x.get("reviews"))));
			List<Object> groups = new ArrayList<Object>();
			for (Map<String, String> ind : mData.data.industries) {
				int posts = 0;
				for (Stock s : mData.stocks()) {
					posts += ind.get("code").equals(s.ind) ? discussions(s.code).size() : 0;
				}
				groups.add(obj("code", ind.get("code"), "name", ind.get("name"), "type", "G", "reviews", String.valueOf(posts)));
			}
			return ok(obj("news", newsRows(AppServer.page(hotNews(), r.qInt("page", 1), r.qInt("num", 5)), r.qInt("sumlen", 0)),
					"stocks", stocks, "groups", groups));
		});
		mServer.route(p + "/discuss/hot_comments", Need.CHECK, r -> {
			List<Map<String, Object>> commented = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : hotNews()) {
				if (comments((String) n.get("nid")) > 0) {
					commented.add(n);
				}
			}
			int page = r.qInt("page", 1), num = r.qInt("num", 20);
			return ok(obj("page", String.valueOf(page), "total_num", String.valueOf(AppServer.pages(commented.size(), num)),
					"list", newsRows(AppServer.page(commented, page, num), r.qInt("sumlen", 0))));
		});
		// a stock's posts; online: the users whose watchlists hold it
		mServer.route(p + "/discuss/stock", Need.CHECK, r -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : discussions(r.q("code"))) {
				all.add(obj("uid", d.get("uid"), "unm", d.get("unm"), "dstr", d.get("dstr"), "time", d.get("time")));
			}
			int online = 0;
			for (UserApi.User u : mServer.users.all()) {
				online += u.watch.contains(r.q("code")) ? 1 : 0;
			}
			int page = r.qInt("page", 1), num = r.qInt("num", 20);
			return ok(obj("code", r.q("code"), "total_num", String.valueOf(AppServer.pages(all.size(), num)), "page", String.valueOf(page),
					"online", String.valueOf(online), "list", AppServer.page(all, page, num)));
		});
	}
}
