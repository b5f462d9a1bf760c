/*
 * Translates broker error codes into user-facing Chinese messages, choosing Simplified or
 * Traditional text from the global GlobalUtil.language setting. One shared instance comes from
 * getInstance, and callers then pass a code string to getErrorMsg. getErrorMsg finds the table for
 * the current language and builds it through initErrorMap on first use. Once built, a table stays
 * in its field and is reused for later lookups. The two tables use different key styles: prefixed
 * "EBRO_"/"TSCI_" codes in the Simplified table, and bare numeric strings in the Traditional one.
 */
package com.fennoto.trade.broker.dhi.service;

import com.velverio.iqdii.socket.GlobalUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误代码Map
 */
public class DHI_ErrorMap {
	
	/**
	 * Shared instance, created on the first getInstance call and returned unchanged by every later
	 * call.
	 */
	private static DHI_ErrorMap errorMap;
	
	/**
	 * Simplified-Chinese table, used when GlobalUtil.language is 0 or 1; it stays null until the
	 * first lookup under one of those values fills it.
	 */
	private Map<String,String> errorMap_zh_CN=null;
	/**
	 * Traditional-Chinese table, used for language 2 and any value other than 0 or 1; it stays
	 * null until the first lookup under such a value fills it.
	 */
	private Map<String,String> errorMap_zh_TW=null;
	
	/**
	 * Private so that instances come only through getInstance.
	 */
	private DHI_ErrorMap(){}
	
	/**
	 * Checks the field for null, so only the first call constructs an instance; the two tables are
	 * not built here but on the first lookup in each language.
	 */
	public static DHI_ErrorMap getInstance(){
		if(errorMap ==null){
			errorMap=new DHI_ErrorMap();
		}
		return errorMap;
	}
	
