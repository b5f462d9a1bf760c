/*
 * Translates backend error codes, given as strings, into Chinese user messages, choosing
 * simplified or traditional text by the global TraderUtil.language setting. One shared instance is
 * created on the first getInstance call. Each language table is built the first time getErrorMsg
 * needs it and is then kept for later calls, so each table is filled at most once per instance.
 * Callers go through getInstance and then getErrorMsg; initErrorMap is only reached from
 * getErrorMsg, and only while the selected table is still null.
 */
package com.fennoto.trader.ecg;

import com.fennoto.trader.TraderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误对应类
 * 
 */
class ECG_ErrorMap {

    /**
     * Shared instance; it stays null until the first getInstance call.
     */
    private static ECG_ErrorMap errorMap;
    /**
     * Simplified-Chinese table keyed by code strings such as "-22"; it stays null until first
     * needed, so a language that is never used is never built.
     */
    private Map<String, String> errorMap_zh_CN = null;
    /**
     * Traditional-Chinese table, used for every language value other than 0 and 1; it is also
     * built on first use.
     */
    private Map<String, String> errorMap_zh_TW = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private ECG_ErrorMap() {
    }

    public static ECG_ErrorMap getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (errorMap == null) {
            errorMap = new ECG_ErrorMap();
        }
        return errorMap;
    }

    /**
     * Looks up errCode in the table for the current language, building that table first if it is
     * null. Keys are exact strings, so "-22" matches but "22" or " -22" do not. An unknown code or
     * a null code gives null, as HashMap.get does when the key is absent. Example: with language 1
     * and "-22", the simplified table is selected and its password-error message is returned.
     */
    public String getErrorMsg(String errCode) {
        String errMsg = null;
        // Languages 0 and 1 share the simplified table, and any other value, including negative
        // ones, falls to the traditional one. The language is read on every call, so a later
        // change to it switches tables without rebuilding either one.
        switch (TraderUtil.language) {
            case 0:
            case 1:
                // The table must exist before it is read, because the get below would otherwise
                // throw NullPointerException on the first lookup.
                if (errorMap_zh_CN == null) {
                    initErrorMap(1);
                }
                errMsg = errorMap_zh_CN.get(errCode);
                break;
            default:
                if (errorMap_zh_TW == null) {
                    initErrorMap(2);
                }
                errMsg = errorMap_zh_TW.get(errCode);
                break;
        }

        return errMsg;
    }

    /**
     * Fills one table into its null field. The branch is picked by TraderUtil.language with the
     * same cases as getErrorMsg, so the table built is the one the caller reads next.
     */
    private void initErrorMap(int language) {
        switch (TraderUtil.language) {
            case 0:
            case 1: {
                this.errorMap_zh_CN = new HashMap<>();
                // Several codes share one text: "-13" and "-21" both report a missing client, and
                // "-32", "-70" and "-71" all report no data. The order of the puts does not affect
                // HashMap lookup; for example, "-64" is added last and is still found.
                errorMap_zh_CN.put("-4", "系统无法连接后台交易系统");
                errorMap_zh_CN.put("-6", "传入的参数错误");
                errorMap_zh_CN.put("-1", "系统暂时无法提供服务");
                errorMap_zh_CN.put("-3", "无法连接所有后台服务");
                errorMap_zh_CN.put("-2", "Session超时");
                errorMap_zh_CN.put("-5", "无法连接后台报价服务");
                errorMap_zh_CN.put("-7", "报价参数错误");
                errorMap_zh_CN.put("-8", "ES参数错误");
                errorMap_zh_CN.put("-9", "无法连接后台ES服务");
                errorMap_zh_CN.put("-10", "无效的请求数据包(包的长度错误)");
                errorMap_zh_CN.put("-11", "CoCreateInstance失败");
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
                errorMap_zh_CN.put("-23", "客户状态无效！请联络示例公司客户服务部－电话：(852) 00000000");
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
                errorMap_zh_CN.put("-70", "没有数据");
                errorMap_zh_CN.put("-71", "没有数据");
                errorMap_zh_CN.put("-72", "加载xml失败");
                errorMap_zh_CN.put("-73", "港股委托价格不能少于0.01元");
                errorMap_zh_CN.put("-74", "委托股数必须为整数");
                errorMap_zh_CN.put("-100", "转账金额小于输入金额");
                errorMap_zh_CN.put("-101", "转账金额大于输入金额");
                errorMap_zh_CN.put("-64", "请求响应超时");
                break;
            }
            default: {
                // Holds the same keys as the simplified table, one for one, so a code found in one
                // table is found in the other.
                this.errorMap_zh_TW = new HashMap<>();
                errorMap_zh_TW.put("-4", "系統無法連接後臺交易系統");
                errorMap_zh_TW.put("-6", "傳入的參數錯誤");
                errorMap_zh_TW.put("-1", "系統暫時無法提供服務");
                errorMap_zh_TW.put("-3", "無法連接所有後臺服務");
                errorMap_zh_TW.put("-2", "Session超時");
                errorMap_zh_TW.put("-5", "無法連接後臺報價服務");
                errorMap_zh_TW.put("-7", "報價參數錯誤");
                errorMap_zh_TW.put("-8", "ES參數錯誤");
                errorMap_zh_TW.put("-9", "無法連接後臺ES服務");
                errorMap_zh_TW.put("-10", "無效的請求數據包(包的長度錯誤)");
                errorMap_zh_TW.put("-11", "CoCreateInstance失敗");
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
                errorMap_zh_TW.put("-23", "客戶狀態無效！請聯絡示例公司客戶服務部－電話：(852) 00000000");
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
                errorMap_zh_TW.put("-100", "轉賬金額小於輸入金額");
                errorMap_zh_TW.put("-101", "轉賬金額大於輸入金額");
                errorMap_zh_TW.put("-64", "請求響應超時");
                break;
            }
        }
    }
}
