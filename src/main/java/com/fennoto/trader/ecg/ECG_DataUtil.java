/*
 * Assembles the binary packets of the ECG protocol. challenge_info builds the opening 134-byte
 * packet, whose body is RSA-encrypted with the N and E fields and carries the DES key from
 * DES.keyBytes. Both commonDomain overloads wrap a Domain's packaged bytes in an inner header,
 * DES-encrypt that with a caller-supplied key, and wrap the result in an outer header typed
 * _MDPTYPE_CMS_ENCRYPTPKG. Every header is a 4-byte total length followed by a 2-byte type, both
 * built by NumberUtil.intToByteArray.
 */
package com.fennoto.trader.ecg;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.RSA;

import java.util.HashMap;
import java.util.Map;

public class ECG_DataUtil {
	
    /**
     * Result layout: bytes 0-3 hold 134, bytes 4-5 hold 31300 (the value of
     * _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER), and the encrypted block starts at 6, so 134 leaves
     * 128 bytes for it.
     */
    public byte[] challenge_info() {
        int PkgSize = 134;
        byte[] Info = new byte[PkgSize];
        String HEADENDMARK = "asia";

        byte[] lenData = NumberUtil.intToByteArray(PkgSize, 4);
        byte[] protocalData = NumberUtil.intToByteArray(31300, 2);
        // The offsets below assume each fillBytesByZero result has exactly the requested length;
        // the date and challenge slots start from empty arrays, so they hold only the fill.
        byte[] HEADENDMARKData = NumberUtil.fillBytesByZero(HEADENDMARK.getBytes(), 4);
        byte[] DateData = NumberUtil.fillBytesByZero(new byte[]{}, 4);
        byte[] ChallengeInfoData = NumberUtil.fillBytesByZero(new byte[]{}, 24);
        byte[] KeyData = DES.keyBytes;

        // Plain body: mark at 0-3, date at 4-7, challenge at 8-31, key from 32, and the mark again
        // at 56-59, closing the 60 bytes.
        byte[] contentinfo = new byte[60];
        NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 0);
        NumberUtil.arrayCopy(DateData, contentinfo, 4);
        NumberUtil.arrayCopy(ChallengeInfoData, contentinfo, 8);
        NumberUtil.arrayCopy(KeyData, contentinfo, 32);
        NumberUtil.arrayCopy(HEADENDMARKData, contentinfo, 56);


