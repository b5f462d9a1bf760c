/*
 * Holds one protocol record (a type string, an optional name, a mark byte, a page number and up to
 * 100 ordered name/value string pairs) and converts it to and from a byte layout. Callers fill the
 * record through the AddProp overloads, which all store text and advance the shared index counter.
 * Package then writes a 4-byte total length, the type and the name each followed by a zero byte,
 * the mark byte, a 4-byte property count, each name and value zero-terminated, and one final byte.
 * CalPkgSize predicts that same length without building the bytes, and DePack clears this object
 * and then walks the layout back into it.
 */
package com.fennoto.trader;

import java.nio.charset.Charset;

public class Domain {
	// type 域的类型
	// name 域的名称
	// mark 标志位
	// pagenum 分页数
	// index 当前属性的个数
	// 以下为属性
	// propsName 存贮所有的属性名称数组（最大100个）
	// PropsVal 存贮所有的属性值得数组（最大100个）

	private String type;
	private String name;
	private byte mark;
	private int pagenum;
	/**
	 * Count of filled slots and the position the next AddProp writes to; every reader ignores
	 * slots at or beyond it.
	 */
	private int index = 0;
	/**
	 * Fixed at 100 slots; no add checks capacity, so the 101st successful add throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] propsName;
	private String[] PropsVal;

	/**
	 * GBK is used for type, name, property names and most values; valCharset picks the exception
	 * for values.
	 */
	private final String encode = "gbk";
	/**
	 * 默认的构造函数
	 * */
	public Domain() {
		// type的默认为空 表示一块新的域
		// name的默认空
		// index的默认为0
		// mark为0
		this.ReInit();
	}

