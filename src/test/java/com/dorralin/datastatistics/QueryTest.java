/*
 * Walks the query screens against the server's replies: the hot and new lists, search by subject,
 * by category and by ticked categories, keyword search with paging, the nested category browser
 * and the multi-level indicator list. Three helpers carry the common steps. waitForList polls a
 * list until its adapter holds a given row count, tap clicks a row through the list's own listener
 * with a real row view, and label reads a row item's text whatever its type. Most tests finish by
 * reading the Intent the last tap started and, where the flow goes on, following it into the next
 * activity.
 */
package com.dorralin.datastatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralin.datastatistics.activity.chart.ChartStatistics2Activity;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.statistics.ClassifySearchActivity;
import com.dorralin.datastatistics.activity.statistics.DirectSearchActivity;
import com.dorralin.datastatistics.activity.statistics.FuzzySearchActivity;
import com.dorralin.datastatistics.activity.statistics.MultipleListActivity;
import com.dorralin.datastatistics.activity.statistics.SingleTreeListActivity;
import com.dorralin.datastatistics.activity.statistics.StatisticsFilterActivity;
import com.dorralin.datastatistics.activity.statistics.StatisticsListActivity;
import com.dorralin.datastatistics.activity.statistics.SubjectSearchActivity;
import com.dorralin.datastatistics.activity.statistics.TreeListActivity;
import com.dorralin.datastatistics.bean.TreeNode;
import com.dorralin.datastatistics.core.entities.IndicatorListModel;
import com.dorralin.datastatistics.ui.view.AutoLineLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

public class QueryTest extends AppTestBase {

