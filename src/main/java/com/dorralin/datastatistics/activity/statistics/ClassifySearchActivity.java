/*
 * Shows a tree of statistics categories, one level per screen. The top screen has no extra data,
 * so getData fetches the category list from the server. getMapDataBack then converts the raw maps
 * into ClassifyListModel objects on a background thread, and setAdapter binds them on the UI
 * thread. Tapping a row that has child categories starts a new instance of this activity with
 * those children as a parcelable extra; that instance skips the network call and binds them
 * directly. The adapter's look-up callback opens the statistics list for a category id, marked
 * with the role Classified.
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
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.adapter.ClassifyListAdapter;
import com.dorralin.datastatistics.adapter.ClassifyListAdapter.OnLookUpListener;
import com.dorralin.datastatistics.core.entities.ClassifyListModel;
import com.dorralin.datastatistics.utils.DataConvert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClassifySearchActivity extends MyBaseActivity {

	/**
	 * Intent key for the child categories; whether it is present decides if the screen loads from
	 * the server or from the intent.
	 */
	public static String EXTRADATA = "extraData";
	
	private Context context;
	private ClassifyListAdapter adapter;
	private ListView listView;
	private final int CODE_DATA = 1;

	private List<ClassifyListModel> extraListData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjectlist);
		context = this;

		// initData must run before getData, because getData branches on whether extraListData was
		// filled from the intent.
		initData();
		initHeadView();
		initView();
		getData();
	}
	
	private void initData() {
		extraListData = getIntent().getParcelableArrayListExtra(EXTRADATA);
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
		tv_title.setText(getResources().getString(R.string.query_by_sort));
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
	}
	
	private void getData() {
		// Null means this is the top level rather than a drill-down. An empty list passed in the
		// intent still goes to setAdapter, which clears the list.
		if (extraListData == null) {
			getData(CODE_DATA);
		} else {
			setAdapter(extraListData);
		}
	}
	
	private void getData(int tag) {
		showLoadingDialog(context);
		String url = MyApplication.IPCONFIG + "modules/query/categoryList" ;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("LANG", "CN"));
		getMapData(url, params, tag);
	}

	private void setAdapter(final List<ClassifyListModel> list) {
		if (list != null && list.size() != 0) {
			adapter = new ClassifyListAdapter(context, list);
			adapter.setOnLookUpListener(new OnLookUpListener() {
				@Override
				public void onLookUplistener(String id) {
					Intent intent = new Intent(context, StatisticsListActivity.class);
    				intent.putExtra(StatisticsListActivity.ID_SUBJECT, id);
    				intent.putExtra("role", "Classified");
    				startActivity(intent);
				}
			});
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new MyOnItemClickListener());
		} else {
			listView.setAdapter(null);
		}
	}

	@Override
	public void getMapDataBack(final HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_DATA:
			if (map != null) {
				// The categoryList maps are converted off the UI thread while the loading dialog
				// shows again. The map parameter is final so the worker thread can read it.
				showLoadingDialog(context);
				new Thread(new Runnable() {
					@Override
					public void run() {
						final List<ClassifyListModel> list = DataConvert.getInstance().getClassifyList((List<HashMap<String, Object>>) map.get("categoryList"));
						// views may only be touched on the UI thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setAdapter(list);
							}
						});
						dismissLoadingDialog();
					}
				}).start();
			} else {
				listView.setAdapter(null);
			}
			break;
		default:
			break;
		}
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			ClassifyListModel model = (ClassifyListModel) adapterView.getAdapter().getItem(position);
			ArrayList<ClassifyListModel> list = model.getCategoryList();
			// Leaf categories with no children do nothing on a row tap; only their look-up action
			// leads on from them.
			if (list != null && list.size() > 0) {
				Intent intent = new Intent(context, ClassifySearchActivity.class);
				intent.putParcelableArrayListExtra(EXTRADATA, list);
				startActivity(intent);
			}
		}
		
	}

}
