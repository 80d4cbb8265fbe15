/*
 * Splash activity that decides where the app starts. After setting its layout it starts a thread
 * that waits one second and then tries an automatic login with credentials saved in the Login
 * preferences. On success it opens MainActivity in a fresh task, otherwise Login, and either way
 * it forwards any launch extras. isForeground tracks whether the screen is resumed. Beside that
 * flow sit a Handler that reacts to codes 1, 0 and -1 and a broadcast receiver for pushed
 * messages.
 */
package com.dorralin.datastatistics.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MainActivity;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.utils.ExampleUtil;
import com.dorralin.datastatistics.utils.SharedPreferenceUtils;
import com.dorralin.datastatistics.utils.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Init extends MyBaseActivity {

	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Action that MessageReceiver matches before it reads message and extras.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

	private static final String TAG = "Init";

	/**
	 * Static, so other code can read whether this screen is currently resumed. onResume sets it
	 * and onPause clears it.
	 */
	public static boolean isForeground = false;

	private Bundle extraBundle;

	private Context context;
	
	private boolean shouldShowGuide;

	private HttpUtils httpUtils;

	private HashMap<String, Object> mapData;

	private String userPSWD;

	String url = MyApplication.IPCONFIG + "MessageSend/RegID.ashx";

	int tag = 110;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWidget();
	}

	public void initWidget() {
		setContentView(R.layout.initlayout);
		httpUtils = HttpUtils.getInstance();

		context = this;
		// Launch extras are kept so they can be forwarded to whichever screen opens next.
		extraBundle = getIntent().getExtras();

		// Runs on a background thread because loginDefault returns a login result directly instead
		// of through a callback. The one-second sleep keeps the splash visible, and an interrupt
		// only shortens that wait.
		new Thread() {
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
				}
				if (loginDefault()) {
					Intent intent = new Intent(Init.this, MainActivity.class);
					if (extraBundle != null) {
						intent.putExtras(extraBundle);
					}
					// NEW_TASK together with CLEAR_TASK removes this splash and any older
					// activities, so Back from MainActivity leaves the app. The Login branch below
					// does not clear the task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(Init.this, Login.class);
					if (extraBundle != null) {
						intent.putExtras(extraBundle);
					}
					startActivity(intent);
					finish();
				}
			};
		}.start();
	}

	/**
	 * Returns true only when out is present and not true, userName and userPswd are both
	 * non-empty, and loginMainThread succeeds with them. A missing preference map gives false.
	 * Example: out=false, userName=a, userPswd=b tries a login; out=true or a missing out returns
	 * false without trying.
	 */
	private boolean loginDefault() {
		Map<String, ?> map = SharedPreferenceUtils.getInstance()
				.getSharePreference(context, "Login");
		if (map == null) {
			return false;
		}
		if (map.get("out") != null && !map.get("out").equals(true)
				&& map.get("userName") != null && !"".equals(map.get("userName"))
				&& map.get("userPswd") != null && !"".equals(map.get("userPswd"))) {
			return LoginUtils
					.getInstance()
					.loginMainThread(map.get("userName").toString(),
							map.get("userPswd").toString());
		}
		return false;
	}
	
	/**
	 * Code 1 stores mapData's DATA entry as user info and opens MainActivity in a cleared task.
	 * Code 0 shows mapData's MESSAGE and goes to Login. Code -1 reports missing data and closes.
	 * Codes 1 and 0 read mapData, so it must be filled before such a message is handled.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// 登录成功 记住登录信息
				HashMap<String, Object> map = (HashMap<String, Object>) mapData
						.get("DATA");
				UserInfoUtils.getInstance().setUserInfo(map);
				Intent intent = new Intent(Init.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				if (extraBundle != null) {
					intent.putExtras(extraBundle);
				}
				startActivity(intent);
				finish();
			} else if (msg.what == 0) {
				Toast.makeText(context, typeChange.object2String(mapData.get("MESSAGE")), Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(Init.this, Login.class);
				startActivity(intent);
				finish();
			} else if (msg.what == -1) {
				Toast.makeText(context, "未获取到数据", Toast.LENGTH_SHORT).show();
				finish();
			}

		};
	};

	// 附加数据
		private List<NameValuePair> getParams_2() {
			// UserID comes from the stored user info, so this list only makes sense once a login
			// has filled that info.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("UserID", UserInfoUtils
					.getInstance().getUserInfo().getUserid()));
			params.add(new BasicNameValuePair("PhoneType",
					"android"));
			return params;
		}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// For MESSAGE_RECEIVED_ACTION it joins the message line and, only when extras are
			// non-empty, an extras line into one text, for example message : hi followed by extras
			// : {...}.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);

				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
			}
		}
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		if (map != null) {
			switch (tag) {
			case 100:
				break;

			default:
				break;
			}
		}
	}
}
