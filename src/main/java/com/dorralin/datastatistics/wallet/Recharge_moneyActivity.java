/*
 * Collects a recharge amount, lets the user pick one of two pay modes from a list dialog, then
 * asks the server for order data and opens the matching payment screen. Control runs from the
 * confirm button's onClick, through the dialog listener, into getPayInfo. getPayInfo posts the
 * amount and a timestamp order number, using the pay-mode code as the request tag. getMapDataBack
 * reads that tag to choose between AlipayPayActivity and WXPayEntryActivity. Whatever result code
 * the payment screen returns is passed back to the caller, and this screen closes.
 */
package com.dorralin.datastatistics.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.alipay.AlipayPayActivity;
import com.dorralin.datastatistics.dialog.CustomDialog;
import com.dorralin.datastatistics.login.UserInfoUtils;
import com.dorralin.datastatistics.wxapi.WXPayEntryActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("SimpleDateFormat")
public class Recharge_moneyActivity extends MyBaseActivity implements OnClickListener {
	private Context context;
	private final int CODE_SUBMIT = 2;
	private Button btn_ok;
	private EditText et_money;
	
	private CustomDialog customDialog;
	private int MaxAmount = 1;
	private int MinAmount = 1;

	/**
	 * The pay-mode constants also serve as request tags for getMapData, so getMapDataBack can tell
	 * which payment screen to open.
	 */
	private final int PAYMODE_ZHIFUBAO = 11;
	private final int PAYMODE_WEIXIN = 12;

	/**
	 * Each entry holds a CODEID, which the dialog listener matches, and a CODENAME, which the
	 * dialog shows as the row label.
	 */
	private List<HashMap<String, Object>> payModeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWidget();

	}

	public void initWidget() {
		setContentView(R.layout.recharge_money);
		// context must be set before initPayInfo and before any click, since the dialog, toasts
		// and intents all use it.
		context = this;
		initHeadView();
		initView();
		initPayInfo();
	}

	private void initPayInfo() {
		MinAmount = getIntent().getIntExtra("MinAmount", 1);
		MaxAmount = getIntent().getIntExtra("MaxAmount", 1);
		payModeList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("CODEID", "zhifubao");
		map.put("CODENAME", "支付宝");
		payModeList.add(map);
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("CODEID", "weixin");
		map1.put("CODENAME", "微信");
		payModeList.add(map1);
		customDialog = new CustomDialog();
		customDialog.setListDialogSelect(new CustomDialog.ListDialogSelect() {

			@Override
			public void listDialogSelect(String tag, HashMap<String, Object> map) {
				// Acts only for the dialog opened with tag "payMode" in onClick; a CODEID other
				// than the two listed sends no request.
				if ("payMode".equals(tag)) {
					if ("zhifubao".equals(map.get("CODEID"))) {
						getPayInfo(PAYMODE_ZHIFUBAO);
					} else if ("weixin".equals(map.get("CODEID"))) {
						getPayInfo(PAYMODE_WEIXIN);
					}
				}
			}
		});
	}

	private void initHeadView() {
		View view = findViewById(R.id.head);
		TextView tv = (TextView) view.findViewById(R.id.tv_ok);
		tv.setVisibility(View.INVISIBLE);
		ImageView img_back = (ImageView) view.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) view.findViewById(R.id.tv_title)).setText("充值");
	}

	private void initView() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		et_money = (EditText) findViewById(R.id.et_money);
	}

	private void getPayInfo(int tag) {
		String url = MyApplication.IPCONFIG+"modules/query/mobileUserRecharge2";
		Date date = new Date();
		// The order number is the current time down to the millisecond, formatted as a 17-digit
		// string.
		SimpleDateFormat dFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String orderNO = dFormat.format(date);
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// The server field weizfb is "2" for PAYMODE_ZHIFUBAO and "1" for PAYMODE_WEIXIN; any
		// other tag sends no weizfb at all.
		if (tag == PAYMODE_ZHIFUBAO) {
			data.add(new BasicNameValuePair("weizfb", "2"));
		} else if (tag == PAYMODE_WEIXIN) {
			data.add(new BasicNameValuePair("weizfb", "1"));
		}
		data.add(new BasicNameValuePair("orderno", orderNO));
		// The amount is sent as typed; onClick has already rejected empty text and values that
		// parse to zero or less.
		data.add(new BasicNameValuePair("orderprice", et_money.getText().toString()));
		data.add(new BasicNameValuePair("UID", UserInfoUtils.getInstance().getUserInfo().getUserid()));
		showLoadingDialog(context);
		// The tag travels with the request and comes back as the tag argument of getMapDataBack.
		getMapData(url, data, tag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the payment screen's result code up to the activity that started this one, so that
		// activity can decide whether to refresh; this screen closes whatever the result.
		setResult(resultCode);
		finish();
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// A null map opens no payment screen, and a tag matching neither case also does nothing.
		if (map != null) {
			switch (tag) {
			case PAYMODE_ZHIFUBAO:
				Intent intent = new Intent(context, AlipayPayActivity.class);
				// The order number, notify URL and fee all come from the server response, not from
				// the local orderNO or the typed amount.
				intent.putExtra("tradeNo", typeChange.object2String(map.get("orderno")));
				intent.putExtra("notifyUrl", typeChange.object2String(map.get("urlnotify")));
				intent.putExtra("price", typeChange.object2String(map.get("fee")));
				intent.putExtra("name", "数据统计");
				intent.putExtra("detail", "数据统计");
				startActivityForResult(intent, AlipayPayActivity.REQUST_AlipayPay);
				break;
			case PAYMODE_WEIXIN:
				// Each server field is copied into the intent under the same key name, and
				// WXPayEntryActivity is started with request code 0.
				intent = new Intent(context, WXPayEntryActivity.class);
				intent.putExtra("APPID", typeChange.object2String(map.get("APPID")));
				intent.putExtra("ERROEMESSAGE", typeChange.object2String(map.get("ERROEMESSAGE")));
				intent.putExtra("NONCESTR", typeChange.object2String(map.get("NONCESTR")));
				intent.putExtra("PACKAGE", typeChange.object2String(map.get("PACKAGE")));
				intent.putExtra("PARTNERID", typeChange.object2String(map.get("PARTNERID")));
				intent.putExtra("PREPAYID", typeChange.object2String(map.get("PREPAYID")));
				intent.putExtra("SIGN", typeChange.object2String(map.get("SIGN")));
				intent.putExtra("TIMESTAMP", typeChange.object2String(map.get("TIMESTAMP")));
				startActivityForResult(intent, 0);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// For example, an empty field or "0" shows the error toast, while "12.5" opens the
			// pay-mode list.
			if (TextUtils.isEmpty(et_money.getText()) || typeChange.object2Float(et_money.getText()) <= 0) {
				Toast.makeText(context, "请输入正确的金额", Toast.LENGTH_SHORT).show();
			} else {
				// The tag "payMode" is what the ListDialogSelect listener checks before it
				// requests pay info.
				customDialog.showListDialogWithTitle(context, payModeList, "CODENAME", "支付方式", "payMode");
			}
			break;

		default:
			break;
		}
	}
}
