/*
 * Drives TeletextDataService with hand-built little-endian frames and checks how it fills the
 * StockPrice of a TeletextActivity opened offline on E00700. quoteReply builds a full ten-level
 * reply; bid/ask pushes and single-field float pushes then update that same child object in place.
 * Views are read only after the main looper is idled, since the reply reaches the screen through
 * it. Other tests check that login fails against a local socket that closes at once, and that a
 * broker-name reply fills BrokersMap.
 */
package com.velverio.iqdii.market.teletext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.velverio.iqdii.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * The binary frames of the real-time quote socket, as TeletextDataService parses them into the
 * screen's quote (frames are given without their 4-byte length prefix, as TeletextSocketConn
 * hands them on).
 */
@RunWith(RobolectricTestRunner.class)
public class TeletextDataServiceTest {

	private TeletextActivity activity;
	private TeletextDataService service;

	@Before
	public void setUp() {
		// offline: refreshPage builds the HK stock page without opening the socket
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeletextActivity.class)
				.putExtra("currentCode", "E00700").putExtra("currentName", "TENCENT").putExtra("currentType", 1);
		// Only create() runs, and refreshPage is then called directly so that the page for the
		// intent's code exists before any frame is received.
		activity = Robolectric.buildActivity(TeletextActivity.class, intent).create().get();
		activity.refreshPage();
		// Frames given to this service are expected to land in activity.getStockPrice(), which
		// every assertion reads.
		service = TeletextDataService.getInstance(activity);
	}

	/** Little-endian frame writer. */
	private static class Frame {
		/**
		 * 2048 bytes covers the largest frame built here; the buffer's position marks how much has
		 * been written.
		 */
		final ByteBuffer b = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN);

		Frame s(int v) { b.putShort((short) v); return this; }
		Frame i(int v) { b.putInt(v); return this; }
		Frame f(float... v) { for (float x : v) b.putFloat(x); return this; }
		Frame y(int v) { b.put((byte) v); return this; }
		Frame str(String v, int len) {
			byte[] d = v.getBytes(Charset.forName("UTF-8"));
			b.put(d);
			// Zero bytes pad the string to its fixed field width; a string longer than len would
			// give a negative array size and throw.
			b.put(new byte[len - d.length]);
			return this;
		}
		byte[] bytes() {
			// Only bytes up to the position are copied, so the frame length equals what was
			// written.
			byte[] r = new byte[b.position()];
			System.arraycopy(b.array(), 0, r, 0, r.length);
			return r;
		}
	}

	private static float[] levels(float first, float step) {
		float[] r = new float[10];
		// Evenly spaced values, e.g. levels(352.2f, -0.2f) gives 352.2, 352.0, ..., 350.4.
		for (int k = 0; k < 10; k++) r[k] = first + k * step;
		return r;
	}

	/** 15064: ten-level quote reply. */
	private byte[] quoteReply(String code, float prvClose, float nominal) {
		// Order: protocol id, a blank 33-byte string, int 0, two ints, the 11-byte code, the
		// 32-byte name, accuracy byte 2, seven floats from the previous close through the nominal
		// price, then buy prices, buy volumes, sell prices and sell volumes.
		Frame fr = new Frame().s(15064).str("", 33).i(0)
				.i(20240105).i(103000).str(code, 11).str("TENCENT", 32).y(2)
				.f(prvClose, 349f, 353f, 348f, nominal, 1200000f, 4.2e8f)
				.f(levels(352.2f, -0.2f)).f(levels(1000f, 100f))
				.f(levels(352.4f, 0.2f)).f(levels(500f, 100f))
				.i(11).i(22);
		// Twenty broker counts 1..20: the first ten are buy levels and the last ten sell, so
		// buyBrokers10 is 10 and sellBrokers10 is 20.
		for (int k = 0; k < 20; k++) fr.s(k + 1);
		// 321 becomes tickCount and the last int, 100, becomes lotSize.
		return fr.i(321).y(1).f(18.5f).f(1.1f).i(100).bytes();
	}

	@Test
	public void quoteReplyAndPushesFillTheTenLevelBook() {
		service.receive(quoteReply("E00700", 350f, 352.4f));
		// Idling the main looper lets the parsed reply reach the activity before its StockPrice
		// and views are read.
		shadowOf(Looper.getMainLooper()).idle();

		StockPrice price = activity.getStockPrice();
		assertEquals(15064, price.resProtocal);
		assertEquals(1, price.state);
		StockPriceChildren child = (StockPriceChildren) price.child;
		assertEquals("E00700", child.code);
		assertEquals(2, child.accuracy);
		assertEquals(350f, child.prvClosePrice, 0f);
		// The tenth buy price is 352.2 - 9 * 0.2 = 350.4, and the tenth sell volume is 500 + 9 *
		// 100 = 1400.
		assertEquals(350.4f, child.buyPrice10, 1e-3f);
		assertEquals(1400f, child.sellVolume10, 0f);
		assertEquals(10, child.buyBrokers10);
		assertEquals(20, child.sellBrokers10);
		assertEquals(321, child.tickCount);
		assertEquals(100, child.lotSize);
		TextView current = (TextView) activity.findViewById(R.id.teletext_current_price);
		assertEquals(TeletextActivity.TAG_UP + " 352.40", current.getText().toString());
		TextView upDown = (TextView) activity.findViewById(R.id.teletext_updown);
		// The change is 352.4 - 350 = 2.40, and 2.40 / 350 ≈ 0.69%.
		assertEquals("2.40 +0.69%", upDown.getText().toString());
		TextView spread = (TextView) activity.findViewById(R.id.teletext_bid_ask_spread);
		assertEquals("0.20 /0.20", spread.getText().toString());

		// 11041: ten-level bid/ask push for the shown code (volumes come in hundreds)
		Frame push = new Frame().s(11041).i(0).i(103001).str("E00700", 11)
				.f(levels(352.0f, -0.2f)).f(levels(1f, 1f)).f(levels(352.2f, 0.2f)).f(levels(2f, 1f));
		// Twenty broker counts 100..119, so sellBrokers10 becomes the last one, 119.
		for (int k = 0; k < 20; k++) push.s(100 + k);
		service.receive(push.bytes());
		// No looper idle is needed because the push changes the child in place: buyPrice10 is
		// 352.0 - 9 * 0.2 = 350.2.
		assertEquals(350.2f, child.buyPrice10, 1e-3f);
		// Volumes are scaled by 100: the first buy volume 1 becomes 100, and the tenth sell volume
		// 2 + 9 = 11 becomes 1100.
		assertEquals(100f, child.buyVolume, 0f);
		assertEquals(1100f, child.sellVolume10, 0f);
		assertEquals(119, child.sellBrokers10);

		// 11007: float push, business 4 is the nominal price; another code is ignored
		service.receive(new Frame().s(11007).i(0).i(103002).str("E00005", 11).s(4).f(60f).bytes());
		// The push for E00005 is ignored, so the nominal price keeps the reply's 352.4.
		assertEquals(352.4f, child.nominalPrice, 1e-3f);
		service.receive(new Frame().s(11007).i(0).i(103002).str("E00700", 11).s(4).f(349.8f).bytes());
		assertEquals(349.8f, child.nominalPrice, 1e-3f);
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the price line shows TAG_DOWN and 349.80 at the reply's two-decimal
		// accuracy.
		assertEquals(TeletextActivity.TAG_DOWN + " 349.80", current.getText().toString());
	}

	@Test
	public void loginFailsWhenTheServerClosesBeforeThePreLoginReply() throws Exception {
		// Port 0 lets the system choose a free port.
		ServerSocket server = new ServerSocket(0);
		service.connect(1, "127.0.0.1", server.getLocalPort());
		// The connection is closed before any pre-login reply is sent, which makes login return
		// -100.
		server.accept().close();
		assertEquals(-100, service.login("u1", "", ""));
		server.close();
	}

	@Test
	public void brokerNameReplyFillsTheBrokersMap() {
		byte[] name1 = "GS".getBytes(Charset.forName("UTF-8"));
		byte[] name2 = "MS".getBytes(Charset.forName("UTF-8"));
		// The frame holds the protocol id and a blank 33-byte string, then the ids 4321 and 4322,
		// then each name as a length short and that many UTF-8 bytes, matched to the ids in order.
		Frame fr = new Frame().s(15052).str("", 33).s(1).y(0).s(2).s(4321).s(4322).i(0)
				.s(name1.length).str("GS", name1.length).s(name2.length).str("MS", name2.length);
		service.receive(fr.bytes());
		assertEquals("GS", BrokersMap.getInstance().getSimpleName(4321));
		assertEquals("MS", BrokersMap.getInstance().getSimpleName(4322));
		// Parsing the reply also marks 4321 as requested in BrokersMap.
		assertTrue(BrokersMap.getInstance().isSimpleRequested(4321));
	}
}
