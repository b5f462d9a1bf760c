/*
 * Wraps one private SharedPreferences file holding settings, server addresses, per-user flags and
 * cached JSON. Writes go either through the generic flag-keyed setters, which open a fresh editor,
 * or through the named setters, which reuse the editor created in the constructor. Every write
 * commits at once, so the value is readable as soon as the setter returns. Per-user variants build
 * the key by appending the uid directly to the flag, and list-like values are stored as
 * "||"-joined strings or as Gson JSON.
 */
package com.velverio.iqdii.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.constant.TraderHelpUtil.HqAccountType;
import com.velverio.iqdii.datamanager.bean.ResGetHGT;
import com.velverio.iqdii.login.MarketUserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Silences the lint check that flags the constructor's edit() call, which is never followed by a
 * commit there.
 */
@SuppressLint("CommitPrefEdits")
public class SharePreferenceUtil {


    private SharedPreferences sp;
    /**
     * Shared by the named setters; each one puts a single key and commits it, so nothing stays
     * pending on this editor between calls.
     */
    private SharedPreferences.Editor editor;

    public static final String FLAG_CURRENT_TRADE_H = "current_trade_h";
    public static final String FLAG_CURRENT_TRADE_A = "current_trade_a";
    public static final String FLAG_USER_BROKER_H_WITH_UID = "user_broker_h_with_uid";
    public static final String FLAG_USER_BROKER_A_WITH_UID = "user_broker_a_with_uid";
    public static final String FLAG_HISTORY_BROKER = "history_broker";

    public static final String FLAG_USER_CHANNEL_WITH_UID = "user_channel_with_uid";
    public static final String FLAG_MARKET_TYPE_WITH_UID = "market_type_with_uid";

    public static final String FLAG_MARKET_USER_LOGININFO = "market_user_logininfo";

    public static final String FLAG_REMEMBER_ACCOUNT = "remenber_account";


