/*
 * Static helpers for a trading client. They parse numbers with fallback defaults and pick price
 * tick steps. They format percentages, volumes, dates and times, convert between bytes and floats,
 * and look up broker-specific resources by name. They also load the trade-server list from a
 * remote text file or from resource arrays, map codes to display labels, and show network-error
 * dialogs. Everything shares mutable static state. currBrokerKey, currBrokerPrefix and
 * applicationPackageName decide which resource names getResourcesID resolves, so they must be set
 * before any lookup. view_page_index, IS_UAT and Constants.WN decide which server list
 * getServerInfo fills. The dialogs reset tradeLoginState and isLogout when the user leaves
 * trading.
 */
package com.velverio.iqdii.constant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.comm.BaseApplaction;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.datamanager.bean.DelegateIphoneBean;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.FileReadAndWrite;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.TradeNumberUtil;
import com.velverio.iqdii.util.http1.HttpConn;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * decimalFormat, getDouble and getInt are called below but not declared in this class, so they are
 * inherited from NumberUtil.
 */
public class TraderHelpUtil extends com.fennoto.trader.NumberUtil {

    public static final int MAX_AUTO_CONNECT_FAILED_TIMES = 3; // 最大自动连接失败次数
    public static final int SERVER_TIME_OUT = 5000; // socket请求超时时间
    public static final String FILENAME = "local_data"; // 本地文件存储目录地址
    public static final String FILENAME_REAL = "local_data_real"; // 本地文件真实版存储目录地址
    public static final String FIRST = "first"; // 标识程序第一次打开
    public static String BROKER_KEY = "broker_key"; // 本地文件存储默认券商简称
    public static String BROKER_PREFIX = "broker_prefix"; // 本地文件存储默认券商地址前缀
    public static String REAL_BROKER_KEY = "real_broker_key"; // 本地文件存储默认券商简称
    /**
     * getServerInfo and initDelegatePhontAtFirst use this as the file key for the saved broker
     * prefix, which becomes the start of resource names such as "<prefix>trade_serverlist".
     */
    public static String REAL_BROKER_PREFIX = "real_broker_prefix"; // 本地文件存储默认券商地址前缀
    public static final String BIND_TYPE = "2601"; // 交易账户绑定
    public static int serverIndex = 0; // 服务器名索引
    public static String ServerAddress = "http://settings.quotes.example/"; // 服务器
    public static String TSCI_IP = "203.0.113.29:8422";
    public static final String SERVERADDRESS = "http://settings.quotes.example/"; // 服务器真实证书地址
    public static final String SERVERADDRESS_BAK = "http://settings-backup.quotes.example/"; // 服务器真实证书备用地址
    public static final String SERVER_NAME = "server_name"; // 本地文件存储默认服务器名
    public static final String BROKER_ICON = "broker_icon"; // 每个券商的图标名称后缀
    public static final String BROKER_NAME = "broker_name"; // 本地文件存储默认券商名称
    public static final String BROKER_INDEX = "broker_index"; // 本地文件存储默认券商简称对应的索引
    public static final String SAVE_LOGINNAME = "save_loginname"; // 本地文件存储登录账号

    /**
     * Starts empty. The order-status and order-type loaders lowercase it to build array names, so
     * with an empty key they look up "_trade_orderstatus_list" and "_trade_tradetypelist".
     */
    public static String currBrokerKey = "";
    public static String currBrokerPrefix; // 当前券商地址前缀(非真实券商地址)（拼接地址用）
    /**
     * getResourcesID passes this to getIdentifier, so every name-based resource lookup depends on
     * it being set first.
     */
    public static String applicationPackageName; // 动态获取资源时使用的包名
    /**
     * Rebuilt from resources on every getOrderStatusNameByCode call, so it always reflects the
     * broker key current at that call.
     */
    private static Map<String, String> orderStatusMap;// 委托状态显示
    private static Map<String, String> orderPriceTypeMap;// 委托类型显示
    /**
     * Unlike the two maps above, this one is filled once and kept, whatever broker is chosen
     * later.
     */
    private static Map<String, String> accountTypeSimpleChineseMap;// 投资类别显示
    public static HqAccountType HQTYPE = HqAccountType.TYPE_NON;// 当前行情类别

    /**
     * When view_page_index is not 0, getServerInfo uses this to choose the "_uat" variants of the
     * broker-prefixed URL and server-list resources.
     */
    public static boolean IS_UAT = false; //是否是UAT证书
    public static boolean IS_GOOGLE_PLAY = false;//是否打谷歌包


    /**
     * 把字符串按指定进制转换成 long 如果转换异常就返回默认值
     *
     * @param str       这是要转换的内容
     * @param defValue  这是转换异常后返回的默认值
     * @param sys       进制 例如二进制 就传递2 十进制就传递10
     * @return 返回转换后的内容
     */
    public static long getLong(String str, long defValue, int sys) {
        // Any exception, including NumberFormatException on null, empty or bad digits, yields
        // defValue. For example getLong("ff", 0, 16) returns 255 and getLong("zz", -1, 10) returns
        // -1.
        long value = 0L;
        try {
            value = Long.parseLong(str, sys);
        } catch (Exception localException) {
            value = defValue;
        }

        return value;
    }

    /**
     * 不改变原来的数字显示形式，且不用科学计数法显示
     *
     * @param doubleNum 原double
     * @param byteCount 小数位数
     * @return 返回: 0.0具体数  例如调用：noGroupFormat(0.001,4) 返回 则是：0.0010
     */
    public static String noGroupFormat(double doubleNum, int byteCount) {
        // An exact zero skips formatting and returns "0.0" whatever byteCount is.
        String result = "0.0";
        if (doubleNum != 0) {
            // Builds a pattern of "0" followed by a dot and byteCount zeros. byteCount 4 gives
            // "0.0000" and byteCount 0 gives "0", which prints whole numbers only.
            StringBuffer format = new StringBuffer("0");
            for (int i = 0; i < byteCount; i++) {
                if (i == 0) {
                    format.append(".");
                }
                format.append("0");
            }
            DecimalFormat numFormat = new java.text.DecimalFormat(
                    format.toString());
            // Without grouping, 12345.6 prints as "12345.6000" rather than with separators.
            numFormat.setGroupingUsed(false);
            String newDecimal = numFormat.format(doubleNum);
            result = newDecimal;
        }

        return result;
    }

    /**
     * 不改变原来的数字显示形式，且不用科学计数法显示
     *
     * @param strNum    原String
     * @param byteCount 小数位数
     * @return 返回: 0.0具体数 例如调用：noGroupFormat(0.001,4) 返回 则是：0.0010
     */
    public static String noGroupFormat(String strNum, int byteCount) {
        double doubleNum = 0.0;
        try {
            // A null or unparseable string becomes 0.0, so the double overload returns "0.0".
            doubleNum = Double.parseDouble(strNum);
        } catch (Exception localException) {
            doubleNum = 0.0;
        }
        return noGroupFormat(doubleNum, byteCount);
    }

    public static float getFloat(String str, float defaultNum) {
        float num = 0.0f;
        try {
            // A null or non-numeric str makes parseFloat throw, and the catch returns defaultNum
            // instead.
            num = Float.parseFloat(str);

        } catch (Exception localException) {
            num = defaultNum;
        }
        return num;
    }

