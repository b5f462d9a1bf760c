package com.fennoto.trade.broker.coi;

import static com.fennoto.trade.broker.gcs.XmlTradePeer.text;
import static org.junit.Assert.assertEquals;

import com.fennoto.trade.broker.coi.model.COI_ChargeInfo;
import com.fennoto.trade.broker.coi.model.COI_TradeStock;
import com.fennoto.trade.broker.coi.model.COI_UserInfo;
import com.fennoto.trade.broker.coi.service.COI_TradeDataService;
import com.fennoto.trade.broker.coi.ui.COI_TradeGlobal;
import com.fennoto.trade.broker.gcs.XmlTradePeer;
import com.fennoto.trade.comm.model.ServerInfo;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/**
 * coi speaks the gcs dialect on its own socket class: the account of the login reply names the
 * later requests, holdings are read from row attributes, the fee from its elements, and a
 * refused fee carries the server's text.
 */
@RunWith(RobolectricTestRunner.class)
public class COI_TradeDataServiceTest {

	private XmlTradePeer mPeer;
	private COI_TradeDataService mService;

	@After
	public void logout() throws Exception {
		mService.logout();
		mPeer.close();
	}

	@Test
	public void holdingsAndTheFeeAreAskedForTheLoggedInAccount() throws Exception {
		mPeer = new XmlTradePeer(false, new XmlTradePeer.Replier() {
			public String reply(String request) {
				if (request.contains("<holding_stock")) {
					return "<holding_stock_response><result>1</result>"
							+ "<row market_code=\"HKG\" stock_code=\"388\" stock_name=\"港交所\" qty=\"300\" qty_use=\"200\""
							+ " qty_onhold=\"100\" cost_price=\"250.5\"/></holding_stock_response>";
				}
				if (request.contains("<fee")) {
					return request.contains("<order_qty>0</order_qty>")
							? "<fee_response><result>0</result><err_msg>数量无效</err_msg></fee_response>"
							: "<fee_response><result>1</result><bfare_balance>125.3</bfare_balance>"
									+ "<net_balance>50225.3</net_balance></fee_response>";
				}
				return "<login_response><result>1</result><default_account>C-9001</default_account></login_response>";
			}
		});
		COI_TradeGlobal.serverList = new ArrayList<ServerInfo>();
		COI_TradeGlobal.serverList.add(new ServerInfo("127.0.0.1", mPeer.port(), "peer"));
		COI_TradeGlobal.serverIndex = 0;
		mService = COI_TradeDataService.getInstance();
		COI_UserInfo user = mService.login("9001", "pw");
		assertEquals("1", user.result);
		assertEquals("9001", text(mPeer.request(0), "user_id"));

		COI_TradeStock holdings = mService.getStockInfo();
		Element asked = mPeer.request(1);
		assertEquals("holding_stock", asked.getTagName());
		assertEquals("C-9001", text(asked, "user_id"));
		assertEquals("pw", text(asked, "password"));
		assertEquals(1, holdings.stockList.size());
		assertEquals("00388", holdings.stockList.get(0).stock_code);
		assertEquals("200", holdings.stockList.get(0).availableQty);
		assertEquals("250.5", holdings.stockList.get(0).avg_price);

		COI_ChargeInfo fee = mService.getChargrInfo("HKG", "00388", "L", "200", "251", "B", "");
		Element feeRequest = mPeer.request(2);
		assertEquals("fee", feeRequest.getTagName());
		assertEquals("251", text(feeRequest, "order_price"));
		assertEquals("125.3", fee.bfareBalance);
		assertEquals("50225.3", fee.netBalance);

		COI_ChargeInfo refused = mService.getChargrInfo("HKG", "00388", "L", "0", "251", "B", "");
		assertEquals("0", refused.result);
		assertEquals("数量无效", refused.errMsg);
	}
}
