package com.velverio.iqdii.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * "我"页的任务, 从打开它的界面做起。昵称一项要 127.0.0.1 上的替身用户服务器
 * (端口取系统属性 iqdii.standin.http, 缺省 18080): 匿名登录 (URL017) 给出 session,
 * 修改昵称 (URL007, POST ReqNick) 回 {"result":1}。
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

	private static final String STAND_IN = "http://127.0.0.1:" + Integer.getInteger("iqdii.standin.http", 18080);

	/** A24 服务器切换: 输入的地址成为行情服务器, 接口地址随之重建, 并回到登录页 */
	@Test
	public void serverSwitchUsesTheTypedAddress() {
		TestActivity2 test = Robolectric.buildActivity(TestActivity2.class).setup().get();
		((EditText) test.findViewById(R.id.et_update)).setText(STAND_IN);
		test.findViewById(R.id.bt_config_finish).performClick();

		assertEquals(STAND_IN, Constants.PRICE_SERVER);
		assertTrue(Constants.URL018.startsWith(STAND_IN));
		Intent next = shadowOf(test).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("what", 0));
	}

	/** A21 修改昵称: 服务器接受后, 登录信息中的昵称随之改变, 界面关闭 */
	@Test
	public void nicknameIsSavedOnTheServer() throws Exception {
		Constants.PRICE_SERVER = STAND_IN;
		Constants.init_url();
		NickActivity nick = Robolectric.buildActivity(NickActivity.class).setup().get();
		String session = nick.mDataManager.anonymousLogin(new ReqParams(nick.getParams_2())).getT().session;
		MarketUserManager.loginInfo.setAnnoymousInfo("", session);

		((EditText) nick.findViewById(R.id.et_nick)).setText("新昵称");
		nick.findViewById(R.id.bt_save).performClick();
		long end = System.currentTimeMillis() + 10000;
		while (!nick.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(nick.isFinishing());
		assertEquals("新昵称", MarketUserManager.loginInfo.unn);
	}
}
