/*
 * Holds a table as up to 50 column names plus a flat, row-major list of string values, where row
 * r, column c sits at vals[r * index + c]. Package() turns it into a packet: a 4-byte total
 * length, the GBK type ending in a zero, the mark byte, a 4-byte column count, zero-ended names, a
 * 4-byte value count, zero-ended values, and a final byte copied from the mark. DePack() parses
 * such bytes back into this object. GetRec, addDomain and updateTable move rows to and from
 * IND_Domain key/value records. index counts columns added and val_index counts values added, and
 * the row math depends on both.
 */
package com.fennoto.trade.broker.ind.service;

import com.fennoto.trade.comm.util.NumberUtil;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * 表
 */
public class IND_Table {
	private int pagenum;
	private String type;
	private byte mark;
	private String[] columnsName;
	private Vector<String> vals;
	/**
	 * Number of columns added, which is also the next free slot in columnsName.
	 */
	private int index = 0;

	/**
	 * Number of values added. Every AddVal overload goes through AddVal(String), which keeps this
	 * equal to vals.size().
	 */
	private int val_index = 0;

	/**
	 * The same charset is used both to encode in Package() and to decode in DePack().
	 */
	private final String encode = "gbk";

	private final Charset charset = Charset.forName(encode);

	public IND_Table(String type) {
		// A null type leaves the field null, so Package() then returns null and CalPkgSize()
		// returns -1.
		if (type != null) {
			this.type = type;
		}
		this.mark = 0;
		// The array has fixed length 50, so a 51st AddColumn call throws
		// ArrayIndexOutOfBoundsException.
		this.columnsName = new String[50];
		this.vals = new Vector<String>();
		this.index = 0; // 当前列的位置
		this.val_index = 0; // 存值的位置
	}