    /**
     * 解析字符串为BigDecimal
     *
     * @param currxj    现价字符
     * @param df1Zero   默认值
     * @return 返回解析后的数据 如果发生异常就返回默认数
     */
    public static BigDecimal getBigDecimal(String currxj, BigDecimal df1Zero) {
        BigDecimal bigDecimal = null;
        try {
            // A null or non-numeric string makes the constructor throw, and the catch substitutes
            // df1Zero, which may itself be null.
            bigDecimal = new BigDecimal(currxj);
        } catch (Exception e) {
            bigDecimal = df1Zero;
        }
        return bigDecimal;
    }

    /**
     * 根据当前价格得到向下的最小价位差
     *
     * @param price 当前价格
     * @return 返回最小价位差，例如 0.001 或者是 0.01 其他依次类推
     *
     */
    public static double getPriceDownDiff(double price) {
        // Each band includes its upper bound, so a price exactly on a boundary takes the smaller
        // step below it. For example 10.0 gives 0.01 and 20.0 gives 0.02. A NaN price fails every
        // comparison and returns 0.0.
        double newPrice = 0.0;
        // Zero and negative prices also land here and get 0.001.
        if (price <= 0.25) {
            newPrice = 0.001;
        } else if (price > 0.25 && price <= 0.5) {
            newPrice = 0.005;
        } else if (price > 0.5 && price <= 10.0) {
            newPrice = 0.01;
        } else if (price > 10 && price <= 20) {
            newPrice = 0.02;
        } else if (price > 20 && price <= 100) {
            newPrice = 0.05;
        } else if (price > 100 && price <= 200) {
            newPrice = 0.1;
        } else if (price > 200 && price <= 500) {
            newPrice = 0.2;
        } else if (price > 500 && price <= 1000) {
            newPrice = 0.5;
        } else if (price > 1000 && price <= 2000) {
            newPrice = 1;
        } else if (price > 2000 && price <= 5000) {
            newPrice = 2;
        } else if (price > 5000) {
            newPrice = 5;
        }
        return newPrice;
    }

    /**
     * @param price  根据当前价格 获取向上的最小价位差
     * @return
     *
     */
    public static double getPriceUpDiff(double price) {
        // Mirror of getPriceDownDiff with lower bounds inclusive, so a boundary price takes the
        // larger step above it. At 10.0 the up step is 0.02 while the down step is 0.01.
        double newPrice = 0.0;
        if (price < 0.25) {
            newPrice = 0.001;
        } else if (price >= 0.25 && price < 0.5) {
            newPrice = 0.005;
        } else if (price >= 0.5 && price < 10) {
            newPrice = 0.01;
        } else if (price >= 10 && price < 20) {
            newPrice = 0.02;
        } else if (price >= 20 && price < 100) {
            newPrice = 0.05;
        } else if (price >= 100 && price < 200) {
            newPrice = 0.1;
        } else if (price >= 200 && price < 500) {
            newPrice = 0.2;
        } else if (price >= 500 && price < 1000) {
            newPrice = 0.5;
        } else if (price >= 1000 && price < 2000) {
            newPrice = 1;
        } else if (price >= 2000 && price < 5000) {
            newPrice = 2;
        } else if (price >= 5000) {
            newPrice = 5;
        }
        return newPrice;
    }

    /**
     * 获取累计涨幅 或者是当日涨幅的 显示
     *
     * @param usyl 当前累计涨幅或者是 当日涨幅   比如说 累计涨幅 0.2121121 当前就传递 0.21212 此时返回的 则是 +21.21%  或者  -21.21%
     * @return
     */
    public static String getPercentString(double usyl) {
        // The ratio is scaled to percent with two decimals. 0.2121 becomes "+21.21%" and -0.05
        // becomes "-5.00%", with the minus coming from the formatter. Zero counts as non-negative
        // and gets a plus sign.
        String percentage = usyl >= 0 ? ("+" + decimalFormat(usyl * 100, 2) + "%")
                : (decimalFormat(usyl * 100, 2) + "%");
        return percentage;
    }


    public static String getTimeFromStr(int time) {
        // Reads time as an hhmmss integer. 93000 gives hour 9 and minute 30, so the result is
        // "09:30". Seconds are dropped.
        int hour = time / 10000;
        int minute = (time % 10000) / 100;
        String ourTime = hour + "";
        if (hour < 10) {
            ourTime = "0" + ourTime;
        }
        if (minute < 10) {
            ourTime += ":0" + minute;
        } else {
            ourTime += ":" + minute;
        }
        return ourTime;
    }

    /**
     * 成交量格式化显示 不是数字时原样返回
     *
     * @param strNum       需要修改的数据 例如 2254462.5622 传递string类型的数据进来
     * @param type         当前未使用
     * @param isFemaleUnit
     *                     false的情况下把一串数字以 , 分隔 返回22,541,129
     *                     <p>
     *                     ture的情况下以单位表示 例如 返回22.54M
     *                     </>
     * @return 返回转换成新格式后的数据
     */
    public static String volumeFormat(String strNum, int type, boolean isFemaleUnit) {
        double dnum = 0.00;
        try {
            // Non-numeric input is returned unchanged rather than formatted.
            dnum = Double.parseDouble(strNum);
        } catch (Exception e) {
            return strNum;
        }
        dnum = getDouble(strNum, dnum);
        strNum = volumeFormat(dnum, type, isFemaleUnit);
        return strNum;
    }

    /**
     *
     * @param dnum            传递正负double类型的数字进来
     * @param type            当前未使用，固定按1000进制显示
     * @param isFemaleUnit    false的情况下把一串数字以 , 分隔 返回22,541,129
     *                        ture的情况下以单位表示 例如 返回22.54M
     * @return
     */
    public static String volumeFormat(double dnum, int type, boolean isFemaleUnit) {
        String numString = "";
        String separator = ",";
        // The absolute value is used only for the unit thresholds below, so negative volumes get
        // units too.
        double num = Math.abs(dnum);
        int unitType = 1;
        if (unitType == 1) { // 每以1000为单位显示
            if (!isFemaleUnit) {
                // The cast drops the fraction. The loop peels off three digits at a time from the
                // right: 2254462.56 becomes 2254462, which builds ",462", then ",254,462", and
                // ends with inum 2 to give "2,254,462".
                long inum = (long) dnum;
                while (inum / 1000 > 0) {
                    numString = separator
                            + fillLeftByZero(inum % 1000, 3)
                            + numString;
                    inum = inum / 1000;
                }
                if (!"".equals(numString)) {
                    numString = inum + numString;
                } else {
                    numString += inum;
                }
                return numString;
            }
            // Units start at 10000, not 1000. 9999 prints as "9999", while 12345 goes through
            // unitConvert(12345, 1000, 2, "K") and gives "12.35K".
            if (num >= 1000000000) {
                numString = unitConvert(dnum, 1000000000, 2, "B");
            } else if (num >= 1000000) {
                numString = unitConvert(dnum, 1000000, 2, "M");
            } else if (num >= 10000) {
                numString = unitConvert(dnum, 1000, 2, "K");
            } else {
                // Below 10000 the value is truncated to an int, so 9999.9 prints as "9999".
                numString = (int) dnum + "";
            }
        } else {
            // 以10000为单位 转换为中文输出
            if (!isFemaleUnit) {
                long inum = (long) dnum;
                while (inum / 10000 > 0) {
                    numString = separator
                            + fillLeftByZero(inum % 10000, 4)
                            + numString;
                    inum = inum / 10000;
                }
                if (!"".equals(numString)) {
                    numString = inum + numString;
                } else {
                    numString += inum;
                }
                return numString;
            }

            if (num >= 100000000) {
                numString = unitConvert(dnum, 100000000, 2, "亿");
            } else if (num >= 10000) {
                numString = unitConvert(dnum, 10000, 2, "万");
            } else {
                numString = (int) dnum + "";
            }
        }
        return numString;
    }


