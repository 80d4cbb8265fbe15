/* Stand-in for the Umeng social share SDK (a share service, not rebuilt here): hands the share to Android's share sheet. */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService(descriptor);
	}
}
