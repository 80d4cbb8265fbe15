/*
 * Sets a new password for an account whose phone number and verification code arrive through the
 * launching Intent. The OK handler requires both password fields to be filled and equal, then
 * posts the phone, the code and the new password with the SENDINFO tag. getMapDataBackFromSend
 * handles the reply, and on success it restarts the task at the Login screen.
 */
package com.dorralin.datastatistics.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

public class ResetPSWD extends MyBaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tv_title;
    private Button btn_ok;
    private ImageView img_back;
    private View headView;
    /**
     * Phone number and code come from the Intent extras. getStringExtra returns null when the
     * launcher did not supply a value, and these fields are sent unchanged.
     */
    private String phone;
    private String vercode;
    private EditText et_one, et_two;
    private final int SENDINFO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
    }

    public void initWidget() {
        setContentView(R.layout.reset_pswd);
        context = this;
        // Both extras are read before init wires the click listeners, so they are set before any
        // click can send them.
        phone = getIntent().getStringExtra("phone");
        vercode = getIntent().getStringExtra("vercode");
        init();
    }

    @Override
    protected void init() {
        headView = findViewById(R.id.head);
        tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_title.setText("忘记密码");
        img_back = (ImageView) headView.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);
        et_one = (EditText) findViewById(R.id.et_one);
        et_two = (EditText) findViewById(R.id.et_two);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        setLayoutBackgroundColor(btn_ok, Color.rgb(228, 1, 127));
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_ok:
                // Emptiness is checked first so that two blank fields cannot pass the equality
                // test below.
                if (!TextUtils.isEmpty(et_one.getText()) && !TextUtils.isEmpty(et_two.getText())) {
                    if (typeChange.editable2String(et_one.getText()).equals(typeChange.editable2String(et_two.getText()))) {
                        String one = typeChange.charSequence2String(et_one.getText());
                        String url = MyApplication.IPCONFIG + "modules/query/forgetMobilePass";
                        List<NameValuePair> params = new ArrayList<>();
                        // loginno and tel both carry the same phone number from the Intent.
                        params.add(new BasicNameValuePair("loginno", phone));
                        params.add(new BasicNameValuePair("vcode", vercode));
                        params.add(new BasicNameValuePair("tel", phone));
                        params.add(new BasicNameValuePair("password", one));
                        // The loading dialog is shown before sending, and getMapDataBackFromSend
                        // dismisses it whatever the reply.
                        showLoadingDialog(context);
                        sendDataToServier(url, params, SENDINFO);
                    } else {
                        Toast.makeText(context, "密码不一致", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请填写密码", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void getMapDataBackFromSend(HashMap<String, Object> map,
                                       Integer tag) {
        dismissLoadingDialog();
        // A null reply only closes the dialog.
        if (map == null) {
            return;
        }
        switch (tag) {
            case SENDINFO:
                // Success requires status to be the string T. An F with a message shows the server
                // text, and anything else shows nothing.
                if (map.containsKey("status")
                        && "T".equals(map.get("status"))) {
                    Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                    // CLEAR_TASK combined with NEW_TASK removes this screen and everything beneath
                    // it in the task before Login opens.
                    Intent intent = new Intent(this, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else if (map.containsKey("status")
                        && "F".equals(map.get("status"))
                        && map.containsKey("message")) {
                    Toast.makeText(context,
                            typeChange.object2String(map.get("message")), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

}