    private static String unitConvert(double d, double s, int num, String unit) {
        double activationFraction;
        // Rounds the quotient half-up to num decimals by working on its decimal string rather than
        // on the binary value.
        double result = d / s;
        String strResult = String.valueOf(result);
        int index = strResult.indexOf(".");
        if (index > -1) {
            String strPoint = strResult.substring(index + 1);
            // Only acts when there are more decimals than wanted. 12.345 has three, so 0.005 is
            // added to give 12.35…, and the string is cut two places after the dot to "12.35".
            if (strPoint.length() > num) {
                // 超出精度时加上末位的一半以四舍五入后截取
                StringBuffer sb = new StringBuffer();
                sb.append("0.");
                for (int j = 0; j < num; j++) {
                    sb.append("0");
                }
                sb.append("5");
                activationFraction = Double.valueOf(sb.toString());
                result += activationFraction;
                strResult = String.valueOf(result);
                int index1 = index + 1;
                int index2 = index1 + num;
                // The sum's string can be shorter than the cut point, so the end index is clamped
                // to avoid substring throwing.
                if (index2 > strResult.length())
                    index2 = strResult.length();
                strResult = strResult.substring(0, index2);
            }
        }
        // 去掉末尾的0和小数点
        int end = -1;
        // Trims trailing zeros by scanning from the end. '0' (code 48) and other non-digits are
        // skipped. A nonzero digit stops the scan and is kept, while a '.' stops it and is cut
        // off. "22.50" gives "22.5" and "3.00" gives "3".
        for (int i = strResult.length() - 1; i >= 0; i--) {
            char c = strResult.charAt(i);
            if ((c <= 48) || (c > 57)) {
                if (c == '.') {
                    end = i;
                    break;
                }
            } else {
                end = i + 1;
                break;
            }
        }

        // end stays -1 when no stopping character was found, and then the string is left as is.
        if ((end >= 0) && (end < strResult.length())) {
            strResult = strResult.substring(0, end);
        }
        return strResult + unit;
    }

    /**
     * 计算数据涨跌幅
     *
     * @param theData 跟某一个数据比较差 例如最新价 -昨收盘
     * @param lastData 跟某一个数据比较差 例如最新价 -昨收盘
     * @param blen 返回小数的精度 如果是 2 返回例如  -3.23% 或者是 +3.23% 或者是 0.00
     * @return 返回计算后的新数据 两者有一个为0时返回 -
     */
    public static String getDataExtent(double theData, double lastData, int blen) {
        String newbf = "-";
        // Either value being zero returns "-", which also keeps the division below from dividing
        // by zero.
        if (theData != 0 && lastData != 0) {
            double dff = theData - lastData;
            // Percent change relative to lastData. With theData 10.5, lastData 10.0 and blen 2,
            // dff is 0.5 and the result is decimalFormat(5.0, 2), then "+5.00%".
            newbf = decimalFormat(dff / lastData * 100, blen);
            // The sign and percent decisions use the formatted value, so a change that rounds to
            // zero stays a bare "0.00" with no sign and no "%".
            double newbfNum = getDouble(newbf, 0.0);
            if (newbfNum > 0) {
                newbf = "+" + newbf;
            }
            if (newbfNum != 0) {
                newbf += "%";
            }
        }
        return newbf;
    }

    /**
     * 计算数据涨跌 不保留涨跌后面的 ”%“值
     * @param theData         新数据    例如最新价
     * @param lastData        旧数据    例如昨收盘
     * @param blen            小数点后面的精确位
     * @return                返回计算后的差值
     */
    public static String getUpDown(double theData, double lastData, int blen) {
        String newbf = "-";
        // Same zero guard as getDataExtent: either input being 0 yields "-".
        if (theData != 0 && lastData != 0) {
            double dff = theData - lastData;
            newbf = decimalFormat(dff, blen);
            // The plus sign follows the raw difference, not the formatted text as getDataExtent
            // does.
            if (dff > 0) {
                newbf = "+" + newbf;
            }
        }
        return newbf;
    }

    /**
     * 左边补0 直到达到指定长度
     *
     * @param num
     * @param len
     * @return
     */
    private static String fillLeftByZero(long num, int len) {
        // Pads to at least len characters. fillLeftByZero(5, 3) gives "005", while numbers already
        // len digits or longer come back unchanged.
        String result = num + "";
        while (result.length() < len) {
            result = "0" + result;
        }
        return result;
    }

    public static final int byteArrayToChar(byte[] b, int index) {
        int num = 0;
        try {
            // Masking with 0xFF turns the signed byte into 0..255, so a byte of -1 gives 255. A
            // null array or a bad index is swallowed and yields 0.
            num |= b[index] & 0xFF;
        } catch (Exception localException) {
        }
        return num;
    }

    public static byte[] floatToByte(float num) {
        // Writes the float's IEEE bits lowest byte first (little-endian). byteToFloat reads the
        // same layout back.
        byte[] bt = new byte[4];
        int i = Float.floatToIntBits(num);
        for (int j = 0; j < bt.length; j++) {
            bt[j] = new Long(i).byteValue();
            // Each pass takes only the low 8 bits, so the sign bits the arithmetic shift brings in
            // never reach the output.
            i >>= 8;
        }
        return bt;
    }

    /**
     * 字节转换成float
     *
     * @param bt
     * @param index
     * @return
     */
    public static float byteToFloat(byte[] bt, int index) {
        float num = 0.0F;
        try {
            // Needs four bytes from index onward. With fewer, or a null array, the method returns
            // 0.0f.
            if (bt.length >= index + 4) {
                int i = bt[index];
                // Bytes widen to int with sign extension. The 0xFFFF and 0xFFFFFF masks clear the
                // extended high bits before the next byte is ORed in. The top byte, shifted by 24,
                // needs no mask.
                i = (i & 0xFF | bt[(index + 1)] << 8) & 0xFFFF;
                i = (i | bt[(index + 2)] << 16) & 0xFFFFFF;
                i |= bt[(index + 3)] << 24;
                num = Float.intBitsToFloat(i);
            }
        } catch (Exception localException) {
        }
        return num;
    }

    public static String reverseByteToString(byte[] datas, int fromIndex, int len) {
        byte[] temp = new byte[len];
        for (int i = 0; i < temp.length; i++) {
            // XOR with all ones inverts every bit of each copied byte. The inverted bytes are then
            // decoded with the platform default charset. fromIndex + len past the array end
            // throws.
            temp[i] = ((byte) (datas[(i + fromIndex)] ^ 0xFFFFFFFF));
        }
        return new String(temp);
    }

