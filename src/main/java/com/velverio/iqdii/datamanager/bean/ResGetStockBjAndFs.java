/*
 * Gathers one stock's data from a single response: code, name and type, a QT and a Que, daily,
 * weekly and monthly rows, a market status, tk rows and an Ol. Each row set is a list of string
 * lists, one inner list per row, and the code fixes no column order. Getters return the stored
 * references and setters replace them without copying.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取行情盘口返回
 */
public class ResGetStockBjAndFs implements Serializable{
	public String code;// 股票代码
	public String name;// 股票名称
	public String type;// 股票类型
	public QT qt;// 行情
	public Que que;// 盘口
	/**
	 * Numbers inside the rows arrive as strings, so callers must parse them; an empty outer list
	 * means no rows, while null means the field was never set.
	 */
	public ArrayList<ArrayList<String>> day;// k线日行情数据
	public ArrayList<ArrayList<String>> week;// k线周数据
	public ArrayList<ArrayList<String>> month;// k线月数据
	public MarketStatus mkt_sta;// 新增市场状态数据
	/**
	 * Uses the same list-of-rows form as day, week and month.
	 */
	public ArrayList<ArrayList<String>> tk;// 新增成交明细数据
	public Ol ol;// 新增5日分时数据


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public QT getQt() {
        return qt;
    }

    public void setQt(QT qt) {
        this.qt = qt;
    }

    public Que getQue() {
        return que;
    }

    public void setQue(Que que) {
        this.que = que;
    }

    public ArrayList<ArrayList<String>> getDay() {
        return day;
    }

    public void setDay(ArrayList<ArrayList<String>> day) {
        this.day = day;
    }

    public ArrayList<ArrayList<String>> getWeek() {
        return week;
    }

    public void setWeek(ArrayList<ArrayList<String>> week) {
        this.week = week;
    }

    public ArrayList<ArrayList<String>> getMonth() {
        return month;
    }

    public void setMonth(ArrayList<ArrayList<String>> month) {
        this.month = month;
    }

    public MarketStatus getMkt_sta() {
        return mkt_sta;
    }

    public void setMkt_sta(MarketStatus mkt_sta) {
        this.mkt_sta = mkt_sta;
    }

    public ArrayList<ArrayList<String>> getTk() {
        return tk;
    }

    public void setTk(ArrayList<ArrayList<String>> tk) {
        this.tk = tk;
    }

    public Ol getOl() {
        return ol;
    }

    public void setOl(Ol ol) {
        this.ol = ol;
    }
	
	

}
