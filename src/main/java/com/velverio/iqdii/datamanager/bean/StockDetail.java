/*
 * A stock in a watch-list group with an optional note; identity rests on the code alone.
 */
package com.velverio.iqdii.datamanager.bean;

import java.io.Serializable;

/**
 * 自选股分组中的一只股票 (按代码比较)
 */
public class StockDetail implements Serializable {
	public String code;
	public String note;// 备注

	public String getCode() {
		return code;
	}

	public String getNote() {
		return note;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Equal only when both codes match and this code is non-null, and the note is ignored, e.g.
	 * 600000 with note a equals 600000 with note b.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof StockDetail && code != null && code.equals(((StockDetail) o).code);
	}

	/**
	 * Hashes the code alone, as equals does; a null code hashes to 0.
	 */
	@Override
	public int hashCode() {
		return code == null ? 0 : code.hashCode();
	}
}
