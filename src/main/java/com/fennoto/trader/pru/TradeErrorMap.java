/*
 * Turns error codes returned for order placement, order amendment and password change into Chinese
 * message text, in simplified or traditional script according to TraderUtil.language. Six static
 * maps hold the messages, one per module and script. initErrorMap fills them lazily the first time
 * getModuleErrorTip finds the map it needs empty, and later calls read the filled maps. Codes are
 * matched as exact strings, so "-2" is found but "-02" or "+2" is not.
 */
package com.fennoto.trader.pru;

import com.fennoto.trader.TraderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易错误提示信息对照表
 */
public class TradeErrorMap {

    /**
     * Module selectors passed as moduleType to getModuleErrorTip; any other int makes it return
     * null.
     */
    public static final int MODULE_PLACE_ORDER = 0;
    public static final int MODULE_CHANGE_ORDER = 1;
    public static final int MODULE_CHANGE_PWD = 2;

    /**
     * Each map is keyed by the error code as a string and is shared by all callers. The same code
     * can mean different things per module: "-2" is a wrong trading password when placing an order
     * but a missing trade when amending one.
     */
    private static Map<String, String> placeOrderTipsMap_zh_CN = new HashMap<String, String>();
    private static Map<String, String> placeOrderTipsMap_zh_TW = new HashMap<String, String>();

    private static Map<String, String> changeOrderTipsMap_zh_CN = new HashMap<String, String>();
    private static Map<String, String> changeOrderTipsMap_zh_TW = new HashMap<String, String>();

    private static Map<String, String> changePwdTipsMap_zh_CN = new HashMap<String, String>();
    private static Map<String, String> changePwdTipsMap_zh_TW = new HashMap<String, String>();

    /**
     * 私有构造函数，对外不允许
     */
    private TradeErrorMap() {

    }

    /**
     * 初始化错误提示信息表
     */
    private static void initErrorMap() {
        // 0、1: 简体中文，2: 繁体中文
        switch (TraderUtil.language) {
        // Only the three maps of the current language are filled here. The other script's maps
        // stay empty until a call is made while that language is set, and any other language value
        // fills nothing.
        case 0:
        case 1:
            // The isEmpty guards leave already filled maps untouched, so calling this again from
            // any lookup branch does not add or overwrite entries.
            if (placeOrderTipsMap_zh_CN.isEmpty()) {
                placeOrderTipsMap_zh_CN.put("0", "服务器没有应答");
                placeOrderTipsMap_zh_CN.put("-1", "无效令牌");
                placeOrderTipsMap_zh_CN.put("-2", "交易密码错误");
                placeOrderTipsMap_zh_CN.put("-5", "帐户不属于现在登入经纪");
                placeOrderTipsMap_zh_CN.put("-6", "没有下单权限");
                placeOrderTipsMap_zh_CN.put("-10", "帐户号码无效");
                placeOrderTipsMap_zh_CN.put("-11", "无效");
                placeOrderTipsMap_zh_CN.put("-13", "iMemo不能多于100个字元");
                placeOrderTipsMap_zh_CN.put("-19", "交易密码无效");
                placeOrderTipsMap_zh_CN.put("-20", "IP地址无效");
                placeOrderTipsMap_zh_CN.put("-100", "收市后无法下单");
                placeOrderTipsMap_zh_CN.put("-101", "交易类型不正确");
            }
            if (changeOrderTipsMap_zh_CN.isEmpty()) {
                // The no-response code differs per module: "0" for placing, "1" here and "-999"
                // for password change.
                changeOrderTipsMap_zh_CN.put("1", "服务器没有应答");
                changeOrderTipsMap_zh_CN.put("-1", "无效令牌");
                changeOrderTipsMap_zh_CN.put("-2", "没有这个交易");
                changeOrderTipsMap_zh_CN.put("-3", "价格或数量必须和原单不同");
                changeOrderTipsMap_zh_CN.put("-4", "无法更改未挂牌的交易");
                changeOrderTipsMap_zh_CN.put("-5", "无法更改已完成的交易");
                changeOrderTipsMap_zh_CN.put("-6", "没有下单权限");
                changeOrderTipsMap_zh_CN.put("-10", "帐户号码无效");
                changeOrderTipsMap_zh_CN.put("-12", "交易号码无效");
                changeOrderTipsMap_zh_CN.put("-19", "交易密码无效");
                changeOrderTipsMap_zh_CN.put("-20", "IP地址无效");
                changeOrderTipsMap_zh_CN.put("-100", "收市后无法下单");
            }
            if (changePwdTipsMap_zh_CN.isEmpty()) {
                changePwdTipsMap_zh_CN.put("-999", "服务器没有应答");
                changePwdTipsMap_zh_CN.put("-1", "无效令牌");
                changePwdTipsMap_zh_CN.put("-102", "更改密码失败");
                changePwdTipsMap_zh_CN.put("-103", "新密码格式错误");
                changePwdTipsMap_zh_CN.put("-104", "新密码不能和旧密码相同");
                changePwdTipsMap_zh_CN.put("-105", "旧密码不正确");
                changePwdTipsMap_zh_CN.put("-106", "登入密码不能和交易密码相同");
                changePwdTipsMap_zh_CN.put("-107", "交易密码不能和登入密码相同");
            }
            // Without this break, the simplified branch would fall through and also fill the
            // traditional maps.
            break;
        case 2:
            if (placeOrderTipsMap_zh_TW.isEmpty()) {
                placeOrderTipsMap_zh_TW.put("0", "服務器沒有應答");
                placeOrderTipsMap_zh_TW.put("-1", "無效令牌");
                placeOrderTipsMap_zh_TW.put("-2", "交易密碼錯誤");
                placeOrderTipsMap_zh_TW.put("-5", "帳戶不屬於現在登入經紀");
                placeOrderTipsMap_zh_TW.put("-6", "沒有下單權限");
                placeOrderTipsMap_zh_TW.put("-10", "帳戶號碼無效");
                placeOrderTipsMap_zh_TW.put("-11", "無效");
                placeOrderTipsMap_zh_TW.put("-13", "iMemo不能多於100個字元");
                placeOrderTipsMap_zh_TW.put("-19", "交易密碼無效");
                placeOrderTipsMap_zh_TW.put("-20", "IP地址無效");
                placeOrderTipsMap_zh_TW.put("-100", "收市後無法下單");
                placeOrderTipsMap_zh_TW.put("-101", "交易類型不正確");
            }
            if (changeOrderTipsMap_zh_TW.isEmpty()) {
                changeOrderTipsMap_zh_TW.put("1", "服務器沒有應答");
                changeOrderTipsMap_zh_TW.put("-1", "無效令牌");
                changeOrderTipsMap_zh_TW.put("-2", "沒有這個交易");
                changeOrderTipsMap_zh_TW.put("-3", "價格或數量必須和原單不同");
                changeOrderTipsMap_zh_TW.put("-4", "無法更改未掛牌的交易");
                changeOrderTipsMap_zh_TW.put("-5", "無法更改已完成的交易");
                changeOrderTipsMap_zh_TW.put("-6", "沒有下單權限");
                changeOrderTipsMap_zh_TW.put("-10", "帳戶號碼無效");
                changeOrderTipsMap_zh_TW.put("-12", "交易號碼無效");
                changeOrderTipsMap_zh_TW.put("-19", "交易密碼無效");
                changeOrderTipsMap_zh_TW.put("-20", "IP地址無效");
                changeOrderTipsMap_zh_TW.put("-100", "收市後無法下單");
            }
            if (changePwdTipsMap_zh_TW.isEmpty()) {
                changePwdTipsMap_zh_TW.put("-999", "服務器沒有應答");
                changePwdTipsMap_zh_TW.put("-1", "無效令牌");
                changePwdTipsMap_zh_TW.put("-102", "更改密碼失敗");
                changePwdTipsMap_zh_TW.put("-103", "新密碼格式錯誤");
                changePwdTipsMap_zh_TW.put("-104", "新密碼不能和舊密碼相同");
                changePwdTipsMap_zh_TW.put("-105", "舊密碼不正確");
                changePwdTipsMap_zh_TW.put("-106", "登入密碼不能和交易密碼相同");
                changePwdTipsMap_zh_TW.put("-107", "交易密碼不能和登入密碼相同");
            }
            break;
        default:
            break;
        }
    }

