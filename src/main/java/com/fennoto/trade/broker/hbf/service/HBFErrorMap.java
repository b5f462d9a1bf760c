/*
 * Turns broker result codes into short Chinese messages. One lazily created instance holds a map
 * that is filled on the first getErrorMsg call, and lookups go by exact string code.
 */
package com.fennoto.trade.broker.hbf.service;

import java.util.HashMap;
import java.util.Map;

public class HBFErrorMap {
	
	/**
	 * Same code as the "-8" entry in the message map.
	 */
	public static final String RESULT_DULPLICATE_LOGIN="-8";
	
	private static HBFErrorMap errorMap=null;
	private Map<String,String> errorMapContent=null;
	
	private HBFErrorMap(){
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static HBFErrorMap getInstance(){
		if(errorMap==null){
			errorMap=new HBFErrorMap();
		}
		return errorMap;
	}
	
	/**
	 * Builds the map on first use; returns null for any code not listed, such as "-99" or "-08",
	 * and for a null code.
	 */
	public String getErrorMsg(String errCode){
		if(errorMapContent==null){
			initErrorMap();
		}
		String errMsg=errorMapContent.get(errCode);
		return errMsg;
	}
	
	/**
	 * Keys are the codes as strings, "1" for success and negative numbers otherwise; a later put
	 * with an existing key would replace the earlier message.
	 */
	private void initErrorMap(){
		errorMapContent=new HashMap<String,String>();
		errorMapContent.put("1", "操作成功"); // 成功
		errorMapContent.put("-8", "重复登录被踢出"); // 客户账号在其他地点已经登入
		errorMapContent.put("-51", "无此账户"); // 客户账号不存在
		errorMapContent.put("-52", "无此股票"); // 股票或交易所代码不存在
		errorMapContent.put("-53", "无此委托");
		errorMapContent.put("-54", "不能撤单"); // 交易所不允许改单或至少一订单处于不可取消/修改状态
		errorMapContent.put("-55", "数量错误");  //委托数量超出限制
		errorMapContent.put("-56", "价格错误");// 委托价格非法
		errorMapContent.put("-57", "资金不足");// 客户账户资金不足
		errorMapContent.put("-58", "股票不足");// 客户账户里的股票或其他资金资产不足
		errorMapContent.put("-59", "已闭市");//过去成交天数非法
		errorMapContent.put("-60", "没有数据");//不支持的时间范围
		errorMapContent.put("-116", "其他错误");//没有CMS客户资料
		errorMapContent.put("-62", "超出限制");//超出持仓比例/超出金额限制
		errorMapContent.put("-3", "密码错误");//登录密码错误
		errorMapContent.put("-64", "无此权限");//客户不能交易该股票
		errorMapContent.put("-65", "股票停牌");//股票停牌，停现
		errorMapContent.put("-66", "账户状态错");//客户针对该股票没有交易的权限
		errorMapContent.put("-67", "未作指定交易");//客户未作指定交易
		errorMapContent.put("-73","委托已受理待确认");//非交易时间的委托
		errorMapContent.put("-9","等待应答超时");
	}
}
