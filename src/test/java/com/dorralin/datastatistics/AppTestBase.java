package com.dorralin.datastatistics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.login.LoginUtils;
import com.dorralin.datastatistics.utils.constans.Constans;
import com.dorralin.datastatistics.utils.http.HttpUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import statsserver.StatsServer;

/**
 * Runs the app's screens under Robolectric against the stand-in server, one server per test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Used with signIn by tests that need an account the server already has.
	 */
	public static final String DEMO_TEL = "13800000000";
	public static final String DEMO_PASSWORD = "123456";

	/**
	 * Static so that one server serves every test in the JVM. Nothing here stops it.
	 */
	protected static StatsServer server;
	/**
	 * Counts across all tests in the JVM, so each newUser gets a number the shared server has not
	 * registered yet.
	 */
	private static int telCounter = 0;

	@Before
	public void setUpServer() throws Exception {
		if (server == null) {
			server = new StatsServer(0).start();
		}
		// Reset before every test because a test may point the app at port 1 to make its requests
		// fail.
		MyApplication.IPCONFIG = "http://127.0.0.1:" + server.getPort() + "/";
		// Cached data from an earlier test would otherwise answer this test's queries.
		Constans.Cache.CACHE_DATA.clear();
		// the app keeps singletons across screens; each test starts from a fresh application
		for (String[] f : new String[][] { { "db.DBManager", "mInstance" }, { "login.LoginUtils", "mInstance" },
				{ "login.UserInfoUtils", "mInstance" }, { "activity.main.MyBaseActivity", "loadingDialog" },
				{ "activity.main.MyBaseFragment", "loadingDialog" }, { "ui.base.BaseActivity", "toast" } }) {
			// Classes and fields are named by string. A renamed one throws here, in setup, and
			// that fails every test.
			Field field = Class.forName("com.dorralin.datastatistics." + f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			// The null target means these fields must be static. Nulling them lets the app create
			// fresh instances.
			field.set(null, null);
		}
	}

	/** Idles the main looper until the condition holds, for at most 15 s. */
	protected static void waitFor(String what, Callable<Boolean> condition) {
		// Polls every 20 ms, for at most 15 000 ms.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				// A null answer counts as false.
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception from the condition, or an interrupted sleep, becomes a failure labelled
			// with what.
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for " + what);
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Waits until the activity starts another one and returns its intent. */
	protected static Intent nextStarted(final Activity activity) {
		// A one-element array, so the anonymous class can hand the intent out.
		final Intent[] next = new Intent[1];
		waitFor("a started activity", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The intent is kept the moment it is seen, because getNextStartedActivity removes
				// it.
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Starts the activity that the intent names, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
		assertNotNull(intent.getComponent());
		// The cast is unchecked. If the caller's type differs from the named class, the
		// ClassCastException shows up at the caller's assignment.
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	protected static void waitForToast(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the latest toast counts. A match followed by another toast is not found.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps a row of the latest list dialog. */
	protected static void pickFromDialog(int position) {
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lvForDialog);
		// Passes no row view, and the position doubles as the row id.
		list.performItemClick(null, position, position);
	}

	/** An intent for the screen with the given string extras. */
	protected static Intent withExtras(Class<?> cls, String... kv) {
		Intent intent = new Intent(MyApplication.getContext(), cls);
		// kv alternates key and value. An odd count throws on the last key.
		for (int k = 0; k < kv.length; k += 2) {
			intent.putExtra(kv[k], kv[k + 1]);
		}
		return intent;
	}

	/** A finger pulling the view down from its top. */
	protected static void pullDown(View view) {
		// Goes down at (10, 0), then moves in 10 px steps to y = 800 (80 moves), then lifts at y =
		// 800.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		for (int y = 10; y <= 800; y += 10) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 800, 0));
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("view " + id, v);
		v.performClick();
	}

	/** Signs in with the app's own sign-in and returns the user id. */
	protected static String signIn(String tel, String password) {
		// A false result fails the test with the number that was refused.
		if (!LoginUtils.getInstance().loginMainThread(tel, password)) {
			fail("sign-in of " + tel + " refused");
		}
		return com.dorralin.datastatistics.login.UserInfoUtils.getInstance().getUserInfo().getUserid();
	}

	/** Registers a new number on the server's pages and signs it in; returns the user id. */
	protected static String newUser() {
		// Eight zero-padded digits give 11-digit numbers; the third call, for example, gives
		// "13900000003".
		String tel = "139" + String.format("%08d", ++telCounter);
		// The code must be sent first so that server.lastCode(tel) has something to return.
		post("modules/query/sendMobileCode", "tel", tel, "sendsmstype", "0");
		// The password "pw" must match the signIn call below.
		post("modules/query/mobileUserRegister", "loginname", "", "loginno", tel, "password", "pw", "email", "",
				"tel", tel, "vcode", server.lastCode(tel));
		return signIn(tel, "pw");
	}

	protected static HashMap<String, Object> post(String page, String... kv) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int k = 0; k < kv.length; k += 2) {
			params.add(new BasicNameValuePair(kv[k], kv[k + 1]));
		}
		// Uses the current IPCONFIG, so a test that points it at port 1 makes these calls fail
		// too.
		return HttpUtils.getInstance().getMapResultByPost(MyApplication.IPCONFIG + page, params);
	}
}
