package com.fennoto.trade.broker.ind.service;

import com.fennoto.trade.comm.util.NumberUtil;

import java.math.BigDecimal;
import java.nio.charset.Charset;

/**
 * 网络交易对象模型，非单例模式 （1、实现面向特定对象类型的数据打包 2、解析数据包至本对象）
 */

public class IND_Domain {

	private int pagenum; // 页号
	private String type; // 交易对象类型
	private byte mark; // 返回值标志
	private String[] propsName; // 属性名列表
	private String[] PropsVal; // 属性值列表
	private int index = 0; // 属性编号--最大100
	private final String encode = "gbk";
	private String name; // 操作动作

	public IND_Domain() {
		ReInit();
	}

	/**
	 * 构造特定描述的网络（交易）对象
	 * 
	 * @param pType
	 *            指定类型
	 * @param pName
	 *            指定名称
	 */
	public IND_Domain(String pType, String pName) {
		this.type = pType;
		this.name = pName;
		mark = 0;
		propsName = new String[100];
		PropsVal = new String[100];
		index = 0;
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

	public String[] getPropsName() {
		return propsName;
	}

	public String[] getPropsVal() {
		return PropsVal;
	}

	public void ReInit() {
		type = "";
		name = "";
		mark = 0;
		propsName = new String[100];
		PropsVal = new String[100];
		index = 0;
	}

	public Boolean AddProp(String pName, String pVal) {
		if (null == pName || "".equals(pName.trim())) {
			return false;
		}
		if (index >= propsName.length) {
			return false;
		}

		propsName[index] = pName;
		PropsVal[index] = pVal == null ? "" : pVal;
		index++;

		return true;
	}

	/**
	 * 添加一个属性值，属性名为空时返回false；属性值过长时截取至最大长度
	 */
	public Boolean AddProp_LimitLength(String pName, String pVal, int MaxLength) {
		if (MaxLength < 0) {
			return AddProp(pName, pVal);
		}
		if (null == pName || "".equals(pName.trim())) {
			return false;
		}
		if (index >= propsName.length) {
			return false;
		}
		propsName[index] = pName;
		if (null != pVal) {
			if (pVal.length() > MaxLength) {
				pVal = pVal.substring(0, MaxLength);
			}
		} else {
			pVal = "";
		}
		PropsVal[index] = pVal;
		index++;

		return true;
	}

	public Boolean AddProp(String pName, int pVal) {
		if (null == pName || "".equals(pName.trim())) {
			return false;
		}
		if (index >= propsName.length) {
			return false;
		}

		propsName[index] = pName;
		PropsVal[index] = String.valueOf(pVal);
		index++;

		return true;
	}

	/**
	 * 增加到本对象，新的属性名及属性值
	 * 
	 * @param pName
	 *            属性名
	 * @param val
	 *            属性值
	 * @param DigitNumb
	 *            小数点位数(截取)
	 * @return true--属性名有效并成功加入本对象 反之，false
	 */
	public Boolean AddProp(String pName, double val, int DigitNumb) {
		if (null == pName || "".equals(pName.trim())) {
			return false;
		}
		if (DigitNumb < 0) {
			DigitNumb = 0;
		}
		if (DigitNumb > 10) {
			DigitNumb = 10;
		}
		if (index >= propsName.length) {
			return false;
		}

		propsName[index] = pName;
		String str_val = String.valueOf(val);
		if (str_val.indexOf('E') != -1) {
			str_val = new BigDecimal(str_val).toPlainString();
		}
		/** 小数点处理 */
		if (str_val.lastIndexOf(".") != -1) {
			// 小数点位数超出规定的截取位数
			if (str_val.substring(str_val.lastIndexOf(".")).length() > DigitNumb) {
				str_val = str_val.substring(0, str_val.lastIndexOf(".") + 1)
						+ str_val.substring(str_val.lastIndexOf(".") + 1,
								str_val.lastIndexOf(".") + 1 + DigitNumb);
			}
		}
		PropsVal[index] = str_val;
		index++;

		return true;
	}

	/**
	 * 计算打包后的数据包大小
	 * 
	 * @return 大于0--表示打包后的int预期大小 等于-1--表示打包后的预期大小为0（数据错误）
	 */
	public int CalPkgSize() {
		int PkgSize = -1;

		if (null == type || "".equals(type.trim()))
			return PkgSize;

		if (index == 0)
			return PkgSize;

		PkgSize = (4 + type.getBytes().length + 1) // pagenum + type
				+ (name.getBytes().length + 1) // name
				+ 1 // mark
				+ 4; // 属性个数

		for (int i = 0; i < index; i++) {
			if (propsName[i].length() <= 0)
				return -1;

			PkgSize += (propsName[i].getBytes().length + 1) // props
					+ (PropsVal[i].getBytes().length + 1); // vals
		}

		PkgSize += 1; // 0

		return PkgSize;
	}

	/**
	 * 获取本对象的打包数据包
	 * 
	 * @return 打包后的byte[]；类型为空时抛出NullPointerException
	 */
	public byte[] Package() {
		/**
		 * 0-类型 非空
		 * 1-名称 可以为空
		 * 2-返回值标志
		 * 3-属性名列表
		 * 4-属性值列表
		 */
		if (this.type == null || "".equals(this.type)) {
			throw new NullPointerException("type or name  is null!");
		}
		// 0-Type
		byte[] type = this.type.getBytes();
		// 1-Name
		byte[] name;
		if (this.name != null && !("".equals(this.name))) {
			name = this.name.getBytes();
		} else {
			name = new byte[0];
		}
		// 2-返回值标志
		byte mark = this.mark;
		// 3-属性名列表
		// 4-属性值列表
		byte[] byte_props = null;
		int index = this.index;
		byte endtag = this.mark;
		byte[] zero = new byte[1];

		for (int i = 0; i < index; i++) {
			byte[] names = propsName[i].getBytes(Charset.forName(encode));
			byte[] vals = PropsVal[i].getBytes(Charset.forName("CN".equals(propsName[i]) ? "utf-8" : encode));
			byte[] byte_buf = new byte[names.length + vals.length + 2];
			NumberUtil.arrayCopy(names, byte_buf, 0);
			NumberUtil.arrayCopy(zero, byte_buf, names.length);
			NumberUtil.arrayCopy(vals, byte_buf, names.length + 1);
			NumberUtil.arrayCopy(zero, byte_buf, names.length + 1
					+ vals.length);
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
		// 没有属性时属性部分为空
		if (byte_props == null) {
			byte_props = new byte[0];
		}

		// 组包
		int pagesize = 4 + type.length + 1 + name.length + 1 + 1 + 4
				+ byte_props.length + 1;
		byte[] bytebuffer = new byte[pagesize];

		byte[] pagesizes = NumberUtil.intToByteArray(pagesize, 4);
		NumberUtil.arrayCopy(pagesizes, bytebuffer, 0);
		int typelen = type.length + 1;
		byte[] types = NumberUtil.fillBytesByZero(type, typelen);
		NumberUtil.arrayCopy(types, bytebuffer, 4);
		int namelen = name.length + 1;
		byte[] names = NumberUtil.fillBytesByZero(name, namelen);
		NumberUtil.arrayCopy(names, bytebuffer, 4 + typelen);

		byte[] markbyte = { mark };
		byte[] marks = NumberUtil.fillBytesByZero(markbyte, 1);
		NumberUtil.arrayCopy(marks, bytebuffer, 4 + typelen + namelen);

		byte[] indexs = NumberUtil.intToByteArray(index, 4);
		NumberUtil.arrayCopy(indexs, bytebuffer, 4 + typelen + namelen + 1);

		if(index != 0)
			NumberUtil.arrayCopy(byte_props, bytebuffer, 4 + typelen
				+ namelen + 1 + 4);

		byte[] endtags = { endtag };
		byte[] endtages = NumberUtil.fillBytesByZero(endtags, 1);
		NumberUtil.arrayCopy(endtages, bytebuffer, 4 + typelen
				+ namelen + 1 + 4 + byte_props.length);
		return bytebuffer;
	}

	/**
	 * 对数据包网络对象进行解包
	 * <p>
	 * 包大小(4字节) - type\0 - name\0 - mark(1字节) - 属性个数(4字节)
	 * - 属性名\0属性值\0 ... - 结束标志(1字节)
	 * 
	 * @return 错误--null 正确--本对象
	 */
	public IND_Domain DePack(byte[] bytebuffer) {
		ReInit(); // 1-重置本对象

		if (null == bytebuffer || bytebuffer.length <= 4) {
			return null;
		}

		NumberUtil.byteArrayToInt(bytebuffer, 0, 4); // 3-包大小
		// 0-type
		int index = 4;
		int l = 0;
		for (int m = index; m < bytebuffer.length; m++) {
			if (bytebuffer[m] == '\u0000') {
				l = m;
				break;
			}
		}
		String type = NumberUtil.byteToString(bytebuffer, index, l,encode);
		this.setType(type);
		index = l + 1;
		// 1-name
		int length = 0;
		for (int m = index; m < bytebuffer.length; m++) {
			if (bytebuffer[m] == '\u0000') {
				length = m;
				break;
			}
		}
		if (length == index) {
			this.setName("");
			index = length + 1;
		} else {
			String name = NumberUtil.byteToString(bytebuffer, index, length,encode);
			this.setName(name);
			index = length + 1;
		}
		// 2-mark
		if (index + 1 + 4 + 1 > bytebuffer.length) {
			return null;
		}
		this.setMark(byteArrayToByte(bytebuffer, index, 1)[0]);
		index++;

		// 3-属性长度
		int propsSize = NumberUtil.byteArrayToInt(bytebuffer, index, 4);
		index += 4;
		// 4-属性
		byte[] props = byteArrayToByte(bytebuffer, index, bytebuffer.length
				- index - 1);
		int local = 0;
		for (int i = 0; i < propsSize; i++) {
			if (local >= props.length || this.index >= propsName.length) {
				break;
			}
			String key = "", val = "";
			for (int j = local; j < props.length; j++) {
				if (props[j] == '\u0000') {
					key = NumberUtil.byteToString(props, local, j,encode);
					local = j + 1;
					break;
				}
			}
			for (int z = local; z < props.length; z++) {
				if (props[z] == '\u0000') {
					if ("CN".equals(key))
						val = NumberUtil.byteToString(props, local, z, "utf-8");
					else
						val = NumberUtil.byteToString(props, local, z,encode);
					local = z + 1;
					break;
				}
			}
			if (!"".equals(key)) {
				this.AddProp(key, val);
			}
		}

		return this;
	}

	/**
	 * 获取指定属性名称的值
	 * 
	 * @param pPropName
	 *            指定属性名称
	 * 
	 * @return null--传入的属性名称为空或本对象的属性为空 非null--正确值
	 */
	public String GetVal(String pPropName) {
		if (null == pPropName || "".equals(pPropName)) {
			return null;
		}
		if (index == 0) {
			return null;
		}

		String s = "";

		for (int i = 0; i < index; i++) {
			if (propsName[i].equals(pPropName)) {
				s = PropsVal[i];
				return s;
			}
		}

		return s;

	}

	public static final byte[] byteArrayToByte(byte[] b, int offset, int len) {
		byte[] bytebuffer = new byte[len];
		System.arraycopy(b, offset, bytebuffer, 0, len);
		return bytebuffer;
	}

	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("pagenum:"+this.pagenum+"\n");
		sb.append("type:"+this.type+"\n");
		sb.append("name:"+this.name+"\n");
		sb.append("mark:"+this.mark+"\n");
		sb.append("props:"+"\n");
		for(int i = 0 ; i < index;i++){
			sb.append("key:"+propsName[i] + "    val:"+PropsVal[i]+"\n");
		}
		
		return sb.toString();
	}
}
