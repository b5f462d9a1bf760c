/*
 * Holds the server addresses the app uses and copies them into Constants, after which
 * Constants.init_url() rebuilds the URLs derived from them. Server settings come from a main
 * server's "/jybapp/other/servers" endpoint as a Msg wrapper parsed with Gson, where result 1
 * means success. getIpConfig(int) walks the main_svr list in order and moves to the next entry
 * when one fails. restoreDefault and changeIp share one class lock, so one of them can't
 * interleave its writes to the shared statics with the other's. getServerSpeed queries a single
 * server for its load figure.
 */
package com.velverio.iqdii.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.ResGetServerCofig;
import com.velverio.iqdii.datamanager.bean.ResGetServerSpeed;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.IQDIILog;
import com.velverio.iqdii.util.Msg;

public class IpConfig {

    /**
     * These fields keep the addresses last written to Constants; restoreDefault and changeIp
     * always update both together.
     */
    private static String price_server = "http://data-main.example";
    private static String news_server = "http://news-service.example";
    private static String f10_server = "http://data-main.example";
    private static String jyq_server = "http://news-service.example";
    private static String gate_server = "203.0.113.10:8200";
    private static String rds_server = "203.0.113.10:7709";
    private static String games_server = "http://games-service.example/api";


    /**
     * The ordered list of main servers that getIpConfig(int) tries, starting from the index it is
     * given.
     */
    private static String[] main_svr = new String[]{"http://data-backup.example",
            "http://data-main.example"};
    private static String cur_main_svr = "http://data-main.example";
    private static int index_svr = -1;
    private static Integer err_count = 0;
    private static volatile boolean changing = false;


    public static void initIp() {
    }


    /**
     * 默认的地址
     */
    private synchronized static void restoreDefault() {
        price_server = "http://data-main.example";
        news_server = "http://news-service.example";
        f10_server = "http://data-main.example";
        jyq_server = "http://news-service.example";
        gate_server = "203.0.113.10:8200";
        rds_server = "203.0.113.10:7709";
        games_server = "http://games-service.example/api";

        // Resets the failover list and position along with the addresses, so later lookups start
        // again from the defaults.
        main_svr = new String[]{"http://data-main.example", "http://data-backup.example"};
        cur_main_svr = "http://data-main.example";
        index_svr = -1;

        // The Constants fields must be assigned before init_url() runs, so that the derived URLs
        // are built from the new base addresses.
        Constants.PRICE_SERVER = price_server;
        Constants.NEWS_SERVER = news_server;
        Constants.F10_SERVER = f10_server;
        Constants.JYQ_SERVER = jyq_server;
        Constants.RDS_SERVER = rds_server;
        Constants.GATE_SERVER = gate_server;
        Constants.GAMES_SERVER = games_server;
        Constants.init_url();
    }

    /**
     * 修改配置
     */
    private synchronized static void changeIp(ResGetServerCofig ipConfig) {
        // Takes each address from the response as it comes, with no check, and then publishes it
        // in the same order as restoreDefault.
        price_server = ipConfig.getPrice_server();
        news_server = ipConfig.getNews_server();
        f10_server = ipConfig.getF10_server();
        jyq_server = ipConfig.getJyq_server();
        rds_server = ipConfig.getRds_server();
        gate_server = ipConfig.getGate_server();
        games_server = ipConfig.getGames_server();

        Constants.PRICE_SERVER = price_server;
        Constants.NEWS_SERVER = news_server;
        Constants.F10_SERVER = f10_server;
        Constants.JYQ_SERVER = jyq_server;
        Constants.RDS_SERVER = rds_server;
        Constants.GATE_SERVER = gate_server;
        Constants.GAMES_SERVER = games_server;
        Constants.init_url();
    }


    public static void reportError() {
    }


    /**
     * Tries main_svr[index] and recurses to index + 1 when the reply can't be parsed, is null or
     * has a result other than 1. With two entries, a failure at 0 tries 1, and a failure at 1
     * reaches index 2, which returns null. The recursion depth is therefore bounded by the list
     * length.
     */
    private static Msg<ResGetServerCofig> getIpConfig(int index) {
        if (index >= main_svr.length) return null;
        String url = main_svr[index] + "/jybapp/other/servers";
        String json = HttpUtil.get(url);
        // The "" + json concatenation turns a null reply into the text "null", so the raw reply is
        // always logged.
        IQDIILog.e("iqdii-IpConfig-getIpConfig", "" + json);
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson fills the payload
            // as ResGetServerCofig and not as a bare map.
            Msg<ResGetServerCofig> msg = gson.fromJson(json, new TypeToken<Msg<ResGetServerCofig>>() {
            }.getType());
            if (msg != null && msg.getResult() == 1) {
                return msg;
            } else {
                return getIpConfig(index + 1);
            }
        } catch (Exception e) {
            return getIpConfig(index + 1);
        }
    }

    /**
     * Same request as the indexed variant, but against one given server with no failover. Any
     * failure returns null.
     */
    public static Msg<ResGetServerCofig> getIpConfig(String mainSvr) {
        String url = mainSvr + "/jybapp/other/servers";
        String json = HttpUtil.get(url);
        IQDIILog.e("iqdii-IpConfig-getIpConfig", "" + json);
        try {
            Gson gson = new Gson();
            Msg<ResGetServerCofig> msg = gson.fromJson(json, new TypeToken<Msg<ResGetServerCofig>>() {
            }.getType());
            if (msg != null && msg.getResult() == 1) {
                return msg;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static double getServerSpeed(String svr) {
        // Sends empty uid and session values and passes the server's own address as ServerType.
        String url = svr + "/jybapp/other/testsvr_speed?uid=&session=&ServerType=" + svr;
        String json = HttpUtil.get(url);
        IQDIILog.e("iqdii-IpConfig-getServerSpeed", "" + json);
        try {
            Gson gson = new Gson();
            Msg<ResGetServerSpeed> msg = gson.fromJson(json, new TypeToken<Msg<ResGetServerSpeed>>() {
            }.getType());
            // Converts the payload's getFuzai() with Double.valueOf. A failed request, a parse
            // error, a result other than 1, a missing payload or a failed conversion all yield -1.
            if (msg != null && msg.getResult() == 1 && msg.getT() != null) {
                return Double.valueOf(msg.getT().getFuzai());
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }
}
