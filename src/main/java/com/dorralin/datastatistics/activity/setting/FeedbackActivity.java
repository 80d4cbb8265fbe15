/*
 * Collects free-text feedback and posts it to the server. The confirm button in the header
 * triggers it. onClick rejects an empty field with a toast; otherwise submit sends the text as the
 * AD parameter. The base-class callback either shows success and closes the screen, or shows
 * failure and keeps the screen open for another try.
 */
package com.dorralin.datastatistics.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class FeedbackActivity extends MyBaseActivity implements
		View.OnClickListener {
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_NAME = "name";
	/**
	 * Tag that pairs the submit request with its response in getMapDataBackFromSend.
	 */
	private final int CODE_DATA = 1;
	private Context context;

	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		context = this;
		initHeadView();
		initView();
	}

	private void initHeadView() {
		View headView = findViewById(R.id.head);
		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.feedback_setting));

		TextView tv_ok = (TextView) headView.findViewById(R.id.tv_ok);
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setText(getResources().getString(R.string.confirm));
		// The confirm tap is handled in this activity's own onClick, which matches R.id.tv_ok.
		tv_ok.setOnClickListener(this);
	}

	private void initView() {
		et_content = (EditText) findViewById(R.id.et_content);
	}

	private void submit() {
		showLoadingDialog(context);
		String url = MyApplication.IPCONFIG + "modules/query/feedback";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("AD", typeChange
				.charSequence2String(et_content.getText())));
		sendDataToServier(url, params, CODE_DATA);

	}

	@Override
	public void getMapDataBackFromSend(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_DATA:
			if (map != null) {
				// Success needs a status entry equal to the string T. A missing status or any
				// other value, including a non-string, counts as failure. A null map shows no
				// toast at all and keeps the screen open.
				if (map.containsKey("status")
						&& "T".equals(map.get("status"))) {
					Toast.makeText(context,
							getResources()
									.getString(R.string.msg_control_success),
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(context,
							getResources()
									.getString(R.string.msg_control_failure),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// Blocks only a zero-length field; text made only of whitespace still passes and is
			// submitted.
			if (TextUtils.isEmpty(et_content.getText())) {
				Toast.makeText(context, "请先输入", Toast.LENGTH_SHORT).show();
				return;
			}
			submit();
			break;
		}
	}
}
