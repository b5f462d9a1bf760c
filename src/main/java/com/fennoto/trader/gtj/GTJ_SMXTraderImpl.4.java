package com.fennoto.trader.gtj;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SocketConn;
import com.fennoto.trader.TraderUtil;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * GTJ 证券交易实现
 */
public class GTJ_SMXTraderImpl extends SMXTrader {
	/**
	 * Static and shared by every instance. It builds the outgoing package for each request.
	 */
	private static GTJ_DataUtil datautil; // 基础util
	public  byte[] deskey = null;
	/**
	 * Static, so the numbering is shared by all instances and keeps counting for the life of the
	 * process. Each request takes the current value and then bumps it, so the first root carries
	 * msgnum "Android_0".
	 */
	public static int msgnum = 0;
	public SocketConn socket_conn;
	private boolean ISRECEIVEDATAOVER = false; // 接受数据是否完成
	/**
	 * This is replaced on every handleOrder call, unlike the result fields below, which are
	 * created once and handed back by every call that uses them.
	 */
	private GTJ_Model.OrderResult mOrderResult;
	private String result;	
	/**
	 * tradeStock, orderMain, tradeMain, historyMoneyMain and orderResult are single instances
	 * reused across calls. orderMain serves both order queries, tradeMain both trade queries, and
	 * orderResult both cancel and modify. Every call returns the same object, so a caller holding
	 * an earlier return sees it change.
	 */
	private GTJ_Model.TradeStock tradeStock = new GTJ_Model.TradeStock();
	private GTJ_Model.OrderMain orderMain = new GTJ_Model.OrderMain();
	private GTJ_Model.OrderDetail orderDetail = new GTJ_Model.OrderDetail();
	private GTJ_Model.TradeMain tradeMain = new GTJ_Model.TradeMain();
	private GTJ_Model.HistoryMoneyMain historyMoneyMain = new GTJ_Model.HistoryMoneyMain();
	private GTJ_Model.UserInfo userInfo = new GTJ_Model.UserInfo();
	private GTJ_Model.OrderResult orderResult = new GTJ_Model.OrderResult();
	
	/**
	 * 个人股票交付查询
	 * 
	 * @return TradeStock
	 */
	private GTJ_Model.TradeStock getStockInfo() {
		try {
			String accountId = null;
			if (TraderUtil.gtj_tradeUserInfo == null) {
				accountId = null;
			} else {
				accountId = TraderUtil.gtj_tradeUserInfo.loginId;
			}
			// The app language is mapped to a numeric language id, sent as decimal text in the
			// language element of every request.
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			 
			// 设置xml信息
			Document doc = getDocument();
			// Each request is one XML document whose root name selects the operation. Child
			// elements go out in the order they are appended.
			Element root = doc.createElement("query_holding_stock");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);

			// 密码
			Element password = doc.createElement("password");
			root.appendChild(password);
			Text password_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginPwd);
			password.appendChild(password_val);

