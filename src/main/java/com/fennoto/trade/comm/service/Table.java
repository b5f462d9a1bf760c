/*
 * Turns each row of a table unpacked by the parent into this package's Domain by copying the type,
 * the mark and every name/value pair in order.
 */
package com.fennoto.trade.comm.service;

/**
 * 表：服务器返回的多条记录，拆包沿用 com.fennoto.trader.Table，每一行取成一个 Domain
 * （cic、cts、str 的 X_Table 共用）
 */
public class Table extends com.fennoto.trader.Table {

	/**
	 * 表里的一条记录
	 */
	public Domain GetRec(int index) {
		com.fennoto.trader.Domain rec = super.GetRec(index);
		Domain domain = new Domain();
		domain.setType(rec.getType());
		domain.setMark(rec.getMark());
		for (int i = 0; i < rec.getIndex(); i++) {
			domain.AddProp(rec.getPropsName()[i], rec.getPropsVal()[i]);
		}
		return domain;
	}
}
