/* Stand-in for the Umeng social share SDK (a share service, not rebuilt here): hands the share to Android's share sheet. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, TENCENT, EMAIL, SMS
}