			// accounttype
			Element account_type = doc.createElement("account_type");
			root.appendChild(account_type);
			Text account_type_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.accountType);
			account_type.appendChild(account_type_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Every request is packed with this instance's current deskey together with the
			// serialized XML. The shared datautil does the packing.
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			// The flag is cleared before send, not after it, so a reply that completes while send
			// is still running is not wiped out. The check after the wait then reads the flag for
			// this request.
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			// After the wait, a flag still false is read as a timeout. The result code becomes -2
			// with the message GTJ_ErrorMap gives for -2, and the method returns at once.
			if(ISRECEIVEDATAOVER == false)//超时
			{
				tradeStock.result = "-2";
				tradeStock.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return tradeStock;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exceptions only print here. The shared tradeStock comes back as it stands, with no code
		// set for the failure.
		return tradeStock;
	}
	
	
	/**
	 * 历史委托查询
	 * 
	 * @param accountId
	 *            用户账号
	 * @return OrderMain
	 */
	private GTJ_Model.OrderMain getOrderHistory(String accountId, String market_code, String beginDate, String endDate) {
		try {
			// A null market code goes out as an empty market_code element rather than reaching
			// createTextNode as null.
			market_code = market_code == null?"":market_code;
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("query_history_order");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);
			// 市场代码
			Element market = doc.createElement("market_code");
			root.appendChild(market);
			Text market_val = doc.createTextNode(market_code);
			market.appendChild(market_val);
			// 日期
			Element begin_date = doc.createElement("begin_date");
			root.appendChild(begin_date);
			Text begin_date_val = doc.createTextNode(beginDate);
			begin_date.appendChild(begin_date_val);
			
			Element end_date = doc.createElement("end_date");
			root.appendChild(end_date);
			Text end_date_val = doc.createTextNode(endDate);
			end_date.appendChild(end_date_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if(ISRECEIVEDATAOVER == false)//超时
			{
				orderMain.result = "-2";
				orderMain.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return orderMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderMain;
	}
	
	/**
	 * 当日委托查询
	 * 
	 * @param accountId
	 *            用户账号
	 * @return OrderMain
	 */
	private GTJ_Model.OrderMain getTodayOrder(String accountId, String pwd) {
		// The password comes from the caller here, while getStockInfo and handleOrder read it from
		// TraderUtil.gtj_tradeUserInfo.
		try {
			
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("query_today_order");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);
			// 密码
			Element password = doc.createElement("password");
			root.appendChild(password);
			Text password_val = doc.createTextNode(pwd);
			password.appendChild(password_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);
			
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This returns the same orderMain object that getOrderHistory returns.
		return orderMain;
	}
	
	/**
	 * 委托详情
	 * 
	 * @param accountId
	 *            用户账号 
	 * @param orderId
	 *            订单号            
	 * @return OrderDetail
	 */
	private GTJ_Model.OrderDetail getOrderDetail(String accountId, String orderId) {
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("query_order_detail");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);
			// 订单号
			Element order_id = doc.createElement("order_id");
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if(ISRECEIVEDATAOVER == false)//超时
			{
				orderDetail.result = "-2";
				orderDetail.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return orderDetail;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderDetail;
	}
	
	/**
	 * 成交详情
	 * 
	 * @param accountId
	 *            用户账号 
	 * @param orderId
	 *            订单号            
	 * @param stockCode
	 *            股票代码
	 * @return TradeMain
	 */
	private GTJ_Model.TradeMain getTodayTradeDetail(String accountId, String orderId, String stockCode) {
		// This fills and returns the tradeMain shared with getTradeHistory.
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);		
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("query_trade_detail");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);
			// 订单号
			Element order_id = doc.createElement("order_id");
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);
			
			// 股票代码
			Element stock_code = doc.createElement("stock_code");
			root.appendChild(stock_code);
			Text stock_code_val = doc.createTextNode(stockCode);
			stock_code.appendChild(stock_code_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);
			
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if(ISRECEIVEDATAOVER == false)//超时
			{
				tradeMain.result = "-2";
				tradeMain.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return tradeMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tradeMain;
	}
	
	/**
	 * 历史成交
	 * 
	 * @param accountId
	 *            用户账号
	 * @return TradeMain
	 */
	private GTJ_Model.TradeMain getTradeHistory(String accountId, String beginDate, String endDate) {
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("query_history_trade");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);
			// 日期
			Element begin_date = doc.createElement("begin_date");
			root.appendChild(begin_date);
			Text begin_date_val = doc.createTextNode(beginDate);
			begin_date.appendChild(begin_date_val);
			
			Element end_date = doc.createElement("end_date");
			root.appendChild(end_date);
			Text end_date_val = doc.createTextNode(endDate);
			end_date.appendChild(end_date_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if(ISRECEIVEDATAOVER == false)//超时
			{
				tradeMain.result = "-2";
				tradeMain.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return tradeMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tradeMain;
	}
	
	
	/**
	 * 下单
	 * 
	 * @param orderId
	 *            订单号
	 * @param stockCode
	 *            股票代码
	 * @param price
	 *            价格
	 * @param quantity
	 *            数量
	 * @param marketCode
	 *            市场代码
	 * @param verifyMoney
	 *            交易密码
	 * @param orderSide
	 *            交易类型
	 * @return OrderResult
	 */
	private GTJ_Model.OrderResult handleOrder(String orderId,String stockCode, String price,
			String quantity, String marketCode, String verifyMoney,
			String orderSide) {
		// 按市场补齐股票代码
		stockCode = stockCodeFillZero(marketCode, stockCode, true);
		// A fresh result object is made per order, so a -2 or -1 left by an earlier order never
		// shows up on this one. Callers keep the object they were given.
		mOrderResult = new GTJ_Model.OrderResult();
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("place_order");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id.appendChild(user_id_val);

			// 密码
			Element password = doc.createElement("password");
			root.appendChild(password);
			Text password_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginPwd);
			password.appendChild(password_val);

			// accounttype
			Element account_type = doc.createElement("account_type");
			root.appendChild(account_type);
			Text account_type_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.accountType);
			account_type.appendChild(account_type_val);
			
			Element market_code = doc.createElement("market_code");
			root.appendChild(market_code);
			Text market_code_val = doc.createTextNode(marketCode);
			market_code.appendChild(market_code_val);
			
			Element stock_code = doc.createElement("stock_code");
			root.appendChild(stock_code);
			// stockCode was already padded per market at method entry, so this is the padded form.
			// cancelOrder sends its stockCode as given.
			Text stock_code_val = doc.createTextNode(stockCode);
			stock_code.appendChild(stock_code_val);
			
			Element order_side = doc.createElement("order_side");
			root.appendChild(order_side);
			Text order_side_val = doc.createTextNode(orderSide);
			order_side.appendChild(order_side_val);
			
			Element pri = doc.createElement("price");
			root.appendChild(pri);
			Text pri_val = doc.createTextNode(price);
			pri.appendChild(pri_val);
			
			Element qty = doc.createElement("qty");
			root.appendChild(qty);
			Text qty_val = doc.createTextNode(quantity);
			qty.appendChild(qty_val);
			
			Element partner_code = doc.createElement("partner_code");
			root.appendChild(partner_code);
			String partnerCode = "";
			List<GTJ_Model.UserShareholderInfo> markets = userInfo.shareholderList;
			// This throws if shareholderList is null. An empty list just leaves partnerCode empty.
			int len = markets.size();
			for(int i = 0; i < len; i++)
			{
				GTJ_Model.UserShareholderInfo market = markets.get(i);
				// equals is called on marketCode, so a null market code throws here and ends as -1
				// below. The first shareholder entry with a matching market wins, and no match
				// sends an empty partner_code.
				if(marketCode.equals(market.marketCode))
				{
					partnerCode = market.partnerCode;
					break;
				}
			}
			Text partner_code_val = doc.createTextNode(partnerCode);
			partner_code.appendChild(partner_code_val);
			
			Element verify_money = doc.createElement("verify_money");
			root.appendChild(verify_money);
			Text verify_money_val = doc.createTextNode(verifyMoney);
			verify_money.appendChild(verify_money_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			// 转换成字符串
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if(ISRECEIVEDATAOVER == false)//超时
			{
				mOrderResult.result = "-2";
				mOrderResult.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return mOrderResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only handleOrder turns an exception into a result code: -1 here, against -2 for a
			// timeout. The other requests print the exception and return their shared object
			// without setting a code.
			mOrderResult.result = "-1";
			mOrderResult.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-1");
			return mOrderResult;
		} finally {
			// This runs on every exit path, including success and the -1 and -2 returns. So after
			// handleOrder the flag is always false, whatever the reply did.
			ISRECEIVEDATAOVER = false;
		}
		return mOrderResult;
	}
	
	/**
	 * Cancel sends the order's full detail (market, stock, side, price, quantity) plus the partner
	 * code found for the market. The stock code goes out without the padding handleOrder applies.
	 */
	private GTJ_Model.OrderResult cancelOrder(String orderId, String marketCode, String stockCode, 
			String orderSide, String price, String quantity)
	{
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("cancel_order");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id.appendChild(user_id_val);
			
			Element order_id = doc.createElement("order_id");
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);
			
			Element market_code = doc.createElement("market_code");
			root.appendChild(market_code);
			Text market_code_val = doc.createTextNode(marketCode);
			market_code.appendChild(market_code_val);
			
			Element stock_code = doc.createElement("stock_code");
			root.appendChild(stock_code);
			Text stock_code_val = doc.createTextNode(stockCode);
			stock_code.appendChild(stock_code_val);
			
			Element order_side = doc.createElement("order_side");
			root.appendChild(order_side);
			Text order_side_val = doc.createTextNode(orderSide);
			order_side.appendChild(order_side_val);
			
			Element pri = doc.createElement("price");
			root.appendChild(pri);
			Text pri_val = doc.createTextNode(price);
			pri.appendChild(pri_val);
			
			Element qty = doc.createElement("qty");
			root.appendChild(qty);
			Text qty_val = doc.createTextNode(quantity);
			qty.appendChild(qty_val);
			
			Element partner_code = doc.createElement("partner_code");
			root.appendChild(partner_code);
			List<GTJ_Model.UserShareholderInfo> markets = userInfo.shareholderList;
			String partnerCode = "";
			int len = markets.size();
			for(int i = 0; i < len; i++)
			{
				GTJ_Model.UserShareholderInfo market = markets.get(i);
				// This is the same lookup as in handleOrder. Here a null marketCode throws into a
				// catch that only prints, and orderResult comes back without a code.
				if(marketCode.equals(market.marketCode))
				{
					partnerCode = market.partnerCode;
					break;
				}
			}
			Text partner_code_val = doc.createTextNode(partnerCode);
			partner_code.appendChild(partner_code_val);

			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if(ISRECEIVEDATAOVER == false)//超时
			{
				orderResult.result = "-2";
				orderResult.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return orderResult;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderResult;
	}
	
	/**
	 * Only the user id, order id, new price, new quantity and language are sent. No password,
	 * account type or partner code goes with a modify.
	 */
	private GTJ_Model.OrderResult changeOrder(String orderId, String newPrice, String newQuantity) {
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("modify_order");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id.appendChild(user_id_val);
			
			Element order_id = doc.createElement("order_id");
			root.appendChild(order_id);
			Text order_id_val = doc.createTextNode(orderId);
			order_id.appendChild(order_id_val);
			
			Element new_price = doc.createElement("new_price");
			root.appendChild(new_price);
			Text new_price_val = doc.createTextNode(newPrice);
			new_price.appendChild(new_price_val);
			
			Element new_qty = doc.createElement("new_qty");
			root.appendChild(new_qty);
			Text new_qty_val = doc.createTextNode(newQuantity);
			new_qty.appendChild(new_qty_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if(ISRECEIVEDATAOVER == false)//超时
			{
				orderResult.result = "-2";
				orderResult.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return orderResult;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderResult;
	}
	
	/**
	 * 资金历史查询
	 * 
	 * @return HistoryMoneyMain
	 */
	private GTJ_Model.HistoryMoneyMain getHistoryMoney(String accountId, String marketCode, String beginDate, String endDate) {
		try {
			// A null market code goes out as an empty market_code element, as in getOrderHistory.
			marketCode = marketCode == null?"":marketCode;
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			
			// 设置xml信息
			Document doc = getDocument();
			Element root = doc.createElement("money_history");
			// 设置msgnum
			root.setAttribute("msgnum", "Android_" + msgnum++);
			// 将根节点添加到Document对象中
			doc.appendChild(root);

			// 新建一个userId 节点
			Element user_id = doc.createElement("user_id");
			// 将节点添加到根节点下
			root.appendChild(user_id);
			// 设置节点值
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);
			// 市场代码
			Element market_code = doc.createElement("market_code");
			root.appendChild(market_code);
			Text market_code_val = doc.createTextNode(marketCode);
			market_code.appendChild(market_code_val);
			// 日期
			Element begin_date = doc.createElement("begin_date");
			root.appendChild(begin_date);
			Text begin_date_val = doc.createTextNode(beginDate);
			begin_date.appendChild(begin_date_val);
			
			Element end_date = doc.createElement("end_date");
			root.appendChild(end_date);
			Text end_date_val = doc.createTextNode(endDate);
			end_date.appendChild(end_date_val);
			
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode( String.valueOf(customLangID) );
			language.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if(ISRECEIVEDATAOVER == false)//超时
			{
				historyMoneyMain.result = "-2";
				historyMoneyMain.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return historyMoneyMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyMoneyMain;
	}

}
