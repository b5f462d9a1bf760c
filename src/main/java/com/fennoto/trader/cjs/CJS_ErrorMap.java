/*
 * Turns numeric trade-server error codes into Chinese message text, in either a simplified or a
 * traditional script table chosen by TraderUtil.language. Callers get the one shared instance
 * through getInstance and pass a code string to getErrorMsg. getErrorMsg builds the needed table
 * through initErrorMap the first time that script is asked for, then reads from it. The two tables
 * are built on their own, so only the scripts actually asked for are ever filled.
 */
package com.fennoto.trader.cjs;

import com.fennoto.trader.TraderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * CJS_TRADE通讯错误码
 */
public class CJS_ErrorMap {
    
    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * class.
     */
    private static CJS_ErrorMap errorMap = null;
    
    /**
     * Each table stays null until the first lookup in its script, then is reused for every later
     * lookup.
     */
    private Map<String, String> errorMap_zh_CN = null;
    private Map<String, String> errorMap_zh_TW = null;
    
    private CJS_ErrorMap() {}
    
    /**
     * The first call creates the instance; every later call returns that same object, so the
     * cached tables are shared by all callers.
     */
    public static CJS_ErrorMap getInstance() {
        if (errorMap == null) {
            errorMap = new CJS_ErrorMap();
        }
        return errorMap;
    }
    
