package com.fennoto.trader.gtj;

import com.fennoto.trader.DES;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SocketConn;
import com.fennoto.trader.TraderUtil;

import java.io.ByteArrayInputStream;
import java.net.SocketTimeoutException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class GTJ_SMXTraderImpl extends SMXTrader {
	private static GTJ_DataUtil datautil;
	private String result;// 接口返回的状态码,类型为String
	public SocketConn socket_conn;// 连接信息
	public byte[] deskey = null;
	private GTJ_Model.PowerInfo mPowerInfo;
	private GTJ_Model.ChargeInfo mChargeInfo;
	private GTJ_Model.OrderResult mOrderResult;
	private GTJ_Model.StockInfo mStockInfo;
	// 客户端提交消息流水号
	public static int msgnum = 0;
	private byte[] reChallengeInfo;
	private String changePwdResult;
	private boolean ISRECEIVEDATAOVER = false;
	private GTJ_Model.FundsInfo fundsInfo = new GTJ_Model.FundsInfo();
	private GTJ_Model.StockCostMain stockCostMain = new GTJ_Model.StockCostMain();
	private GTJ_Model.TradeStock tradeStock = new GTJ_Model.TradeStock();
	private GTJ_Model.OrderMain orderMain = new GTJ_Model.OrderMain();
	private GTJ_Model.OrderDetail orderDetail = new GTJ_Model.OrderDetail();
	private GTJ_Model.TradeMain tradeMain = new GTJ_Model.TradeMain();
	private GTJ_Model.HistoryMoneyMain historyMoneyMain = new GTJ_Model.HistoryMoneyMain();
	private GTJ_Model.HistoryStockMain historyStockMain = new GTJ_Model.HistoryStockMain();
	private GTJ_Model.UserInfo userInfo = new GTJ_Model.UserInfo();
	private GTJ_Model.OrderResult orderResult = new GTJ_Model.OrderResult();
	String appName;

	private GTJ_Model.HistoryStockMain getHistoryStock(String user_id, String market_code, String begin_date, String end_date) {
		try {
			String mkt_code = "";
			if (null != market_code) {
				mkt_code = market_code;
			}
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);

			Document doc = getDocument();
			Element reroot = doc.createElement("stock_history");
			reroot.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(reroot);

			Element user_id_ = doc.createElement("user_id");
			reroot.appendChild(user_id_);
			Text user_id_val = doc.createTextNode(user_id);
			user_id_.appendChild(user_id_val);

			Element market_code_ = doc.createElement("market_code");
			reroot.appendChild(market_code_);
			Text market_code_val = doc.createTextNode(mkt_code);
			market_code_.appendChild(market_code_val);

			Element begin_date_ = doc.createElement("begin_date");
			reroot.appendChild(begin_date_);
			Text begin_date_val = doc.createTextNode(begin_date);
			begin_date_.appendChild(begin_date_val);

			Element end_date_ = doc.createElement("end_date");
			reroot.appendChild(end_date_);
			Text end_date_val = doc.createTextNode(end_date);
			end_date_.appendChild(end_date_val);

			Element language_ = doc.createElement("language");
			reroot.appendChild(language_);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language_.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte bytecontent[] = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if (!ISRECEIVEDATAOVER) {
				historyStockMain.result = "-2";
				historyStockMain.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return historyStockMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyStockMain;
	}

	private String stockCodeFillZero(String market, String stockCode, boolean flag) {
		if (stockCode != null) {
			int iCount = 0;
			String stockTypeString = "";
			if ("HKG".equals(market)) {
				iCount = 5 - stockCode.length();
				stockTypeString = "E";
			} else if ("SZB".equals(market) || "SHB".equals(market)) {
				iCount = 6 - stockCode.length();
				if ("SZB".equals(market)) {
					stockTypeString = "A";
				} else {
					stockTypeString = "B";
				}
			} else if ("TWN".equals(market) || "JPN".equals(market)) {
				// do nothing;
			} else {
				stockCode = stockCode.toUpperCase();
			}
			for (int i = 0; i < iCount; i++) {
				stockCode = "0" + stockCode;
			}
			if (!flag) {
				stockCode = stockTypeString + stockCode;
			}
		}
		return stockCode;
	}

	private GTJ_Model.StockInfo getStockInfo(String marketCode, String stockCode) {
		stockCode = stockCodeFillZero(marketCode, stockCode, true);
		mStockInfo = new GTJ_Model.StockInfo();

		String mkt_code = "";
		if (null != marketCode) {
			mkt_code = marketCode;
		}
		try {
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);

			Document doc = getDocument();
			Element reroot = doc.createElement("query_stock");
			reroot.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(reroot);

			Element user_id_ = doc.createElement("user_id");
			reroot.appendChild(user_id_);
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id_.appendChild(user_id_val);

			Element stock_code_ = doc.createElement("stock_code");
			reroot.appendChild(stock_code_);
			Text stock_code_val = doc.createTextNode(stockCode);
			stock_code_.appendChild(stock_code_val);

			Element market_code_ = doc.createElement("market_code");
			reroot.appendChild(market_code_);
			Text market_code_val = doc.createTextNode(mkt_code);
			market_code_.appendChild(market_code_val);

			Element language_ = doc.createElement("language");
			reroot.appendChild(language_);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language_.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte bytecontent[] = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if (!ISRECEIVEDATAOVER) {
				mStockInfo.result = "-2";
				mStockInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return mStockInfo;

			}
		} catch (Exception e) {
			handleException(e, mStockInfo);
		} finally {
			ISRECEIVEDATAOVER = false;
		}
		return mStockInfo;

	}

	public GTJ_Model.PowerInfo getMaxBuyorSell(String marketCode, String stock_code, String price) {
		if ("HKG".equals(marketCode)) {
			int iCount = 5 - stock_code.length();
			for (int i = 0; i < iCount; i++) {
				stock_code = "0" + stock_code;
			}
		}
		stock_code = stock_code.toUpperCase();
		mPowerInfo = new GTJ_Model.PowerInfo();
		try {
			int lang = switchMarketLangToCustom(getLanguage());

			StringBuffer xmlContent = new StringBuffer();
			xmlContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			xmlContent.append("<order_reference msgnum=\"" + this.appName + "_" + (msgnum++) + "\">\r\n");
			xmlContent.append("<user_id>" + this.userInfo.loginId + "</user_id>\r\n");
			xmlContent.append("<market_code>" + marketCode + "</market_code>\r\n");
			xmlContent.append("<stock_code>" + stock_code + "</stock_code>\r\n");
			xmlContent.append("<price>" + price + "</price>\r\n");
			xmlContent.append("<account_type>" + this.userInfo.accountType + "</account_type>\r\n");
			xmlContent.append("<language>" + lang + "</language>\r\n");
			xmlContent.append("</order_reference>\r\n");
			byte bytecontent[] = datautil.commonMakePackage(deskey, xmlContent.toString());
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData(true);
			if (!ISRECEIVEDATAOVER) {
				mPowerInfo.result = "-2";
				mPowerInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return mPowerInfo;
			}
			mPowerInfo.maxNumSell = mPowerInfo.maxNumSell == null || "".equals(mPowerInfo.maxNumSell.trim()) ? "0" : mPowerInfo.maxNumSell;
		} catch (Exception e) {
			handleException(e, mPowerInfo);
		} finally {
			ISRECEIVEDATAOVER = false;
		}
		return mPowerInfo;
	}
	
	private void handleException(Exception e, GTJ_Model.BaseModel baseModel) {
		if (null == e || null == baseModel) {
			return;
		}

		if (e instanceof SocketTimeoutException) {
			baseModel.result = "-2";
			baseModel.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
		} else {
			baseModel.result = "-1";
			baseModel.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-1");
		}
		e.printStackTrace();
	}
	private GTJ_Model.ChargeInfo getChargeInfo(String marketCode, String stockCode, String ccyCode, String orderSide, String price, String qty) {
		stockCode = stockCodeFillZero(marketCode, stockCode, true);
		mChargeInfo = new GTJ_Model.ChargeInfo();
		try {
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);

			Document doc = getDocument();
			Element reroot = doc.createElement("order_fee");
			reroot.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(reroot);

			Element user_id = doc.createElement("user_id");
			reroot.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id.appendChild(user_id_val);

			Element stock_code_ = doc.createElement("stock_code");
			reroot.appendChild(stock_code_);
			Text stock_code_val = doc.createTextNode(stockCode);
			stock_code_.appendChild(stock_code_val);

			Element market_code_ = doc.createElement("market_code");
			reroot.appendChild(market_code_);
			Text market_code_val = doc.createTextNode(marketCode);
			market_code_.appendChild(market_code_val);

			Element ccy_code_ = doc.createElement("ccy_code");
			reroot.appendChild(ccy_code_);
			Text ccy_code_val = doc.createTextNode(ccyCode);
			ccy_code_.appendChild(ccy_code_val);

			Element order_side_ = doc.createElement("order_side");
			reroot.appendChild(order_side_);
			Text order_side_val = doc.createTextNode(orderSide);
			order_side_.appendChild(order_side_val);

			Element pri = doc.createElement("price");
			reroot.appendChild(pri);
			Text pri_val = doc.createTextNode(price);
			pri.appendChild(pri_val);

			Element qty_ = doc.createElement("qty");
			reroot.appendChild(qty_);
			Text qty_val = doc.createTextNode(qty);
			qty_.appendChild(qty_val);

			Element language_ = doc.createElement("language");
			reroot.appendChild(language_);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language_.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte bytecontent[] = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if (!ISRECEIVEDATAOVER) {
				mChargeInfo.result = "-2";
				mChargeInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return mChargeInfo;
			}
			if (null != mChargeInfo.tradingFee && mChargeInfo.tradingFee.indexOf(".") == 0) {
				mChargeInfo.tradingFee = "0" + mChargeInfo.tradingFee;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mChargeInfo.result = "-1";
			mChargeInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-1");
		} finally {
			ISRECEIVEDATAOVER = false;
		}
		return mChargeInfo;

	}

	private GTJ_Model.StockCostMain getStockCost() {

		try {
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);

			Document doc = getDocument();
			Element reroot = doc.createElement("query_stock_cost");
			reroot.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(reroot);
			Element user_id = doc.createElement("user_id");
			reroot.appendChild(user_id);
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id.appendChild(user_id_val);
			Element password = doc.createElement("password");
			reroot.appendChild(password);
			Text password_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginPwd);
			password.appendChild(password_val);
			Element language_ = doc.createElement("language");
			reroot.appendChild(language_);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language_.appendChild(lang_val);
			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte bytecontent[] = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData();
			if (!ISRECEIVEDATAOVER) {
				stockCostMain.result = "-2";
				stockCostMain.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return stockCostMain;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ISRECEIVEDATAOVER = false;
		}
		return stockCostMain;
	}

	public GTJ_Model.PowerInfo maxBuyorSell(String marketCode, String stockCode, String price, String orderSideorType) {
		if ("HKG".equals(marketCode)) {
			int iCount = 5 - stockCode.length();
			for (int i = 0; i < iCount; i++) {
				stockCode = "0" + stockCode;
			}
		}
		stockCode = stockCode.toUpperCase();
		mPowerInfo = new GTJ_Model.PowerInfo();
		try {
			int lang = TraderUtil.switchMarketLangToCustom(TraderUtil.language);

			Document doc = getDocument();
			Element reroot = doc.createElement("order_reference");
			reroot.setAttribute("msgnum", "Android_" + msgnum++);
			doc.appendChild(reroot);

			Element user_id_ = doc.createElement("user_id");
			reroot.appendChild(user_id_);
			Text user_id_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.loginId);
			user_id_.appendChild(user_id_val);

			Element market_code_ = doc.createElement("market_code");
			reroot.appendChild(market_code_);
			Text market_code_val = doc.createTextNode(marketCode);
			market_code_.appendChild(market_code_val);

			Element stock_code_ = doc.createElement("stock_code");
			reroot.appendChild(stock_code_);
			Text stock_code_val = doc.createTextNode(stockCode);
			stock_code_.appendChild(stock_code_val);

			Element pri = doc.createElement("price");
			reroot.appendChild(pri);
			Text pri_val = doc.createTextNode(price);
			pri.appendChild(pri_val);

			Element account_type_ = doc.createElement("account_type");
			reroot.appendChild(account_type_);
			Text account_type_val = doc.createTextNode(TraderUtil.gtj_tradeUserInfo.accountType);
			account_type_.appendChild(account_type_val);

			Element language_ = doc.createElement("language");
			reroot.appendChild(language_);
			Text lang_val = doc.createTextNode(String.valueOf(lang));
			language_.appendChild(lang_val);

			String result = "";
			try {
				result = TraderUtil.callWriteXmlString(doc, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte bytecontent[] = datautil.commonMakePackage(deskey, result);
			ISRECEIVEDATAOVER = false;
			socket_conn.send(bytecontent);
			this.execWaiteData(true);
			if (!ISRECEIVEDATAOVER) {
				mPowerInfo.result = "-2";
				mPowerInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-2");
				return mPowerInfo;
			}
			mPowerInfo.maxNumSell = mPowerInfo.maxNumSell == null || "".equals(mPowerInfo.maxNumSell.trim()) ? "0" : mPowerInfo.maxNumSell;
		} catch (Exception e) {
			mPowerInfo.result = "-1";
			mPowerInfo.errMsg = GTJ_ErrorMap.getInstance().getErrorMsg("-1");
		} finally {
			ISRECEIVEDATAOVER = false;
		}
		return mPowerInfo;
	}

	// 取得返回數據
	@Override
	public synchronized void receiveResponse(byte[] orirecibyte) {
		// only a fully handled message marks the data as received
		boolean isOver = true;
		if (null != orirecibyte) {
			try {

				if (orirecibyte.length < 2) {
					isOver = false;
				} else {
					int messagetype = NumberUtil.byteArrayToInt(orirecibyte, 0, 2);// 得到消息類型
					if (messagetype == 10012) {
						isOver = false;
					} else {
						byte[] minibyte = new byte[orirecibyte.length - 6];// 定義實際數據部分的位元組數組
						System.arraycopy(orirecibyte, 6, minibyte, 0, orirecibyte.length - 6);
						byte[] publiclogincontent = null;
						if (messagetype == 31301) {
							this.reChallengeInfo = orirecibyte;
							return;
						} else if (messagetype == 31303) {
							publiclogincontent = DES.decryptMode(deskey, minibyte);
						}
						if (publiclogincontent == null) {
							publiclogincontent = minibyte;
						}
						DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
						DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory.newDocumentBuilder();
						String recvString = null;
						recvString = new String(publiclogincontent, "utf-8");
						Document mDocument = mDocumentBuilder.parse(new ByteArrayInputStream(publiclogincontent));

						Element mElement = mDocument.getDocumentElement();
						String messageNode = mElement.getTagName();
						if ("login_response".equalsIgnoreCase(messageNode)) {
							this.userInfo = parseLogin(mElement);
						} else if ("logout_response".equalsIgnoreCase(messageNode)) {
							this.result = mElement.getElementsByTagName("result").item(0).getFirstChild().getNodeValue();
						} else if ("change_password_response".equalsIgnoreCase(messageNode)) {
							this.changePwdResult = parseChangePwdResponse(mElement);
						} else if ("money".equalsIgnoreCase(messageNode)) {
							this.fundsInfo = parseFundsInfo(mElement);
						} else if ("holding_stock".equalsIgnoreCase(messageNode)) {
							this.tradeStock = parseTradeStock(mElement);
						} else if ("today_order_list".equalsIgnoreCase(messageNode)) {
							this.orderMain = parseOrderList(mElement);
						} else if ("history_order_list".equalsIgnoreCase(messageNode)) {
							this.orderMain = parseOrderList(mElement);
						} else if ("query_order_detail".equalsIgnoreCase(messageNode)) {
							this.orderDetail = parseOrderDetail(mElement);
						} else if ("trade_list".equalsIgnoreCase(messageNode)) {
							this.tradeMain = parseTradeInfo(mElement);
						} else if ("history_trade_list".equalsIgnoreCase(messageNode)) {
							this.tradeMain = parseTradeInfo(mElement);
						} else if ("modify_order_response".equalsIgnoreCase(messageNode)) {
							this.orderResult = parseOrderResult(mElement);
						} else if ("cancel_order_response".equalsIgnoreCase(messageNode)) {
							this.orderResult = parseOrderResult(mElement);
						} else if ("money_history_response".equalsIgnoreCase(messageNode)) {
							this.historyMoneyMain = parseHistoryMoney(mElement);
						} else if ("stock_history_response".equalsIgnoreCase(messageNode)) {
							this.historyStockMain = parseHistoryStock(mElement);
						} else if ("stock_info".equalsIgnoreCase(messageNode)) {
							this.mStockInfo = parseQueryStock(mElement);
						} else if ("order_reference_response".equalsIgnoreCase(messageNode)) { // 取最大可以購入數量
							this.mPowerInfo = parseMaxBuyorSell(mElement);
						} else if ("order_fee_response".equalsIgnoreCase(messageNode)) { // 取佣金
							this.mChargeInfo = parseGetChargeInfo(mElement);
						} else if ("place_order_response".equalsIgnoreCase(messageNode)) { // 提交訂單
							this.mOrderResult = parseHandleOrder(mElement);
						} else if ("query_stock_cost".equalsIgnoreCase(messageNode)) {
							this.stockCostMain = parseStockCost(mElement);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				isOver = false;
			} finally {
				if (isOver) {
					ISRECEIVEDATAOVER = true;
				}
			}
		}
	}
}
