/*
 * Checks a CMS-family trader at the byte level through PAS_DataUtil. It covers the RSA-wrapped
 * handshake frame that carries the client's triple-DES key, the framing of requests encrypted
 * under a session key, and the login payload. It also checks the reply when the server port is
 * closed and the mapping of server error codes. Tests overwrite the static N, E and language, and
 * restore() puts back the values captured when the test instance was created.
 */
package com.fennoto.trader.cjs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fennoto.trader.DES;
import com.fennoto.trader.Domain;
import com.fennoto.trader.NumberUtil;
import com.fennoto.trader.SMXTrader;
import com.fennoto.trader.SMXTraderType;
import com.fennoto.trader.TraderUtil;
import com.fennoto.trader.pas.PAS_DataUtil;

import java.io.StringReader;
import java.net.ServerSocket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * A trader of the binary "CMS" family: the RSA + triple-DES handshake layout, the encrypted
 * request frames, and the error reply when no server answers.
 */
public class CjsTraderTest {

	/**
	 * Captured at construction, which JUnit does once per test method, so restore() undoes each
	 * test's changes to these statics.
	 */
	private final String mN = PAS_DataUtil.N;
	private final String mE = PAS_DataUtil.E;
	private final int mLanguage = TraderUtil.language;

	@After
	public void restore() {
		PAS_DataUtil.N = mN;
		PAS_DataUtil.E = mE;
		TraderUtil.language = mLanguage;
	}

	@Test
	public void challengeCarriesTheClientKeyUnderRsa() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit key gives a 128-byte RSA block, which with the 6-byte header makes the
		// 134-byte frame checked below.
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) pair.getPublic();
		// challenge_info encrypts with the hex modulus and exponent held in N and E. Setting them
		// to this pair's values lets the private key decrypt the block.
		PAS_DataUtil.N = publicKey.getModulus().toString(16);
		PAS_DataUtil.E = publicKey.getPublicExponent().toString(16);

		byte[] challenge = new PAS_DataUtil().challenge_info();
		assertEquals(134, challenge.length);
		assertEquals(134, NumberUtil.byteArrayToInt(challenge, 0, 4));
		// The first 4 bytes hold the whole frame length and the next 2 hold the value 31300.
		assertEquals(31300, NumberUtil.byteArrayToInt(challenge, 4, 2));

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		byte[] block = cipher.doFinal(Arrays.copyOfRange(challenge, 6, 134));
		assertEquals(60, block.length);
		assertEquals("asia", new String(block, 0, 4, "US-ASCII"));
		// The decrypted 60 bytes are 4 ASCII letters, 28 zero bytes, the 24-byte key from
		// DES.keyBytes at offset 32, and the same 4 letters again at offset 56.
		assertArrayEquals(new byte[28], Arrays.copyOfRange(block, 4, 32));
		assertArrayEquals(DES.keyBytes, Arrays.copyOfRange(block, 32, 56));
		assertEquals("asia", new String(block, 56, 4, "US-ASCII"));
	}

	@Test
	public void requestsAreEncryptedWithTheSessionKey() throws Exception {
		byte[] sessionKey = "0123456789abcdefghijklmn".getBytes("US-ASCII");
		Domain domain = new Domain("RRI", null);
		domain.AddProp("TY", 0);
		// The outer frame holds its length, the value 31303, then the inner frame encrypted with
		// the session key. The inner frame holds its own length, the 31409 passed in, and the
		// packed domain.
		byte[] frame = PAS_DataUtil.commonDomain(domain, sessionKey, 31409);
		assertEquals(frame.length, NumberUtil.byteArrayToInt(frame, 0, 4));
		assertEquals(31303, NumberUtil.byteArrayToInt(frame, 4, 2));
		byte[] inner = DES.decryptMode(sessionKey, Arrays.copyOfRange(frame, 6, frame.length));
		assertEquals(inner.length, NumberUtil.byteArrayToInt(inner, 0, 4));
		assertEquals(31409, NumberUtil.byteArrayToInt(inner, 4, 2));
		assertEquals("0", new Domain().DePack(Arrays.copyOfRange(inner, 6, inner.length)).GetVal("TY"));

		// The language is set first because login_data writes it into the last 4 bytes of the
		// payload, checked as 2 at offset 66.
		TraderUtil.language = 2;
		byte[] login = DES.decryptMode(sessionKey,
				Arrays.copyOfRange(PAS_DataUtil.login_data("demo", "pw", sessionKey), 6, 78));
		assertEquals(70, login.length);
		assertEquals(31000, NumberUtil.byteArrayToInt(login, 4, 2));
		assertEquals("Trading", NumberUtil.byteToString(login, 6, 10, "GBK"));
		assertEquals(0.01, NumberUtil.byteToDouble(login, 16), 0);
		assertEquals("demo", NumberUtil.byteToString(login, 24, 20, "GBK"));
		assertEquals("pw", NumberUtil.byteToString(login, 44, 20, "GBK"));
		assertEquals(2, NumberUtil.byteArrayToInt(login, 66, 4));
	}

	@Test
	public void loginWithoutServerRepliesTheMappedConnectError() throws Exception {
		// Binding port 0 picks a free port, and closing it at once leaves an address where nothing
		// listens, so the connect fails.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		SMXTrader trader = SMXTrader.initWithTraderType(SMXTraderType.Trader_CJS);
		trader.setServerURL("127.0.0.1:" + port);
		String request = "<login><userid>demo</userid><password>pw</password><appid>Android</appid>"
				+ "<appversion>1.0</appversion></login>";

		// The same failure yields its message in the language set at the time of each call: 1 and
		// 2 give the two texts asserted.
		TraderUtil.language = 1;
		Element reply = parse(trader.excuteXML(request));
		assertEquals("login_response", reply.getTagName());
		assertEquals("-1", reply.getAttribute("result"));
		assertEquals("-5", NumberUtil.getElementsByTagName(reply, "error_code"));
		assertEquals("连接服务器错误", NumberUtil.getElementsByTagName(reply, "error_message"));

		TraderUtil.language = 2;
		assertEquals("連接服務器錯誤", NumberUtil.getElementsByTagName(parse(trader.excuteXML(request)), "error_message"));
	}

	@Test
	public void serverCodesMapToClientCodes() {
		// Codes -1 and -10 are translated, -107 passes through unchanged, and a null code becomes
		// -1.
		assertEquals("-201", PAS_DataUtil.errorCodeChange("-1"));
		assertEquals("-208", PAS_DataUtil.errorCodeChange("-10"));
		assertEquals("-107", PAS_DataUtil.errorCodeChange("-107"));
		assertEquals("-1", PAS_DataUtil.errorCodeChange(null));
		TraderUtil.language = 1;
		assertEquals("因为重复登录被踢出", CJS_ErrorMap.getInstance().getErrorMsg(PAS_DataUtil.errorCodeChange("-2")));
	}

	static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}
}
