/*
 * Orders MyStock entries by one column chosen at construction: code, current price, change, change
 * percent or market value. The sort ID picks the column and the direction flag picks the order,
 * and both stay fixed for the comparator's lifetime, so changing the sort needs a new instance. An
 * ID other than 1, 6, 15, 16 or 26, or a flag other than 1 or 2, makes every pair compare equal,
 * which leaves a stable sort's input order as it was.
 */
package com.velverio.iqdii.datamanager.bean.comparator;

import com.velverio.iqdii.datamanager.bean.MyStock;
import com.fennoto.trader.NumberUtil;

import java.util.Comparator;

public class MyStockeComparator implements Comparator<MyStock>{

	/**
	 * This selector is matched against the case labels in compare.
	 */
	private int currentSortID;
	//排序方式，取值 1 或 2
	private int byASCOrDES;
	public MyStockeComparator(int currentSort , int byASCOrDES){
		this.currentSortID = currentSort;
		this.byASCOrDES = byASCOrDES;
	}
	
	@Override
	public int compare(MyStock s1, MyStock s2) {
		switch (currentSortID) {
		case 1://代码排序
			String s1Data = s1.getCode();
			String s2Data = s2.getCode();
			// The first character of the code is a prefix ranked E 20, B 19, A 18, N 17 and any
			// other 0. Ranks are compared before the rest of the code, and an empty code throws
			// here.
			String tag1 = s1Data.substring(0, 1);
			String tag2 = s2Data.substring(0, 1);
			int flag1 = 0;
			int flag2 = 0;
			if ("E".equals(tag1)) {
				flag1 = 20;
			}else if("B".equals(tag1)){
				flag1 = 19;
			}else if("A".equals(tag1)){
				flag1 = 18;
			}else if("N".equals(tag1)){
				flag1 = 17;
			}
			if ("E".equals(tag2)) {
				flag2 = 20;
			}else if("B".equals(tag2)){
				flag2 = 19;
			}else if("A".equals(tag2)){
				flag2 = 18;
			}else if("N".equals(tag2)){
				flag2 = 17;
			}
			s1Data = s1Data.substring(1, s1Data.length());
			s2Data = s2Data.substring(1, s2Data.length());
			// For codes, flag 2 sorts descending and flag 1 ascending, so with flag 1 the unknown
			// prefixes come first, then N, A, B and E.
			if (byASCOrDES == 2) {
				if (flag1 < flag2) {
					return 1;
				}else if (flag1 == flag2) {
					boolean s1IsNum = true;
					float tag1Float = 0;
					float tag2Float = 0;
					// The rest of each code is compared as a float when both parse, so "9" sorts
					// before "10"; if either fails, both fall back to string order.
					try {
						tag1Float =  Float.valueOf(s1Data);
						tag2Float = Float.valueOf(s2Data);
					} catch (Exception e) {
						s1IsNum = false;
					}
					if (s1IsNum) {
						return tag1Float < tag2Float ? 1 : (tag1Float == tag2Float ? 0 : -1);
					}else {
						int ret = s1Data.compareTo(s2Data);
						return ret < 0 ? 1 : (ret == 0 ? 0 : -1);
					}
				}else if (flag1 > flag2) {
					return -1;
				}
			}else if(byASCOrDES == 1){
				if (flag1 < flag2) {
					return -1;
				}else if (flag1 == flag2) {
					boolean s1IsNum = true;
					float tag1Float = 0;
					float tag2Float = 0;
					try {
						tag1Float =  Float.valueOf(s1Data);
						tag2Float = Float.valueOf(s2Data);
					} catch (Exception e) {
						s1IsNum = false;
					}
					if (s1IsNum) {
						return tag1Float < tag2Float ? -1 : (tag1Float == tag2Float ? 0 : 11);
					}else {
						int ret = s1Data.compareTo(s2Data);
						return ret < 0 ? -1 : ( ret == 0 ? 0 : 1);
					}
				}else if (flag1 > flag2) {
					return 1;
				}
			}
			
			
			break;
		case 6://现价排序
			// Price is parsed by NumberUtil.getDouble with a default of 0.
			float npf = Float.valueOf((float)NumberUtil.getDouble(s1.getXj(), 0));
			float npf2 = Float.valueOf((float)NumberUtil.getDouble(s2.getXj(), 0));
			// Unlike the code sort, here flag 1 puts the larger value first and flag 2 the
			// smaller.
			if (byASCOrDES == 1) {
				if (npf < npf2) {
					return 1;
				}else if (npf == npf2) {
					return 0;
				}else if (npf > npf2) {
					return -1;
				}
			}else if(byASCOrDES == 2){
				if (npf < npf2) {
					return -1;
				}else if (npf == npf2) {
					return 0;
				}else if (npf > npf2) {
					return 1;
				}
			}

			break;
		case 15://涨跌排序 按照数值涨跌
			// Change is parsed by Float.valueOf directly, so a null or non-numeric value throws
			// instead of defaulting to 0 as the price and percent cases do.
			float zd = Float.valueOf(s1.getZd());
			float zd2 = Float.valueOf(s2.getZd());
			if (byASCOrDES == 1) {
				if (zd < zd2) {
					return 1;
				}else if (zd == zd2) {
					return 0;
				}else if (zd > zd2) {
					return -1;
				}
			}else if(byASCOrDES == 2){
				if (zd < zd2) {
					return -1;
				}else if (zd == zd2) {
					return 0;
				}else if (zd > zd2) {
					return 1;
				}
			}
			
			break;
		case 16://涨跌幅排序
			float chgper =  Float.valueOf((float) NumberUtil.getDouble(s1.getZdf(), 0.0));
			float chgper2 = Float.valueOf((float) NumberUtil.getDouble(s2.getZdf(), 0.0));
			if (byASCOrDES == 1) {
				if (chgper < chgper2) {
					return 1;
				}else if (chgper == chgper2) {
					return 0;
				}else if (chgper > chgper2) {
					return -1;
				}
			}else if(byASCOrDES == 2){
				if (chgper < chgper2) {
					return -1;
				}else if (chgper == chgper2) {
					return 0;
				}else if (chgper > chgper2) {
					return 1;
				}
			}

			
			
			break;
		case 26://市值排序
			s1.getSz();
			s2.getSz();
			//E、N 开头的代码取流通市值
			String s1_temp;
			String s2_temp;
			// With mixed prefixes one side may be compared by getLt and the other by getSz; a null
			// code throws here.
			if (!s1.code.startsWith("E")&&!s1.code.startsWith("N")) {
				s1_temp = s1.getSz();
			}else {
				s1_temp = s1.getLt();
			}
			if (!s2.code.startsWith("E")&&!s2.code.startsWith("N")) {
				s2_temp = s2.getSz();
			}else {
				s2_temp = s2.getLt();
			}
			float s1_ = 0.0f;
			float s2_ = 0.0f;
			// A trailing B multiplies by 100000000 and an M by 1000000, so "1.5B" becomes
			// 150000000 and "2M" becomes 2000000. A value without a suffix is parsed as it is, and
			// an empty or non-numeric one throws.
			if (s1_temp.endsWith("B")) {
				s1_ = Float.valueOf(s1_temp.substring(0 , s1_temp.length() - 1)) * 100000000;
			}else if (s1_temp.endsWith("M")) {
				s1_ = Float.valueOf(s1_temp.substring(0 , s1_temp.length() - 1)) * 1000000;
			}else {
				s1_ = Float.valueOf(s1_temp);
			}
			if (s2_temp.endsWith("B")) {
				s2_ = Float.valueOf(s2_temp.substring(0 , s2_temp.length() - 1)) * 100000000;
			}else if (s2_temp.endsWith("M")) {
				s2_ = Float.valueOf(s2_temp.substring(0 , s2_temp.length() - 1)) * 1000000;
			}else {
				s2_ = Float.valueOf(s2_temp);
			}
			// Market value uses the same reversed flags as the other numeric columns, so flag 1
			// puts the larger value first.
			if (byASCOrDES == 1) {
				if (s1_ < s2_) {
					return 1;
				}else if (s1_ == s2_) {
					return 0;
				}else if (s1_ > s2_) {
					return -1;
				}
			}else if(byASCOrDES == 2){
				if (s1_ < s2_) {
					return -1;
				}else if (s1_ == s2_) {
					return 0;
				}else if (s1_ > s2_) {
					return 1;
				}
			}
		}
		return 0;
	}

}
