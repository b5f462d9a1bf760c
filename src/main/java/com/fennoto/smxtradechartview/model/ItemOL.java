/*
 * Carries one intraday series: previous close, date, time, per-point OlData records and trading
 * sessions. copy fills each field from another instance. Both list setters clear before adding, so
 * the lists end up holding the same element objects as the source. init resets the numbers to zero
 * and empties both lists.
 */
package com.fennoto.smxtradechartview.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemOL implements Serializable {
	private static final long serialVersionUID = -876006488796962153L;

	public float prvClose;

	public int date;

	public int time;

	/**
	 * Final, so getArrOL returns the live list, and edits made through it change this object.
	 */
	public final List<OlData> arrOL = new ArrayList<OlData>(50);

	public final List<TradeSession> arrTradeSession = new ArrayList<TradeSession>(
			5);

	public ItemOL() {
	}

	public ItemOL(ItemOL item) {
		copy(item);
	}

	public void copy(ItemOL item) {
		this.setPrvClose(item.getPrvClose());
		this.setDate(item.getDate());
		this.setTime(item.getTime());
		this.setArrOL(item.getArrOL());
		this.setArrTradeSession(item.getArrTradeSession());
	}

	public float getPrvClose() {
		return prvClose;
	}

	public void setPrvClose(float prvClose) {
		this.prvClose = prvClose;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public List<OlData> getArrOL() {
		return arrOL;
	}

	public void setArrOL(List<OlData> alist) {
		this.arrOL.clear();
		this.arrOL.addAll(alist);
	}

	public List<TradeSession> getArrTradeSession() {
		return arrTradeSession;
	}

	public void setArrTradeSession(List<TradeSession> alist) {
		this.arrTradeSession.clear();
		this.arrTradeSession.addAll(alist);
	}

	public void init() {
		this.prvClose = 0;
		this.date = 0;
		this.time = 0;
		this.arrOL.clear();
		this.arrTradeSession.clear();
	}

}
