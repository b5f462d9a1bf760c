/*
 * Static helpers for the account-settings requests: changing the phone, changing the password,
 * sending a password-recovery code and resetting the password by phone. Each one appends a fixed
 * endpoint path to Constants.PRICE_SERVER and adds the query parameters with HttpUtil.toUrl. It
 * then posts the request bean as JSON and parses the reply into an untyped Msg. Any exception
 * along the way is replaced by a Msg holding a negative result and a parse-failure message. The
 * two phone-code methods use -1 for that case and the others use -88, so callers that check codes
 * must allow for both.
 */
package com.velverio.iqdii.me;

import com.google.gson.Gson;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.login.bean.ReqFindPasswordForPhone;
import com.velverio.iqdii.login.bean.ReqReinstallPassword;
import com.velverio.iqdii.me.bean.ReqChangePassword;
import com.velverio.iqdii.me.bean.ReqVerificationCode;
import com.velverio.iqdii.me.bean.ReqVerificationCodeNew;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.Msg;

/**
 * 数据处理类
 * 用户设置相关的网络数据请求处理
 */

public class UserManager {

    /**
     * 接口名称：设置页面请求手机验证码
     *
     * @param mReqVerificationCode ReqVerificationCode
     * @param params               ReqParams
     */
    public static Msg requestVerificationCode(
            ReqVerificationCode mReqVerificationCode, ReqParams params) {
        Msg mResPonseMsg = null;
        String ResultString = "";
        String Path = new StringBuilder(String.valueOf(Constants.PRICE_SERVER))
                .append("/jybapp/user-settings/ch-phone").toString();
        String Url = HttpUtil.toUrl(Path, params);
        try {
            // The reply is parsed as a raw Msg, so any payload is not converted into a specific
            // bean type. An empty body makes Gson return null without throwing, and then null is
            // returned.
            ResultString = HttpUtil.postJosn(Url, mReqVerificationCode);
            // 获取返回的数据转换成数据对象
            mResPonseMsg = new Gson().fromJson(ResultString, Msg.class);
        } catch (Exception e) {
            // Only thrown exceptions reach this fallback, which sets result -1.
            mResPonseMsg = new Msg();
            mResPonseMsg.setResult(-1);
            mResPonseMsg.setMsg("数据解析失败");
        }
        return mResPonseMsg;
    }

    /**
     * 接口名称：设置页面请求手机验证码
     *
     * @param mReqVerificationCode ReqVerificationCodeNew
     * @param params               ReqParams
     */
    public static Msg requestVerificationCodeNew(
            ReqVerificationCodeNew mReqVerificationCode, ReqParams params) {
        // Posts to the same ch-phone endpoint as requestVerificationCode and differs only in the
        // request bean it serialises.
        Msg mResPonseMsg = null;
        String ResultString = "";
        String Path = new StringBuilder(String.valueOf(Constants.PRICE_SERVER))
                .append("/jybapp/user-settings/ch-phone").toString();
        String Url = HttpUtil.toUrl(Path, params);
        try {
            ResultString = HttpUtil.postJosn(Url, mReqVerificationCode);
            // 获取返回的数据转换成数据对象
            mResPonseMsg = new Gson().fromJson(ResultString, Msg.class);
        } catch (Exception e) {
            mResPonseMsg = new Msg();
            mResPonseMsg.setResult(-1);
            mResPonseMsg.setMsg("数据解析失败");
        }
        return mResPonseMsg;
    }

    /**
     * 修改密码接口
     *
     * @param mReqChangePassword ReqChangePassword
     * @param params             ReqParams
     */
    public static Msg requestChangePassword(
            ReqChangePassword mReqChangePassword, ReqParams params) {
        Msg mResPonseMsg = null;
        String ResultString = "";
        String Path = new StringBuilder(String.valueOf(Constants.PRICE_SERVER))
                .append("/jybapp/user-settings/ch-userpass").toString();
        String Url = HttpUtil.toUrl(Path, params);
        try {
            ResultString = HttpUtil.postJosn(Url, mReqChangePassword);
            // 获取返回的数据转换成数据对象
            mResPonseMsg = new Gson().fromJson(ResultString, Msg.class);
        } catch (Exception e) {
            mResPonseMsg = new Msg();
            // This method and the two below use -88 rather than -1 to mark a failed request or
            // parse.
            mResPonseMsg.setResult(-88);
            mResPonseMsg.setMsg("数据解析失败");
        }
        return mResPonseMsg;
    }

    /**
     * 接口名称：忘记密码，发送手机验证码
     *
     * @param mReqFindPasswordForPhone ReqFindPasswordForPhone
     * @param params                   ReqParams
     */
    public static Msg requestFindPasswordForPhone(
            ReqFindPasswordForPhone mReqFindPasswordForPhone, ReqParams params) {
        Msg mResPonseMsg = null;
        String ResultString = "";
        // Endpoint for sending the recovery code to a phone. The mixed-case path segment is sent
        // exactly as written.
        String Path = new StringBuilder(String.valueOf(Constants.PRICE_SERVER))
                .append("/jybapp/user-settings/sendMobileCode").toString();
        String Url = HttpUtil.toUrl(Path, params);
        try {
            ResultString = HttpUtil.postJosn(Url, mReqFindPasswordForPhone);
            // 获取返回的数据转换成数据对象
            mResPonseMsg = new Gson().fromJson(ResultString, Msg.class);
        } catch (Exception e) {
            mResPonseMsg = new Msg();
            mResPonseMsg.setResult(-88);
            mResPonseMsg.setMsg("数据解析失败");
        }
        return mResPonseMsg;
    }

    /**
     * 接口名称：通过手机重置密码
     *
     * @param mReqReinstallPassword ReqReinstallPassword
     * @param params                ReqParams
     */
    public static Msg requestReinstallPassword(
            ReqReinstallPassword mReqReinstallPassword, ReqParams params) {
        Msg mResPonseMsg = null;
        String ResultString = "";
        // Endpoint for resetting the password with a phone code. The result is built and reported
        // the same way as in the other methods.
        String Path = new StringBuilder(String.valueOf(Constants.PRICE_SERVER))
                .append("/jybapp/user-settings/BackPassWordByMobile").toString();
        String Url = HttpUtil.toUrl(Path, params);
        try {
            ResultString = HttpUtil.postJosn(Url, mReqReinstallPassword);
            // 获取返回的数据转换成数据对象
            mResPonseMsg = new Gson().fromJson(ResultString, Msg.class);
        } catch (Exception e) {
            mResPonseMsg = new Msg();
            mResPonseMsg.setResult(-88);
            mResPonseMsg.setMsg("数据解析失败");
        }
        return mResPonseMsg;
    }

}
