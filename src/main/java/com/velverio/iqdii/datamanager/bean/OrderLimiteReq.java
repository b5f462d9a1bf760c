/*
 * Builds a request for one item and market and serializes it in toString into an XML document with
 * a calc_placeorder_limit root. Each value is passed through escapeXml before it is written.
 */
package com.velverio.iqdii.datamanager.bean;

public class OrderLimiteReq extends BaseReqBean{
	public String item_code;
	public String market_code;
	
	public OrderLimiteReq(String code, String marketCode){
		this.item_code = code;
		this.market_code = marketCode;
	}
	
	public String getItem_code() {
		return item_code;
	}
	public void setItem_code(String item_code) {
		this.item_code = item_code;
	}
	public String getMarket_code() {
		return market_code;
	}
	public void setMarket_code(String market_code) {
		this.market_code = market_code;
	}
	
	@Override
	public String toString() {
		StringBuffer requestXML = new StringBuffer();
		// The declaration ends with CR LF, and the body follows on a single line with item_code
		// written before market_code.
		requestXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		requestXML.append("<calc_placeorder_limit>");
		requestXML.append("<item_code>" + escapeXml(item_code) + "</item_code>");
		requestXML.append("<market_code>" + escapeXml(market_code) + "</market_code>");
		requestXML.append("</calc_placeorder_limit>");
		return requestXML.toString();
	}

	// Escapes XML special characters; null stays null so it is still written as "null"
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// The & replacement runs first; if it ran later, it would turn the & of entities already
		// produced, such as &lt;, into &amp;lt;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
}