    public static double add(double v1, double v2) {
        // Going through Double.toString keeps the short decimal form, so 0.1 + 0.2 returns 0.3
        // instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        double d = b1.add(b2).doubleValue();
        return d;
    }

    /**
     * 浮点数相减
     *
     * @param v1 被减数
     * @param v2 减数
     * @return double 差结果
     */
    public static double sub(double v1, double v2) {
        // Same decimal-string route as add, so 1.0 - 0.9 returns 0.1.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        double d = b1.subtract(b2).doubleValue();
        return d;
    }

    /**
     * 去掉double类型数字小数点及后面的部分
     *
     * @param d
     *            0.00 -> 0
     * @return
     */
    public static String backPoint(double d) {
        // Truncates rather than rounds: 3.0 gives "3" and 3.75 also gives "3".
        String s = d + "";
        return backPoint(s);
    }

    /**
     * 去掉数字字符串小数点及后面的部分
     *
     * @param d
     *            0.00 -> 0
     * @return
     */
    public static String backPoint(String d) {
        // Null or empty input returns "0".
        String s = "0";
        if (d != null && !"".equals(d)) {
            s = d;
            int i = d.lastIndexOf(".");
            // i > 0 leaves strings that start with the dot, such as ".5", unchanged.
            if (i > 0) {
                char lastC = d.charAt(d.length() - 1);
                // Cuts only when the string ends in a digit, so "12.5%" is returned whole.
                if (lastC >= '0' && lastC <= '9') {
                    s = d.substring(0, i);
                }
            }
        }
        return s;
    }

    /**
     * 去掉double类型数字的尾部零
     *
     * @param d
     *            2.50 -> 2.5
     * @return
     */
    public static String backPointZero(double d) {
        String s = "" + d;
        return backPointZero(s);
    }

    /**
     * 去掉数字字符串的尾部零 保留百分号
     *
     * @param d
     *            2.50 -> 2.5
     * @return
     */
    public static String backPointZero(String d) {
        if (d == null)
            return null;
        String s = d;
        boolean isPercentage = false;
        // 剥除百分号
        int endIndex = s.lastIndexOf("%");
        if (endIndex > -1) {
            isPercentage = true;
            s = s.substring(0, endIndex);
        }

        // Positions before the stripped "%" are the same in d and s, so the dot index found in d
        // is valid for s.
        int i = d.indexOf(".");
        if (i > 0) {
            // Walks back from the end, dropping zeros that come after the dot. If it reaches the
            // dot, the dot goes too: "3.00" gives "3". The first other character stops the walk.
            // Strings without a dot are untouched.
            for (int k = s.length() - 1; k > 0; k--) {
                char lastC = s.charAt(k);
                if ('0' == lastC) {
                    if (k > i) {
                        s = s.substring(0, k);
                        continue;
                    }
                } else if ('.' == lastC) {
                    s = s.substring(0, k);
                }
                break;
            }
        }
        // 添加百分号以作标记
        if (isPercentage) {
            s += "%";
        }
        return s;
    }

    /**
     * 删除数组中指定下标的元素
     *
     * @param arr
     * @param indexs 以逗号分隔的下标
     * @return 删除下标为是indexs 的数组信息
     */
    public static String[] removeStringArrayIndex(String arr[], String indexs) {
        // The result length is arr.length minus the number of tokens. Each token must therefore be
        // a distinct, in-range index, or the array ends up sized wrongly for the copy below.
        // Tokens that do not parse count as index 0. For five items and "1,3", the result holds
        // items 0, 2 and 4.
        String str[] = indexs.split(",");
        int l = arr.length - str.length;
        String res[] = new String[l];
        int k = 0;
        for (int i = 0; i < arr.length; i++) {
            boolean b = false;
            for (int j = 0; j < str.length; j++) {
                if (i == getInt(str[j], 0, 10)) {
                    b = true;
                }
            }
            if (!b) {
                res[k] = arr[i];
                k++;
            }
        }
        return res;
    }

    // 日线时间
    public static String timeFormat(int localTime) {
        String localTimeStr = localTime + "";
        int index = 0;
        // Expects a 5- or 6-digit hhmmss value. 93000 has a one-digit hour and gives "9:30", while
        // 143000 gives "14:30". The hour is not zero-padded, unlike getTimeFromStr.
        if (localTimeStr.length() == 5) {// 5位时间例如93000 小时只有1位
            index = 1;
        } else {
            index = 2;
        }
        String hour = localTimeStr.substring(0, index);
        String minute = localTimeStr.substring(index, index + 2);

        return hour + ":" + minute;
    }

    /**
     * 市场代码，三位截取为两位
     *
     * @return
     */
    public static String formatMarketCode(String mktCode) {
        // Three-letter codes outside the listed exceptions are shortened to their first two
        // letters: "ABC" becomes "AB". The listed codes and codes of any other length are returned
        // unchanged. A null code throws.
        if (mktCode.length() == 3 && !mktCode.equals("UKG")
                && !mktCode.equals("AUS") && !mktCode.equals("OTH")
                && !mktCode.equals("SSE") && !mktCode.equals("SZE")
                && !mktCode.equals("SIN") && !mktCode.equals("TWN")
                && !mktCode.equals("CAN"))
            return mktCode.substring(0, 2);
        else
            return mktCode;
    }

    /**
     * 代码补位
     *
     * @param stkCode 股票代码
     * @return
     */
    public static String formatStockCode(String stkCode) {
        // Left-pads to five digits: "5" becomes "00005". Codes of five or more characters are left
        // as they are.
        int len = 5 - stkCode.length();
        for (int i = 0; i < len; i++) {
            stkCode = "0" + stkCode;
        }
        return stkCode;
    }

    /**
     * 其他市场补位
     *
     * @param stkCode 股票代码
     * @return
     */
    public static String formatOtherStockCode(String stkCode) {
        // Same as formatStockCode but pads to six digits.
        int len = 6 - stkCode.length();
        for (int i = 0; i < len; i++)
            stkCode = "0" + stkCode;
        return stkCode;
    }

    public static String formatDate(String date) {
        String str = date;

        // Expects compact yyyyMMdd. "20140908" becomes "2014-09-08". Strings longer than 8 are
        // returned unchanged, and non-empty strings shorter than 8 make substring throw.
        if (date.equals(""))
            str = "";
        else if (date.length() <= 8) {
            StringBuilder builder = new StringBuilder();
            builder.append(date.substring(0, 4));
            builder.append("-");
            builder.append(date.substring(4, 6));
            builder.append("-");
            builder.append(date.substring(6, 8));

            str = builder.toString();
        }

        return str;
    }

    public static String formatString(String date) {
        String str = "";
        if (date.equals("")) {
            str = "";
        } else {
            // Reverses formatDate by picking fixed positions from yyyy-MM-dd: "2014-09-08" becomes
            // "20140908". Input shorter than 10 characters throws.
            str = date.substring(0, 4) + date.substring(5, 7)
                    + date.substring(8, 10);
        }
        return str;
    }

    public static String formatString2(String date) {
        String str = "";
        if (date.equals("")) {
            str = "";
        } else {
            // Same fixed positions, reordered as ddMMyyyy: "2014-09-08" becomes "08092014".
            str = date.substring(8, 10) + date.substring(5, 7)
                    + date.substring(0, 4);
        }
        return str;
    }

