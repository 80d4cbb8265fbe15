/*
 * Collects the query conditions for one indicator (yearbook, time range and region) and hands them
 * to the chart screen. The indicator id and name arrive through the launching Intent. Yearbook,
 * region and time are each picked in a separate screen started for result, and onActivityResult
 * copies the returned extras into the str_ fields and the matching TextViews. Time is picked in
 * two steps: a list dialog chooses the time type, then its callback starts DateSelectActivity. The
 * query button checks the required fields, and submit forwards all stored values as Intent extras.
 */
package com.dorralin.datastatistics.activity.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.chart.ChartStatistics2Activity;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 指标与时间筛选
 * 
 * @包名：com.dorralin.datastatistics.activity.statistics
 */
public class StatisticsFilterActivity extends MyBaseActivity implements View.OnClickListener {

	/**
	 * 指标ID
	 */
	public static final String ID_INDICATOR = "indicatorId";

	/**
	 * 指标名称
	 */
	public static final String INDICATORNAME = "indicatorName";

	private Context context;

	/**
	 * Time type returned by DateSelectActivity under "type" and forwarded to the chart screen as
	 * "timeType".
	 */
	private String dateType;

	/**
	 * Each selection stays null until its picker returns a result, and the null checks in onClick
	 * rely on that.
	 */
	private String str_indicatorId, str_indicatorName, str_yearName,
			str_yearId, str_address, str_startTimeCode, str_startTimeName,
			str_endTimeCode, str_endTimeName;

	private TextView tv_yearbook;

	private TextView tv_time;

	private TextView tv_address;

	/**
	 * Choices for the time-type dialog: each entry carries a CODEID sent on to DateSelectActivity
	 * and a CODENAME shown as the label.
	 */
	private List<HashMap<String, Object>> dateSelectList;

	/**
	 * dialog封装类
	 */
	private CustomDialog customDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.statistics_filter);

		context = this;

		initHeadView();

		initView();

		initData();

		initDialog();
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

		TextView tv_ok = (TextView) headView.findViewById(R.id.tv_ok);
		tv_ok.setText(getResources().getString(R.string.query));
		tv_ok.setVisibility(View.VISIBLE);
		// The header's confirm button is routed to this class's onClick, where its id selects the
		// validation branch.
		tv_ok.setOnClickListener(this);

		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.query));
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		tv_yearbook = (TextView) findViewById(R.id.tv_yearbook);
		tv_yearbook.setOnClickListener(this);

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setOnClickListener(this);

		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		str_indicatorId = getIntent().getStringExtra(ID_INDICATOR);
		str_indicatorName = getIntent().getStringExtra(INDICATORNAME);

		// 给时间选择列表赋值
		dateSelectList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// This is the only choice in the list, so picking it always sends type "Y" to
		// DateSelectActivity.
		map.put("CODEID", "Y");
		map.put("CODENAME", "按年份选择");
		dateSelectList.add(map);
	}

	/**
	 * 初始化自定义的dialog
	 */
	private void initDialog() {
		customDialog = new CustomDialog();
		customDialog
				.setListDialogSelect(new CustomDialog.ListDialogSelect() {

					@Override
					public void listDialogSelect(String tag,
							HashMap<String, Object> map) {
						// The tag matches the one passed to showListDialog in onClick, so only the
						// time dialog leads here. The selected row's CODEID becomes the "type"
						// extra.
						if ("tv_time".equals(tag)) {
							Intent intent = new Intent(context,
									DateSelectActivity.class);
							intent.putExtra("type", typeChange
									.object2String(map.get("CODEID")));
							startActivityForResult(intent,
									DateSelectActivity.REQUESTCODE);

						}
					}
				});
	}

	/**
	 * 提交数据
	 */
	private void submit() {
		// Every field is sent even if null; only the four fields checked in onClick are known to
		// be set. "address" carries the region id, because onActivityResult stores only the id.
		Intent intent = new Intent(context, ChartStatistics2Activity.class);
		intent.putExtra("address", str_address);
		intent.putExtra("indicatorId", str_indicatorId);
		intent.putExtra("indicatorName", str_indicatorName);
		intent.putExtra("yearbookId", str_yearId);
		intent.putExtra("yearbookName", str_yearName);
		intent.putExtra("timeType", dateType);
		intent.putExtra("startTime", str_startTimeCode);
		intent.putExtra("startTimeName", str_startTimeName);
		intent.putExtra("endTime", str_endTimeCode);
		intent.putExtra("endTimeName", str_endTimeName);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Each branch needs the matching request code, the matching result code and non-null data.
		// Anything else, such as leaving a picker without a result, keeps the earlier selection.
		if (YearbookListActivity.REQUESTCODE == requestCode
				&& YearbookListActivity.RESULTCODE == resultCode
				&& data != null) {
			str_yearId = data.getStringExtra("id");
			str_yearName = data.getStringExtra("name");
			tv_yearbook.setText(str_yearName);
		} else if (AddressListActivity.REQUESTCODE == requestCode
				&& AddressListActivity.RESULTCODE == resultCode && data != null) {
			str_address = data.getStringExtra("id");
			// The region name is only displayed, not stored, so submit later sends just the id.
			tv_address.setText(data.getStringExtra("name"));
		} else if (DateSelectActivity.REQUESTCODE == requestCode
				&& DateSelectActivity.RESULTCODE == resultCode && data != null) {

			str_startTimeCode = data.getStringExtra("startTimeCode");
			str_startTimeName = data.getStringExtra("startTime");
			str_endTimeCode = data.getStringExtra("endTimeCode");
			str_endTimeName = data.getStringExtra("endTime");
			dateType = data.getStringExtra("type");
			// With a start name of 2010 and an end name of 2015, the label reads 2010至2015.
			tv_time.setText(str_startTimeName + "至" + str_endTimeName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:// 确定
			// Checks run in a fixed order and only the first missing value is reported. For
			// example, with no start time set, the end time and region are not looked at yet.
			if (str_indicatorId == null) {
				Toast.makeText(context, "指标不能为空", Toast.LENGTH_SHORT).show();
			} else if (str_startTimeCode == null) {
				Toast.makeText(context, "开始时间不能为空", Toast.LENGTH_SHORT).show();
			} else if (str_endTimeCode == null) {
				Toast.makeText(context, "结束时间不能为空", Toast.LENGTH_SHORT).show();
			} else if (str_address == null) {
				Toast.makeText(context, "地区不能为空", Toast.LENGTH_SHORT).show();
			} else {
				submit();
			}

			break;
		// Opens the time-type list first; DateSelectActivity is started only from the dialog
		// callback set in initDialog.
		case R.id.tv_time:// 选择时间
			customDialog.showListDialog(context, dateSelectList, "CODENAME",
					"tv_time");
			break;
		case R.id.tv_yearbook:// 年鉴&期刊
			Intent intent = new Intent(context, YearbookListActivity.class);
			startActivityForResult(intent, YearbookListActivity.REQUESTCODE);
			break;
		case R.id.tv_address:// 地区
			Intent intent2 = new Intent(context, AddressListActivity.class);
			startActivityForResult(intent2, AddressListActivity.REQUESTCODE);
			break;
		default:
			break;
		}
	}
}
