/*
 * Builds and classifies the byte packets exchanged with the trading server: numeric message-type
 * constants name each request and response, errorChange turns server result codes into local ones,
 * and isProtocalMatched decides whether an incoming type answers a pending request. challenge_info
 * produces the RSA-encrypted handshake packet that carries DES.keyBytes. commonDomain and
 * commonMakePackage wrap a Domain's bytes or a string in an inner frame, DES-encrypt it with the
 * given key, and wrap the ciphertext in an outer frame typed _MDPTYPE_CMS_ENCRYPTPKG. Every frame
 * starts with a 4-byte total length that counts the 6-byte header itself, followed by a 2-byte
 * message type.
 */
package com.fennoto.trade.broker.str.service;

import android.util.Log;

import com.fennoto.trade.comm.service.DES;
import com.fennoto.trade.comm.service.Domain;
import com.fennoto.trade.comm.util.NumberUtil;

import java.util.HashMap;

public class STR_DataUtil {
    /**
     * Logon replies; isProtocalMatched accepts either one as the answer to
     * _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON (31000).
     */
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE = 31001;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS = 31002;

    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTINFO_OK = 31803;// 取回客户信息成功
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_OK = 31806;// 生成委托行情数据成功
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERTICKDATA = 31804;// 生成委托行情数据
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_EXCHANGE_RATE = 31028;// 汇率数据
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_OK = 31809;// 成功提交新订单到客户端
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_FAILE = 31811;// 费用计算失败
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_FAILE = 31808;// 提交新订单失败
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_OK = 31812;// 费用计算成功
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_OK = 31824;// 修改密码成功
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CHANGEPASSWORD = 31009;// 修改密码
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_FAILE = 31823;// 修改密码失败
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_TRADE_AFTERORDERED = 31016;// 下单后返回
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_BUYINGPOWER = 31825;// 获取购买力
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_OK = 31827;// 购买力成功
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_FAILE = 31826;// 购买力失败
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISTORYORDER = 31828;// 获取历史订单
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_OK = 31830;// 历史订单成功
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_FAILE = 31829;// 历史订单失败
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CLIENTINFO = 31801;// 获取个人信息
    static final int _MDPType_CMS_AFE_ServerResponse_ClientInfo_Faile = 31802;// 获取个人信息失败

    // 获取订单簿
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERBOOK = 31813;
    // 获取订单簿成功
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_OK = 31815;
    // 获取订单簿失败
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_FAILE = 31814;

    // 获取持仓列表
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING = 21000;
    // 获取持仓ok
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_OK = 31821;
    // 获取持仓失败
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_FAILE = 31820;
    // 历史盘
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK = 31012;
    // 历史盘成功
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_OK = 31818;
    // 历史盘失败
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_FAILE = 31817;
    // 生成委托行情数据失败
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_FAILE = 31805;
    // 费用计算请求
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CONSIDERATIONREQUEST = 31810;
    // 登录
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON = 31000;
    // PING
    static final int _MDPTYPE_PINGREQUEST = 10012;
    // 汇率
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_EXCHANGE_RATE = 31014;
    // 求购买力
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_TRADE_MAXBUYQTY = 31072;
    // 下单
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST = 31008;
    /**
     * In isProtocalMatched, 31074 is answered by
     * _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_LOGON_REPORT (31021), and 31075 by
     * _MDPTYPE_DOMAIN_TRANSFER (31200).
     */
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_STOCKMOVEMENT = 31074;
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_TRADE_ACCOUNT_LIST = 31068;
    static final int _MDPType_CMS_ClientRequest_Commition = 31075;
    //撤单
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERENQ = 31071;

    static final int _MDPTYPE_CMS_CHALLENGEPASS = 31302;
    /**
     * Outer type that commonDomain and commonMakePackage put on every DES-encrypted frame.
     */
    static final int _MDPTYPE_CMS_ENCRYPTPKG = 31303; // 加密数据包

    /**
     * 31018 is also the value of _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_LOGON_REPORT, so a
     * frame of this type matches both names.
     */
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CASHMOVEMENT = 31018;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDER_REPORT = 31006;// 服务器端发送的订单修改(撤单)状况变化报告
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FILLED_REPORT = 31011;// 当有成交实现时，服务器端会给客户端发送这个报文
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_LASTLOGON_REPORT = 31024;// LOGON尾报文

    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKLIST_REPORT = 31005;// 股票列表
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLEAR_STOCKLIST_REPORT = 31004;// 清除
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_LOGON_REPORT = 31021;// LOGON
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_REPORT = 31022;// 实时
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_CLEAR_REPORT = 31020;// 清除

    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_LOGON_REPORT = 31018;// LOGON
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_REPORT = 31019;// 实时
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_CLEAR_REPORT = 31017;// 清除

    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_MARKETINFO_REPORT = 31200;
    /**
     * Same value as _MDPTYPE_CMS_AFE_SERVERRESPONSE_MARKETINFO_REPORT; isProtocalMatched accepts
     * 31200 as the reply to holding, cancel, max-quantity, 31075 and order requests.
     */
    static final int _MDPTYPE_DOMAIN_TRANSFER = 31200;

