/*
 * Shows the explanation text for one indicator. The id and name come from the launching Intent,
 * the name becomes the header title, and the id is posted to the significance endpoint; the
 * reply's "significance" value fills tv_explain.
 */
package com.dorralin.datastatistics.activity.statistics;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 指标解释
 */
public class TitleExplainActivity extends MyBaseActivity {

	/**
	 * ID
	 */
	public static final String EXTRA_ID = "id";
	
	public static final String EXTRA_NAME = "name";
	
	/**
	 * Both stay as read from the Intent and are not changed after initData.
	 */
	private String id, name;

	private Context context;

	private TextView tv_explain;

	private final int CODE_DATA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_explain);
		context = this;

		// initData runs before initHeadView because the title is set from name, and before getData
		// because the request uses id.
		initData();
		initHeadView();
		initView();
		getData();
	}

	/**
	 * 初始化头部视图
	 */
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
		tv_title.setText(name);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		id = getIntent().getStringExtra(EXTRA_ID);
		name = getIntent().getStringExtra(EXTRA_NAME);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		tv_explain = (TextView) findViewById(R.id.tv_explain);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		showLoadingDialog(context);
		String url = MyApplication.IPCONFIG + "modules/query/significance";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The indicator id is sent under IID together with the language.
		params.add(new BasicNameValuePair("IID", id));
		params.add(new BasicNameValuePair("LANG", "CN"));
		getMapData(url, params, CODE_DATA);
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_DATA:
			// A null reply leaves the explanation view as it was.
			if (map != null) {
				tv_explain.setText(typeChange.object2String(map.get("significance")));
			}
			break;
		default:
			break;
		}
	}

}