    public SharePreferenceUtil(Context mContext) {
        // Opened by a fixed name in MODE_PRIVATE, so every instance reads and writes the same
        // file.
        sp = mContext.getSharedPreferences("IQDIISHAREPREFERENCES", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public String getString(String flag, String defValue) {
        return sp.getString(flag, defValue);
    }

    /**
     * The key is flag + uid with no separator; for example flag "market_type_with_uid" and uid
     * "42" read the key "market_type_with_uid42".
     */
    public String getString(String flag, String uid, String defValue) {
        return sp.getString(flag + uid, defValue);
    }

    public boolean getBoolean(String flag, boolean defValue) {
        return sp.getBoolean(flag, defValue);
    }

    public int getInt(String flag, int defValue) {
        return sp.getInt(flag, defValue);
    }

    /**
     * Opens a new editor on each call, independent of the shared editor field.
     */
    public void setString(String flag, String value) {
        sp.edit().putString(flag, value).commit();
    }

    /**
     * Writes the same concatenated key that getString(flag, uid, defValue) reads.
     */
    public void setString(String flag, String uid, String value) {
        sp.edit().putString(flag + uid, value).commit();
    }

    public void setBoolean(String flag, boolean value) {
        sp.edit().putBoolean(flag, value).commit();
    }

    public void setInt(String flag, int value) {
        sp.edit().putInt(flag, value).commit();
    }

    /**
     * Serializes obj with Gson and stores the JSON text under flag through setString.
     */
    public void setObjectByJSON(String flag, Object obj) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(obj);
        setString(flag, jsonData);
    }

    /**
     * Passes flag + uid to the two-argument setString, so the JSON lands under the key the
     * three-argument getString reads.
     */
    public void setObjectByJSON(String flag, String uid, Object obj) {
        Gson gson = new Gson();
        String jsonData = gson.toJson(obj);
        setString(flag + uid, jsonData);
    }

    /**
     * defObj is serialized first so that an absent key parses back into a fresh copy of the
     * default; there is no uid overload, so reading a uid-keyed value needs the concatenated flag
     * here.
     */
    public Object getObjectByJSON(String flag, Object defObj, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(getString(flag, gson.toJson(defObj)), type);
    }

    public void setPasswd(String passwd) {
        editor.putString("passwd", passwd);
        editor.commit();
    }

    public String getPasswd() {
        return sp.getString("passwd", "");
    }

    public void setGgt(String ggt) {
        editor.putString("ggt", ggt);
        editor.commit();
    }

    public String getGgt() {
        return sp.getString("ggt", "");
    }

    public void setPriceServer(String priceServer) {
        editor.putString("price_server", priceServer);
        editor.commit();
    }

    public String getPriceServer() {
        return sp.getString("price_server", "http://quote-data.example");
    }

    public void setNewsServer(String priceServer) {
        editor.putString("news_server", priceServer);
        editor.commit();
    }

    public String getNewsServer() {
        return sp.getString("news_server", "http://service.example");
    }

    public void setF10Server(String f10Server) {
        editor.putString("f10_server", f10Server);
        editor.commit();
    }

    public String getF10Server() {
        return sp.getString("f10_server", "http://quote-data.example");
    }

    public void setCurrentJYBLoginName(String name) {
        editor.putString("CurrentJYBLoginName", name);
        editor.commit();
    }

    public String getCurrentJYBLoginName() {
        return sp.getString("CurrentJYBLoginName", "");
    }


    public void setjyqServer(String priceServer) {
        editor.putString("jyq_server", priceServer);
        editor.commit();
    }

    public String getjyqServer() {
        return sp.getString("jyq_server", "http://service.example");
    }

    public void setGateServer(String priceServer) {
        editor.putString("gate_server", priceServer);
        editor.commit();
    }

    public String getGateServer() {
        // Falls back to Constants.DEFAULT_GATE_SERVER when nothing has been saved.
        return sp.getString("gate_server", Constants.DEFAULT_GATE_SERVER);
    }

    public void setRdsServer(String rds) {
        editor.putString("rds_server", rds);
        editor.commit();
    }

    public String getRdsServer() {
        return sp.getString("rds_server", Constants.DEFAULT_RDS_SERVER);
    }

    /**
     * Appends uid to a "||"-joined list, so saving "a" and then "b" gives "||a||b". The check is a
     * substring test on the whole string, and the list is rewritten and committed even when
     * unchanged.
     */
    public void setLogeUID(String uid) {
        String users = getLogeUID();
        if (!users.contains(uid)) {
            users = users + "||" + uid;
        }
        editor.putString("setLogeUID", users);
        editor.commit();
    }

    public String getLogeUID() {
        return sp.getString("setLogeUID", "");
    }

    /**
     * Same "||"-joined append as setLogeUID, kept under the key HasReadDisclaimer.
     */
    public void setHasReadDisclaimer(String bkrchkcode) {
        String haas = getHasReadDisclaimer();
        if (!haas.contains(bkrchkcode)) {
            haas = haas + "||" + bkrchkcode;
        }
        editor.putString("HasReadDisclaimer", haas);
        editor.commit();
    }

    public String getHasReadDisclaimer() {
        return sp.getString("HasReadDisclaimer", "");
    }

    /**
     * Per-user list kept under "ReadNewsID_" + uid; each id is added with a "||" prefix unless it
     * already appears as a substring.
     */
    public void setReadNewsID(String id, String uid) {
        String readnitems = getReadNewsID(uid);
        if (!readnitems.contains(id)) {
            readnitems = readnitems + "||" + id;
        }

        // Once the list exceeds 1201 characters, only the last 1200 are kept, dropping the oldest
        // ids. For example, a 1250-character string keeps characters 50 to 1249, so the cut can
        // split an id.
        if (readnitems.length() > 1201) {
            readnitems = readnitems.substring(readnitems.length() - 1200, readnitems.length());
        }
        editor.putString("ReadNewsID_" + uid, readnitems);
        editor.commit();
    }

    public String getReadNewsID(String uid) {
        return sp.getString("ReadNewsID_" + uid, "");
    }

    public boolean isFristTime() {
        return sp.getBoolean("fristTime", true);
    }

    public void setFristTime(boolean fristTime) {
        editor.putBoolean("fristTime", fristTime);
        editor.commit();
    }

    /**
     * Keyed by the raw uid itself, with true as the default for a user never marked.
     */
    public boolean isFristTimeUser(String uid) {
        return sp.getBoolean(uid, true);
    }

    public void setFristTimeUser(String uid, boolean fristTimeUser) {
        editor.putBoolean(uid, fristTimeUser);
        editor.commit();
    }

    /**
     * True when the logged-in uid from MarketUserManager.loginInfo is not yet in the setLogeUID
     * list.
     */
    public boolean needShareWB() {
        String users = getLogeUID();
        if (!users.contains(MarketUserManager.loginInfo.uid)) {
            return true;
        }
        return false;
    }

    public boolean isFristTimeShow() {
        return sp.getBoolean("fristTimeShow", true);
    }

    public void setFristTimeShow(boolean fristTime) {
        editor.putBoolean("fristTimeShow", fristTime);
        editor.commit();
    }

    public boolean isFristTimeShow2() {
        return sp.getBoolean("fristTimeShow2", true);
    }

    public void setFristTimeShow2(boolean fristTime) {
        editor.putBoolean("fristTimeShow2", fristTime);
        editor.commit();
    }

    public boolean isFristTimeShowBigChart() {
        return sp.getBoolean("fristTimeShowBigChart", true);
    }

    public void setFristTimeShowBigChart(boolean fristTime) {
        editor.putBoolean("fristTimeShowBigChart", fristTime);
        editor.commit();
    }


    public void setService(String service) {
        editor.putString("service", service);
        editor.commit();
    }

    public String getService() {
        return sp.getString("service", "");
    }

    public void setCurrentTradeID(String currentTrade) {
        editor.putString("currentTradeID", currentTrade);
        editor.commit();
    }

    public String getCurrentTradeID() {
        return sp.getString("currentTradeID", "");
    }

    /**
     * 设置用户的行情账号信息
     * @param type TYPE_REALTIME:实时 TYPE_DELAYTIME:延时 TYPE_NON:无权限
     */
    public void setHqAccoutType(HqAccountType type,String userId) {
        String strResult=null;
        // TYPE_DELAYTIME and TYPE_NON are both stored as "delayTime", so getHqAccoutType cannot
        // tell them apart. Any other value leaves strResult null.
        if(type == HqAccountType.TYPE_REALTIME){
            strResult = "realTime";
        }else if(type == HqAccountType.TYPE_DELAYTIME){
            strResult = "delayTime";
        }else if(type == HqAccountType.TYPE_NON){
            strResult = "delayTime";
        }

        editor.putString("hqType_"+userId, strResult);
        editor.commit();
    }

    public HqAccountType getHqAccoutType(String userId) {
        String strType = sp.getString("hqType_"+userId, "");
        // Anything other than "realTime", including a missing entry, yields TYPE_DELAYTIME, so
        // TYPE_NON is never returned.
        HqAccountType result = HqAccountType.TYPE_DELAYTIME;
        if(strType.equals("realTime")){
            result = HqAccountType.TYPE_REALTIME;
        }else if(strType.equals("delayTime")){
            result = HqAccountType.TYPE_DELAYTIME;
        }
        return result;
    }

    public void setCommUser(String commUser) {
        editor.putString("commUser", commUser);
        editor.commit();
    }

    public String getCommUser() {
        return sp.getString("commUser", "");
    }


    public void setAnonyUser(String anonyUser) {
        editor.putString("anonyUser", anonyUser);
        editor.commit();
    }

    public String getAnonyUser() {
        return sp.getString("anonyUser", "");
    }

    public void setCurrentMarketStyle(int currentTrade) {
        editor.putInt("CURRENTMARKETSTYLE", currentTrade);
        editor.commit();
    }

    public int getCurrentMarketStyle() {
        return sp.getInt("CURRENTMARKETSTYLE", 1);
    }


    public void setNeedInviteneed(int needinvited) {
        editor.putInt("Inviteneed", needinvited);
        editor.commit();
    }

    public int getNeedInviteneed() {
        return sp.getInt("Inviteneed", 0);
    }

    public void setCurrentTheme(int currentTheme) {
        editor.putInt("CURRENTTHEME", currentTheme);
        editor.commit();
    }

    public int getCurrentTheme() {

        // The default theme is 1 when BaseApplaction.curentPKGName matches the package name tested
        // here, and 0 otherwise; a stored value wins in both cases.
        if ("com.fennoto.ind".equals(BaseApplaction.curentPKGName))
            return sp.getInt("CURRENTTHEME", 1);
        else
            return sp.getInt("CURRENTTHEME", 0);
    }

    public void setCurrentFontSize(int fontSize) {
        editor.putInt("currentFontSize", fontSize);
        editor.commit();
    }

    public int getCurrentFontSize() {
        return sp.getInt("currentFontSize", 14);
    }

    public void setRefreshRate(int currentRate) {
        editor.putInt("REFRESH_RATE", currentRate);
        editor.commit();
    }

    public int getRefreshRate() {
        return sp.getInt("REFRESH_RATE", 60);
    }

    public void setWifiRefreshRate(int currentRate) {
        editor.putInt("WIFI_REFRESH_RATE", currentRate);
        editor.commit();
    }

    public int getWifiRefreshRate() {
        return sp.getInt("WIFI_REFRESH_RATE", 5);
    }


    public void setCollectedNews(String action, ArrayList<String> newslist) {
        // Stored as Gson JSON under "NewsCollection" + action, the key getCollectedNews reads.
        editor.putString("NewsCollection" + action, new Gson().toJson(newslist));
        editor.commit();
    }

    /**
     * An absent key parses the serialized empty list, so an action never saved gives an empty list
     * rather than null.
     */
    public ArrayList<String> getCollectedNews(String action) {
        Gson gs = new Gson();
        ArrayList<String> ones = gs.fromJson(sp.getString("NewsCollection" + action, gs.toJson(new ArrayList<String>())), new TypeToken<ArrayList<String>>() {
        }.getType());
        return ones;
    }

    public String getVersionUpdate() {
        return sp.getString("VERSION_UPDATE", "");
    }

    public void setVersionUpdate(String str) {
        editor.putString("VERSION_UPDATE", str);
        editor.commit();
    }

    public String getVersionUpdateInfo() {
        return sp.getString("VERSION_UPDATE_INFO", "");
    }

    public void setVersionUpdateInfo(String str) {
        editor.putString("VERSION_UPDATE_INFO", str);
        editor.commit();
    }

    public String getVersion() {
        return sp.getString("VERSION", "");
    }

    public void setVersion(String str) {
        editor.putString("VERSION", str);
        editor.commit();
    }

    /**
     * 好友新动态的未读条数
     */
    public int getFriendUnreadCount(String userId) {
        // The counter lives under the single key FRIEND_NEWS, the key setFriendUnreadCount writes.
        return sp.getInt("FRIEND_NEWS", 0);
    }

    public void setFriendUnreadCount(int value) {
        editor.putInt("FRIEND_NEWS", value);
        editor.commit();
    }

    /**
     * The key is "real_trade_last_login" + uid, the same key setReadTradeLastLogin writes.
     */
    public String getRealTradeLastLogin(String uid) {
        return sp.getString("real_trade_last_login" + uid, "");
    }

    public void setReadTradeLastLogin(String uid, String last) {
        editor.putString("real_trade_last_login" + uid, last);
        editor.commit();
    }


    public String getHGT() {
        // The default is a JSON reply with empty hgt and ggt lists, so an unset cache parses into
        // empty lists instead of failing.
        return sp.getString("hgt", "{\"result\":1,\"msg\":\"\",\"data\":{\"ver\":\"20141017093000\",\"hgt\":[],\"ggt\":[]}}");
    }

    public void setHGT(String hgt) {
        editor.putString("hgt", hgt);
        editor.commit();
    }

    /**
     * Returns null when the stored text cannot be parsed into Msg<ResGetHGT>, because the
     * exception is caught and dropped.
     */
    public Msg<ResGetHGT> getHGTObj() {
        Msg<ResGetHGT> result = null;
        try {
            result = new Gson().fromJson(getHGT(), new TypeToken<Msg<ResGetHGT>>() {
            }.getType());
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Looks for an exact match in the hgt list, then in the ggt list, of the cached payload.
     * Returns false when the cache is missing or unparsable, or when neither list holds the code.
     */
    public boolean isHGTCode(String code) {
        Msg<ResGetHGT> hgt = getHGTObj();
        if (hgt != null && hgt.getT() != null) {
            if (hgt.getT().getHgt() != null) {
                for (int i = 0; i < hgt.getT().getHgt().size(); i++) {
                    if (code.equals(hgt.getT().getHgt().get(i)))
                        return true;
                }
            }
            if (hgt.getT().getGgt() != null) {
                for (int i = 0; i < hgt.getT().getGgt().size(); i++) {
                    if (code.equals(hgt.getT().getGgt().get(i)))
                        return true;
                }
            }

        }
        return false;
    }
}
