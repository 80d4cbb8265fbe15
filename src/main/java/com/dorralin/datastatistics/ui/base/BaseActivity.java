/*
 * Abstract base for activities that runs a subclass's search or submit work on a background thread
 * behind a progress dialog, then hands control back through a callback on the thread that started
 * it. One toast shared by every activity and one progress dialog per activity carry messages to
 * the user. Back navigation cancels the toast before finishing. It also offers locale switching, a
 * translucent status bar, network and running-service checks, and drops any held screen wake lock
 * whenever the activity pauses.
 */
package com.dorralin.datastatistics.ui.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.core.DataControlResult;
import com.dorralin.datastatistics.utils.DeviceUtil;
import com.dorralin.datastatistics.utils.SystemStatusManager;
import com.dorralin.datastatistics.utils.constans.Constans;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses must supply init and the four data hooks; onClick and the header, footer and
 * page-turning hooks do nothing unless overridden.
 */
public abstract class BaseActivity extends FragmentActivity implements InteractionActivityBase, View.OnClickListener {
	/**
	 * Static, so every activity shares one toast. A new message replaces the one showing instead
	 * of stacking. It is made on the application context, so it holds no finished activity.
	 */
	protected static Toast toast;// 提示框
	public static String ON_ACTIVITY_RESULT ="";
	/**
	 * Held at most until the next onPause, which releases it and clears the field.
	 */
	public PowerManager.WakeLock wakeLock;
	protected String currentPage;
	protected TextView backTv;
	protected DataControlResult result;

	protected File photoFile;//照片路径文件
	protected ProgressDialog mProgressDialog;

	protected int ACTIVITY_FROM = 0;
	protected int ACTIVITY_SOURCE_FROM = 0;


