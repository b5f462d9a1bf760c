/*
 * Holds process-wide trading state and small helpers used by several broker-specific model
 * packages. Every field is public and static, so user info, funds, movements, trades, session
 * bytes, language and flags are read and written in place by any caller. The helpers keep no state
 * of their own; only getOrderStatusName reads the language, from SMXTrader. They map language ids,
 * label order statuses, pad or strip stock codes, and produce XML text either from a DOM Document
 * or as a flat error fragment.
 */
package com.fennoto.trader;

import com.fennoto.trader.csc.CSC_Model;
import com.fennoto.trader.css.CSS_Model;
import com.fennoto.trader.cts.CTS_Model;
import com.fennoto.trader.gfs.GFS_Model;
import com.fennoto.trader.gks.GKS_Model;
import com.fennoto.trader.gtj.GTJ_Model;
import com.fennoto.trader.hbf.HBF_Model;
import com.fennoto.trader.ind.IND_Model;
import com.fennoto.trader.pru.PRU_Model;
import com.fennoto.trader.qli.QLI_Model;
import com.fennoto.trader.tfs.TFS_Model;
import com.fennoto.trader.tsci.TSCI_Model;
import com.fennoto.trader.yxs.YXS_Model;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class TraderUtil {

	/**
	 * Serializable base holding two public strings, result and errMsg, both null until a caller
	 * sets them.
	 */
	public static class BaseModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public String result;
		public String errMsg;
	}

	public static TSCI_Model.FeeInfo FeeInfo;
	public static CTS_Model.UserInfo cts_tradeUserInfo;
	public static CTS_Model.FundsInfo cts_reportedFundsInfo;
	public static CTS_Model.HistoryMoneyMain cts_reportedCashMovement;
	public static CTS_Model.HistoryStockMain cts_reportedStockMovement;
	public static CTS_Model.TradeMain cts_reportedTrade;
	public static CTS_Model.ChargeInfo cts_reportedChargeInfo;
	public static CTS_Model.TradeStock cts_reportedTradeStock;

	public static IND_Model.UserInfo ind_tradeUserInfo;
	public static IND_Model.FundsInfo ind_reportedFundsInfo;
	public static IND_Model.HistoryMoneyMain ind_reportedCashMovement;
	public static IND_Model.HistoryStockMain ind_reportedStockMovement;
	public static IND_Model.TradeMain ind_reportedTrade;
	public static IND_Model.ChargeInfo ind_reportedChargeInfo;
	public static IND_Model.TradeStock ind_reportedTradeStock;

	public static YXS_Model.UserInfo yxs_tradeUserInfo;
	public static CSC_Model.UserInfo csc_tradeUserInfo;
	public static TFS_Model.AccountMain accountMain;

	public static GTJ_Model.UserInfo gtj_tradeUserInfo;
	public static GKS_Model.UserInfo gks_tradeUserInfo;
	public static GFS_Model.UserInfo gfs_tradeUserInfo;

	public static HBF_Model.UserInfo hbf_tradeUserInfo;
	public static HBF_Model.FundsInfo hbf_reportedFundsInfo;
	public static HBF_Model.HistoryMoneyMain hbf_reportedCashMovement;
	public static HBF_Model.HistoryStockMain hbf_reportedStockMovement;
	public static HBF_Model.TradeMain hbf_reportedTrade;
	public static HBF_Model.ChargeInfo hbf_reportedChargeInfo;
	public static HBF_Model.TradeStock hbf_reportedTradeStock;

	public static QLI_Model.UserInfo qli_tradeUserInfo;

	public static CSS_Model.UserInfo css_tradeUserInfo;

	public static PRU_Model.UserInfo pru_tradeUserInfo;

	public static int tradePwdType = 0;
	public static final int CUSTOM_SIMPLE_CHINESE = 0;//行情和交易服务器共用 简体中文
	public static final int CUSTOM_TRADITIONAL_CHINESE = 1;
	public static final int CUSTOM_ENGLISH = 2;

	/**
	 * A second numbering whose order differs from the CUSTOM_* set above, so ENGLISH 0 must go
	 * through switchMarketLangToCustom to become CUSTOM_ENGLISH 2 rather than being passed
	 * through.
	 */
	public static final int ENGLISH = 0;// 行情封装自定义 0 English 1简体 2繁体
	public static final int SIMPLE_CHINESE = 1;
	public static final int TRADITIONAL_CHINESE = 2;

	public static String trac;
	public static String tracType; 
	public static String sys_error_code = "";
	public static String TRADE_UNKNOW_ERROR_CODE = "-29"; // 未知错误
	public static String TRADE_NET_BUSY_CODE = "-888"; // 网络繁忙
	public static String TRADE_NET_ERROR_CODE = "-999"; // 网络错误

	public static boolean isBoolTrade; // 是否可做交易
	public static boolean priceTypeFlag;

	public static String tradeLoginId;
	public static String tradeUser;
	public static String tradePwd;
	public static String defaultAccountId;

	public static String loginState;
	public static String jsid;
	public static String pwd;

	public static String REFRATE_PROP_BUY = "";
	public static String REFRATE_PROP_SELL = "";
	public static byte[] sessionId = new byte[33];
	public static byte[] userLoginInfo = new byte[86];
	public static String tradeLoginPwd;
	public static int loginSucc = -1;
	/**
	 * Stored in the market numbering, where SIMPLE_CHINESE is 1; switchMarketLangToCustom turns it
	 * into CUSTOM_SIMPLE_CHINESE, 0.
	 */
	public static int language = SIMPLE_CHINESE;
	public static long totalSendFlow = 0;
	public static long totalReceiveFlow = 0;
	public static boolean modelLock = false;
	public static int tradeLoginState = -1;
	public static int autoConnectFaildTimes = 0;
	public static int isRepeatLogin = -1;

	public static String CCY_CODE = "HKD";

	public static String tradeTd = null;
	public static boolean encodeTypeIsUTF_8 = true;

	public static List<MutilCurrencyRate> mutil_Rates = new ArrayList<MutilCurrencyRate>();

	public static HashMap<String, String> priceTypes = new HashMap<String, String>();

	public static boolean tradeAutoConnectFlag = true;

	/**
	 * 把行情自定义语言转换为交易自定义语言
	 */
	public static int switchMarketLangToCustom(int marketLangID) {
		// Fallback for ids outside 0–2: for example 7 matches no case and yields
		// CUSTOM_SIMPLE_CHINESE, 0.
		int result = CUSTOM_SIMPLE_CHINESE;
		switch (marketLangID) {
		case ENGLISH:
			result = CUSTOM_ENGLISH;
			break;
		case SIMPLE_CHINESE:
			result = CUSTOM_SIMPLE_CHINESE;
			break;
		case TRADITIONAL_CHINESE:
			result = CUSTOM_TRADITIONAL_CHINESE;
			break;
		}
		return result;
	}

	/**
	 * Maps a status code from "0" to "12" to a display label; codes 6, 8 and 9 share one label, as
	 * do 7 and 11, and any other code, including null, returns null because the constant-first
	 * equals calls simply never match.
	 */
	public static String getOrderStatusName(String orderStatus) {
		// Only Lang_cht selects traditional-character labels; every other language value, English
		// included, falls through to the simplified labels in default.
		switch (SMXTrader.getLanguage()) {
		case Lang_cht:
			if ("0".equals(orderStatus)) {
				return "未知";
			} else if ("1".equals(orderStatus)) {
				return "待處理";
			} else if ("2".equals(orderStatus)) {
				return "已進市場";
			} else if ("3".equals(orderStatus)) {
				return "已成交";
			} else if ("4".equals(orderStatus)) {
				return "已取消";
			} else if ("5".equals(orderStatus)) {
				return "部分成交";
			} else if ("6".equals(orderStatus)) {
				return "審批中";
			} else if ("7".equals(orderStatus)) {
				return "審批拒絕";
			} else if ("8".equals(orderStatus)) {
				return "審批中";
			} else if ("9".equals(orderStatus)) {
				return "審批中";
			} else if ("10".equals(orderStatus)) {
				return "審批完成";
			} else if ("11".equals(orderStatus)) {
				return "審批拒絕";
			} else if ("12".equals(orderStatus)) {
				return "收市取消";
			}
			return null;
		default:
			if ("0".equals(orderStatus)) {
				return "未知";
			} else if ("1".equals(orderStatus)) {
				return "待处理";
			} else if ("2".equals(orderStatus)) {
				return "已进市场";
			} else if ("3".equals(orderStatus)) {
				return "已成交";
			} else if ("4".equals(orderStatus)) {
				return "已取消";
			} else if ("5".equals(orderStatus)) {
				return "部分成交";
			} else if ("6".equals(orderStatus)) {
				return "审批中";
			} else if ("7".equals(orderStatus)) {
				return "审批拒绝";
			} else if ("8".equals(orderStatus)) {
				return "审批中";
			} else if ("9".equals(orderStatus)) {
				return "审批中";
			} else if ("10".equals(orderStatus)) {
				return "审批完成";
			} else if ("11".equals(orderStatus)) {
				return "审批拒绝";
			} else if ("12".equals(orderStatus)) {
				return "收市取消";
			}
			return null;
		}

	}

	/**
	 * Drops one leading E, then left-pads a code that starts with a digit to five characters, e.g.
	 * E700 becomes 700 then 00700; codes already five or longer, or starting with a letter such as
	 * AAPL, keep their text.
	 */
	public static String fillStockCodeByZero(String stockCode) {

		if (stockCode == null) {
			return null;
		}
		String newStockCode = stockCode;
		try {
			if (stockCode.startsWith("E")) {
				newStockCode = stockCode.substring(1);
			}

			// An empty code, or just E, throws here; the catch returns the code as stripped so
			// far, the empty string.
			char firstChar = newStockCode.charAt(0);
			if (firstChar >= '0'
					&& firstChar <= '9') {
				while (newStockCode.length() < 5) {
					newStockCode = "0" + newStockCode;
				}
			}

		} catch (Exception err) {
			return newStockCode;
		}
		return newStockCode;
	}

	/**
	 * Strips leading zeros: i ends on the index of the last leading zero and substring(i + 1) cuts
	 * through it, e.g. 00700 leaves i = 1 and returns 700, while 000 ends with i = 2 and returns
	 * the empty string.
	 */
	public static String deleteLeft(String stockCode) {
		int i = 0;
		if (stockCode == null || "".equals(stockCode)) {
			return stockCode;
		}

		for (int count = 0; count < stockCode.length(); ++count) {
			if (stockCode.charAt(count) == '0') {
				i = count;
			} else {
				// With no leading zero, i would stay 0 and substring(1) would drop the first real
				// character; -1 turns it into substring(0), the whole code.
				if (count == 0) {
					i = -1;
				}
				break;
			}
		}
		stockCode = stockCode.substring(i + 1);
		return stockCode;
	}

	/**
	 * Serialises a DOM Document with a default identity Transformer, declaring the given encoding
	 * in the output; on either transformer exception it prints the stack trace and returns null.
	 */
	public static String callWriteXmlString(Document doc, String encoding) {
		String s = null;
		try {

			Source source = new DOMSource(doc);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			OutputStreamWriter write = new OutputStreamWriter(outStream);
			Result result = new StreamResult(write);
			Transformer xformer = TransformerFactory.newInstance()
					.newTransformer();
			xformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			xformer.transform(source, result);

			// Decodes the buffered bytes with the platform default charset, the same one the
			// OutputStreamWriter used to encode them.
			s = outStream.toString();

		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Builds three sibling elements with no enclosing root, each ended by CRLF; a null argument
	 * yields an empty element and values are appended as given, unescaped, e.g. ("-999", null,
	 * "1") gives <error_code>-999</error_code>, <error_message></error_message>,
	 * <error_level>1</error_level>.
	 */
	public static String getErrorXMLContent(String errorCode,
			String errorMessage, String errorLevel) {
		StringBuffer errorXml = new StringBuffer();
		errorXml.append("<error_code>"
				+ (errorCode == null ? "" : errorCode) + "</error_code>\r\n");
		errorXml.append("<error_message>"
				+ (errorMessage == null ? "" : errorMessage)
				+ "</error_message>\r\n");
		errorXml.append("<error_level>"
				+ (errorLevel == null ? "" : errorLevel) + "</error_level>\r\n");
		return errorXml.toString();
	}
}
