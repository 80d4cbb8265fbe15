/*
 * Abstract base for the app's fragments: each subclass must supply a name and may override the
 * empty back-key hook.
 */
package com.dorralin.datastatistics.ui.base;

import android.support.v4.app.Fragment;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

	public abstract String getFragmentName();

	/**
	 * 返回键处理，子类按需覆盖
	 */
	public void onBackPressed() {
	}
}