	@SuppressLint("InlinedApi")
	protected void setTranslucentStatus() {
		// The translucent status flag only exists from KitKat on, so older versions skip it and
		// only get the tint setup below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			// OR-ing adds the flag while keeping every window flag already set.
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);// 通知栏所需颜色
	}

	/**
	 * 切换语言
	 * @param language   0,简体中文， 1，英文
     */
	protected void switchLanguage(int language){
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Only the English index selects English; any other value, including an unknown one, falls
		// back to simplified Chinese.
		if(language==Constans.LanguageIndex.ENGLISH_INDEX){
			config.locale = Locale.ENGLISH;
		}else{
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}
		// Strings loaded after this call come from the chosen locale; the index is then recorded
		// in the shared cache under the key "language".
		resources.updateConfiguration(config, dm);
		Constans.Cache.CACHE_DATA.put("language", language);
	}

	/**
	 * 初始化按钮
	 */
	protected void initHeaderBar(){
	}

	/**
	 * 初始化底部样式菜单
	 */
	protected void initFooterBar(int status){
	}

	/************************************************
	 * 是否有翻页显示
	 * @param isVisbile
	 */
	protected void setPageTurningVisible(boolean isVisbile){

	}

	/**
	 * 判断网络连接是否可用
	 *
	 * @return
	 */
	protected boolean isNetworkConnected(){
		return DeviceUtil.isNetworkConnected(getApplicationContext());
	}

	/**
	 * 获取当前网络的类型
	 *
	 * @return
	 */
	protected int getNetworkType(){
		return DeviceUtil.getNetworkType(getApplicationContext());
	}

	/**
	 * 执行异步检索
	 */
	@Override
	public void execDataSearch(){

		// With no connection the work never starts: any dialog still showing is dismissed and a
		// network message is toasted instead.
		if(isNetworkConnected()){
			showProgress();
			// The Handler binds to the calling thread's Looper, so this method must be called from
			// a thread that has one, such as the main thread, and the callback later runs there.
			final Handler mHandler = new Handler();
			final Runnable callback = new Runnable() {
				@Override
				public void run() {
					try {
						// Dismissing first means the dialog is gone even if the callback throws;
						// exceptions here are printed, not rethrown.
						dismissProgress();
						// 调用提交后回调方法
						onSearchCallback();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			};

			Thread thread = new Thread(){
				@Override
				public void run(){
					// onDataSearch runs on the new thread, so it must not touch views; its
					// exceptions are printed and swallowed.
					try{
						// 异步检索
						onDataSearch();
					}catch (Exception e){
						e.printStackTrace();
					}
					// Posted after the try, so the callback runs whether or not onDataSearch
					// threw, and subclasses must cope with a search that stopped halfway.
					mHandler.post(callback);
				}
			};
			thread.start();
		}else{
			dismissProgress();
			showToast(R.string.msg_network_connected);
		}
	}
	/**
	 * 执行异步提交
	 */
	@Override
	public void execFormSubmit(){
		// Same flow as execDataSearch, with onFormSubmit on the background thread and
		// onSubmitCallback posted back afterwards.
		if(isNetworkConnected()){
			showProgress();
			final Handler mHandler = new Handler();
			final Runnable callback = new Runnable() {
				@Override
				public void run() {
					try {
						dismissProgress();
						// 调用回调方法
						onSubmitCallback();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			};

			Thread thread = new Thread(){
				@Override
				public void run(){
					try{
						// 异步提交
						onFormSubmit();
					}catch (Exception e){
						e.printStackTrace();
					}
					mHandler.post(callback);
				}
			};
			thread.start();
		}else{
			dismissProgress();
			showToast(R.string.msg_network_connected);
		}

	}

	/**
	 * 回调接口--->异步检索
	 */
	protected abstract void onDataSearch();

	/**
	 * 回调接口--->检索回调处理
	 */
	protected abstract void onSearchCallback();

	/**
	 * 回调接口--->异步提交
	 */
	protected abstract void onFormSubmit();

	/**
	 * 回调接口--->提交回调处理
	 */
	protected abstract void onSubmitCallback();

	/**
	 * 公共接口
	 */

	protected abstract void init();

	/**
	 * 文字提示框
	 *
	 */
	protected void showToast(String text) {
		// The toast is built once on the application context; later calls reuse it, resetting
		// duration and text before showing.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
		} else {
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setText(text);
		}
		toast.show();
	}

	/**
	 * 文字提示框
	 *
	 * @param resId
	 */
	protected void showToast(int resId) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), getString(resId), Toast.LENGTH_LONG);
		} else {
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setText(getString(resId));
		}
		toast.show();
	}

	/**
	 * 显示等待框
	 */
	protected void showProgress() {
		try{
			// The dialog is built once per activity and cancelability is set only then, so
			// whichever overload creates it decides whether Back can cancel it: false here, true
			// in the other two.
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setCancelable(false);
			}
			mProgressDialog.setMessage(getString(com.dorralin.datastatistics.R.string.msg_loading));

			// Failures while showing, such as a window that is no longer valid, are printed and
			// ignored.
			mProgressDialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 显示等待框
	 *
	 * @param resId
	 */
	protected void showProgress(int resId) {
		try{
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setCancelable(true);//设置进度条是否可以按退回键取消
			}
			mProgressDialog.setMessage(getString(resId));
			mProgressDialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏等待框
	 */
	protected void dismissProgress() {
		// Does nothing if no dialog was ever shown; the dialog object is kept for the next
		// showProgress call.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	public void showProgress(String msg) {
		try{
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setCancelable(true);
			}
			mProgressDialog.setMessage(msg);
			mProgressDialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	protected void back() {
		finish();
	}

	protected void jumpToActivity(){
		if(toast!=null){
			toast.cancel();//销毁一个Toast  防止在Activity关闭前未提醒完成在该Activity关闭以后弹出错误
		}
		back();
	}

	/**
	 * Replaces the default Back handling without calling super, so Back always cancels the toast
	 * and then finishes.
	 */
	public void onBackPressed() {
		jumpToActivity();
		return;
	}

	/**
	 * 系统退出
	 */
	protected void exitSystem(){

		// Ends the whole process with status 0, skipping the normal activity lifecycle callbacks.
		System.exit(0);
	}

	/**
	 * 单击事件初始化
	 */
	public void onClick(View v) {

	}


	//获取当前运行的activity
	protected String getRunningActivity(){
		return DeviceUtil.getRunningActivity(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing on every pause lets the screen dim and sleep while this activity is not in
		// front.
		synchronized (this) {
			releaseWakeLock();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@SuppressWarnings("deprecation")
	private void acquireWakeLock() {
		if (null == wakeLock) {
			PowerManager pm = (PowerManager) this
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass()
					.getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		// Releases only a lock that is currently held; clearing the field lets a later acquire
		// create a fresh lock.
		if (null != wakeLock && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}


	/**
	 * 用于判断服务是否运行.
	 *
	 * @param mContext
	 * @param className 判断的服务名字
	 * @return true 在运行 false 不在运行
	 */
	public boolean isServiceRun(Context mContext, String className) {
		boolean isRun = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most 1000 running services, so a service beyond that count is not seen.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(1000);
		for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
			String serviceName = runningServiceInfo.service.getClassName();
			// Compares the exact class name from the service's component, so pass the fully
			// qualified name such as "com.example.SyncService"; the loop stops at the first match.
			if (serviceName.equals(className)) {
				isRun = true;
				break;
			}
		}
		return isRun;
	}
}
