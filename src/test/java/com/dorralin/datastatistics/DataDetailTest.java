/*
 * Tests the statistics query flow on top of the AppTestBase helpers: the filter screen that builds
 * a query, the detail page with its table and charts, and the explanation, source and drill-down
 * views. It also covers collecting queries, sharing, buying withheld cells, the two pay screens
 * and the chart demo. Most tests sign in or register a user against the server, then open a screen
 * and drive its views with clicks. Each test waits on the main looper for answers that arrive
 * asynchronously. Results from child screens are handed back by hand with receiveResult, using the
 * same intent that getNextStartedActivity returned. The @After hook puts the static pay answers
 * back to unpaid, so test order does not matter.
 */
package com.dorralin.datastatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorralin.datastatistics.activity.chart.ChartStatistics2Activity;
import com.dorralin.datastatistics.activity.chart.ChartStatisticsActivity;
import com.dorralin.datastatistics.activity.main.MainActivity;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.statistics.AddressListActivity;
import com.dorralin.datastatistics.activity.statistics.DateSelectActivity;
import com.dorralin.datastatistics.activity.statistics.StatisticsFilterActivity;
import com.dorralin.datastatistics.activity.statistics.TitleExplainActivity;
import com.dorralin.datastatistics.activity.statistics.YearbookListActivity;
import com.dorralin.datastatistics.alipay.AlipayPayActivity;
import com.dorralin.datastatistics.db.DBManager;
import com.dorralin.datastatistics.wxapi.WXPayEntryActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class DataDetailTest extends AppTestBase {

	/**
	 * Runs after every test, because payScreensAnswerPaidOnlyWhenTold sets the PayTask and
	 * WXAPIFactory answers to paid and they are static; otherwise later purchases in
	 * buyWithheldCells would succeed.
	 */
	@After
	public void unpaid() {
		PayTask.setAnswerPaid(false);
		WXAPIFactory.setAnswerPaid(false);
	}

	/**
	 * indicatorName is filled with the id itself; the header titles the tests check come from the
	 * loaded data, not from this extra.
	 */
	private static Intent query(String indicatorId, String area, String start, String end) {
		return withExtras(ChartStatistics2Activity.class, "indicatorId", indicatorId, "indicatorName", indicatorId,
				"address", area, "startTime", start, "endTime", end);
	}

	/** Opens the detail page and waits for its table. */
	private static ChartStatistics2Activity detail(Intent intent, final int rows) {
		// start runs the whole lifecycle, but the table is filled asynchronously, so the adapter
		// can still be null here.
		final ChartStatistics2Activity page = start(ChartStatistics2Activity.class, intent);
		// The wait passes only at the exact row count; a page that loads a different number of
		// rows times out after 15 s instead of passing early.
		waitFor(rows + " table rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListAdapter a = ((ListView) page.findViewById(R.id.listView)).getAdapter();
				return a != null && a.getCount() == rows;
			}
		});
		return page;
	}

	private static LinearLayout header(Activity page) {
		return (LinearLayout) page.findViewById(R.id.line_table_head_item);
	}

	/** The cells of one table row. */
	private static LinearLayout cells(ChartStatistics2Activity page, int row) {
		ListView list = (ListView) page.findViewById(R.id.listView);
		// A fresh row view is built from the adapter on every call, so it reflects the adapter's
		// current data rather than a view already on screen.
		return (LinearLayout) list.getAdapter().getView(row, null, list).findViewById(R.id.line_item);
	}

	/** Picks a year in the year dialog. */
	private static void pickYear(int year) {
		// Reads the latest AlertDialog, so it must be called right after the click that opens the
		// year dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) dialog.findViewById(R.id.numberPicker1)).setValue(year);
		confirm(dialog);
	}

	/** Presses the dialog's positive button; its answer arrives through the main looper. */
	private static void confirm(AlertDialog dialog) {
		// idle is needed because the listener's effect is posted to the main looper; without it,
		// the asserts right after a confirm would see the old state.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** J17: yearbook, time range and area are chosen in turn; each missing choice is refused. */
	@Test
	public void filter() throws Exception {
		// Starts with no yearbook, time or area chosen. The first OK press is refused on the start
		// time, which shows the time check runs before the area check.
		StatisticsFilterActivity filter = start(StatisticsFilterActivity.class,
				withExtras(StatisticsFilterActivity.class, "indicatorId", "i1", "indicatorName", "国内生产总值"));
		View ok = filter.findViewById(R.id.head).findViewById(R.id.tv_ok);
		ok.performClick();
		assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());

		click(filter, R.id.tv_yearbook);
		// getNextStartedActivity consumes the intent, and that same intent is passed to
		// receiveResult so the filter can match the request.
		Intent yearbookIntent = shadowOf(filter).getNextStartedActivity();
		YearbookListActivity yearbooks = follow(yearbookIntent);
		ListView list = (ListView) yearbooks.findViewById(R.id.listView);
		waitFor("yearbooks", () -> list.getAdapter() != null);
		// Picking row 0 sets the yearbook list's result; the filter sees it only once
		// receiveResult hands it over.
		list.performItemClick(null, 0, 0);
		shadowOf(filter).receiveResult(yearbookIntent, shadowOf(yearbooks).getResultCode(),
				shadowOf(yearbooks).getResultIntent());
		assertEquals("中国统计年鉴", ((TextView) filter.findViewById(R.id.tv_yearbook)).getText().toString());

		click(filter, R.id.tv_time);
		// Row 0 of the time-type dialog leads to the date screen with type "Y", which is asserted
		// next.
		pickFromDialog(0);
		Intent dateIntent = shadowOf(filter).getNextStartedActivity();
		assertEquals("Y", dateIntent.getStringExtra("type"));
		DateSelectActivity dates = follow(dateIntent);
		click(dates, R.id.tv_startTime);
		// Each pickYear must follow its own click, since the year dialog is read as the latest
		// AlertDialog.
		pickYear(2012);
		click(dates, R.id.tv_endTime);
		pickYear(2014);
		assertEquals("2014年", ((TextView) dates.findViewById(R.id.tv_endTime)).getText().toString());
		// The date screen's OK sets the result that is passed back on the next line.
		dates.findViewById(R.id.head).findViewById(R.id.tv_ok).performClick();
		shadowOf(filter).receiveResult(dateIntent, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
		ok.performClick();
		// With time now set, the refusal moves on to the missing area.
		assertEquals("地区不能为空", ShadowToast.getTextOfLatestToast());

		click(filter, R.id.tv_address);
		Intent areaIntent = shadowOf(filter).getNextStartedActivity();
		AddressListActivity areas = follow(areaIntent);
		((EditText) areas.findViewById(R.id.clearEditText)).setText("北");
		// A one-character search is refused before any request, so no list is waited for.
		click(areas, R.id.tv_search);
		assertEquals("至少输入两个字", ShadowToast.getTextOfLatestToast());
		((EditText) areas.findViewById(R.id.clearEditText)).setText("北京");
		click(areas, R.id.tv_search);
		ListView areaList = (ListView) areas.findViewById(R.id.listView);
		// The search answer arrives asynchronously, so the adapter is polled before tapping its
		// first row.
		waitFor("areas", () -> areaList.getAdapter() != null);
		areaList.performItemClick(null, 0, 0);
		shadowOf(filter).receiveResult(areaIntent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());

		ok.performClick();
		// With all three choices made, OK starts the detail page carrying the area code, both
		// years, the time type and the yearbook id.
		Intent query = shadowOf(filter).getNextStartedActivity();
		assertEquals(ChartStatistics2Activity.class.getName(), query.getComponent().getClassName());
		assertEquals("110000", query.getStringExtra("address"));
		assertEquals("2012", query.getStringExtra("startTime"));
		assertEquals("2014", query.getStringExtra("endTime"));
		assertEquals("Y", query.getStringExtra("timeType"));
		assertEquals("y1", query.getStringExtra("yearbookId"));
	}

	/** J18: the table, both bar charts and the pie; row and column boxes filter them, one always stays. */
	@Test
	public void dataDetailChartsAndBoxes() {
		signIn(DEMO_TEL, DEMO_PASSWORD);
		// 2014 to 2016 gives three rows; the header holds four columns, and the cell checked is
		// the first value of the second row.
		ChartStatistics2Activity page = detail(query("i1", "000000", "2014", "2016"), 3);
		assertEquals(4, header(page).getChildCount());
		assertEquals("第一产业增加值(单位：亿元)",
				((TextView) header(page).getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("632392.8", ((TextView) cells(page, 1).getChildAt(0)).getText().toString());

		// The horizontal chart has one data set per row (3), while the vertical chart has one x
		// value per column (4).
		click(page, R.id.horbar_iv);
		HorizontalBarChart hor = (HorizontalBarChart) page.findViewById(R.id.hor_bar_chart);
		assertEquals(View.VISIBLE, hor.getVisibility());
		assertEquals(3, hor.getData().getDataSetCount());
		click(page, R.id.verbar_iv);
		assertEquals(View.GONE, hor.getVisibility());
		BarChart ver = (BarChart) page.findViewById(R.id.ver_bar_chart);
		assertEquals(4, ver.getData().getXVals().size());

		// a column box hides its bars; the last column left can't be unticked
		for (int c = 0; c < 4; c++) {
			// Ticks off all four column boxes in order: the first three are removed, and the
			// fourth is refused with a toast and stays checked, leaving one x value.
			header(page).getChildAt(c).findViewById(R.id.checkBox).performClick();
		}
		assertEquals("至少选择一个数据", ShadowToast.getTextOfLatestToast());
		assertTrue(((CheckBox) header(page).getChildAt(3).findViewById(R.id.checkBox)).isChecked());
		assertEquals(1, ver.getData().getXVals().size());

		// a row box hides that year's bars
		ListView list = (ListView) page.findViewById(R.id.listView);
		// Unticking row 0 drops that year's data set, so the vertical chart goes from 3 to 2.
		list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox).performClick();
		assertEquals(2, ver.getData().getDataSetCount());

		// the pie shows one row at a time
		click(page, R.id.pie_iv);
		PieChart pie = (PieChart) page.findViewById(R.id.pie_chart);
		assertEquals(View.VISIBLE, pie.getVisibility());
		// With 2014 unticked, the pie shows 2015; a click on row 2's box then moves the pie to
		// 2016.
		assertEquals("2015", pie.getData().getDataSet().getLabel());
		list.getAdapter().getView(2, null, list).findViewById(R.id.checkBox).performClick();
		assertEquals("2016", pie.getData().getDataSet().getLabel());

		// a year lacking one column's value (四川's 2016 has no 第三产业) still gives its pie
		ChartStatistics2Activity gap = detail(query("i1", "510000", "2015", "2016"), 2);
		ListView gapList = (ListView) gap.findViewById(R.id.listView);
		gapList.getAdapter().getView(0, null, gapList).findViewById(R.id.checkBox).performClick();
		click(gap, R.id.pie_iv);
		assertEquals("2016", ((PieChart) gap.findViewById(R.id.pie_chart)).getData().getDataSet().getLabel());
	}

	/** A failed data request leaves the page empty and says so. */
	@Test
	public void dataDetailWithServerDown() {
		signIn(DEMO_TEL, DEMO_PASSWORD);
		// Port 1 on the loopback address refuses connections, so the page's request fails.
		MyApplication.IPCONFIG = "http://127.0.0.1:1/";
		ChartStatistics2Activity page = start(ChartStatistics2Activity.class, query("i1", "000000", "2014", "2016"));
		waitForToast("网络请求失败");
		// The adapter is never set, so the list stays empty instead of showing stale rows.
		assertEquals(null, ((ListView) page.findViewById(R.id.listView)).getAdapter());
	}

	/** J19: a column's help icon opens the indicator's explanation. */
	@Test
	public void indicatorExplanation() throws Exception {
		signIn(DEMO_TEL, DEMO_PASSWORD);
		ChartStatistics2Activity page = detail(query("i2", "110000", "2015", "2016"), 2);
		// Column 0's help icon starts the explanation screen; its title is set at once, but the
		// text arrives later.
		header(page).getChildAt(0).findViewById(R.id.img_help).performClick();
		final TitleExplainActivity explain = follow(shadowOf(page).getNextStartedActivity());
		assertEquals("年末总人口(单位：万人)", ((TextView) explain.findViewById(R.id.tv_title)).getText().toString());
		waitFor("the explanation", () -> ((TextView) explain.findViewById(R.id.tv_explain)).getText().toString()
				.startsWith("年末总人口指"));
	}

	/** J20: a tapped cell shows its data source. */
	@Test
	public void cellSource() {
		signIn(DEMO_TEL, DEMO_PASSWORD);
		ChartStatistics2Activity page = detail(query("i2", "110000", "2015", "2016"), 2);
		// Row 1, child 2 is the cell whose source names the 2016 yearbook and 2016 female
		// population.
		cells(page, 1).getChildAt(2).performClick();
		// The wait checks for tv_explain, so another dialog that is latest at the time is not
		// taken for the source dialog.
		waitFor("the source dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_explain) != null);
		Dialog source = ShadowDialog.getLatestDialog();
		assertEquals("中国人口和就业统计年鉴(2016)", ((TextView) source.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("北京市2016年女性人口(单位：万人)", ((TextView) source.findViewById(R.id.tv_explain)).getText().toString());
	}

	/** J21: a column with sub-indicators drills down into them. */
	@Test
	public void drillDown() {
		signIn(DEMO_TEL, DEMO_PASSWORD);
		ChartStatistics2Activity page = detail(query("i2", "110000", "2015", "2016"), 2);
		// Column 1 has no sub-indicators, so its drill icon is invisible, while column 0's icon
		// drills down.
		assertEquals(View.INVISIBLE, header(page).getChildAt(1).findViewById(R.id.img_next).getVisibility());
		header(page).getChildAt(0).findViewById(R.id.img_next).performClick();
		Intent drill = shadowOf(page).getNextStartedActivity();
		assertEquals("modules/query/mobileDirectorQuery", drill.getStringExtra("extraUrl"));
		// The drilled page loads through the extraUrl and shows two child columns for the same two
		// years.
		ChartStatistics2Activity children = detail(drill, 2);
		assertEquals(2, header(children).getChildCount());
		assertEquals("男性人口(单位：万人)",
				((TextView) header(children).getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		// a page of two chosen indicators still collects both after drilling into the second
		ChartStatistics2Activity two = detail(query("i1,i2", "110000", "2015", "2016"), 2);
		// Child 4 lies in i2's columns, as the started intent's indicatorId shows; collecting
		// afterwards still stores both ids.
		header(two).getChildAt(4).findViewById(R.id.img_next).performClick();
		assertEquals("i2", shadowOf(two).getNextStartedActivity().getStringExtra("indicatorId"));
		click(two, R.id.line_collect);
		assertEquals("i1,i2", DBManager.getInstance().queryBySql("select * from collect", null).get(0).get("indicatorId"));
	}

	/** J22: a query is collected, listed on the collection tab, reopened without network, then deleted. */
	@Test
	public void collectListReopenDelete() throws Exception {
		signIn(DEMO_TEL, DEMO_PASSWORD);
		// the tab is opened while nothing is collected; a pull lists what was collected since
		MainActivity main = start(MainActivity.class);
		// The collection tab is opened before anything is collected, so its list starts empty.
		main.onTabSelected(1);
		shadowOf(main.getMainLooper()).idle();
		View tab = main.mCollectionFragment.getView();
		PullToRefreshListView pull = (PullToRefreshListView) tab.findViewById(R.id.collection_listview);
		ListView list = pull.getRefreshableView();

		for (String area : new String[] { "310000", "440000" }) {
			ChartStatistics2Activity page = detail(query("i3", area, "2010", "2011"), 2);
			// After a collect, the label changes and the button can no longer be clicked, so the
			// same query cannot be stored twice.
			click(page, R.id.line_collect);
			assertEquals("已收藏", ((TextView) page.findViewById(R.id.tv_collect)).getText().toString());
			assertFalse(page.findViewById(R.id.line_collect).isClickable());
		}

		// After the pull, the count of 4 is the refresh header, two collected rows and the footer,
		// so row 2 is the second collected query, 440000.
		pullDown(pull);
		// the pull-to-refresh header is row 0, its footer the last
		waitFor("the collected rows", () -> list.getAdapter().getCount() == 4);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("440000", ((TextView) row.findViewById(R.id.tv_address)).getText().toString());

		// The network is cut before reopening; the offline page still shows 2 rows from the stored
		// query and hides its collect button.
		MyApplication.IPCONFIG = "http://127.0.0.1:1/";
		list.performItemClick(row, 2, 2);
		Intent reopen = shadowOf(main).getNextStartedActivity();
		assertTrue(reopen.getBooleanExtra("fromCollect", false));
		ChartStatistics2Activity offline = start(ChartStatistics2Activity.class, reopen);
		assertEquals(2, ((ListView) offline.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals(View.INVISIBLE, offline.findViewById(R.id.line_collect).getVisibility());

		TextView edit = (TextView) tab.findViewById(R.id.head).findViewById(R.id.tv_ok);
		// Edit mode shows the bottom bar; row 1 is then selected and deleted after confirmation,
		// leaving one stored query.
		edit.performClick();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.line_bootom).getVisibility());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		tab.findViewById(R.id.tv_delete).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, DBManager.getInstance().queryBySql("select * from collect", null).size());

		edit.performClick();
		// line_all selects every row and ticks mCheckBox; deleting after that leaves the collect
		// table empty.
		tab.findViewById(R.id.line_all).performClick();
		assertTrue(((CheckBox) tab.findViewById(R.id.mCheckBox)).isChecked());
		tab.findViewById(R.id.tv_delete).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, DBManager.getInstance().queryBySql("select * from collect", null).size());
	}

	/** J23: the detail page shares through the share sheet. */
	@Test
	public void shareFromDetail() {
		signIn(DEMO_TEL, DEMO_PASSWORD);
		// A range of one year gives a single row.
		ChartStatistics2Activity page = detail(query("i3", "000000", "2010", "2010"), 1);
		click(page, R.id.line_share);
		// Sharing starts a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT.
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	/** J24: withheld cells are bought with the balance (a short one refused); Alipay and WeChat answer unpaid. */
	@Test
	public void buyWithheldCells() throws Exception {
		// A fresh user starts with no balance, which makes the first balance purchase fail.
		// Crediting 5 against the price of 4.00 leaves 5 − 4 = 1.00, as the success toast says.
		String user = newUser();
		ChartStatistics2Activity page = detail(query("i4", "110000", "2014", "2015"), 2);
		TextView buy = (TextView) page.findViewById(R.id.tv_ok);
		assertEquals(View.VISIBLE, buy.getVisibility());
		// Withheld cells show empty text, and the buy button is visible.
		assertEquals("", ((TextView) cells(page, 0).getChildAt(0)).getText().toString());

		buy.performClick();
		// The payment dialog rows are 0 balance, 1 Alipay and 2 WeChat.
		pickFromDialog(1);
		AlipayPayActivity alipay = follow(nextStarted(page));
		assertEquals("4.00", ((TextView) alipay.findViewById(R.id.product_price)).getText().toString());
		click(alipay, R.id.pay);
		// PayTask answers unpaid after the @After reset, so the screen toasts, finishes and
		// returns RESULT_CANCELED.
		waitForToast("支付未完成");
		assertTrue(alipay.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(alipay).getResultCode());

		buy.performClick();
		pickFromDialog(2);
		WXPayEntryActivity wx = follow(nextStarted(page));
		click(wx, R.id.pay);
		waitForToast("支付未完成");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(wx).getResultCode());

		buy.performClick();
		pickFromDialog(0);
		waitForToast("余额不足");

		server.credit(user, "5");
		buy.performClick();
		pickFromDialog(0);
		waitForToast("支付成功，余额1.00元");
		// The bought values are fetched asynchronously; only after they arrive does the buy button
		// become invisible.
		waitFor("the bought data", () -> ((TextView) cells(page, 0).getChildAt(0)).getText().length() > 0);
		assertEquals(View.INVISIBLE, buy.getVisibility());
	}

	/** The pay screens hand back a paid result only when their service answers paid. */
	@Test
	public void payScreensAnswerPaidOnlyWhenTold() throws Exception {
		// With the answer set to paid, the Alipay screen returns RESULT_AlipayPay, and the WeChat
		// screen returns 1 once it finishes.
		PayTask.setAnswerPaid(true);
		AlipayPayActivity alipay = start(AlipayPayActivity.class);
		click(alipay, R.id.pay);
		waitForToast("支付成功");
		assertEquals(AlipayPayActivity.RESULT_AlipayPay, shadowOf(alipay).getResultCode());

		WXAPIFactory.setAnswerPaid(true);
		WXPayEntryActivity wx = start(WXPayEntryActivity.class);
		click(wx, R.id.pay);
		// The WeChat answer arrives asynchronously, so the test waits for finishing before reading
		// the result code.
		waitFor("WeChat answer", () -> wx.isFinishing());
		assertEquals(1, shadowOf(wx).getResultCode());
	}

	/** J25: the chart demo screen switches between its charts. */
	@Test
	public void chartDemo() {
		// The demo screen needs no sign-in or query; it shows its own built-in title and charts.
		ChartStatisticsActivity demo = start(ChartStatisticsActivity.class);
		assertEquals("国内生产总值", ((TextView) demo.findViewById(R.id.title_tv)).getText().toString());
		click(demo, R.id.pie_iv);
		assertEquals(View.VISIBLE, demo.findViewById(R.id.pie_chart).getVisibility());
		assertEquals(View.GONE, demo.findViewById(R.id.ver_bar_chart).getVisibility());
		assertNotNull(((PieChart) demo.findViewById(R.id.pie_chart)).getData());
		click(demo, R.id.horbar_iv);
		assertEquals(View.VISIBLE, demo.findViewById(R.id.hor_bar_chart).getVisibility());
		assertEquals(View.GONE, demo.findViewById(R.id.pie_chart).getVisibility());
		// the form button brings back the first view, with every chart
		click(demo, R.id.form_iv);
		assertEquals(View.VISIBLE, demo.findViewById(R.id.pie_chart).getVisibility());
		assertEquals(View.VISIBLE, demo.findViewById(R.id.ver_bar_chart).getVisibility());
	}
}
