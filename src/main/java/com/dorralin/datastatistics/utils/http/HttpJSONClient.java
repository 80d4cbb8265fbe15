/*
 * Builds form-encoded HTTP requests for a JSON server and interprets the replies. Callers set a
 * URL, fill the shared RequestParams through putParam, putBean or putList, and then call post or
 * get. The handler is bound to this client, so on success the reply text is passed to setResp.
 * Storing a reply re-parses the action errors, action messages and field errors from it, and
 * hasErrors and the string helpers then read those fields. Cookies persist through a store tied to
 * the Android context, and headers added through setHeader or setUserId apply to every later
 * request on the same underlying client.
 */
package com.dorralin.datastatistics.utils.http;

import android.content.Context;
import android.util.Log;

import com.dorralin.datastatistics.activity.main.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpJSONClient {
	
	private AsyncHttpClient client = new AsyncHttpClient();
	private RequestParams params = new RequestParams();
	private Long userId;
	private String resp;
	private String url;
	private static  JSONUtil jsonUtil=new JSONUtil();
	/**
	 * These start as immutable empty collections and are replaced on each setResp call, so they
	 * describe the latest stored reply.
	 */
	private List<String> actionErrors = Collections.emptyList();
	private List<String> actionMessages = Collections.emptyList();
	private Map<String, String[]> fieldErrors = Collections.emptyMap();

	public HttpJSONClient(Context context) {
		this.getParams().put("", "");
		this.getClient().setUserAgent("android http/V0.1");
		PersistentCookieStore cookieStore = new PersistentCookieStore(context);
		this.getClient().setCookieStore(cookieStore);
	}
	
	protected AsyncHttpClient getClient() {
		return client;
	}

	
	protected void setClient(AsyncHttpClient client) {
		this.client = client;
	}

	public RequestParams getParams() {
		return params;
	}

	protected void setParams(RequestParams params) {
		this.params = params;
	}	

	
	public void setActionMessages(List<String> actionMessages) {
		this.actionMessages = actionMessages;
	}



	public void setFieldErrors(Map<String, String[]> fieldErrors) {
		this.fieldErrors = fieldErrors;
	}


	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
		// The id also goes out as a header on every later request, and a null id is sent as the
		// text "null".
		this.setHeader("userId", userId+"");
	}
	
	public String getResp() {
		return resp;
	}

	public void setResp(String resp) {
		this.resp = resp;
		// Parsing happens here, so the error and message getters stay at their old values until a
		// reply is stored.
		this.updateMsg();
	}
	
	public void setHeader( String key, String value) {
		client.addHeader(key, value);
	}


	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		// The argument is appended to the configured host prefix, so pass only the path after it.
		this.url = MyApplication.IPCONFIG + url;
	}
	

	/**
	 * Null values are dropped silently, files and streams are sent as uploads, and anything else
	 * is sent as its toString text. A file that cannot be found becomes an unchecked exception.
	 */
	public void putParam(String name, Object value){
		if(value == null){
			
		}else if(value instanceof File){
			try {
				this.getParams().put(name, (File)value);
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			}
		}else if(value instanceof InputStream){
			this.getParams().put(name, (InputStream)value);
		}else{
			this.getParams().put(name, value.toString());
		}
	}
	
	/**
	 * Flattens an object into parameters from its public no-argument get and is methods, naming
	 * each one prefix.property. For example, getUserName on a bean named "user" becomes
	 * user.userName. Nested objects are not recursed into and are sent through toString. A null
	 * value fails with a NullPointerException at getClass.
	 */
	public void putBean(String name, Object value){
		String n;
		if(name==null)
			n = "";
		else
			n = name+".";
		
		Method[] aryMethod = value.getClass().getMethods();
		int c = aryMethod.length;
		for(int i = 0; i < c; i ++){
			Method method = aryMethod[i];
			String fn;
			Object v;
			
			// Skipped so the runtime class isn't sent as a property.
			if(method.getName().equals("getClass"))
				continue;
			
			//property
			if (method.getName().startsWith("get") && method.getParameterTypes().length == 0) {
				// This drops the three-letter prefix and lowercases the next letter, so getAge
				// gives age.
				fn = Character.toLowerCase(method.getName().charAt(3)) + method.getName().substring(4, method.getName()
						.length());
				try {
					v = method.invoke(value, null);
					this.putParam(n + fn, v);
				} catch (Exception e) {
					throw new RuntimeException (e);
				}
				
			}
			else if (method.getName().startsWith("is") && method.getParameterTypes().length == 0) {
				fn = Character.toLowerCase(method.getName().charAt(2)) + method.getName().substring(3, method.getName()
						.length());
				try {
					v = method.invoke(value, null);
					this.putParam(n + fn, v);
				} catch (Exception e) {
					throw new RuntimeException (e);
				}
			}
			
		}
	}
	
	/**
	 * Each element is sent under name[i]; base types go directly and others are sent as beans,
	 * giving name[0].field. A count follows under nameLength, so an empty list sends only
	 * nameLength=0.
	 */
	public void putList(String name, List<?> list){
		int i = 0;
		for (Object object : list) {
			String n = name+"["+i+"]";
			i ++;
			if(this.isBaseType(object))
				this.putParam(n, object);
			else
				this.putBean(n, object);
		}
		this.putParam(name+"Length", list.size());
	}
	
	/**
	 * Only the exact boxed types Integer, Double, Long and Boolean, plus String, count here, along
	 * with any File or InputStream. Other values, such as a Float, are sent through putBean
	 * instead.
	 */
	private boolean isBaseType(Object object) {
		Class className = object.getClass();
		return 
			(className.equals(java.lang.Integer.class)) ||   
			(className.equals(java.lang.Double.class)) ||   
			(className.equals(java.lang.Long.class)) ||   
			(className.equals(java.lang.Boolean.class))   ||
			(className.equals(java.lang.String.class)) ||
			(object instanceof File) ||
			(object instanceof InputStream);
	}

	public void post(ResponseHandler handler){
		// Binding lets the handler's success callback store the reply on this client.
		handler.setClient(this);
		getClient().post(url, params, handler);
	}
	
	/**
	 * Binary replies bypass setResp, so the message fields are left unchanged.
	 */
	public void post(BinaryHttpResponseHandler handler){
		getClient().post(url, params, handler);
	}

	public void get(ResponseHandler handler){
		handler.setClient(this);
		getClient().get(url, params, handler);
	}

	public <T> T getObject(Class<T> clz, String name){
		T result = null;
		try {
			// Parse failures are logged and yield null instead of an exception.
			result = jsonUtil.parseObj(clz, resp, name);
		} catch (Exception e) {
			Log.w("json", e.getMessage(), e);
			e.printStackTrace();
		}
		return result;
	}
	
	public <T> List<T> getList(Class<T> clz, String name){
		List<T> result;
		try {
			result = jsonUtil.parseArray(clz, resp, name);
		} catch (Exception e) {
			Log.w("json", e.getMessage(), e);
			// A failure yields an immutable empty list.
			result = Collections.emptyList();
		}
		
		return result;
	}
	
	

	public boolean hasErrors(){
		// Only action errors and field errors count here; action messages don't.
		return (actionErrors.size() > 0) || (fieldErrors.size() > 0);
	}
	
	private void updateMsg(){
		actionErrors = getList(String.class, "actionErrors");
		
		// The errors key is tried only when actionErrors comes back empty.
		if(actionErrors.size() == 0)
			actionErrors = getList(String.class, "errors");
		
		actionMessages = getList(String.class, "actionMessages");
		
		fieldErrors = Collections.emptyMap();
		// fieldErrors is read as a string and then parsed as an object that maps each field to an
		// array of messages, for example {"name":["required"]}.
		String fs = getObject(String.class, "fieldErrors");
		if(fs != null && !"".equals(fs.trim())){
			JSONTokener jt = new JSONTokener(fs);
		    // If parsing fails partway through, the entries already read are kept.
		    fieldErrors = new HashMap<String, String[]>();
		    try {
		    	JSONObject o = (JSONObject)jt.nextValue();
		    	Iterator<String> it = o.keys();
		    	while(it.hasNext()){
		    		String key = it.next();
		    		JSONArray ja = o.getJSONArray(key);
		    		String[] str = new String[ja.length()];
		    		for(int i = 0; i < ja.length(); i ++)
		    			str[i] = ja.getString(i);
		    		fieldErrors.put(key, str);
		    	}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
	}

	public List<String> getActionErrors() {
		return actionErrors;
	}


	public List<String> getActionMessages() {
		return actionMessages;
	}


	public Map<String, String[]> getFieldErrors() {
		return fieldErrors;
	}
	
	/**
	 * Action errors come first, followed by the field messages in the map's iteration order, with
	 * the field names dropped.
	 */
	public List<String> getAllErrors(){
		List<String> result;
		
		if(!this.hasErrors()){
			result = Collections.emptyList();
		}else{
			result = new ArrayList<String>();
			result.addAll(this.getActionErrors());
			for (Map.Entry<String, String[]> en : this.getFieldErrors().entrySet()) {
				for(String s : en.getValue())
					result.add(s);
			}
		}
		
		return result;
	}
	
	/**
	 * Each message ends with a newline, so the text has a trailing newline and is empty when there
	 * are no errors.
	 */
	public String getAllErrorString(){
		StringBuilder result = new StringBuilder();
		
		for(String s : this.getAllErrors()){
			result.append(s);
			result.append('\n');
		}
		return result.toString();
	}

	
	public String getActionMessageString(){
		StringBuilder result = new StringBuilder();
		
		for(String s : this.getActionMessages()){
			result.append(s);
			result.append('\n');
		}
		return result.toString();
	}

}
