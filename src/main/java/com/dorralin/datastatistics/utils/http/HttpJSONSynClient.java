/*
 * Provides a blocking variant that swaps in a synchronous client, so post and get return only
 * after the reply has been stored through setResp and the message fields have been updated. When a
 * request fails, the error is printed and a null reply is stored.
 */
package com.dorralin.datastatistics.utils.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.SyncHttpClient;

public class HttpJSONSynClient extends HttpJSONClient {
	public HttpJSONSynClient(Context context) {
		super(context);
		// Replacing the client drops the user agent and cookie store set by the parent
		// constructor, so both are set again below.
		this.setClient(new SyncHttpClient(){
			@Override
			public String onRequestFailed(Throwable error, String response) {
				Log.e("json", response, error);
				return response;
			}			
		});
	    this.getClient().setUserAgent("contoso android http/V0.1");
	    PersistentCookieStore cookieStore = new PersistentCookieStore(context);
	    this.getClient().setCookieStore(cookieStore);
	    
	}
	
	public void post(){
		try {
			SyncHttpClient shc = (SyncHttpClient)this.getClient();
			// Only post sets a 60-second timeout here; get keeps the client's current setting.
			shc.setTimeout(60*1000);
			String resp = shc.post(getUrl(), getParams());
			setResp(resp);
		} catch (Exception e) {
			e.printStackTrace();
			setResp(null);
		}
	}
	
	public void get(){
		try {
			SyncHttpClient shc = (SyncHttpClient)this.getClient();
			String resp = shc.get(this.getUrl(), this.getParams());
			this.setResp(resp);
		} catch (Exception e) {
			e.printStackTrace();
			this.setResp(null);
		}
		
	}
}
