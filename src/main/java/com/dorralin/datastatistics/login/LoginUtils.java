/*
 * Holds the app's startup and login network calls in one lazily created shared instance. The guide
 * check and the config check both POST to the welcome endpoint. Each compares a server value with
 * the one kept in SharedPreferenceUtils, stores the new value, and returns whether the two
 * differed. The two login methods post the same credentials; on success they save them through
 * rememberInfo, set UserInfoUtils and raise isLogin. login reports back through a Handler, while
 * loginMainThread blocks and returns the result directly.
 */
package com.dorralin.datastatistics.login;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.db.DBManager;
import com.dorralin.datastatistics.utils.SharedPreferenceUtils;
import com.dorralin.datastatistics.utils.TypeChange;
import com.dorralin.datastatistics.utils.http.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类描述：登录页工具类
 */
public class LoginUtils {
	public static LoginUtils mInstance;
	private TypeChange typeChange;
	/**
	 * Set to true only by a successful login here; nothing in this class sets it back to false.
	 */
	public boolean isLogin;
	private LoginUtils(){
		typeChange = TypeChange.getInstance();
	}
	
	/**
	 * Created on the first call and reused after that.
	 */
	public static LoginUtils getInstance(){
		if(mInstance == null )
			mInstance = new LoginUtils();
		return mInstance;
	}
	/*
	 * 是否显示引导页
	 */
	public boolean getShouldShowGuide(){
		boolean isShowGuide = false;
		String url = MyApplication.IPCONFIG+"HomePage/Welcome.ashx";
		HashMap<String, Object> mapData = HttpUtils.getInstance().getMapResultByPost(url, null);
		// Requires "SUCCESS" equal to "T"; any other reply returns false and leaves the stored
		// page number untouched.
		if(mapData != null && mapData.containsKey("SUCCESS") && mapData.get("SUCCESS").equals("T")){
			if(mapData.containsKey("DATA")){
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) mapData.get("DATA");
				if(map.containsKey("PAGENO")){
					// String.equals against the raw server value, so it matches only when the
					// server sends a String with the same text. Because the new value is then
					// stored, a second call with an unchanged PAGENO returns false.
					if(!SharedPreferenceUtils.getInstance().getGuideMsg().equals(map.get("PAGENO")))
						isShowGuide=true;//数据不相等则显示引导页
					SharedPreferenceUtils.getInstance().setGuideMsg(map.get("PAGENO").toString());
				}
			}
		}
		return isShowGuide;
	}
	
	public boolean getConfigInfo(){
		boolean shouldUpgrade = false;
		String url = MyApplication.IPCONFIG+"HomePage/Welcome.ashx";
		HashMap<String, Object> mapData = HttpUtils.getInstance().getMapResultByPost(url, null);
		if(mapData != null && mapData.containsKey("SUCCESS") && mapData.get("SUCCESS").equals("T")){
			if(mapData.containsKey("DATA")){
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) mapData.get("DATA");
				if(map.containsKey("CODEVERSION")){
					// Works like the PAGENO check, but uses CODEVERSION and the stored config
					// value.
					if(!SharedPreferenceUtils.getInstance().getConfigMsg().equals(map.get("CODEVERSION")))
					shouldUpgrade=true;//版本不一致则更新配置
					SharedPreferenceUtils.getInstance().setConfigMsg(map.get("CODEVERSION").toString());
					// The reload is started on its own thread, so this method returns true before
					// the config table has been rebuilt.
					if(shouldUpgrade){
						getConfigInfoFormServer();
					}
				}
			}
		}
		return shouldUpgrade;
	}
	/**
	 * Replaces the whole "config" table with the server's current code lists.
	 */
	private void getConfigInfoFormServer(){
		final DBManager dbManager = DBManager.getInstance();
		new Thread(new Runnable(){
			@Override
			public void run() {
				String url = MyApplication.IPCONFIG+"HomePage/Config.ashx";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("OperType", "2"));
				HashMap<String, Object> mapData = HttpUtils.getInstance().getMapResultByPost(url, params);
				// Success here means SUCCESS is present and not "F", a looser test than the "T"
				// required elsewhere. "DATA" must also be non-null.
				if(mapData != null && mapData.containsKey("SUCCESS") && !"F".equals(mapData.get("SUCCESS"))&& mapData.containsKey("DATA") && mapData.get("DATA")!=null){
					List<HashMap<String, Object>> listDatas = ( List<HashMap<String, Object>>)mapData.get("DATA");
					// All old rows are deleted before any insert, so if an entry fails partway the
					// table holds only the rows written so far.
					dbManager.delete("config", null, null);
					for(int i =0;i<listDatas.size();i++){
						// Each DATA entry's KEY becomes the type column of every row in its VALUE
						// list. For example, KEY "A" with two VALUE items gives two rows of type
						// "A". Entries with a null VALUE add nothing.
						String type = typeChange.object2String(listDatas.get(i).get("KEY"));
						List<HashMap<String, Object>> list = (List<HashMap<String, Object>>)listDatas.get(i).get("VALUE");
						if(list == null)
							continue;
						for(int j =0;j<list.size();j++){
							String CODENO = typeChange.object2String(list.get(j).get("CODENO"));
							String CODENAME = typeChange.object2String(list.get(j).get("CODENAME"));
							ContentValues contentValues = new ContentValues();
							contentValues.put("type", type);
							contentValues.put("CODENAME", CODENAME);
							contentValues.put("CODENO", CODENO);
							dbManager.insert("config", null, contentValues);
						}
					}
				}
			}}).start();
	}
	/**
	 * Writes the "Login" preferences that LoginMain.isLogined reads back for automatic login.
	 */
	private void rememberInfo(String userName,String userPswd){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userName", userName);
		map.put("userPswd", userPswd);
		map.put("out", false);//下次自动登录
		SharedPreferenceUtils.getInstance().saveSharePreference(MyApplication.getContext(), "Login", map);//隐形登录
	} 
	/**
	 * Posts on a worker thread and sends the handler what=1 with obj holding "data", what=-1 with
	 * obj holding the whole reply, or what=0 for no reply or an unknown status.
	 */
	public void login(final Handler handler,final String userName,final String userPswd){
		final String url = MyApplication.IPCONFIG+"modules/query/mobileUserLogin";
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("password", userPswd));
		params.add(new BasicNameValuePair("PhoneType", "android"));		
		new Thread(new Runnable(){
			@Override
			public void run() {
				Message message = Message.obtain();
				HashMap<String, Object> mapData = HttpUtils.getInstance().getMapResultByPost(url, params);
				if(mapData == null){//连接失败
					message.what =0;
				}else if(mapData.containsKey("status") && "T".equals(mapData.get("status"))){//登录成功
					message.what = 1;
					message.obj = mapData.get("data");
					rememberInfo(userName, userPswd);
					UserInfoUtils.getInstance().setUserInfo((HashMap<String, Object>)mapData.get("data"));
					LoginUtils.getInstance().isLogin = true;
				}else if(mapData.containsKey("status") && "F".equals(mapData.get("status"))){//登录失败
					message.what = -1;
					message.obj = mapData;
				}else{
					message.what = 0;
				}
				// With a null handler the login and saving still happen, but no result is
				// reported.
				if(handler!=null)
					handler.sendMessage(message);
			}}).start();
	}
	/**
	 * Runs the request on the calling thread and returns false for anything other than status "T".
	 */
	public boolean loginMainThread(final String userName,final String userPswd){
		boolean isSuccess = true;
		final String url = MyApplication.IPCONFIG+"modules/query/mobileUserLogin";
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("password", userPswd));
		params.add(new BasicNameValuePair("PhoneType", "android"));		
		HashMap<String, Object> mapData = HttpUtils.getInstance().getMapResultByPost(url, params);
		if(mapData != null && mapData.containsKey("status") && mapData.get("status").equals("T") ){//登录成功
			rememberInfo(userName, userPswd);
			getInstance().isLogin = true;
			// Success without a "data" key still counts as logged in, but the user info is left as
			// it was.
			if(mapData.containsKey("data")){
				@SuppressWarnings("unchecked")
				HashMap<String, Object> resultMap = (HashMap<String, Object>) mapData.get("data");
				UserInfoUtils.getInstance().setUserInfo(resultMap);
			}
		} 
		else{
			isSuccess=false;
		}
		return isSuccess;
	}

}
