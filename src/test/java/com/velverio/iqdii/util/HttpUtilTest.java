/*
 * Both tests build their requests from one shared CommonParams and compare the result of
 * HttpUtil.toUrl as one exact string. Any change to the order of the fields or to the separators
 * fails them.
 */
package com.velverio.iqdii.util;

import static org.junit.Assert.assertEquals;

import com.velverio.iqdii.datamanager.CommonParams;
import com.velverio.iqdii.datamanager.bean.ReqGetMarketPrice;
import com.velverio.iqdii.datamanager.bean.ReqGetStockList;
import com.velverio.iqdii.datamanager.bean.ReqGetStockRankList;

import org.junit.Test;

/**
 * Request URLs from the request beans: the common fields first, then the bean's own public
 * fields; @Ignore fields and null values stay out; the query is joined to one the base already has.
 */
public class HttpUtilTest {

	private final CommonParams mParams = new CommonParams("u1", "s1", "5.0");

	@Test
	public void toUrlPutsPublicFieldsIntoTheQuery() {
		ReqGetMarketPrice price = new ReqGetMarketPrice(mParams, "/mkt_hs/index");
		// marketType only goes into the base path, and no field of this bean beyond uid, session
		// and version reaches the query.
		assertEquals("http://h/jybapp/mkt_hs/index?uid=u1&session=s1&version=5.0",
				HttpUtil.toUrl("http://h/jybapp" + price.marketType, price));

		ReqGetStockRankList rank = new ReqGetStockRankList(mParams);
		rank.setCode("E00700");
		rank.setAsc("0");
		// The common fields come before the bean's own, and code comes before asc.
		assertEquals("http://h/r?uid=u1&session=s1&version=5.0&code=E00700&asc=0", HttpUtil.toUrl("http://h/r", rank));
	}

	@Test
	public void toUrlJoinsTheQueryOfTheBase() {
		ReqGetStockList list = new ReqGetStockList(mParams);
		list.setUrlParames("/mkt_hs/rank?uid=u1&code=c&asc=0");
		// The base already has a query and ends in '&'. Its uid is not merged with the common uid,
		// so uid appears twice.
		assertEquals("http://h/jybapp/mkt_hs/rank?uid=u1&code=c&asc=0&uid=u1&session=s1&version=5.0",
				HttpUtil.toUrl("http://h/jybapp" + list.getUrlParames() + "&", list));
		// With no trailing '&', the common fields are joined to the base's existing ?x=1 by an
		// '&'.
		assertEquals("http://h/a?x=1&uid=u1&session=s1&version=5.0", HttpUtil.toUrl("http://h/a?x=1", list));
	}
}
