/* Stand-in for the WeChat pay SDK (a billing service, not rebuilt here): it always answers unpaid unless a test sets it to answer paid. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