    public static String formatTime(String time) {

        String str = "";
        if (time.equals(""))
            str = "";
        else if (time.length() > 6 && time.contains(":"))
            str = time;
        else {
            // Left-pads hhmmss digits to six: "93000" becomes "093000", then "09:30:00".
            while (time.length() < 6)
                time = "0" + time;

            StringBuilder builder = new StringBuilder();
            builder.append(time.substring(0, 2));
            builder.append(":");
            builder.append(time.substring(2, 4));
            builder.append(":");
            builder.append(time.substring(4, 6));

            str = builder.toString();
        }

        return str;
    }

    public static String showCNName(String bsFlag) {
        String result = "卖出";
        // Only "1" or "B" map to buy. Every other flag, including an empty one, shows as sell, and
        // null throws.
        if (bsFlag.equals("1") || bsFlag.equals("B")) {
            result = "买入";
        }
        return result;
    }

    public static int[] getYear() {

        // Fixed range of 201 entries, 1900 through 2100, for date pickers.
        int begin = 1900;
        int end = 2100;

        int[] year = new int[end - begin + 1];
        for (int i = begin; i < end + 1; i++) {
            year[i - begin] = i;
        }
        return year;
    }

    public static int[] getMonth() {
        int[] month = new int[12];
        for (int i = 0; i < 12; i++) {
            month[i] = i + 1;
        }

        return month;
    }

    public static int[] getDay() {
        // Always 31 entries, whatever the month.
        int[] day = new int[31];

        for (int i = 0; i < 31; i++) {
            day[i] = i + 1;
        }
        return day;
    }

