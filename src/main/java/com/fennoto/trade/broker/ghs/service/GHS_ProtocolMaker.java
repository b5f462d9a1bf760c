/*
 * Builds the XML request strings for a trading protocol, one public method per request type, and
 * each returns a complete UTF-8 document as a String. Every method follows the same path: a fresh
 * XmlSerializer writes into a new StringWriter, the root element gets a msgnum attribute taken
 * from the static GHS_TradeDataService.msgnum counter, fixed-order child elements carry the
 * caller's values as text, and a closing language element is always "0". The only state touched
 * across calls is that shared counter, which each call advances by one, and this class keeps no
 * instance state of its own. Any exception during building is printed and rethrown as an unchecked
 * RuntimeException with a fixed message.
 */
package com.fennoto.trade.broker.ghs.service;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 交易协议制作器
 *
 */
public class GHS_ProtocolMaker {
	
	/**
	 * Written as the text of the terminal_type element by every builder except the
	 * password-change, login, bind and unbind requests, which have no terminal_type element at
	 * all.
	 */
	private final static String TERMINAL_TYPE="ANDROID";

	/**
	 * Builds a change_tradepassword request whose children are the account class, account id,
	 * company id, old password, new password and language, in that order. The password strings go
	 * in as element text exactly as given; XmlSerializer.text escapes markup characters such as
	 * "<" and "&", so such a password becomes an entity in the output rather than breaking the
	 * document.
	 */
	public String makeModifyTradePwd(String user_id_cls,String user_id,String company_id,
			String old_pwd,String new_pwd){
		// The whole build sits in one try, so a failure at any step from setOutput to toString
		// ends in the same RuntimeException below.
		try {
		    // A new serializer and writer per call means no buffer is shared between calls, so the
		    // returned string holds exactly one document.
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    // setOutput must come before startDocument; the serializer has nowhere to write until
		    // it has a target.
		    serializer.setOutput(writer);
		    // Emits the XML declaration with encoding "UTF-8" and standalone set to yes; the
		    // encoding only labels the text here, since a StringWriter holds chars, not bytes.
		    serializer.startDocument("UTF-8", true);
		    // Tags use the empty namespace, so names appear unprefixed, for example
		    // <change_tradepassword>.
		    serializer.startTag("","change_tradepassword");
		    // XmlPull only accepts an attribute right after startTag and before any child or text,
		    // so this call must stay directly after the root tag. Post-increment uses the current
		    // counter value and then advances it: with msgnum at 7 the root gets
		    // msgnum="Android_7" and the field becomes 8. The number is used up even if a later
		    // step throws.
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    // Each child is a start tag, its text and a matching end tag; the order of these calls
		    // is the order of the elements in the output.
		    serializer.startTag("","user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("","user_id_cls");

		    serializer.startTag("","user_id");
		    serializer.text(user_id);
		    serializer.endTag("","user_id");

		    serializer.startTag("","company_id");
		    serializer.text(company_id);
		    serializer.endTag("","company_id");

		    serializer.startTag("","old_pwd");
		    serializer.text(old_pwd);
		    serializer.endTag("","old_pwd");

		    serializer.startTag("","new_pwd");
		    serializer.text(new_pwd);
		    serializer.endTag("","new_pwd");

		    // Fixed at "0" instead of being taken from a parameter, so every request built by this
		    // class carries the same language value.
		    serializer.startTag("","language");
		    serializer.text("0");
		    serializer.endTag("","language");
		    
		    // Closing the root before endDocument keeps the tag stack balanced; endDocument then
		    // closes any tags still open and flushes the serializer into the writer.
		    serializer.endTag("","change_tradepassword");
		    serializer.endDocument();
		    // On a StringWriter flush and close have no effect, so the buffer stays readable by
		    // toString after close.
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	// The stack trace goes to standard error, and the new exception is built from a
	    	// message only, with no cause attached, so callers see just the fixed text.
	    	e.printStackTrace();
    		// Unchecked, so callers need no throws clause; a failed build propagates unless some
    		// caller catches RuntimeException.
    		throw new RuntimeException("protocal maker: change pwd xml error");
	    }

	}
	
	
	/**
	 * Builds a login request: account class, account id, company id, login type and password, then
	 * language. Like the password change, it has no terminal_type element. It uses one msgnum
	 * value from the shared counter.
	 */
	public String makeLogin(String user_id_cls,String user_id,String company_id,
			String login_type,String user_pwd){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    serializer.startTag("","login");
		    // The counter is shared with every other builder, so requests of different types draw
		    // from one sequence: a login built right after a password change that used 7 gets
		    // msgnum="Android_8".
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");
		    
		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");
		    
		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "login_type");
		    serializer.text(login_type);
		    serializer.endTag("", "login_type");

		    // The password is written as plain element text; the serializer escapes markup
		    // characters but otherwise passes the value through unchanged.
		    serializer.startTag("", "user_pwd");
		    serializer.text(user_pwd);
		    serializer.endTag("", "user_pwd");
		    
		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","login");
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: login xml error");
	    }

	}
	
	
	/**
	 * Builds a setbindsign request with the same fields as makeLogin plus a login_code element
	 * between login_type and user_pwd. It has no terminal_type element.
	 */
	public String makeBindSign(String user_id_cls,String user_id,String company_id,
			String login_type,String login_code,String user_pwd){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    serializer.startTag("","setbindsign");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");
		    
		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");
		    
		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "login_type");
		    serializer.text(login_type);
		    serializer.endTag("", "login_type");
		    
		    // login_code sits after login_type and before user_pwd; moving these calls would
		    // change the element order in the output.
		    serializer.startTag("", "login_code");
		    serializer.text(login_code);
		    serializer.endTag("", "login_code");

		    serializer.startTag("", "user_pwd");
		    serializer.text(user_pwd);
		    serializer.endTag("", "user_pwd");
		    
		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","setbindsign");
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    // The returned string is the whole document, declaration included, built in memory.
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: change pwd xml error");
	    }

	}
	
	
	/**
	 * Builds a delbindsign request with only account class, account id and company id followed by
	 * language. With four children it has the fewest elements of any builder here, and no
	 * terminal_type.
	 */
	public String makeUnBindSign(String user_id_cls,String user_id,String company_id){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    serializer.startTag("","delbindsign");
		    // Each call, even one that fails later, advances the shared counter by one.
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");
		    
		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");
		    
		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","delbindsign");
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: change pwd xml error");
	    }

	}
	
	
	/**
	 * Builds a cash_infor_all request: the three identity fields, then currency, terminal_type and
	 * language. Currency is written as given, with no check of its value.
	 */
	public String makeCashInfo(String user_id_cls,String user_id,String company_id,
			String currency){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    serializer.startTag("","cash_infor_all");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "currency");
		    serializer.text(currency);
		    serializer.endTag("", "currency");

		    // terminal_type follows the request-specific fields and sits right before language,
		    // the same ending used by every builder that writes it.
		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","cash_infor_all");
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: get cash info xml error");
	    }

	}

	
	/**
	 * Builds a holding_stock request with just the three identity fields, followed by
	 * terminal_type and language.
	 */
	public String makeHoldingStock(String user_id_cls,String user_id,String company_id){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    serializer.startTag("","holding_stock");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","holding_stock");
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: get holding stock xml error");
	    }

	}

	
	/**
	 * Builds a max_tradeqty request: the identity fields, then market, trd_id, secu_code and
	 * order_price, with no quantity element. The price arrives as a String and is written
	 * verbatim, so a caller's formatting such as "10.50" versus "10.5" reaches the output
	 * unchanged.
	 */
	public String makeBuyMax(String user_id_cls,String user_id,String company_id,
			String market,String trd_id,String secu_code,String order_price){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    serializer.startTag("","max_tradeqty");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "market");
		    serializer.text(market);
		    serializer.endTag("", "market");

		    serializer.startTag("", "trd_id");
		    serializer.text(trd_id);
		    serializer.endTag("", "trd_id");

		    serializer.startTag("", "secu_code");
		    serializer.text(secu_code);
		    serializer.endTag("", "secu_code");

		    // No parsing or range check happens here; an empty or non-numeric price is serialized
		    // as is.
		    serializer.startTag("", "order_price");
		    serializer.text(order_price);
		    serializer.endTag("", "order_price");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","max_tradeqty");
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: get max buy xml error");
	    }

	}
	
	
	/**
	 * Builds a place_order request: the same fields as makeBuyMax plus order_qty, then a
	 * character_ter element, an ext_serial_no element, terminal_type and language. Price and
	 * quantity are strings written verbatim.
	 */
	public String makePlaceOrder(String user_id_cls,String user_id,String company_id,
			String market,String trd_id,String secu_code,
			String order_price,String order_qty,String character_ter){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    serializer.startTag("","place_order");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "market");
		    serializer.text(market);
		    serializer.endTag("", "market");

		    serializer.startTag("", "trd_id");
		    serializer.text(trd_id);
		    serializer.endTag("", "trd_id");

		    serializer.startTag("", "secu_code");
		    serializer.text(secu_code);
		    serializer.endTag("", "secu_code");

		    serializer.startTag("", "order_price");
		    serializer.text(order_price);
		    serializer.endTag("", "order_price");

		    serializer.startTag("", "order_qty");
		    serializer.text(order_qty);
		    serializer.endTag("", "order_qty");

		    // The text is the literal lowercase "android", while terminal_type below carries the
		    // uppercase constant "ANDROID".
		    serializer.startTag("", "character_ter");
		    serializer.text("android");
		    serializer.endTag("", "character_ter");

		    // The serial is the current time as a decimal count of milliseconds, e.g.
		    // "1234567890123", read at build time. Rebuilding a request gives it a new serial, and
		    // two requests built within the same millisecond carry the same value.
		    serializer.startTag("", "ext_serial_no");
		    serializer.text(String.valueOf(System.currentTimeMillis()));
		    serializer.endTag("", "ext_serial_no");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","place_order");
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: get place order xml error");
	    }

	}
	
	
	/**
	 * Builds a cancel_order request that names the order by order_id along with market and trd_id.
	 * Here ext_serial_no is written before character_ter, the reverse of makePlaceOrder, so the
	 * two documents differ in element order.
	 */
	public String makeCancelOrder(String user_id_cls,String user_id,String company_id,
			String market,String trd_id,String order_id){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    
		    serializer.startTag("","cancel_order");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "market");
		    serializer.text(market);
		    serializer.endTag("", "market");

		    serializer.startTag("", "trd_id");
		    serializer.text(trd_id);
		    serializer.endTag("", "trd_id");

		    serializer.startTag("", "order_id");
		    serializer.text(order_id);
		    serializer.endTag("", "order_id");

		    // Millisecond timestamp read when this line runs, not when the request is sent.
		    serializer.startTag("", "ext_serial_no");
		    serializer.text(String.valueOf(System.currentTimeMillis()));
		    serializer.endTag("", "ext_serial_no");

		    serializer.startTag("", "character_ter");
		    serializer.text("android");
		    serializer.endTag("", "character_ter");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","cancel_order");
		    
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: get cancel order xml error");
	    }

	}
	
	
	/**
	 * Builds a today_order request with the three identity fields plus terminal_type and language.
	 */
	public String makeTodayOrder(String user_id_cls,String user_id,String company_id){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    
		    serializer.startTag("","today_order");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","today_order");
		    
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: today order xml error");
	    }

	}
	
	
	/**
	 * Builds a history_order request with begin_date and end_date written as given; the code
	 * checks neither their format nor whether begin_date comes before end_date.
	 */
	public String makeHistoryOrder(String user_id_cls,String user_id,String company_id,
			String begin_date,String end_date){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    
		    serializer.startTag("","history_order");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    // Dates are inserted as plain text between the identity fields and terminal_type.
		    serializer.startTag("", "begin_date");
		    serializer.text(begin_date);
		    serializer.endTag("", "begin_date");

		    serializer.startTag("", "end_date");
		    serializer.text(end_date);
		    serializer.endTag("", "end_date");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","history_order");
		    
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: history order xml error");
	    }

	}
	
	
	/**
	 * Builds a today_trade request with the same children as makeTodayOrder under a different root
	 * element.
	 */
	public String makeTodayTrade(String user_id_cls,String user_id,String company_id){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    
		    serializer.startTag("","today_trade");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","today_trade");
		    
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: today order xml error");
	    }

	}
	
	
	/**
	 * Builds a history_trade request with the same children as makeHistoryOrder, date strings
	 * included, under a different root element.
	 */
	public String makeHistoryTrade(String user_id_cls,String user_id,String company_id,
			String begin_date,String end_date){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    
		    serializer.startTag("","history_trade");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "begin_date");
		    serializer.text(begin_date);
		    serializer.endTag("", "begin_date");

		    serializer.startTag("", "end_date");
		    serializer.text(end_date);
		    serializer.endTag("", "end_date");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","history_trade");
		    
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: history order xml error");
	    }

	}
	
	
	/**
	 * Builds a stock_infor request keyed by secu_code and secu_cls with company_id and market. It
	 * writes no user_id_cls or user_id element, unlike the account-based builders.
	 */
	public String makeStockInfo(String secu_code,String secu_cls,
			String company_id,String market){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    serializer.startTag("","stock_infor");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "secu_code");
		    serializer.text(secu_code);
		    serializer.endTag("", "secu_code");
		    
		    serializer.startTag("", "secu_cls");
		    serializer.text(secu_cls);
		    serializer.endTag("", "secu_cls");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "market");
		    serializer.text(market);
		    serializer.endTag("", "market");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","stock_infor");
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker:  stock info xml error");
	    }

	}
	
	
	/**
	 * Builds a market_infor request: the same fields as makeStockInfo but without secu_cls.
	 */
	public String makeMarketInfo(String secu_code,
			String company_id,String market){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    serializer.startTag("","market_infor");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "secu_code");
		    serializer.text(secu_code);
		    serializer.endTag("", "secu_code");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "market");
		    serializer.text(market);
		    serializer.endTag("", "market");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","market_infor");
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker:  market info xml error");
	    }

	}

	
	/**
	 * Builds a bankto_market request: identity fields, currency, cptl_amt, ext_inst and
	 * ext_acc_pwd, then ext_serial_no, character_ter, terminal_type and language. The amount and
	 * password are written verbatim as strings.
	 */
	public String makeBankToBroker(String user_id_cls,String user_id,String company_id,
			String currency,String cptl_amt,String ext_inst,String ext_acc_pwd){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    
		    serializer.startTag("","bankto_market");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "currency");
		    serializer.text(currency);
		    serializer.endTag("", "currency");

		    // The amount is not parsed or validated; whatever text the caller supplies becomes the
		    // element content.
		    serializer.startTag("", "cptl_amt");
		    serializer.text(cptl_amt);
		    serializer.endTag("", "cptl_amt");

		    serializer.startTag("", "ext_inst");
		    serializer.text(ext_inst);
		    serializer.endTag("", "ext_inst");

		    serializer.startTag("", "ext_acc_pwd");
		    serializer.text(ext_acc_pwd);
		    serializer.endTag("", "ext_acc_pwd");

		    // The serial is read from the clock at build time, in milliseconds.
		    serializer.startTag("", "ext_serial_no");
		    serializer.text(String.valueOf(System.currentTimeMillis()));
		    serializer.endTag("", "ext_serial_no");

		    serializer.startTag("", "character_ter");
		    serializer.text("android");
		    serializer.endTag("", "character_ter");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","bankto_market");
		    
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: bank to broker xml error");
	    }

	}

	
	/**
	 * Builds a marketto_bank request with the same shape as makeBankToBroker, except that the
	 * password element is named acc_pwd and the terminal marker element is named charracter_ter.
	 */
	public String makeBrokerToBank(String user_id_cls,String user_id,String company_id,
			String currency,String cptl_amt,String ext_inst,String acc_pwd){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    
		    serializer.startTag("","marketto_bank");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "currency");
		    serializer.text(currency);
		    serializer.endTag("", "currency");

		    serializer.startTag("", "cptl_amt");
		    serializer.text(cptl_amt);
		    serializer.endTag("", "cptl_amt");

		    serializer.startTag("", "ext_inst");
		    serializer.text(ext_inst);
		    serializer.endTag("", "ext_inst");

		    serializer.startTag("", "acc_pwd");
		    serializer.text(acc_pwd);
		    serializer.endTag("", "acc_pwd");

		    serializer.startTag("", "ext_serial_no");
		    serializer.text(String.valueOf(System.currentTimeMillis()));
		    serializer.endTag("", "ext_serial_no");

		    // Elements are written under the exact names given, so charracter_ter here and
		    // character_ter in makeBankToBroker produce differently named elements.
		    serializer.startTag("", "charracter_ter");
		    serializer.text("android");
		    serializer.endTag("", "charracter_ter");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","marketto_bank");
		    
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: market_to_bank xml error");
	    }

	}

	
	/**
	 * Builds a tranfer_result request: identity fields, currency and sec_acc, then ext_serial_no,
	 * charracter_ter, terminal_type and language.
	 */
	public String makeBankTransferQuery(String user_id_cls,String user_id,String company_id,
			String currency,String sec_acc){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    
		    serializer.startTag("","tranfer_result");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "currency");
		    serializer.text(currency);
		    serializer.endTag("", "currency");

		    serializer.startTag("", "sec_acc");
		    serializer.text(sec_acc);
		    serializer.endTag("", "sec_acc");

		    // A fresh millisecond timestamp is attached to this query as well, read when the
		    // document is built.
		    serializer.startTag("", "ext_serial_no");
		    serializer.text(String.valueOf(System.currentTimeMillis()));
		    serializer.endTag("", "ext_serial_no");

		    serializer.startTag("", "charracter_ter");
		    serializer.text("android");
		    serializer.endTag("", "charracter_ter");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","tranfer_result");
		    
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: tranfer_result xml error");
	    }

	}

	
	/**
	 * Builds a querybindinfor request: identity fields, then ext_serial_no, charracter_ter,
	 * terminal_type and language, with no request-specific input.
	 */
	public String makeQueryBindInfor(String user_id_cls,String user_id,String company_id){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    
		    serializer.startTag("","querybindinfor");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    // Same clock-based serial as the other bank-related builders.
		    serializer.startTag("", "ext_serial_no");
		    serializer.text(String.valueOf(System.currentTimeMillis()));
		    serializer.endTag("", "ext_serial_no");

		    serializer.startTag("", "charracter_ter");
		    serializer.text("android");
		    serializer.endTag("", "charracter_ter");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","querybindinfor");
		    
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: querybindinfor xml error");
	    }

	}

	
	/**
	 * Builds a bankremain request: identity fields, currency and ext_inst, followed by the same
	 * serial, charracter_ter, terminal_type and language elements as the other bank builders.
	 */
	public String makeBankRemain(String user_id_cls,String user_id,String company_id,
			String currency,String ext_inst){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    
		    serializer.startTag("","bankremain");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    serializer.startTag("", "currency");
		    serializer.text(currency);
		    serializer.endTag("", "currency");

		    serializer.startTag("", "ext_inst");
		    serializer.text(ext_inst);
		    serializer.endTag("", "ext_inst");

		    // Serial from System.currentTimeMillis at build time.
		    serializer.startTag("", "ext_serial_no");
		    serializer.text(String.valueOf(System.currentTimeMillis()));
		    serializer.endTag("", "ext_serial_no");

		    serializer.startTag("", "charracter_ter");
		    serializer.text("android");
		    serializer.endTag("", "charracter_ter");

		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","bankremain");
		    
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker: bankremain xml error");
	    }

	}

	
	/**
	 * Builds a bank_account request with exactly the same children as makeQueryBindInfor, under a
	 * bank_account root instead.
	 */
	public String makeBankAccount(String user_id_cls,String user_id,String company_id){
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    
		    serializer.setOutput(writer);
		    serializer.startDocument("UTF-8", true);
		    
		    serializer.startTag("","bank_account");
		    serializer.attribute("","msgnum","Android_"+GHS_TradeDataService.msgnum++);
		    
		    serializer.startTag("", "user_id_cls");
		    serializer.text(user_id_cls);
		    serializer.endTag("", "user_id_cls");

		    serializer.startTag("", "user_id");
		    serializer.text(user_id);
		    serializer.endTag("", "user_id");

		    serializer.startTag("", "company_id");
		    serializer.text(company_id);
		    serializer.endTag("", "company_id");

		    // Serial from the clock at build time; this builder takes no input beyond the identity
		    // fields.
		    serializer.startTag("", "ext_serial_no");
		    serializer.text(String.valueOf(System.currentTimeMillis()));
		    serializer.endTag("", "ext_serial_no");

		    serializer.startTag("", "charracter_ter");
		    serializer.text("android");
		    serializer.endTag("", "charracter_ter");
		    
		    serializer.startTag("", "terminal_type");
		    serializer.text(TERMINAL_TYPE);
		    serializer.endTag("", "terminal_type");

		    serializer.startTag("", "language");
		    serializer.text("0");
		    serializer.endTag("", "language");
		    
		    serializer.endTag("","bank_account");
		    
		    serializer.endDocument();
		    writer.flush();
		    writer.close();
		    
		    return writer.toString();
		} catch(Exception e){
	    	// As in every builder, the trace is printed and only a message-only RuntimeException
	    	// reaches the caller.
	    	e.printStackTrace();
    		throw new RuntimeException("protocal maker:bank_account xml error");
	    }

	}

}
