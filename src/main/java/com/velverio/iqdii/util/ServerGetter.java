/*
 * Resolves the gate server as a two-element array, IP first and port second, for a user session.
 * The login-server API is asked at most once a minute after a success. A successful reply is split
 * at the colon, kept in defualtStr and persisted through SharePreferenceUtil. Inside the
 * one-minute window, on a result other than "1", or on any exception, the stored pair is returned
 * instead. If nothing was ever stored, Constants.GATE_SERVER split at the colon is used.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.util.Log;

import com.velverio.iqdii.constant.Constants;

import org.json.JSONObject;

/**
 * 第一时间获取接入服务器的IP地址,并且保存到共享参数中。
 */
public class ServerGetter {

    /**
     * 上次获取IP的时间
     */
    private static long curTime = 0;

    /**
     * getDefualtIPAndPort overwrites this array's slots in place and returns the same array, so
     * callers holding an earlier result see later updates.
     */
    private static String[] defualtStr = "203.0.113.10:8200".split(":");

    private static SharePreferenceUtil mSharePreferenceUtil;

    /**
     * @param uid       用户UID
     */
    public static String[] getGateServerIp(String uid, String session, Context mContexts) {
        // Recreated on every call; getDefualtIPAndPort depends on this assignment having run
        // first.
        mSharePreferenceUtil = new SharePreferenceUtil(mContexts);
        String[] res;
        // curTime moves only after a successful fetch, so failed fetches are retried on the next
        // call.
        if ((System.currentTimeMillis() - curTime < 60000)) {
            res = getDefualtIPAndPort();//一分钟之内的不需要再次获取IP
        } else {
            String URL = Constants.GATE_GET_SERVER + "/api/loginserver.ashx?uid=" + uid + "&sessionid=" + session;
            System.out.println("ServerGetter:" + URL);
            String jsonStr = HttpUtil.get(URL);
            try {
                // The body is parsed twice; a non-JSON body or a missing key throws and is handled
                // by the catch below.
                if (new JSONObject(jsonStr).getString("result").equals("1")) {
                    res = new JSONObject(jsonStr).getJSONObject("data").getString("gate_server").split(":");
                    setDefualtIPAndPort(res); //将默认IP和Port存到共享参数中
                    curTime = System.currentTimeMillis();
                } else {
                    res = getDefualtIPAndPort();
                }
            } catch (Exception e) {
                Log.i("ddd", e.getMessage());
                res = getDefualtIPAndPort();
            }
        }
        return res;
    }

    private static String[] getDefualtIPAndPort() {
        if (mSharePreferenceUtil.getString("DefualtIP", "-1").equals("-1")) {
            return Constants.GATE_SERVER.split(":");
        } else {
            defualtStr[0] = mSharePreferenceUtil.getString("DefualtIP", "-1");
            defualtStr[1] = mSharePreferenceUtil.getString("DefualtPort", "-1");
            return defualtStr;
        }
    }

    /**
     * 将默认IP和Port保存到共享参数中
     */
    private static void setDefualtIPAndPort(String[] mDefualtStr) {
        defualtStr = mDefualtStr;
        mSharePreferenceUtil.setString("DefualtIP", defualtStr[0]);
        mSharePreferenceUtil.setString("DefualtPort", defualtStr[1]);
    }

}
