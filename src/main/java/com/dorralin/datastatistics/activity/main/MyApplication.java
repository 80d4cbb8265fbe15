/*
 * Holds process-wide state: at start it keeps the application Context for static lookup and sets
 * up the shared ImageLoader with default settings, so both are ready before any screen uses them.
 */
package com.dorralin.datastatistics.activity.main;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局Context和服务器地址
 */
public class MyApplication extends Application {

	/**
	 * 服务器地址，以"/"结尾；默认指向本机的统计服务
	 */
	public static String IPCONFIG = "http://127.0.0.1:8080/";

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Returns null until onCreate has run; DBManager.getInstance builds its database helper from
	 * this Context.
	 */
	public static Context getContext() {
		return context;
	}
}
