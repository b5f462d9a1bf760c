/*
 * Turns XML responses from the trading server into response beans for logout, login with its
 * accounts, per-currency balances, holdings, a stock quote, order limits, place/modify/cancel
 * results, order and trade lists, and password change. Each parsing loop follows one pattern:
 * strip "&", wrap the string's bytes in a ByteArrayInputStream, step through pull-parser events,
 * and on each START_TAG match the tag name case-insensitively, copying either the root's result
 * attribute or the element text into the bean. Repeating records start on a fixed first tag and
 * are appended to their list on a fixed last tag, so record tags must arrive in that order. The
 * order and trade queries share getOrderList and getTradeList, and the three order actions share
 * getDownOrderStatus.
 */
package com.velverio.iqdii.datamanager;

import android.util.Xml;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.Account;
import com.velverio.iqdii.datamanager.bean.BaseResBean;
import com.velverio.iqdii.datamanager.bean.CancelOrderRes;
import com.velverio.iqdii.datamanager.bean.ChangeLoginPasswordRes;
import com.velverio.iqdii.datamanager.bean.Currency;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.LoginRes;
import com.velverio.iqdii.datamanager.bean.LogoutRes;
import com.velverio.iqdii.datamanager.bean.ModifyOrderRes;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.OrderLimiteRes;
import com.velverio.iqdii.datamanager.bean.PlaceOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryBalanceRes;
import com.velverio.iqdii.datamanager.bean.QueryHistoryOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryHistoryTradeRes;
import com.velverio.iqdii.datamanager.bean.QueryHoldingRes;
import com.velverio.iqdii.datamanager.bean.QueryTodayOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryTodayTradeRes;
import com.velverio.iqdii.datamanager.bean.StockInfoRes;
import com.velverio.iqdii.datamanager.bean.Trade;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each method builds its own parser, stream and result bean and never writes to this object's
 * inherited state, so one instance can serve successive calls without one parse affecting the
 * next.
 */
public class XmlDataParser extends BaseResBean {

	/**
	 * 解析登出信息
	 * 
	 * @param xml
	 * @return
	 */
	public LogoutRes parserLogoutInfo(String xml) {

		// A bare "&" is not legal XML and makes the pull parser throw, so every "&" is removed
		// first. This also turns an entity such as "&amp;" into "amp;". The xml argument must not
		// be null, because contains() is called before the null check below.
		if(xml.contains("&"))
			xml = xml.replace("&", "");
		
		// The bean is created before parsing, so blank input or a parse that fails part way still
		// returns it, with unset fields left at their defaults.
		LogoutRes logoutData = new LogoutRes();
		ByteArrayInputStream inputStream = null;
		// 实例一个pull类。
		XmlPullParser parser = Xml.newPullParser();
		try {
			// Blank or whitespace-only input returns the empty bean. getBytes() uses the platform
			// default charset, which is UTF-8 on Android and matches the encoding passed to
			// setInput.
			if (xml != null && !xml.trim().equals(""))
				inputStream = new ByteArrayInputStream(xml.getBytes());
			else
				return logoutData;
			parser.setInput(inputStream, "UTF-8");
			// The parser starts on START_DOCUMENT, and the loop advances with next() at its bottom
			// until END_DOCUMENT, handling only START_TAG events.
			int eventType = parser.getEventType();
			String tag = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// The result comes from the root element's result attribute. Both "1" and "0"
					// are stored as "1", so a caller that tests for "1" sees either one as
					// success, while any other value, including null when the attribute is absent,
					// is stored unchanged. Example: result="0" gives getResult() "1", and
					// result="-2" gives "-2".
					if (tag.equalsIgnoreCase("logout_response")) {
						if("1".equals(parser.getAttributeValue(null, "result")))
						{
							logoutData.setResult("1");
						}
						else if("0".equals(parser.getAttributeValue(null, "result")))
						{
							logoutData.setResult("1");
						}
						else
						{
							logoutData.setResult(parser.getAttributeValue(null, "result"));
						}
						
					}else if (tag.equalsIgnoreCase("error_code")) {
						
						// nextText() returns the element's text and leaves the parser on that
						// element's END_TAG, so the next() at the bottom of the loop moves on to
						// the following sibling rather than re-reading this element's text.
						logoutData.setError_code(parser.nextText());

					} else if (tag.equalsIgnoreCase("error_message")) {

						logoutData.setError_message(parser.nextText());

					}
					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;

				}
				eventType = parser.next();

			}

