/*
 * Lists statistics indicators for one of three fixed queries (hot, latest or fast), chosen by the
 * role extra, and opens a chart for the tapped item. The role sets both the header title and the
 * endpoint that getData requests. The response arrives in getMapDataBack under CODE_DATA, and its
 * list array is bound through initListAdapter. For the latest query, the start time, end time and
 * address come once from the top of the response and apply to every row; for the other roles, each
 * row carries its own values. Tapping a row passes these values, with the row's id and name, to
 * ChartStatistics2Activity.
 */
package com.dorralin.datastatistics.activity.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.chart.ChartStatistics2Activity;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.adapter.DirectSearchListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DirectSearchActivity extends MyBaseActivity {

	/**
	 * Intent key and accepted values for the query kind; only these three values select a title
	 * and an endpoint.
	 */
	public final static String ROLE = "role";
	public final static String ROLE_HOT = "hot";
	public final static String ROLE_NEW = "new";
	public final static String ROLE_FAST = "fast";
	
	private final int CODE_DATA = 1;
	
	private Context context;
	private ListView listView;
	private DirectSearchListAdapter adapter;
	
	/**
	 * initData overwrites this default with the intent's value. If the intent has no role,
	 * getStringExtra gives null, so no title is set and the request URL stays empty.
	 */
	private String roleType = ROLE_HOT;
	
	private String new_endtime;
	private String new_adress;
	private String new_starttime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjectlist);
		
		context = this;
		
		// initData runs first because both the header title and getData's endpoint branch on
		// roleType.
		initData();
		initHeadView();
		initView();
		getData();
	}

	private void initHeadView() {
		View headView = findViewById(R.id.head);

		ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		if (ROLE_HOT.equals(roleType)) {
			tv_title.setText(getResources().getString(R.string.hot_recommend));
		} else if (ROLE_NEW.equals(roleType)) {
			tv_title.setText(getResources().getString(R.string.latest_recommend));
		} else if (ROLE_FAST.equals(roleType)) {
			tv_title.setText(getResources().getString(R.string.query_by_fast));
		}
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
	}
	
	private void initData() {
		roleType = getIntent().getStringExtra(ROLE);
	}
	
	private void getData() {
		showLoadingDialog(context);
		String url = "";
		if (ROLE_HOT.equals(roleType)) {
			url = MyApplication.IPCONFIG + "modules/query/hot" ;
		} else if (ROLE_NEW.equals(roleType)) {
			url = MyApplication.IPCONFIG + "modules/query/new" ;
		} else if (ROLE_FAST.equals(roleType)) {
			url = MyApplication.IPCONFIG + "modules/query/fast" ;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("LANG", "CN"));
		getMapData(url, params, CODE_DATA);
	}
	
	private void initListAdapter(List<HashMap<String, Object>> list) {
		if (list != null && list.size() != 0) {
			adapter = new DirectSearchListAdapter(context, list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new MyOnItemClickListener());
		} else {
			listView.setAdapter(null);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_DATA:
			// A missing or null list clears the list view, and the stored top-level time and
			// address fields keep their earlier values.
			if (map != null && map.containsKey("list") && map.get("list") != null) {
				List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) map.get("list");
				if (ROLE_NEW.equals(roleType)) {
					// Only the latest query stores these top-level values. The address is read
					// under the key adress here, while the click handler reads the per-row key
					// address.
					new_endtime = typeChange.object2String(map.get("endtime"));
					new_adress = typeChange.object2String(map.get("adress"));
					new_starttime = typeChange.object2String(map.get("starttime"));
				}
				initListAdapter(list);
			} else {
				listView.setAdapter(null);
			}
			break;
		default:
			break;
		}
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			HashMap<String, Object> hashMap = (HashMap<String, Object>) adapterView.getAdapter().getItem(position);
			Intent intent = new Intent(context, ChartStatistics2Activity.class);
			// Each extra takes the stored top-level value for the latest query and the row's own
			// value for the others; with role new, for example, every row opens the chart with the
			// same start time.
			intent.putExtra("startTime", ROLE_NEW.equals(roleType) ? new_starttime : typeChange.object2String(hashMap.get("starttime")));
			intent.putExtra("endTime", ROLE_NEW.equals(roleType) ? new_endtime : typeChange.object2String(hashMap.get("endtime")));
			intent.putExtra("address", ROLE_NEW.equals(roleType) ? new_adress : typeChange.object2String(hashMap.get("address")));
			intent.putExtra("indicatorId", typeChange.object2String(hashMap.get("id")));
			intent.putExtra("indicatorName", typeChange.object2String(hashMap.get("name")));
			startActivity(intent);
		}
	}

}
