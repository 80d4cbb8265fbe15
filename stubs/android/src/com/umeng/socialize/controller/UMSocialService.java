/* Stand-in for the Umeng social share SDK (a share service, not rebuilt here): hands the share to Android's share sheet. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

	private String mDescriptor;
	private SocializeConfig mConfig = new SocializeConfig();
	private List<BaseShareContent> mContents = new ArrayList<BaseShareContent>();

	UMSocialService(String descriptor) {
		mDescriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareMedia(BaseShareContent content) {
		mContents.add(content);
	}

	/** Opens the system share sheet with the title, text and link of the first content set. */
	public void openShare(Activity activity, boolean forceShowShareBoard) {
		if (mContents.isEmpty()) {
			return;
		}
		BaseShareContent content = mContents.get(0);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		String text = content.getShareContent();
		if (content.getTargetUrl() != null) {
			text = text + "\n" + content.getTargetUrl();
		}
		send.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, content.getTitle()));
	}
}
