/*
 * Holds one order record as strings and turns its compact date and time fields into display text.
 * Dates are read as digit strings whose first eight characters are year, month and day. Times are
 * read as six digits, or five when the hour has one digit, which the formatters pad with a leading
 * zero. The stock name getter and setter both switch on the static GlobalUtil.language value, so a
 * non-null name set under one setting is what the getter returns under that same setting. The
 * nested OrderStatus constants number order states from 0 to 7.
 */
package com.fennoto.trade.broker.dhi.model;

import com.velverio.iqdii.socket.GlobalUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DHI_OrderInfo extends DHI_BaseModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Order state codes run from 0 to 7 with no gaps, while the orderStatus field below holds its
     * value as a String.
     */
    public static class OrderStatus
    {
        public static final int RES = 0; // Reserved
        public static final int NEW = 1;
        public static final int QUEUED = 2; // Orders in progress
        public static final int REJ = 3;
        public static final int PEX = 4; // Partially Filled
        public static final int FEX = 5; // Filled
        public static final int CRD = 6; // Cancel Requested
        public static final int DEL = 7; // Deleted
    }

    /**
     * Only orderId starts as "" rather than null, so string methods can be called on it before any
     * value is assigned.
     */
    public String orderId = "";
    public String stockCode;
    public String stockName;
    public String stockEnglishName;
    public String marketCode;
    public String userId;
    public String agent;
    public String orderPrice;
    public String orderQuantity;
    public String osQuantity;
    public String filledPrice;
    public String filledQuantity;
    public String orderType;
    public String orderStatus; // ORDER_STATUS
    public String factor;
    public String orderSide;
    public String date;
    public String time;
    public String last_modified_date;
    public String last_modified_time;
    public String priceType;// 定价类型
    public String triggerPrice;// 触发价
    public String changeQuantity;
    public String averagePrice;
    public String hostMsg;
    public String tradeType;
    public String allCancel;
    public String mtssOrderID;

    /**
     * Builds yyyy-MM-dd HH:mm:ss from last_modified_date and last_modified_time; each part is left
     * out when its field is null or too short.
     */
    public String getLastModifiedDateTime()
    {
        String datetime = "";
        if(last_modified_date != null && last_modified_date.length() >= 8)
        {
            // Takes only the first eight characters, so any characters after them are dropped.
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
                // Five digits are read as a one-digit hour, so "93005" becomes " 09:30:05"; four
                // or fewer digits add nothing to the result.
                datetime += " 0" + last_modified_time.substring(0, 1) + ":" + last_modified_time.substring(1, 3) + ":" + last_modified_time.substring(3, 5);
            }
        }

        return datetime;
    }

    /**
     * Applies the same rules as getLastModifiedDateTime to the date and time fields.
     */
    public String getOrderDateTime()
    {
        String datetime = "";
        if(date != null && date.length() >= 8)
        {
            datetime = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        }
        if(time != null)
        {
            if(time.length() >= 6)
            {
                datetime += " " + time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
            }
            else if(time.length() == 5)
            {
                datetime += " 0" + time.substring(0, 1) + ":" + time.substring(1, 3) + ":" + time.substring(3, 5);
            }
        }

        return datetime;
    }

    /**
     * Language 0 prefers stockEnglishName, and 1 or 2 prefer stockName, each falling back to the
     * other field when null; any other value returns null.
     */
    public String getLocaleStockName()
    {
        switch(GlobalUtil.language)
        {
            case 0:
                return stockEnglishName == null ? stockName : stockEnglishName;

            case 1:
            case 2:
                return stockName == null ? stockEnglishName : stockName;

            default:
                return null;
        }
    }

    /**
     * Writes only the field that getLocaleStockName prefers for the current language and leaves
     * the other untouched; for any other language value the argument is discarded.
     */
    public void setLocaleStockName(String stockName)
    {
        switch(GlobalUtil.language)
        {
            case 0:
                stockEnglishName = stockName;
                break;
            case 1:
            case 2:
                this.stockName = stockName;
                break;
            default:
                break;
        }
    }

    /**
     * Null or empty gives "". The value "0" gives today's date in yyyy-MM-dd, using the JVM
     * default clock and time zone. More than six characters get dashes after the fourth and sixth.
     * Anything else is returned unchanged.
     */
    public String getFormattedDate()
    {
        String currentDate = "";
        if(date != null && !"".equals(date))
        {
            currentDate = date;

            if("0".equals(date))
            {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                currentDate = simpleDateFormat.format(new Date());
            }
            else if(date.length() > 6)
            {
                currentDate = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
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
        if(time != null && !"".equals(time))
        {
            currentTime = time;

            if(time.length() == 5)
            {
                currentTime = "0" + time.substring(0, 1) + ":" + time.substring(1, 3) + ":" + time.substring(3);
            }
            else if(time.length() >= 6)
            {
                currentTime = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4);
            }
        }

        return currentTime;
    }
}
