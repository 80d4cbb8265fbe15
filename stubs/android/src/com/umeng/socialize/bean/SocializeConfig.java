/* Stand-in for the Umeng social share SDK (a share service, not rebuilt here): hands the share to Android's share sheet. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	private List<SHARE_MEDIA> mPlatforms = new ArrayList<SHARE_MEDIA>();
	private UMSsoHandler mSsoHandler;

	public void setPlatforms(SHARE_MEDIA... platforms) {
		mPlatforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(platforms));
	}

	public void setSsoHandler(UMSsoHandler handler) {
		mSsoHandler = handler;
	}
}
