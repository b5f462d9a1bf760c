/*
 * Runs the client side of an XML-over-socket trading session: a key handshake and login, then
 * requests for accounts, funds, holdings, orders, fees and currency rates, each of which blocks
 * until a reply arrives. Each request method builds an XML document, packs it with the session
 * key, clears the shared ISRECEIVEDATAOVER flag, sends it on the static connection and polls
 * execWaitData. receiveResponse parses each reply by its root tag into the static result object
 * for that reply type and then sets the flag. The request method returns that field after the
 * wait. login must run first, because it creates the connection and the key.
 */
package com.fennoto.trade.broker.coi.service;

import android.util.Log;
import android.util.Xml;

import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.QueryDataMgr;
import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.util.TradeMsg;
import com.fennoto.trade.broker.coi.model.COI_AccountInfo;
import com.fennoto.trade.broker.coi.model.COI_AccountMain;
import com.fennoto.trade.broker.coi.model.COI_BaseModel;
import com.fennoto.trade.broker.coi.model.COI_ChargeInfo;
import com.fennoto.trade.broker.coi.model.COI_CurrencyRateInfo;
import com.fennoto.trade.broker.coi.model.COI_FundsCurrencyInfo;
import com.fennoto.trade.broker.coi.model.COI_FundsInfo;
import com.fennoto.trade.broker.coi.model.COI_OrderInfo;
import com.fennoto.trade.broker.coi.model.COI_OrderMain;
import com.fennoto.trade.broker.coi.model.COI_OrderResult;
import com.fennoto.trade.broker.coi.model.COI_PowerInfo;
import com.fennoto.trade.broker.coi.model.COI_TradeInfo;
import com.fennoto.trade.broker.coi.model.COI_TradeMain;
import com.fennoto.trade.broker.coi.model.COI_TradeStock;
import com.fennoto.trade.broker.coi.model.COI_TradeStockInfo;
import com.fennoto.trade.broker.coi.model.COI_UserInfo;
import com.fennoto.trade.broker.coi.ui.COI_TradeGlobal;
import com.fennoto.trade.comm.bean.PriceItem;
import com.fennoto.trade.comm.model.QuotationStockInfo;
import com.fennoto.trade.comm.model.ServerInfo;
import com.fennoto.trade.comm.model.StockPriceTen;
import com.fennoto.trade.comm.service.ConnectionException;
import com.fennoto.trade.comm.service.DES;
import com.fennoto.trade.comm.service.DataUtil;
import com.fennoto.trade.comm.service.Domain;
import com.fennoto.trade.comm.service.ErrorMapHundSun;
import com.fennoto.trade.comm.util.NumberUtil;
import com.fennoto.trade.comm.util.StockCodeUtil;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * Abstract because the subclass supplies the server address, the credentials, the MAC address and
 * the storage of the login flag, through the abstract methods below.
 */
public abstract class COI_TradeDataServiceImpl
{
  /**
   * Sent as terminal_type in the login, fee and currency-rate requests.
   */
  private static final String TERMINAL_TYPE = "ANDROID";
  //定义系统类型为安卓系统
  private final String systemType = "Android";
  //获取响应信息时间长度（ms）
  private int receiveDataTimeout = 20000;
  /**
   * The result holders below are static and shared by all instances. receiveResponse replaces each
   * one with a freshly parsed object, and the matching request method returns it after its wait.
   * modPwdResult and logoutResult start as null; the others start as empty models.
   */
  private static COI_BaseModel modPwdResult;
  private static COI_BaseModel logoutResult;
  private static COI_UserInfo userInfo = new COI_UserInfo();
  private static COI_FundsInfo fundsInfo = new COI_FundsInfo();
  private static COI_TradeStock tradeStock = new COI_TradeStock();
  private static COI_ChargeInfo chargeInfo = new COI_ChargeInfo();
  private static COI_OrderMain todayOrders = new COI_OrderMain();
  private static COI_TradeMain todayTrade = new COI_TradeMain();
  private static COI_OrderMain historyOrders = new COI_OrderMain();
  private static COI_TradeMain historyTrade = new COI_TradeMain();
  private static COI_PowerInfo maxBuy = new COI_PowerInfo();
  private static COI_OrderResult orderResult = new COI_OrderResult();
  private static COI_AccountMain accountMain = new COI_AccountMain();
  private static COI_CurrencyRateInfo currencyRateInfo = new COI_CurrencyRateInfo();

  /**
   * Sent as the language element of every request, and it is always 0.
   */
  private final int customLangID = 0;

  /**
   * Builds the challenge packet during login and wraps every XML request through
   * commonMakePackage.
   */
  private static DataUtil datautil = new DataUtil();
  /**
   * Read and then incremented on each msgnum attribute. Because it is public and static, the count
   * runs across all instances, and neither login nor logout resets it.
   */
  public static int msgnum = 0;
  /**
   * Session key set by sendChangeInfo during login; it is null until then. Every request packet is
   * packed with it, and replies with header 31303 are decrypted with it.
   */
  private static byte[] deskey = null;
  /**
   * Set to true only in the finally block of receiveResponse, and cleared before each send.
   * execWaitData polls it to tell that a reply has come.
   */
  private static boolean ISRECEIVEDATAOVER = false;
  public static String HOST_URL_6 = "http://quote.example:8080/RDS.ashx";
  /**
   * The single live connection. login closes any previous one before replacing it, and all request
   * methods and the heartbeat send on it.
   */
  public static RsaSocketConn socket_conn;
  /**
   * The whole raw packet whose first two bytes read 31301. receiveResponse stores it, and
   * sendChangeInfo consumes it during login.
   */
  private byte[] reChallengeInfo;
  /**
   * Taken at the start of every receiveResponse call, before any checks, so heartbeats and ignored
   * packets update it too.
   */
  private long currentResponseActionTime;
  /**
   * Holds the last rows returned by QueryDataMgr.queryStockDetail in queryStockDetail.
   */
  private List<Map<String, Object>> stockList; //股票详情列表
  /**
   * isWhile keeps the heartbeat thread looping; login sets it after a successful reply and logout
   * clears it. whileTime is the pause in ms between heartbeats.
   */
  private boolean isWhile = false;
  private int whileTime = 5000;

  /**
   * Gives the address login uses to open the connection.
   */
  public abstract ServerInfo getServerInfo();

  /**
   * Supplies defaultAccount as user_id for most requests. It is separate from the static userInfo
   * that receiveResponse fills from the login reply.
   */
  public abstract COI_UserInfo getUserInfo();

  /**
   * Sent as password in most requests after login; login itself sends its own pwd argument
   * instead.
   */
  public abstract String getLoginPwd();

  public abstract String getLoginId();

  /**
   * Sent as station_id at login; because the value is concatenated with an empty string, a null
   * result goes out as the text "null".
   */
  public abstract String getMacAddress();

  /**
   * login sets this to true after a successful reply, and logout sets it to false before anything
   * else. checkSocket sends only while getLoginFlag returns true.
   */
  public abstract void setLoginFlag(boolean isLogin);

  public abstract boolean getLoginFlag();

  /**
   * Called only when the login reply's result is "1", with the same id and password that were
   * sent.
   */
  public abstract void SavaLoginInfo(String loginId, String loginPwd, COI_UserInfo userInfo);

  /**
   * Runs connect, handshake and login in order and returns the static userInfo. A failed connect
   * gives result "-1", a missed reply at either wait gives "-9", both with text from the shared
   * error-message map. A ConnectionException gives "-5". Any other exception returns a new empty
   * COI_UserInfo, whose fields keep the model's defaults.
   */
  public COI_UserInfo login(String loginId, String pwd)
  {
    try
    {
      // The earlier connection is closed and dropped before a new one is opened.
      if (socket_conn != null)
      {
        socket_conn.closeAll();
        socket_conn = null;
      }
      // The new connection receives this instance. It is stored in socket_conn only after the
      // connect check passes, so a failed attempt leaves socket_conn null.
      RsaSocketConn socket_conn_trade = new RsaSocketConn(1, getServerInfo(), this);
      boolean isConnected = socket_conn_trade.isConnected();
      if (!isConnected)
      {
        userInfo.result = "-1";
        userInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(userInfo.result);
        return userInfo;
      }
      socket_conn = socket_conn_trade;

      // First handshake step: receiveResponse stores the 31301 reply in reChallengeInfo and sets
      // the flag that ends the wait below.
      byte[] challengeInfo = datautil.challenge_info();
      ISRECEIVEDATAOVER = false;
      socket_conn.send(challengeInfo);
      execWaitData();
      // Any packet that receiveResponse accepts ends the wait, not just the challenge reply; only
      // a reply that never comes, or one that is ignored, yields "-9".
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        userInfo.result = "-9";
        userInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(userInfo.result);
        return userInfo;
      }
      ISRECEIVEDATAOVER = false;

      // deskey is derived here and the key packet is sent without waiting for an answer. deskey
      // has to be set before commonMakePackage runs below, because the login XML is packed with
      // it.
      sendChangeInfo(reChallengeInfo);

      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "login");
      // msgnum is read and then incremented, so a value of 4 tags this message "Android_4" and
      // leaves 5 for the next message.
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(loginId);
      serializer.endTag("", "user_id");
      serializer.startTag("", "password");
      serializer.text(pwd);
      serializer.endTag("", "password");
      // verify_password is always sent as "1".
      serializer.startTag("", "verify_password");
      serializer.text("1");
      serializer.endTag("", "verify_password");

