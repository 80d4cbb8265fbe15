/*
 * Stores a successful async reply on the bound client and then passes that client to the subclass.
 * setClient must run first, as post and get do, or onSuccess fails on null.
 */
package com.dorralin.datastatistics.utils.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

public abstract class ResponseHandler extends AsyncHttpResponseHandler {
	
	private HttpJSONClient client;

	public HttpJSONClient getClient() {
		return client;
	}

	public void setClient(HttpJSONClient client) {
		this.client = client;
	}
	
	@Override
	public void onSuccess(String resp){
		client.setResp(resp);
		success(client);
	}
	
	
	public abstract void success(HttpJSONClient client);

}
