/*
 * Shows the statistics for one indicator as a table and as vertical bar, horizontal bar and pie
 * charts, with buttons to switch between them. The data comes either as a JSON string in the
 * launching intent or from a background HTTP request whose result is posted to MyHandler.
 * dealResultData parses it, and setResultData fills statisticsDataList with the rows and
 * statisticsDateDataList with the columns, taken from the first row. The header checkboxes, the
 * table adapter and the chart builders all share columnShownMap and rowShownMap, and every change
 * to them redraws all three charts through setChartDataChanged. The page also runs a purchase flow
 * (order request, then balance, Alipay or WeChat), saves the response to the local "collect"
 * table, and opens a drill-down copy of itself.
 */
package com.dorralin.datastatistics.activity.chart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.activity.statistics.TitleExplainActivity;
import com.dorralin.datastatistics.adapter.StatisticsDetailTableListViewAdapter;
import com.dorralin.datastatistics.alipay.AlipayPayActivity;
import com.dorralin.datastatistics.db.DBManager;
import com.dorralin.datastatistics.dialog.CustomDialog;
import com.dorralin.datastatistics.entity.OrderEntity;
import com.dorralin.datastatistics.entity.OrderItem;
import com.dorralin.datastatistics.login.UserInfoUtils;
import com.dorralin.datastatistics.mpandroidchart.MyMarkerView;
import com.dorralin.datastatistics.ui.view.MyListViewForScrollView;
import com.dorralin.datastatistics.utils.DataConvert;
import com.dorralin.datastatistics.utils.MyYAxisValueFormatter;
import com.dorralin.datastatistics.utils.ShareUtils;
import com.dorralin.datastatistics.utils.constans.Constans;
import com.dorralin.datastatistics.utils.http.HttpUtils;
import com.dorralin.datastatistics.wxapi.WXPayEntryActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 图标，表格统计分析页面
 *
 */