      serializer.startTag("", "terminal_type");
      serializer.text(TERMINAL_TYPE);
      serializer.endTag("", "terminal_type");

      serializer.startTag("", "station_id");
      serializer.text(getMacAddress() + "");
      serializer.endTag("", "station_id");

      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");

      serializer.endTag("", "login");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      // Cleared again right before the send, so that an earlier packet cannot end this wait early.
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        userInfo.result = "-9";
        userInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(userInfo.result);
        return userInfo;
      }
      ISRECEIVEDATAOVER = false;
      // userInfo at this point is the object receiveResponse built from login_response, not the
      // one that existed before the send. Only result "1" counts as success.
      boolean isLoginSucceed = "1".equals(userInfo.result);
      if (isLoginSucceed)
      {
        SavaLoginInfo(loginId, pwd, userInfo);
        setLoginFlag(true);
        // Global state read by other code: 0 and isLogout false while logged in. logout sets them
        // to -1 and true.
        TraderHelpUtil.tradeLoginState = 0;
        TraderHelpUtil.isLogout = false;

        // Heartbeat: every whileTime ms the thread calls checkSocket(-1) until logout clears
        // isWhile. The check runs after each sleep, and any exception, such as an interrupt during
        // the sleep, ends the loop silently.
        isWhile = true;
        new Thread()
        {
          @Override
          public void run()
          {

            try
            {
              while (isWhile)
              {

                checkSocket(-1);
                Thread.sleep(whileTime);
              }
            }
            catch (Exception e)
            {
            }
          }
        }.start();
      }
    }
    catch (ConnectionException e)
    {
      // Connection failures raised anywhere in the exchange become result "-5", with the mapped
      // message.
      userInfo.result =-5 + "";
      userInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(userInfo.result);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Replaces the static userInfo as well, so a later reader sees an empty model rather than
      // the previous login.
      userInfo = new COI_UserInfo();
    }

    return userInfo;
  }

  /**
   * Turns the challenge packet into the session key. With header 31301 it removes the two header
   * bytes, decrypts the rest with DES.keyBytes and takes 24 bytes from offset 32 as deskey. It
   * then encrypts the whole decrypted block with deskey and sends it under header 31302. Any other
   * header leaves deskey unchanged and sends nothing.
   */
  public void sendChangeInfo(byte[] reChallengeInfo)
  {
    int protocol = NumberUtil.byteArrayToInt(reChallengeInfo, 0, 2);
    if (protocol == 31301)
    {
      byte[] privatecontent = Domain.byteArrayToByte(reChallengeInfo, 2, reChallengeInfo.length - 2); //剔除协议号
      byte[] publiccontent = DES.decryptMode(DES.keyBytes, privatecontent);
      deskey = Domain.byteArrayToByte(publiccontent, 32, 24);
      byte[] privatekey2content = DES.encryptMode(deskey, publiccontent);
      // Packet layout is a 4-byte total length, a 2-byte header, then the encrypted block. For a
      // 64-byte block the length field holds 70.
      byte[] bytekeycontent = new byte[privatekey2content.length + 6];
      byte[] lenData = NumberUtil.intToByteArray(privatekey2content.length + 6, 4);
      byte[] protocalData = NumberUtil.intToByteArray(31302, 2);
      NumberUtil.arrayCopy(lenData, bytekeycontent, 0);
      NumberUtil.arrayCopy(protocalData, bytekeycontent, 4);
      NumberUtil.arrayCopy(privatekey2content, bytekeycontent, 6);
      // The flag is cleared but not waited on here; login clears it again before its next send.
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytekeycontent);
    }
  }

  /**receiveDataTimeout 超时处理*/
  private void execWaitData()
  {
    // Returns as soon as the flag is true, or after receiveDataTimeout loop turns. It does not
    // report which of the two happened, so callers read ISRECEIVEDATAOVER afterwards. An interrupt
    // is logged and ends the wait early, and callers see that as a timeout unless a reply already
    // arrived.
    int time = 0;
    try
    {
      while (!ISRECEIVEDATAOVER)
      {
        if (receiveDataTimeout <= time)
        {
          break;
        }
        time++;
        // Each sleep lasts at least 1 ms, so the real wait is at least 20 seconds and can be
        // longer.
        Thread.sleep(1);
      }
    }
    catch (InterruptedException e)
    {
      Log.e(this.getClass().getName(), "execute execWaiteData method errorinfo :" + e.getMessage());
    }
  }

  //注销登录
  public void logout()
  {
    // The login flag and the heartbeat are stopped first, so checkSocket stops sending. If still
    // connected, a logout request is sent and the socket is closed at once, with no wait for
    // logout_response. The finally block runs on every path, including the early return, and
    // resets userInfo and the global login state.
    setLoginFlag(false);
    try
    {
      isWhile = false;
      if (socket_conn == null || !socket_conn.isConnected())
      {
        return;
      }
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "logout");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);

      serializer.startTag("", "user_id");
      // user_id comes from the static userInfo filled at login, unlike the other requests, which
      // call getUserInfo().
      serializer.text(userInfo.defaultAccount);
      serializer.endTag("", "user_id");

      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");

      serializer.endTag("", "logout");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      // The socket is closed but socket_conn keeps the reference; the next login closes it again
      // and replaces it.
      socket_conn.closeAll();
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + "exec Logout error !", e + "");
    }
    finally
    {
      userInfo = new COI_UserInfo();
      ISRECEIVEDATAOVER = false;

      TraderHelpUtil.tradeLoginState = -1;
      TraderHelpUtil.isLogout = true;
    }
  }

  /**
   * Requests funds for one currency as a collected_cash message. Both forms of getFundsInfo are
   * answered into the same static fundsInfo through parseFundsInfo, which is returned after the
   * wait.
   */
  public COI_FundsInfo getFundsInfo(String ccyCode)
  {
    try
    {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "collected_cash");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getUserInfo().defaultAccount);
      serializer.endTag("", "user_id");
      serializer.startTag("", "password");
      serializer.text(getLoginPwd());
      serializer.endTag("", "password");
      serializer.startTag("", "ccy_code");
      serializer.text(ccyCode);
      serializer.endTag("", "ccy_code");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "collected_cash");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      // On timeout, the last stored fundsInfo is returned with result "-9" and a mapped message.
      // Its list keeps whatever an earlier reply put there.
      if (timeOut)
      {
        fundsInfo.result = "-9";
        fundsInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(fundsInfo.result);
        return fundsInfo;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec getFundsInfo mehtod error ! ", e + "");
    }
    return fundsInfo;
  }

  /**
   * Same flow as the currency form, but with a cash root element and no ccy_code. The reply is
   * parsed by the same parseFundsInfo.
   */
  public COI_FundsInfo getFundsInfo()
  {
    try
    {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "cash");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getUserInfo().defaultAccount);
      serializer.endTag("", "user_id");
      serializer.startTag("", "password");
      serializer.text(getLoginPwd());
      serializer.endTag("", "password");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "cash");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        fundsInfo.result = "-9";
        fundsInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(fundsInfo.result);
        return fundsInfo;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec getFundsInfo mehtod error ! ", e + "");
    }
    return fundsInfo;
  }

  /**
   * Requests the holdings list as holding_stock. The reply fills tradeStock through
   * parseTradeStock, and getTradeStockInfo can then add names, prices and profit figures.
   */
  public COI_TradeStock getStockInfo()
  {
    try
    {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "holding_stock");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getUserInfo().defaultAccount);
      serializer.endTag("", "user_id");
      serializer.startTag("", "password");
      serializer.text(getLoginPwd());
      serializer.endTag("", "password");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "holding_stock");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        tradeStock.result = "-9";
        tradeStock.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(tradeStock.result);
        return tradeStock;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec getStockInfo mehtod error ! ", e + "");
    }
    return tradeStock;
  }

  /**
   * 查询交易费用
   * @param marketCode
   * @param stockCode
   * @param tradeType
   * @param orderQty
   * @param orderPrice
   * @param orderSide
   * @param orderId
   * @return
   */
  public COI_ChargeInfo getChargrInfo(String marketCode, String stockCode, String tradeType, String orderQty, String orderPrice, String orderSide, String orderId)
  {
    // Sends every order detail as a text element under fee and returns chargeInfo. Its
    // bfareBalance and netBalance come from parseChargeInfo, and every argument is sent exactly as
    // given.
    try
    {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "fee");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getUserInfo().defaultAccount);
      serializer.endTag("", "user_id");
      serializer.startTag("", "password");
      serializer.text(getLoginPwd());
      serializer.endTag("", "password");
      serializer.startTag("", "terminal_type");
      serializer.text(TERMINAL_TYPE);
      serializer.endTag("", "terminal_type");
      serializer.startTag("", "market_code");
      serializer.text(marketCode);
      serializer.endTag("", "market_code");
      serializer.startTag("", "stock_code");
      serializer.text(stockCode);
      serializer.endTag("", "stock_code");
      serializer.startTag("", "trade_type");
      serializer.text(tradeType);
      serializer.endTag("", "trade_type");
      serializer.startTag("", "order_qty");
      serializer.text(orderQty);
      serializer.endTag("", "order_qty");
      serializer.startTag("", "order_price");
      serializer.text(orderPrice);
      serializer.endTag("", "order_price");
      serializer.startTag("", "order_side");
      serializer.text(orderSide);
      serializer.endTag("", "order_side");
      serializer.startTag("", "order_id");
      serializer.text(orderId);
      serializer.endTag("", "order_id");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "fee");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      Log.e("RSADataServiceImpl>>>>>>", "执行getChargrInfo..........");
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        chargeInfo.result = "-9";
        chargeInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(chargeInfo.result);
        return chargeInfo;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec getChargrInfo mehtod error ! ", e + "");
    }
    return chargeInfo;
  }

  /**
   * Requests today's orders. parseOrderList turns the reply into todayOrders, which
   * getOrderStockName can then fill with stock names.
   */
  public COI_OrderMain getOrderList()
  {
    try
    {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "today_order");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getUserInfo().defaultAccount);
      serializer.endTag("", "user_id");
      serializer.startTag("", "password");
      serializer.text(getLoginPwd());
      serializer.endTag("", "password");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "today_order");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        todayOrders.result = "-9";
        todayOrders.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(todayOrders.result);
        return todayOrders;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec getOrderList mehtod error ! ", e + "");
    }
    return todayOrders;
  }

  /**
   * Requests today's fills, which parseTradeList stores in todayTrade. The error log text names
   * getOrderList, although this method is getTradeList.
   */
  public COI_TradeMain getTradeList()
  {
    try
    {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "today_trade");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getUserInfo().defaultAccount);
      serializer.endTag("", "user_id");
      serializer.startTag("", "password");
      serializer.text(getLoginPwd());
      serializer.endTag("", "password");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "today_trade");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        todayTrade.result = "-9";
        todayTrade.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(todayTrade.result);
        return todayTrade;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec getOrderList mehtod error ! ", e + "");
    }
    return todayTrade;
  }

  public void getTodayCashMovement()
  {
  }

  /**
   * Requests orders between the two dates, sent as given in begin_date and end_date. The reply
   * goes through the same parser as today's orders but is stored in historyOrders.
   */
  public COI_OrderMain getOrderHistory(String beginDate, String endDate)
  {
    try
    {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "history_order");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getUserInfo().defaultAccount);
      serializer.endTag("", "user_id");
      serializer.startTag("", "password");
      serializer.text(getLoginPwd());
      serializer.endTag("", "password");
      serializer.startTag("", "begin_date");
      serializer.text(beginDate);
      serializer.endTag("", "begin_date");
      serializer.startTag("", "end_date");
      serializer.text(endDate);
      serializer.endTag("", "end_date");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "history_order");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        historyOrders.result = "-9";
        historyOrders.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(historyOrders.result);
        return historyOrders;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec getOrderHistory mehtod error ! ", e + "");
    }
    return historyOrders;
  }

  /**
   * Requests fills between the two dates. parseTradeList reads the reply, as for today's trades,
   * and the result is stored in historyTrade.
   */
  public COI_TradeMain getTradeHistory(String beginDate, String endDate)
  {
    try
    {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "history_trade");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getUserInfo().defaultAccount);
      serializer.endTag("", "user_id");
      serializer.startTag("", "password");
      serializer.text(getLoginPwd());
      serializer.endTag("", "password");
      serializer.startTag("", "begin_date");
      serializer.text(beginDate);
      serializer.endTag("", "begin_date");
      serializer.startTag("", "end_date");
      serializer.text(endDate);
      serializer.endTag("", "end_date");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "history_trade");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        historyTrade.result = "-9";
        historyTrade.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(historyTrade.result);
        return historyTrade;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec getTradeHistory mehtod error ! ", e + "");
    }
    return historyTrade;
  }

  public void getHistoryCashMovement(String beginDate, String endDate)
  {
  }

  /**
   * Asks the server how many shares can be bought at price, and the reply's max_buy text ends up
   * in maxBuy. Unlike most requests, this one carries no password element.
   */
  public COI_PowerInfo buyMax(String stockCode, String price, String marketCode)
  {
    try
    {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "order_reference");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getUserInfo().defaultAccount);
      serializer.endTag("", "user_id");
      serializer.startTag("", "stock_code");
      //去掉股票代码前面的0
      for (int i = 0; i < stockCode.length(); i++)
      {
        if (stockCode.startsWith("0"))
        {
          stockCode = stockCode.substring(1);
          i--;
        }
      }
      serializer.text(stockCode);
      serializer.endTag("", "stock_code");
      serializer.startTag("", "market_code");
      serializer.text(marketCode);
      serializer.endTag("", "market_code");
      serializer.startTag("", "order_price");
      serializer.text(price);
      serializer.endTag("", "order_price");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "order_reference");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        maxBuy.result = "-9";
        maxBuy.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(maxBuy.result);
        return maxBuy;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec buyMax mehtod error ! ", e + "");
    }
    return maxBuy;
  }

  public void sellMax(String stockCode)
  {
  }

  /**
   * @param stockCode     股票代码
   * @param marketCode    市场代码
   * @param price         股票价格
   * @param quantity      股票数量
   * @param orderSide     买卖方向
   * @param tradeType     交易类型
   * @return
   */
  public COI_OrderResult placeOrder(String stockCode, String marketCode, String price, String quantity, String orderSide, String tradeType)
  {
    // Sends place_order with the code normalised by StockCodeUtil.deleteLeft; the caller's
    // stockCode stays as it is. The reply replaces orderResult through parseOrderResult, and on
    // success the result carries the new order_id.
    try
    {
      String s = StockCodeUtil.deleteLeft(stockCode);
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "place_order");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getUserInfo().defaultAccount);
      serializer.endTag("", "user_id");
      serializer.startTag("", "password");
      serializer.text(getLoginPwd());
      serializer.endTag("", "password");
      serializer.startTag("", "stock_code");

      serializer.text(s);
      serializer.endTag("", "stock_code");
      serializer.startTag("", "market_code");
      serializer.text(marketCode);
      serializer.endTag("", "market_code");
      serializer.startTag("", "order_price");
      serializer.text(price);
      serializer.endTag("", "order_price");
      serializer.startTag("", "order_qty");
      serializer.text(quantity);
      serializer.endTag("", "order_qty");
      serializer.startTag("", "order_side");
      serializer.text(orderSide);
      serializer.endTag("", "order_side");
      serializer.startTag("", "trade_type");
      serializer.text(tradeType);
      serializer.endTag("", "trade_type");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "place_order");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        orderResult.result = "-9";
        orderResult.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(orderResult.result);
        return orderResult;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec placeOrder mehtod error ! ", e + "");
    }
    return orderResult;
  }

  /**得到委托单商品名称*/
  public COI_OrderMain getOrderStockName(COI_OrderMain orderList, QueryDataMgr mQueryDataMgr)
  {
    // Builds one comma-separated list of prefixed codes with no trailing comma and queries
    // QueryDataMgr once. It then copies each returned Name onto every order whose stockCode equals
    // that entry's Code. The list passed in is changed in place and also returned.
    String stockCode = "";
    if (orderList.orderList != null)
    {
      for (COI_OrderInfo mOrderInfo : orderList.orderList)
      {
        String code = mOrderInfo.stockCode;
        String cod = StockCodeUtil.marketCodeToPrefix(mOrderInfo.marketCode) + code + ",";
        // A code already in the list is skipped, so two orders for the same stock add a single
        // entry to the query.
        if (cod != null && !"".equals(cod) && !stockCode.contains(cod))
          stockCode += cod;
      }
      if (stockCode.endsWith(","))
        stockCode = stockCode.substring(0, stockCode.length() - 1);
      TradeMsg<List<Map<String, String>>> map = mQueryDataMgr.queryStockSDetail(String.valueOf(GlobalUtil.language), stockCode);
      for (int i = 0; i < orderList.orderList.size(); i++)
      {
        // A null reply leaves every name as it was.
        if (map == null)
          break;
        COI_OrderInfo stockInfo = orderList.orderList.get(i);
        List<Map<String, String>> stockDeteil = map.getT();
        if (stockDeteil != null)
          for (Map<String, String> mapInner : stockDeteil)
          {
            // The match compares Code with stockCode as stored, which carries no market prefix.
            if (mapInner.get("Code").equals(stockInfo.stockCode))
            {
              stockInfo.stockName = mapInner.get("Name");
            }

          }
      }
    }
    return orderList;
  }

  /**得到成交单商品名称*/
  public COI_TradeMain getTradeStockName(COI_TradeMain tradeList, QueryDataMgr mQueryDataMgr)
  {
    // Works like getOrderStockName, for the fills in a COI_TradeMain, with the same dedupe, single
    // query and name matching.
    String stockCode = "";
    if (tradeList.tradeList != null)
    {
      for (COI_TradeInfo mTradeInfo : tradeList.tradeList)
      {
        String code = mTradeInfo.stockCode;
        String cod = StockCodeUtil.marketCodeToPrefix(mTradeInfo.marketCode) + code + ",";
        if (cod != null && !"".equals(cod) && !stockCode.contains(cod))
          stockCode += cod;
      }
      if (stockCode.endsWith(","))
        stockCode = stockCode.substring(0, stockCode.length() - 1);
      TradeMsg<List<Map<String, String>>> map = mQueryDataMgr.queryStockSDetail(String.valueOf(GlobalUtil.language), stockCode);
      for (int i = 0; i < tradeList.tradeList.size(); i++)
      {
        if (map == null)
          break;
        COI_TradeInfo stockInfo = tradeList.tradeList.get(i);
        List<Map<String, String>> stockDeteil = map.getT();
        if (stockDeteil != null)
          for (Map<String, String> mapInner : stockDeteil)
          {
            if (mapInner.get("Code").equals(stockInfo.stockCode))
            {
              stockInfo.stockName = mapInner.get("Name");
            }

          }
      }
    }
    return tradeList;
  }

  //得到持仓商品名称与当前市值
  public COI_TradeStock getTradeStockInfo(COI_TradeStock holdingList, QueryDataMgr mQueryDataMgr)
  {
    // Fills name, nominal price and currency for each holding from one QueryDataMgr call, then
    // derives profit/loss, its percentage and market value. All prices and quantities are strings,
    // parsed by NumberUtil.getDouble with 0 as the fallback.
    String stockCode = "";
    if (holdingList.stockList != null)
    {
      for (COI_TradeStockInfo mHolding : holdingList.stockList)
      {
        String code = mHolding.stock_code;
        code = StockCodeUtil.marketCodeToPrefix(mHolding.market_code) + code + ",";
        if (code != null && !"".equals(code) && !stockCode.contains(code))
          stockCode += code;
      }
      if (stockCode.endsWith(","))
        stockCode = stockCode.substring(0, stockCode.length() - 1);
      TradeMsg<List<Map<String, String>>> map = mQueryDataMgr.queryStockSDetail(String.valueOf(GlobalUtil.language), stockCode);
      for (int i = 0; i < holdingList.stockList.size(); i++)
      {

        // Unlike the order and trade versions, a null reply returns at once and skips the profit
        // step, so those fields keep their earlier values.
        if (map == null)
          return holdingList;
        COI_TradeStockInfo stockInfo = holdingList.stockList.get(i);
        List<Map<String, String>> stockDeteil = map.getT();
        if (stockDeteil != null)
          for (Map<String, String> mapInner : stockDeteil)
          {
            if (mapInner.get("Code").equals(stockInfo.stock_code))
            {
              stockInfo.stockName = mapInner.get("Name");
              stockInfo.nominalPrice = mapInner.get("Price");
              // Only HKG takes its currency from the quote. CNY and USA or US get fixed codes, and
              // any other market leaves currencyCode unchanged.
              if (stockInfo.market_code.equals("HKG"))
              {
                stockInfo.currencyCode = mapInner.get("CurrencyCode");
              }
              else if (stockInfo.market_code.equals("CNY"))
              {
                stockInfo.currencyCode = "CNY";
              }
              else if (stockInfo.market_code.equals("USA") || stockInfo.market_code.equals("US"))
              {
                stockInfo.currencyCode = "USD";
              }
            }

          }
      }
      int accuracy = 3;
      for (int i = 0; i < holdingList.stockList.size(); i++)
      {
        COI_TradeStockInfo stockInfo = holdingList.stockList.get(i);
        // A missing, unparsable or zero nominal price shows "-" for all three derived fields
        // instead of computing against 0.
        if (NumberUtil.getDouble(stockInfo.nominalPrice, 0) == 0)
        {
          stockInfo.profitLoss = "-";
          stockInfo.profitLossRate = "-";
          stockInfo.market_value = "-";
        }
        else
        {
          // avg_price holds the cost_price attribute read by parseTradeStock. For qty 1000,
          // nominal 12.5 and avg 10, the loss or gain is 1000 × 2.5 = 2500 before decimalFormat
          // with 3 is applied.
          stockInfo.profitLoss = NumberUtil.decimalFormat(NumberUtil.getDouble(stockInfo.qty, 0)
                                                              * (NumberUtil.getDouble(stockInfo.nominalPrice, 0) - NumberUtil
            .getDouble(stockInfo.avg_price, 0)),
                                                          3);
          double avg = NumberUtil.getDouble(stockInfo.avg_price, 0);
          // Guards the division: an average cost of 0.00001 or less reports a rate of "0". With
          // the figures above, (12.5 − 10) / 10 × 100 = 25.
          if (avg > 0.00001)
          {
            // The rate is turned into a string and parsed back before it is formatted with
            // accuracy 3.
            String rate = (NumberUtil.getDouble(stockInfo.nominalPrice, 0) - avg) / avg
                * 100 + "";
            stockInfo.profitLossRate = (NumberUtil.decimalFormat(NumberUtil.getDouble(rate, 0), accuracy));
          }
          else
          {
            stockInfo.profitLossRate = ("0");
          }
          // Market value is nominal price × qty, for example 12.5 × 1000 = 12500, passed to
          // decimalFormat with 3.
          stockInfo.market_value = ((String
              .valueOf((NumberUtil.decimalFormat(NumberUtil.getDouble(stockInfo.nominalPrice, 0)
                                                      * NumberUtil.getDouble(stockInfo.qty, 0), 3)))));
        }
      }
    }
    return holdingList;
  }

  /**
   * Sends cancel_order for orderId. The orderId preset on the static orderResult survives only on
   * timeout or exception. Any place, modify or cancel reply builds a new object, whose orderId
   * comes from the reply.
   */
  public COI_OrderResult cancelOrder(final String orderId, String stockCode, String marketCode, String orderSide, String price, String quantity, String tradeType)
  {
    orderResult.orderId = orderId;
    String s = StockCodeUtil.deleteLeft(stockCode);
    try
    {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "cancel_order");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getUserInfo().defaultAccount);
      serializer.endTag("", "user_id");
      serializer.startTag("", "password");
      serializer.text(getLoginPwd());
      serializer.endTag("", "password");
      serializer.startTag("", "order_id");
      serializer.text(orderId);
      serializer.endTag("", "order_id");
      serializer.startTag("", "stock_code");
      serializer.text(s);
      serializer.endTag("", "stock_code");
      serializer.startTag("", "market_code");
      serializer.text(marketCode);
      serializer.endTag("", "market_code");
      serializer.startTag("", "order_side");
      // order_side is set to "3" for every cancel.
      serializer.text("3");
      serializer.endTag("", "order_side");
      serializer.startTag("", "order_price");
      serializer.text(price);
      serializer.endTag("", "order_price");
      serializer.startTag("", "order_qty");
      serializer.text(quantity);
      serializer.endTag("", "order_qty");
      serializer.startTag("", "trade_type");
      serializer.text(tradeType);
      serializer.endTag("", "trade_type");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "cancel_order");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        orderResult.result = "-9";
        orderResult.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(orderResult.result);
        return orderResult;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec cancelOrder mehtod error ! ", e + "");
    }
    return orderResult;
  }

  /**
   * Sends modify_order with the new price and quantity and no order_side. Like cancelOrder, it
   * presets orderId on the shared orderResult, and any of the three order replies overwrites that
   * field.
   */
  public COI_OrderResult modifyOrder(final String orderId, String stockCode, String marketCode, String newPrice, String newQuantity, String tradeType)
  {
    orderResult.orderId = orderId;
    String s = StockCodeUtil.deleteLeft(stockCode);
    try
    {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "modify_order");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getUserInfo().defaultAccount);
      serializer.endTag("", "user_id");
      serializer.startTag("", "password");
      serializer.text(getLoginPwd());
      serializer.endTag("", "password");
      serializer.startTag("", "order_id");
      serializer.text(orderId);
      serializer.endTag("", "order_id");
      serializer.startTag("", "stock_code");
      serializer.text(s);
      serializer.endTag("", "stock_code");
      serializer.startTag("", "market_code");
      serializer.text(marketCode);
      serializer.endTag("", "market_code");
      serializer.startTag("", "order_price");
      serializer.text(newPrice);
      serializer.endTag("", "order_price");
      serializer.startTag("", "order_qty");
      serializer.text(newQuantity);
      serializer.endTag("", "order_qty");
      serializer.startTag("", "trade_type");
      serializer.text(tradeType);
      serializer.endTag("", "trade_type");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "modify_order");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        orderResult.result = "-9";
        orderResult.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(orderResult.result);
        return orderResult;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec placeOrder mehtod error ! ", e + "");
    }
    return orderResult;
  }

  /**
   * Sends the old and new passwords under change_password, and the reply replaces modPwdResult
   * through parseResult.
   */
  public COI_BaseModel modPass(String oldPass, String newPass, int pwdType)
  {
    try
    {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "change_password");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getUserInfo().defaultAccount);
      serializer.endTag("", "user_id");
      serializer.startTag("", "old_password");
      serializer.text(oldPass);
      serializer.endTag("", "old_password");
      serializer.startTag("", "new_password");
      serializer.text(newPass);
      serializer.endTag("", "new_password");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "change_password");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        // A timeout builds a new model with only result "-9", without the mapped message the other
        // methods add.
        modPwdResult = new COI_BaseModel();
        modPwdResult.result = "-9";
        return modPwdResult;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec modPass mehtod error ! ", e + "");
    }
    // Returns whatever modPwdResult holds, which is null until the first change_password reply is
    // stored.
    return modPwdResult;
  }

  //查询用户交易账户
  public COI_AccountMain getAccountList()
  {
    // Lists the trading accounts for the login id. user_id is getLoginId() here, not the default
    // account, and parseAccountList reads the rows into accountMain.
    try
    {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "account_list");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getLoginId());
      serializer.endTag("", "user_id");
      serializer.startTag("", "password");
      serializer.text(getLoginPwd());
      serializer.endTag("", "password");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "account_list");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        accountMain.result = "-9";
        accountMain.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(accountMain.result);
        return accountMain;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec getAccountList mehtod error ! ", e + "");
    }
    return accountMain;
  }

  /*  --------得到币种转换结果----------*/
  public COI_CurrencyRateInfo getCurrencyRate(String currencyFrom, String currencyTo)
  {
    // Asks for the exchange rate from currencyFrom to currencyTo, with action_in set to "1". The
    // reply supplies rate and reversedRate through parseCurrencyRate.
    try
    {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("UTF-8", true); //创建XML文档
      serializer.startTag("", "query_currencyrate");
      serializer.attribute("", "msgnum", systemType + "_" + msgnum++);
      serializer.startTag("", "user_id");
      serializer.text(getLoginId());
      serializer.endTag("", "user_id");
      serializer.startTag("", "password");
      serializer.text(getLoginPwd());
      serializer.endTag("", "password");
      serializer.startTag("", "terminal_type");
      serializer.text(TERMINAL_TYPE);
      serializer.endTag("", "terminal_type");
      serializer.startTag("", "from_money_type");
      serializer.text(currencyFrom);
      serializer.endTag("", "from_money_type");
      serializer.startTag("", "to_money_type");
      serializer.text(currencyTo);
      serializer.endTag("", "to_money_type");
      serializer.startTag("", "action_in");
      serializer.text("1");
      serializer.endTag("", "action_in");
      serializer.startTag("", "language");
      serializer.text(customLangID + "");
      serializer.endTag("", "language");
      serializer.endTag("", "query_currencyrate");
      serializer.endDocument();
      writer.flush();
      writer.close();
      byte[] bytecontent = datautil.commonMakePackage(deskey, writer.toString());
      ISRECEIVEDATAOVER = false;
      socket_conn.send(bytecontent);
      execWaitData();
      boolean timeOut = !ISRECEIVEDATAOVER;
      if (timeOut)
      {
        currencyRateInfo.result = "-9";
        currencyRateInfo.errMsg = ErrorMapHundSun.getInstance().getErrorMsg(currencyRateInfo.result);
        return currencyRateInfo;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + " exec getCurrencyRate mehtod error ! ", e + "");
    }
    return currencyRateInfo;
  }

  /**
   * Builds a 10-byte heartbeat: a 4-byte length of 10, the 2-byte header 10012, then infoId in 4
   * bytes (-1 from the heartbeat thread). It sends only while connected and logged in, and it
   * leaves the wait flag alone. receiveResponse ignores 10012 and 10013, so a heartbeat answer
   * never ends a request's wait.
   */
  public void checkSocket(int infoId)
  {
    byte[] lenData = NumberUtil.intToByteArray(10, 4);
    byte[] protocalData = NumberUtil.intToByteArray(10012, 2);
    byte[] infoData = NumberUtil.intToByteArray(infoId, 4);
    byte[] allDatas = new byte[10];
    NumberUtil.arrayCopy(lenData, allDatas, 0);
    NumberUtil.arrayCopy(protocalData, allDatas, 4);
    NumberUtil.arrayCopy(infoData, allDatas, 6);
    if (socket_conn != null && socket_conn.isConnected() && getLoginFlag())
      socket_conn.send(allDatas);
  }

  /**处理服务器返回的数据，心跳包与无效数据不结束等待*/
  public synchronized void receiveResponse(byte[] data)
  {
    // Synchronized, so packets are handled one at a time. isOver decides in the finally block
    // whether the waiting request is released, and every path that must not release it sets isOver
    // to false before returning.
    currentResponseActionTime = System.currentTimeMillis();
    boolean isOver = true;
    try
    {
      if (data != null)
      {
        // Fewer than two bytes cannot hold a header, so the packet is ignored.
        if (data.length < 2)
        {
          isOver = false;
          return;
        }
        int num = NumberUtil.byteArrayToInt(data, 0, 2);
        if (num == 10012 || num == 10013)
        {
          isOver = false;
          return;
        }
        // The payload starts at offset 6. Packets of 2 to 5 bytes give a negative size here, which
        // throws and is handled like a parse error.
        byte[] buf = new byte[data.length - 6];
        System.arraycopy(data, 6, buf, 0, data.length - 6);
        byte[] publiclogincontent = null;
        // The 31301 packet is kept whole for sendChangeInfo. The return still runs the finally
        // block with isOver true, so login's wait ends.
        if (num == 31301)
        {
          reChallengeInfo = data;
          return;
        }
        else if (num == 31303)
        {
          // Only 31303 payloads are decrypted with deskey; payloads under any other header are
          // parsed as plain bytes.
          publiclogincontent = DES.decryptMode(deskey, buf);
        }
        if (publiclogincontent == null)
          publiclogincontent = buf;
        String testcontent = new String(publiclogincontent, "utf-8");
        Log.e("@@@@", "" + testcontent);
        // A new DOM parser is made for each packet. A malformed document throws, which leaves the
        // waiting request to time out.
        DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory.newDocumentBuilder();
        Document mDocument = mDocumentBuilder.parse(new ByteArrayInputStream(publiclogincontent));
        Element element = mDocument.getDocumentElement();
        String tagName = element.getTagName();
        // login_response is tested in its own if, outside the else-if chain, and stored in
        // userInfo. The chain below then finds no match for it.
        if ("login_response".equalsIgnoreCase(tagName))
        {
          userInfo = parseLogin(element);
          Log.e("", "parse Login:" + userInfo);
        }
        // Each known root tag replaces one static result object. Tags with empty branches, and
        // unknown tags, are not stored but still release the wait.
        if ("logout_response".equalsIgnoreCase(tagName))
          logoutResult = parseResult(element);
        else if ("collected_cash_response".equalsIgnoreCase(tagName) || "cash_response".equalsIgnoreCase(tagName))
          fundsInfo = parseFundsInfo(element);
        else if ("fee_response".equalsIgnoreCase(tagName))
          chargeInfo = parseChargeInfo(element);
        else if ("holding_stock_response".equalsIgnoreCase(tagName))
          tradeStock = parseTradeStock(element);
        else if ("today_order_response".equalsIgnoreCase(tagName))
          todayOrders = parseOrderList(element);
        else if ("today_trade_response".equalsIgnoreCase(tagName))
          todayTrade = parseTradeList(element);
        else if ("order_detail_response".equalsIgnoreCase(tagName))
        {
        }
        else if ("history_order_response".equalsIgnoreCase(tagName))
          historyOrders = parseOrderList(element);
        else if ("history_trade_response".equalsIgnoreCase(tagName))
          historyTrade = parseTradeList(element);
        else if ("order_reference_response".equalsIgnoreCase(tagName))
          maxBuy = parseMaxBuy(element);
        else if ("place_order_response".equalsIgnoreCase(tagName))
          orderResult = parseOrderResult(element);
        else if ("modify_order_response".equalsIgnoreCase(tagName))
          orderResult = parseOrderResult(element);
        else if ("cancel_order_response".equalsIgnoreCase(tagName))
          orderResult = parseOrderResult(element);
        else if ("change_password_response".equalsIgnoreCase(tagName))
          modPwdResult = parseResult(element);
        else if ("today_cash_movement_response".equalsIgnoreCase(tagName))
        {
        }
        else if ("history_cash_movement_response".equalsIgnoreCase(tagName))
        {
        }
        else if ("account_list_response".equalsIgnoreCase(tagName))
          accountMain = parseAccountList(element);
        else if ("query_currencyrate_response".equalsIgnoreCase(tagName))
          currencyRateInfo = parseCurrencyRate(element);
      }
      else
      {
        // A null packet does not release the wait.
        isOver = false;
      }
    }
    catch (Exception e)
    {
      Log.e(this.getClass().getName() + "exec receiveResponse error ! ", e + "");
      isOver = false;
      e.printStackTrace();
    }
    finally
    {
      if (isOver)
      {
        ISRECEIVEDATAOVER = true;
        System.out.println("ISRECEIVEDATAOVER   :" + ISRECEIVEDATAOVER);
      }
    }
  }

  /**
   * Builds a new COI_UserInfo from login_response. The first result element must exist, or item(0)
   * is null and the call throws into receiveResponse. Node type 3 is Node.TEXT_NODE, so only a
   * text first child is read. On "1" each optional field is copied when present; otherwise an
   * err_msg element must exist.
   */
  private COI_UserInfo parseLogin(Element element)
  {
    COI_UserInfo userInfo = new COI_UserInfo();
    String result = null;
    Node resultTextNode = element.getElementsByTagName("result").item(0).getFirstChild();
    if ((resultTextNode != null) && (resultTextNode.getNodeType() == 3))
      result = resultTextNode.getNodeValue();

    if ("1".equals(result))
    {
      Node node;
      NodeList nodeList = element.getElementsByTagName("default_account");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          userInfo.defaultAccount = node.getNodeValue();
        }

      }

      nodeList = element.getElementsByTagName("client_name");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          userInfo.clientName = node.getNodeValue();
        }

      }

      nodeList = element.getElementsByTagName("client_rights");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          userInfo.clientRights = node.getNodeValue();
        }

      }

      nodeList = element.getElementsByTagName("last_login");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          userInfo.lastLogin = node.getNodeValue();
        }

      }

      nodeList = element.getElementsByTagName("station_id");

      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          userInfo.stationId = node.getNodeValue();
        }
      }

      nodeList = element.getElementsByTagName("branch_no");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          userInfo.branchNO = node.getNodeValue();
        }
      }

      nodeList = element.getElementsByTagName("account_type");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          userInfo.accountType = node.getNodeValue();
          // account_type is also copied into COI_TradeGlobal.tradeUserInfo as soon as it is
          // parsed, before login returns.
          COI_TradeGlobal.tradeUserInfo.accountType = userInfo.accountType;
        }
      }

      nodeList = element.getElementsByTagName("Market_Account");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          userInfo.marketAccount = node.getNodeValue();
        }
      }

      nodeList = element.getElementsByTagName("Market_AccountType");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          userInfo.marketAccountType = node.getNodeValue();
        }
      }
      // errMsg is null on success; on failure it holds the err_msg text when that is a text node.
      userInfo.errMsg = null;
    }
    else
    {
      Node err_msgTextNode = element.getElementsByTagName("err_msg").item(0).getFirstChild();
      if ((err_msgTextNode != null) && (err_msgTextNode.getNodeType() == 3))
        userInfo.errMsg = err_msgTextNode.getNodeValue();
    }
    userInfo.result = result;
    return userInfo;
  }

  /**
   * Generic reader for logout and change_password replies. Here result and err_msg are both
   * optional, so a reply without them gives null fields instead of an exception.
   */
  private COI_BaseModel parseResult(Element element)
  {
    COI_BaseModel resultModel = new COI_BaseModel();
    String result = null;
    NodeList nodeList = element.getElementsByTagName("result");
    if ((nodeList != null) && (nodeList.getLength() > 0))
    {
      Node node = nodeList.item(0).getFirstChild();
      if ((node != null) && (node.getNodeType() == 3))
        result = node.getNodeValue();
    }

    nodeList = element.getElementsByTagName("err_msg");
    if ((nodeList != null) && (nodeList.getLength() > 0))
    {
      Node node = nodeList.item(0).getFirstChild();
      if ((node != null) && (node.getNodeType() == 3))
        resultModel.errMsg = node.getNodeValue();
    }

    resultModel.result = result;
    return resultModel;
  }

  /**
   * Each row element anywhere under the reply becomes one COI_FundsCurrencyInfo, read from its
   * attributes. getAttribute returns an empty string for any missing attribute. Rows are read only
   * when result is "1".
   */
  private COI_FundsInfo parseFundsInfo(Element element)
  {
    COI_FundsInfo fundsInfo = new COI_FundsInfo();
    String result = null;
    NodeList nodeList = element.getElementsByTagName("result");
    if ((nodeList != null) && (nodeList.getLength() > 0))
    {
      Node node = nodeList.item(0).getFirstChild();
      if ((node != null) && (node.getNodeType() == 3))
        result = node.getNodeValue();
    }

    if ("1".equals(result))
    {
      nodeList = element.getElementsByTagName("row");
      for (int i = 0; i < nodeList.getLength(); i++)
      {
        Element elementitem = (Element) nodeList.item(i);
        COI_FundsCurrencyInfo currency = new COI_FundsCurrencyInfo();

        currency.ccyCode = elementitem.getAttribute("ccy_code");
        currency.purchase = elementitem.getAttribute("purchase");
        currency.balance = elementitem.getAttribute("balance");
        currency.cashOnHold = elementitem.getAttribute("cash_onhold");
        currency.creditValue = elementitem.getAttribute("credit_value");
        currency.marginValue = elementitem.getAttribute("margin_value");
        currency.marketValue = elementitem.getAttribute("market_value");
        currency.transferBalance = elementitem.getAttribute("transfer_balance");
        currency.t1Balance = elementitem.getAttribute("t1_balance");
        currency.realBuyBalance = elementitem.getAttribute("real_buy_balance");
        currency.realSellBalance = elementitem.getAttribute("real_sell_balance");
        currency.fetchBalance = elementitem.getAttribute("fetch_balance");
        currency.fetchBalance_t1 = elementitem
            .getAttribute("fetch_balance_t1");
        currency.fetchBalance_t2 = elementitem
            .getAttribute("fetch_balance_t2");
        currency.asset = elementitem.getAttribute("asset");

        fundsInfo.fundsList.add(currency);
      }
      fundsInfo.errMsg = null;
    }
    else
    {
      nodeList = element.getElementsByTagName("err_msg");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        Node node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          fundsInfo.errMsg = node.getNodeValue();
        }
      }
    }

    fundsInfo.result = result;
    System.out.println("parseFundsInfo..........");

    return fundsInfo;
  }

  /**
   * Reads bfare_balance and net_balance on success. Like parseLogin, it needs a result element,
   * and an err_msg element on failure, or it throws.
   */
  private COI_ChargeInfo parseChargeInfo(Element element)
  {
    COI_ChargeInfo chargeInfo = new COI_ChargeInfo();
    String result = null;
    Node resultTextNode = element.getElementsByTagName("result").item(0).getFirstChild();
    if ((resultTextNode != null) && (resultTextNode.getNodeType() == 3))
      result = resultTextNode.getNodeValue();

    if ("1".equals(result))
    {
      Node node;
      NodeList nodeList = element.getElementsByTagName("bfare_balance");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          chargeInfo.bfareBalance = node.getNodeValue();
        }
      }

      nodeList = element.getElementsByTagName("net_balance");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          chargeInfo.netBalance = node.getNodeValue();
        }
      }

      chargeInfo.errMsg = null;
    }
    else
    {
      Node err_msgTextNode = element.getElementsByTagName("err_msg").item(0).getFirstChild();
      if ((err_msgTextNode != null) && (err_msgTextNode.getNodeType() == 3))
        chargeInfo.errMsg = err_msgTextNode.getNodeValue();
    }
    chargeInfo.result = result;
    return chargeInfo;
  }

  /**
   * Each row becomes a COI_TradeStockInfo. Attributes are renamed along the way: qty_use becomes
   * availableQty, qty_onhold becomes qty_on_hold, and cost_price becomes avg_price, the cost basis
   * that getTradeStockInfo uses.
   */
  private COI_TradeStock parseTradeStock(Element element)
  {
    COI_TradeStock tradeStock = new COI_TradeStock();
    String result = null;
    NodeList nodeList = element.getElementsByTagName("result");
    if ((nodeList != null) && (nodeList.getLength() > 0))
    {
      Node node = nodeList.item(0).getFirstChild();
      if ((node != null) && (node.getNodeType() == 3))
        result = node.getNodeValue();
    }

    if ("1".equals(result))
    {
      nodeList = element.getElementsByTagName("row");
      for (int i = 0; i < nodeList.getLength(); i++)
      {
        Element elementitem = (Element) nodeList.item(i);
        COI_TradeStockInfo stockInfo = new COI_TradeStockInfo();
        stockInfo.pos_str = elementitem.getAttribute("pos_str");
        stockInfo.market_code = elementitem.getAttribute("market_code");
        stockInfo.stock_code = elementitem.getAttribute("stock_code");
        stockInfo.stock_code = StockCodeUtil.fillStockCodeByZero(stockInfo.stock_code); //补充前面的零
        stockInfo.stockName = elementitem.getAttribute("stock_name");
        stockInfo.qty = elementitem.getAttribute("qty");
        stockInfo.availableQty = elementitem.getAttribute("qty_use");
        stockInfo.qty_on_hold = elementitem.getAttribute("qty_onhold");
        stockInfo.avg_price = elementitem.getAttribute("cost_price");
        stockInfo.real_buy_amount = elementitem.getAttribute("real_buy_amount");
        stockInfo.real_sell_amount = elementitem.getAttribute("real_sell_amount");
        stockInfo.sum_buy_amount = elementitem.getAttribute("sum_buy_amount");
        stockInfo.sum_sell_amount = elementitem.getAttribute("sum_sell_amount");
        stockInfo.correct_amount = elementitem.getAttribute("correct_amount");

        tradeStock.stockList.add(stockInfo);
      }
      tradeStock.errMsg = null;
    }
    else
    {
      nodeList = element.getElementsByTagName("err_msg");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        Node node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          tradeStock.errMsg = node.getNodeValue();
        }
      }
    }

    tradeStock.result = result;
    return tradeStock;
  }

  /**
   * Shared by today_order_response and history_order_response. Codes are padded by
   * StockCodeUtil.fillStockCodeByZero, the same step parseTradeStock and parseTradeList apply, and
   * filled_price is stored as averagePrice.
   */
  private COI_OrderMain parseOrderList(Element element)
  {
    COI_OrderMain orderMain = new COI_OrderMain();
    String result = null;
    NodeList nodeList = element.getElementsByTagName("result");
    if ((nodeList != null) && (nodeList.getLength() > 0))
    {
      Node node = nodeList.item(0).getFirstChild();
      if ((node != null) && (node.getNodeType() == 3))
        result = node.getNodeValue();
    }

    if ("1".equals(result))
    {
      nodeList = element.getElementsByTagName("row");
      for (int i = 0; i < nodeList.getLength(); i++)
      {
        Element elementitem = (Element) nodeList.item(i);
        COI_OrderInfo orderInfo = new COI_OrderInfo();

        orderInfo.pos_str = elementitem.getAttribute("pos_str");
        orderInfo.orderId = elementitem.getAttribute("order_id");
        orderInfo.marketCode = elementitem.getAttribute("market_code");

        orderInfo.stockCode = elementitem.getAttribute("stock_code");
        orderInfo.stockCode = StockCodeUtil.fillStockCodeByZero(orderInfo.stockCode);

        orderInfo.orderSide = elementitem.getAttribute("order_side");
        orderInfo.orderPrice = elementitem.getAttribute("order_price");
        orderInfo.orderQuantity = elementitem.getAttribute("order_qty");
        orderInfo.date = elementitem.getAttribute("order_date");
        orderInfo.time = elementitem.getAttribute("order_time");
        orderInfo.orderStatus = elementitem.getAttribute("order_status");
        orderInfo.filledQuantity = elementitem.getAttribute("filled_qty");
        orderInfo.averagePrice = elementitem.getAttribute("filled_price");
        orderInfo.tradeType = elementitem.getAttribute("trade_type");
        orderInfo.seat_no = elementitem.getAttribute("seat_no");

        orderMain.orderList.add(orderInfo);
      }
      orderMain.errMsg = null;
    }
    else
    {
      nodeList = element.getElementsByTagName("err_msg");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        Node node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          orderMain.errMsg = node.getNodeValue();
        }
      }
    }

    orderMain.result = result;
    return orderMain;
  }

  /**
   * Shared by the today and history trade replies. Each row's filled_price, filled_date and
   * filled_time become tradePrice, date and time.
   */
  private COI_TradeMain parseTradeList(Element element)
  {
    COI_TradeMain tradeMain = new COI_TradeMain();
    String result = null;
    NodeList nodeList = element.getElementsByTagName("result");
    if ((nodeList != null) && (nodeList.getLength() > 0))
    {
      Node node = nodeList.item(0).getFirstChild();
      if ((node != null) && (node.getNodeType() == 3))
        result = node.getNodeValue();
    }

    if ("1".equals(result))
    {
      nodeList = element.getElementsByTagName("row");
      for (int i = 0; i < nodeList.getLength(); i++)
      {
        Element elementitem = (Element) nodeList.item(i);
        COI_TradeInfo tradeInfo = new COI_TradeInfo();
        tradeInfo.orderId = elementitem.getAttribute("order_id");
        tradeInfo.stockCode = elementitem.getAttribute("stock_code");
        tradeInfo.stockCode = StockCodeUtil.fillStockCodeByZero(tradeInfo.stockCode);
        tradeInfo.marketCode = elementitem.getAttribute("market_code");
        tradeInfo.orderSide = elementitem.getAttribute("order_side");
        tradeInfo.filledQuantity = elementitem.getAttribute("filled_qty");
        tradeInfo.tradePrice = elementitem.getAttribute("filled_price");
        tradeInfo.date = elementitem.getAttribute("filled_date");
        tradeInfo.time = elementitem.getAttribute("filled_time");

        tradeMain.tradeList.add(tradeInfo);
      }
      tradeMain.errMsg = null;
    }
    else
    {
      nodeList = element.getElementsByTagName("err_msg");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        Node node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          tradeMain.errMsg = node.getNodeValue();
        }
      }
    }

    tradeMain.result = result;
    return tradeMain;
  }

  /**
   * Reads the max_buy text on success. Unlike most parsers, it does not reset errMsg there, so
   * errMsg keeps the model's default.
   */
  private COI_PowerInfo parseMaxBuy(Element element)
  {
    COI_PowerInfo powerInfo = new COI_PowerInfo();
    String result = null;
    NodeList nodeList = element.getElementsByTagName("result");
    if ((nodeList != null) && (nodeList.getLength() > 0))
    {
      Node node = nodeList.item(0).getFirstChild();
      if ((node != null) && (node.getNodeType() == 3))
        result = node.getNodeValue();
    }

    if ("1".equals(result))
    {
      nodeList = element.getElementsByTagName("max_buy");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        Node node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          powerInfo.maxBuy = node.getNodeValue();
        }
      }
    }
    else
    {
      nodeList = element.getElementsByTagName("err_msg");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        Node node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
          powerInfo.errMsg = node.getNodeValue();
      }
    }
    powerInfo.result = result;

    return powerInfo;
  }

  /**
   * Shared by the place, modify and cancel replies; on success only order_id is read.
   */
  private COI_OrderResult parseOrderResult(Element element)
  {
    COI_OrderResult orderResult = new COI_OrderResult();
    String result = null;
    NodeList nodeList = element.getElementsByTagName("result");
    if ((nodeList != null) && (nodeList.getLength() > 0))
    {
      Node node = nodeList.item(0).getFirstChild();
      if ((node != null) && (node.getNodeType() == 3))
        result = node.getNodeValue();
    }

    if ("1".equals(result))
    {
      nodeList = element.getElementsByTagName("order_id");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        Node node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          orderResult.orderId = node.getNodeValue();
        }
      }
    }
    else
    {
      nodeList = element.getElementsByTagName("err_msg");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        Node node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          orderResult.errMsg = node.getNodeValue();
        }
      }
    }

    orderResult.result = result;
    return orderResult;
  }

  /**
   * Each row's fund_account becomes accountId, and the other attributes are copied as strings
   * under matching names.
   */
  private COI_AccountMain parseAccountList(Element element)
  {
    COI_AccountMain accountMain = new COI_AccountMain();
    String result = null;
    NodeList nodeList = element.getElementsByTagName("result");
    if ((nodeList != null) && (nodeList.getLength() > 0))
    {
      Node node = nodeList.item(0).getFirstChild();
      if ((node != null) && (node.getNodeType() == 3))
        result = node.getNodeValue();
    }

    if ("1".equals(result))
    {
      nodeList = element.getElementsByTagName("row");
      if ((nodeList != null) && (nodeList.getLength() > 0))
        for (int i = 0; i < nodeList.getLength(); i++)
        {
          Element elementitem = (Element) nodeList.item(i);
          COI_AccountInfo accountInfo = new COI_AccountInfo();

          accountInfo.accountId = elementitem.getAttribute("fund_account");
          accountInfo.branch_no = elementitem.getAttribute("branch_no");
          accountInfo.client_rights = elementitem.getAttribute("client_rights");
          accountInfo.restriction = elementitem.getAttribute("restriction");
          accountInfo.account_type = elementitem.getAttribute("account_type");

          accountMain.accountList.add(accountInfo);
        }
      accountMain.errMsg = null;
    }
    else
    {
      nodeList = element.getElementsByTagName("err_msg");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        Node node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          accountMain.errMsg = node.getNodeValue();
        }
      }
    }

    accountMain.result = result;
    return accountMain;
  }

  /**
   * exch_rate and exch_rate_reverse fill rate and reversedRate. As in parseLogin, the result
   * element is required, and so is err_msg on failure.
   */
  private COI_CurrencyRateInfo parseCurrencyRate(Element element)
  {
    COI_CurrencyRateInfo currencyRate = new COI_CurrencyRateInfo();
    String result = null;
    Node resultTextNode = element.getElementsByTagName("result").item(0).getFirstChild();
    if ((resultTextNode != null) && (resultTextNode.getNodeType() == 3))
      result = resultTextNode.getNodeValue();

    if ("1".equals(result))
    {
      Node node;
      NodeList nodeList = element.getElementsByTagName("exch_rate");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          currencyRate.rate = node.getNodeValue();
        }
      }

      nodeList = element.getElementsByTagName("exch_rate_reverse");
      if ((nodeList != null) && (nodeList.getLength() > 0))
      {
        node = nodeList.item(0).getFirstChild();
        if ((node != null) && (node.getNodeType() == 3))
        {
          currencyRate.reversedRate = node.getNodeValue();
        }
      }

      currencyRate.errMsg = null;
    }
    else
    {
      Node err_msgTextNode = element.getElementsByTagName("err_msg").item(0).getFirstChild();
      if ((err_msgTextNode != null) && (err_msgTextNode.getNodeType() == 3))
      {
        currencyRate.errMsg = err_msgTextNode.getNodeValue();
      }
    }
    currencyRate.result = result;
    return currencyRate;
  }

  /**
   * Fetches quote fields for the prefixed code from QueryDataMgr. It returns null when either
   * argument is null or no rows come back, and each field falls back to an empty string when
   * missing or empty.
   */
  public QuotationStockInfo queryStockDetail(String stockCode, String marketCode, QueryDataMgr mQueryDataMgr)
  {
    String currentCode = null;
    QuotationStockInfo quotationStockInfo = new QuotationStockInfo();
    if (stockCode != null && marketCode != null)
    {
      currentCode = StockCodeUtil.marketCodeToPrefix(marketCode) + stockCode;
      stockList = mQueryDataMgr.queryStockDetail(currentCode, "1");
      if (stockList != null && stockList.size() > 0)
      {
        // Each row overwrites the same object, so with several rows the last one wins.
        for (int i = 0; i < stockList.size(); i++)
        {
          Map<String, Object> map = stockList.get(i);
          quotationStockInfo.stockName = ((map.get("Name") != null && !map.get("Name").equals("")) ? map.get("Name") : "").toString();
          quotationStockInfo.stockCode = ((map.get("Code") != null && !map.get("Code").equals("")) ? map.get("Code") : "").toString();
          // Drops the first character of Code when it is longer than one character; a
          // six-character Code keeps its last five.
          if (quotationStockInfo.stockCode != null && quotationStockInfo.stockCode.length() > 1)
          {
            quotationStockInfo.stockCode = quotationStockInfo.stockCode.substring(1);
          }
          quotationStockInfo.lotSize = ((map.get("LotSize") != null && !map.get("LotSize").equals("")) ? map.get("LotSize") : "").toString();
          quotationStockInfo.nowPrice = ((map.get("Now") != null && !map.get("Now").equals("")) ? map.get("Now") : "").toString();
          quotationStockInfo.currency = ((map.get("Currency") != null && !map.get("Currency").equals("")) ? map.get("Currency") : "").toString();
          quotationStockInfo.sell_1 = ((map.get("Sell1") != null && !map.get("Sell1").equals("")) ? map.get("Sell1") : "").toString();
          quotationStockInfo.buy_1 = ((map.get("Buy1") != null && !map.get("Buy1").equals("")) ? map.get("Buy1") : "").toString();
        }
      }
      else
      {
        quotationStockInfo = null;
      }
    }
    else
    {
      quotationStockInfo = null;
    }

    return quotationStockInfo;
  }

  /**
   * Builds ten buy and ten sell price levels from the first map returned for the stock. The trad
   * key is the upper-cased broker key, a dot and the trade login id. With no data, both lists come
   * back empty rather than null.
   */
  public StockPriceTen queryQuoteDetail(String stockCode, String marketCode, QueryDataMgr mQueryDataMgr)
  {
    StockPriceTen stockPriceTenHundSun = new StockPriceTen();
    PriceItem priceItemBuy;
    String currentCode = StockCodeUtil.marketCodeToPrefix(marketCode) + stockCode;
    String trad = TraderHelpUtil.currBrokerKey.toUpperCase() + "." + COI_TradeGlobal.tradeLoginId;
    ArrayList<Map<String, Object>> list = mQueryDataMgr.newQueryQuoteDetail(currentCode, trad);
    stockPriceTenHundSun.stockPriceTenListBuy = new ArrayList<PriceItem>();
    stockPriceTenHundSun.stockPriceTenListSell = new ArrayList<PriceItem>();
    if (list != null && list.size() > 0 && list.get(0).keySet().size() > 0)
    {
      Map<String, Object> map = list.get(0);
      // Level i reads Buy_i and BVi, and Sell_i and SVi; volumes go through
      // NumberUtil.volumeFormatNumber. For market CNY, levels 5 to 9 become "--": i = 7 shows "--"
      // on both sides, while i = 4 keeps its values.
      for (int i = 0; i < 10; i++)
      {
        priceItemBuy = new PriceItem("", (String) map.get("Buy_" + i), NumberUtil.volumeFormatNumber((String) map.get("BV" + i), 0, true));
        if (marketCode.equals("CNY") && i >= 5)
        {
          priceItemBuy = new PriceItem("", "--", "--");
        }
        stockPriceTenHundSun.stockPriceTenListBuy.add(priceItemBuy);
        PriceItem priceItemSell = new PriceItem("", (String) map.get("Sell_" + i), NumberUtil.volumeFormatNumber((String) map.get("SV" + i), 0, true));
        if (marketCode.equals("CNY") && i >= 5)
        {
          priceItemSell = new PriceItem("", "--", "--");
        }
        stockPriceTenHundSun.stockPriceTenListSell.add(priceItemSell);
      }
    }
    return stockPriceTenHundSun;
  }

}
