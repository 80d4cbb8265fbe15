/*
 * Lets the user pick Alipay, WeChat or balance, then acts according to the role extra it was
 * started with. For the select and addAccount roles it returns the chosen method to the caller and
 * closes. For buyJifen and recharge it asks the server for payment parameters and, on a reply,
 * launches the matching Alipay or WeChat payment activity. Whatever that activity returns is
 * passed back to this screen's caller before this screen closes. The balance row is hidden for the
 * recharge and addAccount roles.
 */
package com.dorralin.datastatistics.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.alipay.AlipayPayActivity;
import com.dorralin.datastatistics.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayModeActivity extends MyBaseActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * role, url and price come from the launching Intent in initWidget; url and price are used
     * only by the recharge role.
     */
    private String role;
    private String url;
    private String price;
    private String AUTONO;

    private final int CODE_SUBMIT = 2;
    /**
     * Result code returned with the chosen method in the select and addAccount roles.
     */
    private final int RESULT_PayMode = 1;


    private final int PAYMODE_ZHIFUBAO = 11;
    private final int PAYMODE_YUE = 12;
    /**
     * Tags passed to getMapData and matched in getMapDataBack; PAYMODE_WEIXIN is 13 here but 14 in
     * BillActivity, so these values only need to be distinct within each class.
     */
    private final int PAYMODE_WEIXIN = 13;

    private RelativeLayout rela_zhifubao, rela_weixin, rela_yue;

    /**
     * Values expected in the role extra; with any other or a missing role, the Alipay and WeChat
     * rows do nothing.
     */
    static final public String ROLE_select = "select";
    static final public String ROLE_addAccount = "addAccount";
    static final public String ROLE_buyJifen = "buyJifen";
    static final public String ROLE_recharge = "recharge";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
    }

    public void initWidget() {
        setContentView(R.layout.pay_mode);
        this.role = getIntent().getStringExtra("role");
        this.url = getIntent().getStringExtra("url");
        this.price = getIntent().getStringExtra("price");
        mContext = this;
        // 头部
        initHeadView();
        // 初始化控件
        initView();
    }


    private void initHeadView() {
        View headView = findViewById(R.id.head);
        ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayModeActivity.this.finish();
            }
        });
        TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_title.setText("请选择支付方式");
    }

    private void initView() {
        rela_zhifubao = (RelativeLayout) findViewById(R.id.rela_zhifubao);
        rela_zhifubao.setOnClickListener(this);
        rela_weixin = (RelativeLayout) findViewById(R.id.rela_weixin);
        rela_weixin.setOnClickListener(this);
        rela_yue = (RelativeLayout) findViewById(R.id.rela_yue);
        rela_yue.setOnClickListener(this);
        if (ROLE_recharge.equals(getIntent().getStringExtra("role"))) {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            rela_yue.setVisibility(View.INVISIBLE);
        } else if (ROLE_addAccount.equals(getIntent().getStringExtra("role"))) {
            rela_yue.setVisibility(View.INVISIBLE);
        } else {
            rela_yue.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Posts Money and Type (ZFB or WX) to the url extra; the caller passes the price extra as
     * money, and the tag picks the payment branch in getMapDataBack.
     */
    private void getRechargeInfo(String url, String money, String type, int tag) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Money", money));
        params.add(new BasicNameValuePair("Type", type));
        getMapData(url,params,tag);
    }

    /**
     * Reads AUTONO from the launching Intent on every call and sends it with Method
     * BUYINTEGRALFROMMONEY and the ZFB or WX type to Integral.ashx.
     */
    private void getBuyJifenInfo(String type, int tag) {
        String url = MyApplication.IPCONFIG + "UserInfo/Integral.ashx";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("AUTONO", getIntent().getStringExtra("AUTONO")));
        params.add(new BasicNameValuePair("Method", "BUYINTEGRALFROMMONEY"));
        params.add(new BasicNameValuePair("Type", type));
        getMapData(url,params,tag);
    }


    private void submit() {
        String url = MyApplication.IPCONFIG + " ";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("", ""));
        params.add(new BasicNameValuePair("", ""));
        sendDataToServier(url, params, CODE_SUBMIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code is handled the same way: the payment activity's result code goes to
        // this screen's caller without its data Intent, and the screen closes.
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode);
        finish();
    }

    @Override
    public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
        // A null reply launches nothing and leaves the screen open for another choice.
        if (map != null) {
            switch (tag) {
                case PAYMODE_ZHIFUBAO:
                    // The Alipay fields use upper-case keys here, unlike the lower-case keys
                    // BillActivity reads from its own endpoint.
                    Intent mIntent = new Intent(mContext, AlipayPayActivity.class);
                    mIntent.putExtra("tradeNo",
                            typeChange.object2String(map.get("TRADENO")));
                    mIntent.putExtra("notifyUrl",
                            typeChange.object2String(map.get("NOTIFYURL")));
                    mIntent.putExtra("price",
                            typeChange.object2String(map.get("AMOUNT")));
                    mIntent.putExtra("name",
                            typeChange.object2String(map.get("PRODUCTNAME")));
                    mIntent.putExtra("detail",
                            typeChange.object2String(map.get("PRODUCTDESCRIPTION")));
                    startActivityForResult(mIntent, 1);
                    break;

                case PAYMODE_WEIXIN:
                    Intent weixinIntent = new Intent(mContext, WXPayEntryActivity.class);
                    weixinIntent.putExtra("APPID",
                            typeChange.object2String(map.get("APPID")));
                    weixinIntent.putExtra("ERROEMESSAGE",
                            typeChange.object2String(map.get("ERROEMESSAGE")));
                    weixinIntent.putExtra("NONCESTR",
                            typeChange.object2String(map.get("NONCESTR")));
                    weixinIntent.putExtra("PACKAGE",
                            typeChange.object2String(map.get("PACKAGE")));
                    weixinIntent.putExtra("PARTNERID",
                            typeChange.object2String(map.get("PARTNERID")));
                    weixinIntent.putExtra("PREPAYID",
                            typeChange.object2String(map.get("PREPAYID")));
                    weixinIntent.putExtra("SIGN",
                            typeChange.object2String(map.get("SIGN")));
                    weixinIntent.putExtra("TIMESTAMP",
                            typeChange.object2String(map.get("TIMESTAMP")));
                    // Both payment activities use request code 1, and onActivityResult treats them
                    // alike.
                    startActivityForResult(weixinIntent, 1);
                    break;
            }
        }
    }

    @Override
    public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
        switch (tag) {

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_zhifubao:
                // select and addAccount both return role=zhifubao with result code 1 and finish
                // without contacting the server.
                if (ROLE_select.equals(role)) {
                    Intent data = new Intent();
                    data.putExtra("role", "zhifubao");
                    setResult(RESULT_PayMode, data);
                    finish();
                } else if (ROLE_addAccount.equals(role)) {
                    Intent data = new Intent();
                    data.putExtra("role", "zhifubao");
                    setResult(RESULT_PayMode, data);
                    finish();
                }else if (ROLE_buyJifen.equals(role)){
                    // These send a request and keep the screen open until the reply starts the
                    // payment activity.
                    getBuyJifenInfo("ZFB",PAYMODE_ZHIFUBAO);
                }else if (ROLE_recharge.equals(role)){
                    getRechargeInfo(url,price,"ZFB",PAYMODE_ZHIFUBAO);
                }
                break;
            case R.id.rela_weixin:
                if (ROLE_select.equals(role)) {
                    Intent data = new Intent();
                    data.putExtra("role", "weixin");
                    setResult(RESULT_PayMode, data);
                    finish();
                } else if (ROLE_addAccount.equals(role)) {
                    Intent data = new Intent();
                    data.putExtra("role", "weixin");
                    setResult(RESULT_PayMode, data);
                    finish();
                } else if (ROLE_recharge.equals(role)){
                    getRechargeInfo(url,price,"WX",PAYMODE_WEIXIN);
                }else if (ROLE_buyJifen.equals(role)){
                    getBuyJifenInfo("WX",PAYMODE_WEIXIN);
                }
                break;

            case R.id.rela_yue:
                if (ROLE_select.equals(role)) {
                } else if (ROLE_recharge.equals(role)){

                }
                break;
        }
    }

}
