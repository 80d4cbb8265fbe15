/*
 * Status bar tinting for one activity. A color is applied only after
 * setStatusBarTintEnabled(true); each later resource call then resolves the color resource and
 * sets it on the window.
 */
package com.dorralin.datastatistics.utils;

import android.app.Activity;

/**
 * 通知栏着色
 */
public class SystemStatusManager {

	private Activity mActivity;
	private boolean mTintEnabled;

	public SystemStatusManager(Activity activity) {
		this.mActivity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		this.mTintEnabled = enabled;
	}

	/**
	 * 0表示不着色
	 */
	public void setStatusBarTintResource(int res) {
		if (mTintEnabled && res != 0) {
			mActivity.getWindow().setStatusBarColor(mActivity.getResources().getColor(res));
		}
	}
}
