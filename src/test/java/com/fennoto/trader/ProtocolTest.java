/*
 * Checks the byte-level rules the socket traders rely on. It covers NumberUtil's little-endian
 * number conversion, zero padding, slicing, NUL-terminated GBK strings and first-tag XML lookup,
 * then DES round trips with the shared 24-byte key, Domain and Table packing and unpacking, and
 * the statuses a failed SocketConn reports to the registered TradeNetInfoBroadcast. The helpers
 * record and withSize build reply records by hand, with a 4-byte total size that counts itself in
 * front. The UTF-8 test sets the static TraderUtil.encodeTypeIsUTF_8, which stays set for any test
 * run after it.
 */
package com.fennoto.trader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The rules every socket trader rests on: little-endian framing and byte helpers, the triple-DES
 * payload cipher, Domain/Table records, request-XML values and the connection-status hook.
 */
public class ProtocolTest {

	@Test
	public void framingIsLittleEndianAndShortReadsAreSigned() {
		// 134 is 0x86, so the 4-byte form puts that byte first and then three zeros: lowest byte
		// first.
		assertArrayEquals(new byte[] { (byte) 0x86, 0, 0, 0 }, NumberUtil.intToByteArray(134, 4));
		byte[] type = NumberUtil.intToByteArray(31303, 2);
		// 31303 is 0x7A47, written low byte first.
		assertArrayEquals(new byte[] { 0x47, 0x7A }, type);
		assertEquals(31303, NumberUtil.byteArrayToInt(type, 0, 2));
		// a one-byte login failure code 0xFD is -3
		assertEquals(-3, NumberUtil.byteArrayToInt(new byte[] { 9, (byte) 0xFD }, 1, 1));

		byte[] heartbeat = NumberUtil.doubleToByte(1.0);
		// The IEEE 754 bytes of 1.0 in reversed order, so the exponent bytes come last.
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 0, (byte) 0xF0, 0x3F }, heartbeat);
		byte[] buf = new byte[12];
		// Writing at offset 4 of a 12-byte buffer shows that byteToDouble reads from the offset
		// given.
		NumberUtil.arrayCopy(NumberUtil.doubleToByte(0.01), buf, 4);
		assertEquals(0.01, NumberUtil.byteToDouble(buf, 4), 0);

		// Short input is padded with zeros to the length; the next line shows longer input is cut
		// to it.
		assertArrayEquals(new byte[] { 'a', 'b', 0, 0 }, NumberUtil.fillBytesByZero("ab".getBytes(), 4));
		assertArrayEquals(new byte[] { 'a', 'b' }, NumberUtil.fillBytesByZero("abc".getBytes(), 2));
		byte[] part = new byte[3];
		// subArray copies as many bytes as the target holds, starting at the source offset: here 3
		// bytes from index 2.
		NumberUtil.subArray(new byte[] { 1, 2, 3, 4, 5 }, part, 2);
		assertArrayEquals(new byte[] { 3, 4, 5 }, part);
		// Each byte is complemented and the order is kept: 1 becomes 0xFE and 0xFF becomes 0.
		assertArrayEquals(new byte[] { (byte) 0xFE, 0x00 }, NumberUtil.reverseBytes(new byte[] { 1, (byte) 0xFF }));
	}

	@Test
	public void byteToStringReadsUpToNul() throws Exception {
		// GBK takes two bytes per Chinese character, so these four bytes are followed by 16 zeros.
		byte[] field = NumberUtil.fillBytesByZero("腾讯".getBytes("GBK"), 20);
		assertEquals("腾讯", NumberUtil.byteToString(field, 0, 20, "GBK"));
		byte[] two = "OR\0AID\0".getBytes("GBK");
		// The read stops at the NUL after "AID", although the 10 bytes asked for run past the
		// 7-byte array.
		assertEquals("AID", NumberUtil.byteToString(two, 3, 10, "GBK"));
		// Offset 2 is a NUL itself, so the result is empty.
		assertEquals("", NumberUtil.byteToString(two, 2, 5, "GBK"));
	}

	@Test
	public void requestValuesComeFromTheFirstTagOrEmpty() throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(
						"<placeorder><order><order_qty>1000</order_qty></order><order_qty>2</order_qty><order_price/></placeorder>")))
				.getDocumentElement();
		// The nested order_qty comes first in document order, so 1000 wins over the later 2.
		assertEquals("1000", NumberUtil.getElementsByTagName(root, "order_qty"));
		// An empty element and a missing one both give "".
		assertEquals("", NumberUtil.getElementsByTagName(root, "order_price"));
		assertEquals("", NumberUtil.getElementsByTagName(root, "item_code"));
	}

	@Test
	public void tripleDesRoundTripNeedsTheSameKey() {
		byte[] plain = "<query_balance></query_balance>".getBytes();
		byte[] cipher = DES.encryptMode(DES.keyBytes, plain);
		// Triple DES takes three 8-byte keys.
		assertEquals(24, DES.keyBytes.length);
		// Output is whole 8-byte blocks, so the plaintext is padded.
		assertEquals(0, cipher.length % 8);
		// Only the first plain.length bytes are compared, so the padding length does not matter.
		assertFalse(Arrays.equals(plain, Arrays.copyOf(cipher, plain.length)));
		assertArrayEquals(plain, DES.decryptMode(DES.keyBytes, cipher));

		byte[] otherKey = DES.keyBytes.clone();
		// Bit 0x10 is used because DES ignores each key byte's low parity bit, and flipping that
		// bit would leave the key effectively the same.
		otherKey[0] ^= 0x10;
		assertFalse(Arrays.equals(plain, DES.decryptMode(otherKey, cipher)));
	}

	@Test
	public void domainPacksToTheWireLayoutAndBack() {
		Domain domain = new Domain("OR", null);
		domain.AddProp("OAT", 1);
		domain.AddProp("SC", "00700");
		byte[] pkg = domain.Package();
		// The first 4 bytes hold the whole package length, themselves included.
		assertEquals(pkg.length, NumberUtil.byteArrayToInt(pkg, 0, 4));
		// "OR" and its NUL fill bytes 4 to 6, and the null name packs as a lone NUL at 7.
		assertEquals("OR", NumberUtil.byteToString(pkg, 4, 3, "GBK"));
		assertEquals(0, pkg[7]); // empty name
		// The property count sits at bytes 9 to 12 after one more byte at 8, and the first name
		// starts at 13.
		assertEquals(2, NumberUtil.byteArrayToInt(pkg, 9, 4));
		assertEquals("OAT", NumberUtil.byteToString(pkg, 13, 4, "GBK"));

		Domain back = new Domain().DePack(pkg);
		assertEquals("OR", back.getType());
		// The int value comes back as its decimal text, and a missing property reads as "".
		assertEquals("1", back.GetVal("OAT"));
		assertEquals("00700", back.GetVal("SC"));
		assertEquals("", back.GetVal("OP"));
	}

	@Test
	public void replyRecordsDecodeGbkValuesAndUtf8Names() throws Exception {
		TraderUtil.encodeTypeIsUTF_8 = true;
		// The SN pair is GBK and the CN pair UTF-8, and with the flag set both decode.
		byte[] reply = record("SR", 2, "SN\0腾讯控股\0".getBytes("GBK"), "CN\0陈大文\0".getBytes("UTF-8"));
		Domain domain = new Domain().DePack(reply);
		assertEquals("腾讯控股", domain.GetVal("SN"));
		assertEquals("陈大文", domain.GetVal("CN"));
	}

	@Test
	public void tableRowsBecomeDomains() throws Exception {
		// [size][type\0][mark][columns](name\0)*[values](value\0)*[mark]
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write("CM\0".getBytes("GBK"));
		body.write(0);
		// The column count 2 is read back by getIndex.
		body.write(NumberUtil.intToByteArray(2, 4));
		body.write("DT\0AT\0".getBytes("GBK"));
		// The value count 4 is two rows of two columns, read back by getVal_index.
		body.write(NumberUtil.intToByteArray(4, 4));
		// The empty value after "100.5" is row 1's DT, which decodes as the text "null".
		body.write(("20240102\0" + "100.5\0\0-20\0").getBytes("GBK"));
		body.write(0);
		byte[] table = withSize(body.toByteArray());

		Table t = new Table().DePack(table);
		assertEquals("CM", t.getType());
		assertEquals(2, t.getIndex());
		assertEquals(4, t.getVal_index());
		assertEquals("100.5", t.GetRec(0).GetVal("AT"));
		assertEquals("null", t.GetRec(1).GetVal("DT"));
		assertEquals("-20", t.GetRec(1).GetVal("AT"));
		// Each row's Domain takes the table's type.
		assertEquals("CM", t.GetRec(1).getType());
	}

	@Test
	public void socketStatusReachesTheRegisteredBroadcaster() throws Exception {
		final List<Integer> statuses = new ArrayList<Integer>();
		TradeNetInfoBroadcast receiver = new TradeNetInfoBroadcast() {
			@Override
			public synchronized boolean setNetStatus(int netStatus) {
				statuses.add(netStatus);
				return true;
			}
		};
		// Creating the subclass makes it the instance that getInstance returns.
		assertEquals(receiver, TradeNetInfoBroadcast.getInstance());

		SMXTrader trader = SMXTrader.initWithTraderType(SMXTraderType.Trader_PAS);
		// The port was free a moment before, so the connect is refused and reports 1 and then 3.
		trader.setServerURL("127.0.0.1:" + closedPort());
		try {
			new SocketConn(SocketConn.RS_TYPE_ASYNCHRONISM, trader);
			fail("nothing listens on the port");
		} catch (ConnectionException e) {
			assertNotNull(e.getMessage());
		}
		assertEquals(Arrays.asList(1, 3), statuses);
	}

	static int closedPort() throws Exception {
		// Port 0 lets the system pick a free port, and closing the socket leaves nothing listening
		// on it.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	private static byte[] record(String type, int count, byte[]... props) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Two NULs: the type's terminator and the empty name.
		body.write((type + "\0\0").getBytes("GBK"));
		body.write(0);
		body.write(NumberUtil.intToByteArray(count, 4));
		for (byte[] prop : props) {
			body.write(prop);
		}
		body.write(0);
		return withSize(body.toByteArray());
	}

	private static byte[] withSize(byte[] body) {
		byte[] all = new byte[body.length + 4];
		// The size counts its own 4 bytes, so a 10-byte body gives 14.
		NumberUtil.arrayCopy(NumberUtil.intToByteArray(all.length, 4), all, 0);
		NumberUtil.arrayCopy(body, all, 4);
		return all;
	}

	@Test
	public void nonAsciiValuesPackAsTheyDepack() {
		Domain domain = new Domain("OR", "");
		domain.AddProp("SN", "腾讯控股");
		domain.AddProp("SC", "00700");
		byte[] pkg = domain.Package();
		// CalPkgSize must count encoded bytes, not characters, to match Package for the Chinese
		// value.
		assertEquals(domain.CalPkgSize(), pkg.length);

		Domain back = new Domain().DePack(pkg);
		assertEquals("腾讯控股", back.GetVal("SN"));
		assertEquals("00700", back.GetVal("SC"));
	}
}
