/*
 * Static helpers that read the active network from ConnectivityManager and the top activity from
 * ActivityManager. Both network methods share getActiveNetworkInfo, which yields null when the
 * service is unavailable, so a missing service reads as not connected.
 */
package com.dorralin.datastatistics.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dorralin.datastatistics.utils.constans.Constans;

import java.util.List;

/**
 * 设备信息工具类：网络状态、当前运行的界面
 */
public class DeviceUtil {

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 返回Constans.Network中的网络类型
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return Constans.Network.NETTYPE_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return Constans.Network.NETTYPE_WIFI;
		}
		// Mobile subtypes map to generations: GPRS, EDGE and CDMA give 2G, and LTE gives 4G. Every
		// other subtype, unknown ones included, counts as 3G.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return Constans.Network.NETTYPE_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return Constans.Network.NETTYPE_4G;
		default:
			return Constans.Network.NETTYPE_3G;
		}
	}

	/**
	 * 当前在前台的Activity类名，取不到时返回null
	 */
	public static String getRunningActivity(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for the top task only. A null or empty list, or a task without a top activity,
		// gives null.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return null;
		}
		return tasks.get(0).topActivity.getClassName();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
