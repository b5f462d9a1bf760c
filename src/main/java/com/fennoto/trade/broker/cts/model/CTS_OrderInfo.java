/*
 * Holds one order record as strings, turns its raw date and time strings into display text, and
 * picks a stock name for the current app language. The combined date-time getters join a date part
 * and a time part. getFormattedDate and getFormattedTime each format one string with looser length
 * rules. The name getter and setter both switch on the shared GlobalUtil.language, so they work on
 * the same field only while that setting stays unchanged.
 */
package com.fennoto.trade.broker.cts.model;

import com.velverio.iqdii.socket.GlobalUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CTS_OrderInfo extends CTS_BaseModel implements Serializable{

    private static final long serialVersionUID = 1L;
    public String userId;
    /**
     * Only orderId starts as an empty string; every other String field here starts as null.
     */
    public String orderId = "";
    public String mtssOrderID;
    public String orderType;
    public String orderSide;
    public String tradeType;
    public String stockCode;
    public String stockEnglishName;
    public String stockName;
    public String marketCode;
    public String factor;
    public String orderPrice;
    public String orderQuantity;
    public String filledQuantity;
    public String osQuantity;
    public String allCancel;
    public String orderStatus;
    public String averagePrice;
    public String priceType;
    public String date;// 下单日期
    public String time;// 下单时间
    public String hostMsg;
    public String changeQuantity;
    public String agent;
    public String last_modified_date;
    public String last_modified_time;
    public String triggerPrice;// 栅格监视价

    /**
     * Integer status codes; orderStatus is held as a String, so it has to be parsed before it can
     * be compared with these.
     */
    public static class OrderStatus {
        public static final int RES = 0;
        public static final int NEW = 1;
        public static final int QUEUED = 2;
        public static final int REJ = 3;
        public static final int PEX = 4;
        public static final int FEX = 5;
        public static final int CRD = 6;
        public static final int DEL = 7;
    }
    
    /**
     * 获取格式化的更新日期时间
     * @return
     */
    public String getLastModifiedDateTime(){
        // The two parts are added independently. A date shorter than 8 characters adds nothing,
        // and the result then begins with a space before the time. Characters past the eighth of
        // the date or the sixth of the time are dropped. A time of 1 to 4 characters adds nothing.
        String result = "";
        
        // 格式化日期
        if(last_modified_date != null && last_modified_date.length() >= 8){
            result += last_modified_date.substring(0, 4) + "-" + last_modified_date.substring(4, 6) + "-" +
                    last_modified_date.substring(6, 8);
        }
        
        // 格式化时间
        if(last_modified_time != null){
            if(last_modified_time.length() >= 6){
                result += " " + last_modified_time.substring(0, 2) + ":" + last_modified_time.substring(2, 4) +
                        ":" + last_modified_time.substring(4, 6);
            } else if(last_modified_time.length() == 5){
                // A 5-character time is read as lacking its leading hour zero, so 93005 becomes "
                // 09:30:05".
                result += " 0" + last_modified_time.substring(0, 1) + ":" + last_modified_time.substring(1, 3) +
                        ":" + last_modified_time.substring(3, 5);
            }
        }
        
        return result;
    }
    
    /**
     * 获取格式化的委托日期时间
     * @return
     */
    public String getOrderDateTime(){
        // Same rules as getLastModifiedDateTime, reading date and time instead.
        String result = "";
        
        // 格式化日期
        if(date != null && date.length() >= 8){
            result += date.substring(0, 4) + "-" + date.substring(4, 6) + "-" +
                    date.substring(6, 8);
        }
        
        // 格式化时间
        if(time != null){
            if(time.length() >= 6){
                result += " " + time.substring(0, 2) + ":" + time.substring(2, 4) +
                        ":" + time.substring(4, 6);
            } else if(time.length() == 5){
                result += " 0" + time.substring(0, 1) + ":" + time.substring(1, 3) +
                        ":" + time.substring(3, 5);
            }
        }
        
        return result;
    }
    
    public String getLocaleStockName(){
        String name = null;
        
        // 0: 英文；1、2: 中文
        switch(GlobalUtil.language){
            case 0:
                name = stockEnglishName == null ? stockName : stockEnglishName;
                break;
            case 1:
            case 2:
                name = stockName == null ? stockEnglishName : stockName;
                break;
        }
        
        return name;
    }

    public void setLocaleStockName(String name){
        // Writes only the field that getLocaleStockName prefers for the current language and
        // leaves the other untouched; any other language value stores nothing.
        switch(GlobalUtil.language){
            case 0:
                stockEnglishName = name;
                break;
            case 1:
            case 2:
                stockName = name;
                break;
        }
    }
    
    /**
     * 格式化日期
     * @return
     */
    public String getFormattedDate(){
        String result = "";
        // Null or empty gives "". The value "0" gives today's date in the default time zone. A
        // value longer than 6 characters gets dashes after characters 4 and 6, with the whole rest
        // kept as the day. Other values of 1 to 6 characters are returned unchanged.
        if(date == null || "".equals(date)){
            result = "";
        } else {
            result = date;
            if("0".equals(date)){
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                result = format.format(new Date());
            } else {
                if(date.length() > 6){
                    result = date.substring(0, 4) + "-" +
                            date.substring(4, 6) + "-" +
                            date.substring(6);
                }
            }
        }
        
        return result;
    }
    
    /**
     * 格式化时间
     * @return
     */
    public String getFormattedTime(){
        String result = "";
        if(time == null || "".equals(time)){
            result = "";
        } else {
            result = time;
            // Unlike getOrderDateTime, this keeps everything after the fourth character and adds
            // no leading space: 93005 gives 09:30:05, and 1 to 4 characters come back unchanged.
            if(time.length() == 5){
                result = "0" + time.substring(0, 1) + ":" +
                        time.substring(1, 3) + ":" +
                        time.substring(3);
            } else if(time.length() >= 6){
                result = time.substring(0, 2) + ":" +
                            time.substring(2, 4) + ":" +
                            time.substring(4);
            }
        }
        
        return result;
    }
}
