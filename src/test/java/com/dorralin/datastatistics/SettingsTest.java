/*
 * Checks the settings side of the app: sharing, switching language, feedback, the about text and
 * signing out. settingsTab starts MainActivity and selects tab 2 by calling onTabSelected
 * directly. It then drains the main looper so the settings fragment's view exists before its rows
 * are clicked. The sign-out test signs in first, so there is a stored password and a user to
 * clear.
 */
package com.dorralin.datastatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.dorralin.datastatistics.activity.main.MainActivity;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.setting.AboutActivity;
import com.dorralin.datastatistics.activity.setting.FeedbackActivity;
import com.dorralin.datastatistics.activity.setting.LanguageSettingActivity;
import com.dorralin.datastatistics.login.Login;
import com.dorralin.datastatistics.login.LoginUtils;
import com.dorralin.datastatistics.login.UserInfoUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class SettingsTest extends AppTestBase {

	private MainActivity settingsTab() {
		MainActivity main = start(MainActivity.class);
		main.onTabSelected(2);
		shadowOf(main.getMainLooper()).idle();
		return main;
	}

	/** J23: the share row hands the app's title, text and link to the share sheet. */
	@Test
	public void shareFromSettings() {
		MainActivity main = settingsTab();
		main.mSettingFragment.getView().findViewById(R.id.share_setting_ll).performClick();
		// The share row starts a chooser. The ACTION_SEND Intent sits inside it as EXTRA_INTENT,
		// and the subject and text are read from there.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("数据统计APP", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the start of the text is fixed: the description, a newline, then a link beginning
		// with http.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("各种数据统计\nhttp"));
	}

	/** J30: choosing English brings the main screen back in English. */
	@Test
	public void languageSwitch() throws Exception {
		LanguageSettingActivity lang = start(LanguageSettingActivity.class);
		// Choosing English must restart MainActivity. follow() brings it up so the home title can
		// be read in the new language.
		click(lang, R.id.english_setting_ll);
		Intent next = shadowOf(lang).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = follow(next);
		TextView title = (TextView) main.mDataMainFragment.getView().findViewById(R.id.title_tv);
		assertEquals("Data", title.getText().toString());

		// A new language screen must show English as current through its visible check icon.
		// Choosing Chinese must bring back 数据 as the title.
		LanguageSettingActivity again = start(LanguageSettingActivity.class);
		assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.english_setting_iv).getVisibility());
		click(again, R.id.chinese_setting_ll);
		main = follow(shadowOf(again).getNextStartedActivity());
		assertEquals("数据", ((TextView) main.mDataMainFragment.getView().findViewById(R.id.title_tv)).getText().toString());
	}

	/** J31: empty feedback is refused; sent feedback is kept by the server and the screen closes. */
	@Test
	public void feedback() {
		FeedbackActivity feedback = start(FeedbackActivity.class);
		// The send button is looked up inside the head layout. With an empty box it must only
		// toast and leave the screen open.
		feedback.findViewById(R.id.head).findViewById(R.id.tv_ok).performClick();
		assertEquals("请先输入", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加更多地区");
		feedback.findViewById(R.id.head).findViewById(R.id.tv_ok).performClick();
		// The success toast, the finished activity and the server's stored text together show that
		// the feedback arrived before the screen closed.
		waitForToast("操作成功");
		assertTrue(feedback.isFinishing());
		assertTrue(server.feedback().contains("希望增加更多地区"));
	}

	/** J32: the about screen shows the server's text. */
	@Test
	public void about() {
		final AboutActivity about = start(AboutActivity.class);
		waitFor("about text", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The text is loaded from the server, so it is polled until it begins with the
				// expected prefix.
				return ((TextView) about.findViewById(R.id.tv_explain)).getText().toString().startsWith("数据统计：");
			}
		});
	}

	/** J33: signing out clears the stored password, marks the account out and returns to sign-in. */
	@Test
	public void signOut() {
		// Signing in first leaves a stored password, a logged-in flag and user info, so each can
		// be seen cleared afterwards.
		signIn(DEMO_TEL, DEMO_PASSWORD);
		MainActivity main = settingsTab();
		main.mSettingFragment.getView().findViewById(R.id.exit).performClick();
		// The exit row opens a custom dialog whose first option, tv_one, signs out. It is clicked
		// on the dialog's own view.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出当前账号", ((TextView) dialog.findViewById(R.id.tv_one)).getText().toString());
		dialog.findViewById(R.id.tv_one).performClick();

		// The Login preferences must hold out=true and an empty userPswd. Because the default is
		// null, the check fails if the key is removed instead of blanked.
		SharedPreferences login = MyApplication.getContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
		assertTrue(login.getBoolean("out", false));
		assertEquals("", login.getString("userPswd", null));
		assertFalse(LoginUtils.getInstance().isLogin);
		assertNull(UserInfoUtils.getInstance().getUserInfo());
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
