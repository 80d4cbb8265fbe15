/*
 * Shows an order passed in through Intent extras and pays it with the Alipay SDK when the pay
 * button is pressed. pay builds the order string and runs PayTask on a worker thread because the
 * call blocks, then posts the result back to the UI thread. onPayResult reads the result status,
 * sets RESULT_AlipayPay only for the paid status, and finishes either way.
 */
package com.dorralin.datastatistics.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;

/**
 * 支付宝支付：显示订单，交给支付宝支付，支付成功时返回RESULT_AlipayPay
 */
public class AlipayPayActivity extends MyBaseActivity implements View.OnClickListener {

	public static final int REQUST_AlipayPay = 1;
	/**
	 * Returned to the caller only after a paid status. Any other outcome leaves the default
	 * result.
	 */
	public static final int RESULT_AlipayPay = 9000;

	/**
	 * 支付宝返回的支付成功状态
	 */
	private static final String STATUS_PAID = "9000";

	private String tradeNo, notifyUrl, price, name, detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_pay_main);
		tradeNo = getIntent().getStringExtra("tradeNo");
		notifyUrl = getIntent().getStringExtra("notifyUrl");
		price = getIntent().getStringExtra("price");
		name = getIntent().getStringExtra("name");
		detail = getIntent().getStringExtra("detail");

		View headView = findViewById(R.id.head);
		((TextView) headView.findViewById(R.id.tv_title)).setText("支付宝支付");
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.product_subject)).setText(name);
		((TextView) findViewById(R.id.product_detail)).setText(detail);
		((TextView) findViewById(R.id.product_price)).setText(price);
		((TextView) findViewById(R.id.product_tradeNo)).setText(tradeNo);
		findViewById(R.id.pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pay) {
			pay();
		}
	}

	private void pay() {
		// Builds key="value" pairs joined by &, in the order shown, from the extras read in
		// onCreate.
		final String orderInfo = "out_trade_no=\"" + tradeNo + "\"&subject=\"" + name + "\"&body=\"" + detail
				+ "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl + "\"";
		// Created on the UI thread so the posted Runnable runs there, where dialogs and Toasts may
		// be touched.
		final Handler handler = new Handler();
		showLoadingDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(AlipayPayActivity.this).pay(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDialog();
						onPayResult(result);
					}
				});
			}
		}).start();
	}

	/**
	 * result形如 resultStatus={9000};memo={};result={...}
	 */
	private void onPayResult(String result) {
		String status = "";
		// A null result gives start -1 and an empty status, which falls to the not-completed
		// branch.
		int start = result == null ? -1 : result.indexOf("resultStatus={");
		if (start >= 0) {
			// For resultStatus={9000};memo={}, the status is the text between the prefix and the
			// next }, giving 9000.
			start += "resultStatus={".length();
			status = result.substring(start, result.indexOf('}', start));
		}
		if (STATUS_PAID.equals(status)) {
			Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
			setResult(RESULT_AlipayPay);
		} else {
			Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
