/* Stand-in for the WeChat pay SDK (a billing service, not rebuilt here): it always answers unpaid unless a test sets it to answer paid. */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