    public static boolean dateInvaliable(Context context, String one,
                                         String two, Resources res) {
        boolean result = true;
        // Both strings must be yyyy-MM-dd, since year, month and day are read from fixed offsets.
        // Returns false when one is later than two and shows a toast naming the first field that
        // is larger. Equal dates pass.
        if (Integer.parseInt(one.substring(0, 4)) > Integer.parseInt(two
                .substring(0, 4))) {
            result = false;
            Toast.makeText(context, res.getString(R.string.toast_year),
                    Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(one.substring(0, 4)) == Integer.parseInt(two
                .substring(0, 4))) {
            if (Integer.parseInt(one.substring(5, 7)) > Integer.parseInt(two
                    .substring(5, 7))) {
                result = false;
                Toast.makeText(context, res.getString(R.string.toast_month),
                        Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(one.substring(5, 7)) == Integer
                    .parseInt(two.substring(5, 7))) {
                if (Integer.parseInt(one.substring(8, 10)) > Integer
                        .parseInt(two.substring(8, 10))) {
                    result = false;
                    Toast.makeText(context, res.getString(R.string.toast_day),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        return result;
    }

    /**
     * 两个时间相差距离多少天
     *
     * @param date1
     *            时间格式如2014-09-08
     * @param date2
     *            时间格式如2014-09-08
     * @return
     * @throws ParseException
     */
    public static int getBetweenDays(String date1, String date2)
            throws ParseException {
        int days = 0;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = format.parse(date1);
        Date d2 = format.parse(date2);

        Calendar cd = Calendar.getInstance();
        Calendar cd1 = Calendar.getInstance();
        cd.setTime(d1);
        cd1.setTime(d2);
        // Swaps so the earlier date is always in cd, which makes the argument order irrelevant.
        if (cd.after(cd1)) {
            Calendar temp = cd;
            cd = cd1;
            cd1 = temp;
        }

        // Starts from the day-of-year difference, which can be negative, then adds the length of
        // each year crossed. For 2014-12-31 to 2015-01-01: y is 1, days = 1 - 365 = -364, plus 365
        // for 2014 is 1.
        int y = cd1.get(Calendar.YEAR) - cd.get(Calendar.YEAR);
        days = cd1.get(Calendar.DAY_OF_YEAR) - cd.get(Calendar.DAY_OF_YEAR);

        for (int i = 0; i < y; i++) {
            days += cd.getActualMaximum(Calendar.DAY_OF_YEAR);
            cd.set(Calendar.YEAR, cd.get(Calendar.YEAR) + 1);
        }
        // The count is inclusive of both ends, so equal dates return 1 and the example above
        // returns 2.
        return days + 1;
    }

    /**
     * 通过year,month,day 组成 yyyy-MM-dd
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static String mergeToDateStr(int year, int month, int day) {
        String y = String.valueOf(year);
        String m = String.valueOf(month);
        String d = String.valueOf(day);
        // Zero-pads month and day: (2014, 9, 8) gives "09" and "08".
        if (month < 10) {
            m = "0" + String.valueOf(month);
        }
        if (day < 10) {
            d = "0" + String.valueOf(day);
        }
        StringBuilder builder = new StringBuilder();
        // For this one broker key the date is compact ("20140908"). Every other broker gets the
        // dashed "2014-09-08".
        if (currBrokerKey.equals("GKS")) {
            builder.append(y);
            builder.append(m);
            builder.append(d);
        } else {
            builder.append(y);
            builder.append("-");
            builder.append(m);
            builder.append("-");
            builder.append(d);
        }

        return builder.toString();
    }

    /**
     * 按指定格式把Calendar转换为字符串 出错时返回null
     *
     * @param calendar
     * @param pattern
     * @return
     */
    public static String calendarToString(Calendar calendar, String pattern) {
        String strDate = null;
        // An invalid pattern or a null calendar throws inside the try, and the method then returns
        // null.
        try {
            Date date = calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            strDate = simpleDateFormat.format(date);
        } catch (Exception e) {
        }
        return strDate;
    }

    /**
     * 获取R.java 里面的资源 由于工程包名那的不同 这里需要动态获取资源
     *
     * @param res
     *                需要查找的资源名称 例如 color_weituozt_black
     * @param resStr
     *                R.java 里面的 class 名称 例如 color
     * @return 返回 color 里面的 color_weituozt_black 的具体ID
     */
    public static int getResourcesID(Resources mres, String res, String resStr) {
        // getIdentifier returns 0 when the name is missing, and callers that pass 0 to getString
        // or getStringArray then get Resources.NotFoundException.
        return mres.getIdentifier(res, resStr,
                applicationPackageName);
    }

    /***
     * 去掉字符串中的空格和制表符
     *
     * @return
     */

    public static String delBlank(String sb0) {
        // Only spaces and tabs are dropped. Line breaks stay, which getProperty relies on to split
        // each server block into lines.
        String value = sb0;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            String s = value.substring(i, i + 1);
            if (!(s.equals(" ") || s.equals("\t"))) {
                sb.append(s);
            }
        }
        return sb.toString();
    }


    /**
     * 从服务器文本读取交易服务器地址 读取失败时使用资源中的默认列表
     * */
    public static void getServerInfo(Resources res, Context context) {

        // Restores the saved broker prefix. When none is saved, the default depends on whether the
        // running package name matches the literal below, otherwise it comes from the broker_key
        // resource, lowercased with "_".
        currBrokerPrefix = FileReadAndWrite.readFiles(context, TraderHelpUtil.REAL_BROKER_PREFIX);


        if (currBrokerPrefix == null) {
            if (BaseApplaction.curentPKGName.equals("com.velverio.iqdii")) {
                currBrokerPrefix = "gtj_";
            } else {
                currBrokerPrefix = res.getString(R.string.broker_key).toLowerCase() + "_";
            }
        }
        String URL = "";

        // Page index 0 uses the fixed tsci URL resources, with Constants.WN choosing the non-UAT
        // one. Any other page index builds a broker-prefixed name, with IS_UAT choosing the "_uat"
        // variant.
        URL = (TraderHelpUtil.view_page_index == 0 ?
                (Constants.WN ?
                        res.getString(TraderHelpUtil.getResourcesID(res, "tsci_trade_server_update_url", "string")) :
                        res.getString(TraderHelpUtil.getResourcesID(res, "tsci_trade_server_update_url_uat", "string")))
                :
                (TraderHelpUtil.IS_UAT ?
                        res.getString(TraderHelpUtil.getResourcesID(res,
                                currBrokerPrefix + "trade_server_update_url_uat", "string")) :
                        res.getString(TraderHelpUtil.getResourcesID(res,
                                currBrokerPrefix + "trade_server_update_url", "string")))
        );


        String text = "";
        // Any failure, such as no network or a missing response, leaves text empty, so the
        // resource fallback below runs instead.
        try {
            HttpConn http = new HttpConn();
            text = http.getInput(URL);
            // Re-decodes the received characters as GBK, on the basis that the connection
            // delivered raw bytes as ISO-8859-1 characters. Lowercasing then makes keys match the
            // lowercase names searched for, and it lowercases the values too.
            text = new String(text.getBytes("ISO-8859-1"), "GBK");
            text = text.toLowerCase();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!("").equals(text) && text.contains("cms_server_")) {

            // Both lists are replaced, but only the one matching view_page_index gets entries, so
            // the other is left empty.
            ThridServerList = new ArrayList<ServerInfo>();
            tradeServerList = new ArrayList<ServerInfo>();
            String item = "cms_server_";
            int itemIndex = text.indexOf(item);

            // Splits the text into blocks, each running from just after one "cms_server_" marker
            // to the next marker or to the end of the text.
            while (itemIndex > -1) {
                itemIndex += item.length();
                int itemIndex1 = text.indexOf(item, itemIndex);
                String iteminfo = "";

                if (itemIndex1 > itemIndex) {
                    iteminfo = text.substring(itemIndex, itemIndex1);
                    iteminfo = delBlank(iteminfo);
                    itemIndex = itemIndex1;
                } else {
                    iteminfo = text.substring(itemIndex);
                    iteminfo = delBlank(iteminfo);
                    itemIndex = -1;
                }
                String servername = getProperty(iteminfo, "servername");
                String serverip = getProperty(iteminfo, "serverip");
                String serverport = getProperty(iteminfo, "serverport");
                // On page 1 every parsed server overwrites the saved "ip:port", so the last block
                // in the text is the one that stays stored.
                if (view_page_index == 1)
                    getIpAddPort(serverip, serverport, context);
                ServerInfo bean = new ServerInfo();
                bean.serverName = servername;
                bean.serverIp = serverip;
                // A missing or non-numeric port throws NumberFormatException out of this method
                // here. The resource fallback instead defaults the port.
                bean.serverPort = Integer.parseInt(serverport);
                if (view_page_index == 0)
                    ThridServerList.add(bean);
                else
                    tradeServerList.add(bean);


            }
        } else {
            ThridServerList = new ArrayList<ServerInfo>();
            tradeServerList = new ArrayList<ServerInfo>();

            // Same selection rules as the URL above, but picking string arrays used when the
            // remote text is empty or has no server markers.
            String[] tradeServerValues = (view_page_index == 0 ? (Constants.WN ? res.getStringArray(TraderHelpUtil.getResourcesID(res, "tsci_trade_serverlist", "array")) : res.getStringArray(TraderHelpUtil.getResourcesID(res, "tsci_trade_serverlist_uat", "array"))) : (TraderHelpUtil.IS_UAT ? res.getStringArray(TraderHelpUtil.getResourcesID(res,
                    currBrokerPrefix + "trade_serverlist_uat", "array")) : res.getStringArray(TraderHelpUtil.getResourcesID(res,
                    currBrokerPrefix + "trade_serverlist", "array"))));

            // 数组一个元素介绍一个服务器 格式如：ip|port|name
            // 例如 172.26.68.1|7709|交易服务器1
            for (int i = 0; i < tradeServerValues.length; i++) {
                ServerInfo bean = new ServerInfo();
                String value = tradeServerValues[i].toString();
                int indexItem = value.indexOf("|");
                // Each entry must contain two '|' separators. A missing one makes indexOf return
                // -1 and substring throw.
                bean.serverIp = value.substring(0, indexItem);

                // Pre-incrementing indexItem moves past the first '|', so the port is the text
                // between the two separators.
                int indexItem1 = value.indexOf("|", ++indexItem);
                bean.serverPort = TradeNumberUtil.getInt(value.substring(indexItem, indexItem1), 7709, 10);
                bean.serverName = value.substring(indexItem1 + 1);
                if (view_page_index == 0)
                    ThridServerList.add(bean);
                else
                    tradeServerList.add(bean);
            }
        }
        FileReadAndWrite.readFiles(context, REAL_BROKER_KEY);

    }

    /**
     * 读取服务器信息
     *
     * @param text
     *                原先服务器文本
     * @param propName
     *                这个是变量名字 例如servername = 具体的数据
     * @return
     */
    private static String getProperty(String text, String propName) {
        String re = "";
        String str = propName + "=";
        String lineSign = "\r\n";
        // Scans the block one "\r\n"-terminated line at a time and returns the first value found.
        // An absent key yields "".
        int lineEndIndex = text.indexOf(lineSign);
        String item = text;
        // Appends a final line break so the last line is also seen once the loop has consumed the
        // lines before it.
        if (item.length() > 1 && !item.endsWith(lineSign))
            item += lineSign;

        while (lineEndIndex > -1) {
            String line = item.substring(0, lineEndIndex);

            int index = line.indexOf(str);
            if (index > -1) {
                // Takes everything after the key's length from the start of the line, assuming the
                // key begins the line. "servername=\"main\"" gives "\"main\"", and the next step
                // strips the quotes.
                re = line.substring(str.length());
                if (re.startsWith("\"") && re.endsWith("\"") && re.length() > 1)
                    re = re.substring(1, re.length() - 1);
                break;
            }
            item = item.substring(lineEndIndex + lineSign.length());
            lineEndIndex = item.indexOf(lineSign);
        }
        return re;
    }

    /**
     * Holds the most recent "ip:port" built by getIpAddPort, which also saves it to the file named
     * by IP_PORT.
     */
    public static String ipAddPort;

    private static void getIpAddPort(String ip, String port, Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(ip);
        sb.append(":");
        sb.append(port);
        ipAddPort = sb.toString();
        FileReadAndWrite.writeFiles(context, ipAddPort, IP_PORT);
    }

    /**
     * Static initialisation finishes before any method runs, so getIpAddPort can use this field
     * even though it is declared after that method.
     */
    public static String IP_PORT = "ip_port"; // 本地文件存储服务器ip和端口
    public static String SERVICE_INDEX = "service_index";


    /**
     * 根据币种来决定货币的名称
     *
     * @param currency_code
     *                HKD 返回 港币 USD 返回美元 CNY 返回：人民币
     * @return 返回具体货币的名称 未知币种返回空字符串
     */
    public static String getMarketNameByCcy(String currency_code) {

        String mkt_name = "";
        // Both three-letter currency codes and two-letter market codes are accepted for the first
        // three. A null code throws.
        if (currency_code.equals("HKD") || currency_code.equals("HK")) {
            mkt_name = "港币";
        } else if (currency_code.equals("USD") || currency_code.equals("US")) {
            mkt_name = "美元";
        } else if (currency_code.equals("CNY") || currency_code.equals("CN")) {
            mkt_name = "人民币";
        } else if (currency_code.equals("GBP")) {
            mkt_name = "英镑";
        } else if (currency_code.equals("TWD")) {
            mkt_name = "台币";
        } else if (currency_code.equals("YEN")) {
            mkt_name = "日元";
        } else if (currency_code.equals("SGD")) {
            mkt_name = "新加坡元";
        } else if (currency_code.equals("CAD")) {
            mkt_name = "加元";
        } else if (currency_code.equals("AUD")) {
            mkt_name = "澳元";
        } else if (currency_code.equals("EUR")) {
            mkt_name = "欧元";
        } else if (currency_code.equals("KRW")) {
            mkt_name = "韩元";
        }
        return mkt_name;
    }

    // 根据当前券商的配置 把委托状态码转换为显示名称 找不到时返回传入的名称
    public static String getOrderStatusNameByCode(Resources res,
                                                  String orderStatusCode, String name) {
        // The map is rebuilt on every call from the array for the current broker key. A broker
        // without that array throws Resources.NotFoundException.
        TraderHelpUtil.loadOrderStatusConfig(res);
        return getOrderStatusNameByCode(orderStatusCode, name);
    }

    private static void loadOrderStatusConfig(Resources res)
            throws Resources.NotFoundException {
        orderStatusMap = new HashMap<String, String>();
        String[] strArr = res.getStringArray(TraderHelpUtil
                .getResourcesID(res,
                        currBrokerKey.toLowerCase() + "_trade_orderstatus_list",
                        "array"));
        for (int i = 0; i < strArr.length; i++) {
            // Entries are "code:name". An entry without a colon throws, and text after a second
            // colon is dropped. A repeated code keeps the later name.
            String[] splitedItems = strArr[i].split(":");
            orderStatusMap.put(splitedItems[0], splitedItems[1]);
        }
    }

    private static String getOrderStatusNameByCode(String orderStatusCode,
                                                   String name) {

        if (orderStatusMap != null) {
            String value = orderStatusMap.get(orderStatusCode);
            // A missing or empty mapping leaves the caller's name as the result.
            if (value != null && !"".equals(value)) {
                name = value;
            }
        }
        return name;
    }

    // 根据当前券商的配置 把委托类型码转换为显示名称 找不到时返回传入的名称
    public static String getOfferTypeNameByCode(Resources res,
                                                String offerTypeCode, String name) {
        // Same pattern as the order-status lookup: rebuilt per call from the
        // "<brokerkey>_trade_tradetypelist" array.
        TraderHelpUtil.loadOfferTypeConfig(res);
        return getOfferTypeNameByCode(offerTypeCode, name);
    }

    private static void loadOfferTypeConfig(Resources res)
            throws Resources.NotFoundException {
        orderPriceTypeMap = new HashMap<String, String>();
        String[] strArr = res.getStringArray(TraderHelpUtil
                .getResourcesID(res,
                        currBrokerKey.toLowerCase() + "_trade_tradetypelist",
                        "array"));
        for (int i = 0; i < strArr.length; i++) {
            String[] splitedItems = strArr[i].split(":");
            orderPriceTypeMap.put(splitedItems[0], splitedItems[1]);
        }
    }

    private static String getOfferTypeNameByCode(String offerTypeCode,
                                                 String name) {

        if (orderPriceTypeMap != null) {
            String value = orderPriceTypeMap.get(offerTypeCode);
            if (value != null && !"".equals(value)) {
                name = value;
            }
        }
        return name;
    }

    /**
     * Only one instance is kept, so repeated network errors do not stack dialogs.
     */
    private static AlertDialog netErrDialog;

    public static void showNetErrDialog(final Activity activity) {
        // Does nothing while a dialog is already showing or when activity is null.
        if ((netErrDialog == null || !netErrDialog.isShowing()) && activity != null) {
            try {
                Log.e(activity.getClass().getSimpleName(), activity
                        + ">>>>>showNetErrorDialog()");
                // Dismisses and clears any old, non-showing instance before building the new one.
                cancelNetErrDialog();
                netErrDialog = new AlertDialog.Builder(activity)
                        .setTitle(getResourcesID(activity.getResources(), "net_close", "string"))
                        .setPositiveButton(
                                getResourcesID(activity.getResources(), "submit", "string"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        Intent intent = new Intent();
                                        intent.setClass(activity,
                                                MainTabActivity2.class);
                                        // REORDER_TO_FRONT brings an existing main tab activity
                                        // forward instead of stacking a new one.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        activity.startActivity(intent);

                                        // Confirming leaves trading and resets the login state, so
                                        // the user has to log in to trading again.
                                        BaseActivity.mBaseApplaction.exitTrade();
                                        TraderHelpUtil.tradeLoginState = -1;
                                        TraderHelpUtil.isLogout = true;
                                        cancelNetErrDialog();
                                    }
                                }).create();
                netErrDialog
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0,
                                                 int keyCode, KeyEvent arg2) {
                                // 屏蔽返回键
                                switch (keyCode) {
                                    // Consuming BACK means the dialog closes only through its
                                    // button and the logout path above.
                                    case KeyEvent.KEYCODE_BACK:
                                        return true;
                                }
                                return false;
                            }
                        });
                netErrDialog.show();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    public static void cancelNetErrDialog() {
        if (netErrDialog != null) {
            netErrDialog.dismiss();
            netErrDialog = null;
        }
    }

    private static AlertDialog netSettingDialog;
    public static boolean isLogout = true;
    public static boolean isDialogShow = false;
    public static int autoConnectFaildTimes = 0;

    // 网络断开时提示 确认或返回后退出交易回到主界面
    public static void showNetSettingDialog(final Context context) {
        // Flags are set before anything else, so isLogout is true even when the dialog is not
        // rebuilt.
        isDialogShow = true;
        isLogout = true;
        try {
            Resources resources = context.getResources();
            if (netSettingDialog == null
                    || !netSettingDialog.isShowing()
                    || context == null) {
                if (context == null)
                    return;
                Log.e(context.getClass().getSimpleName(), context
                        + ">>>>>showNetSettingDialog()");
                // Clears any old instance, which also resets isDialogShow to false. The dialog is
                // built only after this.
                cancelNetSettingDialog();
                netSettingDialog = new AlertDialog.Builder(context)
                        .setTitle(getResourcesID(resources, "net_setting", "string"))
                        .setMessage(getResourcesID(resources, "net_error_msg", "string"))
                        .setCancelable(false)
                        .setPositiveButton(
                                getResourcesID(resources, "submit", "string"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        cancelNetSettingDialog();

                                        context.startActivity(new Intent(context,
                                                MainTabActivity2.class));

                                        BaseActivity.mBaseApplaction.exitTrade();
                                        TraderHelpUtil.tradeLoginState = -1;
                                        TraderHelpUtil.isLogout = true;

                                    }
                                }).create();
                netSettingDialog
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0,
                                                 int keyCode, KeyEvent arg2) {
                                switch (keyCode) {
                                    // BACK takes the same path as the OK button: close, go to the
                                    // main tab, leave trading and reset the login state.
                                    case KeyEvent.KEYCODE_BACK:
                                        cancelNetSettingDialog();

                                        context.startActivity(new Intent(
                                                context, MainTabActivity2.class));

                                        BaseActivity.mBaseApplaction
                                                .exitTrade();
                                        TraderHelpUtil.tradeLoginState = -1;
                                        TraderHelpUtil.isLogout = true;

                                        return true;
                                }
                                return false;
                            }
                        });
                netSettingDialog.show();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public static void cancelNetSettingDialog() {
        // The flag is cleared even when no dialog exists.
        isDialogShow = false;
        if (netSettingDialog != null) {
            netSettingDialog.dismiss();
            netSettingDialog = null;
        }
    }

    /**
     * 检测网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean checkNetWorkStatus(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is reported as not
        // connected.
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()) {
            result = true;

        }

        return result;
    }

    // 根据配置把投资类别码转换为显示名称 找不到时返回传入的名称
    public static String getAccountTypeNameByCode(Resources res,
                                                  String accountTypeCode, String name) {
        // The map is loaded once from "trade_account_type_list", not per broker, and then reused
        // on every call.
        TraderHelpUtil.loadAccountTypeConfig(res);
        return getAccountTypeNameByCode(accountTypeCode, name);
    }

    // 只在第一次调用时加载
    private static void loadAccountTypeConfig(Resources res)
            throws Resources.NotFoundException {
        // The null check makes later calls reuse the first load.
        if (accountTypeSimpleChineseMap == null) {
            accountTypeSimpleChineseMap = new HashMap<String, String>();
            Map<String, String> map = accountTypeSimpleChineseMap;
            String[] strArr = res.getStringArray(TraderHelpUtil
                    .getResourcesID(res, "trade_account_type_list", "array"));
            for (int i = 0; i < strArr.length; i++) {
                String[] splitedItems = strArr[i].split(":");
                map.put(splitedItems[0], splitedItems[1]);
            }
        }
    }

    private static String getAccountTypeNameByCode(String accountTypeCode,
                                                   String name) {
        Map<String, String> map = accountTypeSimpleChineseMap;
        if (map != null) {
            String value = map.get(accountTypeCode);
            if (value != null && !"".equals(value)) {
                name = value;
            }
        }
        return name;
    }


    public static Class StringToClass(String ClassName) {
        // Returns null when the class cannot be found. The stack trace is printed and nothing is
        // thrown.
        Class CurrClass = null;
        try {
            CurrClass = Class.forName(ClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return CurrClass;
    }

    /**
     * Both network dialogs reset this to -1, its starting value, when they leave trading.
     */
    public static int tradeLoginState = -1;// 登陆交易字状态
    public static int tradeRepeatLoginState = -1;// 断开重连状态
    /**
     * getServerInfo fills this list when view_page_index is not 0, and fills ThridServerList when
     * it is 0.
     */
    public static List<ServerInfo> tradeServerList = new ArrayList<ServerInfo>();// 交易服务器ip，port，名字

    public static List<ServerInfo> ThridServerList = new ArrayList<ServerInfo>();

    public static int AccountFlag = 0;// 账户是否有外币 / 用户切换账户，现金/ 融资
    public static int AccountIndexFlag = 100;// 用户切换账户，现金/ 融资
    public static String tradeSettingActivity;// 交易的setting
    public static String tradeLoginTabActivity;// 交易的登陆tab
    public static String tradeLoginFreeActivity; // 交易的登陆free版本
    public static String tradeMainActivity;// 交易的mainactivity
    public static String tradePrepareOneActivity;// 交易的，买卖，成交，未成交，盈亏,预备1
    public static String tradePrepareTwoActivity;// 交易的，买卖，成交，未成交，盈亏,预备2
    public static String tradePrepareThreeActivity;// 交易的，买卖，成交，未成交，盈亏,预备3


    public static boolean isTradePressed = false;
    /**
     * Chooses which server source and list getServerInfo uses: 0 for the fixed tsci resources,
     * anything else for broker-prefixed ones.
     */
    public static int view_page_index = 0;
    public static int Multi_currency_index = 0;//多元股票现在市场

    /**
     * 读取当前券商默认的委托电话 并缓存到本地
     *
     * @param ctx
     * @param mres
     */
    public static void initDelegatePhontAtFirst(Context ctx, Resources mres) {
        // The three-argument read supplies a default prefix made from broker_key, so the prefix is
        // expected to be non-null here.
        currBrokerPrefix = FileReadAndWrite.readFiles(ctx,
                TraderHelpUtil.REAL_BROKER_PREFIX, mres.getString(R.string.broker_key).toLowerCase() + "_");
        if (currBrokerPrefix != null) {
            new SharePreferenceUtil(ctx);
            ACache mACache = ACache.get(ctx);
            ArrayList<DelegateIphoneBean> mArrayListDelegateIphoneBeans = new ArrayList<DelegateIphoneBean>();
            String[] delegatePhones = mres.getStringArray(TraderHelpUtil
                    .getResourcesID(mres, currBrokerPrefix + "trade_tel_default", "array"));
            if (delegatePhones != null) {
                int len = delegatePhones.length;
                for (int i = 0; i < len; i++) {
                    DelegateIphoneBean mDelegateIphoneBean = new DelegateIphoneBean();
                    String phone = delegatePhones[i];
                    // Each entry is "name:number" split at the first colon. An entry without a
                    // colon makes substring throw.
                    mDelegateIphoneBean.setName(phone.substring(0, phone.indexOf(":")));
                    mDelegateIphoneBean.setIphoneNumber(phone.substring(phone.indexOf(":") + 1, phone.length()));
                    mArrayListDelegateIphoneBeans.add(mDelegateIphoneBean);
                }
            }
            // The list is stored under two keys, the user's uid and the current broker key, so
            // either lookup finds it.
            mACache.put(MarketUserManager.loginInfo.uid + "_delegateIphones", mArrayListDelegateIphoneBeans);
            mACache.put(currBrokerKey.toLowerCase() + "_delegateIphones", mArrayListDelegateIphoneBeans);
        }
    }

    public static void setWindowAlphaToDarke(Activity mActivity) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Dims the window to 60% opacity. setWindowAlphaToLight restores it to fully opaque.
        lp.alpha = 0.6f;
        mActivity.getWindow().setAttributes(lp);
    }

    public static void setWindowAlphaToLight(Activity mActivity) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 隐藏软键盘
     *
     * @param mActivity
     */
    public static void closeKeyBoard(Activity mActivity) {
        // peekDecorView returns null before the window decor exists, and then there is no token to
        // hide the keyboard from.
        View mVieww = mActivity.getWindow().peekDecorView();
        if (mVieww != null) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(mVieww.getWindowToken(), 0);
        }
    }

    /**
     * HQTYPE starts as TYPE_NON.
     */
    public enum HqAccountType {
        TYPE_REALTIME, TYPE_DELAYTIME, TYPE_NON;
    }
}