    /**
     * 获取模块的错误信息
     * 
     * @param errCode
     *            错误编码
     * @param moduleType
     *            模块的类型(0:下单，1:改单，2:密码修改)
     * @return 错误提示信息
     */
    public static String getModuleErrorTip(String errCode, int moduleType) {
        // Stays null when the module, language or code has no entry.
        String tip = null;
        switch (moduleType) {
        case MODULE_PLACE_ORDER:
            switch (TraderUtil.language) {
            case 0:
            case 1:
                // On first use for this language, the map is still empty, so initErrorMap fills it
                // and its sibling maps before the get.
                if (placeOrderTipsMap_zh_CN.isEmpty()) {
                    initErrorMap();
                }
                tip = placeOrderTipsMap_zh_CN.get(errCode);
                break;
            case 2:
                if (placeOrderTipsMap_zh_TW.isEmpty()) {
                    initErrorMap();
                }
                tip = placeOrderTipsMap_zh_TW.get(errCode);
                break;
            // Languages other than 0, 1 and 2 have no map, so tip remains null.
            default:
                break;
            }
            break;
        case MODULE_CHANGE_ORDER:
            switch (TraderUtil.language) {
            case 0:
            case 1:
                if (changeOrderTipsMap_zh_CN.isEmpty()) {
                    initErrorMap();
                }
                tip = changeOrderTipsMap_zh_CN.get(errCode);
                break;
            case 2:
                if (changeOrderTipsMap_zh_TW.isEmpty()) {
                    initErrorMap();
                }
                tip = changeOrderTipsMap_zh_TW.get(errCode);
                break;
            default:
                break;
            }
            break;
        case MODULE_CHANGE_PWD:
            switch (TraderUtil.language) {
            case 0:
            case 1:
                if (changePwdTipsMap_zh_CN.isEmpty()) {
                    initErrorMap();
                }
                tip = changePwdTipsMap_zh_CN.get(errCode);
                break;
            case 2:
                if (changePwdTipsMap_zh_TW.isEmpty()) {
                    initErrorMap();
                }
                tip = changePwdTipsMap_zh_TW.get(errCode);
                break;
            default:
                break;
            }
            // Unknown password-change codes fall back to the generic "-102" failure text. Example:
            // errCode "-300" with language 2 misses the map, so the recursive call returns the
            // traditional "-102" message. The equality check stops recursion after one level. A
            // null errCode also takes the fallback, because HashMap.get(null) finds no entry here.
            if (tip == null && !"-102".equals(errCode)) {
                tip = getModuleErrorTip("-102", MODULE_CHANGE_PWD);
            }
            break;
        default:
            break;
        }
        // Callers must handle null, which is returned for unknown modules, unlisted languages and
        // unmapped place-order or change-order codes.
        return tip;
    }

}
