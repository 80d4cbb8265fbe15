/*
 * Registers a new account with a phone number, an SMS code and a password. The code button checks
 * the phone number, locks itself behind a 60-second countdown and posts the number to the
 * send-code endpoint. The register button checks that both password fields match and then posts
 * the registration from a background thread. Both requests pass through the inherited
 * sendDataToServier with an IDENTIFYCODE or SENDINFO tag, and getMapDataBackFromSend uses that tag
 * to choose the handling. Replies on this screen use the lowercase keys status and message, and a
 * successful registration closes the screen.
 */
package com.dorralin.datastatistics.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.utils.SharedPreferenceUtils;
import com.dorralin.datastatistics.utils.TypeChange;
import com.dorralin.datastatistics.utils.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends MyBaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tv_title;
    private Button btn_register;
    private Button btn_code;
    private ImageView img_back;
    private EditText et_pswd;
    private EditText et_pswdComfirm;
    private EditText et_autocode;
    private EditText et_phone;
    private EditText et_name;
    private EditText et_refereeID;
    private String userPswd;
    private HashMap<String, Object> mapData;
    private TypeChange typeChange;
    private HttpUtils httpUtils;
    /**
     * Tags echoed back to getMapDataBackFromSend to separate the SMS-send reply from the
     * registration reply. The two values must differ.
     */
    private final int IDENTIFYCODE = 1;
    private final int SENDINFO = 2;

    private View headView;
    private TimeCount time;
    /**
     * Phone number taken from et_phone when a code is requested.
     */
    private String str_account;
    @SuppressWarnings("unused")
    private String str_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
    }

    /**
     * SOFT_INPUT_ADJUST_PAN makes the window pan rather than resize when the keyboard covers the
     * lower fields. The layout must be set before the findViewById lookups below, and the
     * TypeChange and HttpUtils helpers are fetched from their singletons first.
     */
    public void initWidget() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.register);
        context = this;
        httpUtils = HttpUtils.getInstance();
        typeChange = TypeChange.getInstance();
        headView = findViewById(R.id.head);
        tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_title.setText("注册");
        img_back = (ImageView) headView.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setColorFilter(Color.WHITE);
        img_back.setOnClickListener(this);
        et_pswd = (EditText) findViewById(R.id.et_userPswd);
        et_refereeID = (EditText) findViewById(R.id.et_refereeID);
        et_pswdComfirm = (EditText) findViewById(R.id.et_userPswdConfirm);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_autocode = (EditText) findViewById(R.id.et_autocode);
        btn_register = (Button) findViewById(R.id.btv_ok);
        setLayoutBackgroundColor(btn_register, Color.rgb(228, 1, 127));
        btn_register.setOnClickListener(this);
        btn_code = (Button) findViewById(R.id.btn_code);
        setLayoutBackgroundColor(btn_code, Color.rgb(228, 1, 127));
        btn_code.setOnClickListener(this);
    }

    /**
     * Shows the loading dialog on the calling thread, then builds and sends the request on a new
     * thread. The phone number fills both loginno and tel, while loginname and email are sent as
     * empty strings.
     */
    private void register(final String refereeID, final String password, String passwordConfirm, final String userphone, final String autocode) {
        showLoadingDialog(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = MyApplication.IPCONFIG +
                        "modules/query/mobileUserRegister"; // 获取数据URL地址
                mapData = new HashMap<String, Object>();
                List<NameValuePair> params = new ArrayList<NameValuePair>(); // 存放请求参数
                params.add(new BasicNameValuePair("loginname", "")); // 用户名
                params.add(new BasicNameValuePair("loginno", userphone));// 手机号
                params.add(new BasicNameValuePair("password", password)); // 密码
                params.add(new BasicNameValuePair("email", ""));
                params.add(new BasicNameValuePair("tel", userphone));
                params.add(new BasicNameValuePair("vcode", autocode));
                // The reply arrives in getMapDataBackFromSend under SENDINFO, and that method
                // dismisses the dialog shown above.
                sendDataToServier(url, params, SENDINFO);
            }
        }).start();
    }

    private void getIdentifyCode(String url, List<NameValuePair> params) {
        sendDataToServier(url, params, IDENTIFYCODE);
    }

    /**
     * Locks btn_code while counting down and re-enables it in onFinish. With a 1000 ms interval, a
     * tick at 30000 ms left shows (30), because integer division drops the fraction.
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

    /**
     * Cancelling stops any further onTick and onFinish calls, which would otherwise keep updating
     * btn_code after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开页面时停止倒计时
        if (time != null) {
            time.cancel();
        }
    }

    private void rememberInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userName", str_account);
        map.put("userPswd", userPswd);
        map.put("out", false);
        SharedPreferenceUtils.getInstance().saveSharePreference(context, "Login", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btv_ok:
                // The password is kept in the userPswd field, while the other inputs stay local to
                // this branch.
                userPswd = typeChange.charSequence2String(et_pswd.getText());
                String userphone = typeChange.charSequence2String(et_phone.getText());
                String autocode = typeChange.charSequence2String(et_autocode.getText());
                String userPswdComfirm = typeChange.charSequence2String(et_pswdComfirm.getText());
                String refereeID = typeChange.charSequence2String(et_refereeID.getText());

                // Only equality is checked here. A mismatch shows a toast and sends nothing.
                if (userPswd.equals(userPswdComfirm)) {
                    register(refereeID, userPswd, userPswdComfirm, userphone, autocode);
                } else {
                    Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_code:
                // Reads the phone field, and a blank value is rejected before the timer starts or
                // any request is made.
                str_account = typeChange.editable2String(et_phone.getText());
                if (str_account.length() < 1) {
                    Toast.makeText(context, "请输入有效信息", Toast.LENGTH_SHORT).show();
                    break;
                }
                String url = MyApplication.IPCONFIG
                        + "modules/query/sendMobileCode";
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("tel", str_account));
                params.add(new BasicNameValuePair("sendsmstype", "0"));
                // Any running countdown is cancelled before a fresh 60-second one replaces it, so
                // two timers never fight over the button label.
                if (time == null) {
                    time = new TimeCount(60000, 1000);
                } else {
                    time.cancel();
                    time = new TimeCount(60000, 1000);
                }
                time.start();
                getIdentifyCode(url, params);
                break;

            default:
                break;
        }

    }

    @Override
    public void getMapDataBackFromSend(HashMap<String, Object> map,
                                       Integer tag) {
        dismissLoadingDialog();
        // A null reply only closes the dialog and shows no message.
        if (map == null) {
            return;
        }
        switch (tag) {
            case IDENTIFYCODE:
                // T in status means the code was sent. F with a message shows the server text, and
                // any other reply is ignored.
                if (map.containsKey("status")
                        && "T".equals(map.get("status"))) {
                    Toast.makeText(context, "验证码已发送,请注意查收", Toast.LENGTH_SHORT).show();
                } else if (map.containsKey("status")
                        && "F".equals(map.get("status"))
                        && map.containsKey("message")) {
                    Toast.makeText(context,
                            typeChange.object2String(map.get("message")), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case SENDINFO:
                if (map.containsKey("status")
                        && "T".equals(map.get("status"))) {
                    // finish returns to whichever screen opened registration.
                    Toast.makeText(context, "注册成功!", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (map.containsKey("status")
                        && "F".equals(map.get("status"))
                        && map.containsKey("message")) {
                    Toast.makeText(context,
                            typeChange.object2String(map.get("message")), Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            default:
                break;
        }
    }

}
