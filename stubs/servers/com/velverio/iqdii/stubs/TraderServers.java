/*
 * Starts the stand-in trade servers of com.fennoto.trader's socket brokers where the app looks for
 * them: the server lists of its resources (values/arrays.xml, string-array
 * &lt;broker&gt;_trade_serverlist, items "ip|port|name"), each broker with its own store.
 */
package com.velverio.iqdii.stubs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class TraderServers {

	/** the demo account of every store the resources' servers get */
	public static final String DEMO_ACCOUNT = "10001";
	public static final String DEMO_PASSWORD = "888888";
	/** a second demo account (same password) that must change its password at its next login */
	public static final String EXPIRED_ACCOUNT = "10002";

	private TraderServers() {
	}

	/** The stand-in of one broker's protocol on a loopback port (0 for a free one). */
	public static TradeServer start(String broker, int port, TradeStore store) throws IOException {
		String b = broker.toUpperCase();
		if ("GTJ".equals(b)) {
			return new TraderGtjFamily(port, store);
		} else if ("CSC".equals(b) || "GFS".equals(b) || "GKS".equals(b) || "QLI".equals(b)) {
			return new TraderRowFamily(port, store, b);
		} else if ("CIS".equals(b) || "PAS".equals(b) || "CJS".equals(b) || "GDS".equals(b)) {
			return new TraderCmsFamily(port, store);
		} else if ("CTS".equals(b) || "HBF".equals(b) || "IND".equals(b)) {
			return new TraderHandlerFamily(port, store);
		} else if ("CSS".equals(b) || "ECG".equals(b) || "YXS".equals(b)) {
			return new TraderCmsaFamily(port, store, b);
		} else if ("TSCI".equals(b)) {
			return new TraderCmssFamily(port, store);
		}
		throw new IllegalArgumentException("no socket protocol for broker " + broker);
	}

	/** Every server that the resources name, on its port, with the demo account in its store. */
	public static List<TradeServer> startAll(File arraysXml) throws Exception {
		List<TradeServer> servers = new ArrayList<TradeServer>();
		NodeList arrays = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(arraysXml)
				.getElementsByTagName("string-array");
		for (int i = 0; i < arrays.getLength(); i++) {
			Element array = (Element) arrays.item(i);
			String name = array.getAttribute("name");
			NodeList items = array.getElementsByTagName("item");
			if (name.endsWith("_trade_serverlist") && items.getLength() > 0) {
				String[] server = items.item(0).getTextContent().trim().split("\\|");
				String broker = name.substring(0, name.indexOf('_'));
				servers.add(start(broker, Integer.parseInt(server[1]), demoStore()));
			}
		}
		return servers;
	}

	/**
	 * A store holding the demo account: HKD 1,000,000 cash, 1000 Tencent (00700), 2000 HSBC (00005);
	 * and the account that must change its password, with HKD 1,000,000 cash.
	 */
	public static TradeStore demoStore() {
		TradeStore store = new TradeStore();
		TradeStore.Account account = store.addAccount(DEMO_ACCOUNT, DEMO_PASSWORD, "陈大文");
		store.deposit(account, "HKD", "1000000");
		store.hold(account, "00700", 1000, "320");
		store.hold(account, "00005", 2000, "58");
		TradeStore.Account expired = store.addAccount(EXPIRED_ACCOUNT, DEMO_PASSWORD, "李小文");
		store.deposit(expired, "HKD", "1000000");
		store.expirePassword(expired);
		return store;
	}
}