			// Closing a ByteArrayInputStream has no effect on its data, and this line is reached
			// only when the loop reaches END_DOCUMENT without throwing.
			inputStream.close();
		} catch (XmlPullParserException e) {
			// Malformed XML ends parsing here, and any fields set before the error stay on the
			// returned bean.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return logoutData;

	}

	/**
	 * 登陆以后解析帐号信息
	 * 
	 * @param xml
	 * @return
	 */
	public LoginRes parserAccountInfo(String xml) {
		
		if(xml.contains("&"))
			xml = xml.replace("&", "");

		LoginRes loginData = new LoginRes();
		ByteArrayInputStream inputStream = null;
		// Holds the Account record being filled. It stays null until a second account_id has been
		// seen.
		Account account = null;
		List<Account> accounts = new ArrayList<Account>();
		// Counts account_id elements seen so far, and so decides whether the next account_id is
		// the default account or the start of a new Account.
		int i = 0;

		// Stays empty when the response has no account_id, and is stored as the login's account_id
		// after parsing.
		String defaultAccount = "";

		// 实例一个pull类。
		XmlPullParser parser = Xml.newPullParser();
		try {

			if (xml != null && !xml.trim().equals(""))
				inputStream = new ByteArrayInputStream(xml.getBytes());

			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			String tag = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// Same result mapping as the logout response: "0" and "1" are both stored as
					// "1", and any other value is kept as sent.
					if (tag.equalsIgnoreCase("login_response")) {
						if("1".equals(parser.getAttributeValue(null, "result")))
						{
							loginData.setResult("1");
						}
						else if("0".equals(parser.getAttributeValue(null, "result")))
						{
							loginData.setResult("1");
						}
						else
						{
							loginData.setResult(parser.getAttributeValue(null, "result"));
						}
						
					} else if (tag.equalsIgnoreCase("username")) {
						loginData.setUsername(parser.nextText());
					} else if (tag.equalsIgnoreCase("account_id")) {

						// The first account_id in the document becomes the default account and
						// creates no Account; each later one starts a new Account. Example: ids A,
						// B, C give defaultAccount "A" and list entries for B and C only, each
						// added once its initial_recharge arrives.
						if (i == 0) {
							defaultAccount = parser.nextText();
						} else {
							account = new Account();
							account.setAccount_id(parser.nextText());
						}
						i++;
					} else if (tag.equalsIgnoreCase("stock_type")) {

						// stock_type, stock_typeinfo and initial_recharge write into the Account
						// made by the latest non-first account_id, so in the XML they must come
						// after that account_id.
						account.setStock_type(parser.nextText());

					} else if (tag.equalsIgnoreCase("stock_typeinfo")) {

						account.setStock_typeinfo(parser.nextText());

					} else if (tag.equalsIgnoreCase("initial_recharge")) {

						account.setInitial_recharge(parser.nextText());
						// initial_recharge closes a record. An account is listed only here, so an
						// account without this tag never reaches the list.
						accounts.add(account);

					} else if (tag.equalsIgnoreCase("error_code")) {

						loginData.setError_code(parser.nextText());

					} else if (tag.equalsIgnoreCase("error_message")) {

						loginData.setError_message(parser.nextText());

					}
					break;
				case XmlPullParser.END_TAG:

					break;

				default:
					break;

				}
				eventType = parser.next();

			}

			inputStream.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Both values are set after the try block, so they are set even when a caught parser or
		// I/O exception cuts parsing short; accounts then holds only the records finished before
		// the error.
		loginData.setAccounts(accounts);
		loginData.setAccount_id(defaultAccount);
		return loginData;
	}

	/**
	 * 解析余额信息
	 * 
	 * @param xml
	 * @return
	 */
	public QueryBalanceRes parserBalanceInfo(String xml) {
		
		if(xml.contains("&"))
			xml = xml.replace("&", "");

		QueryBalanceRes queryBalanceRes = new QueryBalanceRes();

		ByteArrayInputStream inputStream = null;
		Currency currency = null;
		// Collects one Currency per currency_code block, and becomes null after parsing if no
		// block finished.
		List<Currency> currencyList = new ArrayList<Currency>();

		// 实例一个pull类。
		XmlPullParser parser = Xml.newPullParser();
		try {

			if (xml != null && !xml.trim().equals(""))
				inputStream = new ByteArrayInputStream(xml.getBytes());

			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			String tag = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();

					// Same root result mapping: "0" and "1" become "1", and anything else is
					// stored as sent.
					if (tag.equalsIgnoreCase("query_balance_response")) {
						
						if("1".equals(parser.getAttributeValue(null, "result")))
						{
							queryBalanceRes.setResult("1");
						}
						else if("0".equals(parser.getAttributeValue(null, "result")))
						{
							queryBalanceRes.setResult("1");
						}
						else
						{
							queryBalanceRes.setResult(parser.getAttributeValue(null, "result"));
						}
					} else if (tag.equalsIgnoreCase("error_message")) {

						queryBalanceRes.setError_message(parser.nextText());

					} else if (tag.equalsIgnoreCase("currency_code")) {

						// currency_code opens a new Currency. The balance tags below write into
						// the most recent one, so each block must begin with currency_code.
						currency = new Currency();
						currency.setCurrency_code(parser.nextText());

					} else if (tag.equalsIgnoreCase("cash_balance")) {

						currency.setCash_balance(parser.nextText());

					} else if (tag.equalsIgnoreCase("available_balance")) {

						currency.setAvailable_balance(parser.nextText());

					} else if (tag.equalsIgnoreCase("market_value")) {

						currency.setMarket_value(parser.nextText());

					} else if (tag.equalsIgnoreCase("total_value")) {

						currency.setTotal_value(parser.nextText());

					} else if (tag.equalsIgnoreCase("frozen_cash")) {

						currency.setFrozen_cash(parser.nextText());

					} else if (tag.equalsIgnoreCase("margin_limit")) {

						currency.setMargin_limit(parser.nextText());

					} else if (tag.equalsIgnoreCase("margin_available")) {

						currency.setMargin_available(parser.nextText());

						// margin_available is the last field of a block and appends the Currency,
						// so a block without it is left out of the list.
						currencyList.add(currency);
						
					}
					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;

				}
				eventType = parser.next();

			}
			inputStream.close();
		} catch (Exception e) {
			// Catches every Exception, including a NullPointerException when a balance tag comes
			// before any currency_code, so the method returns the partly filled bean rather than
			// throwing.
			e.printStackTrace();
		}

		// An empty list is replaced by null, so callers must check getCurrencyList() for null
		// rather than for emptiness.
		if (currencyList.size() == 0)
			currencyList = null;

		queryBalanceRes.setCurrencyList(currencyList);
		return queryBalanceRes;
	}

	/**
	 * 解析持仓信息
	 * 
	 * @param xml
	 * @return
	 */
	public QueryHoldingRes parserHoldingInfo(String xml) {
		
		if(xml.contains("&"))
			xml = xml.replace("&", "");

		QueryHoldingRes queryHoldingRes = new QueryHoldingRes();

		ByteArrayInputStream inputStream = null;
		Holding holding = null;
		List<Holding> holdingList = new ArrayList<Holding>();

		// 实例一个pull类。
		XmlPullParser parser = Xml.newPullParser();
		try {

			if (xml != null && !xml.trim().equals(""))
				inputStream = new ByteArrayInputStream(xml.getBytes());

			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			String tag = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();

					if (tag.equalsIgnoreCase("query_holding_response")) {
						if("1".equals(parser.getAttributeValue(null, "result")))
						{
							queryHoldingRes.setResult("1");
						}
						else if("0".equals(parser.getAttributeValue(null, "result")))
						{
							queryHoldingRes.setResult("1");
						}
						else
						{
							queryHoldingRes.setResult(parser.getAttributeValue(null, "result"));
						}
					} else if (tag.equalsIgnoreCase("error_message")) {

						queryHoldingRes.setError_message(parser.nextText());

					} else if (tag.equalsIgnoreCase("market_code")) {

						// market_code opens a new Holding, and the following tags up to
						// acceptable_value fill it.
						holding = new Holding();
						holding.setMarket_code(parser.nextText());

					} else if (tag.equalsIgnoreCase("item_code")) {
						
						// The item code goes through TraderHelpUtil.formatStockCode only when this
						// holding's market_code equals "HKG". That relies on market_code having
						// come before item_code in the same record; other markets, or a missing
						// market, keep the raw text.
						String stock_code = parser.nextText();
						if(holding.getMarket_code()!=null && holding.getMarket_code().equals("HKG")){
							stock_code = TraderHelpUtil.formatStockCode(stock_code);
						}
						holding.setItem_code(stock_code);

					} else if (tag.equalsIgnoreCase("item_name")) {

						holding.setItem_name(parser.nextText());

					} else if (tag.equalsIgnoreCase("qty_available")) {

						holding.setQty_available(parser.nextText());

					} else if (tag.equalsIgnoreCase("market_value")) {

						holding.setMarket_value(parser.nextText());

					} else if (tag.equalsIgnoreCase("qty_total")) {

						holding.setQty_total(parser.nextText());

					} else if (tag.equalsIgnoreCase("avg_price")) {

						holding.setAvg_price(parser.nextText());

					} else if (tag.equalsIgnoreCase("price")) {

						holding.setPrice(parser.nextText());

					}  else if (tag.equalsIgnoreCase("margin_rate")) {

						holding.setMargin_rate(parser.nextText());

					}else if (tag.equalsIgnoreCase("acceptable_value")) {

						holding.setAcceptable_value(parser.nextText());

						// acceptable_value ends a holding record and appends it, so a holding that
						// lacks it is not returned.
						holdingList.add(holding);
					}
					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;

				}
				eventType = parser.next();

			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// As with balances, no finished holding gives a null list rather than an empty one.
		if (holdingList.size() == 0)
			holdingList = null;

		queryHoldingRes.setHoldingList(holdingList);
		return queryHoldingRes;
	}

	/**
	 * 解析证券信息报价
	 * 
	 * @param xml
	 * @return
	 */
	public StockInfoRes parserStockInfo(String xml) {
		
		if(xml.contains("&"))
			xml = xml.replace("&", "");

		StockInfoRes stockInfoRes = new StockInfoRes();
		ByteArrayInputStream inputStream = null;

		// 实例一个pull类。
		XmlPullParser parser = Xml.newPullParser();
		try {
			if (xml != null && !xml.trim().equals(""))
				inputStream = new ByteArrayInputStream(xml.getBytes());
			
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			String tag = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// Same result mapping for the quote response's root element.
					if (tag.equalsIgnoreCase("query_stockquote_response")) {
						if("1".equals(parser.getAttributeValue(null, "result")))
						{
							stockInfoRes.setResult("1");
						}
						else if("0".equals(parser.getAttributeValue(null, "result")))
						{
							stockInfoRes.setResult("1");
						}
						else
						{
							stockInfoRes.setResult(parser.getAttributeValue(null, "result"));
						}
					} else if (tag.equalsIgnoreCase("error_message")) {

						stockInfoRes.setError_message(parser.nextText());

					} else if (tag.equalsIgnoreCase("last_price")) {

						// A quote is one record, so each price field is written straight onto the
						// response bean; a repeated tag overwrites the earlier value.
						stockInfoRes.setLast_price(parser.nextText());

					} else if (tag.equalsIgnoreCase("last_filled")) {

						stockInfoRes.setLast_filled(parser.nextText());

					} else if (tag.equalsIgnoreCase("buy_1_price")) {

						stockInfoRes.setBuy_1_price(parser.nextText());

					} else if (tag.equalsIgnoreCase("sell_1_price")) {

						stockInfoRes.setSell_1_price(parser.nextText());

					} else if (tag.equalsIgnoreCase("prevclose")) {

						stockInfoRes.setPrevclose(parser.nextText());

					} else if (tag.equalsIgnoreCase("open")) {

						stockInfoRes.setOpen(parser.nextText());

					} else if (tag.equalsIgnoreCase("high")) {

						stockInfoRes.setHigh(parser.nextText());

					} else if (tag.equalsIgnoreCase("low")) {

						stockInfoRes.setLow(parser.nextText());

					} else if (tag.equalsIgnoreCase("change")) {

						stockInfoRes.setChange(parser.nextText());

					} else if (tag.equalsIgnoreCase("changeper")) {

						stockInfoRes.setChangeper(parser.nextText());

					}
					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;

				}
				eventType = parser.next();

			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stockInfoRes;
	}

	/**
	 * 获取下单限制信息
	 * 
	 * @param xml
	 * @return
	 */
	public OrderLimiteRes parserOrderLimiteInfo(String xml) {

		if(xml.contains("&"))
			xml = xml.replace("&", "");

		OrderLimiteRes orderLimiteRes = new OrderLimiteRes();

		ByteArrayInputStream inputStream = null;

		// 实例一个pull类。
		XmlPullParser parser = Xml.newPullParser();
		try {
			if (xml != null && !xml.trim().equals(""))
				inputStream = new ByteArrayInputStream(xml.getBytes());
			
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			String tag = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();

					// Same result mapping for the order-limit response's root element.
					if (tag.equalsIgnoreCase("calc_placeorder_limit_response")) {
						if("1".equals(parser.getAttributeValue(null, "result")))
						{
							orderLimiteRes.setResult("1");
						}
						else if("0".equals(parser.getAttributeValue(null, "result")))
						{
							orderLimiteRes.setResult("1");
						}
						else
						{
							orderLimiteRes.setResult(parser.getAttributeValue(null, "result"));
						}
					} else if (tag.equalsIgnoreCase("error_message")) {

						orderLimiteRes.setError_message(parser.nextText());

					} else if (tag.equalsIgnoreCase("item_name")) {

						orderLimiteRes.setItem_name(parser.nextText());

					}  else if(tag.equalsIgnoreCase("lotsize")) {

						// The tag matched is "lotsize", with no underscore, and its value is
						// stored through setLot_size.
						orderLimiteRes.setLot_size(parser.nextText());

					} else if (tag.equalsIgnoreCase("currency_code")) {

						orderLimiteRes.setCurrency_code(parser.nextText());

					} else if (tag.equalsIgnoreCase("credit_limit")) {

						orderLimiteRes.setCredit_limit(parser.nextText());

					} else if (tag.equalsIgnoreCase("purchasing_power")) {

						orderLimiteRes.setPurchasing_power(parser.nextText());

					}else if (tag.equalsIgnoreCase("max_sell")) {

						// Like the quote, the limits form a single record, so each tag overwrites
						// its field and nothing is collected into a list.
						orderLimiteRes.setMax_sell(parser.nextText());

					}
					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;

				}
				eventType = parser.next();

			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderLimiteRes;
	}

	/**
	 * 解析下单信息
	 * 
	 * @param xml
	 * @return
	 */
	public PlaceOrderRes parserDownOrderInfo(String xml) {

		// Removing "&" here leaves none for getDownOrderStatus to remove, so its own replace does
		// nothing on this path.
		if(xml.contains("&"))
			xml = xml.replace("&", "");

		PlaceOrderRes placeOrderRes = new PlaceOrderRes();

		// getDownOrderStatus writes result, error_code and error_message onto the bean it is given
		// and returns whether the response counted as success; that boolean becomes the bean's
		// success flag.
		placeOrderRes.setSuccess(getDownOrderStatus(xml, placeOrderRes));

		return placeOrderRes;
	}

	/**
	 * 解析修改订单信息
	 * 
	 * @param xml
	 * @return
	 */
	public ModifyOrderRes parserModifyOrderInfo(String xml) {

		// All parsing and "&" stripping happen in getDownOrderStatus, which accepts placeorder,
		// modifyorder and cancelorder roots alike, so the root name is not checked against the
		// kind of request.
		ModifyOrderRes modifyOrderRes = new ModifyOrderRes();

		modifyOrderRes.setSuccess(getDownOrderStatus(xml, modifyOrderRes));

		return modifyOrderRes;

	}

	/**
	 * 解析取消订单信息
	 * 
	 * @param xml
	 * @return
	 */
	public CancelOrderRes parserCancelOrderInfo(String xml) {

		// Same delegation as the modify case: success and error fields come from
		// getDownOrderStatus, whichever of the three roots the response uses.
		CancelOrderRes cancelOrderRes = new CancelOrderRes();

		cancelOrderRes.setSuccess(getDownOrderStatus(xml, cancelOrderRes));

		return cancelOrderRes;

	}

	/**
	 * 解析下单修改订单取消订单返回结果
	 * 
	 * @param xml
	 * @return
	 */
	public boolean getDownOrderStatus(String xml, Object res) {

		if(xml.contains("&"))
			xml = xml.replace("&", "");

		// Starts false and turns true only when a recognised root element has result "0" or "1".
		// It stays false on blank input, an unknown root, or any exception.
		boolean orderIsSuccess = false;

		ByteArrayInputStream inputStream = null;

		// 实例一个pull类。
		XmlPullParser parser = Xml.newPullParser();
		try {
			if (xml != null && !xml.trim().equals(""))
				inputStream = new ByteArrayInputStream(xml.getBytes());
			
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			String tag = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();

					if (tag.equalsIgnoreCase("placeorder_response")) {

						// equals is called on the attribute value itself, so a root without a
						// result attribute throws NullPointerException; the catch(Exception) at
						// the end absorbs it, and the method returns false with result unset.
						if (parser.getAttributeValue(null, "result").equals("0") || "1".equals(parser.getAttributeValue(null, "result"))) {
							// res is typed Object, and each use casts it to BaseResBean, so an
							// argument of another type throws ClassCastException, which the same
							// catch absorbs.
							orderIsSuccess = true;
							
							((BaseResBean) res)
							.setResult("1");
						} else {
							((BaseResBean) res).setResult(parser.getAttributeValue(null, "result"));
						}

					} else if (tag.equalsIgnoreCase("error_code")) {

						((BaseResBean) res).setError_code(parser.nextText());

					} else if (tag.equalsIgnoreCase("error_message")) {

						((BaseResBean) res).setError_message(parser.nextText());

					} else if (tag.equalsIgnoreCase("modifyorder_response")) {

						// A modify response uses the same rule: "0" or "1" means success and is
						// stored as "1", and any other value is stored as sent.
						if (parser.getAttributeValue(null, "result").equals("0") || "1".equals(parser.getAttributeValue(null, "result"))) {
							orderIsSuccess = true;

							((BaseResBean) res)
							.setResult("1");
						} else {
							((BaseResBean) res).setResult(parser.getAttributeValue(null, "result"));
						}
					} else if (tag.equalsIgnoreCase("cancelorder_response")) {

						// A cancel response follows the same success rule as the place and modify
						// roots.
						if (parser.getAttributeValue(null, "result").equals("0") || "1".equals(parser.getAttributeValue(null, "result"))) {
							orderIsSuccess = true;

							((BaseResBean) res)
							.setResult("1");
						} else {
							((BaseResBean) res).setResult(parser.getAttributeValue(null, "result"));
						}

					}
					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;

				}
				eventType = parser.next();

			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The returned flag and the result written onto res agree: true exactly when result "1"
		// was stored by one of the three root branches.
		return orderIsSuccess;

	}

	/**
	 * 解析某时间段的订单信息
	 * 
	 * @param xml
	 * @return
	 */
	public QueryTodayOrderRes parserTodayOrderInfo(String xml) {
		QueryTodayOrderRes queryTodayOrderRes = new QueryTodayOrderRes();

		// When orders exist, getOrderList runs twice: the first call tests for emptiness and the
		// second supplies the list that is stored, so the XML is parsed twice and result and
		// error_message are written twice with the same values. No orders leave the list null.
		if(getOrderList(xml, queryTodayOrderRes).size() == 0)
			queryTodayOrderRes.setOrderList(null);
		else
			queryTodayOrderRes.setOrderList(getOrderList(xml, queryTodayOrderRes));
		return queryTodayOrderRes;
	}

	/**
	 * 解析历史订单信息
	 * 
	 * @param xml
	 * @return
	 */
	public QueryHistoryOrderRes parserHistoryOrderInfo(String xml) {
		QueryHistoryOrderRes queryHistoryOrderRes = new QueryHistoryOrderRes();

		// Same double call and null-for-empty rule as the today-order query, using the history
		// response.
		if(getOrderList(xml, queryHistoryOrderRes).size() == 0)
			queryHistoryOrderRes.setOrderList(null);
		else
			queryHistoryOrderRes.setOrderList(getOrderList(xml, queryHistoryOrderRes));
		return queryHistoryOrderRes;
	}

	/**
	 * Shared by the today and history order queries. It accepts either root tag, writes result and
	 * error_message onto res, and returns the orders found, possibly empty but not null.
	 */
	private List<Order> getOrderList(String xml, Object res) {

		if(xml.contains("&"))
			xml = xml.replace("&", "");

		ByteArrayInputStream inputStream = null;
		Order order = null;
		List<Order> orderList = new ArrayList<Order>();

		// 实例一个pull类。
		XmlPullParser parser = Xml.newPullParser();
		try {

			if (xml != null && !xml.trim().equals(""))
				inputStream = new ByteArrayInputStream(xml.getBytes());

			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			String tag = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					// Either root name gets the same mapping: "0" and "1" are stored as "1", and
					// other values are kept as sent.
					if (tag.equalsIgnoreCase("query_historyorder_response")||tag.equalsIgnoreCase("query_todayorder_response")) {
						if("1".equals(parser.getAttributeValue(null, "result")))
						{
							((BaseResBean) res).setResult("1");
						}
						else if("0".equals(parser.getAttributeValue(null, "result")))
						{
							((BaseResBean) res).setResult("1");
						}
						else
						{
							((BaseResBean) res).setResult(parser.getAttributeValue(null, "result"));
						}
					} else if (tag.equalsIgnoreCase("error_message")) {

						((BaseResBean) res).setError_message(parser.nextText());

					} else if (tag.equalsIgnoreCase("order_id")) {

						// order_id opens a new Order, the following tags fill it, and order_time
						// appends it, so each order must begin with order_id and end with
						// order_time.
						order = new Order();
						order.setOrder_id(parser.nextText());

					} else if (tag.equalsIgnoreCase("market_code")) {

						order.setMarket_code(parser.nextText());

					} else if (tag.equalsIgnoreCase("item_code")) {

						String stock_code = parser.nextText();
						// HKG item codes go through TraderHelpUtil.formatStockCode, as in
						// holdings, which needs market_code to come before item_code inside each
						// order.
						if(order.getMarket_code()!=null && order.getMarket_code().equals("HKG")){
							stock_code = TraderHelpUtil.formatStockCode(stock_code);
						}
						order.setItem_code(stock_code);

					} else if (tag.equalsIgnoreCase("item_name")) {

						order.setItem_name(parser.nextText());

					} else if (tag.equalsIgnoreCase("order_side")) {

						order.setOrder_side(parser.nextText());

					} else if (tag.equalsIgnoreCase("order_price")) {

						order.setOrder_price(parser.nextText());

					} else if (tag.equalsIgnoreCase("order_qty")) {

						order.setOrder_qty(parser.nextText());

					} else if (tag.equalsIgnoreCase("filled_qty")) {

						order.setFilled_qty(parser.nextText());

					} else if (tag.equalsIgnoreCase("order_pricetype")) {

						order.setOrder_pricetype(parser.nextText());

					} else if (tag.equalsIgnoreCase("order_status")) {

						order.setOrder_status(parser.nextText());

					} else if (tag.equalsIgnoreCase("order_statusname")) {

						order.setOrder_statusname(parser.nextText());

					} else if (tag.equalsIgnoreCase("order_date")) {

						order.setOrder_date(parser.nextText());

					} else if (tag.equalsIgnoreCase("order_time")) {

						order.setOrder_time(parser.nextText());

						// An order is listed only when its order_time arrives; an order without
						// one is not returned.
						orderList.add(order);

					}
					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;

				}
				eventType = parser.next();

			}
			inputStream.close();
		} catch (XmlPullParserException e) {
			// Only parser and I/O errors are caught here. A runtime exception, such as an order
			// field arriving before any order_id, propagates to the query method that called this.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return orderList;
	}

	/**
	 * 解析某时间段的交易信息
	 * 
	 * @param xml
	 * @return
	 */
	public QueryTodayTradeRes parserTodayTradeInfo(String xml) {

		QueryTodayTradeRes queryTodayTradeRes = new QueryTodayTradeRes();

		// Same double-parse pattern as the order queries, using getTradeList; zero trades leave
		// the list null.
		if(getTradeList(xml, queryTodayTradeRes).size() == 0)
			queryTodayTradeRes.setTradeList(null);
		else
			queryTodayTradeRes.setTradeList(getTradeList(xml, queryTodayTradeRes));
		return queryTodayTradeRes;
	}

	/**
	 * 解析历史交易信息
	 * 
	 * @param xml
	 * @return
	 */
	public QueryHistoryTradeRes parserHistoryTradeInfo(String xml) {
		QueryHistoryTradeRes queryHistoryTradeRes = new QueryHistoryTradeRes();

		if(getTradeList(xml, queryHistoryTradeRes).size() == 0)
			queryHistoryTradeRes.setTradeList(null);
		else
			queryHistoryTradeRes.setTradeList(getTradeList(xml, queryHistoryTradeRes));
		return queryHistoryTradeRes;
	}

	/**
	 * Shared by the today and history trade queries. It accepts either root tag, writes result and
	 * error_message onto res, and returns every trade whose record reached trade_time.
	 */
	private List<Trade> getTradeList(String xml, Object res) {

		if(xml.contains("&"))
			xml = xml.replace("&", "");

		ByteArrayInputStream inputStream = null;
		Trade trade = null;
		List<Trade> tradeList = new ArrayList<Trade>();

		// 实例一个pull类。
		XmlPullParser parser = Xml.newPullParser();
		try {
			if (xml != null && !xml.trim().equals(""))
				inputStream = new ByteArrayInputStream(xml.getBytes());
			
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			String tag = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();

					if (tag.equalsIgnoreCase("query_todaytrade_response")||tag.equalsIgnoreCase("query_historytrade_response")) {
						
						if("1".equals(parser.getAttributeValue(null, "result")))
						{
							((BaseResBean) res).setResult("1");
						}
						else if("0".equals(parser.getAttributeValue(null, "result")))
						{
							((BaseResBean) res).setResult("1");
						}
						else
						{
							((BaseResBean) res).setResult(parser.getAttributeValue(null, "result"));
						}
					} else if (tag.equalsIgnoreCase("error_message")) {

						((BaseResBean) res).setError_message(parser.nextText());

					} else if (tag.equalsIgnoreCase("order_id")) {

						// Trades also start on order_id: each order_id opens a new Trade that the
						// following tags fill.
						trade = new Trade();
						trade.setOrder_id(parser.nextText());

					} else if (tag.equalsIgnoreCase("market_code")) {

						trade.setMarket_code(parser.nextText());

					} else if (tag.equalsIgnoreCase("item_code")) {

						String stock_code = parser.nextText();
						// HKG item codes go through TraderHelpUtil.formatStockCode, which depends
						// on market_code preceding item_code in the trade record.
						if(trade.getMarket_code()!=null && trade.getMarket_code().equals("HKG")){
							stock_code = TraderHelpUtil.formatStockCode(stock_code);
						}
						trade.setItem_code(stock_code);

					} else if (tag.equalsIgnoreCase("item_name")) {

						trade.setItem_name(parser.nextText());

					} else if (tag.equalsIgnoreCase("order_side")) {

						trade.setOrder_side(parser.nextText());

					} else if (tag.equalsIgnoreCase("trade_price")) {

						trade.setTrade_price(parser.nextText());

					} else if (tag.equalsIgnoreCase("trade_qty")) {

						trade.setTrade_qty(parser.nextText());

					} else if (tag.equalsIgnoreCase("trade_date")) {

						trade.setTrade_date(parser.nextText());

					} else if (tag.equalsIgnoreCase("trade_time")) {

						trade.setTrade_time(parser.nextText());

						// trade_time closes a trade record and appends it, so the fields after it
						// in a record would land on a trade already in the list.
						tradeList.add(trade);

					}
					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;

				}
				eventType = parser.next();

			}
			inputStream.close();
		} catch (XmlPullParserException e) {
			// As in getOrderList, only parser and I/O exceptions are absorbed; the list returned
			// holds the trades finished before the error.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return tradeList;
	}

	/**
	 * 解析修改登陆密码
	 * 
	 * @param xml
	 * @return
	 */
	public ChangeLoginPasswordRes parserChangePwd(String xml) {

		if(xml.contains("&"))
			xml = xml.replace("&", "");

		ChangeLoginPasswordRes changeLoginPasswordRes = new ChangeLoginPasswordRes();

		ByteArrayInputStream inputStream = null;

		// 实例一个pull类。
		XmlPullParser parser = Xml.newPullParser();
		try {
			if (xml != null && !xml.trim().equals(""))
				inputStream = new ByteArrayInputStream(xml.getBytes());
			
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			String tag = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();

					// Same result mapping for the password-change root: "0" and "1" become "1",
					// and anything else is stored as sent.
					if (tag.equalsIgnoreCase("change_loginpassword_response")) {
						if("1".equals(parser.getAttributeValue(null, "result")))
						{
							changeLoginPasswordRes.setResult("1");
						}
						else if("0".equals(parser.getAttributeValue(null, "result")))
						{
							changeLoginPasswordRes.setResult("1");
						}
						else
						{
							changeLoginPasswordRes.setResult(parser.getAttributeValue(null, "result"));
						}
					} else if (tag.equalsIgnoreCase("error_message")) {

						changeLoginPasswordRes.setError_message(parser.nextText());

					} else if (tag.equalsIgnoreCase("error_code")) {

						// error_code and error_message are read in whichever order they appear,
						// since each tag writes its own field.
						changeLoginPasswordRes.setError_code(parser.nextText());

					}
					break;
				case XmlPullParser.END_TAG:
					break;

				default:
					break;

				}
				eventType = parser.next();

			}
			inputStream.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return changeLoginPasswordRes;

	}

	@Override
	public BaseResBean initfromXml(String xml) {
		return null;
	}
}
