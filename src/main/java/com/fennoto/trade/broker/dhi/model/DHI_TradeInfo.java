/*
 * Holds one trade record as strings and formats its compact date and time fields for display.
 * getTradeDateTime and getLastModifiedDateTime each join a yyyyMMdd date and a five- or six-digit
 * time into one string. getFormattedDate and getFormattedTime format tradeDate and tradeTime
 * separately, and a date of "0" stands for today. getFormattedTT applies the same time rule to tt.
 */
package com.fennoto.trade.broker.dhi.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DHI_TradeInfo extends DHI_BaseModel implements Serializable{

    private static final long serialVersionUID = 1L;

    public String stockCode;
    public String stockName;
    public String marketCode;
    public String tt;//成交时间
    public String orderSide;
    public String tradePrice;
    public String filledQty;
    public String orderId;
    public String userId;
    public String time;
    public String date;
    public String orderStatus;
    public String filledQuantity;
    public String tradeDate;
    public String tradeTime;
    public String td; //历史委托日期
    public String last_modified_date;
    public String last_modified_time;

    /**
     * Builds yyyy-MM-dd HH:mm:ss from last_modified_date and last_modified_time. The date part
     * needs at least eight characters and the time part at least five, and each part is left out
     * otherwise.
     */
    public String getLastModifiedDateTime()
    {
        String datetime = "";
        if(last_modified_date != null && last_modified_date.length() >= 8)
        {
            datetime = last_modified_date.substring(0, 4) + "-" + last_modified_date.substring(4, 6) + "-" + last_modified_date.substring(6, 8);
        }
        if(last_modified_time != null)
        {
            if(last_modified_time.length() >= 6)
            {
                datetime += " " + last_modified_time.substring(0, 2) + ":" + last_modified_time.substring(2, 4) + ":" + last_modified_time.substring(4, 6);
            }
            else if(last_modified_time.length() == 5)
            {
                // Five digits are read as a one-digit hour, so "93005" becomes " 09:30:05".
                datetime += " 0" + last_modified_time.substring(0, 1) + ":" + last_modified_time.substring(1, 3) + ":" + last_modified_time.substring(3, 5);
            }
        }

        return datetime;
    }

    /**
     * Applies the same rules as getLastModifiedDateTime to tradeDate and tradeTime; characters
     * after the eighth of the date or the sixth of the time are ignored.
     */
    public String getTradeDateTime()
    {
        String datetime = "";
        if(tradeDate != null && tradeDate.length() >= 8)
        {
            datetime = tradeDate.substring(0, 4) + "-" + tradeDate.substring(4, 6) + "-" + tradeDate.substring(6, 8);
        }
        if(tradeTime != null)
        {
            if(tradeTime.length() >= 6)
            {
                datetime += " " + tradeTime.substring(0, 2) + ":" + tradeTime.substring(2, 4) + ":" + tradeTime.substring(4, 6);
            }
            else if(tradeTime.length() == 5)
            {
                datetime += " 0" + tradeTime.substring(0, 1) + ":" + tradeTime.substring(1, 3) + ":" + tradeTime.substring(3, 5);
            }
        }

        return datetime;
    }

    /**
     * Null or empty gives "". The value "0" gives today's date in yyyy-MM-dd, using the JVM
     * default clock and time zone. More than six characters get dashes after the fourth and sixth.
     * Anything else is returned unchanged.
     */
    public String getFormattedDate()
    {
        String currentDate = "";
        if(tradeDate != null && !"".equals(tradeDate))
        {
            currentDate = tradeDate;

            if("0".equals(tradeDate))
            {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                currentDate = simpleDateFormat.format(new Date());
            }
            else if(tradeDate.length() > 6)
            {
                currentDate = tradeDate.substring(0, 4) + "-" + tradeDate.substring(4, 6) + "-" + tradeDate.substring(6);
            }
        }

        return currentDate;
    }

    /**
     * Both "93005" and "093005" give "09:30:05"; values of one to four characters come back
     * unchanged, and null or empty gives "".
     */
    public String getFormattedTime()
    {
        String currentTime = "";
        if(tradeTime != null && !"".equals(tradeTime))
        {
            currentTime = tradeTime;

            if(tradeTime.length() == 5)
            {
                currentTime = "0" + tradeTime.substring(0, 1) + ":" + tradeTime.substring(1, 3) + ":" + tradeTime.substring(3);
            }
            else if(tradeTime.length() >= 6)
            {
                currentTime = tradeTime.substring(0, 2) + ":" + tradeTime.substring(2, 4) + ":" + tradeTime.substring(4);
            }
        }

        return currentTime;
    }

    /**
     * Applies the same rule as getFormattedTime to tt instead of tradeTime.
     */
    public String getFormattedTT()
    {
        String currentTT = "";
        if(tt != null && !"".equals(tt))
        {
            currentTT = tt;

            if(tt.length() == 5)
            {
                currentTT = "0" + tt.substring(0, 1) + ":" + tt.substring(1, 3) + ":" + tt.substring(3);
            }
            else if(tt.length() >= 6)
            {
                currentTT = tt.substring(0, 2) + ":" + tt.substring(2, 4) + ":" + tt.substring(4);
            }
        }

        return currentTT;
    }
}