	public IND_Table() {
		ReInit();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public byte getMark() {
		return mark;
	}

	public void setMark(byte mark) {
		this.mark = mark;
	}

	public String[] getColumnsName() {
		return columnsName;
	}

	public void setColumnsName(String[] columnsName) {
		this.columnsName = columnsName;
	}

	public Vector<String> getVals() {
		return vals;
	}

	public void setVals(Vector<String> vals) {
		this.vals = vals;
	}

	public int getPagenum() {
		return pagenum;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	public int getIndex() {
		return index;
	}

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
	 * Sizes are counted in chars, not encoded bytes. For example, type "A1", one column "code" and
	 * one value "600" give 2+4+1+1=8, +5=13, +4=17, +4=21, +1=22.
	 */
	public int CalPkgSize() {
		int pagesize = -1;
		if (type == null || "".equals(type)) {
			return pagesize;
		}

		if (this.columnsName != null) {
			// 包类型的长度
			pagesize = this.type.length();
			// 4个字节表示整体的大小
			pagesize += 4;
			// 包编号大小 1个字节
			pagesize += 1;
			// mark 占一个字节
			pagesize += 1;

			// 加上列名的大小
			for (int i = 0; i < this.index; i++) {
				// An empty column name makes the whole size -1.
				if (this.columnsName[i].length() > 0) {
					pagesize += this.columnsName[i].length();
					pagesize += 1;
				} else {
					return -1;
				}
			}
			// 加上列名的数量的大小
			pagesize += 4;

			// 值的总长度
			for (int i = 0; i < vals.size(); i++) {
				pagesize += vals.get(i).length();
				pagesize += 1;
			}

			pagesize += 1;
			return pagesize;
		} else {
			return pagesize;
		}
	}

	/**
	 * 打包
	 * 
	 * @return
	 */
	public byte[] Package() {
		byte[] pagebytebuffer = null;

		if (this.type == null || "".equals(this.type)) {
			return pagebytebuffer;
		}

		if (columnsName != null) {
			// 包的总长度
			int pagesize = 0;
			// 4个字节表示整体的大小
			pagesize += 4;
			// 包的业务编号
			byte[] type = this.type.getBytes(charset);
			// Uses the encoded byte length plus one for the zero that ends the type.
			pagesize = pagesize + type.length + 1;
			// mark 占一个字节
			byte mark = this.mark;
			pagesize += 1;
			// 4个字节表示有多少个列
			pagesize += 4;

			// 用于保存列明
			byte[] columnsNamebyte = null;

			// 用于添10机制填充的位
			byte[] zero = new byte[1];
			// 加上列名的大小
			for (int i = 0; i < index; i++) {

				if (columnsName[i] == null || "".equals(columnsName[i])) {
					return pagebytebuffer;
				}

				// The names buffer is rebuilt for every column by copying the old bytes and then
				// appending the new name and a zero.
				if (columnsNamebyte == null) {
					columnsNamebyte = new byte[columnsName[i].getBytes(charset).length + 1];
					// 拷贝列名
					NumberUtil.arrayCopy(columnsName[i].getBytes(charset), columnsNamebyte, 0);
					// 打零处理
					NumberUtil.arrayCopy(zero, columnsNamebyte, columnsName[i].getBytes(charset).length);
				} else {
					byte[] columnsNamebyte_bak = columnsNamebyte;
					columnsNamebyte = new byte[columnsName[i].getBytes(charset).length + columnsNamebyte_bak.length + 1];
					NumberUtil.arrayCopy(columnsNamebyte_bak, columnsNamebyte, 0);
					NumberUtil.arrayCopy(columnsName[i].getBytes(charset), columnsNamebyte, columnsNamebyte_bak.length);
					NumberUtil.arrayCopy(zero, columnsNamebyte, columnsName[i].getBytes(charset).length + columnsNamebyte_bak.length);
				}

				pagesize += columnsName[i].getBytes(charset).length + 1;// 这里主要是把0也算上，因为是以零为结尾的
			}
			// With no columns there is nothing to pack and null is returned, which also keeps
			// index above zero for the divisions below.
			if (columnsNamebyte == null) {
				return pagebytebuffer;
			} else {
				// 值的数的大小
				pagesize += 4;
			}

			// 数值

			byte[] valbytebuffer = null;
			int ind;
			// The row count rounds up a partial last row. For example, 3 columns and 6 values give
			// 2 rows.
			if (val_index % index == 0) {
				ind = val_index / index;
			} else {
				ind = val_index / index + 1;
			}

			for (int i = 0; i < ind; i++) {
				for (int j = 0; j < this.index; j++) {
					if (valbytebuffer == null) {
						valbytebuffer = new byte[vals.get(index * i + j).getBytes(charset).length + 1];
						NumberUtil.arrayCopy(vals.get(index * i + j).getBytes(charset), valbytebuffer, 0);
						NumberUtil.arrayCopy(zero, valbytebuffer, vals.get(index * i + j).getBytes(charset).length);
					} else {
						byte[] valbytebuffer_bak = valbytebuffer;
						valbytebuffer = new byte[valbytebuffer_bak.length + vals.get(index * i + j).getBytes(charset).length + 1];
						NumberUtil.arrayCopy(valbytebuffer_bak, valbytebuffer, 0);
						NumberUtil.arrayCopy(vals.get(index * i + j).getBytes(charset), valbytebuffer, valbytebuffer_bak.length);
						NumberUtil.arrayCopy(zero, valbytebuffer,
								vals.get(index * i + j).getBytes(charset).length + valbytebuffer_bak.length);
					}
					pagesize += vals.get(index * i + j).getBytes(charset).length + 1;// 这帧是把零算上，以零结尾
				}
			}
			// With no values an empty array is used, so the offset arithmetic below still works.
			if (valbytebuffer == null) {
				valbytebuffer = new byte[0];
			}
			// 加上算总结尾一个零
			pagesize++;

			// 复制---------------------------------------

			// 生成大小
			pagebytebuffer = new byte[pagesize];
			// 复制包长度
			byte[] pagesizes = NumberUtil.intToByteArray(pagesize, 4);
			// Offset layout: length at 0, type at 4, mark after the type's zero, then the column
			// count, the names, the value count, the values, and finally the mark again as the
			// last byte.
			NumberUtil.arrayCopy(pagesizes, pagebytebuffer, 0);
			// 复制类型

			byte[] types = NumberUtil.fillBytesByZero(type, type.length + 1);
			NumberUtil.arrayCopy(types, pagebytebuffer, 4);

			// 复制mark
			byte[] markbyte = { mark };

			byte[] marks = NumberUtil.fillBytesByZero(markbyte, 1);
			NumberUtil.arrayCopy(marks, pagebytebuffer, type.length + 1 + 4);

			// 复制列的名称
			byte[] indexcols = NumberUtil.intToByteArray(index, 4);
			NumberUtil.arrayCopy(indexcols, pagebytebuffer, type.length + 1 + 4 + 1);
			NumberUtil.arrayCopy(columnsNamebyte, pagebytebuffer, type.length + 1 + 4 + 1 + 4);

			// 复制值的数量
			byte[] indexvals = NumberUtil.intToByteArray(val_index, 4);
			NumberUtil.arrayCopy(indexvals, pagebytebuffer, type.length + 1 + 4 + 1 + 4 + columnsNamebyte.length);

			// 复制值
			NumberUtil.arrayCopy(valbytebuffer, pagebytebuffer,
					type.length + 1 + 4 + 1 + 4 + columnsNamebyte.length + indexvals.length);
			// 复制结尾算总
			NumberUtil.arrayCopy(marks, pagebytebuffer,
					type.length + 1 + 4 + 1 + 4 + columnsNamebyte.length + indexvals.length + valbytebuffer.length);

		}
		return pagebytebuffer;
	}

	/**
	 * 拆包
	 * 
	 * @param bytebuffer
	 * @return
	 */
	public IND_Table DePack(byte[] bytebuffer) {
		// 初始化
		this.ReInit();

		// Reinitialises first, so the table has already been cleared when null is returned for
		// input of 4 bytes or fewer.
		if (bytebuffer == null || bytebuffer.length <= 4) {
			return null;
		}
		// 包的长度
		int pagesize = NumberUtil.byteArrayToInt(bytebuffer, 0, 4);
		// 包的类型

		int index = 4;
		int i = index;
		int typelen = 0;
		// The type runs from offset 4 to the first zero byte, and parsing then continues just past
		// that zero.
		for (i = index; i < bytebuffer.length; i++) {
			if (bytebuffer[i] == 0) {
				typelen = i;
				break;
			}
		}
		String type = NumberUtil.byteToString(bytebuffer, index, typelen, encode);
		
		this.setType(type);
		
		index = typelen + 1;

		// 取得mark
		byte mark = IND_Domain.byteArrayToByte(bytebuffer, index, 1)[0];
		this.setMark(mark);

		index++;

		// 取得列的数
		int ColumnsSize = NumberUtil.byteArrayToInt(bytebuffer, index, 4);
		// A column count above the 50 slots in columnsName is refused with null.
		if (ColumnsSize > this.columnsName.length) {
			return null;
		}
		index += 4;
		// 取得列名

		byte[] ColumnsNames = IND_Domain.byteArrayToByte(bytebuffer, index, bytebuffer.length - index - 1);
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
			// Empty names are skipped, so fewer columns can be added than ColumnsSize says.
			if (!"".equals(name)) {
				this.AddColumn(name);
			}
		}

		// ColumnsNames 的长度
		index = index + i;
		// 取得值的大小
		int valsize = NumberUtil.byteArrayToInt(bytebuffer, index, 4);
		index += 4;
		// Skips the 4-byte value count inside the copy so the value scan starts at the first
		// value.
		i = i + 4;
		for (int k = i; k < ColumnsNames.length; k++) {
			if (ColumnsNames[k] == 0) {
				String val = NumberUtil.byteToString(ColumnsNames, i, k, encode);
				// An empty value is stored as the text "null" rather than as an empty string.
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
	public IND_Domain GetRec(int index) {
		// A negative row index throws. A row past the end yields a record with fewer or no
		// properties, because the loop stops at vals.size().
		if (index < 0) {
			throw new NullPointerException("index < 0 ! ");
		}
		IND_Domain domain = new IND_Domain();
		domain.ReInit();
		domain.setType(type);
		domain.setMark(mark);

		for (int i = 0; i < this.index; i++) {
			if (this.index * index + i >= vals.size()) {
				break;
			}
			// Pairs each column name with the value in the same position of the requested row.
			domain.AddProp(columnsName[i], vals.get(this.index * index + i));
		}
		return domain;
	}

	/**
	 * add column
	 * 
	 * @param colname
	 * @return
	 */
	public Boolean AddColumn(String colname) {
		if (colname == null || "".equals(colname)) {
			throw new NullPointerException("colname is not null!");
		}

		// Writes to the next free slot and bumps the count. Names are not checked for duplicates.
		this.columnsName[index] = colname;
		this.index++;
		return true;
	}

	/**
	 * add val
	 * 
	 * @param val
	 * @return
	 */
	public Boolean AddVal(String val) {
		// Inserting at val_index appends, because val_index equals vals.size() whenever values
		// come only through this method.
		vals.add(this.val_index, (val == null ? "" : val));
		val_index++;
		return true;
	}

	/**
	 * 为了控制长度
	 * 
	 * @return
	 */
	public Boolean AddVal_LimitLength(String pVal, int MaxLength) {
		// A negative MaxLength means no limit. Otherwise longer text is cut, so "ABCDEF" with a
		// limit of 4 is stored as "ABCD".
		if (MaxLength < 0) {
			this.AddVal(pVal);
			return true;
		}
		if (pVal == null) {
			this.AddVal("");
		} else {
			if (pVal.length() > MaxLength) {
				this.AddVal(pVal.substring(0, MaxLength));
			} else {
				this.AddVal(pVal);
			}
		}

		return true;
	}

	public boolean AddVal(int val) {
		this.AddVal(String.valueOf(val));
		return true;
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

		// Whole rows only, so 3 columns with 7 values print 2 rows and the extra value is left
		// out.
		int ind = index == 0 ? 0 : val_index / index;

		for (int i = 0; i < ind; i++) {
			for (int k = 0; k < index; k++) {
				sb.append(vals.get(index * i + k) + "\t");
			}
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * 往表格中添加一条新记录
	 * 
	 * @param domain
	 */
	public void addDomain(IND_Domain domain) {
		if (domain == null) {
			throw new NullPointerException(this.getClass().getName() + "\t execute addDomain method  domain is null!");
		}
		// Appends one row in column order. A key missing from the record becomes "", and the row
		// ends early at the first empty column name.
		for (int i = 0; i < this.index; i++) {

			String key = this.columnsName[i];

			if (key == null || "".equals(key)) {
				break;
			}

			String val = domain.GetVal(key);
			if (val == null) {
				val = "";
			}
			this.AddVal(val);
		}
	}

	/**
	 * 表格的更新与维护 如果唯一键对应不上,放在表格的尾部
	 * 
	 * @param domain
	 * @param filedname
	 *            唯一值的字段名
	 */
	public void updateTable(IND_Domain domain, String filedname) {

		int index_val = this.val_index;

		// With no key field or an empty table there is nothing to match against, so the record is
		// appended.
		if (filedname == null || index_val == 0) {
			this.addDomain(domain);
			return;
		}

		if (this == null || domain == null) {
			throw new NullPointerException(this.getClass().getName()
					+ "\t exectue  updateTable method param is null, you checked! ");
		}

		int index = this.index;

		int ind = 0;
		if (index != 0) {
			ind = index_val / index;
		}

		Boolean istrue = false;

		for (int i = 0; i < ind; i++) {
			IND_Domain tab_domain = this.GetRec(i);

			String tab_val = tab_domain.GetVal(filedname);
			String dom_val = domain.GetVal(filedname);

			// Every row whose key equals the record's key is overwritten, not just the first one.
			// The record is appended only if no row matched.
			if (tab_val != null && tab_val.equals(dom_val)) {
				// 对应则替换

				int start_index = i * index;

				Vector<String> vals = this.getVals();

				for (int j = 0; j < index; j++) {

					// Each column is refilled from the record by name, so a column the record
					// lacks becomes "".
					String val = domain.GetVal(this.columnsName[j]);
					if (val == null) {
						val = "";
					}
					vals.set(start_index + j, val);
				}

				istrue = true;
			}
		}

		if (!istrue) {
			this.addDomain(domain);
		}
	}

	/**
	 * 表格的更新与维护 如果唯一键对应不上,放在表格的尾部
	 * 
	 * @param table
	 * @param filedname
	 *            唯一值的字段名
	 */
	public void updateTable(IND_Table table, String filedname) {
		if (this == null || table == null) {
			throw new NullPointerException(this.getClass().getName()
					+ "\t exectue  updateTable method param is null, you checked! ");
		}

		// Rows are read from the other table using its own columns, then merged by key one at a
		// time through updateTable(IND_Domain, String) using this table's column names.
		int index = table.index;
		int index_val = table.val_index;

		int ind = index == 0 ? 0 : index_val / index;

		for (int i = 0; i < ind; i++) {

			IND_Domain domain = table.GetRec(i);
			this.updateTable(domain, filedname);
		}

	}

}
