/*
 * Serves as the base for per-broker trading connections and builds them: initWithTraderType maps
 * each SMXTraderType to its concrete subclass, and configurationURLOf maps the same constant to a
 * configuration file location, so a new constant needs a case in both switches. Subclasses supply
 * request exchange, response delivery and closing, while this class holds the server address they
 * connect to. SocketConn reads serverURL when it opens its socket and hands each received frame
 * body to receiveResponse. The language setting is static, so it is shared by every trader
 * instance.
 */
package com.fennoto.trader;

import com.fennoto.trader.cis.CIS_SMXTraderImpl;
import com.fennoto.trader.cjs.CJS_SMXTraderImpl;
import com.fennoto.trader.csc.CSC_SMXTraderImpl;
import com.fennoto.trader.css.CSS_SMXTraderImpl;
import com.fennoto.trader.cts.CTS_SMXTraderImpl;
import com.fennoto.trader.ecg.ECG_SMXTraderImpl;
import com.fennoto.trader.gds.GDS_SMXTraderImpl;
import com.fennoto.trader.gfs.GFS_SMXTraderImlp;
import com.fennoto.trader.gks.GKS_SMXTraderImpl;
import com.fennoto.trader.gtj.GTJ_SMXTraderImpl;
import com.fennoto.trader.hbf.HBF_SMXTraderImpl;
import com.fennoto.trader.ind.IND_SMXTraderImpl;
import com.fennoto.trader.pas.PAS_SMXTraderImpl;
import com.fennoto.trader.pru.PRU_SMXTraderImpl;
import com.fennoto.trader.qli.QLI_SMXTraderImpl;
import com.fennoto.trader.tfs.TFS_SMXTraderImpl;
import com.fennoto.trader.tsci.TSCI_SMXTraderImpl;
import com.fennoto.trader.yxs.YXS_SMXTraderImpl;

/**
 * 网络交易核心类，封装最基本的的数据交换操作
 */
public abstract class SMXTrader {
	/** 日志标签 */
	static final String LOG_TAG = SMXTrader.class.getSimpleName();
	
	/** 软件使用的语言环境 */
	private static SMXLanguage language = SMXLanguage.Lang_chs;
	
	/**
	 * Expected as "host:port": SocketConn.openSocket splits it on ':' and parses the second part
	 * as the port. It must be set before a SocketConn is built for this trader, because that
	 * constructor opens the socket at once.
	 */
	private String serverURL;
	
	/**
	 * 初始化交易类型
	 * 
	 * @param traderType - 枚举类型
	 * @return SMXTrader实例化对象
	 */
	public static final SMXTrader initWithTraderType(SMXTraderType traderType) {
		// Stays null for Trader_Unknown, which falls to the default branch, so callers must check
		// the result before use.
		SMXTrader trader = null;
		
		// Switching on a null enum throws NullPointerException, so traderType must not be null;
		// configurationURLOf has the same requirement.
		switch (traderType) {
		case Trader_GTJ:		trader = new GTJ_SMXTraderImpl();	break;
		case Trader_TSCI:		trader = new TSCI_SMXTraderImpl();	break;
		case Trader_PAS:		trader = new PAS_SMXTraderImpl();	break;
		case Trader_GDS:		trader = new GDS_SMXTraderImpl();	break;
		case Trader_IND:		trader = new IND_SMXTraderImpl();	break;
		case Trader_GFS:		trader = new GFS_SMXTraderImlp();	break;
		case Trader_ECG:		trader = new ECG_SMXTraderImpl();	break;
		case Trader_QLI:		trader = new QLI_SMXTraderImpl();	break;
		case Trader_PRU:		trader = new PRU_SMXTraderImpl();	break;
		case Trader_CJS:		trader = new CJS_SMXTraderImpl();	break;
		case Trader_CSC:		trader = new CSC_SMXTraderImpl();	break;
		case Trader_CTS:		trader = new CTS_SMXTraderImpl();	break;
		case Trader_CSS:		trader = new CSS_SMXTraderImpl();	break;
		case Trader_HBF:		trader = new HBF_SMXTraderImpl();	break;
		case Trader_TFS:		trader = new TFS_SMXTraderImpl();	break;
		case Trader_CIS:		trader = new CIS_SMXTraderImpl();	break;
		case Trader_YXS:		trader = new YXS_SMXTraderImpl();	break;
		case Trader_GKS:		trader = new GKS_SMXTraderImpl();	break;
		default:
			break;
		}
		return trader;
	}
	
