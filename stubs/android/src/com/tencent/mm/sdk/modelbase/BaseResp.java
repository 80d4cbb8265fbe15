/* Stand-in for the WeChat pay SDK (a billing service, not rebuilt here): it always answers unpaid unless a test sets it to answer paid. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;

	public int errCode;

	public BaseResp(int errCode) {
		this.errCode = errCode;
	}
}