	/**
	 * Passes only when an adapter is set and holds exactly rows items. A count that has already
	 * moved past rows, such as a tree expanded earlier, never matches. The same ListView is
	 * returned, so callers keep reading it after its adapter content changes.
	 */
	private static ListView waitForList(final Activity a, int id, final int rows) {
		final ListView list = (ListView) a.findViewById(id);
		waitFor(rows + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
		return list;
	}

	private static void tap(ListView list, int position) {
		// The row view comes from the adapter, so a listener that reads widgets from the clicked
		// view gets a real one instead of null. The position is also passed as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The label of a tree row or the title of a list row. */
	private static String label(ListView list, int position) {
		// Tree rows hold TreeNode items and plain list rows hold IndicatorListModel items. Any
		// other item type fails the cast with ClassCastException.
		Object item = list.getAdapter().getItem(position);
		if (item instanceof TreeNode) {
			return ((TreeNode) item).getName();
		}
		return ((IndicatorListModel) item).getIndicatorName();
	}

	/** J10: the hot list opens the data detail with the row's range and area; the new list with the reply's. */
	@Test
	public void hotAndNewLists() {
		DirectSearchActivity hot = start(DirectSearchActivity.class, withExtras(DirectSearchActivity.class, "role", "hot"));
		// The hot role gives two rows. Tapping row 1 must hand i2, the 2010 to 2016 range and area
		// 000000 to ChartStatistics2Activity.
		ListView list = waitForList(hot, R.id.listView, 2);
		assertEquals("热门推荐", ((TextView) hot.findViewById(R.id.tv_title)).getText().toString());
		tap(list, 1);
		Intent detail = shadowOf(hot).getNextStartedActivity();
		assertEquals(ChartStatistics2Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals("i2", detail.getStringExtra("indicatorId"));
		assertEquals("2010", detail.getStringExtra("startTime"));
		assertEquals("2016", detail.getStringExtra("endTime"));
		assertEquals("000000", detail.getStringExtra("address"));

		// The same screen class started with role new must pass row 0's indicator name on, with
		// the same area.
		DirectSearchActivity latest = start(DirectSearchActivity.class, withExtras(DirectSearchActivity.class, "role", "new"));
		tap(waitForList(latest, R.id.listView, 2), 0);
		detail = shadowOf(latest).getNextStartedActivity();
		assertEquals("居民消费价格指数", detail.getStringExtra("indicatorName"));
		assertEquals("000000", detail.getStringExtra("address"));
	}

	/** J11: a subject opens its indicator tree; a parent expands, a leaf opens the filter. */
	@Test
	public void bySubject() throws Exception {
		SubjectSearchActivity subjects = start(SubjectSearchActivity.class);
		// Row 0 of the three subjects starts SingleTreeListActivity. follow() brings that activity
		// up so its tree can be awaited.
		tap(waitForList(subjects, R.id.listView, 3), 0);
		SingleTreeListActivity tree = follow(shadowOf(subjects).getNextStartedActivity());
		ListView list = waitForList(tree, R.id.id_tree, 2);
		assertEquals("国内生产总值", label(list, 0));
		// Tapping the first node expands it in place. The count goes from 2 to 5, so its three
		// children are inserted right below it, starting at position 1.
		tap(list, 0);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("第一产业增加值", label(list, 1));
		// Position 1 is now a leaf. Its tap must start StatisticsFilterActivity with id i11
		// instead of expanding.
		tap(list, 1);
		Intent filter = shadowOf(tree).getNextStartedActivity();
		assertEquals(StatisticsFilterActivity.class.getName(), filter.getComponent().getClassName());
		assertEquals("i11", filter.getStringExtra("indicatorId"));
	}

	/** A failed request leaves the subject list empty and says so. */
	@Test
	public void bySubjectWithServerDown() {
		MyApplication.IPCONFIG = "http://127.0.0.1:1/";
		SubjectSearchActivity subjects = start(SubjectSearchActivity.class);
		// After the failed request the list's adapter must stay unset, which is what keeps the
		// list empty.
		waitForToast("网络请求失败");
		assertNull(((ListView) subjects.findViewById(R.id.listView)).getAdapter());
	}

	/** J12: a category leaf opens the tree of its indicators. */
	@Test
	public void byCategory() throws Exception {
		// The tree activity is reused for categories. Role classify and the category-list URL
		// built from the server address select that source.
		SingleTreeListActivity categories = start(SingleTreeListActivity.class, withExtras(SingleTreeListActivity.class,
				"role", "classify", "searchUrl", MyApplication.IPCONFIG + "modules/query/categoryList"));
		ListView list = waitForList(categories, R.id.id_tree, 3);
		// Expanding the third category (position 2) puts its children from position 3 on, so
		// position 4 is its second child. That leaf opens another SingleTreeListActivity titled 数据
		// that holds one indicator.
		tap(list, 2);
		assertEquals("固定资产投资", label(list, 4));
		tap(list, 4);
		SingleTreeListActivity indicators = follow(shadowOf(categories).getNextStartedActivity());
		assertEquals("数据", ((TextView) indicators.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("固定资产投资", label(waitForList(indicators, R.id.id_tree, 1), 0));
	}

	/** J13: ticked categories become tags; a tag's delete unticks it; confirming opens their indicators. */
	@Test
	public void exactQuery() throws Exception {
		TreeListActivity categories = start(TreeListActivity.class, withExtras(TreeListActivity.class,
				"role", "classify", "searchUrl", MyApplication.IPCONFIG + "modules/query/categoryList"));
		ListView list = waitForList(categories, R.id.id_tree, 3);
		View ok = categories.findViewById(R.id.tv_ok);
		assertEquals("确定", ((TextView) ok).getText().toString());
		// Confirming before anything is ticked must only warn with 请先选择.
		ok.performClick();
		assertEquals("请先选择", ShadowToast.getTextOfLatestToast());

		// Expanding row 0 puts its children at positions 1 and 2. Their checkboxes are clicked on
		// fresh row views from the adapter, and each tick adds one tag to the AutoLineLayout.
		tap(list, 0);
		ListAdapter adapter = list.getAdapter();
		adapter.getView(1, null, list).findViewById(R.id.checkBox).performClick();
		adapter.getView(2, null, list).findViewById(R.id.checkBox).performClick();
		AutoLineLayout tags = (AutoLineLayout) categories.findViewById(R.id.autoLineLayout);
		assertEquals(2, tags.getChildCount());
		assertEquals("价格指数", ((TextView) tags.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

		// Deleting the second tag must remove it from the layout and also untick the row it came
		// from, so tags and ticks stay in step.
		tags.getChildAt(1).findViewById(R.id.img_delete).performClick();
		assertEquals(1, tags.getChildCount());
		assertEquals(false, ((CheckBox) adapter.getView(2, null, list).findViewById(R.id.checkBox)).isChecked());
		// a top-level category with no indicators of its own brings those of its sub-categories
		adapter.getView(3, null, list).findViewById(R.id.checkBox).performClick();

		// The ids of what is still ticked reach the next screen joined by a comma: c11 from the
		// kept child and c2 from the top-level entry at position 3. The indicators screen then
		// lists two rows.
		ok.performClick();
		Intent next = shadowOf(categories).getNextStartedActivity();
		assertEquals("c11,c2", next.getStringExtra(TreeListActivity.SEARCH_ID));
		TreeListActivity indicators = follow(next);
		ListView found = waitForList(indicators, R.id.id_tree, 2);
		assertEquals("国内生产总值", label(found, 0));
		assertEquals("年末总人口", label(found, 1));
	}

	/** J14: empty text is refused; a keyword's pages are fetched until the server has no more. */
	@Test
	public void keywordSearch() throws Exception {
		FuzzySearchActivity search = start(FuzzySearchActivity.class);
		// With the box empty, tv_search must be refused with a toast.
		click(search, R.id.tv_search);
		assertEquals("请先输入查询内容", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.clearEditText)).setText("值");
		click(search, R.id.tv_search);
		// three on the first page, one on the second
		ListView list = waitForList(search, R.id.listView, 4);
		assertEquals("第三产业增加值", label(list, 3));
		tap(list, 3);
		assertEquals("i13", shadowOf(search).getNextStartedActivity().getStringExtra("indicatorId"));

		((EditText) search.findViewById(R.id.clearEditText)).setText("不存在的指标");
		click(search, R.id.tv_search);
		waitFor("an empty list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ListView) search.findViewById(R.id.listView)).getAdapter() == null;
			}
		});

		// a new search while the last one's reply is on its way lists only its own results
		type(search, R.id.clearEditText, "值");
		click(search, R.id.tv_search);
		type(search, R.id.clearEditText, "人口");
		click(search, R.id.tv_search);
		// hasMoreData is private, so reflection reads it. The wait ends once the second search has
		// run out of pages. Only then are its three rows checked on the same list view, so none of
		// the first search's rows may remain.
		Field more = FuzzySearchActivity.class.getDeclaredField("hasMoreData");
		more.setAccessible(true);
		waitFor("the end of the new search's pages", () -> !more.getBoolean(search));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("年末总人口", label(list, 0));
	}

	/** J15: nested categories, the look-up of one, and a parent indicator opening its children. */
	@Test
	public void categoryBrowser() throws Exception {
		ClassifySearchActivity top = start(ClassifySearchActivity.class);
		// Each level of categories opens another ClassifySearchActivity. Row 0 of the top three
		// leads to a level with two entries.
		tap(waitForList(top, R.id.listView, 3), 0);
		ClassifySearchActivity level2 = follow(shadowOf(top).getNextStartedActivity());
		ListView list = waitForList(level2, R.id.listView, 2);
		// The row's tv_select, not the row itself, starts the indicator look-up for that category,
		// passing c11 as ID_SUBJECT.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_select).performClick();
		Intent lookUp = shadowOf(level2).getNextStartedActivity();
		assertEquals("c11", lookUp.getStringExtra(StatisticsListActivity.ID_SUBJECT));

		StatisticsListActivity indicators = follow(lookUp);
		// The single indicator is a parent, so its tap opens another StatisticsListActivity with
		// three children. The third child is a leaf and opens the filter with its name.
		tap(waitForList(indicators, R.id.listView, 1), 0);
		StatisticsListActivity children = follow(shadowOf(indicators).getNextStartedActivity());
		tap(waitForList(children, R.id.listView, 3), 2);
		Intent filter = shadowOf(children).getNextStartedActivity();
		assertEquals(StatisticsFilterActivity.class.getName(), filter.getComponent().getClassName());
		assertEquals("第三产业增加值", filter.getStringExtra("indicatorName"));
	}

	/** J16: a subject's indicators, a parent opening its children and a leaf opening the filter. */
	@Test
	public void multipleList() throws Exception {
		// With role subject and subject s2 the screen lists one parent indicator. Its tap opens a
		// second MultipleListActivity, whose row 1 starts a screen carrying indicatorId i22.
		MultipleListActivity subject = start(MultipleListActivity.class, withExtras(MultipleListActivity.class,
				"subjectId", "s2", "role", "subject"));
		tap(waitForList(subject, R.id.listView, 1), 0);
		MultipleListActivity children = follow(shadowOf(subject).getNextStartedActivity());
		tap(waitForList(children, R.id.listView, 2), 1);
		assertEquals("i22", shadowOf(children).getNextStartedActivity().getStringExtra("indicatorId"));
	}
}
