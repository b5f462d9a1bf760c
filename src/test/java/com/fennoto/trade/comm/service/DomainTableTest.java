/*
 * Builds a table reply with TradeServer.table and unpacks it through Table.DePack. It checks the
 * table's type, its column and value counts, and the Domains it gives for each row.
 */
package com.fennoto.trade.comm.service;

import static org.junit.Assert.assertEquals;

import com.velverio.iqdii.stubs.TradeServer;

import java.util.Arrays;

import org.junit.Test;

/**
 * Table of the binary trade protocol as the brokers read it: the rows of a reply come back as
 * the brokers' own Domains (one per row, with the table's type).
 */
public class DomainTableTest {

	@Test
	public void tableRowsComeBackAsDomains() {
		Table table = new Table();
		table.DePack(TradeServer.table("SR", new String[] { "SC", "QOH", "SN" },
				Arrays.asList(new String[] { "00700", "1000", "腾讯控股" }, new String[] { "00005", "400", "" })));
		assertEquals("SR", table.getType());
		// The getIndex value is the column count, 3.
		assertEquals(3, table.getIndex());
		// The getVal_index value counts every value: 2 rows × 3 columns = 6.
		assertEquals(6, table.getVal_index());

		Domain first = table.GetRec(0);
		assertEquals(Arrays.asList("00700", "1000", "腾讯控股"),
				Arrays.asList(first.GetVal("SC"), first.GetVal("QOH"), first.GetVal("SN")));
		Domain second = table.GetRec(1);
		assertEquals("SR", second.getType());
		assertEquals("00005", second.GetVal("SC"));
		assertEquals("400", second.GetVal("QOH"));
		// The second row's empty name comes back as the string "null", not as "".
		assertEquals("null", second.GetVal("SN"));
	}
}