    static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE = 31003;
    static final int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED = 31010;

    /**
     * Type of the inner frame that commonMakePackage builds around a string.
     */
    static final int _MDPTYPE_CMS_COMMONREQUESTNUM = 51000;

    /**
     * Type that challenge_info writes into its 134-byte packet.
     */
    static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
    static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;

    // 服务器错误码，按下标与 localCode 对应
    static final int[] yingHuangCode = new int[]{
            1,
            0,
            -2,
            -1,
            -3,
            -4,
            -5,
            -6,
            -7,
            -8,
            -9
    };

    /**
     * Local result codes; entry i is what errorChange returns for yingHuangCode[i], so both arrays
     * must keep the same length and order.
     */
    static final int[] localCode = new int[]{
            1,
            -1,
            -8,
            -201,
            -203,
            -204,
            -205,
            -206,
            -207,
            -208,
            -209
    };

    /**
     * Scans yingHuangCode from the start and, on a hit, returns the localCode at the same index,
     * e.g. server code -2 sits at index 2 and becomes -8, while 0 becomes -1. A code not in the
     * table also yields -1, the same result as server code 0.
     */
    public static int errorChange(int mCode) {
        int Code = -1;
        for (int i = 0; i < yingHuangCode.length; i++) {
            if (yingHuangCode[i] == mCode) {
                Code = localCode[i];
                break;
            }
        }
        return Code;
    }

    /**
     * N and E are the two strings handed to STR_RSA.initPublicKey in challenge_info.
     */
    static final String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
    static final String E = "010001";

    /**
     * Returns the outer frame [4-byte outer length][2-byte _MDPTYPE_CMS_ENCRYPTPKG][DES
     * ciphertext], where the ciphertext covers the inner frame [4-byte inner length][2-byte
     * protocal][domain.Package() bytes]. A null domain gives an inner frame of only the 6 header
     * bytes.
     */
    public static byte[] commonDomain(Domain domain, byte[] theDESKey,
                                      int protocal) {
        byte[] pages = new byte[0];
        if (domain != null) {
            pages = domain.Package();
        }
        // The length counts its own 6 header bytes: a 10-byte package gives an inner frame, and a
        // length field, of 16.
        int pageslen = pages.length + 6;
        byte[] bytebuffer = new byte[pageslen];
        NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer,
                0);
        NumberUtil
                .arrayCopy(NumberUtil.intToByteArray(protocal, 2), bytebuffer, 4);
        NumberUtil.arrayCopy(pages, bytebuffer, 6);

