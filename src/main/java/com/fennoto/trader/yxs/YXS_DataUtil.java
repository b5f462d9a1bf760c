/*
 * Builds the binary packets that a YXS client sends, and maps the server's error codes to local
 * codes. challenge_info builds the opening packet: a 60-byte plaintext carrying the DES key bytes
 * is RSA-encrypted using N and E, then placed behind a 6-byte header of length and protocol
 * number. commonDomain frames a Domain payload with its own length and protocol number,
 * DES-encrypts that frame with the key it is given, and wraps the result in an outer frame tagged
 * _MDPTYPE_CMS_ENCRYPTPKG. The protocol numbers, TYPEMAP and the two code tables are shared static
 * lookup data.
 */
package com.fennoto.trader.yxs;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.RSA;

import java.util.HashMap;
import java.util.Map;

public class YXS_DataUtil {
    /**
     * Hex text passed with E to RSA.initPublicKey in challenge_info. Both are instance fields, so
     * each YXS_DataUtil carries its own copy.
     */
    String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
    String E = "010001";
    //以下CMS协议号为客户端请求服务使用
    //请求Challenge包
    static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
    //请求加密通道握手包
    static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;
    //响应加密通道握手包
    static final int _MDPTYPE_CMS_CHALLENGEPASS = 31302;
    //加密数据包
    static final int _MDPTYPE_CMS_ENCRYPTPKG = 31303;
    //交互应答包
    static final int _MDPTYPE_DOMAIN_TRANSFER = 31200;
    //服务端分析过程中通知状态变化或推送信息
    static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE = 31003;
    //登录包
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON = 31800;
    //客户信息
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CLIENTINFO = 31801;
    //报价请求包
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERTICKDATA = 31804;
    //下单请求包
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST = 31807;
    //委托请求
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CONSIDERATIONREQUEST = 31810;
    //查询当日委托列表
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERBOOK = 31813;
    //历史委托
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK = 31816;
    //股票仓位
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING = 31819;
    //更改安全密码
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CHANGEPASSWORD = 31822;
    //可用额度查询
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CREDITLIMITE = 31831;
    //历史成交查询
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISTORYORDER = 31828;
    //以下CMS协议号为服务端请求服务使用
    //服务端用户验证包
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE = 31001;
    /**
     * Logon success code, the counterpart of the failure code 31001 just above.
     */
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS = 31002;
    //通知初始化完成
    static final int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED = 31010;
    //登录响应包
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTINFO_OK = 31803;
    //客户信息错误
    static final int _MDPType_CMS_AFE_ServerResponse_ClientInfo_Faile = 31802;
    //报价更新包
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_FAILE = 31805;
    //报价更新包
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_OK = 31806;
    //订单回复包
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_OK = 31809;
    //委托应答包 - 成功
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_OK = 31812;
    //委托应答包 - 失败
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_FAILE = 31811;
    //订单回复包
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_FAILE = 31808;
    //当日委托结果 - 成功
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_OK = 31815;
    //当日委托结果 - 失败
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_FAILE = 31814;
    //历史委托结果 - 成功
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_OK = 31818;
    //历史委托结果 - 失败
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_FAILE = 31817;
    //股票仓位结果 - 成功
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_OK = 31821;
    //股票仓位结果 - 失败
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_FAILE = 31820;
    //修改安全密码 - 失败
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_FAILE = 31823;
    //修改安全密码 - 成功
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_OK = 31824;
    //历史成交结果 - 成功
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_OK = 31830;
    //历史成交结果 - 失败
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISTORYORDER_FAILE = 31829;
    //可用额度查询 - 成功
    static final int _MDPType_CMS_AFE_ClientRequest_CreditLimit_OK = 31833;
    //可用额度查询 - 失败
    static final int _MDPType_CMS_AFE_ClientRequest_CreditLimit_Faile = 31832;
    //Ping包
    static final int _MDPTYPE_PINGREQUEST = 10012;
    //Margin融资融券查询
    static final int _MDPType_CMS_AFE_ClientRequest_Margin = 31835;
    //Margin融资融券查询结果成功
    static final int _MDPType_CMS_AFE_ClientRequest_Margin_OK = 31837;
    //Margin融资融券查询结果失败
    static final int _MDPType_CMS_AFE_ClientRequest_Margin_Faile = 31836;
    //可兑换币种查询
    static final int _MDPType_CMS_AFE_ClientRequest_Currency = 31838;
    //可兑换币种查询结果成功
    static final int _MDPType_CMS_AFE_ClientRequest_Currency_OK = 31839;
    //可兑换币种查询结果失败
    static final int _MDPType_CMS_AFE_ClientRequest_Currency_Faile = 31840;

