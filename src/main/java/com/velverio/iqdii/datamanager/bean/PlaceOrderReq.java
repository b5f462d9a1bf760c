/*
 * Collects the seven values of an order placement from the constructor and turns them into XML
 * request text in toString, with a placeorder root and each value escaped by escapeXml. The
 * XStreamAlias annotation maps the class to the same placeorder element name for XStream. toString
 * builds its text by hand, so a field added here must also be appended there to appear in that
 * text.
 */
package com.velverio.iqdii.datamanager.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 下单请求
 *
 */
@XStreamAlias("placeorder")
public class PlaceOrderReq extends BaseReqBean {
	public String market_code;
	public String item_code;
	public String order_side;
	public String order_pricetype;
	public String order_price;
	public String order_qty;
	public String password;

	/**
	 * Arguments are assigned in the order given, with marketCode before code, unlike
	 * OrderLimiteReq, which takes code first. Swapping the first two arguments silently exchanges
	 * item and market in the output.
	 */
	public PlaceOrderReq(String marketCode, String code, String sideType,
			String priceType, String price, String qty, String pass) {
		super();
		this.market_code = marketCode;
		this.item_code = code;
		this.order_side = sideType;
		this.order_pricetype = priceType;
		this.order_price = price;
		this.order_qty = qty;
		this.password = pass;
	}

	public String getMarket_code() {
		return market_code;
	}

	public void setMarket_code(String market_code) {
		this.market_code = market_code;
	}

	public String getItem_code() {
		return item_code;
	}

	public void setItem_code(String item_code) {
		this.item_code = item_code;
	}

	public String getOrder_side() {
		return order_side;
	}

	public void setOrder_side(String order_side) {
		this.order_side = order_side;
	}

	public String getOrder_pricetype() {
		return order_pricetype;
	}

	public void setOrder_pricetype(String order_pricetype) {
		this.order_pricetype = order_pricetype;
	}

	public String getOrder_price() {
		return order_price;
	}

	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}

	public String getOrder_qty() {
		return order_qty;
	}

	public void setOrder_qty(String order_qty) {
		this.order_qty = order_qty;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 拼接下单请求xml
	 */
	@Override
	public String toString() {
		StringBuffer requestXML = new StringBuffer();
		requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		requestXML.append("<placeorder>");
		requestXML.append("<item_code>" + escapeXml(item_code) + "</item_code>");
		requestXML.append("<market_code>" + escapeXml(market_code) + "</market_code>");
		requestXML.append("<order_side>" + escapeXml(order_side) + "</order_side>");
		requestXML.append("<order_pricetype>" + escapeXml(order_pricetype)
				+ "</order_pricetype>");
		requestXML.append("<order_price>" + escapeXml(order_price) + "</order_price>");
		requestXML.append("<order_qty>" + escapeXml(order_qty) + "</order_qty>");
		// The password passes through the same escaping as the other values, so a password
		// containing < or & appears as &lt; or &amp; in the text.
		requestXML.append("<password>" + escapeXml(password) + "</password>");
		requestXML.append("</placeorder>");
		return requestXML.toString();
	}

	// Escapes XML special characters; null stays null so it is still written as "null"
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// The & replacement runs first so that the & inside entities produced by the later
		// replacements is not escaped a second time.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
