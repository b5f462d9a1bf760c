/*
 * Stand-in for the push server of comm/DataService (socket/SocketConn), on 127.0.0.1. It names
 * itself to the AppServer as gate_server, which the server-config reply and the gate lookup of
 * util/ServerGetter (/api/loginserver.ashx, served by the AppServer) hand to the app.
 *
 * Frames: 4-byte little-endian total length, then the type. Login 11000 → 11001 (the client's id),
 * then 11002 with body 11021 (apps 3 verify, 4 messages, 6 quotes online); verify 12000 with the
 * session → 12001, or 12002 for a session the AppServer does not know; 11002 with body 10002 (XML
 * tkregister → tkregister_response) or 10003 (JSON of the discussion rooms, one per stock:
 * subscribe, unsubscribe, query, post → their *_response, and post-notify / user-num-notify to the
 * other members of the room).
 *
 * Stock notices: for a registered user the server reads his message list on the AppServer
 * (/jybapp/message/page with his session; the AppServer puts a "pts" message there when its prices
 * reach one of his price alerts) and pushes each new "pts" or "notice" message once, as
 * 11002/10002 XML.
 */
package com.velverio.iqdii.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushServer extends FrameServer<PushServer.Client> {

	/** 服务器上的应用: 3 认证, 4 消息, 6 行情 */
	private static final int[] APPS = { 3, 4, 6 };

	private final AppServer mApp;
	private final Timer mNoticeTimer = new Timer("PushServer notices", true);
	private final Map<String, Room> mRooms = new HashMap<String, Room>();
	// 每个用户已推送的消息 id
	private final Map<String, Set<String>> mPushed = new HashMap<String, Set<String>>();
	private int mNextId = 100;
	private int mNextMid = 1;

	public PushServer(AppServer app) throws IOException {
		super("PushServer");
		mApp = app;
		mNoticeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				pushNotices();
			}
		}, 300, 300);
		app.setServerConfig("gate_server", getGateServer());
	}

	/** The push socket, "127.0.0.1:port" (the gate_server the AppServer names). */
	public String getGateServer() {
		return address();
	}

	@Override
	Client newClient(Socket socket) {
		return new Client(socket);
	}

	@Override
	public void stop() {
		mNoticeTimer.cancel();
		super.stop();
	}

	// ---------------- push socket ----------------

	class Client extends FrameServer.Client {
		private int mId;
		private volatile String mUid;
		private volatile String mSession;

		Client(Socket socket) {
			super(PushServer.this, socket, "PushServer client");
		}

		@Override
		void close() {
			super.close();
			leaveAll(this);
		}

		@Override
		void handle(byte[] f) {
			ByteBuffer b = ByteBuffer.wrap(f).order(ByteOrder.LITTLE_ENDIAN);
			switch (b.getShort(4)) {
			case 11000: // 登录: 分配编号, 通知在线的应用
				synchronized (PushServer.this) {
					mId = mNextId++;
				}
				send(frame(11001, 0, mId, new byte[0]));
				ByteBuffer apps = le(10 + APPS.length * 2);
				apps.putInt(10 + APPS.length * 2).putShort((short) 11021).putInt(APPS.length);
				for (int app : APPS) {
					apps.putShort((short) app);
				}
				send(frame(11002, 0, mId, apps.array()));
				break;
			case 12000: // 验证 session
				String body = string(f, 22, b.getInt(18));
				String session = jsonString(JsonParser.parseString(body).getAsJsonObject(), "session");
				boolean ok = mApp.isSession(session);
				mSession = ok ? session : null;
				byte[] reason = ok ? new byte[0] : "session invalid".getBytes(UTF8);
				ByteBuffer result = le(8 + reason.length);
				result.putInt(ok ? 0 : -1).putInt(reason.length).put(reason);
				send(frame(ok ? 12001 : 12002, 3, mId, result.array()));
				break;
			case 11002:
				int type = b.getShort(18);
				String msg = string(f, 24, b.getInt(20));
				if (type == 10002) {
					register(msg);
				} else if (type == 10003) {
					discuss(this, JsonParser.parseString(msg).getAsJsonObject());
				}
				break;
			default: // 10000 心跳
				break;
			}
		}

		private void register(String xml) {
			Matcher m = Pattern.compile("<from>(.*?)</from>").matcher(xml);
			if (mSession != null && m.find()) {
				mUid = m.group(1);
				sendBody(10002, "<?xml version=\"1.0\" encoding=\"utf-8\"?><tkregister_response version=\"1\">"
						+ "<result>0</result></tkregister_response>");
			}
		}

		/** 11002 data frame: body length, body type, message length, message (no trailing zero). */
		void sendBody(int bodyType, String message) {
			byte[] m = message.getBytes(UTF8);
			ByteBuffer body = le(10 + m.length);
			body.putInt(10 + m.length).putShort((short) bodyType).putInt(m.length).put(m);
			send(frame(11002, 4, mId, body.array()));
		}
	}

	// ---------------- discussion rooms ----------------

	static class Room {
		final List<Client> members = new ArrayList<Client>();
		final List<JsonObject> messages = new ArrayList<JsonObject>();
	}

	private void discuss(Client client, JsonObject req) {
		String type = jsonString(req, "msg_type");
		String code = jsonString(req, "code");
		String key = jsonString(req, "sub_type") + ":" + code;
		JsonObject reply = new JsonObject();
		reply.addProperty("msg_type", type + "_response");
		reply.addProperty("code", code);
		List<Client> others = new ArrayList<Client>();
		JsonObject notify = null;
		synchronized (mRooms) {
			Room room = mRooms.get(key);
			if (room == null) {
				room = new Room();
				mRooms.put(key, room);
			}
			if ("subscribe".equals(type) || "unsubscribe".equals(type)) {
				if (code.length() == 0) {
					reply.addProperty("result", -11);
				} else {
					room.members.remove(client);
					if ("subscribe".equals(type)) {
						room.members.add(client);
					}
					reply.addProperty("result", 1);
					reply.addProperty("online", room.members.size());
					notify = new JsonObject();
					notify.addProperty("msg_type", "user-num-notify");
					notify.addProperty("code", code);
					notify.addProperty("online", room.members.size());
				}
			} else if ("query".equals(type)) {
				// 取 mid 之前 (mid 为空时最新) 的 num 条, 按时间先后
				int end = room.messages.size();
				String mid = jsonString(req, "mid");
				for (int i = 0; i < room.messages.size() && mid.length() > 0; i++) {
					if (mid.equals(jsonString(room.messages.get(i), "mid"))) {
						end = i;
					}
				}
				int start = Math.max(0, end - req.get("num").getAsInt());
				JsonArray list = new JsonArray();
				for (JsonObject m : room.messages.subList(start, end)) {
					list.add(m);
				}
				JsonObject data = new JsonObject();
				data.addProperty("code", code);
				data.addProperty("more", start > 0 ? 1 : 0);
				data.add("list", list);
				reply.addProperty("result", 1);
				reply.add("data", data);
			} else if ("post".equals(type)) {
				JsonObject m = new JsonObject();
				m.addProperty("uid", jsonString(req, "uid"));
				m.addProperty("unm", jsonString(req, "unm"));
				m.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				m.addProperty("bid", code);
				m.addProperty("mid", String.valueOf(mNextMid++));
				m.addProperty("dstr", jsonString(req, "dstr"));
				room.messages.add(m);
				reply.addProperty("result", 1);
				reply.addProperty("mid", jsonString(m, "mid"));
				notify = new JsonObject();
				notify.addProperty("msg_type", "post-notify");
				notify.addProperty("code", code);
				notify.add("data", m);
			} else {
				return;
			}
			others.addAll(room.members);
			others.remove(client);
		}
		client.sendBody(10003, reply.toString());
		if (notify != null) {
			for (Client other : others) {
				other.sendBody(10003, notify.toString());
			}
		}
	}

	private void leaveAll(Client client) {
		synchronized (mRooms) {
			for (Room room : mRooms.values()) {
				room.members.remove(client);
			}
		}
	}

	// ---------------- stock notices ----------------

	/** Pushes the new "pts" and "notice" messages of each registered user's list on the AppServer. */
	void pushNotices() {
		for (Client c : mClients) {
			if (c.mUid == null || c.mSession == null) {
				continue;
			}
			JsonObject reply;
			try {
				reply = JsonParser.parseString(get(mApp.getBaseUrl() + "/jybapp/message/page?session="
						+ URLEncoder.encode(c.mSession, "UTF-8") + "&type=all&page=1&num=20")).getAsJsonObject();
			} catch (Exception e) {
				continue;
			}
			if (!reply.has("data") || !reply.get("data").isJsonObject()) {
				continue;
			}
			Set<String> pushed = mPushed.get(c.mUid);
			if (pushed == null) {
				pushed = new HashSet<String>();
				mPushed.put(c.mUid, pushed);
			}
			for (JsonElement e : reply.getAsJsonObject("data").getAsJsonArray("list")) {
				JsonObject m = e.getAsJsonObject();
				String type = jsonString(m, "type");
				if (("pts".equals(type) || "notice".equals(type)) && pushed.add(jsonString(m, "id"))) {
					c.sendBody(10002, "<?xml version=\"1.0\" encoding=\"utf-8\"?><push><tp>" + type + "</tp><msg><title>"
							+ escape(jsonString(m, "msg")) + "</title><content><code>" + escape(jsonString(m, "code"))
							+ "</code><name>" + escape(jsonString(m, "name")) + "</name><time>" + escape(jsonString(m, "time"))
							+ "</time><id>" + escape(jsonString(m, "id")) + "</id><nid>" + escape(jsonString(m, "nid"))
							+ "</nid><mid></mid></content><url></url></msg></push>");
				}
			}
		}
	}

	private static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), UTF8);
		} finally {
			conn.disconnect();
		}
	}

	// ---------------- frames ----------------

	/** Whole frame: total length, type, from id, to id, then the rest. */
	private static byte[] frame(int type, int from, int to, byte[] rest) {
		ByteBuffer b = le(14 + rest.length);
		b.putInt(14 + rest.length).putShort((short) type).putInt(from).putInt(to).put(rest);
		return b.array();
	}

	private static String jsonString(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
