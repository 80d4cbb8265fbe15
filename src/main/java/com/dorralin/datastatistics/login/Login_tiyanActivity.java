/*
 * Runs an experience-account sign-in by phone verification code. Pressing the code button reads
 * the phone number, starts a 60-second countdown that locks the button, and posts the number to
 * the SMS endpoint. Pressing OK posts that same number together with the typed code. Both requests
 * go through the inherited sendDataToServier, and their replies return to getMapDataBackFromSend,
 * which tells them apart by the IDENTIFYCODE or SENDINFO tag. After a successful login the
 * returned user data is stored in the UserInfoUtils singleton, and the main screen replaces the
 * whole task.
 */
package com.dorralin.datastatistics.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MainActivity;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 体验账号
 */
public class Login_tiyanActivity extends MyBaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tv_title;
    private Button btn_ok;
    private Button btn_code;
    private ImageView img_back;
    private EditText et_account;
    private EditText et_code;
    /**
     * Phone number captured when a code is requested. The login request later reuses this value
     * rather than re-reading the field, so it stays null until the code button has been pressed
     * once with a non-empty number.
     */
    private String str_account;
    private String str_code;
    private View headView;
    /**
     * Request tags passed to sendDataToServier and handed back to getMapDataBackFromSend so the
     * two kinds of reply can be told apart. The two values must stay different.
     */
    private final int IDENTIFYCODE = 1;
    private final int SENDINFO = 2;
    private final String TAG = "Login_tiyanActivity";
    /**
     * Countdown for the resend lock. It is kept in a field so a new request can cancel the running
     * timer and onDestroy can stop it.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
    }

    /**
     * Sets the layout before init looks up views, because findViewById finds nothing until
     * setContentView has run.
     */
    public void initWidget() {
        setContentView(R.layout.login_tiyan);
        context = this;
        init();
    }

    @Override
    protected void init() {
        headView = findViewById(R.id.head);
        tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_title.setText("体验账号");
        img_back = (ImageView) headView.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setColorFilter(Color.WHITE);
        img_back.setOnClickListener(this);
        et_account = (EditText) findViewById(R.id.et_account);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        setLayoutBackgroundColor(btn_ok, Color.rgb(226, 162, 52));
        btn_ok.setOnClickListener(this);
        btn_code = (Button) findViewById(R.id.btn_code);
        setLayoutBackgroundColor(btn_code, Color.rgb(232, 195, 104));
        btn_code.setOnClickListener(this);
    }

    /**
     * Tags the request IDENTIFYCODE so its reply is handled as an SMS-send result.
     */
    private void getIdentifyCode(String url, List<NameValuePair> params) {
        sendDataToServier(url, params, IDENTIFYCODE);
    }

    @Override
    public void onClick(View v) {
        String url;
        List<NameValuePair> params;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_code:
                // An empty field is rejected here, before the timer starts, so a blank number
                // never locks the button.
                str_account = typeChange.editable2String(et_account.getText());
                if (str_account.length() < 1) {
                    Toast.makeText(context, "请输入有效信息", Toast.LENGTH_SHORT).show();
                    break;
                }
                url = MyApplication.IPCONFIG
                        + "Captchas/SendMessage.ashx";
                params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("mobile", str_account));
                // A running countdown is cancelled before it is replaced. Otherwise the old timer
                // would keep rewriting the label, and its onFinish would re-enable the button
                // early.
                if (time == null) {
                    time = new TimeCount(60000, 1000);
                } else {
                    time.cancel();
                    time = new TimeCount(60000, 1000);
                }
                // The timer starts before the request is sent, so the button locks even if the
                // reply is slow or fails.
                time.start();
                getIdentifyCode(url, params);
                break;
            case R.id.btn_ok:
                // An empty code is rejected before any request is made.
                str_code = typeChange.editable2String(et_code.getText());
                if (str_code.length() < 1) {
                    Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                url = MyApplication.IPCONFIG
                        + "Captchas/SendVerCode.ashx";
                params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("Login", "Y"));
                // Mobile is str_account from the last code request, not the current text of
                // et_account, so editing the number after requesting a code changes nothing here.
                params.add(new BasicNameValuePair("Mobile", str_account));
                params.add(new BasicNameValuePair("Vercode", str_code));
                params.add(new BasicNameValuePair("PhoneType", "android"));
                sendDataToServier(url, params, SENDINFO);
                showLoadingDialog(context);
                break;

            default:
                break;
        }

    }

    /**
     * Locks btn_code and shows the remaining seconds on each tick, then unlocks it when time runs
     * out. With 60000 ms in total and a 1000 ms interval, a tick at 45500 ms left shows (45),
     * because the integer division truncates.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_code.setText("重新获取");
            btn_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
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

    /**
     * Dismisses the loading dialog first for either tag. A reply counts as success only when
     * SUCCESS is the string T. An F with a MESSAGE shows the server text, and any other shape
     * shows nothing.
     */
    @Override
    public void getMapDataBackFromSend(HashMap<String, Object> map,
                                       Integer tag) {
        dismissLoadingDialog();
        switch (tag) {
            case IDENTIFYCODE:
                if (map.containsKey("SUCCESS")
                        && "T".equals(map.get("SUCCESS"))) {
                    Toast.makeText(context, "验证码已发送,请注意查收", Toast.LENGTH_SHORT).show();
                } else if (map.containsKey("SUCCESS")
                        && "F".equals(map.get("SUCCESS"))
                        && map.containsKey("MESSAGE")) {
                    Toast.makeText(context,
                            typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case SENDINFO:
                if (map.containsKey("SUCCESS")
                        && "T".equals(map.get("SUCCESS"))) {
                    // DATA is cast to a map and parsed into the shared UserInfo held by the
                    // UserInfoUtils singleton.
                    UserInfoUtils.getInstance().setUserInfo((HashMap<String, Object>) map.get("DATA"));
                    Intent intent = new Intent(this, MainActivity.class);
                    // CLEAR_TASK combined with NEW_TASK empties the task before MainActivity
                    // starts, so Back from the main screen cannot return to this login page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else if (map.containsKey("SUCCESS")
                        && "F".equals(map.get("SUCCESS"))
                        && map.containsKey("MESSAGE")) {
                    Toast.makeText(context,
                            typeChange.object2String(map.get("MESSAGE")), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

}
