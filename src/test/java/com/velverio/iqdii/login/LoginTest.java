/*
 * Drives the login, registration and password-recovery screens against a per-test AppServer, and
 * the QQ and Weibo sign-in listeners directly. setUp marks the first run as done, so a launch with
 * no session ends on WXEntryActivity; startToLoginScreen relies on that. Most tests click views by
 * id, wait for a started activity or a server request count, then check
 * MarketUserManager.loginInfo and the server's stored passwords and sessions. The last test feeds
 * hand-built sign-in answers to the two listeners and records each AuthResult callback in order.
 */
package com.velverio.iqdii.login;

import static com.velverio.iqdii.comm.StartSupport.freshProcess;
import static com.velverio.iqdii.comm.StartSupport.idleFor;
import static com.velverio.iqdii.comm.StartSupport.open;
import static com.velverio.iqdii.comm.StartSupport.pointSettingsAt;
import static com.velverio.iqdii.comm.StartSupport.waitForStarted;
import static com.velverio.iqdii.comm.StartSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fennoto.trade.broker.cic.ui.CIC_TradeLoginActivity;
import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.JYBActivity;
import com.velverio.iqdii.comm.MainTabActivity2;
import com.velverio.iqdii.comm.StartSupport.Condition;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Log in, register, recover a password by phone, third-party sign-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * A fresh server for each test; addUser, getSmsCode, checkPassword and requestCount read and
	 * change its state.
	 */
	private AppServer mServer;

	@Before
	public void setUp() throws Exception {
		freshProcess();
		mServer = new AppServer();
		pointSettingsAt(mServer.getBaseUrl());
		// Without this, the launch in startToLoginScreen would show the guide instead of the login
		// screen.
		new SharePreferenceUtil(RuntimeEnvironment.getApplication()).setFristTime(false);
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/** Not the first run and nobody logged in: the start ends on the login screen. */
	private WXEntryActivity startToLoginScreen() {
		Robolectric.buildActivity(JYBActivity.class).setup();
		idleFor(5000);
		// The Intent the splash started is used to create the login screen itself.
		return open(WXEntryActivity.class, waitForStarted(WXEntryActivity.class));
	}

	@Test
	public void registerThenEnterLoggedIn() {
		WXEntryActivity login = startToLoginScreen();
		login.findViewById(R.id.bt_regist).performClick();
		RegistActivity regist = open(RegistActivity.class, waitForStarted(RegistActivity.class));
		((EditText) regist.findViewById(R.id.et_account)).setText("tester01");
		((EditText) regist.findViewById(R.id.et_pwd)).setText("secret1");
		((CheckBox) regist.findViewById(R.id.cb_agree)).setChecked(true);
		regist.findViewById(R.id.bt_next).performClick();

		Intent success = waitForStarted(RegistSuccessActivity.class);
		// The new account reaches the success screen in the "zhanghao" extra.
		assertEquals("tester01", success.getStringExtra("zhanghao"));
		RegistSuccessActivity done = open(RegistSuccessActivity.class, success);
		// doClick is called directly with the join button rather than through performClick.
		done.doClick(done.findViewById(R.id.bt_join));

		assertEquals(2, waitForStarted(MainTabActivity2.class).getIntExtra("what", 0));
		// After registration the user counts as logged in, "loged", with login type "txz".
		assertEquals("loged", MarketUserManager.loginInfo.userType);
		assertEquals("txz", MarketUserManager.loginInfo.loginType);
		assertTrue(mServer.isSession(MarketUserManager.loginInfo.session));
	}

	@Test
	public void registeringATakenNameStaysOnTheForm() {
		// The name is taken before the form is sent, so the name check should stop the
		// registration.
		mServer.addUser("tester02", "secret2", null);
		WXEntryActivity login = startToLoginScreen();
		login.findViewById(R.id.bt_regist).performClick();
		RegistActivity regist = open(RegistActivity.class, waitForStarted(RegistActivity.class));
		((EditText) regist.findViewById(R.id.et_account)).setText("tester02");
		((EditText) regist.findViewById(R.id.et_pwd)).setText("other22");
		((CheckBox) regist.findViewById(R.id.cb_agree)).setChecked(true);
		regist.findViewById(R.id.bt_next).performClick();

		// The wait ends on the name-check request. The 500 ms that follow give any register call
		// or screen start time to show up before the assertions.
		waitUntil("the name check and the register call", new Condition() {
			@Override
			public boolean holds() {
				return mServer.requestCount("/jybapp/registration/UserNameExists") > 0;
			}
		});
		idleFor(500);
		assertFalse(regist.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(0, mServer.requestCount("/jybapp/registration/JybRegister"));
		// The existing user's password is still the old one, so the form's password was never
		// stored.
		assertTrue(mServer.checkPassword("tester02", "secret2"));
	}

	@Test
	public void logInWithAccountRefusesAWrongPasswordAndRemembersTheAccount() {
		mServer.addUser("tester03", "secret3", null);
		WXEntryActivity login = startToLoginScreen();
		((EditText) login.findViewById(R.id.et_account)).setText("tester03");
		((EditText) login.findViewById(R.id.et_pwd)).setText("wrong33");
		login.findViewById(R.id.bt_login).performClick();
		waitUntil("the refused login", new Condition() {
			@Override
			public boolean holds() {
				// Exactly one base-login request means the wrong-password attempt reached the
				// server once.
				return mServer.requestCount("/jybapp/login/base-login") == 1;
			}
		});
		idleFor(500);
		// userType is still "anonymity", so the refused answer logged nobody in.
		assertEquals("anonymity", MarketUserManager.loginInfo.userType);
		assertFalse(login.isFinishing());

		((EditText) login.findViewById(R.id.et_pwd)).setText("secret3");
		((CheckBox) login.findViewById(R.id.ck_jizhu)).setChecked(true);
		login.findViewById(R.id.bt_login).performClick();
		assertEquals(2, waitForStarted(MainTabActivity2.class).getIntExtra("what", 0));
		assertEquals("loged", MarketUserManager.loginInfo.userType);
		assertTrue(mServer.isSession(MarketUserManager.loginInfo.session));
		assertEquals("tester03", new SharePreferenceUtil(RuntimeEnvironment.getApplication())
				.getString("remenber_account", ""));
	}

	/** A login asked for by a Hong Kong stock's trade button opens the login of the Hong Kong broker last traded with. */
	@Test
	public void logInToTradeAHongKongStockOpensTheLoginOfTheLastHongKongBroker() {
		mServer.addUser("tester05", "secret5", null);
		// The launch runs only for its effect; the returned screen is not used.
		startToLoginScreen();
		// "cic" is stored as the last Hong Kong broker, so the login should open
		// CIC_TradeLoginActivity.
		new SharePreferenceUtil(RuntimeEnvironment.getApplication()).setString("current_trade_h", "cic");
		Intent toTradeH = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		toTradeH.putExtra("what", WXEntryActivity.WHAT_TO_TRADE_H);
		WXEntryActivity login = open(WXEntryActivity.class, toTradeH);
		((EditText) login.findViewById(R.id.et_account)).setText("tester05");
		((EditText) login.findViewById(R.id.et_pwd)).setText("secret5");
		login.findViewById(R.id.bt_login).performClick();
		waitForStarted(CIC_TradeLoginActivity.class);
	}

	@Test
	public void recoverPasswordByPhoneThenLogInWithTheNewOne() {
		// The user is stored with a phone number, so recovery by that number can find the user.
		mServer.addUser("tester04", "secret4", "13800138000");
		WXEntryActivity login = startToLoginScreen();
		login.findViewById(R.id.bt_forget_pwd).performClick();
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, waitForStarted(ForgetPasswordActivity.class));
		forget.findViewById(R.id.shoujizhaohui).performClick();
		final PhoneFoundPasswordActivity phone = open(PhoneFoundPasswordActivity.class,
				waitForStarted(PhoneFoundPasswordActivity.class));

		((EditText) phone.findViewById(R.id.et_phonevalid_numberinput)).setText("13800138000");
		phone.findViewById(R.id.bt_get_verification_code).performClick();
		// The code button turning disabled is the sign that the send went through; only after that
		// is a code available from the server.
		waitUntil("the code to be sent", new Condition() {
			@Override
			public boolean holds() {
				return !phone.findViewById(R.id.bt_get_verification_code).isEnabled();
			}
		});
		((EditText) phone.findViewById(R.id.et_get_verification_code)).setText(mServer.getSmsCode("13800138000"));
		phone.findViewById(R.id.bt_next).performClick();

		Intent setNew = waitForStarted(SetNewPasswordForPhone.class);
		assertEquals("13800138000", setNew.getStringExtra("phoneNumber"));
		final SetNewPasswordForPhone reset = open(SetNewPasswordForPhone.class, setNew);
		((EditText) reset.findViewById(R.id.et_account)).setText("newpass4");
		((EditText) reset.findViewById(R.id.et_pwd)).setText("newpass4");
		reset.findViewById(R.id.bt_next).performClick();
		waitUntil("the password reset", new Condition() {
			@Override
			public boolean holds() {
				return reset.isFinishing();
			}
		});
		assertTrue(mServer.checkPassword("tester04", "newpass4"));

		((EditText) login.findViewById(R.id.et_account)).setText("tester04");
		((EditText) login.findViewById(R.id.et_pwd)).setText("newpass4");
		login.findViewById(R.id.bt_login).performClick();
		waitForStarted(MainTabActivity2.class);
		assertEquals("loged", MarketUserManager.loginInfo.userType);
	}

	@Test
	public void thirdPartySignInAnswersBecomeLoginsOnlyWhenComplete() throws Exception {
		final List<String> results = new ArrayList<String>();
		AuthResult collect = new AuthResult() {
			@Override
			public void fail(String msg) {
				results.add("fail");
			}

			@Override
			public void success(String channel, String uid, String token) {
				results.add(channel + ":" + uid + ":" + token);
			}
		};

		AuthListenerQQ qq = new AuthListenerQQ(RuntimeEnvironment.getApplication(), AuthResult.AuthType.LOGIN, collect);
		// A complete QQ answer becomes "qq:o1:t1"; an empty openid or a missing expires_in gives
		// "fail" instead.
		qq.onComplete(new JSONObject("{\"access_token\":\"t1\",\"openid\":\"o1\",\"expires_in\":\"7776000\"}"));
		qq.onComplete(new JSONObject("{\"access_token\":\"t1\",\"openid\":\"\",\"expires_in\":\"7776000\"}"));
		qq.onComplete(new JSONObject("{\"access_token\":\"t1\",\"openid\":\"o1\"}"));

		AuthListenerWeibo wb = new AuthListenerWeibo(RuntimeEnvironment.getApplication(), AuthResult.AuthType.LOGIN, collect);
		Bundle values = new Bundle();
		values.putString("access_token", "t2");
		values.putString("uid", "u2");
		// A Weibo bundle with a token and a uid becomes "wb:u2:t2". Reusing the same bundle with a
		// blank uid then gives "fail".
		wb.onComplete(values);
		values.putString("uid", "");
		wb.onComplete(values);

		List<String> expected = new ArrayList<String>();
		expected.add("qq:o1:t1");
		expected.add("fail");
		expected.add("fail");
		expected.add("wb:u2:t2");
		expected.add("fail");
		// The comparison is on order as well, so each onComplete must report exactly one result.
		assertEquals(expected, results);
	}
}
