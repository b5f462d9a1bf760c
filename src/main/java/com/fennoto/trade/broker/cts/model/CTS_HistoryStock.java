/*
 * Serializable record of one stock movement: code, name, trade, value and plain dates, market code
 * and quantity, all strings.
 */
package com.fennoto.trade.broker.cts.model;

import java.io.Serializable;

public class CTS_HistoryStock implements Serializable {
    private long serialVersionUID = 1L;
    public String stock_code;
    public String stock_name;
    public String trade_date;
    public String value_date;
    public String date;
    public String marketCode;
    public String qty;
}
