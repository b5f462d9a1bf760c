/*
 * Reuses PAS packing and only writes today's date in compact form, such as 20150102, using the
 * device's default time zone.
 */
package com.fennoto.trader.cis;

import com.fennoto.trader.pas.PAS_DataUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * CIS交易协议（CMS）的打包工具：与PAS的相同，只是当日日期为yyyyMMdd（结束日期按数字加一）
 */
public class CIS_DataUtil extends PAS_DataUtil {

	@Override
	public String getToday() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
