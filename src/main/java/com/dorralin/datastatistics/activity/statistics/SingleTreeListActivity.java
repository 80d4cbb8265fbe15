/*
 * Loads a tree of categories or indicators from a URL given by the intent and flattens it into
 * parent-linked TreeFileBean nodes. A tree list adapter then shows those nodes. The role extra
 * sets both the map keys used to read each node and what a selection does: a chosen category opens
 * another instance of this screen in indicator role for that category, and a chosen indicator
 * opens the filter screen. The reply is flattened on a background thread, and a Handler then
 * builds the adapter and dismisses the loading dialog.
 */
package com.dorralin.datastatistics.activity.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.adapter.SingleTreeListViewAdapter;
import com.dorralin.datastatistics.adapter.SingleTreeListViewAdapter.OnItemSelectListener;
import com.dorralin.datastatistics.bean.TreeFileBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("HandlerLeak")
public class SingleTreeListActivity extends MyBaseActivity {

	private Context context;

	private TextView tv_title;
	private ListView mTree;
	private SingleTreeListViewAdapter mAdapter;

	public static final String ROLE = "role";
	public static final String ROLE_CLASSIFY = "classify";
	public static final String ROLE_INDICATOR = "indicator";
	private String role;

	public static String SEARCH_URL = "searchUrl", SEARCH_ID = "searchId";
	private String searchUrl, searchId;// 分类和搜索的参数

	private final int CODE_DATA = 1;

	/**
	 * Map keys for the child list, id, name and include type, set by setViewData per role; for the
	 * category role the include-type key stays null.
	 */
	private String nodeName, dataId, dataName, dataIncludeType;

	/**
	 * Flat node list built by initAdapterData; each node refers to its parent by id.
	 */
	private List<TreeFileBean> mDatas = new ArrayList<TreeFileBean>();

	/**
	 * Parent id given to the nodes currently being added; the top level uses "-1", and
	 * initAdapterData rewrites it as it descends.
	 */
	private String parrentId = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treelist);
		context = this;

		initData();
		initHeadView();
		initView();

		// setViewData must run before getData so the key names exist when the reply is parsed.
		setViewData();
		getData();
	}

	private void initData() {
		role = getIntent().getStringExtra(ROLE);
		searchUrl = getIntent().getStringExtra(SEARCH_URL);
		searchId = getIntent().getStringExtra(SEARCH_ID);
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
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
	}

	private void initView() {
		mTree = (ListView) findViewById(R.id.id_tree);
		findViewById(R.id.srcoll_autoLine).setVisibility(View.GONE);
	}

	private void setViewData() {
		if (ROLE_INDICATOR.equals(role)) {
			nodeName = "indicatorList";
			dataId = "indicatorId";
			dataName = "indicatorName";
			dataIncludeType = "includeType";
			tv_title.setText(getResources().getString(R.string.data));
		} else if (ROLE_CLASSIFY.equals(role)) {
			nodeName = "categoryList";
			dataId = "categoryId";
			dataName = "categoryName";
			tv_title.setText(getResources().getString(R.string.query_by_sort));
		}
	}

	private void getData() {
		showLoadingDialog(context);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("LANG", "CN"));
		if (ROLE_INDICATOR.equals(role)) {
			// Only the indicator role sends an id; the category request sends the language alone.
			params.add(new BasicNameValuePair("SID", searchId));
		}
		getMapData(searchUrl, params, CODE_DATA);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	private void submit(String id, String name) {
		String url;
		Intent intent;
		if (ROLE_INDICATOR.equals(role)) {
			intent = new Intent(context, StatisticsFilterActivity.class);
			intent.putExtra("indicatorId", id);
			intent.putExtra("indicatorName", name);
		} else if (ROLE_CLASSIFY.equals(role)) {
			// A chosen category reopens this screen in indicator role, querying that category's
			// indicators with its id as SID.
			url = MyApplication.IPCONFIG + "modules/query/categoryindicator";
			intent = new Intent(context, SingleTreeListActivity.class);
			intent.putExtra(SEARCH_ID, id);
			intent.putExtra(SEARCH_URL, url);
			intent.putExtra(ROLE, ROLE_INDICATOR);
		} else {
			// A role other than the two known ones makes a selection do nothing.
			return;
		}
		startActivity(intent);

	}

	private void initAdapterData(List<HashMap<String, Object>> list) {
		if (list != null) {
			// The first pass adds every sibling with the same parent id, so a level's nodes are
			// listed before any of their descendants.
			for (int i = 0; i < list.size(); i++) {
				mDatas.add(new TreeFileBean(
						typeChange.object2String(list.get(i).get(dataId)), parrentId,
						typeChange.object2String(list.get(i).get(dataName)),
						typeChange.object2String(list.get(i).get(dataIncludeType))));
			}

			// The second pass recurses into each node's child list under that node's id, and the
			// field is set again on each iteration, so changes made by deeper calls don't carry
			// over to the next sibling. Example: roots A and B are added with parent "-1", then
			// A's children get parent A, then B's children get parent B.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) != null) {
					parrentId = typeChange.object2String(list.get(i).get(dataId));
					// A node without a child list passes null, which ends that branch at the list
					// null check.
					initAdapterData((List<HashMap<String, Object>>) list.get(i).get(nodeName));
				}
			}
		}
	}
	
	private void setAdapter(List<TreeFileBean> mDatas) {
		if (mDatas != null) {
			try {
				// If construction throws, the exception is only printed and the list is given
				// whatever mAdapter holds.
				mAdapter = new SingleTreeListViewAdapter<TreeFileBean>(mTree, this, mDatas, 0);
				mAdapter.setOnItemSelectListener(new OnItemSelectListener() {
					@Override
					public void onClick(String id, String name) {
						submit(id, name);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			mTree.setAdapter(mAdapter);
		}
	}

	@Override
	public void getMapDataBack(final HashMap<String, Object> map, Integer tag) {
		switch (tag) {
		case CODE_DATA:
			if (map != null) {
				// Created inside getMapDataBack, so handleMessage runs on the looper of the thread
				// that called it, and the adapter is built there rather than on the worker.
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						setAdapter(mDatas);
						SingleTreeListActivity.dismissLoadingDialog();
					}
				};
				showLoadingDialog(context);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The worker only fills mDatas and then signals the handler; it does not
						// touch any views.
						initAdapterData((List<HashMap<String, Object>>) map.get(nodeName));
						handler.sendEmptyMessage(1);
					}
				}).start();
			} else {
				// A null reply clears the tree.
				mTree.setAdapter(null);
			}
			break;

		default:
			break;
		}
	}

}
