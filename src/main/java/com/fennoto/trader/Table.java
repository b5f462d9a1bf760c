/*
 * Unpacks a reply into column names and a flat, row-major list of values, then rebuilds any row as
 * a Domain. DePack resets all state first, so one Table can be reused for each packet.
 */
package com.fennoto.trader;

import java.util.Vector;

/**
 * 表：服务器返回的多条记录（列名 + 按行存放的值），每一行可取成一个Domain
 */
public class Table {
	private int pagenum;
	private String type;
	private byte mark;
	private String[] columnsName;
	private Vector<String> vals;
	private int index = 0;

	private int val_index = 0;

	private final String encode = "gbk";

	public Table() {
		ReInit();
	}

	public String getType() {
		return type;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	/** 列数 */
	public int getIndex() {
		return index;
	}

	/** 值的个数 */
	public int getVal_index() {
		return val_index;
	}

	public void ReInit() {
		this.type = "";
		this.mark = 0;
		this.columnsName = new String[50];
		this.vals = new Vector<String>();
		this.index = 0; // 当前列的位置
		this.val_index = 0; // 存值的位置
	}

	/**
	 * 拆包：[4字节包长][类型\0][mark][4字节列数](列名\0)*[4字节值个数](值\0)*[mark]
	 * 
	 * @param bytebuffer
	 * @return
	 */
	public Table DePack(byte[] bytebuffer) {
		// 初始化
		this.ReInit();

		// This check runs after ReInit, so a rejected packet also clears the previous contents.
		// The 4 length bytes are skipped and never read.
		if (bytebuffer == null || bytebuffer.length <= 4) {
			return null;
		}
		// 包的类型
		int index = 4;
		int i = index;
		int typelen = 0;
		// typelen ends up as the absolute position of the zero byte. byteToString stops at that
		// zero, so passing a position as the count still reads only the type.
		for (i = index; i < bytebuffer.length; i++) {
			if (bytebuffer[i] == 0) {
				typelen = i;
				break;
			}
		}
		this.type = NumberUtil.byteToString(bytebuffer, index, typelen, encode);
		index = typelen + 1;

		// 取得mark
		this.mark = bytebuffer[index];
		index++;

		// 取得列的数
		int ColumnsSize = NumberUtil.byteArrayToInt(bytebuffer, index, 4);
		// More than 50 declared columns returns null before any name is stored.
		if (ColumnsSize > this.columnsName.length) {
			return null;
		}
		index += 4;
		// 取得列名
		byte[] ColumnsNames = Domain.byteArrayToByte(bytebuffer, index, bytebuffer.length - index - 1);
		i = 0;
		for (int j = 0; j < ColumnsSize; j++) {
			// 从数组里面取出每一个名称
			String name = "";
			for (int k = i; k < ColumnsNames.length; k++) {
				if (ColumnsNames[k] == 0) {
					name = NumberUtil.byteToString(ColumnsNames, i, k, encode);
					i = k + 1;
					break;
				}
			}
			// An empty name still uses up its bytes but is not added, so the column count can end
			// up below the declared count.
			if (!"".equals(name)) {
				this.AddColumn(name);
			}
		}

		// 跳过值的个数
		i = i + 4;
		for (int k = i; k < ColumnsNames.length; k++) {
			if (ColumnsNames[k] == 0) {
				String val = NumberUtil.byteToString(ColumnsNames, i, k, encode);
				// Empty values are stored as the text "null" so that each keeps its slot and rows
				// stay aligned with the columns.
				if (val == null || "".equals(val)) {
					val = "null";
				}
				i = k + 1;
				this.AddVal(val);
			}
		}
		return this;
	}

	/**
	 * 表里的一条记录
	 * 
	 * @param index
	 * @return
	 */
	public Domain GetRec(int index) {
		if (index < 0) {
			throw new NullPointerException("index < 0 ! ");
		}
		Domain domain = new Domain();
		domain.ReInit();
		domain.setType(type);
		domain.setMark(mark);

		// Values are row-major: with 3 columns, row 2 reads values 6, 7 and 8. A row past the end
		// yields a Domain with only its type and mark.
		for (int i = 0; i < this.index; i++) {
			if (this.index * index + i >= vals.size()) {
				break;
			}
			domain.AddProp(columnsName[i], vals.get(this.index * index + i));
		}
		return domain;
	}

	private void AddColumn(String colname) {
		this.columnsName[index] = colname;
		this.index++;
	}

	private void AddVal(String val) {
		// val_index always equals the vector size here, so this insert is an append.
		vals.add(this.val_index, (val == null ? "" : val));
		val_index++;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("pagenum:" + pagenum + "\n");
		sb.append("type:" + type + "\n");
		sb.append("mark:" + mark + "\n");
		sb.append("cols:");
		for (int i = 0; i < index; i++) {
			sb.append(columnsName[i] + "\t");
		}
		sb.append("\n");
		sb.append("vals:");

		// Integer division drops an incomplete last row, so 7 values over 3 columns prints 2 rows.
		// Zero columns prints no rows.
		int ind = index == 0 ? 0 : val_index / index;

		for (int i = 0; i < ind; i++) {
			for (int k = 0; k < index; k++) {
				sb.append(vals.get(index * i + k) + "\t");
			}
			sb.append("\n");
		}
		return sb.toString();
	}
}
