/*
 * Runs a keyword search against the server's keyWordQuery endpoint and shows the matching
 * indicators in a paged list. Tapping the search label resets paging, increments a query counter
 * and requests page 1. Each reply to getMapDataBack appends its results to the shared dataList
 * and, while the page counter is at most 4, requests the next page, so the first five pages load
 * without user action. Later pages load when scrolling stops at the last row. Tapping a row opens
 * the filter screen for that indicator.
 */
package com.dorralin.datastatistics.activity.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.adapter.StatisticsListAdapter;
import com.dorralin.datastatistics.core.entities.IndicatorListModel;
import com.dorralin.datastatistics.ui.view.ClearEditText;
import com.dorralin.datastatistics.utils.DataConvert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 模糊搜索
 */
public class FuzzySearchActivity extends MyBaseActivity implements OnClickListener {

	private Context context;

	private ClearEditText clearEditText;
	private TextView tv_search;
	private ListView listView;
	private StatisticsListAdapter adapter;

	/**
	 * Request kinds; both stay below 10 so they fit in the last digit of the tag built in getData.
	 */
	private final int CODE_GETDATA = 1;
	private final int CODE_MOREDATA = 2;

	/**
	 * Page of the most recently requested batch; getMoreData increments it before asking, and
	 * reset puts it back to 1.
	 */
	private int currentPage = 1;
	/**
	 * Cleared when a follow-up page comes back without a list, which stops both the chained
	 * requests and the scroll-triggered loading.
	 */
	private boolean hasMoreData = true;
	// 查询的序号，随请求的tag带回，旧查询的回复据此丢弃
	private int searchCount = 0;

	/**
	 * Collects every page of the current search; the adapter is built and refreshed with this same
	 * list.
	 */
	private List<IndicatorListModel> dataList = new ArrayList<IndicatorListModel>();

	public static final int REQUESTCODE = (int) (Math.random() * 9999 + 1);
	public static final int RESULTCODE = (int) (Math.random() * 9999 + 1);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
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
		tv_title.setText(getResources().getString(R.string.query_by_vague));
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		clearEditText = (ClearEditText) findViewById(R.id.clearEditText);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
	}

	private void getData(String inputword, int codeType, int currentPage) {
		switch (codeType) {
		// Only the first page of a search shows the loading dialog; follow-up pages load without
		// it.
		case CODE_GETDATA:
			showLoadingDialog(context);
			break;
		default:
			break;
		}

		String url = MyApplication.IPCONFIG + "modules/query/keyWordQuery";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("KW", inputword));
		params.add(new BasicNameValuePair("Page", currentPage + ""));
		params.add(new BasicNameValuePair("LANG", "CN"));
		// The tag puts the query number above the request kind: searchCount 3 with CODE_MOREDATA
		// gives 32, which getMapDataBack splits back into 3 and 2.
		getMapData(url, params, codeType + searchCount * 10);
	}

	private void getMoreData() {
		currentPage++;
		// Reads the box text at call time, so the next page uses whatever is typed at that moment.
		getData(clearEditText.getText().toString(), CODE_MOREDATA, currentPage);
	}

	private void initListAdapter(List<IndicatorListModel> data) {
		// Listeners are attached only when there is data; an empty first page just clears the
		// list.
		if (data != null && data.size() != 0) {
			adapter = new StatisticsListAdapter(context, data);
			listView.setOnItemClickListener(new MyOnItemClickListener());
			listView.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE:
						// Asks for the next page only when the last row is fully in view after
						// scrolling stops and the server still has more.
						if (view.getLastVisiblePosition() == view.getCount() - 1 && hasMoreData) {
							getMoreData();
						}
						break;
					default:
						break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}
			});
			listView.setAdapter(adapter);
		} else {
			listView.setAdapter(null);
		}
	}

	private void refreshAdapter(List<IndicatorListModel> data) {
		// Does nothing until a non-empty first page has created the adapter.
		if (adapter != null) {
			adapter.refreshData(data);
		}
	}

	private boolean shouldGetMoreData() {
		// Example: after page 4's reply currentPage is 4, so page 5 is requested; after page 5's
		// reply currentPage is 5 and the chaining stops.
		return currentPage <= 4 && hasMoreData;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// Replies from a search started before the latest reset carry an older number, e.g. tag 21
		// while searchCount is 3, and are dropped.
		if (tag / 10 != searchCount) {
			return;
		}
		switch (tag % 10) {
		case CODE_GETDATA:
			// A missing or null indicatorList on the first page clears the list view.
			if (map != null && map.containsKey("indicatorList") && map.get("indicatorList") != null) {
				List<IndicatorListModel> list = DataConvert.getInstance().getIndicatorInfos((List<HashMap<String, Object>>) map.get("indicatorList"));
				dataList.addAll(list);
				initListAdapter(dataList);
				if (shouldGetMoreData()) {
					getMoreData();
				}

			} else {
				listView.setAdapter(null);
			}
			break;
		case CODE_MOREDATA:
			if (map != null && map.containsKey("indicatorList") && map.get("indicatorList") != null) {
				List<IndicatorListModel> list = DataConvert.getInstance().getIndicatorInfos((List<HashMap<String, Object>>) map.get("indicatorList"));
				dataList.addAll(list);
				refreshAdapter(dataList);

				if (shouldGetMoreData()) {
					getMoreData();
				}
			} else {
				// An empty follow-up page marks the end, so later scrolls and chained requests
				// stop asking.
				hasMoreData = false;
			}
			break;
		}
	}

	private class MyOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads the row from the adapter, so the model matches the tapped position.
			IndicatorListModel data = (IndicatorListModel) parent.getAdapter().getItem(
					position);
			Intent intent = new Intent(context, StatisticsFilterActivity.class);
			intent.putExtra("indicatorId", data.getIndicatorId());
			intent.putExtra("indicatorName", data.getIndicatorName());
			startActivity(intent);
		}

	}

	/**
	 * Must run before the first-page request: clearing dataList drops the old results, and
	 * incrementing searchCount makes replies still in flight from the earlier query fail the tag
	 * check.
	 */
	private void reset() {
		dataList.clear();
		hasMoreData = true;
		currentPage = 1;
		searchCount++;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// An empty box only shows a toast and leaves the current results and counters
			// untouched.
			if (TextUtils.isEmpty(clearEditText.getText())) {
				Toast.makeText(context, "请先输入查询内容", Toast.LENGTH_SHORT).show();
			} else {
				reset();
				getData(clearEditText.getText().toString(), CODE_GETDATA,
						currentPage);
			}
			break;
		default:
			break;
		}
	}

}
