package com.fennoto.trade.comm.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.velverio.iqdii.stubs.TradeServer;

import java.util.Arrays;

import org.junit.Test;

/**
 * Domain and Table of the binary trade protocol: what a request Domain packs to, and how the
 * Domains and Tables of the replies unpack (little-endian sizes, GBK text, one Domain per row).
 */
public class DomainTableTest {

	@Test
	public void domainPacksToTheWireLayoutAndBack() {
		Domain request = new Domain("OR", null);
		request.AddProp("OAT", "1");
		request.AddProp("SC", "00700");
		request.AddProp("OID", null);
		byte[] packed = request.Package();

		byte[] expected = TradeServer.domain("OR", "", "OAT", "1", "SC", "00700", "OID", "");
		assertArrayEquals(expected, packed);

		Domain back = new Domain();
		back.DePack(packed);
		assertEquals("OR", back.getType());
		assertEquals("00700", back.GetVal("SC"));
		assertEquals("", back.GetVal("OID"));
		assertEquals("", back.GetVal("NONE"));

		Domain reply = new Domain();
		reply.DePack(TradeServer.domain("CB", "A001", "TI", "HKD", "AB", "1,000.00", "SN", "腾讯控股"));
		assertEquals("A001", reply.getName());
		assertEquals("1,000.00", reply.GetVal("AB"));
		assertEquals("腾讯控股", reply.GetVal("SN"));
		assertArrayEquals(new byte[] { 3, 4 }, Domain.byteArrayToByte(new byte[] { 1, 2, 3, 4, 5 }, 2, 2));
	}

	@Test
	public void tableRowsComeBackAsDomains() {
		Table table = new Table();
		table.DePack(TradeServer.table("SR", new String[] { "SC", "QOH", "SN" },
				Arrays.asList(new String[] { "00700", "1000", "腾讯控股" }, new String[] { "00005", "400", "" })));
		assertEquals("SR", table.getType());
		assertEquals(3, table.getIndex());
		assertEquals(6, table.getVal_index());

		Domain first = table.GetRec(0);
		assertEquals(Arrays.asList("00700", "1000", "腾讯控股"),
				Arrays.asList(first.GetVal("SC"), first.GetVal("QOH"), first.GetVal("SN")));
		Domain second = table.GetRec(1);
		assertEquals("SR", second.getType());
		assertEquals("00005", second.GetVal("SC"));
		assertEquals("400", second.GetVal("QOH"));
		assertEquals("null", second.GetVal("SN"));
	}
}
