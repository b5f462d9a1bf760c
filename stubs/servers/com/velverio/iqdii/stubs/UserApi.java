/*
 * Stand-in for the user side of the app's server (part of AppServer): accounts and sessions (log
 * in by name, phone or mail, third-party log in, anonymous log in, register, SMS verification
 * codes, password reset), account settings, watchlists, price alerts, stock messages, friends and
 * friend requests. Sessions end on log out and after SESSION_TTL; an ended or unknown session is
 * answered with -1000. The quote package (GGT.pt; the app reads "0" as delayed, "2" as BMP, "1" as
 * real-time) is BMP for an anonymous session and "0" for an account unless a test sets it.
 */
package com.velverio.iqdii.stubs;

import static com.velverio.iqdii.stubs.AppServer.fail;
import static com.velverio.iqdii.stubs.AppServer.obj;
import static com.velverio.iqdii.stubs.AppServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velverio.iqdii.stubs.AppServer.Need;
import com.velverio.iqdii.stubs.StockData.Quote;
import com.velverio.iqdii.stubs.StockData.Stock;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class UserApi {

	static final long SESSION_TTL = 24 * 3600 * 1000L;

	static class User {
		String uid, un = "", pwd = "", ph = "", mail = "", unn = "", head = "icon1", pt = "0";
		boolean anonymous;
		int phVerified;
		/** watchlist codes in their order, and the stamp of its last change */
		List<String> watch = new ArrayList<String>();
		String chk = "0";
		/** price alerts: code -> {hi, lo, zdf, notice, weixin} */
		Map<String, double[]> alerts = new LinkedHashMap<String, double[]>();
		/** third-party accounts: type (wb, qq, wx, fb) -> {uid, nick} */
		Map<String, String[]> third = new LinkedHashMap<String, String[]>();
		Set<String> friends = new LinkedHashSet<String>();
		Map<String, String> notes = new HashMap<String, String>();
		/** uids I hide my posts from, uids whose posts I hide */
		Set<String> blockHim = new LinkedHashSet<String>(), blockMe = new LinkedHashSet<String>();
		List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
		Set<String> clearedMessages = new LinkedHashSet<String>();
	}

	static class FriendRequest {
		String mid, from, to, msg, fromChannel, time;
		boolean accepted, read;
	}

	private final AppServer mServer;
	private final Map<String, User> mUsers = new LinkedHashMap<String, User>();
	/** session -> {uid, expiry} */
	private final Map<String, Object[]> mSessions = new HashMap<String, Object[]>();
	private final Map<String, String> mSmsCodes = new HashMap<String, String>();
	/** phones whose code was checked for a password reset */
	private final Set<String> mResetPhones = new LinkedHashSet<String>();
	private final List<FriendRequest> mRequests = new ArrayList<FriendRequest>();
	private final SecureRandom mRandom = new SecureRandom();
	private int mNextUid = 10001, mNextMid = 1;

	UserApi(AppServer server) {
		mServer = server;
	}

	// ---------------------------------------------------------------- store

	synchronized User addUser(String name, String password, String phone) {
		User u = newUser(false);
		u.un = name == null ? "" : name;
		u.pwd = password == null ? "" : password;
		u.unn = u.un;
		if (phone != null) {
			u.ph = phone;
			u.phVerified = 1;
		}
		return u;
	}

	private User newUser(boolean anonymous) {
		User u = new User();
		u.uid = (anonymous ? "a" : "") + mNextUid++;
		u.anonymous = anonymous;
		mUsers.put(u.uid, u);
		return u;
	}

	synchronized boolean checkPassword(String name, String password) {
		User u = byAccount(name);
		return u != null && u.pwd.length() > 0 && u.pwd.equals(password);
	}

	synchronized String smsCode(String phone) {
		return mSmsCodes.get(phone);
	}

	synchronized boolean isSession(String session) {
		return userOfSession(session) != null;
	}

	synchronized void setServicePackage(String name, String pt) {
		User u = byAccount(name);
		if (u == null) {
			throw new IllegalArgumentException("no user " + name);
		}
		u.pt = pt;
	}

	synchronized boolean hasRealTime(String uid) {
		User u = user(uid);
		return u != null && "1".equals(u.pt);
	}

	synchronized int sessionCount() {
		return mSessions.size();
	}

	synchronized User userOfSession(String session) {
		Object[] s = session == null ? null : mSessions.get(session);
		if (s == null) {
			return null;
		}
		if ((Long) s[1] < System.currentTimeMillis()) {
			mSessions.remove(session);
			return null;
		}
		return mUsers.get(s[0]);
	}

	User user(String uid) {
		return uid == null ? null : mUsers.get(uid);
	}

	synchronized List<User> all() {
		return new ArrayList<User>(mUsers.values());
	}

	/** the user of a user name, a phone or a mail address */
	private User byAccount(String account) {
		if (account == null || account.length() == 0) {
			return null;
		}
		for (User u : mUsers.values()) {
			if (!u.anonymous && (account.equals(u.un) || account.equals(u.ph) || account.equalsIgnoreCase(u.mail))) {
				return u;
			}
		}
		return null;
	}

	private User byThird(String type, String thirdUid) {
		for (User u : mUsers.values()) {
			String[] t = u.third.get(type);
			if (t != null && t[0].equals(thirdUid)) {
				return u;
			}
		}
		return null;
	}

	String headOf(String uid) {
		User u = user(uid);
		return u == null ? "icon1" : u.head;
	}

	private String newSession(User u) {
		String session = Long.toHexString(mRandom.nextLong()) + Long.toHexString(mRandom.nextLong());
		mSessions.put(session, new Object[] {u.uid, System.currentTimeMillis() + SESSION_TTL});
		return session;
	}

	/**
	 * The code is only stored in mSmsCodes and returned; unlike a real SMS verification service,
	 * nothing is sent to the phone, so smsCode is the only way to read it.
	 */
	private String sendCode(String phone) {
		String code = String.format(Locale.US, "%06d", mRandom.nextInt(1000000));
		mSmsCodes.put(phone, code);
		return code;
	}

	private boolean codeMatches(String phone, String code) {
		return code.length() > 0 && code.equals(mSmsCodes.get(phone));
	}

	/** what a log in answers (Res3Login) */
	Map<String, Object> login(User u, String session) {
		Map<String, Object> bind = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String[]> e : u.third.entrySet()) {
			bind.put(e.getKey(), obj("uid", e.getValue()[0], "unn", e.getValue()[1]));
		}
		return obj("uid", u.anonymous ? "" : u.uid, "session", session,
				"profile", obj("unn", u.unn, "head_url", u.head),
				"passport", obj("un", u.un, "has_pass", u.pwd.length() > 0 ? "1" : "0", "ph", u.ph, "ph_verified", u.phVerified,
						"mail", u.mail, "mail_verified", "0", "_3rd_bind", bind));
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean validName(String name) {
		return name.length() >= 2 && name.length() <= 20 && !name.contains("&");
	}

	private static String nameType(String name) {
		if (name.matches("1\\d{10}")) {
			return "mobile";
		}
		return name.contains("@") ? "email" : "txz";
	}

	// ---------------------------------------------------------------- routes

	void routes() {
		String p = "/jybapp";
		// URL017
		mServer.route(p + "/login/anonymous", Need.NONE, r -> {
			User u = newUser(true);
			return ok(login(u, newSession(u)));
		});
		mServer.route(p + "/login/base-login", Need.NONE, r -> {
			User u = byAccount(r.b("un"));
			if (u == null || u.pwd.length() == 0 || !u.pwd.equals(r.b("pwd"))) {
				return fail(-1, "用户名或密码错误");
			}
			return ok(login(u, newSession(u)));
		});
		// URL009: an account (types any, txz, mobile, email: uid the account, token the password);
		// a broker account (trade: token the MD5 of the lower-cased uid); a third-party account,
		// which gets a new user the first time (result 0) and logs in later (1)
		mServer.route(p + "/login/3rd-login", Need.NONE, r -> {
			String type = r.b("_3rd_type"), id = r.b("_3rd_uid"), token = r.b("_3rd_token");
			if (Arrays.asList("any", "txz", "mobile", "email").contains(type)) {
				User u = byAccount(id);
				if (u == null || u.pwd.length() == 0 || !u.pwd.equals(token)) {
					return fail(-1, "用户名或密码错误");
				}
				return ok(login(u, newSession(u)));
			}
			if (type.length() == 0 || id.length() == 0 || token.length() == 0
					|| "trade".equals(type) && !token.equalsIgnoreCase(md5(id.toLowerCase(Locale.US)))) {
				return fail(-1, "第三方授权信息有误");
			}
			User u = byThird(type, id);
			int result = 1;
			if (u == null) {
				u = newUser(false);
				u.unn = type + "_" + id;
				u.third.put(type, new String[] {id, u.unn});
				result = 0;
			}
			return obj("result", result, "msg", "", "data", login(u, newSession(u)));
		});
		// URL006
		mServer.route(p + "/login/logout", Need.NONE, r -> {
			mSessions.remove(r.q("session"));
			return ok();
		});
		mServer.route(p + "/login/session", Need.USER, r -> ok(obj("uid", r.user.uid)));
		mServer.route(p + "/login/GetUserType", Need.NONE, r -> obj("result", 1, "msg", "", "type", nameType(r.q("userName"))));
		// 0: the name is free, 1: taken
		mServer.route(p + "/registration/UserNameExists", Need.NONE, r -> obj("result", byAccount(r.b("un")) == null ? 0 : 1, "msg", ""));
		mServer.route(p + "/registration/JybRegister", Need.NONE, r -> {
			String un = r.b("un").trim(), pwd = r.b("pwd");
			if (byAccount(un) != null) {
				return fail(-88, "该用户已被注册");
			}
			if (!validName(un) || pwd.length() < 5) {
				return fail(-1, "用户名或密码不符合要求");
			}
			// a phone number whose code was checked becomes the account's phone
			User u = addUser(un, pwd, "mobile".equals(nameType(un)) && mResetPhones.remove(un) ? un : null);
			if ("email".equals(nameType(un))) {
				u.mail = un;
			}
			return obj("result", 1, "msg", "注册成功");
		});
		// a code for a phone (sendCode) or its check (checkCode); isVerify: the phone must be free
		mServer.route(p + "/registration/MsgVerifyCode", Need.NONE, r -> {
			String phone = r.b("phoneNumber");
			if ("sendCode".equals(r.b("action"))) {
				if (!phone.matches("1\\d{10}")) {
					return fail(-1, "手机号码格式不正确");
				}
				if ("true".equals(r.b("isVerify")) && byAccount(phone) != null) {
					return fail(-491, "该手机号已绑定其他帐号");
				}
				sendCode(phone);
				return obj("result", 1, "msg", "验证码已发送");
			}
			if (codeMatches(phone, r.b("verifyCode"))) {
				mResetPhones.add(phone);
				return obj("result", 1, "msg", "验证通过");
			}
			return fail(-488, "验证码错误");
		});
		// forgotten password: send a code to a registered phone (10), then check it (1)
		mServer.route(p + "/user-settings/sendMobileCode", Need.NONE, r -> {
			String phone = r.b("phoneNumber");
			if ("true".equals(r.b("isVerify"))) {
				if (byAccount(phone) == null) {
					return fail(-1, "该手机号未注册");
				}
				sendCode(phone);
				return obj("result", 10, "msg", "验证码已发送");
			}
			if (codeMatches(phone, r.b("verifyCode"))) {
				mResetPhones.add(phone);
				return obj("result", 1, "msg", "验证通过");
			}
			return fail(-488, "验证码错误");
		});
		mServer.route(p + "/user-settings/BackPassWordByMobile", Need.NONE, r -> {
			String phone = r.b("mobile");
			User u = byAccount(phone);
			if (u == null || !mResetPhones.remove(phone)) {
				return fail(-1, "请先验证手机号");
			}
			if (r.b("new_pwd").length() < 5) {
				return fail(-1, "密码长度应在5~14字符之间");
			}
			u.pwd = r.b("new_pwd");
			return obj("result", 1, "msg", "密码已重置");
		});
		// bind a phone: sendCode, checkCode (binds it), setpwd (the account's password)
		mServer.route(p + "/user-settings/ch-phone", Need.USER, r -> {
			String phone = r.b("_new"), method = r.b("method");
			User owner = byAccount(phone);
			if ("sendCode".equals(method)) {
				if (owner != null && owner != r.user) {
					return fail(-491, "该手机号已绑定其他帐号");
				}
				sendCode(phone);
				return obj("result", 1, "msg", "验证码已发送");
			}
			if ("checkCode".equals(method)) {
				if (!codeMatches(phone, r.b("verify_code"))) {
					return fail(-488, "验证码错误");
				}
				if (owner != null && owner != r.user) {
					return fail(-491, "该手机号已绑定其他帐号");
				}
				r.user.ph = phone;
				r.user.phVerified = 1;
				return obj("result", 1, "msg", "绑定成功");
			}
			if ("setpwd".equals(method) && r.b("new_pwd").length() >= 5) {
				r.user.pwd = r.b("new_pwd");
				return obj("result", 1, "msg", "密码设置成功");
			}
			return fail(-1, "参数错误");
		});
		// the free trial package is never granted here
		mServer.route(p + "/service/applypkg", Need.USER, r -> fail(-2, "暂无可开通的行情服务包"));
		// URL75 quote package: pt "0" delayed, "2" BMP (an anonymous session), "1" real-time
		mServer.route(p + "/service/pkg", Need.CHECK, r -> {
			String pt = r.user == null || r.user.anonymous ? "2" : r.user.pt;
			List<Object> pkgs = new ArrayList<Object>();
			if ("1".equals(pt)) {
				pkgs.add(obj("id", "30900"));
			}
			return ok(obj("pt", pt, "authorityMsg", "", "pkgs", pkgs));
		});
		// URL007 nickname, URL016 head icon
		mServer.route(p + "/user-settings/ch-nick", Need.USER, r -> {
			if (r.b("_new").trim().length() == 0) {
				return fail(-1, "昵称不能为空");
			}
			r.user.unn = r.b("_new").trim();
			return ok();
		});
		mServer.route(p + "/user-settings/head-icon", Need.USER, r -> {
			r.user.head = r.b("_new");
			return ok();
		});
		// URL014 user name: -498 with free names when it is taken
		mServer.route(p + "/user-settings/username", Need.USER, r -> {
			String name = r.b("_new").trim();
			User owner = byAccount(name);
			if (owner != null && owner != r.user) {
				List<String> free = new ArrayList<String>();
				for (int i = 1; free.size() < 3; i++) {
					if (byAccount(name + i) == null) {
						free.add(name + i);
					}
				}
				return obj("result", -498, "msg", "用户名已存在", "data", obj("un_selector", free));
			}
			if (!validName(name)) {
				return fail(-499, "用户名不符合规则");
			}
			r.user.un = name;
			return ok(obj("un_selector", new ArrayList<String>()));
		});
		mServer.route(p + "/user-settings/ch-username", Need.USER, r -> {
			String name = r.b("_new").trim();
			if (!validName(name) || (byAccount(name) != null && byAccount(name) != r.user)) {
				return fail(-1, "用户名不可用");
			}
			r.user.un = name;
			return ok();
		});
		// URL015 and the password screen: the old password must match
		AppServer.Handler password = r -> {
			if (r.user.pwd.length() > 0 && !r.user.pwd.equals(r.b("old"))) {
				return fail(-1, "原密码错误");
			}
			if (r.b("_new").length() < 5) {
				return fail(-1, "密码长度应在5~14字符之间");
			}
			r.user.pwd = r.b("_new");
			return ok();
		};
		mServer.route(p + "/user-settings/password", Need.USER, password);
		mServer.route(p + "/user-settings/ch-userpass", Need.USER, password);
		// a third-party user picks a user name and password
		mServer.route(p + "/user-settings/3rd-register", Need.USER, r -> {
			String name = r.b("unm").trim();
			if (!validName(name) || byAccount(name) != null || r.b("pwd").length() < 5) {
				return fail(-1, "用户名已存在或不符合规则");
			}
			r.user.un = name;
			r.user.pwd = r.b("pwd");
			return ok();
		});
		// URL009_ / URL013 bind and unbind a third-party account
		mServer.route(p + "/user-settings/3rd-bind", Need.USER, r -> {
			String type = r.b("_3rd_type"), id = r.b("_3rd_uid");
			User owner = byThird(type, id);
			if (r.user.anonymous || id.length() == 0 || (owner != null && owner != r.user)) {
				return fail(-1, "该第三方帐号已绑定其他用户");
			}
			r.user.third.put(type, new String[] {id, type + "_" + id});
			return ok(login(r.user, r.q("session")));
		});
		mServer.route(p + "/user-settings/3rd-unbind", Need.USER, r -> {
			r.user.third.remove(r.b("_3rd_type"));
			return ok();
		});
		// URL019 / URL020 phone binding in two steps
		mServer.route(p + "/user-settings/bind-phone", Need.USER, r -> {
			sendCode(r.b("ph"));
			return obj("result", 1, "msg", "验证码已发送");
		});
		mServer.route(p + "/user-settings/verify-phone", Need.USER, r -> {
			if (!codeMatches(r.b("_new"), r.b("verify_code"))) {
				return fail(-488, "验证码错误");
			}
			r.user.ph = r.b("_new");
			r.user.phVerified = 1;
			return ok();
		});
		mServer.route(p + "/user/profile", Need.USER, r -> ok(obj("unn", r.user.unn, "head_url", r.user.head)));
		mServer.route(p + "/user/my_head", Need.USER, r -> ok(obj("needUpdate", true,
				"headUrl", mServer.getBaseUrl() + "/jybapp/user/head?uid=" + r.user.uid + "&w=100&h=100")));
		watchlistRoutes(p);
		messageRoutes(p);
		friendRoutes(p);
	}

	// ---------------------------------------------------------------- watchlist and alerts

	private void watchlistRoutes(String p) {
		// URL010: the watchlist as one group (the same reply carries the profile for getMyProfile)
		mServer.route(p + "/mystock/list", Need.USER, r -> {
			List<Object> list = new ArrayList<Object>();
			for (String code : r.user.watch) {
				list.add(obj("code", code, "note", ""));
			}
			Map<String, Object> data = login(r.user, r.q("session"));
			data.put("chk_code", r.user.chk);
			data.put("groups", Collections.singletonList(obj("info", obj("id", "GS0001", "name", "我的自选股"), "list", list)));
			return ok(data);
		});
		// URL011: a add, d delete, c the whole list in its new order
		mServer.route(p + "/mystock/edit", Need.USER, r -> {
			JsonArray opers = r.json().has("opers") ? r.json().getAsJsonArray("opers") : new JsonArray();
			List<String> watch = new ArrayList<String>(r.user.watch);
			for (JsonElement e : opers) {
				JsonObject op = e.getAsJsonObject();
				String oper = op.has("oper") ? op.get("oper").getAsString() : "";
				String code = op.has("code") && !op.get("code").isJsonNull() ? op.get("code").getAsString() : "";
				if ("a".equals(oper)) {
					if (mServer.stocks.stock(code) == null) {
						return fail(-1, "没有这只股票: " + code);
					}
					if (!watch.contains(code)) {
						watch.add(code);
					}
				} else if ("d".equals(oper)) {
					watch.remove(code);
				} else if ("c".equals(oper) && op.has("list")) {
					watch.clear();
					for (JsonElement c : op.getAsJsonArray("list")) {
						if (mServer.stocks.stock(c.getAsString()) != null && !watch.contains(c.getAsString())) {
							watch.add(c.getAsString());
						}
					}
				}
			}
			r.user.watch = watch;
			r.user.chk = String.valueOf(System.currentTimeMillis());
			return ok(obj("chk_code", r.user.chk));
		});
		// URL021 / URL022 / URL071 price alerts
		mServer.route(p + "/notice/get", Need.USER, r -> {
			double[] a = r.user.alerts.get(r.q("code"));
			if (a == null) {
				return ok(obj("price", obj("hi", "", "lo", "", "zdf", ""), "notice", 0, "weixin", 0));
			}
			return ok(obj("price", obj("hi", num(a[0]), "lo", num(a[1]), "zdf", num(a[2])), "notice", (int) a[3], "weixin", (int) a[4]));
		});
		mServer.route(p + "/notice/set", Need.USER, r -> {
			JsonObject d = r.json().has("data") ? r.json().getAsJsonObject("data") : new JsonObject();
			String code = d.has("code") ? d.get("code").getAsString() : "";
			if (mServer.stocks.stock(code) == null) {
				return fail(-1, "没有这只股票");
			}
			JsonObject price = d.has("price") ? d.getAsJsonObject("price") : new JsonObject();
			double[] a = {dbl(price, "hi"), dbl(price, "lo"), dbl(price, "zdf"), dbl(d, "notice"), dbl(d, "weixin")};
			if (a[0] == 0 && a[1] == 0 && a[2] == 0) {
				r.user.alerts.remove(code);
			} else {
				r.user.alerts.put(code, a);
			}
			return ok();
		});
		mServer.route(p + "/notice/list", Need.USER, r -> ok(obj("list", new ArrayList<String>(r.user.alerts.keySet()))));
	}

	private static double dbl(JsonObject o, String name) {
		try {
			return o.has(name) ? o.get(name).getAsDouble() : 0;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String num(double v) {
		return v == 0 ? "" : (v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v));
	}

	// ---------------------------------------------------------------- messages

	/** a notice of a stock as a message (the PDF is under /files) */
	Map<String, Object> noticeMessage(Map<String, Object> n) {
		Stock s = mServer.stocks.stock((String) n.get("code"));
		return obj("type", "notice", "id", n.get("nid"), "msg", n.get("title"), "code", n.get("code"),
				"time", mServer.news.timeOf(n), "name", s == null ? "" : s.name, "nid", n.get("nid"),
				"atta_url", mServer.getBaseUrl() + "/files/" + n.get("nid") + ".pdf");
	}

	/** a user's messages, newest first: alerts the quotes have reached, notices of watched stocks */
	private List<Map<String, Object>> messages(User u) {
		for (Map.Entry<String, double[]> e : u.alerts.entrySet()) {
			double[] a = e.getValue();
			Quote q = mServer.stocks.quote(e.getKey());
			String text = null;
			if (a[0] > 0 && q.price >= a[0]) {
				text = "股价高于" + num(a[0]);
			} else if (a[1] > 0 && q.price <= a[1]) {
				text = "股价低于" + num(a[1]);
			} else if (a[2] > 0 && Math.abs(q.changePercent()) >= a[2]) {
				text = "涨跌幅超过" + num(a[2]) + "%";
			}
			String id = "pts-" + e.getKey() + "-" + q.date;
			if (text != null && !u.clearedMessages.contains(id) && !hasMessage(u, id)) {
				u.messages.add(obj("type", "pts", "id", id, "msg", q.stock.name + text + "，现价" + mServer.stocks.format(q.stock, q.price),
						"code", e.getKey(), "time", AppServer.time(System.currentTimeMillis()), "name", q.stock.name, "nid", "", "atta_url", ""));
			}
		}
		for (Map<String, Object> n : mServer.stocks.data.notices) {
			if (u.watch.contains(n.get("code")) && !u.clearedMessages.contains(n.get("nid")) && !hasMessage(u, (String) n.get("nid"))) {
				u.messages.add(noticeMessage(n));
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(u.messages);
		list.sort((x, y) -> ((String) y.get("time")).compareTo((String) x.get("time")));
		return list;
	}

	private static boolean hasMessage(User u, String id) {
		for (Map<String, Object> m : u.messages) {
			if (id.equals(m.get("id"))) {
				return true;
			}
		}
		return false;
	}

	private static List<Map<String, Object>> ofType(List<Map<String, Object>> list, String type) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : list) {
			if (type.length() == 0 || "all".equals(type) || type.equals(m.get("type"))) {
				out.add(m);
			}
		}
		return out;
	}

	private void messageRoutes(String p) {
		mServer.route(p + "/message/page", Need.USER, r -> ok(obj("list",
				AppServer.page(ofType(messages(r.user), r.q("type")), r.qInt("page", 1), r.qInt("num", 20)))));
		// start and end are days (yyyy-MM-dd or yyyyMMdd), both included
		mServer.route(p + "/message/time", Need.USER, r -> {
			String start = r.q("start").replace("-", ""), end = r.q("end").replace("-", "");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : ofType(messages(r.user), r.q("type"))) {
				String day = ((String) m.get("time")).substring(0, 10).replace("-", "");
				if ((start.length() == 0 || day.compareTo(start) >= 0) && (end.length() == 0 || day.compareTo(end) <= 0)) {
					list.add(m);
				}
			}
			return ok(obj("list", list));
		});
		// a message by id; a stock notice's id works for everyone
		mServer.route(p + "/message/id", Need.CHECK, r -> {
			String id = r.q("id");
			if (r.user != null) {
				for (Map<String, Object> m : messages(r.user)) {
					if (id.equals(m.get("id"))) {
						return ok(obj("msg", m));
					}
				}
			}
			Map<String, Object> n = mServer.news.notice(id);
			return n == null ? fail(-1, "消息不存在") : ok(obj("msg", noticeMessage(n)));
		});
		mServer.route(p + "/message/clear", Need.USER, r -> {
			for (Map<String, Object> m : ofType(messages(r.user), r.b("type"))) {
				r.user.clearedMessages.add((String) m.get("id"));
				r.user.messages.remove(m);
			}
			return ok();
		});
	}

	// ---------------------------------------------------------------- friends

	private Map<String, Object> friend(User me, User u) {
		String name = u.unn.length() > 0 ? u.unn : u.un;
		String index = name.length() > 0 && Character.isLetter(name.charAt(0)) && name.charAt(0) < 128
				? name.substring(0, 1).toUpperCase(Locale.US) : "#";
		return obj("uid", u.uid, "unm", name, "nnm", me.notes.containsKey(u.uid) ? me.notes.get(u.uid) : "",
				"friend", me.friends.contains(u.uid) ? "1" : "0", "index", index, "status", pending(me, u) ? "3" : "");
	}

	private boolean pending(User from, User to) {
		for (FriendRequest q : mRequests) {
			if (q.from.equals(from.uid) && q.to.equals(to.uid) && !q.accepted) {
				return true;
			}
		}
		return false;
	}

	/** the requests a user sent (3 adding, 4 added) and received (0 to accept, 1 accepted) */
	private List<Map<String, Object>> friendNews(User me) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = mRequests.size() - 1; i >= 0; i--) {
			FriendRequest q = mRequests.get(i);
			boolean toMe = q.to.equals(me.uid);
			if (!toMe && !q.from.equals(me.uid)) {
				continue;
			}
			User other = user(toMe ? q.from : q.to);
			String third = other.third.isEmpty() ? "" : other.third.values().iterator().next()[1];
			list.add(obj("mid", q.mid, "uid", other.uid, "unm", other.unn.length() > 0 ? other.unn : other.un, "from", q.fromChannel,
					"msg", q.msg, "read", !toMe || q.read ? "1" : "0",
					"status", toMe ? (q.accepted ? "1" : "0") : (q.accepted ? "4" : "3"), "time", q.time, "_3rd_unm", third));
		}
		return list;
	}

	private void friendRoutes(String p) {
		mServer.route(p + "/friend/list", Need.USER, r -> {
			List<Object> list = new ArrayList<Object>();
			for (String uid : r.user.friends) {
				list.add(friend(r.user, user(uid)));
			}
			return ok(obj("list", list));
		});
		mServer.route(p + "/friend/unread_count", Need.CHECK, r -> {
			int count = 0;
			for (FriendRequest q : mRequests) {
				if (r.user != null && q.to.equals(r.user.uid) && !q.read) {
					count++;
				}
			}
			return ok(obj("count", count));
		});
		mServer.route(p + "/friend/news", Need.USER, r -> ok(obj("list", friendNews(r.user))));
		mServer.route(p + "/friend/news_read", Need.USER, r -> {
			List<String> mids = Arrays.asList(r.b("mids").split(","));
			for (FriendRequest q : mRequests) {
				if (q.to.equals(r.user.uid) && mids.contains(q.mid)) {
					q.read = true;
				}
			}
			return ok();
		});
		mServer.route(p + "/friend/add", Need.USER, r -> {
			User to = user(r.b("touid"));
			if (to == null || to == r.user || to.anonymous || r.user.anonymous) {
				return fail(-1, "无法添加该用户");
			}
			if (to.blockMe.contains(r.user.uid)) {
				return fail(-1, "对方拒绝添加好友");
			}
			if (!r.user.friends.contains(to.uid) && !pending(r.user, to)) {
				FriendRequest q = new FriendRequest();
				q.mid = String.valueOf(mNextMid++);
				q.from = r.user.uid;
				q.to = to.uid;
				q.msg = r.b("msg");
				q.fromChannel = r.b("from");
				q.time = AppServer.time(System.currentTimeMillis());
				mRequests.add(q);
			}
			return ok(obj("list", friendNews(r.user)));
		});
		mServer.route(p + "/friend/accept", Need.USER, r -> {
			for (FriendRequest q : mRequests) {
				if (q.mid.equals(r.b("mid")) && q.to.equals(r.user.uid)) {
					q.accepted = q.read = true;
					r.user.friends.add(q.from);
					user(q.from).friends.add(r.user.uid);
					return ok(obj());
				}
			}
			return fail(-1, "好友请求不存在");
		});
		mServer.route(p + "/friend/search", Need.USER, r -> {
			String key = r.q("key").trim();
			List<Object> list = new ArrayList<Object>();
			for (User u : mUsers.values()) {
				if (!u.anonymous && u != r.user && key.length() > 0 && (u.un.contains(key) || u.unn.contains(key) || key.equals(u.ph))) {
					list.add(friend(r.user, u));
				}
			}
			// a miss carries no list (CommUserActionImpl.searchFriend)
			return list.isEmpty() ? fail(-1, "没有找到相关好友") : ok(obj("list", list));
		});
		// contacts whose phones are users here
		mServer.route(p + "/friend/contacts", Need.USER, r -> {
			List<Object> list = new ArrayList<Object>();
			Map<String, String> phones = new LinkedHashMap<String, String>();
			if (r.json().has("contacts") && r.json().get("contacts").isJsonArray()) {
				for (JsonElement e : r.json().getAsJsonArray("contacts")) {
					JsonObject c = e.getAsJsonObject();
					phones.put(c.has("ph") ? c.get("ph").getAsString().replaceAll("[^0-9]", "") : "", c.has("name") ? c.get("name").getAsString() : "");
				}
			}
			if (r.b("ph").length() > 0) {
				phones.put(r.b("ph"), r.b("_3rd_unm"));
			}
			for (Map.Entry<String, String> e : phones.entrySet()) {
				User u = byAccount(e.getKey());
				if (u != null && u != r.user && e.getKey().equals(u.ph)) {
					Map<String, Object> f = friend(r.user, u);
					f.put("ph", u.ph);
					f.put("_3rd_unm", e.getValue());
					list.add(f);
				}
			}
			return ok(obj("list", list));
		});
		// users who bound an account of the same third party
		mServer.route(p + "/friend/third", Need.USER, r -> {
			List<Object> list = new ArrayList<Object>();
			for (User u : mUsers.values()) {
				String[] t = u.third.get(r.q("_3rd_type"));
				if (t != null && u != r.user) {
					Map<String, Object> f = friend(r.user, u);
					f.put("_3rd_uid", t[0]);
					f.put("_3rd_unm", t[1]);
					list.add(f);
				}
			}
			return ok(obj("list", list));
		});
		mServer.route(p + "/friend/base", Need.USER, r -> {
			List<Object> list = new ArrayList<Object>();
			for (String uid : r.q("touid").split(",")) {
				if (user(uid) != null) {
					list.add(friend(r.user, user(uid)));
				}
			}
			return ok(obj("list", list));
		});
		// a user's page: posts (unless he hides them from me) and how many stocks he watches per market
		mServer.route(p + "/friend/detail", Need.USER, r -> {
			User u = user(r.q("touid"));
			if (u == null) {
				return fail(-1, "用户不存在");
			}
			List<Object> posts = new ArrayList<Object>();
			if (!u.blockHim.contains(r.user.uid) && !r.user.blockMe.contains(u.uid)) {
				for (Map<String, Object> d : mServer.news.discussionsOf(u.uid)) {
					posts.add(obj("post", d.get("dstr"), "time", d.get("time")));
				}
			}
			int hk = 0, us = 0, cn = 0;
			for (String code : u.watch) {
				hk += code.startsWith("E") ? 1 : 0;
				us += code.startsWith("N") ? 1 : 0;
				cn += code.startsWith("A") || code.startsWith("B") ? 1 : 0;
			}
			Map<String, Object> f = friend(r.user, u);
			return ok(obj("unm", f.get("unm"), "nnm", f.get("nnm"), "uid", u.uid, "friend", r.user.friends.contains(u.uid) ? 1 : 0,
					"block_him", r.user.blockHim.contains(u.uid) ? 1 : 0, "block_me", r.user.blockMe.contains(u.uid) ? 1 : 0,
					"jyq", posts, "positions", obj("hk", hk, "us", us, "cn", cn), "profits30", obj()));
		});
		mServer.route(p + "/friend/note", Need.USER, r -> {
			r.user.notes.put(r.b("touid"), r.b("note"));
			return ok();
		});
		mServer.route(p + "/friend/block", Need.USER, r -> {
			String to = r.b("touid");
			setMember(r.user.blockHim, to, r.b("block_him"));
			setMember(r.user.blockMe, to, r.b("block_me"));
			return ok(obj("block_him", r.user.blockHim.contains(to) ? "1" : "0", "block_me", r.user.blockMe.contains(to) ? "1" : "0"));
		});
		mServer.route(p + "/friend/delete", Need.USER, r -> {
			User to = user(r.b("touid"));
			r.user.friends.remove(r.b("touid"));
			if (to != null) {
				to.friends.remove(r.user.uid);
			}
			return ok();
		});
	}

	private static void setMember(Set<String> set, String uid, String flag) {
		if ("1".equals(flag)) {
			set.add(uid);
		} else if ("0".equals(flag)) {
			set.remove(uid);
		}
	}
}
