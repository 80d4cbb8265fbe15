/* Stand-in for the Umeng social share SDK (a share service, not rebuilt here): hands the share to Android's share sheet. */
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	private String mShareContent, mTitle, mTargetUrl;
	private UMImage mImage;

	public void setShareContent(String text) {
		mShareContent = text;
	}

	public String getShareContent() {
		return mShareContent;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTargetUrl(String url) {
		mTargetUrl = url;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}

	public void setShareImage(UMImage image) {
		mImage = image;
	}
}
