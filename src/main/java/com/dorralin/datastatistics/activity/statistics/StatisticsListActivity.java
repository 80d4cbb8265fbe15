/*
 * Shows a list of indicators, either fetched from the server for a subject id or handed over
 * directly as a parcelable list from a parent row. With a subject id, getData posts it to an
 * endpoint chosen by the role extra, and getMapDataBack converts the returned "indicatorList" into
 * models; otherwise the passed list is shown as is. Tapping a row with child indicators opens
 * another instance of this screen holding only those children, so the tree is walked one level per
 * screen. Tapping a leaf row opens StatisticsFilterActivity with that row's id and name.
 */
package com.dorralin.datastatistics.activity.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.adapter.StatisticsListAdapter;
import com.dorralin.datastatistics.core.entities.IndicatorListModel;
import com.dorralin.datastatistics.utils.DataConvert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 分类统计查询指标列表
 * 
 * @包名：com.dorralin.datastatistics.activity.statistics
 */
public class StatisticsListActivity extends MyBaseActivity {

	public static String EXTRADATA = "extraData";

	public static String ID_SUBJECT = "subjectId";

	/**
	 * 角色：决定请求的接口地址
	 */
	public static final String ROLE = "role";

	public static final String ROLE_SUBJECT = "subject";

	public static final String ROLE_CLASSIFIED = "Classified";

	/**
	 * Overwritten in initData by the role extra from the Intent.
	 */
	private String roleType = "subject";

	private Context context;

	private StatisticsListAdapter adapter;

	private String subjectId;

	private List<IndicatorListModel> indicatorListData;

	private ListView listView;

	/**
	 * Tag that links the request made in getData to its case in getMapDataBack.
	 */
	private final int CODE_DATA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjectlist);
		context = this;

		// initData must run first because getData reads subjectId, the list and roleType. initView
		// must come before getData because the local-list branch sets the adapter right away.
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
		tv_title.setText(getResources().getString(R.string.data));
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		subjectId = getIntent().getStringExtra(ID_SUBJECT);
		indicatorListData = getIntent().getParcelableArrayListExtra(EXTRADATA);
		roleType = getIntent().getStringExtra(ROLE);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// A subject id takes precedence: if both extras are present, the passed list is ignored
		// and the server result is shown.
		if (subjectId != null) {
			showLoadingDialog(context);
			String url = "";
			// The role picks the endpoint: subject queries and classified queries use different
			// paths under the same IPCONFIG base.
			if (ROLE_SUBJECT.equals(roleType)) {
				url = MyApplication.IPCONFIG + "modules/query/subjectQuery";
			} else if (ROLE_CLASSIFIED.equals(roleType)) {
				url = MyApplication.IPCONFIG + "modules/query/categoryindicator";
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("LANG", "CN"));
			params.add(new BasicNameValuePair("SID", subjectId));
			getMapData(url, params, CODE_DATA);
		} else if (indicatorListData != null) {
			initListAdapter(indicatorListData);
		}
	}

	/**
	 * 初始化列表
	 * 
	 * @param list
	 *            列表数据
	 */
	private void initListAdapter(List<IndicatorListModel> list) {
		// A null or empty list clears the adapter so no stale rows remain, and no click listener
		// is attached.
		if (list == null || list.size() == 0) {
			listView.setAdapter(null);
		} else {
			adapter = new StatisticsListAdapter(context, list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new MyOnItemClickListener());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_DATA:
			// A missing map, a missing key and a null value all clear the list the same way.
			if (map == null || !map.containsKey("indicatorList")
					|| map.get("indicatorList") == null) {
				listView.setAdapter(null);
			} else {
				List<IndicatorListModel> list = DataConvert.getInstance()
						.getIndicatorInfos(
								(List<HashMap<String, Object>>) map
										.get("indicatorList"));
				initListAdapter(list);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 点击item监听
	 * 
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The clicked model is read back from the adapter, so it matches whichever list this
			// screen is currently showing.
			IndicatorListModel data = (IndicatorListModel) parent
					.getAdapter().getItem(position);
			ArrayList<IndicatorListModel> list = data.getIndicatorList();
			if (list != null && list.size() != 0) {
				// The child screen gets no subject id, so its getData takes the local-list branch
				// and makes no request.
				Intent intent = new Intent(context, StatisticsListActivity.class);
				intent.putParcelableArrayListExtra(EXTRADATA, list);
				startActivity(intent);
			} else {
				Intent intent = new Intent(context,
						StatisticsFilterActivity.class);
				intent.putExtra(StatisticsFilterActivity.ID_INDICATOR, data.getIndicatorId());
				intent.putExtra(StatisticsFilterActivity.INDICATORNAME, data.getIndicatorName());
				startActivity(intent);
			}
		}
	}
}
