package com.fennoto.trade.comm.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/**
 * The byte rules of the binary trade protocol (little-endian, sign-extended short ints, strings
 * ending at 0x00 without CR) and the grouped display formats the broker screens parse back.
 */
public class NumberUtilTest {

	@Test
	public void packsAndReadsLittleEndian() throws Exception {
		assertArrayEquals(new byte[] { 0x04, 0x03, 0x02, 0x01 }, NumberUtil.intToByteArray(0x01020304, 4));
		assertArrayEquals(new byte[] { 0x34, 0x7A }, NumberUtil.intToByteArray(31284, 2));
		assertEquals(31303, NumberUtil.byteArrayToInt(new byte[] { 9, 0x47, 0x7A }, 1, 2));
		assertEquals(-2, NumberUtil.byteArrayToInt(new byte[] { (byte) 0xFE }, 0, 1));
		assertEquals(-8, NumberUtil.byteArrayToInt(NumberUtil.intToByteArray(-8, 4), 0, 4));
		assertArrayEquals(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(0.01).array(),
				NumberUtil.doubleToByte(0.01));

		byte[] buf = new byte[20];
		NumberUtil.arrayCopy(NumberUtil.fillBytesByZero("腾讯\r控股".getBytes("GBK"), 12), buf, 3);
		buf[16] = 'x';
		assertEquals("腾讯控股", NumberUtil.byteToString(buf, 3, 20, "GBK"));
		byte[] sub = new byte[4];
		NumberUtil.subArray(buf, sub, 3);
		assertEquals("腾讯", new String(sub, "GBK"));
	}

	@Test
	public void formatsForDisplayWithGrouping() {
		assertEquals("1,234,567.500", NumberUtil.decimalFormat(1234567.5, 3));
		assertEquals(1234567.5, Double.parseDouble(NumberUtil.decimalFormat(1234567.5, 3).replace(",", "")), 0);
		assertEquals("12,345.68", NumberUtil.decimalFormat("12,345.678", 2));
		assertEquals(0.1428571, NumberUtil.getDouble(NumberUtil.decimalFormat(1 / 7.0, 7), 0), 0);
		assertEquals(255L, NumberUtil.getLong("ff", 0, 16));
		assertEquals(7L, NumberUtil.getLong("12a", 7, 10));
		assertEquals(3, NumberUtil.getInt("x", 3, 10));
		assertEquals("22.54M", NumberUtil.volumeFormatNumber("22541129", 0, true));
		assertEquals("22,541,129", NumberUtil.volumeFormatNumber("22541129", 0, false));
	}
}
