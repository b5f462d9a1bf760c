/*
 * Static helpers that the start and login tests call in a set order: freshProcess to clear
 * statics, pointSettingsAt before the launcher is built, then waitForStarted and open in pairs to
 * follow each screen the app launches. The two wait loops pump the main looper and sleep between
 * polls, because the app's work may finish on background threads that talk over real sockets. Each
 * wait gives up after 20 seconds of wall-clock time and fails through assertNotNull on null. logIn
 * sets up a logged-in user without going through the screens. connectionEndsWith checks that
 * receive threads stop once a session is closed under them.
 */
package com.velverio.iqdii.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velverio.iqdii.datamanager.bean.ReqBaseLogin;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.stubs.AppServer;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests of the start and the login screens share: settings that point the app at the
 * stand-in server, a fresh process state, and following the screens the app starts.
 */
public class StartSupport {

	/**
	 * Writes the server bases into the app's settings (IQDIISHAREPREFERENCES), as a user of the
	 * server-switch screen would; JYBActivity loads them at start.
	 */
	public static void pointSettingsAt(String baseUrl) {
		// All four settings get the same base, so every request the app makes goes to one server.
		SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication());
		prefs.setPriceServer(baseUrl);
		prefs.setNewsServer(baseUrl);
		prefs.setF10Server(baseUrl);
		prefs.setjyqServer(baseUrl);
	}

	/** The account log in of the login screen, for a user that the stand-in server adds. */
	public static void logIn(AppServer server, String name, String password) {
		// The user is first added on the server with no phone number, so the base login that
		// follows can succeed.
		server.addUser(name, password, null);
		Msg<Res3Login> login = MarketUserManager.baseLogin(new ReqBaseLogin(name, password),
				new ReqParams(Utils.getCommonParams(RuntimeEnvironment.getApplication())));
		// 1 is the success result. Any other value fails the test before the login state is
		// changed.
		assertEquals(1, login.getResult());
		// Stores the state a successful screen login leaves, with user type "loged" and login type
		// "txz", which the tests later check.
		MarketUserManager.loginInfo.setLoginInfo("loged", "txz", login.getT(), name, password);
	}

	/**
	 * Robolectric keeps static fields from test to test, a device starts each process afresh:
	 * the statics that the first screen of a process fills are emptied here.
	 */
	public static void freshProcess() {
		// Nulling these undoes what an earlier test's first screen stored. loginInfo is pointed
		// back at MarketUserManager.loginInfo, so the screens and the tests read one object.
		BaseActivity.mSharePreferenceUtil = null;
		BaseActivity.mBaseApplaction = null;
		BaseActivity.loginInfo = MarketUserManager.loginInfo;
	}

	/** Lets time pass on the main thread (delayed runnables run). */
	public static void idleFor(long millis) {
		// Advances the paused main looper's clock, so runnables posted with delays up to millis
		// run now, without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Runs the main thread until the app starts an activity of the given class (the work before it
	 * may run on background threads and talk to the server); fails after 20 s.
	 */
	public static Intent waitForStarted(Class<? extends Activity> activityClass) {
		// The deadline is in wall-clock time, not looper time, because background threads need
		// real time to answer.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Runs all main-thread work that is due; that is where the app may call startActivity.
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent;
			// Drains the queue of started intents. Intents for other classes, or with no
			// component, are dropped on the way, so a later wait will never see them.
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (intent.getComponent() != null
						&& activityClass.getName().equals(intent.getComponent().getClassName())) {
					return intent;
				}
			}
			try {
				// A short real pause gives background threads time to post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and falls through to the failure below.
				break;
			}
		}
		// assertNotNull on a literal null always fails with this message. The return after it
		// exists only so the method compiles.
		assertNotNull("no " + activityClass.getSimpleName() + " started", null);
		return null;
	}

	/** Creates, starts and resumes the screen that intent opens. */
	public static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the screen's views exist
		// when it returns.
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** Runs the main thread until condition holds (background work may feed it); fails after 20 s. */
	public static void waitUntil(String what, Condition condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		// This always fails once the deadline passes, naming what was awaited.
		assertNotNull("timed out waiting for " + what, null);
	}

	/**
	 * Polled on the main thread right after each idle, so an implementation can read views
	 * directly.
	 */
	public interface Condition {
		boolean holds();
	}

	/**
	 * Ends a session with end (a stand-in server closing its connections): each thread in
	 * connClass's run, its receive loop, must end with it instead of reading the end of the stream
	 * on and on.
	 */
	public static void connectionEndsWith(Class<?> connClass, AutoCloseable end) throws Exception {
		// Receiving threads are found by a frame of connClass.run in their stacks. This has to run
		// while the connection is still open; otherwise the list is empty and the assertion below
		// fails.
		List<Thread> receiving = new ArrayList<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().equals(connClass.getName()) && frame.getMethodName().equals("run")) {
					receiving.add(thread);
				}
			}
		}
		assertFalse(receiving.isEmpty());
		// Closing the session should be the only thing that makes each receive loop return.
		end.close();
		for (Thread thread : receiving) {
			// Each thread gets up to 5 seconds to end. One that is still alive means its loop kept
			// going after the stream ended.
			thread.join(5000);
			assertFalse(connClass.getSimpleName() + " still receives on the ended session", thread.isAlive());
		}
	}
}
