/*
 * Holds one trade record as strings and formats its raw date and time strings for display.
 * getLastModifiedDateTime and getTradeDateTime join a date part and a time part. getFormattedDate,
 * getFormattedTime and getFormattedTT each format one string with looser length rules. They read
 * tradeDate, tradeTime, tt or the last-modified pair, never the date and time fields.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CTS_TradeInfo extends CTS_BaseModel implements Serializable{

    private static final long serialVersionUID = 1L;
    public String userId;
    public String orderId;
    public String stockCode;
    public String stockName;
    public String marketCode;
    public String tradePrice;
    public String filledQuantity;
    public String orderSide;
    public String orderStatus;
    public String filledQty;
    public String date;
    public String time;
    public String tradeDate;
    public String last_modified_date;
    public String last_modified_time;

    public String tradeTime;
    public String td;
    public String tt; // 成交时间
    
    /**
     * 获取格式化的更新日期时间
     * @return
     */
    public String getLastModifiedDateTime(){
        // A date shorter than 8 characters adds nothing, and the result then begins with a space
        // before the time. A 5-character time gets a leading zero, so 93005 gives " 09:30:05". A
        // time of 1 to 4 characters adds nothing.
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
                result += " 0" + last_modified_time.substring(0, 1) + ":" + last_modified_time.substring(1, 3) +
                        ":" + last_modified_time.substring(3, 5);
            }
        }
        
        return result;
    }

    /**
     * 获取格式化的成交日期时间
     * @return
     */
    public String getTradeDateTime(){
        // Same layout as getLastModifiedDateTime, taken from tradeDate and tradeTime.
        String result = "";
        
        // 格式化日期
        if(tradeDate != null && tradeDate.length() >= 8){
            result += tradeDate.substring(0, 4) + "-" + tradeDate.substring(4, 6) + "-" +
                    tradeDate.substring(6, 8);
        }
        
        // 格式化时间
        if(tradeTime != null){
            if(tradeTime.length() >= 6){
                result += " " + tradeTime.substring(0, 2) + ":" + tradeTime.substring(2, 4) +
                        ":" + tradeTime.substring(4, 6);
            } else if(tradeTime.length() == 5){
                result += " 0" + tradeTime.substring(0, 1) + ":" + tradeTime.substring(1, 3) +
                        ":" + tradeTime.substring(3, 5);
            }
        }
        
        return result;
    }

    /**
     * 格式化日期
     * @return
     */
    public String getFormattedDate(){
        String result = "";
        // Reads tradeDate, not date. Null or empty gives "", and "0" gives today's date in the
        // default time zone. More than 6 characters get dashes after positions 4 and 6, with the
        // rest kept. Other short values pass through unchanged.
        if(tradeDate == null || "".equals(tradeDate)){
            result = "";
        } else {
            result = tradeDate;
            if("0".equals(tradeDate)){
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                result = format.format(new Date());
            } else {
                if(tradeDate.length() > 6){
                    result = tradeDate.substring(0, 4) + "-" +
                            tradeDate.substring(4, 6) + "-" +
                            tradeDate.substring(6);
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
        if(tradeTime == null || "".equals(tradeTime)){
            result = "";
        } else {
            result = tradeTime;
            // Reads tradeTime. Five characters get a leading zero. Six or more keep everything
            // after the fourth character, so 0930051 gives 09:30:051. One to 4 characters pass
            // through unchanged.
            if(tradeTime.length() == 5){
                result = "0" + tradeTime.substring(0, 1) + ":" +
                        tradeTime.substring(1, 3) + ":" +
                        tradeTime.substring(3);
            } else if(tradeTime.length() >= 6){
                result = tradeTime.substring(0, 2) + ":" +
                            tradeTime.substring(2, 4) + ":" +
                            tradeTime.substring(4);
            }
        }
        
        return result;
    }
    
    /**
     * 格式化成交时间
     * @return
     */
    public String getFormattedTT(){
        String result = "";
        // Applies the same rules as getFormattedTime to tt, which is a separate field from
        // tradeTime.
        if(tt == null || "".equals(tt)){
            result = "";
        } else {
            result = tt;
            if(tt.length() == 5){
                result = "0" + tt.substring(0, 1) + ":" +
                        tt.substring(1, 3) + ":" +
                        tt.substring(3);
            } else if(tt.length() >= 6){
                result = tt.substring(0, 2) + ":" +
                            tt.substring(2, 4) + ":" +
                            tt.substring(4);
            }
        }
        
        return result;
    }
}