@SuppressLint("SimpleDateFormat")
public class ChartStatistics2Activity extends MyBaseActivity implements
		OnChartValueSelectedListener, View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	private HorizontalBarChart mHorBarChart;

	private Context mContext;// 上下文

	private BarChart mVerBarChart;

	private PieChart mPieChart;

	private TextView tv_ok, tv_collect;
	private ImageView img_collect;
	private LinearLayout line_collect, line_share;

	private ImageView form_iv, verbar_iv, horbar_iv, pie_iv;

	/**
	 * Column index to visibility. The keys match the CheckBox tags set in addHeadItemView. It
	 * stays null until the first non-empty data load.
	 */
	private Map<Integer, Boolean> columnShownMap;
	/**
	 * Row index in statisticsDataList to visibility. It is changed by the table adapter callbacks
	 * and by initPieCharData.
	 */
	private Map<Integer, Boolean> rowShownMap;

	/**
	 * Rows after DataConvert reshaping. Each row map holds an "indicator" label and a "dataList"
	 * of cells.
	 */
	private List<HashMap<String, Object>> statisticsDataList;
	/**
	 * Taken from row 0's dataList. The cells of the other rows are matched to these columns by
	 * position.
	 */
	private List<HashMap<String, Object>> statisticsDateDataList;// 时间集合
	private StatisticsDetailTableListViewAdapter adapter;
	private MyListViewForScrollView listView;
	private ScrollView scrollView;
	/**
	 * Set true only by the pie button. It puts the table checkbox listener into single-row mode.
	 */
	private boolean isPieChart;// 是否是饼状图
	private DBManager dbManager;
	private LinearLayout line_table;

	public static final String INDICATORID = "indicatorId";
	public static final String INDICATORNAME = "indicatorName";
	public static final String ADDRESS = "address";
	public static final String YEARBOOKID = "yearbookId";
	public static final String YEARBOOKNAME = "yearbookName";
	public static final String TIMETYPE = "timeType";
	public static final String STARTTIME = "startTime";
	public static final String STARTTIMENAME = "startTimeName";
	public static final String ENDTIME = "endTime";
	public static final String ENDTIMENAME = "endTimeName";
	public static final String EXTRADATA = "extraData";
	public static final String FROMCOLLECT = "fromCollect";

	public static final String EXTRAURL = "extraUrl";

	/**
	 * Holds the intent's JSON, then the last response whose status was "T". insertToDB stores this
	 * string.
	 */
	private String statisticsDataJsonStr;

	private String str_indicatorId;// 指标id
	private String str_indicatorName;// 指标name
	private String str_address;// 地址编码
	private String str_yearbookId;// 年鉴id
	private String str_yearName;// 年鉴名字
	private String str_timeType;// 时间类型
	private String str_startTime;// 开始时间code
	private String str_startTimeName;// 开始时间name
	private String str_endTime;// 结束时间code
	private String str_endTimeName;// 结束时间name
	/**
	 * A relative path appended to MyApplication.IPCONFIG. A non-null EXTRAURL extra replaces it.
	 */
	private String currentUrl = "modules/query/combination";// 当前url
	/**
	 * When true, the collect button is hidden in setViewData.
	 */
	private boolean isFromCollect;
	/**
	 * The payment constants act as request tags passed to getMapData, and getMapDataBack switches
	 * on the same values. CODE_ITEM_DATA travels through sendDataToServier instead.
	 */
	private final int PAYMODE_ZHIFUBAO = 11;// 支付宝
	private final int PAYMODE_WEIXIN = 14;// 微信
	private final int PAYMODE_YUE = 12;// 余额支付
	private final int PAYMODE_YUE_RESULT = 13;// 利用余额支付的结果
	private final int CODE_ITEM_DATA = 20;// 获取统计数据来源

	/**
	 * Updated by setChartLayoutChange to the layout the user last chose.
	 */
	private int index = Constans.DataType.DATA_TYPE_FORM;// 0表格 1 横向柱状图 2 竖向柱状图 3 饼状图

	/**
	 * Copied as strings from the response. A non-zero fee shows the buy button, and both values go
	 * into the order built by getOrderData.
	 */
	private String fee;// 费用
	private String singlefee;// 单个价格
	/**
	 * Overwritten in initPayInfo from the "MaxAmount" and "MinAmount" intent extras, with a
	 * default of 1.
	 */
	private int MaxAmount = 1;
	private int MinAmount = 1;
	/**
	 * Holds the entries of the payment chooser dialog. CODENAME is the text shown and CODEID
	 * selects the payment mode.
	 */
	private List<HashMap<String, Object>> payModeList;
	private CustomDialog customDialog;// dialog管理器

	/**
	 * Built once in initData. Bar sets take colour i % size, so colours repeat past the end of the
	 * list, and the pie set takes the whole list in order.
	 */
	private ArrayList<Integer> chartColors;// 图标颜色集合

	/**
	 * Created during activity construction, so it is bound to that thread's looper. This lets
	 * handleMessage touch views when the worker thread posts to it.
	 */
	private final MyHandler mHandler = new MyHandler(this);

	/**
	 * Being static and holding only a WeakReference, the handler does not keep a finished activity
	 * alive. If the activity has been collected, the message is dropped without further work.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<ChartStatistics2Activity> mActivity;

		public MyHandler(ChartStatistics2Activity activity) {
			mActivity = new WeakReference<ChartStatistics2Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ChartStatistics2Activity activity = mActivity.get();
			if (activity != null) {
				// The loading dialog opened in getJsonData is closed here for both outcomes.
				dismissLoadingDialog();
				// what 0 means HttpUtils returned null. what 1 carries the raw JSON in obj,
				// including server responses whose status is "F".
				if (msg.what == 0) {
					Toast.makeText(activity.context,
							activity.context.getResources().getString(R.string.msg_control_net_err),
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 1) {
					activity.dealResultData((String) msg.obj);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of these calls matters. initData fills the fields that setViewData reads.
		// initHeadView and initView look up tv_ok, line_collect and the charts, and setViewData
		// may touch all of these at once when EXTRADATA is present.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chart_statistics2);
		mContext = this;
		initData();
		initHeadView();
		initView();
		initPayInfo();
		setViewData();

	}

	/**
	 * 设置头部标题
	 */
	private void initHeadView() {
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChartStatistics2Activity.this.finish();
			}
		});
		// The button is visible but has no text until setResultData either labels it for a fee or
		// hides it.
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setText("");
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.data_detail));
	}

	private void initData() {
		dbManager = DBManager.getInstance();
		str_indicatorId = getIntent().getStringExtra(INDICATORID);
		str_indicatorName = getIntent().getStringExtra(INDICATORNAME);
		str_address = getIntent().getStringExtra(ADDRESS);
		str_yearbookId = getIntent().getStringExtra(YEARBOOKID);
		str_yearName = getIntent().getStringExtra(YEARBOOKNAME);
		str_timeType = getIntent().getStringExtra(TIMETYPE);
		str_startTime = getIntent().getStringExtra(STARTTIME);
		str_startTimeName = getIntent().getStringExtra(STARTTIMENAME);
		str_endTime = getIntent().getStringExtra(ENDTIME);
		str_endTimeName = getIntent().getStringExtra(ENDTIMENAME);
		statisticsDataJsonStr = getIntent().getStringExtra(EXTRADATA);
		// The extra replaces the default path only when it is present.
		if (getIntent().getStringExtra(EXTRAURL) != null) {
			currentUrl = getIntent().getStringExtra(EXTRAURL);
		}
		isFromCollect = getIntent().getBooleanExtra(FROMCOLLECT, false);

		chartColors = initChartColor();
	}

	/**
	 * 初始化支付信息
	 */
	private void initPayInfo() {
		// Neither extra is required. A missing one keeps the value 1.
		MinAmount = getIntent().getIntExtra("MinAmount", 1);
		MaxAmount = getIntent().getIntExtra("MaxAmount", 1);
		// The list holds three entries in this order: balance, Alipay, WeChat.
		payModeList = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> payModeMap = new HashMap<String, Object>();
		payModeMap.put("CODEID", "yue");
		payModeMap.put("CODENAME", "余额");
		payModeList.add(payModeMap);

		HashMap<String, Object> payModeMap1 = new HashMap<String, Object>();
		payModeMap1.put("CODEID", "zhifubao");
		payModeMap1.put("CODENAME", "支付宝");
		payModeList.add(payModeMap1);

		HashMap<String, Object> payModeMap2 = new HashMap<String, Object>();
		payModeMap2.put("CODEID", "weixin");
		payModeMap2.put("CODENAME", "微信");
		payModeList.add(payModeMap2);

		customDialog = new CustomDialog();
		// The callback reacts only to the "payMode" tag, which onClick passes for tv_ok. Each
		// CODEID maps to one payment constant, and any other code is ignored.
		customDialog.setListDialogSelect(new CustomDialog.ListDialogSelect() {

			@Override
			public void listDialogSelect(String tag, HashMap<String, Object> map) {
				if ("payMode".equals(tag)) {
					if ("zhifubao".equals(map.get("CODEID"))) {// 支付宝
						getPayInfo(PAYMODE_ZHIFUBAO);
					} else if ("yue".equals(map.get("CODEID"))) {// 余额支付
						getPayInfo(PAYMODE_YUE);
					} else if ("weixin".equals(map.get("CODEID"))) {// 微信支付
						getPayInfo(PAYMODE_WEIXIN);
					}
				}
			}
		});
	}

	/**
	 * 设置数据部分
	 */
	private void setViewData() {
		// A non-empty EXTRADATA string is parsed at once on this thread with no network call.
		// Otherwise a fetch starts and the data arrives later through mHandler.
		if (statisticsDataJsonStr != null && statisticsDataJsonStr.length() > 0) {
			dealResultData(statisticsDataJsonStr);
		} else {
			getJsonData(currentUrl);
		}
		// INVISIBLE rather than GONE keeps the space of the collect button in the layout.
		if (isFromCollect) {
			line_collect.setVisibility(View.INVISIBLE);
		} else {
			line_collect.setVisibility(View.VISIBLE);
		}

	}

	@SuppressLint("UseSparseArrays")
	private void initStatisticsData(List<HashMap<String, Object>> list) {
		// On an empty or null list, the maps are not created or reset and the charts are not
		// redrawn.
		if (list == null || list.size() <= 0) {

			return;
		} else {
			columnShownMap = new HashMap<Integer, Boolean>();
			rowShownMap = new HashMap<Integer, Boolean>();

			int i;
			// Every row starts out shown, under the keys 0 to size-1.
			for (i = 0; i < list.size(); i++) {
				rowShownMap.put(i, true);
			}
			// With no header columns, columnShownMap stays empty and every chart gets zero x
			// labels.
			if (statisticsDateDataList != null
					&& statisticsDateDataList.size() > 0) {
				for (i = 0; i < statisticsDateDataList.size(); i++) {
					columnShownMap.put(i, true);
				}
			}
			// The first draw of all charts, with every row and column selected.
			setChartDataChanged();
		}

	}

	private void initView() {
		form_iv = (ImageView) findViewById(R.id.form_iv);
		verbar_iv = (ImageView) findViewById(R.id.verbar_iv);
		horbar_iv = (ImageView) findViewById(R.id.horbar_iv);
		pie_iv = (ImageView) findViewById(R.id.pie_iv);

		form_iv.setOnClickListener(this);
		verbar_iv.setOnClickListener(this);
		horbar_iv.setOnClickListener(this);
		pie_iv.setOnClickListener(this);

		mHorBarChart = (HorizontalBarChart) findViewById(R.id.hor_bar_chart);
		mVerBarChart = (BarChart) findViewById(R.id.ver_bar_chart);
		mPieChart = (PieChart) findViewById(R.id.pie_chart);
		tv_collect = (TextView) findViewById(R.id.tv_collect);

		img_collect = (ImageView) findViewById(R.id.img_collect);
		line_table = (LinearLayout) findViewById(R.id.line_table);
		line_share = (LinearLayout) findViewById(R.id.line_share);
		line_share.setOnClickListener(this);
		line_collect = (LinearLayout) findViewById(R.id.line_collect);
		line_collect.setOnClickListener(this);
		listView = (MyListViewForScrollView) findViewById(R.id.listView);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Each chart is configured right after its view is found, and before any data is set.
		initHorBarChart();
		initVerBarChart();
		initPieChart();

	}

	/**
	 * 初始化顶部图表说明
	 * 
	 * @param chart
	 */
	private void initLegend(Chart chart) {
		// All three charts share this legend style. It is drawn below the chart, left-aligned, and
		// wraps long lists.
		Legend mLegend = chart.getLegend();
		mLegend.setEnabled(true);
		mLegend.setTextColor(Color.rgb(0, 0, 0));
		mLegend.setTextSize(11f);
		mLegend.setWordWrapEnabled(true);
		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		mLegend.setForm(Legend.LegendForm.SQUARE);
		mLegend.setFormSize(10f);
		mLegend.setXEntrySpace(10f);
		mLegend.setYEntrySpace(10f);
		mLegend.setFormToTextSpace(5f);
	}

	private void initHorBarChart() {
		initLegend(mHorBarChart);
		mHorBarChart.setOnChartValueSelectedListener(this);
		mHorBarChart.setDrawBarShadow(false);
		mHorBarChart.setDrawValueAboveBar(true);
		mHorBarChart.setDescription("");
		mHorBarChart.setMaxVisibleValueCount(10);
		mHorBarChart.setPinchZoom(true);
		// 设置是否可以缩放
		mHorBarChart.setScaleEnabled(true);
		// 可拖动
		mHorBarChart.setDragEnabled(true);
		// 设置禁止双击
		mHorBarChart.setDoubleTapToZoomEnabled(false);
		// 设置没有数据的时候的文字提示
		mHorBarChart.setNoDataTextDescription("未获取到数据");
		YAxis leftAxis = mHorBarChart.getAxisLeft();
		// 设置不显示Y轴的线
		leftAxis.setEnabled(false);
		mHorBarChart.setDrawBorders(false);
		XAxis xl = mHorBarChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);

		xl.setAxisLineColor(Color.BLUE);
		xl.setXOffset(0);
		YAxis yAxis = mHorBarChart.getAxisLeft();
		// 不绘制Y轴的轴线
		yAxis.setDrawAxisLine(false);
	}

	private void initVerBarChart() {

		initLegend(mVerBarChart);

		// Only the vertical bar chart shows a marker when a value is highlighted.
		MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
		mVerBarChart.setMarkerView(mv);

		mVerBarChart.setDrawValueAboveBar(true);
		mVerBarChart.setOnChartValueSelectedListener(this);

		// 去掉描述
		mVerBarChart.setDescription("");
		// 不显示边框
		mVerBarChart.setDrawBorders(false);
		// 设置没有数据的时候的文字提示
		mVerBarChart.setNoDataTextDescription("未获取到数据");
		// 不绘制柱状阴影
		mVerBarChart.setDrawBarShadow(false);
		mVerBarChart.setPinchZoom(true);

		mVerBarChart.setDrawGridBackground(false);
		XAxis xl = mVerBarChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		// Labels on the x axis get no extra spacing between them.
		xl.setSpaceBetweenLabels(0);

		YAxis leftAxis = mVerBarChart.getAxisLeft();
		// The left-axis labels go through MyYAxisValueFormatter. About five labels are drawn, and
		// the count is not forced.
		leftAxis.setValueFormatter(new MyYAxisValueFormatter());
		leftAxis.setLabelCount(5, false);
		// 设置Y轴线的颜色，蓝色
		leftAxis.setAxisLineColor(Color.BLUE);
		// 控制是否显示表格
		mVerBarChart.getAxisLeft().setDrawGridLines(true);

		mVerBarChart.setScaleEnabled(true);

		mVerBarChart.setDoubleTapToZoomEnabled(true);

		// Only the left axis carries the scale.
		YAxis rightAxis = mVerBarChart.getAxisRight();
		rightAxis.setEnabled(false);
	}

	/**
	 * 初始化饼状图
	 */
	private void initPieChart() {
		initLegend(mPieChart);
		mPieChart.setDescription("");
		mPieChart.setExtraOffsets(5, 10, 5, 5);
		mPieChart.setDrawSliceText(false);
		mPieChart.setDrawHoleEnabled(true);
		mPieChart.setTransparentCircleColor(Color.TRANSPARENT);
		mPieChart.setHoleRadius(30f);
		// Slices are labelled as a percentage of the set total, not with their raw values.
		mPieChart.setUsePercentValues(true);
		mPieChart.setDrawCenterText(true);
		mPieChart.setRotationAngle(0);
		mPieChart.setRotationEnabled(true);
		mPieChart.setOnChartValueSelectedListener(this);
		mPieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
		// 设置没有数据的时候的文字提示
		mPieChart.setNoDataTextDescription("未获取到数据");
	}

	/**
	 * 获取统计信息数据
	 * 
	 * @param urlPath
	 */
	private void getJsonData(final String urlPath) {
		// The dialog opened here is closed only in MyHandler.handleMessage.
		showLoadingDialog(mContext);
		// The request runs on a plain thread, reads the str_ fields captured at startup, and posts
		// exactly one message per call.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				String url = MyApplication.IPCONFIG + urlPath;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("UID", UserInfoUtils
						.getInstance().getUserInfo().getUserid()));
				params.add(new BasicNameValuePair("YBTID", str_yearbookId));
				params.add(new BasicNameValuePair("IID", str_indicatorId));
				params.add(new BasicNameValuePair("TIMETYPE", str_timeType));
				params.add(new BasicNameValuePair("SD", str_startTime));
				params.add(new BasicNameValuePair("ED", str_endTime));
				params.add(new BasicNameValuePair("AD", str_address));
				params.add(new BasicNameValuePair("LANG", "CN"));
				String jsonStr = HttpUtils.getInstance().getJsonStr(url, params);
				// Only a null body counts as failure. Any non-null body goes to dealResultData,
				// which checks the "status" field.
				if (jsonStr == null) {
					msg.what = 0;
				} else {
					msg.what = 1;
				}
				msg.obj = jsonStr;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Re-runs the same query. It is called after a payment, so the fee and the purchased data
		// are reloaded.
		getJsonData(currentUrl);
	}

	/**
	 * 刷新图标数据
	 */
	private void setChartDataChanged(CheckBox chb) {
		// The CheckBox tag holds the column index that addHeadItemView set. The new state is saved
		// first, then the loop checks whether any column is still true. Example: with three
		// columns, unchecking column 1 gives {0:true, 1:false, 2:true}, which passes, so the
		// charts are rebuilt without column 1.
		columnShownMap.put(typeChange.object2Integer(chb.getTag()), chb.isChecked());
		boolean isNull = true;
		for (Map.Entry<Integer, Boolean> entry : columnShownMap.entrySet()) {
			if (entry.getValue() == true) {
				isNull = false;
				break;
			}
		}
		// At least one column must stay selected. If the user unchecks the last one, both the
		// checkbox and columnShownMap are put back to checked, and the charts are not rebuilt.
		if (isNull == true) {
			Toast.makeText(mContext, "至少选择一个数据", Toast.LENGTH_SHORT).show();
			chb.setChecked(true);
			columnShownMap.put(typeChange.object2Integer(chb.getTag()), true);
		} else {
			setChartDataChanged();
		}
	}

	/**
	 * 刷新图表数据
	 */
	private void setChartDataChanged() {

		// Both bar charts receive the same BarData object, and the pie gets its own data. Clearing
		// the pie highlight drops a highlight that could point at a slice index that has changed.
		BarData barData = getBarData();
		mHorBarChart.setData(barData);
		mHorBarChart.invalidate();

		mVerBarChart.setData(barData);
		mVerBarChart.invalidate();

		PieData pieData = getPieData();
		mPieChart.setData(pieData);
		mPieChart.highlightValues(null);
		mPieChart.invalidate();
	}

	/**
	 * 设置表格列表的适配器
	 * 
	 * @param list
	 */
	private void setListViewAdapter(List<HashMap<String, Object>> list) {
		// An empty list leaves any earlier adapter in place.
		if (list == null || list.size() == 0) {
			return;
		}
		adapter = new StatisticsDetailTableListViewAdapter(mContext, list);
		adapter.setOnCheckBoxChangedListener(new StatisticsDetailTableListViewAdapter.OnCheckBoxChangedListener() {

			@Override
			public void OnCheckBoxChanged(int position, boolean isChecked) {
				// 如果是饼图，时采用的是单选模式
				if (isPieChart) {
					// In pie mode every row is switched off first, so only the clicked row can
					// remain. Example: with four rows and row 0 shown, checking row 2 gives
					// {F,F,T,F}. changePieChartDat updates the adapter's own checkbox state to
					// match.
					for (int i = 0; i < rowShownMap.size(); i++) {
						rowShownMap.put(i, false);
					}
					adapter.changePieChartDat(position);

				}

				// Outside pie mode only the clicked row changes. Rows have no minimum, so with
				// every row off getBarData yields no data sets.
				rowShownMap.put(position, isChecked);
				setChartDataChanged();
			}
		});
		// Opens the same explanation screen as the header help icon, with the id and name supplied
		// by the adapter.
		adapter.setOnHelpClickListener(new StatisticsDetailTableListViewAdapter.OnHelpClickListener() {
			@Override
			public void onHelpClickListener(String id, String name) {
				Intent intent = new Intent(context, TitleExplainActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("name", name);
				startActivity(intent);

			}
		});

		// A tap on a data cell asks the server for that cell's source. The reply is shown by
		// showDataDialog.
		adapter.setOnDataItemClickListener(new StatisticsDetailTableListViewAdapter.OnDataItemClickListener() {

			@Override
			public void onDataItemClicked(String id) {
				getContentItemData(id);
			}
		});
		listView.setAdapter(adapter);
	}

	/**
	 * 显示对话框
	 * 
	 * @param title
	 * @param content
	 * @param explain
	 */
	private void showDataDialog(String title, String content, String explain) {

		// Fills the source dialog with the book name, report name and remark from a CODE_ITEM_DATA
		// reply.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_statistics_data, null);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(content);
		TextView tv_explain = (TextView) view.findViewById(R.id.tv_explain);
		tv_explain.setText(explain);

		Dialog dialog = new Dialog(context, R.style.custom_loading_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.show();
	}

	/**
	 * 增加头部信息
	 * 
	 * @param list
	 */
	private void addHeadItemView(List<HashMap<String, Object>> list) {
		// An empty column list hides the whole table block, not only the header.
		if (list == null || list.size() == 0) {
			line_table.setVisibility(View.INVISIBLE);
			return;
		}

		// Only "column", "indicatorId" and "hasDirector" are copied, each as a string, for the
		// header builder.
		List<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("column", typeChange.object2String(list.get(i).get(
					"column")));
			map.put("indicatorId", typeChange.object2String(list.get(i).get(
					"indicatorId")));
			map.put("hasDirector", typeChange
					.object2String(list.get(i).get(
							"hasDirector")));
			itemList.add(map);
		}

		LinearLayout line_table_head_item = (LinearLayout) findViewById(R.id.line_table_head_item);
		addHeadItemView(line_table_head_item, itemList);
	}

	private void addHeadItemView(LinearLayout layout,
			List<HashMap<String, String>> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		if (layout != null) {
			// Old header cells are cleared so that a reload does not append a second set of cells.
			layout.removeAllViews();
		}
		LayoutInflater inflater = LayoutInflater.from(mContext);

		for (int i = 0; i < list.size(); i++) {
			View view = inflater.inflate(
					R.layout.activity_chart_statistics2_table_first_row_item,
					null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText(list.get(i).get("column"));

			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			// The tag is the column index, read back in setChartDataChanged(CheckBox) as the
			// columnShownMap key.
			checkBox.setTag(i);
			checkBox.setChecked(true);
			checkBox.setOnClickListener(this);
			ImageView img_next = (ImageView) view.findViewById(R.id.img_next);
			// Only the exact string "true" shows the drill-down arrow. Its two tags carry the
			// indicator id and a fixed query path, which onClick passes to startNext.
			if ("true".equals(list.get(i).get(
					"hasDirector"))) {
				img_next.setVisibility(View.VISIBLE);
				img_next.setTag(R.id.tag_first, list.get(i).get("indicatorId"));
				img_next.setTag(R.id.tag_second,
						"modules/query/mobileDirectorQuery");
				img_next.setOnClickListener(this);
			} else {
				img_next.setVisibility(View.INVISIBLE);
			}

			ImageView img_help = (ImageView) view.findViewById(R.id.img_help);
			// onClick reads the help icon's tags back as the id and name for TitleExplainActivity.
			img_help.setTag(R.id.tag_first, list.get(i).get("indicatorId"));
			img_help.setTag(R.id.tag_second, list.get(i).get("column"));
			img_help.setOnClickListener(this);
			layout.addView(view);
		}

	}

	/**
	 * 处理返回的字符串数据
	 */
	private void dealResultData(String statisticsDataJsonStr) {

		// A null string is ignored without any message.
		if (statisticsDataJsonStr != null) {
			HashMap<String, Object> map;
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				// Jackson parses the whole response into a map. Status "T" carries the payload
				// under "data", and "F" carries an error under "message". Any other or missing
				// status changes nothing.
				map = (HashMap<String, Object>) objectMapper.readValue(statisticsDataJsonStr, Map.class);
				if (map.containsKey("status")
						&& "T".equals(map.get("status"))) {
					// The field is replaced only on success, so insertToDB always saves the last
					// successful response.
					this.statisticsDataJsonStr = statisticsDataJsonStr;
					setResultData((HashMap<String, Object>) map.get("data"));
				} else if (map.containsKey("status")
						&& "F".equals(map.get("status"))) {

					Toast.makeText(
							context,
							getResources().getString(
									R.string.msg_control_net_err)
									+ ":" + map.get("message"),
							Toast.LENGTH_SHORT).show();

				}

			} catch (JsonParseException e) {
				// Parse errors are only printed. The screen keeps whatever it showed before.
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 设置数据
	 * 
	 * @param map
	 */
	private void setResultData(HashMap<String, Object> map) {
		// Without an indicator list the table is hidden and the fee fields are not updated.
		if (map == null || !map.containsKey("indicatorList")
				|| map.get("indicatorList") == null) {
			line_table.setVisibility(View.INVISIBLE);
			return;
		}
		fee = typeChange.object2String(map.get("fee"));
		singlefee = typeChange.object2String(map.get("singlefee"));

		// The buy button is shown only when the fee converts to a non-zero float. Its click opens
		// the payment chooser through onClick.
		if (typeChange.object2Float(map.get("fee")) != 0) {
			tv_ok.setVisibility(View.VISIBLE);
			tv_ok.setText("丨 购买 ");
			tv_ok.setOnClickListener(this);
		} else {
			tv_ok.setVisibility(View.INVISIBLE);
		}

		statisticsDataList = (List<HashMap<String, Object>>) map
				.get("indicatorList");
		if (statisticsDataList == null || statisticsDataList.size() == 0) {
			return;

		}
		// The list returned by DataConvert replaces the raw server list.
		statisticsDataList = DataConvert.getInstance()
				.convertStatisticsDataList(statisticsDataList);

		if (statisticsDataList != null && statisticsDataList.size() > 0) {
			// Each column cell has an "indicator" value, used for bar x labels, and a "column"
			// value, used for header titles and pie labels.
			statisticsDateDataList = (List<HashMap<String, Object>>) statisticsDataList
					.get(0).get("dataList");

			// The selection maps must be built before the charts are drawn: initStatisticsData
			// fills columnShownMap and rowShownMap, then calls setChartDataChanged, which reads
			// them.
			initStatisticsData(statisticsDataList);
			// The adapter and the header are rebuilt from the same lists that the charts were just
			// drawn from.
			setListViewAdapter(statisticsDataList);
			addHeadItemView(statisticsDateDataList);
			// After the table is rebuilt, the view scrolls back to the top.
			scrollView.smoothScrollTo(0, 0);
			scrollView.scrollTo(0, 0);
		} else {
			line_table.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 得到图表数据
	 * 
	 * @return
	 */
	private BarData getBarData() {
		if (statisticsDataList == null || statisticsDataList.size() == 0) {
			// 如果统计数据集合是null，则返回null

			return null;
		}
		// xVals表示条目的名称
		List<String> xVals = new ArrayList<String>();

		List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

		int i, j, jj;

		List<HashMap<String, Object>> times;

		// X labels are added only for shown columns and keep their column order.
		if (statisticsDateDataList != null) {
			/*
			 * 根据时间补充表头
			 */
			for (i = 0; i < statisticsDateDataList.size(); i++) {
				// columnShownMap is keyed by column index, matching the CheckBox tag set in
				// addHeadItemView. It must already hold every index from 0 to the column count
				// minus 1, or the unboxing here fails.
				if (columnShownMap.get(i) == true) {
					xVals.add(typeChange.object2String(statisticsDateDataList
							.get(i).get("indicator")));
				}
			}
		}

		/*
		 * 根据几类数据来循环，循环结束，相当于添加y轴数据结束
		 */
		for (i = 0; i < statisticsDataList.size(); i++) {
			// rowShownMap holds the row (indicator) selection, keyed by the row's position in
			// statisticsDataList. Unchecked rows get no data set at all.
			if (rowShownMap.get(i) == false) {
				continue;
			}

			List<BarEntry> yVals = new ArrayList<BarEntry>();

			times = (List<HashMap<String, Object>>) statisticsDataList.get(i)
					.get("dataList");
			if (statisticsDateDataList != null) {
				// jj packs the shown columns into consecutive x positions so that they line up
				// with xVals. Example: with four columns and column 1 hidden, j=0 goes to 0, j=1
				// is skipped, j=2 goes to 1 and j=3 goes to 2. A row with fewer cells than the
				// header just ends early.
				for (j = 0, jj = 0; j < statisticsDateDataList.size(); j++) {

					if (columnShownMap.get(j) == false || times.size() <= j) {
						continue;
					}
					// Each cell's "data" value, converted to a float, becomes the bar height.
					yVals.add(new BarEntry(typeChange.object2Float(times.get(j)
							.get("data")), jj));
					jj++;

				}
			}

			// The legend label for each data set is the row's "indicator".
			BarDataSet barDataSet = new BarDataSet(yVals,
					typeChange.object2String(statisticsDataList.get(i).get(
							"indicator")));

			// The colour comes from the row index, not from the row's place among shown rows, so a
			// row keeps its colour when other rows are hidden.
			barDataSet
					.setColor(chartColors.get(i % chartColors.size()).intValue());
			// 设置正常的条目的柱状图之间的距离占比
			barDataSet.setBarSpacePercent(15);
			// 设置不绘制柱子上面的值
			barDataSet.setDrawValues(false);
			dataSets.add(barDataSet);

		}

		// All data sets share the one list of x labels.
		return new BarData(xVals, dataSets);
	}

	/**
	 * 得到饼图数据
	 * 
	 * @return
	 */
	private PieData getPieData() {
		if (statisticsDataList == null || statisticsDataList.size() == 0) {
			// 如果统计数据集合是null，则返回null

			return null;
		}
		List<String> xVals = new ArrayList<String>();

		int i, j, jj;
		PieDataSet pieDataSet = null;
		if (statisticsDateDataList != null) {
			/*
			 * 根据时间补充表头
			 */
			for (i = 0; i < statisticsDateDataList.size(); i++) {
				if (columnShownMap.get(i) == true) {
					String indicator = typeChange
							.object2String(statisticsDateDataList.get(i).get(
									"column"));
					xVals.add(indicator);
				}
			}
		}
		// 只取第一个选中的数据
		for (i = 0; i < statisticsDataList.size(); i++) {

			if (rowShownMap.get(i) == false) {
				continue;
			}
			List<Entry> yVals = new ArrayList<Entry>();
			List<HashMap<String, Object>> times = (List<HashMap<String, Object>>) statisticsDataList
					.get(i).get("dataList");

			if (statisticsDateDataList != null) {
				for (j = 0, jj = 0; j < statisticsDateDataList.size(); j++) {

					// This uses the same compacting jj as the bar data, so slice indexes match the
					// filtered labels in xVals; a shorter row gets fewer slices.
					if (columnShownMap.get(j) == false || times.size() <= j) {
						continue;
					}
					yVals.add(new BarEntry(typeChange.object2Float(times.get(j)
							.get("data")), jj));
					jj++;

				}
			}

			String indicator = typeChange.object2String(statisticsDataList.get(
					i).get("indicator"));
			// If no row is shown, pieDataSet stays null when the PieData is built.
			pieDataSet = new PieDataSet(yVals, indicator);
			pieDataSet.setDrawValues(true);
			pieDataSet.setSliceSpace(0f);
			pieDataSet.setSelectionShift(0f);
			// Slices take colours from the whole palette in order, starting at the first entry.
			pieDataSet.setColors(chartColors);
			break;
		}

		// 构建一个PieData
		return new PieData(xVals, pieDataSet);
	}

	/**
	 * The palette is five ColorTemplate arrays in a fixed order, then holo blue. The same order is
	 * used for bar sets and pie slices.
	 */
	private ArrayList<Integer> initChartColor() {
		ArrayList<Integer> colors = new ArrayList<Integer>();

		for (int c : ColorTemplate.VORDIPLOM_COLORS) {
			colors.add(c);
		}

		for (int c : ColorTemplate.JOYFUL_COLORS) {
			colors.add(c);
		}

		for (int c : ColorTemplate.COLORFUL_COLORS) {
			colors.add(c);
		}

		for (int c : ColorTemplate.LIBERTY_COLORS) {
			colors.add(c);
		}

		for (int c : ColorTemplate.PASTEL_COLORS) {
			colors.add(c);
		}

		colors.add(ColorTemplate.getHoloBlue());

		return colors;
	}

	/**
	 * 插入到数据库中
	 */
	private void insertToDB() {
		// Nothing is saved until some response has been loaded.
		if (statisticsDataJsonStr == null
				|| statisticsDataJsonStr.length() == 0) {
			return;
		}
		// Saves the whole JSON response together with the query parameters that produced it.
		ContentValues contentValues = new ContentValues();
		contentValues.put("address", str_address);
		contentValues.put("content", statisticsDataJsonStr);
		contentValues.put("dateType", str_timeType);
		contentValues.put("startTimeCode", str_startTime);
		contentValues.put("startTimeName", str_startTimeName);
		contentValues.put("endTimeCode", str_endTime);
		contentValues.put("endTimeName", str_endTimeName);
		contentValues.put("indicatorId", str_indicatorId);
		contentValues.put("indicatorName", str_indicatorName);
		contentValues.put("yearbookId", str_yearbookId);
		contentValues.put("yearbookName", str_yearName);
		dbManager.insert("collect", null, contentValues);

	}

	/**
	 * 发送请求进行余额支付
	 */
	private void payByBalance(String no, String price) {
		// The second step of balance payment. The orderno and fee come from the PAYMODE_YUE order
		// reply, and the result returns under PAYMODE_YUE_RESULT.
		String url = MyApplication.IPCONFIG + "modules/query/mobileBalanceBuy";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderno", no));
		params.add(new BasicNameValuePair("orderprice", price));
		params.add(new BasicNameValuePair("UID", UserInfoUtils.getInstance()
				.getUserInfo().getUserid()));
		showLoadingDialog(context);
		getMapData(url, params, PAYMODE_YUE_RESULT);

	}

	/**
	 * 得到支付的信息
	 * 
	 * @param tag
	 */
	private void getPayInfo(int tag) {
		String url = MyApplication.IPCONFIG + "modules/query/mobileUserOrder";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The order JSON from getOrderData is sent with a weizfb code for each mode: WeChat "1",
		// Alipay "2", balance "3". The reply comes back to getMapDataBack with the same tag.
		params.add(new BasicNameValuePair("orderdetail", getOrderData()));
		if (tag == PAYMODE_WEIXIN) {
			params.add(new BasicNameValuePair("weizfb", "1"));
		}
		if (tag == PAYMODE_ZHIFUBAO) {
			params.add(new BasicNameValuePair("weizfb", "2"));
		}
		if (tag == PAYMODE_YUE) {
			params.add(new BasicNameValuePair("weizfb", "3"));
		}
		showLoadingDialog(context);
		getMapData(url, params, tag);
	}

	/**
	 * 获取数据来源
	 * 
	 * @param id
	 */
	private void getContentItemData(String id) {
		// A null or empty id is ignored, and no loading dialog is shown.
		if (id == null || id.length() < 1) {
			return;
		}
		String url = MyApplication.IPCONFIG + "modules/query/Origin";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("historyId", id));
		showLoadingDialog(context);
		// This goes through sendDataToServier, so the reply arrives in getMapDataBackFromSend and
		// not in getMapDataBack.
		sendDataToServier(url, params, CODE_ITEM_DATA);
	}

	/**
	 * 得到购买参数信息
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String getOrderData() {
		String result = "";
		OrderEntity orderEntity = new OrderEntity();
		Date date = new Date();
		// The order number is the current time in milliseconds, formatted as a 17-digit string.
		// Two orders made in the same millisecond would get the same number.
		SimpleDateFormat dFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String orderNO = dFormat.format(date);

		List<OrderItem> orderItems = new ArrayList<OrderItem>();

		int i, j;
		List<HashMap<String, Object>> items;
		// Every cell whose "ispay" is the string "true" in every row is included, whatever the
		// checkbox selection. Each one becomes an item carrying its column name and obcid.
		for (i = 0; i < statisticsDataList.size(); i++) {
			items = (List<HashMap<String, Object>>) statisticsDataList.get(i)
					.get("dataList");
			for (j = 0; j < items.size(); j++) {
				if ("true".equals(typeChange.object2String(items.get(j).get(
						"ispay")))) {
					OrderItem orderItem = new OrderItem();
					orderItem
							.setName(typeChange.object2String(items.get(j).get(
									"column")));
					orderItem.setObcid(typeChange.object2String(items.get(j)
							.get("obcid")));

					orderItems.add(orderItem);
				}
			}
		}
		orderEntity.setOrderno(orderNO);
		// The order price is the total fee string from the response, and singlefee is carried
		// alongside it.
		orderEntity.setOrderprice(fee);
		orderEntity.setSinglefee(singlefee);

		orderEntity.setUserid(UserInfoUtils.getInstance().getUserInfo()
				.getUserid());

		orderEntity.setList(orderItems);
		// If serialization fails, the order detail sent is the empty string.
		try {
			ObjectMapper objectMapper = new ObjectMapper(); // jackson
			result = objectMapper.writeValueAsString(orderEntity);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 设置布局的变换
	 * 
	 * @param dataType
	 */
	private void setChartLayoutChange(int dataType) {
		// Every icon is first reset to its "selected" drawable and every chart hidden. Then only
		// the chosen layout gets its "normal" drawable and its chart made visible. Form mode shows
		// no chart, only the table.
		form_iv.setBackgroundResource(R.drawable.ic_form_selected);
		verbar_iv.setBackgroundResource(R.drawable.ic_column_selected);
		horbar_iv.setBackgroundResource(R.drawable.ic_bar_selected);
		pie_iv.setBackgroundResource(R.drawable.ic_pie_selected);

		mVerBarChart.setVisibility(View.GONE);
		mHorBarChart.setVisibility(View.GONE);
		mPieChart.setVisibility(View.GONE);

		index = dataType;
		switch (dataType) {
		case Constans.DataType.DATA_TYPE_FORM:
			form_iv.setBackgroundResource(R.drawable.ic_form_normal);
			break;
		case Constans.DataType.DATA_TYPE_HORBAR:
			horbar_iv.setBackgroundResource(R.drawable.ic_bar_normal);
			mHorBarChart.setVisibility(View.VISIBLE);
			break;
		case Constans.DataType.DATA_TYPE_VERBAR:
			verbar_iv.setBackgroundResource(R.drawable.ic_column_normal);
			mVerBarChart.setVisibility(View.VISIBLE);
			break;
		case Constans.DataType.DATA_TYPE_PIE:
			pie_iv.setBackgroundResource(R.drawable.ic_pie_normal);
			mPieChart.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	/**
	 * 收藏
	 */
	private void collect() {
		// With no data loaded, the network error text is shown and nothing is saved.
		if (statisticsDataList == null || statisticsDataList.size() == 0) {
			Toast.makeText(mContext, getResources().getString(R.string.msg_control_net_err), Toast.LENGTH_SHORT).show();
			return;
		}
		insertToDB();
		// Once the item is saved, the collect row stops taking clicks, so a second tap cannot
		// insert it again.
		line_collect.setClickable(false);
		tv_collect.setText(getResources().getString(R.string.detail_collected));
		img_collect.setImageResource(R.drawable.shoucang);
	}

	/**
	 * 分享
	 */
	private void share() {
		// Shares with all four arguments empty.
		new ShareUtils(context).share("", "", "", "");
	}

	/**
	 * 设置饼状图的数据源
	 */
	private void initPieCharData() {
		// rowShownMap is null until data has loaded, so switching to pie before then leaves the
		// selection untouched.
		if (rowShownMap == null) {
			return;
		}
		// Keeps only the first shown row and switches off every row after it. Example: {F,T,T,F}
		// becomes {F,T,F,F}. If no row is shown, nothing changes.
		boolean hasChecked = false;
		for (int i = 0; i < rowShownMap.size(); i++) {
			if (hasChecked == true) {
				rowShownMap.put(i, false);
				continue;
			}
			if (rowShownMap.get(i) == true) {
				hasChecked = true;
			}
		}

	}

	/**
	 * 跳转到下个界面
	 * 
	 * @param indicatorId
	 */
	private void startNext(String indicatorId, String url) {
		// This page keeps its own indicator id and opens a new instance of the same activity for
		// the given one. No EXTRADATA is passed, so the new page always fetches its data.
		Intent intent = new Intent(context, ChartStatistics2Activity.class);
		intent.putExtra(ChartStatistics2Activity.ADDRESS, str_address);

		// Only the indicator id and the URL differ from this page. The parent's indicator name and
		// query range are passed on unchanged.
		intent.putExtra(INDICATORID, indicatorId);
		intent.putExtra(INDICATORNAME, str_indicatorName);
		intent.putExtra(YEARBOOKID, str_yearbookId);
		intent.putExtra(YEARBOOKNAME, str_yearName);
		intent.putExtra(TIMETYPE, str_timeType);
		intent.putExtra(STARTTIME, str_startTime);
		intent.putExtra(STARTTIMENAME, str_startTimeName);
		intent.putExtra(ENDTIME, str_endTime);
		intent.putExtra(ENDTIMENAME, str_endTimeName);
		intent.putExtra(EXTRAURL, url);
		startActivity(intent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Data is refetched after an Alipay success code pair, or after request 0 returns result
		// 1. Request code 0 is the one used to start the WeChat activity.
		if ((AlipayPayActivity.REQUST_AlipayPay == requestCode && AlipayPayActivity.RESULT_AlipayPay == resultCode)
				|| (requestCode == 0 && 1 == resultCode)) {

			refreshData();
		}
	}

	@Override
	public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
		// A null reply is ignored silently for every tag.
		if (map == null) {
			return;
		}

		Intent intent;
		switch (tag) {
		// The balance order reply supplies orderno and fee, which start the second request.
		case PAYMODE_YUE:
			payByBalance(typeChange.object2String(map.get("orderno")),
					typeChange.object2String(map.get("fee")));
			break;
		// Shows the server's "information" text, then reloads the data to reflect the purchase.
		case PAYMODE_YUE_RESULT:
			Toast.makeText(mContext,
					typeChange.object2String(map.get("information")),
					Toast.LENGTH_LONG).show();
			refreshData();
			break;
		case PAYMODE_WEIXIN:
			// Passes the signing fields from the order reply as extras. Request code 0 matches the
			// check in onActivityResult.
			intent = new Intent(mContext, WXPayEntryActivity.class);
			intent.putExtra("APPID", typeChange.object2String(map.get("APPID")));
			intent.putExtra("ERROEMESSAGE",
					typeChange.object2String(map.get("ERROEMESSAGE")));
			intent.putExtra("NONCESTR",
					typeChange.object2String(map.get("NONCESTR")));
			intent.putExtra("PACKAGE",
					typeChange.object2String(map.get("PACKAGE")));
			intent.putExtra("PARTNERID",
					typeChange.object2String(map.get("PARTNERID")));
			intent.putExtra("PREPAYID",
					typeChange.object2String(map.get("PREPAYID")));
			intent.putExtra("SIGN", typeChange.object2String(map.get("SIGN")));
			intent.putExtra("TIMESTAMP",
					typeChange.object2String(map.get("TIMESTAMP")));
			startActivityForResult(intent, 0);
			break;
		case PAYMODE_ZHIFUBAO:
			// The Alipay screen gets the order number, notify URL and fee from the reply, with
			// fixed name and detail text.
			intent = new Intent(context, AlipayPayActivity.class);
			intent.putExtra("tradeNo",
					typeChange.object2String(map.get("orderno")));
			intent.putExtra("notifyUrl",
					typeChange.object2String(map.get("urlnotify")));
			intent.putExtra("price", typeChange.object2String(map.get("fee")));
			intent.putExtra("name", "数据统计");
			intent.putExtra("detail", "数据统计");
			startActivityForResult(intent, AlipayPayActivity.REQUST_AlipayPay);
			break;
		default:
			break;
		}

	}

	@Override
	public void getMapDataBackFromSend(
			HashMap<String, Object> map, Integer tag) {
		// Only CODE_ITEM_DATA replies are handled here, so a null map shows a failure toast.
		switch (tag) {
		case CODE_ITEM_DATA:
			if (map == null) {
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
				return;
			}
			if (map.containsKey("status")
					&& "T".equals(map.get("status"))) {
				showDataDialog(
						typeChange.object2String(map
								.get("bookName")),
						typeChange.object2String(map
								.get("reportName")),
						typeChange.object2String(map
								.get("dataremark")));

			} else if (map.containsKey("status")
					&& "F".equals(map.get("status"))) {
				Toast.makeText(mContext, typeChange.object2String(map.get("message")), Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;

		}

	}

	/**
	 * All three charts register this activity as their value listener, but nothing happens when a
	 * value is selected.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
	}

	@Override
	public void onNothingSelected() {
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id. Every header checkbox shares R.id.checkBox and is told apart by
		// its tag.
		switch (v.getId()) {
		case R.id.form_iv:
			// Leaving pie mode does not restore the rows that pie mode switched off.
			isPieChart = false;
			setChartLayoutChange(Constans.DataType.DATA_TYPE_FORM);
			break;
		case R.id.verbar_iv:
			isPieChart = false;
			setChartLayoutChange(Constans.DataType.DATA_TYPE_VERBAR);
			break;
		case R.id.horbar_iv:
			isPieChart = false;
			setChartLayoutChange(Constans.DataType.DATA_TYPE_HORBAR);
			break;
		case R.id.pie_iv:
			// The order matters here. The adapter's checkboxes and rowShownMap are first reduced
			// to a single row, then the chart data is rebuilt from that, and only then is the pie
			// shown.
			isPieChart = true;
			if (adapter != null) {
				adapter.initPieChartData();
			}
			initPieCharData();
			setChartDataChanged();
			setChartLayoutChange(Constans.DataType.DATA_TYPE_PIE);
			break;
		// The pay mode list opens here, and the user's choice arrives in the listener set in
		// initPayInfo.
		case R.id.tv_ok:
			customDialog.showListDialogWithTitle(context, payModeList,
					"CODENAME", "支付方式", "payMode");
			break;
		case R.id.line_collect:
			collect();
			break;
		case R.id.line_share:
			share();
			break;
		case R.id.img_help:
			// Reads back the indicator id and column name that addHeadItemView stored on the help
			// icon.
			String id = typeChange.object2String(v.getTag(R.id.tag_first));
			String name = typeChange.object2String(v.getTag(R.id.tag_second));
			Intent intent = new Intent(context, TitleExplainActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			startActivity(intent);
			break;
		case R.id.img_next:// 下一层数据
			String indicatorId = typeChange
					.object2String(v.getTag(R.id.tag_first));
			String url = typeChange.object2String(v.getTag(R.id.tag_second));
			startNext(indicatorId, url);
			break;
		case R.id.checkBox:
			CheckBox checkBox = (CheckBox) v;
			setChartDataChanged(checkBox);
			break;
		default:
			break;
		}

	}
}
