/*
 * Drives MainActivity under Robolectric through the bottom tab bar, its saved state and the
 * double-Back exit. It also covers the start-up sync of the phone list into the local database and
 * the home tab's chart and menu, both with the server answering and with the server address
 * pointed at a closed port. Each test builds or starts a fresh activity. The asynchronous checks
 * poll with waitFor until the expected data has arrived, then assert on it.
 */
package com.dorralin.datastatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;

import com.dorralin.datastatistics.activity.main.MainActivity;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.statistics.DirectSearchActivity;
import com.dorralin.datastatistics.activity.statistics.FuzzySearchActivity;
import com.dorralin.datastatistics.core.entities.PhoneList;
import com.dorralin.datastatistics.ui.view.BottomTabWidget;
import com.dorralin.datastatistics.utils.sqlite.DBDaoImpl;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

public class MainScreenTest extends AppTestBase {

	/** J7: the tab bar switches fragments, the tab comes back from saved state, Back twice ends the app. */
	@Test
	public void tabsSwitchRestoreAndExit() {
		// setup() takes the activity through create, start, resume and visible, so the fragments
		// are attached before the first visibility checks.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		BottomTabWidget tabs = (BottomTabWidget) main.findViewById(R.id.tab_widget);
		assertEquals(3, tabs.getChildCount());
		assertTrue(main.mDataMainFragment.isVisible());

		// Child 2 is the third tab, and the click goes through the tab bar's own listener. idle()
		// then runs whatever the click posted to the main looper before visibility is read.
		tabs.getChildAt(2).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertTrue(main.mSettingFragment.isVisible());
		assertFalse(main.mDataMainFragment.isVisible());
		assertTrue(tabs.getChildAt(2).isSelected());

		// The saved Bundle goes to a second activity's setup(state). That activity must come back
		// on the settings tab with that tab selected, not fall back to the home tab.
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		shadowOf(restored.getMainLooper()).idle();
		assertTrue(restored.mSettingFragment.isVisible());
		assertTrue(((BottomTabWidget) restored.findViewById(R.id.tab_widget)).getChildAt(2).isSelected());

		// The first Back must only show the toast and leave the process alive, which is checked
		// before the second press. The second press must both kill the process and finish the
		// activity.
		restored.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		restored.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(restored.isFinishing());
	}

	/** J8: the list the server gives at start is stored in PHONE_LIST. */
	@Test
	public void startSyncsTheListIntoPhoneList() {
		final MainActivity main = start(MainActivity.class);
		final DBDaoImpl dao = new DBDaoImpl(main);
		// The sync does not finish on the test thread, so the row count is polled until it reaches
		// 3 rather than read once.
		waitFor("PHONE_LIST rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dao.findAllData(PhoneList.class, "SELECT * FROM PHONE_LIST").size() == 3;
			}
		});
		// The cast from findAllData's result is unchecked, hence the suppressed warning. Row 1
		// being 人口 also checks the order in which rows were stored.
		@SuppressWarnings("unchecked")
		List<PhoneList> rows = (List<PhoneList>) dao.findAllData(PhoneList.class, "SELECT * FROM PHONE_LIST");
		assertEquals("人口", rows.get(1).getName());
	}

	/** J9: the home tab shows the six menu entries, each opening its screen, and the server's bar chart. */
	@Test
	public void homeMenuAndChart() {
		MainActivity main = start(MainActivity.class);
		// The chart is taken from the home fragment's view before the wait. getData() stays null
		// until the reply has been set on it.
		final BarChart chart = (BarChart) main.mDataMainFragment.getView().findViewById(R.id.barchart);
		waitFor("the newtop chart", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return chart.getData() != null;
			}
		});
		BarData data = chart.getData();
		// one bar set per year, one bar per indicator column (国内生产总值 and its three parts)
		assertEquals(7, data.getDataSetCount());
		assertEquals("2010", data.getDataSets().get(0).getLabel());
		assertEquals(4, data.getXVals().size());
		assertEquals("国内生产总值", data.getXVals().get(0));

		GridView menu = (GridView) main.mDataMainFragment.getView().findViewById(R.id.menu_gv);
		// performItemClick(null, position, id) runs the grid's item listener without a row view.
		// Position 0 must start DirectSearchActivity with role hot, and position 5, the last of
		// the six, must start FuzzySearchActivity.
		assertEquals(6, menu.getAdapter().getCount());
		menu.performItemClick(null, 0, 0);
		Intent hot = shadowOf(main).getNextStartedActivity();
		assertEquals(DirectSearchActivity.class.getName(), hot.getComponent().getClassName());
		assertEquals("hot", hot.getStringExtra("role"));
		menu.performItemClick(null, 5, 5);
		assertEquals(FuzzySearchActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** A failed request leaves the chart empty and says so. */
	@Test
	public void homeChartWithServerDown() {
		// Pointing the static server address at port 1 on the loopback address makes the request
		// fail. The test then expects the failure toast and a chart whose data is still null.
		MyApplication.IPCONFIG = "http://127.0.0.1:1/";
		MainActivity main = start(MainActivity.class);
		waitFor("failure toast", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "获取数据失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(((BarChart) main.mDataMainFragment.getView().findViewById(R.id.barchart)).getData());
	}
}
