/*
 * Converts values to and from the protocol's little-endian byte layout, reads zero-terminated
 * strings out of packets, and parses numbers with a fallback. Byte helpers work on offsets into
 * caller buffers, and most conversion errors become a default, zero or empty result.
 */
package com.fennoto.trader;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 数字与字节的转换工具（交易协议的打包、拆包及请求XML取值）
 */
public class NumberUtil {

    /**
     * 把字符串按指定进制转换成 int 如果转换异常就返回默认值
     *
     * @param str       这是要转换的内容
     * @param defValue  这是转换异常后返回的默认值
     * @param sys       进制 例如二进制 就传递2 十进制就传递10
     * @return 返回转换后的内容
     */
    public static int getInt(String str, int defValue, int sys) {
        int value = 0;
        try {
            // A null, malformed or out-of-range string falls back to the default. For example,
            // getInt("ff", -1, 16) returns 255 and getInt("12a", -1, 10) returns -1.
            value = Integer.parseInt(str, sys);
        } catch (Exception localException) {
            value = defValue;
        }

        return value;
    }

    /**
     * @param str        参数 例如 1453.2 或者是其他double类型字符串或者是long 之类的都可以
     * @param defaultNum 默认返回的数据 当上面解析不出来的时候返回
     * @return 返回解析后的数据 如果发生异常就返回默认数
     */
    public static double getDouble(String str, double defaultNum) {
        double num = 0.0;
        try {
            num = Double.parseDouble(str);

        } catch (Exception localException) {
            num = defaultNum;
        }
        return num;
    }

    /**
     * 保留多少位小数 传入0.0根据位数 组织显示
     *
     * @param doubleNum  double型数字
     * @param byteCount  精度
     * @return 返回例如byteCount是2 返回的是0.00 ,byteCount是1 返回的是0.0 ，byteCount=3返回的就是0.000 其他依次类推
     */
    public static String decimalFormat(double doubleNum, int byteCount) {
        String nullNum = "0";
        String newDecimal = "0";
        // Zero has its own branch, and only byteCount 1 to 3 gets decimal places, so a count of 0
        // or 4 both give "0".
        if (doubleNum != 0) {
            // The pattern gets one 0 per decimal place, for example "0.00" for 2, so 3.14159
            // formats as "3.14" with no grouping separators.
            StringBuffer byteStr = new StringBuffer("0");
            for (int i = 0; i < byteCount; i++) {
                if (i == 0) {
                    byteStr.append(".");
                }
                byteStr.append("0");
            }
            java.text.DecimalFormat df = new java.text.DecimalFormat(
                    byteStr.toString());
            newDecimal = df.format(doubleNum);
        } else {
            if (byteCount == 1) {
                newDecimal = "0.0";
            } else if (byteCount == 2) {
                newDecimal = "0.00";
            } else if (byteCount == 3) {
                newDecimal = "0.000";
            } else {
                newDecimal = nullNum;
            }
        }
        return newDecimal;
    }

    public static byte[] fillBytesByZero(byte[] datas, int len) {
        // Copies at most len bytes and zero-pads the rest. "AB" padded to 4 gives 41 42 00 00, and
        // 6 bytes cut to 4 keep only the first four.
        byte[] buf = new byte[len];
        int temp = datas.length;
        if (temp > len) {
            temp = len;
        }
        for (int i = 0; i < temp; i++)
            buf[i] = datas[i];
        for (int i = temp; i < len; i++) {
            buf[i] = 0;
        }
        return buf;
    }

    public static final byte[] intToByteArray(int n, int len) {
        byte[] buf = new byte[len];
        for (int i = 0; i < len; i++) {
            // Writes the low byte first, so 0x01020304 with len 4 gives 04 03 02 01. Java reduces
            // int shift distances modulo 32, so with len above 4 the bytes repeat.
            buf[i] = ((byte) (n >>> i * 8));
        }
        return buf;
    }

    public static final int byteArrayToInt(byte[] b, int index, int b_len) {
        int num = 0;
        // An index past the array end throws inside the try, and the bits gathered so far are
        // returned.
        try {
            int j = index + b_len;
            for (int i = index; i < j; i++) {
                num |= ((b[i] & 0xFF) << 8 * (i - index));
            }
            // A value shorter than 4 bytes with a negative top byte is sign-extended. FE FF with
            // b_len 2 gives 0xFFFFFFFE, which is -2.
            if ((b_len < 4) && (b[(j - 1)] < 0)) {
                for (int i = b_len; i < 4; i++) {
                    num |= 255 << i * 8;
                }
            }
        } catch (Exception localException1) {
        }
        return num;
    }

