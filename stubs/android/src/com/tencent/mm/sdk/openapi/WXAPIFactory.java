/* Stand-in for the WeChat pay SDK (a billing service, not rebuilt here): it always answers unpaid unless a test sets it to answer paid. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static boolean answerPaid;

	/** For tests only: makes the following payments answer paid (true) or unpaid (false). */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			private IWXAPIEventHandler handler;

			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
				handler = h;
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				// Opens no WeChat app; posts the answer to the handler last given to handleIntent.
				final BaseResp resp = new BaseResp(answerPaid ? BaseResp.ERR_OK : BaseResp.ERR_USER_CANCEL);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (handler != null) {
							handler.onResp(resp);
						}
					}
				});
				return true;
			}
		};
	}
}
