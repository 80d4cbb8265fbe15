/*
 * Hosts three tab fragments under a bottom tab bar, and on creation fetches an app version result
 * in the background and copies its phone list into a local table. onCreate restores the saved tab
 * index, marks it on the tab widget and starts the fetch. onStart then switches to that tab
 * through onTabSelected, which is also the widget's listener. The fetch runs onDataSearch on a
 * worker thread, then posts onSearchCallback back through a Handler. A success result starts a
 * second thread that rewrites the PHONE_LIST table, and the back key needs two presses, tracked
 * through ExitHelper's flag and a Timer.
 */
package com.dorralin.datastatistics.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.fragment.Collection2Fragment;
import com.dorralin.datastatistics.activity.main.fragment.DataMainFragment;
import com.dorralin.datastatistics.activity.main.fragment.MySettingFragment;
import com.dorralin.datastatistics.core.entities.PhoneList;
import com.dorralin.datastatistics.ui.base.BaseActivity;
import com.dorralin.datastatistics.ui.view.BottomTabWidget;
import com.dorralin.datastatistics.utils.ExitHelper;
import com.dorralin.datastatistics.utils.ExitTimerTask;
import com.dorralin.datastatistics.utils.MyAppManager;
import com.dorralin.datastatistics.utils.action.VersionInteraction;
import com.dorralin.datastatistics.utils.constans.Constans;
import com.dorralin.datastatistics.utils.sqlite.DBDaoImpl;
import com.dorralin.datastatistics.utils.sqlite.IDBDao;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class MainActivity extends BaseActivity implements BottomTabWidget.OnTabSelectedListener {

	private BottomTabWidget mTabWidget;
	private FragmentManager mFragmentManager;

	public DataMainFragment mDataMainFragment;
	public Collection2Fragment mCollectionFragment;
	public MySettingFragment mSettingFragment;

	/**
	 * Written by onTabSelected and onRestoreInstanceState and saved under the key "index", so a
	 * recreated activity returns to the same tab.
	 */
	private int mIndex = 0;// 当前Fragment的id

	private Context context;
	/**
	 * Set on the main thread by onSearchCallback and read by the database thread in coverDB, so it
	 * holds the list from the last success result.
	 */
	private List<PhoneList> phoneList;

	// 用来计算返回键的点击间隔时间
	private Timer tExit = new Timer();
	/**
	 * Replaced on each first back press; the old task is cancelled first, so only the latest 2000
	 * ms countdown stays scheduled.
	 */
	private ExitTimerTask exitTimerTask = new ExitTimerTask();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		context = this;

		init();
		initEvents();
		// A null bundle means a fresh start, so the tab stays at 0.
		if (savedInstanceState != null) {
			mIndex = savedInstanceState.getInt("index");
		}
		mTabWidget.setTabsDisplay(this, mIndex);
		// 获取版本号
		getServerVersionCode();
	}

	@Override
	public void onStart() {
		super.onStart();
		onTabSelected(mIndex);
	}

	@Override
	protected void init() {
		mFragmentManager = getSupportFragmentManager();
		mTabWidget = (BottomTabWidget) findViewById(R.id.tab_widget);
	}

	private void initEvents() {
		mTabWidget.setOnTabSelectedListener(this);
	}

	private void getServerVersionCode() {
		// Created on the calling thread, here the main thread from onCreate, so the posted
		// callback runs there and may touch views.
		final Handler mHandler = new Handler();
		final Runnable callback = new Runnable() {
			public void run() {
				try {
					dismissProgress();
					onSearchCallback();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					onDataSearch();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posted even when onDataSearch threw, so the progress indicator is still
				// dismissed.
				mHandler.post(callback);
			}

		};

		thread.start();
	}

	/**
	 * 获取服务器上的APP应用程序版本号
	 */

	@Override
	protected void onDataSearch() {
		result = VersionInteraction.geAppVersion(this);
	}

	@Override
	protected void onSearchCallback() {
		// Only a success code updates phoneList and the database; any other code leaves both as
		// they were.
		if (result.getResultCode().equals(Constans.CodeFactory.CODE_SUCCESS)) {
			phoneList = (List<PhoneList>) result.getResultObject();
			System.out.print(phoneList);
			updateRescDB();
		}
	}

	@Override
	protected void onFormSubmit() {

	}

	@Override
	protected void onSubmitCallback() {

	}

	@Override
	public void onTabSelected(int index) {
		// Each call builds a new transaction that hides every fragment created so far and then
		// adds or shows the chosen one.
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		// 先隐藏全部Fragment
		hideFragments(mFragmentTransaction);

		switch (index) {
		case Constans.TabIndex.DATA_FRAGMENT_INDEX:
			if (mDataMainFragment == null) {
				mDataMainFragment = new DataMainFragment();
				mFragmentTransaction.add(R.id.center_layout, mDataMainFragment);
			} else {
				mFragmentTransaction.show(mDataMainFragment);
			}
			break;
		case Constans.TabIndex.COLLECTION_FRAGMENT_INDEX:
			mCollectionFragment = new Collection2Fragment();
			mFragmentTransaction.add(R.id.center_layout, mCollectionFragment);
			break;
		case Constans.TabIndex.SETTING_FRAGMENT_INDEX:
			// The first selection of the settings tab creates and adds the fragment; later
			// selections find it non-null and only show it, so the same instance is kept.
			if (mSettingFragment == null) {
				mSettingFragment = new MySettingFragment();
				mFragmentTransaction.add(R.id.center_layout, mSettingFragment);
			} else {
				mFragmentTransaction.show(mSettingFragment);
			}
			break;
		}
		// An index that matches no case still hides everything and is stored as current.
		mIndex = index;
		// 提交事务
		mFragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Only fragments already created are hidden; tabs never opened still have null fields.
	 */
	private void hideFragments(FragmentTransaction mFragmentTransaction) {
		if (mDataMainFragment != null) {
			mFragmentTransaction.hide(mDataMainFragment);
		}
		if (mCollectionFragment != null) {
			mFragmentTransaction.hide(mCollectionFragment);
		}
		if (mSettingFragment != null) {
			mFragmentTransaction.hide(mSettingFragment);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 更新本地数据库中保存的数据
	 */
	protected void updateRescDB() {
		Thread thread = new Thread() {
			public void run() {
				// The DAO is built on the worker thread, so the truncate, the inserts and the
				// read-back all run off the main thread.
				IDBDao dbDAO = new DBDaoImpl(getApplicationContext());
				try {
					coverDB(dbDAO);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		thread.start();
	}

	@SuppressWarnings("unchecked")
	private void coverDB(IDBDao dbDAO) throws Exception {
		// Truncating first makes each run replace the table's rows instead of adding to them; a
		// null or empty list leaves the table truncated with no inserts.
		dbDAO.truncate(PhoneList.class);
		if (phoneList != null && !phoneList.isEmpty()) {
			Iterator<PhoneList> it = phoneList.iterator();
			while (it.hasNext()) {
				PhoneList pr = it.next();
				dbDAO.insert(pr);
			}
		}
		// Reads every row back only to print it; the list is neither returned nor stored.
		List<PhoneList> list = (List<PhoneList>) dbDAO.findAllData(
				PhoneList.class, "SELECT * FROM PHONE_LIST");
		System.out.print(list);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Trace: the first back press sets the flag, shows the toast and schedules a fresh task
		// for 2000 ms; a second press while the flag is still set clears it and calls AppExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!ExitHelper.getIsExit()) {
				ExitHelper.setIsExit(true); // 准备退出
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				if (tExit != null) {
					if (exitTimerTask != null) {
						exitTimerTask.cancel();
					}
					exitTimerTask = new ExitTimerTask();
					tExit.schedule(exitTimerTask, 2000);
				}
			} else {
				ExitHelper.setIsExit(false);
				MyAppManager.getAppManager().AppExit(context);
			}

		}
		// Returns true for every key code, not only back, so no key press goes on to the
		// superclass handling.
		return true;
	}
	
	  /** onSaveInstanceState试图切换模式模式重启前被调用 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		 // Stores the current tab under "index", the key that both onCreate and
		 // onRestoreInstanceState read back.
		 outState.putInt("index", mIndex);
	}  
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Android calls this after onStart; onCreate has already read the saved tab index.
		mIndex= savedInstanceState.getInt("index");
	}
	
}
