/*
 * Keeps the signed-in user's state in static fields and makes the account HTTP calls: register,
 * login, third-party login and bind, verification code, phone binding, opening the seven-day
 * market package, user-type lookup and the server price list. Each request method builds its URL
 * with HttpUtil.toUrl from a path and the shared ReqParams. It parses the JSON reply with Gson
 * into a Msg and turns parse errors and empty replies into a Msg with a negative result code. The
 * static fields are shared across the process. saveMarketUserInfo writes them to shared
 * preferences, and restoreMarketUserInfo reads them back and then saves again. The methods that
 * read loginInfo.uid need loginInfo to be set first.
 */
package com.velverio.iqdii.login;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.bean.LoginInfo;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.Req3Bind;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqBaseLogin;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.datamanager.bean.UserChannel;
import com.velverio.iqdii.login.bean.ReqApplyPkg;
import com.velverio.iqdii.login.bean.ReqOnlyVerificationCode;
import com.velverio.iqdii.login.bean.ReqUserRegist;
import com.velverio.iqdii.me.bean.ReqVerificationCode;
import com.velverio.iqdii.trade.bean.BindInfo;
import com.velverio.iqdii.trade.bean.BrokerInfo;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MarketUserManager {

    /**
     * Shared user record. Every save step and the package-apply requests dereference it, so it
     * must be non-null before they run.
     */
    public static LoginInfo loginInfo;//登录用户信息

    /**
     * The key used to save this list includes loginInfo.uid, so each uid has its own stored list.
     */
    public static ArrayList<UserChannel> userChannels = new ArrayList<>();//行情渠道

    /**
     * 当前使用的行情类型
     *
     */
    public interface MARKET_TYPE {
        public final static int MARKET_DELAY = 0; //延时(BMP)
        public final static int MARKET_BMP = 1;  //实时(BMP)
        public final static int MARKET_REAL = 2; //实时(7)
    }

    /**
     * Default before any restore. restoreMarketUserInfo falls back to 0 (MARKET_DELAY) when
     * nothing is stored, and clearLoginInfo sets 1 (MARKET_BMP).
     */
    public static int marketType = MARKET_TYPE.MARKET_BMP;

    /**
     * Saved and restored under the key "user_broker_a_with_uid" together with the uid.
     */
    public static ArrayList<BindInfo> mBindInfos = new ArrayList<>();//A股交易帐号信息

    /**
     * Saved and restored under the key "user_broker_h_with_uid" together with the uid.
     */
    public static ArrayList<BrokerInfo> mBrokerInfos = new ArrayList<>();//H股交易帐号信息


    /**
     * 注册：先检查用户名是否已存在，未存在时再注册
     *
     * @param reqRegist
     * @param commParams
     */
    public static Msg regist(ReqUserRegist reqRegist, ReqParams commParams) {
        // The first request checks whether the name is taken, sending the same registration body;
        // the second request registers.
        String TestingPath = Constants.PRICE_SERVER + "/jybapp/registration/UserNameExists";
        String TestingUrl = HttpUtil.toUrl(TestingPath, commParams);
        int testingResult;
        try {
            String TestingResultString = HttpUtil.postJosn(TestingUrl, reqRegist);
            Msg mTestingMsg = new Gson().fromJson(TestingResultString, Msg.class);
            // A null or empty reply makes mTestingMsg null, and the NPE here is caught and mapped
            // to -1.
            testingResult = mTestingMsg.getResult();
            mTestingMsg.getMsg();
        } catch (Exception e) {
            Msg mMsg = new Msg();
            mMsg.setResult(-1);
            mMsg.setMsg("数据解析失败");
            return mMsg;
        }
        // Example: a check result of 0 leads to the register call, 1 returns -88 "already
        // registered", and any other value such as 2 returns -1.
        if (testingResult == 0) {
            String path = "/jybapp/registration/JybRegister";
            String url = HttpUtil.toUrl(Constants.PRICE_SERVER + path,
                    commParams);
            IQDIILog.e("用户注册post请求", url);
            try {
                String resultString = HttpUtil.postJosn(url, reqRegist);
                IQDIILog.e("用户注册结果", "" + resultString);
                Msg mMsg = new Gson().fromJson(resultString, Msg.class);
                // Gson returns null for a null or empty body; throwing here sends that case to the
                // -1 handler below.
                if (mMsg == null) throw new IllegalStateException("empty response");
                return mMsg;
            } catch (Exception e) {
                Msg mMsg = new Msg();
                mMsg.setResult(-1);
                mMsg.setMsg("数据解析失败");
                return mMsg;
            }
        } else if (testingResult == 1) {
            Msg mMsg = new Msg();
            mMsg.setResult(-88);
            mMsg.setMsg("该用户已被注册");
            return mMsg;
        } else {
            Msg mMsg = new Msg();
            mMsg.setResult(-1);
            mMsg.setMsg("数据解析失败");
            return mMsg;
        }
    }

    /**
     * 第三方 绑定
     */
    public static Msg<Res3Login> bindBy3rd(Req3Bind req3Bind, ReqParams commParams) {
        // Unlike regist, this method and loginBy3rd and baseLogin pass no check step; a single
        // POST decides the outcome.
        String path = "/jybapp/user-settings/3rd-bind";
        String url = HttpUtil.toUrl(Constants.PRICE_SERVER + path, commParams);

        // This call is outside the try, so an exception from it propagates to the caller. A failed
        // request gives a null body, which, like an empty body or a parse error, is mapped to -1.
        String resultString = HttpUtil.postJosn(url, req3Bind);

        IQDIILog.e("第三方绑定 result", "" + resultString);

        // The TypeToken keeps the generic type, so the data field is parsed as Res3Login rather
        // than as a plain map.
        Msg<Res3Login> msg = null;
        try {
            Gson gson = new Gson();
            msg = gson.fromJson(resultString, new TypeToken<Msg<Res3Login>>() {
            }.getType());
            if (msg == null) throw new IllegalStateException("empty response");
        } catch (Exception e) {
            msg = new Msg<Res3Login>();
            msg.setResult(-1);
            msg.setMsg("数据解析失败");
            IQDIILog.e("数据解析失败", "" + e.getMessage());
        }
        return msg;
    }

    /**
     * 第三方 登录
     */
    public static Msg<Res3Login> loginBy3rd(Req3Login req3Login, ReqParams commParams) {
        // Sends the third-party channel, uid and token that an AuthResult success supplies,
        // through the Req3Login body.
        String path = "/jybapp/login/3rd-login";
        String url = HttpUtil.toUrl(Constants.PRICE_SERVER + path, commParams);

        // Same handling as bindBy3rd: a null or empty body and parse errors become -1.
        String resultString = HttpUtil.postJosn(url, req3Login);

        IQDIILog.e("第三方登录", "" + resultString);

        Msg<Res3Login> msg = null;
        try {
            msg = new Gson().fromJson(resultString, new TypeToken<Msg<Res3Login>>() {
            }.getType());
            if (msg == null) throw new IllegalStateException("empty response");
        } catch (Exception e) {
            msg = new Msg<Res3Login>();
            msg.setResult(-1);
            msg.setMsg("数据解析失败");
            IQDIILog.e("数据解析失败", "" + e.getMessage());
        }
        return msg;
    }

    /**
     * 普通登录
     *
     * @param reqBaseLogin
     * @param commParams
     */
    public static Msg<Res3Login> baseLogin(ReqBaseLogin reqBaseLogin, ReqParams commParams) {
        // Plain username and password login; it returns the same Msg<Res3Login> shape as the
        // third-party login.
        String path = Constants.PRICE_SERVER + "/jybapp/login/base-login";
        String url = HttpUtil.toUrl(path, commParams);
        // This call is outside the try, so an exception thrown by it reaches the caller, while a
        // null reply is caught below and mapped to -1.
        String resultString = HttpUtil.postJosn(url, reqBaseLogin);
        Msg<Res3Login> mMsg = null;
        try {
            mMsg = new Gson().fromJson(resultString, new TypeToken<Msg<Res3Login>>() {
            }.getType());
            if (mMsg == null) throw new IllegalStateException("empty response");
        } catch (Exception e) {
            mMsg = new Msg<Res3Login>();
            mMsg.setResult(-1);
            mMsg.setMsg("数据解析失败");
            IQDIILog.e("数据解析失败", "" + e.getMessage());
        }
        return mMsg;
    }


    /**
     * 服务器价格表
     *
     * @return Msg
     */
    public static Msg<GGT> getServerPrice(ReqParams commParams) {
        // Unlike the other requests, this one uses a GET to a fixed Constants.URL75 address rather
        // than a path under PRICE_SERVER.
        String url = HttpUtil.toUrl(Constants.URL75, commParams);
        // Also unguarded; on parse failure or a null or empty body the result is -1 with no message
        // set.
        String resultString = HttpUtil.get(url);

        Msg<GGT> mMsg = null;
        try {
            mMsg = new Gson().fromJson(resultString, new TypeToken<Msg<GGT>>() {
            }.getType());
            if (mMsg == null) throw new IllegalStateException("empty response");

        } catch (Exception e) {
            mMsg = new Msg<GGT>();
            mMsg.setResult(-1);

        }
        return mMsg;
    }

    /**
     * 获取验证码
     *
     * @param mReqOnlyVerificationCode
     * @param commParams
     */
    public static Msg getVerificationCode(ReqOnlyVerificationCode mReqOnlyVerificationCode, ReqParams commParams) {
        // Both the POST and the parse sit inside the try, so a network exception also comes back
        // as -1 rather than propagating.
        String Path = Constants.PRICE_SERVER + "/jybapp/registration/MsgVerifyCode";
        String Url = HttpUtil.toUrl(Path, commParams);
        Msg msg = null;
        try {
            String ResultString = HttpUtil.postJosn(Url, mReqOnlyVerificationCode);
            msg = new Gson().fromJson(ResultString, Msg.class);
            if (msg == null) throw new IllegalStateException("empty response");
        } catch (Exception e) {
            msg = new Msg();
            msg.setResult(-1);
            msg.setMsg("数据解析失败");
        }
        return msg;

    }

    /**
     * 绑定手机号，成功后开通7天行情
     *
     * @param mReqVerificationCode
     * @param commParams
     */
    public static Msg bindPhoneAndGetSevenMarket(ReqVerificationCode mReqVerificationCode, ReqParams commParams) {
        // Chains two requests, stopping at the first failure. Example: if ch-phone returns result
        // 1, the applypkg reply is returned; if it returns 0, that ch-phone Msg is returned
        // unchanged.
        String path = "/jybapp/user-settings/ch-phone";
        String Url = HttpUtil.toUrl(Constants.PRICE_SERVER + path, commParams);
        Msg msg = null;
        String ResultString;
        try {
            ResultString = HttpUtil.postJosn(Url, mReqVerificationCode);
            msg = new Gson().fromJson(ResultString, Msg.class);
            if (msg == null) throw new IllegalStateException("empty response");
        } catch (Exception e) {
            msg = new Msg();
            msg.setResult(-88);
            msg.setMsg("绑定手机数据解析失败");
            // Returning here means a failed phone bind gives -88 and the package request is never
            // sent.
            return msg;
        }
        if (msg.getResult() == 1) {
            String sevenMarketPath = "/jybapp/service/applypkg";
            Url = HttpUtil.toUrl(Constants.PRICE_SERVER + sevenMarketPath, commParams);
            try {
                // The package code sent depends on which application package is running, and each
                // branch posts the current uid.
                if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                    // A null loginInfo throws an NPE here, which the catch below turns into -89.
                    ResultString = HttpUtil.postJosn(Url, new ReqApplyPkg(MarketUserManager.loginInfo.uid, "30900"));
                } else {
                    ResultString = HttpUtil.postJosn(Url, new ReqApplyPkg(MarketUserManager.loginInfo.uid, "30200"));
                }
                msg = new Gson().fromJson(ResultString, Msg.class);
                if (msg == null) throw new IllegalStateException("empty response");
            } catch (Exception e) {
                msg = new Msg();
                // -89 marks failure of the second step, so callers can tell it apart from -88,
                // which marks failure of the phone bind.
                msg.setResult(-89);
                msg.setMsg("获取7天行情数据解析失败");
            }
        }
        return msg;
    }

    /**
     * 绑定手机号
     *
     * @param mReqVerificationCode
     * @param commParams
     */
    public static Msg bindPhone(ReqVerificationCode mReqVerificationCode, ReqParams commParams) {
        // Same request as the first step of bindPhoneAndGetSevenMarket, without the follow-up
        // package request.
        String path = "/jybapp/user-settings/ch-phone";
        String Url = HttpUtil.toUrl(Constants.PRICE_SERVER + path, commParams);
        Msg msg = null;
        try {
            String ResultString = HttpUtil.postJosn(Url, mReqVerificationCode);
            // There is no null check on the parse result, so callers must handle a null return
            // when the reply body is null or empty.
            msg = new Gson().fromJson(ResultString, Msg.class);
        } catch (Exception e) {
            msg = new Msg();
            msg.setResult(-88);
            msg.setMsg("绑定手机数据解析失败");
        }
        return msg;
    }

    /**
     * 开通7天行情
     *
     * @param commParams
     */
    public static Msg openSevenMarket(ReqParams commParams) {
        // Sends the same request as the second step of bindPhoneAndGetSevenMarket, and returns -89
        // if it fails.
        String sevenMarketPath = "/jybapp/service/applypkg";
        String SevenMarketUrl = HttpUtil.toUrl(Constants.PRICE_SERVER + sevenMarketPath, commParams);
        Msg msg = null;
        String ResultString;
        try {
            if ("com.velverio.iqdii".equals(BaseApplaction.curentPKGName)) {
                ResultString = HttpUtil.postJosn(SevenMarketUrl, new ReqApplyPkg(MarketUserManager.loginInfo.uid, "30900"));
            } else {
                ResultString = HttpUtil.postJosn(SevenMarketUrl, new ReqApplyPkg(MarketUserManager.loginInfo.uid, "30200"));
            }
            msg = new Gson().fromJson(ResultString, Msg.class);
            if (msg == null) throw new IllegalStateException("empty response");
        } catch (Exception e) {
            msg = new Msg();
            msg.setResult(-89);
            msg.setMsg("获取7天行情数据解析失败");
        }
        return msg;
    }

    /**
     * 查询用户名类型，结果放在msg中
     *
     * @param commParams
     * @param UserName   用户名
     */
    public static Msg testNameSpecification(ReqParams commParams, String UserName) {
        String Path = Constants.PRICE_SERVER + "/jybapp/login/GetUserType";
        String Url = HttpUtil.toUrl(Path, commParams);
        // The user name is joined to the URL as a raw string, with no encoding applied to it.
        String finalUrl = Url + "&userName=" + UserName;
        Msg msg = null;
        try {
            String ResultString = HttpUtil.get(finalUrl);
            msg = new Gson().fromJson(ResultString, Msg.class);
            // The msg text is replaced by the reply's "type" field. A missing "type" key throws
            // JSONException and a null msg throws NPE, and both become -1.
            msg.setMsg(new JSONObject(ResultString).getString("type"));
            System.out.println("");
        } catch (Exception e) {
            msg = new Msg();
            msg.setResult(-1);
            msg.setMsg("数据解析失败");
        }
        return msg;
    }


    /**
     * 存储整个用户信息
     */
    public static void saveMarketUserInfo(Context mContext) {
        // Requires loginInfo to be non-null; this method has no try, so an NPE here reaches the
        // caller.
        SharePreferenceUtil mShareUtil = new SharePreferenceUtil(mContext);
        String mString = new Gson().toJson(loginInfo);
        mShareUtil.setString("market_user_logininfo", mString);
        // Keys are suffixed with the uid, so switching users keeps each user's market type and
        // channels apart.
        mShareUtil.setInt("market_type_with_uid" + loginInfo.uid, marketType);
        mShareUtil.setObjectByJSON("user_channel_with_uid" + loginInfo.uid, userChannels);

        // These two lists go through an overload that takes the uid as a separate argument, which
        // differs from the concatenated keys above.
        mShareUtil.setObjectByJSON("user_broker_a_with_uid", loginInfo.uid, mBindInfos);
        mShareUtil.setObjectByJSON("user_broker_h_with_uid", loginInfo.uid, mBrokerInfos);
    }

    /**
     * 恢复整个用户信息
     */
    public static void restoreMarketUserInfo(Context mContext) {
        try {
            SharePreferenceUtil mShareUtil = new SharePreferenceUtil(mContext);
            String tempString = mShareUtil.getString("market_user_logininfo", "");
            // With no stored record, an empty LoginInfo is created, so loginInfo.uid below refers
            // to that empty object.
            if (!tempString.equals("")) {
                Gson mGson = new Gson();
                MarketUserManager.loginInfo = mGson.fromJson(tempString, LoginInfo.class);
            } else {
                MarketUserManager.loginInfo = new LoginInfo();
            }
            // The default is 0 (MARKET_DELAY), so a uid with no saved type starts on delayed
            // quotes.
            marketType = mShareUtil.getInt("market_type_with_uid" + loginInfo.uid, 0);
            // The empty list passed in is the fallback when no channels are stored for this uid.
            userChannels = (ArrayList<UserChannel>) mShareUtil.getObjectByJSON("user_channel_with_uid" + loginInfo.uid, new ArrayList<UserChannel>(), new TypeToken<ArrayList<UserChannel>>() {
            }.getType());
            String mString = mShareUtil.getString("user_broker_a_with_uid", loginInfo.uid, "");
            // An empty string means nothing was saved, and the list is reset to empty rather than
            // left holding the previous values.
            if (!mString.equals("")) {
                Gson mGson = new Gson();
                mBindInfos = mGson.fromJson(mString, new TypeToken<ArrayList<BindInfo>>() {
                }.getType());
            } else {
                mBindInfos = new ArrayList<BindInfo>();
            }

            String mString1 = mShareUtil.getString("user_broker_h_with_uid", loginInfo.uid, "");
            if (!mString1.equals("")) {
                Gson mGson = new Gson();
                mBrokerInfos = mGson.fromJson(mString1, new TypeToken<ArrayList<BrokerInfo>>() {
                }.getType());
            } else {
                mBrokerInfos = new ArrayList<BrokerInfo>();
            }


        } catch (Exception e) {
            // Only loginInfo is reset on error; the fields assigned before the failing step keep
            // their new values and the later ones keep their old ones.
            MarketUserManager.loginInfo = new LoginInfo();
        }
        // Saving right after restoring writes back any defaults created above, including a fresh
        // LoginInfo.
        saveMarketUserInfo(mContext);
    }

    public static void clearLoginInfo(Context mContext) {
        // Resets the existing object in place, so loginInfo must already be non-null.
        MarketUserManager.loginInfo.init();
        // 1 is MARKET_BMP, matching the static default and not the 0 used by restore.
        MarketUserManager.marketType = 1;
        MarketUserManager.userChannels = new ArrayList<>();
        // The two trade account lists are left unchanged and are saved again here, along with the
        // reset fields.
        saveMarketUserInfo(mContext);

    }


}