    /**
     * Looks up the message for a code in the table matching the current language, building that
     * table first if needed. For example, with language 1 and code "-107" the simplified table is
     * built if absent and its insufficient-funds text is returned. A code with no entry gives
     * null, not the empty string this method starts with.
     */
    public String getErrorMsg(String errCode) {
        String errMsg = "";
        // Values 0 and 1 share the simplified table; every other value, negatives included, falls
        // to the traditional table.
        switch (TraderUtil.language) {
        case 0:
        case 1:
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
     * Chooses which table to fill by reading TraderUtil.language again, with the same case split
     * as getErrorMsg, so the table built is the one the caller reads next, provided the language
     * is not changed between the two switches.
     */
    private void initErrorMap(int language) {
        switch (TraderUtil.language) {
        case 0:
        case 1:
            // Keys are negative codes written as decimal strings, so a lookup must pass "-107" and
            // not "107". Several codes share one text: "-1", "-71" and "-101" all read as unknown
            // error, and "-60" and "-61" both read as trade server not connected.
            errorMap_zh_CN = new HashMap<String, String>();
            errorMap_zh_CN.put("-1", "未知错误");
            errorMap_zh_CN.put("-2", "账户被锁定");
            errorMap_zh_CN.put("-3", "无效密码");
            errorMap_zh_CN.put("-4", "没找到账户");
            errorMap_zh_CN.put("-5","连接服务器错误");
            errorMap_zh_CN.put("-6","无效登录状态");
            errorMap_zh_CN.put("-7","会话id超时无效");
            errorMap_zh_CN.put("-8","重复登录被踢出");
            errorMap_zh_CN.put("-60","交易服务器未连接");
            errorMap_zh_CN.put("-61","交易服务器未连接");
            errorMap_zh_CN.put("-62","打包错误");
            errorMap_zh_CN.put("-63","发送数据错误");
            errorMap_zh_CN.put("-64","等待应答超时");
            errorMap_zh_CN.put("-65","指缓存中没有数据");
            errorMap_zh_CN.put("-66","传递参数错误");
            errorMap_zh_CN.put("-67","内存不足，申请空间失败");
            errorMap_zh_CN.put("-68","创建trade id失败");
            errorMap_zh_CN.put("-69","没交易会话");
            errorMap_zh_CN.put("-70","没调用play");
            errorMap_zh_CN.put("-71","未知错误");
            errorMap_zh_CN.put("-72","用户名和会话id不匹配");
            errorMap_zh_CN.put("-101","未知错误");
            errorMap_zh_CN.put("-102","股票代码为空");
            errorMap_zh_CN.put("-103","单数量不能为0");
            errorMap_zh_CN.put("-104","获取报价失败");
            errorMap_zh_CN.put("-105","订单价格不能为0");
            errorMap_zh_CN.put("-106","交易密码错误");
            errorMap_zh_CN.put("-107","资金不够");
            errorMap_zh_CN.put("-108","持有股不够");
            errorMap_zh_CN.put("-109","未找到订单");
            errorMap_zh_CN.put("-110", "单数量不合法");
            errorMap_zh_CN.put("-111","未找到持有股票");
            errorMap_zh_CN.put("-112","订单已完成");
            errorMap_zh_CN.put("-113","订单被拒绝，已收市");
            errorMap_zh_CN.put("-114","获取证券类型失败");
            errorMap_zh_CN.put("-115","本账户不能进行此类证券类型的交易,请确认您当前的账户类型（股票账户/窝轮账户）");
            errorMap_zh_CN.put("-116","下单失败");
            errorMap_zh_CN.put("-130","订单ID不存在");
            errorMap_zh_CN.put("-131","账户ID不存在");
            errorMap_zh_CN.put("-209","修改密码信息错误");
            errorMap_zh_CN.put("-208","下单信息错误");
            errorMap_zh_CN.put("-207","后台服务器不可用");
            errorMap_zh_CN.put("-206","未能支持的软件类型");
            errorMap_zh_CN.put("-205","通讯协议版本不能匹配");
            errorMap_zh_CN.put("-204","交易密码错误");
            errorMap_zh_CN.put("-203","修改密码失败");
            errorMap_zh_CN.put("-202","因为重复登录被踢出");
            errorMap_zh_CN.put("-201","初始化错误");
            errorMap_zh_CN.put("-32","没有数据");
            // These two codes cover query date checks: a start time not before the end time, and a
            // query reaching back more than one month while the market is open.
            errorMap_zh_CN.put("-8888","开始时间必须小于结束时间");
            errorMap_zh_CN.put("-9999","开市期间只允许查询一个月内数据");
            break;
        default:
            // Holds the same keys as the simplified table in traditional script. A code added to
            // only one branch gives null when looked up in the other language.
            errorMap_zh_TW = new HashMap<String, String>();
            errorMap_zh_TW.put("-1", "未知錯誤");
            errorMap_zh_TW.put("-2", "賬戶被鎖定");
            errorMap_zh_TW.put("-3", "無效密碼");
            errorMap_zh_TW.put("-4", "沒找到賬戶");
            errorMap_zh_TW.put("-5","連接服務器錯誤");
            errorMap_zh_TW.put("-6","無效登錄狀態");
            errorMap_zh_TW.put("-7","會話id超時無效");
            errorMap_zh_TW.put("-8","重復登錄被踢出");
            errorMap_zh_TW.put("-60","交易服務器未連接");
            errorMap_zh_TW.put("-61","交易服務器未連接");
            errorMap_zh_TW.put("-62","打包錯誤");
            errorMap_zh_TW.put("-63","發送數據錯誤");
            errorMap_zh_TW.put("-64","等待應答超時");
            errorMap_zh_TW.put("-65","指緩存中沒有數據");
            errorMap_zh_TW.put("-66","傳遞參數錯誤");
            errorMap_zh_TW.put("-67","內存不足，申請空間失敗");
            errorMap_zh_TW.put("-68","創建trade id失敗");
            errorMap_zh_TW.put("-69","沒交易會話");
            errorMap_zh_TW.put("-70","沒調用play");
            errorMap_zh_TW.put("-71","未知錯誤");
            errorMap_zh_TW.put("-72","用戶名和會話id不匹配");
            errorMap_zh_TW.put("-101","未知錯誤");
            errorMap_zh_TW.put("-102","股票代碼為空");
            errorMap_zh_TW.put("-103","單數量不能為0");
            errorMap_zh_TW.put("-104","獲取報價失敗");
            errorMap_zh_TW.put("-105","訂單價格不能為0");
            errorMap_zh_TW.put("-106","交易密碼錯誤");
            errorMap_zh_TW.put("-107","資金不夠");
            errorMap_zh_TW.put("-108","持有股不夠");
            errorMap_zh_TW.put("-109","未找到訂單");
            errorMap_zh_TW.put("-110", "單數量不合法");
            errorMap_zh_TW.put("-111","未找到持有股票");
            errorMap_zh_TW.put("-112","訂單已完成");
            errorMap_zh_TW.put("-113","訂單被拒絕，已收市");
            errorMap_zh_TW.put("-114","獲取證券類型失敗");
            errorMap_zh_TW.put("-115","本賬戶不能進行此類證券類型的交易,請確認您當前的賬戶類型（股票賬戶/窩輪賬戶）");
            errorMap_zh_TW.put("-116","下單失敗");
            errorMap_zh_TW.put("-130","訂單ID不存在");
            errorMap_zh_TW.put("-131","賬戶ID不存在");
            errorMap_zh_TW.put("-209","修改密碼信息錯誤");
            errorMap_zh_TW.put("-208","下單信息錯誤");
            errorMap_zh_TW.put("-207","後臺服務器不可用");
            errorMap_zh_TW.put("-206","未能支持的軟件類型");
            errorMap_zh_TW.put("-205","通訊協議版本不能匹配");
            errorMap_zh_TW.put("-204","交易密碼錯誤");
            errorMap_zh_TW.put("-203","修改密碼失敗");
            errorMap_zh_TW.put("-202","因為重復登錄被踢出");
            errorMap_zh_TW.put("-201","初始化錯誤");
            errorMap_zh_TW.put("-32","沒有數據");
            errorMap_zh_TW.put("-8888","開始時間必須小於結束時間");
            errorMap_zh_TW.put("-9999","開市期間只允許查詢一個月內數據");
            break;
        }
    }
}
