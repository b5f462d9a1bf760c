/*
 * Builds the byte packets the client sends to the broker server and checks which protocol codes
 * answer which requests. Every packet starts with a 4-byte total length and a 2-byte protocol
 * code. challenge_info produces the challenge packet, whose body is RSA-encrypted and carries
 * DES.keyBytes. commonDomain and commonMakePackage DES-encrypt an inner packet under a
 * caller-supplied key and wrap the ciphertext in an outer packet tagged _MDPTYPE_CMS_ENCRYPTPKG.
 * isProtocalMatched pairs a request code with the response codes that answer it, and errorChange
 * turns server result codes into local ones.
 */
package com.fennoto.trade.broker.cic.service;

import android.util.Log;

import com.fennoto.trade.comm.service.DES;
import com.fennoto.trade.comm.service.Domain;
import com.fennoto.trade.comm.util.NumberUtil;

import java.util.HashMap;

/**
 * Holds static tables and helpers plus two instance builders; challenge_info and commonMakePackage
 * read no instance fields but still need an object to be called on.
 */
public class CIC_DataUtil {

    /**
     * Maps order-type codes to their Chinese display names; it is filled once by the static block
     * below and is not changed anywhere in this class.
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
     * Hex modulus and exponent of the RSA public key, passed as strings to CIC_RSA.initPublicKey
     * in challenge_info.
     */
    static final String RSA_MODULUS = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
    static final String RSA_EXPONENT = "010001";

    /**
     * Protocol codes go into the 2-byte code field that follows the 4-byte length; every value
     * here is below 65536, so it fits there. isProtocalMatched pairs request codes with the
     * response codes that answer them.
     */
    static final int _MDPTYPE_PINGREQUEST = 10012; // PING
    /**
     * isProtocalMatched accepts this code as the answer to the holding, order, order charge, max
     * buy quantity and order enquiry requests; _MDPTYPE_CMS_AFE_SERVERRESPONSE_MARKETINFO_REPORT
     * has the same value.
     */
    static final int _MDPTYPE_DOMAIN_TRANSFER = 31200;
    static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
    /**
     * 用户校验返回
     */
    static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;

    static final int _MDPTYPE_CMS_CHALLENGEPASS = 31302;

    // 设置加密包
    static final int _MDPTYPE_CMS_ENCRYPTPKG = 31303;

    static final int _MDPType_CMS_AFE_ServerResponse_ClientInfo_Faile = 31802;

    /**
     * 客户请求
     */
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON = 31000;//注册用户验证

    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_TRADE_ACCOUNT_LIST = 31068;

    static final int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED = 31010;
    static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE = 31003;

    /** 登录服务器验证失败 **/
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE = 31001;
    /** 登录服务器成功 **/
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS = 31002;
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CHANGEPASSWORD = 31009;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_FAILE = 31823;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_OK = 31824;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKLIST_REPORT = 31005;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLEAR_STOCKLIST_REPORT = 31004;

    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST = 31008;//注册用户下单
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_TRADE_AFTERORDERED = 31016;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDER_REPORT = 31006; //注册用户已经下单
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_OK = 31809;//订单确认
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_FAILE = 31808;//订单取消

    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERCHARGE = 31069;
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERENQ = 31071;

    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERTICKDATA = 31804;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_OK = 31806;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_FAILE = 31805;

    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CONSIDERATIONREQUEST = 31810;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_OK = 31812;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_FAILE = 31811;


    /**
     * isProtocalMatched answers this request with STOCKLIST_REPORT or DOMAIN_TRANSFER, not with
     * the HOLDING_OK and HOLDING_FAILE codes that follow.
     */
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING = 21000;//查询股票列表
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_OK = 31821;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_FAILE = 31820;

    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CLIENTINFO = 31801;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTINFO_OK = 31803;

    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERBOOK = 31813;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_OK = 31815;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_FAILE = 31814;

    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_OK = 31830;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_FAILE = 31829;
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISTORYORDER = 31828;

    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_OK = 31818;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_FAILE = 31817;
    /**
     * isProtocalMatched answers this request with ORDER_REPORT or FILLED_REPORT, not with the two
     * HISORDERBOOK codes above.
     */
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK = 31012;

    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FILLED_REPORT = 31011;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_EXCHANGE_RATE = 31028;
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_EXCHANGE_RATE = 31014;

    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_BUYINGPOWER = 31825; //查询购买力
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_OK = 31827;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_FAILE = 31826;

    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_TRADE_MAXBUYQTY = 31072; //查询最大可买数量
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_LOGON_REPORT = 31021;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_REPORT = 31022;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_CLEAR_REPORT = 31020;
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_STOCKMOVEMENT = 31074;