    static final int MODIFY_PWD_STATE_TIMEOUT = -1;
    /**
     * Maps order-type codes to Chinese display names and is filled once, when the class loads.
     * Looking up a code not listed returns null, as with any HashMap.
     */
    static final Map<String, String> TYPEMAP = new HashMap<String, String>();
    static {
        TYPEMAP.put("AO", "竞价盘");
        TYPEMAP.put("ALO", "竞价限价盘");
        TYPEMAP.put("LO", "限价盘");
        TYPEMAP.put("ELO", "增强限价盘");
        TYPEMAP.put("SLO", "特别限价盘");
    }

    /**
     * Parallel to yingHuangCode: the entry at the same index is the local equivalent, so the two
     * arrays must stay the same length and order.
     */
    final static int[] localCode = new int[] { 1, -1, -8, -201, -203, -204, -205,
            -206, -207, -208, -209 };
    final static int[] yingHuangCode = new int[] { 1, 0, -2, -1, -3, -4, -5, -6, -7,
            -8, -9 };

    /**
     * Translates a server code to a local one by position. For example, -2 is found at index 2 of
     * yingHuangCode, so localCode[2] = -8 is returned.
     */
    public static int errorChange(int errorCode) {
        int code = -1;
        // Stops at the first match; each server code appears only once in the table.
        for (int i = 0; i < yingHuangCode.length; i++) {
            if (yingHuangCode[i] == errorCode) {
                code = localCode[i];
                break;
            }
        }
        // Both an unlisted code and the server code 0 come back as -1, so a caller cannot tell
        // them apart from the result alone.
        return code;
    }

    public byte[] challenge_info() {
        // 134 bytes hold the 4-byte length and the 2-byte protocol number, which leaves 128 bytes
        // for the RSA output copied in at offset 6.
        int PkgSize = 134;
        byte[] Info = new byte[PkgSize];
        // The same four-byte mark both opens and closes the plaintext block.
        String HEADENDMARK = "asia";
        // #require(4) 封包大小
        byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
        // #require(2) 0x7A44
        byte[] protocalData= NumberUtil.intToByteArray(_MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER, 2);

        //-------------明文数据------------------
        //#require(4) 标头（asia）
        byte[] HEADENDMARKData=NumberUtil.fillBytesByZero( HEADENDMARK.getBytes(), 4);
        // The date field and the challenge field are sent as zero-filled space, 4 and 24 bytes
        // wide at the offsets used below.
        byte[] DateData=NumberUtil.fillBytesByZero(new byte[0], 4);
        byte[] ChallengeInfoData=NumberUtil.fillBytesByZero( new byte[0], 24);
        // These DES key bytes are what the server receives, inside the RSA block.
        byte[] KeyData=DES.keyBytes;
        // Layout: mark at 0, date at 4, challenge at 8, key at 32 and closing mark at 56. That
        // leaves 24 bytes for the key and ends exactly at 60.
        byte[] contentinfo= new byte[60];
        NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
        NumberUtil.arrayCopy(DateData, contentinfo, 4);
        NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
        NumberUtil.arrayCopy(KeyData, contentinfo, 32);
        NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);

        //RSA 加密
        RSA rsa = RSA.getInstance();
        byte[] EncryptInfo=null;
        try {
            // The key is set up again on every call, before encrypting.
            rsa.initPublicKey(N, E);
            EncryptInfo=rsa.encrypt(contentinfo);
        } catch (Exception e) {
            // If setup or encryption fails, the trace is printed and EncryptInfo stays null.
            e.printStackTrace();
        }