        byte[] privatecontent = DES.encryptMode(theDESKey, bytebuffer);
        // The outer length comes from the ciphertext length rather than from pageslen, so it
        // matches whatever length DES.encryptMode returns.
        int pagesize = privatecontent.length + 6;
        byte[] bytepage = new byte[pagesize];
        byte[] len = NumberUtil.intToByteArray(pagesize, 4);
        byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);
        NumberUtil.arrayCopy(len, bytepage, 0);
        NumberUtil.arrayCopy(pagenum, bytepage, 4);
        NumberUtil.arrayCopy(privatecontent, bytepage, 6);
        return bytepage;
    }

    /**
     * Builds the 134-byte client-challenge packet: a 4-byte length of 134, a 2-byte type
     * _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, then the RSA-encrypted 60-byte content from offset 6,
     * which leaves 128 bytes for the encrypted block.
     */
    public byte[] challenge_info() {
        int PkgSize = 134;
        byte[] Info = new byte[PkgSize];
        String HEADENDMARK = "asia";
        byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
        byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
        byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);
        byte[] DateData = NumberUtil.fillBytesByZero(new byte[]{}, 4);
        byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[]{}, 24);
        byte[] KeyData = DES.keyBytes;
        // Content layout: the "asia" mark at 0, four zero bytes at 4, 24 zero bytes at 8,
        // DES.keyBytes at 32, and the mark again at 56, which ends the buffer. The key must
        // therefore fit in the 24 bytes between 32 and 56.
        byte[] contentinfo = new byte[60];
        NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
        NumberUtil.arrayCopy(DateData, contentinfo, 4);
        NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
        NumberUtil.arrayCopy(KeyData, contentinfo, 32);
        NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);
        // initPublicKey runs on every call, before encrypt, using the N and E fields. If either
        // step throws, the exception is only printed and EncryptInfo stays null.
        STR_RSA rsa = STR_RSA.getInstance();
        byte[] EncryptInfo = null;
        try {
            rsa.initPublicKey(N, E);
            EncryptInfo = rsa.encrypt(contentinfo);
        } catch (Exception e) {

            e.printStackTrace();
        }
        NumberUtil.arrayCopy(lenData, Info, 0);
        NumberUtil.arrayCopy(protocalData, Info, 4);
        NumberUtil.arrayCopy(EncryptInfo, Info, 6);
        return Info;
    }

    /**
     * Frames userInfo for request type _MDPTYPE_CMS_COMMONREQUESTNUM as [4-byte total][2-byte
     * type][4-byte string length][string bytes], so a 3-byte string gives a 13-byte inner frame.
     * The frame is then DES-encrypted and wrapped the same way as in commonDomain. Any exception,
     * including one from a null userInfo, is logged and null is returned.
     */
    public byte[] commonMakePackage(byte[] theDESKey, String userInfo) {
        byte[] ret = null;
        try {
            // getBytes uses the platform default charset, so the length field counts encoded
            // bytes, not characters.
            byte[] userInfoBytes = userInfo.getBytes();
            int totallen = userInfoBytes.length + 10;
            byte[] byteBuffer = new byte[totallen];
            NumberUtil.arrayCopy(NumberUtil.intToByteArray(totallen, 4), byteBuffer, 0);
            NumberUtil.arrayCopy(NumberUtil.intToByteArray(_MDPTYPE_CMS_COMMONREQUESTNUM, 2), byteBuffer, 4);

            NumberUtil.arrayCopy(NumberUtil.intToByteArray(userInfoBytes.length, 4), byteBuffer, 6);
            NumberUtil.arrayCopy(userInfoBytes, byteBuffer, 10);

            byte[] privatecontent = DES.encryptMode(theDESKey, byteBuffer);
            int pagesize = privatecontent.length + 6;
            ret = new byte[pagesize];
            byte[] len = NumberUtil.intToByteArray(pagesize, 4);
            byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);
            NumberUtil.arrayCopy(len, ret, 0);
            NumberUtil.arrayCopy(pagenum, ret, 4);
            NumberUtil.arrayCopy(privatecontent, ret, 6);
        } catch (Exception e) {
            Log.e(getClass().getName() + "exec commonMakePackage method error ! ", "" + e);
        }
        return ret;
    }

    /**
     * Order-type codes mapped to Chinese display names, filled once in the static block.
     */
    static final HashMap<String, String> TYPEMAP = new HashMap<String, String>();

    static {
        TYPEMAP.put("AO", "竞价盘");
        TYPEMAP.put("ALO", "竞价限价盘");
        TYPEMAP.put("LO", "限价盘");
        TYPEMAP.put("ELO", "增强限价盘");
        TYPEMAP.put("SLO", "特别限价盘");
    }

    /**
     * Returns true only for the listed pairs of request and response types. Any request type not
     * in the switch, or any other response, gives false. For example, an order request (31008) is
     * answered by 31016 or 31200, while a history-orderbook request (31012) is answered by order
     * report 31006 or filled report 31011.
     */
    public static boolean isProtocalMatched(int requestProtocal, int responseProtocal) {
        boolean isMatched = false;
        switch (requestProtocal) {
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING:
                if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKLIST_REPORT
                        || responseProtocal == _MDPTYPE_DOMAIN_TRANSFER) {
                    isMatched = true;
                }
                break;
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON:
                if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE
                        || responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS) {
                    isMatched = true;
                }
                break;
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_STOCKMOVEMENT:
                if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_LOGON_REPORT) {
                    isMatched = true;
                }
                break;
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_EXCHANGE_RATE:
                if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_EXCHANGE_RATE) {
                    isMatched = true;
                }
                break;
            // Cancel, max-buy-quantity and 31075 requests all share this branch and accept only
            // 31200.
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERENQ:            // 撤单
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_TRADE_MAXBUYQTY:     // 最大买卖
            case _MDPType_CMS_ClientRequest_Commition:
                if (responseProtocal == _MDPTYPE_DOMAIN_TRANSFER) {
                    isMatched = true;
                }
                break;
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST:
                if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_TRADE_AFTERORDERED
                        || responseProtocal == _MDPTYPE_DOMAIN_TRANSFER) {
                    isMatched = true;
                }
                break;
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK:
                if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDER_REPORT
                        || responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_FILLED_REPORT) {
                    isMatched = true;
                }
                break;
            default:
                break;
        }

        return isMatched;
    }

}
