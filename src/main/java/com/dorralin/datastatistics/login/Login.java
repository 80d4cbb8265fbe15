/*
 * Login screen. It pre-fills the user name and password from the Login preferences. On OK it reads
 * both fields, shows a loading dialog and passes a MyHandler to LoginUtils.login, keeping the
 * button disabled until a result arrives. MyHandler holds the activity weakly: code 1 opens
 * MainActivity in a cleared task, -1 shows the server message, and any other code shows a failure
 * toast. getMapDataBack is a second result path that saves the credentials and user info, then
 * closes. Other links open password recovery, registration and a trial login.
 */
package com.dorralin.datastatistics.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MainActivity;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.utils.SharedPreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class Login extends MyBaseActivity implements View.OnClickListener {
	private static final String TAG = "Login";

	private View headView;
	private TextView tv_title;
	private ImageView img_back;
	private Button btn_login;
	private EditText et_name, et_pswd;
	private TextView tv_forgetPSWD;
	private TextView tv_register;
	private TextView tv_tiyan;
	private Context context;

	private View rootview;

	private String userName;
	private String userPSWD;

	private final int LOGIN = 1;
	// 登录请求的标识
	int tag = 110;
	private HashMap<String, Object> mapData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWidget();
	}

	public void initWidget() {
		// ADJUST_PAN shifts the window instead of resizing it when the keyboard opens, so the
		// focused field stays visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.login);
		context = this;

		// header
		headView = findViewById(R.id.head);
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText("登录");
		img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setColorFilter(Color.WHITE);
		img_back.setOnClickListener(this);

		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);

		tv_tiyan = (TextView) findViewById(R.id.tv_tiyan);
		tv_tiyan.setOnClickListener(this);

		// 登录
		tv_forgetPSWD = (TextView) findViewById(R.id.tv_forgetPSWD);
		tv_forgetPSWD.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_userName);
		et_pswd = (EditText) findViewById(R.id.et_userPswd);
		btn_login = (Button) findViewById(R.id.btv_ok);
		setLayoutBackgroundColor(btn_login, Color.rgb(228, 1, 127));
		btn_login.setOnClickListener(this);

		// 自动填写用户名和密码
		Map<String, ?> map = SharedPreferenceUtils.getInstance().getSharePreference(context, "Login");
		if (map.get("userName") != null) {
			et_name.setText(map.get("userName").toString());
		}
		if (map.get("userPswd") != null) {
			et_pswd.setText(map.get("userPswd").toString());
			// Puts the cursor after the last character of the filled password; a six-character
			// password puts it at index 6.
			et_pswd.setSelection(map.get("userPswd").toString().length());
		}
		
		// 获取键盘尺寸变化
		getKeyboardSize();
	}
	
	/**
	 * 监听布局变化，打印键盘占用的高度
	 */
	private void getKeyboardSize() {
		// Logs on every layout pass of the decor view. heightDifference is the root height minus
		// the visible frame height, so 1920 - 1100 = 820 px with the keyboard up, plus any bars
		// outside the visible frame.
		rootview = this.getWindow().getDecorView();
		rootview.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						rootview.getWindowVisibleDisplayFrame(r);
						int screenHeight = rootview.getRootView().getHeight();
						int heightDifference = screenHeight - (r.bottom - r.top);
						Log.d("Keyboard Size", "Size: " + heightDifference);
					}
				});
	}
	

	/**
	 * The result comes back through loginHandler, which also dismisses the loading dialog shown
	 * here.
	 */
	private void login(String name, String pswd, String RegID) {
		showLoadingDialog(context);
		LoginUtils.getInstance().login(loginHandler, name, pswd);
	}

	/**
	 * Saves the name and password from the last OK tap with out=false, the values
	 * Init.loginDefault needs to log in automatically on the next start.
	 */
	private void rememberInfo() {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userName", userName);
		map.put("userPswd", userPSWD);
		map.put("out", false);
		SharedPreferenceUtils.getInstance().saveSharePreference(context,
				"Login", map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btv_ok:
			userName = typeChange.charSequence2String(et_name.getText());
			userPSWD = typeChange.charSequence2String(et_pswd.getText());
			login(userName, userPSWD, "");
			// The button stays disabled until MyHandler or getMapDataBack makes it clickable
			// again, which stops repeated login requests while one is pending.
			btn_login.setClickable(false);
			break;
		case R.id.tv_forgetPSWD:
			Intent intent = new Intent(context,ForgetPSWD.class);
			startActivity(intent);
			break;
		case R.id.tv_register:
			intent = new Intent(context, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_tiyan:
			intent = new Intent(context, Login_tiyanActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// The button is unlocked before the tag check, so any reply frees it, even a null or
		// unknown one.
		btn_login.setClickable(true);
		switch (tag) {
		case LOGIN:
			if (map != null) {
				mapData = map;
				rememberInfo();

				// 登录成功 记住登录信息
				UserInfoUtils.getInstance().setUserInfo(mapData);
				LoginUtils.getInstance().isLogin = true;
				Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
				
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 接收登录结果的handler
	 */
	private MyHandler loginHandler = new MyHandler(this);

	/**
	 * Static and holding only a WeakReference, so a pending message does not keep a closed Login
	 * alive. If the activity is gone, the message is dropped after the dialog is dismissed.
	 */
	static class MyHandler extends Handler {
		WeakReference<Activity> mActivityReference;

		MyHandler(Activity activity) {
			mActivityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			final Login activity = (Login) mActivityReference.get();
			if (activity != null) {
				activity.btn_login.setClickable(true);
				if (msg.what == 1) {
					Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();

					Intent intent = new Intent(activity, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(intent);

					activity.finish();
				} else if (msg.what == -1) {
					HashMap<String, Object> info = (HashMap<String, Object>) msg.obj;
					if (info != null) {
						// Uses the application context for this toast. A reply without a message
						// shows an empty toast.
						Toast.makeText(MyApplication.getContext(),info.get("message")==null?"":info.get("message").toString() , Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
