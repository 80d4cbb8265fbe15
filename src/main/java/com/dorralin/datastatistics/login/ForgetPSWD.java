/*
 * Collects a phone number and an SMS verification code for password recovery. Tapping the code
 * button checks the phone field, sends it to the sendMobileCode endpoint tagged IDENTIFYCODE, and
 * starts a 60-second countdown that locks the button. The server reply arrives in
 * getMapDataBackFromSend, which shows a toast based on its status. Tapping OK requires a code and
 * opens ResetPSWD with the stored phone and code. The SENDINFO reply branch opens ResetPSWD too,
 * then closes this screen.
 */
package com.dorralin.datastatistics.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgetPSWD extends MyBaseActivity implements View.OnClickListener{

	private View headView;
	private TextView tv_title;
	private ImageView img_back;
	private EditText et_phone;
	private EditText et_autocode;
	private Button btn_ok;
	private Button btn_code;
	private Context context;
	
	/**
	 * Set when a code is requested, not when OK is tapped. ResetPSWD therefore gets the number the
	 * code went to, even if the field was edited later. It is still null if OK comes before any
	 * request.
	 */
	private String str_phone;
	private String vercode;
    /**
     * Request tags passed along with a send and switched on in getMapDataBackFromSend to tell
     * which request a reply belongs to.
     */
    final private int IDENTIFYCODE =1 ;
    final private int SENDINFO=2;
	private TimeCount time;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWidget();
	}

	public void initWidget() {
		setContentView(R.layout.forget_pswd);
		context = this;
		init();
	}

	@Override
	protected void init() {
		headView=findViewById(R.id.head);
		tv_title = (TextView)headView.findViewById(R.id.tv_title);
		tv_title.setText("忘记密码");
		img_back = (ImageView)headView.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		
		et_phone = (EditText)findViewById(R.id.et_phone);
		et_autocode = (EditText)findViewById(R.id.et_autocode);
		btn_code = (Button)findViewById(R.id.btn_code);
		setLayoutBackgroundColor(btn_code,Color.rgb(228, 1, 127));
		btn_code.setOnClickListener(this);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		setLayoutBackgroundColor(btn_ok,Color.rgb(228, 1, 127));
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_code:
			if (TextUtils.isEmpty(et_phone.getText())) {
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			str_phone = typeChange.editable2String(et_phone.getText());
			String url = MyApplication.IPCONFIG+"modules/query/sendMobileCode";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("tel", str_phone));
			params.add(new BasicNameValuePair("sendsmstype", "1"));
			sendDataToServier(url, params, IDENTIFYCODE);
			// Any running countdown is cancelled before a new one replaces it, so two timers never
			// write the button text at once. 60000 ms in 1000 ms steps gives about sixty ticks.
			if (time == null) {
				time = new TimeCount(60000, 1000);
			}else {
				time.cancel();
				time = new TimeCount(60000, 1000);
			}
			time.start();
			break;
		case R.id.btn_ok:
			if (TextUtils.isEmpty(et_autocode.getText())) {
				Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			vercode = typeChange.charSequence2String(et_autocode.getText());
			Intent intent = new Intent(this, ResetPSWD.class);
			intent.putExtra("phone", str_phone);
			intent.putExtra("vercode", vercode);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Countdown tied to btn_code. Each tick keeps the button unclickable and shows whole seconds
	 * left, so 42500 ms left shows (42)重新获取. onFinish makes it clickable again.
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_code.setText("重新获取");
			btn_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_code.setClickable(false);
			btn_code.setVisibility(View.VISIBLE);
			btn_code.setText("(" + millisUntilFinished / 1000 + ")重新获取");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开页面时停止倒计时
		if (time != null) {
			time.cancel();
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map,
			Integer tag) {
		// The loading dialog is dismissed first on every reply, including a null map.
		dismissLoadingDialog();
		if (map!=null) {
			switch (tag) {
			case IDENTIFYCODE:
				// Status T counts as success. F with a message shows the server's text. A reply of
				// any other shape is ignored without feedback.
				if (map.containsKey("status")&&
						"T".equals(map.get("status"))) {
					Toast.makeText(context, "验证码已发送,请注意查收", Toast.LENGTH_SHORT).show();
				}else if (map.containsKey("status")&&
						"F".equals(map.get("status"))&&map.containsKey("message")) {
					Toast.makeText(context, typeChange.object2String(map.get("message")), Toast.LENGTH_SHORT).show();
				}
				break;
			case SENDINFO:
				if (map.containsKey("status")&&
						"T".equals(map.get("status"))) {
					Intent intent = new Intent(this, ResetPSWD.class);
					intent.putExtra("phone", str_phone);
					intent.putExtra("vercode", vercode);
					startActivity(intent);
					// Finishing here means Back from ResetPSWD does not return to this screen,
					// unlike the OK button path, which leaves it on the stack.
					finish();
				}else if (map.containsKey("status")&&
						"F".equals(map.get("status"))&&map.containsKey("message")) {
					Toast.makeText(context, typeChange.object2String(map.get("message")), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}
}
