/*
 * Carries one executed trade as strings and turns its compact digit dates and times into display
 * text. getTradeDateTime and getLastModifiedDateTime join a yyyyMMdd date and an HHmmss time into
 * one string, while getFormattedDate and getFormattedTime format tradeDate and tradeTime
 * separately. None of these getters throws on null or short input; each yields an empty string or
 * an empty part instead.
 */
package com.fennoto.trade.broker.ind.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 历史成交数据结构
 */
public class IND_TradeInfo extends IND_BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String orderId;          //订单编号
    public String userId;           //客户号
    public String stockCode;        //股票代码
    public String stockName;        //股票名称
    public String orderSide;        //交易方向
    public String filledQty;        //成交数量
    public String tradePrice;       //成交价格

    public String marketCode;
    public String date;
    public String time;
    public String tradeDate;
    public String tradeTime;
    public String filledQuantity;
    public String last_modified_date;
    public String last_modified_time;
    public String orderStatus;

    public String getLastModifiedDateTime()
    {
        // Date and time parts are built independently: a missing or short date with a valid time
        // yields a result starting with a space, such as " 09:30:15".
        String dateTime = "";

        if (last_modified_date != null)
        {
            if (last_modified_date.length() >= 8)
            {
                dateTime += last_modified_date.substring(0, 4) + "-";
                dateTime += last_modified_date.substring(4, 6) + "-";
                dateTime += last_modified_date.substring(6, 8);
            }
        }

        if (last_modified_time != null)
        {
            // Characters past the sixth are dropped here; a five-digit time is taken as a
            // single-digit hour and zero-padded, and anything shorter adds nothing.
            if (last_modified_time.length() >= 6)
            {
                dateTime += " " + last_modified_time.substring(0, 2) + ":";
                dateTime += last_modified_time.substring(2, 4) + ":";
                dateTime += last_modified_time.substring(4, 6);
            }

            else if (last_modified_time.length() == 5)
            {
                dateTime += " 0" + last_modified_time.substring(0, 1) + ":";
                dateTime += last_modified_time.substring(1, 3) + ":";
                dateTime += last_modified_time.substring(3, 5);
            }
        }

        return dateTime;
    }

    /**
     * Same rules as getLastModifiedDateTime, applied to tradeDate and tradeTime.
     */
    public String getTradeDateTime()
    {
        String dateTime = "";

        if (tradeDate != null)
        {
            if (tradeDate.length() >= 8)
            {
                dateTime += tradeDate.substring(0, 4) + "-";
                dateTime += tradeDate.substring(4, 6) + "-";
                dateTime += tradeDate.substring(6, 8);
            }
        }

        if (tradeTime != null)
        {
            if (tradeTime.length() >= 6)
            {
                dateTime += " " + tradeTime.substring(0, 2) + ":";
                dateTime += tradeTime.substring(2, 4) + ":";
                dateTime += tradeTime.substring(4, 6);
            }

            else if (tradeTime.length() == 5)
            {
                dateTime += " 0" + tradeTime.substring(0, 1) + ":";
                dateTime += tradeTime.substring(1, 3) + ":";
                dateTime += tradeTime.substring(3, 5);
            }

        }

        return dateTime;
    }

    /**
     * 转化格式化后的日期字符串(yyyy-MM-dd)
     */
    public String getFormattedDate()
    {
        String formattedTime = "";

        try
        {
            if (tradeDate != null
                    && !"".equals(tradeDate))
            {
                SimpleDateFormat sdf;
                // A date of "0" is replaced by the current day, formatted in the device's default
                // time zone.
                if ("0".equals(tradeDate))
                {
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    formattedTime = sdf.format(date);
                }

                else if (tradeDate.length() > 6)
                {
                    // Needs more than six characters; everything from the seventh on becomes the
                    // day, so extra trailing characters are kept rather than cut. Six or fewer
                    // characters give an empty string.
                    formattedTime = tradeDate.substring(0, 4)
                            + "-" + tradeDate.substring(4, 6)
                            + "-" + tradeDate.substring(6);

                }
            }
        }
        catch (Exception e) {
            formattedTime = "";
        }

        return formattedTime;
    }

    /**
     * 转化格式化后的时间字符串 HH:mm:ss
     */
    public String getFormattedTime()
    {
        String formattedDate = "";

        try
        {
            if (tradeTime != null
                    && !"".equals(tradeTime))
            {
                // A five-digit time gains a leading zero: "93015" becomes "09:30:15".
                if (tradeTime.length() == 5)
                {
                    formattedDate = "0" + tradeTime.substring(0, 1) + ":"
                            + tradeTime.substring(1, 3) + ":"
                            + tradeTime.substring(3);
                }

                else if (tradeTime.length() >= 6)
                {
                    // Unlike getTradeDateTime, everything from the fifth character on is kept as
                    // seconds, so "0930151" becomes "09:30:151"; times of one to four digits give
                    // an empty string.
                    formattedDate = tradeTime.substring(0, 2) + ":"
                            + tradeTime.substring(2, 4) + ":"
                            + tradeTime.substring(4);
                }
            }
        }
        catch (Exception ex) {
            formattedDate = "";
        }

        return formattedDate;
    }

}
