/*
 * Stand-in for the trade servers of com.fennoto.trader's XML protocols (GTJ's, and the one of CSC,
 * GFS, GKS and QLI), on the {@link TradeServer} transport: a request is [u32][u16 51000][u32 length]
 * and UTF-8 XML whose root names the call; the answer is XML whose root names the reply, sent as
 * [31303][u32 length][XML under the session key], or, for the clients that read the body as
 * [u32][u16 51001][u32 length][XML] under the session key (GFS), in that form. The subclasses hold
 * the vocabularies.
 */
package com.velverio.iqdii.stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class TraderXmlFamily extends TradeServer {

	private final boolean mInnerFrame;

	/**
	 * @param innerFrame true for the clients that decrypt the whole body and drop a 10-byte header
	 */
	protected TraderXmlFamily(int port, TradeStore store, boolean innerFrame) throws IOException {
		super(port, store);
		mInnerFrame = innerFrame;
	}

	/** The reply to one request, or null for none. */
	protected abstract String answer(Session session, String call, Element request) throws Exception;

	@Override
	protected void onRequest(Session session, byte[] request) throws Exception {
		int length = Math.min(readLe(request, 6, 4), request.length - 10);
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(request, 10, length)).getDocumentElement();
		String reply = answer(session, root.getTagName(), root);
		if (reply != null) {
			byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + reply).getBytes(UTF8);
			if (mInnerFrame) {
				session.sendEncrypted(new byte[0], message(51001, le(xml.length, 4), xml));
			} else {
				session.sendEncrypted(le(xml.length, 4), xml);
			}
		}
	}

	/** text of the request's first element of that name, "" when absent */
	protected static String text(Element request, String tag) {
		NodeList nodes = request.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	/** &lt;tag&gt;value&lt;/tag&gt; for each pair */
	protected static String elements(String... tagsAndValues) {
		StringBuilder xml = new StringBuilder();
		for (int i = 0; i + 1 < tagsAndValues.length; i += 2) {
			xml.append('<').append(tagsAndValues[i]).append('>').append(escape(tagsAndValues[i + 1])).append("</")
					.append(tagsAndValues[i]).append('>');
		}
		return xml.toString();
	}

	/** an element whose values are attributes: &lt;tag name="value" .../&gt; */
	protected static String attributes(String tag, String... namesAndValues) {
		StringBuilder xml = new StringBuilder("<").append(tag);
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			xml.append(' ').append(namesAndValues[i]).append("=\"").append(escape(namesAndValues[i + 1])).append('"');
		}
		return xml.append("/>").toString();
	}

	protected static String escape(String value) {
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