        RSA rsa = RSA.getInstance();
        byte[] EncryptInfo = null;
        // If key setup or encryption throws, the trace is printed, EncryptInfo stays null and
        // assembly continues below.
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
     * Two-layer framing: an inner frame of length, pagenumid and payload is DES-encrypted, then
     * prefixed with an outer length and the _MDPTYPE_CMS_ENCRYPTPKG type. Example: a 10-byte
     * payload gives an inner length of 16; with a 16-byte ciphertext the outer length is 22. A
     * null domain sends only the 6-byte inner header.
     */
    public byte[] commonDomain(Domain domain, byte[] key, int pagenumid) {
        byte[] page = new byte[0];
        if (domain != null)
            page = domain.Package();
        int pageslen = page.length + 6;
        byte[] bytebuffer = new byte[pageslen];
        NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);
        NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);
        NumberUtil.arrayCopy(page, bytebuffer, 6);
        byte[] privatecontent = DES.encryptMode(key, bytebuffer);

        // The outer length is taken from the ciphertext, not the inner frame, and counts its own 6
        // header bytes.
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
     * Same framing, but when both starttimes and endtimes are non-null they fill bytes 6-9 and
     * 10-13 of the inner frame and the payload moves to 14; if either is null, neither is written
     * and the layout matches the other overload. Example: a 10-byte payload with both times gives
     * an inner length of 24.
     */
    public byte[] commonDomain(Domain domain, byte[] key, int pagenumid, Integer starttimes, Integer endtimes) {
        byte[] page = new byte[0];
        int padd = 0;
        if (domain != null)
            page = domain.Package();
        if (starttimes != null && endtimes != null) {
            padd = 8;
        }
        int pageslen = page.length + 6 + padd;
        byte[] bytebuffer = new byte[pageslen];
        NumberUtil.arrayCopy(NumberUtil.intToByteArray(pageslen, 4), bytebuffer, 0);
        NumberUtil.arrayCopy(NumberUtil.intToByteArray(pagenumid, 2), bytebuffer, 4);
        if (starttimes != null && endtimes != null) {
            NumberUtil.arrayCopy(NumberUtil.intToByteArray(starttimes, 4), bytebuffer, 6);
            NumberUtil.arrayCopy(NumberUtil.intToByteArray(endtimes, 4), bytebuffer, 10);
        }
        NumberUtil.arrayCopy(page, bytebuffer, padd + 6);
        byte[] privatecontent = DES.encryptMode(key, bytebuffer);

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
     * Type ids for the 2-byte type field of headers; challenge_info writes 31300 directly, and
     * commonDomain writes _MDPTYPE_CMS_ENCRYPTPKG in its outer header.
     */
    static final int _MDPTYPE_CMS_CLIENT_CHALLENGE_SERVER = 31300;
    static final int _MDPTYPE_CMS_SERVER_CHALLENGE_CLIENT = 31301;
    static final int _MDPTYPE_CMS_CHALLENGEPASS = 31302;
    static final int _MDPTYPE_CMS_ENCRYPTPKG = 31303;
    static final int _MDPTYPE_CMS_SERVERNOTIFY_INITFINISHED = 31010;

    static final int _MDPTYPE_DOMAIN_TRANSFER = 31200;

    static final int _MDPTYPE_PINGREQUEST = 10012;

    //登陆提交请求
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_LOGON = 31800;
    //修改密码的处理
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CHANGEPASSWORD = 31822;

    //查询购买力
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_BUYINGPOWER = 31825;

    //查询用户资料
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CLIENTINFO = 31801;
    //查询委托实行的资料
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERTICKDATA = 31804;

    /**
     * As with the other 318xx requests, a request id is followed by its failure and success
     * response ids, so 31807 pairs with 31808 and 31809.
     */
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERREQUEST = 31807;
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_CONSIDERATIONREQUEST = 31810;
    //查询委托簿
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_ORDERBOOK = 31813;
    //查询历史委托资料
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HISORDERBOOK = 31816;
    static final int _MDPTYPE_CMS_AFE_CLIENTREQUEST_HOLDING = 31819;

    //登陆回应
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_FAILE = 31001;//用户名登陆失败
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTLOGON_PASS = 31002;//用户名登陆成功
    static final int _MDPTYPE_CMS_SERVERNOTIFY_MESSAGE = 31003;//服务器通知消息

    //修改密码回应
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_FAILE = 31823;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CHANGEPASSWORD_OK = 31824;

    //查询购买力
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_FAILE = 31826;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_BUYINGPOWER_OK = 31827;

    //查询用户详细资料
    static final int _MDPType_CMS_AFE_ServerResponse_ClientInfo_Faile = 31802;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CLIENTINFO_OK = 31803;

    //查询成交回报处理
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_FAILE = 31805;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERTICKDATA_OK = 31806;
    //处理委托请求
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_FAILE = 31808;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERREQUEST_OK = 31809;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_FAILE = 31811;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_CONSIDERATIONREQUEST_OK = 31812;

    //查询委托簿
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_FAILE = 31814;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_ORDERBOOK_OK = 31815;

    //查询历史委托资料
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_FAILE = 31817;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HISORDERBOOK_OK = 31818;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_FAILE = 31820;
    static final int _MDPTYPE_CMS_AFE_SERVERRESPONSE_HOLDING_OK = 31821;

    /**
     * Maps order-type abbreviations to Chinese display labels; the static block fills it once, at
     * class load, with five entries.
     */
    static final Map<String, String> TYPEMAP = new HashMap<String, String>();

    static {
        TYPEMAP.put("AO", "竞价盘");
        TYPEMAP.put("ALO", "竞价限价盘");
        TYPEMAP.put("LO", "限价盘");
        TYPEMAP.put("ELO", "增强限价盘");
        TYPEMAP.put("SLO", "特别限价盘");
    }

    static final int[] localCode = new int[]{1, -1, -8, -201, -203, -204, -205, -206, -207, -208, -209};
    static final int[] yingHuangCode = new int[]{1, 0, -2, -1, -3, -4, -5, -6, -7, -8, -9};

    // RSA public key: modulus and exponent in hex
    String N = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
    /**
     * These are instance fields, so every challenge_info call passes them to initPublicKey again.
     */
    String E = "010001";

}
