/*
 * Sends each trade request as XML over HTTP POST and returns the server's XML reply, or a
 * generated error reply if anything throws. excuteXML adds the current account to requests other
 * than login, then updates the shared login, account and order state from login, logout and
 * today-order replies. getBuyingPower and isExistOrderInfo build on that.
 */
package com.fennoto.trader.tfs;

import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.TraderUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * TFS交易：请求XML以HTTP POST发到交易门户(serverURL)，门户按同一套XML格式应答
 */
public class TFS_SMXTraderImpl extends SMXTrader {

	/**
	 * This timeout is used for both connecting and reading, so one request can wait up to 20
	 * seconds for each step.
	 */
	private int receiveDataTimeout = 20 * 1000;

	/** 最近一次当日委托查询得到的委托 */
	private TFS_Model.OrderMain orderMain = new TFS_Model.OrderMain();

	@Override
	public String excuteXML(String requestXML) {
		// If parsing fails, this stays empty and the error wrapper comes out as <_response>.
		String tagName = "";
		try {
			if (getServerURL() == null) {
				throw new RuntimeException("交易服务器地址未指定！The Server URL had not been indicated");
			}
			Document request = parse(requestXML);
			Element root = request.getDocumentElement();
			tagName = root.getTagName();
			// 登录后的请求都带上当前交易账户(切换账户只改TraderUtil.trac)
			if (!"login".equalsIgnoreCase(tagName) && TraderUtil.trac != null
					&& root.getElementsByTagName("account_id").getLength() == 0) {
				// Added only when the request has no account_id yet. The document is then
				// serialized again and replaces the original text.
				Element account = request.createElement("account_id");
				account.appendChild(request.createTextNode(TraderUtil.trac));
				root.appendChild(account);
				requestXML = TraderUtil.callWriteXmlString(request, "UTF-8");
			}

			String responseXML = post(requestXML);
			Element response = parse(responseXML).getDocumentElement();
			// A result of "0" marks success. Other values leave the shared state untouched, except
			// for logout.
			boolean success = "0".equals(response.getAttribute("result"));
			if ("login".equalsIgnoreCase(tagName) && success) {
				saveAccounts(response);
				// The login id is taken from the request's userid, not from the reply.
				TraderUtil.tradeLoginId = NumberUtil.getElementsByTagName(root, "userid");
				TraderUtil.tradeLoginState = 0;
			} else if ("logout".equalsIgnoreCase(tagName)) {
				TraderUtil.tradeLoginState = -1;
			} else if ("query_todayorder".equalsIgnoreCase(tagName) && success) {
				saveOrders(response);
			}
			// Failed replies from the server are returned as they came; only exceptions produce
			// the generated error XML.
			return responseXML;
		} catch (Exception e) {
			e.printStackTrace();
			// Connect and read timeouts arrive as SocketTimeoutException and map to the busy code.
			// Parse, HTTP and all other errors map to the network-error code.
			String errorCode = (e instanceof SocketTimeoutException) ? TraderUtil.TRADE_NET_BUSY_CODE
					: TraderUtil.TRADE_NET_ERROR_CODE;
			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			// The wrapper is named after the request, so a login request gets <login_response
			// result="-1">.
			xmlContent.append("<" + tagName + "_response result=\"-1\">\r\n");
			xmlContent.append(TraderUtil.getErrorXMLContent(errorCode, e.getMessage(), "N"));
			xmlContent.append("</" + tagName + "_response>");
			return xmlContent.toString();
		}
	}

	/**
	 * 购买力：当前账户资金中的可用余额
	 */
	@Override
	public String getBuyingPower(String stockCode) {
		// Goes through excuteXML, so the current account is appended automatically.
		String xml = excuteXML("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<query_balance></query_balance>");
		try {
			Element response = parse(xml).getDocumentElement();
			if ("0".equals(response.getAttribute("result"))) {
				// Returns "" when the balance tag is missing, and null when the reply fails or
				// cannot be parsed.
				return NumberUtil.getElementsByTagName(response, "available_balance");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void receiveResponse(byte[] data) {
		// HTTP交易，没有socket数据
	}

	@Override
	public void closeConnection() {
		// 每个请求一个HTTP连接，没有常驻连接
	}

	@Override
	public boolean isExistOrderInfo(String orderId) {
		// Checks only the orders from the latest successful today-order query. Before any such
		// query the list is empty, so the answer is false.
		for (TFS_Model.OrderInfo orderInfo : orderMain.orderList) {
			if (orderInfo.orderId != null && orderInfo.orderId.equals(orderId)) {
				return true;
			}
		}
		return false;
	}

	/** 登录应答中第一个account_id为默认账户，全部账户存入TraderUtil.accountMain */
	private void saveAccounts(Element response) {
		TFS_Model.AccountMain accountMain = new TFS_Model.AccountMain();
		accountMain.result = "1";
		// Every account_id anywhere in the reply is taken, in document order.
		NodeList accounts = response.getElementsByTagName("account_id");
		for (int i = 0; i < accounts.getLength(); i++) {
			TFS_Model.AccountInfo accountInfo = new TFS_Model.AccountInfo();
			accountInfo.accountId = accounts.item(i).getTextContent();
			accountMain.accountList.add(accountInfo);
		}
		TraderUtil.accountMain = accountMain;
		if (!accountMain.accountList.isEmpty()) {
			// An empty account list leaves the previously selected account in place.
			TraderUtil.trac = accountMain.accountList.get(0).accountId;
		}
	}

	private void saveOrders(Element response) {
		TFS_Model.OrderMain orders = new TFS_Model.OrderMain();
		NodeList orderIds = response.getElementsByTagName("order_id");
		for (int i = 0; i < orderIds.getLength(); i++) {
			TFS_Model.OrderInfo orderInfo = new TFS_Model.OrderInfo();
			orderInfo.orderId = orderIds.item(i).getTextContent();
			orders.orderList.add(orderInfo);
		}
		orderMain = orders;
	}

	private String post(String requestXML) throws Exception {
		String url = getServerURL();
		if (url.indexOf("://") == -1) {
			url = "http://" + url;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(receiveDataTimeout);
			conn.setReadTimeout(receiveDataTimeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(requestXML.getBytes("UTF-8"));
			os.close();
			// HttpURLConnection throws here on an error status such as 500, and excuteXML turns
			// that into the network-error reply.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			is.close();
			return out.toString("UTF-8");
		} finally {
			// Disconnecting in finally releases the connection even when writing or reading
			// throws.
			conn.disconnect();
		}
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// Rejects any document that contains a DOCTYPE, so DTDs and entity definitions are
			// never processed.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			// 解析器不支持该特性时忽略
		}
		DocumentBuilder db = dbf.newDocumentBuilder();
		// A StringReader feeds the Java string as it is, so any encoding named in the XML
		// declaration has no effect.
		return db.parse(new InputSource(new StringReader(xml)));
	}
}
