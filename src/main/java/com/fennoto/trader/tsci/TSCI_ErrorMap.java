/*
 * Translates TSCI back-end error codes, given as strings such as "-22", into Chinese messages in
 * either simplified or traditional script. One shared instance holds two tables, and each table is
 * built only when first needed. getErrorMsg reads the global TraderUtil.language setting, fills
 * the matching table through initErrorMap if it is still null, then looks the code up.
 */
package com.fennoto.trader.tsci;

import com.fennoto.trader.TraderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * TSCI 错误代码
 */
class TSCI_ErrorMap {
	
	/**
	 * The single shared instance, created by the first getInstance call and returned by every
	 * later one.
	 */
	private static TSCI_ErrorMap errorMap;
	
	/**
	 * Simplified-script table; null until a lookup runs with language 0 or 1, or until
	 * initErrorMap(0) or initErrorMap(1) is called.
	 */
	private Map<String, String> errorMap_zh_CN = null;
	
	/**
	 * Traditional-script table; null until initErrorMap(2) runs.
	 */
	private Map<String, String> errorMap_zh_TW = null;
	
	/**
	 * Private, so instances are obtained only through getInstance.
	 */
	private TSCI_ErrorMap() {
	}
	
	/**
	 * Builds the instance on the first call; later calls return that same object.
	 */
	public static TSCI_ErrorMap getInstance() {
		if (errorMap == null) {
			errorMap = new TSCI_ErrorMap();
		}
		return errorMap;
	}
	
	/**
	 * Returns the message for errCode in the current language, or null when the code has no entry,
	 * e.g. "-42". Keys are matched as exact strings, so "22" or " -22" does not find the entry for
	 * "-22".
	 */
	public String getErrorMsg(String errCode) {
		String errMsg = null;
		/*
		 * 0、1-简体  其他-繁体
		 */
		switch (TraderUtil.language) {
		// Languages 0 and 1 share the simplified table; e.g. language 0 with code "-22" returns
		// 密码错误.
		case 1:
		case 0:
			if (errorMap_zh_CN == null)
			{
				// Passing 1 builds the same table as 0, since initErrorMap groups both values.
				this.initErrorMap(1);
			}
			errMsg = errorMap_zh_CN.get(errCode);
			break;
		// Every other language value, negatives included, uses the traditional table.
		default:
			if (errorMap_zh_TW == null)
			{
				// Only case 2 of initErrorMap fills the traditional table, so this call has to
				// pass 2 to avoid a null map on the next line.
				this.initErrorMap(2);
			}
			errMsg = errorMap_zh_TW.get(errCode);
			break;
		}
		
		return errMsg;
	}
	
