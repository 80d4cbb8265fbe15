/*
 * Lets the user search for an address by text and hands the chosen area back to the calling
 * activity. A tap on the search label checks the query length, then getData posts the text to the
 * address list endpoint through the base class's getMapData with the tag CODE_DATA, and
 * getMapDataBack switches on that tag to fill the list. Tapping a row puts the row's area name and
 * id into a result intent with RESULTCODE and closes the screen. A caller started with REQUESTCODE
 * reads those values in its result handler.
 */
package com.dorralin.datastatistics.activity.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.adapter.AddressListAdapter;
import com.dorralin.datastatistics.ui.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddressListActivity extends MyBaseActivity implements OnClickListener{

	/**
	 * Both codes are drawn once when the class loads. Math.random() is in [0,1), so the expression
	 * falls in [1,10000) and the cast gives 1 to 9999; for example, 0.5 gives 5000.5 and then
	 * 5000. Callers must compare against these fields rather than a literal, because the value
	 * changes each time the process starts.
	 */
	public static final int REQUESTCODE = (int) (Math.random() * 9999 + 1);
	public static final int RESULTCODE = (int) (Math.random() * 9999 + 1);

	private final int CODE_DATA = 1;

	private Context context;
	private ListView listView;
	private AddressListAdapter adapter;
	private ClearEditText clearEditText;
	private TextView tv_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Panning keeps the search field visible above the keyboard without resizing the list
		// layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.addresslist);
		context = this;
		initHeadView();
		initView();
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
		tv_title.setText(getResources().getString(R.string.title_address));
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		clearEditText = (ClearEditText) findViewById(R.id.clearEditText);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
	}

	private void getData(String address) {
		showLoadingDialog(context);
		String url = MyApplication.IPCONFIG + "modules/query/addressList" ;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("AD", address));
		params.add(new BasicNameValuePair("LANG", "CN"));
		getMapData(url, params, CODE_DATA);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_DATA:
			if (map != null) {
				// An empty or absent addressList clears the list, so results from an earlier
				// search are not left on screen.
				List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) map.get("addressList");
				if (list != null && list.size() != 0) {
					adapter = new AddressListAdapter(context, list);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new MyOnItemClickListener());
				} else {
					listView.setAdapter(null);
				}
			} else {
				listView.setAdapter(null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.tv_search:
			// Queries shorter than two characters, including an empty field, never reach the
			// server; the toast asks for at least two characters.
			if (clearEditText.getText().length() < 2) {
				Toast.makeText(context, "至少输入两个字", Toast.LENGTH_SHORT).show();
			} else {
				getData(clearEditText.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			HashMap<String, Object> hashMap = (HashMap<String, Object>) adapterView.getAdapter().getItem(position);
			if (hashMap != null) {
				Intent intent = new Intent();
				// The area name and id go back as strings under the keys name and id, which the
				// caller reads from the result intent.
				intent.putExtra("name", typeChange.object2String(hashMap.get("areaName")));
				intent.putExtra("id", typeChange.object2String(hashMap.get("areaId")));
				setResult(RESULTCODE, intent);
				finish();
			}
		}
	}

}
