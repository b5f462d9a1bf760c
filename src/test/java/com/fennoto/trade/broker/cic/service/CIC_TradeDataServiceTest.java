package com.fennoto.trade.broker.cic.service;

import static org.junit.Assert.assertEquals;

import com.fennoto.trade.comm.model.ServerInfo;
import com.velverio.iqdii.stubs.BrokerBinaryServer;
import com.velverio.iqdii.stubs.TraderServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * cic's login refused by the server: the 31003 message (-1) carries the server's own text.
 */
@RunWith(RobolectricTestRunner.class)
public class CIC_TradeDataServiceTest {

	private BrokerBinaryServer mServer;

	@After
	public void tearDown() {
		CIC_TradeDataService.getInstance().logout(null);
		mServer.close();
	}

	@Test
	public void refusedLoginCarriesTheServerText() throws Exception {
		mServer = new BrokerBinaryServer("cic", 0, TraderServers.demoStore());
		CIC_TradeGlobal.serverList = new ArrayList<ServerInfo>(Arrays.asList(new ServerInfo("127.0.0.1", mServer.getPort(), "t")));
		CIC_TradeGlobal.serverIndex = 0;
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("userID", TraderServers.DEMO_ACCOUNT);
		request.put("userPWD", "1");
		Map<String, Object> result = CIC_TradeDataService.getInstance().login(request);

		assertEquals("-1", result.get("result"));
		assertEquals("密码错误", result.get("system_errInfo"));
	}
}
