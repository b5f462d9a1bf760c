/*
 * Turns DOM elements from broker XML responses into model objects, with one method for each
 * response kind. Most methods follow the same path. They read the text of the first result tag.
 * When that text is exactly "0" they copy the payload into a new model, either from named child
 * tags or from the attributes of every row element. Otherwise they copy the text of the first
 * content tag as the message. The result string is stored after the branches in every parser, so
 * callers decide success from it. The class keeps no per-call state, and parseLogin alone fills an
 * object the caller passes in instead of returning a new one.
 */
package com.fennoto.trade.broker.ghs.service;

import com.fennoto.trade.broker.ghs.model.GHS_BankAccount;
import com.fennoto.trade.broker.ghs.model.GHS_BankRemain;
import com.fennoto.trade.broker.ghs.model.GHS_BankTransfer;
import com.fennoto.trade.broker.ghs.model.GHS_BaseRes;
import com.fennoto.trade.broker.ghs.model.GHS_BindInfo;
import com.fennoto.trade.broker.ghs.model.GHS_BindInfo_Item;
import com.fennoto.trade.broker.ghs.model.GHS_CashInfo;
import com.fennoto.trade.broker.ghs.model.GHS_CashInfo_Item;
import com.fennoto.trade.broker.ghs.model.GHS_HistoryOrder;
import com.fennoto.trade.broker.ghs.model.GHS_HistoryOrder_Item;
import com.fennoto.trade.broker.ghs.model.GHS_HistoryTrade;
import com.fennoto.trade.broker.ghs.model.GHS_HistoryTrade_Item;
import com.fennoto.trade.broker.ghs.model.GHS_HoldingStock;
import com.fennoto.trade.broker.ghs.model.GHS_HoldingStock_Item;
import com.fennoto.trade.broker.ghs.model.GHS_MarketInfo;
import com.fennoto.trade.broker.ghs.model.GHS_MaxTrdQty;
import com.fennoto.trade.broker.ghs.model.GHS_PlaceOrder;
import com.fennoto.trade.broker.ghs.model.GHS_QueryBankTransfer;
import com.fennoto.trade.broker.ghs.model.GHS_QueryBankTransfer_Item;
import com.fennoto.trade.broker.ghs.model.GHS_StockInfo;
import com.fennoto.trade.broker.ghs.model.GHS_TodayOrder;
import com.fennoto.trade.broker.ghs.model.GHS_TodayOrder_Item;
import com.fennoto.trade.broker.ghs.model.GHS_TodayTrade;
import com.fennoto.trade.broker.ghs.model.GHS_TodayTrade_Item;
import com.fennoto.trade.broker.ghs.model.GHS_UserInfo;
import com.fennoto.trade.comm.bean.PriceItem;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GHS_ProtocolParser {
	/**
	 * Names of the response elements the parsers below expect. No method in this class reads them,
	 * so choosing the right parser for an element is left to the caller, and each value must match
	 * the received tag exactly, including case.
	 */
	public static final String TAG_BIND_SIGN = "setbindsign_response";
	public static final String TAG_UNBIND_SIGN = "delbindsign_response";
	public static final String TAG_CASH_INFO = "cash_infor_all_response";
	public static final String TAG_HOLDING_STOCK = "holding_stock_response";
	public static final String TAG_STOCK_INFO = "stock_infor_response";
	public static final String TAG_MARKET_INFO = "market_infor_response";
	public static final String TAG_MAX_TRD_QTY = "max_tradeqty_response";
	public static final String TAG_PLACE_ORDER = "place_order_response";
	public static final String TAG_CANCEL_ORDER = "cancel_order_response";
	public static final String TAG_TODAY_ORDER = "today_order_response";
	public static final String TAG_HISTORY_ORDER = "history_order_response";
	public static final String TAG_TODAY_TRADE = "today_trade_response";
	public static final String TAG_HISTORY_TRADE = "history_trade_response";
	public static final String TAG_BANK_TRANSFER_QUERY = "tranfer_result_response";
	public static final String TAG_BANK_REMAIN = "bankremain_response";
	public static final String TAG_BIND_INFO = "querybindinfor_response";
	public static final String TAG_BANK_ACCOUNT = "bank_account_response";
	public static final String TAG_BANK_TO_BROKER = "bankto_market_response";
	public static final String TAG_BROKER_TO_BANK = "marketto_bank_response";

	/**
	 * Reads result and content whatever the result is, unlike the other parsers, which read
	 * content only on failure, so a success that carries a message still returns it. Both tags
	 * must exist: for a missing tag item(0) returns null and the getFirstChild call on it throws
	 * NullPointerException.
	 */
	public GHS_BaseRes parseBindSign(Element element){
		String result = null;
		GHS_BaseRes res = new GHS_BaseRes();
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
		// An empty result tag, or one whose first child is an element or CDATA section rather than
		// plain text, leaves result null, which callers must treat as not successful.
		node = nodelist.item(0).getFirstChild();
		if (node != null && node.getNodeType() == Node.TEXT_NODE) {
			result = node.getNodeValue();
		}
		// The content tag is required here even on success, for the same item(0) reason as result.
		Node err_msg = element.getElementsByTagName("content").item(0);
		Node err_msg_value = err_msg.getFirstChild();
		if (err_msg_value != null
				&& err_msg_value.getNodeType() == Node.TEXT_NODE) {
			res.content = err_msg_value.getNodeValue();
		}
		res.result = result;
		return res;
	}
	
	/**
	 * Takes the same steps as parseBindSign but for the unbind response. The two bodies are
	 * separate copies, so an edit to one does not reach the other.
	 */
	public GHS_BaseRes parseUnBindSign(Element element){
		String result = null;
		GHS_BaseRes res = new GHS_BaseRes();
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
		// A missing result tag throws here, because item(0) is null before getFirstChild is
		// called.
		node = nodelist.item(0).getFirstChild();
		if (node != null && node.getNodeType() == Node.TEXT_NODE) {
			result = node.getNodeValue();
		}
		Node err_msg = element.getElementsByTagName("content").item(0);
		Node err_msg_value = err_msg.getFirstChild();
		if (err_msg_value != null
				&& err_msg_value.getNodeType() == Node.TEXT_NODE) {
			res.content = err_msg_value.getNodeValue();
		}
		res.result = result;
		return res;
	}
	
	/**
	 * Fills the caller's userInfo in place and returns nothing. Fields of the branch not taken are
	 * not touched, so a reused object keeps old fail_num, retry_num and rest_num after a failed
	 * login, and keeps an old content after a successful one.
	 */
	public void parseLogin(Element element, GHS_UserInfo userInfo) {
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
		// The result tag is required; without it item(0) is null and getFirstChild throws before
		// userInfo is changed.
		node = nodelist.item(0).getFirstChild();
		if (node != null && node.getNodeType() == Node.TEXT_NODE) {
			result = node.getNodeValue();
		}
		// Only the exact string "0" counts as success, and the null-safe equals sends a missing
		// result down the error branch too. For example, <result>0</result> reads the three
		// counters, while <result>1</result>, <result> 0</result> or an empty result tag reads
		// content instead.
		if ("0".equals(result)) {
			// Each counter is optional: a missing or empty tag leaves that field of userInfo
			// unchanged rather than clearing it.
			nodelist = element.getElementsByTagName("fail_num");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					userInfo.fail_num = node.getNodeValue();
				}
			}
			nodelist = element.getElementsByTagName("retry_num");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					userInfo.retry_num = node.getNodeValue();
				}
			}
			nodelist = element.getElementsByTagName("rest_num");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null && node.getNodeType() == Node.TEXT_NODE) {
					userInfo.rest_num = node.getNodeValue();
				}
			}
		}else{
			// On this branch content is required; without a content tag item(0) is null and the
			// next call throws, leaving userInfo.result not yet assigned.
			Node err_msg = element.getElementsByTagName("content").item(0);
			Node err_msg_value = err_msg.getFirstChild();
			if (err_msg_value != null
					&& err_msg_value.getNodeType() == Node.TEXT_NODE) {
				userInfo.content = err_msg_value.getNodeValue();
			}
		}
		// Assigned after both branches, so result is set even when only the message was read, and
		// it is the last write the method makes.
		userInfo.result = result;
	}

	/**
	 * List-style parser. Both the result and the content lookups check the list length first, so
	 * an element missing either tag does not throw. It yields result null and possibly no content
	 * instead.
	 */
	public GHS_CashInfo parseCashInfo(Element element) {
		GHS_CashInfo res = new GHS_CashInfo();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		if ("0".equals(result)) {
			// getElementsByTagName searches all descendants in document order. Every row at any
			// depth therefore becomes one item, in the order it appears. A success response with
			// no rows gives result "0" and rows left as the model created them.
			nodelist = element.getElementsByTagName("row");
			for(int i = 0; i < nodelist.getLength(); i++){
				// The cast holds because getElementsByTagName returns only Element nodes.
				Element elementitem = (Element) nodelist.item(i);
				GHS_CashInfo_Item item = new GHS_CashInfo_Item();
				// getAttribute returns an empty string, not null, for an absent attribute, so a
				// row with no balance attribute gets balance "". Item fields read here are never
				// null.
				item.account = elementitem.getAttribute("account");
				item.currency = elementitem.getAttribute("currency");
				item.balance = elementitem.getAttribute("balance");
				item.available = elementitem.getAttribute("available");
				item.frz_amt = elementitem.getAttribute("frz_amt");
				item.outstanding = elementitem.getAttribute("outstanding");
				item.draw_amt = elementitem.getAttribute("draw_amt");
				item.mkt_val = elementitem.getAttribute("mkt_val");
				item.assert_val = elementitem.getAttribute("assert_val");
				res.rows.add(item);
			}
		}else{
			// A missing content tag, or one whose first child is not plain text, leaves
			// res.content unset, so a failure may carry no message at all.
			nodelist = element.getElementsByTagName("content");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.content = node.getNodeValue();
				}
			}
		}
		res.result = result;
		return res;
	}

	/**
	 * Has the same shape as parseCashInfo. On success, each row's thirteen attributes are copied
	 * as strings into a GHS_HoldingStock_Item, with no numeric conversion.
	 */
	public GHS_HoldingStock parseHoldingStock(Element element) {
		GHS_HoldingStock res = new GHS_HoldingStock();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		if ("0".equals(result)) {
			// Values such as share_qty, mkt_price and income_amt stay text. Parsing them to
			// numbers, and handling the empty string from a missing attribute, falls to whoever
			// reads the item.
			nodelist = element.getElementsByTagName("row");
			for(int i = 0; i < nodelist.getLength(); i++){
				Element elementitem = (Element) nodelist.item(i);
				GHS_HoldingStock_Item item = new GHS_HoldingStock_Item();
				item.sec_acc = elementitem.getAttribute("sec_acc");
				item.trd_id = elementitem.getAttribute("trd_id");
				item.market = elementitem.getAttribute("market");
				item.secu_name = elementitem.getAttribute("secu_name");
				item.secu_code = elementitem.getAttribute("secu_code");
				item.branch = elementitem.getAttribute("branch");
				item.share_bln = elementitem.getAttribute("share_bln");
				item.share_qty = elementitem.getAttribute("share_qty");
				item.share_avl = elementitem.getAttribute("share_avl");
				item.mkt_price = elementitem.getAttribute("mkt_price");
				item.current_cost = elementitem.getAttribute("current_cost");
				item.mkt_val = elementitem.getAttribute("mkt_val");
				item.income_amt = elementitem.getAttribute("income_amt");
				res.rows.add(item);
			}
		}else{
			nodelist = element.getElementsByTagName("content");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.content = node.getNodeValue();
				}
			}
		}
		res.result = result;
		return res;
	}

	/**
	 * Scalar-style parser: values come from the text of child tags, not row attributes. The result
	 * tag must exist, otherwise item(0) yields null and getFirstChild throws NullPointerException.
	 */
	public GHS_StockInfo parseStockInfo(Element element) {
		GHS_StockInfo resp = new GHS_StockInfo();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
		node = nodelist.item(0).getFirstChild();
		if (node != null
				&& node.getNodeType() == Node.TEXT_NODE) {
			result = node.getNodeValue();
		}
		if ("0".equals(result)) {
			// Each of the six fields is looked up by tag across the whole subtree and taken from
			// the first match. A field whose tag is missing or empty keeps the model's initial
			// value, so any subset of them may be filled.
			nodelist = element.getElementsByTagName("market");
				if (nodelist != null && nodelist.getLength() > 0) {
					node = nodelist.item(0).getFirstChild();
					if (node != null
							&& node.getNodeType() == Node.TEXT_NODE) {
						resp.market = node.getNodeValue();
					}
				}
			nodelist = element.getElementsByTagName("secu_name");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					resp.secu_name = node.getNodeValue();
				}
			}
			nodelist = element.getElementsByTagName("secu_code");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					resp.secu_code = node.getNodeValue();
				}
			}
			nodelist = element.getElementsByTagName("spread");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					resp.spread = node.getNodeValue();
				}
			}
			nodelist = element.getElementsByTagName("price_ceiling");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					resp.price_ceiling = node.getNodeValue();
				}
			}
				
			nodelist = element.getElementsByTagName("price_floor");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
								&& node.getNodeType() == Node.TEXT_NODE) {
					resp.price_floor = node.getNodeValue();
				}
			}
		}else{
			// On failure the content tag is required in the same way result is; the success
			// branch, by contrast, tolerates any missing field tag.
			Node err_msg = element.getElementsByTagName("content").item(0);
			Node err_msg_value = err_msg.getFirstChild();
			if (err_msg_value != null
					&& err_msg_value.getNodeType() == Node.TEXT_NODE) {
				resp.content = err_msg_value.getNodeValue();
			}
		}
		resp.result = result;
		return resp;
	}

	/**
	 * Builds two price lists from numbered tags. Each list always gets five entries, however many
	 * of the tags are present.
	 */
	public GHS_MarketInfo parseMarketInfo(Element element) {
		GHS_MarketInfo resp = new GHS_MarketInfo();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
		// The result tag is required here as in the other scalar parsers.
		node = nodelist.item(0).getFirstChild();
		if (node != null && node.getNodeType() == Node.TEXT_NODE) {
			result = node.getNodeValue();
		}
		if ("0".equals(result)) {
			//1 2 3 4 5档买
			for(int i = 1; i <= 5; i++){
				// A fresh PriceItem for each level. If its price or quantity tag is absent, the
				// item is still added with that field unset, which keeps the list length at five
				// and the levels in place.
				PriceItem itemBuy = new PriceItem();
				// The tag name is a prefix joined to "1" and then the level i. So i=1 reads mrjg11
				// and mrsl11, and i=5 reads mrjg15 and mrsl15. Levels are added in order 1 to 5,
				// so list index 0 holds level 1.
				nodelist = element.getElementsByTagName("mrjg1"+i);
				if (nodelist != null && nodelist.getLength() > 0) {
					node = nodelist.item(0).getFirstChild();
					if (node != null && node.getNodeType() == Node.TEXT_NODE) {
						itemBuy.price = node.getNodeValue();
					}
				}
				nodelist = element.getElementsByTagName("mrsl1"+i);
				if (nodelist != null && nodelist.getLength() > 0) {
					node = nodelist.item(0).getFirstChild();
					if (node != null && node.getNodeType() == Node.TEXT_NODE) {
						itemBuy.number = node.getNodeValue();
					}
				}
				resp.mBuyDatas.add(itemBuy);
				//卖
				PriceItem itemSell = new PriceItem();
				nodelist = element.getElementsByTagName("mcjg1"+i);
				if (nodelist != null && nodelist.getLength() > 0) {
					node = nodelist.item(0).getFirstChild();
					if (node != null && node.getNodeType() == Node.TEXT_NODE) {
						itemSell.price = node.getNodeValue();
					}
				}
				nodelist = element.getElementsByTagName("mcsl1"+i);
				if (nodelist != null && nodelist.getLength() > 0) {
					node = nodelist.item(0).getFirstChild();
					if (node != null && node.getNodeType() == Node.TEXT_NODE) {
						itemSell.number = node.getNodeValue();
					}
				}
				resp.mSellDatas.add(itemSell);
			}
		}else{
			// Required content tag, as in the other scalar parsers; on this branch neither list
			// gets any entries.
			Node err_msg = element.getElementsByTagName("content").item(0);
			Node err_msg_value = err_msg.getFirstChild();
			if (err_msg_value != null
					&& err_msg_value.getNodeType() == Node.TEXT_NODE) {
				resp.content = err_msg_value.getNodeValue();
			}
		}
		resp.result = result;
		return resp;
	}

	/**
	 * Reads a single value, trd_qty, as text on success without parsing it. An absent or empty
	 * trd_qty tag leaves the field unset, and the caller has to tell that apart from a real
	 * quantity.
	 */
	public GHS_MaxTrdQty parseMaxBuy(Element element) {
		GHS_MaxTrdQty res = new GHS_MaxTrdQty();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
		node = nodelist.item(0).getFirstChild();
		if (node != null
				&& node.getNodeType() == Node.TEXT_NODE) {
			result = node.getNodeValue();
		}
		if ("0".equals(result)) {
			nodelist = element.getElementsByTagName("trd_qty");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
							&& node.getNodeType() == Node.TEXT_NODE) {
					res.trd_qty = node.getNodeValue();
				}
			}
		}else{
			Node err_msg = element.getElementsByTagName("content").item(0);
			Node err_msg_value = err_msg.getFirstChild();
			if (err_msg_value != null
					&& err_msg_value.getNodeType() == Node.TEXT_NODE) {
				res.content = err_msg_value.getNodeValue();
			}
		}
		res.result = result;
		return res;
	}

	/**
	 * On success only order_id is read, and on failure only content. Apart from result, a
	 * GHS_PlaceOrder therefore has one or the other filled.
	 */
	public GHS_PlaceOrder parsePlaceOrder(Element element) {
		GHS_PlaceOrder res = new GHS_PlaceOrder();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
		// The result tag must exist; a missing one throws before any field is set.
		node = nodelist.item(0).getFirstChild();
		if (node != null
				&& node.getNodeType() == Node.TEXT_NODE) {
			result = node.getNodeValue();
		}
		if ("0".equals(result)) {
			nodelist = element.getElementsByTagName("order_id");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.order_id = node.getNodeValue();
				}
			}
		}else{
			Node err_msg = element.getElementsByTagName("content").item(0);
			Node err_msg_value = err_msg.getFirstChild();
			if (err_msg_value != null
					&& err_msg_value.getNodeType() == Node.TEXT_NODE) {
				res.content = err_msg_value.getNodeValue();
			}
		}
		res.result = result;
		return res;
	}
	
	/**
	 * Takes the same steps and returns the same type as parsePlaceOrder, so a cancel response is
	 * read for order_id in the same tag. The two bodies are separate copies.
	 */
	public GHS_PlaceOrder parseCancelOrder(Element element) {
		GHS_PlaceOrder res = new GHS_PlaceOrder();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
		node = nodelist.item(0).getFirstChild();
		if (node != null
				&& node.getNodeType() == Node.TEXT_NODE) {
			result = node.getNodeValue();
		}
		if ("0".equals(result)) {
			nodelist = element.getElementsByTagName("order_id");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.order_id = node.getNodeValue();
				}
			}
		}else{
			// A failed cancel must carry a content tag, or item(0) is null and getFirstChild
			// throws.
			Node err_msg = element.getElementsByTagName("content").item(0);
			Node err_msg_value = err_msg.getFirstChild();
			if (err_msg_value != null
					&& err_msg_value.getNodeType() == Node.TEXT_NODE) {
				res.content = err_msg_value.getNodeValue();
			}
		}
		res.result = result;
		return res;
	}

	/**
	 * List-style parser that tolerates missing result and content tags. Each row becomes a
	 * GHS_TodayOrder_Item with twenty-six attributes copied as strings.
	 */
	public GHS_TodayOrder parseTodayOrder(Element element) {
		GHS_TodayOrder res = new GHS_TodayOrder();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		if ("0".equals(result)) {
			// No row is filtered or merged by any attribute value: flags such as is_withdraw and
			// dcl_flag are copied verbatim, and every row is kept in document order.
			nodelist = element.getElementsByTagName("row");
			for(int i = 0; i < nodelist.getLength(); i++){
				Element elementitem = (Element) nodelist.item(i);
				GHS_TodayOrder_Item item = new GHS_TodayOrder_Item();
				// Absent attributes become empty strings, so comparisons against these fields
				// never see null.
				item.account = elementitem.getAttribute("account");
				item.branch = elementitem.getAttribute("branch");
				item.currency = elementitem.getAttribute("currency");
				item.dcl_flag = elementitem.getAttribute("dcl_flag");
				item.dtr_date = elementitem.getAttribute("dtr_date");
				item.ext_serial_no = elementitem.getAttribute("ext_serial_no");
				item.is_withdraw = elementitem.getAttribute("is_withdraw");
				item.key_str = elementitem.getAttribute("key_str");
				item.market = elementitem.getAttribute("market");
				item.matched_amt = elementitem.getAttribute("matched_amt");
				item.matched_price = elementitem.getAttribute("matched_price");
				item.matched_qty = elementitem.getAttribute("matched_qty");
				item.order_amt = elementitem.getAttribute("order_amt");
				item.order_date = elementitem.getAttribute("order_date");
				item.order_id = elementitem.getAttribute("order_id");
				item.order_time = elementitem.getAttribute("order_time");
				item.price = elementitem.getAttribute("price");
				item.qty = elementitem.getAttribute("qty");
				item.seat = elementitem.getAttribute("seat");
				item.secu_acc = elementitem.getAttribute("secu_acc");
				item.secu_code = elementitem.getAttribute("secu_code");
				item.secu_name = elementitem.getAttribute("secu_name");
				item.user_code = elementitem.getAttribute("user_code");
				item.user_name = elementitem.getAttribute("user_name");
				item.withdrawn_qty = elementitem.getAttribute("withdrawn_qty");
				item.trd_id = elementitem.getAttribute("trd_id");
				res.rows.add(item);
			}
		}else{
			nodelist = element.getElementsByTagName("content");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.content = node.getNodeValue();
				}
			}
		}
		res.result = result;
		return res;
	}

	/** The same reading as parseHistoryOrder. */
	public GHS_HistoryOrder parseHisOrder(Element element) {
		return parseHistoryOrder(element);
	}

	/**
	 * Has the same shape as parseTodayOrder, but it copies twenty-four attributes per row and
	 * reads neither matched_price nor order_amt.
	 */
	public GHS_HistoryOrder parseHistoryOrder(Element element) {
		GHS_HistoryOrder res = new GHS_HistoryOrder();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		if ("0".equals(result)) {
			// As with the other list parsers, rows at any depth below the element are collected,
			// and an empty result list still comes with result "0".
			nodelist = element.getElementsByTagName("row");
			for(int i = 0; i < nodelist.getLength(); i++){
				Element elementitem = (Element) nodelist.item(i);
				GHS_HistoryOrder_Item item = new GHS_HistoryOrder_Item();
				item.account = elementitem.getAttribute("account");
				item.branch = elementitem.getAttribute("branch");
				item.currency = elementitem.getAttribute("currency");
				item.dcl_flag = elementitem.getAttribute("dcl_flag");
				item.dtr_date = elementitem.getAttribute("dtr_date");
				item.ext_serial_no = elementitem.getAttribute("ext_serial_no");
				item.is_withdraw = elementitem.getAttribute("is_withdraw");
				item.key_str = elementitem.getAttribute("key_str");
				item.market = elementitem.getAttribute("market");
				item.matched_amt = elementitem.getAttribute("matched_amt");
				item.trd_id = elementitem.getAttribute("trd_id");
				item.matched_qty = elementitem.getAttribute("matched_qty");
				item.order_date = elementitem.getAttribute("order_date");
				item.order_id = elementitem.getAttribute("order_id");
				item.order_time = elementitem.getAttribute("order_time");
				item.price = elementitem.getAttribute("price");
				item.qty = elementitem.getAttribute("qty");
				item.seat = elementitem.getAttribute("seat");
				item.secu_acc = elementitem.getAttribute("secu_acc");
				item.secu_code = elementitem.getAttribute("secu_code");
				item.secu_name = elementitem.getAttribute("secu_name");
				item.user_code = elementitem.getAttribute("user_code");
				item.user_name = elementitem.getAttribute("user_name");
				item.withdrawn_qty = elementitem.getAttribute("withdrawn_qty");
				res.rows.add(item);
			}
		}else{
			// The message is optional here; a failure response without content leaves res.content
			// unset.
			nodelist = element.getElementsByTagName("content");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.content = node.getNodeValue();
				}
			}
		}
		res.result = result;
		return res;
	}
	
	/**
	 * List-style parser. Each row becomes a GHS_TodayTrade_Item with thirteen attributes, with the
	 * time taken from matched_time and no date attribute read.
	 */
	public GHS_TodayTrade parseTodayTrade(Element element) {
		GHS_TodayTrade res = new GHS_TodayTrade();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		if ("0".equals(result)) {
			// Rows with the same order_id are not merged; each row stays its own item in document
			// order.
			nodelist = element.getElementsByTagName("row");
			for(int i = 0; i < nodelist.getLength(); i++){
				Element elementitem = (Element) nodelist.item(i);
				GHS_TodayTrade_Item item = new GHS_TodayTrade_Item();
				item.currency = elementitem.getAttribute("currency");
				item.market = elementitem.getAttribute("market");
				item.matched_amt = elementitem.getAttribute("matched_amt");
				item.matched_price = elementitem.getAttribute("matched_price");
				item.matched_qty = elementitem.getAttribute("matched_qty");
				item.matched_time = elementitem.getAttribute("matched_time");
				item.order_id = elementitem.getAttribute("order_id");
				item.price = elementitem.getAttribute("price");
				item.qty = elementitem.getAttribute("qty");
				item.secu_acc = elementitem.getAttribute("secu_acc");
				item.secu_code = elementitem.getAttribute("secu_code");
				item.secu_name = elementitem.getAttribute("secu_name");
				item.trd_id = elementitem.getAttribute("trd_id");
				res.rows.add(item);
			}
		}else{
			nodelist = element.getElementsByTagName("content");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.content = node.getNodeValue();
				}
			}
		}
		res.result = result;
		return res;
	}

	/**
	 * Reads sixteen attributes per row. Compared with parseTodayTrade it adds matched_date,
	 * dtr_date, key_str, user_code and user_name, and omits price and qty.
	 */
	public GHS_HistoryTrade parseHistoryTrade(Element element) {
		GHS_HistoryTrade res = new GHS_HistoryTrade();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		if ("0".equals(result)) {
			// Dates and times are copied as raw strings in separate fields; nothing here joins
			// matched_date and matched_time or checks their format.
			nodelist = element.getElementsByTagName("row");
			for(int i = 0; i < nodelist.getLength(); i++){
				Element elementitem = (Element) nodelist.item(i);
				GHS_HistoryTrade_Item item = new GHS_HistoryTrade_Item();
				item.currency = elementitem.getAttribute("currency");
				item.dtr_date = elementitem.getAttribute("dtr_date");
				item.key_str = elementitem.getAttribute("key_str");
				item.market = elementitem.getAttribute("market");
				item.matched_amt = elementitem.getAttribute("matched_amt");
				item.matched_price = elementitem.getAttribute("matched_price");
				item.matched_qty = elementitem.getAttribute("matched_qty");
				item.order_id = elementitem.getAttribute("order_id");
				item.secu_acc = elementitem.getAttribute("secu_acc");
				item.secu_code = elementitem.getAttribute("secu_code");
				item.secu_name = elementitem.getAttribute("secu_name");
				item.user_code = elementitem.getAttribute("user_code");
				item.user_name = elementitem.getAttribute("user_name");
				item.trd_id = elementitem.getAttribute("trd_id");
				item.matched_date = elementitem.getAttribute("matched_date");
				item.matched_time = elementitem.getAttribute("matched_time");
				res.rows.add(item);
			}
		}else{
			nodelist = element.getElementsByTagName("content");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.content = node.getNodeValue();
				}
			}
		}
		res.result = result;
		return res;
	}

	/**
	 * Scalar parser for a transfer request: on success only serial_no is read. The result tag, and
	 * on failure the content tag, must exist or the method throws NullPointerException.
	 */
	public GHS_BankTransfer parseBankTranfer(Element element) {
		GHS_BankTransfer res = new GHS_BankTransfer();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
		node = nodelist.item(0).getFirstChild();
		if (node != null
				&& node.getNodeType() == Node.TEXT_NODE) {
			result = node.getNodeValue();
		}
		if ("0".equals(result)) {
			// Rows returned by parseQueryBankTransfer also carry a serial_no attribute, read as
			// text in the same way.
			nodelist = element.getElementsByTagName("serial_no");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.serial_no = node.getNodeValue();
				}
			}
		}else{
			Node err_msg = element.getElementsByTagName("content").item(0);
			Node err_msg_value = err_msg.getFirstChild();
			if (err_msg_value != null
					&& err_msg_value.getNodeType() == Node.TEXT_NODE) {
				res.content = err_msg_value.getNodeValue();
			}
		}
		res.result = result;
		return res;
	}

	/**
	 * List-style parser. The result applies to the response as a whole, while each row carries its
	 * own status, ext_ret_code and ext_ret_msg, copied as raw text.
	 */
	public GHS_QueryBankTransfer parseQueryBankTransfer(Element element) {
		GHS_QueryBankTransfer res = new GHS_QueryBankTransfer();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		if ("0".equals(result)) {
			// Each row gives ten attributes. cptl_amt stays a string, so an absent amount shows up
			// as an empty string rather than zero.
			nodelist = element.getElementsByTagName("row");
			for(int i = 0; i < nodelist.getLength(); i++){
				Element elementitem = (Element) nodelist.item(i);
				GHS_QueryBankTransfer_Item item = 
						new GHS_QueryBankTransfer_Item();
				item.biz_code = elementitem.getAttribute("biz_code");
				item.currency = elementitem.getAttribute("currency");
				item.cptl_amt = elementitem.getAttribute("cptl_amt");
				item.ext_inst = elementitem.getAttribute("ext_inst");
				item.ext_ret_code = elementitem.getAttribute("ext_ret_code");
				item.ext_ret_msg = elementitem.getAttribute("ext_ret_msg");
				item.serial_no = elementitem.getAttribute("serial_no");
				item.status = elementitem.getAttribute("status");
				item.tran_date = elementitem.getAttribute("tran_date");
				item.tran_time = elementitem.getAttribute("tran_time");
				res.rows.add(item);
			}
		}else{
			nodelist = element.getElementsByTagName("content");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.content = node.getNodeValue();
				}
			}
		}
		res.result = result;
		return res;
	}
	
	/**
	 * Reads currency and balance from the first matching tags anywhere below the element. If the
	 * response holds more than one currency tag, only the first is read, and the two values are
	 * paired only by being the first of their tag.
	 */
	public GHS_BankRemain parseBankRemain(Element element) {
		GHS_BankRemain resp = new GHS_BankRemain();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
		// The result tag is required; without it the method throws before any field is set.
		node = nodelist.item(0).getFirstChild();
		if (node != null
				&& node.getNodeType() == Node.TEXT_NODE) {
			result = node.getNodeValue();
		}
		if ("0".equals(result)) {
			nodelist = element.getElementsByTagName("currency");
				if (nodelist != null && nodelist.getLength() > 0) {
					node = nodelist.item(0).getFirstChild();
					if (node != null
							&& node.getNodeType() == Node.TEXT_NODE) {
						resp.currency = node.getNodeValue();
					}
				}
			nodelist = element.getElementsByTagName("balance");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					resp.balance = node.getNodeValue();
				}
			}
		}else{
			Node err_msg = element.getElementsByTagName("content").item(0);
			Node err_msg_value = err_msg.getFirstChild();
			if (err_msg_value != null
					&& err_msg_value.getNodeType() == Node.TEXT_NODE) {
				resp.content = err_msg_value.getNodeValue();
			}
		}
		resp.result = result;
		return resp;
	}
	
	/**
	 * List-style parser. Each row's seven attributes go to a GHS_BindInfo_Item, and missing result
	 * or content tags do not throw.
	 */
	public GHS_BindInfo parseBindInfo(Element element){
		GHS_BindInfo res = new GHS_BindInfo();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					result = node.getNodeValue();
				}
			}
		if ("0".equals(result)) {
			// Every row below the element is taken, so the list holds one item per row element in
			// document order.
			nodelist = element.getElementsByTagName("row");
			for(int i = 0; i < nodelist.getLength(); i++){
				Element elementitem = (Element) nodelist.item(i);
				GHS_BindInfo_Item item = new GHS_BindInfo_Item();
				item.user_id_cls = elementitem.getAttribute("user_id_cls");
				item.user_id = elementitem.getAttribute("user_id");
				item.company_id = elementitem.getAttribute("company_id");
				item.branch_code = elementitem.getAttribute("branch_code");
				item.login_code = elementitem.getAttribute("login_code");
				item.login_type = elementitem.getAttribute("login_type");
				item.open_date = elementitem.getAttribute("open_date");
				res.rows.add(item);
			}
		}else{
			nodelist = element.getElementsByTagName("content");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.content = node.getNodeValue();
				}
			}
		}
		res.result = result;
		return res;
	}
	
	/**
	 * Scalar parser that reads six child tags, each from its first occurrence. If the response
	 * nests several account entries and one lacks a tag, the value of that tag comes from a later
	 * entry. The returned fields can then mix entries, for example ext_acc from the second and
	 * currency from the first.
	 */
	public GHS_BankAccount parseBankAccount(Element element){
		GHS_BankAccount res = new GHS_BankAccount();
		String result = null;
		NodeList nodelist = null;
		Node node = null;
		nodelist = element.getElementsByTagName("result");
		node = nodelist.item(0).getFirstChild();
		if (node != null
				&& node.getNodeType() == Node.TEXT_NODE) {
			result = node.getNodeValue();
		}
		if ("0".equals(result)) {
			nodelist = element.getElementsByTagName("currency");
				if (nodelist != null && nodelist.getLength() > 0) {
					node = nodelist.item(0).getFirstChild();
					if (node != null
							&& node.getNodeType() == Node.TEXT_NODE) {
						res.currency = node.getNodeValue();
					}
				}
			// Flag values such as bankpwd_flag, main_flag and open_flag are copied as text;
			// nothing here interprets or validates them.
			nodelist = element.getElementsByTagName("bankpwd_flag");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.bankpwd_flag = node.getNodeValue();
				}
			}
			nodelist = element.getElementsByTagName("ext_acc");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.ext_acc = node.getNodeValue();
				}
			}
			nodelist = element.getElementsByTagName("ext_inst");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.ext_inst = node.getNodeValue();
				}
			}
			nodelist = element.getElementsByTagName("main_flag");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.main_flag = node.getNodeValue();
				}
			}
			nodelist = element.getElementsByTagName("open_flag");
			if (nodelist != null && nodelist.getLength() > 0) {
				node = nodelist.item(0).getFirstChild();
				if (node != null
						&& node.getNodeType() == Node.TEXT_NODE) {
					res.open_flag = node.getNodeValue();
				}
			}
		}else{
			// On failure the content tag is required, as in the other scalar parsers.
			Node err_msg = element.getElementsByTagName("content").item(0);
			Node err_msg_value = err_msg.getFirstChild();
			if (err_msg_value != null
					&& err_msg_value.getNodeType() == Node.TEXT_NODE) {
				res.content = err_msg_value.getNodeValue();
			}
		}
		// Stored last, so a caller sees result set even when only content was read.
		res.result = result;
		return res;
	}
}
