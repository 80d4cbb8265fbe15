/* Stand-in for the Umeng social share SDK (a share service, not rebuilt here): hands the share to Android's share sheet. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private int mResId;
	private String mUrl;
	private String mTitle;

	public UMImage(Context context, int resId) {
		mResId = resId;
	}

	public UMImage(Context context, String url) {
		mUrl = url;
	}

	public void setTitle(String title) {
		mTitle = title;
	}
}