	/**
	 * 初始化构造函数
	 * 
	 * @param type
	 *            :域的名称也就是域的类型
	 * @param name
	 *            :域的名称（可以为空）
	 * 
	 * 
	 * */
	public Domain(String type, String name) {
		this.type = type;
		this.name = name;
		this.mark = 0;
		// pagenum is not touched here and stays at its default 0.
		this.propsName = new String[100];
		this.PropsVal = new String[100];
		this.index = 0;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getMark() {
		return mark;
	}

	public void setMark(byte mark) {
		this.mark = mark;
	}

	public String getEncode() {
		return encode;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getPagenum() {
		return pagenum;
	}

	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}

	/**
	 * Returns the live arrays, so writes through them bypass the index counter; only the first
	 * getIndex() slots are meaningful.
	 */
	public String[] getPropsName() {
		return propsName;
	}

	public String[] getPropsVal() {
		return PropsVal;
	}

	/**
	 * 重新初始化
	 * */
	public void ReInit() {
		// pagenum is left untouched, so a reused object keeps its page number across DePack calls.
		type = "";
		name = "";
		mark = 0;
		propsName = new String[100];
		PropsVal = new String[100];
		index = 0;
	}

	/**
	 * 添加属性（按照字符串添加） 如果属性名称为空返回false
	 * 
	 * @param pName
	 *            ：属性的名称
	 * @param pVal
	 *            ：属性的值
	 * 
	 * */
	public Boolean AddProp(String pName, String pVal) {
		// 设置默认的返回结果bReturn
		Boolean bReturn = false;
		// 判断属性名称不为null且不为空格
		if (pName == null || "".equals(pName.trim()))
			return bReturn;
		// The result is false only for a null or blank name; the value never causes rejection, and
		// a duplicate name is stored again rather than replaced.
		bReturn = true;// 表示如果属性名称不为空，那么返回值总归是为true
		// 属性的名称
		this.propsName[this.index] = pName;
		// 给属性赋值
		if (pVal == null)
			this.PropsVal[this.index] = "";
		else
			this.PropsVal[this.index] = pVal;
		// Advanced only after both slots are set, so the name and value at each position always
		// belong together.
		this.index++;
		return bReturn;
	}

	/**
	 * 按照长度的限制添加string属性 如果属性名称为空返回false
	 * 
	 * @param pName
	 *            : 属性的名称
	 * @param pVal
	 *            : 属性的值
	 * @param MaxLength
	 *            : 设置的最大长度的限制（小于0时不限制）
	 * 
	 * */
	public Boolean AddProp_LimitLength(String pName, String pVal, int MaxLength) {
		// A negative limit means no limit and defers to plain AddProp; a limit of zero stores an
		// empty value.
		if (MaxLength < 0)
			return this.AddProp(pName, pVal);
		// 设置默认的返回结果bReturn
		Boolean bReturn = false;
		// 判断属性名称不为null且不为空格
		if (pName == null || "".equals(pName.trim()))
			return bReturn;
		bReturn = true;
		// 属性的名称
		this.propsName[this.index] = pName;
		// 给属性赋值
		if (pVal == null)
			pVal = "";
		// 串的长度大于设定最大长度时需要进行截取
		if (pVal.length() > MaxLength)
			pVal = pVal.substring(0, MaxLength);
		// Truncation counts chars, not encoded bytes: "abcdef" with limit 3 becomes "abc", and
		// Chinese text cut to 3 chars still takes more than 3 bytes in GBK.
		this.PropsVal[this.index] = pVal;
		this.index++;
		return bReturn;
	}

	/**
	 * 添加属性（按照int型添加） 如果属性名称为空返回false
	 * 
	 * @param pName
	 *            ：属性的名称
	 * @param pVal
	 *            ：属性的int值
	 * */
	public Boolean AddProp(String pName, int pVal) {
		// 设置默认的返回结果bReturn
		Boolean bReturn = false;
		// 判断属性名称不为null且不为空格
		if (pName == null || "".equals(pName.trim()))
			return bReturn;
		bReturn = true;
		// 属性的名称
		this.propsName[this.index] = pName;
		// 给属性赋值
		this.PropsVal[this.index] = String.valueOf(pVal);
		// 累加
		this.index++;
		return bReturn;
	}

	/**
	 * 添加属性（按照double型添加） 如果属性名称为空返回false
	 * 
	 * @param pName
	 *            ：属性的名称
	 * @param val
	 *            ：属性的值
	 * @param DigitNumb
	 *            ： 小数位保留的位数
	 * */
	public Boolean AddProp(String pName, double val, int DigitNumb) {
		// 设置默认的返回结果bReturn
		Boolean bReturn = false;
		// 判断属性名称不为null且不为空格
		if (pName == null || "".equals(pName.trim()))
			return bReturn;
		bReturn = true;// 表示如果属性名称不为空，那么返回值总归是为true
		// 小数位数限制在0到10之间
		if (DigitNumb < 0)
			DigitNumb = 0;
		// Out-of-range requests are clamped, so -3 behaves as 0 and 15 as 10.
		if (DigitNumb > 10)
			DigitNumb = 10;
		// 属性的名称
		this.propsName[this.index] = pName;
		// 先转换成字符串，然后再把小数点以后的数截取
		String str_val = String.valueOf(val);
		// String.valueOf switches to exponent form for very small or very large doubles; the plain
		// BigDecimal string keeps digits from being cut out of an exponent, e.g. 1.0E-5 becomes
		// "0.000010".
		if (str_val.indexOf('E') != -1)
			str_val = java.math.BigDecimal.valueOf(val).toPlainString();
		// len counts the dot too. With 3.14159 and 2 digits, len is 6, so the result is "3." plus
		// "14", giving "3.14"; with 3.1 and 2 digits, len is 2, not above 2, so "3.1" stays.
		// Digits are cut, never rounded, and 0 digits leaves a trailing dot, e.g. "3.".
		if (str_val.lastIndexOf(".") != -1) {
			// 小数点及其后部分的长度
			int len = str_val.substring(str_val.lastIndexOf(".")).length();
			// 如果实际的字符串小数位超过了设定的位数，那么进行截取
			if (len > DigitNumb) {
				// 保留小数点，截取到设定的小数位数
				str_val = str_val.substring(0, str_val.lastIndexOf(".") + 1)
						+ str_val.substring(str_val.lastIndexOf(".") + 1,
								str_val.lastIndexOf(".") + 1 + DigitNumb);
			}

		}
		// 给属性赋值
		this.PropsVal[this.index] = str_val;
		// 累加
		this.index++;
		return bReturn;
	}

	/**
	 * 计算出当前包的大小 1）type不能为空 2）index 不能为0 3）某属性的属性名称为空时返回-1
	 * 
	 * @return int 当前包的大小
	 * 
	 * */
	public int CalPkgSize() {
		// -1 marks a record that cannot be sized: a blank type, no properties, or an empty
		// property name.
		int PkgSize = -1;
		// type不能为空
		if (type == null || "".equals(type.trim()))
			return PkgSize;
		// 没有属性时返回-1
		if (index == 0)
			return PkgSize;
		// Worked size for type "T", empty name and one property A=1: 4 + 2 + 1 + 1 + 4 + (2 + 2) +
		// 1 = 17, the same figure Package computes as pagesize.
		PkgSize = 0;
		// 首先需要4为了表示包的大小=4
		PkgSize = PkgSize + 4;
		// type的名称的长度 type+0x00 =>包括其分割符
		PkgSize = PkgSize + type.getBytes(Charset.forName(encode)).length + 1;
		// name的名称的长度 name+0x00 =>包括其分割符
		PkgSize = PkgSize + name.getBytes(Charset.forName(encode)).length + 1;
		// 后面的1,4,表示标志位和属性的个数
		PkgSize = PkgSize + 1;// mark
		PkgSize = PkgSize + 4;// index
		// 所有的属性计算改属性名以及属性的值的大小
		for (int i = 0; i < index; i++) {
			// 如果有属性名称为空，那么返回值为-1
			if (propsName[i].length() <= 0)
				return -1;
			PkgSize = PkgSize + propsName[i].getBytes(Charset.forName(encode)).length + 1;
			// Values are measured with the same charset Package encodes them with, so both sizes
			// agree for CN and UN values in UTF-8 mode.
			PkgSize = PkgSize + PropsVal[i].getBytes(valCharset(propsName[i])).length + 1;
		}
		// 后面结束全部大小需要增加1
		PkgSize = PkgSize + 1;
		return PkgSize;
	}

	/**
	 * 按照协议格式把域打包成字节数组
	 * 
	 * */
	public byte[] Package() {
		// Only an empty type is rejected here; an empty or null name is written as zero bytes
		// followed by its terminator.
		if (this.type == null || "".equals(this.type))
			throw new NullPointerException("type or name  is null!");
		byte[] type = this.type.getBytes(Charset.forName(encode));
		byte[] name = null;
		if (this.name == null || "".equals(this.name))
			name = new byte[0];
		else
			name = this.name.getBytes(Charset.forName(encode));
		byte mark = this.mark;
		int index = this.index;
		byte[] byte_props = null;
		// The trailing byte of the layout repeats the mark value.
		byte endtag = this.mark;
		byte[] zero = new byte[1];
		// Each pair becomes name, zero, value, zero in its own buffer, which is then appended to
		// byte_props by copying into a new, larger array.
		for (int i = 0; i < index; i++) {
			byte[] names = propsName[i].getBytes(Charset.forName(encode));
			byte[] vals = PropsVal[i].getBytes(valCharset(propsName[i]));
			byte[] byte_buf = new byte[names.length + vals.length + 2];
			NumberUtil.arrayCopy(names, byte_buf, 0);
			NumberUtil.arrayCopy(zero, byte_buf, names.length);
			NumberUtil.arrayCopy(vals, byte_buf, names.length + 1);
			NumberUtil.arrayCopy(zero, byte_buf, names.length + 1 + vals.length);
			if (byte_props == null) {
				byte_props = new byte[byte_buf.length];
				NumberUtil.arrayCopy(byte_buf, byte_props, 0);
			} else {
				byte[] byte_props_copy = byte_props;
				byte_props = new byte[byte_props.length + byte_buf.length];
				NumberUtil.arrayCopy(byte_props_copy, byte_props, 0);
				NumberUtil.arrayCopy(byte_buf, byte_props, byte_props_copy.length);
			}
		}
		// Same terms as CalPkgSize: length field, type and terminator, name and terminator, mark,
		// count, property bytes and trailing byte. The result is also written into the first 4
		// bytes, so the length counts itself.
		int pagesize = 4+type.length+1+name.length+1+1+4+byte_props.length+1;
		byte[] bytebuffer = new byte[pagesize];
		byte[] pagesizes = NumberUtil.intToByteArray(pagesize, 4);
		NumberUtil.arrayCopy(pagesizes, bytebuffer, 0);
		int typelen = type.length + 1;
		byte[] types = NumberUtil.fillBytesByZero(type, typelen);
		NumberUtil.arrayCopy(types, bytebuffer, 4);
		int namelen = name.length + 1;
		byte[] names = NumberUtil.fillBytesByZero(name, namelen);
		NumberUtil.arrayCopy(names, bytebuffer, typelen + 4);
		byte[] markbyte = { mark };
		byte[] marks = NumberUtil.fillBytesByZero(markbyte, 1);
		NumberUtil.arrayCopy(marks, bytebuffer, namelen + typelen + 4);
		byte[] indexs = NumberUtil.intToByteArray(index, 4);
		NumberUtil.arrayCopy(indexs, bytebuffer, namelen + typelen + 4 + 1);
		// The offsets build on the lengths above: the count sits at 4+typelen+namelen+1, the
		// properties 4 bytes later, and the trailing byte right after the property bytes.
		if (index != 0)
			NumberUtil.arrayCopy(byte_props, bytebuffer, namelen + typelen + 4
					+ 1 + 4);
		byte[] endtags = { endtag };
		byte[] endtages = NumberUtil.fillBytesByZero(endtags, 1);
		NumberUtil.arrayCopy(endtages, bytebuffer, byte_props.length
				+ namelen + typelen + 4 + 1 + 4);
		return bytebuffer;
	}

	/**
	 * 将打包好的数据进行按照规则吧域的属性的名称以及type name 赋值
	 * */
	public Domain DePack(byte[] bytebuffer) {
		// 首先在此进行复位
		this.ReInit();
		// 不能为空，bytebuffer的字节长度不能<=4
		if (bytebuffer == null || bytebuffer.length <= 4)
			return null;
		// 默认的下标是4
		int index = 4;
		int typelen = 0;
		// 得到type的值
		// 开始查找0x00的位置
		for (int i = index; i < bytebuffer.length; i++) {
			// The first zero byte after offset 4 ends the type; the 4-byte length field is skipped
			// without being read.
			if (bytebuffer[i] == 0x00) {
				typelen = i;
				break;
			}
		}
		String type = NumberUtil.byteToString(bytebuffer, index, typelen, encode);
		this.setType(type);
		index = typelen + 1;
		typelen = 0;
		// 得到name的值
		for (int i = index; i < bytebuffer.length; i++) {
			if (bytebuffer[i] == 0x00) {
				typelen = i;
				break;
			}
		}
		// 需要加一个定义的类型没有名称的情况
		if (typelen == index) {
			// A zero byte right where the name starts means an empty name, so only that terminator
			// is skipped.
			this.setName("");
			index++;
		} else {
			// 设置name的值
			String name = NumberUtil.byteToString(bytebuffer, index, typelen, encode);
			this.setName(name);
			index = typelen + 1;
		}
		// 设置mark的数据
		this.setMark(byteArrayToByte(bytebuffer, index, 1)[0]);
		index += 1;
		// 得到按照属性的个数的字节
		int propsSize = NumberUtil.byteArrayToInt(bytebuffer, index, 4);
		index += 4;
		// 得到属性域的字节数
		byte[] props = byteArrayToByte(bytebuffer, index, bytebuffer.length
				- index - 1);
		// local is the read position inside props and moves past each terminator it consumes.
		int local = 0;
		// 得到各个属性的字节
		for (int i = 0; i < propsSize; i++) {
			// 得到name的字节长度
			int namelen = 0;
			String key = "";
			String val = "";
			// If no zero byte remains, key keeps "" and local does not move, so the check below
			// drops that pair.
			for (int j = local; j < props.length; j++) {
				if (props[j] == 0x00) {
					namelen = j;
					key = NumberUtil.byteToString(props, local, namelen, encode);
					local = namelen + 1;
					break;
				}
			}
			int vallen = 0;
			for (int j = local; j < props.length; j++) {
				if (props[j] == 0x00) {
					vallen = j;
					// CN和UN的值按照utf-8解码
					if (("CN".equals(key) || "UN".equals(key)) && TraderUtil.encodeTypeIsUTF_8) {
						// Decoding mirrors valCharset, so CN and UN values written as UTF-8 are
						// read back with the same charset.
						val = NumberUtil.byteToString(props, local, vallen, "utf-8");
					} else {
						val = NumberUtil.byteToString(props, local, vallen, encode);
					}

					local = vallen + 1;
					break;
				}
			}
			// 排除KEY等于""的情况
			if (!"".equals(key))
				this.AddProp(key, val);
		}
		// Returns this same object, now refilled, so earlier properties are gone even if the
		// caller keeps another reference to it.
		return this;
	}

	/**
	 * 得到某属性的值（通过属性的名称）
	 * 
	 * @param pPropName
	 *            :属性的名称
	 * @return 属性的值，为""表示该名称的属性不存在，为null表示参数为空或没有属性
	 * */
	public String GetVal(String pPropName) {
		// null means a missing argument or an empty record, while "" below means no property has
		// that name; callers must tell these apart.
		if (null == pPropName || "".equals(pPropName) || 0 == this.index)
			return null;
		String s = "";
		for (int i = 0; i < this.index; i++) {
			// The match is exact and case-sensitive, and the first of any duplicate names wins.
			if (this.propsName[i].equals(pPropName)) {
				s = this.PropsVal[i];
				break;
			}

		}
		return s;
	}

	// 属性值的编码与DePack解码一致：CN和UN按照utf-8，其余按照gbk
	private Charset valCharset(String key) {
		// UTF-8 applies only to values of properties named exactly CN or UN, and only while
		// TraderUtil.encodeTypeIsUTF_8 is set; names always use GBK.
		return Charset.forName(("CN".equals(key) || "UN".equals(key)) && TraderUtil.encodeTypeIsUTF_8 ? "utf-8" : encode);
	}

	// byte数组取得另一个byte数组
	public static final byte[] byteArrayToByte(byte b[], int offset, int len) {
		// System.arraycopy throws if offset plus len runs past b; a len of 0 gives an empty array.
		byte[] bytebuffer = new byte[len];
		System.arraycopy(b, offset, bytebuffer, 0, len);
		return bytebuffer;
	}

	public String toString() {
		// Lists only the first index pairs, one per line, after the header fields.
		StringBuffer sb = new StringBuffer();
		sb.append("pagenum:" + pagenum + "\n");
		sb.append("type:" + type + "\n");
		sb.append("name:" + name + "\n");
		sb.append("mark:" + mark + "\n");
		sb.append("props:" + "\n");
		for (int i = 0; i < index; i++) {
			sb.append("key:" + propsName[i] + "    val:" + PropsVal[i] + "\n");
		}
		return sb.toString();
	}
}
