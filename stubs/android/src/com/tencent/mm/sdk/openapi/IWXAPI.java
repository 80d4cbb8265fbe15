/* Stand-in for the WeChat pay SDK (a billing service, not rebuilt here): it always answers unpaid unless a test sets it to answer paid. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Keeps the handler that the answer to a request is given to. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(PayReq req);
}
