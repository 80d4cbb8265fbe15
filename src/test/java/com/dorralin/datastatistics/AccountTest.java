package com.dorralin.datastatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dorralin.datastatistics.activity.main.MainActivity;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.login.ForgetPSWD;
import com.dorralin.datastatistics.login.Init;
import com.dorralin.datastatistics.login.Login;
import com.dorralin.datastatistics.login.LoginMain;
import com.dorralin.datastatistics.login.LoginUtils;
import com.dorralin.datastatistics.login.Login_tiyanActivity;
import com.dorralin.datastatistics.login.RegisterActivity;
import com.dorralin.datastatistics.login.ResetPSWD;
import com.dorralin.datastatistics.login.UserInfoUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class AccountTest extends AppTestBase {

	private static SharedPreferences loginPrefs() {
		return MyApplication.getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
	}

	/**
	 * Starts the launcher and returns the class of the screen it opens next.
	 */
	private static String launchTarget() {
		Init init = start(Init.class);
		return nextStarted(init).getComponent().getClassName();
	}

	/** J1: with stored credentials the launcher signs in and opens the main tabs, without them Login. */
	@Test
	public void launch() {
		// Nothing is stored yet, so the launcher goes to Login.
		assertEquals(Login.class.getName(), launchTarget());

		// The launcher signs in with the stored name and password when out is false.
		loginPrefs().edit().putString("userName", DEMO_TEL).putString("userPswd", DEMO_PASSWORD)
				.putBoolean("out", false).commit();
		assertEquals(MainActivity.class.getName(), launchTarget());
		// The signed-in user is already loaded by the time MainActivity starts.
		assertEquals("u1", UserInfoUtils.getInstance().getUserInfo().getUserid());
		// the extras of the launching intent, as a notification's, are handed on
		Intent next = nextStarted(start(Init.class, withExtras(Init.class, Init.KEY_EXTRAS, "notice")));
		assertEquals("notice", next.getStringExtra(Init.KEY_EXTRAS));
	}

	/** A stored sign-in that the server can't answer falls back to Login. */
	@Test
	public void launchWithServerDown() {
		loginPrefs().edit().putString("userName", DEMO_TEL).putString("userPswd", DEMO_PASSWORD)
				.putBoolean("out", false).commit();
		// Points the server address at a loopback port where nothing answers, so the stored
		// sign-in fails.
		MyApplication.IPCONFIG = "http://127.0.0.1:1/";
		assertEquals(Login.class.getName(), launchTarget());
	}

	/** J2: signing in opens the main tabs and remembers the credentials; a wrong password shows the server's message. */
	@Test
	public void signIn() {
		Login login = start(Login.class);
		type(login, R.id.et_userName, DEMO_TEL);
		type(login, R.id.et_userPswd, "wrong");
		click(login, R.id.btv_ok);
		waitForToast("密码错误");
		// A failed sign-in keeps the Login screen open for another try.
		assertFalse(login.isFinishing());

		type(login, R.id.et_userPswd, DEMO_PASSWORD);
		click(login, R.id.btv_ok);
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// A successful sign-in stores the password for the next launch.
		assertEquals(DEMO_PASSWORD, loginPrefs().getString("userPswd", null));
		assertTrue(LoginUtils.getInstance().isLogin);
	}

	/** J3: a code is requested, then the number registers with it; mismatched passwords are refused. */
	@Test
	public void register() {
		String tel = "13700000001";
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.et_phone, tel);
		click(register, R.id.btn_code);
		waitForToast("验证码已发送,请注意查收");

		// server.lastCode reads the code the test server last issued for that number.
		type(register, R.id.et_autocode, server.lastCode(tel));
		type(register, R.id.et_userPswd, "abc123");
		type(register, R.id.et_userPswdConfirm, "abc124");
		click(register, R.id.btv_ok);
		// The mismatch is caught on the device, so the toast is there without waiting for a server
		// reply.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		type(register, R.id.et_userPswdConfirm, "abc123");
		click(register, R.id.btv_ok);
		waitForToast("注册成功!");
		assertTrue(register.isFinishing());
		// The new account must accept sign-in with the chosen password.
		assertTrue(LoginUtils.getInstance().loginMainThread(tel, "abc123"));
	}

	/** J4: a forgotten password is reset with the SMS code, back at Login; a wrong code is refused. */
	@Test
	public void forgottenPassword() throws Exception {
		newUser();
		String tel = UserInfoUtils.getInstance().getUserInfo().getTel();
		ForgetPSWD forget = start(ForgetPSWD.class);
		type(forget, R.id.et_phone, tel);
		click(forget, R.id.btn_code);
		waitForToast("验证码已发送,请注意查收");

		// The code is checked only when the new password is sent, so a wrong code still opens
		// ResetPSWD.
		type(forget, R.id.et_autocode, "999999x");
		click(forget, R.id.btn_ok);
		ResetPSWD reset = follow(nextStarted(forget));
		type(reset, R.id.et_one, "newpw");
		type(reset, R.id.et_two, "newpw");
		click(reset, R.id.btn_ok);
		waitForToast("验证码错误");

		// ForgetPSWD stays open, so the right code can be entered on the same screen.
		type(forget, R.id.et_autocode, server.lastCode(tel));
		click(forget, R.id.btn_ok);
		reset = follow(nextStarted(forget));
		type(reset, R.id.et_one, "newpw");
		type(reset, R.id.et_two, "newpw");
		click(reset, R.id.btn_ok);
		assertEquals(Login.class.getName(), nextStarted(reset).getComponent().getClassName());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(LoginUtils.getInstance().loginMainThread(tel, "newpw"));
	}

	/** J5: a trial sign-in by SMS code opens the main tabs; a wrong code is refused. */
	@Test
	public void trialSignIn() {
		String tel = "13600000001";
		Login_tiyanActivity trial = start(Login_tiyanActivity.class);
		type(trial, R.id.et_account, tel);
		click(trial, R.id.btn_code);
		waitForToast("验证码已发送,请注意查收");

		type(trial, R.id.et_code, "12");
		click(trial, R.id.btn_ok);
		waitForToast("验证码错误");

		type(trial, R.id.et_code, server.lastCode(tel));
		click(trial, R.id.btn_ok);
		assertEquals(MainActivity.class.getName(), nextStarted(trial).getComponent().getClassName());
		assertEquals("体验用户", UserInfoUtils.getInstance().getUserInfo().getName());
	}

	/** J6: the guide pages show the server's images with their dots; the enter and 体验账号 buttons come on the last page. */
	@Test
	public void guidePages() {
		final LoginMain guide = start(LoginMain.class);
		final ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_login);
		waitFor("guide images", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});
		// The test server supplies three guide images, with one dot per page.
		assertEquals(3, pager.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.viewGroup_login);
		assertEquals(3, dots.getChildCount());
		View enter = guide.findViewById(R.id.layout_login);
		assertEquals(View.INVISIBLE, enter.getVisibility());

		// Index 2 is the last of three pages. Only there do the buttons show and the dots hide.
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		assertEquals(View.GONE, dots.getVisibility());
		click(guide, R.id.tv_tiyan);
		assertEquals(Login_tiyanActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		click(guide, R.id.tv_login);
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}
}