	/**
	 * Builds a new table for the given language and replaces any existing one, so calling it again
	 * discards the earlier map. Values 0 and 1 fill the simplified table, 2 fills the traditional
	 * one.
	 */
	public void initErrorMap(int language) {
		switch (language) {
		case 1:
		case 0:
			// A fresh map on each call, so entries never carry over from an earlier build.
			errorMap_zh_CN = new HashMap<String, String>();
			errorMap_zh_CN.put("-4", "没找到账户");
			errorMap_zh_CN.put("-6", "传入的参数错误");
			errorMap_zh_CN.put("-1", "系统暂时无法提供服务");
			errorMap_zh_CN.put("-3", "无法连接所有后台服务");
			errorMap_zh_CN.put("-2", "Session超时");
			errorMap_zh_CN.put("-5", "无法连接后台报价服务");
			errorMap_zh_CN.put("-7", "报价参数错误");
			errorMap_zh_CN.put("-8", "ES参数错误");
			errorMap_zh_CN.put("-9", "无法连接后台ES服务");
			errorMap_zh_CN.put("-10", "无效的请求数据包(包的长度错误)");
			errorMap_zh_CN.put("-11", "正在进行数据清算，请稍候再尝试登录");
			errorMap_zh_CN.put("-12", "通讯故障");
			errorMap_zh_CN.put("-13", "客户不存在");
			errorMap_zh_CN.put("-14", "应答XML格式错误,无效的节点名称");
			errorMap_zh_CN.put("-15", "尚未收到互联网/IVR电话委托系统买卖密码确认通知");
			errorMap_zh_CN.put("-16", "B股股东代码数据错误");
			errorMap_zh_CN.put("-17", "应答XML格式错误,无效数据");
			errorMap_zh_CN.put("-18", "资金可用数不足");
			errorMap_zh_CN.put("-19", "股份可用数不足");
			errorMap_zh_CN.put("-20", "用户没有授权");
			errorMap_zh_CN.put("-21", "客户不存在");
			errorMap_zh_CN.put("-22", "密码错误");
			errorMap_zh_CN.put("-23", "客户状态无效！请联络示例公司客户服务部－电话：(000) 00000000");
			errorMap_zh_CN.put("-24", "没有生成密码");
			errorMap_zh_CN.put("-25", "无效登录次数过多");
			errorMap_zh_CN.put("-26", "该账户已经处于登录状态,尚未注销");
			errorMap_zh_CN.put("-27", "口令无效");
			errorMap_zh_CN.put("-28", "密码过期");
			errorMap_zh_CN.put("-29", "未知错误");
			errorMap_zh_CN.put("-30", "周末时间系统不接受委托");
			errorMap_zh_CN.put("-31", "当前时间系统不接受委托");
			errorMap_zh_CN.put("-32", "没有数据");
			errorMap_zh_CN.put("-33", "没有历史委托数据");
			errorMap_zh_CN.put("-34", "没有当日成交数据");
			errorMap_zh_CN.put("-35", "没有股份数据");
			errorMap_zh_CN.put("-36", "没有历史成交数据");
			errorMap_zh_CN.put("-37", "没有股份变动数据");
			errorMap_zh_CN.put("-38", "没有历史资金变动数据");
			errorMap_zh_CN.put("-39", "没有月结数据");
			errorMap_zh_CN.put("-40", "行情库没有记录");
			errorMap_zh_CN.put("-41", "证券代码错误");
			errorMap_zh_CN.put("-51", "没有开通转账或者银行账号不存在");
			errorMap_zh_CN.put("-52", "没有开通转账银行");
			errorMap_zh_CN.put("-53", "原密码错误");
			errorMap_zh_CN.put("-54", "新密码位数过多");
			errorMap_zh_CN.put("-55", "密码非法");
			errorMap_zh_CN.put("-56", "股数非法");
			errorMap_zh_CN.put("-57", "价格非法");
			errorMap_zh_CN.put("-60", "没有开通该市场网上交易服务");
			// Several codes share one message: -32, -70 and -71 all give "no data", and -13 and
			// -21 both give "customer not found".
			errorMap_zh_CN.put("-70", "没有数据");
			errorMap_zh_CN.put("-71", "没有数据");
			errorMap_zh_CN.put("-72", "加载xml失败");
			errorMap_zh_CN.put("-73", "港股委托价格不能少于0.01元");
			errorMap_zh_CN.put("-74", "委托股数必须为整数");
			
			// 转账错误
			errorMap_zh_CN.put("-100", "转账金额小于输入金额");
			// Transfer codes -100 and -101 report the two directions of an amount mismatch, and
			// -64 sits in this group.
			errorMap_zh_CN.put("-101", "转账金额大于输入金额");
			errorMap_zh_CN.put("-64", "请求响应超时");
			
			// 港股错误
			errorMap_zh_CN.put("-150", "当前时段不能进行此类操作");
			// Hong Kong trading codes run from -150 to -159; -150, -151, -153 and -154 all return
			// the same trading-session message.
			errorMap_zh_CN.put("-151", "当前时段不能进行此类操作");
			errorMap_zh_CN.put("-152", "不支持此盘型进行委托");
			errorMap_zh_CN.put("-153", "当前时段不能进行此类操作");
			errorMap_zh_CN.put("-154", "当前时段不能进行此类操作");
			errorMap_zh_CN.put("-155", "当前时段只能使用[竞价限价盘]进行委托");
			errorMap_zh_CN.put("-156", "港股通交易不允许改单");
			errorMap_zh_CN.put("-157", "当前时段不允许改单及撤单");
			errorMap_zh_CN.put("-158", "委托价超出现价9倍");
			errorMap_zh_CN.put("-159", "委托价低于现价九分之一");
			break;
		case 2:
			// Uses the same set of keys as the simplified table, so a code found in one language
			// is found in the other.
			errorMap_zh_TW = new HashMap<String, String>();
			errorMap_zh_TW.put("-4", "沒找到賬戶");
			errorMap_zh_TW.put("-6", "傳入的參數錯誤");
			errorMap_zh_TW.put("-1", "系統暫時無法提供服務");
			errorMap_zh_TW.put("-3", "無法連接所有後臺服務");
			errorMap_zh_TW.put("-2", "Session超時");
			errorMap_zh_TW.put("-5", "無法連接後臺報價服務");
			errorMap_zh_TW.put("-7", "報價參數錯誤");
			errorMap_zh_TW.put("-8", "ES參數錯誤");
			errorMap_zh_TW.put("-9", "無法連接後臺ES服務");
			errorMap_zh_TW.put("-10", "無效的請求數據包(包的長度錯誤)");
			errorMap_zh_TW.put("-11", "正在進行數據清算，請稍候再嘗試登錄");
			errorMap_zh_TW.put("-12", "通訊故障");
			errorMap_zh_TW.put("-13", "客戶不存在");
			errorMap_zh_TW.put("-14", "應答XML格式錯誤,無效的節點名稱");
			errorMap_zh_TW.put("-15", "尚未收到互聯網/IVR電話委託系統買賣密碼確認通知");
			errorMap_zh_TW.put("-16", "B股股東代碼數據錯誤");
			errorMap_zh_TW.put("-17", "應答XML格式錯誤,無效數據");
			errorMap_zh_TW.put("-18", "資金可用數不足");
			errorMap_zh_TW.put("-19", "股份可用數不足");
			errorMap_zh_TW.put("-20", "用戶沒有授權");
			errorMap_zh_TW.put("-21", "客戶不存在");
			errorMap_zh_TW.put("-22", "密碼錯誤");
			errorMap_zh_TW.put("-23", "客戶狀態無效！請聯絡示例公司客戶服務部－電話：(000) 00000000");
			errorMap_zh_TW.put("-24", "沒有生成密碼");
			errorMap_zh_TW.put("-25", "無效登錄次數過多");
			errorMap_zh_TW.put("-26", "該帳戶已經處於登錄狀態，尚未註銷");
			errorMap_zh_TW.put("-27", "口令無效");
			errorMap_zh_TW.put("-28", "密碼過期");
			errorMap_zh_TW.put("-29", "未知錯誤");
			errorMap_zh_TW.put("-30", "週末時間系統不接受委託");
			errorMap_zh_TW.put("-31", "當前時間系統不接受委託");
			errorMap_zh_TW.put("-32", "沒有數據");
			errorMap_zh_TW.put("-33", "沒有歷史委託數據");
			errorMap_zh_TW.put("-34", "沒有當日成交數據");
			errorMap_zh_TW.put("-35", "沒有股份數據");
			errorMap_zh_TW.put("-36", "沒有歷史成交數據");
			errorMap_zh_TW.put("-37", "沒有股份變動數據");
			errorMap_zh_TW.put("-38", "沒有歷史資金變動數據");
			errorMap_zh_TW.put("-39", "沒有月結數據");
			errorMap_zh_TW.put("-40", "行情庫沒有記錄");
			errorMap_zh_TW.put("-41", "證券代碼錯誤");
			errorMap_zh_TW.put("-51", "沒有開通轉賬或銀行帳號不存在");
			errorMap_zh_TW.put("-52", "沒有開通轉賬銀行");
			errorMap_zh_TW.put("-53", "原密碼錯誤");
			errorMap_zh_TW.put("-54", "新密碼位數過多");
			errorMap_zh_TW.put("-55", "密碼非法");
			errorMap_zh_TW.put("-56", "股數非法");
			errorMap_zh_TW.put("-57", "價格非法");
			errorMap_zh_TW.put("-60", "沒有開通該市場網上交易服務");
			errorMap_zh_TW.put("-70", "沒有數據");
			errorMap_zh_TW.put("-71", "沒有數據");
			errorMap_zh_TW.put("-72", "加載xml失敗");
			errorMap_zh_TW.put("-73", "港股委託價格不能少於0.01元");
			errorMap_zh_TW.put("-74", "委託股數必須為整數");
			
			// 转账错误
			errorMap_zh_TW.put("-100", "轉賬金額小於輸入金額");
			errorMap_zh_TW.put("-101", "轉賬金額大於輸入金額");
			errorMap_zh_TW.put("-64", "請求響應超時");
			
			errorMap_zh_TW.put("-100", "轉賬金額小于輸入金額");
			errorMap_zh_TW.put("-101", "轉賬金額大于輸入金額");
			errorMap_zh_TW.put("-64", "請求響應超時");
			
			// Hong Kong trading codes, matching -150 to -159 in the simplified table.
			errorMap_zh_TW.put("-150", "當前時段不能進行此類操作");
			errorMap_zh_TW.put("-151", "當前時段不能進行此類操作");
			errorMap_zh_TW.put("-152", "不支持此盤型進行委托");
			errorMap_zh_TW.put("-153", "當前時段不能進行此類操作");
			errorMap_zh_TW.put("-154", "當前時段不能進行此類操作");
			errorMap_zh_TW.put("-155", "當前時段只能使用[競價限價盤]進行委托");
			errorMap_zh_TW.put("-156", "港股通交易不允許改單");
			errorMap_zh_TW.put("-157", "當前時段不允許改單及撤單");
			errorMap_zh_TW.put("-158", "委托價超出現價9倍");
			errorMap_zh_TW.put("-159", "委托價低于現價九分之壹");
			break;
		// Any other language value leaves both tables as they were.
		default:
			break;
		}
	}
	
}
