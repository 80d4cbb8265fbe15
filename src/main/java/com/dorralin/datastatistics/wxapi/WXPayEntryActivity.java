/*
 * Payment screen that builds a PayReq from the string extras of its launching intent. It shows the
 * prepay id, or the error text when one was passed. Pressing pay sends the request through the
 * IWXAPI unless an error message is present. The response comes back in onResp, which shows a
 * toast, sets result code 1 only on success, and finishes. handleIntent runs on creation so an
 * intent carrying a response is dispatched to onResp.
 */
package com.dorralin.datastatistics.wxapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：把服务器给的支付参数交给微信，支付成功时返回结果码1
 */
public class WXPayEntryActivity extends MyBaseActivity implements IWXAPIEventHandler, View.OnClickListener {

	/**
	 * Set only on a successful payment. After a failure or the back button no result is set, so
	 * the caller receives RESULT_CANCELED.
	 */
	private final int RESULT_PAID = 1;

	private IWXAPI api;
	private PayReq req;
	private String errorMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpay);

		View headView = findViewById(R.id.head);
		((TextView) headView.findViewById(R.id.tv_title)).setText("微信支付");
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		req = new PayReq();
		req.appId = getIntent().getStringExtra("APPID");
		req.nonceStr = getIntent().getStringExtra("NONCESTR");
		req.packageValue = getIntent().getStringExtra("PACKAGE");
		req.partnerId = getIntent().getStringExtra("PARTNERID");
		req.prepayId = getIntent().getStringExtra("PREPAYID");
		req.sign = getIntent().getStringExtra("SIGN");
		req.timeStamp = getIntent().getStringExtra("TIMESTAMP");
		errorMessage = getIntent().getStringExtra("ERROEMESSAGE");

		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(TextUtils.isEmpty(errorMessage) ? "订单：" + req.prepayId : errorMessage);

		api = WXAPIFactory.createWXAPI(this, req.appId);
		api.registerApp(req.appId);
		api.handleIntent(getIntent(), this);
		findViewById(R.id.pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pay) {
			// 服务器返回错误时不发起支付
			if (!TextUtils.isEmpty(errorMessage)) {
				Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
				return;
			}
			api.sendReq(req);
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any code other than ERR_OK, a user cancel included, is reported as not completed.
		if (resp.errCode == BaseResp.ERR_OK) {
			Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
			setResult(RESULT_PAID);
		} else {
			Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
