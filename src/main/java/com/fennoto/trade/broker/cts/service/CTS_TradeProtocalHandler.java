/*
 * Builds the binary request frames sent to the trading server and decodes the server's replies
 * into shared request maps and global caches. Request builders either lay out a fixed header by
 * hand, DES-encrypt it with the service's key and wrap the ciphertext in an outer frame tagged
 * 31303, or put key/value pairs into a Domain that CTS_DataUtil.commonDomain frames.
 * parseAndFilledResponseData reads the leading two-byte code, decrypts 31303 frames to find the
 * inner code, and routes each reply to the status-code handler, parseDomain or parseTable. Replies
 * are paired with requests through the service's ConcurrentLinkedQueue: the head map is peeked,
 * checked with CTS_DataUtil.isProtocalMatched, filled with data and a "result" entry, and removed
 * once complete. Replies with no matching request become models on CTS_GlobalUtilTrade, which the
 * static getters at the end hand out as copies.
 */
package com.fennoto.trade.broker.cts.service;

import android.util.Log;

import com.velverio.iqdii.socket.GlobalUtil;
import com.fennoto.trade.broker.cts.model.CTS_ChargeInfo;
import com.fennoto.trade.broker.cts.model.CTS_FundsInfo;
import com.fennoto.trade.broker.cts.model.CTS_HistoryMoneyMain;
import com.fennoto.trade.broker.cts.model.CTS_HistoryStock;
import com.fennoto.trade.broker.cts.model.CTS_HistoryStockMain;
import com.fennoto.trade.broker.cts.model.CTS_MutiStructureModel;
import com.fennoto.trade.broker.cts.model.CTS_OrderCommissionFee;
import com.fennoto.trade.broker.cts.model.CTS_OrderInfo;
import com.fennoto.trade.broker.cts.model.CTS_OrderMain;
import com.fennoto.trade.broker.cts.model.CTS_StockInfo;
import com.fennoto.trade.broker.cts.model.CTS_TradeAccountList;
import com.fennoto.trade.broker.cts.model.CTS_TradeInfo;
import com.fennoto.trade.broker.cts.model.CTS_TradeMain;
import com.fennoto.trade.broker.cts.model.CTS_TradeStock;
import com.fennoto.trade.broker.cts.model.CTS_TradeStockInfo;
import com.fennoto.trade.broker.cts.model.CTS_UserInfo;
import com.fennoto.trade.comm.service.DES;
import com.fennoto.trade.comm.service.Domain;
import com.fennoto.trade.comm.util.NumberUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Keeps no state of its own beyond the service reference: the DES key, the pending-request queue
 * and the challenge fields live on dataServiceImpl, and parsed data also lands in static fields of
 * CTS_GlobalUtilTrade and CTS_TradeGlobal, so every instance sharing a service sees the same
 * results.
 */
public class CTS_TradeProtocalHandler {
    private String LOG_TAG;
    /**
     * Supplies the DES key used by every request builder and by 31303 decryption, and owns the
     * queue of pending request maps that replies are matched against.
     */
    private CTS_TradeDataService dataServiceImpl;

    public CTS_TradeProtocalHandler(CTS_TradeDataService dataServiceImpl) {
        this.dataServiceImpl = dataServiceImpl;
    }

