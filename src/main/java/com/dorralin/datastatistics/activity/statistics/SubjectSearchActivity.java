/*
 * Fetches the subject list from the server and shows it. getData sends the request tagged
 * CODE_DATA, and getMapDataBack builds the adapter from the "subjectList" entry of the reply.
 * Picking a subject opens SingleTreeListActivity with that subject's id, the subjectQuery URL and
 * role "indicator".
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
import com.dorralin.datastatistics.adapter.SubjectListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 按主题查询
 * 
 * @包名：com.dorralin.datastatistics.activity.statistics
 */
public class SubjectSearchActivity extends MyBaseActivity {

	private Context context;

	private SubjectListAdapter adapter;

	private ListView listView;

	/**
	 * Tag passed to getMapData and matched in getMapDataBack.
	 */
	private final int CODE_DATA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjectlist);
		context = this;

		initHeadView();
		initView();
		getData(CODE_DATA);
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
		tv_title.setText(getResources().getString(R.string.query_by_theme));
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
	}

	/**
	 * 获取主题列表数据
	 */
	private void getData(int tag) {
		// Only the language is sent; the full subject list is read from the single reply.
		String url = MyApplication.IPCONFIG + "modules/query/subjectList";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("LANG", "CN"));
		getMapData(url, params, tag);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_DATA:
			// A null reply, a missing list and an empty list all leave the view without an
			// adapter, and no click listener is attached in those cases.
			if (map == null) {
				listView.setAdapter(null);
			} else {
				List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) map
						.get("subjectList");
				if (list == null || list.size() == 0) {
					listView.setAdapter(null);
				} else {
					adapter = new SubjectListAdapter(context, list);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new MyOnItemClickListener());
				}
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
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Rows are the raw maps from the reply; a tap on a row without a subjectId key does
			// nothing.
			HashMap<String, Object> map = (HashMap<String, Object>) parent
					.getAdapter().getItem(position);
			if (map != null && map.containsKey("subjectId")) {
				String subjectId = typeChange.object2String(map.get("subjectId"));
				// The target screen receives its query endpoint as an extra rather than choosing
				// one itself; here it is the subject query path.
				String url = MyApplication.IPCONFIG + "modules/query/subjectQuery";
				Intent intent = new Intent(context, SingleTreeListActivity.class);
				intent.putExtra(SingleTreeListActivity.SEARCH_ID, subjectId);
				intent.putExtra(SingleTreeListActivity.SEARCH_URL, url);
				intent.putExtra("role", "indicator");
				startActivity(intent);
			}
		}
	}
}