    public static byte[] doubleToByte(double num) {
        byte[] bt = new byte[8];
        long i = Double.doubleToLongBits(num);
        // Stores the IEEE 754 bits low byte first. byteValue keeps the low 8 bits, so the sign
        // bits filled in by the shift are never read.
        for (int j = 0; j < bt.length; j++) {
            bt[j] = new Long(i).byteValue();
            i >>= 8L;
        }
        return bt;
    }

    /**
     * 字节转换成double
     *
     * @param bt
     * @param index
     * @return
     */
    public static double byteToDouble(byte[] bt, int index) {
        double num = 0.0D;
        // Returns 0.0 instead of throwing when fewer than 8 bytes follow index.
        if (bt.length >= index + 8) {
            long i = bt[index] & 0xFFL;
            // Casting a negative byte to long sign-extends it, so each step masks again. For
            // example, 0x80 shifted by 8 becomes ...FF8000, and the 0xFFFF mask leaves 0x8000.
            i = (i | (long) bt[index + 1] << 8) & 0xFFFFL;
            i = (i | (long) bt[index + 2] << 16) & 0xFFFFFFL;
            i = (i | (long) bt[index + 3] << 24) & 0xFFFFFFFFL;
            i = (i | (long) bt[index + 4] << 32) & 0xFFFFFFFFFFL;
            i = (i | (long) bt[index + 5] << 40) & 0xFFFFFFFFFFFFL;
            i = (i | (long) bt[index + 6] << 48) & 0xFFFFFFFFFFFFFFL;
            // The last byte needs no mask, because shifting by 56 pushes its sign extension out of
            // the long.
            i |= (long) bt[index + 7] << 56;
            num = Double.longBitsToDouble(i);
        }
        return num;
    }

    public static void arrayCopy(byte[] array1, byte[] array2, int index) {
        // The source comes first. A destination too short for index plus array1.length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < array1.length; i++)
            array2[(index + i)] = array1[i];
    }

    /**
     * 复制字节到一个新数组
     *
     * @param temp
     * @param buf
     * @param index 起始位置
     */
    public static void subArray(byte[] temp, byte[] buf, int index) {
        for (int i = 0; i < buf.length; i++)
            buf[i] = temp[(index + i)];
    }

    public static String byteToString(byte[] datas, int fromIndex, int len,
                                      String encode) {
        String result = "";
        try {
            int temp = 0;
            // Counts up to len bytes or up to the first zero byte, whichever comes first, so len
            // only caps strings that carry their own terminator.
            for (int i = 0; (i < len) && (datas[(fromIndex + i)] != 0); i++) {
                temp++;
            }
            if (temp > 0) {
                int index = 0;
                byte[] buf = new byte[temp];
                for (int i = 0; i < buf.length; i++) {
                    byte b = datas[(fromIndex + i)];
                    // Carriage-return bytes (13) are skipped and later bytes move left. For
                    // example, A, 13, B, 0 gives temp 3, index 1 and the string "AB".
                    if (b == 13) {
                        index++;
                    } else {
                        buf[(i - index)] = b;
                    }
                }
                result = new String(buf, 0, buf.length - index, encode);
            }
        } catch (Exception localException1) {
        }
        // A bad index or an unknown encoding is swallowed and leaves "". The result is trimmed in
        // every case.
        return result.trim();
    }

    public static byte[] reverseBytes(byte[] datas) {
        byte[] buf = new byte[datas.length];
        for (int i = 0; i < buf.length; i++) {
            // XOR with all ones flips every bit and keeps the byte order, so 0x0F becomes 0xF0.
            // Applying it twice restores the input.
            buf[i] = ((byte) (datas[i] ^ 0xFFFFFFFF));
        }
        return buf;
    }

    /**
     * 取请求XML中第一个名为tagName的子孙节点的文本
     *
     * @param element 请求XML的根节点
     * @param tagName 节点名 例如 userid
     * @return 节点的文本，节点不存在或没有文本时返回""
     */
    public static String getElementsByTagName(Element element, String tagName) {
        String value = "";
        NodeList nl = element.getElementsByTagName(tagName);
        if (nl != null && nl.getLength() > 0) {
            // Only the first child of the first match is read, so text inside a CDATA section or
            // after a child element gives "".
            Node node = nl.item(0).getFirstChild();
            if (node != null && node.getNodeType() == Node.TEXT_NODE) {
                value = node.getNodeValue();
            }
        }
        return value;
    }
}