	/**
	 * 根据枚举获取相应券商对应的配置文件URL
	 * 
	 * @param smxTraderType - 枚举类型
	 * @return String对象，配置文件URL
	 */
	public static final String configurationURLOf(SMXTraderType smxTraderType) {
		// Returns null for Trader_Unknown, both through the initial value and the explicit default
		// branch.
		String url = null;
		
		switch (smxTraderType) {
		case Trader_GTJ:		url = "http://config.vendor.example/gtjweb/trademode_uat.ini";					break;
		case Trader_TSCI: 		url = "http://config.vendor.example/vendorweb/trademode_uat.ini";				break;
		case Trader_PAS: 		url = "http://config.vendor.example/pasweb/trademode_uat.ini";					break;
		case Trader_GDS: 		url = "http://config.vendor.example/gdsweb/trademode_uat.ini";					break;
		case Trader_IND: 		url = "http://config.vendor.example/indweb/trademode_uat.ini";					break;
		case Trader_GFS: 		url = "http://config.vendor.example/gfweb_hs/trademode_uat.ini";				break;
		case Trader_ECG: 		url = "http://config.vendor.example/ecgweb/trademode_uat.ini";					break;
		case Trader_QLI:		url = "http://config.vendor.example/qliweb/trademode_uat.ini";					break;
		case Trader_PRU: 		url = "http://config.vendor.example/pruweb/trademode_mobile_uat.ini";			break;
		case Trader_CJS: 		url = "http://config.vendor.example/cjsweb/trademode_uat.ini";					break;
		case Trader_CSC: 		url = "http://config.vendor.example/cscweb/trademode_uat.ini";					break;
		case Trader_CTS: 		url = "http://config.vendor.example/ctsweb/trademode_uat.ini";					break;
		case Trader_CSS:		url = "http://config.vendor.example/cssweb/trademode_uat.ini";					break;
		case Trader_HBF: 		url = "http://config.vendor.example/hbfweb/trademode_uat.ini";					break;
		case Trader_TFS: 		url = "http://config.vendor.example/tfsweb/trademode_mobile_uat.ini";			break;
		case Trader_CIS: 		url = "http://config.vendor.example/cisweb/trademode_uat.ini";					break;
		case Trader_YXS: 		url = "http://config.vendor.example/yxsweb/trademode_uat.ini";					break;
		case Trader_GKS: 		url = "http://config.vendor.example/gksweb/trademode_uat.ini";					break;
		default: 				url = null;																	break;
		}
		
		return url;
	}
	
	/**
	 * 交换数据
	 * 
	 * @param xml - 交换数据字符串
	 * @return String对象，交易返回的结果
	 */
	public abstract String excuteXML(String xml);
	
	/**
	 * 接收到服务器返回(socket)，socketConn接收到数据时调用该方法
	 * 
	 * @param data - 接收的数据
	 */
	public abstract void receiveResponse(byte[] data);
	
	/**
	 * 关闭socket 连接
	 */
	public abstract void closeConnection();

	public abstract boolean isExistOrderInfo(String stockCode);
	
	/**
	 * Default returns null regardless of stockCode, so callers must treat null as no value unless
	 * a subclass overrides this method.
	 */
	public String getBuyingPower(String stockCode) { return null; }

	
	/**
	 * 获取serverURL
	 * 
	 * @return String对象
	 */
	public final String getServerURL() {
		return serverURL;
	}
	
	/**
	 * 设置serverURL
	 * 
	 * @param serverURL - String对象
	 */
	public final void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	/**
	 * 获取当前的语言环境(SMXLanguage)
	 * 
	 * @return SMXLanguage对象
	 */
	public static final SMXLanguage getLanguage() {
		return language;
	}

	/**
	 * 设置当前的语言环境
	 * 
	 * @param language - SMXLanguage对象
	 */
	public static final void setLanguage(SMXLanguage language) {
		// A null argument falls back to Lang_chs, the same as the initial value, so getLanguage
		// never returns null.
		SMXTrader.language = (language == null ? SMXLanguage.Lang_chs : language);
	}
	
}
