package com.velverio.iqdii.trade;

import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.util.Msg;

import java.util.ArrayList;
import java.util.Map;

/**
 * 券商agent基类 须继承此类
 */
public abstract class Trade_Agent {

	public static final int WHAT_TO_TRADE_A = 1;
	public static final int WHAT_TO_TRADE_H = 2;

	// 注意: 子类必须提供公开的无参构造函数, getTradeAgent 通过反射调用它
	
	/** 
	 * 获取实例化的Agent.
	 * <p>通过一个券商的代号 loginCode(如"ghi") 新建此券商Agent的实例
	 * <p>如果参数为 null 则返回 null
	 * @param loginCode 券商代号
	 * @return agent 券商实例 或 null
	 */
	public static Trade_Agent getTradeAgent(String loginCode) throws Exception{
		Trade_Agent mTrade_Agent = null;
		// A null code returns null rather than throwing.
		if (loginCode == null) {
		}else{
			// For "ghi" this builds com.fennoto.trade.broker.ghi.GHI_Agent. The package segment is
			// lower-cased and the class prefix upper-cased.
			String tmp = "com.fennoto.trade.broker."+loginCode.toLowerCase()+"."+loginCode.toUpperCase()+"_Agent";
			// This throws if the class is missing or has no public no-arg constructor. A class
			// that does not extend Trade_Agent fails at the cast.
			mTrade_Agent = (Trade_Agent) Class.forName(tmp).getConstructor().newInstance();
		}
		return mTrade_Agent;
	}
	
	
	/**
	 * 
	 * 此处有一个规定 此处 必须给Activity 按照规定的方式命名 规则 
	 * <p> 包名中为券商代号的小写, 类名前缀为券商代号的大写
	 * ( 例如 ghi 券商的 便是 com.fennoto.trade.broker.ghi.ui.GHI_DutyActivity)
	 */
	/** getDutyActivityOfA 得到责任条约Activity的Class对象
	 */
	public static Class<?> getDutyActivityOfA() throws ClassNotFoundException {
		// The A-side lookups always use the fixed code "ghs". This one resolves
		// com.fennoto.trade.broker.ghs.ui.GHS_DutyActivity.
		String loginCode = "ghs";
		return Class.forName("com.fennoto.trade.broker."+loginCode.toLowerCase() +".ui." +loginCode.toUpperCase()+"_DutyActivity");
	}
	
	/** getSignActivityOfA 得到登陆Activity的Class对象
	 */
	public static Class<?> getSignActivityOfA() throws ClassNotFoundException{
		String loginCode ="ghs";
		return Class.forName("com.fennoto.trade.broker."+loginCode.toLowerCase() +".ui." +loginCode.toUpperCase()+"_TradeLoginActivity");
	}
	/**getLoginActivityOfH 得到港股登陆Activity的Class对象
	 * @param loginCode 券商的登陆代码, 类位于 com.fennoto.trade.broker.[小写代号].ui
	 */
	
	public static Class<?> getLoginActivityOfH(String loginCode) throws ClassNotFoundException{
		// loginCode must be non-null. Case is normalised, so "GHI" and "ghi" give the same class.
		return Class.forName("com.fennoto.trade.broker."+loginCode.toLowerCase() +".ui." +loginCode.toUpperCase()+"_TradeLoginActivity");
	}
	
	/**getTradeActivityOfA 得到交易主页面Activity的Class对象
	 */
	public static Class<?> getTradeActivityOfA() throws ClassNotFoundException {
		String loginCode = "ghs";
		return Class.forName("com.fennoto.trade.broker."+loginCode.toLowerCase() +".ui." +loginCode.toUpperCase()+"_TradeActivity");
	}

	/**getTradeActivityOfH 得到交易主页面Activity的Class对象
	 * @param loginCode 券商的登陆代码
	 */
	public static Class<?> getTradeActivityOfH(String loginCode) throws ClassNotFoundException {
		return Class.forName("com.fennoto.trade.broker."+loginCode.toLowerCase() +".ui." +loginCode.toUpperCase()+"_TradeActivity");
	}
	
	/**
	 * The default returns null. Subclasses may override it, and callers must handle null from this
	 * default.
	 */
	public  Map<String, String> getGCSAccountAndPWD() {
		return null;
	}

	/** 
	 *退出客户端
	 */
	public abstract void exit();
	
	/** 
	 * 判断交易是否存活
	 */
	public abstract boolean isTradeAlive() ;
	
	
	/**
	 * 查询绑定信息
	 * @param trdAcc--交易账号
	 * @param trdPwd--交易密码
	 * @param brokerCode--券商代码
	 */
	public abstract Msg<ArrayList<BindInfo>> queryBindInfo(String trdAcc,String trdPwd,String brokerCode);
	
	/**
	 * 解绑
	 * @param trdAcc--交易账号
	 * @param trdPwd--交易密码
	 * @param currencyType--币种
	 * @param mServerId--签约id
	 */
	public abstract Msg unbindSign(String trdAcc,String trdPwd,String currencyType,String mServerId);

}
