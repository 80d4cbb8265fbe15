/*
 * Shows the user's balance and opens the recharge screen. getData posts the user ID with tag
 * DATACODE on create, on pull-to-refresh and after matching activity results. getMapDataBack ends
 * the pull-to-refresh animation, stores the returned balance in the shared user info and shows it.
 * Of the four rows given listeners, only the recharge row is handled in onClick.
 */
package com.dorralin.datastatistics.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.alipay.AlipayPayActivity;
import com.dorralin.datastatistics.login.UserInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WalletActivity extends MyBaseActivity implements OnClickListener {
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private TextView tv_balance;
	private TextView tv_integral;
	private LinearLayout line_chongzhi;
	private LinearLayout line_tixian;
	private LinearLayout line_yinhangka;
	private LinearLayout line_goumaijifen;

	/**
	 * Request tag that getMapDataBack matches to recognise the user-info response.
	 */
	private final int DATACODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWidget();
	}

	public void initWidget() {
		setContentView(R.layout.wallet);
		initHeadView();
		initView();
		getData();
	}

	private void initHeadView() {
		View view = findViewById(R.id.head);
		TextView tv = (TextView) view.findViewById(R.id.tv_ok);
		tv.setText("");
		tv.setVisibility(View.INVISIBLE);
		ImageView img_back = (ImageView) view.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.wallet));
	}

	private void initView() {
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mPullToRefreshScrollView);
		// Pulling the scroll view reloads the balance; onRefreshComplete in getMapDataBack stops
		// the indicator.
		mPullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData();
			}
		});
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		line_chongzhi = (LinearLayout) findViewById(R.id.line_chongzhi);
		line_chongzhi.setOnClickListener(this);
		line_tixian = (LinearLayout) findViewById(R.id.line_tixian);
		line_tixian.setOnClickListener(this);
		line_yinhangka = (LinearLayout) findViewById(R.id.line_yinhangka);
		line_yinhangka.setOnClickListener(this);
		line_goumaijifen = (LinearLayout) findViewById(R.id.line_goumaijifen);
		line_goumaijifen.setOnClickListener(this);
	}

	private void getData() {
		// Called from onCreate, from pull-to-refresh and from onActivityResult, so each call sends
		// a fresh request with the current user's ID.
		showLoadingDialog(this);
		String url = MyApplication.IPCONFIG+"modules/query/mobileUserInfo";
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("UID", UserInfoUtils.getInstance().getUserInfo().getUserid()));
		getMapData(url, data, DATACODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only for request code 0 with result code 1, or for the Alipay request and result
		// codes; any other pair leaves the shown balance unchanged.
		if(requestCode==0&&1==resultCode){
			getData();
		}else if(AlipayPayActivity.REQUST_AlipayPay==requestCode&&AlipayPayActivity.RESULT_AlipayPay==resultCode){
			getData();
		}
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// Runs before the null check, so the refresh indicator stops even when no map comes back.
		mPullToRefreshScrollView.onRefreshComplete();
		if (map != null)
			switch (tag) {
			case DATACODE:
				String balance = typeChange.object2String(map.get("balance"));
				// The balance is stored in the shared user info as well as in the label, so both
				// hold the same value.
				UserInfoUtils.getInstance().getUserInfo().setBalance(balance);
				tv_balance.setText(balance);
				break;
			}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.line_chongzhi:
			intent = new Intent(WalletActivity.this, Recharge_moneyActivity.class);
			// Started with request code 1; Recharge_moneyActivity passes its payment result code
			// back through setResult before finishing.
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}
}
