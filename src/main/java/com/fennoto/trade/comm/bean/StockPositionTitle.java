/*
 * Holds default Chinese column headings for the position table as public fields: four main columns
 * and three sub-columns, each of which can be overwritten after construction.
 */
package com.fennoto.trade.comm.bean;

/**
 * Description: 股票持仓的Title
 */

public class StockPositionTitle {

    public String title_column1 = "名称";
    public String title_sub_column1 = "市值";
    public String title_column2 = "现价";
    public String title_sub_column2 = "成本";
    public String title_column3 = "持仓";
    public String title_sub_column3 = "可用";
    public String title_column4 = "浮盈(%)";
}
