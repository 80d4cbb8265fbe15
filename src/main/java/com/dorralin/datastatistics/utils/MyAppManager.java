/*
 * Lazily created singleton whose AppExit finishes the given context when it is an Activity, then
 * kills the app's own process in every case.
 */
package com.dorralin.datastatistics.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/**
 * 应用管理：退出应用
 */
public class MyAppManager {

	private static MyAppManager mInstance;

	public static MyAppManager getAppManager() {
		if (mInstance == null) {
			mInstance = new MyAppManager();
		}
		return mInstance;
	}

	private MyAppManager() {
	}

	/**
	 * 关闭当前界面并结束进程
	 */
	public void AppExit(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		Process.killProcess(Process.myPid());
	}
}
