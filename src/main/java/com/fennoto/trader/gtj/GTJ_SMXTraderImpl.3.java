package com.fennoto.trader.gtj;

import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SocketConn;
import com.fennoto.trader.TraderUtil;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class GTJ_SMXTraderImpl extends SMXTrader{

	private static GTJ_DataUtil datautil = null;
	
	public static int msgnum = 0;
	
	private String result = null;
	//密码修改的返回信息
	private String changePwdResult = null;
	private byte[] reChallengeInfo = null;
	/** 
	 * socket连接对象 
	 */
	public SocketConn socket_conn;
	/**
	 * 用户登录后返回的des密钥，字节信息
	 */
	public byte[] deskey = null;
	
	private boolean ISRECEIVEDATAOVER  = false;
	/** 
	 * 超时时间
	 */
	private int receiveDataTimeout = 20 * 1000;
	private GTJ_Model.TradeStock tradeStock = new GTJ_Model.TradeStock();
	private GTJ_Model.OrderMain orderMain = new GTJ_Model.OrderMain();
	private GTJ_Model.OrderDetail orderDetail = new GTJ_Model.OrderDetail();
	private GTJ_Model.TradeMain tradeMain = new GTJ_Model.TradeMain();
	private GTJ_Model.HistoryMoneyMain historyMoneyMain = new GTJ_Model.HistoryMoneyMain();
	private GTJ_Model.HistoryStockMain historyStockMain = new GTJ_Model.HistoryStockMain();
	private GTJ_Model.OrderResult orderResult = new GTJ_Model.OrderResult();
	String softVersion;

	private String getHistoryStock_respXml(GTJ_Model.HistoryStockMain historyStockMain) {
		return null;
	}


	
	private String getStockInfo_respXml(GTJ_Model.StockInfo stockInfo) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(stockInfo != null && "1".equals(stockInfo.result)){
			xmlContent.append("<query_stockquote_response result=\"0\">\r\n");
			xmlContent.append("<last_price>"+(stockInfo.recentFilled==null?"":stockInfo.recentFilled)+"</last_price>\r\n");
			xmlContent.append("<last_filled>"+(stockInfo.filledAmount==null?"":stockInfo.filledAmount)+"</last_filled>\r\n");
			xmlContent.append("<buy_1_price>"+(stockInfo.buyPrice==null?"":stockInfo.buyPrice)+"</buy_1_price>\r\n");
			xmlContent.append("<sell_1_price>"+(stockInfo.sellPrice==null?"":stockInfo.sellPrice)+"</sell_1_price>\r\n");
			xmlContent.append("<prevclose>"+(stockInfo.prevClosePrice==null?"":stockInfo.prevClosePrice)+"</prevclose>\r\n");
			xmlContent.append("<open>"+(stockInfo.openPrice==null?"":stockInfo.openPrice)+"</open>\r\n");
			xmlContent.append("<high>"+(stockInfo.highPrice==null?"":stockInfo.highPrice)+"</high>\r\n");
			xmlContent.append("<low>"+(stockInfo.lowPrice==null?"":stockInfo.lowPrice)+"</low>\r\n");
			xmlContent.append("<change>"+(stockInfo.chg==null?"":stockInfo.chg)+"</change>\r\n");
			xmlContent.append("<changeper>"+(stockInfo.chgper==null?"":stockInfo.chgper)+"</changeper>\r\n");
		}
		else{
			xmlContent.append("<query_stockquote_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(stockInfo,"N"));
		}
		xmlContent.append("</query_stockquote_response>");
		return xmlContent.toString();
		
	}
	/**
	 * 只拼出最大可卖出股数，不含最大可买股数；
	 *  两者都返回的是getMaxBuyOrSaleInfo_respXml
	 * */
	private String getMaxBuyorSell_respXml(GTJ_Model.PowerInfo powerInfo) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(powerInfo != null && "1".equals(powerInfo.result)){
			xmlContent.append("<calc_placeorder_limit_response result=\"0\">\r\n");
			xmlContent.append("<item_name>"+(powerInfo.stockName==null?"":powerInfo.stockName)+"</item_name>\r\n");
			xmlContent.append("<lotsize>"+(powerInfo.lotSize==null?"":powerInfo.lotSize)+"</lotsize>\r\n");
			xmlContent.append("<currency_code>"+(powerInfo.ccyCode==null?"":powerInfo.ccyCode)+"</currency_code>\r\n");
			xmlContent.append("<credit_limit>"+(powerInfo.creditLimit==null?"":powerInfo.creditLimit)+"</credit_limit>\r\n");
			xmlContent.append("<purchasing_power>"+(powerInfo.purchase==null?"":powerInfo.purchase)+"</purchasing_power>\r\n");
			xmlContent.append("<max_sell>"+(powerInfo.maxNumSell==null?"":powerInfo.maxNumSell)+"</max_sell>\r\n");
		}
		else{
			xmlContent.append("<calc_placeorder_limit_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(powerInfo,"N"));
		}
		xmlContent.append("</calc_placeorder_limit_response>");
		return xmlContent.toString();
	}

	private String getChargeInfo_respXml(GTJ_Model.ChargeInfo chargeInfo) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(chargeInfo != null && "1".equals(chargeInfo.result)){
			xmlContent.append("<calc_placeorder_fee_response result=\"0\">\r\n");
			xmlContent.append("<commission>"+(chargeInfo.commissionFee==null?"":chargeInfo.commissionFee)+"</commission>\r\n");
			xmlContent.append("<stamp>"+(chargeInfo.stampFee==null?"":chargeInfo.stampFee)+"</stamp>\r\n");
			xmlContent.append("<trading_fee>"+(chargeInfo.tradingFee==null?"":chargeInfo.tradingFee)+"</trading_fee>\r\n");
			xmlContent.append("<other_fee>"+(chargeInfo.otherFee==null?"":chargeInfo.otherFee)+"</other_fee>\r\n");
		}
		else{
			xmlContent.append("<calc_placeorder_fee_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(chargeInfo,"N"));
		}
		xmlContent.append("</calc_placeorder_fee_response>");
		return xmlContent.toString();
	}

	private String getMaxBuyOrSaleInfo_respXml(GTJ_Model.PowerInfo powerInfo) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		if(powerInfo != null && "1".equals(powerInfo.result)){
			xmlContent.append("<calc_max_buy_or_sale_response result=\"0\">\r\n");
			xmlContent.append("<max_buy>"+powerInfo.maxNumBuy+"</max_buy>\r\n");
			xmlContent.append("<max_sale>"+powerInfo.maxNumSell+"</max_sale>\r\n");
			xmlContent.append("<purchase>"+powerInfo.purchase+"</purchase>\r\n");
			xmlContent.append("<ccyCode>"+powerInfo.ccyCode+"</ccyCode>\r\n");
			xmlContent.append("<lotSize>"+powerInfo.lotSize+"</lotSize>\r\n");
			xmlContent.append("<creditLimit>"+powerInfo.creditLimit+"</creditLimit>\r\n");
		}
		else{
			xmlContent.append("<calc_max_buy_or_sale_response result=\"-1\">\r\n");
			xmlContent.append(getErrorXMLContent(powerInfo,"N"));
		}
		xmlContent.append("</calc_max_buy_or_sale_response>");
		return xmlContent.toString();
	}

	private String getStockCost_respXml(GTJ_Model.StockCostMain stockCostMain) {
		return null;
	}
	
	private GTJ_Model.UserInfo userInfo = new GTJ_Model.UserInfo();
	/**
	 * 登陆接口
	 * @param loginId
	 * @param pwd
	 * @return 登陆结果
	 */
	private GTJ_Model.UserInfo login(String loginId, String pwd){
		int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
		try {
			if(socket_conn != null){
				socket_conn.closeAll();
				socket_conn = null;
			}
			//建立交易连接
			SocketConn socket_conn_trade = new SocketConn(1, this);
			if (!socket_conn_trade.isConnected()) {
				userInfo.result = "-1";
				userInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-1");
				return userInfo;
			} else{
				socket_conn = socket_conn_trade;
			}
			getDataUtilInstance();
			//发送协商密钥协议
			byte[] challengeInfo = datautil.challenge_info();
			ISRECEIVEDATAOVER = false;
			socket_conn.send(challengeInfo);
			execWaiteData();
			if(!ISRECEIVEDATAOVER){
				userInfo.result = "-2";
				userInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return userInfo;
			}
			ISRECEIVEDATAOVER = false;
			sendChangeInfo(reChallengeInfo);
			Document doc = getDocument();
			//创建根节点,login_request
			Element root = doc.createElement("login_request");
			root.setAttribute("msgnum", "Android_"+(msgnum++));
			doc.appendChild(root);
			//user_id
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(loginId);
			user_id.appendChild(user_id_val);
			//password
			Element password = doc.createElement("password");
			root.appendChild(password);
			Text pwd_val = doc.createTextNode(pwd);
			password.appendChild(pwd_val);
			//ip
			Element ip = doc.createElement("ip");
			root.appendChild(ip);
			Text ip_val = doc.createTextNode("TSCI_ANDROID*V"+softVersion+"*]");
			ip.appendChild(ip_val);
			//verify_password
			Element verify_pwd = doc.createElement("verify_password");
			root.appendChild(verify_pwd);
			Text verify_pwd_val = doc.createTextNode("1");
			verify_pwd.appendChild(verify_pwd_val);
			//terminal_type
			Element terminal_type = doc.createElement("terminal_type");
			root.appendChild(terminal_type);
			Text terminal_type_val = doc.createTextNode("ANDROID");
			terminal_type.appendChild(terminal_type_val);
			//terminal_version
			Element terminal_version = doc.createElement("terminal_version");
			root.appendChild(terminal_version);
			Text terminal_version_val = doc.createTextNode(softVersion);
			terminal_version.appendChild(terminal_version_val);
			//language
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text language_val = doc.createTextNode(String.valueOf(customLangID));
			language.appendChild(language_val);
			
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaiteData();
			if(!ISRECEIVEDATAOVER){
				userInfo.result = "-2";
				userInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return userInfo;
			}
			//返回-26时先登出，登出成功后重新登陆
			if ("-26".equals(userInfo.result)) {
				String result1 = logout(loginId);
				if ("1".equals(result1)) {
					return login(loginId, pwd);
				} else{
					userInfo.result = "-1";
					userInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-1");
					return userInfo;
				}
			}
			ISRECEIVEDATAOVER = false;
			if("1".equals(userInfo.result)){
				//保存交易账号信息
				TraderUtil.gtj_tradeUserInfo = userInfo;
				TraderUtil.gtj_tradeUserInfo.loginId = loginId;
				TraderUtil.gtj_tradeUserInfo.loginPwd = pwd;
				//标记交易session
				TraderUtil.gtj_tradeUserInfo.sessionId = "0";
				TraderUtil.tradePwdType = 1;
				TraderUtil.tradeLoginState = 0;
				TraderUtil.tradeLoginId = loginId;
				TraderUtil.trac = loginId;
				TraderUtil.tradeUser = userInfo.getLocaleName();
			}
			if ("-28".equals(userInfo.result)) {
				//保存交易账号信息
				TraderUtil.gtj_tradeUserInfo = userInfo;
				TraderUtil.gtj_tradeUserInfo.loginId = loginId;
				TraderUtil.gtj_tradeUserInfo.loginPwd = pwd;
				//标记会话信息被置空的交易session
				TraderUtil.gtj_tradeUserInfo.sessionId = null;
				TraderUtil.tradePwdType = 1;
			}
		} catch(Exception e){
			e.printStackTrace();
			if (e instanceof SocketTimeoutException) {
				userInfo.result = "-2";
				userInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
			} else{
				userInfo.result = "-1";
				userInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-1");
			}
			return userInfo;
		} finally{
			ISRECEIVEDATAOVER = false;
		}
		return userInfo;
	}

	/**
	 * 获取xml文档对象
	 * */
	private Document getDocument() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = dbf.newDocumentBuilder();
		} catch (Exception e) {
		}
		return builder.newDocument();
	}

	/**
	 * 获取一个实例化的数据解析类
	 * */
	private static GTJ_DataUtil getDataUtilInstance(){
		if (datautil == null) {
			datautil = new GTJ_DataUtil();
		}
		return datautil;
	}
	
	/**
	 * 是否在超时时间内完成数据接收
	 * @param isNotExit 未使用
	 * */
	private void execWaiteData(boolean...isNotExit){
		try {
			int time = 0;
			while(!ISRECEIVEDATAOVER && receiveDataTimeout > time){
				time++;
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出登陆
	 * */
	private String logout(String loginId){
		try {
			if(socket_conn == null  || !socket_conn.isConnected()){
				return "-1";
			}
			
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			//创建根节点,logout
			Element root = doc.createElement("logout");
			root.setAttribute("msgnum", "Android_"+(msgnum++));
			doc.appendChild(root);
			//user_id
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(loginId);
			user_id.appendChild(user_id_val);
			//language
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(customLangID));
			language.appendChild(lang_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaiteData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.result;
	}
	
	/**
	 * 退出交易登陆
	 * @return String 
	 */
	public String logout() {
		TraderUtil.tradeLoginState = -1;
		try {
			if(TraderUtil.gtj_tradeUserInfo == null || TraderUtil.gtj_tradeUserInfo.loginId == null || "".equals(TraderUtil.gtj_tradeUserInfo.loginId) || socket_conn == null  || !socket_conn.isConnected()){
				return "-2";
			}
			
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			//创建根节点,logout
			Element root = doc.createElement("logout");
			root.setAttribute("msgnum", "Android_"+(msgnum++));
			doc.appendChild(root);
			//user_id
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id.appendChild(user_id_val);
			//language
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(customLangID));
			language.appendChild(lang_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			TimeUnit.MILLISECONDS.sleep(100);
			socket_conn.closeAll();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			fundsInfo = new GTJ_Model.FundsInfo();
			tradeStock = new GTJ_Model.TradeStock();
			orderMain = new GTJ_Model.OrderMain();
			orderDetail = new GTJ_Model.OrderDetail();
			tradeMain = new GTJ_Model.TradeMain();
			historyMoneyMain = new GTJ_Model.HistoryMoneyMain();
			historyStockMain = new GTJ_Model.HistoryStockMain();
			orderResult = new GTJ_Model.OrderResult();
			userInfo = new GTJ_Model.UserInfo();
			ISRECEIVEDATAOVER = false;
			TraderUtil.gtj_tradeUserInfo = null;
		}
		return "1";
	}

	/**
	 * 修改交易密码 
	 * @param oldPass 旧密码
	 * @param newPass 新密码
	 * @return String 
	 */
	public String modPass(String oldPass, String newPass) {
		try {
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			
			Document doc = getDocument();
			//创建根节点,change_password
			Element root = doc.createElement("change_password");
			root.setAttribute("msgnum", "Android_"+(msgnum++));
			doc.appendChild(root);
			//user_id
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id.appendChild(user_id_val);
			//old_password
			Element old_password = doc.createElement("old_password");
			root.appendChild(old_password);
			Text old_password_val = doc.createTextNode(oldPass);
			old_password.appendChild(old_password_val);
			//new_password
			Element new_password = doc.createElement("new_password");
			root.appendChild(new_password);
			Text new_password_val = doc.createTextNode(newPass);
			new_password.appendChild(new_password_val);
			//language
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(customLangID));
			language.appendChild(lang_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaiteData();
			if (!ISRECEIVEDATAOVER) {
				return "-2";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return changePwdResult;
	}

	private GTJ_Model.FundsInfo fundsInfo = new GTJ_Model.FundsInfo();
	private GTJ_Model.FundsInfo getFundsInfo() {
		String accountId = null;
		try {
			if(TraderUtil.gtj_tradeUserInfo == null){
				
			} else{
				accountId = TraderUtil.gtj_tradeUserInfo.loginId;
			}
			int customLangID = TraderUtil.switchMarketLangToCustom(TraderUtil.language);
			Document doc = getDocument();
			//创建根节点,query_money
			Element root = doc.createElement("query_money");
			root.setAttribute("msgnum", "Android_"+(msgnum++));
			doc.appendChild(root);
			//user_id
			Element user_id = doc.createElement("user_id");
			root.appendChild(user_id);
			Text user_id_val = doc.createTextNode(accountId);
			user_id.appendChild(user_id_val);
			//password
			Element password = doc.createElement("password");
			root.appendChild(password);
			Text password_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginPwd);
			password.appendChild(password_val);
			//account_type
			Element account_type = doc.createElement("account_type");
			root.appendChild(account_type);
			Text account_type_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.accountType);
			account_type.appendChild(account_type_val);
			//language
			Element language = doc.createElement("language");
			root.appendChild(language);
			Text lang_val = doc.createTextNode(String.valueOf(customLangID));
			language.appendChild(lang_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			byte[] bytecontent = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			execWaiteData();
			if (!ISRECEIVEDATAOVER) {
				fundsInfo.result = "-2";
				fundsInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return fundsInfo;
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		return fundsInfo;
	}

}