    /**
     * Reads userID, userPWD and MAC from the map and builds a 150-byte plaintext login block,
     * which is then encrypted and framed. Each text field is zero-padded to a fixed width by
     * NumberUtil.fillBytesByZero, so the offsets used below stay fixed whatever the input length.
     */
    public byte[] getLoginBytes(Map<String, Object> jsonObject) {
        String username = null;
        String pwd = null;
        String mac = null;
        byte[] deskey = null;
        try {
            username = jsonObject.get("userID").toString();
            pwd = jsonObject.get("userPWD").toString();
            mac = jsonObject.get("MAC").toString();
            deskey = dataServiceImpl.getDeskey();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Plaintext layout: bytes 0–3 hold the length 150, 4–5 the inner code 31000, 6–15 the
        // client type, 16–23 a fixed double, 24–43 the user id, 44–63 the password, 64–65 a fixed
        // 1, 66–69 GlobalUtil.language, 70–109 stay zero, and 110–149 hold the MAC. 31000 is also
        // the request_protocal value that the -1 status branch and the SM table branch look for.
        int pagesize = 150;
        byte[] buffer_byte = new byte[pagesize];
        byte[] len = NumberUtil.intToByteArray(pagesize, 4);
        byte[] num_copy = NumberUtil.intToByteArray(31000, 2);
        // "ANDROID" padded to 10 bytes exactly fills offsets 6 to 15, ending where the double
        // starts.
        byte[] usertype = NumberUtil.fillBytesByZero("ANDROID".getBytes(), 10);
        NumberUtil.arrayCopy(len, buffer_byte, 0);
        NumberUtil.arrayCopy(num_copy, buffer_byte, 4);
        NumberUtil.arrayCopy(usertype, buffer_byte, 6);
        // The next field starts at 24, so the double from doubleToByte occupies the eight bytes
        // 16–23.
        NumberUtil.arrayCopy(NumberUtil.doubleToByte(0.01d), buffer_byte, 16);
        NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(username.getBytes(), 20), buffer_byte, 24);
        NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(pwd.getBytes(), 20), buffer_byte, 44);
        NumberUtil.arrayCopy(NumberUtil.intToByteArray(1, 2), buffer_byte, 64);
        NumberUtil.arrayCopy(NumberUtil.intToByteArray(GlobalUtil.language, 4), buffer_byte, 66);
        // The MAC starts at 110 and runs 40 bytes, ending exactly at the last byte of the 150-byte
        // buffer.
        NumberUtil.arrayCopy(NumberUtil.fillBytesByZero(mac.getBytes(), 40), buffer_byte, 110);
        byte[] infocopy = null;
        try {
            // The whole 150-byte block, length prefix included, is encrypted; the server reads the
            // inner length and code only after decrypting.
            infocopy = DES.encryptMode(deskey, buffer_byte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outer frame: a 4-byte total length that counts its own 6-byte header, the 2-byte code
        // 31303, then the ciphertext. Example: if encryption returned 152 bytes, the frame is 158
        // bytes long and its first four bytes encode 158.
        int pagelen = infocopy.length + 6;
        byte[] bytecontent = new byte[pagelen];
        byte[] lenDatacopy = NumberUtil.intToByteArray(pagelen, 4);
        // 31303 marks an encrypted frame; the parser decrypts any reply carrying it and dispatches
        // on the code found inside.
        byte[] protocalDatacoyp = NumberUtil.intToByteArray(31303, 2);
        NumberUtil.arrayCopy(lenDatacopy, bytecontent, 0);
        NumberUtil.arrayCopy(protocalDatacoyp, bytecontent, 4);
        NumberUtil.arrayCopy(infocopy, bytecontent, 6);
        return bytecontent;
    }

    /**
     * Sends the BD and ED date strings as an RTH Domain framed by commonDomain with code 31012;
     * the static history getters below supply them as yyyyMMdd.
     */
    public byte[] getHistoryOrderAndTradeBytes(Map<String, Object> jsonObject) {
        String beginDate = null;
        String endDate = null;
        try {
            beginDate = jsonObject.get("BD").toString();
            endDate = jsonObject.get("ED").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Domain domain = new Domain("RTH", null);
        domain.AddProp("BD", beginDate);
        domain.AddProp("ED", endDate);
        // commonDomain takes the key and request code directly, so this builder does not assemble
        // the outer frame itself.
        byte[] bytecontent = CTS_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31012);
        return bytecontent;
    }

    /**
     * Sends no fields: the plaintext is only the 6-byte header (length 6, inner code 31014),
     * encrypted and wrapped in the same 31303 frame as login.
     */
    public byte[] getExchangeRateBytes(Map<String, Object> jsonObject) {
        int pagesize = 6;
        byte[] buffer_byte = new byte[pagesize];
        byte[] len = NumberUtil.intToByteArray(pagesize, 4);
        byte[] num_copy = NumberUtil.intToByteArray(31014, 2);
        NumberUtil.arrayCopy(len, buffer_byte, 0);
        NumberUtil.arrayCopy(num_copy, buffer_byte, 4);
        byte[] infocopy = null;
        try {
            infocopy = DES.encryptMode(dataServiceImpl.getDeskey(), buffer_byte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same outer framing as getLoginBytes: 6 header bytes plus the ciphertext length.
        int pagelen = infocopy.length + 6;
        byte[] bytecontent = new byte[pagelen];
        byte[] lenDatacopy = NumberUtil.intToByteArray(pagelen, 4);
        byte[] protocalDatacoyp = NumberUtil.intToByteArray(31303, 2);
        NumberUtil.arrayCopy(lenDatacopy, bytecontent, 0);
        NumberUtil.arrayCopy(protocalDatacoyp, bytecontent, 4);
        NumberUtil.arrayCopy(infocopy, bytecontent, 6);
        return bytecontent;
    }

    /**
     * Copies the order fields from the map into an OR Domain under the same keys and frames it
     * with code 31008. OID is the only optional key and is sent as an empty string when absent;
     * any other missing key makes toString throw, which is caught and turns into a null return, so
     * callers get either a full frame or null.
     */
    public byte[] getHandleOrderBytes(Map<String, Object> requestParam) {
        String orderActionType;
        String orderId;
        String accountId;
        String stockCode;
        String orderSide;
        String orderPrice;
        String orderQty;
        String tradeRPW;
        String orderType;
        String marketCode;
        String terminalType;
        try {
            orderActionType = requestParam.get("OAT").toString();
            if (requestParam.get("OID") == null) {
                orderId = "";
            } else {
                orderId = requestParam.get("OID").toString();
            }
            accountId = requestParam.get("AID").toString();
            stockCode = requestParam.get("SC").toString();
            orderSide = requestParam.get("OS").toString();
            orderPrice = requestParam.get("OP").toString();
            orderQty = requestParam.get("OQ").toString();
            tradeRPW = requestParam.get("TPW").toString();
            orderType = requestParam.get("OTP").toString();
            marketCode = requestParam.get("EC").toString();
            terminalType = requestParam.get("TT").toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Domain domain = new Domain("OR", null);
        domain.AddProp("OAT", orderActionType);
        domain.AddProp("OID", orderId);
        domain.AddProp("AID", accountId);
        domain.AddProp("SC", stockCode);
        domain.AddProp("OS", orderSide);
        domain.AddProp("OP", orderPrice);
        domain.AddProp("OQ", orderQty);
        domain.AddProp("TPW", tradeRPW);
        domain.AddProp("OTP", orderType);
        domain.AddProp("EC", marketCode);
        domain.AddProp("TT", terminalType);
        // epw and eaw are always sent as Y, whatever the caller passes.
        domain.AddProp("epw", "Y");
        domain.AddProp("eaw", "Y");
        // Replies to 31008 are taken up by parseDomain's TO and TH branches and by the -8 status
        // branch of parseAndFilledResponseData, each of which checks for this code on the head
        // request.
        return CTS_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31008);
    }

    /**
     * Same header-only shape as getExchangeRateBytes, but the inner code is 21000; the argument
     * map is not read.
     */
    public byte[] getFundsAndHoldingStockBytes(Map<String, Object> requestParam) {
        int pagesize = 6;
        byte[] buffer_byte = new byte[pagesize];
        byte[] len = NumberUtil.intToByteArray(pagesize, 4);
        byte[] num_copy = NumberUtil.intToByteArray(21000, 2);
        NumberUtil.arrayCopy(len, buffer_byte, 0);
        NumberUtil.arrayCopy(num_copy, buffer_byte, 4);
        byte[] infocopy = null;
        try {
            infocopy = DES.encryptMode(dataServiceImpl.getDeskey(), buffer_byte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int pagelen = infocopy.length + 6;
        byte[] bytecontent = new byte[pagelen];
        byte[] lenDatacopy = NumberUtil.intToByteArray(pagelen, 4);
        byte[] protocalDatacoyp = NumberUtil.intToByteArray(31303, 2);
        NumberUtil.arrayCopy(lenDatacopy, bytecontent, 0);
        NumberUtil.arrayCopy(protocalDatacoyp, bytecontent, 4);
        NumberUtil.arrayCopy(infocopy, bytecontent, 6);
        return bytecontent;
    }

    /**
     * AID is the only required key: without it the method returns null, while each of the four
     * password fields that is absent is sent as an empty string. The CP Domain is framed with
     * 31009, and replies for 31009 are resolved by the 31003 status branch under codes 1 and -3.
     */
    public byte[] getChangePwdBytes(Map<String, Object> requestParam) {
        byte[] bs = null;
        String accountId;
        String oldLoginPwd;
        String newLoginPwd;
        String oldTradingPwd;
        String newTradingPwd;
        try {
            accountId = requestParam.get("AID").toString();
            if (requestParam.get("OLPW") == null) {
                oldLoginPwd = "";
            } else {
                oldLoginPwd = requestParam.get("OLPW").toString();
            }
            if (requestParam.get("NLPW") == null) {
                newLoginPwd = "";
            } else {
                newLoginPwd = requestParam.get("NLPW").toString();
            }
            if (requestParam.get("OTPW") == null) {
                oldTradingPwd = "";
            } else {
                oldTradingPwd = requestParam.get("OTPW").toString();
            }
            if (requestParam.get("NTPW") == null) {
                newTradingPwd = "";
            } else {
                newTradingPwd = requestParam.get("NTPW").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return bs;
        }
        // LT is always sent as 1, whatever the map contains.
        String loginType = "1";
        Domain domain = new Domain("CP", null);
        domain.AddProp("AID", accountId);
        domain.AddProp("OLPW", oldLoginPwd);
        domain.AddProp("NLPW", newLoginPwd);
        domain.AddProp("OTPW", oldTradingPwd);
        domain.AddProp("NTPW", newTradingPwd);
        domain.AddProp("LT", loginType);
        bs = CTS_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31009);
        return bs;
    }

    /**
     * Returns null only when the map itself is null. Long-named input keys are copied to the
     * protocol's short keys; if one is missing, the exception ends the reads, so that field and
     * the ones read after it stay empty strings while earlier ones keep their values, and the
     * request is still built. Example: with no orderPrice, SC and OS are filled and OP, OQ and EC
     * go out empty.
     */
    public byte[] getCommissionBytes(Map<String, Object> requestParam) {
        byte[] bs = null;
        if (requestParam != null) {
            String orderSide = "";
            String stockCode = "";
            String marketCode = "";
            String orderPrice = "";
            String orderQty = "";
            try {
                stockCode = requestParam.get("stockCode").toString();
                orderSide = requestParam.get("orderSide").toString();
                orderPrice = requestParam.get("orderPrice").toString();
                orderQty = requestParam.get("orderQty").toString();
                marketCode = requestParam.get("marketCode").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Domain domain = new Domain("OC", null);
            domain.AddProp("SC", stockCode);
            domain.AddProp("OS", orderSide);
            domain.AddProp("OP", orderPrice);
            domain.AddProp("OQ", orderQty);
            domain.AddProp("EC", marketCode);
            // 31075 replies are picked up by parseDomain's OC branch, which checks for this code
            // on the head request.
            bs = CTS_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31075);
        }
        return bs;
    }

    /**
     * Same tolerant pattern as getCommissionBytes: accountCode, marketCode, stockCode and price
     * become MRC, MEC, MRR and MRP, fields after a missing key stay empty, MRI is always I, and
     * the RMQ Domain is framed with 31072.
     */
    public byte[] getMaxBuyBytes(Map<String, Object> requestParam) {
        byte[] bs = null;
        if (requestParam != null) {
            String userCode = "";
            String MarketCode = "";
            String stockCode = "";
            String price = "";
            try {
                userCode = requestParam.get("accountCode").toString();
                MarketCode = requestParam.get("marketCode").toString();
                stockCode = requestParam.get("stockCode").toString();
                price = requestParam.get("price").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Domain domain = new Domain("RMQ", null);
            domain.AddProp("MRC", userCode);
            domain.AddProp("MEC", MarketCode);
            domain.AddProp("MRR", stockCode);
            domain.AddProp("MRP", price);
            domain.AddProp("MRI", "I");
            bs = CTS_DataUtil.commonDomain(domain, dataServiceImpl.getDeskey(), 31072);
        }
        return bs;
    }

    /**
     * Entry point for each received frame, where data begins with the two-byte protocol code;
     * frames shorter than two bytes are ignored. Nothing is returned: outcomes are written into
     * the matched request map, into CTS_GlobalUtilTrade or CTS_TradeGlobal, or into the service's
     * challenge fields, and the caller that queued the request reads them from its map.
     */
    public void parseAndFilledResponseData(byte[] data) {
        if (data != null && data.length >= 2) {
            ConcurrentLinkedQueue<Map<String, Object>> requestQueue = dataServiceImpl.getRequestQueue();
            // The outer code decides whether the rest, copied into buf, is ciphertext (31303) or a
            // plain body to parse as is.
            int num = NumberUtil.byteArrayToInt(data, 0, 2);
            byte[] buf = new byte[(data.length - 2)];
            System.arraycopy(data, 2, buf, 0, data.length - 2);
            // Stays 0 for plain frames and becomes 6 after decryption, telling the Domain branch
            // where the payload starts once the inner length and code are skipped.
            int encryptDataLength = 0;
            Log.e("TAG", "\u8fd4\u56de\u534f\u8bae\u7f16\u53f7\uff1a" + num);
            byte[] responseData;
            int publicnum;
            switch (num) {
                // 10012 frames are dropped without touching the queue.
                case 10012:
                    return;
                case 31301:
                    // The challenge reply is stored whole, its two code bytes included, and
                    // flagged so a step on the service waiting for it can proceed; it is neither
                    // decrypted nor matched against the queue.
                    dataServiceImpl.reChallengeInfo = data;
                    dataServiceImpl.isChallengeResponsed = true;
                    return;
                case 31303:
                    // After decryption the body mirrors the request plaintext: a 4-byte length,
                    // the 2-byte inner code at offset 4, then fields from offset 6.
                    responseData = DES.decryptMode(dataServiceImpl.getDeskey(), buf);
                    publicnum = NumberUtil.byteArrayToInt(responseData, 4, 2);
                    encryptDataLength = 6;
                    Log.e("TAG", "\u8fd4\u56de\u89e3\u5bc6\u540e\u7684\u534f\u8bae\u7f16\u53f7\uff1a" + publicnum);
                    break;
                default:
                    // Plain frames are parsed as they arrive, with the outer code also serving as
                    // the dispatch code.
                    responseData = buf;
                    publicnum = num;
                    break;
            }
            byte[] bufferbyte;
            switch (publicnum) {
                // Login outcomes. Unlike the other branches, this one discards non-matching
                // requests at the head until one matches; if the queue runs empty, or a head map
                // has no Integer request_protocal and the cast throws, it returns without
                // recording anything, and any requests already discarded stay lost.
                case 31001:
                case 31002: {
                    Map<String, Object> reqContainer = null;
                    boolean isMatched = false;
                    // Drop queued requests until one matches this response
                    while (!isMatched) {
                        reqContainer = requestQueue.peek();
                        if (reqContainer == null) {
                            return;
                        }
                        try {
                            isMatched = CTS_DataUtil.isProtocalMatched(((Integer) reqContainer.get("request_protocal")).intValue(), publicnum);
                            if (!isMatched) {
                                requestQueue.poll();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            return;
                        }
                    }
                    // 31001 marks the matched request failed with -99 and removes it from the
                    // queue.
                    if (publicnum == 31001) {
                        requestQueue.poll();
                        reqContainer.put("result", "-99");
                        return;
                    }
                    // 31002 fields: offset 6 holds the first-login flag, 10 the market type and 14
                    // onward the GBK market name; flag 0 gives firstlogin "0", any other value
                    // "1". This branch sets no result and leaves the request at the head of the
                    // queue.
                    int isfirstlogin = NumberUtil.byteArrayToInt(responseData, 6, 4);
                    CTS_GlobalUtilTrade.marketType = NumberUtil.byteArrayToInt(responseData, 10, 4);
                    CTS_GlobalUtilTrade.marketName = NumberUtil.byteToString(responseData, 14, responseData.length, "GBK");
                    if (isfirstlogin == 0) {
                        reqContainer.put("firstlogin", "0");
                        Log.e(this.LOG_TAG, "login success! and it's a first login!***************************************");
                        return;
                    }
                    reqContainer.put("firstlogin", "1");
                    return;
                }
                // Server status replies: a 4-byte code at offset 6 and, for the codes that carry
                // text, a 2-byte length at 10 followed by that many GBK bytes from 12. Example:
                // code -10 with length 5 reads bytes 12 to 16 as the message. Only the head
                // request is looked at; -11 and -10 apply to any request, while -8, -3, -1 and 1
                // apply only when its request_protocal is 31008, 31009, 31000 or 31009, otherwise
                // the frame is ignored and the request stays queued.
                case 31003: {
                    int errCode = NumberUtil.byteArrayToInt(responseData, 6, 4);
                    Map<String, Object> requestContainer = requestQueue.peek();
                    switch (errCode) {
                        // Writes the same code to result and system_result and the text to
                        // system_errInfo, then dequeues; a decoding failure leaves the request
                        // queued and unmarked.
                        case -11:
                            if (requestContainer != null) {
                                try {
                                    int msgLen = NumberUtil.byteArrayToInt(responseData, 10, 2);
                                    String msg = NumberUtil.byteToString(responseData, 12, msgLen, "gbk");
                                    requestContainer.put("result", "-11");
                                    requestContainer.put("system_result", "-11");
                                    requestContainer.put("system_errInfo", msg);
                                    requestQueue.poll();
                                    return;
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    return;
                                }
                            } else {
                                return;
                            }
                        case -10:
                            if (requestContainer != null) {
                                try {
                                    ((Integer) requestContainer.get("request_protocal")).intValue();
                                    int msgLen = NumberUtil.byteArrayToInt(responseData, 10, 2);
                                    String msg = NumberUtil.byteToString(responseData, 12, msgLen, "gbk");
                                    requestContainer.put("result", "-10");
                                    requestContainer.put("system_result", "-10");
                                    requestContainer.put("system_errInfo", msg);
                                    requestQueue.poll();
                                    return;
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    return;
                                }
                            } else {
                                return;
                            }
                        // Records the message only when the head request is an order (31008), the
                        // code getHandleOrderBytes sends.
                        case -8:
                            if (requestContainer != null) {
                                if (((Integer) requestContainer.get("request_protocal")).intValue() == 31008) {
                                    int msgLen = NumberUtil.byteArrayToInt(responseData, 10, 2);
                                    String msg = NumberUtil.byteToString(responseData, 12, msgLen, "gbk");
                                    requestContainer.put("result", "-8");
                                    requestContainer.put("system_result", "-8");
                                    requestContainer.put("system_errInfo", msg);
                                    requestQueue.poll();
                                    return;
                                }
                                return;
                            }
                            return;
                        // For a password change (31009) result is put as the Integer -3, not a
                        // String as the other codes use, and no message fields are written.
                        case -3:
                            if (requestContainer != null) {
                                if (((Integer) requestContainer.get("request_protocal")).intValue() == 31009) {
                                    requestContainer.put("result", -3);
                                    requestQueue.poll();
                                    return;
                                }
                                return;
                            }
                            return;
                        // Applies only to a login request (31000, the inner code getLoginBytes
                        // writes) and records the server's message with it.
                        case -1:
                            if (requestContainer != null) {
                                try {
                                    if (((Integer) requestContainer.get("request_protocal")).intValue() == 31000) {
                                        int msgLen = NumberUtil.byteArrayToInt(responseData, 10, 2);
                                        String msg = NumberUtil.byteToString(responseData, 12, msgLen, "gbk");
                                        requestContainer.put("result", "-1");
                                        requestContainer.put("system_result", "-1");
                                        requestContainer.put("system_errInfo", msg);
                                        requestQueue.poll();
                                        return;
                                    }
                                    return;
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    return;
                                }
                            } else {
                                return;
                            }
                        // Code 1 on a password-change request (31009) records success as result
                        // "1" and dequeues it.
                        case 1:
                            if (requestContainer != null) {
                                if (((Integer) requestContainer.get("request_protocal")).intValue() == 31009) {
                                    requestContainer.put("result", "1");
                                    requestQueue.poll();
                                    return;
                                }
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
                // Tabular replies. Only the head request is checked and nothing is discarded; if
                // the queue is empty or the head is for another protocol, the table is passed to
                // parseTable with null and treated as data with no request.
                case 31005:
                case 31006:
                case 31011:
                case 31018:
                case 31019:
                case 31021:
                case 31022:
                case 31028: {
                    boolean isMatched = false;
                    Map<String, Object> reqContainer = requestQueue.peek();
                    if (reqContainer != null) {
                        try {
                            isMatched = CTS_DataUtil.isProtocalMatched(((Integer) reqContainer.get("request_protocal")).intValue(), publicnum);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // The table data starts after the first zero byte past the prefix
                    int blankPosition = 8;
                    while (blankPosition < responseData.length) {
                        if (responseData[blankPosition] == 0) {
                            break;
                        }
                        blankPosition++;
                    }
                    int dataStart = blankPosition + 1;
                    bufferbyte = Domain.byteArrayToByte(responseData, dataStart, responseData.length - (blankPosition + 1));
                    // The first four bytes of the table data give the package size, and only that
                    // many bytes are unpacked; anything after it in the frame is not read.
                    int tablePkgsize = NumberUtil.byteArrayToInt(bufferbyte, 0, 4);
                    byte[] firstbuffer = Domain.byteArrayToByte(bufferbyte, 0, tablePkgsize);
                    CTS_Table table = new CTS_Table();
                    table.DePack(firstbuffer);
                    // The table is tagged with the dispatch code before it is handed on.
                    table.setPagenum(publicnum);
                    if (isMatched) {
                        parseTable(table, reqContainer);
                        return;
                    } else {
                        parseTable(table, null);
                        return;
                    }
                }
                // Domain replies: the payload starts at encryptDataLength, so 6 after decryption
                // and 0 for plain frames. Unlike the table branch, a head map whose
                // request_protocal is not an Integer aborts the whole frame.
                case 31016:
                case 31200: {
                    boolean isMatched = false;
                    Map<String, Object> reqContainer = requestQueue.peek();
                    if (reqContainer != null) {
                        try {
                            isMatched = CTS_DataUtil.isProtocalMatched(((Integer) reqContainer.get("request_protocal")).intValue(), publicnum);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            return;
                        }
                    }
                    bufferbyte = Domain.byteArrayToByte(responseData, encryptDataLength, responseData.length - encryptDataLength);
                    Domain domain = new Domain();
                    domain.DePack(bufferbyte);
                    domain.setPagenum(publicnum);
                    if (isMatched) {
                        parseDomain(domain, reqContainer);
                        return;
                    } else {
                        parseDomain(domain, null);
                        return;
                    }
                }
                case 31017:
                    // Clears the cached cash-movement list and drops the global, so
                    // getCashMovement returns null afterwards. Clearing empties the list for
                    // anyone still holding that same object; copies from getCashMovement are deep
                    // clones and keep their rows.
                    if (CTS_GlobalUtilTrade.reportedCashMovement != null) {
                        CTS_GlobalUtilTrade.reportedCashMovement.historyMoneyList.clear();
                        CTS_GlobalUtilTrade.reportedCashMovement = null;
                        return;
                    }
                    return;
                case 31020:
                    // Same reset as 31017, applied to the stock-movement cache that
                    // getStockMovement reads.
                    if (CTS_GlobalUtilTrade.reportedStockMovement != null) {
                        CTS_GlobalUtilTrade.reportedStockMovement.historyStockList.clear();
                        CTS_GlobalUtilTrade.reportedStockMovement = null;
                        return;
                    }
                    return;
                case 31024: {
                    // Reads 30 bytes from offset 6 as UTF-8 and only logs them; no request or
                    // global is updated.
                    String lastLogonTime = NumberUtil.byteToString(responseData, 6, 30, "utf-8");
                    Log.i(this.LOG_TAG, "\u4e0a\u6b21\u767b\u5f55\u65f6\u95f4\uff1a" + lastLogonTime);
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Dispatches on the Domain's type. result is the matched request map, or null when the reply
     * matched nothing; most branches that complete a request check its protocol code themselves
     * before dequeuing, so a reply of the wrong type is dropped rather than misattributed.
     */
    private void parseDomain(Domain domain, Map<String, Object> result) {
        Log.e("TAG", domain.toString());
        ConcurrentLinkedQueue<Map<String, Object>> requestQueue = dataServiceImpl.getRequestQueue();
        // Creates tradeUserInfo on first use and sets only clientName from UN; the other values
        // are read just for the log line.
        if ("T".equals(domain.getType())) {
            domain.GetVal("UDPI");
            domain.GetVal("ATT");
            String userName = domain.GetVal("UN");
            domain.GetVal("CR");
            String MC = domain.GetVal("MC");
            if (CTS_GlobalUtilTrade.tradeUserInfo == null) {
                CTS_GlobalUtilTrade.tradeUserInfo = new CTS_UserInfo();
            }
            CTS_GlobalUtilTrade.tradeUserInfo.clientName = userName;
            Log.e(this.LOG_TAG, "\u4ea4\u6613\u8005\u4fe1\u606f===UN:" + userName + ",MC:" + MC + ",SD:" + domain.GetVal("SD"));
        } else if ("A".equals(domain.getType())) {
            String TS = domain.GetVal("TS");
            Log.e(this.LOG_TAG, "\u5e10\u53f7\u4fe1\u606f==TS:" + TS);
        } else if ("C".equals(domain.getType())) {
            String CR = domain.GetVal("CR");
            String MC = domain.GetVal("MC");
            String SR = domain.GetVal("SR");
            String LR = domain.GetVal("LR");
            String LL = domain.GetVal("LL");
            String SF = domain.GetVal("SF");
            String MX = domain.GetVal("MX");
            String MN = domain.GetVal("MN");
            String ST = domain.GetVal("ST");
            String MI = domain.GetVal("MI");
            String TT = domain.GetVal("TT");
            String CRU = domain.GetVal("CRU");
            String CRUM = domain.GetVal("CRUM");
            String CFU = domain.GetVal("CFU");
            String CFUM = domain.GetVal("CFUM");
            String TFU = domain.GetVal("TFU");
            String NFU = domain.GetVal("NFU");
            String NFUM = domain.GetVal("NFUM");
            String FFU = domain.GetVal("FFU");
            String FFUM = domain.GetVal("FFUM");
            String FTU = domain.GetVal("FTU");
            String FTUM = domain.GetVal("FTUM");
            String AFU = domain.GetVal("AFU");
            String TTU = domain.GetVal("TTU");
            String DTU = domain.GetVal("DTU");
            CTS_ChargeInfo chargeInfo = new CTS_ChargeInfo();
            chargeInfo.commission_rate = CR;
            chargeInfo.min_commision = MC;
            chargeInfo.trade_rate = SR;
            chargeInfo.trade_SFC_rate = LL;
            chargeInfo.settlement_fee_rate = SF;
            chargeInfo.settlement_max = MX;
            chargeInfo.settlement_min = MN;
            chargeInfo.stamp_fee_rate = ST;
            chargeInfo.stamp_fee_min = MI;
            chargeInfo.trade_sys_fee = TT;
            chargeInfo.levy_rate = LR;
            chargeInfo.commision_rate_us = CRU;
            chargeInfo.commision_rate_us_min = CRUM;
            chargeInfo.clear_fee_us = CFU;
            chargeInfo.clear_fee_us_min = CFUM;
            chargeInfo.trade_fee_us = TFU;
            chargeInfo.nyse_fee_us = NFU;
            chargeInfo.nyse_fee_us_min = NFUM;
            chargeInfo.finrapass_fee_us = FFU;
            chargeInfo.finrapass_fee_us_min = FFUM;
            chargeInfo.finratrade_fee_us = FTU;
            chargeInfo.finratrade_fee_us_max = FTUM;
            chargeInfo.adrfee_us = AFU;
            chargeInfo.tranding_tariff_us = TTU;
            chargeInfo.dividendtax_us = DTU;
            CTS_GlobalUtilTrade.reportedChargeInfo = chargeInfo;
        } else if ("CB".equals(domain.getType())) {
            List<Map<String, Object>> fundsInfoList = new ArrayList<>();
            Map<String, Object> fundsInfoMap = new HashMap<>();
            String TI = domain.GetVal("TI");
            String PP = domain.GetVal("PP");
            String AB = domain.GetVal("AB");
            String COH = domain.GetVal("COH");
            String TB = domain.GetVal("TB");
            String TS = domain.GetVal("TS");
            String DT = domain.GetVal("DT");
            String DTM = domain.GetVal("DTM");
            String CL = domain.GetVal("CL");
            String ME = domain.GetVal("ME");
            String MV = domain.GetVal("MV");
            String CV = domain.GetVal("CV");
            String CO = domain.GetVal("CO");
            String OTA = domain.GetVal("OTA");
            String LV = domain.GetVal("LV");
            String LEV = domain.GetVal("LEV");
            String PV = domain.GetVal("PV");
            String CR = domain.GetVal("CR");
            String OSB = domain.GetVal("OSB");
            fundsInfoMap.put("TI", TI);
            fundsInfoMap.put("PP", PP);
            fundsInfoMap.put("AB", AB);
            fundsInfoMap.put("COH", COH);
            fundsInfoMap.put("TB", TB);
            fundsInfoMap.put("TS", TS);
            fundsInfoMap.put("DT", DT);
            fundsInfoMap.put("DTM", DTM);
            fundsInfoMap.put("CL", CL);
            fundsInfoMap.put("ME", ME);
            fundsInfoMap.put("MV", MV);
            fundsInfoMap.put("CV", CV);
            fundsInfoMap.put("CO", CO);
            fundsInfoMap.put("OTA", OTA);
            fundsInfoMap.put("LV", LV);
            fundsInfoMap.put("LEV", LEV);
            fundsInfoMap.put("PV", PV);
            fundsInfoMap.put("CR", CR);
            fundsInfoMap.put("OSB", OSB);
            fundsInfoList.add(fundsInfoMap);
            if (result != null) {
                result.put("CB", fundsInfoList);
                if ("1".equals(result.get("HoldingStockState"))) {
                    requestQueue.remove(result);
                    result.put("result", "1");
                    return;
                }
                result.put("FundsInfoState", "1");
                return;
            }
            Map<String, Object> tmp = new HashMap<>();
            tmp.put("CB", fundsInfoList);
            tmp.put("result", "1");
            CTS_GlobalUtilTrade.reportedFundsInfo = CTS_DataConverter.getDataModel(tmp, CTS_FundsInfo.class);
        } else if ("TO".equals(domain.getType())) {
            // Order acknowledgement, accepted only for a 31008 request: it dequeues the head and
            // copies the fields into the request map under the wire keys. The HKE value passes
            // through a local named OT but is stored under HKE.
            if (result != null && ((Integer) result.get("request_protocal")).intValue() == 31008) {
                dataServiceImpl.getRequestQueue().poll();
                String OID = domain.GetVal("OID");
                String AID = domain.GetVal("AID");
                String OT = domain.GetVal("HKE");
                String DT = domain.GetVal("DT");
                String TM = domain.GetVal("TM");
                String UD = domain.GetVal("UD");
                String UT = domain.GetVal("UT");
                String SC = domain.GetVal("SC");
                String OS = domain.GetVal("OS");
                String OP = domain.GetVal("OP");
                String OQ = domain.GetVal("OQ");
                String FQ = domain.GetVal("FQ");
                String OSQ = domain.GetVal("OSQ");
                String OSS = domain.GetVal("OSS");
                String HT = domain.GetVal("HT");
                result.put("OID", OID);
                result.put("AID", AID);
                result.put("HKE", OT);
                result.put("DT", DT);
                result.put("TM", TM);
                result.put("UD", UD);
                result.put("UT", UT);
                result.put("SC", SC);
                result.put("OS", OS);
                result.put("OP", OP);
                result.put("OQ", OQ);
                result.put("FQ", FQ);
                result.put("OSQ", OSQ);
                result.put("OSS", OSS);
                result.put("HT", HT);
                result.put("result", "1");
            }
        } else if ("TH".equals(domain.getType())) {
            // Same 31008 gate as TO. The filled request map is also converted into a CTS_TradeInfo
            // and merged into the global reportedTrade, which is created on first use.
            if (result != null && ((Integer) result.get("request_protocal")).intValue() == 31008) {
                dataServiceImpl.getRequestQueue().poll();
                String OID = domain.GetVal("OID");
                String AID = domain.GetVal("AID");
                String DT = domain.GetVal("DT");
                String TM = domain.GetVal("TM");
                String UD = domain.GetVal("UD");
                String UT = domain.GetVal("UT");
                String SC = domain.GetVal("SC");
                String OS = domain.GetVal("OS");
                String OP = domain.GetVal("OP");
                String FQ = domain.GetVal("FQ");
                String ORDERSTATUS = domain.GetVal("ORDERSTATUS");
                result.put("OID", OID);
                result.put("AID", AID);
                result.put("DT", DT);
                result.put("TM", TM);
                result.put("UD", UD);
                result.put("UT", UT);
                result.put("SC", SC);
                result.put("OS", OS);
                result.put("OP", OP);
                result.put("FQ", FQ);
                result.put("ORDERSTATUS", ORDERSTATUS);
                result.put("result", "1");
                CTS_TradeInfo tradeInfo = CTS_DataConverter.getDataModel(result, CTS_TradeInfo.class);
                if (CTS_GlobalUtilTrade.reportedTrade == null) {
                    CTS_GlobalUtilTrade.reportedTrade = new CTS_TradeMain();
                }
                boolean isUpdatedOldOrder = false;
                // Replace an existing entry with the same order id, otherwise insert at the top
                for (int i = 0; i < CTS_GlobalUtilTrade.reportedTrade.tradeList.size(); i++) {
                    CTS_TradeInfo trade = CTS_GlobalUtilTrade.reportedTrade.tradeList.get(i);
                    if (tradeInfo.orderId != null && tradeInfo.orderId.equals(trade.orderId)) {
                        // Inserting at i+1 and then removing i leaves the new entry at index i.
                        // Example: with [a, b, c] and b matching, adding at 2 gives [a, b, b2, c]
                        // and removing 1 gives [a, b2, c]. An entry with a null orderId never
                        // matches and always goes to the top.
                        CTS_GlobalUtilTrade.reportedTrade.tradeList.add(i + 1, tradeInfo);
                        CTS_GlobalUtilTrade.reportedTrade.tradeList.remove(i);
                        isUpdatedOldOrder = true;
                        break;
                    }
                }
                if (!isUpdatedOldOrder) {
                    CTS_GlobalUtilTrade.reportedTrade.tradeList.add(0, tradeInfo);
                }
                ((CTS_TradeMain) CTS_GlobalUtilTrade.reportedTrade).result = "1";
            }
        } else if ("OC".equals(domain.getType())) {
            // Commission estimate, accepted only for a 31075 request; the CTS_OrderCommissionFee
            // object itself is stored under commissionFee, not its fields as strings.
            if (result != null && ((Integer) result.get("request_protocal")).intValue() == 31075) {
                dataServiceImpl.getRequestQueue().poll();
                CTS_OrderCommissionFee commissionFee = new CTS_OrderCommissionFee();
                commissionFee.total_fee = domain.GetVal("CHA");
                commissionFee.ccass = domain.GetVal("CCA");
                commissionFee.transaction_levy = domain.GetVal("LEV");
                commissionFee.stamp_duty = domain.GetVal("STA");
                commissionFee.commission = domain.GetVal("CM");
                commissionFee.tradingFee = domain.GetVal("TF");
                commissionFee.trustee_fee = domain.GetVal("CTU");
                commissionFee.settlement_fee = domain.GetVal("STU");
                result.put("result", "1");
                result.put("commissionFee", commissionFee);
            }
        } else if ("DLN".equals(domain.getType())) {
            // Sets the relogin flag whether or not a request matched; the request map and queue
            // are left untouched.
            CTS_TradeGlobal.isReLogin = true;
        }
    }

    /**
     * Turns a table into lists of per-row maps keyed as on the wire. reqContainer is the matched
     * request or null. How a request is completed depends on the type: CCYRATE, TH, CM and SM poll
     * the head, SR removes the map by value once the CB part is in, and TO only attaches its rows.
     */
    private void parseTable(CTS_Table table, Map<String, Object> reqContainer) {
        Log.e("TAG", table.toString());
        ConcurrentLinkedQueue<Map<String, Object>> requestQueue = dataServiceImpl.getRequestQueue();
        int index = table.getIndex();
        // An index of 0 is treated as an empty reply: a matched request gets result -99 but stays
        // queued, and unmatched tables are ignored. Returning here also keeps the division below
        // from running with a zero divisor.
        if (index == 0) {
            if (reqContainer != null) {
                reqContainer.put("result", "-99");
                return;
            }
            return;
        }
        int objNum;
        int val_index = table.getVal_index();
        // objNum is val_index divided by index, rounded up. Example: 10 and 4 give 2 remainder 2,
        // so 3 rows; 8 and 4 give exactly 2.
        if (val_index % index == 0) {
            objNum = val_index / index;
        } else {
            objNum = (val_index / index) + 1;
        }
        if ("CCYRATE".equals(table.getType())) {
            if (!(reqContainer == null || requestQueue == null)) {
                // reqContainer came from peek on this same queue, so polling the head removes this
                // request.
                requestQueue.poll();
            }
            List<Map<String, Object>> rateList = new ArrayList<>();
            for (int i = 0; i < objNum; i++) {
                Map<String, Object> rateInfo = new HashMap<>();
                Domain domain = table.GetRec(i);
                String CCY = domain.GetVal("CCY");
                String RATE = domain.GetVal("RATE");
                String BIDRATE = domain.GetVal("BIDRATE");
                String ASKRATE = domain.GetVal("ASKRATE");
                String BASECCY = domain.GetVal("BASECCY");
                rateInfo.put("CCY", CCY);
                rateInfo.put("RATE", RATE);
                rateInfo.put("BIDRATE", BIDRATE);
                rateInfo.put("ASKRATE", ASKRATE);
                rateInfo.put("BASECCY", BASECCY);
                rateList.add(rateInfo);
            }
            // Unmatched rate tables are parsed and then dropped.
            if (reqContainer != null) {
                reqContainer.put("CCYRATE", rateList);
                reqContainer.put("result", "1");
            }
        } else if ("SR".equals(table.getType())) {
            // Holdings rows; with a request this is the SR half of the CB pairing described in
            // parseDomain.
            List<Map<String, Object>> holdingStockList = new ArrayList<>();
            for (int i = 0; i < objNum; i++) {
                Map<String, Object> holdingStockInfo = new HashMap<>();
                Domain domain = table.GetRec(i);
                String SC = domain.GetVal("SC");
                String QTY = domain.GetVal("QTY");
                String QTY_T_1 = domain.GetVal("QTY_T_1");
                String QTY_T_2 = domain.GetVal("QTY_T_2");
                String QOH = domain.GetVal("QOH");
                String AP = domain.GetVal("AP");
                String PC = domain.GetVal("PC");
                String EC = domain.GetVal("EC");
                String SN = domain.GetVal("SN");
                String CCY = domain.GetVal("CCY");
                holdingStockInfo.put("SC", SC);
                holdingStockInfo.put("QTY", QTY);
                holdingStockInfo.put("QTY_T_1", QTY_T_1);
                holdingStockInfo.put("QTY_T_2", QTY_T_2);
                holdingStockInfo.put("QOH", QOH);
                holdingStockInfo.put("AP", AP);
                holdingStockInfo.put("PC", PC);
                holdingStockInfo.put("EC", EC);
                holdingStockInfo.put("SN", SN);
                holdingStockInfo.put("CCY", CCY);
                holdingStockList.add(holdingStockInfo);
            }
            if (reqContainer != null) {
                reqContainer.put("SR", holdingStockList);
                if ("1".equals(reqContainer.get("FundsInfoState"))) {
                    if (requestQueue != null) {
                        requestQueue.remove(reqContainer);
                    }
                    reqContainer.put("result", "1");
                    return;
                } else {
                    reqContainer.put("HoldingStockState", "1");
                    return;
                }
            } else {
                // Holdings with no request become the global reportedTradeStock.
                Map<String, Object> tmp = new HashMap<>();
                tmp.put("SR", holdingStockList);
                tmp.put("result", "1");
                CTS_GlobalUtilTrade.reportedTradeStock = CTS_DataConverter.getDataModel(tmp, CTS_TradeStock.class);
            }
        } else if ("TO".equals(table.getType())) {
            // Order rows are attached under TO; this branch neither sets result nor dequeues, and
            // unmatched order tables are dropped.
            List<Map<String, Object>> orderInfoList = new ArrayList<>();
            for (int i = 0; i < objNum; i++) {
                Map<String, Object> orderInfo = new HashMap<>();
                Domain domain = table.GetRec(i);
                String OID = domain.GetVal("OID");
                String AID = domain.GetVal("AID");
                String OT = domain.GetVal("HKE");
                String DT = domain.GetVal("DT");
                String TM = domain.GetVal("TM");
                String UD = domain.GetVal("UD");
                String UT = domain.GetVal("UT");
                String SC = domain.GetVal("SC");
                String OS = domain.GetVal("OS");
                String OP = domain.GetVal("OP");
                String OQ = domain.GetVal("OQ");
                String FQ = domain.GetVal("FQ");
                String OSQ = domain.GetVal("OSQ");
                String OSS = domain.GetVal("OSS");
                String HT = domain.GetVal("HT");
                String EXC = domain.GetVal("EXC");
                orderInfo.put("OID", OID);
                orderInfo.put("AID", AID);
                orderInfo.put("HKE", OT);
                orderInfo.put("DT", DT);
                orderInfo.put("TM", TM);
                orderInfo.put("UD", UD);
                orderInfo.put("UT", UT);
                orderInfo.put("SC", SC);
                orderInfo.put("OS", OS);
                orderInfo.put("OP", OP);
                orderInfo.put("OQ", OQ);
                orderInfo.put("FQ", FQ);
                orderInfo.put("OSQ", OSQ);
                orderInfo.put("OSS", OSS);
                orderInfo.put("HT", HT);
                orderInfo.put("EXC", EXC);
                orderInfoList.add(orderInfo);
            }
            if (reqContainer != null) {
                reqContainer.put("TO", orderInfoList);
            }
        } else if ("TH".equals(table.getType())) {
            // Trade rows, including TD and TT that the single-trade TH domain does not carry; a
            // matched request is dequeued and marked complete.
            List<Map<String, Object>> tradeInfoList = new ArrayList<>();
            for (int i = 0; i < objNum; i++) {
                Domain domain = table.GetRec(i);
                Map<String, Object> tradeInfo = new HashMap<>();
                String OID = domain.GetVal("OID");
                String AID = domain.GetVal("AID");
                String DT = domain.GetVal("DT");
                String TM = domain.GetVal("TM");
                String UD = domain.GetVal("UD");
                String UT = domain.GetVal("UT");
                String SC = domain.GetVal("SC");
                String OS = domain.GetVal("OS");
                String OP = domain.GetVal("OP");
                String FQ = domain.GetVal("FQ");
                String EXC = domain.GetVal("EXC");
                String TD = domain.GetVal("TD");
                String TT = domain.GetVal("TT");
                tradeInfo.put("OID", OID);
                tradeInfo.put("AID", AID);
                tradeInfo.put("DT", DT);
                tradeInfo.put("TM", TM);
                tradeInfo.put("UD", UD);
                tradeInfo.put("UT", UT);
                tradeInfo.put("SC", SC);
                tradeInfo.put("OS", OS);
                tradeInfo.put("OP", OP);
                tradeInfo.put("FQ", FQ);
                tradeInfo.put("EXC", EXC);
                tradeInfo.put("TT", TT);
                tradeInfo.put("TD", TD);
                tradeInfoList.add(tradeInfo);
            }
            if (reqContainer != null) {
                if (requestQueue != null) {
                    requestQueue.poll();
                }
                reqContainer.put("TH", tradeInfoList);
                reqContainer.put("result", "1");
            }
        } else if ("CM".equals(table.getType())) {
            // Cash movements complete a matched request; unmatched ones replace the global
            // reportedCashMovement, which getCashMovement hands out reversed.
            List<Map<String, Object>> cashMovementList = new ArrayList<>();
            for (int i = 0; i < objNum; i++) {
                Domain domain = table.GetRec(i);
                Map<String, Object> cashMovement = new HashMap<>();
                cashMovement.put("DT", domain.GetVal("DT"));
                cashMovement.put("TD", domain.GetVal("TD"));
                cashMovement.put("VD", domain.GetVal("VD"));
                cashMovement.put("CC", domain.GetVal("CC"));
                cashMovement.put("AT", domain.GetVal("AT"));
                cashMovementList.add(cashMovement);
            }
            if (reqContainer != null) {
                if (requestQueue != null) {
                    requestQueue.poll();
                }
                reqContainer.put("CM", cashMovementList);
                reqContainer.put("result", "1");
                return;
            }
            Map<String, Object> tmp = new HashMap<>();
            tmp.put("CM", cashMovementList);
            tmp.put("result", "1");
            CTS_HistoryMoneyMain fundsData = CTS_DataConverter.getDataModel(tmp, CTS_HistoryMoneyMain.class);
            if (fundsData != null) {
                Map<String, Object> req = requestQueue.peek();
                if (req == null || !"31000".equals("" + req.get("request_protocal"))) {
                    CTS_GlobalUtilTrade.reportedCashMovement = fundsData;
                } else {
                    CTS_GlobalUtilTrade.reportedCashMovement = fundsData;
                }
            }
        } else if ("SM".equals(table.getType())) {
            // Stock movements, handled like CM, except that unmatched data arriving while a 31000
            // request heads the queue also completes that request after the global is stored.
            List<Map<String, Object>> stockMovementList = new ArrayList<>();
            for (int i = 0; i < objNum; i++) {
                Domain domain = table.GetRec(i);
                Map<String, Object> stockMovement = new HashMap<>();
                stockMovement.put("DT", domain.GetVal("DT"));
                stockMovement.put("TD", domain.GetVal("TD"));
                stockMovement.put("VD", domain.GetVal("VD"));
                stockMovement.put("SC", domain.GetVal("SC"));
                stockMovement.put("QT", domain.GetVal("QT"));
                stockMovement.put("EC", domain.GetVal("EC"));
                stockMovementList.add(stockMovement);
            }
            if (reqContainer != null) {
                if (requestQueue != null) {
                    requestQueue.poll();
                }
                reqContainer.put("SM", stockMovementList);
                reqContainer.put("result", "1");
                return;
            }
            Map<String, Object> tmp = new HashMap<>();
            tmp.put("SM", stockMovementList);
            tmp.put("result", "1");
            CTS_HistoryStockMain stockMain = CTS_DataConverter.getDataModel(tmp, CTS_HistoryStockMain.class);
            Map<String, Object> req = requestQueue.peek();
            // request_protocal is compared as text through "" + value, so an Integer 31000 and a
            // String "31000" both match, and a missing value becomes "null" and does not.
            if (req == null || !"31000".equals("" + req.get("request_protocal"))) {
                CTS_GlobalUtilTrade.reportedStockMovement = stockMain;
                return;
            }
            CTS_GlobalUtilTrade.reportedStockMovement = stockMain;
            requestQueue.poll();
            req.put("result", "1");
        }
    }

    /**
     * Fills each row's stock name from queryStock in place, keeping the existing name when the
     * lookup's name is null or empty; a null model or list is ignored.
     */
    public static void wareName(CTS_HistoryStockMain stockMain) {
        if (!(stockMain == null || stockMain.historyStockList == null)) {
            for (int i = 0; i < stockMain.historyStockList.size(); i++) {
                CTS_HistoryStock stock = stockMain.historyStockList.get(i);
                CTS_StockInfo stockInfo = queryStock(stock.stock_code, stock.marketCode);
                if (stockInfo != null) {
                    stock.stock_name = (stockInfo.stockName == null || stockInfo.stockName.equals("")) ? stock.stock_name : stockInfo.stockName;
                }
            }
        }
    }

    /**
     * Same name fill as the other overloads, applied to the rows of a trade list.
     */
    public static void wareName(CTS_TradeMain tradeMain) {
        if (!(tradeMain == null || tradeMain.tradeList == null)) {
            for (int i = 0; i < tradeMain.tradeList.size(); i++) {
                CTS_TradeInfo stock = tradeMain.tradeList.get(i);
                CTS_StockInfo stockInfo = queryStock(stock.stockCode, stock.marketCode);
                if (stockInfo != null) {
                    stock.stockName = (stockInfo.stockName == null || stockInfo.stockName.equals("")) ? stock.stockName : stockInfo.stockName;
                }
            }
        }
    }

    /**
     * Same name fill, applied to the rows of an order list.
     */
    public static void wareName(CTS_OrderMain orderMain) {
        if (!(orderMain == null || orderMain.orderList == null)) {
            for (int i = 0; i < orderMain.orderList.size(); i++) {
                CTS_OrderInfo orderInfo = orderMain.orderList.get(i);
                CTS_StockInfo stockInfo = queryStock(orderInfo.stockCode, orderInfo.marketCode);
                if (stockInfo != null) {
                    orderInfo.stockName = (stockInfo.stockName == null || stockInfo.stockName.equals("")) ? orderInfo.stockName : stockInfo.stockName;
                }
            }
        }
    }

    /**
     * Fills names as wareName does, and also replaces nominalPrice with the lookup's price as text
     * whenever a lookup object is returned, even when the name is kept.
     */
    public static void warePriceAndName(CTS_TradeStock tradeStock) {
        if (!(tradeStock == null || tradeStock.stockList == null)) {
            for (int i = 0; i < tradeStock.stockList.size(); i++) {
                CTS_TradeStockInfo stock = tradeStock.stockList.get(i);
                CTS_StockInfo stockInfo = queryStock(stock.stock_code, stock.marketCode);
                if (stockInfo != null) {
                    stock.stockName = (stockInfo.stockName == null || stockInfo.stockName.equals("")) ? stock.stockName : stockInfo.stockName;
                    stock.nominalPrice = new StringBuilder(String.valueOf(stockInfo.nominalPrice)).toString();
                }
            }
        }
    }

    /**
     * Always returns null.
     */
    public CTS_TradeAccountList getAccountList() {
        return null;
    }

    /**
     * Returns a new CTS_StockInfo on every call without using the code or market, so the fill
     * methods above only ever see that class's default values.
     */
    public static CTS_StockInfo queryStock(String stockCode, String marketCode) {
        return new CTS_StockInfo();
    }

    /**
     * Formats both Calendars as yyyyMMdd, queries history through the CTS_TradeDataService
     * singleton, and converts the same result map into an order model or a trade model depending
     * on isOrders. The login id is sent under the key accoundid as written.
     */
    public static CTS_MutiStructureModel getOrdersOrTradeList(Calendar beginDate, Calendar endDate, boolean isOrders) {
        String strBeginDate = CTS_Tools.calendarToString(beginDate, "yyyyMMdd");
        String strEndDate = CTS_Tools.calendarToString(endDate, "yyyyMMdd");
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("BD", strBeginDate);
        requestParam.put("ED", strEndDate);
        requestParam.put("accoundid", CTS_TradeGlobal.tradeLoginId);
        Map<String, Object> result = CTS_TradeDataService.getInstance().queryHistoryOrderAndTrade(requestParam);
        if (isOrders) {
            return CTS_DataConverter.getDataModel(result, CTS_OrderMain.class);
        }
        return CTS_DataConverter.getDataModel(result, CTS_TradeMain.class);
    }

    /**
     * Removes every dash, so a yyyy-MM-dd string becomes yyyyMMdd, then queries history and
     * converts the result into CTS_OrderMain; a null argument throws.
     */
    public static CTS_MutiStructureModel getOrdersListHistory(String beginDate, String endDate) {
        String strBeginDate = beginDate.replace("-", "");
        String strEndDate = endDate.replace("-", "");
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("BD", strBeginDate);
        requestParam.put("ED", strEndDate);
        requestParam.put("accoundid", CTS_TradeGlobal.tradeLoginId);
        return CTS_DataConverter.getDataModel(CTS_TradeDataService.getInstance().queryHistoryOrderAndTrade(requestParam), CTS_OrderMain.class);
    }

    /**
     * Same as getOrdersListHistory, but converts the result into CTS_TradeMain.
     */
    public static CTS_MutiStructureModel getTradeListHistrory(String beginDate, String endDate) {
        String strBeginDate = beginDate.replace("-", "");
        String strEndDate = endDate.replace("-", "");
        Map<String, Object> requestParam = new HashMap<>();
        requestParam.put("BD", strBeginDate);
        requestParam.put("ED", strEndDate);
        requestParam.put("accoundid", CTS_TradeGlobal.tradeLoginId);
        return CTS_DataConverter.getDataModel(CTS_TradeDataService.getInstance().queryHistoryOrderAndTrade(requestParam), CTS_TradeMain.class);
    }

    public static CTS_HistoryMoneyMain getCashMovement() {
        CTS_HistoryMoneyMain cashMovement = null;
        if (CTS_GlobalUtilTrade.reportedCashMovement != null) {
            // A deep clone is reversed, not the cached object, so the global keeps its order and
            // the caller may change the copy without affecting later calls; null when nothing is
            // cached.
            cashMovement = (CTS_HistoryMoneyMain) CTS_Tools.deepClone(CTS_GlobalUtilTrade.reportedCashMovement);
            Collections.reverse(cashMovement.historyMoneyList);
        }
        return cashMovement;
    }

    public static CTS_HistoryStockMain getStockMovement() {
        CTS_HistoryStockMain stockMovement = null;
        if (CTS_GlobalUtilTrade.reportedStockMovement != null) {
            // Same clone-then-reverse as getCashMovement, so reportedStockMovement keeps its
            // order; null when nothing is cached.
            stockMovement = (CTS_HistoryStockMain) CTS_Tools.deepClone(CTS_GlobalUtilTrade.reportedStockMovement);
            Collections.reverse(stockMovement.historyStockList);
        }
        return stockMovement;
    }
}