        // Header first: total size at offset 0, protocol number at offset 4, then the encrypted
        // block from offset 6.
        NumberUtil.arrayCopy(lenData, Info, 0);
        NumberUtil.arrayCopy(protocalData, Info, 4);
        NumberUtil.arrayCopy(EncryptInfo, Info, 6);
        return Info;
    }

    /**
     * Two nested frames: the inner one is [length 4][pagenumid 2][payload], and it is
     * DES-encrypted whole with key. The outer one is [length 4][_MDPTYPE_CMS_ENCRYPTPKG
     * 2][ciphertext].
     */
    public byte[] commonDomain(Domain domain,byte[] key,int pagenumid) {
        byte[] page=new byte[0];
        // A null domain sends an empty payload, so the inner frame is just its 6-byte header.
        if (domain!=null) {
            page= domain.Package();
        }

        // The inner length counts its own header; for example, a 10-byte payload gives pageslen
        // 16.
        int pageslen=6+page.length;
        byte[] bytebuffer= new byte[pageslen];
        NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);
        NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);
        NumberUtil.arrayCopy(page, bytebuffer, 6);
        // The inner length and pagenumid are encrypted along with the payload, so only the outer
        // header stays readable.
        byte[] privatecontent=DES.encryptMode(key, bytebuffer);
        // The outer length is taken from the real ciphertext size rather than pageslen, so any
        // size change made by DES.encryptMode is accounted for.
        int pagesize=6+privatecontent.length;
        byte[] bytepage=new byte[pagesize];
        byte[] len = NumberUtil.intToByteArray(pagesize, 4);
        byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);
        NumberUtil.arrayCopy(len, bytepage, 0);
        NumberUtil.arrayCopy(pagenum, bytepage, 4);
        NumberUtil.arrayCopy(privatecontent, bytepage, 6);
        return bytepage;
    }

    /**
     * Same framing as the other overload, but it can add two 4-byte time values between the inner
     * header and the payload.
     */
    public byte[] commonDomain(Domain domain,byte[] key,int pagenumid,Integer starttimes,Integer endtimes) {
        byte[] page=new byte[0];
        int padd=0;
        if (domain!=null) {
            page= domain.Package();
        }
        // The 8 extra bytes are added only when both values are present; if only one is given,
        // neither is written.
        if (starttimes!=null&&endtimes!=null) {
            padd=8;
        }
        // For example, a 10-byte payload with both times given makes pageslen 6 + 10 + 8 = 24.
        int pageslen=6+page.length+padd;
        byte[] bytebuffer= new byte[pageslen];
        NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);
        NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);
        if (starttimes!=null&&endtimes!=null) {
            // starttimes fills offsets 6 to 9 and endtimes fills offsets 10 to 13.
            NumberUtil.arrayCopy(NumberUtil.intToByteArray(starttimes, 4), bytebuffer, 6);
            NumberUtil.arrayCopy(NumberUtil.intToByteArray(endtimes, 4), bytebuffer, 10);
        }
        // The payload begins at 14 when the times are present, and at 6 otherwise.
        NumberUtil.arrayCopy(page, bytebuffer, 6+padd);
        // As in the other overload, the whole inner frame, times included, is encrypted with key.
        byte[] privatecontent=DES.encryptMode(key, bytebuffer);
        int pagesize=6+privatecontent.length;
        byte[] bytepage=new byte[pagesize];
        byte[] len = NumberUtil.intToByteArray(pagesize, 4);
        byte[] pagenum = NumberUtil.intToByteArray(_MDPTYPE_CMS_ENCRYPTPKG, 2);
        NumberUtil.arrayCopy(len, bytepage, 0);
        NumberUtil.arrayCopy(pagenum, bytepage, 4);
        NumberUtil.arrayCopy(privatecontent, bytepage, 6);
        return bytepage;
    }
}
