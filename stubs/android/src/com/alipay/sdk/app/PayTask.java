/* Stand-in for the Alipay SDK (a billing service, not rebuilt here): it always answers unpaid unless a test sets it to answer paid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean answerPaid;

	/** For tests only: makes the following payments answer paid (true) or unpaid (false). */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public PayTask(Activity activity) {
	}

	/** Answers "resultStatus={9000};..." when paid, "resultStatus={6001};..." (not paid) otherwise. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// Ignores the loading flag, which the SDK honours.
		if (answerPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={not paid};result={}";
	}
}