	/**
	 * 获取错误信息
	 * @param errCode
	 * @return 当前语言下的错误信息，未找到时为null
	 */
	public String getErrorMsg(String errCode){
		// Stays null when the key is absent from the chosen table, which is the "not found" result
		// the javadoc promises callers.
		String errMsg=null;
		// Values 0 and 1 share the Simplified table, and 2 falls through to default; for example,
		// language 5 or -1 also reads the Traditional table.
		switch (GlobalUtil.language) {
		case 1:
		case 0:
			// Relies on initErrorMap filling this same field, which holds because initErrorMap
			// switches on GlobalUtil.language with the same case grouping.
			if(errorMap_zh_CN == null){
				initErrorMap(1);
			}
			// Exact string match, so the caller must build the key exactly as stored: "EBRO_120_"
			// with its trailing underscore finds a message, while "EBRO_120" returns null.
			errMsg = errorMap_zh_CN.get(errCode);
			break;
		case 2:
		default:
			// Builds the Traditional table only while it is still null, so after the first lookup
			// it is reused, not refilled.
			if(errorMap_zh_TW ==null){
				initErrorMap(2);
			}
			// This table holds only bare numeric keys, so an "EBRO_" or "TSCI_" code looked up
			// here returns null; "-9" is the one key present in both tables.
			errMsg=errorMap_zh_TW.get(errCode);
			break;
		}
		return errMsg;
	}
	/**
	 * 初始化错误map（按GlobalUtil.language选择语言）
	 * @param language
	 */
	private void initErrorMap(int language) {
		// The branch follows GlobalUtil.language, not the language argument, which this method
		// never reads; the grouping (0 and 1 versus everything else) mirrors getErrorMsg.
		switch (GlobalUtil.language) {
		case 1:
		case 0:
			// A fresh HashMap replaces the field each time this branch runs, so nothing from an
			// earlier build is kept.
			this.errorMap_zh_CN = new HashMap<String, String>();
			// A bare numeric key, unlike every other key in this table, which carries an "EBRO_"
			// or "TSCI_" prefix.
			this.errorMap_zh_CN.put("-9", "等待应答超时");
			// The "EBRO_Disconnect_" keys sit alongside numeric forms of the same prefix; the
			// lookup treats every key only as an opaque string.
			this.errorMap_zh_CN.put("EBRO_Disconnect_50","账户存在异地登录，请及时修改密码或联系客服(400 0000 000)");
			this.errorMap_zh_CN.put("EBRO_Disconnect_51","当前用户会话状态已失效，请重新登录交易，谢谢。");
			this.errorMap_zh_CN.put("EBRO_Disconnect_52","当前会话已被踢出，请重新登录交易，谢谢。");
			this.errorMap_zh_CN.put("EBRO_Disconnect_53","正常退出");
			// Some keys end in an underscore with no second number; they are separate entries, not
			// prefixes that match longer codes.
			this.errorMap_zh_CN.put("EBRO_120_","帐户号码无效，请重新输入");
			this.errorMap_zh_CN.put("EBRO_121_","超出允许查询范围");
			this.errorMap_zh_CN.put("EBRO_1_10000","委託数量不是整手数量，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-1_-10001","请输入帐户号码");
			this.errorMap_zh_CN.put("EBRO_-1_-110011","前一更改股数/撤单委託还在等待。请联络客户服务部重新设置");
			this.errorMap_zh_CN.put("EBRO_-2_-20000","请指示买入或卖出");
			this.errorMap_zh_CN.put("EBRO_-3_-30000","股票号码错误，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-4_-40000","请输入数量");
			this.errorMap_zh_CN.put("EBRO_-5_-50001","仓存数量不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-5_-50002","淡仓股票量不足");
			this.errorMap_zh_CN.put("EBRO_-5_-50003","仓存数量不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-5_-50004","仓存数量不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-6_-60001","交价盘保证金金额不能计算");
			this.errorMap_zh_CN.put("EBRO_-6_-60002","交易限额不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-6_-60003","交易限额不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-6_-60004","交易限额不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-7_-70000","委託价格无效，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-8_-80001","价格离市价太远，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-8_-80002","价格离市价太远，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-8_-80003","价格离市价太远，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-8_-80004","价格离市价太远，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-8_-80005","价格离市价太远，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-8_-80006","委託价格无效，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-8_-80007","委託价格无效，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-9_-90001","委託数量无效，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-9_-90002","委託数量无效，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-9_-90003","委託数量过多，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-10_-100001","委託无法保存");
			this.errorMap_zh_CN.put("EBRO_-10_-100002","委託无法对盘");
			this.errorMap_zh_CN.put("EBRO_-11_-110001","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-11_-110002","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-11_-110003","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-11_-110004","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-11_-110005","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-11_-110006","交易限额不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-11_-110007","户口不能进行此市场之股票买卖");
			this.errorMap_zh_CN.put("EBRO_-11_-110008","户口不能进行此市场之股票买卖");
			this.errorMap_zh_CN.put("EBRO_-11_-110009","批核限额不足：需要增加");
			this.errorMap_zh_CN.put("EBRO_-11_-110010","单笔交易批核限额不足");
			this.errorMap_zh_CN.put("EBRO_-11_-110011","前一更改股数/撤单委託还在等待。请联络客户服务部重新设置");
			this.errorMap_zh_CN.put("EBRO_-11_-110012","不能更改待批委託的股票数量");
			this.errorMap_zh_CN.put("EBRO_-11_-110013","交易委託无回应");
			this.errorMap_zh_CN.put("EBRO_-11_-110015","委託数量过多，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-11_-110016","请联络客户服务部以更改此委託");
			this.errorMap_zh_CN.put("EBRO_-11_-110017","请联络客户服务部以撤销此委託");
			this.errorMap_zh_CN.put("EBRO_-11_-110018","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-11_-110019","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-11_-110020","交易限额不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-11_-110021","户口不能进行此產品之股票买卖");
			this.errorMap_zh_CN.put("EBRO_-11_-110022","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-11_-110023","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-11_-110024","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-11_-110025","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-11_-110026","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-11_-110027","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-11_-110028","户口不能进行此產品之股票买卖");
			this.errorMap_zh_CN.put("EBRO_-11_-110029","委託数量过多，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-11_-110030","交易限额不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-11_-110031","户口不能进行此產品之股票买卖");
			this.errorMap_zh_CN.put("EBRO_-11_-110032","户口不能进行此產品之股票买卖");
			this.errorMap_zh_CN.put("EBRO_-11_-110033","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-11_-110034","户口操作无效，请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-12_-120000","交易委託未送达交易所");
			this.errorMap_zh_CN.put("EBRO_-14_-140000","抱歉，请输入有效的交易所名称");
			this.errorMap_zh_CN.put("EBRO_-16_-160000","不能更改委託。请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-17_-170001","止蚀价高於限价，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-17_-170002","止蚀价等於成交价，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-17_-170003","止蚀价低於限价，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-18_-180001","委託金额超出交易限额，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-19_-190000","股票号码错误，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-19_-190001","抱歉，最后交易日期已过");
			this.errorMap_zh_CN.put("EBRO_-20_-200000","委託数量為零");
			this.errorMap_zh_CN.put("EBRO_-21_-210002","帐户只能卖出股票");
			this.errorMap_zh_CN.put("EBRO_-22_-220001","抱歉，交易时间已过");
			this.errorMap_zh_CN.put("EBRO_-22_-220002","抱歉，交易时间已过");
			this.errorMap_zh_CN.put("EBRO_-23_-230001","不能更改委託。请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-24_-240001","不能批核");
			this.errorMap_zh_CN.put("EBRO_-25_-250001","不能更改委託。请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-26_-260001","交易限额不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-27_-270001","交易限额不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-27_-270002","交易限额不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-27_-270003","交易限额不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-27_-270004","交易限额不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-27_-270005","交易限额不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-28_-280001","不能更改委託。请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-29_-290001","不能更改委託。请联络客户服务部");
			this.errorMap_zh_CN.put("EBRO_-30_-300001","交易限额不足，请重新输入");
			this.errorMap_zh_CN.put("EBRO_-30_-300002","不能进行此產品之股票买卖");
			this.errorMap_zh_CN.put("EBRO_-30_-300003","不能更改委託。请联络客户服务部");
			// From here many keys repeat earlier ones, and HashMap.put keeps the later value. For
			// example, "EBRO_-6_-60003" ends up as "不能从银行帐户。", not the "交易限额不足" text above it, and
			// "EBRO_-11_-110015" ends up as "数量超过6000手，请重新输入。".
			this.errorMap_zh_CN.put("EBRO_1_10000","委託数量不是整手数量，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-1_-10001","请输入帐户号码。");
			this.errorMap_zh_CN.put("EBRO_-1_-110011","前一更改股数/撤单委託还在等待。请联络客户服务部重新设置。");
			this.errorMap_zh_CN.put("EBRO_-2_-20000","请指示买入或卖出");
			this.errorMap_zh_CN.put("EBRO_-3_-30000","股票号码错误，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-4_-40000","请输入数量");
			this.errorMap_zh_CN.put("EBRO_-5_-50001","仓存数量不足，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-5_-50002","淡仓股票量不足。");
			this.errorMap_zh_CN.put("EBRO_-5_-50003","仓存数量不足，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-5_-50004","仓存数量不足，请重新输入。");
			// Some values in this Simplified table are English text, and getErrorMsg returns them
			// as they are.
			this.errorMap_zh_CN.put("EBRO_-5_-50005","Insufficient position,can not close the contract.");
			this.errorMap_zh_CN.put("EBRO_-6_-60001","竞价盘保证金金额不能计算。");
			this.errorMap_zh_CN.put("EBRO_-6_-60002","交易限额不足，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-6_-60003","不能从银行帐户。");
			this.errorMap_zh_CN.put("EBRO_-6_-60004","交易限额不足，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-7_-70000","委託价格无效，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-8_-80001","价格离市价太远，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-8_-80002","价格离市价太远，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-8_-80003","价格离市价太远，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-8_-80004","价格离市价太远，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-8_-80005","价格离市价太远，请重新输入。");
			// This later put also overrides an earlier entry, so "EBRO_-8_-80006" returns this
			// English text rather than the Chinese message set above.
			this.errorMap_zh_CN.put("EBRO_-8_-80006","Daily up limit check failed");
			this.errorMap_zh_CN.put("EBRO_-8_-80007","Decimal length check failed");
			this.errorMap_zh_CN.put("EBRO_-9_-90001","委託数量无效，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-9_-90002","委託数量无效，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-9_-90003","委託数量过多，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-10_-100001","委託无法保存。");
			this.errorMap_zh_CN.put("EBRO_-10_-100002","委託无法对盘。");
			this.errorMap_zh_CN.put("EBRO_-11_-110001","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-11_-110002","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-11_-110003","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-11_-110004","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-11_-110005","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-11_-110006","Order over upfront ratio.");
			this.errorMap_zh_CN.put("EBRO_-11_-110007","户口不能进行股票买卖。");
			this.errorMap_zh_CN.put("EBRO_-11_-110008","户口不能进行股票买卖。");
			this.errorMap_zh_CN.put("EBRO_-11_-110009","批核限额不足：需要增加。");
			this.errorMap_zh_CN.put("EBRO_-11_-110010","单笔交易批核限额不足。");
			this.errorMap_zh_CN.put("EBRO_-11_-110011","前一更改股数/撤单委託还在等待。请联络客户服务部重新设置。");
			this.errorMap_zh_CN.put("EBRO_-11_-110012","不能更改待批委託的股票数量。");
			this.errorMap_zh_CN.put("EBRO_-11_-110013","交易委託无回应。");
			this.errorMap_zh_CN.put("EBRO_-11_-110015","数量超过6000手，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-11_-110016","请联络客户服务部以更改此委託");
			this.errorMap_zh_CN.put("EBRO_-11_-110017","请联络客户服务部以撤销此委託");
			this.errorMap_zh_CN.put("EBRO_-11_-110018","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-11_-110019","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-11_-110020","交易限额不足，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-11_-110021","户口不能进行此產品之股票买卖。");
			this.errorMap_zh_CN.put("EBRO_-11_-110022","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-11_-110023","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-11_-110024","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-11_-110025","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-11_-110026","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-11_-110027","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-11_-110028","户口不能进行此產品之股票买卖。");
			this.errorMap_zh_CN.put("EBRO_-11_-110029","委託数量过多，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-11_-110030","交易限额不足，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-11_-110031","户口不能进行此產品之股票买卖。");
			this.errorMap_zh_CN.put("EBRO_-11_-110032","户口不能进行此產品之股票买卖。");
			this.errorMap_zh_CN.put("EBRO_-11_-110033","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-11_-110034","户口操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-12_-120000","交易委託未送达交易所");
			this.errorMap_zh_CN.put("EBRO_-14_-140000","抱歉，请输入有效的交易所名称");
			this.errorMap_zh_CN.put("EBRO_-16_-160000","不能更改委託。请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-17_-170001","止蚀价高於限价，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-17_-170002","止蚀价等於成交价，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-17_-170003","止蚀价低於限价，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-18_-180001","委託金额超出交易限额，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-18_-180005","持仓已满");
			this.errorMap_zh_CN.put("EBRO_-19_-190000","股票号码错误，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-19_-190001","抱歉，最后交易日期已过。");
			this.errorMap_zh_CN.put("EBRO_-19_-190002","產品只允许平仓");
			this.errorMap_zh_CN.put("EBRO_-19_-190003","Bond product info not found.");
			this.errorMap_zh_CN.put("EBRO_-20_-200000","委託数量为零");
			this.errorMap_zh_CN.put("EBRO_-21_-210002","帐户只能卖出股票。");
			this.errorMap_zh_CN.put("EBRO_-22_-220001","抱歉，交易时间已过。");
			this.errorMap_zh_CN.put("EBRO_-22_-220002","抱歉，交易时间已过。");
			this.errorMap_zh_CN.put("EBRO_-23_-230001","不能更改委託。请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-24_-240001","不能批核。");
			this.errorMap_zh_CN.put("EBRO_-25_-250001","不能更改委託。请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-26_-260001","交易限额不足，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-27_-270001","交易限额不足，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-27_-270002","交易限额不足，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-27_-270003","交易限额不足，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-27_-270004","交易限额不足，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-27_-270005","交易限额不足，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-28_-280001","不能更改委託。请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-29_-290001","不能更改委託。请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-30_-300001","交易限额不足，请重新输入。");
			this.errorMap_zh_CN.put("EBRO_-30_-300002","不能进行此產品之股票买卖。");
			this.errorMap_zh_CN.put("EBRO_-30_-300003","不能更改委託。请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-31_-310001","操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-31_-310002","操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-31_-310003","操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-31_-310004","操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-31_-310005","操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-32_-320001","操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-32_-320002","操作无效，请联络客户服务部。");
			this.errorMap_zh_CN.put("EBRO_-32_-320003","操作无效，请联络客户服务部。");
			// "EBRO_-7_" is its own key, separate from "EBRO_-7_-70000"; a code with an empty
			// second part matches only this form.
			this.errorMap_zh_CN.put("EBRO_-36_","此產品未提供保证金");
			this.errorMap_zh_CN.put("EBRO_-7_","Price info is not available!");
			// These keys have no underscore after the number, so "EBRO_10" is distinct from every
			// "EBRO_-1_..." or "EBRO_120_" key.
			this.errorMap_zh_CN.put("EBRO_10","账户无效或密码错误");
			this.errorMap_zh_CN.put("EBRO_11","旧密码错误或账户无效");
			this.errorMap_zh_CN.put("EBRO_12","账户或密码过期，请联系客服");
			this.errorMap_zh_CN.put("EBRO_13","账户被挂起");
			this.errorMap_zh_CN.put("EBRO_14","密码无效");
			// "TSCI_" codes use the same prefix_first_second layout as the "EBRO_" codes but are
			// separate entries in this one table.
			this.errorMap_zh_CN.put("TSCI_-2_-201","后台服务器c繁忙(响应无效)");
			this.errorMap_zh_CN.put("TSCI_-2_-202","后台服务器c繁忙(响应无效)");
			this.errorMap_zh_CN.put("TSCI_-2_-203","后台服务器c繁忙(响应无效)");
			this.errorMap_zh_CN.put("TSCI_-2_-204","后台服务器c繁忙(解析失败)");
			this.errorMap_zh_CN.put("TSCI_-3_-301","验证密码失败");
			this.errorMap_zh_CN.put("TSCI_-4_-401","委托id为空");
			this.errorMap_zh_CN.put("TSCI_-4_-402","币种代码为空");
			this.errorMap_zh_CN.put("TSCI_-4_-403","新密码为空");
			this.errorMap_zh_CN.put("TSCI_-4_-404","channel server 异常，需要处理content节点");
			this.errorMap_zh_CN.put("TSCI_-50_-5001","后台服务器e故障（无响应内容）");
			this.errorMap_zh_CN.put("TSCI_-50_-5002","后台服务器e故障（数据解析出错）");
			this.errorMap_zh_CN.put("TSCI_-50_-5003","后台服务器e故障（无效的响应内容）");
			this.errorMap_zh_CN.put("TSCI_-51_-5101","后台服务器断开");
			this.errorMap_zh_CN.put("TSCI_-100_-10001","查询参数无效");
			this.errorMap_zh_CN.put("TSCI_-100_-10002","分配内存失败");
			this.errorMap_zh_CN.put("TSCI_-100_-10003","Msgnum长度超过20");
			this.errorMap_zh_CN.put("TSCI_-100_-10004","修改密码 - 类型无效");
			this.errorMap_zh_CN.put("TSCI_-100_-10005","下单 – 交易类型无效");
			this.errorMap_zh_CN.put("TSCI_-100_-10006","登录时终端类型无效");
			this.errorMap_zh_CN.put("TSCI_-100_-10007","登录Id为空");
			this.errorMap_zh_CN.put("TSCI_-100_-10008","帐号id为空");
			this.errorMap_zh_CN.put("TSCI_-200_-20001","帐号id与用户连接不匹配");
			this.errorMap_zh_CN.put("TSCI_-200_-20002","用户连接已无效(说明与CMS的连接已经断开)");
			this.errorMap_zh_CN.put("TSCI_-300_-30001","请求超时S");
			// Shares its trailing number with "TSCI_-100_-10005" but differs in the middle part,
			// so the two are separate keys with different messages.
			this.errorMap_zh_CN.put("TSCI_-200_-10005","在登录返回的允许交易类型，没有找到");
			
			// Ends the Simplified build, so the Traditional table is left untouched by this call.
			break;
		case 2:
		default:
			// Reached for language 2 and for any value other than 0 or 1, matching the default
			// branch in getErrorMsg.
			this.errorMap_zh_TW = new HashMap<String, String>();
			// Keys here are bare signed numbers with no prefix, so a caller in this language must
			// pass the raw code.
			this.errorMap_zh_TW.put("-1", "未知錯誤");
			this.errorMap_zh_TW.put("-2", "賬戶被鎖定");
			this.errorMap_zh_TW.put("-3", "無效密碼");
			this.errorMap_zh_TW.put("-4", "沒找到賬戶");
			this.errorMap_zh_TW.put("-5", "連接服務器錯誤");
			this.errorMap_zh_TW.put("-6", "無效登錄狀態");
			this.errorMap_zh_TW.put("-7", "會話id超時無效");
			this.errorMap_zh_TW.put("-8", "重復登錄被踢出");
			this.errorMap_zh_TW.put("-9", "等待應答超時");
			this.errorMap_zh_TW.put("-101", "未知錯誤");
			this.errorMap_zh_TW.put("-102", "股票代碼為空");
			this.errorMap_zh_TW.put("-103", "單數量不能為0");
			this.errorMap_zh_TW.put("-104", "獲取報價失敗");
			this.errorMap_zh_TW.put("-105", "訂單價格不能為0");
			this.errorMap_zh_TW.put("-106", "交易密碼錯誤");
			this.errorMap_zh_TW.put("-107", "資金不夠");
			this.errorMap_zh_TW.put("-108", "持有股不夠");
			this.errorMap_zh_TW.put("-109", "未找到訂單");
			this.errorMap_zh_TW.put("-110", "單數量不合法");
			this.errorMap_zh_TW.put("-111", "未找到持有股票");
			this.errorMap_zh_TW.put("-112", "訂單已完成");
			this.errorMap_zh_TW.put("-113", "訂單被拒絕，已收市");
			this.errorMap_zh_TW.put("-114", "獲取證券類型失敗");
			this.errorMap_zh_TW.put("-115", "本賬戶不能進行此類證券類型的交易,請確認您當前的賬戶類型（股票賬戶/窩輪賬戶）");
			this.errorMap_zh_TW.put("-116", "下單失敗");
			this.errorMap_zh_TW.put("-130", "訂單ID不存在");
			this.errorMap_zh_TW.put("-131", "賬戶ID不存在");
			this.errorMap_zh_TW.put("-209", "修改密碼信息錯誤");
			this.errorMap_zh_TW.put("-208", "下單信息錯誤");
			this.errorMap_zh_TW.put("-207", "後臺服務器不可用");
			this.errorMap_zh_TW.put("-206", "未能支持的軟件類型");
			this.errorMap_zh_TW.put("-205", "通訊協議版本不能匹配");
			this.errorMap_zh_TW.put("-204", "交易密碼錯誤");
			this.errorMap_zh_TW.put("-203", "修改密碼失敗");
			this.errorMap_zh_TW.put("-202", "因為重復登錄被踢出");
			this.errorMap_zh_TW.put("-201", "初始化錯誤");
			// Positive keys sit alongside the negative ones; both are plain strings and map to the
			// same kind of message.
			this.errorMap_zh_TW.put("610355", "重複登錄被踢出");
			this.errorMap_zh_TW.put("610356", "重複登錄被踢出");
			this.errorMap_zh_TW.put("-51", "無此帳戶");
			this.errorMap_zh_TW.put("-52", "無此股票");
			this.errorMap_zh_TW.put("-53", "無此委託");
			this.errorMap_zh_TW.put("-54", "不能撤單");
			this.errorMap_zh_TW.put("-55", "數量錯誤");
			this.errorMap_zh_TW.put("-56", "價格錯誤");
			this.errorMap_zh_TW.put("-57", "資金不足");
			this.errorMap_zh_TW.put("-58", "股票不足");
			this.errorMap_zh_TW.put("-59", "已閉市");
			this.errorMap_zh_TW.put("-60", "沒有數據");
			this.errorMap_zh_TW.put("-61", "其它錯誤");
			this.errorMap_zh_TW.put("-62", "超出限制");
			this.errorMap_zh_TW.put("-63", "密碼錯誤");
			// These two values end in a space, which is returned as part of the message.
			this.errorMap_zh_TW.put("-64", "無此權限 ");
			this.errorMap_zh_TW.put("-65", "股票停牌 ");
			this.errorMap_zh_TW.put("-66", "帳戶狀態錯誤");
			this.errorMap_zh_TW.put("-67", "未作指定交易");
			this.errorMap_zh_TW.put("-73", "委託已受理待確認");
			this.errorMap_zh_TW.put("-32", "沒有數據");
			// The negative keys are not in numeric order; the order of the puts changes nothing,
			// since no key here is repeated.
			this.errorMap_zh_TW.put("-8888", "開始時間必須小於結束時間");
			this.errorMap_zh_TW.put("-9999", "開市期間只允許查詢一個月內數據");
			// Ends the Traditional build; the Simplified table keeps whatever it held before this
			// call.
			break;
		}
	}
}