    //记录现金变动信息
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_LOGON_REPORT = 31018;

    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_REPORT = 31019;

    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_CLEAR_REPORT = 31017;
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CASHMOVEMENT = 31073;
    /**
     * Shares the value 31018 with _MDPTYPE_CMS_AFE_SERVERRESPONSE_FUNDSHISTORY_LOGON_REPORT, so
     * the two cannot be told apart by code.
     */
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CASHMOVEMENT = 31018;

    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_LASTLOGON_REPORT = 31024;

    /**
     * Shares 31200 with _MDPTYPE_DOMAIN_TRANSFER, so a switch on response codes cannot list both
     * as separate cases.
     */
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_MARKETINFO_REPORT = 31200;

    /**
     * commonMakePackage writes this code into the encrypted inner packet in front of the XML
     * length and body.
     */
    static final int _MDPTYPE_CMS_COMMONREQUESTNUM = 51000;

    // 服务器返回的错误码，与 localCode 按下标一一对应
    static final int[] yingHuangCode = new int[]{1, 0, -2, -1, -3, -4, -5, -6, -7, -8, -9};
    /**
     * errorChange finds a server code in yingHuangCode and returns the localCode at the same
     * index, so both arrays must keep the same length and order. For example, server -3 sits at
     * index 4 and becomes -203.
     */
    static final int[] localCode = new int[]{1, -1, -8, -201, -203, -204, -205, -206, -207, -208, -209};

    /**
     * Wraps a domain's packed bytes in two frames. The inner frame holds a 4-byte length that
     * counts its own 6 header bytes plus the payload, then pagenumid in 2 bytes, then the bytes of
     * domain.Package(). A null domain gives a 6-byte, header-only inner frame. For a 10-byte
     * payload, the inner length field is 16. That frame is DES-encrypted with key and becomes the
     * body of an outer frame tagged _MDPTYPE_CMS_ENCRYPTPKG. If the ciphertext is 16 bytes, the
     * outer length field is 22.
     */
    public static byte[] commonDomain(Domain domain, byte[] key, int pagenumid) {

        byte[] page = new byte[0];
        if (null != domain) {
            page = domain.Package();
        }
        int pageslen = page.length + 6;
        byte[] bytebuffer = new byte[pageslen];

        NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);
        NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);
        NumberUtil.arrayCopy(page, bytebuffer, 6);
        byte[] privatecontent;
        privatecontent = DES.encryptMode(key, bytebuffer);


        // The outer length comes from the ciphertext, not from the inner frame, because that size
        // is only known after encryption.
        int pagesize = 6 + privatecontent.length;
        byte[] bytepage = new byte[pagesize];

        byte[] len = NumberUtil.intToByteArray(pagesize, 4);
        byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);

        NumberUtil.arrayCopy(len, bytepage, 0);
        NumberUtil.arrayCopy(pagenum, bytepage, 4);
        NumberUtil.arrayCopy(privatecontent, bytepage, 6);

        return bytepage;
    }

    /**
     * Searches yingHuangCode in order and returns the localCode at the first matching index. Any
     * code not in the table gives -1, and so does server code 0, so the result alone cannot tell
     * those two apart. Example: -2 is at index 2 and returns -8.
     */
    public static int errorChange(int errorCode) {
        int i = 0;
        int code = -1;
        for (i = 0; i < yingHuangCode.length; i++) {
            if (yingHuangCode[i] == errorCode) {
                code = localCode[i];
                break;
            }
        }
        return code;
    }

    /**
     * Returns true only when responseProtocal is one of the codes listed under the case for
     * requestProtocal. A request code with no case, such as 31825, never matches anything.
     * Example: request 31000 with response 31002 matches.
     */
    public static boolean isProtocalMatched(int requestProtocal, int responseProtocal) {
        boolean isMatched = false;
        switch (requestProtocal) {
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING://查询股票列表
                if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKLIST_REPORT ||
                        responseProtocal == _MDPTYPE_DOMAIN_TRANSFER) {
                    isMatched = true;
                }
                break;
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON://登录请求
                if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE
                        || responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS) {
                    isMatched = true;
                }
                break;
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST://下单请求
                if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_TRADE_AFTERORDERED
                        || responseProtocal == _MDPTYPE_DOMAIN_TRANSFER) {
                    isMatched = true;
                }
                break;
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK://历史订单
                if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDER_REPORT
                        || responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_FILLED_REPORT) {
                    isMatched = true;
                }
                break;
            // Order charge, max buy quantity and order enquiry share one case, so they accept
            // exactly the same single response code.
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERCHARGE://这三个请求都返回 31200
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_TRADE_MAXBUYQTY:
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERENQ:
                if (responseProtocal == _MDPTYPE_DOMAIN_TRANSFER) {
                    isMatched = true;
                }
                break;
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_EXCHANGE_RATE://汇率协议
                if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_EXCHANGE_RATE) {
                    isMatched = true;
                }
                break;
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_STOCKMOVEMENT:
                if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_STOCKHISTORY_LOGON_REPORT) {
                    isMatched = true;
                }
                break;
            // The accepted code 31018 is also the funds history logon report value, so that report
            // satisfies this request too.
            case _MDPTYPE_CMS_AFE_CLIENTREQUEST_CASHMOVEMENT:
                if (responseProtocal == _MDPTYPE_CMS_AFE_SERVERRESPONSE_CASHMOVEMENT) {
                    isMatched = true;
                }
                break;
            default:
                break;
        }
        return isMatched;
    }

    /**
     * Builds the fixed 134-byte challenge packet: length 134, code
     * _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, then the RSA output over a 60-byte plaintext. The
     * plaintext holds the marker at offset 0, a zeroed 4-byte slot at 4 and a zeroed 24-byte slot
     * at 8. DES.keyBytes sits from 32, and the marker appears again at 56. The fixed size only
     * works when the RSA output is exactly 128 bytes.
     */
    public byte[] challenge_info() {
        // 6 字节包头 + 128 字节 RSA 加密数据
        int PkgSize = 134;
        byte[] Info = new byte[PkgSize];

        String HEADENDMARK = "asia";
        byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
        byte[] protocalData = NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);
        byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);
        byte[] DateData = NumberUtil.fillBytesByZero(new byte[0], 4);

        byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[0], 24);
        // Copied at offset 32, which leaves 24 bytes before the closing marker at 56.
        byte[] KeyData = DES.keyBytes;

        byte[] contentinfo = new byte[60];

        NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
        NumberUtil.arrayCopy(DateData, contentinfo, 4);
        NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
        NumberUtil.arrayCopy(KeyData, contentinfo, 32);
        NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);


        // The public key is set up again on the shared CIC_RSA instance on every call before
        // encrypting. Any exception is printed and not rethrown.
        CIC_RSA rsa = CIC_RSA.getInstance();
        byte[] EncryptInfo = null;
        try {
            rsa.initPublicKey(RSA_MODULUS, RSA_EXPONENT);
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
     * Uses the same encrypt-and-wrap steps as commonDomain, but the inner frame has a 10-byte
     * header: total length, _MDPTYPE_CMS_COMMONREQUESTNUM, and the XML byte count in 4 bytes. For
     * a 4-byte XML string, the inner length is 14 and the count is 4. getBytes uses the platform
     * default charset, so the count is in bytes, not characters. Any exception, including a null
     * xmlContent, is logged and null is returned.
     */
    public byte[] commonMakePackage(byte[] key, String xmlContent) {
        byte[] bytepage = null;
        try {
            byte[] xmlBytes = xmlContent.getBytes();
            int totallen = 10 + xmlBytes.length;
            byte[] byteBuffer = new byte[totallen];

            NumberUtil.arrayCopy(NumberUtil.intToByteArray(totallen, 4), byteBuffer, 0);
            byte[] cmd = NumberUtil.intToByteArray(_MDPTYPE_CMS_COMMONREQUESTNUM, 2);
            NumberUtil.arrayCopy(cmd, byteBuffer, 4);

            byte[] xmllen = NumberUtil.intToByteArray(xmlBytes.length, 4);
            NumberUtil.arrayCopy(xmllen, byteBuffer, 6);
            NumberUtil.arrayCopy(xmlBytes, byteBuffer, 10);

            byte[] privatecontent = DES.encryptMode(key, byteBuffer);

            int pagesize = 6 + privatecontent.length;
            bytepage = new byte[pagesize];

            byte[] len = NumberUtil.intToByteArray(pagesize, 4);
            byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);

            NumberUtil.arrayCopy(len, bytepage, 0);
            NumberUtil.arrayCopy(pagenum, bytepage, 4);
            NumberUtil.arrayCopy(privatecontent, bytepage, 6);


        } catch (Exception e) {
            Log.e(getClass().getName() + "exec commonMakePackage method error ! ", "" + e);
        }
        return bytepage;
    }


}
